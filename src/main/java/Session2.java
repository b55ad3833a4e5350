final class Session2 {
    boolean active;
    Counter2 page;
    MenuEntry dialog;

    Session2() {
        this.page = new Counter2(0);
        new IntQuad();
        this.dialog = new MenuEntry();
    }
}
