/*
 * Routes each state-machine event (entering a state, leaving it, a key press, a per-tick update
 * and a repaint) to the screen objects owned by the shared GameCanvas, keyed by a screen id and a
 * state number. Screen id 0 is the top level, and its states choose a whole screen: 0 logo splash,
 * 1 stage, 2 in-game menu, 3 coin purchase, 4 world map, 5 ship, 6 script scene, 7 title, 8 about,
 * 9 death. Most of those forward into this same class again, under screen ids 10, 9, 8, 7, 6 and
 * 4, passing the screen's current sub-state, so one top-level event often runs two nested
 * switches. Screen ids 2, 3 and 5 hold the sub-states of the in-game menu, the stage and the logo
 * screen. bindScreens must run before any other method, because every branch dereferences the
 * cached screen fields. Apart from the static previousStates table, all state read and written
 * here lives in the screens themselves.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Keeps no game state of its own apart from previousStates; every case reads and writes fields of
 * the screens cached below, so any code holding the same screens sees each change at once.
 */
public final class CommandDispatcher {

	/**
	 * Read once, when the dispatcher is constructed, so GameCanvas.instance must already be set by
	 * then; a later replacement of the instance is not seen here.
	 */
	private GameCanvas canvas = GameCanvas.instance;
	/**
	 * One row per screen id, sized to that screen's number of states: row 2 has 49 entries for
	 * states 0..48, row 7 has 54 for 0..53, row 8 has 40 for 0..39. Java fills every entry with 0.
	 * The only write in this class is previousStates[0][7] = -1, made when the logo hands over to
	 * the title.
	 */
	public static int[][] previousStates = {	
		// by screen id: for each state, the state it returns to (-1: none)
		/* 0 */ new int[10],
		/* 1 */ new int[4],
		/* 2 */ new int[49],
		/* 3 */ new int[6],
		/* 4 */ new int[11],
		/* 5 */ new int[13],
		/* 6 */ new int[20],
		/* 7 */ new int[54],
		/* 8 */ new int[40],
		/* 9 */ new int[11],
		/*10 */ new int[13]
	};
	/**
	 * These references are null until bindScreens copies them from the canvas, and every case of
	 * every method below dereferences one of them.
	 */
	private LogoScreen logoScreen;
    private StageScene stageScene;
    private InGameMenu inGameMenu;
    private CoinPurchaseScreen coinPurchaseScreen;
    private WorldMapScreen worldMapScreen;
    private ShipScreen shipScreen;
    private ScriptScene scriptScene;
    private AboutScreen aboutScreen;
    private DeathScreen deathScreen;
    private TitleScreen titleScreen;
    private GraphicsPainter painter;
    
    /**
     * Copies the screens and the painter from the canvas. Call it after the canvas has built them:
     * called earlier it stores nulls, and called again it picks up any screens the canvas has
     * replaced.
     */
    public final void bindScreens() {
		this.logoScreen = canvas.logoScreen;
		this.stageScene = canvas.stageScene;
		this.inGameMenu = canvas.inGameMenu;
		this.coinPurchaseScreen = canvas.coinPurchaseScreen;
		this.worldMapScreen = canvas.worldMapScreen;
		this.shipScreen = canvas.shipScreen;
		this.scriptScene = canvas.scriptScene;
		this.aboutScreen = canvas.aboutScreen;
		this.deathScreen = canvas.deathScreen;
		this.titleScreen = canvas.titleScreen;
		this.painter = canvas.painter;
    }
    
    /**
     * Runs the one-time setup for a state as it becomes current: resetting cursors and counters,
     * building dialogs, loading images or calling the screen's own enter method. An unknown
     * screenId or state does nothing, and so do the empty cases.
     */
    public final void enterState(int screenId, int state) {
		switch(screenId) {
		case 	8:
			switch(state) {
			case 	0:
				// Many ship sub-states reset the cursor stored at their own index in
				// session.cursors (0, 3, 8, 11, 29, 31 to 34), so the menu reopens at its first
				// row.
				shipScreen.session.cursors[0].value = 0;
				break;
			case 	1:
				shipScreen.session.cursors[1].value = 0;
				shipScreen.session.pickPurpose = 1;
				break;
			case 	2:
				shipScreen.refreshShopList();
				break;
			case 	3:
				shipScreen.session.cursors[3].value = 0;
				break;
			case 	4:
				// quantity starts at 1 for the amount dialogs of states 4 and 9. States 16 and 17
				// start it at 0, because updateState counts it up as a craft timer.
				shipScreen.session.quantity = 1;
				break;
			case 	5:
				break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				shipScreen.session.cursors[8].value = 0;
				break;
			case 	9:
				shipScreen.session.quantity = 1;
				break;
			case 	10:
				shipScreen.refreshGemShopList();
				break;
			case 	11:
				shipScreen.session.cursors[11].value = 0;
				break;
			case 	12:
				break;
			case 	13:
				shipScreen.refreshRecipeList();
				break;
			case 	14:
				break;
			case 	15:
				break;
			case 	16:
				shipScreen.session.quantity = 0;
				// In this method a last setupDialog argument of 1 always goes with two buttons and
				// 0 with one. The craft-progress states 16 and 17 pass -1 and create no buttons.
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", "", -1);
				break;
			case 	17:
				shipScreen.session.quantity = 0;
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", "", -1);
				break;
			case 	18:
				// Only the success state records the craft achievement; the failure state 19 has
				// no setup.
				shipScreen.markCraftAchievement();
				break;
			case 	19:
				break;
			case 	20:
				break;
			case 	21:
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", shipScreen.advancedCraftPrompt, 1);
				// 47 x 19 is the button size used by most dialogs in this class; the death-screen
				// notices use 40 x 19, and the title's named buttons are 55, 50 or 90 wide.
				GameUi.initButtons(shipScreen.session.dialog.buttons, 47, 19);
				shipScreen.session.dialog.selection.value = 0;
				// The default button is copied into cursors[21], so the key handler for this state
				// starts from the same selection the dialog shows. The low-currency prompt (state
				// 23) defaults to the second button instead.
				shipScreen.session.cursors[21].value = shipScreen.session.dialog.selection.value;
				break;
			case 	22:
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", shipScreen.advancedCraftPaidMessage, 0);
				GameUi.initButton(shipScreen.session.dialog.buttons[0], 47, 19);
				break;
			case 	23:
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", shipScreen.lowCurrencyMessage, 1);
				GameUi.initButtons(shipScreen.session.dialog.buttons, 47, 19);
				shipScreen.session.dialog.selection.value = 1;
				shipScreen.session.cursors[23].value = shipScreen.session.dialog.selection.value;
				break;
			case 	24:
				{
					// The cost shown is the unit price times session.quantity; a price of 30 with
					// quantity 3 shows 90. The text is built when the state is entered, so a
					// quantity changed afterwards is not reflected until the state is entered
					// again.
					String msg = new StringBuffer("为了购买[").append(shipScreen.ui.itemName(shipScreen.session.itemId))
							.append("]使用").append(shipScreen.ui.priceOf(shipScreen.session.itemId) * shipScreen.session.quantity)
							.append("个游戏币。").toString();
					shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", msg, 1);
					GameUi.initButtons(shipScreen.session.dialog.buttons, 47, 19);
					shipScreen.session.dialog.selection.value = 0;
					shipScreen.session.cursors[24].value = shipScreen.session.dialog.selection.value;
				}
				break;
			case 	25:
				{
					// The item name is read from session.itemId as it is when the state is
					// entered.
					String msg = new StringBuffer("购买了[").append(shipScreen.ui.itemName(shipScreen.session.itemId)).append("]")
							.toString();
					shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 160, "", msg, 0);
					GameUi.initButton(shipScreen.session.dialog.buttons[0], 47, 19);
				}
				break;
			case 	26:
				// Unlike the other ship dialogs, this reward dialog is 170 high rather than 160.
				shipScreen.ui.setupDialog(shipScreen.session.dialog, false, 148, 170, "",
						"购买完成,获得物品如下:", 0);
				GameUi.initButton(shipScreen.session.dialog.buttons[0], 47, 19);
				break;
			case 	27:
				// Rebuilds the bag view. The list cursor is restored from cursors[28] with its top
				// row reset to 0, the scroll bar follows the cursor, and selectedItem is looked up
				// with cursors[27] as the bag index and cursors[28] as the slot, so both must be
				// in range for the current bags.
				GameUi.initList(shipScreen.session.list, 5, 4, false);
				GameUi.initScrollBar(shipScreen.session.scrollBar, 4, 3, 111, false);
				shipScreen.session.list.cursor.value = shipScreen.session.cursors[28].value;
				shipScreen.session.list.top = 0;
				shipScreen.session.scrollBar.cursor.value = shipScreen.session.list.cursor.value;
				shipScreen.session.selectedItem = shipScreen.rules.gameState.bags[shipScreen.session.cursors[27].value].items[shipScreen.session.cursors[28].value];
				break;
			case 	28:
				break;
			case 	29:
				shipScreen.session.cursors[29].value = 0;
				break;
			case 	30:
				// Discard, the recipe, storage, package and shortcut menus, and the
				// unsupported-feature notice each do their setup inside ship-screen methods.
				shipScreen.setupDiscardDialog();
				break;
			case 	31:
				shipScreen.session.cursors[31].value = 0;
				break;
			case 	32:
				shipScreen.session.cursors[32].value = 0;
				break;
			case 	33:
				shipScreen.session.cursors[33].value = 0;
				break;
			case 	34:
				shipScreen.session.cursors[34].value = 0;
				break;
			case 	35:
				shipScreen.resetRecipeMenuCursor();
				break;
			case 	36:
				shipScreen.resetStorageMenuCursor();
				break;
			case 	37:
				shipScreen.resetPackageSelection();
				break;
			case 	38:
				shipScreen.resetShortcutMenuCursor();
				break;
			case 	39:
				shipScreen.showUnsupported();
				break;
			}
			break;
		case 	0:
			switch(state) {
			case 	0:
				// Top-level state 0 is the logo splash. The center is set to half the screen size
				// and frameDelay to 72 before anything is drawn, and paintState positions all logo
				// art from this center.
				LogoScreen hud = logoScreen;
				hud.state.ticks = 0;
				hud.game.centerX = GameCanvas.screenWidth >>1; // logo center
				hud.game.centerY = GameCanvas.screenHeight >>1;
				hud.game.frameDelay = 72;
				try {
					// Each image group is loaded only while its field is null. Re-entering after
					// paintState has released the images loads them again, while re-entering with
					// them still held costs nothing. The files are s0..s1 for the banners, 0..4
					// for the icons, 5..7 for the tiles (i + 5) and bg.png.
					if(hud.bannerImages == null) {
						hud.bannerImages = new Image[2];
						for (int i = 0; i < hud.bannerImages.length; i++) {
							hud.bannerImages[i] = Image.createImage(new StringBuffer("/r/logo/s").append(i).append(".png").toString());
						}
					}
					if(hud.iconImages == null) {
						hud.iconImages = new Image[5];
						for (int i = 0; i < hud.iconImages.length; i++) {
							hud.iconImages[i] = Image.createImage(new StringBuffer("/r/logo/").append(i).append(".png").toString());
						}
					}
					if(hud.tileImages == null) {
						hud.tileImages = new Image[3];
						for (int i = 0; i < hud.tileImages.length; i++) {
							hud.tileImages[i] = Image.createImage(new StringBuffer("/r/logo/").append(i+5).append(".png").toString());
						}
					}
					if(hud.logoImage == null) {
						hud.logoImage = Image.createImage("/r/logo/bg.png");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 	1:
				// Top-level states 1 to 9 each hand off to one screen's own setup. States 3 and 9
				// also reset that screen's sub-state to 0 through setSubState on screen ids 10 and
				// 4.
				stageScene.initLevel();
				break;
			case 	2:
				inGameMenu.enter();
				break;
			case 	3:
				coinPurchaseScreen.state.subState.value = 0;
				coinPurchaseScreen.ui.setSubState(10, coinPurchaseScreen.state.subState, 0);
				break;
			case 	4:
				worldMapScreen.openMap();
				break;
			case 	5:
				shipScreen.resetSelection();
				break;
			case 	6:
				scriptScene.enter();
				break;
			case 	7:
				titleScreen.resetLevel();
				break;
			case 	8:
				aboutScreen.enter();
				break;
			case 	9:
				deathScreen.state.slot.value = 0;
				deathScreen.ui.setSubState(4, deathScreen.state.slot, 0);
				// optionFlag is raised every time the death screen opens, and the stage-clear code
				// in handleKey withholds achievement 75 once it is set.
				deathScreen.rules.gameState.optionFlag = true;
				break;
			}
			break;
		case 	10:
			switch(state) {
			case 	0:
				// Each coin-purchase sub-state has a show method here, an on-key method in
				// handleKey and a draw method in paintState. States 3 and 10 have no key handler,
				// and updateState animates their frame counter instead.
				coinPurchaseScreen.showIntro();
				break;
			case 	1:
				coinPurchaseScreen.showPrice();
				break;
			case 	2:
				coinPurchaseScreen.showQuantity();
				break;
			case 	3:
				coinPurchaseScreen.showProgress();
				break;
			case 	4:
				coinPurchaseScreen.showSummary();
				break;
			case 	5:
				coinPurchaseScreen.showBlank();
				break;
			case 	6:
				coinPurchaseScreen.showCount();
				break;
			case 	7:
				coinPurchaseScreen.showNote();
				break;
			case 	8:
				coinPurchaseScreen.showNameEntry();
				break;
			case 	9:
				coinPurchaseScreen.showAmountConfirm();
				break;
			case 	10:
				coinPurchaseScreen.showWaiting();
				break;
			case 	11:
				coinPurchaseScreen.showFinal();
				break;
			case 	12:
				coinPurchaseScreen.showReceipt();
				break;
			}
			break;
		case 	2:
			switch(state) {
			case 	0:
				// In-game menu sub-states call enterStateN with the same number; states 6 to 8, 16
				// to 18, 21 to 23, 32, 35, 41 and 43 to 47 need no setup.
				inGameMenu.enterState0();
				break;
			case 	1:
				inGameMenu.enterState1();
				break;
			case 	2:
				inGameMenu.enterState2();
				break;
			case 	3:
				inGameMenu.enterState3();
				break;
			case 	4:
				inGameMenu.enterState4();
				break;
			case 	5:
				inGameMenu.enterState5();
				break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				inGameMenu.enterState9();
				break;
			case 	10:
				inGameMenu.enterState10();
				break;
			case 	11:
				inGameMenu.enterState11();
				break;
			case 	12:
				inGameMenu.enterState12();
				break;
			case 	13:
				inGameMenu.enterState13();
				break;
			case 	14:
				inGameMenu.enterState14();
				break;
			case 	15:
				inGameMenu.enterState15();
				break;
			case 	16:
				break;
			case 	17:
				break;
			case 	18:
				break;
			case 	19:
				inGameMenu.enterState19();
				break;
			case 	20:
				inGameMenu.enterState20();
				break;
			case 	21:
				break;
			case 	22:
				break;
			case 	23:
				break;
			case 	24:
				inGameMenu.enterState24();
				break;
			case 	25:
				inGameMenu.enterState25();
				break;
			case 	26:
				inGameMenu.enterState26();
				break;
			case 	27:
				inGameMenu.enterState27();
				break;
			case 	28:
				inGameMenu.enterState28();
				break;
			case 	29:
				inGameMenu.enterState29();
				break;
			case 	30:
				inGameMenu.enterState30();
				break;
			case 	31:
				inGameMenu.enterState31();
				break;
			case 	32:
				break;
			case 	33:
				inGameMenu.enterState33();
				break;
			case 	34:
				inGameMenu.enterState34();
				break;
			case 	35:
				break;
			case 	36:
				inGameMenu.enterState36();
				break;
			case 	37:
				inGameMenu.enterState37();
				break;
			case 	38:
				inGameMenu.enterState38();
				break;
			case 	39:
				inGameMenu.enterState39();
				break;
			case 	40:
				inGameMenu.enterState40();
				break;
			case 	41:
				break;
			case 	42:
				inGameMenu.enterState42();
				break;
			case 	43:
				break;
			case 	44:
				break;
			case 	45:
				break;
			case 	46:
				break;
			case 	47:
				break;
			case 	48:
				// State 48 reuses state 42's setup, and handleKey and paintState also send 48 to
				// the state-42 methods, so the two sub-states behave alike.
				inGameMenu.enterState42();
				break;
			}
			break;
		case 	3:
			switch(state) {
			case 	0:
				break;
			case 	1:
				// Screen 3 holds the stage's sub-states. Entering 1, the result tally, calls
				// computeScore before paintState starts drawing the tally rows.
				stageScene.computeScore();
				break;
			case 	2:
				break;
			case 	3:
				break;
			case 	4:
				break;
			case 	5:
				break;
			}
			break;
		case 	9:
			switch(state) {
			case 	0:
				// Screen 9 holds the world-map sub-states: 0 is the map itself, 1 and 2 are fades,
				// and the rest are menus and dialogs set up by world-map methods.
				worldMapScreen.refreshView();
				break;
			case 	1:
				break;
			case 	2:
				break;
			case 	3:
				worldMapScreen.enterTravelMenu();
				break;
			case 	4:
				worldMapScreen.enterSelectRow();
				break;
			case 	5:
				worldMapScreen.enterChapterTitle();
				break;
			case 	6:
				break;
			case 	7:
				// The about pages always reopen at page 0.
				worldMapScreen.about.setPage(0);
				break;
			case 	8:
				worldMapScreen.options.resetSelection();
				break;
			case 	9:
				worldMapScreen.showExitConfirm();
				break;
			case 	10:
				break;
			}
			break;
		case 	7:
			switch(state) {
			case 	0:
				// Screen 7 holds one state per script command, chosen by state.commandSlot.
				// Commands that end at once clear blocking and set completed here; the others are
				// ended later from updateState through completeCommand(0).
				scriptScene.state.counter.value = 0;
				// States 0, 40, 47, 50 and 51 share this setup, resetting the counter and taking
				// the text of the current script entry; they differ in their key handlers and in
				// how paintState draws the text.
				scriptScene.state.currentText = scriptScene.script.getCurrentEntry().label;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	1:
				// arg0 and arg1 are tile coordinates, and multiplying by the tile size gives
				// pixels: column 10 on 16-pixel tiles targets x 160.
				int cameraCol = scriptScene.script.arg0();
				int cameraRow = scriptScene.script.arg1();
				// While the scene is closing, the camera jumps straight to the spot. Otherwise
				// only a camera target is set and the command ends at once, without waiting for
				// the camera to arrive.
				if(scriptScene.state.closing) {
					scriptScene.map.centerCamera(scriptScene.map.tileMap, (cameraCol*scriptScene.map.tileMap.tileW), (cameraRow*scriptScene.map.tileMap.tileH));
				} else {
					MapRenderer.setCameraTarget(scriptScene.map.tileMap, (cameraCol*scriptScene.map.tileMap.tileW), (cameraRow*scriptScene.map.tileMap.tileH));
					scriptScene.blocking = false;
					scriptScene.completed = true;
				}
				break;
			case 	2:
				scriptScene.focusEntity();
				break;
			case 	3:
				scriptScene.state.counter.value = 0;
				scriptScene.state.timeValue = scriptScene.script.arg0();
				if(!scriptScene.state.pending) {
					scriptScene.blocking = false;
					scriptScene.completed = true;
				}
				break;
			case 	4:
				// Takes the counter from arg0 and respawns the summon from the player. It then
				// clears waiting and pending, which makes updateState run plain stage play for
				// top-level state 6 until something sets waiting again (command 49 does).
				scriptScene.state.counter.value = scriptScene.script.arg0();
				scriptScene.rules.gameState.summon.summon = scriptScene.behavior.spawnChild(scriptScene.rules.level.player);
				scriptScene.state.waiting = false;
				scriptScene.state.pending = false;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	5:
				scriptScene.updateMapPosition();
				break;
			case 	6:
				// While pending, the entity is placed on the target column at once. Otherwise the
				// column is stored in slotA, the entity turns to face it, and updateState ends the
				// command when the entity's center crosses the middle of that tile.
				int targetCol = scriptScene.script.arg0();
				if(scriptScene.state.pending) {
					scriptScene.entities.placeOnTile(scriptScene.state.currentEntity, (short)targetCol, scriptScene.state.currentEntity.tileRow);
				} else {
					scriptScene.state.currentEntity.slotA = (short)targetCol;
					// Equal columns leave facesRight as it was.
					if(scriptScene.state.currentEntity.tileCol < scriptScene.state.currentEntity.slotA) {
						scriptScene.state.currentEntity.facesRight = true;
					} else if(scriptScene.state.currentEntity.tileCol > scriptScene.state.currentEntity.slotA) {
						scriptScene.state.currentEntity.facesRight = false;
					}
					// The target column reaches tryHit wrapped in a fresh IntRef, together with
					// the value 3; updateState later calls tryHit with 4 once the column is
					// crossed.
					IntRef c = new IntRef(targetCol);
					scriptScene.ui.tryHit(null, scriptScene.state.currentEntity, 3, c);
					scriptScene.blocking = false;
					scriptScene.completed = true;
				}
				break;
			case 	7:
				// Command 7 sets the player's alpha to 32 and command 8 sets it back to 0.
				scriptScene.rules.level.player.alpha = 32;
				break;
			case 	8:
				scriptScene.rules.level.player.alpha = 0;
				break;
			case 	9:
				// lastStep is the index of the fully drawn letterbox bars: 7, or 3 on screens
				// shorter than 320 pixels. Entering toggles blocked. Showing the bars starts
				// barStep at 0 and hiding them starts it at lastStep, and updateState walks
				// barStep to the other end.
				int lastStep = 7;
				if(GameCanvas.screenHeight < 320) {
					lastStep = 3;
				}
				scriptScene.state.blocked = !scriptScene.state.blocked;
				scriptScene.state.counter.value = 0;
				scriptScene.state.closing = false;
				scriptScene.state.pending = false;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				if(scriptScene.state.blocked)
					scriptScene.state.barStep = 0;
				else
					scriptScene.state.barStep = (byte)lastStep;
				break;
			case 	10:
				scriptScene.resolveCommand();
				break;
			case 	11:
				scriptScene.selectCurrent();
				break;
			case 	12:
				int col = scriptScene.script.arg0();
				int row = scriptScene.script.arg1();
				int dir = scriptScene.script.arg2();
				scriptScene.entities.placeOnTile(scriptScene.state.currentEntity, (short)col, (short)row);
				// A dir of 0 faces right; any other value faces left.
				scriptScene.state.currentEntity.facesRight = dir == 0;
				if(!scriptScene.state.cameraLocked) {
					// The camera is centered on the middle of the entity's box, using its x minus
					// half its width, unless command 16 has locked the camera.
					scriptScene.map.centerCamera(scriptScene.map.tileMap, scriptScene.state.currentEntity.x-(scriptScene.state.currentEntity.boxWidth/2), scriptScene.state.currentEntity.y);
				}
				break;
			case 	13:
				scriptScene.resetStage();
				break;
			case 	14:
				scriptScene.blocking = false;
				scriptScene.state.pending = false;
				// Leaves the script state through popState before openTally runs, so the tally
				// opens on the state below it.
				scriptScene.game.popState();
				scriptScene.stageScene.openTally();
				break;
			case 	15:
				if(!scriptScene.state.pending) {
					Status status = scriptScene.state.currentEntity.hash;
					byte mode = (byte)scriptScene.script.arg0();
					// Modes 0 to 7 restart the status animation on that action, and 8 or more is
					// ignored. While pending, the whole command does nothing.
					if(mode < 8) {
						status.active = true;
						status.mode = mode;
						SpriteRenderer.reset(status.anim);
						status.anim.action = mode;
					}
				}
				break;
			case 	16:
				scriptScene.state.cameraLocked = true;
				break;
			case 	17:
				scriptScene.state.cameraLocked = false;
				break;
			case 	18:
				if(!scriptScene.state.pending) {
					// Only arg1 is read: a nonzero value calls play(true), and zero calls
					// play(false).
					boolean enabled = scriptScene.script.arg1() != 0;
					scriptScene.music.play(enabled);
				}
				break;
			case 	19:
				break;
			case 	20:
				scriptScene.state.counter.value = 0;
				// While pending, the scene is marked closing and the command is left for the
				// transition to finish. Otherwise it ends at once. In both cases enterTransition
				// starts the transition.
				if(scriptScene.state.pending) {
					scriptScene.state.closing = true;
				} else {
					scriptScene.blocking = false;
					scriptScene.completed = true;
				}
				scriptScene.enterTransition();
				break;
			case 	21:
				scriptScene.state.sequenceStep = 0;
				scriptScene.state.closing = false;
				scriptScene.sequenceTick = 0;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	22:
				scriptScene.state.counter.value = 0;
				scriptScene.state.closing = false;
				break;
			case 	23:
				scriptScene.state.counter.value = 0;
				break;
			case 	24:
				// arg0 picks the tint: 0 black, 1 red, 2 white, 3 cyan, 4 yellow. Any other value
				// keeps the previous tintColor but still sets tinted.
				int color = scriptScene.script.arg0();
				scriptScene.state.tinted = true;
				switch(color){
				case 0:
					scriptScene.state.tintColor = 0;
					break;
				case 1:
					scriptScene.state.tintColor = GraphicsPainter.packRgb(0xFF, 0, 0);
					break;
				case 2:
					scriptScene.state.tintColor = GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF);
					break;
				case 3:
					scriptScene.state.tintColor = GraphicsPainter.packRgb(0, 0xFF, 0xFF);
					break;
				case 4:
					scriptScene.state.tintColor = GraphicsPainter.packRgb(0xFF, 0xFF, 0);
					break;
				}
				break;
			case 	25:
				scriptScene.state.tinted = false;
				break;
			case 	26:
				scriptScene.flashEntity();
				break;
			case 	27:
				scriptScene.selectNext();
				break;
			case 	28:
				// Command 28 starts animation frame 4 and leaves animating on for updateState.
				// Command 29 shows frame 5 with animating off, and it ends itself here.
				scriptScene.state.animationTick = 0;
				scriptScene.state.animating = true;
				SpriteRenderer.reset(scriptScene.state.animation);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.animation, 4);
				break;
			case 	29:
				scriptScene.state.animationTick = 0;
				scriptScene.state.animating = false;
				SpriteRenderer.reset(scriptScene.state.animation);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.animation, 5);
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	30:
				break;
			case 	31:
				scriptScene.setupInterface();
				break;
			case 	32:
				scriptScene.state.shaking = true;
				break;
			case 	33:
				scriptScene.state.shaking = false;
				break;
			case 	34:
				scriptScene.setEntityFrame();
				break;
			case 	35:
				// While pending the caption is not started at all. Otherwise the banner text is
				// the current entry's label, and it fades in from wipeTimer 0.
				if(!scriptScene.state.pending) {
					scriptScene.state.captionActive = true;
					scriptScene.state.wipeTimer = 0;
					scriptScene.state.fadingIn = true;
					scriptScene.state.bannerText = scriptScene.script.getCurrentEntry().label;
				}
				break;
			case 	36:
				scriptScene.state.counter.value = 0;
				scriptScene.state.closing = false;
				// Command 36 ends at once, but updateState still counts its counter up by 4 while
				// it remains the current command slot.
				scriptScene.state.tintColor = 0;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	37:
				scriptScene.enterTransition();
				break;
			case 	38:
				// filterColor is reset to 0 first, so an arg0 other than 0 (grey), 1 (red) or 2
				// (blue) filters with 0.
				int filter = scriptScene.script.arg0();
				scriptScene.state.filtered = true;
				scriptScene.state.filterColor = 0;
				switch(filter){
				case 0:
					scriptScene.state.filterColor = GraphicsPainter.packRgb(128, 128, 128);
					break;
				case 1:
					scriptScene.state.filterColor = GraphicsPainter.packRgb(0xFF, 0, 0);
					break;
				case 2:
					scriptScene.state.filterColor = GraphicsPainter.packRgb(0, 0, 0xFF);
					break;
				}
				break;
			case 	39:
				scriptScene.state.filtered = false;
				break;
			case 	40:
				scriptScene.state.counter.value = 0;
				scriptScene.state.currentText = scriptScene.script.getCurrentEntry().label;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	41:
				scriptScene.initMap();
				break;
			case 	42:
				scriptScene.state.overlayActive = false;
				// The overlay starts at alpha 32 on frame 0, and updateState lowers the alpha by 2
				// per tick.
				scriptScene.state.overlayAlpha = 32;
				SpriteRenderer.reset(scriptScene.state.overlayAnimation);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.overlayAnimation, 0);
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	43:
				scriptScene.state.overlayActive = true;
				scriptScene.state.closing = false;
				// Command 43 turns the overlay on with the painter's alpha level at 0 and frame 1,
				// and updateState then loops its animation.
				scriptScene.painter.setAlphaLevel(0);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.overlayAnimation, 1);
				break;
			case 	44:
				scriptScene.state.overlayAlpha = 0;
				scriptScene.state.overlayActive = false;
				SpriteRenderer.reset(scriptScene.state.overlayAnimation);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.overlayAnimation, 2);
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	45:
				scriptScene.state.overlayActive = true;
				SpriteRenderer.reset(scriptScene.state.overlayAnimation);
				SpriteRenderer.setFrame(scriptScene.state.sprite, scriptScene.state.overlayAnimation, 3);
				// The two advances right after frame 3 is set start the looping overlay two frames
				// in.
				scriptScene.sprites.advance(scriptScene.state.sprite, scriptScene.state.overlayAnimation, true);
				scriptScene.sprites.advance(scriptScene.state.sprite, scriptScene.state.overlayAnimation, true);
				break;
			case 	46:
				scriptScene.state.overlayActive = false;
				break;
			case 	47:
				scriptScene.state.counter.value = 0;
				scriptScene.state.currentText = scriptScene.script.getCurrentEntry().label;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	48:
				scriptScene.resetFlags();
				break;
			case 	49:
				// Command 49 sets waiting, which sends top-level state 6 back to running script
				// commands.
				scriptScene.state.waiting = true;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	50:
				scriptScene.state.counter.value = 0;
				scriptScene.state.currentText = scriptScene.script.getCurrentEntry().label;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	51:
				scriptScene.state.counter.value = 0;
				scriptScene.state.currentText = scriptScene.script.getCurrentEntry().label;
				scriptScene.blocking = false;
				scriptScene.completed = true;
				break;
			case 	52:
				scriptScene.loadNextScript();
				break;
			case 	53:
				break;
			}
			break;
		case 	5:
			switch(state) {
			case 	0:
				// Screen 5 holds the logo screen's sub-states. Several rebuild the same 148 x 175
				// dialog, differing only in button count.
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", -1);
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	1:
				// The timestamp starts updateState's wait: the dialog accepts keys only once
				// lastFrameTime is more than 3000 past it.
				logoScreen.state.timeStamp = logoScreen.game.lastFrameTime;
				logoScreen.state.ready = false;
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", -1);
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	2:
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", 1);
				GameUi.initButtons(logoScreen.state.dialog.buttons, 47, 19);
				break;
			case 	3:
				logoScreen.state.ticks = 0;
				break;
			case 	4:
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	5:
				// The profile is saved as soon as sub-state 5 is entered, before any key is
				// handled there.
				logoScreen.rules.saveProfile();
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	6:
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", 0);
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	7:
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", 1);
				GameUi.initButtons(logoScreen.state.dialog.buttons, 47, 19);
				break;
			case 	8:
				// Sub-states 8, 10 and 11 each start one animation frame; updateState moves on
				// when that frame's animation finishes.
				SpriteRenderer.setFrame(logoScreen.state.sprite, logoScreen.state.animation, 0);
				break;
			case 	9:
				logoScreen.state.ticks = 0;
				break;
			case 	10:
				SpriteRenderer.setFrame(logoScreen.state.sprite, logoScreen.state.animation, 1);
				break;
			case 	11:
				SpriteRenderer.setFrame(logoScreen.state.sprite, logoScreen.state.animation, 4);
				break;
			case 	12:
				logoScreen.ui.setupDialog(logoScreen.state.dialog, false, 148, 175, "", "", -1);
				GameUi.initButton(logoScreen.state.dialog.buttons[0], 47, 19);
				break;
			}
			break;
		case 	4:
			switch(state) {
			case 	0:
				// The player's anchor in screen pixels: the horizontal center and bottom edge of
				// its box, minus the scrolled-away tiles and the sub-tile offset, plus the map's
				// screen offset. With x 400, width 20, firstCol 20, tileW 16, tileSubX 4 and
				// offset 0, startX is 400 + 10 - 320 - 4 = 86.
				deathScreen.state.transition.startX = (short) (deathScreen.rules.level.player.x + deathScreen.rules.level.player.boxWidth / 2
						- deathScreen.map.tileMap.firstCol * deathScreen.map.tileMap.tileW - deathScreen.map.tileMap.tileSubX
						+ deathScreen.map.tileMap.screenOffsetX);
				deathScreen.state.transition.startY = (short) (deathScreen.rules.level.player.y + deathScreen.rules.level.player.boxHeight
						- deathScreen.map.tileMap.firstRow * deathScreen.map.tileMap.tileH - deathScreen.map.tileMap.tileSubY
						+ deathScreen.map.tileMap.screenOffsetY);
				deathScreen.state.transition.x = deathScreen.state.transition.startX;
				deathScreen.state.transition.y = deathScreen.state.transition.startY;
				// step 32 with phase 0 starts the countdown that updateState lowers by 3 per tick,
				// and subStep is set to 4 again when phase 1 begins.
				deathScreen.state.transition.subStep = 4;
				deathScreen.state.transition.step = 32;
				deathScreen.state.transition.phase = 0;
				SpriteRenderer.reset(deathScreen.state.animation);
				SpriteRenderer.setFrame(deathScreen.state.sprite, deathScreen.state.animation, 1);
				// Statuses and slots are cleared on the way in; reviving through sub-state 2
				// spawns the slots again.
				GameUi.clearStatuses(deathScreen.rules.level.player);
				deathScreen.behavior.clearSlots();
				break;
			case 	1:
				break;
			case 	2:
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 148, 160, "",
						"用神奇的力量复活成功了。生命值，魔法值恢全部复到了100%。继续努力吧！", 0);
				GameUi.initButton(deathScreen.state.dialog.buttons[0], 40, 19);
				deathScreen.state.dialog.selection.value = 0;
				// selections[2] becomes the dialog's own selection object, not a copy, so later
				// dialog input changes both.
				deathScreen.state.selections[2] = deathScreen.state.dialog.selection;
				break;
			case 	3:
				break;
			case 	4:
				GameUi.initButtons(deathScreen.state.dialog.buttons, 47, 19);
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 148, 160, "", "", 1);
				// This dialog defaults to its second button, and the key handler reads the choice
				// from selections[4].
				deathScreen.state.dialog.selection.value = 1;
				deathScreen.state.selections[4] = deathScreen.state.dialog.selection;
				break;
			case 	5:
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 148, 160, "", "", -1 );
				break;
			case 	6:
				GameUi.initButton(deathScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	7:
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 148, 160, "",
						"使用100个游戏币复活吗？", 1);
				GameUi.initButtons(deathScreen.state.dialog.buttons, 47, 19);
				deathScreen.state.dialog.selection.value = 0;
				// Defaults to the first button, which is the 100-gem revive that handleKey charges
				// for.
				deathScreen.state.selections[7] = deathScreen.state.dialog.selection;
				break;
			case 	8:
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 148, 160, "",
						"使用100个游戏币复活了。", 0);
				GameUi.initButton(deathScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	9:
				// Restarts the phase-0 countdown from 32. paintState shows the stage under a
				// fading fill until phase leaves 0, and only then draws the failure dialog.
				deathScreen.state.transition.step = 32;
				deathScreen.state.transition.phase = 0;
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 150, 170, "主线任务失败",
						"/主线任务失败。重新开始。", 0);
				GameUi.initButton(deathScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	10:
				deathScreen.ui.setupDialog(deathScreen.state.dialog, false, 150, 170, "", "不支持该功能。", 0);
				GameUi.initButton(deathScreen.state.dialog.buttons[0], 40, 19);
				break;
			}
			break;
		case 	6:
			switch(state) {
			case 	0:
				titleScreen.enterTitle();
				break;
			case 	1:
				titleScreen.loadLogoImages();
				break;
			case 	2:
				// Outside hell mode the start menu's cursor defaults to row 0 when a save exists
				// and to row 1 otherwise. In hell mode it keeps its previous value.
				if(!titleScreen.rules.gameState.hellMode) {
					if(titleScreen.rules.hasSave()) {
						titleScreen.state.cursors[2].value = 0;
					} else {
						titleScreen.state.cursors[2].value = 1;
					}
				}
				break;
			case 	3:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 150, "",
								"没有保存的游戏。要重新开始吗？", 1);
				GameUi.initButtons(titleScreen.state.dialog.buttons, 47, 19);
				titleScreen.state.dialog.selection.value = 0;
				break;
			case 	4:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 150, "",
						"删除已保存的游戏重新开始吗？", 1);
				GameUi.initButtons(titleScreen.state.dialog.buttons, 47, 19);
				titleScreen.state.dialog.selection.value = 1;
				break;
			case 	5:
				// Hell mode is switched on both in the title state and in the game state as soon
				// as this dialog opens.
				titleScreen.state.hellMode = true;
				titleScreen.rules.gameState.hellMode = true;
				// With normalCleared at 0 the player gets a one-button notice; otherwise the
				// dialog has two named buttons.
				if(titleScreen.rules.profile.normalCleared != 0) {
					titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 170, "",
							"用地狱模式开始游戏。游戏任务失败时保存的游戏会消失。要挑战模式吗？", 1);
					GameUi.initNamedButton(titleScreen.state.dialog.buttons[0], 55, 19, "重新开始");
					GameUi.initNamedButton(titleScreen.state.dialog.buttons[1], 55, 19, "继续游戏");
				} else {
					titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 170, "",
							"要先打通一般模式。", 0);
					GameUi.initButton(titleScreen.state.dialog.buttons[0], 47, 19);
				}
				// The default button follows hasSave: 1 with a save, 0 without.
				if(titleScreen.rules.hasSave())
					titleScreen.state.dialog.selection.value = 1;
				else
					titleScreen.state.dialog.selection.value = 0;
				break;
			case 	6:
				titleScreen.loadExitImages();
				break;
			case 	7:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 160, "", "", 1);
				GameUi.initNamedButton(titleScreen.state.dialog.buttons[0], 50, 19, " ");
				GameUi.initNamedButton(titleScreen.state.dialog.buttons[1], 50, 19, " ");
				break;
			case 	8:
				titleScreen.state.depth = 0;
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 160, "", "", -1);
				break;
			case 	9:
				// Restores the level list's cursor and top row from index 9 of cursors and
				// scrolls, so the list reopens where it was left; the scroll bar is set to match
				// the cursor.
				GameUi.initList(titleScreen.state.list, 7, 11, false);
				GameUi.initScrollBar(titleScreen.state.scrollBar, 11, 3, 132, false);
				titleScreen.state.list.cursor.value = titleScreen.state.cursors[9].value;
				titleScreen.state.list.top = titleScreen.state.scrolls[9];
				titleScreen.state.scrollBar.cursor.value = titleScreen.state.list.cursor.value;
				titleScreen.state.isVisible = true;
				break;
			case 	10:
				GameUi.initButton(titleScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	11:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 170, "", "", 0);
				GameUi.initNamedButton(titleScreen.state.dialog.buttons[0], 90, 19, "");
				// The records view reuses the same list and scroll bar objects, restored from
				// index 11 instead.
				titleScreen.state.list.cursor.value = titleScreen.state.cursors[11].value;
				titleScreen.state.list.top = titleScreen.state.scrolls[11];
				titleScreen.state.scrollBar.cursor.value = titleScreen.state.list.cursor.value;
				break;
			case 	12:
				titleScreen.state.depth = 0;
				break;
			case 	13:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 150, "", "", 0);
				GameUi.initButton(titleScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	14:
				GameUi.initButton(titleScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	15:
				titleScreen.options.resetSelection();
				break;
			case 	16:
				titleScreen.about.setPage(0);
				titleScreen.about.enter();
				break;
			case 	17:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 150, "", "结束游戏", 1);
				GameUi.initButtons(titleScreen.state.dialog.buttons, 47, 19);
				break;
			case 	18:
				titleScreen.ui.setupDialog(titleScreen.state.dialog, false, 148, 150, "", "不支持该功能。", 0);
				GameUi.initButton(titleScreen.state.dialog.buttons[0], 47, 19);
				break;
			case 	19:
				titleScreen.loadExitScreenImages();
				break;
			}
			break;
		}
    }
    
    /**
     * Releases what a state holds when it stops being current. Only the listed cases do anything,
     * but screen id 0 always drops painter.rowBuffer and canvas.pixelBuffer after its switch,
     * whatever the state.
     */
    public final void leaveState(int screenId, int state) {
		switch(screenId) {
		case 	8:
			switch(state) {
			case 	14:
				// Leaving the recipe detail returns each of the three material slots to the
				// inventory, one item each, and marks the slot empty with id -1. All three slots
				// are passed to addItem whatever they hold.
				for (int i = 0; i < 3; i++) {
					shipScreen.rules.addItem(shipScreen.session.materials[i].id, 1);
					shipScreen.session.materials[i].id = -1;
				}
				break;
			}
			break;
		case 	0:
			switch(state) {
			case 	1:
				// Leaving the stage frees its images, music, sprite sheets and sprite data,
				// releases every actor whose attacking flag is set, and resets the quest banner.
				// The loop reads 128 actors, so the array must hold at least that many.
				stageScene.images.releaseAll();
				stageScene.music.stop();
				stageScene.logic.releaseSheets();
				SpriteRenderer.clearSpriteData(stageScene.ui.effectPool.sprites);
				SpriteRenderer.clearSpriteData(stageScene.ui.statusSprites);
				SpriteRenderer.clearSpriteData(stageScene.state.sprites);
				EntityManager entities = stageScene.entities;
				for (int i = 0; i < 128; i++) {
					if(entities.actors[i].attacking) {
						entities.releaseActor(entities.actors[i]);
					}
				}
				stageScene.ui.questBanner.typed = 0;
				stageScene.ui.questBanner.bannerActive = false;
				stageScene.ui.questBanner.step = 0;
				stageScene.ui.questBanner.hold = 0;
				stageScene.ui.questBanner.listOpen = false;
				break;
			case 	2:
				inGameMenu.leave();
				break;
			case 	4:
				SpriteRenderer.clearSpriteData(worldMapScreen.state.sprites);
				worldMapScreen.images.releaseAll();
				break;
			case 	6:
				scriptScene.script.clear();
				// Leaving the script scene does not release its actors as the stage does; it only
				// switches off the status of actors with attacking set. The summon is then
				// respawned from the player, just as script command 4 does.
				for (int i = 0; i < 128; i++) {
					Actor actor = scriptScene.ui.entities.actors[i];
					if(actor.attacking) {
						actor.hash.active = false;
					}
				}
				SpriteRenderer.clearSpriteData(scriptScene.ui.scriptSprites);
				scriptScene.ui.clearAllEffects();
				scriptScene.rules.gameState.summon.summon = scriptScene.behavior.spawnChild(scriptScene.rules.level.player);
				break;
			case 	7:
				titleScreen.music.stop();
				SpriteRenderer.clearSpriteData(titleScreen.state.sprites);
				break;
			}
			break;
		case 	3:
			switch(state) {
			}
			break;
		case 	4:
			switch(state) {
			}
			break;
		case 	5:
			switch(state) {
			}
			break;
		case 	6:
			switch(state) {
			case 	1:
				// The title's logo and exit images are dropped when the states that loaded them
				// are left: 1 for the logo images, 6 and 19 for the exit images.
				titleScreen.logoImages = null;
				break;
			case 	6:
				titleScreen.exitImage = null;
				titleScreen.exitFrames = null;
				break;
			case 	19:
				titleScreen.exitImage = null;
				titleScreen.exitFrames = null;
				break;
			}
			break;
		case 	2:
			switch(state) {
			case 	1:
				inGameMenu.leaveState1();
				break;
			case 	22:
				inGameMenu.leaveState22();
				break;
			}
			break;
		}
		if(screenId == 0) {
			painter.rowBuffer = null;
			canvas.pixelBuffer = null;
		}		
    }
    
    /**
     * Returns whatever the matching handler returns. A case that only breaks, or a screen or state
     * with no case, ends in the false at the bottom. Several handlers also set key.value to 0 to
     * consume the key.
     */
    public final boolean handleKey(int screenId, int state, IntRef key) {
		switch(screenId) {
		case 	8:
			switch(state) {
			case 	0:
				// Each ship sub-state has its own key handler with the same number; the
				// craft-progress states 16 and 17 have none and return false.
				return shipScreen.handleKeyState0(key);
			case 	1:
				return shipScreen.handleKeyState1(key);
			case 	2:
				return shipScreen.handleKeyState2(key);
			case 	3:
				return shipScreen.handleKeyState3(key);
			case 	4:
				return shipScreen.handleKeyState4(key);
			case 	5:
				return shipScreen.handleKeyState5(key);
			case 	6:
				return shipScreen.handleKeyState6(key);
			case 	7:
				return shipScreen.handleKeyState7(key);
			case 	8:
				return shipScreen.handleKeyState8(key);
			case 	9:
				return shipScreen.handleKeyState9(key);
			case 	10:
				return shipScreen.handleKeyState10(key);
			case 	11:
				return shipScreen.handleKeyState11(key);
			case 	12:
				return shipScreen.handleKeyState12(key);
			case 	13:
				return shipScreen.handleKeyState13(key);
			case 	14:
				return shipScreen.handleKeyState14(key);
			case 	15:
				return shipScreen.handleKeyState15(key);
			case 	16:
				break;
			case 	17:
				break;
			case 	18:
				return shipScreen.handleKeyState18(key);
			case 	19:
				return shipScreen.handleKeyState19(key);
			case 	20:
				return shipScreen.handleKeyState20(key);
			case 	21:
				return shipScreen.handleKeyState21(key);
			case 	22:
				return shipScreen.handleKeyState22(key);
			case 	23:
				return shipScreen.handleKeyState23(key);
			case 	24:
				return shipScreen.handleKeyState24(key);
			case 	25:
				return shipScreen.handleKeyState25(key);
			case 	26:
				return shipScreen.handleKeyState26(key);
			case 	27:
				return shipScreen.handleKeyState27(key);
			case 	28:
				return shipScreen.handleKeyState28(key);
			case 	29:
				return shipScreen.handleKeyState29(key);
			case 	30:
				return shipScreen.handleKeyState30(key);
			case 	31:
				return shipScreen.handleKeyState31(key);
			case 	32:
				return shipScreen.handleKeyState32(key);
			case 	33:
				return shipScreen.handleKeyState33(key);
			case 	34:
				return shipScreen.handleKeyState34(key);
			case 	35:
				return shipScreen.handleKeyState35(key);
			case 	36:
				return shipScreen.handleKeyState36(key);
			case 	37:
				return shipScreen.handleKeyState37(key);
			case 	38:
				return shipScreen.handleKeyState38(key);
			case 	39:
				return shipScreen.handleKeyState39(key);
			}
			break;
		case 	0:
			switch(state) {
			case 	0:
				// Both keys act only in mode 0 and move the splash to mode 1, the mode paintState
				// animates. -7 applies option values 0 and 2, and -6 starts the music and applies
				// 4 and 1. A second press finds mode 1 and changes nothing.
				if(key.value != 0) {
					switch(key.value) {
					case -7:
						if(logoScreen.mode == 0) {
							logoScreen.mode = 1;
							logoScreen.canvas.optionsScreen.settings.values[0].value = 0;
							logoScreen.canvas.optionsScreen.settings.values[1].value = 2;
							logoScreen.canvas.optionsScreen.applySettings();
						}
						break;
					case -6:
						if(logoScreen.mode == 0) {
							logoScreen.canvas.music.start();
							logoScreen.mode = 1;
							logoScreen.canvas.optionsScreen.settings.values[0].value = 4;
							logoScreen.canvas.optionsScreen.settings.values[1].value = 1;
							logoScreen.canvas.optionsScreen.applySettings();
						}
						break;
					}
				}
				return false;
			case 	1:
				return stageScene.handleKey(key);
			case 	2:
				return inGameMenu.handleKey(key);
			case 	3:
				if(key.value == 0)
					return false;
				// -7 leaves the whole coin-purchase screen when its sub-state has no previous
				// state (-1); otherwise it goes to the sub-state handler like any other key.
				if(key.value == -7)
					if(GameUi.previousState(10, coinPurchaseScreen.state.subState) == -1) {
						coinPurchaseScreen.game.popState();
						return true;
					} else {
						return coinPurchaseScreen.dispatcher.handleKey(10, coinPurchaseScreen.state.subState.value, key);
					}
				else 
					return coinPurchaseScreen.dispatcher.handleKey(10, coinPurchaseScreen.state.subState.value, key);
			case 	4:
				if(key.value == 0)
					return false;
				else
					return worldMapScreen.dispatcher.handleKey(9, worldMapScreen.state.subState.value, key);
			case 	5:
				if(key.value == 0)
					return false;
				else
					return shipScreen.dispatcher.handleKey(8, shipScreen.session.subState.value, key);
			case 	6:
				if(key.value == 0)
					return false;
				// A key taken by the tutorial popup, or by the quest list while the scene is
				// hidden, returns false and goes no further. Otherwise it goes to the script
				// command handler while waiting, and to stage play when not.
				if(scriptScene.tutorialPopup.handleConfirmKey(key))
					return false;
				if(!scriptScene.isSceneVisible()) {
					if(scriptScene.ui.handleQuestListKey(key))
						return false;
				}
				if(scriptScene.state.waiting) {
					return scriptScene.dispatcher.handleKey(7, scriptScene.state.commandSlot.value, key);
				} else {
					return scriptScene.stageScene.handleKey(key);
				}
			case 	7:
				// The title, death, world-map and ship screens hand the key to their sub-state
				// handlers under screen ids 6, 4, 9 and 8.
				return titleScreen.dispatcher.handleKey(6, titleScreen.state.subState.value, key);
			case 	8:
				return aboutScreen.handleKey(key);
			case 	9:
				return deathScreen.dispatcher.handleKey(4, deathScreen.state.slot.value, key);
			}
			break;
		case 	10:
			switch(state) {
			case 	0:
				return coinPurchaseScreen.onIntroKey(key);
			case 	1:
				return coinPurchaseScreen.onPriceKey(key);
			case 	2:
				return coinPurchaseScreen.onQuantityKey(key);
			case 	3:
				break;
			case 	4:
				return coinPurchaseScreen.onSummaryKey(key);
			case 	5:
				return coinPurchaseScreen.onBlankKey(key);
			case 	6:
				return coinPurchaseScreen.onCountKey(key);
			case 	7:
				return coinPurchaseScreen.onNoteKey(key);
			case 	8:
				return coinPurchaseScreen.onNameEntryKey(key);
			case 	9:
				return coinPurchaseScreen.onAmountKey(key);
			case 	10:
				break;
			case 	11:
				return coinPurchaseScreen.onFinalKey(key);
			case 	12:
				return coinPurchaseScreen.onReceiptKey(key);
			}
			break;
		case 	2:
			switch(state) {
			case 	0:
				return inGameMenu.handleKeyState0(key);
			case 	1:
				return inGameMenu.handleKeyState1(key);
			case 	2:
				return inGameMenu.handleKeyState2(key);
			case 	3:
				return inGameMenu.handleKeyState3(key);
			case 	4:
				return inGameMenu.handleKeyState4(key);
			case 	5:
				return inGameMenu.handleKeyState5(key);
			case 	6:
				break;
			case 	7:
				return inGameMenu.handleKeyState7(key);
			case 	8:
				return inGameMenu.handleKeyState8(key);
			case 	9:
				return inGameMenu.handleKeyState9(key);
			case 	10:
				return inGameMenu.handleKeyState10(key);
			case 	11:
				return inGameMenu.handleKeyState11(key);
			case 	12:
				return inGameMenu.handleKeyState12(key);
			case 	13:
				return inGameMenu.handleKeyState13(key);
			case 	14:
				return inGameMenu.handleKeyState14(key);
			case 	15:
				return inGameMenu.handleKeyState15(key);
			case 	16:
				return inGameMenu.handleKeyState16(key);
			case 	17:
				return inGameMenu.handleKeyState17(key);
			case 	18:
				return inGameMenu.handleKeyState18(key);
			case 	19:
				return inGameMenu.handleKeyState19(key);
			case 	20:
				return inGameMenu.handleKeyState20(key);
			case 	21:
				break;
			case 	22:
				return inGameMenu.handleKeyState22(key);
			case 	23:
				return inGameMenu.handleKeyState23(key);
			case 	24:
				break;
			case 	25:
				// Sub-state 25 of the in-game menu ignores keys.
				return false;
			case 	26:
				return inGameMenu.handleKeyState26(key);
			case 	27:
				return inGameMenu.handleKeyState27(key);
			case 	28:
				return inGameMenu.handleKeyState28(key);
			case 	29:
				return inGameMenu.handleKeyState29(key);
			case 	30:
				return inGameMenu.handleKeyState30(key);
			case 	31:
				return inGameMenu.handleKeyState31(key);
			case 	32:
				return inGameMenu.handleKeyState32(key);
			case 	33:
				return inGameMenu.handleKeyState33(key);
			case 	34:
				return inGameMenu.handleKeyState34(key);
			case 	35:
				return inGameMenu.handleKeyState35(key);
			case 	36:
				return inGameMenu.handleKeyState36(key);
			case 	37:
				return inGameMenu.handleKeyState37(key);
			case 	38:
				return inGameMenu.handleKeyState38(key);
			case 	39:
				return inGameMenu.handleKeyState39(key);
			case 	40:
				return inGameMenu.handleKeyState40(key);
			case 	41:
				break;
			case 	42:
				return inGameMenu.handleKeyState42(key);
			case 	43:
				return inGameMenu.handleKeyState43(key);
			case 	44:
				return inGameMenu.handleKeyState44(key);
			case 	45:
				return inGameMenu.handleKeyState45(key);
			case 	46:
				return inGameMenu.handleKeyState46(key);
			case 	47:
				break;
			case 	48:
				return inGameMenu.handleKeyState42(key);
			}
			break;
		case 	3:
			switch(state) {
			case 	0:
				return stageScene.handleKeyState0(key);
			case 	1:
				// Keys -7, -5 and 53 (Canvas.KEY_NUM5) drive the tally. While phase is 5 or below,
				// a press finishes the current row at once: the countdown goes back to 10 and
				// phase moves on.
				if(key.value != 0) {
					switch (key.value) {
					case -7:
					case -5:
					case 53:
						// Above phase 5 the tally is done, and a confirm key restores HP and MP,
						// works out the next destination, pays the bonus, saves and opens the
						// world map.
						if(stageScene.state.phase > 5) {
							stageScene.rules.setHp(stageScene.rules.getMaxHp());
							stageScene.rules.setMp(stageScene.rules.getMaxMp());
							stageScene.rules.resetSpawn();
							boolean hasBossEvent = false;
							short lastTown = stageScene.rules.gameState.town;
							int lastGate = stageScene.rules.gameState.selection.value;
							// Towns 10 and up, gates above 9, and a game-over state leave town and
							// gate as they are and show no chapter title.
							if(lastTown >= 10 || lastGate > 9 ) {
								hasBossEvent = false;
							} else if(stageScene.rules.gameState.gameOver) {
								hasBossEvent = false;
							} else {
								// needSync defaults to true: unless a case clears it, the player
								// stays in the same town and the next gate is unlocked, so town 2
								// gate 5 sets selection 6 and calls unlockArea(2, 6). needLock
								// records a story-chapter change and becomes hasBossEvent, which
								// adds the chapter title on the world map.
								boolean needSync = true;
								boolean needLock = false;
								switch (lastTown) {
								case 0:
									// Town 0 gate 8 moves the player to town 8 gate 0, sets
									// chapter 7, and unlocks and maps both 8:0 and 7:4.
									if(lastGate == 8) {
										stageScene.rules.gameState.storyChapter = 0x07;
										stageScene.rules.gameState.town = 0x08;
										stageScene.rules.gameState.selection.value = 0x00;
										needLock = true;
										needSync = false;
										stageScene.rules.unlockArea(0x08, 0x00); // sync 8:0
										stageScene.rules.unlockArea(0x07, 0x04);
										stageScene.rules.worldMap.appendLocation(0x08, 0x00);
										stageScene.rules.worldMap.appendLocation(0x07, 0x04);
									}
									break;
								case 1:
									// In town 1, gates 1 to 3 stay put. Gate 6 sets chapter 4 and
									// unlocks town 3 gate 6, but needSync stays true, so the
									// player ends at town 1 gate 7.
									if(lastGate == 1 || lastGate == 2 || lastGate==3) {
										needSync = false;
									} else if(lastGate == 6) {
										stageScene.rules.gameState.storyChapter = 0x04;
										needLock = true;
										stageScene.rules.gameState.town = 0x03;
										stageScene.rules.gameState.selection.value = 0x06;
										stageScene.rules.unlockArea(0x03, 0x06);
										stageScene.rules.worldMap.appendLocation(0x03, 0x06);
									}
									break;
								case 2:
									// Town 2 gate 4 moves the player to town 3 gate 0 and sets
									// chapter 2; gate 7 stays put.
									if(lastGate == 4) {
										needLock = true;
										stageScene.rules.gameState.storyChapter = 0x02;
										needSync = false;
										stageScene.rules.gameState.town = 0x03;
										stageScene.rules.gameState.selection.value = 0;
										stageScene.rules.unlockArea(0x03, 0x00);
										stageScene.rules.worldMap.appendLocation(0x03, 0x00);
									} else if(lastGate == 7)
										needSync = false;
									break;
								case 3:
									// Town 3 gate 3 moves to town 4 gate 0, gate 5 moves to town 1
									// gate 0 with chapter 3, and gate 8 moves to town 4 gate 5.
									if(lastGate == 3) {
										needSync = false;
										stageScene.rules.gameState.town = 0x04;
										stageScene.rules.gameState.selection.value = 0;
										stageScene.rules.unlockArea(0x04, 0x00);
										stageScene.rules.worldMap.appendLocation(0x04, 0x00);
									} else if(lastGate == 5) {
										needLock = true;
										stageScene.rules.gameState.storyChapter = 0x03;
										needSync = false;
										stageScene.rules.gameState.town = 0x01;
										stageScene.rules.gameState.selection.value = 0;
										stageScene.rules.unlockArea(0x01, 0x00);
										stageScene.rules.worldMap.appendLocation(0x01, 0x00);
									} else if(lastGate == 8) {
										needSync = false;
										stageScene.rules.gameState.town = 0x04;
										stageScene.rules.gameState.selection.value = 0x05;
										stageScene.rules.unlockArea(0x04, 0x05);
										stageScene.rules.worldMap.appendLocation(0x04, 0x05);
									}
									break;
								case 4:
									if(lastGate == 7 || lastGate == 8)
										needSync = false;
									if(lastGate == 8) {
										// Gate 8 here, and again in town 8, unlocks achievements
										// 76 and 111 (the latter with playTime), 75 only outside
										// hell mode and without optionFlag, and 86 when all ten
										// quest ids are 0.
										stageScene.rules.ui.unlockAchievement(76, 0);
										if(stageScene.rules.gameState.optionFlag==false && stageScene.rules.gameState.hellMode==false) {
											stageScene.rules.ui.unlockAchievement(75, 0);
										}
										stageScene.rules.ui.unlockAchievement(111, stageScene.rules.gameState.playTime);
										boolean noQuests=true;
										for(int i = 0; i < 10; i++){    
											if(stageScene.rules.gameState.quests[i].id!=0){     
												noQuests=false ;    
												break;
											}   
										}
										if(noQuests)
								        	stageScene.rules.ui.unlockAchievement(86, 0);
									}
									// Town 4 gate 0 leaves the case here with needSync still true,
									// so gate 1 is unlocked.
									if(lastGate ==0)
										break;
									// Town 4 gate 4 moves to town 3 gate 4, and gate 8 moves to
									// town 5 gate 0.
									if(lastGate == 4) {
										needSync = false;
										stageScene.rules.gameState.town = 0x03;
										stageScene.rules.gameState.selection.value = 0x04;
										stageScene.rules.unlockArea(0x03, 0x04);
										stageScene.rules.worldMap.appendLocation(0x03, 0x04);
									}else if(lastGate == 8) {
										needSync = false;
										stageScene.rules.gameState.town = 0x05;
										stageScene.rules.gameState.selection.value = 0x00;
										stageScene.rules.unlockArea(0x05, 0x00);
										stageScene.rules.worldMap.appendLocation(0x05, 0x00);
									}
									break;
								case 5:
									// needSync stays true here, so after the switch town and
									// selection are set back to town 5 gate 4; town 7 gate 0 is
									// only unlocked and added to the map.
									if(lastGate == 3) {
										stageScene.rules.gameState.town = 0x07;
										stageScene.rules.gameState.selection.value = 0x00;
										stageScene.rules.unlockArea(0x07, 0x00);
										stageScene.rules.worldMap.appendLocation(0x07, 0x00);
									} else if(lastGate == 4 || lastGate == 5 || lastGate == 8) {
										needSync = false;
									}
									break;
								case 6:
									// Town 6 gates 2 and 4 stay put. Gate 3 sets chapter 7 with
									// the chapter title, and with needSync still true it also
									// unlocks gate 4.
									if(lastGate == 2 || lastGate == 4)
										needSync = false;
									else if(lastGate == 3) {
										stageScene.rules.gameState.storyChapter = 0x07;
										needLock = true;
									}
									break;
								case 7:
									// Town 7 gate 3 moves to town 6 gate 0 and sets chapter 6.
									if(lastGate == 1 || lastGate == 2 || lastGate == 4 || lastGate == 5)
										needSync = false;
									else if(lastGate == 3) {
										stageScene.rules.gameState.storyChapter = 0x06;
										needLock = true;
										needSync = false;
										stageScene.rules.gameState.town = 0x06;
										stageScene.rules.gameState.selection.value = 0;
										stageScene.rules.unlockArea(0x06, 0x00);
										stageScene.rules.worldMap.appendLocation(0x06, 0x00);
									}
									break;
								case 8:
									if(lastGate == 7 || lastGate == 8)
										needSync = false;
									if(lastGate == 8) {
										stageScene.rules.ui.unlockAchievement(76, 0);
										if(stageScene.rules.gameState.optionFlag==false && stageScene.rules.gameState.hellMode==false) {
											stageScene.rules.ui.unlockAchievement(75, 0);
										}
										stageScene.rules.ui.unlockAchievement(111, stageScene.rules.gameState.playTime);
										boolean noQuests=true;
										for(int i=0;i<10;i++){    
											if(stageScene.rules.gameState.quests[i].id!=0){     
												noQuests=false ;    
												break;
											}   
										}
										if(noQuests)
								        	stageScene.rules.ui.unlockAchievement(86, 0);
									}
									break;
								case 9:
									// Every gate in town 9 keeps the player in place and sets
									// chapter 1 with the chapter title.
									needSync = false;
									stageScene.rules.gameState.storyChapter = 0x01;
									needLock = true;
									break;
								default:
									break;
								}
								// The default move: town 3 gate 2, for example, becomes town 3
								// gate 3, and that area is unlocked.
								if(needSync) {
									stageScene.rules.gameState.town = lastTown;
									stageScene.rules.gameState.selection.value = (lastGate+1);
								
									stageScene.rules.unlockArea(lastTown, (lastGate+1));
								}
								hasBossEvent = needLock;
							}
							// Both branches open the world map (top state 4); a story-chapter
							// change also calls showChapterTitle.
							if(hasBossEvent) {
								stageScene.game.changeState(4);
								stageScene.worldMap.showChapterTitle();
							} else {
								stageScene.game.changeState(4);
							}
							// bonusGold is the value paintState last computed from the tally, one
							// gem per full 1000 points.
							stageScene.rules.profile.gems += StageScene.bonusGold;
							System.out.println("游戏币获得游戏币获得游戏币获得游戏币获得游戏币获得");
							stageScene.rules.saveProfile();
							// the autosave is made on the world map: continuing opens it, as after the map menu's save
							stageScene.rules.gameState.resumeState = 4;
							stageScene.rules.saveGame();
							return true;
						} else {
							stageScene.state.countdown = 10;
							stageScene.state.phase++;
						}
						break;
					}
				}
				return false;
			case 	2:
				if(key.value == 0)
					return false;
				switch (key.value) {
				case -7:
				case -2:
					// -7 and -2 close this sub-state; every other key goes to the normal stage
					// handler.
					stageScene.ui.popState(3, stageScene.state.counter);
					return true;
				}
				return stageScene.handleKeyState0(key);
			case 	3:
				if(key.value == 0)
					return false;
				switch (key.value) {
				case -7:
					stageScene.ui.popState(3, stageScene.state.counter);
					break;
				case -5:
				case 53:
					stageScene.ui.popState(3, stageScene.state.counter);
					// The first button re-enters the stage at the current town and gate with the
					// door's spawn settings, resets the combo and pushes the script scene (top
					// state 6).
					if(stageScene.state.dialog.selection.value == 0) {
						// A script state whose command kind is 0x3d and that started on the
						// current turn is popped first, before the new turn begins.
						if(stageScene.scriptScene.state.commandKind == 0x3d
						   && stageScene.scriptScene.state.startTurn == stageScene.rules.gameState.turn) {
							stageScene.game.popState();
						}
						stageScene.enterStage(stageScene.rules.gameState.town, stageScene.rules.gameState.selection.value, stageScene.state.door.spawnRadius, stageScene.state.door.spawnCount);
						stageScene.rules.gameState.turn = stageScene.state.door.spawnRadius;
						stageScene.resetCombo();
						stageScene.pushEvent(10, stageScene.rules.gameState.turn);
						stageScene.game.pushState(6);
					}
					break;
				default :
					stageScene.ui.handleDialogInput(stageScene.state.dialog, key);
					break;
				}
				// These dialog handlers always consume the key and return false, whatever branch
				// ran.
				key.value = 0;
				return false;
			case 	4:
				if(key.value == 0)
					return false;
				switch (key.value) {
				case -5:
				case 53:
					stageScene.ui.popState(3, stageScene.state.counter);
					break;
				default :
					stageScene.ui.handleDialogInput(stageScene.state.dialog, key);
					break;
				}
				key.value = 0;
				return false;
			case 	5:
				break;
			}
			break;
		case 	9:
			switch(state) {
			case 	0:
				return worldMapScreen.handleMapKey(key);
			case 	1:
				break;
			case 	2:
				break;
			case 	3:
				return worldMapScreen.handleTravelKey(key);
			case 	4:
				return worldMapScreen.handleRowKey(key);
			case 	5:
				return worldMapScreen.handleStoryKey(key);
			case 	6:
				return worldMapScreen.handleMenuKey(key);
			case 	7:
				return worldMapScreen.handleAboutKey(key);
			case 	8:
				return worldMapScreen.handleSettingsKey(key);
			case 	9:
				return worldMapScreen.handleDialogKey(key);
			case 	10:
				return worldMapScreen.handleInfoKey(key);
			}
			break;
		case 	7:
			switch(state) {
			case 	0:
				return scriptScene.handleKeyState0(key);
			case 	4:
				if(key.value == 0)
					return false;				
				key.value = 0;
				break;
			case 	35:
				return scriptScene.handleKeyState35(key);
			case 	40:
				return scriptScene.handleKeyState40(key);
			case 	47:
				return scriptScene.handleKeyState47(key);
			case 	50:
				return scriptScene.handleKeyState50(key);
			case 	51:
				return scriptScene.handleKeyState51(key);
			}
			break;
		case 	4:
			switch(state) {
			case 	0:
				if(key.value != 0) {
					switch (key.value) {
					case -7:
					case -5:
					case 53:
						// The revive menu opens only after the transition has fully run: step and
						// subStep both 0 in phase 1.
						if(deathScreen.state.transition.step == 0 && deathScreen.state.transition.subStep == 0
								&& deathScreen.state.transition.phase == 1) {
							deathScreen.ui.pushState(4, deathScreen.state.slot, 1);
							return true;
						}
						break;
					}
				}
				return false;
			case 	1:
				if(key.value != 0) {
					switch (key.value) {
					case -5:
					case 53:
						switch(deathScreen.state.selections[1].value) {
						case	0:
							{
								// The first choice looks for item 1370. If found, it is used, its
								// record is cleared when useItem succeeds, and sub-state 2 follows
								// either way. Without it, the coin offer (sub-state 3) opens.
								FlagRecord stone = deathScreen.rules.findItem(1370);
								if(stone != null) {
									if(deathScreen.ui.useItem(stone)) {
										stone.id = -1;
										stone.kind = -1;
										stone.count = 0;
									}
									deathScreen.ui.pushState(4, deathScreen.state.slot, 2);
								} else {
									deathScreen.ui.pushState(4, deathScreen.state.slot, 3);
								}
							}
							break;
						case	1:
							// Pops this state, and the script scene too if it lies underneath,
							// then replaces the top with the title (7) and stops the music.
							deathScreen.game.popState();
							if(deathScreen.game.currentState() == 6) {
								deathScreen.game.popState();
							}
							InGameMenu.openTitleOnMenu = true;
							deathScreen.game.changeState(7);
							deathScreen.canvas.music.stop();
							// In hell mode the game state is reset to chapter 1, town 9 and saved
							// at once, with hellMode set again after reset.
							if(deathScreen.rules.gameState.hellMode) {
								deathScreen.rules.reset();
								deathScreen.rules.gameState.storyChapter = 1;
								deathScreen.rules.gameState.town = 9;
								GameUi.clearStatuses(deathScreen.rules.level.player);
								deathScreen.rules.gameState.hellMode = true;
								deathScreen.rules.saveGame();
							}
							return true;
						}
						break;
					case -2:
					case 56:
						// -2 or 56 (KEY_NUM8) and -1 or 50 (KEY_NUM2) move the two-row selection
						// in opposite directions.
						GameUi.cycleIndex(deathScreen.state.selections[1], 2, true);
						break;
					case -1:
					case 50:
						GameUi.cycleIndex(deathScreen.state.selections[1], 2, false);
						break;
					}
				}
				return false;
			case 	2:
				if(key.value != 0) {
					switch(key.value) {
					case -5:
					case 53:
						// Revives in place: the sub-state goes back to 0, the level index is set,
						// HP and MP are refilled, statuses cleared and slots respawned, the player
						// is shown and unpaused on frame 1, and effect 14 is applied with 60
						// before this state is popped.
						deathScreen.ui.setSubState(4, deathScreen.state.slot, 0);
						deathScreen.stageScene.setLevelIndex(deathScreen.rules.gameState.level);
						deathScreen.rules.setHp(deathScreen.rules.getMaxHp());
						deathScreen.rules.setMp(deathScreen.rules.getMaxMp());
						deathScreen.ui.setFlashOverlay(false);
						GameUi.clearStatuses(deathScreen.rules.level.player);
						deathScreen.rules.respawn();
						deathScreen.behavior.spawnSlots();
						deathScreen.rules.level.player.hidden = false;
						deathScreen.rules.gameState.pauseFlag = false;
						deathScreen.sprites.setFrame(deathScreen.rules.level.player.spriteBank, deathScreen.rules.level.player.anim, 1);
						// Portal 0 is disabled and hidden when its primary value is 0x6a or 0x6d.
						if(deathScreen.rules.gameState.portals[0].primary == 0x6a || deathScreen.rules.gameState.portals[0].primary == 0x6d) {
							deathScreen.rules.gameState.portals[0].enabled = false;
							deathScreen.rules.gameState.portals[0].visible = false;
						}
						deathScreen.rules.setEffect(deathScreen.rules.level.player, 14, 60, 0);
						deathScreen.game.popState();
						break;
					}
				}
				return false;
			case 	3:
				if(key.value != 0) {
					switch (key.value) {
					case -7:
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					case -5:
					case 53:
						// The coin revive goes on only with at least 100 gems; with fewer the key
						// does nothing, and paintState draws that button in style 1.
						if(deathScreen.state.selections[3].value == 0) {
							if(deathScreen.rules.profile.gems >= 100) {
								deathScreen.ui.pushState(4, deathScreen.state.slot, 7);
							}
							break;
						}
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					case -2:
					case 56:
						GameUi.cycleIndex(deathScreen.state.selections[3], 2, true);
						break;
					case -1:
					case 50:
						GameUi.cycleIndex(deathScreen.state.selections[3], 2, false);
						break;
					}
				}
				return false;
			case 	4:
				if(key.value != 0) {
					switch(key.value) {
					case -7:
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					case -5:
					case 53:
						if(deathScreen.state.selections[4].value == 0) {
							deathScreen.ui.setSubState(4, deathScreen.state.slot, 5);
							break;
						}
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					default:
						deathScreen.ui.handleDialogInput(deathScreen.state.dialog, key);
						deathScreen.state.selections[4] = deathScreen.state.dialog.selection;
						break;
					}
				}
				return false;
			case 	5:
				break;
			case 	6:
				if(key.value != 0) {
					switch(key.value) {
					case -5:
					case 53:
						deathScreen.ui.setSubState(4, deathScreen.state.slot, 1);
						break;
					}
				}
				return false;
			case 	7:
				if(key.value != 0) {
					switch(key.value) {
					case -7:
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					case -5:
					case 53:
						if(deathScreen.state.selections[7].value == 0) {
							// The 100 gems are deducted and the profile saved before the
							// confirmation in sub-state 8, which leads on to the revive in
							// sub-state 2.
							deathScreen.rules.profile.gems -= 100;
							deathScreen.ui.setSubState(4, deathScreen.state.slot, 8);
							deathScreen.rules.saveProfile();
							return true;
						}
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					default:
						deathScreen.ui.handleDialogInput(deathScreen.state.dialog, key);
						deathScreen.state.selections[7] = deathScreen.state.dialog.selection;
						break;
					}
				}
				return false;
			case 	8:
				if(key.value != 0) {
					switch(key.value) {
					case -5:
					case 53:
						deathScreen.ui.setSubState(4, deathScreen.state.slot, 2);
						return true;
					}
				}
				return false;
			case 	9:
				if(key.value != 0) {
					switch(key.value) {
					case -5:
					case 53:
						// The failure notice accepts a confirm key only after the fade has reached
						// phase 1; it then pops this state, and the script scene if it lies
						// underneath, and opens the world map.
						if(deathScreen.state.transition.phase > 0) {
							deathScreen.game.popState();
							if(deathScreen.game.currentState() == 6) {
								deathScreen.game.popState();
							}
							deathScreen.game.changeState(4);
						}
						break;
					default:
						deathScreen.ui.handleDialogInput(deathScreen.state.dialog, key);
						break;
					}
				}
				return false;
			case	10:
				if(key.value != 0) {
					switch(key.value) {
					case -5:
					case 53:
						deathScreen.ui.popState(4, deathScreen.state.slot);
						break;
					default:
						deathScreen.ui.handleDialogInput(deathScreen.state.dialog, key);
						break;
					}
				}
				return false;
			}
			break;
		case 	6:
			switch(state) {
			case 	0:
				// Only -5 opens the main menu, but every key, 0 included, returns true.
				if(key.value == -5) {
					titleScreen.ui.pushState(6, titleScreen.state.subState, 1);
				}
				return true;
			case 	1:
				if(key.value == 0)
					return false;
				switch(key.value) {
				case	-5:
				case    53:
					// The six main-menu rows push start (2), exit (6), options (15), about (16),
					// about at page 14, and the exit screen (19). The options row also pauses the
					// music and sets Game.debugMode.
					switch(titleScreen.state.cursors[1].value) {
					case 0:
						titleScreen.state.hellMode = false;
						titleScreen.rules.gameState.hellMode = false;
						titleScreen.ui.pushState(6, titleScreen.state.subState, 2);
						break;
					case 1:
						titleScreen.ui.pushState(6, titleScreen.state.subState, 6);
						break;
					case 2:
						titleScreen.music.pause();
						Game.debugMode = true;
						titleScreen.ui.pushState(6, titleScreen.state.subState, 15);
						break;
					case 3:
						titleScreen.ui.pushState(6, titleScreen.state.subState, 16);
						break;
					case 4:
						titleScreen.ui.pushState(6, titleScreen.state.subState, 16);
						titleScreen.about.setPage(14);
						break;
					case 5:
						titleScreen.ui.pushState(6, titleScreen.state.subState, 19);
						break;
					}
					return true;
				case	-4:
				case    54:
					// stepIndex moves the six-row cursor: -4 or 54 (KEY_NUM6) forward, -3 or 52
					// (KEY_NUM4) back.
					GameUi.stepIndex(titleScreen.state.cursors[1], 6, true);
					break;
				case	-3:
				case    52:
					GameUi.stepIndex(titleScreen.state.cursors[1], 6, false);
					break;
				} break;
			case 	2:
				if(key.value == 0)
					return false;				
				switch(key.value) {
				case	-7:
					titleScreen.ui.popState(6, titleScreen.state.subState);
					break;
				case 53:
				case	-5:
					// Row 0 continues: without a save it asks (sub-state 3); with one it starts
					// the saved game and releases the title images. Row 1 starts fresh at once
					// when there is no save, and otherwise asks before overwriting (4). Row 2
					// opens the hell-mode dialog.
					switch(titleScreen.state.cursors[2].value) {
					case 0:
						titleScreen.state.hellMode = false;
						titleScreen.rules.gameState.hellMode = false;
						if(!titleScreen.rules.hasSave())
							titleScreen.ui.pushState(6, titleScreen.state.subState, 3);
						else {
							titleScreen.startGame(false);
							titleScreen.rules.gameState.hellMode = false;
							titleScreen.images.releaseAll();
						}
						return true;
					case 1:
						titleScreen.state.hellMode = false;
						titleScreen.rules.gameState.hellMode = false;
						if(!titleScreen.rules.hasSave()) {
							titleScreen.ui.popState(6, titleScreen.state.subState);
							titleScreen.startGame(true);
						} else {
							titleScreen.state.hellMode = false;
							titleScreen.rules.gameState.hellMode = false;
							titleScreen.ui.pushState(6, titleScreen.state.subState, 4);
						}
						return true;
					case 2:
						titleScreen.state.hellMode = true;
						titleScreen.rules.gameState.hellMode = true;
						titleScreen.ui.pushState(6, titleScreen.state.subState, 5);
						return true;
					}
					break;
				case	-4:
				case    54:
				case	-2:
				case    56:
					// cycleIndex moves the three-row cursor, with left/right and up/down mapped
					// the same way.
					GameUi.cycleIndex(titleScreen.state.cursors[2], 3, true);
					break;
				case	-3:
				case    52:
				case	-1:
				case    50:
					GameUi.cycleIndex(titleScreen.state.cursors[2], 3, false);
					break;
				} break;
			case 	3:
				return titleScreen.handleNoSaveKey(key);
			case 	4:
				return titleScreen.handleOverwriteKey(key);
			case 	5:
				return titleScreen.handleHellKey(key);
			case 	6:
				return titleScreen.handleExitDialogKey(key);
			case 	7:
				return titleScreen.handleConfirmKey(key);
			case 	8:
				return false;
			case 	9:
				return titleScreen.handleLevelListKey(key);
			case 	10:
				return titleScreen.handleNoticeKey(key);
			case 	11:
				return titleScreen.handleRecordsKey(key);
			case 	12:
				return false;
			case 	13:
				return titleScreen.handleGemBalanceKey(key);
			case 	14:
				return titleScreen.handleResultKey(key);
			case 	15:
				return titleScreen.handleOptionsKey(key);
			case 	16:
				return titleScreen.handleAboutKey(key);
			case 	17:
				return titleScreen.handleQuitKey(key);
			case 	18:
				return titleScreen.handleMessageKey(key);
			case 	19:
				return titleScreen.handleExitScreenKey(key);
			}
			break;
		case 	5:
			switch(state) {
			case 	0:
				if(key.value == 0)
					return false;
				// Sub-state 0 moves to 12 on any nonzero key.
				logoScreen.ui.setSubState(5, logoScreen.state.subState, 12);
				return true;
			case 	1:
				// Keys count only once updateState has set ready, 3000 after entry. Loading or
				// creating the profile then leads to sub-state 10 either way.
				if(key.value != 0 && logoScreen.state.ready) {
					if(!logoScreen.rules.loadProfile()) {
						logoScreen.rules.reset();
						logoScreen.rules.saveProfile();
						logoScreen.ui.setSubState(5, logoScreen.state.subState, 10);
					} else {
						logoScreen.ui.setSubState(5, logoScreen.state.subState, 10);
					}
				}
				break;
			case 	2:
				if(key.value == 0)
					return false;
				switch(key.value) {
				case 53:
				case -5:
					if(logoScreen.state.dialog.selection.value == 0) {
						logoScreen.ui.setSubState(5, logoScreen.state.subState, 3);
					} else {
						logoScreen.ui.pushState(5, logoScreen.state.subState, 6);
					} break;
				default:
					logoScreen.ui.handleDialogInput(logoScreen.state.dialog, key);
					break;
				} break;
			case 	3:
				break;
			case 	4:
				if(key.value == 0)
					return false;
				switch(key.value) {
				case 53:
				case -5:
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 2);
					break;
				}
				break;
			case 	5:
				if(key.value == 0)
					return false;
				switch(key.value) {
				case 53:
				case -5:
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 10);
					break;
				}
				break;
			case 	6:
				if(key.value == 0)
					return false;				
				switch(key.value) {
				case 53:
				case -5:
					logoScreen.ui.popState(5, logoScreen.state.subState);
					break;
				default:
					break;
				}
				return false;
			case 	7:
				if(key.value == 0)
					return false;				
				switch(key.value) {
				case -7:
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 8);
					break;
				case 53:
				case -5:
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 8);
					break;
				default:
					logoScreen.ui.handleDialogInput(logoScreen.state.dialog, key);
					break;
				}
				return false;
			case 	8:
				// Any call in sub-state 8, with or without a key, moves on to 9.
				logoScreen.ui.setSubState(5, logoScreen.state.subState, 9);
				return false;
			case 	9:
				break;
			case 	10:
				// Sub-states 10 and 11 open the title on any call, keyed or not.
				logoScreen.game.changeState(7);
				return true;
			case 	11:
				logoScreen.game.changeState(7);
				return true;
			case 	12:
				// A failed profile load resets the rules and saves a new profile; both outcomes
				// continue to sub-state 10.
				if(!logoScreen.rules.loadProfile()) {
					logoScreen.rules.reset();
					logoScreen.rules.saveProfile();
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 10);
				} else {
					logoScreen.ui.setSubState(5, logoScreen.state.subState, 10);
				}
				return true;
			}
			break;
		}
		return false;
	}
    
    /**
     * Advances one tick of the given state: counters, fades and animations, plus checks that end
     * script commands through completeCommand(0). States with no case do nothing.
     */
    public final void updateState(int screenId, int state) {
		switch(screenId) {
		case 	0:
			switch(state) {
			case 	0:
				break;
			case 	1:
				stageScene.update();
				break;
			case 	2:
				this.inGameMenu.update();
				break;
			case 	3:
				// The world map, ship and script scene also tick their achievement banner after
				// their sub-state update.
				coinPurchaseScreen.dispatcher.updateState(10, coinPurchaseScreen.state.subState.value);
				break;
			case 	4:
				worldMapScreen.dispatcher.updateState(9, worldMapScreen.state.subState.value);
				worldMapScreen.ui.tickAchievementBanner();
				break;
			case 	5:
				shipScreen.dispatcher.updateState(8, shipScreen.session.subState.value);
				shipScreen.ui.tickAchievementBanner();
				break;
			case 	6:
				// With waiting clear the scene runs normal stage updates. With waiting set, the
				// frame is reset and camera shake, camera, tint, caption, overlay, animation,
				// notices, the current command, door marks, entities, effects and banners are
				// updated in that order.
				if(!scriptScene.state.waiting) {
					scriptScene.stageScene.update();
				} else {
					if(scriptScene.state.waiting) {
						scriptScene.game.resetFrame();
					} else {
						if(scriptScene.tutorialPopup.tickPrompt() || scriptScene.ui.tickQuestBanner())
							return;
					}
					if(scriptScene.state.shaking) {
						// While shaking is on, every tick triggers a shake of 6.
						MapRenderer.triggerShake(scriptScene.map.tileMap, 6);
					}
					if (scriptScene.state.waiting) {
						// While waiting, a locked camera is held on its target; otherwise it
						// follows the player.
						if (scriptScene.state.cameraLocked) {
							scriptScene.map.setScroll(scriptScene.map.tileMap,
									scriptScene.map.tileMap.camera.targetX,
									scriptScene.map.tileMap.camera.targetY);
						}
					} else {
						scriptScene.entities.followCamera(scriptScene.rules.level.player);
					}
					if(scriptScene.state.tinted) {
						scriptScene.updateTint();
					}
					if(scriptScene.state.captionActive) {
						scriptScene.updateCaption();
					}
					if(scriptScene.state.overlayActive) {
						scriptScene.updateOverlay();
					}
					if(scriptScene.state.animating) {
						scriptScene.updateAnimation();
					}
					/* slide notices in and out */
					for (int i = 0; i < 4; i++) {
						// Each active notice moves 2 ticks per frame and slides by a quarter of
						// its width at ticks 2, 4, 6 and 8, a full width in all. At tick 20 it
						// ends command 0, and past 30 (the 16th frame) it disappears.
						if (scriptScene.state.notices[i].active) {
							scriptScene.state.notices[i].tick += 2;
							if (!scriptScene.state.notices[i].fromRight) {
								if (scriptScene.state.notices[i].tick <= 8)
									scriptScene.state.notices[i].x += (scriptScene.state.notices[i].width / 4);
							} else {
								if (scriptScene.state.notices[i].tick <= 8)
									scriptScene.state.notices[i].x -= (scriptScene.state.notices[i].width / 4);
							}
							if (scriptScene.state.notices[i].tick > 30) {
								scriptScene.state.notices[i].active = false;
							} else if (scriptScene.state.notices[i].tick == 20)
								scriptScene.completeCommand(0);
						}
					}
					// script sub-state
					scriptScene.dispatcher.updateState(7, scriptScene.state.commandSlot.value);
					// entity
					scriptScene.stageScene.updateDoorMarks();
					scriptScene.entities.updateAll();
					scriptScene.ui.updateEffects();
					scriptScene.ui.tickAchievementBanner();
					scriptScene.ui.tickQuestBanner();	
				} break;
			case 	7:
				// arrowStep cycles through 0 to 6.
				titleScreen.state.arrowStep++;
				if(titleScreen.state.arrowStep > 6) {
					titleScreen.state.arrowStep = 0;
				}
				if(titleScreen.state.subState.value == 0) {
					// While the title prompt shows, actions 0 and 3 play once and then switch to
					// the next action (1 or 4); the other actions, and every action in the other
					// sub-states, loop.
					if(titleScreen.state.anim.action == 0 || titleScreen.state.anim.action == 3) {
						if(titleScreen.sprites.advance(titleScreen.state.sprites, titleScreen.state.anim, false)) {
							SpriteRenderer.setFrame(titleScreen.state.sprites,
									titleScreen.state.anim, titleScreen.state.anim.action+1);
						}
					} else {
						titleScreen.sprites.advance(titleScreen.state.sprites, titleScreen.state.anim, true);
					}
				} else {
					titleScreen.sprites.advance(titleScreen.state.sprites, titleScreen.state.anim, true);
				}
				titleScreen.dispatcher.updateState(6, titleScreen.state.subState.value);
				break;
			case 	8:
				break;
			case 	9:
				deathScreen.dispatcher.updateState(4, deathScreen.state.slot.value);
				break;
			}
			break;
		case 	4:
			switch(state) {
			case 	0:
				// Phase 0 counts step down by 3 from 32: 32, 29, …, 2, then -1 on the 11th tick,
				// when phase 1 starts with step and subStep at 4.
				if(deathScreen.state.transition.phase == 0) {
					deathScreen.state.transition.step-=3;
					if(deathScreen.state.transition.step < 0) {
						deathScreen.state.transition.subStep=4;
						deathScreen.state.transition.step=4;
						deathScreen.state.transition.phase++;
					}
				} else {
					// In phase 1 subStep runs 3, 2, 1, 0 before step starts falling by one per
					// tick. Each step moves the point a quarter of the way from its start to the
					// screen center: with startX 200 and center 120, step 3 gives 180, 2 gives
					// 160, 1 gives 140 and 0 gives 120. Only then does the animation advance, and
					// stage goes to 1 when it ends.
					int centerX = deathScreen.map.tileMap.screenOffsetX + (GameCanvas.screenWidth>>1);
					int centerY = deathScreen.map.tileMap.screenOffsetY + (GameCanvas.screenHeight>>1);
					deathScreen.state.transition.subStep--;
					if(deathScreen.state.transition.subStep < 0) {
						deathScreen.state.transition.subStep=0;
						deathScreen.state.transition.step--;
						if(deathScreen.state.transition.step < 0) {
							deathScreen.state.transition.step=0;
							if(deathScreen.sprites.advance(deathScreen.state.sprite, deathScreen.state.animation, true)
									&& deathScreen.state.transition.stage == 0) {
								deathScreen.state.transition.stage++;
							}
						} else {
							deathScreen.state.transition.x = (short) (centerX + (deathScreen.state.transition.startX - centerX)*deathScreen.state.transition.step/4);
							deathScreen.state.transition.y = (short) (centerY + (deathScreen.state.transition.startY - centerY)*deathScreen.state.transition.step/4);
						}
					}
				}
				break;
			case 	5:
				// fill cycles 0 to 10, and paintState draws 136 * fill / 10 pixels of bar, so fill
				// 5 is 68 pixels.
				deathScreen.state.fill++;
				if(deathScreen.state.fill > 10) {
					deathScreen.state.fill = 0;
				}
				break;
			case 	9:
				if(deathScreen.state.transition.phase == 0) {
					deathScreen.state.transition.step-=3;
					if(deathScreen.state.transition.step < 0) {
						deathScreen.state.transition.subStep=4;
						deathScreen.state.transition.step=4;
						deathScreen.state.transition.phase++;
					}
				}
				break;
			}
			break;
		case 	5:
			switch(state) {
			case 	0:
				break;
			case 	1:
				if(!logoScreen.state.ready) {
					// lastFrameTime and timeStamp come from the same game clock; once the gap
					// passes 3000 the dialog's buttonMode becomes 0 and keys start to count.
					if(logoScreen.game.lastFrameTime - logoScreen.state.timeStamp > 3000L) {
						logoScreen.state.ready = true;
						logoScreen.state.dialog.buttonMode = 0;
					}
				} break;
			case 	3:
				logoScreen.state.ticks++;
				if(logoScreen.state.ticks > 10) {
					logoScreen.state.ticks = 0;
				} break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				// The logo animations chain 10 → 11 → 8 → 9, each moving on when its non-looping
				// animation ends.
				if(logoScreen.sprites.advance(
						logoScreen.state.sprite,
						logoScreen.state.animation,
						false)) {
					logoScreen.ui.setSubState(
							5, logoScreen.state.subState, 9);
				}
				break;
			case 	9:
				// Entering 9 resets ticks to 0, so the title opens on the 11th tick.
				logoScreen.state.ticks++;
				if(logoScreen.state.ticks > 10) {
					logoScreen.game.changeState(7);
				}
				break;
			case 	10:
				if(logoScreen.sprites.advance(
						logoScreen.state.sprite,
						logoScreen.state.animation,
						false)) {
					logoScreen.ui.setSubState(
							5, logoScreen.state.subState, 11);
				}
				break;
			case 	11:
				if(logoScreen.sprites.advance(
						logoScreen.state.sprite,
						logoScreen.state.animation,
						false)) {
					logoScreen.ui.setSubState(
							5, logoScreen.state.subState, 8);
				}
				break;
			case 	12:
				break;
			}
			break;
		case 	6:
			switch(state) {
			case 	0:
				break;
			case 	6:
				break;
			case 	8:
				// depth cycles through 0 to 10 for the two loading screens, 8 and 12.
				titleScreen.state.depth++;
				if(titleScreen.state.depth > 10) {
					titleScreen.state.depth = 0;
				}
				break;
			case 	12:
				titleScreen.state.depth++;
				if(titleScreen.state.depth > 10) {
					titleScreen.state.depth = 0;
				}
				break;
			}
			break;
		case 	10:
			switch(state) {
			case 	0:
				break;
			case 	1:
				break;
			case 	3:
				// frame cycles through 0 to 10 for the progress and waiting screens; cursorTick in
				// name entry only grows.
				coinPurchaseScreen.state.frame++;
				if(coinPurchaseScreen.state.frame > 10) {
					coinPurchaseScreen.state.frame = 0;
				}
				break;
			case 	8:
				coinPurchaseScreen.state.cursorTick++;
				break;
			case 	10:
				coinPurchaseScreen.state.frame++;
				if(coinPurchaseScreen.state.frame > 10) {
					coinPurchaseScreen.state.frame = 0;
				}
				break;
			}
			break;
		case 	9:
			switch(state) {
			case 	0:
				worldMapScreen.centerCamera();
				break;
			case 	1:
				// The fade colour rises by 5 and holds at 32; fading back down by 5 from 32
				// reaches -3 on the 7th tick, which clamps to 0 and moves to sub-state 3.
				worldMapScreen.state.fadeColor+=5;
				if(worldMapScreen.state.fadeColor > 32) {
					worldMapScreen.state.fadeColor = 32;
				} break;
			case 	2:
				worldMapScreen.state.fadeColor-=5;
				if(worldMapScreen.state.fadeColor < 0) {
					worldMapScreen.state.fadeColor = 0;
					worldMapScreen.ui.setSubState(9, worldMapScreen.state.subState, 3);
				} break;
			case 	3:
				// phase and phaseTime both cycle 0 to 5 while the travel cursor animates.
				worldMapScreen.sprites.advance(worldMapScreen.state.sprites, worldMapScreen.state.selectCursor, true);
				worldMapScreen.state.phase++;
				worldMapScreen.state.phaseTime++;
				if(worldMapScreen.state.phase > 5) {
					worldMapScreen.state.phase = 0;
				}
				if(worldMapScreen.state.phaseTime > 5) {
					worldMapScreen.state.phaseTime = 0;
				}
				break;
			case 	4:
				worldMapScreen.sprites.advance(worldMapScreen.state.sprites, worldMapScreen.state.selectCursor, true);
				break;
			case 	5:
				// The chapter title goes step by step: phase 0 waits one tick, the title alpha
				// rises by 2 to 32, then the story alpha rises to 32, then phaseTime counts to 32
				// twice before moveStep is set to 9 and the title sub-state pops.
				if(worldMapScreen.state.phase == 0) {
					worldMapScreen.state.phase++;
				} else if(worldMapScreen.state.phase == 1){
					worldMapScreen.state.titleAlpha+=2;
					if(worldMapScreen.state.titleAlpha > 32) {
						worldMapScreen.state.titleAlpha = 32;
						worldMapScreen.state.storyAlpha = 0;
						worldMapScreen.state.phase++;
					} break;
				} else if(worldMapScreen.state.phase == 2){
					worldMapScreen.state.storyAlpha+=2;
					if(worldMapScreen.state.storyAlpha > 32) {
						worldMapScreen.state.storyAlpha = 32;
						worldMapScreen.state.phaseTime = 0;
					} break;
				} else if(worldMapScreen.state.phase == 3){
					worldMapScreen.state.phaseTime+=2;
					if(worldMapScreen.state.phaseTime > 32) {
						worldMapScreen.state.phaseTime = 0;
						worldMapScreen.state.phase++;
						// Reaching chapter 5 here starts the music and saves both profile and
						// game.
						if(worldMapScreen.rules.gameState.storyChapter == 5) {
							worldMapScreen.music.play(true);
							worldMapScreen.rules.saveProfile();
							worldMapScreen.rules.saveGame();
						}
					} break;
				} else if(worldMapScreen.state.phase == 4){
					worldMapScreen.state.phaseTime+=2;
					if(worldMapScreen.state.phaseTime > 32) {
						worldMapScreen.state.phaseTime = 32;
						worldMapScreen.state.moveStep = 9;
						worldMapScreen.ui.popState(9, worldMapScreen.state.subState);
					}
				} break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				break;
			case 	10:
				break;
			}
			break;
		case 	7:
			switch(state) {
			case 	0:
				break;
			case 	1:
				// The camera moves toward its start point by 32 per tick, and the command ends
				// once moveCamera reports it has arrived.
				if(scriptScene.map.moveCamera(
						scriptScene.map.tileMap,
						scriptScene.map.tileMap.camera.startX,
						scriptScene.map.tileMap.camera.startY,
						32)) {
					scriptScene.completeCommand(0);
				} break;
			case 	2:
				// A locked camera ends the command at once; otherwise it ends when following the
				// current entity reports true.
				if(scriptScene.state.cameraLocked ||
						 scriptScene.entities.followCamera(scriptScene.state.currentEntity)) {
					scriptScene.completeCommand(0);
				} break;
			case 	3:
				// Counts one per tick from 0 until it reaches timeValue, so a wait of 30 ends on
				// the 30th tick.
				scriptScene.state.counter.value++;
				if(scriptScene.state.counter.value >= scriptScene.state.timeValue) {
					scriptScene.completeCommand(0);
				} break;
			case 	4:
				scriptScene.checkEnd();
				break;
			case	5:
				break;
			case 	6:
				if(!scriptScene.state.cameraLocked) {
					scriptScene.entities.followCamera(scriptScene.state.currentEntity);
				}
				// check range
				Actor trigger = scriptScene.state.currentEntity;
				EntityManager entities = scriptScene.entities;
				// Crossing means the box center passing the middle of target tile slotA in the
				// facing direction. With tileW 16 and slotA 5 the line is at 88, so a right-facing
				// entity crosses once x + boxWidth / 2 exceeds 88.
				boolean crossed = 	trigger.facesRight  && ( (trigger.x+ (trigger.boxWidth>>1) >
									(trigger.slotA* entities.map.tileMap.tileW) + (entities.map.tileMap.tileW>>1)) )
								|| 
								trigger.facesRight == false && (trigger.x+ (trigger.boxWidth>>1) <
									(trigger.slotA* entities.map.tileMap.tileW) + (entities.map.tileMap.tileW>>1)) 
								;
				if(crossed) {
					scriptScene.ui.tryHit(null, scriptScene.state.currentEntity, 4, null);
					scriptScene.completeCommand(0);
				} break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				// Uses the same limit as entering state 9: 7, or 3 below 320 pixels of height.
				int limit = 7;
				if(GameCanvas.screenHeight < 320) {
					limit = 3;
				}
				if(scriptScene.state.blocked) {
					scriptScene.state.barStep++;
					if(scriptScene.state.barStep > limit) {
						scriptScene.state.barStep = (byte) limit;
						scriptScene.completeCommand(0);
					} else if(scriptScene.state.barStep > 4){
						scriptScene.map.tileMap.screenOffsetY -=
						(scriptScene.barHeights[scriptScene.state.barStep] - 
						       scriptScene.barHeights[scriptScene.state.barStep - 1]);
					}
				} else {
					// Closing ends below step 0 by clamping to 0 and recomputing the viewport
					// before the command completes.
					scriptScene.state.barStep--;
					if(scriptScene.state.barStep < 0) {
						scriptScene.state.barStep = 0;
						scriptScene.map.updateViewport(scriptScene.map.tileMap);
						scriptScene.completeCommand(0);
					} else if(scriptScene.state.barStep > 4){
						scriptScene.map.tileMap.screenOffsetY +=
						(scriptScene.barHeights[scriptScene.state.barStep] - 
						       scriptScene.barHeights[scriptScene.state.barStep - 1]);
					}
				} break;
			case 	10:
				break;
			case 	11:
				break;
			case 	12:
				break;
			case 	13:
				break;
			case 	14:
				break;
			case 	15:
				break;
			case 	16:
				break;
			case 	17:
				break;
			case 	18:
				break;
			case 	19:
				break;
			case 	20:
				scriptScene.updateTransition();
				break;
			case 	21:
				// sequenceStep climbs 0 to 5, then tracks sequenceTick: four ticks of +3 at step 6
				// (tick 12), seven of +5 at step 7 (tick 47), eleven of +6 up to 113, then step
				// 100. It then steps to 103, to 105, to 106 (tick 30), to 107 (tick 0) and to 110,
				// after which each tick completes the command.
				if(scriptScene.state.sequenceStep < 5) {
					scriptScene.state.sequenceStep++;
					scriptScene.sequenceTick = 0;
				} else if(scriptScene.state.sequenceStep < 100){
					if(scriptScene.sequenceTick < 10) {
						scriptScene.state.sequenceStep = 0x06;
						scriptScene.sequenceTick+=3;
					} else if(scriptScene.sequenceTick < 40) {
						scriptScene.state.sequenceStep = 0x07;
						scriptScene.sequenceTick+=5;
					} else if(scriptScene.sequenceTick < 109) {
						scriptScene.sequenceTick+=6;
					} else if(scriptScene.sequenceTick < 120) {
						scriptScene.state.sequenceStep = 0x64;
					}
				} else if(scriptScene.state.sequenceStep < 103) {
					scriptScene.state.sequenceStep++;
				} else if(scriptScene.state.sequenceStep < 105) {
					scriptScene.state.sequenceStep++;
				} else if(scriptScene.state.sequenceStep < 106) {
					scriptScene.state.sequenceStep++;
					scriptScene.sequenceTick = 30;
				} else if(scriptScene.state.sequenceStep < 107) {
					scriptScene.state.sequenceStep++;
					scriptScene.sequenceTick = 0;
				} else if(scriptScene.state.sequenceStep < 110) {
					scriptScene.state.sequenceStep++;
				} else if(scriptScene.state.sequenceStep < 115) {
					scriptScene.completeCommand(0);
				}
				break;
			case 	22:
				break;
			case 	23:
				scriptScene.state.counter.value++;
				break;
			case 	24:
				scriptScene.updateTint();
				break;
			case 	25:
				break;
			case 	26:
				// Fades the current entity from the entered counter down by 2 per tick, setting
				// its alpha to the counter, and ends at alpha 0.
				scriptScene.state.counter.value-=2;
				if(scriptScene.state.counter.value < 0) {
					scriptScene.state.counter.value = 0;
					scriptScene.state.currentEntity.alpha = 0;
					scriptScene.completeCommand(0);
					
				} else {
					scriptScene.state.currentEntity.alpha = (short)scriptScene.state.counter.value;
				} break;
			case 	27:
				// Raises the entity's alpha from 0 to 32 one per tick; on the 33rd tick it is
				// removed and the command ends.
				scriptScene.state.counter.value++;
				if(scriptScene.state.counter.value > 32) {
					scriptScene.state.counter.value = 0;
					scriptScene.state.currentEntity.alpha = 0;
					EntityManager.remove(scriptScene.state.currentEntity);
					scriptScene.completeCommand(0);
				} else {
					scriptScene.state.currentEntity.alpha = (short)scriptScene.state.counter.value;
				} break;
			case 	28:
				scriptScene.updateAnimation();
				break;
			case 	29:
				// The command ends after 21 ticks, marking the scene as closing.
				scriptScene.state.animationTick++;
				scriptScene.sprites.advance(scriptScene.state.sprite,
						scriptScene.state.animation, false);
				if(scriptScene.state.animationTick > 20) {
						scriptScene.state.closing = true;
						scriptScene.completeCommand(0);
				} break;
			case 	30:
				break;
			case 	31:
				break;
			case 	32:
				break;
			case 	33:
				break;
			case 	34:
				// At tick 0 the command ends when the counter differs from the entity's action or
				// is one of 1, 7, 8 or 9. Otherwise it ends on a single-frame action, or on the
				// last frame of the action. If the counter no longer matches the action, it also
				// ends the command and sets the entity to frame 3.
				if(scriptScene.state.currentEntity.tick == 0) {
					if((scriptScene.state.counter.value != 
							scriptScene.state.currentEntity.anim.action) || 
							(scriptScene.state.counter.value == 0x01) ||
							(scriptScene.state.counter.value == 0x09) ||
							(scriptScene.state.counter.value == 0x07) ||
							(scriptScene.state.counter.value == 0x08)
					) {
						scriptScene.completeCommand(0);
					}
				} else {
					SpriteSheet sprite = scriptScene.state.currentEntity.spriteBank;
					int frame = scriptScene.sprites
									.getFrameIndex(sprite,
									scriptScene.state.currentEntity.anim);
					if((sprite.actionLength[frame] == 0x01) ||
							(scriptScene.state.currentEntity.anim.frame+0x01 == sprite.actionLength[frame])
							) {
						scriptScene.completeCommand(0);
						break;
					} else if(scriptScene.state.counter.value !=
							scriptScene.state.currentEntity.anim.action) {
						scriptScene.completeCommand(0);
						scriptScene.sprites.setFrame(
								scriptScene.state.currentEntity.spriteBank,
								scriptScene.state.currentEntity.anim,
								3);
					} 
				}
				break;
			case 	35:
				scriptScene.updateCaption();
				break;
			case 	36:
				// Rises by 4 per tick and ends the command past 32, on the 9th tick.
				scriptScene.state.counter.value+=4;
				if(scriptScene.state.counter.value > 32) {
					scriptScene.state.counter.value = 0;
					scriptScene.completeCommand(0);
				} break;
			case 	37:
				scriptScene.updateTransition();
				break;
			case 	38:
				break;
			case 	39:
				break;
			case 	40:
				break;
			case 	41:
				break;
			case 	42:
				scriptScene.sprites
					.advance(
					scriptScene.state.sprite,
					scriptScene.state.overlayAnimation,
					true);
				// From the 32 set on entry, the alpha falls by 2 and goes below 0 on the 17th
				// tick, when the painter's alpha level is reset and the command ends.
				scriptScene.state.overlayAlpha-=2;
				if(scriptScene.state.overlayAlpha < 0) {
					scriptScene.state.overlayAlpha = 0;
					scriptScene.painter.setAlphaLevel(0);
					scriptScene.completeCommand(0);
				} break;
			case 	43:
				scriptScene.sprites
					.advance(scriptScene.state.sprite,
					scriptScene.state.overlayAnimation,
					true);
				break;
			case 	44:
				// Ends once the non-looping overlay animation finishes.
				if(scriptScene.sprites.advance(
						scriptScene.state.sprite,
						scriptScene.state.overlayAnimation,
						false)) {
					scriptScene.completeCommand(0);
				} break;
			case 	45:
				scriptScene.updateOverlay();
				break;
			case 	46:
				break;
			case 	47:
				break;
			case 	48:
				break;
			case 	49:
				break;
			case 	50:
				break;
			case 	51:
				break;
			case 	52:
				break;
			case 	53:
				break;
			}
			break;
		case 	8:
			switch(state) {
			case 	0:
				break;
			case 	1:
				break;
			case 	2:
				break;
			case 	3:
				break;
			case 	4:
				break;
			case 	5:
				break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				break;
			case 	10:
				break;
			case 	11:
				break;
			case 	12:
				break;
			case 	13:
				break;
			case 	14:
				break;
			case 	15:
				break;
			case 	16:
				// Crafting lasts 11 ticks from the 0 set on entry. The roll uses
				// getItemEffectValue(itemId, 1) - 1000. On success the item id becomes
				// getItemEffectType(itemId, 0), one is added, and state 18 replaces this one;
				// otherwise 19 replaces it. Both outcomes save profile and game.
				shipScreen.session.quantity++;
				if(shipScreen.session.quantity > 10) {
					if(shipScreen.random.chance(shipScreen.data
							.getItemEffectValue(shipScreen.session.itemId, 1) - 1000)) {
						shipScreen.session.itemId = (short) shipScreen.data
								.getItemEffectType(shipScreen.session.itemId, 0);
						shipScreen.rules.addItem(shipScreen.session.itemId, 1);
						shipScreen.ui.popState(8, shipScreen.session.subState);
						shipScreen.ui.pushState(8, shipScreen.session.subState, 18);
					} else {
						shipScreen.ui.popState(8, shipScreen.session.subState);
						shipScreen.ui.pushState(8, shipScreen.session.subState, 19);
					}
					shipScreen.rules.saveProfile();
					shipScreen.rules.saveGame();
				} break;
			case 	17:
				shipScreen.session.quantity++;
				// The advanced craft has no roll and always replaces itself with the success state
				// after 11 ticks.
				if(shipScreen.session.quantity > 10) {
						shipScreen.session.itemId = (short) shipScreen.data
								.getItemEffectType(shipScreen.session.itemId, 0);
						shipScreen.rules.addItem(shipScreen.session.itemId, 1);
						shipScreen.ui.popState(8, shipScreen.session.subState);
						shipScreen.ui.pushState(8, shipScreen.session.subState, 18);
						shipScreen.rules.saveProfile();
						shipScreen.rules.saveGame();
				} break;
			case 	18:
				break;
			case 	19:
				break;
			case 	20:
				break;
			case 	21:
				break;
			case 	22:
				break;
			case 	23:
				break;
			case 	24:
				break;
			case 	25:
				break;
			case 	26:
				break;
			case 	27:
				break;
			case 	28:
				break;
			case 	29:
				break;
			case 	30:
				break;
			case 	31:
				break;
			case 	32:
				break;
			case 	33:
				break;
			case 	34:
				break;
			case 	35:
				break;
			case 	36:
				break;
			case 	37:
				break;
			case 	38:
				break;
			case 	39:
				break;
			}
			break;
		case 	2:
			switch(state) {
			case 	0:
				inGameMenu.updateState0();
				break;
			case 	24:
				inGameMenu.updateState24();
				break;
			case 	25:
				inGameMenu.updateState25();
				break;
			case 	41:
				inGameMenu.updateState41();
				break;
			}
			break;
		case 	3:
			switch(state) {
			case 	0:
				stageScene.updateState0();
				break;
			case 	1:
				// The countdown falls only while no quest banner is ticking and phase is below 6.
				// At 0 it resets to 10 and phase moves on, so a row counts up over 10 ticks.
				stageScene.ui.tickAchievementBanner();
				if(!stageScene.ui.tickQuestBanner()
						&& stageScene.state.phase < 6) {
					stageScene.state.countdown --;
					if(stageScene.state.countdown <= 0) {
						stageScene.state.countdown = 10;
						stageScene.state.phase++;
					}
				}
				break;
			case 	2:
				stageScene.updateState0();
				break;
			case 	3:
				break;
			case 	4:
				break;
			case 	5:
				break;
			}
			break;
		}
    }

    /**
     * Draws the given state into the canvas buffer. Top-level states usually clear or draw their
     * own background and then paint their sub-state, so the sub-state's drawing lands on top.
     */
    public final void paintState(int screenId, int state, int frame) {
		switch(screenId) {
		case 	0:
			switch(state) {
			case 	0:
				LogoScreen hud = logoScreen;
				// Mode 0 draws the banner images and one catalogue image on black; mode 1 plays
				// the timed logo sequence on the bg image.
				switch(hud.mode) {
				case 0:
					hud.canvas.bufferGraphics.setColor(0);
					hud.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					hud.ui.drawImageAligned(hud.game.centerX, 20, 0, 0, hud.images.getEntry(1960), 0, 0, 1);
					hud.canvas.bufferGraphics.drawImage(hud.bannerImages[0], hud.game.centerX, GameCanvas.screenHeight, 33);
					hud.canvas.bufferGraphics.drawImage(hud.bannerImages[1], hud.game.centerX, GameCanvas.screenHeight - 110, 3);
					break;
				case 1:
					hud.canvas.bufferGraphics.setColor(0);
					hud.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					hud.canvas.bufferGraphics.drawImage(hud.logoImage, 0, 0, 0);
					// The sequence is driven by tick, which rises once per paint: icons for ticks
					// 0 to 19, cycling tiles for 20 to 39, a second icon row for 40 to 59, and the
					// handover at 60.
					if(hud.tick < 20) {
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[0], hud.game.centerX - hud.iconImages[0].getWidth() - 2, hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[1], hud.game.centerX + 2, hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[2], hud.game.centerX + hud.iconImages[2].getWidth() + 6, hud.game.centerY + 12, 3);
					} else if(hud.tick < 40) {
						// cycle the tiles through their frames
						hud.canvas.bufferGraphics.drawImage(hud.tileImages[hud.frameIndices[0]], hud.game.centerX - hud.tileImages[0].getWidth() - 2,
								hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.tileImages[hud.frameIndices[1]], hud.game.centerX + 2, hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.tileImages[hud.frameIndices[2]], hud.game.centerX + hud.tileImages[0].getWidth() + 6,
								hud.game.centerY + 12, 3);
						// Each tile index steps 0, 1, 2 and back to 0, so each tile image changes
						// every paint.
						hud.frameIndices[0]++;
						hud.frameIndices[1]++;
						hud.frameIndices[2]++;
						if(hud.frameIndices[0] == 3) {
							hud.frameIndices[0] = 0;
						}
						if(hud.frameIndices[1] == 3) {
							hud.frameIndices[1] = 0;
						}
						if(hud.frameIndices[2] == 3) {
							hud.frameIndices[2] = 0;
						}
					} else if(hud.tick < 60) {
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[3], hud.game.centerX - hud.iconImages[3].getWidth() - 2, hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[0], hud.game.centerX + 2, hud.game.centerY + 12, 3);
						hud.canvas.bufferGraphics.drawImage(hud.iconImages[4], hud.game.centerX + hud.iconImages[4].getWidth() + 7, hud.game.centerY + 12, 3);
					} else if(hud.tick == 60) {
						// At tick 60 the music switches to the theme, previousStates[0][7] is set
						// to -1 so the title has no state to return to, the title is opened, and
						// all logo images are released.
						hud.canvas.music.stop();
						hud.canvas.music.track = hud.canvas.music.tracks.theme;
						hud.canvas.music.load("audio/midi");
						hud.game.gameState = 7;
						previousStates[0][7] = -1;
						hud.game.changeState(7);
						hud.bannerImages = null;
						hud.iconImages = null;
						hud.tileImages = null;
						hud.logoImage = null;
					}
					hud.tick++;
					break;
				}
				break;
			case 	1:
				stageScene.paint(frame);
				break;
			case 	2:
				inGameMenu.paint(frame);
				break;
			case 	3:
				// Draws the top-level state that was current before the coin purchase, then the
				// coin sub-state over it.
				coinPurchaseScreen.dispatcher.paintState(0, coinPurchaseScreen.game.getPreviousState(), frame);
				coinPurchaseScreen.dispatcher.paintState(10, coinPurchaseScreen.state.subState.value, frame);
				break;
			case 	4:
				worldMapScreen.painter.clearScreenBlack();
				worldMapScreen.ui.drawImageAligned(-26, 0, 0, 0, worldMapScreen.images.getEntry(1959), 0, 0, 0);
				worldMapScreen.canvas.bufferGraphics.setColor(0xFF0000);
				// Draws location names 5, 6 and 7 at y 60, 100 and 140, then name 9 at y 180 in
				// place of name 8; the loop needs more than 8 names to reach that fourth row.
				for (int i = 5; i < worldMapScreen.locationNames.length; i++) {
					if(i == 8) {
						worldMapScreen.canvas.bufferGraphics.drawString(worldMapScreen.locationNames[9], 135, 180, 24);
						break;
					}
					worldMapScreen.canvas.bufferGraphics.drawString(worldMapScreen.locationNames[i], 135, 60 + (i - 5) * 40, 24);
				}
				// The cursor mark is placed 40 pixels per menuIndex row. The lock icon appears
				// when the selected town is not open, except for town 9.
				worldMapScreen.ui.drawImage(worldMapScreen.images.getEntry(1283), 137, 62 + 40 * worldMapScreen.menuIndex);
				if(!worldMapScreen.rules.gameState.openTowns[worldMapScreen.state.mapSelect.value] && worldMapScreen.state.mapSelect.value != 9) {
					worldMapScreen.ui.drawImage(worldMapScreen.images.getEntry(1296), 162, 82 + 40 * worldMapScreen.menuIndex);
				}
				worldMapScreen.dispatcher.paintState(9, worldMapScreen.state.subState.value, frame);
				worldMapScreen.ui.drawAchievementBanner();
				break;
			case 	5:
				// Clears to black unless the in-game menu (top state 2) was current before, in
				// which case the screen is drawn over what is already there.
				if(shipScreen.game.getPreviousState() != 2) {
					shipScreen.painter.clearScreenBlack();
					shipScreen.painter.resetDrawState();
				}
				shipScreen.dispatcher.paintState(8, shipScreen.session.subState.value, frame);
				shipScreen.ui.drawAchievementBanner();
				break;
			case 	6:
				// While the scene is hidden, stage painting stands in. Otherwise it draws tiles,
				// flash, entities, door marks and effects, then letterbox bars, then black or the
				// overlay, animation, filter and tint, then the caption, the command state,
				// notices and any queued flash.
				if(!scriptScene.isSceneVisible()) {
					scriptScene.stageScene.paint(frame);
					break;
				}
				scriptScene.painter.resetDrawState();
				scriptScene.painter.clearScreenBlack();
				scriptScene.map.drawTiles(scriptScene.map.tileMap);
				if(scriptScene.ui.isFlashActive()) {
					scriptScene.ui.applyFlash();
					scriptScene.ui.stopFlash();
					scriptScene.painter.resetDrawState();
				}
				scriptScene.entities.renderAll();
				scriptScene.stageScene.drawDoorMarks();
				scriptScene.ui.drawEffects();
				// letterbox bars
				scriptScene.painter.setColorParams(0, 0, 16);
				// Both bars are barHeights[barStep] tall, one along the top edge and one along the
				// bottom.
				scriptScene.painter.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), scriptScene.barHeights[scriptScene.state.barStep]);
				scriptScene.painter.fillRectBlended(0, GraphicsPainter.getClipHeight() - scriptScene.barHeights[scriptScene.state.barStep],
						GraphicsPainter.getClipWidth(), scriptScene.barHeights[scriptScene.state.barStep]);
				// While closing, a black fill covers everything drawn so far, and the overlay,
				// animation, filter and tint are skipped.
				if(scriptScene.state.closing) {
					scriptScene.painter.clearScreenBlack();
				} else {
					if(scriptScene.state.overlayActive) {
						scriptScene.paintOverlay();
					}
					if(scriptScene.state.animating) {
						scriptScene.paintAnimation();
					}
					if(scriptScene.state.filtered) {
						scriptScene.paintFilter();
					}
					if(scriptScene.state.tinted) {
						scriptScene.paintTint();
					}
				}
				if(scriptScene.state.captionActive) {
					scriptScene.paintCaption();
				}
				scriptScene.painter.resetDrawState();
				scriptScene.dispatcher.paintState(7, scriptScene.state.commandSlot.value, frame);
				for (int i = 0; i < 4; i++) {
					if(scriptScene.state.notices[i].active) {
						String label = scriptScene.state.notices[i].text;
						short noticeX = scriptScene.state.notices[i].x;
						scriptScene.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
						scriptScene.text.setMaxWidth(GraphicsPainter.getClipWidth() - 30);
						// A notice sliding from the left fills from the screen edge to x + 10 and
						// ends its text at x; one from the right fills from x - 10 to the far edge
						// and starts its text at x.
						if(!scriptScene.state.notices[i].fromRight) {
							scriptScene.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 16, 16);
							scriptScene.painter.fillRectBlended(0, scriptScene.state.notices[i].y, scriptScene.state.notices[i].x + 10, scriptScene.state.notices[i].height);
							scriptScene.text.drawAligned(label, noticeX - scriptScene.text.measureWidth(label), scriptScene.state.notices[i].y + 6, null, 0);
						} else {
							scriptScene.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 16, 16);
							scriptScene.painter.fillRectBlended(noticeX - 10, scriptScene.state.notices[i].y, GraphicsPainter.getClipWidth() - noticeX + 10, scriptScene.state.notices[i].height);
							scriptScene.text.drawAligned(label, noticeX, scriptScene.state.notices[i].y + 6, null, 0);
						}
					}
				}
				if(scriptScene.ui.isFlashQueued()) {
					scriptScene.ui.applyFlash();
					scriptScene.ui.clearFlashPending();
				}
				break;
			case 	7:
				titleScreen.painter.resetDrawState();
				titleScreen.painter.clearScreenBlack();
				titleScreen.sprites.drawFrame(titleScreen.state.sprites, titleScreen.state.anim, titleScreen.game.centerX, titleScreen.game.centerY, false);
				if(titleScreen.state.anim.action == 0) {
					// On action 0, frames 9 and 10 replace the drawn sprite with a white and then
					// a black screen.
					if(titleScreen.state.anim.frame == 9) {
						titleScreen.painter.clearScreenWhite();
					} else if(titleScreen.state.anim.frame == 10) {
						titleScreen.painter.clearScreenBlack();
					}
				}
				titleScreen.dispatcher.paintState(6, titleScreen.state.subState.value, frame);
				break;
			case 	8:
				aboutScreen.paint();
				break;
			case 	9:
				deathScreen.dispatcher.paintState(4, deathScreen.state.slot.value, frame);
				break;
			}
			break;
		case 	2:
			switch(state) {
			case 	0:
				inGameMenu.paintState0();
				break;
			case 	1:
				inGameMenu.paintState1();
				break;
			case 	2:
				inGameMenu.paintState2();
				break;
			case 	3:
				inGameMenu.paintState3();
				break;
			case 	4:
				inGameMenu.paintState4();
				break;
			case 	5:
				inGameMenu.paintState5();
				break;
			case 	6:
				inGameMenu.paintState6();
				break;
			case 	7:
				inGameMenu.paintState7();
				break;
			case 	8:
				inGameMenu.paintState8(frame);
				break;
			case 	9:
				inGameMenu.paintState9(frame);
				break;
			case 	10:
				inGameMenu.paintState10(frame);
				break;
			case 	11:
				inGameMenu.paintState11(frame);
				break;
			case 	12:
				inGameMenu.paintState12(frame);
				break;
			case 	13:
				inGameMenu.paintState13(frame);
				break;
			case 	14:
				inGameMenu.paintState14(frame);
				break;
			case 	15:
				inGameMenu.paintState15(frame);
				break;
			case 	16:
				inGameMenu.paintState16(frame);
				break;
			case 	17:
				inGameMenu.paintState17(frame);
				break;
			case 	18:
				inGameMenu.paintState18();
				break;
			case 	19:
				inGameMenu.paintState19(frame);
				break;
			case 	20:
				inGameMenu.paintState20(frame);
				break;
			case 	22:
				inGameMenu.paintState22();
				break;
			case 	23:
				inGameMenu.paintState23();
				break;
			case 	24:
				inGameMenu.paintState24();
				break;
			case 	25:
				inGameMenu.paintState25();
				break;
			case 	26:
				inGameMenu.paintState26();
				break;
			case 	27:
				inGameMenu.paintState27();
				break;
			case 	28:
				inGameMenu.paintState28();
				break;
			case 	29:
				inGameMenu.paintState29();
				break;
			case 	30:
				inGameMenu.paintState30();
				break;
			case 	31:
				inGameMenu.paintState31(frame);
				break;
			case 	32:
				inGameMenu.paintState32();
				break;
			case 	33:
				inGameMenu.paintState33();
				break;
			case 	34:
				inGameMenu.paintState34(frame);
				break;
			case 	35:
				inGameMenu.paintState35();
				break;
			case 	36:
				inGameMenu.paintState36(frame);
				break;
			case 	37:
				inGameMenu.paintState37(frame);
				break;
			case 	38:
				inGameMenu.paintState38(frame);
				break;
			case 	39:
				inGameMenu.paintState39(frame);
				break;
			case 	40:
				inGameMenu.paintState40();
				break;
			case 	41:
				inGameMenu.paintState41();
				break;
			case 	42:
				inGameMenu.paintState42(frame);
				break;
			case 	43:
				inGameMenu.paintState43(frame);
				break;
			case 	44:
				inGameMenu.paintState44();
				break;
			case 	45:
				inGameMenu.paintState45();
				break;
			case 	46:
				inGameMenu.paintState46();
				break;
			case 	48:
				inGameMenu.paintState42(frame);
				break;
			}
			break;
		case 	3:
			switch(state) {
			case 	0:
				stageScene.render();
				break;
			case 	1:
				// tally the result rows
				int total = 0;
				// bonusGold is recomputed on every tally paint, so it holds the last frame's value
				// when handleKey adds it to the gems.
				StageScene.bonusGold = 0;
				stageScene.ui.drawBackdrop();
				stageScene.ui.drawImageAligned(stageScene.game.centerX, stageScene.game.centerY - 72, 0, 0, stageScene.images.getEntry(1278), 0, 0, 4);
				stageScene.ui.drawFrame(stageScene.game.centerX - 72, stageScene.game.centerY - 60, 144, 100, 3, false);
				for (int row = 0; row < 5; row++) {
					int score = 0;
					switch(row) {
					// Row scores: globalTimer × 140, hitCount × 30, missCount × 15 (subtracted
					// below), a time bonus, and the quest score.
					case 0:
						score = stageScene.rules.gameState.globalTimer * 140;
						break;
					case 1:
						score = stageScene.rules.gameState.hitCount * 30;
						break;
					case 2:
						score = stageScene.rules.gameState.missCount * 15;
						break;
					case 3:
						// The time bonus is 500 under 180000, 300 under 300000, 100 under 600000,
						// 0 under 900000, and -300 from 900000 on.
						if(stageScene.rules.gameState.playTime < 180000) {
							score = 500;
						} else if(stageScene.rules.gameState.playTime < 300000) {
							score = 300;
						} else if(stageScene.rules.gameState.playTime < 600000) {
							score = 100;
						} else if(stageScene.rules.gameState.playTime < 900000) {
							score = 0;
						} else {
							score = -300;
						}
						break;
					case 4:
						score = stageScene.ui.countQuestScore();
						break;
					}
					// A zero row sets the countdown to 0, so it is not animated and the next
					// update moves phase past it.
					if(stageScene.state.phase == row && score == 0) {
						stageScene.state.countdown = 0;
					}
					if(stageScene.state.phase == row && stageScene.state.countdown > 0) {
						stageScene.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
						stageScene.text.drawText(stageScene.game.centerX - 60, stageScene.game.centerY - 55 + row * 20, stageScene.scoreLabels[row]);
						if(row < 4) {
							stageScene.painter.drawLine(stageScene.game.centerX - 67, stageScene.game.centerY - 40 + row * 20, stageScene.game.centerX + 60,
									stageScene.game.centerY - 40 + row * 20);
						}
						stageScene.ui.drawFrame(stageScene.game.centerX + 20, stageScene.game.centerY - 57 + row * 20, 48, 14, 5, false);
						if(score < 0) {
							stageScene.ui.drawNumber(0, stageScene.game.centerX + 60, stageScene.game.centerY - 54 + row * 20, stageScene.images.getEntry(1245), 1, 2);
						} else {
							// Dividing by countdown makes the number grow as the countdown falls:
							// 700 shows 70 at countdown 10 and 700 at 1. A negative row shows 0
							// while it counts.
							stageScene.ui.drawNumber(score / stageScene.state.countdown, stageScene.game.centerX + 60, stageScene.game.centerY - 54 + row * 20, stageScene.images.getEntry(1245), 1, 2);
						}
					} else if(stageScene.state.phase > row) {
						stageScene.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
						stageScene.text.drawText(stageScene.game.centerX - 60, stageScene.game.centerY - 55 + row * 20, stageScene.scoreLabels[row]);
						if(row < 4) {
							stageScene.painter.drawLine(stageScene.game.centerX - 67, stageScene.game.centerY - 40 + row * 20, stageScene.game.centerX + 60,
									stageScene.game.centerY - 40 + row * 20);
						}
						stageScene.ui.drawFrame(stageScene.game.centerX + 20, stageScene.game.centerY - 57 + row * 20, 48, 14, 5, false);
						if(score < 0) {
							// negative score: draw the digits and a minus sign in front
							int digitsWidth = stageScene.ui.drawNumber(-score, stageScene.game.centerX + 60, stageScene.game.centerY - 54 + row * 20, stageScene.images.getEntry(1245), 1, 2);
							stageScene.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
							stageScene.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
							// The minus sign is a 4 × 1 bar drawn 3 pixels left of the digits,
							// using the width drawNumber returns.
							stageScene.painter.fillRectBlended(stageScene.game.centerX + 60 - digitsWidth - 3, stageScene.game.centerY - 54 + 3 + row * 20, 4, 1);
						} else {
							stageScene.ui.drawNumber(score, stageScene.game.centerX + 60, stageScene.game.centerY - 54 + row * 20, stageScene.images.getEntry(1245), 1, 2);
						}
					}
					if(row == 2) {
						total -= score;
					} else {
						total += score;
					}
				}
				// With globalTimer 5, hitCount 10, missCount 4, a 300 time bonus and no quests,
				// total is 700 + 300 - 60 + 300 + 0 + 1000 = 2240 and bonusGold is 2. A negative
				// total gives no bonus and shows 0.
				total += 1000;
				StageScene.bonusGold = total > 0 ? total / 1000 : 0;
				if(total < 0) {
					total = 0;
				}
				stageScene.ui.drawImage(stageScene.images.getEntry(1279), stageScene.game.centerX - 70, stageScene.game.centerY + 45);
				stageScene.ui.drawFrame(stageScene.game.centerX - 72, stageScene.game.centerY + 58, 144, 23, 3, false);
				// The total counts up during phase 5 and is shown in full once phase passes 5.
				if(stageScene.state.phase == 5 && stageScene.state.countdown > 0) {
					stageScene.ui.drawScaledNumber(total / stageScene.state.countdown, stageScene.game.centerX + 55, stageScene.game.centerY + 63, 1, stageScene.images.getEntry(1245), null, 8, 2);
				} else if(stageScene.state.phase > 5) {
					stageScene.ui.drawScaledNumber(total, stageScene.game.centerX + 55, stageScene.game.centerY + 63, 1, stageScene.images.getEntry(1245), null, 8, 2);
				}
				stageScene.ui.drawAchievementBanner();
				stageScene.ui.drawQuestBanner();
				break;
			case 	2:
				stageScene.render();
				break;
			case 	3:
				stageScene.ui.drawDialogNoBackground(stageScene.state.dialog, stageScene.game.centerX - stageScene.state.dialog.width / 2, stageScene.game.centerY - stageScene.state.dialog.height / 2);
				break;
			case 	4:
				stageScene.ui.drawDialogNoBackground(stageScene.state.dialog, stageScene.game.centerX - stageScene.state.dialog.width / 2, stageScene.game.centerY - stageScene.state.dialog.height / 2);
				break;
			}
			break;
		case 	4:
			switch(state) {
			case 	0:
				deathScreen.paintScene(frame);
				break;
			case 	1:
				{
					int buttonX = deathScreen.game.centerX - 58;
					int buttonY = deathScreen.game.centerY + 30;
					deathScreen.paintScene(frame);
					deathScreen.ui.drawBackdrop();
					deathScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
					deathScreen.text.setMaxWidth(130);
					deathScreen.text.drawString(deathScreen.game.centerX - 65, deathScreen.game.centerY - 60,
							"要使用复活石吗？使用复活石后生命值，魔法值全部恢复到100%。",
							0, 0);
					// Two choice buttons, 24 pixels apart; the selected one is drawn in style 0
					// and highlighted.
					for (int i = 0; i < 2; i++) {
						deathScreen.ui.drawFrame(buttonX, buttonY, 116, 17, i == deathScreen.state.selections[1].value ? 0 : 1, i == deathScreen.state.selections[1].value);
						deathScreen.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
						deathScreen.text.drawString(deathScreen.game.centerX, buttonY + 8, deathScreen.deathMenuItems[i], 4, 0);
						buttonY += 24;
					}
				}
				break;
			case 	2:
				deathScreen.paintScene(frame);
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				break;
			case 	3:
				{
					int buttonX = deathScreen.game.centerX - 58;
					int buttonY = deathScreen.game.centerY + 40;
					deathScreen.paintScene(frame);
					deathScreen.ui.drawBackdrop();
					deathScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
					deathScreen.text.setMaxWidth(140);
					deathScreen.text.drawString(deathScreen.game.centerX - 70, deathScreen.game.centerY - 75,
							"没有复活石。用游戏币复活", 0, 0);
					deathScreen.text.setMaxWidth(120);
					deathScreen.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
					deathScreen.text.drawString(deathScreen.game.centerX, deathScreen.game.centerY + 3, "当前持有的游戏币", 1, 0);
					deathScreen.ui.drawGemBox(deathScreen.game.centerX - 25, deathScreen.game.centerY - 3 + 10 - 20 + 30 + 1, 51, 13);
					deathScreen.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
					deathScreen.ui.drawAmount(deathScreen.game.centerX + 20, deathScreen.game.centerY + 10 - 20 + 30 + 1, deathScreen.rules.profile.gems);
					for (int i = 0; i < 2; i++) {
						// The first button, when selected, is drawn in style 0 only with at least
						// 100 gems, matching the key handler's check.
						if(i == 0 && i == deathScreen.state.selections[3].value) {
							deathScreen.ui.drawFrame(buttonX, buttonY, 116, 17, deathScreen.rules.profile.gems >= 100 ? 0 : 1, i == deathScreen.state.selections[3].value);
						} else {
							deathScreen.ui.drawFrame(buttonX, buttonY, 116, 17, i == deathScreen.state.selections[3].value ? 0 : 1, i == deathScreen.state.selections[3].value);
						}
						deathScreen.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
						deathScreen.text.drawString(deathScreen.game.centerX, buttonY + 8, deathScreen.coinMenuItems[i], 4, 0);
						buttonY += 24;
					}
				}
				break;
			case 	4:
				deathScreen.paintScene(frame);
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				break;
			case 	5:
				deathScreen.paintScene(frame);
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				deathScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
				deathScreen.text.setMaxWidth(130);
				deathScreen.painter.setColorParams(0, 0, 16);
				deathScreen.painter.fillRectBlended(deathScreen.game.centerX - 69, deathScreen.game.centerY, 138, 6);
				deathScreen.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
				// The inner bar is 136 pixels at fill 10 and grows in tenths.
				deathScreen.painter.fillRectBlended(deathScreen.game.centerX - 69 + 1, deathScreen.game.centerY + 1, 136 * deathScreen.state.fill / 10, 4);
				break;
			case 	6:
				deathScreen.paintScene(frame);
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				break;
			case 	7:
			case 	8:
				deathScreen.paintScene(frame);
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				deathScreen.text.setMaxWidth(120);
				deathScreen.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
				deathScreen.text.drawString(deathScreen.game.centerX, deathScreen.game.centerY - 15, "当前持有的游戏币", 1, 0);
				deathScreen.ui.drawGemBox(deathScreen.game.centerX - 25, deathScreen.game.centerY - 3 + 10, 51, 13);
				deathScreen.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
				deathScreen.ui.drawAmount(deathScreen.game.centerX + 20, deathScreen.game.centerY + 10, deathScreen.rules.profile.gems);
				break;
			case 	9:
				// During phase 0 the stage shows under a full-screen fill whose level follows the
				// falling step; after that only the dialog is drawn.
				if(deathScreen.state.transition.phase == 0) {
					deathScreen.stageScene.render();
					deathScreen.painter.setColorParams(0, deathScreen.state.transition.step, 16);
					deathScreen.painter.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), GraphicsPainter.getClipHeight());
					break;
				}
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				break;
			case 	10:
				deathScreen.ui.drawDialogNoBackground(deathScreen.state.dialog, deathScreen.game.centerX - deathScreen.state.dialog.width / 2, deathScreen.game.centerY - deathScreen.state.dialog.height / 2);
				break;
			}
			break;
		case 	5:
			switch(state) {
			case 	0:
			case 	1:
			case 	2:
			case 	4:
				// Sub-states 0, 1, 2 and 4 draw their dialog centered on a white screen.
				logoScreen.painter.clearScreenWhite();
				logoScreen.ui.drawDialogNoBackground(logoScreen.state.dialog, logoScreen.game.centerX - logoScreen.state.dialog.width / 2, logoScreen.game.centerY - logoScreen.state.dialog.height / 2);
				break;
			case 	3:
				logoScreen.drawLoadingBar();
				break;
			case 	5:
				logoScreen.drawCursor();
				break;
			case 	6:
				logoScreen.drawSelection();
				break;
			case 	7:
				logoScreen.drawIdle();
				break;
			case 	8:
				logoScreen.drawLogoFade();
				break;
			case 	9:
				logoScreen.drawLabels();
				break;
			case 	10:
				logoScreen.drawEffect();
				break;
			case 	11:
				logoScreen.drawFocus();
				break;
			case 	12:
				logoScreen.drawTarget();
				break;
			}
			break;
		case 	6:
			switch(state) {
			case 	0:
				titleScreen.paintTitlePrompt();
				break;
			case 	1:
				titleScreen.paintMainMenu();
				break;
			case 	2:
				titleScreen.paintStartMenu();
				break;
			case 	3:
				titleScreen.paintNoSaveDialog();
				break;
			case 	4:
				titleScreen.paintOverwriteDialog();
				break;
			case 	5:
				titleScreen.paintHellDialog();
				break;
			case 	6:
				titleScreen.paintExitDialog();
				break;
			case 	7:
				titleScreen.paintConfirmDialog();
				break;
			case 	8:
				titleScreen.paintLoadingDialog();
				break;
			case 	9:
				titleScreen.paintLevelList();
				break;
			case 	10:
				titleScreen.paintNoticeDialog();
				break;
			case 	11:
				titleScreen.paintRecords();
				break;
			case 	12:
				titleScreen.paintLoadingBar();
				break;
			case 	13:
				titleScreen.paintGemBalance();
				break;
			case 	14:
				titleScreen.paintResult();
				break;
			case 	15:
				titleScreen.paintOptions(frame);
				break;
			case 	16:
				titleScreen.paintAbout(frame);
				break;
			case 	17:
				titleScreen.paintQuitDialog();
				break;
			case 	18:
				titleScreen.paintMessageDialog();
				break;
			case 	19:
				titleScreen.paintExitScreen();
				break;
			}
			break;
		case 	7:
			switch(state) {
			case 	0:
				scriptScene.drawDialog();
				break;
			case 	20:
				scriptScene.paintTransition();
				break;
			case 	21:
				scriptScene.drawBottomBar();
				break;
			case 	22:
				scriptScene.drawDivider();
				break;
			case 	23:
				scriptScene.drawFrame();
				break;
			case 	24:
				scriptScene.paintTint();
				break;
			case 	28:
				scriptScene.paintAnimation();
				break;
			case 	29:
				scriptScene.drawBackdrop();
				break;
			case 	35:
				scriptScene.paintCaption();
				break;
			case 	36:
				scriptScene.drawScreenTint();
				break;
			case 	37:
				scriptScene.paintTransition();
				break;
			case 	38:
				scriptScene.paintFilter();
				break;
			case 	40:
				scriptScene.drawUnnamedDialog();
				break;
			case 	42:
				scriptScene.drawSaveScreen();
				break;
			case 	43:
				scriptScene.drawLoadScreen();
				break;
			case 	44:
				scriptScene.drawOptions();
				break;
			case 	45:
				scriptScene.paintOverlay();
				break;
			case 	47:
				scriptScene.drawCenterText();
				break;
			case 	50:
				scriptScene.drawBottomText();
				break;
			case 	51:
				scriptScene.drawBanner();
				break;
			}
			break;
		case 	8:
			switch(state) {
			case 	0:
				shipScreen.drawMainTabs();
				break;
			case 	1:
				shipScreen.drawShopTabs();
				break;
			case 	2:
				shipScreen.drawShopList();
				break;
			case 	3:
				shipScreen.drawBuyMenu(frame);
				break;
			case 	4:
				shipScreen.drawBuyDialog(frame);
				break;
			case 	5:
				shipScreen.drawItemDetail();
				break;
			case 	6:
				shipScreen.drawInventoryGrid();
				break;
			case 	7:
				shipScreen.drawInventoryGrid();
				break;
			case 	8:
				shipScreen.drawSellMenu(frame);
				break;
			case 	9:
				shipScreen.drawSellDialog(frame);
				break;
			case 	10:
				shipScreen.drawGemShopList();
				break;
			case 	11:
				shipScreen.drawCraftMenu();
				break;
			case 	12:
				shipScreen.drawCategoryTitle();
				break;
			case 	13:
				shipScreen.drawRecipeList();
				break;
			case 	14:
				shipScreen.drawRecipeDetail();
				break;
			case 	15:
				shipScreen.drawCraftModeMenu();
				break;
			case 	16:
				shipScreen.drawCraftProgress();
				break;
			case 	17:
				shipScreen.drawAdvancedCraftProgress();
				break;
			case 	18:
				shipScreen.drawCraftSuccess();
				break;
			case 	19:
				shipScreen.drawCraftFailure();
				break;
			case 	20:
				shipScreen.drawMessageDialog(frame);
				break;
			case 	21:
				shipScreen.drawAdvancedCraftPrompt();
				break;
			case 	22:
				shipScreen.drawAdvancedCraftPaid();
				break;
			case 	23:
				shipScreen.drawLowGemsDialog();
				break;
			case 	24:
				shipScreen.drawGemBuyPrompt();
				break;
			case 	25:
				shipScreen.drawGemBuyDone();
				break;
			case 	26:
				shipScreen.drawRewardDialog();
				break;
			case 	27:
				shipScreen.drawBag();
				break;
			case 	28:
				shipScreen.drawBag();
				break;
			case 	29:
				shipScreen.drawItemActionMenu(frame);
				break;
			case 	30:
				shipScreen.drawDiscardDialog(frame);
				break;
			case 	31:
				shipScreen.drawConsumableMenu(frame);
				break;
			case 	32:
				shipScreen.drawSkillBookMenu(frame);
				break;
			case 	33:
				shipScreen.drawEquipMenu(frame);
				break;
			case 	34:
				shipScreen.drawMaterialMenu(frame);
				break;
			case 	35:
				shipScreen.drawRecipeMenu(frame);
				break;
			case 	36:
				shipScreen.drawStorageMenu(frame);
				break;
			case 	37:
				shipScreen.drawUnpackMenu(frame);
				break;
			case 	38:
				shipScreen.drawShortcutMenu(frame);
				break;
			case 	39:
				shipScreen.drawWindowCentered();
				break;
			}
			break;
		case 	9:
			switch(state) {
			case 	0:
				worldMapScreen.drawAll();
				break;
			case 	1:
				worldMapScreen.drawFadeIn();
				break;
			case 	2:
				worldMapScreen.drawFadeOut();
				break;
			case 	3:
				worldMapScreen.drawTravelMenu();
				break;
			case 	4:
				worldMapScreen.drawSelectRow();
				break;
			case 	5:
				worldMapScreen.drawChapterTitle();
				break;
			case 	6:
				worldMapScreen.drawMenuTabs();
				break;
			case 	7:
				worldMapScreen.drawAbout(frame);
				break;
			case 	8:
				worldMapScreen.drawSettings(frame);
				break;
			case 	9:
				worldMapScreen.drawDialog();
				break;
			case 	10:
				worldMapScreen.drawInfoDialog(frame);
				break;
			}
			break;
		case 	10:
			switch(state) {
			case 	0:
				coinPurchaseScreen.drawIntro();
				break;
			case 	1:
				coinPurchaseScreen.drawPrice();
				break;
			case 	2:
				coinPurchaseScreen.drawQuantity();
				break;
			case 	3:
				coinPurchaseScreen.drawProgress();
				break;
			case 	4:
				coinPurchaseScreen.drawSummary();
				break;
			case 	5:
				coinPurchaseScreen.drawBlank();
				break;
			case 	6:
				coinPurchaseScreen.drawCount();
				break;
			case 	7:
				coinPurchaseScreen.drawNote();
				break;
			case 	8:
				coinPurchaseScreen.drawNameEntry();
				break;
			case 	9:
				coinPurchaseScreen.drawAmountConfirm();
				break;
			case 	10:
				coinPurchaseScreen.drawWaiting();
				break;
			case 	11:
				coinPurchaseScreen.drawFinal();
				break;
			case 	12:
				coinPurchaseScreen.drawReceipt();
				break;
			}
			break;
		}
    }

    /**
     * Only the state number is checked: state 1 under any screen id stops the stage music when
     * paused.
     */
    public final void pause(int screenId, int state) {
		switch(state) {
		case 	1:
			stageScene.music.stop();
			break;
		}
    }

    /**
     * Resuming state 1, again under any screen id, sets keyPressTime to 0.
     */
    public final void resume(int screenId, int state) {
		switch(state) {
		case 	1:
			stageScene.music.game.keyPressTime = 0L;
			break;
		}
    }
}
