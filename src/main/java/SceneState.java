final class SceneState {
  String name;
  
  int frame;
  
  int cursorTick;
  
  Counter2[] cursors = new Counter2[13];

  private Counter2[] slotsSecondary = new Counter2[13];
  
  Counter subState = new Counter();
  
  MenuEntry dialog = new MenuEntry();
  
  SceneState() {
    for (int i = 0; i < 13; i++)
      this.cursors[i] = new Counter2(0); 
    for (int i = 0; i < 13; i++)
      this.slotsSecondary[i] = new Counter2(0); 
  }
}
