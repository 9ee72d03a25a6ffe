/*
 * An activity that runs a sixty-second mental arithmetic round. It shows a generated expression,
 * takes the answer as digits typed on eleven keypad buttons, and scores it once the typed length
 * matches the expected result. When the round ends it shows a summary, keeps the best score for
 * each difficulty in a local SQLite table and, when the player is signed in, reports to Play Games
 * leaderboards and achievements. Control runs from startGame (or the test countdown) through the
 * generators, AnswersOperation and ComprobarResp while the timer runs, then through finalizar to
 * mostrarPuntuacionFinal. Difficulty, counters and input buffers are shared fields that these
 * steps reset and read in that order.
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

import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Activity that owns every view reference, the round timer and the per-round counters; the Play
 * Games client comes from BaseGameActivity through getApiClient and isSignedIn.
 */
public class MathCalcu extends BaseGameActivity {
	
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Typeface face, faceTiza;
	/**
	 * Running score for the current round; reset in createCountDownTimer, changed only in
	 * ComprobarResp, and read at the end for the summary, the record table and the leaderboard.
	 */
	private int contPuntos=0;
	/**
	 * Digits typed so far for the current operation, kept as text so each key press appends to it;
	 * cleared by each generator and by the Clear key.
	 */
	private String userResp="";
	/**
	 * Count of digits typed for the current operation; when it reaches the expected digit count
	 * the answer is checked.
	 */
	private int UserDigit=0;
	private TextView tvresp, tvAciertos, txtTime, tvTime, tvPunt, gameScreen,
	pts_record, txtpts_max, PtsFinales, AciertosResp, FallosResp, MediaResp,
	txtPtsFinales, txtAciertosResp, txtFallosResp, txtMediaResp;
	private Button btnEmpezar, btnRanking;
	private Animation animAciertos, animBounce, animFadeout2, animTiempoTerminado, animNumerosTest;
	private RelativeLayout rlJuegoFinalizado, rlTiempoTerminado, rlDificultad;
	private CountDownTimer timer;
	/**
	 * Chosen level, 1 to 3, set by the checkbox handlers; it picks the generator, the points per
	 * answer, the leaderboard and the achievement threshold.
	 */
	private int Dificultad=1;
	/**
	 * True between onPause and onResume, so the end-of-round vibration is skipped while the
	 * activity is not in the foreground.
	 */
	private boolean segundoPlano=false;
	/**
	 * Key of this level's row in the puntuaciones table; it changes with Dificultad, so each level
	 * keeps its own record.
	 */
	private String nom_juego="calcu_facil";
	private ImageView barra;
	private SharedPreferences prefs;
	private boolean Vibracion,Sonido;
	int shadow2;
	private int contFallos=0, contCorrectas=0;
	private AdView adView;
	/**
	 * Null in normal play; holds the TEST extra when the activity is launched from the test, which
	 * switches on the countdown, alternating levels and returning results to the caller.
	 */
	private String test=null;
	/**
	 * testDificultad cycles 1, 2, 3 between operations in test mode; numCuentaAtrasTest is the
	 * number shown in the 3-2-1 countdown and is decremented in place.
	 */
	private int testDificultad=1, numCuentaAtrasTest=3;
	/**
	 * Set after a leaderboard submission in this round so the record row stores whether the score
	 * was uploaded; cleared at the end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	private TextView txtTiempoFinalizado;
	private InterstitialAd interstitial;
	/**
	 * First observed left edge of the start button, kept so that later summaries shift it from the
	 * same origin instead of moving it further each round.
	 */
	private int btnEmpezarXposition=0;
	private ScrollView ScrollExplic;
	/**
	 * Remembers that a sign-in was seen earlier, so the ranking button stays available even if
	 * isSignedIn is false at a later summary.
	 */
	private boolean logueado=false;
	
	final int RC_RESOLVE = 5000;
    /**
     * Request code passed when opening the leaderboard screen.
     */
    final int RC_UNUSED = 5001;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The Google_play preference defaults to true; only an explicit false stops the game
		// helper from signing in automatically.
		if (prefs.getBoolean("Google_play", true) == false){getGameHelper().setMaxAutoSignInAttempts(0);}
		// Read once per creation, so a changed setting takes effect the next time the activity is
		// created.
		Vibracion = prefs.getBoolean("Vibracion",true);
		Sonido = prefs.getBoolean("Sonido",true);
		
		setContentView(R.layout.activity_math_calcu);
		
		//Animaciones xml
		animAciertos = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_aciertos);
	    animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
	    animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
	    animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
	    animNumerosTest = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_numeros_test); 
	    
		//Creamos el Typeface desde el motor teniendo en cuenta el assets
	    face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
	    faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);        	        	        	        
	    
		//Recuperamos los textviews y el resto de controles de la vista
	    btnEmpezar=(Button) findViewById(R.id.btnEmpezarCalcu);  
	    btnEmpezar.setTypeface(face);	
	    btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    // Shadow offset and radius scale with the text, e.g. 40 px text gives (int)2.8 = 2 px.
	    int shadow = (int)(btnEmpezar.getTextSize() * 0.07);
    	btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
	    
	    tvTime=(TextView) findViewById(R.id.time);
	    tvresp=(TextView) findViewById(R.id.tvresp);
	    barra=(ImageView) findViewById(R.id.barra);
	    tvresp.setTypeface(face);
	    tvresp.setPaintFlags(tvresp.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    // Shared shadow size taken from the timer label at 5 percent; resizeObjects also applies
	    // it to the keypad buttons, so it must be set before that call.
	    shadow2 = (int)(tvTime.getTextSize() * 0.05);
	    tvresp.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    tvTime.setTypeface(face);
	    tvTime.setPaintFlags(tvTime.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    tvPunt = (TextView) findViewById(R.id.puntosMathCalcu);	    
	    gameScreen = (TextView) findViewById(R.id.gameScreenMathCalcu);
	    gameScreen.setTypeface(face);
	    gameScreen.setPaintFlags(gameScreen.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    gameScreen.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    tvAciertos = (TextView) findViewById(R.id.aciertos);
	    tvAciertos.setTypeface(face);
	    tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    // The points popup sits one ninth of the screen height from the top, e.g. 1920 px gives a
	    // 213 px margin.
	    int PixelsHeight = getPixelsHeight();    
	    RelativeLayout.LayoutParams ParamsRl = (RelativeLayout.LayoutParams)tvPunt.getLayoutParams();
        ParamsRl.setMargins(0, (PixelsHeight / 9), 0, 0);
        tvPunt.setLayoutParams(ParamsRl);
        
	    
	    txtTime=(TextView) findViewById(R.id.txttime);
	    txtTime.setTypeface(face);
	    txtTime.setPaintFlags(txtTime.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    txtTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);	    	          	    
	    
	    rlDificultad=(RelativeLayout) findViewById(R.id.rlElegirDificultad);
	    ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);
	    TextView explic_mathCalcu = (TextView) findViewById(R.id.explic_mathCalcu);
		explic_mathCalcu.setTypeface(face);	    
	    TextView tvCJ = (TextView) findViewById(R.id.comojugar_mathCalcu);
	    tvCJ.setTypeface(face);
	    tvCJ.setPaintFlags(tvCJ.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    txtpts_max=(TextView) findViewById(R.id.txtpts_max);
	    txtpts_max.setTypeface(face);
	    txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    pts_record=(TextView) findViewById(R.id.pts_record);
	    pts_record.setTypeface(face);
	    pts_record.setPaintFlags(pts_record.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    btnRanking= (Button) findViewById(R.id.btnRanking);
	    
	    rlTiempoTerminado=(RelativeLayout) findViewById(R.id.rlTiempoTerminado);
	    txtTiempoFinalizado=(TextView) findViewById(R.id.txtTiempoFinalizado);
	    txtTiempoFinalizado.setTypeface(face);
	    rlJuegoFinalizado=(RelativeLayout) findViewById(R.id.rlJuegoFinalizadoMathCalcu);
	    
	    PtsFinales=(TextView) findViewById(R.id.PtsFinales);
	    PtsFinales.setTypeface(faceTiza);
	    AciertosResp=(TextView) findViewById(R.id.AciertosResp);
	    AciertosResp.setTypeface(faceTiza);
	    FallosResp=(TextView) findViewById(R.id.FallosResp);
	    FallosResp.setTypeface(faceTiza);
	    MediaResp=(TextView) findViewById(R.id.MediaResp);
	    MediaResp.setTypeface(faceTiza);	    	    
	    txtPtsFinales=(TextView) findViewById(R.id.txtPtsFinales);
	    txtPtsFinales.setTypeface(faceTiza);
	    txtAciertosResp=(TextView) findViewById(R.id.txtAciertosResp);
	    txtAciertosResp.setTypeface(faceTiza);
	    txtFallosResp=(TextView) findViewById(R.id.txtFallosResp);
	    txtFallosResp.setTypeface(faceTiza);
	    txtMediaResp=(TextView) findViewById(R.id.txtMediaResp);
	    txtMediaResp.setTypeface(faceTiza);                
	    
	    //redimensionar los distintos objetos de la vista
	    resizeObjects();
	    
	    //Si la app no es premium mostrar el layout de anuncios y anuncios interstitiales
	    if(Premium.getPremium()==false){cargarAnuncio();}
				
		//Si nos llega el parametro del test (significaria que venimos del test)
		Bundle reicieveParams = getIntent().getExtras(); 	
			// Extras may exist without the test flag; only the value "test" starts the automatic
			// countdown.
			if(reicieveParams != null){
				test = reicieveParams.getString("TEST");
				if(test.equals("test")){empezarTest();}
		}	
			
		// A full-screen ad is preloaded only for non-premium users, only when the shared game
		// counter is 2, and never in test mode; it is shown later, when the round ends.
		if(Premium.getPremium()==false&&JuegosJugados.getVariable()==2&&test==null){AnuncioPantallaCompleta();}
	}
	
	
/**
 * Hides the menu and shows 3, then 2 after 1.8 s, then 1 after another 1.8 s, and the game starts
 * when the animation of the 1 ends. The digits come from numCuentaAtrasTest, which drops from 3 to
 * 1.
 */
private void empezarTest(){
				
		//desahabilitar instrucciones del juego y poner CONTAR ATRAS 3-2-1
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		gameScreen.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		
		final TextView tv = (TextView) findViewById(R.id.txtNumTest);
		tv.setTypeface(face);
		tv.setPaintFlags(tv.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		//Mostrar 3
		tv.setText(String.valueOf(numCuentaAtrasTest)); 
		tv.startAnimation(animNumerosTest);				
		
		//Mostrar 2
		final Handler handler = new Handler();
	    // The delays are nested, so the 1 appears about 3.6 s after the 3.
	    handler.postDelayed(new Runnable() {
	      @Override
	      public void run() {
	    	  numCuentaAtrasTest=numCuentaAtrasTest-1;
	    	  tv.setText(String.valueOf(numCuentaAtrasTest)); 
	    	  tv.startAnimation(animNumerosTest);
	    	 //Mostrar 1
	    	  final Handler handler2 = new Handler();
	  	    	handler2.postDelayed(new Runnable() {
	  	      @Override
	  	      public void run() {
	  	    	numCuentaAtrasTest=numCuentaAtrasTest-1;
	  	    	tv.setText(String.valueOf(numCuentaAtrasTest)); 
	  	    	tv.startAnimation(animNumerosTest);
	  	    	// The listener is attached only at the last step, so the earlier animations end
	  	    	// without starting the game; startGame does not read the button it is handed.
	  	    	animNumerosTest.setAnimationListener(new AnimationListener() {
					 
					@Override
					public void onAnimationStart(Animation animation) {
					}
			 
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
			 
					@Override
					public void onAnimationEnd(Animation animation) {
						startGame(btnEmpezar);
					}
				});  	    	
	  	      }
	  	    }, 1800);  	    	  
	      }
	    }, 1800);	    
	}

	/**
	 * Adds a smart banner to the ad container and requests an ad; the AdView is kept in a field so
	 * onPause, onResume and onDestroy can act on it.
	 */
	private void cargarAnuncio(){
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlAuncioMathCalcu);	
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);		 
		layout.addView(adView);
	
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		
	}
	
	/**
	 * Records any current sign-in in logueado, then creates the interstitial and starts loading
	 * it; nothing is shown until mostrarAnuncioInterstitial runs.
	 */
	private void AnuncioPantallaCompleta(){
		if(logueado==false){if(isSignedIn() == true){logueado=true;}}		
		interstitial = new InterstitialAd(MathCalcu.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");		
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		
		interstitial.loadAd(adRequest);  	
	}	
	
	/**
	 * Shows the ad only if loading has finished. Any exception is swallowed, including the
	 * NullPointerException raised when no interstitial was created this session, so the end of the
	 * round goes on.
	 */
	private void mostrarAnuncioInterstitial(){
		try{
			if(interstitial.isLoaded())interstitial.show();
		}catch (Exception e){}	
	}
	
	
	/**
	 * Prepares a new round: hides the previous summary and record, zeroes the three counters,
	 * re-enables the keypad and starts a fresh 60-second timer.
	 */
	private void createCountDownTimer(){
		
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		
		//Inicializamos los contadores a 0
		contFallos=0;
		contCorrectas=0;
		contPuntos=0;
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		
		// Keypad buttons are found by the resource names btn1 to btn11.
		for(int i=1;i<12;i++) {
			String btnid = "btn"+i;
			int resID = getResources().getIdentifier(btnid,"id", getPackageName());
			final Button b =(Button) findViewById(resID);
			b.setTypeface(face);	
			b.setPaintFlags(b.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
			b.setPressed(false);
			b.setEnabled(true);
		}
		
		tvTime.setVisibility(View.VISIBLE);
	    txtTime.setVisibility(View.VISIBLE);		
		// The timer runs for 60000 ms with a 1 ms tick interval, so the label refreshes as often
		// as the timer delivers ticks, always in whole seconds.
		timer=new CountDownTimer(60000, 1) {

		    public void onTick(long millisUntilFinished) {
		        
		    	// Seconds are padded by hand, e.g. 9450 ms left gives 9 and shows 00:09, while
		    	// 12000 ms shows 00:12.
		    	if ((millisUntilFinished / 1000) < 10)
		    	tvTime.setText("00:0" + String.valueOf(millisUntilFinished / 1000));
		        else 
		        	tvTime.setText("00:" + String.valueOf(millisUntilFinished / 1000));
		      }

		      // Called once the time runs out; it vibrates if allowed and then hands over to
		      // finalizar.
		      public void onFinish() {
		    	  timer.cancel();
		    	  
		    	//Vibrate (If option activated) 
					if (segundoPlano== false) {
						if(Vibracion){
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
							vibrator.vibrate(300);
						}
					}
		    	  finalizar();
		      }
		   }.start();
	}
	
	/**
	 * Takes a View to match the click-handler signature; the argument is not read. It repeats the
	 * ad preload check, hides the menu, shows the first operation, and only then starts the timer.
	 */
	public void startGame(View view){
		if(Premium.getPremium()==false&&JuegosJugados.getVariable()==2&&test==null){AnuncioPantallaCompleta();}
		
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		barra.setVisibility(View.VISIBLE);
		gameScreen.setVisibility(View.VISIBLE);
		
		// The first operation is generated before the timer starts, so the keypad already has its
		// listeners when the clock begins.
		if(Dificultad==1){createOpFacil(1);}
		else if(Dificultad==2){createOpMedia();}
		else if(Dificultad==3){createOpDificil(3);}
		
		createCountDownTimer();
	}
	
	/**
	 * Ends a round: the keypad is disabled and hidden so no answer counts after time is up, then
	 * results go either to the caller or to the summary screen.
	 */
	private void finalizar(){
		for(int i=1;i<12;i++) {
			String btnid = "btn"+i;
			int resID = getResources().getIdentifier(btnid,"id", getPackageName());
			final Button b =(Button) findViewById(resID);
			b.setClickable(false);
			b.setSelected(false);
			b.setEnabled(false);			
			b.setVisibility(View.GONE);		
		}
		
			// Test mode puts score, correct and wrong counts into the launching intent as strings,
			// returns them with RESULT_OK and closes the activity, skipping the summary and the
			// record table.
			if(test!=null){
				//Si es test añadir los datos al intent y mandarlos al test
				Intent i = getIntent();
			    i.putExtra("puntuacion", String.valueOf(contPuntos));
			    i.putExtra("correctas", String.valueOf(contCorrectas));
			    i.putExtra("fallos", String.valueOf(contFallos));  	    
		    
			    setResult(RESULT_OK, i);
			    finish();
		    
			}else{
		    tvTime.setVisibility(View.INVISIBLE);
		    txtTime.setVisibility(View.INVISIBLE);
		    gameScreen.setVisibility(View.INVISIBLE);
		    gameScreen.setText("");
			tvresp.setVisibility(View.GONE);
			barra.setVisibility(View.GONE);
		    tvAciertos.setVisibility(View.INVISIBLE);
	    
		    //Mostrar animacion de tiempo terminado
		    rlTiempoTerminado.setVisibility(View.VISIBLE);	    
		    txtTiempoFinalizado.setVisibility(View.VISIBLE);
		    txtTiempoFinalizado.startAnimation(animTiempoTerminado);
	    
		    // After one second the time-up panel fades out; the ad counter and the summary wait
		    // until that fade ends.
		    Handler h = new Handler();
		    	h.postDelayed(new Runnable(){
		   
		    	@Override
		    	public void run(){
		    	rlTiempoTerminado.startAnimation(animFadeout2);
		    	animFadeout2.setAnimationListener(new AnimationListener() {
				 
				@Override
				public void onAnimationStart(Animation animation) {
				}
		 
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
		 
				@Override
				public void onAnimationEnd(Animation animation) {
					// For non-premium users the shared counter goes 0, 1, 2; on 2 the preloaded ad
					// is shown after 100 ms and the counter resets to 0, otherwise it is
					// incremented. onBackPressed updates the same counter.
					if(Premium.getPremium()==false){
					if(JuegosJugados.getVariable()==2){
						
						Handler handler2 = new Handler();
        		  		handler2.postDelayed(new Runnable() {
        			    	     	@Override
        			    	     	public void run() {
        			    	     		mostrarAnuncioInterstitial();
        			    	     		JuegosJugados j = new JuegosJugados();
        							j.setNumJuegos(0);
        		   			}
        			    	}, 100);
					}else{
						int n= JuegosJugados.getVariable(); n=n+1;
						JuegosJugados j = new JuegosJugados(); 
						j.setNumJuegos(n);	    	  			
		    	  	}
					}   
					mostrarPuntuacionFinal();
				}
				});
		    	}
		    },1000);
		}  
	}
	
	
	/**
	 * Builds the summary: reports to Play Games or marks pending uploads, fills in the statistics,
	 * places the start and ranking buttons, and compares the score with the stored record.
	 */
	@SuppressWarnings("deprecation")
	private void mostrarPuntuacionFinal(){
		
		if(isSignedIn()){
			subirPuntuacionPlayGame();
			comprobarLogros();
		}else{
			SharedPreferences.Editor editor = prefs.edit();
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
		// The hit rate is correct answers over all answers, e.g. 7 of 10 gives 70 and 2 of 3 gives
		// 66.67, rounded to 67. With no answers, 0/0 is NaN and Math.round returns 0, so 0% is
		// shown.
		int tot = contCorrectas + contFallos;
		Double media = (((double)contCorrectas / (double)tot )* (double)100);
		int mediaRedondeada = (int)Math.round(media);
		txtMediaResp.setText(String.valueOf(mediaRedondeada)+"%");
		
		btnEmpezar.setVisibility(View.VISIBLE);
		
		// Premium layouts have no banner, so the start button's bottom margin depends on screen
		// height: under 350 px it is height/10, under 500 px height/7, otherwise height/6, e.g.
		// 1920 gives 320.
		if(Premium.getPremium()){
			//Reajustar posicion de btnEmpezar + margin bottom
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			if(getPixelsHeight()<350){ParamsBtnEmp.setMargins(0, 0, 0, (getPixelsHeight() / 10));}
			else if(getPixelsHeight()<500){ParamsBtnEmp.setMargins(0, 0, 0, (getPixelsHeight() / 7));}
			else ParamsBtnEmp.setMargins(0, 0, 0, (getPixelsHeight() / 6));	                
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
       }
		
		// Signed in now or earlier: the start button is aligned left and moved left by width/12
		// from its first observed x, e.g. x = 300 on a 1080 px screen gives 210. This leaves room
		// for the ranking button.
		if(isSignedIn() == true||logueado==true){
			logueado=true;
			//Reajustar posicion de btnEmpezar + el ancho del boton del ranking
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;	
			int x = btnEmpezar.getLeft();	
	        if(btnEmpezarXposition==0) btnEmpezarXposition = x;	                	                
	        ParamsBtnEmp.addRule (RelativeLayout.ALIGN_PARENT_LEFT);ParamsBtnEmp.setMargins((btnEmpezarXposition - (getPixelsWidth()/12)), 0, 0, bottomMargin);                	                
	        btnEmpezar.setLayoutParams(ParamsBtnEmp);
	        
	        btnRanking.setVisibility(View.VISIBLE);	          
	        btnRanking.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View arg0) {
					// Sign-in is checked again at click time; the leaderboard opened is the one
					// for the current Dificultad, and any value other than 1 or 2 opens the hard
					// one.
					if(!isSignedIn())
						return;
					String id;
					
					if(Dificultad==1){
						id=getString(R.string.leaderboard_calculator_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
					}else if(Dificultad==2){
						id=getString(R.string.leaderboard_calculator_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
					}else{
						 id=getString(R.string.leaderboard_calculator_hard);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
					}											
				}
			});			
		}
				
		
		
		// The difficulty panel moves below the record label with zero margins, so the player can
		// change level before pressing start again.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		params.setMargins(0, 0, 0, 0);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		
		// With no stored row, a score of 0 is only displayed, while any other score is inserted
		// and shown as a new record. With a row, the stored text is parsed and only a strictly
		// higher score updates it, so a tie shows the old record in white.
		Juego ju = recuperarPunt(nom_juego);
		if(ju==null){//Guardamos los valores en la base de datos
			if(contPuntos==0) {
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));								
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
			else {
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida); 
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));								
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		}else{				
			if(Integer.valueOf(ju.getMax_puntuacion()) < contPuntos){//Actualizamos los datos de la base de datos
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
		// Cleared here so the next round's record row does not carry this round's upload flag.
		puntuacionSubida=false;
	}
	
	/**
	 * Sends contPuntos to the leaderboard for the current level, with values other than 1 or 2
	 * going to the hard board, then marks the score as uploaded.
	 */
	private void subirPuntuacionPlayGame(){
		if(Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_calculator_easy), contPuntos);
		}else if(Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_calculator_medium), contPuntos);
		}else{
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_calculator_hard), contPuntos);
		}		
		puntuacionSubida = true;
	}
	
	/**
	 * Only the achievement for the current level can unlock: easy needs 4000, reached after 27
	 * hits at 150 with no misses; medium and hard need 5000, e.g. 20 hits at 250 or 15 at 350. The
	 * counting achievement then goes up by one on every signed-in summary.
	 */
	private void comprobarLogros(){
		//Comprobar logros superar puntuación
		if (Dificultad==1&&contPuntos>=4000){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_human_calculator_easy));
		}
		else if (Dificultad==2&&contPuntos>=5000){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_human_calculator_medium));
		}
		else if (Dificultad==3&&contPuntos>=5000){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_human_calculator_hard));
		}

		//Comprobar logros cualquier puntuación
		Games.Achievements.increment(getApiClient(), getString(R.string.achievement_calculation_teacher), 1);
	}
	
	
	/**
	 * Click-style handler that replaces the current operation with a new one for the chosen level
	 * without scoring the current one.
	 */
	public void otraOperac(View view){
		if(Dificultad==1){createOpFacil(1);}
		else if(Dificultad==2){createOpMedia();}
		else if(Dificultad==3){createOpDificil(3);}
	}
	
	/**
	 * Medium mixes both generators with equal odds, each given level 2 so they use their
	 * middle-sized ranges.
	 */
	private void createOpMedia(){
		Random r = new Random();
		int o=r.nextInt(2) + 1;
		if(o==1){createOpFacil(2);}
		else{createOpDificil(2);}
	}
	
	
	/**
	 * Builds one single-operation question, resets the typed input and wires the keypad to the
	 * answer. The operator is drawn from 1 to 4: add, subtract, multiply, divide.
	 */
	private void createOpFacil(int dificultad){
		tvresp.setText("");
		userResp="";
		UserDigit=0;
		
		Random r = new Random();
		int a,b;
		int o=r.nextInt(4) + 1;		
		
		if (o==1){//Suma
			
			if(dificultad==1){
			// Level 1 uses operands from 1 to 99; any other level uses a from 1 to 130 and b from
			// 1 to 119.
			a=r.nextInt(99) + 1;
			b=r.nextInt(99) + 1;
			}else{
				a=r.nextInt(130) + 1;
				b=r.nextInt(119) + 1;
			}
			int resp=a+b;
			gameScreen.setText(a+" + "+b);
			AnswersOperation(resp);
		}
		else if (o==2){//Resta
			if(dificultad==1){
			a=r.nextInt(99) + 1;
			b=r.nextInt(99) + 1;
			}else{
				a=r.nextInt(130) + 1;
				b=r.nextInt(119) + 1;
			}
			int resp;
			// The larger operand goes first so the answer is never negative; when both are equal
			// it shows b - a and the answer is 0.
			if(a>b){resp=a-b;gameScreen.setText(a+" - "+b);}
			else{resp=b-a;gameScreen.setText(b+" - "+a);}							
			AnswersOperation(resp);
		}else if (o==3){//Multiplicación
			if(dificultad==1){
			// Level 1 multiplies 1..14 by 1..9, any other level 1..19 by 1..14; the display shows
			// b first.
			a=r.nextInt(14) + 1;
			b=r.nextInt(9) + 1;
			}else{
				a=r.nextInt(19) + 1;
				b=r.nextInt(14) + 1;
			}
			int resp=a*b;
			gameScreen.setText(b+" * "+a);
			AnswersOperation(resp);
		}else{//Division
			if(dificultad==1){
			a=r.nextInt(19) + 1;
			b=r.nextInt(9) + 1;
			}else{
				a=r.nextInt(24) + 1;
				b=r.nextInt(19) + 1;
			}
			// Division is built from its answer, so it is always exact, e.g. a = 7 and b = 4 shows
			// 28 / 4 with answer 7.
			int c=a*b;
			int resp=c/b;
			gameScreen.setText(c+" / "+b);
			AnswersOperation(resp);
		}		
	}
	
	/**
	 * Builds a two-step question from three numbers. resp accumulates the value as the expression
	 * text grows, and both are then shown and wired to the keypad.
	 */
	private void createOpDificil(int dificultad){
		tvresp.setText("");
		userResp="";
		UserDigit=0;
		int resp=0, c;String operation=null;
		
		Random r = new Random();
		int NumOperaciones =2;
		// 0 means no brackets; 1 puts brackets around the first pair.
		int parentesis=r.nextInt(2);
		int o1=r.nextInt(4) + 1; int o2; int Num1;int Num2,Num3;
		
		//BODMAS
		if(o1==3 || o1==4){o2=r.nextInt(2) + 1;}//Asi o1 y o2 no tendrán mult y dividir a la vez
		else{o2=r.nextInt(4) + 1;}		
		
		// Level 2 draws Num1 from 1 to 29 and the others from 1 to 19; any other level draws all
		// three from 1 to 45. The multiplication and division branches redraw smaller values.
		if(dificultad==2){
			Num1=r.nextInt(29) + 1;Num2=r.nextInt(19) + 1;Num3=r.nextInt(19) + 1;			
		}else{
			Num1=r.nextInt(45) + 1;Num2=r.nextInt(45) + 1;Num3=r.nextInt(45) + 1;			
		}
		
		//Plantear la operación
		for (int i=0;i<NumOperaciones;i++){
			if(i==0&&o1==1){//Suma
				if(parentesis==0){
					resp=Num1+Num2;
					operation=String.valueOf(Num1)+" + "+String.valueOf(Num2);
				}else if(parentesis==1){
					operation="("+String.valueOf(Num1)+" + "+String.valueOf(Num2)+")";
					resp=Num1+Num2;
				}else{
					operation=String.valueOf(Num1)+" + ";
					resp=Num1;
				}
			}else if(i==1&&o2==1){//Suma
				if(parentesis==0){
					resp=resp+Num3;
					operation=operation+" + "+String.valueOf(Num3);
				}else if(parentesis==1){
					resp=resp+Num3;
					operation=operation+" + "+String.valueOf(Num3);
				}else{
					if(o1==1){
						resp=resp+Num2+Num3;
						operation=operation+"("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")";
					}
					if(o1==2){
						if(resp>Num2+Num3){
							resp=resp-(Num2+Num3);
							operation=operation+"("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")";
						}else{
							resp=Num2+Num3-resp;
							operation="("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")"+" - "+String.valueOf(Num1);
						}
					}
					if(o1==3){
						resp=resp*(Num2+Num3);
						operation=operation+"("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")";
					}
					if(o1==4){
						int multip;
						if(dificultad==2){multip=r.nextInt(4) + 1;}
						else{multip=r.nextInt(6) + 1;}						
						Num1=(Num2+Num3)*multip;
						resp=Num1/(Num2+Num3);
						operation=String.valueOf(Num1)+" / "+"("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")";
					}					
				}		
			}
			if(i==0&&o1==2){//Resta
				if(parentesis==0){
					if(Num1>Num2){
						resp=Num1-Num2;
						operation=String.valueOf(Num1)+" - "+String.valueOf(Num2);
					}else{
						resp=Num2-Num1;
						operation=String.valueOf(Num2)+" - "+String.valueOf(Num1);
					}
				}else if(parentesis==1){
					if(Num1>Num2){
						resp=Num1-Num2;
						operation="("+String.valueOf(Num1)+" - "+String.valueOf(Num2)+")";
					}else{
						resp=Num2-Num1;
						operation="("+String.valueOf(Num2)+" - "+String.valueOf(Num1)+")";
					}
				}else{
					resp=Num1;
					operation=String.valueOf(Num1)+" - ";
				}
			}else if(i==1&&o2==2){//Resta
				if(parentesis==0){
					// If the subtraction would go negative, Num3 is added in front instead, e.g.
					// 12 + 5 then 20 becomes 20 + 12 + 5 = 37 rather than 17 - 20.
					if(resp>Num3){
						resp=resp-Num3;
						operation=operation+" - "+String.valueOf(Num3);
					}else{
						resp=resp+Num3;
						operation=String.valueOf(Num3)+" + "+operation;
					}
				}else if(parentesis==1){
					if(resp>Num3){
						resp=resp-Num3;
						operation=operation+" - "+String.valueOf(Num3);
					}else{
						resp=Num3-resp;
						operation=String.valueOf(Num3)+" - "+operation;
					}
				}else{
					if(Num2>Num3){
						if(o1==1){
							resp=resp+(Num2-Num3);
							operation=operation+"("+String.valueOf(Num2)+" - "+String.valueOf(Num3)+")";
						}
						if(o1==2){
							if(resp>Num2-Num3){
								resp=resp-(Num2-Num3);
								operation=operation+"("+String.valueOf(Num2)+" - "+String.valueOf(Num3)+")";
							}else{
								resp=(Num2-Num3)-resp;
								operation="("+String.valueOf(Num2)+" - "+String.valueOf(Num3)+")"+" - "+String.valueOf(Num1);
							}
						}
						if(o1==3){
							resp=resp*(Num2-Num3);
							operation=operation+"("+String.valueOf(Num2)+" - "+String.valueOf(Num3)+")";
						}
						if(o1==4){
							int multip;
							if(dificultad==2){multip=r.nextInt(4) + 1;}
							else{multip=r.nextInt(6) + 1;}							 
							Num1=(Num2-Num3)*multip;
							resp=Num1/(Num2-Num3);
							operation=String.valueOf(Num1)+" / "+"("+String.valueOf(Num2)+" - "+String.valueOf(Num3)+")";
						}						
					}else{
						if(o1==1){
							resp=resp+(Num3-Num2);
							operation=operation+"("+String.valueOf(Num3)+" - "+String.valueOf(Num2)+")";
						}
						if(o1==2){
							if(resp>Num3-Num2){
								resp=resp-(Num3-Num2);
								operation=operation+"("+String.valueOf(Num3)+" - "+String.valueOf(Num2)+")";
							}else{
								resp=(Num3-Num2)-resp;
								operation="("+String.valueOf(Num3)+" - "+String.valueOf(Num2)+")"+" - "+String.valueOf(Num1);
							}
						}
						if(o1==3){
							resp=resp*(Num3-Num2);
							operation=operation+"("+String.valueOf(Num3)+" - "+String.valueOf(Num2)+")";
						}
						if(o1==4){
							int multip;
							if(dificultad==2){multip=r.nextInt(4) + 1;}
							else{multip=r.nextInt(6) + 1;} 							
							Num1=(Num3-Num2)*multip;
							resp=Num1/(Num3-Num2);
							operation=String.valueOf(Num1)+" / "+"("+String.valueOf(Num3)+" - "+String.valueOf(Num2)+")";
						}						
					}
				}				
			}			
			// Multiplication as the first step redraws smaller factors: Num1 from 1 to 9 at level
			// 2 and 1 to 12 otherwise, and Num2 from 1 to 7 in both cases.
			if(i==0&&o1==3){//Multiplicación 
				if(dificultad==2){Num1=r.nextInt(9) + 1; Num2=r.nextInt(7) + 1;}
				else{Num1=r.nextInt(12) + 1; Num2=r.nextInt(7) + 1;}
				if(parentesis==0){
					resp=Num1*Num2;
					operation=String.valueOf(Num1)+" * "+String.valueOf(Num2);
				}else if(parentesis==1){
					operation="("+String.valueOf(Num1)+" * "+String.valueOf(Num2)+")";
					resp=Num1*Num2;
				}else{
					operation=String.valueOf(Num1)+" * ";
					resp=Num1;
				}
			}else if(i==1&&o2==3){ //Obtener Num3
				// Without brackets the product is computed first, following operator precedence,
				// e.g. Num1 = 10, Num2 = 4, Num3 = 3 shows 10 + 4 * 3 = 22. For subtraction 10
				// against 12, the order flips to 4 * 3 - 10 = 2.
				if(dificultad==2){Num3=r.nextInt(4) + 1;}else{Num3=r.nextInt(9) + 1;}
				if(parentesis==0){					
					if(o1==1){
						resp=Num1+(Num2*Num3);
						operation=String.valueOf(Num1)+" + "+String.valueOf(Num2)+" * "+String.valueOf(Num3);
					}
					if(o1==2){
						if(Num1>(Num2*Num3)){
							resp=Num1-(Num2*Num3);
							operation=String.valueOf(Num1)+" - "+String.valueOf(Num2)+" * "+String.valueOf(Num3);
						}else{
							resp=(Num2*Num3)-Num1;
							operation=String.valueOf(Num2)+" * "+String.valueOf(Num3)+" - "+String.valueOf(Num1);
						}						
					}					
				}else if(parentesis==1){
					// With brackets the bracketed first result is multiplied, e.g. (10 + 4) * 3 =
					// 42.
					resp=resp*Num3;
					operation=operation+" * "+String.valueOf(Num3);
				}else{
					if(o1==1){
						resp=resp+(Num2*Num3);
						operation=operation+"("+String.valueOf(Num2)+" * "+String.valueOf(Num3)+")";
					}
					if(o1==2){
						if(resp>(Num2*Num3)){
							resp=resp-(Num2*Num3);
							operation=operation+"("+String.valueOf(Num2)+" * "+String.valueOf(Num3)+")";
						}else{
							resp=(Num2*Num3)-resp;
							operation="("+String.valueOf(Num2)+" * "+String.valueOf(Num3)+")"+" - "+String.valueOf(Num1);
						}						
					}
					if(o1==3){
						resp=resp*(Num2*Num3);
						operation=operation+"("+String.valueOf(Num2)+" * "+String.valueOf(Num3)+")";
					}
					if(o1==4){
						int multip;
						if(dificultad==2){multip=r.nextInt(4) + 1;}
						else{multip=r.nextInt(6) + 1;}						
						Num1=(Num2*Num3)*multip;
						resp=Num1/(Num2*Num3);
						operation=String.valueOf(Num1)+" / "+"("+String.valueOf(Num2)+" + "+String.valueOf(Num3)+")";
					}					
				}				
			}			
			// Division as the first step shows c = Num1 * Num2 divided by the smaller factor, or
			// by Num1 on a tie, so the answer is the larger factor, e.g. 3 and 6 shows 18 / 3 = 6.
			if(i==0&&o1==4){//Division
				if(dificultad==2){Num1=r.nextInt(14) + 1;Num2=r.nextInt(7) + 1;}
				else{Num1=r.nextInt(17) + 1;Num2=r.nextInt(7) + 1;}
				c=Num1*Num2;
				if(parentesis==0){
					if(Num1>Num2){
						resp=c/Num2;
						operation=String.valueOf(c)+" / "+String.valueOf(Num2);
					}else{
						resp=c/Num1;
						operation=String.valueOf(c)+" / "+String.valueOf(Num1);
					}
				}else if(parentesis==1){
					if(Num1>Num2){
						resp=c/Num2;
						operation="("+String.valueOf(c)+" / "+String.valueOf(Num2)+")";
					}else{
						resp=c/Num1;
						operation="("+String.valueOf(c)+" / "+String.valueOf(Num1)+")";
					}					
				}else{
					resp=Num1;
					operation=String.valueOf(Num1)+" / ";
				}
			}else if(i==1&&o2==4){//Obtener Num3 
				if(dificultad==2){Num3=r.nextInt(4) + 1;}else{Num3=r.nextInt(9) + 1;}
				if(parentesis==0){
					c=Num2*Num3;					
					if(o1==1){
						resp=Num1+(c/Num3);
						operation=String.valueOf(Num1)+" + "+String.valueOf(c)+" / "+String.valueOf(Num3);
					}
					if (o1==2){
						if(Num1>(c/Num3)){
							resp=Num1-(c/Num3);
							operation=String.valueOf(Num1)+" - "+String.valueOf(c)+" / "+String.valueOf(Num3);
						}else{
							resp=(c/Num3)-Num1;
							operation=String.valueOf(c)+" / "+String.valueOf(Num3)+" - "+String.valueOf(Num1);
						}						
					}					
				}else if(parentesis==1){					
					// Divides by the bracketed sum, so the answer is Num3, e.g. 5, 3, 4 shows 32 /
					// (5 + 3) = 4.
					if(o1==1){//Crear una operación facil 
						
						c=(Num1+Num2)*Num3;
						resp=c/(Num1+Num2);
						operation=String.valueOf(c)+" / "+"("+String.valueOf(Num1)+" + "+String.valueOf(Num2)+")";
					}
					// The quotient is Num3 whichever operand of the bracket is larger, because c
					// and the divisor share the sign of Num1 - Num2; c is zero only when Num1
					// equals Num2.
					if(o1==2){//Crear una operación facil 
						c=(Num1-Num2)*Num3;
						if(c==0){resp=12;operation="60 / (10 - 5)";}//para que no se divida entre 0
						else{resp=c/(Num1-Num2);
						operation=String.valueOf(c)+" / "+"("+String.valueOf(Num1)+" - "+String.valueOf(Num2)+")";}
					}
				}else{
					c=Num2*Num3;										
					if(o1==1){
						resp=Num1+(c/Num3);
						operation=String.valueOf(Num1)+" + "+"("+String.valueOf(c)+" / "+String.valueOf(Num3)+")";
					}
					if (o1==2){
						if(Num1>(c/Num3)){
							resp=Num1-(c/Num3);
							operation=String.valueOf(Num1)+" - "+"("+String.valueOf(c)+" / "+String.valueOf(Num3)+")";
						}else{
							resp=(c/Num3)-Num1;
							operation="("+String.valueOf(c)+" / "+String.valueOf(Num3)+")"+" - "+String.valueOf(Num1);
						}						
					}																							
				}				
			}
		}//Fin del for con las operaciones		
		// The finished text and value go out together, so the keypad always checks the answer for
		// the operation on screen.
		gameScreen.setText(operation);
		AnswersOperation(resp);
	}
	
	
	/**
	 * The three checkboxes act as one choice: each handler checks its own box, clears the other
	 * two, and sets both the level and the record key.
	 */
	public void checkedFacil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil); 
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);
		CBFacil.setChecked(true);CBMedio.setChecked(false);CBDificil.setChecked(false);
		Dificultad=1;
		nom_juego="calcu_facil";
	}

	/**
	 * Same as checkedFacil for level 2 and its record row.
	 */
	public void checkedMedio(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);CBMedio.setChecked(true);CBDificil.setChecked(false);
		Dificultad=2;
		nom_juego="calcu_medio";
	}

	/**
	 * Same as checkedFacil for level 3 and its record row.
	 */
	public void checkedDificil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);CBMedio.setChecked(false);CBDificil.setChecked(true);
		Dificultad=3;
		nom_juego="calcu_dificil";
	}
	
	
	//BOTONES DE LA CALCULADORA
	private void AnswersOperation(final int resp) {
		// The expected digit count is floor(log10) + 1, e.g. 9 gives 1, 10 gives 2 and 140 gives
		// 3; zero is handled on its own because log10(0) is negative infinity.
		int num;//Contamos la cantidad de digitos que va a tener la respuesta.
			if (resp==0){num=1;}
			else{num = (int) (Math.log10(resp) + 1);}
		
		tvresp.setVisibility(View.VISIBLE);
		final int NumDigit = num;		
		
		// Listeners are replaced for every operation, so each closure holds the current answer and
		// digit count.
		for(int i=1;i<12;i++) {
			String btnid = "btn"+i;
			int resID = getResources().getIdentifier(btnid,"id", getPackageName());
			final Button b =(Button) findViewById(resID);
			b.setVisibility(View.VISIBLE);
			b.setClickable(true);
			b.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				// The key labelled Clear empties the input without scoring anything.
				if (b.getText().toString().equals("Clear")){
					tvresp.setText("");
					userResp="";
					UserDigit=0;
				}else{
					tvresp.setText(userResp +b.getText().toString());
					userResp = userResp + b.getText().toString();	
					UserDigit=UserDigit+1;
					// There is no submit key: the answer is judged as soon as the typed length
					// equals the expected length, e.g. after the second digit when the answer is
					// 37.
					if(UserDigit==NumDigit){ 
						//mirar si esta bien.
						ComprobarResp(resp);
					}
				}
			}
			});		
		}		
	}
	
	
	/**
	 * Scores the typed answer, gives sound and vibration feedback, updates the points popup and
	 * total, then generates the next operation.
	 */
	private void ComprobarResp(int resp) {
		if(resp==Integer.valueOf(tvresp.getText().toString())){
			contCorrectas=contCorrectas+1;
			//play coin sound
			if(Sonido){
				// Each sound uses its own MediaPlayer, released when playback completes; create
				// may return null, and then the sound is skipped.
				MediaPlayer mp2 = MediaPlayer.create(MathCalcu.this, R.raw.coin);
				if (mp2 != null) {
					mp2.start();
					mp2.setOnCompletionListener(new OnCompletionListener() {public void onCompletion(MediaPlayer mp) {mp.stop();	mp.release();	}});
				}
    	  	}
			
			int punt=0;
			// A hit adds 150, 250 or 350 points for levels 1, 2 and 3.
			if(Dificultad==1) {punt=150;contPuntos=contPuntos+punt;}
			else if(Dificultad==2){punt=250;contPuntos=contPuntos+punt;}
			else if(Dificultad==3){punt=350;contPuntos=contPuntos+punt;}
			tvPunt.setTextColor(Color.GREEN);
			tvPunt.setText(String.valueOf(punt));
			tvPunt.startAnimation(animAciertos);
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);			
		}else{
			if(Vibracion){
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); 
				vibrator.vibrate(200);
    	  	}
			if(Sonido){
				MediaPlayer mp = MediaPlayer.create(MathCalcu.this, R.raw.wrong);
				if (mp != null) {
					mp.start();
					mp.setOnCompletionListener(new OnCompletionListener() {public void onCompletion(MediaPlayer mp) {mp.stop();	mp.release();	}});
				}
			}
			int punt=0;	
			contFallos=contFallos+1;
			// A miss at exactly zero deducts nothing and shows 0; any other score, even one
			// smaller than the penalty, is reduced.
			if(contPuntos==0){punt=0;contPuntos=0;
			tvPunt.setTextColor(Color.RED);
			tvPunt.setText(String.valueOf(punt));
			tvPunt.startAnimation(animAciertos);
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
			}
			else {
				// The penalty is half the reward: 75, 125 or 175.
				if(Dificultad==1) {punt=75;contPuntos=contPuntos-punt;}
					else if(Dificultad==2){punt=125;contPuntos=contPuntos-punt;}
					else if(Dificultad==3){punt=175;contPuntos=contPuntos-punt;}
			tvPunt.setTextColor(Color.RED);
			tvPunt.setText("-"+String.valueOf(punt));
			tvPunt.startAnimation(animAciertos);
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
			}			
		}
		
		//Si se esta haciendo el TEST se alternan las dificultades en cada operación
		if(test!=null){
			testDificultad++;
			if(testDificultad==4)testDificultad=1;

			if(testDificultad==1){createOpFacil(1);}
			else if(testDificultad==2){createOpMedia();}
			else if(testDificultad==3){createOpDificil(3);}
		}else{
			if(Dificultad==1){createOpFacil(1);}
			else if(Dificultad==2){createOpMedia();}
			else if(Dificultad==3){createOpDificil(3);}
		}
	}

	/**
	 * Opens the Puntuaciones database, inserts a record row with the score as text and the upload
	 * flag as "true" or "false", then closes it; it is called only when no row exists for the key.
	 */
	public void guardarPuntuacion(String nom_juego, String punt, boolean punt_subida) {
		//abrimos la base de datos de puntuaciones
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		
		//abrimos la BBDD en modo escritura 
		SQLiteDatabase db = BDD.getWritableDatabase(); 
		
		// guardamos la puntuación
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"+"VALUES (?,?,?)",
				new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
		//cerramos la BBDD 
		db.close();
	}
	
	/**
	 * Overwrites the score and upload flag of the row whose nom_juego matches; each call opens and
	 * closes its own connection.
	 */
	public void ActualizarPuntuacion(String nom_juego, String punt, boolean punt_subida) {		
		//abrimos la base de datos de puntuaciones
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);		
		//abrimos la BBDD en modo escritura 
		SQLiteDatabase db = BDD.getWritableDatabase(); 
		
		// actualizamos la puntuación
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});	
		//cerramos la BBDD 
		db.close();
	}
	
	/**
	 * Returns the row for the key as a Juego, or null when there is none; with several matching
	 * rows the last one read wins.
	 */
	private Juego recuperarPunt(String nom_juego){
		//le pasamos el contexto que estamos usando y le damos el nombre a nuestra BBDD
		//Nos devuelve un objeto Juego
		Juego j=null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		
		SQLiteDatabase db = BDD.getWritableDatabase(); 
		Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
		
		// Columns are read by position 1 to 3, so this depends on the table's column order; index
		// 0 is not read.
		if (c.moveToFirst()) {
			 do {
			      j= new Juego();
			      
			      j.setNom_juego(c.getString(1));
			      j.setMax_puntuacion(c.getString(2));			      
			      boolean value = true; 
			      // Only the exact text "true" counts as uploaded; anything else gives false.
			      if(c.getString(3).equals("true")){value = true;}
			      else{value=false;}
			      j.setPunt_subida(value);
			      
			 } while(c.moveToNext());
		}	
		c.close();
		db.close();
		return j;
	}
	
	
	
	/**
	 * Sizes the views from the screen's pixel size and diagonal; onCreate calls it once, after all
	 * view fields are assigned.
	 */
	private void resizeObjects(){
		int PixelsWidth  = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();		
		double inches = getScreenInches();	    
		
	    RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempo);
	    
	    CheckBox cbFacil = (CheckBox) findViewById(R.id.checkFacil);
	    CheckBox cbMedio = (CheckBox) findViewById(R.id.checkMedio);
	    CheckBox cbDificil = (CheckBox) findViewById(R.id.checkDificil);
	    cbFacil.setTypeface(face);cbFacil.setPaintFlags(cbFacil.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);cbMedio.setPaintFlags(cbMedio.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);cbDificil.setPaintFlags(cbDificil.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
	    
	    //Ajustar el tamaño de las vistas según el tamaño de la pantalla
	    rlBarraTiempo.getLayoutParams().height = PixelsHeight/13;	    
	    // Screens under 800 px tall get narrower proportions, e.g. 720 px wide gives a game screen
	    // of 72 * 8.2 = 590 px and an answer bar of 561 px.
	    if(PixelsHeight<800){
	    	gameScreen.getLayoutParams().width = (int)(PixelsWidth/10*8.2); gameScreen.getLayoutParams().height = PixelsHeight / 5; 
	 	    barra.getLayoutParams().width = (int)(PixelsWidth/10*7.8); barra.getLayoutParams().height = (int)(PixelsWidth/100*4.5); 
	 	    tvresp.getLayoutParams().width = (int)(PixelsWidth/10*7.8); tvresp.getLayoutParams().height = PixelsWidth/10; 
	 	    btnEmpezar.getLayoutParams().width = (int)(PixelsWidth/4*2.4); btnEmpezar.getLayoutParams().height = (int)(PixelsWidth/5.8);
	 	    
	 	    //reajustar margin entre btnEmpezar y Dificultad
	 	    RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams(); 	
			float scale = getResources().getDisplayMetrics().density;
		    // 5 dp converted to pixels and rounded, e.g. density 2.0 gives 10 px; the negative
		    // margin on the difficulty panel pulls it up by the same amount.
		    int m5dp = (int) (5 * scale + 0.5f);
		    Par.setMargins(0, 0, 0, m5dp);	        
	        btnEmpezar.setLayoutParams(Par);	        
	        RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
	        Par2.setMargins(0, 0, 0, -m5dp);
			rlDificultad.setLayoutParams(Par2);
	        
	        //reducir tamaño de los textos a Sp
	        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		}
	    else{
	    	gameScreen.getLayoutParams().width = (int)((PixelsWidth/10) * 9); gameScreen.getLayoutParams().height = PixelsHeight / 4; 
	    	// The bar height comes to about 5 percent of the width, e.g. 1080 px gives 10 * 4 + 10
	    	// = 50 px.
	    	barra.getLayoutParams().width = (int)(PixelsWidth/10*8.5); barra.getLayoutParams().height = (int)(PixelsWidth/100) * 4 + (int)(PixelsWidth/100); 
	    	tvresp.getLayoutParams().width = (int)(PixelsWidth/10*8.5); tvresp.getLayoutParams().height = PixelsWidth/10; 
	    	btnEmpezar.getLayoutParams().width = (int)(PixelsWidth/4*2.4); btnEmpezar.getLayoutParams().height = (int)(PixelsWidth/5.8);
		}
        //AJUSTAR LOS MARGENES DE LOS CHECKBOX DE LA DIFICULTAD
		RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams)cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0, 0, (PixelsWidth/15), 0);               
        cbFacil.setLayoutParams(ParamsImg1); 
        RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams)cbDificil.getLayoutParams();
		ParamsImg2.setMargins((PixelsWidth/25), 0, 0, 0);               
        cbDificil.setLayoutParams(ParamsImg2);
	    
	    //COMPROBAR TAMAÑO DE LA PANTALLA PARA RE-DIMENSIONAR LA PIZARRA
	    RelativeLayout rlPizarra = (RelativeLayout) findViewById(R.id.rlPizarra);
	    // Board and summary panel share one size, 6/7 of the width and 2/5 of the height, e.g.
	    // 1080 x 1920 gives 924 x 768 px.
	    rlPizarra.getLayoutParams().width = PixelsWidth/7 * 6; rlPizarra.getLayoutParams().height = PixelsHeight/5 * 2; 
	    rlJuegoFinalizado.getLayoutParams().width = PixelsWidth/7 * 6; rlJuegoFinalizado.getLayoutParams().height = PixelsHeight/5 * 2; 
	    // Without premium the explanation area is capped at 3.3/6 of the height.
	    if(Premium.getPremium()==false){ScrollExplic.getLayoutParams().height = (int)(PixelsHeight/6 *3.3);}
	    
	    //COMPROBAR TAMAÑO DE LA PANTALLA PARA RE-DIMENSIONAR LAS CUERDAS QUE SOSTIENEN LA PIZARRA
	    ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);        	           	        
	    cuerdas_pizarra.getLayoutParams().height = PixelsWidth/8; cuerdas_pizarra.getLayoutParams().width = PixelsWidth/3;
	    
		//COMPROBAR TAMAÑO DE LA PANTALLA PARA RE-DIMENSIONAR LOS BOTONES DE LA CALCULADORA Y SU TEXTO
	    final DisplayMetrics metrics = getResources().getDisplayMetrics();
	    for(int i=1;i<12;i++) {
	    	String btnid = "btn"+i;
			int resID = getResources().getIdentifier(btnid,"id", getPackageName());
			final Button b =(Button) findViewById(resID);
			b.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
			
			if(PixelsHeight<800){
				// Each key is a quarter of the answer bar's width; buttons 10 and 11 are one and a
				// half times taller, e.g. 720 px wide gives 140 x 140 keys and 210 px for the tall
				// ones.
				b.getLayoutParams().width = (int)(PixelsWidth/10*7.8)/4;
				if(i==10||i==11){b.getLayoutParams().height = ((int)(PixelsWidth/10*7.8)/4)*3/2;}else{b.getLayoutParams().height = (int)(PixelsWidth/10*7.8)/4;}
				}else{
				b.getLayoutParams().width = (int)(PixelsWidth/10*8.5)/4;
				if(i==10||i==11){b.getLayoutParams().height = (PixelsWidth/10*8)/4*3/2;}else{b.getLayoutParams().height = (PixelsWidth/10*8)/4;}	        					
				}
		     
			// The first matching band sets the key text: diagonals over 6 inches, dense small
			// screens, under 4 inches, then under 4.5 inches. Other screens keep the layout size,
			// and button 10 always gets a smaller size than the rest.
			if(inches>6){if(i==10){b.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);}else{b.setTextSize(TypedValue.COMPLEX_UNIT_SP,38);}}
		     else if((PixelsHeight<1000&&metrics.densityDpi>=320)||(PixelsWidth<1000&&metrics.densityDpi>400)){if(i==10){b.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);}else{b.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);}}
		     else if(inches<4){if(i==10){b.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);}else{b.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);}}
		     else if(inches<4.5){if(i==10){b.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);}else{b.setTextSize(TypedValue.COMPLEX_UNIT_SP,29);}}
	    }
	    
	    //COMPROBAR TAMAÑO DE LA PANTALLA PARA RE-DIMENSIONAR TODOS LOS TEXTVIEW
	    if(inches>6){		
			// Labels follow the same bands as the keys: large sizes on screens over 6 inches,
			// small ones on dense small screens, and the layout defaults otherwise.
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			 txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			 tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24); 			 			 
			 gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP,45);
			 tvresp.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);			 			 
			 btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);			 
			 tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);			 
			 cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			 cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
			 cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);			 
			 PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42); 
			 AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			 FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			 MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);			 
			 txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42); 
			 txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			 txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			 txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);			 			 
			 TextView explic_mathCalcu = (TextView) findViewById(R.id.explic_mathCalcu);
			 explic_mathCalcu.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);			 
			 TextView tvCJ = (TextView) findViewById(R.id.comojugar_mathCalcu);
			 tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);		    
			 txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			 pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);			 			 
			 txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		}
	    else if((PixelsHeight<1000&&metrics.densityDpi>=320)||(PixelsWidth<1000&&metrics.densityDpi>400)){
	    	 tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			 txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
			 tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10); 			 			 
			 gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
			 tvresp.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);			 			 
			 btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);			 
			 tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			 cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			 cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			 cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
			 PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18); 
			 AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			 FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			 MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);			 			 
			 txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18); 
			 txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			 txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			 txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);			 			 
			 TextView explic_mathCalcu = (TextView) findViewById(R.id.explic_mathCalcu);
			 explic_mathCalcu.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);			 
			 TextView tvCJ = (TextView) findViewById(R.id.comojugar_mathCalcu);
			 tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);		    
			 txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			 pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			 txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);			 
	    }
	    
        //RE-DIMENSIONAMOS LOS BTN DE EMPEZAR Y EL RANKING
	    int h = btnEmpezar.getLayoutParams().height;
	    btnRanking.getLayoutParams().width = PixelsWidth/6; btnRanking.getLayoutParams().height = (int) (h*0.99);
	}
	
	
	//funcion que devuelve la anchura de pixeles
    private int getPixelsWidth()
    {
    	// Fills fresh metrics from the default display and returns the width in pixels.
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int widthResolution = dm.widthPixels;
    	return widthResolution;
    }
    
    //funcion que devuelve altura de pixeles    
    private int getPixelsHeight()
    {
    	// Same as getPixelsWidth but returns the height in pixels.
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int heightResolution = dm.heightPixels;
    	return heightResolution;
    }
    
    //función que devuelve el tamaño en pulgadas de la diagonal de la pantalla
    private double getScreenInches() {
         // The diagonal comes from pixels over dpi on each axis, e.g. 1080/400 and 1920/400 give
         // sqrt(2.7² + 4.8²), about 5.51 inches.
         DisplayMetrics dm = this.getResources().getDisplayMetrics();
         double x = Math.pow(dm.widthPixels/dm.xdpi, 2), y = Math.pow(dm.heightPixels/dm.ydpi, 2);
         double screenInches = Math.sqrt(x+y);
         return screenInches;
    }
    
	/**
	 * Leaving stops the round timer so onFinish cannot fire later, advances the same ad counter as
	 * finalizar (showing the ad after 50 ms when it is 2), then closes with a fade.
	 */
	@Override
    public void onBackPressed() {
          super.onBackPressed();
          
          if(timer!=null){timer.cancel();}
          
          if(Premium.getPremium()==false){
          	if(JuegosJugados.getVariable()==2){
          		Handler handler2 = new Handler();
      		  		handler2.postDelayed(new Runnable() {
      			    	     	@Override
      			    	     	public void run() {
      			    	     		mostrarAnuncioInterstitial();
      			    	     		JuegosJugados j = new JuegosJugados();
      						j.setNumJuegos(0);
   		   			}
      			    	}, 50);
	    	  	}else{
	    	  		int n= JuegosJugados.getVariable(); n=n+1;
	    	  		JuegosJugados j = new JuegosJugados(); 
	    	  		j.setNumJuegos(n);
	    	  	}
          }    	 
          finish();
          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

	/**
	 * Sign-in outcomes need no handling here because isSignedIn is queried wherever it matters.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
	
	/**
	 * Analytics session tracking stops with the activity and starts in onStart.
	 */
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
	
	/**
	 * Pauses the banner and sets segundoPlano, which keeps the timer's end from vibrating while
	 * the activity is hidden.
	 */
	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		segundoPlano=true;
	}
	
	/**
	 * Resumes the banner and clears segundoPlano.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		segundoPlano=false;
	}
	  
	/**
	 * Cancels the timer so its callbacks stop, and releases the banner.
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
