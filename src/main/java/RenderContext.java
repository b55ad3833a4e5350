final class RenderContext {
  boolean isVisible;
  
  boolean isLocked;
  
  int depth;
  
  int count;
  
  Counter2[] slotsA = new Counter2[20];
  
  int[] slotValues = new int[20];
  
  IntQuad[] slotsB = new IntQuad[10];
  
  Header menuState = new Header();
  
  PlayerStats aiState = new PlayerStats();
  
  MenuEntry objectList = new MenuEntry();
  
  Counter counter = new Counter();
  
  IntQuad[] slotsC = new IntQuad[3];
  
  MapData mapData = new MapData();
  
  StatsBlock statBlock = new StatsBlock();
  
  RenderContext() {
    new MapData();
    for (int i = 0; i < 10; i++)
      this.slotsB[i] = new IntQuad(); 
    for (int i = 0; i < 3; i++)
      this.slotsC[i] = new IntQuad(); 
    for (int i = 0; i < 20; i++)
      this.slotsA[i] = new Counter2(0); 
  }
}
