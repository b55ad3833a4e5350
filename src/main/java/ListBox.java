final class ListBox {
	boolean inUse;
	FlagRecord[] items;
	FlagRecord[] slots;
	FlagRecord[] rows;
	byte size;
	FlagRecord header;
	FlagRecord item;

	ListBox() {
		this.header = new FlagRecord();
		this.item = this.header;
		this.items = new FlagRecord[20];
		this.slots = this.items;
		this.rows = this.items;
		for (int i = 0; i < 20; ++i) {
			this.rows[i] = new FlagRecord();
		}
	}
}
