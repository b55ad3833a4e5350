final class Session {
   boolean pending;
   boolean waiting;
   boolean closing;
   boolean textDone;
   boolean hold;
   boolean started;
   boolean animating;
   boolean fadingIn;
   boolean captionActive;
   boolean shaking;
   boolean tinted;
   boolean filtered;
   boolean blocked;
   byte barStep;
   byte speedByte;
   byte animationTick;
   byte wipeTimer;
   short frameCounter;
   short overlayAlpha;
   short sequenceStep;
   int actionValue;
   Counter2 counter;
   int bgColor;
   int fadeColor;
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
   Counter slot;

   Session() {
      this.counter = new Counter2(0);
      new Timing();
      this.skipBox = new IntQuad();
      this.sprite = new MapData();
      this.animation = new StatsBlock();
      this.overlayAnimation = new StatsBlock();
      this.notices = new MonsterRecord[4];
      this.slot = new Counter();

      for(int i = 0; i < 4; ++i) {
         this.notices[i] = new MonsterRecord();
      }

   }
}
