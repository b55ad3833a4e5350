/**
 * Plain record of one monster's stats, drop and reward values and name.
 */
final class MonsterInfo {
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

    MonsterInfo() {
    }
}
