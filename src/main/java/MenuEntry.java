final class MenuEntry {

    String title;
    String text;
    Counter2 selection;
    int buttonMode;
    int width;
    int height;
    int padding;
    int visibleLines;
    boolean hasTitle;
    boolean scrollable;
    PlayerStats scrollBar;
    NamedCount[] buttons;

    MenuEntry() {
        this.selection = new Counter2(0);
        this.scrollBar = new PlayerStats();
        this.buttons = new NamedCount[2];
        for (int i = 0; i < 2; ++i) {
            this.buttons[i] = new NamedCount();
        }
    }
}
