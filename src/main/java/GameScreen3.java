public final class GameScreen3 {

  public Session3 input = new Session3();

  public GameCanvas config;

  public GameScreen2 sound;

  public CommandDispatcher font;

  public GameRules dialog;

  public MapRenderer scene;

  public GraphicsPainter painter;

  public SpriteRenderer hud;

  public EntityBehavior timeline;

  public GameScene overlay;

  public Game achievements;

  public TextLayout effects;

  public ActionDispatcher player;

  public String[] labelSetA = { "使用复活石", "游戏结束" };

  public String[] labelSetB = { "使用100个游戏币", "返回" };

  public GameScreen3() {
    this.config = GameCanvas.instance;
  }

  public final void renderFrame(int flag) {
    if (this.input.cache.mode == 0) {
      this.overlay.render();
      this.painter.setColorParams(0, this.input.cache.originY, 16);
      this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth,
          GameCanvas.screenHeight);
    } else {
      this.painter.clearScreenBlack();
      if ((this.input.cache.originX != 0) || (this.input.cache.originY != 0))
        ;
      else {
        this.hud.drawHud(this.input.spawner, this.input.loader,
            this.input.cache.posX, this.input.cache.posY - 20, false);
      }
    }

    this.painter.resetDrawState();

    this.hud.drawHud(this.dialog.level.data, this.dialog.level.info.spriteSet,
        this.input.cache.posX, this.input.cache.posY,
        !this.dialog.level.info.visible);
  }
}
