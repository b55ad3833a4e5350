import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

	private Graphics screenGraphics;

	public Graphics bufferGraphics;
	Graphics graphics;

	private Image bufferImage;

	public boolean running;

	private Thread gameThread;

	static boolean debugFlag = false;

	static boolean soundEnabled = true;
	public static int screenWidth = 240;
	public static int screenHeight = 320;

	public static GameCanvas instance;

	public Game gameLogic;
	public EntityManager inputHandler;
	public ActionDispatcher renderer;
	public GameScreen2 sprites;
	public GameDataLoader sound;
	public Screen menus;
	public GameRules levelData;
	public GraphicsPainter tiles;
	public ResourceLoader audio;
	public TextLayout hud;
	public CommandDispatcher timer;
	public MapRenderer map;
	public MathTable camera;
	public RandomGenerator effects;
	public ImageCache players;
	public EntityBehavior enemies;
	public GameLogic items;
	public ScriptPlayer score;
	public GameScreen pause;
	public GameScene textures;
	public GameScreen3 fonts;
	public AboutScreen physics;
	public HudRenderer collisions;
	public TitleScreen animations;
	public GameScene2 scripts;
	public OptionsScreen particles;
	OptionsScreen optionsScreen;
	public CraftScreen dialogs;
	public WorldMapScreen cursor;
	public GameScreens weather;
	public ConfirmDialog shop;
	public MusicPlayer achievements;
	public SpriteRenderer network;
	public int[] pixelBuffer = null; 
	public static Image splashImage;

	static boolean requestPlatformExit = false;

	public GameCanvas() {
		GameCanvas.instance = this;
		this.inputHandler = new EntityManager();
		this.renderer = new ActionDispatcher();
		this.sprites = new GameScreen2();
		this.sound = new GameDataLoader();
		this.menus = new Screen();
		this.levelData = new GameRules();
		this.tiles = new GraphicsPainter();
		this.gameLogic = new Game();
		this.audio = new ResourceLoader();
		this.hud = new TextLayout();
		this.timer = new CommandDispatcher();
		this.map = new MapRenderer();
		this.camera = new MathTable();
		this.effects = new RandomGenerator();
		this.players = new ImageCache();
		this.enemies = new EntityBehavior();
		this.items = new GameLogic();
		this.score = new ScriptPlayer();
		this.pause = new GameScreen();
		this.textures = new GameScene();
		this.fonts = new GameScreen3();
		this.physics = new AboutScreen();
		this.collisions = new HudRenderer();
		this.animations = new TitleScreen();
		this.scripts = new GameScene2();
		this.particles = new OptionsScreen();
		this.optionsScreen = this.particles;
		this.dialogs = new CraftScreen();
		this.cursor = new WorldMapScreen();
		this.weather = new GameScreens();
		this.shop = new ConfirmDialog();
		this.achievements = new MusicPlayer();
		this.network = new SpriteRenderer();
		// Each subsystem copies the components it uses from its canvas reference.
		this.inputHandler.eventSink = this.inputHandler.canvas.renderer;
		this.inputHandler.spriteSet = this.inputHandler.canvas.sound;
		this.inputHandler.renderer = this.inputHandler.canvas.sprites;
		this.inputHandler.screen = this.inputHandler.renderer;
		this.inputHandler.level = this.inputHandler.canvas.map;
		this.inputHandler.graphics = this.inputHandler.canvas.tiles;
		this.inputHandler.input = this.inputHandler.canvas.scripts;
		this.inputHandler.tileLayer = this.inputHandler.canvas.network;
		this.inputHandler.battle = this.inputHandler.canvas.levelData;
		this.inputHandler.hitTests = this.inputHandler.canvas.effects;
		this.inputHandler.menuScene = this.inputHandler.canvas.items;
		this.inputHandler.uiScene = this.inputHandler.canvas.menus;
		this.inputHandler.shopScene = this.inputHandler.canvas.enemies;
		this.renderer.logic = this.renderer.canvas.items;
		this.renderer.rules = this.renderer.canvas.levelData;
		this.renderer.screen = this.renderer.canvas.menus;
		this.renderer.behavior = this.renderer.canvas.enemies;
		this.renderer.effects = this.renderer.canvas.sprites;
		this.sprites.database = this.sprites.graphics.sound;
		this.sprites.canvas = this.sprites.graphics.tiles;
		this.sprites.textRenderer = this.sprites.graphics.hud;
		this.sprites.game = this.sprites.graphics.levelData;
		this.sprites.notifier = this.sprites.graphics.textures;
		this.sprites.mapView = this.sprites.graphics.cursor;
		this.sprites.animator = this.sprites.graphics.network;
		this.sprites.npcController = this.sprites.graphics.enemies;
		this.sprites.inputHelper = this.sprites.graphics.effects;
		this.sprites.routeTable = this.sprites.graphics.renderer;
		this.sprites.cameraLayer = this.sprites.graphics.map;
		this.sprites.unitManager = this.sprites.graphics.inputHandler;
		this.sprites.imageCache = this.sprites.graphics.players;
		this.sprites.timer = this.sprites.graphics.gameLogic;
		this.sprites.soundPlayer = this.sprites.graphics.pause;
		this.sprites.slotTable = this.sprites.graphics.timer;
		this.sprites.statusBar = this.sprites.graphics.camera;
		this.sound.pool = this.sound.mode.score;
		this.sound.slots = this.sound.mode.inputHandler;
		this.sound.services = this.sound.mode.levelData;
		this.sound.registry = this.sound.mode.sprites;
		this.menus.battle = this.menus.canvas.levelData;
		this.menus.animator = this.menus.canvas.renderer;
		this.menus.level = this.menus.canvas.map;
		this.menus.sprites = this.menus.canvas.network;
		this.menus.graphics = this.menus.canvas.tiles;
		this.menus.menu = this.menus.canvas.sprites;
		this.menus.random = this.menus.canvas.effects;
		this.menus.sound = this.menus.canvas.sound;
		this.menus.entities = this.menus.canvas.inputHandler;
		this.menus.sequencer = this.menus.canvas.particles;
		this.menus.enemies = this.menus.canvas.enemies;
		this.menus.gameLogic = this.menus.canvas.gameLogic;
		this.levelData.geometry = this.levelData.mode.effects;
		this.levelData.effects = this.levelData.mode.sprites;
		this.levelData.saveFile = this.levelData.mode.audio;
		this.levelData.heroState = this.levelData.mode.gameLogic;
		this.levelData.messenger = this.levelData.mode.renderer;
		this.levelData.classMap = this.levelData.mode.pause;
		this.levelData.input = this.levelData.mode.menus;
		this.levelData.skills = this.levelData.mode.enemies;
		this.levelData.bonuses = this.levelData.mode.tiles;
		this.levelData.world = this.levelData.mode.map;
		this.levelData.tileMap = this.levelData.mode.network;
		this.levelData.levelData = this.levelData.mode.sound;
		this.levelData.units = this.levelData.mode.inputHandler;
		this.levelData.session = this.levelData.mode.textures;
		this.levelData.progress = this.levelData.mode.scripts;
		this.levelData.ui = this.levelData.mode.fonts;
		this.levelData.sound = this.levelData.mode.hud;
		this.levelData.quests = this.levelData.mode.items;
		this.levelData.timers = this.levelData.mode.cursor;
		this.levelData.cursor = this.levelData.mode.shop;
		this.tiles.tileHelper = this.tiles.mode.audio;
		this.gameLogic.renderer = this.gameLogic.canvas.hud;
		this.gameLogic.graphics = this.gameLogic.canvas.tiles;
		this.gameLogic.entityManager = this.gameLogic.canvas.players;
		this.gameLogic.physicsWorld = this.gameLogic.canvas.achievements;
		this.gameLogic.audio = this.gameLogic.canvas.sound;
		this.gameLogic.input = this.gameLogic.canvas.levelData;
		this.gameLogic.menu = this.gameLogic.canvas.scripts;
		this.gameLogic.ui = this.gameLogic.canvas.sprites;
		this.gameLogic.dataStore = this.gameLogic.canvas.fonts;
		this.gameLogic.inventory = this.gameLogic.canvas.effects;
		this.gameLogic.stateRecorder = this.gameLogic.canvas.timer;
		this.hud.renderer = this.hud.canvas.tiles;
		this.timer.bindScreens();
		this.map.dataReader = this.map.screen.audio;
		this.map.resources = this.map.screen.players;
		this.map.renderer = this.map.screen.tiles;
		this.map.random = this.map.screen.effects;
		this.effects.mathUtil = this.effects.screen.sprites;
		this.players.painter = this.players.screen.tiles;
		this.players.loader = this.players.screen.audio;
		this.enemies.projectiles = this.enemies.difficulty.items;
		this.enemies.effects = this.enemies.projectiles;
		this.enemies.actions = this.enemies.difficulty.renderer;
		this.enemies.animator = this.enemies.difficulty.network;
		this.enemies.input = this.enemies.difficulty.scripts;
		this.enemies.random = this.enemies.difficulty.effects;
		this.enemies.entities = this.enemies.difficulty.inputHandler;
		this.enemies.tables = this.enemies.difficulty.sound;
		this.enemies.game = this.enemies.difficulty.levelData;
		this.enemies.renderer = this.enemies.difficulty.sprites;
		this.enemies.map = this.enemies.difficulty.map;
		this.enemies.trig = this.enemies.difficulty.camera;
		this.enemies.colors = this.enemies.difficulty.tiles;
		this.items.world = this.items.state.map;
		this.items.player = this.items.state.levelData;
		this.items.entities = this.items.state.inputHandler;
		this.items.sprites = this.items.state.sprites;
		this.items.units = this.items.state.sound;
		this.items.nameTable = this.items.units;
		this.items.tiles = this.items.state.network;
		this.items.effects = this.items.state.renderer;
		this.items.animator = this.items.effects;
		this.items.canvas = this.items.state.tiles;
		this.items.mode = this.items.state.scripts;
		this.items.textRenderer = this.items.state.hud;
		this.items.random = this.items.state.effects;
		this.items.sound = this.items.state.textures;
		this.items.inventory = this.items.state.enemies;
		this.items.stateMachine = this.items.state.gameLogic;
		this.items.trig = this.items.state.camera;
		this.score.reader = this.score.mode.audio;
		this.pause.bindReferences();
		this.textures.hud = this.textures.canvas.sprites;
		this.textures.grid = this.textures.canvas.timer;
		this.textures.game = this.textures.canvas.gameLogic;
		this.textures.viewport = this.textures.game;
		this.textures.graphics = this.textures.canvas.tiles;
		this.textures.progress = this.textures.canvas.levelData;
		this.textures.painter = this.textures.canvas.effects;
		this.textures.dialog = this.textures.canvas.shop;
		this.textures.mapView = this.textures.canvas.map;
		this.textures.sound = this.textures.canvas.achievements;
		this.textures.renderer = this.textures.canvas.network;
		this.textures.items = this.textures.canvas.items;
		this.textures.effects = this.textures.canvas.inputHandler;
		this.textures.itemTable = this.textures.canvas.sound;
		this.textures.text = this.textures.canvas.players;
		this.textures.messageBox = this.textures.canvas.hud;
		this.textures.combatLog = this.textures.canvas.renderer;
		this.textures.levelData = this.textures.canvas.cursor;
		this.textures.scripts = this.textures.canvas.scripts;
		this.fonts.ui = this.fonts.config.sprites;
		this.fonts.font = this.fonts.config.timer;
		this.fonts.progress = this.fonts.config.levelData;
		this.fonts.scene = this.fonts.config.map;
		this.fonts.painter = this.fonts.config.tiles;
		this.fonts.hud = this.fonts.config.network;
		this.fonts.timeline = this.fonts.config.enemies;
		this.fonts.overlay = this.fonts.config.textures;
		this.fonts.game = this.fonts.config.gameLogic;
		this.fonts.text = this.fonts.config.hud;
		this.fonts.player = this.fonts.config.renderer;
		this.physics.panel = this.physics.screen.sprites;
		this.physics.gameState = this.physics.screen.gameLogic;
		this.physics.input = this.physics.screen.players;
		this.physics.colors = this.physics.screen.tiles;
		this.physics.painter = this.physics.screen.hud;
		this.physics.resources = this.physics.screen.sound;
		this.collisions.origin = this.collisions.canvas.gameLogic;
		this.collisions.canvasGraphics = this.collisions.canvas.tiles;
		this.collisions.animator = this.collisions.canvas.network;
		this.collisions.textRenderer = this.collisions.canvas.sprites;
		this.collisions.unitState = this.collisions.canvas.levelData;
		this.collisions.cursorRenderer = this.collisions.canvas.hud;
		this.collisions.effectRenderer = this.collisions.canvas.players;
		this.animations.sprites = this.animations.canvas.timer;
		this.animations.input = this.animations.canvas.effects;
		this.animations.board = this.animations.canvas.particles;
		this.animations.camera = this.animations.screen.gameLogic;
		this.animations.renderer = this.animations.canvas.tiles;
		this.animations.painter = this.animations.renderer;
		this.animations.menuPanel = this.animations.screen.achievements;
		this.animations.sound = this.animations.menuPanel;
		this.animations.mapView = this.animations.canvas.network;
		this.animations.lists = this.animations.canvas.sprites;
		this.animations.gameState = this.animations.canvas.levelData;
		this.animations.progress = this.animations.gameState;
		this.animations.cache = this.animations.canvas.cursor;
		this.animations.text = this.animations.canvas.hud;
		this.animations.tiles = this.animations.canvas.players;
		this.animations.shop = this.animations.canvas.physics;
		this.animations.extras = this.animations.shop;
		this.animations.dialog = this.animations.canvas.dialogs;
		this.animations.cardView = this.animations.canvas.pause;
		this.scripts.renderer = this.scripts.config.effects;
		this.scripts.mapHelper = this.scripts.config.levelData;
		this.scripts.scriptReader = this.scripts.config.score;
		this.scripts.script = this.scripts.scriptReader;
		this.scripts.viewport = this.scripts.config.gameLogic;
		this.scripts.scriptEngine = this.scripts.viewport;
		this.scripts.database = this.scripts.config.items;
		this.scripts.ui = this.scripts.config.sprites;
		this.scripts.mapView = this.scripts.config.enemies;
		this.scripts.popup = this.scripts.config.shop;
		this.scripts.cursor = this.scripts.config.timer;
		this.scripts.controller = this.scripts.config.textures;
		this.scripts.cameraMover = this.scripts.config.map;
		this.scripts.optionMenu = this.scripts.config.inputHandler;
		this.scripts.entities = this.scripts.optionMenu;
		this.scripts.painter = this.scripts.config.tiles;
		this.scripts.textRenderer = this.scripts.config.hud;
		this.scripts.text = this.scripts.textRenderer;
		this.scripts.effectPlayer = this.scripts.config.sound;
		this.scripts.inputBuffer = this.scripts.config.renderer;
		this.scripts.bgFrame = this.scripts.config.particles;
		this.scripts.flashTimer = this.scripts.config.players;
		this.scripts.transitionFx = this.scripts.config.achievements;
		this.scripts.animator = this.scripts.config.network;
		this.particles.drawer = this.particles.canvas.sprites;
		this.particles.playerRecord = this.particles.canvas.achievements;
		this.particles.game = this.particles.canvas.gameLogic;
		this.particles.graphics = this.particles.canvas.tiles;
		this.particles.textPainter = this.particles.canvas.hud;
		this.particles.stringTable = this.particles.canvas.players;
		this.particles.dataLoader = this.particles.canvas.audio;
		this.dialogs.painter = this.dialogs.canvas2.sprites;
		this.dialogs.gameState = this.dialogs.painter;
		this.dialogs.panel = this.dialogs.canvas2.timer;
		this.dialogs.viewport = this.dialogs.canvas2.gameLogic;
		this.dialogs.effects = this.dialogs.canvas2.cursor;
		this.dialogs.random = this.dialogs.canvas2.effects;
		this.dialogs.canvas = this.dialogs.canvas2.tiles;
		this.dialogs.backdrop = this.dialogs.canvas;
		this.dialogs.font = this.dialogs.canvas2.hud;
		this.dialogs.itemTable = this.dialogs.canvas2.sound;
		this.dialogs.recipes = this.dialogs.itemTable;
		this.dialogs.assets = this.dialogs.canvas2.players;
		this.dialogs.player = this.dialogs.canvas2.levelData;
		this.dialogs.progress = this.dialogs.player;
		this.dialogs.labels = this.dialogs.canvas2.pause;
		this.dialogs.textRenderer = this.dialogs.canvas2.network;
		this.cursor.rules = this.cursor.screen.levelData;
		this.cursor.progress = this.cursor.rules;
		this.cursor.dispatcher = this.cursor.screen.timer;
		this.cursor.spriteRenderer = this.cursor.screen.network;
		this.cursor.uiManager = this.cursor.screen.sprites;
		this.cursor.ui = this.cursor.uiManager;
		this.cursor.graphics = this.cursor.screen.tiles;
		this.cursor.player = this.cursor.screen.gameLogic;
		this.cursor.imageLoader = this.cursor.screen.players;
		this.cursor.resources = this.cursor.imageLoader;
		this.cursor.textPainter = this.cursor.screen.hud;
		this.cursor.randomGenerator = this.cursor.screen.effects;
		this.cursor.hudRenderer = this.cursor.screen.collisions;
		this.cursor.settingsScreen = this.cursor.screen.particles;
		this.cursor.gameScreen = this.cursor.screen.pause;
		this.cursor.aboutScreen = this.cursor.screen.physics;
		this.cursor.music = this.cursor.screen.achievements;
		this.weather.drawer = this.weather.config.sprites;
		this.weather.menu = this.weather.config.timer;
		this.weather.input = this.weather.config.gameLogic;
		this.weather.imageCache = this.weather.config.players;
		this.weather.graphics = this.weather.config.tiles;
		this.weather.text = this.weather.config.hud;
		this.weather.ticker = this.weather.config.dialogs;
		this.weather.progress = this.weather.config.levelData;
		this.shop.input = this.shop.config.levelData;
		this.shop.graphics = this.shop.config.tiles;
		this.shop.audio = this.shop.config.sound;
		this.shop.textLayout = this.shop.config.hud;
		this.shop.game = this.shop.config.gameLogic;
		this.shop.menu = this.shop.config.scripts;
		this.achievements.gameState = this.achievements.game.gameLogic;
		this.network.resources = this.network.owner.audio;
		this.network.canvas = this.network.owner.tiles;
		this.network.images = this.network.owner.players;
		boolean full = true;

		setFullScreenMode(full);
		try {
			GameCanvas.splashImage = Image.createImage("/r/0.png");
		}
		catch (IOException e) {

			e.printStackTrace();
		}

		this.bufferImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		this.bufferGraphics = this.bufferImage.getGraphics();
		this.graphics = this.bufferGraphics;

		this.sound.init();

		Game g = this.gameLogic;
		g.lastFrameTime = GameCanvas.currentTime();

		TextLayout r = g.renderer;
		r.style.lineHeight = 11;

		g.renderer.setMaxWidth(GameCanvas.screenWidth - 20);
		g.entityManager.allocateActor();

		GameDataLoader loader = g.audio;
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

		GameRules in = g.input;
		byte[] data = new byte[640 * 10 * 100 / 80];
		DataBlock block = in.level.mainClock;
		block.data = data;
		block.length = data.length;
		g.input.loadIcons();

		g.menu.animator.loadSpriteData(101, g.menu.state.sprite);

		GameScreen2 ui = g.ui;
		ui.animator.loadSpriteData(100, ui.spriteBank.first);
		ui.animator.loadSpriteData(97, ui.spriteBank.second);

		GameScreen3 screen3 = g.dataStore;
		screen3.hud.loadSpriteData(98, screen3.state.spawner);

		RandomGenerator rnd = g.inventory;
		rnd.state.words[0] = 0;
		rnd.state.words[1] = -20257;

		rnd.state.mtIndex = 625;
		g.inventory.seed(GameCanvas.currentTime());

		Timing fc = g.frameStats;
		long now = GameCanvas.currentTime();
		fc.startTime = now;
		fc.endTime = now;
		fc.frames = 0;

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
			final GameCanvas self = this;
			this.screenGraphics.setColor(0, 0, 0);
			self.screenGraphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			self.screenGraphics
			.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			this.screenGraphics.setColor(255, 255, 255);
			BitmapFont.getInstance().drawString(this.screenGraphics,
					"按确认键继续游戏", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2,
					17);
			return;
		}
		if (this.gameLogic.isRunning) {
			Game h = this.gameLogic;
			boolean handled = false;

			if (h.gameState < 0) {
				handled = false;
			}
			else {
				if (h.gameState >= 10) {
					handled = false;
				}
				else {
					h.lives = h.inputFlags;
					h.combo = h.score;
					h.score = 0;
					if (h.pauseTimer.value == -10) {
						h.soundOn = !h.soundOn;
					}

					if (h.pauseTimer.value != 0) {
						handled = h.stateRecorder.handleKey(0,
								h.gameState, h.pauseTimer);
						h.pauseTimer.value = 0;
					}
					else if (h.timer.value != 0) {
						handled = h.stateRecorder.handleKey(0,
								h.gameState, h.timer);
					}

					if (h.tick != 0) {
						h.tick = 0;
						h.stepCount = 0;
					}

					if (h.stepCount != 0) {
						if (h.lastFrameTime - h.startTime > 700L) {
							h.timer.value = h.stepCount;
						}

					}

					if (h.lastFrameTime - h.startTime > 400L) {
						h.cooldown = 0;
					}
				}
			}

			if (!handled) {
				this.gameLogic.update();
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
				Thread.sleep(this.gameLogic.gameSpeed);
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
		Game h = this.gameLogic;
		System.out.println(new StringBuffer("g_nGameState==========================").append(h.gameState).toString());
		if (h.gameState >= 0 && h.gameState < 10) {
			h.resetCounters();
			MusicPlayer music;
			if (!(music = h.physicsWorld).config.playing
					|| !Game.debugMode) {
				music.config.playing = true;
				music.resume();
			}

			h.physicsWorld.halt();
			h.isRunning = false;
			h.stateRecorder.pause(0, h.gameState);
		}

		this.paused = true;
	}

	protected final void keyPressed(int keyCode) {
		if (this.paused) {
			if (keyCode == -5) {
				Game h;
				if ((h = this.gameLogic).gameState >= 0 && h.gameState < 10) {
					h.isRunning = true;
					h.resetFrame();
					h.resetCounters();
					h.frameStats.startTime = h.frameStats.endTime = GameCanvas.currentTime();
					h.stateRecorder.resume(0,
							h.gameState);
					MusicPlayer music;
					if (!Game.debugMode && (music = h.physicsWorld).config.playing) {
						music.config.playing = false;
						music.play(true);
					}
				}

				this.paused = false;
				return;
			}
		}
		else {
			Game h = this.gameLogic;
			int key = keyCode;
			Game game = h;
			h.pauseTimer.value = key;
			game.stepCount = key;
			game.startTime = game.lastFrameTime;
			int flag = game.keyToFlag(key);

			int newFlags = flag & (game.inputFlags ^ 0xffffffff);
			game.score |= newFlags;
			game.inputFlags |= flag;
			game.energy = flag;
		}
	}

	protected final void keyReleased(int keyCode) {
		Game h = this.gameLogic;
		int key = keyCode;
		Game game = h;
		h.tick = key;
		game.timer.value = 0;
		int flag = game.keyToFlag(key);
		game.cooldown = flag;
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
