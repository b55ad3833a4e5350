final class AttackData extends Entity {
	short damage;
}
