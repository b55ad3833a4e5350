final class SceneData {
   boolean debugMode;
   boolean premiumShop;
   byte pickPurpose;
   byte quantity;
   short itemId;
   boolean moving;
   Entity[] entries = new Entity[570];
   int[] entryIds = new int[570];
   Counter2[] slotsA = new Counter2[40];
   Counter2[] cursors = this.slotsA;
   Counter2[] slotsB = new Counter2[40];
   Counter2[] tabs = this.slotsB;
   int[] scrolls = new int[40];
   FlagRecord selectedItem;
   FlagRecord movingItem;
   FlagRecord[] materials;
   FlagRecord[] rewards;
   IntQuad[] quadsA;
   IntQuad[] buttons;
   IntQuad quadB;
   IntQuad quadC;
   IntQuad[] quadsD;
   IntQuad[] quadsE;
   BytePairValue bytePair;
   Header list;
   PlayerStats scrollBar;
   MenuEntry dialog;
   Counter stateStack;
   Counter slot;

   SceneData() {
      materials = new FlagRecord[3];
      rewards = new FlagRecord[2];
      quadsA = new IntQuad[10];
      buttons = quadsA;
      quadB = new IntQuad();
      quadC = new IntQuad();
      quadsD = new IntQuad[4];
      quadsE = new IntQuad[20];
      bytePair = new BytePairValue();
      list = new Header();
      scrollBar = new PlayerStats();
      dialog = new MenuEntry();
      stateStack = new Counter();
      slot = stateStack;

      for(int i = 0; i < 3; ++i) {
         this.materials[i] = new FlagRecord();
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
