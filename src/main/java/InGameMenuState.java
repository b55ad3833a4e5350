/**
 * Holds the in-game menu's working state: rectangles for command, party, item and skill slots,
 * four panel records, 114-entry id and entry arrays, 48-entry cursor, tab, speed and delay arrays,
 * and list, scroll bar, dialog and shortcut objects. The constructor fills every object array with
 * fresh elements except entries; those slots, and selectedItem, bottomPanel and skill, stay null
 * after construction.
 */
final class InGameMenuState {

	IntRef timer;
	byte turnIndex;
	int[] unitSpeeds;

	FlagRecord selectedItem;
	IntRef[] tabs;

	AchievementInfo[] entries;
	boolean inBattle;
	IntRef[] unitDelays;
	IntRef[] cursors;
	FlagRecord[] panels;
	byte skillGroup;
	ListState list;

	IntRect[] skillSlots;

	Shortcut shortcut;
	ScrollBar scrollBar;
	int[] entryIds;

	FlagRecord bottomPanel;
	SkillInfo skill;

	AnimState heroAnim;

	DialogBox dialog;

	IntRect[] itemSlots;

	IntRect[] partySlots;
	int ticks;
	SubState subState;
	IntRect[] commandSlots;
	byte skillIndex;

	/**
	 * Array lengths fixed here bound every index: 0 to 113 for entries and entryIds, 0 to 47 for
	 * the cursor, tab, speed and delay arrays.
	 */
	InGameMenuState() {
		new SpriteSheet();
		this.heroAnim = new AnimState();
		this.shortcut = new Shortcut();
		this.list = new ListState();
		this.scrollBar = new ScrollBar();
		this.dialog = new DialogBox();
		this.subState = new SubState();
		this.commandSlots = new IntRect[2];
		this.partySlots = new IntRect[10];
		this.itemSlots = new IntRect[4];
		this.skillSlots = new IntRect[20];
		this.panels = new FlagRecord[4];
		this.entryIds = new int[114];
		this.timer = new IntRef(0);
		this.cursors = new IntRef[48];
		this.tabs = new IntRef[48];
		this.unitSpeeds = new int[48];
		this.unitDelays = new IntRef[48];
		this.entries = new AchievementInfo[114];
		for (int i = 0; i < 4; ++i) {
			this.panels[i] = new FlagRecord();
		}
		for (int i = 0; i < 2; ++i) {
			this.commandSlots[i] = new IntRect();
		}
		for (int i = 0; i < 10; ++i) {
			this.partySlots[i] = new IntRect();
		}
		for (int i = 0; i < 4; ++i) {
			this.itemSlots[i] = new IntRect();
		}
		for (int i = 0; i < 20; ++i) {
			this.skillSlots[i] = new IntRect();
		}
		for (int i = 0; i < 48; ++i) {
			this.cursors[i] = new IntRef(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.tabs[i] = new IntRef(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.unitDelays[i] = new IntRef(0);
		}
	}
}
