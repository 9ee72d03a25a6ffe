package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.JuegosJugados;
import complementos.Premium;
import playgames.GameHelper;

/** What the game tests share: process-wide state reset, the main looper's clock, and the records table. */
final class GameTestSupport {
	/** Milliseconds between animation frames in tests. */
	private static final long FRAME = 50;

	private GameTestSupport() {
	}

	/** Clears what outlives a test in static fields: purchase, ad counter, sign-in, submitted scores. */
	static void reset() {
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME));
		new Premium().setPremium(false);
		new JuegosJugados().setNumJuegos(0);
		new GameHelper(null, GameHelper.CLIENT_GAMES).signOut();
		Games.Leaderboards.scores.clear();
		Games.Achievements.steps.clear();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void setPref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, value).commit();
	}

	static String prefString(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context()).getString(key, null);
	}

	/**
	 * Runs the main looper's tasks, timers and animation frames for the given time, a frame at a
	 * time (reset() pauses the Choreographer, so frames no longer push the clock on by themselves).
	 */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += FRAME) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME, ms - t)));
		}
	}

	/** The text that a TextView of the activity shows. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the main looper a frame at a time until the condition holds, for at most 200 s. */
	static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
			idle(FRAME);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The record kept for a game key, or null when the table has none. */
	static String record(String nomJuego) {
		SQLiteDatabase db = new CrearBaseDeDatos(context(), "Puntuaciones", null, 1).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT max_punt FROM puntuaciones WHERE nom_juego=?", new String[] { nomJuego });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
			db.close();
		}
	}
}
