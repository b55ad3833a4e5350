final class WorldState {
  short ticks;
  
  boolean ready;
  
  long timeStamp;
  
  MenuEntry dialog;
  
  Counter subState;
  
  MapData sprite;
  
  StatsBlock animation;

  WorldState() {
    new PlayerStats();
    this.dialog = new MenuEntry();
    this.subState = new Counter();
    this.sprite = new MapData();
    this.animation = new StatsBlock();
  }
}
