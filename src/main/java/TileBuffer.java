final class TileBuffer{TileBuffer(){}
  boolean[] flags = new boolean[114];
  byte[] levels = new byte[114];
  short[] cooldowns = new short[114];
}
