package renvitra.braingames.starkieapps;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as a launcher would: the manifest's MAIN/LAUNCHER activity on a phone screen.
 * Saves a picture of the first screen to target/first-screen.png and prints the texts it shows.
 * Not part of the test suite; run it with: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity act = Robolectric.buildActivity(main, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View screen = act.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) popup.getContentView().draw(canvas);
		File out = new File("target/first-screen.png");
		try (FileOutputStream file = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, file);
		}

		System.out.println("Started " + main.getName() + ", picture of the first screen: " + out.getAbsolutePath());
		print(screen);
		if (popup != null && popup.isShowing()) {
			System.out.println("Over it, a popup:");
			print(popup.getContentView());
		}
	}

	/** Prints the texts of the views that are shown, in layout order. */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
