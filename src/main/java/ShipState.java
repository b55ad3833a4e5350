/**
 * Holds mutable screen state as plain fields that other code reads and writes directly: a few
 * flags and small item values, a table of 570 entities with a matching id table, three 40-entry
 * arrays of cursors, tabs and scroll values, item records, hit rectangles, and helper objects for
 * shortcut, list, scroll bar, dialog and sub-state. The constructor allocates everything up front
 * and fills most object arrays, so lookups into them need no null checks. The elements of rewards
 * and entries start null.
 */
final class ShipState {
   boolean debugMode;
   boolean premiumShop;
   byte pickPurpose;
   byte quantity;
   short itemId;
   boolean moving;
   Entity[] entries = new Entity[570];
   int[] entryIds = new int[570];
   IntRef[] cursors = new IntRef[40];
   IntRef[] tabs = new IntRef[40];
   int[] scrolls = new int[40];
   FlagRecord selectedItem;
   FlagRecord movingItem;
   FlagRecord[] materials;
   FlagRecord[] rewards;
   IntRect[] buttons;
   IntRect leftArrowArea;
   IntRect rightArrowArea;
   IntRect[] bagAreas;
   IntRect[] slotAreas;
   Shortcut shortcut;
   ListState list;
   ScrollBar scrollBar;
   DialogBox dialog;
   SubState subState;

   ShipState() {
      materials = new FlagRecord[3];
      rewards = new FlagRecord[2];
      buttons = new IntRect[10];
      leftArrowArea = new IntRect();
      rightArrowArea = new IntRect();
      bagAreas = new IntRect[4];
      slotAreas = new IntRect[20];
      shortcut = new Shortcut();
      list = new ListState();
      scrollBar = new ScrollBar();
      dialog = new DialogBox();
      subState = new SubState();

      for(int i = 0; i < 3; ++i) {
         this.materials[i] = new FlagRecord();
      }

      for(int i = 0; i < 10; ++i) {
         this.buttons[i] = new IntRect();
      }

      for(int i = 0; i < 4; ++i) {
         this.bagAreas[i] = new IntRect();
      }

      for(int i = 0; i < 20; ++i) {
         this.slotAreas[i] = new IntRect();
      }

      for(int i = 0; i < 40; ++i) {
         this.cursors[i] = new IntRef(0);
      }

      for(int i = 0; i < 40; ++i) {
         this.tabs[i] = new IntRef(0);
      }

   }
}
