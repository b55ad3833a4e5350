final class PlayerStats {

    Counter2 cursor;
    int count;
    int offset;
    int size;
    boolean active;

    PlayerStats() {
        this.cursor = new Counter2(0);
    }
}
