/**
 * Pairs a byte array with a separate length count; nothing here acts on either.
 */
final class DataBlock {
    byte[] data;
    int length;

    DataBlock() {
    }
}
