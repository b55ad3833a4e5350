/**
 * Plain holder pairing a string label with two int values.
 */
final class NamedCount {
  String label;
  
  int width;
  
  int height;
}
