final class ItemInfo {
  short mpCost;
  
  short range;
  
  short level;
  
  short[] itemIds = new short[2];
  
  String name;
  
  String description;
}
