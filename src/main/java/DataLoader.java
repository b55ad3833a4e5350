// The name some files use for the static helpers of ResourceLoader.
final class DataLoader {

	static byte[] allocateBuffer(int recordId) {
		return ResourceLoader.loadRecord(recordId);
	}

	static void copyBytes(final byte[] src, final byte[] dest, final int start, final int len) {
		ResourceLoader.copyBytes(src, dest, start, len);
	}
}
