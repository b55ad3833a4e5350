/**
 * Holds one mutable int value inside an object.
 */
final class SubState {
  int value;
}
