// A damage or heal number that floats up over a unit (EffectPool.glyphs, GameUi's effect pool).
final class FloatingNumber {
	boolean active;
	short x;
	short y;
	short value;
	boolean large;
	/**
	 * GameRules passes true for gains and false for damage taken.
	 */
	boolean positive;
	int age;
}
