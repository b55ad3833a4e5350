/**
 * One of SaveGame's ten quest records, filled by SaveGame.load in field order.
 */
final class QuestSlot {
  short id;
  
  short minY;
  
  short progress;
  
  short target;
  
  boolean done;
  
  boolean failed;
}
