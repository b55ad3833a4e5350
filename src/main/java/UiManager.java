// The name some files use for the static helpers of GameScreen2.
final class UiManager {

	static void moveSelection(Counter2 index, int count, boolean forward) {
		GameScreen2.cycleIndex(index, count, forward);
	}

	static void resetActor(GameData unit) {
		GameScreen2.clearChannel(unit);
	}

	static void setButtonSize(NamedCount button, int width, int height) {
		GameScreen2.initButton(button, width, height);
	}

	static void setButtonSizes(NamedCount[] buttons, int width, int height) {
		GameScreen2.initButtons(buttons, width, height);
	}

	static void setupList(Header list, int visible, int count, boolean wrap) {
		GameScreen2.initList(list, visible, count, wrap);
	}

	static void setupScrollBar(PlayerStats bar, int total, int width, int height, boolean wrap) {
		GameScreen2.initScrollBar(bar, total, width, height, wrap);
	}
}
