/**
 * Three int settings: line height, color and maximum width.
 */
final class TextStyle {
   int lineHeight;
   int color;
   int maxWidth;
}
