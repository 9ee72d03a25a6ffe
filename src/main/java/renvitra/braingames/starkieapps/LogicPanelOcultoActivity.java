/*
 * Runs a timed hidden-panel logic game on a grid of numbered cells built in code, where some cells
 * are bombs and each cell shows how many of its neighbours are safe. startGame builds the board
 * through crearPanel and ponerNumAPanel, then times the round with a CountDownTimer when the time
 * limit is on or in test mode, or otherwise with a Chronometer that counts up. Each safe click
 * runs ponerX to cross out bombs the numbers prove; a bomb click, the last safe click or the
 * timer's end leads to finalizar or straight to mostrarPuntuacionFinal. The results screen
 * compares the milliseconds played with a best time kept in a local SQLite table keyed by
 * difficulty. When signed in to Google Play Games, it also submits the time to a per-difficulty
 * leaderboard and updates achievements. Launched with the TEST extra, it plays a 3-2-1 countdown,
 * runs medium difficulty and returns the whole seconds taken, or "0" on failure, as the result
 * extra "puntuacion".
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import playgames.BaseGameActivity;

public class LogicPanelOcultoActivity extends BaseGameActivity  {

	private TextView tvTime;
	private TextView txtTime;
	private TextView txtReloj;
	private Chronometer chronometerTime;
	private Button btnEmpezar;
	private RelativeLayout rlDificultad;
	private Typeface face;
	private Typeface faceTiza;
	private Button btnReloj;
	private RelativeLayout rlPanelOculto;
	/**
	 * Difficulty level, 1 easy, 2 medium or 3 hard. It picks the grid size and bomb count in
	 * crearPanel, the leaderboard and achievements, and the label on the results screen.
	 */
	private int Dificultad=1;
	/**
	 * Every cell id of the current board as a string, shuffled so that its first entries become
	 * the bombs.
	 */
	private List<String> listaNum;
	/**
	 * Ids of the bomb cells, as strings. Every membership test in this class compares against
	 * these exact strings.
	 */
	private List<String> listaBombas;
	/**
	 * Ids of safe cells uncovered so far. Each is added once, because the cell is made unclickable
	 * after its first click. The round is won when the size of this list reaches the number of
	 * safe cells.
	 */
	private List<String> listaClickados;
	/**
	 * True only when the round ended with every safe cell uncovered. It decides the result text,
	 * whether a record is saved and whether scores are submitted.
	 */
	private boolean completado=false;
	private ScrollView ScrollExplic;
	private RelativeLayout rlJuegoFinalizado;
	private TextView TiempoTot;
	private TextView DificultadElegida;
	private TextView Resultado;
	private TextView txtTiempoTot;
	private TextView txtDificultadElegida;
	private TextView txtResultado;
	private TextView pts_record;
	private TextView txtpts_max;
	private CountDownTimer timer;
	private Animation animBounce;
	private Animation animFadeout2;
	private Animation animTiempoTerminado;
	private Animation animNumerosTest;
	private RelativeLayout rlTiempoTerminado;
	private TextView txtTiempoFinalizado;
	/**
	 * Grid size, set by crearPanel. The nested loops that build ids and look up cells depend on
	 * these holding the current board's values.
	 */
	private int columnas;
	private int filas;
	private boolean Vibracion;
	private boolean Sonido;
	private final String LOCATION_PATH="fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	/**
	 * Length of a timed round in milliseconds, set by the difficulty checkboxes to 180000, 240000
	 * or 300000.
	 */
	private int tiempoDeJuego=180000;
	/**
	 * Has two meanings. In countdown mode it holds the milliseconds left at the last tick. In
	 * chronometer mode it is overwritten with the milliseconds elapsed when the round ends, so
	 * every reader first checks which mode was used.
	 */
	private long tiempoRestante=0;
	/**
	 * elapsedRealtime taken at the last onPause. onResume uses it to shift the chronometer base
	 * past the paused span.
	 */
	private long lastPause=0;
	private SharedPreferences prefs;
	/**
	 * Key of the best-time row in the puntuaciones table. It always changes together with
	 * Dificultad.
	 */
	private String nom_juego="poculto_facil";
	/**
	 * True while the activity is paused, so a countdown that ends in the background skips its
	 * vibration and sound.
	 */
	private boolean segundoPlano=false;
	/**
	 * Mirrors the LTPO preference. True plays against a countdown; false counts time up with the
	 * chronometer.
	 */
	private boolean limiteTiempo;
	private DisplayMetrics metrics;
	private InterstitialAd interstitial;
	/**
	 * Non-null only when the activity was started with extras. Any non-null value selects
	 * countdown mode and the path that returns a result to the caller.
	 */
	private String test=null;
	/**
	 * Number shown in the test-mode countdown. It is decremented from 3 to 1.
	 */
	private int numCuentaAtrasTest=3;
	/**
	 * Set by subirPuntuacionPlayGame and stored with the saved record. It is cleared again at the
	 * end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	private AdView adView;
	/**
	 * Set when the countdown runs out, so the results screen shows the full round length instead
	 * of a computed time. It is cleared once shown.
	 */
	private boolean TiempoAgotado=false;
	private Button btnRanking;
	/**
	 * First measured left edge of btnEmpezar. Keeping it means repeated results screens shift the
	 * button from the same origin rather than from an already shifted position.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Remembers an earlier sign-in, so the ranking button layout keeps being applied on later
	 * results screens.
	 */
	private boolean logueado=false;


	/* Request code used to invoke sign in user interactions. */
	final int RC_RESOLVE = 5000;
	/* Request code para mostrar el ranking. */
	final int RC_UNUSED = 5001;



	/**
	 * Reads the vibration, sound, Google Play and LTPO preferences, loads animations and fonts,
	 * binds and styles the views, sizes them for the screen and adds a banner for non-premium
	 * users. The order matters: resizeObjects uses the typefaces and views bound above, and the
	 * TEST extra is read before the interstitial check, which is skipped in test mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logic_panel_oculto);

		prefs= PreferenceManager.getDefaultSharedPreferences(this);

		//Obtenemos las preferencias de play games.
		if (!prefs.getBoolean("Google_play", true)){
			// With the Google_play preference off, the game helper is told to make no automatic
			// sign-in attempts.
			getGameHelper().setMaxAutoSignInAttempts(0);
		}

		Vibracion=prefs.getBoolean("Vibracion", true);
		Sonido=prefs.getBoolean("Sonido", true);
		limiteTiempo=prefs.getBoolean("LTPO", true);

		animBounce=  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animFadeout2=   AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado=   AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		animNumerosTest=   AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_numeros_test);

		face=Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza=Typeface.createFromAsset(getAssets(), LOCATION_PATH2);

		rlDificultad=(RelativeLayout)findViewById(R.id.rlElegirDificultadPOculto);
		btnEmpezar=(Button)findViewById(R.id.btnEmpezarPO);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow radius and offset scale with the text size: 7% here and 5% for the time
		// labels. For a 40 px text this gives 2.8, truncated to a 2 px shadow.
		int anchoSombra=(int)(btnEmpezar.getTextSize()*0.07);
		btnEmpezar.setShadowLayer(anchoSombra, anchoSombra, anchoSombra, Color.BLACK);
		tvTime=(TextView)findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		anchoSombra=(int)(tvTime.getTextSize()*0.05);
		tvTime.setShadowLayer(anchoSombra, anchoSombra, anchoSombra, Color.BLACK);
		txtTime=(TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(anchoSombra, anchoSombra, anchoSombra, Color.BLACK);
		chronometerTime=(Chronometer)findViewById(R.id.chronometerTime);
		chronometerTime.setTypeface(face);
		chronometerTime.setPaintFlags(chronometerTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		chronometerTime.setShadowLayer(anchoSombra, anchoSombra, anchoSombra, Color.BLACK);

		txtReloj=(TextView)findViewById(R.id.txtReloj);
		txtReloj.setTypeface(face);
		txtReloj.setPaintFlags(txtReloj.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtReloj.setShadowLayer(anchoSombra, anchoSombra, anchoSombra, Color.BLACK);
		btnReloj=(Button)findViewById(R.id.btnReloj);

		// The clock button shows the saved time-limit choice; relojClicked toggles it later.
		if (limiteTiempo){
			btnReloj.setBackgroundResource(R.drawable.reloj);  
			txtReloj.setText(getString(R.string.tiempo_limitado)); 
		}
		else{
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled);
			txtReloj.setText(getString(R.string.no_tiempo_limitado));
		}
		rlPanelOculto=(RelativeLayout)findViewById(R.id.rlPanelOculto);
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);

		TextView explic_panelOculto=(TextView)findViewById(R.id.explic_panelOculto);
		explic_panelOculto.setTypeface(face);
		explic_panelOculto.setPaintFlags(explic_panelOculto.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ=(TextView)findViewById(R.id.comojugar_panelOculto);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking=(Button)findViewById(R.id.btnRanking);

		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoLogicPanelOculto);
		TiempoTot=(TextView)findViewById(R.id.TiempoTot);
		TiempoTot.setTypeface(faceTiza);
		DificultadElegida=(TextView)findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);
		Resultado=(TextView)findViewById(R.id.Resultado);
		Resultado.setTypeface(faceTiza);
		txtTiempoTot=(TextView)findViewById(R.id.txtTiempoTot);
		txtTiempoTot.setTypeface(faceTiza);
		txtDificultadElegida=(TextView)findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);
		txtResultado=(TextView)findViewById(R.id.txtResultado);
		txtResultado.setTypeface(faceTiza);

		// obtenemos el tamaño de la pantalla, para ser mas dinamicos
		metrics= this.getResources().getDisplayMetrics();

		// Must run after every view and typeface above is bound, since it sizes and styles them.
		resizeObjects();

		//Anuncio Inferior
		if (!Premium.getPremium()){
			cargarAnuncio();
		}

		//Si se a iniciado la activity, para hacer el test
		Bundle reicieveParams = getIntent().getExtras();
		// Only the exact value "test" starts the countdown here. However, test keeps whatever
		// string was passed, and any non-null value selects countdown mode and the
		// result-returning path elsewhere.
		if (reicieveParams != null) {
			test=reicieveParams.getString("TEST");
			if (test.equals("test"))
				empezarTest();
		}

		//Anuncio Interstitial
		if (!Premium.getPremium()){
			// The interstitial is preloaded only when the value read from
			// JuegosJugados.getVariable equals 2 and this is not a test run. It is shown later
			// from the end-of-round paths.
			if (JuegosJugados.getVariable()==2 &&  test==null)
				AnuncioPantallaCompleta();
		}
	}

	/**
	 * Prepares test mode. It hides the clock toggle, menu and explanation and forces medium
	 * difficulty. It then shows 3, 2 and 1 at 1800 ms intervals and starts the round when the
	 * animation of the last number ends. checkedMedio ignores its argument and looks up its own
	 * checkboxes, so the CheckBox passed here only fills the parameter.
	 */
	private void empezarTest() {
		btnReloj.setVisibility(View.GONE);
		txtReloj.setVisibility(View.GONE);
		CheckBox cbMedio=(CheckBox)findViewById(R.id.checkMedioCS);
		this.checkedMedio(cbMedio);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);

		final TextView tv=(TextView)findViewById(R.id.txtNumTest);
		tv.setTypeface(face);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tv.setText(String.valueOf(numCuentaAtrasTest));
		tv.startAnimation(animNumerosTest);
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				numCuentaAtrasTest--;
				tv.setText(String.valueOf(numCuentaAtrasTest));
				tv.startAnimation(animNumerosTest);
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						numCuentaAtrasTest--;
						tv.setText(String.valueOf(numCuentaAtrasTest));
						tv.startAnimation(animNumerosTest);
						// The listener is attached only after the third number's animation has
						// started. Only the end of that animation triggers startGame; the earlier
						// numbers end with no listener set.
						animNumerosTest.setAnimationListener(new AnimationListener(){

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								startGame(btnEmpezar);

							}});
					}
				}, 1800);
			}
		}, 1800);

	}

	/**
	 * Adds a smart banner to the bottom ad container and requests an ad. It is called only for
	 * non-premium users; otherwise adView stays null, which the lifecycle methods check before
	 * using it.
	 */
	private void cargarAnuncio(){
		//Anuncio
		RelativeLayout layout = ( RelativeLayout )findViewById(R.id.rlAuncioLogPOculto);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		AdRequest adRequest= new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Records a current sign-in in logueado, then creates the interstitial and starts loading it
	 * so it can be shown when the round ends.
	 */
	private void AnuncioPantallaCompleta(){
		if (!logueado){   
			if (isSignedIn())
				logueado=true;   
		}
		//Anuncio Pantalla completa
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	/**
	 * Shows the interstitial only if it has finished loading. Any exception is swallowed,
	 * including the one raised when no interstitial was ever created, so ending a round never
	 * fails because of the ad.
	 */
	private void mostrarAnuncioInterstitial(){
		try{
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}catch(Exception e){}
	}

	/**
	 * Builds the board and starts a countdown round. The timer ticks every millisecond, so
	 * tiempoRestante stays close to the exact remaining time used for scoring, while the display
	 * shows only whole seconds.
	 */
	private void createCountDownTimer() {
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);

		crearPanel(Dificultad);
		ponerNumAPanel();

		//Iniciamos la cuenta atras
		timer=new CountDownTimer(tiempoDeJuego,1) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Formats the remainder as 0m:ss, which assumes under ten minutes. For 185400 ms,
				// minutos is 3 and the seconds part is 5, so the text is 03:05.
				int minutos=(int) ((millisUntilFinished/1000)/60);
				if((millisUntilFinished/1000)-(minutos*60)<10)
					tvTime.setText("0"+(minutos)+":0"+String.valueOf((millisUntilFinished/1000)-(minutos*60)));
				else
					tvTime.setText("0"+(minutos)+":"+String.valueOf((millisUntilFinished/1000)-(minutos*60)));

				tiempoRestante=millisUntilFinished;
			}

			@Override
			public void onFinish() {
				// When time runs out the round counts as failed, and TiempoAgotado makes the
				// results screen show the full round length.
				timer.cancel();
				completado=false;
				TiempoAgotado=true;
				
				// Feedback is skipped if the countdown ended while the activity was in the
				// background.
				if (!segundoPlano){
					//Vibramos 
					if (Vibracion){
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200);
					}
					if (Sonido){
						MediaPlayer mp=MediaPlayer.create(LogicPanelOcultoActivity.this, R.raw.wrong);
						if (mp!=null)
							if (mp!=null){
								mp.start();
								// The player stops and releases itself when the clip ends, so each
								// feedback sound creates and frees its own MediaPlayer.
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

									@Override
									public void onCompletion(MediaPlayer mp) {
										mp.stop();
										mp.release();

									}

								});
							}
					}
				}

				// A test run hands over to finalizar at once. A normal run shows the time-over
				// banner for one second, fades it out and then opens the results.
				if (test!=null){
					finalizar();
				}
				else{
					rlPanelOculto.setVisibility(View.INVISIBLE);
					txtTime.setVisibility(View.INVISIBLE);
					tvTime.setVisibility(View.INVISIBLE);

					rlTiempoTerminado.setVisibility(View.VISIBLE);
					txtTiempoFinalizado.setVisibility(View.VISIBLE);
					txtTiempoFinalizado.startAnimation(animTiempoTerminado);
					Handler h=new Handler();
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							rlTiempoTerminado.startAnimation(animFadeout2);
							animFadeout2.setAnimationListener(new AnimationListener(){

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Ad counter handling: at 2, the interstitial is shown 50 ms
									// later and setNumJuegos(0) is called; otherwise setNumJuegos
									// receives the read value plus one. The same steps appear in
									// finalizar and onBackPressed.
									if (!Premium.getPremium()){
										//Ponemos el contador de juegos jugados a 0 y mostramos el Anuncio en 50 m/seg
										if (JuegosJugados.getVariable()==2){
											Handler handler2=new Handler();
											handler2.postDelayed(new Runnable() {

												@Override
												public void run() {
													mostrarAnuncioInterstitial();
													JuegosJugados j= new JuegosJugados();
													j.setNumJuegos(0);
												}
											}, 50);
										}
										else{
											int n= JuegosJugados.getVariable();
											JuegosJugados j= new JuegosJugados();
											j.setNumJuegos(n+1);
										}
									}

									mostrarPuntuacionFinal();
								}});
						}
					}, 1000);
				}
			}
		}.start();
	}


	/**
	 * Starts a round from the start button, from the results screen or from the test countdown. It
	 * hides the menu and results, clears the previous board's views, then either starts the
	 * chronometer for an untimed normal game or hands over to createCountDownTimer. Test mode
	 * always takes the countdown branch because test is set.
	 */
	public void startGame(View view) {

		if (!Premium.getPremium()){   
			//Si es la segunda vez que jugo,si no esta premium, se cargará el anuncio
			if (JuegosJugados.getVariable()==2 && test==null)
				AnuncioPantallaCompleta();   
		}

		// Stops a results-screen bounce that may still be running before the panel is hidden.
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		// Old cells, borders and cross images are removed before crearPanel adds new cells that
		// reuse the same ids.
		rlPanelOculto.removeAllViews();
		
		txtReloj.setVisibility(View.INVISIBLE);
		btnReloj.setVisibility(View.INVISIBLE);
		
		//Sin modo test y sin limite de tiempo se usa el cronometro
		if ( (test==null && !limiteTiempo)){
			// Both values are reset so that the elapsed time and the pause correction start from
			// zero for the new round.
			tiempoRestante=0;
			lastPause=0;

			txtTime.setVisibility(View.VISIBLE);
			chronometerTime.setVisibility(View.VISIBLE);
			chronometerTime.setBase(SystemClock.elapsedRealtime());
			chronometerTime.start();

			crearPanel(Dificultad);
			ponerNumAPanel();
		}
		//En otro caso se juega con cuenta atras
		else{
			createCountDownTimer();
		}
	}


	/**
	 * Ends a round after a bomb click or after the last safe cell. Every cell is made unclickable
	 * at once. After 3 seconds it either returns the test result or hides the board and opens the
	 * results screen. The delay keeps the coloured board visible, and the isFinishing check stops
	 * the delayed work if the activity is already closing.
	 */
	private void finalizar(){
		//Bloquemos los btn para que no puedas clickar cuando se resuelve la bomba tachada o al terminar...
		for (int j=0;j<filas;j++){
			for (int i=0;i<columnas;i++){
				String idbtn=String.valueOf(j+1)+String.valueOf(i+1);
				TextView b=(TextView)findViewById((Integer.valueOf(idbtn)));
				b.setClickable(false);
			}
		}
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(isFinishing()) return;
				if (test!=null){
					String tiempo;
					if (completado==false){
						tiempo="0";
					}
					else{
						// The test score is whole seconds taken. For medium, 240000 ms minus
						// 170500 ms left is 69500 ms, which gives "69".
						tiempo=String.valueOf(((Integer.valueOf(tiempoDeJuego))-tiempoRestante)/1000);
					}
					Intent i = getIntent();
					i.putExtra("puntuacion", tiempo);
					setResult(RESULT_OK, i);
					finish();
				}
				else{
					rlPanelOculto.setVisibility(View.INVISIBLE);
					txtTime.setVisibility(View.INVISIBLE);
					tvTime.setVisibility(View.INVISIBLE);
					chronometerTime.setVisibility(View.INVISIBLE);

					if (!Premium.getPremium()){
						//Ponemos el contador de juegos jugados a 0 y mostramos el Anuncio en 50 m/seg
						if (JuegosJugados.getVariable()==2){
							Handler handler2=new Handler();
							handler2.postDelayed(new Runnable() {

								@Override
								public void run() {
									mostrarAnuncioInterstitial();
									JuegosJugados j= new JuegosJugados();
									j.setNumJuegos(0);
								}
							}, 50);
						}
						else{
							int n= JuegosJugados.getVariable();
							JuegosJugados j= new JuegosJugados();
							j.setNumJuegos(n+1);
						}
					}

					mostrarPuntuacionFinal();
				}
			}
		}, 3000);
	}

	/**
	 * Builds the results screen. For a completed round while signed in, it submits the score and
	 * achievements. It then shows the time, difficulty and result, lays out the start and ranking
	 * buttons, and compares the time with the stored best. A lower time is a better record, and a
	 * stored 0 means there has been no completed round yet.
	 */
	private void mostrarPuntuacionFinal(){
		//Subimos la puntuacion en caso de esar logueado
		if (completado){
			if (isSignedIn()){
				subirPuntuacionPlayGame();
				comprobarLogros();
			}else{
				SharedPreferences.Editor editor= prefs.edit();
				editor.putString("todoSubido", "false");
				editor.commit();
			}
		}

		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		txtReloj.setVisibility(View.VISIBLE);
		btnReloj.setVisibility(View.VISIBLE);

		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);

		long tiempo;

		// tiempo is the time played in milliseconds. In chronometer mode it is taken directly; in
		// countdown mode it is the round length minus the time left.
		if (test==null && !limiteTiempo){
			tiempo=tiempoRestante;
		}
		else{
			tiempo=(Integer.valueOf(tiempoDeJuego)-tiempoRestante);
		}

		
		//Convertimos el tiempo de milisegundos a min y seg
		int min=(int) ((tiempo/1000)/60);
		// decimals comes from DecimalFormat "#.##" with a comma separator. The fraction is
		// appended when there is one; otherwise ",00" is shown. For
		// 75430 ms: min 1, sec 15, decimals "75,43", so the text is "1:15,43".
		int sec=(int) ((tiempo/1000)-(min*60));
		Double dec=(Double.valueOf(tiempo)/Double.valueOf(1000));
		DecimalFormat df2  = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
		String decimals=df2.format(dec);



		// A timeout shows the full length for the difficulty rather than the last computed
		// remainder.
		if (TiempoAgotado){
			if (Dificultad==1)
				txtTiempoTot.setText("3:00");
			else if (Dificultad==2)
				txtTiempoTot.setText("4:00");
			else
				txtTiempoTot.setText("5:00");
			TiempoAgotado=false;
		}
		else{
			// There are three layouts. Under a minute, only seconds and decimals are shown: 42500
			// ms gives "42,5", so the text is 42,5. With single-digit seconds the minutes get a
			// leading-zero seconds field, as in 1:05,2. Otherwise the text is m:ss followed by the
			// decimals.
			if (min<1){

				if (decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}
				else{
					txtTiempoTot.setText(String.valueOf(sec)+",00");
				}
			}
			else if (sec<10){
				if (decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}
				else{
					txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
				}
			}
			else{
				if (decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}
				else{
					txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
				}
			}
		}
		// The label follows the difficulty selected now, which is the one that was just played
		// because the picker is hidden during a round.
		if (Dificultad==1)
			txtDificultadElegida.setText(getString(R.string.facil));
		else if (Dificultad==2)
			txtDificultadElegida.setText(getString(R.string.medio));
		else
			txtDificultadElegida.setText(getString(R.string.dificil));
		if (completado){
			txtResultado.setTextColor(Color.GREEN);
			txtResultado.setText(getString(R.string.completado));
		}
		else{
			txtResultado.setTextColor(Color.RED);
			txtResultado.setText(getString(R.string.fallido));
		}

		//Boton Empezar
		btnEmpezar.setVisibility(View.VISIBLE);
		
		//Ajustamos el margen inferior del btn empezar segun la altura de la pantalla
		if (Premium.getPremium()){
			// Premium users have no banner, so the start button's bottom margin grows with screen
			// height: a tenth of it below 350 px, a seventh below 500 px, otherwise a sixth.
			RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			if (getPixelsHeight()<350)
				ParamsBtnEmp.setMargins(0,0,0,getPixelsHeight()/10 );
			else if (getPixelsHeight()<500)
				ParamsBtnEmp.setMargins(0,0,0,getPixelsHeight()/7 );
			else
				ParamsBtnEmp.setMargins(0,0,0,getPixelsHeight()/6 );
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}

		// Once signed in, the start button is aligned to the left edge. Its margin is its original
		// left position minus a twelfth of the screen width, which makes room for the ranking
		// button beside it.
		if (isSignedIn() || logueado){
			logueado=true;
			RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x=btnEmpezar.getLeft();
			if(btnEmpezarXposition==0)
				btnEmpezarXposition=x;
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12,0,0,bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			btnRanking.setVisibility(View.VISIBLE);
			btnRanking.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// The ranking opens the leaderboard for the difficulty selected at the moment
					// of the click, which may differ from the round just played if the player
					// changed the picker.
					if(!isSignedIn())
						return;
					String id;
					if (Dificultad==1){
						id=getString(R.string.leaderboard_hidden_panel_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
								getApiClient(), id), RC_UNUSED);
					}else if (Dificultad==2){
						id=getString(R.string.leaderboard_hidden_panel_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
								getApiClient(), id), RC_UNUSED);
					}else{
						id=getString(R.string.leaderboard_hidden_panel_hard);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
								getApiClient(), id), RC_UNUSED);
					}

				}});
		}

		// The difficulty picker is moved below the record line, which is shown on every results
		// screen.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(View.VISIBLE);

		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		// recuperarPunt returns null when no row exists for this difficulty. The first result then
		// inserts a row, storing "0" for a failed round so that later updates have a row to
		// change.
		Juego ju=recuperarPunt(nom_juego);

		//Guardamos la puntuacion
		//Si es null no existe en la BDD y tenemos q crearlo
		if (ju==null){
			if (completado==false){
				guardarPuntuacion(nom_juego,"0",puntuacionSubida);
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText("0");
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
			else{
				guardarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if (min<1){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(sec)+",00");
					}
				}
				else if (sec<10){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
				}
				else{
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		}
		else{
			// A completed round replaces the stored best when it is faster, or when the stored
			// value is 0, meaning there was no earlier completion.
			if ((completado==true && Integer.valueOf(ju.getMax_puntuacion())>tiempo)
					|| (completado==true && Integer.valueOf(ju.getMax_puntuacion())==0)){
				ActualizarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if (min<1){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(sec)+",00");
					}
				}
				else if (sec<10){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
				}
				else{
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
			else{
				//Obtenemos la mejor puntuacion en caso de q se haya
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				// Otherwise the stored best, in milliseconds, is formatted with the same rules as
				// the round time. A stored "135200" gives min 2, sec 15 and decimals "135,2", so
				// the text is 2:15,2.
				min=(int) ((Integer.valueOf(ju.getMax_puntuacion())/1000)/60);
				sec=(int) ((Integer.valueOf(ju.getMax_puntuacion())/1000)-(min*60));
				dec=(Double.valueOf(ju.getMax_puntuacion())/Double.valueOf(1000));
				decimals=df2.format(dec);
				if (ju.getMax_puntuacion().equals("0")){
					pts_record.setText("0");
				}
				else if (min<1){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(sec)+",00");
					}
				}
				else if (sec<10){
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
				}
				else{
					if (decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}
					else{
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}

		// Cleared so that a later round saved while signed out is not marked as submitted.
		puntuacionSubida=false;
	}

	/**
	 * Submits the round's time in milliseconds to the leaderboard for the current difficulty,
	 * computing tiempo the same way as mostrarPuntuacionFinal, and then marks the score as
	 * submitted.
	 */
	private void subirPuntuacionPlayGame(){
		long tiempo;

		if (test==null && limiteTiempo==false){
			tiempo=tiempoRestante;
		}
		else{
			tiempo=(Integer.valueOf(tiempoDeJuego)-tiempoRestante);
		}

		if (Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_hidden_panel_easy), tiempo);
		}
		else if (Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_hidden_panel_medium), tiempo);

		}
		else{
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_hidden_panel_hard), tiempo);
		}

		puntuacionSubida=true;
	}

	/**
	 * Unlocks the fast-completion achievement when the round took at most 90, 120 or 180 whole
	 * seconds on easy, medium or hard, and adds one step to that difficulty's completion
	 * achievement. It is called only for completed rounds while signed in. For example, 95000 ms
	 * on easy is 95 seconds, so nothing is unlocked, but the step is still added.
	 */
	private void comprobarLogros(){

		long tiempo;

		if (test==null && !limiteTiempo){
			tiempo=tiempoRestante;
		}
		else{
			tiempo=(Integer.valueOf(tiempoDeJuego)-tiempoRestante);
		}
		if (Dificultad==1 && (tiempo/1000)<=90){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_hidden_panel_easy) );

		}
		else if (Dificultad==2 && (tiempo/1000)<=120){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_hidden_panel_medium) );
		}
		else if (Dificultad==3 && (tiempo/1000)<=180){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_hidden_panel_hard) );
		}

		//Sumamos un paso al logro de completar el modo en cada nivel de dificultad
		if (Dificultad==1){
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_complete_panel_easy), 1);
		}
		else if (Dificultad==2){
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_complete_panel_medium), 1);
		}
		else{
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_complete_panel_hard), 1);
		}
	}

	/**
	 * Toggles between countdown and chronometer modes and saves the choice under LTPO so that
	 * onCreate restores it. The new mode applies from the next startGame.
	 */
	public void relojClicked(View view){
		SharedPreferences.Editor editor= prefs.edit();
		if (limiteTiempo){
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled);
			limiteTiempo=false;
			editor.putBoolean("LTPO", false);
			editor.commit();
			txtReloj.setText(getString(R.string.no_tiempo_limitado));
		}
		else{
			btnReloj.setBackgroundResource(R.drawable.reloj);  
			limiteTiempo=true;
			editor.putBoolean("LTPO", true);
			editor.commit();
			txtReloj.setText(getString(R.string.tiempo_limitado));
		}
	}

	/**
	 * Selects easy: an 8 by 8 board with 21 bombs, a 3-minute countdown and the poculto_facil
	 * record. The three checkboxes behave as one radio group because each handler sets all three.
	 */
	public void checkedFacil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPO);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPO);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPO);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);

		Dificultad=1;
		//Modo contador con 3 minutos
		tiempoDeJuego=180000;
		nom_juego="poculto_facil";
	}

	/**
	 * Selects medium: 9 rows by 8 columns with 28 bombs, a 4-minute countdown and the
	 * poculto_medio record.
	 */
	public void checkedMedio(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPO);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPO);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPO);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);

		Dificultad=2;
		//Modo contador con 4 minutos
		tiempoDeJuego=240000;
		nom_juego="poculto_medio";
	}

	/**
	 * Selects hard: 10 rows by 9 columns with 33 bombs, a 5-minute countdown and the
	 * poculto_dificil record.
	 */
	public void checkedDificil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPO);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPO);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPO);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);

		Dificultad=3;
		//Modo contador con 5 minutos.
		tiempoDeJuego=300000;
		nom_juego="poculto_dificil";
	}



	/**
	 * Builds a new board for the given difficulty. It shuffles all cell ids, takes the first
	 * numBombas as bombs, and lays out filas rows of columnas square cells, each a white TextView
	 * with an ImageView border drawn on top. Cells start disabled and without text, so
	 * ponerNumAPanel must run next to fill in the numbers and enable them.
	 */
	private void crearPanel(int dificultad) {

		int numBombas = 0;
		if (dificultad==1){
			numBombas=21;
			filas=8;
			columnas=8;
		}
		else if (dificultad==2){
			numBombas=28;
			filas=9;
			columnas=8;
		}
		else if (dificultad==3){
			numBombas=33;
			filas=10;
			columnas=9;
		}


		//Crear una Lista con todos los numeros posibles correspondiente al rl
		crearlistaNum();
		//Desordenamos los numeros del array
		Collections.shuffle(listaNum);
		listaBombas=new ArrayList<String>();
		listaClickados=new ArrayList<String>();

		// After the shuffle, the first numBombas ids are distinct random cells, so there are
		// exactly 21, 28 or 33 bombs.
		int i=0;
		//Las numBombas primeras posiciones del array desordenado son las bombas
		while (i<numBombas){
			listaBombas.add(listaNum.get(i));
			i++;

		}

		int width =getPixelsWidth();
		int PixelsHeight=getPixelsHeight();

		double inches=getScreenInches();
		// Each cell is a ninth of the screen width, so the hard board's nine columns span the full
		// width and the narrower boards, centred horizontally, leave a margin.
		int tamañoCuadrado=width/9;
		RelativeLayout.LayoutParams ParamsRl=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ParamsRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ParamsRl.addRule(RelativeLayout.BELOW, R.id.rlbarraTiempoPOculto);
		rlPanelOculto.setLayoutParams(ParamsRl);
		rlPanelOculto.setVisibility(View.VISIBLE);

		for (int j=0;j<filas;j++){
			RelativeLayout.LayoutParams ParamsImg=new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			for (i=0;i<columnas;i++){
				final TextView tv=new TextView(this);
				tv.setGravity(Gravity.CENTER);
				final ImageView Borde=new ImageView(this);
				Borde.setImageResource(R.drawable.customshape_cuadrado);
				// Each id joins the 1-based row and column digits. Row 3, column 7 gives 37, and
				// row 10, column 2 gives 102. With at most 9 columns, every id on a board is
				// unique.
				String idbtn=String.valueOf(j+1)+String.valueOf(i+1);
				tv.setId(Integer.valueOf(idbtn));
				// Text size follows the same screen classes as resizeObjects: large above 6
				// inches, small on dense low-resolution screens, medium otherwise.
				if (inches>6){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
				}
				else if ((PixelsHeight<1000 && metrics.densityDpi>=320) || (width<1000 && metrics.densityDpi>400)){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				}else{
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				}

				tv.setBackgroundColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				tv.setEnabled(false);
				int tot=i*tamañoCuadrado;

				// Cells are placed by their left and top margins, so column i and row j sit at i
				// and j times the cell size.
				ParamsImg.setMargins(tot,j*tamañoCuadrado, 0, 0);
				tv.setLayoutParams(ParamsImg);
				Borde.setLayoutParams(ParamsImg);

				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// A bomb click ends the round as failed. All bombs are shown in red, every
						// cell is locked, and the clock is stopped before finalizar runs.
						if (listaBombas.contains(String.valueOf(tv.getId()))){
							tv.setBackgroundColor(Color.RED);
							resolver(tv.getId());
							//Bloquemos los btn para que no puedas clickar cuando se resuelve la bomba tachada
							for (int j=0;j<filas;j++){
								for (int i=0;i<columnas;i++){
									String idbtn=String.valueOf(j+1)+String.valueOf(i+1);
									TextView b=(TextView)findViewById((Integer.valueOf(idbtn)));
									b.setClickable(false);
								}
							}
							//Vibramos 
							if (Vibracion){
								Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								v.vibrate(200);
							}
							if (Sonido){
								MediaPlayer mp=MediaPlayer.create(LogicPanelOcultoActivity.this, R.raw.wrong);
								if (mp!=null)
									if (mp!=null){
										mp.start();
										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

											@Override
											public void onCompletion(MediaPlayer mp) {
												mp.stop();
												mp.release();

											}

										});
									}
							}

							// In chronometer mode, the elapsed milliseconds are stored in
							// tiempoRestante, which the results screen reads as the time played.
							if (test==null && limiteTiempo==false){
								chronometerTime.stop();
								long timeElapsed = SystemClock.elapsedRealtime() - chronometerTime.getBase();
								tiempoRestante=timeElapsed;
							}
							else{
								// In countdown mode, cancelling the timer freezes tiempoRestante
								// at the remainder from the last tick.
								timer.cancel();
							}
							completado=false;
							finalizar();
						}

						else{
							if (Sonido){
								MediaPlayer mp=MediaPlayer.create(LogicPanelOcultoActivity.this, R.raw.correct);
								if (mp!=null)
									if (mp!=null){
										mp.start();
										mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

											@Override
											public void onCompletion(MediaPlayer mp) {
												mp.stop();
												mp.release();

											}

										});
									}
							}
							tv.setBackgroundColor(Color.GREEN);
							tv.setClickable(false);
							// Only safe ids enter listaClickados, so its size can be compared
							// directly with the number of safe cells.
							listaClickados.add(String.valueOf(tv.getId()));

							ponerX();

							// Win check: easy has 64 cells minus 21 bombs, so the 43rd uncovered
							// cell completes the round.
							if (listaClickados.size()==(filas*columnas)-listaBombas.size()){

								if (test==null && limiteTiempo==false){
									chronometerTime.stop();
									long timeElapsed = SystemClock.elapsedRealtime() - chronometerTime.getBase();
									tiempoRestante=timeElapsed;
								}
								else{
									timer.cancel();
								}
								completado=true;
								finalizar();
							}
						}

					}
				});

				rlPanelOculto.addView(tv);
				rlPanelOculto.addView(Borde);
				// A fresh params object is needed for every cell because the text view and its
				// border share one. Reusing it would move the earlier cell when the next cell's
				// margins are set.
				ParamsImg=new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			}
		}

	}


	/**
	 * Crosses out bombs that the numbers prove. A cell's number is its count of safe neighbours,
	 * so when the count of uncovered neighbours equals it, every remaining neighbour must be a
	 * bomb; each such bomb gets a red cross and is made unclickable. Every uncovered cell is
	 * rescanned on each click, so crosses can appear beside cells uncovered earlier.
	 */
	private void ponerX(){

		for (int i=0;i<listaClickados.size();i++){
			TextView tv=(TextView)findViewById((Integer.valueOf(listaClickados.get(i))));
			// This is the safe-neighbour count that ponerNumAPanel wrote into the cell.
			int numButton=Integer.valueOf(tv.getText().toString());
			int fila;
			int colum;
			//Un id de 3 cifras solo puede ser de la fila 10
			if (listaClickados.get(i).length()==3){
				fila=10;
				colum=Integer.valueOf(String.valueOf(listaClickados.get(i).charAt(2)));
			}
			//Id de 2 cifras: fila y columna de una cifra
			else{
				fila=Integer.valueOf(String.valueOf(listaClickados.get(i).charAt(0)));
				colum=Integer.valueOf(String.valueOf(listaClickados.get(i).charAt(1)));
			}

			// Neighbour keys are built by joining row and column. Off-grid keys, such as row 0,
			// column 0 or one past the last row or column, never match a stored id, so no bounds
			// check is needed.
			int cont=0;
			if (listaClickados.contains(String.valueOf(fila)+String.valueOf(colum-1))){
				cont++;
			}
			if (listaClickados.contains(String.valueOf(fila)+String.valueOf(colum+1))){
				cont++;
			}
			String filaAnt=String.valueOf(fila-1);
			if (listaClickados.contains(filaAnt+String.valueOf(colum-1))){
				cont++;
			}
			if (listaClickados.contains(filaAnt+String.valueOf(colum))){
				cont++;
			}
			if (listaClickados.contains(filaAnt+String.valueOf(colum+1))){
				cont++;
			}
			String filaSig=String.valueOf(fila+1);
			if (listaClickados.contains(filaSig+String.valueOf(colum-1))){
				cont++;
			}
			if (listaClickados.contains(filaSig+String.valueOf(colum))){
				cont++;
			}
			if (listaClickados.contains(filaSig+String.valueOf(colum+1))){
				cont++;
			}

			if (numButton==cont){
				//Todos los vecinos libres estan descubiertos: tachamos las bombas vecinas
				if (listaBombas.contains(String.valueOf(fila)+String.valueOf(colum-1))){
					TextView tv1=(TextView)findViewById((Integer.valueOf(String.valueOf(fila)+String.valueOf(colum-1))));
					// The tachado tag marks a bomb that has already been crossed, so repeated
					// scans do not stack more cross images on it.
					if (tv1.getTag()==null){
						tv1.setClickable(false);
						tv1.setTag("tachado");
						ImageView iv=new ImageView(this);
						iv.setBackgroundResource(R.drawable.cruz_roja);
						// The cross reuses the cell's own layout params, which places it exactly
						// over the cell.
						iv.setLayoutParams(tv1.getLayoutParams());
						rlPanelOculto.addView(iv);
					}
				}
				if (listaBombas.contains(String.valueOf(fila)+String.valueOf(colum+1))){
					TextView tv2=(TextView)findViewById((Integer.valueOf(String.valueOf(fila)+String.valueOf(colum+1))));
					if (tv2.getTag()==null){
						tv2.setClickable(false);
						tv2.setTag("tachado");
						ImageView iv2=new ImageView(this);
						iv2.setBackgroundResource(R.drawable.cruz_roja);
						iv2.setLayoutParams(tv2.getLayoutParams());
						rlPanelOculto.addView(iv2);
					}
				}
				String filaAnt2=String.valueOf(fila-1);
				if (listaBombas.contains(filaAnt2+String.valueOf(colum-1))){
					TextView tv3=(TextView)findViewById((Integer.valueOf(filaAnt2+String.valueOf(colum-1))));
					if (tv3.getTag()==null){
						tv3.setClickable(false);
						tv3.setTag("tachado");
						ImageView iv3=new ImageView(this);
						iv3.setBackgroundResource(R.drawable.cruz_roja);
						iv3.setLayoutParams(tv3.getLayoutParams());
						rlPanelOculto.addView(iv3);
					}
				}
				if (listaBombas.contains(filaAnt2+String.valueOf(colum))){
					TextView tv4=(TextView)findViewById((Integer.valueOf(filaAnt2+String.valueOf(colum))));
					if (tv4.getTag()==null){
						tv4.setClickable(false);
						tv4.setTag("tachado");
						ImageView iv4=new ImageView(this);
						iv4.setBackgroundResource(R.drawable.cruz_roja);
						iv4.setLayoutParams(tv4.getLayoutParams());
						rlPanelOculto.addView(iv4);
					}
				}
				if (listaBombas.contains(filaAnt2+String.valueOf(colum+1))){
					TextView tv5=(TextView)findViewById((Integer.valueOf(filaAnt2+String.valueOf(colum+1))));
					if (tv5.getTag()==null){
						tv5.setClickable(false);
						tv5.setTag("tachado");
						ImageView iv5=new ImageView(this);
						iv5.setBackgroundResource(R.drawable.cruz_roja);
						iv5.setLayoutParams(tv5.getLayoutParams());
						rlPanelOculto.addView(iv5);
					}
				}
				String filaSig2=String.valueOf(fila+1);
				if (listaBombas.contains(filaSig2+String.valueOf(colum-1))){
					TextView tv6=(TextView)findViewById((Integer.valueOf(filaSig2+String.valueOf(colum-1))));
					if (tv6.getTag()==null){
						tv6.setClickable(false);
						tv6.setTag("tachado");
						ImageView iv6=new ImageView(this);
						iv6.setBackgroundResource(R.drawable.cruz_roja);
						iv6.setLayoutParams(tv6.getLayoutParams());
						rlPanelOculto.addView(iv6);
					}
				}
				if (listaBombas.contains(filaSig2+String.valueOf(colum))){
					TextView tv7=(TextView)findViewById((Integer.valueOf(filaSig2+String.valueOf(colum))));
					if (tv7.getTag()==null){
						tv7.setClickable(false);
						tv7.setTag("tachado");
						ImageView iv7=new ImageView(this);
						iv7.setBackgroundResource(R.drawable.cruz_roja);
						iv7.setLayoutParams(tv7.getLayoutParams());
						rlPanelOculto.addView(iv7);
					}
				}
				if (listaBombas.contains(filaSig2+String.valueOf(colum+1))){
					TextView tv8=(TextView)findViewById((Integer.valueOf(filaSig2+String.valueOf(colum+1))));
					if (tv8.getTag()==null){
						tv8.setClickable(false);
						tv8.setTag("tachado");
						ImageView iv8=new ImageView(this);
						iv8.setBackgroundResource(R.drawable.cruz_roja);
						iv8.setLayoutParams(tv8.getLayoutParams());
						rlPanelOculto.addView(iv8);
					}
				}
			}
		}
	}

	/**
	 * Paints every bomb cell red so the player sees the whole layout after a failure.
	 */
	private void resolver(int idFallada){

		for (int i=0;i<listaBombas.size();i++){
			TextView tv=(TextView)findViewById((Integer.valueOf(listaBombas.get(i))));
			tv.setBackgroundColor(Color.RED);
		}

	}


	/**
	 * Writes into each cell the number of its neighbours that are not bombs, and enables the cell.
	 * It starts from the count of neighbours inside the grid (3 in a corner, 5 on an edge, 8
	 * inside) and subtracts one per neighbouring bomb. A corner cell with one bomb beside it shows
	 * 2. Bomb cells get a number too, so their text does not give them away.
	 */
	private void ponerNumAPanel(){
		for (int j=1;j<=filas;j++){
			for (int i=1;i<=columnas;i++){
				String id=String.valueOf(j)+String.valueOf(i);
				TextView b=(TextView)findViewById((Integer.valueOf(id)));
				b.setEnabled(true);
				int n;
				//Comprobamos las esquinas, con 3 btn vecinos
				if (((i==1 || i==columnas) && (j==1 || j==filas))){
					n=3;
				}
				//Mirar bordes, 5 btn vecinos
				else if (((i==1 || i==columnas) && (j!=1 && j!=filas))
						|| ((i!=1 && i!=columnas) && (j==1 || j==filas))){
					n=5;
				}
				//Incluir los 8 vecinos
				else{
					n=8;
				}
				//Empezamos a contar los vecinos, en caso de una "bomba" restamos 1
				if (listaBombas.contains(String.valueOf(j)+String.valueOf(i-1)))
					n=n-1;
				if (listaBombas.contains(String.valueOf(j)+String.valueOf(i+1)))
					n=n-1;
				String filaAnt=String.valueOf(j-1);
				if (listaBombas.contains(filaAnt+String.valueOf(i-1)))
					n=n-1;
				if (listaBombas.contains(filaAnt+String.valueOf(i)))
					n=n-1;
				if (listaBombas.contains(filaAnt+String.valueOf(i+1)))
					n=n-1;
				String filaSig=String.valueOf(j+1);
				if (listaBombas.contains(filaSig+String.valueOf(i-1)))
					n=n-1;
				if (listaBombas.contains(filaSig+String.valueOf(i)))
					n=n-1;
				if (listaBombas.contains(filaSig+String.valueOf(i+1)))
					n=n-1;
				b.setText(String.valueOf(n));
			}
		}

	}


	/**
	 * Fills listaNum with every cell id in row order, using the same row-then-column digit scheme
	 * as crearPanel.
	 */
	private void crearlistaNum(){
		listaNum= new ArrayList<String>();
		String id;
		for (int i=0;i<filas;i++){
			for (int j=0;j<columnas;j++){
				id=String.valueOf(i+1)+String.valueOf(j+1);
				listaNum.add(id);
			}
		}
	}


	/**
	 * Inserts a new best-time row for the game key, storing the submitted flag as the text true or
	 * false. The caller does this only when recuperarPunt found no row.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		//Guardamos la puntuacion
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this, "Puntuaciones", null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES (?,?,?)",
				new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
		db.close();
	}



	/**
	 * Overwrites the stored best time and submitted flag in every row with the given game key.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this, "Puntuaciones", null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});
		db.close();
	}

	/**
	 * Reads rows for the game key by column position (name, best time, submitted flag) and returns
	 * them as a Juego, or null when no row exists. If several rows match, the loop keeps the last
	 * one.
	 */
	private Juego recuperarPunt(String nom_juego){

		Juego j= null;
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this, "Puntuaciones", null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		Cursor c= db.rawQuery("SELECT * FROM puntuaciones"+
				" WHERE nom_juego=?",new String[]{nom_juego});
		if (c.moveToFirst()) {
			//recorremos el cursort
			do {
				j = new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				boolean value;
				// The flag was stored as the text of a boolean, so only the exact string true maps
				// back to true.
				if (c.getString(3).equals("true"))
					value=true;
				else
					value=false;
				j.setPunt_subida(value);
			} while(c.moveToNext());
		}

		c.close();
		db.close();

		return j;
	}

	/**
	 * Sizes buttons, panels and text from the screen's pixel size, diagonal and density. Screens
	 * over 6 inches get large text. Dense screens under 1000 px high, or narrow very dense ones,
	 * get small text and tighter button margins. Other screens under 800 px high get only the
	 * tighter margins.
	 */
	private void resizeObjects(){
		//Obtenemos el tamaño de la pantalla según la resolución del mobil
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		double inches=this.getScreenInches();

		// For a 1080 px wide screen, the start button is 1080/4 times 2.4, or 648 px wide, and
		// 1080/5.8, truncated to 186 px high.
		btnEmpezar.getLayoutParams().width=(int)((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height=(int)((PixelsWidth/5.8));

		RelativeLayout rlBarraTiempo=(RelativeLayout)findViewById(R.id.rlbarraTiempoPOculto);
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		// The clock button is a square 65% of the time bar's height, and the bar itself is a
		// thirteenth of the screen height.
		btnReloj.getLayoutParams().width=(int) (rlBarraTiempo.getLayoutParams().height*0.65);
		btnReloj.getLayoutParams().height=(int) (rlBarraTiempo.getLayoutParams().height*0.65);
		CheckBox cbFacil=(CheckBox)findViewById(R.id.checkFacilPO);
		CheckBox cbMedio=(CheckBox)findViewById(R.id.checkMedioPO);
		CheckBox cbDificil=(CheckBox)findViewById(R.id.checkDificilPO);

		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		LayoutParams ParamsImg1=(LayoutParams)cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0,0,PixelsWidth/15,0);
		cbFacil.setLayoutParams(ParamsImg1);

		LayoutParams ParamsImg2=(LayoutParams)cbDificil.getLayoutParams();
		ParamsImg2.setMargins(PixelsWidth/25,0,0,0);
		cbDificil.setLayoutParams(ParamsImg2);


		RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width=(PixelsWidth/7)*6;
		rlPizarra.getLayoutParams().height=(PixelsHeight/5)*2;

		rlJuegoFinalizado.getLayoutParams().width=(PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height=(PixelsHeight/5)*2;


		//Ajustamos el tamaño de la pizarra en caso de no estar premium
		//Si no estoy premium, tendre el adView por lo tanto no puedo abarcar todo el panel.
		ScrollView ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		// Without premium the banner takes space at the bottom, so the explanation scroll is
		// limited to the height divided by 6, then times 3.3.
		if (!Premium.getPremium()){
			ScrollExplic.getLayoutParams().height=(int) (PixelsHeight/6*3.3);
		}

		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
		TextView txtEjemplosPO=(TextView)findViewById(R.id.txtEjemplosPO);
		txtEjemplosPO.setTypeface(face);
		TextView explic_panelOculto2=(TextView)findViewById(R.id.explic_panelOculto2);
		explic_panelOculto2.setTypeface(face);




		DisplayMetrics metrics=this.getResources().getDisplayMetrics();
		if (inches>6){
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP,23);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			TextView explic_panelOculto=(TextView)findViewById(R.id.explic_panelOculto);
			explic_panelOculto.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			txtEjemplosPO.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			explic_panelOculto2.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			TextView tvCJ=(TextView)findViewById(R.id.comojugar_panelOculto);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		}
		//Pantallas de baja resolucion con densidad alta: textos mas pequeños
		else if ( (PixelsHeight<1000 && metrics.densityDpi>=320) || (PixelsWidth<1000 && metrics.densityDpi>400)){
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			TextView explic_panelOculto=(TextView)findViewById(R.id.explic_panelOculto);
			explic_panelOculto.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			txtEjemplosPO.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			explic_panelOculto2.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			TextView tvCJ=(TextView)findViewById(R.id.comojugar_panelOculto);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

			RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding. At density 2.0, 5 times 2 plus 0.5 is 10.5,
			// which truncates to 10 px.
			int m5dp = (int) (5.0f * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);

			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		}
		else if (PixelsHeight<800){
			//Adaptando el btn empezar
			RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			int m5dp = (int) (5.0f * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);

			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		}
		// The ranking button takes 99% of the start button's height, so the two sit side by side
		// at nearly the same size.
		int h=(int) btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width=PixelsWidth/6;
		btnRanking.getLayoutParams().height=(int) (h*0.99);

	}

	/**
	 * Current display height in pixels, read from the window's default display.
	 */
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		return heightResolution;
	}

	int getPixelsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}

	/**
	 * Computes the screen diagonal in inches from the pixel size and the physical dpi on each
	 * axis. For 1080 by 1920 px at 420 dpi, the sides are about 2.57 and 4.57 inches, giving a
	 * diagonal of roughly 5.2.
	 */
	double getScreenInches(){
		DisplayMetrics dm=this.getResources().getDisplayMetrics();
		double x=Math.pow(dm.widthPixels/dm.xdpi,2);
		double y=Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches=Math.sqrt(x+y);
		return screenInches;
	}

	/**
	 * Leaving the screen stops whichever clock is running, advances the ad counter as the end of a
	 * round does, then finishes with a fade transition.
	 */
	@Override 
	public void onBackPressed() {

		super.onBackPressed();
		// timer exists once any countdown round has been started, so the chronometer branch runs
		// only when no countdown was ever created.
		if (timer!=null){
			timer.cancel();
		}
		else if (test==null && !limiteTiempo){
			chronometerTime.stop();
		}

		//Ponemos el contador de juegos jugados a 0 y mostramos el Anuncio en 50 m/seg
		//si no estamos premium
		if (!Premium.getPremium()){
			if (JuegosJugados.getVariable()==2){
				Handler handler2=new Handler();
				handler2.postDelayed(new Runnable() {

					@Override
					public void run() {
						mostrarAnuncioInterstitial();
						JuegosJugados j= new JuegosJugados();
						j.setNumJuegos(0);
					}
				}, 50);
			}
			else{
				int n= JuegosJugados.getVariable();
				JuegosJugados j= new JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}

		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


	}

	/**
	 * The base class's sign-in callbacks need no action here, because isSignedIn is checked when
	 * the results are shown.
	 */
	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {
		
	}

	@Override
	protected void onStop() {
		// Reports the activity's stop, and in onStart its start, to the Google Analytics
		// EasyTracker.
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
		super.onResume();
		if (adView != null)
			adView.resume();

		segundoPlano=false;
		
		// Shifts the chronometer base forward by the paused span so the paused time is not
		// counted. With a base of 1000 ms, a pause at 5000 and a resume at 8000, the base becomes
		// 4000, so the shown time is still 4 seconds.
		if (test==null && !limiteTiempo){
			chronometerTime.setBase(chronometerTime.getBase() + SystemClock.elapsedRealtime() - lastPause);
			chronometerTime.start();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		segundoPlano=true;

		//Obtenemos el tiempo en paused y se lo quitamos de la misma base al iniciar
		if (test==null && !limiteTiempo){
			// Records when the pause began, which onResume subtracts when it restarts the
			// chronometer.
			lastPause = SystemClock.elapsedRealtime();
			chronometerTime.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown is cancelled on destroy so that its callbacks no longer run against this
		// activity's views.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
