import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 10: a tutorial note (item.pak type 4, its id in tutorial.pak) lies in area 5-1 a few steps from
// the start; walking onto it opens its popup (TutorialPopup) with the tutorial's text, OK closes it
// and the note is gone.
public class TutorialPopupTest {

	@Test
	public void noteOpensItsPopup() {
		StageSteps.enterSecondArea();
		assertTrue(StageSteps.skipTalk());
		StageSteps.closeQuestList();
		TutorialState popup = GameCanvas.instance.tutorialPopup.state;
		assertFalse(popup.active);

		// RIGHT is held only until the popup opens or 5 s pass, so the hero does not walk far past
		// the note.
		GameCanvas.instance.keyPressed(GameHarness.RIGHT);
		boolean opened = TitleSteps.waitFor(() -> popup.active, 5000);
		GameCanvas.instance.keyReleased(GameHarness.RIGHT);
		assertTrue("the note opens its popup", opened);
		assertEquals(0, popup.tutorialId);
		assertEquals("\u65b9\u5411\u952e\u5de6\u53f3\u79fb\u52a8\uff0c\u4e0a\u952e\u8df3\u8dc3\u3002",
				GameCanvas.instance.dataLoader.getTutorialText(popup.tutorialId));

		// OK is pressed until the popup closes, at most six times.
		for (int i = 0; i < 6 && popup.active; i++) {
			GameHarness.press(GameHarness.OK);
		}
		assertFalse("OK closes it", popup.active);
		// The note is recognised by these three fields together; none of the 128 slots may still
		// hold it.
		for (int i = 0; i < 128; i++) {
			Actor t = GameCanvas.instance.entityManager.actors[i];
			assertFalse("the note is picked up", t.paused && t.tick == 12 && t.flags == 1520);
		}
	}
}
