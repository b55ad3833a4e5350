final class ItemRecord {
	short target;
	byte itemType;
	String name;
}
