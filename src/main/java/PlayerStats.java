final class PlayerStats {

    Counter2 cursor;
    int total;
    int width;
    int height;
    boolean wrap;

    PlayerStats() {
        this.cursor = new Counter2(0);
    }
}
