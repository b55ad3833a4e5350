final class Counters {
   int[] valuesA;
   int[] valuesB;
   int total;
   boolean[] flags;

   Counters() {
      this.valuesA = new int[3];
      this.valuesB = new int[3];
      this.flags = new boolean[3];
   }
}
