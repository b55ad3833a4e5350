public final class GameLogic {

    public ObjectPool table = new ObjectPool();
    public GameCanvas state = GameCanvas.instance;
    public MapRenderer world;
    public GameRules player;
    public EntityManager entities;
    public GameScreen2 sprites;
    public GameDataLoader units;
    GameDataLoader nameTable;
    public SpriteRenderer tiles;
    public ActionDispatcher effects;
    ActionDispatcher animator;
    public GraphicsPainter canvas;
    public GameScene2 mode;
    public TextLayout textRenderer;
    public RandomGenerator random;
    public GameScene sound;
    public EntityBehavior inventory;
    public Game stateMachine;
    public MathTable trig;

    public final void enter() {
        int spawnCount = world.mapData.pointCount;
        if (world.mapData.points == null) {
            return;
        }
        for (int slotIndex = 0; slotIndex < spawnCount; slotIndex++) {
            final Point3 point = world.mapData.points[slotIndex];
            if (point.width < 1000) {
                if (player.getFlag(player.state.town, player.state.selection.value, player.state.turn, slotIndex) == 0
                        || player.state.partyMembers[0].id > 100
                        && !player.state.matrixB[player.state.town][player.state.selection.value]) {
                    GameData entity = spawnEntity(point.width, point.height, point.depth);
                    entity.animSpeed = (byte) slotIndex;
                    if (entity.tick == 4 || entity.tick == 5) {
                        if (entity.selected) {
                            point.depth = (short) (world.findBlockingRow(world.mapData, point.height, point.depth) - 1);
                        }
                        // a bomb spawn is only placed while its slot for this turn is still active
                        boolean slotFound = true;
                        for (int slot = 0; slot < 10; slot++) {
                            if (player.state.bombSlots[slot].used && player.state.bombSlots[slot].slotX == point.height
                                    && player.state.bombSlots[slot].slotY == point.depth
                                    && player.state.bombSlots[slot].turn == player.state.turn) {
                                if (!player.state.bombSlots[slot].active) {
                                    EntityManager.deactivate(entity);
                                    slotFound = false;
                                } else if (entity.typeIndex == 241 || entity.typeIndex == 242 || entity.typeIndex == 243) {
                                    player.skills.game.findTargetInRange(entity, player.state.bombSlots[slot].typeId);
                                    player.skills.projectiles.register(entity);
                                    player.skills.actions.setAction(entity.state, entity.timerObj, 4);
                                    SpriteRenderer.queueFrame(player.skills.projectiles.table.values[entity.typeIndex], entity.anim,
                                            entity.typeIndex - 241 << 1);
                                }
                                break;
                            }
                            if (player.state.bombSlots[slot].used) {
                                continue;
                            }
                            player.state.bombSlots[slot].active = true;
                            player.state.bombSlots[slot].used = true;
                            player.state.bombSlots[slot].slotX = point.height;
                            player.state.bombSlots[slot].slotY = point.depth;
                            player.state.bombSlots[slot].typeId = entity.typeIndex;
                            player.state.bombSlots[slot].turn = player.state.turn;
                            break;
                        }
                        if (slotFound) {
                            entities.setPosition(entity, MapRenderer.tileCenter(world.mapData, point.height) - entity.boxWidth / 2,
                                    point.depth * world.mapData.sizeX - entity.boxHeight - entity.height);
                        }
                        continue;
                    }
                    if (entity.selected) {
                        point.depth = (short) world.findBlockingRow(world.mapData, point.height, point.depth);
                    }
                    entities.setPosition(entity, MapRenderer.tileCenter(world.mapData, point.height) - entity.boxWidth / 2,
                            point.depth * world.mapData.sizeX - entity.boxHeight - entity.height);
                }
            } else if ((GameScreen2.isItemId(point.width) || GameScreen2.isArmorId(point.width) || GameScreen2.isCharmId(point.width))
                    && player.getFlag(player.state.town, player.state.selection.value, player.state.turn, slotIndex) == 0) {
                GameData entity = sprites.createUnitAt(point.height, point.depth, point.width);
                entity.animSpeed = (byte) slotIndex;
                entity.timer = (byte) slotIndex;
            }
        }
    }

    public final GameData spawnEntity(int spriteID, int tileX, int tileY) {
        GameData entity;
        int indexShifted = 0; // only used by call to spawnActor
        if (spriteID < 0) {
            return null;
        }
        if (GameScreen2.isItemId(spriteID) || GameScreen2.isArmorId(spriteID) || GameScreen2.isCharmId(spriteID)) {
            entity = sprites.createUnitAt(tileX, tileY, spriteID);
        } else {
            indexShifted = spriteID + 32;
            entity = entities.spawnActor(indexShifted, spriteID, tileX, tileY);
        }
        return entity;
    }

    public final void prepareEntity(GameData entity) {
        tiles.loadSpriteData(units.getMonsterGroup(entity.typeIndex), this.table.entries[entity.typeIndex]);
        entity.spriteBank = this.table.entries[entity.typeIndex];
        entity.tick = (short) units.monsters[entity.typeIndex].type;
        entity.hp = units.getMaxHealth(entity.typeIndex);
        if (player.state.battleWon) {
            entity.hp <<= 1;
        }
        entity.timerObj.right = 0;
    }

    public final void clearTiles() {
        for (int mapIndex = 0; mapIndex < 248; mapIndex++) {
            final MapData tileData = this.table.entries[mapIndex];
            if (tileData != null && tileData.isLoaded) {
                for (int p = 0; p < tileData.pivotX; p++) {
                    if (tiles.imageCache.slotTable.index[tileData.shortTableE[p]] >= 0) {
                        tiles.imageCache.release(tiles.imageCache.slotTable.index[tileData.shortTableE[p]]);
                    }
                }
            }
            SpriteRenderer.clearSpriteData(this.table.entries[mapIndex]);
        }
    }

    public final void drawEntity(GameData entity) {
        if (entity.timerObj.left == 2) {
            tiles.drawFrame(sprites.effectPool.sprites,
                    entity.anim,
                    MapRenderer.toScreenX(world.mapData, entity.x),
                    MapRenderer.toScreenY(world.mapData, entity.y) - entity.boxHeight / 2 - entity.height - entity.animFrame,
                    !entity.facesRight);
        } else {
            canvas.setAlphaLevel(entity.alpha);
            entity.alpha = 0;
            if (entity.width > 0) {
                canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            }
            tiles.drawFrame(this.table.entries[entity.typeIndex],
                    entity.anim,
                    MapRenderer.toScreenX(world.mapData, entity.x) + entity.boxWidth / 2,
                    MapRenderer.toScreenY(world.mapData, entity.y) + entity.boxHeight - entity.height - entity.animFrame,
                    !entity.facesRight);
            if (!mode.state.blocked) {
                if (player.level.player != entity && entity.paused && (entity.tick == 1 || entity.tick == 2 || entity.tick == 5
                        || (entity.tick == 4 && !player.isQuestActive()))) {
                    drawHealthBar(entity);
                }
            }
        }
        canvas.setAlphaLevel(0);
    }

    public final void updateEntity(GameData entity) {
        this.effects.resetAction(entity.state, entity.timerObj);
    }

    public final void drawHealthBar(GameData entity) {
        int currentHP = entity.hp;
        final int maxHP = units.getMaxHealth(entity.typeIndex);
        if (entity.hp <= 0) {
            entity.hp = 0;
            currentHP = 0;
        }

        if (entity.tick == 1 || entity.tick == 5 || entity.tick == 4) {
            // small bar above the entity
            short posX = entity.x;
            int posY = entity.y - entity.height;
            short barWidth = entity.boxWidth;
            int fillWidth = currentHP * barWidth / maxHP - 2;
            if (fillWidth > barWidth) {
                fillWidth = barWidth;
            } else if (fillWidth <= 0) {
                fillWidth = 1;
            }
            canvas.setColorParams(0, 0, 16);
            canvas.fillRectBlended(MapRenderer.toScreenX(world.mapData, posX), MapRenderer.toScreenY(world.mapData, posY - 30),
                    barWidth, 4);
            if (currentHP > 0) {
                canvas.setColorParams(GraphicsPainter.packRgb(255, 0, 85), 0, 16);
                canvas.fillRectBlended(MapRenderer.toScreenX(world.mapData, posX + 1),
                        MapRenderer.toScreenY(world.mapData, posY - 30 + 1), fillWidth, 2);
            }
            canvas.resetDrawState();
        } else if (entity.tick == 2) {
            // boss bar across the top of the screen
            final int barWidth = GameCanvas.screenWidth - 10;
            int fillWidth = currentHP * barWidth / maxHP - 2;
            if (fillWidth > barWidth) {
                fillWidth = barWidth;
            } else if (fillWidth < 0) {
                fillWidth = 0;
            }
            canvas.setColorParams(0, 0, 16);
            canvas.fillRectBlended(5, 5, barWidth, 5);
            if (currentHP > 0) {
                canvas.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
                canvas.fillRectBlended(6, 6, fillWidth, 3);
            }
            textRenderer.setColor(GraphicsPainter.packRgb(255, 0, 0));
            String name = units.getMonsterName(entity.typeIndex);
            if (name.compareTo("[MONSTER234]") == 0) {
                name = units.getMonsterName(entity.typeIndex + 1);
            }
            textRenderer.drawString(GameCanvas.screenWidth - 10, 12, name, 2, 3);
        }
    }

    public final void startLifetime(GameData entity) {
        if (entity == null) {
            return;
        }
        entity.hidden = true;
        entity.jumping = false;
        entity.paused = true;
        entity.angle = 32;
        EntityManager.setJump(entity, 0, 0);
        entity.hp = units.getMaxHealth(entity.typeIndex);
        if (entity.selected) {
            entity.tileRow = (short) world.findBlockingRow(world.mapData, entity.slotA, entity.slotB);
        }
        entities.setPosition(entity, MapRenderer.tileCenter(world.mapData, entity.slotA) - entity.boxWidth / 2,
                entity.tileRow * world.mapData.sizeX - entity.boxHeight);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 0);
        tiles.advance(sprites.effectPool.sprites, entity.anim, false);
    }

    public final void updateLifetime(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        entity.angle--;
        entity.alpha = (short) entity.angle;
        if (entity.angle < 0) {
            entity.angle = 0;
            entity.alpha = 0;
            entities.initActor(entity.kind, entity);
        }
    }

    public final void tickRespawn(GameData entity) {
        if (!entity.paused) {
            entity.angle--;
            if (entity.angle <= 0) {
                entity.angle = 0;
                entity.paused = true;
                effects.setAction(entity.state, entity.timerObj, 1);
            }
        }
    }

    public final boolean handleHit(GameData entity, Link message) {
        if (entity.hidden) {
            return false;
        }
        switch (message.index) {
            case 0:
            case 14:
                return applyHit(entity, (StyleRecord) message.payload, false);
            case 3:
                effects.setAction(entity.state, entity.timerObj, effects.stateBuffer[entity.state]);
                return true;
            case 4:
                entity.x = (short) (MapRenderer.tileCenter(world.mapData, entity.range) - entity.boxWidth / 2);
                effects.setAction(entity.state, entity.timerObj, 3);
                return true;
            case 8:
            case 11:
                return applyHit(entity, (StyleRecord) message.payload, true);
            case 12:
                return true;
            case 15:
                effects.setAction(entity.state, entity.timerObj, effects.stateBackup[entity.state]);
                break;
            default:
                break;
        }
        return false;
    }

    public final void startDraw(GameData entity) {
        EntityManager.setVelocityX(entity, 0);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 0);
    }

    public final void drawSprite(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (!mode.state.blocked) {
            effects.setAction(entity.state, entity.timerObj, effects.stateBuffer[entity.state]);
        }
    }

    public final void startKill(GameData entity) {
        entity.x += entity.boxWidth / 2;
        entity.y += entity.boxHeight / 2;
        EntityManager.setVelocityX(entity, 0);
        SpriteRenderer.queueFrame(sprites.effectPool.sprites, entity.anim, 8);
    }

    public final void killEntity(GameData entity) {
        if (entity.paused) {
            tiles.advance(sprites.effectPool.sprites, entity.anim, true);
        }
    }

    public final boolean findNearbyTarget(GameData entity) {
        GameData target;

        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused && entity != target && entities.canCollide(entity, target) && entity.tileRow == target.tileRow
                    && GameScreen2.abs(entity.tileCol - target.tileCol) <= 9) {
                entity.parent = target;
                return true;
            }
        }
        return false;
    }

    public static void faceTarget(GameData entity, GameData target) {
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

    public final boolean canMoveTo(GameData entity) {
        final int lastX = entity.x;
        Counter2 tileY = new Counter2(0);
        int leftX = lastX + entity.speedX;
        int rightX = leftX + entity.boxWidth;
        int topY = entity.y + entity.speedY + entity.boxHeight + entity.height;

        int leftXTile = leftX - leftX % entities.level.mapData.tileW;
        int rightXTile = rightX - rightX % entities.level.mapData.tileW;
        if (leftX < 0) {
            return false;
        }

        int leftXIndex = leftXTile / entities.level.mapData.tileW;
        int rightXIndex = rightXTile / entities.level.mapData.tileW;
        tileY.value = topY / entities.level.mapData.sizeX;
        // check the tile ahead in the walking direction
        if (entity.facesRight) {
            if (entity.y > topY) {
                if (MapRenderer.isOpenType(MapRenderer.getTile(
                        entities.level.mapData, rightXIndex, tileY.value))) {
                    return false;
                }
            } else if (!MapRenderer.isBlockingType(MapRenderer.getTile(
                    entities.level.mapData, rightXIndex, tileY.value))) {
                return false;
            }
        } else if (entity.y > topY) {
            if (MapRenderer.isOpenType(MapRenderer.getTile(
                    entities.level.mapData, leftXIndex, tileY.value))) {
                return false;
            }
        } else if (!MapRenderer.isBlockingType(MapRenderer.getTile(
                entities.level.mapData, leftXIndex, tileY.value))) {
            return false;
        }
        return true;
    }

    public final boolean findTargetInRange(GameData entity, int speed, int gravity) {
        int stepsCompleted = 0;

        // jump a copy of the entity and see where it lands
        final GameData entityCopy = new GameData();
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
        entityCopy.anim.copyFrom(entity.anim);
        entityCopy.hash.active = entity.hash.active;
        entityCopy.hash.mode = entity.hash.mode;
        entityCopy.hash.state.copyFrom(entity.hash.state);
        entityCopy.timerObj.next = entity.timerObj.next;
        entityCopy.timerObj.left = entity.timerObj.left;
        entityCopy.timerObj.top = entity.timerObj.top;
        entityCopy.timerObj.right = entity.timerObj.right;
        entityCopy.timerObj.bottom = entity.timerObj.bottom;
        for (int i = 0; i < 5; i++) {
            entityCopy.statuses[i].active = entity.statuses[i].active;
            entityCopy.statuses[i].valueB = entity.statuses[i].valueB;
            entityCopy.statuses[i].finished = entity.statuses[i].finished;
            entityCopy.statuses[i].valueD = entity.statuses[i].valueD;
            entityCopy.statuses[i].duration = entity.statuses[i].duration;
            entityCopy.statuses[i].tick = entity.statuses[i].tick;
            entityCopy.statuses[i].value = entity.statuses[i].value;
            entityCopy.statuses[i].cellH.copyFrom(entity.statuses[i].cellH);
        }
        entityCopy.parent = entity.parent;
        entityCopy.next = entity.next;
        entityCopy.spriteBank = entity.spriteBank;
        entityCopy.kind = entity.kind;
        entityCopy.state = entity.state;

        EntityManager.setJump(entityCopy, speed, gravity);
        do {
            if (entities.moveWithGravity(entityCopy)) {
                return false;
            }
            if (entityCopy.onGround) {
                break;
            }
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

    public final boolean isTargetNear(GameData entity, int range) {
        GameData found = null;

        for (int i = 0; i < 128; i++) {
            GameData target = entities.actors[i];
            if (entities.canCollide(entity, target)) {
                final int i2 = GameScreen2.abs(entity.tileCol - target.tileCol);
                final int i3 = GameScreen2.abs(entity.tileRow - target.tileRow);
                if (i2 < range && i3 < range) {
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

    public final boolean hasTargetBlocked(GameData entity, int far, int near) {
        GameData found = null;

        for (int i = 0; i < 128; i++) {
            GameData target = entities.actors[i];
            if (entities.canCollide(entity, target)) {
                final int i2 = GameScreen2.abs(entity.tileCol - target.tileCol);
                final int i3 = GameScreen2.abs(entity.tileRow - target.tileRow);
                if (i2 >= near && i2 <= far && i3 <= 2) {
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

    public final void setSpeed(GameData entity) {
        entity.speedX = units.monsters[entity.typeIndex].slot;
        if (!entity.facesRight) {
            entity.speedX = (short) -entity.speedX;
        }
    }

    public final boolean isOffScreen(GameData entity) {
        final MapData tileData = this.table.entries[entity.typeIndex];
        final int pieceIndex = tiles.getPieceIndex(tileData, entity.anim.posX, entity.anim.posY);
        if (pieceIndex < 0) {
            return false;
        } else if (tileData.byteTableC[pieceIndex] == 0) {
            return false;
        }
        byte hitboxCount = tileData.byteTableC[pieceIndex];

        for (int i = 0; i < 128; i++) {
            GameData target = entities.actors[i];
            if (target.paused && entity != target && entities.canCollide(entity, target)) {
                IntQuad targetRect = new IntQuad();
                IntQuad overlapRect = new IntQuad();
                RandomGenerator.setRect(targetRect, target.x, target.y - entity.height, target.boxWidth, target.boxHeight);
                // test each attack hitbox of the current frame
                for (int j = 0, patternIndex = tileData.shortTableC[pieceIndex]; j < hitboxCount; j++, patternIndex++) {
                    IntQuad hitbox = new IntQuad();
                    if (!entity.facesRight) {
                        int mirroredX = -tileData.shortTableH[patternIndex] + entity.x;
                        RandomGenerator.setRect(hitbox, mirroredX - tileData.shortTableJ[patternIndex] + entity.boxWidth / 2,
                                entity.y - entity.height + entity.boxHeight + tileData.shortTableI[patternIndex],
                                tileData.shortTableJ[patternIndex], tileData.shortTableK[patternIndex]);
                    } else {
                        RandomGenerator.setRect(hitbox, entity.x + tileData.shortTableH[patternIndex] + entity.boxWidth / 2,
                                entity.y - entity.height + entity.boxHeight + tileData.shortTableI[patternIndex],
                                tileData.shortTableJ[patternIndex], tileData.shortTableK[patternIndex]);
                    }
                    if (random.intersect(overlapRect, hitbox, targetRect)
                            || entities.checkAttackHit(target, hitbox, overlapRect)) {
                        return attackTarget(entity, target, tileData.byteTableG[patternIndex]);
                    }
                }
            }
        }
        return false;
    }

    public final boolean moveStep(GameData entity, int distance) {
        IntQuad entityRect = new IntQuad();
        IntQuad overlapRect = new IntQuad();
        GameData target;

        RandomGenerator.setRect(entityRect, entity.x, entity.y - entity.height, entity.boxWidth, entity.boxHeight);
        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused && entity != target && entities.canCollide(entity, target)) {
                IntQuad targetRect = new IntQuad();
                RandomGenerator.setRect(targetRect, target.x, target.y - entity.height, target.boxWidth, target.boxHeight);
                if (random.intersect(overlapRect, entityRect, targetRect)) {
                    return attackTarget(entity, target, 1);
                }
            }
        }
        return false;
    }

    private boolean attackTarget(GameData entity, GameData target, int distance) {
        final StyleRecord record = new StyleRecord();
        boolean facingRight = entity.facesRight;

        if (mode.state.blocked) {
            return false;
        }

        if (entity.x + entity.boxWidth / 2 > target.x + target.boxWidth / 2) {
            facingRight = false;
        } else if (entity.x + entity.boxWidth / 2 < target.x + target.boxWidth / 2) {
            facingRight = true;
        }

        GameScreen2.initProjectile(record, distance,
                units.monsters[entity.typeIndex].price, facingRight, units.getMonsterKind(entity.typeIndex));

        if (sprites.tryTargetAction(entity, target, 0, record)) {
            entity.parent = target;
            return true;
        }
        return false;
    }

    private boolean applyHit(GameData entity, StyleRecord hitResult, boolean killHit) {
        if (mode.state.blocked) {
            return false;
        }

        // bombs take no damage
        if (entity.typeIndex != 241
                && entity.typeIndex != 242
                && entity.typeIndex != 243) {
            if (killHit) {
                entity.hp = 0;
                if (effects.stateBackup[entity.state] != 0) {
                    entity.hidden = true;
                    effects.setAction(entity.state, entity.timerObj, effects.stateBackup[entity.state]);
                } else {
                    onDeath(entity);
                }
                return true;
            }
            if (entity.selected
                    && entity.moving
                    && hitResult.styleFlags != 6
                    && entity.tick != 2) {
                entity.speedY = (short) -hitResult.pushY;
                entity.speedX = hitResult.pushX;
                entity.animTimer = hitResult.stun;
                entity.gravity = 10;
                entity.width = 2;
                entity.jumping = true;
            }
            entity.hp -= hitResult.styleIndex;
            if (entity.hp <= 0) {
                entity.hp = 0;
                entity.hidden = true;
                onDeath(entity);
                return true;
            }
        }

        switch (hitResult.styleFlags) {
            case 1:
                random.chance(50);
                effects.setAction(entity.state, entity.timerObj, effects.stateBackup[entity.state]);
                return true;
            case 2:
            case 3:
                effects.setAction(entity.state, entity.timerObj, effects.stateBackup[entity.state]);
                return true;
            case 4:
            case 7:
                effects.setAction(entity.state, entity.timerObj, effects.stateBackup[entity.state]);
                return true;
            case 6:
                return true;
            default:
                return false;
        }
    }

    public final boolean checkDeath(GameData entity) {
        if (entity.hp <= 0) {
            onDeath(entity);
            return true;
        }
        return false;
    }

    public final void onDeath(GameData entity) {
        GameScreen2.resetUnitTimers(entity);
        if (!entity.paused) {
            return;
        }
        sprites.spawnEffect(8, entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2);
        entity.paused = false;
        player.state.globalTimer++;
        sprites.unlockAchievement(0, 0);
        sprites.onQuestProgress(5, player.state.globalTimer);
        sprites.onQuestProgress(6, player.state.globalTimer);
        sprites.onQuestProgress(7, player.state.globalTimer);
        sprites.onQuestProgress(8, player.state.globalTimer);
        sprites.onQuestEvent(9, player.state.globalTimer);
        sprites.onQuestEvent(10, player.state.globalTimer);
        sprites.onQuestEvent(11, player.state.globalTimer);
        sprites.onQuestEvent(12, player.state.globalTimer);

        int exp;
        if (player.state.battleWon) {
            exp = (int) units.getMonsterReward(entity.typeIndex) << 1;
        } else {
            exp = (int) units.getMonsterReward(entity.typeIndex);
        }
        // scale experience by the level gap between player and monster
        if (player.state.range - units.getMonsterTier(entity.typeIndex) <= -5) {
            exp += exp * 25 / 100;
        } else if (player.state.range - units.getMonsterTier(entity.typeIndex) >= 5
                && player.state.range - units.getMonsterTier(entity.typeIndex) <= 10) {
            exp /= 2;
        } else if (player.state.range - units.getMonsterTier(entity.typeIndex) >= 11) {
            exp -= exp * 90 / 100;
        }
        player.gainExp(exp);

        if (entity.typeIndex == 8 || entity.typeIndex == 9 || entity.typeIndex == 10) {
            for (int slot = 0; slot < 10; slot++) {
                if (player.state.bombSlots[slot].used
                        && player.state.bombSlots[slot].typeId == entity.typeIndex
                        && player.state.bombSlots[slot].turn == player.state.turn) {
                    player.state.bombSlots[slot].active = false;
                    break;
                }
            }
            sprites.onQuestProgress(105, 0);
        }
        if (entity.typeIndex == 38) {
            sprites.onQuestProgress(113, 0);
        }
        if (entity.typeIndex == 223) {
            sprites.onQuestProgress(102, 0);
        }
        if (entity.typeIndex == 48) {
            sprites.onQuestProgress(114, 0);
        }
        if (entity.typeIndex == 153) {
            sprites.onQuestProgress(119, 0);
        }
        if (entity.typeIndex == 162) {
            sprites.onQuestProgress(120, 0);
        }
        if (entity.typeIndex == 154 || entity.typeIndex == 163) {
            sprites.onQuestProgress(121, 0);
        }
        if (entity.typeIndex == 150) {
            sprites.unlockAchievement(92, 0);
        }
        if (entity.typeIndex == 160) {
            sprites.unlockAchievement(93, 0);
        }
        if (entity.typeIndex == 151) {
            sprites.unlockAchievement(94, 0);
        }
        if (entity.typeIndex == 29) {
            sprites.unlockAchievement(105, 0);
        }
        if (entity.typeIndex == 244) {
            sprites.spawnEffectFrom(this.table.entries[entity.typeIndex], 1,
                    entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2, entity.facesRight);
            player.clearWait(entity);
            sprites.onQuestProgress(107, 0);
            sprites.onQuestProgress(125, 0);
            sprites.onQuestProgress(126, 0);
            sprites.onQuestProgress(127, 0);
            sprites.onQuestProgress(129, 0);
            if (player.state.partyMembers[0].id == 107
                    || player.state.partyMembers[0].id == 125
                    || player.state.partyMembers[0].id == 126
                    || player.state.partyMembers[0].id == 127
                    || player.state.partyMembers[0].id == 129) {
                sound.pushEventWithValue(11, units.getMainQuestTarget(player.state.partyMembers[0].id - 100),
                        player.state.quests[0].progress);
            }
        }
        if (entity.typeIndex == 245) {
            sprites.spawnEffectFrom(this.table.entries[entity.typeIndex], 1,
                    entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2, entity.facesRight);
            player.clearWait(entity);
            sprites.onQuestProgress(122, 0);
            sprites.onQuestProgress(123, 0);
            sprites.onQuestProgress(124, 0);
            sprites.onQuestProgress(130, 0);
            if (player.state.partyMembers[0].id == 122
                    || player.state.partyMembers[0].id == 123
                    || player.state.partyMembers[0].id == 124
                    || player.state.partyMembers[0].id == 130) {
                sound.pushEventWithValue(12, units.getMainQuestTarget(player.state.partyMembers[0].id - 100),
                        player.state.quests[0].progress);
            }
        }
        if (entity.typeIndex == 226) {
            inventory.summoner.summonCount--;
            inventory.summoner.usedPoints[entity.gainA] = false;
        }
        if (entity.typeIndex == 206) {
            inventory.summoner.guardCount--;
            inventory.summoner.usedGuards[entity.gainA] = false;
        }
        if ((entity.typeIndex == 100 || entity.typeIndex == 107) && entity.next != null) {
            GameData linked = entity.next;
            if (entity.typeIndex == 226) {
                linked.facing--;
            }
        }

        if (random.chance(units.monsters[entity.typeIndex].offset)) {
            sprites.spawnHitEffect(entity.x + entity.boxWidth / 2, entity.y - 10,
                    units.monsters[entity.typeIndex].width);
        }
        entity.angle = units.monsters[entity.typeIndex].height;
        // a negative lifetime means the spawn is gone for good
        if (entity.angle < 0 && entity.animSpeed >= 0) {
            player.setFlag(player.state.town, player.state.selection.value, player.state.turn, entity.animSpeed);
        }
        if (entity.angle > 0 && effects.stateBuffer[entity.state] >= 0 && entity.next == null) {
            entity.angle = (short) (entity.angle * 10);
            effects.setAction(entity.state, entity.timerObj, effects.stateBuffer[entity.state]);
        } else {
            EntityManager.deactivate(entity);
        }

        if (stateMachine.gameState == 6 && mode.state.actionValue == 24) {
            mode.checkEnd();
        }
    }

    public final GameData findEntityByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.compareTo("\u5361\u8fea") == 0) {
            return player.level.player;
        }

        for (int i = 0; i < 128; i++) {
            GameData entity = entities.actors[i];
            if (entity.attacking) {
                if (entity.tick == 12) {
                    if (GameScreen2.isItemId(entity.flags)) {
                        if (name.compareTo(units.getItemName(entity.flags - 1000)) == 0) {
                            return entity;
                        }
                    } else if (GameScreen2.isArmorId(entity.flags)) {
                        if (name.compareTo(units.getEquipName(entity.flags - 2000)) == 0) {
                            return entity;
                        }
                    } else if (GameScreen2.isCharmId(entity.flags)
                            && name.compareTo(units.getSubEquipName(entity.flags - 3000)) == 0) {
                        return entity;
                    }
                } else if (name.compareTo(units.getMonsterName(entity.typeIndex)) == 0) {
                    return entity;
                }
            }
        }
        return null;
    }

    public final void initKind52To61(GameData entity) {
        prepareEntity(entity);
        entity.state = 1;
        entity.boxWidth = 30;
        entity.boxHeight = 60;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 4);
        effects.stateBackup[entity.state] = 8;
        effects.stateBuffer[entity.state] = -1;
    }

    public final void drawKind52To61(GameData entity) {
        drawEntity(entity);
    }

    public final void initKind82To91(GameData entity) {
        prepareEntity(entity);
        entity.state = 3;
        entity.boxWidth = 15;
        entity.boxHeight = 10;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 4);
        effects.stateBackup[entity.state] = 5;
        effects.stateBuffer[entity.state] = 4;
    }

    public final void drawKind82To91(GameData entity) {
        drawEntity(entity);
    }

    public final void updateArcMotion(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        entities.setPosition(entity, entity.x, entity.y);
        // circle around a drifting centre with a growing radius
        entity.gainA += 2;
        float offsetX;
        entity.x = (short) (entity.gainA + (int) ((offsetX = trig.sin(entity.angle * 0.017453292F) * (30 + entity.tileY)) + 0.5F));
        float offsetY;
        entity.y = (short) (entity.gainB + (int) ((offsetY = trig.cos(entity.angle * 0.017453292F) * (30 + entity.tileY)) + 0.5F));
        entity.angle += 4;
        entity.tileY++;
        if (entity.tileY > 200) {
            entity.tileY = 200;
        }

        entities.setPosition(entity, entity.x + entity.boxWidth / 2, entity.y);
        if (hasTargetBlocked(entity, 1)) {
            EntityManager.deactivate(entity);
            return;
        }
        if (entity.tileY >= 128 && entities.isOffScreen(entity)) {
            EntityManager.deactivate(entity);
        }
    }

    public final void showIdle(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
    }

    public final void initKind148To157(GameData entity) {
        prepareEntity(entity);
        entity.state = 10;
        entity.boxWidth = 20;
        entity.boxHeight = 30;
        entity.gravity = 5;
        entity.offsetY = 5;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 4);
        effects.stateBackup[entity.state] = 5;
        effects.stateBuffer[entity.state] = 4;
    }

    public final void drawKind148To157(GameData entity) {
        drawEntity(entity);
    }

    public final void updateWalker(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (mode.state.blocked) {
            return;
        }
        hasTargetBlocked(entity, 1);
        if (entity.anim.posY == 3) {
            if (simulateMove(entity, 10, 10) && !random.chance(3)) {
                if (random.chance(20) && findNearbyTarget(entity)) {
                    faceTarget(entity, entity.parent);
                }
            } else {
                entity.facesRight = !entity.facesRight;
            }
            EntityManager.setJump(entity, 10, 10);
        }
    }

    public final void updateTimedSpawn(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false) && entity.onGround) {
            entity.gravity = entity.offsetY;
            if (!checkDeath(entity)) {
                effects.setAction(entity.state, entity.timerObj, 4);
            }
        }
    }

    public final void initKind158To167(GameData entity) {
        prepareEntity(entity);
        entity.state = 17;
        entity.boxWidth = 30;
        entity.boxHeight = 30;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 3);
        effects.stateBackup[entity.state] = 8;
        effects.stateBuffer[entity.state] = 7;
    }

    public final void drawKind158To167(GameData entity) {
        drawEntity(entity);
    }

    public final void updateKind158To167(GameData entity) {
        updateEffectFrame(entity);
        entity.boxWidth = 30;
        entity.boxHeight = 30;
    }

    public final void updateSeeking(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (mode.state.blocked) {
            return;
        }
        if (findNearbyTarget(entity)) {
            if (random.chance(10)) {
                effects.setAction(entity.state, entity.timerObj, 5);
                return;
            }
            faceTarget(entity, entity.parent);
            effects.setAction(entity.state, entity.timerObj, 7);
        }
    }

    public final void updatePatrol(GameData entity) {
        attackNearby(entity);
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            if (random.chance(15)) {
                effects.setAction(entity.state, entity.timerObj, 5);
                return;
            }
            effects.setAction(entity.state, entity.timerObj, 3);
        }
    }

    public final void updateIdleAttack(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            effects.setAction(entity.state, entity.timerObj, 6);
        }
    }

    public final void updateWait(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            effects.setAction(entity.state, entity.timerObj, 3);
        }
    }

    public final void updateWandering(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (mode.state.blocked) {
            return;
        }
        if (random.chance(20) && findTargetBetween(entity, 3, 1)) {
            EntityManager.setVelocityX(entity, 0);
            faceTarget(entity, entity.parent);
            effects.setAction(entity.state, entity.timerObj, 4);
            return;
        }
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    public final void updateRetreat(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false);
        if (entity.onGround && !checkDeath(entity)) {
            if (random.chance(20)) {
                effects.setAction(entity.state, entity.timerObj, 5);
                return;
            }
            effects.setAction(entity.state, entity.timerObj, 3);
        }
    }

    public final void initKind168To177(GameData entity) {
        prepareEntity(entity);
        entity.state = 18;
        entity.boxWidth = 30;
        entity.boxHeight = 50;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 4);
        effects.stateBackup[entity.state] = 6;
        effects.stateBuffer[entity.state] = 4;
    }

    public final void drawKind168To177(GameData entity) {
        drawEntity(entity);
    }

    public final void updateCharging(GameData entity) {
        hasTargetBlocked(entity, 1);
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (mode.state.blocked) {
            return;
        }
        if (findTargetBetween(entity, 3, 2)) {
            faceTarget(entity, entity.parent);
            effects.setAction(entity.state, entity.timerObj, 5);
            return;
        }
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    public final void updateSpawnChild(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            faceTarget(entity, entity.parent);
            entity.facesRight = !entity.facesRight;
            effects.setAction(entity.state, entity.timerObj, 4);
            return;
        }
        if (entity.anim.posY == 3) {
            final GameData child = entities.obtain();
            if (child != null) {
                child.timerObj.next = child;
                child.kind = 10;
                child.facesRight = entity.facesRight;
                child.typeIndex = entity.typeIndex;
                entities.initActor(child.kind, child);
                entities.setPosition(child, entity.x + (entity.facesRight ? 80 : -80),
                        entity.y + entity.boxHeight - child.boxHeight - 10);
            }
        }
    }

    public final void updatePassive(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false);
        if (entity.onGround && !checkDeath(entity)) {
            effects.setAction(entity.state, entity.timerObj, 4);
        }
    }

    public final void startBlast(GameData entity) {
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 2);
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false);
    }

    public final void updateBlast(GameData entity) {
        if (attackNearby(entity) && random.chance(30)) {
            sprites.applyStatus(entity.parent, 0, 20, 20);
            EntityManager.deactivate(entity);
            return;
        }
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            EntityManager.deactivate(entity);
        }
    }

    public final void initKind198To207(GameData entity) {
        prepareEntity(entity);
        entity.state = 20;
        entity.boxWidth = 50;
        entity.boxHeight = 50;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 4);
        effects.stateBackup[entity.state] = 6;
        effects.stateBuffer[entity.state] = 4;
    }

    public final void drawKind198To207(GameData entity) {
        drawEntity(entity);
    }

    public final void startChase(GameData entity) {
        setSpeed(entity);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 0);
    }

    public final void updateChase(GameData entity) {
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (mode.state.blocked) {
            return;
        }
        if (random.chance(10) && findNearbyTarget(entity)) {
            faceTarget(entity, entity.parent);
            effects.setAction(entity.state, entity.timerObj, 5);
            return;
        }
        if (!canMoveTo(entity) || random.chance(3)) {
            entity.facesRight = !entity.facesRight;
            entity.speedX = (short) -entity.speedX;
        }
    }

    public final void startAttackRange(GameData entity) {
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 1);
    }

    public final void updateHold(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false) && entity.onGround
                && !checkDeath(entity)) {
            effects.setAction(entity.state, entity.timerObj, 4);
        }
    }

    public final void startHold(GameData entity) {
        entity.speedX = 0;
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 2);
    }

    public final void updateAttackRange(GameData entity) {
        attackNearby(entity);
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
            effects.setAction(entity.state, entity.timerObj, 4);
        }
    }

    public final void initKind228To237(GameData entity) {
        prepareEntity(entity);
        entity.state = 21;
        entity.boxWidth = 40;
        entity.boxHeight = 25;
        entity.selected = false;
        entity.timerObj.right = 0;
        effects.setAction(entity.state, entity.timerObj, 5);
        effects.stateBackup[entity.state] = 6;
        effects.stateBuffer[entity.state] = 5;
    }

    public final void drawKind228To237(GameData entity) {
        drawEntity(entity);
    }

    public final void startFlyer(GameData entity) {
        setSpeed(entity);
        EntityManager.setVelocityX(entity, 5);
        entity.gainA = entity.x;
        entity.gainB = entity.y;
        entity.tileY = (byte) random.nextInt(5, 8);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 0);
        entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
    }

    public final void updateFlyer(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true)) {
            effects.setAction(entity.state, entity.timerObj, 5);
        }
    }

    public final void startBouncing(GameData entity) {
        setSpeed(entity);
        EntityManager.setVelocityX(entity, 3);
        entity.gainA = entity.x;
        entity.gainB = entity.y;
        entity.tileY = (byte) random.nextInt(5, 8);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 0);
        entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
    }

    public final void updateBouncing(GameData entity) {
        entity.gainA += entity.speedX;
        entity.gainB += entity.speedY;
        entity.x += entity.speedX;
        entity.y = (short) (entity.gainB + trig.sinFixed(entity.angle) / entity.tileY);
        entities.setPosition(entity, entity.x, entity.y);
        entity.angle += 10;
        entity.tileY++;
        if (entity.tileY == 0) {
            entity.tileY++;
        }
        // bounce off the map borders
        if (entity.facesRight) {
            if (entity.x + entity.boxWidth
                    > (world.mapData.firstCol + world.mapData.viewCols - 1) * world.mapData.tileW) {
                entity.facesRight = false;
                entity.speedX = (short) -entity.speedX;
            }
        } else if (entity.x < world.mapData.firstCol * world.mapData.tileW) {
            entity.facesRight = true;
            entity.speedX = (short) -entity.speedX;
        }

        if (entity.speedY > 0) {
            if (entity.y < world.mapData.firstRow * world.mapData.sizeX) {
                entity.speedY = (short) -entity.speedY;
            }
        } else if (entity.y + entity.boxHeight
                > (world.mapData.firstRow + world.mapData.viewRows - 1) * world.mapData.sizeX) {
            entity.speedY = (short) -entity.speedY;
        }
        if (mode.state.blocked) {
            return;
        }
        tiles.advance(this.table.entries[entity.typeIndex], entity.anim, true);
        if (hasCloseTarget(entity, 3) && random.chance(10)) {
            faceTarget(entity, entity.parent);
            effects.setAction(entity.state, entity.timerObj, 7);
        }
    }

    public final void startStill(GameData entity) {
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 3);
    }

    public final void updateStill(GameData entity) {
        if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false) && !checkDeath(entity)) {
            effects.setAction(entity.state, entity.timerObj, 4);
        }
    }

    public final void startHome(GameData entity) {
        final GameData target = entity.parent;
        entity.gainA = target.x;
        entity.gainB = target.y;
        entity.angle = 0;
        faceTarget(entity, entity.parent);
        SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 1);
    }

    public final void updateHome(GameData entity) {
        hasTargetBlocked(entity, 1);
        if (entity.anim.posX == 2) {
            if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
                SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 4);
            }
        } else if (entity.anim.posX == 4) {
            if (tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false)) {
                effects.setAction(entity.state, entity.timerObj, 4);
            }
        } else {
            tiles.advance(this.table.entries[entity.typeIndex], entity.anim, false);
            // move towards the stored target point in eight steps
            boolean arrived;
            if (entity.angle > 8) {
                entity.angle = 0;
                arrived = true;
            } else if (hasCloseTarget(entity, 0)) {
                arrived = true;
            } else {
                entity.x += (entity.gainA - entity.x) * entity.angle / 8;
                entity.y += (entity.gainB - entity.y - entity.boxHeight / 2) * entity.angle / 8;
                entities.setPosition(entity, entity.x, entity.y);
                entity.angle++;
                arrived = false;
            }
            if (arrived) {
                entity.speedX = 0;
                entity.speedY = 0;
                SpriteRenderer.queueFrame(this.table.entries[entity.typeIndex], entity.anim, 2);
            }
        }
    }

    private boolean hasCloseTarget(GameData entity, int distance) {
        GameData target;
        for (int i = 0; i < 128; i++) {
            target = entities.actors[i];
            if (target.paused
                    && entity != target
                    && entities.canCollide(entity, target)) {
                int dx = GameScreen2.abs(entity.tileCol - target.tileCol);
                int dy = GameScreen2.abs(entity.tileRow - target.tileRow);
                if (dx <= distance && dy <= distance) {
                    entity.parent = target;
                    return true;
                }
            }
        }
        return false;
    }

	// Other files call these methods by these names.
	final boolean attackNearby(GameData entity) {
		return this.isOffScreen(entity);
	}

	final GameData findEntity(int spriteID, int tileX, int tileY) {
		return this.spawnEntity(spriteID, tileX, tileY);
	}

	final boolean findTargetBetween(GameData entity, int far, int near) {
		return this.hasTargetBlocked(entity, far, near);
	}

	final void handleCollision(GameData entity) {
		this.onDeath(entity);
	}

	final void hasNearbyTarget(GameData entity) {
		this.updateEntity(entity);
	}

	final boolean hasTargetBlocked(GameData entity, int distance) {
		return this.moveStep(entity, distance);
	}

	final void initEntity(GameData entity) {
		this.prepareEntity(entity);
	}

	final void prepareMove(GameData entity) {
		this.setSpeed(entity);
	}

	final void register(GameData entity) {
		this.prepareEntity(entity);
	}

	final boolean simulateMove(GameData entity, int speed, int gravity) {
		return this.findTargetInRange(entity, speed, gravity);
	}

	final void updateEffectFrame(GameData entity) {
		this.updateEntity(entity);
	}

	final void drawOverlay(GameData entity) {
		this.drawHealthBar(entity);
	}

	final boolean tickBehavior(GameData entity, int distance) {
		return this.moveStep(entity, distance);
	}
}
