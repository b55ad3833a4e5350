/**
 * Holds a list's scroll cursor, total, width, height and wrap flag; the cursor starts at 0.
 */
final class ScrollBar {

    IntRef cursor;
    int total;
    int width;
    int height;
    boolean wrap;

    ScrollBar() {
        this.cursor = new IntRef(0);
    }
}
