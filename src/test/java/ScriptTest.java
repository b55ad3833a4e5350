import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 10: an area's first visit runs its script (/r/scp<town>.pak) in the script layer (state 6): the
// hero's line is typed out, OK shows it whole, # skips the talk; the script then loads the area's
// monsters and waits until they are beaten (command 24) while the hero plays; the area's quest list
// opens and closes with OK.
public class ScriptTest {

	@Test
	public void dialogueSkipAndMonsterWait() {
		StageSteps.enterFirstArea();
		ScriptScene s = StageSteps.script();
		assertEquals(6, GameHarness.game().gameState);
		// Command 20 is a line of dialogue, waiting for the player.
		assertTrue("a line of dialogue", TitleSteps.waitFor(() -> s.state.commandKind == 20 && s.state.waiting, 3000));
		assertEquals("\u706b\u5c71\u5730\u5e26\uff0c\u5c0f\u5fc3\u524d\u8fdb\u3002", s.state.currentText);
		assertEquals(StageSteps.hero(), s.state.currentEntity);
		// No monsters yet; the script loads them later.
		assertEquals(0, StageSteps.monstersLeft());

		// the line is typed out; OK shows it whole, # then skips the talk
		assertTrue(TitleSteps.waitFor(() -> s.state.textDone, 5000));
		// Key 35 is '#'.
		GameHarness.press(35);
		// Command 24 with waiting false: the script now waits on the monsters, not on a key.
		assertTrue("waits for the monsters", TitleSteps.waitFor(() -> s.state.commandKind == 24 && !s.state.waiting, 3000));
		// The first area holds 3 monsters.
		assertEquals(3, StageSteps.monstersLeft());
		assertTrue("the area's quests", TitleSteps.waitFor(() -> StageSteps.c().ui.questBanner.listOpen, 2000));
		StageSteps.closeQuestList();
		assertFalse(StageSteps.c().ui.questBanner.listOpen);

		// the stage runs under the waiting script: the monsters move
		Actor m = StageSteps.nearestMonster();
		int x = m.x;
		// The stage keeps running under the waiting script, so the monster's x must change.
		assertTrue("monsters act", TitleSteps.waitFor(() -> m.x != x, 3000));
	}
}
