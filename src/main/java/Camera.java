final class Camera {
   Timing timer = new Timing();
   int stage;
   int count;
   int best;
   boolean active;
   boolean dirty;
}
