final class Record {
   boolean active;
   byte valueB;
   boolean finished;
   byte valueD;
   short duration;
   short tick;
   short value;
   StatsBlock anim;
   StatsBlock cellH;

   Record() {
      anim = new StatsBlock();
      cellH = anim;
      this.reset();
   }

   final void reset() {
      this.active = false;
      this.valueB = 0;
      this.finished = false;
      this.valueD = 0;
      this.duration = 0;
      this.tick = 0;
      this.value = 0;
      this.cellH.reset();
   }

   // Writes all fields into dst starting at off and returns the offset after the last one
   final int write(byte[] dst, int off) {
      int flagAValue = this.active ? 1 : 0;
      off = ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, off, flagAValue), this.valueB);
      int flagCValue = this.finished ? 1 : 0;
      off = ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, off, flagCValue), this.valueD), this.duration), this.tick), this.value);
      StatsBlock cell = this.cellH;
      off = ResourceLoader.writeShort(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, off, cell.posX), cell.posY), cell.kindA), cell.kindB), cell.extra);
      int copy = off;
      int copy2 = off;
      return off;
   }

   // Reads all fields from src starting at off and returns the offset after the last one
   final int read(byte[] src, int off) {
      boolean valA = ResourceLoader.readUnsigned(src, off++, 1) == 0;
      this.active = valA ? false : true;
      this.valueB = (byte)ResourceLoader.readUnsigned(src, off++, 1);
      valA = ResourceLoader.readUnsigned(src, off++, 1) == 0;
      this.finished = valA ? false : true;
      this.valueD = (byte)ResourceLoader.readUnsigned(src, off++, 1);
      int value = ResourceLoader.readUnsigned(src, off, 2);
      int pos = off + 2;
      this.duration = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      this.tick = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      this.value = (short)value;
      StatsBlock cell = this.cellH;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.posX = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.posY = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 1);
      ++pos;
      cell.kindA = (byte)value;
      value = ResourceLoader.readUnsigned(src, pos, 1);
      ++pos;
      cell.kindB = (byte)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.extra = (short)value;
      int end = pos;
      return pos;
   }
}
