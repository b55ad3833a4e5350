import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 10: # during an area's opening lines skips the talk, not the fight: in area 5-1 the script stops
// at its wait for the monsters (command 24), they are on the field and act, and the area is not
// cleared.
public class ScriptSkipTest {

	@Test
	public void skipStopsAtTheFight() {
		StageSteps.enterSecondArea();
		assertTrue("waits for the monsters", StageSteps.skipTalk());
		GameHarness.sleep(1000);
		assertEquals(6, GameHarness.game().gameState);
		assertEquals(24, StageSteps.script().state.actionValue);
		assertEquals(4, StageSteps.monstersLeft());
		assertFalse("not cleared", GameHarness.rules().gameState.cleared[5][2]);
		StageSteps.closeQuestList();
		GameData m = StageSteps.nearestMonster();
		int x = m.hpLeft;
		assertTrue("monsters act", TitleSteps.waitFor(() -> m.hpLeft != x, 3000));
	}
}
