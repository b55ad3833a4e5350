public final class GameScreens {
	public SceneState state = new SceneState();
	private int[] prices = new int[]{500, 1000, 2000, 3000, 100, 4000};
	public GameCanvas config;
	public GameScreen2 drawer;
	public CommandDispatcher menu;
	public Game input;
	public ImageCache imageCache;
	public GraphicsPainter graphics;
	public TextLayout text;
	public CraftScreen ticker;
	public GameRules progress;

	public GameScreens() {
		byte[] order = new byte[]{2, 3, 4, 5, 1, 6};
		this.config = GameCanvas.instance;
	}

	public final void showIntro() {
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
		this.drawer.initDialog(this.state.listHolder, false, 148, 170, "", "", 0);
	}

	public final void drawConfirm() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		this.drawer.drawImageAligned(this.input.centerX - 40, this.input.centerY + 30, 0, 0,
			this.imageCache.getEntry(1239), 0, 0, 2);
		this.graphics.setColorParams(0, 0, 2048);
		this.drawer.drawImageAligned(this.input.centerX + 40, this.input.centerY + 30, 0, 0,
			this.imageCache.getEntry(1239), 0, 0, 0);
		this.graphics.resetDrawState();
		this.drawer.drawCoinBox(this.input.centerX - 25, this.input.centerY - 3 + 31, 51, 13);
		this.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		GameScreen2 drawer = this.drawer;
		int x = this.input.centerX + 20;
		int y = this.input.centerY + 31;
		int priceIndex = this.state.slotsPrimary[0].value;
		GameScreens self = this;
		drawer.drawNumberRight(x, y, this.prices[priceIndex]);
	}

	public final boolean onIntroKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.drawer.removeSlot(10, this.state.counter);
				break;
			case -5:
			case 53:
				this.drawer.assignSlot(10, this.state.counter, 1);
				break;
			case -4:
			case 54:
				GameScreen2.stepIndex(this.state.slotsPrimary[0], 4, true);
				break;
			case -3:
			case 52:
				GameScreen2.stepIndex(this.state.slotsPrimary[0], 4, false);
			}

			return false;
		}
	}

	public final void showPrice() {
		StringBuffer buffer = new StringBuffer();
		int priceIndex = this.state.slotsPrimary[0].value;
		GameScreens self = this;
		String message = buffer.append(this.prices[priceIndex]).toString();
		this.drawer.initDialog(this.state.listHolder, false, 148, 170, "", message, 1);
		GameScreen2.initButtons(this.state.listHolder.buttons, 47, 19);
		this.state.listHolder.choice.value = 1;
		this.state.slotsPrimary[1] = this.state.listHolder.choice;
	}

	public final void drawBackdrop() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onPriceKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.drawer.removeSlot(10, this.state.counter);
				break;
			case -5:
			case 53:
				if (this.state.slotsPrimary[1].value == 0) {
					this.drawer.assignSlot(10, this.state.counter, 3);
				} else {
					this.drawer.removeSlot(10, this.state.counter);
				}
				break;
			default:
				this.drawer.handleDialogInput(this.state.listHolder, key);
				this.state.slotsPrimary[1] = this.state.listHolder.choice;
			}

			return false;
		}
	}

	public final void showQuantity() {
		StringBuffer buffer = new StringBuffer();
		int priceIndex = this.state.slotsPrimary[0].value;
		GameScreens self = this;
		buffer = buffer.append(this.prices[priceIndex]);
		priceIndex = this.state.slotsPrimary[0].value;
		self = this;
		String message = buffer.append(this.prices[priceIndex]).toString();
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", message, 2);
		GameScreen2.initNamedButton(this.state.listHolder.buttons[0], 70, 19, "");
		GameScreen2.initNamedButton(this.state.listHolder.buttons[1], 70, 19, "");
		this.state.listHolder.choice.value = 0;
		this.state.slotsPrimary[2] = this.state.listHolder.choice;
	}

	public final void drawPanel() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onCloseKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.drawer.removeSlot(10, this.state.counter);
				break;
			case -5:
			case 53:
				if (this.state.slotsPrimary[2].value == 0) {
					this.drawer.assignSlot(10, this.state.counter, 3);
				} else {
					this.drawer.assignSlot(10, this.state.counter, 3);
				}
				break;
			default:
				this.drawer.handleDialogInput(this.state.listHolder, key);
				this.state.slotsPrimary[2] = this.state.listHolder.choice;
			}

			return false;
		}
	}

	public final void showLimit() {
		this.state.frame = 0;
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", -1);
	}

	public final void drawProgress() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.graphics.setColorParams(0, 0, 16);
		this.graphics.fillRectBlended(this.input.centerX - 69, this.input.centerY, 138, 6);
		this.graphics.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
		this.graphics.fillRectBlended(this.input.centerX - 69 + 1, this.input.centerY + 1,
			136 * this.state.frame / 10, 4);
	}

	public final void showSummary() {
		int priceIndex = this.state.slotsPrimary[0].value;
		GameScreens self = this;
		String message = (new StringBuffer(String.valueOf(this.prices[priceIndex]))).toString();
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", message, 0);
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawResult() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		this.text.setMaxWidth(120);
		this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
		this.text.drawString(this.input.centerX, this.input.centerY - 15, this.ticker.currencyName, 1, 0);
		this.drawer.drawGemBox(this.input.centerX - 25, this.input.centerY - 3 + 10, 51, 13);
		this.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.drawer.drawAmount(this.input.centerX + 20, this.input.centerY + 10,
			this.progress.header.gems);
	}

	public final boolean onSummaryKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.input.popState();
			}

			return false;
		}
	}

	public final void drawHeader() {
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawHeaderPanel() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onBlankKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.input.popState();
			}

			return false;
		}
	}

	public final void showCount() {
		this.state.slotsPrimary[6].value = 0;
		if (this.progress.header.gems < 100) {
			this.drawer.assignSlot(10, this.state.counter, 7);
		} else {
			this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", 0);
			GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
			this.state.listHolder.choice.value = 0;
		}
	}

	public final void drawCounter() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		this.text.setMaxWidth(120);
		this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
		this.text.drawString(this.input.centerX, this.input.centerY - 15, this.ticker.currencyName, 1, 0);
		this.drawer.drawGemBox(this.input.centerX - 25, this.input.centerY - 3 + 10, 51, 13);
		this.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.drawer.drawAmount(this.input.centerX + 20, this.input.centerY + 10,
			this.progress.header.gems);
		this.graphics.resetDrawState();
		this.drawer.drawImageAligned(this.input.centerX - 40, this.input.centerY + 30, 0, 0,
			this.imageCache.getEntry(1239), 0, 0, 2);
		this.graphics.setColorParams(0, 0, 2048);
		this.drawer.drawImageAligned(this.input.centerX + 40, this.input.centerY + 30, 0, 0,
			this.imageCache.getEntry(1239), 0, 0, 0);
		this.graphics.resetDrawState();
		this.drawer.drawGemBox(this.input.centerX - 25, this.input.centerY - 3 + 31, 51, 13);
		this.graphics.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.drawer.drawAmount(this.input.centerX + 20, this.input.centerY + 31,
			(this.state.slotsPrimary[6].value + 1) * 100);
	}

	public final boolean onCountKey(Counter2 key) {
		int maxSteps;
		if ((maxSteps = this.progress.header.gems / 100) > 10) {
			maxSteps = 10;
		}

		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.state.name = "";
				this.drawer.assignSlot(10, this.state.counter, 8);
				break;
			case -4:
			case 54:
				GameScreen2.stepIndex(this.state.slotsPrimary[6], maxSteps, true);
				break;
			case -3:
			case 52:
				GameScreen2.stepIndex(this.state.slotsPrimary[6], maxSteps, false);
			}

			return false;
		}
	}

	public final void showNote() {
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", 0);
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawNote() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onExitKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.input.popState();
				return true;
			default:
				return false;
			}
		}
	}

	public final void showNameEntry() {
		this.state.cursorTick = 0;
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", 0);
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawNameEntry() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		GameScreen2 drawer = this.drawer;
		int boxX = this.input.centerX - 65;
		int boxY = this.input.centerY - this.state.listHolder.height / 2 + 100;
		drawer.drawTextField(boxX, boxY, 130, 20, 2, false);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.text.drawString(this.input.centerX + 50, this.input.centerY - this.state.listHolder.height / 2 + 104,
			this.state.name, 2, 0);
		// Blinking cursor after the entered text.
		if (this.state.cursorTick % 4 != 0) {
			this.text.drawString(this.input.centerX + 55,
				this.input.centerY - this.state.listHolder.height / 2 + 104, "|", 2, 0);
		}
	}

	public final boolean onTextKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				if (this.state.name.length() == 0) {
					this.drawer.removeSlot(10, this.state.counter);
				} else {
					int length = this.state.name.length();
					this.state.name = this.state.name.substring(0, length - 1);
				}
				break;
			case -5:
				this.drawer.assignSlot(10, this.state.counter, 9);
				break;
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
				if (this.state.name.length() < 11) {
					Counter2 digitKey = key;
					GameScreens screens = this;
					SceneState target;
					String current;
					switch (digitKey.value) {
					case -7:
						screens.drawer.removeSlot(10, screens.state.counter);
						break;
					case 48:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("0").toString();
						break;
					case 49:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("1").toString();
						break;
					case 50:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("2").toString();
						break;
					case 51:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("3").toString();
						break;
					case 52:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("4").toString();
						break;
					case 53:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("5").toString();
						break;
					case 54:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("6").toString();
						break;
					case 55:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("7").toString();
						break;
					case 56:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("8").toString();
						break;
					case 57:
						target = screens.state;
						current = target.name;
						target.name = (new StringBuffer(String.valueOf(current)))
							.append("9").toString();
					}
				}
			}

			return false;
		}
	}

	public final void showDefault() {
		String message = new StringBuffer("/c3").append(this.state.name)
			.append((this.state.slotsPrimary[6].value + 1) * 100).toString();
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", message, 1);
		GameScreen2.initButtons(this.state.listHolder.buttons, 47, 19);
		this.state.listHolder.choice.value = 1;
	}

	public final void drawBar() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onAmountKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.drawer.removeSlot(10, this.state.counter);
				break;
			case -5:
			case 53:
				this.drawer.removeSlot(10, this.state.counter);
				if (this.state.listHolder.choice.value == 0) {
					this.drawer.assignSlot(10, this.state.counter, 10);
				}
				break;
			default:
				this.drawer.handleDialogInput(this.state.listHolder, key);
			}

			return false;
		}
	}

	public final void resetLimit() {
		this.state.frame = 0;
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", -1);
	}

	public final void drawDefault() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.graphics.setColorParams(0, 0, 16);
		this.graphics.fillRectBlended(this.input.centerX - 69, this.input.centerY, 138, 6);
		this.graphics.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
		this.graphics.fillRectBlended(this.input.centerX - 69 + 1, this.input.centerY + 1,
			136 * this.state.frame / 10, 4);
	}

	public final void showFinal() {
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", "", 0);
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawFinal() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onResultKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.drawer.removeSlot(10, this.state.counter);
			}

			return false;
		}
	}

	public final void showReceipt() {
		String message = new StringBuffer().append(this.state.name)
			.append((this.state.slotsPrimary[6].value + 1) * 100).toString();
		this.drawer.initDialog(this.state.listHolder, false, 148, 160, "", message, 0);
		GameScreen2.initButton(this.state.listHolder.buttons[0], 47, 19);
	}

	public final void drawReceipt() {
		this.drawer.drawDialogNoBackground(this.state.listHolder,
			this.input.centerX - this.state.listHolder.width / 2,
			this.input.centerY - this.state.listHolder.height / 2);
	}

	public final boolean onReceiptKey(Counter2 key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.input.popState();
			}

			return false;
		}
	}

	// Other files call these methods by these names.
	final void enterState0() {
		this.showIntro();
	}

	final void enterState1() {
		this.showPrice();
	}

	final void enterState10() {
		this.resetLimit();
	}

	final void enterState11() {
		this.showFinal();
	}

	final void enterState12() {
		this.showReceipt();
	}

	final void enterState2() {
		this.showQuantity();
	}

	final void enterState3() {
		this.showLimit();
	}

	final void enterState4() {
		this.showSummary();
	}

	final void enterState5() {
		this.drawHeader();
	}

	final void enterState6() {
		this.showCount();
	}

	final void enterState7() {
		this.showNote();
	}

	final void enterState8() {
		this.showNameEntry();
	}

	final void enterState9() {
		this.showDefault();
	}

	final boolean handleKeyState0(Counter2 key) {
		return this.onIntroKey(key);
	}

	final boolean handleKeyState1(Counter2 key) {
		return this.onPriceKey(key);
	}

	final boolean handleKeyState11(Counter2 key) {
		return this.onResultKey(key);
	}

	final boolean handleKeyState12(Counter2 key) {
		return this.onReceiptKey(key);
	}

	final boolean handleKeyState2(Counter2 key) {
		return this.onCloseKey(key);
	}

	final boolean handleKeyState4(Counter2 key) {
		return this.onSummaryKey(key);
	}

	final boolean handleKeyState5(Counter2 key) {
		return this.onBlankKey(key);
	}

	final boolean handleKeyState6(Counter2 key) {
		return this.onCountKey(key);
	}

	final boolean handleKeyState7(Counter2 key) {
		return this.onExitKey(key);
	}

	final boolean handleKeyState8(Counter2 key) {
		return this.onTextKey(key);
	}

	final boolean handleKeyState9(Counter2 key) {
		return this.onAmountKey(key);
	}

	final void paintState0() {
		this.drawConfirm();
	}

	final void paintState1() {
		this.drawBackdrop();
	}

	final void paintState10() {
		this.drawDefault();
	}

	final void paintState11() {
		this.drawFinal();
	}

	final void paintState12() {
		this.drawReceipt();
	}

	final void paintState2() {
		this.drawPanel();
	}

	final void paintState3() {
		this.drawProgress();
	}

	final void paintState4() {
		this.drawResult();
	}

	final void paintState5() {
		this.drawHeaderPanel();
	}

	final void paintState6() {
		this.drawCounter();
	}

	final void paintState7() {
		this.drawNote();
	}

	final void paintState8() {
		this.drawNameEntry();
	}

	final void paintState9() {
		this.drawBar();
	}
}
