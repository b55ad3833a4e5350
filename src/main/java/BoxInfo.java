final class BoxInfo {
  short minX;
  
  short minY;
  
  short maxX;
  
  short maxY;
  
  boolean flagA;
  
  boolean flagB;
}
