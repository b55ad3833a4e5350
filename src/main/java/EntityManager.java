public final class EntityManager {

    public GameData[] actors = new GameData[128];

    public ActionDispatcher eventSink;
    public GameDataLoader spriteSet;
    public GameScreen2 renderer;
    GameScreen2 screen;
    public MapRenderer level;
    public GraphicsPainter graphics;
    public GameScene2 input;
    public SpriteRenderer tileLayer;
    public GameRules battle;
    public RandomGenerator hitTests;
    public GameLogic menuScene;
    public Screen uiScene;
    public EntityBehavior shopScene;

    public GameCanvas canvas = GameCanvas.instance;

    public final GameData spawnActor(final int typeId, final int slotA, final int slotB, final int slotC) {
        GameData actor;
        if ((actor = allocateActor()) == null) {
            return null;
        }
        actor.timerObj.next = actor;
        actor.timerObj.next = actor;
        actor.typeIndex = (short) slotA;
        actor.kind = typeId;
        actor.tick = spriteSet.monsters[actor.typeIndex].type;
        GameScreen2.clearChannel(actor);
        if (level.mapData.loaded) {
            setPosition(actor, MapRenderer.tileCenter(level.mapData, slotB) - actor.boxWidth / 2, slotC * level.mapData.sizeX - actor.boxHeight);
        }
        initActor(actor.kind, actor);
        actor.slotA = (short) slotB;
        actor.slotB = (short) slotC;
        return actor;
    }

    public final void releaseActor(final GameData actor) {
        actor.attacking = false;
        actor.paused = false;
        eventSink.release(actor.state, actor.timerObj.left, actor);
        switch (actor.kind) {
            case 11:
                battle.screen.reset();
                battle.clearEffects();
                break;
            case 17:
                if (!uiScene.effectState.disabled) {
                    MapRenderer.getCellAtPixel(uiScene.level.mapData, actor.x + actor.boxWidth / 2, actor.y).code = uiScene.effectState.source;
                }
                break;
        }
        actor.reset();
    }

    private void drawActor(final GameData actor) {
        graphics.resetDrawState();
        switch (actor.kind) {
            case 0:
                menuScene.tiles.drawFrame(menuScene.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(menuScene.world.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(menuScene.world.mapData, actor.y) + actor.boxHeight - actor.height - actor.animFrame, !actor.facesRight);
                break;
            case 1:
                menuScene.drawEntity(actor);
                break;
            case 2:
                menuScene.drawEntity(actor);
                break;
            case 3:
                menuScene.tiles.drawFrame(menuScene.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(menuScene.world.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(menuScene.world.mapData, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 4:
                menuScene.tiles.drawFrame(menuScene.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(menuScene.world.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(menuScene.world.mapData, actor.y) + 25, !actor.facesRight);
                break;
            case 10:
                menuScene.tiles.drawFrame(menuScene.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(menuScene.world.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(menuScene.world.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 11: {
                battle.graphics.setAlphaLevel(actor.alpha);
                if (battle.hasState(14)) {
                    battle.graphics.setAlphaLevel(16);
                }
                battle.sprites.drawFrame(battle.level.heroSprite, actor.anim, MapRenderer.toScreenX(battle.camera.mapData, actor.x + actor.boxWidth / 2), MapRenderer.toScreenY(battle.camera.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                battle.graphics.setColorParams(0, 16, 32);
                int trailCount = battle.level.trail.size;
                int blendColor = battle.graphics.getColor();
                int blendLevel = battle.graphics.getBlendAmount();
                int blendMode = battle.graphics.getDrawFlags();
                for (int i = 0; i < trailCount; i++) {
                    battle.graphics.setColorParams(blendColor, blendLevel, blendMode | 0x20);
                    AttackData trail = (AttackData) GameScreen2.getAt(battle.level.trail, i);
                    battle.graphics.setAlphaLevel(32 - trail.damage);
                    if (trail.damage > 5) {
                        battle.sprites.drawParts(null, ((StatsBlock) null).posX, ((StatsBlock) null).posY, MapRenderer.toScreenX(battle.camera.mapData, 0), MapRenderer.toScreenY(battle.camera.mapData, 0), true);
                    }
                    battle.graphics.resetDrawState();
                }
                // shadow clones follow the hero with the shared shadow animation
                Screen overlay = battle.screen;
                for (int i = 0; i < 8; i++) {
                    if (overlay.battle.level.shadowClones[i].visited) {
                        overlay.graphics.setColorParams(0, 0, 32);
                        MapData sheet = overlay.battle.level.heroSprite;
                        short anim = overlay.battle.state.shadowAnim;
                        short frame = actor.anim.posY;
                        int sx = MapRenderer.toScreenX(overlay.level.mapData, overlay.battle.level.shadowClones[i].col + actor.boxWidth / 2);
                        int sy = MapRenderer.toScreenY(overlay.level.mapData, overlay.battle.level.shadowClones[i].row) + actor.boxHeight;
                        boolean flip = !overlay.battle.level.shadowClones[i].blocked;
                        if (anim >= sheet.sizeX) {
                            overlay.sprites.drawMarker(sx, sy);
                        } else {
                            int animIndex = SpriteRenderer.checkFrame(sheet, anim);
                            if (frame >= sheet.byteTableA[animIndex]) {
                                overlay.sprites.drawMarker(sx, sy);
                            } else {
                                overlay.sprites.drawParts(sheet, anim, frame, sx, sy, flip);
                            }
                        }
                    }
                }
                if (!battle.state.hintShown) {
                    for (int i = 0; i < 15; i++) {
                        if (battle.state.buffs[i].active) {
                            battle.effects.drawStatusEffect(1, i, actor, battle.state.enemies[i]);
                        }
                    }
                }
                battle.graphics.resetDrawState();
                battle.graphics.setAlphaLevel(0);
                break;
            }
            case 12:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[9], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 13:
                int cx = MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, cy = MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight;
                uiScene.graphics.resetDrawState();
                switch (actor.anim.posY) {
                    case 12:
                        uiScene.drawFlash(cx, cy, 5);
                        break;
                    case 1:
                        MapRenderer.triggerShake(uiScene.level.mapData, 5);
                        uiScene.drawFlash(cx, cy, 5);
                        break;
                    case 2:
                    case 5:
                    case 7:
                    case 9:
                    case 11:
                        uiScene.drawFlash(cx, cy, 7);
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 8:
                    case 10:
                        uiScene.drawFlash(cx, cy, 11);
                        break;
                }
                uiScene.graphics.resetDrawState();
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[9], actor.anim, cx, cy, !actor.facesRight);
                break;
            case 14:
                int[] f = {0, 5, 7, 11, 31, 71, 111, 171};
                int cx2 = MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, cy2 = MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight;
                uiScene.graphics.resetDrawState();
                switch (actor.anim.posY) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        if ((actor.anim.posY % 3) != 0) {
                            MapRenderer.triggerShake(uiScene.level.mapData, 5);
                        }
                        uiScene.drawFlash(cx2, cy2, f[actor.anim.posY]);
                        break;
                    case 8:
                        uiScene.graphics.clearScreenBlack();
                        break;
                    case 9:
                        uiScene.graphics.clearScreenWhite();
                        break;
                    default:
                        uiScene.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), actor.anim.posY - 9, 48);
                        uiScene.graphics.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), GraphicsPainter.getClipHeight());
                        break;
                }
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[9], actor.anim, cx2, cy2, !actor.facesRight);
                break;
            case 15:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[9], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 16: {
                // repeat the segment towards the edge of the view
                int dx = 0;
                GameData anchor = actor.next;
                if (actor.facesRight) {
                    do {
                        uiScene.sprites.drawFrame(uiScene.battle.level.sprites[11], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x + dx), MapRenderer.toScreenY(uiScene.level.mapData, actor.y), !actor.facesRight);
                        dx += 14;
                    } while (anchor.x + dx < (uiScene.level.mapData.firstCol + uiScene.level.mapData.viewCols - 1) * uiScene.level.mapData.tileW);
                    break;
                }
                dx += 14;
                do {
                    uiScene.sprites.drawFrame(uiScene.battle.level.sprites[11], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x + dx), MapRenderer.toScreenY(uiScene.level.mapData, actor.y), !actor.facesRight);
                    dx -= 14;
                } while (anchor.x + dx > uiScene.level.mapData.firstCol * uiScene.level.mapData.tileW);
                break;
            }
            case 17:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[13], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 18:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[4], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 19:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[3], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) - 50, !actor.facesRight);
                break;
            case 20:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[3], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y), !actor.facesRight);
                break;
            case 21:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[8], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 22:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[8], actor.anim, actor.x - (uiScene.level.mapData.firstCol * uiScene.level.mapData.tileW) - uiScene.level.mapData.tileSubX + uiScene.level.mapData.screenOffsetX, actor.y - (uiScene.level.mapData.firstRow * uiScene.level.mapData.sizeX) - uiScene.level.mapData.tileSubY + uiScene.level.mapData.screenOffsetY + actor.boxHeight, !actor.facesRight);
                break;
            case 23:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[8], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 24:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[8], actor.anim, MapRenderer.toScreenX(uiScene.level.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(uiScene.level.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 25:
                uiScene.sprites.drawFrame(uiScene.battle.level.sprites[8], actor.anim, GraphicsPainter.getClipWidth() / 2, GraphicsPainter.getClipHeight() / 2, !actor.facesRight);
                break;
            case 30:
                if (actor.flags == 1366) {
                    renderer.animator.drawFrame(renderer.spriteBank.first, actor.anim, MapRenderer.toScreenX(renderer.cameraLayer.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(renderer.cameraLayer.mapData, actor.y) + actor.boxHeight / 2 + 11, false);
                } else {
                    renderer.canvas.setAlphaLevel(actor.alpha);
                    renderer.animator.drawFrame(renderer.spriteBank.first, actor.anim, MapRenderer.toScreenX(renderer.cameraLayer.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(renderer.cameraLayer.mapData, actor.y) + actor.boxHeight / 2, false);
                    renderer.canvas.setAlphaLevel(0);
                }
                break;
            case 31:
                shopScene.effects.drawEntity(actor);
                break;
            case 32:
                shopScene.drawKind32To42(actor);
                break;
            case 33:
                shopScene.drawKind32To42(actor);
                break;
            case 34:
                shopScene.drawKind32To42(actor);
                break;
            case 35:
                shopScene.drawKind32To42(actor);
                break;
            case 36:
                shopScene.drawKind32To42(actor);
                break;
            case 37:
                shopScene.drawKind32To42(actor);
                break;
            case 38:
                shopScene.drawKind32To42(actor);
                break;
            case 39:
                shopScene.drawKind32To42(actor);
                break;
            case 40:
                shopScene.drawKind32To42(actor);
                break;
            case 41:
                shopScene.drawKind32To42(actor);
                break;
            case 42:
                shopScene.drawKind32To42(actor);
                break;
            case 43:
                shopScene.drawKind43To51(actor);
                break;
            case 44:
                shopScene.drawKind43To51(actor);
                break;
            case 45:
                shopScene.drawKind43To51(actor);
                break;
            case 46:
                shopScene.drawKind43To51(actor);
                break;
            case 47:
                shopScene.drawKind43To51(actor);
                break;
            case 48:
                shopScene.drawKind43To51(actor);
                break;
            case 49:
                shopScene.drawKind43To51(actor);
                break;
            case 50:
                shopScene.drawKind43To51(actor);
                break;
            case 51:
                shopScene.drawKind43To51(actor);
                break;
            case 52:
                menuScene.drawKind52To61(actor);
                break;
            case 53:
                menuScene.drawKind52To61(actor);
                break;
            case 54:
                menuScene.drawKind52To61(actor);
                break;
            case 55:
                menuScene.drawKind52To61(actor);
                break;
            case 56:
                menuScene.drawKind52To61(actor);
                break;
            case 57:
                menuScene.drawKind52To61(actor);
                break;
            case 58:
                menuScene.drawKind52To61(actor);
                break;
            case 59:
                menuScene.drawKind52To61(actor);
                break;
            case 60:
                menuScene.drawKind52To61(actor);
                break;
            case 61:
                menuScene.drawKind52To61(actor);
                break;
            case 62:
                shopScene.drawKind62To71(actor);
                break;
            case 63:
                shopScene.drawKind62To71(actor);
                break;
            case 64:
                shopScene.drawKind62To71(actor);
                break;
            case 65:
                shopScene.drawKind62To71(actor);
                break;
            case 66:
                shopScene.drawKind62To71(actor);
                break;
            case 67:
                shopScene.drawKind62To71(actor);
                break;
            case 68:
                shopScene.drawKind62To71(actor);
                break;
            case 69:
                shopScene.drawKind62To71(actor);
                break;
            case 70:
                shopScene.drawKind62To71(actor);
                break;
            case 71:
                shopScene.drawKind62To71(actor);
                break;
            case 72:
                shopScene.drawKind72To81(actor);
                break;
            case 73:
                shopScene.drawKind72To81(actor);
                break;
            case 74:
                shopScene.drawKind72To81(actor);
                break;
            case 75:
                shopScene.drawKind72To81(actor);
                break;
            case 76:
                shopScene.drawKind72To81(actor);
                break;
            case 77:
                shopScene.drawKind72To81(actor);
                break;
            case 78:
                shopScene.drawKind72To81(actor);
                break;
            case 79:
                shopScene.drawKind72To81(actor);
                break;
            case 80:
                shopScene.drawKind72To81(actor);
                break;
            case 81:
                shopScene.drawKind72To81(actor);
                break;
            case 82:
                menuScene.drawKind82To91(actor);
                break;
            case 83:
                menuScene.drawKind82To91(actor);
                break;
            case 84:
                menuScene.drawKind82To91(actor);
                break;
            case 85:
                menuScene.drawKind82To91(actor);
                break;
            case 86:
                menuScene.drawKind82To91(actor);
                break;
            case 87:
                menuScene.drawKind82To91(actor);
                break;
            case 88:
                menuScene.drawKind82To91(actor);
                break;
            case 89:
                menuScene.drawKind82To91(actor);
                break;
            case 90:
                menuScene.drawKind82To91(actor);
                break;
            case 91:
                menuScene.drawKind82To91(actor);
                break;
            case 92:
                menuScene.drawKind52To61(actor);
                break;
            case 93:
                menuScene.drawKind52To61(actor);
                break;
            case 94:
                menuScene.drawKind228To237(actor);
                break;
            case 95:
                shopScene.drawKind132To147(actor);
                break;
            case 96:
                shopScene.drawKind62To71(actor);
                break;
            case 97:
                shopScene.drawKind248To257(actor);
                break;
            case 98:
                shopScene.drawKind218To227(actor);
                break;
            case 99:
                menuScene.drawKind228To237(actor);
                break;
            case 100:
                shopScene.drawKind238To247(actor);
                break;
            case 101:
                shopScene.drawKind101To131(actor);
                break;
            case 102:
                shopScene.drawKind101To131(actor);
                break;
            case 103:
                shopScene.drawKind101To131(actor);
                break;
            case 104:
                shopScene.drawKind101To131(actor);
                break;
            case 105:
                shopScene.drawKind101To131(actor);
                break;
            case 106:
                shopScene.drawKind101To131(actor);
                break;
            case 107:
                shopScene.drawKind101To131(actor);
                break;
            case 108:
                shopScene.drawKind101To131(actor);
                break;
            case 109:
                shopScene.drawKind101To131(actor);
                break;
            case 110:
                shopScene.drawKind101To131(actor);
                break;
            case 111:
                shopScene.drawKind101To131(actor);
                break;
            case 112:
                shopScene.drawKind101To131(actor);
                break;
            case 113:
                shopScene.drawKind101To131(actor);
                break;
            case 114:
                shopScene.drawKind101To131(actor);
                break;
            case 115:
                shopScene.drawKind101To131(actor);
                break;
            case 116:
                shopScene.drawKind101To131(actor);
                break;
            case 117:
                shopScene.drawKind101To131(actor);
                break;
            case 118:
                shopScene.drawKind101To131(actor);
                break;
            case 119:
                shopScene.drawKind101To131(actor);
                break;
            case 120:
                shopScene.drawKind101To131(actor);
                break;
            case 121:
                shopScene.drawKind101To131(actor);
                break;
            case 122:
                shopScene.drawKind101To131(actor);
                break;
            case 123:
                shopScene.drawKind101To131(actor);
                break;
            case 124:
                shopScene.drawKind101To131(actor);
                break;
            case 125:
                shopScene.drawKind101To131(actor);
                break;
            case 126:
                shopScene.drawKind101To131(actor);
                break;
            case 127:
                shopScene.drawKind101To131(actor);
                break;
            case 128:
                shopScene.drawKind101To131(actor);
                break;
            case 129:
                shopScene.drawKind101To131(actor);
                break;
            case 130:
                shopScene.drawKind101To131(actor);
                break;
            case 131:
                shopScene.drawKind101To131(actor);
                break;
            case 132:
                shopScene.drawKind132To147(actor);
                break;
            case 133:
                shopScene.drawKind132To147(actor);
                break;
            case 134:
                shopScene.drawKind132To147(actor);
                break;
            case 135:
                shopScene.drawKind132To147(actor);
                break;
            case 136:
                shopScene.drawKind132To147(actor);
                break;
            case 137:
                shopScene.drawKind132To147(actor);
                break;
            case 138:
                shopScene.drawKind132To147(actor);
                break;
            case 139:
                shopScene.drawKind132To147(actor);
                break;
            case 140:
                shopScene.drawKind132To147(actor);
                break;
            case 141:
                shopScene.drawKind132To147(actor);
                break;
            case 142:
                shopScene.drawKind132To147(actor);
                break;
            case 143:
                shopScene.drawKind132To147(actor);
                break;
            case 144:
                shopScene.drawKind132To147(actor);
                break;
            case 145:
                shopScene.drawKind132To147(actor);
                break;
            case 146:
                shopScene.drawKind132To147(actor);
                break;
            case 147:
                shopScene.drawKind132To147(actor);
                break;
            case 148:
                menuScene.drawKind148To157(actor);
                break;
            case 149:
                menuScene.drawKind148To157(actor);
                break;
            case 150:
                menuScene.drawKind148To157(actor);
                break;
            case 151:
                menuScene.drawKind148To157(actor);
                break;
            case 152:
                menuScene.drawKind148To157(actor);
                break;
            case 153:
                menuScene.drawKind148To157(actor);
                break;
            case 154:
                menuScene.drawKind148To157(actor);
                break;
            case 155:
                menuScene.drawKind148To157(actor);
                break;
            case 156:
                menuScene.drawKind148To157(actor);
                break;
            case 157:
                menuScene.drawKind148To157(actor);
                break;
            case 158:
                menuScene.drawKind158To167(actor);
                break;
            case 159:
                menuScene.drawKind158To167(actor);
                break;
            case 160:
                menuScene.drawKind158To167(actor);
                break;
            case 161:
                menuScene.drawKind158To167(actor);
                break;
            case 162:
                menuScene.drawKind158To167(actor);
                break;
            case 163:
                menuScene.drawKind158To167(actor);
                break;
            case 164:
                menuScene.drawKind158To167(actor);
                break;
            case 165:
                menuScene.drawKind158To167(actor);
                break;
            case 166:
                menuScene.drawKind158To167(actor);
                break;
            case 167:
                menuScene.drawKind158To167(actor);
                break;
            case 168:
                menuScene.drawKind168To177(actor);
                break;
            case 169:
                menuScene.drawKind168To177(actor);
                break;
            case 170:
                menuScene.drawKind168To177(actor);
                break;
            case 171:
                menuScene.drawKind168To177(actor);
                break;
            case 172:
                menuScene.drawKind168To177(actor);
                break;
            case 173:
                menuScene.drawKind168To177(actor);
                break;
            case 174:
                menuScene.drawKind168To177(actor);
                break;
            case 175:
                menuScene.drawKind168To177(actor);
                break;
            case 176:
                menuScene.drawKind168To177(actor);
                break;
            case 177:
                menuScene.drawKind168To177(actor);
                break;
            case 178:
                shopScene.drawKind178To197(actor);
                break;
            case 179:
                shopScene.drawKind178To197(actor);
                break;
            case 180:
                shopScene.drawKind178To197(actor);
                break;
            case 181:
                shopScene.drawKind178To197(actor);
                break;
            case 182:
                shopScene.drawKind178To197(actor);
                break;
            case 183:
                shopScene.drawKind178To197(actor);
                break;
            case 184:
                shopScene.drawKind178To197(actor);
                break;
            case 185:
                shopScene.drawKind178To197(actor);
                break;
            case 186:
                shopScene.drawKind178To197(actor);
                break;
            case 187:
                shopScene.drawKind178To197(actor);
                break;
            case 188:
                shopScene.drawKind178To197(actor);
                break;
            case 189:
                shopScene.drawKind178To197(actor);
                break;
            case 190:
                shopScene.drawKind178To197(actor);
                break;
            case 191:
                shopScene.drawKind178To197(actor);
                break;
            case 192:
                shopScene.drawKind178To197(actor);
                break;
            case 193:
                shopScene.drawKind178To197(actor);
                break;
            case 194:
                shopScene.drawKind178To197(actor);
                break;
            case 195:
                shopScene.drawKind178To197(actor);
                break;
            case 196:
                shopScene.drawKind178To197(actor);
                break;
            case 197:
                shopScene.drawKind178To197(actor);
                break;
            case 198:
                menuScene.drawKind198To207(actor);
                break;
            case 199:
                menuScene.drawKind198To207(actor);
                break;
            case 200:
                menuScene.drawKind198To207(actor);
                break;
            case 201:
                menuScene.drawKind198To207(actor);
                break;
            case 202:
                menuScene.drawKind198To207(actor);
                break;
            case 203:
                menuScene.drawKind198To207(actor);
                break;
            case 204:
                menuScene.drawKind198To207(actor);
                break;
            case 205:
                menuScene.drawKind198To207(actor);
                break;
            case 206:
                menuScene.drawKind198To207(actor);
                break;
            case 207:
                menuScene.drawKind198To207(actor);
                break;
            case 208:
                shopScene.drawKind208To217(actor);
                break;
            case 209:
                shopScene.drawKind208To217(actor);
                break;
            case 210:
                shopScene.drawKind208To217(actor);
                break;
            case 211:
                shopScene.drawKind208To217(actor);
                break;
            case 212:
                shopScene.drawKind208To217(actor);
                break;
            case 213:
                shopScene.drawKind208To217(actor);
                break;
            case 214:
                shopScene.drawKind208To217(actor);
                break;
            case 215:
                shopScene.drawKind208To217(actor);
                break;
            case 216:
                shopScene.drawKind208To217(actor);
                break;
            case 217:
                shopScene.drawKind208To217(actor);
                break;
            case 218:
                shopScene.drawKind218To227(actor);
                break;
            case 219:
                shopScene.drawKind218To227(actor);
                break;
            case 220:
                shopScene.drawKind218To227(actor);
                break;
            case 221:
                shopScene.drawKind218To227(actor);
                break;
            case 222:
                shopScene.drawKind218To227(actor);
                break;
            case 223:
                shopScene.drawKind218To227(actor);
                break;
            case 224:
                shopScene.drawKind218To227(actor);
                break;
            case 225:
                shopScene.drawKind218To227(actor);
                break;
            case 226:
                shopScene.drawKind218To227(actor);
                break;
            case 227:
                shopScene.drawKind218To227(actor);
                break;
            case 228:
                menuScene.drawKind228To237(actor);
                break;
            case 229:
                menuScene.drawKind228To237(actor);
                break;
            case 230:
                menuScene.drawKind228To237(actor);
                break;
            case 231:
                menuScene.drawKind228To237(actor);
                break;
            case 232:
                menuScene.drawKind228To237(actor);
                break;
            case 233:
                menuScene.drawKind228To237(actor);
                break;
            case 234:
                menuScene.drawKind228To237(actor);
                break;
            case 235:
                menuScene.drawKind228To237(actor);
                break;
            case 236:
                menuScene.drawKind228To237(actor);
                break;
            case 237:
                menuScene.drawKind228To237(actor);
                break;
            case 238:
                shopScene.drawKind238To247(actor);
                break;
            case 239:
                shopScene.drawKind238To247(actor);
                break;
            case 240:
                shopScene.drawKind238To247(actor);
                break;
            case 241:
                shopScene.drawKind238To247(actor);
                break;
            case 242:
                shopScene.drawKind238To247(actor);
                break;
            case 243:
                shopScene.drawKind238To247(actor);
                break;
            case 244:
                shopScene.drawKind238To247(actor);
                break;
            case 245:
                shopScene.drawKind238To247(actor);
                break;
            case 246:
                shopScene.drawKind238To247(actor);
                break;
            case 247:
                shopScene.drawKind238To247(actor);
                break;
            case 248:
                shopScene.drawKind248To257(actor);
                break;
            case 249:
                shopScene.drawKind248To257(actor);
                break;
            case 250:
                shopScene.drawKind248To257(actor);
                break;
            case 251:
                shopScene.drawKind248To257(actor);
                break;
            case 252:
                shopScene.drawKind248To257(actor);
                break;
            case 253:
                shopScene.drawKind248To257(actor);
                break;
            case 254:
                shopScene.drawKind248To257(actor);
                break;
            case 255:
                shopScene.drawKind248To257(actor);
                break;
            case 256:
                shopScene.drawKind248To257(actor);
                break;
            case 257:
                shopScene.drawKind248To257(actor);
                break;
            case 260:
                shopScene.drawKind248To257(actor);
                break;
            case 264:
                shopScene.effects.drawEntity(actor);
                break;
            case 268:
                shopScene.colors.setAlphaLevel(actor.alpha);
                if (actor.width > 0) {
                    shopScene.colors.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                }
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight - actor.height - 35, !actor.facesRight);
                if (!shopScene.input.isFrozen()) {
                    shopScene.effects.drawOverlay(actor);
                }
                shopScene.colors.setAlphaLevel(0);
                break;
            case 269:
                shopScene.effects.drawEntity(actor);
                break;
            case 270:
                menuScene.drawEntity(actor);
                break;
            case 271:
                shopScene.effects.drawEntity(actor);
                break;
            case 272:
                shopScene.effects.drawEntity(actor);
                if (!shopScene.input.isFrozen()) {
                    for (int j = 0; j < 9; j++) {
                        if (shopScene.game.state.mapData.members[j].active) {
                            shopScene.renderer.drawStatusEffect(2, j, actor, shopScene.game.state.mapData.members[j]);
                        }
                    }
                }
                break;
            case 273:
                shopScene.drawKind273To275(actor);
                break;
            case 274:
                shopScene.drawKind273To275(actor);
                break;
            case 275:
                shopScene.drawKind273To275(actor);
                break;
            case 276:
                shopScene.effects.drawEntity(actor);
                break;
            case 277:
                menuScene.drawEntity(actor);
                break;
            case 278:
                shopScene.effects.drawEntity(actor);
                break;
            case 279:
                shopScene.effects.drawEntity(actor);
                break;
            case 280:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 281:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 282:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 283:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight - actor.height - 10, !actor.facesRight);
                break;
            case 284:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 285:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 286:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight, !actor.facesRight);
                break;
            case 287:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2 + (actor.facesRight ? -10 : 10), MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
            case 288:
                shopScene.animator.drawFrame(shopScene.projectiles.table.values[actor.typeIndex], actor.anim, MapRenderer.toScreenX(shopScene.map.mapData, actor.x) + actor.boxWidth / 2, MapRenderer.toScreenY(shopScene.map.mapData, actor.y) + actor.boxHeight / 2, !actor.facesRight);
                break;
        }
        if (!input.isFrozen()) {
            renderer.canvas.resetDrawState();
            for (int i = 0; i < 5; i++) {
                if (actor.statuses[i].active) {
                    renderer.drawStatus(0, i, actor, actor.statuses[i]);
                }
            }
        }
        graphics.resetDrawState();
    }

    public final boolean collidesVertically(final GameData actor, final int cx, final int cy, final Counter2 counter) {
        int cellX = cx - cx % level.mapData.tileW;
        int right = cx + actor.boxWidth;
        int column = cellX / level.mapData.tileW;
        counter.value = cy / level.mapData.sizeX;
        if (!actor.ready) {
            if (cy < 0) {
                counter.value = -1;
                return true;
            }
            if (cy >= level.mapData.mapRows * level.mapData.sizeX) {
                return true;
            }
        } else {
            if (cy < 0) {
                return false;
            }
            if (cy >= level.mapData.mapRows * level.mapData.sizeX) {
                return false;
            }
        }
        for (; cellX <= right; cellX += level.mapData.tileW) {
            if (actor.speedY < 0) {
                if (!MapRenderer.isOpenType(MapRenderer.getTile(level.mapData, column, counter.value))) {
                    return true;
                }
            } else if (MapRenderer.isBlockingType(MapRenderer.getTile(level.mapData, column, counter.value))) {
                return true;
            }
            column++;
        }
        return false;
    }

    public final boolean collidesHorizontally(final GameData actor, final int cx, final int cy, final Counter2 counter) {
        int cellY = cy - cy % level.mapData.sizeX;
        int bottom = cy + actor.boxHeight;
        int row = cellY / level.mapData.sizeX;
        counter.value = cx / level.mapData.tileW;
        if (!actor.ready) {
            if (cx < 0) {
                counter.value = -1;
                return true;
            }
            if (cx >= level.mapData.mapCols * level.mapData.tileW) {
                return true;
            }
        } else {
            if (cx < 0) {
                return false;
            }
            if (cx >= level.mapData.mapCols * level.mapData.tileW) {
                return false;
            }
        }
        for (; cellY <= bottom; cellY += level.mapData.sizeX) {
            if (0 != MapRenderer.getTile(level.mapData, counter.value, row)) {
                if (4 != MapRenderer.getTile(level.mapData, counter.value, row)) {
                    return true;
                }
            }
            row++;
        }
        return false;
    }

    public final boolean moveWithGravity(final GameData actor) {
        Counter2 counter = new Counter2(0);
        int dx = actor.speedX;
        boolean result = false;
        if (!actor.paused) {
            return false;
        }
        if (actor.moving) {
            if (GameScreen2.hasStatus(actor, 1)) {
                dx = actor.speedX / 4;
            }
            if (dx > 0) {
                if (collidesHorizontally(actor, actor.x + dx + actor.boxWidth, actor.y - actor.height, counter)) {
                    actor.x = (short) (counter.value * level.mapData.tileW - actor.boxWidth - 1);
                    result = true;
                } else {
                    actor.x += dx;
                }
            } else if (dx < 0) {
                if (collidesHorizontally(actor, actor.x + dx, actor.y - actor.height, counter)) {
                    actor.x = (short) ((counter.value + 1) * level.mapData.tileW);
                    result = true;
                } else {
                    actor.x += dx;
                }
            }
        }
        if (actor.selected) {
            if (actor.speedY < 0) {
                if (collidesVertically(actor, actor.x, actor.y + actor.speedY - actor.height, counter)) {
                    actor.y = (short) ((counter.value + 1) * level.mapData.sizeX + 1);
                    actor.speedY = 0;
                    actor.onGround = false;
                } else {
                    actor.y += actor.speedY;
                    actor.speedY += actor.gravity;
                    actor.onGround = false;
                }
            } else {
                if (!actor.fallsThrough && collidesVertically(actor, actor.x, actor.y + actor.speedY + actor.boxHeight, counter)) {
                    actor.y = (short) (counter.value * level.mapData.sizeX - actor.boxHeight - 1);
                    actor.speedY = actor.gravity;
                    actor.onGround = true;
                    if (actor.jumping) {
                        actor.jumping = false;
                        actor.speedX = 0;
                    }
                } else {
                    actor.y += actor.speedY;
                    actor.speedY += actor.gravity;
                    if (!actor.jumping && actor.onGround) {
                        renderer.triggerEvent(null, actor, 15, null);
                    }
                    actor.onGround = false;
                    if (actor.speedY >= level.mapData.sizeX) {
                        actor.speedY = level.mapData.sizeX;
                    }
                }
            }
        }
        setPosition(actor, actor.x, actor.y);
        return result;
    }

    public final boolean isBlocked(final GameData actor) {
        Counter2 counter = new Counter2(0);
        int dx = actor.speedX;
        boolean result = false;
        if (GameScreen2.hasStatus(actor, 1)) {
            dx >>= 2;
        }
        if (dx > 0) {
            if (collidesHorizontally(actor, actor.x + dx + actor.boxWidth, actor.y, counter)) {
                actor.x = (short) (counter.value * level.mapData.tileW - actor.boxWidth - 1);
                result = true;
            } else {
                actor.x += dx;
            }
        } else if (dx < 0) {
            if (collidesHorizontally(actor, actor.x + dx, actor.y, counter)) {
                actor.x = (short) ((counter.value + 1) * level.mapData.tileW + 1);
                result = true;
            } else {
                actor.x += dx;
            }
        }
        if (actor.speedY < 0) {
            if (collidesVertically(actor, actor.x, actor.y + actor.speedY, counter)) {
                actor.y = (short) ((counter.value + 1) * level.mapData.sizeX + 1);
                actor.speedY = 0;
                actor.onGround = true;
                result = true;
            } else {
                actor.y += actor.speedY;
                actor.speedY += actor.gravity;
                actor.onGround = false;
            }
        } else {
            if (collidesVertically(actor, actor.x, actor.y + actor.speedY + actor.boxHeight, counter)) {
                actor.y = (short) (counter.value * level.mapData.sizeX - actor.boxHeight - 1);
                actor.speedY = actor.gravity;
                actor.onGround = true;
                result = true;
            } else {
                actor.y += actor.speedY;
                if (actor.selected) {
                    actor.speedY += actor.gravity;
                }
                actor.onGround = false;
                if (actor.speedY >= level.mapData.sizeX) {
                    actor.speedY = level.mapData.sizeX;
                }
            }
        }
        setPosition(actor, actor.x, actor.y);
        return result;
    }

    public final void setPosition(final GameData actor, final int x, final int y) {
        actor.x = (short) x;
        actor.y = (short) y;
        actor.tileCol = (short) ((actor.x + (actor.boxWidth >> 1)) / level.mapData.tileW);
        actor.tileRow = (short) ((actor.y + actor.boxHeight) / level.mapData.sizeX);
    }

    public final void updateTileCoords(final GameData actor) {
        if (actor.x + (actor.boxWidth >> 1) < 0) {
            actor.tileCol = -1;
        } else {
            actor.tileCol = (short) ((actor.x + (actor.boxWidth >> 1)) / level.mapData.tileW);
        }
        if (actor.y < 0) {
            actor.tileRow = -1;
        } else {
            actor.tileRow = (short) (actor.y / level.mapData.sizeX);
        }
    }

    public final void placeOnTile(final GameData actor, final int dstX, final int dstY) {
        setPosition(actor, MapRenderer.tileCenter(level.mapData, dstX) - actor.boxWidth / 2, dstY * level.mapData.sizeX - actor.boxHeight);
    }

    public final boolean isOutOfBounds(final GameData actor) {
        return (actor.x > (level.mapData.firstCol + level.mapData.viewCols - 1) * level.mapData.tileW || actor.x + actor.boxWidth < level.mapData.firstCol * level.mapData.tileW || actor.y > (level.mapData.firstRow + level.mapData.viewRows - 1) * level.mapData.sizeX || actor.y + actor.boxHeight < level.mapData.firstRow * level.mapData.sizeX);
    }

    public final boolean isAtEdge(final GameData actor) {
        if (actor.facesRight) {
            if (actor.x > (level.mapData.firstCol + level.mapData.viewCols - 1) * level.mapData.tileW) {
                return true;
            }
        } else if (actor.x + actor.boxWidth < level.mapData.firstCol * level.mapData.tileW) {
            return true;
        }
        if (actor.speedY + actor.boxHeight > 0) {
            if (actor.y > (level.mapData.firstRow + level.mapData.viewRows - 1) * level.mapData.sizeX) {
                return true;
            }
        } else if (actor.y < level.mapData.firstRow * level.mapData.sizeX) {
            return true;
        }
        return false;
    }

    public final boolean followCamera(final GameData actor) {
        if (!level.mapData.camera.solid) {
            int sh = 0;
            if (GameCanvas.screenHeight >= 240) {
                sh = 30;
            }
            return level.moveCamera(level.mapData, actor.x + actor.boxWidth / 2, actor.y + sh, 10);
        }
        level.mapData.camera.solid = false;
        return false;
    }

    public static void setVelocityX(final GameData actor, final int vx) {
        actor.speedX = (short) vx;
        if (!actor.facesRight) {
            actor.speedX = (short) (-actor.speedX);
        }
    }

    public static void setMotion(final GameData actor, final int vx, final int vy) {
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

    public static void remove(final GameData actor) {
        if (actor == null) {
            return;
        }
        actor.attacking = false;
        actor.paused = false;
    }

    public static void setFrame(final GameData actor, final int frameId) {
        actor.anim.extra = (short) frameId;
    }

    public final boolean canCollide(final GameData a, final GameData b) {
        if (a == b || !a.paused || !b.paused) {
            return false;
        }
        if (a.tick != 0 && a.tick != 3 && a.tick != 7 && a.tick != 8) {
            if (b.typeIndex != 0 || b.tick != 0 || battle.hasState(2) || battle.hasState(3)) {
                return false;
            }
        } else if (b.tick != 1 && b.tick != 5 && b.tick != 4 && b.tick != 2) {
            return false;
        }
        return true;
    }

    public final boolean checkAttackHit(final GameData attacker, final IntQuad bbox1, final IntQuad bbox2) {
        int i, grid = this.tileLayer.getPieceIndex(attacker.spriteBank, attacker.anim.posX, attacker.anim.posY);
        if (grid < 0) {
            return false;
        }
        byte size = attacker.spriteBank.byteTableC[grid];
        if (size == 0) {
            return false;
        }
        for (i = 0, grid = attacker.spriteBank.shortTableC[grid]; i < size; i++, grid++) {
            IntQuad bbox = new IntQuad();
            if (attacker.spriteBank.byteTableG[grid] == 5) {
                if (!attacker.facesRight) {
                    RandomGenerator.setRect(bbox, attacker.x + (-attacker.spriteBank.shortTableH[grid]) - attacker.spriteBank.shortTableJ[grid] + attacker.boxWidth / 2, attacker.y - attacker.height + attacker.boxHeight + attacker.spriteBank.shortTableI[grid], attacker.spriteBank.shortTableJ[grid], attacker.spriteBank.shortTableK[grid]);
                } else {
                    RandomGenerator.setRect(bbox, attacker.x + attacker.spriteBank.shortTableH[grid] + attacker.boxWidth / 2, attacker.y - attacker.height + attacker.boxHeight + attacker.spriteBank.shortTableI[grid], attacker.spriteBank.shortTableJ[grid], attacker.spriteBank.shortTableK[grid]);
                }
                if (hitTests.intersect(bbox2, bbox, bbox1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final GameData obtain() {
        GameData actor;
        int i;
        for (i = 0; i < 128; i++) {
            if (actors[1].kind == 271 && actors[2].kind == 131 && i == 3) {
                actors[2].attacking = false;
                i = 2;
            }
            if (!actors[i].attacking) {
                actors[i].reset();
                actors[i].attacking = true;
                actors[i].paused = true;
                actors[i].timerObj.left = -1;
                actors[i].timerObj.right = -1;
                actors[i].flags = 0;
                actors[i].moving = true;
                actors[i].selected = true;
                actors[i].gravity = 10;
                actors[i].onGround = true;
                actors[i].offsetY = -1;
                actors[i].next = null;
                actors[i].facing = 0;
                actors[i].ready = false;
                GameScreen2.clearChannel(actors[i]);
                SpriteRenderer.reset(actors[i].anim);
                actor = actors[i];
                return actor;
            }
        }
        return null;
    }

    public final GameData getActor(final int index) {
        return actors[index];
    }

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
                    GameData actor = actors[i];
                    sx = MapRenderer.toScreenX(level.mapData, actor.x);
                    sy = MapRenderer.toScreenY(level.mapData, actor.y) - actor.height;
                    graphics.resetDrawState();
                    if (actor.facesRight) {
                        sx += actor.boxWidth;
                    }
                    // emote bubble above the actor
                    boolean flip = !actor.facesRight;
                    int ey = sy - 20;
                    if (actor.hash.active) {
                        if (flip) {
                            sx -= 25;
                        } else {
                            sx += 25;
                        }
                        if (actor.hash.mode == 0 && flip) {
                            actor.hash.state.posX = 7;
                            renderer.animator.drawFrame(renderer.worldLayer, actor.hash.state, sx, ey, false);
                        } else {
                            if (actor.hash.mode == 5 || actor.hash.mode == 4) {
                                if (flip) {
                                    sx += 25;
                                } else {
                                    sx -= 25;
                                }
                            }
                            if (actor.hash.mode == 2) {
                                renderer.animator.drawFrame(renderer.worldLayer, actor.hash.state, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, false);
                            } else {
                                renderer.animator.drawFrame(renderer.worldLayer, actor.hash.state, sx, ey, flip);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void updateAll() {
        for (int i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                GameData actor = actors[i];
                if (GameScreen2.hasStatus(actor, 1)) {
                    actor.statuses[1].valueD++;
                    if (actor.statuses[1].valueD % 2 == 0) {
                        continue;
                    }
                }
                if (renderer.effectPool.flashOverlay) {
                    if (actor.tick == 0) {
                        moveWithGravity(actor);
                    }
                } else {
                    moveWithGravity(actor);
                }
                if (MapRenderer.getTileAtPixel(level.mapData, actor.x + actor.boxWidth / 2, actor.y + actor.boxHeight - actor.height + actor.speedY) == 3) {
                    if (!actor.locked) {
                        StyleRecord st = new StyleRecord();
                        GameScreen2.initStyle(st, 1, actor.hp, actor.facesRight, 0);
                        renderer.triggerEvent(null, actor, 11, st);
                        actor.locked = true;
                        continue;
                    }
                    if (actor.flags >= 1000) {
                        deactivate(actor);
                        continue;
                    }
                }
                if (GameScreen2.hasStatus(actor, 3)) {
                    tileLayer.advance(actor.spriteBank, actor.anim, true);
                } else if (!GameScreen2.hasStatus(actor, 0)) {
                    if (renderer.effectPool.flashOverlay) {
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
                if (!input.state.blocked) {
                    for (int j = 0; j < 5; j++) {
                        if (actor.statuses[j].active) {
                            renderer.updateStatus(0, j, actor, actor.statuses[j]);
                        }
                    }
                }
                if (actor.hash.active && renderer.animator.advance(renderer.worldLayer, actor.hash.state, false)) {
                    actor.hash.active = false;
                }
            }
        }
    }

    public final void removeInactive() {
        for (int i = 0; i < 128; i++) {
            if (actors[i].attacking) {
                if (actors[i].tick != 0) {
                    releaseActor(actors[i]);
                }
            }
        }
    }

    public final void initActor(final int entityId, final GameData actor) {
        GameData parent;
        switch (entityId) {
            case 0:
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                menuScene.initEntity(actor);
                actor.state = 5;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.tileZ = parent.tileZ;
                actor.cost = parent.cost;
                actor.animFrame = 10;
                menuScene.entities.setPosition(actor, parent.x + 120, parent.y + 150);
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 1:
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                menuScene.initEntity(actor);
                actor.state = 6;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.typeIndex = parent.typeIndex;
                actor.selected = false;
                if (actor.facesRight) {
                    menuScene.entities.setPosition(actor, parent.x, parent.y + 80);
                } else {
                    menuScene.entities.setPosition(actor, parent.x + 170, parent.y + 90);
                }
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 2:
                parent = actor.next;
                actor.typeIndex = parent.typeIndex;
                menuScene.initEntity(actor);
                actor.state = 7;
                actor.boxWidth = 30;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 3:
                actor.state = 8;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.boxWidth = 40;
                actor.boxHeight = 40;
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 4:
                actor.state = 9;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 10:
                actor.state = 19;
                actor.selected = false;
                actor.boxWidth = 50;
                actor.boxHeight = 40;
                actor.tick = 9;
                actor.timerObj.right = -1;
                menuScene.animator.setAction(actor.state, actor.timerObj, 0);
                break;
            case 11:
                actor.state = 22;
                actor.tick = 0;
                actor.boxWidth = 15;
                actor.boxHeight = 30;
                battle.animator.loopFrom[actor.state] = 6;
                battle.animator.loopTo[actor.state] = 2;
                battle.level.player = actor;
                actor.hp = battle.state.health;
                battle.state.soundOn = false;
                battle.state.musicOn = false;
                battle.state.tutorialDone = false;
                actor.locked = false;
                actor.flags = 0;
                battle.state.buffs[14].active = false;
                battle.state.enemies[14].finished = true;
                // starting equipment, given only on the first spawn
                if (battle.state.vibrateOn) {
                    battle.effects.equip(battle.addItem(2000, 1));
                    battle.effects.equip(battle.addItem(2050, 1));
                    battle.effects.equip(battle.addItem(2080, 1));
                    battle.setHp(battle.getMaxHp());
                    battle.setMp(battle.getMaxMp());
                    battle.setShortcut(battle.addItem(1012, 5), 35);
                    battle.setShortcut(battle.addItem(1015, 5), 57);
                    battle.addItem(1370, 1);
                    battle.addItem(1320, 1);
                    battle.state.vibrateOn = false;
                }
                if (battle.state.chapter == -1) {
                    battle.state.chapter = 5;
                }
                battle.state.hintShown = false;
                battle.screen.reset();
                battle.resetInput();
                battle.resetTimers();
                GameScreen2.clearChannel(actor);
                battle.controls.resetCounters();
                battle.refreshHud();
                battle.effects.setVisible(false);
                actor.timerObj.right = 0;
                battle.animator.start(actor.state, actor.timerObj, 1);
                break;
            case 12:
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                actor.state = 23;
                break;
            case 13:
                actor.state = 24;
                actor.tick = 8;
                actor.moving = false;
                actor.boxWidth = 40;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 14:
                actor.state = 25;
                actor.tick = 8;
                actor.selected = false;
                actor.boxWidth = 40;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 15:
                actor.state = 26;
                actor.boxWidth = 20;
                actor.boxHeight = 9;
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                actor.angle = uiScene.spawnPower;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 16:
                actor.state = 27;
                actor.selected = false;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 17:
                actor.state = 28;
                actor.selected = false;
                actor.boxWidth = 32;
                actor.boxHeight = 25;
                actor.tick = 13;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 18:
                actor.state = 29;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 19:
                actor.state = 30;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 20:
                actor.state = 31;
                actor.selected = false;
                actor.tick = 8;
                actor.spriteBank = uiScene.battle.level.sprites[3];
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 21:
                actor.state = 32;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 20;
                actor.boxHeight = 10;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 22:
                actor.state = 33;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 23:
                actor.state = 34;
                actor.gravity = 1;
                actor.posY = 1;
                actor.tick = 8;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 24:
                actor.state = 35;
                actor.tick = 8;
                actor.gravity = 1;
                actor.posY = 1;
                actor.facesRight = uiScene.random.chance(50);
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 25:
                actor.state = 36;
                actor.tick = 8;
                actor.gravity = 1;
                actor.posY = 1;
                actor.timerObj.right = -1;
                uiScene.animator.start(actor.state, actor.timerObj, 0);
                break;
            case 30:
                actor.state = 43;
                actor.tick = 12;
                actor.boxWidth = 30;
                actor.boxHeight = 15;
                actor.gravity = 3;
                actor.posY = 3;
                renderer.routeTable.setAction(actor.state, actor.timerObj, 1);
                actor.timerObj.right = 0;
                break;
            case 31:
                actor.state = 47;
                actor.boxWidth = 20;
                actor.boxHeight = 20;
                actor.selected = false;
                actor.speedY = 0;
                actor.tick = 9;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 32:
                shopScene.initKind32To42(actor);
                break;
            case 33:
                shopScene.initKind32To42(actor);
                break;
            case 34:
                shopScene.initKind32To42(actor);
                break;
            case 35:
                shopScene.initKind32To42(actor);
                break;
            case 36:
                shopScene.initKind32To42(actor);
                break;
            case 37:
                shopScene.initKind32To42(actor);
                break;
            case 38:
                shopScene.initKind32To42(actor);
                break;
            case 39:
                shopScene.initKind32To42(actor);
                break;
            case 40:
                shopScene.initKind32To42(actor);
                break;
            case 41:
                shopScene.initKind32To42(actor);
                break;
            case 42:
                shopScene.initKind32To42(actor);
                break;
            case 43:
                shopScene.initKind43To51(actor);
                break;
            case 44:
                shopScene.initKind43To51(actor);
                break;
            case 45:
                shopScene.initKind43To51(actor);
                break;
            case 46:
                shopScene.initKind43To51(actor);
                break;
            case 47:
                shopScene.initKind43To51(actor);
                break;
            case 48:
                shopScene.initKind43To51(actor);
                break;
            case 49:
                shopScene.initKind43To51(actor);
                break;
            case 50:
                shopScene.initKind43To51(actor);
                break;
            case 51:
                shopScene.initKind43To51(actor);
                break;
            case 52:
                menuScene.initKind52To61(actor);
                break;
            case 53:
                menuScene.initKind52To61(actor);
                break;
            case 54:
                menuScene.initKind52To61(actor);
                break;
            case 55:
                menuScene.initKind52To61(actor);
                break;
            case 56:
                menuScene.initKind52To61(actor);
                break;
            case 57:
                menuScene.initKind52To61(actor);
                break;
            case 58:
                menuScene.initKind52To61(actor);
                break;
            case 59:
                menuScene.initKind52To61(actor);
                break;
            case 60:
                menuScene.initKind52To61(actor);
                break;
            case 61:
                menuScene.initKind52To61(actor);
                break;
            case 62:
                shopScene.initKind62To71(actor);
                break;
            case 63:
                shopScene.initKind62To71(actor);
                break;
            case 64:
                shopScene.initKind62To71(actor);
                break;
            case 65:
                shopScene.initKind62To71(actor);
                break;
            case 66:
                shopScene.initKind62To71(actor);
                break;
            case 67:
                shopScene.initKind62To71(actor);
                break;
            case 68:
                shopScene.initKind62To71(actor);
                break;
            case 69:
                shopScene.initKind62To71(actor);
                break;
            case 70:
                shopScene.initKind62To71(actor);
                break;
            case 71:
                shopScene.initKind62To71(actor);
                break;
            case 72:
                shopScene.initKind72To81(actor);
                break;
            case 73:
                shopScene.initKind72To81(actor);
                break;
            case 74:
                shopScene.initKind72To81(actor);
                break;
            case 75:
                shopScene.initKind72To81(actor);
                break;
            case 76:
                shopScene.initKind72To81(actor);
                break;
            case 77:
                shopScene.initKind72To81(actor);
                break;
            case 78:
                shopScene.initKind72To81(actor);
                break;
            case 79:
                shopScene.initKind72To81(actor);
                break;
            case 80:
                shopScene.initKind72To81(actor);
                break;
            case 81:
                shopScene.initKind72To81(actor);
                break;
            case 82:
                menuScene.initKind82To91(actor);
                break;
            case 83:
                menuScene.initKind82To91(actor);
                break;
            case 84:
                menuScene.initKind82To91(actor);
                break;
            case 85:
                menuScene.initKind82To91(actor);
                break;
            case 86:
                menuScene.initKind82To91(actor);
                break;
            case 87:
                menuScene.initKind82To91(actor);
                break;
            case 88:
                menuScene.initKind82To91(actor);
                break;
            case 89:
                menuScene.initKind82To91(actor);
                break;
            case 90:
                menuScene.initKind82To91(actor);
                break;
            case 91:
                menuScene.initKind82To91(actor);
                break;
            case 92:
                menuScene.initKind52To61(actor);
                break;
            case 93:
                menuScene.initKind52To61(actor);
                break;
            case 94:
                menuScene.initKind228To237(actor);
                break;
            case 95:
                shopScene.initKind132To147(actor);
                break;
            case 96:
                shopScene.initKind62To71(actor);
                break;
            case 97:
                shopScene.initKind248To257(actor);
                break;
            case 98:
                shopScene.initKind218To227(actor);
                break;
            case 99:
                menuScene.initKind228To237(actor);
                break;
            case 100:
                shopScene.initKind238To247(actor);
                break;
            case 101:
                shopScene.initKind101To131(actor);
                break;
            case 102:
                shopScene.initKind101To131(actor);
                break;
            case 103:
                shopScene.initKind101To131(actor);
                break;
            case 104:
                shopScene.initKind101To131(actor);
                break;
            case 105:
                shopScene.initKind101To131(actor);
                break;
            case 106:
                shopScene.initKind101To131(actor);
                break;
            case 107:
                shopScene.initKind101To131(actor);
                break;
            case 108:
                shopScene.initKind101To131(actor);
                break;
            case 109:
                shopScene.initKind101To131(actor);
                break;
            case 110:
                shopScene.initKind101To131(actor);
                break;
            case 111:
                shopScene.initKind101To131(actor);
                break;
            case 112:
                shopScene.initKind101To131(actor);
                break;
            case 113:
                shopScene.initKind101To131(actor);
                break;
            case 114:
                shopScene.initKind101To131(actor);
                break;
            case 115:
                shopScene.initKind101To131(actor);
                break;
            case 116:
                shopScene.initKind101To131(actor);
                break;
            case 117:
                shopScene.initKind101To131(actor);
                break;
            case 118:
                shopScene.initKind101To131(actor);
                break;
            case 119:
                shopScene.initKind101To131(actor);
                break;
            case 120:
                shopScene.initKind101To131(actor);
                break;
            case 121:
                shopScene.initKind101To131(actor);
                break;
            case 122:
                shopScene.initKind101To131(actor);
                break;
            case 123:
                shopScene.initKind101To131(actor);
                break;
            case 124:
                shopScene.initKind101To131(actor);
                break;
            case 125:
                shopScene.initKind101To131(actor);
                break;
            case 126:
                shopScene.initKind101To131(actor);
                break;
            case 127:
                shopScene.initKind101To131(actor);
                break;
            case 128:
                shopScene.initKind101To131(actor);
                break;
            case 129:
                shopScene.initKind101To131(actor);
                break;
            case 130:
                shopScene.initKind101To131(actor);
                break;
            case 131:
                shopScene.initKind101To131(actor);
                break;
            case 132:
                shopScene.initKind132To147(actor);
                break;
            case 133:
                shopScene.initKind132To147(actor);
                break;
            case 134:
                shopScene.initKind132To147(actor);
                break;
            case 135:
                shopScene.initKind132To147(actor);
                break;
            case 136:
                shopScene.initKind132To147(actor);
                break;
            case 137:
                shopScene.initKind132To147(actor);
                break;
            case 138:
                shopScene.initKind132To147(actor);
                break;
            case 139:
                shopScene.initKind132To147(actor);
                break;
            case 140:
                shopScene.initKind132To147(actor);
                break;
            case 141:
                shopScene.initKind132To147(actor);
                break;
            case 142:
                shopScene.initKind132To147(actor);
                break;
            case 143:
                shopScene.initKind132To147(actor);
                break;
            case 144:
                shopScene.initKind132To147(actor);
                break;
            case 145:
                shopScene.initKind132To147(actor);
                break;
            case 146:
                shopScene.initKind132To147(actor);
                break;
            case 147:
                shopScene.initKind132To147(actor);
                break;
            case 148:
                menuScene.initKind148To157(actor);
                break;
            case 149:
                menuScene.initKind148To157(actor);
                break;
            case 150:
                menuScene.initKind148To157(actor);
                break;
            case 151:
                menuScene.initKind148To157(actor);
                break;
            case 152:
                menuScene.initKind148To157(actor);
                break;
            case 153:
                menuScene.initKind148To157(actor);
                break;
            case 154:
                menuScene.initKind148To157(actor);
                break;
            case 155:
                menuScene.initKind148To157(actor);
                break;
            case 156:
                menuScene.initKind148To157(actor);
                break;
            case 157:
                menuScene.initKind148To157(actor);
                break;
            case 158:
                menuScene.initKind158To167(actor);
                break;
            case 159:
                menuScene.initKind158To167(actor);
                break;
            case 160:
                menuScene.initKind158To167(actor);
                break;
            case 161:
                menuScene.initKind158To167(actor);
                break;
            case 162:
                menuScene.initKind158To167(actor);
                break;
            case 163:
                menuScene.initKind158To167(actor);
                break;
            case 164:
                menuScene.initKind158To167(actor);
                break;
            case 165:
                menuScene.initKind158To167(actor);
                break;
            case 166:
                menuScene.initKind158To167(actor);
                break;
            case 167:
                menuScene.initKind158To167(actor);
                break;
            case 168:
                menuScene.initKind168To177(actor);
                break;
            case 169:
                menuScene.initKind168To177(actor);
                break;
            case 170:
                menuScene.initKind168To177(actor);
                break;
            case 171:
                menuScene.initKind168To177(actor);
                break;
            case 172:
                menuScene.initKind168To177(actor);
                break;
            case 173:
                menuScene.initKind168To177(actor);
                break;
            case 174:
                menuScene.initKind168To177(actor);
                break;
            case 175:
                menuScene.initKind168To177(actor);
                break;
            case 176:
                menuScene.initKind168To177(actor);
                break;
            case 177:
                menuScene.initKind168To177(actor);
                break;
            case 178:
                shopScene.initKind178To197(actor);
                break;
            case 179:
                shopScene.initKind178To197(actor);
                break;
            case 180:
                shopScene.initKind178To197(actor);
                break;
            case 181:
                shopScene.initKind178To197(actor);
                break;
            case 182:
                shopScene.initKind178To197(actor);
                break;
            case 183:
                shopScene.initKind178To197(actor);
                break;
            case 184:
                shopScene.initKind178To197(actor);
                break;
            case 185:
                shopScene.initKind178To197(actor);
                break;
            case 186:
                shopScene.initKind178To197(actor);
                break;
            case 187:
                shopScene.initKind178To197(actor);
                break;
            case 188:
                shopScene.initKind178To197(actor);
                break;
            case 189:
                shopScene.initKind178To197(actor);
                break;
            case 190:
                shopScene.initKind178To197(actor);
                break;
            case 191:
                shopScene.initKind178To197(actor);
                break;
            case 192:
                shopScene.initKind178To197(actor);
                break;
            case 193:
                shopScene.initKind178To197(actor);
                break;
            case 194:
                shopScene.initKind178To197(actor);
                break;
            case 195:
                shopScene.initKind178To197(actor);
                break;
            case 196:
                shopScene.initKind178To197(actor);
                break;
            case 197:
                shopScene.initKind178To197(actor);
                break;
            case 198:
                menuScene.initKind198To207(actor);
                break;
            case 199:
                menuScene.initKind198To207(actor);
                break;
            case 200:
                menuScene.initKind198To207(actor);
                break;
            case 201:
                menuScene.initKind198To207(actor);
                break;
            case 202:
                menuScene.initKind198To207(actor);
                break;
            case 203:
                menuScene.initKind198To207(actor);
                break;
            case 204:
                menuScene.initKind198To207(actor);
                break;
            case 205:
                menuScene.initKind198To207(actor);
                break;
            case 206:
                menuScene.initKind198To207(actor);
                break;
            case 207:
                menuScene.initKind198To207(actor);
                break;
            case 208:
                shopScene.initKind208To217(actor);
                break;
            case 209:
                shopScene.initKind208To217(actor);
                break;
            case 210:
                shopScene.initKind208To217(actor);
                break;
            case 211:
                shopScene.initKind208To217(actor);
                break;
            case 212:
                shopScene.initKind208To217(actor);
                break;
            case 213:
                shopScene.initKind208To217(actor);
                break;
            case 214:
                shopScene.initKind208To217(actor);
                break;
            case 215:
                shopScene.initKind208To217(actor);
                break;
            case 216:
                shopScene.initKind208To217(actor);
                break;
            case 217:
                shopScene.initKind208To217(actor);
                break;
            case 218:
                shopScene.initKind218To227(actor);
                break;
            case 219:
                shopScene.initKind218To227(actor);
                break;
            case 220:
                shopScene.initKind218To227(actor);
                break;
            case 221:
                shopScene.initKind218To227(actor);
                break;
            case 222:
                shopScene.initKind218To227(actor);
                break;
            case 223:
                shopScene.initKind218To227(actor);
                break;
            case 224:
                shopScene.initKind218To227(actor);
                break;
            case 225:
                shopScene.initKind218To227(actor);
                break;
            case 226:
                shopScene.initKind218To227(actor);
                break;
            case 227:
                shopScene.initKind218To227(actor);
                break;
            case 228:
                menuScene.initKind228To237(actor);
                break;
            case 229:
                menuScene.initKind228To237(actor);
                break;
            case 230:
                menuScene.initKind228To237(actor);
                break;
            case 231:
                menuScene.initKind228To237(actor);
                break;
            case 232:
                menuScene.initKind228To237(actor);
                break;
            case 233:
                menuScene.initKind228To237(actor);
                break;
            case 234:
                menuScene.initKind228To237(actor);
                break;
            case 235:
                menuScene.initKind228To237(actor);
                break;
            case 236:
                menuScene.initKind228To237(actor);
                break;
            case 237:
                menuScene.initKind228To237(actor);
                break;
            case 238:
                shopScene.initKind238To247(actor);
                break;
            case 239:
                shopScene.initKind238To247(actor);
                break;
            case 240:
                shopScene.initKind238To247(actor);
                break;
            case 241:
                shopScene.initKind238To247(actor);
                break;
            case 242:
                shopScene.initKind238To247(actor);
                break;
            case 243:
                shopScene.initKind238To247(actor);
                break;
            case 244:
                shopScene.initKind238To247(actor);
                break;
            case 245:
                shopScene.initKind238To247(actor);
                break;
            case 246:
                shopScene.initKind238To247(actor);
                break;
            case 247:
                shopScene.initKind238To247(actor);
                break;
            case 248:
                shopScene.initKind248To257(actor);
                break;
            case 249:
                shopScene.initKind248To257(actor);
                break;
            case 250:
                shopScene.initKind248To257(actor);
                break;
            case 251:
                shopScene.initKind248To257(actor);
                break;
            case 252:
                shopScene.initKind248To257(actor);
                break;
            case 253:
                shopScene.initKind248To257(actor);
                break;
            case 254:
                shopScene.initKind248To257(actor);
                break;
            case 255:
                shopScene.initKind248To257(actor);
                break;
            case 256:
                shopScene.initKind248To257(actor);
                break;
            case 257:
                shopScene.initKind248To257(actor);
                break;
            case 260:
                shopScene.initKind248To257(actor);
                break;
            case 264:
                shopScene.effects.prepareEntity(actor);
                actor.state = 68;
                actor.selected = false;
                actor.moving = false;
                shopScene.spawnPoint.active = false;
                shopScene.spawnPoint.timer = 0;
                actor.boxWidth = 80;
                actor.boxHeight = 70;
                shopScene.actions.stateBackup[actor.state] = -1;
                shopScene.actions.stateBuffer[actor.state] = 5;
                actor.timerObj.right = 0;
                shopScene.bossState.targetX = actor.x;
                shopScene.bossState.targetY = actor.y;
                shopScene.spawnPoint.active = true;
                shopScene.actions.setAction(actor.state, actor.timerObj, 5);
                break;
            case 268:
                shopScene.effects.prepareEntity(actor);
                actor.state = 63;
                actor.boxWidth = 60;
                actor.boxHeight = 60;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 2;
                shopScene.actions.stateBackup[actor.state] = -1;
                shopScene.actions.stateBuffer[actor.state] = 4;
                shopScene.summoner.mode = 0;
                shopScene.summoner.step = 0;
                shopScene.summoner.timer = 0;
                for (int i = 0; i < 8; i++) {
                    shopScene.summoner.usedPoints[i] = false;
                }
                for (int j = 0; j < 3; j++) {
                    shopScene.summoner.usedGuards[j] = false;
                }
                actor.timerObj.right = 0;
                shopScene.actions.setAction(actor.state, actor.timerObj, 4);
                break;
            case 269:
                shopScene.effects.prepareEntity(actor);
                actor.state = 45;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.timerObj.right = 0;
                shopScene.actions.setAction(actor.state, actor.timerObj, 3);
                shopScene.actions.stateBackup[actor.state] = 0;
                shopScene.actions.stateBuffer[actor.state] = 4;
                break;
            case 270:
                menuScene.initEntity(actor);
                actor.state = 0;
                actor.boxWidth = 12;
                actor.boxHeight = 30;
                actor.timerObj.right = 0;
                menuScene.animator.setAction(actor.state, actor.timerObj, 3);
                menuScene.animator.loopFrom[actor.state] = -1;
                menuScene.animator.loopTo[actor.state] = 4;
                break;
            case 271:
                shopScene.effects.prepareEntity(actor);
                actor.state = 44;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.timerObj.right = 0;
                shopScene.actions.setAction(actor.state, actor.timerObj, 3);
                shopScene.actions.stateBackup[actor.state] = 0;
                shopScene.actions.stateBuffer[actor.state] = 0;
                break;
            case 272:
                shopScene.effects.prepareEntity(actor);
                actor.state = 50;
                actor.boxWidth = 10;
                actor.boxHeight = 10;
                actor.selected = false;
                actor.height = 35;
                actor.next = null;
                actor.timer = 0;
                actor.timerObj.right = 0;
                shopScene.actions.setAction(actor.state, actor.timerObj, 3);
                shopScene.actions.stateBackup[actor.state] = -1;
                shopScene.actions.stateBuffer[actor.state] = 4;
                break;
            case 273:
                shopScene.initKind273To275(actor);
                break;
            case 274:
                shopScene.initKind273To275(actor);
                break;
            case 275:
                shopScene.initKind273To275(actor);
                break;
            case 276:
                shopScene.effects.prepareEntity(actor);
                actor.state = 48;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.timerObj.right = 0;
                shopScene.actions.setAction(actor.state, actor.timerObj, 3);
                shopScene.actions.stateBackup[actor.state] = 4;
                shopScene.actions.stateBuffer[actor.state] = 0;
                break;
            case 277:
                menuScene.initEntity(actor);
                actor.state = 2;
                actor.boxHeight = 50;
                actor.boxWidth = 30;
                actor.selected = false;
                actor.moving = false;
                actor.timerObj.right = 0;
                menuScene.animator.setAction(actor.state, actor.timerObj, 4);
                menuScene.animator.loopFrom[actor.state] = 5;
                menuScene.animator.loopTo[actor.state] = 4;
                break;
            case 278:
                shopScene.effects.prepareEntity(actor);
                actor.state = 51;
                actor.boxHeight = 0;
                actor.boxWidth = 0;
                actor.selected = false;
                actor.moving = false;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                shopScene.actions.stateBackup[actor.state] = 0;
                shopScene.actions.stateBuffer[actor.state] = 0;
                break;
            case 279:
                shopScene.effects.prepareEntity(actor);
                actor.state = 66;
                actor.boxHeight = 0;
                actor.boxWidth = 0;
                actor.selected = false;
                actor.moving = false;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                shopScene.actions.stateBackup[actor.state] = 0;
                shopScene.actions.stateBuffer[actor.state] = 0;
                break;
            case 280:
                shopScene.effects.prepareEntity(actor);
                actor.state = 54;
                actor.gravity = 1;
                actor.posY = 1;
                actor.boxWidth = 6;
                actor.boxHeight = 6;
                actor.tick = 9;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 281:
                actor.state = 57;
                actor.selected = false;
                actor.moving = false;
                actor.tick = 9;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 282:
                actor.state = 61;
                actor.boxWidth = 40;
                actor.boxHeight = 30;
                actor.tick = 9;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 283:
                parent = actor.next;
                shopScene.effects.prepareEntity(actor);
                actor.state = 64;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 15;
                actor.boxHeight = 15;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                shopScene.entities.setPosition(actor, parent.x + parent.boxWidth / 2 - actor.boxWidth / 2, parent.y + parent.boxHeight / 2 - actor.boxHeight / 2);
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 284:
                shopScene.effects.prepareEntity(actor);
                actor.state = 67;
                actor.gravity = 1;
                actor.fallsThrough = true;
                actor.posY = 1;
                actor.boxWidth = 15;
                actor.boxHeight = 15;
                actor.tick = 9;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 285:
                parent = actor.next;
                shopScene.effects.prepareEntity(actor);
                actor.state = 69;
                actor.boxWidth = 60;
                actor.boxHeight = 20;
                actor.tick = 9;
                actor.typeIndex = parent.typeIndex;
                actor.facesRight = shopScene.random.chance(50);
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 286:
                parent = actor.next;
                shopScene.effects.prepareEntity(actor);
                actor.state = 70;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 100;
                actor.boxHeight = 100;
                actor.tick = 9;
                actor.facesRight = true;
                actor.typeIndex = parent.typeIndex;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 287:
                parent = actor.next;
                shopScene.effects.prepareEntity(actor);
                actor.state = 72;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 30;
                actor.boxHeight = 20;
                actor.selected = false;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
            case 288:
                parent = actor.next;
                shopScene.effects.prepareEntity(actor);
                actor.state = 73;
                actor.selected = false;
                actor.moving = false;
                actor.boxWidth = 60;
                actor.boxHeight = 20;
                actor.selected = false;
                actor.tick = 9;
                actor.facesRight = parent.facesRight;
                actor.typeIndex = parent.typeIndex;
                actor.timerObj.right = -1;
                shopScene.actions.setAction(actor.state, actor.timerObj, 0);
                break;
        }
    }

    private void updateActor(final int entityId, final GameData actor) {
        switch (entityId) {
            case 0:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 1:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 2:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 3:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 4:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 10:
                menuScene.animator.update(actor.state, actor.timerObj);
                break;
            case 11: {
                battle.animator.update(actor.state, actor.timerObj);
                if (actor.anim.extra >= 0) {
                    battle.level.heroSprite = battle.level.heroBaseSprite;
                    actor.spriteBank = battle.level.heroBaseSprite;
                    actor.anim.posX = actor.anim.extra;
                    SpriteRenderer.reset(actor.anim);
                }
                // pick up items touching the hero
                IntQuad bbox1 = new IntQuad(), bbox2 = new IntQuad();
                RandomGenerator.setRect(bbox1, actor.x, actor.y - actor.height, actor.boxWidth, actor.boxHeight);
                for (int i = 0; i < 128; i++) {
                    GameData item = battle.entities.actors[i];
                    if (item.paused && actor != item && item.attacking && item.tick == 12) {
                        if (item.timerObj.left != 2) {
                            IntQuad itemBox;
                            RandomGenerator.setRect(itemBox = new IntQuad(), item.x, item.y - actor.height, item.boxWidth, item.boxHeight);
                            if (battle.hitTests.intersect(bbox2, bbox1, itemBox)) {
                                short itemId = (short) item.flags;
                                boolean collected;
                                if (GameScreen2.isItemId(itemId) && battle.items.getItemType(itemId - 1000) == 4) {
                                    int slot = 0;
                                    while (slot < 14) {
                                        if (battle.cursor.audio.tutorial.values[slot] != itemId) {
                                            slot++;
                                            continue;
                                        }
                                        battle.cursor.graphics.resetDrawState();
                                        battle.cursor.confirmState.active = true;
                                        battle.cursor.confirmState.kind = 0;
                                        battle.cursor.confirmState.level = (short) slot;
                                        battle.cursor.confirmState.slot.value = 0;
                                        battle.cursor.input.state.triggerFlags[slot] = true;
                                        break;
                                    }
                                    collected = true;
                                } else {
                                    collected = false;
                                }
                                if (collected) {
                                    if (item.offsetY >= 0) {
                                        battle.setFlag(battle.state.town, battle.state.selection.value, battle.state.turn, item.offsetY);
                                    }
                                    deactivate(item);
                                } else {
                                    short goldId = (short) item.flags;
                                    boolean gold;
                                    if (GameScreen2.isItemId(goldId) && battle.items.getItemType(goldId - 1000) == 6) {
                                        battle.state.gold += battle.items.getItemPrice(goldId - 1000);
                                        if (battle.state.gold > 1000000000) {
                                            battle.state.gold = 1000000000;
                                        }
                                        gold = true;
                                    } else {
                                        gold = false;
                                    }
                                    if (!gold && battle.addItem((short) item.flags, 1) == null) {
                                        battle.messages.show(5, (short) item.flags);
                                    } else {
                                        if (item.offsetY >= 0) {
                                            battle.setFlag(battle.state.town, battle.state.selection.value, battle.state.turn, item.offsetY);
                                        }
                                        if (item.flags < 1000) {
                                            break;
                                        }
                                        battle.messages.show(2, (short) item.flags);
                                        battle.animator.start(item.state, item.timerObj, 2);
                                    }
                                }
                            }
                        }
                    }
                }
                // hero attack hitboxes
                MapData mapData = battle.level.heroSprite;
                int grid;
                if ((grid = battle.sprites.getPieceIndex(mapData, actor.anim.posX, actor.anim.posY)) >= 0) {
                    boolean triggered = false;
                    if (mapData.byteTableC[grid] != 0) {
                        byte count = mapData.byteTableC[grid];
                        for (int i = 0; i < 128; i++) {
                            GameData target = battle.entities.actors[i];
                            if (target.paused && actor != target && battle.entities.canCollide(actor, target)) {
                                IntQuad targetBox = new IntQuad(), hit = new IntQuad();
                                RandomGenerator.setRect(targetBox, target.x, target.y - actor.height, target.boxWidth, target.boxHeight);
                                int g = mapData.shortTableC[grid], k = 0;
                                while (k < count) {
                                    IntQuad bbox0 = new IntQuad();
                                    if (!actor.facesRight) {
                                        RandomGenerator.setRect(bbox0, actor.x + (-mapData.shortTableH[g]) - mapData.shortTableJ[g] + actor.boxWidth / 2, actor.y - actor.height + actor.boxHeight + mapData.shortTableI[g], mapData.shortTableJ[g], mapData.shortTableK[g]);
                                    } else {
                                        RandomGenerator.setRect(bbox0, actor.x + mapData.shortTableH[g] + actor.boxWidth / 2, actor.y - actor.height + actor.boxHeight + mapData.shortTableI[g], mapData.shortTableJ[g], mapData.shortTableK[g]);
                                    }
                                    if (battle.hitTests.intersect(hit, bbox0, targetBox) || battle.entities.checkAttackHit(target, bbox0, hit)) {
                                        battle.applyHit(actor, target, hit, mapData.byteTableG[g], 0, 0, false);
                                        triggered = true;
                                    }
                                    k++;
                                    ++g;
                                }
                            }
                        }
                    }
                }
                // shadow clone hitboxes
                Screen overlay = battle.screen;
                for (int i = 0; i < 8; i++) {
                    if (overlay.battle.level.shadowClones[i].visited) {
                        IntQuad hit = new IntQuad();
                        CellState shadow = overlay.battle.level.shadowClones[i];
                        MapData sheet = overlay.battle.level.heroSprite;
                        int frame;
                        byte count;
                        if ((frame = overlay.sprites.getPieceIndex(sheet, actor.anim.posX, actor.anim.posY)) >= 0 && (count = sheet.byteTableC[frame]) != 0) {
                            for (int j = 0; j < 128; j++) {
                                GameData target = overlay.entities.actors[j];
                                if (target.paused && actor != target && overlay.entities.canCollide(actor, target)) {
                                    IntQuad targetBox;
                                    RandomGenerator.setRect(targetBox = new IntQuad(), target.x, target.y, target.boxWidth, target.boxHeight);
                                    int g = sheet.shortTableC[frame], k = 0;
                                    while (k < count) {
                                        IntQuad bbox3 = new IntQuad();
                                        if (!shadow.blocked) {
                                            RandomGenerator.setRect(bbox3, shadow.col + (-sheet.shortTableH[g]) - sheet.shortTableJ[g] + actor.boxWidth / 2, shadow.row + actor.boxHeight + sheet.shortTableI[g], sheet.shortTableJ[g], sheet.shortTableK[g]);
                                        } else {
                                            RandomGenerator.setRect(bbox3, shadow.col + sheet.shortTableH[g] + actor.boxWidth / 2, shadow.row + actor.boxHeight + sheet.shortTableI[g], sheet.shortTableJ[g], sheet.shortTableK[g]);
                                        }
                                        if (overlay.random.intersect(hit, bbox3, targetBox)) {
                                            overlay.battle.applyHit(actor, target, hit, sheet.byteTableG[g], 0, 0, false);
                                        }
                                        k++;
                                        ++g;
                                    }
                                }
                            }
                        }
                    }
                }
                if (!battle.state.hintShown) {
                    for (int i = 0; i < 15; i++) {
                        if (battle.state.buffs[i].active) {
                            battle.effects.updateStatusEffect(1, i, actor, battle.state.enemies[i]);
                        }
                    }
                }
                for (int i = 0; i < 114; i++) {
                    if (battle.state.tileMap.ids[i] > 0) {
                        battle.state.tileMap.ids[i]--;
                        if (battle.state.tileMap.ids[i] <= 0) {
                            battle.state.tileMap.ids[i] = 0;
                        }
                    }
                }
                break;
            }
            case 12:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 13:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 14:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 15:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 16:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 17:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 18:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 19:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 20:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 21:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 22:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 23:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 24:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 25:
                uiScene.animator.update(actor.state, actor.timerObj);
                break;
            case 30:
                renderer.routeTable.update(actor.state, actor.timerObj);
                break;
            case 31:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 32:
                shopScene.updateKind32To42(actor);
                break;
            case 33:
                shopScene.updateKind32To42(actor);
                break;
            case 34:
                shopScene.updateKind32To42(actor);
                break;
            case 35:
                shopScene.updateKind32To42(actor);
                break;
            case 36:
                shopScene.updateKind32To42(actor);
                break;
            case 37:
                shopScene.updateKind32To42(actor);
                break;
            case 38:
                shopScene.updateKind32To42(actor);
                break;
            case 39:
                shopScene.updateKind32To42(actor);
                break;
            case 40:
                shopScene.updateKind32To42(actor);
                break;
            case 41:
                shopScene.updateKind32To42(actor);
                break;
            case 42:
                shopScene.updateKind32To42(actor);
                break;
            case 43:
                shopScene.updateKind43To51(actor);
                break;
            case 44:
                shopScene.updateKind43To51(actor);
                break;
            case 45:
                shopScene.updateKind43To51(actor);
                break;
            case 46:
                shopScene.updateKind43To51(actor);
                break;
            case 47:
                shopScene.updateKind43To51(actor);
                break;
            case 48:
                shopScene.updateKind43To51(actor);
                break;
            case 49:
                shopScene.updateKind43To51(actor);
                break;
            case 50:
                shopScene.updateKind43To51(actor);
                break;
            case 51:
                shopScene.updateKind43To51(actor);
                break;
            case 52:
                menuScene.updateEntity(actor);
                break;
            case 53:
                menuScene.updateEntity(actor);
                break;
            case 54:
                menuScene.updateEntity(actor);
                break;
            case 55:
                menuScene.updateEntity(actor);
                break;
            case 56:
                menuScene.updateEntity(actor);
                break;
            case 57:
                menuScene.updateEntity(actor);
                break;
            case 58:
                menuScene.updateEntity(actor);
                break;
            case 59:
                menuScene.updateEntity(actor);
                break;
            case 60:
                menuScene.updateEntity(actor);
                break;
            case 61:
                menuScene.updateEntity(actor);
                break;
            case 62:
                shopScene.updateKind62To71(actor);
                break;
            case 63:
                shopScene.updateKind62To71(actor);
                break;
            case 64:
                shopScene.updateKind62To71(actor);
                break;
            case 65:
                shopScene.updateKind62To71(actor);
                break;
            case 66:
                shopScene.updateKind62To71(actor);
                break;
            case 67:
                shopScene.updateKind62To71(actor);
                break;
            case 68:
                shopScene.updateKind62To71(actor);
                break;
            case 69:
                shopScene.updateKind62To71(actor);
                break;
            case 70:
                shopScene.updateKind62To71(actor);
                break;
            case 71:
                shopScene.updateKind62To71(actor);
                break;
            case 72:
                shopScene.updateKind72To81(actor);
                break;
            case 73:
                shopScene.updateKind72To81(actor);
                break;
            case 74:
                shopScene.updateKind72To81(actor);
                break;
            case 75:
                shopScene.updateKind72To81(actor);
                break;
            case 76:
                shopScene.updateKind72To81(actor);
                break;
            case 77:
                shopScene.updateKind72To81(actor);
                break;
            case 78:
                shopScene.updateKind72To81(actor);
                break;
            case 79:
                shopScene.updateKind72To81(actor);
                break;
            case 80:
                shopScene.updateKind72To81(actor);
                break;
            case 81:
                shopScene.updateKind72To81(actor);
                break;
            case 82:
                menuScene.updateEntity(actor);
                break;
            case 83:
                menuScene.updateEntity(actor);
                break;
            case 84:
                menuScene.updateEntity(actor);
                break;
            case 85:
                menuScene.updateEntity(actor);
                break;
            case 86:
                menuScene.updateEntity(actor);
                break;
            case 87:
                menuScene.updateEntity(actor);
                break;
            case 88:
                menuScene.updateEntity(actor);
                break;
            case 89:
                menuScene.updateEntity(actor);
                break;
            case 90:
                menuScene.updateEntity(actor);
                break;
            case 91:
                menuScene.updateEntity(actor);
                break;
            case 92:
                menuScene.updateEntity(actor);
                break;
            case 93:
                menuScene.updateEntity(actor);
                break;
            case 94:
                menuScene.updateEntity(actor);
                break;
            case 95:
                shopScene.updateKind132To147(actor);
                break;
            case 96:
                shopScene.updateKind62To71(actor);
                break;
            case 97:
                shopScene.updateKind248To257(actor);
                break;
            case 98:
                shopScene.updateKind218To227(actor);
                break;
            case 99:
                menuScene.updateEntity(actor);
                break;
            case 100:
                shopScene.updateKind238To247(actor);
                break;
            case 101:
                shopScene.updateKind101To131(actor);
                break;
            case 102:
                shopScene.updateKind101To131(actor);
                break;
            case 103:
                shopScene.updateKind101To131(actor);
                break;
            case 104:
                shopScene.updateKind101To131(actor);
                break;
            case 105:
                shopScene.updateKind101To131(actor);
                break;
            case 106:
                shopScene.updateKind101To131(actor);
                break;
            case 107:
                shopScene.updateKind101To131(actor);
                break;
            case 108:
                shopScene.updateKind101To131(actor);
                break;
            case 109:
                shopScene.updateKind101To131(actor);
                break;
            case 110:
                shopScene.updateKind101To131(actor);
                break;
            case 111:
                shopScene.updateKind101To131(actor);
                break;
            case 112:
                shopScene.updateKind101To131(actor);
                break;
            case 113:
                shopScene.updateKind101To131(actor);
                break;
            case 114:
                shopScene.updateKind101To131(actor);
                break;
            case 115:
                shopScene.updateKind101To131(actor);
                break;
            case 116:
                shopScene.updateKind101To131(actor);
                break;
            case 117:
                shopScene.updateKind101To131(actor);
                break;
            case 118:
                shopScene.updateKind101To131(actor);
                break;
            case 119:
                shopScene.updateKind101To131(actor);
                break;
            case 120:
                shopScene.updateKind101To131(actor);
                break;
            case 121:
                shopScene.updateKind101To131(actor);
                break;
            case 122:
                shopScene.updateKind101To131(actor);
                break;
            case 123:
                shopScene.updateKind101To131(actor);
                break;
            case 124:
                shopScene.updateKind101To131(actor);
                break;
            case 125:
                shopScene.updateKind101To131(actor);
                break;
            case 126:
                shopScene.updateKind101To131(actor);
                break;
            case 127:
                shopScene.updateKind101To131(actor);
                break;
            case 128:
                shopScene.updateKind101To131(actor);
                break;
            case 129:
                shopScene.updateKind101To131(actor);
                break;
            case 130:
                shopScene.updateKind101To131(actor);
                break;
            case 131:
                shopScene.updateKind101To131(actor);
                break;
            case 132:
                shopScene.updateKind132To147(actor);
                break;
            case 133:
                shopScene.updateKind132To147(actor);
                break;
            case 134:
                shopScene.updateKind132To147(actor);
                break;
            case 135:
                shopScene.updateKind132To147(actor);
                break;
            case 136:
                shopScene.updateKind132To147(actor);
                break;
            case 137:
                shopScene.updateKind132To147(actor);
                break;
            case 138:
                shopScene.updateKind132To147(actor);
                break;
            case 139:
                shopScene.updateKind132To147(actor);
                break;
            case 140:
                shopScene.updateKind132To147(actor);
                break;
            case 141:
                shopScene.updateKind132To147(actor);
                break;
            case 142:
                shopScene.updateKind132To147(actor);
                break;
            case 143:
                shopScene.updateKind132To147(actor);
                break;
            case 144:
                shopScene.updateKind132To147(actor);
                break;
            case 145:
                shopScene.updateKind132To147(actor);
                break;
            case 146:
                shopScene.updateKind132To147(actor);
                break;
            case 147:
                shopScene.updateKind132To147(actor);
                break;
            case 148:
                menuScene.updateEntity(actor);
                break;
            case 149:
                menuScene.updateEntity(actor);
                break;
            case 150:
                menuScene.updateEntity(actor);
                break;
            case 151:
                menuScene.updateEntity(actor);
                break;
            case 152:
                menuScene.updateEntity(actor);
                break;
            case 153:
                menuScene.updateEntity(actor);
                break;
            case 154:
                menuScene.updateEntity(actor);
                break;
            case 155:
                menuScene.updateEntity(actor);
                break;
            case 156:
                menuScene.updateEntity(actor);
                break;
            case 157:
                menuScene.updateEntity(actor);
                break;
            case 158:
                menuScene.updateKind158To167(actor);
                break;
            case 159:
                menuScene.updateKind158To167(actor);
                break;
            case 160:
                menuScene.updateKind158To167(actor);
                break;
            case 161:
                menuScene.updateKind158To167(actor);
                break;
            case 162:
                menuScene.updateKind158To167(actor);
                break;
            case 163:
                menuScene.updateKind158To167(actor);
                break;
            case 164:
                menuScene.updateKind158To167(actor);
                break;
            case 165:
                menuScene.updateKind158To167(actor);
                break;
            case 166:
                menuScene.updateKind158To167(actor);
                break;
            case 167:
                menuScene.updateKind158To167(actor);
                break;
            case 168:
                menuScene.updateEntity(actor);
                break;
            case 169:
                menuScene.updateEntity(actor);
                break;
            case 170:
                menuScene.updateEntity(actor);
                break;
            case 171:
                menuScene.updateEntity(actor);
                break;
            case 172:
                menuScene.updateEntity(actor);
                break;
            case 173:
                menuScene.updateEntity(actor);
                break;
            case 174:
                menuScene.updateEntity(actor);
                break;
            case 175:
                menuScene.updateEntity(actor);
                break;
            case 176:
                menuScene.updateEntity(actor);
                break;
            case 177:
                menuScene.updateEntity(actor);
                break;
            case 178:
                shopScene.updateKind178To197(actor);
                break;
            case 179:
                shopScene.updateKind178To197(actor);
                break;
            case 180:
                shopScene.updateKind178To197(actor);
                break;
            case 181:
                shopScene.updateKind178To197(actor);
                break;
            case 182:
                shopScene.updateKind178To197(actor);
                break;
            case 183:
                shopScene.updateKind178To197(actor);
                break;
            case 184:
                shopScene.updateKind178To197(actor);
                break;
            case 185:
                shopScene.updateKind178To197(actor);
                break;
            case 186:
                shopScene.updateKind178To197(actor);
                break;
            case 187:
                shopScene.updateKind178To197(actor);
                break;
            case 188:
                shopScene.updateKind178To197(actor);
                break;
            case 189:
                shopScene.updateKind178To197(actor);
                break;
            case 190:
                shopScene.updateKind178To197(actor);
                break;
            case 191:
                shopScene.updateKind178To197(actor);
                break;
            case 192:
                shopScene.updateKind178To197(actor);
                break;
            case 193:
                shopScene.updateKind178To197(actor);
                break;
            case 194:
                shopScene.updateKind178To197(actor);
                break;
            case 195:
                shopScene.updateKind178To197(actor);
                break;
            case 196:
                shopScene.updateKind178To197(actor);
                break;
            case 197:
                shopScene.updateKind178To197(actor);
                break;
            case 198:
                menuScene.updateEntity(actor);
                break;
            case 199:
                menuScene.updateEntity(actor);
                break;
            case 200:
                menuScene.updateEntity(actor);
                break;
            case 201:
                menuScene.updateEntity(actor);
                break;
            case 202:
                menuScene.updateEntity(actor);
                break;
            case 203:
                menuScene.updateEntity(actor);
                break;
            case 204:
                menuScene.updateEntity(actor);
                break;
            case 205:
                menuScene.updateEntity(actor);
                break;
            case 206:
                menuScene.updateEntity(actor);
                break;
            case 207:
                menuScene.updateEntity(actor);
                break;
            case 208:
                shopScene.updateKind208To217(actor);
                break;
            case 209:
                shopScene.updateKind208To217(actor);
                break;
            case 210:
                shopScene.updateKind208To217(actor);
                break;
            case 211:
                shopScene.updateKind208To217(actor);
                break;
            case 212:
                shopScene.updateKind208To217(actor);
                break;
            case 213:
                shopScene.updateKind208To217(actor);
                break;
            case 214:
                shopScene.updateKind208To217(actor);
                break;
            case 215:
                shopScene.updateKind208To217(actor);
                break;
            case 216:
                shopScene.updateKind208To217(actor);
                break;
            case 217:
                shopScene.updateKind208To217(actor);
                break;
            case 218:
                shopScene.updateKind218To227(actor);
                break;
            case 219:
                shopScene.updateKind218To227(actor);
                break;
            case 220:
                shopScene.updateKind218To227(actor);
                break;
            case 221:
                shopScene.updateKind218To227(actor);
                break;
            case 222:
                shopScene.updateKind218To227(actor);
                break;
            case 223:
                shopScene.updateKind218To227(actor);
                break;
            case 224:
                shopScene.updateKind218To227(actor);
                break;
            case 225:
                shopScene.updateKind218To227(actor);
                break;
            case 226:
                shopScene.updateKind218To227(actor);
                break;
            case 227:
                shopScene.updateKind218To227(actor);
                break;
            case 228:
                menuScene.updateEntity(actor);
                break;
            case 229:
                menuScene.updateEntity(actor);
                break;
            case 230:
                menuScene.updateEntity(actor);
                break;
            case 231:
                menuScene.updateEntity(actor);
                break;
            case 232:
                menuScene.updateEntity(actor);
                break;
            case 233:
                menuScene.updateEntity(actor);
                break;
            case 234:
                menuScene.updateEntity(actor);
                break;
            case 235:
                menuScene.updateEntity(actor);
                break;
            case 236:
                menuScene.updateEntity(actor);
                break;
            case 237:
                menuScene.updateEntity(actor);
                break;
            case 238:
                shopScene.updateKind238To247(actor);
                break;
            case 239:
                shopScene.updateKind238To247(actor);
                break;
            case 240:
                shopScene.updateKind238To247(actor);
                break;
            case 241:
                shopScene.updateKind238To247(actor);
                break;
            case 242:
                shopScene.updateKind238To247(actor);
                break;
            case 243:
                shopScene.updateKind238To247(actor);
                break;
            case 244:
                shopScene.updateKind238To247(actor);
                break;
            case 245:
                shopScene.updateKind238To247(actor);
                break;
            case 246:
                shopScene.updateKind238To247(actor);
                break;
            case 247:
                shopScene.updateKind238To247(actor);
                break;
            case 248:
                shopScene.updateKind248To257(actor);
                break;
            case 249:
                shopScene.updateKind248To257(actor);
                break;
            case 250:
                shopScene.updateKind248To257(actor);
                break;
            case 251:
                shopScene.updateKind248To257(actor);
                break;
            case 252:
                shopScene.updateKind248To257(actor);
                break;
            case 253:
                shopScene.updateKind248To257(actor);
                break;
            case 254:
                shopScene.updateKind248To257(actor);
                break;
            case 255:
                shopScene.updateKind248To257(actor);
                break;
            case 256:
                shopScene.updateKind248To257(actor);
                break;
            case 257:
                shopScene.updateKind248To257(actor);
                break;
            case 260:
                shopScene.updateKind248To257(actor);
                break;
            case 264:
                shopScene.effects.updateEntity(actor);
                if (!shopScene.input.state.blocked) {
                    shopScene.effects.tickBehavior(actor, 1);
                }
                break;
            case 268:
                shopScene.effects.updateEntity(actor);
                break;
            case 269:
                shopScene.effects.updateEntity(actor);
                break;
            case 270:
                menuScene.updateEntity(actor);
                break;
            case 271:
                shopScene.effects.updateEntity(actor);
                break;
            case 272: {
                shopScene.actions.update(actor.state, actor.timerObj);
                if (!shopScene.input.state.blocked) {
                    // follow the hero, easing towards a point beside it
                    GameData hero = shopScene.game.level.player;
                    int targetX = hero.x + hero.boxWidth / 2 - actor.boxWidth / 2;
                    short targetY = hero.y;
                    setVelocityX(actor, 0);
                    if (hero.facesRight != actor.facesRight) {
                        shopScene.follow.step = 0;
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
                    if (actor.gainA != goalX || actor.gainB != targetY) {
                        shopScene.follow.step = 1;
                    }
                    if (actor.x == goalX && actor.y == targetY) {
                        shopScene.follow.step = 0;
                    }
                    if (shopScene.follow.step > 8) {
                        shopScene.follow.step = 0;
                        actor.x = (short) goalX;
                        actor.y = targetY;
                    } else {
                        actor.x += ((goalX - actor.x) * shopScene.follow.step) / 8;
                        actor.y += ((targetY - actor.y) * shopScene.follow.step) / 8;
                        actor.gainA = goalX;
                        actor.gainB = targetY;
                        shopScene.follow.step++;
                    }
                    if (shopScene.game.level.player.paused) {
                        for (int j = 0; j < 9; j++) {
                            if (shopScene.game.state.mapData.members[j].active) {
                                shopScene.renderer.updateStatusEffect(2, j, actor, shopScene.game.state.mapData.members[j]);
                            }
                        }
                    }
                }
                break;
            }
            case 273:
                shopScene.updateKind273To275(actor);
                break;
            case 274:
                shopScene.updateKind273To275(actor);
                break;
            case 275:
                shopScene.updateKind273To275(actor);
                break;
            case 276:
                shopScene.effects.updateEntity(actor);
                break;
            case 277:
                menuScene.updateEntity(actor);
                break;
            case 278:
                shopScene.effects.updateEntity(actor);
                break;
            case 279:
                shopScene.effects.updateEntity(actor);
                break;
            case 280:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 281:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 282:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 283:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 284:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 285:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 286:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
            case 287:
                shopScene.actions.update(actor.state, actor.timerObj);
                actor.boxWidth = 40;
                actor.boxHeight = 30;
                break;
            case 288:
                shopScene.actions.update(actor.state, actor.timerObj);
                break;
        }
    }

	// Other files call these methods by these names.
	final GameData allocate() {
		return this.obtain();
	}

	final GameData allocateActor() {
		return this.obtain();
	}

	final void clearAllEffects() {
		this.removeInactive();
	}

	static final void deactivate(final GameData actor) {
		EntityManager.remove(actor);
	}

	final boolean isOffScreen(final GameData actor) {
		return this.isOutOfBounds(actor);
	}

	final boolean isOutside(final GameData actor) {
		return this.isOutOfBounds(actor);
	}

	final void placeAt(final GameData actor, final int x, final int y) {
		this.setPosition(actor, x, y);
	}

	final void releaseEffect(final GameData actor) {
		this.releaseActor(actor);
	}

	static final void setAnimation(final GameData actor, final int vx) {
		EntityManager.setVelocityX(actor, vx);
	}

	static final void setJump(final GameData actor, final int vx, final int vy) {
		EntityManager.setMotion(actor, vx, vy);
	}

	static final void setVelocity(final GameData actor, final int vx, final int vy) {
		EntityManager.setMotion(actor, vx, vy);
	}

	static final void setVelocityX(final GameData actor) {
		EntityManager.remove(actor);
	}

	final void spawnActor(final GameData actor, final int dstX, final int dstY) {
		this.placeOnTile(actor, dstX, dstY);
	}

	static final void stopMotion(final GameData actor, final int vx) {
		EntityManager.setVelocityX(actor, vx);
	}

	final void initBehavior(final int entityId, final GameData actor) {
		this.initActor(entityId, actor);
	}

	final void paint() {
		this.renderAll();
	}

	final void update() {
		this.updateAll();
	}
}
