/*
 * Tests of the main menu, run through Robolectric, with static helpers that fill in preferences
 * and the Puntuaciones database before launching. launch() sets the flags of a returning player so
 * the menu opens unlocked, while firstRunUpToQuestion launches with nothing set and walks through
 * the cookie popup and the games-service question. Record rows hold a game key, a best score and
 * an upload flag. Tests add rows to reach the counts that unlock test mode and the rating prompt,
 * or to see which scores are sent on sign-in and then marked as uploaded. The settings tests open
 * PreferencesActivity and check that a changed setting relaunches the menu.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;

/** The main menu, from the launcher: first run, menu buttons, purchase, toggles, rating, uploads, settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	static void putString(String key, String value) {
		// commit() writes synchronously, so the value is already stored when the next activity
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(GameTestSupport.context()).edit().putString(key, value).commit();
	}

	/** Stores records as the games do: key, best score, sent to Google Play ("true"/"false"). */
	static void records(String... filas) {
		SQLiteDatabase db = new CrearBaseDeDatos(GameTestSupport.context(), "Puntuaciones", null, 1).getWritableDatabase();
		// Arguments are taken three at a time. A count that is not a multiple of three throws
		// ArrayIndexOutOfBoundsException on the last, incomplete row.
		for (int i = 0; i < filas.length; i += 3) {
			// The values are bound rather than written into the SQL, and each triple adds one new
			// row.
			db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida) VALUES (?,?,?)",
					new Object[] { filas[i], filas[i + 1], filas[i + 2] });
		}
		db.close();
	}

	static void records(int n) {
		// Names run from juego0 to juego(n-1), each with score 100 already uploaded. A second call
		// repeats names from juego0 but still adds n rows.
		for (int i = 0; i < n; i++) records("juego" + i, "100", "true");
	}

	static String subida(String nomJuego) {
		SQLiteDatabase db = new CrearBaseDeDatos(GameTestSupport.context(), "Puntuaciones", null, 1).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT punt_subida FROM puntuaciones WHERE nom_juego=?", new String[] { nomJuego });
		try {
			// Only the first matching row is read, and the result is null when the game has no
			// row. The finally block closes the cursor and the database on the return path too.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
			db.close();
		}
	}

	/** A launch after the first run, cookies accepted. */
	static MainActivity launch() {
		putString("todoSubido", "true");
		GameTestSupport.setPref("CookiesAceptadas", true);
		return launch(new Intent(GameTestSupport.context(), MainActivity.class));
	}

	static MainActivity launch(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		GameTestSupport.idle(100);
		return main;
	}

	static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
	}

	static void assertMenuClickable(MainActivity main, boolean clickable) {
		// These are the six menu buttons that the first run locks and unlocks together.
		for (int id : new int[] { R.id.btnJugar, R.id.btnTest, R.id.btnEvaluar, R.id.btnSonido, R.id.btnVibracion, R.id.btnSettings }) {
			assertEquals(clickable, main.findViewById(id).isClickable());
		}
	}

	/** First run: the cookie notice, then the Google Play Games question with the menu locked. */
	static MainActivity firstRunUpToQuestion() {
		MainActivity main = launch(new Intent(GameTestSupport.context(), MainActivity.class));
		assertEquals("true", GameTestSupport.prefString("todoSubido"));
		assertMenuClickable(main, false);
		// The cookie notice is the application's latest popup, and the games question stays hidden
		// until the notice is accepted.
		PopupWindow cookies = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(cookies.isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.rlPreguntaGPG).getVisibility());
		cookies.getContentView().findViewById(R.id.btnAceptar).performClick();
		assertFalse(cookies.isShowing());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("CookiesAceptadas", false));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlPreguntaGPG).getVisibility());
		return main;
	}

	@Test
	public void firstRunYesSignsIn() {
		MainActivity main = firstRunUpToQuestion();
		// The player is not signed in until the yes box is clicked.
		assertFalse(main.getGameHelper().isSignedIn());
		click(main, R.id.checkSiGPG);
		assertTrue(main.getGameHelper().isSignedIn());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("Google_play", false));
		assertEquals(View.GONE, main.findViewById(R.id.rlPreguntaGPG).getVisibility());
		assertMenuClickable(main, true);
	}

	@Test
	public void firstRunNoStaysSignedOut() {
		MainActivity main = firstRunUpToQuestion();
		click(main, R.id.checkNoGPG);
		GameTestSupport.idle(100);
		assertFalse(main.getGameHelper().isSignedIn());
		// The default passed is true, so reading false shows that the no answer was stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("Google_play", true));
		assertMenuClickable(main, true);
	}

	@Test
	public void playOpensCategoriesAndTestNeeds14Records() {
		// Thirteen records are one fewer than the test button needs.
		records(13);
		MainActivity main = launch();
		click(main, R.id.btnJugar);
		assertEquals(CategoriasJuegosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		click(main, R.id.btnTest);
		// Null means no activity was started. getNextStartedActivity removes each intent it
		// returns, so the earlier start of the categories screen does not show up here.
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.Alerta_acceder_test), shadowOf(alerta).getMessage().toString());

		// A fourteenth row lets the test mode open.
		records(1);
		click(main, R.id.btnTest);
		assertEquals(TestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removeAdsOffersThePurchaseOrAsksForInternet() {
		MainActivity main = launch();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be put back after the connection is removed.
		NetworkInfo red = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, R.id.btnEvaluar);
		// Without a network, the button only shows a toast and opens no popup.
		assertEquals(main.getString(R.string.compr_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.getApplication()).getLatestPopupWindow());

		shadowOf(cm).setActiveNetworkInfo(red);
		click(main, R.id.btnEvaluar);
		GameTestSupport.idle(100);
		PopupWindow compra = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(compra.isShowing());
		// With the network restored, the purchase popup shows the price text.
		assertEquals("1,99 €", ((TextView) compra.getContentView().findViewById(R.id.txtMedio)).getText().toString());
	}

	@Test
	public void soundAndVibrationButtonsSwapIconAndStore() {
		MainActivity main = launch();
		Button sonido = (Button) main.findViewById(R.id.btnSonido);
		Button vibracion = (Button) main.findViewById(R.id.btnVibracion);
		sonido.performClick();
		vibracion.performClick();
		// The defaults passed are the opposite of the expected values, so each read shows a stored
		// write.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("Sonido", true));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("Vibracion", true));
		// Icons are checked by the resource the background was created from; the icon2 drawables
		// mark the off state.
		assertEquals(R.drawable.sound_icon2, shadowOf(sonido.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.vibration_icon2, shadowOf(vibracion.getBackground()).getCreatedFromResId());
		sonido.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("Sonido", false));
		assertEquals(R.drawable.sound_icon, shadowOf(sonido.getBackground()).getCreatedFromResId());
	}

	@Test
	public void ratingPromptFrom16RecordsUntilItsBoxIsTicked() {
		// Fifteen rows bring no prompt; the sixteenth, added below, brings it up on the next
		// launch.
		records(15);
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		records(1);
		launch();
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(GameTestSupport.context().getString(R.string.msg_colabora), shadowOf(aviso).getMessage().toString());
		((CheckBox) aviso.findViewById(R.id.checkBox)).setChecked(true);
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameTestSupport.idle(100);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(GameTestSupport.context()).getBoolean("msg_valorar", true));

		// Resetting the shadow clears the last dialog, so the final null check only sees the new
		// launch.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signInSendsTheScoresStoredWhileSignedOut() {
		// Two scores are still flagged "false" and one is already "true"; only the first two
		// should be sent.
		records("calcu_facil", "1200", "false", "mem_rec_cuadrados", "900", "false", "signo_medio", "500", "true");
		putString("todoSubido", "false");
		GameTestSupport.setPref("CookiesAceptadas", true);
		MainActivity main = launch(new Intent(GameTestSupport.context(), MainActivity.class));
		assertTrue(main.getGameHelper().isSignedIn());
		// Each game key maps to a leaderboard string resource, and the value sent is the stored
		// best score as a long.
		assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get(main.getString(R.string.leaderboard_calculator_easy)));
		assertEquals(Long.valueOf(900), Games.Leaderboards.scores.get(main.getString(R.string.leaderboard_remember_square)));
		// The row already flagged "true" is not sent again.
		assertNull(Games.Leaderboards.scores.get(main.getString(R.string.leaderboard_greater_or_lesser_medium)));
		assertEquals("true", subida("calcu_facil"));
		assertEquals("true", subida("mem_rec_cuadrados"));
		assertEquals("true", GameTestSupport.prefString("todoSubido"));
	}

	@Test
	public void unpaidStoreAnswerKeepsTheRemoveAdsButton() {
		MainActivity main = launch();
		// The launch itself leaves a juego_prueba row flagged "false". In that state the
		// remove-ads button stays visible and the premium image stays hidden.
		assertEquals("false", subida("juego_prueba"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnEvaluar).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.imagen_premium).getVisibility());
	}

	@Test
	@Config(qualifiers = "es")
	public void settingsLanguageRestartsTheMenuInThatLanguage() {
		MainActivity main = launch();
		// The "es" qualifier in @Config makes the menu start in Spanish.
		assertEquals("Jugar", ((Button) main.findViewById(R.id.btnJugar)).getText().toString());
		click(main, R.id.btnSettings);
		// The settings screen is opened for a result, and that same intent builds the
		// PreferencesActivity here.
		Intent abrir = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<PreferencesActivity> ajustes = Robolectric.buildActivity(PreferencesActivity.class, abrir).setup();
		@SuppressWarnings("deprecation")
		ListPreference idioma = (ListPreference) ajustes.get().findPreference("Idioma");
		// Setting the list value is enough for the settings screen to start MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and to show the chosen language as the summary.
		idioma.setValue("English");
		Intent reinicio = shadowOf(ajustes.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), reinicio.getComponent().getClassName());
		assertTrue((reinicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("English", idioma.getSummary().toString());
		// Launching with the relaunch intent shows the menu in English.
		MainActivity enIngles = launch(reinicio);
		assertEquals("Play", ((Button) enIngles.findViewById(R.id.btnJugar)).getText().toString());
		String[][] otrosIdiomas = { { "Français", "Jouer" }, { "Italiano", "Gioca" }, { "Português", "Jogar" },
				{ "中文（简体中文）", "开始游戏" }, { "中文（繁體中文）", "遊玩" }, { "日本語", "プレイ" }, { "한국어", "플레이" } };
		for (String[] otro : otrosIdiomas) {
			idioma.setValue(otro[0]);
			// Each new value produces its own relaunch intent, and the menu it opens is checked
			// against that language's word for play.
			MainActivity reiniciada = launch(shadowOf(ajustes.get()).getNextStartedActivity());
			assertEquals(otro[0], otro[1], ((Button) reiniciada.findViewById(R.id.btnJugar)).getText().toString());
		}

		// Once the settings screen is closed, a game storing its pending-upload flag must not reach it.
		ajustes.pause().stop().destroy();
		putString("todoSubido", "false");
	}

	@Test
	public void settingsGooglePlayOffRestartsTheMenuSignedOut() {
		MainActivity main = launch();
		assertTrue(main.getGameHelper().isSignedIn());
		ActivityController<PreferencesActivity> ajustes = Robolectric.buildActivity(PreferencesActivity.class).setup();
		// The preference is written directly rather than through the screen's widgets, and the
		// open settings screen still answers with a relaunch intent.
		GameTestSupport.setPref("Google_play", false);
		Intent reinicio = shadowOf(ajustes.get()).getNextStartedActivity();
		// The relaunch intent carries google_play set to "gp", and the menu it starts stays signed
		// out.
		assertEquals("gp", reinicio.getStringExtra("google_play"));
		MainActivity otra = launch(reinicio);
		assertFalse(otra.getGameHelper().isSignedIn());
	}
}
