final class Session {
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
   Counter2 counter;
   int tintColor;
   int filterColor;
   int timeValue;
   int cursorW;
   String currentText;
   String bannerText;
   GameData currentEntity;
   IntQuad skipBox;
   MapData sprite;
   StatsBlock animation;
   StatsBlock overlayAnimation;
   MonsterRecord[] notices;
   Counter commandSlot;

   Session() {
      this.counter = new Counter2(0);
      new Timing();
      this.skipBox = new IntQuad();
      this.sprite = new MapData();
      this.animation = new StatsBlock();
      this.overlayAnimation = new StatsBlock();
      this.notices = new MonsterRecord[4];
      this.commandSlot = new Counter();

      for(int i = 0; i < 4; ++i) {
         this.notices[i] = new MonsterRecord();
      }

   }
}
