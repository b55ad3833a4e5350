final class SceneData {
   boolean loaded;
   boolean dirty;
   byte mode;
   byte flags;
   short timer;
   boolean paused;
   Entity[] entities = new Entity[570];
   int[] entityIds = new int[570];
   Counter2[] slotsA = new Counter2[40];
   Counter2[] slotsB = new Counter2[40];
   int[] slotIndexes = new int[40];
   FlagRecord flagA;
   FlagRecord flagB;
   FlagRecord[] flagRecords;
   FlagRecord[] flagPairs;
   IntQuad[] quadsA;
   IntQuad quadB;
   IntQuad quadC;
   IntQuad[] quadsD;
   IntQuad[] quadsE;
   BytePairValue bytePair;
   Header header;
   PlayerStats playerStats;
   MenuEntry menuEntry;
   Counter counter;

   SceneData() {
      flagRecords = new FlagRecord[3];
      flagPairs = new FlagRecord[2];
      quadsA = new IntQuad[10];
      quadB = new IntQuad();
      quadC = new IntQuad();
      quadsD = new IntQuad[4];
      quadsE = new IntQuad[20];
      bytePair = new BytePairValue();
      header = new Header();
      playerStats = new PlayerStats();
      menuEntry = new MenuEntry();
      counter = new Counter();

      for(int i = 0; i < 3; ++i) {
         this.flagRecords[i] = new FlagRecord();
      }

      for(int i = 0; i < 10; ++i) {
         this.quadsA[i] = new IntQuad();
      }

      for(int i = 0; i < 4; ++i) {
         this.quadsD[i] = new IntQuad();
      }

      for(int i = 0; i < 20; ++i) {
         this.quadsE[i] = new IntQuad();
      }

      for(int i = 0; i < 40; ++i) {
         this.slotsA[i] = new Counter2(0);
      }

      for(int i = 0; i < 40; ++i) {
         this.slotsB[i] = new Counter2(0);
      }

   }
}
