final class Header {
   Counter2 counter;
   int version;
   int size;
   int offset;
   boolean valid;

   Header() {
      counter = new Counter2(0);
   }
}
