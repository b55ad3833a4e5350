/*
 * Caches up to 513 sprites decoded from packed PNG resources, keyed by image ids 0 to 1968.
 * getEntry looks an id up through the slot table's index array. On a miss it picks a slot, empties
 * it with release and fills it with loadEntry, which maps alias ids onto shared image data, reads
 * the pack offset from resourceLoader and decodes through painter. Both lookup directions
 * (index[id] to slot, slot.index to id) are set together on load and cleared together on release.
 * The constructor does not set painter or resourceLoader, so both must be assigned before the
 * first miss.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	public ImageSlots slotTable = new ImageSlots();
	public GameCanvas canvas;
	public GraphicsPainter painter;
	public ResourceLoader resourceLoader;
	/**
	 * Two images, loaded from /r/logo/more0.png and /r/logo/more1.png.
	 */
	private Image[] logos = new Image[2];

	public ImageCache() {
		this.canvas = GameCanvas.instance;
	}

	/**
	 * Clears only the id-to-slot lookup for all 1969 ids; slots keep their used flags, sprites and
	 * count.
	 */
	public final void resetIndex() {
		for (int i = 0; i < 1969; ++i) {
			this.slotTable.index[i] = -1;
		}

	}

	/**
	 * Does nothing for an unused slot. For a used one it drops the image reference, clears both
	 * lookup directions, zeroes the age and decrements count once.
	 */
	public final void release(int slot) {
		if (this.slotTable.slots[slot].used) {
			--this.slotTable.count;
			Sprite sprite;
			if ((sprite = this.slotTable.slots[slot].sprite).image != null) {
				sprite.image = null;
			}

			this.slotTable.index[this.slotTable.slots[slot].index] = -1;
			this.slotTable.slots[slot].index = -1;
			this.slotTable.slots[slot].used = false;
			this.slotTable.slots[slot].age = 0;
		}

	}

	/**
	 * Releases every slot, forces count to 0 and asks the VM to collect the dropped images; always
	 * returns true.
	 */
	public final boolean releaseAll() {
		for (int i = 0; i < 513; ++i) {
			this.release(i);
		}

		System.gc();
		this.slotTable.count = 0;
		return true;
	}

	/**
	 * Fills slot index with the image for id and registers it under the caller's id. Returns null
	 * if decoding fails, and then the slot stays unregistered.
	 */
	private Sprite loadEntry(int id, int index) {
		if (id == 155 && this.logos == null) {
			for (int i = 0; i < this.logos.length; ++i) {
				try {
					this.logos[i] = Image.createImage(new StringBuffer(String.valueOf("/r/logo/more"))
						.append(i).append(".png").toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Kept so the entry is registered under the requested id, not the alias. For example, 796
		// loads 788's data but is stored at index[796], so it occupies its own slot.
		int originalId = id;
		// Several ids share the image data of another id.
		if (id == 795) {
			id = 787;
		}

		if (id == 796) {
			id = 788;
		}

		if (id == 797) {
			id = 789;
		}

		if (id == 798) {
			id = 790;
		}

		if (id == 799) {
			id = 791;
		}

		if (id == 800) {
			id = 792;
		}

		if (id == 801) {
			id = 793;
		}

		if (id == 802) {
			id = 794;
		}

		if (id == 1426) {
			id = 524;
		}

		if (id == 1427) {
			id = 521;
		}

		if (id == 1428) {
			id = 532;
		}

		if (id == 1429) {
			id = 533;
		}

		if (id == 1430) {
			id = 542;
		}

		if (id == 1432) {
			id = 523;
		}

		if (id == 1433) {
			id = 522;
		}

		if (id == 1434) {
			id = 545;
		}

		if (id == 1438 || id == 1446) {
			id = 1442;
		}

		if (id == 1439 || id == 1447) {
			id = 1443;
		}

		if (id == 1448 || id == 1440) {
			id = 1444;
		}

		if (id == 1437 || id == 1441) {
			id = 1445;
		}

		if (id == 1148 || id == 1149 || id == 1150 || id == 1151 || id == 1152 || id == 1153 || id == 1154
			|| id == 1155 || id == 1156 || id == 1157) {
			id = 1147;
		}

		if (id == 1176 || id == 1177 || id == 1178 || id == 1179 || id == 1180 || id == 1181 || id == 1182
			|| id == 1183 || id == 1184 || id == 1749) {
			id = 1185;
		}

		if (id == 1187) {
			id = 1186;
		}

		if (id == 1188 || id == 1189) {
			id = 1190;
		}

		if (id == 1192 || id == 1795) {
			id = 1191;
		}

		if (id == 1200 || id == 1201 || id == 1608 || id == 1609 || id == 1610 || id == 1611 || id == 1612) {
			id = 1202;
		}

		if (id == 1203 || id == 1205 || id == 1613 || id == 1614 || id == 1615 || id == 1616 || id == 1617
			|| id == 1618 || id == 1619) {
			id = 1204;
		}

		if (id == 1206 || id == 1207) {
			id = 1208;
		}

		if (id == 1209 || id == 1681 || id == 1682 || id == 1683 || id == 1684 || id == 1685 || id == 1686
			|| id == 1687) {
			id = 1210;
		}

		if (id == 1211 || id == 1566 || id == 1567 || id == 1575 || id == 1576 || id == 1585 || id == 1586
			|| id == 1587) {
			id = 1565;
		}

		if (id == 1212 || id == 1573 || id == 1574 || id == 1594 || id == 1595 || id == 1596 || id == 1597
			|| id == 1599 || id == 1600 || id == 1601) {
			id = 1584;
		}

		if (id == 1568 || id == 1569 || id == 1570 || id == 1571 || id == 1572 || id == 1578 || id == 1580
			|| id == 1581 || id == 1582 || id == 1583 || id == 1588 || id == 1589 || id == 1592 || id == 1593
			|| id == 1598) {
			id = 1579;
		}

		if (id == 1591) {
			id = 1590;
		}

		if (id == 1667 || id == 1669 || id == 1670) {
			id = 1668;
		}

		if (id == 1746 || id == 1747 || id == 1755) {
			id = 1602;
		}

		if (id == 1603 || id == 1605 || id == 1606 || id == 1607) {
			id = 1604;
		}

		if (id == 1620 || id == 1622 || id == 1623 || id == 1624) {
			id = 1621;
		}

		if (id == 1625 || id == 1626 || id == 1695) {
			id = 1627;
		}

		if (id == 1628 || id == 1629 || id == 1630 || id == 1673) {
			id = 1631;
		}

		if (id == 1663 || id == 1665 || id == 1666 || id == 1694) {
			id = 1664;
		}

		if (id == 1674 || id == 1675 || id == 1676 || id == 1677 || id == 1678 || id == 1679) {
			id = 1680;
		}

		if (id == 1688 || id == 1690 || id == 1691) {
			id = 1689;
		}

		if (id == 1692) {
			id = 1693;
		}

		if (id == 1745 || id == 1751 || id == 1752 || id == 1754) {
			id = 1753;
		}

		if (id == 1959) {
			id = 1269;
		}

		// The pack name uses the mapped id divided by 10, so id 787 opens /r/png78.pak. The stream
		// only tests that the file exists and is closed at once.
		InputStream stream;
		if ((stream = this.getClass()
			.getResourceAsStream(new StringBuffer(String.valueOf("/r/png")).append(id / 10).append(".pak")
				.toString())) == null) {
			// When the pack is missing, the slot gets the shared fallback image and its size, and
			// is still registered as loaded.
			this.slotTable.slots[index].sprite.image = GameCanvas.fallbackImage;
			this.slotTable.slots[index].sprite.width = this.slotTable.slots[index].sprite.image.getWidth();
			this.slotTable.slots[index].sprite.height = this.slotTable.slots[index].sprite.image.getHeight();
		} else {
			try {
				stream.close();
			} catch (IOException e) {
			}
			// The offset lookup and the decode both use the mapped id.
			int offset = this.resourceLoader.readPngOffset(id);
			if (!this.painter.loadImageInto(id, offset, this.slotTable.slots[index].sprite)) {
				return null;
			}
		}

		id = originalId;
		this.slotTable.index[originalId] = (short) index;
		this.slotTable.slots[index].index = (short) originalId;
		// A fresh entry starts at age 1560; getEntry treats a slot with age 0 as reusable.
		this.slotTable.slots[index].age = 1560;
		this.slotTable.slots[index].used = true;
		++this.slotTable.count;
		return this.slotTable.slots[index].sprite;
	}

	/**
	 * Returns null for ids outside 0..1968. A hit refreshes the slot's age to 1560 and returns the
	 * cached sprite without reloading.
	 */
	public final Sprite getEntry(int id) {
		if (id < 1969 && id >= 0) {
			if (this.slotTable.index[id] == -1) {
				// Take the first free or expired slot, falling back to slot 0.
				int freeSlot;
				// The scan starts at 1, so slot 0 is evicted only when slots 1..512 are all used
				// with a nonzero age.
				for (freeSlot = 1; freeSlot < 513; ++freeSlot) {
					if (!this.slotTable.slots[freeSlot].used || this.slotTable.slots[freeSlot].age == 0) {
						break;
					}
				}

				if (freeSlot >= 513) {
					freeSlot = 0;
				}

				// The chosen slot is emptied before loading, so it is left free if the load fails.
				this.release(freeSlot);
				return this.loadEntry(id, freeSlot);
			} else {
				this.slotTable.slots[this.slotTable.index[id]].age = 1560;
				return this.slotTable.slots[this.slotTable.index[id]].sprite;
			}
		} else {
			return null;
		}
	}
}
