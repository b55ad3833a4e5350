/**
 * Groups a boolean flag, a page counter starting at zero, and a DialogBox.
 */
final class HelpState {
    boolean active;
    IntRef page;
    DialogBox dialog;

    HelpState() {
        this.page = new IntRef(0);
        new IntRect();
        this.dialog = new DialogBox();
    }
}
