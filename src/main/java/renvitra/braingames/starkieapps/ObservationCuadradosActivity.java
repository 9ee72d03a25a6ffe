/*
 * Runs a timed color-grid game: the player taps four cells that form the corners of a rectangle,
 * and if all four share a color, every cell inside the rectangle is recolored and the rectangle's
 * cell count times 10 is added to the score. startGame rebuilds the grid through CreateCuadrados
 * and starts the countdown, each fourth tap goes through comprobarCuadrado and then
 * recargarColores on success, and the timer's finish calls finalizar. In test mode a 3-2-1
 * countdown starts play by itself, the round lasts 60 s instead of 90 s, and the score goes back
 * to the caller as a result. Otherwise an end panel shows statistics, the best score is kept in a
 * SQLite table, and when signed in to Google Play Games the score and achievements are submitted.
 * Selection state, score counters and mode flags are fields shared by the click listeners, the
 * timer and the posted handlers, all on the UI thread.
 */
package renvitra.braingames.starkieapps;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import java.util.Collections;
import java.util.List;
import java.util.Random;

import playgames.BaseGameActivity;

public class ObservationCuadradosActivity extends BaseGameActivity {

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";

	private AdView adView;
	private InterstitialAd interstitial;
	private CountDownTimer timer;
	private Button btnEmpezar,btnRanking;
	private SharedPreferences prefs;
	/**
	 * Key of this game's row in the puntuaciones table, used by recuperarPunt, guardarPuntuacion
	 * and ActualizarPuntuacion.
	 */
	private String nom_juego = "obsv_cuadrados";
	private RelativeLayout rlTiempoTerminado,rlJuegoFinalizado;
	private TextView txtpts_max,pts_record,tvAciertos,tvTime,tvPunt,txtTiempoFinalizado,txtTime,PtsFinales,NumCuadrados,
	MaxPunt,Velocidad,txtPtsFinales,txtNumCuadrados,txtMaxPunt,txtVelocidad;
	private Animation animBlink,animAciertos,animBounce,animFadeout2,animTiempoTerminado,animNumerosTest;
	private Typeface face,faceTiza;
	private ScrollView ScrollExplic;
	/**
	 * segundoPlano is true between onPause and onResume; while it is set, the timer's finish skips
	 * vibration and sound.
	 */
	private boolean Vibracion,Sonido,segundoPlano=false;
	/**
	 * contSelects counts taps toward the current four-cell selection and goes back to 0 after
	 * every fourth tap; contPuntos is the running score.
	 */
	private int contSelects=0,contPuntos=0;
	/**
	 * View ids, as decimal strings, of the cells picked in the current selection, in tap order;
	 * comprobarCuadrado and recargarColores sort this list in place.
	 */
	private List<String> cuadradosSeleccionados =new ArrayList<String>();;
	/**
	 * contCuadrados counts successful rectangles this round and maxPunt holds the largest single
	 * rectangle score; both feed the end panel.
	 */
	private int contCuadrados=0,maxPunt=0;
	/**
	 * Null in normal play; any non-null value from the TEST extra makes the round 60 s long and
	 * makes finalizar return the score instead of showing the end panel.
	 */
	private String test=null;
	/**
	 * Number shown by the test countdown; it is decremented twice from 3 and never reset.
	 */
	private int numCuentaAtrasTest=3;
	/**
	 * Set once the score has been submitted to the leaderboard, so that the SQLite row written
	 * afterwards records it; cleared after each end panel.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left position of the start button, captured the first time the button is moved beside the
	 * ranking button, so later rounds reuse the same base instead of shifting it further each
	 * time.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Remembers a sign-in seen during this activity, so the ranking layout is kept even if
	 * isSignedIn later returns false.
	 */
	private boolean logueado=false;
	
	final int RC_RESOLVE = 5000; 
	/**
	 * Request code passed with the leaderboard intent.
	 */
	final int RC_UNUSED = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_observation_cuadrados);


		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Setting the Google_play preference to false turns off automatic sign-in attempts; the
		// default true leaves the helper's own limit in place.
		if(!prefs.getBoolean("Google_play", true)){
			getGameHelper().setMaxAutoSignInAttempts(0);
		}

		Sonido=prefs.getBoolean("Sonido", true);
		Vibracion=prefs.getBoolean("Vibracion", true);

		animBlink=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
		animAciertos=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_aciertos);
		animBounce=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);
		animFadeout2=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);
		animTiempoTerminado=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_tiempo_terminado);
		animNumerosTest=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_numeros_test);
		face = Typeface.createFromAsset(getAssets(),LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(),LOCATION_PATH2);
		btnEmpezar=(Button)findViewById(R.id.btnEmpezarCuadrados);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset and radius scale with the text size: a 40 px label gets (int) 2.8 = 2 px.
		int shadowSize=(int) (btnEmpezar.getTextSize()*0.07);
		btnEmpezar.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);
		tvTime=(TextView)findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// Recomputed at 5% of the clock's text size and reused for txtTime and tvAciertos.
		shadowSize=(int) (tvTime.getTextSize()*0.05);
		tvTime.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);
		txtTime=(TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);
		tvAciertos=(TextView)findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);
		tvPunt=(TextView)findViewById(R.id.puntos);
		//cambia el margen de puntos
		int PixelsHeight=getPixelsHeight();
		RelativeLayout.LayoutParams Params=new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);				
		RelativeLayout.LayoutParams ParamsRl=(android.widget.RelativeLayout.LayoutParams) tvPunt.getLayoutParams();
		// Pushes the per-rectangle score label down by a fifth of the screen height, e.g. 256 px
		// on a 1280 px tall display.
		ParamsRl.setMargins(0, PixelsHeight/5, 0, 0);
		tvPunt.setLayoutParams(ParamsRl);

		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);

		TextView explic_obsCuadrados=(TextView)findViewById(R.id.explic_obsCuadrados);
		explic_obsCuadrados.setTypeface(face);
		explic_obsCuadrados.setPaintFlags(explic_obsCuadrados.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ=(TextView)findViewById(R.id.comojugar_obsCuadrados);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking=(Button) findViewById(R.id.btnRanking);
		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		
		//-----------VENTANA FINAL DE JUEGO-------//
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoObsvCuadrados);
		PtsFinales=(TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		NumCuadrados=(TextView)findViewById(R.id.NumCuadrados);
		NumCuadrados.setTypeface(faceTiza);
		MaxPunt=(TextView)findViewById(R.id.MaxPunt);
		MaxPunt.setTypeface(faceTiza);
		Velocidad=(TextView)findViewById(R.id.Velocidad);
		Velocidad.setTypeface(faceTiza);
		txtPtsFinales=(TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtNumCuadrados=(TextView)findViewById(R.id.txtNumCuadrados);
		txtNumCuadrados.setTypeface(faceTiza);
		txtMaxPunt=(TextView)findViewById(R.id.txtMaxPunt);
		txtMaxPunt.setTypeface(faceTiza);
		txtVelocidad=(TextView)findViewById(R.id.txtVelocidad);
		txtVelocidad.setTypeface(faceTiza);
		// Runs only after every view is looked up and both typefaces are loaded, because it
		// resizes those views and sets typefaces on more of them.
		resizeObjects();
		if(!Premium.getPremium()){
			cargarAnuncio();
		}
		//recibir parametros enviados por la actividad que puede hacer el test
		Bundle reicieveParams=getIntent().getExtras();
		// Only a TEST value equal to "test" starts the countdown; any other non-null value still
		// marks test mode for the timer and for finalizar.
		if(reicieveParams!=null){
			test=reicieveParams.getString("TEST");
			if(test.equals("test")){
				empezarTest();
			}
		}
		if(!Premium.getPremium()){
			// Preloads a full-screen ad when the games-played counter is at 2, so it is ready when
			// this round ends; test mode never loads one.
			if(JuegosJugados.getVariable() == 2 && test==null){
				AnuncioPantallaCompleta();
			}
		}
	}
	
    /**
     * Adds a smart banner to the ad container and requests an ad; it runs only for non-premium
     * users, so adView stays null otherwise, which the lifecycle methods check.
     */
    private void cargarAnuncio() {
        // Añade el anuncio al layout
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlAuncioObsvCuadrados);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adUnitId));
        adView.setAdSize(AdSize.SMART_BANNER);
        layout.addView(adView);

        // Crear una petición de anuncio.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Cargar el anuncio con la petición.
        adView.loadAd(adRequest);
    }
    /**
     * Records a current sign-in in logueado, then creates and loads a new interstitial, replacing
     * any earlier one.
     */
    private void AnuncioPantallaCompleta() {
    	if(!logueado){
	        if (isSignedIn()) {
	        	logueado=true;
	        }
    	}
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Cargar anuncio con una petición.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
    /**
     * Shows the interstitial only once it has loaded; the catch also absorbs the case where no
     * interstitial was ever created, so the call then does nothing.
     */
    private void mostrarAnuncioInterstitial() {
    	try{
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }
    	}catch(Exception e){}
    }
    
    /**
     * Hides the start controls and shows 3, 2 and 1 on txtNumTest, 1800 ms apart, then starts the
     * round when the animation of the last number ends.
     */
    private void empezarTest(){
    	btnEmpezar.setVisibility(View.GONE);
    	btnRanking.setVisibility(View.GONE);
    	ScrollExplic.setVisibility(View.GONE);
    	final TextView tv=(TextView)findViewById(R.id.txtNumTest);
    	tv.setTypeface(face);
    	tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    	tv.setText(String.valueOf(numCuentaAtrasTest));
    	tv.startAnimation(animNumerosTest);
    	Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
		   public void run(){
			   numCuentaAtrasTest=numCuentaAtrasTest-1; // el 2
			   tv.setText(String.valueOf(numCuentaAtrasTest));
			   tv.startAnimation(animNumerosTest);
			   Handler handler = new Handler();
     		   handler.postDelayed(new Runnable(){
     		   public void run(){
     			  numCuentaAtrasTest=numCuentaAtrasTest-1; // el 1
 				  tv.setText(String.valueOf(numCuentaAtrasTest));
 				  tv.startAnimation(animNumerosTest);
 				 // The listener is attached to the shared animation after it has started, so it
 				 // fires at the end of the "1" animation, and it stays attached to animNumerosTest
 				 // afterwards.
 				 animNumerosTest.setAnimationListener(new AnimationListener() {
 						@Override
 						public void onAnimationStart(Animation animation) {}	
 						@Override
 						public void onAnimationRepeat(Animation animation) {}
 						@Override
 						public void onAnimationEnd(Animation animation) {
 					    	//Ejecuta el test después de la animacion
 							startGame(btnEmpezar);
 						}
 					});
     		   }
     		   }, 1800);     		   
		   }
		   }, 1800);    	
    }
    
    
    /**
     * Takes a View so it can serve as a click handler; empezarTest passes btnEmpezar. It clears
     * the board and starts a new timed round.
     */
    public void startGame(View view) {
    	
    	if(!Premium.getPremium()){
    		// Same check as in onCreate, repeated so that rounds started again from the end panel
    		// also get an ad preloaded.
    		if(JuegosJugados.getVariable() == 2 && test==null){
    			AnuncioPantallaCompleta();
    		}
    	}
    	rlTiempoTerminado.clearAnimation();
    	rlTiempoTerminado.setVisibility(View.GONE);
    	btnEmpezar.setVisibility(View.GONE);
    	btnRanking.setVisibility(View.GONE);
    	ScrollExplic.setVisibility(View.GONE);
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlCuadrados);
    	// Old cells must be removed first, because CreateCuadrados gives every cell fixed ids;
    	// leftover views would share ids with the new ones, and findViewById could return stale
    	// cells.
    	rl.removeAllViews();
        CreateCuadrados(1);
        createCountDownTimer();
    }
    /**
     * Resets all per-round counters and the selection before the countdown starts, so a new round
     * never carries over score or half-made selections.
     */
    private void createCountDownTimer() {
    	
    	contPuntos=0;
		contSelects=0;
		contCuadrados=0;
		maxPunt=0;
		cuadradosSeleccionados = new ArrayList<String>();
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE); 
	    tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		// Round length in milliseconds: 90 s normally, 60 s in test mode.
		int tiempo=90000;
		if(test!=null){
			tiempo=60000;
		}
		 // The 1 ms interval asks for ticks as often as the framework delivers them, so the label
		 // follows each change of second closely.
		 timer = new CountDownTimer(tiempo, 1) {
	    	@Override
	         public void onTick(long millisUntilFinished) {
	    		// Formats whole seconds as mm:ss for values up to 119: 75 s gives "01:15", 65 s
	    		// gives "01:05" through the zero-padding branch, and 9 s gives "00:09".
	    		if((millisUntilFinished/1000)>60){
	    			if((millisUntilFinished/1000)<70){
	    				tvTime.setText("01:0"+String.valueOf((millisUntilFinished/1000)-60));
	    			}
	    			else{
	    				tvTime.setText("01:"+String.valueOf((millisUntilFinished/1000)-60));
	    			}
	    		}
	    		else if((millisUntilFinished/1000)==60){    			
	    				tvTime.setText("01:00");
	    		}
	    		else{
	    			if((millisUntilFinished/1000)<10){
	    				tvTime.setText("00:0"+String.valueOf(millisUntilFinished/1000));
	    			}
	    			else{
	    				tvTime.setText("00:"+String.valueOf(millisUntilFinished/1000));
	    			}
	    		}
	    	}
	    	@Override
	        public void onFinish() {
	    		timer.cancel();
	    		// Feedback is skipped while the activity is in the background, but finalizar still
	    		// runs, so the round ends either way.
	    		if(!segundoPlano){
		        	if(Vibracion){
			    	      	Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			    	      	v.vibrate(200);
			    	}
			    	if(Sonido){
			    		//play sound
			    		MediaPlayer mp=MediaPlayer.create(ObservationCuadradosActivity.this, R.raw.wrong);
			    		if(mp!= null){
				            mp.start();
				            //Se libera memoria al finalizar el sonido
				            mp.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.stop();
					            mp.release();
					            }
				            });
			    		}
			    	}
	    		}
    	    	finalizar();
	    	}
	   }.start();
	}

	/**
	 * Ends the round: hides the clock and score, clears the grid, then either returns the score or
	 * plays the time-up banner sequence.
	 */
	private void finalizar() {
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlCuadrados);
    	rl.removeAllViews();
    	tvAciertos.setVisibility(View.INVISIBLE);
    	if(test!=null){
    		// In test mode the score goes back as the string extra "puntuacion" on the launching
    		// intent with RESULT_OK, and the activity closes without touching stored scores or the
    		// ad counter.
    		Intent i = getIntent();
    		i.putExtra("puntuacion",String.valueOf(contPuntos));
    		setResult(RESULT_OK,i);
    		finish();
    	}
    	else{
	    	rlTiempoTerminado.setVisibility(View.VISIBLE);
	    	txtTiempoFinalizado.setVisibility(View.VISIBLE);
	    	txtTiempoFinalizado.startAnimation(animTiempoTerminado);
	    	Handler h = new Handler();
			// After 1 s the banner fades; the ad counter and the end panel are handled only when
			// that fade ends.
			h.postDelayed(new Runnable() {
			    public void run() {
					rlTiempoTerminado.startAnimation(animFadeout2);
					animFadeout2.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}	
						@Override
						public void onAnimationRepeat(Animation animation) {}				
						@Override
						public void onAnimationEnd(Animation animation) {
							if(!Premium.getPremium()){
								// The games-played counter cycles 0, 1, 2: at 2 the preloaded
								// interstitial is shown and setNumJuegos(0) is called, otherwise
								// the counter goes up by one. Premium users skip this.
								if(JuegosJugados.getVariable() == 2){
									// REINICIAR CONTADOR E INICIAR ANUNCIO
									//Se pone el codigo de dentro de un handler con 100 milisegundos de retardo para que la pantalla de encima de al juego de paso.
									Handler handler = new Handler();
						    		// The 100 ms delay lets the ending screen give way to the
						    		// round before the ad covers it.
						    		handler.postDelayed(new Runnable(){
						    			public void run(){
											mostrarAnuncioInterstitial();
											JuegosJugados j =new JuegosJugados();
											j.setNumJuegos(0);
											}
						    		 }, 100);
								}
								else{
									//continua el hilo principal
									int numJuegosActual=JuegosJugados.getVariable();
									JuegosJugados j =new JuegosJugados();
									j.setNumJuegos(numJuegosActual+1);
								}
							}
							mostrarPuntuacionFinal();
						}
					});
				}
			}, 1000);
    	}
	}

	/**
	 * Fills and shows the end panel, submits results when signed in, compares the score with the
	 * stored best, and places the start and ranking buttons.
	 */
	private void mostrarPuntuacionFinal() {
		
		if(isSignedIn()){
			subirPuntuacionPlayGame();
			comprobarLogros();
		}
		else{
			Editor editor = prefs.edit();
		 	editor.putString("todoSubido", "false");
		 	editor.commit();
		}
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtMaxPunt.setText(String.valueOf(maxPunt));
		txtNumCuadrados.setText(String.valueOf(contCuadrados));
		// Average seconds per rectangle over the 90 s round: 6 rectangles give 15, and 7 give
		// 12.857…, shown as 12.86 by the #.## pattern.
		Double vel=90.0/Double.valueOf(contCuadrados);
		
		// With no rectangles the double division gives Infinity, so a fixed "0 s" is shown
		// instead.
		if(contCuadrados==0){
			txtVelocidad.setText("0 s");
		}
		else{
			DecimalFormat df = new DecimalFormat("#.##");
			txtVelocidad.setText(String.valueOf(df.format(vel)+" s"));
		}
		btnEmpezar.setVisibility(View.VISIBLE);
		//Situa el boton empezar bajo el cartel final
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();	
			if(getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
			}
			else if(getPixelsHeight()<500){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
			}
			else{
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		
		// Once a sign-in has been seen, the start button moves left to make room for the ranking
		// button, and logueado keeps that layout for later rounds.
		if(isSignedIn()||logueado){
			logueado=true;
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
			int bottomMargin=ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft(); 
			if(btnEmpezarXposition==0){
				btnEmpezarXposition=x;
			}
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// The left margin is the saved left position minus a twelfth of the width, e.g. 300 -
			// 720/12 = 240 px on a 720 px wide screen; the bottom margin set before is kept.
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0, bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			btnRanking.setVisibility(View.VISIBLE);	 
			btnRanking.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {
					// The button can stay visible after the session ends, so a click does nothing
					// unless still signed in.
					if(!isSignedIn())
						return;
					String id=getString(R.string.leaderboard_four_corners);
			    	startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id), RC_UNUSED);					
				}
			});
		}
		
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		//obtenemos de SQlite la puntuación maxima
		Juego ju =recuperarPunt(nom_juego);
		// With no stored row, a zero score is shown as the best without being saved, and any
		// positive score is inserted as the new record.
		if(ju==null){
			if(contPuntos==0){
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
			else{
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		}else{
			// The stored best is kept as a string and parsed here; only a strictly higher score
			// replaces it, so a tie shows the stored best in white.
			if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
				ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
			else{
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(ju.getMax_puntuacion());
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}	
		// Cleared so that the next round's stored flag reflects only its own submission.
		puntuacionSubida=false;
	}
	/**
	 * Sends the score to the leaderboard and sets puntuacionSubida so the SQLite row written
	 * afterwards records it; called only while signed in.
	 */
	private void subirPuntuacionPlayGame(){
		//Envia la puntuacion al ranking de Google play
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_four_corners), contPuntos);
		puntuacionSubida=true;
	}

	/**
	 * Unlocks one achievement at 5000 points or more, and adds one step to an incremental
	 * achievement for every finished round played while signed in.
	 */
	private void comprobarLogros(){
		if(contPuntos>=5000){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_well_seen));
		}
		Games.Achievements.increment(getApiClient(), getString(R.string.achievement_hunter_square), 1);
	}
    
	/**
	 * Builds a (numCuad-1) by (numCuad-1) grid of colored cells, each with a border overlay and a
	 * click listener that collects four-cell selections.
	 */
	private void CreateCuadrados(final int inicial) {		
		int width =getPixelsWidth();
		double inches=getScreenInches();
		final RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlCuadrados);
		int numCuad;
		// A diagonal over 4.5 inches gives 11 divisions and a 10x10 grid, otherwise 10 divisions
		// and a 9x9 grid; the cell side is width/numCuad, e.g. 720/11 = 65 px.
		if(inches>4.5){
			numCuad=11;
		}else{
			numCuad=10;
		}
		int tamañoCuadrado=width/numCuad;
		for(int j=1;j<numCuad;j++){
	        RelativeLayout.LayoutParams ParamsImg1=new RelativeLayout.LayoutParams( tamañoCuadrado,tamañoCuadrado);
			for(int i=0;i<numCuad-1;i++){
				final ImageView im = new ImageView(this);
				final ImageView Borde = new ImageView(this);
				Borde.setImageResource(R.drawable.customshape_cuadrado);
				Random r= new Random();
				// Color code 1 to 5, stored as the view tag; comprobarCuadrado compares the tags,
				// not the drawn colors.
				final int valor=r.nextInt(5) + 1;
					// With inicial 0 the cells are white, disabled and untagged; startGame always
					// passes 1.
					if(inicial==0){
						im.setBackgroundColor(Color.WHITE);
						im.setEnabled(false);
					}
					else{
						if(valor==1){
							im.setBackgroundColor(Color.RED);
						}
						else if(valor==2){
							im.setBackgroundColor(Color.parseColor("#D7DF01"));
						}
						else if(valor==3){
							im.setBackgroundColor(Color.parseColor("#04B404"));
						}
						else if(valor==4){
							im.setBackgroundColor(Color.BLUE);
						}
						else if(valor==5){
							im.setBackgroundColor(Color.parseColor("#A4A4A4"));
						}
						im.setTag(valor);
					}
					// The id is the row then the column as decimal text: row 3 column 7 gives 37,
					// and row 10 column 10 gives 1010. Borders use the same digits behind 55, e.g.
					// 5537, so they can be found from a cell id. recargarColores depends on this
					// format.
					String idB=String.valueOf(j)+String.valueOf(i+1);
	    			im.setId(Integer.valueOf(idB));
	    			String idBorde="55"+String.valueOf(j)+String.valueOf(i+1);
	    			Borde.setId(Integer.valueOf(idBorde));
	    			int tot;
	    			// Columns start at x = 0, while rows start one cell down because j begins at
	    			// 1.
	    			tot=i*tamañoCuadrado;
	    			ParamsImg1.setMargins(tot, j*tamañoCuadrado, 0, 0);	
	    			im.setLayoutParams(ParamsImg1);
	    			// Cell and border share one params object, so the border sits exactly on its
	    			// cell.
	    			Borde.setLayoutParams(ParamsImg1);
					im.setSelected(false);
					im.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// Tapping a cell that is already selected undoes it: the count drops
							// and its id is removed from the list.
							if(im.isSelected()){
								contSelects--;
								Borde.setImageResource(R.drawable.customshape_cuadrado);
								im.setSelected(false);
								for(int k=0;k<cuadradosSeleccionados.size();k++){
									if(cuadradosSeleccionados.get(k).equals(String.valueOf(im.getId()))){
										cuadradosSeleccionados.remove(k);
									}
								}
							}
							else{
								contSelects++;
								// The fourth tap is judged at once, without highlighting that
								// cell. Success scores and recolors; failure flashes 0 with sound
								// and vibration. Both outcomes reset the selection.
								if (contSelects == 4){
									cuadradosSeleccionados.add(String.valueOf(im.getId()));
									if(comprobarCuadrado(cuadradosSeleccionados) == true){	
										//recargamos cuadrados
										recargarColores(cuadradosSeleccionados);
										tvAciertos.setText(getString(R.string.puntos)+contPuntos);
									}
									else{
										tvPunt.setText("0");
										tvPunt.startAnimation(animAciertos);
										if (Sonido){
											//play sound
									    	MediaPlayer mp=MediaPlayer.create(ObservationCuadradosActivity.this, R.raw.wrong);
									    	if(mp!= null){
										        try{
										            mp.start();
										            //Se libera memoria al finalizar el sonido
										            mp.setOnCompletionListener(new OnCompletionListener() {
														@Override
														public void onCompletion(MediaPlayer mp) {
															mp.stop();
												            mp.release();
												            }
											            });
										        }
										        catch(Exception e){Log.d("Nitif Activity",e.toString());}
									    	}
									    }
				    		        	if(Vibracion){
				    		            	Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				    		            	vibrator.vibrate(200); //vibra durante 200 milisegundos
				    		            }
									}   
									// The list is replaced rather than cleared; by now
									// comprobarCuadrado has sorted the old list and reset all four
									// borders.
									cuadradosSeleccionados = new ArrayList<String>();
									contSelects=0;
								}
								else{
									cuadradosSeleccionados.add(String.valueOf(im.getId()));
									Borde.setImageResource(R.drawable.customshape_cuadrado_selected);
									im.setSelected(true);	
								}
							}
						}
					});
					rl.addView(im);
					rl.addView(Borde);
					// A fresh params object per cell is needed, because reusing one would move
					// every earlier cell to the last margins set.
					ParamsImg1=new RelativeLayout.LayoutParams( tamañoCuadrado,tamañoCuadrado);
				}
			}
	}
	
	/**
	 * Returns true only when the four ids are rectangle corners of one color, and in every case
	 * removes the four highlights.
	 */
	boolean comprobarCuadrado(List<String> selec) { //PASAR LOS 4 ID DE LAS IMAGENES SELECCIONADAS
		boolean result;
		// Views are fetched before sorting, but all four tags are compared, so the order does not
		// matter.
		ImageView im1 =(ImageView) findViewById(Integer.valueOf(selec.get(0)));
		ImageView im2 =(ImageView) findViewById(Integer.valueOf(selec.get(1)));
		ImageView im3 =(ImageView) findViewById(Integer.valueOf(selec.get(2)));
		ImageView im4 =(ImageView) findViewById(Integer.valueOf(selec.get(3)));
		
		// A string sort brings the ids of one row together: 56, 23, 53, 26 becomes 23, 26, 53, 56.
		// The first two must share a row digit and so must the last two, while 23 with 53 and 26
		// with 56 must share their last column digit.
		Collections.sort(selec);
		if(selec.get(0).charAt(0) == selec.get(1).charAt(0) && selec.get(2).charAt(0) == selec.get(3).charAt(0)){
			if(selec.get(0).substring(selec.get(0).length()-1).equals(selec.get(2).substring(selec.get(2).length()-1)) 
			&& selec.get(1).substring(selec.get(1).length()-1).equals(selec.get(3).substring(selec.get(3).length()-1))){
				int color1= (Integer) im1.getTag();
				int color2= (Integer) im2.getTag();
				int color3= (Integer) im3.getTag();
				int color4= (Integer) im4.getTag();
				// All four tags must match; one cell of another color rejects the rectangle.
				if(color1 == color2 && color2 == color3 && color3 == color4){
					result = true;
				}
				else{
					result = false;
				}
			}
			else{
				result = false;
			}
		}
		else{
			result = false;
		}
		// Border ids are built with the same 55 prefix used when the grid was created.
		String idBorde1="55"+selec.get(0);
		String idBorde2="55"+selec.get(1);
		String idBorde3="55"+selec.get(2);
		String idBorde4="55"+selec.get(3);
		
		ImageView Borde1 =(ImageView) findViewById(Integer.valueOf(idBorde1));
		Borde1.setImageResource(R.drawable.customshape_cuadrado);
		ImageView Borde2 =(ImageView) findViewById(Integer.valueOf(idBorde2));
		Borde2.setImageResource(R.drawable.customshape_cuadrado);
		ImageView Borde3 =(ImageView) findViewById(Integer.valueOf(idBorde3));
		Borde3.setImageResource(R.drawable.customshape_cuadrado);
		ImageView Borde4 =(ImageView) findViewById(Integer.valueOf(idBorde4));
		Borde4.setImageResource(R.drawable.customshape_cuadrado);
		im1.setSelected(false);
		im2.setSelected(false);
		im3.setSelected(false);
		im4.setSelected(false);
		return result;
	}
	/**
	 * Works out the rectangle's row and column bounds from its sorted corner ids, scores it,
	 * recolors its cells and plays feedback.
	 */
	void recargarColores(List<String> selec) {
		int fila1=0,fila2=10,columna1=0,columna2=10;
		// A string sort puts ids with row 10 or column 10 in unusual places, so the branches below
		// pick the bounds by id length. In the two-digit default, 23, 26, 53, 56 gives rows 2 to 5
		// and columns 3 and 6.
		Collections.sort(selec);
		fila1=Character.getNumericValue(selec.get(0).charAt(0));
		columna1=Integer.valueOf(selec.get(0).substring(1));
		// A four-digit id (row 10 and column 10) sorts first or second, e.g. 1010, 105, 310, 35:
		// the top row and one column come from 310, the other column from 35, and the bottom row
		// is 10.
		if((selec.get(0).length()==4)||(selec.get(1).length()==4)){
			fila1=Character.getNumericValue(selec.get(2).charAt(0));
			columna1=Integer.valueOf(selec.get(2).substring(1));
			fila2=10;
			columna2=Integer.valueOf(selec.get(3).substring(1));
		}
		else if(selec.get(0).length()==3){
			if(selec.get(1).charAt(1)=='0'){
				fila1=Character.getNumericValue(selec.get(2).charAt(0));
				columna1=Integer.valueOf(selec.get(2).substring(1));
				fila2=10;
				columna2=Integer.valueOf(selec.get(1).substring(selec.get(1).length()-1));
			}
			else{				
				fila1=Character.getNumericValue(selec.get(0).charAt(0));
				columna1=10;			
				fila2=Character.getNumericValue(selec.get(2).charAt(0));
				columna2=Integer.valueOf(selec.get(1).substring(1));
			}
		}
		else{
			fila2=Character.getNumericValue(selec.get(2).charAt(0));
			columna2=Integer.valueOf(selec.get(1).substring(1));
		}
		
		// The column bounds are sorted because the branches can produce them in either order.
		List<Integer> num = new ArrayList<Integer>();
		num.add(columna1);
		num.add(columna2);
		Collections.sort(num);
		// The score is the number of cells in the rectangle times 10: 4 rows by 4 columns gives
		// 160.
		final int Punt=((num.get(1)-num.get(0))+1)*((fila2-fila1)+1)*10;
		// The first rectangle of a round sets maxPunt outright; later ones only raise it.
		if(contCuadrados==0){
			maxPunt=Punt;
		}
		else if(Punt>maxPunt){
			maxPunt=Punt;
		}
		contCuadrados++;
		contPuntos=contPuntos+Punt;

		// Every cell in the rectangle, corners included, gets a new random color and tag; cells
		// where i+j is even blink, in a checkerboard pattern.
		for(int i=0;i<(fila2-fila1)+1;i++){
			for(int j=0;j<(num.get(1)-num.get(0))+1;j++){
				int f=fila1+i;
				int c=num.get(0)+j;
				String id=String.valueOf(f)+String.valueOf(c);
				new ImageView(this);
				ImageView im =(ImageView) findViewById(Integer.valueOf(id));
				Random r= new Random();
				int valor=r.nextInt(5) + 1;
				
				if(valor==1){
					im.setBackgroundColor(Color.RED);
				}
				else if(valor==2){
					im.setBackgroundColor(Color.parseColor("#D7DF01"));
				}
				else if(valor==3){
					im.setBackgroundColor(Color.parseColor("#04B404"));
				}
				else if(valor==4){
					im.setBackgroundColor(Color.BLUE);
				}
				else if(valor==5){
					im.setBackgroundColor(Color.parseColor("#A4A4A4"));
				}
				im.setTag(valor);
				if((i+j)%2==0){
					im.startAnimation(animBlink);
				}
			}
		}
		if (Sonido){
			MediaPlayer mp=MediaPlayer.create(this, R.raw.coin);
			if(mp!= null){
		        try{
		            mp.start();

		            //Se libera memoria al finalizar el sonido
		            mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
			            mp.release();
			            }
		            });
		        }
		        catch(Exception e){Log.d("Nitif Activity",e.toString());}
	    	}
	    }	
		
		// The score label is updated 100 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
		    public void run(){
		    	tvPunt.setText(String.valueOf(Punt));
		    	tvPunt.startAnimation(animAciertos);
		    	}
		    }, 100);
	}
	/**
	 * Inserts the first stored best for a game; the score and the submitted flag are both stored
	 * as strings, the flag as "true" or "false".
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1); //1 es la versión de la BDD
		SQLiteDatabase db = BDD.getWritableDatabase();		
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES (?,?,?)",
				new Object[]{String.valueOf(nom_juego), String.valueOf(punt), String.valueOf(punt_subida)});
	    db.close();
		}
	/**
	 * Overwrites max_punt and punt_subida in the game's row; called only when a strictly higher
	 * score is reached.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1); //1 es la versión de la BDD
		SQLiteDatabase db = BDD.getWritableDatabase();		
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{String.valueOf(punt), String.valueOf(punt_subida), String.valueOf(nom_juego)});
	    db.close();
		}
	/**
	 * Returns null when no row matches, and the last row read when several do. Columns are read by
	 * position 1 to 3, and punt_subida counts as true only for the exact string "true".
	 */
	private Juego recuperarPunt(String nom_juego) {
		Juego j=null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1); //1 es la versión de la BDD
		SQLiteDatabase db = BDD.getWritableDatabase();		
		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?",new String[]{String.valueOf(nom_juego)});
        //Nos aseguramos de que existe al menos un registro
        if (c.moveToFirst()) {
           do {
        	   j=new Juego();
        	   j.setNom_juego(c.getString(1));
        	   j.setMax_puntuacion(c.getString(2));
        	   boolean value;
        	   if(c.getString(3).equals("true")){
        		   value=true;
        	   }
        	   else{
        		   value=false;
        	   }
        	   j.setPunt_subida(value);
           } while(c.moveToNext());
        }
	    c.close();
	    db.close();
	    return j;
	}

	/**
	 * Sizes views from the screen's pixel dimensions and chooses text sizes by screen class.
	 */
	private void resizeObjects() {
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		double inches =getScreenInches();
		//cambiar tamaño de barraTiempo
		RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempo);
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		//cambiar tamaño de Boton empezar
		btnEmpezar.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/5.8);
		//Cambiar tamaño Pizarra test
		RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width=(PixelsWidth/7)*6;	
		rlPizarra.getLayoutParams().height=(PixelsHeight/5)*2;	
		rlJuegoFinalizado.getLayoutParams().width=(PixelsWidth/7)*6;	
		rlJuegoFinalizado.getLayoutParams().height=(PixelsHeight/5)*2;
		if(!Premium.getPremium()){
			ScrollExplic.getLayoutParams().height=(PixelsHeight/5)*3;
		}
		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
		TextView txtEjemplos=(TextView)findViewById(R.id.txtEjemplos);
		txtEjemplos.setTypeface(face);
		TextView explic_obsCuadrados2=(TextView)findViewById(R.id.explic_obsCuadrados2);
		explic_obsCuadrados2.setTypeface(face);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		//Tablet
	    if(inches>6.0){
	    	tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);  
	    	txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);  
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);  
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);  
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);  
	    	PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	NumCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	MaxPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	txtNumCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);   
	    	txtMaxPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);  
	    	TextView explic_obsCuadrados=(TextView)findViewById(R.id.explic_obsCuadrados);
	    	explic_obsCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,24); 
	    	txtEjemplos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
	    	explic_obsCuadrados2.setTextSize(TypedValue.COMPLEX_UNIT_SP,24); 
	    	TextView tvCJ=(TextView)findViewById(R.id.comojugar_obsCuadrados);
	    	tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26); 
	    	txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30); 
	    	pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32); 
	    	txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22); 
	    }
	    else if((PixelsHeight<1000&&metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH)||(PixelsWidth<1000&&metrics.densityDpi > 400)){
	    	tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);  
	    	txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);  
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);  
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);  
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);  
	    	PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	NumCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	MaxPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	txtNumCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	txtMaxPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);  
	    	TextView explic_obsCuadrados=(TextView)findViewById(R.id.explic_obsCuadrados);
	    	explic_obsCuadrados.setTextSize(TypedValue.COMPLEX_UNIT_SP,10); 
	    	txtEjemplos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
	    	explic_obsCuadrados2.setTextSize(TypedValue.COMPLEX_UNIT_SP,10); 
	    	TextView tvCJ=(TextView)findViewById(R.id.comojugar_obsCuadrados);
	    	tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
	    	txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14); 
	    	pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16); 
	    	txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18); 
	    }
	    else if(PixelsHeight<800){
	    	//cambiar margin boton comenzar final juego
			RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding: density 1.5 gives 8 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0, m5dp);
			btnEmpezar.setLayoutParams(Par);	 
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18); 
	    }
	    // The ranking button takes its height from the start button's, so this must come after
	    // that height is set above.
	    int h=btnEmpezar.getLayoutParams().height;
	    btnRanking.getLayoutParams().width=PixelsWidth/6;
	    btnRanking.getLayoutParams().height=(int) (h*0.99);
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
	 * Diagonal in inches from the pixel size over dpi on each axis: 720x1280 at 320 dpi gives
	 * sqrt(2.25² + 4²) ≈ 4.59.
	 */
	private double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}

	/**
	 * Sign-in results need no action here; sign-in state is checked with isSignedIn where it
	 * matters.
	 */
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
    	// Pauses the banner and sets segundoPlano, so a timer finish while hidden skips sound and
    	// vibration.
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
    	segundoPlano=false;
    }
    /**
     * Leaving cancels the timer, so its finish never runs, and advances the ad counter like a
     * finished round; at 2 the interstitial is shown after 50 ms and the counter reset.
     */
    @Override
    public void onBackPressed() {
		super.onBackPressed();
    	if(timer!=null){ timer.cancel(); };
    	if(!Premium.getPremium()){
			if(JuegosJugados.getVariable() == 2){
				Handler handler = new Handler();
        		handler.postDelayed(new Runnable(){
        			public void run(){
        				mostrarAnuncioInterstitial();
        				JuegosJugados j =new JuegosJugados();
    					j.setNumJuegos(0);
        				}
        		}, 50);
			}
			else{
				//continua el hilo principal
				int numJuegosActual=JuegosJugados.getVariable();
				JuegosJugados j =new JuegosJugados();
				j.setNumJuegos(numJuegosActual+1);
			}
		}
		finish();
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }	

	@Override
	protected void onDestroy() {
		// Cancels the timer and destroys the banner so neither outlives the activity.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
