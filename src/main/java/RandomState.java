/**
 * Holds a 624-element int array, an int index and a two-element int array.
 */
final class RandomState {
  int[] mtState = new int[624];
  
  int mtIndex;
  
  int[] twistValues = new int[2];
}
