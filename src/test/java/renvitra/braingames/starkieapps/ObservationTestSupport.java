package renvitra.braingames.starkieapps;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * What the observation game tests share. The tests hold frames back (ShadowChoreographer paused),
 * because while a game timer ticks every millisecond each frame would carry idle() on to the end
 * of the round; endAnimations then plays the running animations to their end, as frames would.
 */
final class ObservationTestSupport {
	private ObservationTestSupport() {
	}

	static void endAnimations(View v) {
		Animation an = v.getAnimation();
		if (an != null && !an.hasEnded()) {
			Transformation t = new Transformation();
			an.getTransformation(SystemClock.uptimeMillis(), t);
			an.getTransformation(SystemClock.uptimeMillis() + 100000, t);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				endAnimations(((ViewGroup) v).getChildAt(i));
	}

	/** The time-up banner shows for a second, then fades out to the end screen. */
	static void timeUpToEndScreen(Activity a) {
		GameTestSupport.idle(1000);
		endAnimations(a.getWindow().getDecorView());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}
}
