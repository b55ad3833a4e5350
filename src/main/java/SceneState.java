final class SceneState {
  String name;
  
  int frame;
  
  int cursorTick;
  
  Counter2[] slotsPrimary = new Counter2[13];

  private Counter2[] slotsSecondary = new Counter2[13];
  
  Counter counter = new Counter();
  
  MenuEntry listHolder = new MenuEntry();
  
  SceneState() {
    for (int i = 0; i < 13; i++)
      this.slotsPrimary[i] = new Counter2(0); 
    for (int i = 0; i < 13; i++)
      this.slotsSecondary[i] = new Counter2(0); 
  }
}
