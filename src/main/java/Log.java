// The grid header of a map section (WorldState2.log), read by MapRenderer.
final class Log {
	short tileWidth;
	short tileHeight;
	short subCols;
	short subRows;
	short blockCols;
	short blockRows;
	short pointCount;
}
