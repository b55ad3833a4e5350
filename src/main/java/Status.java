final class Status {
	boolean active;
	byte mode;
	StatsBlock state = new StatsBlock();

	Status() {
		this.reset();
	}

	final void reset() {
		this.active = false;
		this.mode = 0;
		this.state.reset();
	}
}
