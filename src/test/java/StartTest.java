import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void logoSoundPromptThenTitle() {
		GameHarness.start();
		assertTrue(GameHarness.waitState(0, 5000));
		// the sound prompt waits for a soft key
		GameHarness.sleep(1500);
		assertEquals(0, GameHarness.game().gameState);
		GameHarness.toTitle();
		assertEquals(7, GameHarness.game().gameState);
	}
}
