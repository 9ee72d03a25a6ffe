/*
 * Runs the remember-the-squares memory game from the first level to the score screen. startGame
 * resets lives, points and level and calls empezarNivel, which builds the 6x5 grid, shows the
 * chosen squares during a CountDownTimer and then hides and enables them; pulsarCuadrado checks
 * each tap against listaCuadrados and starts the next level or, at zero lives, finalizar.
 * finalizar returns the score to the caller in test mode, or counts the game for the full-screen
 * ad and calls mostrarPuntuacionFinal, which submits to the leaderboard when signed in and keeps
 * the local best in the Puntuaciones database.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.Juego;
import complementos.JuegosJugados;
import complementos.Premium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import playgames.BaseGameActivity;

/**
 * Recordar cuadrados: unos cuadrados de la cuadrícula se muestran un momento y se ocultan; el
 * jugador pulsa los que se mostraron, en cualquier orden. Cada acierto suma 50 puntos y cada fallo
 * cuesta una vida; al encontrarlos todos se pasa al siguiente nivel, con un cuadrado más.
 */
public class MemRecordarCuadradosActivity extends BaseGameActivity {

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Typeface face, faceTiza;
	private SharedPreferences prefs;
	/**
	 * segundoPlano is true between onPause and onResume; fallo reads it to stay silent in the
	 * background.
	 */
	private boolean Vibracion, Sonido, segundoPlano = false;
	private Button btnEmpezar, btnRanking;
	private TextView tvTime, txtTime, tvAciertos, txtpts_max, pts_record, txtPtsFinales, txtNivelFinal;
	private ImageView imgVida1, imgVida2, imgVida3;
	private LinearLayout llVidas;
	private RelativeLayout rlMemCuadrados, rlJuegoFinalizado;
	private ScrollView ScrollExplic;
	private Animation animVibrar, animBounce, animNumerosTest;
	private CountDownTimer timer;
	/**
	 * Carries the test countdown, the level change, the end delay and the ad delay; onBackPressed
	 * drops all of them at once.
	 */
	private Handler handler = new Handler();
	/** Cuadrados marcados del nivel que quedan por encontrar, como ids "fila"+"columna" */
	private List<String> listaCuadrados = new ArrayList<String>();
	/**
	 * nivel starts at 1, which gives 3 marked squares on the first level.
	 */
	private int contPuntos = 0, nivel = 1, vidas = 3;
	/**
	 * Key of this game's row in the puntuaciones table.
	 */
	private String nom_juego = "mem_rec_cuadrados";
	/**
	 * Becomes true only after a leaderboard submit in mostrarPuntuacionFinal, is stored with the
	 * local record and is reset at the end of that method.
	 */
	private boolean puntuacionSubida = false;
	/**
	 * Stays null outside the brain test; any non-null TEST extra makes finalizar return the score
	 * instead of showing the summary, while only the value "test" starts the countdown.
	 */
	private String test = null;
	/**
	 * Counts down 3, 2, 1 in empezarTest and is never reset, so the countdown runs once per
	 * activity.
	 */
	private int numCuentaAtrasTest = 3;
	private AdView adView;
	private InterstitialAd interstitial;

	/**
	 * Request code for the leaderboard screen; its result is not handled here.
	 */
	final int RC_UNUSED = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_recordar_cuadrados);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Sin la preferencia Google_play no se intenta el inicio de sesión automático
		if (!prefs.getBoolean("Google_play", true))
			getGameHelper().setMaxAutoSignInAttempts(0);
		Vibracion = prefs.getBoolean("Vibracion", true);
		Sonido = prefs.getBoolean("Sonido", true);

		animVibrar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_vibrar_cuadrado);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animNumerosTest = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_numeros_test);
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);

		btnEmpezar = (Button) findViewById(R.id.btnEmpezarMemCuadrados);
		btnRanking = (Button) findViewById(R.id.btnRanking);
		tvTime = (TextView) findViewById(R.id.time);
		txtTime = (TextView) findViewById(R.id.txttime);
		tvAciertos = (TextView) findViewById(R.id.aciertos);
		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
		pts_record = (TextView) findViewById(R.id.pts_record);
		txtPtsFinales = (TextView) findViewById(R.id.txtPtsFinales);
		txtNivelFinal = (TextView) findViewById(R.id.txtNivelFinal);
		llVidas = (LinearLayout) findViewById(R.id.llVidas);
		imgVida1 = (ImageView) findViewById(R.id.imgVida1);
		imgVida2 = (ImageView) findViewById(R.id.imgVida2);
		imgVida3 = (ImageView) findViewById(R.id.imgVida3);
		rlMemCuadrados = (RelativeLayout) findViewById(R.id.rlMemCuadrados);
		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoMemCuadrados);
		ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);
		for (TextView tv : new TextView[] { btnEmpezar, tvTime, txtTime, tvAciertos, txtpts_max, pts_record,
				(TextView) findViewById(R.id.explic_memCuadrados), (TextView) findViewById(R.id.comojugar_memCuadrados) })
			tv.setTypeface(face);
		for (int id : new int[] { R.id.PtsFinales, R.id.NivelFinal, R.id.txtPtsFinales, R.id.txtNivelFinal })
			((TextView) findViewById(id)).setTypeface(faceTiza);

		// The banner is only added for users who haven't bought the ad removal.
		if (!Premium.getPremium())
			cargarAnuncio();

		// Un extra "TEST" con valor "test" empieza la prueba del test cerebral con la cuenta atrás
		Bundle reicieveParams = getIntent().getExtras();
		if (reicieveParams != null) {
			test = reicieveParams.getString("TEST");
			if ("test".equals(test))
				empezarTest();
		}

		// The interstitial is loaded ahead of time when the counter is at 2, so it is ready when
		// contarPartida shows it after this game.
		if (!Premium.getPremium() && JuegosJugados.getVariable() == 2 && test == null)
			AnuncioPantallaCompleta();
	}

	private void cargarAnuncio() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMemCuadrados);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Only loads the ad; mostrarAnuncioInterstitial shows it later, once loading has finished.
	 */
	private void AnuncioPantallaCompleta() {
		interstitial = new InterstitialAd(MemRecordarCuadradosActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void mostrarAnuncioInterstitial() {
		// The catch also covers an interstitial that was never created, for example when leaving a
		// test game with back while the counter is 2; nothing is shown then.
		try {
			if (interstitial.isLoaded())
				interstitial.show();
		} catch (Exception exp) {}
	}

	/** Cuenta atrás 3-2-1 del test, un número cada 1800 ms; tras el 1 empieza la partida */
	private void empezarTest() {
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		final TextView tv = (TextView) findViewById(R.id.txtNumTest);
		tv.setTypeface(face);
		// The runnable reposts itself: 3 appears at 0 ms, 2 at 1800 ms, 1 at 3600 ms, and the game
		// starts at 5400 ms.
		handler.post(new Runnable() {
			public void run() {
				if (numCuentaAtrasTest == 0) {
					tv.setVisibility(View.GONE);
					// startGame ignores its View argument, so any view can be passed.
					startGame(btnEmpezar);
					return;
				}
				tv.setText(String.valueOf(numCuentaAtrasTest--));
				tv.startAnimation(animNumerosTest);
				handler.postDelayed(this, 1800);
			}
		});
	}

	public void startGame(View view) {
		// Same preload rule as in onCreate, so a new game started after two counted games also
		// loads the ad.
		if (!Premium.getPremium() && JuegosJugados.getVariable() == 2 && test == null)
			AnuncioPantallaCompleta();
		vidas = 3;
		contPuntos = 0;
		nivel = 1;
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		// Stops the bounce animation started by mostrarPuntuacionFinal before the summary is
		// hidden.
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		llVidas.setVisibility(View.VISIBLE);
		imgVida1.setImageResource(R.drawable.corazon);
		imgVida2.setImageResource(R.drawable.corazon);
		imgVida3.setImageResource(R.drawable.corazon);
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos) + contPuntos);
		empezarNivel();
	}

	/**
	 * Construye la cuadrícula de 6x5 con nivel+2 cuadrados marcados (15 como mucho, la mitad de la
	 * cuadrícula), los muestra 2 segundos más 100 ms por nivel y después los oculta.
	 */
	private void empezarNivel() {
		// Drops the previous level's squares and any red crosses.
		rlMemCuadrados.removeAllViews();
		List<String> lista = new ArrayList<String>();
		// Rows j 1 to 6 and columns i 1 to 5 give 30 two-digit strings, from "11" to "65".
		for (int j = 1; j <= 6; j++)
			for (int i = 1; i <= 5; i++)
				lista.add(String.valueOf(j) + String.valueOf(i));
		Collections.shuffle(lista);
		// Shuffled first, so the marked squares are random; for example, level 4 marks 6 squares,
		// and from level 13 on there are always 15. The copy lets pulsarCuadrado remove ids
		// without touching lista, which still drives the grid below.
		listaCuadrados = new ArrayList<String>(lista.subList(0, Math.min(nivel + 2, 15)));

		// Móviles de al menos 800 px de alto: 5 cuadrados llenan el ancho; tablets y móviles bajos: 6
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Diagonal in inches from the pixel size divided by the dpi on each axis.
		double inches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
		// Example: 720x1280 px at 320 dpi is 2.25 by 4 inches, a diagonal of about 4.6, so squares
		// are 720/5 = 144 px and the grid is 720 px wide and 864 px tall.
		int tamañoCuadrado = (dm.heightPixels >= 800 && inches <= 6.0) ? dm.widthPixels / 5 : dm.widthPixels / 6;
		for (String idIm : lista) {
			// El id une fila y columna (11 a 65), como en MemRecuerdaSecuenciaActivity
			View cuadrado = new View(this);
			// "34" becomes id 34; pulsarCuadrado turns it back into "34" with String.valueOf, and
			// finalizar finds the view by it.
			cuadrado.setId(Integer.valueOf(idIm));
			// Marked squares are drawn filled only while the timer runs; onFinish repaints every
			// square as empty.
			cuadrado.setBackgroundResource(listaCuadrados.contains(idIm) ? R.drawable.cuadrado : R.drawable.customshape_cuadrado);
			// Disabled so that taps while the squares are on show do nothing; onFinish enables
			// them.
			cuadrado.setEnabled(false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tamañoCuadrado, tamañoCuadrado);
			// The first character is the row and the second the column: "34" gets a left margin of
			// 3 squares and a top margin of 2.
			params.setMargins((idIm.charAt(1) - '1') * tamañoCuadrado, (idIm.charAt(0) - '1') * tamañoCuadrado, 0, 0);
			cuadrado.setLayoutParams(params);
			cuadrado.setOnClickListener(pulsarCuadrado);
			rlMemCuadrados.addView(cuadrado);
		}

		txtTime.setVisibility(View.VISIBLE);
		// The squares stay visible for 2000 ms plus 100 ms per level after the first: level 1
		// shows them 2000 ms, level 6 shows them 2500 ms, with a tick every 100 ms.
		timer = new CountDownTimer(2000 + (nivel - 1) * 100, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Seconds are rounded up: 1900 ms left shows "-00:02" and 900 ms shows "-00:01".
				tvTime.setText("-00:0" + String.valueOf((millisUntilFinished / 1000) + 1));
				tvTime.setTextColor(Color.RED);
			}

			@Override
			public void onFinish() {
				txtTime.setVisibility(View.GONE);
				tvTime.setText("");
				// Se ocultan los marcados y se habilita toda la cuadrícula
				for (int i = 0; i < rlMemCuadrados.getChildCount(); i++) {
					// Only squares are children at this point, since crosses come from taps and
					// taps need enabled squares.
					rlMemCuadrados.getChildAt(i).setBackgroundResource(R.drawable.customshape_cuadrado);
					rlMemCuadrados.getChildAt(i).setEnabled(true);
				}
			}
		}.start();
	}

	private final View.OnClickListener pulsarCuadrado = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabling first means each square is scored or failed only once.
			v.setEnabled(false);
			// remove is true only while the id is still pending, so a marked square that was
			// already found is never counted again.
			if (listaCuadrados.remove(String.valueOf(v.getId()))) {
				v.setBackgroundResource(R.drawable.cuadrado);
				// A level with n squares is worth n times 50: level 1 gives 150 points.
				contPuntos += 50;
				if (listaCuadrados.isEmpty()) {
					// Cuadrícula completada: siguiente nivel, con un cuadrado más, tras 1 segundo
					bloquearCuadricula();
					// nivel goes up before empezarNivel runs, so the next grid gets one more
					// square and a longer display time.
					nivel++;
					handler.postDelayed(new Runnable() {
						public void run() {
							empezarNivel();
						}
					}, 1000);
				}
			} else {
				// La cruz comparte los LayoutParams del cuadrado para quedar encima de él
				ImageView cruz = new ImageView(MemRecordarCuadradosActivity.this);
				cruz.setBackgroundResource(R.drawable.cruz_roja_2);
				cruz.setLayoutParams(v.getLayoutParams());
				rlMemCuadrados.addView(cruz);
				cruz.startAnimation(animVibrar);
				fallo();
				vidas--;
				// Los corazones se vuelven grises de derecha a izquierda
				(vidas == 2 ? imgVida3 : vidas == 1 ? imgVida2 : imgVida1).setImageResource(R.drawable.corazon_gris);
				// With lives left, the game continues on the same grid.
				if (vidas == 0)
					finalizar();
			}
			// Runs after both branches, so the score is shown after hits and misses alike.
			tvAciertos.setText(getString(R.string.puntos) + contPuntos);
		}
	};

	private void bloquearCuadricula() {
		// Also disables the crosses, which are children of the same layout.
		for (int i = 0; i < rlMemCuadrados.getChildCount(); i++)
			rlMemCuadrados.getChildAt(i).setEnabled(false);
	}

	/** Vibración y sonido de error, solo con la actividad en primer plano */
	private void fallo() {
		// No vibration or sound while paused.
		if (segundoPlano)
			return;
		if (Vibracion)
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		if (Sonido) {
			MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
			if (mp != null) {
				mp.start();
				// Each miss creates a new player; releasing it on completion frees it once the
				// sound ends.
				mp.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
					}
				});
			}
		}
	}

	/**
	 * Sin vidas: muestra los cuadrados que faltaban y, a los 2,5 segundos, devuelve la puntuación
	 * al test o cuenta la partida para el anuncio y muestra el resumen.
	 */
	private void finalizar() {
		bloquearCuadricula();
		// listaCuadrados now holds only the squares not yet found, so these are the ones revealed.
		for (String id : listaCuadrados)
			findViewById(Integer.valueOf(id)).setBackgroundResource(R.drawable.cuadrado);
		// The 2.5 second delay leaves the revealed squares on screen before the grid is cleared.
		handler.postDelayed(new Runnable() {
			public void run() {
				rlMemCuadrados.removeAllViews();
				llVidas.setVisibility(View.INVISIBLE);
				tvAciertos.setVisibility(View.INVISIBLE);
				if (test != null) {
					// En el test la puntuación vuelve en el extra "puntuacion" con RESULT_OK
					Intent i = getIntent();
					i.putExtra("puntuacion", String.valueOf(contPuntos));
					setResult(RESULT_OK, i);
					finish();
					return;
				}
				// The game is counted before the summary appears.
				contarPartida();
				mostrarPuntuacionFinal();
			}
		}, 2500);
	}

	/** Cada tercera partida muestra el anuncio a pantalla completa y vuelve a contar desde 0 */
	private void contarPartida() {
		// Premium games are never counted.
		if (Premium.getPremium())
			return;
		// The counter cycles 0, 1, 2: at 2 the ad is shown and the counter goes back to 0, so the
		// ad follows every third counted game.
		if (JuegosJugados.getVariable() == 2) {
			handler.postDelayed(new Runnable() {
				public void run() {
					mostrarAnuncioInterstitial();
					new JuegosJugados().setNumJuegos(0);
				}
			}, 50);
		} else
			new JuegosJugados().setNumJuegos(JuegosJugados.getVariable() + 1);
	}

	private void mostrarPuntuacionFinal() {
		// When not signed in, no score is submitted and the local record below is saved with
		// punt_subida false.
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_remember_square), contPuntos);
			puntuacionSubida = true;
			btnRanking.setVisibility(View.VISIBLE);
		} else {
			// commit writes the preference synchronously before the summary is built.
			Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtNivelFinal.setText(String.valueOf(nivel));
		btnEmpezar.setVisibility(View.VISIBLE);

		// Sin fila guardada, un 0 solo se muestra; si no, se guarda. Con fila, se actualiza solo si
		// la nueva puntuación es mayor.
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		Juego ju = recuperarPunt(nom_juego);
		// Examples: with no stored row, 0 points is not a record and 150 is; with a stored 300,
		// 250 is not a record and the stored 300 is shown in white.
		boolean record = (ju == null) ? contPuntos > 0 : Integer.valueOf(ju.getMax_puntuacion()) < contPuntos;
		if (record) {
			if (ju == null)
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
			else
				ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
		}
		txtpts_max.setText(getString(record ? R.string.nuevo_record : R.string.max_puntuacion));
		pts_record.setText(record || ju == null ? String.valueOf(contPuntos) : ju.getMax_puntuacion());
		int color = Color.parseColor(record ? "#DBA901" : "#FFFFFF");
		txtpts_max.setTextColor(color);
		pts_record.setTextColor(color);
		puntuacionSubida = false;
	}

	/**
	 * The ranking button is only made visible after a signed-in submit, and this check covers a
	 * later sign-out.
	 */
	public void verRanking(View view) {
		if(!isSignedIn())
			return;
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
				getString(R.string.leaderboard_remember_square)), RC_UNUSED);
	}

	public void guardarPuntuacion(String nom_juego, String punt, boolean punt_subida) {
		// Each helper opens the "Puntuaciones" file at version 1; the first open creates the table
		// through CrearBaseDeDatos.onCreate.
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" + "VALUES (?,?,?)",
				new Object[] { nom_juego, punt, String.valueOf(punt_subida) });
		db.close();
	}

	public void ActualizarPuntuacion(String nom_juego, String punt, boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		// Updates every row with this name; mostrarPuntuacionFinal only calls it once a row
		// exists.
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=?" + " WHERE nom_juego=?",
				new Object[] { punt, String.valueOf(punt_subida), nom_juego });
		db.close();
	}

	private Juego recuperarPunt(String nom_juego) {
		Juego j = null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		// With SELECT *, columns follow the CREATE TABLE order: 1 is nom_juego, 2 is max_punt and
		// 3 is punt_subida.
		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[] { nom_juego });
		if (c.moveToFirst()) {
			// If several rows match, the last one read is returned; with none, the result stays
			// null.
			do {
				j = new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				j.setPunt_subida(c.getString(3).equals("true"));
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return j;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity; the cleanup below still runs in this call.
		super.onBackPressed();
		if (timer != null)
			timer.cancel();
		// Removes every pending runnable, so no countdown step, level change, finalizar or ad
		// display runs after leaving.
		handler.removeCallbacksAndMessages(null);
		// Leaving counts as a game for the ad counter, even mid-game.
		contarPartida();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		// While segundoPlano is true, fallo skips vibration and sound.
		segundoPlano = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		segundoPlano = false;
	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
