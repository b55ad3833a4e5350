final class Squad {
   byte kind;
   Record[] members;
   FlagRecord[] leaders;
   GameData commander;

   Squad() {
      this.members = new Record[9];
      this.leaders = new FlagRecord[5];

      for(int i = 0; i < 9; ++i) {
         this.members[i] = new Record();
      }

   }
}
