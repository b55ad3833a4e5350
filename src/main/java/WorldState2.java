final class WorldState2 {
   boolean ready;
   short startX;
   short startY;
   short endX;
   short endY;
   int seed;
   int tickCount;
   short mapWidth;
   short mapHeight;
   short viewX;
   short viewY;
   short scrollX;
   short scrollY;
   short zoomLevel;
   short lightLevel;
   int flags;
   long timestamp;
   int[] values = new int[10];
   Counters[] counterList;
   Point3[] pointList;
   HitBox hitBox = new HitBox();
   SpawnInfo[] spawns = new SpawnInfo[5];
   Log log = new Log();

   WorldState2() {
      for(int i = 0; i < 5; ++i) {
         this.spawns[i] = new SpawnInfo();
      }

   }
}
