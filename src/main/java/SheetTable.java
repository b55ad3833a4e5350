/**
 * Fixed table of 248 SpriteSheet entries, each created at construction so none is null.
 */
final class SheetTable {
	SpriteSheet[] entries = new SpriteSheet[248];

	SheetTable() {
		for (int i = 0; i < 248; ++i) {
			this.entries[i] = new SpriteSheet();
		}

	}
}
