final class BytePairValue {
  byte lowByte;
  byte highByte;
  
  short packedValue;
}
