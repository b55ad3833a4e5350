final class WorldState {
  short index;
  
  boolean active;
  
  long timeStamp;
  
  MenuEntry objectList;
  
  Counter counter;
  
  MapData mapData;
  
  StatsBlock statBlock;

  WorldState() {
    new PlayerStats();
    this.objectList = new MenuEntry();
    this.counter = new Counter();
    this.mapData = new MapData();
    this.statBlock = new StatsBlock();
  }
}
