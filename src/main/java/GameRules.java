// The game's rules and the player's state: items and bag, stats, combat, saves, the hero's states 0-9.
public final class GameRules {
	public GameCanvas mode;
	public RandomGenerator geometry;
	public GameScreen2 effects;
	public ResourceLoader saveFile;
	public Game heroState;
	public ActionDispatcher messenger;
	public GameScreen classMap;
	public Screen input;
	public EntityBehavior skills;
	public GraphicsPainter bonuses;
	public MapRenderer world;
	public SpriteRenderer tileMap;
	public GameDataLoader levelData;
	public EntityManager units;
	public GameScene session;
	public GameScene2 progress;
	public GameScreen3 ui;
	public TextLayout sound;
	public GameLogic quests;
	public WorldMapScreen timers;
	public ConfirmDialog cursor;
	RangeInfo header;
	SaveState2 gameState;
	GameContext level;

	public GameRules() {
		this.mode = GameCanvas.instance;
	}
}
