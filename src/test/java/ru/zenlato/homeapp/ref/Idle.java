package ru.zenlato.homeapp.ref;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for the app's background threads, running the main looper meanwhile. */
final class Idle {

	/**
	 * Checks the condition after each round of sleeping and idling.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms real sleep plus 20 ms of clock: about 5 s of wall time
		// before failing.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(20);
		}
		// Checked once more after the loop, so the last round still counts.
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Lets the clock run on by steps of 10 ms, running what is due at each step. (Looper's own
	 * idleFor never returns while a Gallery flings: its scroller reposts itself at the same time.)
	 */
	static void idle(int millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int t = 0; t < millis; t += 10) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			// At most 100 tasks per step, so a task that reposts itself for the same time cannot
			// hold the loop.
			for (int i = 0; i < 100 && !looper.isIdle(); i++)
				looper.runOneTask();
		}
	}

	/** The topmost window (a popup, a dialog or an activity) that holds a view with this id. */
	static View window(int id) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// Walks from the last added window down, so the topmost match wins.
		for (int i = windows.size() - 1; i >= 0; i--)
			if (windows.get(i).isShown() && windows.get(i).findViewById(id) != null)
				return windows.get(i);
		return null;
	}
}
