// Holds a short value.
final class ShortBox
{
  /**
   * This defaults to 0; the constructor never sets it.
   */
  short      value;

  ShortBox()
  {
    new AnimState();
  }
}
