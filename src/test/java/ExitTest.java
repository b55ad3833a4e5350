import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

// Job 20: "more games" (title sub 6: -6 backs out of its first page, -7 goes on) and Exit (sub 19: -7
// backs out); -6 on the last page asks the phone for the platform request, then the MIDlet ends and
// the game's loop stops.
public class ExitTest {

	@Test
	public void moreGamesThenPlatformRequestEndsTheGame() throws Exception {
		GameHarness.toTitle();
		TitleSteps.menuEntry(TitleSteps.MORE_GAMES);
		assertTrue(TitleSteps.waitTitleSub(6, 2000));
		GameHarness.press(GameHarness.SOFT_LEFT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));

		TitleSteps.menuEntry(TitleSteps.EXIT);
		assertTrue(TitleSteps.waitTitleSub(19, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertTrue(TitleSteps.waitTitleSub(1, 2000));
		// Backing out of Exit must not ask for the platform exit.
		assertFalse(GameCanvas.requestPlatformExit);

		TitleSteps.menuEntry(TitleSteps.MORE_GAMES);
		assertTrue(TitleSteps.waitTitleSub(6, 2000));
		GameHarness.press(GameHarness.SOFT_RIGHT); // second page (exit.png)
		// Soft right turns to the second page and stays in sub 6.
		assertEquals(6, TitleSteps.titleSub());
		assertFalse(GameCanvas.requestPlatformExit);
		// gameThread is private and is read by reflection to see the loop end.
		Field f = GameCanvas.class.getDeclaredField("gameThread");
		f.setAccessible(true);
		Thread loop = (Thread) f.get(GameCanvas.instance);
		assertTrue(loop.isAlive());
		GameHarness.press(GameHarness.SOFT_LEFT);
		assertTrue(TitleSteps.waitFor(() -> GameCanvas.requestPlatformExit, 2000));
		// Gives the loop up to 3 s to end after the MIDlet ends.
		loop.join(3000);
		assertFalse(loop.isAlive());
	}
}
