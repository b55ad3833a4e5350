import static org.junit.Assert.assertEquals;

// Steps on the ship (state 5, ShipScreen, sub-machine 8) and in the in-game menu (state 2, InGameMenu,
// sub-machine 2), read from the screens' own counters.
final class ShipSteps {

	static ShipScreen ship() {
		return GameCanvas.instance.shipScreen;
	}

	static int shipSub() {
		return ship().session.subState.value;
	}

	static int menuSub() {
		return GameCanvas.instance.inGameMenu.state.subState.value;
	}

	static SaveGame save() {
		return GameHarness.rules().gameState;
	}

	static Profile profile() {
		return GameHarness.rules().profile;
	}

	static boolean waitShipSub(int sub, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Polls every 50 ms until the sub-state matches or the time is up; the final check says
		// which happened.
		while (shipSub() != sub && System.currentTimeMillis() < end) {
			GameHarness.sleep(50);
		}
		return shipSub() == sub;
	}

	// one key on the ship, then the sub-state the screen must be in
	static void key(int key, int sub) {
		GameHarness.press(key);
		waitShipSub(sub, 1500);
		assertEquals("ship sub-state after key " + key, sub, shipSub());
	}

	// one key in the in-game menu, then the page the menu must show
	static void menuKey(int key, int sub) {
		GameHarness.press(key);
		long end = System.currentTimeMillis() + 1500;
		while (menuSub() != sub && System.currentTimeMillis() < end) {
			GameHarness.sleep(50);
		}
		assertEquals("menu page after key " + key, sub, menuSub());
	}

	// a new game, the chapter card passed, then '#' on the world map: the ship's first menu
	static void newGameToShip() {
		GameHarness.newGame();
		TitleSteps.passChapterCard();
		// Key 35 is '#'; it is pressed until the game reaches the ship, state 5.
		if (!GameHarness.pressUntil(35, 5, 6)) {
			throw new AssertionError("the ship did not open, state " + GameHarness.game().gameState);
		}
		// The ship's first menu is sub-state 0.
		waitShipSub(0, 2000);
		assertEquals(0, shipSub());
	}

	// the slot of the first bag that holds an item id, or null
	static FlagRecord find(int id) {
		return GameHarness.rules().findItem(id);
	}

	static int count(int id) {
		return GameHarness.rules().countItemById(id);
	}

	// bag 0, slot index of an item id (the bag grid's cursor), -1 when absent
	static int slotOf(int id) {
		ItemBag bag = save().bags[0];
		// Only the bag's used slots, up to size, are searched.
		for (int s = 0; s < bag.size; s++) {
			if (bag.items[s].id == id) {
				return s;
			}
		}
		return -1;
	}

	// empties every bag slot (a new game starts with an empty bag; a stage start adds the starting kit)
	static void emptyBag() {
		for (int b = 0; b < 4; b++) {
			ItemBag bag = save().bags[b];
			// Every slot up to the array's length, not size, in all four bags.
			for (int s = 0; s < bag.items.length; s++) {
				GameRules.removeItem(bag.items[s]);
			}
		}
	}

	// the right soft key in the stage (a tutorial popup or the quest list takes it first): the menu
	static void openMenu() {
		// A tutorial popup or the quest list can take the right soft key first, so it is pressed
		// up to 20 times, 200 ms apart.
		for (int i = 0; i < 20 && GameHarness.game().gameState != 2; i++) {
			GameHarness.press(GameHarness.SOFT_RIGHT);
			GameHarness.sleep(200);
		}
		assertEquals("the in-game menu did not open", 2, GameHarness.game().gameState);
		// The menu opens on page 0.
		assertEquals(0, menuSub());
	}
}
