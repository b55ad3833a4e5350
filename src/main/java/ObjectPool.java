final class ObjectPool {
	MapData[] entries = new MapData[248];

	ObjectPool() {
		for (int i = 0; i < 248; ++i) {
			this.entries[i] = new MapData();
		}

	}
}
