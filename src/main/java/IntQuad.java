final class IntQuad {
  int left;
  
  int top;
  
  int right;
  
  int bottom;
}
