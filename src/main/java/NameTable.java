final class NameTable {
	int[] values;
	String[] names;

	NameTable() {
		this.values = new int[14];
		this.names = new String[14];
	}
}
