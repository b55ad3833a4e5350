/**
 * Runs the in-stage scene that the dispatcher addresses as scene 3. initLevel resets the stage,
 * loads the map, spawns the player and pushes game state 6. handleKey, update and paint forward to
 * the dispatcher with the current substate held in state.counter. updateState0, render and
 * handleKeyState0 supply the per-tick logic, the back-to-front drawing of map, entities and HUD,
 * and key handling. pushEvent and pushProgressEvent feed a two-slot message queue that
 * drawMessages shows and ages, enterStage switches maps inside a stage, and computeScore tallies
 * the result and unlocks achievements.
 */
public final class StageScene {

    public Game game;

    static int bonusGold;
    public CommandDispatcher dispatcher;
    public ActionDispatcher actions;

    public MapRenderer map;
    public GameCanvas canvas;
    public GameUi ui;

    public GraphicsPainter painter;

    public TutorialPopup tutorialPopup;
    public RandomGenerator random;
    public TextLayout text;

    public ImageCache images;
    public EntityManager entities;
    public WorldMapScreen worldMap;

    public GameRules rules;

    public GameDataLoader data;
    public SpriteRenderer sprites;
    public MusicPlayer music;
    public GameLogic logic;
    public ScriptScene scriptScene;

    public StageState state;

    public String[] scoreLabels;  // 结算界面的各分数条目标签

    /**
     * Creates a fresh StageState and the score labels and takes the shared canvas. The other
     * collaborator fields start null and must be assigned before initLevel or any per-frame method
     * runs, since those methods dereference them.
     */
    public StageScene() {
        state = new StageState();
        new EmptyHelper();
        new IntRect();
        new IntRect();
        // Five labels, the same count as the five score components that computeScore sums.
        scoreLabels = new String[] {
            "击杀得分","连击得分","伤血减分","时间得分","任务得分"
        };
        canvas = GameCanvas.instance;
    }

    public final void initLevel() {
        state.counter.value = 0;
        ui.setSubState(3, state.counter, 0);

        // Fills all six entries of row 3 with -1; 3 is the scene index that handleKey, update and
        // paint pass to the dispatcher.
        for (int _i = 0; _i < 6; _i = _i + 1) {
                	CommandDispatcher.previousStates[3][_i] = -1;
        }
        // The centre is half the screen size, e.g. a 240x320 screen gives 120,160. drawShortcutBar
        // positions its slots from centerX.
        this.game.centerX = GameCanvas.screenWidth >> 1;
        this.game.centerY = GameCanvas.screenHeight >> 1;
        rules.markTime();

        RandomGenerator.setRect(state.rectState, 0, 0, 0, 0);
        ui.achievementBanner.enabled = false;
        ui.achievementBanner.kind = 0;
        ui.achievementBanner.priority = 0;

        ui.sprites.loadSpriteData(16, ui.effectPool.sprites);
        ui.clearAllEffects();
        Game.clearStats(ui.effectPool.combo.view);
        ui.effectPool.combo.stage = 0;
        ui.effectPool.combo.best = 0;

        ui.sprites.loadSpriteData(15, ui.statusSprites);
        resetCombo();

        // 清空按键状态
        for (int ki = 0; ki < 14; ki++) {
            tutorialPopup.rules.gameState.triggerFlags[ki] = false;
        }

        tutorialPopup.state.active = false;
        tutorialPopup.state.step = 0;
        tutorialPopup.state.tutorialId = 0;
        tutorialPopup.state.typed.value = 0;
        // The map must load first, because teleportToTrigger below reads the spawn records it
        // fills.
        map.loadLevel(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, map.tileMap);

        // The player is created before its HP is copied from the saved health. drawHpBar reads
        // rules.level.player.hp from here on.
        rules.level.player = entities.spawnActor(11, 0, 0, 4);
        rules.level.player.hp = rules.gameState.health;
        // Places the player on the first live spawn of type 0. If none qualifies, the player keeps
        // the position it was spawned with.
        teleportToTrigger(0);
        rules.gameState.bonusWord = 0;

        ui.assignQuests(rules.gameState.town, rules.gameState.selection.value);

        game.resetFrame();
        state.status = 0;
        state.levelIndex = 0;
        // Queues a kind-10 message carrying the turn. drawMessages uses that value as an index
        // into its digit string, so turn 0 shows "1" and turn 9 shows "0".
        pushEvent(10, rules.gameState.turn);
        // Records the game state that is active before state 6 is pushed on the next lines.
        rules.gameState.resumeState = (byte)game.gameState;
        sprites.loadSpriteData(99, state.sprites);
        rules.gameState.dialogOpen = false;
        rules.gameState.shopOpen = false;
        game.pushState(6);
    }

    /**
     * Each of the three forwarders passes scene 3 and the current state.counter value, so the
     * handler used changes as soon as the substate changes.
     */
    public final boolean handleKey(IntRef lv) {
        return dispatcher.handleKey(3, state.counter.value, lv);
    }

    public final void update() {
        dispatcher.updateState(3, state.counter.value);
    }

    /**
     * The frame argument n is passed on to the dispatcher unchanged.
     */
    public final void paint(int n) {
        dispatcher.paintState(3, state.counter.value, n);
    }

    /**
     * Draws a 62-px track left of centre, with the icon to its left and a red fill. The fill width
     * is hp*62/maxHp - 2, clamped to 0..62: 50 of 100 HP gives 31 - 2 = 29 px. getMaxHp must be
     * nonzero because the width divides by it.
     */
    public final void drawHpBar() {
        final int target_width = 62;
        int cur_hp = rules.level.player.hp;
        int max_hp = rules.getMaxHp();
        int start_x = (GameCanvas.screenWidth >> 1) - 103;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_hp * target_width / max_hp;
        actual_width = dt_w - 2;
        if (cur_hp < 0) cur_hp = 0;
        // The fill cannot exceed the track: full HP gives 60 px, and only HP above the maximum
        // reaches the upper clamp.
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;
        // The icon sits 14 px left of the track and 6 px above it.
        ui.drawImage(images.getEntry(1262), start_x - 14, start_y - 1 - 5);
        painter.setColorParams(0, 0, 16);
        // The black backing is 5 px tall; the coloured fill starts 1 px in and is 3 px tall.
        painter.fillRectBlended(start_x, start_y, target_width, 5);

        // The fill is skipped at zero or negative HP, so an empty bar shows only the black track.
        if (cur_hp > 0) {
            painter.setColorParams(GraphicsPainter.packRgb(255, 0, 85), 0, 16);
            painter.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    /**
     * Same scheme as drawHpBar, but the track starts at centre - 27 instead of centre - 103, and
     * the fill is blue, from mana over getMaxMp. For example, 31 of 62 mana gives 31 - 2 = 29 px.
     */
    public final void drawMpBar() {
        final int target_width = 62;
        int cur_mp = rules.gameState.mana;
        int max_mp = rules.getMaxMp();
        int start_x = (GameCanvas.screenWidth >> 1) - 27;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_mp * target_width / max_mp;
        actual_width = dt_w - 2;
        if (cur_mp < 0) cur_mp = 0;
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;
        painter.resetDrawState();
        ui.drawImage(images.getEntry(1257), start_x - 15, start_y - 1 - 5);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(start_x, start_y, target_width, 5);
        if (cur_mp > 0) {
            painter.setColorParams(GraphicsPainter.packRgb(0,146,255), 0, 16);
            painter.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    /**
     * Third bar, starting at centre + 55, with its maximum taken from expForLevel at the current
     * level. For example, 100 of 400 gives 6200 / 400 = 15, minus 2, so 13 px of yellow.
     */
    public final void drawExpBar() {
        final int target_width = 62;
        int cur_exp = rules.gameState.experience;
        int max_exp = GameRules.expForLevel(rules.gameState.level);
        int start_x = (GameCanvas.screenWidth >> 1) + 55;
        int start_y = GameCanvas.screenHeight - 7;
        int dt_w, actual_width;
        dt_w = cur_exp * target_width / max_exp;
        actual_width = dt_w - 2;
        if (cur_exp < 0) cur_exp = 0;
        actual_width = (actual_width > target_width) ? target_width : actual_width < 0 ? 0 : actual_width;

        painter.resetDrawState();

        ui.drawImage(images.getEntry(1258), start_x - 21, start_y - 1 - 5);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(start_x, start_y, target_width, 5);
        if (cur_exp > 0) {
            painter.setColorParams(GraphicsPainter.packRgb(255,219,0), 0, 16);
            painter.fillRectBlended(start_x + 1, start_y + 1, actual_width, 3);
        }
    }

    /**
     * Zeroes the count and marks both message slots empty with value -1, which drawMessages skips.
     * Kinds, totals and ages keep their old contents.
     */
    public final void resetCombo() {
        state.messageCount = 0;
        state.messageValues[0] = (short)-1;
        state.messageValues[1] = (short)-1;
    }

    /**
     * Shifts slot 0 into slot 1, dropping the old slot 1, then writes the new kind and value into
     * slot 0 with total and age 0. The newest message is therefore always slot 0.
     */
    public final void pushEvent(int kind, int value) {
        ++state.messageCount;
        // Any count of 2 or more is reset to 2, so the count stays at the number of slots.
        if (state.messageCount >= 2) state.messageCount = 1 + 1;

        // The loop runs once, for j = 0, copying all four parallel fields from slot 0 to slot 1.
        for (int j = 0; j <= 0; ++j) {
            state.messageValues[j + 1] = state.messageValues[j + 0];
            state.messageTotals[j + 1] = state.messageTotals[j + 0];
            state.messageKinds[j + 1] = state.messageKinds[j + 0];
            state.messageAges[j + 1] = state.messageAges[j + 0];
        }
        state.messageValues[0] = (short)value;
        state.messageTotals[0] = (short)0;
        state.messageKinds[0] = (short)kind;
        state.messageAges[0] = (short)0;
    }

    /**
     * Same shift as pushEvent, but extra goes into the totals slot. For example, kind 11 with
     * value 3 and extra 5 is shown as "已破坏机器设备 3/5".
     */
    public final void pushProgressEvent(int kind, int value, int extra) {
        ++state.messageCount;
        if (state.messageCount >= 2) state.messageCount = 1 + 1;

        for (int j = 0; j <= 0; ++j) {
            state.messageValues[j + 1] = state.messageValues[j + 0];
            state.messageTotals[j + 1] = state.messageTotals[j + 0];
            state.messageKinds[j + 1] = state.messageKinds[j + 0];
            state.messageAges[j + 1] = state.messageAges[j + 0];
        }
        state.messageValues[0] = (short)value;
        state.messageTotals[0] = (short)extra;
        state.messageKinds[0] = (short)kind;
        state.messageAges[0] = (short)0;
    }

    /**
     * Draws up to two queued messages at x 5, on rows starting at y 36 and 15 px apart, with the
     * newest (slot 0) on top. Each occupied slot picks its colour and text by kind, is drawn at
     * most 170 px wide, and then ages by one.
     */
    private void drawMessages() {
        String s = "";
        final int x = 5, startY = 24 + 12;
        int y = startY;
        for (int i = 0; i <= 1; ++i) {
            // An empty slot (negative value) draws nothing, but y still advances below, so slot 1
            // keeps the second row.
            if(state.messageValues[i] >= 0) {
                switch (state.messageKinds[i]) {
                    case 0:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "魔法值不足。";
                        break;
                    case 1:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "不能使用。";
                        break;
                    case 2:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        // Kind 2 looks up the item name by value. When there is no name, a fixed
                        // fallback text with the raw id appended is shown instead.
                        if (ui.itemName(state.messageValues[i]) == null)
                            s = new StringBuffer("버그 발생!!! 민수에게 제보바람 ").append(state.messageValues[i]).toString();
                        else
                            s = new StringBuffer("获得[").append(ui.itemName(state.messageValues[i])).append("]").toString();
                        break;

                    case 5:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0x6D, 0xAA));
                        s = "空栏不足";
                        break;
                    // Kinds 6, 7, 8 and 19 print "获得", then the value, then a unit. For example,
                    // kind 8 with value 50 gives "获得50金币".
                    case 6:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.messageValues[i]).append("技能点").toString();
                        break;
                    case 7:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.messageValues[i]).append("经验值").toString();
                        break;
                    case 8:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = new StringBuffer("获得").append(state.messageValues[i]).append("金币").toString();
                        break;
                    case 9:
                        text.setColor(GraphicsPainter.packRgb(0xFF, 0xff, 0xFF));
                        s = "副武器升级";
                        break;

                // Finds the stage keyed town*100 + area*10 (town 2, area 3 gives 230) and shows
                // its label, " - ", and the one character of num_str at index value. The value
                // must be between 0 and 25 for substring to succeed, and findStageIndex must
                // return a valid stages index.
                case 10: {
                    final String num_str = "12345678900000000000000000";
                    int quest_index = data.findStageIndex(rules.gameState.town * 100 + rules.gameState.selection.value * 10);

                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer(String.valueOf(data.stages[quest_index].label)).append(
                    " - ").append(num_str.substring(state.messageValues[i], state.messageValues[i] + 1)).toString();
                    break;
                }
                // Kinds 11 to 16 show value and total as set by pushProgressEvent. Kind 11 joins
                // them with "/", kinds 12 to 16 with "-".
                case 11:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破坏机器设备 ").append(state.messageValues[i]).append("/").append(state.messageTotals[i]).toString();
                    break;
                case 12:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破坏细胞").append(state.messageValues[i]).append("-").append(state.messageTotals[i]).toString();
                    break;
                case 13:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("已破地下武器库").append(state.messageValues[i]).append("-").append(state.messageTotals[i]).toString();
                    break;
                case 14:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("密室钥匙").append(state.messageValues[i]).append("-").append(state.messageTotals[i]).toString();
                    break;
                case 15:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("消灭魔族战士").append(state.messageValues[i]).append("-").append(state.messageTotals[i]).toString();
                    break;
                case 16:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("冰御苹果").append(state.messageValues[i]).append("-").append(state.messageTotals[i]).toString();
                    break;
                case 17:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = "已保存。";
                    break;
                case 18:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = "不能保存。";
                    break;
                case 19:
                    text.setColor(GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF));
                    s = new StringBuffer("获得").append(state.messageValues[i]).append("个游戏币").toString();
                    break;
                default:
                    break;
                }

                // The width is set to 170 before every message draw rather than relying on earlier
                // text calls.
                text.setMaxWidth(170);
                text.drawString(x, y, s, 0, 3);

                // Age counts draws, not time: the 31st draw still shows the message and then
                // clears the slot.
                if (++state.messageAges[i] > 30) {
                        state.messageAges[i] = 0;
                        state.messageValues[i] = (short)-1;
                }

            }
            y += 15;
        }
    }

    /**
     * Switches to another map part without a full initLevel. It clears effects and every entity
     * except the hero, releases the old map, loads the new one, stops the player, assigns quests,
     * places the player on the matching spawn and unlocks the area. HP, queued messages and the
     * substate are left as they are.
     */
    public final void enterStage(int town, int area, int part, int trigger) {

        ui.clearAllEffects();
        entities.releaseAllButHero();

        // The old cells are released, and the points too when the header counts any, and loaded is
        // cleared before the new load.
        if (map.tileMap.cells != null) { map.tileMap.cells = null; }
        if (map.tileMap.header.pointCount > 0) { map.tileMap.points = null; }
        map.tileMap.loaded = false;

        map.loadLevel(town, area, part, map.tileMap);

        rules.gameState.dialogOpen = false;
        rules.gameState.shopOpen = false;
        game.resetFrame();
        // Motion, action and stop are applied after the load, so the player enters the new map
        // standing still.
        EntityManager.setMotion(rules.level.player, 0, 0);
        actions.setAction(rules.level.player.state, rules.level.player.stateSlot, 1);
        rules.stop(rules.level.player, true);
        // bonusWord keeps the entry trigger here, whereas initLevel sets it to 0.
        rules.gameState.bonusWord = (short)trigger;

        ui.assignQuests(town, area);
        // The teleport runs after the load because it reads the new map's spawn records.
        teleportToTrigger(trigger);
        rules.unlockArea(town, area);
    }

    /**
     * Scans the five spawn records in order and takes the first one that is spawned, has spawnType
     * equal to xy, and whose tile code is not 20000. The player takes that column and row, is
     * placed there, and the camera centres on the player's horizontal middle. For example, if
     * spawns 0 and 2 are both type 1 but spawn 0 sits on code 20000, spawn 2 is used. If no record
     * matches, nothing moves.
     */
    public final void teleportToTrigger(int xy) {
        SpawnInfo li;
        for (int _i = 0; _i < 5; _i = _i + 1) {
            li = map.tileMap.spawns[_i];
            if (li.spawned && li.spawnType == xy
                && MapRenderer.getTile(map.tileMap, li.spawnX, li.spawnY) != 20000) {
                rules.level.player.tileCol = (short)li.spawnX;
                rules.level.player.tileRow = (short)li.spawnY;
                entities.placeOnTile(rules.level.player, li.spawnX, li.spawnY);
                map.centerCamera(map.tileMap, rules.level.player.x + rules.level.player.boxWidth / 2, rules.level.player.y);
                return;
            }
        }
    }

    /**
     * initLevel resets both status and levelIndex to 0.
     */
    public final void setStatus(int i) {
        state.status = (short)i;
    }

    public final void setLevelIndex(int level) {
        state.levelIndex = level;
    }

    /**
     * One logic tick. If the tutorial prompt or the quest banner tick returns true, the rest is
     * skipped, so entities, effects, camera, door marks and timers pause for that tick.
     */
    public final void updateState0() {
        if (tutorialPopup.tickPrompt()) return;
        if (ui.tickQuestBanner()) return;

        // Entities update before followCamera, so the camera tracks this tick's player position.
        entities.updateAll();
        ui.updateEffects();
        entities.followCamera(rules.level.player);
        ui.tickAchievementBanner();

        updateDoorMarks();
        rules.updateTimers();

        rules.accumulateTime();
    }

    /**
     * Paints back to front: black clear, tiles, an optional debug grid, a one-frame flash,
     * entities, effects, door marks, the three bars, the shortcut bar, messages, banners, and the
     * tutorial dialog last, so it lies on top.
     */
    public final void render() {
        painter.clearScreenBlack();
        map.drawTiles(map.tileMap);
        // 地图格子视图
        if (state.counter.value == 2) {
            drawDebugGrid();
        }

        painter.resetDrawState();

        // The flash is applied and stopped in the same frame, so it lasts one render.
        if (ui.effectPool.flashActive) {
            ui.applyFlash();
            ui.stopFlash();
        }

        entities.renderAll();

        ui.drawEffects();
        drawDoorMarks();
        // The HUD is drawn after entities and effects, so they cannot cover it.
        drawHpBar();
        drawMpBar();
        drawExpBar();
        drawShortcutBar();

        drawMessages();
        ui.drawAchievementBanner();
        ui.drawQuestBanner();
        drawDialog();
    }

    /**
     * Overlays each map cell as a rectangle one eighth of a tile in size. Codes 10001 to 19999 are
     * red, 20000 is cyan, other blocking codes except 3 are grey, and the player's cell is yellow.
     * The offsets line the player's cell up with the player's bottom-centre point before
     * MapRenderer's screen conversion.
     */
    private void drawDebugGrid() {
        // For example, 64-px tiles give 8-px grid cells; tiles smaller than 8 px give cells of
        // size 0.
        int bw = map.tileMap.tileW >> 3, // 每个格子的宽度
                bh = map.tileMap.tileH >> 3; // 每个格子的高度
        int centerX = rules.level.player.x + rules.level.player.boxWidth / 2 - 1; // 主角中心X
        int centerY = rules.level.player.y + rules.level.player.boxHeight - 3;// 主角底部Y
        // 以主角所在格子为基准计算地图偏移
        int offX = centerX - rules.level.player.tileCol * bw;
        int offY = centerY - rules.level.player.tileRow * bh;
        int t;
        painter.resetDrawState();
        for (int my = 0, screenY = 0; my < map.tileMap.mapRows; my++, screenY++) {
            for (int mx = 0, px = 0; mx < map.tileMap.mapCols; mx++, px++) {
                t = map.tileMap.cells[my * map.tileMap.mapCols + mx].code;
                if (t > 10000 && t < 20000) {
                    painter.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
                    painter.fillRectBlended(
                            offX + MapRenderer.toScreenX(map.tileMap, px * bw),
                            offY + MapRenderer.toScreenY(map.tileMap, screenY * bh),
                            bw, bh);
                } else if (t == 20000) {
                    painter.setColorParams(GraphicsPainter.packRgb(0, 255, 255), 0, 16);
                    painter.fillRectBlended(
                            offX + MapRenderer.toScreenX(map.tileMap, px * bw),
                            offY + MapRenderer.toScreenY(map.tileMap, screenY * bh),
                            bw, bh);
                } else if (MapRenderer.isBlockingType(map.tileMap.cells[my * map.tileMap.mapCols + mx].code) && t != 3) {
                    painter.setColorParams(GraphicsPainter.packRgb(128, 128, 128), 0, 16);
                    painter.fillRectBlended(
                            offX + MapRenderer.toScreenX(map.tileMap, px * bw),
                            offY + MapRenderer.toScreenY(map.tileMap, screenY * bh),
                            bw, bh);
                }

                // 主角位置用黄色
                if (rules.level.player.tileCol == mx && rules.level.player.tileRow == my) {
                    painter.setColorParams(GraphicsPainter.packRgb(255, 255, 0), 0, 16);
                    painter.fillRectBlended(
                            offX + MapRenderer.toScreenX(map.tileMap, px * bw),
                            offY + MapRenderer.toScreenY(map.tileMap, screenY * bh)
                                    - bh,
                            bw, bh << 1);
                }
            }
        }
    }

    /**
     * Key handling for substate 0. It returns false at once for key 0, or when the tutorial or the
     * quest list takes the key; in those cases lv is left untouched. Key -7 pushes game state 2,
     * and key -2 moves to substate 2 unless that substate is already active; both work only when
     * the game is not paused and both return true. Every other outcome clears lv to 0 and returns
     * false.
     */
    public final boolean handleKeyState0(IntRef lv) {
        if (lv.value == 0) return false;
        if (tutorialPopup.handleConfirmKey(lv)) return false;
        if (ui.handleQuestListKey(lv)) return false;
        switch (lv.value) {
            case -7:
                if (!rules.gameState.paused) { game.pushState(2); return true; } break;
            case -2:
                if (!rules.gameState.paused && state.counter.value != 2) {
                    ui.pushState(3, state.counter, 2); return true;
                } break;
            default: break;
        }
        lv.value = 0; return false;
    }

    /**
     * Stage-end tally. It resets countdown, phase and score, reports 18 quest ids with 0, sums
     * five components onto a 1000 base with a floor of 0, adds the result to the profile total,
     * marks the area cleared, and then checks achievements.
     */
    public final void computeScore() {
        state.countdown = 10;
        state.phase = 0;
        state.score = 0;

        ui.onQuestProgress(9, 0);
        ui.onQuestProgress(10, 0);
        ui.onQuestProgress(11, 0);
        ui.onQuestProgress(12, 0);
        ui.onQuestProgress(13, 0);
        ui.onQuestProgress(14, 0);
        ui.onQuestProgress(15, 0);
        ui.onQuestProgress(16, 0);
        ui.onQuestProgress(17, 0);
        ui.onQuestProgress(18, 0);
        ui.onQuestProgress(19, 0);
        ui.onQuestProgress(20, 0);
        ui.onQuestProgress(34, 0);
        ui.onQuestProgress(32, 0);
        ui.onQuestProgress(33, 0);
        ui.onQuestProgress(35, 0);
        ui.onQuestProgress(106, 0);
        ui.onQuestProgress(109, 0);
        int temp[] = new int[]{0, 0, 0, 0, 0};
        for (int i = 0; i < temp.length; ++i) {
            int v = 0;
            switch (i) {
                case 0: v = rules.gameState.globalTimer * 140; break;
                case 1: v = rules.gameState.hitCount * 30; break;
                case 2: v = -rules.gameState.missCount; break;
                case 3:
                    // Time bonus by playTime in milliseconds: under 3 min gives 500, under 5 min
                    // 300, under 10 min 100, otherwise 0. For example, 240000 ms (4 min) gives
                    // 300.
                    if (rules.gameState.playTime < 3 * 60 * 1000) v = 500;
                    else if (rules.gameState.playTime < 5 * 60 * 1000) v = 300;
                    else if (rules.gameState.playTime < 10 * 60 * 1000) v = 100;
                    else v = 0;
                    break;
                case 4: v = ui.countQuestScore(); break;
            }
            // Phase stays 0 during this loop, so the countdown drops to 0 only when component 0,
            // globalTimer*140, is 0.
            if (state.phase == i && v == 0) state.countdown = 0;
            temp[i] = v;
        }

        // 基础1000分加各项得分
        int score = 1000;
        // For example, components 1400, 300, -50, 300 and 200 give 1000 + 2150 = 3150.
        for (int _i = 0; _i < temp.length; _i = _i + 1) {
                	score += temp[_i];
        }
        if (score < 0) score = 0;
        state.score = score;
        // The clamped score is added, so a score floored at 0 adds nothing to the profile total.
        rules.profile.totalScore += state.score;
        rules.gameState.clearedAreas[rules.gameState.town][rules.gameState.selection.value] = true;

        // 第1至9大关的所有关卡是否都已探索
        boolean _found = true;
        // Town index 0 is not checked; the first unopened area breaks out of both loops.
        for (int _i = 1; _i < 10; _i = _i + 1) {
            for (int _j = 0; _j < worldMap.areaCounts[_i]; _j = _j + 1) {
                if (!rules.gameState.openAreas[_i][_j]) { _found = false; break; }
            }
            if (!_found) break;
        }
        if (_found) ui.unlockAchievement(109, 0);

        // Cleared flags are set above, so clearing the second of town 1's areas 8 and 9 can itself
        // unlock 107.
        if (rules.gameState.town == 2 && rules.gameState.selection.value == 9) {
            ui.unlockAchievement(82, 0);
        } else if (rules.gameState.town == 1 && rules.gameState.clearedAreas[rules.gameState.town][8] && rules.gameState.clearedAreas[rules.gameState.town][9]) {
            ui.unlockAchievement(107, 0);
        }
        // 本关任务全部完成时记录
        int _mainSuccess = 0;
        // Compares done quests with quests whose id is positive. With no tracked quests, both
        // counts are 0 and the area still counts as all done.
        for (int _i = 0; _i < 3; _i = _i + 1) {
            if (rules.gameState.quests[_i].done) ++_mainSuccess;
        }
        int _mainTracked = 0;
        for (int _i = 0; _i < 3; _i = _i + 1) {
            if (rules.gameState.quests[_i].id > 0) ++_mainTracked;
        }
        if (_mainSuccess == _mainTracked) {
            rules.gameState.allQuestsDone[rules.gameState.town][rules.gameState.selection.value] = true;
            if (rules.gameState.town == 2 && rules.gameState.selection.value == 0) {
                ui.unlockAchievement(52, 0);
            }
            // 检查是否该大关所有关卡都过了
            boolean _allCleared = true;
            // This runs after the current area's flag is set, so it succeeds on the last area of
            // the town to be completed. Towns outside 0 to 8 unlock nothing here.
            for (int _i = 0; _i < worldMap.areaCounts[rules.gameState.town]; _i = _i + 1) {
                if (!rules.gameState.allQuestsDone[rules.gameState.town][_i]) { _allCleared = false; break; }
            }
            if (_allCleared) {
                switch (rules.gameState.town) {
                    case 0: ui.unlockAchievement(60, 0); break;
                    case 1: ui.unlockAchievement(56, 0); break;
                    case 2: ui.unlockAchievement(53, 0); break;
                    case 3: ui.unlockAchievement(54, 0); break;
                    case 4: ui.unlockAchievement(55, 0); break;
                    case 5: ui.unlockAchievement(57, 0); break;
                    case 6: ui.unlockAchievement(59, 0); break;
                    case 7: ui.unlockAchievement(58, 0); break;
                    case 8: ui.unlockAchievement(61, 0); break;
                }
            }
        }
    }

    /**
     * Moves scene 3 to substate 1 through the UI, the same way handleKeyState0 moves to substate
     * 2.
     */
    public final void openTally() {
        ui.pushState(3, state.counter, 1);
    }

    /**
     * Draws the shared marker animation 16 px right of each spawned record's tile position,
     * skipping tiles with code 10000. The whole loop is skipped while the script scene is not
     * waiting and its command kind is 24.
     */
    public final void drawDoorMarks() {
        if (scriptScene.state.waiting || scriptScene.state.commandKind != 24)
            for (int _i = 0; _i < 5; _i = _i + 1) {
            SpawnInfo li = map.tileMap.spawns[_i];
            if (li.spawned) {
                int pixelX = MapRenderer.toScreenX(map.tileMap, li.spawnX * map.tileMap.tileW);
                int pixelY = MapRenderer.toScreenY(map.tileMap, li.spawnY * map.tileMap.tileH);
                int key = MapRenderer.getTile(map.tileMap, li.spawnX, li.spawnY);
                if (key != 10000)
                    sprites.drawFrame(state.sprites,
                            state.anim,
                            16 +pixelX,
                            pixelY, false
                    );
            }
        }
    }

    /**
     * Advances the one animation state that every door mark shares, so all marks stay in step.
     */
    public final void updateDoorMarks() {
        sprites.advance(state.sprites, state.anim, true);
    }

    /**
     * Draws five 20-px slots, 24 px apart, starting 57 px left of centre and 33 px above the
     * bottom, and stores a hit rectangle for each. Kind 1 shows an item with its count; kinds 2
     * and 3 show a skill icon with a cooldown overlay. It then draws five images along the row and
     * the quest timer.
     */
    private void drawShortcutBar() {
        int barX = game.centerX - 57;
        int barY = GameCanvas.screenHeight - 33;
        int barSize = 20;            // 格子大小
        int slotStep = barSize + 4;  // 格子间距=24

        for (int _i = 0; _i < 5; _i = _i + 1) {
            // 槽背景框（颜色RGB(31,33,63)，带角落装饰）
            drawSlotFrame(barX, barY, barSize, barSize);
            // The rectangle reaches 5 px left of and 20 px above the slot, making it 30 wide and
            // 44 tall.
            RandomGenerator.setRect(rules.level.effectSlots[_i], barX - 5, barY - 20, 30, 44);

            if (rules.gameState.shortcuts[_i].kind == 1) {
                FlagRecord item = rules.findItem(rules.gameState.shortcuts[_i].id);
                FlagRecord shown = new FlagRecord();
                // A fresh copy is drawn, so setting its count leaves the stored item unchanged. If
                // the item is gone, the shortcut is set to kind -1 and id -1 and an empty record
                // is drawn for this frame.
                if (item != null) {
                    shown.copyFrom(item);
                    shown.count = (byte) rules.countItemById(item.id);
                } else {
                    shown.count = 0;
                    rules.gameState.shortcuts[_i].id = -1;
                    rules.gameState.shortcuts[_i].kind = -1;
                }
                ui.drawItem(shown, barX + 1, barY);
            } else if (rules.gameState.shortcuts[_i].kind == 2 || rules.gameState.shortcuts[_i].kind == 3) {
                int maxCooldown;
                short cooldown;
                // A negative group looks up the skill in the current weaponClass group; otherwise
                // the shortcut's own group is used.
                if (rules.gameState.shortcuts[_i].group < 0) {
                    sprites.drawParts(ui.spriteBank.second, data.getSkillSlotByGroup(rules.gameState.weaponClass, rules.gameState.shortcuts[_i].id), 0, barX + 10, barY + 10, false);
                    maxCooldown = data.getSkillCooldownByGroup(rules.gameState.weaponClass, rules.gameState.shortcuts[_i].id);
                    cooldown = rules.gameState.skills.cooldowns[data.getSkillIndexByGroup(rules.gameState.weaponClass, rules.gameState.shortcuts[_i].id)];
                } else {
                    sprites.drawParts(ui.spriteBank.second, data.getSkillSlotByGroup(rules.gameState.shortcuts[_i].group, rules.gameState.shortcuts[_i].id), 0, barX + 10, barY + 10, false);
                    maxCooldown = data.getSkillCooldownByGroup(rules.gameState.shortcuts[_i].group, rules.gameState.shortcuts[_i].id);
                    cooldown = rules.gameState.skills.cooldowns[data.getSkillIndexByGroup(rules.gameState.shortcuts[_i].group, rules.gameState.shortcuts[_i].id)];
                }
                // 冷却遮罩，高度按剩余冷却比例
                if (cooldown > 0 && maxCooldown > 0) {
                    int fill;
                    // The overlay height is cooldown*16/max, clamped to 0..15 and drawn upward
                    // from y + 18. For example, a cooldown of 30 out of 60 gives 8 px, and a full
                    // cooldown gives 16, clamped to 15.
                    if ((fill = (cooldown << 4) / maxCooldown) < 0) {
                        fill = 0;
                    }
                    if (fill > 15) {
                        fill = 15;
                    }
                    painter.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 16, 16);
                    painter.fillRectBlended(barX + 2, barY + 18 - fill, 16, fill);
                }
            }
            barX += slotStep;
        }

        // The images repeat every 24 px to match the slot step, with the row moved 2 px higher.
        int cellX = game.centerX - 55 + 5;
        barY -= 2;

        painter.resetDrawState();
        ui.drawImageAligned(cellX + 8, barY, 0, 0, images.getEntry(1264), 0, 0, 8);
        ui.drawImageAligned(cellX + 8 + 24, barY, 0, 0, images.getEntry(1259), 0, 0, 8);
        ui.drawImageAligned(cellX + 8 + 48, barY, 0, 0, images.getEntry(1260), 0, 0, 8);
        ui.drawImageAligned(cellX + 8 + 72, barY, 0, 0, images.getEntry(1261), 0, 0, 8);
        ui.drawImageAligned(cellX + 8 + 96, barY, 0, 0, images.getEntry(1263), 0, 0, 8);

        drawQuestTimer();
    }

    /**
     * Draws four 5x5 corner images and black edge strips, plus a frame-coloured line inside the
     * top and left edges. The strips are a fixed 10 px, which matches a 20-px slot (5 + 10 + 5).
     */
    private void drawSlotFrame(int x, int y, int w, int h) {
        int frameColor = GraphicsPainter.packRgb(31, 33, 63);
        painter.resetDrawState();
        // The corner images are placed top-left, top-right, bottom-left and bottom-right, in that
        // order.
        painter.drawTransformedRegion(x, y, 5, 5, images.getEntry(1249), 0, 0);
        painter.drawTransformedRegion(x + w - 5, y, 5, 5, images.getEntry(1250), 0, 0);
        painter.drawTransformedRegion(x, y + h - 5, 5, 5, images.getEntry(1251), 0, 0);
        painter.drawTransformedRegion(x + w - 5, y + h - 5, 5, 5, images.getEntry(1248), 0, 0);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(x + 5, y, 10, 2);
        painter.setColorParams(frameColor, 0, 16);
        painter.fillRectBlended(x + 5, y + 3, 10, 1);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(x, y + 5, 2, 10);
        painter.setColorParams(frameColor, 0, 16);
        painter.fillRectBlended(x + 3, y + 5, 1, 10);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(x + w - 2, y + 5, 2, 10);
        painter.setColorParams(0, 0, 16);
        painter.fillRectBlended(x + 5, y + h - 2, 10, 2);
        painter.resetDrawState();
    }

    /**
     * Finds the first of the three quests that is neither done nor failed and has id 17 or 18, and
     * draws its remaining time centred at the top. The target is in minutes: a 5-minute target at
     * playTime 90000 leaves 210 s, shown as "00 : 03 : 30".
     */
    private void drawQuestTimer() {
        GameRules i = rules;
        for (int _j = 0; _j < 3; _j = _j + 1) {
            if ((!i.gameState.quests[_j].done) && (!i.gameState.quests[_j].failed)&& ((i.gameState.quests[_j].id ==17) || (i.gameState.quests[_j].id ==18))) {
                int _secCount = (i.data.getQuestTarget(i.gameState.quests[_j].id) * 60 * 1000 - i.gameState.playTime) / 1000;
                int _h2 = _secCount / 3600, _m2 = (_secCount % 3600) / 60, _s2 = (_secCount % 3600) % 60;
                String _ssa = (_h2 < 10 ?"0" :"") + _h2;
                String _ssb = (_m2 < 10 ?"0" :"") + _m2;
                String _ssc = (_s2 < 10 ?"0" :"") + _s2;
                String _ss = "任务 " + _ssa + " : " + _ssb + " : " + _ssc;
                i.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
                i.text.setMaxWidth(130);
                i.text.drawString(i.game.centerX, 3, _ss, 1, 3);
                // Progress is reported only for the quest whose timer is shown, once per draw.
                i.ui.onQuestEvent((byte)i.gameState.quests[_j].id, i.gameState.playTime);
                break;
            }
        }
    }

    // 对话框背景与逐字显示的文本
    private void drawDialog() {
        // Steps 0 to 2 draw only a blue backdrop (a 40x28 box, then an 8-px strip, then a 55-px
        // band) and return. Later steps draw a band sized to the measured text plus 20 px, with
        // the text revealed up to typed.value characters.
        if (tutorialPopup.state.active) {
            int centerX = GameCanvas.screenWidth >> 1;
            int centerY = GameCanvas.screenHeight >> 1;
            switch (tutorialPopup.state.step) {
                case 0:
                    tutorialPopup.painter.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    tutorialPopup.painter.fillRectBlended(centerX - 20, centerY - 14, 40, 28);
                    return;
                case 1:
                    tutorialPopup.painter.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    tutorialPopup.painter.fillRectBlended(0, centerY - 4, GameCanvas.screenWidth, 8);
                    return;
                case 2:
                    tutorialPopup.painter.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 16, 16);
                    tutorialPopup.painter.fillRectBlended(0, centerY - 27, GameCanvas.screenWidth, 55);
                    return;
                default: {
                    tutorialPopup.painter.setColorParams(GraphicsPainter.packRgb(0, 52, 113), 8, 16);
                    String message = tutorialPopup.data.getTutorialText(tutorialPopup.state.tutorialId);
                    // typed.value is clamped to the message length so the reveal count cannot
                    // exceed the text.
                    if (tutorialPopup.state.typed.value > message.length()) {
                        tutorialPopup.state.typed.value = message.length();
                    }
                    tutorialPopup.text.setMaxWidth(GameCanvas.screenWidth - 20);
                    tutorialPopup.painter.fillRectBlended(0, centerY - 35, GameCanvas.screenWidth,
                            tutorialPopup.text.measureHeight(message, GameCanvas.screenWidth - 20) + 20);
                    tutorialPopup.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
                    tutorialPopup.text.drawAligned(message, 10, centerY - 25, tutorialPopup.state.typed, 0);
                    break;
                }
            }
        }
    }
}
