final class SlotOwner {
  ListNode owner;
  
  int index;
}
