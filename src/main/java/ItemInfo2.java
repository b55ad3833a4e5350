final class ItemInfo2 {
    byte type;
    byte tier;
    byte kind;
    byte speed;
    short damage;
    byte group;
    short dropItemId;
    short respawnTime;
    short dropChance;
    int maxHealth;
    int reward;
    String name;

    ItemInfo2() {
    }
}
