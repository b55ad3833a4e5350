final class Counters {
   int[] tileIds;
   int[] entryIndices;
   int code;
   boolean[] flipped;

   Counters() {
      this.tileIds = new int[3];
      this.entryIndices = new int[3];
      this.flipped = new boolean[3];
   }
}
