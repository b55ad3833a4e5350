final class ListBox {
	boolean inUse;
	FlagRecord[] items;
	byte size;
	FlagRecord bagItem;

	ListBox() {
		this.bagItem = new FlagRecord();
		this.items = new FlagRecord[20];
		for (int i = 0; i < 20; ++i) {
			this.items[i] = new FlagRecord();
		}
	}
}
