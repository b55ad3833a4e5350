/**
 * Holds an active flag, a mode byte and animation state, which reset clears together.
 */
final class Status {
	boolean active;
	byte mode;
	AnimState anim = new AnimState();

	Status() {
		this.reset();
	}

	final void reset() {
		this.active = false;
		this.mode = 0;
		this.anim.reset();
	}
}
