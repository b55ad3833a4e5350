import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

	private Graphics screenGraphics;

	public Graphics bufferGraphics;

	private Image bufferImage;

	public boolean running;

	private Thread gameThread;

	static boolean debugFlag = false;

	static boolean drawDirect = true;
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	public static GameCanvas instance;

	public Game game;
	public EntityManager entityManager;
	public ActionDispatcher actionDispatcher;
	public GameScreen2 ui;
	public GameDataLoader dataLoader;
	public Screen screen;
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
	public GameScreen gameScreen;
	public GameScene gameScene;
	public GameScreen3 gameOverScreen;
	public AboutScreen aboutScreen;
	public HudRenderer hudRenderer;
	public TitleScreen titleScreen;
	public GameScene2 scriptScene;
	public OptionsScreen optionsScreen;
	public CraftScreen craftScreen;
	public WorldMapScreen worldMapScreen;
	public GameScreens gameScreens;
	public ConfirmDialog confirmDialog;
	public MusicPlayer music;
	public SpriteRenderer spriteRenderer;
	public int[] pixelBuffer = null; 
	public static Image fallbackImage;

	static boolean requestPlatformExit = false;

	public GameCanvas() {
		GameCanvas.instance = this;
		this.entityManager = new EntityManager();
		this.actionDispatcher = new ActionDispatcher();
		this.ui = new GameScreen2();
		this.dataLoader = new GameDataLoader();
		this.screen = new Screen();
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
		this.gameScreen = new GameScreen();
		this.gameScene = new GameScene();
		this.gameOverScreen = new GameScreen3();
		this.aboutScreen = new AboutScreen();
		this.hudRenderer = new HudRenderer();
		this.titleScreen = new TitleScreen();
		this.scriptScene = new GameScene2();
		this.optionsScreen = new OptionsScreen();
		this.craftScreen = new CraftScreen();
		this.worldMapScreen = new WorldMapScreen();
		this.gameScreens = new GameScreens();
		this.confirmDialog = new ConfirmDialog();
		this.music = new MusicPlayer();
		this.spriteRenderer = new SpriteRenderer();
		// Each subsystem copies the components it uses from its canvas reference.
		this.entityManager.eventSink = this.entityManager.canvas.actionDispatcher;
		this.entityManager.spriteSet = this.entityManager.canvas.dataLoader;
		this.entityManager.renderer = this.entityManager.canvas.ui;
		this.entityManager.screen = this.entityManager.renderer;
		this.entityManager.level = this.entityManager.canvas.mapRenderer;
		this.entityManager.graphics = this.entityManager.canvas.painter;
		this.entityManager.input = this.entityManager.canvas.scriptScene;
		this.entityManager.tileLayer = this.entityManager.canvas.spriteRenderer;
		this.entityManager.battle = this.entityManager.canvas.rules;
		this.entityManager.hitTests = this.entityManager.canvas.random;
		this.entityManager.menuScene = this.entityManager.canvas.logic;
		this.entityManager.uiScene = this.entityManager.canvas.screen;
		this.entityManager.shopScene = this.entityManager.canvas.entityBehavior;
		this.actionDispatcher.logic = this.actionDispatcher.canvas.logic;
		this.actionDispatcher.rules = this.actionDispatcher.canvas.rules;
		this.actionDispatcher.screen = this.actionDispatcher.canvas.screen;
		this.actionDispatcher.behavior = this.actionDispatcher.canvas.entityBehavior;
		this.actionDispatcher.effects = this.actionDispatcher.canvas.ui;
		this.ui.database = this.ui.graphics.dataLoader;
		this.ui.canvas = this.ui.graphics.painter;
		this.ui.textRenderer = this.ui.graphics.textLayout;
		this.ui.game = this.ui.graphics.rules;
		this.ui.notifier = this.ui.graphics.gameScene;
		this.ui.mapView = this.ui.graphics.worldMapScreen;
		this.ui.animator = this.ui.graphics.spriteRenderer;
		this.ui.npcController = this.ui.graphics.entityBehavior;
		this.ui.inputHelper = this.ui.graphics.random;
		this.ui.routeTable = this.ui.graphics.actionDispatcher;
		this.ui.cameraLayer = this.ui.graphics.mapRenderer;
		this.ui.unitManager = this.ui.graphics.entityManager;
		this.ui.imageCache = this.ui.graphics.imageCache;
		this.ui.timer = this.ui.graphics.game;
		this.ui.soundPlayer = this.ui.graphics.gameScreen;
		this.ui.slotTable = this.ui.graphics.commandDispatcher;
		this.ui.statusBar = this.ui.graphics.mathTable;
		this.dataLoader.scriptPlayer = this.dataLoader.canvas.scriptPlayer;
		this.dataLoader.entityManager = this.dataLoader.canvas.entityManager;
		this.dataLoader.rules = this.dataLoader.canvas.rules;
		this.dataLoader.ui = this.dataLoader.canvas.ui;
		this.screen.battle = this.screen.canvas.rules;
		this.screen.animator = this.screen.canvas.actionDispatcher;
		this.screen.level = this.screen.canvas.mapRenderer;
		this.screen.sprites = this.screen.canvas.spriteRenderer;
		this.screen.graphics = this.screen.canvas.painter;
		this.screen.menu = this.screen.canvas.ui;
		this.screen.random = this.screen.canvas.random;
		this.screen.sound = this.screen.canvas.dataLoader;
		this.screen.entities = this.screen.canvas.entityManager;
		this.screen.sequencer = this.screen.canvas.optionsScreen;
		this.screen.enemies = this.screen.canvas.entityBehavior;
		this.screen.gameLogic = this.screen.canvas.game;
		this.rules.geometry = this.rules.mode.random;
		this.rules.effects = this.rules.mode.ui;
		this.rules.saveFile = this.rules.mode.resourceLoader;
		this.rules.heroState = this.rules.mode.game;
		this.rules.messenger = this.rules.mode.actionDispatcher;
		this.rules.classMap = this.rules.mode.gameScreen;
		this.rules.input = this.rules.mode.screen;
		this.rules.skills = this.rules.mode.entityBehavior;
		this.rules.bonuses = this.rules.mode.painter;
		this.rules.world = this.rules.mode.mapRenderer;
		this.rules.tileMap = this.rules.mode.spriteRenderer;
		this.rules.levelData = this.rules.mode.dataLoader;
		this.rules.units = this.rules.mode.entityManager;
		this.rules.session = this.rules.mode.gameScene;
		this.rules.progress = this.rules.mode.scriptScene;
		this.rules.ui = this.rules.mode.gameOverScreen;
		this.rules.sound = this.rules.mode.textLayout;
		this.rules.quests = this.rules.mode.logic;
		this.rules.timers = this.rules.mode.worldMapScreen;
		this.rules.cursor = this.rules.mode.confirmDialog;
		this.painter.resourceLoader = this.painter.canvas.resourceLoader;
		this.game.textLayout = this.game.canvas.textLayout;
		this.game.painter = this.game.canvas.painter;
		this.game.imageCache = this.game.canvas.imageCache;
		this.game.music = this.game.canvas.music;
		this.game.dataLoader = this.game.canvas.dataLoader;
		this.game.rules = this.game.canvas.rules;
		this.game.scriptScene = this.game.canvas.scriptScene;
		this.game.ui = this.game.canvas.ui;
		this.game.gameOverScreen = this.game.canvas.gameOverScreen;
		this.game.random = this.game.canvas.random;
		this.game.commandDispatcher = this.game.canvas.commandDispatcher;
		this.textLayout.painter = this.textLayout.canvas.painter;
		this.commandDispatcher.bindScreens();
		this.mapRenderer.resourceLoader = this.mapRenderer.canvas.resourceLoader;
		this.mapRenderer.imageCache = this.mapRenderer.canvas.imageCache;
		this.mapRenderer.painter = this.mapRenderer.canvas.painter;
		this.mapRenderer.random = this.mapRenderer.canvas.random;
		this.random.ui = this.random.canvas.ui;
		this.imageCache.painter = this.imageCache.canvas.painter;
		this.imageCache.resourceLoader = this.imageCache.canvas.resourceLoader;
		this.entityBehavior.projectiles = this.entityBehavior.difficulty.logic;
		this.entityBehavior.effects = this.entityBehavior.projectiles;
		this.entityBehavior.actions = this.entityBehavior.difficulty.actionDispatcher;
		this.entityBehavior.animator = this.entityBehavior.difficulty.spriteRenderer;
		this.entityBehavior.input = this.entityBehavior.difficulty.scriptScene;
		this.entityBehavior.random = this.entityBehavior.difficulty.random;
		this.entityBehavior.entities = this.entityBehavior.difficulty.entityManager;
		this.entityBehavior.tables = this.entityBehavior.difficulty.dataLoader;
		this.entityBehavior.game = this.entityBehavior.difficulty.rules;
		this.entityBehavior.renderer = this.entityBehavior.difficulty.ui;
		this.entityBehavior.map = this.entityBehavior.difficulty.mapRenderer;
		this.entityBehavior.trig = this.entityBehavior.difficulty.mathTable;
		this.entityBehavior.colors = this.entityBehavior.difficulty.painter;
		this.logic.world = this.logic.state.mapRenderer;
		this.logic.player = this.logic.state.rules;
		this.logic.entities = this.logic.state.entityManager;
		this.logic.sprites = this.logic.state.ui;
		this.logic.units = this.logic.state.dataLoader;
		this.logic.nameTable = this.logic.units;
		this.logic.tiles = this.logic.state.spriteRenderer;
		this.logic.effects = this.logic.state.actionDispatcher;
		this.logic.animator = this.logic.effects;
		this.logic.canvas = this.logic.state.painter;
		this.logic.mode = this.logic.state.scriptScene;
		this.logic.textRenderer = this.logic.state.textLayout;
		this.logic.random = this.logic.state.random;
		this.logic.sound = this.logic.state.gameScene;
		this.logic.inventory = this.logic.state.entityBehavior;
		this.logic.stateMachine = this.logic.state.game;
		this.logic.trig = this.logic.state.mathTable;
		this.scriptPlayer.reader = this.scriptPlayer.mode.resourceLoader;
		this.gameScreen.bindReferences();
		this.gameScene.hud = this.gameScene.canvas.ui;
		this.gameScene.grid = this.gameScene.canvas.commandDispatcher;
		this.gameScene.game = this.gameScene.canvas.game;
		this.gameScene.viewport = this.gameScene.game;
		this.gameScene.graphics = this.gameScene.canvas.painter;
		this.gameScene.progress = this.gameScene.canvas.rules;
		this.gameScene.painter = this.gameScene.canvas.random;
		this.gameScene.dialog = this.gameScene.canvas.confirmDialog;
		this.gameScene.mapView = this.gameScene.canvas.mapRenderer;
		this.gameScene.sound = this.gameScene.canvas.music;
		this.gameScene.renderer = this.gameScene.canvas.spriteRenderer;
		this.gameScene.items = this.gameScene.canvas.logic;
		this.gameScene.effects = this.gameScene.canvas.entityManager;
		this.gameScene.itemTable = this.gameScene.canvas.dataLoader;
		this.gameScene.text = this.gameScene.canvas.imageCache;
		this.gameScene.messageBox = this.gameScene.canvas.textLayout;
		this.gameScene.combatLog = this.gameScene.canvas.actionDispatcher;
		this.gameScene.levelData = this.gameScene.canvas.worldMapScreen;
		this.gameScene.scripts = this.gameScene.canvas.scriptScene;
		this.gameOverScreen.ui = this.gameOverScreen.config.ui;
		this.gameOverScreen.font = this.gameOverScreen.config.commandDispatcher;
		this.gameOverScreen.progress = this.gameOverScreen.config.rules;
		this.gameOverScreen.scene = this.gameOverScreen.config.mapRenderer;
		this.gameOverScreen.painter = this.gameOverScreen.config.painter;
		this.gameOverScreen.hud = this.gameOverScreen.config.spriteRenderer;
		this.gameOverScreen.timeline = this.gameOverScreen.config.entityBehavior;
		this.gameOverScreen.overlay = this.gameOverScreen.config.gameScene;
		this.gameOverScreen.game = this.gameOverScreen.config.game;
		this.gameOverScreen.text = this.gameOverScreen.config.textLayout;
		this.gameOverScreen.player = this.gameOverScreen.config.actionDispatcher;
		this.aboutScreen.panel = this.aboutScreen.screen.ui;
		this.aboutScreen.gameState = this.aboutScreen.screen.game;
		this.aboutScreen.input = this.aboutScreen.screen.imageCache;
		this.aboutScreen.colors = this.aboutScreen.screen.painter;
		this.aboutScreen.painter = this.aboutScreen.screen.textLayout;
		this.aboutScreen.resources = this.aboutScreen.screen.dataLoader;
		this.hudRenderer.origin = this.hudRenderer.canvas.game;
		this.hudRenderer.canvasGraphics = this.hudRenderer.canvas.painter;
		this.hudRenderer.animator = this.hudRenderer.canvas.spriteRenderer;
		this.hudRenderer.textRenderer = this.hudRenderer.canvas.ui;
		this.hudRenderer.unitState = this.hudRenderer.canvas.rules;
		this.hudRenderer.cursorRenderer = this.hudRenderer.canvas.textLayout;
		this.hudRenderer.effectRenderer = this.hudRenderer.canvas.imageCache;
		this.titleScreen.sprites = this.titleScreen.canvas.commandDispatcher;
		this.titleScreen.input = this.titleScreen.canvas.random;
		this.titleScreen.board = this.titleScreen.canvas.optionsScreen;
		this.titleScreen.camera = this.titleScreen.screen.game;
		this.titleScreen.renderer = this.titleScreen.canvas.painter;
		this.titleScreen.painter = this.titleScreen.renderer;
		this.titleScreen.menuPanel = this.titleScreen.screen.music;
		this.titleScreen.sound = this.titleScreen.menuPanel;
		this.titleScreen.mapView = this.titleScreen.canvas.spriteRenderer;
		this.titleScreen.lists = this.titleScreen.canvas.ui;
		this.titleScreen.gameState = this.titleScreen.canvas.rules;
		this.titleScreen.progress = this.titleScreen.gameState;
		this.titleScreen.cache = this.titleScreen.canvas.worldMapScreen;
		this.titleScreen.text = this.titleScreen.canvas.textLayout;
		this.titleScreen.tiles = this.titleScreen.canvas.imageCache;
		this.titleScreen.shop = this.titleScreen.canvas.aboutScreen;
		this.titleScreen.extras = this.titleScreen.shop;
		this.titleScreen.dialog = this.titleScreen.canvas.craftScreen;
		this.titleScreen.cardView = this.titleScreen.canvas.gameScreen;
		this.scriptScene.renderer = this.scriptScene.config.random;
		this.scriptScene.mapHelper = this.scriptScene.config.rules;
		this.scriptScene.scriptReader = this.scriptScene.config.scriptPlayer;
		this.scriptScene.script = this.scriptScene.scriptReader;
		this.scriptScene.viewport = this.scriptScene.config.game;
		this.scriptScene.scriptEngine = this.scriptScene.viewport;
		this.scriptScene.database = this.scriptScene.config.logic;
		this.scriptScene.ui = this.scriptScene.config.ui;
		this.scriptScene.mapView = this.scriptScene.config.entityBehavior;
		this.scriptScene.popup = this.scriptScene.config.confirmDialog;
		this.scriptScene.cursor = this.scriptScene.config.commandDispatcher;
		this.scriptScene.controller = this.scriptScene.config.gameScene;
		this.scriptScene.cameraMover = this.scriptScene.config.mapRenderer;
		this.scriptScene.optionMenu = this.scriptScene.config.entityManager;
		this.scriptScene.entities = this.scriptScene.optionMenu;
		this.scriptScene.painter = this.scriptScene.config.painter;
		this.scriptScene.textRenderer = this.scriptScene.config.textLayout;
		this.scriptScene.text = this.scriptScene.textRenderer;
		this.scriptScene.effectPlayer = this.scriptScene.config.dataLoader;
		this.scriptScene.inputBuffer = this.scriptScene.config.actionDispatcher;
		this.scriptScene.bgFrame = this.scriptScene.config.optionsScreen;
		this.scriptScene.flashTimer = this.scriptScene.config.imageCache;
		this.scriptScene.transitionFx = this.scriptScene.config.music;
		this.scriptScene.animator = this.scriptScene.config.spriteRenderer;
		this.optionsScreen.drawer = this.optionsScreen.canvas.ui;
		this.optionsScreen.playerRecord = this.optionsScreen.canvas.music;
		this.optionsScreen.game = this.optionsScreen.canvas.game;
		this.optionsScreen.graphics = this.optionsScreen.canvas.painter;
		this.optionsScreen.textPainter = this.optionsScreen.canvas.textLayout;
		this.optionsScreen.stringTable = this.optionsScreen.canvas.imageCache;
		this.optionsScreen.dataLoader = this.optionsScreen.canvas.resourceLoader;
		this.craftScreen.painter = this.craftScreen.canvas2.ui;
		this.craftScreen.gameState = this.craftScreen.painter;
		this.craftScreen.panel = this.craftScreen.canvas2.commandDispatcher;
		this.craftScreen.viewport = this.craftScreen.canvas2.game;
		this.craftScreen.effects = this.craftScreen.canvas2.worldMapScreen;
		this.craftScreen.random = this.craftScreen.canvas2.random;
		this.craftScreen.canvas = this.craftScreen.canvas2.painter;
		this.craftScreen.backdrop = this.craftScreen.canvas;
		this.craftScreen.font = this.craftScreen.canvas2.textLayout;
		this.craftScreen.itemTable = this.craftScreen.canvas2.dataLoader;
		this.craftScreen.recipes = this.craftScreen.itemTable;
		this.craftScreen.assets = this.craftScreen.canvas2.imageCache;
		this.craftScreen.player = this.craftScreen.canvas2.rules;
		this.craftScreen.progress = this.craftScreen.player;
		this.craftScreen.labels = this.craftScreen.canvas2.gameScreen;
		this.craftScreen.textRenderer = this.craftScreen.canvas2.spriteRenderer;
		this.worldMapScreen.rules = this.worldMapScreen.screen.rules;
		this.worldMapScreen.progress = this.worldMapScreen.rules;
		this.worldMapScreen.dispatcher = this.worldMapScreen.screen.commandDispatcher;
		this.worldMapScreen.spriteRenderer = this.worldMapScreen.screen.spriteRenderer;
		this.worldMapScreen.uiManager = this.worldMapScreen.screen.ui;
		this.worldMapScreen.ui = this.worldMapScreen.uiManager;
		this.worldMapScreen.graphics = this.worldMapScreen.screen.painter;
		this.worldMapScreen.player = this.worldMapScreen.screen.game;
		this.worldMapScreen.imageLoader = this.worldMapScreen.screen.imageCache;
		this.worldMapScreen.resources = this.worldMapScreen.imageLoader;
		this.worldMapScreen.textPainter = this.worldMapScreen.screen.textLayout;
		this.worldMapScreen.randomGenerator = this.worldMapScreen.screen.random;
		this.worldMapScreen.hudRenderer = this.worldMapScreen.screen.hudRenderer;
		this.worldMapScreen.settingsScreen = this.worldMapScreen.screen.optionsScreen;
		this.worldMapScreen.gameScreen = this.worldMapScreen.screen.gameScreen;
		this.worldMapScreen.aboutScreen = this.worldMapScreen.screen.aboutScreen;
		this.worldMapScreen.music = this.worldMapScreen.screen.music;
		this.gameScreens.drawer = this.gameScreens.config.ui;
		this.gameScreens.menu = this.gameScreens.config.commandDispatcher;
		this.gameScreens.input = this.gameScreens.config.game;
		this.gameScreens.imageCache = this.gameScreens.config.imageCache;
		this.gameScreens.graphics = this.gameScreens.config.painter;
		this.gameScreens.text = this.gameScreens.config.textLayout;
		this.gameScreens.ticker = this.gameScreens.config.craftScreen;
		this.gameScreens.progress = this.gameScreens.config.rules;
		this.confirmDialog.input = this.confirmDialog.config.rules;
		this.confirmDialog.graphics = this.confirmDialog.config.painter;
		this.confirmDialog.audio = this.confirmDialog.config.dataLoader;
		this.confirmDialog.textLayout = this.confirmDialog.config.textLayout;
		this.confirmDialog.game = this.confirmDialog.config.game;
		this.confirmDialog.menu = this.confirmDialog.config.scriptScene;
		this.music.game = this.music.canvas.game;
		this.spriteRenderer.resourceLoader = this.spriteRenderer.canvas.resourceLoader;
		this.spriteRenderer.painter = this.spriteRenderer.canvas.painter;
		this.spriteRenderer.imageCache = this.spriteRenderer.canvas.imageCache;
		setFullScreenMode(true);
		try {
			GameCanvas.fallbackImage = Image.createImage("/r/0.png");
		}
		catch (IOException e) {

			e.printStackTrace();
		}

		this.bufferImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		this.bufferGraphics = this.bufferImage.getGraphics();

		this.dataLoader.initTables();

		Game g = this.game;
		g.lastFrameTime = GameCanvas.currentTime();

		TextLayout text = g.textLayout;
		text.style.x = 11;

		g.textLayout.setMaxWidth(GameCanvas.screenWidth - 20);
		g.imageCache.resetIndex();

		GameDataLoader loader = g.dataLoader;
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
		byte[] data = new byte[640 * 10 * 100 / 80];
		DataBlock block = rules.level.saveBlock;
		block.data = data;
		block.length = data.length;
		g.rules.loadIcons();

		g.scriptScene.animator.loadSpriteData(101, g.scriptScene.state.sprite);

		GameScreen2 ui = g.ui;
		ui.animator.loadSpriteData(100, ui.spriteBank.first);
		ui.animator.loadSpriteData(97, ui.spriteBank.second);

		GameScreen3 gameOver = g.gameOverScreen;
		gameOver.hud.loadSpriteData(98, gameOver.state.spawner);

		RandomGenerator rnd = g.random;
		rnd.state.twistValues[0] = 0;
		rnd.state.twistValues[1] = -20257;

		rnd.state.mtIndex = 625;
		g.random.seed(GameCanvas.currentTime());

		Timing frameStats = g.frameStats;
		long now = GameCanvas.currentTime();
		frameStats.startTime = now;
		frameStats.endTime = now;
		frameStats.frames = 0;

		g.centerX = GameCanvas.screenWidth >> 1;
		g.centerY = GameCanvas.screenHeight >> 1;

		GameScreen2.clearArray(g.progress);
		g.gameState = 0;

		CommandDispatcher.bindScreens[0][0] = -1;
		g.changeState(0);
		BitmapFont.getInstance().loadFont("imd3");

	}

	protected final void paint(Graphics g) {
		this.screenGraphics = g;
		if (this.paused) {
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
		if (this.game.isRunning) {
			Game game = this.game;
			boolean handled = false;

			if (game.gameState < 0) {
				handled = false;
			}
			else {
				if (game.gameState >= 10) {
					handled = false;
				}
				else {
					game.heldFlags = game.inputFlags;
					game.pressedFlags = game.pendingPressedFlags;
					game.pendingPressedFlags = 0;
					if (game.pressedKey.value == -10) {
						game.soundOn = !game.soundOn;
					}

					if (game.pressedKey.value != 0) {
						handled = game.commandDispatcher.handleKey(0,
								game.gameState, game.pressedKey);
						game.pressedKey.value = 0;
					}
					else if (game.repeatKey.value != 0) {
						handled = game.commandDispatcher.handleKey(0,
								game.gameState, game.repeatKey);
					}

					if (game.releasedKey != 0) {
						game.releasedKey = 0;
						game.heldKey = 0;
					}

					if (game.heldKey != 0) {
						if (game.lastFrameTime - game.keyPressTime > 700L) {
							game.repeatKey.value = game.heldKey;
						}

					}

					if (game.lastFrameTime - game.keyPressTime > 400L) {
						game.releasedFlag = 0;
					}
				}
			}

			if (!handled) {
				this.game.update();
			}
		}
	}

	protected final void flushBuffer() {

		if (this.screenGraphics != null) {
			this.screenGraphics.drawImage(this.bufferImage, 0, 0, 0);
		}
	}

	public final int[] getPixelBuffer(int width, int height) {
		try {
			if (pixelBuffer == null || pixelBuffer.length < width * height) {
				pixelBuffer = null;

				pixelBuffer = new int[width * height];
			}

			return pixelBuffer;
		}
		catch (Exception ex) {
			return null;
		}
	}

	public final void run() {
		this.running = false;
		while (!this.running) {
			try {
				Thread.sleep(this.game.frameDelay);
			}
			catch (Exception e) {

				e.printStackTrace();
			}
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

			this.repaint();
		}
	}

	private boolean paused = false;

	protected final void showNotify() {
	}

	protected final void hideNotify() {
		Game game = this.game;
		System.out.println(new StringBuffer("g_nGameState==========================").append(game.gameState).toString());
		if (game.gameState >= 0 && game.gameState < 10) {
			game.resetCounters();
			MusicPlayer music;
			if (!(music = game.music).state.playing
					|| !Game.debugMode) {
				music.state.playing = true;
				music.pause();
			}

			game.music.halt();
			game.isRunning = false;
			game.commandDispatcher.pause(0, game.gameState);
		}

		this.paused = true;
	}

	protected final void keyPressed(int keyCode) {
		if (this.paused) {
			if (keyCode == -5) {
				Game game;
				if ((game = this.game).gameState >= 0 && game.gameState < 10) {
					game.isRunning = true;
					game.resetFrame();
					game.resetCounters();
					game.frameStats.startTime = game.frameStats.endTime = GameCanvas.currentTime();
					game.commandDispatcher.resume(0,
							game.gameState);
					MusicPlayer music;
					if (!Game.debugMode && (music = game.music).state.playing) {
						music.state.playing = false;
						music.play(true);
					}
				}

				this.paused = false;
				return;
			}
		}
		else {
			Game game = this.game;
			game.pressedKey.value = keyCode;
			game.heldKey = keyCode;
			game.keyPressTime = game.lastFrameTime;
			int flag = game.keyToFlag(keyCode);

			int newFlags = flag & (game.inputFlags ^ 0xffffffff);
			game.pendingPressedFlags |= newFlags;
			game.inputFlags |= flag;
			game.lastPressedFlag = flag;
		}
	}

	protected final void keyReleased(int keyCode) {
		Game game = this.game;
		game.releasedKey = keyCode;
		game.repeatKey.value = 0;
		int flag = game.keyToFlag(keyCode);
		game.releasedFlag = flag;
		game.inputFlags &= flag ^ 0xffffffff;
	}

	public final Thread startThread() {
		this.gameThread = new Thread(this);
		this.gameThread.start();
		return this.gameThread;
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}

	public static void quitGame() {

		cMidlet.getInstance().exitApp();
	}
}
