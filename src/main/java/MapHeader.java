// The grid header of a map section (TileMap.log), read by MapRenderer.
final class MapHeader {
	short tileWidth;
	short tileHeight;
	short subCols;
	short subRows;
	short blockCols;
	short blockRows;
	/**
	 * pointCount is a short, so it holds at most 32767.
	 */
	short pointCount;
}
