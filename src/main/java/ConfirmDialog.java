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
			final Counter2 slot = this.confirmState.slot;
			++slot.value;

			++this.confirmState.kind;
			if (this.confirmState.kind > 3)
				this.confirmState.kind = 3;

			return true;
		}
		return false;
	}

	public final boolean handleConfirmKey(final Counter2 keyCode)
	{
		if (this.confirmState.active && this.confirmState.kind >= 3 && (keyCode.value == 53 || keyCode.value == -5))
		{
			final String text = this.audio.getTutorialText(this.confirmState.level);
			// close once the whole text is shown, otherwise reveal it at once
			if (this.confirmState.slot.value >= text.length())
			{
				this.confirmState.active = false;
				this.confirmState.kind = 0;
				this.confirmState.slot.value = 0;
				if (this.confirmState.level == 5)
				{
					this.input.gameState.chapter = 5;
					this.input.gameState.tileMap.levels[73] = 1;
					this.menu.advance(0);
				}
				else if (this.confirmState.level == 4)
				{
					this.input.gameState.chapter = 0;
					this.input.gameState.tileMap.levels[64] = 1;
					this.menu.advance(0);
				}
			}
			else
			{
				this.confirmState.slot.value = text.length();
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
