// ImageCache's table of loaded image slots: 513 slots and an index from image id to slot.
final class ImageSlots {
	ImageSlot[] slots = new ImageSlot[513];
	short[] index = new short[1969];
	int count;

	ImageSlots() {
		// Every slot is created up front, so no entry of slots starts null.
		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i] = new ImageSlot();
		}
	}
}
