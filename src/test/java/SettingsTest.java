import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 5: settings from the title and from the world-map menu; -7 keeps them in IAD2_0, the title reads
// them back.
public class SettingsTest {

	static int stored(int i) {
		// Setting i is the 4-byte int at byte 4 * i of record 0.
		return ResourceLoader.readUnsigned(TitleSteps.record(0), i * 4, 4);
	}

	@Test
	public void settingsFromTitleAndMapAreKept() throws Exception {
		GameHarness.toTitle();
		OptionsScreen options = GameCanvas.instance.optionsScreen;
		// first start: defaults, set while the title opens
		TitleSteps.expect(3, () -> options.settings.values[0].value);
		TitleSteps.expect(3, () -> options.settings.values[2].value);
		TitleSteps.menuEntry(TitleSteps.SETTINGS);
		assertTrue(TitleSteps.waitTitleSub(15, 2000));
		GameHarness.press(GameHarness.LEFT); // volume 3 -> 2
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.DOWN);
		GameHarness.press(GameHarness.LEFT); // speed 3 -> 2
		// The speed change takes effect at once, before saving: speed 2 is 50 ms.
		TitleSteps.expect(50, () -> GameHarness.game().frameDelay);
		// The right soft key (-7) saves and returns to the title's sub-state 1.
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));
		assertEquals(2, stored(0));
		// Sound was not touched and is stored as it stood.
		assertEquals(2, stored(1));
		assertEquals(2, stored(2));

		// from the world map: menu row 2
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.LEFT); // back to Start
		TitleSteps.startEntry(TitleSteps.NEW);
		assertTrue(GameHarness.waitState(4, 5000));
		TitleSteps.passChapterCard();
		TitleSteps.mapMenu(2);
		assertTrue(TitleSteps.waitMapSub(8, 2000));
		GameHarness.press(GameHarness.RIGHT); // volume 2 -> 3
		// UP from the first row, volume, wraps to the last row, speed.
		GameHarness.press(GameHarness.UP); // wraps to speed
		GameHarness.press(GameHarness.RIGHT); // speed 2 -> 3
		// Speed 3 is a 20 ms frame sleep.
		TitleSteps.expect(20, () -> GameHarness.game().frameDelay);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitMapSub(6, 2000));
		assertEquals(3, stored(0));
		assertEquals(3, stored(2));

		// what is in memory is overwritten by the record when the title opens again
		options.settings.values[0].value = 0;
		options.settings.values[2].value = 0;
		GameHarness.press(GameHarness.DOWN); // main menu
		GameHarness.press(GameHarness.OK);
		assertTrue(TitleSteps.waitMapSub(9, 2000));
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.OK);
		assertTrue(GameHarness.waitState(7, 3000));
		assertEquals(3, options.settings.values[0].value);
		assertEquals(3, options.settings.values[2].value);
		assertEquals(20, GameHarness.game().frameDelay);
	}
}
