// One of a save's three portal records (SaveState2.portals), in the order SaveState2.load reads them.
final class Rules {
	short primary;
	short secondary;
	boolean enabled;
	boolean visible;
	short extra;
}
