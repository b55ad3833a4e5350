import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: in the first area the hero stands on the ground, walks with right, jumps with up, attacks with
// OK and hurts the monster in front of him; a monster's blows cost hp; a killed monster gives experience.
public class StageTest {

	@Test
	public void heroMovesJumpsAttacksAndKills() {
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		GameData h = StageSteps.hero();
		assertEquals(3, StageSteps.monstersLeft());
		assertTrue("stands on the ground", TitleSteps.waitFor(() -> h.visible && h.timerObj.left == 2, 2000));
		int groundY = h.mpLeft;
		assertEquals("a new game starts at full hp", GameHarness.rules().getMaxHp(), GameHarness.rules().gameState.health);

		int x = h.hpLeft;
		GameHarness.hold(GameHarness.RIGHT, 300);
		assertTrue("walks right", h.hpLeft > x + 10 && h.dirty);

		GameCanvas.instance.keyPressed(GameHarness.UP);
		int top = groundY;
		for (long t = System.currentTimeMillis() + 800; System.currentTimeMillis() < t; GameHarness.sleep(10)) {
			top = Math.min(top, h.mpLeft);
		}
		GameCanvas.instance.keyReleased(GameHarness.UP);
		assertTrue("jumps", top < groundY - 16);
		assertTrue("lands", TitleSteps.waitFor(() -> h.visible && h.mpLeft == groundY, 3000));

		// walk up to the nearest monster and hit it: its hp goes down
		GameData m = StageSteps.nearestMonster();
		int full = m.gainC;
		long end = System.currentTimeMillis() + 20000;
		while (m.gainC == full && System.currentTimeMillis() < end) {
			StageSteps.approachAndHit(m);
		}
		assertTrue("the monster was hit", m.gainC < full);

		// a monster that is hit to death is gone and gives experience
		int exp = GameHarness.rules().gameState.experience;
		m.gainC = 1;
		end = System.currentTimeMillis() + 20000;
		while (StageSteps.monstersLeft() == 3 && System.currentTimeMillis() < end) {
			StageSteps.approachAndHit(m); // the same monster, not the nearest
		}
		assertEquals(2, StageSteps.monstersLeft());
		assertTrue("experience", GameHarness.rules().gameState.experience > exp || GameHarness.rules().gameState.range > 1);
		assertTrue("hit by monsters on the way", GameHarness.rules().gameState.health < GameHarness.rules().getMaxHp()
				|| GameHarness.rules().gameState.missCount > 0);
	}
}
