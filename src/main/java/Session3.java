final class Session3 {
    Counter slot;
    MenuEntry dialog;
    Counter2[] selections;
    int fill;

    MapData sprite;
    StatsBlock animation;
    FrameInfo transition;

    Session3() {
        super();
        this.slot = new Counter();
        this.dialog = new MenuEntry();
        this.selections = new Counter2[11];
        int i = 0;
        while (i < 11) {
            this.selections[i] = new Counter2(0);

            i++;
        }

        this.sprite = new MapData();
        this.animation = new StatsBlock();
        this.transition = new FrameInfo();
    }
}
