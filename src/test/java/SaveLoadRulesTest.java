/*
 * Checks the save records by round trip: a SaveGame gets random values through reflection, is
 * saved, is read back the way a continued game reads it, and is saved again so the two records can
 * be compared byte for byte. A second test sets profile fields, saves them, clears them and loads
 * them back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Random;

import org.junit.Test;

// The save rules: GameRules.saveGame writes SaveGame in the order SaveGame.load reads it, then the
// 8,000-byte GameContext block that TitleScreen.startGame copies back; normal games go to IAD2_2, hell
// games to IAD2_1; the profile (IAD2_3) keeps the coins and the normal-clear flag of the hell gate.
public class SaveLoadRulesTest {

	/**
	 * A fixed seed gives the same random values each time the same tests run.
	 */
	static final Random RND = new Random(20260801);

	// every field reachable from o gets a random value
	static void fill(Object o, IdentityHashMap<Object, Object> seen) throws Exception {
		// The identity map stops cycles and keeps an object reached twice from being filled twice.
		if (o == null || seen.containsKey(o)) {
			return;
		}
		seen.put(o, o);
		if (o.getClass().isArray()) {
			// Primitive elements get random values; object elements are filled in turn, and null
			// elements stay null.
			for (int i = 0; i < Array.getLength(o); i++) {
				Class<?> t = o.getClass().getComponentType();
				if (t.isPrimitive()) {
					Array.set(o, i, random(t));
				} else {
					fill(Array.get(o, i), seen);
				}
			}
			return;
		}
		// Only classes in the default package are walked, so library classes such as Object are
		// never touched.
		for (Class<?> c = o.getClass(); c != null && c.getName().indexOf('.') < 0; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				if (f.getType().isPrimitive()) {
					f.set(o, random(f.getType()));
				} else if (f.getType().isArray() || f.getType().getName().indexOf('.') < 0) {
					fill(f.get(o), seen);
				}
			}
		}
	}

	static Object random(Class<?> t) {
		if (t == boolean.class) return Boolean.valueOf(RND.nextBoolean());
		if (t == byte.class) return Byte.valueOf((byte) RND.nextInt());
		if (t == short.class) return Short.valueOf((short) RND.nextInt());
		if (t == int.class) return Integer.valueOf(RND.nextInt());
		if (t == long.class) return Long.valueOf(RND.nextLong());
		if (t == char.class) return Character.valueOf((char) RND.nextInt(0x10000));
		return null;
	}

	@Test
	public void aSaveReadsBackAsTheSameGame() throws Exception {
		GameHarness.toTitle();
		GameRules rules = GameHarness.rules();
		SaveGame before = rules.gameState;
		SaveGame s = new SaveGame();
		fill(s, new IdentityHashMap<Object, Object>());
		// With hellMode false the save goes to record 2, which is why record 1 must still be empty
		// below.
		s.hellMode = false;
		DataBlock block = rules.level.saveBlock;
		assertEquals(8000, block.length);
		RND.nextBytes(block.data);
		// The copy is what the block must hold again once it is zeroed and refilled from the
		// record.
		byte[] blockSaved = block.data.clone();
		try {
			rules.gameState = s;
			rules.saveGame();
			byte[] a = TitleSteps.record(2);
			assertNotNull(a);
			assertNull(TitleSteps.record(1));

			// read back as TitleScreen.startGame(false) reads it
			SaveGame back = new SaveGame();
			int off = back.load(a, 0);
			// load returns the offset just past the SaveGame fields, so exactly 8,000 bytes of
			// block must follow.
			assertEquals(a.length - 8000, off);
			// Zeroing first means a match can only come from the record's bytes.
			java.util.Arrays.fill(block.data, (byte) 0);
			ResourceLoader.copyBytes(a, block.data, off, block.length);
			assertArrayEquals(blockSaved, block.data);
			assertEquals(s.gold, back.gold);
			assertEquals(s.town, back.town);
			assertEquals(s.weaponClass, back.weaponClass);
			assertEquals(s.startTime, back.startTime);
			assertEquals(s.selection.value, back.selection.value);
			assertEquals(s.spawnsGone[9][8][7], back.spawnsGone[9][8][7]);
			assertEquals(s.quests[3].progress, back.quests[3].progress);
			assertEquals(s.bags[2].items[19].id, back.bags[2].items[19].id);
			assertEquals(s.summon.kind, back.summon.kind);

			// every written field came back: the reloaded game saves to the same bytes
			rules.gameState = back;
			rules.saveGame();
			// Any field that is written but not read back would make this second record differ
			// from the first.
			assertArrayEquals(a, TitleSteps.record(2));

			// a hell game has its own record
			back.hellMode = true;
			rules.saveGame();
			assertNotNull(TitleSteps.record(1));
		} finally {
			// Restored so later tests see the harness's own game state.
			rules.gameState = before;
		}
	}

	@Test
	public void theProfileKeepsCoinsAndTheClearFlag() {
		GameHarness.toTitle();
		GameRules rules = GameHarness.rules();
		rules.profile.gems = 123456;
		rules.profile.totalScore = 42;
		rules.profile.isActive = true;
		rules.profile.normalCleared = 1;
		rules.profile.directionY = 5;
		rules.saveProfile();
		// Clearing every field before loadProfile makes each assertion show a stored value rather
		// than a leftover one.
		rules.profile.gems = 0;
		rules.profile.totalScore = 0;
		rules.profile.isActive = false;
		rules.profile.normalCleared = 0;
		rules.profile.directionY = 0;
		rules.loadProfile();
		assertEquals(123456, rules.profile.gems);
		assertEquals(42, rules.profile.totalScore);
		assertEquals(true, rules.profile.isActive);
		assertEquals(1, rules.profile.normalCleared);
		assertEquals(5, rules.profile.directionY);
	}
}
