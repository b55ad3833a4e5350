final class Session3 {
    Counter world;
    MenuEntry entities;
    Counter2[] slots;
    int count;

    MapData spawner;
    StatsBlock loader;
    FrameInfo cache;

    Session3() {
        super();
        this.world = new Counter();
        this.entities = new MenuEntry();
        this.slots = new Counter2[11];
        int i = 0;
        while (i < 11) {
            this.slots[i] = new Counter2(0);

            i++;
        }

        this.spawner = new MapData();
        this.loader = new StatsBlock();
        this.cache = new FrameInfo();
    }
}
