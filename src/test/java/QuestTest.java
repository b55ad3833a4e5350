import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 16: quests and achievements. The first stage assigns its kill quest; monsters die (the game's own
// kill path, GameLogic.onDeath); the quest completes with its banner and is worth 1000 points at the
// stage's tally; the first kill reaches the achievement 初次战斗 with its rewards; the in-game menu lists both.
public class QuestTest {

	static final int OK = GameHarness.OK, DOWN = GameHarness.DOWN, BACK = GameHarness.SOFT_RIGHT;

	// a monster of kind 1 as the stage's monsters die: alive (paused) until onDeath
	static void kill() {
		// Kind 1 as the stage's monsters, and paused so that onDeath takes it for a live monster
		// dying.
		Actor monster = new Actor();
		monster.paused = true;
		monster.typeIndex = 1;
		GameCanvas.instance.logic.onDeath(monster);
	}

	@Test
	public void killQuestAndFirstAchievement() {
		StageSteps.enterFirstArea();
		GameRules rules = GameHarness.rules();
		GameUi ui = GameCanvas.instance.ui;
		SaveGame save = ShipSteps.save();
		QuestSlot quest = save.quests[0];
		// Either the script layer (6) or the stage (1) will do; waitState(6, 1) looks for only 1
		// ms.
		assertTrue(GameHarness.waitState(6, 1) || GameHarness.game().gameState == 1);
		assertEquals(5, quest.id); // mission.pak 5: 击败3只怪物, as area 5-0 holds 3 monsters
		assertEquals(3, quest.target);
		int exp = save.experience;
		int level = save.level;

		for (int i = 0; i < 2; i++) {
			kill();
		}
		// Two of the three kills: progress counts them, but the quest is not done.
		assertEquals(2, quest.progress);
		assertFalse(quest.done);
		assertTrue(save.unlocked[0]); // 初次战斗
		// The test accepts the reward as either a higher level or more experience.
		assertTrue(save.level > level || save.experience > exp);
		assertEquals(1, ShipSteps.count(1012) - 5); // its reward: a 生命药水 (the starting kit holds 5)
		kill();
		assertTrue(quest.done);
		assertTrue(ui.questBanner.bannerActive); // "[任务 完成] 击败3只怪物"
		assertFalse(ui.questBanner.failed);
		// The one finished quest is worth 1000 at the tally.
		assertEquals(1000, ui.countQuestScore());
		// achievement 90 reached with its item (1204) is its own, not achievement 99
		ui.unlockAchievement(90, 1204);
		assertTrue(save.unlocked[90]);
		assertFalse(save.unlocked[99]);

		ShipSteps.openMenu();
		InGameMenuTest.entry(3, 4); // 任务
		// One entry: the area's kill quest.
		assertEquals(1, GameCanvas.instance.inGameMenu.state.list.count);
		ShipSteps.menuKey(BACK, 0);
		InGameMenuTest.entry(4, 5); // 成就: the reached one first
		assertNotNull(GameCanvas.instance.inGameMenu.state.entries[0]);
		assertEquals("初次战斗", GameCanvas.instance.inGameMenu.state.entries[0].title);
		// The listed achievement's id 0 is the one reached in unlocked[0].
		assertEquals(0, GameCanvas.instance.inGameMenu.state.entryIds[0]);
		ShipSteps.menuKey(BACK, 0);
		GameHarness.press(BACK);
	}
}
