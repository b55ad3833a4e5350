import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 15: the bag on the ship (查看背包). A mastery book is learned, a sword equipped, a potion used and
// put on a shortcut key, a bag item opened into a second bag and wrapped up again, a material moved and dropped.
public class BagTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT,
			RIGHT = GameHarness.RIGHT, BACK = GameHarness.SOFT_RIGHT;

	// bag 0's grid (sub 28): the cursor to a slot
	static void slot(int slot) {
		// At most 20 presses, so a cursor that never reaches the slot fails the assert instead of
		// looping forever.
		for (int i = 0; i < 20 && ShipSteps.ship().session.cursors[28].value != slot; i++) {
			GameHarness.press(RIGHT);
		}
		assertEquals(slot, ShipSteps.ship().session.cursors[28].value);
	}

	// an item's menu: the row asked for, then OK
	static void choose(int sub, int row, int next) {
		// Assumes the menu cursor starts on row 0; the assert catches a wrap or a skipped row.
		for (int i = 0; i < row; i++) {
			GameHarness.press(DOWN);
		}
		assertEquals(row, ShipSteps.ship().session.cursors[sub].value);
		ShipSteps.key(OK, next);
	}

	@Test
	public void bagActions() {
		ShipSteps.newGameToShip();
		GameRules rules = GameHarness.rules();
		SaveGame save = ShipSteps.save();
		rules.addItem(1450, 1); // 剑术专精之书
		rules.addItem(3000, 1); // 剑0: class 剑, mastery level 1, attack 5
		rules.addItem(1010, 3); // 小型生命药水 +50
		rules.addItem(1100, 1); // 小背包: a 10-slot bag
		rules.addItem(1102, 2); // 魔力结晶

		// Two rows down on the ship menu is 查看背包.
		GameHarness.press(DOWN);
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 27); // 查看背包
		ShipSteps.key(OK, 28); // bag 0, slot 0

		// a skill book teaches its sub-weapon mastery
		ShipSteps.key(OK, 32);
		choose(32, 0, 20); // 学习
		assertEquals(1, save.masteries[0].level);
		assertEquals(0, ShipSteps.count(1450));
		ShipSteps.key(OK, 28);

		// the sword can be equipped now
		slot(1);
		FlagRecord sword = ShipSteps.find(3000);
		ShipSteps.key(OK, 33);
		choose(33, 0, 20); // 装备: "装备了[..]"
		assertTrue(sword.equipped);
		assertSame(sword, rules.level.equipped[0]);
		ShipSteps.key(OK, 28);

		// a potion heals
		save.health = 10;
		slot(2);
		ShipSteps.key(OK, 31);
		choose(31, 0, 20); // 使用
		assertEquals(60, save.health);
		assertEquals(2, ShipSteps.count(1010));
		ShipSteps.key(OK, 28);

		// and goes on the '*' shortcut
		ShipSteps.key(OK, 31);
		// Row 3 is 快捷键; key 42 ('*') then binds the potion to shortcut 0.
		choose(31, 3, 38); // 快捷键
		GameHarness.press(42);
		assertEquals(1, save.shortcuts[0].kind);
		assertEquals(1010, save.shortcuts[0].id);
		ShipSteps.key(BACK, 28);

		// the bag item opens a second bag
		slot(3);
		ShipSteps.key(OK, 36);
		choose(36, 0, 28); // 打开
		assertTrue(save.bags[1].inUse);
		assertEquals(10, save.bags[1].size);
		assertEquals(0, ShipSteps.count(1100));

		// the material moves into the freed slot, then is dropped
		slot(4);
		ShipSteps.key(OK, 34);
		choose(34, 0, 28); // 移动
		// LEFT from slot 4 lands on slot 3, freed when the bag item was opened.
		GameHarness.press(LEFT);
		GameHarness.press(OK);
		assertFalse(ShipSteps.ship().session.moving);
		assertEquals(3, ShipSteps.slotOf(1102));
		// An emptied slot has an id of 0 or below.
		assertTrue(save.bags[0].items[4].id <= 0);
		ShipSteps.key(OK, 34);
		choose(34, 2, 30); // 丢弃: "要丢弃..吗？" (否 chosen first)
		// LEFT moves off 否, so the OK drops the material.
		GameHarness.press(LEFT);
		ShipSteps.key(OK, 28);
		assertEquals(0, ShipSteps.count(1102));

		// the empty second bag is wrapped up again into its bag item
		ShipSteps.key(BACK, 27);
		GameHarness.press(DOWN);
		assertEquals(1, ShipSteps.ship().session.cursors[27].value);
		ShipSteps.key(OK, 37); // 解除包裹
		ShipSteps.key(OK, 27);
		assertFalse(save.bags[1].inUse);
		assertEquals(1, ShipSteps.count(1100));
		ShipSteps.key(BACK, 0);
	}
}
