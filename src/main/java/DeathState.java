/**
 * Data behind the death screen: sub-state, dialog, eleven zeroed selection refs, a fill value, and
 * the sprite, animation and transition that paintScene draws.
 */
final class DeathState {
    SubState slot;
    DialogBox dialog;
    IntRef[] selections;
    int fill;

    SpriteSheet sprite;
    AnimState animation;
    Transition transition;

    DeathState() {
        super();
        this.slot = new SubState();
        this.dialog = new DialogBox();
        this.selections = new IntRef[11];
        int i = 0;
        while (i < 11) {
            this.selections[i] = new IntRef(0);

            i++;
        }

        this.sprite = new SpriteSheet();
        this.animation = new AnimState();
        this.transition = new Transition();
    }
}
