/**
 * Holds a tile map's size, its visible window and scroll offsets, and cell, point and spawn data.
 * The constructor fills all five spawn slots, while cells and points start null.
 */
final class TileMap {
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
   MapCell[] cells;
   MapPoint[] points;
   MapCamera camera = new MapCamera();
   SpawnInfo[] spawns = new SpawnInfo[5];
   MapHeader header = new MapHeader();

   TileMap() {
      for(int i = 0; i < 5; ++i) {
         this.spawns[i] = new SpawnInfo();
      }

   }
}
