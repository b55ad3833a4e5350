final class UnitState {
   String name;
   boolean dead;
   boolean hidden;
   boolean locked;
   byte kind;
   byte team;
   byte facing;
   short hp;
   short mp;
   short tileX;
   short tileY;
   short speed;
   short range;
   short attack;
   short defense;
   short level;
   short exp;
   short gold;
   Counter2 counterA;
   Counter2 counterB;
   IntQuad rect;
   IntQuad[] rects;
   Counter tally;
   MapData mapData;
   StatsBlock stats;
   StatsBlock statsB;
   StatsBlock statsC;
   StatsBlock statsD;
   MenuEntry entry;

   UnitState() {
      this.name = new String();
      this.counterA = new Counter2(0);
      this.counterB = new Counter2(0);
      this.rect = new IntQuad();
      this.rects = new IntQuad[10];
      this.tally = new Counter();
      this.mapData = new MapData();
      this.stats = new StatsBlock();
      this.statsB = new StatsBlock();
      this.statsC = new StatsBlock();
      this.statsD = new StatsBlock();
      this.entry = new MenuEntry();

      for(int i = 0; i < 10; ++i) {
         this.rects[i] = new IntQuad();
      }

   }
}
