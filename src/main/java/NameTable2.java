final class NameTable2 {
   short[] codes;
   String[] names;
   String[] labels;

   NameTable2() {
      this.codes = new short[32];
      this.names = new String[32];
      this.labels = new String[32];
   }
}
