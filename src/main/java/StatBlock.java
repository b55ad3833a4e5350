final class StatBlock extends Entity {
	short hp;
	short mp;
	short attack;
	short defense;
	short speed;
	short luck;
	int exp;
	int gold;
	int level;
	int maxHp;
	int maxMp;
	String name;
	String description;
}
