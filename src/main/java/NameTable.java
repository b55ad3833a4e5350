final class NameTable {
	int[] itemIds;
	String[] texts;

	NameTable() {
		this.itemIds = new int[14];
		this.texts = new String[14];
	}
}
