final class Inventory {
   Counter2[] values;
   Counter2 selected = new Counter2(0);

   Inventory() {
      this.values = new Counter2[7];

      for(int i = 0; i < 7; ++i) {
         this.values[i] = new Counter2(0);
      }

   }
}
