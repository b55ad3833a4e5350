import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

// The rules under stage play: a blow on the hero (GameRules.applyDamage) and experience and levels
// (GameRules.gainExp, expForLevel).
public class CombatRulesTest {

	static GameRules r;

	@BeforeClass
	public static void game() {
		GameHarness.toTitle();
		r = GameHarness.rules();
		r.reset();
	}

	static Actor target(int hp, int state) {
		Actor t = new Actor();
		t.state = 200; // no state handlers: only the rule's numbers
		t.hp = hp;
		t.stateSlot.state = (short) state;
		return t;
	}

	static HitInfo blow(int damage) {
		HitInfo s = new HitInfo();
		GameUi.initStyle(s, 1, damage, true, 0);
		return s;
	}

	@Test
	public void defenceGuardMinimumAndHeavyBlows() {
		r.gameState.level = 10; // defence 10: half of it comes off a normal blow
		int misses = r.gameState.missCount;
		Actor t = target(100, 2);
		assertTrue(r.applyDamage(t, null, blow(20), false));
		// Half of defence 10 comes off: 20 - 5 = 15, so 100 becomes 85.
		assertEquals(85, t.hp);
		assertEquals(misses + 1, r.gameState.missCount);
		assertEquals(6, t.stateSlot.state); // knocked into the hurt state

		t = target(100, 2);
		r.applyDamage(t, null, blow(3), false);
		assertEquals("at least 1", 99, t.hp);

		t = target(100, 2);
		r.applyDamage(t, null, blow(20), true);
		assertEquals("heavy blows ignore defence", 80, t.hp);

		// guarding (state 8) toward the attacker takes a quarter
		t = target(100, 8);
		t.facesRight = true;
		// The attacker at x 100 is to the right of the target facing right, so the guard applies.
		Actor src = target(50, 2);
		src.x = 100;
		r.applyDamage(t, src, blow(45), false);
		// Defence first, then the quarter: 45 - 5 = 40, 40 / 4 = 10, so 100 becomes 90.
		assertEquals(90, t.hp);
		assertEquals(8, t.stateSlot.state);

		// the last hp: the hero dies, and a dead hero takes no more blows
		t = target(5, 2);
		r.applyDamage(t, null, blow(30), false);
		assertEquals(0, t.hp);
		assertEquals(7, t.stateSlot.state);
		assertFalse(r.applyDamage(t, null, blow(30), false));
	}

	@Test
	public void experienceRaisesLevelsAndRefills() {
		r.gameState.level = 1;
		r.gameState.experience = 0;
		assertEquals(100, GameRules.expForLevel(1));
		assertEquals(250, GameRules.expForLevel(2));
		assertFalse(r.gainExp(99));
		assertEquals(1, r.gameState.level);
		int hp1 = r.getMaxHp();
		r.setHp(10);
		r.setMp(0);
		assertTrue(r.gainExp(1));
		assertEquals(2, r.gameState.level);
		// The 100 needed is spent, leaving 0.
		assertEquals(0, r.gameState.experience);
		assertEquals("hp refilled", r.getMaxHp(), r.gameState.health);
		assertEquals("mp refilled", r.getMaxMp(), r.gameState.mana);
		assertEquals("20 hp a level", hp1 + 20, r.getMaxHp());
		// two levels at once, the rest kept
		assertTrue(r.gainExp(250 + 450 + 7));
		assertEquals(4, r.gameState.level);
		assertEquals(7, r.gameState.experience);
		assertFalse(r.gainExp(0));
	}
}
