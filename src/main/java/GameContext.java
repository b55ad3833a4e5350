final class GameContext {
	DataBlock saveBlock;
	IntQuad[] effectSlots;

	CellState[] shadowClones;

	MapData heroSprite;
	GameData player;
	MapData[] sprites;

	SlotOwner trail;
	FlagRecord[] equipped;
	MapData heroBaseSprite;

	GameContext() {
		this.saveBlock = new DataBlock();
		this.effectSlots = new IntQuad[5];
		this.shadowClones = new CellState[8];
		this.sprites = new MapData[15];
		this.trail = new SlotOwner();
		this.equipped = new FlagRecord[4];
		for (int i = 0; i < 5; ++i) {
			this.effectSlots[i] = new IntQuad();
		}
		for (int i = 0; i < 8; ++i) {
			this.shadowClones[i] = new CellState();
		}
		for (int i = 0; i < 15; ++i) {
			this.sprites[i] = new MapData();
		}
	}
}
