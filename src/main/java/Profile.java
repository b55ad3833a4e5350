/**
 * Plain record of gems, score, an active flag and two bytes.
 */
final class Profile {
  int gems;

  int totalScore;

  boolean isActive;

  byte normalCleared;

  byte directionY;
}
