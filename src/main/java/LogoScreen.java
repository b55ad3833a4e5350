/*
 * Draws the logo and loading screens, one method per display step, reading shared progress from
 * state. Most methods clear to white and centre content on game.centerX and centerY;
 * drawLoadingBar scales a bar by state.ticks and drawLogoFade chooses its drawing by animation
 * frame. Only state, canvas and frameIndices are set on construction, so painter, ui, text,
 * sprites, images and game must be assigned before any draw method runs.
 */
import javax.microedition.lcdui.Image;

public final class LogoScreen {
    public LogoState state = new LogoState();
    Image[] bannerImages;
    public GraphicsPainter painter;
    public Game game;
    public TextLayout text;
    public SpriteRenderer sprites;
    Image[] iconImages;
    public GameUi ui;
    Image[] tileImages;
    public ImageCache images;
    public GameRules rules;
    /**
     * Captures GameCanvas.instance when this object is built, so that instance must already exist.
     */
    public GameCanvas canvas = GameCanvas.instance;
    Image logoImage;
    int tick;
    int mode;
    int[] frameIndices = new int[]{0, 1, 2};

    public LogoScreen() {
    }

    /**
     * Draws a 138-wide, 6-high track starting at centerX - 69, then an inner fill inset by one on
     * every side.
     */
    public final void drawLoadingBar() {
        this.painter.clearScreenWhite();
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
        this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        // Fill width is 136 * ticks / 10 in integer arithmetic, so ticks 5 gives 68 and ticks 10
        // the full 136; multiplying first keeps ticks 1 at 13 instead of rounding to zero.
        this.painter.fillRectBlended((this.game.centerX - 69) + 1, this.game.centerY + 1, (136 * this.state.ticks) / 10, 4);
    }

    /**
     * Centres the dialog by offsetting its top-left by half its size; width 101 at centerX 120
     * puts x at 70, since 101 / 2 is 50.
     */
    public final void drawCursor() {
        this.painter.clearScreenWhite();
        this.ui.drawDialogBox(this.state.dialog, this.game.centerX - (this.state.dialog.width / 2), this.game.centerY - (this.state.dialog.height / 2));
    }

    public final void drawSelection() {
        this.painter.clearScreenWhite();
        this.ui.drawDialogBox(this.state.dialog, this.game.centerX - (this.state.dialog.width / 2), this.game.centerY - (this.state.dialog.height / 2));
    }

    public final void drawIdle() {
        this.painter.clearScreenWhite();
        this.ui.drawDialogBox(this.state.dialog, this.game.centerX - (this.state.dialog.width / 2), this.game.centerY - (this.state.dialog.height / 2));
    }

    /**
     * Frames 1 to 3 paint a full-screen blended fill without clearing first, so each lays over
     * what the previous frame left, with the second setColorParams argument stepping 28, 20, 12.
     */
    public final void drawLogoFade() {
        switch (this.state.animation.frame) {
            case 1:
                this.painter.setColorParams(0, 28, 48);
                this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 2:
                this.painter.setColorParams(0, 20, 48);
                this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 3:
                this.painter.setColorParams(0, 12, 48);
                this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 4:
                this.painter.clearScreenBlack();
                this.painter.resetDrawState();
                this.sprites.drawParts(this.state.sprite, 0, 4, this.game.centerX, this.game.centerY, false);
                return;
            default:
                // Cases 1 to 4 are handled above, so this branch runs for frame 0 or below with a
                // white background and above 4 with black.
                if (this.state.animation.frame <= 4) {
                    this.painter.clearScreenWhite();
                } else {
                    this.painter.clearScreenBlack();
                }
                this.painter.resetDrawState();
                this.sprites.drawFrame(this.state.sprite, this.state.animation, this.game.centerX, this.game.centerY, false);
                return;
        }
    }

    /**
     * Places cache entries 1917 and 1919 ten units either side of centre, with alignment arguments
     * 5 and 3.
     */
    public final void drawLabels() {
        this.painter.clearScreenWhite();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.ui.drawImageAligned(this.game.centerX - 10, this.game.centerY, 0, 0, this.images.getEntry(1917), 0, 0, 5);
        this.ui.drawImageAligned(this.game.centerX + 10, this.game.centerY, 0, 0, this.images.getEntry(1919), 0, 0, 3);
    }

    public final void drawEffect() {
        this.painter.clearScreenWhite();
        this.sprites.drawFrame(this.state.sprite, this.state.animation, this.game.centerX, this.game.centerY, false);
    }

    public final void drawFocus() {
        this.painter.clearScreenWhite();
        this.sprites.drawFrame(this.state.sprite, this.state.animation, this.game.centerX, this.game.centerY, false);
    }

    public final void drawTarget() {
        this.painter.clearScreenWhite();
        this.ui.drawDialogBox(this.state.dialog, this.game.centerX - (this.state.dialog.width / 2), this.game.centerY - (this.state.dialog.height / 2));
    }
}
