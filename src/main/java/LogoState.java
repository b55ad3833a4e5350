/**
 * Shared state for LogoScreen: tick counter for the loading bar, plus the dialog, sprite and
 * animation its draw methods read.
 */
final class LogoState {
  short ticks;
  
  boolean ready;
  
  long timeStamp;
  
  DialogBox dialog;
  
  SubState subState;
  
  SpriteSheet sprite;
  
  AnimState animation;

  LogoState() {
    new ScrollBar();
    this.dialog = new DialogBox();
    this.subState = new SubState();
    this.sprite = new SpriteSheet();
    this.animation = new AnimState();
  }
}
