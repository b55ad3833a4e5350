/**
 * Dialog data: title, text, size, padding, scroll settings and button mode. It also holds a
 * selection IntRef that screens can share by reference, and exactly two buttons created up front.
 */
final class DialogBox {

    String title;
    String text;
    IntRef selection;
    int buttonMode;
    int width;
    int height;
    int padding;
    int visibleLines;
    boolean hasTitle;
    boolean scrollable;
    ScrollBar scrollBar;
    NamedCount[] buttons;

    DialogBox() {
        this.selection = new IntRef(0);
        this.scrollBar = new ScrollBar();
        this.buttons = new NamedCount[2];
        for (int i = 0; i < 2; ++i) {
            this.buttons[i] = new NamedCount();
        }
    }
}
