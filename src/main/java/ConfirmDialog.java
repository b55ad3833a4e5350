public final class ConfirmDialog
{

	public GraphicsPainter graphics;

	public ActorSlot confirmState;
	public GameCanvas config;
	public Game game;
	public GameDataLoader audio;
	public GameScene2 menu;

	public GameRules input;

	public TextLayout textLayout;

	public ConfirmDialog()
	{
		this.confirmState = new ActorSlot();
		this.config = GameCanvas.instance;
	}

	public final boolean tickPrompt()
	{
		if (this.confirmState.active)
		{
			final Counter2 slot = this.confirmState.typed;
			++slot.value;

			++this.confirmState.step;
			if (this.confirmState.step > 3)
				this.confirmState.step = 3;

			return true;
		}
		return false;
	}

	public final boolean handleConfirmKey(final Counter2 keyCode)
	{
		if (this.confirmState.active && this.confirmState.step >= 3 && (keyCode.value == 53 || keyCode.value == -5))
		{
			final String text = this.audio.getTutorialText(this.confirmState.tutorialId);
			// close once the whole text is shown, otherwise reveal it at once
			if (this.confirmState.typed.value >= text.length())
			{
				this.confirmState.active = false;
				this.confirmState.step = 0;
				this.confirmState.typed.value = 0;
				if (this.confirmState.tutorialId == 5)
				{
					this.input.gameState.chapter = 5;
					this.input.gameState.tileMap.levels[73] = 1;
					this.menu.advance(0);
				}
				else if (this.confirmState.tutorialId == 4)
				{
					this.input.gameState.chapter = 0;
					this.input.gameState.tileMap.levels[64] = 1;
					this.menu.advance(0);
				}
			}
			else
			{
				this.confirmState.typed.value = text.length();
			}
			keyCode.value = 0;
			this.game.resetFrame();
			return true;
		}
		return false;
	}

	// Other files call these methods by these names.
	final boolean handleInput(final Counter2 keyCode) {
		return this.handleConfirmKey(keyCode);
	}

	final boolean isBusy() {
		return this.tickPrompt();
	}

	final boolean handleKey(final Counter2 keyCode) {
		return this.handleConfirmKey(keyCode);
	}

	final boolean update() {
		return this.tickPrompt();
	}
}
