import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Job 18: the in-game menu's 技能 page shows one group per weapon class (left/right change it); each
// group lists only the skills of its weapon: the weapons of that class (subequip.pak) and every skill
// of the group are named after the group's label.
public class SkillPageTest {

	@Test
	public void groupsAreWeaponClasses() {
		StageSteps.enterFirstArea();
		ShipSteps.openMenu();
		InGameMenuTest.entry(2, 3); // 技能
		InGameMenu menu = GameCanvas.instance.inGameMenu;
		GameDataLoader data = GameCanvas.instance.dataLoader;
		for (int g = 0; g < 10; g++) {
			final int group = g;
			// Waits for the previous RIGHT to switch the group.
			TitleSteps.waitFor(() -> menu.state.tabs[3].value == group, 1000);
			assertEquals(g, menu.state.tabs[3].value);
			assertEquals(data.getSkillGroupSize(g), menu.state.list.count);
			// The group label's first character names the weapon; every weapon of class g and
			// every skill in group g must start with it.
			char weapon = menu.skillNames[g].charAt(0);
			// All 267 weapons are checked.
			for (int w = 0; w < 267; w++) {
				if (data.weaponClass(w) == g) {
					assertEquals(data.getSubEquipName(w), weapon, data.getSubEquipName(w).charAt(0));
				}
			}
			for (int k = 0; k < menu.state.list.count; k++) {
				String name = data.getWeaponSkillName(g, k);
				assertEquals(menu.skillNames[g] + ": " + name, weapon, name.charAt(0));
			}
			GameHarness.press(GameHarness.RIGHT);
		}
	}
}
