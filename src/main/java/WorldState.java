final class WorldState {
  short ticks;
  
  boolean ready;
  
  long timeStamp;
  
  MenuEntry dialog;
  
  Counter slot;
  
  MapData mapData;
  
  StatsBlock statBlock;

  WorldState() {
    new PlayerStats();
    this.dialog = new MenuEntry();
    this.slot = new Counter();
    this.mapData = new MapData();
    this.statBlock = new StatsBlock();
  }
}
