final class Inventory {
   Counter2[] items;
   Counter2[] values;
   Counter2 selected = new Counter2(0);

   Inventory() {
      this.items = new Counter2[7];
      this.values = this.items;

      for(int i = 0; i < 7; ++i) {
         this.items[i] = new Counter2(0);
      }

   }
}
