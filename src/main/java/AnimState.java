/**
 * Animation cursor holding the current action, frame, two tick counters and a queued next action.
 * reset zeroes all five fields, and copyFrom copies them one by one.
 */
final class AnimState {
  short action;

  short frame;

  byte ticks;

  byte frameTicks;

  short nextAction;

  AnimState() {
    reset();
  }

  final void reset() {
    this.action = 0;
    this.frame = 0;
    this.ticks = 0;
    this.frameTicks = 0;
    this.nextAction = 0;
  }

  final void copyFrom(AnimState other) {
    this.action = other.action;
    this.frame = other.frame;
    this.ticks = other.ticks;
    this.frameTicks = other.frameTicks;
    this.nextAction = other.nextAction;
  }
}
