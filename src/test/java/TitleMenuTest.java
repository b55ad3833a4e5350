import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 1: logo, sound prompt answered "off", logo animation, title and its menu of six entries.
public class TitleMenuTest {

	@Test
	public void soundOffHoldsAndTheMenuWalksItsSixEntries() throws Exception {
		GameHarness.toTitle();
		OptionsScreen options = GameCanvas.instance.optionsScreen;
		// the prompt's "off" (2) is still the sound setting on the title, and the music player has it
		// (read once the title has loaded the stored settings over it)
		TitleSteps.expect(2, () -> options.music.state.soundSetting);
		TitleSteps.expect(2, () -> options.settings.values[1].value);

		assertEquals(0, TitleSteps.titleSub());
		assertTrue(TitleSteps.openMenu());
		// Six RIGHT presses walk entries 0 to 5 and the sixth wraps back to 0. LEFT from 0 wraps
		// to EXIT.
		for (int i = 0; i < 6; i++) {
			final int want = i;
			TitleSteps.expect(want, () -> TitleSteps.title().state.cursors[1].value);
			GameHarness.press(GameHarness.RIGHT);
		}
		TitleSteps.expect(0, () -> TitleSteps.title().state.cursors[1].value);
		GameHarness.press(GameHarness.LEFT);
		TitleSteps.expect(TitleSteps.EXIT, () -> TitleSteps.title().state.cursors[1].value);
	}
}
