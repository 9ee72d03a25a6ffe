/*
 * Runs a Simon-style memory game on a grid of coloured square buttons and keeps a best score per
 * difficulty. startGame builds the grid and starts a chain of CountDownTimer callbacks:
 * createCountDownTimerSecuencia waits, secuenciaAnterior replays the stored squares, and
 * crearSecuencia appends one new random square, until the number played equals the round length
 * and the buttons are enabled. Each button's click listener checks presses against the stored
 * sequence through comprobar; a correct full round lengthens the next one and speeds it up, and a
 * wrong press ends the game through finalizar and mostrarPuntuacionFinal. The game state is held
 * in shared fields (the sequence list, the press and play counters, the timings), and startGame
 * resets it. At the end the score goes to a Play Games leaderboard if signed in and is compared
 * with a local SQLite record.
 */
package renvitra.braingames.starkieapps;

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
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.util.ArrayList;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Extends BaseGameActivity, whose isSignedIn, getApiClient and getGameHelper calls are what the
 * sign-in, score submission and leaderboard code use.
 */
public class MemSimonActivity extends BaseGameActivity {

	//Elementos Graficos
	private TextView DificultadElegida,PtsFinales,pts_record,tvAciertos,txtDificultadElegida,txtPtsFinales,txtpts_max;
	private Button btnEmpezar,btnRanking,btnSecuencia;
	private final String LOCATION_PATH="fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	private Typeface face,faceTiza;
	private RelativeLayout rlPanelCuadrados;
	private RelativeLayout rlJuegoFinalizado,rlDificultad;
	private ScrollView ScrollExplic;
	private Handler handler;
	private Handler handler2;
	private CountDownTimer timer;
	private Animation animVibrar;
	private Animation animBounce;
	private InterstitialAd interstitial;
	private AdView adView;
	/**
	 * Two-digit button ids as strings ("11", "23", ...) in play order; grows by one entry per
	 * round and is replaced by startGame.
	 */
	private ArrayList<String> arraySecuencia;
	/**
	 * Key of the local database row, switched by the difficulty check boxes so each difficulty
	 * keeps its own record.
	 */
	private String nom_juego="mem_simon_facil";
	private int Dificultad=1; //1.facil 2.medio 3.dificil
	/**
	 * Length of the sequence for the current round: 1 in the first round, plus one after each
	 * completed round.
	 */
	private int numRepeticiones=1;
	/**
	 * How many squares of the current round have been flashed so far; the round's playback stops
	 * when this reaches numRepeticiones.
	 */
	private int numSecuenciados=0;
	/**
	 * Completed rounds, which is the score shown and submitted.
	 */
	private int aciertos=0;
	/**
	 * Presses made by the player in the current round; comprobar reads it as a 1-based index into
	 * arraySecuencia.
	 */
	private int pulsados=0;
	private boolean completadaSecuencia=false;
	/**
	 * True once every stored square has been replayed in this round, so the next timer tick adds a
	 * new square instead of replaying.
	 */
	private boolean repoducidaSecuenciaAnterior=false;
	/**
	 * Set when the score went to the leaderboard, stored with the local record, then cleared at
	 * the end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Pause in milliseconds between flashed squares; tiempoButtonPressed is how long each square
	 * stays drawn as pressed.
	 */
	private int tiempoSec=600; //tiempo miliseg que dura la secuencia
	private int tiempoButtonPressed=300;
	/**
	 * Left position of the start button taken the first time it is moved, so later games reuse it
	 * instead of shifting further left each time.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Stays true once a signed-in state was seen, so the ranking button layout is kept even if the
	 * session later drops.
	 */
	private boolean logueado=false;

	//Preferencias 
	private SharedPreferences prefs;
	private boolean Vibracion,Sonido;	

	//Google Play
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_simon);

		prefs=PreferenceManager.getDefaultSharedPreferences(this);

		//si Google Play está desactivado en preferencias, no se intenta iniciar sesion automaticamente
		if (prefs.getBoolean("Google_play", true)==false){
			getGameHelper().setMaxAutoSignInAttempts(0);
		}

		Vibracion=prefs.getBoolean("Vibracion", true);
		Sonido=prefs.getBoolean("Sonido", true);

		animVibrar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_vibrar_cuadrado);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

		face =Typeface.createFromAsset(getAssets(),LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(),LOCATION_PATH2);

		btnEmpezar=(Button)findViewById(R.id.btnEmpezarMemSimon);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset is 7% of the button text size, e.g. 40 px text gives 2 px; the score label
		// below uses 70% of that, 1 px.
		int shadow = (int) (btnEmpezar.getTextSize() *0.07);
		btnEmpezar.setShadowLayer(shadow, shadow,shadow , Color.BLACK);		

		tvAciertos=(TextView)findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		shadow = (int) (shadow *0.7);
		tvAciertos.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

		rlDificultad=(RelativeLayout) findViewById(R.id.rlElegirDificultad);
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);

		rlPanelCuadrados=(RelativeLayout)findViewById(R.id.rlPanelCuadrados);

		TextView explic_memSimon=(TextView)findViewById(R.id.explic_memSimon);
		explic_memSimon.setTypeface(face);
		explic_memSimon.setPaintFlags(explic_memSimon.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		TextView tvCJ=(TextView)findViewById(R.id.comojugar_memSimon);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		btnRanking=(Button) findViewById(R.id.btnRanking);

		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoSimon);

		DificultadElegida=(TextView)findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);

		PtsFinales=(TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);

		txtDificultadElegida=(TextView)findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);

		txtPtsFinales=(TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);	

		// Must run after the fonts and views above are set, because it changes their sizes and
		// margins.
		resizeObjects();

		// Only non-premium users get the banner; the full-screen ad is preloaded when the
		// played-games counter stands at 2, which is the value at which it is shown.
		if(!Premium.getPremium()){
			cargarAnuncio();
			if (JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
		}

	}

	private void cargarAnuncio() {

		RelativeLayout rlAnunciu=(RelativeLayout)findViewById(R.id.rlAuncioMemSimon);
		// Create the AdView and add it to the layout.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);	
		rlAnunciu.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void AnuncioPantallaCompleta() {
		// Records a signed-in state seen now so the end screen still lays out the ranking button.
		if (!logueado && isSignedIn() == true) {
			logueado=true;
		}
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}


	private void mostrarAnuncioInterstitial(){
		// Shows the ad only if it has finished loading; any exception is swallowed so the
		// end-of-game flow goes on.
		try {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Called from the start button; resets every counter and timing to its first-round value, so a
	 * new game never inherits the speed reached in the previous one.
	 */
	public void startGame(View view){


		if(!Premium.getPremium()){
			if (JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
		}

		aciertos=0;
		numSecuenciados=0;
		pulsados=0;
		numRepeticiones=1;
		tiempoSec=600;
		tiempoButtonPressed=300;
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+aciertos);
		// The grid is built before bloquear_desbloquear(0), which looks the buttons up by id and
		// needs them to exist.
		crearPanel(Dificultad);
		arraySecuencia=new ArrayList<String>();
		bloquear_desbloquear(0);
		// The first timer waits tiempoSec before the first flash; the player cannot press anything
		// until createCountDownTimerSecuencia enables the grid.
		createCountDownTimerSecuencia();
		// Created after the timer starts, but the timer's onFinish runs later on the main thread,
		// so crearSecuencia finds the handler already set.
		handler = new Handler();



	}

	/**
	 * Drives one step of playback: while fewer squares than the round length have been flashed, it
	 * waits tiempoSec and then plays the next one. Both crearSecuencia and secuenciaAnterior call
	 * back here, forming the chain. Once numSecuenciados equals numRepeticiones it enables the
	 * grid for the player.
	 */
	private void createCountDownTimerSecuencia() {
		if (numSecuenciados!=numRepeticiones){
			timer=new CountDownTimer(tiempoSec,1) { //milisegundos que dura cada secuencia
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					timer.cancel();
					// An empty list (first round) or an already replayed stored part means a new
					// square is due; otherwise the next stored square is replayed.
					if ((arraySecuencia.size()==0) || repoducidaSecuenciaAnterior==true){
						crearSecuencia();
					}else{
						secuenciaAnterior();
					}

				}
			}.start();
		}else { //termino de reproducir secuencia y toca clicar a usuario
			// Playback is over: the player may now press squares.
			bloquear_desbloquear(1);

		}
	}

	/**
	 * Adds one random square to the sequence, flashes it and plays its sound, then continues the
	 * chain.
	 */
	private void crearSecuencia() {
		numSecuenciados++;
		int numCuadrados=0;
		if (Dificultad==1){numCuadrados=4;
		}else if (Dificultad==2){numCuadrados=6;
		} else if (Dificultad==3){numCuadrados=9;}

		Random r = new Random();
		// p is in 0..numCuadrados-1 and maps row by row onto the grid ids, e.g. on medium p=4
		// gives "22" (row 2, column 2).
		int p= r.nextInt(numCuadrados); //le pasamos el maximo numero
		String idbtn = null;
		btnSecuencia=new Button(this);
		if (Dificultad==1){    		
			if      (p==0){idbtn="11";
			}else if (p==1){idbtn="12";
			}else if (p==2){idbtn="21";
			}else if (p==3){idbtn="22";}
		}else if (Dificultad==2){
			if (p==0){idbtn="11";
			}else if (p==1){idbtn="12";
			}else if (p==2){idbtn="13";
			}else if (p==3){idbtn="21";
			}else if (p==4){idbtn="22";
			}else if (p==5){idbtn="23";}
		}else if (Dificultad==3){
			if (p==0){idbtn="11";		
			}else if (p==1){idbtn="12";
			}else if (p==2){idbtn="13";
			}else if (p==3){idbtn="21";
			}else if (p==4){idbtn="22";
			}else if (p==5){idbtn="23";
			}else if (p==6){idbtn="31";
			}else if (p==7){idbtn="32";
			}else if (p==8){idbtn="33";}
		}
		// The string id is the button's view id, as set in crearPanel.
		btnSecuencia=(Button)findViewById(Integer.valueOf(idbtn)); //convertimos idbtn de String to Integer
		sonar(Integer.valueOf(idbtn));
		arraySecuencia.add(idbtn); //añadimos un objeto de tipo string al final de la lista
		btnSecuencia.setPressed(true);
		handler.postDelayed(new Runnable(){
			public void run(){
				btnSecuencia.setPressed(false);

			}
		}, tiempoButtonPressed); //tiempo estar el cuadrado clicado    	

		// Right after adding, numSecuenciados equals numRepeticiones, so this call normally
		// enables the grid instead of starting another timer.
		createCountDownTimerSecuencia();

	}

	/**
	 * Replays the stored square at index numSecuenciados, then advances the index. Example, round
	 * 3 (list size 2): it plays index 0, then index 1, sets repoducidaSecuenciaAnterior, and the
	 * next tick calls crearSecuencia for the third square.
	 */
	private void secuenciaAnterior() {

		sonar(Integer.valueOf(arraySecuencia.get(numSecuenciados)));
		final String idbtn=arraySecuencia.get(numSecuenciados);
		btnSecuencia=(Button)findViewById(Integer.valueOf(idbtn));
		btnSecuencia.setPressed(true);

		numSecuenciados++;

		handler2=new Handler();
		handler2.postDelayed(new Runnable(){
			public void run(){
				btnSecuencia.setPressed(false);

			}
		}, tiempoButtonPressed); //tiempo estar el cuadrado clicado  

		// All stored squares played: the next timer tick adds a new square instead of reading past
		// the end of the list.
		if (numSecuenciados==arraySecuencia.size()){
			repoducidaSecuenciaAnterior=true;

		}

		createCountDownTimerSecuencia();

	}

	/**
	 * Gives the wrong-press sound and shake 2 seconds before the grid is cleared and the result
	 * panel shows.
	 */
	private void finalizar() {

		handler.postDelayed(new Runnable() {
			public void run(){

				//eliminanos todos los buttons del panel
				tvAciertos.setVisibility(View.INVISIBLE);
				rlPanelCuadrados.removeAllViews();

				//se cuenta cada partida jugada para mostrar la publicidad
				if(!Premium.getPremium()){

					// Every end of game bumps a shared counter; at 2 the interstitial is shown and
					// the counter goes back to 0, so the ad appears on every third game end.
					if (JuegosJugados.getVariable()==2){
						//mostrar anuncio
						//1ºposar a zero el contador
						//2ºcridar a metode mostrar Intestitial
						Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {

							@Override
							public void run() {
								mostrarAnuncioInterstitial();
								JuegosJugados j=new JuegosJugados();
								j.setNumJuegos(0);	
							}
						}, 50);
					}else{	
						int n=JuegosJugados.getVariable();
						JuegosJugados j=new JuegosJugados();
						j.setNumJuegos(n+1);
					}
				}

				// Runs after the grid is removed, so the result panel is laid out without the
				// squares.
				mostrarPuntuacionFinal();


			}
		}, 2000); //2seg
	}





	/**
	 * Submits or marks the score, shows the result panel and the best score, and stores a new
	 * local record when the score beats the stored one.
	 */
	private void mostrarPuntuacionFinal() {
		if (isSignedIn() == true) { // si se logro iniciar sessió

			//subir puntuacion si está conectado a play game
			subirPuntuacionPlayGame();

		} else{ //si no hay sesion iniciada
			//guardamos en SharedPreferences que no se ha subido la puntuacion
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as the string "false" to note that a score is still waiting to be uploaded.
			editor.putString("todoSubido", "false");
			editor.commit();

		}

		btnEmpezar.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		txtPtsFinales.setText(String.valueOf(aciertos));
		if(Dificultad==1){txtDificultadElegida.setText(getString(R.string.facil));	
		}else if(Dificultad==2){txtDificultadElegida.setText(getString(R.string.medio));	
		}else{txtDificultadElegida.setText(getString(R.string.dificil));}

		btnEmpezar.setVisibility(View.VISIBLE);

		/* si es premium */
		if (Premium.getPremium()){
			// Premium users have no banner, so the start button's bottom margin grows with screen
			// height: below 350 px it is height/10, below 500 px height/7, else height/6 (1280 px
			// gives 213).
			LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams(); //inicializamos los parametros del layout al boton de resultados
			if(getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0,0, getPixelsHeight()/10);
			}else if (getPixelsHeight()<500){
				ParamsBtnEmp.setMargins(0, 0,0, getPixelsHeight()/7);}
			else {
				ParamsBtnEmp.setMargins(0, 0,0, getPixelsHeight()/6);}
			btnEmpezar.setLayoutParams(ParamsBtnEmp); //finalmente le aplicamos esos parametros		
		}

		// Shown when signed in now or at any earlier point in this activity.
		if (isSignedIn() == true || logueado==true) { // si se pudo loguear a play games
			logueado=true;
			LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams(); //inicializamos los parametros del layout al boton de resultados
			int bottomMargin=ParamsBtnEmp.bottomMargin;
			int x=btnEmpezar.getLeft();
			// Remembered only once so repeated games keep the same position.
			if(btnEmpezarXposition==0){btnEmpezarXposition=x;}
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// Left-aligns the button, shifted left by a twelfth of the width to make room for the
			// ranking button, e.g. left 300 on a 720 px screen gives a margin of 240.
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0,bottomMargin); 
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			btnRanking.setVisibility(View.VISIBLE);		

			btnRanking.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The leaderboard intent needs a live connection, so a click after the session
					// drops does nothing.
					if(!isSignedIn())
						return;
					String id;
					// Dificultad is read at click time, so this opens the leaderboard for the
					// difficulty currently selected.
					if (Dificultad==1){
						id=getString(R.string.leaderboard_simon_says_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
					} else if (Dificultad==2){
						id=getString(R.string.leaderboard_simon_says_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
					} else {
						id=getString(R.string.leaderboard_simon_says_hard);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), RC_UNUSED);
					}
				}
			});
		}

		// Moves the difficulty selector below the best-score line, which becomes visible next.
		LayoutParams params=(RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
		params.addRule(RelativeLayout.BELOW,R.id.pts_record);
		params.setMargins(0, 0, 0, 0);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);

		// The lookup is keyed by nom_juego, so each difficulty is compared only with its own
		// record.
		Juego ju=recuperarPunt(nom_juego);
		if (ju==null){// si no existe el juego en datos local
			// With no stored row a zero score is shown in white and not saved; any positive score
			// is inserted and shown in gold as a new record.
			if (aciertos==0){
				txtpts_max.setText(getString(R.string.max_puntuacion)); //activamos el textview de max_puntuacion=
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF")); //ponemos el texto blanco
				pts_record.setText(String.valueOf(aciertos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				guardarPuntuacion(nom_juego, String.valueOf(aciertos),puntuacionSubida); //guardando en bbdd local
				txtpts_max.setText(getString(R.string.nuevo_record)); //activamos el textview de nuevo_record
				txtpts_max.setTextColor(Color.parseColor("#DBA901")); //ponemos el texto dorado
				pts_record.setText(String.valueOf(aciertos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		} else { //si ya existe el juego en datos local se compara puntuaciones y si es mayor se ACTUALIZA
			// The stored best is a string and is parsed here; a tie does not count as a new
			// record.
			if (Integer.valueOf(ju.getMax_puntuacion())<aciertos){

				ActualizarPuntuacion(nom_juego,String.valueOf(aciertos),puntuacionSubida); // ACTUALIZAMOS local SOLO SI ES MAYOR QUE LA QUE HABIA ANTERIORMENTE
				txtpts_max.setText(getString(R.string.nuevo_record)); //activamos el textview de nuevo_record
				txtpts_max.setTextColor(Color.parseColor("#DBA901")); //ponemos el texto dorado
				pts_record.setText(String.valueOf(aciertos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));

			}else{ //si no se ha batido record, ponemos la puntuacion que habia en datos local
				txtpts_max.setText(getString(R.string.max_puntuacion)); //activamos el textview de max_puntuacion=
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF")); //ponemos el texto blanco
				pts_record.setText(ju.getMax_puntuacion());
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));

			}
		}
		// Cleared only after it has been written to the database, so the next game starts from
		// false.
		puntuacionSubida=false;

	}

	/**
	 * Builds the grid of square buttons: easy is 2 columns by 2 rows, medium 3 by 2, hard 3 by 3.
	 * Each button gets a two-digit id of row then column, and the other methods use these ids for
	 * lookup, sound and checking.
	 */
	private void crearPanel(int dificultad) {
		int PixelsHeight=getPixelsHeight();

		int numCuadr=0;
		int tamañoCuadrado = 0;
		int tot=0;
		int contador=0;

		if (dificultad==1){numCuadr=2;}
		else if (dificultad==2 || dificultad==3){numCuadr=3;}

		rlPanelCuadrados.removeAllViews();
		int numfilas=0;
		if (dificultad==1 || dificultad==2){numfilas=2;}
		else if (dificultad==3){numfilas=3;}

		// Squares are sized from screen height: easy height/5, medium height/5.5, hard height/6;
		// at 1280 px that is 256, 232 and 213 px.
		for(int j=0; j<numfilas; j++){

			if (numCuadr==2){
				tamañoCuadrado=PixelsHeight/5;
			} else if(numCuadr==3 && numfilas==2){
				tamañoCuadrado=(int) (PixelsHeight/5.5);
			} else if (numfilas==3){
				tamañoCuadrado=PixelsHeight/6;
			}

			// A fresh LayoutParams is needed for every button, since each holds its own margins;
			// it is recreated after each addView below.
			LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			for(int i=0; i<numCuadr; i++){


				final Button b=new Button(this);
				// Row j+1 and column i+1 joined, e.g. row 3 column 2 gives id 32.
				String idB=""+String.valueOf(j+1)+String.valueOf(i+1); //id del button en cada fila y columna
				b.setId(Integer.valueOf(idB)); //id de la fila y columna en un numero de dos digitos
				contador++;
				// Colours follow creation order, row by row, so easy uses the first four and
				// medium the first six.
				if (contador==1){
					b.setBackgroundResource(R.drawable.custom_pressed_button_amarillo_simon);
				} else if (contador==2){
					b.setBackgroundResource(R.drawable.custom_pressed_button_rojo_simon);
				} else if (contador==3){
					b.setBackgroundResource(R.drawable.custom_pressed_button_rosa_simon);
				} else if (contador==4){
					b.setBackgroundResource(R.drawable.custom_pressed_button_verde_simon);
				} else if (contador==5){
					b.setBackgroundResource(R.drawable.custom_pressed_button_gris_simon);
				} else if (contador==6){
					b.setBackgroundResource(R.drawable.custom_pressed_button_naranaja_simon);
				} else if (contador==7){
					b.setBackgroundResource(R.drawable.custom_pressed_button_azul_simon);
				} else if (contador==8){
					b.setBackgroundResource(R.drawable.custom_pressed_button_morado_simon);
				} else if (contador==9){
					b.setBackgroundResource(R.drawable.custom_pressed_button_marron_simon);
				}

				tot=i*tamañoCuadrado;

				// Squares are placed by margins from the top-left corner: column offset i*size,
				// row offset j*size.
				ParamsImg1.setMargins(tot, j*tamañoCuadrado, 0, 0);
				b.setLayoutParams(ParamsImg1);

				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Incremented before the check because comprobar compares the pulsados-th
						// stored square.
						pulsados++;

						// A correct press plays that square's sound; if it also ends the round,
						// the next, longer round is set up.
						if (comprobar(b.getId())){

							if (Sonido){
								MediaPlayer mp = null;
								if(b.getId()==11) {
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista1);
								}else if (b.getId()==12){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista2);
								}else if (b.getId()==13){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista3);
								}else if (b.getId()==21){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista4);
								}else if (b.getId()==22){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista5);
								}else if (b.getId()==23){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista6);
								}else if (b.getId()==31){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista7);
								}else if (b.getId()==32){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista8);
								}else if (b.getId()==33){
									mp = MediaPlayer.create(MemSimonActivity.this,
											R.raw.pista9);
								}

								if (mp!=null){
									mp.start();
									// Each player is released when it finishes, so a new one per
									// press does not keep them open.
									mp.setOnCompletionListener(new OnCompletionListener(){

										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.stop();
											mp.release();
										}

									});}		    

							}


							// comprobar sets this flag only when the press that matches is the
							// last one of the round.
							if (completadaSecuencia){

								completadaSecuencia=false;
								repoducidaSecuenciaAnterior=false;
								// The next round is one square longer; numSecuenciados and
								// pulsados restart from 0, and the grid is disabled during
								// playback.
								numRepeticiones++;
								numSecuenciados=0;
								pulsados=0;
								aciertos++;
								tvAciertos.setText(getString(R.string.puntos)+aciertos);
								bloquear_desbloquear(0);
								// From round 3 to 8 each round cuts 50 ms from the pause and 25 ms
								// from the flash: 600/300 drops to 300/150 at round 8, and past 8
								// those values are kept.
								if (numRepeticiones>8){
									tiempoSec=300;
									tiempoButtonPressed=150;
								} else if (numRepeticiones>2){
									tiempoSec=tiempoSec-50;
									tiempoButtonPressed=tiempoButtonPressed-25;
								}

								// Half a second gap between the last correct press and the start
								// of the next playback.
								handler2=new Handler();
								handler2.postDelayed(new Runnable(){
									public void run(){
										createCountDownTimerSecuencia();

									}
								}, 500); //medio segundo	  

							}

						}else{

							// The 200 ms vibration is used only when the Vibracion preference is
							// on.
							if (Vibracion){
								Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								//  Vibrate for 200 milliseconds
								vibrator.vibrate(200);
							}

							if (Sonido){
								MediaPlayer mp = MediaPlayer.create(MemSimonActivity.this,
										R.raw.wrong);
								if (mp!=null){
									mp.start();
									mp.setOnCompletionListener(new OnCompletionListener(){

										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.stop();
											mp.release();
										}

									});}		    

							}


							// Disabling the grid stops further presses during the 2-second delay
							// in finalizar.
							b.startAnimation(animVibrar);
							bloquear_desbloquear(0);
							finalizar();


						}


					}
				});

				rlPanelCuadrados.addView(b);
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			}


		}

	}


	/**
	 * Compares the pressed id with the stored square at position pulsados-1; a match on the last
	 * position of the round also sets completadaSecuencia.
	 */
	private boolean comprobar(int id) {
		boolean z=false;
		if (arraySecuencia.get(pulsados-1).equals(String.valueOf(id))){ // convertimos el inteiger id en un String
			if (pulsados==numRepeticiones){
				completadaSecuencia=true;
			}
			z=true;

		}else{z=false;}

		return z;
	}

	/**
	 * opc 0 disables every grid button and any other value enables them; it walks the same row and
	 * column ids as crearPanel for the current Dificultad, so the grid must have been built for
	 * that difficulty.
	 */
	private void bloquear_desbloquear(int opc){
		int numCuadr=0;
		int numfilas=0;

		if (Dificultad==1){numCuadr=2;}
		else if (Dificultad==2 || Dificultad==3){numCuadr=3;}

		if (Dificultad==1 || Dificultad==2){numfilas=2;}
		else if (Dificultad==3){numfilas=3;}

		for(int j=0; j<numfilas; j++){
			for(int i=0; i<numCuadr; i++){

				Button b=new Button(this);
				String idB=""+String.valueOf(j+1)+String.valueOf(i+1); //id del button en cada fila y columna
				b=(Button) findViewById(Integer.valueOf(idB));
				if (opc==0) {
					b.setEnabled(false);
				}else {
					b.setEnabled(true);
				}

			}
		}

	}


	/**
	 * Plays the sound of the given square id when Sonido is on; tracks are numbered row by row (11
	 * is 1, 33 is 9), and ids outside the grid play nothing.
	 */
	private void sonar(int id) {
		if (Sonido){
			MediaPlayer mp = null;
			if(id==11) {mp = MediaPlayer.create(this,R.raw.pista1);
			}else if (id==12) {mp = MediaPlayer.create(this,R.raw.pista2);
			}else if (id==13) {mp = MediaPlayer.create(this,R.raw.pista3);
			}else if (id==21) {mp = MediaPlayer.create(this,R.raw.pista4);
			}else if (id==22) {mp = MediaPlayer.create(this,R.raw.pista5);
			}else if (id==23) {mp = MediaPlayer.create(this,R.raw.pista6);
			}else if (id==31) {mp = MediaPlayer.create(this,R.raw.pista7);
			}else if (id==32) {mp = MediaPlayer.create(this,R.raw.pista8);
			}else if (id==33) {mp = MediaPlayer.create(this,R.raw.pista9);}

			if (mp!=null){
				mp.start();
				mp.setOnCompletionListener(new OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
					}
				});
			}
		}
	}

	/*GOOGLE PLAY GAMES*******************************************************************************************/
	private void subirPuntuacionPlayGame(){	//NO HAY QUE COMPROBAR SI ES MAYOR YA SE ENCARGA PLAY GAME DE ESO      	


		// Sends the score to the leaderboard of the selected difficulty; keeping only the best
		// score is left to the leaderboard service.
		if (Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_simon_says_easy), aciertos);
		}else if (Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_simon_says_medium), aciertos);
		}else{
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_simon_says_hard), aciertos);
		}

		// Tells mostrarPuntuacionFinal to store the record as uploaded.
		puntuacionSubida=true;

	}
	/*FIN GOOGLE PLAY GAMES*************************************************************************************/

	/*BBDD*******************************************************************************************************/
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){

		// Inserts a new record row; the upload flag is stored as the text "true" or "false", which
		// recuperarPunt reads back.
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);

		SQLiteDatabase db=BDD.getWritableDatabase();

		// Bound parameters keep the values out of the SQL text.
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES (?,?,?)",
				new Object[]{nom_juego, punt, String.valueOf(punt_subida)});

		db.close();

	}

	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida) {

		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);

		SQLiteDatabase db=BDD.getWritableDatabase();

		// Updates every row with this game name; called only when a row already exists.
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});

		db.close();

	}

	/**
	 * Returns the stored record for the game name, or null when no row matches; if several rows
	 * match, the last one read wins.
	 */
	private Juego recuperarPunt(String nom_juego) { //RECUEPRA LA PUNTUACION MAXIMA DEL JUEGO QUE SE HA ABIERTO

		Juego j = null;

		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		Cursor c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?",new String[]{nom_juego});
		boolean y;

		if (c.moveToFirst()){
			do{
				j=new Juego();
				// Columns are read by position, 1 to 3, so this depends on the column order of the
				// puntuaciones table.
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				// Any stored text other than "true" counts as not uploaded.
				if (c.getString(3).equals("true")){ // en BBDD se almacena true o false pero como STRING
					y=true;
				}else {y=false;}
				j.setPunt_subida(y);

			}while(c.moveToNext());
		}
		c.close();
		db.close();
		return j;

	}

	/*FIN BBBDD********************************************************************************************************************/

	//	ajusta el tamaño de los elementos segun la resolucion de la pantalla
	private void resizeObjects(){

		// Sizes views from the screen's pixel size: example values below use a 720 x 1280 screen.
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();

		double inches=getScreenInches();	

		//barra de tiempo segun alto resolucion
		RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempo);
		android.view.ViewGroup.LayoutParams params= rlBarraTiempo.getLayoutParams();
		// Time bar height is height/13, e.g. 98 px.
		params.height=(int) PixelsHeight/13;

		//checkBox segun resolucion
		CheckBox cbFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox cbMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox cbDificil=(CheckBox)findViewById(R.id.checkDificil);
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);

		// Integer division happens first: 720/4 = 180, times 2.4 gives 432 px wide; height is
		// 720/5.8, about 124 px.
		btnEmpezar.getLayoutParams().width=(int) (PixelsWidth/4*2.4);
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/(5.8));

		LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams)cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);		
		cbFacil.setLayoutParams(ParamsImg1);	

		LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams)cbDificil.getLayoutParams();
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);		
		cbDificil.setLayoutParams(ParamsImg2);		

		//resize pizarra
		RelativeLayout rlPizarra=(RelativeLayout) findViewById(R.id.rlPizarra);
		// 720/7 = 102, times 6 gives 612 px; height 1280/5 = 256, times 2 gives 512 px.
		rlPizarra.getLayoutParams().width=(int) (PixelsWidth/7*6);
		rlPizarra.getLayoutParams().height=(int) (PixelsHeight/5*2);
		rlJuegoFinalizado.getLayoutParams().width=(int) (PixelsWidth/7*6);
		rlJuegoFinalizado.getLayoutParams().height=(int) (PixelsHeight/5*2);
		if(!Premium.getPremium()){
			// Non-premium only: 1280/6 = 213, times 3.3 gives about 702 px for the instructions.
			ScrollExplic.getLayoutParams().height=(int)(PixelsHeight/6*3.3);
		}


		ImageView cuerdas_pizarra=(ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=(int) (PixelsWidth/8);
		cuerdas_pizarra.getLayoutParams().width=(int) (PixelsWidth/3);


		//tamaño textos según resolucion
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Above 6 inches diagonal, the larger text sizes are used.
		if (inches>6.0){ //tablet 
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,46);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,46);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,46);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,46);
			TextView explic_obsvWord=(TextView)findViewById(R.id.explic_memSimon);
			explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			TextView comojugar=(TextView)findViewById(R.id.comojugar_memSimon);
			comojugar.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);

		}else if (PixelsHeight<1000 && metrics.densityDpi>=320 || PixelsWidth<1000 && metrics.densityDpi>400){ //pantallas pequeñas de alta densidad
			// Reached when height < 1000 with density ≥ 320 dpi, or width < 1000 with density >
			// 400 dpi (&& binds before ||): small text sizes.
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
			DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
			txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
			TextView explic_obsvWord=(TextView)findViewById(R.id.explic_memSimon);
			explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			TextView comojugar=(TextView)findViewById(R.id.comojugar_memSimon);
			comojugar.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

			LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			// 5 dp in pixels, rounded, e.g. density 2.0 gives 10 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0,m5dp );
			btnEmpezar.setLayoutParams(Par);
			LayoutParams Par2=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
			// A negative bottom margin pulls the difficulty selector down by the same amount that
			// the start button is raised.
			Par2.setMargins(0, 0, 0,-m5dp );
			rlDificultad.setLayoutParams(Par2);


		}else if (PixelsHeight<800){

			LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0, 0,m5dp );
			btnEmpezar.setLayoutParams(Par);
			LayoutParams Par2=(RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
			Par2.setMargins(0, 0, 0,-m5dp );
			rlDificultad.setLayoutParams(Par2);


		}

		// The ranking button is a sixth of the width and 99% of the start button height, so both
		// line up.
		int h=btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width=(int) (PixelsWidth/6);
		btnRanking.getLayoutParams().height=(int) (h*0.99);

	}

	//metodos CheckBoxes
	public void checkedFacil(View view){
		// The three check boxes act as one exclusive choice; each handler sets the difficulty and
		// the database key used by the next game.
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);

		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad=1;
		nom_juego="mem_simon_facil";
	}

	public void checkedMedio(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);

		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad=2;
		nom_juego="mem_simon_medio";

	}

	public void checkedDificil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);

		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad=3;
		nom_juego="mem_simon_dificil";


	}

	//Altura dispositivo Android
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		// Uses the default display's metrics.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		return heightResolution;
	}

	//Anchura dispositivo Android
	int getPixelsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}

	//Las pulgadas de la pantalla
	double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The diagonal comes from the width and height in inches, e.g. 720/320 = 2.25 and 1280/320
		// = 4 give sqrt(5.06 + 16), about 4.59.
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops pending playback steps and the delayed finalizar work so nothing runs on views
		// after the activity finishes.
		if (timer !=null){
			timer.cancel();
		}
		if (handler !=null){
			handler.removeCallbacksAndMessages(null);
		}
		if (handler2 !=null){
			handler2.removeCallbacksAndMessages(null);
		}

		// The same played-games counter as in finalizar, so leaving with Back also counts as a
		// game.
		if(!Premium.getPremium()){

			if (JuegosJugados.getVariable()==2){
				//mostrar anuncio
				//1ºposar a zero el contador
				//2ºcridar a metode mostrar Intestitial
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {

					@Override
					public void run() {
						mostrarAnuncioInterstitial();
						JuegosJugados j=new JuegosJugados();
						j.setNumJuegos(0);	
					}
				}, 50);
			}else{	
				int n=JuegosJugados.getVariable();
				JuegosJugados j=new JuegosJugados();
				j.setNumJuegos(n+1);
			}

		}

		// Finishes with a fade transition instead of the default one.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 

	}

	/**
	 * Sign-in results need no handling here; the screens check isSignedIn when they are shown.
	 */
	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}


	@Override
	protected void onStop() {
		// Analytics tracking of the activity's visible period, paired with activityStart in
		// onStart.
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
		// The banner is paused and resumed with the activity, and only exists for non-premium
		// users.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	protected void onDestroy() {
		// Cancels a running playback timer so its onFinish cannot touch the destroyed activity.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
