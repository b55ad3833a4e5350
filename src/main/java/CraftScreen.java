// ===== 合成屏幕 =====
public final class CraftScreen {

    private String[] components = new String[] {"商店", "合成", "查看背包"};
    private String[] shopComponents = new String[] {"购买", "卖出", "游戏币商店"};
    private String[] buyMenuLabels = new String[] {"购买", "查看"};
    private String[] sellMenuLabels;
    private String[] craftMenuLabels;
    private String[] categoryLabels;
    private String[] craftModeLabels;
    private String[] itemActionLabels;
    public GameCanvas canvas2;
    public GameScreen2 painter;
    GameScreen2 gameState;
    public CommandDispatcher panel;
    public Game viewport;
    public WorldMapScreen effects;
    public SceneData session = new SceneData();
    public GraphicsPainter canvas;
    GraphicsPainter backdrop;
    public TextLayout font;
    public GameDataLoader itemTable;
    GameDataLoader recipes;
    public ImageCache assets;
    public GameRules player;
    GameRules progress;
    public GameScreen labels;
    public SpriteRenderer textRenderer;
    public RandomGenerator random;
    private String[] messages = new String[] {"所有的物品被魔法的反噬毁灭掉了。", "合成失败了！"};
    public String currencyName = "当前的游戏币";
    public String lowCurrencyMessage = "游戏币不足。";
    public String highPricePrompt = "[高级合成]使用300个游戏币吗？";
    public String priceDetailHeader = "[高级合成]使用了300个游戏币。";

    public CraftScreen() {
        String[] itemTypeNames = new String[] {"刀", "枪", "盾", "戒指", "道具"};
        String[] categoryNames = new String[] {"刀剑", "枪支", "盾牌", "装备", "物品"};
        this.sellMenuLabels = new String[] {"卖出", "查看"};
        this.craftMenuLabels = new String[] {"查看背包", "合成物品"};
        this.categoryLabels = new String[] {"刀剑", "枪支", "盾牌", "装备", "物品"};
        String[] categoryNamesCopy = new String[] {"刀剑", "枪支", "盾牌", "装备", "物品"};
        this.craftModeLabels = new String[] {"高级合成", "一般合成", "取消"};
        this.itemActionLabels = new String[] {"移动", "查看", "丢弃"};
        this.canvas2 = GameCanvas.instance;
    }

    public final void resetSelection() {
        Counter def;
        (def = this.session.stateStack).value = 0;

        // 清除所有选中标记（-1表示未选中）
        for (int i = 0; i < 40; ++i) {
            CommandDispatcher.bindScreens[8][i] = -1;
        }

        this.session.slotsA[0].value = 0;
    }

    public final void drawMainTabs() {
        int x = this.viewport.centerX - 58;
        int y = this.viewport.centerY - 40;

        this.painter.drawBackdrop();

        for (int i = 0; i < 3; ++i) {
            this.painter.drawFrame(x, y, 116, 17, this.session.slotsA[0].value == i ? 0 : 1, this.session.slotsA[0].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.font.drawString(this.viewport.centerX, y + 8, this.components[i], 4, 0);
            y += 35;
        }
    }

    public final boolean handleKeyState0(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.session.debugMode = false;
                this.viewport.popState();
                return true;
            case -5: // 确认
            case '5':
                switch (this.session.slotsA[0].value) {
                    case 0: // 商店
                        this.painter.pushState(8, this.session.stateStack, 1);
                        return false;
                    case 1: // 合成
                        this.painter.pushState(8, this.session.stateStack, 11);
                        return false;
                    case 2: // 查看背包
                        this.painter.pushState(8, this.session.stateStack, 27);
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[0], 3, true);
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[0], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawShopTabs() {
        int x = this.viewport.centerX - 58;
        int y = this.viewport.centerY - 40;
        this.painter.drawBackdrop();
        for (int i = 0; i < 3; ++i) {
            this.painter.drawFrame(x, y, 116, 17, this.session.slotsA[1].value == i ? 0 : 1, this.session.slotsA[1].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.font.drawString(this.viewport.centerX, y + 8, this.shopComponents[i], 4, 0);
            y += 35;
        }
    }

    public final boolean handleKeyState1(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.slotsA[1].value) {
                    case 0: // 购买
                        this.session.premiumShop = false;
                        this.painter.pushState(8, this.session.stateStack, 2);
                        GameScreen2.scrollIndex = 0;
                        return false;
                    case 1: // 卖出
                        this.painter.pushState(8, this.session.stateStack, 6);
                        return false;
                    case 2: // 游戏币商店
                        this.session.premiumShop = true;
                        this.painter.pushState(8, this.session.stateStack, 2);
                        GameScreen2.scrollIndex = 0;
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[1], 3, true);
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[1], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    private short collectByTier(int tier, int shop) {
        short count = 0;
        for (int i = 0; i < 267; i++) {
            if (this.itemTable.subEquipments[i].hitH == shop || this.session.debugMode) {
                switch (tier) {
                    case 0:
                        switch (this.itemTable.weaponClass(i)) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.session.entries[count] = this.itemTable.subEquipments[i];
                                this.session.entryIds[count] = i;
                                count++;
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (this.itemTable.weaponClass(i)) {
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                this.session.entries[count] = this.itemTable.subEquipments[i];
                                this.session.entryIds[count] = i;
                                count++;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (this.itemTable.weaponClass(i)) {
                            case 9:
                                this.session.entries[count] = this.itemTable.subEquipments[i];
                                this.session.entryIds[count] = i;
                                count++;
                                continue;
                            default:
                                continue;
                        }
                    default:
                        break;
                }
            }
        }
        return count;
    }

    private short collectByFlag(int shop) {
        short count = 0;
        for (int i = 0; i < 151; i++) {
            if (this.itemTable.equipments[i].mp == shop || this.session.debugMode) {
                this.session.entries[count] = this.itemTable.equipments[i];
                this.session.entryIds[count] = i;
                count++;
            }
        }
        return count;
    }

    private short collectByKey(int shop) {
        short count = 0;
        for (int i = 0; i < 570; i++) {
            if (this.itemTable.getItemShop(i) == shop || this.session.debugMode) {
                this.session.entries[count] = this.itemTable.items[i];
                this.session.entryIds[count] = i;
                count++;
            }
        }
        return count;
    }

    private void clearLists() {
        for (int i = 0; i < 570; i++) {
            this.session.entries[i] = null;
            this.session.entryIds[i] = -1;
        }
    }

    public final void refreshLists() {
        short count = 0;
        int shop = 1;
        this.session.quantity = 1;
        if (this.session.premiumShop) { // 游戏币商店只显示道具
            shop = 2;
            this.session.slotsB[2].value = 4;
        }

        this.clearLists();
        if (this.session.slotsB[2].value <= 2) { // 武器
            count = this.collectByTier(this.session.slotsB[2].value, shop);
        } else if (this.session.slotsB[2].value == 3) { // 装备
            count = this.collectByFlag(shop);
        } else if (this.session.slotsB[2].value == 4) { // 道具
            count = this.collectByKey(shop);
        }

        Painter.setupList(this.session.list, 5, count, false);
        Painter.setupScrollBar(this.session.scrollBar, count, 3, 111, false);
        this.session.list.cursor.value = this.session.slotsA[2].value;
        this.session.list.top = this.session.scrolls[2];
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
        this.session.selectedItem = null;
    }

    public final void drawCraftWindow() {
        int y = this.viewport.centerY - 59;
        int x = this.viewport.centerX - 71;
        FlagRecord dhItem = new FlagRecord();
        this.painter.drawBackdrop();

        if (!this.session.premiumShop) {
            // 左侧三角
            this.painter.drawSprite(this.viewport.centerX - 40, this.viewport.centerY - 77, 0, 0, this.assets.getEntry(1239), 0, 0, 2);
            this.canvas.setColorParams(0, 0, 2048);
            // 右侧三角
            this.painter.drawSprite(this.viewport.centerX + 40, this.viewport.centerY - 77, 0, 0, this.assets.getEntry(1239), 0, 0, 0);
            this.canvas.resetDrawState();
        }

        this.painter.drawImageAligned(this.viewport.centerX, this.viewport.centerY - 73, 0, 0, this.categoryIcon(this.session.slotsB[2].value), 0, 0, 4);

        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 64, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 63, 142, 1);
        this.painter.drawScrollBar(this.session.scrollBar, this.viewport.centerX + 68, this.viewport.centerY - 59);

        int row = 0;

        // 绘制物品列表
        for (int index = this.session.list.top; row < this.session.list.visible && index < this.session.list.count; ++index, ++row) {
            FlagRecord entry = new FlagRecord();
            if (this.session.entries[index] == null) {
                break;
            }
            entry.equipped = false;
            entry.count = 0;

            if (this.session.slotsB[2].value <= 2) { // 武器
                entry.id = (short) (this.session.entryIds[index] + 3000);
            } else if (this.session.slotsB[2].value == 3) { // 装备
                entry.id = (short) (this.session.entryIds[index] + 2000);
            } else if (this.session.slotsB[2].value == 4) { // 道具
                entry.id = (short) (this.session.entryIds[index] + 1000);
            }

            this.painter.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
            this.painter.drawFrame(x + 22, y, 113, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.stateStack.value == 2);
            RandomGenerator.setRect(this.session.buttons[row], x + 22, y, 113, 19);

            // 绘制物品名称
            this.font.setColor(0);
            if (this.session.slotsB[2].value <= 2) { // 武器
                SpriteDef weapon = (SpriteDef) this.session.entries[index];
                this.painter.drawFrame(x + 23, y + 3, 21, 13, 5, false);
                this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                this.painter.drawNumber(weapon.hitX, x + 42, y + 7, this.assets.getEntry(1244), 1, 2);
                this.canvas.resetDrawState();
                this.painter.drawIcon(this.assets.getEntry(1297), x + 24, y + 7);
                this.font.drawString(x + 46, y + 10, weapon.name, 3, 0);
            } else if (this.session.slotsB[2].value == 3) { // 装备
                StatBlock equipment = (StatBlock) this.session.entries[index];
                this.font.drawString(x + 24, y + 10, equipment.name, 3, 0);
            } else if (this.session.slotsB[2].value == 4) { // 道具
                ShopItem consumable = (ShopItem) this.session.entries[index];
                this.font.drawString(x + 24, y + 10, consumable.title, 3, 0);
            }

            y += 23;
        }

        // 价格区域
        int footerY = this.viewport.centerY - 59 + 115;
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, footerY, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, footerY + 1, 142, 1);
        this.canvas.resetDrawState();
        this.painter.drawIcon(this.assets.getEntry(1298), this.viewport.centerX - 73, footerY + 4);

        if (this.session.slotsB[2].value <= 2) { // 武器
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
        } else if (this.session.slotsB[2].value == 3) { // 装备
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
        } else if (this.session.slotsB[2].value == 4) { // 道具
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
        }

        this.session.itemId = dhItem.id;

        if (this.session.premiumShop) {
            this.painter.drawGemBox(this.viewport.centerX - 36, footerY + 3, 107, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.painter.drawAmount(this.viewport.centerX + 65, footerY + 6, this.painter.priceOf(dhItem.id));
            this.painter.drawGemBox(this.viewport.centerX - 72, footerY + 18, 143, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.painter.drawAmount(this.viewport.centerX + 65, footerY + 21, this.player.wallet.gems);
        } else {
            this.painter.drawCoinBox(this.viewport.centerX - 36, footerY + 3, 107, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.painter.drawAmount(this.viewport.centerX + 65, footerY + 6, this.painter.priceOf(dhItem.id));
            this.painter.drawCoinBox(this.viewport.centerX - 72, footerY + 18, 143, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.painter.drawAmount(this.viewport.centerX + 65, footerY + 21, this.player.hero.gold);
        }
    }

    public final boolean handleKeyState2(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                this.session.slotsB[2].value = 0;
                this.session.slotsA[2].value = 0;
                this.session.scrolls[2] = 0;
                break;
            case -5: // 确认
            case '5':
                if (this.session.slotsB[2].value <= 2) { // 武器
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
                } else if (this.session.slotsB[2].value == 3) { // 装备
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
                } else { // 道具
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
                }
                this.session.selectedItem = null;
                this.painter.pushState(8, this.session.stateStack, 3);
                break;
            case -4: // 右
            case '6':
                if (!this.session.premiumShop) {
                    Painter.moveCursor(this.session.tabs[2], 5, true);
                    this.session.slotsA[2].value = 0;
                    this.session.scrolls[2] = 0;
                    this.refreshLists();
                }
                GameScreen2.scrollIndex = 0;
                break;
            case -3: // 左
            case '4':
                if (!this.session.premiumShop) {
                    Painter.moveCursor(this.session.tabs[2], 5, false);
                    this.session.slotsA[2].value = 0;
                    this.session.scrolls[2] = 0;
                    this.refreshLists();
                }
                GameScreen2.scrollIndex = 0;
                break;
            case -2: // 下
            case -1: // 上
            case '2':
            case '8':
                this.painter.scrollList(this.session.list, event);
                this.painter.scrollBarInput(this.session.scrollBar, event);
                this.session.slotsA[2].value = this.session.list.cursor.value;
                this.session.scrolls[2] = this.session.list.top;
                this.session.selectedItem = null;
                break;
            case '1':
            case '7':
                // 调试模式下快速翻页
                if (this.session.debugMode) {
                    if (event.value == '1') {
                        event.value = -1;
                    } else {
                        event.value = -2;
                    }
                    for (int i = 0; i < 10; i++) {
                        this.painter.scrollList(this.session.list, event);
                        this.painter.scrollBarInput(this.session.scrollBar, event);
                        this.session.slotsA[2].value = this.session.list.cursor.value;
                        this.session.scrolls[2] = this.session.list.top;
                        this.session.selectedItem = null;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private Sprite categoryIcon(int category) {
        Sprite icon = null;
        switch (category) {
            case 0:
                icon = this.assets.getEntry(1299);
                break;
            case 1:
                icon = this.assets.getEntry(1300);
                break;
            case 2:
                icon = this.assets.getEntry(1301);
                break;
            case 3:
                icon = this.assets.getEntry(1302);
                break;
            case 4:
                icon = this.assets.getEntry(1303);
                break;
            default:
                break;
        }
        return icon;
    }

    public final void drawBuyMenu(int tick) {
        Sprite arrow = this.assets.getEntry(1227);
        this.drawCraftWindow();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 35);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[3].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 2; i++) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.buyMenuLabels[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
        }
        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[3].value, arrow.x, arrow.y, arrow, 0, 0);
    }

    public final boolean handleKeyState3(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[3].value) {
                    case 0: // 购买
                        if (this.session.premiumShop) {
                            this.session.quantity = 1;
                            if (this.player.wallet.gems < this.painter.priceOf(this.session.itemId) * this.session.quantity) {
                                this.painter.pushState(8, this.session.stateStack, 23);
                                break;
                            }
                            this.painter.pushState(8, this.session.stateStack, 24);
                            break;
                        }
                        this.painter.pushState(8, this.session.stateStack, 4);
                        break;
                    case 1: // 查看
                        this.painter.pushState(8, this.session.stateStack, 5);
                        break;
                    default:
                        break;
                }
                break;
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[3], 2, true);
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[3], 2, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawPriceDialog(int tick) {
        int x = this.viewport.centerX - 67;
        int y = this.viewport.centerY - 40;
        FlagRecord dhItem = new FlagRecord();
        this.panel.drawUnder(8, Painter.previousState(8, this.session.stateStack), tick);
        this.painter.drawPopup(this.viewport.centerX - 75, this.viewport.centerY - 50, 150, 100);

        // 绘制物品信息
        dhItem.count = 1;
        dhItem.id = this.session.itemId;
        dhItem.equipped = false;
        this.painter.drawItemIcon(dhItem, x, y + 18, 19, 19, 0, false);
        this.painter.drawFrame(x + 25, y + 18, 111, 19, 0, false);
        this.font.setColor(0);
        this.font.drawText(x + 30, y + 21, this.painter.itemName(this.session.itemId));

        if (Painter.isConsumable(this.session.itemId)) { // 需要选择数量
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.font.drawString(this.viewport.centerX, y, "选择数量", 1, 0);

            this.canvas.resetDrawState();
            this.painter.drawSprite(this.viewport.centerX - 40, y + 43, 0, 0, this.assets.getEntry(1239), 0, 0, 2);
            this.canvas.setColorParams(0, 0, 2048);
            this.painter.drawSprite(this.viewport.centerX + 40, y + 43, 0, 0, this.assets.getEntry(1239), 0, 0, 0);
            this.canvas.resetDrawState();

            RandomGenerator.setRect(this.session.quadB, 0, y + 43 - 5, this.viewport.centerX - 40, this.assets.getEntry(1239).y + 5);
            RandomGenerator.setRect(this.session.quadC, this.viewport.centerX + 40, y + 43 - 5, GameCanvas.screenWidth - this.viewport.centerX + 40, this.assets.getEntry(1239).y + 5);

            this.painter.drawFrame(this.viewport.centerX - 20, y + 41, 40, 13, 2, false);
            this.painter.drawDigits(this.session.quantity, this.viewport.centerX, y + 44, this.assets.getEntry(1245), 0, 1);
        } else {
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.font.drawString(this.viewport.centerX, y, "购买确认", 1, 0);
        }

        // 绘制价格，余额不足时为红色
        if (this.session.premiumShop) {
            this.painter.drawGemBox(this.viewport.centerX - 36 - 10, y + 60, 90, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            if (this.player.wallet.gems < this.painter.priceOf(this.session.itemId) * this.session.quantity) {
                this.canvas.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
            }
            this.painter.drawAmount(this.viewport.centerX + 65 - 30, y + 3 + 60, this.painter.priceOf(this.session.itemId) * this.session.quantity);
        } else {
            this.painter.drawCoinBox(this.viewport.centerX - 36 - 10, y + 60, 90, 13);
            this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            if (this.player.hero.gold < this.painter.priceOf(this.session.itemId) * this.session.quantity) {
                this.canvas.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
            }
            this.painter.drawAmount(this.viewport.centerX + 65 - 30, y + 3 + 60, this.painter.priceOf(this.session.itemId) * this.session.quantity);
        }
    }

    public final boolean handleKeyState4(Counter2 event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                if (this.session.premiumShop) { // 游戏币购买
                    this.painter.popState(8, this.session.stateStack);
                    if (this.player.wallet.gems < this.painter.priceOf(this.session.itemId) * this.session.quantity) {
                        this.painter.pushState(8, this.session.stateStack, 23);
                        return true;
                    }
                    this.painter.pushState(8, this.session.stateStack, 24);
                    return true;
                }
                String message; // 普通购买
                if (this.player.hero.gold < this.painter.priceOf(this.session.itemId) * this.session.quantity) {
                    message = "金币不足";
                } else if (this.player.addItem(this.session.itemId, this.session.quantity) != null) {
                    if (Painter.isConsumable(this.session.itemId)) {
                        message = "购买了" + this.session.quantity + "个[" + this.painter.itemName(this.session.itemId) + "]";
                    } else {
                        message = "购买了[" + this.painter.itemName(this.session.itemId) + "]";
                    }
                    this.player.hero.gold -= this.painter.priceOf(this.session.itemId) * this.session.quantity;
                } else {
                    message = "空栏不足";
                }
                this.painter.popState(8, this.session.stateStack);
                this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                this.painter.pushState(8, this.session.stateStack, 20);
                break;
            case -4: // 右
            case '6':
                ++this.session.quantity;
                if (this.session.quantity > 20) this.session.quantity = 20; // 限制最大20
                break;
            case -3: // 左
            case '4':
                --this.session.quantity;
                if (this.session.quantity <= 0) this.session.quantity = 1; // 限制最小1
                break;
            case -2: // 下
            case '8':
                this.session.quantity -= 5;
                if (this.session.quantity <= 0) this.session.quantity = 1;
                break;
            case -1: // 上
            case '2':
                this.session.quantity += 5;
                if (this.session.quantity > 20) this.session.quantity = 20;
                break;
            default:
                break;
        }
        if (!Painter.isConsumable(this.session.itemId)) {
            this.session.quantity = 1; // 不可叠加的数量为1
        }
        return false;
    }

    public final void drawItemDetail() {
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.id = this.session.itemId;
        item.equipped = false;
        item.kind = (byte) this.painter.getItemCategory(this.session.itemId);
        this.painter.drawBackdrop();
        this.painter.drawItemIcon(item, this.viewport.centerX - 71, this.viewport.centerY - 78, 19, 19, 2, false);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 57, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 56, 142, 1);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.font.drawString(this.viewport.centerX + 70, this.viewport.centerY - 75, this.painter.itemName(this.session.itemId), 2, 1);
        int lines = this.painter.drawItemStats(this.session.itemId, this.viewport.centerX - 60, this.viewport.centerY - 50, true);
        this.font.drawText(this.viewport.centerX - 60, this.viewport.centerY - 50 + (lines + 1) * 13, this.painter.itemDescription(this.session.itemId));
    }

    public final boolean handleKeyState5(Counter2 event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[5], 5, true);
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[5], 5, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawInventoryGrid() {
        int y = this.viewport.centerY - 59;
        int x = this.viewport.centerX - 71;

        this.painter.drawBackdrop();

        // 绘制金币和游戏币
        this.painter.drawCoinBox(this.viewport.centerX - 69, this.viewport.centerY - 75, 74, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 5, this.viewport.centerY - 75 + 3, this.player.hero.gold);
        this.painter.drawGemBox(this.viewport.centerX + 20, this.viewport.centerY - 75, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 70, this.viewport.centerY - 75 + 3, this.player.wallet.gems);

        // 绘制背包标签
        for (int bag = 0; bag < 4; ++bag) {
            FlagRecord item = null;
            if (this.player.hero.groups[bag].inUse) {
                item = this.player.hero.bags[bag].item;
            }

            if (this.session.stateStack.value == 6) {
                this.painter.drawItemSlot(item, x, y, 19, 19, this.session.slotsA[6].value == bag ? 0 : 1, this.session.slotsA[6].value == bag);
            } else {
                this.painter.drawItemSlot(item, x, y, 19, 19, this.session.slotsA[6].value == bag ? 2 : 1, false);
            }
            y += 23;
        }

        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 48, this.viewport.centerY - 50, 1, 70);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 47, this.viewport.centerY - 50, 1, 70);
        this.painter.drawFrame(this.viewport.centerX - 71, this.viewport.centerY + 33, 142, 49, 2, false);

        // 绘制选中物品的说明
        if (this.session.stateStack.value == 7 && this.session.selectedItem != null && this.session.selectedItem.id >= 0) {
            this.painter.drawItemName(this.session.selectedItem.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 3);
            this.painter.drawItemStats(this.session.selectedItem.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 5 + 15, false);
        } else if (this.session.stateStack.value == 6) {
            this.painter.drawItemName(this.player.hero.groups[this.session.slotsA[6].value].header.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 3);
            this.painter.drawItemStats(this.player.hero.groups[this.session.slotsA[6].value].header.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 5 + 15, false);
        }

        // 绘制背包格子
        int bag = this.session.slotsA[6].value;
        this.canvas.resetDrawState();
        int rowY = this.viewport.centerY - 82;
        int slotX = this.viewport.centerX - 40;

        for (int slot = 0; slot < this.player.hero.bags[bag].size; ++slot) {
            if (slot % 5 == 0) {
                rowY += 23;
                slotX = this.viewport.centerX - 40;
            }

            if (this.session.stateStack.value == 6) {
                this.painter.drawItemSlot(this.player.hero.bags[bag].slots[slot], slotX, rowY, 19, 19, 1, false);
            } else {
                this.painter.drawItemSlot(this.player.hero.groups[bag].items[slot], slotX, rowY, 19, 19, this.session.slotsA[7].value == slot ? 0 : 1, this.session.slotsA[7].value == slot && this.session.stateStack.value == 7);
            }
            slotX += 23;
        }
    }

    public final boolean handleKeyState6(Counter2 event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                return true;
            case -5: // 确认
            case -4: // 右
            case '5':
            case '6':
                this.session.slotsA[7].value = 0;
                this.session.selectedItem = this.player.hero.groups[this.session.slotsA[6].value].items[this.session.slotsA[7].value];
                this.painter.pushState(8, this.session.stateStack, 7);
                break;
            case -2: // 下
            case '8':
                // 跳过未打开的背包
                Painter.moveCursor(this.session.cursors[6], 4, true);
                if (!this.player.hero.groups[this.session.slotsA[6].value].inUse) {
                    Painter.moveCursor(this.session.cursors[6], 4, false);
                }
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[6], 4, false);
                if (!this.player.hero.groups[this.session.slotsA[6].value].inUse) {
                    Painter.moveCursor(this.session.cursors[6], 4, true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public final void refreshSecondaryList(int tick) {
        this.drawInventoryGrid();
    }

    public final boolean handleKeyState7(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                return true;
            case -5:
            case '5':
                if (this.session.selectedItem.id < 0) {
                    break;
                } else if (this.session.pickPurpose == 12) {
                    String message = "不是物品菜单。请选择菜单。";
                    if (GameScreen2.isItemId(this.session.selectedItem.id) && this.session.selectedItem.kind == 7) {
                        if (this.player.learnRecipe(this.session.selectedItem.id - 1000)) {
                            if (this.painter.useItem(this.session.selectedItem)) {
                                this.session.selectedItem.kind = -1;
                                this.session.selectedItem.id = -1;
                                this.session.selectedItem.count = 0;
                            }
                            message = "进入了成就菜单，可以合成物品。";
                        } else {
                            message = "已经拥有的成就。";
                        }
                    }

                    this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                    Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                    this.painter.pushState(8, this.session.stateStack, 20);
                } else if (this.session.pickPurpose == 14) {
                    // 选择的物品须符合配方的材料
                    if (this.session.slotsA[14].value == 0 && this.itemTable.getItemEffectValue(this.session.itemId, 0) == this.session.selectedItem.id || this.session.slotsA[14].value == 1 && this.itemTable.getItemEffectDuration(this.session.itemId, 0) == this.session.selectedItem.id || this.session.slotsA[14].value == 2 && this.itemTable.getItemEffectType(this.session.itemId, 1) == this.session.selectedItem.id) {
                        if (this.session.materials[this.session.slotsA[14].value].id > 0) {
                            this.player.addItem(this.session.materials[this.session.slotsA[14].value].id, 1);
                        }

                        this.session.materials[this.session.slotsA[14].value].copyFrom(this.session.selectedItem);
                        this.session.materials[this.session.slotsA[14].value].count = 1;
                        --this.session.selectedItem.count;
                        if (this.session.selectedItem.count <= 0) {
                            this.session.selectedItem.id = -1;
                        }

                        this.painter.popState(8, this.session.stateStack);
                        this.painter.popState(8, this.session.stateStack);
                    } else {
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "选择适合的物品。", 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                    }
                } else {
                    this.session.selectedItem = this.player.hero.groups[this.session.slotsA[6].value].items[this.session.slotsA[7].value];
                    if (this.session.selectedItem.equipped) {
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "装备中的物品不能卖出。", 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                    } else {
                        this.painter.pushState(8, this.session.stateStack, 8);
                    }
                }
                break;
            case -4:
            case '6':
                GameScreen2.cycleIndex(this.session.slotsA[7], this.player.hero.groups[this.session.slotsA[6].value].size, true);
                break;
            case -3:
            case '4':
                if (this.session.slotsA[7].value % 5 == 0) {
                    this.painter.popState(8, this.session.stateStack);
                } else {
                    GameScreen2.cycleIndex(this.session.slotsA[7], this.player.hero.groups[this.session.slotsA[6].value].size, false);
                }
                break;
            case -2:
            case '8':
                for (int i = 0; i < 5; ++i) {
                    GameScreen2.cycleIndex(this.session.slotsA[7], this.player.hero.groups[this.session.slotsA[6].value].size, true);
                }
                break;
            case -1:
            case '2':
                for (int i = 0; i < 5; ++i) {
                    GameScreen2.cycleIndex(this.session.slotsA[7], this.player.hero.groups[this.session.slotsA[6].value].size, false);
                }
                break;
            default:
                break;
            }

            this.session.selectedItem = this.player.hero.groups[this.session.slotsA[6].value].items[this.session.slotsA[7].value];
            return false;
        }
    }

    public final void drawSellMenu(int tick) {
        Sprite arrow = this.assets.getEntry(1227);
        this.drawInventoryGrid();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 35);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[8].value, 54, 14);

        for (int i = 0; i < 2; ++i) {
            // 不能卖出的物品，卖出项显示为灰色
            if (i == 0 && this.painter.priceOf(this.session.selectedItem.id) < 0) {
                this.font.setColor(GraphicsPainter.packRgb(128, 128, 128));
            } else {
                this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            }

            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.sellMenuLabels[i], 1, 0);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[8].value, arrow.x, arrow.y, arrow, 0, 0);
    }

    public final boolean handleKeyState8(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[8].value) {
                case 0:
                    if (this.painter.priceOf(this.session.selectedItem.id) < 0) {
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "不能卖出的物品。", 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        return false;
                    }
                    this.painter.pushState(8, this.session.stateStack, 9);
                    return false;
                case 1:
                    this.session.itemId = this.session.selectedItem.id;
                    this.painter.pushState(8, this.session.stateStack, 5);
                    return false;
                default:
                    return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[8], 2, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[8], 2, false);
                break;
            default:
                break;
            }

            return false;
        }
    }

    public final void drawSellDialog(int tick) {
        int x = this.viewport.centerX - 67;
        int y = this.viewport.centerY - 40;
        this.panel.drawUnder(8, Painter.previousState(8, this.session.stateStack), tick);
        this.painter.drawPopup(this.viewport.centerX - 75, this.viewport.centerY - 50, 150, 100);
        this.painter.drawItemSlot(this.session.selectedItem, x, y + 18, 19, 19, 0, false);
        this.painter.drawFrame(x + 25, y + 18, 111, 19, 0, false);
        this.font.setColor(0);
        this.painter.drawItemName(this.session.selectedItem.id, x + 33, y + 21);
        if (Painter.isConsumable(this.session.selectedItem.id)) {
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.font.drawString(this.viewport.centerX, y, "选择卖出数量", 1, 0);
            this.canvas.resetDrawState();
            this.painter.drawSprite(this.viewport.centerX - 40, y + 43, 0, 0, this.assets.getEntry(1239), 0, 0, 2);
            this.canvas.setColorParams(0, 0, 2048);
            this.painter.drawSprite(this.viewport.centerX + 40, y + 43, 0, 0, this.assets.getEntry(1239), 0, 0, 0);
            this.canvas.resetDrawState();
            this.painter.drawFrame(this.viewport.centerX - 20, y + 41, 40, 13, 2, false);
            this.painter.drawDigits(this.session.quantity, this.viewport.centerX, y + 44, this.assets.getEntry(1245), 0, 1);
        } else {
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.font.drawString(this.viewport.centerX, y, "确认卖出", 1, 0);
        }

        // 卖出价格为原价的一半
        this.painter.drawCoinBox(this.viewport.centerX - 36 - 10, y + 60, 90, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 65 - 30, y + 3 + 60, this.painter.priceOf(this.session.selectedItem.id) * this.session.quantity / 2);
        this.canvas.resetDrawState();
    }

    public final boolean handleKeyState9(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                String message;
                if (Painter.isConsumable(this.session.selectedItem.id)) {
                    message = "卖出[" + this.painter.itemName(this.session.selectedItem.id) + "]" + this.session.quantity + "个";
                } else {
                    message = "卖出[" + this.painter.itemName(this.session.selectedItem.id) + "]";
                }

                this.player.hero.gold += this.painter.priceOf(this.session.selectedItem.id) * this.session.quantity / 2;
                if (this.player.hero.gold > 1000000000) {
                    this.player.hero.gold = 1000000000;
                }

                this.session.selectedItem.count -= this.session.quantity;
                if (this.session.selectedItem.count <= 0) {
                    Player.removeItem(this.session.selectedItem);
                }

                this.painter.popState(8, this.session.stateStack);
                this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                this.painter.pushState(8, this.session.stateStack, 20);
                break;
            case -4:
            case '6':
                ++this.session.quantity;
                if (this.session.quantity > this.session.selectedItem.count) {
                    this.session.quantity = this.session.selectedItem.count;
                }
                break;
            case -3:
            case '4':
                --this.session.quantity;
                if (this.session.quantity <= 0) {
                    this.session.quantity = 1;
                }
                break;
            case -2:
            case '8':
                this.session.quantity -= 5;
                if (this.session.quantity <= 0) {
                    this.session.quantity = 1;
                }
                break;
            case -1:
            case '2':
                this.session.quantity += 5;
                if (this.session.quantity > this.session.selectedItem.count) {
                    this.session.quantity = this.session.selectedItem.count;
                }
                break;
            default:
                break;
            }

            if (!Painter.isConsumable(this.session.selectedItem.id)) {
                this.session.quantity = 1;
            }

            return false;
        }
    }

    public final void refreshGemShopList() {
        short count = 0;
        this.clearLists();
        if (this.session.slotsB[10].value <= 2) {
            count = this.collectByTier(this.session.slotsB[10].value, 2);
        } else if (this.session.slotsB[10].value == 3) {
            count = this.collectByFlag(2);
        } else if (this.session.slotsB[10].value == 4) {
            count = this.collectByKey(2);
        }
        Painter.setupList(this.session.list, 5, count, false);
        Painter.setupScrollBar(this.session.scrollBar, count, 3, 111, false);
        this.session.list.top = this.session.scrolls[10];
        this.session.list.cursor.value = this.session.slotsA[10].value;
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
    }

    public final void drawGemShopWindow() {
        int y = this.viewport.centerY - 59;
        int x = this.viewport.centerX - 71;
        FlagRecord dhItem = new FlagRecord();
        this.painter.drawBackdrop();
        this.painter.drawSprite(this.viewport.centerX - 40, this.viewport.centerY - 77, 0, 0, this.assets.getEntry(1239), 0, 0, 2);
        this.canvas.setColorParams(0, 0, 2048);
        this.painter.drawSprite(this.viewport.centerX + 40, this.viewport.centerY - 77, 0, 0, this.assets.getEntry(1239), 0, 0, 0);
        this.canvas.resetDrawState();
        this.painter.drawImageAligned(this.viewport.centerX, this.viewport.centerY - 73, 0, 0, this.categoryIcon(this.session.slotsB[10].value), 0, 0, 4);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 64, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 63, 142, 1);
        this.painter.drawScrollBar(this.session.scrollBar, this.viewport.centerX + 68, this.viewport.centerY - 59);

        int row = 0;
        for (int index = this.session.list.top; row < this.session.list.visible && index < this.session.list.count; ++index, ++row) {
            FlagRecord entry;
            (entry = new FlagRecord()).count = 1;
            entry.equipped = false;
            if (this.session.entries[index] == null) {
                break;
            }
            if (this.session.slotsB[10].value <= 2) {
                entry.id = (short) (this.session.entryIds[index] + 3000);
            } else if (this.session.slotsB[10].value == 3) {
                entry.id = (short) (this.session.entryIds[index] + 2000);
            } else if (this.session.slotsB[10].value == 4) {
                entry.id = (short) (this.session.entryIds[index] + 1000);
            }
            this.painter.drawItemSlot(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
            this.painter.drawFrame(x + 25, y, 111, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.stateStack.value == 2);
            this.font.setColor(0);
            if (this.session.slotsB[10].value <= 2) {
                SpriteDef weapon = (SpriteDef) this.session.entries[index];
                this.painter.drawFrame(x + 27, y + 3, 21, 13, 5, false);
                this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                this.painter.drawNumber(weapon.hitX, x + 46, y + 7, this.assets.getEntry(1244), 1, 2);
                this.canvas.resetDrawState();
                this.painter.drawIcon(this.assets.getEntry(1297), x + 28, y + 7);
                this.font.drawString(x + 55, y + 8, weapon.name, 3, 0);
            } else if (this.session.slotsB[10].value == 3) {
                StatBlock equipment = (StatBlock) this.session.entries[index];
                this.font.drawString(x + 33, y + 8, equipment.name, 3, 0);
            } else if (this.session.slotsB[10].value == 4) {
                ShopItem consumable = (ShopItem) this.session.entries[index];
                this.font.drawString(x + 33, y + 8, consumable.title, 3, 0);
            }
            y += 23;
        }

        int footerY = this.viewport.centerY - 59 + 115;
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, footerY, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, footerY + 1, 142, 1);
        this.canvas.resetDrawState();
        this.painter.drawIcon(this.assets.getEntry(1298), this.viewport.centerX - 73, footerY + 4);
        if (this.session.slotsB[10].value <= 2) {
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
        } else if (this.session.slotsB[10].value == 3) {
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
        } else if (this.session.slotsB[10].value == 4) {
            dhItem.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
        }
        this.painter.drawCoinBox(this.viewport.centerX - 36, footerY + 3, 107, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 65, footerY + 6, this.painter.priceOf(dhItem.id));
        this.painter.drawCoinBox(this.viewport.centerX - 72, footerY + 18, 143, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 65, footerY + 21, this.player.hero.gold);
    }

    public final boolean handleKeyState10(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                this.session.slotsA[10].value = 0;
                this.session.scrolls[10] = 0;
                break;
            case -5: // 确认
            case '5':
                this.session.itemId = (short) this.session.list.cursor.value;
                if (this.session.slotsB[10].value <= 2) {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 3000);
                } else if (this.session.slotsB[10].value == 3) {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 2000);
                } else {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 1000);
                }
                this.painter.pushState(8, this.session.stateStack, 3);
                break;
            case -4:
            case '6':
                Painter.moveCursor(this.session.tabs[10], 5, true);
                this.refreshGemShopList();
                break;
            case -3:
            case '4':
                Painter.moveCursor(this.session.tabs[10], 5, false);
                this.refreshGemShopList();
                break;
            default:
                this.painter.scrollList(this.session.list, event);
                this.painter.scrollBarInput(this.session.scrollBar, event);
                break;
        }
        return false;
    }

    public final void drawCraftMenu() {
        int x = this.viewport.centerX - 58;
        int y = this.viewport.centerY - 30;
        this.painter.drawBackdrop();
        for (int i = 0; i < 2; ++i) {
            this.painter.drawFrame(x, y, 116, 17, this.session.slotsA[11].value == i ? 0 : 1, this.session.slotsA[11].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.font.drawString(this.viewport.centerX, y + 8, this.craftMenuLabels[i], 4, 0);
            y += 35;
        }
    }

    public final boolean handleKeyState11(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.slotsA[11].value) {
                    case 0: // 查看背包
                        this.session.pickPurpose = 12;
                        this.painter.pushState(8, this.session.stateStack, 6);
                        return false;
                    case 1: // 合成物品
                        this.painter.pushState(8, this.session.stateStack, 13);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[11], 2, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[11], 2, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawCraftingSlots() {
        int y = this.viewport.centerY - 40;
        this.painter.drawBackdrop();
        this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
        this.font.drawString(this.viewport.centerX, y + 8, this.categoryLabels[this.session.slotsB[2].value], 4, 0);
    }

    public final boolean handleKeyState12(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.slotsA[2].value) {
                    default:
                        return false;
                }
            case -4:
            case '6':
                Painter.moveCursor(this.session.tabs[2], 4, true);
                break;
            case -3:
            case '4':
                Painter.moveCursor(this.session.tabs[2], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawCraftingProgress() {
        int categoryIndex = this.session.slotsB[13].value;
        short count = 0;
        this.clearLists();

        // 已学会的配方按产物类别筛选
        for (int i = 0; i < 152 && this.player.hero.recipes[i] >= 0; ++i) {
            int recipe = this.player.hero.recipes[i];
            int type = this.itemTable.getItemEffectType(recipe, 0);

            if (Painter.isWeapon(type)) {
                switch (categoryIndex) {
                    case 0:
                        switch (this.itemTable.weaponClass(type - 3000)) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.session.entries[count] = this.itemTable.items[recipe];
                                this.session.entryIds[count] = recipe;
                                ++count;
                                break;
                            default:
                                break;
                        }
                        break;

                    case 1:
                        switch (this.itemTable.weaponClass(type - 3000)) {
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                this.session.entries[count] = this.itemTable.items[recipe];
                                this.session.entryIds[count] = recipe;
                                ++count;
                                break;
                            default:
                                break;
                        }
                        break;

                    case 2:
                        switch (this.itemTable.weaponClass(type - 3000)) {
                            case 9:
                                this.session.entries[count] = this.itemTable.items[recipe];
                                this.session.entryIds[count] = recipe;
                                ++count;
                                break;
                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
            } else if (Painter.isEquipment(type) && categoryIndex == 3) {
                this.session.entries[count] = this.itemTable.items[recipe];
                this.session.entryIds[count] = recipe;
                ++count;
            } else if (Painter.isConsumable(type) && categoryIndex == 4) {
                this.session.entries[count] = this.itemTable.items[recipe];
                this.session.entryIds[count] = recipe;
                ++count;
            }
        }

        short totalCount = count;
        Painter.setupList(this.session.list, 5, totalCount, false);
        Painter.setupScrollBar(this.session.scrollBar, totalCount, 3, 111, false);
        this.session.list.cursor.value = this.session.slotsA[13].value;
        this.session.list.top = this.session.scrolls[13];
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
    }

    public final void drawAchievementList() {
        int y = this.viewport.centerY - 59 + 25;
        int x = this.viewport.centerX - 71 - 4;
        this.painter.drawBackdrop();
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 75, "成就菜单", 1, 0);
        this.painter.drawSprite(this.viewport.centerX - 40, this.viewport.centerY - 77 + 25, 0, 0, this.assets.getEntry(1239), 0, 0, 2);
        this.canvas.setColorParams(0, 0, 2048);
        this.painter.drawSprite(this.viewport.centerX + 40, this.viewport.centerY - 77 + 25, 0, 0, this.assets.getEntry(1239), 0, 0, 0);
        this.canvas.resetDrawState();
        this.painter.drawImageAligned(this.viewport.centerX, this.viewport.centerY - 73 + 25, 0, 0, this.categoryIcon(this.session.slotsB[13].value), 0, 0, 4);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 64 + 5, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 63 + 5, 142, 1);
        if (this.session.list.visible < this.session.list.count) {
            this.painter.drawScrollBar(this.session.scrollBar, this.viewport.centerX + 71, this.viewport.centerY - 59 + 25);
        }

        // 不足5项时补齐空行
        if (this.session.list.count < 5) {
            for (int row = 0; row < 5; row++) {
                if (row < this.session.list.visible) {
                    FlagRecord entry;
                    (entry = new FlagRecord()).count = 0;
                    entry.equipped = false;
                    entry.id = (short) (this.session.entryIds[row] + 1000);
                    this.painter.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == row ? 0 : 1, false);
                    this.painter.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == row ? 0 : 1, this.session.list.cursor.value == row & this.session.stateStack.value == 2);
                    RandomGenerator.setRect(this.session.buttons[row], x + 25 - 3, y, 120, 19);
                    this.font.setColor(0);
                    this.font.drawString(x + 27 - 3, y + 10, this.itemTable.getItemName(this.session.entryIds[row]), 3, 0);
                } else {
                    this.painter.drawItemIcon(null, x, y, 19, 19, this.session.list.cursor.value == row ? 0 : 1, false);
                    this.painter.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == row ? 0 : 1, this.session.list.cursor.value == row & this.session.stateStack.value == 2);
                    this.font.setColor(0);
                    this.font.drawString(x + 27 - 3, y + 10, "EMPTY", 3, 0);
                }
                y += 23;
            }
            return;
        }

        int row = 0;

        for (int index = this.session.list.top; row < this.session.list.visible && index < this.session.list.count; ++index, ++row) {
            FlagRecord entry;
            if (row < this.session.list.visible) {
                (entry = new FlagRecord()).count = 1;
                entry.equipped = false;
                entry.id = (short) (this.session.entryIds[index] + 1000);
                this.painter.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
                this.painter.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.stateStack.value == 2);
                this.font.setColor(0);
                this.font.drawString(x + 27 - 3, y + 10, this.itemTable.getItemName(this.session.entryIds[index]), 3, 0);
            } else {
                this.painter.drawItemIcon(null, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
                this.painter.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.stateStack.value == 2);
                this.font.setColor(0);
                this.font.drawString(x + 27 - 3, y + 10, "EMPTY", 3, 0);
            }

            y += 23;
        }
    }

    public final boolean handleKeyState13(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.session.itemId = (short) this.session.entryIds[this.session.slotsA[13].value];
                if (this.session.itemId > 0) {
                    for (int i = 0; i < 3; ++i) {
                        this.session.materials[i].id = -1;
                    }
                    this.painter.pushState(8, this.session.stateStack, 14);
                }
                break;
            case -4:
            case '6':
                Painter.moveCursor(this.session.tabs[13], 5, true);
                this.session.slotsA[13].value = 0;
                this.session.scrolls[13] = 0;
                this.session.list.top = 0;
                this.session.list.cursor.value = 0;
                this.drawCraftingProgress();
                break;

            case -3:
            case '4':
                Painter.moveCursor(this.session.tabs[13], 5, false);
                this.session.slotsA[13].value = 0;
                this.session.scrolls[13] = 0;
                this.session.list.top = 0;
                this.session.list.cursor.value = 0;
                this.drawCraftingProgress();
                break;

            default:
                this.painter.scrollList(this.session.list, event);
                this.painter.scrollBarInput(this.session.scrollBar, event);
                this.session.slotsA[13].value = this.session.list.cursor.value;
                this.session.scrolls[13] = this.session.list.top;
                break;
        }
        return false;
    }

    public final void drawRecipeDetail() {
        int y = this.viewport.centerY - 2 + 7;
        int x = this.viewport.centerX - 68;
        int missing = 0;
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.equipped = false;
        item.id = (short) (this.session.itemId + 1000);
        this.painter.drawBackdrop();
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.font.setMaxWidth(120);
        this.font.drawString(this.viewport.centerX + 70, this.viewport.centerY - 73 - 3, this.itemTable.getItemName(this.session.itemId), 2, 1);
        this.painter.drawItemIcon(item, this.viewport.centerX - 71, this.viewport.centerY - 78 - 2, 19, 19, 2, false);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 64 + 7 - 3, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 63 + 7 - 3, 142, 1);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 64 + 55 + 10, 142, 1);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 71, this.viewport.centerY - 63 + 55 + 10, 142, 1);
        if (this.session.itemId >= 0) {
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.canvas.resetDrawState();
            this.painter.drawItemStats(this.session.itemId + 1000, this.viewport.centerX - 71 + 5, this.viewport.centerY - 53 - 4, true);
        }

        // 三个材料栏
        for (int slot = 0; slot < 3; slot++) {
            String name = null;
            if (slot == 0) {
                name = this.painter.itemName(this.itemTable.getItemEffectValue(this.session.itemId, 0));
                item.id = (short) this.itemTable.getItemEffectValue(this.session.itemId, 0);
            } else if (slot == 1) {
                name = this.painter.itemName(this.itemTable.getItemEffectDuration(this.session.itemId, 0));
                item.id = (short) this.itemTable.getItemEffectDuration(this.session.itemId, 0);
            } else if (slot == 2) {
                name = this.painter.itemName(this.itemTable.getItemEffectType(this.session.itemId, 1));
                item.id = (short) this.itemTable.getItemEffectType(this.session.itemId, 0);
            }
            if (this.session.materials[slot].id < 0) {
                missing = 1;
                this.painter.drawItemSlot(null, x, y, 19, 19, this.session.slotsA[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), false);
            } else {
                this.painter.drawItemIcon(this.session.materials[slot], x, y, 19, 19, this.session.slotsA[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), false);
            }
            item.count = 1;
            this.painter.drawFrame(x + 25, y, 111, 19, this.session.slotsA[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), this.session.slotsA[14].value == slot);
            RandomGenerator.setRect(this.session.buttons[slot], x + 25, y, 111, 19);
            this.font.setColor(0);
            this.font.drawString(x + 29, y + 10, name, 3, 0);
            y += 21;
        }
        this.canvas.resetDrawState();
        this.painter.drawFrame(this.viewport.centerX - 70, y + 1, 140, 17, this.session.slotsA[14].value == 3 ? (missing != 0 ? 1 : 0) : 1, this.session.slotsA[14].value == 3);
        RandomGenerator.setRect(this.session.buttons[3], this.viewport.centerX - 70, y + 1, 140, 17);
        this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
        this.font.drawString(this.viewport.centerX, y + 1 + 3, missing != 0 ? "所需物品未全" : "开始制造", 1, 0);
    }

    public final boolean handleKeyState14(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                if (this.session.slotsA[14].value == 3) {
                    int missing = 0;
                    for (int i = 0; i < 3; i++) {
                        if (this.session.materials[i].id < 0) {
                            missing = 1;
                            break;
                        }
                    }
                    if (this.player.emptySlot() == null) {
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "没有空栏", 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 40, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        break;
                    }
                    if (missing == 0) {
                        this.painter.pushState(8, this.session.stateStack, 15);
                    }
                    break;
                }
                // 从背包中选择材料
                this.session.pickPurpose = 14;
                this.painter.pushState(8, this.session.stateStack, 6);
                break;
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[14], 4, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[14], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawCraftHelp() {
        int x = this.viewport.centerX - 58;
        int y = this.viewport.centerY + 15;
        this.painter.drawBackdrop();
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.font.setMaxWidth(140);
        this.font.drawString(this.viewport.centerX - 70, this.viewport.centerY - 75, "失败时物品会被损坏。使用300个游戏币提高成功率。", 0, 0);
        for (int i = 0; i < 3; i++) {
            this.painter.drawFrame(x, y, 116, 17, this.session.slotsA[15].value == i ? 0 : 1, this.session.slotsA[15].value == i);
            this.font.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.font.drawString(this.viewport.centerX, y + 8, this.craftModeLabels[i], 4, 0);
            y += 24;
        }
    }

    public final boolean handleKeyState15(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.slotsA[15].value) {
                    case 0: // 高级合成
                        this.painter.pushState(8, this.session.stateStack, 21);
                        return true;
                    case 1: // 一般合成
                        this.painter.popState(8, this.session.stateStack);
                        this.painter.pushState(8, this.session.stateStack, 16);
                        return true;
                    case 2: // 取消
                        this.painter.popState(8, this.session.stateStack);
                        return true;
                    default:
                        return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[15], 3, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[15], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawCraftProgress() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 5, "合成中…", 7, 0);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 69, this.viewport.centerY, 138, 6);
        this.canvas.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 69 + 1, this.viewport.centerY + 1, 136 * this.session.quantity / 10, 4);
    }

    public final void drawAdvancedCraftProgress() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 5, "高级合成中…", 7, 0);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 69, this.viewport.centerY, 138, 6);
        this.canvas.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 69 + 1, this.viewport.centerY + 1, 136 * this.session.quantity / 10, 4);
    }

    public final void clearDisplay() {
        this.painter.showEffect(113, 0);
    }

    public final void drawUpgradeScreen() {
        int x = this.viewport.centerX - 58;
        int y = this.viewport.centerY - 65;
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.equipped = false;
        item.id = this.session.itemId;
        this.painter.drawBackdrop();
        this.font.setMaxWidth(130);
        this.font.drawString(this.viewport.centerX - 65, y, "高级合成", 0, 0);
        this.painter.drawItemSlot(item, this.viewport.centerX - 9, y + 40, 19, 19, 0, false);
        this.font.setColor(GraphicsPainter.packRgb(0, 182, 170));
        this.font.drawString(this.viewport.centerX, y + 65, this.painter.itemName(item.id), 1, 1);
        this.painter.drawFrame(this.viewport.centerX - 71, y + 100, 142, 40, 2, false);
        this.painter.drawItemStats(item.id, x, y + 107, false);
    }

    public final boolean handleKeyState18(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
            case -5:
            case '5':
                this.viewport.popState();
                this.viewport.pushState(5);
                this.painter.pushState(8, this.session.stateStack, 11);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawItemPreview() {
        int y = this.viewport.centerY - 55;
        this.painter.drawBackdrop();
        this.font.setMaxWidth(130);
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 75, this.messages[1], 1, 0);
        this.painter.drawItemSlot(this.session.selectedItem, this.viewport.centerX - 9, y, 19, 19, 0, false);
        this.font.setMaxWidth(130);
        this.font.drawString(this.viewport.centerX, y + 28, this.painter.itemName(this.session.selectedItem.id), 1, 1);
        this.painter.drawFrame(this.viewport.centerX - 71, this.viewport.centerY - 10, 142, 90, 2, false);
        this.font.drawString(this.viewport.centerX, this.viewport.centerY, this.messages[0], 1, 0);
    }

    public final boolean handleKeyState19(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
            case -5:
            case '5':
                this.viewport.popState();
                this.viewport.pushState(5);
                this.painter.pushState(8, this.session.stateStack, 11);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawSkillMenu2(int tick) {
        this.panel.drawUnder(8, Painter.previousState(8, this.session.stateStack), tick);
        this.painter.drawDialog(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
    }

    public final boolean handleKeyState20(Counter2 event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
                break;
        }
        return false;
    }

    public final void drawOutputPanel() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 15, this.currencyName, 1, 0);
        this.painter.drawGemBox(this.viewport.centerX - 25, this.viewport.centerY - 3 + 10, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 20, this.viewport.centerY + 10, this.player.wallet.gems);
    }

    public final boolean handleKeyState21(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                if (this.session.slotsA[21].value == 0) {
                    // 高级合成花费300个游戏币
                    if (this.player.wallet.gems >= 300) {
                        this.player.wallet.gems -= 300;
                        this.painter.pushState(8, this.session.stateStack, 22);
                    } else {
                        this.painter.pushState(8, this.session.stateStack, 23);
                    }
                    return true;
                }
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
                this.session.slotsA[21].value = this.session.dialog.selection.value;
                break;
        }
        return false;
    }

    public final void drawCoinPanel() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 15, this.currencyName, 1, 0);
        this.painter.drawGemBox(this.viewport.centerX - 25, this.viewport.centerY - 3 + 10, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 20, this.viewport.centerY + 10, this.player.wallet.gems);
    }

    public final boolean handleKeyState22(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                this.painter.pushState(8, this.session.stateStack, 17);
                return true;
            default:
                return false;
        }
    }

    public final void drawRewardPanel() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 15, this.currencyName, 1, 0);
        this.painter.drawGemBox(this.viewport.centerX - 25, this.viewport.centerY - 3 + 10, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 20, this.viewport.centerY + 10, this.player.wallet.gems);
    }

    public final boolean handleKeyState23(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
                this.session.slotsA[23].value = this.session.dialog.selection.value;
                break;
        }
        return false;
    }

    public final void drawWealthPanel() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 15, this.currencyName, 1, 0);
        this.painter.drawGemBox(this.viewport.centerX - 25, this.viewport.centerY - 3 + 10, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 20, this.viewport.centerY + 10, this.player.wallet.gems);
    }

    public final boolean handleKeyState24(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                if (this.session.dialog.selection.value == 0) {
                    // 礼包类道具：按内容检查空栏后发放
                    if (Painter.isConsumable(this.session.itemId) && this.itemTable.getItemType(this.session.itemId - 1000) == 8) {
                        int needed = 0;
                        int[] contents = new int[6];
                        this.session.rewards[0] = null;
                        this.session.rewards[1] = null;
                        switch (this.session.itemId) {
                        case 1512:
                            needed = 2;
                            break;
                        case 1513:
                            needed = 3;
                            break;
                        case 1514:
                            needed = 2;
                            break;
                        case 1515:
                            needed = 2;
                            break;
                        case 1516:
                            needed = 2;
                            break;
                        case 1517:
                            needed = this.session.quantity * 15 / 20;
                            if (this.session.quantity * 15 % 20 != 0) {
                                ++needed;
                            }
                            break;
                        case 1518:
                            needed = (this.session.quantity + 1) / 2;
                            break;
                        default:
                            contents[0] = this.itemTable.getItemEffectType(this.session.itemId - 1000, 0);
                            contents[1] = this.itemTable.getItemEffectValue(this.session.itemId - 1000, 0);
                            contents[2] = this.itemTable.getItemEffectDuration(this.session.itemId - 1000, 0);
                            contents[3] = this.itemTable.getItemEffectType(this.session.itemId - 1000, 1);
                            contents[4] = this.itemTable.getItemEffectValue(this.session.itemId - 1000, 1);
                            contents[5] = this.itemTable.getItemEffectDuration(this.session.itemId - 1000, 1);

                            for (int i = 0; i < 6; ++i) {
                                if (contents[i] >= 2000) {
                                    ++needed;
                                }
                            }

                            for (int i = 0; i < 6; ++i) {
                                if (contents[i] >= 1000 && contents[i] < 2000) {
                                    ++needed;
                                    break;
                                }
                            }
                            break;
                        }

                        int granted;
                        if (this.player.freeSlots() < needed) {
                            granted = 0;
                        } else {
                            switch (this.session.itemId) {
                            case 1512:
                                this.player.addItem(1367, 1);
                                if (this.random.chance(50)) {
                                    this.session.rewards[0] = this.player.addItem((short) this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[0] = this.player.addItem((short) this.random.nextInt(0, 266) + 3000, 1);
                                }
                                this.painter.pushState(8, this.session.stateStack, 26);
                                break;
                            case 1513:
                                this.player.addItem(1369, 1);
                                if (this.random.chance(50)) {
                                    this.session.rewards[0] = this.player.addItem((short) this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[0] = this.player.addItem((short) this.random.nextInt(0, 266) + 3000, 1);
                                }

                                if (this.random.chance(50)) {
                                    this.session.rewards[1] = this.player.addItem((short) this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[1] = this.player.addItem((short) this.random.nextInt(0, 266) + 3000, 1);
                                }

                                this.painter.pushState(8, this.session.stateStack, 26);
                                break;
                            case 1514:
                                this.player.addItem(1369, 1);
                                this.player.addItem(1370, 5);
                                break;
                            case 1515:
                                this.player.addItem(1369, 1);
                                this.player.addItem(1511, 5);
                                break;
                            case 1516:
                                this.player.addItem(1369, 1);
                                this.player.addItem(1369, 1);
                                break;
                            case 1517:
                                this.player.addItem(1511, 15);
                                break;
                            case 1518:
                                this.player.addItem(1370, 10);
                                break;
                            default:
                                contents[0] = this.itemTable.getItemEffectType(this.session.itemId - 1000, 0);
                                contents[1] = this.itemTable.getItemEffectValue(this.session.itemId - 1000, 0);
                                contents[2] = this.itemTable.getItemEffectDuration(this.session.itemId - 1000, 0);
                                contents[3] = this.itemTable.getItemEffectType(this.session.itemId - 1000, 1);
                                contents[4] = this.itemTable.getItemEffectValue(this.session.itemId - 1000, 1);
                                contents[5] = this.itemTable.getItemEffectDuration(this.session.itemId - 1000, 1);

                                for (int i = 0; i < 6; ++i) {
                                    if (contents[i] >= 1000) {
                                        this.player.addItem(contents[i], 1);
                                    }
                                }
                                break;
                            }
                            granted = 1;
                        }

                        if (granted != 0) {
                            this.player.wallet.gems -= this.painter.priceOf(this.session.itemId) * this.session.quantity;
                            this.painter.pushState(8, this.session.stateStack, 25);
                            this.player.refresh();
                            this.player.save();
                        } else {
                            this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "空栏不足", 0);
                            Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                            this.painter.pushState(8, this.session.stateStack, 20);
                        }
                    } else if (this.player.addItem(this.session.itemId, this.session.quantity) != null) {
                        this.player.wallet.gems -= this.painter.priceOf(this.session.itemId) * this.session.quantity;
                        this.painter.pushState(8, this.session.stateStack, 25);
                        this.player.refresh();
                        this.player.save();
                    } else {
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "空栏不足", 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                    }

                    return true;
                }
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
                this.session.slotsA[24].value = this.session.dialog.selection.value;
                break;
            }

            return false;
        }
    }

    public final void drawRewardDialog() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        this.font.setMaxWidth(120);
        this.font.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 15, this.currencyName, 1, 0);
        this.painter.drawGemBox(this.viewport.centerX - 25, this.viewport.centerY - 3 + 10, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 20, this.viewport.centerY + 10, this.player.wallet.gems);
    }

    public final boolean handleKeyState25(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                return true;
            default:
                return false;
        }
    }

    public final void drawCraftOutcomeDialog() {
        int y = this.viewport.centerY - 43 + 40;
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
        // 统计需要显示的奖励数量
        int shown;
        for (shown = 0; shown < 2 && (this.session.rewards[shown] != null && this.session.rewards[shown].id >= 0); shown++) {}
        if (shown != 0) {
            this.painter.drawFrame(this.viewport.centerX - 71, this.viewport.centerY + 21 - 83 + 40, 142, 64, 2, false);
            this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.font.setMaxWidth(130);
        }
        for (int i = 0; i < 2 && (this.session.rewards[i] != null && this.session.rewards[i].id >= 0); i++) {
            this.painter.drawItemSlot(this.session.rewards[i], this.viewport.centerX - 65, y - 10, 19, 19, 1, false);
            this.font.setMaxWidth(130);
            this.font.drawString(this.viewport.centerX - 65 + 25, y + 3 - 10, this.painter.itemName(this.session.rewards[i].id), 0, 0);
            y += 23;
        }
    }

    public final boolean handleKeyState26(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                return true;
            default:
                return false;
        }
    }

    public final void drawItemList() {
        int y = this.viewport.centerY - 59;
        int x = this.viewport.centerX - 71;
        this.painter.drawBackdrop();
        this.painter.drawCoinBox(this.viewport.centerX - 69, this.viewport.centerY - 75, 74, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 5, this.viewport.centerY - 75 + 3, this.player.hero.gold);
        this.painter.drawGemBox(this.viewport.centerX + 20, this.viewport.centerY - 75, 51, 13);
        this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.painter.drawAmount(this.viewport.centerX + 70, this.viewport.centerY - 75 + 3, this.player.wallet.gems);

        for (int i = 0; i < 4; i++) {
            FlagRecord item = null;
            if (this.player.hero.groups[i].inUse) {
                item = this.player.hero.bags[i].item;
            }
            if (this.session.stateStack.value == 27) {
                this.painter.drawItemSlot(item, x, y, 19, 19, (this.session.slotsA[27].value == i) ? 0 : 1, this.session.slotsA[27].value == i);
            } else {
                this.painter.drawItemSlot(item, x, y, 19, 19, (this.session.slotsA[27].value == i) ? 2 : 1, false);
            }
            RandomGenerator.setRect(this.session.quadsD[i], x, y, 19, 19);
            // 移动中的物品跟随光标显示
            if (this.session.slotsA[27].value == i && this.session.stateStack.value == 27 && this.session.moving) {
                this.canvas.setColorParams(0, 16, 32);
                this.painter.drawMovingItem(this.session.movingItem, x, y);
            }
            y += 23;
        }

        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 48, this.viewport.centerY - 50, 1, 70);
        this.canvas.setColorParams(0, 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 47, this.viewport.centerY - 50, 1, 70);
        this.painter.drawFrame(this.viewport.centerX - 71, this.viewport.centerY + 33, 142, 49, 2, false);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));

        if (this.session.stateStack.value == 28 && this.session.selectedItem != null && this.session.selectedItem.id >= 0) {
            this.painter.drawItemName(this.session.selectedItem.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 3);
            this.painter.drawItemStats(this.session.selectedItem.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 5 + 15, false);
        } else if (this.session.stateStack.value == 27) {
            this.painter.drawItemName(this.player.hero.groups[this.session.slotsA[27].value].header.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 3);
            this.painter.drawItemStats(this.player.hero.groups[this.session.slotsA[27].value].header.id, this.viewport.centerX - 71 + 5, this.viewport.centerY + 33 + 5 + 15, false);
        }

        int slot = this.session.slotsA[27].value;
        this.canvas.resetDrawState();
        int rowY = this.viewport.centerY - 82;
        int slotX = this.viewport.centerX - 40;

        for (int i = 0; i < this.player.hero.bags[slot].size; i++) {
            if (i % 5 == 0) {
                rowY += 23;
                slotX = this.viewport.centerX - 40;
            }

            if (this.session.stateStack.value == 27) {
                this.painter.drawItemSlot(this.player.hero.bags[slot].slots[i], slotX, rowY, 19, 19, 1, false);
            } else {
                this.painter.drawItemSlot(this.player.hero.groups[slot].items[i], slotX, rowY, 19, 19, (this.session.stateStack.value != 37 && this.session.slotsA[28].value == i) ? 0 : 1, (this.session.slotsA[28].value == i) && (this.session.stateStack.value == 28));
            }
            RandomGenerator.setRect(this.session.quadsE[i], slotX, rowY, 19, 19);
            if (this.session.stateStack.value == 28 && this.session.slotsA[28].value == i && this.session.moving) {
                this.canvas.setColorParams(0, 16, 32);
                this.painter.drawMovingItem(this.session.movingItem, slotX, rowY);
            }
            slotX += 23;
        }
    }

    public final boolean handleKeyState27(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                if (this.session.moving) {
                    this.session.moving = false;
                    break;
                }
                this.painter.popState(8, this.session.stateStack);
                return true;
            case -5: // 确认
            case '5':
                if (this.player.hero.groups[this.session.slotsA[27].value].inUse) {
                    if (!this.session.moving && GameScreen2.isBagEmpty(this.player.hero.groups[this.session.slotsA[27].value])) {
                        this.painter.pushState(8, this.session.stateStack, 37);
                        break;
                    }
                    this.session.slotsA[28].value = 0;
                    this.session.selectedItem = this.player.hero.groups[this.session.slotsA[27].value].items[this.session.slotsA[28].value];
                    this.painter.pushState(8, this.session.stateStack, 28);
                }
                break;
            case -4:
            case '6':
                if (this.player.hero.groups[this.session.slotsA[27].value].inUse) {
                    this.session.slotsA[28].value = 0;
                    this.session.selectedItem = this.player.hero.groups[this.session.slotsA[27].value].items[this.session.slotsA[28].value];
                    this.painter.pushState(8, this.session.stateStack, 28);
                }
                break;
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[27], 4, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[27], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawItemListMenu(int tick) {
        this.drawItemList();
    }

    public final boolean handleKeyState28(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                if (this.session.moving) {
                    this.session.moving = false;
                    break;
                }
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                if (this.session.moving) {
                    if (this.player.moveItem(this.session.movingItem, this.session.selectedItem)) {
                        this.session.moving = false;
                    }
                    break;
                }
                if (this.session.selectedItem.id < 0) {
                    return false;
                }
                // 按物品类别打开对应的菜单
                if (!Painter.isEquipment(this.session.selectedItem.id) && !Painter.isWeapon(this.session.selectedItem.id)) {
                    switch (this.session.selectedItem.kind) {
                        case 0:
                            this.painter.pushState(8, this.session.stateStack, 32);
                            break;
                        case 1:
                            this.painter.pushState(8, this.session.stateStack, 31);
                            break;
                        case 5:
                            this.painter.pushState(8, this.session.stateStack, 36);
                            break;
                        case 7:
                            this.painter.pushState(8, this.session.stateStack, 35);
                            break;
                        default:
                            this.painter.pushState(8, this.session.stateStack, 34);
                            break;
                    }
                    break;
                }
                this.painter.pushState(8, this.session.stateStack, 33);
                break;
            case -4:
            case '6':
                GameScreen2.cycleIndex(this.session.slotsA[28], this.player.hero.groups[this.session.slotsA[27].value].size, true);
                break;
            case -3:
            case '4':
                if (this.session.slotsA[28].value % 5 == 0) {
                    this.painter.popState(8, this.session.stateStack);
                } else {
                    GameScreen2.cycleIndex(this.session.slotsA[28], this.player.hero.groups[this.session.slotsA[27].value].size, false);
                }
                break;
            case -2:
            case '8':
                for (int i = 0; i < 5; ++i) {
                    GameScreen2.cycleIndex(this.session.slotsA[28], this.player.hero.groups[this.session.slotsA[27].value].size, true);
                }
                break;
            case -1:
            case '2':
                for (int i = 0; i < 5; ++i) {
                    GameScreen2.cycleIndex(this.session.slotsA[28], this.player.hero.groups[this.session.slotsA[27].value].size, false);
                }
                break;
            default:
                break;
            }

            this.session.selectedItem = this.player.hero.groups[this.session.slotsA[27].value].items[this.session.slotsA[28].value];
            return false;
        }
    }

    public final void drawMoveMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 50);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[29].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 3; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.itemActionLabels[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
        }
        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[29].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState29(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[29].value) {
                    case 0: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 1: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        return false;
                    case 2: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[29], 3, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[29], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void showDiscardConfirm() {
        String message = new StringBuffer("要丢弃").append(this.painter.itemName(this.session.selectedItem.id)).append("吗？").toString();
        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 1);
        Painter.setButtonSizes(this.session.dialog.buttons, 47, 19);
        this.session.dialog.selection.value = 1;
    }

    public final void drawItemActionMenu(int tick) {
        this.panel.drawUnder(8, Painter.previousState(8, this.session.stateStack), tick);
        this.painter.drawDialog(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
    }

    public final boolean handleKeyState30(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                if (this.session.dialog.selection.value == 0) {
                    if (this.session.selectedItem.equipped) {
                        this.painter.unequip(this.session.selectedItem);
                    }
                    Player.removeItem(this.session.selectedItem);
                }
                this.painter.popState(8, this.session.stateStack);
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
            }
            return false;
        }
    }

    public final void drawEquipMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 80);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[31].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 5; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.consumableActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[31].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState31(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[31].value) {
                    case 0: // 使用
                        {
                        String message = new StringBuffer("/c4").append(this.itemTable.getItemName(this.session.selectedItem.id - 1000)).append("使用了。").toString();
                        if (this.painter.useItem(this.session.selectedItem)) {
                            this.session.selectedItem.kind = -1;
                            this.session.selectedItem.id = -1;
                            this.session.selectedItem.count = 0;
                        }
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        break;
                        }
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        break;
                    case 3: // 设置快捷键
                        this.session.bytePair.lowByte = 1;
                        this.session.bytePair.packedValue = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 38);
                        break;
                    case 4: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[31], 5, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[31], 5, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawUpgradeMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 50);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[32].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 3; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.skillBookActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[32].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState32(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[32].value) {
                    case 0: // 学习副武器
                        {
                        String message;
                        if (this.player.hero.projectiles[this.itemTable.getItemEffectType(this.session.selectedItem.id - 1000, 0)].left > 0) {
                            message = "已经学过了。";
                        } else {
                            message = new StringBuffer("装备副武器 ").append(this.labels.skillNames[this.itemTable.getItemEffectType(this.session.selectedItem.id - 1000, 0)]).append("装备副武器 ").toString();
                            this.player.hero.projectiles[this.itemTable.getItemEffectType(this.session.selectedItem.id - 1000, 0)].left++;
                            this.player.onSkillLearned(this.session.selectedItem.id);
                            this.session.selectedItem.count--;
                            if (this.session.selectedItem.count <= 0) {
                                this.session.selectedItem.count = 0;
                                this.session.selectedItem.id = -1;
                            }
                        }
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        return false;
                        }
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[32], 3, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[32], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawSkillMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 65);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[33].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.session.selectedItem.equipped) {
            for (int i = 0; i < 4; ++i) {
                this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.equippedActions[i], 1, 0);
                RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
            }
        } else {
            for (int i = 0; i < 4; ++i) {
                this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.equipActions[i], 1, 0);
                RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
            }
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[33].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState33(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[33].value) {
                    case 0: // 装备或卸下
                        if (this.session.selectedItem.equipped) {
                            this.painter.unequip(this.session.selectedItem);
                            break;
                        }
                        if (Painter.isWeapon(this.session.selectedItem.id)) {
                            // 武器需要足够等级的专精
                            String message;
                            if (this.player.hero.projectiles[this.itemTable.weaponClass(this.session.selectedItem.id - 3000)].left <= 0) {
                                message = "先学会副武器的专精才能装备该武器。";
                            } else if (this.player.hero.projectiles[this.itemTable.weaponClass(this.session.selectedItem.id - 3000)].left >= this.itemTable.getSubEquipLevel(this.session.selectedItem.id - 3000)) {
                                message = new StringBuffer("装备了[").append(this.painter.itemName(this.session.selectedItem.id)).append("]").toString();
                                this.painter.equip(this.session.selectedItem);
                                this.player.updateStats();
                            } else {
                                message = "因专精的等级低不能装备。";
                            }
                            this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                            Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                            this.painter.pushState(8, this.session.stateStack, 20);
                            break;
                        }
                        if (Painter.isEquipment(this.session.selectedItem.id)) {
                            this.painter.equip(this.session.selectedItem);
                        }
                        break;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        break;
                    case 3: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[33], 4, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[33], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void drawPieceMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 50);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[34].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 3; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.materialActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 37 + i * 15, 54, 14);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[34].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState34(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[34].value) {
                    case 0: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 1: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        return false;
                    case 2: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                Painter.moveCursor(this.session.cursors[34], 3, true);
                break;
            case -1:
            case '2':
                Painter.moveCursor(this.session.cursors[34], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void clearSelectionMark() {
        this.session.slotsA[35].value = 0;
    }

    public final void drawBackMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 35, this.viewport.centerY - 41, 70, 65);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 32, this.viewport.centerY - 38 + 15 * this.session.slotsA[35].value, 64, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 4; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.recipeActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 32, this.viewport.centerY - 38 + i * 15, 64, 14);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[35].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState35(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[35].value) {
                    case 0: // 学习配方
                        if (this.player.learnRecipe(this.session.selectedItem.id - 1000)) {
                            this.session.selectedItem.count--;
                            if (this.session.selectedItem.count <= 0) {
                                this.session.selectedItem.id = -1;
                            }
                            String message = "进入成就菜单，可以合成物品。";
                            this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        } else {
                            String message = "已经拥有的成就。";
                            this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        }
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        return false;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        return false;
                    case 3: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[35], 4, true);
                return false;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[35], 4, false);
                return false;
            default:
                return false;
        }
        return false;
    }

    public final void resetSlot36() {
        this.session.slotsA[36].value = 0;
    }

    public final void drawQuickMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 65);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38 + 15 * this.session.slotsA[36].value, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 4; ++i) {
            this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37 + i * 15, this.labels.storageActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.viewport.centerX - 27, this.viewport.centerY - 38 + i * 15, 54, 14);
        }

        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30 + 15 * this.session.slotsA[36].value, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState36(Counter2 event) {
        String message;
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                switch (this.session.slotsA[36].value) {
                    case 0:
                        if (this.painter.store(this.session.selectedItem)) {
                            Player.removeItem(this.session.selectedItem);
                            break;
                        }
                        message = "空栏不足";
                        this.painter.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                        this.painter.pushState(8, this.session.stateStack, 20);
                        break;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.painter.pushState(8, this.session.stateStack, 5);
                        break;
                    case 3: // 丢弃
                        this.painter.pushState(8, this.session.stateStack, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2: // 下
            case '8':
                Painter.moveCursor(this.session.cursors[36], 4, true);
                break;
            case -1: // 上
            case '2':
                Painter.moveCursor(this.session.cursors[36], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    public final void resetPackageSelection() {
        this.session.slotsA[36].value = 0;
    }

    public final void drawUnpackMenu(int tick) {
        this.drawItemList();
        this.painter.drawPopup(this.viewport.centerX - 30, this.viewport.centerY - 41, 60, 20);
        this.canvas.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.canvas.fillRectBlended(this.viewport.centerX - 27, this.viewport.centerY - 38, 54, 14);
        this.font.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 37, "解除包裹", 1, 0);
        this.canvas.drawTransformedRegion(this.viewport.centerX + 20, this.viewport.centerY - 30, 0, 0, this.assets.getEntry(1227), 0, 0);
    }

    public final boolean handleKeyState37(Counter2 event) {
        ListBox bag = this.player.hero.groups[this.session.slotsA[27].value];
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.painter.popState(8, this.session.stateStack);
                bag.inUse = false;
                // 包裹放回背包失败时恢复原状
                if (this.player.addItem(bag.item.id, 1) == null) {
                    bag.inUse = true;
                    this.painter.setupDialog(this.session.dialog, false, 148, 120, "", "因没有空栏不能解除包裹。", 0);
                    Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
                    this.painter.pushState(8, this.session.stateStack, 20);
                    break;
                }
                bag.size = 0;
                break;
            default:
                break;
        }
        return false;
    }

    public final void resetShortcut() {
        this.session.slotsA[38].value = 0;
    }

    public final void drawShortcutBar(int tick) {
        int dx = this.viewport.centerX - 67;
        int dy = this.viewport.centerY;
        short[] iconIds = new short[] {1264, 1259, 1260, 1261, 1263};

        this.panel.drawUnder(8, Painter.previousState(8, this.session.stateStack), tick);
        this.painter.drawPopup(this.viewport.centerX - 75, this.viewport.centerY - 40, 150, 80);
        this.font.setColor(GraphicsPainter.packRgb(62, 115, 186));
        this.font.drawString(this.viewport.centerX, this.viewport.centerY - 30, "设置快捷键", 1, 0);

        for (int i = 0; i < 5; ++i) {
            if (i == this.session.slotsA[38].value) {
                this.canvas.setColorParams(GraphicsPainter.packRgb(255, 255, 0), 16, 16);
            }
            this.painter.drawSprite(dx + 20 + i * 24, dy, 0, 0, this.assets.getEntry(iconIds[i]), 0, 0, 4);
            this.canvas.resetDrawState();
        }

        int x = this.viewport.centerX - 57;
        for (int i = 0; i < 5; ++i) {
            this.painter.drawItemSlot(null, x, this.viewport.centerY + 7, 19, 19,
                    (i == this.session.slotsA[38].value) ? 0 : 1,
                    i == this.session.slotsA[38].value);
            if (i == this.session.slotsA[38].value) {
                this.painter.drawItemSlot(this.session.selectedItem, x, this.viewport.centerY + 7, 19, 19,
                        (i == this.session.slotsA[38].value) ? 0 : 1,
                        i == this.session.slotsA[38].value);
                this.canvas.drawTransformedRegion(x + 19 - 8, this.viewport.centerY + 7 + 19 - 8, 0, 0, this.assets.getEntry(1227), 0, 0);
            } else if (this.player.hero.npcs[i].lowByte == 1) {
                FlagRecord item = this.player.findFlag(this.player.hero.npcs[i].packedValue);
                this.painter.drawItemSlot(item, x, this.viewport.centerY + 7, 19, 19, 1, false);
            } else if (this.player.hero.npcs[i].lowByte == 2 || this.player.hero.npcs[i].lowByte == 3) {
                if (this.player.hero.npcs[i].highByte < 0) {
                    this.textRenderer.drawParts(this.painter.spriteBank.second, this.itemTable.getSkillSlotByGroup(this.player.hero.chapter, this.player.hero.npcs[i].packedValue), 0, x + 10, this.viewport.centerY + 7 + 10, false);
                } else {
                    this.textRenderer.drawParts(this.painter.spriteBank.second, this.itemTable.getSkillSlotByGroup(this.player.hero.npcs[i].highByte, this.player.hero.npcs[i].packedValue), 0, x + 10, this.viewport.centerY + 7 + 10, false);
                }
            }
            x += 24;
        }
    }

    public final boolean handleKeyState38(Counter2 event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.painter.popState(8, this.session.stateStack);
                break;
            case -5: // 确认
            case '5':
                this.applyShortcut();
                break;
            case -4:
            case '6':
                Painter.moveCursor(this.session.cursors[38], 5, true);
                break;
            case -3:
            case '4':
                Painter.moveCursor(this.session.cursors[38], 5, false);
                break;
            case '#':
                this.session.slotsA[38].value = 4;
                this.applyShortcut();
                break;
            case '*':
                this.session.slotsA[38].value = 0;
                this.applyShortcut();
                break;
            case '0':
                this.session.slotsA[38].value = 1;
                this.applyShortcut();
                break;
            case '8':
                this.session.slotsA[38].value = 2;
                this.applyShortcut();
                break;
            case '9':
                this.session.slotsA[38].value = 3;
                this.applyShortcut();
                break;
            default:
                break;
        }
        return false;
    }

    // 同一快捷键再次设置相同内容时清除
    private void applyShortcut() {
        if (this.player.hero.npcs[this.session.slotsA[38].value].lowByte == this.session.bytePair.lowByte
                && this.player.hero.npcs[this.session.slotsA[38].value].packedValue == this.session.bytePair.packedValue) {
            this.player.hero.npcs[this.session.slotsA[38].value].lowByte = -1;
            return;
        }
        this.player.hero.npcs[this.session.slotsA[38].value].lowByte = this.session.bytePair.lowByte;
        this.player.hero.npcs[this.session.slotsA[38].value].packedValue = this.session.bytePair.packedValue;
        this.player.hero.npcs[this.session.slotsA[38].value].highByte = this.session.bytePair.highByte;
    }

    public final void showUnsupported() {
        String message = "不支持该功能。";
        this.painter.setupDialog(this.session.dialog, false, 148, 150, "", message, 0);
        Painter.setButtonSize(this.session.dialog.buttons[0], 47, 19);
    }

    public final void drawWindowCentered() {
        this.painter.drawDialogBox(this.session.dialog, this.viewport.centerX - this.session.dialog.width / 2, this.viewport.centerY - this.session.dialog.height / 2);
    }

    public final boolean handleKeyState39(Counter2 event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -5:
            case '5':
                this.painter.popState(8, this.session.stateStack);
                break;
            default:
                this.painter.dialogInput(this.session.dialog, event);
            }

            return false;
        }
    }

	// Other files call these methods by these names.
	final void enter() {
		this.resetSelection();
	}

	final void enterState10() {
		this.refreshGemShopList();
	}

	final void enterState13() {
		this.drawCraftingProgress();
	}

	final void enterState18() {
		this.clearDisplay();
	}

	final void enterState2() {
		this.refreshLists();
	}

	final void enterState30() {
		this.showDiscardConfirm();
	}

	final void enterState35() {
		this.clearSelectionMark();
	}

	final void enterState36() {
		this.resetSlot36();
	}

	final void enterState37() {
		this.resetPackageSelection();
	}

	final void enterState38() {
		this.resetShortcut();
	}

	final void enterState39() {
		this.showUnsupported();
	}

	final void paintState0() {
		this.drawMainTabs();
	}

	final void paintState1() {
		this.drawShopTabs();
	}

	final void paintState10() {
		this.drawGemShopWindow();
	}

	final void paintState11() {
		this.drawCraftMenu();
	}

	final void paintState12() {
		this.drawCraftingSlots();
	}

	final void paintState13() {
		this.drawAchievementList();
	}

	final void paintState14() {
		this.drawRecipeDetail();
	}

	final void paintState15() {
		this.drawCraftHelp();
	}

	final void paintState16() {
		this.drawCraftProgress();
	}

	final void paintState17() {
		this.drawAdvancedCraftProgress();
	}

	final void paintState18() {
		this.drawUpgradeScreen();
	}

	final void paintState19() {
		this.drawItemPreview();
	}

	final void paintState2() {
		this.drawCraftWindow();
	}

	final void paintState20(int tick) {
		this.drawSkillMenu2(tick);
	}

	final void paintState21() {
		this.drawOutputPanel();
	}

	final void paintState22() {
		this.drawCoinPanel();
	}

	final void paintState23() {
		this.drawRewardPanel();
	}

	final void paintState24() {
		this.drawWealthPanel();
	}

	final void paintState25() {
		this.drawRewardDialog();
	}

	final void paintState26() {
		this.drawCraftOutcomeDialog();
	}

	final void paintState27() {
		this.drawItemList();
	}

	final void paintState28(int tick) {
		this.drawItemListMenu(tick);
	}

	final void paintState29(int tick) {
		this.drawMoveMenu(tick);
	}

	final void paintState3(int tick) {
		this.drawBuyMenu(tick);
	}

	final void paintState30(int tick) {
		this.drawItemActionMenu(tick);
	}

	final void paintState31(int tick) {
		this.drawEquipMenu(tick);
	}

	final void paintState32(int tick) {
		this.drawUpgradeMenu(tick);
	}

	final void paintState33(int tick) {
		this.drawSkillMenu(tick);
	}

	final void paintState34(int tick) {
		this.drawPieceMenu(tick);
	}

	final void paintState35(int tick) {
		this.drawBackMenu(tick);
	}

	final void paintState36(int tick) {
		this.drawQuickMenu(tick);
	}

	final void paintState37(int tick) {
		this.drawUnpackMenu(tick);
	}

	final void paintState38(int tick) {
		this.drawShortcutBar(tick);
	}

	final void paintState39() {
		this.drawWindowCentered();
	}

	final void paintState4(int tick) {
		this.drawPriceDialog(tick);
	}

	final void paintState5() {
		this.drawItemDetail();
	}

	final void paintState6() {
		this.drawInventoryGrid();
	}

	final void paintState7(int tick) {
		this.refreshSecondaryList(tick);
	}

	final void paintState8(int tick) {
		this.drawSellMenu(tick);
	}

	final void paintState9(int tick) {
		this.drawSellDialog(tick);
	}
}
