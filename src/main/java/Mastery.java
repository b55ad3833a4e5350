/**
 * Four ints, read by SaveGame.load as four-byte values in declared order.
 */
final class Mastery {
   int level;
   int top;
   int right;
   int bottom;
}
