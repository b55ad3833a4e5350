final class Header {
   Counter2 cursor;
   int visible;
   int count;
   int top;
   boolean wrap;

   Header() {
      cursor = new Counter2(0);
   }
}
