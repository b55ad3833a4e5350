public final class ConfirmDialog
{

	public GraphicsPainter graphics;

	public ActorSlot state;
	public GameCanvas canvas;
	public Game game;
	public GameDataLoader data;
	public GameScene2 scripts;

	public GameRules rules;

	public TextLayout text;

	public ConfirmDialog()
	{
		this.state = new ActorSlot();
		this.canvas = GameCanvas.instance;
	}

	public final boolean tickPrompt()
	{
		if (this.state.active)
		{
			++this.state.slot.value;

			++this.state.kind;
			if (this.state.kind > 3)
				this.state.kind = 3;

			return true;
		}
		return false;
	}

	public final boolean handleConfirmKey(final Counter2 keyCode)
	{
		if (this.state.active && this.state.kind >= 3 && (keyCode.value == 53 || keyCode.value == -5))
		{
			final String text = this.data.getTutorialText(this.state.level);
			// close once the whole text is shown, otherwise reveal it at once
			if (this.state.slot.value >= text.length())
			{
				this.state.active = false;
				this.state.kind = 0;
				this.state.slot.value = 0;
				if (this.state.level == 5)
				{
					this.rules.gameState.weaponClass = 5;
					this.rules.gameState.skills.counts[73] = 1;
					this.scripts.completeCommand(0);
				}
				else if (this.state.level == 4)
				{
					this.rules.gameState.weaponClass = 0;
					this.rules.gameState.skills.counts[64] = 1;
					this.scripts.completeCommand(0);
				}
			}
			else
			{
				this.state.slot.value = text.length();
			}
			keyCode.value = 0;
			this.game.resetFrame();
			return true;
		}
		return false;
	}
}
