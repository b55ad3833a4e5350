import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

// Job 6: Help shows the help.pak pages 0..13 (left/right, wrapping); About is page 14, the credits
// scroll, where left/right do nothing.
public class HelpAboutTest {

	static AboutScreen about() {
		return GameCanvas.instance.physics;
	}

	static int page() throws Exception {
		Field f = AboutScreen.class.getDeclaredField("settings");
		f.setAccessible(true);
		return ((Session2) f.get(about())).rng.value;
	}

	@Test
	public void helpPagesAndCreditsScroll() throws Exception {
		GameHarness.toTitle();
		TitleSteps.menuEntry(TitleSteps.HELP);
		assertTrue(TitleSteps.waitTitleSub(16, 2000));
		assertEquals(0, page());
		assertEquals(18, about().resources.help.labels.length);
		GameHarness.press(GameHarness.RIGHT);
		assertEquals(1, page());
		GameHarness.press(GameHarness.LEFT);
		GameHarness.press(GameHarness.LEFT);
		assertEquals(13, page());
		GameHarness.press(GameHarness.RIGHT);
		assertEquals(0, page());
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));

		TitleSteps.menuEntry(TitleSteps.ABOUT);
		assertTrue(TitleSteps.waitTitleSub(16, 2000));
		assertEquals(14, page());
		int scroll = about().scroll;
		GameHarness.press(GameHarness.RIGHT);
		assertEquals(14, page());
		assertTrue(about().scroll > scroll);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));
		assertEquals(0, about().scroll);
	}
}
