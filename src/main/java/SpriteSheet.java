/**
 * Flat tables of sprite animation data: action and frame ranges, frame durations, per-part drawing
 * attributes and positions, and per-box kinds and rectangles. Every array starts null.
 */
final class SpriteSheet {
  short actionCount;

  short frameCount;

  short partCount;

  short boxCount;

  boolean isLoaded;

  short[] actionStart;

  byte[] actionLength;

  short[] framePartStart;

  byte[] frameParts;

  short[] frameBoxStart;

  byte[] frameBoxes;

  short[] frameDuration;

  byte[] partAlpha;

  byte[] partShift;

  byte[] partBlend;

  int[] partColor;

  short[] partImage;

  int[] partFlags;

  short[] partX;

  short[] partY;

  byte[] boxKind;

  short[] boxX;

  short[] boxY;

  short[] boxWidth;

  short[] boxHeight;
}
