/**
 * Three parallel slots each of tile id, entry index and flag.
 */
final class MapCell {
   int[] tileIds;
   int[] entryIndices;
   int code;
   boolean[] flags;

   MapCell() {
      this.tileIds = new int[3];
      this.entryIndices = new int[3];
      this.flags = new boolean[3];
   }
}
