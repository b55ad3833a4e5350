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
		this.inputHandler.actions = this.inputHandler.canvas.renderer;
		this.inputHandler.database = this.inputHandler.canvas.sound;
		this.inputHandler.ui = this.inputHandler.canvas.sprites;
		this.inputHandler.map = this.inputHandler.canvas.map;
		this.inputHandler.graphics = this.inputHandler.canvas.tiles;
		this.inputHandler.scripts = this.inputHandler.canvas.scripts;
		this.inputHandler.spriteRenderer = this.inputHandler.canvas.network;
		this.inputHandler.rules = this.inputHandler.canvas.levelData;
		this.inputHandler.random = this.inputHandler.canvas.effects;
		this.inputHandler.logic = this.inputHandler.canvas.items;
		this.inputHandler.heroStates = this.inputHandler.canvas.menus;
		this.inputHandler.behavior = this.inputHandler.canvas.enemies;
		this.renderer.logic = this.renderer.canvas.items;
		this.renderer.rules = this.renderer.canvas.levelData;
		this.renderer.heroStates = this.renderer.canvas.menus;
		this.renderer.behavior = this.renderer.canvas.enemies;
		this.renderer.ui = this.renderer.canvas.sprites;
		this.sprites.database = this.sprites.canvas.sound;
		this.sprites.painter = this.sprites.canvas.tiles;
		this.sprites.textRenderer = this.sprites.canvas.hud;
		this.sprites.rules = this.sprites.canvas.levelData;
		this.sprites.scene = this.sprites.canvas.textures;
		this.sprites.worldMap = this.sprites.canvas.cursor;
		this.sprites.animator = this.sprites.canvas.network;
		this.sprites.behavior = this.sprites.canvas.enemies;
		this.sprites.random = this.sprites.canvas.effects;
		this.sprites.actions = this.sprites.canvas.renderer;
		this.sprites.map = this.sprites.canvas.map;
		this.sprites.entities = this.sprites.canvas.inputHandler;
		this.sprites.imageCache = this.sprites.canvas.players;
		this.sprites.game = this.sprites.canvas.gameLogic;
		this.sprites.gameScreen = this.sprites.canvas.pause;
		this.sprites.dispatcher = this.sprites.canvas.timer;
		this.sprites.trig = this.sprites.canvas.camera;
		this.sound.pool = this.sound.mode.score;
		this.sound.slots = this.sound.mode.inputHandler;
		this.sound.services = this.sound.mode.levelData;
		this.sound.registry = this.sound.mode.sprites;
		this.menus.rules = this.menus.canvas.levelData;
		this.menus.actions = this.menus.canvas.renderer;
		this.menus.map = this.menus.canvas.map;
		this.menus.sprites = this.menus.canvas.network;
		this.menus.painter = this.menus.canvas.tiles;
		this.menus.effects = this.menus.canvas.sprites;
		this.menus.random = this.menus.canvas.effects;
		this.menus.data = this.menus.canvas.sound;
		this.menus.entities = this.menus.canvas.inputHandler;
		this.menus.options = this.menus.canvas.particles;
		this.menus.behavior = this.menus.canvas.enemies;
		this.menus.game = this.menus.canvas.gameLogic;
		this.levelData.random = this.levelData.canvas.effects;
		this.levelData.effects = this.levelData.canvas.sprites;
		this.levelData.loader = this.levelData.canvas.audio;
		this.levelData.game = this.levelData.canvas.gameLogic;
		this.levelData.actions = this.levelData.canvas.renderer;
		this.levelData.menu = this.levelData.canvas.pause;
		this.levelData.heroBehavior = this.levelData.canvas.menus;
		this.levelData.behavior = this.levelData.canvas.enemies;
		this.levelData.painter = this.levelData.canvas.tiles;
		this.levelData.map = this.levelData.canvas.map;
		this.levelData.sprites = this.levelData.canvas.network;
		this.levelData.data = this.levelData.canvas.sound;
		this.levelData.entities = this.levelData.canvas.inputHandler;
		this.levelData.stage = this.levelData.canvas.textures;
		this.levelData.scripts = this.levelData.canvas.scripts;
		this.levelData.ui = this.levelData.canvas.fonts;
		this.levelData.text = this.levelData.canvas.hud;
		this.levelData.monsters = this.levelData.canvas.items;
		this.levelData.worldMap = this.levelData.canvas.cursor;
		this.levelData.confirm = this.levelData.canvas.shop;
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
		this.enemies.monsters = this.enemies.canvas.items;
		this.enemies.actions = this.enemies.canvas.renderer;
		this.enemies.sprites = this.enemies.canvas.network;
		this.enemies.scripts = this.enemies.canvas.scripts;
		this.enemies.random = this.enemies.canvas.effects;
		this.enemies.entities = this.enemies.canvas.inputHandler;
		this.enemies.data = this.enemies.canvas.sound;
		this.enemies.rules = this.enemies.canvas.levelData;
		this.enemies.effects = this.enemies.canvas.sprites;
		this.enemies.map = this.enemies.canvas.map;
		this.enemies.trig = this.enemies.canvas.camera;
		this.enemies.painter = this.enemies.canvas.tiles;
		this.items.map = this.items.gameCanvas.map;
		this.items.rules = this.items.gameCanvas.levelData;
		this.items.entities = this.items.gameCanvas.inputHandler;
		this.items.ui = this.items.gameCanvas.sprites;
		this.items.database = this.items.gameCanvas.sound;
		this.items.spriteRenderer = this.items.gameCanvas.network;
		this.items.actions = this.items.gameCanvas.renderer;
		this.items.graphics = this.items.gameCanvas.tiles;
		this.items.scripts = this.items.gameCanvas.scripts;
		this.items.textRenderer = this.items.gameCanvas.hud;
		this.items.random = this.items.gameCanvas.effects;
		this.items.scene = this.items.gameCanvas.textures;
		this.items.behavior = this.items.gameCanvas.enemies;
		this.items.game = this.items.gameCanvas.gameLogic;
		this.items.trig = this.items.gameCanvas.camera;
		this.score.loader = this.score.canvas.audio;
		this.pause.bindReferences();
		this.textures.effects = this.textures.canvas.sprites;
		this.textures.dispatcher = this.textures.canvas.timer;
		this.textures.game = this.textures.canvas.gameLogic;
		this.textures.painter = this.textures.canvas.tiles;
		this.textures.rules = this.textures.canvas.levelData;
		this.textures.random = this.textures.canvas.effects;
		this.textures.confirm = this.textures.canvas.shop;
		this.textures.map = this.textures.canvas.map;
		this.textures.music = this.textures.canvas.achievements;
		this.textures.sprites = this.textures.canvas.network;
		this.textures.monsters = this.textures.canvas.items;
		this.textures.entities = this.textures.canvas.inputHandler;
		this.textures.data = this.textures.canvas.sound;
		this.textures.images = this.textures.canvas.players;
		this.textures.text = this.textures.canvas.hud;
		this.textures.actions = this.textures.canvas.renderer;
		this.textures.worldMap = this.textures.canvas.cursor;
		this.textures.scripts = this.textures.canvas.scripts;
		this.fonts.ui = this.fonts.canvas.sprites;
		this.fonts.dispatcher = this.fonts.canvas.timer;
		this.fonts.progress = this.fonts.canvas.levelData;
		this.fonts.map = this.fonts.canvas.map;
		this.fonts.painter = this.fonts.canvas.tiles;
		this.fonts.animator = this.fonts.canvas.network;
		this.fonts.behavior = this.fonts.canvas.enemies;
		this.fonts.gameScene = this.fonts.canvas.textures;
		this.fonts.game = this.fonts.canvas.gameLogic;
		this.fonts.text = this.fonts.canvas.hud;
		this.fonts.actions = this.fonts.canvas.renderer;
		this.physics.ui = this.physics.canvas.sprites;
		this.physics.game = this.physics.canvas.gameLogic;
		this.physics.images = this.physics.canvas.players;
		this.physics.graphics = this.physics.canvas.tiles;
		this.physics.text = this.physics.canvas.hud;
		this.physics.data = this.physics.canvas.sound;
		this.collisions.game = this.collisions.canvas.gameLogic;
		this.collisions.graphics = this.collisions.canvas.tiles;
		this.collisions.sprites = this.collisions.canvas.network;
		this.collisions.ui = this.collisions.canvas.sprites;
		this.collisions.rules = this.collisions.canvas.levelData;
		this.collisions.text = this.collisions.canvas.hud;
		this.collisions.images = this.collisions.canvas.players;
		this.animations.dispatcher = this.animations.canvas.timer;
		this.animations.random = this.animations.canvas.effects;
		this.animations.options = this.animations.canvas.particles;
		this.animations.game = this.animations.canvas.gameLogic;
		this.animations.graphics = this.animations.canvas.tiles;
		this.animations.music = this.animations.canvas.achievements;
		this.animations.sprites = this.animations.canvas.network;
		this.animations.ui = this.animations.canvas.sprites;
		this.animations.rules = this.animations.canvas.levelData;
		this.animations.worldMap = this.animations.canvas.cursor;
		this.animations.text = this.animations.canvas.hud;
		this.animations.images = this.animations.canvas.players;
		this.animations.about = this.animations.canvas.physics;
		this.animations.craft = this.animations.canvas.dialogs;
		this.animations.gameMenu = this.animations.canvas.pause;
		this.scripts.random = this.scripts.canvas.effects;
		this.scripts.rules = this.scripts.canvas.levelData;
		this.scripts.script = this.scripts.canvas.score;
		this.scripts.game = this.scripts.canvas.gameLogic;
		this.scripts.monsters = this.scripts.canvas.items;
		this.scripts.effects = this.scripts.canvas.sprites;
		this.scripts.behavior = this.scripts.canvas.enemies;
		this.scripts.confirm = this.scripts.canvas.shop;
		this.scripts.dispatcher = this.scripts.canvas.timer;
		this.scripts.stage = this.scripts.canvas.textures;
		this.scripts.map = this.scripts.canvas.map;
		this.scripts.entities = this.scripts.canvas.inputHandler;
		this.scripts.painter = this.scripts.canvas.tiles;
		this.scripts.text = this.scripts.canvas.hud;
		this.scripts.data = this.scripts.canvas.sound;
		this.scripts.actions = this.scripts.canvas.renderer;
		this.scripts.options = this.scripts.canvas.particles;
		this.scripts.images = this.scripts.canvas.players;
		this.scripts.music = this.scripts.canvas.achievements;
		this.scripts.sprites = this.scripts.canvas.network;
		this.particles.ui = this.particles.canvas.sprites;
		this.particles.music = this.particles.canvas.achievements;
		this.particles.game = this.particles.canvas.gameLogic;
		this.particles.graphics = this.particles.canvas.tiles;
		this.particles.text = this.particles.canvas.hud;
		this.particles.images = this.particles.canvas.players;
		this.particles.dataLoader = this.particles.canvas.audio;
		this.dialogs.ui = this.dialogs.gameCanvas.sprites;
		this.dialogs.dispatcher = this.dialogs.gameCanvas.timer;
		this.dialogs.game = this.dialogs.gameCanvas.gameLogic;
		this.dialogs.worldMap = this.dialogs.gameCanvas.cursor;
		this.dialogs.random = this.dialogs.gameCanvas.effects;
		this.dialogs.graphics = this.dialogs.gameCanvas.tiles;
		this.dialogs.textLayout = this.dialogs.gameCanvas.hud;
		this.dialogs.gameData = this.dialogs.gameCanvas.sound;
		this.dialogs.images = this.dialogs.gameCanvas.players;
		this.dialogs.rules = this.dialogs.gameCanvas.levelData;
		this.dialogs.menuScreen = this.dialogs.gameCanvas.pause;
		this.dialogs.spriteRenderer = this.dialogs.gameCanvas.network;
		this.cursor.rules = this.cursor.canvas.levelData;
		this.cursor.dispatcher = this.cursor.canvas.timer;
		this.cursor.sprites = this.cursor.canvas.network;
		this.cursor.ui = this.cursor.canvas.sprites;
		this.cursor.graphics = this.cursor.canvas.tiles;
		this.cursor.game = this.cursor.canvas.gameLogic;
		this.cursor.images = this.cursor.canvas.players;
		this.cursor.text = this.cursor.canvas.hud;
		this.cursor.random = this.cursor.canvas.effects;
		this.cursor.hud = this.cursor.canvas.collisions;
		this.cursor.options = this.cursor.canvas.particles;
		this.cursor.gameMenu = this.cursor.canvas.pause;
		this.cursor.about = this.cursor.canvas.physics;
		this.cursor.music = this.cursor.canvas.achievements;
		this.weather.ui = this.weather.canvas.sprites;
		this.weather.dispatcher = this.weather.canvas.timer;
		this.weather.game = this.weather.canvas.gameLogic;
		this.weather.images = this.weather.canvas.players;
		this.weather.graphics = this.weather.canvas.tiles;
		this.weather.text = this.weather.canvas.hud;
		this.weather.craft = this.weather.canvas.dialogs;
		this.weather.rules = this.weather.canvas.levelData;
		this.shop.rules = this.shop.canvas.levelData;
		this.shop.graphics = this.shop.canvas.tiles;
		this.shop.data = this.shop.canvas.sound;
		this.shop.text = this.shop.canvas.hud;
		this.shop.game = this.shop.canvas.gameLogic;
		this.shop.scripts = this.shop.canvas.scripts;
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

		g.menu.sprites.loadSpriteData(101, g.menu.state.sprite);

		GameScreen2 ui = g.ui;
		ui.animator.loadSpriteData(100, ui.spriteBank.first);
		ui.animator.loadSpriteData(97, ui.spriteBank.second);

		GameScreen3 screen3 = g.dataStore;
		screen3.animator.loadSpriteData(98, screen3.state.sprite);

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

		CommandDispatcher.previousStates[0][0] = -1;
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
