// The name some files use for the static helpers of SpriteRenderer.
final class SpriteAnimator {

	static void reset(StatsBlock playerStatusData) {
		SpriteRenderer.reset(playerStatusData);
	}
}
