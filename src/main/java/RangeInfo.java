final class RangeInfo {
  int startX;

  int startY;

  boolean isActive;

  byte directionX;

  byte directionY;
}
