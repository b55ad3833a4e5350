/**
 * Spawns, draws, hits, kills and drives the per-state behaviour of map monsters and item drops for
 * the entity system, using the shared sheet table, loaded data tables and game state held in the
 * fields below. A map's spawn points go through spawnMapEntities and spawnEntity, and each new
 * monster is set up by one of the initKind methods, which call prepareEntity and pick a state
 * index with its start, hit and idle actions. After that the action dispatcher calls the start and
 * update methods here, which advance the sprite, scan the 128-slot actor array for targets, and
 * switch actions. Hits arrive as messages in handleHit and lead to applyHit and then onDeath,
 * which grants experience, updates quests, rolls a drop and either schedules a respawn or removes
 * the actor. The spawn slot index stored in animSpeed at spawn time is what links a kill back to
 * the per-map flag that keeps a spawn from coming back.
 */
public final class GameLogic {

    /**
     * Sprite sheets indexed by monster type; releaseSheets walks 248 entries, so typeIndex must
     * stay below 248.
     */
    public SheetTable sheets = new SheetTable();
    public GameCanvas canvas = GameCanvas.instance;
    public MapRenderer map;
    public GameRules rules;
    public EntityManager entities;
    public GameUi ui;
    public GameDataLoader data;
    public SpriteRenderer sprites;
    public ActionDispatcher actions;
    public GraphicsPainter painter;
    public ScriptScene scriptScene;
    public TextLayout text;
    public RandomGenerator random;
    public StageScene stageScene;
    public EntityBehavior behavior;
    public Game game;
    public MathTable trig;

    /**
     * Walks the current map's spawn points and creates each monster or pickup whose per-map flag
     * allows it, placing it on the ground under its tile. Points with kind below 1000 are
     * monsters; larger kinds become drops only if they pass one of the item, equipment or weapon
     * id checks, and anything else is skipped.
     */
    public final void spawnMapEntities() {
        // The count is read before the null check, so a null array with a nonzero count still
        // returns early without spawning anything.
        int spawnCount = map.tileMap.pointCount;
        if (map.tileMap.points == null) {
            return;
        }
        for (int slotIndex = 0; slotIndex < spawnCount; slotIndex++) {
            final MapPoint point = map.tileMap.points[slotIndex];
            if (point.kind < 1000) {
                // Since && binds tighter than ||, a monster spawns when its flag for this town,
                // selection, turn and slot is clear, or when the first quest id is above 100 and
                // the current area is not marked cleared; the second case lets flagged monsters
                // return during those quests.
                if (rules.getFlag(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, slotIndex) == 0
                        || rules.gameState.quests[0].id > 100
                        && !rules.gameState.clearedAreas[rules.gameState.town][rules.gameState.selection.value]) {
                    Actor entity = spawnEntity(point.kind, point.col, point.row);
                    // The slot index is stored in animSpeed so onDeath can set this slot's flag
                    // when the monster's respawn time is negative, which stops the first test
                    // above from spawning it again.
                    entity.animSpeed = (byte) slotIndex;
                    // Monster types 4 and 5 go through the slot bookkeeping below and end with
                    // continue, so they skip the general placement at the end of this branch.
                    if (entity.tick == 4 || entity.tick == 5) {
                        if (entity.selected) {
                            // This path sits one row above the blocking row that findBlockingRow
                            // returns, while the general path uses the blocking row itself. The
                            // stored point is overwritten, so the point keeps the new row.
                            point.row = (short) (map.findBlockingRow(map.tileMap, point.col, point.row) - 1);
                        }
                        // a bomb spawn is only placed while its slot for this turn is still active
                        boolean slotFound = true;
                        // The ten slots are searched in order: a used slot with the same column,
                        // row and turn decides the outcome, used slots that don't match are
                        // skipped, and the first free slot is claimed for this spawn. If every
                        // slot is used and none match, slotFound stays true and the entity is
                        // placed with no record.
                        for (int slot = 0; slot < 10; slot++) {
                            if (rules.gameState.bombSlots[slot].used && rules.gameState.bombSlots[slot].col == point.col
                                    && rules.gameState.bombSlots[slot].row == point.row
                                    && rules.gameState.bombSlots[slot].turn == rules.gameState.turn) {
                                // onDeath clears active for types 8 to 10, so a spawn whose record
                                // was deactivated this turn is removed again right away.
                                if (!rules.gameState.bombSlots[slot].active) {
                                    EntityManager.remove(entity);
                                    slotFound = false;
                                } else if (entity.typeIndex == 241 || entity.typeIndex == 242 || entity.typeIndex == 243) {
                                    // For types 241 to 243 with a live record, the actor takes the
                                    // kind saved in the slot, is re-prepared with that sheet and
                                    // health, and goes to action 4.
                                    rules.behavior.rules.changeKind(entity, rules.gameState.bombSlots[slot].kind);
                                    rules.behavior.logic.prepareEntity(entity);
                                    rules.behavior.actions.setAction(entity.state, entity.stateSlot, 4);
                                    // The frame argument parses as (typeIndex - 241) << 1, so
                                    // types 241, 242 and 243 queue frames 0, 2 and 4.
                                    SpriteRenderer.queueFrame(rules.behavior.logic.sheets.entries[entity.typeIndex], entity.anim,
                                            entity.typeIndex - 241 << 1);
                                }
                                break;
                            }
                            if (rules.gameState.bombSlots[slot].used) {
                                continue;
                            }
                            // Claiming a free slot records position, type and turn so a later
                            // respawn at the same point in the same turn finds this record.
                            rules.gameState.bombSlots[slot].active = true;
                            rules.gameState.bombSlots[slot].used = true;
                            rules.gameState.bombSlots[slot].col = point.col;
                            rules.gameState.bombSlots[slot].row = point.row;
                            rules.gameState.bombSlots[slot].kind = entity.typeIndex;
                            rules.gameState.bombSlots[slot].turn = rules.gameState.turn;
                            break;
                        }
                        // Skipped when the entity was removed above, so a removed actor is never
                        // positioned.
                        if (slotFound) {
                            entities.setPosition(entity, MapRenderer.tileCenter(map.tileMap, point.col) - entity.boxWidth / 2,
                                    point.row * map.tileMap.tileH - entity.boxHeight - entity.height);
                        }
                        continue;
                    }
                    if (entity.selected) {
                        point.row = (short) map.findBlockingRow(map.tileMap, point.col, point.row);
                    }
                    // The sprite is centred on the tile column, and its bottom is lifted by
                    // boxHeight plus height so it stands on the top edge of row point.row.
                    entities.setPosition(entity, MapRenderer.tileCenter(map.tileMap, point.col) - entity.boxWidth / 2,
                            point.row * map.tileMap.tileH - entity.boxHeight - entity.height);
                }
            } else if ((GameUi.isItemId(point.kind) || GameUi.isEquipId(point.kind) || GameUi.isWeaponId(point.kind))
                    && rules.getFlag(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, slotIndex) == 0) {
                // Drops keep the slot index in both animSpeed and timer.
                Actor entity = ui.createDropAt(point.col, point.row, point.kind);
                entity.animSpeed = (byte) slotIndex;
                entity.timer = (byte) slotIndex;
            }
        }
    }

    /**
     * Returns null for a negative id, builds a drop for item, equipment or weapon ids, and
     * otherwise spawns an actor whose behaviour id is the sprite id plus 32; for example sprite id
     * 5 uses behaviour 37.
     */
    public final Actor spawnEntity(int spriteID, int tileX, int tileY) {
        Actor entity;
        int behaviorId = 0;
        if (spriteID < 0) {
            return null;
        }
        if (GameUi.isItemId(spriteID) || GameUi.isEquipId(spriteID) || GameUi.isWeaponId(spriteID)) {
            entity = ui.createDropAt(tileX, tileY, spriteID);
        } else {
            behaviorId = spriteID + 32;
            entity = entities.spawnActor(behaviorId, spriteID, tileX, tileY);
        }
        return entity;
    }

    /**
     * Loads the monster group's sprite data into this type's sheet, links it as the sprite bank,
     * and resets monster type and health from the data tables. Each initKind method calls this
     * first.
     */
    public final void prepareEntity(Actor entity) {
        sprites.loadSpriteData(data.getMonsterGroup(entity.typeIndex), this.sheets.entries[entity.typeIndex]);
        entity.spriteBank = this.sheets.entries[entity.typeIndex];
        // tick holds the monster type from the data table; drawEntity, drawHealthBar and applyHit
        // branch on it.
        entity.tick = data.monsters[entity.typeIndex].type;
        entity.hp = data.getMaxHealth(entity.typeIndex);
        // Hell mode doubles starting health, but drawHealthBar still divides by the undoubled
        // maximum, so in hell mode the bar fill is capped at full width until health drops below
        // the table value.
        if (rules.gameState.hellMode) {
            entity.hp <<= 1;
        }
        entity.stateSlot.baseState = 0;
    }

    /**
     * Frees image slots held by every loaded sheet and then clears the sprite data of all 248
     * entries, including entries that were never loaded.
     */
    public final void releaseSheets() {
        for (int monsterId = 0; monsterId < 248; monsterId++) {
            final SpriteSheet sheet = this.sheets.entries[monsterId];
            if (sheet != null && sheet.isLoaded) {
                for (int p = 0; p < sheet.partCount; p++) {
                    // Only parts whose image maps to a non-negative slot index hold an image to
                    // release.
                    if (sprites.images.slotTable.index[sheet.partImage[p]] >= 0) {
                        sprites.images.release(sprites.images.slotTable.index[sheet.partImage[p]]);
                    }
                }
            }
            SpriteRenderer.clearSpriteData(this.sheets.entries[monsterId]);
        }
    }

    /**
     * Draws one actor at its screen position and may add its health bar. The alpha level is
     * applied once and then cleared, so an update that fades an actor, such as updateAppear, has
     * to set alpha again on every frame.
     */
    public final void drawEntity(Actor entity) {
        // When the actor's state slot is in state 2, the frame comes from the shared effect pool
        // sheet, drawn centred half a box height above the actor's position.
        if (entity.stateSlot.state == 2) {
            sprites.drawFrame(ui.effectPool.sprites,
                    entity.anim,
                    MapRenderer.toScreenX(map.tileMap, entity.x),
                    MapRenderer.toScreenY(map.tileMap, entity.y) - entity.boxHeight / 2 - entity.height - entity.animFrame,
                    !entity.facesRight);
        } else {
            painter.setAlphaLevel(entity.alpha);
            entity.alpha = 0;
            // A positive width turns on a white colour mode for the sprite; applyHit sets width to
            // 2 during knockback.
            if (entity.width > 0) {
                painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            }
            // The last argument is !facesRight, so the frame is drawn mirrored whenever the actor
            // faces left.
            sprites.drawFrame(this.sheets.entries[entity.typeIndex],
                    entity.anim,
                    MapRenderer.toScreenX(map.tileMap, entity.x) + entity.boxWidth / 2,
                    MapRenderer.toScreenY(map.tileMap, entity.y) + entity.boxHeight - entity.height - entity.animFrame,
                    !entity.facesRight);
            // Health bars are hidden while a script scene blocks play, for the player, and for
            // actors whose paused flag is clear. Monster types 1, 2 and 5 always show one, and
            // type 4 shows one only while no quest is active.
            if (!scriptScene.state.blocked) {
                if (rules.level.player != entity && entity.paused && (entity.tick == 1 || entity.tick == 2 || entity.tick == 5
                        || (entity.tick == 4 && !rules.isQuestActive()))) {
                    drawHealthBar(entity);
                }
            }
        }
        // Alpha is reset on both paths, so the next draw is not faded by this actor's level.
        painter.setAlphaLevel(0);
    }

    /**
     * All per-state start and update logic runs through the action dispatcher with the actor's
     * state index and its state slot.
     */
    public final void updateEntity(Actor entity) {
        this.actions.update(entity.state, entity.stateSlot);
    }

    /**
     * Draws a small bar above monster types 1, 4 and 5, or a full-width bar with the monster's
     * name for type 2. Negative health is written back to the actor as zero before drawing.
     */
    public final void drawHealthBar(Actor entity) {
        int currentHP = entity.hp;
        final int maxHP = data.getMaxHealth(entity.typeIndex);
        if (entity.hp <= 0) {
            entity.hp = 0;
            currentHP = 0;
        }

        if (entity.tick == 1 || entity.tick == 5 || entity.tick == 4) {
            // small bar above the entity
            short posX = entity.x;
            int posY = entity.y - entity.height;
            short barWidth = entity.boxWidth;
            // The fill is scaled to the box width and kept between 1 and the full width; for
            // example hp 50 of 100 with a 30 pixel box gives 50 * 30 / 100 - 2 = 13 pixels.
            int fillWidth = currentHP * barWidth / maxHP - 2;
            if (fillWidth > barWidth) {
                fillWidth = barWidth;
            } else if (fillWidth <= 0) {
                fillWidth = 1;
            }
            // A black background of the full width and 4 pixels high is drawn first, then a 2
            // pixel fill inset by one pixel, only while health is above zero.
            painter.setColorParams(0, 0, 16);
            painter.fillRectBlended(MapRenderer.toScreenX(map.tileMap, posX), MapRenderer.toScreenY(map.tileMap, posY - 30),
                    barWidth, 4);
            if (currentHP > 0) {
                painter.setColorParams(GraphicsPainter.packRgb(255, 0, 85), 0, 16);
                painter.fillRectBlended(MapRenderer.toScreenX(map.tileMap, posX + 1),
                        MapRenderer.toScreenY(map.tileMap, posY - 30 + 1), fillWidth, 2);
            }
            painter.resetDrawState();
        } else if (entity.tick == 2) {
            // boss bar across the top of the screen
            final int barWidth = GameCanvas.screenWidth - 10;
            // The same scaling at screen width: on a 240 pixel screen the bar is 230 wide, and hp
            // 40 of 100 gives 92 - 2 = 90 pixels, with the lower clamp at 0 here instead of 1.
            int fillWidth = currentHP * barWidth / maxHP - 2;
            if (fillWidth > barWidth) {
                fillWidth = barWidth;
            } else if (fillWidth < 0) {
                fillWidth = 0;
            }
            painter.setColorParams(0, 0, 16);
            painter.fillRectBlended(5, 5, barWidth, 5);
            if (currentHP > 0) {
                painter.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
                painter.fillRectBlended(6, 6, fillWidth, 3);
            }
            text.setColor(GraphicsPainter.packRgb(255, 0, 0));
            String name = data.getMonsterName(entity.typeIndex);
            // When the name lookup returns exactly "[MONSTER234]", the bar shows the name of the
            // next type index instead.
            if (name.compareTo("[MONSTER234]") == 0) {
                name = data.getMonsterName(entity.typeIndex + 1);
            }
            text.drawString(GameCanvas.screenWidth - 10, 12, name, 2, 3);
        }
    }

    /**
     * Prepares a spawned actor for its appear effect: it becomes hidden from hits, is marked live
     * through paused, stops moving, gets full health and is placed on the ground at its stored
     * column slotA and row tileRow. A null actor is ignored.
     */
    public final void startAppear(Actor entity) {
        if (entity == null) {
            return;
        }
        entity.hidden = true;
        entity.jumping = false;
        entity.paused = true;
        // angle serves as a countdown here; updateAppear decrements it from 32 and uses it as the
        // fade level.
        entity.angle = 32;
        EntityManager.setMotion(entity, 0, 0);
        entity.hp = data.getMaxHealth(entity.typeIndex);
        // When selected is set, the stored row is snapped to the blocking row below column slotA
        // and row slotB before placement.
        if (entity.selected) {
            entity.tileRow = (short) map.findBlockingRow(map.tileMap, entity.slotA, entity.slotB);
        }
        entities.setPosition(entity, MapRenderer.tileCenter(map.tileMap, entity.slotA) - entity.boxWidth / 2,
                entity.tileRow * map.tileMap.tileH - entity.boxHeight);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 0);
        // The effect pool sprite is advanced once without looping, while the actor's own sheet
        // starts at frame 0.
        sprites.advance(ui.effectPool.sprites, entity.anim, false);
    }

    /**
     * Each frame lowers the fade countdown and mirrors it into alpha, from 31 on the first call
     * down to 0. Once the countdown goes negative, both are zeroed and the actor's kind is
     * initialised again, which switches it to its normal behaviour.
     */
    public final void updateAppear(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        entity.angle--;
        entity.alpha = (short) entity.angle;
        if (entity.angle < 0) {
            entity.angle = 0;
            entity.alpha = 0;
            entities.initActor(entity.kind, entity);
        }
    }

    /**
     * While the actor's paused flag is clear, angle counts down once per call. At zero the actor
     * is marked live again and switched to action 1; onDeath sets this countdown to ten times the
     * monster's respawn time.
     */
    public final void tickRespawn(Actor entity) {
        if (!entity.paused) {
            entity.angle--;
            if (entity.angle <= 0) {
                entity.angle = 0;
                entity.paused = true;
                actions.setAction(entity.state, entity.stateSlot, 1);
            }
        }
    }

    /**
     * Dispatches a message sent to this actor; a hidden actor rejects every message. Returns true
     * when the message was handled, except for message 15, which still changes the action but
     * returns false.
     */
    public final boolean handleHit(Actor entity, Link message) {
        if (entity.hidden) {
            return false;
        }
        // Messages 0 and 14 are normal hits, 8 and 11 are killing hits, 3 returns to idle, 4 snaps
        // to the centre of column range and runs action 3, and 12 is only acknowledged.
        switch (message.index) {
            case 0:
            case 14:
                return applyHit(entity, (HitInfo) message.payload, false);
            case 3:
                actions.setAction(entity.state, entity.stateSlot, actions.idleStates[entity.state]);
                return true;
            case 4:
                entity.x = (short) (MapRenderer.tileCenter(map.tileMap, entity.range) - entity.boxWidth / 2);
                actions.setAction(entity.state, entity.stateSlot, 3);
                return true;
            case 8:
            case 11:
                return applyHit(entity, (HitInfo) message.payload, true);
            case 12:
                return true;
            case 15:
                actions.setAction(entity.state, entity.stateSlot, actions.hitStates[entity.state]);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Stops horizontal motion and restarts the sheet at frame 0; updateDraw then returns to idle
     * on its next call unless a script scene blocks play.
     */
    public final void startDraw(Actor entity) {
        EntityManager.setVelocityX(entity, 0);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 0);
    }

    public final void updateDraw(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (!scriptScene.state.blocked) {
            actions.setAction(entity.state, entity.stateSlot, actions.idleStates[entity.state]);
        }
    }

    /**
     * Moves the actor's position to the centre of its box so the kill effect from the effect pool,
     * frame 8, plays centred on the body.
     */
    public final void startKill(Actor entity) {
        entity.x += entity.boxWidth / 2;
        entity.y += entity.boxHeight / 2;
        EntityManager.setVelocityX(entity, 0);
        SpriteRenderer.queueFrame(ui.effectPool.sprites, entity.anim, 8);
    }

    /**
     * The kill effect only advances while the actor still has its paused flag set.
     */
    public final void updateKill(Actor entity) {
        if (entity.paused) {
            sprites.advance(ui.effectPool.sprites, entity.anim, true);
        }
    }

    /**
     * Picks the first live actor, other than this one, that it can collide with, standing in the
     * same tile row and at most 9 columns away, and stores it in parent. Scan order follows the
     * 128 actor slots, so the lowest slot wins, not the nearest actor.
     */
    public final boolean findNearbyTarget(Actor entity) {
        Actor target;

        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused && entity != target && entities.canCollide(entity, target) && entity.tileRow == target.tileRow
                    && GameUi.abs(entity.tileCol - target.tileCol) <= 9) {
                entity.parent = target;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the actor toward the target's column and flips horizontal speed so its sign matches
     * the new facing. It does nothing for an actor whose paused flag is clear, for a null target,
     * or when both share a column; a speed of zero stays zero.
     */
    public static void faceTarget(Actor entity, Actor target) {
        if (!entity.paused
                || (entity.paused && target == null)) {
            return;
        }
        if (entity.tileCol > target.tileCol) {
            entity.facesRight = false;
            if (entity.speedX > 0) {
                entity.speedX = (short) -entity.speedX;
                return;
            }
        } else if (entity.tileCol < target.tileCol) {
            entity.facesRight = true;
            if (entity.speedX < 0) {
                entity.speedX = (short) -entity.speedX;
            }
        }
    }

    /**
     * Predicts next frame's box from the current speed and returns false when that move leaves the
     * map on the left or reaches a ledge or wall, which the walking updaters use to turn around.
     */
    public final boolean canMoveTo(Actor entity) {
        final int lastX = entity.x;
        IntRef tileY = new IntRef(0);
        int leftX = lastX + entity.speedX;
        int rightX = leftX + entity.boxWidth;
        // topY is really the predicted bottom edge: y plus vertical speed plus box height plus
        // height, the same point the spawn code puts on a tile's top edge.
        int topY = entity.y + entity.speedY + entity.boxHeight + entity.height;

        // Subtracting the remainder and then dividing by tile width gives the tile column; with 16
        // pixel tiles, x 37 becomes 32 and then column 2.
        int leftXTile = leftX - leftX % entities.map.tileMap.tileW;
        int rightXTile = rightX - rightX % entities.map.tileMap.tileW;
        if (leftX < 0) {
            return false;
        }

        int leftXIndex = leftXTile / entities.map.tileMap.tileW;
        int rightXIndex = rightXTile / entities.map.tileMap.tileW;
        tileY.value = topY / entities.map.tileMap.tileH;
        // check the tile ahead in the walking direction
        if (entity.facesRight) {
            // Only the leading edge is tested. When y is above the predicted bottom, the tile
            // there must not be open; otherwise it must be blocking, so a walker stops at the edge
            // of a drop.
            if (entity.y > topY) {
                if (MapRenderer.isOpenType(MapRenderer.getTile(
                        entities.map.tileMap, rightXIndex, tileY.value))) {
                    return false;
                }
            } else if (!MapRenderer.isBlockingType(MapRenderer.getTile(
                    entities.map.tileMap, rightXIndex, tileY.value))) {
                return false;
            }
        } else if (entity.y > topY) {
            if (MapRenderer.isOpenType(MapRenderer.getTile(
                    entities.map.tileMap, leftXIndex, tileY.value))) {
                return false;
            }
        } else if (!MapRenderer.isBlockingType(MapRenderer.getTile(
                entities.map.tileMap, leftXIndex, tileY.value))) {
            return false;
        }
        return true;
    }

    /**
     * Tests whether a jump with speed vx, vy would land back on the actor's current row by
     * stepping a separate Actor under gravity. It returns false if a move reports true, if the
     * copy lands on a different row, or if the copy has not landed after 11 steps.
     */
    public final boolean simulateJump(Actor entity, int vx, int vy) {
        int stepsCompleted = 0;

        // jump a copy of the entity and see where it lands
        final Actor entityCopy = new Actor();
        // Fields are copied one by one so the test moves only the new Actor and leaves the real
        // actor's position, speed and state untouched.
        entityCopy.facesRight = entity.facesRight;
        entityCopy.paused = entity.paused;
        entityCopy.onGround = entity.onGround;
        entityCopy.jumping = entity.jumping;
        entityCopy.selected = entity.selected;
        entityCopy.facing = entity.facing;
        entityCopy.moving = entity.moving;
        entityCopy.attacking = entity.attacking;
        entityCopy.locked = entity.locked;
        entityCopy.hidden = entity.hidden;
        entityCopy.ready = entity.ready;
        entityCopy.typeIndex = entity.typeIndex;
        entityCopy.tileY = entity.tileY;
        entityCopy.tick = entity.tick;
        entityCopy.tileZ = entity.tileZ;
        entityCopy.gravity = entity.gravity;
        entityCopy.offsetY = entity.offsetY;
        entityCopy.width = entity.width;
        entityCopy.height = entity.height;
        entityCopy.frame = entity.frame;
        entityCopy.animFrame = entity.animFrame;
        entityCopy.animSpeed = entity.animSpeed;
        entityCopy.animTimer = entity.animTimer;
        entityCopy.speedX = entity.speedX;
        entityCopy.speedY = entity.speedY;
        entityCopy.posY = entity.posY;
        entityCopy.timer = entity.timer;
        entityCopy.x = entity.x;
        entityCopy.y = entity.y;
        entityCopy.boxHeight = entity.boxHeight;
        entityCopy.boxWidth = entity.boxWidth;
        entityCopy.angle = entity.angle;
        entityCopy.range = entity.range;
        entityCopy.cost = entity.cost;
        entityCopy.alpha = entity.alpha;
        entityCopy.slotA = entity.slotA;
        entityCopy.slotB = entity.slotB;
        entityCopy.tileCol = entity.tileCol;
        entityCopy.tileRow = entity.tileRow;
        entityCopy.flags = entity.flags;
        entityCopy.gainA = entity.gainA;
        entityCopy.gainB = entity.gainB;
        entityCopy.hp = entity.hp;
        entityCopy.stamp = entity.stamp;
        // Animation state is copied with copyFrom so the copy's anim objects are separate from the
        // real actor's.
        entityCopy.anim.copyFrom(entity.anim);
        entityCopy.hash.active = entity.hash.active;
        entityCopy.hash.mode = entity.hash.mode;
        entityCopy.hash.anim.copyFrom(entity.hash.anim);
        entityCopy.stateSlot.owner = entity.stateSlot.owner;
        entityCopy.stateSlot.state = entity.stateSlot.state;
        entityCopy.stateSlot.lastState = entity.stateSlot.lastState;
        entityCopy.stateSlot.baseState = entity.stateSlot.baseState;
        entityCopy.stateSlot.bottom = entity.stateSlot.bottom;
        for (int i = 0; i < 5; i++) {
            entityCopy.statuses[i].active = entity.statuses[i].active;
            entityCopy.statuses[i].kind = entity.statuses[i].kind;
            entityCopy.statuses[i].finished = entity.statuses[i].finished;
            entityCopy.statuses[i].frames = entity.statuses[i].frames;
            entityCopy.statuses[i].duration = entity.statuses[i].duration;
            entityCopy.statuses[i].tick = entity.statuses[i].tick;
            entityCopy.statuses[i].value = entity.statuses[i].value;
            entityCopy.statuses[i].anim.copyFrom(entity.statuses[i].anim);
        }
        entityCopy.parent = entity.parent;
        entityCopy.next = entity.next;
        entityCopy.spriteBank = entity.spriteBank;
        entityCopy.kind = entity.kind;
        entityCopy.state = entity.state;

        // The motion goes to the copy only; updateWalker applies the same values to the real actor
        // after this test.
        EntityManager.setMotion(entityCopy, vx, vy);
        do {
            if (entities.moveWithGravity(entityCopy)) {
                return false;
            }
            if (entityCopy.onGround) {
                break;
            }
            // The counter is raised before the test, so the copy gets eleven moves in all before
            // the loop gives up.
            if (++stepsCompleted <= 10) {
                continue;
            }
            return false;
        } while (true);

        if (entityCopy.onGround) {
            return entityCopy.tileRow == entity.tileRow;
        }
        return false;
    }

    /**
     * Finds the first actor it can collide with whose column and row distances are both strictly
     * less than range, and stores it in parent. Unlike the other scans it doesn't check the paused
     * flag or skip the actor itself.
     */
    public final boolean isTargetNear(Actor entity, int range) {
        Actor found = null;

        for (int i = 0; i < 128; i++) {
            Actor target = entities.actors[i];
            if (entities.canCollide(entity, target)) {
                final int dx = GameUi.abs(entity.tileCol - target.tileCol);
                final int dy = GameUi.abs(entity.tileRow - target.tileRow);
                if (dx < range && dy < range) {
                    found = target;
                    break;
                }
            }
        }
        if (found == null) {
            return false;
        }
        entity.parent = found;
        return true;
    }

    /**
     * Finds the first collidable actor between near and far columns away, inclusive, and at most 2
     * rows off, storing it in parent; for example near 1 and far 3 accept column gaps of 1, 2 or
     * 3.
     */
    public final boolean findTargetBetween(Actor entity, int far, int near) {
        Actor found = null;

        for (int i = 0; i < 128; i++) {
            Actor target = entities.actors[i];
            if (entities.canCollide(entity, target)) {
                final int dx = GameUi.abs(entity.tileCol - target.tileCol);
                final int dy = GameUi.abs(entity.tileRow - target.tileRow);
                if (dx >= near && dx <= far && dy <= 2) {
                    found = target;
                    break;
                }
            }
        }
        if (found == null) {
            return false;
        }
        entity.parent = found;
        return true;
    }

    /**
     * Sets horizontal speed to the table speed for this monster type, negated when the actor faces
     * left.
     */
    public final void setSpeed(Actor entity) {
        entity.speedX = data.monsters[entity.typeIndex].speed;
        if (!entity.facesRight) {
            entity.speedX = (short) -entity.speedX;
        }
    }

    /**
     * Tests every attack hitbox of the current animation frame against every live, collidable
     * actor and applies a hit to the first target that overlaps. Frames with no piece or no
     * hitboxes never attack.
     */
    public final boolean attackWithHitboxes(Actor entity) {
        final SpriteSheet sheet = this.sheets.entries[entity.typeIndex];
        final int pieceIndex = sprites.getPieceIndex(sheet, entity.anim.action, entity.anim.frame);
        if (pieceIndex < 0) {
            return false;
        } else if (sheet.frameBoxes[pieceIndex] == 0) {
            return false;
        }
        // hitboxCount boxes, starting at frameBoxStart, belong to this piece in the sheet's box
        // arrays.
        byte hitboxCount = sheet.frameBoxes[pieceIndex];

        for (int i = 0; i < 128; i++) {
            Actor target = entities.actors[i];
            // Rectangles are rebuilt for each target, so a frame with several boxes tests all of
            // them against one target before going on to the next.
            if (target.paused && entity != target && entities.canCollide(entity, target)) {
                IntRect targetRect = new IntRect();
                IntRect overlapRect = new IntRect();
                RandomGenerator.setRect(targetRect, target.x, target.y - entity.height, target.boxWidth, target.boxHeight);
                // test each attack hitbox of the current frame
                for (int j = 0, boxIndex = sheet.frameBoxStart[pieceIndex]; j < hitboxCount; j++, boxIndex++) {
                    IntRect hitbox = new IntRect();
                    if (!entity.facesRight) {
                        // The box is mirrored about the actor's centre. With x 100, box width 30,
                        // box offset 10 and hitbox width 20, facing right spans 125 to 145 and
                        // facing left spans 85 to 105, the same 10 to 30 pixels from the centre at
                        // 115 on each side.
                        int mirroredX = -sheet.boxX[boxIndex] + entity.x;
                        RandomGenerator.setRect(hitbox, mirroredX - sheet.boxWidth[boxIndex] + entity.boxWidth / 2,
                                entity.y - entity.height + entity.boxHeight + sheet.boxY[boxIndex],
                                sheet.boxWidth[boxIndex], sheet.boxHeight[boxIndex]);
                    } else {
                        RandomGenerator.setRect(hitbox, entity.x + sheet.boxX[boxIndex] + entity.boxWidth / 2,
                                entity.y - entity.height + entity.boxHeight + sheet.boxY[boxIndex],
                                sheet.boxWidth[boxIndex], sheet.boxHeight[boxIndex]);
                    }
                    // A plain rectangle overlap hits, and so does the entity manager's own attack
                    // check, which receives the overlap rectangle.
                    if (random.intersect(overlapRect, hitbox, targetRect)
                            || entities.checkAttackHit(target, hitbox, overlapRect)) {
                        return attackTarget(entity, target, sheet.boxKind[boxIndex]);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hits the first live, collidable actor whose box overlaps this actor's box, always with hit
     * kind 1; the distance argument is not read.
     */
    public final boolean attackOnContact(Actor entity, int distance) {
        IntRect entityRect = new IntRect();
        IntRect overlapRect = new IntRect();
        Actor target;

        RandomGenerator.setRect(entityRect, entity.x, entity.y - entity.height, entity.boxWidth, entity.boxHeight);
        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused && entity != target && entities.canCollide(entity, target)) {
                IntRect targetRect = new IntRect();
                RandomGenerator.setRect(targetRect, target.x, target.y - entity.height, target.boxWidth, target.boxHeight);
                if (random.intersect(overlapRect, entityRect, targetRect)) {
                    return attackTarget(entity, target, 1);
                }
            }
        }
        return false;
    }

    /**
     * Builds a hit record with the attacker's table damage and monster kind and sends it through
     * the UI hit check. On success the target becomes this actor's parent, which updateBlast
     * relies on. Hits are refused while a script scene blocks play.
     */
    private boolean attackTarget(Actor entity, Actor target, int kind) {
        final HitInfo record = new HitInfo();
        boolean facingRight = entity.facesRight;

        if (scriptScene.state.blocked) {
            return false;
        }

        // The hit direction comes from the box centres, so a target to the left is hit leftward;
        // when the centres line up, the actor's own facing is kept.
        if (entity.x + entity.boxWidth / 2 > target.x + target.boxWidth / 2) {
            facingRight = false;
        } else if (entity.x + entity.boxWidth / 2 < target.x + target.boxWidth / 2) {
            facingRight = true;
        }

        GameUi.initStyle(record, kind,
                data.monsters[entity.typeIndex].damage, facingRight, data.getMonsterKind(entity.typeIndex));

        if (ui.tryHit(entity, target, 0, record)) {
            entity.parent = target;
            return true;
        }
        return false;
    }

    /**
     * Applies a received hit: a killing hit drops health to zero at once, and a normal hit may
     * knock the actor back, subtracts damage, and switches to the hit action depending on the hit
     * kind. Types 241 to 243 skip all health changes and only get the kind switch at the end.
     */
    private boolean applyHit(Actor entity, HitInfo hitResult, boolean killHit) {
        if (scriptScene.state.blocked) {
            return false;
        }

        // bombs take no damage
        if (entity.typeIndex != 241
                && entity.typeIndex != 242
                && entity.typeIndex != 243) {
            if (killHit) {
                entity.hp = 0;
                // A state with a nonzero hit action hides the actor and plays that action instead
                // of calling onDeath directly, so that action is expected to finish the death.
                if (actions.hitStates[entity.state] != 0) {
                    entity.hidden = true;
                    actions.setAction(entity.state, entity.stateSlot, actions.hitStates[entity.state]);
                } else {
                    onDeath(entity);
                }
                return true;
            }
            // Knockback applies only when selected and moving are both set, the hit kind is not 6
            // and the monster type is not 2, the type that draws the full-width bar.
            if (entity.selected
                    && entity.moving
                    && hitResult.kind != 6
                    && entity.tick != 2) {
                entity.speedY = (short) -hitResult.pushY;
                entity.speedX = hitResult.pushX;
                entity.animTimer = hitResult.stun;
                entity.gravity = 10;
                entity.width = 2;
                entity.jumping = true;
            }
            // Health reaching zero or below is clamped to zero, and the actor is hidden before
            // onDeath runs so later messages are ignored.
            entity.hp -= hitResult.damage;
            if (entity.hp <= 0) {
                entity.hp = 0;
                entity.hidden = true;
                onDeath(entity);
                return true;
            }
        }

        // Kinds 1, 2, 3, 4 and 7 play the state's hit action and report handled, kind 6 is handled
        // with no action change, and any other kind returns false even though damage was already
        // applied.
        switch (hitResult.kind) {
            case 1:
                random.chance(50);
                actions.setAction(entity.state, entity.stateSlot, actions.hitStates[entity.state]);
                return true;
            case 2:
            case 3:
                actions.setAction(entity.state, entity.stateSlot, actions.hitStates[entity.state]);
                return true;
            case 4:
            case 7:
                actions.setAction(entity.state, entity.stateSlot, actions.hitStates[entity.state]);
                return true;
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Calls onDeath when health is zero or below and reports whether it did; the hold and landing
     * updaters use it before choosing their next action.
     */
    public final boolean checkDeath(Actor entity) {
        if (entity.hp <= 0) {
            onDeath(entity);
            return true;
        }
        return false;
    }

    /**
     * Handles a kill once: effects, kill counter and quest hooks, scaled experience, type-specific
     * rewards, a drop roll, and finally either a timed respawn through the idle action or removal.
     */
    public final void onDeath(Actor entity) {
        // Statuses are cleared before the paused check, so this runs even when onDeath is called
        // again for an actor whose paused flag is already clear.
        GameUi.clearStatuses(entity);
        if (!entity.paused) {
            return;
        }
        ui.spawnEffect(8, entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2);
        entity.paused = false;
        // The incremented global counter is the value passed to the quest progress and event hooks
        // below.
        rules.gameState.globalTimer++;
        ui.unlockAchievement(0, 0);
        ui.onQuestProgress(5, rules.gameState.globalTimer);
        ui.onQuestProgress(6, rules.gameState.globalTimer);
        ui.onQuestProgress(7, rules.gameState.globalTimer);
        ui.onQuestProgress(8, rules.gameState.globalTimer);
        ui.onQuestEvent(9, rules.gameState.globalTimer);
        ui.onQuestEvent(10, rules.gameState.globalTimer);
        ui.onQuestEvent(11, rules.gameState.globalTimer);
        ui.onQuestEvent(12, rules.gameState.globalTimer);

        // Hell mode doubles the table reward before the level gap scaling.
        int exp;
        if (rules.gameState.hellMode) {
            exp = (int) data.getMonsterReward(entity.typeIndex) << 1;
        } else {
            exp = (int) data.getMonsterReward(entity.typeIndex);
        }
        // scale experience by the level gap between player and monster
        if (rules.gameState.level - data.getMonsterTier(entity.typeIndex) <= -5) {
            exp += exp * 25 / 100;
        } else if (rules.gameState.level - data.getMonsterTier(entity.typeIndex) >= 5
                && rules.gameState.level - data.getMonsterTier(entity.typeIndex) <= 10) {
            exp /= 2;
        } else if (rules.gameState.level - data.getMonsterTier(entity.typeIndex) >= 11) {
            exp -= exp * 90 / 100;
        }
        rules.gainExp(exp);

        // Types 8 to 10 clear the active flag of their first matching slot for this turn, so
        // spawnMapEntities removes that spawn if it appears again this turn.
        if (entity.typeIndex == 8 || entity.typeIndex == 9 || entity.typeIndex == 10) {
            for (int slot = 0; slot < 10; slot++) {
                if (rules.gameState.bombSlots[slot].used
                        && rules.gameState.bombSlots[slot].kind == entity.typeIndex
                        && rules.gameState.bombSlots[slot].turn == rules.gameState.turn) {
                    rules.gameState.bombSlots[slot].active = false;
                    break;
                }
            }
            ui.onQuestProgress(105, 0);
        }
        if (entity.typeIndex == 38) {
            ui.onQuestProgress(113, 0);
        }
        if (entity.typeIndex == 223) {
            ui.onQuestProgress(102, 0);
        }
        if (entity.typeIndex == 48) {
            ui.onQuestProgress(114, 0);
        }
        if (entity.typeIndex == 153) {
            ui.onQuestProgress(119, 0);
        }
        if (entity.typeIndex == 162) {
            ui.onQuestProgress(120, 0);
        }
        if (entity.typeIndex == 154 || entity.typeIndex == 163) {
            ui.onQuestProgress(121, 0);
        }
        if (entity.typeIndex == 150) {
            ui.unlockAchievement(92, 0);
        }
        if (entity.typeIndex == 160) {
            ui.unlockAchievement(93, 0);
        }
        if (entity.typeIndex == 151) {
            ui.unlockAchievement(94, 0);
        }
        if (entity.typeIndex == 29) {
            ui.unlockAchievement(105, 0);
        }
        // Types 244 and 245 play frame 1 of their own sheet as an effect, are marked killed, and
        // add a progress event for the current first quest when its id is in the listed set.
        if (entity.typeIndex == 244) {
            ui.spawnSpriteEffect(this.sheets.entries[entity.typeIndex], 1,
                    entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2, entity.facesRight);
            rules.markKilled(entity);
            ui.onQuestProgress(107, 0);
            ui.onQuestProgress(125, 0);
            ui.onQuestProgress(126, 0);
            ui.onQuestProgress(127, 0);
            ui.onQuestProgress(129, 0);
            if (rules.gameState.quests[0].id == 107
                    || rules.gameState.quests[0].id == 125
                    || rules.gameState.quests[0].id == 126
                    || rules.gameState.quests[0].id == 127
                    || rules.gameState.quests[0].id == 129) {
                stageScene.pushProgressEvent(11, data.getMainQuestTarget(rules.gameState.quests[0].id - 100),
                        rules.gameState.quests[0].progress);
            }
        }
        if (entity.typeIndex == 245) {
            ui.spawnSpriteEffect(this.sheets.entries[entity.typeIndex], 1,
                    entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2, entity.facesRight);
            rules.markKilled(entity);
            ui.onQuestProgress(122, 0);
            ui.onQuestProgress(123, 0);
            ui.onQuestProgress(124, 0);
            ui.onQuestProgress(130, 0);
            if (rules.gameState.quests[0].id == 122
                    || rules.gameState.quests[0].id == 123
                    || rules.gameState.quests[0].id == 124
                    || rules.gameState.quests[0].id == 130) {
                stageScene.pushProgressEvent(12, data.getMainQuestTarget(rules.gameState.quests[0].id - 100),
                        rules.gameState.quests[0].progress);
            }
        }
        // Summoned types give back their count and free the point or guard index stored in gainA,
        // so a new summon can reuse it.
        if (entity.typeIndex == 226) {
            behavior.summoner.summonCount--;
            behavior.summoner.usedPoints[entity.gainA] = false;
        }
        if (entity.typeIndex == 206) {
            behavior.summoner.guardCount--;
            behavior.summoner.usedGuards[entity.gainA] = false;
        }
        if ((entity.typeIndex == 100 || entity.typeIndex == 107) && entity.next != null) {
            Actor linked = entity.next;
            if (entity.typeIndex == 226) {
                linked.facing--;
            }
        }

        // The drop roll uses the table chance and item id, and the drop appears 10 pixels above
        // the actor's top at its centre column.
        if (random.chance(data.monsters[entity.typeIndex].dropChance)) {
            ui.spawnDrop(entity.x + entity.boxWidth / 2, entity.y - 10,
                    data.monsters[entity.typeIndex].dropItemId);
        }
        // angle becomes the respawn countdown for tickRespawn; a negative value means no respawn.
        entity.angle = data.monsters[entity.typeIndex].respawnTime;
        // a negative lifetime means the spawn is gone for good
        if (entity.angle < 0 && entity.animSpeed >= 0) {
            rules.setFlag(rules.gameState.town, rules.gameState.selection.value, rules.gameState.turn, entity.animSpeed);
        }
        // Only an actor with a positive respawn time, an idle action of 0 or more and no next link
        // stays in the pool, with its countdown scaled by 10; for example 30 becomes 300 calls.
        // Everything else is removed.
        if (entity.angle > 0 && actions.idleStates[entity.state] >= 0 && entity.next == null) {
            entity.angle = (short) (entity.angle * 10);
            actions.setAction(entity.state, entity.stateSlot, actions.idleStates[entity.state]);
        } else {
            EntityManager.remove(entity);
        }

        // In game state 6, while the script command kind is 24, each kill asks the script scene to
        // check whether it can end.
        if (game.gameState == 6 && scriptScene.state.commandKind == 24) {
            scriptScene.checkEnd();
        }
    }

    /**
     * Looks up an actor by display name for the script code: one fixed name string maps straight
     * to the player, a null name returns null, and other names are matched against live actors
     * that have the attacking flag set.
     */
    public final Actor findEntityByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.compareTo("\u5361\u8fea") == 0) {
            return rules.level.player;
        }

        // The first match in slot order is returned, so duplicate names always resolve to the
        // lowest slot.
        for (int i = 0; i < 128; i++) {
            Actor entity = entities.actors[i];
            if (entity.attacking) {
                // Monster type 12 marks a drop: its flags field holds a combined id, and the range
                // offset (1000, 2000 or 3000) is removed before the name lookup.
                if (entity.tick == 12) {
                    if (GameUi.isItemId(entity.flags)) {
                        if (name.compareTo(data.getItemName(entity.flags - 1000)) == 0) {
                            return entity;
                        }
                    } else if (GameUi.isEquipId(entity.flags)) {
                        if (name.compareTo(data.getEquipName(entity.flags - 2000)) == 0) {
                            return entity;
                        }
                    } else if (GameUi.isWeaponId(entity.flags)
                            && name.compareTo(data.getSubEquipName(entity.flags - 3000)) == 0) {
                        return entity;
                    }
                } else if (name.compareTo(data.getMonsterName(entity.typeIndex)) == 0) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Sets up types 52 to 61 with state 1 and a 30 by 60 box, starting on action 4. The hit and
     * idle tables are indexed by state, so these values apply to every actor in state 1.
     */
    public final void initKind52To61(Actor entity) {
        prepareEntity(entity);
        entity.state = 1;
        entity.boxWidth = 30;
        entity.boxHeight = 60;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 4);
        actions.hitStates[entity.state] = 8;
        // An idle action of -1 makes onDeath remove these actors instead of scheduling a respawn.
        actions.idleStates[entity.state] = -1;
    }

    public final void drawKind52To61(Actor entity) {
        drawEntity(entity);
    }

    /**
     * Sets up types 82 to 91 with state 3, a 15 by 10 box, start and idle action 4 and hit action
     * 5.
     */
    public final void initKind82To91(Actor entity) {
        prepareEntity(entity);
        entity.state = 3;
        entity.boxWidth = 15;
        entity.boxHeight = 10;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 4);
        actions.hitStates[entity.state] = 5;
        actions.idleStates[entity.state] = 4;
    }

    public final void drawKind82To91(Actor entity) {
        drawEntity(entity);
    }

    /**
     * Moves a projectile in a growing circle around a centre that drifts right by 2 pixels per
     * call. It is removed when it touches a target or once its radius counter reaches 128 and it
     * is out of bounds.
     */
    public final void updateArcMotion(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        entities.setPosition(entity, entity.x, entity.y);
        // circle around a drifting centre with a growing radius
        entity.gainA += 2;
        // angle is in degrees and the constant converts it to radians; the radius is 30 plus
        // tileY, so it grows by one pixel per call from 30 up to 230, and adding 0.5 before the
        // int cast rounds positive offsets to the nearest pixel.
        entity.x = (short) (entity.gainA + (int) (trig.sin(entity.angle * 0.017453292F) * (30 + entity.tileY) + 0.5F));
        entity.y = (short) (entity.gainB + (int) (trig.cos(entity.angle * 0.017453292F) * (30 + entity.tileY) + 0.5F));
        entity.angle += 4;
        entity.tileY++;
        if (entity.tileY > 200) {
            entity.tileY = 200;
        }

        // Position is set again after the new coordinates are computed, shifted right by half the
        // box width, so the contact test uses this call's position.
        entities.setPosition(entity, entity.x + entity.boxWidth / 2, entity.y);
        if (attackOnContact(entity, 1)) {
            EntityManager.remove(entity);
            return;
        }
        if (entity.tileY >= 128 && entities.isOutOfBounds(entity)) {
            EntityManager.remove(entity);
        }
    }

    /**
     * Only advances the looping animation; no movement or targeting.
     */
    public final void showIdle(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
    }

    /**
     * Sets up types 148 to 157 with state 10 and a 20 by 30 box; gravity starts at 5 and the same
     * value is kept in offsetY, which updateTimedSpawn copies back into gravity on landing.
     */
    public final void initKind148To157(Actor entity) {
        prepareEntity(entity);
        entity.state = 10;
        entity.boxWidth = 20;
        entity.boxHeight = 30;
        entity.gravity = 5;
        entity.offsetY = 5;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 4);
        actions.hitStates[entity.state] = 5;
        actions.idleStates[entity.state] = 4;
    }

    public final void drawKind148To157(Actor entity) {
        drawEntity(entity);
    }

    /**
     * Hopper behaviour: it damages on contact every frame, and on animation frame 3 it jumps with
     * speed 10, 10. If simulateJump says the jump would not land on the same row, or a chance(3)
     * roll succeeds, it turns around first; otherwise a chance(20) roll may make it face a nearby
     * target.
     */
    public final void updateWalker(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (scriptScene.state.blocked) {
            return;
        }
        attackOnContact(entity, 1);
        if (entity.anim.frame == 3) {
            // Because simulateJump runs before the turn decision, the actor turns back instead of
            // jumping off a ledge.
            if (simulateJump(entity, 10, 10) && !random.chance(3)) {
                if (random.chance(20) && findNearbyTarget(entity)) {
                    faceTarget(entity, entity.parent);
                }
            } else {
                entity.facesRight = !entity.facesRight;
            }
            EntityManager.setMotion(entity, 10, 10);
        }
    }

    /**
     * When the non-looping animation ends on the ground, gravity is restored from offsetY, and the
     * actor either dies or returns to action 4.
     */
    public final void updateTimedSpawn(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround) {
            entity.gravity = entity.offsetY;
            if (!checkDeath(entity)) {
                actions.setAction(entity.state, entity.stateSlot, 4);
            }
        }
    }

    /**
     * Sets up types 158 to 167 with state 17 and a 30 by 30 box, starting on action 3, with hit
     * action 8 and idle action 7.
     */
    public final void initKind158To167(Actor entity) {
        prepareEntity(entity);
        entity.state = 17;
        entity.boxWidth = 30;
        entity.boxHeight = 30;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 3);
        actions.hitStates[entity.state] = 8;
        actions.idleStates[entity.state] = 7;
    }

    public final void drawKind158To167(Actor entity) {
        drawEntity(entity);
    }

    /**
     * The box is forced back to 30 by 30 after each dispatcher update, so any size change during
     * the update lasts only until the end of that call.
     */
    public final void updateKind158To167(Actor entity) {
        updateEntity(entity);
        entity.boxWidth = 30;
        entity.boxHeight = 30;
    }

    /**
     * When a target is found, a chance(10) roll switches to action 5; otherwise it turns to the
     * target and switches to action 7.
     */
    public final void updateSeeking(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (scriptScene.state.blocked) {
            return;
        }
        if (findNearbyTarget(entity)) {
            if (random.chance(10)) {
                actions.setAction(entity.state, entity.stateSlot, 5);
                return;
            }
            faceTarget(entity, entity.parent);
            actions.setAction(entity.state, entity.stateSlot, 7);
        }
    }

    /**
     * Attacks with the frame hitboxes on every call; at the end of the animation a chance(15) roll
     * picks action 5, and action 3 otherwise.
     */
    public final void updatePatrol(Actor entity) {
        attackWithHitboxes(entity);
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            if (random.chance(15)) {
                actions.setAction(entity.state, entity.stateSlot, 5);
                return;
            }
            actions.setAction(entity.state, entity.stateSlot, 3);
        }
    }

    /**
     * Runs the animation once and then moves to action 6.
     */
    public final void updateIdleAttack(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            actions.setAction(entity.state, entity.stateSlot, 6);
        }
    }

    /**
     * Runs the animation once and then moves to action 3.
     */
    public final void updateWait(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            actions.setAction(entity.state, entity.stateSlot, 3);
        }
    }

    /**
     * Walks and looks for targets 1 to 3 columns away; a chance(20) roll together with a hit stops
     * it, turns it to the target and switches to action 4.
     */
    public final void updateWandering(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (scriptScene.state.blocked) {
            return;
        }
        if (random.chance(20) && findTargetBetween(entity, 3, 1)) {
            EntityManager.setVelocityX(entity, 0);
            faceTarget(entity, entity.parent);
            actions.setAction(entity.state, entity.stateSlot, 4);
            return;
        }
        // At a ledge or wall reported by canMoveTo, or on a chance(3) roll, facing and speed are
        // flipped together so they keep matching.
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    /**
     * After landing, an actor that survives checkDeath goes to action 5 on a chance(20) roll or to
     * action 3 otherwise.
     */
    public final void updateRetreat(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false);
        if (entity.onGround && !checkDeath(entity)) {
            if (random.chance(20)) {
                actions.setAction(entity.state, entity.stateSlot, 5);
                return;
            }
            actions.setAction(entity.state, entity.stateSlot, 3);
        }
    }

    /**
     * Sets up types 168 to 177 with state 18, a 30 by 50 box, start and idle action 4 and hit
     * action 6.
     */
    public final void initKind168To177(Actor entity) {
        prepareEntity(entity);
        entity.state = 18;
        entity.boxWidth = 30;
        entity.boxHeight = 50;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 4);
        actions.hitStates[entity.state] = 6;
        actions.idleStates[entity.state] = 4;
    }

    public final void drawKind168To177(Actor entity) {
        drawEntity(entity);
    }

    /**
     * Like updateWandering, but it damages on contact every call, the target band is 2 to 3
     * columns, and a found target always leads to action 5 without a roll and without stopping.
     */
    public final void updateCharging(Actor entity) {
        attackOnContact(entity, 1);
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (scriptScene.state.blocked) {
            return;
        }
        if (findTargetBetween(entity, 3, 2)) {
            faceTarget(entity, entity.parent);
            actions.setAction(entity.state, entity.stateSlot, 5);
            return;
        }
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    /**
     * Plays a spawn animation: while animation frame 3 is current it creates a kind 10 actor of
     * the same type 80 pixels ahead, and at the end it faces the stored target and then turns away
     * before going to action 4.
     */
    public final void updateSpawnChild(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            faceTarget(entity, entity.parent);
            entity.facesRight = !entity.facesRight;
            actions.setAction(entity.state, entity.stateSlot, 4);
            return;
        }
        // A call is made for every frame the animation stays on frame 3, and each call that gets a
        // free actor spawns one child.
        if (entity.anim.frame == 3) {
            final Actor child = entities.allocateActor();
            if (child != null) {
                child.stateSlot.owner = child;
                child.kind = 10;
                child.facesRight = entity.facesRight;
                child.typeIndex = entity.typeIndex;
                entities.initActor(child.kind, child);
                // The child's bottom is placed 10 pixels above the parent's bottom, using the
                // child's box height set by initActor.
                entities.setPosition(child, entity.x + (entity.facesRight ? 80 : -80),
                        entity.y + entity.boxHeight - child.boxHeight - 10);
            }
        }
    }

    /**
     * After landing, an actor that survives checkDeath goes back to action 4.
     */
    public final void updatePassive(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false);
        if (entity.onGround && !checkDeath(entity)) {
            actions.setAction(entity.state, entity.stateSlot, 4);
        }
    }

    /**
     * Queues frame 2 and advances it once so the first hitbox frame is current for the next
     * updateBlast call.
     */
    public final void startBlast(Actor entity) {
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 2);
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false);
    }

    /**
     * A hitbox hit plus a chance(30) roll applies status 0 to the target stored by attackTarget
     * and removes the blast; if that doesn't happen, the blast is removed when its animation ends.
     */
    public final void updateBlast(Actor entity) {
        if (attackWithHitboxes(entity) && random.chance(30)) {
            ui.applyStatus(entity.parent, 0, 20, 20);
            EntityManager.remove(entity);
            return;
        }
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            EntityManager.remove(entity);
        }
    }

    /**
     * Sets up types 198 to 207 with state 20, a 50 by 50 box, start and idle action 4 and hit
     * action 6.
     */
    public final void initKind198To207(Actor entity) {
        prepareEntity(entity);
        entity.state = 20;
        entity.boxWidth = 50;
        entity.boxHeight = 50;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 4);
        actions.hitStates[entity.state] = 6;
        actions.idleStates[entity.state] = 4;
    }

    public final void drawKind198To207(Actor entity) {
        drawEntity(entity);
    }

    public final void startChase(Actor entity) {
        setSpeed(entity);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 0);
    }

    /**
     * Walks like updateWandering, but a chance(10) roll looks for a same-row target within 9
     * columns and leads to action 5.
     */
    public final void updateChase(Actor entity) {
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        if (scriptScene.state.blocked) {
            return;
        }
        if (random.chance(10) && findNearbyTarget(entity)) {
            faceTarget(entity, entity.parent);
            actions.setAction(entity.state, entity.stateSlot, 5);
            return;
        }
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    public final void startAttackRange(Actor entity) {
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 1);
    }

    /**
     * Ends the hold only when the animation has finished, the actor is on the ground and
     * checkDeath did not trigger.
     */
    public final void updateHold(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround
                && !checkDeath(entity)) {
            actions.setAction(entity.state, entity.stateSlot, 4);
        }
    }

    public final void startHold(Actor entity) {
        entity.speedX = 0;
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 2);
    }

    /**
     * Hitbox attacks run on every frame of the animation, and the actor returns to action 4 when
     * it ends.
     */
    public final void updateAttackRange(Actor entity) {
        attackWithHitboxes(entity);
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
            actions.setAction(entity.state, entity.stateSlot, 4);
        }
    }

    /**
     * Sets up types 228 to 237 with state 21 and a 40 by 25 box, with selected cleared so the
     * ground-snapping paths in spawning and startAppear leave them where they are; they start and
     * idle on action 5.
     */
    public final void initKind228To237(Actor entity) {
        prepareEntity(entity);
        entity.state = 21;
        entity.boxWidth = 40;
        entity.boxHeight = 25;
        entity.selected = false;
        entity.stateSlot.baseState = 0;
        actions.setAction(entity.state, entity.stateSlot, 5);
        actions.hitStates[entity.state] = 6;
        actions.idleStates[entity.state] = 5;
    }

    public final void drawKind228To237(Actor entity) {
        drawEntity(entity);
    }

    /**
     * Records the start point in gainA and gainB and picks a random divisor in tileY from
     * random.nextInt(5, 8) that sets the wave height.
     */
    public final void startFlyer(Actor entity) {
        setSpeed(entity);
        EntityManager.setVelocityX(entity, 5);
        entity.gainA = entity.x;
        entity.gainB = entity.y;
        entity.tileY = (byte) random.nextInt(5, 8);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 0);
        // gainB is shifted so that gainB plus sinFixed(angle) / tileY gives back the current y, so
        // the first wave step starts from where the actor is.
        entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
    }

    public final void updateFlyer(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true)) {
            actions.setAction(entity.state, entity.stateSlot, 5);
        }
    }

    /**
     * Same setup as startFlyer but with a horizontal velocity of 3 instead of 5.
     */
    public final void startBouncing(Actor entity) {
        setSpeed(entity);
        EntityManager.setVelocityX(entity, 3);
        entity.gainA = entity.x;
        entity.gainB = entity.y;
        entity.tileY = (byte) random.nextInt(5, 8);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 0);
        entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
    }

    /**
     * Moves along a sine wave whose height shrinks as the divisor tileY grows by one per call, and
     * bounces off the edges of the visible tile window.
     */
    public final void updateBouncing(Actor entity) {
        entity.gainA += entity.speedX;
        entity.gainB += entity.speedY;
        entity.x += entity.speedX;
        // Only the wave base gainB follows speedY; y is rebuilt from it each call, so vertical
        // speed moves the wave centre rather than y directly.
        entity.y = (short) (entity.gainB + trig.sinFixed(entity.angle) / entity.tileY);
        entities.setPosition(entity, entity.x, entity.y);
        entity.angle += 10;
        // tileY is a divisor in the next call, so the value zero is skipped.
        entity.tileY++;
        if (entity.tileY == 0) {
            entity.tileY++;
        }
        // bounce off the map borders
        if (entity.facesRight) {
            // The right limit is the last visible column, firstCol + viewCols - 1, in pixels; the
            // left limit is firstCol itself. Rows use the same window.
            if (entity.x + entity.boxWidth
                    > (map.tileMap.firstCol + map.tileMap.viewCols - 1) * map.tileMap.tileW) {
                entity.facesRight = false;
                entity.speedX = (short) -entity.speedX;
            }
        } else if (entity.x < map.tileMap.firstCol * map.tileMap.tileW) {
            entity.facesRight = true;
            entity.speedX = (short) -entity.speedX;
        }

        if (entity.speedY > 0) {
            if (entity.y < map.tileMap.firstRow * map.tileMap.tileH) {
                entity.speedY = (short) -entity.speedY;
            }
        } else if (entity.y + entity.boxHeight
                > (map.tileMap.firstRow + map.tileMap.viewRows - 1) * map.tileMap.tileH) {
            entity.speedY = (short) -entity.speedY;
        }
        // Movement and bouncing still run while a script scene blocks play, but animation and
        // targeting do not.
        if (scriptScene.state.blocked) {
            return;
        }
        sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, true);
        // A target in the same tile or an adjacent one (distance 3 is passed), together with a
        // chance(10) roll, turns the actor and switches it to action 7.
        if (hasCloseTarget(entity, 3) && random.chance(10)) {
            faceTarget(entity, entity.parent);
            actions.setAction(entity.state, entity.stateSlot, 7);
        }
    }

    public final void startStill(Actor entity) {
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 3);
    }

    /**
     * When the animation ends, an actor that survives checkDeath returns to action 4.
     */
    public final void updateStill(Actor entity) {
        if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false) && !checkDeath(entity)) {
            actions.setAction(entity.state, entity.stateSlot, 4);
        }
    }

    /**
     * Stores the parent's position as the homing point in gainA and gainB and resets angle, which
     * updateHome uses as its step counter. The parent must be set beforehand, as targeting in
     * updateBouncing does.
     */
    public final void startHome(Actor entity) {
        final Actor target = entity.parent;
        entity.gainA = target.x;
        entity.gainB = target.y;
        entity.angle = 0;
        faceTarget(entity, entity.parent);
        SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 1);
    }

    /**
     * Runs in three phases keyed on the animation action: a homing phase, then action 2 until its
     * animation ends, then action 4 until its animation ends, after which the actor returns to
     * action 4.
     */
    public final void updateHome(Actor entity) {
        attackOnContact(entity, 1);
        // anim.action is the sprite animation index queued below, not the dispatcher action set
        // through actions.setAction.
        if (entity.anim.action == 2) {
            if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
                SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 4);
            }
        } else if (entity.anim.action == 4) {
            if (sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false)) {
                actions.setAction(entity.state, entity.stateSlot, 4);
            }
        } else {
            sprites.advance(this.sheets.entries[entity.typeIndex], entity.anim, false);
            // move towards the stored target point in eight steps
            boolean arrived;
            // Homing ends once the step counter passes 8 or the actor reaches the target's tile.
            if (entity.angle > 8) {
                entity.angle = 0;
                arrived = true;
            } else if (hasCloseTarget(entity, 0)) {
                arrived = true;
            } else {
                // Each step covers angle/8 of the remaining distance; for example x 20, target 100
                // and angle 4 moves by 80 * 4 / 8 = 40 to x 60. The y target is lifted by half the
                // box height to aim at the centre.
                entity.x += (entity.gainA - entity.x) * entity.angle / 8;
                entity.y += (entity.gainB - entity.y - entity.boxHeight / 2) * entity.angle / 8;
                entities.setPosition(entity, entity.x, entity.y);
                entity.angle++;
                arrived = false;
            }
            // Arrival stops all motion and starts animation action 2, which moves updateHome into
            // its next phase.
            if (arrived) {
                entity.speedX = 0;
                entity.speedY = 0;
                SpriteRenderer.queueFrame(this.sheets.entries[entity.typeIndex], entity.anim, 2);
            }
        }
    }

    /**
     * Finds the first live, collidable actor other than this one within distance tiles on both
     * axes and stores it in parent; distance 0 means the same tile only.
     */
    private boolean hasCloseTarget(Actor entity, int distance) {
        Actor target;
        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused
                    && entity != target
                    && entities.canCollide(entity, target)) {
                int dx = GameUi.abs(entity.tileCol - target.tileCol);
                int dy = GameUi.abs(entity.tileRow - target.tileRow);
                if (dx <= distance && dy <= distance) {
                    entity.parent = target;
                    return true;
                }
            }
        }
        return false;
    }
}
