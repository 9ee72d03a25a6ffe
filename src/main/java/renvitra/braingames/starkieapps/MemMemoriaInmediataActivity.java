/*
 * Runs a number-memory game: a random run of digits is shown briefly, then hidden, and the player
 * types it back on an eleven-button keypad before a countdown runs out. startGame resets the score
 * and calls createNumber and then createCountDownTimer; that timer's finish starts
 * createCountDownTimer2 for the answer phase. A correct validar starts the next round with a
 * longer number, while a wrong answer or a timeout goes to finalizar. finalizar either returns the
 * score to the calling activity in test mode or calls mostrarPuntuacionFinal, which shows the
 * stats, updates the stored best score and posts to Play Games when signed in. Ad display is gated
 * by Premium and paced by the JuegosJugados counter.
 */
package renvitra.braingames.starkieapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import playgames.BaseGameActivity;

public class MemMemoriaInmediataActivity extends BaseGameActivity {

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private TextView timeTRMemInm;
	private Button btnEmpezar;
	private Button btnValidar;
	private Button btnRanking;
	private TextView tvTime;
	private TextView tvTimeFijo;
	private TextView gameScreen;
	private TextView tvAciertos;
	private TextView txtpts_max;
	private TextView pts_record;
	private TextView txtSolucionNumero;
	private Typeface face;
	private Typeface faceTiza;
	private Animation animBounce;
	private Animation animNumerosTest;
	private RelativeLayout rlTiempoRestanteMemInm;
	private TextView PtsFinales;
	private TextView NivelFinal;
	private TextView NumMaxResp;
	private TextView VelMediaResp;
	private TextView txtPtsFinales;
	private TextView txtNivelFinal;
	private TextView txtNumMaxResp;
	private TextView txtVelMediaResp;
	private RelativeLayout rlJuegoFinalizado;
	private ProgressBar progressBar;
	private CountDownTimer timer;
	private CountDownTimer timer2;
	private int contPuntos = 0;
	/**
	 * Digit count of the number being memorized; startGame sets it to 2, or to 4 in test mode, and
	 * createNumber raises it.
	 */
	private int numDigitos = 2;
	/**
	 * Starts at -1 so that the first createNumber call brings it to 0; it counts rounds played at
	 * the current digit count, and reaching 2 adds a digit.
	 */
	private int ContCambiarNumDigit = -1;
	/**
	 * Bonus for the current answer, recomputed on each answer-timer tick from the time still left.
	 */
	private int PuntosdeRespuesta = 0;
	/**
	 * Read once in onCreate from preferences; finalizar vibrates or plays a sound only when the
	 * matching flag is on.
	 */
	private boolean Vibracion; 
	private boolean Sonido; 
	/**
	 * Set by onPause and cleared by onResume, so finalizar stays silent and still while the
	 * activity is in the background.
	 */
	private boolean segundoPlano=false;
	private SharedPreferences prefs;
	private int progressStatus = 0;
	private Handler myHandler = new Handler();
	/**
	 * Volatile because the progress-bar thread polls it from off the UI thread; setting it false
	 * ends that thread's loop.
	 */
	volatile boolean running = true;
	private ImageView barra;
	private String numeroCreado;
	/**
	 * Set by finalizar so that a late validar click after the game ends is ignored.
	 */
	private boolean finalizado = false;
	private int Nivel = 0;
	/**
	 * Milliseconds left on the answer timer at its last tick; validar subtracts it from
	 * tiempoDeJuego to get the time spent on an answer.
	 */
	private long tiempoRestante = 0;
	private String nom_juego = "mem_inmediata";
	/**
	 * Sum in milliseconds of the time spent on every correct answer, used for the average speed on
	 * the results panel.
	 */
	private double tiempoTotalResp =0.0;
	private ScrollView ScrollExplic; 
	/**
	 * Stays null in a normal game; holds the "TEST" extra when launched in test mode, which
	 * changes the starting digit count, the ad logic and how the game ends.
	 */
	private String test = null;
	/**
	 * Value shown by the 3-2-1 countdown in empezarTest; each delayed step decrements it.
	 */
	private int numCuentaAtrasTest = 3;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Set when the score is submitted to the leaderboard, then stored with the local record so the
	 * database notes whether the score was uploaded.
	 */
	private boolean puntuacionSubida = false;
	private Thread hiloProgressBar;
	/**
	 * Static, so it is shared by every instance; each answer phase resets it to 0 before starting
	 * its thread.
	 */
	private static int myProgress = 0;
	/**
	 * Left position of the start button captured the first time it is moved, so repeated games
	 * shift it from the same base and not cumulatively.
	 */
	private int btnEmpezarXposition = 0;
	/**
	 * Length of the answer phase in milliseconds; startGame sets it to 5000 and createNumber adds
	 * 1000 for each new digit beyond 5.
	 */
	private int tiempoDeJuego;
	/**
	 * Digits of the current target, one string per digit, compared to userResp by comprobar.
	 */
	private List<String> numeroMemorizar;
	/**
	 * Digits the player has typed this round; the keypad "Clear" button replaces it with an empty
	 * list.
	 */
	private List<String> userResp;
	/**
	 * Remembers a past sign-in so the ranking button still shows on the results panel after the
	 * sign-in state changes.
	 */
	private boolean logueado =false;
	/**
	 * Shadow size taken from the timer text size in onCreate and reused for the keypad and Validar
	 * shadows in resizeObjects.
	 */
	int shadow2;
	
	
	final int RC_RESOLVE = 5000; 
	final int RC_UNUSED = 5001;
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_memoria_inmediata);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// When the "Google_play" preference is off, automatic Play Games sign-in attempts are set
		// to zero.
		boolean GooglePlay = prefs.getBoolean("Google_play", true);
		if (GooglePlay == false) {
			getGameHelper().setMaxAutoSignInAttempts(0);
		}
		
		Vibracion = prefs.getBoolean("Vibracion", true);
		Sonido = prefs.getBoolean("Sonido", true);
		
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
		animNumerosTest = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_numeros_test);
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarMem);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset is 7% of the text size; for 40 px text that gives (int) 2.8 = 2 px.
		int shadow = (int)(btnEmpezar.getTextSize() * .07);
	    btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		
	    barra = (ImageView) findViewById(R.id.barra);
		
		tvTime = (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		shadow2 = (int)(tvTime.getTextSize() * .05);
	    tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    gameScreen = (TextView) findViewById(R.id.gameScreen);
	    gameScreen.setTypeface(face);
	    gameScreen.setPaintFlags(gameScreen.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    gameScreen.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
	    tvAciertos = (TextView) findViewById(R.id.aciertos);
	    tvAciertos.setTypeface(face);
	    tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    tvTimeFijo = (TextView) findViewById(R.id.txttime);
	    tvTimeFijo.setTypeface(face);
	    tvTimeFijo.setPaintFlags(tvTimeFijo.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    tvTimeFijo.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
		btnValidar = (Button) findViewById(R.id.btnValidar);
		
		rlTiempoRestanteMemInm= (RelativeLayout) findViewById(R.id.rlTiempoRestanteMemInm);
		progressBar = (ProgressBar) findViewById(R.id.progressBarMemInm);
		
		timeTRMemInm = (TextView) findViewById(R.id.timeTRMemInm);
		timeTRMemInm.setTypeface(face);
		timeTRMemInm.setPaintFlags(timeTRMemInm.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		
		txtSolucionNumero = (TextView) findViewById(R.id.txtSolucionNumero);
		txtSolucionNumero.setTypeface(face);
		txtSolucionNumero.setPaintFlags(txtSolucionNumero.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		txtSolucionNumero.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
		ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);
		
		TextView explic_memInmediata = (TextView) findViewById(R.id.explic_memInmediata);
		explic_memInmediata.setTypeface(face);
		explic_memInmediata.setPaintFlags(explic_memInmediata.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		TextView tvCJ = (TextView) findViewById(R.id.comojugar_memInmediata);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
	    txtpts_max.setTypeface(face);
	    txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		pts_record = (TextView) findViewById(R.id.pts_record);
	    pts_record.setTypeface(face);
	    pts_record.setPaintFlags(pts_record.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    
	    btnRanking = (Button) findViewById(R.id.btnRanking);
	    
	    
	    rlJuegoFinalizado= (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoMemInmediata);
		PtsFinales = (TextView) findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		NivelFinal = (TextView) findViewById(R.id.NivelFinal);
		NivelFinal.setTypeface(faceTiza);
		NumMaxResp = (TextView) findViewById(R.id.NumMaxResp);
		NumMaxResp.setTypeface(faceTiza);
		VelMediaResp = (TextView) findViewById(R.id.VelMediaResp);
		VelMediaResp.setTypeface(faceTiza);
		
		txtPtsFinales = (TextView) findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtNivelFinal = (TextView) findViewById(R.id.txtNivelFinal);
		txtNivelFinal.setTypeface(faceTiza);
		txtNumMaxResp = (TextView) findViewById(R.id.txtNumMaxResp);
		txtNumMaxResp.setTypeface(faceTiza);
		txtVelMediaResp = (TextView) findViewById(R.id.txtVelMediaResp);
		txtVelMediaResp.setTypeface(faceTiza);
		
		// Must run after shadow2 is set above, since resizeObjects applies it to the keypad and
		// the Validar button.
		resizeObjects();
		
		if (!Premium.getPremium()){
			cargarAnuncio();
		}
		
		// A "TEST" extra of "test" starts the game at once through the 3-2-1 countdown, with no
		// press of the start button.
		Bundle reicieveParams = getIntent().getExtras();
        if (reicieveParams!= null){
        	test = reicieveParams.getString("TEST");
        	if (test.equals("test")){
        		empezarTest();
        	}
        }
        
        // The full-screen ad is only loaded here when the game counter reads 2; finalizar or
        // onBackPressed shows it later.
        if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable()==2 && test == null){
				AnuncioPantallaCompleta();
			}
		}
		
	}
	
	/**
	 * Builds a smart-banner AdView in code, adds it to the ad container and requests an ad;
	 * onPause, onResume and onDestroy drive its lifecycle.
	 */
	private void cargarAnuncio() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMemInm);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		
		
		
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
	}
	/**
	 * Records a current sign-in in logueado, then creates and starts loading the interstitial so
	 * it is ready by the time a game ends.
	 */
	private void AnuncioPantallaCompleta(){
		if (!logueado && isSignedIn()){
			logueado = true;
		}
		interstitial = new InterstitialAd(MemMemoriaInmediataActivity.this);
    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
    	interstitial.loadAd(adRequest);
	}
	/**
	 * Shows the interstitial only if its load has finished; any exception from the attempt is
	 * caught and dropped.
	 */
	private void mostrarAnuncioInterstitial(){
		try{
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}catch(Exception exp){}
	}
	/**
	 * Hides the menu, explanation and keypad, then shows 3, 2, 1, each step posted 1800 ms after
	 * the last; the game starts when the animation of the last number ends.
	 */
	private void empezarTest() {
		btnEmpezar.setVisibility(View.GONE);
    	btnRanking.setVisibility(View.GONE);
		gameScreen.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		barra.setVisibility(View.GONE);
		
		// Keypad buttons are looked up by resource name, "btn1" through "btn11"; the loop bound 12
		// excludes 12.
		for (int i = 1; i < 12; i++) {
			String btnid = "btn" + i;
			int resID = getResources().getIdentifier(btnid, "id", getPackageName());
			final Button b = (Button) findViewById(resID);
			b.setVisibility(View.GONE);
		}
		
		final TextView tv = (TextView) findViewById(R.id.txtNumTest);
        tv.setTypeface(face);
        tv.setPaintFlags(tv.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
        tv.setText(String.valueOf(numCuentaAtrasTest));
        tv.startAnimation(animNumerosTest);
        
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
        @Override
        public void run() {
        	numCuentaAtrasTest-=1;
        	tv.setText(String.valueOf(numCuentaAtrasTest));
        	tv.startAnimation(animNumerosTest);
        
        	Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
            	numCuentaAtrasTest-=1;
            	tv.setText(String.valueOf(numCuentaAtrasTest));
            	tv.startAnimation(animNumerosTest);
            	
            	// The listener is attached only after the final number's animation has started, so
            	// only the end of that last animation calls startGame.
            	animNumerosTest.setAnimationListener(new AnimationListener(){
            		public void onAnimationStart(Animation animation) {}
            		public void onAnimationRepeat(Animation animation) {}
            		public void onAnimationEnd(Animation animation) {
            			startGame(btnEmpezar);
            		}
            	});
            }
            }, 1800);
        }
        }, 1800); 
	}
	
	@SuppressLint("NewApi")
	private void createCountDownTimer() {
		
		finalizado = false;
		
		rlJuegoFinalizado.clearAnimation();
    	rlJuegoFinalizado.setVisibility(View.GONE);
    	txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		
		barra.setVisibility(View.VISIBLE);
		gameScreen.setVisibility(View.VISIBLE);
		gameScreen.setTextColor(Color.WHITE);
		tvTimeFijo.setVisibility(View.VISIBLE);
		txtSolucionNumero.setVisibility(View.GONE);
		
		// Each round starts with an empty answer list.
		userResp = new ArrayList<String>();
		
		btnValidar.setEnabled(false);
		for (int i = 1; i < 12; i++) {
			String btnid = "btn" + i;
			int resID = getResources().getIdentifier(btnid, "id", getPackageName());
			final Button b = (Button) findViewById(resID);
			b.setVisibility(View.VISIBLE);
			b.setEnabled(false);
		}
		// Display time is 2000 ms, raised to 3000 ms once the number has more than 6 digits.
		int time = 2000;
        if(numDigitos >6) time =3000;
		timer = new CountDownTimer(time, 1) {
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds rounded up; with 1500 ms left, 1 + 1500/1000 = 2 gives
				// "-00:02", and with 800 ms left it gives "-00:01".
				tvTime.setText("-00:0"+ String.valueOf(1 + millisUntilFinished / 1000));
				tvTime.setTextColor(Color.RED);
			}
			// Clears the number from the screen and enables the keypad, then hands over to the
			// answer phase.
			public void onFinish() {
				timer.cancel();
				tvTimeFijo.setVisibility(View.GONE);
				tvTime.setText("");
				gameScreen.setText("");
				
				btnValidar.setEnabled(true);
				for (int i = 1; i < 12; i++) {
					String btnid = "btn" + i;
					int resID = getResources().getIdentifier(btnid, "id", getPackageName());
					final Button b = (Button) findViewById(resID);
					b.setEnabled(true);
				}
				
				createCountDownTimer2();
			}
		}.start();	
		
	}
	
	/**
	 * Answer phase: a background thread fills the progress bar while a CountDownTimer of the same
	 * length tracks time and bonus, and the timer's finish ends the game.
	 */
	private void createCountDownTimer2() {

       	running = true;
        myProgress = 0;
        progressStatus = 0;
        progressBar.setMax(1000);
         hiloProgressBar = new Thread(new Runnable() {
            public void run() {
                // Each step sleeps tiempoDeJuego/1000 ms and adds one; at 5000 ms that is 5 ms per
                // step, so 1000 steps take about five seconds. UI updates are posted through
                // myHandler because views may only be changed on the main thread.
                while (progressStatus < 1000 && running) {
                    progressStatus = performTask();
                    myHandler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                        }
                    });
                }
            }
           private int performTask() {
                try {
				    Thread.sleep(tiempoDeJuego / 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                return ++myProgress;
            }
        });
        hiloProgressBar.start();
        
		rlTiempoRestanteMemInm.setVisibility(View.VISIBLE);
		timer2 = new CountDownTimer(tiempoDeJuego, 1) {
			public void onTick(long millisUntilFinished) {
				timeTRMemInm.setText(String.valueOf(millisUntilFinished /1000));
				// Bonus is 50 points per second left; with 3400 ms remaining, 50 * 3400 / 1000 =
				// 170.
				PuntosdeRespuesta = (int) (50* millisUntilFinished /1000);
				tiempoRestante = millisUntilFinished;
			}
			// A timeout is handled like a wrong answer.
			public void onFinish() {
				timer2.cancel();
				running = false;
				finalizar();
			}
		}.start();

	}
	
	/**
	 * Start-button handler and test-mode entry point: resets the score, level, timing and digit
	 * count, then starts the first round.
	 */
	public void startGame(View view) {
		
		if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable()==2 && test == null){
				AnuncioPantallaCompleta();
			}
		}
		ContCambiarNumDigit = -1;
		contPuntos = 0;
		Nivel = 0;
		tiempoTotalResp = 0;
		tiempoDeJuego = 5000;
		ScrollExplic.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		btnValidar.setVisibility(View.VISIBLE);
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos) + contPuntos);
		
		if (test != null) numDigitos = 4;
		else numDigitos = 2;
		createNumber(numDigitos);	
		createCountDownTimer();
		
	}
	
	/**
	 * Builds a new random target and shows it. Trace from startGame: calls 1 and 2 leave the
	 * counter at 0 and 1 with 2 digits; call 3 reaches 2, so digits become 3 and the counter
	 * resets; call 5 gives 4 digits. After the first two rounds, each length lasts two rounds.
	 */
	private void createNumber(int nivel) {
		Nivel ++;
		
		ContCambiarNumDigit ++;
		numeroMemorizar = new ArrayList<String>();
		gameScreen.setText("");
		if (ContCambiarNumDigit == 2){
			numDigitos ++;
			ContCambiarNumDigit = 0;
			// From 6 digits on, each added digit also adds a second to the answer time.
			if (numDigitos > 5) tiempoDeJuego += 1000;
		}
		
		
        Random r = new Random();
		int a;
		for (int i = 0; i < numDigitos; i++) {
			 a = r.nextInt(10);
			 numeroMemorizar.add(String.valueOf(a));
			 gameScreen.setText(gameScreen.getText().toString() + String.valueOf(a));
		}
		
		// The shown string is kept so finalizar can reveal the correct answer after the screen is
		// reused for input.
		numeroCreado = gameScreen.getText().toString();
		
	}
	
	/**
	 * Validar handler; after the game has ended it does nothing.
	 */
	public void validar(View view) {
		
		if(finalizado) return;
		
		if(comprobar() == true){
			
			rlTiempoRestanteMemInm.setVisibility(View.INVISIBLE);
			// Computed before createNumber, which may raise tiempoDeJuego, so the elapsed time
			// uses the length of the round just answered; 5000 - 3400 = 1600 ms.
			tiempoTotalResp += (tiempoDeJuego - tiempoRestante); 
			createNumber(numDigitos);
			// A correct answer earns 100 plus the time bonus, e.g. 100 + 170 = 270.
			contPuntos += (100 + PuntosdeRespuesta);
			// The timer is cancelled and the progress thread stopped before the next memorization
			// phase, so the old timeout cannot end the new round.
			timer2.cancel();
			running = false;
			createCountDownTimer();
			tvAciertos.setText(getString(R.string.puntos) + contPuntos);
			
		}else{
			
			finalizar();
			
		}
		
	}
	
	/**
	 * Ends the game: locks the keypad, gives feedback, reveals the correct number and, after 3
	 * seconds, shows results or returns to the caller in test mode.
	 */
	private void finalizar(){
		
		finalizado = true;
		
		for (int i = 1; i < 12; i++) {
			String btnid = "btn" + i;
			int resID = getResources().getIdentifier(btnid, "id", getPackageName());
			final Button b = (Button) findViewById(resID);
			b.setEnabled(false);	
		}
		
		if (segundoPlano == false){
			if (Vibracion==true){
		     Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		     v.vibrate(200);
			}
		
		 if (Sonido==true) {
		     MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
		     if(mp != null) {    	 
			     mp.start();
			     // The player releases itself when playback completes, so each wrong answer
			     // creates and frees its own MediaPlayer.
			     mp.setOnCompletionListener(new OnCompletionListener() {
			         public void onCompletion(MediaPlayer mp) {
			             mp.stop();
			             mp.release();
			         }
			     });
			 }
		 }
		}
		
		txtSolucionNumero.setText(getText(R.string.correcto_mem_inm) + numeroCreado);
		gameScreen.setTextColor(Color.RED);
		btnValidar.setVisibility(View.GONE);
		
		
		timer2.cancel();
		running = false;
		rlTiempoRestanteMemInm.setVisibility(View.INVISIBLE);
		
		
		txtSolucionNumero.setVisibility(View.VISIBLE);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	    public void run() {
	    	// Skips the rest if the activity is closing during the 3-second pause.
	    	if(isFinishing()) return;
	    	
	    	if(test == null){
			    tvAciertos.setVisibility(View.INVISIBLE);
			    gameScreen.setVisibility(View.INVISIBLE);
			    barra.setVisibility(View.INVISIBLE);
			    txtSolucionNumero.setVisibility(View.INVISIBLE);
			    for (int i = 1; i < 12; i++) {
			    	String btnid = "btn" + i;
					int resID = getResources().getIdentifier(btnid, "id", getPackageName());
					final Button b = (Button) findViewById(resID);
					b.setVisibility(View.INVISIBLE);
			    }
			    
			    // Ad pacing: when the counter reads 2, the interstitial loaded earlier is shown 50
			    // ms later and the counter goes back to 0; otherwise the counter goes up by one.
			    if (!Premium.getPremium()) {
					if (JuegosJugados.getVariable()==2){
						
						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
					    public void run() {
					    	mostrarAnuncioInterstitial();
							JuegosJugados j = new JuegosJugados();
							j.setNumJuegos(0);
					    }
					    }, 50);
						
					}else{
						int n =JuegosJugados.getVariable();
						JuegosJugados j = new JuegosJugados();
						j.setNumJuegos(n+1);
					}
				}
	    	
	    	mostrarPuntuacionFinal();
	    	
	    	}else{
	    		
	    		// In test mode the score goes back to the caller as a string extra "puntuacion"
	    		// with RESULT_OK, and the activity closes.
	    		Intent i = getIntent();
	    		i.putExtra("puntuacion", String.valueOf(contPuntos));
	    		setResult(RESULT_OK, i);
	    		finish();
	    		
	    	}
	    
	   }
	   }, 3000);
		
	}
	
	/**
	 * Fills the results panel, uploads to Play Games when signed in, positions the start and
	 * ranking buttons, and compares the score with the best score stored locally.
	 */
	private void mostrarPuntuacionFinal(){
		
		if (isSignedIn()){			
			subirPuntuacionPlayGame();
			comprobarLogros();
		}else{
			Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}
		
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtNivelFinal.setText(String.valueOf(Nivel));
		// Longest number entered correctly. With a counter of 0, the failed round was the first at
		// a new length, so the last length answered was one less; failing at level 3 (3 digits)
		// after two correct rounds shows 2.
		if (contPuntos == 0) txtNumMaxResp.setText("0"); 
		else if (ContCambiarNumDigit==0) txtNumMaxResp.setText(String.valueOf(numDigitos-1));
		else txtNumMaxResp.setText(String.valueOf(numDigitos));
		
		// Nivel-1 is the number of correct answers. Two answers totalling 5000 ms give 5000/2/1000
		// = 2.5 "s". With none, 0.0/0.0 is NaN, handled below as "0 s".
		Double vel = (Double.valueOf(tiempoTotalResp)/Double.valueOf(Nivel-1))/1000.0;
		if (vel.isNaN()){
			txtVelMediaResp.setText("0 s");
		}else{
			
			DecimalFormat df = new DecimalFormat("#.##");
		    txtVelMediaResp.setText(df.format(vel) + " s");
		}
	
		btnEmpezar.setVisibility(View.VISIBLE);
		
		if(Premium.getPremium()){
			LayoutParams ParamsBtnEmp = (LayoutParams)btnEmpezar.getLayoutParams();
										
			// Premium users see no banner, so the start button's bottom margin depends on screen
			// height: a tenth under 350 px, a seventh under 500 px, a sixth otherwise.
			if (getPixelsHeight() < 350) ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
			else if (getPixelsHeight() < 500) ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
			else ParamsBtnEmp.setMargins(0, 0,  0, getPixelsHeight()/6);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		
		if (isSignedIn() || logueado){
			logueado = true;
			LayoutParams ParamsBtnEmp = (LayoutParams)btnEmpezar.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();
			// Captures the button's left edge on the first pass only, so each later game applies
			// the same offset instead of moving it further left.
			if (btnEmpezarXposition == 0) btnEmpezarXposition = x;
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Moves the start button left by one twelfth of the screen width to make room for the
			// ranking button.
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0, bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			btnRanking.setVisibility(View.VISIBLE);
			
			btnRanking.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks sign-in again at click time, since the panel can stay on screen after
					// the sign-in state changes.
					if(!isSignedIn())
						return;
					String id = getString(R.string.leaderboard_immediate_memory);
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
				}
			});
			
		}
		
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		
		Juego ju = recuperarPunt(nom_juego);
		
		// With no stored row, a score of 0 is shown as the best without being saved; any higher
		// score is inserted as a new record.
		if(ju == null) {
			if (contPuntos == 0){
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
			
		} else {
			
			// The stored best score is a string and is parsed here before the comparison; only a
			// strictly higher score replaces it.
			if (Integer.valueOf(ju.getMax_puntuacion()) < contPuntos){
				ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}else{
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(ju.getMax_puntuacion());
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
			
		}
		
		// Reset so the next game records an upload only if it submits its own score.
		puntuacionSubida = false;
		
	}

	/**
	 * Submits the current score to the immediate-memory leaderboard and marks the score as
	 * uploaded for the local record.
	 */
	private void subirPuntuacionPlayGame() {
		
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_immediate_memory), contPuntos);
		puntuacionSubida = true;
		
	}
	
	/**
	 * Unlocks one achievement at 4000 points or more and adds one step to an incremental
	 * achievement on every signed-in game.
	 */
	private void comprobarLogros() {
		
		if (contPuntos >= 4000){
			//we unlock the achievement visible by id
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_no_need_pencil_and_paper));
		}
		Games.Achievements.increment(getApiClient(), getString(R.string.achievement_memorizer),1);
		
	}
	
	/**
	 * True only if the answer has the same length as the target and matches it digit by digit; the
	 * size checks run inside the loop, so a length mismatch fails on the first pass.
	 */
	private boolean comprobar()
	{
		boolean acertado = true;
		for (int i = 0; i < numeroMemorizar.size(); i++) {
			if (userResp.size() == 0 || userResp.size() !=numeroMemorizar.size() || !userResp.get(i).equals(numeroMemorizar.get(i))) {
				acertado = false;
				break;
			}
		}
		return acertado;
	
	}
	
	/**
	 * Inserts the first best-score row for a game, with the upload flag stored as the string
	 * "true" or "false".
	 */
	public void guardarPuntuacion(String nom_juego , String punt ,boolean punt_subida){
		
		CrearBaseDeDatos BDD =new CrearBaseDeDatos(this,"Puntuaciones", null, 1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" 
				+"VALUES (?,?,?)", new Object[] {nom_juego, punt, String.valueOf(punt_subida)});
		db.close();
	
	}
	
	/**
	 * Replaces the best score and upload flag in the row matching the game name.
	 */
	public void ActualizarPuntuacion(String nom_juego , String punt ,boolean punt_subida){
		
		CrearBaseDeDatos BDD =new CrearBaseDeDatos(this,"Puntuaciones", null, 1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=?" + " WHERE nom_juego=?", new Object[] {punt, String.valueOf(punt_subida), nom_juego});
		db.close();	
	
	}
	
	/**
	 * Returns the stored row for the game, or null when there is none. Columns are read by
	 * position (1 name, 2 score, 3 flag); with several rows, the last one read wins.
	 */
	private Juego recuperarPunt(String nom_juego){
		Juego j = null;
		CrearBaseDeDatos BDD =new CrearBaseDeDatos(this,"Puntuaciones", null, 1);
	    SQLiteDatabase db=BDD.getWritableDatabase();
	    Cursor c= db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[] {nom_juego});
	    if(c.moveToFirst()){
	    	do{
	    		j = new Juego();
	    		j.setNom_juego(c.getString(1));
	    		j.setMax_puntuacion(c.getString(2));
	    		boolean value;
	    		if(c.getString(3).equals("true"))value = true;
	    		else value = false;
	            j.setPunt_subida(value);
	    		
	    	}while(c.moveToNext());
	    }
	    c.close();
	    db.close();
		return j;
			
	}
	
	@SuppressLint("NewApi")
	private void resizeObjects(){

		@SuppressWarnings("deprecation")
		int PixelsWidth = getPixelsWidth();
		@SuppressWarnings("deprecation")
		int PixelsHeight = getPixelsHeight();
		double inches = getScreenInches();
		
		TextView txtTime = (TextView) findViewById(R.id.txttime);
		RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempo);
		
		// The time-left bar takes 92% of the screen width.
		rlTiempoRestanteMemInm.getLayoutParams().width = (int) (PixelsWidth * 0.92);
		
		progressBar.getLayoutParams().height = PixelsHeight / 25;
		
		RelativeLayout.LayoutParams paramprogressBar = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		paramprogressBar.setMargins(-PixelsHeight / 30, 0, 0, 0);
		
		timeTRMemInm.getLayoutParams().height = PixelsHeight / 15;
		timeTRMemInm.getLayoutParams().width = PixelsHeight / 15;
		
		rlBarraTiempo.getLayoutParams().height = PixelsHeight / 13;
		
		// Screens under 800 px tall get a compact layout with smaller margins, a smaller number
		// display and a fixed 25 sp number text.
		if (PixelsHeight < 800){
			
			RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding; at density 2.0 this is (int)(10.5) = 10 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);
			// PixelsWidth / 10 is integer division before the scaling; for 720 px, 72 * 8.2 =
			// 590.4, giving 590 px.
			gameScreen.getLayoutParams().width =(int) ((PixelsWidth / 10) * 8.2);
			gameScreen.getLayoutParams().height = PixelsWidth / 5;
			gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			RelativeLayout.LayoutParams P = (RelativeLayout.LayoutParams)gameScreen.getLayoutParams();
			P.setMargins(0, m5dp, 0, 0);
			gameScreen.setLayoutParams(P);
			
			barra.getLayoutParams().width = (int) ((PixelsWidth / 10) * 7.8);
			barra.getLayoutParams().height = (int) ((PixelsWidth / 100) * 4.5);
			
			btnEmpezar.getLayoutParams().width = (int) ((PixelsWidth / 4) * 2.4);
			btnEmpezar.getLayoutParams().height = (int) ((PixelsWidth / 5.8));
			
			btnValidar.getLayoutParams().width = (int) ((PixelsWidth / 10) * 7.8);
			btnValidar.getLayoutParams().height = (int) (PixelsWidth / 6);
		}else{
			gameScreen.getLayoutParams().width =(int) ((PixelsWidth / 10) * 9);
			gameScreen.getLayoutParams().height =(int) ((PixelsWidth / 4) * 1.2);
			
			barra.getLayoutParams().width = (int) ((PixelsWidth / 10) * 8.5);
			barra.getLayoutParams().height = (int) ((PixelsWidth / 100) * 5);
			
			btnEmpezar.getLayoutParams().width = (int) ((PixelsWidth / 4) * 2.4);
			btnEmpezar.getLayoutParams().height = (int) (PixelsWidth / 5.8);
			
			btnValidar.getLayoutParams().width = (int) ((PixelsWidth / 10) * 8.5);
			btnValidar.getLayoutParams().height = (int) (PixelsWidth / 6);
		}
		
		btnValidar.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
		RelativeLayout rlPizarra = (RelativeLayout)findViewById(R.id.rlPizarra);
		// The cast applies before the multiplication; for 720 px, (int)(102.86) * 6 = 612 px.
		rlPizarra.getLayoutParams().width = (int)(PixelsWidth/7.0)*6;
		rlPizarra.getLayoutParams().height = (int)(PixelsHeight/5.0)*2;
		
		rlJuegoFinalizado.getLayoutParams().width = (int)(PixelsWidth/7.0)*6;
		rlJuegoFinalizado.getLayoutParams().height = (int)(PixelsHeight/5.0)*2;
		
		// Without premium, the explanation area is limited to three fifths of the screen height.
		if (Premium.getPremium()==false){
			ScrollExplic.getLayoutParams().height = (int)(PixelsHeight/5.0)*3;
		}
		
		ImageView cuerdas_pizarra = (ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height = (int)(PixelsWidth/8.0);
		cuerdas_pizarra.getLayoutParams().width = (int)(PixelsWidth/3.0);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		for (int i = 1; i < 12; i++) {
			String btnid = "btn" + i;
			int resID = getResources().getIdentifier(btnid, "id", getPackageName());
			final Button b = (Button) findViewById(resID);
			b.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
			b.setTypeface(face);
			b.setPaintFlags(b.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
			if (PixelsHeight < 800){
				// Four buttons per row. For 720 px: width (int)(72 * 7.8)/4 = 561/4 = 140 px;
				// height 504/4 = 126 px; buttons 10 and 11 get 126 * 3 / 2 = 189 px.
				b.getLayoutParams().width = (int) ((PixelsWidth / 10) * 7.8)/4;
				if(i==10 ||i==11) b.getLayoutParams().height = (int) ((PixelsWidth / 10) *7)/4*3/2;
				else b.getLayoutParams().height = (int) ((PixelsWidth / 10) *7)/4;
				
			}else if (inches > 6){
				b.getLayoutParams().width = (int) ((PixelsWidth / 10) * 8.5)/4;
				if(i==10 ||i==11) b.getLayoutParams().height = (int) ((PixelsWidth / 10) *7.5)/4*3/2;
				else b.getLayoutParams().height = (int) ((PixelsWidth / 10) *7.5)/4;
			}else {
				b.getLayoutParams().width = (int) ((PixelsWidth / 10) * 8.5)/4;
				if(i==10 ||i==11) b.getLayoutParams().height = (int) ((PixelsWidth / 10) *8)/4*3/2;
				else b.getLayoutParams().height = (int) ((PixelsWidth / 10) *8)/4;
			}
		
			// Text size is picked by screen size: large for diagonals over 6 inches, small for
			// dense screens under 1000 px, and in between for small diagonals; other screens keep
			// the layout size.
			if (inches > 6){
				if (i == 10) b.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
				else b.setTextSize(TypedValue.COMPLEX_UNIT_SP,38);
			}else if (PixelsHeight < 1000 && metrics.densityDpi >= 320 || PixelsWidth < 1000 && metrics.densityDpi > 400){
				if (i == 10) b.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				else b.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			}else if (inches < 4.0){
				if (i == 10) b.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				else b.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
			}else if (inches < 4.5){
				if (i == 10) b.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				else b.setTextSize(TypedValue.COMPLEX_UNIT_SP,29);
			}
			
			// The "Clear" button empties both the display and the answer list; any other button
			// appends its own label, one digit, to both, keeping them in step for comprobar.
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    if (b.getText().toString().equals("Clear")){
				    	gameScreen.setText("");
				    	userResp = new ArrayList<String>();
				    	
				    }else{
				    	gameScreen.setText(gameScreen.getText().toString() + String.valueOf(b.getText()
								.toString()));
				    	userResp.add(String.valueOf(b.getText().toString()));
				    }
				}
			});
			
		}
		
		
	    // The same screen-size categories as for the keypad set the text of the remaining views.
	    if (inches > 6){
	    	tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
		    tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
		    gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP,45);
		    
		    btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
		    btnValidar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
		    
		    timeTRMemInm.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		    
		    txtSolucionNumero.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
		    
		    PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			NumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			VelMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtNumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtVelMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			 
			TextView explic_memInmediata = (TextView) findViewById(R.id.explic_memInmediata);
			explic_memInmediata.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
		    
			TextView tvCJ = (TextView) findViewById(R.id.comojugar_memInmediata);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
		    
		}else if (PixelsHeight < 1000 && metrics.densityDpi >= 320 || PixelsWidth < 1000 && metrics.densityDpi > 400){
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		    tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		    gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		    
		    btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		    btnValidar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		    
		    timeTRMemInm.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		    
		    txtSolucionNumero.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		    
		    PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			NumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			VelMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtNumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			txtVelMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			 
			TextView explic_memInmediata = (TextView) findViewById(R.id.explic_memInmediata);
			explic_memInmediata.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		    
			TextView tvCJ = (TextView) findViewById(R.id.comojugar_memInmediata);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		    
		}
	    
	    // The ranking button matches the start button's height at 99% and takes a sixth of the
	    // screen width.
	    int h = btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width = PixelsWidth / 6;
		btnRanking.getLayoutParams().height = (int)(h*0.99);
	    
	}
	
	@SuppressWarnings("deprecation")
	private int getPixelsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}
	@SuppressWarnings("deprecation")
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		return heightResolution;
	}
	
	/**
	 * Screen diagonal in inches: width and height are converted to inches with the dpi on each
	 * axis and combined by Pythagoras; 720x1280 px at 320 dpi gives sqrt(2.25² + 4²), about 4.59.
	 */
	private double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
	    return screenInches;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(timer != null) timer.cancel();
		if(timer2 != null) {
			timer2.cancel();
			running = false;
		}
		if (!Premium.getPremium()) {
			if (JuegosJugados.getVariable()==2){
				
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
			    public void run() {
			    	mostrarAnuncioInterstitial();
					JuegosJugados j = new JuegosJugados();
					j.setNumJuegos(0);
			    }
			    }, 50);
				
			}else{
				int n =JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}
		finish();
	    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
	
	
	
	//*****************  Google Analytics *******************//
	
	@Override 
    protected void onStop() { 
       // Analytics tracking is stopped for this activity before the base class's onStop.
       EasyTracker.getInstance(this).activityStop(this);    
       super.onStop(); 
	} 
	
	@Override 
	protected void onStart() { 
	   EasyTracker.getInstance(this).activityStart(this); 
	   super.onStart(); 
	} 
	
	//*****************  Segundo Plano *******************//
	
	@Override
    protected void onPause() {
        // The banner is paused with the activity, and segundoPlano is set so a game ending in the
        // background gives no vibration or sound.
        if (adView != null)
            adView.pause();
        super.onPause();
        segundoPlano=true;

    }

    @Override
	protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // Cleared on return so the next end of game gives feedback again.
        segundoPlano=false;
    }

	@Override
	protected void onDestroy() {
		// Timers are cancelled so their callbacks cannot touch views after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		if (timer2 != null)
			timer2.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
