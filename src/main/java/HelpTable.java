/**
 * Two parallel arrays of 18 titles and 18 texts, indexed alike.
 */
final class HelpTable {
   String[] titles = new String[18];
   String[] texts = new String[18];
}
