import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: a monster touching the hero does not hit him on every frame: after a hurt he has a short time
// in which blows miss him, so standing among the first area's monsters costs hp at a rate a player can
// fight through, and walking up and pressing OK clears the area.
public class HurtGraceTest {

	@Test
	public void heroSurvivesTheFirstArea() {
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		SaveGame s = GameHarness.rules().gameState;
		Actor h = StageSteps.hero(), m = StageSteps.nearestMonster();
		// Walks toward the monster's centre until the first hurt (missCount counts them), for at
		// most 20 s.
		for (long end = System.currentTimeMillis() + 20000; s.missCount == 0 && System.currentTimeMillis() < end;) {
			GameHarness.press((m.x + m.boxWidth / 2) > (h.x + h.boxWidth / 2) ? GameHarness.RIGHT : GameHarness.LEFT);
		}
		assertTrue("hit by the monster", s.missCount > 0);

		// standing still beside it for five seconds
		int hurts = s.missCount;
		GameHarness.sleep(5000);
		hurts = s.missCount - hurts;
		// Ten hurts in five idle seconds is at most one per half second.
		assertTrue("hurt " + hurts + " times in 5 s", hurts <= 10);

		assertTrue("area fought through", StageSteps.fight(60000));
		// The hero survived: not on the death screen (state 9) and hp above zero.
		assertTrue(GameHarness.game().gameState != 9 && s.health > 0);
	}
}
