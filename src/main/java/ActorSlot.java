final class ActorSlot {
  boolean active;
  
  byte kind;
  
  short level;
  
  Counter2 slot = new Counter2(0);
}
