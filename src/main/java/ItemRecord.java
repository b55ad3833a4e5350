final class ItemRecord {
	short count;
	byte itemType;
	String itemName;
}
