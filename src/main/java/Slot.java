final class Slot {
    GameData next;
    short left;
    short top;
    short right;
    short bottom;

    Slot() {
        this.reset();
    }

    final void reset() {
        this.next = null;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }
}
