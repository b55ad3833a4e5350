import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceLoaderTest {

	@Test
	public void saveFieldsRoundTripLittleEndian() {
		byte[] data = new byte[15];
		int at = ResourceLoader.writeByte(data, 0, 200);
		at = ResourceLoader.writeShort(data, at, 51234);
		at = ResourceLoader.writeInt(data, at, -123456789);
		at = ResourceLoader.writeLong(data, at, 1234567890123L);
		assertEquals(15, at);
		assertEquals(200, ResourceLoader.readUnsigned(data, 0, 1));
		assertEquals(51234, ResourceLoader.readUnsigned(data, 1, 2));
		assertEquals(0x22, data[1] & 0xFF);
		assertEquals(-123456789, ResourceLoader.readUnsigned(data, 3, 4));
		assertEquals(1234567890123L, ResourceLoader.readLong(data, 7));
	}
}
