final class SaveFlags {
	int timestamp;
	byte version;
	boolean dirty;

	byte slot;

	boolean hasSave;

	int size;
	short checksum;

	boolean loaded;
}
