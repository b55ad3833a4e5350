/**
 * Plain mutable holder whose package-private fields other code reads and writes directly: thirteen
 * flags, byte, short and int counters, two strings, an actor reference, a skip rectangle, a sprite
 * sheet and two animation states. The constructor allocates every reference-typed holder except
 * currentEntity and the two strings. That includes four Banner objects in notices, so no notice
 * slot starts null.
 */
final class ScriptState {
   boolean pending;
   boolean waiting;
   boolean closing;
   boolean textDone;
   boolean cameraLocked;
   boolean overlayActive;
   boolean animating;
   boolean fadingIn;
   boolean captionActive;
   boolean shaking;
   boolean tinted;
   boolean filtered;
   boolean blocked;
   byte barStep;
   byte startTurn;
   byte animationTick;
   byte wipeTimer;
   short frameCounter;
   short overlayAlpha;
   short sequenceStep;
   int commandKind;
   IntRef counter;
   int tintColor;
   int filterColor;
   int timeValue;
   int cursorW;
   String currentText;
   String bannerText;
   Actor currentEntity;
   IntRect skipBox;
   SpriteSheet sprite;
   AnimState animation;
   AnimState overlayAnimation;
   Banner[] notices;
   SubState commandSlot;

   ScriptState() {
      this.counter = new IntRef(0);
      new Timing();
      this.skipBox = new IntRect();
      this.sprite = new SpriteSheet();
      this.animation = new AnimState();
      this.overlayAnimation = new AnimState();
      this.notices = new Banner[4];
      this.commandSlot = new SubState();

      for(int i = 0; i < 4; ++i) {
         this.notices[i] = new Banner();
      }

   }
}
