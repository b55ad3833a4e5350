/**
 * Holds a grid column and row plus active and facing flags, all starting at zero or false.
 */
final class ShadowClone {

    short col;
    short row;
    boolean active;
    boolean facingRight;

    ShadowClone() {
        new AnimState();
    }
}
