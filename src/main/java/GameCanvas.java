/*
 * Runs the whole game on one full-screen MIDP canvas. The constructor creates every subsystem,
 * links each one to the others through the canvas, loads the data tables and sprites, seeds the
 * random generator and enters state 0. The thread from startThread sleeps for game.frameDelay and
 * then calls repaint. Each paint call turns the key codes and bit flags stored by keyPressed and
 * keyReleased into this frame's input, then runs game.update. hideNotify sets the paused flag,
 * which stops updates until key code -5 is pressed.
 */
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Graphics from the most recent paint call; flushBuffer draws the back buffer through it and
	 * does nothing until the first paint has run.
	 */
	private Graphics screenGraphics;

	/**
	 * Graphics of bufferImage; whatever is drawn here reaches the screen only when flushBuffer
	 * copies the image.
	 */
	public Graphics bufferGraphics;

	private Image bufferImage;

	/**
	 * Loop stop flag with inverted sense: run keeps looping while this is false and ends once it
	 * becomes true.
	 */
	public boolean running;

	private Thread gameThread;

	static boolean debugFlag = false;

	static boolean drawDirect = true;
	/**
	 * Default surface size, used for the back buffer, the text wrap width, the screen centre and
	 * the pause overlay, all computed once in the constructor.
	 */
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	/**
	 * Assigned before any subsystem is constructed, so a subsystem that reads GameCanvas.instance
	 * while being built sees this canvas.
	 */
	public static GameCanvas instance;

	public Game game;
	public EntityManager entityManager;
	public ActionDispatcher actionDispatcher;
	public GameUi ui;
	public GameDataLoader dataLoader;
	public HeroBehavior heroBehavior;
	public GameRules rules;
	public GraphicsPainter painter;
	public ResourceLoader resourceLoader;
	public TextLayout textLayout;
	public CommandDispatcher commandDispatcher;
	public MapRenderer mapRenderer;
	public MathTable mathTable;
	public RandomGenerator random;
	public ImageCache imageCache;
	public EntityBehavior entityBehavior;
	public GameLogic logic;
	public ScriptPlayer scriptPlayer;
	public InGameMenu inGameMenu;
	public StageScene stageScene;
	public DeathScreen deathScreen;
	public AboutScreen aboutScreen;
	public LogoScreen logoScreen;
	public TitleScreen titleScreen;
	public ScriptScene scriptScene;
	public OptionsScreen optionsScreen;
	public ShipScreen shipScreen;
	public WorldMapScreen worldMapScreen;
	public CoinPurchaseScreen coinPurchaseScreen;
	public TutorialPopup tutorialPopup;
	public MusicPlayer music;
	public SpriteRenderer spriteRenderer;
	/**
	 * Scratch array shared by callers of getPixelBuffer; it only ever grows, so it can be longer
	 * than the size last asked for.
	 */
	public int[] pixelBuffer = null; 
	/**
	 * Loaded once in the constructor; if loading throws IOException it keeps its previous value,
	 * which is null on first construction.
	 */
	public static Image fallbackImage;

	/**
	 * Polled by run on every loop pass; once true, the next pass ends the MIDlet and stops the
	 * loop.
	 */
	static boolean requestPlatformExit = false;

	public GameCanvas() {
		// Must come first so the instance is in place before any of the constructors below run.
		GameCanvas.instance = this;
		this.entityManager = new EntityManager();
		this.actionDispatcher = new ActionDispatcher();
		this.ui = new GameUi();
		this.dataLoader = new GameDataLoader();
		this.heroBehavior = new HeroBehavior();
		this.rules = new GameRules();
		this.painter = new GraphicsPainter();
		this.game = new Game();
		this.resourceLoader = new ResourceLoader();
		this.textLayout = new TextLayout();
		this.commandDispatcher = new CommandDispatcher();
		this.mapRenderer = new MapRenderer();
		this.mathTable = new MathTable();
		this.random = new RandomGenerator();
		this.imageCache = new ImageCache();
		this.entityBehavior = new EntityBehavior();
		this.logic = new GameLogic();
		this.scriptPlayer = new ScriptPlayer();
		this.inGameMenu = new InGameMenu();
		this.stageScene = new StageScene();
		this.deathScreen = new DeathScreen();
		this.aboutScreen = new AboutScreen();
		this.logoScreen = new LogoScreen();
		this.titleScreen = new TitleScreen();
		this.scriptScene = new ScriptScene();
		this.optionsScreen = new OptionsScreen();
		this.shipScreen = new ShipScreen();
		this.worldMapScreen = new WorldMapScreen();
		this.coinPurchaseScreen = new CoinPurchaseScreen();
		this.tutorialPopup = new TutorialPopup();
		this.music = new MusicPlayer();
		this.spriteRenderer = new SpriteRenderer();
		// Each subsystem copies the components it uses from its canvas reference.
		this.entityManager.actions = this.entityManager.canvas.actionDispatcher;
		// Wiring reads sibling fields off the canvas, so it works only after every subsystem above
		// has been created; a component created after this block would be left null in these
		// fields.
		this.entityManager.data = this.entityManager.canvas.dataLoader;
		this.entityManager.ui = this.entityManager.canvas.ui;
		this.entityManager.map = this.entityManager.canvas.mapRenderer;
		this.entityManager.painter = this.entityManager.canvas.painter;
		this.entityManager.scriptScene = this.entityManager.canvas.scriptScene;
		this.entityManager.sprites = this.entityManager.canvas.spriteRenderer;
		this.entityManager.rules = this.entityManager.canvas.rules;
		this.entityManager.random = this.entityManager.canvas.random;
		this.entityManager.logic = this.entityManager.canvas.logic;
		this.entityManager.heroBehavior = this.entityManager.canvas.heroBehavior;
		this.entityManager.behavior = this.entityManager.canvas.entityBehavior;
		this.actionDispatcher.logic = this.actionDispatcher.canvas.logic;
		this.actionDispatcher.rules = this.actionDispatcher.canvas.rules;
		this.actionDispatcher.heroBehavior = this.actionDispatcher.canvas.heroBehavior;
		this.actionDispatcher.behavior = this.actionDispatcher.canvas.entityBehavior;
		this.actionDispatcher.ui = this.actionDispatcher.canvas.ui;
		this.ui.data = this.ui.canvas.dataLoader;
		this.ui.painter = this.ui.canvas.painter;
		this.ui.text = this.ui.canvas.textLayout;
		this.ui.rules = this.ui.canvas.rules;
		this.ui.stageScene = this.ui.canvas.stageScene;
		this.ui.worldMap = this.ui.canvas.worldMapScreen;
		this.ui.sprites = this.ui.canvas.spriteRenderer;
		this.ui.behavior = this.ui.canvas.entityBehavior;
		this.ui.random = this.ui.canvas.random;
		this.ui.actions = this.ui.canvas.actionDispatcher;
		this.ui.map = this.ui.canvas.mapRenderer;
		this.ui.entities = this.ui.canvas.entityManager;
		this.ui.images = this.ui.canvas.imageCache;
		this.ui.game = this.ui.canvas.game;
		this.ui.inGameMenu = this.ui.canvas.inGameMenu;
		this.ui.dispatcher = this.ui.canvas.commandDispatcher;
		this.ui.trig = this.ui.canvas.mathTable;
		this.dataLoader.scriptPlayer = this.dataLoader.canvas.scriptPlayer;
		this.dataLoader.entityManager = this.dataLoader.canvas.entityManager;
		this.dataLoader.rules = this.dataLoader.canvas.rules;
		this.dataLoader.ui = this.dataLoader.canvas.ui;
		this.heroBehavior.rules = this.heroBehavior.canvas.rules;
		this.heroBehavior.actions = this.heroBehavior.canvas.actionDispatcher;
		this.heroBehavior.map = this.heroBehavior.canvas.mapRenderer;
		this.heroBehavior.sprites = this.heroBehavior.canvas.spriteRenderer;
		this.heroBehavior.painter = this.heroBehavior.canvas.painter;
		this.heroBehavior.ui = this.heroBehavior.canvas.ui;
		this.heroBehavior.random = this.heroBehavior.canvas.random;
		this.heroBehavior.data = this.heroBehavior.canvas.dataLoader;
		this.heroBehavior.entities = this.heroBehavior.canvas.entityManager;
		this.heroBehavior.options = this.heroBehavior.canvas.optionsScreen;
		this.heroBehavior.behavior = this.heroBehavior.canvas.entityBehavior;
		this.heroBehavior.game = this.heroBehavior.canvas.game;
		this.rules.random = this.rules.canvas.random;
		this.rules.ui = this.rules.canvas.ui;
		this.rules.loader = this.rules.canvas.resourceLoader;
		this.rules.game = this.rules.canvas.game;
		this.rules.actions = this.rules.canvas.actionDispatcher;
		this.rules.inGameMenu = this.rules.canvas.inGameMenu;
		this.rules.heroBehavior = this.rules.canvas.heroBehavior;
		this.rules.behavior = this.rules.canvas.entityBehavior;
		this.rules.painter = this.rules.canvas.painter;
		this.rules.map = this.rules.canvas.mapRenderer;
		this.rules.sprites = this.rules.canvas.spriteRenderer;
		this.rules.data = this.rules.canvas.dataLoader;
		this.rules.entities = this.rules.canvas.entityManager;
		this.rules.stageScene = this.rules.canvas.stageScene;
		this.rules.scriptScene = this.rules.canvas.scriptScene;
		this.rules.deathScreen = this.rules.canvas.deathScreen;
		this.rules.text = this.rules.canvas.textLayout;
		this.rules.logic = this.rules.canvas.logic;
		this.rules.worldMap = this.rules.canvas.worldMapScreen;
		this.rules.tutorialPopup = this.rules.canvas.tutorialPopup;
		this.painter.resourceLoader = this.painter.canvas.resourceLoader;
		this.game.textLayout = this.game.canvas.textLayout;
		this.game.painter = this.game.canvas.painter;
		this.game.imageCache = this.game.canvas.imageCache;
		this.game.music = this.game.canvas.music;
		this.game.dataLoader = this.game.canvas.dataLoader;
		this.game.rules = this.game.canvas.rules;
		this.game.scriptScene = this.game.canvas.scriptScene;
		this.game.ui = this.game.canvas.ui;
		this.game.deathScreen = this.game.canvas.deathScreen;
		this.game.random = this.game.canvas.random;
		this.game.commandDispatcher = this.game.canvas.commandDispatcher;
		this.textLayout.painter = this.textLayout.canvas.painter;
		// Called at this point because every component it could reach already exists on the
		// canvas.
		this.commandDispatcher.bindScreens();
		this.mapRenderer.resourceLoader = this.mapRenderer.canvas.resourceLoader;
		this.mapRenderer.imageCache = this.mapRenderer.canvas.imageCache;
		this.mapRenderer.painter = this.mapRenderer.canvas.painter;
		this.mapRenderer.random = this.mapRenderer.canvas.random;
		this.random.ui = this.random.canvas.ui;
		this.imageCache.painter = this.imageCache.canvas.painter;
		this.imageCache.resourceLoader = this.imageCache.canvas.resourceLoader;
		this.entityBehavior.logic = this.entityBehavior.canvas.logic;
		this.entityBehavior.actions = this.entityBehavior.canvas.actionDispatcher;
		this.entityBehavior.sprites = this.entityBehavior.canvas.spriteRenderer;
		this.entityBehavior.scriptScene = this.entityBehavior.canvas.scriptScene;
		this.entityBehavior.random = this.entityBehavior.canvas.random;
		this.entityBehavior.entities = this.entityBehavior.canvas.entityManager;
		this.entityBehavior.data = this.entityBehavior.canvas.dataLoader;
		this.entityBehavior.rules = this.entityBehavior.canvas.rules;
		this.entityBehavior.ui = this.entityBehavior.canvas.ui;
		this.entityBehavior.map = this.entityBehavior.canvas.mapRenderer;
		this.entityBehavior.trig = this.entityBehavior.canvas.mathTable;
		this.entityBehavior.painter = this.entityBehavior.canvas.painter;
		this.logic.map = this.logic.canvas.mapRenderer;
		this.logic.rules = this.logic.canvas.rules;
		this.logic.entities = this.logic.canvas.entityManager;
		this.logic.ui = this.logic.canvas.ui;
		this.logic.data = this.logic.canvas.dataLoader;
		this.logic.sprites = this.logic.canvas.spriteRenderer;
		this.logic.actions = this.logic.canvas.actionDispatcher;
		this.logic.painter = this.logic.canvas.painter;
		this.logic.scriptScene = this.logic.canvas.scriptScene;
		this.logic.text = this.logic.canvas.textLayout;
		this.logic.random = this.logic.canvas.random;
		this.logic.stageScene = this.logic.canvas.stageScene;
		this.logic.behavior = this.logic.canvas.entityBehavior;
		this.logic.game = this.logic.canvas.game;
		this.logic.trig = this.logic.canvas.mathTable;
		this.scriptPlayer.loader = this.scriptPlayer.canvas.resourceLoader;
		// Like bindScreens, this runs inside the wiring block, after all components have been
		// created.
		this.inGameMenu.bindReferences();
		this.stageScene.ui = this.stageScene.canvas.ui;
		this.stageScene.dispatcher = this.stageScene.canvas.commandDispatcher;
		this.stageScene.game = this.stageScene.canvas.game;
		this.stageScene.painter = this.stageScene.canvas.painter;
		this.stageScene.rules = this.stageScene.canvas.rules;
		this.stageScene.random = this.stageScene.canvas.random;
		this.stageScene.tutorialPopup = this.stageScene.canvas.tutorialPopup;
		this.stageScene.map = this.stageScene.canvas.mapRenderer;
		this.stageScene.music = this.stageScene.canvas.music;
		this.stageScene.sprites = this.stageScene.canvas.spriteRenderer;
		this.stageScene.logic = this.stageScene.canvas.logic;
		this.stageScene.entities = this.stageScene.canvas.entityManager;
		this.stageScene.data = this.stageScene.canvas.dataLoader;
		this.stageScene.images = this.stageScene.canvas.imageCache;
		this.stageScene.text = this.stageScene.canvas.textLayout;
		this.stageScene.actions = this.stageScene.canvas.actionDispatcher;
		this.stageScene.worldMap = this.stageScene.canvas.worldMapScreen;
		this.stageScene.scriptScene = this.stageScene.canvas.scriptScene;
		this.deathScreen.ui = this.deathScreen.canvas.ui;
		this.deathScreen.dispatcher = this.deathScreen.canvas.commandDispatcher;
		this.deathScreen.rules = this.deathScreen.canvas.rules;
		this.deathScreen.map = this.deathScreen.canvas.mapRenderer;
		this.deathScreen.painter = this.deathScreen.canvas.painter;
		this.deathScreen.sprites = this.deathScreen.canvas.spriteRenderer;
		this.deathScreen.behavior = this.deathScreen.canvas.entityBehavior;
		this.deathScreen.stageScene = this.deathScreen.canvas.stageScene;
		this.deathScreen.game = this.deathScreen.canvas.game;
		this.deathScreen.text = this.deathScreen.canvas.textLayout;
		this.deathScreen.actions = this.deathScreen.canvas.actionDispatcher;
		this.aboutScreen.ui = this.aboutScreen.canvas.ui;
		this.aboutScreen.game = this.aboutScreen.canvas.game;
		this.aboutScreen.images = this.aboutScreen.canvas.imageCache;
		this.aboutScreen.painter = this.aboutScreen.canvas.painter;
		this.aboutScreen.text = this.aboutScreen.canvas.textLayout;
		this.aboutScreen.data = this.aboutScreen.canvas.dataLoader;
		this.logoScreen.game = this.logoScreen.canvas.game;
		this.logoScreen.painter = this.logoScreen.canvas.painter;
		this.logoScreen.sprites = this.logoScreen.canvas.spriteRenderer;
		this.logoScreen.ui = this.logoScreen.canvas.ui;
		this.logoScreen.rules = this.logoScreen.canvas.rules;
		this.logoScreen.text = this.logoScreen.canvas.textLayout;
		this.logoScreen.images = this.logoScreen.canvas.imageCache;
		this.titleScreen.dispatcher = this.titleScreen.canvas.commandDispatcher;
		this.titleScreen.random = this.titleScreen.canvas.random;
		this.titleScreen.options = this.titleScreen.canvas.optionsScreen;
		this.titleScreen.game = this.titleScreen.canvas.game;
		this.titleScreen.painter = this.titleScreen.canvas.painter;
		this.titleScreen.music = this.titleScreen.canvas.music;
		this.titleScreen.sprites = this.titleScreen.canvas.spriteRenderer;
		this.titleScreen.ui = this.titleScreen.canvas.ui;
		this.titleScreen.rules = this.titleScreen.canvas.rules;
		this.titleScreen.worldMap = this.titleScreen.canvas.worldMapScreen;
		this.titleScreen.text = this.titleScreen.canvas.textLayout;
		this.titleScreen.images = this.titleScreen.canvas.imageCache;
		this.titleScreen.about = this.titleScreen.canvas.aboutScreen;
		this.titleScreen.shipScreen = this.titleScreen.canvas.shipScreen;
		this.titleScreen.inGameMenu = this.titleScreen.canvas.inGameMenu;
		this.scriptScene.random = this.scriptScene.canvas.random;
		this.scriptScene.rules = this.scriptScene.canvas.rules;
		this.scriptScene.script = this.scriptScene.canvas.scriptPlayer;
		this.scriptScene.game = this.scriptScene.canvas.game;
		this.scriptScene.logic = this.scriptScene.canvas.logic;
		this.scriptScene.ui = this.scriptScene.canvas.ui;
		this.scriptScene.behavior = this.scriptScene.canvas.entityBehavior;
		this.scriptScene.tutorialPopup = this.scriptScene.canvas.tutorialPopup;
		this.scriptScene.dispatcher = this.scriptScene.canvas.commandDispatcher;
		this.scriptScene.stageScene = this.scriptScene.canvas.stageScene;
		this.scriptScene.map = this.scriptScene.canvas.mapRenderer;
		this.scriptScene.entities = this.scriptScene.canvas.entityManager;
		this.scriptScene.painter = this.scriptScene.canvas.painter;
		this.scriptScene.text = this.scriptScene.canvas.textLayout;
		this.scriptScene.data = this.scriptScene.canvas.dataLoader;
		this.scriptScene.actions = this.scriptScene.canvas.actionDispatcher;
		this.scriptScene.options = this.scriptScene.canvas.optionsScreen;
		this.scriptScene.images = this.scriptScene.canvas.imageCache;
		this.scriptScene.music = this.scriptScene.canvas.music;
		this.scriptScene.sprites = this.scriptScene.canvas.spriteRenderer;
		this.optionsScreen.ui = this.optionsScreen.canvas.ui;
		this.optionsScreen.music = this.optionsScreen.canvas.music;
		this.optionsScreen.game = this.optionsScreen.canvas.game;
		this.optionsScreen.painter = this.optionsScreen.canvas.painter;
		this.optionsScreen.text = this.optionsScreen.canvas.textLayout;
		this.optionsScreen.images = this.optionsScreen.canvas.imageCache;
		this.optionsScreen.loader = this.optionsScreen.canvas.resourceLoader;
		this.shipScreen.ui = this.shipScreen.canvas.ui;
		this.shipScreen.dispatcher = this.shipScreen.canvas.commandDispatcher;
		this.shipScreen.game = this.shipScreen.canvas.game;
		this.shipScreen.worldMap = this.shipScreen.canvas.worldMapScreen;
		this.shipScreen.random = this.shipScreen.canvas.random;
		this.shipScreen.painter = this.shipScreen.canvas.painter;
		this.shipScreen.text = this.shipScreen.canvas.textLayout;
		this.shipScreen.data = this.shipScreen.canvas.dataLoader;
		this.shipScreen.images = this.shipScreen.canvas.imageCache;
		this.shipScreen.rules = this.shipScreen.canvas.rules;
		this.shipScreen.inGameMenu = this.shipScreen.canvas.inGameMenu;
		this.shipScreen.sprites = this.shipScreen.canvas.spriteRenderer;
		this.worldMapScreen.rules = this.worldMapScreen.canvas.rules;
		this.worldMapScreen.dispatcher = this.worldMapScreen.canvas.commandDispatcher;
		this.worldMapScreen.sprites = this.worldMapScreen.canvas.spriteRenderer;
		this.worldMapScreen.ui = this.worldMapScreen.canvas.ui;
		this.worldMapScreen.painter = this.worldMapScreen.canvas.painter;
		this.worldMapScreen.game = this.worldMapScreen.canvas.game;
		this.worldMapScreen.images = this.worldMapScreen.canvas.imageCache;
		this.worldMapScreen.text = this.worldMapScreen.canvas.textLayout;
		this.worldMapScreen.random = this.worldMapScreen.canvas.random;
		this.worldMapScreen.logoScreen = this.worldMapScreen.canvas.logoScreen;
		this.worldMapScreen.options = this.worldMapScreen.canvas.optionsScreen;
		this.worldMapScreen.inGameMenu = this.worldMapScreen.canvas.inGameMenu;
		this.worldMapScreen.about = this.worldMapScreen.canvas.aboutScreen;
		this.worldMapScreen.music = this.worldMapScreen.canvas.music;
		this.coinPurchaseScreen.ui = this.coinPurchaseScreen.canvas.ui;
		this.coinPurchaseScreen.dispatcher = this.coinPurchaseScreen.canvas.commandDispatcher;
		this.coinPurchaseScreen.game = this.coinPurchaseScreen.canvas.game;
		this.coinPurchaseScreen.images = this.coinPurchaseScreen.canvas.imageCache;
		this.coinPurchaseScreen.painter = this.coinPurchaseScreen.canvas.painter;
		this.coinPurchaseScreen.text = this.coinPurchaseScreen.canvas.textLayout;
		this.coinPurchaseScreen.shipScreen = this.coinPurchaseScreen.canvas.shipScreen;
		this.coinPurchaseScreen.rules = this.coinPurchaseScreen.canvas.rules;
		this.tutorialPopup.rules = this.tutorialPopup.canvas.rules;
		this.tutorialPopup.painter = this.tutorialPopup.canvas.painter;
		this.tutorialPopup.data = this.tutorialPopup.canvas.dataLoader;
		this.tutorialPopup.text = this.tutorialPopup.canvas.textLayout;
		this.tutorialPopup.game = this.tutorialPopup.canvas.game;
		this.tutorialPopup.scriptScene = this.tutorialPopup.canvas.scriptScene;
		this.music.game = this.music.canvas.game;
		this.spriteRenderer.resourceLoader = this.spriteRenderer.canvas.resourceLoader;
		this.spriteRenderer.painter = this.spriteRenderer.canvas.painter;
		this.spriteRenderer.images = this.spriteRenderer.canvas.imageCache;
		// Set before the back buffer is created, although the buffer takes its size from the
		// static width and height, not from the canvas.
		setFullScreenMode(true);
		try {
			GameCanvas.fallbackImage = Image.createImage("/r/0.png");
		}
		catch (IOException e) {

			e.printStackTrace();
		}

		// With the defaults this is a 240 by 320 off-screen image.
		this.bufferImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		this.bufferGraphics = this.bufferImage.getGraphics();

		// The tables are set up before any of the load calls below.
		this.dataLoader.initTables();

		Game g = this.game;
		// Key timing in paint compares against lastFrameTime, so it starts at construction time
		// rather than at zero.
		g.lastFrameTime = GameCanvas.currentTime();

		TextLayout text = g.textLayout;
		text.style.lineHeight = 11;

		// Wraps text 10 pixels in from each side, 240 - 20 = 220 pixels with the defaults.
		g.textLayout.setMaxWidth(GameCanvas.screenWidth - 20);
		g.imageCache.resetIndex();

		GameDataLoader loader = g.dataLoader;
		// The loaders run in this fixed order, one after another on the constructing thread.
		loader.loadMonsters();
		loader.loadSkills();
		loader.loadItems();
		loader.loadEquipments();
		loader.loadSubEquipments();
		loader.loadSubBasics();
		loader.loadMissions();
		loader.loadDictionary();
		loader.loadTutorial();
		loader.loadHelp();
		loader.loadStages();
		loader.loadQuests();

		GameRules rules = g.rules;
		// 640 * 10 * 100 / 80 evaluates to 8000, so the save block gets an 8000-byte buffer, and
		// its length field mirrors data.length.
		byte[] data = new byte[640 * 10 * 100 / 80];
		DataBlock block = rules.level.saveBlock;
		block.data = data;
		block.length = data.length;
		g.rules.loadIcons();

		// The scene, UI and death-screen sprite sets are loaded here, before any state runs.
		g.scriptScene.sprites.loadSpriteData(101, g.scriptScene.state.sprite);

		GameUi ui = g.ui;
		ui.sprites.loadSpriteData(100, ui.spriteBank.first);
		ui.sprites.loadSpriteData(97, ui.spriteBank.second);

		DeathScreen gameOver = g.deathScreen;
		gameOver.sprites.loadSpriteData(98, gameOver.state.sprite);

		RandomGenerator rnd = g.random;
		// The generator state receives these fixed values before seed is called with the current
		// time.
		rnd.state.twistValues[0] = 0;
		rnd.state.twistValues[1] = -20257;

		rnd.state.mtIndex = 625;
		g.random.seed(GameCanvas.currentTime());

		// startTime and endTime are set to the same value and frames to 0, so the first frame's
		// measurement starts from an empty interval.
		Timing frameStats = g.frameStats;
		long now = GameCanvas.currentTime();
		frameStats.startTime = now;
		frameStats.endTime = now;
		frameStats.frames = 0;

		// Integer halving: 240 >> 1 = 120 and 320 >> 1 = 160.
		g.centerX = GameCanvas.screenWidth >> 1;
		g.centerY = GameCanvas.screenHeight >> 1;

		GameUi.clearArray(g.progress);
		g.gameState = 0;

		// previousStates is static, so this entry is set to -1 before changeState(0) runs rather
		// than keeping whatever an earlier run left there.
		CommandDispatcher.previousStates[0][0] = -1;
		g.changeState(0);
		// The font is loaded last, but it must be in place before any paused paint draws its
		// prompt.
		BitmapFont.getInstance().loadFont("imd3");

	}

	/**
	 * Driven by repaint from run. The paused branch returns before any input is consumed or update
	 * runs, so key flags collected meanwhile stay queued.
	 */
	protected final void paint(Graphics g) {
		// Kept for flushBuffer, which draws the back buffer through this Graphics.
		this.screenGraphics = g;
		if (this.paused) {
			// Clip and black fill cover the whole default surface, then the prompt string is drawn
			// at its centre.
			this.screenGraphics.setColor(0, 0, 0);
			this.screenGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			this.screenGraphics
			.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			this.screenGraphics.setColor(255, 255, 255);
			BitmapFont.getInstance().drawString(this.screenGraphics,
					"按确认键继续游戏", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2,
					17);
			return;
		}
		// When isRunning is false, as after hideNotify, nothing is drawn or updated.
		if (this.game.isRunning) {
			Game game = this.game;
			boolean handled = false;

			// Input is processed only in states 0 to 9; in any other state handled stays false and
			// update runs with no key handling.
			if (game.gameState < 0) {
				handled = false;
			}
			else {
				if (game.gameState >= 10) {
					handled = false;
				}
				else {
					// heldFlags takes a snapshot of the keys down now, and pressedFlags takes only
					// the presses queued since the last frame. pendingPressedFlags is then
					// cleared, so each press shows up in exactly one frame.
					game.heldFlags = game.inputFlags;
					game.pressedFlags = game.pendingPressedFlags;
					game.pendingPressedFlags = 0;
					// Key code -10 toggles soundOn and is still passed on to handleKey below.
					if (game.pressedKey.value == -10) {
						game.soundOn = !game.soundOn;
					}

					// A fresh press takes priority and is cleared after dispatch. Only when there
					// is none is the repeat key sent, and it stays set, so it is sent again on
					// every later frame.
					if (game.pressedKey.value != 0) {
						handled = game.commandDispatcher.handleKey(0,
								game.gameState, game.pressedKey);
						game.pressedKey.value = 0;
					}
					else if (game.repeatKey.value != 0) {
						handled = game.commandDispatcher.handleKey(0,
								game.gameState, game.repeatKey);
					}

					// A release clears heldKey, so the repeat check below can no longer set a
					// repeat key for that key.
					if (game.releasedKey != 0) {
						game.releasedKey = 0;
						game.heldKey = 0;
					}

					if (game.heldKey != 0) {
						// Both times come from lastFrameTime, not the system clock. With a press
						// at 1000 ms, the first frame whose lastFrameTime exceeds 1700 sets
						// repeatKey, and later frames dispatch it.
						if (game.lastFrameTime - game.keyPressTime > 700L) {
							game.repeatKey.value = game.heldKey;
						}

					}

					// releasedFlag stays set only until 400 ms after the last key press, by the
					// same lastFrameTime clock.
					if (game.lastFrameTime - game.keyPressTime > 400L) {
						game.releasedFlag = 0;
					}
				}
			}

			// If handleKey reports the key as handled, update is skipped for this frame.
			if (!handled) {
				this.game.update();
			}
		}
	}

	/**
	 * Copies the whole back buffer to the screen at 0,0 with anchor 0, which in MIDP means
	 * top-left.
	 */
	protected final void flushBuffer() {

		if (this.screenGraphics != null) {
			this.screenGraphics.drawImage(this.bufferImage, 0, 0, 0);
		}
	}

	/**
	 * Reuses the shared array when it is long enough. For example, 100 by 50 needs 5000 ints: an
	 * array of 4000 is replaced, and a later 40 by 40 request (1600) gets that same 5000-long
	 * array back.
	 */
	public final int[] getPixelBuffer(int width, int height) {
		try {
			if (pixelBuffer == null || pixelBuffer.length < width * height) {
				// The old array is released before the new one is allocated, so both are not held
				// at the same time.
				pixelBuffer = null;

				pixelBuffer = new int[width * height];
			}

			return pixelBuffer;
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Body of the thread from startThread. It sleeps, checks for an exit request and asks for a
	 * repaint; the frame work itself happens in paint.
	 */
	public final void run() {
		this.running = false;
		while (!this.running) {
			try {
				// An interrupted or failed sleep is printed and the loop goes on at once.
				Thread.sleep(this.game.frameDelay);
			}
			catch (Exception e) {

				e.printStackTrace();
			}
			// After notifyDestroyed, running is set to true, so the loop ends after this pass's
			// final repaint request.
			if (GameCanvas.requestPlatformExit) {
				try {
					((MIDlet) cMidlet.getInstance()).platformRequest("  ");
				}
				catch (ConnectionNotFoundException e) {

					e.printStackTrace();
				}
				((MIDlet) cMidlet.getInstance()).notifyDestroyed();
				// the MIDlet has ended: so does its loop
				this.running = true;
			}

			// Only queues a repaint; paint runs later, outside this loop.
			this.repaint();
		}
	}

	/**
	 * Set by hideNotify and cleared only by key code -5 in keyPressed. While it is set, paint
	 * draws just the prompt.
	 */
	private boolean paused = false;

	/**
	 * Showing the canvas again does not resume the game; only the resume key does.
	 */
	protected final void showNotify() {
	}

	/**
	 * Called when the canvas is hidden. States 0 to 9 are suspended; in every case paused is set,
	 * so the prompt shows when the canvas returns.
	 */
	protected final void hideNotify() {
		Game game = this.game;
		System.out.println(new StringBuffer("g_nGameState==========================").append(game.gameState).toString());
		if (game.gameState >= 0 && game.gameState < 10) {
			game.resetCounters();
			MusicPlayer music;
			// Outside debug mode this condition always holds: state.playing is set true and the
			// music is paused. The resume path in keyPressed checks that flag to restart the
			// music.
			if (!(music = game.music).state.playing
					|| !Game.debugMode) {
				music.state.playing = true;
				music.pause();
			}

			game.music.halt();
			// Clearing isRunning makes paint skip update even after paused is later cleared.
			game.isRunning = false;
			game.commandDispatcher.pause(0, game.gameState);
		}

		this.paused = true;
	}

	/**
	 * While paused, every key other than -5 is ignored and not recorded.
	 */
	protected final void keyPressed(int keyCode) {
		if (this.paused) {
			if (keyCode == -5) {
				Game game;
				// In states 0 to 9, frame, counters and dispatcher are restored. startTime and
				// endTime are both set to now, so the time spent paused is not counted in frame
				// timing.
				if ((game = this.game).gameState >= 0 && game.gameState < 10) {
					game.isRunning = true;
					game.resetFrame();
					game.resetCounters();
					game.frameStats.startTime = game.frameStats.endTime = GameCanvas.currentTime();
					game.commandDispatcher.resume(0,
							game.gameState);
					MusicPlayer music;
					// Mirrors hideNotify: outside debug mode the playing flag set there is cleared
					// and play(true) restarts the music.
					if (!Game.debugMode && (music = game.music).state.playing) {
						music.state.playing = false;
						music.play(true);
					}
				}

				// In states outside 0 to 9, key -5 only clears paused.
				this.paused = false;
				return;
			}
		}
		else {
			Game game = this.game;
			game.pressedKey.value = keyCode;
			game.heldKey = keyCode;
			// Uses lastFrameTime, the same clock paint compares against for repeat and release
			// timing.
			game.keyPressTime = game.lastFrameTime;
			int flag = game.keyToFlag(keyCode);

			// Only bits not already held count as new presses. With inputFlags 0b0100, another
			// 0b0100 event adds nothing, while 0b0010 adds 0b0010 to the pending presses.
			int newFlags = flag & (game.inputFlags ^ 0xffffffff);
			game.pendingPressedFlags |= newFlags;
			game.inputFlags |= flag;
			game.lastPressedFlag = flag;
		}
	}

	/**
	 * Runs even while paused. XOR with all ones inverts flag, so the AND removes exactly that
	 * key's bits; inputFlags 0b0110 with flag 0b0010 becomes 0b0100.
	 */
	protected final void keyReleased(int keyCode) {
		Game game = this.game;
		game.releasedKey = keyCode;
		// Stops repeat dispatch at once; paint clears heldKey on the next frame.
		game.repeatKey.value = 0;
		int flag = game.keyToFlag(keyCode);
		game.releasedFlag = flag;
		game.inputFlags &= flag ^ 0xffffffff;
	}

	/**
	 * Each call starts another thread running the same loop, and gameThread keeps only the newest
	 * one.
	 */
	public final Thread startThread() {
		this.gameThread = new Thread(this);
		this.gameThread.start();
		return this.gameThread;
	}

	/**
	 * Wall-clock milliseconds, used for seeding and for all frame and key timing set up here.
	 */
	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public static void quitGame() {

		cMidlet.getInstance().exitApp();
	}
}
