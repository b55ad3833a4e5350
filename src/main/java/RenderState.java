final class RenderState {
	int flashColor;
	Unit[] effects;
	Camera combo;
	MapData sprites;
	FloatingNumber[] numbers;
	boolean flashActive;
	boolean flashPending;

	int flashDuration;

	int flashMode;

	boolean flashOverlay;

	RenderState() {
		this.sprites = new MapData();
		this.effects = new Unit[64];
		this.numbers = new FloatingNumber[64];
		this.combo = new Camera();
		for (int i = 0; i < 64; ++i) {
			this.effects[i] = new Unit();
		}
		for (int i = 0; i < 64; ++i) {
			this.numbers[i] = new FloatingNumber();
		}
	}
}
