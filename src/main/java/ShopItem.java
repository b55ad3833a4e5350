final class ShopItem extends Entity {
    short itemId;
    short quantity;
    byte grade;
    short damage;
    short defense;
    short range;
    short cooldown;
    short cost;
    short weight;
    int flags;
    String title;
    String description;

    ShopItem() {
    }
}
