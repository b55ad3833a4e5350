import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 2 after a refused Hell mode: 地狱模式 before a normal clear is refused, and 新游戏 then starts a
// normal game (it saves to IAD2_2, not to the Hell-mode record IAD2_1).
public class HellRefusedNewGameTest {

	@Test
	public void newGameAfterRefusedHellIsNormal() {
		GameHarness.toTitle();
		TitleSteps.startEntry(TitleSteps.HELL);
		assertTrue(TitleSteps.waitTitleSub(5, 2000));
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitTitleSub(2, 2000));
		// After the refusal the cursor rests on Hell, and one UP reaches New.
		GameHarness.press(GameHarness.UP);
		assertEquals(TitleSteps.NEW, TitleSteps.title().state.cursors[2].value);
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(4, 5000));
		// The refused Hell entry must not leave hell mode set for the new game.
		assertFalse("a normal game", GameHarness.rules().gameState.hellMode);
		TitleSteps.passChapterCard();
		TitleSteps.mapMenu(0);
		assertTrue(TitleSteps.waitMapSub(10, 2000));
		assertNotNull(TitleSteps.record(2));
		assertNull(TitleSteps.record(1));
	}
}
