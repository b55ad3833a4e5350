/**
 * Hit combo tally: a timing view, a stage, current and best counts, and two flags.
 */
final class ComboCounter {
   Timing view = new Timing();
   int stage;
   int count;
   int best;
   boolean active;
   boolean dirty;
}
