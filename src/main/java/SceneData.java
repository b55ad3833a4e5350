final class SceneData {
   boolean debugMode;
   boolean premiumShop;
   byte pickPurpose;
   byte quantity;
   short itemId;
   boolean moving;
   Entity[] entries = new Entity[570];
   int[] entryIds = new int[570];
   Counter2[] cursors = new Counter2[40];
   Counter2[] tabs = new Counter2[40];
   int[] scrolls = new int[40];
   FlagRecord selectedItem;
   FlagRecord movingItem;
   FlagRecord[] materials;
   FlagRecord[] rewards;
   IntQuad[] buttons;
   IntQuad leftArrowArea;
   IntQuad rightArrowArea;
   IntQuad[] bagAreas;
   IntQuad[] slotAreas;
   BytePairValue shortcut;
   Header list;
   PlayerStats scrollBar;
   MenuEntry dialog;
   Counter subState;

   SceneData() {
      materials = new FlagRecord[3];
      rewards = new FlagRecord[2];
      buttons = new IntQuad[10];
      leftArrowArea = new IntQuad();
      rightArrowArea = new IntQuad();
      bagAreas = new IntQuad[4];
      slotAreas = new IntQuad[20];
      shortcut = new BytePairValue();
      list = new Header();
      scrollBar = new PlayerStats();
      dialog = new MenuEntry();
      subState = new Counter();

      for(int i = 0; i < 3; ++i) {
         this.materials[i] = new FlagRecord();
      }

      for(int i = 0; i < 10; ++i) {
         this.buttons[i] = new IntQuad();
      }

      for(int i = 0; i < 4; ++i) {
         this.bagAreas[i] = new IntQuad();
      }

      for(int i = 0; i < 20; ++i) {
         this.slotAreas[i] = new IntQuad();
      }

      for(int i = 0; i < 40; ++i) {
         this.cursors[i] = new Counter2(0);
      }

      for(int i = 0; i < 40; ++i) {
         this.tabs[i] = new Counter2(0);
      }

   }
}
