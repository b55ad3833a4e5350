final class FrameInfo{FrameInfo(){
	new StatsBlock();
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
