/*
 * Runs a sliding-tile picture puzzle on a 3×3, 4×4 or 5×5 grid. A random asset image is cut into
 * square ImageViews whose ids encode their home row and column, and the bottom-right piece is left
 * blank. The pieces are then shuffled until the arrangement passes an inversion-parity test. Each
 * tap moves a piece into the blank when the two are adjacent, swapping their layout margins and
 * position tags, and after every move the tags are compared with the ids to detect a solved board.
 * Play is timed either by a countdown whose length depends on difficulty or by an open-ended
 * Chronometer, chosen by a persisted preference. Solving or running out of time leads through
 * finalizar to mostrarPuntuacionFinal, which formats the time, keeps the best time per difficulty
 * in a local SQLite table, reports to Play Games when signed in and drives the ad counter;
 * startGame must build the board before any tap reaches mover.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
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

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Extends BaseGameActivity, the superclass that supplies the getGameHelper, isSignedIn and
 * getApiClient calls used here for Play Games sign-in, leaderboards and achievements.
 */
public class LogicPuzzleActivity extends BaseGameActivity{
	

	//---------------
	//---Variables---
	//---------------
	private SharedPreferences prefs;
	/**
	 * Read once in onCreate from the default shared preferences, defaulting to on; this flag gates
	 * every MediaPlayer created in this activity.
	 */
	private boolean Sonido;
	/**
	 * Also read once in onCreate, defaulting to on; it gates the vibration on time-up.
	 */
	private boolean Vibracion;
	private Animation animAparecer,animFadeout2,animBounce,animTiempoTerminado;
	private Button btnEmpezar, btnRanking;
	private RelativeLayout  rlPanelPuzzle,rlDificultad,rlVerImg,rlTiempoTerminado,rlJuegoFinalizado;
	/**
	 * Dificultad is 1, 2 or 3, and every method derives the 3×3, 4×4 or 5×5 grid from it.
	 * idImNegro is the view id of the blank piece, which is always the bottom-right home id (33,
	 * 44 or 55).
	 */
	private int Dificultad=1,idImNegro;
	/**
	 * The bottom-right slice of the image, held back during play and drawn into the blank by
	 * finalizar once the board is solved.
	 */
	private Bitmap TrozoImagenNegro;
	/**
	 * Current cell of the blank as a row-column string such as "23". It is set by remover and
	 * updated by mover after each swap.
	 */
	private String posNegra;
	/**
	 * Home ids of all pieces as strings. After remover shuffles it, index k names the piece placed
	 * in the k-th cell in row-major order.
	 */
	private ArrayList<String> imagenesPuzzle;
	private ImageView imgCompleta,imgOjo;
	/**
	 * tiempoRestante has two meanings. With a time limit it holds the last tick's remaining ms;
	 * without one, mover stores the elapsed ms there. lastPause is the elapsedRealtime of the last
	 * onPause and is used to shift the chronometer base.
	 */
	private long tiempoRestante=0,lastPause=0;
	/**
	 * Countdown length in ms, set to 120000, 240000 or 360000 by the difficulty handlers.
	 * contMovimientos counts successful moves since startGame.
	 */
	private int tiempoDeJuego=120000,contMovimientos=0;
	private TextView tvTime,txtTime,Movimientos,Resultado,txtMovimientos,txtResultado,txtTiempoTot,txtTiempoFinalizado;
	private TextView DificultadElegida,txtDificultadElegida,TiempoTot,explic_puzzle,comojugar_puzzle,txtpts_max,pts_record;
	private Chronometer chronometerTime;
	private CountDownTimer timer;
	private boolean limiteTiempo;
	private Button btnReloj;	
	private TextView txtReloj;
	/**
	 * Key of this difficulty's row in the local puntuaciones table; it always changes together
	 * with Dificultad.
	 */
	private String nom_juego="puzzle_facil";
	private ScrollView ScrollExplic;
	/**
	 * segundoPlano is true between onPause and onResume and silences the time-up feedback.
	 * completado tells finalizar and mostrarPuntuacionFinal whether the board was solved.
	 * puntuacionSubida records a leaderboard upload and is stored with the local row.
	 * TiempoAgotado makes the summary show the full limit instead of a measured time.
	 */
	private boolean segundoPlano=false,completado=false,puntuacionSubida=false,TiempoAgotado=false;
	private AdView adView;
	/**
	 * Left edge of the start button, captured the first time it is shifted aside for the ranking
	 * button, so later games shift it from the same origin instead of drifting further left.
	 */
	private int btnEmpezarXposition=0;
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Typeface face,faceTiza;
	/**
	 * Set once a sign-in is seen, so the ranking layout is kept even if isSignedIn reports false
	 * later.
	 */
	private boolean logueado=false;
	
	//---------------------------------
	//---Variables GoogleGames
	//---------------------------------
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED=5001;
	private InterstitialAd interstitial;

	/**
	 * Loads preferences, animations and fonts, binds and styles the views, starts ads for
	 * non-premium users and sizes the layout to the screen. No board exists until startGame runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logic_puzzle);		
		
		//Obtener preferencias
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
        //Detectar si se ha elegido jugar sin google play
        if(!prefs.getBoolean("Google_play",true)){
        	// With the Google_play preference off, automatic Play Games sign-in is limited to zero
        	// attempts. The preference defaults to true, so sign-in is attempted unless the user
        	// turned it off.
        	getGameHelper().setMaxAutoSignInAttempts(0);
        }		

		
		//Cargar preferencia sonido
		Sonido=prefs.getBoolean("Sonido", true);
				
		//Cargar preferencia Vibracion
		Vibracion=prefs.getBoolean("Vibracion",true);
		
		//Cargar preferencia tiempo limitado
		limiteTiempo=prefs.getBoolean("LTPZZ",true);
		
		// Obtener los Objetos de Animacion
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animAparecer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		
		// Fuentes
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		
		rlDificultad=(RelativeLayout)findViewById(R.id.rlElegirDificultadPuzzle);
		rlVerImg=(RelativeLayout)findViewById(R.id.rlVerImagen);
		imgCompleta=(ImageView)findViewById(R.id.imgCompleta);
		rlPanelPuzzle=(RelativeLayout)findViewById(R.id.rlPanelPuzzle);
		btnEmpezar=(Button)findViewById(R.id.btnEmpezarPuzzle);
		btnEmpezar.setTypeface(face);
		
		// Renderizado subpíxel del texto
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Sombra texto
		int offsetShadow=(int)(btnEmpezar.getTextSize()*0.07);
		// Shadow radius and both offsets are 7% of the text size, truncated; a 60 px text gets 4
		// px for each.
		btnEmpezar.setShadowLayer(offsetShadow,offsetShadow,offsetShadow, Color.BLACK);

		tvTime=(TextView)findViewById(R.id.time);
		tvTime.setTypeface(face);
		
		// Renderizado subpíxel del texto
		tvTime.setPaintFlags(tvTime.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Sombra texto
		int offsetShadow2=(int)(tvTime.getTextSize()*0.05);
		// The timer texts take their shadow from 5% of tvTime's text size, and the same offset is
		// reused for txtTime, the chronometer and txtReloj.
		tvTime.setShadowLayer(offsetShadow2,offsetShadow2,offsetShadow2, Color.BLACK);
		
		txtTime=(TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		
		// Renderizado subpíxel del texto
		txtTime.setPaintFlags(txtTime.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Sombra texto
		txtTime.setShadowLayer(offsetShadow2,offsetShadow2,offsetShadow2, Color.BLACK);
				
		chronometerTime=(Chronometer)findViewById(R.id.chronometerTime);
		chronometerTime.setTypeface(face);
		
		// Renderizado subpíxel del texto
		chronometerTime.setPaintFlags(chronometerTime.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Sombra texto
		chronometerTime.setShadowLayer(offsetShadow2,offsetShadow2,offsetShadow2, Color.BLACK);
		
		txtReloj=(TextView)findViewById(R.id.txtReloj);
		txtReloj.setTypeface(face);
		
		// Renderizado subpíxel del texto
		txtReloj.setPaintFlags(txtReloj.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		// Sombra texto
		txtReloj.setShadowLayer(offsetShadow2,offsetShadow2,offsetShadow2, Color.BLACK);
				
		btnReloj=(Button)findViewById(R.id.btnReloj);
		
		//Cambiar imagen reloj
		if (limiteTiempo){
			// The clock icon and caption mirror the stored time-limit choice; relojClicked flips
			// both later.
			btnReloj.setBackgroundResource(R.drawable.reloj);
			txtReloj.setText(getString(R.string.tiempo_limitado));
		}else{
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled);
			txtReloj.setText(getString(R.string.no_tiempo_limitado));
		}
		
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		explic_puzzle=(TextView)findViewById(R.id.explic_puzzle);	
		
		// Renderizado subpíxel del texto
		explic_puzzle.setTypeface(face);
		explic_puzzle.setPaintFlags(explic_puzzle.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		comojugar_puzzle=(TextView)findViewById(R.id.comojugar_puzzle);	
		
		// Renderizado subpíxel del texto
		comojugar_puzzle.setTypeface(face);
		comojugar_puzzle.setPaintFlags(comojugar_puzzle.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Textos puntuaciones
		txtpts_max=(TextView)findViewById(R.id.txtpts_max);	
		
		// Renderizado subpíxel del texto
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		pts_record=(TextView)findViewById(R.id.pts_record);	
		
		// Renderizado subpíxel del texto
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		
		// Mostrar la imagen completa mientras se mantiene pulsado el ojo
		imgOjo=(ImageView)findViewById(R.id.imgOjo);
		
		// While the eye icon is held, the full image overlays the board for comparison, and
		// releasing hides it again.
		imgOjo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean state=false;
				
				// Returning true for ACTION_DOWN claims the gesture, which is what lets the later
				// ACTION_UP reach this listener. Without it the overlay would stay visible after
				// release.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					rlVerImg.setVisibility(View.VISIBLE);
					imgCompleta.setVisibility(View.VISIBLE);
					state=true;
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					rlVerImg.setVisibility(View.GONE);
					imgCompleta.setVisibility(View.GONE);
					state=false;
				}
				
				return state;
			}
			
		});
		
		btnRanking=(Button)findViewById(R.id.btnRanking);
		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);		
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoLogicPuzzle);
		TiempoTot=(TextView)findViewById(R.id.TiempoTot);
		TiempoTot.setTypeface(faceTiza);
		
		DificultadElegida=(TextView)findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);
		
		Movimientos=(TextView)findViewById(R.id.Movimientos);
		Movimientos.setTypeface(faceTiza);
		
		Resultado=(TextView)findViewById(R.id.Resultado);
		Resultado.setTypeface(faceTiza);
		
		txtTiempoTot=(TextView)findViewById(R.id.txtTiempoTot);
		txtTiempoTot.setTypeface(faceTiza);
		
		txtDificultadElegida=(TextView)findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);
		
		txtMovimientos=(TextView)findViewById(R.id.txtMovimientos);
		txtMovimientos.setTypeface(faceTiza);
		
		txtResultado=(TextView)findViewById(R.id.txtResultado);
		txtResultado.setTypeface(faceTiza);
		
		// Obtener variable adquisición premium
		if(!Premium.getPremium()){
			
			// Cargar primer anuncio
			cargarAnuncio();
			
			// Si ya se ha pasado el numero necesario de juegos jugados para mostrar anuncio pantalla completa
			if(JuegosJugados.getVariable()==2){
				// When the played-games counter reads 2, the interstitial is requested now. That
				// gives it time to load before finalizar or onBackPressed tries to show it.
				AnuncioPantallaCompleta();
			}
		}
		
		// Ajustar los objetos a la pantalla
		resizeObjects();
	}
	
	/**
	 * Shows the countdown text and starts a CountDownTimer of tiempoDeJuego ms. Each tick writes
	 * the remaining time and stores it in tiempoRestante, which mostrarPuntuacionFinal later
	 * subtracts from the limit.
	 */
	private void createCountDownTimer() {

		tvTime.setVisibility(TextView.VISIBLE);
		txtTime.setVisibility(TextView.VISIBLE);

		// A 1 ms tick interval keeps tiempoRestante close to the true remaining time, so the final
		// result keeps its hundredths.
		timer = new CountDownTimer(tiempoDeJuego, 1) {

	         public void onTick(long millisUntilFinished) {
	        	 // Minutes stay below 10 because the longest limit is 360000 ms, so a leading "0"
	        	 // gives two digits. For example, 65000 ms becomes min 1, sec 5 and shows "01:05",
	        	 // while 95000 ms shows "01:35".
	        	 int min= (int) ((millisUntilFinished/1000)/60);
	        	 if(((millisUntilFinished/1000)-(min*60))<10){
	        		 tvTime.setText("0"+min+":0"+String.valueOf(((millisUntilFinished/1000)-min*60))); 
	        	 }else{
	        		 tvTime.setText("0"+min+":"+String.valueOf(((millisUntilFinished/1000)-min*60))); 
	        	 }
	        	 
	        	 tiempoRestante=millisUntilFinished;
	         }
	         // Runs when the limit expires; a solved board cancels the timer in mover first, so
	         // this path ends the game as unsolved.
	         public void onFinish() {
	        	 
	        	 // Eliminar el temporizador
	        	 timer.cancel();
	        	 // Forcing completado false sends finalizar into the time-up branch. TiempoAgotado
	        	 // makes the summary print the full limit and is cleared there.
	        	 completado=false;
	        	 TiempoAgotado=true;
	        	 
	        	 // Solo avisar si la actividad está en primer plano
	        	 if(!segundoPlano){
	        		 // Sonido wrong cuando no se supera el tiempo
	        		 if(Sonido){
	        			 // Each sound gets its own MediaPlayer, which stops and releases itself
	        			 // when playback completes. A null from create simply skips the sound.
	        			 MediaPlayer mp = MediaPlayer.create(LogicPuzzleActivity.this, R.raw.wrong);
	        			 if(mp!=null){
	        				 mp.start();
	        				 mp.setOnCompletionListener(new OnCompletionListener() {

	        					 @Override
	        					 public void onCompletion(MediaPlayer mp) {
	        						 mp.stop();
	        						 mp.release();
	        					 }
	        				 });
	        			 }
	        		 }

	        		 // Vibrar dispositivo
	        		 if(Vibracion){

	        			 Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        			 v.vibrate(200);
	        		 }
	        	 }
	        	 
	        	 // Deshabilitar cuadrados
	        	 bloquearCuadrados();
	        	 
	        	 // Finalizar juego
	        	 finalizar();
	        	 
	         }
	      }.start();		
	}
	
	/**
	 * Adds a smart-banner AdView to the ad container and starts loading it. adView is only
	 * assigned here, so it stays null for premium users, and the lifecycle methods check for that.
	 */
	private void cargarAnuncio(){
		// Cargar anuncio banner
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioPuzzle);

		// Create the adView.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		
		// Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();
	    adView.loadAd(adRequest);
	}
	
	/**
	 * Creates the interstitial and starts loading it for mostrarAnuncioInterstitial to show later;
	 * it also records a current sign-in in logueado.
	 */
	private void AnuncioPantallaCompleta() {
		
		//Cargar anuncio pantalla completa
		if(!logueado){
			if(isSignedIn()){
				logueado=true;
			}
		}
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
		        .build();
		

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		
	  
	}
	
	/**
	 * Shows the interstitial only once it has finished loading. Exceptions are caught and ignored,
	 * so an ad that was never created or failed does not stop the end-of-game flow.
	 */
	private void mostrarAnuncioInterstitial(){
		try{
			if (interstitial.isLoaded()) {
		        interstitial.show();
		    }
		}catch(Exception e){
			
		}
		
	}
	
	//---------------------------------------
	//---Función para empezar una partida ---
	//---------------------------------------
	public void startGame(View v){
		
		// Obtener variable adquisición premium
		if(!Premium.getPremium()){
			
			// Si ya se ha pasado el numero necesario de juegos jugados para mostrar anuncio pantalla completa
			if(JuegosJugados.getVariable()==2){
				// Repeats the onCreate preload for each game, so a fresh ad is loading whenever
				// the counter stands at 2.
				AnuncioPantallaCompleta();
			}

		}		
		
		// Clears the summary and time-up panels, hides the menus and the clock toggle so the time
		// mode cannot change mid-game, and resets the move count before the new board is built.
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(RelativeLayout.GONE);
		btnEmpezar.setVisibility(Button.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(Button.GONE);
		rlPanelPuzzle.setVisibility(RelativeLayout.VISIBLE);
		ScrollExplic.setVisibility(ScrollView.GONE);
		imgOjo.setVisibility(ImageView.VISIBLE);
		txtReloj.setVisibility(TextView.INVISIBLE);
		btnReloj.setVisibility(Button.INVISIBLE);
		contMovimientos=0;
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(RelativeLayout.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
				
		// CrearPuzzle must run before the clock starts, because it creates the piece views that
		// mover, comprobar and bloquearCuadrados look up by id.
		CrearPuzzle();
		
		// In open mode the chronometer base is set to now, so elapsedRealtime minus the base is
		// the play time; tiempoRestante and lastPause are zeroed for the new game.
		if(!limiteTiempo){
			// Establecer el tiempo mediante reloj
			tiempoRestante=0;
			lastPause=0;
			
			txtTime.setVisibility(TextView.VISIBLE);
			chronometerTime.setVisibility(Chronometer.VISIBLE);
			
			chronometerTime.setBase(SystemClock.elapsedRealtime());
			chronometerTime.start();
		}else{			
			
			// Establecer el tiempo mediante temporizador
			createCountDownTimer();
		}		
		
	}
	/**
	 * Disables every piece after time runs out, so a late tap cannot reach mover. Each id is
	 * rebuilt from row and column, so row 2, column 3 gives 23.
	 */
	private void bloquearCuadrados() {
		int numPiezas = 0, numColumnas = 0;
		if(Dificultad==1){
			numPiezas=9;
			numColumnas=3;
		}else if(Dificultad==2){
			numPiezas=16;
			numColumnas=4;
		}else if(Dificultad==3){
			numPiezas=25;
			numColumnas=5;
		}
		for(int j=0;j<numPiezas/numColumnas;j++){			
			for(int i=0;i<numColumnas;i++){
				String idB = String.valueOf(j+1)+String.valueOf(i+1);
				ImageView im=(ImageView)findViewById(Integer.valueOf(idB));
				im.setClickable(false);
				im.setEnabled(false);
			}
		}
		
	}
	
	//-------------------------------------------
	//---Función invocada al finalizar la partida
	//-------------------------------------------
	private void finalizar() {
		// There are two endings. A solved board reveals the held-back piece and waits 4000 ms; a
		// time-up shows an animated notice for 1000 ms and then fades it. Both then run the same
		// ad-counter step and call mostrarPuntuacionFinal.
		Handler handler;
		if(completado){
			
			// Recuperar ultima posición
			String idB = null;
			// The blank starts at the bottom-right cell, and a solved board has it there again, so
			// the view whose id is the grid size twice (33, 44 or 55) receives the missing slice.
			if(Dificultad==1){
				idB =String.valueOf(3)+String.valueOf(3);
			}else if(Dificultad==2){
				idB =String.valueOf(4)+String.valueOf(4);
			}else if(Dificultad==3){
				idB =String.valueOf(5)+String.valueOf(5);
			}
			
			// Recuperar imagenView
			ImageView im=(ImageView)findViewById(Integer.valueOf(idB));
			// Asignar imagen al imageView
			im.setImageBitmap(TrozoImagenNegro);
			
			// Sonido al completar el puzzle
			if(Sonido){
				
				MediaPlayer mp = MediaPlayer.create(this, R.raw.sonido_aparecer);
				if(mp!=null){
					mp.start();
					mp.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
					        mp.release();
						}
					});
				 }

			}
			
			// The fade-in of the last piece plays during the 4000 ms wait before the board is
			// cleared.
			im.startAnimation(animAparecer);
			
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {					
					// Skips the summary if the activity is already closing when the delayed
					// runnable fires.
					if(isFinishing()) return;

					rlPanelPuzzle.setVisibility(RelativeLayout.INVISIBLE);
					// Removing the piece views leaves the next CrearPuzzle's views as the only
					// ones carrying those ids.
					rlPanelPuzzle.removeAllViews();
					txtTime.setVisibility(RelativeLayout.INVISIBLE);
					tvTime.setVisibility(RelativeLayout.INVISIBLE);
					chronometerTime.setVisibility(Chronometer.INVISIBLE);
					
					// Obtener variable adquisición premium
					if(!Premium.getPremium()){
						
						// Si le toca anuncio entonces...
						if(JuegosJugados.getVariable()==2){
							
							// Mostrar anuncio despues de x segundos
							Handler handler2 = new Handler();	
							// With the counter at 2, the interstitial is shown 50 ms later and
							// setNumJuegos receives 0. Otherwise it receives the current value
							// plus one, so starting from 0 an ad comes at the third game ended
							// here or through onBackPressed.
							handler2.postDelayed(new Runnable() {
								
								@Override
								public void run() {	
									mostrarAnuncioInterstitial();
									JuegosJugados j=new  JuegosJugados();
									j.setNumJuegos(0);
								}	
							}, 50);

						}else{
							
							//Sumar numero de juegos antes del anuncio
							int n = JuegosJugados.getVariable();
							JuegosJugados j=new  JuegosJugados();
							j.setNumJuegos(n+1);
						}
					}
					// Runs whether or not an ad is due; the ad runnable only fires 50 ms later,
					// after the summary has been built.
					mostrarPuntuacionFinal();
					
				}
			}, 4000);			

		}else{
			// On the time-up path the board is cleared at once and the notice zooms in.
			imgOjo.setVisibility(ImageView.GONE);
			rlPanelPuzzle.setVisibility(RelativeLayout.INVISIBLE);
			rlPanelPuzzle.removeAllViews();
			txtTime.setVisibility(RelativeLayout.INVISIBLE);
			tvTime.setVisibility(RelativeLayout.INVISIBLE);
			rlTiempoTerminado.setVisibility(RelativeLayout.VISIBLE);
			txtTiempoFinalizado.setVisibility(TextView.VISIBLE);
			txtTiempoFinalizado.startAnimation(animTiempoTerminado);
			
			// Dejar que termine de aparecer el texto
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// After 1000 ms the notice fades out, and the summary is built only when that
					// fade ends.
					rlTiempoTerminado.startAnimation(animFadeout2);					
					animFadeout2.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {												
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							// Obtener variable adquisición premium
							if(!Premium.getPremium()){

								// Si le toca anuncio entonces...
								if(JuegosJugados.getVariable()==2){

									// Mostrar anuncio despues de x segundos
									Handler handler2 = new Handler();	
									// Same ad-counter handling as in the solved branch.
									handler2.postDelayed(new Runnable() {
										
										@Override
										public void run() {	
											mostrarAnuncioInterstitial();
											JuegosJugados j=new  JuegosJugados();
											j.setNumJuegos(0);
										}	
									}, 50);

								}else{

									//Sumar numero de juegos antes del anuncio
									int n = JuegosJugados.getVariable();
									JuegosJugados j=new  JuegosJugados();
									j.setNumJuegos(n+1);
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
	 * Builds the end-of-game summary. It uploads score and achievements for a signed-in solve,
	 * formats the time, fills the result board, repositions the buttons and compares the time with
	 * the stored best for this difficulty. Lower times are better, and a stored 0 means there is
	 * no best yet.
	 */
	private void mostrarPuntuacionFinal() {
		
		// Subir puntuacion si logueado
		if(completado){
			if(isSignedIn()){
				subirPuntuacionPlayGame();
				comprobarLogros();
					
			}else{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("todoSubido","false");
				editor.commit();
			}
		}
		
		// Mostrar puntuacion final
		txtTiempoFinalizado.setVisibility(TextView.GONE);
		rlTiempoTerminado.setVisibility(RelativeLayout.GONE);
		txtReloj.setVisibility(TextView.VISIBLE);
		btnReloj.setVisibility(Button.VISIBLE);
		imgOjo.setVisibility(ImageView.GONE);
		rlJuegoFinalizado.setVisibility(RelativeLayout.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);

		// Calcular tiempo total
		long tiempo;

		// Without a limit, tiempoRestante already holds the elapsed ms set by mover. With a limit,
		// the elapsed time is the limit minus the last remaining value, so 240000 − 171200 =
		// 68800.
		if(!limiteTiempo){
			tiempo=tiempoRestante;
		}else{
			tiempo=tiempoDeJuego-tiempoRestante;
		}
		// Whole minutes and leftover seconds; 68800 ms gives min 1 and sec 8.
		int min= (int) ((tiempo/1000)/60);
		int sec= (int) ((tiempo/1000)-(min*60));
		// DecimalFormat uses a comma separator, and the fraction is taken from after the last
		// comma. For example, 85450 ms formats as "85,45" and shows as "1:25,45". Where the
		// seconds are whole, ",00" is appended. "#.##" drops
		// trailing zeros, so 85400 ms gives "1:25,4".
		Double dec=Double.valueOf(tiempo)/Double.valueOf(1000); 
	    DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
	    String decimals=df2.format(dec); 
		
		// A time-up shows the full limit for the difficulty instead of the measured time and
		// clears the flag for the next game.
		if(TiempoAgotado==true){
			if(Dificultad==1){
				txtTiempoTot.setText("2:00");
			}else if(Dificultad==2){
				txtTiempoTot.setText("4:00");
			}else if(Dificultad==3){
				txtTiempoTot.setText("6:00");
			}
			TiempoAgotado=false;
		}else{
			// There are three layouts. Under a minute only seconds and fraction are shown; with
			// fewer than 10 leftover seconds the seconds get a zero pad; otherwise the form is
			// min:sec. 68800 ms takes the middle case as "1:08,8", and 5000 ms has no comma and
			// shows "5,00".
			if(min<1){
				if(decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}else{
					txtTiempoTot.setText(String.valueOf(sec)+",00");
				}
				
			}else if(sec<10){
				if(decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}else{
					txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
				}
			}else{
				if(decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}else{
					txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
				}
				
			}
		}		

		txtMovimientos.setText(String.valueOf(contMovimientos));

		// Dificultad elegida
		if(Dificultad==1){
			txtDificultadElegida.setText(getString(R.string.facil));
		}else if(Dificultad==2){
			txtDificultadElegida.setText(getString(R.string.medio));
		}else if(Dificultad==3){
			txtDificultadElegida.setText(getString(R.string.dificil));
		}

		if(completado){
			txtResultado.setTextColor(Color.GREEN);
			txtResultado.setText(getString(R.string.completado));
		}else{
			txtResultado.setTextColor(Color.RED);
			txtResultado.setText(getString(R.string.fallido));
		}


		btnEmpezar.setVisibility(Button.VISIBLE);
		
		// Premium users have no banner, so the start button's bottom margin comes from the screen
		// height: a tenth under 350 px, a seventh under 500 px, otherwise a sixth (320 px for
		// 1920).
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			
			if(this.getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0, 0, this.getPixelsHeight()/10);
			}else if(this.getPixelsHeight()<500){
				ParamsBtnEmp.setMargins(0, 0, 0, this.getPixelsHeight()/7);
			}else{
				ParamsBtnEmp.setMargins(0, 0, 0, this.getPixelsHeight()/6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		
		
		// Once signed in, the start button moves left to make room for the ranking button. Its
		// left margin becomes the first recorded left edge minus a twelfth of the screen width, so
		// 300 − 1080/12 gives 210 px.
		if(isSignedIn() || logueado){
			logueado=true;
			RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			
			int iBottomMarginEmp=ParamsBtnEmp.bottomMargin;
			int x2=btnEmpezar.getLeft();
			
			if(btnEmpezarXposition==0){
				btnEmpezarXposition=x2;
			}

			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(this.getPixelsWidth()/12), 0, 0, iBottomMarginEmp);
			
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			
			btnRanking.setVisibility(View.VISIBLE);

			btnRanking.setOnClickListener(new OnClickListener() {
	            public void onClick(View v) {
	            	// The handler is registered again on each summary and reads Dificultad at
	            	// click time, so it opens the board for whatever difficulty is selected then.
	            	// Any value other than 1 or 2 opens the hard board.
	            	if(!isSignedIn())
	            		return;
	            	String id;
	            	if(Dificultad==1){
	                    id = getString(R.string.leaderboard_puzzle_easy);
	                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);

	            	}else if(Dificultad==2){
	                    id = getString(R.string.leaderboard_puzzle_medium);
	                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);	                    

	            	}else{
	                    id = getString(R.string.leaderboard_puzzle_hard);
	                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
	            	}
	            }
	        });
		}
		
		// Anchors the difficulty chooser below the best-time text so it sits under the summary.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(Button.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		// recuperarPunt returns null when this key has no row yet. The first game then inserts
		// one, storing "0" if the board was not solved.
		Juego ju=recuperarPunt(nom_juego);
		
		if(ju==null){

			if(!completado){
				//Inicializar puntuación
				guardarPuntuacion(nom_juego,"0",puntuacionSubida);
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText("0");
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				guardarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));

				if(min<1){
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(sec)+",00");
					}

				}else if(sec<10){
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}

				}else{
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}

				}
				pts_record.setTextColor(Color.parseColor("#DBA901"));				
			}

		}else{

			// A solved game replaces the stored best if it is faster or if the stored value is 0,
			// so a stored 85450 against a new 68800 updates the row. Stored strings are parsed
			// with Integer.valueOf and compared with the long time.
			if((completado==true&&Integer.valueOf(ju.getMax_puntuacion())>tiempo)||(completado==true&&Integer.valueOf(ju.getMax_puntuacion())==0)){
				ActualizarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if(min<1){
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(sec)+",00");
					}

				}else if(sec<10){
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
				}else{
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else{
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}else{
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				// Not a new best: the stored time is shown instead, reformatted with the same
				// rules as the current one.
				min= (int) ((Integer.valueOf(ju.getMax_puntuacion())/1000)/60);
				sec= (int) ((Integer.valueOf(ju.getMax_puntuacion())/1000)-(min*60));
				dec=Double.valueOf(ju.getMax_puntuacion())/Double.valueOf(1000);
				DecimalFormat df1 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
				decimals=df1.format(dec);
				// A stored "0" is shown as a plain 0 rather than as a time.
				if(ju.getMax_puntuacion().equals("0")){
					pts_record.setText("0");
				}else{
					if(min<1){
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else{
							pts_record.setText(String.valueOf(sec)+",00");
						}

					}else if(sec<10){
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else{
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
						}

					}else{
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else{
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
						}	
					}
				}
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}	
		}

		// Reset so the next game's stored row does not inherit this game's upload flag.
		puntuacionSubida=false;

	}
	/**
	 * Submits the time in ms to the current difficulty's leaderboard, computed with the same
	 * elapsed-time rule as mostrarPuntuacionFinal. It then marks puntuacionSubida so the local row
	 * records the upload.
	 */
	private void subirPuntuacionPlayGame(){
		long tiempo;
		if(!limiteTiempo){
			tiempo=tiempoRestante;
		}else{
			tiempo=tiempoDeJuego-tiempoRestante;
		}
		if(Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_easy),tiempo);
		}else if(Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_medium),tiempo);
		}else{
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_hard),tiempo);
		}
		puntuacionSubida=true;
	}
	
	/**
	 * Unlocks the speed achievement for the difficulty when the time in whole seconds is within
	 * 90, 180 or 300. It also adds one step to that difficulty's completion achievement.
	 */
	private void comprobarLogros(){
		long tiempo;
		if(!limiteTiempo){
			tiempo=tiempoRestante;
		}else{
			tiempo=tiempoDeJuego-tiempoRestante;
		}
		if(Dificultad==1){
			
			// Integer division truncates, so 90999 ms counts as 90 s and still unlocks.
			if((tiempo/1000)<=90){
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_puzzle_easy));
			}
			
		}else if(Dificultad==2){
			
			if((tiempo/1000)<=180){
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_puzzle_medium));
			}
			
		}else if(Dificultad==3){
			
			if((tiempo/1000)<=300){
				Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_puzzle_hard));
			}
		}

		if(Dificultad==1){
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_puzzleman_easy),1);			
		}else if(Dificultad==2){
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_puzzleman_medium),1);		
		}else{
			Games.Achievements.increment(getApiClient(), getString(R.string.achievement_puzzleman_hard),1);
		}
	}
	
	
	//-------------------------------------
	//---Crear puzzle según la dificultad---
	//-------------------------------------
	private void CrearPuzzle(){

		// Builds a fresh board. It picks one of three asset images, scales it to a square as wide
		// as the screen and cuts it into cells, adding a piece view and a border view for each
		// cell; remover then shuffles them.
		imagenesPuzzle=new ArrayList<String>();	
		Bitmap image=null;
		int width=getPixelsWidth();
		
		//Elegir imagen aleatoria
		Random r = new Random();
		// nextInt(3) + 1 yields 1, 2 or 3, naming puzzles/puzzle1.jpg to puzzle3.jpg.
		int num = r.nextInt(3) + 1;
			
		//Recuperar imagen
		try {
			image = readAssetsBitmap("puzzles/puzzle"+num+".jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Reducir imagen a tamaño de pantalla
		Bitmap resizedbitmap=Bitmap.createScaledBitmap(image, width, width, true);
		
		//Asignar imagen completa
		imgCompleta.setImageBitmap(resizedbitmap);

		int numPiezas=0,numColumnas=0;
		if(Dificultad==1){
			numPiezas=9;
			numColumnas=3;
		}else if(Dificultad==2){
			numPiezas=16;
			numColumnas=4;
		}else if(Dificultad==3){
			numPiezas=25;
			numColumnas=5;
		}
		
		// Cell side in px is the screen width divided by the row count. With 1080 px on the 4×4
		// grid each cell is 270 px, and the slice for row 2, column 3 starts at x=540, y=270.
		int tamañoCuadrado=width/(numPiezas/numColumnas);

		for(int j=0;j<numPiezas/numColumnas;j++){
			RelativeLayout.LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			
			for(int i=0;i<numColumnas;i++){
		
				final ImageView im=new ImageView(this);
				ImageView Borde=new ImageView(this);
				Borde.setImageResource(R.drawable.customshape_cuadrado);
				// Ids concatenate the 1-based row and column, so row 2, column 3 is 23. Borders
				// get "55" in front, giving 5523, so the four-digit border ids never collide with
				// the two-digit piece ids.
				String idB = String.valueOf(j+1)+String.valueOf(i+1);
				im.setId(Integer.valueOf(idB));	
						
				String idBorde = "55" + String.valueOf(j+1) + String.valueOf(i+1);
				Borde.setId(Integer.valueOf(idBorde));
				
				// Recorded in home order; remover shuffles this list.
				imagenesPuzzle.add(idB);

				Bitmap croppedBmp = Bitmap.createBitmap(resizedbitmap, i*tamañoCuadrado,j*tamañoCuadrado,resizedbitmap.getWidth()/numColumnas, resizedbitmap.getHeight()/(numPiezas/numColumnas));
				
				// The bottom-right cell becomes the blank: it has no image, is disabled and is
				// tagged "negra". remover relies on it being the only piece with a non-null tag to
				// locate posNegra.
				if(j+1==numPiezas/numColumnas && i+1==numColumnas){
					im.setBackgroundColor(Color.TRANSPARENT);
					im.setTag("negra");
					im.setEnabled(false);
					idImNegro=im.getId();
					TrozoImagenNegro=croppedBmp;
				}else{
					im.setImageBitmap(croppedBmp);
				}
				
				// The piece and its border share this LayoutParams object and sit at the same
				// margins; a new object is made for the next cell.
				ParamsImg1.setMargins(i*tamañoCuadrado,j*tamañoCuadrado,0,0);
				im.setLayoutParams(ParamsImg1);
				Borde.setLayoutParams(ParamsImg1);
				
				// Each tap passes the piece's id to mover; im is final so the listener can capture
				// it.
				im.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		                //Mover cuadrado
		            	mover(im.getId());
		            }
		        });
				rlPanelPuzzle.addView(im);
				rlPanelPuzzle.addView(Borde);
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			}
			
		}

		remover();
	}
	/**
	 * The board counts as solved when every piece's tag (its current cell) equals its id (its home
	 * cell), and the loop stops at the first mismatch. The blank is checked too, so it must be
	 * back at bottom-right.
	 */
	private boolean comprobar() {
		int numPiezas=0,numColumnas=0;
		if(Dificultad==1){
			numPiezas=9;
			numColumnas=3;
		}else if(Dificultad==2){
			numPiezas=16;
			numColumnas=4;
		}else if(Dificultad==3){
			numPiezas=25;
			numColumnas=5;
		}
		
		// This local shadows the completado field; mover sets the field after a true result.
		boolean completado=false;
		for(int j=0;j<numPiezas/numColumnas;j++){
			for(int i=0;i<numColumnas;i++){
				String idB = String.valueOf(j+1)+String.valueOf(i+1);
				ImageView im=(ImageView)findViewById(Integer.valueOf(idB));
				if(im.getId()==Integer.valueOf(im.getTag().toString())){
					completado=true;
				}else{
					completado=false;
					break;
				}
			}
			
			if(completado==false){
				break;
			}
		}
		
		return completado;								
	}
	
	//Mirar si es resoluble
	private boolean isSolvable(){
				
		// Maps the shuffled list to tile numbers in row-major home order, with the blank as 0. It
		// then counts inversions among the non-blank tiles to apply the sliding-puzzle parity
		// rule.
		int numPiezas;
		if(Dificultad==1){
			numPiezas=9;
		}else if(Dificultad==2){
			numPiezas=16;
		}else{
			numPiezas=25;
		}
		int[] a=new int[numPiezas];
		
		//Cargar array con valores de la nueva configuración
		if(Dificultad==1){
			// Each home id maps to its row-major rank, so 23 on the 3×3 grid becomes 6 and the
			// bottom-right id becomes 0.
			for(int i=0;i<imagenesPuzzle.size();i++){
				if(imagenesPuzzle.get(i).equals("11")){
					a[i]=1;
				}else if(imagenesPuzzle.get(i).equals("12")){
					a[i]=2;
				}else if(imagenesPuzzle.get(i).equals("13")){
					a[i]=3;
				}else if(imagenesPuzzle.get(i).equals("21")){
					a[i]=4;
				}else if(imagenesPuzzle.get(i).equals("22")){
					a[i]=5;
				}else if(imagenesPuzzle.get(i).equals("23")){
					a[i]=6;
				}else if(imagenesPuzzle.get(i).equals("31")){
					a[i]=7;
				}else if(imagenesPuzzle.get(i).equals("32")){
					a[i]=8;
				}else if(imagenesPuzzle.get(i).equals("33")){
					a[i]=0;
				}
			}
		}else if(Dificultad==2){
			for(int i=0;i<imagenesPuzzle.size();i++){
				if(imagenesPuzzle.get(i).equals("11")){
					a[i]=1;
				}else if(imagenesPuzzle.get(i).equals("12")){
					a[i]=2;
				}else if(imagenesPuzzle.get(i).equals("13")){
					a[i]=3;
				}else if(imagenesPuzzle.get(i).equals("14")){
					a[i]=4;
				}else if(imagenesPuzzle.get(i).equals("21")){
					a[i]=5;
				}else if(imagenesPuzzle.get(i).equals("22")){
					a[i]=6;
				}else if(imagenesPuzzle.get(i).equals("23")){
					a[i]=7;
				}else if(imagenesPuzzle.get(i).equals("24")){
					a[i]=8;
				}else if(imagenesPuzzle.get(i).equals("31")){
					a[i]=9;
				}else if(imagenesPuzzle.get(i).equals("32")){
					a[i]=10;
				}else if(imagenesPuzzle.get(i).equals("33")){
					a[i]=11;
				}else if(imagenesPuzzle.get(i).equals("34")){
					a[i]=12;
				}else if(imagenesPuzzle.get(i).equals("41")){
					a[i]=13;
				}else if(imagenesPuzzle.get(i).equals("42")){
					a[i]=14;
				}else if(imagenesPuzzle.get(i).equals("43")){
					a[i]=15;
				}else if(imagenesPuzzle.get(i).equals("44")){
					a[i]=0;
				}
			}
		}else{
			for(int i=0;i<imagenesPuzzle.size();i++){
				if(imagenesPuzzle.get(i).equals("11")){
					a[i]=1;
				}else if(imagenesPuzzle.get(i).equals("12")){
					a[i]=2;
				}else if(imagenesPuzzle.get(i).equals("13")){
					a[i]=3;
				}else if(imagenesPuzzle.get(i).equals("14")){
					a[i]=4;
				}else if(imagenesPuzzle.get(i).equals("15")){
					a[i]=5;
				}else if(imagenesPuzzle.get(i).equals("21")){
					a[i]=6;
				}else if(imagenesPuzzle.get(i).equals("22")){
					a[i]=7;
				}else if(imagenesPuzzle.get(i).equals("23")){
					a[i]=8;
				}else if(imagenesPuzzle.get(i).equals("24")){
					a[i]=9;
				}else if(imagenesPuzzle.get(i).equals("25")){
					a[i]=10;
				}else if(imagenesPuzzle.get(i).equals("31")){
					a[i]=11;
				}else if(imagenesPuzzle.get(i).equals("32")){
					a[i]=12;
				}else if(imagenesPuzzle.get(i).equals("33")){
					a[i]=13;
				}else if(imagenesPuzzle.get(i).equals("34")){
					a[i]=14;
				}else if(imagenesPuzzle.get(i).equals("35")){
					a[i]=15;
				}else if(imagenesPuzzle.get(i).equals("41")){
					a[i]=16;
				}else if(imagenesPuzzle.get(i).equals("42")){
					a[i]=17;
				}else if(imagenesPuzzle.get(i).equals("43")){
					a[i]=18;
				}else if(imagenesPuzzle.get(i).equals("44")){
					a[i]=19;
				}else if(imagenesPuzzle.get(i).equals("45")){
					a[i]=20;
				}else if(imagenesPuzzle.get(i).equals("51")){
					a[i]=21;
				}else if(imagenesPuzzle.get(i).equals("52")){
					a[i]=22;
				}else if(imagenesPuzzle.get(i).equals("53")){
					a[i]=23;
				}else if(imagenesPuzzle.get(i).equals("54")){
					a[i]=24;
				}else if(imagenesPuzzle.get(i).equals("55")){
					a[i]=0;
				}
			}
		}
		
		//Contar inversiones
		int inversion=0;
		
		// An inversion is a pair where a larger tile comes before a smaller one, ignoring the
		// blank; 1 2 3 4 5 6 8 7 with the blank last has one.
		for (int i=0; i<numPiezas; i++) {
		
			for (int j=0; j<i; j++) {
		
				if (a[i] != 0 && a[j] != 0 && a[i] < a[j]) {
		
		         inversion=inversion+1;
		
				}
			}
		}
		
		//Comprobar si resoluble
		if(Dificultad==1 ||Dificultad==3){
			if(inversion%2==0){
				return true;
			}else{
				return false;
			}
		}else{
			// Ancho par: se suma la fila del hueco contando desde abajo (1 = última)
			if((inversion+4-imagenesPuzzle.indexOf("44")/4)%2!=0){
				return true;
			}else{
				return false;
			}
		}
	}
	
	//----------------------------------------------------
	//---Remover las fichas para la combinación aleatoria
	//----------------------------------------------------
	private void remover() {
		// Shuffles again until isSolvable accepts the order. It then moves each view to the cell
		// given by its list index and tags it with that cell.
		do{
			Collections.shuffle(imagenesPuzzle);
		}while(isSolvable()==false);
		
		int numPiezas,numColumnas;
		if(Dificultad==1){
			numPiezas=9;
			numColumnas=3;
		}else if(Dificultad==2){
			numPiezas=16;
			numColumnas=4;
		}else{
			numPiezas=25;
			numColumnas=5;
		}
		
		int width=getPixelsWidth();
		int tamañoCuadrado=width/(numPiezas/numColumnas);
		int pos=0;
		
		for(int j=0;j<numPiezas/numColumnas;j++){
			RelativeLayout.LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			for(int i=0;i<numColumnas;i++){
				
				// pos walks the list in row-major order, so on the 3×3 grid index 0 lands at row
				// 1, column 1 and index 4 lands at row 2, column 2. Each border is found by the
				// "55"-prefixed id and moved with its piece.
				ImageView im=(ImageView)findViewById(Integer.valueOf(imagenesPuzzle.get(pos)));
				// Añadir borde
				ImageView Borde=(ImageView) findViewById(Integer.valueOf("55"+imagenesPuzzle.get(pos)));
								
				String posImg = String.valueOf(j+1)+String.valueOf(i+1);
				
				// Only the blank still carries a tag ("negra" from CrearPuzzle), so the else
				// branch records its new cell in posNegra. Both branches then overwrite the tag
				// with the cell string.
				if(im.getTag()==null){
					im.setTag(posImg);
					
				}else{
					posNegra=posImg;

					im.setTag(posImg);
					
				}

				ParamsImg1.setMargins(i*tamañoCuadrado,j*tamañoCuadrado,0,0);
				im.setLayoutParams(ParamsImg1);
				Borde.setLayoutParams(ParamsImg1);
				
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
				pos++;
			}
			
		}
		
	}
	
	//-----------------------------
	//---Mover cuadrados del puzzle
	//-----------------------------
	private void mover(int idImg) {

		// Moves the tapped piece into the blank when the two are orthogonal neighbours, by
		// swapping their margins and their cell tags. A move raises the counter, plays a click and
		// triggers comprobar.
		ImageView im=(ImageView)findViewById(idImg);
		ImageView imNegro=(ImageView)findViewById(idImNegro);
		boolean CuadroMovido=false;

		final RelativeLayout.LayoutParams mParams=(RelativeLayout.LayoutParams)im.getLayoutParams();
		// Pixel position and cell size come from the laid-out views, so a move adds or subtracts
		// exactly one cell side from the margin. Because piece and border share one LayoutParams
		// object, the border moves with the piece.
		int width=im.getWidth();
		int x=im.getLeft();
		int y=im.getTop();
		
		final RelativeLayout.LayoutParams mParams2=(RelativeLayout.LayoutParams)imNegro.getLayoutParams();
		int xNegro=imNegro.getLeft();
		int yNegro=imNegro.getTop();
		
		// Neighbour cells are built from the two digits of the tag: "23" gives left 22, right 24,
		// up 13 and down 33. Off-board values such as 20 or 03 never equal posNegra, so edge
		// pieces only match real neighbours.
		String posIm=String.valueOf(im.getTag());
		String idIzq=String.valueOf(posIm.charAt(0))+String.valueOf(Integer.valueOf(String.valueOf(posIm.charAt(1)))-1);
		String idDrch=String.valueOf(posIm.charAt(0))+String.valueOf(Integer.valueOf(String.valueOf(posIm.charAt(1)))+1);
		String idUp=String.valueOf(Integer.valueOf(String.valueOf(posIm.charAt(0)))-1)+String.valueOf(posIm.charAt(1));
		String idDown=String.valueOf(Integer.valueOf(String.valueOf(posIm.charAt(0)))+1)+String.valueOf(posIm.charAt(1));
		
		// With the blank to the left, the piece shifts one cell left and the blank one cell right;
		// the other three branches do the same mirrored or vertically.
		if(posNegra.equals(idIzq)){
			mParams.leftMargin=x-width;
			im.setLayoutParams(mParams);
			//======================================
			mParams2.leftMargin=xNegro+width;
			imNegro.setLayoutParams(mParams2);
			//Cambiar tags
			imNegro.setTag(im.getTag());
			im.setTag(posNegra);
			
			posNegra=posIm;
			CuadroMovido=true;
			
		}else if(posNegra.equals(idDrch)){
			mParams.leftMargin=x+width;
			im.setLayoutParams(mParams);
			//======================================
			mParams2.leftMargin=xNegro-width;
			imNegro.setLayoutParams(mParams2);
			//Cambiar tags
			imNegro.setTag(im.getTag());
			im.setTag(posNegra);
			
			posNegra=posIm;
			CuadroMovido=true;
			
		}else if(posNegra.equals(idUp)){
			mParams.topMargin=y-width;
			im.setLayoutParams(mParams);
			//======================================
			mParams2.topMargin=yNegro+width;
			imNegro.setLayoutParams(mParams2);
			//Cambiar tags
			imNegro.setTag(im.getTag());
			im.setTag(posNegra);
			
			posNegra=posIm;
			CuadroMovido=true;
			
		}else if(posNegra.equals(idDown)){
			mParams.topMargin=y+width;
			im.setLayoutParams(mParams);
			//======================================
			mParams2.topMargin=yNegro-width;
			imNegro.setLayoutParams(mParams2);
			//Cambiar tags
			imNegro.setTag(im.getTag());
			im.setTag(posNegra);
			
			posNegra=posIm;
			CuadroMovido=true;
			
		}

		// Taps on pieces that are not next to the blank change nothing and are not counted.
		if(CuadroMovido){
			
			contMovimientos=contMovimientos+1;
			
			// Sonido cuadro movido
			if(Sonido){
	        	MediaPlayer mp = MediaPlayer.create(this, R.raw.mov_puzlze);
				if(mp!=null){
					mp.start();
					mp.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
					        mp.release();
						}
					});
				}
			}
			
			// Comprobar si todas las imagenes estan bien colocadas
			if(comprobar()){
				
				// Finalizar contador
				if(!limiteTiempo){
					// Establecer el tiempo mediante reloj
					chronometerTime.stop();
					// Open mode stores the elapsed ms in tiempoRestante for the summary; countdown
					// mode leaves the last tick's remaining time there.
					long timeElapsed = SystemClock.elapsedRealtime() - chronometerTime.getBase();
					tiempoRestante=timeElapsed;
				}else{			
					// Establecer el tiempo mediante temporizador
					timer.cancel();
				}
				// completado must be set before finalizar, which picks the solved branch from it.
				completado=true;
				finalizar();

			}
		}
		
	}
	
	//Read Image that are provided as assets.
	String[] readImages(Context activity, String folder) {
		// Returns the asset file names under folder, or null when listing throws.
		String[] allImages = null;
		try {
			allImages = activity.getResources().getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return allImages;
	}
	
	/**
	 * Toggles between countdown and open timing and saves the choice under LTPZZ so onCreate
	 * restores it. The change applies at the next startGame, which hides this button during play.
	 */
	public void relojClicked(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		// Cambiar imagen reloj
		if (limiteTiempo) {
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled);
			limiteTiempo = false;
			editor.putBoolean("LTPZZ", false);
			editor.commit();
			txtReloj.setText(getString(R.string.no_tiempo_limitado));
		} else {
			btnReloj.setBackgroundResource(R.drawable.reloj);
			limiteTiempo = true;
			editor.putBoolean("LTPZZ", true);
			editor.commit();
			txtReloj.setText(getString(R.string.tiempo_limitado));
		}

	}
	
	/**
	 * The three checkboxes act as one choice. Each handler checks its own box, clears the others,
	 * and sets grid size, time limit and score key together; easy is 3×3 with 120000 ms.
	 */
	public void checkedFacil(View v){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPuz);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPuz);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPuz);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad=1;
		tiempoDeJuego=120000;
		nom_juego="puzzle_facil";
	}
	
	/**
	 * Medium uses a 4×4 grid, 240000 ms and the key puzzle_medio.
	 */
	public void checkedMedio(View v){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPuz);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPuz);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPuz);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);	
		Dificultad=2;
		tiempoDeJuego=240000;
		nom_juego="puzzle_medio";
	}
	
	/**
	 * Hard uses a 5×5 grid, 360000 ms and the key puzzle_dificil.
	 */
	public void checkedDificil(View v){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacilPuz);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedioPuz);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificilPuz);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad=3;
		tiempoDeJuego=360000;
		nom_juego="puzzle_dificil";
	}
	
	/**
	 * Inserts a row with the key, the best time and the upload flag stored as the string "true" or
	 * "false". Here it is called only when recuperarPunt found no row for the key.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones",null, 1); 
		SQLiteDatabase db = BDD.getWritableDatabase(); 
		 
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida) VALUES (?,?,?)",
			new Object[]{nom_juego, punt, String.valueOf(punt_subida)});		 

		db.close();
	}
	
	/**
	 * Rewrites the time and upload flag of the rows matching the key.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones",null, 1); 
		SQLiteDatabase db = BDD.getWritableDatabase(); 

		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
			new Object[]{punt, String.valueOf(punt_subida), nom_juego});
	    
		db.close();
	}
	
	/**
	 * Reads columns 1 to 3 of the matching rows into a Juego. When several rows match the last one
	 * wins, and no match returns null. The flag becomes true only for the exact string "true".
	 */
	private Juego recuperarPunt(String nom_juego){
		Juego j=null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones",null, 1); 
		SQLiteDatabase db = BDD.getWritableDatabase(); 
		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
		
		if (c.moveToFirst()) {
			     do {
			         j=new Juego();
			         j.setNom_juego(c.getString(1));
			         j.setMax_puntuacion(c.getString(2));
			         
			         boolean b;
			         if(c.getString(3).equals("true")){
			        	 b=true;
			         }else{
			        	 b=false;
			         }
			         
			         j.setPunt_subida(b);

			     } while(c.moveToNext());
		}
		
		c.close();
		db.close();
		return j;
	}

	/**
	 * Decodes an asset image and closes the stream even if decoding throws. A null decode is
	 * turned into an IOException, and every IOException leaves with a "File cannot be opened: "
	 * message.
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException {

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inPurgeable lets older Android versions reclaim the decoded pixels under memory
			// pressure.
			options.inPurgeable = true;
			InputStream is = getAssets().open(filename);
			final Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} finally {
				is.close();
			}
			if (bitmap == null) {
				throw new IOException(
						"File cannot be opened: It's value is null");
			}
			return bitmap;
		} catch (IOException e) {
			throw new IOException("File cannot be opened: " + e.getMessage());
		}

	}
	
	/*Cargar Dimensiones objetos*/
	private void resizeObjects(){

		// Sizes controls from the screen's pixel size. The start button is 0.6 of the width wide
		// and width/5.8 tall, which is 648×186 px on a 1080 px wide screen.
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		
		double inches=getScreenInches();
	    
	    /*--Ajustar button empezar a la pantalla--*/
	    Button empezar=(Button)findViewById(R.id.btnEmpezarPuzzle);	
		empezar.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);	
		empezar.getLayoutParams().height=(int)(PixelsWidth/5.8);
		
		/*--Ajustar altura barra tiempo--*/
	    RelativeLayout RLbarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempoPuzzle);
	    // The time bar is a thirteenth of the height, 147 px on a 1920 px screen. The eye icon
	    // takes 0.8 of that (117 px) and the clock 0.65 (95 px).
	    RLbarraTiempo.getLayoutParams().height=PixelsHeight/13;
		
	    ViewGroup.LayoutParams layoutParams=RLbarraTiempo.getLayoutParams();
	    
	    int AlturaBarra=PixelsHeight/13;
		layoutParams.height=AlturaBarra;
		
		/*--Ajustar tamaño ojo--*/
		imgOjo.getLayoutParams().height=(int) (AlturaBarra* 0.8);
		imgOjo.getLayoutParams().width=(int) (AlturaBarra* 0.8);
		
		/*--Ajustar tamaño reloj--*/
	    btnReloj.getLayoutParams().width=(int) (RLbarraTiempo.getLayoutParams().height*0.65);
	    btnReloj.getLayoutParams().height=(int) (RLbarraTiempo.getLayoutParams().height*0.65);
	    
	    /*--Ajustar fuente y márgenes de los checkButtons--*/	    
	    CheckBox cbFacil=(CheckBox)findViewById(R.id.checkFacilPuz);
	    CheckBox cbMedio=(CheckBox)findViewById(R.id.checkMedioPuz);
	    CheckBox cbDificil=(CheckBox)findViewById(R.id.checkDificilPuz);

		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);
	    
		RelativeLayout.LayoutParams ParamsImg1=(RelativeLayout.LayoutParams)cbFacil.getLayoutParams();						
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);
		cbFacil.setLayoutParams(ParamsImg1);
		
		RelativeLayout.LayoutParams ParamsImg2=(RelativeLayout.LayoutParams)cbDificil.getLayoutParams();						
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);

	    /*--Ajustar pantalla finalizar--*/	   
	    RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
	    // The summary board is six sevenths of the width and two fifths of the height, with the
	    // integer division done first; 1080 px wide gives 154×6 = 924 px.
	    rlPizarra.getLayoutParams().width=(PixelsWidth/7)*6;
	    rlPizarra.getLayoutParams().height=(PixelsHeight/5)*2;
	    rlJuegoFinalizado.getLayoutParams().width=(PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height=(PixelsHeight/5)*2;
		
		/*--Ajustar cuadro explicación juego--*/	
		if(!Premium.getPremium()){
		    // Non-premium screens set the explanation box to the integer sixth of the height times
		    // 3.3, which is 1056 px for 1920.
		    ScrollExplic.getLayoutParams().height=(int) (((PixelsHeight/6)*3.3));
		}

		// Ajustar cuerdas pizarra
		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
		
	    /*--Ajustar texto a la pantalla--*/
	    DisplayMetrics metrics=getResources().getDisplayMetrics();

	    // Tiers go by first match. Under 800 px tall gets tight margins and a smaller time-up
	    // text; otherwise a diagonal above 6 in gets large text. Otherwise a height under 1000 px
	    // at 320 dpi or more, or a width under 1000 px above 400 dpi, gets small text; other
	    // screens keep their layout sizes.
	    if(PixelsHeight<800){

		    RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams)empezar.getLayoutParams();
		    final float scale =getResources().getDisplayMetrics().density;
		    // 5 dp in pixels, rounded; at density 2.0 that is 10 px.
		    int m5dp = (int) (5 * scale + 0.5f);
		    Par.setMargins(0, 0, 0, m5dp);
		    empezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();						
		    Par2.setMargins(0, 0, 0, -m5dp);
		    rlDificultad.setLayoutParams(Par2);

		    
		    txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

	    }else if(inches>6.0){
	    	
			imgOjo.getLayoutParams().height=(int) (AlturaBarra* 0.5);
			imgOjo.getLayoutParams().width=(int) (AlturaBarra* 0.5);
			
			RelativeLayout.LayoutParams ParamsOjo=(RelativeLayout.LayoutParams)imgOjo.getLayoutParams();						
			ParamsOjo.setMargins(0, 0, 20, 0);
			imgOjo.setLayoutParams(ParamsOjo);

	    	tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24); 
		    txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		    chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);      
		    txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		    empezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
		    cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		    cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		    cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
	        TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
	        DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
	        Movimientos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);              
	        Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);

	        txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
	        txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
	        txtMovimientos.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
	        txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);

		    
	        TextView explic_puzzle=(TextView)findViewById(R.id.explic_puzzle);
			explic_puzzle.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			
			TextView cjp=(TextView)findViewById(R.id.comojugar_puzzle);
			cjp.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			
			// Poner tamaño a los textos de puntuación
	        txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30); 
	        pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32); 
	        	
	        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	        
	        
	    }else if((PixelsHeight<1000 && metrics.densityDpi>=320)||(PixelsWidth<1000 && metrics.densityDpi>400)){
			
			imgOjo.getLayoutParams().height=(int) (AlturaBarra* 0.5);
			imgOjo.getLayoutParams().width=(int) (AlturaBarra* 0.5);
			
			RelativeLayout.LayoutParams ParamsOjo=(RelativeLayout.LayoutParams)imgOjo.getLayoutParams();						
			ParamsOjo.setMargins(0, 0, 20, 0);
			imgOjo.setLayoutParams(ParamsOjo);

	    	tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10); 
		    txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		    chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);      
		    txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		    empezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		    cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		    cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		    cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
	        TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	        DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	        Movimientos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);              
	        Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

	        txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
	        txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
	        txtMovimientos.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
	        txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

	        TextView explic_puzzle=(TextView)findViewById(R.id.explic_puzzle);
			explic_puzzle.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			
			TextView cjp=(TextView)findViewById(R.id.comojugar_puzzle);
			cjp.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
	        
	     // Poner tamaño a los textos de puntuación
	        txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); 
	        pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); 
	        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
	        
	    }
	    
	    /*--Ajustar botón ranking--*/
	    int h=empezar.getLayoutParams().height;
    	// The ranking button is a sixth of the width and 0.99 of the start button's height, read
    	// after the tiers above.
    	btnRanking.getLayoutParams().width=PixelsWidth/6;
	    btnRanking.getLayoutParams().height=(int) (h*0.99);
	    
	    
	}
	
	//Obtener el ancho en pixeles del dispositivo
	private int getPixelsWidth(){
		// Width in px from the default display's metrics; CrearPuzzle and remover use it as the
		// board side, so the board is square at full width.
		DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthResolution = dm.widthPixels;

        return widthResolution;
	}
	//Obtener el alto en pixeles del dispositivo
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int heightResolution = dm.heightPixels;

        return heightResolution;
	}
	
	//Obtener el tamaño del dispositivo en pulgadas
	private double getScreenInches(){
		// Compute screen size
	      DisplayMetrics dm = getResources().getDisplayMetrics();
	      // The diagonal in inches is computed from pixels over dpi on each axis. 1080 px and 1920
	      // px at 480 dpi give sqrt(2.25² + 4²) ≈ 4.59.
	      double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
	      return screenInches;
	}
	
	/**
	 * Leaving stops the clock and runs the same ad-counter step as a finished game, then finishes
	 * with a fade transition.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		
		// Cerrar timer para que no siga funcionando
		if(timer!=null){
			timer.cancel();
		}else{
			if(!limiteTiempo){
				chronometerTime.stop();
			}
		}
		
		// Obtener variable adquisición premium
		if(!Premium.getPremium()){
			
			// Si le toca anuncio entonces...
			if(JuegosJugados.getVariable()==2){
				
				// Mostrar anuncio despues de x segundos
				Handler handler2 = new Handler();	
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {	
						mostrarAnuncioInterstitial();
						JuegosJugados j=new  JuegosJugados();
						j.setNumJuegos(0);
					}	
				}, 50);

			}else{
				
				//Sumar numero de juegos antes del anuncio
				int n = JuegosJugados.getVariable();
				JuegosJugados j=new  JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Adds the time spent paused to the chronometer base so open-mode time excludes it; paused at
	 * 10000 and resumed at 15000, a base of 4000 becomes 9000. On the first resume lastPause is 0,
	 * and startGame's base reset later overrides that shift.
	 */
	@Override 
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		
		segundoPlano=false;
		
		if(!limiteTiempo){
			chronometerTime.setBase(chronometerTime.getBase() + SystemClock.elapsedRealtime() - lastPause);
			chronometerTime.start();
		}
	}
	
	/**
	 * Marks the activity as backgrounded so a countdown ending now stays silent. The countdown
	 * itself keeps running, while open-mode time is frozen by stopping the chronometer.
	 */
	@Override 
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		
		segundoPlano=true;
		
		if(!limiteTiempo){
			lastPause = SystemClock.elapsedRealtime();
			chronometerTime.stop();
		}
	}

	/**
	 * Sign-in callbacks do nothing; sign-in state is read through isSignedIn where it is needed.
	 */
	@Override
	public void onSignInFailed() {
		   		
	}

	@Override
	public void onSignInSucceeded() {

	}
	
    /**
     * Reports the activity stop to the EasyTracker analytics instance before the superclass
     * handles it.
     */
    @Override
    protected void onStop() {
        EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }
    
    /**
     * Reports the activity start to the EasyTracker analytics instance before the superclass
     * handles it.
     */
    @Override
    protected void onStart() {
      EasyTracker.getInstance(this).activityStart(this);
      super.onStart();
    }

	/**
	 * Cancels any countdown so onFinish cannot run after destruction, and destroys the banner.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
