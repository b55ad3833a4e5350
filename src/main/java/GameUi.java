/**
 * Drives the in-play overlays and feedback: achievement and quest banners, per-actor status
 * effects, a pool of 64 effect sprites and 64 floating numbers with a combo counter, item drops,
 * inventory helpers, and menu widgets such as buttons, dialogs, lists and digit-strip numbers.
 * Collaborators are public fields left for outside code to assign, except canvas, which is taken
 * from GameCanvas.instance at construction. Game state is reached through rules.gameState and
 * static tables through data. Status effects run start, per-frame update and draw, selected by
 * category and effect index. Banners step through fixed 18-entry tables that tick methods advance
 * and draw methods read.
 */
public final class GameUi {

    /**
     * Shared by every bar: scrollBarInput writes the moved cursor here and drawScrollBar copies it
     * back into whichever bar it draws, so any bar's thumb shows the position of the bar last
     * moved by input.
     */
    static int scrollIndex;
    /**
     * Per-step horizontal text offset for the quest banner, indexed by questBanner.step.
     * drawQuestBanner places text at screenWidth / 2 - offset + 45 and draws none where the offset
     * is 0, so only steps 4 to 13 show text. With a screen width of 240, step 4 puts the text at
     * -28 and step 13 at 299, so it enters from the left, lingers near the middle around steps 6
     * to 9 and leaves to the right. The array length, 18, is also where tickQuestBanner ends the
     * banner.
     */
    private short[] questTextOffsets
            = new short[]{0, 0, 0, 0, 193, 112, 40, 32, 34, 37, 8, -40, -82, -134, 0, 0, 0, 0};
    /**
     * Band height per quest banner step, filled by the instance initializer; it must keep the same
     * length as questTextOffsets because both are indexed by the same step.
     */
    private short[] questBarHeights;
    /**
     * Same offsets as the quest table but read by drawAchievementBanner with
     * achievementBanner.kind as the step; its length, 18, is where tickAchievementBanner stops the
     * achievement banner.
     */
    private short[] achievementTextOffsets
            = new short[]{0, 0, 0, 0, 193, 112, 40, 32, 34, 37, 8, -40, -82, -134, 0, 0, 0, 0};
    /**
     * Band heights per achievement banner step; the 15-pixel plateau is the only height at which
     * drawAchievementBanner adds its framing lines.
     */
    private short[] achievementBarHeights;
    /**
     * Holds two sprite sheets: first supplies item, equipment and weapon icons plus the drop
     * actors' animation, and second supplies skill icons for ids from 1 to 999.
     */
    public Pair spriteBank = new Pair();

    public SpriteSheet scriptSprites = new SpriteSheet();

    /**
     * Sheet for category 0 status effects; startStatusEffect, updateStatusEffect, drawStatusEffect
     * and endStatus all animate status.anim against it.
     */
    public SpriteSheet statusSprites = new SpriteSheet();

    /**
     * Reused as achievement banner state: enabled shows it, kind is the animation step, priority
     * counts the calls held at step 9, and value is the achievement id whose dictionary title is
     * drawn.
     */
    public Trigger achievementBanner = new Trigger();

    /**
     * Carries two independent displays: the quest result banner (bannerActive, step, hold,
     * questId, failed) and the quest list with its typewriter reveal (listOpen, typed,
     * textLength).
     */
    public QuestBanner questBanner;

    public WorldMapScreen worldMap;

    public StageScene stageScene;

    public EntityBehavior behavior;

    public RandomGenerator random;

    public MapRenderer map;

    public SpriteRenderer sprites;

    public ActionDispatcher actions;

    public CommandDispatcher dispatcher;

    public GameRules rules;

    public GraphicsPainter painter;

    public EffectPool effectPool;

    public GameDataLoader data;

    public MathTable trig;

    public GameCanvas canvas;

    public ImageCache images;

    public Game game;

    public EntityManager entities;

    public TextLayout text;

    public InGameMenu inGameMenu;
    {
        // Index 0 keeps Java's default 0, so the first banner step draws an empty band; the
        // profile then opens over 1, 4, 14 and 30 pixels, holds at 41 for steps 5 to 13 and closes
        // symmetrically.
        short[] questHeights = new short[18];
        questHeights[1] = 1;
        questHeights[2] = 4;
        questHeights[3] = 14;
        questHeights[4] = 30;
        questHeights[5] = 41;
        questHeights[6] = 41;
        questHeights[7] = 41;
        questHeights[8] = 41;
        questHeights[9] = 41;
        questHeights[10] = 41;
        questHeights[11] = 41;
        questHeights[12] = 41;
        questHeights[13] = 41;
        questHeights[14] = 30;
        questHeights[15] = 14;
        questHeights[16] = 4;
        questHeights[17] = 1;
        this.questBarHeights = questHeights;

        // Opens and closes through 1, 4 and 14 like the quest profile but holds at 15 for steps 4
        // to 14, a thinner band than the quest banner's 41.
        short[] achievementHeights = new short[18];
        achievementHeights[1] = 1;
        achievementHeights[2] = 4;
        achievementHeights[3] = 14;
        achievementHeights[4] = 15;
        achievementHeights[5] = 15;
        achievementHeights[6] = 15;
        achievementHeights[7] = 15;
        achievementHeights[8] = 15;
        achievementHeights[9] = 15;
        achievementHeights[10] = 15;
        achievementHeights[11] = 15;
        achievementHeights[12] = 15;
        achievementHeights[13] = 15;
        achievementHeights[14] = 15;
        achievementHeights[15] = 14;
        achievementHeights[16] = 4;
        achievementHeights[17] = 1;
        this.achievementBarHeights = achievementHeights;
        // questBanner is created here, unlike the other collaborator fields, which are left for
        // outside code to assign.
        questBanner = new QuestBanner();

        // The canvas is read from the static singleton when the object is built, so
        // GameCanvas.instance must already be set; drawAchievementBanner and the scroll and list
        // input methods read through this field.
        this.canvas = GameCanvas.instance;
    }

    /**
     * Advances the achievement banner by one step per call while it is enabled. At step 9 it
     * waits: priority climbs on each call and the method returns early until priority reaches 20,
     * so step 9 stays on screen for 20 calls before kind moves on to 10. After step 17 the banner
     * resets and turns itself off.
     */
    public final boolean tickAchievementBanner() {
        if (this.achievementBanner.enabled) {
            if (this.achievementBanner.kind == 9) {
                this.achievementBanner.priority++;
                if (this.achievementBanner.priority < 20) {
                    return false;
                }
            }

            this.achievementBanner.kind++;
            // Once kind reaches the table length the state is cleared; resetting priority here is
            // what re-arms the step-9 wait, since unlockAchievement resets only kind.
            if (this.achievementBanner.kind >= this.achievementTextOffsets.length) {
                this.achievementBanner.kind = 0;
                this.achievementBanner.priority = 0;
                this.achievementBanner.enabled = false;
            }
        }
        return false;
    }

    /**
     * Draws the banner for achievementBanner.value at its current step: a translucent band
     * starting at y 75 whose height follows achievementBarHeights, framing lines during the
     * 15-pixel plateau, and the sliding title once the step has a nonzero text offset.
     */
    public final void drawAchievementBanner() {
        if (this.achievementBanner.enabled) {
            // The string is rebuilt every frame from the dictionary entry indexed by the
            // achievement id: the title in square brackets followed by a fixed suffix.
            String banner = new StringBuffer("[").append(this.data.dictionary[this.achievementBanner.value].title).append("]\u5b8c\u6210").toString();
            // Framing appears only on the plateau steps 4 to 14: lines at y 70 and 75 + 15 + 4 =
            // 94, and blended strips three rows high at 72 and at 90, just outside the band that
            // covers rows 75 to 89.
            if (this.achievementBarHeights[this.achievementBanner.kind] == 15) {
                this.painter.setColorParams(0, 0, 16);
                this.painter.drawHorizontalLine(0, 70, this.canvas.screenWidth);
                this.painter.drawHorizontalLine(0, 75 + this.achievementBarHeights[this.achievementBanner.kind] + 4, this.canvas.screenWidth);
                this.painter.fillRectBlended(0, 72, this.canvas.screenWidth, 3);
                this.painter.fillRectBlended(0, 75 + this.achievementBarHeights[this.achievementBanner.kind], this.canvas.screenWidth, 3);
            }
            this.painter.setColorParams(0, 16, 16);
            this.painter.fillRectBlended(0, 75, this.canvas.screenWidth, this.achievementBarHeights[this.achievementBanner.kind]);
            // Text x uses the same formula as the quest banner, screenWidth / 2 - offset + 45, but
            // is drawn at y 76 with a max width 30 pixels narrower than the screen.
            if (this.achievementTextOffsets[this.achievementBanner.kind] != 0) {
                this.text.setColor(GraphicsPainter.packRgb(255, 182, 0));
                this.text.setMaxWidth(this.canvas.screenWidth - 30);
                this.text.drawString(this.canvas.screenWidth / 2 - this.achievementTextOffsets[this.achievementBanner.kind] + 45, 76, banner, 1, 0);
            }
        }
    }

    /**
     * Checks whether achievement achievementId (0 to 113) has just been earned, using arg as
     * whatever each case needs: a count, a total or an item id. Already unlocked ids return at
     * once, so rewards are paid only on the call that flips the flag. The switch either reaches
     * the shared unlock after the labelled block or skips it, and a few cases set the flag
     * themselves. The reward block runs off the flag, not off how it was set.
     */
    public final void unlockAchievement(int achievementId, int arg) {
        if (achievementId >= 0 && achievementId < 114) {
            if (!this.rules.gameState.unlocked[achievementId]) {
                // "break" leaves the switch and unlocks, "break check" skips the unlock
                check: {
                    // Each case decides with the facts it needs; cases that leave the switch with
                    // a plain break share the single unlock assignment that follows it.
                    switch (achievementId) {
                        // These ids unlock on any call: reporting the event is the whole
                        // condition, and arg is not read.
                        case 0:
                        case 9:
                        case 13:
                        case 17:
                        case 21:
                        case 25:
                        case 29:
                        case 33:
                        case 37:
                        case 41:
                        case 45:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                        case 75:
                        case 82:
                        case 83:
                        case 92:
                        case 93:
                        case 94:
                        case 105:
                        case 107:
                            break;
                        // Ids 1 to 8 form a ladder on the same count, with thresholds 10, 20, 30,
                        // 50, 100, 200, 300 and 500. An arg of 60 unlocks id 4 but does nothing
                        // for id 5, so each rung unlocks only when it is reported with a running
                        // total that has reached it.
                        case 1:
                            if (arg >= 10) {
                                break;
                            }
                            break check;
                        case 2:
                            if (arg >= 20) {
                                break;
                            }
                            break check;
                        case 3:
                            if (arg >= 30) {
                                break;
                            }
                            break check;
                        case 4:
                            if (arg >= 50) {
                                break;
                            }
                            break check;
                        case 5:
                            if (arg >= 100) {
                                break;
                            }
                            break check;
                        case 6:
                            if (arg >= 200) {
                                break;
                            }
                            break check;
                        case 7:
                            if (arg >= 300) {
                                break;
                            }
                            break check;
                        case 8:
                            if (arg >= 500) {
                                break;
                            }
                            break check;
                        // Ids 9 to 48 form ten blocks of four: the first id of each block (9, 13,
                        // up to 45) unlocks on any call, and the next three need arg of at least
                        // 10, 50 and 99. For example, arg 50 unlocks id 15, while arg 49 does not.
                        case 10:
                        case 14:
                        case 18:
                        case 22:
                        case 26:
                        case 30:
                        case 34:
                        case 38:
                        case 42:
                        case 46:
                            if (arg >= 10) {
                                break;
                            }
                            break check;
                        case 11:
                        case 15:
                        case 19:
                        case 23:
                        case 27:
                        case 31:
                        case 35:
                        case 39:
                        case 43:
                        case 47:
                            if (arg >= 50) {
                                break;
                            }
                            break check;
                        case 12:
                        case 16:
                        case 20:
                        case 24:
                        case 28:
                        case 32:
                        case 36:
                        case 40:
                        case 44:
                        case 48:
                            if (arg >= 99) {
                                break;
                            }
                            break check;
                        // Requires the current weapon class 0. Owning skill 22 means every other
                        // skill in the group must be owned except 0 and 23; failing that, owning
                        // skill 23 means every skill must be owned except 20 and 22. With neither
                        // skill, or with any other class, the achievement stays locked.
                        case 49:
                            if (this.rules.gameState.weaponClass == 0) {
                                int groupSize = this.data.getSkillGroupSize(0);
                                boolean complete = true;
                                if (this.rules.hasSkill(0, 22)) {
                                    // The first missing skill outside the exempt ids stops the
                                    // scan; only a full pass leaves complete true and breaks out
                                    // to the shared unlock.
                                    for (short skill = 0; skill < groupSize; skill++) {
                                        if (!this.rules.hasSkill(0, skill) && skill != 0 && skill != 23) {
                                            complete = false;
                                            break;
                                        }
                                    }
                                    if (complete) {
                                        break;
                                    }
                                } else if (this.rules.hasSkill(0, 23)) {
                                    for (short skill = 0; skill < groupSize; skill++) {
                                        if (!this.rules.hasSkill(0, skill) && skill != 20 && skill != 22) {
                                            complete = false;
                                            break;
                                        }
                                    }
                                    if (complete) {
                                        break;
                                    }
                                }
                            }
                            break check;
                        // Requires weapon class 5 and ownership of every skill in group 5; a group
                        // size of 0 skips the loop and so counts as complete.
                        case 50:
                            if (this.rules.gameState.weaponClass == 5) {
                                int groupSize = this.data.getSkillGroupSize(5);
                                boolean complete = true;
                                for (short skill = 0; skill < groupSize; skill++) {
                                    if (!this.rules.hasSkill(5, skill)) {
                                        complete = false;
                                        break;
                                    }
                                }
                                if (complete) {
                                    break;
                                }
                            }
                            break check;
                        // Unlocks only when arg is exactly 2; larger values do not count.
                        case 51:
                            if (arg == 2) {
                                break;
                            }
                            break check;
                        // Unlocks for an item-range id of item type 3 that lies outside all nine
                        // series: it must not be 1320 or 1511, nor a part, extra or final of any
                        // series. The checks run series by series and fall to the skip as soon as
                        // one test matches. For example 1228 passes every test and unlocks, while
                        // 1227, the first series' final, does not.
                        case 62:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && arg != 1320 && arg != 1511
                                    && !isSeries1Part(arg)) {
                                // Each series also has extra offsets besides its parts and final;
                                // for series 1 they are 223 to 226, between the parts 217 to 222
                                // and the final 227.
                                boolean series1Extra;
                                switch (arg - 1000) {
                                    case 223:
                                    case 224:
                                    case 225:
                                    case 226:
                                        series1Extra = true;
                                        break;
                                    default:
                                        series1Extra = false;
                                        break;
                                }
                                if (!series1Extra && !isSeries1Final(arg) && !isSeries2Part(arg)) {
                                    // Series 2 extras are offsets 243 to 246, between its parts
                                    // 237 to 242 and its final 247.
                                    boolean series2Extra;
                                    switch (arg - 1000) {
                                        case 243:
                                        case 244:
                                        case 245:
                                        case 246:
                                            series2Extra = true;
                                            break;
                                        default:
                                            series2Extra = false;
                                            break;
                                    }
                                    if (!series2Extra && !isSeries2Final(arg) && !isSeries3Part(arg)) {
                                        // Series 3 extras are offsets 255 and 256, between its
                                        // parts 252 to 254 and its final 257.
                                        boolean series3Extra;
                                        switch (arg - 1000) {
                                            case 255:
                                            case 256:
                                                series3Extra = true;
                                                break;
                                            default:
                                                series3Extra = false;
                                                break;
                                        }
                                        if (!series3Extra && !isSeries3Final(arg) && !isSeries4Part(arg)) {
                                            // Series 4 extras are offsets 265 and 266, between its
                                            // parts 262 to 264 and its final 267.
                                            boolean series4Extra;
                                            switch (arg - 1000) {
                                                case 265:
                                                case 266:
                                                    series4Extra = true;
                                                    break;
                                                default:
                                                    series4Extra = false;
                                                    break;
                                            }
                                            if (!series4Extra && !isSeries4Final(arg) && !isSeries5Part(arg)) {
                                                // Series 5 extras are offsets 279 to 281, between
                                                // its parts 274 to 278 and its final 282.
                                                boolean series5Extra;
                                                switch (arg - 1000) {
                                                    case 279:
                                                    case 280:
                                                    case 281:
                                                        series5Extra = true;
                                                        break;
                                                    default:
                                                        series5Extra = false;
                                                        break;
                                                }
                                                if (!series5Extra && !isSeries5Final(arg) && !isSeries6Part(arg)) {
                                                    // Series 6 extras are offsets 290 and 291, between
                                                    // its parts 287 to 289 and its final 292.
                                                    boolean series6Extra;
                                                    switch (arg - 1000) {
                                                        case 290:
                                                        case 291:
                                                            series6Extra = true;
                                                            break;
                                                        default:
                                                            series6Extra = false;
                                                            break;
                                                    }
                                                    if (!series6Extra && !isSeries6Final(arg) && !isSeries7Part(arg)) {
                                                        // Series 7 extras are offsets 300 and 301, between
                                                        // its parts 297 to 299 and its final 302.
                                                        boolean series7Extra;
                                                        switch (arg - 1000) {
                                                            case 300:
                                                            case 301:
                                                                series7Extra = true;
                                                                break;
                                                            default:
                                                                series7Extra = false;
                                                                break;
                                                        }
                                                        if (!series7Extra && !isSeries7Final(arg) && !isSeries8Part(arg)) {
                                                            // Series 8 has one extra, offset 309, between its
                                                            // parts 307 and 308 and its final 310.
                                                            boolean series8Extra;
                                                            switch (arg - 1000) {
                                                                case 309:
                                                                    series8Extra = true;
                                                                    break;
                                                                default:
                                                                    series8Extra = false;
                                                                    break;
                                                            }
                                                            if (!series8Extra && !isSeries8Final(arg) && !isSeries9Part(arg)) {
                                                                // Series 9 extras are offsets 316 and 317, between
                                                                // its parts 314 and 315 and its final 318; passing
                                                                // this last test is the only way to reach the
                                                                // unlock.
                                                                boolean series9Extra;
                                                                switch (arg - 1000) {
                                                                    case 316:
                                                                    case 317:
                                                                        series9Extra = true;
                                                                        break;
                                                                    default:
                                                                        series9Extra = false;
                                                                        break;
                                                                }
                                                                if (!series9Extra && !isSeries9Final(arg)) {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break check;
                        // Any part of any series, of item type 3, unlocks by setting the flag
                        // directly; the skip that follows still leads to the reward block, which
                        // only looks at the flag.
                        case 63:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3
                                    && (isSeries1Part(arg) || isSeries2Part(arg) || isSeries3Part(arg) || isSeries4Part(arg)
                                    || isSeries5Part(arg) || isSeries6Part(arg) || isSeries7Part(arg) || isSeries8Part(arg)
                                    || isSeries9Part(arg))) {
                                this.rules.gameState.unlocked[achievementId] = true;
                            }
                            break check;
                        // Ids 65 to 73 each watch one series final: 66 to 73 take series 1 to 8
                        // (1227, 1247, 1257, 1267, 1282, 1292, 1302, 1310) and 65 takes series 9
                        // (1318).
                        case 65:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries9Final(arg)) {
                                break;
                            }
                            break check;
                        case 66:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries1Final(arg)) {
                                break;
                            }
                            break check;
                        case 67:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries2Final(arg)) {
                                break;
                            }
                            break check;
                        case 68:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries3Final(arg)) {
                                break;
                            }
                            break check;
                        case 69:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries4Final(arg)) {
                                break;
                            }
                            break check;
                        case 70:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries5Final(arg)) {
                                break;
                            }
                            break check;
                        case 71:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries6Final(arg)) {
                                break;
                            }
                            break check;
                        case 72:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries7Final(arg)) {
                                break;
                            }
                            break check;
                        case 73:
                            if (isItemId(arg) && this.data.getItemType(arg - 1000) == 3 && isSeries8Final(arg)) {
                                break;
                            }
                            break check;
                        // Needs both that the event concerns item 1319 and that at least 100 of it
                        // are held, as counted by countItemById.
                        case 74:
                            if (arg == 1319 && this.rules.countItemById(1319) >= 100) {
                                break;
                            }
                            break check;
                        // Unlocks once arg reaches 180000000, which is still well inside int
                        // range.
                        case 77:
                            if (arg >= 180000000) {
                                break;
                            }
                            break check;
                        // Ignores arg and checks the held count of item 1160 instead, so any call
                        // made while 100 or more are held unlocks it.
                        case 78:
                            if (this.rules.countItemById(1160) >= 100) {
                                break;
                            }
                            break check;
                        // Ids 80 and 88 share one condition, so a call with 1365 unlocks whichever
                        // of the two is asked about; each still needs its own call.
                        case 80:
                        case 88:
                            if (arg == 1365) {
                                break;
                            }
                            break check;
                        // All nine mastery levels must be at least 99. The result is written
                        // straight into the flag, so a false leaves it locked, and the skip avoids
                        // the shared unlock.
                        case 81: {
                            boolean allMaxed = true;
                            for (int skill = 0; skill < 9; skill++) {
                                if (this.rules.gameState.masteries[skill].level < 99) {
                                    allMaxed = false;
                                    break;
                                }
                            }
                            this.rules.gameState.unlocked[achievementId] = allMaxed;
                            break check;
                        }
                        // Held-count checks ignore arg: id 84 needs 5 of item 1114, id 85 needs 30
                        // of item 1387 and id 87 needs 30 of item 1191.
                        case 84:
                            if (this.rules.countItemById(1114) >= 5) {
                                break;
                            }
                            break check;
                        case 85:
                            if (this.rules.countItemById(1387) >= 30) {
                                break;
                            }
                            break check;
                        // Unlocks on any call through a direct set, reaching the rewards just as a
                        // plain break would.
                        case 86:
                            this.rules.gameState.unlocked[achievementId] = true;
                            break check;
                        case 87:
                            if (this.rules.countItemById(1191) >= 30) {
                                break;
                            }
                            break check;
                        // Ids 89, 90 and 91 need item ids 1203, 1204 and 1205; 90 and 91 set the
                        // flag themselves before skipping.
                        case 89:
                            if (arg == 1203) {
                                break;
                            }
                            break check;
                        case 90:
                            if (arg == 1204) {
                                this.rules.gameState.unlocked[achievementId] = true;
                            }
                            break check;
                        case 91:
                            if (arg == 1205) {
                                this.rules.gameState.unlocked[achievementId] = true;
                            }
                            break check;
                        // Ids 95 to 104 each unlock only when arg equals their single item id; id
                        // 101 waits for 2135, outside the 1000s range the others use.
                        case 95:
                            if (arg == 1356) {
                                break;
                            }
                            break check;
                        case 96:
                            if (arg == 1357) {
                                break;
                            }
                            break check;
                        case 97:
                            if (arg == 1358) {
                                break;
                            }
                            break check;
                        case 98:
                            if (arg == 1359) {
                                break;
                            }
                            break check;
                        case 99:
                            if (arg == 1351) {
                                break;
                            }
                            break check;
                        case 100:
                            if (arg == 1355) {
                                break;
                            }
                            break check;
                        case 101:
                            if (arg == 2135) {
                                break;
                            }
                            break check;
                        case 102:
                            if (arg == 1354) {
                                break;
                            }
                            break check;
                        case 103:
                            if (arg == 1353) {
                                break;
                            }
                            break check;
                        case 104:
                            if (arg == 1352) {
                                break;
                            }
                            break check;
                        // Triggered by any of ids 1339 to 1348, it then scans all four bags and
                        // marks found[id - 1339] for each held id in that range. It unlocks only
                        // when all ten are present, so picking up 1345 while the other nine are
                        // already bagged completes it.
                        case 108:
                            if (arg >= 1339 && arg <= 1348) {
                                boolean complete = true;
                                boolean[] found = new boolean[10];
                                for (int group = 0; group < 4; group++) {
                                    for (int slot = 0; slot < this.rules.gameState.bags[group].size; slot++) {
                                        if (this.rules.gameState.bags[group].items[slot].id >= 1339
                                                && this.rules.gameState.bags[group].items[slot].id <= 1348) {
                                            found[this.rules.gameState.bags[group].items[slot].id - 1339] = true;
                                        }
                                    }
                                }
                                for (int k = 0; k < 10; k++) {
                                    if (!found[k]) {
                                        complete = false;
                                        break;
                                    }
                                }
                                if (complete) {
                                    break;
                                }
                            }
                            break check;
                        // Unlocks on any call through a direct set.
                        case 109:
                            this.rules.gameState.unlocked[achievementId] = true;
                            break check;
                        // Ids with no case (57, 64, 76, 79, 106 and 110 to 113) are never unlocked
                        // by this method.
                        default:
                            break check;
                    }
                    // Reached only by a plain break out of the switch; any break check jumps past
                    // it.
                    this.rules.gameState.unlocked[achievementId] = true;
                }

                // Rewards come from five dictionary columns for this id, each skipped when it is
                // 0: weight adds skill points, count is an item id to grant, rate is experience,
                // group unlocks a map area and flag adds gems. Every paid reward also pushes a
                // stage event carrying its amount.
                if (this.rules.gameState.unlocked[achievementId]) {
                    if (this.data.getDictionaryWeight(achievementId) != 0) {
                        this.rules.gameState.skillPoints += this.data.getDictionaryWeight(achievementId);
                        this.stageScene.pushEvent(6, this.data.getDictionaryWeight(achievementId));
                    }

                    if (this.data.getDictionaryCount(achievementId) != 0) {
                        // A non-null result from addItem is taken as the item having been stored.
                        // Otherwise the item is dropped into the world to the right of the player,
                        // boxWidth + 50 across and 15 above the bottom of its box, and event 5 is
                        // pushed instead of event 2.
                        if (this.rules.addItem(this.data.getDictionaryCount(achievementId), 1) != null) {
                            this.stageScene.pushEvent(2, this.data.getDictionaryCount(achievementId));
                        } else {
                            this.spawnDrop(this.rules.level.player.x + this.rules.level.player.boxWidth + 50, this.rules.level.player.y + this.rules.level.player.boxHeight - 15, this.data.getDictionaryCount(achievementId));
                            this.stageScene.pushEvent(5, 0);
                        }
                    }

                    if (this.data.getDictionaryRate(achievementId) != 0) {
                        // When gainExp returns true, effect 13 is set on the player before the
                        // experience event is pushed.
                        if (this.rules.gainExp(this.data.getDictionaryRate(achievementId))) {
                            this.rules.setEffect(this.rules.level.player, 13, 0, 0);
                        }

                        this.stageScene.pushEvent(7, this.data.getDictionaryRate(achievementId));
                    }

                    if (this.data.getDictionaryGroup(achievementId) != 0) {
                        // The group code packs area * 100 + cell * 10, the same key assignQuests
                        // builds; 352 gives area 3 and cell 5, and the units digit is dropped.
                        int groupCode = this.data.getDictionaryGroup(achievementId);
                        int area = groupCode / 100;
                        int cell = groupCode % 100 / 10;
                        this.rules.unlockArea(area, cell);
                        this.worldMap.appendLocation(area, cell);
                    }

                    if (this.data.getDictionaryFlag(achievementId) != 0) {
                        this.rules.profile.gems += this.data.getDictionaryFlag(achievementId);
                        this.stageScene.pushEvent(19, this.data.getDictionaryFlag(achievementId));
                    }

                    // The banner restarts at step 0 with this id, replacing any banner still on
                    // screen. priority is not reset here, so if an earlier banner had already
                    // passed its step-9 wait, the new one skips the wait.
                    this.achievementBanner.enabled = true;
                    this.achievementBanner.kind = 0;
                    this.achievementBanner.value = achievementId;
                }
            }
        }
    }

    /**
     * Starts status slot on unit for duration frames with the given value; the slot index also
     * selects the category 0 effect. For the player the status can be refused: slot 2 is resisted
     * with the chance held in summon status 3 while behavior slot 3 is active, slot 0 likewise
     * with summon status 2 and behavior slot 2, and cheatEnabled blocks all of them. An existing
     * status in the slot is overwritten, not stacked.
     */
    public final void applyStatus(Actor unit, int slot, int duration, int value) {
        if (unit == this.rules.level.player) {
            if (slot == 2 && this.behavior.isSlotActive(3) && this.random.chance(this.rules.gameState.summon.statuses[3].value)) {
                return;
            }
            if (slot == 0 && this.behavior.isSlotActive(2) && this.random.chance(this.rules.gameState.summon.statuses[2].value)) {
                return;
            }
            if (this.rules.gameState.cheatEnabled) {
                return;
            }
        }
        unit.statuses[slot].active = true;
        unit.statuses[slot].kind = (byte) slot;
        // Duration and value are narrowed to short, so they must stay within -32768 to 32767.
        unit.statuses[slot].duration = (short) duration;
        unit.statuses[slot].value = (short) value;
        // The animation restarts before startStatusEffect picks its first action, so a reapplied
        // status plays from the beginning.
        SpriteRenderer.reset(unit.statuses[slot].anim);
        // startStatusEffect can still cancel at this point: for slot 0 it switches the status off
        // at once when unit.tick is 2.
        startStatusEffect(0, slot, unit, unit.statuses[slot]);
    }

    /**
     * Stops the first five statuses at once, without the exit animation endStatus queues for slot
     * 0. Unlike endStatus it also clears active, so updateStatusEffect will not see them again.
     */
    public static void clearStatuses(Actor unit) {
        for (int slot = 0; slot < 5; slot++) {
            if (unit.statuses[slot].active) {
                unit.statuses[slot].duration = 0;
                unit.statuses[slot].tick = 0;
                unit.statuses[slot].finished = true;
                unit.statuses[slot].active = false;
            }
        }
    }

    public static boolean hasStatus(Actor unit, int slot) {
        return unit.statuses[slot].active;
    }

    /**
     * Ends a status through its normal update path instead of switching it off: duration and tick
     * drop to 0 and finished is set, leaving active for updateStatusEffect to clear. For a slot 0
     * status still running, exit action 2 is queued so it plays out before the status deactivates.
     * Other slots count their duration to -1 and stop on their next update.
     */
    public final void endStatus(Actor unit, int slot) {
        if (slot == 0 && !unit.statuses[slot].finished) {
            SpriteRenderer.queueFrame(this.statusSprites, unit.statuses[slot].anim, 2);
        }
        unit.statuses[slot].duration = 0;
        unit.statuses[slot].tick = 0;
        unit.statuses[slot].finished = true;
    }

    /**
     * Applies one periodic damage hit from a status: a kind 6 hit (no push) with the status value
     * as damage and no attacker, sent with mode 0. When tryHit accepts it, an effect animation
     * chosen by nextInt(9, 10) spawns at a random point in the unit's box. Because mode 0 ends
     * statuses 3 and 0 on the target, each damage tick also breaks those.
     */
    private boolean applyStatusHit(Actor unit, StatusEffect status) {
        HitInfo attack = new HitInfo();
        initStyle(attack, 6, status.value, unit.facesRight, 0);
        if (tryHit(null, unit, 0, attack)) {
            spawnEffect(this.random.nextInt(9, 10), unit.x + this.random.nextInt(0, unit.boxWidth), unit.y + this.random.nextInt(0, unit.boxHeight));
            return true;
        }
        return false;
    }

    /**
     * Sets up the first animation of a newly started status. Category 0 draws from statusSprites;
     * category 1 uses level sprite sheet 14; category 2 uses the sheet for the unit's own type
     * from behavior.logic. Several effects also set unit timers or actions, and a few can
     * deactivate the status immediately.
     */
    public final void startStatusEffect(int category, int effect, Actor unit, StatusEffect status) {
        switch (category) {
            case 0:
                switch (effect) {
                    case 0:
                        status.finished = false;
                        // A unit whose tick is 2 cannot take this effect; the status is switched
                        // off before any animation or action change.
                        if (unit.tick == 2) {
                            status.active = false;
                            return;
                        }
                        // hitStates maps a unit's state to the action entered when this effect
                        // starts; a negative entry leaves the action unchanged.
                        if (this.actions.hitStates[unit.state] >= 0) {
                            this.actions.setAction(unit.state, unit.stateSlot, this.actions.hitStates[unit.state]);
                        }
                        SpriteRenderer.setFrame(this.statusSprites, status.anim, 0);
                        return;
                    case 1:
                        SpriteRenderer.setFrame(this.statusSprites, status.anim, 5);
                        return;
                    case 2:
                        // Effects 2 and 4 set unit.timer to 10 and 20, the same numbers
                        // updateStatusEffect reloads into status.tick between their hits.
                        unit.timer = 10;
                        // The value becomes the damage of each periodic hit, so it is raised to at
                        // least 1.
                        if (status.value <= 0) {
                            status.value = 1;
                        }
                        SpriteRenderer.setFrame(this.statusSprites, status.anim, 3);
                        return;
                    case 3:
                        SpriteRenderer.setFrame(this.statusSprites, status.anim, 4);
                        // Effect 3 zeroes the unit's angle and forces action 3 alongside its
                        // animation.
                        unit.angle = 0;
                        this.actions.setAction(unit.state, unit.stateSlot, 3);
                        return;
                    case 4:
                        unit.timer = 20;
                        SpriteRenderer.setFrame(this.statusSprites, status.anim, 3);
                        return;
                    default:
                        return;
                }
            case 1:
                switch (effect) {
                    case 0:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 6);
                        return;
                    case 1:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 2);
                        return;
                    case 2:
                        // This effect counts duration upward as a drain timer in
                        // updateStatusEffect, so it starts from 0 whatever the caller passed, and
                        // it does not start at all when mana is already 0 or below.
                        status.duration = 0;
                        if (this.rules.gameState.mana <= 0) {
                            status.active = false;
                            return;
                        }
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 12);
                        return;
                    case 3:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 12);
                        return;
                    case 4:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 0);
                        return;
                    case 5:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 1);
                        return;
                    case 6:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 4);
                        return;
                    case 7:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 8);
                        return;
                    case 8:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 10);
                        return;
                    case 9:
                    case 10:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 12);
                        return;
                    case 11:
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 14);
                        return;
                    // Effect 13 resets the animation before choosing action 15, so it replays from
                    // its first frame even when restarted mid-play; updateStatusEffect reads its
                    // frame numbers.
                    case 13:
                        SpriteRenderer.reset(status.anim);
                        SpriteRenderer.setFrame(this.rules.level.sprites[14], status.anim, 15);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (effect) {
                    // Regeneration effects seed tick from duration, which becomes the period
                    // between pulses, and clear finished so drawStatusEffect shows the pulse.
                    case 0:
                        status.tick = status.duration;
                        status.finished = false;
                        SpriteRenderer.setFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, 22);
                        return;
                    case 1:
                        status.tick = status.duration;
                        status.finished = false;
                        SpriteRenderer.setFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, 23);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Draws a status at the unit's screen position, converting world coordinates with
     * MapRenderer.toScreenX/Y and anchoring on the horizontal centre of its box. Each category
     * converts through the map of the collaborator that owns its sheet. Most effects mirror when
     * the unit faces left; category 0 effect 1 and category 1 effect 13 never mirror.
     */
    public final void drawStatusEffect(int category, int effect, Actor unit, StatusEffect status) {
        switch (category) {
            case 0:
                switch (effect) {
                    // Effect 0 sits at the unit's feet; effects 1, 2 and 4 sit 30 pixels above its
                    // top and effect 3 sits 20 above.
                    case 0:
                        this.sprites.drawFrame(this.statusSprites, status.anim,
                                MapRenderer.toScreenX(this.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.map.tileMap, unit.y) + unit.boxHeight, !unit.facesRight);
                        return;
                    case 1:
                        this.sprites.drawFrame(this.statusSprites, status.anim,
                                MapRenderer.toScreenX(this.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.map.tileMap, unit.y) - 30, false);
                        return;
                    case 2:
                        this.sprites.drawFrame(this.statusSprites, status.anim,
                                MapRenderer.toScreenX(this.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.map.tileMap, unit.y) - 30, !unit.facesRight);
                        return;
                    case 3:
                        this.sprites.drawFrame(this.statusSprites, status.anim,
                                MapRenderer.toScreenX(this.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.map.tileMap, unit.y) - 20, !unit.facesRight);
                        return;
                    case 4:
                        this.sprites.drawFrame(this.statusSprites, status.anim,
                                MapRenderer.toScreenX(this.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.map.tileMap, unit.y) - 30, !unit.facesRight);
                        return;
                    default:
                        return;
                }
            case 1:
                switch (effect) {
                    // Category 1 effects 0 to 11 and 13 are all drawn at the feet; effect 12 has
                    // no drawing, matching its animation-free update.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        this.rules.sprites.drawFrame(this.rules.level.sprites[14], status.anim,
                                MapRenderer.toScreenX(this.rules.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.rules.map.tileMap, unit.y) + unit.boxHeight, !unit.facesRight);
                        return;
                    case 13:
                        this.rules.sprites.drawFrame(this.rules.level.sprites[14], status.anim,
                                MapRenderer.toScreenX(this.rules.map.tileMap, unit.x) + unit.boxWidth / 2,
                                MapRenderer.toScreenY(this.rules.map.tileMap, unit.y) + unit.boxHeight, false);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (effect) {
                    case 0:
                        // Regeneration pulses are drawn only while their animation runs, offset to
                        // one side: effect 0 at +5 across and 15 above, effect 1 at -5 across and
                        // 10 above.
                        if (!status.finished) {
                            this.behavior.sprites.drawFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim,
                                    MapRenderer.toScreenX(this.behavior.map.tileMap, unit.x) + unit.boxWidth / 2 + 5,
                                    MapRenderer.toScreenY(this.behavior.map.tileMap, unit.y) - 15, !unit.facesRight);
                        }
                        return;
                    case 1:
                        if (!status.finished) {
                            this.behavior.sprites.drawFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim,
                                    MapRenderer.toScreenX(this.behavior.map.tileMap, unit.x) + unit.boxWidth / 2 - 5,
                                    MapRenderer.toScreenY(this.behavior.map.tileMap, unit.y) - 10, !unit.facesRight);
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Runs one frame of a status. Timed effects decrement duration and switch off once it goes
     * below 0, so a duration of 3 lasts four updates (2, 1, 0, -1). Some effects end instead when
     * a non-looping animation finishes, and two-phase ones play an intro action once before
     * queuing a looping one.
     */
    public final void updateStatusEffect(int category, int effect, Actor unit, StatusEffect status) {
        switch (category) {
            case 0:
                switch (effect) {
                    case 0:
                        // Effect 0 has two phases. While running it loops its animation, moves
                        // from action 0 to action 1 when the first pass ends, and counts duration;
                        // when duration drops below 0 it queues exit action 2 and marks finished.
                        // In the finished phase the animation plays without looping and the status
                        // turns off when it completes.
                        if (status.finished) {
                            if (this.sprites.advance(this.statusSprites, status.anim, false)) {
                                status.active = false;
                            }
                        } else if (this.sprites.advance(this.statusSprites, status.anim, true) && status.anim.action == 0) {
                            SpriteRenderer.queueFrame(this.statusSprites, status.anim, 1);
                        }
                        // Grounded units have their horizontal speed held at 0 on every update, in
                        // either phase.
                        if (unit.onGround) {
                            EntityManager.setVelocityX(unit, 0);
                        }
                        if (!status.finished) {
                            status.duration--;
                            if (status.duration < 0) {
                                status.finished = true;
                                SpriteRenderer.queueFrame(this.statusSprites, status.anim, 2);
                            }
                        }
                        return;
                    case 1:
                        status.duration--;
                        this.sprites.advance(this.statusSprites, status.anim, true);
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Damage over time: when tick goes below 0 it is reset to 10 and one hit is
                    // applied, so hits come every 11 updates while duration runs. applyStatus does
                    // not set tick, so the first hit comes when the leftover tick runs out;
                    // endStatus and clearStatuses leave it at 0, giving a hit on the first update.
                    case 2: {
                        this.sprites.advance(this.statusSprites, status.anim, true);
                        status.tick--;
                        if (status.tick < 0) {
                            IntRect area = new IntRect();
                            RandomGenerator.setRect(area, unit.x, unit.y, unit.boxWidth, unit.boxHeight);
                            status.tick = 10;
                            applyStatusHit(unit, status);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    }
                    // Effect 3 pins grounded units like effect 0 but ends on its duration alone,
                    // with no exit animation.
                    case 3:
                        this.sprites.advance(this.statusSprites, status.anim, true);
                        if (unit.onGround) {
                            EntityManager.setVelocityX(unit, 0);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Same as effect 2 with a period of 21 updates, since tick is reset to 20.
                    case 4: {
                        this.sprites.advance(this.statusSprites, status.anim, true);
                        status.tick--;
                        if (status.tick < 0) {
                            IntRect area = new IntRect();
                            RandomGenerator.setRect(area, unit.x, unit.y, unit.boxWidth, unit.boxHeight);
                            status.tick = 20;
                            applyStatusHit(unit, status);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    }
                    default:
                        return;
                }
            case 1:
                switch (effect) {
                    case 0:
                        // Category 1 effect 0 loops action 6 and queues action 7 when a pass
                        // completes, while duration counts down to end it.
                        if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true) && status.anim.action == 6) {
                            SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 7);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Two-phase effects: while the intro action is current (2 here, then 4, 8, 10
                    // and 12 for effects 6 to 9) it plays once, and its end queues the next action
                    // (3, 5, 9, 11, 13), which then loops until duration runs out.
                    case 1:
                        if (status.anim.action == 2) {
                            if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                                SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 3);
                            }
                        } else {
                            this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Drains mana while it lasts: duration counts up from 0, every 16th update
                    // resets it and removes 10 mana, and the unit is held at alpha 16. Only
                    // running out of mana ends it, at which point alpha returns to 0.
                    case 2:
                        this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false);
                        unit.alpha = 16;
                        status.duration++;
                        if (status.duration > 15) {
                            status.duration = 0;
                            this.rules.addMp(-10);
                            if (this.rules.gameState.mana <= 0) {
                                unit.alpha = 0;
                                status.active = false;
                            }
                        }
                        return;
                    // Effect 3 holds alpha 16 for its duration and puts alpha back to 0 when it
                    // expires, without touching mana.
                    case 3:
                        this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false);
                        unit.alpha = 16;
                        status.duration--;
                        if (status.duration < 0) {
                            unit.alpha = 0;
                            status.active = false;
                        }
                        return;
                    case 4:
                        this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false);
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Effects 5, 11 and 13 are one-shot: they end when their animation finishes,
                    // and duration is not read.
                    case 5:
                        if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                            status.active = false;
                        }
                        return;
                    case 6:
                        if (status.anim.action == 4) {
                            if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                                SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 5);
                            }
                        } else {
                            this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    case 7:
                        if (status.anim.action == 8) {
                            if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                                SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 9);
                            }
                        } else {
                            this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    case 8:
                        if (status.anim.action == 10) {
                            if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                                SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 11);
                            }
                        } else {
                            this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    case 9:
                        if (status.anim.action == 12) {
                            if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                                SpriteRenderer.queueFrame(this.rules.level.sprites[14], status.anim, 13);
                            }
                        } else {
                            this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, true);
                        }
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    case 10:
                        this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false);
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    case 11:
                        if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                            status.active = false;
                        }
                        return;
                    // Effect 12 has no animation and no start setup; it is only a timer that
                    // switches off after its duration.
                    case 12:
                        status.duration--;
                        if (status.duration < 0) {
                            status.active = false;
                        }
                        return;
                    // Effect 13 drives the painter's colour parameters from its frames: white at
                    // frame 3 and black at frame 4. Nothing is reset when the animation ends, so
                    // the last colour set stays in place.
                    case 13:
                        if (this.rules.sprites.advance(this.rules.level.sprites[14], status.anim, false)) {
                            status.active = false;
                            return;
                        }
                        if (status.anim.frame == 3) {
                            this.rules.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                            return;
                        }
                        if (status.anim.frame == 4) {
                            this.rules.painter.setColorParams(0, 0, 16);
                        }
                        return;
                    case 14:
                        // blink while invulnerable
                        if (status.duration % 3 == 0) {
                            unit.alpha = 16;
                        } else if (status.duration % 3 == 1) {
                            unit.alpha = 8;
                        } else {
                            unit.alpha = 0;
                        }
                        // Worked: with duration 5 the alpha runs 0 (5 % 3 = 2), 8, 16, 0, 8, 16
                        // over successive updates until the count passes 0.
                        status.duration--;
                        if (status.duration < 0) {
                            // Expiry also clears unit.locked and restores alpha 0.
                            status.active = false;
                            unit.alpha = 0;
                            unit.locked = false;
                        }
                        return;
                    default:
                        return;
                }
            // Regeneration: when tick goes below 0 it is reloaded from duration, the value is
            // added to HP or MP, and the pulse animation restarts; the status never ends on its
            // own. Between pulses finished is set once the non-looping animation completes, which
            // hides it in drawStatusEffect.
            case 2:
                switch (effect) {
                    case 0:
                        if (!status.finished && this.behavior.sprites.advance(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, false)) {
                            status.finished = true;
                        }
                        status.tick--;
                        if (status.tick < 0) {
                            status.tick = status.duration;
                            // The HP pulse is skipped while the player's base state is 7; the
                            // timer still resets, so that pulse is lost rather than deferred.
                            if (this.behavior.rules.level.player.stateSlot.baseState != 7) {
                                this.behavior.rules.addHp(status.value);
                            }
                            status.finished = false;
                            SpriteRenderer.reset(status.anim);
                            SpriteRenderer.setFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, 22);
                        }
                        return;
                    case 1:
                        if (!status.finished && this.behavior.sprites.advance(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, false)) {
                            status.finished = true;
                        }
                        status.tick--;
                        if (status.tick < 0) {
                            status.tick = status.duration;
                            this.behavior.rules.addMp(status.value);
                            status.finished = false;
                            SpriteRenderer.reset(status.anim);
                            SpriteRenderer.queueFrame(this.behavior.logic.sheets.entries[unit.typeIndex], status.anim, 23);
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Places a world-space effect in the first free slot of the pool's 64, using the pool's shared
     * sheet; when all 64 are busy the request is dropped without notice. It leaves slot.sprites
     * alone and relies on releaseEffect having cleared it, since updateEffects and drawEffects use
     * the shared sheet only when it is null.
     */
    public final void spawnEffect(int anim, int x, int y) {
        for (int index = 0; index < 64; index++) {
            if (!this.effectPool.effects[index].active) {
                EffectSprite slot = this.effectPool.effects[index];
                slot.active = true;
                slot.screenSpace = false;
                slot.x = (short) x;
                slot.y = (short) y;
                SpriteRenderer.setFrame(this.effectPool.sprites, slot.anim, anim);
                return;
            }
        }
    }

    /**
     * Like spawnEffect but with its own sheet and facing; flip is stored inverted as facingRight,
     * and drawEffects inverts it back when drawing.
     */
    public final void spawnSpriteEffect(SpriteSheet sprites, int anim, int x, int y, boolean flip) {
        for (int index = 0; index < 64; index++) {
            if (!this.effectPool.effects[index].active) {
                EffectSprite slot = this.effectPool.effects[index];
                slot.active = true;
                slot.screenSpace = false;
                slot.x = (short) x;
                slot.y = (short) y;
                slot.facingRight = !flip;
                slot.sprites = sprites;
                SpriteRenderer.setFrame(slot.sprites, slot.anim, anim);
                return;
            }
        }
    }

    /**
     * Screen-space variant: drawEffects uses x and y as screen pixels without the map transform,
     * so the effect stays in place when the map scrolls.
     */
    public final void spawnScreenEffect(SpriteSheet sprites, int anim, int x, int y) {
        for (int index = 0; index < 64; index++) {
            if (!this.effectPool.effects[index].active) {
                EffectSprite slot = this.effectPool.effects[index];
                slot.active = true;
                slot.screenSpace = true;
                slot.x = (short) x;
                slot.y = (short) y;
                slot.facingRight = true;
                slot.sprites = sprites;
                SpriteRenderer.setFrame(slot.sprites, slot.anim, anim);
                return;
            }
        }
    }

    /**
     * Shows value 20 pixels above the given world point in the first free of 64 number slots and
     * drops it when all are busy; value is narrowed to short.
     */
    public final void spawnFloatingNumber(int value, int x, int y, boolean large, boolean positive) {
        for (int index = 0; index < 64; index++) {
            if (!this.effectPool.numbers[index].active) {
                FloatingNumber number = this.effectPool.numbers[index];
                number.active = true;
                number.x = (short) x;
                number.y = (short) (y - 20);
                number.value = (short) value;
                number.large = large;
                number.positive = positive;
                return;
            }
        }
    }

    /**
     * Advances every pooled effect and number once, then the combo counter. Effects release
     * themselves when advance returns true. Numbers age by one per update; large ones are released
     * once their age passes 8 and small ones once it passes 7, matching the rising draw offsets in
     * drawEffects.
     */
    public final void updateEffects() {
        for (int index = 0; index < 64; index++) {
            if (this.effectPool.effects[index].active) {
                EffectSprite slot = this.effectPool.effects[index];
                if (slot.sprites != null) {
                    if (this.sprites.advance(slot.sprites, slot.anim, true)) {
                        releaseEffect(index);
                    }
                } else if (this.sprites.advance(this.effectPool.sprites, slot.anim, true)) {
                    releaseEffect(index);
                }
            }
            if (this.effectPool.numbers[index].active) {
                FloatingNumber number = this.effectPool.numbers[index];
                if (number.large) {
                    if (number.age > 8) {
                        releaseFloatingNumber(index);
                    }
                } else if (number.age > 7) {
                    releaseFloatingNumber(index);
                }
                number.age++;
            }
        }
        // Combo timing: the first update after activation arms view by setting frames to 2000 and
        // stamping both times with GameCanvas.currentTime(). Later updates expire the combo once
        // more than 2000 time units have passed since endTime. stage climbs by one per update and
        // is clamped at 3 once the slide-in completes.
        if (this.effectPool.combo.active) {
            this.effectPool.combo.stage++;
            Timing comboTimer = this.effectPool.combo.view;
            boolean expired;
            if (comboTimer.frames != 2000) {
                comboTimer.frames = 2000;
                comboTimer.endTime = comboTimer.startTime = GameCanvas.currentTime();
                expired = false;
            } else {
                comboTimer.startTime = GameCanvas.currentTime();
                if (comboTimer.startTime - comboTimer.endTime > comboTimer.frames) {
                    Game.clearStats(comboTimer);
                    expired = true;
                } else {
                    expired = false;
                }
            }
            // On expiry the count is folded into best when it is higher and then cleared;
            // returning here skips the stage clamp.
            if (expired) {
                this.effectPool.combo.stage = 4;
                this.effectPool.combo.active = false;
                if (this.effectPool.combo.count > this.effectPool.combo.best) {
                    this.effectPool.combo.best = this.effectPool.combo.count;
                }
                this.effectPool.combo.count = 0;
                return;
            }
            if (this.effectPool.combo.stage > 3) {
                this.effectPool.combo.stage = 3;
            }
        }
    }

    /**
     * Clearing sprites returns the slot to the pool's shared sheet the next time spawnEffect takes
     * it.
     */
    private void releaseEffect(int index) {
        EffectSprite slot = this.effectPool.effects[index];
        slot.active = false;
        slot.sprites = null;
    }

    private void releaseFloatingNumber(int index) {
        FloatingNumber number = this.effectPool.numbers[index];
        number.active = false;
        number.value = 0;
        number.age = 0;
    }

    /**
     * Empties both pools and resets the combo without updating best, unlike an expired combo.
     */
    public final void clearAllEffects() {
        for (int index = 0; index < 64; index++) {
            releaseEffect(index);
            releaseFloatingNumber(index);
        }
        this.effectPool.combo.stage = 0;
        this.effectPool.combo.count = 0;
        this.effectPool.combo.active = false;
    }

    /**
     * Draws pooled effects, then floating numbers, then the combo counter. World-space effects go
     * through the map transform and screen-space ones do not. Numbers use digit strip 1265 when
     * positive and 1268 otherwise, centred above their point (anchor 7) and rising with age; large
     * numbers start as two scaled copies 20 pixels either side, then one scaled copy, then normal
     * size.
     */
    public final void drawEffects() {
        for (int index = 0; index < 64; index++) {
            if (this.effectPool.effects[index].active) {
                EffectSprite slot = this.effectPool.effects[index];
                int drawX;
                int drawY;
                if (slot.screenSpace) {
                    drawX = slot.x;
                    drawY = slot.y;
                } else {
                    drawX = MapRenderer.toScreenX(this.map.tileMap, slot.x);
                    drawY = MapRenderer.toScreenY(this.map.tileMap, slot.y);
                }
                if (slot.sprites != null) {
                    this.sprites.drawFrame(slot.sprites, slot.anim, drawX, drawY, !slot.facingRight);
                } else {
                    this.sprites.drawFrame(this.effectPool.sprites, slot.anim, drawX, drawY, !slot.facingRight);
                }
            }
            if (this.effectPool.numbers[index].active) {
                FloatingNumber number = this.effectPool.numbers[index];
                int drawX = MapRenderer.toScreenX(this.map.tileMap, number.x);
                int drawY = MapRenderer.toScreenY(this.map.tileMap, number.y);
                int imageId;
                if (number.positive) {
                    imageId = 1265;
                } else {
                    imageId = 1268;
                }
                this.painter.resetDrawState();
                if (number.large) {
                    // Large numbers rise by 0, 1, 2, 4, 8, 8, 8, 8 and 11 pixels at ages 0 to 8;
                    // any later age draws nothing.
                    switch (number.age) {
                        case 0:
                            this.painter.setColorParams(0, 16, 32);
                            drawScaledNumber(number.value, drawX - 20, drawY, 2, this.images.getEntry(imageId), null, 0, 7);
                            drawScaledNumber(number.value, drawX + 20, drawY, 2, this.images.getEntry(imageId), null, 0, 7);
                            break;
                        case 1:
                            drawScaledNumber(number.value, drawX, drawY - 1, 2, this.images.getEntry(imageId), null, 0, 7);
                            break;
                        case 2:
                            drawNumber(number.value, drawX, drawY - 2, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 3:
                            drawNumber(number.value, drawX, drawY - 4, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            drawNumber(number.value, drawX, drawY - 8, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 8:
                            drawNumber(number.value, drawX, drawY - 11, this.images.getEntry(imageId), 0, 7);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Small numbers rise by 0, 1, 1, 1, 3, 5 and 7 pixels at ages 0 to 6; age 7,
                    // their last before release, draws nothing.
                    switch (number.age) {
                        case 0:
                            drawNumber(number.value, drawX, drawY, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            drawNumber(number.value, drawX, drawY - 1, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 4:
                            drawNumber(number.value, drawX, drawY - 3, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 5:
                            drawNumber(number.value, drawX, drawY - 5, this.images.getEntry(imageId), 0, 7);
                            break;
                        case 6:
                            drawNumber(number.value, drawX, drawY - 7, this.images.getEntry(imageId), 0, 7);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The combo label (image 1266) and digit strip (image 1267) are measured every frame; the
        // strip holds ten digits, so a digit cell is a tenth of its width.
        IntRect comboBounds = new IntRect();
        IntRect digitBounds = new IntRect();
        Sprite comboImage = this.images.getEntry(1266);
        RandomGenerator.setRect(comboBounds, 0, 0, comboImage.width, comboImage.height);
        Sprite digitImage = this.images.getEntry(1267);
        RandomGenerator.setRect(digitBounds, 0, 0, digitImage.width, digitImage.height);
        int centerY = GameCanvas.screenHeight >> 1;
        int screenWidth = GameCanvas.screenWidth;
        this.painter.resetDrawState();
        if (this.effectPool.combo.active) {
            // Stages slide the counter in from the right edge at the vertical centre: the label's
            // left edge sits at screenWidth - 31, then - 67, then - 84, with the digits
            // right-aligned 3 or 4 pixels left of it. Stage 3 keeps the final position and draws
            // the digits with white colour parameters.
            switch (this.effectPool.combo.stage) {
                case 0:
                    this.painter.setColorParams(0, 8, 32);
                    this.painter.drawRegionCropped(screenWidth - 31, centerY, comboBounds.width, comboBounds.height, comboImage, 0, 0, comboBounds.width, comboBounds.height);
                    this.painter.setColorParams(0, 8, 32);
                    drawStretchedNumber(this.effectPool.combo.count, screenWidth - 34, centerY, digitBounds.width / 10, digitBounds.height, digitImage, null, 0, 2);
                    break;
                case 1:
                    this.painter.setColorParams(0, 16, 268435488);
                    this.painter.drawRegionCropped(screenWidth - 67, centerY, comboBounds.width, comboBounds.height, comboImage, 0, 0, comboBounds.width, comboBounds.height);
                    this.painter.setColorParams(0, 16, 268435488);
                    drawStretchedNumber(this.effectPool.combo.count, screenWidth - 70, centerY, digitBounds.width / 10, digitBounds.height, digitImage, null, 0, 2);
                    break;
                case 2:
                    this.painter.drawRegionCropped(screenWidth - 84, centerY, comboBounds.width, comboBounds.height, comboImage, 0, 0, comboBounds.width, comboBounds.height);
                    drawStretchedNumber(this.effectPool.combo.count, screenWidth - 88, centerY, digitBounds.width / 10, digitBounds.height, digitImage, null, 0, 2);
                    break;
                case 3:
                    this.painter.drawRegionCropped(screenWidth - 84, centerY, comboBounds.width, comboBounds.height, comboImage, 0, 0, comboBounds.width, comboBounds.height);
                    this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 32, 16);
                    drawStretchedNumber(this.effectPool.combo.count, screenWidth - 88, centerY, digitBounds.width / 10, digitBounds.height, digitImage, null, 0, 2);
                    break;
                case 4:
                    this.painter.drawRegionCropped(screenWidth - 84, centerY, comboBounds.width, comboBounds.height, comboImage, 0, 0, comboBounds.width, comboBounds.height);
                    drawStretchedNumber(this.effectPool.combo.count, screenWidth - 88, centerY, digitBounds.width / 10, digitBounds.height, digitImage, null, 0, 2);
                    break;
                default:
                    break;
            }
        }
        this.painter.resetDrawState();
        this.painter.resetDrawState();
    }

    public final boolean isFlashActive() {
        return this.effectPool.flashActive;
    }

    public final boolean isFlashQueued() {
        return false;
    }

    public final void stopFlash() {
        this.effectPool.flashActive = false;
    }

    public final void clearFlashPending() {
        this.effectPool.flashPending = false;
    }

    /**
     * Only stores the flash parameters; nothing is drawn until applyFlash runs.
     */
    public final void startFlash(int color, int duration, int mode) {
        this.effectPool.flashActive = true;
        this.effectPool.flashColor = color;
        this.effectPool.flashDuration = duration;
        this.effectPool.flashMode = mode;
    }

    public final void setFlashOverlay(boolean overlay) {
        this.effectPool.flashOverlay = overlay;
    }

    /**
     * Acts only in mode 0 and only for colour 0, which clears the screen black, or packed white,
     * which clears it white; other colours and modes leave the frame untouched.
     */
    public final void applyFlash() {
        if (this.effectPool.flashMode == 0) {
            if (this.effectPool.flashColor == 0) {
                this.painter.clearScreenBlack();
                return;
            }
            if (this.effectPool.flashColor == GraphicsPainter.packRgb(255, 255, 255)) {
                this.painter.clearScreenWhite();
            }
        }
    }

    /**
     * Idle drop: animates and, for drops whose slotA and slotB are both 0, counts timer up and
     * switches to action 4 once it exceeds 256. createDropAt stores its spawn coordinates in those
     * fields, so its drops never time out here unless spawned at 0, 0.
     */
    public final void updateType43State1(Actor unit) {
        this.sprites.advance(this.spriteBank.first, unit.anim, true);
        if (unit.slotA == 0 && unit.slotB == 0) {
            unit.timer++;
            if (unit.timer > 256) {
                this.actions.setAction(unit.state, unit.stateSlot, 4);
            }
        }
    }

    /**
     * Starts the homing run with divisor 2 and clears the selection flag.
     */
    public static void enterType43State2(Actor unit) {
        unit.timer = 2;
        unit.selected = false;
    }

    /**
     * Homes on a point 30 pixels above the player's y, covering 1/timer of the remaining gap each
     * update while timer climbs from 2; it is removed once timer passes 7, after six moves. A
     * 60-pixel gap closes by 30, 10, 5, 3, 2 and 1 pixels, leaving 9 at removal because of integer
     * division.
     */
    public final void updateType43State2(Actor unit) {
        this.sprites.advance(this.spriteBank.first, unit.anim, true);
        unit.x += (this.rules.level.player.x - unit.x) / unit.timer;
        unit.y += (this.rules.level.player.y - unit.y - 30) / unit.timer;
        unit.timer++;
        if (unit.timer > 7) {
            EntityManager.remove(unit);
        }
    }

    /**
     * Builds an item drop actor at x, y: kind 30, type index 248, tick 12, and flags holding the
     * item id. Its icon action comes from the item, equipment or weapon table by id range; other
     * ids leave the animation with no queued action. Returns null when the entity pool has no free
     * actor.
     */
    private Actor createDrop(int x, int y, int itemId) {
        Actor unit;
        if ((unit = this.entities.allocateActor()) == null) {
            return null;
        }
        unit.stateSlot.owner = unit;
        unit.kind = 30;
        unit.facesRight = false;
        // initActor runs before the fields below, so those writes override whatever it sets for
        // kind 30.
        this.entities.initActor(unit.kind, unit);
        unit.slotA = 0;
        unit.slotB = 0;
        unit.tick = 12;
        this.entities.setPosition(unit, (short) x, (short) y);
        unit.flags = itemId;
        unit.typeIndex = 248;
        // The three tables are addressed by subtracting the range base, so id 2005 reads equipment
        // entry 5.
        if (isItemId(itemId)) {
            SpriteRenderer.queueFrame(this.spriteBank.first, unit.anim, this.data.getItemId(itemId - 1000));
        } else if (isEquipId(itemId)) {
            SpriteRenderer.queueFrame(this.spriteBank.first, unit.anim, this.data.getEquipId(itemId - 2000));
        } else if (isWeaponId(itemId)) {
            SpriteRenderer.queueFrame(this.spriteBank.first, unit.anim, this.data.getSubEquipId(itemId - 3000));
        }
        // One advance applies the queued action, so a frame exists before the actor is first
        // drawn.
        this.sprites.advance(this.spriteBank.first, unit.anim, true);
        return unit;
    }

    /**
     * Spawns a drop centred on x, then tosses it left or right with equal chance at horizontal
     * speed 2 and vertical 7. The second setPosition needs boxWidth, which is known only after
     * createDrop has run initActor.
     */
    public final Actor spawnDrop(int x, int y, int itemId) {
        Actor unit = createDrop(x, y, itemId);
        if (unit == null) {
            return null;
        }
        this.entities.setPosition(unit, x - unit.boxWidth / 2, y);
        if (this.random.chance(50)) {
            EntityManager.setMotion(unit, 2, 7);
        } else {
            EntityManager.setMotion(unit, -2, 7);
        }
        return unit;
    }

    /**
     * Draws an item's icon centred at x + 10, y + 10. Stack counts are drawn at x + 18, y + 18
     * with anchor 8 for item-range ids whose kind is neither 3 nor 5, and ids 1320 and 1511 show a
     * count whatever their kind. Equipped records get marker image 1282 over the icon.
     */
    public final void drawItem(FlagRecord item, int x, int y) {
        if (item != null) {
            drawIdIcon(item.id, x + 10, y + 10);
            if (isItemId(item.id)) {
                if (item.id != 1320 && item.id != 1511) {
                    if (item.kind != 5 && item.kind != 3) {
                        if (item.count > 128) {
                            item.count = -128;
                        }
                        drawNumber(item.count, x + 18, y + 18, this.images.getEntry(1243), 0, 8);
                    }
                } else {
                    if (item.count > 128) {
                        item.count = -128;
                    }
                    drawNumber(item.count, x + 18, y + 18, this.images.getEntry(1243), 0, 8);
                }
            }
            if (item.equipped) {
                drawImageAligned(x + 10, y + 9, 0, 0, this.images.getEntry(1282), 0, 0, 0);
            }
        }
    }

    /**
     * Equips item into its slot: weapons go to slot 0 and set the weapon class, equipment goes to
     * getEquipSlot + 1. The previous occupant is unflagged before being replaced, so only one
     * record per slot carries equipped.
     */
    public final void equip(FlagRecord item) {
        int slot = 0;
        if (isEquipId(item.id)) {
            slot = this.data.getEquipSlot(item.id - 2000) + 1;
        } else if (isWeaponId(item.id)) {
            slot = 0;
            this.rules.gameState.weaponClass = (byte) this.data.weaponClass(item.id - 3000);
        }
        if (this.rules.level.equipped[slot] != null) {
            this.rules.level.equipped[slot].equipped = false;
        }
        this.rules.level.equipped[slot] = item;
        item.equipped = true;
    }

    /**
     * Clears the equipped flag on whatever record occupies the item's slot; the slot reference
     * itself stays in place. Unequipping a weapon also clears it in rules and sets the weapon
     * class to -1. Stats are refreshed in every case.
     */
    public final void unequip(FlagRecord item) {
        if (isEquipId(item.id)) {
            int slot = this.data.getEquipSlot(item.id - 2000) + 1;
            this.rules.level.equipped[slot].equipped = false;
        } else if (isWeaponId(item.id)) {
            this.rules.clearWeapon();
            this.rules.level.equipped[0].equipped = false;
            this.rules.gameState.weaponClass = -1;
        }
        this.rules.refreshStats();
    }

    /**
     * A bag not in use counts as empty; one in use is empty when none of its size slots holds an
     * id above 0, and store fills new slots with -1.
     */
    public static boolean isBagEmpty(ItemBag bag) {
        if (bag.inUse) {
            for (int slot = 0; slot < bag.size; slot++) {
                if (bag.items[slot].id > 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Opens item as a bag in the first of the four bag groups not in use, returning false when all
     * are taken. The capacity is the item's first effect type, the same field drawItemStats shows
     * as a slot count, and every slot is reset to id -1, count 0, unequipped, kind 0. item is only
     * read, through bagItem.copyFrom, and is not changed here.
     */
    public final boolean store(FlagRecord item) {
        for (int group = 0; group < 4; group++) {
            if (!this.rules.gameState.bags[group].inUse) {
                this.rules.gameState.bags[group].size = (byte) this.data.getItemEffectType(item.id - 1000, 0);
                this.rules.gameState.bags[group].inUse = true;
                this.rules.gameState.bags[group].bagItem.copyFrom(item);
                for (int slot = 0; slot < this.rules.gameState.bags[group].size; slot++) {
                    this.rules.gameState.bags[group].items[slot].id = -1;
                    this.rules.gameState.bags[group].items[slot].count = 0;
                    this.rules.gameState.bags[group].items[slot].equipped = false;
                    this.rules.gameState.bags[group].items[slot].kind = 0;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies both effect columns of a consumable: 1 adds HP, 2 adds MP, 3 and 4 end statuses 2
     * and 1, and 5, 6 and 7 set effects 0, 1 and 7 on the player with the column's duration and
     * value. It then takes one from the stack and returns true when the stack is used up, leaving
     * removal to the caller.
     */
    public final boolean useItem(FlagRecord item) {
        for (int effect = 0; effect < 2; effect++) {
            switch (this.data.getItemEffectType(item.id - 1000, effect)) {
                case 1:
                    this.rules.addHp(this.data.getItemEffectValue(item.id - 1000, effect));
                    break;
                case 2:
                    this.rules.addMp(this.data.getItemEffectValue(item.id - 1000, effect));
                    break;
                case 3:
                    endStatus(this.rules.level.player, 2);
                    break;
                case 4:
                    endStatus(this.rules.level.player, 1);
                    break;
                case 5:
                    this.rules.setEffect(this.rules.level.player, 0, this.data.getItemEffectDuration(item.id - 1000, effect), this.data.getItemEffectValue(item.id - 1000, effect));
                    break;
                case 6:
                    this.rules.setEffect(this.rules.level.player, 1, this.data.getItemEffectDuration(item.id - 1000, effect), this.data.getItemEffectValue(item.id - 1000, effect));
                    break;
                case 7:
                    this.rules.setEffect(this.rules.level.player, 7, this.data.getItemEffectDuration(item.id - 1000, effect), this.data.getItemEffectValue(item.id - 1000, effect));
                    break;
                default:
                    break;
            }
        }
        // Event 35 counts toward its quest's limit and event 20 fails its quest outright, so using
        // any item can end quests of those types.
        onQuestEvent(35, 0);
        onQuestEvent(20, 0);
        item.count--;
        if (item.count <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Ids are partitioned by thousands: 1000 to 1999 items, 2000 to 2999 equipment, 3000 to 3999
     * weapons; each table index is the id minus its base.
     */
    public static boolean isItemId(int id) {
        if (id >= 1000 && id < 2000) {
            return true;
        }
        return false;
    }

    public static boolean isEquipId(int id) {
        if (id >= 2000 && id < 3000) {
            return true;
        }
        return false;
    }

    public static boolean isWeaponId(int id) {
        if (id >= 3000 && id < 4000) {
            return true;
        }
        return false;
    }

    /**
     * Ids 1 to 999 are skills and are drawn from the second sheet through the current weapon
     * class's skill group; 0, negatives and ids from 4000 up draw nothing.
     */
    private void drawIdIcon(int id, int x, int y) {
        if (id > 0 && id < 1000) {
            this.sprites.drawParts(this.spriteBank.second, this.data.getSkillIndexByGroup(this.rules.gameState.weaponClass, id), 0, x, y, false);
            return;
        }
        if (isItemId(id)) {
            this.sprites.drawParts(this.spriteBank.first, this.data.getItemId(id - 1000), 0, x, y, false);
            return;
        }
        if (isEquipId(id)) {
            this.sprites.drawParts(this.spriteBank.first, this.data.getEquipId(id - 2000), 0, x, y, false);
            return;
        }
        if (isWeaponId(id)) {
            this.sprites.drawParts(this.spriteBank.first, this.data.getSubEquipId(id - 3000), 0, x, y, false);
        }
    }

    /**
     * Weapon names get a fixed label and the weapon's level appended; ids outside the three ranges
     * draw nothing.
     */
    public final void drawItemName(int id, int x, int y) {
        if (isItemId(id)) {
            this.text.drawText(x, y, this.data.getItemName(id - 1000));
            return;
        }
        if (isEquipId(id)) {
            this.text.drawText(x, y, this.data.getEquipName(id - 2000));
            return;
        }
        if (isWeaponId(id)) {
            String label = this.data.getSubEquipName(id - 3000) + "  \u7ea7\u522b" + this.data.getSubEquipLevel(id - 3000);
            this.text.drawText(x, y, label);
        }
    }

    /**
     * Ids outside the three ranges return null.
     */
    public final String itemName(int id) {
        if (isItemId(id)) {
            return this.data.getItemName(id - 1000);
        }
        if (isEquipId(id)) {
            return this.data.getEquipName(id - 2000);
        }
        if (isWeaponId(id)) {
            return this.data.getSubEquipName(id - 3000);
        }
        return null;
    }

    /**
     * Descriptions are read straight from the data arrays, so an index beyond a table's length
     * throws ArrayIndexOutOfBoundsException; ids outside all three ranges return null.
     */
    public final String getItemDescription(int id) {
        if (isItemId(id)) {
            return this.data.items[id - 1000].description;
        }
        if (isEquipId(id)) {
            return this.data.equipments[id - 2000].description;
        }
        if (isWeaponId(id)) {
            return this.data.subEquipments[id - 3000].description;
        }
        return null;
    }

    /**
     * The result's meaning depends on the range: item type for items, slot for equipment, weapon
     * class for weapons, 0 otherwise. Equal numbers from different ranges are unrelated.
     */
    public final int getItemCategory(int id) {
        if (isItemId(id)) {
            return this.data.getItemType(id - 1000);
        }
        if (isEquipId(id)) {
            return this.data.getEquipSlot(id - 2000);
        }
        if (isWeaponId(id)) {
            return this.data.weaponClass(id - 3000);
        }
        return 0;
    }

    public final int priceOf(int id) {
        if (isItemId(id)) {
            return this.data.getItemPrice(id - 1000);
        }
        if (isEquipId(id)) {
            return this.data.equipments[id - 2000].price;
        }
        if (isWeaponId(id)) {
            return this.data.subEquipments[id - 3000].price;
        }
        return 0;
    }

    /**
     * Draws an item cell in one of three palettes: 4 by 4 corner images, a three-row top edge
     * (fill, line, fill), a two-column left edge (fill, line), and body and bottom in the fill
     * colour. Styles other than 0, 1 or 2 keep image ids and colours at 0. The item, when present
     * with a non-negative id, and the selection marker are drawn on top.
     */
    public final void drawItemSlot(FlagRecord item, int x, int y, int width, int height, int style, boolean selected) {
        int topLeft = 0;
        int topRight = 0;
        int bottomLeft = 0;
        int bottomRight = 0;
        int fillColor = 0;
        int lineColor = 0;
        if (style == 1) {
            topLeft = 1223;
            topRight = 1224;
            bottomLeft = 1225;
            bottomRight = 1226;
            fillColor = GraphicsPainter.packRgb(73, 73, 85);
            lineColor = GraphicsPainter.packRgb(31, 33, 63);
        } else if (style == 0) {
            topLeft = 1215;
            topRight = 1216;
            bottomLeft = 1217;
            bottomRight = 1218;
            fillColor = GraphicsPainter.packRgb(182, 177, 170);
            lineColor = GraphicsPainter.packRgb(109, 109, 85);
        } else if (style == 2) {
            topLeft = 1219;
            topRight = 1220;
            bottomLeft = 1221;
            bottomRight = 1222;
            fillColor = GraphicsPainter.packRgb(72, 76, 149);
            lineColor = GraphicsPainter.packRgb(31, 33, 63);
        }
        this.painter.resetDrawState();
        this.painter.drawTransformedRegion(x, y, 4, 4, this.images.getEntry(topLeft), 0, 0);
        this.painter.drawTransformedRegion(x + width - 4, y, 4, 4, this.images.getEntry(topRight), 0, 0);
        this.painter.drawTransformedRegion(x, y + height - 4, 4, 4, this.images.getEntry(bottomLeft), 0, 0);
        this.painter.drawTransformedRegion(x + width - 4, y + height - 4, 4, 4, this.images.getEntry(bottomRight), 0, 0);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 4, y, width - 8, 1);
        this.painter.setColorParams(lineColor, 0, 16);
        this.painter.fillRectBlended(x + 4, y + 1, width - 8, 1);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 4, y + 2, width - 8, 2);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x, y + 4, 1, height - 8);
        this.painter.setColorParams(lineColor, 0, 16);
        this.painter.fillRectBlended(x + 1, y + 4, 1, height - 8);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 2, y + 4, width - 4 + 2, height - 8);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 4, y + height - 4, width - 8, 4);
        this.painter.resetDrawState();
        if (item != null && item.id >= 0) {
            drawItem(item, x, y);
        }
        if (selected) {
            Sprite marker = this.images.getEntry(1227);
            this.painter.drawTransformedRegion(x + width - 8, y + height - 8, marker.width, marker.height, marker, 0, 0);
        }
    }

    /**
     * Always draws a 19 by 19 cell whatever width and height say, with just the icon and no count
     * or equipped marker; the selection marker sits 8 pixels in from the cell's bottom-right
     * corner.
     */
    public final void drawItemIcon(FlagRecord item, int x, int y, int width, int height, int style, boolean selected) {
        drawItemSlot(null, x, y, 19, 19, style, false);
        if (item != null && item.id >= 0) {
            drawIdIcon(item.id, x + 10, y + 10);
        }
        if (selected) {
            Sprite marker = this.images.getEntry(1227);
            this.painter.drawTransformedRegion(x + 19 - 8, y + 19 - 8, marker.width, marker.height, marker, 0, 0);
        }
    }

    /**
     * Builds and draws the stat summary for id and returns how many 13-pixel lines it took.
     * Equipment lists attack, defense, critical, life and magic with a '/' separator after every
     * second stat shown; weapons list three stats and, in detailed mode, skills and special; items
     * vary by type. The text colour is set to white afterwards.
     */
    public final int drawItemStats(int id, int x, int y, boolean detailed) {
        String text = "";
        int perLine = 0;
        this.text.setColor(GraphicsPainter.packRgb(0, 182, 170));
        if (isEquipId(id)) {
            int attack;
            if ((attack = this.data.getEquipAttack(id - 2000)) != 0) {
                text = text + "\u653b\u51fb " + (attack > 0 ? "+" : "") + attack + "   ";
                perLine++;
            }
            int defense;
            if ((defense = this.data.getEquipDefense(id - 2000)) != 0) {
                text = text + "\u9632\u5fa1 " + (defense > 0 ? "+" : "") + defense + "   ";
                perLine++;
            }
            // Worked: attack 5, no defense, critical 3 and life 10 give attack, then critical,
            // then '/', then life; perLine reaches 2 only after critical and is reset there.
            if (perLine >= 2) {
                perLine = 0;
                text = text + "/";
            }
            int critical;
            if ((critical = this.data.getEquipCritical(id - 2000)) != 0) {
                text = text + "\u66b4\u51fb " + (critical > 0 ? "+" : "") + critical + "   ";
                perLine++;
            }
            if (perLine >= 2) {
                perLine = 0;
                text = text + "/";
            }
            int life;
            if ((life = this.data.getEquipLife(id - 2000)) != 0) {
                text = text + "\u751f\u547d " + (life > 0 ? "+" : "") + life + "   ";
                perLine++;
            }
            if (perLine >= 2) {
                text = text + "/";
            }
            int magic;
            if ((magic = this.data.getEquipMagic(id - 2000)) != 0) {
                text = text + "\u9b54\u6cd5 " + (magic > 0 ? "+" : "") + magic + "   ";
            }
            // Specials index an eight-entry label list with type - 1; types 1 to 5 print their
            // value with a percentage suffix, types 6 to 8 print the bare value.
            if (detailed) {
                String[] specials = {"\u51b0\u51bb", "\u524a\u5f31", "\u5438\u8840", "\u5267\u6bd2", "\u53cd\u51fb",
                        "\u5251\u6c14", "\u547d\u4e2d", "\u654f\u6377"};
                int specialType = this.data.getEquipSpecialType(id - 2000);
                if (this.data.getEquipSpecialType(id - 2000) > 0) {
                    String prefix = text + "/";
                    String specialText;
                    if (specialType != 1 && specialType != 2 && specialType != 3 && specialType != 4 && specialType != 5) {
                        specialText = specials[this.data.getEquipSpecialType(id - 2000) - 1] + " "
                                + this.data.getEquipSpecialValue(id - 2000) + "   ";
                    } else {
                        specialText = specials[this.data.getEquipSpecialType(id - 2000) - 1] + " "
                                + this.data.getEquipSpecialValue(id - 2000) + "%\u6982\u7387   ";
                    }
                    text = prefix + specialText;
                }
            }
        } else if (isWeaponId(id)) {
            int attack;
            if ((attack = this.data.getWeaponAttack(id - 3000)) != 0) {
                text = text + "\u653b\u51fb " + (attack > 0 ? "+" : "") + attack + "   ";
            }
            int defense;
            if ((defense = this.data.getWeaponDefense(id - 3000)) != 0) {
                text = text + "\u9632\u5fa1 " + (defense > 0 ? "+" : "") + defense + "   ";
            }
            int critical;
            if ((critical = this.data.getWeaponCritical(id - 3000)) != 0) {
                text = text + "\u66b4\u51fb " + (critical > 0 ? "+" : "") + critical + "   ";
            }
            if (detailed) {
                String[] specials = {"\u51b0\u51bb", "\u524a\u5f31", "\u5438\u8840", "\u5267\u6bd2", "\u53cd\u51fb",
                        "\u5251\u6c14", "\u547d\u4e2d", "\u654f\u6377"};
                int specialType = this.data.getWeaponSpecialType(id - 3000);
                // Each of the three skill columns holding 0 or more appends that skill's name from
                // the weapon class's group, preceded by '/'.
                for (int k = 0; k < 3; k++) {
                    if (this.data.getWeaponSkill(id - 3000, k) >= 0) {
                        int skill = this.data.getWeaponSkill(id - 3000, k);
                        int weaponType = this.data.weaponClass(id - 3000);
                        text = text + ("/" + this.data.getWeaponSkillName(weaponType, skill));
                    }
                }
                if (specialType > 0) {
                    String specialText;
                    if (specialType != 1 && specialType != 2 && specialType != 3 && specialType != 4 && specialType != 5) {
                        specialText = "/" + specials[this.data.getWeaponSpecialType(id - 3000) - 1] + " "
                                + this.data.getWeaponSpecialValue(id - 3000) + "   ";
                    } else {
                        specialText = "/" + specials[this.data.getWeaponSpecialType(id - 3000) - 1] + " "
                                + this.data.getWeaponSpecialValue(id - 3000) + "%\u6982\u7387   ";
                    }
                    text = text + specialText;
                }
            }
        } else if (isItemId(id)) {
            // Type 1 items list up to two effects using label effectType - 1: effect types 3 and 4
            // show only their label, others show a signed value and are skipped when it is 0.
            if (this.data.getItemType(id - 1000) == 1) {
                String[] effectNames = {"\u751f\u547d", "\u9b54\u6cd5", "\u89e3\u6bd2", "\u57fa\u7840\u6cbb\u7597",
                        "\u653b\u51fb\u529b\u4e0a\u5347", "\u9632\u5fa1\u529b\u4e0a\u5347",
                        "\u5e78\u8fd0\u503c\u4e0a\u5347"};
                for (int effect = 0; effect < 2; effect++) {
                    if (this.data.getItemEffectType(id - 1000, effect) != 3 && this.data.getItemEffectType(id - 1000, effect) != 4) {
                        if (this.data.getItemEffectValue(id - 1000, effect) != 0) {
                            String prefix = text + effectNames[this.data.getItemEffectType(id - 1000, effect) - 1];
                            String valueText = " " + (this.data.getItemEffectValue(id - 1000, effect) > 0 ? "+" : "")
                                    + this.data.getItemEffectValue(id - 1000, effect) + "/";
                            text = prefix + valueText;
                        }
                    } else {
                        String prefix = text + effectNames[this.data.getItemEffectType(id - 1000, effect) - 1];
                        text = prefix + " /";
                    }
                }
            } else if (this.data.getItemType(id - 1000) == 3) {
                // Type 3 shows one stat name from trig.statNames with its bonus, and nothing when
                // the first effect type is 0 or below.
                if (this.data.getItemEffectType(id - 1000, 0) > 0) {
                    String prefix = text + this.trig.statNames[this.data.getItemEffectType(id - 1000, 0) - 1];
                    String valueText = " +" + this.data.getItemEffectValue(id - 1000, 0);
                    text = prefix + valueText;
                }
            } else if (this.data.getItemType(id - 1000) == 2) {
                text = text + this.data.getItemName(id - 1000);
            } else if (this.data.getItemType(id - 1000) == 5) {
                // Type 5 shows the first effect type as a slot count, the same number store uses
                // as bag capacity.
                String slotsText = " " + this.data.getItemEffectType(id - 1000, 0) + "\u4e2a\u7a7a\u680f";
                text = text + slotsText;
            } else if (this.data.getItemType(id - 1000) == 7) {
                // Type 7 treats the first effect type as another id and appends that id's summary
                // from buildItemStats.
                String linkedText = "";
                linkedText = buildItemStats(this.data.getItemEffectType(id - 1000, 0), detailed, linkedText);
                text = text + linkedText;
            } else if (this.data.getItemType(id - 1000) == 8) {
                text = text + " /c1\u91cd\u8981\u7269\u54c1/c/";
            }
        }
        // Height is measured at width 125 after drawing at 140 and divided by 13, the line height
        // used throughout; an empty measurement returns 0.
        this.text.setMaxWidth(140);
        this.text.drawText(x, y, text);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        int textHeight;
        if ((textHeight = this.text.measureHeight(text, 125)) == 0) {
            return 0;
        }
        return textHeight / 13;
    }

    /**
     * Builds a summary for a linked id and returns it appended to text instead of drawing.
     * Equipment is as in drawItemStats; weapons add skills when detailed but never a special; type
     * 1 items skip every effect whose value is 0, with effect type 3 showing only its label; type
     * 7 appends its name rather than following another link, so links are followed one level deep.
     */
    private String buildItemStats(int id, boolean detailed, String text) {
        int perLine = 0;
        this.text.setColor(GraphicsPainter.packRgb(0, 182, 170));
        if (isEquipId(id)) {
            if (this.data.getEquipAttack(id - 2000) != 0) {
                text = text + "\u653b\u51fb " + (this.data.getEquipAttack(id - 2000) > 0 ? "+" : "")
                        + this.data.getEquipAttack(id - 2000) + "   ";
                perLine++;
            }
            if (this.data.getEquipDefense(id - 2000) != 0) {
                text = text + "\u9632\u5fa1 " + (this.data.getEquipDefense(id - 2000) > 0 ? "+" : "")
                        + this.data.getEquipDefense(id - 2000) + "   ";
                perLine++;
            }
            if (perLine >= 2) {
                perLine = 0;
                text = text + "/";
            }
            if (this.data.getEquipCritical(id - 2000) != 0) {
                text = text + "\u66b4\u51fb " + (this.data.getEquipCritical(id - 2000) > 0 ? "+" : "")
                        + this.data.getEquipCritical(id - 2000) + "   ";
                perLine++;
            }
            if (perLine >= 2) {
                perLine = 0;
                text = text + "/";
            }
            if (this.data.getEquipLife(id - 2000) != 0) {
                text = text + "\u751f\u547d " + (this.data.getEquipLife(id - 2000) > 0 ? "+" : "")
                        + this.data.getEquipLife(id - 2000) + "   ";
                perLine++;
            }
            if (perLine >= 2) {
                text = text + "/";
            }
            if (this.data.getEquipMagic(id - 2000) != 0) {
                text = text + "\u9b54\u6cd5 " + (this.data.getEquipMagic(id - 2000) > 0 ? "+" : "")
                        + this.data.getEquipMagic(id - 2000) + "   ";
            }
        } else if (isWeaponId(id)) {
            if (this.data.getWeaponAttack(id - 3000) != 0) {
                text = text + "\u653b\u51fb " + (this.data.getWeaponAttack(id - 3000) > 0 ? "+" : "")
                        + this.data.getWeaponAttack(id - 3000) + "   ";
            }
            if (this.data.getWeaponDefense(id - 3000) != 0) {
                text = text + "\u9632\u5fa1 " + (this.data.getWeaponDefense(id - 3000) > 0 ? "+" : "")
                        + this.data.getWeaponDefense(id - 3000) + "   ";
            }
            if (this.data.getWeaponCritical(id - 3000) != 0) {
                text = text + "\u66b4\u51fb " + (this.data.getWeaponCritical(id - 3000) > 0 ? "+" : "")
                        + this.data.getWeaponCritical(id - 3000) + "   ";
            }
            if (detailed) {
                for (int k = 0; k < 3; k++) {
                    if (this.data.getWeaponSkill(id - 3000, k) >= 0) {
                        int skill = this.data.getWeaponSkill(id - 3000, k);
                        int weaponType = this.data.weaponClass(id - 3000);
                        text = text + ("/" + this.data.getWeaponSkillName(weaponType, skill));
                    }
                }
                return text;
            }
        } else if (isItemId(id)) {
            if (this.data.getItemType(id - 1000) == 1) {
                String[] effectNames = {"\u751f\u547d", "\u9b54\u6cd5", "\u89e3\u6bd2", "\u57fa\u7840\u6cbb\u7597",
                        "\u653b\u51fb\u529b\u4e0a\u5347", "\u9632\u5fa1\u529b\u4e0a\u5347",
                        "\u5e78\u8fd0\u503c\u4e0a\u5347"};
                for (int effect = 0; effect < 2; effect++) {
                    if (this.data.getItemEffectValue(id - 1000, effect) != 0) {
                        String prefix;
                        String valueText;
                        if (this.data.getItemEffectType(id - 1000, effect) == 3) {
                            prefix = text + effectNames[this.data.getItemEffectType(id - 1000, effect) - 1];
                            valueText = " /";
                        } else {
                            prefix = text + effectNames[this.data.getItemEffectType(id - 1000, effect) - 1];
                            valueText = " " + (this.data.getItemEffectValue(id - 1000, effect) > 0 ? "+" : "")
                                    + this.data.getItemEffectValue(id - 1000, effect) + "/";
                        }
                        text = prefix + valueText;
                    }
                }
                return text;
            }
            if (this.data.getItemType(id - 1000) == 3) {
                if (this.data.getItemEffectType(id - 1000, 0) > 0) {
                    String prefix = text + this.trig.statNames[this.data.getItemEffectType(id - 1000, 0) - 1];
                    String valueText = " +" + this.data.getItemEffectValue(id - 1000, 0);
                    text = prefix + valueText;
                }
            } else if (this.data.getItemType(id - 1000) == 2) {
                text = text + this.data.getItemName(id - 1000);
            } else if (this.data.getItemType(id - 1000) == 7) {
                text = text + this.data.getItemName(id - 1000);
            }
        }
        return text;
    }

    /**
     * Fade-out: alpha follows timer, and the actor is removed once timer reaches 32.
     */
    public final void updateType43State3(Actor unit) {
        this.sprites.advance(this.spriteBank.first, unit.anim, true);
        unit.timer++;
        unit.alpha = (short) unit.timer;
        if (unit.timer >= 32) {
            EntityManager.remove(unit);
        }
    }

    /**
     * Resets the timer for the blink run by updateType43State4.
     */
    public static void enterType43State4(Actor unit) {
        unit.timer = 0;
        unit.selected = false;
    }

    /**
     * Blinks by showing alpha 32 on every fourth update and 0 otherwise, then removes the actor
     * once timer passes 20, 21 updates after entering.
     */
    public final void updateType43State4(Actor unit) {
        unit.timer++;
        unit.alpha = 0;
        if (unit.timer % 4 == 0) {
            unit.alpha = 32;
        }
        if (unit.timer > 20) {
            EntityManager.remove(unit);
        }
    }

    /**
     * Like spawnDrop without centring or toss: the drop stays at x, y and records that point in
     * slotA and slotB, which also keeps updateType43State1 from timing it out.
     */
    public final Actor createDropAt(int x, int y, int itemId) {
        Actor unit;
        if ((unit = createDrop(x, y, itemId)) != null) {
            unit.slotA = (short) x;
            unit.slotB = (short) y;
        }
        return unit;
    }

    /**
     * The series helpers test id - 1000 against fixed offsets. Parts and final per series: 1 has
     * 217 to 222 and 227, 2 has 237 to 242 and 247, 3 has 252 to 254 and 257, 4 has 262 to 264 and
     * 267, 5 has 274 to 278 and 282, 6 has 287 to 289 and 292, 7 has 297 to 299 and 302, 8 has 307
     * and 308 and 310, 9 has 314 and 315 and 318.
     */
    private static boolean isSeries1Part(int id) {
        switch (id - 1000) {
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries1Final(int id) {
        switch (id - 1000) {
            case 227:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries2Part(int id) {
        switch (id - 1000) {
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries2Final(int id) {
        switch (id - 1000) {
            case 247:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries3Part(int id) {
        switch (id - 1000) {
            case 252:
            case 253:
            case 254:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries3Final(int id) {
        switch (id - 1000) {
            case 257:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries4Part(int id) {
        switch (id - 1000) {
            case 262:
            case 263:
            case 264:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries4Final(int id) {
        switch (id - 1000) {
            case 267:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries5Part(int id) {
        switch (id - 1000) {
            case 274:
            case 275:
            case 276:
            case 277:
            case 278:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries5Final(int id) {
        switch (id - 1000) {
            case 282:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries6Part(int id) {
        switch (id - 1000) {
            case 287:
            case 288:
            case 289:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries6Final(int id) {
        switch (id - 1000) {
            case 292:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries7Part(int id) {
        switch (id - 1000) {
            case 297:
            case 298:
            case 299:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries7Final(int id) {
        switch (id - 1000) {
            case 302:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries8Part(int id) {
        switch (id - 1000) {
            case 307:
            case 308:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries8Final(int id) {
        switch (id - 1000) {
            case 310:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries9Part(int id) {
        switch (id - 1000) {
            case 314:
            case 315:
                return true;
            default:
                return false;
        }
    }

    private static boolean isSeries9Final(int id) {
        switch (id - 1000) {
            case 318:
                return true;
            default:
                return false;
        }
    }

    /**
     * Empties the list by clearing head and size without walking its nodes.
     */
    public static void clearArray(SlotOwner list) {
        list.head = null;
        list.size = 0;
    }

    /**
     * Removes the node at index when 0 <= index < size and does nothing otherwise. For index 0 the
     * head's value is cleared and head moves on; for others the loop walks previous to the node
     * before index and unlinks the next one. With size 3 and index 2, previous ends at node 1 and
     * node 2 is unlinked.
     */
    public static void removeQueueAt(SlotOwner list, int index) {
        if (list.size != 0 && index <= list.size - 1 && index >= 0) {
            if (index == 0) {
                list.head.value = null;
                list.head = list.head.next;
                list.size--;
                return;
            }
            ListNode previous = list.head;
            ListNode current = previous.next;
            for (int k = 1; k < index; k++) {
                previous = current;
                current = current.next;
            }
            previous.next = current.next;
            list.size--;
        }
    }

    public static Entity getAt(SlotOwner list, int index) {
        ListNode head = list.head;
        if (list.head != null && head != null) {
            return null;
        }
        return null;
    }

    /**
     * Delivers a hit to target as a message and reports whether the target's state handlers
     * accepted it. Mode 0 first ends statuses 3 and 0 on the target, so any mode-0 hit breaks them
     * even if refused. The message goes to the base state's handler, then the current state's, and
     * the first true return wins; a null target or negative states give false.
     */
    public final boolean tryHit(Actor attacker, Actor target, int mode, Entity attack) {
        Link request = new Link();
        request.target = attacker;
        request.payload = attack;
        request.index = mode;
        EntityManager manager = this.entities;
        if (target != null) {
            switch (request.index) {
                case 0:
                    if (hasStatus(target, 3)) {
                        manager.ui.endStatus(target, 3);
                    }
                    if (hasStatus(target, 0)) {
                        manager.ui.endStatus(target, 0);
                    }
                    break;
                default:
                    break;
            }
            ActionDispatcher dispatcher = manager.actions;
            int typeId = target.state;
            StateSlot brain = target.stateSlot;
            if (brain.baseState >= 0 && dispatcher.handleMessage(typeId, brain.baseState, brain.owner, request)) {
                return true;
            }
            if (brain.state >= 0 && dispatcher.handleMessage(typeId, brain.state, brain.owner, request)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills hit parameters for kind: kinds 1, 5 and any unlisted kind give pushX 4 and pushY 12,
     * kind 2 gives 25 and 10, kind 3 gives 0 and 37 with stun 3, and kinds 4 and 6 give no push.
     * pushX is negated for a hit not facing right, so kind 2 facing left gives -25.
     */
    public static void initStyle(HitInfo attack, int kind, int damage, boolean facingRight, int param) {
        attack.stun = 0;
        switch (kind) {
            case 1:
            case 5:
                attack.pushX = 4;
                attack.pushY = 12;
                break;
            case 2:
                attack.pushX = 25;
                attack.pushY = 10;
                break;
            case 3:
                attack.pushX = 0;
                attack.pushY = 37;
                attack.stun = 3;
                break;
            case 4:
            case 6:
                attack.pushX = 0;
                attack.pushY = 0;
                break;
            default:
                attack.pushX = 4;
                attack.pushY = 12;
                break;
        }
        attack.kind = (short) kind;
        attack.damage = damage;
        attack.param = (short) param;
        if (!facingRight) {
            attack.pushX = (byte) -attack.pushX;
        }
    }

    /**
     * Steps the quest result banner like tickAchievementBanner, including 20 calls held at step 9.
     * While the quest list is open it also reveals one more character per call and returns true;
     * otherwise it returns false.
     */
    public final boolean tickQuestBanner() {
        if (this.questBanner.bannerActive) {
            if (this.questBanner.step == 9) {
                this.questBanner.hold++;
                if (this.questBanner.hold < 20) {
                    return false;
                }
            }
            this.questBanner.step++;
            if (this.questBanner.step >= this.questTextOffsets.length) {
                this.questBanner.step = 0;
                this.questBanner.hold = 0;
                this.questBanner.bannerActive = false;
            }
        }
        if (this.questBanner.listOpen) {
            this.questBanner.typed++;
            return true;
        }
        return false;
    }

    /**
     * Handles key codes 53, -5 and -7 while the quest list is open: a press before the text is
     * fully revealed shows the rest at once, and a press after that closes the list and tells
     * rules. The key is consumed by setting it to 0, and true tells the caller it was handled.
     */
    public final boolean handleQuestListKey(IntRef key) {
        if (this.questBanner.listOpen && (key.value == 53 || key.value == -5 || key.value == -7)) {
            if (this.questBanner.typed >= this.questBanner.textLength) {
                this.questBanner.listOpen = false;
                this.questBanner.typed = 0;
                this.questBanner.textLength = 0;
                this.rules.closeQuestList();
            } else {
                this.questBanner.typed = this.questBanner.textLength;
            }
            key.value = 0;
            this.game.resetFrame();
            return true;
        }
        return false;
    }

    /**
     * Draws the quest result banner and the quest list, each when active. Banner text is built
     * from the quest id: ids below 100 are side quests named by getQuestName, others main quests
     * named by getMainQuestName(id - 100), each with a failed or completed variant. It uses the
     * same band and sliding-text scheme as the achievement banner, with the band at y 120 and text
     * at 125.
     */
    public final void drawQuestBanner() {
        if (this.questBanner.bannerActive) {
            String text;
            if (this.questBanner.questId < 100) {
                if (this.questBanner.failed) {
                    text = "/c0[\u4efb\u52a1 \u5931\u8d25]/c///c1" + this.data.getQuestName(this.questBanner.questId) + "/c/";
                } else {
                    text = "/c0[\u4efb\u52a1 \u5b8c\u6210]/c///c1" + this.data.getQuestName(this.questBanner.questId) + "/c/";
                }
            } else if (this.questBanner.failed) {
                text = "/c0[\u4e3b\u7ebf\u4efb\u52a1 \u6e05\u9664]/c//" + this.data.getMainQuestName(this.questBanner.questId - 100)
                        + " \u5931\u8d25!!";
            } else {
                text = "/c0[\u4e3b\u7ebf\u4efb\u52a1 \u6e05\u9664]/c//" + this.data.getMainQuestName(this.questBanner.questId - 100)
                        + " \u5b8c\u6210!!";
            }
            if (this.questBarHeights[this.questBanner.step] == 15) {
                this.painter.setColorParams(0, 0, 16);
                this.painter.drawHorizontalLine(0, 115, GameCanvas.screenWidth);
                this.painter.drawHorizontalLine(0, 120 + this.questBarHeights[this.questBanner.step] + 4, GameCanvas.screenWidth);
                this.painter.fillRectBlended(0, 117, GameCanvas.screenWidth, 3);
                this.painter.fillRectBlended(0, 120 + this.questBarHeights[this.questBanner.step], GameCanvas.screenWidth, 3);
            }
            this.painter.setColorParams(0, 16, 16);
            this.painter.fillRectBlended(0, 120, GameCanvas.screenWidth, this.questBarHeights[this.questBanner.step]);
            if (this.questTextOffsets[this.questBanner.step] != 0) {
                this.text.setMaxWidth(GameCanvas.screenWidth - 20);
                this.text.setColor(GraphicsPainter.packRgb(255, 182, 0));
                this.text.drawString(GameCanvas.screenWidth / 2 - this.questTextOffsets[this.questBanner.step] + 45, 125, text, 1, 0);
            }
        }
        // The list fills a band from y 100 sized to the measured text plus 10 and reveals only the
        // first typed characters. When the first slot holds a main quest (id above 100) it shows
        // just that quest's name and description; otherwise it lists the name of every held quest
        // slot.
        if (this.questBanner.listOpen) {
            this.painter.setColorParams(0, 16, 16);
            if (this.rules.gameState.quests[0].id > 100) {
                String text = "/c0[\u4e3b\u7ebf\u4efb\u52a1]/c///c1" + this.data.getMainQuestName(this.rules.gameState.quests[0].id - 100)
                        + "/c//" + this.data.getQuestDescription(this.rules.gameState.quests[0].id - 100);
                this.text.setMaxWidth(GameCanvas.screenWidth - 20);
                this.painter.fillRectBlended(0, 100, GameCanvas.screenWidth, this.text.measureHeight(text, GameCanvas.screenWidth - 20) + 10);
                // textLength is refreshed on each draw, so tickQuestBanner and handleQuestListKey
                // compare typed against the current text; typed is clamped so the reveal never
                // overruns it.
                this.questBanner.textLength = text.length();
                if (this.questBanner.typed > this.questBanner.textLength) {
                    this.questBanner.typed = this.questBanner.textLength;
                }
                this.text.drawWrapped(text, this.game.centerX, 101, 8, GraphicsPainter.packRgb(255, 182, 0), this.questBanner.typed);
                return;
            }
            String text = "/c1[\u4efb\u52a1]/c/ /";
            this.text.setColor(GraphicsPainter.packRgb(255, 182, 0));
            for (int slot = 0; slot < 3; slot++) {
                if (this.rules.gameState.quests[slot].id >= 0) {
                    text = text + this.data.getQuestName(this.rules.gameState.quests[slot].id) + " /";
                }
            }
            this.text.setMaxWidth(GameCanvas.screenWidth - 20);
            this.painter.fillRectBlended(0, 100, GameCanvas.screenWidth, this.text.measureHeight(text, GameCanvas.screenWidth - 20) + 10);
            this.questBanner.textLength = text.length();
            if (this.questBanner.typed > this.questBanner.textLength) {
                this.questBanner.typed = this.questBanner.textLength;
            }
            this.text.drawWrapped(text, this.game.centerX, 101, 8, GraphicsPainter.packRgb(255, 182, 0), this.questBanner.typed);
        }
    }

    /**
     * Starts the result banner for questId and closes the quest list; the caller sets
     * questBanner.failed beforehand.
     */
    private void showQuestResult(int questId) {
        this.questBanner.typed = 0;
        this.questBanner.bannerActive = true;
        this.questBanner.step = 0;
        this.questBanner.questId = (short) questId;
        this.questBanner.listOpen = false;
    }

    /**
     * Applies failure conditions for quest type questType, with value as the observed amount. The
     * quest must be held and still open; done or failed quests ignore events. A quest that fails
     * here shows the failure banner.
     */
    public final void onQuestEvent(int questType, int value) {
        QuestSlot quest;
        if ((quest = this.rules.getQuest(questType)) == null) {
            return;
        }
        if (!quest.done && !quest.failed) {
            switch (questType) {
                // Types 9 to 12 track the latest value and 13 to 16 keep the highest seen; both
                // fail once value exceeds the target.
                case 9:
                case 10:
                case 11:
                case 12:
                    quest.progress = (short) value;
                    if (value > this.data.getQuestTarget(questType)) {
                        quest.failed = true;
                    }
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                    if (quest.progress < value) {
                        quest.progress = (short) value;
                    }
                    if (value > this.data.getQuestTarget(questType)) {
                        quest.failed = true;
                    }
                    break;
                // Targets for types 17 and 18 are minutes while value is compared in milliseconds:
                // a target of 5 fails once value passes 300000.
                case 17:
                case 18:
                    if (value > this.data.getQuestTarget(questType) * 60 * 1000) {
                        quest.failed = true;
                    }
                    break;
                // Types 19, 20 and 34 fail on their first event; 32 and 33 fail when value falls
                // short of the target; 35 counts events and fails when the count reaches the
                // target.
                case 19:
                case 20:
                case 34:
                    quest.failed = true;
                    break;
                case 32:
                case 33:
                    if (value < this.data.getQuestTarget(questType)) {
                        quest.failed = true;
                    }
                    break;
                case 35:
                    quest.progress++;
                    if (quest.progress >= this.data.getQuestTarget(questType)) {
                        quest.failed = true;
                    }
                    break;
                default:
                    break;
            }
            if (quest.failed) {
                this.questBanner.failed = true;
                showQuestResult(questType);
            }
        }
    }

    /**
     * Applies success conditions; as in onQuestEvent only held, open quests react. Side types
     * compare against getQuestTarget and main types from 101 against getMainQuestTarget(type -
     * 100). On completion the stage reward is paid once no held quest is open or failed, main
     * quests set their unlock flag, and the banner shows.
     */
    public final void onQuestProgress(int questType, int value) {
        QuestSlot quest;
        if ((quest = this.rules.getQuest(questType)) == null) {
            return;
        }
        if (!quest.done && !quest.failed) {
            switch (questType) {
                // Types 1 to 4 compare the stored short progress, while 5 to 8 compare the raw
                // value, so a value above 32767 still completes 5 to 8 even though progress wraps.
                case 1:
                case 2:
                case 3:
                case 4:
                    quest.progress = (short) value;
                    if (quest.progress >= this.data.getQuestTarget(questType)) {
                        quest.done = true;
                    }
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    quest.progress = (short) value;
                    if (value >= this.data.getQuestTarget(questType)) {
                        quest.done = true;
                    }
                    break;
                // These types complete on their first progress call; 9 to 20 and 34 are the same
                // types onQuestEvent can fail, so whichever call arrives first decides the
                // outcome.
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 34:
                case 21:
                    quest.done = true;
                    break;
                // Types 22 to 30 count calls and ignore value; type 31 completes only once value
                // exceeds the target, not when it merely meets it.
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    quest.progress++;
                    if (quest.progress >= this.data.getQuestTarget(questType)) {
                        quest.done = true;
                    }
                    break;
                case 31:
                    if (value > this.data.getQuestTarget(questType)) {
                        quest.done = true;
                    }
                    break;
                case 32:
                case 33:
                case 35:
                case 36:
                    quest.done = true;
                    break;
                // Main quests 101, 102, 113 to 117 and 128 finish on their first progress call,
                // counting it as one.
                case 101:
                case 102:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 128:
                    quest.progress++;
                    quest.done = true;
                    break;
                // Collection quests (103 and 104 for item 1016, 108 for 1165, 110 for 1164) take
                // progress from the current inventory count. Reaching the target consumes the
                // collected items; falling short pushes a progress event carrying the target and
                // the count.
                case 103:
                case 104:
                    quest.progress = (short) this.rules.countItemById(1016);
                    if (quest.progress >= this.data.getMainQuestTarget(questType - 100)) {
                        // consume every collected quest item
                        for (FlagRecord item = this.rules.findItem(1016); item != null; item = this.rules.findItem(1016)) {
                            item.count = 0;
                            item.id = -1;
                            item.equipped = false;
                        }
                        quest.done = true;
                        break;
                    }
                    this.stageScene.pushProgressEvent(16, this.data.getMainQuestTarget(questType - 100), this.rules.countItemById(1016));
                    break;
                // These main quests count one per call against their target.
                case 105:
                case 107:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                case 129:
                case 130:
                    quest.progress++;
                    if (quest.progress >= this.data.getMainQuestTarget(questType - 100)) {
                        quest.done = true;
                    }
                    break;
                case 106:
                case 109:
                case 131:
                    quest.done = true;
                    break;
                case 108:
                    quest.progress = (short) this.rules.countItemById(1165);
                    if (quest.progress >= this.data.getMainQuestTarget(questType - 100)) {
                        for (FlagRecord item = this.rules.findItem(1165); item != null; item = this.rules.findItem(1165)) {
                            item.count = 0;
                            item.id = -1;
                            item.equipped = false;
                        }
                        quest.done = true;
                        break;
                    }
                    this.stageScene.pushProgressEvent(13, this.data.getMainQuestTarget(questType - 100), this.rules.countItemById(1165));
                    break;
                case 110:
                    quest.progress = (short) this.rules.countItemById(1164);
                    if (quest.progress >= this.data.getMainQuestTarget(questType - 100)) {
                        for (FlagRecord item = this.rules.findItem(1164); item != null; item = this.rules.findItem(1164)) {
                            item.count = 0;
                            item.id = -1;
                            item.equipped = false;
                        }
                        quest.done = true;
                        break;
                    }
                    this.stageScene.pushProgressEvent(14, this.data.getMainQuestTarget(questType - 100), this.rules.countItemById(1164));
                    break;
                case 119:
                case 120:
                case 121:
                    quest.progress++;
                    if (quest.progress >= this.data.getMainQuestTarget(questType - 100)) {
                        quest.done = true;
                        break;
                    }
                    this.stageScene.pushProgressEvent(15, this.data.getMainQuestTarget(questType - 100), quest.progress);
                    break;
                default:
                    break;
            }
            if (quest.done) {
                boolean allDone = true;
                // Worked: slots holding quest 101 (done) and quest 5 (done) with the third empty
                // give allDone true; any held quest still open or failed holds the reward back.
                for (int slot = 0; slot < 3; slot++) {
                    if (this.rules.gameState.quests[slot].id > 0
                            && (!this.rules.gameState.quests[slot].done || this.rules.gameState.quests[slot].failed)) {
                        allDone = false;
                    }
                }
                if (allDone) {
                    // Rewards come from the stage entry whose index assignQuests stored in
                    // bonusWord: an item (dropped at the player's feet when addItem returns null),
                    // experience, and gold.
                    short rewardItem = this.data.stages[this.rules.gameState.bonusWord].rewardItem;
                    short rewardRes = this.data.stages[this.rules.gameState.bonusWord].rewardRes;
                    short rewardPoints = this.data.stages[this.rules.gameState.bonusWord].rewardPoints;
                    if (rewardItem > 0) {
                        if (this.rules.addItem(rewardItem, 1) != null) {
                            this.stageScene.pushEvent(2, rewardItem);
                        } else {
                            spawnDrop(this.rules.level.player.x + this.rules.level.player.boxWidth / 2, this.rules.level.player.y + this.rules.level.player.boxHeight, rewardItem);
                            this.stageScene.pushEvent(5, 0);
                        }
                    }
                    if (rewardRes != 0) {
                        if (this.rules.gainExp(rewardRes)) {
                            this.rules.setEffect(this.rules.level.player, 13, 0, 0);
                        }
                        this.stageScene.pushEvent(7, rewardRes);
                    }
                    if (rewardPoints != 0) {
                        this.rules.gameState.gold += rewardPoints;
                        this.stageScene.pushEvent(8, rewardPoints);
                    }
                }
                this.questBanner.failed = false;
                // Main quest ids above 100 set their unlock flag at index id - 100.
                if (quest.id > 100) {
                    this.rules.gameState.unlockFlags[quest.id - 100] = true;
                }
                showQuestResult(questType);
                return;
            }
            if (quest.failed) {
                this.questBanner.failed = true;
                showQuestResult(questType);
            }
        }
    }

    /**
     * Fills the quest slots for the stage at area and cell, but only when no slot holds a quest
     * (id above 0). Up to three quest ids from the stage go into the first free slots (id below
     * 0). A main quest on an already cleared area stops assignment there, and an id of 0 or less
     * ends the list. Each assignment reopens the quest list with the reveal at 0.
     */
    public final void assignQuests(int area, int cell) {
        for (int slot = 0; slot < 3; slot++) {
            if (this.rules.gameState.quests[slot].id > 0) {
                return;
            }
        }
        // The stage index stored here is what onQuestProgress later reads rewards from; for area 2
        // and cell 3 the lookup key is 230.
        this.rules.gameState.bonusWord = (short) this.data.findStageIndex(area * 100 + cell * 10);
        for (int k = 0; k < 3; k++) {
            short questId;
            if ((questId = this.data.stages[this.rules.gameState.bonusWord].questIds[k]) >= 100 && this.rules.gameState.clearedAreas[area][cell]) {
                return;
            }
            if (questId <= 0) {
                break;
            }
            int slot = 0;
            while (slot < 3) {
                if (this.rules.gameState.quests[slot].id >= 0) {
                    slot++;
                    continue;
                }
                this.rules.gameState.quests[slot].failed = false;
                this.rules.gameState.quests[slot].done = false;
                this.rules.gameState.quests[slot].id = questId;
                this.rules.gameState.quests[slot].progress = 0;
                // Side quests copy their target; main quests keep target unchanged but, for
                // collection quests, start progress from the current inventory count so items
                // gathered earlier count.
                if (questId < 100) {
                    this.rules.gameState.quests[slot].target = (short) this.rules.data.getQuestTarget(questId);
                } else {
                    switch (this.rules.gameState.quests[slot].id) {
                        case 103:
                        case 104:
                            this.rules.gameState.quests[slot].progress = (short) this.rules.countItemById(1016);
                            break;
                        case 108:
                            this.rules.gameState.quests[slot].progress = (short) this.rules.countItemById(1165);
                            break;
                        case 110:
                            this.rules.gameState.quests[slot].progress = (short) this.rules.countItemById(1164);
                            break;
                        case 131:
                            this.rules.gameState.quests[slot].progress = (short) this.rules.countItemById(1177);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            this.questBanner.listOpen = true;
            this.questBanner.typed = 0;
        }
    }

    /**
     * Scores 1000 for each held quest marked done, so two completed quests give 2000.
     */
    public final int countQuestScore() {
        int total = 0;
        for (int slot = 0; slot < 3; slot++) {
            if (this.rules.gameState.quests[slot].id > 0 && this.rules.gameState.quests[slot].done) {
                total += 1000;
            }
        }
        return total;
    }

    /**
     * Zeroes the first counters.length entries of counters.data.
     */
    public static void clearCounters(DataBlock counters) {
        for (int k = 0; k < counters.length; k++) {
            counters.data[k] = 0;
        }
    }

    /**
     * Replaces the state in slot for group: leaves the current state unless it is 0, enters value,
     * and clears value's back link so popping from it finds -1.
     */
    public final void setSubState(int group, SubState slot, int value) {
        if (slot.value != 0) {
            this.dispatcher.leaveState(group, slot.value);
        }
        slot.value = value;
        this.game.resetFrame();
        this.dispatcher.enterState(group, value);
        CommandDispatcher.previousStates[group][value] = -1;
    }

    /**
     * Enters value on top of the current state without leaving it, recording the current one as
     * value's previous state for popState.
     */
    public final void pushState(int group, SubState slot, int value) {
        CommandDispatcher.previousStates[group][value] = slot.value;
        slot.value = value;
        this.game.resetFrame();
        this.dispatcher.enterState(group, value);
    }

    /**
     * Leaves the top state, restores the one recorded by pushState and enters it again, then
     * clears the popped state's back link. leaveState must see slot.value before it is
     * overwritten, so these steps must stay in this order.
     */
    public final void popState(int group, SubState slot) {
        int previous = slot.value;
        this.game.resetFrame();
        this.dispatcher.leaveState(group, slot.value);
        slot.value = CommandDispatcher.previousStates[group][slot.value];
        this.dispatcher.enterState(group, slot.value);
        CommandDispatcher.previousStates[group][previous] = -1;
    }

    /**
     * Returns the state pushState recorded beneath the current one, or -1 after setSubState or
     * popState has cleared it.
     */
    public static int previousState(int group, SubState slot) {
        return CommandDispatcher.previousStates[group][slot.value];
    }

    /**
     * Wraps in both directions; adding count - 1 instead of subtracting 1 keeps the operand
     * non-negative. With count 5, stepping back from 0 gives (0 + 4) % 5 = 4. count must be
     * positive, since 0 would divide by zero.
     */
    public static void cycleIndex(IntRef index, int count, boolean forward) {
        if (forward) {
            index.value = (index.value + 1) % count;
            return;
        }
        index.value = (index.value + count - 1) % count;
    }

    /**
     * Ignores count and moves within 0 to 9 so that, once inside 5 to 9, the index cycles over 5,
     * 6, 7 and 9: forward 7 goes to 9 and 9 wraps to 5, backward 5 wraps to 9 and 9 steps to 7.
     */
    public static void stepIndexWrap10(IntRef index, int count, boolean forward) {
        if (forward) {
            index.value = (index.value + 1) % 10;
            if (index.value == 0) {
                index.value = 5;
            }
            if (index.value == 8) {
                index.value = 9;
            }
        } else {
            index.value = (index.value + 10 - 1) % 10;
            if (index.value == 4) {
                index.value = 9;
            }
            if (index.value == 8) {
                index.value = 7;
            }
        }
    }

    /**
     * Same arithmetic as cycleIndex, with the same need for a positive count.
     */
    public static void stepIndex(IntRef index, int count, boolean forward) {
        if (forward) {
            index.value = (index.value + 1) % count;
            return;
        }
        index.value = (index.value + count - 1) % count;
    }

    /**
     * Ignores count and cycles over 0 to 13: forward 13 goes to 0, backward 0 goes to 13.
     */
    public static void stepIndex18(IntRef index, int count, boolean forward) {
        if (forward) {
            index.value = (index.value + 1) % 18;
            if (index.value == 14) {
                index.value = 0;
            }
        } else {
            index.value = (index.value + 18 - 1) % 18;
            if (index.value == 17) {
                index.value = 13;
            }
        }
    }

    /**
     * Draws value from a ten-cell digit strip where cell d holds digit d, and returns the advance.
     * Negative values are drawn as their magnitude with no sign. The first loop finds the highest
     * place: for 345 the divisor ends at 100 and digitCount at 2, one less than the digit count,
     * and 0 gives divisor 1 and a single zero. Anchors: 0 to 2 top, 3 to 5 middle, 6 to 8 bottom,
     * each left, centre, right.
     */
    public final int drawNumber(int value, int x, int y, Sprite digits, int spacing, int anchor) {
        int totalWidth = 0;
        int digitCount = 0;
        int divisor = 1;
        if (value < 0) {
            value = -value;
        }
        int height = digits.height;
        int digitWidth = digits.width / 10;
        for (int mod = 10; value != value % mod; mod *= 10) {
            divisor *= 10;
            digitCount++;
        }
        for (int place = divisor; place > 0; place /= 10) {
            totalWidth += digitWidth;
        }
        int width = totalWidth + spacing * (digitCount - 1);
        int offsetX;
        int offsetY;
        switch (anchor) {
            case 1:
                offsetX = -(width >> 1);
                offsetY = 0;
                break;
            case 2:
                offsetX = -width;
                offsetY = 0;
                break;
            case 3:
                offsetX = 0;
                offsetY = -(height >> 1);
                break;
            case 4:
                offsetX = -(width >> 1);
                offsetY = -(height >> 1);
                break;
            case 5:
                offsetX = -width;
                offsetY = -(height >> 1);
                break;
            case 6:
                offsetX = 0;
                offsetY = -height;
                break;
            case 7:
                offsetX = -(width >> 1);
                offsetY = -height;
                break;
            case 8:
                offsetX = -width;
                offsetY = -height;
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        int remaining = value;
        int advance = 0;
        // Digits are peeled from the highest place down: 345 draws cell 3, then 4, then 5, each
        // advancing by digitWidth + spacing.
        for (int place = divisor; place > 0; place /= 10) {
            int digit = remaining / place;
            remaining -= digit * place;
            this.painter.drawTransformedRegion(x + offsetX + advance, y + offsetY, digitWidth, height, digits, digit * digitWidth, 0);
            advance += digitWidth + spacing;
        }
        return advance;
    }

    /**
     * Same layout as drawNumber with each cell's width multiplied by scale; it does not negate, so
     * value must be non-negative.
     */
    public final int drawScaledNumber(int value, int x, int y, int scale, Sprite digits, IntRect bounds, int spacing, int anchor) {
        int totalWidth = 0;
        int digitCount = 0;
        int divisor = 1;
        int height = digits.height;
        int digitWidth = digits.width / 10;
        for (int mod = 10; value != value % mod; mod *= 10) {
            divisor *= 10;
            digitCount++;
        }
        for (int place = divisor; place > 0; place /= 10) {
            totalWidth += digitWidth * scale;
        }
        int width = totalWidth + spacing * (digitCount - 1);
        int offsetX;
        int offsetY;
        switch (anchor) {
            case 1:
                offsetX = -(width >> 1);
                offsetY = 0;
                break;
            case 2:
                offsetX = -width;
                offsetY = 0;
                break;
            case 3:
                offsetX = 0;
                offsetY = -(height >> 1);
                break;
            case 4:
                offsetX = -(width >> 1);
                offsetY = -(height >> 1);
                break;
            case 5:
                offsetX = -width;
                offsetY = -(height >> 1);
                break;
            case 6:
                offsetX = 0;
                offsetY = -height;
                break;
            case 7:
                offsetX = -(width >> 1);
                offsetY = -height;
                break;
            case 8:
                offsetX = -width;
                offsetY = -height;
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        int remaining = value;
        int advance = 0;
        for (int place = divisor; place > 0; place /= 10) {
            int digit = remaining / place;
            remaining -= digit * place;
            this.painter.drawRegionShifted(x + offsetX + advance, y + offsetY, digitWidth, height, digits, digit * digitWidth, 0, scale);
            advance += digitWidth * scale + spacing;
        }
        return advance;
    }

    /**
     * Draws each digit's strip cell into a cellWidth by cellHeight destination, right-aligned at x
     * with no spacing; the combo counter uses it.
     */
    private int drawStretchedNumber(int value, int x, int y, int cellWidth, int cellHeight, Sprite digits, IntRect bounds, int spacing, int anchor) {
        int totalWidth = 0;
        int divisor = 1;
        int height = digits.height;
        int digitWidth = digits.width / 10;
        for (int mod = 10; value != value % mod; mod *= 10) {
            divisor *= 10;
        }
        for (int place = divisor; place > 0; place /= 10) {
            totalWidth += cellWidth;
        }
        // right-aligned at x
        int offsetX = -totalWidth;
        int remaining = value;
        int advance = 0;
        for (int place = divisor; place > 0; place /= 10) {
            int digit = remaining / place;
            remaining -= digit * place;
            this.painter.drawRegionCropped(x + offsetX + advance, y, cellWidth, cellHeight, digits, digit * digitWidth, 0, digitWidth, height);
            advance += cellWidth;
        }
        return advance;
    }

    /**
     * Aligns by width and height, or by the image's own size when both are 0, using the same
     * anchor numbering as drawNumber.
     */
    public final void drawImageAligned(int x, int y, int width, int height, Sprite image, int srcX, int srcY, int anchor) {
        int alignHeight = height;
        int alignWidth = width;
        if (width == 0 && height == 0) {
            alignHeight = image.height;
            alignWidth = image.width;
        }
        int offsetX;
        int offsetY;
        switch (anchor) {
            case 1:
                offsetX = -(alignWidth >> 1);
                offsetY = 0;
                break;
            case 2:
                offsetX = -alignWidth;
                offsetY = 0;
                break;
            case 3:
                offsetX = 0;
                offsetY = -(alignHeight >> 1);
                break;
            case 4:
                offsetX = -(alignWidth >> 1);
                offsetY = -(alignHeight >> 1);
                break;
            case 5:
                offsetX = -alignWidth;
                offsetY = -(alignHeight >> 1);
                break;
            case 6:
                offsetX = 0;
                offsetY = -alignHeight;
                break;
            case 7:
                offsetX = -(alignWidth >> 1);
                offsetY = -alignHeight;
                break;
            case 8:
                offsetX = -alignWidth;
                offsetY = -alignHeight;
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        this.painter.drawTransformedRegion(x + offsetX, y + offsetY, width, height, image, srcX, 0);
    }

    public final void drawImage(Sprite image, int x, int y) {
        this.painter.drawTransformedRegion(x, y, image.width, image.height, image, 0, 0);
    }

    /**
     * Sets up a bar for total scroll positions and a track height; the thumb width is always 3 and
     * the cursor starts at 0.
     */
    public static void initScrollBar(ScrollBar bar, int total, int width, int height, boolean wrap) {
        bar.total = total;
        bar.width = 3;
        bar.height = height;
        bar.wrap = false;
        bar.cursor.value = 0;
    }

    /**
     * Draws a one-pixel track with the thumb over it; bars with a total of 1 or less draw nothing.
     * The cursor is first overwritten from scrollIndex.
     */
    public final void drawScrollBar(ScrollBar bar, int x, int y) {
        int trackColor = GraphicsPainter.packRgb(82, 88, 104);
        int thumbColor = GraphicsPainter.packRgb(208, 200, 214);
        if (bar.total <= 1) {
            return;
        }
        bar.cursor.value = scrollIndex;
        this.painter.setColorParams(trackColor, 0, 16);
        this.painter.fillRectBlended(x + 1, y, 1, bar.height);
        this.painter.setColorParams(thumbColor, 0, 16);
        // Thumb height is height / total plus the remainder, and its top is height / total *
        // cursor: height 52, total 4 and cursor 2 give a 13-pixel thumb at 26.
        int thumbHeight = bar.height / bar.total + bar.height % bar.total;
        int thumbY = bar.height / bar.total * bar.cursor.value;
        // When the track is shorter than total, height / total is 0, so a 1-pixel thumb is placed
        // by a fixed-point step instead: height 10, total 40 and cursor 20 give step 64 and y 5.
        if (bar.height < bar.total) {
            thumbHeight = 1;
            // fixed point 8.8 step per entry
            int step = (bar.height << 8) / bar.total;
            thumbY = step * bar.cursor.value >> 8;
        }
        this.painter.fillRectBlended(x, y + thumbY, bar.width, thumbHeight);
    }

    /**
     * Moves the bar cursor for key codes -2 and 56 (increase) or -1 and 50 (decrease) and
     * publishes the result to scrollIndex. When increasing, total is rewritten from options
     * setting 5 (values 1 and 2) before and after the move, so the clamp limit comes from that
     * setting rather than from initScrollBar.
     */
    public final void scrollBarInput(ScrollBar bar, IntRef key) {
        switch (key.value) {
            case -2:
            case 56:
                if (this.canvas.optionsScreen.settings.values[5].value == 1) {
                    bar.total = 12;
                }
                if (this.canvas.optionsScreen.settings.values[5].value == 2) {
                    bar.total = 10;
                }
                if (bar.wrap) {
                    cycleIndex(bar.cursor, bar.total, false);
                } else {
                    bar.cursor.value++;
                    if (this.canvas.optionsScreen.settings.values[5].value == 1) {
                        bar.total = 10;
                    }
                    if (this.canvas.optionsScreen.settings.values[5].value == 2) {
                        bar.total = 8;
                    }
                    if (bar.cursor.value >= bar.total) {
                        bar.cursor.value--;
                    }
                }
                scrollIndex = bar.cursor.value;
                break;
            case -1:
            case 50:
                if (bar.wrap) {
                    cycleIndex(bar.cursor, bar.total, true);
                } else {
                    bar.cursor.value--;
                    if (bar.cursor.value < 0) {
                        bar.cursor.value = 0;
                    }
                }
                scrollIndex = bar.cursor.value;
                return;
            default:
                break;
        }
    }

    /**
     * Resets a list to its top; visible is capped at count so a short list shows all its entries.
     */
    public static void initList(ListState list, int visible, int count, boolean wrap) {
        list.cursor.value = 0;
        list.top = 0;
        list.visible = visible;
        list.count = count;
        list.wrap = false;
        if (count < visible) {
            list.visible = count;
        }
    }

    /**
     * Moves a list cursor for the same key codes as scrollBarInput and keeps it inside the window
     * from top to top + visible - 1; increasing first rewrites count from options setting 5. With
     * visible 5 and top 0, moving from 4 to 5 gives 5 - 0 > 4, so top becomes 1; moving up past
     * top pulls top back by one.
     */
    public final void scrollList(ListState list, IntRef key) {
        switch (key.value) {
            case -2:
            case 56:
                if (this.canvas.optionsScreen.settings.values[5].value == 1) {
                    list.count = 11;
                }
                if (this.canvas.optionsScreen.settings.values[5].value == 2) {
                    list.count = 9;
                }
                if (list.wrap) {
                    cycleIndex(list.cursor, list.count, false);
                    if (list.cursor.value == 0) {
                        list.top = 0;
                    }
                } else {
                    list.cursor.value++;
                    if (list.cursor.value >= list.count) {
                        list.cursor.value--;
                    } else if (list.cursor.value - list.top > list.visible - 1) {
                        list.top++;
                    }
                }
                if (list.cursor.value < 0) {
                    list.cursor.value = 0;
                }
                break;
            case -1:
            case 50:
                if (list.wrap) {
                    cycleIndex(list.cursor, list.count, true);
                    if (list.cursor.value == 0) {
                        list.top = 0;
                        return;
                    }
                    break;
                }
                list.cursor.value--;
                if (list.cursor.value < 0) {
                    list.cursor.value = 0;
                    return;
                }
                if (list.top > list.cursor.value) {
                    list.top--;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the two dialog buttons with fixed labels; height is always 19, which setupDialog
     * reads through buttons[0].height.
     */
    public static void initButtons(NamedCount[] buttons, int width, int height) {
        buttons[0].label = "\u786e\u8ba4";
        buttons[0].width = width;
        buttons[0].height = 19;
        buttons[1].label = "\u8fd4\u56de";
        buttons[1].width = width;
        buttons[1].height = 19;
    }

    public static void initButton(NamedCount button, int width, int height) {
        button.label = "\u786e\u5b9a";
        button.width = width;
        button.height = 19;
    }

    public static void initNamedButton(NamedCount button, int width, int height, String label) {
        button.label = label;
        button.width = width;
        button.height = 19;
    }

    /**
     * Draws a rounded button: one corner image at all four corners with setColorParams called with
     * 2048, 4096 and 8192 between them, the same sequence drawFrame and drawBackdrop use, then
     * five fill strips in the state's colour. The label is centred, and a selected button gets the
     * marker near its bottom-right corner.
     */
    public final void drawButton(NamedCount button, int x, int y, boolean selected) {
        this.painter.resetDrawState();
        int cornerImage;
        int fillColor;
        if (selected) {
            cornerImage = 1253;
            fillColor = GraphicsPainter.packRgb(182, 177, 170);
        } else {
            cornerImage = 1254;
            fillColor = GraphicsPainter.packRgb(73, 73, 85);
        }
        this.painter.drawTransformedRegion(x, y, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 2048);
        this.painter.drawTransformedRegion(x + button.width - 2, y, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 4096);
        this.painter.drawTransformedRegion(x, y + button.height - 3, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 8192);
        this.painter.drawTransformedRegion(x + button.width - 2, y + button.height - 3, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 2, y, button.width - 4, 2);
        this.painter.fillRectBlended(x, y + 1, 2, button.height - 2);
        this.painter.fillRectBlended(x + button.width - 2, y + 1, 2, button.height - 2);
        this.painter.fillRectBlended(x + 2, y + 2, button.width - 4, button.height - 4);
        this.painter.fillRectBlended(x + 1, y + button.height - 2, button.width - 2, 2);
        if (selected) {
            this.text.setColor(GraphicsPainter.packRgb(72, 76, 149));
        } else {
            this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
        }
        int textX = x + button.width / 2;
        int textY = y + button.height / 2;
        String label = button.label;
        int style;
        if (selected) {
            style = 1;
        } else {
            style = 0;
        }
        this.text.drawString(textX, textY, label, 4, style);
        this.painter.resetDrawState();
        if (selected) {
            Sprite marker = this.images.getEntry(1227);
            this.painter.drawTransformedRegion(x + button.width - 8, y + button.height - 8, marker.width, marker.height, marker, 0, 0);
        }
    }

    /**
     * Sizes a dialog's text area. With a title the visible lines are (height - buttonHeight - 2 *
     * padding - 40) / 13, without one (height - buttonHeight - 3 * padding - 10) / 13, and at
     * least 1. A 120-high titled dialog with 19-high buttons gets (120 - 19 - 20 - 40) / 13 = 3
     * lines. It also sets the shared text layout's max width.
     */
    public final void setupDialog(DialogBox box, boolean modal, int width, int height, String title, String text, int buttonMode) {
        box.text = text;
        box.title = title;
        box.width = width;
        box.height = height;
        box.buttonMode = buttonMode;
        box.padding = 10;
        if (title.compareTo("") != 0) {
            box.hasTitle = true;
            box.visibleLines = (height - box.buttons[0].height - (box.padding << 1) - 40) / 13;
        } else {
            box.hasTitle = false;
            box.visibleLines = (height - box.buttons[0].height - box.padding * 3 - 10) / 13;
        }
        if (box.visibleLines == 0) {
            box.visibleLines = 1;
        }
        int lines = box.visibleLines;
        int textHeight = this.text.measureHeight(box.text, box.width - 20);
        // A partial last line adds one line to the bar's height: text 100 high is 7 full lines
        // plus 9 pixels, so with 3 visible lines the bar gets total 4 and height (3 + 1) * 13 =
        // 52, and the dialog scrolls because the total is positive.
        int partial = textHeight % 13 != 0 ? 1 : 0;
        box.visibleLines = lines;
        initScrollBar(box.scrollBar, textHeight / 13 - lines, 3, (box.visibleLines + partial) * 13, false);
        if (box.scrollBar.total <= 0) {
            box.scrollable = false;
        } else {
            box.scrollable = true;
        }
        this.text.setMaxWidth(width - 20);
    }

    /**
     * Draws the dialog inside its own rectangle: a double black outline and a filled interior,
     * then the title, the body text, the scroll bar inset by padding from the right edge, and the
     * buttons.
     */
    public final void drawDialogNoBackground(DialogBox box, int x, int y) {
        int centerX = x + box.width / 2;
        int textY = y + box.padding + 4;
        this.painter.setColorParams(0, 0, 16);
        this.painter.drawRect(x, y, box.width - 1, box.height - 1);
        this.painter.drawRect(x + 1, y + 1, box.width - 3, box.height - 3);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(x + 2, y + 2, box.width - 4, box.height - 4);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (box.hasTitle) {
            this.text.drawString(centerX, textY, box.title, 1, 0);
            textY += 13;
            textY += box.padding;
        }
        this.text.setMaxWidth(box.width - 20);
        // Body text starts at the left of a column inset 20 pixels in total, moved left by the
        // scroll bar width.
        this.text.drawString(centerX - (box.width - 20) / 2 - box.scrollBar.width, textY, box.text, 0, 0);
        if (box.scrollable) {
            drawScrollBar(box.scrollBar, x + box.width - box.padding - box.scrollBar.width, textY);
        }
        drawMessageBoxButtons(box, centerX, y);
    }

    /**
     * Same content as drawDialogNoBackground but over the fixed backdrop, which is centred on the
     * game centre rather than on the box, so text and buttons line up only when x and y place the
     * box over that panel.
     */
    public final void drawDialogBox(DialogBox box, int x, int y) {
        int centerX = x + box.width / 2;
        int textY = y + box.padding + 4;
        drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (box.hasTitle) {
            this.text.drawString(centerX, textY, box.title, 1, 0);
            textY += 13;
            textY += box.padding;
        }
        this.text.setMaxWidth(box.width - 20);
        this.text.drawString(centerX - (box.width - 20) / 2 - box.scrollBar.width, textY, box.text, 0, 0);
        if (box.scrollable) {
            drawScrollBar(box.scrollBar, x + box.width - box.padding / 2 - box.scrollBar.width, textY);
        }
        drawMessageBoxButtons(box, centerX, y);
    }

    /**
     * Button layouts: mode 0 draws one centred button that is always selected, mode 1 two buttons
     * side by side with padding either side of centre, and mode 2 two buttons stacked with the
     * first above. Other modes draw no buttons.
     */
    private void drawMessageBoxButtons(DialogBox box, int centerX, int y) {
        if (box.buttonMode == 0) {
            drawButton(box.buttons[0], centerX - box.buttons[0].width / 2, y + box.height - box.buttons[0].height - box.padding, true);
        } else if (box.buttonMode == 1) {
            drawButton(box.buttons[0], centerX - box.buttons[0].width - box.padding, y + box.height - box.buttons[0].height - box.padding, box.selection.value == 0);
            drawButton(box.buttons[1], centerX + box.padding, y + box.height - box.buttons[1].height - box.padding, box.selection.value == 1);
        } else if (box.buttonMode == 2) {
            drawButton(box.buttons[0], centerX - box.buttons[0].width / 2, y + box.height - (box.buttons[0].height << 1) - (box.padding << 1), box.selection.value == 0);
            drawButton(box.buttons[1], centerX - box.buttons[1].width / 2, y + box.height - box.buttons[0].height - box.padding, box.selection.value == 1);
        }
    }

    /**
     * Scroll keys go to the bar first when the dialog scrolls; then -4 and 54 step the selection
     * forward and -3 and 52 step it back. Mode 0 cycles over one button, so selection stays 0.
     */
    public final void handleDialogInput(DialogBox box, IntRef key) {
        if (box.scrollable) {
            scrollBarInput(box.scrollBar, key);
        }
        switch (key.value) {
            case -4:
            case 54:
                cycleIndex(box.selection, box.buttonMode == 0 ? 1 : 2, true);
                break;
            case -3:
            case 52:
                cycleIndex(box.selection, box.buttonMode == 0 ? 1 : 2, false);
                return;
            default:
                break;
        }
    }

    /**
     * Draws a rounded frame in one of six styles: style 0 uses corner 1253, style 1 uses 1254 and
     * styles 2 to 5 use 1252, each with its own fill; any other style draws nothing. The selection
     * marker sits 8 pixels in from the bottom-right.
     */
    public final void drawFrame(int x, int y, int width, int height, int style, boolean selected) {
        this.painter.resetDrawState();
        int cornerImage;
        int fillColor;
        if (style == 0) {
            cornerImage = 1253;
            fillColor = GraphicsPainter.packRgb(182, 177, 170);
        } else if (style == 2) {
            cornerImage = 1252;
            fillColor = GraphicsPainter.packRgb(72, 76, 149);
        } else if (style == 1) {
            cornerImage = 1254;
            fillColor = GraphicsPainter.packRgb(73, 73, 85);
        } else if (style == 5) {
            cornerImage = 1252;
            fillColor = GraphicsPainter.packRgb(31, 33, 63);
        } else if (style == 4) {
            cornerImage = 1252;
            fillColor = GraphicsPainter.packRgb(57, 58, 77);
        } else {
            if (style != 3) {
                return;
            }
            cornerImage = 1252;
            fillColor = GraphicsPainter.packRgb(73, 109, 170);
        }
        this.painter.drawTransformedRegion(x, y, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 2048);
        this.painter.drawTransformedRegion(x + width - 2, y, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 4096);
        this.painter.drawTransformedRegion(x, y + height - 3, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(0, 0, 8192);
        this.painter.drawTransformedRegion(x + width - 2, y + height - 3, 2, 2, this.images.getEntry(cornerImage), 0, 0);
        this.painter.setColorParams(fillColor, 0, 16);
        this.painter.fillRectBlended(x + 1, y, width - 2, 2);
        this.painter.fillRectBlended(x, y + 1, 2, height - 2);
        this.painter.fillRectBlended(x + width - 2, y + 1, 2, height - 2);
        this.painter.fillRectBlended(x + 2, y + 2, width - 3, height - 3);
        this.painter.fillRectBlended(x + 1, y + height - 2, width - 2, 2);
        this.painter.resetDrawState();
        if (selected) {
            Sprite marker = this.images.getEntry(1227);
            this.painter.drawTransformedRegion(x + width - 8, y + height - 8, marker.width, marker.height, marker, 0, 0);
        }
    }

    /**
     * Draws a 13-high frame with the icon aligned by anchor 3 at 5 pixels left of the frame and 6
     * down; drawGemBox does the same with a different icon.
     */
    public final void drawCoinBox(int x, int y, int width, int height) {
        drawFrame(x, y, width, 13, 2, false);
        drawImageAligned(x - 5, y + 6, 0, 0, this.images.getEntry(1275), 0, 0, 3);
    }

    public final void drawGemBox(int x, int y, int width, int height) {
        drawFrame(x, y, width, 13, 2, false);
        drawImageAligned(x - 5, y + 6, 0, 0, this.images.getEntry(1662), 0, 0, 3);
    }

    /**
     * Draws a non-negative amount right-aligned at x, with a 3-pixel gap and a 1 by 2 tick under
     * the baseline after each group of three digits counted from the right. Negative values draw
     * as 0.
     */
    public final void drawAmount(int x, int y, int value) {
        int digitCount = 0;
        int divisor = 1;
        Sprite digits = this.images.getEntry(1245);
        if (value < 0) {
            value = 0;
        }
        int height = digits.height;
        int digitWidth = digits.width / 10;
        for (int mod = 10; value != value % mod; mod *= 10) {
            divisor *= 10;
            digitCount++;
        }
        int place = divisor;
        int index = 0;
        int totalWidth = 0;
        // For 12345 digitCount is 4, and (4 - index) % 3 is 0 only at index 1 once the last place
        // is excluded, so the gap falls after 12 and the amount reads as 12 then 345.
        while (place > 0) {
            totalWidth += digitWidth;
            if (place > 1 && (digitCount - index) % 3 == 0) {
                totalWidth += 3;
            }
            place /= 10;
            index++;
        }
        // right-aligned at x, with a separator every three digits
        int offsetX = -totalWidth;
        int remaining = value;
        int current = divisor;
        int position = 0;
        int advance = 0;
        while (current > 0) {
            int digit = remaining / current;
            remaining -= digit * current;
            this.painter.drawTransformedRegion(x + offsetX + advance, y, digitWidth, height, digits, digit * digitWidth, 0);
            advance += digitWidth;
            if (current > 1 && (digitCount - position) % 3 == 0) {
                this.painter.fillRectBlended(x + offsetX + advance + 1, y + height, 1, 2);
                advance += 3;
            }
            current /= 10;
            position++;
        }
    }

    /**
     * Same double outline and interior fill as drawDialogNoBackground, with no content.
     */
    public final void drawPopup(int x, int y, int width, int height) {
        this.painter.setColorParams(0, 0, 16);
        this.painter.drawRect(x, y, width - 1, height - 1);
        this.painter.drawRect(x + 1, y + 1, width - 3, height - 3);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(x + 2, y + 2, width - 4, height - 4);
    }

    /**
     * Draws the fixed dialog panel centred on the game centre, 170 pixels across (centre - 85 to +
     * 85) and 184 down (centre - 89 to + 95): 10 by 10 corner images, four-band borders on each
     * side in black, dark and mid tones, and a dark 154 by 164 interior.
     */
    public final void drawBackdrop() {
        this.painter.resetDrawState();
        this.painter.drawTransformedRegion(this.game.centerX - 85, this.game.centerY - 89, 10, 10, this.images.getEntry(1228), 0, 0);
        this.painter.setColorParams(0, 0, 2048);
        this.painter.drawTransformedRegion(this.game.centerX + 75, this.game.centerY - 89, 10, 10, this.images.getEntry(1228), 0, 0);
        this.painter.setColorParams(0, 0, 4096);
        this.painter.drawTransformedRegion(this.game.centerX - 85, this.game.centerY + 84, 10, 10, this.images.getEntry(1228), 0, 0);
        this.painter.setColorParams(0, 0, 8192);
        this.painter.drawTransformedRegion(this.game.centerX + 75, this.game.centerY + 84, 10, 10, this.images.getEntry(1228), 0, 0);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY - 89, 150, 2);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY - 87, 150, 2);
        this.painter.setColorParams(GraphicsPainter.packRgb(82, 88, 104), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY - 85, 150, 3);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY - 82, 150, 3);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY + 93, 150, 2);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY + 91, 150, 2);
        this.painter.setColorParams(GraphicsPainter.packRgb(82, 88, 104), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY + 88, 150, 3);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 75, this.game.centerY + 85, 150, 3);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 85, this.game.centerY - 79, 2, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 83, this.game.centerY - 79, 2, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(82, 88, 104), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 81, this.game.centerY - 79, 3, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 78, this.game.centerY - 79, 3, 164);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX + 83, this.game.centerY - 79, 2, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX + 81, this.game.centerY - 79, 2, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(82, 88, 104), 0, 16);
        this.painter.fillRectBlended(this.game.centerX + 78, this.game.centerY - 79, 3, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX + 75, this.game.centerY - 79, 3, 164);
        this.painter.setColorParams(GraphicsPainter.packRgb(31, 33, 63), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 76, this.game.centerY - 79, 154, 164);
        this.painter.resetDrawState();
    }

    /**
     * Returns -value for 0 and negatives; Integer.MIN_VALUE has no positive counterpart and comes
     * back unchanged.
     */
    public static int abs(int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }

    public static int max(int first, int second) {
        if (first > second) {
            return first;
        }
        return second;
    }

    public static int min(int first, int second) {
        if (first > second) {
            return second;
        }
        return first;
    }
}
