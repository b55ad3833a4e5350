final class FlagRecord extends Entity {
    boolean enabled;
    byte kind;
    byte level;
    short amount;

    final void copyFrom(FlagRecord other) {
        this.enabled = other.enabled;
        this.kind = other.kind;
        this.level = other.level;
        this.amount = other.amount;
    }

    final int write(byte[] data, int offset) {
        return ResourceLoader.writeShort(data, ResourceLoader.writeByte(data, ResourceLoader.writeByte(data, ResourceLoader.writeByte(data, offset, this.enabled ? 1 : 0), this.kind), this.level), this.amount);
    }

    final int read(byte[] data, int offset) {
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        offset++;
        this.kind = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.level = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.amount = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        return offset;
    }
}
