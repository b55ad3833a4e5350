final class ListBox {
	boolean scrollable;
	FlagRecord[] rows;
	byte scrollStep;
	FlagRecord header;

	ListBox() {
		this.header = new FlagRecord();
		this.rows = new FlagRecord[20];
		for (int i = 0; i < 20; ++i) {
			this.rows[i] = new FlagRecord();
		}
	}
}
