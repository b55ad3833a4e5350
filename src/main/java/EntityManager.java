/**
 * Keeps a fixed pool of 128 Actor slots and runs each actor's life from spawn to release.
 * spawnActor takes a free slot through allocateActor, places it on the tile grid and runs the
 * setup for its kind in initActor. updateAll moves every in-use actor with tile collision, runs
 * its kind's step through updateActor and ticks its status effects. renderAll draws the actors
 * through drawActor and then draws emote bubbles over them, and releaseActor frees a slot. The
 * kind number picks the branch in all three switches, and most branches hand off to GameLogic,
 * EntityBehavior, HeroBehavior, GameRules or GameUi. The attacking flag marks a slot as taken, the
 * paused flag marks it live, and update, draw and collision code all test these flags.
 */
public final class EntityManager {

    /**
     * The pool of actor slots. allocateActor, renderAll, updateAll, releaseAllButHero and the
     * hero's hit scans walk indexes 0 to 127 and dereference each element with no null check, so
     * all 128 elements must hold an Actor before the first call. Slots are reused: allocateActor
     * resets the existing object in place rather than creating a new one, so references to an old
     * actor see the new occupant once its slot is handed out again.
     */
    public Actor[] actors = new Actor[128];

    /**
     * Collaborators used by the dispatch switches. None of them is null-checked, so each must be
     * assigned before the first spawn, update or draw. Different kinds reach services through
     * different objects, for example logic.actions, behavior.actions, heroBehavior.actions and
     * rules.actions. Changing which object a branch goes through can change which tables or state
     * it works on.
     */
    public ActionDispatcher actions;
    public GameDataLoader data;
    public GameUi ui;
    public MapRenderer map;
    public GraphicsPainter painter;
    public ScriptScene scriptScene;
    public SpriteRenderer sprites;
    public GameRules rules;
    public RandomGenerator random;
    public GameLogic logic;
    public HeroBehavior heroBehavior;
    public EntityBehavior behavior;

    public GameCanvas canvas = GameCanvas.instance;

    /**
     * Takes a free slot and builds an actor of the given behavior kind. It returns null when all
     * 128 slots are in use, so callers must check the result. spriteId becomes typeIndex and also
     * selects the row of data.monsters whose type seeds tick, so it must be a valid index into
     * that table. The steps run in this order: allocate, set identity, clear statuses, place, then
     * initActor. Kind setup therefore sees the spawn position and may overwrite tick or the box
     * size set here.
     */
    public final Actor spawnActor(final int behaviorId, final int spriteId, final int tileX, final int tileY) {
        Actor actor;
        if ((actor = allocateActor()) == null) {
            return null;
        }
        actor.stateSlot.owner = actor;
        actor.stateSlot.owner = actor;
        actor.typeIndex = (short) spriteId;
        actor.kind = behaviorId;
        // tick is first taken from the monster table. Many initActor branches overwrite it: 9 for
        // most effect and projectile kinds, 8 for the kinds that use heroBehavior, 12 for kind 30,
        // 13 for kind 17, 2 for kind 268 and 0 for the hero. canCollide, updateAll and
        // releaseAllButHero all branch on the final value.
        actor.tick = data.monsters[actor.typeIndex].type;
        GameUi.clearStatuses(actor);
        // Placement happens only while a tile map is loaded; otherwise x and y keep what
        // allocateActor's reset left. The actor is centred on column tileX, and its bottom edge
        // rests on the top pixel of row tileY. With tileH 16, tileY 10 and boxHeight 30, y becomes
        // 130 and the bottom edge is at 160. The box size used here is the one already in the
        // slot, because initActor has not yet set the kind's own box.
        if (map.tileMap.loaded) {
            setPosition(actor, MapRenderer.tileCenter(map.tileMap, tileX) - actor.boxWidth / 2, tileY * map.tileMap.tileH - actor.boxHeight);
        }
        // Kind setup runs after placement, so branches that read x and y see the spawn point. Kind
        // 264, for example, copies them into bossState as its target.
        initActor(actor.kind, actor);
        // The spawn tile is stored only after setup, so initActor cannot read it from slotA and
        // slotB. Later code that needs the original tile reads these two fields.
        actor.slotA = (short) tileX;
        actor.slotB = (short) tileY;
        return actor;
    }

    /**
     * Ends an actor. It clears the in-use and live flags, lets the action dispatcher leave the
     * current state, runs kind-specific cleanup and resets the object, after which allocateActor
     * may hand the slot out again. Unlike remove, it also calls exitState and reset.
     * releaseAllButHero uses this method for every actor it frees.
     */
    public final void releaseActor(final Actor actor) {
        actor.attacking = false;
        actor.paused = false;
        // exitState receives the state table index and the slot's current state. It runs before
        // reset, while state and stateSlot.state still hold this actor's values.
        actions.exitState(actor.state, actor.stateSlot.state, actor);
        switch (actor.kind) {
            case 11:
                // Kind 11 is the actor that initActor registers as level.player. Releasing it
                // resets the hero behavior and clears the rules' active effects, so no hero effect
                // outlives the hero actor.
                rules.heroBehavior.reset();
                rules.clearEffects();
                break;
            case 17:
                // For kind 17, unless the barrier cell is disabled, the map cell under the actor's
                // top-centre pixel gets its code set back to barrierCell.source. The lookup uses
                // x, y and boxWidth, so it must stay above actor.reset().
                if (!heroBehavior.barrierCell.disabled) {
                    MapRenderer.getCellAtPixel(heroBehavior.map.tileMap, actor.x + actor.boxWidth / 2, actor.y).code = heroBehavior.barrierCell.source;
                }
                break;
        }
        actor.reset();
    }

    /**
     * Draws one actor according to its kind, then its five generic status slots unless the script
     * scene is frozen. Draw state is reset at the start and at the end, so alpha or colour changes
     * made by one branch do not carry over to the next actor. Most direct branches pass drawFrame
     * the horizontal centre of the box and a vertical anchor chosen per kind (bottom, middle or a
     * fixed offset). They flip the frame when the actor faces left.
     */
    private void drawActor(final Actor actor) {
        painter.resetDrawState();
        switch (actor.kind) {
            case 0:
                // Kind 0 anchors at the box bottom minus height and animFrame. initActor sets
                // animFrame to 10 for this kind, which lifts the frame 10 more pixels above the
                // usual bottom anchor.
                logic.sprites.drawFrame(logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(logic.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(logic.map.tileMap, actor.y) + actor.boxHeight - actor.height - actor.animFrame, !actor.facesRight);
                break;
            case 1:
                // Kinds 1 and 2 draw through logic.drawEntity. Further down, 270 and 277 also use
                // logic.drawEntity, while 31, 264, 269, 271, 272, 276, 278 and 279 go through
                // behavior.logic.drawEntity.
                logic.drawEntity(actor);
                break;
            case 2:
                logic.drawEntity(actor);
                break;
            case 3:
                // Kind 3 uses the vertical middle of the box, so its frame is centred on the box
                // in both axes.
                logic.sprites.drawFrame(logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(logic.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(logic.map.tileMap, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 4:
                // Kind 4 anchors 25 pixels below the box top whatever its box size. initActor sets
                // no box for this kind, so it keeps allocateActor's reset values.
                logic.sprites.drawFrame(logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(logic.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(logic.map.tileMap, actor.y) + 25, !actor.facesRight);
                break;
            case 10:
                // Kind 10 uses the usual bottom-centre anchor on the sheet picked by typeIndex.
                logic.sprites.drawFrame(logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(logic.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(logic.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 11: {
                // Kind 11 is drawn with its own alpha level. Effect 14 overrides it with 16 for
                // this draw only.
                rules.painter.setAlphaLevel(actor.alpha);
                if (rules.hasEffect(14)) {
                    rules.painter.setAlphaLevel(16);
                }
                // Unlike the other branches, the box centre is added to x before toScreenX
                // converts it. The frame comes from level.heroSprite, which updateActor swaps back
                // to heroBaseSprite whenever a queued action is applied.
                rules.sprites.drawFrame(rules.level.heroSprite, actor.anim, MapRenderer.toScreenX(rules.map.tileMap, actor.x + actor.boxWidth / 2), MapRenderer.toScreenY(rules.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                // The colour parameters set here are read back once and then reapplied for each
                // trail entry with flag 0x20 added. Each entry therefore starts from the same
                // colour, blend level and mode.
                rules.painter.setColorParams(0, 16, 32);
                int trailCount = rules.level.trail.size;
                int blendColor = rules.painter.getColor();
                int blendLevel = rules.painter.getBlendAmount();
                int blendMode = rules.painter.getDrawFlags();
                for (int i = 0; i < trailCount; i++) {
                    rules.painter.setColorParams(blendColor, blendLevel, blendMode | 0x20);
                    AttackData trail = (AttackData) GameUi.getAt(rules.level.trail, i);
                    // Each trail entry's alpha is 32 minus its damage value; damage 10 gives 22.
                    rules.painter.setAlphaLevel(32 - trail.damage);
                    if (trail.damage > 5) {
                        rules.sprites.drawParts(null, ((AnimState) null).action, ((AnimState) null).frame, MapRenderer.toScreenX(rules.map.tileMap, 0), MapRenderer.toScreenY(rules.map.tileMap, 0), true);
                    }
                    rules.painter.resetDrawState();
                }
                // shadow clones follow the hero with the shared shadow animation
                HeroBehavior heroStates = rules.heroBehavior;
                // Up to 8 clones are checked. Each active clone is drawn at its stored col and row
                // with the shared gameState.shadowAnim action but with the hero's current frame
                // number. It is mirrored by the clone's own facing, not the hero's, and all clones
                // use a colour setting of 0, 0, 32.
                for (int i = 0; i < 8; i++) {
                    if (heroStates.rules.level.shadowClones[i].active) {
                        heroStates.painter.setColorParams(0, 0, 32);
                        SpriteSheet sheet = heroStates.rules.level.heroSprite;
                        short anim = heroStates.rules.gameState.shadowAnim;
                        short frame = actor.anim.frame;
                        int sx = MapRenderer.toScreenX(heroStates.map.tileMap, heroStates.rules.level.shadowClones[i].col + actor.boxWidth / 2);
                        int sy = MapRenderer.toScreenY(heroStates.map.tileMap, heroStates.rules.level.shadowClones[i].row) + actor.boxHeight;
                        boolean flip = !heroStates.rules.level.shadowClones[i].facingRight;
                        // The action and frame come from different sources, so either may be
                        // missing from the sheet. An action index at or past actionCount, or a
                        // frame at or past that action's length, draws a marker at the clone's
                        // position instead of a sprite. The frame count is looked up through
                        // checkFrame.
                        if (anim >= sheet.actionCount) {
                            heroStates.sprites.drawMarker(sx, sy);
                        } else {
                            int animIndex = SpriteRenderer.checkFrame(sheet, anim);
                            if (frame >= sheet.actionLength[animIndex]) {
                                heroStates.sprites.drawMarker(sx, sy);
                            } else {
                                heroStates.sprites.drawParts(sheet, anim, frame, sx, sy, flip);
                            }
                        }
                    }
                }
                // Hero buffs are drawn only while hintShown is false, and all 15 buff slots are
                // checked. The same condition gates their per-update ticking in updateActor.
                if (!rules.gameState.hintShown) {
                    for (int i = 0; i < 15; i++) {
                        if (rules.gameState.buffs[i].active) {
                            rules.ui.drawStatusEffect(1, i, actor, rules.gameState.buffs[i]);
                        }
                    }
                }
                // Resets colour and sets alpha back to 0 so the translucency chosen for the hero
                // and its clones does not leak into actors drawn later.
                rules.painter.resetDrawState();
                rules.painter.setAlphaLevel(0);
                break;
            }
            case 12:
                // Kinds 12 to 25 draw from fixed entries of rules.level.sprites (9, 11, 13, 4, 3
                // or 8) instead of the typeIndex sheet. Most are anchored at the box's bottom
                // centre; 16, 19, 20, 22 and 25 differ, as noted at their branches.
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[9], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 13:
                // cx and cy are the bottom-centre screen point, shared by the flash and the
                // sprite.
                int cx = MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, cy = MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight;
                heroBehavior.painter.resetDrawState();
                // The flash value depends on the animation frame. Frame 1 also shakes the map.
                // Frames 1 and 12 use 5, frames 2, 5, 7, 9 and 11 use 7, and frames 3, 4, 6, 8 and
                // 10 use 11. Frame 0 and frames past 12 draw no flash.
                switch (actor.anim.frame) {
                    case 12:
                        heroBehavior.drawFlash(cx, cy, 5);
                        break;
                    case 1:
                        MapRenderer.triggerShake(heroBehavior.map.tileMap, 5);
                        heroBehavior.drawFlash(cx, cy, 5);
                        break;
                    case 2:
                    case 5:
                    case 7:
                    case 9:
                    case 11:
                        heroBehavior.drawFlash(cx, cy, 7);
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 8:
                    case 10:
                        heroBehavior.drawFlash(cx, cy, 11);
                        break;
                }
                // Draw state is reset again so the flash settings do not tint the sprite drawn on
                // top of it.
                heroBehavior.painter.resetDrawState();
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[9], actor.anim, cx, cy, !actor.facesRight);
                break;
            case 14:
                // Flash values for frames 1 to 7, indexed by frame number. Index 0 is never read,
                // because frame 0 falls through to the default branch.
                int[] f = {0, 5, 7, 11, 31, 71, 111, 171};
                int cx2 = MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, cy2 = MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight;
                heroBehavior.painter.resetDrawState();
                switch (actor.anim.frame) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Frames 1, 2, 4, 5 and 7 shake the map. Frames 3 and 6 flash without
                        // shaking, because frame % 3 is 0 for them.
                        if ((actor.anim.frame % 3) != 0) {
                            MapRenderer.triggerShake(heroBehavior.map.tileMap, 5);
                        }
                        heroBehavior.drawFlash(cx2, cy2, f[actor.anim.frame]);
                        break;
                    case 8:
                        // Frame 8 fills the whole screen black and frame 9 fills it white.
                        heroBehavior.painter.clearScreenBlack();
                        break;
                    case 9:
                        heroBehavior.painter.clearScreenWhite();
                        break;
                    default:
                        // From frame 10 on, a white fill over the clip area uses frame minus 9 as
                        // its blend amount, so frame 12 gives 3 and the value grows with each
                        // later frame.
                        heroBehavior.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), actor.anim.frame - 9, 48);
                        heroBehavior.painter.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), GraphicsPainter.getClipHeight());
                        break;
                }
                // The sprite is drawn after the screen effect, so it stays visible over the black,
                // white or blended fill.
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[9], actor.anim, cx2, cy2, !actor.facesRight);
                break;
            case 15:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[9], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 16: {
                // repeat the segment towards the edge of the view
                int dx = 0;
                // anchor is actor.next, which must be non-null for kind 16. The loop stops on the
                // anchor's x, not the actor's, while each segment is placed at the actor's x plus
                // dx.
                Actor anchor = actor.next;
                if (actor.facesRight) {
                    // Facing right, segments go rightwards every 14 pixels from dx 0 until
                    // anchor.x + dx reaches the left pixel of the last visible column. With
                    // firstCol 10, viewCols 15 and tileW 16 that limit is 384. An anchor at x 300
                    // then draws segments at dx 0, 14, …, 70, six in all. The do-while draws at
                    // least one segment even when the anchor is already past the edge.
                    do {
                        heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[11], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x + dx), MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y), !actor.facesRight);
                        dx += 14;
                    } while (anchor.x + dx < (heroBehavior.map.tileMap.firstCol + heroBehavior.map.tileMap.viewCols - 1) * heroBehavior.map.tileMap.tileW);
                    break;
                }
                // Facing left, drawing starts one step to the right at dx 14 and walks left in
                // 14-pixel steps. It stops once anchor.x + dx is at or left of the first visible
                // column's left pixel.
                dx += 14;
                do {
                    heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[11], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x + dx), MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y), !actor.facesRight);
                    dx -= 14;
                } while (anchor.x + dx > heroBehavior.map.tileMap.firstCol * heroBehavior.map.tileMap.tileW);
                break;
            }
            case 17:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[13], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 18:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[4], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 19:
                // Kind 19 is drawn 50 pixels above the box top and kind 20 at the box top itself,
                // both from level sprite 3.
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[3], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) - 50, !actor.facesRight);
                break;
            case 20:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[3], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y), !actor.facesRight);
                break;
            case 21:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[8], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 22:
                // For kind 22 the screen position is worked out inline from the map's first column
                // and row, sub-tile scroll and screen offset rather than through toScreenX and
                // toScreenY. x is the box's left edge, not its centre.
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[8], actor.anim, actor.x - (heroBehavior.map.tileMap.firstCol * heroBehavior.map.tileMap.tileW) - heroBehavior.map.tileMap.tileSubX + heroBehavior.map.tileMap.screenOffsetX, actor.y - (heroBehavior.map.tileMap.firstRow * heroBehavior.map.tileMap.tileH) - heroBehavior.map.tileMap.tileSubY + heroBehavior.map.tileMap.screenOffsetY + actor.boxHeight, !actor.facesRight);
                break;
            case 23:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[8], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 24:
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[8], actor.anim, MapRenderer.toScreenX(heroBehavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(heroBehavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 25:
                // Kind 25 ignores the actor's position and always draws at the centre of the clip
                // area.
                heroBehavior.sprites.drawFrame(heroBehavior.rules.level.sprites[8], actor.anim, GraphicsPainter.getClipWidth() / 2, GraphicsPainter.getClipHeight() / 2, !actor.facesRight);
                break;
            case 30:
                // Kind 30 with flags 1366 is drawn 11 pixels below the box middle, without its
                // alpha. Any other flags value draws at the box middle with actor.alpha and then
                // resets alpha to 0. Both paths use ui.spriteBank.first and never flip.
                if (actor.flags == 1366) {
                    ui.sprites.drawFrame(ui.spriteBank.first, actor.anim, MapRenderer.toScreenX(ui.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(ui.map.tileMap, actor.y) + actor.boxHeight / 2 + 11, false);
                } else {
                    ui.painter.setAlphaLevel(actor.alpha);
                    ui.sprites.drawFrame(ui.spriteBank.first, actor.anim, MapRenderer.toScreenX(ui.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(ui.map.tileMap, actor.y) + actor.boxHeight / 2, false);
                    ui.painter.setAlphaLevel(0);
                }
                break;
            case 31:
                behavior.logic.drawEntity(actor);
                break;
            case 32:
                // Kinds 32 to 42 share one drawing routine. The groups that follow map whole kind
                // ranges to one handler each, and the same ranges reappear in initActor and
                // updateActor.
                behavior.drawKind32To42(actor);
                break;
            case 33:
                behavior.drawKind32To42(actor);
                break;
            case 34:
                behavior.drawKind32To42(actor);
                break;
            case 35:
                behavior.drawKind32To42(actor);
                break;
            case 36:
                behavior.drawKind32To42(actor);
                break;
            case 37:
                behavior.drawKind32To42(actor);
                break;
            case 38:
                behavior.drawKind32To42(actor);
                break;
            case 39:
                behavior.drawKind32To42(actor);
                break;
            case 40:
                behavior.drawKind32To42(actor);
                break;
            case 41:
                behavior.drawKind32To42(actor);
                break;
            case 42:
                behavior.drawKind32To42(actor);
                break;
            case 43:
                behavior.drawKind43To51(actor);
                break;
            case 44:
                behavior.drawKind43To51(actor);
                break;
            case 45:
                behavior.drawKind43To51(actor);
                break;
            case 46:
                behavior.drawKind43To51(actor);
                break;
            case 47:
                behavior.drawKind43To51(actor);
                break;
            case 48:
                behavior.drawKind43To51(actor);
                break;
            case 49:
                behavior.drawKind43To51(actor);
                break;
            case 50:
                behavior.drawKind43To51(actor);
                break;
            case 51:
                behavior.drawKind43To51(actor);
                break;
            case 52:
                logic.drawKind52To61(actor);
                break;
            case 53:
                logic.drawKind52To61(actor);
                break;
            case 54:
                logic.drawKind52To61(actor);
                break;
            case 55:
                logic.drawKind52To61(actor);
                break;
            case 56:
                logic.drawKind52To61(actor);
                break;
            case 57:
                logic.drawKind52To61(actor);
                break;
            case 58:
                logic.drawKind52To61(actor);
                break;
            case 59:
                logic.drawKind52To61(actor);
                break;
            case 60:
                logic.drawKind52To61(actor);
                break;
            case 61:
                logic.drawKind52To61(actor);
                break;
            case 62:
                behavior.drawKind62To71(actor);
                break;
            case 63:
                behavior.drawKind62To71(actor);
                break;
            case 64:
                behavior.drawKind62To71(actor);
                break;
            case 65:
                behavior.drawKind62To71(actor);
                break;
            case 66:
                behavior.drawKind62To71(actor);
                break;
            case 67:
                behavior.drawKind62To71(actor);
                break;
            case 68:
                behavior.drawKind62To71(actor);
                break;
            case 69:
                behavior.drawKind62To71(actor);
                break;
            case 70:
                behavior.drawKind62To71(actor);
                break;
            case 71:
                behavior.drawKind62To71(actor);
                break;
            case 72:
                behavior.drawKind72To81(actor);
                break;
            case 73:
                behavior.drawKind72To81(actor);
                break;
            case 74:
                behavior.drawKind72To81(actor);
                break;
            case 75:
                behavior.drawKind72To81(actor);
                break;
            case 76:
                behavior.drawKind72To81(actor);
                break;
            case 77:
                behavior.drawKind72To81(actor);
                break;
            case 78:
                behavior.drawKind72To81(actor);
                break;
            case 79:
                behavior.drawKind72To81(actor);
                break;
            case 80:
                behavior.drawKind72To81(actor);
                break;
            case 81:
                behavior.drawKind72To81(actor);
                break;
            case 82:
                logic.drawKind82To91(actor);
                break;
            case 83:
                logic.drawKind82To91(actor);
                break;
            case 84:
                logic.drawKind82To91(actor);
                break;
            case 85:
                logic.drawKind82To91(actor);
                break;
            case 86:
                logic.drawKind82To91(actor);
                break;
            case 87:
                logic.drawKind82To91(actor);
                break;
            case 88:
                logic.drawKind82To91(actor);
                break;
            case 89:
                logic.drawKind82To91(actor);
                break;
            case 90:
                logic.drawKind82To91(actor);
                break;
            case 91:
                logic.drawKind82To91(actor);
                break;
            case 92:
                // Kinds 92 to 100 do not form one group: 92 and 93 use the 52–61 routine, 94 and
                // 99 the 228–237 one, 95 the 132–147 one, 96 the 62–71 one, 97 the 248–257 one, 98
                // the 218–227 one and 100 the 238–247 one. initActor uses the same mapping.
                // updateActor also matches it, except that 92, 93, 94 and 99 go to
                // logic.updateEntity.
                logic.drawKind52To61(actor);
                break;
            case 93:
                logic.drawKind52To61(actor);
                break;
            case 94:
                logic.drawKind228To237(actor);
                break;
            case 95:
                behavior.drawKind132To147(actor);
                break;
            case 96:
                behavior.drawKind62To71(actor);
                break;
            case 97:
                behavior.drawKind248To257(actor);
                break;
            case 98:
                behavior.drawKind218To227(actor);
                break;
            case 99:
                logic.drawKind228To237(actor);
                break;
            case 100:
                behavior.drawKind238To247(actor);
                break;
            case 101:
                behavior.drawKind101To131(actor);
                break;
            case 102:
                behavior.drawKind101To131(actor);
                break;
            case 103:
                behavior.drawKind101To131(actor);
                break;
            case 104:
                behavior.drawKind101To131(actor);
                break;
            case 105:
                behavior.drawKind101To131(actor);
                break;
            case 106:
                behavior.drawKind101To131(actor);
                break;
            case 107:
                behavior.drawKind101To131(actor);
                break;
            case 108:
                behavior.drawKind101To131(actor);
                break;
            case 109:
                behavior.drawKind101To131(actor);
                break;
            case 110:
                behavior.drawKind101To131(actor);
                break;
            case 111:
                behavior.drawKind101To131(actor);
                break;
            case 112:
                behavior.drawKind101To131(actor);
                break;
            case 113:
                behavior.drawKind101To131(actor);
                break;
            case 114:
                behavior.drawKind101To131(actor);
                break;
            case 115:
                behavior.drawKind101To131(actor);
                break;
            case 116:
                behavior.drawKind101To131(actor);
                break;
            case 117:
                behavior.drawKind101To131(actor);
                break;
            case 118:
                behavior.drawKind101To131(actor);
                break;
            case 119:
                behavior.drawKind101To131(actor);
                break;
            case 120:
                behavior.drawKind101To131(actor);
                break;
            case 121:
                behavior.drawKind101To131(actor);
                break;
            case 122:
                behavior.drawKind101To131(actor);
                break;
            case 123:
                behavior.drawKind101To131(actor);
                break;
            case 124:
                behavior.drawKind101To131(actor);
                break;
            case 125:
                behavior.drawKind101To131(actor);
                break;
            case 126:
                behavior.drawKind101To131(actor);
                break;
            case 127:
                behavior.drawKind101To131(actor);
                break;
            case 128:
                behavior.drawKind101To131(actor);
                break;
            case 129:
                behavior.drawKind101To131(actor);
                break;
            case 130:
                behavior.drawKind101To131(actor);
                break;
            case 131:
                behavior.drawKind101To131(actor);
                break;
            case 132:
                behavior.drawKind132To147(actor);
                break;
            case 133:
                behavior.drawKind132To147(actor);
                break;
            case 134:
                behavior.drawKind132To147(actor);
                break;
            case 135:
                behavior.drawKind132To147(actor);
                break;
            case 136:
                behavior.drawKind132To147(actor);
                break;
            case 137:
                behavior.drawKind132To147(actor);
                break;
            case 138:
                behavior.drawKind132To147(actor);
                break;
            case 139:
                behavior.drawKind132To147(actor);
                break;
            case 140:
                behavior.drawKind132To147(actor);
                break;
            case 141:
                behavior.drawKind132To147(actor);
                break;
            case 142:
                behavior.drawKind132To147(actor);
                break;
            case 143:
                behavior.drawKind132To147(actor);
                break;
            case 144:
                behavior.drawKind132To147(actor);
                break;
            case 145:
                behavior.drawKind132To147(actor);
                break;
            case 146:
                behavior.drawKind132To147(actor);
                break;
            case 147:
                behavior.drawKind132To147(actor);
                break;
            case 148:
                logic.drawKind148To157(actor);
                break;
            case 149:
                logic.drawKind148To157(actor);
                break;
            case 150:
                logic.drawKind148To157(actor);
                break;
            case 151:
                logic.drawKind148To157(actor);
                break;
            case 152:
                logic.drawKind148To157(actor);
                break;
            case 153:
                logic.drawKind148To157(actor);
                break;
            case 154:
                logic.drawKind148To157(actor);
                break;
            case 155:
                logic.drawKind148To157(actor);
                break;
            case 156:
                logic.drawKind148To157(actor);
                break;
            case 157:
                logic.drawKind148To157(actor);
                break;
            case 158:
                logic.drawKind158To167(actor);
                break;
            case 159:
                logic.drawKind158To167(actor);
                break;
            case 160:
                logic.drawKind158To167(actor);
                break;
            case 161:
                logic.drawKind158To167(actor);
                break;
            case 162:
                logic.drawKind158To167(actor);
                break;
            case 163:
                logic.drawKind158To167(actor);
                break;
            case 164:
                logic.drawKind158To167(actor);
                break;
            case 165:
                logic.drawKind158To167(actor);
                break;
            case 166:
                logic.drawKind158To167(actor);
                break;
            case 167:
                logic.drawKind158To167(actor);
                break;
            case 168:
                logic.drawKind168To177(actor);
                break;
            case 169:
                logic.drawKind168To177(actor);
                break;
            case 170:
                logic.drawKind168To177(actor);
                break;
            case 171:
                logic.drawKind168To177(actor);
                break;
            case 172:
                logic.drawKind168To177(actor);
                break;
            case 173:
                logic.drawKind168To177(actor);
                break;
            case 174:
                logic.drawKind168To177(actor);
                break;
            case 175:
                logic.drawKind168To177(actor);
                break;
            case 176:
                logic.drawKind168To177(actor);
                break;
            case 177:
                logic.drawKind168To177(actor);
                break;
            case 178:
                behavior.drawKind178To197(actor);
                break;
            case 179:
                behavior.drawKind178To197(actor);
                break;
            case 180:
                behavior.drawKind178To197(actor);
                break;
            case 181:
                behavior.drawKind178To197(actor);
                break;
            case 182:
                behavior.drawKind178To197(actor);
                break;
            case 183:
                behavior.drawKind178To197(actor);
                break;
            case 184:
                behavior.drawKind178To197(actor);
                break;
            case 185:
                behavior.drawKind178To197(actor);
                break;
            case 186:
                behavior.drawKind178To197(actor);
                break;
            case 187:
                behavior.drawKind178To197(actor);
                break;
            case 188:
                behavior.drawKind178To197(actor);
                break;
            case 189:
                behavior.drawKind178To197(actor);
                break;
            case 190:
                behavior.drawKind178To197(actor);
                break;
            case 191:
                behavior.drawKind178To197(actor);
                break;
            case 192:
                behavior.drawKind178To197(actor);
                break;
            case 193:
                behavior.drawKind178To197(actor);
                break;
            case 194:
                behavior.drawKind178To197(actor);
                break;
            case 195:
                behavior.drawKind178To197(actor);
                break;
            case 196:
                behavior.drawKind178To197(actor);
                break;
            case 197:
                behavior.drawKind178To197(actor);
                break;
            case 198:
                logic.drawKind198To207(actor);
                break;
            case 199:
                logic.drawKind198To207(actor);
                break;
            case 200:
                logic.drawKind198To207(actor);
                break;
            case 201:
                logic.drawKind198To207(actor);
                break;
            case 202:
                logic.drawKind198To207(actor);
                break;
            case 203:
                logic.drawKind198To207(actor);
                break;
            case 204:
                logic.drawKind198To207(actor);
                break;
            case 205:
                logic.drawKind198To207(actor);
                break;
            case 206:
                logic.drawKind198To207(actor);
                break;
            case 207:
                logic.drawKind198To207(actor);
                break;
            case 208:
                behavior.drawKind208To217(actor);
                break;
            case 209:
                behavior.drawKind208To217(actor);
                break;
            case 210:
                behavior.drawKind208To217(actor);
                break;
            case 211:
                behavior.drawKind208To217(actor);
                break;
            case 212:
                behavior.drawKind208To217(actor);
                break;
            case 213:
                behavior.drawKind208To217(actor);
                break;
            case 214:
                behavior.drawKind208To217(actor);
                break;
            case 215:
                behavior.drawKind208To217(actor);
                break;
            case 216:
                behavior.drawKind208To217(actor);
                break;
            case 217:
                behavior.drawKind208To217(actor);
                break;
            case 218:
                behavior.drawKind218To227(actor);
                break;
            case 219:
                behavior.drawKind218To227(actor);
                break;
            case 220:
                behavior.drawKind218To227(actor);
                break;
            case 221:
                behavior.drawKind218To227(actor);
                break;
            case 222:
                behavior.drawKind218To227(actor);
                break;
            case 223:
                behavior.drawKind218To227(actor);
                break;
            case 224:
                behavior.drawKind218To227(actor);
                break;
            case 225:
                behavior.drawKind218To227(actor);
                break;
            case 226:
                behavior.drawKind218To227(actor);
                break;
            case 227:
                behavior.drawKind218To227(actor);
                break;
            case 228:
                logic.drawKind228To237(actor);
                break;
            case 229:
                logic.drawKind228To237(actor);
                break;
            case 230:
                logic.drawKind228To237(actor);
                break;
            case 231:
                logic.drawKind228To237(actor);
                break;
            case 232:
                logic.drawKind228To237(actor);
                break;
            case 233:
                logic.drawKind228To237(actor);
                break;
            case 234:
                logic.drawKind228To237(actor);
                break;
            case 235:
                logic.drawKind228To237(actor);
                break;
            case 236:
                logic.drawKind228To237(actor);
                break;
            case 237:
                logic.drawKind228To237(actor);
                break;
            case 238:
                behavior.drawKind238To247(actor);
                break;
            case 239:
                behavior.drawKind238To247(actor);
                break;
            case 240:
                behavior.drawKind238To247(actor);
                break;
            case 241:
                behavior.drawKind238To247(actor);
                break;
            case 242:
                behavior.drawKind238To247(actor);
                break;
            case 243:
                behavior.drawKind238To247(actor);
                break;
            case 244:
                behavior.drawKind238To247(actor);
                break;
            case 245:
                behavior.drawKind238To247(actor);
                break;
            case 246:
                behavior.drawKind238To247(actor);
                break;
            case 247:
                behavior.drawKind238To247(actor);
                break;
            case 248:
                behavior.drawKind248To257(actor);
                break;
            case 249:
                behavior.drawKind248To257(actor);
                break;
            case 250:
                behavior.drawKind248To257(actor);
                break;
            case 251:
                behavior.drawKind248To257(actor);
                break;
            case 252:
                behavior.drawKind248To257(actor);
                break;
            case 253:
                behavior.drawKind248To257(actor);
                break;
            case 254:
                behavior.drawKind248To257(actor);
                break;
            case 255:
                behavior.drawKind248To257(actor);
                break;
            case 256:
                behavior.drawKind248To257(actor);
                break;
            case 257:
                behavior.drawKind248To257(actor);
                break;
            case 260:
                // Kind 260 also uses the 248–257 routine. Kinds 258, 259, 261 to 263 and 265 to
                // 267 have no branch in this switch or in initActor or updateActor, so only the
                // generic status effects below are drawn for them.
                behavior.drawKind248To257(actor);
                break;
            case 264:
                behavior.logic.drawEntity(actor);
                break;
            case 268:
                // Kind 268 is drawn with its alpha, lifted by its height plus 35. While its width
                // counter is above 0 the colour parameters switch to white. updateAll lowers width
                // by one per update, so the white tint lasts that many updates. The health bar is
                // skipped while the script scene is frozen.
                behavior.painter.setAlphaLevel(actor.alpha);
                if (actor.width > 0) {
                    behavior.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                }
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight - actor.height - 35, !actor.facesRight);
                if (!behavior.scriptScene.isFrozen()) {
                    behavior.logic.drawHealthBar(actor);
                }
                behavior.painter.setAlphaLevel(0);
                break;
            case 269:
                behavior.logic.drawEntity(actor);
                break;
            case 270:
                logic.drawEntity(actor);
                break;
            case 271:
                behavior.logic.drawEntity(actor);
                break;
            case 272:
                behavior.logic.drawEntity(actor);
                // After the sprite, up to 9 summon statuses from gameState are drawn. They are
                // skipped while the scene is frozen, the same rule used for the generic statuses.
                if (!behavior.scriptScene.isFrozen()) {
                    for (int j = 0; j < 9; j++) {
                        if (behavior.rules.gameState.summon.statuses[j].active) {
                            behavior.ui.drawStatusEffect(2, j, actor, behavior.rules.gameState.summon.statuses[j]);
                        }
                    }
                }
                break;
            case 273:
                behavior.drawKind273To275(actor);
                break;
            case 274:
                behavior.drawKind273To275(actor);
                break;
            case 275:
                behavior.drawKind273To275(actor);
                break;
            case 276:
                behavior.logic.drawEntity(actor);
                break;
            case 277:
                logic.drawEntity(actor);
                break;
            case 278:
                behavior.logic.drawEntity(actor);
                break;
            case 279:
                behavior.logic.drawEntity(actor);
                break;
            case 280:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 281:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 282:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 283:
                // Kind 283 is lifted by its height plus 10 above the box bottom. initActor does
                // not set height for this kind, so it keeps the value left by allocation and
                // prepareEntity.
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight - actor.height - 10, !actor.facesRight);
                break;
            case 284:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 285:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 286:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 287:
                // Kind 287 is shifted 10 pixels against its facing: left when facing right, right
                // when facing left. Its y anchor is the box middle.
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2 + (actor.facesRight ? -10 : 10), MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 288:
                behavior.sprites.drawFrame(behavior.logic.sheets.entries[actor.typeIndex], actor.anim, MapRenderer.toScreenX(behavior.map.tileMap, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(behavior.map.tileMap, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
        }
        // The five generic status slots are drawn for every kind, including kinds with no branch
        // above, unless the scene is frozen. updateAll ticks the same five slots unless the scene
        // is blocked.
        if (!scriptScene.isFrozen()) {
            ui.painter.resetDrawState();
            for (int i = 0; i < 5; i++) {
                if (actor.statuses[i].active) {
                    ui.drawStatusEffect(0, i, actor, actor.statuses[i]);
                }
            }
        }
        painter.resetDrawState();
    }

    /**
     * Tests the tile row that contains pixel cy across every column from cx to cx + boxWidth, and
     * writes that row index to counter. Columns start at cx rounded down to a tile edge. With
     * tileW 16, cx 35 and boxWidth 20, the scan covers columns 2 and 3 (pixels 32 and 48),
     * stopping at 64, which is past 55. Outside the map vertically, an actor whose ready flag is
     * false counts as blocked, while a ready actor counts as free.
     */
    public final boolean collidesVertically(final Actor actor, final int cx, final int cy, final IntRef counter) {
        int cellX = cx - cx % map.tileMap.tileW;
        int right = cx + actor.boxWidth;
        int column = cellX / map.tileMap.tileW;
        // counter is written before the bounds checks, so a ready actor outside the map still
        // reports the row it would be in.
        counter.value = cy / map.tileMap.tileH;
        if (!actor.ready) {
            // For an actor with ready false, above the map is blocked at row -1. The ceiling snap
            // (row + 1) * tileH + 1 then places y at 1.
            if (cy < 0) {
                counter.value = -1;
                return true;
            }
            if (cy >= map.tileMap.mapRows * map.tileMap.tileH) {
                return true;
            }
        } else {
            // Actors with ready set may leave the map vertically with no hit, and the scan below
            // is skipped for them.
            if (cy < 0) {
                return false;
            }
            if (cy >= map.tileMap.mapRows * map.tileMap.tileH) {
                return false;
            }
        }
        for (; cellX <= right; cellX += map.tileMap.tileW) {
            // Rising actors are stopped by any tile that isOpenType rejects. Falling or resting
            // actors are stopped only by tiles that isBlockingType accepts, so the two directions
            // use different tile tests.
            if (actor.speedY < 0) {
                if (!MapRenderer.isOpenType(MapRenderer.getTile(map.tileMap, column, counter.value))) {
                    return true;
                }
            } else if (MapRenderer.isBlockingType(MapRenderer.getTile(map.tileMap, column, counter.value))) {
                return true;
            }
            column++;
        }
        return false;
    }

    /**
     * Column counterpart of collidesVertically. It tests column cx on every row from cy to cy +
     * boxHeight and writes the column index to counter. The same ready rule decides what lies
     * beyond the left and right map edges. Any tile code other than 0 and 4 blocks, in either
     * direction.
     */
    public final boolean collidesHorizontally(final Actor actor, final int cx, final int cy, final IntRef counter) {
        int cellY = cy - cy % map.tileMap.tileH;
        int bottom = cy + actor.boxHeight;
        int row = cellY / map.tileMap.tileH;
        counter.value = cx / map.tileMap.tileW;
        if (!actor.ready) {
            // For an actor with ready false, left of the map is a wall at column -1. The left snap
            // in moveWithGravity then gives x = 0, and the one in moveAndCheckBlocked gives 1.
            if (cx < 0) {
                counter.value = -1;
                return true;
            }
            if (cx >= map.tileMap.mapCols * map.tileMap.tileW) {
                return true;
            }
        } else {
            if (cx < 0) {
                return false;
            }
            if (cx >= map.tileMap.mapCols * map.tileMap.tileW) {
                return false;
            }
        }
        // Rows start at the tile edge at or above cy. With tileH 16, cy 20 and boxHeight 30, the
        // rows checked are 1, 2 and 3 (cellY 16, 32 and 48, all at most 50).
        for (; cellY <= bottom; cellY += map.tileMap.tileH) {
            if (0 != MapRenderer.getTile(map.tileMap, counter.value, row)) {
                if (4 != MapRenderer.getTile(map.tileMap, counter.value, row)) {
                    return true;
                }
            }
            row++;
        }
        return false;
    }

    /**
     * Moves an actor one step by its speeds with tile collision. It returns true only when the
     * horizontal move was blocked. It does nothing and returns false for an actor that is not live
     * (paused false). Horizontal motion runs only while moving is set, and vertical motion only
     * while selected is set; initActor clears these flags for fixed effects. The horizontal
     * probe's top is y - height.
     */
    public final boolean moveWithGravity(final Actor actor) {
        // counter receives the blocked row or column index from the collision probes and feeds the
        // snap formulas below.
        IntRef counter = new IntRef(0);
        int dx = actor.speedX;
        boolean result = false;
        if (!actor.paused) {
            return false;
        }
        if (actor.moving) {
            // Status 1 quarters horizontal speed with division rounding toward zero: speedX 12
            // gives 3 and -6 gives -1. The stored speedX is left unchanged.
            if (GameUi.hasStatus(actor, 1)) {
                dx = actor.speedX / 4;
            }
            if (dx > 0) {
                // Moving right probes the column at the new right edge. On a hit, x is snapped so
                // the right edge sits one pixel left of that column. Column 5, tileW 16 and
                // boxWidth 15 give x = 80 - 15 - 1 = 64.
                if (collidesHorizontally(actor, actor.x + dx + actor.boxWidth, actor.y - actor.height, counter)) {
                    actor.x = (short) (counter.value * map.tileMap.tileW - actor.boxWidth - 1);
                    result = true;
                } else {
                    actor.x += dx;
                }
            } else if (dx < 0) {
                if (collidesHorizontally(actor, actor.x + dx, actor.y - actor.height, counter)) {
                    // Moving left snaps x to the first pixel of the column right of the blocked
                    // one; column 3 with tileW 16 gives 64. The same case in moveAndCheckBlocked
                    // adds one more pixel.
                    actor.x = (short) ((counter.value + 1) * map.tileMap.tileW);
                    result = true;
                } else {
                    actor.x += dx;
                }
            }
        }
        if (actor.selected) {
            // Rising: the probe tests the head's new row. On a hit, y is set one pixel past the
            // bottom of that row (row 4 with tileH 16 gives 81) and vertical speed stops.
            // Otherwise the actor rises and gravity is added, so speedY climbs toward zero and
            // then turns positive.
            if (actor.speedY < 0) {
                if (collidesVertically(actor, actor.x, actor.y + actor.speedY - actor.height, counter)) {
                    actor.y = (short) ((counter.value + 1) * map.tileMap.tileH + 1);
                    actor.speedY = 0;
                    actor.onGround = false;
                } else {
                    actor.y += actor.speedY;
                    actor.speedY += actor.gravity;
                    actor.onGround = false;
                }
            } else {
                // Falling: fallsThrough skips the floor test entirely; kind 284 sets it. On a hit,
                // the bottom edge is placed one pixel above the hit row (row 10, tileH 16,
                // boxHeight 30 give y 129). speedY is reset to gravity, not zero, and landing from
                // a jump also stops horizontal speed.
                if (!actor.fallsThrough && collidesVertically(actor, actor.x, actor.y + actor.speedY + actor.boxHeight, counter)) {
                    actor.y = (short) (counter.value * map.tileMap.tileH - actor.boxHeight - 1);
                    actor.speedY = actor.gravity;
                    actor.onGround = true;
                    if (actor.jumping) {
                        actor.jumping = false;
                        actor.speedX = 0;
                    }
                } else {
                    actor.y += actor.speedY;
                    actor.speedY += actor.gravity;
                    // Leaving the ground without jumping calls tryHit with code 15 exactly once,
                    // on the first airborne step, because onGround is cleared right after.
                    if (!actor.jumping && actor.onGround) {
                        ui.tryHit(null, actor, 15, null);
                    }
                    actor.onGround = false;
                    // Fall speed is capped at one tile height per step. The floor probe tests only
                    // the row at the new bottom edge, so a larger step could pass a row without
                    // testing it. With tileH 16 and gravity 10, a fall starting at speed 10 moves
                    // 10, then 16 on every later step.
                    if (actor.speedY >= map.tileMap.tileH) {
                        actor.speedY = map.tileMap.tileH;
                    }
                }
            }
        }
        // setPosition stores x and y as shorts and recomputes tileCol and tileRow from the moved
        // box.
        setPosition(actor, actor.x, actor.y);
        return result;
    }

    /**
     * Variant of moveWithGravity with no live, moving or selected gate on motion. Both axes always
     * move, and the result is true when either axis hits a tile. The probes use y itself as the
     * top instead of y - height. Gravity is added on every rising step, but on falling steps only
     * when selected is set. A ceiling hit sets onGround to true here.
     */
    public final boolean moveAndCheckBlocked(final Actor actor) {
        IntRef counter = new IntRef(0);
        int dx = actor.speedX;
        boolean result = false;
        if (GameUi.hasStatus(actor, 1)) {
            // Status 1 quarters speed with an arithmetic shift, which rounds toward negative
            // infinity. 12 gives 3, but -6 gives -2, unlike the division in moveWithGravity.
            dx >>= 2;
        }
        if (dx > 0) {
            if (collidesHorizontally(actor, actor.x + dx + actor.boxWidth, actor.y, counter)) {
                actor.x = (short) (counter.value * map.tileMap.tileW - actor.boxWidth - 1);
                result = true;
            } else {
                actor.x += dx;
            }
        } else if (dx < 0) {
            if (collidesHorizontally(actor, actor.x + dx, actor.y, counter)) {
                // The extra +1 puts the left snap one pixel further right than in moveWithGravity.
                actor.x = (short) ((counter.value + 1) * map.tileMap.tileW + 1);
                result = true;
            } else {
                actor.x += dx;
            }
        }
        if (actor.speedY < 0) {
            if (collidesVertically(actor, actor.x, actor.y + actor.speedY, counter)) {
                actor.y = (short) ((counter.value + 1) * map.tileMap.tileH + 1);
                actor.speedY = 0;
                // A ceiling hit counts as blocked and marks the actor on ground. moveWithGravity
                // instead clears onGround in the same case.
                actor.onGround = true;
                result = true;
            } else {
                actor.y += actor.speedY;
                actor.speedY += actor.gravity;
                actor.onGround = false;
            }
        } else {
            if (collidesVertically(actor, actor.x, actor.y + actor.speedY + actor.boxHeight, counter)) {
                actor.y = (short) (counter.value * map.tileMap.tileH - actor.boxHeight - 1);
                actor.speedY = actor.gravity;
                actor.onGround = true;
                result = true;
            } else {
                actor.y += actor.speedY;
                // Without selected, a falling actor keeps a constant speedY, so it moves in a
                // straight line until a tile stops it.
                if (actor.selected) {
                    actor.speedY += actor.gravity;
                }
                actor.onGround = false;
                if (actor.speedY >= map.tileMap.tileH) {
                    actor.speedY = map.tileMap.tileH;
                }
            }
        }
        setPosition(actor, actor.x, actor.y);
        return result;
    }

    /**
     * Stores the position as shorts, so values outside -32768 to 32767 wrap. tileCol comes from
     * the box's horizontal centre and tileRow from its bottom edge. x 100, boxWidth 20 and tileW
     * 16 give column 110 / 16 = 6; y 50, boxHeight 30 and tileH 16 give row 80 / 16 = 5.
     */
    public final void setPosition(final Actor actor, final int x, final int y) {
        actor.x = (short) x;
        actor.y = (short) y;
        actor.tileCol = (short) ((actor.x + (actor.boxWidth >> 1)) / map.tileMap.tileW);
        actor.tileRow = (short) ((actor.y + actor.boxHeight) / map.tileMap.tileH);
    }

    /**
     * Recomputes tile coordinates without moving. Unlike setPosition, the row comes from the top
     * edge y, not the bottom. Negative pixels map to -1 explicitly, because integer division
     * truncates toward zero: a centre at -5 would otherwise give column 0.
     */
    public final void updateTileCoords(final Actor actor) {
        if (actor.x + (actor.boxWidth >> 1) < 0) {
            actor.tileCol = -1;
        } else {
            actor.tileCol = (short) ((actor.x + (actor.boxWidth >> 1)) / map.tileMap.tileW);
        }
        if (actor.y < 0) {
            actor.tileRow = -1;
        } else {
            actor.tileRow = (short) (actor.y / map.tileMap.tileH);
        }
    }

    /**
     * Places the actor the same way spawnActor does: centred on column dstX using
     * MapRenderer.tileCenter, with its bottom edge on the top pixel of row dstY, using the current
     * box size.
     */
    public final void placeOnTile(final Actor actor, final int dstX, final int dstY) {
        setPosition(actor, MapRenderer.tileCenter(map.tileMap, dstX) - actor.boxWidth / 2, dstY * map.tileMap.tileH - actor.boxHeight);
    }

    /**
     * True when the box lies wholly outside the visible tile range on any side. The right and
     * bottom limits are the first pixel of the last visible column or row, so a box that starts
     * inside that last tile still counts as inside. With firstCol 10, viewCols 15 and tileW 16, x
     * must exceed 384 to be out on the right.
     */
    public final boolean isOutOfBounds(final Actor actor) {
        return (actor.x > (map.tileMap.firstCol + map.tileMap.viewCols - 1) * map.tileMap.tileW || actor.x + actor.boxWidth < map.tileMap.firstCol * map.tileMap.tileW || actor.y > (map.tileMap.firstRow + map.tileMap.viewRows - 1) * map.tileMap.tileH || actor.y + actor.boxHeight < map.tileMap.firstRow * map.tileMap.tileH);
    }

    /**
     * Checks only the side the actor is heading to. It tests the right limit when facing right and
     * the left limit otherwise. It then tests the bottom limit when speedY + boxHeight is
     * positive, and otherwise the top limit against y alone. A horizontal hit returns at once; the
     * vertical test runs only when the horizontal one finds nothing.
     */
    public final boolean isAtEdge(final Actor actor) {
        if (actor.facesRight) {
            if (actor.x > (map.tileMap.firstCol + map.tileMap.viewCols - 1) * map.tileMap.tileW) {
                return true;
            }
        } else if (actor.x + actor.boxWidth < map.tileMap.firstCol * map.tileMap.tileW) {
            return true;
        }
        if (actor.speedY + actor.boxHeight > 0) {
            if (actor.y > (map.tileMap.firstRow + map.tileMap.viewRows - 1) * map.tileMap.tileH) {
                return true;
            }
        } else if (actor.y < map.tileMap.firstRow * map.tileMap.tileH) {
            return true;
        }
        return false;
    }

    /**
     * Moves the camera toward the actor's horizontal centre and its y, 30 pixels lower on screens
     * at least 240 tall. It passes 10 to moveCamera and returns that call's result. When the
     * camera's solid flag is set, the call only clears the flag and returns false, so one call is
     * skipped each time the flag is raised.
     */
    public final boolean followCamera(final Actor actor) {
        if (!map.tileMap.camera.solid) {
            int offsetY = 0;
            if (GameCanvas.screenHeight >= 240) {
                offsetY = 30;
            }
            return map.moveCamera(map.tileMap, actor.x + actor.boxWidth / 2, actor.y + offsetY, 10);
        }
        map.tileMap.camera.solid = false;
        return false;
    }

    /**
     * Stores a speed given as forward motion: vx 5 becomes speedX 5 when facing right and -5 when
     * facing left. Facing must therefore be set before this call.
     */
    public static void setVelocityX(final Actor actor, final int vx) {
        actor.speedX = (short) vx;
        if (!actor.facesRight) {
            actor.speedX = (short) (-actor.speedX);
        }
    }

    /**
     * Sets both speeds relative to facing. A positive vy means upward, because it is stored
     * negated and negative speedY is the rising case in the movement code. jumping is set exactly
     * when vy is positive; a later landing in moveWithGravity clears it and zeroes horizontal
     * speed.
     */
    public static void setMotion(final Actor actor, final int vx, final int vy) {
        actor.speedY = (short) (-vy);
        actor.speedX = (short) vx;
        if (!actor.facesRight) {
            actor.speedX = (short) (-vx);
        }
        if (vy > 0) {
            actor.jumping = true;
        } else {
            actor.jumping = false;
        }
    }

    /**
     * Takes an actor out of play by clearing only its in-use and live flags. Unlike releaseActor,
     * it skips exitState, kind cleanup and reset, so fields keep their values until allocateActor
     * reuses the slot. A null actor is ignored.
     */
    public static void remove(final Actor actor) {
        if (actor == null) {
            return;
        }
        actor.attacking = false;
        actor.paused = false;
    }

    /**
     * Only queues the action in anim.nextAction. For the hero, updateActor applies it on the next
     * update when it is 0 or more: it switches to the base sprite and restarts the animation.
     */
    public static void setFrame(final Actor actor, final int frameId) {
        actor.anim.nextAction = (short) frameId;
    }

    /**
     * Decides whether actor a's hit boxes may affect b. Both must be different and live. If a's
     * tick is 0, 3, 7 or 8, b's tick must be 1, 2, 4 or 5. Any other a may hit only a b with
     * typeIndex 0 and tick 0, and only while rule effects 2 and 3 are both inactive. For example,
     * tick 9 against a tick-0, typeIndex-0 actor gives true, while tick 0 against tick 9 gives
     * false.
     */
    public final boolean canCollide(final Actor a, final Actor b) {
        if (a == b || !a.paused || !b.paused) {
            return false;
        }
        if (a.tick != 0 && a.tick != 3 && a.tick != 7 && a.tick != 8) {
            if (b.typeIndex != 0 || b.tick != 0 || rules.hasEffect(2) || rules.hasEffect(3)) {
                return false;
            }
        } else if (b.tick != 1 && b.tick != 5 && b.tick != 4 && b.tick != 2) {
            return false;
        }
        return true;
    }

    /**
     * Tests the given hitbox against the target's own kind-5 boxes for its current action and
     * frame, and returns true at the first overlap. It returns false when the frame has no piece
     * (index below 0) or no boxes. Boxes are stored for a right-facing sprite and mirrored about
     * the box centre for left-facing targets. With target.x 100, boxWidth 16, boxX 10 and width
     * 20, the box spans 118 to 138 facing right and 78 to 98 facing left.
     */
    public final boolean checkAttackHit(final Actor target, final IntRect hitbox, final IntRect overlap) {
        int i, index = this.sprites.getPieceIndex(target.spriteBank, target.anim.action, target.anim.frame);
        if (index < 0) {
            return false;
        }
        byte size = target.spriteBank.frameBoxes[index];
        if (size == 0) {
            return false;
        }
        // frameBoxStart gives the first entry of this frame's run in the sheet's box arrays and
        // frameBoxes gives its length. The loop reuses index as the running entry.
        for (i = 0, index = target.spriteBank.frameBoxStart[index]; i < size; i++, index++) {
            IntRect box = new IntRect();
            if (target.spriteBank.boxKind[index] == 5) {
                if (!target.facesRight) {
                    // Vertical placement is the same for both facings: boxY is added to y +
                    // boxHeight - height, the point most draw branches use as the sprite anchor.
                    RandomGenerator.setRect(box, target.x + (-target.spriteBank.boxX[index]) - target.spriteBank.boxWidth[index] + target.boxWidth / 2, target.y - target.height + target.boxHeight + target.spriteBank.boxY[index], target.spriteBank.boxWidth[index], target.spriteBank.boxHeight[index]);
                } else {
                    RandomGenerator.setRect(box, target.x + target.spriteBank.boxX[index] + target.boxWidth / 2, target.y - target.height + target.boxHeight + target.spriteBank.boxY[index], target.spriteBank.boxWidth[index], target.spriteBank.boxHeight[index]);
                }
                if (random.intersect(overlap, box, hitbox)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the lowest slot whose in-use flag is clear, after resetting it and applying the
     * defaults every kind starts from. It returns null when all 128 are in use. The defaults are:
     * live, moving and selected on; gravity 10; on ground; offsetY -1, so no map flag is set on
     * pickup; no linked actor; state -1; and ready false, which makes out-of-map probes count as
     * blocked.
     */
    public final Actor allocateActor() {
        Actor actor;
        int i;
        for (i = 0; i < 128; i++) {
            // When slot 1 holds kind 271 and slot 2 holds kind 131, reaching index 3 (meaning
            // slots 0 to 2 are all taken) clears slot 2's in-use flag and rewinds to it. That slot
            // is then reused for the new actor without going through releaseActor.
            if (actors[1].kind == 271 && actors[2].kind == 131 && i == 3) {
                actors[2].attacking = false;
                i = 2;
            }
            if (!actors[i].attacking) {
                actors[i].reset();
                actors[i].attacking = true;
                actors[i].paused = true;
                actors[i].stateSlot.state = -1;
                actors[i].stateSlot.baseState = -1;
                actors[i].flags = 0;
                actors[i].moving = true;
                actors[i].selected = true;
                actors[i].gravity = 10;
                actors[i].onGround = true;
                actors[i].offsetY = -1;
                actors[i].next = null;
                actors[i].facing = 0;
                actors[i].ready = false;
                // Statuses and animation state are cleared last, so no effect or frame from the
                // previous occupant survives into the new actor.
                GameUi.clearStatuses(actors[i]);
                SpriteRenderer.reset(actors[i].anim);
                actor = actors[i];
                return actor;
            }
        }
        return null;
    }

    /**
     * Direct slot access. index must be 0 to 127, or Java throws ArrayIndexOutOfBoundsException,
     * and the returned slot may be free.
     */
    public final Actor getActor(final int index) {
        return actors[index];
    }

    /**
     * Draws in two passes over in-use, live slots: every actor sprite first, then every emote
     * bubble. Bubbles therefore appear above all actors whatever the slot order.
     */
    public final void renderAll() {
        int i, sx, sy;
        for (i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                if (actors[i].paused) {
                    drawActor(actors[i]);
                }
            }
        }
        for (i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                if (actors[i].paused) {
                    Actor actor = actors[i];
                    // The bubble anchor starts at the left edge and the top of the drawn frame (y
                    // minus height). It moves to the right edge for right-facing actors, and ey
                    // lifts it 20 more pixels.
                    sx = MapRenderer.toScreenX(map.tileMap, actor.x);
                    sy = MapRenderer.toScreenY(map.tileMap, actor.y) - actor.height;
                    painter.resetDrawState();
                    if (actor.facesRight) {
                        sx += actor.boxWidth;
                    }
                    // emote bubble above the actor
                    boolean flip = !actor.facesRight;
                    int ey = sy - 20;
                    if (actor.hash.active) {
                        // Active bubbles are pushed 25 pixels further out on the side the actor
                        // faces. Mode 0 on a left-facing actor forces action 7 and draws
                        // unflipped. Modes 4 and 5 undo the 25-pixel push, and mode 2 ignores the
                        // actor and draws at the screen centre.
                        if (flip) {
                            sx -= 25;
                        } else {
                            sx += 25;
                        }
                        if (actor.hash.mode == 0 && flip) {
                            actor.hash.anim.action = 7;
                            ui.sprites.drawFrame(ui.scriptSprites, actor.hash.anim, sx, ey, false);
                        } else {
                            if (actor.hash.mode == 5 || actor.hash.mode == 4) {
                                if (flip) {
                                    sx += 25;
                                } else {
                                    sx -= 25;
                                }
                            }
                            if (actor.hash.mode == 2) {
                                ui.sprites.drawFrame(ui.scriptSprites, actor.hash.anim, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, false);
                            } else {
                                ui.sprites.drawFrame(ui.scriptSprites, actor.hash.anim, sx, ey, flip);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances every in-use slot once per call, in slot order: slowdown, movement, the type-3 tile
     * check, behaviour and animation, status effects and then the emote bubble. Live-ness (paused)
     * is not tested directly here. moveWithGravity returns early for actors that are not live, but
     * their behaviour step still runs.
     */
    public final void updateAll() {
        for (int i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                Actor actor = actors[i];
                // Status 1 counts frames and skips the whole update on every even count, so the
                // actor advances every other call. Combined with the quartered speed in
                // moveWithGravity, it moves at one eighth of its normal pace.
                if (GameUi.hasStatus(actor, 1)) {
                    actor.statuses[1].frames++;
                    if (actor.statuses[1].frames % 2 == 0) {
                        continue;
                    }
                }
                // While the flash overlay is on, only actors with tick 0 move.
                if (ui.effectPool.flashOverlay) {
                    if (actor.tick == 0) {
                        moveWithGravity(actor);
                    }
                } else {
                    moveWithGravity(actor);
                }
                // The tile is sampled at the box's horizontal centre and at y + boxHeight - height
                // + speedY. On a type-3 tile, the first time (locked false) a HitInfo is built
                // from hp and facing, tryHit runs with code 11, the actor is locked and the rest
                // of this update is skipped. On later updates, actors with flags 1000 or more are
                // removed; others carry on.
                if (MapRenderer.getTileAtPixel(map.tileMap, actor.x + actor.boxWidth / 2, actor.y + actor.boxHeight - actor.height + actor.speedY) == 3) {
                    if (!actor.locked) {
                        HitInfo st = new HitInfo();
                        GameUi.initStyle(st, 1, actor.hp, actor.facesRight, 0);
                        ui.tryHit(null, actor, 11, st);
                        actor.locked = true;
                        continue;
                    }
                    if (actor.flags >= 1000) {
                        remove(actor);
                        continue;
                    }
                }
                // Status 3 only plays the animation. Status 0 stops both animation and behaviour.
                // Otherwise the kind's update runs.
                if (GameUi.hasStatus(actor, 3)) {
                    sprites.advance(actor.spriteBank, actor.anim, true);
                } else if (!GameUi.hasStatus(actor, 0)) {
                    // During the flash overlay, actors with nonzero tick update only while their
                    // width counter is above 0, spending one per update; tick-0 actors always
                    // update. Outside the overlay, width simply counts down to 0 and every actor
                    // updates.
                    if (ui.effectPool.flashOverlay) {
                        if (actor.tick != 0) {
                            if (actor.width > 0) {
                                actor.width--;
                                updateActor(actor.kind, actor);
                            }
                        } else {
                            updateActor(actor.kind, actor);
                        }
                    } else {
                        if (actor.width > 0) {
                            actor.width--;
                        }
                        updateActor(actor.kind, actor);
                    }
                }
                // The five generic statuses tick unless the script scene is blocked.
                if (!scriptScene.state.blocked) {
                    for (int j = 0; j < 5; j++) {
                        if (actor.statuses[j].active) {
                            ui.updateStatusEffect(0, j, actor, actor.statuses[j]);
                        }
                    }
                }
                // The bubble switches itself off once advance on its animation returns true.
                if (actor.hash.active && ui.sprites.advance(ui.scriptSprites, actor.hash.anim, false)) {
                    actor.hash.active = false;
                }
            }
        }
    }

    /**
     * Releases every in-use actor except those with tick 0. These include the one set up by kind
     * 11, since initActor sets its tick to 0, and any kind whose tick stays 0 from the monster
     * table.
     */
    public final void releaseAllButHero() {
        for (int i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                if (actors[i].tick != 0) {
                    releaseActor(actors[i]);
                }
            }
        }
    }

    /**
     * Sets up a freshly allocated actor for its kind. It sets the state table index, box size,
     * tick, movement flags and gravity, then starts the first action through the dispatcher that
     * owns that kind. Effect-type kinds use baseState -1 with action 0; the hero and several
     * entity kinds use baseState 0 with a chosen starting action. Kinds with no branch keep
     * allocateActor's defaults.
     */
    public final void initActor(final int behaviorId, final Actor actor) {
        Actor parent;
        switch (behaviorId) {
            case 0:
                // Kinds 0, 1, 2, 283 and 285 to 288 read their parent from actor.next, which must
                // be non-null here. allocateActor clears next, so these kinds need next assigned
                // after allocation and before this call.
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                logic.prepareEntity(actor);
                actor.state = 5;
                // Clearing selected and moving makes moveWithGravity leave this actor in place; it
                // moves only where its own state code sets x and y.
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.tileZ = parent.tileZ;
                actor.cost = parent.cost;
                actor.animFrame = 10;
                // Kind 0 is placed 120 right of and 150 below its parent's top-left corner, and
                // copies the parent's facing, tileZ and cost.
                logic.entities.setPosition(actor, parent.x + 120, parent.y + 150);
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 1:
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                logic.prepareEntity(actor);
                actor.state = 6;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.typeIndex = parent.typeIndex;
                actor.selected = false;
                // Kind 1 uses its own facing, not the parent's, to pick the offset: (0, 80) from
                // the parent when facing right and (170, 90) otherwise.
                if (actor.facesRight) {
                    logic.entities.setPosition(actor, parent.x, parent.y + 80);
                } else {
                    logic.entities.setPosition(actor, parent.x + 170, parent.y + 90);
                }
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 2:
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                logic.prepareEntity(actor);
                // Kind 2 takes no position of its own here. It keeps where spawnActor or the
                // caller placed it and copies the parent's facing.
                actor.state = 7;
                actor.boxWidth = 30;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 3:
                // Kind 3 is a fixed 40 by 40 effect: with selected and moving off, gravity never
                // moves it.
                actor.state = 8;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.boxWidth = 40;
                actor.boxHeight = 40;
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 4:
                // Kind 4 sets no box, so its collision and draw anchors use whatever box size
                // allocation left.
                actor.state = 9;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 10:
                // Kind 10 is a 50 by 40 box that can slide horizontally but does not fall, since
                // only selected is cleared.
                actor.state = 19;
                actor.selected = false;
                actor.boxWidth = 50;
                actor.boxHeight = 40;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                logic.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 11:
                // Kind 11 registers the actor as level.player and takes its hp from
                // gameState.health. The dispatcher's hitStates and idleStates entries for state 22
                // are set to 6 and 2.
                actor.state = 22;
                actor.tick = 0;
                actor.boxWidth = 15;
                actor.boxHeight = 30;
                rules.actions.hitStates[actor.state] = 6;
                rules.actions.idleStates[actor.state] = 2;
                rules.level.player = actor;
                actor.hp = rules.gameState.health;
                rules.gameState.soundOn = false;
                rules.gameState.musicOn = false;
                rules.gameState.tutorialDone = false;
                actor.locked = false;
                actor.flags = 0;
                // Buff 14 is forced inactive and finished every time the hero is set up.
                rules.gameState.buffs[14].active = false;
                rules.gameState.buffs[14].finished = true;
                // starting equipment, given only on the first spawn
                if (rules.gameState.starterKitPending) {
                    // The three equipped items are added and equipped before HP and MP are filled,
                    // so the fill uses the maximums that getMaxHp and getMaxMp report with them
                    // equipped. Two stacks of 5 go to shortcut slots 35 and 57, and two more items
                    // go into the inventory unequipped. Clearing starterKitPending stops this from
                    // repeating.
                    rules.ui.equip(rules.addItem(2000, 1));
                    rules.ui.equip(rules.addItem(2050, 1));
                    rules.ui.equip(rules.addItem(2080, 1));
                    rules.setHp(rules.getMaxHp());
                    rules.setMp(rules.getMaxMp());
                    rules.setShortcut(rules.addItem(1012, 5), 35);
                    rules.setShortcut(rules.addItem(1015, 5), 57);
                    rules.addItem(1370, 1);
                    rules.addItem(1320, 1);
                    rules.gameState.starterKitPending = false;
                }
                // A weaponClass of -1 is replaced by 5.
                if (rules.gameState.weaponClass == -1) {
                    rules.gameState.weaponClass = 5;
                }
                rules.gameState.hintShown = false;
                // Hero behaviour, input, cooldowns, statuses, game counters, stats and the flash
                // overlay are reset on every hero setup. Action 1 then starts with baseState 0.
                rules.heroBehavior.reset();
                rules.resetInput();
                rules.resetCooldowns();
                GameUi.clearStatuses(actor);
                rules.game.resetCounters();
                rules.refreshStats();
                rules.ui.setFlashOverlay(false);
                actor.stateSlot.baseState = 0;
                rules.actions.setAction(actor.state, actor.stateSlot, 1);
                break;
            case 12:
                // Kind 12 sets only gravity 1, posY, tick and state. Unlike the other effect
                // kinds, it starts no action here.
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                actor.state = 23;
                break;
            case 13:
                actor.state = 24;
                actor.tick = 8;
                // Kind 13 cannot slide horizontally but still falls under the default gravity of
                // 10.
                actor.moving = false;
                actor.boxWidth = 40;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 14:
                actor.state = 25;
                actor.tick = 8;
                // Kind 14 can slide horizontally but has no vertical motion.
                actor.selected = false;
                actor.boxWidth = 40;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 15:
                actor.state = 26;
                actor.boxWidth = 20;
                actor.boxHeight = 9;
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                // Kind 15 copies heroBehavior.spawnPower into angle at setup time, so later
                // changes to spawnPower do not affect it. Its gravity of 1 gives a slow fall.
                actor.angle = heroBehavior.spawnPower;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 16:
                actor.state = 27;
                // Kind 16 draws its segments from actor.next, so next must also be set for it
                // before it is drawn.
                actor.selected = false;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 17:
                actor.state = 28;
                // Kind 17 has tick 13. releaseActor restores the map cell under it from
                // barrierCell unless that cell is disabled.
                actor.selected = false;
                actor.boxWidth = 32;
                actor.boxHeight = 25;
                actor.tick = 13;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 18:
                actor.state = 29;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 19:
                actor.state = 30;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 20:
                actor.state = 31;
                actor.selected = false;
                actor.tick = 8;
                // spriteBank is set to level sprite 3, the same sheet drawActor uses for kinds 19
                // and 20.
                actor.spriteBank = heroBehavior.rules.level.sprites[3];
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 21:
                // Kind 21 is a fixed 20 by 10 effect with no movement.
                actor.state = 32;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 20;
                actor.boxHeight = 10;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 22:
                actor.state = 33;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 23:
                actor.state = 34;
                // Kinds 23, 24 and 25 fall with gravity 1, a much slower build-up than the default
                // 10.
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 24:
                actor.state = 35;
                actor.tick = 8;
                actor.gravity = 1;
                actor.posY = 1;
                // Facing is random through chance(50).
                actor.facesRight = heroBehavior.random.chance(50);
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 25:
                actor.state = 36;
                actor.tick = 8;
                actor.gravity = 1;
                actor.posY = 1;
                actor.stateSlot.baseState = -1;
                heroBehavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 30:
                // tick 12 is the value the hero's pickup scan looks for, so kind 30 actors can be
                // collected. A gravity of 3 makes them drop slower than the default.
                actor.state = 43;
                actor.tick = 12;
                actor.boxWidth = 30;
                actor.boxHeight = 15;
                actor.gravity = 3;
                actor.posY = 3;
                ui.actions.setAction(actor.state, actor.stateSlot, 1);
                actor.stateSlot.baseState = 0;
                break;
            case 31:
                actor.state = 47;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.selected = false;
                // Kind 31 starts with no vertical speed and no vertical motion.
                actor.speedY = 0;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 32:
                // Kinds 32 to 42 share one setup routine. The groups below do the same for their
                // ranges, and kinds 92 to 100 follow the mapping described in drawActor.
                behavior.initKind32To42(actor);
                break;
            case 33:
                behavior.initKind32To42(actor);
                break;
            case 34:
                behavior.initKind32To42(actor);
                break;
            case 35:
                behavior.initKind32To42(actor);
                break;
            case 36:
                behavior.initKind32To42(actor);
                break;
            case 37:
                behavior.initKind32To42(actor);
                break;
            case 38:
                behavior.initKind32To42(actor);
                break;
            case 39:
                behavior.initKind32To42(actor);
                break;
            case 40:
                behavior.initKind32To42(actor);
                break;
            case 41:
                behavior.initKind32To42(actor);
                break;
            case 42:
                behavior.initKind32To42(actor);
                break;
            case 43:
                behavior.initKind43To51(actor);
                break;
            case 44:
                behavior.initKind43To51(actor);
                break;
            case 45:
                behavior.initKind43To51(actor);
                break;
            case 46:
                behavior.initKind43To51(actor);
                break;
            case 47:
                behavior.initKind43To51(actor);
                break;
            case 48:
                behavior.initKind43To51(actor);
                break;
            case 49:
                behavior.initKind43To51(actor);
                break;
            case 50:
                behavior.initKind43To51(actor);
                break;
            case 51:
                behavior.initKind43To51(actor);
                break;
            case 52:
                logic.initKind52To61(actor);
                break;
            case 53:
                logic.initKind52To61(actor);
                break;
            case 54:
                logic.initKind52To61(actor);
                break;
            case 55:
                logic.initKind52To61(actor);
                break;
            case 56:
                logic.initKind52To61(actor);
                break;
            case 57:
                logic.initKind52To61(actor);
                break;
            case 58:
                logic.initKind52To61(actor);
                break;
            case 59:
                logic.initKind52To61(actor);
                break;
            case 60:
                logic.initKind52To61(actor);
                break;
            case 61:
                logic.initKind52To61(actor);
                break;
            case 62:
                behavior.initKind62To71(actor);
                break;
            case 63:
                behavior.initKind62To71(actor);
                break;
            case 64:
                behavior.initKind62To71(actor);
                break;
            case 65:
                behavior.initKind62To71(actor);
                break;
            case 66:
                behavior.initKind62To71(actor);
                break;
            case 67:
                behavior.initKind62To71(actor);
                break;
            case 68:
                behavior.initKind62To71(actor);
                break;
            case 69:
                behavior.initKind62To71(actor);
                break;
            case 70:
                behavior.initKind62To71(actor);
                break;
            case 71:
                behavior.initKind62To71(actor);
                break;
            case 72:
                behavior.initKind72To81(actor);
                break;
            case 73:
                behavior.initKind72To81(actor);
                break;
            case 74:
                behavior.initKind72To81(actor);
                break;
            case 75:
                behavior.initKind72To81(actor);
                break;
            case 76:
                behavior.initKind72To81(actor);
                break;
            case 77:
                behavior.initKind72To81(actor);
                break;
            case 78:
                behavior.initKind72To81(actor);
                break;
            case 79:
                behavior.initKind72To81(actor);
                break;
            case 80:
                behavior.initKind72To81(actor);
                break;
            case 81:
                behavior.initKind72To81(actor);
                break;
            case 82:
                logic.initKind82To91(actor);
                break;
            case 83:
                logic.initKind82To91(actor);
                break;
            case 84:
                logic.initKind82To91(actor);
                break;
            case 85:
                logic.initKind82To91(actor);
                break;
            case 86:
                logic.initKind82To91(actor);
                break;
            case 87:
                logic.initKind82To91(actor);
                break;
            case 88:
                logic.initKind82To91(actor);
                break;
            case 89:
                logic.initKind82To91(actor);
                break;
            case 90:
                logic.initKind82To91(actor);
                break;
            case 91:
                logic.initKind82To91(actor);
                break;
            case 92:
                logic.initKind52To61(actor);
                break;
            case 93:
                logic.initKind52To61(actor);
                break;
            case 94:
                logic.initKind228To237(actor);
                break;
            case 95:
                behavior.initKind132To147(actor);
                break;
            case 96:
                behavior.initKind62To71(actor);
                break;
            case 97:
                behavior.initKind248To257(actor);
                break;
            case 98:
                behavior.initKind218To227(actor);
                break;
            case 99:
                logic.initKind228To237(actor);
                break;
            case 100:
                behavior.initKind238To247(actor);
                break;
            case 101:
                behavior.initKind101To131(actor);
                break;
            case 102:
                behavior.initKind101To131(actor);
                break;
            case 103:
                behavior.initKind101To131(actor);
                break;
            case 104:
                behavior.initKind101To131(actor);
                break;
            case 105:
                behavior.initKind101To131(actor);
                break;
            case 106:
                behavior.initKind101To131(actor);
                break;
            case 107:
                behavior.initKind101To131(actor);
                break;
            case 108:
                behavior.initKind101To131(actor);
                break;
            case 109:
                behavior.initKind101To131(actor);
                break;
            case 110:
                behavior.initKind101To131(actor);
                break;
            case 111:
                behavior.initKind101To131(actor);
                break;
            case 112:
                behavior.initKind101To131(actor);
                break;
            case 113:
                behavior.initKind101To131(actor);
                break;
            case 114:
                behavior.initKind101To131(actor);
                break;
            case 115:
                behavior.initKind101To131(actor);
                break;
            case 116:
                behavior.initKind101To131(actor);
                break;
            case 117:
                behavior.initKind101To131(actor);
                break;
            case 118:
                behavior.initKind101To131(actor);
                break;
            case 119:
                behavior.initKind101To131(actor);
                break;
            case 120:
                behavior.initKind101To131(actor);
                break;
            case 121:
                behavior.initKind101To131(actor);
                break;
            case 122:
                behavior.initKind101To131(actor);
                break;
            case 123:
                behavior.initKind101To131(actor);
                break;
            case 124:
                behavior.initKind101To131(actor);
                break;
            case 125:
                behavior.initKind101To131(actor);
                break;
            case 126:
                behavior.initKind101To131(actor);
                break;
            case 127:
                behavior.initKind101To131(actor);
                break;
            case 128:
                behavior.initKind101To131(actor);
                break;
            case 129:
                behavior.initKind101To131(actor);
                break;
            case 130:
                behavior.initKind101To131(actor);
                break;
            case 131:
                behavior.initKind101To131(actor);
                break;
            case 132:
                behavior.initKind132To147(actor);
                break;
            case 133:
                behavior.initKind132To147(actor);
                break;
            case 134:
                behavior.initKind132To147(actor);
                break;
            case 135:
                behavior.initKind132To147(actor);
                break;
            case 136:
                behavior.initKind132To147(actor);
                break;
            case 137:
                behavior.initKind132To147(actor);
                break;
            case 138:
                behavior.initKind132To147(actor);
                break;
            case 139:
                behavior.initKind132To147(actor);
                break;
            case 140:
                behavior.initKind132To147(actor);
                break;
            case 141:
                behavior.initKind132To147(actor);
                break;
            case 142:
                behavior.initKind132To147(actor);
                break;
            case 143:
                behavior.initKind132To147(actor);
                break;
            case 144:
                behavior.initKind132To147(actor);
                break;
            case 145:
                behavior.initKind132To147(actor);
                break;
            case 146:
                behavior.initKind132To147(actor);
                break;
            case 147:
                behavior.initKind132To147(actor);
                break;
            case 148:
                logic.initKind148To157(actor);
                break;
            case 149:
                logic.initKind148To157(actor);
                break;
            case 150:
                logic.initKind148To157(actor);
                break;
            case 151:
                logic.initKind148To157(actor);
                break;
            case 152:
                logic.initKind148To157(actor);
                break;
            case 153:
                logic.initKind148To157(actor);
                break;
            case 154:
                logic.initKind148To157(actor);
                break;
            case 155:
                logic.initKind148To157(actor);
                break;
            case 156:
                logic.initKind148To157(actor);
                break;
            case 157:
                logic.initKind148To157(actor);
                break;
            case 158:
                logic.initKind158To167(actor);
                break;
            case 159:
                logic.initKind158To167(actor);
                break;
            case 160:
                logic.initKind158To167(actor);
                break;
            case 161:
                logic.initKind158To167(actor);
                break;
            case 162:
                logic.initKind158To167(actor);
                break;
            case 163:
                logic.initKind158To167(actor);
                break;
            case 164:
                logic.initKind158To167(actor);
                break;
            case 165:
                logic.initKind158To167(actor);
                break;
            case 166:
                logic.initKind158To167(actor);
                break;
            case 167:
                logic.initKind158To167(actor);
                break;
            case 168:
                logic.initKind168To177(actor);
                break;
            case 169:
                logic.initKind168To177(actor);
                break;
            case 170:
                logic.initKind168To177(actor);
                break;
            case 171:
                logic.initKind168To177(actor);
                break;
            case 172:
                logic.initKind168To177(actor);
                break;
            case 173:
                logic.initKind168To177(actor);
                break;
            case 174:
                logic.initKind168To177(actor);
                break;
            case 175:
                logic.initKind168To177(actor);
                break;
            case 176:
                logic.initKind168To177(actor);
                break;
            case 177:
                logic.initKind168To177(actor);
                break;
            case 178:
                behavior.initKind178To197(actor);
                break;
            case 179:
                behavior.initKind178To197(actor);
                break;
            case 180:
                behavior.initKind178To197(actor);
                break;
            case 181:
                behavior.initKind178To197(actor);
                break;
            case 182:
                behavior.initKind178To197(actor);
                break;
            case 183:
                behavior.initKind178To197(actor);
                break;
            case 184:
                behavior.initKind178To197(actor);
                break;
            case 185:
                behavior.initKind178To197(actor);
                break;
            case 186:
                behavior.initKind178To197(actor);
                break;
            case 187:
                behavior.initKind178To197(actor);
                break;
            case 188:
                behavior.initKind178To197(actor);
                break;
            case 189:
                behavior.initKind178To197(actor);
                break;
            case 190:
                behavior.initKind178To197(actor);
                break;
            case 191:
                behavior.initKind178To197(actor);
                break;
            case 192:
                behavior.initKind178To197(actor);
                break;
            case 193:
                behavior.initKind178To197(actor);
                break;
            case 194:
                behavior.initKind178To197(actor);
                break;
            case 195:
                behavior.initKind178To197(actor);
                break;
            case 196:
                behavior.initKind178To197(actor);
                break;
            case 197:
                behavior.initKind178To197(actor);
                break;
            case 198:
                logic.initKind198To207(actor);
                break;
            case 199:
                logic.initKind198To207(actor);
                break;
            case 200:
                logic.initKind198To207(actor);
                break;
            case 201:
                logic.initKind198To207(actor);
                break;
            case 202:
                logic.initKind198To207(actor);
                break;
            case 203:
                logic.initKind198To207(actor);
                break;
            case 204:
                logic.initKind198To207(actor);
                break;
            case 205:
                logic.initKind198To207(actor);
                break;
            case 206:
                logic.initKind198To207(actor);
                break;
            case 207:
                logic.initKind198To207(actor);
                break;
            case 208:
                behavior.initKind208To217(actor);
                break;
            case 209:
                behavior.initKind208To217(actor);
                break;
            case 210:
                behavior.initKind208To217(actor);
                break;
            case 211:
                behavior.initKind208To217(actor);
                break;
            case 212:
                behavior.initKind208To217(actor);
                break;
            case 213:
                behavior.initKind208To217(actor);
                break;
            case 214:
                behavior.initKind208To217(actor);
                break;
            case 215:
                behavior.initKind208To217(actor);
                break;
            case 216:
                behavior.initKind208To217(actor);
                break;
            case 217:
                behavior.initKind208To217(actor);
                break;
            case 218:
                behavior.initKind218To227(actor);
                break;
            case 219:
                behavior.initKind218To227(actor);
                break;
            case 220:
                behavior.initKind218To227(actor);
                break;
            case 221:
                behavior.initKind218To227(actor);
                break;
            case 222:
                behavior.initKind218To227(actor);
                break;
            case 223:
                behavior.initKind218To227(actor);
                break;
            case 224:
                behavior.initKind218To227(actor);
                break;
            case 225:
                behavior.initKind218To227(actor);
                break;
            case 226:
                behavior.initKind218To227(actor);
                break;
            case 227:
                behavior.initKind218To227(actor);
                break;
            case 228:
                logic.initKind228To237(actor);
                break;
            case 229:
                logic.initKind228To237(actor);
                break;
            case 230:
                logic.initKind228To237(actor);
                break;
            case 231:
                logic.initKind228To237(actor);
                break;
            case 232:
                logic.initKind228To237(actor);
                break;
            case 233:
                logic.initKind228To237(actor);
                break;
            case 234:
                logic.initKind228To237(actor);
                break;
            case 235:
                logic.initKind228To237(actor);
                break;
            case 236:
                logic.initKind228To237(actor);
                break;
            case 237:
                logic.initKind228To237(actor);
                break;
            case 238:
                behavior.initKind238To247(actor);
                break;
            case 239:
                behavior.initKind238To247(actor);
                break;
            case 240:
                behavior.initKind238To247(actor);
                break;
            case 241:
                behavior.initKind238To247(actor);
                break;
            case 242:
                behavior.initKind238To247(actor);
                break;
            case 243:
                behavior.initKind238To247(actor);
                break;
            case 244:
                behavior.initKind238To247(actor);
                break;
            case 245:
                behavior.initKind238To247(actor);
                break;
            case 246:
                behavior.initKind238To247(actor);
                break;
            case 247:
                behavior.initKind238To247(actor);
                break;
            case 248:
                behavior.initKind248To257(actor);
                break;
            case 249:
                behavior.initKind248To257(actor);
                break;
            case 250:
                behavior.initKind248To257(actor);
                break;
            case 251:
                behavior.initKind248To257(actor);
                break;
            case 252:
                behavior.initKind248To257(actor);
                break;
            case 253:
                behavior.initKind248To257(actor);
                break;
            case 254:
                behavior.initKind248To257(actor);
                break;
            case 255:
                behavior.initKind248To257(actor);
                break;
            case 256:
                behavior.initKind248To257(actor);
                break;
            case 257:
                behavior.initKind248To257(actor);
                break;
            case 260:
                behavior.initKind248To257(actor);
                break;
            case 264:
                // Kind 264 resets bossState, then records the actor's current position as its
                // target and reactivates it. This relies on placement having happened first, which
                // spawnActor does. For state 68 the hit entry is -1 and the idle entry is 5.
                behavior.logic.prepareEntity(actor);
                actor.state = 68;
                actor.selected = false;
                actor.moving = false;
                behavior.bossState.active = false;
                behavior.bossState.timer = 0;
                actor.boxWidth = 80;
                actor.boxHeight = 70;
                behavior.actions.hitStates[actor.state] = -1;
                behavior.actions.idleStates[actor.state] = 5;
                actor.stateSlot.baseState = 0;
                behavior.bossState.targetX = actor.x;
                behavior.bossState.targetY = actor.y;
                behavior.bossState.active = true;
                behavior.actions.setAction(actor.state, actor.stateSlot, 5);
                break;
            case 268:
                // Kind 268 sets tick 2, which canCollide accepts as a target for attackers with
                // tick 0, 3, 7 or 8. It also clears the summoner's mode, step and timer, its 8
                // used points and its 3 used guards.
                behavior.logic.prepareEntity(actor);
                actor.state = 63;
                actor.boxWidth = 60;
                actor.boxHeight = 60;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 2;
                behavior.actions.hitStates[actor.state] = -1;
                behavior.actions.idleStates[actor.state] = 4;
                behavior.summoner.mode = 0;
                behavior.summoner.step = 0;
                behavior.summoner.timer = 0;
                for (int i = 0; i < 8; i++) {
                    behavior.summoner.usedPoints[i] = false;
                }
                for (int j = 0; j < 3; j++) {
                    behavior.summoner.usedGuards[j] = false;
                }
                actor.stateSlot.baseState = 0;
                behavior.actions.setAction(actor.state, actor.stateSlot, 4);
                break;
            case 269:
                // Kinds 269, 271 and 276 share a 30 by 50 box and start action 3 with baseState 0.
                // They differ only in state index and in the hit and idle table values.
                behavior.logic.prepareEntity(actor);
                actor.state = 45;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.stateSlot.baseState = 0;
                behavior.actions.setAction(actor.state, actor.stateSlot, 3);
                behavior.actions.hitStates[actor.state] = 0;
                behavior.actions.idleStates[actor.state] = 4;
                break;
            case 270:
                // Kind 270 works on logic.actions and state 0 rather than behavior.actions.
                logic.prepareEntity(actor);
                actor.state = 0;
                actor.boxWidth = 12;
                actor.boxHeight = 30;
                actor.stateSlot.baseState = 0;
                logic.actions.setAction(actor.state, actor.stateSlot, 3);
                logic.actions.hitStates[actor.state] = -1;
                logic.actions.idleStates[actor.state] = 4;
                break;
            case 271:
                behavior.logic.prepareEntity(actor);
                actor.state = 44;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.stateSlot.baseState = 0;
                behavior.actions.setAction(actor.state, actor.stateSlot, 3);
                behavior.actions.hitStates[actor.state] = 0;
                behavior.actions.idleStates[actor.state] = 0;
                break;
            case 272:
                behavior.logic.prepareEntity(actor);
                // Kind 272 has a 10 by 10 box lifted 35 pixels by height, no link and a timer of
                // 0. Its update follows level.player.
                actor.state = 50;
                actor.boxWidth = 10;
                actor.boxHeight = 10;
                actor.selected = false;
                actor.height = 35;
                actor.next = null;
                actor.timer = 0;
                actor.stateSlot.baseState = 0;
                behavior.actions.setAction(actor.state, actor.stateSlot, 3);
                behavior.actions.hitStates[actor.state] = -1;
                behavior.actions.idleStates[actor.state] = 4;
                break;
            case 273:
                behavior.initKind273To275(actor);
                break;
            case 274:
                behavior.initKind273To275(actor);
                break;
            case 275:
                behavior.initKind273To275(actor);
                break;
            case 276:
                behavior.logic.prepareEntity(actor);
                actor.state = 48;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.stateSlot.baseState = 0;
                behavior.actions.setAction(actor.state, actor.stateSlot, 3);
                behavior.actions.hitStates[actor.state] = 4;
                behavior.actions.idleStates[actor.state] = 0;
                break;
            case 277:
                logic.prepareEntity(actor);
                // Kind 277 is fixed in place, with state 2 on logic.actions and starting action 4.
                actor.state = 2;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.selected = false;
                actor.moving = false;
                actor.stateSlot.baseState = 0;
                logic.actions.setAction(actor.state, actor.stateSlot, 4);
                logic.actions.hitStates[actor.state] = 5;
                logic.actions.idleStates[actor.state] = 4;
                break;
            case 278:
                behavior.logic.prepareEntity(actor);
                actor.state = 51;
                // Kinds 278 and 279 use a zero-size box, so each collision scan tests a single
                // column and a single row.
                actor.boxHeight = 0;
                actor.boxWidth = 0;
                actor.selected = false;
                actor.moving = false;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                behavior.actions.hitStates[actor.state] = 0;
                behavior.actions.idleStates[actor.state] = 0;
                break;
            case 279:
                behavior.logic.prepareEntity(actor);
                actor.state = 66;
                actor.boxHeight = 0;
                actor.boxWidth = 0;
                actor.selected = false;
                actor.moving = false;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                behavior.actions.hitStates[actor.state] = 0;
                behavior.actions.idleStates[actor.state] = 0;
                break;
            case 280:
                behavior.logic.prepareEntity(actor);
                // Kind 280 is a small 6 by 6 box with gravity 1.
                actor.state = 54;
                actor.gravity = 1;
                actor.posY = 1;
                actor.boxWidth = 6;
                actor.boxHeight = 6;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 281:
                // Kind 281 keeps allocation's box and does not move.
                actor.state = 57;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 282:
                // Kind 282 is a 40 by 30 box that moves under the default gravity.
                actor.state = 61;
                actor.boxWidth = 40;
                actor.boxHeight = 30;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 283:
                parent = actor.next;
                behavior.logic.prepareEntity(actor);
                actor.state = 64;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 15;
                actor.boxHeight = 15;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                // Kind 283 is centred on the parent's box: the parent's centre minus half of its
                // own 15-pixel box on each axis.
                behavior.entities.setPosition(actor, parent.x + parent.boxWidth / 2 - actor.boxWidth / 2, parent.y + parent.boxHeight / 2 - actor.boxHeight / 2);
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 284:
                behavior.logic.prepareEntity(actor);
                actor.state = 67;
                actor.gravity = 1;
                // fallsThrough makes moveWithGravity skip the floor test, so this actor keeps
                // falling through tiles, with its speed still capped at one tile height per step.
                actor.fallsThrough = true;
                actor.posY = 1;
                actor.boxWidth = 15;
                actor.boxHeight = 15;
                actor.tick = 9;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 285:
                parent = actor.next;
                behavior.logic.prepareEntity(actor);
                actor.state = 69;
                actor.boxWidth = 60;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.typeIndex = parent.typeIndex;
                // Kind 285 gets a random facing rather than the parent's.
                actor.facesRight = behavior.random.chance(50);
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 286:
                parent = actor.next;
                behavior.logic.prepareEntity(actor);
                actor.state = 70;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 100;
                actor.boxHeight = 100;
                actor.tick = 9;
                // Kind 286 always faces right and uses a 100 by 100 box.
                actor.facesRight = true;
                actor.typeIndex = parent.typeIndex;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 287:
                parent = actor.next;
                behavior.logic.prepareEntity(actor);
                actor.state = 72;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 30;
                actor.boxHeight = 20;
                actor.selected = false;
                actor.tick = 9;
                // Kinds 287 and 288 copy the parent's facing and typeIndex. updateActor overwrites
                // 287's box to 40 by 30 on every update.
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
            case 288:
                parent = actor.next;
                behavior.logic.prepareEntity(actor);
                actor.state = 73;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 60;
                actor.boxHeight = 20;
                actor.selected = false;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.stateSlot.baseState = -1;
                behavior.actions.setAction(actor.state, actor.stateSlot, 0);
                break;
        }
    }

    /**
     * Runs one behaviour step for the kind. Most kinds just advance their action through the
     * owning dispatcher or delegate to a range handler. Kinds 11, 264, 272 and 287 do extra work
     * in their branches here.
     */
    private void updateActor(final int behaviorId, final Actor actor) {
        switch (behaviorId) {
            case 0:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 1:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 2:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 3:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 4:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 10:
                logic.actions.update(actor.state, actor.stateSlot);
                break;
            case 11: {
                rules.actions.update(actor.state, actor.stateSlot);
                // A queued action from setFrame is applied here. The hero sprite and spriteBank
                // switch back to heroBaseSprite, the action changes and the animation restarts.
                if (actor.anim.nextAction >= 0) {
                    rules.level.heroSprite = rules.level.heroBaseSprite;
                    actor.spriteBank = rules.level.heroBaseSprite;
                    actor.anim.action = actor.anim.nextAction;
                    SpriteRenderer.reset(actor.anim);
                }
                // pick up items touching the hero
                IntRect heroBox = new IntRect(), touch = new IntRect();
                // The hero's box is lifted by height to match the drawn sprite, and the item's box
                // is lifted by the hero's height as well. Candidates must be live, in use and at
                // tick 12 (kind 30 sets this), and their slot state must not be 2.
                RandomGenerator.setRect(heroBox, actor.x, actor.y - actor.height, actor.boxWidth, actor.boxHeight);
                for (int i = 0; i < 128; i++) {
                    Actor item = rules.entities.actors[i];
                    if (item.paused && actor != item && item.attacking && item.tick == 12) {
                        if (item.stateSlot.state != 2) {
                            IntRect itemBox;
                            RandomGenerator.setRect(itemBox = new IntRect(), item.x, item.y - actor.height, item.boxWidth, item.boxHeight);
                            if (rules.random.intersect(touch, heroBox, itemBox)) {
                                short itemId = (short) item.flags;
                                boolean collected;
                                // Item ids are 1000 plus a data index, so flags 1370 reads type
                                // and price at index 370. Type 4 items are collected on touch.
                                // When one of the 14 tutorial item ids matches, that tutorial
                                // popup opens at step 0 and its trigger flag is set.
                                if (GameUi.isItemId(itemId) && rules.data.getItemType(itemId - 1000) == 4) {
                                    int slot = 0;
                                    while (slot < 14) {
                                        if (rules.tutorialPopup.data.tutorial.itemIds[slot] != itemId) {
                                            slot++;
                                            continue;
                                        }
                                        rules.tutorialPopup.painter.resetDrawState();
                                        rules.tutorialPopup.state.active = true;
                                        rules.tutorialPopup.state.step = 0;
                                        rules.tutorialPopup.state.tutorialId = (short) slot;
                                        rules.tutorialPopup.state.typed.value = 0;
                                        rules.tutorialPopup.rules.gameState.triggerFlags[slot] = true;
                                        break;
                                    }
                                    collected = true;
                                } else {
                                    collected = false;
                                }
                                // Collected items set their map flag when offsetY is 0 or more;
                                // allocateActor's -1 means no flag. They are then removed without
                                // going through releaseActor.
                                if (collected) {
                                    if (item.offsetY >= 0) {
                                        rules.setFlag(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, item.offsetY);
                                    }
                                    remove(item);
                                } else {
                                    short goldId = (short) item.flags;
                                    boolean gold;
                                    // Type 6 adds the item's price to gold, clamped at
                                    // 1,000,000,000: 999,999,990 plus 50 gives 1,000,000,000.
                                    if (GameUi.isItemId(goldId) && rules.data.getItemType(goldId - 1000) == 6) {
                                        rules.gameState.gold += rules.data.getItemPrice(goldId - 1000);
                                        if (rules.gameState.gold > 1000000000) {
                                            rules.gameState.gold = 1000000000;
                                        }
                                        gold = true;
                                    } else {
                                        gold = false;
                                    }
                                    // Other items go to the inventory. When addItem returns null,
                                    // event 5 with the id is pushed and the item stays where it
                                    // is.
                                    if (!gold && rules.addItem((short) item.flags, 1) == null) {
                                        rules.stageScene.pushEvent(5, (short) item.flags);
                                    } else {
                                        if (item.offsetY >= 0) {
                                            rules.setFlag(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, item.offsetY);
                                        }
                                        // An item with flags below 1000 ends the whole pickup scan
                                        // for this update once its flag is set, so remaining slots
                                        // wait until the next update. Other items push event 2 and
                                        // switch to action 2.
                                        if (item.flags < 1000) {
                                            break;
                                        }
                                        rules.stageScene.pushEvent(2, (short) item.flags);
                                        rules.actions.setAction(item.state, item.stateSlot, 2);
                                    }
                                }
                            }
                        }
                    }
                }
                // hero attack hitboxes
                SpriteSheet mapData = rules.level.heroSprite;
                int piece;
                // Any attack boxes on the hero's current frame of level.heroSprite are placed as
                // in checkAttackHit and mirrored for a left-facing hero. They are tested against
                // every target that canCollide allows. A hit is an overlap with the target's body
                // box or with one of its kind-5 boxes. applyHit runs once per overlapping box, so
                // two boxes on one target give two hits in one update.
                if ((piece = rules.sprites.getPieceIndex(mapData, actor.anim.action, actor.anim.frame)) >= 0) {
                    boolean triggered = false;
                    if (mapData.frameBoxes[piece] != 0) {
                        byte count = mapData.frameBoxes[piece];
                        for (int i = 0; i < 128; i++) {
                            Actor target = rules.entities.actors[i];
                            if (target.paused && actor != target && rules.entities.canCollide(actor, target)) {
                                IntRect targetBox = new IntRect(), overlap = new IntRect();
                                RandomGenerator.setRect(targetBox, target.x, target.y - actor.height, target.boxWidth, target.boxHeight);
                                int box = mapData.frameBoxStart[piece], k = 0;
                                while (k < count) {
                                    IntRect hitbox = new IntRect();
                                    if (!actor.facesRight) {
                                        RandomGenerator.setRect(hitbox, actor.x + (-mapData.boxX[box]) - mapData.boxWidth[box] + actor.boxWidth / 2, actor.y - actor.height + actor.boxHeight + mapData.boxY[box], mapData.boxWidth[box], mapData.boxHeight[box]);
                                    } else {
                                        RandomGenerator.setRect(hitbox, actor.x + mapData.boxX[box] + actor.boxWidth / 2, actor.y - actor.height + actor.boxHeight + mapData.boxY[box], mapData.boxWidth[box], mapData.boxHeight[box]);
                                    }
                                    if (rules.random.intersect(overlap, hitbox, targetBox) || rules.entities.checkAttackHit(target, hitbox, overlap)) {
                                        rules.applyHit(actor, target, overlap, mapData.boxKind[box], 0, 0, false);
                                        triggered = true;
                                    }
                                    k++;
                                    ++box;
                                }
                            }
                        }
                    }
                }
                // shadow clone hitboxes
                HeroBehavior heroStates = rules.heroBehavior;
                // Each active clone reuses the hero's current action and frame boxes at the
                // clone's col and row. Here the target box starts at target.y without the height
                // lift, and only body overlap counts. The hero is still passed to applyHit as the
                // attacker.
                for (int i = 0; i < 8; i++) {
                    if (heroStates.rules.level.shadowClones[i].active) {
                        IntRect overlap = new IntRect();
                        ShadowClone shadow = heroStates.rules.level.shadowClones[i];
                        SpriteSheet sheet = heroStates.rules.level.heroSprite;
                        int frame;
                        byte count;
                        if ((frame = heroStates.sprites.getPieceIndex(sheet, actor.anim.action, actor.anim.frame)) >= 0 && (count = sheet.frameBoxes[frame]) != 0) {
                            for (int j = 0; j < 128; j++) {
                                Actor target = heroStates.entities.actors[j];
                                if (target.paused && actor != target && heroStates.entities.canCollide(actor, target)) {
                                    IntRect targetBox;
                                    RandomGenerator.setRect(targetBox = new IntRect(), target.x, target.y, target.boxWidth, target.boxHeight);
                                    int box = sheet.frameBoxStart[frame], k = 0;
                                    while (k < count) {
                                        IntRect hitbox = new IntRect();
                                        if (!shadow.facingRight) {
                                            RandomGenerator.setRect(hitbox, shadow.col + (-sheet.boxX[box]) - sheet.boxWidth[box] + actor.boxWidth / 2, shadow.row + actor.boxHeight + sheet.boxY[box], sheet.boxWidth[box], sheet.boxHeight[box]);
                                        } else {
                                            RandomGenerator.setRect(hitbox, shadow.col + sheet.boxX[box] + actor.boxWidth / 2, shadow.row + actor.boxHeight + sheet.boxY[box], sheet.boxWidth[box], sheet.boxHeight[box]);
                                        }
                                        if (heroStates.random.intersect(overlap, hitbox, targetBox)) {
                                            heroStates.rules.applyHit(actor, target, overlap, sheet.boxKind[box], 0, 0, false);
                                        }
                                        k++;
                                        ++box;
                                    }
                                }
                            }
                        }
                    }
                }
                // Buffs tick under the same hintShown condition that drawActor uses to draw them.
                if (!rules.gameState.hintShown) {
                    for (int i = 0; i < 15; i++) {
                        if (rules.gameState.buffs[i].active) {
                            rules.ui.updateStatusEffect(1, i, actor, rules.gameState.buffs[i]);
                        }
                    }
                }
                // Each of the 114 skill cooldowns counts down by one per hero update and is
                // clamped at 0. Slowed or frozen updates therefore also slow or freeze the
                // cooldowns.
                for (int i = 0; i < 114; i++) {
                    if (rules.gameState.skills.cooldowns[i] > 0) {
                        rules.gameState.skills.cooldowns[i]--;
                        if (rules.gameState.skills.cooldowns[i] <= 0) {
                            rules.gameState.skills.cooldowns[i] = 0;
                        }
                    }
                }
                break;
            }
            case 12:
                // Kinds 12 to 25 only advance their action through heroBehavior.actions; any
                // movement comes from updateAll's call to moveWithGravity.
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 13:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 14:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 15:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 16:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 17:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 18:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 19:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 20:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 21:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 22:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 23:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 24:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 25:
                heroBehavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 30:
                ui.actions.update(actor.state, actor.stateSlot);
                break;
            case 31:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 32:
                behavior.updateKind32To42(actor);
                break;
            case 33:
                behavior.updateKind32To42(actor);
                break;
            case 34:
                behavior.updateKind32To42(actor);
                break;
            case 35:
                behavior.updateKind32To42(actor);
                break;
            case 36:
                behavior.updateKind32To42(actor);
                break;
            case 37:
                behavior.updateKind32To42(actor);
                break;
            case 38:
                behavior.updateKind32To42(actor);
                break;
            case 39:
                behavior.updateKind32To42(actor);
                break;
            case 40:
                behavior.updateKind32To42(actor);
                break;
            case 41:
                behavior.updateKind32To42(actor);
                break;
            case 42:
                behavior.updateKind32To42(actor);
                break;
            case 43:
                behavior.updateKind43To51(actor);
                break;
            case 44:
                behavior.updateKind43To51(actor);
                break;
            case 45:
                behavior.updateKind43To51(actor);
                break;
            case 46:
                behavior.updateKind43To51(actor);
                break;
            case 47:
                behavior.updateKind43To51(actor);
                break;
            case 48:
                behavior.updateKind43To51(actor);
                break;
            case 49:
                behavior.updateKind43To51(actor);
                break;
            case 50:
                behavior.updateKind43To51(actor);
                break;
            case 51:
                behavior.updateKind43To51(actor);
                break;
            case 52:
                // The ranges 52–61, 82–94, 99, 148–157, 168–177, 198–207 and 228–237 all update
                // through logic.updateEntity, though their setup and drawing use range-specific
                // routines. 158–167 is the only logic range with its own update routine.
                logic.updateEntity(actor);
                break;
            case 53:
                logic.updateEntity(actor);
                break;
            case 54:
                logic.updateEntity(actor);
                break;
            case 55:
                logic.updateEntity(actor);
                break;
            case 56:
                logic.updateEntity(actor);
                break;
            case 57:
                logic.updateEntity(actor);
                break;
            case 58:
                logic.updateEntity(actor);
                break;
            case 59:
                logic.updateEntity(actor);
                break;
            case 60:
                logic.updateEntity(actor);
                break;
            case 61:
                logic.updateEntity(actor);
                break;
            case 62:
                behavior.updateKind62To71(actor);
                break;
            case 63:
                behavior.updateKind62To71(actor);
                break;
            case 64:
                behavior.updateKind62To71(actor);
                break;
            case 65:
                behavior.updateKind62To71(actor);
                break;
            case 66:
                behavior.updateKind62To71(actor);
                break;
            case 67:
                behavior.updateKind62To71(actor);
                break;
            case 68:
                behavior.updateKind62To71(actor);
                break;
            case 69:
                behavior.updateKind62To71(actor);
                break;
            case 70:
                behavior.updateKind62To71(actor);
                break;
            case 71:
                behavior.updateKind62To71(actor);
                break;
            case 72:
                behavior.updateKind72To81(actor);
                break;
            case 73:
                behavior.updateKind72To81(actor);
                break;
            case 74:
                behavior.updateKind72To81(actor);
                break;
            case 75:
                behavior.updateKind72To81(actor);
                break;
            case 76:
                behavior.updateKind72To81(actor);
                break;
            case 77:
                behavior.updateKind72To81(actor);
                break;
            case 78:
                behavior.updateKind72To81(actor);
                break;
            case 79:
                behavior.updateKind72To81(actor);
                break;
            case 80:
                behavior.updateKind72To81(actor);
                break;
            case 81:
                behavior.updateKind72To81(actor);
                break;
            case 82:
                logic.updateEntity(actor);
                break;
            case 83:
                logic.updateEntity(actor);
                break;
            case 84:
                logic.updateEntity(actor);
                break;
            case 85:
                logic.updateEntity(actor);
                break;
            case 86:
                logic.updateEntity(actor);
                break;
            case 87:
                logic.updateEntity(actor);
                break;
            case 88:
                logic.updateEntity(actor);
                break;
            case 89:
                logic.updateEntity(actor);
                break;
            case 90:
                logic.updateEntity(actor);
                break;
            case 91:
                logic.updateEntity(actor);
                break;
            case 92:
                logic.updateEntity(actor);
                break;
            case 93:
                logic.updateEntity(actor);
                break;
            case 94:
                logic.updateEntity(actor);
                break;
            case 95:
                behavior.updateKind132To147(actor);
                break;
            case 96:
                behavior.updateKind62To71(actor);
                break;
            case 97:
                behavior.updateKind248To257(actor);
                break;
            case 98:
                behavior.updateKind218To227(actor);
                break;
            case 99:
                logic.updateEntity(actor);
                break;
            case 100:
                behavior.updateKind238To247(actor);
                break;
            case 101:
                behavior.updateKind101To131(actor);
                break;
            case 102:
                behavior.updateKind101To131(actor);
                break;
            case 103:
                behavior.updateKind101To131(actor);
                break;
            case 104:
                behavior.updateKind101To131(actor);
                break;
            case 105:
                behavior.updateKind101To131(actor);
                break;
            case 106:
                behavior.updateKind101To131(actor);
                break;
            case 107:
                behavior.updateKind101To131(actor);
                break;
            case 108:
                behavior.updateKind101To131(actor);
                break;
            case 109:
                behavior.updateKind101To131(actor);
                break;
            case 110:
                behavior.updateKind101To131(actor);
                break;
            case 111:
                behavior.updateKind101To131(actor);
                break;
            case 112:
                behavior.updateKind101To131(actor);
                break;
            case 113:
                behavior.updateKind101To131(actor);
                break;
            case 114:
                behavior.updateKind101To131(actor);
                break;
            case 115:
                behavior.updateKind101To131(actor);
                break;
            case 116:
                behavior.updateKind101To131(actor);
                break;
            case 117:
                behavior.updateKind101To131(actor);
                break;
            case 118:
                behavior.updateKind101To131(actor);
                break;
            case 119:
                behavior.updateKind101To131(actor);
                break;
            case 120:
                behavior.updateKind101To131(actor);
                break;
            case 121:
                behavior.updateKind101To131(actor);
                break;
            case 122:
                behavior.updateKind101To131(actor);
                break;
            case 123:
                behavior.updateKind101To131(actor);
                break;
            case 124:
                behavior.updateKind101To131(actor);
                break;
            case 125:
                behavior.updateKind101To131(actor);
                break;
            case 126:
                behavior.updateKind101To131(actor);
                break;
            case 127:
                behavior.updateKind101To131(actor);
                break;
            case 128:
                behavior.updateKind101To131(actor);
                break;
            case 129:
                behavior.updateKind101To131(actor);
                break;
            case 130:
                behavior.updateKind101To131(actor);
                break;
            case 131:
                behavior.updateKind101To131(actor);
                break;
            case 132:
                behavior.updateKind132To147(actor);
                break;
            case 133:
                behavior.updateKind132To147(actor);
                break;
            case 134:
                behavior.updateKind132To147(actor);
                break;
            case 135:
                behavior.updateKind132To147(actor);
                break;
            case 136:
                behavior.updateKind132To147(actor);
                break;
            case 137:
                behavior.updateKind132To147(actor);
                break;
            case 138:
                behavior.updateKind132To147(actor);
                break;
            case 139:
                behavior.updateKind132To147(actor);
                break;
            case 140:
                behavior.updateKind132To147(actor);
                break;
            case 141:
                behavior.updateKind132To147(actor);
                break;
            case 142:
                behavior.updateKind132To147(actor);
                break;
            case 143:
                behavior.updateKind132To147(actor);
                break;
            case 144:
                behavior.updateKind132To147(actor);
                break;
            case 145:
                behavior.updateKind132To147(actor);
                break;
            case 146:
                behavior.updateKind132To147(actor);
                break;
            case 147:
                behavior.updateKind132To147(actor);
                break;
            case 148:
                logic.updateEntity(actor);
                break;
            case 149:
                logic.updateEntity(actor);
                break;
            case 150:
                logic.updateEntity(actor);
                break;
            case 151:
                logic.updateEntity(actor);
                break;
            case 152:
                logic.updateEntity(actor);
                break;
            case 153:
                logic.updateEntity(actor);
                break;
            case 154:
                logic.updateEntity(actor);
                break;
            case 155:
                logic.updateEntity(actor);
                break;
            case 156:
                logic.updateEntity(actor);
                break;
            case 157:
                logic.updateEntity(actor);
                break;
            case 158:
                logic.updateKind158To167(actor);
                break;
            case 159:
                logic.updateKind158To167(actor);
                break;
            case 160:
                logic.updateKind158To167(actor);
                break;
            case 161:
                logic.updateKind158To167(actor);
                break;
            case 162:
                logic.updateKind158To167(actor);
                break;
            case 163:
                logic.updateKind158To167(actor);
                break;
            case 164:
                logic.updateKind158To167(actor);
                break;
            case 165:
                logic.updateKind158To167(actor);
                break;
            case 166:
                logic.updateKind158To167(actor);
                break;
            case 167:
                logic.updateKind158To167(actor);
                break;
            case 168:
                logic.updateEntity(actor);
                break;
            case 169:
                logic.updateEntity(actor);
                break;
            case 170:
                logic.updateEntity(actor);
                break;
            case 171:
                logic.updateEntity(actor);
                break;
            case 172:
                logic.updateEntity(actor);
                break;
            case 173:
                logic.updateEntity(actor);
                break;
            case 174:
                logic.updateEntity(actor);
                break;
            case 175:
                logic.updateEntity(actor);
                break;
            case 176:
                logic.updateEntity(actor);
                break;
            case 177:
                logic.updateEntity(actor);
                break;
            case 178:
                behavior.updateKind178To197(actor);
                break;
            case 179:
                behavior.updateKind178To197(actor);
                break;
            case 180:
                behavior.updateKind178To197(actor);
                break;
            case 181:
                behavior.updateKind178To197(actor);
                break;
            case 182:
                behavior.updateKind178To197(actor);
                break;
            case 183:
                behavior.updateKind178To197(actor);
                break;
            case 184:
                behavior.updateKind178To197(actor);
                break;
            case 185:
                behavior.updateKind178To197(actor);
                break;
            case 186:
                behavior.updateKind178To197(actor);
                break;
            case 187:
                behavior.updateKind178To197(actor);
                break;
            case 188:
                behavior.updateKind178To197(actor);
                break;
            case 189:
                behavior.updateKind178To197(actor);
                break;
            case 190:
                behavior.updateKind178To197(actor);
                break;
            case 191:
                behavior.updateKind178To197(actor);
                break;
            case 192:
                behavior.updateKind178To197(actor);
                break;
            case 193:
                behavior.updateKind178To197(actor);
                break;
            case 194:
                behavior.updateKind178To197(actor);
                break;
            case 195:
                behavior.updateKind178To197(actor);
                break;
            case 196:
                behavior.updateKind178To197(actor);
                break;
            case 197:
                behavior.updateKind178To197(actor);
                break;
            case 198:
                logic.updateEntity(actor);
                break;
            case 199:
                logic.updateEntity(actor);
                break;
            case 200:
                logic.updateEntity(actor);
                break;
            case 201:
                logic.updateEntity(actor);
                break;
            case 202:
                logic.updateEntity(actor);
                break;
            case 203:
                logic.updateEntity(actor);
                break;
            case 204:
                logic.updateEntity(actor);
                break;
            case 205:
                logic.updateEntity(actor);
                break;
            case 206:
                logic.updateEntity(actor);
                break;
            case 207:
                logic.updateEntity(actor);
                break;
            case 208:
                behavior.updateKind208To217(actor);
                break;
            case 209:
                behavior.updateKind208To217(actor);
                break;
            case 210:
                behavior.updateKind208To217(actor);
                break;
            case 211:
                behavior.updateKind208To217(actor);
                break;
            case 212:
                behavior.updateKind208To217(actor);
                break;
            case 213:
                behavior.updateKind208To217(actor);
                break;
            case 214:
                behavior.updateKind208To217(actor);
                break;
            case 215:
                behavior.updateKind208To217(actor);
                break;
            case 216:
                behavior.updateKind208To217(actor);
                break;
            case 217:
                behavior.updateKind208To217(actor);
                break;
            case 218:
                behavior.updateKind218To227(actor);
                break;
            case 219:
                behavior.updateKind218To227(actor);
                break;
            case 220:
                behavior.updateKind218To227(actor);
                break;
            case 221:
                behavior.updateKind218To227(actor);
                break;
            case 222:
                behavior.updateKind218To227(actor);
                break;
            case 223:
                behavior.updateKind218To227(actor);
                break;
            case 224:
                behavior.updateKind218To227(actor);
                break;
            case 225:
                behavior.updateKind218To227(actor);
                break;
            case 226:
                behavior.updateKind218To227(actor);
                break;
            case 227:
                behavior.updateKind218To227(actor);
                break;
            case 228:
                logic.updateEntity(actor);
                break;
            case 229:
                logic.updateEntity(actor);
                break;
            case 230:
                logic.updateEntity(actor);
                break;
            case 231:
                logic.updateEntity(actor);
                break;
            case 232:
                logic.updateEntity(actor);
                break;
            case 233:
                logic.updateEntity(actor);
                break;
            case 234:
                logic.updateEntity(actor);
                break;
            case 235:
                logic.updateEntity(actor);
                break;
            case 236:
                logic.updateEntity(actor);
                break;
            case 237:
                logic.updateEntity(actor);
                break;
            case 238:
                behavior.updateKind238To247(actor);
                break;
            case 239:
                behavior.updateKind238To247(actor);
                break;
            case 240:
                behavior.updateKind238To247(actor);
                break;
            case 241:
                behavior.updateKind238To247(actor);
                break;
            case 242:
                behavior.updateKind238To247(actor);
                break;
            case 243:
                behavior.updateKind238To247(actor);
                break;
            case 244:
                behavior.updateKind238To247(actor);
                break;
            case 245:
                behavior.updateKind238To247(actor);
                break;
            case 246:
                behavior.updateKind238To247(actor);
                break;
            case 247:
                behavior.updateKind238To247(actor);
                break;
            case 248:
                behavior.updateKind248To257(actor);
                break;
            case 249:
                behavior.updateKind248To257(actor);
                break;
            case 250:
                behavior.updateKind248To257(actor);
                break;
            case 251:
                behavior.updateKind248To257(actor);
                break;
            case 252:
                behavior.updateKind248To257(actor);
                break;
            case 253:
                behavior.updateKind248To257(actor);
                break;
            case 254:
                behavior.updateKind248To257(actor);
                break;
            case 255:
                behavior.updateKind248To257(actor);
                break;
            case 256:
                behavior.updateKind248To257(actor);
                break;
            case 257:
                behavior.updateKind248To257(actor);
                break;
            case 260:
                behavior.updateKind248To257(actor);
                break;
            case 264:
                behavior.logic.updateEntity(actor);
                // Kind 264 also attacks on contact with argument 1. This is skipped while the
                // script scene is blocked.
                if (!behavior.scriptScene.state.blocked) {
                    behavior.logic.attackOnContact(actor, 1);
                }
                break;
            case 268:
                behavior.logic.updateEntity(actor);
                break;
            case 269:
                behavior.logic.updateEntity(actor);
                break;
            case 270:
                logic.updateEntity(actor);
                break;
            case 271:
                behavior.logic.updateEntity(actor);
                break;
            case 272: {
                // The action dispatcher runs even while the scene is blocked; only following and
                // summon statuses stop.
                behavior.actions.update(actor.state, actor.stateSlot);
                if (!behavior.scriptScene.state.blocked) {
                    // follow the hero, easing towards a point beside it
                    Actor hero = behavior.rules.level.player;
                    // The goal is 20 pixels behind the hero's centre, on the side away from its
                    // facing, at the hero's y. The summon turns to the hero's facing, and a change
                    // of facing resets the easing step to 0.
                    int targetX = hero.x + hero.boxWidth / 2 - actor.boxWidth / 2;
                    short targetY = hero.y;
                    setVelocityX(actor, 0);
                    if (hero.facesRight != actor.facesRight) {
                        behavior.follow.step = 0;
                    }
                    int offset;
                    if (hero.facesRight) {
                        actor.facesRight = true;
                        offset = -20;
                    } else {
                        actor.facesRight = false;
                        offset = 20;
                    }
                    int goalX = targetX + offset;
                    // gainA and gainB hold the previous update's goal. A changed goal restarts
                    // easing at step 1, and being exactly at the goal sets step to 0.
                    if (actor.gainA != goalX || actor.gainB != targetY) {
                        behavior.follow.step = 1;
                    }
                    if (actor.x == goalX && actor.y == targetY) {
                        behavior.follow.step = 0;
                    }
                    // Each update moves step/8 of the remaining distance, then step grows; once
                    // step passes 8 the summon snaps to the goal. From x 100 toward a goal of 140,
                    // step 1 moves 40/8 = 5 to 105 and step 2 moves 35*2/8 = 8 to 113. A step of 0
                    // leaves the summon in place for that update.
                    if (behavior.follow.step > 8) {
                        behavior.follow.step = 0;
                        actor.x = (short) goalX;
                        actor.y = targetY;
                    } else {
                        actor.x += ((goalX - actor.x) * behavior.follow.step) / 8;
                        actor.y += ((targetY - actor.y) * behavior.follow.step) / 8;
                        actor.gainA = goalX;
                        actor.gainB = targetY;
                        behavior.follow.step++;
                    }
                    // Summon statuses tick only while the hero is live.
                    if (behavior.rules.level.player.paused) {
                        for (int j = 0; j < 9; j++) {
                            if (behavior.rules.gameState.summon.statuses[j].active) {
                                behavior.ui.updateStatusEffect(2, j, actor, behavior.rules.gameState.summon.statuses[j]);
                            }
                        }
                    }
                }
                break;
            }
            case 273:
                behavior.updateKind273To275(actor);
                break;
            case 274:
                behavior.updateKind273To275(actor);
                break;
            case 275:
                behavior.updateKind273To275(actor);
                break;
            case 276:
                behavior.logic.updateEntity(actor);
                break;
            case 277:
                logic.updateEntity(actor);
                break;
            case 278:
                behavior.logic.updateEntity(actor);
                break;
            case 279:
                behavior.logic.updateEntity(actor);
                break;
            case 280:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 281:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 282:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 283:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 284:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 285:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 286:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
            case 287:
                behavior.actions.update(actor.state, actor.stateSlot);
                // Kind 287's box is forced to 40 by 30 after every action update, replacing the 30
                // by 20 set in initActor.
                actor.boxWidth = 40;
                actor.boxHeight = 30;
                break;
            case 288:
                behavior.actions.update(actor.state, actor.stateSlot);
                break;
        }
    }
}
