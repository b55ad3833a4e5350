/**
 * Mutable record of four int fields, each zero until assigned.
 */
final class IntRect {
  int x;
  
  int y;
  
  int width;
  
  int height;
}
