final class SaveState {
  short flags;
  
  short[] pathA = new short[2];
  
  short[] pathB = new short[2];
  
  short count;
  
  short[] pathC = new short[2];
  
  short[] pathD = new short[2];
  
  short countdown;
  
  short phase;
  
  long timeA;
  
  long timeB;
  
  int frameA;
  
  int frameB;
  
  SpawnInfo destination = new SpawnInfo();
  
  Counter counter = new Counter();
  
  MapData mapData = new MapData();
  
  StatsBlock statBlock = new StatsBlock();
  
  MenuEntry dialog = new MenuEntry();
  
  IntQuad rectState = new IntQuad();
}
