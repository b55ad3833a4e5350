final class MonsterRecord {
	String text;
	short tick;
	boolean active;
	short width;
	boolean fromRight;
	short speed;
	short x;
	short attack;
}
