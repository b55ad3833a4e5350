final class Rect {
   int level;
   int top;
   int right;
   int bottom;
}
