import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The shop's rules: the ship stocks what the data marks for it (shop flag 1) in five tabs; too little gold
// buys nothing; equipped gear cannot be sold; gear sells one at a time for half its price.
public class ShopRulesTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, RIGHT = GameHarness.RIGHT,
			BACK = GameHarness.SOFT_RIGHT;

	@Test
	public void stockPricesAndSelling() {
		ShipSteps.newGameToShip();
		GameDataLoader data = GameCanvas.instance.dataLoader;
		ShipState session = ShipSteps.ship().session;
		// 30 gold is less than the first sword's 50.
		ShipSteps.save().gold = 30;

		ShipSteps.key(OK, 1);
		ShipSteps.key(OK, 2);
		int[] counts = new int[5];
		for (int tab = 0; tab < 5; tab++) {
			assertEquals(tab, session.tabs[2].value);
			counts[tab] = session.list.count;
			for (int i = 0; i < session.list.count; i++) {
				int idx = session.entryIds[i];
				// Tabs 0-2 list weapons (subEquipments), tab 3 gear (equipments) and tab 4 items;
				// each must carry shop flag 1.
				int shop = tab <= 2 ? data.subEquipments[idx].shop : tab == 3 ? data.equipments[idx].shop : data.getItemShop(idx);
				assertEquals("tab " + tab + " entry " + idx, 1, shop);
			}
			// After the fifth tab RIGHT wraps back to tab 0, where the purchase below starts.
			GameHarness.press(RIGHT);
		}
		// weapon.pak: the ten first weapons, classes 0-4 / 5-8 / 9; equip.pak: three; item.pak: the potions,
		// bag, materials, recipes and books
		assertEquals(5, counts[0]);
		assertEquals(4, counts[1]);
		assertEquals(1, counts[2]);
		assertEquals(3, counts[3]);
		assertTrue(counts[4] > 10);

		// the first sword costs 50: with 30 gold nothing is bought
		assertEquals(0, session.tabs[2].value);
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 4);
		// Sub-state 20 shows the message; nothing is bought and the gold stays at 30.
		ShipSteps.key(OK, 20); // "金币不足"
		assertEquals(0, ShipSteps.count(3000));
		assertEquals(30, ShipSteps.save().gold);
		ShipSteps.key(OK, 2);
		ShipSteps.key(BACK, 1);

		// an equipped sword cannot be sold; unequipped it sells for 25, one at a time
		GameHarness.rules().addItem(3000, 1);
		// Two swords, so one can be sold while the other is worn.
		GameHarness.rules().addItem(3000, 1);
		FlagRecord worn = ShipSteps.find(3000);
		GameCanvas.instance.ui.equip(worn);
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 6);
		// Slot 0 holds the worn sword.
		ShipSteps.key(OK, 7); // slot 0: the equipped one
		assertTrue(session.selectedItem == worn);
		ShipSteps.key(OK, 20); // "装备中的物品不能卖出。"
		ShipSteps.key(OK, 7);
		// RIGHT moves to the second, unworn sword.
		GameHarness.press(RIGHT);
		ShipSteps.key(OK, 8);
		ShipSteps.key(OK, 9);
		// Gear sells one at a time, so RIGHT cannot raise the quantity.
		GameHarness.press(RIGHT); // gear: the quantity stays 1
		assertEquals(1, session.quantity);
		ShipSteps.key(OK, 20);
		assertEquals(1, ShipSteps.count(3000));
		assertTrue(worn.equipped);
		// Half of the sword's 50 is 25; the worn one stays.
		assertEquals(30 + 25, ShipSteps.save().gold);
	}
}
