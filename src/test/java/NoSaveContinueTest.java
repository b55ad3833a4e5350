/*
 * Opens Continue with no save and checks that -7 backs out to the start list, where the cursor
 * rests on New. Choosing Continue again shows the same prompt, and its default Yes starts a normal
 * game on the world map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 3 without a save: Continue shows "没有保存的游戏。要重新开始吗？"; -7 backs out, Yes starts new.
public class NoSaveContinueTest {

	@Test
	public void continueWithoutASaveOffersANewGame() {
		GameHarness.toTitle();
		TitleSteps.startEntry(TitleSteps.CONTINUE);
		assertTrue(TitleSteps.waitTitleSub(3, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(2, 2000));
		assertEquals(7, GameHarness.game().gameState);
		// no save: New is offered
		assertTrue(TitleSteps.waitFor(() -> TitleSteps.title().state.cursors[2].value == TitleSteps.NEW, 1000));

		// Two down presses from New move the cursor to the Continue entry, so sub 3 opens again.
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitTitleSub(3, 2000));
		assertEquals(0, TitleSteps.title().state.dialog.selection.value);
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(4, 5000));
		assertEquals(false, GameHarness.rules().gameState.hellMode);
	}
}
