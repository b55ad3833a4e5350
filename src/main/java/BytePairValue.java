final class BytePairValue {
  byte kind;
  byte group;
  
  short id;
}
