// The in-game menu: top-level state 2 (pushed over a stage) and its sub-machine 2.
//  0 menu: 状态 1, 装备 2, 技能 3, 任务 4, 成就 5, 物品 (pushState 5: the ship's shop/craft/bag), 系统 7
//  1 status, 2 equipment (14 unequip), 3 skills (15 detail, 38 shortcut), 4 quests (16), 5 achievements (17)
//  7 system: 保存游戏 42 -> 24, 游戏说明 10, 游戏设定 9, 回到地图 11 -> 25, 主菜单 12 -> 41
//  8, 16, 17 message dialogs; 6 the bare menu panel; states without a page of their own go back on a key
public final class InGameMenu {
	// set just before changeState(7): the title opens on its menu instead of "press a key"
	static boolean openTitleOnMenu;

	/**
	 * Holds everything the pages share: the current sub-state, per-page cursors and tabs, the list
	 * and scroll bar, the dialog, the selected item or skill, the pending shortcut and timers.
	 */
	InGameMenuState state = new InGameMenuState();

	// action labels of the bag's item menus (read by ShipScreen)
	String[] consumableActions = new String[] {"使用", "移动", "查看", "快捷键", "丢弃"};
	/**
	 * Like the other action arrays here, this is only read elsewhere; nothing in this class draws
	 * it.
	 */
	String[] skillBookActions = new String[] {"学习", "移动", "查看"};
	/**
	 * Indexed by the skill group in tabs[3], so its 10 entries match the 10 groups that
	 * handleKeyState3 cycles through.
	 */
	String[] skillNames = new String[] {"剑术", "刀术", "枪术", "斧术", "弓术", "魔法", "短枪", "盾术", "锤术", "暗器"};
	String[] equippedActions = new String[] {"卸下", "移动", "查看", "丢弃"};
	String[] equipActions = new String[] {"装备", "移动", "查看", "丢弃"};
	String[] materialActions = new String[] {"移动", "查看", "丢弃"};
	String[] recipeActions = new String[] {"学习配方", "移动", "查看", "丢弃"};
	String[] storageActions = new String[] {"打开", "移动", "查看", "丢弃"};

	/**
	 * The row index picks the page: rows 0 to 4 open sub-states 1 to 5 (index + 1), row 5 pushes
	 * top-level state 5, and row 6 opens 7.
	 */
	private String[] menuItems = new String[] {"状态", "装备", "技能", "任务", "成就", "物品", "系统"};
	/**
	 * Rows 0 to 4 open sub-states 42, 10, 9, 11 and 12, in that order, through handleKeyState7.
	 */
	private String[] systemItems = new String[] {"保存游戏", "游戏说明", "游戏设定", "回到地图", "主菜单"};
	/**
	 * The label shown for an empty equipment slot: slot 0 reads 武器 and slots 1 to 3 read 装备, each
	 * followed by " -".
	 */
	private String[] slotNames = new String[] {"武器", "装备", "装备", "装备"};
	/**
	 * Image ids for the five shortcut slots drawn by paintState38, one per slot index.
	 */
	private short[] shortcutIcons = new short[] {1264, 1259, 1260, 1261, 1263};

	private GameCanvas canvas;
	private Game game;
	private GameUi ui;
	private CommandDispatcher dispatcher;
	private GameRules rules;
	private GameDataLoader data;
	private GraphicsPainter painter;
	private TextLayout text;
	private ImageCache images;
	private SpriteRenderer sprites;
	private OptionsScreen options;
	private AboutScreen about;
	private StageScene stageScene;
	private WorldMapScreen worldMap;

	/**
	 * Copies the collaborators from the canvas singleton; it must run before any other method,
	 * since every field below starts out null.
	 */
	public final void bindReferences() {
		this.canvas = GameCanvas.instance;
		this.game = this.canvas.game;
		this.ui = this.canvas.ui;
		this.dispatcher = this.canvas.commandDispatcher;
		this.rules = this.canvas.rules;
		this.data = this.canvas.dataLoader;
		this.painter = this.canvas.painter;
		this.text = this.canvas.textLayout;
		this.images = this.canvas.imageCache;
		this.sprites = this.canvas.spriteRenderer;
		this.options = this.canvas.optionsScreen;
		this.about = this.canvas.aboutScreen;
		this.stageScene = this.canvas.stageScene;
		this.worldMap = this.canvas.worldMapScreen;
	}

	// ---------------------------------------------------------------- top level (state 2)

	public final void enter() {
		// Sets the recorded parent of each of the 49 sub-states of state 2 to -1, so the sub-state
		// stack starts empty each time the menu opens.
		for (int i = 0; i < 49; i++) {
			CommandDispatcher.previousStates[2][i] = -1;
		}
		// Every page cursor and tab goes back to 0, so each list opens at its first row and the
		// skills page opens on group 0.
		for (int i = 0; i < 48; i++) {
			this.state.cursors[i].value = 0;
			this.state.tabs[i].value = 0;
		}
		this.state.subState.value = 0;
		// The sub-state is zeroed directly and then handed to ui.setSubState, which starts the
		// machine on the menu page.
		this.ui.setSubState(2, this.state.subState, 0);
	}

	public final void leave() {
		this.dispatcher.leaveState(2, this.state.subState.value);
	}

	public final void update() {
		this.dispatcher.updateState(2, this.state.subState.value);
	}

	// the stage stays drawn, frozen, under the menu
	public final void paint(int frame) {
		// Only a different top-level state is painted underneath, through dispatcher slot 0; the
		// reset afterwards keeps that state's colour settings out of the menu's drawing.
		int below = this.game.getPreviousState();
		if (below >= 0 && below != 2) {
			this.dispatcher.paintState(0, below, frame);
		}
		this.painter.resetDrawState();
		this.dispatcher.paintState(2, this.state.subState.value, frame);
	}

	public final boolean handleKey(IntRef key) {
		// A zero key is never passed to the sub-state handlers.
		if (key.value == 0) {
			return false;
		}
		return this.dispatcher.handleKey(2, this.state.subState.value, key);
	}

	// ---------------------------------------------------------------- 0: the menu

	public final void enterState0() {
		// ticks drives the blink in drawChoices: the selected frame's flag is on while bit 2 of
		// ticks is clear, so four updates on and four off.
		this.state.ticks = 0;
	}

	public final void updateState0() {
		this.state.ticks++;
	}

	public final void paintState0() {
		this.drawChoices("菜单", this.menuItems, this.state.cursors[0].value, 20);
	}

	public final boolean handleKeyState0(IntRef key) {
		// OK on row 5 pushes top-level state 5 and returns true, because the menu itself is no
		// longer current. For example, row 2 (技能) opens sub-state 3 through the default branch.
		switch (this.choiceKey(key, this.state.cursors[0], this.menuItems.length)) {
		case 1:
			switch (this.state.cursors[0].value) {
			case 5:
				this.game.pushState(5);
				return true;
			case 6:
				this.open(7);
				break;
			default:
				this.open(this.state.cursors[0].value + 1);
				break;
			}
			break;
		case -1:
			// Back leaves the whole menu by popping top-level state 2 and returns true.
			this.game.popState();
			return true;
		default:
			break;
		}
		return false;
	}

	// ---------------------------------------------------------------- 1: status

	public final void enterState1() {
		// The hero animation restarts at action 0 each time the page opens, and it is reset again
		// on leave.
		SpriteRenderer.reset(this.state.heroAnim);
		this.state.heroAnim.action = 0;
	}

	public final void leaveState1() {
		SpriteRenderer.reset(this.state.heroAnim);
	}

	public final void paintState1() {
		SaveGame s = this.rules.gameState;
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		this.page("状态");
		SpriteSheet hero = this.rules.level.heroBaseSprite;
		// The hero is advanced and drawn only when the level's base sheet exists and has actions;
		// otherwise the page shows just the rows.
		if (hero != null && hero.actionCount > 0) {
			this.sprites.advance(hero, this.state.heroAnim, true);
			this.sprites.drawFrame(hero, this.state.heroAnim, cx, cy - 18, false);
		}
		// Five rows 15 px apart, starting at cy - 8, so the last one (地点) is at cy + 52.
		int y = cy - 8;
		this.row("等级", String.valueOf(s.level), y);
		this.row("经验", new StringBuffer().append(s.experience).append("／").append(GameRules.expForLevel(s.level)).toString(), y + 15);
		this.row("生命", new StringBuffer().append(s.health).append("／").append(this.rules.getMaxHp()).toString(), y + 30);
		this.row("魔法", new StringBuffer().append(s.mana).append("／").append(this.rules.getMaxMp()).toString(), y + 45);
		// town % 10 keeps the index inside the first ten location names, so town 13 shows name 3.
		this.row("地点", this.worldMap.locationNames[s.town % 10], y + 60);
		this.ui.drawCoinBox(cx - 69, cy + 68, 74, 13);
		// Each white colour setting covers only the amount drawn after it, and the draw state is
		// reset at the end.
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.ui.drawAmount(cx + 5, cy + 71, s.gold);
		this.ui.drawGemBox(cx + 20, cy + 68, 51, 13);
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.ui.drawAmount(cx + 70, cy + 71, this.rules.profile.gems);
		this.painter.resetDrawState();
	}

	public final boolean handleKeyState1(IntRef key) {
		return this.backKey(key);
	}

	// ---------------------------------------------------------------- 2: equipment, 14: unequip

	public final void enterState2() {
		this.state.selectedItem = null;
	}

	public final void paintState2() {
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		int sel = this.state.cursors[2].value;
		this.page("装备");
		// Four slots 24 px apart: y = cy - 56, cy - 32, cy - 8 and cy + 16. Each slot's 19 x 19
		// rectangle is recorded in itemSlots.
		for (int i = 0; i < 4; i++) {
			int y = cy - 56 + i * 24;
			FlagRecord item = this.equipped(i);
			this.ui.drawItemSlot(item, cx - 66, y, 19, 19, sel == i ? 0 : 1, sel == i);
			RandomGenerator.setRect(this.state.itemSlots[i], cx - 66, y, 19, 19);
			this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
			if (item == null) {
				this.text.drawString(cx - 40, y + 4, new StringBuffer(this.slotNames[i]).append(" -").toString(), 0, 0);
			} else {
				this.ui.drawItemName(item.id, cx - 40, y + 4);
			}
		}
		this.ui.drawFrame(cx - 71, cy + 40, 142, 42, 2, false);
		// The stats box below shows the selected slot's item; nothing is drawn inside it when that
		// slot is empty.
		FlagRecord item = this.equipped(sel);
		if (item != null) {
			this.ui.drawItemStats(item.id, cx - 66, cy + 44, false);
		}
	}

	public final boolean handleKeyState2(IntRef key) {
		switch (this.choiceKey(key, this.state.cursors[2], 4)) {
		case 1:
			// equipped() returns null for an empty or unequipped slot, so OK on such a slot does
			// nothing and the unequip prompt opens only for a real item.
			this.state.selectedItem = this.equipped(this.state.cursors[2].value);
			if (this.state.selectedItem != null) {
				this.open(14);
			}
			break;
		case -1:
			this.back();
			break;
		default:
			break;
		}
		return false;
	}

	public final void enterState14() {
		// The prompt names the selected item; page 2 must have set selectedItem before opening
		// this state.
		this.ask(new StringBuffer("要卸下[").append(this.ui.itemName(this.state.selectedItem.id)).append("]吗？").toString());
	}

	public final void paintState14(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState14(IntRef key) {
		// the answer goes back to page 2 first, whose enter clears topPanel
		FlagRecord item = this.state.selectedItem;
		// Only a yes unequips. The -7 key, or OK on no, just closes the dialog and leaves the item
		// equipped.
		if (this.askKey(key) == 1) {
			this.ui.unequip(item);
			this.state.selectedItem = null;
		}
		return false;
	}

	// ---------------------------------------------------------------- 3: skills, 15: a skill, 38: its shortcut key

	public final void enterState3() {
		// The list length is the size of the current skill group, showing 8 rows at a time; the
		// cursor and top are reset by initList.
		this.initList(this.data.getSkillGroupSize(this.state.tabs[3].value), 8);
	}

	public final void paintState3() {
		int group = this.state.tabs[3].value;
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		this.page(new StringBuffer("< ").append(this.skillNames[group]).append(" >").toString());
		ListState list = this.state.list;
		for (int i = 0; i < list.visible; i++) {
			int index = list.top + i;
			int y = cy - 56 + i * 16;
			this.highlight(index == list.cursor.value, y);
			// Learned skills are drawn white and unlearned ones grey, and the right column reads
			// 已学 or 未学 to match.
			this.text.setColor(this.rules.hasSkill(group, index) ? GraphicsPainter.packRgb(255, 255, 255) : GraphicsPainter.packRgb(130, 130, 140));
			this.text.drawString(cx - 66, y + 1, this.data.getWeaponSkillName(group, index), 0, 0);
			this.text.drawString(cx + 60, y + 1, this.rules.hasSkill(group, index) ? "已学" : "未学", 2, 0);
		}
		this.drawBar(cx + 70, cy - 56, list.visible * 16);
	}

	public final boolean handleKeyState3(IntRef key) {
		IntRef group = this.state.tabs[3];
		// Keys -3/52 step the group back and -4/54 step it forward, wrapping over the 10 groups;
		// the list is rebuilt for the new group's size.
		if (key.value == -3 || key.value == 52 || key.value == -4 || key.value == 54) {
			GameUi.cycleIndex(group, 10, key.value == -4 || key.value == 54);
			this.enterState3();
			return false;
		}
		switch (this.scrollKey(key)) {
		case 1:
			// An empty group ignores OK. Otherwise the group and row are stored as bytes and the
			// skill is looked up from them before the detail dialog opens.
			if (this.state.list.count > 0) {
				this.state.skillGroup = (byte) group.value;
				this.state.skillIndex = (byte) this.state.list.cursor.value;
				this.state.skill = this.data.getSkillByGroup(this.state.skillGroup, this.state.skillIndex);
				this.open(15);
			}
			break;
		case -1:
			this.back();
			break;
		default:
			break;
		}
		return false;
	}

	public final void enterState15() {
		SkillInfo skill = this.state.skill;
		// The dialog text is name/description/魔法 cost, so a skill with cost 12 ends in "/魔法 12".
		String text = new StringBuffer(skill.name).append("/").append(skill.description).append("/魔法 ").append(skill.mpCost).toString();
		boolean learned = this.rules.hasSkill(this.state.skillGroup, this.state.skillIndex);
		// A learned skill gets two named buttons, 快捷键 and 返回; an unlearned one gets a single plain
		// button. The selection starts on the first button.
		this.ui.setupDialog(this.state.dialog, false, 148, 150, "", text, learned ? 1 : 0);
		if (learned) {
			GameUi.initNamedButton(this.state.dialog.buttons[0], 47, 19, "快捷键");
			GameUi.initNamedButton(this.state.dialog.buttons[1], 47, 19, "返回");
		} else {
			GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
		}
		this.state.dialog.selection.value = 0;
	}

	public final void paintState15(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState15(IntRef key) {
		// askKey gives 1 only for OK on the first button, and buttonMode must also be 1. The
		// pending shortcut then becomes kind 2 with this group and index. askKey has already
		// closed this dialog, so state 38 opens above the skills page.
		if (this.askKey(key) == 1 && this.state.dialog.buttonMode == 1) {
			this.state.shortcut.kind = 2;
			this.state.shortcut.group = this.state.skillGroup;
			this.state.shortcut.id = this.state.skillIndex;
			this.open(38);
		}
		return false;
	}

	public final void enterState38() {
		// The shortcut popup always starts on slot 0.
		this.state.cursors[38].value = 0;
	}

	public final void paintState38(int frame) {
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		int sel = this.state.cursors[38].value;
		this.paintBelow(frame);
		this.ui.drawPopup(cx - 75, cy - 40, 150, 80);
		this.text.setColor(GraphicsPainter.packRgb(62, 115, 186));
		this.text.drawString(cx, cy - 30, "设置快捷键", 1, 0);
		// Five slots 24 px apart from cx - 57 to cx + 39. The selected slot's icon is tinted
		// yellow, and the tint is reset after each icon.
		for (int i = 0; i < 5; i++) {
			int x = cx - 57 + i * 24;
			if (i == sel) {
				this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 0), 16, 16);
			}
			this.ui.drawImageAligned(x + 10, cy, 0, 0, this.images.getEntry(this.shortcutIcons[i]), 0, 0, 4);
			this.painter.resetDrawState();
			Shortcut slot = this.rules.gameState.shortcuts[i];
			// Kind 1 slots show their item. Kinds 2 and 3 show the first character of the skill
			// name, reading a negative group as group 0; any other kind shows an empty slot.
			FlagRecord item = slot.kind == 1 ? this.rules.findItem(slot.id) : null;
			this.ui.drawItemSlot(item, x, cy + 7, 19, 19, i == sel ? 0 : 1, i == sel);
			if (slot.kind == 2 || slot.kind == 3) {
				String name = this.data.getWeaponSkillName(slot.group < 0 ? 0 : slot.group, slot.id);
				this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
				this.text.drawString(x + 10, cy + 11, name == null || name.length() == 0 ? "" : name.substring(0, 1), 1, 0);
			}
		}
	}

	public final boolean handleKeyState38(IntRef key) {
		IntRef sel = this.state.cursors[38];
		switch (key.value) {
		// -7 closes the popup without assigning. -5 and 53 assign to the highlighted slot, while
		// 42, 48, 56, 57 and 35 pick slots 0 to 4 and assign at once. Here 56 picks slot 2 instead
		// of moving down as in choiceKey.
		case -7:
			this.back();
			return false;
		case -5:
		case 53:
			break;
		case -4:
		case 54:
			GameUi.cycleIndex(sel, 5, true);
			return false;
		case -3:
		case 52:
			GameUi.cycleIndex(sel, 5, false);
			return false;
		case 42:
			sel.value = 0;
			break;
		case 48:
			sel.value = 1;
			break;
		case 56:
			sel.value = 2;
			break;
		case 57:
			sel.value = 3;
			break;
		case 35:
			sel.value = 4;
			break;
		default:
			return false;
		}
		// setting the same content again clears the key
		Shortcut slot = this.rules.gameState.shortcuts[sel.value];
		Shortcut pending = this.state.shortcut;
		// Matching kind, id and group sets kind to -1 and leaves group and id as they were. For
		// example, binding the same skill twice to slot 3 empties slot 3.
		if (slot.kind == pending.kind && slot.id == pending.id && slot.group == pending.group) {
			slot.kind = -1;
		} else {
			slot.kind = pending.kind;
			slot.group = pending.group;
			slot.id = pending.id;
		}
		return false;
	}

	// ---------------------------------------------------------------- 4: quests, 16: a quest

	public final void enterState4() {
		// entryIds maps each list row to a quest slot. A slot is listed when its id is positive,
		// or when its id is 0 and its target is positive; negative ids are skipped.
		int n = 0;
		QuestSlot[] quests = this.rules.gameState.quests;
		for (int i = 0; i < quests.length; i++) {
			if (quests[i].id >= 0 && (quests[i].id > 0 || quests[i].target > 0)) {
				this.state.entryIds[n++] = i;
			}
		}
		this.initList(n, 8);
	}

	public final void paintState4() {
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		this.page("任务");
		ListState list = this.state.list;
		// With no quests the page shows only a message; handleKeyState4 also ignores OK when the
		// count is 0.
		if (list.count == 0) {
			this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
			this.text.drawString(cx, cy, "没有任务。", 4, 0);
			return;
		}
		for (int i = 0; i < list.visible; i++) {
			int index = list.top + i;
			QuestSlot quest = this.rules.gameState.quests[this.state.entryIds[index]];
			int y = cy - 56 + i * 16;
			this.highlight(index == list.cursor.value, y);
			this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
			this.text.drawString(cx - 66, y + 1, this.questName(quest.id), 0, 0);
			String mark;
			// done takes precedence over failed; an open quest shows progress／target, for example
			// 2／5.
			if (quest.done) {
				mark = "完成";
			} else if (quest.failed) {
				mark = "失败";
			} else {
				mark = new StringBuffer().append(quest.progress).append("／").append(quest.target).toString();
			}
			this.text.drawString(cx + 60, y + 1, mark, 2, 0);
		}
		this.drawBar(cx + 70, cy - 56, list.visible * 16);
	}

	public final boolean handleKeyState4(IntRef key) {
		switch (this.scrollKey(key)) {
		case 1:
			if (this.state.list.count > 0) {
				QuestSlot quest = this.rules.gameState.quests[this.state.entryIds[this.state.list.cursor.value]];
				// For id 103 the title is main quest 3's name and the text is main quest 3's
				// description; for id 7 both come from getQuestName(7).
				String text = quest.id >= 100 ? this.data.getQuestDescription(quest.id - 100) : this.data.getQuestName(quest.id);
				this.say(this.questName(quest.id), text, 16);
			}
			break;
		case -1:
			this.back();
			break;
		default:
			break;
		}
		return false;
	}

	// ---------------------------------------------------------------- 5: achievements (reached ones first), 17: one

	public final void enterState5() {
		int n = 0;
		// Pass 0 takes the unlocked achievements and pass 1 the locked ones, each in index order.
		// Every one of the 114 falls into exactly one pass, so the list always holds 114 rows.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < 114; i++) {
				if (this.rules.gameState.unlocked[i] == (pass == 0)) {
					this.state.entries[n] = this.data.dictionary[i];
					this.state.entryIds[n++] = i;
				}
			}
		}
		this.initList(n, 8);
	}

	public final void paintState5() {
		int cx = this.game.centerX;
		int cy = this.game.centerY;
		// The unlocked count is recomputed on every paint for the title, for example 成就 12／114.
		int done = 0;
		for (int i = 0; i < 114; i++) {
			if (this.rules.gameState.unlocked[i]) {
				done++;
			}
		}
		this.page(new StringBuffer("成就 ").append(done).append("／114").toString());
		ListState list = this.state.list;
		for (int i = 0; i < list.visible; i++) {
			int index = list.top + i;
			boolean reached = this.rules.gameState.unlocked[this.state.entryIds[index]];
			int y = cy - 56 + i * 16;
			this.highlight(index == list.cursor.value, y);
			// Reached entries are drawn orange with 达成 and the others grey with "-".
			this.text.setColor(reached ? GraphicsPainter.packRgb(255, 182, 0) : GraphicsPainter.packRgb(130, 130, 140));
			this.text.drawString(cx - 66, y + 1, this.state.entries[index].title, 0, 0);
			this.text.drawString(cx + 60, y + 1, reached ? "达成" : "-", 2, 0);
		}
		this.drawBar(cx + 70, cy - 56, list.visible * 16);
	}

	public final boolean handleKeyState5(IntRef key) {
		switch (this.scrollKey(key)) {
		case 1:
			AchievementInfo entry = this.state.entries[this.state.list.cursor.value];
			// The message text is the description and the reward joined by "/", shown as message
			// state 17.
			this.say(entry.title, new StringBuffer(entry.description).append("/").append(entry.rewardText).toString(), 17);
			break;
		case -1:
			this.back();
			break;
		default:
			break;
		}
		return false;
	}

	// ---------------------------------------------------------------- 7: system

	public final void paintState7() {
		this.drawChoices("系统", this.systemItems, this.state.cursors[7].value, 26);
	}

	public final boolean handleKeyState7(IntRef key) {
		switch (this.choiceKey(key, this.state.cursors[7], this.systemItems.length)) {
		case 1:
			// The default branch covers row 4 (主菜单), which opens state 12.
			switch (this.state.cursors[7].value) {
			case 0:
				this.open(42);
				break;
			case 1:
				this.open(10);
				break;
			case 2:
				this.open(9);
				break;
			case 3:
				this.open(11);
				break;
			default:
				this.open(12);
				break;
			}
			break;
		case -1:
			this.back();
			break;
		default:
			break;
		}
		return false;
	}

	// ---------------------------------------------------------------- 9: settings, 10: help

	public final void enterState9() {
		// The options selection is reset each time settings open from this menu.
		this.options.resetSelection();
	}

	public final void paintState9(int frame) {
		this.page("游戏设定");
		this.options.drawOptions();
	}

	public final boolean handleKeyState9(IntRef key) {
		// Only -7 leaves, and it saves the settings first; every other key goes to the options
		// screen.
		if (key.value == -7) {
			this.options.saveSettings();
			this.back();
			return false;
		}
		return this.options.handleKey(key);
	}

	public final void enterState10() {
		// The about screen is entered and always starts on page 0.
		this.about.enter();
		this.about.setPage(0);
	}

	public final void paintState10(int frame) {
		// The backdrop is drawn first, then the about screen paints over it.
		this.ui.drawBackdrop();
		this.about.paint();
	}

	public final boolean handleKeyState10(IntRef key) {
		// -7 returns to the system page; other keys go to the about screen's own handler.
		if (key.value == -7) {
			this.back();
			return false;
		}
		return this.about.handleKey(key);
	}

	// ---------------------------------------------------------------- 11/25: back to the world map, 12/41: to the title

	public final void enterState11() {
		this.ask("放弃本关回到地图吗？");
	}

	public final void paintState11(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState11(IntRef key) {
		// Yes opens the fade state 25, which ends by changing to top-level state 4.
		if (this.askKey(key) == 1) {
			this.open(25);
		}
		return false;
	}

	public final void enterState12() {
		this.ask("结束游戏回到主菜单吗？");
	}

	public final void paintState12(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState12(IntRef key) {
		if (this.askKey(key) == 1) {
			// The timer is zeroed here, before state 41 opens, and state 41's fade counts up from
			// this zero.
			this.state.timer.value = 0;
			this.open(41);
		}
		return false;
	}

	public final void enterState25() {
		// The fade counter starts from zero each time state 25 opens.
		this.state.timer.value = 0;
	}

	public final void updateState25() {
		// fade() has already popped the menu, and the stage too when it was underneath, before the
		// top-level change.
		if (this.fade()) {
			this.game.changeState(4);
		}
	}

	public final void paintState25() {
		this.paintFade();
	}

	public final void updateState41() {
		if (this.fade()) {
			// The flag is set before the change, so the title state can read it when it starts.
			openTitleOnMenu = true;
			this.game.changeState(7);
		}
	}

	public final void paintState41() {
		this.paintFade();
	}

	// ---------------------------------------------------------------- 42/48: save?, 24: saving

	public final void enterState42() {
		this.ask("保存当前的游戏吗？");
	}

	public final void paintState42(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState42(IntRef key) {
		if (this.askKey(key) == 1) {
			// While a quest is active nothing is saved. The menu is popped and stage event 18 is
			// queued instead, and true is returned because the menu is gone.
			if (this.rules.isQuestActive()) {
				this.game.popState();
				this.stageScene.pushEvent(18, 0);
				return true;
			}
			this.open(24);
		}
		return false;
	}

	public final void enterState24() {
		this.state.timer.value = 0;
		// The saving message is set up with -1 as the button argument, unlike the ask and say
		// dialogs.
		this.ui.setupDialog(this.state.dialog, false, 148, 80, "", "保存中…", -1);
	}

	public final void updateState24() {
		// The save runs on the eighth update, so the saving message has been painted before the
		// work starts. resumeState is set before saveGame so that it is written into the save.
		if (++this.state.timer.value == 8) {
			this.rules.gameState.resumeState = 1;
			this.rules.saveProfile();
			this.rules.markTime();
			this.rules.saveGame();
			this.game.popState();
			// After saving, the menu closes and stage event 17 is queued on the stage.
			this.stageScene.pushEvent(17, 0);
		}
	}

	public final void paintState24() {
		// Frame 0 is passed, so the page below is drawn as if at frame 0.
		this.paintDialog(0);
	}

	// ---------------------------------------------------------------- 8, 16, 17: message dialogs (text set by the opener)

	public final void paintState8(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState8(IntRef key) {
		// -5, 53 or -7 closes the message; any other non-zero key goes to the dialog, and a zero
		// key is ignored.
		if (key.value == -5 || key.value == 53 || key.value == -7) {
			this.back();
		} else if (key.value != 0) {
			this.ui.handleDialogInput(this.state.dialog, key);
		}
		return false;
	}

	public final void paintState16(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState16(IntRef key) {
		// States 16 and 17 behave exactly like state 8 and differ only in the text the opener set.
		return this.handleKeyState8(key);
	}

	public final void paintState17(int frame) {
		this.paintDialog(frame);
	}

	public final boolean handleKeyState17(IntRef key) {
		return this.handleKeyState8(key);
	}

	// ---------------------------------------------------------------- 6: the bare menu panel; the states below have no page
	// of their own (nothing opens them): they show the panel and go back on OK or the right soft key

	public final void paintState6() {
		this.page("菜单");
	}

	/**
	 * These enter methods do nothing; the matching paint and key methods below show the panel and
	 * go back.
	 */
	public final void enterState13() {
	}

	public final void enterState19() {
	}

	public final void enterState20() {
	}

	public final void enterState26() {
	}

	public final void enterState27() {
	}

	public final void enterState28() {
	}

	public final void enterState29() {
	}

	public final void enterState30() {
	}

	public final void enterState31() {
	}

	public final void enterState33() {
	}

	public final void enterState34() {
	}

	public final void enterState36() {
	}

	public final void enterState37() {
	}

	public final void enterState39() {
	}

	public final void enterState40() {
	}

	public final void leaveState22() {
	}

	public final void paintState13(int frame) {
		this.paintState6();
	}

	public final void paintState18() {
		this.paintState6();
	}

	public final void paintState19(int frame) {
		this.paintState6();
	}

	public final void paintState20(int frame) {
		this.paintState6();
	}

	public final void paintState22() {
		this.paintState6();
	}

	public final void paintState23() {
		this.paintState6();
	}

	public final void paintState26() {
		this.paintState6();
	}

	public final void paintState27() {
		this.paintState6();
	}

	public final void paintState28() {
		this.paintState6();
	}

	public final void paintState29() {
		this.paintState6();
	}

	public final void paintState30() {
		this.paintState6();
	}

	public final void paintState31(int frame) {
		this.paintState6();
	}

	public final void paintState32() {
		this.paintState6();
	}

	public final void paintState33() {
		this.paintState6();
	}

	public final void paintState34(int frame) {
		this.paintState6();
	}

	public final void paintState35() {
		this.paintState6();
	}

	public final void paintState36(int frame) {
		this.paintState6();
	}

	public final void paintState37(int frame) {
		this.paintState6();
	}

	public final void paintState39(int frame) {
		this.paintState6();
	}

	public final void paintState40() {
		this.paintState6();
	}

	public final void paintState43(int frame) {
		this.paintState6();
	}

	public final void paintState44() {
		this.paintState6();
	}

	public final void paintState45() {
		this.paintState6();
	}

	public final void paintState46() {
		this.paintState6();
	}

	public final boolean handleKeyState13(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState18(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState19(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState20(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState22(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState23(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState26(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState27(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState28(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState29(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState30(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState31(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState32(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState33(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState34(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState35(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState36(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState37(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState39(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState40(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState43(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState44(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState45(IntRef key) {
		return this.backKey(key);
	}

	public final boolean handleKeyState46(IntRef key) {
		return this.backKey(key);
	}

	// ---------------------------------------------------------------- helpers

	private void open(int sub) {
		// Pushes the sub-state onto the stack of top-level state 2, whose parent back() returns to
		// and paintBelow draws.
		this.ui.pushState(2, this.state.subState, sub);
	}

	private void back() {
		// Pops to the parent sub-state, which then runs its enter again. That is why page 2's
		// enter clears selectedItem after a dialog closes.
		this.ui.popState(2, this.state.subState);
	}

	private boolean backKey(IntRef key) {
		// Back, OK and 53 all close; the result is false in every case.
		if (key.value == -7 || key.value == -5 || key.value == 53) {
			this.back();
		}
		return false;
	}

	// the panel every page is drawn on, with its title
	private void page(String title) {
		this.ui.drawBackdrop();
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		// The title is centred at cy - 72, and a 142 px line at cy - 62 separates it from the page
		// body.
		this.text.drawString(this.game.centerX, this.game.centerY - 72, title, 4, 0);
		this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
		this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 62, 142, 1);
		this.painter.resetDrawState();
	}

	private void row(String label, String value, int y) {
		this.text.setColor(GraphicsPainter.packRgb(62, 115, 186));
		this.text.drawString(this.game.centerX - 66, y, label, 0, 0);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		// Labels are drawn at cx - 66 and values at cx + 66 with anchor 2, the same anchor the
		// lists use for their right column.
		this.text.drawString(this.game.centerX + 66, y, value, 2, 0);
	}

	private void highlight(boolean selected, int y) {
		if (selected) {
			this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
			// The bar is 134 x 15 at cx - 69, matching the 16 px row spacing of the lists.
			this.painter.fillRectBlended(this.game.centerX - 69, y, 134, 15);
			this.painter.resetDrawState();
		}
	}

	// a column of buttons, as the world map's and the ship's menus draw them
	private void drawChoices(String title, String[] labels, int selected, int step) {
		// The first button is at cy - 56. With step 20 the menu's seventh button sits at cy + 64,
		// and with step 26 the system page's fifth sits at cy + 48.
		int x = this.game.centerX - 58;
		int y = this.game.centerY - 56;
		this.page(title);
		for (int i = 0; i < labels.length; i++) {
			this.ui.drawFrame(x, y, 116, 17, i == selected ? 0 : 1, i == selected && (this.state.ticks & 4) == 0);
			// Each button's 116 x 17 rectangle is recorded in partySlots by row index.
			RandomGenerator.setRect(this.state.partySlots[i], x, y, 116, 17);
			this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
			this.text.drawString(this.game.centerX, y + 8, labels[i], 4, 0);
			y += step;
		}
	}

	// 1 = OK, -1 = back, 0 = anything else (up/down move the cursor)
	private int choiceKey(IntRef key, IntRef cursor, int count) {
		// Only -5/53, -7, -1/50 and -2/56 are acted on; stepIndex moves the cursor within count.
		switch (key.value) {
		case -5:
		case 53:
			return 1;
		case -7:
			return -1;
		case -1:
		case 50:
			GameUi.stepIndex(cursor, count, false);
			return 0;
		case -2:
		case 56:
			GameUi.stepIndex(cursor, count, true);
			return 0;
		default:
			return 0;
		}
	}

	private void initList(int count, int visible) {
		// The list shows visible rows of count, and the scroll bar's track is visible * 16 px, so
		// 8 rows give 128 px.
		GameUi.initList(this.state.list, visible, count, false);
		GameUi.initScrollBar(this.state.scrollBar, count, 3, visible * 16, false);
	}

	// the list of the current page: up/down move the cursor and scroll
	private int scrollKey(IntRef key) {
		ListState list = this.state.list;
		switch (key.value) {
		case -1:
		case 50:
			// The cursor stays at 0 at the top, and top follows it up when it rises above the
			// first visible row.
			if (list.cursor.value > 0) {
				list.cursor.value--;
				if (list.cursor.value < list.top) {
					list.top = list.cursor.value;
				}
			}
			return 0;
		case -2:
		case 56:
			if (list.cursor.value < list.count - 1) {
				list.cursor.value++;
				// For example, with 8 visible rows, top 0 and cursor 7, pressing down gives cursor
				// 8 and top 1. The cursor stops at count - 1, and at 0 when the list is empty.
				if (list.cursor.value >= list.top + list.visible) {
					list.top = list.cursor.value - list.visible + 1;
				}
			}
			return 0;
		default:
			// Up and down never reach this call, so the count of 1 passed to choiceKey is never
			// used; only OK and back matter here.
			return this.choiceKey(key, list.cursor, 1);
		}
	}

	private void drawBar(int x, int y, int height) {
		this.state.scrollBar.height = height;
		// scrollIndex is a static shared by every list, so it is set from this page's cursor right
		// before each draw.
		GameUi.scrollIndex = this.state.list.cursor.value;
		this.ui.drawScrollBar(this.state.scrollBar, x, y);
		this.painter.resetDrawState();
	}

	private FlagRecord equipped(int slot) {
		FlagRecord item = this.rules.level.equipped[slot];
		// A slot counts as empty when it is null, not marked equipped, or has an id of 0 or less.
		if (item == null || !item.equipped || item.id <= 0) {
			return null;
		}
		return item;
	}

	// ids under 100 are the area quests of mission.pak, the others the main quests of quest.pak (id - 100),
	// as GameUi.drawQuestBanner names them
	private String questName(int id) {
		// For example, id 42 names area quest 42 and id 105 names main quest 5.
		if (id < 100) {
			return this.data.getQuestName(id);
		}
		return this.data.getMainQuestName(id - 100);
	}

	// a yes/no dialog over the page below
	private void ask(String text) {
		// The yes/no buttons are set up, and selection 1 (no) is the default, since askKey treats
		// only selection 0 as yes.
		this.ui.setupDialog(this.state.dialog, false, 148, 120, "", text, 1);
		GameUi.initButtons(this.state.dialog.buttons, 47, 19);
		this.state.dialog.selection.value = 1;
	}

	// 1 = yes chosen (the dialog is already closed), 0 = still open or closed with no
	private int askKey(IntRef key) {
		switch (key.value) {
		case 0:
			return 0;
		case -7:
			// -7 closes like no; OK closes and then reports whether selection 0 was chosen; other
			// keys move the selection inside the dialog.
			this.back();
			return 0;
		case -5:
		case 53:
			this.back();
			return this.state.dialog.selection.value == 0 ? 1 : 0;
		default:
			this.ui.handleDialogInput(this.state.dialog, key);
			return 0;
		}
	}

	// an OK dialog with a title, opened as the given message state
	private void say(String title, String text, int sub) {
		// Null title or text become empty strings; the message has one button and opens at once.
		this.ui.setupDialog(this.state.dialog, false, 148, 150, title == null ? "" : title, text == null ? "" : text, 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
		this.open(sub);
	}

	private void paintBelow(int frame) {
		// The parent on the sub-state stack is drawn first, for example the skills list under the
		// shortcut popup. Nothing is drawn when there is no parent.
		int below = GameUi.previousState(2, this.state.subState);
		if (below >= 0) {
			this.dispatcher.paintState(2, below, frame);
		}
	}

	private void paintDialog(int frame) {
		this.paintBelow(frame);
		DialogBox box = this.state.dialog;
		// The box is centred on the screen from its own width and height.
		this.ui.drawDialogNoBackground(box, this.game.centerX - box.width / 2, this.game.centerY - box.height / 2);
	}

	// a curtain closing over the menu; true once it is closed and the stage was left
	private boolean fade() {
		// The timer runs from 1 to 9 without action. On the tenth call the menu is popped, a
		// second pop leaves state 6 when it is now current, and true is returned.
		if (++this.state.timer.value < 10) {
			return false;
		}
		this.game.popState();
		if (this.game.gameState == 6) {
			this.game.popState();
		}
		return true;
	}

	private void paintFade() {
		this.paintBelow(0);
		// Two black bars close in from the top and bottom, each h/2 tall. With a 320 px screen at
		// timer 5, h is 160 and each bar is 80 px. At timer 10 they meet.
		int h = GameCanvas.screenHeight * this.state.timer.value / 10;
		this.painter.setColorParams(0, 0, 16);
		this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, h >> 1);
		this.painter.fillRectBlended(0, GameCanvas.screenHeight - (h >> 1), GameCanvas.screenWidth, h >> 1);
		this.painter.resetDrawState();
	}
}
