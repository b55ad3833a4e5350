final class BoxInfo {
  short id;
  
  short minY;
  
  short progress;
  
  short maxY;
  
  boolean done;
  
  boolean failed;
}
