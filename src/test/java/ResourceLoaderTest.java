import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceLoaderTest {

	@Test
	public void saveFieldsRoundTripLittleEndian() {
		// 1 + 2 + 4 + 8 = 15 bytes; each write returns the offset after what it wrote.
		byte[] data = new byte[15];
		int at = ResourceLoader.writeByte(data, 0, 200);
		at = ResourceLoader.writeShort(data, at, 51234);
		at = ResourceLoader.writeInt(data, at, -123456789);
		at = ResourceLoader.writeLong(data, at, 1234567890123L);
		assertEquals(15, at);
		assertEquals(200, ResourceLoader.readUnsigned(data, 0, 1));
		assertEquals(51234, ResourceLoader.readUnsigned(data, 1, 2));
		// Little-endian: 51234 is 0xC822, so its low byte 0x22 is stored first, at offset 1.
		assertEquals(0x22, data[1] & 0xFF);
		// Four bytes read back as the int's bits, so a negative value comes back negative.
		assertEquals(-123456789, ResourceLoader.readUnsigned(data, 3, 4));
		assertEquals(1234567890123L, ResourceLoader.readLong(data, 7));
	}

	// a script with nine label entries (kind 4, ids 1-9); ids 1000-1099 are the group the loader
	// holds at its start, so the text set here is read in place of a pak
	@Test
	public void scriptWithNineLabelsLoadsAndSelectsTheLast() {
		StringBuffer text = new StringBuffer("1000\n48\nHO SCRIPT\n");
		for (int i = 1; i <= 9; i++) {
			// One entry per id: kind 4, 1, the id, 0 and "-", each on its own line.
			text.append("4\n1\n").append(i).append("\n0\n-\n");
		}
		ResourceLoader.scriptText = text.toString();
		ScriptPlayer script = new ScriptPlayer();
		script.loader = new ResourceLoader();
		// Room for 430 entries; the script fills 9 of them.
		script.entries = new ScriptLine[430];
		assertTrue(script.loadScript(1000));
		assertEquals(9, script.entryCount);
		assertTrue(script.select(9));
		// select matches by id: id 9 is the ninth entry, index 8.
		assertEquals(8, script.currentIndex);
	}
}
