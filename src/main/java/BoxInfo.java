final class BoxInfo {
  short id;
  
  short minY;
  
  short progress;
  
  short target;
  
  boolean done;
  
  boolean failed;
}
