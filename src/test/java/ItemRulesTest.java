import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

// The item and bag rules the shop, crafting and the bag rest on (GameRules, GameUi.equip).
public class ItemRulesTest {

	static int stat(GameRules rules, String getter) throws Exception {
		// The stat getters are not public, so they are called by reflection.
		Method m = GameRules.class.getDeclaredMethod(getter);
		m.setAccessible(true);
		return ((Integer) m.invoke(rules)).intValue();
	}

	@Test
	public void bagAndEquipmentRules() throws Exception {
		GameHarness.newGame();
		GameRules rules = GameHarness.rules();
		GameUi ui = GameCanvas.instance.ui;
		SaveGame save = ShipSteps.save();
		// An empty bag makes the slots predictable: the 1101 stacks land in slots 0 and 1.
		ShipSteps.emptyBag();

		// items (1000-1999) stack up to 99, the rest goes to another slot; gear takes a slot each
		rules.addItem(1101, 60);
		// 60 + 60 passes the stack limit of 99, so a second slot is used.
		rules.addItem(1101, 60);
		assertEquals(120, rules.countItemById(1101));
		for (int s = 0; s < save.bags[0].size; s++) {
			assertTrue(save.bags[0].items[s].count <= 99);
		}
		FlagRecord a = rules.addItem(3000, 1);
		FlagRecord b = rules.addItem(3000, 1);
		assertTrue(a != b);
		assertEquals(2, rules.countItemById(3000));

		// moving onto the same item merges, onto another swaps; equipped items stay put
		FlagRecord first = save.bags[0].items[0];
		FlagRecord second = save.bags[0].items[1];
		assertEquals(1101, second.id);
		// A merge fills the target to 99 and leaves the rest, 120 - 99 = 21, in the source.
		assertTrue(rules.moveItem(second, first));
		assertEquals(99, first.count);
		assertEquals(21, second.count);
		// Different ids swap: the weapon goes to slot 0 and the 99 stack to a's slot.
		assertTrue(rules.moveItem(a, first));
		assertEquals(3000, first.id);
		assertEquals(1101, a.id);
		assertEquals(99, a.count);
		ui.equip(first);
		// An equipped item cannot be moved, so moveItem returns false.
		assertFalse(rules.moveItem(first, save.bags[0].items[10]));
		assertEquals(3000, first.id);

		// the equipped weapon adds its own attack (weapon.pak: 剑0 attack 5), the armour its defence,
		// the same figures its item page shows
		int base = 8 + save.level * 2;
		assertEquals(base + GameCanvas.instance.dataLoader.getWeaponAttack(0), stat(rules, "getAttack"));
		assertEquals(base + 5, stat(rules, "getAttack"));
		int defence = stat(rules, "getDefence");
		FlagRecord armour = rules.addItem(2001, 1);
		ui.equip(armour);
		// Armour 2001 is checked against equip-defence entry 1.
		assertEquals(defence + GameCanvas.instance.dataLoader.getEquipDefense(1), stat(rules, "getDefence"));
		ui.unequip(first);
		// Unequipping the weapon drops attack back to the base.
		assertEquals(base, stat(rules, "getAttack"));

		// a full bag takes nothing more
		while (rules.emptySlot() != null) {
			assertNotNull(rules.addItem(2002, 1));
		}
		// A full bag returns null and nothing is counted.
		assertNull(rules.addItem(2003, 1));
		assertEquals(0, rules.countItemById(2003));
	}
}
