/**
 * Holds world-map screen state: selection and map positions, fade and alpha values, four cursor
 * animations and a dialog. The constructor allocates every object field, and text starts as a new
 * String rather than null.
 */
final class WorldMapState {
   String text;
   boolean hasText;
   boolean cheatMode;
   boolean transitionPending;
   byte phase;
   byte moveStep;
   byte animFrame;
   short targetX;
   short targetY;
   short mapX;
   short mapY;
   short baseY;
   short smoothX;
   short smoothY;
   short fadeColor;
   short phaseTime;
   short titleAlpha;
   short storyAlpha;
   IntRef mapSelect;
   IntRef menuSelect;
   IntRect rect;
   IntRect[] rects;
   SubState subState;
   SpriteSheet sprites;
   AnimState headCursor;
   AnimState mapCursor;
   AnimState selectCursor;
   AnimState chapterAnim;
   DialogBox dialog;

   WorldMapState() {
      this.text = new String();
      this.mapSelect = new IntRef(0);
      this.menuSelect = new IntRef(0);
      this.rect = new IntRect();
      this.rects = new IntRect[10];
      this.subState = new SubState();
      this.sprites = new SpriteSheet();
      this.headCursor = new AnimState();
      this.mapCursor = new AnimState();
      this.selectCursor = new AnimState();
      this.chapterAnim = new AnimState();
      this.dialog = new DialogBox();

      // Only the rects array holds nulls until this loop fills all ten.
      for(int i = 0; i < 10; ++i) {
         this.rects[i] = new IntRect();
      }

   }
}
