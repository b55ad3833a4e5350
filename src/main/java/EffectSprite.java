/**
 * One effect animation: position, facing, screen-space flag, sheet and its own AnimState.
 */
final class EffectSprite {
    boolean active;
    boolean facingRight;
    boolean screenSpace;
    short x;
    short y;
    SpriteSheet sprites;
    AnimState anim;

    EffectSprite() {
        this.anim = new AnimState();
    }
}
