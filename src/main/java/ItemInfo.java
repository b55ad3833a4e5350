/**
 * Plain data record extending Entity with short item stats, an int price and two strings.
 */
final class ItemInfo extends Entity {
    short itemId;
    short shop;
    byte kind;
    short damage;
    short defense;
    short range;
    short cooldown;
    short cost;
    short weight;
    int price;
    String name;
    String description;

    ItemInfo() {
    }
}
