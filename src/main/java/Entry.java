final class Entry {
   int kind;
   int count;
   int min;
   int max;
   int cost;
   String label;
}
