final class WorldState {
  short ticks;
  
  boolean ready;
  
  long timeStamp;
  
  MenuEntry dialog;
  
  Counter slot;
  
  MapData sprite;
  
  StatsBlock animation;

  WorldState() {
    new PlayerStats();
    this.dialog = new MenuEntry();
    this.slot = new Counter();
    this.sprite = new MapData();
    this.animation = new StatsBlock();
  }
}
