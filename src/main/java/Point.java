final class Point {
   int x;
   int y;
   int z;
}
