import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 11: the hero's hp runs out under the monsters' blows: he dies and the death screen (state 9)
// opens. OK shows its menu: the revive stone (item 1370) brings him back with full hp; without a stone,
// 100 game coins do; "game over" goes to the title.
public class DeathTest {

	/**
	 * The death screen's sub-state: 1 is its menu, 2 revived, 3 the coin offer, and 7 and 8 the
	 * paying steps this test walks.
	 */
	static int sub() {
		return GameCanvas.instance.deathScreen.state.slot.value;
	}

	// hp 1, walk into the monsters until the death screen shows its menu
	static void die() {
		// With hp 1 the first blow that lands kills the hero.
		GameHarness.rules().setHp(1);
		for (int i = 0; i < 80 && GameHarness.game().gameState != 9; i++) {
			Actor m = StageSteps.nearestMonster();
			// Walks toward the nearest monster, or right when none is left, for at most 80
			// presses.
			GameHarness.press(m != null && m.x < StageSteps.hero().x ? GameHarness.LEFT : GameHarness.RIGHT);
		}
		assertEquals("death screen", 9, GameHarness.game().gameState);
		// The hero lies in state 7 while dead; revived() waits for him to be back in state 2.
		assertEquals(7, StageSteps.hero().stateSlot.state);
		for (int i = 0; i < 20 && sub() != 1; i++) {
			GameHarness.press(GameHarness.OK);
		}
		assertEquals("death menu", 1, sub());
	}

	static void revived() {
		assertTrue("back in the stage", TitleSteps.waitFor(() -> GameHarness.game().gameState == 6, 3000));
		// Revival restores hp to the full maximum, not just above zero.
		assertEquals(GameHarness.rules().getMaxHp(), GameHarness.rules().gameState.health);
		assertTrue("stands again", TitleSteps.waitFor(() -> StageSteps.hero().stateSlot.state == 2, 3000));
	}

	@Test
	public void stoneCoinsAndGameOver() {
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		// Exactly one stone is wanted: a second would still be found after the first revival.
		if (GameHarness.rules().findItem(1370) == null) {
			GameHarness.rules().addItem(1370, 1);
		}

		// the stone
		die();
		GameHarness.press(GameHarness.OK);
		assertEquals("revived by the stone", 2, sub());
		GameHarness.press(GameHarness.OK);
		revived();
		assertNull("the stone is used up", GameHarness.rules().findItem(1370));

		// no stone: 100 game coins
		die();
		GameHarness.press(GameHarness.OK);
		assertEquals("no stone: pay coins?", 3, sub());
		GameHarness.press(GameHarness.OK);
		// Below 100 coins, OK leaves the offer open.
		assertEquals("too few coins", 3, sub());
		// 130 - 100 leaves the 30 checked below.
		GameHarness.rules().profile.gems = 130;
		GameHarness.press(GameHarness.OK);
		assertEquals(7, sub());
		GameHarness.press(GameHarness.OK);
		assertEquals(8, sub());
		assertEquals(30, GameHarness.rules().profile.gems);
		GameHarness.press(GameHarness.OK);
		assertEquals(2, sub());
		GameHarness.press(GameHarness.OK);
		revived();

		// game over
		die();
		// Game over is the entry below the revive choice.
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.OK);
		assertTrue("title", GameHarness.waitState(7, 5000));
	}
}
