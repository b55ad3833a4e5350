/**
 * Holds fixed pools of 64 effect sprites and 64 floating numbers, all allocated up front along
 * with the combo counter and sprite sheet. It also keeps the screen flash settings.
 */
final class EffectPool {
	int flashColor;
	EffectSprite[] effects;
	ComboCounter combo;
	SpriteSheet sprites;
	FloatingNumber[] numbers;
	boolean flashActive;
	boolean flashPending;

	int flashDuration;

	int flashMode;

	boolean flashOverlay;

	EffectPool() {
		this.sprites = new SpriteSheet();
		this.effects = new EffectSprite[64];
		this.numbers = new FloatingNumber[64];
		this.combo = new ComboCounter();
		for (int i = 0; i < 64; ++i) {
			this.effects[i] = new EffectSprite();
		}
		for (int i = 0; i < 64; ++i) {
			this.numbers[i] = new FloatingNumber();
		}
	}
}
