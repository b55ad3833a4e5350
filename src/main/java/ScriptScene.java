// 脚本处理器：对话、移动及事件画面的绘制与推进
public final class ScriptScene {

    /**
     * Height in pixels of the open gap that drawBottomBar leaves around its center line, half
     * above and half below.
     */
    public int sequenceTick;
    /**
     * Indexed by state.barStep and used as the top edge of the fills in drawBottomBar, paintTint
     * and paintTransition; drawBottomBar also keeps the same margin above the screen bottom.
     */
    public byte[] barHeights;
    /**
     * While true, completeCommand keeps calling runScript; command methods that finish at once set
     * it false so the loop stops after the current step.
     */
    public boolean blocking;
    /**
     * Set by commands that finish at once; the next completeCommand call clears it and enters its
     * loop without asking the script to select an entry.
     */
    public boolean completed;
    public ScriptState state;
    public GameCanvas canvas;
    public RandomGenerator random;
    public GameRules rules;
    public ScriptPlayer script;
    public CommandDispatcher dispatcher;
    public GameLogic logic;
    public GameUi ui;
    public EntityBehavior behavior;
    public StageScene stageScene;
    public OptionsScreen options;
    public MapRenderer map;
    public Game game;
    public EntityManager entities;
    public GraphicsPainter painter;
    public TextLayout text;
    public Timing timing;
    public IntRef eventQueue;
    public GameDataLoader data;
    public ActionDispatcher actions;
    public MusicPlayer music;
    public SpriteRenderer sprites;
    public TutorialPopup tutorialPopup;
    public ImageCache images;

    public ScriptScene() {
        // Entry 0 stays 0 from array creation, so with barStep 0 the fills start at the top of the
        // screen.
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
        this.state = new ScriptState();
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
        this.canvas = GameCanvas.instance;
    }

    /**
     * Starts the script for the current town, selection and turn, packed as town * 100 + selection
     * * 10 + turn; town 2, selection 3, turn 1 gives script 231.
     */
    public final void enter() {
        this.music.play(true);
        // A zero-width skip box makes drawDialog measure and store the skip label's bounds again
        // on its next call.
        RandomGenerator.setRect(this.state.skipBox, 0, 0, 0, 0);
        this.rules.gameState.scriptsPlayed[6][1][0] = true;

        // The script runs only when the area is not cleared, this script has not been played, and
        // loadScript reports success; otherwise the path below marks it played and leaves the
        // scene.
        if (!this.rules.gameState.clearedAreas[this.rules.gameState.town][this.rules.gameState.selection.value] && !this.rules.gameState.scriptsPlayed[this.rules.gameState.town][this.rules.gameState.selection.value][this.rules.gameState.turn] && this.script.loadScript(this.rules.gameState.town * 100 + this.rules.gameState.selection.value * 10 + this.rules.gameState.turn)) {
            this.state.overlayActive = false;
            this.clearFlags();
            this.ui.sprites.loadSpriteData(102, this.ui.scriptSprites);

            // A nonzero step is the index completeCommand saved before a runScript call, so the
            // scene resumes there instead of at the start.
            if (this.rules.gameState.step != 0) {
                if (this.script.select(1)) {
                    // 快进到上次中断的指令位置
                    do {
                        // Pending is set again before every pass because the command methods here
                        // branch on it and several clear it; the loop stops once currentIndex is
                        // one past the saved step.
                        this.state.pending = true;
                        this.runScript();
                    } while (this.rules.gameState.step + 1 != this.script.currentIndex);
                    return;
                }
            } else {
                // A fresh start runs commands from the first selectable entry through
                // completeCommand.
                this.completeCommand(0);
            }
            return;
        }

        // Reached when the script cannot or should not run: it is marked played so the same checks
        // skip it next time, and the scene state is popped.
        this.rules.gameState.scriptsPlayed[this.rules.gameState.town][this.rules.gameState.selection.value][this.rules.gameState.turn] = true;
        this.state.commandKind = 0;
        this.state.waiting = false;
        this.game.popState();
        this.logic.spawnMapEntities();
    }

    /**
     * Draws the bottom dialog panel: a 64-pixel dark band, two inset rectangles, a name tab
     * starting at screenHeight - 77, the text revealed up to state.counter, and a right-aligned
     * skip label.
     */
    public final void drawDialog() {
        String text = this.state.currentText;
        int top = GameCanvas.screenHeight - 77;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, GameCanvas.screenHeight - 64, GameCanvas.screenWidth, 64);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(3, GameCanvas.screenHeight - 61, GameCanvas.screenWidth - 6, 54);
        this.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 0, 16);
        this.painter.fillRectBlended(5, GameCanvas.screenHeight - 61 + 2, GameCanvas.screenWidth - 6 - 4, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        // An entity with tick 0 gets a fixed name; any other uses the monster name for its
        // typeIndex. The tab is the name width plus 7 pixels wide.
        if (this.state.currentEntity.tick == 0) {
            this.painter.fillRectBlended(7, top, this.text.measureWidth("卡迪") + 7, 16);
            this.text.drawString(11, top + 2, "卡迪", 0, 3);
        } else {
            this.painter.fillRectBlended(7, top, this.text.measureWidth(this.data.getMonsterName(this.state.currentEntity.typeIndex)) + 7, 16);
            String name = this.data.getMonsterName(this.state.currentEntity.typeIndex);
            this.text.drawString(11, top + 2, name, 0, 3);
        }
        this.text.setMaxWidth(GameCanvas.screenWidth - 30);
        // The result of drawAligned is kept so the key handlers know whether the whole text is
        // already shown.
        this.state.textDone = this.text.drawAligned(text, 14, top + 23, this.state.counter, 0);
        String skipLabel = "#:跳过";
        this.text.setColor(GraphicsPainter.packRgb(128, 128, 128));
        this.text.drawString(GameCanvas.screenWidth - 3, GameCanvas.screenHeight - 75, skipLabel, 2, 3);
        // The skip box is stored only while its width is still zero, so once per scene; enter
        // resets it.
        if (this.state.skipBox.width == 0) {
            RandomGenerator.setRect(this.state.skipBox, GameCanvas.screenWidth - 3 - this.text.measureWidth(skipLabel), GameCanvas.screenHeight - 75, this.text.measureWidth(skipLabel), 20);
        }
    }

    /**
     * Key handler for the named dialog. Zero input does nothing. Once the text is shown, key 35,
     * the char code of '#' as in the skip label, skips the rest via finishDialog and any other key
     * advances to the next command; while it is still revealing, any key jumps the counter to the
     * end.
     */
    public final boolean handleKeyState0(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.completeCommand(0);
                }
            } else {
                String text = this.state.currentText;
                // Moves the reveal counter one past the text length, to the end of the text.
                this.state.counter.value = text.length() + 1;
            }

            // The key is consumed here so it is not handled again.
            input.value = 0;
            return false;
        }
    }

    /**
     * Makes the entity named by the current entry's label the current entity. With the camera
     * unlocked and not closing, the actor is released and the command finishes at once; while
     * closing, the camera centers on the entity's horizontal middle instead. A locked camera
     * leaves everything else untouched.
     */
    public final void focusEntity() {
        this.state.currentEntity = this.logic.findEntityByName(this.script.getCurrentEntry().label);
        if (!this.state.cameraLocked) {
            if (!this.state.closing) {
                this.entities.releaseActor(this.state.currentEntity);
                this.blocking = false;
                this.completed = true;
                return;
            }
            this.map.centerCamera(this.map.tileMap, this.state.currentEntity.x + this.state.currentEntity.boxWidth / 2, this.state.currentEntity.y);
        }
    }

    /**
     * Counts actors among the 128 slots that are attacking, on the ground and able to collide with
     * the player; the command ends once that count is at or below state.counter. With counter 2,
     * three such actors keep it waiting and two end it.
     */
    public final void checkEnd() {
        GameLogic logic = this.logic;
        int count = 0;

        for (int n = 0; n < 128; n++) {
            Actor actor = logic.entities.actors[n];
            if (actor.attacking && actor.onGround && logic.entities.canCollide(logic.rules.level.player, actor)) {
                count++;
            }
        }

        // On ending, effects and every actor but the hero are released before the next command
        // runs, then the player frame and music are reset.
        if (count <= this.state.counter.value) {
            this.state.counter.value = 0;
            this.ui.clearAllEffects();
            this.entities.releaseAllButHero();
            this.completeCommand(0);
            SpriteRenderer.setFrame(this.rules.level.player.spriteBank, this.rules.level.player.anim, 1);
            this.music.play(true);
        }
    }

    /**
     * Decodes arg0 the same way as a script id, so 231 gives town 2, level 3, stage 1, and enters
     * that stage.
     */
    public final void updateMapPosition() {
        int target = this.script.arg0();
        int mode = target / 100;
        int level = target % 100 / 10;
        final int stage = target % 100 % 10;
        // Cached images, sheets and rules are dropped only when the town changes; moves within one
        // town keep them.
        if (this.rules.gameState.town != mode) {
            this.images.releaseAll();
            this.logic.releaseSheets();
            this.rules.clearAll();
        }

        this.stageScene.enterStage(mode, level, stage, 0);
        this.stageScene.resetCombo();
        this.stageScene.pushEvent(10, stage);
        // During a pending catch-up the command completes itself and continues with the next one.
        if (this.state.pending) {
            this.state.pending = false;
            this.completed = true;
            this.completeCommand(0);
        }

        // The camera is unlocked after every map change, pending or not.
        this.state.cameraLocked = false;
    }

    /**
     * Spawns the entity named by the current label at the tile given by arg0 and arg1, facing
     * right when arg2 is 0, and makes it the current entity.
     */
    public final void resolveCommand() {
        int targetId = this.script.arg0();
        int cost = this.script.arg1();
        int count = this.script.arg2();
        String label = this.script.getCurrentEntry().label;

        // 按名称依次在四张名称表中查找，编号按表分段偏移
        int entityId = -1;
        search:
        {
            // The first exact match wins, in table order; every table has fewer than 1000 entries,
            // so the offsets keep the ranges apart. Item 5 becomes 1005 and sub-equipment 5
            // becomes 3005.
            for (int n = 0; n < 248; ++n) {
                if (label.compareTo(this.logic.data.getMonsterName(n)) == 0) {
                    entityId = n;
                    break search;
                }
            }
            for (int n = 0; n < 570; ++n) {
                if (label.compareTo(this.logic.data.getItemName(n)) == 0) {
                    entityId = n + 1000;
                    break search;
                }
            }
            for (int n = 0; n < 151; ++n) {
                if (label.compareTo(this.logic.data.getEquipName(n)) == 0) {
                    entityId = n + 2000;
                    break search;
                }
            }
            for (int n = 0; n < 267; ++n) {
                if (label.compareTo(this.logic.data.getSubEquipName(n)) == 0) {
                    entityId = n + 3000;
                    break search;
                }
            }
        }

        this.state.currentEntity = this.logic.spawnEntity(entityId, targetId, cost);
        // A null result, or an entity with tick 12, is left as spawned: no tile placement, facing
        // or frame change.
        if (this.state.currentEntity == null) {
            return;
        }
        if (this.state.currentEntity.tick == 12) {
            return;
        }
        this.entities.placeOnTile(this.state.currentEntity, targetId, cost);
        this.state.currentEntity.facesRight = count == 0;
        SpriteRenderer.setFrame(this.state.currentEntity.spriteBank, this.state.currentEntity.anim, 3);
    }

    /**
     * Removes the entity named by the current entry's label without changing the current entity.
     */
    public final void selectCurrent() {
        Actor entity = this.logic.findEntityByName(this.script.getCurrentEntry().label);
        EntityManager.remove(entity);
    }

    public final void resetStage() {
        this.logic.spawnMapEntities();
    }

    /**
     * Fills one dark band from barHeights[barStep] down to center - sequenceTick / 2 and another
     * from center + sequenceTick / 2 down to screenHeight - barHeights[barStep], with center at
     * centerY + 40. With centerY 120, sequenceTick 40 and barStep 1, the top band spans 18 to 140
     * and the lower one starts at 180.
     */
    public final void drawBottomBar() {
        int center = this.game.centerY + 40;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, center - this.sequenceTick / 2 - this.barHeights[this.state.barStep]);
        this.painter.fillRectBlended(0, center + this.sequenceTick / 2, GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep] - center - this.sequenceTick / 2);
    }

    /**
     * Darkens above and below a 42-pixel strip around centerY + 40; the lower fill has the same
     * height as the upper one, center - 21.
     */
    public final void drawDivider() {
        int center = this.game.centerY + 40;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, center - 21);
        this.painter.fillRectBlended(0, center + 21, GameCanvas.screenWidth, center - 21);
    }

    /**
     * Same shape as drawDivider, but with the strip around centerY itself.
     */
    public final void drawFrame() {
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, this.game.centerY - 21);
        this.painter.fillRectBlended(0, this.game.centerY + 21, GameCanvas.screenWidth, this.game.centerY - 21);
    }

    /**
     * Advances the counter that paintTint uses to pick its phase.
     */
    public final void updateTint() {
        ++this.state.frameCounter;
    }

    /**
     * Cycles the second paint parameter through 24, 16 and 0 over three frames, covering the area
     * from barHeights[barStep] to the screen bottom; counter 7 gives phase 1 and 16. A negative
     * counter would give a negative remainder and no branch would draw.
     */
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

    /**
     * Spawns the entity as resolveCommand does, then sets its alpha: 0 during a pending catch-up,
     * otherwise 32, also copied into the counter, finishing at once.
     */
    public final void flashEntity() {
        this.resolveCommand();
        if (this.state.currentEntity == null) {
            return;
        }
        if (this.state.pending) {
            this.state.currentEntity.alpha = 0;
        } else {
            this.state.counter.value = 32;
            this.state.currentEntity.alpha = (short) this.state.counter.value;
            this.blocking = false;
            this.completed = true;
        }

    }

    /**
     * Switches to the labeled entity only when one is found; otherwise the previous current entity
     * stays. In a pending catch-up that entity is removed; otherwise the command finishes at once.
     */
    public final void selectNext() {
        Actor entity;
        if ((entity = this.logic.findEntityByName(this.script.getCurrentEntry().label)) != null) {
            this.state.currentEntity = entity;
        }

        this.state.counter.value = 0;
        if (this.state.pending) {
            EntityManager.remove(this.state.currentEntity);
        } else {
            this.blocking = false;
            this.completed = true;
        }

    }

    /**
     * Steps the shared sprite's animation, which paintAnimation draws at the screen center.
     */
    public final void updateAnimation() {
        this.sprites.advance(this.state.sprite, this.state.animation, true);
    }

    public final void paintAnimation() {
        this.painter.resetDrawState();
        this.sprites.drawFrame(this.state.sprite, this.state.animation, this.game.centerX, this.game.centerY, false);
    }

    /**
     * animationTick 0 and 1 draw the animation frame; any other value stops animating and clears
     * the screen to white.
     */
    public final void drawBackdrop() {
        this.painter.resetDrawState();
        switch (this.state.animationTick) {
            case 0:
            case 1:
                this.sprites.drawFrame(this.state.sprite, this.state.animation, this.game.centerX, this.game.centerY, false);
                break;
            default:
                this.state.animating = false;
                this.painter.clearScreenWhite();
        }

    }

    /**
     * Outside a pending catch-up, shows the label as a notice in the first free one of four slots
     * and finishes at once; when all four are active the label is not shown.
     */
    public final void setupInterface() {
        if (!this.state.pending) {
            this.blocking = false;
            this.completed = true;
            String text = this.script.getCurrentEntry().label;
            byte position = (byte) this.script.arg0();

            // 占用第一个空闲的对话框
            for (int slot = 0; slot < 4; ++slot) {
                if (!this.state.notices[slot].active) {
                    boolean fromRight = false;
                    boolean raised = false;
                    // arg0 picks side and height: 0 right and raised, 1 left and raised, 2 right
                    // and lower, 3 left and lower; any other value falls back to left and lower.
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

                    this.state.notices[slot].text = text;
                    this.state.notices[slot].fromRight = fromRight;
                    this.state.notices[slot].active = true;
                    this.state.notices[slot].tick = 0;
                    // Width is the measured label plus 20 pixels of padding.
                    this.state.notices[slot].width = (short) (this.text.measureWidth(text) + 20);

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
                        this.state.notices[slot].height = 40;
                    } else {
                        this.state.notices[slot].height = 24;
                    }

                    // Raised notices sit 50 pixels above centerY; right-side ones start at the
                    // right screen edge and left-side ones at x 0.
                    if (raised) {
                        this.state.notices[slot].y = (short) (this.game.centerY - 50);
                    } else {
                        this.state.notices[slot].y = (short) this.game.centerY;
                    }

                    if (fromRight) {
                        this.state.notices[slot].x = (short) GameCanvas.screenWidth;
                    } else {
                        this.state.notices[slot].x = 0;
                    }
                    return;
                }
            }

        }
    }

    /**
     * Outside a pending catch-up, sets the current entity's sprite frame to arg0, keeps that value
     * in the counter and finishes at once; while pending it does nothing.
     */
    public final void setEntityFrame() {
        int value = this.script.arg0();
        if (!this.state.pending) {
            this.state.counter.value = value;
            SpriteRenderer.setFrame(this.state.currentEntity.spriteBank, this.state.currentEntity.anim, value);
            this.blocking = false;
            this.completed = true;
        }

    }

    /**
     * While fading in, the timer climbs each call until it passes 20, then jumps to 4 and counts
     * down; the caption goes inactive at 0. From 0 that is 21 rising calls, then 3, 2, 1, 0.
     */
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

    /**
     * Draws the caption by timer value: 0 a small 40 by 28 box, 1 an 8-pixel strip, 2 a 55-pixel
     * band, and any other value the full 70-pixel band with edge lines and the banner text, so
     * timer values 3 to 20 during the fade-in all draw the full band.
     */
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
                this.painter.fillRectBlended(this.map.tileMap.screenOffsetX, centerY - 4, GameCanvas.screenWidth, 8);
                break;
            case 2:
                this.painter.fillRectBlended(this.map.tileMap.screenOffsetX, centerY - 27, GameCanvas.screenWidth, 55);
                break;
            default:
                this.painter.fillRectBlended(this.map.tileMap.screenOffsetX, centerY - 35, GameCanvas.screenWidth, 70);
                this.painter.setColorParams(0, 0, 16);
                this.painter.drawHorizontalLine(0, centerY + 35, GameCanvas.screenWidth);
                this.painter.drawHorizontalLine(0, centerY - 36, GameCanvas.screenWidth);
                this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
                this.text.setMaxWidth(GameCanvas.screenWidth - 30);
                // A null counter is passed here, unlike the dialog draws, so the banner is not
                // tied to the reveal counter.
                this.state.textDone = this.text.drawAligned(text, centerX, centerY, null, 4);
        }

    }

    /**
     * Only key 35 acts, skipping the rest of the script; other keys are ignored and the input is
     * left unconsumed.
     */
    public final boolean handleKeyState35(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (input.value == 35) {
                this.finishDialog();
            }

            return false;
        }
    }

    /**
     * Covers the whole screen with tintColor, using the counter as the second paint parameter.
     */
    public final void drawScreenTint() {
        this.painter.setColorParams(this.state.tintColor, this.state.counter.value, 16);
        this.painter.fillRectBlended(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Starts a transition from counter 32 with tint color 0; during a pending catch-up it only
     * sets closing, otherwise it finishes at once.
     */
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

    /**
     * Lowers the counter by 4 per call; from 32 it reaches -4 on the ninth call, which clamps it
     * to 0, sets closing and moves to the next command.
     */
    public final void updateTransition() {
        this.state.counter.value -= 4;
        if (this.state.counter.value < 0) {
            this.state.closing = true;
            this.state.counter.value = 0;
            this.completeCommand(0);
        }

    }

    /**
     * Draws the transition tint below barHeights[barStep] with the counter as the second paint
     * parameter, so it changes as updateTransition counts down.
     */
    public final void paintTransition() {
        this.painter.setColorParams(this.state.tintColor, this.state.counter.value, 16);
        this.painter.fillRectBlended(0, this.barHeights[this.state.barStep], GameCanvas.screenWidth, GameCanvas.screenHeight - this.barHeights[this.state.barStep]);
    }

    /**
     * Only sets paint parameters for filterColor and draws nothing; mid-gray uses 256 as the third
     * parameter, any other color 16.
     */
    public final void paintFilter() {
        if (this.state.filterColor == GraphicsPainter.packRgb(128, 128, 128)) {
            this.painter.setColorParams(this.state.filterColor, 16, 256);
        } else {
            this.painter.setColorParams(this.state.filterColor, 16, 16);
        }

    }

    /**
     * Draws the same panel as drawDialog with a fixed placeholder name; it draws no skip label and
     * does not set the skip box.
     */
    public final void drawUnnamedDialog() {
        final String text = this.state.currentText;
        final int top = GameCanvas.screenHeight - 77;
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(0, GameCanvas.screenHeight - 64, GameCanvas.screenWidth, 64);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(3, GameCanvas.screenHeight - 61, GameCanvas.screenWidth - 6, 54);
        this.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 0, 16);
        this.painter.fillRectBlended(5, GameCanvas.screenHeight - 61 + 2, GameCanvas.screenWidth - 6 - 4, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(73, 73, 85), 0, 16);
        this.painter.fillRectBlended(7, top, this.text.measureWidth("????") + 7, 16);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(11, top + 2, "????", 0, 3);
        this.text.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.text.drawAligned(text, 14, top + 23, this.state.counter, 0);
    }

    /**
     * Same as handleKeyState0 except that revealing sets the counter to the text length rather
     * than one past it.
     */
    public final boolean handleKeyState40(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.completeCommand(0);
                }
            } else {
                final String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            input.value = 0;
            return false;
        }
    }

    /**
     * Resets the scene flags and finishes at once, storing arg0 as timeValue, the current turn as
     * startTurn, and a child spawned from the player as the summon.
     */
    public final void initMap() {
        this.state.timeValue = this.script.arg0();
        // Chapter 5 with turn 3 and selection 9 overrides the time value with 20000.
        if (this.rules.gameState.storyChapter == 5 && this.rules.gameState.turn == 3 && this.rules.gameState.selection.value == 9) {
            this.state.timeValue = 20000;
        }

        this.state.startTurn = (byte) this.rules.gameState.turn;
        this.rules.gameState.summon.summon = this.behavior.spawnChild(this.rules.level.player);
        this.state.waiting = false;
        this.state.pending = false;
        this.blocking = false;
        this.completed = true;
        this.state.cameraLocked = false;
        this.state.closing = false;
        // Having played script [2][1][2] also marks [2][1][1] as played.
        if (this.rules.gameState.scriptsPlayed[2][1][2]) {
            this.rules.gameState.scriptsPlayed[2][1][1] = true;
        }

        SpriteRenderer.setFrame(this.rules.level.player.spriteBank, this.rules.level.player.anim, 1);
    }

    /**
     * Draws the overlay animation on black, applying overlayAlpha after resetting the draw state.
     */
    public final void drawSaveScreen() {
        this.painter.clearScreenBlack();
        this.painter.resetDrawState();
        this.painter.setAlphaLevel(this.state.overlayAlpha);
        this.sprites.drawFrame(this.state.sprite, this.state.overlayAnimation, this.game.centerX, this.game.centerY, false);
    }

    /**
     * Draws the overlay animation on black without resetting the draw state or alpha first;
     * drawOptions below does the same.
     */
    public final void drawLoadScreen() {
        this.painter.clearScreenBlack();
        this.sprites.drawFrame(this.state.sprite, this.state.overlayAnimation, this.game.centerX, this.game.centerY, false);
    }

    public final void drawOptions() {
        this.painter.clearScreenBlack();
        this.sprites.drawFrame(this.state.sprite, this.state.overlayAnimation, this.game.centerX, this.game.centerY, false);
    }

    /**
     * Steps the overlay animation that the overlay draw methods show.
     */
    public final void updateOverlay() {
        this.sprites.advance(this.state.sprite, this.state.overlayAnimation, true);
    }

    /**
     * Resets the draw state both before and after the overlay draw, so the next painter call
     * starts from the reset state.
     */
    public final void paintOverlay() {
        this.painter.clearScreenBlack();
        this.painter.resetDrawState();
        this.sprites.drawFrame(this.state.sprite, this.state.overlayAnimation, this.game.centerX, this.game.centerY, false);
        this.painter.resetDrawState();
    }

    /**
     * Draws the current text centered on a black screen, shifted by the camera shake and revealed
     * up to the counter.
     */
    public final void drawCenterText() {
        String text = this.state.currentText;

        this.painter.clearScreenBlack();

        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.text.drawAligned(text, GameCanvas.screenWidth / 2 + this.map.tileMap.camera.shakeX, GameCanvas.screenHeight / 2 + this.map.tileMap.camera.shakeY, this.state.counter, 4);
    }

    /**
     * Same as handleKeyState40 but leaves the input unconsumed.
     */
    public final boolean handleKeyState47(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.completeCommand(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    /**
     * Clears waiting, pending and the camera lock, finishes at once and puts the player on frame
     * 1.
     */
    public final void resetFlags() {
        this.state.waiting = false;
        this.state.pending = false;
        this.blocking = false;
        this.completed = true;
        this.state.cameraLocked = false;
        SpriteRenderer.setFrame(this.rules.level.player.spriteBank, this.rules.level.player.anim, 1);
    }

    /**
     * Draws the text centered at the same height as dialog text, screenHeight - 54, with no panel,
     * shifted by the camera shake.
     */
    public final void drawBottomText() {
        String text = this.state.currentText;

        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.text.drawAligned(text, GameCanvas.screenWidth / 2 + this.map.tileMap.camera.shakeX, GameCanvas.screenHeight - 77 + 23 + this.map.tileMap.camera.shakeY, this.state.counter, 4);
    }

    /**
     * Behaves like handleKeyState47, for the bottom text.
     */
    public final boolean handleKeyState50(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.completeCommand(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    /**
     * Draws a red 32-pixel band centered 30 pixels above screen center, with dark lines at its top
     * and bottom edges and the text revealed up to the counter.
     */
    public final void drawBanner() {
        int centerX = GameCanvas.screenWidth >> 1;
        int centerY = GameCanvas.screenHeight >> 1;
        centerY -= 30;
        String text = this.state.currentText;
        this.painter.setColorParams(GraphicsPainter.packRgb(219, 0, 0), 16, 16);
        this.painter.fillRectBlended(this.map.tileMap.screenOffsetX, centerY - 16, GameCanvas.screenWidth, 32);
        this.painter.setColorParams(0, 0, 16);
        this.painter.drawHorizontalLine(0, centerY + 15, GameCanvas.screenWidth);
        this.painter.drawHorizontalLine(0, centerY - 16, GameCanvas.screenWidth);
        this.painter.resetDrawState();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(GameCanvas.screenWidth - 30);
        this.state.textDone = this.text.drawAligned(text, centerX, centerY, this.state.counter, 4);
    }

    /**
     * Behaves like handleKeyState47, for the banner.
     */
    public final boolean handleKeyState51(IntRef input) {
        if (input.value == 0) {
            return false;
        } else {
            if (this.state.textDone) {
                if (input.value == 35) {
                    this.finishDialog();
                } else {
                    this.state.counter.value = 0;
                    this.state.textDone = false;
                    this.completeCommand(0);
                }
            } else {
                String text = this.state.currentText;
                this.state.counter.value = text.length();
            }

            return false;
        }
    }

    /**
     * Marks the current script played, then unpacks arg0 into town, selection and turn and loads
     * that script; 312 gives town 3, selection 1, turn 2.
     */
    public final void loadNextScript() {
        final int target = this.script.arg0();
        this.rules.gameState.scriptsPlayed[this.rules.gameState.town][this.rules.gameState.selection.value][this.rules.gameState.turn] = true;
        this.rules.gameState.town = (short) (target / 100);
        this.rules.gameState.selection.value = target % 100 / 10;
        this.rules.gameState.turn = (short) (target % 100 % 10);
        // The old script is cleared and pending dropped first so the new script starts from its
        // own first command.
        this.script.clear();
        this.state.pending = false;
        this.clearFlags();
        this.script.loadScript(target);
        this.completeCommand(0);
    }

    /**
     * Moves on from the current command. If completed was set the loop is entered without a select
     * call; otherwise select(index + 1) must succeed. runScript is then called until blocking and
     * pending are both false.
     */
    public final void completeCommand(int index) {
        boolean forced = false;
        if (this.completed) {
            forced = true;
            this.completed = false;
        }

        if (forced || this.script.select(index + 1)) {
            this.blocking = true;

            while (this.blocking || this.state.pending) {
                // The index is saved before each step so enter can fast-forward back to it later.
                this.rules.gameState.step = this.script.currentIndex;
                this.runScript();
            }

        }
    }

    /**
     * Either starts the next entry as the current command or, when none remains, closes the scene.
     */
    private void runScript() {
        ScriptPlayer reader = this.script;
        boolean hasNext;

        // 前进到下一条可执行的指令，处理调用(8)、结束(9)、返回(5)与跳过(10)
        while (true) {
            ++reader.currentIndex;
            // Running past the last entry ends the script and resets the return stack; a null
            // entry ends it without touching the stack.
            if (reader.currentIndex >= reader.entryCount) {
                reader.stackTop = -1;
                hasNext = false;
                break;
            }

            ScriptLine entry = reader.entries[reader.currentIndex];
            if (entry == null) {
                hasNext = false;
                break;
            }

            if (entry.kind == 10) {
                continue;
            }

            // After a successful push the loop stops on whatever entry currentIndex then names.
            if (entry.kind == 8) {
                if (!reader.push(entry.arg0)) {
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

                // When the entry returned to is itself a call, its target is pushed again.
                reader.currentIndex = reader.returnStack[reader.stackTop];
                --reader.stackTop;
                ScriptLine returned = reader.entries[reader.currentIndex];
                if (returned.kind == 8) {
                    reader.push(returned.arg0);
                }
            } else if (reader.currentIndex >= reader.entryCount) {
                reader.stackTop = -1;
                hasNext = false;
                break;
            }

            hasNext = true;
            break;
        }

        // At the end the turn counter rises, the saved step returns to 0 so enter starts fresh
        // next time, the script is marked played, and the scene state is popped.
        if (!hasNext) {
            this.state.commandKind = 0;
            this.rules.gameState.turns++;
            this.rules.gameState.step = 0;
            this.rules.gameState.scriptsPlayed[this.rules.gameState.town][this.rules.gameState.selection.value][this.rules.gameState.turn] = true;
            this.blocking = false;
            this.state.waiting = false;
            this.state.pending = false;
            SpriteRenderer.setFrame(this.rules.level.player.spriteBank, this.rules.level.player.anim, 1);
            this.game.popState();
            return;
        }

        this.state.waiting = true;
        int kind = this.script.entries[this.script.currentIndex].kind;
        this.state.commandKind = kind;
        // While running, turns mirrors the entry index; the end path adds one to it.
        this.rules.gameState.turns = this.script.currentIndex;
        // The UI sub-state receives the kind offset by 20, so kind 25 is passed as 5.
        this.ui.setSubState(7, this.state.commandSlot, kind - 20);
    }

    /**
     * Skips the rest: with pending set, completeCommand keeps calling runScript through the
     * remaining commands even after they stop blocking.
     */
    private void finishDialog() {
        this.state.pending = true;
        this.clearFlags();
        this.completeCommand(0);
    }

    /**
     * Turns off the text, shake, tint, filter, caption and fade flags and the camera lock, but
     * sets closing true.
     */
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

    /**
     * True while a command is active: runScript sets it when it starts one and clears it at script
     * end.
     */
    public final boolean isSceneVisible() {
        return this.state.waiting;
    }

	final boolean isFrozen() {
		return this.state.blocked;
	}
}
