/**
 * Item stats and text; construction sizes frameOffsetsX to four entries and skills to three.
 */
final class SubWeaponInfo extends Entity {
	short specialType;
	int critical;
	int level;
	short[] frameOffsetsX;
	short id;
	short weaponClass;
	short attack;
	String name;
	short[] skills;
	String description;
	short specialValue;
	int price;
	int defense;
	int shop;

	SubWeaponInfo() {
		this.frameOffsetsX = new short[4];
		this.skills = new short[3];
	}
}
