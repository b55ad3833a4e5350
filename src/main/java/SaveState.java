final class SaveState {
  short status;
  
  short[] messageAges = new short[2];
  
  short[] messageKinds = new short[2];
  
  short messageCount;
  
  short[] messageTotals = new short[2];
  
  short[] messageValues = new short[2];
  
  short countdown;
  
  short phase;
  
  long timeA;
  
  long timeB;
  
  int score;
  
  int levelIndex;
  
  SpawnInfo door = new SpawnInfo();
  
  Counter counter = new Counter();
  
  MapData mapData = new MapData();
  
  StatsBlock statBlock = new StatsBlock();
  
  MenuEntry dialog = new MenuEntry();
  
  IntQuad rectState = new IntQuad();
}
