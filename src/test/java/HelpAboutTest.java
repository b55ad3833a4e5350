/*
 * Drives the title's Help and About entries and checks the page index after each key. Help opens
 * on page 0; right and left step through pages 0 to 13 and wrap at both ends. About opens on page
 * 14, where right scrolls the credits instead of turning the page. Backing out to the title resets
 * the scroll to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

// Job 6: Help shows the help.pak pages 0..13 (left/right, wrapping); About is page 14, the credits
// scroll, where left/right do nothing.
public class HelpAboutTest {

	static AboutScreen about() {
		return GameCanvas.instance.aboutScreen;
	}

	/**
	 * Reads the page through reflection on AboutScreen's declared field state, whatever that
	 * field's access.
	 */
	static int page() throws Exception {
		Field f = AboutScreen.class.getDeclaredField("state");
		f.setAccessible(true);
		return ((HelpState) f.get(about())).page.value;
	}

	@Test
	public void helpPagesAndCreditsScroll() throws Exception {
		GameHarness.toTitle();
		TitleSteps.menuEntry(TitleSteps.HELP);
		assertTrue(TitleSteps.waitTitleSub(16, 2000));
		TitleSteps.expect(0, HelpAboutTest::page);
		assertEquals(18, about().data.help.titles.length);
		GameHarness.press(GameHarness.RIGHT);
		TitleSteps.expect(1, HelpAboutTest::page);
		GameHarness.press(GameHarness.LEFT);
		// From page 1, two left presses go 1 to 0 and then wrap to 13.
		GameHarness.press(GameHarness.LEFT);
		TitleSteps.expect(13, HelpAboutTest::page);
		GameHarness.press(GameHarness.RIGHT);
		TitleSteps.expect(0, HelpAboutTest::page);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));

		TitleSteps.menuEntry(TitleSteps.ABOUT);
		assertTrue(TitleSteps.waitTitleSub(16, 2000));
		TitleSteps.expect(14, HelpAboutTest::page);
		int scroll = about().scroll;
		GameHarness.press(GameHarness.RIGHT);
		TitleSteps.expect(14, HelpAboutTest::page);
		// Right on page 14 leaves the page unchanged but moves the credits scroll forward.
		assertTrue(about().scroll > scroll);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));
		assertEquals(0, about().scroll);
	}
}
