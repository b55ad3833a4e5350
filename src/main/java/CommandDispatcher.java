import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class CommandDispatcher {

	private GameCanvas game = GameCanvas.instance;
	public static int[][] bindScreens = {	
		//cmds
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
	private HudRenderer logoScreen;
    private GameScene mapScreen;
    private GameScreen menuScreen;
    private GameScreens dataScreen;
    private WorldMapScreen tradeScreen;
    private CraftScreen shopScreen;
    private GameScene2 fieldScreen;
    private AboutScreen worldScreen;
    private GameScreen3 battleScreen;
    private TitleScreen saveScreen;
    private GraphicsPainter backgroundBank;
    
    public final void bindScreens() {
		this.logoScreen = game.hudRenderer;
		this.mapScreen = game.gameScene;
		this.menuScreen = game.gameScreen;
		this.dataScreen = game.gameScreens;
		this.tradeScreen = game.worldMapScreen;
		this.shopScreen = game.craftScreen;
		this.fieldScreen = game.scriptScene;
		this.worldScreen = game.aboutScreen;
		this.battleScreen = game.gameOverScreen;
		this.saveScreen = game.titleScreen;
		this.backgroundBank = game.painter;
    }
    
    public final void dispatchCommand(int screenId, int cmdIdx) {
		switch(screenId) {
		case 	8:
			switch(cmdIdx) {
			case 	0:
				shopScreen.session.slotsA[0].value = 0;
				break;
			case 	1:
				shopScreen.session.slotsA[1].value = 0;
				shopScreen.session.pickPurpose = 1;
				break;
			case 	2:
				shopScreen.enterState2();
				break;
			case 	3:
				shopScreen.session.slotsA[3].value = 0;
				break;
			case 	4:
				shopScreen.session.quantity = 1;
				break;
			case 	5:
				break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				shopScreen.session.slotsA[8].value = 0;
				break;
			case 	9:
				shopScreen.session.quantity = 1;
				break;
			case 	10:
				shopScreen.enterState10();
				break;
			case 	11:
				shopScreen.session.slotsA[11].value = 0;
				break;
			case 	12:
				break;
			case 	13:
				shopScreen.enterState13();
				break;
			case 	14:
				break;
			case 	15:
				break;
			case 	16:
				shopScreen.session.quantity = 0;
				shopScreen.gameState.setupDialog(shopScreen.session.dialog, false, 148, 160, "", "", -1);
				break;
			case 	17:
				shopScreen.session.quantity = 0;
				shopScreen.gameState.setupDialog(shopScreen.session.dialog, false, 148, 160, "", "", -1);
				break;
			case 	18:
				shopScreen.enterState18();
				break;
			case 	19:
				break;
			case 	20:
				break;
			case 	21:
				shopScreen.painter.setupDialog(shopScreen.session.dialog, false, 148, 160, "", shopScreen.highPricePrompt, 1);
				UiManager.setButtonSizes(shopScreen.session.dialog.buttons, 47, 19);
				shopScreen.session.dialog.selection.value = 0;
				shopScreen.session.slotsA[21].value = shopScreen.session.dialog.selection.value;
				break;
			case 	22:
				shopScreen.painter.setupDialog(shopScreen.session.dialog, false, 148, 160, "", shopScreen.priceDetailHeader, 0);
				UiManager.setButtonSize(shopScreen.session.dialog.buttons[0], 47, 19);
				break;
			case 	23:
				shopScreen.painter.setupDialog(shopScreen.session.dialog, false, 148, 160, "", shopScreen.lowCurrencyMessage, 1);
				UiManager.setButtonSizes(shopScreen.session.dialog.buttons, 47, 19);
				shopScreen.session.dialog.selection.value = 1;
				shopScreen.session.slotsA[23].value = shopScreen.session.dialog.selection.value;
				break;
			case 	24:
				{
					String msg = new StringBuffer("为了购买[").append(shopScreen.gameState.itemName(shopScreen.session.itemId))
							.append("]使用").append(shopScreen.painter.priceOf(shopScreen.session.itemId) * shopScreen.session.quantity)
							.append("个游戏币。").toString();
					shopScreen.gameState.setupDialog(shopScreen.session.dialog, false, 148, 160, "", msg, 1);
					UiManager.setButtonSizes(shopScreen.session.dialog.buttons, 47, 19);
					shopScreen.session.dialog.selection.value = 0;
					shopScreen.session.slotsA[24].value = shopScreen.session.dialog.selection.value;
				}
				break;
			case 	25:
				{
					String msg = new StringBuffer("购买了[").append(shopScreen.gameState.itemName(shopScreen.session.itemId)).append("]")
							.toString();
					shopScreen.gameState.setupDialog(shopScreen.session.dialog, false, 148, 160, "", msg, 0);
					UiManager.setButtonSize(shopScreen.session.dialog.buttons[0], 47, 19);
				}
				break;
			case 	26:
				shopScreen.gameState.setupDialog(shopScreen.session.dialog, false, 148, 170, "",
						"购买完成,获得物品如下:", 0);
				UiManager.setButtonSize(shopScreen.session.dialog.buttons[0], 47, 19);
				break;
			case 	27:
				UiManager.setupList(shopScreen.session.list, 5, 4, false);
				UiManager.setupScrollBar(shopScreen.session.scrollBar, 4, 3, 111, false);
				shopScreen.session.list.cursor.value = shopScreen.session.slotsA[28].value;
				shopScreen.session.list.top = 0;
				shopScreen.session.scrollBar.cursor.value = shopScreen.session.list.cursor.value;
				shopScreen.session.selectedItem = shopScreen.player.save.groups[shopScreen.session.slotsA[27].value].items[shopScreen.session.slotsA[28].value];
				break;
			case 	28:
				break;
			case 	29:
				shopScreen.session.slotsA[29].value = 0;
				break;
			case 	30:
				shopScreen.enterState30();
				break;
			case 	31:
				shopScreen.session.slotsA[31].value = 0;
				break;
			case 	32:
				shopScreen.session.slotsA[32].value = 0;
				break;
			case 	33:
				shopScreen.session.slotsA[33].value = 0;
				break;
			case 	34:
				shopScreen.session.slotsA[34].value = 0;
				break;
			case 	35:
				shopScreen.enterState35();
				break;
			case 	36:
				shopScreen.enterState36();
				break;
			case 	37:
				shopScreen.enterState37();
				break;
			case 	38:
				shopScreen.enterState38();
				break;
			case 	39:
				shopScreen.enterState39();
				break;
			}
			break;
		case 	0:
			switch(cmdIdx) {
			case 	0:
				HudRenderer hc = logoScreen;
				hc.camera.ticks = 0;
				hc.origin.centerX = GameCanvas.screenWidth >>1; // logo center
				hc.origin.centerY = GameCanvas.screenHeight >>1;
				hc.origin.frameDelay = 72;
				try {
					if(hc.bannerImages == null) {
						hc.bannerImages = new Image[2];
						for (int i = 0; i < hc.bannerImages.length; i++) {
							hc.bannerImages[i] = Image.createImage(new StringBuffer("/r/logo/s").append(i).append(".png").toString());
						}
					}
					if(hc.iconImages == null) {
						hc.iconImages = new Image[5];
						for (int i = 0; i < hc.iconImages.length; i++) {
							hc.iconImages[i] = Image.createImage(new StringBuffer("/r/logo/").append(i).append(".png").toString());
						}
					}
					if(hc.tileImages == null) {
						hc.tileImages = new Image[3];
						for (int i = 0; i < hc.tileImages.length; i++) {
							hc.tileImages[i] = Image.createImage(new StringBuffer("/r/logo/").append(i+5).append(".png").toString());
						}
					}
					if(hc.logoImage == null) {
						hc.logoImage = Image.createImage("/r/logo/bg.png");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 	1:
				mapScreen.enter();
				break;
			case 	2:
				menuScreen.enter();
				break;
			case 	3:
				dataScreen.state.counter.value = 0;
				dataScreen.drawer.setSubState(10, dataScreen.state.counter, 0);
				break;
			case 	4:
				tradeScreen.enter();
				break;
			case 	5:
				shopScreen.enter();
				break;
			case 	6:
				fieldScreen.enter();
				break;
			case 	7:
				saveScreen.enter();
				break;
			case 	8:
				worldScreen.enter();
				break;
			case 	9:
				battleScreen.state.slot.value = 0;
				battleScreen.ui.setSubState(4, battleScreen.state.slot, 0);
				battleScreen.progress.save.optionFlag = true;
				break;
			}
			break;
		case 	10:
			switch(cmdIdx) {
			case 	0:
				dataScreen.enterState0();
				break;
			case 	1:
				dataScreen.enterState1();
				break;
			case 	2:
				dataScreen.enterState2();
				break;
			case 	3:
				dataScreen.enterState3();
				break;
			case 	4:
				dataScreen.enterState4();
				break;
			case 	5:
				dataScreen.enterState5();
				break;
			case 	6:
				dataScreen.enterState6();
				break;
			case 	7:
				dataScreen.enterState7();
				break;
			case 	8:
				dataScreen.enterState8();
				break;
			case 	9:
				dataScreen.enterState9();
				break;
			case 	10:
				dataScreen.enterState10();
				break;
			case 	11:
				dataScreen.enterState11();
				break;
			case 	12:
				dataScreen.enterState12();
				break;
			}
			break;
		case 	2:
			switch(cmdIdx) {
			case 	0:
				menuScreen.enterState0();
				break;
			case 	1:
				menuScreen.enterState1();
				break;
			case 	2:
				menuScreen.enterState2();
				break;
			case 	3:
				menuScreen.enterState3();
				break;
			case 	4:
				menuScreen.enterState4();
				break;
			case 	5:
				menuScreen.enterState5();
				break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				menuScreen.enterState9();
				break;
			case 	10:
				menuScreen.enterState10();
				break;
			case 	11:
				menuScreen.enterState11();
				break;
			case 	12:
				menuScreen.enterState12();
				break;
			case 	13:
				menuScreen.enterState13();
				break;
			case 	14:
				menuScreen.enterState14();
				break;
			case 	15:
				menuScreen.enterState15();
				break;
			case 	16:
				break;
			case 	17:
				break;
			case 	18:
				break;
			case 	19:
				menuScreen.enterState19();
				break;
			case 	20:
				menuScreen.enterState20();
				break;
			case 	21:
				break;
			case 	22:
				break;
			case 	23:
				break;
			case 	24:
				menuScreen.enterState24();
				break;
			case 	25:
				menuScreen.enterState25();
				break;
			case 	26:
				menuScreen.enterState26();
				break;
			case 	27:
				menuScreen.enterState27();
				break;
			case 	28:
				menuScreen.enterState28();
				break;
			case 	29:
				menuScreen.enterState29();
				break;
			case 	30:
				menuScreen.enterState30();
				break;
			case 	31:
				menuScreen.enterState31();
				break;
			case 	32:
				break;
			case 	33:
				menuScreen.enterState33();
				break;
			case 	34:
				menuScreen.enterState34();
				break;
			case 	35:
				break;
			case 	36:
				menuScreen.enterState36();
				break;
			case 	37:
				menuScreen.enterState37();
				break;
			case 	38:
				menuScreen.enterState38();
				break;
			case 	39:
				menuScreen.enterState39();
				break;
			case 	40:
				menuScreen.enterState40();
				break;
			case 	41:
				break;
			case 	42:
				menuScreen.enterState42();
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
				menuScreen.enterState42();
				break;
			}
			break;
		case 	3:
			switch(cmdIdx) {
			case 	0:
				break;
			case 	1:
				mapScreen.enterState1();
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
			switch(cmdIdx) {
			case 	0:
				tradeScreen.enterState0();
				break;
			case 	1:
				break;
			case 	2:
				break;
			case 	3:
				tradeScreen.enterState3();
				break;
			case 	4:
				tradeScreen.enterState4();
				break;
			case 	5:
				tradeScreen.enterState5();
				break;
			case 	6:
				break;
			case 	7:
				tradeScreen.aboutScreen.setPage(0);
				break;
			case 	8:
				tradeScreen.settingsScreen.resetSelection();
				break;
			case 	9:
				tradeScreen.enterState9();
				break;
			case 	10:
				break;
			}
			break;
		case 	7:
			switch(cmdIdx) {
			case 	0:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.currentText = fieldScreen.scriptReader.getCurrentEntry().label;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	1:
				int rx2 = fieldScreen.script.arg0();
				int ry2 = fieldScreen.script.arg1();
				if(fieldScreen.state.closing) {
					fieldScreen.cameraMover.centerCamera(fieldScreen.cameraMover.mapData, (rx2*fieldScreen.cameraMover.mapData.tileW), (ry2*fieldScreen.cameraMover.mapData.sizeX));
				} else {
					MapRenderer.setCameraTarget(fieldScreen.cameraMover.mapData, (rx2*fieldScreen.cameraMover.mapData.tileW), (ry2*fieldScreen.cameraMover.mapData.sizeX));
					fieldScreen.blocking = false;
					fieldScreen.completed = true;
				}
				break;
			case 	2:
				fieldScreen.enterState2();
				break;
			case 	3:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.timeValue = fieldScreen.scriptReader.getCurrentTargetId();
				if(!fieldScreen.state.pending) {
					fieldScreen.blocking = false;
					fieldScreen.completed = true;
				}
				break;
			case 	4:
				fieldScreen.state.timer.value = fieldScreen.script.arg0();
				fieldScreen.mapHelper.save.mapData.commander = fieldScreen.mapView.spawnChild(fieldScreen.mapHelper.scene.player);
				fieldScreen.state.waiting = false;
				fieldScreen.state.pending = false;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	5:
				fieldScreen.enterState5();
				break;
			case 	6:
				int rx3 = fieldScreen.script.arg0();
				if(fieldScreen.state.pending) {
					fieldScreen.optionMenu.placeOnTile(fieldScreen.state.currentEntity, (short)rx3, fieldScreen.state.currentEntity.tileRow);
				} else {
					fieldScreen.state.currentEntity.slotA = (short)rx3;
					if(fieldScreen.state.currentEntity.tileCol < fieldScreen.state.currentEntity.slotA) {
						fieldScreen.state.currentEntity.facesRight = true;
					} else if(fieldScreen.state.currentEntity.tileCol > fieldScreen.state.currentEntity.slotA) {
						fieldScreen.state.currentEntity.facesRight = false;
					}
					Counter2 c = new Counter2(rx3);
					fieldScreen.ui.triggerEvent(null, fieldScreen.state.currentEntity, 3, c);
					fieldScreen.blocking = false;
					fieldScreen.completed = true;
				}
				break;
			case 	7:
				fieldScreen.mapHelper.scene.player.alpha = 32;
				break;
			case 	8:
				fieldScreen.mapHelper.scene.player.alpha = 0;
				break;
			case 	9:
				int s = 7;
				if(GameCanvas.screenHeight < 320) {
					s = 3;
				}
				fieldScreen.state.blocked = !fieldScreen.state.blocked;
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.closing = false;
				fieldScreen.state.pending = false;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				if(fieldScreen.state.blocked)
					fieldScreen.state.barStep = 0;
				else
					fieldScreen.state.barStep = (byte)s;
				break;
			case 	10:
				fieldScreen.enterState10();
				break;
			case 	11:
				fieldScreen.enterState11();
				break;
			case 	12:
				int rx = fieldScreen.script.arg0();
				int ry = fieldScreen.script.arg1();
				int dir = fieldScreen.script.arg2();
				fieldScreen.optionMenu.placeOnTile(fieldScreen.state.currentEntity, (short)rx, (short)ry);
				fieldScreen.state.currentEntity.facesRight = dir == 0;
				if(!fieldScreen.state.cameraLocked) {
					fieldScreen.cameraMover.centerCamera(fieldScreen.cameraMover.mapData, fieldScreen.state.currentEntity.x-(fieldScreen.state.currentEntity.boxWidth/2), fieldScreen.state.currentEntity.y);
				}
				break;
			case 	13:
				fieldScreen.enterState13();
				break;
			case 	14:
				fieldScreen.blocking = false;
				fieldScreen.state.pending = false;
				fieldScreen.scriptEngine.popState();
				fieldScreen.controller.endScript();
				break;
			case 	15:
				if(!fieldScreen.state.pending) {
					Status stat = fieldScreen.state.currentEntity.hash;
					byte dir2 = (byte)fieldScreen.script.arg0();
					if(dir2 < 8) {
						stat.active = true;
						stat.mode = dir2;
						SpriteRenderer.reset(stat.state);
						stat.state.posX = dir2;
					}
				}
				break;
			case 	16:
				fieldScreen.state.cameraLocked = true;
				break;
			case 	17:
				fieldScreen.state.cameraLocked = false;
				break;
			case 	18:
				if(!fieldScreen.state.pending) {
					boolean enabled = fieldScreen.script.arg1() != 0;
					fieldScreen.transitionFx.play(enabled);
				}
				break;
			case 	19:
				break;
			case 	20:
				fieldScreen.state.timer.value = 0;
				if(fieldScreen.state.pending) {
					fieldScreen.state.closing = true;
				} else {
					fieldScreen.blocking = false;
					fieldScreen.completed = true;
				}
				fieldScreen.enterTransition();
				break;
			case 	21:
				fieldScreen.state.sequenceStep = 0;
				fieldScreen.state.closing = false;
				fieldScreen.sequenceTick = 0;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	22:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.closing = false;
				break;
			case 	23:
				fieldScreen.state.timer.value = 0;
				break;
			case 	24:
				int col = fieldScreen.script.arg0();
				fieldScreen.state.tinted = true;
				switch(col){
				case 0:
					fieldScreen.state.tintColor = 0;
					break;
				case 1:
					fieldScreen.state.tintColor = GraphicsPainter.packRgb(0xFF, 0, 0);
					break;
				case 2:
					fieldScreen.state.tintColor = GraphicsPainter.packRgb(0xFF, 0xFF, 0xFF);
					break;
				case 3:
					fieldScreen.state.tintColor = GraphicsPainter.packRgb(0, 0xFF, 0xFF);
					break;
				case 4:
					fieldScreen.state.tintColor = GraphicsPainter.packRgb(0xFF, 0xFF, 0);
					break;
				}
				break;
			case 	25:
				fieldScreen.state.tinted = false;
				break;
			case 	26:
				fieldScreen.enterState26();
				break;
			case 	27:
				fieldScreen.enterState27();
				break;
			case 	28:
				fieldScreen.state.animationTick = 0;
				fieldScreen.state.animating = true;
				SpriteRenderer.reset(fieldScreen.state.animation);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.animation, 4);
				break;
			case 	29:
				fieldScreen.state.animationTick = 0;
				fieldScreen.state.animating = false;
				SpriteRenderer.reset(fieldScreen.state.animation);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.animation, 5);
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	30:
				break;
			case 	31:
				fieldScreen.enterState31();
				break;
			case 	32:
				fieldScreen.state.shaking = true;
				break;
			case 	33:
				fieldScreen.state.shaking = false;
				break;
			case 	34:
				fieldScreen.enterState34();
				break;
			case 	35:
				if(!fieldScreen.state.pending) {
					fieldScreen.state.captionActive = true;
					fieldScreen.state.wipeTimer = 0;
					fieldScreen.state.fadingIn = true;
					fieldScreen.state.bannerText = fieldScreen.scriptReader.getCurrentEntry().label;
				}
				break;
			case 	36:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.closing = false;
				fieldScreen.state.tintColor = 0;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	37:
				fieldScreen.enterTransition();
				break;
			case 	38:
				int col2 = fieldScreen.script.arg0();
				fieldScreen.state.filtered = true;
				fieldScreen.state.filterColor = 0;
				switch(col2){
				case 0:
					fieldScreen.state.filterColor = GraphicsPainter.packRgb(128, 128, 128);
					break;
				case 1:
					fieldScreen.state.filterColor = GraphicsPainter.packRgb(0xFF, 0, 0);
					break;
				case 2:
					fieldScreen.state.filterColor = GraphicsPainter.packRgb(0, 0, 0xFF);
					break;
				}
				break;
			case 	39:
				fieldScreen.state.filtered = false;
				break;
			case 	40:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.currentText = fieldScreen.scriptReader.getCurrentEntry().label;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	41:
				fieldScreen.enterState41();
				break;
			case 	42:
				fieldScreen.state.overlayActive = false;
				fieldScreen.state.overlayAlpha = 32;
				SpriteRenderer.reset(fieldScreen.state.overlayAnimation);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, 0);
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	43:
				fieldScreen.state.overlayActive = true;
				fieldScreen.state.closing = false;
				fieldScreen.painter.setAlphaLevel(0);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, 1);
				break;
			case 	44:
				fieldScreen.state.overlayAlpha = 0;
				fieldScreen.state.overlayActive = false;
				SpriteRenderer.reset(fieldScreen.state.overlayAnimation);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, 2);
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	45:
				fieldScreen.state.overlayActive = true;
				SpriteRenderer.reset(fieldScreen.state.overlayAnimation);
				SpriteRenderer.setFrame(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, 3);
				fieldScreen.animator.advance(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, true);
				fieldScreen.animator.advance(fieldScreen.state.sprite, fieldScreen.state.overlayAnimation, true);
				break;
			case 	46:
				fieldScreen.state.overlayActive = false;
				break;
			case 	47:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.currentText = fieldScreen.scriptReader.getCurrentEntry().label;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	48:
				fieldScreen.enterState48();
				break;
			case 	49:
				fieldScreen.state.waiting = true;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	50:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.currentText = fieldScreen.scriptReader.getCurrentEntry().label;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	51:
				fieldScreen.state.timer.value = 0;
				fieldScreen.state.currentText = fieldScreen.scriptReader.getCurrentEntry().label;
				fieldScreen.blocking = false;
				fieldScreen.completed = true;
				break;
			case 	52:
				fieldScreen.enterState52();
				break;
			case 	53:
				break;
			}
			break;
		case 	5:
			switch(cmdIdx) {
			case 	0:
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", -1);
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			case 	1:
				logoScreen.camera.timeStamp = logoScreen.origin.lastFrameTime;
				logoScreen.camera.ready = false;
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", -1);
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			case 	2:
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", 1);
				UiManager.setButtonSizes(logoScreen.camera.dialog.buttons, 47, 19);
				break;
			case 	3:
				logoScreen.camera.ticks = 0;
				break;
			case 	4:
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			case 	5:
				logoScreen.unitState.apply();
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			case 	6:
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", 0);
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			case 	7:
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", 1);
				UiManager.setButtonSizes(logoScreen.camera.dialog.buttons, 47, 19);
				break;
			case 	8:
				SpriteRenderer.setFrame(logoScreen.camera.sprite, logoScreen.camera.animation, 0);
				break;
			case 	9:
				logoScreen.camera.ticks = 0;
				break;
			case 	10:
				SpriteRenderer.setFrame(logoScreen.camera.sprite, logoScreen.camera.animation, 1);
				break;
			case 	11:
				SpriteRenderer.setFrame(logoScreen.camera.sprite, logoScreen.camera.animation, 4);
				break;
			case 	12:
				logoScreen.textRenderer.setupDialog(logoScreen.camera.dialog, false, 148, 175, "", "", -1);
				UiManager.setButtonSize(logoScreen.camera.dialog.buttons[0], 47, 19);
				break;
			}
			break;
		case 	4:
			switch(cmdIdx) {
			case 	0:
				battleScreen.state.transition.startX = (short) (battleScreen.progress.scene.player.x + battleScreen.progress.scene.player.boxWidth / 2
						- battleScreen.scene.mapData.firstCol * battleScreen.scene.mapData.tileW - battleScreen.scene.mapData.tileSubX
						+ battleScreen.scene.mapData.screenOffsetX);
				battleScreen.state.transition.startY = (short) (battleScreen.progress.scene.player.y + battleScreen.progress.scene.player.boxHeight
						- battleScreen.scene.mapData.firstRow * battleScreen.scene.mapData.sizeX - battleScreen.scene.mapData.tileSubY
						+ battleScreen.scene.mapData.screenOffsetY);
				battleScreen.state.transition.x = battleScreen.state.transition.startX;
				battleScreen.state.transition.y = battleScreen.state.transition.startY;
				battleScreen.state.transition.subStep = 4;
				battleScreen.state.transition.step = 32;
				battleScreen.state.transition.phase = 0;
				SpriteRenderer.reset(battleScreen.state.loader);
				SpriteRenderer.setFrame(battleScreen.state.spawner, battleScreen.state.loader, 1);
				UiManager.resetActor(battleScreen.progress.scene.player);
				battleScreen.timeline.clearSlots();
				break;
			case 	1:
				break;
			case 	2:
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 148, 160, "",
						"用神奇的力量复活成功了。生命值，魔法值恢全部复到了100%。继续努力吧！", 0);
				UiManager.setButtonSize(battleScreen.state.dialog.buttons[0], 40, 19);
				battleScreen.state.dialog.selection.value = 0;
				battleScreen.state.selections[2] = battleScreen.state.dialog.selection;
				break;
			case 	3:
				break;
			case 	4:
				UiManager.setButtonSizes(battleScreen.state.dialog.buttons, 47, 19);
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 148, 160, "", "", 1);
				battleScreen.state.dialog.selection.value = 1;
				battleScreen.state.selections[4] = battleScreen.state.dialog.selection;
				break;
			case 	5:
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 148, 160, "", "", -1 );
				break;
			case 	6:
				UiManager.setButtonSize(battleScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	7:
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 148, 160, "",
						"使用100个游戏币复活吗？", 1);
				UiManager.setButtonSizes(battleScreen.state.dialog.buttons, 47, 19);
				battleScreen.state.dialog.selection.value = 0;
				battleScreen.state.selections[7] = battleScreen.state.dialog.selection;
				break;
			case 	8:
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 148, 160, "",
						"使用100个游戏币复活了。", 0);
				UiManager.setButtonSize(battleScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	9:
				battleScreen.state.transition.step = 32;
				battleScreen.state.transition.phase = 0;
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 150, 170, "主线任务失败",
						"/主线任务失败。重新开始。", 0);
				UiManager.setButtonSize(battleScreen.state.dialog.buttons[0], 40, 19);
				break;
			case 	10:
				battleScreen.ui.setupDialog(battleScreen.state.dialog, false, 150, 170, "", "不支持该功能。", 0);
				UiManager.setButtonSize(battleScreen.state.dialog.buttons[0], 40, 19);
				break;
			}
			break;
		case 	6:
			switch(cmdIdx) {
			case 	0:
				saveScreen.enterState0();
				break;
			case 	1:
				saveScreen.enterState1();
				break;
			case 	2:
				if(!saveScreen.gameState.save.battleWon) {
					if(saveScreen.progress.hasSave()) {
						saveScreen.game.slotsA[2].value = 0;
					} else {
						saveScreen.game.slotsA[2].value = 1;
					}
				}
				break;
			case 	3:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 150, "",
								"没有保存的游戏。要重新开始吗？", 1);
				GameScreen2.initButtons(saveScreen.game.objectList.buttons, 47, 19);
				saveScreen.game.objectList.selection.value = 0;
				break;
			case 	4:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 150, "",
						"删除已保存的游戏重新开始吗？", 1);
				GameScreen2.initButtons(saveScreen.game.objectList.buttons, 47, 19);
				saveScreen.game.objectList.selection.value = 1;
				break;
			case 	5:
				saveScreen.game.isLocked = true;
				saveScreen.gameState.save.battleWon = true;
				if(saveScreen.gameState.profile.directionX != 0) {
					saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 170, "",
							"用地狱模式开始游戏。游戏任务失败时保存的游戏会消失。要挑战模式吗？", 1);
					GameScreen2.initNamedButton(saveScreen.game.objectList.buttons[0], 55, 19, "重新开始");
					GameScreen2.initNamedButton(saveScreen.game.objectList.buttons[1], 55, 19, "继续游戏");
				} else {
					saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 170, "",
							"要先打通一般模式。", 0);
					GameScreen2.initButton(saveScreen.game.objectList.buttons[0], 47, 19);
				}
				if(saveScreen.progress.hasSave())
					saveScreen.game.objectList.selection.value = 1;
				else
					saveScreen.game.objectList.selection.value = 0;
				break;
			case 	6:
				saveScreen.enterState6();
				break;
			case 	7:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 160, "", "", 1);
				GameScreen2.initNamedButton(saveScreen.game.objectList.buttons[0], 50, 19, " ");
				GameScreen2.initNamedButton(saveScreen.game.objectList.buttons[1], 50, 19, " ");
				break;
			case 	8:
				saveScreen.game.depth = 0;
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 160, "", "", -1);
				break;
			case 	9:
				GameScreen2.initList(saveScreen.game.menuState, 7, 11, false);
				GameScreen2.initScrollBar(saveScreen.game.aiState, 11, 3, 132, false);
				saveScreen.game.menuState.cursor.value = saveScreen.game.slotsA[9].value;
				saveScreen.game.menuState.top = saveScreen.game.slotValues[9];
				saveScreen.game.aiState.cursor.value = saveScreen.game.menuState.cursor.value;
				saveScreen.game.isVisible = true;
				break;
			case 	10:
				GameScreen2.initButton(saveScreen.game.objectList.buttons[0], 47, 19);
				break;
			case 	11:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 170, "", "", 0);
				GameScreen2.initNamedButton(saveScreen.game.objectList.buttons[0], 90, 19, "");
				saveScreen.game.menuState.cursor.value = saveScreen.game.slotsA[11].value;
				saveScreen.game.menuState.top = saveScreen.game.slotValues[11];
				saveScreen.game.aiState.cursor.value = saveScreen.game.menuState.cursor.value;
				break;
			case 	12:
				saveScreen.game.depth = 0;
				break;
			case 	13:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 150, "", "", 0);
				GameScreen2.initButton(saveScreen.game.objectList.buttons[0], 47, 19);
				break;
			case 	14:
				GameScreen2.initButton(saveScreen.game.objectList.buttons[0], 47, 19);
				break;
			case 	15:
				saveScreen.board.resetSelection();
				break;
			case 	16:
				saveScreen.extras.setPage(0);
				saveScreen.extras.open();
				break;
			case 	17:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 150, "", "结束游戏", 1);
				GameScreen2.initButtons(saveScreen.game.objectList.buttons, 47, 19);
				break;
			case 	18:
				saveScreen.lists.setupDialog(saveScreen.game.objectList, false, 148, 150, "", "不支持该功能。", 0);
				GameScreen2.initButton(saveScreen.game.objectList.buttons[0], 47, 19);
				break;
			case 	19:
				saveScreen.enterState19();
				break;
			}
			break;
		}
    }
    
    public final void leaveCommand(int screenId, int cmdIdx) {
		switch(screenId) {
		case 	8:
			switch(cmdIdx) {
			case 	14:
				for (int i = 0; i < 3; i++) {
					shopScreen.player.addItem(shopScreen.session.materials[i].id, 1);
					shopScreen.session.materials[i].id = -1;
				}
				break;
			}
			break;
		case 	0:
			switch(cmdIdx) {
			case 	1:
				mapScreen.text.releaseAll();
				mapScreen.sound.stop();
				mapScreen.items.clearTiles();
				SpriteRenderer.clearSpriteData(mapScreen.hud.effectPool.sprites);
				SpriteRenderer.clearSpriteData(mapScreen.hud.screenLayer);
				SpriteRenderer.clearSpriteData(mapScreen.state.mapData);
				EntityManager em = mapScreen.effects;
				for (int i = 0; i < 128; i++) {
					if(em.actors[i].attacking) {
						em.releaseActor(em.actors[i]);
					}
				}
				mapScreen.hud.menuState.typed = 0;
				mapScreen.hud.menuState.bannerActive = false;
				mapScreen.hud.menuState.step = 0;
				mapScreen.hud.menuState.hold = 0;
				mapScreen.hud.menuState.listOpen = false;
				break;
			case 	2:
				menuScreen.leave();
				break;
			case 	4:
				SpriteRenderer.clearSpriteData(tradeScreen.gameState.sprites);
				tradeScreen.resources.releaseAll();
				break;
			case 	6:
				fieldScreen.script.reset();
				for (int i = 0; i < 128; i++) {
					GameData d = fieldScreen.ui.unitManager.actors[i];
					if(d.attacking) {
						d.hash.active = false;
					}
				}
				SpriteRenderer.clearSpriteData(fieldScreen.ui.worldLayer);
				fieldScreen.ui.clearEvents();
				fieldScreen.mapHelper.save.mapData.commander = fieldScreen.mapView.spawnChild(fieldScreen.mapHelper.scene.player);
				break;
			case 	7:
				saveScreen.sound.stop();
				SpriteRenderer.clearSpriteData(saveScreen.game.mapData);
				break;
			}
			break;
		case 	3:
			switch(cmdIdx) {
			}
			break;
		case 	4:
			switch(cmdIdx) {
			}
			break;
		case 	5:
			switch(cmdIdx) {
			}
			break;
		case 	6:
			switch(cmdIdx) {
			case 	1:
				saveScreen.logoImages = null;
				break;
			case 	6:
				saveScreen.exitImage = null;
				saveScreen.exitFrames = null;
				break;
			case 	19:
				saveScreen.exitImage = null;
				saveScreen.exitFrames = null;
				break;
			}
			break;
		case 	2:
			switch(cmdIdx) {
			case 	1:
				menuScreen.leaveState1();
				break;
			case 	22:
				menuScreen.leaveState22();
				break;
			}
			break;
		}
		if(screenId == 0) {
			backgroundBank.rowBuffer = null;
			game.pixelBuffer = null;
		}		
    }
    
    public final boolean handleEvent(int screenId, int eventType, Counter2 c) {
		switch(screenId) {
		case 	8:
			switch(eventType) {
			case 	0:
				return shopScreen.handleKeyState0(c);
			case 	1:
				return shopScreen.handleKeyState1(c);
			case 	2:
				return shopScreen.handleKeyState2(c);
			case 	3:
				return shopScreen.handleKeyState3(c);
			case 	4:
				return shopScreen.handleKeyState4(c);
			case 	5:
				return shopScreen.handleKeyState5(c);
			case 	6:
				return shopScreen.handleKeyState6(c);
			case 	7:
				return shopScreen.handleKeyState7(c);
			case 	8:
				return shopScreen.handleKeyState8(c);
			case 	9:
				return shopScreen.handleKeyState9(c);
			case 	10:
				return shopScreen.handleKeyState10(c);
			case 	11:
				return shopScreen.handleKeyState11(c);
			case 	12:
				return shopScreen.handleKeyState12(c);
			case 	13:
				return shopScreen.handleKeyState13(c);
			case 	14:
				return shopScreen.handleKeyState14(c);
			case 	15:
				return shopScreen.handleKeyState15(c);
			case 	16:
				break;
			case 	17:
				break;
			case 	18:
				return shopScreen.handleKeyState18(c);
			case 	19:
				return shopScreen.handleKeyState19(c);
			case 	20:
				return shopScreen.handleKeyState20(c);
			case 	21:
				return shopScreen.handleKeyState21(c);
			case 	22:
				return shopScreen.handleKeyState22(c);
			case 	23:
				return shopScreen.handleKeyState23(c);
			case 	24:
				return shopScreen.handleKeyState24(c);
			case 	25:
				return shopScreen.handleKeyState25(c);
			case 	26:
				return shopScreen.handleKeyState26(c);
			case 	27:
				return shopScreen.handleKeyState27(c);
			case 	28:
				return shopScreen.handleKeyState28(c);
			case 	29:
				return shopScreen.handleKeyState29(c);
			case 	30:
				return shopScreen.handleKeyState30(c);
			case 	31:
				return shopScreen.handleKeyState31(c);
			case 	32:
				return shopScreen.handleKeyState32(c);
			case 	33:
				return shopScreen.handleKeyState33(c);
			case 	34:
				return shopScreen.handleKeyState34(c);
			case 	35:
				return shopScreen.handleKeyState35(c);
			case 	36:
				return shopScreen.handleKeyState36(c);
			case 	37:
				return shopScreen.handleKeyState37(c);
			case 	38:
				return shopScreen.handleKeyState38(c);
			case 	39:
				return shopScreen.handleKeyState39(c);
			}
			break;
		case 	0:
			switch(eventType) {
			case 	0:
				if(c.value != 0) {
					switch(c.value) {
					case -7:
						if(logoScreen.mode == 0) {
							logoScreen.mode = 1;
							logoScreen.canvas.optionsScreen.settings.items[0].value = 0;
							logoScreen.canvas.optionsScreen.settings.items[1].value = 2;
							logoScreen.canvas.optionsScreen.show();
						}
						break;
					case -6:
						if(logoScreen.mode == 0) {
							logoScreen.canvas.music.start();
							logoScreen.mode = 1;
							logoScreen.canvas.optionsScreen.settings.items[0].value = 4;
							logoScreen.canvas.optionsScreen.settings.items[1].value = 1;
							logoScreen.canvas.optionsScreen.show();
						}
						break;
					}
				}
				return false;
			case 	1:
				return mapScreen.handleKey(c);
			case 	2:
				return menuScreen.handleKey(c);
			case 	3:
				if(c.value == 0)
					return false;
				if(c.value == -7)
					if(GameScreen2.previousState(10, dataScreen.state.counter) == -1) {
						dataScreen.input.popState();
						return true;
					} else {
						return dataScreen.menu.handleEvent(10, dataScreen.state.counter.value, c);
					}
				else 
					return dataScreen.menu.handleEvent(10, dataScreen.state.counter.value, c);
			case 	4:
				if(c.value == 0)
					return false;
				else
					return tradeScreen.dispatcher.handleEvent(9, tradeScreen.gameState.slotCounter.value, c);
			case 	5:
				if(c.value == 0)
					return false;
				else
					return shopScreen.panel.handleEvent(8, shopScreen.session.stateStack.value, c);
			case 	6:
				if(c.value == 0)
					return false;
				if(fieldScreen.popup.handleKey(c))
					return false;
				if(!fieldScreen.isSceneVisible()) {
					if(fieldScreen.ui.handleKey(c))
						return false;
				}
				if(fieldScreen.state.waiting) {
					return fieldScreen.cursor.handleEvent(7, fieldScreen.state.tally.value, c);
				} else {
					return fieldScreen.controller.isInputBlocked(c);
				}
			case 	7:
				return saveScreen.sprites.handleEvent(6, saveScreen.game.counter.value, c);
			case 	8:
				return worldScreen.handleKey(c);
			case 	9:
				return battleScreen.font.handleEvent(4, battleScreen.state.slot.value, c);
			}
			break;
		case 	10:
			switch(eventType) {
			case 	0:
				return dataScreen.handleKeyState0(c);
			case 	1:
				return dataScreen.handleKeyState1(c);
			case 	2:
				return dataScreen.handleKeyState2(c);
			case 	3:
				break;
			case 	4:
				return dataScreen.handleKeyState4(c);
			case 	5:
				return dataScreen.handleKeyState5(c);
			case 	6:
				return dataScreen.handleKeyState6(c);
			case 	7:
				return dataScreen.handleKeyState7(c);
			case 	8:
				return dataScreen.handleKeyState8(c);
			case 	9:
				return dataScreen.handleKeyState9(c);
			case 	10:
				break;
			case 	11:
				return dataScreen.handleKeyState11(c);
			case 	12:
				return dataScreen.handleKeyState12(c);
			}
			break;
		case 	2:
			switch(eventType) {
			case 	0:
				return menuScreen.handleKeyState0(c);
			case 	1:
				return menuScreen.handleKeyState1(c);
			case 	2:
				return menuScreen.handleKeyState2(c);
			case 	3:
				return menuScreen.handleKeyState3(c);
			case 	4:
				return menuScreen.handleKeyState4(c);
			case 	5:
				return menuScreen.handleKeyState5(c);
			case 	6:
				break;
			case 	7:
				return menuScreen.handleKeyState7(c);
			case 	8:
				return menuScreen.handleKeyState8(c);
			case 	9:
				return menuScreen.handleKeyState9(c);
			case 	10:
				return menuScreen.handleKeyState10(c);
			case 	11:
				return menuScreen.handleKeyState11(c);
			case 	12:
				return menuScreen.handleKeyState12(c);
			case 	13:
				return menuScreen.handleKeyState13(c);
			case 	14:
				return menuScreen.handleKeyState14(c);
			case 	15:
				return menuScreen.handleKeyState15(c);
			case 	16:
				return menuScreen.handleKeyState16(c);
			case 	17:
				return menuScreen.handleKeyState17(c);
			case 	18:
				return menuScreen.handleKeyState18(c);
			case 	19:
				return menuScreen.handleKeyState19(c);
			case 	20:
				return menuScreen.handleKeyState20(c);
			case 	21:
				break;
			case 	22:
				return menuScreen.handleKeyState22(c);
			case 	23:
				return menuScreen.handleKeyState23(c);
			case 	24:
				break;
			case 	25:
				return false;
			case 	26:
				return menuScreen.handleKeyState26(c);
			case 	27:
				return menuScreen.handleKeyState27(c);
			case 	28:
				return menuScreen.handleKeyState28(c);
			case 	29:
				return menuScreen.handleKeyState29(c);
			case 	30:
				return menuScreen.handleKeyState30(c);
			case 	31:
				return menuScreen.handleKeyState31(c);
			case 	32:
				return menuScreen.handleKeyState32(c);
			case 	33:
				return menuScreen.handleKeyState33(c);
			case 	34:
				return menuScreen.handleKeyState34(c);
			case 	35:
				return menuScreen.handleKeyState35(c);
			case 	36:
				return menuScreen.handleKeyState36(c);
			case 	37:
				return menuScreen.handleKeyState37(c);
			case 	38:
				return menuScreen.handleKeyState38(c);
			case 	39:
				return menuScreen.handleKeyState39(c);
			case 	40:
				return menuScreen.handleKeyState40(c);
			case 	41:
				break;
			case 	42:
				return menuScreen.handleKeyState42(c);
			case 	43:
				return menuScreen.handleKeyState43(c);
			case 	44:
				return menuScreen.handleKeyState44(c);
			case 	45:
				return menuScreen.handleKeyState45(c);
			case 	46:
				return menuScreen.handleKeyState46(c);
			case 	47:
				break;
			case 	48:
				return menuScreen.handleKeyState42(c);
			}
			break;
		case 	3:
			switch(eventType) {
			case 	0:
				return mapScreen.handleKeyState0(c);
			case 	1:
				if(c.value != 0) {
					switch (c.value) {
					case -7:
					case -5:
					case 53:
						if(mapScreen.state.phase > 5) {
							mapScreen.progress.setHp(mapScreen.progress.getMaxHp());
							mapScreen.progress.setMp(mapScreen.progress.getMaxMp());
							mapScreen.progress.resetSpawn();
							boolean hasBossEvent = false;
							short lastTown = mapScreen.progress.save.town;
							int lastGate = mapScreen.progress.save.selection.value;
							if(lastTown >= 10 || lastGate > 9 ) {
								hasBossEvent = false;
							} else if(mapScreen.progress.save.gameOver) {
								hasBossEvent = false;
							} else {
								boolean needSync = true;
								boolean needLock = false;
								switch (lastTown) {
								case 0:
									if(lastGate == 8) {
										mapScreen.progress.save.eventTown = 0x07;
										mapScreen.progress.save.town = 0x08;
										mapScreen.progress.save.selection.value = 0x00;
										needLock = true;
										needSync = false;
										mapScreen.progress.setLocation(0x08, 0x00); // sync 8:0
										mapScreen.progress.setLocation(0x07, 0x04);
										mapScreen.progress.route.setLocation(0x08, 0x00);
										mapScreen.progress.route.setLocation(0x07, 0x04);
									}
									break;
								case 1:
									if(lastGate == 1 || lastGate == 2 || lastGate==3) {
										needSync = false;
									} else if(lastGate == 6) {
										mapScreen.progress.save.eventTown = 0x04;
										needLock = true;
										mapScreen.progress.save.town = 0x03;
										mapScreen.progress.save.selection.value = 0x06;
										mapScreen.progress.setLocation(0x03, 0x06);
										mapScreen.progress.route.setLocation(0x03, 0x06);
									}
									break;
								case 2:
									if(lastGate == 4) {
										needLock = true;
										mapScreen.progress.save.eventTown = 0x02;
										needSync = false;
										mapScreen.progress.save.town = 0x03;
										mapScreen.progress.save.selection.value = 0;
										mapScreen.progress.setLocation(0x03, 0x00);
										mapScreen.progress.route.setLocation(0x03, 0x00);
									} else if(lastGate == 7)
										needSync = false;
									break;
								case 3:
									if(lastGate == 3) {
										needSync = false;
										mapScreen.progress.save.town = 0x04;
										mapScreen.progress.save.selection.value = 0;
										mapScreen.progress.setLocation(0x04, 0x00);
										mapScreen.progress.route.setLocation(0x04, 0x00);
									} else if(lastGate == 5) {
										needLock = true;
										mapScreen.progress.save.eventTown = 0x03;
										needSync = false;
										mapScreen.progress.save.town = 0x01;
										mapScreen.progress.save.selection.value = 0;
										mapScreen.progress.setLocation(0x01, 0x00);
										mapScreen.progress.route.setLocation(0x01, 0x00);
									} else if(lastGate == 8) {
										needSync = false;
										mapScreen.progress.save.town = 0x04;
										mapScreen.progress.save.selection.value = 0x05;
										mapScreen.progress.setLocation(0x04, 0x05);
										mapScreen.progress.route.setLocation(0x04, 0x05);
									}
									break;
								case 4:
									if(lastGate == 7 || lastGate == 8)
										needSync = false;
									if(lastGate == 8) {
										mapScreen.progress.flags.set(76, 0);
										if(mapScreen.progress.save.optionFlag==false && mapScreen.progress.save.battleWon==false) {
											mapScreen.progress.flags.set(75, 0);
										}
										mapScreen.progress.flags.startQuestStep(111, mapScreen.progress.save.playTime);
										boolean truth=true;
										for(int kk = 0; kk < 10; kk++){    
											if(mapScreen.progress.save.quests[kk].id!=0){     
												truth=false ;    
												break;
											}   
										}
										if(truth)
								        	mapScreen.progress.flags.set(86, 0);
									}
									if(lastGate ==0)
										break;
									if(lastGate == 4) {
										needSync = false;
										mapScreen.progress.save.town = 0x03;
										mapScreen.progress.save.selection.value = 0x04;
										mapScreen.progress.setLocation(0x03, 0x04);
										mapScreen.progress.route.setLocation(0x03, 0x04);
									}else if(lastGate == 8) {
										needSync = false;
										mapScreen.progress.save.town = 0x05;
										mapScreen.progress.save.selection.value = 0x00;
										mapScreen.progress.setLocation(0x05, 0x00);
										mapScreen.progress.route.setLocation(0x05, 0x00);
									}
									break;
								case 5:
									if(lastGate == 3) {
										mapScreen.progress.save.town = 0x07;
										mapScreen.progress.save.selection.value = 0x00;
										mapScreen.progress.setLocation(0x07, 0x00);
										mapScreen.progress.route.setLocation(0x07, 0x00);
									} else if(lastGate == 4 || lastGate == 5 || lastGate == 8) {
										needSync = false;
									}
									break;
								case 6:
									if(lastGate == 2 || lastGate == 4)
										needSync = false;
									else if(lastGate == 3) {
										mapScreen.progress.save.eventTown = 0x07;
										needLock = true;
									}
									break;
								case 7:
									if(lastGate == 1 || lastGate == 2 || lastGate == 4 || lastGate == 5)
										needSync = false;
									else if(lastGate == 3) {
										mapScreen.progress.save.eventTown = 0x06;
										needLock = true;
										needSync = false;
										mapScreen.progress.save.town = 0x06;
										mapScreen.progress.save.selection.value = 0;
										mapScreen.progress.setLocation(0x06, 0x00);
										mapScreen.progress.route.setLocation(0x06, 0x00);
									}
									break;
								case 8:
									if(lastGate == 7 || lastGate == 8)
										needSync = false;
									if(lastGate == 8) {
										mapScreen.progress.flags.set(76, 0);
										if(mapScreen.progress.save.optionFlag==false && mapScreen.progress.save.battleWon==false) {
											mapScreen.progress.flags.set(75, 0);
										}
										mapScreen.progress.flags.startQuestStep(111, mapScreen.progress.save.playTime);
										boolean truth=true;
										for(int kk=0;kk<10;kk++){    
											if(mapScreen.progress.save.quests[kk].id!=0){     
												truth=false ;    
												break;
											}   
										}
										if(truth)
								        	mapScreen.progress.flags.set(86, 0);
									}
									break;
								case 9:
									needSync = false;
									mapScreen.progress.save.eventTown = 0x01;
									needLock = true;
									break;
								default:
									break;
								}
								if(needSync) {
									mapScreen.progress.save.town = (short)lastTown;
									mapScreen.progress.save.selection.value = (lastGate+1);
								
									mapScreen.progress.setLocation(lastTown, (lastGate+1));
								}
								hasBossEvent = needLock;
							}
							if(hasBossEvent) {
								mapScreen.game.changeState(4);
								mapScreen.levelData.openSaveMenu();
							} else {
								mapScreen.game.changeState(4);
							}
							mapScreen.progress.profile.gems += GameScene.bonusGold;
							System.out.println("游戏币获得游戏币获得游戏币获得游戏币获得游戏币获得");
							mapScreen.progress.saveProfile();
							// the autosave is made on the world map: continuing opens it, as after the map menu's save
							mapScreen.progress.gameState.slot = 4;
							mapScreen.progress.saveGame();
							return true;
						} else {
							mapScreen.state.countdown = 10;
							mapScreen.state.phase++;
						}
						break;
					}
				}
				return false;
			case 	2:
				if(c.value == 0)
					return false;
				switch (c.value) {
				case -7:
				case -2:
					mapScreen.hud.popState(3, mapScreen.state.counter);
					return true;
				}
				return mapScreen.handleKeyState0(c);
			case 	3:
				if(c.value == 0)
					return false;
				switch (c.value) {
				case -7:
					mapScreen.hud.popState(3, mapScreen.state.counter);
					break;
				case -5:
				case 53:
					mapScreen.hud.popState(3, mapScreen.state.counter);
					if(mapScreen.state.objectList.selection.value == 0) {
						if(mapScreen.scripts.state.actionValue == 0x3d
						   && mapScreen.scripts.state.modeB == mapScreen.progress.save.turn) {
							mapScreen.game.popState();
						}
						mapScreen.enterStage(mapScreen.progress.save.town, mapScreen.progress.save.selection.value, mapScreen.state.randomSource.spawnRadius, mapScreen.state.randomSource.spawnCount);
						mapScreen.progress.save.turn = mapScreen.state.randomSource.spawnRadius;
						mapScreen.refreshArea();
						mapScreen.pushEvent(10, mapScreen.progress.save.turn);
						mapScreen.game.pushState(6);
					}
					break;
				default :
					mapScreen.hud.handleDialogInput(mapScreen.state.objectList, c);
					break;
				}
				c.value = 0;
				return false;
			case 	4:
				if(c.value == 0)
					return false;
				switch (c.value) {
				case -5:
				case 53:
					mapScreen.hud.popState(3, mapScreen.state.counter);
					break;
				default :
					mapScreen.hud.handleDialogInput(mapScreen.state.objectList, c);
					break;
				}
				c.value = 0;
				return false;
			case 	5:
				break;
			}
			break;
		case 	9:
			switch(eventType) {
			case 	0:
				return tradeScreen.handleKeyState0(c);
			case 	1:
				break;
			case 	2:
				break;
			case 	3:
				return tradeScreen.handleKeyState3(c);
			case 	4:
				return tradeScreen.handleKeyState4(c);
			case 	5:
				return tradeScreen.handleKeyState5(c);
			case 	6:
				return tradeScreen.handleKeyState6(c);
			case 	7:
				return tradeScreen.handleKeyState7(c);
			case 	8:
				return tradeScreen.handleKeyState8(c);
			case 	9:
				return tradeScreen.handleKeyState9(c);
			case 	10:
				return tradeScreen.handleKeyState10(c);
			}
			break;
		case 	7:
			switch(eventType) {
			case 	0:
				return fieldScreen.handleKeyState0(c);
			case 	4:
				if(c.value == 0)
					return false;				
				c.value = 0;
				break;
			case 	35:
				return fieldScreen.handleKeyState35(c);
			case 	40:
				return fieldScreen.handleKeyState40(c);
			case 	47:
				return fieldScreen.handleKeyState47(c);
			case 	50:
				return fieldScreen.handleKeyState50(c);
			case 	51:
				return fieldScreen.handleKeyState51(c);
			}
			break;
		case 	4:
			switch(eventType) {
			case 	0:
				if(c.value != 0) {
					switch (c.value) {
					case -7:
					case -5:
					case 53:
						if(battleScreen.state.transition.step == 0 && battleScreen.state.transition.subStep == 0
								&& battleScreen.state.transition.phase == 1) {
							battleScreen.ui.openSubState(4, battleScreen.state.slot, 1);
							return true;
						}
						break;
					}
				}
				return false;
			case 	1:
				if(c.value != 0) {
					switch (c.value) {
					case -5:
					case 53:
						switch(battleScreen.state.selections[1].value) {
						case	0:
							{
								FlagRecord fr = battleScreen.progress.findFlag(1370);
								if(fr != null) {
									if(battleScreen.ui.useItem(fr)) {
										fr.id = -1;
										fr.kind = -1;
										fr.count = 0;
									}
									battleScreen.ui.openSubState(4, battleScreen.state.slot, 2);
								} else {
									battleScreen.ui.openSubState(4, battleScreen.state.slot, 3);
								}
							}
							break;
						case	1:
							battleScreen.game.popState();
							if(battleScreen.game.currentState() == 6) {
								battleScreen.game.popState();
							}
							GameScreen.debugFlag = true;
							battleScreen.game.changeState(7);
							battleScreen.config.music.stop();
							if(battleScreen.progress.save.battleWon) {
								battleScreen.progress.reset();
								battleScreen.progress.save.eventTown = 1;
								battleScreen.progress.save.town = 9;
								GameScreen2.clearChannel(battleScreen.progress.scene.player);
								battleScreen.progress.save.battleWon = true;
								battleScreen.progress.saveGame();
							}
							return true;
						}
						break;
					case -2:
					case 56:
						UiManager.moveSelection(battleScreen.state.selections[1], 2, true);
						break;
					case -1:
					case 50:
						UiManager.moveSelection(battleScreen.state.selections[1], 2, false);
						break;
					}
				}
				return false;
			case 	2:
				if(c.value != 0) {
					switch(c.value) {
					case -5:
					case 53:
						battleScreen.ui.setSubState(4, battleScreen.state.slot, 0);
						battleScreen.overlay.setLevelIndex(battleScreen.progress.save.range);
						battleScreen.progress.setHp(battleScreen.progress.getMaxHp());
						battleScreen.progress.setMp(battleScreen.progress.getMaxMp());
						battleScreen.ui.setVisible(false);
						UiManager.resetActor(battleScreen.progress.scene.player);
						battleScreen.progress.respawn();
						battleScreen.timeline.spawnSlots();
						battleScreen.progress.scene.player.hidden = false;
						battleScreen.progress.save.pauseFlag = false;
						battleScreen.hud.setFrame(battleScreen.progress.scene.player.spriteBank, battleScreen.progress.scene.player.anim, 1);
						if(battleScreen.progress.save.portals[0].primary == 0x6a || battleScreen.progress.save.portals[0].primary == 0x6d) {
							battleScreen.progress.save.portals[0].enabled = false;
							battleScreen.progress.save.portals[0].visible = false;
						}
						battleScreen.progress.showEffect(battleScreen.progress.scene.player, 14, 60, 0);
						battleScreen.game.popState();
						break;
					}
				}
				return false;
			case 	3:
				if(c.value != 0) {
					switch (c.value) {
					case -7:
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					case -5:
					case 53:
						if(battleScreen.state.selections[3].value == 0) {
							if(battleScreen.progress.profile.gems >= 100) {
								battleScreen.ui.openSubState(4, battleScreen.state.slot, 7);
							}
							break;
						}
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					case -2:
					case 56:
						UiManager.moveSelection(battleScreen.state.selections[3], 2, true);
						break;
					case -1:
					case 50:
						UiManager.moveSelection(battleScreen.state.selections[3], 2, false);
						break;
					}
				}
				return false;
			case 	4:
				if(c.value != 0) {
					switch(c.value) {
					case -7:
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					case -5:
					case 53:
						if(battleScreen.state.selections[4].value == 0) {
							battleScreen.ui.setSubState(4, battleScreen.state.slot, 5);
							break;
						}
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					default:
						battleScreen.ui.handleDialogKey(battleScreen.state.dialog, c);
						battleScreen.state.selections[4] = battleScreen.state.dialog.selection;
						break;
					}
				}
				return false;
			case 	5:
				break;
			case 	6:
				if(c.value != 0) {
					switch(c.value) {
					case -5:
					case 53:
						battleScreen.ui.setSubState(4, battleScreen.state.slot, 1);
						break;
					}
				}
				return false;
			case 	7:
				if(c.value != 0) {
					switch(c.value) {
					case -7:
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					case -5:
					case 53:
						if(battleScreen.state.selections[7].value == 0) {
							battleScreen.progress.profile.gems -= 100;
							battleScreen.ui.setSubState(4, battleScreen.state.slot, 8);
							battleScreen.progress.saveProfile();
							return true;
						}
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					default:
						battleScreen.ui.handleDialogKey(battleScreen.state.dialog, c);
						battleScreen.state.selections[7] = battleScreen.state.dialog.selection;
						break;
					}
				}
				return false;
			case 	8:
				if(c.value != 0) {
					switch(c.value) {
					case -5:
					case 53:
						battleScreen.ui.setSubState(4, battleScreen.state.slot, 2);
						return true;
					}
				}
				return false;
			case 	9:
				if(c.value != 0) {
					switch(c.value) {
					case -5:
					case 53:
						if(battleScreen.state.transition.phase > 0) {
							battleScreen.game.popState();
							if(battleScreen.game.currentState() == 6) {
								battleScreen.game.popState();
							}
							battleScreen.game.changeState(4);
						}
						break;
					default:
						battleScreen.ui.handleDialogKey(battleScreen.state.dialog, c);
						break;
					}
				}
				return false;
			case	10:
				if(c.value != 0) {
					switch(c.value) {
					case -5:
					case 53:
						battleScreen.ui.closeSubState(4, battleScreen.state.slot);
						break;
					default:
						battleScreen.ui.handleDialogKey(battleScreen.state.dialog, c);
						break;
					}
				}
				return false;
			}
			break;
		case 	6:
			switch(eventType) {
			case 	0:
				if(c.value == -5) {
					saveScreen.lists.pushState(6, saveScreen.game.counter, 1);
				}
				return true;
			case 	1:
				if(c.value == 0)
					return false;
				switch(c.value) {
				case	-5:
				case    53:
					switch(saveScreen.game.slotsA[1].value) {
					case 0:
						saveScreen.game.isLocked = false;
						saveScreen.gameState.save.battleWon = false;
						saveScreen.lists.pushState(6, saveScreen.game.counter, 2);
						break;
					case 1:
						saveScreen.lists.pushState(6, saveScreen.game.counter, 6);
						break;
					case 2:
						saveScreen.sound.pause();
						Game.debugMode = true;
						saveScreen.lists.pushState(6, saveScreen.game.counter, 15);
						break;
					case 3:
						saveScreen.lists.pushState(6, saveScreen.game.counter, 16);
						break;
					case 4:
						saveScreen.lists.pushState(6, saveScreen.game.counter, 16);
						saveScreen.extras.setPage(14);
						break;
					case 5:
						saveScreen.lists.pushState(6, saveScreen.game.counter, 19);
						break;
					}
					return true;
				case	-4:
				case    54:
					GameScreen2.stepIndex(saveScreen.game.slotsA[1], 6, true);
					break;
				case	-3:
				case    52:
					GameScreen2.stepIndex(saveScreen.game.slotsA[1], 6, false);
					break;
				} break;
			case 	2:
				if(c.value == 0)
					return false;				
				switch(c.value) {
				case	-7:
					saveScreen.lists.popState(6, saveScreen.game.counter);
					break;
				case 53:
				case	-5:
					switch(saveScreen.game.slotsA[2].value) {
					case 0:
						saveScreen.game.isLocked = false;
						saveScreen.gameState.save.battleWon = false;
						if(!saveScreen.progress.hasSave())
							saveScreen.lists.pushState(6, saveScreen.game.counter, 3);
						else {
							saveScreen.startGame(false);
							saveScreen.gameState.save.battleWon = false;
							saveScreen.tiles.releaseAll();
						}
						return true;
					case 1:
						saveScreen.game.isLocked = false;
						saveScreen.gameState.save.battleWon = false;
						if(!saveScreen.progress.hasSave()) {
							saveScreen.lists.popState(6, saveScreen.game.counter);
							saveScreen.startGame(true);
						} else {
							saveScreen.game.isLocked = false;
							saveScreen.gameState.save.battleWon = false;
							saveScreen.lists.pushState(6, saveScreen.game.counter, 4);
						}
						return true;
					case 2:
						saveScreen.game.isLocked = true;
						saveScreen.gameState.save.battleWon = true;
						saveScreen.lists.pushState(6, saveScreen.game.counter, 5);
						return true;
					}
					break;
				case	-4:
				case    54:
				case	-2:
				case    56:
					GameScreen2.cycleIndex(saveScreen.game.slotsA[2], 3, true);
					break;
				case	-3:
				case    52:
				case	-1:
				case    50:
					GameScreen2.cycleIndex(saveScreen.game.slotsA[2], 3, false);
					break;
				} break;
			case 	3:
				return saveScreen.handleKeyState3(c);
			case 	4:
				return saveScreen.handleKeyState4(c);
			case 	5:
				return saveScreen.handleKeyState5(c);
			case 	6:
				return saveScreen.handleKeyState6(c);
			case 	7:
				return saveScreen.handleKeyState7(c);
			case 	8:
				return false;
			case 	9:
				return saveScreen.handleKeyState9(c);
			case 	10:
				return saveScreen.handleKeyState10(c);
			case 	11:
				return saveScreen.handleKeyState11(c);
			case 	12:
				return false;
			case 	13:
				return saveScreen.handleKeyState13(c);
			case 	14:
				return saveScreen.handleKeyState14(c);
			case 	15:
				return saveScreen.handleKeyState15(c);
			case 	16:
				return saveScreen.handleKeyState16(c);
			case 	17:
				return saveScreen.handleKeyState17(c);
			case 	18:
				return saveScreen.handleKeyState18(c);
			case 	19:
				return saveScreen.handleKeyState19(c);
			}
			break;
		case 	5:
			switch(eventType) {
			case 	0:
				if(c.value == 0)
					return false;
				logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 12);
				return true;
			case 	1:
				if(c.value != 0 && logoScreen.camera.ready) {
					if(!logoScreen.unitState.isValid()) {
						logoScreen.unitState.reset();
						logoScreen.unitState.apply();
						logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 10);
					} else {
						logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 10);
					}
				}
				break;
			case 	2:
				if(c.value == 0)
					return false;
				switch(c.value) {
				case 53:
				case -5:
					if(logoScreen.camera.dialog.selection.value == 0) {
						logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 3);
					} else {
						logoScreen.textRenderer.openSubState(5, logoScreen.camera.slot, 6);
					} break;
				default:
					logoScreen.textRenderer.handleDialogKey(logoScreen.camera.dialog, c);
					break;
				} break;
			case 	3:
				break;
			case 	4:
				if(c.value == 0)
					return false;
				switch(c.value) {
				case 53:
				case -5:
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 2);
					break;
				}
				break;
			case 	5:
				if(c.value == 0)
					return false;
				switch(c.value) {
				case 53:
				case -5:
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 10);
					break;
				}
				break;
			case 	6:
				if(c.value == 0)
					return false;				
				switch(c.value) {
				case 53:
				case -5:
					logoScreen.textRenderer.closeSubState(5, logoScreen.camera.slot);
					break;
				default:
					break;
				}
				return false;
			case 	7:
				if(c.value == 0)
					return false;				
				switch(c.value) {
				case -7:
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 8);
					break;
				case 53:
				case -5:
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 8);
					break;
				default:
					logoScreen.textRenderer.handleDialogKey(logoScreen.camera.dialog, c);
					break;
				}
				return false;
			case 	8:
				logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 9);
				return false;
			case 	9:
				break;
			case 	10:
				logoScreen.origin.changeState(7);
				return true;
			case 	11:
				logoScreen.origin.changeState(7);
				return true;
			case 	12:
				if(!logoScreen.unitState.isValid()) {
					logoScreen.unitState.reset();
					logoScreen.unitState.apply();
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 10);
				} else {
					logoScreen.textRenderer.setSubState(5, logoScreen.camera.slot, 10);
				}
				return true;
			}
			break;
		}
		return false;
	}
    
    public final void updateCommand(int screenId, int cmdIdx) {
		switch(screenId) {
		case 	0:
			switch(cmdIdx) {
			case 	0:
				break;
			case 	1:
				mapScreen.update();
				break;
			case 	2:
				this.menuScreen.update();
				break;
			case 	3:
				dataScreen.menu.updateCommand(10, dataScreen.state.counter.value);
				break;
			case 	4:
				tradeScreen.dispatcher.updateCommand(9, tradeScreen.gameState.slotCounter.value);
				tradeScreen.ui.tickAnimation();
				break;
			case 	5:
				shopScreen.panel.updateCommand(8, shopScreen.session.stateStack.value);
				shopScreen.gameState.tickAnimation();
				break;
			case 	6:
				if(!fieldScreen.state.waiting) {
					fieldScreen.controller.clearInput();
				} else {
					if(fieldScreen.state.waiting) {
						fieldScreen.scriptEngine.resetFrame();
					} else {
						if(fieldScreen.popup.update() || fieldScreen.ui.updateMessages())
							return;
					}
					if(fieldScreen.state.shaking) {
						MapRenderer.triggerShake(fieldScreen.cameraMover.mapData, 6);
					}
					if (fieldScreen.state.waiting) {
						if (fieldScreen.state.cameraLocked) {
							fieldScreen.cameraMover.setScroll(fieldScreen.cameraMover.mapData,
									fieldScreen.cameraMover.mapData.camera.targetX,
									fieldScreen.cameraMover.mapData.camera.targetY);
						}
					} else {
						fieldScreen.optionMenu.followCamera(fieldScreen.mapHelper.scene.player);
					}
					if(fieldScreen.state.tinted) {
						fieldScreen.updateTint();
					}
					if(fieldScreen.state.captionActive) {
						fieldScreen.updateCaption();
					}
					if(fieldScreen.state.overlayActive) {
						fieldScreen.updateOverlay();
					}
					if(fieldScreen.state.animating) {
						fieldScreen.updateAnimation();
					}
					/* slide notices in and out */
					for (int i = 0; i < 4; i++) {
						if (fieldScreen.state.notices[i].active) {
							fieldScreen.state.notices[i].tick += 2;
							if (!fieldScreen.state.notices[i].fromRight) {
								if (fieldScreen.state.notices[i].tick <= 8)
									fieldScreen.state.notices[i].x += (fieldScreen.state.notices[i].width / 4);
							} else {
								if (fieldScreen.state.notices[i].tick <= 8)
									fieldScreen.state.notices[i].x -= (fieldScreen.state.notices[i].width / 4);
							}
							if (fieldScreen.state.notices[i].tick > 30) {
								fieldScreen.state.notices[i].active = false;
							} else if (fieldScreen.state.notices[i].tick == 20)
								fieldScreen.completeCommand(0);
						}
					}
					// script sub-state
					fieldScreen.cursor.updateCommand(7, fieldScreen.state.tally.value);
					// entity
					fieldScreen.controller.updateActors();
					fieldScreen.entities.update();
					fieldScreen.ui.updateEffects();
					fieldScreen.ui.update();
					fieldScreen.ui.updateMessages();	
				} break;
			case 	7:
				saveScreen.game.count++;
				if(saveScreen.game.count > 6) {
					saveScreen.game.count = 0;
				}
				if(saveScreen.game.counter.value == 0) {
					if(saveScreen.game.statBlock.posX == 0 || saveScreen.game.statBlock.posX == 3) {
						if(saveScreen.mapView.advance(saveScreen.game.mapData, saveScreen.game.statBlock, false)) {
							SpriteRenderer.setFrame(saveScreen.game.mapData,
									saveScreen.game.statBlock, saveScreen.game.statBlock.posX+1);
						}
					} else {
						saveScreen.mapView.advance(saveScreen.game.mapData, saveScreen.game.statBlock, true);
					}
				} else {
					saveScreen.mapView.advance(saveScreen.game.mapData, saveScreen.game.statBlock, true);
				}
				saveScreen.sprites.updateCommand(6, saveScreen.game.counter.value);
				break;
			case 	8:
				break;
			case 	9:
				battleScreen.font.updateCommand(4, battleScreen.state.slot.value);
				break;
			}
			break;
		case 	4:
			switch(cmdIdx) {
			case 	0:
				if(battleScreen.state.transition.phase == 0) {
					battleScreen.state.transition.step-=3;
					if(battleScreen.state.transition.step < 0) {
						battleScreen.state.transition.subStep=4;
						battleScreen.state.transition.step=4;
						battleScreen.state.transition.phase++;
					}
				} else {
					int x2 = battleScreen.scene.mapData.screenOffsetX + (GameCanvas.screenWidth>>1);
					int y2 = battleScreen.scene.mapData.screenOffsetY + (GameCanvas.screenHeight>>1);
					battleScreen.state.transition.subStep--;
					if(battleScreen.state.transition.subStep < 0) {
						battleScreen.state.transition.subStep=0;
						battleScreen.state.transition.step--;
						if(battleScreen.state.transition.step < 0) {
							battleScreen.state.transition.step=0;
							if(battleScreen.hud.advance(battleScreen.state.spawner, battleScreen.state.loader, true)
									&& battleScreen.state.transition.stage == 0) {
								battleScreen.state.transition.stage++;
							}
						} else {
							battleScreen.state.transition.x = (short) (x2 + (battleScreen.state.transition.startX - x2)*battleScreen.state.transition.step/4);
							battleScreen.state.transition.y = (short) (y2 + (battleScreen.state.transition.startY - y2)*battleScreen.state.transition.step/4);
						}
					}
				}
				break;
			case 	5:
				battleScreen.state.fill++;
				if(battleScreen.state.fill > 10) {
					battleScreen.state.fill = 0;
				}
				break;
			case 	9:
				if(battleScreen.state.transition.phase == 0) {
					battleScreen.state.transition.step-=3;
					if(battleScreen.state.transition.step < 0) {
						battleScreen.state.transition.subStep=4;
						battleScreen.state.transition.step=4;
						battleScreen.state.transition.phase++;
					}
				}
				break;
			}
			break;
		case 	5:
			switch(cmdIdx) {
			case 	0:
				break;
			case 	1:
				if(!logoScreen.camera.ready) {
					if(logoScreen.origin.lastFrameTime - logoScreen.camera.timeStamp > 3000L) {
						logoScreen.camera.ready = true;
						logoScreen.camera.dialog.buttonMode = 0;
					}
				} break;
			case 	3:
				logoScreen.camera.ticks++;
				if(logoScreen.camera.ticks > 10) {
					logoScreen.camera.ticks = 0;
				} break;
			case 	6:
				break;
			case 	7:
				break;
			case 	8:
				if(logoScreen.animator.advance(
						logoScreen.camera.sprite,
						logoScreen.camera.animation,
						false)) {
					logoScreen.textRenderer.setSubState(
							5, logoScreen.camera.slot, 9);
				}
				break;
			case 	9:
				logoScreen.camera.ticks++;
				if(logoScreen.camera.ticks > 10) {
					logoScreen.origin.changeState(7);
				}
				break;
			case 	10:
				if(logoScreen.animator.advance(
						logoScreen.camera.sprite,
						logoScreen.camera.animation,
						false)) {
					logoScreen.textRenderer.setSubState(
							5, logoScreen.camera.slot, 11);
				}
				break;
			case 	11:
				if(logoScreen.animator.advance(
						logoScreen.camera.sprite,
						logoScreen.camera.animation,
						false)) {
					logoScreen.textRenderer.setSubState(
							5, logoScreen.camera.slot, 8);
				}
				break;
			case 	12:
				break;
			}
			break;
		case 	6:
			switch(cmdIdx) {
			case 	0:
				break;
			case 	6:
				break;
			case 	8:
				saveScreen.game.depth++;
				if(saveScreen.game.depth > 10) {
					saveScreen.game.depth = 0;
				}
				break;
			case 	12:
				saveScreen.game.depth++;
				if(saveScreen.game.depth > 10) {
					saveScreen.game.depth = 0;
				}
				break;
			}
			break;
		case 	10:
			switch(cmdIdx) {
			case 	0:
				break;
			case 	1:
				break;
			case 	3:
				dataScreen.state.frame++;
				if(dataScreen.state.frame > 10) {
					dataScreen.state.frame = 0;
				}
				break;
			case 	8:
				dataScreen.state.cursorTick++;
				break;
			case 	10:
				dataScreen.state.frame++;
				if(dataScreen.state.frame > 10) {
					dataScreen.state.frame = 0;
				}
				break;
			}
			break;
		case 	9:
			switch(cmdIdx) {
			case 	0:
				tradeScreen.updateState0();
				break;
			case 	1:
				tradeScreen.gameState.fadeColor+=5;
				if(tradeScreen.gameState.fadeColor > 32) {
					tradeScreen.gameState.fadeColor = 32;
				} break;
			case 	2:
				tradeScreen.gameState.fadeColor-=5;
				if(tradeScreen.gameState.fadeColor < 0) {
					tradeScreen.gameState.fadeColor = 0;
					tradeScreen.uiManager.setSubState(9, tradeScreen.gameState.slotCounter, 3);
				} break;
			case 	3:
				tradeScreen.spriteRenderer.advance(tradeScreen.gameState.sprites, tradeScreen.gameState.selectCursor, true);
				tradeScreen.gameState.phase++;
				tradeScreen.gameState.phaseTime++;
				if(tradeScreen.gameState.phase > 5) {
					tradeScreen.gameState.phase = 0;
				}
				if(tradeScreen.gameState.phaseTime > 5) {
					tradeScreen.gameState.phaseTime = 0;
				}
				break;
			case 	4:
				tradeScreen.spriteRenderer.advance(tradeScreen.gameState.sprites, tradeScreen.gameState.selectCursor, true);
				break;
			case 	5:
				if(tradeScreen.gameState.phase == 0) {
					tradeScreen.gameState.phase++;
				} else if(tradeScreen.gameState.phase == 1){
					tradeScreen.gameState.alphaA+=2;
					if(tradeScreen.gameState.alphaA > 32) {
						tradeScreen.gameState.alphaA = 32;
						tradeScreen.gameState.alphaB = 0;
						tradeScreen.gameState.phase++;
					} break;
				} else if(tradeScreen.gameState.phase == 2){
					tradeScreen.gameState.alphaB+=2;
					if(tradeScreen.gameState.alphaB > 32) {
						tradeScreen.gameState.alphaB = 32;
						tradeScreen.gameState.phaseTime = 0;
					} break;
				} else if(tradeScreen.gameState.phase == 3){
					tradeScreen.gameState.phaseTime+=2;
					if(tradeScreen.gameState.phaseTime > 32) {
						tradeScreen.gameState.phaseTime = 0;
						tradeScreen.gameState.phase++;
						if(tradeScreen.progress.save.eventTown == 5) {
							tradeScreen.music.play(true);
							tradeScreen.progress.apply();
							tradeScreen.progress.saveGame();
						}
					} break;
				} else if(tradeScreen.gameState.phase == 4){
					tradeScreen.gameState.phaseTime+=2;
					if(tradeScreen.gameState.phaseTime > 32) {
						tradeScreen.gameState.phaseTime = 32;
						tradeScreen.gameState.moveStep = 9;
						tradeScreen.uiManager.popState(9, tradeScreen.gameState.slotCounter);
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
			switch(cmdIdx) {
			case 	0:
				break;
			case 	1:
				if(fieldScreen.cameraMover.moveCamera(
						fieldScreen.cameraMover.mapData,
						fieldScreen.cameraMover.mapData.camera.startX,
						fieldScreen.cameraMover.mapData.camera.startY,
						32)) {
					fieldScreen.completeCommand(0);
				} break;
			case 	2:
				if(fieldScreen.state.cameraLocked ||
						 fieldScreen.optionMenu.followCamera(fieldScreen.state.currentEntity)) {
					fieldScreen.completeCommand(0);
				} break;
			case 	3:
				fieldScreen.state.timer.value++;
				if(fieldScreen.state.timer.value >= fieldScreen.state.timeValue) {
					fieldScreen.completeCommand(0);
				} break;
			case 	4:
				fieldScreen.updateState4();
				break;
			case	5:
				break;
			case 	6:
				if(!fieldScreen.state.cameraLocked) {
					fieldScreen.optionMenu.followCamera(fieldScreen.state.currentEntity);
				}
				// check range
				GameData trigger = fieldScreen.state.currentEntity;
				EntityManager controller = fieldScreen.entities;
				boolean pass = 	trigger.facesRight  && ( (trigger.x+ (trigger.boxWidth>>1) >
									(trigger.slotA* controller.level.mapData.tileW) + (controller.level.mapData.tileW>>1)) )
								|| 
								trigger.facesRight == false && (trigger.x+ (trigger.boxWidth>>1) <
									(trigger.slotA* controller.level.mapData.tileW) + (controller.level.mapData.tileW>>1)) 
								;
				if(pass) {
					fieldScreen.ui.triggerEvent(null, fieldScreen.state.currentEntity, 4, null);
					fieldScreen.completeCommand(0);
				} break;
			case 	7:
				break;
			case 	8:
				break;
			case 	9:
				int limit = 7;
				if(GameCanvas.screenHeight < 320) {
					limit = 3;
				}
				if(fieldScreen.state.blocked) {
					fieldScreen.state.barStep++;
					if(fieldScreen.state.barStep > limit) {
						fieldScreen.state.barStep = (byte) limit;
						fieldScreen.completeCommand(0);
					} else if(fieldScreen.state.barStep > 4){
						fieldScreen.cameraMover.mapData.screenOffsetY -=
						(fieldScreen.barHeights[fieldScreen.state.barStep] - 
						       fieldScreen.barHeights[fieldScreen.state.barStep - 1]);
					}
				} else {
					fieldScreen.state.barStep--;
					if(fieldScreen.state.barStep < 0) {
						fieldScreen.state.barStep = 0;
						fieldScreen.cameraMover.updateViewport(fieldScreen.cameraMover.mapData);
						fieldScreen.completeCommand(0);
					} else if(fieldScreen.state.barStep > 4){
						fieldScreen.cameraMover.mapData.screenOffsetY +=
						(fieldScreen.barHeights[fieldScreen.state.barStep] - 
						       fieldScreen.barHeights[fieldScreen.state.barStep - 1]);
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
				fieldScreen.updateTransition();
				break;
			case 	21:
				if(fieldScreen.state.sequenceStep < 5) {
					fieldScreen.state.sequenceStep++;
					fieldScreen.sequenceTick = 0;
				} else if(fieldScreen.state.sequenceStep < 100){
					if(fieldScreen.sequenceTick < 10) {
						fieldScreen.state.sequenceStep = 0x06;
						fieldScreen.sequenceTick+=3;
					} else if(fieldScreen.sequenceTick < 40) {
						fieldScreen.state.sequenceStep = 0x07;
						fieldScreen.sequenceTick+=5;
					} else if(fieldScreen.sequenceTick < 109) {
						fieldScreen.sequenceTick+=6;
					} else if(fieldScreen.sequenceTick < 120) {
						fieldScreen.state.sequenceStep = 0x64;
					}
				} else if(fieldScreen.state.sequenceStep < 103) {
					fieldScreen.state.sequenceStep++;
				} else if(fieldScreen.state.sequenceStep < 105) {
					fieldScreen.state.sequenceStep++;
				} else if(fieldScreen.state.sequenceStep < 106) {
					fieldScreen.state.sequenceStep++;
					fieldScreen.sequenceTick = 30;
				} else if(fieldScreen.state.sequenceStep < 107) {
					fieldScreen.state.sequenceStep++;
					fieldScreen.sequenceTick = 0;
				} else if(fieldScreen.state.sequenceStep < 110) {
					fieldScreen.state.sequenceStep++;
				} else if(fieldScreen.state.sequenceStep < 115) {
					fieldScreen.completeCommand(0);
				}
				break;
			case 	22:
				break;
			case 	23:
				fieldScreen.state.timer.value++;
				break;
			case 	24:
				fieldScreen.updateTint();
				break;
			case 	25:
				break;
			case 	26:
				fieldScreen.state.timer.value-=2;
				if(fieldScreen.state.timer.value < 0) {
					fieldScreen.state.timer.value = 0;
					fieldScreen.state.currentEntity.alpha = 0;
					fieldScreen.completeCommand(0);
					
				} else {
					fieldScreen.state.currentEntity.alpha = (short)fieldScreen.state.timer.value;
				} break;
			case 	27:
				fieldScreen.state.timer.value++;
				if(fieldScreen.state.timer.value > 32) {
					fieldScreen.state.timer.value = 0;
					fieldScreen.state.currentEntity.alpha = 0;
					EntityManager.remove(fieldScreen.state.currentEntity);
					fieldScreen.completeCommand(0);
				} else {
					fieldScreen.state.currentEntity.alpha = (short)fieldScreen.state.timer.value;
				} break;
			case 	28:
				fieldScreen.updateAnimation();
				break;
			case 	29:
				fieldScreen.state.animationTick++;
				fieldScreen.animator.advance(fieldScreen.state.sprite,
						fieldScreen.state.animation, false);
				if(fieldScreen.state.animationTick > 20) {
						fieldScreen.state.closing = true;
						fieldScreen.completeCommand(0);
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
				if(fieldScreen.state.currentEntity.tick == 0) {
					if((fieldScreen.state.timer.value != 
							fieldScreen.state.currentEntity.anim.posX) || 
							(fieldScreen.state.timer.value == 0x01) ||
							(fieldScreen.state.timer.value == 0x09) ||
							(fieldScreen.state.timer.value == 0x07) ||
							(fieldScreen.state.timer.value == 0x08)
					) {
						fieldScreen.completeCommand(0);
					}
				} else {
					MapData bm = fieldScreen.state.currentEntity.spriteBank;
					int vi = fieldScreen.animator
									.getFrameIndex(bm,
									fieldScreen.state.currentEntity.anim);
					if((bm.byteTableA[vi] == 0x01) ||
							(fieldScreen.state.currentEntity.anim.posY+0x01 == bm.byteTableA[vi])
							) {
						fieldScreen.completeCommand(0);
						break;
					} else if(fieldScreen.state.timer.value !=
							fieldScreen.state.currentEntity.anim.posX) {
						fieldScreen.completeCommand(0);
						fieldScreen.animator.setFrame(
								fieldScreen.state.currentEntity.spriteBank,
								fieldScreen.state.currentEntity.anim,
								3);
					} 
				}
				break;
			case 	35:
				fieldScreen.updateCaption();
				break;
			case 	36:
				fieldScreen.state.timer.value+=4;
				if(fieldScreen.state.timer.value > 32) {
					fieldScreen.state.timer.value = 0;
					fieldScreen.completeCommand(0);
				} break;
			case 	37:
				fieldScreen.updateTransition();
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
				fieldScreen.animator
					.advance(
					fieldScreen.state.sprite,
					fieldScreen.state.overlayAnimation,
					true);
				fieldScreen.state.overlayAlpha-=2;
				if(fieldScreen.state.overlayAlpha < 0) {
					fieldScreen.state.overlayAlpha = 0;
					fieldScreen.painter.setAlphaLevel(0);
					fieldScreen.completeCommand(0);
				} break;
			case 	43:
				fieldScreen.animator
					.advance(fieldScreen.state.sprite,
					fieldScreen.state.overlayAnimation,
					true);
				break;
			case 	44:
				if(fieldScreen.animator.advance(
						fieldScreen.state.sprite,
						fieldScreen.state.overlayAnimation,
						false)) {
					fieldScreen.completeCommand(0);
				} break;
			case 	45:
				fieldScreen.updateOverlay();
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
			switch(cmdIdx) {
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
				shopScreen.session.quantity++;
				if(shopScreen.session.quantity > 10) {
					if(shopScreen.random.chance(shopScreen.itemTable
							.getItemEffectValue(shopScreen.session.itemId, 1) - 1000)) {
						shopScreen.session.itemId = (short) shopScreen.recipes
								.getItemEffectType(shopScreen.session.itemId, 0);
						shopScreen.progress.addItem(shopScreen.session.itemId, 1);
						shopScreen.gameState.popState(8, shopScreen.session.slot);
						shopScreen.gameState.pushState(8, shopScreen.session.slot, 18);
					} else {
						shopScreen.gameState.popState(8, shopScreen.session.slot);
						shopScreen.gameState.pushState(8, shopScreen.session.slot, 19);
					}
					shopScreen.progress.apply();
					shopScreen.progress.saveGame();
				} break;
			case 	17:
				shopScreen.session.quantity++;
				if(shopScreen.session.quantity > 10) {
						shopScreen.session.itemId = (short) shopScreen.recipes
								.getItemEffectType(shopScreen.session.itemId, 0);
						shopScreen.progress.addItem(shopScreen.session.itemId, 1);
						shopScreen.gameState.popState(8, shopScreen.session.slot);
						shopScreen.gameState.pushState(8, shopScreen.session.slot, 18);
						shopScreen.progress.apply();
						shopScreen.progress.saveGame();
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
			switch(cmdIdx) {
			case 	0:
				menuScreen.updateState0();
				break;
			case 	24:
				menuScreen.updateState24();
				break;
			case 	25:
				menuScreen.updateState25();
				break;
			case 	41:
				menuScreen.updateState41();
				break;
			}
			break;
		case 	3:
			switch(cmdIdx) {
			case 	0:
				mapScreen.updateState0();
				break;
			case 	1:
				mapScreen.hud.tickAnimation();
				if(!mapScreen.hud.tickQuestBanner()
						&& mapScreen.state.phase < 6) {
					mapScreen.state.countdown --;
					if(mapScreen.state.countdown <= 0) {
						mapScreen.state.countdown = 10;
						mapScreen.state.phase++;
					}
				}
				break;
			case 	2:
				mapScreen.updateState0();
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

    public final void paintCommand(int screenId, int cmdIdx, int frame) {
		switch(screenId) {
		case 	0:
			switch(cmdIdx) {
			case 	0:
				HudRenderer hc = logoScreen;
				switch(hc.mode) {
				case 0:
					hc.canvas.bufferGraphics.setColor(0);
					hc.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					hc.textRenderer.drawImageAligned(hc.origin.centerX, 20, 0, 0, hc.effectRenderer.getEntry(1960), 0, 0, 1);
					hc.canvas.bufferGraphics.drawImage(hc.bannerImages[0], hc.origin.centerX, GameCanvas.screenHeight, 33);
					hc.canvas.bufferGraphics.drawImage(hc.bannerImages[1], hc.origin.centerX, GameCanvas.screenHeight - 110, 3);
					break;
				case 1:
					hc.canvas.bufferGraphics.setColor(0);
					hc.canvas.bufferGraphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
					hc.canvas.bufferGraphics.drawImage(hc.logoImage, 0, 0, 0);
					if(hc.tick < 20) {
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[0], hc.origin.centerX - hc.iconImages[0].getWidth() - 2, hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[1], hc.origin.centerX + 2, hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[2], hc.origin.centerX + hc.iconImages[2].getWidth() + 6, hc.origin.centerY + 12, 3);
					} else if(hc.tick < 40) {
						// cycle the tiles through their frames
						hc.canvas.bufferGraphics.drawImage(hc.tileImages[hc.frameIndices[0]], hc.origin.centerX - hc.tileImages[0].getWidth() - 2,
								hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.tileImages[hc.frameIndices[1]], hc.origin.centerX + 2, hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.tileImages[hc.frameIndices[2]], hc.origin.centerX + hc.tileImages[0].getWidth() + 6,
								hc.origin.centerY + 12, 3);
						hc.frameIndices[0]++;
						hc.frameIndices[1]++;
						hc.frameIndices[2]++;
						if(hc.frameIndices[0] == 3) {
							hc.frameIndices[0] = 0;
						}
						if(hc.frameIndices[1] == 3) {
							hc.frameIndices[1] = 0;
						}
						if(hc.frameIndices[2] == 3) {
							hc.frameIndices[2] = 0;
						}
					} else if(hc.tick < 60) {
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[3], hc.origin.centerX - hc.iconImages[3].getWidth() - 2, hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[0], hc.origin.centerX + 2, hc.origin.centerY + 12, 3);
						hc.canvas.bufferGraphics.drawImage(hc.iconImages[4], hc.origin.centerX + hc.iconImages[4].getWidth() + 7, hc.origin.centerY + 12, 3);
					} else if(hc.tick == 60) {
						hc.canvas.music.stop();
						hc.canvas.music.track = hc.canvas.music.tracks.theme;
						hc.canvas.music.load("audio/midi");
						hc.origin.gameState = 7;
						bindScreens[0][7] = -1;
						hc.origin.changeState(7);
						hc.bannerImages = null;
						hc.iconImages = null;
						hc.tileImages = null;
						hc.logoImage = null;
					}
					hc.tick++;
					break;
				}
				break;
			case 	1:
				mapScreen.paint(frame);
				break;
			case 	2:
				menuScreen.paint(frame);
				break;
			case 	3:
				dataScreen.menu.paintCommand(0, dataScreen.input.getPreviousState(), frame);
				dataScreen.menu.paintCommand(10, dataScreen.state.counter.value, frame);
				break;
			case 	4:
				tradeScreen.graphics.clearScreenBlack();
				tradeScreen.ui.drawFrame(-26, 0, 0, 0, tradeScreen.resources.getEntry(1959), 0, 0, 0);
				tradeScreen.screen.bufferGraphics.setColor(0xFF0000);
				for (int i = 5; i < tradeScreen.locationNames.length; i++) {
					if(i == 8) {
						tradeScreen.screen.bufferGraphics.drawString(tradeScreen.locationNames[9], 135, 180, 24);
						break;
					}
					tradeScreen.screen.bufferGraphics.drawString(tradeScreen.locationNames[i], 135, 60 + (i - 5) * 40, 24);
				}
				tradeScreen.uiManager.drawImage(tradeScreen.imageLoader.getEntry(1283), 137, 62 + 40 * tradeScreen.menuIndex);
				if(!tradeScreen.rules.save.eventFlags[tradeScreen.gameState.mapSelect.value] && tradeScreen.gameState.mapSelect.value != 9) {
					tradeScreen.uiManager.drawImage(tradeScreen.imageLoader.getEntry(1296), 162, 82 + 40 * tradeScreen.menuIndex);
				}
				tradeScreen.dispatcher.paintCommand(9, tradeScreen.gameState.slotCounter.value, frame);
				tradeScreen.ui.paintOverlay();
				break;
			case 	5:
				if(shopScreen.viewport.getPreviousState() != 2) {
					shopScreen.backdrop.clearScreenBlack();
					shopScreen.backdrop.resetDrawState();
				}
				shopScreen.panel.paintCommand(8, shopScreen.session.stateStack.value, frame);
				shopScreen.gameState.paintOverlay();
				break;
			case 	6:
				if(!fieldScreen.isSceneVisible()) {
					fieldScreen.controller.pushInput(frame);
					break;
				}
				fieldScreen.painter.resetDrawState();
				fieldScreen.painter.clearScreenBlack();
				fieldScreen.cameraMover.drawTiles(fieldScreen.cameraMover.mapData);
				if(fieldScreen.ui.hasLowerLayer()) {
					fieldScreen.ui.resetClip();
					fieldScreen.ui.paintLowerLayer();
					fieldScreen.painter.resetDrawState();
				}
				fieldScreen.entities.paint();
				fieldScreen.controller.paintActors();
				fieldScreen.ui.paintEffects();
				// letterbox bars
				fieldScreen.painter.setColorParams(0, 0, 16);
				fieldScreen.painter.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), fieldScreen.barHeights[fieldScreen.state.barStep]);
				fieldScreen.painter.fillRectBlended(0, GraphicsPainter.getClipHeight() - fieldScreen.barHeights[fieldScreen.state.barStep],
						GraphicsPainter.getClipWidth(), fieldScreen.barHeights[fieldScreen.state.barStep]);
				if(fieldScreen.state.closing) {
					fieldScreen.painter.clearScreenBlack();
				} else {
					if(fieldScreen.state.overlayActive) {
						fieldScreen.paintOverlay();
					}
					if(fieldScreen.state.animating) {
						fieldScreen.paintAnimation();
					}
					if(fieldScreen.state.filtered) {
						fieldScreen.paintFilter();
					}
					if(fieldScreen.state.tinted) {
						fieldScreen.paintTint();
					}
				}
				if(fieldScreen.state.captionActive) {
					fieldScreen.paintCaption();
				}
				fieldScreen.painter.resetDrawState();
				fieldScreen.cursor.paintCommand(7, fieldScreen.state.tally.value, frame);
				for (int i = 0; i < 4; i++) {
					if(fieldScreen.state.notices[i].active) {
						String label = fieldScreen.state.notices[i].text;
						short nx = fieldScreen.state.notices[i].x;
						fieldScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
						fieldScreen.text.setMaxWidth(GraphicsPainter.getClipWidth() - 30);
						if(!fieldScreen.state.notices[i].fromRight) {
							fieldScreen.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 16, 16);
							fieldScreen.painter.fillRectBlended(0, fieldScreen.state.notices[i].attack, fieldScreen.state.notices[i].x + 10, fieldScreen.state.notices[i].speed);
							fieldScreen.textRenderer.drawAligned(label, nx - fieldScreen.textRenderer.measureWidth(label), fieldScreen.state.notices[i].attack + 6, null, 0);
						} else {
							fieldScreen.painter.setColorParams(GraphicsPainter.packRgb(104, 104, 89), 16, 16);
							fieldScreen.painter.fillRectBlended(nx - 10, fieldScreen.state.notices[i].attack, GraphicsPainter.getClipWidth() - nx + 10, fieldScreen.state.notices[i].speed);
							fieldScreen.textRenderer.drawAligned(label, nx, fieldScreen.state.notices[i].attack + 6, null, 0);
						}
					}
				}
				if(fieldScreen.ui.hasUpperLayer()) {
					fieldScreen.ui.resetClip();
					fieldScreen.ui.paintUpperLayer();
				}
				break;
			case 	7:
				saveScreen.painter.resetDrawState();
				saveScreen.painter.clearScreenBlack();
				saveScreen.mapView.drawFrame(saveScreen.game.mapData, saveScreen.game.statBlock, saveScreen.camera.centerX, saveScreen.camera.centerY, false);
				if(saveScreen.game.statBlock.posX == 0) {
					if(saveScreen.game.statBlock.posY == 9) {
						saveScreen.painter.clearScreenWhite();
					} else if(saveScreen.game.statBlock.posY == 10) {
						saveScreen.painter.clearScreenBlack();
					}
				}
				saveScreen.sprites.paintCommand(6, saveScreen.game.counter.value, frame);
				break;
			case 	8:
				worldScreen.paint();
				break;
			case 	9:
				battleScreen.font.paintCommand(4, battleScreen.state.slot.value, frame);
				break;
			}
			break;
		case 	2:
			switch(cmdIdx) {
			case 	0:
				menuScreen.paintState0();
				break;
			case 	1:
				menuScreen.paintState1();
				break;
			case 	2:
				menuScreen.paintState2();
				break;
			case 	3:
				menuScreen.paintState3();
				break;
			case 	4:
				menuScreen.paintState4();
				break;
			case 	5:
				menuScreen.paintState5();
				break;
			case 	6:
				menuScreen.paintState6();
				break;
			case 	7:
				menuScreen.paintState7();
				break;
			case 	8:
				menuScreen.paintState8(frame);
				break;
			case 	9:
				menuScreen.paintState9(frame);
				break;
			case 	10:
				menuScreen.paintState10(frame);
				break;
			case 	11:
				menuScreen.paintState11(frame);
				break;
			case 	12:
				menuScreen.paintState12(frame);
				break;
			case 	13:
				menuScreen.paintState13(frame);
				break;
			case 	14:
				menuScreen.paintState14(frame);
				break;
			case 	15:
				menuScreen.paintState15(frame);
				break;
			case 	16:
				menuScreen.paintState16(frame);
				break;
			case 	17:
				menuScreen.paintState17(frame);
				break;
			case 	18:
				menuScreen.paintState18();
				break;
			case 	19:
				menuScreen.paintState19(frame);
				break;
			case 	20:
				menuScreen.paintState20(frame);
				break;
			case 	22:
				menuScreen.paintState22();
				break;
			case 	23:
				menuScreen.paintState23();
				break;
			case 	24:
				menuScreen.paintState24();
				break;
			case 	25:
				menuScreen.paintState25();
				break;
			case 	26:
				menuScreen.paintState26();
				break;
			case 	27:
				menuScreen.paintState27();
				break;
			case 	28:
				menuScreen.paintState28();
				break;
			case 	29:
				menuScreen.paintState29();
				break;
			case 	30:
				menuScreen.paintState30();
				break;
			case 	31:
				menuScreen.paintState31(frame);
				break;
			case 	32:
				menuScreen.paintState32();
				break;
			case 	33:
				menuScreen.paintState33();
				break;
			case 	34:
				menuScreen.paintState34(frame);
				break;
			case 	35:
				menuScreen.paintState35();
				break;
			case 	36:
				menuScreen.paintState36(frame);
				break;
			case 	37:
				menuScreen.paintState37(frame);
				break;
			case 	38:
				menuScreen.paintState38(frame);
				break;
			case 	39:
				menuScreen.paintState39(frame);
				break;
			case 	40:
				menuScreen.paintState40();
				break;
			case 	41:
				menuScreen.paintState41();
				break;
			case 	42:
				menuScreen.paintState42(frame);
				break;
			case 	43:
				menuScreen.paintState43(frame);
				break;
			case 	44:
				menuScreen.paintState44();
				break;
			case 	45:
				menuScreen.paintState45();
				break;
			case 	46:
				menuScreen.paintState46();
				break;
			case 	48:
				menuScreen.paintState42(frame);
				break;
			}
			break;
		case 	3:
			switch(cmdIdx) {
			case 	0:
				mapScreen.paintState0();
				break;
			case 	1:
				// tally the result rows
				int total = 0;
				GameScene.bonusGold = 0;
				mapScreen.hud.drawBackdrop();
				mapScreen.hud.drawImageAligned(mapScreen.game.centerX, mapScreen.game.centerY - 72, 0, 0, mapScreen.text.getEntry(1278), 0, 0, 4);
				mapScreen.hud.drawFrame(mapScreen.game.centerX - 72, mapScreen.game.centerY - 60, 144, 100, 3, false);
				for (int row = 0; row < 5; row++) {
					int score = 0;
					switch(row) {
					case 0:
						score = mapScreen.progress.save.globalTimer * 140;
						break;
					case 1:
						score = mapScreen.progress.save.hitCount * 30;
						break;
					case 2:
						score = mapScreen.progress.save.missCount * 15;
						break;
					case 3:
						if(mapScreen.progress.save.playTime < 180000) {
							score = 500;
						} else if(mapScreen.progress.save.playTime < 300000) {
							score = 300;
						} else if(mapScreen.progress.save.playTime < 600000) {
							score = 100;
						} else if(mapScreen.progress.save.playTime < 900000) {
							score = 0;
						} else {
							score = -300;
						}
						break;
					case 4:
						score = mapScreen.hud.countQuestScore();
						break;
					}
					if(mapScreen.state.phase == row && score == 0) {
						mapScreen.state.countdown = 0;
					}
					if(mapScreen.state.phase == row && mapScreen.state.countdown > 0) {
						mapScreen.messageBox.setColor(GraphicsPainter.packRgb(255, 255, 255));
						mapScreen.messageBox.drawText(mapScreen.game.centerX - 60, mapScreen.game.centerY - 55 + row * 20, mapScreen.scoreLabels[row]);
						if(row < 4) {
							mapScreen.graphics.drawLine(mapScreen.game.centerX - 67, mapScreen.game.centerY - 40 + row * 20, mapScreen.game.centerX + 60,
									mapScreen.game.centerY - 40 + row * 20);
						}
						mapScreen.hud.drawFrame(mapScreen.game.centerX + 20, mapScreen.game.centerY - 57 + row * 20, 48, 14, 5, false);
						if(score < 0) {
							mapScreen.hud.drawNumber(0, mapScreen.game.centerX + 60, mapScreen.game.centerY - 54 + row * 20, mapScreen.text.getEntry(1245), 1, 2);
						} else {
							mapScreen.hud.drawNumber(score / mapScreen.state.countdown, mapScreen.game.centerX + 60, mapScreen.game.centerY - 54 + row * 20, mapScreen.text.getEntry(1245), 1, 2);
						}
					} else if(mapScreen.state.phase > row) {
						mapScreen.messageBox.setColor(GraphicsPainter.packRgb(255, 255, 255));
						mapScreen.messageBox.drawText(mapScreen.game.centerX - 60, mapScreen.game.centerY - 55 + row * 20, mapScreen.scoreLabels[row]);
						if(row < 4) {
							mapScreen.graphics.drawLine(mapScreen.game.centerX - 67, mapScreen.game.centerY - 40 + row * 20, mapScreen.game.centerX + 60,
									mapScreen.game.centerY - 40 + row * 20);
						}
						mapScreen.hud.drawFrame(mapScreen.game.centerX + 20, mapScreen.game.centerY - 57 + row * 20, 48, 14, 5, false);
						if(score < 0) {
							// negative score: draw the digits and a minus sign in front
							int digitsWidth = mapScreen.hud.drawNumber(-score, mapScreen.game.centerX + 60, mapScreen.game.centerY - 54 + row * 20, mapScreen.text.getEntry(1245), 1, 2);
							mapScreen.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
							mapScreen.messageBox.setColor(GraphicsPainter.packRgb(255, 255, 255));
							mapScreen.graphics.fillRectBlended(mapScreen.game.centerX + 60 - digitsWidth - 3, mapScreen.game.centerY - 54 + 3 + row * 20, 4, 1);
						} else {
							mapScreen.hud.drawNumber(score, mapScreen.game.centerX + 60, mapScreen.game.centerY - 54 + row * 20, mapScreen.text.getEntry(1245), 1, 2);
						}
					}
					if(row == 2) {
						total -= score;
					} else {
						total += score;
					}
				}
				total += 1000;
				GameScene.bonusGold = total > 0 ? total / 1000 : 0;
				if(total < 0) {
					total = 0;
				}
				mapScreen.hud.drawImage(mapScreen.text.getEntry(1279), mapScreen.game.centerX - 70, mapScreen.game.centerY + 45);
				mapScreen.hud.drawFrame(mapScreen.game.centerX - 72, mapScreen.game.centerY + 58, 144, 23, 3, false);
				if(mapScreen.state.phase == 5 && mapScreen.state.countdown > 0) {
					mapScreen.hud.drawScaledNumber(total / mapScreen.state.countdown, mapScreen.game.centerX + 55, mapScreen.game.centerY + 63, 1, mapScreen.text.getEntry(1245), null, 8, 2);
				} else if(mapScreen.state.phase > 5) {
					mapScreen.hud.drawScaledNumber(total, mapScreen.game.centerX + 55, mapScreen.game.centerY + 63, 1, mapScreen.text.getEntry(1245), null, 8, 2);
				}
				mapScreen.hud.drawProgressBanner();
				mapScreen.hud.drawQuestBanner();
				break;
			case 	2:
				mapScreen.paintState0();
				break;
			case 	3:
				mapScreen.hud.drawDialogNoBackground(mapScreen.state.objectList, mapScreen.game.centerX - mapScreen.state.objectList.width / 2, mapScreen.game.centerY - mapScreen.state.objectList.height / 2);
				break;
			case 	4:
				mapScreen.hud.drawDialogNoBackground(mapScreen.state.objectList, mapScreen.game.centerX - mapScreen.state.objectList.width / 2, mapScreen.game.centerY - mapScreen.state.objectList.height / 2);
				break;
			}
			break;
		case 	4:
			switch(cmdIdx) {
			case 	0:
				battleScreen.paintScene(frame);
				break;
			case 	1:
				{
					int bx = battleScreen.game.centerX - 58;
					int by = battleScreen.game.centerY + 30;
					battleScreen.paintScene(frame);
					battleScreen.ui.dimScreen();
					battleScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
					battleScreen.text.setMaxWidth(130);
					battleScreen.text.drawString(battleScreen.game.centerX - 65, battleScreen.game.centerY - 60,
							"要使用复活石吗？使用复活石后生命值，魔法值全部恢复到100%。",
							0, 0);
					for (int i = 0; i < 2; i++) {
						battleScreen.ui.drawFrame(bx, by, 116, 17, i == battleScreen.state.selections[1].value ? 0 : 1, i == battleScreen.state.selections[1].value);
						battleScreen.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
						battleScreen.text.drawString(battleScreen.game.centerX, by + 8, battleScreen.labelSetA[i], 4, 0);
						by += 24;
					}
				}
				break;
			case 	2:
				battleScreen.paintScene(frame);
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				break;
			case 	3:
				{
					int bx = battleScreen.game.centerX - 58;
					int by = battleScreen.game.centerY + 40;
					battleScreen.paintScene(frame);
					battleScreen.ui.dimScreen();
					battleScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
					battleScreen.text.setMaxWidth(140);
					battleScreen.text.drawString(battleScreen.game.centerX - 70, battleScreen.game.centerY - 75,
							"没有复活石。用游戏币复活", 0, 0);
					battleScreen.text.setMaxWidth(120);
					battleScreen.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
					battleScreen.text.drawString(battleScreen.game.centerX, battleScreen.game.centerY + 3, "当前持有的游戏币", 1, 0);
					battleScreen.ui.drawBox(battleScreen.game.centerX - 25, battleScreen.game.centerY - 3 + 10 - 20 + 30 + 1, 51, 13);
					battleScreen.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
					battleScreen.ui.drawAmount(battleScreen.game.centerX + 20, battleScreen.game.centerY + 10 - 20 + 30 + 1, battleScreen.progress.profile.gems);
					for (int i = 0; i < 2; i++) {
						if(i == 0 && i == battleScreen.state.selections[3].value) {
							battleScreen.ui.drawFrame(bx, by, 116, 17, battleScreen.progress.profile.gems >= 100 ? 0 : 1, i == battleScreen.state.selections[3].value);
						} else {
							battleScreen.ui.drawFrame(bx, by, 116, 17, i == battleScreen.state.selections[3].value ? 0 : 1, i == battleScreen.state.selections[3].value);
						}
						battleScreen.text.setColor(GraphicsPainter.packRgb(31, 33, 63));
						battleScreen.text.drawString(battleScreen.game.centerX, by + 8, battleScreen.labelSetB[i], 4, 0);
						by += 24;
					}
				}
				break;
			case 	4:
				battleScreen.paintScene(frame);
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				break;
			case 	5:
				battleScreen.paintScene(frame);
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				battleScreen.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
				battleScreen.text.setMaxWidth(130);
				battleScreen.painter.setColorParams(0, 0, 16);
				battleScreen.painter.fillRectBlended(battleScreen.game.centerX - 69, battleScreen.game.centerY, 138, 6);
				battleScreen.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
				battleScreen.painter.fillRectBlended(battleScreen.game.centerX - 69 + 1, battleScreen.game.centerY + 1, 136 * battleScreen.state.fill / 10, 4);
				break;
			case 	6:
				battleScreen.paintScene(frame);
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				break;
			case 	7:
			case 	8:
				battleScreen.paintScene(frame);
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				battleScreen.text.setMaxWidth(120);
				battleScreen.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
				battleScreen.text.drawString(battleScreen.game.centerX, battleScreen.game.centerY - 15, "当前持有的游戏币", 1, 0);
				battleScreen.ui.drawBox(battleScreen.game.centerX - 25, battleScreen.game.centerY - 3 + 10, 51, 13);
				battleScreen.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
				battleScreen.ui.drawAmount(battleScreen.game.centerX + 20, battleScreen.game.centerY + 10, battleScreen.progress.profile.gems);
				break;
			case 	9:
				if(battleScreen.state.transition.phase == 0) {
					battleScreen.overlay.render();
					battleScreen.painter.setColorParams(0, battleScreen.state.transition.step, 16);
					battleScreen.painter.fillRectBlended(0, 0, GraphicsPainter.getClipWidth(), GraphicsPainter.getClipHeight());
					break;
				}
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				break;
			case 	10:
				battleScreen.ui.paintDialog(battleScreen.state.dialog, battleScreen.game.centerX - battleScreen.state.dialog.width / 2, battleScreen.game.centerY - battleScreen.state.dialog.height / 2);
				break;
			}
			break;
		case 	5:
			switch(cmdIdx) {
			case 	0:
			case 	1:
			case 	2:
			case 	4:
				logoScreen.canvasGraphics.clearScreenWhite();
				logoScreen.textRenderer.paintDialog(logoScreen.camera.dialog, logoScreen.origin.centerX - logoScreen.camera.dialog.width / 2, logoScreen.origin.centerY - logoScreen.camera.dialog.height / 2);
				break;
			case 	3:
				logoScreen.paintState3();
				break;
			case 	5:
				logoScreen.paintState5();
				break;
			case 	6:
				logoScreen.paintState6();
				break;
			case 	7:
				logoScreen.paintState7();
				break;
			case 	8:
				logoScreen.paintState8();
				break;
			case 	9:
				logoScreen.paintState9();
				break;
			case 	10:
				logoScreen.paintState10();
				break;
			case 	11:
				logoScreen.paintState11();
				break;
			case 	12:
				logoScreen.paintState12();
				break;
			}
			break;
		case 	6:
			switch(cmdIdx) {
			case 	0:
				saveScreen.paintState0();
				break;
			case 	1:
				saveScreen.paintState1();
				break;
			case 	2:
				saveScreen.paintState2();
				break;
			case 	3:
				saveScreen.paintState3();
				break;
			case 	4:
				saveScreen.paintState4();
				break;
			case 	5:
				saveScreen.paintState5();
				break;
			case 	6:
				saveScreen.paintState6();
				break;
			case 	7:
				saveScreen.paintState7();
				break;
			case 	8:
				saveScreen.paintState8();
				break;
			case 	9:
				saveScreen.paintState9();
				break;
			case 	10:
				saveScreen.paintState10();
				break;
			case 	11:
				saveScreen.paintState11();
				break;
			case 	12:
				saveScreen.paintState12();
				break;
			case 	13:
				saveScreen.paintState13();
				break;
			case 	14:
				saveScreen.paintState14();
				break;
			case 	15:
				saveScreen.paintState15(frame);
				break;
			case 	16:
				saveScreen.paintState16(frame);
				break;
			case 	17:
				saveScreen.paintState17();
				break;
			case 	18:
				saveScreen.paintState18();
				break;
			case 	19:
				saveScreen.paintState19();
				break;
			}
			break;
		case 	7:
			switch(cmdIdx) {
			case 	0:
				fieldScreen.paintState0();
				break;
			case 	20:
				fieldScreen.paintTransition();
				break;
			case 	21:
				fieldScreen.paintState21();
				break;
			case 	22:
				fieldScreen.paintState22();
				break;
			case 	23:
				fieldScreen.paintState23();
				break;
			case 	24:
				fieldScreen.paintTint();
				break;
			case 	28:
				fieldScreen.paintAnimation();
				break;
			case 	29:
				fieldScreen.paintState29();
				break;
			case 	35:
				fieldScreen.paintCaption();
				break;
			case 	36:
				fieldScreen.paintState36();
				break;
			case 	37:
				fieldScreen.paintTransition();
				break;
			case 	38:
				fieldScreen.paintFilter();
				break;
			case 	40:
				fieldScreen.paintState40();
				break;
			case 	42:
				fieldScreen.paintState42();
				break;
			case 	43:
				fieldScreen.paintState43();
				break;
			case 	44:
				fieldScreen.paintState44();
				break;
			case 	45:
				fieldScreen.paintOverlay();
				break;
			case 	47:
				fieldScreen.paintState47();
				break;
			case 	50:
				fieldScreen.paintState50();
				break;
			case 	51:
				fieldScreen.paintState51();
				break;
			}
			break;
		case 	8:
			switch(cmdIdx) {
			case 	0:
				shopScreen.paintState0();
				break;
			case 	1:
				shopScreen.paintState1();
				break;
			case 	2:
				shopScreen.paintState2();
				break;
			case 	3:
				shopScreen.paintState3(frame);
				break;
			case 	4:
				shopScreen.paintState4(frame);
				break;
			case 	5:
				shopScreen.paintState5();
				break;
			case 	6:
				shopScreen.paintState6();
				break;
			case 	7:
				shopScreen.paintState7(frame);
				break;
			case 	8:
				shopScreen.paintState8(frame);
				break;
			case 	9:
				shopScreen.paintState9(frame);
				break;
			case 	10:
				shopScreen.paintState10();
				break;
			case 	11:
				shopScreen.paintState11();
				break;
			case 	12:
				shopScreen.paintState12();
				break;
			case 	13:
				shopScreen.paintState13();
				break;
			case 	14:
				shopScreen.paintState14();
				break;
			case 	15:
				shopScreen.paintState15();
				break;
			case 	16:
				shopScreen.paintState16();
				break;
			case 	17:
				shopScreen.paintState17();
				break;
			case 	18:
				shopScreen.paintState18();
				break;
			case 	19:
				shopScreen.paintState19();
				break;
			case 	20:
				shopScreen.paintState20(frame);
				break;
			case 	21:
				shopScreen.paintState21();
				break;
			case 	22:
				shopScreen.paintState22();
				break;
			case 	23:
				shopScreen.paintState23();
				break;
			case 	24:
				shopScreen.paintState24();
				break;
			case 	25:
				shopScreen.paintState25();
				break;
			case 	26:
				shopScreen.paintState26();
				break;
			case 	27:
				shopScreen.paintState27();
				break;
			case 	28:
				shopScreen.paintState28(frame);
				break;
			case 	29:
				shopScreen.paintState29(frame);
				break;
			case 	30:
				shopScreen.paintState30(frame);
				break;
			case 	31:
				shopScreen.paintState31(frame);
				break;
			case 	32:
				shopScreen.paintState32(frame);
				break;
			case 	33:
				shopScreen.paintState33(frame);
				break;
			case 	34:
				shopScreen.paintState34(frame);
				break;
			case 	35:
				shopScreen.paintState35(frame);
				break;
			case 	36:
				shopScreen.paintState36(frame);
				break;
			case 	37:
				shopScreen.paintState37(frame);
				break;
			case 	38:
				shopScreen.paintState38(frame);
				break;
			case 	39:
				shopScreen.paintState39();
				break;
			}
			break;
		case 	9:
			switch(cmdIdx) {
			case 	0:
				tradeScreen.paintState0();
				break;
			case 	1:
				tradeScreen.paintState1();
				break;
			case 	2:
				tradeScreen.paintState2();
				break;
			case 	3:
				tradeScreen.paintState3();
				break;
			case 	4:
				tradeScreen.paintState4();
				break;
			case 	5:
				tradeScreen.paintState5();
				break;
			case 	6:
				tradeScreen.paintState6();
				break;
			case 	7:
				tradeScreen.paintState7(frame);
				break;
			case 	8:
				tradeScreen.paintState8(frame);
				break;
			case 	9:
				tradeScreen.paintState9();
				break;
			case 	10:
				tradeScreen.paintState10(frame);
				break;
			}
			break;
		case 	10:
			switch(cmdIdx) {
			case 	0:
				dataScreen.paintState0();
				break;
			case 	1:
				dataScreen.paintState1();
				break;
			case 	2:
				dataScreen.paintState2();
				break;
			case 	3:
				dataScreen.paintState3();
				break;
			case 	4:
				dataScreen.paintState4();
				break;
			case 	5:
				dataScreen.paintState5();
				break;
			case 	6:
				dataScreen.paintState6();
				break;
			case 	7:
				dataScreen.paintState7();
				break;
			case 	8:
				dataScreen.paintState8();
				break;
			case 	9:
				dataScreen.paintState9();
				break;
			case 	10:
				dataScreen.paintState10();
				break;
			case 	11:
				dataScreen.paintState11();
				break;
			case 	12:
				dataScreen.paintState12();
				break;
			}
			break;
		}
    }

    public final void suspendCommand(int screenId, int cmdIdx) {
		switch(cmdIdx) {
		case 	1:
			mapScreen.sound.stop();
			break;
		}
    }

    public final void resumeCommand(int screenId, int cmdIdx) {
		switch(cmdIdx) {
		case 	1:
			mapScreen.sound.game.keyPressTime = 0L;
			break;
		}
    }

	// Other files call these methods by these names.
	final void bind(int screenId, int cmdIdx) {
		this.dispatchCommand(screenId, cmdIdx);
	}

	final void clearCommands(int screenId, int cmdIdx) {
		this.updateCommand(screenId, cmdIdx);
	}

	final void drawUnder(int screenId, int cmdIdx, int frame) {
		this.paintCommand(screenId, cmdIdx, frame);
	}

	final boolean handleKey(int screenId, int eventType, Counter2 c) {
		return this.handleEvent(screenId, eventType, c);
	}

	final void pause(int screenId, int cmdIdx) {
		this.suspendCommand(screenId, cmdIdx);
	}

	final void renderCommand(int screenId, int cmdIdx, int frame) {
		this.paintCommand(screenId, cmdIdx, frame);
	}

	final void resume(int screenId, int cmdIdx) {
		this.resumeCommand(screenId, cmdIdx);
	}

	final void unbind(int screenId, int cmdIdx) {
		this.leaveCommand(screenId, cmdIdx);
	}
}
