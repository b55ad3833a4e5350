final class Status {
	boolean active;
	byte mode;
	StatsBlock anim = new StatsBlock();

	Status() {
		this.reset();
	}

	final void reset() {
		this.active = false;
		this.mode = 0;
		this.anim.reset();
	}
}
