/**
 * Seven preallocated option value boxes plus a selected index, all zero.
 */
final class OptionValues {
   IntRef[] values;
   IntRef selected = new IntRef(0);

   OptionValues() {
      this.values = new IntRef[7];

      for(int i = 0; i < 7; ++i) {
         this.values[i] = new IntRef(0);
      }

   }
}
