final class Session2 {
    boolean active;
    Counter2 rng;
    MenuEntry inventory;

    Session2() {
        this.rng = new Counter2(0);
        new IntQuad();
        this.inventory = new MenuEntry();
    }
}
