import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 7: on the world map up/down walk the places 5, 6, 7 and the ship 9; a locked place refuses OK;
// the first place opens its area list, a locked area cannot be picked, OK starts the stage. The map
// menu's help opens at page 0 and closes with -7.
public class WorldMapTest {

	@Test
	public void pickAPlaceAndAnAreaThenPlay() throws Exception {
		GameHarness.toTitle();
		TitleSteps.startEntry(TitleSteps.NEW);
		assertTrue(GameHarness.waitState(4, 5000));
		TitleSteps.passChapterCard();
		final WorldMapScreen map = TitleSteps.map();
		assertEquals(5, map.state.mapSelect.value);

		// Help opens as sub 7. The first SOFT_RIGHT goes back to the menu (6), the second back to
		// the places (0).
		TitleSteps.mapMenu(1); // help
		assertTrue(TitleSteps.waitMapSub(7, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitMapSub(6, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitMapSub(0, 2000));

		// DOWN steps from 5 through 6, 7 and the ship 9, then wraps to 5.
		int[] walk = { 6, 7, 9, 5 };
		for (int i = 0; i < walk.length; i++) {
			GameHarness.press(GameHarness.DOWN);
			final int want = walk[i];
			TitleSteps.expect(want, () -> map.state.mapSelect.value);
		}
		GameHarness.press(GameHarness.DOWN); // 6: not open yet
		// 6 is locked, so OK must leave the map on sub 0.
		GameHarness.press(GameHarness.OK);
		GameHarness.sleep(300);
		assertEquals(0, TitleSteps.mapSub());
		GameHarness.press(GameHarness.UP);
		TitleSteps.expect(5, () -> map.state.mapSelect.value);
		GameHarness.sleep(600); // the cursor settles on the place

		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitMapSub(3, 2000));
		GameHarness.press(GameHarness.RIGHT); // area 1 is not cleared: the pick stays on 0
		assertEquals(0, GameHarness.rules().gameState.selection.value);
		GameHarness.press(GameHarness.OK);
		// The stage start is accepted as either game state 1 or 6.
		assertTrue(GameHarness.waitState(1, 3000) || GameHarness.game().gameState == 6);
		assertEquals(5, GameHarness.rules().gameState.town);
		assertEquals(0, GameHarness.rules().gameState.selection.value);
	}
}
