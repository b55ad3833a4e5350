final class BattleContext {

	Counter2 turnTimer;
	byte turnIndex;
	int[] unitSpeeds;

	FlagRecord topPanel;
	Counter2[] attackTimers;

	SaveData[] effects;
	boolean inBattle;
	Counter2[] unitDelays;
	Counter2[] hitTimers;
	FlagRecord[] panels;
	byte targetIndex;
	Header cameraCtrl;

	IntQuad[] skillSlots;

	BytePairValue shortcut;
	PlayerStats animator;
	int[] damageTable;

	FlagRecord bottomPanel;
	ItemInfo battleMenu;

	StatsBlock layout;

	MenuEntry aiController;

	IntQuad[] itemSlots;

	IntQuad[] partySlots;
	int battleTimer;
	Counter battleRenderer;
	IntQuad[] commandSlots;
	byte actionIndex;

	BattleContext() {
		new MapData();
		this.layout = new StatsBlock();
		this.shortcut = new BytePairValue();
		this.cameraCtrl = new Header();
		this.animator = new PlayerStats();
		this.aiController = new MenuEntry();
		this.battleRenderer = new Counter();
		this.commandSlots = new IntQuad[2];
		this.partySlots = new IntQuad[10];
		this.itemSlots = new IntQuad[4];
		this.skillSlots = new IntQuad[20];
		this.panels = new FlagRecord[4];
		this.damageTable = new int[114];
		this.turnTimer = new Counter2(0);
		this.hitTimers = new Counter2[48];
		this.attackTimers = new Counter2[48];
		this.unitSpeeds = new int[48];
		this.unitDelays = new Counter2[48];
		this.effects = new SaveData[114];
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
			this.hitTimers[i] = new Counter2(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.attackTimers[i] = new Counter2(0);
		}
		for (int i = 0; i < 48; ++i) {
			this.unitDelays[i] = new Counter2(0);
		}
	}
}
