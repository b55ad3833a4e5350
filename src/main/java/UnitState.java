final class UnitState {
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
   Counter2 mapSelect;
   Counter2 menuSelect;
   IntQuad rect;
   IntQuad[] rects;
   Counter subState;
   MapData sprites;
   StatsBlock headCursor;
   StatsBlock mapCursor;
   StatsBlock selectCursor;
   StatsBlock chapterAnim;
   MenuEntry dialog;

   UnitState() {
      this.text = new String();
      this.mapSelect = new Counter2(0);
      this.menuSelect = new Counter2(0);
      this.rect = new IntQuad();
      this.rects = new IntQuad[10];
      this.subState = new Counter();
      this.sprites = new MapData();
      this.headCursor = new StatsBlock();
      this.mapCursor = new StatsBlock();
      this.selectCursor = new StatsBlock();
      this.chapterAnim = new StatsBlock();
      this.dialog = new MenuEntry();

      for(int i = 0; i < 10; ++i) {
         this.rects[i] = new IntQuad();
      }

   }
}
