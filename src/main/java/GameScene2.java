// 脚本处理器：对话、移动及事件画面的绘制与推进
public final class GameScene2 {

    public int sequenceTick;
    public byte[] barHeights;
    public boolean blocking;
    public boolean completed;
    public Session state;
    public GameCanvas config;
    public RandomGenerator renderer;
    public GameRules mapHelper;
    public ScriptPlayer scriptReader;
    ScriptPlayer script;
    public CommandDispatcher cursor;
    public GameLogic database;
    public GameScreen2 ui;
    public EntityBehavior mapView;
    public GameScene controller;
    public OptionsScreen bgFrame;
    public MapRenderer cameraMover;
    public Game viewport;
    Game scriptEngine;
    public EntityManager optionMenu;
    EntityManager entities;
    public GraphicsPainter painter;
    public TextLayout textRenderer;
    TextLayout text;
    public Timing timing;
    public Counter2 eventQueue;
    public GameDataLoader effectPlayer;
    public ActionDispatcher inputBuffer;
    public MusicPlayer transitionFx;
    public SpriteRenderer animator;
    public ConfirmDialog popup;
    public ImageCache flashTimer;

    public GameScene2() {
        byte[] offsets = new byte[9];
        offsets[1] = 18;
        offsets[2] = 25;
        offsets[3] = 38;
        offsets[4] = 45;
        offsets[5] = 52;
        offsets[6] = 60;
        offsets[7] = 62;
        offsets[8] = 75;

        this.barHeights = offsets;
        this.state = new Session();
        String[] commandNames = {
            "对话",
            "移动",
            "选择主人公",
            "拖延",
            "剩余怪物",
            "变更地图",
            "主人公移动",
            "隐藏主人公",
            "结束隐藏主人公",
            "转换画面",
            "生成主人公",
            "解除主人公",
            "主人公坐标",
            "读取怪物",
            "地图移动",
            "图标",
            "固定镜头_开始",
            "固定镜头_结束",
            "声音",
            "振动",
            "布拉伊",
            "眨眼睛",
            "开始",
            "结束",
            "画面闪动_开始",
            "画面闪动_结束",
            "生成主人公_开始",
            "解除主人公_结束",
            "准备光的暴风雨",
            "光的暴风雨",
            "马赛克",
            "跟外部对话",
            "画面振动_开始",
            "画面振动_结束",
            "打斗变更",
            "独白",
            "画面转换_开",
            "画面转换_关",
            "画面颜色_开始",
            "画面颜色_结束",
            "效果音_对话",
            "移动口",
            "移动口1",
            "移动口2",
            "移动口3",
            "移动口4",
            "移动口_结束",
            "心里",
            "任务_开始",
            "任务_结束",
            "心里_下面",
            "心里_不好",
            "画面_读取",
            "追加精灵"};
        this.config = GameCanvas.instance;
    }

    public final void enter() {
        this.transitionFx.play(true);
        RandomGenerator.setRect(this.state.skipBox, 0, 0, 0, 0);
        this.mapHelper.gameState.flags[6][1][0] = true;

        if (!this.mapHelper.gameState.matrixB[this.mapHelper.gameState.town][this.mapHelper.gameState.selection.value] && !this.mapHelper.gameState.cube[this.mapHelper.gameState.town][this.mapHelper.gameState.selection.value][this.mapHelper.gameState.turn] && this.scriptReader.loadScript(this.mapHelper.gameState.town * 100 + this.mapHelper.gameState.selection.value * 10 + this.mapHelper.gameState.turn)) {
            this.state.overlayActive = false;
            this.clearFlags();
            GameScreen2 panel;
            (panel = this.ui).animator.loadSpriteData(102, panel.worldLayer);

            if (this.mapHelper.gameState.step != 0) {
                if (this.scriptReader.select(1)) {
                    // 快进到上次中断的指令位置
                    do {
                        this.state.pending = true;
                        this.runScript();
                    } while (this.mapHelper.gameState.step + 1 != this.scriptReader.currentIndex);
                    return;
                }
            } else {
                this.advance(0);
            }
            return;
        }

        this.mapHelper.gameState.cube[this.mapHelper.gameState.town][this.mapHelper.gameState.selection.value][this.mapHelper.gameState.turn] = true;
        this.state.actionValue = 0;
        this.state.waiting = false;
        this.viewport.popState();
        this.database.enter();
    }

    public final void drawStatusBar() {
        String text = this.state.currentText;
        int top = GameCanvas.screenHeight - 77;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, GameCanvas.screenHeight - 64, GameCanvas.screenWidth, 64);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(3, GameCanvas.screenHeight - 61, GameCanvas.screenWidth - 6, 54);
        this.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 0, 16);
        this.painter.fillRectBlended(5, GameCanvas.screenHeight - 61 + 2, GameCanvas.screenWidth - 6 - 4, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.state.currentEntity.tick == 0) {
            this.painter.fillRectBlended(7, top, this.textRenderer.measureWidth("卡迪") + 7, 16);
            this.textRenderer.drawString(11, top + 2, "卡迪", 0, 3);
        } else {
            this.painter.fillRectBlended(7, top, this.textRenderer.measureWidth(this.effectPlayer.getMonsterName(this.state.currentEntity.typeIndex)) + 7, 16);
            String name = this.effectPlayer.getMonsterName(this.state.currentEntity.typeIndex);
            this.textRenderer.drawString(11, top + 2, name, 0, 3);
        }
        this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.textRenderer.drawAligned(text, 14, top + 23, this.state.counter, 0);
        String skipLabel = "#:跳过";
        this.textRenderer.setColor(GraphicsPainter.packRgb(128, 128, 128));
        this.textRenderer.drawString(GameCanvas.screenWidth - 3, GameCanvas.screenHeight - 75, skipLabel, 2, 3);
        if (this.state.skipBox.right == 0) {
            RandomGenerator.setRect(this.state.skipBox, GameCanvas.screenWidth - 3 - this.textRenderer.measureWidth(skipLabel), GameCanvas.screenHeight - 75, this.textRenderer.measureWidth(skipLabel), 20);
        }
    }

    public final boolean handleKeyState0(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.advance(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length() + 1;
            }

            input.value = 0;
            return false;
        }
    }

    public final void refreshSelection() {
        this.state.currentEntity = this.database.findEntityByName(this.scriptReader.getCurrentEntry().label);
        if (!this.state.cameraLocked) {
            if (!this.state.closing) {
                this.optionMenu.releaseEffect(this.state.currentEntity);
                this.blocking = false;
                this.completed = true;
                return;
            }
            this.cameraMover.centerCamera(this.cameraMover.mapData, this.state.currentEntity.x + this.state.currentEntity.boxWidth / 2, this.state.currentEntity.y);
        }
    }

    public final void checkEnd() {
        GameLogic logic = this.database;
        int count = 0;

        for (int n = 0; n < 128; n++) {
            GameData actor = logic.entities.actors[n];
            if (actor.attacking && actor.onGround && logic.entities.canCollide(logic.player.level.player, actor)) {
                count++;
            }
        }

        if (count <= this.state.counter.value) {
            this.state.counter.value = 0;
            this.ui.clearSlots();
            this.optionMenu.clearAllEffects();
            this.advance(0);
            SpriteRenderer.setFrame(this.mapHelper.level.player.spriteBank, this.mapHelper.level.player.anim, 1);
            this.transitionFx.play(true);
        }
    }

    public final void updateMapPosition() {
        int target = this.scriptReader.getCurrentTargetId();
        int mode = target / 100;
        int level = target % 100 / 10;
        final int stage = target % 100 % 10;
        if (this.mapHelper.gameState.town != mode) {
            this.flashTimer.releaseAll();
            this.database.clearTiles();
            this.mapHelper.clearAll();
        }

        this.controller.enterStage(mode, level, stage, 0);
        this.controller.resetCombo();
        this.controller.pushEvent(10, stage);
        if (this.state.pending) {
            this.state.pending = false;
            this.completed = true;
            this.advance(0);
        }

        this.state.cameraLocked = false;
    }

    public final void resolveCommand() {
        int targetId = this.scriptReader.getCurrentTargetId();
        int cost = this.scriptReader.getCurrentCost();
        int count = this.scriptReader.getCurrentCount();
        String label = this.scriptReader.getCurrentEntry().label;

        // 按名称依次在四张名称表中查找，编号按表分段偏移
        int entityId = -1;
        search:
        {
            for (int n = 0; n < 248; ++n) {
                if (label.compareTo(this.database.nameTable.getMonsterName(n)) == 0) {
                    entityId = n;
                    break search;
                }
            }
            for (int n = 0; n < 570; ++n) {
                if (label.compareTo(this.database.nameTable.getItemName(n)) == 0) {
                    entityId = n + 1000;
                    break search;
                }
            }
            for (int n = 0; n < 151; ++n) {
                if (label.compareTo(this.database.nameTable.getEquipName(n)) == 0) {
                    entityId = n + 2000;
                    break search;
                }
            }
            for (int n = 0; n < 267; ++n) {
                if (label.compareTo(this.database.nameTable.getSubEquipName(n)) == 0) {
                    entityId = n + 3000;
                    break search;
                }
            }
        }

        this.state.currentEntity = this.database.findEntity(entityId, targetId, cost);
        if (this.state.currentEntity == null) {
            return;
        }
        if (this.state.currentEntity.tick == 12) {
            return;
        }
        this.optionMenu.spawnActor(this.state.currentEntity, targetId, cost);
        this.state.currentEntity.facesRight = count == 0;
        SpriteRenderer.setFrame(this.state.currentEntity.spriteBank, this.state.currentEntity.anim, 3);
    }

    public final void selectCurrent() {
        GameData entity = this.database.findEntityByName(this.scriptReader.getCurrentEntry().label);
        EntityManager.setVelocityX(entity);
    }

    public final void resetStage() {
        this.database.enter();
    }

    public final void drawBottomBar() {
        int center = this.viewport.centerY + 40;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, center - this.sequenceTick / 2 - this.barHeights[this.state.barStep]);
        this.painter.fillRectBlended(0, center + this.sequenceTick / 2, GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep] - center - this.sequenceTick / 2);
    }

    public final void drawDivider() {
        int center = this.viewport.centerY + 40;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, center - 21);
        this.painter.fillRectBlended(0, center + 21, GameCanvas.screenWidth, center - 21);
    }

    public final void drawFrame() {
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, this.viewport.centerY - 21);
        this.painter.fillRectBlended(0, this.viewport.centerY + 21, GameCanvas.screenWidth, this.viewport.centerY - 21);
    }

    public final void updateTint() {
        ++this.state.frameCounter;
    }

    public final void paintTint() {
        if (this.state.frameCounter % 3 == 0) {
            this.painter.setColorParams(this.state.tintColor, 24, 16);
            this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep]);
        } else if (this.state.frameCounter % 3 == 1) {
            this.painter.setColorParams(this.state.tintColor, 16, 16);
            this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep]);
        } else if (this.state.frameCounter % 3 == 2) {
            this.painter.setColorParams(this.state.tintColor, 0, 16);
            this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep]);
        }

    }

    public final void updateSpeed() {
        this.resolveCommand();
        if (this.state.currentEntity == null) {
            return;
        }
        if (this.state.pending) {
            this.state.currentEntity.alpha = 0;
        } else {
            this.state.counter.value = 32;
            this.state.currentEntity.alpha = (short) this.state.timer.value;
            this.blocking = false;
            this.completed = true;
        }

    }

    public final void selectNext() {
        GameData entity;
        if ((entity = this.database.findEntityByName(this.scriptReader.getCurrentEntry().label)) != null) {
            this.state.currentEntity = entity;
        }

        this.state.counter.value = 0;
        if (this.state.pending) {
            EntityManager.setVelocityX(this.state.currentEntity);
        } else {
            this.blocking = false;
            this.completed = true;
        }

    }

    public final void updateAnimation() {
        this.animator.advance(this.state.sprite, this.state.animation, true);
    }

    public final void paintAnimation() {
        this.painter.resetDrawState();
        this.animator.drawFrame(this.state.sprite, this.state.animation, this.viewport.centerX, this.viewport.centerY, false);
    }

    public final void drawBackdrop() {
        this.painter.resetDrawState();
        switch (this.state.animationTick) {
            case 0:
            case 1:
                this.animator.drawFrame(this.state.sprite, this.state.animation, this.viewport.centerX, this.viewport.centerY, false);
                break;
            default:
                this.state.animating = false;
                this.painter.clearScreenWhite();
        }

    }

    public final void setupInterface() {
        if (!this.state.pending) {
            this.blocking = false;
            this.completed = true;
            String text = this.scriptReader.getCurrentEntry().label;
            byte position = (byte) this.scriptReader.getCurrentTargetId();

            // 占用第一个空闲的对话框
            for (int slot = 0; slot < 4; ++slot) {
                if (!this.state.dialogs[slot].active) {
                    boolean fromRight = false;
                    boolean raised = false;
                    switch (position) {
                        case 0:
                            fromRight = true;
                            raised = true;
                            break;
                        case 1:
                            fromRight = false;
                            raised = true;
                            break;
                        case 2:
                            fromRight = true;
                            raised = false;
                            break;
                        case 3:
                            fromRight = false;
                            raised = false;
                    }

                    this.state.dialogs[slot].text = text;
                    this.state.dialogs[slot].fromRight = fromRight;
                    this.state.dialogs[slot].active = true;
                    this.state.notices[slot].tick = 0;
                    this.state.dialogs[slot].width = (short) (this.textRenderer.measureWidth(text) + 20);

                    // 含换行符或'/'时为两行对话框
                    boolean multiLine = false;
                    for (int n = 0; n < text.length(); ++n) {
                        char ch = text.charAt(n);
                        if (ch == '\n' || ch == '/') {
                            multiLine = true;
                            break;
                        }
                    }

                    if (multiLine) {
                        this.state.notices[slot].speed = 40;
                    } else {
                        this.state.notices[slot].speed = 24;
                    }

                    if (raised) {
                        this.state.notices[slot].attack = (short) (this.viewport.centerY - 50);
                    } else {
                        this.state.notices[slot].attack = (short) this.viewport.centerY;
                    }

                    if (fromRight) {
                        this.state.dialogs[slot].x = (short) GameCanvas.screenWidth;
                    } else {
                        this.state.dialogs[slot].x = 0;
                    }
                    return;
                }
            }

        }
    }

    public final void readNumber() {
        int value = this.scriptReader.getCurrentTargetId();
        if (!this.state.pending) {
            this.state.counter.value = value;
            SpriteRenderer.setFrame(this.state.currentEntity.spriteBank, this.state.currentEntity.anim, value);
            this.blocking = false;
            this.completed = true;
        }

    }

    public final void updateCaption() {
        if (this.state.fadingIn) {
            ++this.state.wipeTimer;
            if (this.state.wipeTimer > 20) {
                this.state.wipeTimer = 4;
                this.state.fadingIn = false;
            }
        } else {
            --this.state.wipeTimer;
            if (this.state.wipeTimer <= 0) {
                this.state.captionActive = false;
            }
        }

    }

    public final void paintCaption() {
        final int centerX = GameCanvas.screenWidth >> 1;
        int centerY = GameCanvas.screenHeight >> 1;
        String text = this.state.bannerText;
        this.painter.setColorParams(GraphicsPainter.packRgb(67, 37, 108), 16, 16);
        switch (this.state.wipeTimer) {
            case 0:
                this.painter.fillRectBlended(centerX - 20, centerY - 14, 40, 28);
                break;
            case 1:
                this.painter.fillRectBlended(this.cameraMover.mapData.screenOffsetX, centerY - 4, GameCanvas.screenWidth, 8);
                break;
            case 2:
                this.painter.fillRectBlended(this.cameraMover.mapData.screenOffsetX, centerY - 27, GameCanvas.screenWidth, 55);
                break;
            default:
                this.painter.fillRectBlended(this.cameraMover.mapData.screenOffsetX, centerY - 35, GameCanvas.screenWidth, 70);
                this.painter.setColorParams(0, 0, 16);
                this.painter.drawHorizontalLine(0, centerY + 35, GameCanvas.screenWidth);
                this.painter.drawHorizontalLine(0, centerY - 36, GameCanvas.screenWidth);
                this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
                this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
                this.state.textDone = this.textRenderer.drawAligned(text, centerX, centerY, null, 4);
        }

    }

    public final boolean handleKeyState35(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (input.value == 35) {
                this.finishDialog();
            }

            return false;
        }
    }

    public final void drawBlank() {
        this.painter.setColorParams(this.state.tintColor, this.state.timer.value, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public final void enterTransition() {
        this.state.counter.value = 32;
        this.state.tintColor = 0;
        if (this.state.pending) {
            this.state.closing = true;
        } else {
            this.blocking = false;
            this.completed = true;
        }

    }

    public final void updateTransition() {
        this.state.counter.value -= 4;
        if (this.state.counter.value < 0) {
            this.state.closing = true;
            this.state.counter.value = 0;
            this.advance(0);
        }

    }

    public final void paintTransition() {
        this.painter.setColorParams(this.state.tintColor, this.state.timer.value, 16);
        this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep]);
    }

    public final void paintFilter() {
        if (this.state.filterColor == GraphicsPainter.packRgb(128, 128, 128)) {
            this.painter.setColorParams(this.state.filterColor, 16, 256);
        } else {
            this.painter.setColorParams(this.state.filterColor, 16, 16);
        }

    }

    public final void drawAltHud() {
        final String text = this.state.currentText;
        final int top = GameCanvas.screenHeight - 77;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, GameCanvas.screenHeight - 64, GameCanvas.screenWidth, 64);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(3, GameCanvas.screenHeight - 61, GameCanvas.screenWidth - 6, 54);
        this.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 0, 16);
        this.painter.fillRectBlended(5, GameCanvas.screenHeight - 61 + 2, GameCanvas.screenWidth - 6 - 4, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(7, top, this.textRenderer.measureWidth("????") + 7, 16);
        this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.textRenderer.drawString(11, top + 2, "????", 0, 3);
        this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.textRenderer.drawAligned(text, 14, top + 23, this.state.counter, 0);
    }

    public final boolean handleKeyState40(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.advance(0);
                }
            } else {
                final String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            input.value = 0;
            return false;
        }
    }

    public final void initMap() {
        this.state.timeValue = this.scriptReader.getCurrentTargetId();
        if (this.mapHelper.gameState.eventTown == 5 && this.mapHelper.gameState.turn == 3 && this.mapHelper.gameState.selection.value == 9) {
            this.state.timeValue = 20000;
        }

        this.state.modeB = (byte) this.mapHelper.gameState.turn;
        this.mapHelper.gameState.mapData.commander = this.mapView.spawnChild(this.mapHelper.level.player);
        this.state.waiting = false;
        this.state.pending = false;
        this.blocking = false;
        this.completed = true;
        this.state.cameraLocked = false;
        this.state.closing = false;
        if (this.mapHelper.gameState.flags[2][1][2]) {
            this.mapHelper.gameState.flags[2][1][1] = true;
        }

        SpriteRenderer.setFrame(this.mapHelper.level.player.spriteBank, this.mapHelper.level.player.anim, 1);
    }

    public final void drawSaveScreen() {
        this.painter.clearScreenBlack();
        this.painter.resetDrawState();
        this.painter.setAlphaLevel(this.state.overlayAlpha);
        this.animator.drawFrame(this.state.sprite, this.state.overlayAnimation, this.viewport.centerX, this.viewport.centerY, false);
    }

    public final void drawLoadScreen() {
        this.painter.clearScreenBlack();
        this.animator.drawFrame(this.state.sprite, this.state.overlayAnimation, this.viewport.centerX, this.viewport.centerY, false);
    }

    public final void drawOptions() {
        this.painter.clearScreenBlack();
        this.animator.drawFrame(this.state.sprite, this.state.overlayAnimation, this.viewport.centerX, this.viewport.centerY, false);
    }

    public final void updateOverlay() {
        this.animator.advance(this.state.sprite, this.state.overlayAnimation, true);
    }

    public final void paintOverlay() {
        this.painter.clearScreenBlack();
        this.painter.resetDrawState();
        this.animator.drawFrame(this.state.sprite, this.state.overlayAnimation, this.viewport.centerX, this.viewport.centerY, false);
        this.painter.resetDrawState();
    }

    public final void drawCenterText() {
        String text = this.state.currentText;

        this.painter.clearScreenBlack();

        this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.textRenderer.drawAligned(text, GameCanvas.screenWidth / 2 + this.cameraMover.mapData.camera.shakeX, GameCanvas.screenHeight / 2 + this.cameraMover.mapData.camera.shakeY, this.state.timer, 4);
    }

    public final boolean handleKeyState47(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.advance(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    public final void resetFlags() {
        this.state.waiting = false;
        this.state.pending = false;
        this.blocking = false;
        this.completed = true;
        this.state.cameraLocked = false;
        SpriteRenderer.setFrame(this.mapHelper.level.player.spriteBank, this.mapHelper.level.player.anim, 1);
    }

    public final void drawBottomText() {
        String text = this.state.currentText;

        this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.textRenderer.drawAligned(text, GameCanvas.screenWidth / 2 + this.cameraMover.mapData.camera.shakeX, GameCanvas.screenHeight - 77 + 23 + this.cameraMover.mapData.camera.shakeY, this.state.timer, 4);
    }

    public final boolean handleKeyState50(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.advance(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    public final void drawPrompt() {
        int centerX = GameCanvas.screenWidth >> 1;
        int centerY = GameCanvas.screenHeight >> 1;
        centerY -= 30;
        String text = this.state.currentText;
        this.painter.setColorParams(GraphicsPainter.packRgb(219, 0, 0), 16, 16);
        this.painter.fillRectBlended(this.cameraMover.mapData.screenOffsetX, centerY - 16, GameCanvas.screenWidth, 32);
        this.painter.setColorParams(0, 0, 16);
        this.painter.drawHorizontalLine(0, centerY + 15, GameCanvas.screenWidth);
        this.painter.drawHorizontalLine(0, centerY - 16, GameCanvas.screenWidth);
        this.painter.resetDrawState();
        this.textRenderer.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.textRenderer.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.textRenderer.drawAligned(text, centerX, centerY, this.state.counter, 4);
    }

    public final boolean handleKeyState51(Counter2 input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.advance(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    public final void loadSave() {
        final int target = this.scriptReader.getCurrentTargetId();
        this.mapHelper.gameState.cube[this.mapHelper.gameState.town][this.mapHelper.gameState.selection.value][this.mapHelper.gameState.turn] = true;
        this.mapHelper.gameState.town = (short) (target / 100);
        this.mapHelper.gameState.selection.value = target % 100 / 10;
        this.mapHelper.gameState.turn = (short) (target % 100 % 10);
        this.scriptReader.clear();
        this.state.pending = false;
        this.clearFlags();
        this.scriptReader.loadScript(target);
        this.advance(0);
    }

    public final void completeCommand(int index) {
        boolean forced = false;
        if (this.completed) {
            forced = true;
            this.completed = false;
        }

        if (forced || this.scriptReader.select(index + 1)) {
            this.blocking = true;

            while (this.blocking || this.state.pending) {
                this.mapHelper.gameState.step = this.scriptReader.currentIndex;
                this.runScript();
            }

        }
    }

    private void runScript() {
        ScriptPlayer reader = this.scriptReader;
        boolean hasNext;

        // 前进到下一条可执行的指令，处理调用(8)、结束(9)、返回(5)与跳过(10)
        while (true) {
            ++reader.currentIndex;
            if (reader.currentIndex >= reader.entryCount) {
                reader.stackTop = -1;
                hasNext = false;
                break;
            }

            Entry entry = reader.entries[reader.currentIndex];
            if (entry == null) {
                hasNext = false;
                break;
            }

            if (entry.kind == 10) {
                continue;
            }

            if (entry.kind == 8) {
                if (!reader.push(entry.min)) {
                    reader.stackTop = -1;
                    hasNext = false;
                    break;
                }
            } else if (entry.kind == 9) {
                reader.stackTop = -1;
                hasNext = false;
                break;
            } else if (entry.kind == 5) {
                if (reader.stackTop < 0) {
                    reader.stackTop = -1;
                    hasNext = false;
                    break;
                }

                reader.currentIndex = reader.returnStack[reader.stackTop];
                --reader.stackTop;
                Entry returned = reader.entries[reader.currentIndex];
                if (returned.kind == 8) {
                    reader.push(returned.min);
                }
            } else if (reader.currentIndex >= reader.entryCount) {
                reader.stackTop = -1;
                hasNext = false;
                break;
            }

            hasNext = true;
            break;
        }

        if (!hasNext) {
            this.state.actionValue = 0;
            this.mapHelper.gameState.turns++;
            this.mapHelper.gameState.step = 0;
            this.mapHelper.gameState.cube[this.mapHelper.gameState.town][this.mapHelper.gameState.selection.value][this.mapHelper.gameState.turn] = true;
            this.blocking = false;
            this.state.waiting = false;
            this.state.pending = false;
            SpriteRenderer.setFrame(this.mapHelper.level.player.spriteBank, this.mapHelper.level.player.anim, 1);
            this.viewport.popState();
            return;
        }

        this.state.waiting = true;
        int kind = this.scriptReader.entries[this.scriptReader.currentIndex].kind;
        this.state.actionValue = kind;
        this.mapHelper.gameState.turns = this.scriptReader.currentIndex;
        this.ui.setSubState(7, this.state.tally, kind - 20);
    }

    private void finishDialog() {
        this.state.pending = true;
        this.clearFlags();
        this.advance(0);
    }

    private void clearFlags() {
        this.state.textDone = false;
        this.state.shaking = false;
        this.state.tinted = false;
        this.state.waiting = false;
        this.state.filtered = false;
        this.state.closing = true;
        this.state.cameraLocked = false;
        this.state.captionActive = false;
        this.state.fadingIn = false;
    }

    public final boolean isSceneVisible() {
        return this.state.waiting;
    }

	// Other files call these methods by these names.
	final void advance(int index) {
		this.completeCommand(index);
	}

	final void enterState10() {
		this.resolveCommand();
	}

	final void enterState11() {
		this.selectCurrent();
	}

	final void enterState13() {
		this.resetStage();
	}

	final void enterState2() {
		this.refreshSelection();
	}

	final void enterState26() {
		this.updateSpeed();
	}

	final void enterState27() {
		this.selectNext();
	}

	final void enterState31() {
		this.setupInterface();
	}

	final void enterState34() {
		this.readNumber();
	}

	final void enterState41() {
		this.initMap();
	}

	final void enterState48() {
		this.resetFlags();
	}

	final void enterState5() {
		this.updateMapPosition();
	}

	final void enterState52() {
		this.loadSave();
	}

	final void paintState0() {
		this.drawStatusBar();
	}

	final void paintState21() {
		this.drawBottomBar();
	}

	final void paintState22() {
		this.drawDivider();
	}

	final void paintState23() {
		this.drawFrame();
	}

	final void paintState29() {
		this.drawBackdrop();
	}

	final void paintState36() {
		this.drawBlank();
	}

	final void paintState40() {
		this.drawAltHud();
	}

	final void paintState42() {
		this.drawSaveScreen();
	}

	final void paintState43() {
		this.drawLoadScreen();
	}

	final void paintState44() {
		this.drawOptions();
	}

	final void paintState47() {
		this.drawCenterText();
	}

	final void paintState50() {
		this.drawBottomText();
	}

	final void paintState51() {
		this.drawPrompt();
	}

	final void updateState4() {
		this.checkEnd();
	}

	final boolean isFrozen() {
		return this.state.blocked;
	}
}
