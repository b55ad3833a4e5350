/**
 * Thirty-two-entry parallel arrays of quest targets, names and descriptions.
 */
final class QuestTable {
   short[] targets;
   String[] names;
   String[] descriptions;

   QuestTable() {
      this.targets = new short[32];
      this.names = new String[32];
      this.descriptions = new String[32];
   }
}
