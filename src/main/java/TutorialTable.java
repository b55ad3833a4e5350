/**
 * Fourteen item ids and texts, matched by index across both arrays.
 */
final class TutorialTable {
	int[] itemIds;
	String[] texts;

	TutorialTable() {
		this.itemIds = new int[14];
		this.texts = new String[14];
	}
}
