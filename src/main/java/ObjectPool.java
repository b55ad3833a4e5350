final class ObjectPool {
	MapData[] values = new MapData[248];
	MapData[] slots = this.values;
	MapData[] entries = this.values;

	ObjectPool() {
		for (int i = 0; i < 248; ++i) {
			this.entries[i] = new MapData();
		}

	}
}
