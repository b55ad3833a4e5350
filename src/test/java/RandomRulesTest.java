import static org.junit.Assert.assertTrue;

import org.junit.Test;

// The random rule that combat and crafting rest on: RandomGenerator.chance(percent) succeeds about
// percent times in a hundred.
public class RandomRulesTest {

	// set up as GameCanvas sets up the game's generator, with a fixed seed
	static RandomGenerator generator() {
		// The state is set before seed as GameCanvas sets it, so every run draws the same
		// sequence.
		RandomGenerator r = new RandomGenerator();
		r.state.twistValues[0] = 0;
		r.state.twistValues[1] = -20257;
		r.state.mtIndex = 625;
		r.seed(12345L);
		return r;
	}

	@Test
	public void chanceKeepsItsRate() {
		RandomGenerator r = generator();
		int hits = 0;
		int misses = 0;
		for (int i = 0; i < 20000; i++) {
			if (r.chance(1)) {
				hits++;
			}
			if (!r.chance(98)) {
				misses++;
			}
		}
		// 20000 draws at 1% expect 200 hits, and at 98% expect 400 misses; each window allows 100
		// either way.
		assertTrue("chance(1) hit " + hits + " times in 20000", hits >= 100 && hits <= 300);
		assertTrue("chance(98) missed " + misses + " times in 20000", misses >= 300 && misses <= 500);
	}
}
