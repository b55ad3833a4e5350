final class SaveState {
  short status;
  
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
  
  int counter2;
  
  SpawnInfo randomSource = new SpawnInfo();
  
  Counter counter = new Counter();
  
  MapData mapData = new MapData();
  
  StatsBlock statBlock = new StatsBlock();
  
  MenuEntry objectList = new MenuEntry();
  
  IntQuad rectState = new IntQuad();
}
