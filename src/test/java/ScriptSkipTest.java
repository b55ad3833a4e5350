import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 10: area 5-0 cleared, area 5-1 opens with its talk; # during the opening lines skips the talk, not
// the fight: the script stops at its wait for the monsters (command 24), they are on the field and act,
// and the area is not cleared.
public class ScriptSkipTest {

	@Test
	public void skipStopsAtTheFight() {
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		assertTrue("area 5-0 fought through", StageSteps.fight(60000));
		// OK through the script's last lines and the tally until the world map (state 4) shows.
		for (int i = 0; i < 25 && GameHarness.game().gameState != 4; i++) {
			GameHarness.press(GameHarness.OK);
		}
		TitleSteps.passChapterCard();
		StageSteps.openArea(1);

		assertTrue("waits for the monsters", StageSteps.skipTalk());
		// A skip that ran past the wait would show up within this second as a different state or
		// command.
		GameHarness.sleep(1000);
		assertEquals(6, GameHarness.game().gameState);
		assertEquals(24, StageSteps.script().state.commandKind);
		// Area 5-1 holds 4 monsters, all still standing.
		assertEquals(4, StageSteps.monstersLeft());
		// Skipping the talk must not count as clearing the area.
		assertFalse("not cleared", GameHarness.rules().gameState.clearedAreas[5][1]);
		StageSteps.closeQuestList();
		Actor m = StageSteps.nearestMonster();
		int x = m.x;
		assertTrue("monsters act", TitleSteps.waitFor(() -> m.x != x, 3000));
	}
}
