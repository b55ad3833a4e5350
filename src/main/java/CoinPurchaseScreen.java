/**
 * Runs a chain of purchase dialogs as numbered sub-states. Each step has a show method that sets
 * up the shared dialog, a draw method that centres it on the game's centre point, and a key
 * handler that moves between steps with ui.pushState(10, subState, n) or ui.popState(10,
 * subState). All steps read and write one CoinPurchaseState, mainly cursors[0] (which price),
 * cursors[6] (gem amount step) and name (typed digits). Key code 0 means no input, and every
 * handler returns at once on it. Some end steps leave through game.popState instead of the
 * sub-state stack.
 */
public final class CoinPurchaseScreen {
	public CoinPurchaseState state = new CoinPurchaseState();
	/**
	 * Indexed by cursors[0], which the intro steps with a count of 4; for example, value 2 shows
	 * 2000.
	 */
	private int[] prices = new int[]{500, 1000, 2000, 3000, 100, 4000};
	public GameCanvas canvas;
	public GameUi ui;
	public CommandDispatcher dispatcher;
	public Game game;
	public ImageCache images;
	public GraphicsPainter painter;
	public TextLayout text;
	public ShipScreen shipScreen;
	public GameRules rules;

	public CoinPurchaseScreen() {
		// Only canvas is filled here. The other public collaborators must be assigned before any
		// show, draw or key method runs, because each of those methods dereferences them.
		this.canvas = GameCanvas.instance;
	}

	public final void showIntro() {
		// Only buttons[0] is sized before the empty dialog is set up; the price itself is painted
		// in drawIntro.
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
		this.ui.setupDialog(this.state.dialog, false, 148, 170, "", "", 0);
	}

	public final void drawIntro() {
		// The left edge is centerX minus half the width, so a width of 148 puts it 74 pixels left
		// of centre.
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		// Image 1239 is drawn 40 pixels to each side of the price, with draw flag 2 on the left
		// and 0 on the right.
		this.ui.drawImageAligned(this.game.centerX - 40, this.game.centerY + 30, 0, 0,
			this.images.getEntry(1239), 0, 0, 2);
		this.painter.setColorParams(0, 0, 2048);
		this.ui.drawImageAligned(this.game.centerX + 40, this.game.centerY + 30, 0, 0,
			this.images.getEntry(1239), 0, 0, 0);
		// resetDrawState clears the colour parameters set for the right-hand image before the coin
		// box is drawn.
		this.painter.resetDrawState();
		// The box spans 51 pixels from centerX-25, and its top at centerY+28 frames the amount
		// drawn at centerY+31.
		this.ui.drawCoinBox(this.game.centerX - 25, this.game.centerY - 3 + 31, 51, 13);
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		// The amount is the selected price; for example, cursors[0] at 1 shows 1000.
		this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 31, this.prices[this.state.cursors[0].value]);
	}

	public final boolean onIntroKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			// -7 backs out of the sub-state, and -5 or key 53 goes on to sub-state 1. -4/54 and
			// -3/52 step cursors[0] with direction true and false.
			switch (key.value) {
			case -7:
				this.ui.popState(10, this.state.subState);
				break;
			case -5:
			case 53:
				this.ui.pushState(10, this.state.subState, 1);
				break;
			case -4:
			case 54:
				GameUi.stepIndex(this.state.cursors[0], 4, true);
				break;
			case -3:
			case 52:
				GameUi.stepIndex(this.state.cursors[0], 4, false);
			}

			return false;
		}
	}

	public final void showPrice() {
		StringBuffer buffer = new StringBuffer();
		int priceIndex = this.state.cursors[0].value;
		// The message is just the chosen price as a number.
		String message = buffer.append(this.prices[priceIndex]).toString();
		this.ui.setupDialog(this.state.dialog, false, 148, 170, "", message, 1);
		GameUi.initButtons(this.state.dialog.buttons, 47, 19);
		// Selection starts at 1, so confirming without moving takes the pop branch in onPriceKey.
		this.state.dialog.selection.value = 1;
		// cursors[1] is made the dialog's own selection object rather than a copy, so it follows
		// the dialog's moves.
		this.state.cursors[1] = this.state.dialog.selection;
	}

	public final void drawPrice() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onPriceKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.ui.popState(10, this.state.subState);
				break;
			case -5:
			case 53:
				// Selection 0 goes on to the progress step, sub-state 3; any other selection
				// leaves the sub-state.
				if (this.state.cursors[1].value == 0) {
					this.ui.pushState(10, this.state.subState, 3);
				} else {
					this.ui.popState(10, this.state.subState);
				}
				break;
			default:
				// Other keys move the dialog selection, and cursors[1] is pointed at the dialog's
				// selection object again.
				this.ui.handleDialogInput(this.state.dialog, key);
				this.state.cursors[1] = this.state.dialog.selection;
			}

			return false;
		}
	}

	public final void showQuantity() {
		StringBuffer buffer = new StringBuffer();
		int priceIndex = this.state.cursors[0].value;
		buffer = buffer.append(this.prices[priceIndex]);
		priceIndex = this.state.cursors[0].value;
		String message = buffer.append(this.prices[priceIndex]).toString();
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", message, 2);
		// Both buttons get width 70 and empty labels, and selection starts at 0.
		GameUi.initNamedButton(this.state.dialog.buttons[0], 70, 19, "");
		GameUi.initNamedButton(this.state.dialog.buttons[1], 70, 19, "");
		this.state.dialog.selection.value = 0;
		this.state.cursors[2] = this.state.dialog.selection;
	}

	public final void drawQuantity() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onQuantityKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.ui.popState(10, this.state.subState);
				break;
			case -5:
			case 53:
				// Either choice leads on to sub-state 3.
				if (this.state.cursors[2].value == 0) {
					this.ui.pushState(10, this.state.subState, 3);
				} else {
					this.ui.pushState(10, this.state.subState, 3);
				}
				break;
			default:
				this.ui.handleDialogInput(this.state.dialog, key);
				this.state.cursors[2] = this.state.dialog.selection;
			}

			return false;
		}
	}

	public final void showProgress() {
		// Progress restarts from an empty bar.
		this.state.frame = 0;
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", -1);
	}

	public final void drawProgress() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.painter.setColorParams(0, 0, 16);
		// The 138x6 track is drawn in colour 0. The fill is inset by one pixel and is 136*frame/10
		// wide, so frame 5 gives 68 pixels and frame 10 fills all 136.
		this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
		this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
		this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1,
			136 * this.state.frame / 10, 4);
	}

	public final void showSummary() {
		int priceIndex = this.state.cursors[0].value;
		// The message is the chosen price as text.
		String message = (new StringBuffer(String.valueOf(this.prices[priceIndex]))).toString();
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", message, 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawSummary() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		this.text.setMaxWidth(120);
		this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
		// Shows the profile's gem balance under the ship screen's balance label.
		this.text.drawString(this.game.centerX, this.game.centerY - 15, this.shipScreen.gemBalanceLabel, 1, 0);
		this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10,
			this.rules.profile.gems);
	}

	public final boolean onSummaryKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				// Confirm pops the game's own state, not the sub-state.
				this.game.popState();
			}

			return false;
		}
	}

	public final void showBlank() {
		// Only the button is sized; the dialog keeps whatever setup the previous step left in it.
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawBlank() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onBlankKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.game.popState();
			}

			return false;
		}
	}

	public final void showCount() {
		// The amount step restarts at 0, which shows 100.
		this.state.cursors[6].value = 0;
		// Below 100 gems the smallest amount cannot be covered, so sub-state 7 is pushed instead
		// of showing the dialog.
		if (this.rules.profile.gems < 100) {
			this.ui.pushState(10, this.state.subState, 7);
		} else {
			this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", 0);
			GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
			this.state.dialog.selection.value = 0;
		}
	}

	public final void drawCount() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		this.text.setMaxWidth(120);
		this.text.setColor(GraphicsPainter.packRgb(182, 219, 85));
		this.text.drawString(this.game.centerX, this.game.centerY - 15, this.shipScreen.gemBalanceLabel, 1, 0);
		this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 10, 51, 13);
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 10,
			this.rules.profile.gems);
		this.painter.resetDrawState();
		this.ui.drawImageAligned(this.game.centerX - 40, this.game.centerY + 30, 0, 0,
			this.images.getEntry(1239), 0, 0, 2);
		this.painter.setColorParams(0, 0, 2048);
		this.ui.drawImageAligned(this.game.centerX + 40, this.game.centerY + 30, 0, 0,
			this.images.getEntry(1239), 0, 0, 0);
		this.painter.resetDrawState();
		this.ui.drawGemBox(this.game.centerX - 25, this.game.centerY - 3 + 31, 51, 13);
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 0, 16);
		// The chosen amount is (cursors[6]+1)*100; for example, step 2 shows 300.
		this.ui.drawAmount(this.game.centerX + 20, this.game.centerY + 31,
			(this.state.cursors[6].value + 1) * 100);
	}

	public final boolean onCountKey(IntRef key) {
		int maxSteps;
		// The step count is the whole hundreds in the balance, capped at 10: 350 gems gives 3, and
		// 2500 gives 10.
		if ((maxSteps = this.rules.profile.gems / 100) > 10) {
			maxSteps = 10;
		}

		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				// The typed digits start empty before the entry step, sub-state 8.
				this.state.name = "";
				this.ui.pushState(10, this.state.subState, 8);
				break;
			case -4:
			case 54:
				GameUi.stepIndex(this.state.cursors[6], maxSteps, true);
				break;
			case -3:
			case 52:
				GameUi.stepIndex(this.state.cursors[6], maxSteps, false);
			}

			return false;
		}
	}

	public final void showNote() {
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawNote() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onNoteKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.game.popState();
				// Unlike the other handlers, this one returns true after a confirm.
				return true;
			default:
				return false;
			}
		}
	}

	public final void showNameEntry() {
		// Restarts the blink counter read by drawNameEntry.
		this.state.cursorTick = 0;
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawNameEntry() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		int boxX = this.game.centerX - 65;
		int boxY = this.game.centerY - this.state.dialog.height / 2 + 100;
		// A 130x20 frame at centerX-65, placed 100 pixels below the dialog's top edge.
		this.ui.drawFrame(boxX, boxY, 130, 20, 2, false);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.text.drawString(this.game.centerX + 50, this.game.centerY - this.state.dialog.height / 2 + 104,
			this.state.name, 2, 0);
		// Blinking cursor after the entered text.
		if (this.state.cursorTick % 4 != 0) {
			// The bar is hidden whenever cursorTick is a multiple of 4, which is one tick in four.
			this.text.drawString(this.game.centerX + 55,
				this.game.centerY - this.state.dialog.height / 2 + 104, "|", 2, 0);
		}
	}

	public final boolean onNameEntryKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				// -7 erases the last digit and only leaves the step when there is nothing left to
				// erase.
				if (this.state.name.length() == 0) {
					this.ui.popState(10, this.state.subState);
				} else {
					int length = this.state.name.length();
					this.state.name = this.state.name.substring(0, length - 1);
				}
				break;
			case -5:
				// Only -5 confirms here; key 53 falls into the digit cases and types 5.
				this.ui.pushState(10, this.state.subState, 9);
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
				// Digits are appended only while fewer than 11 are entered, so the entry holds at
				// most 11 and further digits are ignored.
				if (this.state.name.length() < 11) {
					switch (key.value) {
					case -7:
						this.ui.popState(10, this.state.subState);
						break;
					case 48:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("0").toString();
						break;
					case 49:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("1").toString();
						break;
					case 50:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("2").toString();
						break;
					case 51:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("3").toString();
						break;
					case 52:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("4").toString();
						break;
					case 53:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("5").toString();
						break;
					case 54:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("6").toString();
						break;
					case 55:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("7").toString();
						break;
					case 56:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("8").toString();
						break;
					case 57:
						this.state.name = (new StringBuffer(String.valueOf(this.state.name)))
							.append("9").toString();
					}
				}
			}

			return false;
		}
	}

	public final void showAmountConfirm() {
		// The message joins the literal prefix /c3, the digits and the amount; for example, name
		// 123 at step 0 gives /c3123100.
		String message = new StringBuffer("/c3").append(this.state.name)
			.append((this.state.cursors[6].value + 1) * 100).toString();
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", message, 1);
		GameUi.initButtons(this.state.dialog.buttons, 47, 19);
		// The default selection is 1, so only moving to selection 0 before confirming carries on.
		this.state.dialog.selection.value = 1;
	}

	public final void drawAmountConfirm() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onAmountKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -7:
				this.ui.popState(10, this.state.subState);
				break;
			case -5:
			case 53:
				// The confirm step is popped in both cases; selection 0 then pushes the waiting
				// step, sub-state 10.
				this.ui.popState(10, this.state.subState);
				if (this.state.dialog.selection.value == 0) {
					this.ui.pushState(10, this.state.subState, 10);
				}
				break;
			default:
				this.ui.handleDialogInput(this.state.dialog, key);
			}

			return false;
		}
	}

	public final void showWaiting() {
		// The bar restarts empty and is drawn the same way as in the progress step.
		this.state.frame = 0;
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", -1);
	}

	public final void drawWaiting() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
		this.text.setColor(GraphicsPainter.packRgb(255, 255, 255));
		this.painter.setColorParams(0, 0, 16);
		this.painter.fillRectBlended(this.game.centerX - 69, this.game.centerY, 138, 6);
		this.painter.setColorParams(GraphicsPainter.packRgb(146, 109, 255), 0, 16);
		this.painter.fillRectBlended(this.game.centerX - 69 + 1, this.game.centerY + 1,
			136 * this.state.frame / 10, 4);
	}

	public final void showFinal() {
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", "", 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawFinal() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onFinalKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				// Confirm leaves the sub-state.
				this.ui.popState(10, this.state.subState);
			}

			return false;
		}
	}

	public final void showReceipt() {
		// Same digits and amount as the confirm step, without the prefix.
		String message = new StringBuffer().append(this.state.name)
			.append((this.state.cursors[6].value + 1) * 100).toString();
		this.ui.setupDialog(this.state.dialog, false, 148, 160, "", message, 0);
		GameUi.initButton(this.state.dialog.buttons[0], 47, 19);
	}

	public final void drawReceipt() {
		this.ui.drawDialogNoBackground(this.state.dialog,
			this.game.centerX - this.state.dialog.width / 2,
			this.game.centerY - this.state.dialog.height / 2);
	}

	public final boolean onReceiptKey(IntRef key) {
		if (key.value == 0) {
			return false;
		} else {
			switch (key.value) {
			case -5:
			case 53:
				this.game.popState();
			}

			return false;
		}
	}
}
