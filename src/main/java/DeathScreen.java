/**
 * Paints the death screen. In transition phase 0 the stage stays visible under a full-screen
 * blended fill whose parameter is transition.step. In later phases the screen is cleared to black
 * and an extra sprite may be shown. The hero's current animation is always painted last at the
 * transition point, mirrored when he faces left.
 */
public final class DeathScreen {

  public DeathState state = new DeathState();

  public GameCanvas canvas;

  public GameUi ui;

  public CommandDispatcher dispatcher;

  public GameRules rules;

  public MapRenderer map;

  public GraphicsPainter painter;

  public SpriteRenderer sprites;

  public EntityBehavior behavior;

  public StageScene stageScene;

  public Game game;

  public TextLayout text;

  public ActionDispatcher actions;

  public String[] deathMenuItems = { "使用复活石", "游戏结束" };

  public String[] coinMenuItems = { "使用100个游戏币", "返回" };

  public DeathScreen() {
    this.canvas = GameCanvas.instance;
  }

  public final void paintScene(int frame) {
    if (this.state.transition.phase == 0) {
      this.stageScene.render();
      this.painter.setColorParams(0, this.state.transition.step, 16);
      this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth,
          GameCanvas.screenHeight);
    } else {
      this.painter.clearScreenBlack();
      // The extra sprite is drawn only while step and subStep are both zero, 20 pixels above the
      // hero.
      if ((this.state.transition.subStep != 0) || (this.state.transition.step != 0))
        ;
      else {
        this.sprites.drawFrame(this.state.sprite, this.state.animation,
            this.state.transition.x, this.state.transition.y - 20, false);
      }
    }

    // Drawing state is reset so the overlay colour does not tint the hero.
    this.painter.resetDrawState();

    this.sprites.drawFrame(this.rules.level.heroSprite, this.rules.level.player.anim,
        this.state.transition.x, this.state.transition.y,
        !this.rules.level.player.facesRight);
  }
}
