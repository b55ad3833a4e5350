final class SlotEntry {
  short[] slotValues = new short[3];
  
  short sizeA;
  
  short sizeB;
  
  short offsetX;
  
  short offsetY;
  
  String label;
}
