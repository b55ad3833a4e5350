final class MenuEntry {

    String title;
    String subtitle;
    Counter2 selected;
    int x;
    int width;
    int height;
    int row;
    int column;
    boolean visible;
    boolean enabled;
    PlayerStats stats;
    NamedCount[] counts;

    MenuEntry() {
        this.selected = new Counter2(0);
        this.stats = new PlayerStats();
        this.counts = new NamedCount[2];
        for (int i = 0; i < 2; ++i) {
            this.counts[i] = new NamedCount();
        }
    }
}
