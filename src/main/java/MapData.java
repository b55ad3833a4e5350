final class MapData {
  short sizeX;

  short sizeY;

  short pivotX;

  short pivotY;

  boolean isLoaded;

  short[] shortTableA;

  byte[] byteTableA;

  short[] shortTableB;

  byte[] byteTableB;

  short[] shortTableC;

  byte[] byteTableC;

  short[] shortTableD;

  byte[] byteTableD;

  byte[] byteTableE;

  byte[] byteTableF;

  int[] intTableA;

  short[] shortTableE;

  int[] intTableB;

  short[] shortTableF;

  short[] shortTableG;

  byte[] byteTableG;

  short[] shortTableH;

  short[] shortTableI;

  short[] shortTableJ;

  short[] shortTableK;
}
