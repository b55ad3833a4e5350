import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 18: the in-game menu (state 2, InGameMenu), opened with the right soft key in a stage. Its pages,
// a choice that takes effect (unequip), the bag on the ship screen and back, closing back to the stage,
// and 系统 -> 回到地图.
public class InGameMenuTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT,
			BACK = GameHarness.SOFT_RIGHT;

	// from the menu (sub 0): the entry asked for, then OK
	static void entry(int row, int sub) {
		InGameMenu menu = GameCanvas.instance.inGameMenu;
		// At most seven DOWN presses cover the seven entries.
		for (int i = 0; i < 7 && menu.state.cursors[0].value != row; i++) {
			GameHarness.press(DOWN);
		}
		assertEquals(row, menu.state.cursors[0].value);
		ShipSteps.menuKey(OK, sub);
	}

	@Test
	public void menuPagesAndChoices() {
		StageSteps.enterFirstArea();
		int stage = GameHarness.game().gameState;
		GameRules rules = GameHarness.rules();
		ShipSteps.openMenu();

		entry(0, 1); // 状态
		ShipSteps.menuKey(BACK, 0);

		entry(1, 2); // 装备: the starting armour (slot 1 of the page)
		// Slot 1 of equipped holds the armour and slot 0 the weapon.
		FlagRecord armour = rules.level.equipped[1];
		assertNotNull(armour);
		assertTrue(armour.equipped);
		GameHarness.press(DOWN);
		ShipSteps.menuKey(OK, 14); // "要卸下[..]吗？"
		// LEFT picks 是 in the confirm dialog.
		GameHarness.press(LEFT); // 是
		ShipSteps.menuKey(OK, 2);
		assertFalse(armour.equipped);
		ShipSteps.menuKey(BACK, 0);

		entry(3, 4); // 任务: the area's quest
		assertTrue(GameCanvas.instance.inGameMenu.state.list.count > 0);
		ShipSteps.menuKey(OK, 16);
		ShipSteps.menuKey(OK, 4);
		ShipSteps.menuKey(BACK, 0);

		// the first main quest (id 100: quest.pak 0) shows its own text
		QuestSlot main = rules.gameState.quests[2];
		// Quest slot 2 is set by hand to main quest 100. It is cleared at the end so the later
		// entries see no main quest.
		main.id = 100;
		main.target = 1;
		entry(3, 4);
		InGameMenu menu = GameCanvas.instance.inGameMenu;
		// Moves the list cursor to the entry with id 2, the slot set above, in at most three
		// presses.
		for (int i = 0; i < 3 && menu.state.entryIds[menu.state.list.cursor.value] != 2; i++) {
			GameHarness.press(DOWN);
		}
		ShipSteps.menuKey(OK, 16);
		// Quest 100's text is quest.pak entry 0.
		assertEquals(rules.data.getQuestDescription(0), menu.state.dialog.text);
		ShipSteps.menuKey(OK, 4);
		ShipSteps.menuKey(BACK, 0);
		main.id = -1;
		main.target = 0;

		entry(4, 5); // 成就
		// The achievement list holds 114 entries.
		assertEquals(114, GameCanvas.instance.inGameMenu.state.list.count);
		ShipSteps.menuKey(BACK, 0);

		entry(5, 0); // 物品: the ship's screens over the stage
		// 物品 opens the ship screens (state 5) over the stage. Back returns to the menu (state 2).
		GameHarness.waitState(5, 2000);
		assertEquals(5, GameHarness.game().gameState);
		GameHarness.press(BACK);
		GameHarness.waitState(2, 2000);
		assertEquals(2, GameHarness.game().gameState);

		GameHarness.press(BACK); // closes back to the stage
		GameHarness.waitState(stage, 2000);
		assertEquals(stage, GameHarness.game().gameState);

		ShipSteps.openMenu();
		entry(6, 7); // 系统
		// Three DOWN presses reach 回到地图 on the system page.
		for (int i = 0; i < 3; i++) {
			GameHarness.press(DOWN);
		}
		ShipSteps.menuKey(OK, 11); // 回到地图: "放弃本关回到地图吗？"
		GameHarness.press(LEFT);
		GameHarness.press(OK);
		assertTrue(GameHarness.waitState(4, 5000));
	}
}
