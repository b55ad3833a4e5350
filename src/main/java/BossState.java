// The running boss fight's phase, timers, target point and broken parts (EntityBehavior.bossState).
final class BossState {
	int phase;
	int hits;
	int timer;
	short targetX;
	short targetY;
	boolean enraged;
	boolean active;
	/**
	 * Always eight parts and three weak points. An index outside these throws.
	 */
	boolean[] parts = new boolean[8];
	boolean[] weakPoints = new boolean[3];
}
