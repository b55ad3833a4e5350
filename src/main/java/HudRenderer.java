import javax.microedition.lcdui.Image;

public final class HudRenderer {
    public WorldState camera = new WorldState();
    Image[] bannerImages;
    public GraphicsPainter canvasGraphics;
    public Game origin;
    public TextLayout cursorRenderer;
    public SpriteRenderer animator;
    Image[] iconImages;
    public GameScreen2 textRenderer;
    Image[] tileImages;
    public ImageCache effectRenderer;
    public GameRules unitState;
    public GameCanvas canvas = GameCanvas.instance;
    Image logoImage;
    int tick;
    int mode;
    int[] frameIndices = new int[]{0, 1, 2};

    public HudRenderer() {
    }

    public final void drawHealthBar() {
        this.canvasGraphics.clearScreenWhite();
        this.textRenderer.drawFrameDecor();
        this.cursorRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.canvasGraphics.setColorParams(0, 0, 16);
        this.canvasGraphics.fillRectBlended(this.origin.centerX - 69, this.origin.centerY, 138, 6);
        this.canvasGraphics.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.canvasGraphics.fillRectBlended((this.origin.centerX - 69) + 1, this.origin.centerY + 1, (136 * this.camera.ticks) / 10, 4);
    }

    public final void drawCursor() {
        this.canvasGraphics.clearScreenWhite();
        this.textRenderer.drawDialogBox(this.camera.dialog, this.origin.centerX - (this.camera.dialog.width / 2), this.origin.centerY - (this.camera.dialog.height / 2));
    }

    public final void drawSelection() {
        this.canvasGraphics.clearScreenWhite();
        this.textRenderer.drawDialogBox(this.camera.dialog, this.origin.centerX - (this.camera.dialog.width / 2), this.origin.centerY - (this.camera.dialog.height / 2));
    }

    public final void drawIdle() {
        this.canvasGraphics.clearScreenWhite();
        this.textRenderer.drawDialogBox(this.camera.dialog, this.origin.centerX - (this.camera.dialog.width / 2), this.origin.centerY - (this.camera.dialog.height / 2));
    }

    public final void drawUnit() {
        switch (this.camera.statBlock.posY) {
            case 1:
                this.canvasGraphics.setColorParams(0, 28, 48);
                this.canvasGraphics.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 2:
                this.canvasGraphics.setColorParams(0, 20, 48);
                this.canvasGraphics.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 3:
                this.canvasGraphics.setColorParams(0, 12, 48);
                this.canvasGraphics.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                return;
            case 4:
                this.canvasGraphics.clearScreenBlack();
                this.canvasGraphics.resetDrawState();
                this.animator.drawParts(this.camera.sprite, 0, 4, this.origin.centerX, this.origin.centerY, false);
                return;
            default:
                if (this.camera.statBlock.posY <= 4) {
                    this.canvasGraphics.clearScreenWhite();
                } else {
                    this.canvasGraphics.clearScreenBlack();
                }
                this.canvasGraphics.resetDrawState();
                this.animator.drawFrame(this.camera.sprite, this.camera.animation, this.origin.centerX, this.origin.centerY, false);
                return;
        }
    }

    public final void drawLabels() {
        this.canvasGraphics.clearScreenWhite();
        this.cursorRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.textRenderer.drawImageAligned(this.origin.centerX - 10, this.origin.centerY, 0, 0, this.effectRenderer.getEntry(1917), 0, 0, 5);
        this.textRenderer.drawImageAligned(this.origin.centerX + 10, this.origin.centerY, 0, 0, this.effectRenderer.getEntry(1919), 0, 0, 3);
    }

    public final void drawEffect() {
        this.canvasGraphics.clearScreenWhite();
        this.animator.drawFrame(this.camera.sprite, this.camera.animation, this.origin.centerX, this.origin.centerY, false);
    }

    public final void drawFocus() {
        this.canvasGraphics.clearScreenWhite();
        this.animator.drawFrame(this.camera.sprite, this.camera.animation, this.origin.centerX, this.origin.centerY, false);
    }

    public final void drawTarget() {
        this.canvasGraphics.clearScreenWhite();
        this.textRenderer.drawDialogBox(this.camera.dialog, this.origin.centerX - (this.camera.dialog.width / 2), this.origin.centerY - (this.camera.dialog.height / 2));
    }

	// Other files call these methods by these names.
	final void paintState10() {
		this.drawEffect();
	}

	final void paintState11() {
		this.drawFocus();
	}

	final void paintState12() {
		this.drawTarget();
	}

	final void paintState3() {
		this.drawHealthBar();
	}

	final void paintState5() {
		this.drawCursor();
	}

	final void paintState6() {
		this.drawSelection();
	}

	final void paintState7() {
		this.drawIdle();
	}

	final void paintState8() {
		this.drawUnit();
	}

	final void paintState9() {
		this.drawLabels();
	}
}
