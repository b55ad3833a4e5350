import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8 and 9: the hero's blows that land one after another count on the HUD's combo counter, and the
// score tally's combo row (hitCount * 30) counts the best run of the area.
public class ComboTest {

	@Test
	public void hitsCountAsComboAndTheBestRunIsTallied() {
		// Entering the area and passing the dialogue come first, so the loop's presses hit
		// monsters and not the text.
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		ComboCounter combo = GameCanvas.instance.ui.effectPool.combo;
		int best = 0;
		boolean shown = false;
		// Hits the nearest monster for at most a minute, and stops early once no monster is left.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			Actor m = StageSteps.nearestMonster();
			if (m == null) {
				break;
			}
			StageSteps.approachAndHit(m);
			// The count is sampled after every hit, so best holds the longest run seen; the tally
			// must equal it.
			best = Math.max(best, combo.count);
			// The counter only counts as shown while active with at least two hits; a single blow
			// does not qualify.
			shown |= combo.active && combo.count >= 2;
		}
		assertTrue("the combo counter shows", shown);
		// OK leaves the stage (state 6). At most ten presses, so a stuck stage fails at the tally
		// wait instead of looping.
		for (int i = 0; i < 10 && GameHarness.game().gameState == 6; i++) {
			GameHarness.press(GameHarness.OK);
		}
		assertTrue("score tally", TitleSteps.waitFor(() -> GameHarness.game().gameState == 1
				&& GameCanvas.instance.stageScene.state.counter.value == 1, 5000));
		assertEquals("the best run is tallied", best, GameHarness.rules().gameState.hitCount);
	}
}
