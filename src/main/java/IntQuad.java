final class IntQuad {
  int x;
  
  int y;
  
  int width;
  
  int height;
}
