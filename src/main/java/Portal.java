// One of a save's three portal records (SaveGame.portals), in the order SaveGame.load reads them.
final class Portal {
	/**
	 * Each portal is 8 bytes in a save: two shorts, two flag bytes, then one short.
	 */
	short primary;
	short secondary;
	boolean enabled;
	boolean visible;
	short extra;
}
