import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// Job 19: when the phone hides the game (hideNotify) it pauses and shows "按确认键继续游戏"; keys other
// than OK do nothing; OK resumes where it was. The phone pausing the MIDlet (MicroEmulator's minimised
// window: pauseApp, then startApp on restore) pauses it the same way.
public class PauseResumeTest {

	@Test
	public void hiddenGamePausesUntilOk() throws Exception {
		GameHarness.toTitle();
		TitleSteps.startEntry(TitleSteps.NEW);
		assertTrue(GameHarness.waitState(4, 5000));
		TitleSteps.passChapterCard();
		final WorldMapScreen map = TitleSteps.map();
		// The cursor's place before hiding; a key pressed while paused must leave it unchanged.
		int place = map.state.mapSelect.value;

		GameCanvas.instance.hideNotify();
		assertFalse(GameHarness.game().isRunning);
		GameHarness.press(GameHarness.DOWN);
		// The sleep gives the game loop time to handle DOWN, so an unchanged cursor means the key
		// was ignored and not merely still pending.
		GameHarness.sleep(300);
		assertEquals(place, map.state.mapSelect.value);
		assertFalse(GameHarness.game().isRunning);

		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitFor(() -> GameHarness.game().isRunning, 1000));
		assertEquals(4, GameHarness.game().gameState);
		GameHarness.press(GameHarness.DOWN);
		// After OK the cursor moves again; expect polls until it shows 6.
		TitleSteps.expect(6, () -> map.state.mapSelect.value);

		MIDletAccess midlet = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		midlet.pauseApp();
		assertFalse(GameHarness.game().isRunning);
		midlet.startApp();
		// startApp alone does not resume: the game stays paused until OK.
		GameHarness.sleep(300);
		assertFalse("restored, still paused", GameHarness.game().isRunning);
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitFor(() -> GameHarness.game().isRunning, 1000));
	}
}
