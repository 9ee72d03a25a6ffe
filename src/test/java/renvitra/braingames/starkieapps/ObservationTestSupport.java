package renvitra.braingames.starkieapps;

import android.app.Activity;
import android.widget.TextView;

/** What the observation game tests share. */
final class ObservationTestSupport {
	private ObservationTestSupport() {
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}
}
