final class Record {
   boolean flagA;
   byte valueB;
   boolean flagC;
   byte valueD;
   short shortE;
   short shortF;
   short shortG;
   StatsBlock cellH;

   Record() {
      cellH = new StatsBlock();
      this.reset();
   }

   final void reset() {
      this.flagA = false;
      this.valueB = 0;
      this.flagC = false;
      this.valueD = 0;
      this.shortE = 0;
      this.shortF = 0;
      this.shortG = 0;
      this.cellH.reset();
   }

   // Writes all fields into dst starting at off and returns the offset after the last one
   final int write(byte[] dst, int off) {
      int flagAValue = this.flagA ? 1 : 0;
      off = ByteCodec.writeByte(dst, ByteCodec.writeByte(dst, off, flagAValue), this.valueB);
      int flagCValue = this.flagC ? 1 : 0;
      off = ByteCodec.writeShort(dst, ByteCodec.writeShort(dst, ByteCodec.writeShort(dst, ByteCodec.writeByte(dst, ByteCodec.writeByte(dst, off, flagCValue), this.valueD), this.shortE), this.shortF), this.shortG);
      StatsBlock cell = this.cellH;
      off = ByteCodec.writeShort(dst, ByteCodec.writeByte(dst, ByteCodec.writeByte(dst, ByteCodec.writeShort(dst, ByteCodec.writeShort(dst, off, cell.posX), cell.posY), cell.kindA), cell.kindB), cell.extra);
      int copy = off;
      int copy2 = off;
      return off;
   }

   // Reads all fields from src starting at off and returns the offset after the last one
   final int read(byte[] src, int off) {
      boolean valA = ByteCodec.readUnsigned(src, off++, 1) == 0;
      this.flagA = valA ? false : true;
      this.valueB = (byte)ByteCodec.readUnsigned(src, off++, 1);
      valA = ByteCodec.readUnsigned(src, off++, 1) == 0;
      this.flagC = valA ? false : true;
      this.valueD = (byte)ByteCodec.readUnsigned(src, off++, 1);
      int value = ByteCodec.readUnsigned(src, off, 2);
      int pos = off + 2;
      this.shortE = (short)value;
      value = ByteCodec.readUnsigned(src, pos, 2);
      pos += 2;
      this.shortF = (short)value;
      value = ByteCodec.readUnsigned(src, pos, 2);
      pos += 2;
      this.shortG = (short)value;
      StatsBlock cell = this.cellH;
      value = ByteCodec.readUnsigned(src, pos, 2);
      pos += 2;
      cell.posX = (short)value;
      value = ByteCodec.readUnsigned(src, pos, 2);
      pos += 2;
      cell.posY = (short)value;
      value = ByteCodec.readUnsigned(src, pos, 1);
      ++pos;
      cell.kindA = (byte)value;
      value = ByteCodec.readUnsigned(src, pos, 1);
      ++pos;
      cell.kindB = (byte)value;
      value = ByteCodec.readUnsigned(src, pos, 2);
      pos += 2;
      cell.extra = (short)value;
      int end = pos;
      return pos;
   }
}
