import static org.junit.Assert.assertEquals;

import org.junit.Test;

// Job 13: the game-coin shop on the ship. A potion and a gift pack bought for game coins; the pack opens
// into its contents; the coin-purchase flow (state 3) is not entered.
public class CoinShopTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, BACK = GameHarness.SOFT_RIGHT;

	@Test
	public void buyItemAndGiftPackForGameCoins() {
		ShipSteps.newGameToShip();
		ShipSteps.profile().gems = 2000;

		ShipSteps.key(OK, 1);
		GameHarness.press(DOWN);
		GameHarness.press(DOWN);
		ShipSteps.key(OK, 2); // 游戏币商店: the coin-shop items only
		assertEquals(10, ShipSteps.ship().session.list.count); // 大型生命药水, 复活石, 新手礼包, gift packs 1512-1518
		// entryIds hold item ids less 1000.
		assertEquals(1017, ShipSteps.ship().session.entryIds[0] + 1000); // 大型生命药水, 80 coins
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 24); // "为了购买[..]使用80个游戏币。"
		ShipSteps.key(OK, 25); // "购买了[..]"
		assertEquals(1, ShipSteps.count(1017));
		// 2000 - 80 = 1920.
		assertEquals(1920, ShipSteps.profile().gems);
		ShipSteps.key(OK, 2);

		GameHarness.press(DOWN);
		GameHarness.press(DOWN);
		// Two rows down is 新手礼包, item 1460.
		assertEquals(1460, ShipSteps.ship().session.entryIds[ShipSteps.ship().session.list.cursor.value] + 1000);
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 24);
		ShipSteps.key(OK, 25);
		// 新手礼包 (60 coins): two each of 生命药水, 魔法药水, 铁矿石
		assertEquals(0, ShipSteps.count(1460));
		assertEquals(2, ShipSteps.count(1012));
		assertEquals(2, ShipSteps.count(1015));
		assertEquals(2, ShipSteps.count(1101));
		// 1920 - 60 = 1860.
		assertEquals(1860, ShipSteps.profile().gems);
		ShipSteps.key(OK, 2);

		// 复活石礼包 (800 coins): ten 复活石
		for (int i = 0; i < 7; i++) {
			GameHarness.press(DOWN);
		}
		assertEquals(1518, ShipSteps.ship().session.entryIds[ShipSteps.ship().session.list.cursor.value] + 1000);
		// with the bag full it is refused: "空栏不足", no coins taken
		for (int i = 0; i < 100 && GameHarness.rules().freeSlots() > 0; i++) {
			GameHarness.rules().addItem(3000, 1);
		}
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 24);
		ShipSteps.key(OK, 20);
		// The refusal leaves the stones (1370) and the coins unchanged.
		assertEquals(0, ShipSteps.count(1370));
		assertEquals(1860, ShipSteps.profile().gems);
		ShipSteps.key(OK, 2);
		while (ShipSteps.find(3000) != null) {
			GameRules.removeItem(ShipSteps.find(3000));
		}
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 24);
		ShipSteps.key(OK, 25);
		assertEquals(10, ShipSteps.count(1370));
		assertEquals(0, ShipSteps.count(1518));
		// 1860 - 800 = 1060.
		assertEquals(1060, ShipSteps.profile().gems);
		ShipSteps.key(OK, 2);

		// too few coins: "游戏币不足。", nothing bought
		ShipSteps.profile().gems = 50;
		// Nine rows up is the top entry, 大型生命药水 at 80 coins, more than the 50 held.
		for (int i = 0; i < 9; i++) {
			GameHarness.press(GameHarness.UP);
		}
		assertEquals(0, ShipSteps.ship().session.list.cursor.value);
		ShipSteps.key(OK, 3);
		ShipSteps.key(OK, 23);
		ShipSteps.key(OK, 2);
		assertEquals(1, ShipSteps.count(1017));
		assertEquals(50, ShipSteps.profile().gems);

		ShipSteps.key(BACK, 1);
		ShipSteps.key(BACK, 0);
		assertEquals(5, GameHarness.game().gameState);
	}
}
