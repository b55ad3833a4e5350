import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void newGameReachesTheWorldMap() {
		GameHarness.newGame();
		assertEquals(4, GameHarness.game().gameState);
		assertEquals(0, GameHarness.rules().gameState.turn);
	}
}
