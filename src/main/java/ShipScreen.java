// ===== 合成屏幕 =====
public final class ShipScreen {

    /**
     * Each label array is drawn by a loop whose count equals the array length. mainTabLabels and
     * shopTabLabels are highlighted by cursors[0] and cursors[1], and buyMenuLabels by cursors[3].
     * That length must match the count the paired key handler passes to GameUi.cycleIndex, or the
     * cursor could move past the last label.
     */
    private String[] mainTabLabels = new String[] {"商店", "合成", "查看背包"};
    private String[] shopTabLabels = new String[] {"购买", "卖出", "游戏币商店"};
    private String[] buyMenuLabels = new String[] {"购买", "查看"};
    /**
     * These five arrays are filled in the constructor rather than at declaration. sellMenuLabels,
     * craftMenuLabels, craftModeLabels and itemActionLabels each back a menu whose loop count (2,
     * 2, 3, 3) equals the array length. categoryLabels is indexed by tabs[2] in drawCategoryTitle.
     */
    private String[] sellMenuLabels;
    private String[] craftMenuLabels;
    private String[] categoryLabels;
    private String[] craftModeLabels;
    private String[] itemActionLabels;
    public GameCanvas canvas;
    public GameUi ui;
    public CommandDispatcher dispatcher;
    public Game game;
    public WorldMapScreen worldMap;
    /**
     * Shared state for every sub-screen. cursors[n] and scrolls[n] keep per-state positions,
     * tabs[n] keeps category tabs, and subState is the current sub-state number. selectedItem,
     * itemId and quantity are written by one state and read by a later one. The object is created
     * once per ShipScreen, so its values persist between visits until a handler resets them.
     */
    public ShipState session = new ShipState();
    public GraphicsPainter painter;
    public TextLayout text;
    public GameDataLoader data;
    public ImageCache images;
    public GameRules rules;
    public InGameMenu inGameMenu;
    public SpriteRenderer sprites;
    public RandomGenerator random;
    /**
     * drawCraftFailure draws index 1 as the heading and index 0 as the body text.
     */
    private String[] craftFailureTexts = new String[] {"所有的物品被魔法的反噬毁灭掉了。", "合成失败了！"};
    /**
     * Heading of every gem-balance dialog, drawn by drawAdvancedCraftPrompt,
     * drawAdvancedCraftPaid, drawLowGemsDialog, drawGemBuyPrompt and drawGemBuyDone.
     */
    public String gemBalanceLabel = "当前的游戏币";
    public String lowCurrencyMessage = "游戏币不足。";
    public String advancedCraftPrompt = "[高级合成]使用300个游戏币吗？";
    public String advancedCraftPaidMessage = "[高级合成]使用了300个游戏币。";

    /**
     * Only canvas is assigned here, from GameCanvas.instance. game, ui, rules, data and the other
     * public collaborators are left null by this constructor. They must be set before any draw or
     * key method runs, since every method dereferences them.
     */
    public ShipScreen() {
        this.sellMenuLabels = new String[] {"卖出", "查看"};
        this.craftMenuLabels = new String[] {"查看背包", "合成物品"};
        this.categoryLabels = new String[] {"刀剑", "枪支", "盾牌", "装备", "物品"};
        this.craftModeLabels = new String[] {"高级合成", "一般合成", "取消"};
        this.itemActionLabels = new String[] {"移动", "查看", "丢弃"};
        this.canvas = GameCanvas.instance;
    }

    /**
     * Puts the screen back at its root state: sub-state 0, main cursor 0, and all 40 entries of
     * CommandDispatcher.previousStates[8] set to -1. Other cursors, tabs, debugMode and
     * premiumShop keep their values.
     */
    public final void resetSelection() {
        this.session.subState.value = 0;

        // 清除所有选中标记（-1表示未选中）
        for (int i = 0; i < 40; ++i) {
            CommandDispatcher.previousStates[8][i] = -1;
        }

        this.session.cursors[0].value = 0;
    }

    /**
     * Draws the three root buttons as a column of 116x17 frames. The column starts 40 px above
     * centre with rows 35 px apart, so the third sits at centerY+30. Each button's rectangle is
     * also stored in session.buttons[i] with the same bounds as its frame.
     */
    public final void drawMainTabs() {
        int x = this.game.centerX - 58;
        int y = this.game.centerY - 40;

        this.ui.drawBackdrop();

        for (int i = 0; i < 3; ++i) {
            // The button under cursors[0] gets frame style 0 with the highlight flag set; the
            // others use style 1.
            this.ui.drawFrame(x, y, 116, 17, this.session.cursors[0].value == i ? 0 : 1, this.session.cursors[0].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.text.drawString(this.game.centerX, y + 8, this.mainTabLabels[i], 4, 0);
            y += 35;
        }
    }

    /**
     * Root key handler. A zero event means no key and returns false at once. Cancel (-7) leaves
     * the whole screen through game.popState and is the only path here that returns true. Confirm
     * pushes sub-state 1, 11 or 27 for shop, craft or bag. Up and down move cursors[0] over the
     * three entries.
     */
    public final boolean handleKeyState0(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                // debugMode is switched off on leaving, so the next visit filters shop stock
                // normally unless it is set again.
                this.session.debugMode = false;
                this.game.popState();
                return true;
            case -5: // 确认
            case '5':
                switch (this.session.cursors[0].value) {
                    case 0: // 商店
                        this.ui.pushState(8, this.session.subState, 1);
                        return false;
                    case 1: // 合成
                        this.ui.pushState(8, this.session.subState, 11);
                        return false;
                    case 2: // 查看背包
                        this.ui.pushState(8, this.session.subState, 27);
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[0], 3, true);
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[0], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same layout as drawMainTabs, driven by cursors[1] and shopTabLabels: buy, sell and gem shop.
     */
    public final void drawShopTabs() {
        int x = this.game.centerX - 58;
        int y = this.game.centerY - 40;
        this.ui.drawBackdrop();
        for (int i = 0; i < 3; ++i) {
            this.ui.drawFrame(x, y, 116, 17, this.session.cursors[1].value == i ? 0 : 1, this.session.cursors[1].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.text.drawString(this.game.centerX, y + 8, this.shopTabLabels[i], 4, 0);
            y += 35;
        }
    }

    /**
     * Shop tab handler. Buy and gem shop both push sub-state 2 and differ only in
     * session.premiumShop. That flag decides gem or coin prices and shop 2 or shop 1 stock in
     * refreshShopList, drawShopList and the purchase handlers. Sell pushes the bag tabs (6)
     * without touching pickPurpose. handleKeyState7 treats any pickPurpose other than 12 or 14 as
     * the sell path.
     */
    public final boolean handleKeyState1(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.cursors[1].value) {
                    case 0: // 购买
                        this.session.premiumShop = false;
                        this.ui.pushState(8, this.session.subState, 2);
                        // GameUi.scrollIndex is zeroed whenever a shop list is entered.
                        GameUi.scrollIndex = 0;
                        return false;
                    case 1: // 卖出
                        this.ui.pushState(8, this.session.subState, 6);
                        return false;
                    case 2: // 游戏币商店
                        this.session.premiumShop = true;
                        this.ui.pushState(8, this.session.subState, 2);
                        GameUi.scrollIndex = 0;
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[1], 3, true);
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[1], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Fills session.entries and entryIds with the sub-weapons of one category, out of the 267 in
     * data.subEquipments, and returns how many it wrote. A record qualifies when its shop field
     * equals the requested shop, or always while debugMode is on. Category 0 takes weapon classes
     * 0–4, 1 takes 5–8 and 2 takes 9; any other category adds nothing. entryIds keeps the raw
     * table index, and callers add 3000 to form the item id.
     */
    private short collectWeapons(int category, int shop) {
        short count = 0;
        for (int i = 0; i < 267; i++) {
            if (this.data.subEquipments[i].shop == shop || this.session.debugMode) {
                switch (category) {
                    case 0:
                        switch (this.data.weaponClass(i)) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.session.entries[count] = this.data.subEquipments[i];
                                this.session.entryIds[count] = i;
                                count++;
                                // continue jumps to the next table index. A break would leave only
                                // the inner switch and fall through into the next category's case,
                                // adding the record to the wrong group.
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (this.data.weaponClass(i)) {
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                this.session.entries[count] = this.data.subEquipments[i];
                                this.session.entryIds[count] = i;
                                count++;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (this.data.weaponClass(i)) {
                            case 9:
                                this.session.entries[count] = this.data.subEquipments[i];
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

    /**
     * Same filter over the 151 entries of data.equipments, with no category split. Callers add
     * 2000 to each entryIds value to form the item id.
     */
    private short collectEquipments(int shop) {
        short count = 0;
        for (int i = 0; i < 151; i++) {
            if (this.data.equipments[i].shop == shop || this.session.debugMode) {
                this.session.entries[count] = this.data.equipments[i];
                this.session.entryIds[count] = i;
                count++;
            }
        }
        return count;
    }

    /**
     * Same filter over the 570 consumables, using data.getItemShop(i) for the shop test; callers
     * add 1000. With debugMode on every index matches. entries and entryIds must therefore hold at
     * least 570 slots, the size clearLists also relies on.
     */
    private short collectConsumables(int shop) {
        short count = 0;
        for (int i = 0; i < 570; i++) {
            if (this.data.getItemShop(i) == shop || this.session.debugMode) {
                this.session.entries[count] = this.data.items[i];
                this.session.entryIds[count] = i;
                count++;
            }
        }
        return count;
    }

    /**
     * Nulls all 570 entries and sets every id to -1 before each rebuild, so rows past the new
     * count read as empty. drawShopList stops at the first null entry. handleKeyState13 ignores a
     * -1 recipe id, so an empty recipe list cannot be opened.
     */
    private void clearLists() {
        for (int i = 0; i < 570; i++) {
            this.session.entries[i] = null;
            this.session.entryIds[i] = -1;
        }
    }

    /**
     * Rebuilds the purchase list shown in sub-state 2. The coin shop uses shop 1. The gem shop
     * uses shop 2 and forces tabs[2] to 4, so only consumables appear there. tabs[2] values 0–2
     * select a weapon category, 3 equipment and 4 consumables. The list gets 5 visible rows for
     * the new count. Its cursor and top row are restored from cursors[2] and scrolls[2], so
     * returning from the buy popup keeps the position.
     */
    public final void refreshShopList() {
        short count = 0;
        int shop = 1;
        // Quantity restarts at 1 on every rebuild, so a freshly built list opens the buy dialog at
        // one unit.
        this.session.quantity = 1;
        if (this.session.premiumShop) { // 游戏币商店只显示道具
            shop = 2;
            this.session.tabs[2].value = 4;
        }

        this.clearLists();
        if (this.session.tabs[2].value <= 2) { // 武器
            count = this.collectWeapons(this.session.tabs[2].value, shop);
        } else if (this.session.tabs[2].value == 3) { // 装备
            count = this.collectEquipments(shop);
        } else if (this.session.tabs[2].value == 4) { // 道具
            count = this.collectConsumables(shop);
        }

        GameUi.initList(this.session.list, 5, count, false);
        GameUi.initScrollBar(this.session.scrollBar, count, 3, 111, false);
        this.session.list.cursor.value = this.session.cursors[2].value;
        this.session.list.top = this.session.scrolls[2];
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
        this.session.selectedItem = null;
    }

    /**
     * Draws the purchase list from top to bottom: category arrows (coin shop only), the category
     * icon, up to list.visible rows starting at list.top, then a footer. The footer shows the
     * highlighted item's price and the player's balance. The balance is profile.gems in the gem
     * shop and gameState.gold otherwise, and both price lines use ui.priceOf with the same id.
     */
    public final void drawShopList() {
        int y = this.game.centerY - 59;
        int x = this.game.centerX - 71;
        FlagRecord item = new FlagRecord();
        this.ui.drawBackdrop();

        // The arrows are hidden in the gem shop because handleKeyState2 ignores left and right
        // there.
        if (!this.session.premiumShop) {
            // 左侧三角
            this.ui.drawImageAligned(this.game.centerX - 40, this.game.centerY - 77, 0, 0, this.images.getEntry(1239), 0, 0, 2);
            // The right arrow reuses image 1239 with a different final argument while
            // setColorParams(0, 0, 2048) is in effect. resetDrawState right after keeps that
            // setting from reaching the category icon.
            this.painter.setColorParams(0, 0, 2048);
            // 右侧三角
            this.ui.drawImageAligned(this.game.centerX + 40, this.game.centerY - 77, 0, 0, this.images.getEntry(1239), 0, 0, 0);
            this.painter.resetDrawState();
        }

        this.ui.drawImageAligned(this.game.centerX, this.game.centerY - 73, 0, 0, this.categoryIcon(this.session.tabs[2].value), 0, 0, 4);

        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63, 142, 1);
        this.ui.drawScrollBar(this.session.scrollBar, this.game.centerX + 68, this.game.centerY - 59);

        int row = 0;

        // 绘制物品列表
        for (int index = this.session.list.top; row < this.session.list.visible && index < this.session.list.count; ++index, ++row) {
            FlagRecord entry = new FlagRecord();
            if (this.session.entries[index] == null) {
                break;
            }
            entry.equipped = false;
            entry.count = 0;

            if (this.session.tabs[2].value <= 2) { // 武器
                // Item ids encode their source table: weapon index + 3000, equipment index + 2000,
                // consumable index + 1000. For example, sub-weapon 12 becomes id 3012, which
                // drawItemIcon, priceOf and itemName all accept.
                entry.id = (short) (this.session.entryIds[index] + 3000);
            } else if (this.session.tabs[2].value == 3) { // 装备
                entry.id = (short) (this.session.entryIds[index] + 2000);
            } else if (this.session.tabs[2].value == 4) { // 道具
                entry.id = (short) (this.session.entryIds[index] + 1000);
            }

            this.ui.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
            // The highlight needs both the cursor row and sub-state 2. When drawBuyMenu paints
            // this list beneath its popup in sub-state 3, the cursor row keeps style 0 but is not
            // highlighted.
            this.ui.drawFrame(x + 22, y, 113, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.subState.value == 2);
            RandomGenerator.setRect(this.session.buttons[row], x + 22, y, 113, 19);

            // 绘制物品名称
            this.text.setColor(0);
            if (this.session.tabs[2].value <= 2) { // 武器
                // The cast matches what collectWeapons stores for tabs 0–2. An entry of another
                // type under these tabs would throw ClassCastException.
                SubWeaponInfo weapon = (SubWeaponInfo) this.session.entries[index];
                this.ui.drawFrame(x + 23, y + 3, 21, 13, 5, false);
                this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                // Weapon rows show the level number in a small frame before the name.
                this.ui.drawNumber(weapon.level, x + 42, y + 7, this.images.getEntry(1244), 1, 2);
                this.painter.resetDrawState();
                this.ui.drawImage(this.images.getEntry(1297), x + 24, y + 7);
                this.text.drawString(x + 46, y + 10, weapon.name, 3, 0);
            } else if (this.session.tabs[2].value == 3) { // 装备
                EquipmentInfo equipment = (EquipmentInfo) this.session.entries[index];
                this.text.drawString(x + 24, y + 10, equipment.name, 3, 0);
            } else if (this.session.tabs[2].value == 4) { // 道具
                ItemInfo consumable = (ItemInfo) this.session.entries[index];
                this.text.drawString(x + 24, y + 10, consumable.name, 3, 0);
            }

            y += 23;
        }

        // 价格区域
        int footerY = this.game.centerY - 59 + 115;
        // The footer line sits 115 px below the list top (centerY+56), which is exactly five 23 px
        // rows.
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, footerY, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, footerY + 1, 142, 1);
        this.painter.resetDrawState();
        this.ui.drawImage(this.images.getEntry(1298), this.game.centerX - 73, footerY + 4);

        if (this.session.tabs[2].value <= 2) { // 武器
            // The footer id comes from the cursor row. On an empty list entryIds[0] is still -1
            // from clearLists, which gives 2999, 1999 or 999.
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
        } else if (this.session.tabs[2].value == 3) { // 装备
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
        } else if (this.session.tabs[2].value == 4) { // 道具
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
        }

        // session.itemId is refreshed every frame here, so the gem checks in handleKeyState3 use
        // the id of the row currently under the cursor.
        this.session.itemId = item.id;

        if (this.session.premiumShop) {
            this.ui.drawGemBox(this.game.centerX - 36, footerY + 3, 107, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.ui.drawAmount(this.game.centerX + 65, footerY + 6, this.ui.priceOf(item.id));
            this.ui.drawGemBox(this.game.centerX - 72, footerY + 18, 143, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.ui.drawAmount(this.game.centerX + 65, footerY + 21, this.rules.profile.gems);
        } else {
            this.ui.drawCoinBox(this.game.centerX - 36, footerY + 3, 107, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.ui.drawAmount(this.game.centerX + 65, footerY + 6, this.ui.priceOf(item.id));
            this.ui.drawCoinBox(this.game.centerX - 72, footerY + 18, 143, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            this.ui.drawAmount(this.game.centerX + 65, footerY + 21, this.rules.gameState.gold);
        }
    }

    /**
     * Purchase list handler. Cancel pops back to the shop tabs and zeroes tabs[2], cursors[2] and
     * scrolls[2], so the next visit starts on the first category. Confirm turns the cursor row
     * into an item id and pushes the buy/view popup (3). Left and right change category in the
     * coin shop only, zeroing cursor and scroll before refreshShopList reads them. Up and down
     * scroll, then save the new cursor and top into cursors[2] and scrolls[2].
     */
    public final boolean handleKeyState2(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                this.session.tabs[2].value = 0;
                this.session.cursors[2].value = 0;
                this.session.scrolls[2] = 0;
                break;
            case -5: // 确认
            case '5':
                if (this.session.tabs[2].value <= 2) { // 武器
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
                } else if (this.session.tabs[2].value == 3) { // 装备
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
                } else { // 道具
                    // Unlike drawShopList, any tab value above 3 falls to the consumable offset
                    // here.
                    this.session.itemId = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
                }
                this.session.selectedItem = null;
                this.ui.pushState(8, this.session.subState, 3);
                break;
            case -4: // 右
            case '6':
                if (!this.session.premiumShop) {
                    GameUi.cycleIndex(this.session.tabs[2], 5, true);
                    this.session.cursors[2].value = 0;
                    this.session.scrolls[2] = 0;
                    this.refreshShopList();
                }
                // scrollIndex is zeroed even in the gem shop, where the category does not change.
                GameUi.scrollIndex = 0;
                break;
            case -3: // 左
            case '4':
                if (!this.session.premiumShop) {
                    GameUi.cycleIndex(this.session.tabs[2], 5, false);
                    this.session.cursors[2].value = 0;
                    this.session.scrolls[2] = 0;
                    this.refreshShopList();
                }
                GameUi.scrollIndex = 0;
                break;
            case -2: // 下
            case -1: // 上
            case '2':
            case '8':
                this.ui.scrollList(this.session.list, event);
                this.ui.scrollBarInput(this.session.scrollBar, event);
                this.session.cursors[2].value = this.session.list.cursor.value;
                this.session.scrolls[2] = this.session.list.top;
                this.session.selectedItem = null;
                break;
            case '1':
            case '7':
                // 调试模式下快速翻页
                if (this.session.debugMode) {
                    // The key is rewritten in place to up (-1) or down (-2), so scrollList and
                    // scrollBarInput treat it as an ordinary step, repeated ten times. The
                    // rewritten code stays in event after return, so the caller sees -1 or -2
                    // rather than '1' or '7'.
                    if (event.value == '1') {
                        event.value = -1;
                    } else {
                        event.value = -2;
                    }
                    for (int i = 0; i < 10; i++) {
                        this.ui.scrollList(this.session.list, event);
                        this.ui.scrollBarInput(this.session.scrollBar, event);
                        this.session.cursors[2].value = this.session.list.cursor.value;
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

    /**
     * Maps category tabs 0–4 to images 1299–1303. Any other value returns null, which the callers
     * pass straight to drawImageAligned.
     */
    private Sprite categoryIcon(int category) {
        Sprite icon = null;
        switch (category) {
            case 0:
                icon = this.images.getEntry(1299);
                break;
            case 1:
                icon = this.images.getEntry(1300);
                break;
            case 2:
                icon = this.images.getEntry(1301);
                break;
            case 3:
                icon = this.images.getEntry(1302);
                break;
            case 4:
                icon = this.images.getEntry(1303);
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Paints the purchase list, then the two-entry popup over it. The highlight bar and the arrow
     * move 15 px per cursors[3] step, matching the 15 px spacing of the labels and of the bounds
     * stored in session.buttons.
     */
    public final void drawBuyMenu(int tick) {
        Sprite arrow = this.images.getEntry(1227);
        this.drawShopList();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 35);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[3].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 2; i++) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.buyMenuLabels[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
        }
        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[3].value, arrow.width, arrow.height, arrow, 0, 0);
    }

    /**
     * Popup over the purchase list. Cancel and confirm both pop the popup first, so the chosen
     * state replaces it instead of stacking on top. In the gem shop, buying skips the quantity
     * dialog: quantity is forced to 1 and profile.gems is compared with priceOf(itemId). The
     * result is 23 when gems fall short and 24 otherwise. A coin purchase goes to 4, and view goes
     * to 5.
     */
    public final boolean handleKeyState3(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[3].value) {
                    case 0: // 购买
                        if (this.session.premiumShop) {
                            this.session.quantity = 1;
                            // With quantity fixed at 1 the test is simply gems < price; for
                            // example, 250 gems against a price of 300 leads to 23.
                            if (this.rules.profile.gems < this.ui.priceOf(this.session.itemId) * this.session.quantity) {
                                this.ui.pushState(8, this.session.subState, 23);
                                break;
                            }
                            this.ui.pushState(8, this.session.subState, 24);
                            break;
                        }
                        this.ui.pushState(8, this.session.subState, 4);
                        break;
                    case 1: // 查看
                        this.ui.pushState(8, this.session.subState, 5);
                        break;
                    default:
                        break;
                }
                break;
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[3], 2, true);
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[3], 2, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Quantity and confirmation dialog for a purchase. The state beneath is painted first through
     * the dispatcher, so this box overlays the list. Stackable ids (GameUi.isItemId) get the
     * quantity selector, and others get a confirmation title. The total is priceOf(itemId) ×
     * quantity and turns red when the balance is short. For example, a price of 40 with quantity 6
     * gives 240, drawn red when gold is 200.
     */
    public final void drawBuyDialog(int tick) {
        int x = this.game.centerX - 67;
        int y = this.game.centerY - 40;
        FlagRecord item = new FlagRecord();
        this.dispatcher.paintState(8, GameUi.previousState(8, this.session.subState), tick);
        this.ui.drawPopup(this.game.centerX - 75, this.game.centerY - 50, 150, 100);

        // 绘制物品信息
        item.count = 1;
        item.id = this.session.itemId;
        item.equipped = false;
        this.ui.drawItemIcon(item, x, y + 18, 19, 19, 0, false);
        this.ui.drawFrame(x + 25, y + 18, 111, 19, 0, false);
        this.text.setColor(0);
        this.text.drawText(x + 30, y + 21, this.ui.itemName(this.session.itemId));

        if (GameUi.isItemId(this.session.itemId)) { // 需要选择数量
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.text.drawString(this.game.centerX, y, "选择数量", 1, 0);

            this.painter.resetDrawState();
            this.ui.drawImageAligned(this.game.centerX - 40, y + 43, 0, 0, this.images.getEntry(1239), 0, 0, 2);
            this.painter.setColorParams(0, 0, 2048);
            this.ui.drawImageAligned(this.game.centerX + 40, y + 43, 0, 0, this.images.getEntry(1239), 0, 0, 0);
            this.painter.resetDrawState();

            // The stored arrow areas reach from the left screen edge to the left arrow and from
            // the right arrow outward. Both start 5 px above the arrows and are 5 px taller than
            // the image.
            RandomGenerator.setRect(this.session.leftArrowArea, 0, y + 43 - 5, this.game.centerX - 40, this.images.getEntry(1239).height + 5);
            RandomGenerator.setRect(this.session.rightArrowArea, this.game.centerX + 40, y + 43 - 5, GameCanvas.screenWidth - this.game.centerX + 40, this.images.getEntry(1239).height + 5);

            this.ui.drawFrame(this.game.centerX - 20, y + 41, 40, 13, 2, false);
            this.ui.drawNumber(this.session.quantity, this.game.centerX, y + 44, this.images.getEntry(1245), 0, 1);
        } else {
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.text.drawString(this.game.centerX, y, "购买确认", 1, 0);
        }

        // 绘制价格，余额不足时为红色
        if (this.session.premiumShop) {
            this.ui.drawGemBox(this.game.centerX - 36 - 10, y + 60, 90, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            if (this.rules.profile.gems < this.ui.priceOf(this.session.itemId) * this.session.quantity) {
                this.painter.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
            }
            this.ui.drawAmount(this.game.centerX + 65 - 30, y + 3 + 60, this.ui.priceOf(this.session.itemId) * this.session.quantity);
        } else {
            this.ui.drawCoinBox(this.game.centerX - 36 - 10, y + 60, 90, 13);
            this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
            if (this.rules.gameState.gold < this.ui.priceOf(this.session.itemId) * this.session.quantity) {
                this.painter.setColorParams(GraphicsPainter.packRgb(255, 0, 0), 0, 16);
            }
            this.ui.drawAmount(this.game.centerX + 65 - 30, y + 3 + 60, this.ui.priceOf(this.session.itemId) * this.session.quantity);
        }
    }

    /**
     * Coin purchase dialog. Confirm first checks gold against priceOf × quantity, then calls
     * rules.addItem. Gold is taken only when addItem returns a record, so a full bag costs nothing
     * and gets the full-bag message instead. The dialog is popped and the result shown in
     * sub-state 20. In the gem shop, confirm routes to 23 or 24 exactly as the popup does. Left
     * and right step quantity by 1, down and up by 5, clamped to 1–20: 18 + 5 = 23 becomes 20.
     */
    public final boolean handleKeyState4(IntRef event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                if (this.session.premiumShop) { // 游戏币购买
                    this.ui.popState(8, this.session.subState);
                    if (this.rules.profile.gems < this.ui.priceOf(this.session.itemId) * this.session.quantity) {
                        this.ui.pushState(8, this.session.subState, 23);
                        return true;
                    }
                    this.ui.pushState(8, this.session.subState, 24);
                    return true;
                }
                String message; // 普通购买
                if (this.rules.gameState.gold < this.ui.priceOf(this.session.itemId) * this.session.quantity) {
                    message = "金币不足";
                } else if (this.rules.addItem(this.session.itemId, this.session.quantity) != null) {
                    if (GameUi.isItemId(this.session.itemId)) {
                        message = "购买了" + this.session.quantity + "个[" + this.ui.itemName(this.session.itemId) + "]";
                    } else {
                        message = "购买了[" + this.ui.itemName(this.session.itemId) + "]";
                    }
                    // The deduction comes after addItem succeeds, so gold and inventory change
                    // together or not at all.
                    this.rules.gameState.gold -= this.ui.priceOf(this.session.itemId) * this.session.quantity;
                } else {
                    message = "空栏不足";
                }
                this.ui.popState(8, this.session.subState);
                // Every result message uses the same pattern: setupDialog with a 148x120 box and
                // an empty title, one button sized 47x19, then sub-state 20, which closes on
                // confirm.
                this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                this.ui.pushState(8, this.session.subState, 20);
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
        // This runs after every key, so a non-stackable id always leaves with quantity 1 whichever
        // arrow was pressed.
        if (!GameUi.isItemId(this.session.itemId)) {
            this.session.quantity = 1; // 不可叠加的数量为1
        }
        return false;
    }

    /**
     * Full-screen detail for session.itemId: icon, name, the stat lines from drawItemStats, then
     * the description one blank line below them. drawItemStats returns how many lines it drew.
     * With 3 lines the description starts at centerY-50 + 4×13 = centerY+2.
     */
    public final void drawItemDetail() {
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.id = this.session.itemId;
        item.equipped = false;
        item.kind = (byte) this.ui.getItemCategory(this.session.itemId);
        this.ui.drawBackdrop();
        this.ui.drawItemIcon(item, this.game.centerX - 71, this.game.centerY - 78, 19, 19, 2, false);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 57, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 56, 142, 1);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(this.game.centerX + 70, this.game.centerY - 75, this.ui.itemName(this.session.itemId), 2, 1);
        int lines = this.ui.drawItemStats(this.session.itemId, this.game.centerX - 60, this.game.centerY - 50, true);
        this.text.drawText(this.game.centerX - 60, this.game.centerY - 50 + (lines + 1) * 13, this.ui.getItemDescription(this.session.itemId));
    }

    /**
     * Only cancel leaves the detail view, returning to whichever state pushed 5.
     */
    public final boolean handleKeyState5(IntRef event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[5], 5, true);
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[5], 5, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Drawing shared by sub-states 6 and 7. The top shows coin and gem balances and the left a
     * column of four bag tabs. The right shows the slot grid of the bag under cursors[6], and the
     * bottom an info box. In 6 the bag column carries the cursor; in 7 the slot under cursors[7]
     * does.
     */
    public final void drawInventoryGrid() {
        int y = this.game.centerY - 59;
        int x = this.game.centerX - 71;

        this.ui.drawBackdrop();

        // 绘制金币和游戏币
        this.ui.drawCoinBox(this.game.centerX - 69, this.game.centerY - 75, 74, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 5, this.game.centerY - 75 + 3, this.rules.gameState.gold);
        this.ui.drawGemBox(this.game.centerX + 20, this.game.centerY - 75, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 70, this.game.centerY - 75 + 3, this.rules.profile.gems);

        // 绘制背包标签
        for (int bag = 0; bag < 4; ++bag) {
            FlagRecord item = null;
            // A bag whose inUse is false is drawn with a null item.
            if (this.rules.gameState.bags[bag].inUse) {
                item = this.rules.gameState.bags[bag].bagItem;
            }

            if (this.session.subState.value == 6) {
                this.ui.drawItemSlot(item, x, y, 19, 19, this.session.cursors[6].value == bag ? 0 : 1, this.session.cursors[6].value == bag);
            } else {
                this.ui.drawItemSlot(item, x, y, 19, 19, this.session.cursors[6].value == bag ? 2 : 1, false);
            }
            y += 23;
        }

        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 48, this.game.centerY - 50, 1, 70);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 47, this.game.centerY - 50, 1, 70);
        this.ui.drawFrame(this.game.centerX - 71, this.game.centerY + 33, 142, 49, 2, false);

        // 绘制选中物品的说明
        if (this.session.subState.value == 7 && this.session.selectedItem != null && this.session.selectedItem.id >= 0) {
            // In 7 the box describes selectedItem when it holds a real id (0 or more). In 6 it
            // describes the item of the highlighted bag.
            this.ui.drawItemName(this.session.selectedItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 3);
            this.ui.drawItemStats(this.session.selectedItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 5 + 15, false);
        } else if (this.session.subState.value == 6) {
            this.ui.drawItemName(this.rules.gameState.bags[this.session.cursors[6].value].bagItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 3);
            this.ui.drawItemStats(this.rules.gameState.bags[this.session.cursors[6].value].bagItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 5 + 15, false);
        }

        // 绘制背包格子
        int bag = this.session.cursors[6].value;
        this.painter.resetDrawState();
        int rowY = this.game.centerY - 82;
        int slotX = this.game.centerX - 40;

        // Slots run five per row, 23 px apart. rowY starts 82 px above centre and advances at
        // slots 0, 5, 10 and so on, so the first row sits at centerY-59, level with the first bag
        // tab. Slot 7 lands in row two, third column.
        for (int slot = 0; slot < this.rules.gameState.bags[bag].size; ++slot) {
            if (slot % 5 == 0) {
                rowY += 23;
                slotX = this.game.centerX - 40;
            }

            if (this.session.subState.value == 6) {
                this.ui.drawItemSlot(this.rules.gameState.bags[bag].items[slot], slotX, rowY, 19, 19, 1, false);
            } else {
                this.ui.drawItemSlot(this.rules.gameState.bags[bag].items[slot], slotX, rowY, 19, 19, this.session.cursors[7].value == slot ? 0 : 1, this.session.cursors[7].value == slot && this.session.subState.value == 7);
            }
            slotX += 23;
        }
    }

    /**
     * Bag tab handler. Confirm or right enters the slot grid (7) at slot 0, with selectedItem set
     * to that slot. Up and down move between the four bags but undo the step when the new bag is
     * not in use. For example, from bag 1 with bag 2 unused, down leaves the cursor on 1.
     */
    public final boolean handleKeyState6(IntRef event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                return true;
            case -5: // 确认
            case -4: // 右
            case '5':
            case '6':
                this.session.cursors[7].value = 0;
                this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[6].value].items[this.session.cursors[7].value];
                this.ui.pushState(8, this.session.subState, 7);
                break;
            case -2: // 下
            case '8':
                // 跳过未打开的背包
                GameUi.cycleIndex(this.session.cursors[6], 4, true);
                // The reverse cycleIndex restores the previous bag. Because only one step is
                // undone, an unused bag is skipped by staying put, not by jumping past it.
                if (!this.rules.gameState.bags[this.session.cursors[6].value].inUse) {
                    GameUi.cycleIndex(this.session.cursors[6], 4, false);
                }
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[6], 4, false);
                if (!this.rules.gameState.bags[this.session.cursors[6].value].inUse) {
                    GameUi.cycleIndex(this.session.cursors[6], 4, true);
                }
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Slot grid handler shared by three flows, chosen by session.pickPurpose. 12, set by the craft
     * menu's bag entry, tries to learn a recipe item of kind 7. 14, set by the recipe detail, puts
     * the chosen item into the material slot under cursors[14]. Any other value is the sell path,
     * which refuses equipped items and otherwise opens the sell popup (8). Empty slots (id < 0)
     * ignore confirm. After every key except cancel, selectedItem is re-read from the current bag
     * and slot.
     */
    public final boolean handleKeyState7(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                return true;
            case -5:
            case '5':
                if (this.session.selectedItem.id < 0) {
                    break;
                } else if (this.session.pickPurpose == 12) {
                    String message = "不是物品菜单。请选择菜单。";
                    if (GameUi.isItemId(this.session.selectedItem.id) && this.session.selectedItem.kind == 7) {
                        // learnRecipe takes the consumable index (id - 1000). When it returns
                        // false the item stays in the bag and the second message is shown.
                        if (this.rules.learnRecipe(this.session.selectedItem.id - 1000)) {
                            // When useItem returns true, kind, id and count are all cleared, so
                            // the slot reads as empty (id -1) afterwards.
                            if (this.ui.useItem(this.session.selectedItem)) {
                                this.session.selectedItem.kind = -1;
                                this.session.selectedItem.id = -1;
                                this.session.selectedItem.count = 0;
                            }
                            message = "进入了成就菜单，可以合成物品。";
                        } else {
                            message = "已经拥有的成就。";
                        }
                    }

                    this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                    GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                    this.ui.pushState(8, this.session.subState, 20);
                } else if (this.session.pickPurpose == 14) {
                    // 选择的物品须符合配方的材料
                    if (this.session.cursors[14].value == 0 && this.data.getItemEffectValue(this.session.itemId, 0) == this.session.selectedItem.id || this.session.cursors[14].value == 1 && this.data.getItemEffectDuration(this.session.itemId, 0) == this.session.selectedItem.id || this.session.cursors[14].value == 2 && this.data.getItemEffectType(this.session.itemId, 1) == this.session.selectedItem.id) {
                        // Each material slot needs its own id from the recipe's effect data. Slot
                        // 0 must equal getItemEffectValue(itemId, 0), slot 1
                        // getItemEffectDuration(itemId, 0), and slot 2 getItemEffectType(itemId,
                        // 1). A material already in the slot is handed back through addItem before
                        // it is overwritten.
                        if (this.session.materials[this.session.cursors[14].value].id > 0) {
                            this.rules.addItem(this.session.materials[this.session.cursors[14].value].id, 1);
                        }

                        // The slot receives a copy of the picked record with count 1, and one unit
                        // leaves the bag stack. A stack that reaches 0 gets id -1.
                        this.session.materials[this.session.cursors[14].value].copyFrom(this.session.selectedItem);
                        this.session.materials[this.session.cursors[14].value].count = 1;
                        --this.session.selectedItem.count;
                        if (this.session.selectedItem.count <= 0) {
                            this.session.selectedItem.id = -1;
                        }

                        // Two pops leave both the grid (7) and the bag tabs (6), returning to the
                        // recipe detail (14) that started the pick.
                        this.ui.popState(8, this.session.subState);
                        this.ui.popState(8, this.session.subState);
                    } else {
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "选择适合的物品。", 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                    }
                } else {
                    // The sell path re-reads the slot from cursors[6] and cursors[7] before the
                    // equipped check.
                    this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[6].value].items[this.session.cursors[7].value];
                    if (this.session.selectedItem.equipped) {
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "装备中的物品不能卖出。", 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                    } else {
                        this.ui.pushState(8, this.session.subState, 8);
                    }
                }
                break;
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.cursors[7], this.rules.gameState.bags[this.session.cursors[6].value].size, true);
                break;
            case -3:
            case '4':
                // In the first column (slot 0, 5, 10 and so on), left leaves the grid for the bag
                // tabs. Elsewhere it steps back one slot, so slot 6 goes to 5.
                if (this.session.cursors[7].value % 5 == 0) {
                    this.ui.popState(8, this.session.subState);
                } else {
                    GameUi.cycleIndex(this.session.cursors[7], this.rules.gameState.bags[this.session.cursors[6].value].size, false);
                }
                break;
            case -2:
            case '8':
                // Five single steps over the bag's size move one row in the five-wide grid.
                for (int i = 0; i < 5; ++i) {
                    GameUi.cycleIndex(this.session.cursors[7], this.rules.gameState.bags[this.session.cursors[6].value].size, true);
                }
                break;
            case -1:
            case '2':
                for (int i = 0; i < 5; ++i) {
                    GameUi.cycleIndex(this.session.cursors[7], this.rules.gameState.bags[this.session.cursors[6].value].size, false);
                }
                break;
            default:
                break;
            }

            // selectedItem follows the cursor after every handled key except cancel, which returns
            // before this line.
            this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[6].value].items[this.session.cursors[7].value];
            return false;
        }
    }

    /**
     * Popup over the slot grid. The sell label turns grey when priceOf(selectedItem.id) is
     * negative, the same test handleKeyState8 uses to refuse a sale.
     */
    public final void drawSellMenu(int tick) {
        Sprite arrow = this.images.getEntry(1227);
        this.drawInventoryGrid();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 35);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[8].value, 54, 14);

        for (int i = 0; i < 2; ++i) {
            // 不能卖出的物品，卖出项显示为灰色
            if (i == 0 && this.ui.priceOf(this.session.selectedItem.id) < 0) {
                this.text.setColor(GraphicsPainter.packRgb(128, 128, 128));
            } else {
                this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            }

            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.sellMenuLabels[i], 1, 0);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[8].value, arrow.width, arrow.height, arrow, 0, 0);
    }

    /**
     * Sell popup handler. Confirm pops the popup first. Sell then either shows a refusal message
     * for a negative price or pushes the sell dialog (9). View copies selectedItem.id into itemId,
     * because the detail screen (5) reads only itemId.
     */
    public final boolean handleKeyState8(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[8].value) {
                case 0:
                    if (this.ui.priceOf(this.session.selectedItem.id) < 0) {
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "不能卖出的物品。", 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        return false;
                    }
                    this.ui.pushState(8, this.session.subState, 9);
                    return false;
                case 1:
                    this.session.itemId = this.session.selectedItem.id;
                    this.ui.pushState(8, this.session.subState, 5);
                    return false;
                default:
                    return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[8], 2, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[8], 2, false);
                break;
            default:
                break;
            }

            return false;
        }
    }

    /**
     * Sell confirmation drawn over the state beneath it. Stackable items show the quantity
     * selector, others a confirmation title.
     */
    public final void drawSellDialog(int tick) {
        int x = this.game.centerX - 67;
        int y = this.game.centerY - 40;
        this.dispatcher.paintState(8, GameUi.previousState(8, this.session.subState), tick);
        this.ui.drawPopup(this.game.centerX - 75, this.game.centerY - 50, 150, 100);
        this.ui.drawItemSlot(this.session.selectedItem, x, y + 18, 19, 19, 0, false);
        this.ui.drawFrame(x + 25, y + 18, 111, 19, 0, false);
        this.text.setColor(0);
        this.ui.drawItemName(this.session.selectedItem.id, x + 33, y + 21);
        if (GameUi.isItemId(this.session.selectedItem.id)) {
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.text.drawString(this.game.centerX, y, "选择卖出数量", 1, 0);
            this.painter.resetDrawState();
            this.ui.drawImageAligned(this.game.centerX - 40, y + 43, 0, 0, this.images.getEntry(1239), 0, 0, 2);
            this.painter.setColorParams(0, 0, 2048);
            this.ui.drawImageAligned(this.game.centerX + 40, y + 43, 0, 0, this.images.getEntry(1239), 0, 0, 0);
            this.painter.resetDrawState();
            this.ui.drawFrame(this.game.centerX - 20, y + 41, 40, 13, 2, false);
            this.ui.drawNumber(this.session.quantity, this.game.centerX, y + 44, this.images.getEntry(1245), 0, 1);
        } else {
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.text.drawString(this.game.centerX, y, "确认卖出", 1, 0);
        }

        // 卖出价格为原价的一半
        this.ui.drawCoinBox(this.game.centerX - 36 - 10, y + 60, 90, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        // The sale value uses integer division: 3 units priced 75 give 225 / 2 = 112.
        this.ui.drawAmount(this.game.centerX + 65 - 30, y + 3 + 60, this.ui.priceOf(this.session.selectedItem.id) * this.session.quantity / 2);
        this.painter.resetDrawState();
    }

    /**
     * Sell dialog handler. Confirm builds the message, credits priceOf × quantity / 2 to gold and
     * subtracts quantity from the stack. GameRules.removeItem is called when the stack reaches
     * zero. Left and right move quantity by 1, down and up by 5, kept between 1 and the stack
     * count. With a stack of 4, up from 2 gives 7, clamped to 4.
     */
    public final boolean handleKeyState9(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                String message;
                // The message is built before the stack is reduced and possibly removed, while
                // selectedItem still describes the sold item.
                if (GameUi.isItemId(this.session.selectedItem.id)) {
                    message = "卖出[" + this.ui.itemName(this.session.selectedItem.id) + "]" + this.session.quantity + "个";
                } else {
                    message = "卖出[" + this.ui.itemName(this.session.selectedItem.id) + "]";
                }

                this.rules.gameState.gold += this.ui.priceOf(this.session.selectedItem.id) * this.session.quantity / 2;
                // Gold is capped at one billion after each sale.
                if (this.rules.gameState.gold > 1000000000) {
                    this.rules.gameState.gold = 1000000000;
                }

                this.session.selectedItem.count -= this.session.quantity;
                if (this.session.selectedItem.count <= 0) {
                    GameRules.removeItem(this.session.selectedItem);
                }

                this.ui.popState(8, this.session.subState);
                this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                this.ui.pushState(8, this.session.subState, 20);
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

            // Non-stackable items are pinned to quantity 1 after every key.
            if (!GameUi.isItemId(this.session.selectedItem.id)) {
                this.session.quantity = 1;
            }

            return false;
        }
    }

    /**
     * Rebuilds the tab-10 list from shop 2 stock, using tabs[10] for the category. Top and cursor
     * are restored from scrolls[10] and cursors[10]. Unlike refreshShopList, it neither forces the
     * consumable tab nor resets quantity or selectedItem.
     */
    public final void refreshGemShopList() {
        short count = 0;
        this.clearLists();
        if (this.session.tabs[10].value <= 2) {
            count = this.collectWeapons(this.session.tabs[10].value, 2);
        } else if (this.session.tabs[10].value == 3) {
            count = this.collectEquipments(2);
        } else if (this.session.tabs[10].value == 4) {
            count = this.collectConsumables(2);
        }
        GameUi.initList(this.session.list, 5, count, false);
        GameUi.initScrollBar(this.session.scrollBar, count, 3, 111, false);
        this.session.list.top = this.session.scrolls[10];
        this.session.list.cursor.value = this.session.cursors[10].value;
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
    }

    /**
     * Same list layout as drawShopList, driven by tabs[10], with the category arrows always drawn.
     * Rows use drawItemSlot, names sit further right, and no row bounds are stored in
     * session.buttons. Price and balance are drawn in coin boxes, with the balance from
     * gameState.gold.
     */
    public final void drawGemShopList() {
        int y = this.game.centerY - 59;
        int x = this.game.centerX - 71;
        FlagRecord item = new FlagRecord();
        this.ui.drawBackdrop();
        this.ui.drawImageAligned(this.game.centerX - 40, this.game.centerY - 77, 0, 0, this.images.getEntry(1239), 0, 0, 2);
        this.painter.setColorParams(0, 0, 2048);
        this.ui.drawImageAligned(this.game.centerX + 40, this.game.centerY - 77, 0, 0, this.images.getEntry(1239), 0, 0, 0);
        this.painter.resetDrawState();
        this.ui.drawImageAligned(this.game.centerX, this.game.centerY - 73, 0, 0, this.categoryIcon(this.session.tabs[10].value), 0, 0, 4);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63, 142, 1);
        this.ui.drawScrollBar(this.session.scrollBar, this.game.centerX + 68, this.game.centerY - 59);

        int row = 0;
        for (int index = this.session.list.top; row < this.session.list.visible && index < this.session.list.count; ++index, ++row) {
            FlagRecord entry;
            (entry = new FlagRecord()).count = 1;
            entry.equipped = false;
            if (this.session.entries[index] == null) {
                break;
            }
            if (this.session.tabs[10].value <= 2) {
                entry.id = (short) (this.session.entryIds[index] + 3000);
            } else if (this.session.tabs[10].value == 3) {
                entry.id = (short) (this.session.entryIds[index] + 2000);
            } else if (this.session.tabs[10].value == 4) {
                entry.id = (short) (this.session.entryIds[index] + 1000);
            }
            this.ui.drawItemSlot(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
            this.ui.drawFrame(x + 25, y, 111, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.subState.value == 2);
            this.text.setColor(0);
            if (this.session.tabs[10].value <= 2) {
                SubWeaponInfo weapon = (SubWeaponInfo) this.session.entries[index];
                this.ui.drawFrame(x + 27, y + 3, 21, 13, 5, false);
                this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
                this.ui.drawNumber(weapon.level, x + 46, y + 7, this.images.getEntry(1244), 1, 2);
                this.painter.resetDrawState();
                this.ui.drawImage(this.images.getEntry(1297), x + 28, y + 7);
                this.text.drawString(x + 55, y + 8, weapon.name, 3, 0);
            } else if (this.session.tabs[10].value == 3) {
                EquipmentInfo equipment = (EquipmentInfo) this.session.entries[index];
                this.text.drawString(x + 33, y + 8, equipment.name, 3, 0);
            } else if (this.session.tabs[10].value == 4) {
                ItemInfo consumable = (ItemInfo) this.session.entries[index];
                this.text.drawString(x + 33, y + 8, consumable.name, 3, 0);
            }
            y += 23;
        }

        int footerY = this.game.centerY - 59 + 115;
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, footerY, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, footerY + 1, 142, 1);
        this.painter.resetDrawState();
        this.ui.drawImage(this.images.getEntry(1298), this.game.centerX - 73, footerY + 4);
        if (this.session.tabs[10].value <= 2) {
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 3000);
        } else if (this.session.tabs[10].value == 3) {
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 2000);
        } else if (this.session.tabs[10].value == 4) {
            item.id = (short) (this.session.entryIds[this.session.list.cursor.value] + 1000);
        }
        this.ui.drawCoinBox(this.game.centerX - 36, footerY + 3, 107, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 65, footerY + 6, this.ui.priceOf(item.id));
        this.ui.drawCoinBox(this.game.centerX - 72, footerY + 18, 143, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 65, footerY + 21, this.rules.gameState.gold);
    }

    /**
     * Tab-10 list handler. Confirm pushes the buy popup (3) for the cursor row. Left and right
     * cycle tabs[10] over five categories and rebuild with refreshGemShopList. Any other key goes
     * to scrollList and scrollBarInput. Cancel pops and zeroes cursors[10] and scrolls[10].
     */
    public final boolean handleKeyState10(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                this.session.cursors[10].value = 0;
                this.session.scrolls[10] = 0;
                break;
            case -5: // 确认
            case '5':
                // itemId briefly holds the row index, then is replaced by entryIds at that index
                // plus the category offset.
                this.session.itemId = (short) this.session.list.cursor.value;
                if (this.session.tabs[10].value <= 2) {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 3000);
                } else if (this.session.tabs[10].value == 3) {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 2000);
                } else {
                    this.session.itemId = (short) (this.session.entryIds[this.session.itemId] + 1000);
                }
                this.ui.pushState(8, this.session.subState, 3);
                break;
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.tabs[10], 5, true);
                this.refreshGemShopList();
                break;
            case -3:
            case '4':
                GameUi.cycleIndex(this.session.tabs[10], 5, false);
                this.refreshGemShopList();
                break;
            default:
                this.ui.scrollList(this.session.list, event);
                this.ui.scrollBarInput(this.session.scrollBar, event);
                break;
        }
        return false;
    }

    /**
     * Craft root: two 116x17 buttons 35 px apart, starting 30 px above centre and driven by
     * cursors[11].
     */
    public final void drawCraftMenu() {
        int x = this.game.centerX - 58;
        int y = this.game.centerY - 30;
        this.ui.drawBackdrop();
        for (int i = 0; i < 2; ++i) {
            this.ui.drawFrame(x, y, 116, 17, this.session.cursors[11].value == i ? 0 : 1, this.session.cursors[11].value == i);
            RandomGenerator.setRect(this.session.buttons[i], x, y, 116, 17);
            this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.text.drawString(this.game.centerX, y + 8, this.craftMenuLabels[i], 4, 0);
            y += 35;
        }
    }

    /**
     * Craft root handler. The bag entry sets pickPurpose to 12 before pushing the bag tabs (6), so
     * a confirmed slot is treated as a recipe to learn. The craft entry pushes the recipe list
     * (13).
     */
    public final boolean handleKeyState11(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.cursors[11].value) {
                    case 0: // 查看背包
                        this.session.pickPurpose = 12;
                        this.ui.pushState(8, this.session.subState, 6);
                        return false;
                    case 1: // 合成物品
                        this.ui.pushState(8, this.session.subState, 13);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[11], 2, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[11], 2, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Draws the backdrop and the categoryLabels entry selected by tabs[2].
     */
    public final void drawCategoryTitle() {
        int y = this.game.centerY - 40;
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
        this.text.drawString(this.game.centerX, y + 8, this.categoryLabels[this.session.tabs[2].value], 4, 0);
    }

    /**
     * Left and right cycle tabs[2] over 4 values, and cancel pops. Confirm reaches a switch with
     * only a default case and returns false.
     */
    public final boolean handleKeyState12(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.cursors[2].value) {
                    default:
                        return false;
                }
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.tabs[2], 4, true);
                break;
            case -3:
            case '4':
                GameUi.cycleIndex(this.session.tabs[2], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Rebuilds the recipe list for tabs[13]. gameState.recipes holds learned recipe indexes and
     * ends at the first negative value or after 152 entries. Each recipe's product id is
     * getItemEffectType(recipe, 0). Weapon products are split by weaponClass(product - 3000) into
     * the shop's three groups (0–4, 5–8, 9). Equipment products go to tab 3 and item products to
     * tab 4. entryIds stores the recipe's consumable index, not the product id. The list position
     * is restored from cursors[13] and scrolls[13].
     */
    public final void refreshRecipeList() {
        int categoryIndex = this.session.tabs[13].value;
        short count = 0;
        this.clearLists();

        // 已学会的配方按产物类别筛选
        for (int i = 0; i < 152 && this.rules.gameState.recipes[i] >= 0; ++i) {
            int recipe = this.rules.gameState.recipes[i];
            int type = this.data.getItemEffectType(recipe, 0);

            if (GameUi.isWeaponId(type)) {
                switch (categoryIndex) {
                    case 0:
                        switch (this.data.weaponClass(type - 3000)) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                this.session.entries[count] = this.data.items[recipe];
                                this.session.entryIds[count] = recipe;
                                ++count;
                                break;
                            default:
                                break;
                        }
                        break;

                    case 1:
                        switch (this.data.weaponClass(type - 3000)) {
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                this.session.entries[count] = this.data.items[recipe];
                                this.session.entryIds[count] = recipe;
                                ++count;
                                break;
                            default:
                                break;
                        }
                        break;

                    case 2:
                        switch (this.data.weaponClass(type - 3000)) {
                            case 9:
                                this.session.entries[count] = this.data.items[recipe];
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
            } else if (GameUi.isEquipId(type) && categoryIndex == 3) {
                // Equipment and item products are collected only when their own tab is selected.
                this.session.entries[count] = this.data.items[recipe];
                this.session.entryIds[count] = recipe;
                ++count;
            } else if (GameUi.isItemId(type) && categoryIndex == 4) {
                this.session.entries[count] = this.data.items[recipe];
                this.session.entryIds[count] = recipe;
                ++count;
            }
        }

        short totalCount = count;
        GameUi.initList(this.session.list, 5, totalCount, false);
        GameUi.initScrollBar(this.session.scrollBar, totalCount, 3, 111, false);
        this.session.list.cursor.value = this.session.cursors[13].value;
        this.session.list.top = this.session.scrolls[13];
        this.session.scrollBar.cursor.value = this.session.list.cursor.value;
    }

    /**
     * Recipe list screen, shifted 25 px down from the shop layout to make room for the title. The
     * scroll bar appears only when the list has more entries than visible rows. With fewer than
     * five recipes it draws exactly five rows from row 0, ignoring list.top; otherwise it pages
     * from list.top. Names come from data.getItemName(entryIds[row]) and icons from entryIds +
     * 1000.
     */
    public final void drawRecipeList() {
        int y = this.game.centerY - 59 + 25;
        int x = this.game.centerX - 71 - 4;
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(this.game.centerX, this.game.centerY - 75, "成就菜单", 1, 0);
        this.ui.drawImageAligned(this.game.centerX - 40, this.game.centerY - 77 + 25, 0, 0, this.images.getEntry(1239), 0, 0, 2);
        this.painter.setColorParams(0, 0, 2048);
        this.ui.drawImageAligned(this.game.centerX + 40, this.game.centerY - 77 + 25, 0, 0, this.images.getEntry(1239), 0, 0, 0);
        this.painter.resetDrawState();
        this.ui.drawImageAligned(this.game.centerX, this.game.centerY - 73 + 25, 0, 0, this.categoryIcon(this.session.tabs[13].value), 0, 0, 4);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 5, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 5, 142, 1);
        if (this.session.list.visible < this.session.list.count) {
            this.ui.drawScrollBar(this.session.scrollBar, this.game.centerX + 71, this.game.centerY - 59 + 25);
        }

        // 不足5项时补齐空行
        if (this.session.list.count < 5) {
            // Rows below list.visible show a recipe. Rows from list.visible up to 4 show the EMPTY
            // placeholder with no icon.
            for (int row = 0; row < 5; row++) {
                if (row < this.session.list.visible) {
                    FlagRecord entry;
                    (entry = new FlagRecord()).count = 0;
                    entry.equipped = false;
                    entry.id = (short) (this.session.entryIds[row] + 1000);
                    this.ui.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == row ? 0 : 1, false);
                    this.ui.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == row ? 0 : 1, this.session.list.cursor.value == row & this.session.subState.value == 2);
                    // Only this short-list branch stores row bounds in session.buttons.
                    RandomGenerator.setRect(this.session.buttons[row], x + 25 - 3, y, 120, 19);
                    this.text.setColor(0);
                    this.text.drawString(x + 27 - 3, y + 10, this.data.getItemName(this.session.entryIds[row]), 3, 0);
                } else {
                    this.ui.drawItemIcon(null, x, y, 19, 19, this.session.list.cursor.value == row ? 0 : 1, false);
                    this.ui.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == row ? 0 : 1, this.session.list.cursor.value == row & this.session.subState.value == 2);
                    this.text.setColor(0);
                    this.text.drawString(x + 27 - 3, y + 10, "EMPTY", 3, 0);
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
                this.ui.drawItemIcon(entry, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
                this.ui.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.subState.value == 2);
                this.text.setColor(0);
                this.text.drawString(x + 27 - 3, y + 10, this.data.getItemName(this.session.entryIds[index]), 3, 0);
            } else {
                this.ui.drawItemIcon(null, x, y, 19, 19, this.session.list.cursor.value == index ? 0 : 1, false);
                this.ui.drawFrame(x + 25 - 3, y, 120, 19, this.session.list.cursor.value == index ? 0 : 1, this.session.list.cursor.value == index & this.session.subState.value == 2);
                this.text.setColor(0);
                this.text.drawString(x + 27 - 3, y + 10, "EMPTY", 3, 0);
            }

            y += 23;
        }
    }

    /**
     * Recipe list handler. Confirm takes entryIds at cursors[13] as the recipe index and ignores 0
     * or less, which includes -1 from an empty list. Otherwise all three material slots are reset
     * to id -1 and the recipe detail (14) opens. Left and right switch category and zero every
     * stored cursor and top before refreshRecipeList restores them. Other keys scroll and save the
     * position back.
     */
    public final boolean handleKeyState13(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.session.itemId = (short) this.session.entryIds[this.session.cursors[13].value];
                // Resetting the materials to -1 means each new recipe starts with every slot
                // empty, and the start button reports missing items.
                if (this.session.itemId > 0) {
                    for (int i = 0; i < 3; ++i) {
                        this.session.materials[i].id = -1;
                    }
                    this.ui.pushState(8, this.session.subState, 14);
                }
                break;
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.tabs[13], 5, true);
                this.session.cursors[13].value = 0;
                this.session.scrolls[13] = 0;
                this.session.list.top = 0;
                this.session.list.cursor.value = 0;
                this.refreshRecipeList();
                break;

            case -3:
            case '4':
                GameUi.cycleIndex(this.session.tabs[13], 5, false);
                this.session.cursors[13].value = 0;
                this.session.scrolls[13] = 0;
                this.session.list.top = 0;
                this.session.list.cursor.value = 0;
                this.refreshRecipeList();
                break;

            default:
                this.ui.scrollList(this.session.list, event);
                this.ui.scrollBarInput(this.session.scrollBar, event);
                this.session.cursors[13].value = this.session.list.cursor.value;
                this.session.scrolls[13] = this.session.list.top;
                break;
        }
        return false;
    }

    /**
     * Recipe detail: the product and its stats at the top, then three material rows and a start
     * button. Each row's label is the name of the required material from the recipe's effect data.
     * Its icon shows what is actually in materials[slot]. Any slot still below id 0 sets missing,
     * which changes the button caption and keeps it in frame style 1 even under the cursor.
     */
    public final void drawRecipeDetail() {
        int y = this.game.centerY - 2 + 7;
        int x = this.game.centerX - 68;
        int missing = 0;
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.equipped = false;
        // itemId here is the consumable index taken from entryIds, so the icon and the stats add
        // 1000 to form the item id. getItemName takes the index as is.
        item.id = (short) (this.session.itemId + 1000);
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(120);
        this.text.drawString(this.game.centerX + 70, this.game.centerY - 73 - 3, this.data.getItemName(this.session.itemId), 2, 1);
        this.ui.drawItemIcon(item, this.game.centerX - 71, this.game.centerY - 78 - 2, 19, 19, 2, false);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 7 - 3, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 7 - 3, 142, 1);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 64 + 55 + 10, 142, 1);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 71, this.game.centerY - 63 + 55 + 10, 142, 1);
        if (this.session.itemId >= 0) {
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.painter.resetDrawState();
            this.ui.drawItemStats(this.session.itemId + 1000, this.game.centerX - 71 + 5, this.game.centerY - 53 - 4, true);
        }

        // 三个材料栏
        for (int slot = 0; slot < 3; slot++) {
            String name = null;
            if (slot == 0) {
                name = this.ui.itemName(this.data.getItemEffectValue(this.session.itemId, 0));
                item.id = (short) this.data.getItemEffectValue(this.session.itemId, 0);
            } else if (slot == 1) {
                name = this.ui.itemName(this.data.getItemEffectDuration(this.session.itemId, 0));
                item.id = (short) this.data.getItemEffectDuration(this.session.itemId, 0);
            } else if (slot == 2) {
                name = this.ui.itemName(this.data.getItemEffectType(this.session.itemId, 1));
                item.id = (short) this.data.getItemEffectType(this.session.itemId, 0);
            }
            if (this.session.materials[slot].id < 0) {
                missing = 1;
                // Style 0 marks the cursor row. Otherwise style 2 marks a filled slot (id above 0)
                // and style 1 an empty one.
                this.ui.drawItemSlot(null, x, y, 19, 19, this.session.cursors[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), false);
            } else {
                this.ui.drawItemIcon(this.session.materials[slot], x, y, 19, 19, this.session.cursors[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), false);
            }
            item.count = 1;
            this.ui.drawFrame(x + 25, y, 111, 19, this.session.cursors[14].value == slot ? 0 : (this.session.materials[slot].id > 0 ? 2 : 1), this.session.cursors[14].value == slot);
            RandomGenerator.setRect(this.session.buttons[slot], x + 25, y, 111, 19);
            this.text.setColor(0);
            this.text.drawString(x + 29, y + 10, name, 3, 0);
            y += 21;
        }
        this.painter.resetDrawState();
        // The start button is cursor position 3, after the three material rows.
        this.ui.drawFrame(this.game.centerX - 70, y + 1, 140, 17, this.session.cursors[14].value == 3 ? (missing != 0 ? 1 : 0) : 1, this.session.cursors[14].value == 3);
        RandomGenerator.setRect(this.session.buttons[3], this.game.centerX - 70, y + 1, 140, 17);
        this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
        this.text.drawString(this.game.centerX, y + 1 + 3, missing != 0 ? "所需物品未全" : "开始制造", 1, 0);
    }

    /**
     * Recipe detail handler. Confirm on a material row (cursor 0–2) sets pickPurpose to 14 and
     * opens the bag tabs to pick the ingredient. Confirm on the start button requires
     * rules.emptySlot() to find a free slot and shows a message if it finds none. Only then does
     * it push the craft mode menu (15), and only when all three materials are set. With a material
     * missing, nothing happens.
     */
    public final boolean handleKeyState14(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                if (this.session.cursors[14].value == 3) {
                    int missing = 0;
                    for (int i = 0; i < 3; i++) {
                        if (this.session.materials[i].id < 0) {
                            missing = 1;
                            break;
                        }
                    }
                    // The free-slot check runs before the missing-material check, so a full bag
                    // reports that message even when a material is also missing.
                    if (this.rules.emptySlot() == null) {
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "没有空栏", 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 40, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        break;
                    }
                    if (missing == 0) {
                        this.ui.pushState(8, this.session.subState, 15);
                    }
                    break;
                }
                // 从背包中选择材料
                this.session.pickPurpose = 14;
                this.ui.pushState(8, this.session.subState, 6);
                break;
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[14], 4, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[14], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The heading says failure destroys the items and that 300 gems raise the success rate. Below
     * it, advanced, normal and cancel are drawn as frames 24 px apart, driven by cursors[15].
     */
    public final void drawCraftModeMenu() {
        int x = this.game.centerX - 58;
        int y = this.game.centerY + 15;
        this.ui.drawBackdrop();
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.setMaxWidth(140);
        this.text.drawString(this.game.centerX - 70, this.game.centerY - 75, "失败时物品会被损坏。使用300个游戏币提高成功率。", 0, 0);
        for (int i = 0; i < 3; i++) {
            this.ui.drawFrame(x, y, 116, 17, this.session.cursors[15].value == i ? 0 : 1, this.session.cursors[15].value == i);
            this.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
            this.text.drawString(this.game.centerX, y + 8, this.craftModeLabels[i], 4, 0);
            y += 24;
        }
    }

    /**
     * Craft mode handler; each handled choice returns true. Advanced pushes the gem confirmation
     * (21) on top of this menu. Normal replaces the menu with state 16. Cancel pops.
     */
    public final boolean handleKeyState15(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                switch (this.session.cursors[15].value) {
                    case 0: // 高级合成
                        this.ui.pushState(8, this.session.subState, 21);
                        return true;
                    case 1: // 一般合成
                        this.ui.popState(8, this.session.subState);
                        this.ui.pushState(8, this.session.subState, 16);
                        return true;
                    case 2: // 取消
                        this.ui.popState(8, this.session.subState);
                        return true;
                    default:
                        return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[15], 3, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[15], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Progress box with a 138x6 dark track and a fill of 136 × quantity / 10 px, so
     * session.quantity counts progress in tenths here. At 5 the fill is 68 px; at 10 it spans 136
     * px.
     */
    public final void drawCraftProgress() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.drawString(this.game.centerX, this.game.centerY - 5, "合成中…", 7, 0);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
        this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1, 136 * this.session.quantity / 10, 4);
    }

    /**
     * Same bar as drawCraftProgress, with the advanced-craft caption.
     */
    public final void drawAdvancedCraftProgress() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.drawString(this.game.centerX, this.game.centerY - 5, "高级合成中…", 7, 0);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
        this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1, 136 * this.session.quantity / 10, 4);
    }

    /**
     * Calls ui.unlockAchievement(113, 0) and changes no screen state.
     */
    public final void markCraftAchievement() {
        this.ui.unlockAchievement(113, 0);
    }

    /**
     * Shows the crafted result for session.itemId under the advanced-craft heading: the name
     * centred below the icon and the stats in the lower frame.
     */
    public final void drawCraftSuccess() {
        int x = this.game.centerX - 58;
        int y = this.game.centerY - 65;
        FlagRecord item;
        (item = new FlagRecord()).count = 1;
        item.equipped = false;
        item.id = this.session.itemId;
        this.ui.drawBackdrop();
        this.text.setMaxWidth(130);
        this.text.drawString(this.game.centerX - 65, y, "高级合成", 0, 0);
        this.ui.drawItemSlot(item, this.game.centerX - 9, y + 40, 19, 19, 0, false);
        this.text.setColor(GraphicsPainter.packRgb(0, 182, 170));
        this.text.drawString(this.game.centerX, y + 65, this.ui.itemName(item.id), 1, 1);
        this.ui.drawFrame(this.game.centerX - 71, y + 100, 142, 40, 2, false);
        this.ui.drawItemStats(item.id, x, y + 107, false);
    }

    /**
     * Cancel or confirm leaves the result screen. game.popState removes the current game state,
     * game state 5 is pushed, and sub-state 11, the craft root, is pushed on top of it.
     */
    public final boolean handleKeyState18(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
            case -5:
            case '5':
                this.game.popState();
                this.game.pushState(5);
                this.ui.pushState(8, this.session.subState, 11);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Failure screen showing selectedItem: craftFailureTexts[1] as the heading and [0] inside the
     * lower frame.
     */
    public final void drawCraftFailure() {
        int y = this.game.centerY - 55;
        this.ui.drawBackdrop();
        this.text.setMaxWidth(130);
        this.text.drawString(this.game.centerX, this.game.centerY - 75, this.craftFailureTexts[1], 1, 0);
        this.ui.drawItemSlot(this.session.selectedItem, this.game.centerX - 9, y, 19, 19, 0, false);
        this.text.setMaxWidth(130);
        this.text.drawString(this.game.centerX, y + 28, this.ui.itemName(this.session.selectedItem.id), 1, 1);
        this.ui.drawFrame(this.game.centerX - 71, this.game.centerY - 10, 142, 90, 2, false);
        this.text.drawString(this.game.centerX, this.game.centerY, this.craftFailureTexts[0], 1, 0);
    }

    /**
     * Same exit as the craft result handler: pop the game state, push game state 5, then push
     * sub-state 11.
     */
    public final boolean handleKeyState19(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
            case -5:
            case '5':
                this.game.popState();
                this.game.pushState(5);
                this.ui.pushState(8, this.session.subState, 11);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Paints the state beneath, then draws session.dialog centred over it without its own
     * background.
     */
    public final void drawMessageDialog(int tick) {
        this.dispatcher.paintState(8, GameUi.previousState(8, this.session.subState), tick);
        this.ui.drawDialogNoBackground(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
    }

    /**
     * Confirm pops back to the state that pushed the message. Other keys go to the dialog.
     */
    public final boolean handleKeyState20(IntRef event) {
        if (event.value == 0) return false;
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
                break;
        }
        return false;
    }

    /**
     * Draws the dialog box with the current gem balance inside. drawAdvancedCraftPaid,
     * drawLowGemsDialog, drawGemBuyPrompt and drawGemBuyDone draw the same body.
     */
    public final void drawAdvancedCraftPrompt() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Advanced craft confirmation. Keys other than cancel and confirm move the dialog selection,
     * which is mirrored into cursors[21]. Confirm pops the dialog. With cursors[21] at 0, 300 gems
     * are deducted only when profile.gems is at least 300, followed by state 22; otherwise state
     * 23 follows and nothing is deducted. With 250 gems the result is 23. Any other selection just
     * closes.
     */
    public final boolean handleKeyState21(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                if (this.session.cursors[21].value == 0) {
                    // 高级合成花费300个游戏币
                    if (this.rules.profile.gems >= 300) {
                        // The deduction happens here, before the craft runs, so backing out of
                        // state 22 does not refund it.
                        this.rules.profile.gems -= 300;
                        this.ui.pushState(8, this.session.subState, 22);
                    } else {
                        this.ui.pushState(8, this.session.subState, 23);
                    }
                    return true;
                }
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
                this.session.cursors[21].value = this.session.dialog.selection.value;
                break;
        }
        return false;
    }

    /**
     * Same gem-balance body as drawAdvancedCraftPrompt.
     */
    public final void drawAdvancedCraftPaid() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Confirm replaces this state with 17. Other keys are ignored.
     */
    public final boolean handleKeyState22(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                this.ui.pushState(8, this.session.subState, 17);
                return true;
            default:
                return false;
        }
    }

    /**
     * Same gem-balance body as drawAdvancedCraftPrompt.
     */
    public final void drawLowGemsDialog() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Cancel and confirm both just pop. Other keys move the dialog selection into cursors[23].
     */
    public final boolean handleKeyState23(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
                this.session.cursors[23].value = this.session.dialog.selection.value;
                break;
        }
        return false;
    }

    /**
     * Same gem-balance body as drawAdvancedCraftPrompt.
     */
    public final void drawGemBuyPrompt() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Gem purchase confirmation. Confirm pops the dialog and acts only when the dialog selection
     * is 0. Package items (consumables whose getItemType is 8) are opened into their contents
     * after rules.freeSlots() is checked against the slots they need. Other items are added with
     * addItem as a stack of quantity. After a successful grant, gems drop by priceOf × quantity,
     * the done dialog (25) is pushed, and both profile and game are saved.
     */
    public final boolean handleKeyState24(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                if (this.session.dialog.selection.value == 0) {
                    // 礼包类道具：按内容检查空栏后发放
                    if (GameUi.isItemId(this.session.itemId) && this.data.getItemType(this.session.itemId - 1000) == 8) {
                        // Package detection passes the consumable index (itemId - 1000) to
                        // getItemType. rewards is cleared first, so the reward dialog shows
                        // nothing from an earlier purchase.
                        int needed = 0;
                        int[] contents = new int[6];
                        this.session.rewards[0] = null;
                        this.session.rewards[1] = null;
                        // Slot needs for the known packages are a fixed 2 or 3 for 1512–1516. 1517
                        // needs ceil(quantity × 15 / 20): quantity 3 gives 45 / 20 = 2 remainder
                        // 5, so 3 slots. 1518 needs ceil(quantity / 2).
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
                            // Other packages read six content ids from two effect entries. Each id
                            // of 2000 or more needs its own slot.
                            contents[0] = this.data.getItemEffectType(this.session.itemId - 1000, 0);
                            contents[1] = this.data.getItemEffectValue(this.session.itemId - 1000, 0);
                            contents[2] = this.data.getItemEffectDuration(this.session.itemId - 1000, 0);
                            contents[3] = this.data.getItemEffectType(this.session.itemId - 1000, 1);
                            contents[4] = this.data.getItemEffectValue(this.session.itemId - 1000, 1);
                            contents[5] = this.data.getItemEffectDuration(this.session.itemId - 1000, 1);

                            for (int i = 0; i < 6; ++i) {
                                if (contents[i] >= 2000) {
                                    ++needed;
                                }
                            }

                            // Ids from 1000 to 1999 add a single slot in total, because the loop
                            // breaks at the first one. For example, contents {2005, 1300, 1400, 0,
                            // 0, 0} need 2 slots.
                            for (int i = 0; i < 6; ++i) {
                                if (contents[i] >= 1000 && contents[i] < 2000) {
                                    ++needed;
                                    break;
                                }
                            }
                            break;
                        }

                        int granted;
                        // Nothing is added unless freeSlots covers the computed need. A short
                        // count skips the grant and shows the not-enough-slots message.
                        if (this.rules.freeSlots() < needed) {
                            granted = 0;
                        } else {
                            switch (this.session.itemId) {
                            // 1512 and 1513 also roll one or two random rewards. Each has even
                            // odds of an id offset from 2000 (equipment) or from 3000 (weapon).
                            // The records are kept in session.rewards. Sub-state 26 is pushed here
                            // before 25, so after the done dialog is closed the reward list (26)
                            // is what remains on top.
                            case 1512:
                                this.rules.addItem(1367, 1);
                                if (this.random.chance(50)) {
                                    this.session.rewards[0] = this.rules.addItem(this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[0] = this.rules.addItem(this.random.nextInt(0, 266) + 3000, 1);
                                }
                                this.ui.pushState(8, this.session.subState, 26);
                                break;
                            case 1513:
                                this.rules.addItem(1369, 1);
                                if (this.random.chance(50)) {
                                    this.session.rewards[0] = this.rules.addItem(this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[0] = this.rules.addItem(this.random.nextInt(0, 266) + 3000, 1);
                                }

                                if (this.random.chance(50)) {
                                    this.session.rewards[1] = this.rules.addItem(this.random.nextInt(0, 150) + 2000, 1);
                                } else {
                                    this.session.rewards[1] = this.rules.addItem(this.random.nextInt(0, 266) + 3000, 1);
                                }

                                this.ui.pushState(8, this.session.subState, 26);
                                break;
                            case 1514:
                                // Fixed packages add their listed items and stacks directly and do
                                // not push the reward dialog.
                                this.rules.addItem(1369, 1);
                                this.rules.addItem(1370, 5);
                                break;
                            case 1515:
                                this.rules.addItem(1369, 1);
                                this.rules.addItem(1511, 5);
                                break;
                            case 1516:
                                this.rules.addItem(1369, 1);
                                this.rules.addItem(1369, 1);
                                break;
                            case 1517:
                                this.rules.addItem(1511, 15);
                                break;
                            case 1518:
                                this.rules.addItem(1370, 10);
                                break;
                            default:
                                contents[0] = this.data.getItemEffectType(this.session.itemId - 1000, 0);
                                contents[1] = this.data.getItemEffectValue(this.session.itemId - 1000, 0);
                                contents[2] = this.data.getItemEffectDuration(this.session.itemId - 1000, 0);
                                contents[3] = this.data.getItemEffectType(this.session.itemId - 1000, 1);
                                contents[4] = this.data.getItemEffectValue(this.session.itemId - 1000, 1);
                                contents[5] = this.data.getItemEffectDuration(this.session.itemId - 1000, 1);

                                // Default packages add one unit of each content id of 1000 or
                                // more. Lower ids are skipped.
                                for (int i = 0; i < 6; ++i) {
                                    if (contents[i] >= 1000) {
                                        this.rules.addItem(contents[i], 1);
                                    }
                                }
                                break;
                            }
                            granted = 1;
                        }

                        // Gems are charged only after the items were granted, and the charge is
                        // priceOf × quantity.
                        if (granted != 0) {
                            this.rules.profile.gems -= this.ui.priceOf(this.session.itemId) * this.session.quantity;
                            this.ui.pushState(8, this.session.subState, 25);
                            this.rules.saveProfile();
                            this.rules.saveGame();
                        } else {
                            this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "空栏不足", 0);
                            GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                            this.ui.pushState(8, this.session.subState, 20);
                        }
                    } else if (this.rules.addItem(this.session.itemId, this.session.quantity) != null) {
                        // A non-package purchase succeeds only when addItem returns a record.
                        this.rules.profile.gems -= this.ui.priceOf(this.session.itemId) * this.session.quantity;
                        this.ui.pushState(8, this.session.subState, 25);
                        this.rules.saveProfile();
                        this.rules.saveGame();
                    } else {
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "空栏不足", 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                    }

                    return true;
                }
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
                this.session.cursors[24].value = this.session.dialog.selection.value;
                break;
            }

            return false;
        }
    }

    /**
     * Same gem-balance body as drawAdvancedCraftPrompt.
     */
    public final void drawGemBuyDone() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        this.text.setMaxWidth(120);
        this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
        this.text.drawString(this.game.centerX, this.game.centerY - 15, this.gemBalanceLabel, 1, 0);
        this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10, this.rules.profile.gems);
    }

    /**
     * Confirm pops the done dialog, revealing the reward list when one was pushed beneath it.
     */
    public final boolean handleKeyState25(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows up to two reward records from session.rewards, stopping at the first null or negative
     * id. The backing frame is drawn only when at least one reward exists, and each row sits 23 px
     * below the previous one.
     */
    public final void drawRewardDialog() {
        int y = this.game.centerY - 43 + 40;
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
        // 统计需要显示的奖励数量
        int shown;
        for (shown = 0; shown < 2 && (this.session.rewards[shown] != null && this.session.rewards[shown].id >= 0); shown++) {}
        if (shown != 0) {
            this.ui.drawFrame(this.game.centerX - 71, this.game.centerY + 21 - 83 + 40, 142, 64, 2, false);
            this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
            this.text.setMaxWidth(130);
        }
        for (int i = 0; i < 2 && (this.session.rewards[i] != null && this.session.rewards[i].id >= 0); i++) {
            this.ui.drawItemSlot(this.session.rewards[i], this.game.centerX - 65, y - 10, 19, 19, 1, false);
            this.text.setMaxWidth(130);
            this.text.drawString(this.game.centerX - 65 + 25, y + 3 - 10, this.ui.itemName(this.session.rewards[i].id), 0, 0);
            y += 23;
        }
    }

    /**
     * Confirm pops the reward list.
     */
    public final boolean handleKeyState26(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bag screen for sub-states 27 (bag column) and 28 (slot grid); the item popups also draw it
     * beneath themselves. The layout matches drawInventoryGrid. It also stores bounds for bags and
     * slots in bagAreas and slotAreas, and draws the moving item at the cursor while
     * session.moving is set.
     */
    public final void drawBag() {
        int y = this.game.centerY - 59;
        int x = this.game.centerX - 71;
        this.ui.drawBackdrop();
        this.ui.drawCoinBox(this.game.centerX - 69, this.game.centerY - 75, 74, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 5, this.game.centerY - 75 + 3, this.rules.gameState.gold);
        this.ui.drawGemBox(this.game.centerX + 20, this.game.centerY - 75, 51, 13);
        this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
        this.ui.drawAmount(this.game.centerX + 70, this.game.centerY - 75 + 3, this.rules.profile.gems);

        for (int i = 0; i < 4; i++) {
            FlagRecord item = null;
            if (this.rules.gameState.bags[i].inUse) {
                item = this.rules.gameState.bags[i].bagItem;
            }
            if (this.session.subState.value == 27) {
                this.ui.drawItemSlot(item, x, y, 19, 19, (this.session.cursors[27].value == i) ? 0 : 1, this.session.cursors[27].value == i);
            } else {
                this.ui.drawItemSlot(item, x, y, 19, 19, (this.session.cursors[27].value == i) ? 2 : 1, false);
            }
            RandomGenerator.setRect(this.session.bagAreas[i], x, y, 19, 19);
            // 移动中的物品跟随光标显示
            if (this.session.cursors[27].value == i && this.session.subState.value == 27 && this.session.moving) {
                // The moving item is drawn over the bag tab only in 27 and over the slot only in
                // 28, with setColorParams(0, 16, 32) in effect.
                this.painter.setColorParams(0, 16, 32);
                this.ui.drawItem(this.session.movingItem, x, y);
            }
            y += 23;
        }

        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 48, this.game.centerY - 50, 1, 70);
        this.painter.setColorParams(0, 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 47, this.game.centerY - 50, 1, 70);
        this.ui.drawFrame(this.game.centerX - 71, this.game.centerY + 33, 142, 49, 2, false);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));

        if (this.session.subState.value == 28 && this.session.selectedItem != null && this.session.selectedItem.id >= 0) {
            this.ui.drawItemName(this.session.selectedItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 3);
            this.ui.drawItemStats(this.session.selectedItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 5 + 15, false);
        } else if (this.session.subState.value == 27) {
            this.ui.drawItemName(this.rules.gameState.bags[this.session.cursors[27].value].bagItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 3);
            this.ui.drawItemStats(this.rules.gameState.bags[this.session.cursors[27].value].bagItem.id, this.game.centerX - 71 + 5, this.game.centerY + 33 + 5 + 15, false);
        }

        int bag = this.session.cursors[27].value;
        this.painter.resetDrawState();
        int rowY = this.game.centerY - 82;
        int slotX = this.game.centerX - 40;

        // Same five-per-row grid as drawInventoryGrid: the first row lands at centerY-59 and rows
        // are 23 px apart.
        for (int i = 0; i < this.rules.gameState.bags[bag].size; i++) {
            if (i % 5 == 0) {
                rowY += 23;
                slotX = this.game.centerX - 40;
            }

            if (this.session.subState.value == 27) {
                this.ui.drawItemSlot(this.rules.gameState.bags[bag].items[i], slotX, rowY, 19, 19, 1, false);
            } else {
                // In the unpack menu (37) no slot gets the cursor style.
                this.ui.drawItemSlot(this.rules.gameState.bags[bag].items[i], slotX, rowY, 19, 19, (this.session.subState.value != 37 && this.session.cursors[28].value == i) ? 0 : 1, (this.session.cursors[28].value == i) && (this.session.subState.value == 28));
            }
            RandomGenerator.setRect(this.session.slotAreas[i], slotX, rowY, 19, 19);
            if (this.session.subState.value == 28 && this.session.cursors[28].value == i && this.session.moving) {
                this.painter.setColorParams(0, 16, 32);
                this.ui.drawItem(this.session.movingItem, slotX, rowY);
            }
            slotX += 23;
        }
    }

    /**
     * Bag column handler. While a move is active, cancel only ends the move; a second cancel
     * leaves and returns true. Confirm on an in-use, empty bag with no active move opens the
     * unpack menu (37). Otherwise confirm, like right, enters the slot grid (28) at slot 0 with
     * selectedItem set. Bags not in use ignore both keys. Up and down move over all four bags
     * here, unlike the bag tabs in handleKeyState6.
     */
    public final boolean handleKeyState27(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                if (this.session.moving) {
                    this.session.moving = false;
                    break;
                }
                this.ui.popState(8, this.session.subState);
                return true;
            case -5: // 确认
            case '5':
                if (this.rules.gameState.bags[this.session.cursors[27].value].inUse) {
                    // isBagEmpty is tested only when not moving, so during a move confirm always
                    // enters the grid to pick a destination.
                    if (!this.session.moving && GameUi.isBagEmpty(this.rules.gameState.bags[this.session.cursors[27].value])) {
                        this.ui.pushState(8, this.session.subState, 37);
                        break;
                    }
                    this.session.cursors[28].value = 0;
                    this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[27].value].items[this.session.cursors[28].value];
                    this.ui.pushState(8, this.session.subState, 28);
                }
                break;
            case -4:
            case '6':
                if (this.rules.gameState.bags[this.session.cursors[27].value].inUse) {
                    this.session.cursors[28].value = 0;
                    this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[27].value].items[this.session.cursors[28].value];
                    this.ui.pushState(8, this.session.subState, 28);
                }
                break;
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[27], 4, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[27], 4, false);
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Slot grid handler. While moving, confirm calls rules.moveItem with movingItem and the slot
     * under the cursor, and ends the move only when it returns true; cancel ends the move.
     * Otherwise confirm on a filled slot opens the popup for that item. Weapons and equipment get
     * 33. Other items go by kind: 0→32, 1→31, 5→36, 7→35, anything else 34. Movement matches
     * handleKeyState7, and selectedItem is re-read after every key.
     */
    public final boolean handleKeyState28(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                if (this.session.moving) {
                    this.session.moving = false;
                    break;
                }
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                if (this.session.moving) {
                    // A false result keeps moving set, so the player can choose another
                    // destination.
                    if (this.rules.moveItem(this.session.movingItem, this.session.selectedItem)) {
                        this.session.moving = false;
                    }
                    break;
                }
                if (this.session.selectedItem.id < 0) {
                    // An empty slot returns before selectedItem is re-read; it already points at
                    // this slot.
                    return false;
                }
                // 按物品类别打开对应的菜单
                if (!GameUi.isEquipId(this.session.selectedItem.id) && !GameUi.isWeaponId(this.session.selectedItem.id)) {
                    switch (this.session.selectedItem.kind) {
                        case 0:
                            this.ui.pushState(8, this.session.subState, 32);
                            break;
                        case 1:
                            this.ui.pushState(8, this.session.subState, 31);
                            break;
                        case 5:
                            this.ui.pushState(8, this.session.subState, 36);
                            break;
                        case 7:
                            this.ui.pushState(8, this.session.subState, 35);
                            break;
                        default:
                            this.ui.pushState(8, this.session.subState, 34);
                            break;
                    }
                    break;
                }
                this.ui.pushState(8, this.session.subState, 33);
                break;
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.cursors[28], this.rules.gameState.bags[this.session.cursors[27].value].size, true);
                break;
            case -3:
            case '4':
                if (this.session.cursors[28].value % 5 == 0) {
                    this.ui.popState(8, this.session.subState);
                } else {
                    GameUi.cycleIndex(this.session.cursors[28], this.rules.gameState.bags[this.session.cursors[27].value].size, false);
                }
                break;
            case -2:
            case '8':
                for (int i = 0; i < 5; ++i) {
                    GameUi.cycleIndex(this.session.cursors[28], this.rules.gameState.bags[this.session.cursors[27].value].size, true);
                }
                break;
            case -1:
            case '2':
                for (int i = 0; i < 5; ++i) {
                    GameUi.cycleIndex(this.session.cursors[28], this.rules.gameState.bags[this.session.cursors[27].value].size, false);
                }
                break;
            default:
                break;
            }

            this.session.selectedItem = this.rules.gameState.bags[this.session.cursors[27].value].items[this.session.cursors[28].value];
            return false;
        }
    }

    /**
     * Draws the bag screen and, over it, the three-entry popup driven by cursors[29]: move, view,
     * discard.
     */
    public final void drawItemActionMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[29].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 3; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.itemActionLabels[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
        }
        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[29].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Item popup handler; the popup is popped before every action. Move stores selectedItem as
     * movingItem and sets moving, so the next confirm in the grid performs the move. View copies
     * the id into itemId for state 5. Discard pushes the confirmation (30).
     */
    public final boolean handleKeyState29(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[29].value) {
                    case 0: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 1: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        return false;
                    case 2: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[29], 3, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[29], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds the discard question around the item name with two buttons. The selection starts at
     * 1, so an immediate confirm keeps the item.
     */
    public final void setupDiscardDialog() {
        String message = new StringBuffer("要丢弃").append(this.ui.itemName(this.session.selectedItem.id)).append("吗？").toString();
        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 1);
        GameUi.initButtons(this.session.dialog.buttons, 47, 19);
        this.session.dialog.selection.value = 1;
    }

    /**
     * Paints the state beneath, then the discard dialog over it without a background.
     */
    public final void drawDiscardDialog(int tick) {
        this.dispatcher.paintState(8, GameUi.previousState(8, this.session.subState), tick);
        this.ui.drawDialogNoBackground(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
    }

    /**
     * Discard handler. With selection 0, a worn item is unequipped before GameRules.removeItem
     * takes it out. Any other selection just closes.
     */
    public final boolean handleKeyState30(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                if (this.session.dialog.selection.value == 0) {
                    if (this.session.selectedItem.equipped) {
                        this.ui.unequip(this.session.selectedItem);
                    }
                    GameRules.removeItem(this.session.selectedItem);
                }
                this.ui.popState(8, this.session.subState);
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
            }
            return false;
        }
    }

    /**
     * Five-action popup for kind-1 items, using inGameMenu.consumableActions, with rows 15 px
     * apart.
     */
    public final void drawConsumableMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 80);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[31].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 5; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.consumableActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[31].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Consumable popup handler. Use shows the item name with a result message. Move and view work
     * as in the other popups. Set-shortcut stores kind 1 and the item id in session.shortcut and
     * opens the slot picker (38), where applyShortcut copies it into gameState.shortcuts. Discard
     * pushes 30.
     */
    public final boolean handleKeyState31(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[31].value) {
                    case 0: // 使用
                        {
                        // The message is built before useItem. When useItem returns true, the
                        // slot's id becomes -1 on the next lines, and the name lookup would then
                        // read that instead.
                        String message = new StringBuffer("/c4").append(this.data.getItemName(this.session.selectedItem.id - 1000)).append("使用了。").toString();
                        if (this.ui.useItem(this.session.selectedItem)) {
                            this.session.selectedItem.kind = -1;
                            this.session.selectedItem.id = -1;
                            this.session.selectedItem.count = 0;
                        }
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        break;
                        }
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        break;
                    case 3: // 设置快捷键
                        // Kind 1 marks an item shortcut. drawShortcutMenu resolves it through
                        // rules.findItem(id).
                        this.session.shortcut.kind = 1;
                        this.session.shortcut.id = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 38);
                        break;
                    case 4: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[31], 5, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[31], 5, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Three-action popup for kind-0 items, using inGameMenu.skillBookActions.
     */
    public final void drawSkillBookMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[32].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 3; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.skillBookActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[32].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Skill book handler. The first action reads the mastery index from getItemEffectType(id -
     * 1000, 0). If that mastery is already above level 0, the book is kept and the already-learned
     * message shown. Otherwise the level rises by 1, rules.onSkillLearned is called, and one book
     * is consumed, clearing the slot when the count reaches zero.
     */
    public final boolean handleKeyState32(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[32].value) {
                    case 0: // 学习副武器
                        {
                        String message;
                        // The same index chooses the name from inGameMenu.skillNames and the
                        // mastery entry to raise.
                        if (this.rules.gameState.masteries[this.data.getItemEffectType(this.session.selectedItem.id - 1000, 0)].level > 0) {
                            message = "已经学过了。";
                        } else {
                            message = new StringBuffer("装备副武器 ").append(this.inGameMenu.skillNames[this.data.getItemEffectType(this.session.selectedItem.id - 1000, 0)]).append("装备副武器 ").toString();
                            this.rules.gameState.masteries[this.data.getItemEffectType(this.session.selectedItem.id - 1000, 0)].level++;
                            this.rules.onSkillLearned(this.session.selectedItem.id);
                            this.session.selectedItem.count--;
                            if (this.session.selectedItem.count <= 0) {
                                this.session.selectedItem.count = 0;
                                this.session.selectedItem.id = -1;
                            }
                        }
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        return false;
                        }
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[32], 3, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[32], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Four-action popup for weapons and equipment. Labels come from equippedActions when the item
     * is worn and from equipActions otherwise, so the first entry's label depends on the equipped
     * flag.
     */
    public final void drawEquipMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 65);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[33].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        if (this.session.selectedItem.equipped) {
            for (int i = 0; i < 4; ++i) {
                this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.equippedActions[i], 1, 0);
                RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
            }
        } else {
            for (int i = 0; i < 4; ++i) {
                this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.equipActions[i], 1, 0);
                RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
            }
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[33].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Equipment handler. The first action unequips a worn item. A weapon needs the mastery of its
     * class (weaponClass(id - 3000)) above 0 and at least getSubEquipLevel(id - 3000). For
     * example, mastery 2 against a required 3 gives the level-too-low message. A successful weapon
     * equip calls rules.refreshStats. Plain equipment is equipped with no message.
     */
    public final boolean handleKeyState33(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[33].value) {
                    case 0: // 装备或卸下
                        if (this.session.selectedItem.equipped) {
                            this.ui.unequip(this.session.selectedItem);
                            break;
                        }
                        if (GameUi.isWeaponId(this.session.selectedItem.id)) {
                            // 武器需要足够等级的专精
                            String message;
                            // A level of 0 or less means the class mastery is not learned, which
                            // gets its own message before the level comparison.
                            if (this.rules.gameState.masteries[this.data.weaponClass(this.session.selectedItem.id - 3000)].level <= 0) {
                                message = "先学会副武器的专精才能装备该武器。";
                            } else if (this.rules.gameState.masteries[this.data.weaponClass(this.session.selectedItem.id - 3000)].level >= this.data.getSubEquipLevel(this.session.selectedItem.id - 3000)) {
                                message = new StringBuffer("装备了[").append(this.ui.itemName(this.session.selectedItem.id)).append("]").toString();
                                this.ui.equip(this.session.selectedItem);
                                this.rules.refreshStats();
                            } else {
                                message = "因专精的等级低不能装备。";
                            }
                            this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                            GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                            this.ui.pushState(8, this.session.subState, 20);
                            break;
                        }
                        if (GameUi.isEquipId(this.session.selectedItem.id)) {
                            this.ui.equip(this.session.selectedItem);
                        }
                        break;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        break;
                    case 3: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[33], 4, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[33], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Three-action popup for remaining item kinds, using inGameMenu.materialActions; the handler
     * maps them to move, view and discard.
     */
    public final void drawMaterialMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 50);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[34].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        for (int i = 0; i < 3; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.materialActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 37 + i * 15, 54, 14);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[34].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Handler for the three-action popup. The popup is popped first, then move, view or discard
     * runs as in handleKeyState29.
     */
    public final boolean handleKeyState34(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[34].value) {
                    case 0: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 1: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        return false;
                    case 2: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        return false;
                    default:
                        return false;
                }
            case -2:
            case '8':
                GameUi.cycleIndex(this.session.cursors[34], 3, true);
                break;
            case -1:
            case '2':
                GameUi.cycleIndex(this.session.cursors[34], 3, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resets cursors[35] so the recipe popup opens on its first entry.
     */
    public final void resetRecipeMenuCursor() {
        this.session.cursors[35].value = 0;
    }

    /**
     * Four-action popup for kind-7 items, with a wider 70 px frame. The stored bounds start 1 px
     * higher than the labels.
     */
    public final void drawRecipeMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 35, this.game.centerY - 41, 70, 65);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 32, this.game.centerY - 38 + 15 * this.session.cursors[35].value, 64, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 4; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.recipeActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 32, this.game.centerY - 38 + i * 15, 64, 14);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[35].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Recipe item handler. Learn calls rules.learnRecipe with the consumable index. On true one
     * unit is consumed and the slot cleared at zero; on false the item is kept. Both outcomes show
     * a message in state 20. Move, view and discard work as in the other popups.
     */
    public final boolean handleKeyState35(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[35].value) {
                    case 0: // 学习配方
                        if (this.rules.learnRecipe(this.session.selectedItem.id - 1000)) {
                            this.session.selectedItem.count--;
                            if (this.session.selectedItem.count <= 0) {
                                this.session.selectedItem.id = -1;
                            }
                            String message = "进入成就菜单，可以合成物品。";
                            this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        } else {
                            String message = "已经拥有的成就。";
                            this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        }
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        return false;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        return false;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        return false;
                    case 3: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        return false;
                    default:
                        return false;
                }
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[35], 4, true);
                return false;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[35], 4, false);
                return false;
            default:
                return false;
        }
        return false;
    }

    /**
     * Resets cursors[36] so the storage popup opens on its first entry.
     */
    public final void resetStorageMenuCursor() {
        this.session.cursors[36].value = 0;
    }

    /**
     * Four-action popup for kind-5 items, using inGameMenu.storageActions.
     */
    public final void drawStorageMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 65);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38 + 15 * this.session.cursors[36].value, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));

        for (int i = 0; i < 4; ++i) {
            this.text.drawString(this.game.centerX, this.game.centerY - 37 + i * 15, this.inGameMenu.storageActions[i], 1, 0);
            RandomGenerator.setRect(this.session.buttons[i], this.game.centerX - 27, this.game.centerY - 38 + i * 15, 54, 14);
        }

        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30 + 15 * this.session.cursors[36].value, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Storage item handler. The first action calls ui.store. When it returns true the item is
     * removed from the bag; when false the not-enough-slots message is shown and the item stays.
     */
    public final boolean handleKeyState36(IntRef event) {
        String message;
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                switch (this.session.cursors[36].value) {
                    case 0:
                        if (this.ui.store(this.session.selectedItem)) {
                            GameRules.removeItem(this.session.selectedItem);
                            break;
                        }
                        message = "空栏不足";
                        this.ui.setupDialog(this.session.dialog, false, 148, 120, "", message, 0);
                        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                        this.ui.pushState(8, this.session.subState, 20);
                        break;
                    case 1: // 移动
                        this.session.movingItem = this.session.selectedItem;
                        this.session.moving = true;
                        break;
                    case 2: // 查看
                        this.session.itemId = this.session.selectedItem.id;
                        this.ui.pushState(8, this.session.subState, 5);
                        break;
                    case 3: // 丢弃
                        this.ui.pushState(8, this.session.subState, 30);
                        break;
                    default:
                        break;
                }
                break;
            case -2: // 下
            case '8':
                GameUi.cycleIndex(this.session.cursors[36], 4, true);
                break;
            case -1: // 上
            case '2':
                GameUi.cycleIndex(this.session.cursors[36], 4, false);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resets cursors[36], the same cursor the storage popup uses.
     */
    public final void resetPackageSelection() {
        this.session.cursors[36].value = 0;
    }

    /**
     * Single-entry popup that offers to unpack the bag under cursors[27].
     */
    public final void drawUnpackMenu(int tick) {
        this.drawBag();
        this.ui.drawPopup(this.game.centerX - 30, this.game.centerY - 41, 60, 20);
        this.painter.setColorParams(GraphicsPainter.packRgb(72, 76, 149), 0, 16);
        this.painter.fillRectBlended(this.game.centerX - 27, this.game.centerY - 38, 54, 14);
        this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
        this.text.drawString(this.game.centerX, this.game.centerY - 37, "解除包裹", 1, 0);
        this.painter.drawTransformedRegion(this.game.centerX + 20, this.game.centerY - 30, 0, 0, this.images.getEntry(1227), 0, 0);
    }

    /**
     * Unpack handler for the bag under cursors[27]. Confirm tries to return the bag item to the
     * inventory. On success the bag's size becomes 0. On failure a message explains that no slot
     * is free.
     */
    public final boolean handleKeyState37(IntRef event) {
        ItemBag bag = this.rules.gameState.bags[this.session.cursors[27].value];
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7: // 取消
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.ui.popState(8, this.session.subState);
                // inUse is cleared before addItem and restored when addItem returns null, so a
                // failed unpack leaves the bag exactly as it was.
                bag.inUse = false;
                // 包裹放回背包失败时恢复原状
                if (this.rules.addItem(bag.bagItem.id, 1) == null) {
                    bag.inUse = true;
                    this.ui.setupDialog(this.session.dialog, false, 148, 120, "", "因没有空栏不能解除包裹。", 0);
                    GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
                    this.ui.pushState(8, this.session.subState, 20);
                    break;
                }
                bag.size = 0;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Resets cursors[38] so the shortcut picker opens on slot 0.
     */
    public final void resetShortcutMenuCursor() {
        this.session.cursors[38].value = 0;
    }

    /**
     * Shortcut picker: five key icons with the cursor's icon tinted, and five slots below them.
     * The slot under cursors[38] previews selectedItem with a marker. The others show their
     * current shortcut: kind 1 looks up an item by id, and kinds 2 and 3 draw a skill part. A
     * negative stored group falls back to gameState.weaponClass as the group.
     */
    public final void drawShortcutMenu(int tick) {
        int dx = this.game.centerX - 67;
        int dy = this.game.centerY;
        short[] iconIds = new short[] {1264, 1259, 1260, 1261, 1263};

        this.dispatcher.paintState(8, GameUi.previousState(8, this.session.subState), tick);
        this.ui.drawPopup(this.game.centerX - 75, this.game.centerY - 40, 150, 80);
        this.text.setColor(GraphicsPainter.packRgb(62, 115, 186));
        this.text.drawString(this.game.centerX, this.game.centerY - 30, "设置快捷键", 1, 0);

        for (int i = 0; i < 5; ++i) {
            // The tint is set only for the cursor's icon and reset after every icon, so only that
            // one is tinted.
            if (i == this.session.cursors[38].value) {
                this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 0), 16, 16);
            }
            this.ui.drawImageAligned(dx + 20 + i * 24, dy, 0, 0, this.images.getEntry(iconIds[i]), 0, 0, 4);
            this.painter.resetDrawState();
        }

        int x = this.game.centerX - 57;
        for (int i = 0; i < 5; ++i) {
            this.ui.drawItemSlot(null, x, this.game.centerY + 7, 19, 19,
                    (i == this.session.cursors[38].value) ? 0 : 1,
                    i == this.session.cursors[38].value);
            if (i == this.session.cursors[38].value) {
                this.ui.drawItemSlot(this.session.selectedItem, x, this.game.centerY + 7, 19, 19,
                        (i == this.session.cursors[38].value) ? 0 : 1,
                        i == this.session.cursors[38].value);
                this.painter.drawTransformedRegion(x + 19 - 8, this.game.centerY + 7 + 19 - 8, 0, 0, this.images.getEntry(1227), 0, 0);
            } else if (this.rules.gameState.shortcuts[i].kind == 1) {
                FlagRecord item = this.rules.findItem(this.rules.gameState.shortcuts[i].id);
                this.ui.drawItemSlot(item, x, this.game.centerY + 7, 19, 19, 1, false);
            } else if (this.rules.gameState.shortcuts[i].kind == 2 || this.rules.gameState.shortcuts[i].kind == 3) {
                if (this.rules.gameState.shortcuts[i].group < 0) {
                    this.sprites.drawParts(this.ui.spriteBank.second, this.data.getSkillSlotByGroup(this.rules.gameState.weaponClass, this.rules.gameState.shortcuts[i].id), 0, x + 10, this.game.centerY + 7 + 10, false);
                } else {
                    this.sprites.drawParts(this.ui.spriteBank.second, this.data.getSkillSlotByGroup(this.rules.gameState.shortcuts[i].group, this.rules.gameState.shortcuts[i].id), 0, x + 10, this.game.centerY + 7 + 10, false);
                }
            }
            x += 24;
        }
    }

    /**
     * Shortcut picker handler. Left and right move over the five slots, confirm applies, and
     * cancel pops. '#', '*', '0', '8' and '9' jump straight to slots 4, 0, 1, 2 and 3 and apply at
     * once, so '8' picks a slot here instead of moving down.
     */
    public final boolean handleKeyState38(IntRef event) {
        if (event.value == 0) {
            return false;
        }
        switch (event.value) {
            case -7:
                this.ui.popState(8, this.session.subState);
                break;
            case -5: // 确认
            case '5':
                this.applyShortcut();
                break;
            case -4:
            case '6':
                GameUi.cycleIndex(this.session.cursors[38], 5, true);
                break;
            case -3:
            case '4':
                GameUi.cycleIndex(this.session.cursors[38], 5, false);
                break;
            case '#':
                this.session.cursors[38].value = 4;
                this.applyShortcut();
                break;
            case '*':
                this.session.cursors[38].value = 0;
                this.applyShortcut();
                break;
            case '0':
                this.session.cursors[38].value = 1;
                this.applyShortcut();
                break;
            case '8':
                this.session.cursors[38].value = 2;
                this.applyShortcut();
                break;
            case '9':
                this.session.cursors[38].value = 3;
                this.applyShortcut();
                break;
            default:
                break;
        }
        return false;
    }

    // 同一快捷键再次设置相同内容时清除
    private void applyShortcut() {
        // Repeating the same kind and id only sets kind to -1, leaving id and group as they were.
        // Otherwise kind, id and group are all copied from session.shortcut.
        if (this.rules.gameState.shortcuts[this.session.cursors[38].value].kind == this.session.shortcut.kind
                && this.rules.gameState.shortcuts[this.session.cursors[38].value].id == this.session.shortcut.id) {
            this.rules.gameState.shortcuts[this.session.cursors[38].value].kind = -1;
            return;
        }
        this.rules.gameState.shortcuts[this.session.cursors[38].value].kind = this.session.shortcut.kind;
        this.rules.gameState.shortcuts[this.session.cursors[38].value].id = this.session.shortcut.id;
        this.rules.gameState.shortcuts[this.session.cursors[38].value].group = this.session.shortcut.group;
    }

    /**
     * Prepares a one-button dialog with a not-supported message. It does not push a state itself.
     */
    public final void showUnsupported() {
        String message = "不支持该功能。";
        this.ui.setupDialog(this.session.dialog, false, 148, 150, "", message, 0);
        GameUi.initButton(this.session.dialog.buttons[0], 47, 19);
    }

    /**
     * Draws session.dialog centred on screen, with the offsets taken from its own width and
     * height.
     */
    public final void drawWindowCentered() {
        this.ui.drawDialogBox(this.session.dialog, this.game.centerX - this.session.dialog.width / 2, this.game.centerY - this.session.dialog.height / 2);
    }

    /**
     * Confirm pops. Other keys go to the dialog.
     */
    public final boolean handleKeyState39(IntRef event) {
        if (event.value == 0) {
            return false;
        } else {
            switch (event.value) {
            case -5:
            case '5':
                this.ui.popState(8, this.session.subState);
                break;
            default:
                this.ui.handleDialogInput(this.session.dialog, event);
            }

            return false;
        }
    }
}
