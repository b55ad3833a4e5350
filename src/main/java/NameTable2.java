final class NameTable2 {
   short[] targets;
   String[] names;
   String[] descriptions;

   NameTable2() {
      this.targets = new short[32];
      this.names = new String[32];
      this.descriptions = new String[32];
   }
}
