/**
 * Mutable box around a single short field, with no behaviour.
 */
final class ShortHolder {
  short shortValue;
}
