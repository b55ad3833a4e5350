final class Camera {
   Timing view = new Timing();
   int x;
   int y;
   int zoom;
   boolean locked;
   boolean dirty;
}
