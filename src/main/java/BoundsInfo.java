/**
 * Plain holder for an enabled flag and four short edge values.
 */
final class BoundsInfo {
  boolean enabled;

  short left;

  short top;

  short right;

  short bottom;
}
