/*
 * Runs a timed change-making game in which each round shows a bill and a price, and the player
 * taps coins to build the exact change owed, counted in cents. startGame builds the coin panel,
 * draws the first price through cearPrecioTotalYEntregado and starts the countdown. Each coin tap
 * adds to totalMonedasUsuario and places an icon in the tray; comprobar then scores the round and
 * draws the next price. When the timer ends, control runs through finalizar to
 * mostrarPuntuacionFinal, which keeps the best score per difficulty in SQLite, submits it to a
 * Play Games leaderboard when signed in, and alternates interstitial ads through a games-played
 * counter for non-premium users. Layout sizes come from screen pixels, aspect ratio and diagonal
 * inches.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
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
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Extends BaseGameActivity for the Play Games helpers used below: getGameHelper, isSignedIn and
 * getApiClient.
 */
public class MathCambioExacto extends BaseGameActivity{
	
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Typeface face;
	private Typeface faceTiza;
	private TextView tvTime;
	private CountDownTimer timer;
	private TextView tvPunt;
	private RelativeLayout gameScreen;
	private TextView tvAciertos;
	/**
	 * Running score for the current game; comprobar changes it and the final screen shows and
	 * stores it.
	 */
	private int contPuntos = 0;
	/**
	 * Number of coin icons now in the tray; insertarMonedaScreen uses it to pick a row and column,
	 * and coin taps stop at 18 (three rows of six).
	 */
	private int numMonedasGameScreen;
	/**
	 * Difficulty is 1, 2 or 3; it picks the bill range, the points per answer and the leaderboard,
	 * and always changes together with nom_juego.
	 */
	private int Dificultad=1;
	/**
	 * Key of this difficulty's row in the SQLite scores table.
	 */
	private String nom_juego="math_cexacto_facil";
	private boolean Vibracion,Sonido;
	private SharedPreferences prefs;
	private TextView txtTime, txtDineroEntregado,txtTotDinero,txtPrecioTot;
	private RelativeLayout rlPanelMonedas,rlBotonesCompBorrar,rlDificultad,rlJuegoFinalizado, rlTiempoTerminado,rlDineroEntregado;
	private Button btnEmpezar,btnRanking;
	private Animation animFadeout2;
	private Animation animAciertos,animTiempoTerminado,animBounce;
	/**
	 * Sum in cents of the coins the player has tapped this round.
	 */
	private int totalMonedasUsuario = 0;
	/**
	 * Change owed this round in cents, meaning the bill value times 100 minus the price; comprobar
	 * compares totalMonedasUsuario against it.
	 */
	private int totalResultadoCorrecto = 0;
	/**
	 * True while the activity is paused, so the timer's end does not vibrate in the background.
	 */
	private boolean segundoPlano = false;
	private boolean euro;
	private CheckBox CBDolar,CBEuro;
	private TextView PtsFinales,AciertosResp,FallosResp,MediaResp,
	txtPtsFinales,txtAciertosResp,txtFallosResp,txtMediaResp,txtTiempoFinalizado,txtpts_max,pts_record;
	private int contFallos=0,contCorrectas=0;
	private AdView adView;
	private LinearLayout llTipoMoneda;
	private InterstitialAd interstitial;
	private ScrollView ScrollExplic;
	/**
	 * Set when the score was submitted to Play Games and saved as punt_subida with the SQLite
	 * record, then cleared after each final screen.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left position of btnEmpezar, captured once so the shift made for the ranking button is not
	 * repeated after every game.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Remembers a Play Games sign-in seen once, so the ranking button still appears even if
	 * isSignedIn is false when a game ends.
	 */
	private boolean logueado=false;
	final int RC_RESOLVE = 5000;
    /**
     * Request code passed with the leaderboard intent; no result is handled for it here.
     */
    final int RC_UNUSED = 5001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_math_cambio_exacto);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Si esta activo Google-Play , se logueara al usuario, de lo contrario se pondrá un limite para no logarle 
    	if(!(prefs.getBoolean("Google_play", true)))
			getGameHelper().setMaxAutoSignInAttempts(0);
    	
		Vibracion = prefs.getBoolean("Vibracion", true);
		Sonido = prefs.getBoolean("Sonido", true);
		// Currency choice persists under "Euro" and defaults to euros; checkedEuro and
		// checkedDolar write it back.
		euro = prefs.getBoolean("Euro", true);
		
		CBEuro = (CheckBox) findViewById(R.id.checkEuro);
		CBDolar = (CheckBox)findViewById(R.id.checkDolar);
		
		if(euro){
			CBEuro.setChecked(true);
			CBDolar.setChecked(false);
			
		}else{
			CBEuro.setChecked(false);
			CBDolar.setChecked(true);
		}
		
		animAciertos=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_aciertos);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		
		animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		
		animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		
		face = Typeface.createFromAsset(this.getAssets(), LOCATION_PATH);
		faceTiza= Typeface.createFromAsset(this.getAssets(), LOCATION_PATH2);
		
		tvTime = (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow offset is 5% of the text size, so the shadow scales with the text; for 40 px
		// text it is 2 px.
		int shadowDyBod = (int)(tvTime.getTextSize() * 0.05);
		tvTime.setShadowLayer(shadowDyBod, shadowDyBod, shadowDyBod, Color.BLACK);
		
		
		gameScreen = (RelativeLayout) findViewById(R.id.gameScreenMathCExacto);
		rlDineroEntregado=(RelativeLayout) findViewById(R.id.rlDineroEntregado);
		
		tvAciertos = (TextView) findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadowDyBod, shadowDyBod, shadowDyBod, Color.BLACK);
		
		btnEmpezar=(Button)findViewById(R.id.btnEmpezarMathCExacto);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		int shadowDyBodBtn = (int)(btnEmpezar.getTextSize() * 0.07);
		btnEmpezar.setShadowLayer(shadowDyBodBtn, shadowDyBodBtn, shadowDyBodBtn, Color.BLACK);
		
		llTipoMoneda=(LinearLayout)findViewById(R.id.llTipoMoneda);
		
		int PixelsHeight=getPixelsHeight();
		
		tvPunt = (TextView) findViewById(R.id.puntosMathCExacto);
		RelativeLayout.LayoutParams ParamsRl = (RelativeLayout.LayoutParams)tvPunt.getLayoutParams();
	    // Places the floating points label one ninth of the screen height from the top; on a 1920
	    // px tall screen that is 213 px.
	    ParamsRl.setMargins(0, PixelsHeight/9, 0, 0);
	    tvPunt.setLayoutParams(ParamsRl); //causes layout update
		
		txtTime = (TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadowDyBod, shadowDyBod, shadowDyBod, Color.BLACK);
		
		txtDineroEntregado=(TextView)findViewById(R.id.txtDineroEntregado);
		txtDineroEntregado.setTypeface(face);
		txtDineroEntregado.setPaintFlags(txtDineroEntregado.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		txtTotDinero=(TextView)findViewById(R.id.txtTotDinero);
		txtTotDinero.setTypeface(face);
		txtTotDinero.setPaintFlags(txtTotDinero.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		txtTotDinero.setShadowLayer(shadowDyBod, shadowDyBod, shadowDyBod, Color.BLACK);
		
		txtPrecioTot=(TextView)findViewById(R.id.txtPrecioTot);
		txtPrecioTot.setTypeface(face);
		txtPrecioTot.setPaintFlags(txtPrecioTot.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		rlPanelMonedas=(RelativeLayout)findViewById(R.id.rlPanelMonedas);
		
		rlBotonesCompBorrar=(RelativeLayout)findViewById(R.id.rlBotonesCompBorrar);
		
		rlDificultad=(RelativeLayout)findViewById(R.id.rlElegirDificultad);
		
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		
		TextView explic_mathCExacto = (TextView)findViewById(R.id.explic_mathCExacto);
		explic_mathCExacto.setTypeface(face);
		explic_mathCExacto.setPaintFlags(explic_mathCExacto.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		TextView tvCJ= (TextView)findViewById(R.id.comojugar_mathCExacto);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		btnRanking = (Button) findViewById(R.id.btnRanking);
		
		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		
		txtTiempoFinalizado = (TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoMathCExacto);
		
		PtsFinales=(TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		
		AciertosResp=(TextView)findViewById(R.id.AciertosResp);
		AciertosResp.setTypeface(faceTiza);
		
		FallosResp=(TextView)findViewById(R.id.FallosResp);
		FallosResp.setTypeface(faceTiza);
			
		MediaResp=(TextView)findViewById(R.id.MediaResp);
		MediaResp.setTypeface(faceTiza);
		
		txtPtsFinales=(TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		
		txtAciertosResp=(TextView)findViewById(R.id.txtAciertosResp);
		txtAciertosResp.setTypeface(faceTiza);
		
		txtFallosResp=(TextView)findViewById(R.id.txtFallosResp);
		txtFallosResp.setTypeface(faceTiza);
		
		txtMediaResp=(TextView)findViewById(R.id.txtMediaResp);
		txtMediaResp.setTypeface(faceTiza);
		
		// Must run after every view field above is assigned, because resizeObjects sizes and
		// styles them.
		resizeObjects();
		
		//Anuncios-Google-AdMob. SI no estas premium se cargara un Banner, y si es la segunda vez se pondra el anuncio a pantalla completa
		if (!Premium.getPremium()){
			// When the shared games-played counter reads 2, the interstitial is loaded now so that
			// it can be ready by the time the game ends.
			if (JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
			cargarAnuncio();
		}
	}
	
	private void cargarAnuncio(){
		 // Adds a smart banner to the ad container at runtime; adView stays null for premium
		 // users, which is why the lifecycle methods check it.
		 RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlAnuncioMathCExacto);
		 
		 adView = new AdView(this);
		 adView.setAdUnitId(getString(R.string.adUnitId));
		 adView.setAdSize(AdSize.SMART_BANNER);
	 
		 layout.addView(adView);
		 
		 AdRequest adRequest = new AdRequest.Builder().build();
		 
	    adView.loadAd(adRequest);
	}


	private void AnuncioPantallaCompleta(){
		
		//Se recuerda si el usuario ya ha iniciado sesion en Google Play
		if(!logueado){
			if(isSignedIn()){
				logueado=true;
			}
		}
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitial.loadAd(adRequest);
	}
	
	private void mostrarAnuncioInterstitial(){
		try{
    		// Shows the ad only if loading has finished; any exception, such as interstitial never
    		// having been created, is swallowed so the end-of-game flow goes on.
    		if(interstitial.isLoaded()){
        		interstitial.show();
        	}
    	}catch(Exception e){}
		
	}
	
	private void createCountDownTimer(){

		// Resets the result panel and all per-game counters before a new countdown, so nothing
		// from the previous game carries over.
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		contFallos=0;contCorrectas=0;
		totalMonedasUsuario = 0;
		numMonedasGameScreen=0;
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		contPuntos = 0;
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);

		// Euros get 60 seconds and dollars 75 seconds.
		int tiempo=60000;
		if(!euro){
			tiempo=75000;
		}

		// The 1 ms interval makes onTick run as often as the main thread allows, so the shown
		// second changes without delay.
		timer = new CountDownTimer(tiempo, 1) {

			public void onTick(long millisUntilFinished) {
				
				// Splits the remaining time into minutes and seconds; for 65432 ms that gives 65
				// s, min 1 and 5 s left over, shown as "01:05". The fixed "0" prefix on minutes
				// holds because the timer never exceeds 75 s.
				int min = (int)((millisUntilFinished / 1000)/60);
				
				// Pads seconds below 10 with a zero, so 7 s reads ":07" and not ":7".
				if((millisUntilFinished/1000) -(min*60) < 10){
					tvTime.setText("0" + min + ":0" + String.valueOf((millisUntilFinished / 1000)-(min*60)));
				}else{
					tvTime.setText("0" + min + ":" + String.valueOf((millisUntilFinished / 1000)-(min*60)));
				}
			}

			public void onFinish() {
				
				timer.cancel();
				// Vibrates only when the activity is in the foreground and vibration is enabled in
				// preferences.
				if(segundoPlano==false && Vibracion){
					Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 
					vibrator.vibrate(300);
				}
				finalizar();
			}
		}.start();

	}
	
	/**
	 * Entry point for the start button; it hides the menu and explanation views and shows the play
	 * area.
	 */
	public void startGame(View view){
		if(!Premium.getPremium()){
			if (JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
		}
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		gameScreen.setVisibility(View.VISIBLE);
		rlDineroEntregado.setVisibility(View.VISIBLE);
		rlPanelMonedas.setVisibility(View.VISIBLE);
		rlBotonesCompBorrar.setVisibility(View.VISIBLE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		llTipoMoneda.setVisibility(View.GONE);

		// Clears the panel before crearPanelMonedas refills it, so the coins match the currency
		// chosen now instead of being added twice.
		rlPanelMonedas.removeAllViews();
		crearPanelMonedas();
		
		// The price must be drawn before the countdown starts, so that totalResultadoCorrecto is
		// set before the first check.
		cearPrecioTotalYEntregado();
		
		createCountDownTimer();	
	}
	
	/**
	 * Runs when time is up; it clears the tray and the coin total, hides the game views and shows
	 * the time-over banner.
	 */
	private void finalizar(){

		gameScreen.removeAllViews();
		numMonedasGameScreen=0;
		totalMonedasUsuario = 0;
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		gameScreen.setVisibility(View.INVISIBLE);
		tvAciertos.setVisibility(View.INVISIBLE);
		rlDineroEntregado.setVisibility(View.INVISIBLE);
		rlPanelMonedas.setVisibility(View.INVISIBLE);
		rlBotonesCompBorrar.setVisibility(View.INVISIBLE);
		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.startAnimation(animTiempoTerminado);

		Handler h = new Handler();
		// After a 1 s pause the banner fades out, and only when the fade ends does the score
		// screen appear.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				rlTiempoTerminado.startAnimation(animFadeout2);
				// The listener is set after startAnimation, but the end callback still arrives
				// because it fires when the animation finishes.
				animFadeout2.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						
						//Alternar los anuncios si no es premium, si ya has jugado 2 veces se te abrira otro anuncio a pantalla completa		
						if(!Premium.getPremium()){
							if (JuegosJugados.getVariable()==2){
								Handler handler2 = new Handler();
								handler2.postDelayed(new Runnable(){

									@Override
									public void run() {
										mostrarAnuncioInterstitial();
										new JuegosJugados().setNumJuegos(0);
									}
								}, 100);
							}else{
								int n=JuegosJugados.getVariable();
								JuegosJugados j = new JuegosJugados();
								j.setNumJuegos(n+1);
							}
						}
						mostrarPuntuacionFinal();
					}
				});
			}
		}, 1000);

	}
	
	private void mostrarPuntuacionFinal(){
		
		//Puntuacion Google+ Play. Si estas logueado se intentara guardar la puntiacion en el play
		if(isSignedIn()){
			subirPuntuacionPlayGame();
		}else{
			
			//Guardar en Preferencias. Se guarda si se ha subido o no la puntuacion
			Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}

		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		
		rlJuegoFinalizado.startAnimation(animBounce);
		
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtAciertosResp.setText(String.valueOf(contCorrectas));
		txtFallosResp.setText(String.valueOf(contFallos));
		
		int tot = contCorrectas+contFallos;
	    // Hit rate as a percentage: 3 right and 1 wrong gives 3/4*100 = 75%. With no answers tot
	    // is 0, the division gives NaN and Math.round returns 0, so the screen shows "0%".
	    Double media = ((double)contCorrectas/tot)*100;

	    int mediaRedondeada = (int) Math.round(media);
	   
		txtMediaResp.setText(String.valueOf(String.valueOf(mediaRedondeada))+"%");
		
		btnEmpezar.setVisibility(View.VISIBLE);
		llTipoMoneda.setVisibility(View.VISIBLE);
		
		//Reposicionar el boton empezar a travez de su margin si estas premium
		if (Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
		    if(getPixelsHeight()<350){
		    	ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10); 
		    }else if(getPixelsHeight()<500){
		    	ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7); 
		    }else{
		    	ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6); 
		    }
		    btnEmpezar.setLayoutParams(ParamsBtnEmp); //causes layout update
		}
		
		//Si estas logedo en Google+ Play Aparecera el btn ranking y reposicionara el btn Empezar
		if(isSignedIn()||logueado){
			logueado=true;

	    	RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
	    	int bottomMargin=ParamsBtnEmp.bottomMargin;
	    	// getLeft is only valid after layout; the first value is kept so later games do not
	    	// move the button further left.
	    	int x = btnEmpezar.getLeft();
	    	if(btnEmpezarXposition==0){
	    		btnEmpezarXposition=x;
	    	}
	    	ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    	// Pins the button to the left, one twelfth of the screen width left of where it was,
	    	// leaving room for the ranking button while keeping its bottom margin.
	    	ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12),0,0,bottomMargin); 
	    	btnEmpezar.setLayoutParams(ParamsBtnEmp); //causes layout update
	    	
	    	btnRanking.setVisibility(View.VISIBLE);
	    	
	    	btnRanking.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			// Checks the sign-in again on each click, because logueado may show the button
	    			// after the session has ended.
	    			if(!isSignedIn())
	    				return;
	    			String id;
	    			if(Dificultad==1){
	    				id = getString(R.string.leaderboard_ec_easy);
	    				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	    	        			getApiClient(), id), RC_UNUSED);
	    			}else if(Dificultad==2){
	    				id = getString(R.string.leaderboard_ec_medium);
	    				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	    	        			getApiClient(), id), RC_UNUSED);
	    			}else{
	    				id = getString(R.string.leaderboard_ec_hard);
	    				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	    	        			getApiClient(), id), RC_UNUSED);
	    			}
	    		}
	    	});
		}
		
		//Reposicionar el relativeLayout de las dificultades hacia abajo para centrar el scrollbar
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
		// Moves the difficulty choice below the record text so it sits under the result panel once
		// a game has ended.
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		params.setMargins(0,0, 0, 0); 
		rlDificultad.setLayoutParams(params); //causes layout update
		
		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);	
		
		//Puntuacion SQLite. Se guarda o se ActuaLiza la puntuacion segun los casos
		Juego ju = recuperarPunt(nom_juego);
		if(ju == null) 
		{
			if(contPuntos==0){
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
		} else if( Integer.valueOf( ju.getMax_puntuacion()) < contPuntos) 
		{
			ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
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
		// Cleared here because the flag applies only to the score just stored.
		puntuacionSubida=false;
		
	}
	
	
	
	
	/**
	 * Sizes the bill image and the price label, picks a random bill and price for the current
	 * difficulty, sets totalResultadoCorrecto to the change in cents and shows the bill picture.
	 * Width and height are taller on screens with a height-to-width ratio above 1.6.
	 */
	private void cearPrecioTotalYEntregado(){
		int width = getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		
		ImageView imgBillete=(ImageView)findViewById(R.id.imgBillete);
		
		if((double)PixelsHeight/width > 1.6){
			imgBillete.getLayoutParams().width = width/3;
			imgBillete.getLayoutParams().height = (int) (width/7.2);
			
			txtTotDinero.getLayoutParams().width = width/3;
			txtTotDinero.getLayoutParams().height = (int) (width/7.2);
		}else{
			imgBillete.getLayoutParams().width = (int) (width/3.5);
			imgBillete.getLayoutParams().height =(int) (width/8.3);
			
			txtTotDinero.getLayoutParams().width = (int) (width/3.7);
			txtTotDinero.getLayoutParams().height = (int) (width/8.3);
		}
		
		Random r = new Random();
		
		int unidad = 0, decimal = 0;
		String idBillete=null;
		
		// Easy: a 5 bill with a price of 1 to 4 units or a 10 bill with 1 to 9 units, plus 1 to 99
		// cents. For example, a 5 bill with price 3,45 gives 500 - 345 = 155 cents of change.
		if(Dificultad==1){
	    	int billete = r.nextInt(2);
	    	if(billete==0){
	    		unidad = r.nextInt(4)+1;
	    		idBillete="5";
	    	}else{
	    		unidad = r.nextInt(9)+1;
	    		idBillete="10";
	    	}
	    	
	    	// nextInt(99)+1 yields 1 to 99, so the price is never a whole amount and the cents
	    	// part is never zero.
	    	decimal = r.nextInt(99)+1;
	    	if(billete==0){
	    		totalResultadoCorrecto = 500 - ((unidad*100)+decimal);
	    	}else{
	    		totalResultadoCorrecto = 1000 - ((unidad*100)+decimal);
	    	}
		}else if(Dificultad==2){
			int billete = r.nextInt(2);
	    	if(billete==0){
	    		idBillete="10";
	    		unidad = r.nextInt(9)+1;
	    	}else{
	    		idBillete="20";
	    		unidad = r.nextInt(14)+1;
	    	}
	    	
	    	decimal = r.nextInt(99)+1;
	    	
	    	if(billete==0){
	    		totalResultadoCorrecto = 1000 - ((unidad*100)+decimal);
	    	}else{
	    		totalResultadoCorrecto = 2000 - ((unidad*100)+decimal);
	    	}	    		
		}else if(Dificultad==3){
			int billete = r.nextInt(2);
	    	if(billete==0){
	    		idBillete="20";
	    		unidad = r.nextInt(9)+1;
	    	}else{
	    		idBillete="50";
	    		unidad = r.nextInt(13)+27;
	    	}
	    	
	    	decimal = r.nextInt(99)+1;
	    	
	    	if(billete==0){
	    		totalResultadoCorrecto = 2000 - ((unidad*100)+decimal);
	    	}else{
	    		totalResultadoCorrecto = 5000 - ((unidad*100)+decimal);
	    	}
		}
		
	
		// Cents below 10 are zero-padded after the comma, so 3 and 7 cents shows "3,07".
		if(decimal<10){
			txtTotDinero.setText(String.valueOf(String.valueOf(unidad)+",0"+String.valueOf(decimal)));
		}else{
			txtTotDinero.setText(String.valueOf(String.valueOf(unidad)+","+String.valueOf(decimal)));
		}
		
		Bitmap image = null;
		
		try {
			
			if(euro){
				// Bill pictures are looked up by value and currency, such as "euros/10euros.jpg";
				// if reading fails, image stays null and the view is left empty.
				String nomImg = String.valueOf(idBillete)+"euros.jpg";
				image = readAssetsBitmap("euros/"+nomImg);
			}else{
				String nomImg = String.valueOf(idBillete)+"dolar.jpg";
				image = readAssetsBitmap("dolares/"+nomImg);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  
		
		imgBillete.setImageBitmap(image);
		
	}

	/**
	 * Builds the tappable coin panel as a 2 by 4 grid. Each cell's tag is its coin number 1 to 8
	 * (i*4+j), which is also its asset number and the key the click handler maps to a cent value.
	 */
	private void crearPanelMonedas(){
		
		int width = getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		
		int altoMoneda,anchoMoneda;
		
		// Coin size is a fraction of the screen height, and it is larger when no banner takes
		// space in wider layouts.
		if((double)PixelsHeight/width > 1.6){
			altoMoneda = (int) (PixelsHeight/8.5);
			anchoMoneda = (int) (PixelsHeight/8.5);
		}else{
			if(!Premium.getPremium()){
				altoMoneda = (int) (PixelsHeight/9.5);
				anchoMoneda = (int) (PixelsHeight/9.3);
			}else{
				altoMoneda = (int) (PixelsHeight/7.7);
				anchoMoneda = (int) (PixelsHeight/7.7);
			}
		}

		
		if(!euro){
		}
		
		for(int i=0;i<2;i++){
			RelativeLayout.LayoutParams ParamsImg1;
			// Each view needs its own LayoutParams, so a fresh instance is made at the end of
			// every pass through the inner loop.
			ParamsImg1 = new RelativeLayout.LayoutParams(anchoMoneda, altoMoneda);
			
			for(int j=1;j<5;j++){
				
				//El billete de 2 dolares ocupa dos filas
				if(euro==false && (i==0 && j==4)){
					ParamsImg1 = new RelativeLayout.LayoutParams(anchoMoneda, (int)(altoMoneda*2 - (altoMoneda*0.1)));
				}

				ImageView img = new ImageView(this);

				Bitmap image = null;
				 
				int id = (i*4)+j;

				try {
					if(euro){
						String nomImg = "euro_"+id+".png";
						image = readAssetsBitmap("euros/"+nomImg);
						
					}else{
						if(euro==false && (i==0 && j==4)){
							image = readAssetsBitmap("dolares/"+"2dolar.jpg");
						}else{
							String nomImg = "dolar_"+id+".png";
							image = readAssetsBitmap("dolares/"+nomImg);
						}
					}
					img.setTag(id);

				} catch (IOException e) {
					e.printStackTrace();
				}  

				img.setImageBitmap(image);
				
				// The view id joins row+1 and column digits, so row 0, column 3 gets id 13 and row
				// 1, column 4 gets id 24.
				String idB = String.valueOf(i+1)+String.valueOf(j);
				img.setId(Integer.valueOf(idB));
				
				// Columns are spaced at 1.2 coin widths; with 100 px coins, column 3 starts at 240
				// px and rows start 110 px apart.
				int tot=(int)(((j-1)*anchoMoneda)*1.2);
				
				ParamsImg1.setMargins(tot,(int)(i*altoMoneda*1.1), 0, 0);
				if(euro==false && (i==0 && j==4)){
					ParamsImg1.setMargins(tot,(int)(altoMoneda*0.1), 0, 0);
				}
				img.setLayoutParams(ParamsImg1);
				img.setOnClickListener(new View.OnClickListener() {
		
			    @Override
			    public void onClick(View v) {
			       
			    	// Taps past 18 coins are ignored, since the tray has only three rows of six.
			    	if(numMonedasGameScreen<18){
			    		
			    		String moneda = img.getTag().toString();
			    		
			    		int valorMoneda=0;
			    		
			    		// The count goes up before insertarMonedaScreen, which relies on it being
			    		// 1 for the first coin in order to place it.
			    		numMonedasGameScreen++;
			    		
			    		// Coin values are in cents by tag: for euros 1 to 8 give 20, 50, 100, 200,
			    		// 1, 2, 5 and 10. For dollars 1 to 7 give 1, 5, 10, 200, 25, 50 and 100,
			    		// where tag 4 is the 2-dollar bill.
			    		if(euro){
				    		if(moneda.equals("1"))
				    			valorMoneda = 20;
	    					else if(moneda.equals("2"))
	    						valorMoneda = 50;
	    					else if(moneda.equals("3"))
	    						valorMoneda = 100;
	    					else if(moneda.equals("4"))
	    						valorMoneda = 200;
	    					else if(moneda.equals("5"))
	    						valorMoneda = 1;
	    					else if(moneda.equals("6"))
	    						valorMoneda = 2;
	    					else if(moneda.equals("7"))
	    						valorMoneda = 5;
	    					else if(moneda.equals("8"))
	    						valorMoneda = 10;    						
		    			}else{
		    				if(moneda.equals("1"))
		    					valorMoneda = 1;
		    				else if(moneda.equals("2"))
		    					valorMoneda = 5;
		    				else if(moneda.equals("3"))
		    					valorMoneda = 10;
		    				else if(moneda.equals("4"))
		    					valorMoneda = 200;
		    				else if(moneda.equals("5"))
		    					valorMoneda = 25;
		    				else if(moneda.equals("6"))
		    					valorMoneda = 50;
		    				else if(moneda.equals("7"))
		    					valorMoneda = 100;
		    			}
			    		
			    		totalMonedasUsuario=totalMonedasUsuario+valorMoneda;
	    				insertarMonedaScreen(moneda);
			    	}   	
			    }
				});
				
				id = (i*4)+j;
				
				// In dollar mode tag 8 is not added, because the tall 2-dollar bill covers that
				// spot.
				if(!(id==8 && euro==false)){
					rlPanelMonedas.addView(img);
				}

				ParamsImg1 = new RelativeLayout.LayoutParams(anchoMoneda, altoMoneda);

			}

		}

	}
	
	/**
	 * Adds a small copy of the tapped coin to the tray. The tray has three rows of six slots,
	 * chosen by numMonedasGameScreen: counts 1 to 6 go to row one, 7 to 12 to row two and 13 to 18
	 * to row three.
	 */
	private void insertarMonedaScreen(String id){	

		RelativeLayout.LayoutParams ParamsImg1;
		
		int width = getPixelsWidth();
		double inches=getScreenInches();
		int PixelsHeight=getPixelsHeight();
		double proporcion = (double)PixelsHeight/width;
		
		// The slot size is one eighth of the width, made smaller for tablets over 6 inches and for
		// wider aspect ratios so that six slots fit across the tray.
		int tamañoCuadrado = width/8;
		
		if(inches>6){
			tamañoCuadrado = (int) (width/8.5);
		}else if(proporcion < 1.4){
			tamañoCuadrado = (int) (width/9.65);
		}else if(proporcion < 1.6){
			tamañoCuadrado = (int) (width/9);
		}
		
		ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado, tamañoCuadrado);

		ImageView im=new ImageView(this);

		Bitmap image = null;

		try {
			if(euro){
				String nomImg = "euro_"+id+".png";
				image = readAssetsBitmap("euros/"+nomImg);
			}else{
				if(id.equals("4")){
					ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado, tamañoCuadrado);
					image = readAssetsBitmap("dolares/"+"2dolar.jpg");
				}else{
					String nomImg = "dolar_"+id+".png";
					image = readAssetsBitmap("dolares/"+nomImg);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  

		im.setImageBitmap(image);

		int tot;
		// The gap is about 12% of the slot size, with truncation; a 90 px slot gives (int)(100.8 -
		// 90) = 10 px.
		int espInic=(int) ((tamañoCuadrado*1.12)-tamañoCuadrado);
		
		// Each row puts its column at count minus the row's first count, times the slot size and a
		// spacing factor, plus a scaled gap. For example, with a 720 px width, a ratio above 1.6
		// and a 90 px slot, coin 8 lands in row two at left (int)(90*1.12) + 22 = 122 px and top
		// (int)100.8 + 10 = 110 px.
		if(numMonedasGameScreen>12){
			
			if(inches>6){
				tot=(int) (((numMonedasGameScreen-13)*tamañoCuadrado)*1.2);
				tot=tot+(espInic*3);
			}else if(proporcion < 1.4){
				tot=(int) (((numMonedasGameScreen-13)*tamañoCuadrado)*1.35);
				tot=tot+(espInic*6);
			}else if(proporcion < 1.6){
				tot=(int) (((numMonedasGameScreen-13)*tamañoCuadrado)*1.25);
				tot=tot+(espInic*4);
			}else{
				tot=(int)(((numMonedasGameScreen-13)*tamañoCuadrado)*1.12);
				tot=(int) (tot+(espInic*2.2));
			}
		
			ParamsImg1.setMargins(tot, (int)((tamañoCuadrado*2)*1.12)+espInic, 0, 0);
		}
		else if(numMonedasGameScreen>6){
			
			if(inches>6){
				tot=(int)(((numMonedasGameScreen-7)*tamañoCuadrado)*1.2);
				tot=tot+(espInic*3);
			}else if(proporcion < 1.4){
				tot=(int)(((numMonedasGameScreen-7)*tamañoCuadrado)*1.35);
				tot=tot+(espInic*6);
			}else if(proporcion < 1.6){
				tot=(int)(((numMonedasGameScreen-7)*tamañoCuadrado)*1.25);
				tot=tot+(espInic*4);
			}else{
				tot=(int)(((numMonedasGameScreen-7)*tamañoCuadrado)*1.12);
				tot=(int) (tot+(espInic*2.2));
			}
			
			ParamsImg1.setMargins(tot,(int) (tamañoCuadrado*1.12)+espInic, 0, 0);
		}
		else{
			
			if(inches>6){
				tot=(int)(((numMonedasGameScreen-1)*tamañoCuadrado)*1.2);
				tot=tot+(espInic*3);
			}
			else if(proporcion < 1.4){
				tot=(int)(((numMonedasGameScreen-1)*tamañoCuadrado)*1.35);
				tot=tot+(espInic*6);
			}
			else if(proporcion < 1.6){
				tot=(int)(((numMonedasGameScreen-1)*tamañoCuadrado)*1.25);
				tot=tot+(espInic*4);
			}else{
				tot=(int)(((numMonedasGameScreen-1)*tamañoCuadrado)*1.12);
				tot=(int) (tot+(espInic*2.2));
			}
			
			
			ParamsImg1.setMargins(tot, espInic, 0, 0);
		}

		im.setLayoutParams(ParamsImg1);

		gameScreen.addView(im);

	}
	
	/**
	 * Used as the click handler of the euro checkbox; it makes the two currency boxes behave like
	 * a radio pair and stores the choice. crearPanelMonedas reads it on the next start.
	 */
	public void checkedEuro(View view){
		CBEuro.setChecked(true);
		CBDolar.setChecked(false);
		
		euro = true;
		
		Editor editor = prefs.edit();
		editor.putBoolean("Euro", true);
		editor.commit();
	}
	
	public void checkedDolar(View view){
		CBEuro.setChecked(false);
		CBDolar.setChecked(true);
		
		euro = false;
		
		Editor editor = prefs.edit();
		editor.putBoolean("Euro", false);
		editor.commit();
	}
	
	/**
	 * Used as the click handler of the check button; it scores the tapped total against the change
	 * owed, then clears the tray and draws a new price whether the answer was right or wrong.
	 */
	public void comprobar(View view){
		
		gameScreen.removeAllViews();
		numMonedasGameScreen=0;
		
		if(totalMonedasUsuario==totalResultadoCorrecto){
    		
    		contCorrectas++;
    		    	
    		if(Sonido){
    			// Each player frees itself in its completion listener, so sounds played one after
    			// another do not hold on to players; create can return null, and in that case no
    			// sound is played.
    			MediaPlayer mp2 = MediaPlayer.create(this, R.raw.coin);
    			
    			if(mp2!=null)
    			{
    				mp2.start(); // no need to call prepare(); create() does that for you
    				mp2.setOnCompletionListener(new OnCompletionListener() {
    				public void onCompletion(MediaPlayer mp) {
    					mp.stop();
    					mp.release();
    				}
    				});
    			}
    		}
    		
    		// A right answer gives 150, 250 or 350 points by difficulty.
    		int punt=0;
    		if(Dificultad==1){
    			punt=150;
    			contPuntos = contPuntos + punt;
    		}else if(Dificultad==2){
    			punt=250;
    			contPuntos = contPuntos + punt;
    		}else if(Dificultad==3){
    			punt=350;
    			contPuntos = contPuntos + punt;
    		}
    		
    		tvPunt.setTextColor(Color.GREEN);
    		tvPunt.setText(String.valueOf(punt));
    		tvPunt.startAnimation(animAciertos);
    		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
    		
    	}else{
    		
    		if(Vibracion){
				Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 
				vibrator.vibrate(200);
			}
    		
    		if(Sonido){
    			MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);

    			if(mp!=null)
    			{
    				mp.start(); // no need to call prepare(); create() does that for you
    				mp.setOnCompletionListener(new OnCompletionListener() {
    				public void onCompletion(MediaPlayer mp) {
    					mp.stop();
    					mp.release();
    				}
    				});
    			}
    		}
    		
    		int punt=0;
    		contFallos++;
    		
    		// A wrong answer at 0 points shows 0 and takes nothing away. Otherwise it subtracts
    		// half of a right answer's points (75, 125 or 175); since the score starts at 0, it
    		// stays a non-negative multiple of that amount while the difficulty stays the same, as
    		// in easy 150 - 75 - 75 = 0.
    		if(contPuntos==0){
    			punt=0;
    			contPuntos = 0;
    			tvPunt.setTextColor(Color.RED);
    			tvPunt.setText(String.valueOf(punt));
    			tvPunt.startAnimation(animAciertos);
    			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
    		}else{
    			if(Dificultad==1){
        			punt=75;
        			contPuntos = contPuntos - punt;
        		}else if(Dificultad==2){
        			punt=125;
        			contPuntos = contPuntos - punt;
        		}else if(Dificultad==3){
        			punt=175;
        			contPuntos = contPuntos - punt;
        		}   		
        		tvPunt.setTextColor(Color.RED);
        		tvPunt.setText("-"+String.valueOf(punt));
        		tvPunt.startAnimation(animAciertos);
        		tvAciertos.setText(getString(R.string.puntos)+contPuntos); 
    		}    		
    	}
		
		// Resets both sums so the next round starts from zero before cearPrecioTotalYEntregado
		// sets the new target.
		totalMonedasUsuario=0;
		totalResultadoCorrecto=0;
		
		cearPrecioTotalYEntregado();
		
	}
	
	/**
	 * Used as the click handler of the clear button; it empties the tray and the tapped sum but
	 * keeps the current price.
	 */
	public void borrar(View view){
		gameScreen.removeAllViews();
		numMonedasGameScreen=0;
		totalMonedasUsuario = 0;
	}
	
	/**
	 * Submits the score to the leaderboard that matches the current difficulty and marks it as
	 * sent for the SQLite record.
	 */
	private void subirPuntuacionPlayGame(){
		if(Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_ec_easy), contPuntos);
		}else if(Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_ec_medium), contPuntos);
		}else{
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_ec_hard), contPuntos);
		}
		puntuacionSubida=true;
	}
	
	/**
	 * Decodes a bitmap from the assets folder. A file that cannot be opened, or a stream that
	 * cannot be decoded (null result), both raise an IOException whose message begins "File cannot
	 * be opened: ".
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException
	{
		Bitmap bitmap = null;

		AssetManager assetManager = getAssets();
		InputStream istr;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inPurgeable lets the system reclaim decoded pixel memory on older Android versions.
			options.inPurgeable = true;
			istr = assetManager.open(filename);
			bitmap = BitmapFactory.decodeStream(istr, null, options);
			istr.close();

			if(bitmap == null)
				throw new IOException("File cannot be opened: It's value is null");

		} catch (IOException e) {
			throw new IOException("File cannot be opened: " + e.getMessage());
		}

		return bitmap;
	}
	
	/**
	 * The three difficulty handlers act as a radio group: each one checks its box, unchecks the
	 * other two and sets Dificultad and nom_juego together.
	 */
	public void checkedFacil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad = 1;
		nom_juego = "math_cexacto_facil";
	}
	
	public void checkedMedio(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad=2;
		nom_juego = "math_cexacto_medio";
	}
	
	public void checkedDificil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad = 3;
		nom_juego = "math_cexacto_dificil";
	} 
	
	
	/**
	 * Inserts a new best-score row; the uploaded flag is stored as the text "true" or "false",
	 * which recuperarPunt compares against "true". Values are bound as parameters, not joined into
	 * the SQL.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" +
			"VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
		db.close();
	}
	
	/**
	 * Overwrites the stored best and the uploaded flag for the row keyed by nom_juego.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
			new Object[]{punt, String.valueOf(punt_subida), nom_juego});
		db.close();
	}
	
	/**
	 * Reads the row for a game key, taking name, best score and flag from columns 1, 2 and 3 by
	 * position. It returns null when there is no row, and if several rows match, the last one read
	 * is returned.
	 */
	private Juego recuperarPunt(String nom_juego){
		Juego j = null;
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db=BDD.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
		if (c.moveToFirst()) {
		      do {
		    	  	j = new Juego();
		    	  	j.setNom_juego(c.getString(1));
		    	  	j.setMax_puntuacion(c.getString(2));
		    	  	boolean value;
		    	  	if(c.getString(3).equals("true"))
		    	  		value = true;
		    	  	else
		    	  		value = false;
		    	  	j.setPunt_subida(value);
		      } while(c.moveToNext());
		}
		c.close();
		db.close();
		return j;
	}
	
	/**
	 * Sizes the main containers and buttons as fractions of the screen, then picks text sizes in
	 * three tiers: tablets over 6 inches, then small dense screens, then screens under 800 px
	 * tall. The first matching tier wins, and other screens keep the layout's sizes.
	 */
	private void resizeObjects(){
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		double inches=getScreenInches();
		
		RelativeLayout rlBarraTiempo=(RelativeLayout)findViewById(R.id.rlbarraTiempo);
		CheckBox cbFacil = (CheckBox)findViewById(R.id.checkFacil);
		CheckBox cbMedio = (CheckBox)findViewById(R.id.checkMedio);
		CheckBox cbDificil = (CheckBox)findViewById(R.id.checkDificil);
		
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		
		// Integer division comes first here, so a 1080 px width gives 1080/10*9 = 972 px.
		gameScreen.getLayoutParams().width=PixelsWidth/10*9;
		gameScreen.getLayoutParams().height=(int) (PixelsHeight/3.8);
		
		rlDineroEntregado.getLayoutParams().width=PixelsWidth/10*9;
		
		rlBotonesCompBorrar.getLayoutParams().width=(int)(PixelsWidth/4*2.5);
		
		Button btnComprobarCE=(Button)findViewById(R.id.btnComprobarCE);
		btnComprobarCE.getLayoutParams().width=PixelsWidth/4;
		btnComprobarCE.getLayoutParams().height=PixelsHeight/11;
		
		Button btnBorrarCE=(Button)findViewById(R.id.btnBorrarCE);
		btnBorrarCE.getLayoutParams().width=PixelsWidth/4;
		btnBorrarCE.getLayoutParams().height=PixelsHeight/11;
		
		btnEmpezar.getLayoutParams().width=(int)(PixelsWidth/4*2.4);
		btnEmpezar.getLayoutParams().height=(int)(PixelsWidth/5.8);
		
		RelativeLayout.LayoutParams ParamsImg1=(RelativeLayout.LayoutParams) cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0); 
        cbFacil.setLayoutParams(ParamsImg1); //causes layout update
        
        RelativeLayout.LayoutParams ParamsImg2=(RelativeLayout.LayoutParams) cbDificil.getLayoutParams();
        ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0); 
        cbDificil.setLayoutParams(ParamsImg2); //causes layout update
        
        RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
        rlPizarra.getLayoutParams().width=PixelsWidth/7*6;
		rlPizarra.getLayoutParams().height=PixelsHeight/5*2;
		
		rlJuegoFinalizado.getLayoutParams().width=PixelsWidth/7*6;
		rlJuegoFinalizado.getLayoutParams().height=PixelsHeight/5*2;
		
		if(!Premium.getPremium())ScrollExplic.getLayoutParams().height=(int) (PixelsHeight/6*3.3);
  
        ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		if(inches>6){//TABLET
			txtPrecioTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtTotDinero.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			txtDineroEntregado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			btnComprobarCE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			btnBorrarCE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			CBEuro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			CBDolar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			
			final TextView explic_mathCExacto = (TextView)findViewById(R.id.explic_mathCExacto);
			explic_mathCExacto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);	
			
			final TextView tvCJ= (TextView)findViewById(R.id.comojugar_mathCExacto);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
	        
	        txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
	        pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
	        
	        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	       
		}else if((PixelsHeight <1000 && metrics.densityDpi >= 320) || (PixelsWidth <1000 && metrics.densityDpi >400)){ //Res 480*800  --- 360*640---260*480
			txtPrecioTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			txtTotDinero.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
			txtDineroEntregado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			btnComprobarCE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			btnBorrarCE.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
	        cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
	        
	        PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
	        final TextView explic_mathCalcu = (TextView)findViewById(R.id.explic_mathCExacto);
	        explic_mathCalcu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	        
	        final TextView tvCJ= (TextView)findViewById(R.id.comojugar_mathCExacto);
	        tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        
	        txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		    pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		    
		    RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
	        // Pass your value in dip
	        float scale = getResources().getDisplayMetrics().density;
	        // Converts 5 dp to pixels with rounding; at density 2.0 that is (int)10.5 = 10 px. The
	        // difficulty panel gets the same value as a negative margin, which pulls it down.
	        int m5dp = (int) (5 * scale + 0.5f);
	        Par.setMargins(0, 0, 0, m5dp);
	        btnEmpezar.setLayoutParams(Par);
	        
		    RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
	        Par2.setMargins(0, 0, 0, -m5dp);
	        rlDificultad.setLayoutParams(Par2);
	        
	        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	        
		}else if(PixelsHeight <800){  //Res 480*800  
			txtPrecioTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txtTotDinero.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtDineroEntregado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);	
			
			RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
				
	        // Pass your value in dip
	        float scale = getResources().getDisplayMetrics().density;
	        int m5dp = (int) (5 * scale + 0.5f);
	        Par.setMargins(0, 0, 0, m5dp);
	        btnEmpezar.setLayoutParams(Par);
	        
	        RelativeLayout.LayoutParams ParDE = (RelativeLayout.LayoutParams)rlDineroEntregado.getLayoutParams();
			ParDE.setMargins(0, m5dp/2, 0, 0);
	        rlDineroEntregado.setLayoutParams(ParDE);
			
			RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
			Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);
			
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		
       // The ranking button is sized from the start button's height, so the two line up side by
       // side on the final screen.
       int h=btnEmpezar.getLayoutParams().height;

       btnRanking.getLayoutParams().width=(int)(PixelsWidth/6);
       btnRanking.getLayoutParams().height=(int)(h*0.99);

	}

	//Obtener Tamaño pantalla en pixeles 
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

	/**
	 * Computes the screen diagonal in inches from pixels and dpi on each axis. For example, 1080
	 * by 1920 at 480 dpi gives sqrt(2.25² + 4²), about 4.6 inches.
	 */
	private double getScreenInches() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // Pulgadas
		return screenInches;
	}
	
	@Override
	public void onBackPressed(){
		// Cancels the countdown so that onFinish cannot run finalizar after the activity is
		// leaving, then applies the same ad-counter step as the end of a game.
		super.onBackPressed();
		if(timer != null){
			timer.cancel();
		}
		if(!Premium.getPremium()){
			//Alternar los anuncios si no es premium, si ya has jugado 2 veces se te abrira otro anuncio a pantalla completa
			if (JuegosJugados.getVariable()==2){
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable(){

					@Override
					public void run() {
						mostrarAnuncioInterstitial();
						new JuegosJugados().setNumJuegos(0);
					}
				}, 50);
			}else{
				int n=JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}
		// Closes the activity with a fade transition in place of the default one.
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
	     
		//Google-Analytics
		EasyTracker.getInstance(this).activityStop(this);
	    super.onStop();
	}

	@Override
	protected void onStart() {
		
		//Google-Analytics
		EasyTracker.getInstance(this).activityStart(this);
	    super.onStart();
	}
	
	@Override
	protected void onPause() {
	    // Pauses the banner and sets segundoPlano, so a timer that ends while the app is hidden
	    // does not vibrate.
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


	
	@Override
	protected void onDestroy() {
		// Stops the timer and frees the banner so neither keeps working for a destroyed activity.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
