final class ItemInfo {
  short typeId;
  
  short kindId;
  
  short itemCount;
  
  short[] itemIds = new short[2];
  
  String nameText;
  
  String descText;
}
