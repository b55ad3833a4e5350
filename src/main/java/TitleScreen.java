import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TitleScreen {
    public MusicPlayer menuPanel;
    MusicPlayer sound;

    public SpriteRenderer mapView;

    public GameScreen2 lists;

    public GameScreen cardView;

    public CommandDispatcher sprites;

    public GameRules gameState;
    GameRules progress;

    public TextLayout text;

    public ImageCache tiles;

    public Game camera;

    public GraphicsPainter renderer;
    GraphicsPainter painter;

    public RandomGenerator input;

    public CraftScreen dialog;

    public AboutScreen shop;
    AboutScreen extras;

    public GameCanvas screen;
    GameCanvas canvas;

    public WorldMapScreen cache;

    private int phase;

    public OptionsScreen board;

    Image exitImage;

    Image[] exitFrames;

    public RenderContext game = new RenderContext();


    public TitleScreen() {
        this.screen = GameCanvas.instance;
        this.canvas = this.screen;
    }


    public final void resetLevel() {
        this.game.isVisible = false;
        for (int i = 0; i < 20; i++) {
            CommandDispatcher.bindScreens[6][i] = -1;
        }
        RandomGenerator.setRect(this.game.slotsC[0], 0, 0, 0, 0);
        RandomGenerator.setRect(this.game.slotsC[1], 0, 0, 0, 0);
        RandomGenerator.setRect(this.game.slotsC[2], 0, 0, 0, 0);
        OptionsScreen options = this.board;
        // the answer to the sound prompt (logo) holds over the stored setting
        int sound = options.settings.items[1].value;

        byte[] data = ResourceLoader.loadRecord(0);

        int loaded = 0;
        if (data != null) {
            int offset = 0;
            for (int slot = 0; slot < 3; slot++) {
                options.settings.items[slot].value = ResourceLoader.readUnsigned(data, offset, 4);
                offset += 4;
            }
            loaded = 1;
        }
        if (loaded == 0) {
            OptionsScreen defaults;
            (defaults = this.board).settings.values[0].value = 3;
            defaults.settings.values[1].value = 1;
            defaults.settings.values[2].value = 3;
            this.board.saveSettings();
        }
        options.settings.items[1].value = sound;
        this.board.applySettings();
        this.camera.centerX = GameCanvas.screenWidth >> 1;
        this.camera.centerY = GameCanvas.screenHeight >> 1;
        this.mapView.loadSpriteData(104, this.game.mapData);
        Counter counter;
        (counter = this.game.counter).value = 0;
        if (GameScreen.debugFlag) {
            this.lists.swapSlot(6, this.game.counter, 1);
            GameScreen.debugFlag = false;
            return;
        }
        this.lists.swapSlot(6, this.game.counter, 0);
    }

    public final void startGame(boolean flag) {
        this.gameState.resetGame();
        if (flag) {
            GameRules rules;
            (rules = this.gameState).gameState = new SaveState2();
            this.gameState.resetGame();
            this.gameState.gameState.battleWon = this.game.isLocked;
            this.gameState.gameState.town = 9;
            GameScreen2.clearArray(this.gameState.level.saveBlock);
            this.camera.changeState(4);
            this.cache.resetAll();
        } else {
            this.gameState.gameState.battleWon = this.game.isLocked;
            GameRules rules;
            (rules = this.gameState).readHeader();
            byte[] data;
            if (rules.gameState.battleWon) {
                data = ResourceLoader.loadRecord(1);
            } else {
                data = ResourceLoader.loadRecord(2);
            }
            if (data != null) {
                int offset = rules.gameState.load(data, 0);
                ResourceLoader.copyBytes(data, rules.level.saveBlock.data, offset, rules.level.saveBlock.length);
                rules.relinkEquipped();
            }
            if (this.gameState.gameState.town == 9) {
                this.gameState.gameState.town = 9;
                this.camera.changeState(1);
            } else if (this.gameState.gameState.slot == 4) {
                this.camera.changeState(4);
            } else {
                this.camera.changeState(1);
            }
        }
        if (this.game.isVisible) {
            this.lists.unlockAchievement(83, 0);
        }
    }

    private void startGameSaved(boolean flag) {
        this.startGame(flag);
        this.gameState.gameState.battleWon = true;
    }

    public final void paintMap() {
        MapData map = this.game.mapData;
        StatsBlock stats = this.game.statBlock;
        if (stats.posX < map.sizeX) {
            int frame = this.mapView.getFrameIndex(map, stats);
            if (stats.posY < map.byteTableA[frame]) {
                short col = stats.posX;
                short row = stats.posY;
                int baseX = this.mapView.painter.drawState.left;
                int alpha = this.mapView.painter.drawState.top;
                int baseY = this.mapView.painter.drawState.right;
                int flags = this.mapView.painter.drawState.bottom;
                int piece;
                if ((piece = this.mapView.getPieceIndex(map, col, row)) >= 0) {
                    byte cellCount = map.byteTableB[piece];
                    for (int k = 0; k < cellCount; ++k) {
                        int cell;
                        if ((cell = this.mapView.getCellIndex(map, col, row, k)) >= 0) {
                            this.mapView.painter.setAlphaLevel(map.byteTableD[cell] + alpha);
                            if (map.byteTableD[cell] + alpha > 0) {
                                this.mapView.painter.setColorParams(baseX, baseY, flags | 0x20);
                            } else {
                                this.mapView.painter.setColorParams(baseX, baseY, flags);
                            }
                        }
                    }
                }
            }
        }
        this.game.depth = 0;
        this.menuPanel.play(true);
        if (GameCanvas.screenHeight < 320) {
            SpriteRenderer.setFrame(this.game.mapData, this.game.statBlock, 3);
            return;
        }
        SpriteRenderer.setFrame(this.game.mapData, this.game.statBlock, 0);
    }

    public final void paintHud() {
        this.renderer.resetDrawState();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.game.statBlock.kindA % 4 != 0) {
            this.renderer.setColorParams(0, 32, 64);
            this.lists.drawImageAligned(this.camera.centerX, GameCanvas.screenHeight - 25, 0, 0, this.tiles.getEntry(1647), 0, 0, 1);
        }
    }

    Image[] logoImages;

    public final void loadLogoImages() {
        this.menuPanel.play(true);
        if (GameCanvas.screenHeight < 320) {
            SpriteRenderer.setFrame(this.game.mapData, this.game.statBlock, 5);
        } else {
            SpriteRenderer.setFrame(this.game.mapData, this.game.statBlock, 2);
        }
        int i;
        if (this.logoImages == null) {
            this.logoImages = new Image[2];
            for (i = 0; i < this.logoImages.length; ++i) {
                try {
                    this.logoImages[i] = Image.createImage(new StringBuffer().append("/r/logo/more").append(i).append(".png").toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final void paintStatusBar() {
        int centerX = this.camera.centerX;
        int y = GameCanvas.screenHeight - 44;
        Counter2 counter = new Counter2(this.game.slotsA[1].value);
        this.renderer.resetDrawState();
        this.renderer.setColorParams(0, 8, 64);
        GameScreen2.stepIndex(counter, 6, false);
        if (this.game.slotsA[1].value == 1) {
            this.lists.drawImageAligned(centerX - 60, y - 2, 0, 0, this.tiles.getEntry(1555), 0, 0, 2);
        } else if (this.game.slotsA[1].value == 2) {
            this.screen.bufferGraphics.drawImage(this.logoImages[0], centerX - 60, y - 2, 24);
        } else {
            this.lists.drawImageAligned(centerX - 60, y - 2, 0, 0, this.tiles.getEntry(levelIconId(counter.value)), 0, 0, 2);
        }
        GameScreen2.stepIndex(counter, 6, true);
        GameScreen2.stepIndex(counter, 6, true);
        if (this.game.slotsA[1].value == 0) {
            this.screen.bufferGraphics.drawImage(this.logoImages[0], centerX + 60, y - 2, 20);
        } else {
            this.lists.drawImageAligned(centerX + 60, y - 2, 0, 0, this.tiles.getEntry(levelIconId(counter.value)), 0, 0, 0);
        }
        this.renderer.resetDrawState();
        this.renderer.setColorParams(0, 32, 64);
        if (this.game.slotsA[1].value == 1) {
            this.screen.bufferGraphics.drawImage(this.logoImages[1], centerX, y - 2, 17);
        } else {
            this.lists.drawImageAligned(centerX, y - 2, 0, 0, this.tiles.getEntry(levelIconId(this.game.slotsA[1].value)), 0, 0, 1);
        }
        RandomGenerator.setRect(this.game.slotsC[2], centerX - 30, y, 60, 30);
        this.drawButton(centerX - 33 - this.stepTable[this.game.count], y, false);
        RandomGenerator.setRect(this.game.slotsC[0], 0, y, centerX - 33, 30);
        this.drawButton(centerX + 33 + this.stepTable[this.game.count], y, true);
        RandomGenerator.setRect(this.game.slotsC[1], centerX + 33, y, GameCanvas.screenWidth - centerX - 33, 30);
    }

    private static int levelIconId(int value) {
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

    private void drawButton(int x, int y, boolean right) {
        this.renderer.resetDrawState();
        if (right) {
            this.renderer.setColorParams(0, 32, 2112);
            this.lists.drawImageAligned(x, y, 0, 0, this.tiles.getEntry(1554), 0, 0, 0);
            return;
        }
        this.renderer.setColorParams(0, 32, 64);
        this.lists.drawImageAligned(x, y, 0, 0, this.tiles.getEntry(1554), 0, 0, 2);
    }

    public final void paintInfo() {
        int centerX = this.camera.centerX;
        int y = GameCanvas.screenHeight - 44;
        Counter2 counter = new Counter2(this.game.slotsA[2].value);
        this.renderer.setColorParams(0, 8, 64);
        GameScreen2.stepIndex(counter, 3, false);
        this.lists.drawImageAligned(centerX - 55, y - 2, 0, 0, this.tiles.getEntry(infoIconId(counter.value)), 0, 0, 2);
        GameScreen2.stepIndex(counter, 3, true);
        GameScreen2.stepIndex(counter, 3, true);
        this.lists.drawImageAligned(centerX + 55, y - 2, 0, 0, this.tiles.getEntry(infoIconId(counter.value)), 0, 0, 0);
        this.renderer.setColorParams(0, 32, 64);
        this.lists.drawImageAligned(centerX, y - 2, 0, 0, this.tiles.getEntry(infoIconId(this.game.slotsA[2].value)), 0, 0, 1);
        this.drawButton(centerX - 33 - this.stepTable[this.game.count], y, false);
        this.drawButton(centerX + 33 + this.stepTable[this.game.count], y, true);
    }

    private static int infoIconId(int value) {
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

    public final void paintCursor() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleTouchMain(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                if (this.game.objectList.selected.value == 0) {
                    if (this.game.isLocked) {
                        this.startGameSaved(true);
                    } else {
                        this.startGame(true);
                    }
                    return true;
                }
                break;
            }

            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

    public final void paintCursorA() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleTouchSaved(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                if (this.game.objectList.selected.value == 0) {
                    if (this.gameState.gameState.battleWon) {
                        this.startGameSaved(true);
                    } else {
                        this.startGame(true);
                    }
                    this.gameState.gameState.selection.value = 0;
                    return true;
                }
                break;
            }

            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

    public final void paintCursorB() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleTouchOptions(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                if (this.gameState.header.directionX != 0) {
                    if (this.game.objectList.selected.value == 0) {
                        this.lists.assignSlot(6, this.game.counter, 4);
                    } else if (this.gameState.loadFromFile()) {
                        this.startGameSaved(false);
                        return true;
                    } else {
                        this.lists.assignSlot(6, this.game.counter, 3);
                    }
                }
                break;
            }

            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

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

    public final boolean handleKeyPhase(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -6: {
                switch (this.phase) {
                    case 0: {
                        this.lists.removeSlot(6, this.game.counter);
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

    public final void paintExitDialog() {
        switch (this.phase) {
            case 0: {
                this.screen.bufferGraphics.setColor(0);
                this.screen.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                this.screen.bufferGraphics.setColor(-1);
                this.screen.bufferGraphics.drawString("\u786e\u8ba4\u9000\u51fa", this.camera.centerX, this.camera.centerY, 65);
                this.screen.bufferGraphics.drawImage(this.exitFrames[0], 0, GameCanvas.screenHeight, 36);
                this.screen.bufferGraphics.drawImage(this.exitFrames[1], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
            case 1: {
                this.screen.bufferGraphics.setColor(0);
                this.screen.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                this.screen.bufferGraphics.drawImage(this.exitImage, this.camera.centerX, this.camera.centerY, 3);
                this.screen.bufferGraphics.drawImage(this.exitFrames[3], 0, GameCanvas.screenHeight, 36);
                this.screen.bufferGraphics.drawImage(this.exitFrames[2], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
                break;
            }
        }
    }

    public final void loadExitImagesTwo() {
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

    public final void paintExitBackground() {
        this.screen.bufferGraphics.setColor(0);
        this.screen.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.screen.bufferGraphics.drawImage(this.exitImage, this.camera.centerX, this.camera.centerY, 3);
        this.screen.bufferGraphics.drawImage(this.exitFrames[1], 0, GameCanvas.screenHeight, 36);
        this.screen.bufferGraphics.drawImage(this.exitFrames[0], GameCanvas.screenWidth, GameCanvas.screenHeight, 40);
    }

    public final boolean handleKeyExit(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -6: {
                GameCanvas.requestPlatformExit = true;
                break;
            }
            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }
        }
        return false;
    }

    public final void paintCursorC() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleTouchConfirm(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                if (this.game.objectList.selected.value == 0) {
                    this.lists.assignSlot(6, this.game.counter, 8);
                }
                break;
            }

            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

    public final void paintEnergyBar() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(130);
        this.renderer.setColorParams(0, 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 69, this.camera.centerY, 138, 6);
        this.renderer.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 69 + 1, this.camera.centerY + 1, this.game.depth * 136 / 10, 4);
    }

    public final void paintLevelList() {
        int rowY = this.camera.centerY - 59 + 10;
        int left = this.camera.centerX - 71;
        this.lists.drawFrameDecor();
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.camera.centerX - 70, this.camera.centerY - 75, "", 0, 1);
        this.text.drawString(this.camera.centerX - 10, this.camera.centerY - 75, "", 0, 1);
        this.renderer.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 64 + 5, 142, 1);
        this.renderer.setColorParams(0, 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 63 + 5, 142, 1);
        this.lists.drawScrollBar(this.game.aiState, this.camera.centerX + 70, rowY);
        for (int j = 0, level = this.game.menuState.top; j < this.game.menuState.visible; ++j, ++level, rowY += 19) {
            int style;
            if (this.game.menuState.cursor.value == level) {
                style = 0;
            } else {
                style = 1;
            }
            this.lists.drawFrame(left - 2, rowY, 19, 17, style, false);
            int labelStyle;
            if (this.game.menuState.cursor.value == level) {
                labelStyle = 0;
            } else {
                labelStyle = 1;
            }
            this.lists.drawFrame(left + 21, rowY, 116, 17, labelStyle, this.game.menuState.cursor.value == level);
            RandomGenerator.setRect(this.game.slotsB[j], left - 2, rowY, 139, 17);
            if (this.game.menuState.cursor.value != level && level != 0) {
                this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            } else {
                this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            }
            if (level == 0) {
                String blank = " ";
                this.text.drawString(left + 130, rowY + 3, blank, 2, 1);
            } else {
                String number = new StringBuffer().append(level).toString();
                this.text.drawString(left + 7, rowY + 3, number, 1, 1);
            }
        }
    }

    public final boolean handleLevelSelect(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                if (this.game.slotsA[9].value == 0) {
                    this.lists.assignSlot(6, this.game.counter, 14);
                    break;
                }
                break;
            }
            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }
            default: {
                this.lists.handleScrollbarInput(this.game.menuState, counter);
                this.lists.handleScrollbarInput(this.game.aiState, counter);
                this.game.slotsA[9] = this.game.menuState.cursor;
                this.game.slotValues[9] = this.game.menuState.top;
                break;
            }
        }
        return false;
    }

    public final void paintCursorD() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleNoOp(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -7:
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }
        }
        return false;
    }

    public final void paintRecords() {
        int rowY = this.camera.centerY - 59 + 10;
        int left = this.camera.centerX - 71;
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.camera.centerX - 70, this.camera.centerY - 75, "", 0, 1);
        this.text.drawString(this.camera.centerX - 15, this.camera.centerY - 75, "", 0, 1);
        this.renderer.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 64 + 5, 142, 1);
        this.renderer.setColorParams(0, 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 63 + 5, 142, 1);
        for (int row = 0; row < this.game.menuState.visible; ++row, rowY += 19) {
            String rightText = "";
            this.lists.drawFrame(left - 2, rowY, 40, 17, 0, false);
            this.lists.drawFrame(left + 40, rowY, 96, 17, 0, false);
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            String leftText = "";
            this.text.drawString(left + 35, rowY + 3, leftText, 2, 1);
            this.text.drawString(left + 125, rowY + 3, rightText, 2, 1);
        }
    }

    public final boolean handleRecords(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -7:
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                this.lists.assignSlot(6, this.game.counter, 13);
                break;
            }
            default: {
                this.lists.handleScrollbarInput(this.game.menuState, counter);
                this.lists.handleScrollbarInput(this.game.aiState, counter);
                this.game.slotsA[11] = this.game.menuState.cursor;
                this.game.slotValues[11] = this.game.menuState.top;
                break;
            }
        }
        return false;
    }

    public final void paintWinBackground() {
        this.lists.drawFrameDecor();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(130);
        this.renderer.setColorParams(0, 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 69, this.camera.centerY, 138, 6);
        this.renderer.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 69 + 1, this.camera.centerY + 1, this.game.depth * 136 / 10, 4);
    }

    public final void paintTitle() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.camera.centerX, this.camera.centerY - 15, this.dialog.currencyName, 1, 0);
        this.lists.drawGemBox(this.camera.centerX - 25, this.camera.centerY - 3 + 10, 51, 13);
        this.renderer.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.lists.drawAmount(this.camera.centerX + 20, this.camera.centerY + 10, this.gameState.header.gems);
    }

    public final boolean handleTitle(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }
        }
        return false;
    }

    public final void paintResult() {
        String bottomText = "";
        this.lists.drawFrameDecor();
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.renderer.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 64 + 5, 142, 1);
        this.renderer.setColorParams(0, 0, 16);
        this.renderer.fillRectBlended(this.camera.centerX - 71, this.camera.centerY - 63 + 5, 142, 1);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.camera.centerX, this.camera.centerY - 75, "", 1, 1);
        this.text.drawString(this.camera.centerX, this.camera.centerY - 40, "", 1, 1);
        this.text.drawString(this.camera.centerX, this.camera.centerY, "", 1, 1);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.game.slotsA[9].value == 0) {
            this.text.drawString(this.camera.centerX, this.camera.centerY + 15, bottomText, 1, 1);
        } else {
            String upperText = "";
            this.text.drawString(this.camera.centerX, this.camera.centerY - 40 + 15, upperText, 1, 1);
            String lowerText = "";
            this.text.drawString(this.camera.centerX, this.camera.centerY + 15, lowerText, 1, 1);
        }
        this.lists.drawButton(this.game.objectList.buttons[0], this.camera.centerX - this.game.objectList.buttons[0].width / 2, this.camera.centerY - 30 + 30 + 30 + 30, true);
    }

    public final boolean handleResult(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }
        }
        return false;
    }

    public final void paintOptions(int tick) {
        this.lists.drawFrameDecor();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(this.camera.centerX, this.camera.centerY - 70, "\u6e38\u620f\u8bbe\u5b9a", 4, 0);
        this.board.drawOptions();
    }

    public final boolean handleOptions(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -7: {
                this.board.saveSettings();
                this.menuPanel.play(true);
                Game.debugMode = false;
                this.lists.removeSlot(6, this.game.counter);
                return false;
            }
            default: {
                return this.board.handleKey(counter);
            }
        }
    }

    public final void paintOptionsAlt(int tick) {
        this.lists.drawFrameDecor();
        this.shop.paint();
    }

    public final boolean handleSettings(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -7: {
                this.shop.scroll = 0;
                this.lists.removeSlot(6, this.game.counter);
                return false;
            }
            default: {
                return this.shop.handleKey(counter);
            }
        }
    }

    public final void paintHover() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleMenu(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                if (this.game.objectList.selected.value == 0) {
                    GameCanvas.quitGame();
                    break;
                }
                break;
            }

            case -7: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

    public final void paintHover2() {
        this.lists.drawDialogNoBackground(this.game.objectList, this.camera.centerX - this.game.objectList.width / 2, this.camera.centerY - this.game.objectList.height / 2);
    }

    public final boolean handleHelp(Counter2 counter) {
        if (counter.value == 0) {
            return false;
        }
        switch (counter.value) {
            case -5:
            case 53: {
                this.lists.removeSlot(6, this.game.counter);
                break;
            }

            default: {
                this.lists.handleDialogInput(this.game.objectList, counter);
                break;
            }
        }
        return false;
    }

	// Other files call these methods by these names.
	final void enter() {
		this.resetLevel();
	}

	final void enterState0() {
		this.paintMap();
	}

	final void enterState1() {
		this.loadLogoImages();
	}

	final void enterState19() {
		this.loadExitImagesTwo();
	}

	final void enterState6() {
		this.loadExitImages();
	}

	final boolean handleKeyState10(Counter2 counter) {
		return this.handleNoOp(counter);
	}

	final boolean handleKeyState11(Counter2 counter) {
		return this.handleRecords(counter);
	}

	final boolean handleKeyState13(Counter2 counter) {
		return this.handleTitle(counter);
	}

	final boolean handleKeyState14(Counter2 counter) {
		return this.handleResult(counter);
	}

	final boolean handleKeyState15(Counter2 counter) {
		return this.handleOptions(counter);
	}

	final boolean handleKeyState16(Counter2 counter) {
		return this.handleSettings(counter);
	}

	final boolean handleKeyState17(Counter2 counter) {
		return this.handleMenu(counter);
	}

	final boolean handleKeyState18(Counter2 counter) {
		return this.handleHelp(counter);
	}

	final boolean handleKeyState19(Counter2 counter) {
		return this.handleKeyExit(counter);
	}

	final boolean handleKeyState3(Counter2 counter) {
		return this.handleTouchMain(counter);
	}

	final boolean handleKeyState4(Counter2 counter) {
		return this.handleTouchSaved(counter);
	}

	final boolean handleKeyState5(Counter2 counter) {
		return this.handleTouchOptions(counter);
	}

	final boolean handleKeyState6(Counter2 counter) {
		return this.handleKeyPhase(counter);
	}

	final boolean handleKeyState7(Counter2 counter) {
		return this.handleTouchConfirm(counter);
	}

	final boolean handleKeyState9(Counter2 counter) {
		return this.handleLevelSelect(counter);
	}

	final void paintState0() {
		this.paintHud();
	}

	final void paintState1() {
		this.paintStatusBar();
	}

	final void paintState10() {
		this.paintCursorD();
	}

	final void paintState11() {
		this.paintRecords();
	}

	final void paintState12() {
		this.paintWinBackground();
	}

	final void paintState13() {
		this.paintTitle();
	}

	final void paintState14() {
		this.paintResult();
	}

	final void paintState15(int tick) {
		this.paintOptions(tick);
	}

	final void paintState16(int tick) {
		this.paintOptionsAlt(tick);
	}

	final void paintState17() {
		this.paintHover();
	}

	final void paintState18() {
		this.paintHover2();
	}

	final void paintState19() {
		this.paintExitBackground();
	}

	final void paintState2() {
		this.paintInfo();
	}

	final void paintState3() {
		this.paintCursor();
	}

	final void paintState4() {
		this.paintCursorA();
	}

	final void paintState5() {
		this.paintCursorB();
	}

	final void paintState6() {
		this.paintExitDialog();
	}

	final void paintState7() {
		this.paintCursorC();
	}

	final void paintState8() {
		this.paintEnergyBar();
	}

	final void paintState9() {
		this.paintLevelList();
	}
}
