final class SpawnInfo {
	int spawnX;
	int spawnY;
	short spawnType;
	short spawnRadius;
	short spawnCount;
	boolean spawned;
}
