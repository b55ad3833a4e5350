import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 4: Hell mode refuses before a normal-mode clear ("要先打通一般模式。", OK only); once the clear
// flag of the profile is set (the ending sets it), it offers Restart/Continue and a hell game saves
// to IAD2_1.
public class HellModeTest {

	@Test
	public void hellModeOpensOnlyAfterANormalClear() {
		GameHarness.toTitle();
		GameRules rules = GameHarness.rules();
		assertEquals(0, rules.profile.normalCleared);
		TitleSteps.startEntry(TitleSteps.HELL);
		assertTrue(TitleSteps.waitTitleSub(5, 2000));
		// Button mode 0 is the single-OK refusal.
		assertEquals(0, TitleSteps.title().state.dialog.buttonMode); // one button
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitTitleSub(2, 2000));
		// A refusal returns to the start list (sub 2) without leaving the title (state 7).
		assertEquals(7, GameHarness.game().gameState);

		// Set directly on the profile. The title reads it at the next Hell entry.
		rules.profile.normalCleared = 1; // normal mode cleared
		GameHarness.press(GameHarness.OK); // Hell is still the selected entry
		assertTrue(TitleSteps.waitTitleSub(5, 2000));
		assertEquals(1, TitleSteps.title().state.dialog.buttonMode); // 重新开始 / 继续游戏
		assertEquals(0, TitleSteps.title().state.dialog.selection.value);
		GameHarness.press(GameHarness.OK); // 重新开始: "delete the save?"
		assertTrue(TitleSteps.waitTitleSub(4, 2000));
		// LEFT picks yes: the save is deleted and a hell game starts.
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(4, 5000));
		assertTrue(GameHarness.rules().gameState.hellMode);
		TitleSteps.passChapterCard();
		TitleSteps.mapMenu(0);
		assertTrue(TitleSteps.waitMapSub(10, 2000));
		// A hell game saves to record 1 only.
		assertNotNull(TitleSteps.record(1));
		assertNull(TitleSteps.record(2));
	}
}
