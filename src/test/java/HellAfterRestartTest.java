import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 4 across a restart: the normal-mode clear is kept in the profile record (IAD2_3); a game started
// again reads it, and 地狱模式 is offered at once, before any save is continued.
public class HellAfterRestartTest {

	@Test
	public void storedClearOpensHellAfterRestart() throws Exception {
		GameHarness.toTitle();
		GameRules rules = GameHarness.rules();
		rules.profile.normalCleared = 1; // normal mode cleared, as the ending stores it
		// Written to the profile record, so the restarted game can only know it from the record
		// store.
		rules.saveProfile();

		GameHarness.restart();
		// A new rules object shows the flag was read back from storage.
		assertTrue(GameHarness.rules() != rules);
		assertEquals(1, GameHarness.rules().profile.normalCleared);
		TitleSteps.startEntry(TitleSteps.HELL);
		assertTrue(TitleSteps.waitTitleSub(5, 2000));
		assertEquals(1, TitleSteps.title().state.dialog.buttonMode); // 重新开始 / 继续游戏
	}
}
