// The in-game menu: top-level state 2 and its sub-machine 2.
public final class GameScreen {
	BattleContext state = new BattleContext();

	public final void bindReferences() {
	}
}
