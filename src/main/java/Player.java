// The name some files use for the static helpers of GameRules.
final class Player {

	static void removeItem(FlagRecord item) {
		GameRules.removeItem(item);
	}
}
