public final class GameScreen3 {

  public Session3 state = new Session3();

  public GameCanvas config;

  public GameScreen2 ui;

  public CommandDispatcher font;

  public GameRules progress;

  public MapRenderer scene;

  public GraphicsPainter painter;

  public SpriteRenderer hud;

  public EntityBehavior timeline;

  public GameScene overlay;

  public Game game;

  public TextLayout text;

  public ActionDispatcher player;

  public String[] labelSetA = { "使用复活石", "游戏结束" };

  public String[] labelSetB = { "使用100个游戏币", "返回" };

  public GameScreen3() {
    this.config = GameCanvas.instance;
  }

  public final void paintScene(int flag) {
    if (this.state.transition.phase == 0) {
      this.overlay.render();
      this.painter.setColorParams(0, this.state.transition.step, 16);
      this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth,
          GameCanvas.screenHeight);
    } else {
      this.painter.clearScreenBlack();
      if ((this.state.transition.subStep != 0) || (this.state.transition.step != 0))
        ;
      else {
        this.hud.drawFrame(this.state.spawner, this.state.loader,
            this.state.transition.x, this.state.transition.y - 20, false);
      }
    }

    this.painter.resetDrawState();

    this.hud.drawFrame(this.progress.level.heroSprite, this.progress.level.player.anim,
        this.state.transition.x, this.state.transition.y,
        !this.progress.level.player.facesRight);
  }
}
