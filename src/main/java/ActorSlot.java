final class ActorSlot {
  boolean active;
  
  byte step;
  
  short tutorialId;
  
  Counter2 typed = new Counter2(0);
}
