/**
 * Step counters with start and current coordinates.
 */
final class Transition{Transition(){
	new AnimState();
}

  byte subStep;
  byte stage;
  byte step;
  byte phase;
  short startX;
  short startY;
  short x;
  short y;
}
