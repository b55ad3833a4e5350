final class Point {
   int lineHeight;
   int color;
   int maxWidth;
}
