final class MonsterRecord {
	String monsterName;
	short exp;
	boolean isBoss;
	short defense;
	boolean isDead;
	short speed;
	short hp;
	short attack;
}
