import javax.microedition.rms.RecordStore;

// Steps on the title (state 7, sub-machine 6) and the world map (state 4, sub-machine 9), read from
// the screens' own counters.
final class TitleSteps {

	// entries of the title menu (sub 1), in the order of TitleScreen/CommandDispatcher
	static final int START = 0, MORE_GAMES = 1, SETTINGS = 2, HELP = 3, ABOUT = 4, EXIT = 5;
	// entries of the start menu (sub 2)
	static final int CONTINUE = 0, NEW = 1, HELL = 2;

	static TitleScreen title() {
		return GameCanvas.instance.titleScreen;
	}

	static int titleSub() {
		return title().state.subState.value;
	}

	static WorldMapScreen map() {
		return GameCanvas.instance.worldMapScreen;
	}

	static int mapSub() {
		return map().state.subState.value;
	}

	interface Check {
		boolean ok();
	}

	// waits up to ms for a condition the game sets on one of its next frames
	static boolean waitFor(Check c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.ok() && System.currentTimeMillis() < end) {
			GameHarness.sleep(30);
		}
		// Checked once more after the deadline, so a condition set on the last frame still counts.
		return c.ok();
	}

	interface Value {
		int get() throws Exception;
	}

	// the value the game shows once it has handled the last key (up to a second)
	static void expect(int want, Value v) throws Exception {
		long end = System.currentTimeMillis() + 1000;
		while (v.get() != want && System.currentTimeMillis() < end) {
			GameHarness.sleep(30);
		}
		// On timeout the assertion reports the last value read.
		org.junit.Assert.assertEquals(want, v.get());
	}

	static boolean waitTitleSub(int sub, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (titleSub() != sub && System.currentTimeMillis() < end) {
			GameHarness.sleep(50);
		}
		return titleSub() == sub;
	}

	static boolean waitMapSub(int sub, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Both must hold: the map's sub-state is only read as valid while the game state is 4.
		while ((GameHarness.game().gameState != 4 || mapSub() != sub) && System.currentTimeMillis() < end) {
			GameHarness.sleep(50);
		}
		return GameHarness.game().gameState == 4 && mapSub() == sub;
	}

	// from the title's first screen, OK: the menu (sub 1); a key pressed while the title is still
	// changing screens is dropped, so it is pressed again
	static boolean openMenu() {
		for (int i = 0; i < 4 && titleSub() == 0; i++) {
			GameHarness.press(GameHarness.OK);
			waitTitleSub(1, 1500);
		}
		return titleSub() == 1;
	}

	// from the title's first screen or its menu: opens the menu entry asked for (left/right move)
	static void menuEntry(int entry) {
		openMenu();
		// At most six presses, one lap of the menu, so an entry that is never reached cannot loop
		// forever.
		for (int i = 0; i < 6 && title().state.cursors[1].value != entry; i++) {
			final int was = title().state.cursors[1].value;
			GameHarness.press(GameHarness.RIGHT);
			// Wait for the cursor to move before the next press, since a press during a screen
			// change is dropped.
			waitFor(() -> title().state.cursors[1].value != was, 1000);
		}
		GameHarness.press(GameHarness.OK);
	}

	// from the title menu: Start, then the start-menu entry asked for (up/down move)
	static void startEntry(int entry) {
		menuEntry(START);
		// OK is pressed again while the start menu has not shown, for the same dropped-key reason.
		for (int i = 0; i < 3 && !waitTitleSub(2, 1500); i++) {
			GameHarness.press(GameHarness.OK);
		}
		GameHarness.sleep(200);
		for (int i = 0; i < 3 && title().state.cursors[2].value != entry; i++) {
			final int was = title().state.cursors[2].value;
			GameHarness.press(GameHarness.DOWN);
			waitFor(() -> title().state.cursors[2].value != was, 1000);
		}
		// Stops as soon as either the title leaves sub 2 or the game leaves state 7.
		for (int i = 0; i < 3 && titleSub() == 2 && GameHarness.game().gameState == 7; i++) {
			GameHarness.press(GameHarness.OK);
			waitFor(() -> titleSub() != 2 || GameHarness.game().gameState != 7, 1500);
		}
	}

	// on the world map after a new game: the chapter card is passed with OK
	static void passChapterCard() {
		// At most 20 presses, 200 ms apart.
		for (int i = 0; i < 20 && mapSub() == 5; i++) {
			GameHarness.press(GameHarness.OK);
			GameHarness.sleep(200);
		}
		if (!waitMapSub(0, 3000)) {
			throw new AssertionError("world map did not show its places, sub " + mapSub());
		}
	}

	// world-map menu (-7), row 0..3: save, help, settings, main menu
	static void mapMenu(int row) {
		GameHarness.press(GameHarness.SOFT_RIGHT);
		waitMapSub(6, 2000);
		for (int i = 0; i < 4 && map().state.menuSelect.value != row; i++) {
			final int was = map().state.menuSelect.value;
			GameHarness.press(GameHarness.DOWN);
			waitFor(() -> map().state.menuSelect.value != was, 1000);
		}
		GameHarness.press(GameHarness.OK);
	}

	// the bytes of record store IAD2_<id> (after the 8-byte time stamp), or null
	static byte[] record(int id) {
		try {
			// false does not create the store, so a missing store throws and null is returned.
			RecordStore rs = RecordStore.openRecordStore("IAD2_" + id, false);
			byte[] b = rs.getRecord(1);
			rs.closeRecordStore();
			// A record shorter than the 8-byte stamp gives a negative size, which is caught and
			// returns null.
			byte[] d = new byte[b.length - 8];
			System.arraycopy(b, 8, d, 0, d.length);
			return d;
		} catch (Exception e) {
			return null;
		}
	}
}
