/**
 * Equipment record extending Entity: shop, special effect, combat stats, slot, price and texts.
 */
final class EquipmentInfo extends Entity {
	short id;
	short shop;
	short specialType;
	short specialValue;
	short attack;
	short life;
	int defense;
	int critical;
	int magic;
	int slot;
	int price;
	String name;
	String description;
}
