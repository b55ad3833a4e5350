final class RangeInfo {
  int gems;

  int totalScore;

  boolean isActive;

  byte normalCleared;

  byte directionY;
}
