final class RandomState {
  int[] mtState = new int[624];
  
  int mtIndex;
  
  int[] seedBuffer = new int[2];
  int[] words = this.seedBuffer;
}
