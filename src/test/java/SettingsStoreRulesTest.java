import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The settings store: OptionsScreen.saveSettings writes volume, sound, speed as three ints in IAD2_0;
// the title's enter (TitleScreen.resetLevel) reads them back in the same order; speed 0..3 is a frame
// sleep of 100/75/50/20 ms.
public class SettingsStoreRulesTest {

	@Test
	public void settingsWrittenAreTheSettingsReadBack() {
		GameHarness.toTitle();
		OptionsScreen o = GameCanvas.instance.optionsScreen;
		o.settings.values[0].value = 1;
		o.settings.values[1].value = 2;
		o.settings.values[2].value = 0;
		o.saveSettings();
		byte[] r = TitleSteps.record(0);
		// Three ints of 4 bytes each make 12 bytes.
		assertEquals(12, r.length);
		assertEquals(1, ResourceLoader.readUnsigned(r, 0, 4));
		assertEquals(2, ResourceLoader.readUnsigned(r, 4, 4));
		assertEquals(0, ResourceLoader.readUnsigned(r, 8, 4));

		// Memory is changed so that resetLevel can only pass by reading the record back.
		o.settings.values[0].value = 4;
		o.settings.values[2].value = 3;
		TitleSteps.title().resetLevel();
		assertEquals(1, o.settings.values[0].value);
		assertEquals(0, o.settings.values[2].value);
		// Speed 0 read back gives a 100 ms frame sleep.
		assertEquals(100, GameHarness.game().frameDelay);
		// The volume read back reaches the music player.
		assertEquals(1, o.music.state.volume);

		int[] sleep = { 100, 75, 50, 20 };
		for (int i = 0; i < 4; i++) {
			o.settings.values[2].value = i;
			o.applySettings();
			assertEquals(sleep[i], GameHarness.game().frameDelay);
		}
	}
}
