final class FrameInfo{FrameInfo(){
	new StatsBlock();
}

  byte xOffset;
  byte yOffset;
  byte alpha;
  byte flipMode;
  short minX;
  short minY;
  short maxX;
  short maxY;
}
