/**
 * Twenty preallocated item records plus one bag record, filled by SaveGame.load.
 */
final class ItemBag {
	boolean inUse;
	FlagRecord[] items;
	byte size;
	FlagRecord bagItem;

	ItemBag() {
		this.bagItem = new FlagRecord();
		this.items = new FlagRecord[20];
		for (int i = 0; i < 20; ++i) {
			this.items[i] = new FlagRecord();
		}
	}
}
