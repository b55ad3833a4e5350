// The name some files use for the static helpers of ResourceLoader.
final class DataLoader {

	static byte[] allocateBuffer(int recordId) {
		return ResourceLoader.loadRecord(recordId);
	}
}
