// The name CommandDispatcher uses for the static helpers of GameScreen2; those it shares with
// CraftScreen's name, Painter, come from there.
final class UiManager extends Painter {

	static void moveSelection(Counter2 index, int count, boolean forward) {
		GameScreen2.cycleIndex(index, count, forward);
	}

	static void resetActor(GameData unit) {
		GameScreen2.clearChannel(unit);
	}
}
