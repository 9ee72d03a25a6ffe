/*
 * Runs a one-minute arithmetic game: the player taps cells of a 9×9 grid of random digits 1–9 so
 * that their sum equals a target number from 5 to 39. startGame clears the board, picks a target,
 * builds the grid and starts the countdown. Each cell's click listener updates shared fields
 * (selected ids, running sum, cell count), and eliminarNumYPuntuar scores or penalizes the attempt
 * and then resets them. When time runs out, finalizar clears the board, and after two animations
 * mostrarPuntuacionFinal shows the stats, submits to Play Games if signed in, and compares the
 * score with a locally stored record in SQLite.
 */
package renvitra.braingames.starkieapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import playgames.BaseGameActivity;

public class MathBrainMachine extends BaseGameActivity {

	private AdView adView;
	private Typeface face, faceTiza;
	private Button btnEmpezar, btnRanking;
	/**
	 * The first group shows live game state; the second group (labels plus values) fills the
	 * end-of-round summary panel.
	 */
	private TextView tvTime, txtTime, tvAciertos, tvPunt,  txtNumCreado, txtTiempoFinalizado,
			PtsFinales, SumCompletadas, Velocidad, MaxCuadrados,			// INFORMACION FINAL
			txtPtsFinales, txtSumCompletadas, txtVelocidad,txtMaxCuadrados, txtpts_max, pts_record; 	// INFORMACION FINAL
	private ScrollView ScrollExplic;
	private CountDownTimer timer;
	private Animation animAciertos, animBounce, animFadeout2, animTiempoTerminado;
	private RelativeLayout rlTiempoTerminado,rlJuegoFinalizado;			// INFORMACION FINAL
	private SharedPreferences prefs;
	
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";	
	private String nom_juego = "math_machine";
	/**
	 * segundoPlano is true between onPause and onResume, so the end-of-time vibration is skipped
	 * while the activity is not in the foreground.
	 */
	private boolean Vibracion, Sonido, segundoPlano=false;
	private InterstitialAd interstitial;
	/**
	 * contPuntos is the round score. numCuadSelect and sumUserSelect describe only the attempt in
	 * progress: how many cells are selected and the sum of their digits. All are reset to 0 after
	 * each attempt is resolved.
	 */
	private int contPuntos=0, numCuadSelect=0, sumUserSelect=0;
	/**
	 * Holds the view ids, as strings, of the cells selected in the current attempt. It is replaced
	 * by a new empty list after every resolved attempt and at the end of a round.
	 */
	private List <String> cuadradosSeleccionados = new ArrayList<String>();
	/**
	 * contCompletado counts correct sums in the round and drives the average-speed figure.
	 * maxCuadrados is the largest number of cells used in one correct sum.
	 */
	private int contCompletado = 0, maxCuadrados = 0; 
	/**
	 * Set true once the score has been submitted to the leaderboard, stored with the local record,
	 * and cleared after each summary.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left pixel of the start button, captured once, so repeated summaries shift the button from
	 * the same base instead of compounding the offset.
	 */
	private int btnEmpezarXposition = 0;
	private boolean logueado =  false;

    // Request code to use when performing UI Flows
    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math_brain_machine);		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Si no tenemos google play
		if (!prefs.getBoolean("Google_play", true)) {
			// With the Google_play preference off (it defaults to on), automatic sign-in attempts
			// are disabled.
			getGameHelper().setMaxAutoSignInAttempts(0);
		}

 	    // Vibracion
 	    Vibracion = prefs.getBoolean("Vibracion", true);
 	    // Sonido
 	    Sonido = prefs.getBoolean("Sonido", true);
 
		// CREAMOS ANIMACIONES
	   	animAciertos = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_aciertos);
	   	animBounce = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
	   	animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);
	   	animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_tiempo_terminado);

		// FUENTES
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(),LOCATION_PATH2);	
		
		// Empezar
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarBM);
		btnEmpezar.setTypeface(face); 
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow radius and offset scale with text size: 7% here, e.g. 100 px text gives a 7 px
		// shadow.
		int shadow = (int) (btnEmpezar.getTextSize()*0.07);
		btnEmpezar.setShadowLayer(shadow, shadow,shadow, Color.BLACK);
		
		// tvTIME
		tvTime = (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face); 
		tvTime.setPaintFlags(tvTime.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// Recomputed at 5% of the timer text size; this same value is reused for txtTime,
		// tvAciertos and txtNumCreado below.
		shadow = (int) (tvTime.getTextSize()*0.05);	
		tvTime.setShadowLayer(shadow, shadow,shadow, Color.BLACK);
		
		// txtTIME
		txtTime = (TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face); 
		txtTime.setPaintFlags(txtTime.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow, shadow,shadow, Color.BLACK);		
		
		// Puntos
		tvAciertos = (TextView) findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face); 
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadow, shadow,shadow, Color.BLACK);		
				
		
		// Puntos ganados/perdidos
		tvPunt = (TextView) findViewById(R.id.puntos);
		int PixelsHeight = getPixelsHeight();
		RelativeLayout.LayoutParams ParamsRl = ((RelativeLayout.LayoutParams)tvPunt.getLayoutParams());
		// Pushes the floating points label down by a fifth of the screen height, e.g. 1920 px high
		// gives a 384 px top margin.
		ParamsRl.setMargins(0, PixelsHeight/5,0, 0);
		tvPunt.setLayoutParams(ParamsRl);	

		// NUMERO CREADO
		txtNumCreado = (TextView) findViewById(R.id.txtNumCreado);
		txtNumCreado.setTypeface(face); 
		txtNumCreado.setPaintFlags(txtNumCreado.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		txtNumCreado.setShadowLayer(shadow, shadow,shadow, Color.BLACK);
		
		// -- EXPLIC -- 
		ScrollExplic = (ScrollView)findViewById(R.id.scrollExplic);
		TextView explic_mathMachine = (TextView) findViewById(R.id.explic_mathMachine);
		explic_mathMachine.setTypeface(face);
		explic_mathMachine.setPaintFlags(explic_mathMachine.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);		
		TextView tvCJ = (TextView) findViewById(R.id.comojugar_mathMachine);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// --

 	    // Max puntuacion textview
 		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
 		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
 	    //Record conseguido
 		pts_record = (TextView) findViewById(R.id.pts_record);
 		pts_record.setTypeface(face);
 		pts_record.setPaintFlags(pts_record.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

 		btnRanking = (Button) findViewById(R.id.btnRanking);
 		
		// TIEMPO TERMINADO
		rlTiempoTerminado = (RelativeLayout) findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado = (TextView) findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);		
	
		// JUEGO FINALIZADO
		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoMathMachine);
		// CAMPOS
		PtsFinales = (TextView)findViewById(R.id.PtsFinales); PtsFinales.setTypeface(faceTiza);
		SumCompletadas = (TextView)findViewById(R.id.SumCompletadas); SumCompletadas.setTypeface(faceTiza);
		Velocidad = (TextView)findViewById(R.id.Velocidad); Velocidad.setTypeface(faceTiza);
		MaxCuadrados = (TextView)findViewById(R.id.MaxCuadrados); MaxCuadrados.setTypeface(faceTiza);
		// VALORES
		txtPtsFinales = (TextView)findViewById(R.id.txtPtsFinales); txtPtsFinales.setTypeface(faceTiza);
		txtSumCompletadas = (TextView)findViewById(R.id.txtSumCompletadas); txtSumCompletadas.setTypeface(faceTiza);
	    txtVelocidad = (TextView)findViewById(R.id.txtVelocidad); txtVelocidad.setTypeface(faceTiza);
	    txtMaxCuadrados = (TextView)findViewById(R.id.txtMaxCuadrados); txtMaxCuadrados.setTypeface(faceTiza);
		
		// Must run after every view field above is bound, because it resizes most of them.
		resizeObjects();
		
		// -- ANUNCIOS O EXPLICACIONES --  
		if(!Premium.getPremium()){		
			// Loads the interstitial ahead of time when the counter reads 2, so it can be ready to
			// show when this round ends.
			if(JuegosJugados.getVariable() == 2){
				AnuncioPantallaCompleta();			
			}
			cargarAnuncio();
		}
		// -- 
		
	}

 	// CARGAR ANUNCIO
	private void cargarAnuncio() {
    	
    	// The banner is only created for non-premium users, which is why onPause, onResume and
    	// onDestroy check adView for null.
    	RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioMathBM);
		// Create the adView.
		adView = new AdView(this);
		// Este "adUnitId" es único para cada juego en publicidad
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
 	// ANUNCIO_PANTALLA_COMPLETA
	private void AnuncioPantallaCompleta() {		
    	/*
    	 *  MIRO SI SE CONECTÓ
    	 *  SI ES ASÍ PONGO A TRUE LA VARIABLE DE CONECTADO
    	 */
		if(!logueado)
			if(isSignedIn())
				logueado = true;
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    // Insert the Ad Unit ID
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    
	    // The ad loads asynchronously; mostrarAnuncioInterstitial later shows it only if loading
	    // has finished by then.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Load ad asynchronously.
	    interstitial.loadAd(adRequest);  
    }	
	
    // MOSTRAR anuncio_pantalla_completa
    private void mostrarAnuncioInterstitial(){
    	// Any exception is ignored, including when no interstitial was ever created, so an unready
    	// or missing ad is simply not shown.
    	try{
    		if (interstitial.isLoaded()) {    
    			interstitial.show();
    		}
    	}catch (Exception e){}
    }

    
	/**
	 * Resets the round totals before the timer starts, so the summary of a new round never
	 * includes values from the previous one.
	 */
	private void createCountDownTimer(){
		contCompletado = 0;
		contPuntos = 0;
		maxCuadrados = 0;
		
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		txtNumCreado.setVisibility(View.VISIBLE);
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);	
		
		// 60 s countdown with a 1 ms tick interval; the label only changes when the whole-second
		// value changes.
		timer = new CountDownTimer(60000,1){
						
			@Override
			public void onTick(long millisUntilFinished) {				
				// Whole seconds are zero-padded to two digits: 7800 ms shows "00:07" and 45300 ms
				// shows "00:45".
				if (millisUntilFinished/1000<10){
					tvTime.setText("00:0"+String.valueOf(millisUntilFinished/1000));
				}else{
					tvTime.setText("00:"+String.valueOf(millisUntilFinished/1000));
				}
		
			}
	 
			public void onFinish() {
				timer.cancel();
				// The round always ends through finalizar; only the vibration depends on being in
				// the foreground and on the preference.
				if(!segundoPlano)
					if(Vibracion)
						((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
				finalizar();
			}
		};
		timer.start();		
		
	}
	
	/**
	 * The View parameter is not used. The ad preload mirrors onCreate so each new round gets a
	 * fresh interstitial when the counter reads 2.
	 */
	public void startGame(View view){
		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable() == 2){			
				AnuncioPantallaCompleta();
			}			
		}
		
		rlTiempoTerminado.clearAnimation();	
		rlTiempoTerminado.setVisibility(View.GONE);			
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		// --  
		ScrollExplic.setVisibility(View.GONE);	

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlBrainMachine);
		// The old grid is removed before crearPanel adds new cells with the same ids, so
		// findViewById cannot pick up a stale cell.
		rl.removeAllViews();
		
		// The target must be set before the grid becomes clickable, because every click parses
		// txtNumCreado as an integer.
		crearNumero();
    	crearPanel();
    	createCountDownTimer();		
	}
	
	@SuppressLint("HandlerLeak")
	private void finalizar(){		
		// TIEMPO TERMINADO
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		// Discards any half-finished attempt so it cannot carry into the next round.
		cuadradosSeleccionados = new ArrayList<String>();
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlBrainMachine);
		rl.removeAllViews();
	    
		numCuadSelect = 0; sumUserSelect = 0; txtNumCreado.setText("");
		txtNumCreado.setVisibility(View.GONE);
		tvAciertos.setVisibility(View.INVISIBLE);	
		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.startAnimation(animTiempoTerminado);
		// Shows the time-up banner for one second, fades it out, and only when the fade ends
		// updates the ad counter and shows the summary.
		Handler h = new Handler();
		h.postDelayed(new Runnable(){
		    public void run(){		   		
		    	rlTiempoTerminado.startAnimation(animFadeout2);
		   		// The listener is attached right after the fade starts but before it can end, so
		   		// onAnimationEnd still fires for this fade.
		   		animFadeout2.setAnimationListener(new Animation.AnimationListener() {
		   			public void onAnimationStart(Animation animation) {}
		   			public void onAnimationRepeat(Animation animation) {}		   			
		   			public void onAnimationEnd(Animation animation) {
		   				if(!Premium.getPremium()){
							if(JuegosJugados.getVariable() == 2){
								Handler handler2 = new Handler();
								// When the counter reads 2, the interstitial is shown after a
								// short delay and the counter is set back to 0. Otherwise it is
								// set one higher.
								handler2.postDelayed(new Runnable() {	 
								    @Override
								    public void run() {
								    	mostrarAnuncioInterstitial();
								    	JuegosJugados j = new JuegosJugados();
								    	j.setNumJuegos(0);
								    }
								}, 100);
							}
							else{
								int n = JuegosJugados.getVariable();
								JuegosJugados j = new JuegosJugados();
								j.setNumJuegos(n+1);
							}
						}	
		   				// Mostrar puntuacion y guardar
			   			mostrarPuntuacionFinal();		   			
		   			}
				});	
		    }
		}, 1000);
	}
	
	private void mostrarPuntuacionFinal(){		
		btnEmpezar.setVisibility(View.VISIBLE);
		
		// Average seconds per correct sum over the 60 s round, e.g. 15 sums give 4.0 and 7 sums
		// give 8.571…. With 0 sums this double division gives Infinity, which the display branch
		// below replaces with "0 s".
		Double vel = (60.0)/(Double.valueOf(contCompletado));
		
		// PUNTUACIONES Y LOGROS
		if (isSignedIn()) {
			subirPuntuacionPlayGame();
			//Logros
			comprobarLogros(vel);
		}
		else {// Marco que no está todo subido
	 		SharedPreferences.Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}
		
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		// Poner valores textView 
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtSumCompletadas.setText(String.valueOf(contCompletado));
		if(contCompletado==0){
			txtVelocidad.setText("0 s");
		}else{
			DecimalFormat df = new DecimalFormat("#.##");
			txtVelocidad.setText(df.format(vel)+" s");	
		}
		txtMaxCuadrados.setText(String.valueOf(maxCuadrados));
		
		btnEmpezar.setVisibility(View.VISIBLE);
		// For premium users (no banner), the start button is raised by a share of the screen
		// height that depends on its size: e.g. a 480 px height falls in the second band and gives
		// a margin of 68 px.
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = ((RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams());
			if(getPixelsHeight()<350)
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
			else if(getPixelsHeight()<500)
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
			else
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);	
		}
		
		// Once signed in, logueado stays true and the ranking button is shown. The start button is
		// left-aligned and moved left by a twelfth of the screen width (90 px on a 1080 px screen)
		// to make room.
		if(isSignedIn() || logueado == true){
			logueado = true;			
			RelativeLayout.LayoutParams ParamsBtnEmp = ((RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams());
			int bottomM = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();
			
			if(btnEmpezarXposition==0)
				btnEmpezarXposition = x;
			
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);			
			ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12, 0, 0, bottomM);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			btnRanking.setVisibility(View.VISIBLE);
			btnRanking.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does nothing if the session has been lost since the button was
					// shown.
					if(!isSignedIn())
						return;
					String id = getString(R.string.leaderboard_math_machine);
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
				}
			});
		}
		
		/* ----------------------------------------------------------------------------*/
	    //PUNTUACION MAX
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
	 	
	    // Miro qué puntuación tiene este juego en local
	    Juego ju = recuperarPunt(nom_juego);  
	    
	    // A null result means no stored row for this game. A zero score is shown but not saved;
	    // any positive score becomes the first record.
	    if(ju == null){	    			    	
	    	if(contPuntos==0){
	    		txtpts_max.setText(getString(R.string.max_puntuacion));
	    		txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
	    		pts_record.setText(String.valueOf(contPuntos));
	    		pts_record.setTextColor(Color.parseColor("#FFFFFF"));
	    		//--
	    	}
	    	else{ 
	    		// La guardo
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);				
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));	
				pts_record.setTextColor(Color.parseColor("#DBA901"));
	    	}
	    }
	    else{//La puntuacion que hay en local
	    	// The stored maximum is kept as text and parsed here. Only a strictly higher score
	    	// replaces it; a tie keeps the stored value.
	    	if(Integer.valueOf(ju.getMax_puntuacion()) < contPuntos){//La cambio
	    		// La actualizo
		    	ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
		    	txtpts_max.setText(getString(R.string.nuevo_record));
		    	txtpts_max.setTextColor(Color.parseColor("#DBA901"));
		    	pts_record.setText(String.valueOf(contPuntos));
		    	pts_record.setTextColor(Color.parseColor("#DBA901"));
	    	}
	    	else{
	    		// La de la BDD es mejor o igual
		    	txtpts_max.setText(getString(R.string.max_puntuacion));
		    	txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
		    	pts_record.setText(ju.getMax_puntuacion());
		    	pts_record.setTextColor(Color.parseColor("#FFFFFF"));	    		
	    	}
	    }   
	    
	    // Reset so a later round that is not submitted is not saved as uploaded.
	    puntuacionSubida=false;
		/*----------------------------------------------------------------------------------*/
	}
	
    // --  PLAY GAME
	private void subirPuntuacionPlayGame(){
		// Called only when isSignedIn() is true; the flag it sets is stored with the local record.
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_math_machine),contPuntos);
		puntuacionSubida = true;
	}
	
	private void comprobarLogros(Double vel){
		// Unlocks 2000+ points and an average of 5 s or less per sum, and adds one step to the
		// solved-problem achievement for each round summarized while signed in. An Infinity speed
		// (no sums) never meets the 5 s check.
		if(contPuntos >= 2000)
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_machine));
		if(vel <=5)
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_fast_and_accurate));
		Games.Achievements.increment(getApiClient(), getString(R.string.achievement_solved_problem), 1);
	}
    
	// CREAR CUADRICULA MATEMATICA
	private void crearPanel(){
		// Builds a 9×9 grid of square cells, each width/9 pixels wide (120 px on a 1080 px
		// screen), filling the width.
		int width = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
	    double inches = getScreenInches();		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlBrainMachine);			
		
		int filas = 9;
		int tamañoCuadrado = width/filas;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		for(int j =0;j<filas;j++){
			RelativeLayout.LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado, tamañoCuadrado);					
			for(int i=0;i<9;i++){
				final TextView ba = new TextView(this);
				// 17 is Gravity.CENTER, centring the digit in its cell.
				ba.setGravity(17);
				
				ImageView Borde = new ImageView(this);
				Borde.setImageResource(R.drawable.customshape_cuadrado);
				// Cell ids are row then column as two digits, e.g. row 3 column 7 gives 37; the
				// border gets the same digits prefixed with 55 (5537). Both indexes run 1 to 9, so
				// the ids never collide within the grid.
				String idBorde = "55"+String.valueOf(j+1)+String.valueOf(i+1);
				Borde.setId(Integer.valueOf(idBorde));
				
				String idB = String.valueOf(j+1)+String.valueOf(i+1);
				
				ba.setId(Integer.valueOf(idB));
				// TAMAÑO TEXTO	
				if(inches>6){
					ba.setTextSize(2, 30);
				}
				else if ((PixelsHeight<1000 && metrics.densityDpi>=320) || (width<1000 && metrics.densityDpi>400)){
					ba.setTextSize(2, 13);
				}
				else{
					ba.setTextSize(2, 19);
				}
				
				// Each cell gets an independent digit from 1 to 9, so a given target is not
				// guaranteed to be reachable from any particular set of cells.
				Random r = new Random(); int a = r.nextInt(9)+1;
				ba.setText(String.valueOf(a));
				ba.setEnabled(true);
				ba.setBackgroundResource(R.drawable.cuadrado_inicial);

				// The cell is positioned by left and top margins: column i times the square size
				// across, row j times it down.
				int tot = i*tamañoCuadrado; int tot2 = j*tamañoCuadrado;
				ParamsImg1.setMargins(tot, tot2, 0, 0);
				ba.setLayoutParams(ParamsImg1);
				// The cell and its border share one params object and overlap exactly; the border
				// is added after the cell, so it is drawn above it.
				Borde.setLayoutParams(ParamsImg1);
				ba.setSelected(false);
				ba.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {	
						// Deselecting subtracts the digit again and removes the id, returning the
						// attempt to the state it had before this cell was tapped.
						if(ba.isSelected()){//Está seleccionado, lo deselecciono
							ba.setBackgroundResource(R.drawable.cuadrado_inicial);
							ba.setSelected(false);
							numCuadSelect = numCuadSelect - 1;
							//Lo elimino de la lista
							for(int k=0; k<cuadradosSeleccionados.size(); k++){
								if(cuadradosSeleccionados.get(k).equals(String.valueOf(ba.getId()))){
									cuadradosSeleccionados.remove(k);
								}
							}
							sumUserSelect = sumUserSelect-Integer.valueOf(ba.getText().toString());		
						}
						else{//Está sin seleccionar, lo seleccinamos
							numCuadSelect = numCuadSelect + 1;							
							ba.setSelected(true);
											
							// Exceeding the target fails the whole attempt, e.g. target 12 with 5
							// and 4 selected (sum 9): tapping a 6 gives 15 > 12. This cell's digit
							// is never added to sumUserSelect in that case.
							if((sumUserSelect+Integer.valueOf(ba.getText().toString()))>Integer.valueOf(txtNumCreado.getText().toString())){//INCORRECTO
								cuadradosSeleccionados.add(String.valueOf(ba.getId()));
								eliminarNumYPuntuar(cuadradosSeleccionados, 0);
							}
							else{
								sumUserSelect = sumUserSelect+Integer.valueOf(ba.getText().toString());
	
								// Hitting the target exactly completes the attempt; a smaller sum
								// keeps the cell highlighted and waits for more taps. Cleared
								// cells are disabled, so their empty text is never parsed here.
								if(sumUserSelect == Integer.valueOf(txtNumCreado.getText().toString())){//CORRECTO	
									cuadradosSeleccionados.add(String.valueOf(ba.getId()));							
									eliminarNumYPuntuar(cuadradosSeleccionados,1);
								}
								else{
									ba.setBackgroundResource(R.drawable.cuadrado_selected);
									cuadradosSeleccionados.add(String.valueOf(ba.getId()));
								}
							}
						}						
					}
				});
				rl.addView(ba);
				rl.addView(Borde);
				
				// A fresh params object is needed for each cell, since every cell carries its own
				// margins.
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado, tamañoCuadrado);												
			}

		}
	}
    
	private void crearNumero(){
		Random r = new Random();
		// nextInt(35) yields 0–34, so the target ranges from 5 to 39.
		int num = r.nextInt(35)+5;
		txtNumCreado.setText(String.valueOf(num));
	}
	
	/**
	 * opc 0 means a failed attempt and restores the selected cells; any other value means success
	 * and clears them. The loop bound reads the field, and every caller passes that same list.
	 */
	private void eliminarNumYPuntuar(List<String> selec,int opc){
		
		for(int i = 0; i<cuadradosSeleccionados.size(); i++){
			TextView ba = (TextView)findViewById(Integer.valueOf(selec.get(i)));
			
			if(opc == 0){
				ba.setBackgroundResource(R.drawable.cuadrado_inicial);
				ba.setSelected(false);
				ba.setEnabled(true);
			}
			else{
				ba.setBackgroundColor(Color.parseColor("#151515"));
				ba.setText("");
				ba.setEnabled(false);
			}
			
		}
		
		if(opc == 0){//INCORRECTO
			if(Vibracion)
				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);//200 milisegundos	
			
			if(Sonido){
			    // Each sound gets its own player, which is released when playback completes.
			    MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
				mp.start();
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();						
					}
					
				});
			}
			
			// PUNTOS
			tvPunt.setTextColor(Color.RED);		
			// The 100-point penalty never drops the score below 0: with 60 points the label shows
			// "-60" and the score becomes 0; with 0 it shows "0".
			if((contPuntos-100)<0){
				if(contPuntos==0){
					tvPunt.setText("0");
				}
				else{
					tvPunt.setText("-"+contPuntos);
				}
				contPuntos=0;			
			}
			else{
				tvPunt.setText("-100");	
				contPuntos = contPuntos - 100;	
			}
			
			tvPunt.startAnimation(animAciertos);
			//puntos
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);

		}
		else{//CORRECTO
			contCompletado = contCompletado+1;
			if(Sonido){
			    MediaPlayer mp2 = MediaPlayer.create(this, R.raw.coin);
				mp2.start();	
				mp2.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();						
					}
					
				});
			}	
			
			// MAXIMOS
			if(numCuadSelect>maxCuadrados)
				maxCuadrados = numCuadSelect;
			
			// Points grow with the square of the cell count, favouring longer sums: 2 cells give
			// 20 and 4 cells give 80.
			int Punt = (numCuadSelect*numCuadSelect)*5;
			tvPunt.setTextColor(Color.GREEN);
			tvPunt.setText("+"+String.valueOf(Punt));	
			tvPunt.startAnimation(animAciertos);
			contPuntos = contPuntos+Punt;
			//puntos
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
			
			// Only a correct sum draws a new target; cleared cells stay empty until the next round
			// rebuilds the grid.
			crearNumero();
		}
		
		// Resolving an attempt always ends it, whatever the outcome.
		sumUserSelect = 0;
		numCuadSelect = 0;
		cuadradosSeleccionados = new ArrayList<String>();
	
	}
	
	/**
	 * Inserts the first record row for a game; the upload flag is stored as the text "true" or
	 * "false".
	 */
	public void guardarPuntuacion(String nom_juego,String punt, boolean punt_subida){
		// Guardo
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
  		SQLiteDatabase db = BDD.getWritableDatabase();
  		//Guardo la puntuación
  		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" +
  				"VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
  		db.close();
	}
	
	public void ActualizarPuntuacion(String nom_juego,String punt, boolean punt_subida){
		// Actualizo
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
  		SQLiteDatabase db = BDD.getWritableDatabase();
  		
  		// Overwrites the score and upload flag of the existing row for this game.
  		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? " +
  				"WHERE nom_juego=?", new Object[]{punt, String.valueOf(punt_subida), nom_juego});
  		db.close();
	}	
	
	/**
	 * Reads columns 1–3 of SELECT * as name, maximum score and upload flag, so it relies on that
	 * column order. If several rows match, the last one read is returned; with none it returns
	 * null.
	 */
	private Juego recuperarPunt(String nom_juego){
    	Juego j = null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
  		SQLiteDatabase db = BDD.getWritableDatabase();
  		
  		//Miro la puntuacion que hay en el juego
  		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
  		
  		if (c.moveToFirst()) {
	          //Recorremos el cursor hasta que no haya más registros
	          do {
	        	  j = new Juego();
	        	  j.setNom_juego(c.getString(1));
	        	  j.setMax_puntuacion(c.getString(2));
	        	  boolean value = false;
	        	  if(c.getString(3).equals("true"))
	        		  value = true;
	        	  j.setPunt_subida(value);
	          } while(c.moveToNext());
  		}
  		c.close();
  		db.close();
  		
    	return j;
	}
	
	/**
	 * Sizes views as fractions of the screen in pixels, then chooses text sizes from the same
	 * three bands used for the grid: over 6 inches, small dense screens, and the rest.
	 */
	private void resizeObjects(){
		int PixelsWidth = getPixelsWidth(); 
		int PixelsHeight = getPixelsHeight();
	    double inches = getScreenInches();
	    
	    // Barra Tiempo
		RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempo);
		rlBarraTiempo.getLayoutParams().height = PixelsHeight/13;	
		// Empezar
		btnEmpezar.getLayoutParams().width = (int) (((PixelsWidth/4)*2)*1.2);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth/5.8);

		// txtNumCreado  
		txtNumCreado.getLayoutParams().width = PixelsWidth/4;
		txtNumCreado.getLayoutParams().height = PixelsHeight/12;
		txtNumCreado.setBackgroundResource(R.drawable.fondotv);	  
		
		// PIZARRA Y CUERDAS
		RelativeLayout rlPizarra = (RelativeLayout) findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width = (PixelsWidth/7)*6;	
		rlPizarra.getLayoutParams().height = (PixelsHeight/5)*2;
		
		// JUEGO FINALIZADO
		rlJuegoFinalizado.getLayoutParams().width = (PixelsWidth/7)*6;	
		rlJuegoFinalizado.getLayoutParams().height = (PixelsHeight/5)*2;
		
		// -- EXPLIC  --
		if(!Premium.getPremium())
			ScrollExplic.getLayoutParams().height = (PixelsHeight/5)*3;
		
		// CUERDAS DE LA PIZARRA
		ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height = PixelsWidth/8;	
		cuerdas_pizarra.getLayoutParams().width = PixelsWidth/3;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();		
		if(inches>6){
		
			tvTime.setTextSize(2, 24); txtTime.setTextSize(2, 24);
			tvAciertos.setTextSize(2, 24);
			btnEmpezar.setTextSize(2, 34);
			tvPunt.setTextSize(2, 40);
			txtNumCreado.setTextSize(2, 50);
			// DATOS
			PtsFinales.setTextSize(2, 42);SumCompletadas.setTextSize(2, 42);
			Velocidad.setTextSize(2, 42);MaxCuadrados.setTextSize(2, 42);
			txtPtsFinales.setTextSize(2, 42);txtSumCompletadas.setTextSize(2, 42);
			txtVelocidad.setTextSize(2, 42);txtMaxCuadrados.setTextSize(2, 42);
			// -- EXPLIC  --
			TextView explic_mathMachine = (TextView)findViewById(R.id.explic_mathMachine);
			explic_mathMachine.setTextSize(2, 24);
			TextView tvCJ = (TextView)findViewById(R.id.comojugar_mathMachine);
			tvCJ.setTextSize(2, 26);
			txtpts_max.setTextSize(2, 30);
			// Record
			pts_record.setTextSize(2, 32);
			
			// TimeOUt
			txtTiempoFinalizado.setTextSize(2, 22);
		}
		else if((PixelsHeight<1000 && metrics.densityDpi>=320) || (PixelsWidth<1000 && metrics.densityDpi>400)){
			tvTime.setTextSize(2, 10); txtTime.setTextSize(2, 10);
			tvAciertos.setTextSize(2, 10);
			btnEmpezar.setTextSize(2, 14);
			tvPunt.setTextSize(2, 24);
			txtNumCreado.setTextSize(2, 26);
			// DATOS
			PtsFinales.setTextSize(2, 18); SumCompletadas.setTextSize(2, 18);
			Velocidad.setTextSize(2, 18); MaxCuadrados.setTextSize(2, 18);
			txtPtsFinales.setTextSize(2, 18); txtSumCompletadas.setTextSize(2, 18);
			txtVelocidad.setTextSize(2, 18);txtMaxCuadrados.setTextSize(2, 18);
			
			// -- EXPLIC  --
			TextView explic_mathMachine = (TextView)findViewById(R.id.explic_mathMachine);
			explic_mathMachine.setTextSize(2, 10);
			TextView tvCJ = (TextView)findViewById(R.id.comojugar_mathMachine);
			tvCJ.setTextSize(2, 12);	
			txtpts_max.setTextSize(2, 14);
			// Record
			pts_record.setTextSize(2, 16);
			
			// TimeOUt
			txtTiempoFinalizado.setTextSize(2, 19);
		}
		else{
			// ALTURA INFERIOR A 800
			if(PixelsHeight<800){
				RelativeLayout.LayoutParams Par = ((RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams());
				float scale = getResources().getDisplayMetrics().density;
				// Converts 5 dp to pixels with rounding, e.g. density 1.5 gives 8 px.
				int m5dp = (int) (5 * scale + 0.5f);
				Par.setMargins(0, 0, 0, m5dp);
				btnEmpezar.setLayoutParams(Par);

				txtNumCreado.setTextSize(2, 30);
				// TimeOUt
				txtTiempoFinalizado.setTextSize(2, 18);
			}
		}
		
		// RANKING
		int h= btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width = PixelsWidth/6;			
		btnRanking.getLayoutParams().height = (int) (h*0.99);
		
	}

	private int getPixelsWidth(){ 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}
	
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		return heightResolution;
	}
	
	private double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Diagonal in inches from the width and height in inches, e.g. 720 px at 320 dpi is 2.25
		// in wide.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    double screenInches = Math.sqrt(x+y);
		return screenInches;
	}

    @Override
	public void onBackPressed() {
		// The timer is cancelled so onFinish cannot run finalizar after leaving. The ad counter is
		// then updated the same way as at the end of a round, with a 50 ms delay before showing.
		super.onBackPressed();
		if(timer!=null)
			timer.cancel();
		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable() == 2){					
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {	 
				    @Override
				    public void run() {
				    	mostrarAnuncioInterstitial();
				    	JuegosJugados j = new JuegosJugados();
				    	j.setNumJuegos(0);
				    }
				}, 50);
			}
			else{
				int n = JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n+1);
			}		
		}
		finish();
     	overridePendingTransition(R.anim.fade_in,R.anim.fade_out);	     	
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
	   // Marks the game as backgrounded so the timer's finish vibration is suppressed.
	   segundoPlano = true;
	}    
    @Override
	 protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		segundoPlano = false;
	}

	/**
	 * Left empty; sign-in state is read through isSignedIn() at the points where it matters.
	 */
	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
 

	@Override
	protected void onDestroy() {
		// The timer is cancelled here too, so no callback touches views after destruction.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
