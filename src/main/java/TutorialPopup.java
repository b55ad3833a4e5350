/**
 * Runs a prompt whose text is typed out. The tickPrompt method raises the typed count and a step
 * capped at 3. Once the step reaches 3, handleConfirmKey accepts key 53 or -5: it reveals the full
 * text if it is not all shown yet, otherwise it closes the prompt. Closing tutorial 5 or 4 sets a
 * weapon class and a skill level, then completes script command 0.
 */
public final class TutorialPopup
{

	public GraphicsPainter painter;

	public TutorialState state;
	public GameCanvas canvas;
	public Game game;
	public GameDataLoader data;
	public ScriptScene scriptScene;

	public GameRules rules;

	public TextLayout text;

	public TutorialPopup()
	{
		this.state = new TutorialState();
		this.canvas = GameCanvas.instance;
	}

	public final boolean tickPrompt()
	{
		if (this.state.active)
		{
			++this.state.typed.value;

			++this.state.step;
			// A step of 3 is what handleConfirmKey requires before it takes a key.
			if (this.state.step > 3)
				this.state.step = 3;

			return true;
		}
		return false;
	}

	public final boolean handleConfirmKey(final IntRef keyCode)
	{
		if (this.state.active && this.state.step >= 3 && (keyCode.value == 53 || keyCode.value == -5))
		{
			final String text = this.data.getTutorialText(this.state.tutorialId);
			// close once the whole text is shown, otherwise reveal it at once
			if (this.state.typed.value >= text.length())
			{
				this.state.active = false;
				this.state.step = 0;
				this.state.typed.value = 0;
				if (this.state.tutorialId == 5)
				{
					this.rules.gameState.weaponClass = 5;
					this.rules.gameState.skills.levels[73] = 1;
					this.scriptScene.completeCommand(0);
				}
				else if (this.state.tutorialId == 4)
				{
					this.rules.gameState.weaponClass = 0;
					this.rules.gameState.skills.levels[64] = 1;
					this.scriptScene.completeCommand(0);
				}
			}
			else
			{
				this.state.typed.value = text.length();
			}
			// Zeroing the shared key reference consumes the press for the caller.
			keyCode.value = 0;
			this.game.resetFrame();
			return true;
		}
		return false;
	}
}
