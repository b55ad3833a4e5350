/*
 * Runs the title area of the game: it loads the stored settings, paints the main and start menus,
 * the dialogs, the loading bars and the exit screens, and turns key codes into sub-state changes
 * or the start of a new or saved game. Each screen is a paint method paired with a key handler,
 * and they share the cursors, dialog, list, scroll bar and hit rectangles held in `state`. Screens
 * open and close through `ui.pushState`/`popState` on slot 6, with `state.subState` as the current
 * value. Some calls must come first: `resetLevel` before any screen, `loadLogoImages` before
 * `paintMainMenu`, `loadExitImages` before `paintExitDialog`, and `loadExitScreenImages` before
 * `paintExitScreen`. The start handlers return true once they have launched a game, while the
 * options and about handlers pass on their delegate's result.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TitleScreen {
    public MusicPlayer music;

    public SpriteRenderer sprites;

    public GameUi ui;

    public InGameMenu inGameMenu;

    public CommandDispatcher dispatcher;

    public GameRules rules;

    public TextLayout text;

    public ImageCache images;

    public Game game;

    public GraphicsPainter painter;

    public RandomGenerator random;

    public ShipScreen shipScreen;

    public AboutScreen about;

    public GameCanvas canvas;

    public WorldMapScreen worldMap;

    /**
     * Page of the exit dialog: 0 shows the confirmation text, 1 shows the exit image. The -7 key
     * moves it from 0 to 1.
     */
    private int phase;

    public OptionsScreen options;

    /**
     * Full-screen image for the exit pages, drawn centred (anchor 3, HCENTER|VCENTER). It is
     * loaded once by whichever exit loader runs first.
     */
    Image exitImage;

    /**
     * Soft-key frames for the exit pages. `loadExitImages` sizes the array to 4 and
     * `loadExitScreenImages` to 2, and neither replaces an array that already exists.
     */
    Image[] exitFrames;

    /**
     * Shared title state that every paint and key method here reads and writes: cursors, dialog,
     * list, scroll bar, hit areas, hell-mode flag and progress depth.
     */
    public TitleState state = new TitleState();


    /**
     * Only `canvas` is set here. Every other reference field starts null and must be assigned
     * before a method that uses it runs.
     */
    public TitleScreen() {
        this.canvas = GameCanvas.instance;
    }


    /**
     * Prepares the title before it is shown. It clears the visibility flag, fills slot 6 of the
     * dispatcher's previous states with -1 for all 20 entries, and zeroes the three button hit
     * areas so stale taps miss. It then loads the settings and opens the first sub-state.
     */
    public final void resetLevel() {
        this.state.isVisible = false;
        for (int i = 0; i < 20; i++) {
            CommandDispatcher.previousStates[6][i] = -1;
        }
        RandomGenerator.setRect(this.state.buttonAreas[0], 0, 0, 0, 0);
        RandomGenerator.setRect(this.state.buttonAreas[1], 0, 0, 0, 0);
        RandomGenerator.setRect(this.state.buttonAreas[2], 0, 0, 0, 0);
        // the answer to the sound prompt (logo) holds over the stored setting
        int sound = options.settings.values[1].value;

        // Record 0 holds three settings, each stored as a 4-byte unsigned value read at offsets 0,
        // 4 and 8.
        byte[] data = ResourceLoader.loadRecord(0);

        int loaded = 0;
        if (data != null) {
            int offset = 0;
            for (int slot = 0; slot < 3; slot++) {
                options.settings.values[slot].value = ResourceLoader.readUnsigned(data, offset, 4);
                offset += 4;
            }
            loaded = 1;
        }
        // With no stored record, the defaults 3, 1 and 3 are written and saved at once, so the
        // next launch finds a record.
        if (loaded == 0) {
            this.options.settings.values[0].value = 3;
            this.options.settings.values[1].value = 1;
            this.options.settings.values[2].value = 3;
            this.options.saveSettings();
        }
        // The sound value captured before loading is written back, so the stored value is replaced
        // by the current answer.
        options.settings.values[1].value = sound;
        this.options.applySettings();
        // The shift halves the screen size, for example 240x320 gives a centre of (120, 160). The
        // paint methods offset everything from this point.
        this.game.centerX = GameCanvas.screenWidth >> 1;
        this.game.centerY = GameCanvas.screenHeight >> 1;
        this.sprites.loadSpriteData(104, this.state.sprites);
        this.state.subState.value = 0;
        // A pending request from the in-game menu opens sub-state 1 instead of 0. The flag is
        // cleared so the request is used only once.
        if (InGameMenu.openTitleOnMenu) {
            this.ui.setSubState(6, this.state.subState, 1);
            InGameMenu.openTitleOnMenu = false;
            return;
        }
        this.ui.setSubState(6, this.state.subState, 0);
    }

    /**
     * With `flag` true it starts a new game; with false it continues from the stored save for the
     * current hell-mode choice. It then switches the game to state 1 or 4.
     */
    public final void startGame(boolean flag) {
        this.rules.reset();
        if (flag) {
            // A new SaveGame replaces the old one, and `reset` runs again so the rules start from
            // the fresh object.
            this.rules.gameState = new SaveGame();
            this.rules.reset();
            this.rules.gameState.hellMode = this.state.hellMode;
            this.rules.gameState.town = 9;
            GameUi.clearCounters(this.rules.level.saveBlock);
            this.game.changeState(4);
            this.worldMap.showChapterTitle();
        } else {
            // The hell-mode flag is set before `loadProfile`, and it picks record 1 (hell) or
            // record 2 (normal) as the save to read.
            this.rules.gameState.hellMode = this.state.hellMode;
            this.rules.loadProfile();
            byte[] data;
            if (rules.gameState.hellMode) {
                data = ResourceLoader.loadRecord(1);
            } else {
                data = ResourceLoader.loadRecord(2);
            }
            if (data != null) {
                // `load` returns the offset where its own data ends. The rest of the record, up to
                // `saveBlock.length` bytes, is copied into the level save block, and equipped
                // items are relinked to the loaded data.
                int offset = rules.gameState.load(data, 0);
                ResourceLoader.copyBytes(data, rules.level.saveBlock.data, offset, rules.level.saveBlock.length);
                rules.relinkEquipped();
            }
            // Town 9, which a new game also sets, resumes in state 1. Otherwise a saved resume
            // state of 4 reopens state 4, and any other value falls back to state 1.
            if (this.rules.gameState.town == 9) {
                this.rules.gameState.town = 9;
                this.game.changeState(1);
            } else if (this.rules.gameState.resumeState == 4) {
                this.game.changeState(4);
            } else {
                this.game.changeState(1);
            }
        }
        // `isVisible` is cleared by `resetLevel`, so the unlock call with 83 happens only if
        // something sets the flag again before the start.
        if (this.state.isVisible) {
            this.ui.unlockAchievement(83, 0);
        }
    }

    /**
     * Starts like `startGame`, then forces hell mode on afterwards, overriding whatever the new or
     * loaded game state held.
     */
    private void startGameSaved(boolean flag) {
        this.startGame(flag);
        this.rules.gameState.hellMode = true;
    }

    /**
     * Walks the parts of the current sprite frame, then resets the progress depth, starts the
     * music and picks the entry animation. The walk runs only when the action and frame indexes
     * are within the sheet's counts.
     */
    public final void enterTitle() {
        SpriteSheet map = this.state.sprites;
        AnimState stats = this.state.anim;
        if (stats.action < map.actionCount) {
            int frame = this.sprites.getFrameIndex(map, stats);
            if (stats.frame < map.actionLength[frame]) {
                short col = stats.action;
                short row = stats.frame;
                int baseX = this.sprites.painter.drawState.color;
                int alpha = this.sprites.painter.drawState.alpha;
                int baseY = this.sprites.painter.drawState.blend;
                int flags = this.sprites.painter.drawState.flags;
                int piece;
                // A negative piece or cell index means there is nothing at that position, and it
                // is skipped.
                if ((piece = this.sprites.getPieceIndex(map, col, row)) >= 0) {
                    byte cellCount = map.frameParts[piece];
                    for (int k = 0; k < cellCount; ++k) {
                        int cell;
                        if ((cell = this.sprites.getCellIndex(map, col, row, k)) >= 0) {
                            // Each part's alpha is added to the base alpha. A positive sum adds
                            // bit 0x20 to the flags. For example, part alpha 2 with base 0 gives
                            // flags | 0x20, and part alpha 0 keeps the plain flags.
                            this.sprites.painter.setAlphaLevel(map.partAlpha[cell] + alpha);
                            if (map.partAlpha[cell] + alpha > 0) {
                                this.sprites.painter.setColorParams(baseX, baseY, flags | 0x20);
                            } else {
                                this.sprites.painter.setColorParams(baseX, baseY, flags);
                            }
                        }
                    }
                }
            }
        }
        this.state.depth = 0;
        this.music.play(true);
        // Screens shorter than 320 pixels use animation 3, and taller screens use animation 0.
        if (GameCanvas.screenHeight < 320) {
            SpriteRenderer.setFrame(this.state.sprites, this.state.anim, 3);
            return;
        }
        SpriteRenderer.setFrame(this.state.sprites, this.state.anim, 0);
    }

    /**
     * Draws the prompt image at the bottom centre, 25 pixels above the bottom edge. It is skipped
     * when `ticks % 4` is 0, so it shows on three of every four ticks (hidden at ticks 0, 4, 8 and
     * so on), which makes it blink.
     */
    public final void paintTitlePrompt() {
        this.painter.resetDrawState();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.state.anim.ticks % 4 != 0) {
            this.painter.setColorParams(0, 32, 64);
            this.ui.drawImageAligned(this.game.centerX, GameCanvas.screenHeight - 25, 0, 0, this.images.getEntry(1647), 0, 0, 1);
        }
    }

    /**
     * Two images loaded from /r/logo/more0.png and more1.png. `paintMainMenu` draws them in place
     * of the menu icon for item 1.
     */
    Image[] logoImages;

    /**
     * Starts the music, picks animation 5 on screens shorter than 320 pixels or 2 otherwise, and
     * loads the logo images the first time only.
     */
    public final void loadLogoImages() {
        this.music.play(true);
        if (GameCanvas.screenHeight < 320) {
            SpriteRenderer.setFrame(this.state.sprites, this.state.anim, 5);
        } else {
            SpriteRenderer.setFrame(this.state.sprites, this.state.anim, 2);
        }
        int i;
        if (this.logoImages == null) {
            this.logoImages = new Image[2];
            for (i = 0; i < this.logoImages.length; ++i) {
                // Each image is loaded on its own, so a failed load leaves only that slot null and
                // the other still loads.
                try {
                    this.logoImages[i] = Image.createImage(new StringBuffer().append("/r/logo/more").append(i).append(".png").toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws a three-icon carousel above the bottom edge: the current main-menu item in the centre
     * and the neighbouring items at x ±60. It also draws the two arrows and records the hit
     * rectangles for taps.
     */
    public final void paintMainMenu() {
        int centerX = this.game.centerX;
        int y = GameCanvas.screenHeight - 44;
        // The copy lets the side icons be computed without moving the real cursor. It is stepped
        // once with false for the left icon, then twice with true to reach the right icon.
        IntRef counter = new IntRef(this.state.cursors[1].value);
        this.painter.resetDrawState();
        this.painter.setColorParams(0, 8, 64);
        GameUi.stepIndex(counter, 6, false);
        // Item 1 has no icon of its own in `menuIconId`, so every slot that would show it draws a
        // logo image instead. With cursor 2 the left slot uses `logoImages[0]` with anchor 24
        // (TOP|RIGHT), and with cursor 0 the right slot uses it with anchor 20 (TOP|LEFT).
        if (this.state.cursors[1].value == 1) {
            this.ui.drawImageAligned(centerX - 60, y - 2, 0, 0, this.images.getEntry(1555), 0, 0, 2);
        } else if (this.state.cursors[1].value == 2) {
            this.canvas.bufferGraphics.drawImage(this.logoImages[0], centerX - 60, y - 2, 24);
        } else {
            this.ui.drawImageAligned(centerX - 60, y - 2, 0, 0, this.images.getEntry(menuIconId(counter.value)), 0, 0, 2);
        }
        GameUi.stepIndex(counter, 6, true);
        GameUi.stepIndex(counter, 6, true);
        if (this.state.cursors[1].value == 0) {
            this.canvas.bufferGraphics.drawImage(this.logoImages[0], centerX + 60, y - 2, 20);
        } else {
            this.ui.drawImageAligned(centerX + 60, y - 2, 0, 0, this.images.getEntry(menuIconId(counter.value)), 0, 0, 0);
        }
        this.painter.resetDrawState();
        this.painter.setColorParams(0, 32, 64);
        // The centre slot for item 1 draws `logoImages[1]` with anchor 17 (TOP|HCENTER).
        if (this.state.cursors[1].value == 1) {
            this.canvas.bufferGraphics.drawImage(this.logoImages[1], centerX, y - 2, 17);
        } else {
            this.ui.drawImageAligned(centerX, y - 2, 0, 0, this.images.getEntry(menuIconId(this.state.cursors[1].value)), 0, 0, 1);
        }
        // Hit areas: index 2 is the 60x30 centre box, index 0 runs from the left edge to the left
        // arrow, and index 1 from the right arrow to the right edge. For example, at 240x320 they
        // are (90,276,60,30), (0,276,87,30) and (153,276,87,30).
        RandomGenerator.setRect(this.state.buttonAreas[2], centerX - 30, y, 60, 30);
        // `arrowStep` must stay within 0..6 to index `stepTable`. The arrows start 33 pixels from
        // the centre and move up to 6 pixels further out.
        this.drawButton(centerX - 33 - this.stepTable[this.state.arrowStep], y, false);
        RandomGenerator.setRect(this.state.buttonAreas[0], 0, y, centerX - 33, 30);
        this.drawButton(centerX + 33 + this.stepTable[this.state.arrowStep], y, true);
        RandomGenerator.setRect(this.state.buttonAreas[1], centerX + 33, y, GameCanvas.screenWidth - centerX - 33, 30);
    }

    /**
     * Maps a main-menu item to an image id. Values 0 and 1, and any value without a case, all give
     * 1555.
     */
    private static int menuIconId(int value) {
        int id = 1555;
        switch (value) {
            case 0: {
                id = 1555;
                break;
            }
            case 2: {
                id = 1556;
                break;
            }
            case 3: {
                id = 1557;
                break;
            }
            case 4: {
                id = 1553;
                break;
            }
            case 5: {
                id = 1558;
                break;
            }
        }
        return id;
    }

    /**
     * Both arrows use image 1554. The right one uses colour parameter 2112, which differs from the
     * left one's 64 only by bit 2048, and it passes a different last argument (0 instead of 2).
     */
    private void drawButton(int x, int y, boolean right) {
        this.painter.resetDrawState();
        if (right) {
            this.painter.setColorParams(0, 32, 2112);
            this.ui.drawImageAligned(x, y, 0, 0, this.images.getEntry(1554), 0, 0, 0);
            return;
        }
        this.painter.setColorParams(0, 32, 64);
        this.ui.drawImageAligned(x, y, 0, 0, this.images.getEntry(1554), 0, 0, 2);
    }

    /**
     * Same carousel as the main menu for the three start-menu items, driven by `cursors[2]`, with
     * side icons at x ±55 and no image substitutions.
     */
    public final void paintStartMenu() {
        int centerX = this.game.centerX;
        int y = GameCanvas.screenHeight - 44;
        IntRef counter = new IntRef(this.state.cursors[2].value);
        this.painter.setColorParams(0, 8, 64);
        GameUi.stepIndex(counter, 3, false);
        this.ui.drawImageAligned(centerX - 55, y - 2, 0, 0, this.images.getEntry(startIconId(counter.value)), 0, 0, 2);
        GameUi.stepIndex(counter, 3, true);
        GameUi.stepIndex(counter, 3, true);
        this.ui.drawImageAligned(centerX + 55, y - 2, 0, 0, this.images.getEntry(startIconId(counter.value)), 0, 0, 0);
        this.painter.setColorParams(0, 32, 64);
        this.ui.drawImageAligned(centerX, y - 2, 0, 0, this.images.getEntry(startIconId(this.state.cursors[2].value)), 0, 0, 1);
        this.drawButton(centerX - 33 - this.stepTable[this.state.arrowStep], y, false);
        this.drawButton(centerX + 33 + this.stepTable[this.state.arrowStep], y, true);
    }

    /**
     * Maps start-menu items 0 to 2 to image ids 1559 to 1561. Any other value falls back to 1559.
     */
    private static int startIconId(int value) {
        int id = 1559;
        switch (value) {
            case 0: {
                id = 1559;
                break;
            }
            case 1: {
                id = 1560;
                break;
            }
            case 2: {
                id = 1561;
                break;
            }
        }
        return id;
    }

    // horizontal offsets of the arrow buttons, indexed by the animation step
    private byte[] stepTable = new byte[]{
            6, 3, 1, 0, 0, 1, 3
    };

    public final void paintNoSaveDialog() {
        // Centres the dialog on the screen by shifting it left and up by half its width and
        // height.
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Key code 0 means no key this tick. On -5 or 53 the dialog closes first, and selection 0 then
     * starts a new game, in hell mode when the title's hell-mode flag is set. -7 only closes the
     * dialog. Other keys move the dialog's selection.
     */
    public final boolean handleNoSaveKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                if (this.state.dialog.selection.value == 0) {
                    if (this.state.hellMode) {
                        this.startGameSaved(true);
                    } else {
                        this.startGame(true);
                    }
                    return true;
                }
                break;
            }

            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }

    public final void paintOverwriteDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Same as the no-save dialog, except the hell-mode choice is read from the current game state
     * rather than the title state. After a start, the game state's selection is reset to 0.
     */
    public final boolean handleOverwriteKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                if (this.state.dialog.selection.value == 0) {
                    if (this.rules.gameState.hellMode) {
                        this.startGameSaved(true);
                    } else {
                        this.startGame(true);
                    }
                    this.rules.gameState.selection.value = 0;
                    return true;
                }
                break;
            }

            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }

    public final void paintHellDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Confirming does anything beyond closing only once `normalCleared` is non-zero. Then
     * selection 0 opens sub-state 4, another selection continues the hell-mode save if one exists
     * and returns true, and with no save it opens sub-state 3.
     */
    public final boolean handleHellKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                if (this.rules.profile.normalCleared != 0) {
                    if (this.state.dialog.selection.value == 0) {
                        this.ui.pushState(6, this.state.subState, 4);
                    } else if (this.rules.hasSave()) {
                        this.startGameSaved(false);
                        return true;
                    } else {
                        this.ui.pushState(6, this.state.subState, 3);
                    }
                }
                break;
            }

            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }

    /**
     * Loads the exit image and four frames, /r/logo/00.png to 03.png, each only if not already
     * loaded. One try covers them all, so a failed frame stops the later frames from loading.
     */
    public final void loadExitImages() {
        try {
            if (this.exitImage == null) {
                this.exitImage = Image.createImage("/r/logo/exit.png");
            }
            int i;
            if (this.exitFrames == null) {
                this.exitFrames = new Image[4];
                for (i = 0; i < this.exitFrames.length; ++i) {
                    this.exitFrames[i] = Image.createImage(new StringBuffer().append("/r/logo/0").append(i).append(".png").toString());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The exit dialog has two pages. On page 0, -6 closes the dialog and -7 moves to page 1. On
     * page 1, -6 asks the platform to exit and -7 quits the game. Other keys are ignored.
     */
    public final boolean handleExitDialogKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -6: {
                switch (this.phase) {
                    case 0: {
                        this.ui.popState(6, this.state.subState);
                        this.phase = 0;
                        break;
                    }
                    case 1: {
                        GameCanvas.requestPlatformExit = true;
                        break;
                    }
                }
                break;
            }
            case -7: {
                switch (this.phase) {
                    case 0: {
                        this.phase = 1;
                        break;
                    }
                    case 1: {
                        GameCanvas.quitGame();
                        break;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Both pages clear the screen to black and put soft-key frames at the bottom corners, using
     * anchor 36 (BOTTOM|LEFT) and anchor 40 (BOTTOM|RIGHT).
     */
    public final void paintExitDialog() {
        switch (this.phase) {
            case 0: {
                this.canvas.bufferGraphics.setColor(0);
                this.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // -1 sets every colour bit, which draws white. Anchor 65 (BASELINE|HCENTER)
                // centres the text horizontally on the screen centre.
                this.canvas.bufferGraphics.setColor(-1);
                this.canvas.bufferGraphics.drawString("\u786e\u8ba4\u9000\u51fa", this.game.centerX, this.game.centerY, 65);
                this.canvas.bufferGraphics.drawImage(this.exitFrames[0], 0, GameCanvas.screenHeight, 36);
                this.canvas.bufferGraphics.drawImage(this.exitFrames[1], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
            case 1: {
                this.canvas.bufferGraphics.setColor(0);
                this.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                this.canvas.bufferGraphics.drawImage(this.exitImage, this.game.centerX, this.game.centerY, 3);
                // Page 1 uses frames 3 and 2, so `loadExitImages` (which loads four frames) must
                // have run.
                this.canvas.bufferGraphics.drawImage(this.exitFrames[3], 0, GameCanvas.screenHeight, 36);
                this.canvas.bufferGraphics.drawImage(this.exitFrames[2], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
        }
    }

    /**
     * Like `loadExitImages` but with only frames 00 and 01.
     */
    public final void loadExitScreenImages() {
        try {
            if (this.exitImage == null) {
                this.exitImage = Image.createImage("/r/logo/exit.png");
            }
            int i;
            if (this.exitFrames == null) {
                this.exitFrames = new Image[2];
                for (i = 0; i < this.exitFrames.length; ++i) {
                    this.exitFrames[i] = Image.createImage(new StringBuffer().append("/r/logo/0").append(i).append(".png").toString());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The exit image is drawn centred, with frame 1 at the bottom left and frame 0 at the bottom
     * right.
     */
    public final void paintExitScreen() {
        this.canvas.bufferGraphics.setColor(0);
        this.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.canvas.bufferGraphics.drawImage(this.exitImage, this.game.centerX, this.game.centerY, 3);
        this.canvas.bufferGraphics.drawImage(this.exitFrames[1], 0, GameCanvas.screenHeight, 36);
        this.canvas.bufferGraphics.drawImage(this.exitFrames[0], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
    }

    /**
     * -6 asks the platform to exit, and -7 closes the screen.
     */
    public final boolean handleExitScreenKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -6: {
                GameCanvas.requestPlatformExit = true;
                break;
            }
            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }
        }
        return false;
    }

    public final void paintConfirmDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Confirming closes the dialog, and with selection 0 it opens sub-state 8 in its place.
     */
    public final boolean handleConfirmKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                if (this.state.dialog.selection.value == 0) {
                    this.ui.pushState(6, this.state.subState, 8);
                }
                break;
            }

            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }

    /**
     * The progress bar is a 138x6 dark track. Its inner fill width is `depth * 136 / 10`, so depth
     * 0..10 covers 0..136 pixels; for example, depth 5 fills 68 pixels.
     */
    public final void paintLoadingDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(130);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
        this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1, this.state.depth * 136 / 10, 4);
    }

    /**
     * Lists the visible levels from `list.top`, one row every 19 pixels, starting at centreY - 49
     * (row 111 for a 320-high screen). The row under the cursor is highlighted, and each row's
     * 139x17 hit rectangle is recorded.
     */
    public final void paintLevelList() {
        int rowY = this.game.centerY - 59 + 10;
        int left = this.game.centerX - 71;
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX - 70, this.game.centerY - 75, "", 0, 1);
        this.text.drawString(this.game.centerX - 10, this.game.centerY - 75, "", 0, 1);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 5, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 5, 142, 1);
        this.ui.drawScrollBar(this.state.scrollBar, this.game.centerX + 70, rowY);
        for (int j = 0, level = this.state.list.top; j < this.state.list.visible; ++j, ++level, rowY += 19) {
            int style;
            if (this.state.list.cursor.value == level) {
                style = 0;
            } else {
                style = 1;
            }
            this.ui.drawFrame(left - 2, rowY, 19, 17, style, false);
            int labelStyle;
            if (this.state.list.cursor.value == level) {
                labelStyle = 0;
            } else {
                labelStyle = 1;
            }
            this.ui.drawFrame(left + 21, rowY, 116, 17, labelStyle, this.state.list.cursor.value == level);
            RandomGenerator.setRect(this.state.rowAreas[j], left - 2, rowY, 139, 17);
            // Level 0 and the selected row use white text, and the other rows use a dark colour.
            if (this.state.list.cursor.value != level && level != 0) {
                this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            } else {
                this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            }
            // Level 0 draws a blank at the right side of its row, and other levels draw their
            // number near the left edge.
            if (level == 0) {
                String blank = " ";
                this.text.drawString(left + 130, rowY + 3, blank, 2, 1);
            } else {
                String number = new StringBuffer().append(level).toString();
                this.text.drawString(left + 7, rowY + 3, number, 1, 1);
            }
        }
    }

    /**
     * Confirming opens sub-state 14 only when the stored cursor for index 9 is 0. Other keys
     * scroll the list and the scroll bar, and then store the cursor and the top row under index 9.
     */
    public final boolean handleLevelListKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                if (this.state.cursors[9].value == 0) {
                    this.ui.pushState(6, this.state.subState, 14);
                    break;
                }
                break;
            }
            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }
            default: {
                this.ui.scrollList(this.state.list, key);
                this.ui.scrollBarInput(this.state.scrollBar, key);
                // This stores the cursor object itself, not a copy of its value, so later list
                // moves show through `cursors[9]`.
                this.state.cursors[9] = this.state.list.cursor;
                this.state.scrolls[9] = this.state.list.top;
                break;
            }
        }
        return false;
    }

    public final void paintNoticeDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Any of the three keys simply closes the notice.
     */
    public final boolean handleNoticeKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -7:
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                break;
            }
        }
        return false;
    }

    /**
     * Same header and row layout as the level list, but each row has two plain frames (40 and 96
     * wide) with right-aligned text. No row is highlighted and no hit areas are recorded.
     */
    public final void paintRecords() {
        int rowY = this.game.centerY - 59 + 10;
        int left = this.game.centerX - 71;
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX - 70, this.game.centerY - 75, "", 0, 1);
        this.text.drawString(this.game.centerX - 15, this.game.centerY - 75, "", 0, 1);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 5, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 5, 142, 1);
        for (int row = 0; row < this.state.list.visible; ++row, rowY += 19) {
            String rightText = "";
            this.ui.drawFrame(left - 2, rowY, 40, 17, 0, false);
            this.ui.drawFrame(left + 40, rowY, 96, 17, 0, false);
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            String leftText = "";
            this.text.drawString(left + 35, rowY + 3, leftText, 2, 1);
            this.text.drawString(left + 125, rowY + 3, rightText, 2, 1);
        }
    }

    /**
     * Leaving this screen with any of the three keys replaces it with sub-state 13. Other keys
     * scroll the list and store its state under index 11.
     */
    public final boolean handleRecordsKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -7:
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                this.ui.pushState(6, this.state.subState, 13);
                break;
            }
            default: {
                this.ui.scrollList(this.state.list, key);
                this.ui.scrollBarInput(this.state.scrollBar, key);
                this.state.cursors[11] = this.state.list.cursor;
                this.state.scrolls[11] = this.state.list.top;
                break;
            }
        }
        return false;
    }

    /**
     * The same progress bar as the loading dialog, drawn over the backdrop instead of a dialog.
     */
    public final void paintLoadingBar() {
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(130);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
        this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1, this.state.depth * 136 / 10, 4);
    }

    /**
     * Shows the gem label, a box, and the profile's gem count drawn inside that box.
     */
    public final void paintGemBalance() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.shipScreen.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Only -5 or 53 closes this dialog, and -7 is ignored.
     */
    public final boolean handleGemBalanceKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                break;
            }
        }
        return false;
    }

    /**
     * The text lines depend on `cursors[9]`: value 0 draws one line at centreY + 15, any other
     * value draws two. The button sits at centreY + 60.
     */
    public final void paintResult() {
        String bottomText = "";
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 5, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 5, 142, 1);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 75, "", 1, 1);
        this.text.drawString(this.game.centerX, this.game.centerY - 40, "", 1, 1);
        this.text.drawString(this.game.centerX, this.game.centerY, "", 1, 1);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.state.cursors[9].value == 0) {
            this.text.drawString(this.game.centerX, this.game.centerY + 15, bottomText, 1, 1);
        } else {
            String upperText = "";
            this.text.drawString(this.game.centerX, this.game.centerY - 40 + 15, upperText, 1, 1);
            String lowerText = "";
            this.text.drawString(this.game.centerX, this.game.centerY + 15, lowerText, 1, 1);
        }
        this.ui.drawButton(this.state.dialog.buttons[0], this.game.centerX - this.state.dialog.buttons[0].width / 2, this.game.centerY - 30 + 30 + 30 + 30, true);
    }

    public final boolean handleResultKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                break;
            }
        }
        return false;
    }

    public final void paintOptions(int frame) {
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(this.game.centerX, this.game.centerY - 70, "\u6e38\u620f\u8bbe\u5b9a", 4, 0);
        this.options.drawOptions();
    }

    /**
     * -7 saves the settings, restarts the music, turns debug mode off and closes the screen. Every
     * other key goes to the options screen, whose result is returned.
     */
    public final boolean handleOptionsKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -7: {
                this.options.saveSettings();
                this.music.play(true);
                Game.debugMode = false;
                this.ui.popState(6, this.state.subState);
                return false;
            }
            default: {
                return this.options.handleKey(key);
            }
        }
    }

    public final void paintAbout(int frame) {
        this.ui.drawBackdrop();
        this.about.paint();
    }

    /**
     * -7 resets the about text's scroll to 0, so it opens at the top next time, and closes the
     * screen. Other keys are handled by the about screen.
     */
    public final boolean handleAboutKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -7: {
                this.about.scroll = 0;
                this.ui.popState(6, this.state.subState);
                return false;
            }
            default: {
                return this.about.handleKey(key);
            }
        }
    }

    public final void paintQuitDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Confirming closes the dialog, and with selection 0 it quits the game. -7 only closes it.
     */
    public final boolean handleQuitKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                if (this.state.dialog.selection.value == 0) {
                    GameCanvas.quitGame();
                    break;
                }
                break;
            }

            case -7: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }

    public final void paintMessageDialog() {
        this.ui.drawDialogNoBackground(this.state.dialog, this.game.centerX - this.state.dialog.width / 2, this.game.centerY - this.state.dialog.height / 2);
    }

    /**
     * Only -5 or 53 closes the message. There is no case for -7, so it goes to the dialog input
     * like any other key.
     */
    public final boolean handleMessageKey(IntRef key) {
        if (key.value == 0) {
            return false;
        }
        switch (key.value) {
            case -5:
            case 53: {
                this.ui.popState(6, this.state.subState);
                break;
            }

            default: {
                this.ui.handleDialogInput(this.state.dialog, key);
                break;
            }
        }
        return false;
    }
}
