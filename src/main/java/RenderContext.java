final class RenderContext {
  boolean isVisible;
  
  boolean hellMode;
  
  int depth;
  
  int arrowStep;
  
  Counter2[] cursors = new Counter2[20];
  
  int[] scrolls = new int[20];
  
  IntQuad[] rowAreas = new IntQuad[10];
  
  Header list = new Header();
  
  PlayerStats scrollBar = new PlayerStats();
  
  MenuEntry dialog = new MenuEntry();
  
  Counter subState = new Counter();
  
  IntQuad[] buttonAreas = new IntQuad[3];
  
  MapData sprites = new MapData();
  
  StatsBlock anim = new StatsBlock();
  
  RenderContext() {
    new MapData();
    for (int i = 0; i < 10; i++)
      this.rowAreas[i] = new IntQuad(); 
    for (int i = 0; i < 3; i++)
      this.buttonAreas[i] = new IntQuad(); 
    for (int i = 0; i < 20; i++)
      this.cursors[i] = new Counter2(0); 
  }
}
