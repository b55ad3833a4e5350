import org.microemu.app.Headless;

// Starts the game as cMidlet is started on the phone (MicroEmulator, no window, record stores in
// memory) and drives it with the keys a player presses. One game per test JVM.
final class GameHarness {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/**
	 * Synchronized so only one emulator is ever started. An existing instance is returned at once.
	 */
	static synchronized GameCanvas start() {
		if (GameCanvas.instance == null) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "cMidlet" });
				}
			});
			// Daemon, so the emulator thread never keeps the test JVM alive.
			t.setDaemon(true);
			t.start();
			long end = System.currentTimeMillis() + 30000;
			// Waits for the canvas, its game and isRunning, at most 30 s. On timeout it returns
			// whatever instance exists, possibly null.
			while ((GameCanvas.instance == null || GameCanvas.instance.game == null
					|| !GameCanvas.instance.game.isRunning) && System.currentTimeMillis() < end) {
				sleep(50);
			}
		}
		return GameCanvas.instance;
	}

	static Game game() {
		return GameCanvas.instance.game;
	}

	static GameRules rules() {
		return GameCanvas.instance.rules;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	// one press: down for a few frames, then up
	static void press(int key) {
		// 120 ms down lets the loop see the key held over a few frames. The 180 ms after lets it
		// handle the release before the next press.
		GameCanvas.instance.keyPressed(key);
		sleep(120);
		GameCanvas.instance.keyReleased(key);
		sleep(180);
	}

	static void hold(int key, long ms) {
		GameCanvas.instance.keyPressed(key);
		sleep(ms);
		GameCanvas.instance.keyReleased(key);
		sleep(100);
	}

	static boolean waitState(int state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (game().gameState != state && System.currentTimeMillis() < end) {
			sleep(50);
		}
		// Checked again at the deadline, so a state reached on the last sleep still counts.
		return game().gameState == state;
	}

	// presses key until the top-level state is the one asked for
	static boolean pressUntil(int key, int state, int tries) {
		for (int i = 0; i < tries && game().gameState != state; i++) {
			press(key);
			// The extra 300 ms lets a screen change begin before the next press.
			sleep(300);
		}
		return waitState(state, 1000);
	}

	// from the start: the sound prompt answered "off", the logo played, the title open
	static void toTitle() {
		start();
		// State 0 is the sound prompt, and soft right answers it "off".
		waitState(0, 5000);
		sleep(500);
		press(SOFT_RIGHT);
		if (!waitState(7, 20000)) {
			throw new AssertionError("title did not open, state " + game().gameState);
		}
	}

	// the game ends and is started again by the MIDlet, the record store kept, to the title
	static void restart() {
		cMidlet midlet = cMidlet.getInstance();
		midlet.destroyApp(true);
		// Cleared so the old canvas is not taken for the restarted one.
		GameCanvas.instance = null;
		midlet.startApp();
		toTitle();
	}

	// from the title: a new game, through the chapter card, to the world map
	static void newGame() {
		toTitle();
		// State 4 is the world map. Up to 20 OK presses get past the prompts and the chapter card.
		if (!pressUntil(OK, 4, 20)) {
			throw new AssertionError("world map did not open, state " + game().gameState);
		}
	}
}
