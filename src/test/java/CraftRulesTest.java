import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The crafting rules: a recipe's success rate is stored as 1000 + percent (CommandDispatcher state 16 tests
// chance(rate - 1000)); a failed normal craft destroys the three materials and makes nothing.
public class CraftRulesTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN;

	@Test
	public void recipeRatesAndFailedCraft() {
		ShipSteps.newGameToShip();
		GameDataLoader data = GameCanvas.instance.dataLoader;
		int recipes = 0;
		// Item entries 0..569. Type 7 marks a recipe, whose id is 1000 + index as the message
		// prints.
		for (int i = 0; i < 570; i++) {
			if (data.getItemType(i) == 7) {
				// Effect value 1 holds 1000 + percent: 1080 gives rate 80. Every recipe must lie
				// in 1..100.
				int rate = data.getItemEffectValue(i, 1) - 1000;
				assertTrue("recipe " + (1000 + i) + " rate " + rate, rate > 0 && rate <= 100);
				recipes++;
			}
		}
		assertTrue(recipes > 0);

		// 刀的制造书 with no chance at all: the normal craft fails
		GameRules rules = GameHarness.rules();
		rules.learnRecipe(400);
		// A stored 1000 is a rate of 0 percent, so the normal craft always fails.
		data.items[400].cooldown = 1000;
		rules.addItem(1101, 3);
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 11);
		CraftTest.open(0);
		CraftTest.material(0, 1101);
		CraftTest.material(1, 1101);
		CraftTest.material(2, 1101);
		CraftTest.row(3);
		ShipSteps.key(OK, 15);
		GameHarness.press(DOWN);
		// DOWN moved the cursor from 高级合成 to 一般合成.
		GameHarness.press(OK); // 一般合成
		ShipSteps.waitShipSub(19, 5000);
		assertEquals(19, ShipSteps.shipSub()); // "合成失败了！所有的物品被魔法的反噬毁灭掉了。"
		assertEquals(0, ShipSteps.count(1101));
		// A failure leaves neither the three materials nor the product 3001.
		assertEquals(0, ShipSteps.count(3001));
		ShipSteps.key(OK, 11);
		assertEquals(0, ShipSteps.count(1101));
		assertEquals(5, GameHarness.game().gameState);
	}
}
