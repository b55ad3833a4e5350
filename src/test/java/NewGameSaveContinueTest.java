import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Jobs 2, 17 and 3: a new game reaches the world map; it is saved from the map menu; back on the
// title, New asks before deleting the save; Continue brings the saved game back.
public class NewGameSaveContinueTest {

	@Test
	public void newGameSaveFromTheMapThenContinue() {
		GameHarness.toTitle();
		// Record 2 is the normal-mode save, and none exists yet.
		assertNull(TitleSteps.record(2));
		TitleSteps.startEntry(TitleSteps.NEW);
		assertTrue(GameHarness.waitState(4, 5000));
		assertEquals(5, TitleSteps.mapSub()); // the chapter card
		TitleSteps.passChapterCard();
		GameRules rules = GameHarness.rules();
		assertEquals(5, rules.gameState.town);
		assertTrue(rules.gameState.openTowns[5]);

		rules.gameState.gold = 4321;
		rules.gameState.experience = 77;
		// A worn weapon checks that Continue restores the link between bag and equipment.
		FlagRecord weapon = rules.addItem(3000, 1); // a weapon, worn
		rules.ui.equip(weapon);
		assertTrue(rules.level.equipped[0] == weapon);
		TitleSteps.mapMenu(0); // save
		assertTrue(TitleSteps.waitMapSub(10, 2000)); // "已保存"
		assertNotNull(TitleSteps.record(2));
		// A normal game never writes the hell record 1.
		assertNull(TitleSteps.record(1));
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitMapSub(6, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitMapSub(0, 2000));

		// Changed after saving, so getting 4321 back on Continue shows the save was read.
		rules.gameState.gold = 1;
		TitleSteps.mapMenu(3); // main menu: "return to the main menu?", Yes is on the left
		assertTrue(TitleSteps.waitMapSub(9, 2000));
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(7, 3000));
		assertTrue(TitleSteps.waitTitleSub(1, 2000));

		// New with a save asks first; -7 keeps the save
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitTitleSub(2, 2000));
		assertTrue(TitleSteps.waitFor(() -> TitleSteps.title().state.cursors[2].value == TitleSteps.CONTINUE, 1000));
		// DOWN wraps from Continue to New.
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitTitleSub(4, 2000));
		// Soft right declines the delete and keeps the save.
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(2, 2000));
		assertEquals(7, GameHarness.game().gameState);
		assertNotNull(TitleSteps.record(2));

		// a save: Continue is offered
		assertTrue(TitleSteps.waitFor(() -> TitleSteps.title().state.cursors[2].value == TitleSteps.CONTINUE, 1000));
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(4, 5000));
		// Continue builds new rules, so they are fetched again.
		rules = GameHarness.rules();
		assertEquals(4321, rules.gameState.gold);
		assertEquals(77, rules.gameState.experience);
		assertEquals(5, rules.gameState.town);
		assertTrue(rules.gameState.openTowns[5]);
		// the weapon is worn again, the one in the bag
		assertEquals(3000, rules.level.equipped[0].id);
		assertTrue(rules.level.equipped[0].equipped);
		// The worn weapon must be the very object in the bag.
		assertTrue(rules.level.equipped[0] == rules.findItem(3000));
	}
}
