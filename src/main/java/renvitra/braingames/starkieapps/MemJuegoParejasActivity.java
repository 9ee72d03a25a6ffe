/*
 * Runs a timed memory game in which the player flips face-down cards two at a time to find
 * matching fruit images, then records and publishes the score. startGame resets the counters and
 * calls createCountDownTimer, which deals cards through ObtenerCartas and posImagenes and starts
 * the countdown. Each card's click listener feeds comprobarCartas, which scores matches with a
 * combo multiplier and, once parejasTot reaches zero, cancels the timer and offers SigNivel for a
 * larger board. The game ends only when a countdown runs out: onFinish calls finalizar, whose
 * fade-out ends in mostrarPuntuacionFinal, which shows the summary, compares it with the best
 * score stored in SQLite and submits to Play Games. Banner and interstitial ads are loaded and
 * shown around these steps unless Premium reports a premium user.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.tekle.oss.android.animation.AnimationFactory;

import complementos.CrearBaseDeDatos;
import complementos.Juego;
import complementos.JuegosJugados;
import complementos.Premium;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import playgames.BaseGameActivity;

/**
 * Sign-in state, getApiClient and getGameHelper come from BaseGameActivity. All game state lives
 * in the fields below and is touched only on the main thread, because click listeners,
 * CountDownTimer callbacks and the Handler runnables created here all run there.
 */
public class MemJuegoParejasActivity extends BaseGameActivity {
	/**
	 * In each pair of final-board views, the name without the txt prefix only gets a font, and the
	 * txt- version is the one filled with a number in mostrarPuntuacionFinal.
	 */
	private TextView tvTime, txtTime, tvAciertos, txtTiempoFinalizado, txtCombo,
			txtPuntos1, txtPuntos2, txtpts_max, pts_record, PtsFinales,
			MediaResp, NivelFinal, MaxBonus, txtPtsFinales, txtMediaResp,
			txtNivelFinal, txtMaxBonus;
	private Button btnEmpezar, btnPasarNivel, btnRanking;
	private RelativeLayout rlTiempoTerminado, rlJuegoFinalizado,
			rlDificultad;
	private CountDownTimer timer;

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Typeface face, faceTiza;

	/**
	 * Sonido and Vibracion are read once from preferences in onCreate. segundoPlano is true
	 * between onPause and onResume, and onFinish reads it to skip the end sound and vibration
	 * while the activity is not in front.
	 */
	private boolean Sonido, Vibracion, segundoPlano;
	private SharedPreferences prefs;

	/**
	 * nivel is a zero-based index into the level tables of ObtenerCartas and posImagenes.
	 * idPrimeraCarta holds the view id of the first face-up card of an attempt, with 0 meaning
	 * none, since card ids are at least 11. numCartasSelec counts clicks in the current attempt.
	 * parejasTot counts pairs still hidden. combo counts consecutive matches and maxBonus keeps
	 * its best value in the game.
	 */
	private int combo = 0, contPuntos = 0, idPrimeraCarta = 0, parejasTot = 0,
			numCartasSelec = 0, nivel = 0, Dificultad = 1, contFallos,
			contCorrectas, maxBonus, btnEmpezarXposition;
	/**
	 * Length in ms of each level's countdown; set by the difficulty handlers and startGame, and
	 * shortened by SigNivel.
	 */
	private long tiempoDeJuego = TimeUnit.SECONDS.toMillis(90);
	/**
	 * Key of this difficulty's row in the puntuaciones table; it changes together with Dificultad
	 * in the checkbox handlers.
	 */
	private String nom_juego = "mem_parejas_facil";
	/**
	 * puntuacionSubida says whether this game's score reached a leaderboard, is stored with a new
	 * record, then reset. logueado latches once a sign-in is seen, so the ranking button keeps
	 * being shown.
	 */
	private boolean puntuacionSubida = false, logueado = false;
	private Animation animParejas, animCombo, animTiempoTerminado, animBounce,
			animFadeout2;
	/**
	 * File names for the current board, each present exactly twice, read in row-major order by
	 * posImagenes.
	 */
	private ArrayList<String> imagenesElegidas;
	private ScrollView ScrollExplic;

	private AdView adView;
	private InterstitialAd interstitial;

	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_juego_parejas);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When Play Games is switched off in preferences, automatic sign-in attempts are set to
		// zero; the preference defaults to on.
		if (!prefs.getBoolean("Google_play", true))
			getGameHelper().setMaxAutoSignInAttempts(0);
		Sonido = prefs.getBoolean("Sonido", true);
		Vibracion = prefs.getBoolean("Vibracion", true);

		animParejas = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_parejas);
		animCombo = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.anim_aciertos);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bounce);
		animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);
		animTiempoTerminado = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.zoom_tiempo_terminado);

		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);

		btnEmpezar = (Button) findViewById(R.id.btnEmpezarParejas);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow radius and offset scale with text size, so a 60 px button text gets
		// (int)(60*0.07) = 4 px.
		int shadow = (int) (btnEmpezar.getTextSize() * 0.07);
		btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

		tvTime = (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		int shadow2 = (int) (tvTime.getTextSize() * 0.05);
		tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		txtTime = (TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		tvAciertos = (TextView) findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		txtCombo = (TextView) findViewById(R.id.txtCombo);
		txtCombo.setTypeface(face);
		txtCombo.setPaintFlags(txtCombo.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		txtCombo.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		int PixelsHeight = getPixelsHeight();
		RelativeLayout.LayoutParams ParamsRl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ParamsRl = (RelativeLayout.LayoutParams) txtCombo.getLayoutParams();
		// Pushes the combo label down a quarter of the screen height, for example 480 px on a 1920
		// px tall display.
		ParamsRl.setMargins(0, PixelsHeight / 4, 0, 0);
		txtCombo.setLayoutParams(ParamsRl);

		txtPuntos1 = (TextView) findViewById(R.id.txtPuntos1);
		txtPuntos1.setTypeface(face);
		txtPuntos1.setPaintFlags(txtPuntos1.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		txtPuntos1.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		txtPuntos2 = (TextView) findViewById(R.id.txtPuntos2);
		txtPuntos2.setTypeface(face);
		txtPuntos2.setPaintFlags(txtPuntos2.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		txtPuntos2.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		btnPasarNivel = (Button) findViewById(R.id.btnPasarNivelParejas);
		btnPasarNivel.setTypeface(face);
		btnPasarNivel.setPaintFlags(btnPasarNivel.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		btnPasarNivel.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		rlDificultad = (RelativeLayout) findViewById(R.id.rlElegirDificultadParejas);
		ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);

		TextView explic_memParejas = (TextView) findViewById(R.id.explic_memParejas);
		explic_memParejas.setTypeface(face);
		explic_memParejas.setPaintFlags(explic_memParejas.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);

		TextView tvCJ = (TextView) findViewById(R.id.comojugar_memParejas);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		pts_record = (TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking = (Button) findViewById(R.id.btnRanking);

		rlTiempoTerminado = (RelativeLayout) findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado = (TextView) findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoMemParejas);

		PtsFinales = (TextView) findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		MediaResp = (TextView) findViewById(R.id.MediaResp);
		MediaResp.setTypeface(faceTiza);
		NivelFinal = (TextView) findViewById(R.id.NivelFinal);
		NivelFinal.setTypeface(faceTiza);
		MaxBonus = (TextView) findViewById(R.id.MaxBonus);
		MaxBonus.setTypeface(faceTiza);
		txtPtsFinales = (TextView) findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtMediaResp = (TextView) findViewById(R.id.txtMediaResp);
		txtMediaResp.setTypeface(faceTiza);
		txtNivelFinal = (TextView) findViewById(R.id.txtNivelFinal);
		txtNivelFinal.setTypeface(faceTiza);
		txtMaxBonus = (TextView) findViewById(R.id.txtMaxBonus);
		txtMaxBonus.setTypeface(faceTiza);

		// Runs after every view field is looked up, because it resizes and restyles those fields
		// directly.
		resizeObjects();

		// For non-premium users, the interstitial is preloaded when the games-played counter
		// stands at 2, so it can be ready when this game ends. The banner loads in every
		// non-premium case.
		if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable() == 2)
				AnuncioPantallaCompleta();
			cargarAnuncio();
		}
	}

	private void cargarAnuncio() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMemParejas);

		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);

		if (Build.VERSION.SDK_INT >= 15)
			adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

	/**
	 * Each call creates a new interstitial and starts loading it; mostrarAnuncioInterstitial shows
	 * it only once loading has finished. A sign-in seen here is latched in logueado for the
	 * ranking button on the final board.
	 */
	private void AnuncioPantallaCompleta() {
		if (!logueado)
			if (isSignedIn())
				logueado = true;

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Any exception thrown while checking or showing, including when no interstitial was created
	 * in this session, is swallowed so the end-of-game flow carries on.
	 */
	private void mostrarAnuncioInterstitial() {
		try {
			if (interstitial.isLoaded())
				interstitial.show();
		} catch (Exception e) {
		}
	}

	/*
	 * Reparte las cartas del nivel actual y arranca la cuenta atrás de la
	 * partida; al terminar el tiempo se muestra la puntuación final.
	 */
	private void createCountDownTimer() {
		// Hides the previous final board and record lines and clears the selection state before
		// dealing, so a leftover idPrimeraCarta cannot pair with a card of the new board.
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		idPrimeraCarta = 0;
		numCartasSelec = 0;
		ObtenerCartas();
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		// With a 1 ms interval, onTick runs as often as the main thread allows. The label still
		// changes only once per second because it shows whole seconds.
		timer = new CountDownTimer(tiempoDeJuego, 1) {
			public void onTick(long millisUntilFinished) {
				// Formats whole seconds as mm:ss for counts below 120 s, which covers every length
				// set here (90 s at most): 75 s gives "01:15", 65 s "01:05", 60 s "01:00" and 7 s
				// "00:07".
				if ((millisUntilFinished / 1000) > 60) {

					if ((millisUntilFinished / 1000) < 70) {
						tvTime.setText("01:"
								+ "0"
								+ String.valueOf(millisUntilFinished / 1000
										- 60));

					} else {
						tvTime.setText("01:"
								+ String.valueOf(millisUntilFinished / 1000
										- 60));
					}
				} else {
					if ((millisUntilFinished / 1000) == 60) {
						tvTime.setText("01:00");
					} else {
						if ((millisUntilFinished / 1000) < 10) {
							tvTime.setText("00:"
									+ "0"
									+ String.valueOf(millisUntilFinished / 1000));
						} else {
							tvTime.setText("00:"
									+ String.valueOf(millisUntilFinished / 1000));
						}
					}
				}

			}

			public void onFinish() {
				timer.cancel();
				// The sound and vibration play only while the activity is in front. finalizar runs
				// either way, so the final board is ready when the user returns.
				if (segundoPlano == false) {
					if (Sonido) {
						MediaPlayer mp = MediaPlayer.create(
								MemJuegoParejasActivity.this, R.raw.wrong);

						if (mp != null) {
							mp.start();
							// Each cue gets its own MediaPlayer, which is stopped and released
							// when playback completes.
							mp.setOnCompletionListener(new OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									mp.stop();
									mp.release();
								}
							});
						}
					}
					if (Vibracion) {
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(200);
					}
				}

				finalizar();
			}

		}.start();

	}

	/**
	 * Repeats the ad-counter check from onCreate, so a replay started from the final board also
	 * preloads an interstitial.
	 */
	public void startGame(View view) {
		if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable() == 2)
				AnuncioPantallaCompleta();
		}
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		// A new game always starts at the first level with zeroed counters. The difficulty is kept
		// and its full time given back.
		nivel = 0;
		contFallos = 0;
		contCorrectas = 0;
		contPuntos = 0;
		maxBonus = 0;
		combo = 0;
		tiempoDeJuego = TimeUnit.SECONDS.toMillis(Dificultad == 1 ? 90 : Dificultad == 2 ? 75 : 60);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlImagenes);
		// Removes cards left from a previous board before createCountDownTimer adds the new ones.
		rl.removeAllViews();
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos) + contPuntos);
		createCountDownTimer();
	}

	/**
	 * Clears the board and zooms in the time-up banner. After 1 s the banner fades, and only when
	 * that fade ends does the ad counter advance and the final board appear.
	 */
	private void finalizar() {
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		tvAciertos.setVisibility(View.INVISIBLE);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlImagenes);
		rl.removeAllViews();

		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.startAnimation(animTiempoTerminado);

		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				rlTiempoTerminado.startAnimation(animFadeout2);
				// animFadeout2 is shared, so each call replaces its listener. The listener is set
				// right after the fade starts but before it can end, so onAnimationEnd still
				// fires.
				animFadeout2.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// When the ad counter is 2, the interstitial is shown 100 ms later and the
						// counter reset to 0. Otherwise the counter goes up by one. Premium users
						// leave it untouched.
						if (!Premium.getPremium()) {
							if (JuegosJugados.getVariable() == 2) {
								Handler handler2 = new Handler();
								handler2.postDelayed(new Runnable() {
									public void run() {
										mostrarAnuncioInterstitial();
										JuegosJugados j = new JuegosJugados();
										j.setNumJuegos(0);
									}
								}, 100);
							} else {
								int n = JuegosJugados.getVariable();
								JuegosJugados j = new JuegosJugados();
								j.setNumJuegos(n + 1);
							}
						}
						mostrarPuntuacionFinal();
					}
				});
			}
		}, 1000);

	}

	private void mostrarPuntuacionFinal() {

		if (isSignedIn()) {
			subirPuntuacionPlayGame();
			comprobarLogros();
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}

		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);

		txtPtsFinales.setText(String.valueOf(contPuntos));

		// Accuracy is matches over all attempts, rounded: 6 matches and 2 misses give 6/8*100 =
		// 75%.
		int tot = contCorrectas + contFallos;
		Double media = (double) contCorrectas / tot * 100;
		int mediaRedondeada = (int) Math.round(media);
		txtMediaResp.setText(String.valueOf(mediaRedondeada) + "%");

		// nivel is zero-based, so a game that ends on the second board shows 2.
		txtNivelFinal.setText(String.valueOf(nivel + 1));

		txtMaxBonus.setText(String.valueOf(maxBonus) + "x");

		btnEmpezar.setVisibility(View.VISIBLE);
		// The premium bottom margin scales with screen height: 480 px gives 480/7 = 68 px, and
		// 1920 px gives 1920/6 = 320 px.
		if (Premium.getPremium()) {
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			if (getPixelsHeight() < 350) {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 10);
			} else if (getPixelsHeight() < 500) {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 7);
			} else {
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight() / 6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}

		// When signed in now or earlier, the start button moves left to make room for the ranking
		// button. Its first left position is stored once in btnEmpezarXposition, so repeated games
		// do not keep shifting it: a left of 216 on a 1080 px width gives a margin of 216-90 =
		// 126.
		if (isSignedIn() || logueado) {
			logueado = true;
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();

			if (btnEmpezarXposition == 0)
				btnEmpezarXposition = x;

			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			ParamsBtnEmp.setMargins(btnEmpezarXposition - getPixelsWidth() / 12,
					0, 0, bottomMargin);

			btnEmpezar.setLayoutParams(ParamsBtnEmp);

			btnRanking.setVisibility(View.VISIBLE);
			btnRanking.setOnClickListener(new OnClickListener() {

				// Opens the leaderboard for whatever Dificultad holds when clicked. A click while
				// signed out does nothing.
				public void onClick(View v) {
					if(!isSignedIn())
						return;
					String id;
					if (Dificultad == 1) {
						id = getString(R.string.leaderboard_find_the_pairs_easy);
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					} else if (Dificultad == 2) {
						id = getString(R.string.leaderboard_find_the_pairs_medium);
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					} else {
						id = getString(R.string.leaderboard_find_the_pairs_hard);
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(getApiClient(), id),
								RC_UNUSED);
					}

				}
			});
		}

		// Puts the difficulty chooser under the record line, which is visible from this point on.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlDificultad
				.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		rlDificultad.setLayoutParams(params);

		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);

		// With no stored row and 0 points, 0 is shown in white and nothing is saved. With no row
		// and more points, a row is inserted and shown in gold as a new record. An existing row is
		// overwritten only by a strictly greater score, so equalling it shows the old record in
		// white.
		Juego ju = recuperarPunt(nom_juego);

		if (ju == null) {
			if (contPuntos == 0) {
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos),
						puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		} else {
			if (Integer.valueOf(ju.getMax_puntuacion()) < contPuntos) {
				ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos),
						puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			} else {
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(ju.getMax_puntuacion());
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}

		}
		// Reset so a record saved in a later game is marked as submitted only if
		// subirPuntuacionPlayGame runs again.
		puntuacionSubida = false;
	}

	/**
	 * Sends contPuntos to one of three leaderboards by Dificultad, and any value other than 1 or 2
	 * goes to the hard board. It sets puntuacionSubida so a record saved right after carries
	 * "true".
	 */
	private void subirPuntuacionPlayGame() {

		if (Dificultad == 1) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_find_the_pairs_easy),
					contPuntos);
		} else if (Dificultad == 2) {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_find_the_pairs_medium),
					contPuntos);
		} else {
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_find_the_pairs_hard),
					contPuntos);
		}

		puntuacionSubida = true;
	}

	/**
	 * Unlocks the current difficulty's achievement at 6000 points or more, and the golden pair one
	 * when the game reached level index 8 (shown as 9). It increments the pairs achievement by one
	 * for every game that reaches this method while signed in.
	 */
	private void comprobarLogros() {
		// Logros
		if (Dificultad == 1 && contPuntos >= 6000) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_find_the_pairs_easy));

		} else if (Dificultad == 2 && contPuntos >= 6000) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_find_the_pairs_medium));

		} else if (Dificultad == 3 && contPuntos >= 6000) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_find_the_pairs_hard));
		}

		if (nivel + 1 >= 9) {
			Games.Achievements.unlock(getApiClient(),
					getString(R.string.achievement_golden_pair));
		}

		Games.Achievements.increment(getApiClient(),
				getString(R.string.achievement_every_jack_has_his_jill), 1);

	}

	/**
	 * Advances to the next board with combo reset, while points, attempt counts and maxBonus carry
	 * over. It shows the banner again, which was hidden when the board was cleared.
	 */
	public void SigNivel(View view) {
		nivel++;
		// From level 7 on, each level has 10 s less. startGame gives the difficulty's full time
		// back.
		if (nivel > 6)
			tiempoDeJuego = tiempoDeJuego - 10000;
		combo = 0;
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlImagenes);
		rl.removeAllViews();
		createCountDownTimer();
		btnPasarNivel.setVisibility(View.GONE);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMemParejas);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shuffles the folder listing and takes its first numCartas/2 names, so the images on a board
	 * are distinct. It adds each name twice and shuffles again so the pairs land in random cells.
	 * The "frutas" folder must hold at least 15 files for the 30-card levels, or fileList.get
	 * throws.
	 */
	void ObtenerCartas() {
		String[] Images = readImages(this, "frutas");

		imagenesElegidas = new ArrayList<String>();

		ArrayList<String> fileList = new ArrayList<String>(
				Arrays.asList(Images));
		Collections.shuffle(fileList);

		int numCartas = 0;
		// Card counts by level index are 6, 8, 12, 16, 20 and 24, then 30 from index 6 on;
		// parejasTot is half of that.
		if (nivel == 0) {
			numCartas = 6;
		} else if (nivel == 1) {
			numCartas = 8;
		} else if (nivel == 2) {
			numCartas = 12;
		} else if (nivel == 3) {
			numCartas = 16;
		} else if (nivel == 4) {
			numCartas = 20;
		} else if (nivel == 5) {
			numCartas = 24;
		} else if (nivel > 5) {
			numCartas = 30;
		}
		parejasTot = numCartas / 2;
		for (int i = 0; i < numCartas / 2; i++) {
			imagenesElegidas.add(fileList.get(i));
			imagenesElegidas.add(fileList.get(i));
		}
		Collections.shuffle(imagenesElegidas);

		posImagenes();
	}

	/**
	 * Builds one ViewAnimator per card with the back image as child 0 and the fruit as child 1, so
	 * a flip reveals the fruit. The tag is the file name that comprobarCartas compares. Cards are
	 * width/6 (width/6.5 on screens under 800 px high) with a quarter-card gap: a 1080 px width
	 * gives 180 px cards, 45 px gaps and column i at i*225 px.
	 */
	private void posImagenes() {
		int width = getPixelsWidth();
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlImagenes);

		int tamañoCuadrado;
		if (getPixelsHeight() < 800) {
			tamañoCuadrado = (int) (width / 6.5);
		} else {
			tamañoCuadrado = width / 6;
		}

		int numCartas = 2 * parejasTot;
		RelativeLayout.LayoutParams ParamsImg1;
		int nomCarta = -1;
		int numColumnas = 0;

		// Each column count divides its level's card count exactly: 6/3, 8/4, 12/4, 16/4, 20/5,
		// 24/4 and 30/5 give 2, 2, 3, 4, 4, 6 and 6 rows, so the row loop places every card.
		if (nivel == 0) {
			numColumnas = 3;
		} else if (nivel == 1) {
			numColumnas = 4;
		} else if (nivel == 2) {
			numColumnas = 4;
		} else if (nivel == 3) {
			numColumnas = 4;
		} else if (nivel == 4) {
			numColumnas = 5;
		} else if (nivel == 5) {
			numColumnas = 4;
		} else if (nivel >= 6) {
			numColumnas = 5;
		}

		for (int j = 0; j < (numCartas / numColumnas); j++) {
			ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,
					tamañoCuadrado);

			for (int i = 0; i < numColumnas; i++) {
				nomCarta++;

				ImageView im = new ImageView(this);
				final ImageView im2 = new ImageView(this);
				im.setImageResource(R.drawable.carta_atras);

				final ViewAnimator va = new ViewAnimator(this);
				// The id joins the row digit and the column digit, so row 2, column 3 gives 23.
				// With at most 6 rows and 5 columns, ids stay unique within a board and are never
				// 0, the value the click handler treats as no first card.
				va.setId(Integer.valueOf((String.valueOf(j + 1) + String
						.valueOf((i + 1)))));
				va.addView(im);
				Bitmap image = null;
				try {
					image = readAssetsBitmap("frutas/"
							+ imagenesElegidas.get(nomCarta));
				} catch (IOException e) {
					e.printStackTrace();
				}

				im2.setImageBitmap(image);

				va.addView(im2);
				va.setTag(imagenesElegidas.get(nomCarta));

				int tot = (i * tamañoCuadrado) + ((tamañoCuadrado / 4) * i);
				int espacio;
				// Below level index 5 the grid starts one row down (espacio = j+1), leaving a
				// blank row above. The 6-row boards start at the top.
				if (nivel < 5) {
					espacio = j + 1;
				} else {
					espacio = j;
				}
				ParamsImg1.setMargins(tot, espacio * tamañoCuadrado
						+ ((tamañoCuadrado / 4) * espacio), 0, 0);
				va.setLayoutParams(ParamsImg1);

				// Only the first two clicks of an attempt flip a card. The first stores its id and
				// disables it, so tapping it again cannot pair it with itself; the second goes to
				// comprobarCartas. Later clicks only raise numCartasSelec until comprobarCartas
				// resets it.
				va.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						numCartasSelec++;
						if (numCartasSelec < 3) {
							AnimationFactory
									.flipTransition(
											va,
											AnimationFactory.FlipDirection.LEFT_RIGHT);
							if (idPrimeraCarta == 0) {
								idPrimeraCarta = va.getId();
								va.setClickable(false);

							} else {
								comprobarCartas(va.getId());
							}

						}
					}
				});
				rl.addView(va);

				// Each card gets its own LayoutParams because its margins set its position, and
				// sharing one object would stack every card in the same cell.
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,
						tamañoCuadrado);
			}

		}
	}

	/**
	 * The three check handlers make the checkboxes act as one choice and set the difficulty, time
	 * and record key together. startGame derives the time again from Dificultad.
	 */
	public void checkedFacil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilParejas);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioParejas);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilParejas);

		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad = 1;
		tiempoDeJuego = TimeUnit.SECONDS.toMillis(90);
		nom_juego = "mem_parejas_facil";
	}

	public void checkedMedio(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilParejas);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioParejas);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilParejas);

		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad = 2;
		tiempoDeJuego = TimeUnit.SECONDS.toMillis(75);
		nom_juego = "mem_parejas_medio";
	}

	public void checkedDificil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilParejas);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioParejas);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilParejas);

		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad = 3;
		tiempoDeJuego = TimeUnit.SECONDS.toMillis(60);
		nom_juego = "mem_parejas_dificil";
	}

	/**
	 * Disables both cards first so neither can start a new attempt while this one resolves. It
	 * then places the two points labels over the cards, offset by a quarter of the card width from
	 * each card's top-left corner within the board layout.
	 */
	private void comprobarCartas(int idSegundaCarta) {
		final ViewAnimator va = (ViewAnimator) findViewById(idPrimeraCarta);
		final ViewAnimator va2 = (ViewAnimator) findViewById(idSegundaCarta);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlImagenes);

		va.setClickable(false);
		va2.setClickable(false);

		int width = va.getLayoutParams().width;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.leftMargin = rl.getLeft() + va.getLeft() + width / 4;
		params.topMargin = rl.getTop() + va.getTop() + width / 4;

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params2.leftMargin = rl.getLeft() + va2.getLeft() + width / 4;
		params2.topMargin = rl.getTop() + va2.getTop() + width / 4;

		txtPuntos1.setLayoutParams(params);
		txtPuntos2.setLayoutParams(params2);

		double inches = getScreenInches();
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Uses the same screen tests as resizeObjects, so the points labels match the rest of the
		// text size.
		if (inches > 6) {
			txtPuntos1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			txtPuntos2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		} else if ((PixelsHeight < 1000 && metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
				|| (PixelsWidth < 1000 && metrics.densityDpi > 400)) {
			txtPuntos1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			txtPuntos2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		}

		// Per difficulty, each matched card is worth 50, 75 or 100 points, and each card of a miss
		// costs 25, 50 or 75.
		int puntos, ptsQuitar, ptsMenos;
		if (Dificultad == 1) {
			puntos = 50;
			ptsMenos = 25;
		} else if (Dificultad == 2) {
			puntos = 75;
			ptsMenos = 50;
		} else {
			puntos = 100;
			ptsMenos = 75;
		}
		ptsQuitar = ptsMenos;

		if (va.getTag().equals(va2.getTag())) {
			contCorrectas++;
			if (Sonido) {
				MediaPlayer mp = MediaPlayer.create(
						MemJuegoParejasActivity.this, R.raw.coin);

				if (mp != null) {
					mp.start();
					mp.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
				}
			}
			int puntosTot;
			combo++;

			txtPuntos1.setTextColor(Color.parseColor("#DBA901"));
			txtPuntos2.setTextColor(Color.parseColor("#DBA901"));

			// Each matched card earns combo*puntos, so a pair earns 2*combo*puntos: on easy, a
			// third match in a row shows +150 twice and adds 300. maxBonus is only updated from
			// combo 2 upward, so it stays 0 when no two matches come in a row.
			if (combo > 1) {
				if (combo > maxBonus) {
					maxBonus = combo;
				}
				txtCombo.setText(getString(R.string.combo) + " x" + combo);
				txtPuntos1.setText("+" + combo * puntos);
				txtPuntos2.setText("+" + combo * puntos);
				puntosTot = (combo * 2) * puntos;
				txtCombo.startAnimation(animCombo);
				txtPuntos1.startAnimation(animParejas);
				txtPuntos2.startAnimation(animParejas);

			} else {
				txtPuntos1.setText("+" + puntos);
				txtPuntos2.setText("+" + puntos);
				puntosTot = 2 * puntos;
				txtPuntos1.startAnimation(animParejas);
				txtPuntos2.startAnimation(animParejas);
			}

			// The selection state is cleared at once on a match, so the next attempt can begin
			// during the label animation. Matched cards stay face up and disabled.
			idPrimeraCarta = 0;
			parejasTot--;
			numCartasSelec = 0;

			contPuntos = contPuntos + puntosTot;

			tvAciertos.setText(getString(R.string.puntos) + contPuntos);

			// After the last pair the countdown keeps running for 1 s before it is cancelled and
			// the next-level button appears.
			if (parejasTot == 0) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					public void run() {
						timer.cancel();
						RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMemParejas);
						layout.setVisibility(View.GONE);

						final float scale = getResources().getDisplayMetrics().density;
						int m2dp = (int) (2 * scale + 0.5f);
						final int m20dp = (int) (20 * scale + 0.5f);
						RelativeLayout.LayoutParams ParamsBtn = (RelativeLayout.LayoutParams) btnPasarNivel
								.getLayoutParams();
						// Top margin is 20 dp only on screens over 800 px high below level index
						// 5, otherwise 2 dp. At density 3, 2 dp is (int)(6.5) = 6 px.
						if (getPixelsHeight() > 800) {
							if (nivel >= 5) {
								ParamsBtn.setMargins(0, m2dp, 0, 0);
							} else {
								ParamsBtn.setMargins(0, m20dp, 0, 0);
							}
						} else {
							ParamsBtn.setMargins(0, m2dp, 0, 0);
						}

						btnPasarNivel.setLayoutParams(ParamsBtn);
						btnPasarNivel.setVisibility(View.VISIBLE);
					}

				}, 1000);
			}

		} else {
			// After 800 ms the penalty is applied and both cards flip back. After 1500 ms they are
			// enabled again and numCartasSelec cleared, so clicks in that window are ignored.
			contFallos++;
			combo = 0;

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				public void run() {
					// A penalty that would go below zero sets the points to 0 with no red label:
					// on easy, 30 points minus 50 gives 0.
					if (contPuntos - (ptsQuitar * 2) < 0) {
						contPuntos = 0;
					} else {

						txtPuntos1.setTextColor(Color.RED);
						txtPuntos2.setTextColor(Color.RED);
						txtPuntos1.setText("-" + ptsQuitar);
						txtPuntos2.setText("-" + ptsQuitar);
						txtPuntos1.startAnimation(animParejas);
						txtPuntos2.startAnimation(animParejas);
						contPuntos = contPuntos - (ptsQuitar * 2);

					}

					AnimationFactory
							.flipTransition(
									va,
									AnimationFactory.FlipDirection.LEFT_RIGHT);
					AnimationFactory
							.flipTransition(
									va2,
									AnimationFactory.FlipDirection.LEFT_RIGHT);
					idPrimeraCarta = 0;
					tvAciertos.setText(getString(R.string.puntos) + contPuntos);

				}

			}, 800);

			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {

				public void run() {
					va.setClickable(true);
					va2.setClickable(true);
					numCartasSelec = 0;
				}

			}, 1500);

		}

	}

	/**
	 * Returns the asset file names under folder, or null when listing throws.
	 */
	String[] readImages(Context context, String folder) {
		String[] allImages = null;
		try {
			allImages = context.getResources().getAssets().list(folder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return allImages;
	}

	/**
	 * Opens the database for this one insert and closes it after. The score and the flag are bound
	 * as strings, the flag as "true" or "false".
	 */
	public void guardarPuntuacion(String nom_juego, String punt,
			boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);

		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("INSERT INTO " + "puntuaciones"
				+ " (nom_juego,max_punt,punt_subida)" + "VALUES " + "(?,?,?)",
				new Object[] { nom_juego, punt, String.valueOf(punt_subida) });

		db.close();
	}

	/**
	 * Overwrites the score and flag of every row whose nom_juego matches.
	 */
	public void ActualizarPuntuacion(String nom_juego, String punt,
			boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);

		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("UPDATE " + "puntuaciones" + " SET max_punt=?,punt_subida=? "
				+ "WHERE nom_juego=?",
				new Object[] { punt, String.valueOf(punt_subida), nom_juego });

		db.close();
	}

	/**
	 * Reads the rows by column position 1, 2 and 3 as name, score and flag, and returns the last
	 * matching row, or null when there is none. The flag is true only for the exact string "true".
	 */
	private Juego recuperarPunt(String nom_juego) {
		String text;
		Juego j = null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);

		SQLiteDatabase db = BDD.getWritableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM " + "puntuaciones"
				+ " WHERE nom_juego=?", new String[] { nom_juego });

		if (c.moveToFirst()) {
			do {
				j = new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				text = c.getString(3);
				if (text.equals("true")) {
					j.setPunt_subida(true);
				} else {
					j.setPunt_subida(false);
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();

		return j;
	}

	/**
	 * Decodes with inPurgeable set. A null result becomes an IOException, and every IOException
	 * from opening or decoding is rethrown with the "File cannot be opened: " prefix and the
	 * cause's message.
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException {
		InputStream is;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			is = getAssets().open(filename);

			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			if (bitmap == null) {
				throw new IOException(new StringBuilder(
						"File cannot be opened: It's value is null")
						.toString());
			}

		} catch (IOException e) {
			throw new IOException(new StringBuilder("File cannot be opened: ")
					.append(e.getMessage()).toString());
		}
		return bitmap;
	}

	/**
	 * Sizes views from screen pixels. Integer division runs first: a 1080 px width gives a start
	 * button (1080/4)*2.4 = 648 px wide and 1080/5.8 = 186 px tall.
	 */
	private void resizeObjects() {
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		double inches = getScreenInches();

		RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempo);
		CheckBox cbFacil = (CheckBox) findViewById(R.id.checkFacilParejas);
		CheckBox cbMedio = (CheckBox) findViewById(R.id.checkMedioParejas);
		CheckBox cbDificil = (CheckBox) findViewById(R.id.checkDificilParejas);

		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);

		rlBarraTiempo.getLayoutParams().height = PixelsHeight / 13;

		btnEmpezar.getLayoutParams().width = (int) (PixelsWidth / 4 * 2.4);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth / 5.8);
		btnPasarNivel.getLayoutParams().width = (int) (PixelsWidth / 4 * 2.4);
		btnPasarNivel.getLayoutParams().height = (int) (PixelsWidth / 5.8);

		int marcoWidth = PixelsWidth;

		RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams) cbFacil
				.getLayoutParams();
		ParamsImg1.setMargins(0, 0, marcoWidth / 15, 0);
		cbFacil.setLayoutParams(ParamsImg1);

		RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) cbDificil
				.getLayoutParams();
		ParamsImg2.setMargins(marcoWidth / 25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);

		RelativeLayout rlPizarra = (RelativeLayout) findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width = PixelsWidth / 7 * 6;
		rlPizarra.getLayoutParams().height = PixelsHeight / 5 * 2;
		rlJuegoFinalizado.getLayoutParams().width = PixelsWidth / 7 * 6;
		rlJuegoFinalizado.getLayoutParams().height = PixelsHeight / 5 * 2;

		if (!Premium.getPremium()) {
			// For non-premium users the explanation scroll takes 3.3/6 of the height: 1920 px
			// gives 320*3.3 = 1056 px.
			ScrollExplic.getLayoutParams().height = (int) (((PixelsHeight / 6) * 3.3));
		}

		ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height = PixelsWidth / 8;
		cuerdas_pizarra.getLayoutParams().width = PixelsWidth / 3;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Branches are tried in order. Screens over 6 inches get larger text. High-density screens
		// under 1000 px in one dimension get smaller text and tighter margins. Other screens under
		// 800 px high get the tighter margins only.
		if (inches > 6) {
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			txtCombo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			MaxBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtMaxBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);

			TextView explic_memParejas = (TextView) findViewById(R.id.explic_memParejas);
			explic_memParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			TextView tvCJ = (TextView) findViewById(R.id.comojugar_memParejas);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		} else if ((PixelsHeight < 1000 && metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
				|| (PixelsWidth < 1000 && metrics.densityDpi > 400)) {
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txtCombo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			MaxBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtMaxBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			TextView explic_memParejas = (TextView) findViewById(R.id.explic_memParejas);
			explic_memParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

			TextView tvCJ = (TextView) findViewById(R.id.comojugar_memParejas);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding: at density 2 this gives (int)(10.5) = 10 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad
					.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);

			btnPasarNivel.getLayoutParams().width = PixelsWidth / 4 * 2;
			btnPasarNivel.getLayoutParams().height = (int) (PixelsHeight / 9.5);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (PixelsHeight < 800) {
			RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar
					.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad
					.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);

			btnPasarNivel.getLayoutParams().width = PixelsWidth / 4 * 2;
			btnPasarNivel.getLayoutParams().height = (int) (PixelsHeight / 9.5);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}

		// Reads the start button height after every branch has set it, so the ranking button is
		// 99% as tall.
		int h = btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width = PixelsWidth / 6;
		btnRanking.getLayoutParams().height = (int) (h * 0.99);

	}

	private int getPixelsWidth() {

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

	/**
	 * Diagonal in inches from pixels over dpi per axis: 1080 px at 440 dpi is about 2.45 in and
	 * 1920 px about 4.36 in, giving about 5.0 in.
	 */
	private double getScreenInches() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		return screenInches;
	}

	/**
	 * Cancels the countdown so onFinish cannot run after leaving. It advances the ad counter as
	 * finalizar does, so leaving mid-game also counts, and shows a loaded interstitial 50 ms later
	 * when the counter is 2.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (timer != null)
			timer.cancel();
		if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable() == 2) {
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					public void run() {
						mostrarAnuncioInterstitial();
						JuegosJugados j = new JuegosJugados();
						j.setNumJuegos(0);
					}
				}, 50);
			} else {
				int n = JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n + 1);
			}
		}

		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void onSignInFailed() {

	}

	public void onSignInSucceeded() {

	}

	@Override
	protected void onStop() {
		// Reports activity start and stop to analytics, paired in onStart and onStop.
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
		// Set after super.onPause so onFinish skips sound and vibration while the activity is in
		// the background.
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
		// Cancels the countdown so onFinish and finalizar cannot run against a destroyed
		// activity's views.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
