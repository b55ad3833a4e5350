// The name some files use for the static helpers of GameScreen2.
class Painter {

	static boolean isConsumable(int id) {
		return GameScreen2.isItemId(id);
	}

	static boolean isEquipment(int id) {
		return GameScreen2.isEquipId(id);
	}

	static boolean isWeapon(int id) {
		return GameScreen2.isWeaponId(id);
	}

	static int previousState(int group, Counter slot) {
		return GameScreen2.previousState(group, slot);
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

	static void moveCursor(Counter2 index, int count, boolean forward) {
		GameScreen2.cycleIndex(index, count, forward);
	}
}
