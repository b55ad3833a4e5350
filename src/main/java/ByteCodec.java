// The name some files use for the static helpers of ResourceLoader.
final class ByteCodec {

	static int readUnsigned(final byte[] data, final int offset, final int length) {
		return ResourceLoader.readUnsigned(data, offset, length);
	}

	static int writeByte(final byte[] data, final int offset, final int value) {
		return ResourceLoader.writeByte(data, offset, value);
	}

	static int writeShort(final byte[] data, final int offset, final int value) {
		return ResourceLoader.writeShort(data, offset, value);
	}
}
