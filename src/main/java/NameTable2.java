final class NameTable2 {
   short[] codes;
   short[] rewards;
   String[] names;
   String[] labels;
   String[] descriptions;

   NameTable2() {
      this.codes = new short[32];
      this.rewards = this.codes;
      this.names = new String[32];
      this.labels = new String[32];
      this.descriptions = this.labels;
   }
}
