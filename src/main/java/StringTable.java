final class StringTable {
   String[] labels = new String[18];
   String[] values = new String[18];
}
