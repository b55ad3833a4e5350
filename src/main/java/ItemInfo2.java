final class ItemInfo2 {
    byte type;
    byte rarity;
    byte level;
    byte slot;
    short price;
    byte flags;
    short width;
    short height;
    short offset;
    int uid;
    int count;
    String name;

    ItemInfo2() {
    }
}
