import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 8: in the first area the hero stands on the ground, walks with right, jumps with up, attacks with
// OK and hurts the monster in front of him; a monster's blows cost hp; a killed monster gives experience.
public class StageTest {

	@Test
	public void heroMovesJumpsAttacksAndKills() {
		// The area list, the dialogue and three monsters must all be set up before the hero's
		// state can be read.
		StageSteps.enterFirstArea();
		StageSteps.passDialogue(24);
		Actor h = StageSteps.hero();
		assertEquals(3, StageSteps.monstersLeft());
		assertTrue("stands on the ground", TitleSteps.waitFor(() -> h.onGround && h.stateSlot.state == 2, 2000));
		// Both the jump and the landing are measured against this settled y.
		int groundY = h.y;
		assertEquals("a new game starts at full hp", GameHarness.rules().getMaxHp(), GameHarness.rules().gameState.health);

		int x = h.x;
		GameHarness.hold(GameHarness.RIGHT, 300);
		assertTrue("walks right", h.x > x + 10 && h.facesRight);

		GameCanvas.instance.keyPressed(GameHarness.UP);
		int top = groundY;
		// Smaller y is higher, so the minimum sampled every 10 ms while UP is held is the top of
		// the jump.
		for (long t = System.currentTimeMillis() + 800; System.currentTimeMillis() < t; GameHarness.sleep(10)) {
			top = Math.min(top, h.y);
		}
		GameCanvas.instance.keyReleased(GameHarness.UP);
		assertTrue("jumps", top < groundY - 16);
		assertTrue("lands", TitleSteps.waitFor(() -> h.onGround && h.y == groundY, 3000));

		// walk up to the nearest monster and hit it: its hp goes down
		Actor m = StageSteps.nearestMonster();
		int full = m.hp;
		long end = System.currentTimeMillis() + 20000;
		while (m.hp == full && System.currentTimeMillis() < end) {
			StageSteps.approachAndHit(m);
		}
		assertTrue("the monster was hit", m.hp < full);

		// a monster that is hit to death is gone and gives experience
		int exp = GameHarness.rules().gameState.experience;
		// With hp at 1 the next blow that lands kills it. The loop counts on no other monster
		// having died yet, so 3 still means none.
		m.hp = 1;
		end = System.currentTimeMillis() + 20000;
		while (StageSteps.monstersLeft() == 3 && System.currentTimeMillis() < end) {
			StageSteps.approachAndHit(m); // the same monster, not the nearest
		}
		assertEquals(2, StageSteps.monstersLeft());
		// Either passes, since after a level-up the experience figure need not be above its old
		// value.
		assertTrue("experience", GameHarness.rules().gameState.experience > exp || GameHarness.rules().gameState.level > 1);
		assertTrue("hit by monsters on the way", GameHarness.rules().gameState.health < GameHarness.rules().getMaxHp()
				|| GameHarness.rules().gameState.missCount > 0);

		// a shard moved by the blocking check with nothing below it falls (EntityManager.moveAndCheckBlocked)
		EntityManager e = GameCanvas.instance.entityManager;
		Actor a = new Actor();
		a.boxWidth = 6;
		a.boxHeight = 6;
		a.selected = true;
		a.gravity = 10;
		// 80 above the ground line, so three moves still leave the shard in the air.
		e.setPosition(a, h.x, groundY - 80);
		int y = a.y;
		for (int i = 0; i < 3; i++) {
			e.moveAndCheckBlocked(a);
		}
		assertTrue("falls from " + y + ", at " + a.y, a.y > y);

		// a barrier (object kind 28) makes its map cell solid; when the hero is reset the cell is given back
		HeroBehavior s = GameHarness.rules().heroBehavior;
		Actor o = new Actor();
		o.state = 28;
		s.enterType28State0(o);
		MapCell cell = s.barrierCell.cell;
		// The code the cell had before the barrier set it to 1; reset must restore exactly this.
		int code = s.barrierCell.source;
		assertEquals(1, cell.code);
		s.reset();
		assertEquals("the cell's code is given back", code, cell.code);

		// a split (kind 58) and a summon (kind 63) that end while every entity slot is taken spawn nothing
		// and go on (run between two frames, every free slot held meanwhile)
		EntityBehavior b = GameCanvas.instance.entityBehavior;
		Actor split = new Actor(), caster = new Actor();
		// One-element arrays let the runnable on the display thread hand its results back to the
		// test.
		Throwable[] thrown = new Throwable[1];
		boolean[] done = new boolean[1];
		// Slots are taken, used and given back within one callSerially run, so no frame runs in
		// between. The test thread only waits on done.
		javax.microedition.lcdui.Display.getDisplay(cMidlet.getInstance()).callSerially(() -> {
			java.util.List<Actor> held = new java.util.ArrayList<>();
			for (Actor t : e.actors) {
				if (!t.attacking) {
					t.attacking = true;
					held.add(t);
				}
			}
			try {
				for (Actor u : new Actor[] { split, caster }) {
					u.state = 200; // no state handlers
					u.typeIndex = m.typeIndex;
					u.x = -1000;
					u.attacking = true;
					u.anim.action = 4;
					u.anim.frame = 100; // past the animation's end
					u.anim.nextAction = -1;
				}
				b.updateType58State5(split);
				b.updateType63State7(caster);
			} catch (Throwable t) {
				thrown[0] = t;
			}
			for (Actor t : held) {
				t.attacking = false;
			}
			done[0] = true;
		});
		assertTrue(TitleSteps.waitFor(() -> done[0], 3000));
		if (thrown[0] != null) {
			throw new AssertionError("with no free slot", thrown[0]);
		}
		assertTrue("the split is gone", !split.attacking);
		assertEquals("the summon ends", 4, caster.stateSlot.state);
		assertEquals(0, b.summoner.summonCount);
	}
}
