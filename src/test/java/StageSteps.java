// Steps in a stage (state 1, the script layer 6 on top): entering the first area from the world map,
// passing the script's dialogue, fighting the monsters the way a player does (walk up, press OK).
final class StageSteps {

	static GameCanvas c() {
		return GameCanvas.instance;
	}

	static Actor hero() {
		return c().rules.level.player;
	}

	static ScriptScene script() {
		return c().scriptScene;
	}

	// the monsters left, as the script's "remaining monsters" command counts them
	static int monstersLeft() {
		int n = 0;
		Actor h = hero();
		for (int i = 0; i < 128; i++) {
			Actor t = c().entityManager.actors[i];
			// Counts monsters on the ground that can collide with the hero; with no hero the count
			// is 0.
			if (t.attacking && t.onGround && h != null && c().entityManager.canCollide(h, t)) {
				n++;
			}
		}
		return n;
	}

	static Actor nearestMonster() {
		Actor h = hero(), best = null;
		for (int i = 0; i < 128; i++) {
			Actor t = c().entityManager.actors[i];
			// Paused marks a live monster; the nearest one is measured by x alone.
			if (t.attacking && t.paused && c().entityManager.canCollide(h, t)
					&& (best == null || Math.abs(t.x - h.x) < Math.abs(best.x - h.x))) {
				best = t;
			}
		}
		return best;
	}

	// new game, world map place 5 area 0, OK: the stage opens with its script
	static void enterFirstArea() {
		GameHarness.newGame();
		TitleSteps.passChapterCard();
		// A pause after the card, so the first OK is not lost in the screen change.
		GameHarness.sleep(600);
		// OK opens the place's areas, OK again starts area 0; a key dropped in a screen change is pressed again
		for (int i = 0; i < 6 && GameHarness.game().gameState == 4; i++) {
			GameHarness.press(GameHarness.OK);
			GameHarness.sleep(500);
		}
		// Either the script layer (6) or the stage (1) counts as entered.
		if (!TitleSteps.waitFor(() -> GameHarness.game().gameState == 6 || GameHarness.game().gameState == 1, 5000)) {
			throw new AssertionError("no stage, state " + GameHarness.game().gameState);
		}
	}

	// new game with area 1 of place 5 open (as after clearing area 0): area 1 opens with its script
	static void enterSecondArea() {
		GameHarness.newGame();
		GameHarness.rules().gameState.openAreas[5][1] = true;
		TitleSteps.passChapterCard();
		openArea(1);
	}

	// on the world map's places: OK opens the place's area pick, right moves it to the area, OK: the
	// area opens with its script
	static void openArea(int area) {
		GameHarness.press(GameHarness.OK);
		if (!TitleSteps.waitMapSub(3, 2000)) {
			throw new AssertionError("no area pick, sub " + TitleSteps.mapSub());
		}
		// At most 3 RIGHTs; none if the selection is already on the area.
		for (int i = 0; i < 3 && GameHarness.rules().gameState.selection.value != area; i++) {
			GameHarness.press(GameHarness.RIGHT);
		}
		GameHarness.press(GameHarness.OK);
		if (!TitleSteps.waitFor(() -> GameHarness.game().gameState == 6, 5000)) {
			throw new AssertionError("no stage, state " + GameHarness.game().gameState);
		}
	}

	// # once the area's first line is shown whole: the talk is skipped up to the wait for the monsters
	static boolean skipTalk() {
		// '#' is pressed only once the line is shown whole; this wait's result is not checked, the
		// next wait decides.
		TitleSteps.waitFor(() -> script().state.commandKind == 20 && script().state.waiting && script().state.textDone, 5000);
		GameHarness.press(35);
		return TitleSteps.waitFor(() -> script().state.commandKind == 24 && !script().state.waiting, 3000);
	}

	// OK through the script's lines and the area's quest list until the script waits for the monsters
	// (command 24)
	static void passDialogue(int wantAction) {
		// Done when the script layer runs command wantAction, is not waiting for a key and the
		// quest list is closed; at most 20 OKs.
		for (int i = 0; i < 20 && !(GameHarness.game().gameState == 6 && script().state.commandKind == wantAction
				&& !script().state.waiting && !c().ui.questBanner.listOpen); i++) {
			GameHarness.press(GameHarness.OK);
			GameHarness.sleep(200);
		}
	}

	// the area's quest list, shown on entry, closes with OK (the first press shows all its text)
	static void closeQuestList() {
		TitleSteps.waitFor(() -> c().ui.questBanner.listOpen, 1500);
		// Up to 6 presses: the first shows the whole text, a later one closes the list.
		for (int i = 0; i < 6 && c().ui.questBanner.listOpen; i++) {
			GameHarness.press(GameHarness.OK);
		}
	}

	// walks to the nearest monster and hits it, until none is left or time is up
	static boolean fight(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Actor m = nearestMonster();
			if (m == null) {
				return true;
			}
			// State 9 ends the fight as a failure.
			if (GameHarness.game().gameState == 9) {
				return false;
			}
			approachAndHit(m);
		}
		// When time runs out, the fight counts as won only if no monster is left.
		return nearestMonster() == null;
	}

	// one step towards a monster, or a blow when it is in front of the hero and within reach
	static void approachAndHit(Actor m) {
		Actor h = hero();
		// dx compares the box centres: a monster at x 100 and a hero at 50, both 20 wide, give 110
		// - 60 = 50, beyond the reach of 40.
		int dx = (m.x + m.boxWidth / 2) - (h.x + h.boxWidth / 2);
		// The hero only hits within 40 and when facing the monster; otherwise it steps toward it.
		if (Math.abs(dx) > 40 || (dx > 0) != h.facesRight) {
			GameHarness.press(dx > 0 ? GameHarness.RIGHT : GameHarness.LEFT);
		} else {
			GameHarness.press(GameHarness.OK);
		}
	}
}
