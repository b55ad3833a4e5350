final class WorldState2 {
   boolean loaded;
   short mapCols;
   short mapRows;
   short tileW;
   short tileH;
   int viewCols;
   int viewRows;
   short firstCol;
   short firstRow;
   short visibleCols;
   short visibleRows;
   short tileSubX;
   short tileSubY;
   short screenOffsetX;
   short screenOffsetY;
   int pointCount;
   long entryCount;
   int[] entryIds = new int[10];
   Counters[] cells;
   Point3[] points;
   HitBox camera = new HitBox();
   SpawnInfo[] spawns = new SpawnInfo[5];
   Log header = new Log();

   WorldState2() {
      for(int i = 0; i < 5; ++i) {
         this.spawns[i] = new SpawnInfo();
      }

   }
}
