/**
 * List view counters with its own cursor box, starting at zero.
 */
final class ListState {
   IntRef cursor;
   int visible;
   int count;
   int top;
   boolean wrap;

   ListState() {
      cursor = new IntRef(0);
   }
}
