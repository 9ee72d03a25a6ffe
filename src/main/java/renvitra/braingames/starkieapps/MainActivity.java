package renvitra.braingames.starkieapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.DialogoCookies;
import complementos.DialogoCookies.VentanaCerradaListener;
import complementos.EliminarAnuncios;
import complementos.HasConnection;
import complementos.JuegosJugados;
import complementos.Premium;

import inapp.billing.IabHelper;
import inapp.billing.IabResult;
import inapp.billing.Inventory;
import inapp.billing.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import playgames.BaseGameActivity;

public class MainActivity extends BaseGameActivity {
	/**
	 * Log tag used by the billing setup and inventory callbacks.
	 */
	final static String TAG = "Brain Training";
	private SharedPreferences prefs;
	/**
	 * Asset path of the typeface applied to the three large menu buttons in onCreate.
	 */
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private Button btnJugar, btnEvaluar, btnTest, btnAjustes, btnSonido,
			btnVibrar;
	private Typeface face;
	/**
	 * In-memory copies of the "Sonido" and "Vibracion" preferences; onResume reloads them and the
	 * toggle handlers flip them together with the stored values.
	 */
	private boolean Sonido = true, Vibracion = true;
	/**
	 * Panel asking whether to use Google Play Games; on first run the cookies dialog's close
	 * listener shows it, and checkedSiGPG or checkedNoGPG hides it again.
	 */
	private RelativeLayout rlPreguntaGPG;
	/**
	 * Names of games whose pending scores subirPuntuaciones processed; it stays null until that
	 * method builds it, and cambiarBDD iterates it afterwards.
	 */
	private ArrayList<String> JuegosSubirPunt = null;
	/**
	 * Value of the "google_play" extra from the launching intent; when it is non-null, onResume
	 * applies the sign-in preference once and then clears it.
	 */
	private String GooglePlay = null;
	// INTERSTITIALES
	private InterstitialAd interstitial;
	// SKUs for our products
	static final String COMPRA = "premium";
	static final String COMPRA2 = "premium2";
	static final String COMPRA3 = "premium3";
	/**
	 * Request codes; of these, only RC_REQUEST is checked, in onActivityResult, to detect a
	 * finished purchase.
	 */
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	final static int RC_REQUEST = 10001; 
	/**
	 * Set by the inventory listener and then written to the 'juego_prueba' row by modifDatos.
	 */
	boolean isPremium = false;
	// The helper object
	IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("Google_play", true)) {
			if (prefs.getString("todoSubido", null) != null) {
				getGameHelper().setMaxAutoSignInAttempts(1);
				beginUserInitiatedSignIn();
			} else {
				getGameHelper().setMaxAutoSignInAttempts(0);
			}
		} else {
			getGameHelper().setMaxAutoSignInAttempts(0);

		}

		// Se comprueba el idioma seleccionado
		String idioma = null;
		// Maps the display name stored in "Idioma" to a language code; the "" default avoids a
		// null, and an unmatched name leaves idioma null so the system locale is kept.
		if (prefs.getString("Idioma", "").toString().equals("Español")) {
			idioma = "es";
		} else if (prefs.getString("Idioma", "").toString().equals("English")) {
			idioma = "en";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("Français")) {
			idioma = "fr";
		} else if (prefs.getString("Idioma", "").toString().equals("Italiano")) {
			idioma = "it";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("Português")) {
			idioma = "pt";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("中文（简体中文）")) {
			// These two codes are resource-qualifier style strings, not plain language tags, so
			// the branch further down swaps in Locale's Chinese constants instead of the Locale
			// built from them.
			idioma = "zh-rCN";
		} else if (prefs.getString("Idioma", "").toString()
				.equals("中文（繁體中文）")) {
			idioma = "zh-rTW";
		} else if (prefs.getString("Idioma", "").toString().equals("日本語")) {
			idioma = "ja";
		} else if (prefs.getString("Idioma", "").toString().equals("한국어")) {
			idioma = "ko";
		}

		if (idioma != null) {
			Locale locale = new Locale(idioma);
			// Both the default locale and the resource configuration are changed before
			// setContentView, so the layout and every getString below resolve in the chosen
			// language.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			if (idioma.equals("zh-rCN")) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
			} else if (idioma.equals("zh-rTW")) {
				config.locale = Locale.TRADITIONAL_CHINESE;
			} else {
				config.locale = locale;
			}
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}

		setContentView(R.layout.activity_main);
		// Shared by the three large buttons; the same face goes to each.
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);

		btnJugar = (Button) findViewById(R.id.btnJugar);
		btnJugar.setTypeface(face);
		btnJugar.setPaintFlags(btnJugar.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow radius and both offsets are 7% of the button's text size in pixels, truncated;
		// for example, 40 px text gives 2.8, so 2 px.
		int size = (int) (btnJugar.getTextSize() * 0.07);
		btnJugar.setShadowLayer(size, size, size, Color.BLACK);

		btnEvaluar = (Button) findViewById(R.id.btnEvaluar);
		btnEvaluar.setTypeface(face);
		btnEvaluar.setPaintFlags(btnEvaluar.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		btnEvaluar.setShadowLayer(size, size, size, Color.BLACK);
		// The text set in the layout is replaced by the elim_publi string; this button starts the
		// purchase flow in evaluar.
		btnEvaluar.setText(getString(R.string.elim_publi));

		btnTest = (Button) findViewById(R.id.btnTest);
		btnTest.setTypeface(face);
		btnTest.setPaintFlags(btnTest.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		btnTest.setShadowLayer(size, size, size, Color.BLACK);

		btnSonido = (Button) findViewById(R.id.btnSonido);
		btnVibrar = (Button) findViewById(R.id.btnVibracion);
		btnAjustes = (Button) findViewById(R.id.btnSettings);
		rlPreguntaGPG = (RelativeLayout) findViewById(R.id.rlPreguntaGPG);

		// Must run after every findViewById above, because it dereferences these button and panel
		// fields.
		resizeObjects();

		// Se recibe el parametro google_play
		Bundle reicieveParams = getIntent().getExtras();
		// Extras are null when the activity is launched without any, so GooglePlay stays null and
		// onResume skips its sign-in step.
		if (reicieveParams != null) {
			GooglePlay = reicieveParams.getString("google_play");
		}

		// SE LLAMA LA VENTANA PARA EVALUAR A BRAIN TRAINING
		Boolean comprobar = prefs.getBoolean("msg_valorar", true);
		// The rating prompt appears on every creation while "msg_valorar" is true and at least 16
		// game rows exist; 15 rows show nothing.
		if (comprobar) {
			int numJuegosJugados = comprobarJuegosJugados();
			if (numJuegosJugados >= 16) {
				pantallaEvaluar();
			}
		}

		// SE COMPRUEBA LA PREGUNTA DE GPG (LA PRIMERA VEZ)
		if (prefs.getString("todoSubido", null) == null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("todoSubido", "true");
			editor.commit();
			getGameHelper().setMaxAutoSignInAttempts(0);
			signOut();

			btnAjustes.setClickable(false);
			btnEvaluar.setClickable(false);
			btnJugar.setClickable(false);
			btnSonido.setClickable(false);
			btnTest.setClickable(false);
			btnVibrar.setClickable(false);

			// Posting to the content view runs the dialog only after the window is attached; when
			// the dialog closes, its listener reveals the Google Play question panel.
			if (!prefs.getBoolean("CookiesAceptadas", false)) {
				final View parent = getWindow().getDecorView().findViewById(
						android.R.id.content);
				parent.post(new Runnable() {
					@Override
					public void run() {
						DialogoCookies d = new DialogoCookies(parent,
								getApplicationContext(), MainActivity.this);
						d.show();
						d.setListener(new VentanaCerradaListener() {
							@Override
							public void ventanaCerrada() {
								rlPreguntaGPG.setVisibility(View.VISIBLE);
							}
						});
					}
				});
			}
		} else {
			// Later runs still show the cookies dialog until it is accepted, but closing it
			// triggers nothing here.
			if (!prefs.getBoolean("CookiesAceptadas", false)) {
				final View parent2 = getWindow().getDecorView().findViewById(
						android.R.id.content);
				parent2.post(new Runnable() {
					@Override
					public void run() {
						DialogoCookies d = new DialogoCookies(parent2,
								getApplicationContext(), MainActivity.this);
						d.show();
						d.setListener(new VentanaCerradaListener() {
							@Override
							public void ventanaCerrada() {
							}
						});
					}
				});
			}
		}

		JuegosJugados j = new JuegosJugados();
		j.setNumJuegos(0);
		
		// Para que una vez comprado vuelva al menu y se cierre la publicidad (EVALUAR)
		try {
			Boolean Rc = getIntent().getExtras().getBoolean("RecienComprado");
			if (Rc != null) {
				if (Rc) {
					CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,
							"Puntuaciones", null, 1);
					SQLiteDatabase db = BDD.getWritableDatabase();
					Cursor c = db
							.rawQuery(
									"SELECT punt_subida FROM puntuaciones WHERE nom_juego='juego_prueba'",
									null);

					// Updates the 'juego_prueba' row if it exists and inserts it otherwise, so the
					// premium flag is stored as the text 'true' either way.
					if (c.moveToFirst()) {
						db.execSQL("UPDATE puntuaciones SET punt_subida='true' WHERE nom_juego='juego_prueba'");
					} else {
						db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"
								+ "VALUES ('juego_prueba','0','true')");
						db.close();
					}
					// The flag is set through an instance, but it is read below through the static
					// Premium.getPremium, so the checks later in onCreate see it.
					Premium p = new Premium();
					p.setPremium(true);

					// The dialog can't be dismissed by back or an outside tap; only the Ok button
					// closes it.
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setTitle(getString(R.string.enhorabuena));
					builder1.setMessage(Html
							.fromHtml(getString(R.string.compra_completada)));
					builder1.setCancelable(false);
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}
		} catch (Exception e) {
		}

		// The purchase query needs a connection and is skipped for users already known to be
		// premium. Its result arrives later through mGotInventoryListener and modifDatos, not
		// before the check below.
		HasConnection hc = new HasConnection();
		if (hc.hasConnection(getApplicationContext())) {
			if (!Premium.getPremium()) {
				comprobarCompra();
			}
		}

		// Swaps the purchase button for the premium image, sized half the screen width wide and a
		// third high, with a negative top margin of 1/40 of the height; for 1080x1920 that is
		// 540x360 with a margin of -48.
		if (Premium.getPremium()) {
			btnEvaluar.setVisibility(View.GONE);
			ImageView imagen_premium = (ImageView) findViewById(R.id.imagen_premium);
			imagen_premium.setVisibility(View.VISIBLE);
			imagen_premium.getLayoutParams().width = (getPixelsWidth() / 2);
			imagen_premium.getLayoutParams().height = (getPixelsWidth() / 3);
			RelativeLayout.LayoutParams ParamsImg = (RelativeLayout.LayoutParams) imagen_premium
					.getLayoutParams();
			ParamsImg.setMargins(0, -(getPixelsHeight() / 40), 0, 0);
			imagen_premium.setLayoutParams(ParamsImg);
		}
	}

	public void displayInterstitial() {
		// The ad is shown only once it has loaded; otherwise the call does nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Marks each game whose score was just processed as uploaded; it is called only at the end of
	 * subirPuntuaciones, which builds the list it iterates.
	 */
	private void cambiarBDD() {
		for (int i = 0; i < JuegosSubirPunt.size(); i++) {
			ActualizarJuego(JuegosSubirPunt.get(i));
		}
	}

	// Se pasa a true el juego en caso de haber sido añadido a GooglePlay
	public void ActualizarJuego(String nom_juego) {
		// Opens and closes its own connection on each call, so cambiarBDD opens the database once
		// per game name.
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		// The game name is bound as an argument, not spliced into the SQL text.
		db.execSQL("UPDATE puntuaciones SET punt_subida='true' WHERE nom_juego=?",
				new Object[] { nom_juego });
		db.close();
	}

	public void test(View view) {
		// The test unlocks at 14 game rows, fewer than the 16 that trigger the rating prompt;
		// below that, an information alert with a no-op OK button is shown.
		if (comprobarJuegosJugados() < 14) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.informacion);
			alert.setMessage(R.string.Alerta_acceder_test);
			alert.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alert.show();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					TestActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * Counts score rows other than 'juego_prueba' by stepping the cursor; an empty table returns
	 * 0, and both the cursor and the database are closed before returning.
	 */
	private int comprobarJuegosJugados() {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT * FROM puntuaciones WHERE nom_juego != 'juego_prueba'",
						null);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				i++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return i;
	}

	/**
	 * Submits every score row whose upload flag is not yet set, then marks those rows as uploaded.
	 * From their use here, column 1 holds the game name, column 2 the best score as text, and
	 * column 3 the flag as the text "true" or "false".
	 */
	private void subirPuntuaciones() {
		JuegosSubirPunt = new ArrayList<String>();
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		Cursor c = db
				.rawQuery(
						"SELECT * FROM puntuaciones WHERE nom_juego != 'juego_prueba'",
						null);

		if (c.moveToFirst()) {
			do {
				if (c.getString(3).equals("false")) {
					// The name is queued before the leaderboard match, so a row with no matching
					// branch, or one skipped for a zero score, is still marked as uploaded by
					// cambiarBDD.
					JuegosSubirPunt.add(c.getString(1));

					// Each game key maps to exactly one leaderboard ID string resource;
					// Integer.valueOf throws on a score that is not numeric.
					if (c.getString(1).equals("calcu_facil")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_calculator_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("calcu_medio")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_calculator_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("calcu_dificil")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_calculator_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("math_machine")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_math_machine),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("signo_facil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_greater_or_lesser_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("signo_medio")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_greater_or_lesser_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("signo_dificil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_greater_or_lesser_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("math_cexacto_facil")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_ec_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("math_cexacto_medio")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_ec_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("math_cexacto_dificil")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_ec_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("calc_math_parejas")) {
						Games.Leaderboards
								.submitScore(getApiClient(), getString(
										R.string.leaderboard_find_equivalent),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_parejas_facil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_find_the_pairs_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_parejas_medio")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_find_the_pairs_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_parejas_dificil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_find_the_pairs_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_inmediata")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_immediate_memory),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_rec_cuadrados")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_remember_square),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_simon_facil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_simon_says_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_simon_medio")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_simon_says_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_simon_dificil")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_simon_says_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("mem_rec_secuencia")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_remember_the_order),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_cuadrados")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_four_corners),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_parejas")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_visual_agility),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obs_numeros")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_find_the_number),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_word_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_color_words_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_word_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_color_words_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_word_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_color_words_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_rain_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_ghost_rain_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_rain_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_ghost_rain_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("obsv_rain_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_ghost_rain_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("codsecreto_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_secret_code_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("codsecreto_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_secret_code_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("codsecreto_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_secret_code_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("poculto_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_hidden_panel_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("poculto_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_hidden_panel_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("poculto_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_hidden_panel_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("puzzle_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("puzzle_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("puzzle_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_cnumeros_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_numbers_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_cnumeros_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_numbers_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_cnumeros_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_puzzle_numbers_hard),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_sudoku_facil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_sudoku_easy),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_sudoku_medio")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_sudoku_medium),
										Integer.valueOf(c.getString(2)));
					} else if (c.getString(1).equals("logic_sudoku_dificil")
							&& !c.getString(2).equals("0")) {
						Games.Leaderboards
								.submitScore(
										getApiClient(),
										getString(R.string.leaderboard_sudoku_hard),
										Integer.valueOf(c.getString(2)));
					}
				}
			} while (c.moveToNext());
		}
		// The cursor and connection are closed before cambiarBDD, which opens fresh connections
		// for each update.
		c.close();
		db.close();
		cambiarBDD();
	}

	public void play(View view) {
		// A user who declined Google Play is signed out again before the game categories open.
		if (!prefs.getBoolean("Google_play", true)) {
			signOut();
		}
		Intent intent = new Intent(getApplicationContext(),
				CategoriasJuegosActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void evaluar(View view) {
		HasConnection hc = new HasConnection();
		// The purchase flow in EliminarAnuncios starts only when HasConnection reports a
		// connection; otherwise a short toast asks the user to check the internet.
		if (!hc.hasConnection(getApplicationContext())) {
			Toast.makeText(this, getString(R.string.compr_internet),
					Toast.LENGTH_SHORT).show();
		} else {
			EliminarAnuncios e = new EliminarAnuncios();
			e.iniciarCompra(getApplicationContext(), 
					MainActivity.this, false, view, 0);
		}
	}

	public void cambiarPreferencias(View view) {
		Intent intent = new Intent(getApplicationContext(),
				PreferencesActivity.class);
		// Uses request code 1, which onActivityResult ignores, so returning from the preferences
		// screen only reaches super; onResume picks up any changes.
		startActivityForResult(intent, 1);
	}

	public void cambiarSonido(View view) {
		// The preferences are fetched again before the toggle; commit writes synchronously, so
		// onResume reads the new value even right after a tap.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = prefs.edit();
		if (Sonido) {
			btnSonido.setBackgroundResource(R.drawable.sound_icon2);
			Sonido = false;
			editor.putBoolean("Sonido", false);
			editor.commit();
		} else {
			btnSonido.setBackgroundResource(R.drawable.sound_icon);
			Sonido = true;
			editor.putBoolean("Sonido", true);
			editor.commit();
		}
	}

	public void cambiarVibracion(View view) {
		// Same pattern as the sound toggle: the field, the stored flag and the icon all change
		// together.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = prefs.edit();
		if (Vibracion) {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);
			Vibracion = false;
			editor.putBoolean("Vibracion", false);
			editor.commit();
		} else {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon);
			Vibracion = true;
			editor.putBoolean("Vibracion", true);
			editor.commit();
		}
	}

	// *********************************
	// **** PANTALLA PARA EVALUAR *****
	// *********************************
	private void pantallaEvaluar() {
		// Rating prompt with a "don't show again" checkbox. When it is checked, OK stores false in
		// "msg_valorar" so onCreate stops asking; otherwise true is stored and the prompt returns
		// on the next launch.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View eulaLayout = adbInflater.inflate(R.layout.checkbox_dialog, null);
		builder.setView(eulaLayout);
		builder.setTitle(getString(R.string.atencion));
		builder.setMessage(getString(R.string.msg_colabora));
		final CheckBox cb = (CheckBox) eulaLayout.findViewById(R.id.checkBox);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						if (cb.isChecked()) {
							Editor editor = prefs.edit();
							editor.putBoolean("msg_valorar", false);
							editor.commit();
						} else {
							Editor editor = prefs.edit();
							editor.putBoolean("msg_valorar", true);
							editor.commit();
						}
					}
				});
		// On screens under 800 px tall, the dialog is created and shown first, because its message
		// view exists only after show; its text is then reduced to 17 sp.
		if (getPixelsHeight() < 800) {

			AlertDialog alert = builder.create();
			alert.show();
			alert.getWindow().getAttributes();
			TextView textView2 = (TextView) alert.findViewById(android.R.id.message);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		} else {
			builder.show();
		}
	}

	// ***********************************
	// ********* RESIZE OBJECTS **********
	// ***********************************
	private void resizeObjects() {
		// Sizes are derived from raw pixels. For 1080x1920, the big buttons are 1080/5*4 = 864
		// wide (the integer division runs first) and 1080/5.8 = 186 high, the icons are 1080/12 =
		// 90 square, and the head image is 960 high and 1920/1.9 = 1010 wide.
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		double inches = getScreenInches();

		// Botones
		btnJugar.getLayoutParams().width = (PixelsWidth / 5 * 4);
		btnJugar.getLayoutParams().height = (int) (PixelsWidth / 5.8);

		btnTest.getLayoutParams().width = (PixelsWidth / 5 * 4);
		btnTest.getLayoutParams().height = (int) (PixelsWidth / 5.8);

		btnEvaluar.getLayoutParams().width = (PixelsWidth / 5 * 4);
		btnEvaluar.getLayoutParams().height = (int) (PixelsWidth / 5.8);

		btnSonido.getLayoutParams().width = (PixelsWidth / 12);
		btnSonido.getLayoutParams().height = (PixelsWidth / 12);

		btnVibrar.getLayoutParams().width = (PixelsWidth / 12);
		btnVibrar.getLayoutParams().height = (PixelsWidth / 12);

		btnAjustes.getLayoutParams().width = (PixelsWidth / 12);
		btnAjustes.getLayoutParams().height = (PixelsWidth / 12);

		ImageView imgCabeza = (ImageView) findViewById(R.id.imgCabeza);
		imgCabeza.getLayoutParams().height = (PixelsHeight / 2);
		imgCabeza.getLayoutParams().width = (int) (PixelsHeight / 1.9);

		// PreguntaGPG
		rlPreguntaGPG.getLayoutParams().width = (PixelsWidth / 12 * 11);
		// The question panel is 1080/12*11 = 990 px wide on a 1080 screen, with a top margin of
		// height/5.5, which is 349 px for 1920.
		RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams) rlPreguntaGPG
				.getLayoutParams();
		ParamsImg1.setMargins(0, (int) (PixelsHeight / 5.5), 0, 0);
		rlPreguntaGPG.setLayoutParams(ParamsImg1);

		TextView txtPreguntaGPG = (TextView) findViewById(R.id.txtPreguntaGPG);
		CheckBox checkSiGPG = (CheckBox) findViewById(R.id.checkSiGPG);
		// The yes checkbox is indented by width/20, and the no checkbox gets an ALIGN_LEFT rule to
		// the yes box, so both start at the same x.
		RelativeLayout.LayoutParams Paramscb = (RelativeLayout.LayoutParams) checkSiGPG
				.getLayoutParams();
		Paramscb.setMargins(PixelsWidth / 20, 0, 0, 0);
		checkSiGPG.setLayoutParams(Paramscb);
		CheckBox checkNoGPG = (CheckBox) findViewById(R.id.checkNoGPG);
		RelativeLayout.LayoutParams Paramscb2 = (RelativeLayout.LayoutParams) checkNoGPG
				.getLayoutParams();
		Paramscb2.addRule(RelativeLayout.ALIGN_LEFT, R.id.checkSiGPG);
		checkNoGPG.setLayoutParams(Paramscb2);
		// ************************************
		// ********** RESIZE FONTS ************
		// ************************************
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Three font cases: screens over 6 inches get 30/23 sp; small, dense screens get 14/9 sp
		// (for example 540x960 at 320 dpi, since the height is under 1000); any other screen keeps
		// the sizes from the layout.
		if (inches > 6.0) {
			btnJugar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			btnEvaluar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			btnTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			txtPreguntaGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			checkSiGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			checkNoGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		} else if (((PixelsHeight < 1000) && (metrics.densityDpi >= 320))
				|| ((PixelsWidth < 1000) && (metrics.densityDpi > 400))) {
			btnJugar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnEvaluar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txtPreguntaGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			checkSiGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			checkNoGPG.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		}
	}

	/**
	 * Stores the yes answer, hides the panel, re-enables every button blocked on first run, and
	 * starts sign-in with one automatic attempt allowed afterwards.
	 */
	public void checkedSiGPG(View view) {
		Editor editor = prefs.edit();
		editor.putBoolean("Google_play", true);
		editor.commit();
		rlPreguntaGPG.setVisibility(View.GONE);
		btnAjustes.setClickable(true);
		btnEvaluar.setClickable(true);
		btnJugar.setClickable(true);
		btnSonido.setClickable(true);
		btnTest.setClickable(true);
		btnVibrar.setClickable(true);
		beginUserInitiatedSignIn();
		getGameHelper().setMaxAutoSignInAttempts(1);
	}

	/**
	 * Mirrors checkedSiGPG but allows zero automatic attempts and signs out, so later launches
	 * skip sign-in because "Google_play" is false.
	 */
	public void checkedNoGPG(View view) {
		Editor editor = prefs.edit();
		editor.putBoolean("Google_play", false);
		editor.commit();
		rlPreguntaGPG.setVisibility(View.GONE);
		btnAjustes.setClickable(true);
		btnEvaluar.setClickable(true);
		btnJugar.setClickable(true);
		btnSonido.setClickable(true);
		btnTest.setClickable(true);
		btnVibrar.setClickable(true);
		getGameHelper().setMaxAutoSignInAttempts(0);
		signOut();
	}

	private int getPixelsWidth() {
		// Reads the metrics of the default display from the window manager; the same is done for
		// the height below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}

	private int getPixelsHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		return heightResolution;
	}

	// Comprobar el tamaño de pantalla del aparato
	private double getScreenInches() {
		// Pulgadas de pantalla del aparato
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Diagonal in inches from pixels over the per-axis dpi; the int/float division keeps the
		// fraction. For 1080x1920 at 440 dpi: 2.45² + 4.36² ≈ 25.07, and the square root is about
		// 5.0.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		return screenInches;
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		if (prefs.getString("todoSubido", null).toString().equals("false")) {
			subirPuntuaciones();
			Editor editor = prefs.edit();
			editor.putString("todoSubido", "true");
			editor.commit();
		}
	}

	@Override
	protected void onStop() {
		// Stops the analytics tracking started in onStart; the two calls are paired with the
		// activity's visible lifetime.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Reloads the preferences so that changes made while the menu was hidden show in the
		// toggle fields and icons.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Se sincronizan los interruptores con las preferencias guardadas
		Sonido = prefs.getBoolean("Sonido", true);
		Vibracion = prefs.getBoolean("Vibracion", true);
		if (prefs.getBoolean("Sonido", true)) {
			btnSonido.setBackgroundResource(R.drawable.sound_icon);
		} else {
			btnSonido.setBackgroundResource(R.drawable.sound_icon2);
		}
		if (prefs.getBoolean("Vibracion", true)) {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon);
		} else {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);
		}

		// A "google_play" extra makes this resume apply the current choice: sign in if enabled,
		// otherwise sign out. Clearing it keeps later resumes from repeating the step.
		if (GooglePlay != null) {
			if (prefs.getBoolean("Google_play", true)) {
				beginUserInitiatedSignIn();
				getGameHelper().setMaxAutoSignInAttempts(1);
			} else {
				getGameHelper().setMaxAutoSignInAttempts(0);
				signOut();
			}
			GooglePlay = null;
		}

		super.onResume();
	}

	private void comprobarCompra() {
		// Builds the billing helper from the PK string resource. Setup runs asynchronously, and
		// only a successful setup goes on to query the three SKUs with details; an exception
		// thrown by startSetup is swallowed.
		String base64EncodedPublicKey = getString(R.string.PK);
		mHelper = new IabHelper(getApplicationContext(), base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					if (!result.isSuccess()) {
						return;
					}

					// Guards against the helper field having been cleared before this callback
					// runs.
					if (mHelper == null)
						return;

					List<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add(COMPRA);
					additionalSkuList.add(COMPRA2);
					additionalSkuList.add(COMPRA3);
					mHelper.queryInventoryAsync(true, additionalSkuList,
							mGotInventoryListener);
				}
			});

		} catch (Exception e) {

		}
	}

	/**
	 * Each owned SKU recomputes isPremium, so a later owned one overwrites an earlier result, and
	 * an SKU that isn't found leaves the value unchanged. Any exception in the callback is
	 * swallowed and leaves Premium as it was.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			try {
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				Log.d(TAG, "Query inventory was successful.");

				// Do we have the premium upgrade?
				Purchase premiumPurchase = inventory.getPurchase(COMPRA);
				Purchase premiumPurchase2 = inventory.getPurchase(COMPRA2);
				Purchase premiumPurchase3 = inventory.getPurchase(COMPRA3);
				if (premiumPurchase != null) {
					isPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
				}
				if (premiumPurchase2 != null) {
					isPremium = (premiumPurchase2 != null && verifyDeveloperPayload(premiumPurchase2));
				}
				if (premiumPurchase3 != null) {
					isPremium = (premiumPurchase3 != null && verifyDeveloperPayload(premiumPurchase3));
				}
				Log.d(TAG,
						"User is "
								+ (isPremium ? "PREMIUM" : "NOT PREMIUM"));

				// Publishes the result to Premium first, then modifDatos persists it and updates
				// the menu.
				Premium p = new Premium();
				p.setPremium(isPremium);

				modifDatos();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Stores isPremium in the 'juego_prueba' row; concatenating a boolean yields the text 'true'
	 * or 'false', the same format the rest of the table uses. The row is updated if present and
	 * inserted otherwise.
	 */
	private void modifDatos() {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);

		SQLiteDatabase db = BDD.getWritableDatabase();

		Cursor c = db.rawQuery(
				"SELECT punt_subida FROM puntuaciones WHERE nom_juego='juego_prueba'",
				null);

		if (c.moveToFirst()) {
			db.execSQL("UPDATE puntuaciones SET punt_subida='" + isPremium
					+ "' WHERE nom_juego='juego_prueba'");
		} else {
			db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"
					+ "VALUES ('juego_prueba','0','"
					+ isPremium
					+ "')");
			db.close();
		}
		// Same layout change as at the end of onCreate, needed here because the purchase query
		// finishes after onCreate has returned.
		if (isPremium) {
			btnEvaluar.setVisibility(View.GONE);
			ImageView imagen_premium = (ImageView) findViewById(R.id.imagen_premium);
			imagen_premium.setVisibility(View.VISIBLE);
			imagen_premium.getLayoutParams().width = (getPixelsWidth() / 2);
			imagen_premium.getLayoutParams().height = (getPixelsWidth() / 3);
			RelativeLayout.LayoutParams ParamsImg = (RelativeLayout.LayoutParams) imagen_premium
					.getLayoutParams();
			ParamsImg.setMargins(0, -(getPixelsHeight() / 40), 0, 0);
			imagen_premium.setLayoutParams(ParamsImg);
		}
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Brain Games", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // After a successful purchase, the activity finishes and restarts from its own intent with
        // "RecienComprado" set, so onCreate shows the congratulation and the premium state; other
        // results only reach super.
        if (requestCode == RC_REQUEST && resultCode == RESULT_OK)
		{
			Log.d("Brain Games", "Compra finalizada.");
			finish();
			startActivity(getIntent()
					.putExtra("RecienComprado", true));
		}
	}
}
