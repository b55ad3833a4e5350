/**
 * Holds one timed status effect with its own animation and saves or restores it as a fixed byte
 * record. The read method must take the fields in the same order and widths that write puts them.
 */
final class StatusEffect {
   boolean active;
   byte kind;
   boolean finished;
   byte frames;
   short duration;
   short tick;
   short value;
   AnimState anim;

   /**
    * The animation is created before reset, because reset also resets it.
    */
   StatusEffect() {
      anim = new AnimState();
      this.reset();
   }

   final void reset() {
      this.active = false;
      this.kind = 0;
      this.finished = false;
      this.frames = 0;
      this.duration = 0;
      this.tick = 0;
      this.value = 0;
      this.anim.reset();
   }

   // Writes all fields into dst starting at off and returns the offset after the last one
   final int write(byte[] dst, int off) {
      // Booleans are stored as one byte, 1 for true and 0 for false.
      int flagAValue = this.active ? 1 : 0;
      off = ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, off, flagAValue), this.kind);
      int flagCValue = this.finished ? 1 : 0;
      // The innermost call runs first, so the bytes go finished, frames, duration, tick, value,
      // each continuing from the offset the previous call returned.
      off = ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, off, flagCValue), this.frames), this.duration), this.tick), this.value);
      AnimState cell = this.anim;
      off = ResourceLoader.writeShort(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeByte(dst, ResourceLoader.writeShort(dst, ResourceLoader.writeShort(dst, off, cell.action), cell.frame), cell.ticks), cell.frameTicks), cell.nextAction);
      return off;
   }

   // Reads all fields from src starting at off and returns the offset after the last one
   final int read(byte[] src, int off) {
      // Any nonzero byte reads back as true, not only 1.
      boolean valA = ResourceLoader.readUnsigned(src, off++, 1) == 0;
      this.active = valA ? false : true;
      this.kind = (byte)ResourceLoader.readUnsigned(src, off++, 1);
      valA = ResourceLoader.readUnsigned(src, off++, 1) == 0;
      this.finished = valA ? false : true;
      this.frames = (byte)ResourceLoader.readUnsigned(src, off++, 1);
      // Two-byte reads are unsigned, so the cast to short restores negative values; for example
      // 65535 becomes -1.
      int value = ResourceLoader.readUnsigned(src, off, 2);
      int pos = off + 2;
      this.duration = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      this.tick = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      this.value = (short)value;
      AnimState cell = this.anim;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.action = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.frame = (short)value;
      value = ResourceLoader.readUnsigned(src, pos, 1);
      ++pos;
      cell.ticks = (byte)value;
      value = ResourceLoader.readUnsigned(src, pos, 1);
      ++pos;
      cell.frameTicks = (byte)value;
      value = ResourceLoader.readUnsigned(src, pos, 2);
      pos += 2;
      cell.nextAction = (short)value;
      // The record is 18 bytes, so this returns off + 18: ten for the effect and eight for the
      // animation.
      return pos;
   }
}
