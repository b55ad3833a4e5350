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
	public GameUi ui;
	public GameDataLoader dataLoader;
	public HeroBehavior screen;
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
	public InGameMenu gameScreen;
	public StageScene gameScene;
	public DeathScreen gameOverScreen;
	public AboutScreen aboutScreen;
	public LogoScreen hudRenderer;
	public TitleScreen titleScreen;
	public ScriptScene scriptScene;
	public OptionsScreen optionsScreen;
	public ShipScreen craftScreen;
	public WorldMapScreen worldMapScreen;
	public CoinPurchaseScreen gameScreens;
	public TutorialPopup confirmDialog;
	public MusicPlayer music;
	public SpriteRenderer spriteRenderer;
	public int[] pixelBuffer = null; 
	public static Image fallbackImage;

	static boolean requestPlatformExit = false;

	public GameCanvas() {
		GameCanvas.instance = this;
		this.entityManager = new EntityManager();
		this.actionDispatcher = new ActionDispatcher();
		this.ui = new GameUi();
		this.dataLoader = new GameDataLoader();
		this.screen = new HeroBehavior();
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
		this.gameScreen = new InGameMenu();
		this.gameScene = new StageScene();
		this.gameOverScreen = new DeathScreen();
		this.aboutScreen = new AboutScreen();
		this.hudRenderer = new LogoScreen();
		this.titleScreen = new TitleScreen();
		this.scriptScene = new ScriptScene();
		this.optionsScreen = new OptionsScreen();
		this.craftScreen = new ShipScreen();
		this.worldMapScreen = new WorldMapScreen();
		this.gameScreens = new CoinPurchaseScreen();
		this.confirmDialog = new TutorialPopup();
		this.music = new MusicPlayer();
		this.spriteRenderer = new SpriteRenderer();
		// Each subsystem copies the components it uses from its canvas reference.
		this.entityManager.actions = this.entityManager.canvas.actionDispatcher;
		this.entityManager.database = this.entityManager.canvas.dataLoader;
		this.entityManager.ui = this.entityManager.canvas.ui;
		this.entityManager.map = this.entityManager.canvas.mapRenderer;
		this.entityManager.graphics = this.entityManager.canvas.painter;
		this.entityManager.scripts = this.entityManager.canvas.scriptScene;
		this.entityManager.spriteRenderer = this.entityManager.canvas.spriteRenderer;
		this.entityManager.rules = this.entityManager.canvas.rules;
		this.entityManager.random = this.entityManager.canvas.random;
		this.entityManager.logic = this.entityManager.canvas.logic;
		this.entityManager.heroStates = this.entityManager.canvas.screen;
		this.entityManager.behavior = this.entityManager.canvas.entityBehavior;
		this.actionDispatcher.logic = this.actionDispatcher.canvas.logic;
		this.actionDispatcher.rules = this.actionDispatcher.canvas.rules;
		this.actionDispatcher.heroStates = this.actionDispatcher.canvas.screen;
		this.actionDispatcher.behavior = this.actionDispatcher.canvas.entityBehavior;
		this.actionDispatcher.ui = this.actionDispatcher.canvas.ui;
		this.ui.database = this.ui.canvas.dataLoader;
		this.ui.painter = this.ui.canvas.painter;
		this.ui.textRenderer = this.ui.canvas.textLayout;
		this.ui.rules = this.ui.canvas.rules;
		this.ui.scene = this.ui.canvas.gameScene;
		this.ui.worldMap = this.ui.canvas.worldMapScreen;
		this.ui.animator = this.ui.canvas.spriteRenderer;
		this.ui.behavior = this.ui.canvas.entityBehavior;
		this.ui.random = this.ui.canvas.random;
		this.ui.actions = this.ui.canvas.actionDispatcher;
		this.ui.map = this.ui.canvas.mapRenderer;
		this.ui.entities = this.ui.canvas.entityManager;
		this.ui.imageCache = this.ui.canvas.imageCache;
		this.ui.game = this.ui.canvas.game;
		this.ui.gameScreen = this.ui.canvas.gameScreen;
		this.ui.dispatcher = this.ui.canvas.commandDispatcher;
		this.ui.trig = this.ui.canvas.mathTable;
		this.dataLoader.scriptPlayer = this.dataLoader.canvas.scriptPlayer;
		this.dataLoader.entityManager = this.dataLoader.canvas.entityManager;
		this.dataLoader.rules = this.dataLoader.canvas.rules;
		this.dataLoader.ui = this.dataLoader.canvas.ui;
		this.screen.rules = this.screen.canvas.rules;
		this.screen.actions = this.screen.canvas.actionDispatcher;
		this.screen.map = this.screen.canvas.mapRenderer;
		this.screen.sprites = this.screen.canvas.spriteRenderer;
		this.screen.painter = this.screen.canvas.painter;
		this.screen.effects = this.screen.canvas.ui;
		this.screen.random = this.screen.canvas.random;
		this.screen.data = this.screen.canvas.dataLoader;
		this.screen.entities = this.screen.canvas.entityManager;
		this.screen.options = this.screen.canvas.optionsScreen;
		this.screen.behavior = this.screen.canvas.entityBehavior;
		this.screen.game = this.screen.canvas.game;
		this.rules.random = this.rules.canvas.random;
		this.rules.effects = this.rules.canvas.ui;
		this.rules.loader = this.rules.canvas.resourceLoader;
		this.rules.game = this.rules.canvas.game;
		this.rules.actions = this.rules.canvas.actionDispatcher;
		this.rules.menu = this.rules.canvas.gameScreen;
		this.rules.heroBehavior = this.rules.canvas.screen;
		this.rules.behavior = this.rules.canvas.entityBehavior;
		this.rules.painter = this.rules.canvas.painter;
		this.rules.map = this.rules.canvas.mapRenderer;
		this.rules.sprites = this.rules.canvas.spriteRenderer;
		this.rules.data = this.rules.canvas.dataLoader;
		this.rules.entities = this.rules.canvas.entityManager;
		this.rules.stage = this.rules.canvas.gameScene;
		this.rules.scripts = this.rules.canvas.scriptScene;
		this.rules.ui = this.rules.canvas.gameOverScreen;
		this.rules.text = this.rules.canvas.textLayout;
		this.rules.monsters = this.rules.canvas.logic;
		this.rules.worldMap = this.rules.canvas.worldMapScreen;
		this.rules.confirm = this.rules.canvas.confirmDialog;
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
		this.entityBehavior.monsters = this.entityBehavior.canvas.logic;
		this.entityBehavior.actions = this.entityBehavior.canvas.actionDispatcher;
		this.entityBehavior.sprites = this.entityBehavior.canvas.spriteRenderer;
		this.entityBehavior.scripts = this.entityBehavior.canvas.scriptScene;
		this.entityBehavior.random = this.entityBehavior.canvas.random;
		this.entityBehavior.entities = this.entityBehavior.canvas.entityManager;
		this.entityBehavior.data = this.entityBehavior.canvas.dataLoader;
		this.entityBehavior.rules = this.entityBehavior.canvas.rules;
		this.entityBehavior.effects = this.entityBehavior.canvas.ui;
		this.entityBehavior.map = this.entityBehavior.canvas.mapRenderer;
		this.entityBehavior.trig = this.entityBehavior.canvas.mathTable;
		this.entityBehavior.painter = this.entityBehavior.canvas.painter;
		this.logic.map = this.logic.gameCanvas.mapRenderer;
		this.logic.rules = this.logic.gameCanvas.rules;
		this.logic.entities = this.logic.gameCanvas.entityManager;
		this.logic.ui = this.logic.gameCanvas.ui;
		this.logic.database = this.logic.gameCanvas.dataLoader;
		this.logic.spriteRenderer = this.logic.gameCanvas.spriteRenderer;
		this.logic.actions = this.logic.gameCanvas.actionDispatcher;
		this.logic.graphics = this.logic.gameCanvas.painter;
		this.logic.scripts = this.logic.gameCanvas.scriptScene;
		this.logic.textRenderer = this.logic.gameCanvas.textLayout;
		this.logic.random = this.logic.gameCanvas.random;
		this.logic.scene = this.logic.gameCanvas.gameScene;
		this.logic.behavior = this.logic.gameCanvas.entityBehavior;
		this.logic.game = this.logic.gameCanvas.game;
		this.logic.trig = this.logic.gameCanvas.mathTable;
		this.scriptPlayer.loader = this.scriptPlayer.canvas.resourceLoader;
		this.gameScreen.bindReferences();
		this.gameScene.effects = this.gameScene.canvas.ui;
		this.gameScene.dispatcher = this.gameScene.canvas.commandDispatcher;
		this.gameScene.game = this.gameScene.canvas.game;
		this.gameScene.painter = this.gameScene.canvas.painter;
		this.gameScene.rules = this.gameScene.canvas.rules;
		this.gameScene.random = this.gameScene.canvas.random;
		this.gameScene.confirm = this.gameScene.canvas.confirmDialog;
		this.gameScene.map = this.gameScene.canvas.mapRenderer;
		this.gameScene.music = this.gameScene.canvas.music;
		this.gameScene.sprites = this.gameScene.canvas.spriteRenderer;
		this.gameScene.monsters = this.gameScene.canvas.logic;
		this.gameScene.entities = this.gameScene.canvas.entityManager;
		this.gameScene.data = this.gameScene.canvas.dataLoader;
		this.gameScene.images = this.gameScene.canvas.imageCache;
		this.gameScene.text = this.gameScene.canvas.textLayout;
		this.gameScene.actions = this.gameScene.canvas.actionDispatcher;
		this.gameScene.worldMap = this.gameScene.canvas.worldMapScreen;
		this.gameScene.scripts = this.gameScene.canvas.scriptScene;
		this.gameOverScreen.ui = this.gameOverScreen.canvas.ui;
		this.gameOverScreen.dispatcher = this.gameOverScreen.canvas.commandDispatcher;
		this.gameOverScreen.progress = this.gameOverScreen.canvas.rules;
		this.gameOverScreen.map = this.gameOverScreen.canvas.mapRenderer;
		this.gameOverScreen.painter = this.gameOverScreen.canvas.painter;
		this.gameOverScreen.animator = this.gameOverScreen.canvas.spriteRenderer;
		this.gameOverScreen.behavior = this.gameOverScreen.canvas.entityBehavior;
		this.gameOverScreen.gameScene = this.gameOverScreen.canvas.gameScene;
		this.gameOverScreen.game = this.gameOverScreen.canvas.game;
		this.gameOverScreen.text = this.gameOverScreen.canvas.textLayout;
		this.gameOverScreen.actions = this.gameOverScreen.canvas.actionDispatcher;
		this.aboutScreen.ui = this.aboutScreen.canvas.ui;
		this.aboutScreen.game = this.aboutScreen.canvas.game;
		this.aboutScreen.images = this.aboutScreen.canvas.imageCache;
		this.aboutScreen.graphics = this.aboutScreen.canvas.painter;
		this.aboutScreen.text = this.aboutScreen.canvas.textLayout;
		this.aboutScreen.data = this.aboutScreen.canvas.dataLoader;
		this.hudRenderer.game = this.hudRenderer.canvas.game;
		this.hudRenderer.graphics = this.hudRenderer.canvas.painter;
		this.hudRenderer.sprites = this.hudRenderer.canvas.spriteRenderer;
		this.hudRenderer.ui = this.hudRenderer.canvas.ui;
		this.hudRenderer.rules = this.hudRenderer.canvas.rules;
		this.hudRenderer.text = this.hudRenderer.canvas.textLayout;
		this.hudRenderer.images = this.hudRenderer.canvas.imageCache;
		this.titleScreen.dispatcher = this.titleScreen.canvas.commandDispatcher;
		this.titleScreen.random = this.titleScreen.canvas.random;
		this.titleScreen.options = this.titleScreen.canvas.optionsScreen;
		this.titleScreen.game = this.titleScreen.canvas.game;
		this.titleScreen.graphics = this.titleScreen.canvas.painter;
		this.titleScreen.music = this.titleScreen.canvas.music;
		this.titleScreen.sprites = this.titleScreen.canvas.spriteRenderer;
		this.titleScreen.ui = this.titleScreen.canvas.ui;
		this.titleScreen.rules = this.titleScreen.canvas.rules;
		this.titleScreen.worldMap = this.titleScreen.canvas.worldMapScreen;
		this.titleScreen.text = this.titleScreen.canvas.textLayout;
		this.titleScreen.images = this.titleScreen.canvas.imageCache;
		this.titleScreen.about = this.titleScreen.canvas.aboutScreen;
		this.titleScreen.craft = this.titleScreen.canvas.craftScreen;
		this.titleScreen.gameMenu = this.titleScreen.canvas.gameScreen;
		this.scriptScene.random = this.scriptScene.canvas.random;
		this.scriptScene.rules = this.scriptScene.canvas.rules;
		this.scriptScene.script = this.scriptScene.canvas.scriptPlayer;
		this.scriptScene.game = this.scriptScene.canvas.game;
		this.scriptScene.monsters = this.scriptScene.canvas.logic;
		this.scriptScene.effects = this.scriptScene.canvas.ui;
		this.scriptScene.behavior = this.scriptScene.canvas.entityBehavior;
		this.scriptScene.confirm = this.scriptScene.canvas.confirmDialog;
		this.scriptScene.dispatcher = this.scriptScene.canvas.commandDispatcher;
		this.scriptScene.stage = this.scriptScene.canvas.gameScene;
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
		this.optionsScreen.graphics = this.optionsScreen.canvas.painter;
		this.optionsScreen.text = this.optionsScreen.canvas.textLayout;
		this.optionsScreen.images = this.optionsScreen.canvas.imageCache;
		this.optionsScreen.dataLoader = this.optionsScreen.canvas.resourceLoader;
		this.craftScreen.ui = this.craftScreen.gameCanvas.ui;
		this.craftScreen.dispatcher = this.craftScreen.gameCanvas.commandDispatcher;
		this.craftScreen.game = this.craftScreen.gameCanvas.game;
		this.craftScreen.worldMap = this.craftScreen.gameCanvas.worldMapScreen;
		this.craftScreen.random = this.craftScreen.gameCanvas.random;
		this.craftScreen.graphics = this.craftScreen.gameCanvas.painter;
		this.craftScreen.textLayout = this.craftScreen.gameCanvas.textLayout;
		this.craftScreen.gameData = this.craftScreen.gameCanvas.dataLoader;
		this.craftScreen.images = this.craftScreen.gameCanvas.imageCache;
		this.craftScreen.rules = this.craftScreen.gameCanvas.rules;
		this.craftScreen.menuScreen = this.craftScreen.gameCanvas.gameScreen;
		this.craftScreen.spriteRenderer = this.craftScreen.gameCanvas.spriteRenderer;
		this.worldMapScreen.rules = this.worldMapScreen.canvas.rules;
		this.worldMapScreen.dispatcher = this.worldMapScreen.canvas.commandDispatcher;
		this.worldMapScreen.sprites = this.worldMapScreen.canvas.spriteRenderer;
		this.worldMapScreen.ui = this.worldMapScreen.canvas.ui;
		this.worldMapScreen.graphics = this.worldMapScreen.canvas.painter;
		this.worldMapScreen.game = this.worldMapScreen.canvas.game;
		this.worldMapScreen.images = this.worldMapScreen.canvas.imageCache;
		this.worldMapScreen.text = this.worldMapScreen.canvas.textLayout;
		this.worldMapScreen.random = this.worldMapScreen.canvas.random;
		this.worldMapScreen.hud = this.worldMapScreen.canvas.hudRenderer;
		this.worldMapScreen.options = this.worldMapScreen.canvas.optionsScreen;
		this.worldMapScreen.gameMenu = this.worldMapScreen.canvas.gameScreen;
		this.worldMapScreen.about = this.worldMapScreen.canvas.aboutScreen;
		this.worldMapScreen.music = this.worldMapScreen.canvas.music;
		this.gameScreens.ui = this.gameScreens.canvas.ui;
		this.gameScreens.dispatcher = this.gameScreens.canvas.commandDispatcher;
		this.gameScreens.game = this.gameScreens.canvas.game;
		this.gameScreens.images = this.gameScreens.canvas.imageCache;
		this.gameScreens.graphics = this.gameScreens.canvas.painter;
		this.gameScreens.text = this.gameScreens.canvas.textLayout;
		this.gameScreens.craft = this.gameScreens.canvas.craftScreen;
		this.gameScreens.rules = this.gameScreens.canvas.rules;
		this.confirmDialog.rules = this.confirmDialog.canvas.rules;
		this.confirmDialog.graphics = this.confirmDialog.canvas.painter;
		this.confirmDialog.data = this.confirmDialog.canvas.dataLoader;
		this.confirmDialog.text = this.confirmDialog.canvas.textLayout;
		this.confirmDialog.game = this.confirmDialog.canvas.game;
		this.confirmDialog.scripts = this.confirmDialog.canvas.scriptScene;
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
		text.style.lineHeight = 11;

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

		g.scriptScene.sprites.loadSpriteData(101, g.scriptScene.state.sprite);

		GameUi ui = g.ui;
		ui.animator.loadSpriteData(100, ui.spriteBank.first);
		ui.animator.loadSpriteData(97, ui.spriteBank.second);

		DeathScreen gameOver = g.gameOverScreen;
		gameOver.animator.loadSpriteData(98, gameOver.state.sprite);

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

		GameUi.clearArray(g.progress);
		g.gameState = 0;

		CommandDispatcher.previousStates[0][0] = -1;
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
