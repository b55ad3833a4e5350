import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 9: the monsters of the first area beaten, the script's last line ends the area: the score tally
// counts up with OK, the coins of the score are paid, the game is saved, the world map opens with the
// next area open, and the area's kill quest is finished. The game started again continues on the world
// map. The area played again (its script already seen): the door at the right end asks to
// move and moves the hero to the entrance of section 1; that section's exit at the right end ends the area.
public class StageClearTest {

	static void weaken() {
		for (int i = 0; i < 128; i++) {
			Actor t = GameCanvas.instance.entityManager.actors[i];
			// Only attacking, live (paused) actors in state 49 are set to hp 1, so the fight ends
			// quickly.
			if (t.attacking && t.paused && t.state == 49) {
				t.hp = 1;
			}
		}
	}

	static StageScene scene() {
		return GameCanvas.instance.stageScene;
	}

	// OK through the tally until the world map shows
	static void tallyToMap() {
		// Counter 1 is the score tally.
		assertTrue("score tally", TitleSteps.waitFor(() -> GameHarness.game().gameState == 1 && scene().state.counter.value == 1, 5000));
		// The coins held before the tally pays out.
		int coins = GameHarness.rules().profile.gems;
		for (int i = 0; i < 15 && GameHarness.game().gameState != 4; i++) {
			GameHarness.press(GameHarness.OK);
		}
		assertEquals(4, GameHarness.game().gameState);
		// the tally shows each hit taken as -15 where the kept score counts -1
		int misses = GameHarness.rules().gameState.missCount;
		// Integer division drops the remainder: a score of 5600 with 10 misses pays (5600 - 140) /
		// 1000 = 5 coins.
		assertEquals((scene().state.score - misses * 14) / 1000, StageScene.bonusGold);
		assertEquals(coins + StageScene.bonusGold, GameHarness.rules().profile.gems);
	}

	@Test
	public void clearTallySaveAndReplay() {
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		weaken();
		assertTrue("monsters beaten", StageSteps.fight(30000));
		// OK through the script's last line until the script layer (6) ends.
		for (int i = 0; i < 10 && GameHarness.game().gameState == 6; i++) {
			GameHarness.press(GameHarness.OK);
		}
		// the area's kill quest (击败3只怪物) is met by its 3 monsters: the tally's quest row is 1000
		assertTrue("score tally", TitleSteps.waitFor(() -> scene().state.counter.value == 1, 5000));
		QuestSlot quest = GameHarness.rules().gameState.quests[0];
		assertEquals(3, quest.progress);
		assertTrue("quest finished", quest.done);
		assertEquals(1000, GameCanvas.instance.ui.countQuestScore());
		// the area cleared in under 3 minutes: the time row is 500
		SaveGame s = GameHarness.rules().gameState;
		// Example: timer 10, 5 hits, 2 misses gives 1000 + 1400 + 150 - 2 + 500 + 1000 = 4048.
		assertEquals(1000 + s.globalTimer * 140 + s.hitCount * 30 - s.missCount + 500 + 1000, scene().state.score);
		tallyToMap();
		assertTrue("next area open", GameHarness.rules().gameState.openAreas[5][1]);
		// The selection moves on to area 1.
		assertEquals(1, GameHarness.rules().gameState.selection.value);
		assertNotNull("autosave", TitleSteps.record(2));

		// the game ends and is started again with the record store kept: 继续游戏 opens the world map,
		// with the coins of one clear and area 1 open, not cleared
		int coins = GameHarness.rules().profile.gems;
		// The restart keeps the record store, so CONTINUE has a save to read.
		GameHarness.restart();
		TitleSteps.startEntry(TitleSteps.CONTINUE);
		assertTrue("continued on the world map", TitleSteps.waitMapSub(0, 5000));
		assertEquals(coins, GameHarness.rules().profile.gems);
		assertTrue(GameHarness.rules().gameState.openAreas[5][1]);
		assertFalse("area 1 not cleared", GameHarness.rules().gameState.clearedAreas[5][1]);
		assertFalse(GameHarness.rules().gameState.openAreas[5][2]);

		// area 0 again: no script, the exit door at the right end leads to the tally
		TitleSteps.passChapterCard();
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitMapSub(3, 2000));
		// LEFT moves the selection from area 1 back to area 0.
		GameHarness.press(GameHarness.LEFT);
		assertEquals(0, GameHarness.rules().gameState.selection.value);
		GameHarness.press(GameHarness.OK);
		assertTrue("replayed without its script", GameHarness.waitState(1, 5000));
		StageSteps.closeQuestList();
		weaken();
		assertTrue("monsters beaten again", StageSteps.fight(30000));

		// the door at the right end of section 0 (marker 11010 at column 41: to section 1, arriving on its
		// marker 0): stepping on it asks whether to move; yes moves the hero to section 1's entrance
		GameCanvas.instance.keyPressed(GameHarness.RIGHT);
		boolean asked = TitleSteps.waitFor(() -> scene().state.counter.value == 3, 20000);
		GameCanvas.instance.keyReleased(GameHarness.RIGHT);
		assertTrue("the door asks", asked);
		assertEquals(41, scene().state.door.spawnX);
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitFor(() -> GameHarness.game().gameState == 1 && scene().state.counter.value == 0, 5000));
		assertEquals("in section 1", 1, GameHarness.rules().gameState.turn);
		// Tile column 3 is section 1's entrance.
		assertTrue("at its entrance", TitleSteps.waitFor(() -> StageSteps.hero().tileCol == 3, 3000));

		GameCanvas.instance.keyPressed(GameHarness.RIGHT);
		boolean out = TitleSteps.waitFor(() -> scene().state.counter.value == 1, 20000);
		GameCanvas.instance.keyReleased(GameHarness.RIGHT);
		assertTrue("the exit ends the area", out);
		tallyToMap();
	}
}
