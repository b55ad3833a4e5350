/**
 * Copies and serializes a five-byte record made of an equipped flag, a kind byte, a count byte and
 * a two-byte id. The write and read methods use the same field order, so each reads back what the
 * other stores.
 */
final class FlagRecord extends Entity {
    boolean equipped;
    byte kind;
    byte count;
    short id;

    final void copyFrom(FlagRecord other) {
        this.equipped = other.equipped;
        this.kind = other.kind;
        this.count = other.count;
        this.id = other.id;
    }

    final int write(byte[] data, int offset) {
        // Each nested call's return value becomes the next call's offset, so the result is the
        // offset just past the record.
        return ResourceLoader.writeShort(data, ResourceLoader.writeByte(data, ResourceLoader.writeByte(data, ResourceLoader.writeByte(data, offset, this.equipped ? 1 : 0), this.kind), this.count), this.id);
    }

    final int read(byte[] data, int offset) {
        // Any nonzero byte reads as equipped, while write stores only 1 or 0.
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.equipped = false;
        } else {
            this.equipped = true;
        }
        offset++;
        this.kind = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.count = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        // The id takes two bytes, so offset advances by five in total; for example, offset 10
        // returns 15.
        this.id = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        return offset;
    }
}
