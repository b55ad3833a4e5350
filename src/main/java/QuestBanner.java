/**
 * Plain fields for a quest banner: counters, a quest id and flags.
 */
final class QuestBanner {
	int typed;
	byte step;
	boolean bannerActive;

	byte hold;

	boolean listOpen;

	int textLength;
	short questId;

	boolean failed;
}
