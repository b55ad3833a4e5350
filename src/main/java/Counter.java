final class Counter {
  int value;
}
