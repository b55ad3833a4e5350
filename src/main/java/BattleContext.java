final class BattleContext {

	Counter2 timer;
	byte turnIndex;
	int[] unitSpeeds;

	FlagRecord selectedItem;
	Counter2[] tabs;

	SaveData[] entries;
	boolean inBattle;
	Counter2[] unitDelays;
	Counter2[] cursors;
	FlagRecord[] panels;
	byte skillGroup;
	Header list;

	IntQuad[] skillSlots;

	BytePairValue shortcut;
	PlayerStats scrollBar;
	int[] entryIds;

	FlagRecord bottomPanel;
	ItemInfo skill;

	StatsBlock heroAnim;

	MenuEntry dialog;

	IntQuad[] itemSlots;

	IntQuad[] partySlots;
	int ticks;
	Counter subState;
	IntQuad[] commandSlots;
	byte skillIndex;

	BattleContext() {
		new MapData();
		this.heroAnim = new StatsBlock();
		this.shortcut = new BytePairValue();
		this.list = new Header();
		this.scrollBar = new PlayerStats();
		this.dialog = new MenuEntry();
		this.subState = new Counter();
		this.commandSlots = new IntQuad[2];
		this.partySlots = new IntQuad[10];
		this.itemSlots = new IntQuad[4];
		this.skillSlots = new IntQuad[20];
		this.panels = new FlagRecord[4];
		this.entryIds = new int[114];
		this.timer = new Counter2(0);
		this.cursors = new Counter2[48];
		this.tabs = new Counter2[48];
		this.unitSpeeds = new int[48];
		this.unitDelays = new Counter2[48];
		this.entries = new SaveData[114];
		for (int i = 0; i < 4; ++i) {
			this.panels[i] = new FlagRecord();
		}
		for (int i = 0; i < 2; ++i) {
			this.commandSlots[i] = new IntQuad();
		}
		for (int i = 0; i < 10; ++i) {
			this.partySlots[i] = new IntQuad();
		}
		for (int i = 0; i < 4; ++i) {
			this.itemSlots[i] = new IntQuad();
		}
		for (int i = 0; i < 20; ++i) {
			this.skillSlots[i] = new IntQuad();
		}
		for (int i = 0; i < 48; ++i) {
			this.cursors[i] = new Counter2(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.tabs[i] = new Counter2(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.unitDelays[i] = new Counter2(0);
		}
	}
}
