final class ObjectPool {
	MapData[] values = new MapData[248];

	ObjectPool() {
		for (int i = 0; i < 248; ++i) {
			this.values[i] = new MapData();
		}

	}
}
