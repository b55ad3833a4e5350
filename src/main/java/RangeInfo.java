final class RangeInfo {
  int coins;

  int startY;

  boolean isActive;

  byte directionX;

  byte directionY;
}
