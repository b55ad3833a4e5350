final class Squad {
   byte kind;
   Record[] statuses;
   FlagRecord[] items;
   GameData summon;

   Squad() {
      this.statuses = new Record[9];
      this.items = new FlagRecord[5];

      for(int i = 0; i < 9; ++i) {
         this.statuses[i] = new Record();
      }

   }
}
