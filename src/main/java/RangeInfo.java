final class RangeInfo {
  int gems;

  int startY;

  boolean isActive;

  byte directionX;

  byte directionY;
}
