import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

// Job 14: crafting on the ship. Recipes are learned from the bag, the three materials are put in, then a
// normal craft (the recipe's success rate) or an advanced craft (300 game coins, always succeeds).
public class CraftTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, RIGHT = GameHarness.RIGHT,
			BACK = GameHarness.SOFT_RIGHT;

	// on the recipe page (sub 14): the material slot 0..2, or 3 for "开始制造"
	static void row(int row) {
		// Four DOWN presses cover rows 0..3. The assert fails if the cursor never reaches the row.
		for (int i = 0; i < 4 && ShipSteps.ship().session.cursors[14].value != row; i++) {
			GameHarness.press(DOWN);
		}
		assertEquals(row, ShipSteps.ship().session.cursors[14].value);
	}

	// the material slot's bag picker: the bag slot holding the item, OK puts one in
	static void material(int row, int id) {
		row(row);
		ShipSteps.key(OK, 6);
		ShipSteps.key(OK, 7);
		// RIGHT steps through the bag slots, at most 20, until the selected item has the id asked
		// for.
		for (int i = 0; i < 20 && ShipSteps.ship().session.selectedItem.id != id; i++) {
			GameHarness.press(RIGHT);
		}
		ShipSteps.key(OK, 14);
		assertEquals(id, ShipSteps.ship().session.materials[row].id);
	}

	// 合成 -> 查看背包: the recipe item in the bag is learned
	static void learn(int recipe) {
		ShipSteps.key(OK, 6);
		ShipSteps.key(OK, 7);
		for (int i = 0; i < 20 && ShipSteps.ship().session.selectedItem.id != recipe; i++) {
			GameHarness.press(RIGHT);
		}
		// OK on a recipe in the bag learns it and uses it up, so its count below is 0.
		ShipSteps.key(OK, 20); // "进入了成就菜单，可以合成物品。"
		ShipSteps.key(OK, 7);
		// Two soft-right presses back out to the crafting menu (sub 11), where open() and the next
		// learn start.
		ShipSteps.key(BACK, 6);
		ShipSteps.key(BACK, 11);
		assertEquals(0, ShipSteps.count(recipe));
	}

	// 合成物品 -> the recipe list (tab of the product's kind) -> the recipe's page
	static void open(int tab) {
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 13);
		// The tab is the product's kind: this test uses 0 for 刀剑 and 4 for 物品.
		for (int i = 0; i < 5 && ShipSteps.ship().session.tabs[13].value != tab; i++) {
			GameHarness.press(RIGHT);
		}
		ShipSteps.key(OK, 14);
	}

	@Test
	public void learnThenNormalAndAdvancedCraft() {
		ShipSteps.newGameToShip();
		GameRules rules = GameHarness.rules();
		rules.addItem(1401, 1); // 生命药水制造书: 生命药水 from 铁矿石, 铁矿石, 魔力结晶, success 100%
		rules.addItem(1400, 1); // 刀的制造书: 刀 from three 铁矿石, success 80%
		rules.addItem(1101, 5);
		rules.addItem(1102, 1);
		// 500 coins cover one 300-coin advanced craft and leave 200.
		ShipSteps.profile().gems = 500;

		GameHarness.press(DOWN);
		ShipSteps.key(OK, 11); // 合成
		learn(1401);
		learn(1400);

		open(4); // 物品
		// The first recipe on tab 4 is 401, the learned 1401 less 1000.
		assertEquals(401, ShipSteps.ship().session.itemId);
		material(0, 1101);
		material(1, 1101);
		material(2, 1102);
		row(3);
		ShipSteps.key(OK, 15); // 高级合成/一般合成/取消
		GameHarness.press(DOWN);
		GameHarness.press(OK); // 一般合成: 合成中… (sub 16, ten frames)
		ShipSteps.waitShipSub(18, 5000);
		assertEquals(18, ShipSteps.shipSub()); // 100%: made
		assertEquals(1, ShipSteps.count(1012));
		// Two of the five 铁矿石 were used: 5 - 2 = 3.
		assertEquals(3, ShipSteps.count(1101));
		assertEquals(0, ShipSteps.count(1102));
		ShipSteps.key(OK, 11);
		assertEquals(5, GameHarness.game().gameState);

		open(0); // 刀剑
		assertEquals(400, ShipSteps.ship().session.itemId);
		material(0, 1101);
		material(1, 1101);
		material(2, 1101);
		row(3);
		ShipSteps.key(OK, 15);
		// Cursor 0 is 高级合成. At most three UP presses reach it.
		for (int i = 0; i < 3 && ShipSteps.ship().session.cursors[15].value != 0; i++) {
			GameHarness.press(GameHarness.UP);
		}
		ShipSteps.key(OK, 21); // 高级合成: "[高级合成]使用300个游戏币吗？"
		ShipSteps.key(OK, 22); // "[高级合成]使用了300个游戏币。"
		assertEquals(200, ShipSteps.profile().gems);
		GameHarness.press(OK); // 高级合成中… (sub 17)
		ShipSteps.waitShipSub(18, 5000);
		assertEquals(18, ShipSteps.shipSub());
		assertNotNull(ShipSteps.find(3001));
		// The advanced craft used all three ore that were left.
		assertEquals(0, ShipSteps.count(1101));
		ShipSteps.key(OK, 11);
	}
}
