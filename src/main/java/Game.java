public final class Game {
	public int releasedKey;
	public IntRef repeatKey;
	public int inputFlags;
	public int centerY;
	public int heldKey;
	public int pendingPressedFlags;
	public int releasedFlag;
	public int pressedFlags;

	public long lastFrameTime;
	public Timing frameStats;
	public SlotOwner progress;
	public int centerX;
	public int lastPressedFlag;
	public GameDataLoader dataLoader;

	private int tickCounter;

	private int previousState;

	public int gameState;

	public long keyPressTime;

	public int heldFlags;
	public int frameDelay;

	public IntRef pressedKey;

	public boolean isRunning;
	public boolean soundOn;

	public GameCanvas canvas;



	static boolean debugMode;

	private RuleSet ruleSet;

	public ScriptScene scriptScene;

	public GameRules rules;

	public RandomGenerator random;

	public TextLayout textLayout;

	public MusicPlayer music;

	public ImageCache imageCache;

	public GraphicsPainter painter;

	public GameUi ui;

	public DeathScreen deathScreen;

	public CommandDispatcher commandDispatcher;

	static int debugLevel;

	public Game() {

		this.releasedKey = 0;
		this.repeatKey = new IntRef(0);

		new Bootstrap();
		this.lastFrameTime = 0L;
		this.frameStats = new Timing();
		this.pressedKey = new IntRef(0);
		this.heldKey = 0;
		this.releasedFlag = 0;
		this.lastPressedFlag = 0;
		this.ruleSet = new RuleSet();
		this.gameState = -1;
		this.previousState = -1;

		this.isRunning = true;
		this.frameDelay = 50;
		this.soundOn = true;
		this.tickCounter = 0;
		this.progress = new SlotOwner();
		this.canvas = GameCanvas.instance;
	}

	public final void update() {

	    if (this.gameState < 0) {
            return;
        }

		if (this.gameState >= 10)
			return;
		this.frameStats.startTime = GameCanvas.currentTime();
		this.frameStats.frames = (int) (this.frameStats.startTime - this.frameStats.endTime);
		this.frameStats.endTime = this.frameStats.startTime;
		this.lastFrameTime = this.frameStats.startTime;

		this.commandDispatcher.updateState(0, this.gameState);

        final MusicPlayer music = this.music;

        // stop a non-looping track once its end time has passed
        if (music.state.isPaused && !music.state.isOn)
        {
            if (0 < (int)(music.game.lastFrameTime - music.state.elapsed))
            {
                music.state.isPaused = false;
            }
        }





		this.painter.resetDrawState();

		this.commandDispatcher.paintState(0, this.gameState, this.frameStats.frames);



		final ImageCache cache = this.imageCache;

		// count down used slots and release them when they expire
		for (int i = 0; i < 512; ++i)
		{
			if (cache.slotTable.slots[i].used)
			{
				if (cache.slotTable.slots[i].age > 0)
				{
					--cache.slotTable.slots[i].age;
				}
				if (cache.slotTable.slots[i].age == 0)
				{
					cache.release(i);
				}
			}

		}

		++this.tickCounter;
		this.canvas.flushBuffer();
	}

	public final void changeState(final int newState) {
		if (newState == -1) {
			return;
		}
		if (this.previousState != -1) {
			this.commandDispatcher.leaveState(0, this.gameState);
		}
		this.previousState = this.gameState;
		this.gameState = newState;
		System.out.println(new StringBuffer().append("g_nOldGameState===============").append(this.previousState).toString());
		System.out.println(new StringBuffer().append("g_nGameState===============").append(this.gameState).toString());
		CommandDispatcher.previousStates[0][this.gameState] = -1;
		this.commandDispatcher.enterState(0, this.gameState);
		this.pressedKey.value = 0;
		this.releasedKey = 0;
		this.repeatKey.value = 0;
		this.heldKey = 0;
		this.lastPressedFlag = 0;
		this.heldFlags = 0;
		this.pressedFlags = 0;
	}
	public final int currentState() {
		return this.gameState;
	}
	public final void pushState(final int newState) {
		if (newState == -1) {
			return;
		}
		CommandDispatcher.previousStates[0][newState] = this.gameState;
		this.gameState = newState;
		this.commandDispatcher.enterState(0, this.gameState);
		this.resetFrame();
	}
	public final int getPreviousState() {
		return CommandDispatcher.previousStates[0][this.gameState];
	}
	public final void popState() {
		this.commandDispatcher.leaveState(0, this.gameState);
		this.gameState = CommandDispatcher.previousStates[0][this.gameState];
		this.resetFrame();
	}
	public final int keyToFlag(final int keyCode) {
		int flag = 0;
		switch (keyCode) {
		case -1:
			flag = 1;
			break;
		case -2:
			flag = 2;
			break;
		case -3:
			flag = 4;
			break;
		case -4:
			flag = 8;
			break;
		case -5:
			flag = 64;
			break;
		case -6:
			flag = 16;
			break;
		case -7:
			flag = 32;
			break;
		case 48:
			flag = 65536;
			break;
		case 49:
			flag = 131072;
			break;
		case 50:
			flag = 262144;
			break;
		case 51:
			flag = 524288;
			break;
		case 52:
			flag = 1048576;
			break;
		case 53:
			flag = 2097152;
			break;
		case 54:
			flag = 4194304;
			break;
		case 55:
			flag = 8388608;
			break;
		case 56:
			flag = 16777216;
			break;
		case 57:
			flag = 33554432;
			break;
		case 35:
			flag = 134217728;
			break;
		case 42:
			flag = 67108864;
			break;
		default:
			break;
		}
		return flag;
	}
	public final void clearFlag(final int flags) {
		this.inputFlags &= ~flags;
	}

    public final void resetFrame() {

		this.pressedKey.value = 0;
		this.releasedKey = 0;
		this.repeatKey.value = 0;
		this.heldKey = 0;
		this.lastPressedFlag = 0;
		this.heldFlags = 0;
		this.pressedFlags = 0;
		this.inputFlags = 0;
	}
	public final void resetCounters() {

		this.lastPressedFlag = 0;
		this.inputFlags = 0;
		this.releasedFlag = 0;
		this.pressedFlags = 0;
		this.pendingPressedFlags = 0;
		this.heldFlags = 0;
		this.pendingPressedFlags = 0;
		this.repeatKey.value = 0;
	}

	public static void clearStats(final Timing timing) {
		timing.frames = 0;
		timing.startTime = 0L;
		timing.endTime = 0L;
	}
}
