final class Session {
   boolean paused;
   boolean visible;
   boolean locked;
   boolean active;
   boolean ready;
   boolean done;
   boolean hidden;
   boolean loaded;
   boolean dirty;
   boolean enabled;
   boolean dead;
   boolean open;
   boolean blocked;
   byte modeA;
   byte modeB;
   byte modeC;
   byte modeD;
   short scoreA;
   short scoreB;
   short scoreC;
   int total;
   Counter2 counter;
   int cursorX;
   int cursorY;
   int cursorZ;
   int cursorW;
   String nameA;
   String nameB;
   GameData gameData;
   IntQuad rect;
   MapData mapData;
   StatsBlock statsA;
   StatsBlock statsB;
   MonsterRecord[] monsters;
   Counter tally;

   Session() {
      this.counter = new Counter2(0);
      new Timing();
      this.rect = new IntQuad();
      this.mapData = new MapData();
      this.statsA = new StatsBlock();
      this.statsB = new StatsBlock();
      this.monsters = new MonsterRecord[4];
      this.tally = new Counter();

      for(int i = 0; i < 4; ++i) {
         this.monsters[i] = new MonsterRecord();
      }

   }
}
