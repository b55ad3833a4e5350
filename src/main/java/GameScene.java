public final class GameScene {

    public Game game;
    Game viewport;

    static int bonusGold;
    public CommandDispatcher grid;
    public ActionDispatcher combatLog;

    public MapRenderer mapView;
    public GameCanvas canvas;
    public GameScreen2 hud;

    public GraphicsPainter graphics;

    public ConfirmDialog dialog;
    public RandomGenerator painter;
    public TextLayout messageBox;

    public ImageCache text;
    public EntityManager effects;
    public WorldMapScreen levelData;

    public GameRules progress;

    public GameDataLoader itemTable;
    public SpriteRenderer renderer;
    public MusicPlayer sound;
    public GameLogic items;
    public GameScene2 scripts;

    public SaveState state;

    public String[] scoreLabels;  // 结算界面的各分数条目标签

    public GameScene() {
        state = new SaveState();
        new EmptyHelper();
        new IntQuad();
        new IntQuad();
        scoreLabels = new String[] {
            "击杀得分","连击得分","伤血减分","时间得分","任务得分"
        };
        canvas = GameCanvas.instance;
    }

    public final void initLevel() {
        state.counter.value = 0;
        hud.swapSlot(3, state.counter, 0);

        for (int _i = 0; _i < 6; _i = _i + 1) {
                	CommandDispatcher.bindScreens[3][_i] = -1;
        }
        this.game.centerX = GameCanvas.screenWidth >> 1;
        this.game.centerY = GameCanvas.screenHeight >> 1;
        progress.markTime();

        RandomGenerator.setRect(state.rectState, 0, 0, 0, 0);
        hud.animState.enabled = false;
        hud.animState.kind = 0;
        hud.animState.priority = 0;

        hud.animator.loadSpriteData(16, hud.effectPool.sprites);
        hud.clearAllEffects();
        Game.clearStats(hud.effectPool.combo.view);
        hud.effectPool.combo.stage = 0;
        hud.effectPool.combo.best = 0;

        hud.animator.loadSpriteData(15, hud.screenLayer);
        resetCombo();

        // 清空按键状态
        for (int ki = 0; ki < 14; ki++) {
            dialog.input.state.triggerFlags[ki] = false;
        }

        dialog.confirmState.active = false;
        dialog.confirmState.kind = 0;
        dialog.confirmState.level = 0;
        dialog.confirmState.slot.value = 0;
        mapView.loadLevel(progress.gameState.town, progress.gameState.selection.value, progress.gameState.turn, mapView.mapData);

        progress.level.player = effects.spawnActor(11, 0, 0, 4);
        progress.level.player.hp = progress.gameState.health;
        teleportToTrigger(0);
        progress.gameState.bonusWord = 0;

        hud.assignQuests(progress.gameState.town, progress.gameState.selection.value);

        viewport.resetFrame();
        state.status = 0;
        state.counter2 = 0;
        pushEvent(10, progress.gameState.turn);
        progress.gameState.slot = (byte)game.gameState;
        renderer.loadSpriteData(99, state.mapData);
        progress.gameState.dialogOpen = false;
        progress.gameState.shopOpen = false;
        viewport.pushState(6);
    }

    public final boolean isInputBlocked(Counter2 lv) {
        return grid.handleEvent(3, state.counter.value, lv);
    }

    public final void clearInput() {
        grid.clearCommands(3, state.counter.value);
    }

    public final void pushInput(int n) {
        grid.renderCommand(3, state.counter.value, n);
    }

    public final void drawManaBar() {
        final int target_width = 62;
        int cur_mana = progress.level.player.hp;
        int max_mana = progress.getMaxHp();
        int start_x = (GameCanvas.screenWidth >> 1) - 103;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_mana * target_width / max_mana;
        actual_width = dt_w - 2;
        if (cur_mana < 0) cur_mana = 0;
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;
        hud.drawImage(text.getEntry(1262), start_x - 14, start_y - 1 - 5);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(start_x, start_y, target_width, 5);

        if (cur_mana > 0) {
            graphics.setColorParams(GraphicsPainter.packRgb(255, 0, 85), 0, 16);
            graphics.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    public final void drawSpiritBar() {
        final int target_width = 62;
        int cur_sp = progress.gameState.mana;
        int max_sp = progress.getMaxMp();
        int start_x = (GameCanvas.screenWidth >> 1) - 27;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_sp * target_width / max_sp;
        actual_width = dt_w - 2;
        if (cur_sp < 0) cur_sp = 0;
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;
        graphics.resetDrawState();
        hud.drawImage(text.getEntry(1257), start_x - 15, start_y - 1 - 5);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(start_x, start_y, target_width, 5);
        if (cur_sp > 0) {
            graphics.setColorParams(GraphicsPainter.packRgb(0,146,255), 0, 16);
            graphics.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    public final void drawStaminaBar() {
        final int target_width = 62;
        int cur_exp = progress.gameState.experience;
        int max_exp = GameRules.expForLevel(progress.gameState.range);
        int start_x = (GameCanvas.screenWidth >> 1) + 55;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_exp * target_width / max_exp;
        actual_width = dt_w - 2;
        if (cur_exp < 0) cur_exp = 0;
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;

        graphics.resetDrawState();

        hud.drawImage(text.getEntry(1258), start_x - 21, start_y - 1 - 5);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(start_x, start_y, target_width, 5);
        if (cur_exp > 0) {
            graphics.setColorParams(GraphicsPainter.packRgb(255,219,0), 0, 16);
            graphics.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    public final void resetCombo() {
        state.count = 0;
        state.pathD[0] = (short)-1;
        state.pathD[1] = (short)-1;
    }

    public final void pushEvent(int _reason, int _delta) {
        ++state.count;
        if (state.count >= 2) state.count = 1 + 1;

        for (int j = 0; j <= 0; ++j) {
            state.pathD[j + 1] = state.pathD[j + 0];
            state.pathC[j + 1] = state.pathC[j + 0];
            state.pathB[j + 1] = state.pathB[j + 0];
            state.pathA[j + 1] = state.pathA[j + 0];
        }
        state.pathD[0] = (short)_delta;
        state.pathC[0] = (short)0;
        state.pathB[0] = (short)_reason;
        state.pathA[0] = (short)0;
    }

    public final void pushProgressEvent(int _reason, int _delta, int _delta2) {
        ++state.count;
        if (state.count >= 2) state.count = 1 + 1;

        for (int j = 0; j <= 0; ++j) {
            state.pathD[j + 1] = state.pathD[j + 0];
            state.pathC[j + 1] = state.pathC[j + 0];
            state.pathB[j + 1] = state.pathB[j + 0];
            state.pathA[j + 1] = state.pathA[j + 0];
        }
        state.pathD[0] = (short)_delta;
        state.pathC[0] = (short)_delta2;
        state.pathB[0] = (short)_reason;
        state.pathA[0] = (short)0;
    }

    private void drawMessages() {
        String s = "";
        final int x = 5, startY = 24 + 12;
        int y = startY;
        for (int i = 0; i <= 1; ++i) {
            if(state.pathD[i] >= 0) {
                switch (state.pathB[i]) {
                    case 0:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "魔法值不足。";
                        break;
                    case 1:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "不能使用。";
                        break;
                    case 2:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        if (hud.getItemName(state.pathD[i]) == null)
                            s = new StringBuffer("버그 발생!!! 민수에게 제보바람 ").append(state.pathD[i]).toString();
                        else
                            s = new StringBuffer("获得[").append(hud.getItemName(state.pathD[i])).append("]").toString();
                        break;

                    case 5:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "空栏不足";
                        break;
                    case 6:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.pathD[i]).append("技能点").toString();
                        break;
                    case 7:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.pathD[i]).append("经验值").toString();
                        break;
                    case 8:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.pathD[i]).append("金币").toString();
                        break;
                    case 9:
                        messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = "副武器升级";
                        break;

                case 10: {
                    final String num_str = "12345678900000000000000000";
                    int quest_index = itemTable.findStageIndex(progress.gameState.town * 100 + progress.gameState.selection.value * 10);

                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer(String.valueOf(itemTable.stages[quest_index].label)).append(
                    " - ").append(num_str.substring(state.pathD[i], state.pathD[i] + 1)).toString();
                    break;
                }
                case 11:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破坏机器设备 ").append(state.pathD[i]).append("/").append(state.pathC[i]).toString();
                    break;
                case 12:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破坏细胞").append(state.pathD[i]).append("-").append(state.pathC[i]).toString();
                    break;
                case 13:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破地下武器库").append(state.pathD[i]).append("-").append(state.pathC[i]).toString();
                    break;
                case 14:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("密室钥匙").append(state.pathD[i]).append("-").append(state.pathC[i]).toString();
                    break;
                case 15:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("消灭魔族战士").append(state.pathD[i]).append("-").append(state.pathC[i]).toString();
                    break;
                case 16:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("冰御苹果").append(state.pathD[i]).append("-").append(state.pathC[i]).toString();
                    break;
                case 17:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = "已保存。";
                    break;
                case 18:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = "不能保存。";
                    break;
                case 19:
                    messageBox.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("获得").append(state.pathD[i]).append("个游戏币").toString();
                    break;
                default:
                    break;
                }

                messageBox.setMaxWidth(170);
                messageBox.drawString(x, y, s, 0, 3);

                if (++state.pathA[i] > 30) {
                        state.pathA[i] = 0;
                        state.pathD[i] = (short)-1;
                }

            }
            y += 15;
        }
    }

    public final void enterStage(int _dir, int _cont, int _next, int _x) {

        hud.clearAllEffects();
        effects.removeInactive();

        if (mapView.mapData.cells != null) { mapView.mapData.cells = null; }
        if (mapView.mapData.header.pointCount > 0) { mapView.mapData.points = null; }
        mapView.mapData.loaded = false;

        mapView.loadLevel(_dir, _cont, _next, mapView.mapData);

        progress.gameState.dialogOpen = false;
        progress.gameState.shopOpen = false;
        viewport.resetFrame();
        EntityManager.setMotion(progress.level.player, 0, 0);
        combatLog.setAction(progress.level.player.state, progress.level.player.timerObj, 1);
        progress.tryMoveTo(progress.level.player, true);
        progress.gameState.bonusWord = (short)_x;

        hud.onStageEnter(_dir, _cont);
        teleportToTrigger(_x);
        progress.setLocation(_dir, _cont);
    }

    public final void teleportToTrigger(int xy) {
        SpawnInfo li;
        for (int _i = 0; _i < 5; _i = _i + 1) {
            li = mapView.mapData.spawns[_i];
            if (li.spawned && li.spawnType == xy
                && MapRenderer.getTile(mapView.mapData, li.spawnX, li.spawnY) != 20000) {
                progress.level.player.tileCol = (short)li.spawnX;
                progress.level.player.tileRow = (short)li.spawnY;
                effects.placeOnTile(progress.level.player, li.spawnX, li.spawnY);
                mapView.centerCamera(mapView.mapData, progress.level.player.x + progress.level.player.boxWidth / 2, progress.level.player.y);
                return;
            }
        }
    }

    public final void setStatus(int i) {
        state.status = (short)i;
    }

    public final void setLevelIndex(int level) {
        state.counter2 = level;
    }

    public final void updateState0() {
        if (dialog.isBusy()) return;
        if (hud.updateTimedEvent()) return;

        effects.updateAll();
        hud.updateEffects();
        effects.followCamera(progress.level.player);
        hud.tickAnimation();

        drawOverlay();
        progress.updateTimers();

        progress.accumulateTime();
    }

    public final void render() {
        graphics.clearScreenBlack();
        mapView.drawTiles(mapView.mapData);
        // 地图格子视图
        if (state.counter.value == 2) {
            drawDebugGrid();
        }

        graphics.resetDrawState();

        if (hud.effectPool.flashActive) {
            hud.updateCursor();
            hud.stopRunning();
        }

        effects.renderAll();

        hud.drawEffects();
        drawMapTiles();
        drawManaBar();
        drawSpiritBar();
        drawStaminaBar();
        drawShortcutBar();

        drawMessages();
        hud.drawProgressBanner();
        hud.drawTaskPanel();
        drawDialog();
    }

    private void drawDebugGrid() {
        int bw = mapView.mapData.tileW >> 3, // 每个格子的宽度
                bh = mapView.mapData.sizeX >> 3; // 每个格子的高度
        int centerX = progress.level.player.x + progress.level.player.boxWidth / 2 - 1; // 主角中心X
        int centerY = progress.level.player.y + progress.level.player.boxHeight - 3;// 主角底部Y
        // 以主角所在格子为基准计算地图偏移
        int offX = centerX - progress.level.player.tileCol * bw;
        int offY = centerY - progress.level.player.tileRow * bh;
        int t;
        graphics.resetDrawState();
        for (int my = 0, screenY = 0; my < mapView.mapData.mapRows; my++, screenY++) {
            for (int mx = 0, px = 0; mx < mapView.mapData.mapCols; mx++, px++) {
                t = mapView.mapData.cells[my * mapView.mapData.mapCols + mx].code;
                if (t > 10000 && t < 20000) {
                    graphics.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
                    graphics.fillRectBlended(
                            offX + MapRenderer.toScreenX(mapView.mapData, px * bw),
                            offY + MapRenderer.toScreenY(mapView.mapData, screenY * bh),
                            bw, bh);
                } else if (t == 20000) {
                    graphics.setColorParams(GraphicsPainter.packRgb(0, 255, 255), 0, 16);
                    graphics.fillRectBlended(
                            offX + MapRenderer.toScreenX(mapView.mapData, px * bw),
                            offY + MapRenderer.toScreenY(mapView.mapData, screenY * bh),
                            bw, bh);
                } else if (MapRenderer.isBlockingType(mapView.mapData.cells[my * mapView.mapData.mapCols + mx].code) && t != 3) {
                    graphics.setColorParams(GraphicsPainter.packRgb(128, 128, 128), 0, 16);
                    graphics.fillRectBlended(
                            offX + MapRenderer.toScreenX(mapView.mapData, px * bw),
                            offY + MapRenderer.toScreenY(mapView.mapData, screenY * bh),
                            bw, bh);
                }

                // 主角位置用黄色
                if (progress.level.player.tileCol == mx && progress.level.player.tileRow == my) {
                    graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 0), 0, 16);
                    graphics.fillRectBlended(
                            offX + MapRenderer.toScreenX(mapView.mapData, px * bw),
                            offY + MapRenderer.toScreenY(mapView.mapData, screenY * bh)
                                    - bh,
                            bw, bh << 1);
                }
            }
        }
    }

    public final boolean handleKeyState0(Counter2 lv) {
        if (lv.value == 0) return false;
        if (dialog.handleInput(lv)) return false;
        if (hud.handleTimedInput(lv)) return false;
        switch (lv.value) {
            case -7:
                if (!progress.gameState.paused) { game.pushState(2); return true; } break;
            case -2:
                if (!progress.gameState.paused && state.counter.value != 2) {
                    hud.assignSlot(3, state.counter, 2); return true;
                } break;
            default: break;
        }
        lv.value = 0; return false;
    }

    public final void computeScore() {
        state.countdown = 10;
        state.phase = 0;
        state.frameA = 0;

        hud.onQuestProgress(9, 0);
        hud.onQuestProgress(10, 0);
        hud.onQuestProgress(11, 0);
        hud.onQuestProgress(12, 0);
        hud.onQuestProgress(13, 0);
        hud.onQuestProgress(14, 0);
        hud.onQuestProgress(15, 0);
        hud.onQuestProgress(16, 0);
        hud.onQuestProgress(17, 0);
        hud.onQuestProgress(18, 0);
        hud.onQuestProgress(19, 0);
        hud.onQuestProgress(20, 0);
        hud.onQuestProgress(34, 0);
        hud.onQuestProgress(32, 0);
        hud.onQuestProgress(33, 0);
        hud.onQuestProgress(35, 0);
        hud.onQuestProgress(106, 0);
        hud.onQuestProgress(109, 0);
        int temp[] = new int[]{0, 0, 0, 0, 0};
        for (int i = 0; i < temp.length; ++i) {
            int v = 0;
            switch (i) {
                case 0: v = progress.gameState.globalTimer * 140; break;
                case 1: v = progress.gameState.hitCount * 30; break;
                case 2: v = -progress.gameState.missCount; break;
                case 3:
                    if (progress.gameState.playTime < 3 * 60 * 1000) v = 500;
                    else if (progress.gameState.playTime < 5 * 60 * 1000) v = 300;
                    else if (progress.gameState.playTime < 10 * 60 * 1000) v = 100;
                    else v = 0;
                    break;
                case 4: v = hud.countActiveQuests(); break;
            }
            if (state.phase == i && v == 0) state.countdown = 0;
            temp[i] = v;
        }

        // 基础1000分加各项得分
        int score = 1000;
        for (int _i = 0; _i < temp.length; _i = _i + 1) {
                	score += temp[_i];
        }
        if (score < 0) score = 0;
        state.frameA = score;
        progress.header.startY += state.frameA;
        progress.gameState.matrixB[progress.gameState.town][progress.gameState.selection.value] = true;

        // 第1至9大关的所有关卡是否都已探索
        boolean _found = true;
        for (int _i = 1; _i < 10; _i = _i + 1) {
            for (int _j = 0; _j < levelData.areaCounts[_i]; _j = _j + 1) {
                if (!progress.gameState.cleared[_i][_j]) { _found = false; break; }
            }
            if (!_found) break;
        }
        if (_found) hud.startQuestStep(109, 0);

        if (progress.gameState.town == 2 && progress.gameState.selection.value == 9) {
            hud.startQuestStep(82, 0);
        } else if (progress.gameState.town == 1 && progress.gameState.matrixB[progress.gameState.town][8] && progress.gameState.matrixB[progress.gameState.town][9]) {
            hud.startQuestStep(107, 0);
        }
        // 本关任务全部完成时记录
        int _mainSuccess = 0;
        for (int _i = 0; _i < 3; _i = _i + 1) {
            if (progress.gameState.quests[_i].done) ++_mainSuccess;
        }
        int _mainTracked = 0;
        for (int _i = 0; _i < 3; _i = _i + 1) {
            if (progress.gameState.quests[_i].id > 0) ++_mainTracked;
        }
        if (_mainSuccess == _mainTracked) {
            progress.gameState.matrixC[progress.gameState.town][progress.gameState.selection.value] = true;
            if (progress.gameState.town == 2 && progress.gameState.selection.value == 0) {
                hud.startQuestStep(52, 0);
            }
            // 检查是否该大关所有关卡都过了
            boolean _allCleared = true;
            for (int _i = 0; _i < levelData.areaCounts[progress.gameState.town]; _i = _i + 1) {
                if (!progress.gameState.matrixC[progress.gameState.town][_i]) { _allCleared = false; break; }
            }
            if (_allCleared) {
                switch (progress.gameState.town) {
                    case 0: hud.startQuestStep(60, 0); break;
                    case 1: hud.startQuestStep(56, 0); break;
                    case 2: hud.startQuestStep(53, 0); break;
                    case 3: hud.startQuestStep(54, 0); break;
                    case 4: hud.startQuestStep(55, 0); break;
                    case 5: hud.startQuestStep(57, 0); break;
                    case 6: hud.startQuestStep(59, 0); break;
                    case 7: hud.startQuestStep(58, 0); break;
                    case 8: hud.startQuestStep(61, 0); break;
                }
            }
        }
    }

    public final void openMenu() {
        hud.assignSlot(3, state.counter, 1);
    }

    public final void drawMapTiles() {
        if (scripts.state.waiting || scripts.state.actionValue != 24)
            for (int _i = 0; _i < 5; _i = _i + 1) {
            SpawnInfo li = mapView.mapData.spawns[_i];
            if (li.spawned) {
                int pixelX = MapRenderer.toScreenX(mapView.mapData, li.spawnX * mapView.mapData.tileW);
                int pixelY = MapRenderer.toScreenY(mapView.mapData, li.spawnY * mapView.mapData.sizeX);
                int key = MapRenderer.getTile(mapView.mapData, li.spawnX, li.spawnY);
                if (key != 10000)
                    renderer.drawFrame(state.mapData,
                            state.statBlock,
                            16 +pixelX,
                            pixelY, false
                    );
            }
        }
    }

    public final void drawOverlay() {
        renderer.advance(state.mapData, state.statBlock, true);
    }

    private void drawShortcutBar() {
        int barX = game.centerX - 57;
        int barY = GameCanvas.screenHeight - 33;
        int barSize = 20;            // 格子大小
        int slotStep = barSize + 4;  // 格子间距=24

        for (int _i = 0; _i < 5; _i = _i + 1) {
            // 槽背景框（颜色RGB(31,33,63)，带角落装饰）
            drawSlotFrame(barX, barY, barSize, barSize);
            RandomGenerator.setRect(progress.level.effectSlots[_i], barX - 5, barY - 20, 30, 44);

            if (progress.gameState.npcs[_i].lowByte == 1) {
                FlagRecord item = progress.findFlag(progress.gameState.npcs[_i].packedValue);
                FlagRecord shown = new FlagRecord();
                if (item != null) {
                    shown.copyFrom(item);
                    shown.count = (byte) progress.countItemById(item.id);
                } else {
                    shown.count = 0;
                    progress.gameState.npcs[_i].packedValue = -1;
                    progress.gameState.npcs[_i].lowByte = -1;
                }
                hud.drawItem(shown, barX + 1, barY);
            } else if (progress.gameState.npcs[_i].lowByte == 2 || progress.gameState.npcs[_i].lowByte == 3) {
                int maxCooldown;
                short cooldown;
                if (progress.gameState.npcs[_i].highByte < 0) {
                    renderer.drawParts(hud.spriteBank.second, itemTable.getSkillSlotByGroup(progress.gameState.chapter, progress.gameState.npcs[_i].packedValue), 0, barX + 10, barY + 10, false);
                    maxCooldown = itemTable.getSkillCooldownByGroup(progress.gameState.chapter, progress.gameState.npcs[_i].packedValue);
                    cooldown = progress.gameState.tileMap.ids[itemTable.getSkillIndexByGroup(progress.gameState.chapter, progress.gameState.npcs[_i].packedValue)];
                } else {
                    renderer.drawParts(hud.spriteBank.second, itemTable.getSkillSlotByGroup(progress.gameState.npcs[_i].highByte, progress.gameState.npcs[_i].packedValue), 0, barX + 10, barY + 10, false);
                    maxCooldown = itemTable.getSkillCooldownByGroup(progress.gameState.npcs[_i].highByte, progress.gameState.npcs[_i].packedValue);
                    cooldown = progress.gameState.tileMap.ids[itemTable.getSkillIndexByGroup(progress.gameState.npcs[_i].highByte, progress.gameState.npcs[_i].packedValue)];
                }
                // 冷却遮罩，高度按剩余冷却比例
                if (cooldown > 0 && maxCooldown > 0) {
                    int fill;
                    if ((fill = (cooldown << 4) / maxCooldown) < 0) {
                        fill = 0;
                    }
                    if (fill > 15) {
                        fill = 15;
                    }
                    graphics.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 16, 16);
                    graphics.fillRectBlended(barX + 2, barY + 18 - fill, 16, fill);
                }
            }
            barX += slotStep;
        }

        int cellX = game.centerX - 55 + 5;
        barY -= 2;

        graphics.resetDrawState();
        hud.drawImageAligned(cellX + 8, barY, 0, 0, text.getEntry(1264), 0, 0, 8);
        hud.drawImageAligned(cellX + 8 + 24, barY, 0, 0, text.getEntry(1259), 0, 0, 8);
        hud.drawImageAligned(cellX + 8 + 48, barY, 0, 0, text.getEntry(1260), 0, 0, 8);
        hud.drawImageAligned(cellX + 8 + 72, barY, 0, 0, text.getEntry(1261), 0, 0, 8);
        hud.drawImageAligned(cellX + 8 + 96, barY, 0, 0, text.getEntry(1263), 0, 0, 8);

        drawQuestTimer();
    }

    private void drawSlotFrame(int x, int y, int w, int h) {
        int frameColor = GraphicsPainter.packRgb(31, 33, 63);
        graphics.resetDrawState();
        graphics.drawTransformedRegion(x, y, 5, 5, text.getEntry(1249), 0, 0);
        graphics.drawTransformedRegion(x + w - 5, y, 5, 5, text.getEntry(1250), 0, 0);
        graphics.drawTransformedRegion(x, y + h - 5, 5, 5, text.getEntry(1251), 0, 0);
        graphics.drawTransformedRegion(x + w - 5, y + h - 5, 5, 5, text.getEntry(1248), 0, 0);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(x + 5, y, 10, 2);
        graphics.setColorParams(frameColor, 0, 16);
        graphics.fillRectBlended(x + 5, y + 3, 10, 1);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(x, y + 5, 2, 10);
        graphics.setColorParams(frameColor, 0, 16);
        graphics.fillRectBlended(x + 3, y + 5, 1, 10);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(x + w - 2, y + 5, 2, 10);
        graphics.setColorParams(0, 0, 16);
        graphics.fillRectBlended(x + 5, y + h - 2, 10, 2);
        graphics.resetDrawState();
    }

    private void drawQuestTimer() {
        GameRules i = progress;
        for (int _j = 0; _j < 3; _j = _j + 1) {
            if ((!i.gameState.quests[_j].done) && (!i.gameState.quests[_j].failed)&& ((i.gameState.quests[_j].id ==17) || (i.gameState.quests[_j].id ==18))) {
                int _secCount = (i.levelData.getQuestTarget(i.gameState.quests[_j].id) * 60 * 1000 - i.gameState.playTime) / 1000;
                int _h2 = _secCount / 3600, _m2 = (_secCount % 3600) / 60, _s2 = (_secCount % 3600) % 60;
                String _ssa = (_h2 < 10 ?"0" :"") + _h2;
                String _ssb = (_m2 < 10 ?"0" :"") + _m2;
                String _ssc = (_s2 < 10 ?"0" :"") + _s2;
                String _ss = "任务 " + _ssa + " : " + _ssb + " : " + _ssc;
                i.sound.setColor(GraphicsPainter.packRgb(255, 255, 255));
                i.sound.setMaxWidth(130);
                i.sound.drawString(i.heroState.centerX, 3, _ss, 1, 3);
                i.effects.onQuestEvent((byte)i.gameState.quests[_j].id, i.gameState.playTime);
                break;
            }
        }
    }

    // 对话框背景与逐字显示的文本
    private void drawDialog() {
        if (dialog.confirmState.active) {
            int centerX = GameCanvas.screenWidth >> 1;
            int centerY = GameCanvas.screenHeight >> 1;
            switch (dialog.confirmState.kind) {
                case 0:
                    dialog.graphics.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    dialog.graphics.fillRectBlended(centerX - 20, centerY - 14, 40, 28);
                    return;
                case 1:
                    dialog.graphics.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    dialog.graphics.fillRectBlended(0, centerY - 4, GameCanvas.screenWidth, 8);
                    return;
                case 2:
                    dialog.graphics.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    dialog.graphics.fillRectBlended(0, centerY - 27, GameCanvas.screenWidth, 55);
                    return;
                default: {
                    dialog.graphics.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 8, 16);
                    String message = dialog.audio.getTutorialText(dialog.confirmState.level);
                    if (dialog.confirmState.slot.value > message.length()) {
                        dialog.confirmState.slot.value = message.length();
                    }
                    dialog.textLayout.setMaxWidth(GameCanvas.screenWidth - 20);
                    dialog.graphics.fillRectBlended(0, centerY - 35, GameCanvas.screenWidth,
                            dialog.textLayout.measureHeight(message, GameCanvas.screenWidth - 20) + 20);
                    dialog.textLayout.setColor(GraphicsPainter.packRgb(255, 255, 255));
                    dialog.textLayout.drawAligned(message, 10, centerY - 25, dialog.confirmState.slot, 0);
                    break;
                }
            }
        }
    }

	// Other files call these methods by these names.
	final void enter() {
		this.initLevel();
	}

	final void enterState1() {
		this.computeScore();
	}

	final boolean handleKey(Counter2 lv) {
		return this.isInputBlocked(lv);
	}

	final void paint(int n) {
		this.pushInput(n);
	}

	final void paintState0() {
		this.render();
	}

	final void refreshArea() {
		this.resetCombo();
	}

	final void show(int _reason, int _delta) {
		this.pushEvent(_reason, _delta);
	}

	final void update() {
		this.clearInput();
	}

	final void endScript() {
		this.openMenu();
	}

	final void paintActors() {
		this.drawMapTiles();
	}

	final void updateActors() {
		this.drawOverlay();
	}

	final void pushEventWithValue(int _reason, int _delta, int _delta2) {
		this.pushProgressEvent(_reason, _delta, _delta2);
	}
}
