final class RuleSet {

	RuleSet() {
		new Bootstrap();
	}
}
