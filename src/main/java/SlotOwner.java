/**
 * Holds a ListNode head reference together with an int size.
 */
final class SlotOwner {
  ListNode head;
  
  int size;
}
