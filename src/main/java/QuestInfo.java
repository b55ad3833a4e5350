/**
 * A quest's target value, item type byte and name string.
 */
final class QuestInfo {
	short target;
	byte itemType;
	String name;
}
