final class RenderState {
	int selection;
	Unit[] entries;
	Camera cursor;
	MapData background;
	FloatingNumber[] glyphs;
	boolean active;
	boolean dirty;

	int offsetY;

	int offsetX;

	boolean paused;

	RenderState() {
		this.background = new MapData();
		this.entries = new Unit[64];
		this.glyphs = new FloatingNumber[64];
		this.cursor = new Camera();
		for (int i = 0; i < 64; ++i) {
			this.entries[i] = new Unit();
		}
		for (int i = 0; i < 64; ++i) {
			this.glyphs[i] = new FloatingNumber();
		}
	}
}
