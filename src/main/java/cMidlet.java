import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class cMidlet extends MIDlet {

	private static cMidlet instance;

	public cMidlet() {
		// getInstance returns null until the MIDlet has been constructed.
		cMidlet.instance = this;
	}

	public static cMidlet getInstance() {
		return cMidlet.instance;
	}

	protected final void startApp() {
		// startApp runs again on each resume, but the canvas and its thread are built only the
		// first time.
		if (GameCanvas.instance == null) {
			GameCanvas canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			canvas.startThread();
		}
	}

	// the phone pauses the MIDlet: the game pauses as when its canvas is hidden
	protected final void pauseApp() {
		GameCanvas.instance.hideNotify();
	}

	// the game's loop (GameCanvas.run) ends with the MIDlet
	protected final void destroyApp(boolean unconditional) {
		GameCanvas.instance.running = true;
	}

	public final void exitApp() {
		this.destroyApp(true);
		this.notifyDestroyed();
	}
}
