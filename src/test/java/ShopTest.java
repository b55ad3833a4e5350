import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 12: the ship's shop. Buy a sword and potions for gold, sell potions back at half price.
public class ShopTest {

	static final int OK = GameHarness.OK, UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT,
			RIGHT = GameHarness.RIGHT, BACK = GameHarness.SOFT_RIGHT;

	@Test
	public void buyAndSellForGold() {
		ShipSteps.newGameToShip();
		ShipSteps.save().gold = 1000;

		ShipSteps.key(OK, 1); // 商店
		ShipSteps.key(OK, 2); // 购买: the swords tab, first row is the ship's first sword
		// The weapons tab's entry ids are offsets from item id 3000.
		int sword = ShipSteps.ship().session.entryIds[0] + 3000;
		assertEquals(3000, sword);
		ShipSteps.key(OK, 3); // 购买/查看
		ShipSteps.key(OK, 4); // 购买确认
		ShipSteps.key(OK, 20); // "购买了[..]"
		assertEquals(1, ShipSteps.count(sword));
		assertEquals(1000 - 50, ShipSteps.save().gold); // weapon.pak: 50 gold
		ShipSteps.key(OK, 2);

		ShipSteps.key(LEFT, 2); // the items tab (tabs wrap)
		// The items tab's entry ids are offsets from item id 1000.
		int potion = ShipSteps.ship().session.entryIds[0] + 1000;
		assertEquals(1010, potion); // 小型生命药水, 10 gold
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 4); // 选择数量 1
		GameHarness.press(UP); // +5
		// 1 + 5 + 1 = 7 potions.
		GameHarness.press(RIGHT); // +1
		ShipSteps.key(OK, 20);
		assertEquals(7, ShipSteps.count(potion));
		// 950 is what is left after the sword.
		assertEquals(950 - 7 * 10, ShipSteps.save().gold);
		ShipSteps.key(OK, 2);

		ShipSteps.key(BACK, 1);
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 6); // 卖出: the bags
		ShipSteps.key(OK, 7); // bag 0, slot 0
		// Steps through the bag until the cursor is on the potion, at most 20 presses.
		for (int i = 0; i < 20 && ShipSteps.ship().session.selectedItem.id != potion; i++) {
			GameHarness.press(RIGHT);
		}
		ShipSteps.key(OK, 8); // 卖出/查看
		ShipSteps.key(OK, 9); // 选择卖出数量 1
		GameHarness.press(RIGHT);
		// 1 + 1 + 1 = 3 potions to sell.
		GameHarness.press(RIGHT);
		ShipSteps.key(OK, 20); // "卖出[..]3个"
		assertEquals(4, ShipSteps.count(potion));
		// 880 = 950 - 70; half of 3 × 10 is 15 gold.
		assertEquals(880 + 3 * 10 / 2, ShipSteps.save().gold); // sold at half price
		// After the sale the game is still on the ship.
		assertEquals(5, GameHarness.game().gameState);
	}
}
