final class GameContext {
	DataBlock saveBlock;
	IntRect[] effectSlots;

	ShadowClone[] shadowClones;

	SpriteSheet heroSprite;
	Actor player;
	SpriteSheet[] sprites;

	SlotOwner trail;
	FlagRecord[] equipped;
	SpriteSheet heroBaseSprite;

	GameContext() {
		this.saveBlock = new DataBlock();
		this.effectSlots = new IntRect[5];
		this.shadowClones = new ShadowClone[8];
		this.sprites = new SpriteSheet[15];
		this.trail = new SlotOwner();
		this.equipped = new FlagRecord[4];
		for (int i = 0; i < 5; ++i) {
			this.effectSlots[i] = new IntRect();
		}
		for (int i = 0; i < 8; ++i) {
			this.shadowClones[i] = new ShadowClone();
		}
		for (int i = 0; i < 15; ++i) {
			this.sprites[i] = new SpriteSheet();
		}
	}
}
