// The hero's state handlers (entity kind 22, states 10-166) and the hero's objects (kinds 23-36).
public final class Screen {
	public GameCanvas canvas;
	public GameRules levelData;
	public ActionDispatcher renderer;
	public MapRenderer map;
	public SpriteRenderer network;
	public GraphicsPainter tiles;
	public GameScreen2 sprites;
	public RandomGenerator effects;
	public GameDataLoader sound;
	public EntityManager inputHandler;
	public OptionsScreen particles;
	public EntityBehavior enemies;
	public Game gameLogic;

	public Screen() {
		this.canvas = GameCanvas.instance;
	}
}
