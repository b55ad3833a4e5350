/**
 * A new slot starts as reset leaves it: no owner and every state value zero.
 */
final class StateSlot {
    Actor owner;
    short state;
    short lastState;
    short baseState;
    short bottom;

    StateSlot() {
        this.reset();
    }

    final void reset() {
        this.owner = null;
        this.state = 0;
        this.lastState = 0;
        this.baseState = 0;
        this.bottom = 0;
    }
}
