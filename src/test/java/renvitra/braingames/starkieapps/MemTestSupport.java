package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

/** What the memory game tests share: frames on the clock, and waiting for a screen to come. */
final class MemTestSupport {
	private MemTestSupport() {
	}

	/** Frames run only at their times on the clock, so timers keep their times while a view animation runs. */
	static void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/** Runs the clock in 10 ms steps (a view animation moves one frame a step) until done holds, failing after maxMs. */
	static void until(BooleanSupplier done, long maxMs) {
		for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10) GameTestSupport.idle(10);
		assertTrue(done.getAsBoolean());
	}
}
