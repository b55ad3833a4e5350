final class TileBuffer{TileBuffer(){}
  boolean[] flags = new boolean[114];
  byte[] counts = new byte[114];
  short[] ids = new short[114];
}
