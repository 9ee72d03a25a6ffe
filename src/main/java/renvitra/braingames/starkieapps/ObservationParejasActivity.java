/*
 * Runs a timed memory game of matching pairs: twelve bird images from the assets folder are shown
 * face up for a moment, turned to card backs, and the player turns two at a time to find the six
 * pairs before the clock ends. startGame or SigNivel deal the board through ObtenerImagenes and
 * posImagenes, then after a delay call voltearCartas and createCountDownTimer. Card clicks feed
 * comprobarImagenes, which scores each pair and shows the next-level button when the board is
 * cleared. When time runs out, finalizar either returns the score to the calling activity in test
 * mode or shows a summary that submits to Play Games and keeps the best score in a local SQLite
 * table. Score, level, round time and selection state live in fields shared by these callbacks,
 * and a background thread drives the progress bar until the volatile running flag is cleared.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import playgames.BaseGameActivity;

public class ObservationParejasActivity extends BaseGameActivity{
	
	
	/**
	 * Created only when the games-played counter equals 2, so it can still be null when
	 * mostrarAnuncioInterstitial runs.
	 */
	private InterstitialAd interstitial;
	private AdView adView;
	private final String LOCATION_PATH="fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	private Typeface face,faceTiza;
	private boolean logueado;
	private Button btnEmpezar,btnPasarNivel,btnRanking;
	/**
	 * Left edge of the start button the first time a signed-in summary is shown; reusing it means
	 * the shift left by a twelfth of the screen width is applied once instead of piling up over
	 * games.
	 */
	private int btnEmpezarXposition;
	private ScrollView ScrollExplic;
	private TextView tvTime,txtPuntsRonda,txtpts_max,tvAciertos,pts_record,txtNivelFinal,
	txtNumBonus,tvBonus,txtTiempoFinalizado,txtPtsFinales,txtMediaResp;
	private TextView NivelFinal, PtsFinales, MediaResp,NumBonus;
	
	private ProgressBar progressBar; 
	/**
	 * Written by the progress thread and read by the UI runnables it posts to myHandler; counts
	 * from 0 up to 1000.
	 */
	private int progressStatus = 0;
	private Handler myHandler = new Handler ();
	private Thread hiloProgressBar;
	/**
	 * Volatile so the progress thread sees the UI thread clear it when time ends, the last pair is
	 * found or back is pressed.
	 */
	volatile boolean  running = true;
	/**
	 * Static step counter that the progress thread increments; createCountDownTimer resets it to 0
	 * before each round so the bar starts empty.
	 */
	private static int myProgress=0;
	
	private Animation animVibrar,animBonus,animBounce,animFadeout2,
	animTiempoTerminado,animNumerosTest;
	private RelativeLayout rlTiempoRestante,rlTiempoTerminado,rlJuegoFinalizado;
	private CountDownTimer timer;
	/**
	 * tiempoDeJuego is the round length in milliseconds, parejasTot the pairs left on the board,
	 * contSelects the cards turned in the current attempt (0, 1 or 2), idPrimeraImagen the view id
	 * of the first of them, and PuntosdeRonda the time bonus the timer keeps updating.
	 */
	private int tiempoDeJuego,contPuntos=0,parejasTot=0,contSelects=0,
	idPrimeraImagen=0,nivel=1,PuntosdeRonda=0,contFallos,
	contCorrectas,numBonus,numCuentaAtrasTest=3;
	private Runnable runnable;
	private Handler HandlerEmpezarJuego;
	private ArrayList<String> imagenesElegidas;
	/**
	 * Bonus stays true for a round only while no mismatch happens; segundoPlano is true between
	 * onPause and onResume and mutes the end-of-time sound and vibration.
	 */
	private boolean Vibracion,Sonido,Bonus=true,segundoPlano;
	/**
	 * test is null for a normal game; any non-null value from the TEST extra switches startGame
	 * and finalizar to test behaviour.
	 */
	private String nom_juego="obsv_parejas",test=null;
	private SharedPreferences prefs;
	/**
	 * Only ever assigned false, so the local score table always stores the flag as false from this
	 * screen.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * RC_UNUSED is the request code passed when opening the leaderboard screen.
	 */
	final int RC_RESOLVE=5000, RC_UNUSED=5001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_observation_parejas);
		
		prefs= PreferenceManager.getDefaultSharedPreferences(this);
		
		// When the player has turned Play Games off, automatic sign-in is disabled by setting its
		// attempt limit to zero; a missing preference counts as on.
		if(prefs.getBoolean("Google_play", true)==false){
			getGameHelper().setMaxAutoSignInAttempts(0);
		}
		
		Vibracion=prefs.getBoolean("Vibracion", true);
		Sonido=prefs.getBoolean("Sonido", true);
		
		animVibrar=AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_vibrar_cuadrado);
		animBonus=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_aciertos);
		animBounce=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animFadeout2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		animNumerosTest =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_numeros_test);
		
		face=Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza=Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		
		btnEmpezar=(Button)findViewById(R.id.btnEmpezarOtherParejas);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset and radius scale with the text size: a 40 px label gets 40 × 0.07 = 2.8,
		// truncated to a 2 px shadow.
		int shadow=(int)(btnEmpezar.getTextSize()*0.07);
	    btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		
		tvTime=(TextView)findViewById(R.id.timeTR);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		// Smaller 5% shadow shared by the in-game labels: 36 px text gives 1.8, truncated to 1 px.
		int shadow2=(int)(tvTime.getTextSize()*0.05);
	    tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    rlTiempoRestante=(RelativeLayout)findViewById(R.id.rlTiempoRestante);
	    
	    tvAciertos=(TextView)findViewById(R.id.aciertos);
	    tvAciertos.setTypeface(face);
	    tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
	    tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    txtPuntsRonda=(TextView)findViewById(R.id.txtPuntsRonda);
	    txtPuntsRonda.setTypeface(face);
	    txtPuntsRonda.setPaintFlags(txtPuntsRonda.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
	    txtPuntsRonda.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    
	    btnPasarNivel=(Button)findViewById(R.id.btnPasarNivelOtherParejas);
		btnPasarNivel.setTypeface(face);
		btnPasarNivel.setPaintFlags(btnPasarNivel.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		btnPasarNivel.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		tvBonus=(TextView)findViewById(R.id.txtBonus);
	    tvBonus.setTypeface(face);
	    tvBonus.setPaintFlags(tvBonus.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
	    tvBonus.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
	    
	    ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		
		TextView explic_obsParejas=(TextView)findViewById(R.id.explic_obsParejas);
		explic_obsParejas.setTypeface(face);
		explic_obsParejas.setPaintFlags(explic_obsParejas.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ=(TextView)findViewById(R.id.comojugar_obsParejas);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking=(Button)findViewById(R.id.btnRanking);
		
		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoObsvParejas);
		
		PtsFinales=(TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		MediaResp=(TextView)findViewById(R.id.MediaResp);
		MediaResp.setTypeface(faceTiza);
		NivelFinal=(TextView)findViewById(R.id.NivelFinal);
		NivelFinal.setTypeface(faceTiza);
		NumBonus=(TextView)findViewById(R.id.NumBonus);
		NumBonus.setTypeface(faceTiza);
		txtPtsFinales=(TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtMediaResp=(TextView)findViewById(R.id.txtMediaResp);
		txtMediaResp.setTypeface(faceTiza);
		txtNivelFinal=(TextView)findViewById(R.id.txtNivelFinal);
		txtNivelFinal.setTypeface(faceTiza);
		txtNumBonus=(TextView)findViewById(R.id.txtNumBonus);
		txtNumBonus.setTypeface(faceTiza);
		
		// Only free users get a banner. resizeObjects runs after every view has been found because
		// it reads and changes many of their layout params.
		if(!Premium.getPremium()){cargarAnuncio();}
		resizeObjects();
		
		// A launch with extras is expected to carry a TEST string; the value test starts the
		// three-number countdown, which then starts the game by itself.
		Bundle reicieveParams = getIntent().getExtras();
		if(reicieveParams!=null){
			
			test=reicieveParams.getString("TEST"); 
			if(test.equals("test")){
				empezarTest();
			}
		}
		
		// Preloads the full-screen ad when the counter shows this game's end will display it, but
		// never in test mode.
		if(!Premium.getPremium() && JuegosJugados.getVariable()==2 && test==null){AnuncioPantallaCompleta();}
		
	}
	
	/**
	 * Hides the menu and shows 3, 2 and 1 with an animation, 1800 ms apart; numCuentaAtrasTest
	 * goes 3 → 2 → 1, and the end of the last number's animation calls startGame.
	 */
	private void empezarTest(){
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		final TextView tv=(TextView)findViewById(R.id.txtNumTest);
		tv.setTypeface(face);
		tv.setPaintFlags(tv.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		tv.setText(String.valueOf(numCuentaAtrasTest));
		tv.startAnimation(animNumerosTest);
	    Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() { 
	         public void run() { 
	             numCuentaAtrasTest--;
	             tv.setText(String.valueOf(numCuentaAtrasTest));
	      		 tv.startAnimation(animNumerosTest);
	      		Handler handler = new Handler(); 
	      	    handler.postDelayed(new Runnable() { 
	      	         public void run() { 
	      	        	numCuentaAtrasTest--;
	      	             tv.setText(String.valueOf(numCuentaAtrasTest));
	      	      		 tv.startAnimation(animNumerosTest);
	      	     		// The listener is set on the shared animation for the last number, so the
	      	     		// end of that run is what starts the test game.
	      	     		animNumerosTest.setAnimationListener(new Animation.AnimationListener() {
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

	
	/**
	 * Adds a smart banner to the reserved layout and requests an ad; adView is kept in a field so
	 * the lifecycle methods can pause, resume and destroy it.
	 */
	private void cargarAnuncio(){
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlAuncioObsvParejas);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build(); 
		adView.loadAd(adRequest);
		
	}
	
	/**
	 * Records a sign-in seen at this moment in logueado, which mostrarPuntuacionFinal also checks,
	 * then creates the interstitial and starts loading it so it can be ready when the game ends.
	 */
	private void AnuncioPantallaCompleta(){
		if(logueado==false&&isSignedIn()){
			logueado=true;	
		}
		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		 
	}
	
	/**
	 * Shows the interstitial only once it has loaded; any exception, including the one from a null
	 * interstitial when none was created, is swallowed so the end-of-game flow goes on.
	 */
	private void mostrarAnuncioInterstitial(){
		try {
			if(interstitial.isLoaded()){
				interstitial.show();
			}
			
		} catch (Exception e) {
		}
			
	}
	
	/**
	 * Starts the two timing parts of a round: a background thread that fills the progress bar and
	 * a CountDownTimer that updates the seconds and the round bonus, then ends the game. They run
	 * independently and share only the running flag.
	 */
	private void createCountDownTimer () {
		
		running = true;
		myProgress=0;
		progressStatus=0;
		progressBar.setMax(1000);
		// The bar advances in 1000 steps spread over the round time
		hiloProgressBar = new Thread(new Runnable(){
		  public void run() {
		    
		    // The loop stops after 1000 steps or as soon as running is cleared, so a finished or
		    // abandoned round stops moving the bar.
		    while (progressStatus < 1000&& running) {
		       
		     progressStatus = performTask();         
		     
		     // Views may only be changed on the UI thread, so each step posts the update through
		     // myHandler, which was created on the UI thread with the activity.
		     myHandler.post(new Runnable() {
		      public void run() {
		       
		       progressBar.setProgress(progressStatus);
		      }
		     });
		    }
		 
		  }
		   
		  private int performTask() {    
		     
		   try {
		    // Integer milliseconds per step: 20000 / 1000 = 20 ms and 19000 / 1000 = 19 ms, so
		    // 1000 steps take about the round time plus loop overhead.
		    Thread.sleep(tiempoDeJuego/1000);
		   } catch (InterruptedException e) {
		    e.printStackTrace();
		   }
		   return ++myProgress;
		  }
		 });
		hiloProgressBar.start();
		txtPuntsRonda.setVisibility(View.VISIBLE);
		rlTiempoRestante.setVisibility(View.VISIBLE);
		Bonus=true;
		timer=new CountDownTimer(tiempoDeJuego,1){
			@Override
			public void onTick(long millisUntilFinished) {
				tvTime.setText(String.valueOf(millisUntilFinished/1000));
				// The round bonus is 50 points per remaining second, multiplied in long arithmetic
				// before dividing: with 12345 ms left, 50 × 12345 / 1000 = 617, while the clock
				// shows 12.
				txtPuntsRonda.setText(getString(R.string.pts_ronda)+String.valueOf(50 * millisUntilFinished/1000));
				// Keeps the latest bonus so comprobarImagenes can add it when the last pair is
				// found; that method cancels the timer, which freezes the value.
				PuntosdeRonda=(int) (50 * millisUntilFinished/1000);
			}
			
			@Override
			public void onFinish() {
				// Time ran out: stop the progress thread, give sound and vibration feedback unless
				// the activity is in the background, then end the game.
				timer.cancel();
				running=false;
				if(!segundoPlano){
					if(Sonido){
						// create can return null, in which case no sound plays; otherwise the
						// player stops and releases itself when the clip finishes.
						MediaPlayer mp=MediaPlayer.create(ObservationParejasActivity.this, R.raw.wrong);
						if (mp != null) {
					           mp.start();
					           mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					                    public void onCompletion(MediaPlayer mp) {
					                    mp.stop();
					                  	mp.release();
					                    }
					               });
					        }
					}
					if(Vibracion){				
						Vibrator v=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(300);
					}
				}
				
				finalizar();
				
			}
		}.start();
	}
	
	/**
	 * Called by the start button and by the test countdown. Resets every per-game counter and the
	 * board, deals new cards and shows them face up for 2 s before flipping them and starting the
	 * clock.
	 */
	public void startGame(View view){
		
		if(!Premium.getPremium() && JuegosJugados.getVariable()==2 && test==null){AnuncioPantallaCompleta();}
		
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		
		// Test runs start at level 6 with 15 s per round; normal games start at level 1 with 20 s.
		if(test!=null){
			nivel=6;
			tiempoDeJuego=15000;
		}else{
			nivel=1;
			tiempoDeJuego=20000;
		}
		
		contSelects=0;
		idPrimeraImagen=0;
		contFallos=0;
		contCorrectas=0;
		contPuntos=0;
		numBonus=0;
		ScrollExplic.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rlImagenesOtherParejas);
		rl.removeAllViews();
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		
		ObtenerImagenes();
		
		HandlerEmpezarJuego = new Handler ();
		// The runnable is kept in a field so onBackPressed can cancel the pending flip if the
		// player leaves during the preview.
		HandlerEmpezarJuego.postDelayed(runnable=new Runnable() {
			public void run() {
				voltearCartas();
				createCountDownTimer();
			}
		}, 2000);
	}
	
	private void finalizar(){
		rlTiempoRestante.setVisibility(View.INVISIBLE);
		txtPuntsRonda.setText("");
		tvAciertos.setVisibility(View.INVISIBLE);
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rlImagenesOtherParejas);
		rl.removeAllViews();
		// In test mode the score goes back to the caller as the string extra puntuacion with
		// RESULT_OK and the activity closes, skipping the summary, the ads and score saving.
		if(test!=null){
			
			Intent i=getIntent();
			i.putExtra("puntuacion", String.valueOf(contPuntos));
			setResult(RESULT_OK, i);
			finish();
		}
		else{
			// Otherwise the time-over banner animates, fades out after 1 s, and only when the fade
			// ends is the ad counter handled and the summary shown.
			rlTiempoTerminado.setVisibility(View.VISIBLE);
			txtTiempoFinalizado.setVisibility(View.VISIBLE);
			txtTiempoFinalizado.startAnimation(animTiempoTerminado);
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				public void run() {
					rlTiempoTerminado.startAnimation(animFadeout2);
					animFadeout2.setAnimationListener(new Animation.AnimationListener() {
					    public void onAnimationStart(Animation animation) {}
					    public void onAnimationRepeat(Animation animation) {}
					    public void onAnimationEnd(Animation animation) {
					    	
							// For free users the counter runs 0 → 1 → 2; at 2 the interstitial is
							// shown and the counter goes back to 0, otherwise it goes up by one.
							if(!Premium.getPremium()){
								if(JuegosJugados.getVariable()==2){
									 Handler handler = new Handler(); 
								     handler.postDelayed(new Runnable() { 
								          public void run() { 
								      		mostrarAnuncioInterstitial();
								      		
								      		JuegosJugados j=new JuegosJugados(); 
								        	j.setNumJuegos(0);
								          } 
								     }, 100); 
								 		
								 	
								 }else {
								 	int n=JuegosJugados.getVariable();
								 	JuegosJugados j=new JuegosJugados(); 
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
	 * Builds the end-of-game summary: reports to Play Games when signed in, fills in score,
	 * success rate, level and bonus count, places the start and ranking buttons, and compares the
	 * score with the stored best.
	 */
	private void mostrarPuntuacionFinal(){
		
		   if(isSignedIn()){
			   subirPuntuacionPlayGame();
			   
			   comprobarLogros();
			}else{
				SharedPreferences.Editor editor=prefs.edit();
				editor.putString("todoSubido", "false");
				editor.commit();
			}
		   
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		
		txtPtsFinales.setText(String.valueOf(contPuntos));
		
		// The success rate is matches over all comparisons: 6 right and 2 wrong give 6 / 8 × 100 =
		// 75%. With no comparisons 0 / 0 gives NaN, which Math.round turns into 0%.
		int tot=contCorrectas+contFallos;
		Double media=(double) contCorrectas/tot*100.0;
		int mediaRedondeada= (int) Math.round(media);
		txtMediaResp.setText(String.valueOf(mediaRedondeada)+"%");
		txtNivelFinal.setText(String.valueOf(nivel));
		
		txtNumBonus.setText(String.valueOf(numBonus));
		
		// Premium users have no banner, so the start button gets a bottom margin based on screen
		// height: 320 px gives 32, 480 px gives 68, 1280 px gives 213.
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();	
			if(getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
			}else{
				if(getPixelsHeight()<500){
					ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
				}else{
					ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
				}
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		
		
		
		// Once set, logueado stays true, so the ranking button keeps appearing even if the session
		// is lost later; the start button is pinned left and moved left by width / 12 from its
		// first recorded position to make room.
		if(isSignedIn()||logueado==true){	
			logueado=true;
			
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
			int bottomMargin=ParamsBtnEmp.bottomMargin;
			int x=btnEmpezar.getLeft();
			if(btnEmpezarXposition==0){btnEmpezarXposition=x;}
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12, 0, 0, bottomMargin);

			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			btnRanking.setVisibility(View.VISIBLE);
			btnRanking.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The leaderboard screen needs a connected client, so a tap while signed out
					// does nothing.
					if(!isSignedIn())
						return;
					String id = getString(R.string.leaderboard_visual_agility);
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);	    			
				}
			});
		}
		
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		// No stored row yet: a zero score is shown as the best without saving, and a positive one
		// is inserted as a new record. With a row, the score replaces it only when strictly
		// greater; a tie shows the old value in white.
		Juego ju=recuperarPunt(nom_juego);
		
		if(ju==null){
			if(contPuntos == 0){
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				guardarPuntuacion(nom_juego,String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
			
		}else{	
			// The stored best is kept as a string and parsed here; the gold color marks a new
			// record.
			if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
				ActualizarPuntuacion(nom_juego,String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}else {
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(ju.getMax_puntuacion());
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
		
		puntuacionSubida=false;
	}
	
	private void subirPuntuacionPlayGame(){
		// Sends the final total to the game's leaderboard; it is only called after isSignedIn
		// returned true.
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_visual_agility), contPuntos);
	}
	
	
	
/**
 * Unlocks the points achievement at 10000 or more and the bonus achievement at 5 or more bonus
 * rounds in this game, and adds one step to the incremental achievement for each finished
 * signed-in game.
 */
private void comprobarLogros() {
		
		 if(contPuntos>=10000){
			 Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_visual_agility));
		 }
		 if(numBonus>=5){
			 Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_bonus));
		 }
		 Games.Achievements.increment(getApiClient(), getString(R.string.achievement_photographic_memory), 1);
	}

@Override
	public void onSignInFailed() {
		
	}
	
	@Override
	public void onSignInSucceeded() {
		
	}
	
	/**
	 * Next-level button: raises the level, takes one second off the round and deals a new board,
	 * showing it for a tenth of the new time. From 20000 ms the next round lasts 19000 ms with a
	 * 1900 ms preview. Score and counters carry over.
	 */
	public void SigNivel(View view){
		nivel++;
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rlImagenesOtherParejas);
		rl.removeAllViews();
		btnPasarNivel.setVisibility(View.GONE);
		tiempoDeJuego=tiempoDeJuego-1000;
		
		txtPuntsRonda.setVisibility(View.INVISIBLE);
		ObtenerImagenes();
		 HandlerEmpezarJuego = new Handler(); 
	     HandlerEmpezarJuego.postDelayed(runnable=new Runnable() { 
	          public void run() { 
	        	  	voltearCartas();
		        	createCountDownTimer(); 
	          } 
	     }, (tiempoDeJuego/10)); 
		
		
	}
	
	/**
	 * Lists the files in the pajaros assets folder, shuffles them, takes the first six, adds each
	 * twice and shuffles the twelve names. The list order is the card order, so index k is row k /
	 * 4 + 1, column k % 4 + 1. The folder must hold at least six files.
	 */
	void ObtenerImagenes(){
		String [] Images=readImages(ObservationParejasActivity.this, "pajaros");
		
		imagenesElegidas=new ArrayList<String>();
		ArrayList<String> fileList=new ArrayList<String>(Arrays.asList(Images));
		
		Collections.shuffle(fileList);
		// Every level has six pairs; comprobarImagenes counts this down to zero to detect a
		// cleared board.
		parejasTot=6;
		
		for(int i=0;i<6;i++){
			imagenesElegidas.add(fileList.get(i));
			imagenesElegidas.add(fileList.get(i));
		}
		Collections.shuffle(imagenesElegidas);
		
		posImagenes();
		
	}
	
	/**
	 * Creates twelve ImageViews in a 3 × 4 grid of squares a fifth of the screen wide, placed by
	 * left and top margins: at 1080 px width each card is 216 px, so row 2 column 3 sits at (432,
	 * 216). Cards start face up and disabled until voltearCartas runs.
	 */
	private void posImagenes(){
		
		int width=getPixelsWidth();		
		int PixelsHeight=getPixelsHeight();	
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rlImagenesOtherParejas);	
		RelativeLayout.LayoutParams paramRl = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		// Leaves a top gap of a thirtieth of the screen height above the grid.
		paramRl.setMargins(0, PixelsHeight/30, 0, 0);
		
		final int numCartas=parejasTot*2;
		int nomCarta=-1;
		int numColumnas=4;
		int tamañoCuadrado=width/5;
		for(int j=0;j<(numCartas/numColumnas);j++){
			RelativeLayout.LayoutParams ParamsImg1 = new  RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			for(int i=0;i<numColumnas;i++){
				nomCarta++;
				final ImageView im=new ImageView(this);
				// Card id is row and column digits, e.g. "23"
				String idB=String.valueOf(j+1)+String.valueOf(i+1);
				// The same two digits, read as a number, serve as the view id, so findViewById(23)
				// finds that card later; the text form is kept as the tag for the click and
				// comparison code.
				im.setId(Integer.valueOf(idB));
				
				Bitmap image = null;
				try {
					image = readAssetsBitmap("pajaros/"+imagenesElegidas.get(nomCarta));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				im.setImageBitmap(image);
				// Disabled during the preview so taps on face-up cards are ignored until the flip.
				im.setEnabled(false);
				im.setTag(idB);
				
				int tot=(i*tamañoCuadrado);
						
				ParamsImg1.setMargins(tot, j*tamañoCuadrado, 0, 0);
			
				im.setLayoutParams(ParamsImg1);
				im.setSelected(false);
				
				
				// Each click looks up the card's image from its tag and shows it. The first card
				// of an attempt is remembered; the second is passed with the first to
				// comprobarImagenes.
				im.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						contSelects=contSelects+1;
						String imgCarta = null;
						
						// The tag maps to a list index as (row − 1) × 4 + (column − 1), so 11 → 0,
						// 24 → 7 and 34 → 11.
						if(v.getTag().toString().equals("11")){
							imgCarta=imagenesElegidas.get(0);
						}else{
							if(v.getTag().toString().equals("12")){
								imgCarta=imagenesElegidas.get(1);
							}else{
								if(v.getTag().toString().equals("13")){
									imgCarta=imagenesElegidas.get(2);
								}else{
									if(v.getTag().toString().equals("14")){
										imgCarta=imagenesElegidas.get(3);
									}else{
										if(v.getTag().toString().equals("21")){
											imgCarta=imagenesElegidas.get(4);
										}else{
											if(v.getTag().toString().equals("22")){
												imgCarta=imagenesElegidas.get(5);
											}else{
												if(v.getTag().toString().equals("23")){
													imgCarta=imagenesElegidas.get(6);
												}else{
													if(v.getTag().toString().equals("24")){
														imgCarta=imagenesElegidas.get(7);
													}else{
														if(v.getTag().toString().equals("31")){
															imgCarta=imagenesElegidas.get(8);
														}else{
															if(v.getTag().toString().equals("32")){
																imgCarta=imagenesElegidas.get(9);
															}else{
																if(v.getTag().toString().equals("33")){
																	imgCarta=imagenesElegidas.get(10);
																}else{
																	if(v.getTag().toString().equals("34")){
																		imgCarta=imagenesElegidas.get(11);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						
						
						// Second card of the attempt: shown face up and compared with
						// idPrimeraImagen; contSelects is reset inside comprobarImagenes.
						if(contSelects==2){		
							Bitmap image = null;
							try {
									image = readAssetsBitmap("pajaros/"+imgCarta);
							} catch (IOException e) {
									e.printStackTrace();
							}
							im.setImageBitmap(image);
							
							int id=Integer.parseInt(v.getTag().toString());		
							comprobarImagenes(id);
						}else{
							Bitmap image = null;
							try {
								image = readAssetsBitmap("pajaros/"+imgCarta);
							} catch (IOException e) {
								e.printStackTrace();
							}
							im.setImageBitmap(image);
							
							idPrimeraImagen=Integer.parseInt(v.getTag().toString());	
							// The first card becomes unclickable so tapping it again cannot count
							// as the second card of a pair.
							im.setClickable(false);
							}
						}
				});
				rl.addView(im);
				// Each card needs its own LayoutParams because a view keeps a reference to the
				// object it is given; sharing one would move every card to the last margins set.
				ParamsImg1= new  RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			}
		}
	}
	/**
	 * Ends the preview by showing the card back on all twelve views, found by their row-column
	 * ids, and enabling clicks; it relies on posImagenes having added those ids for the current
	 * board.
	 */
	private void voltearCartas(){
		final int numCartas=parejasTot*2;
		int numColumnas=4;
		for(int j=0;j<(numCartas/numColumnas);j++){
			for(int i=0;i<numColumnas;i++){
				String idB=String.valueOf(j+1)+String.valueOf(i+1);
				final ImageView iv=(ImageView)findViewById(Integer.valueOf(idB));
				iv.setImageResource(R.drawable.carta_atras);
				iv.setEnabled(true);
			}
		}
	}
	
	/**
	 * Compares the names behind the two chosen cards. A match scores 50, locks both cards and
	 * lowers the pairs left; clearing the last pair stops the clock and the bar, adds the frozen
	 * round bonus and, with no mismatch this round, 200 more. A mismatch costs 25, cancels the
	 * round's bonus and turns both back after 400 ms.
	 */
	private void comprobarImagenes(int idImg){
		final ImageView im=(ImageView)findViewById(idPrimeraImagen); 
		final ImageView im2=(ImageView)findViewById(idImg);
		
		String imgCarta=null,imgCarta2=null;
		
		if(im.getTag().toString().equals("11")){
			imgCarta=imagenesElegidas.get(0);
		}else{
			if(im.getTag().toString().equals("12")){
				imgCarta=imagenesElegidas.get(1);
			}else{
				if(im.getTag().toString().equals("13")){
					imgCarta=imagenesElegidas.get(2);
				}else{
					if(im.getTag().toString().equals("14")){
						imgCarta=imagenesElegidas.get(3);
					}else{
						if(im.getTag().toString().equals("21")){
							imgCarta=imagenesElegidas.get(4);
						}else{
							if(im.getTag().toString().equals("22")){
								imgCarta=imagenesElegidas.get(5);
							}else{
								if(im.getTag().toString().equals("23")){
									imgCarta=imagenesElegidas.get(6);
								}else{
									if(im.getTag().toString().equals("24")){
										imgCarta=imagenesElegidas.get(7);
									}else{
										if(im.getTag().toString().equals("31")){
											imgCarta=imagenesElegidas.get(8);
										}else{
											if(im.getTag().toString().equals("32")){
												imgCarta=imagenesElegidas.get(9);
											}else{
												if(im.getTag().toString().equals("33")){
													imgCarta=imagenesElegidas.get(10);
												}else{
													if(im.getTag().toString().equals("34")){
														imgCarta=imagenesElegidas.get(11);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		
		if(im2.getTag().toString().equals("11")){
			imgCarta2=imagenesElegidas.get(0);
		}else{
			if(im2.getTag().toString().equals("12")){
				imgCarta2=imagenesElegidas.get(1);
			}else{
				if(im2.getTag().toString().equals("13")){
					imgCarta2=imagenesElegidas.get(2);
				}else{
					if(im2.getTag().toString().equals("14")){
						imgCarta2=imagenesElegidas.get(3);
					}else{
						if(im2.getTag().toString().equals("21")){
							imgCarta2=imagenesElegidas.get(4);
						}else{
							if(im2.getTag().toString().equals("22")){
								imgCarta2=imagenesElegidas.get(5);
							}else{
								if(im2.getTag().toString().equals("23")){
									imgCarta2=imagenesElegidas.get(6);
								}else{
									if(im2.getTag().toString().equals("24")){
										imgCarta2=imagenesElegidas.get(7);
									}else{
										if(im2.getTag().toString().equals("31")){
											imgCarta2=imagenesElegidas.get(8);
										}else{
											if(im2.getTag().toString().equals("32")){
												imgCarta2=imagenesElegidas.get(9);
											}else{
												if(im2.getTag().toString().equals("33")){
													imgCarta2=imagenesElegidas.get(10);
												}else{
													if(im2.getTag().toString().equals("34")){
														imgCarta2=imagenesElegidas.get(11);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		
		
		// File names are compared, not views; both cards of a pair carry the same name because
		// each was added twice.
		if(imgCarta.equals(imgCarta2)){
			contCorrectas++;
			contPuntos=contPuntos+50;
			im.setClickable(false);
			im2.setClickable(false);
			Bitmap image = null;
		try {
				image = readAssetsBitmap("pajaros/"+imgCarta2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			im2.setImageBitmap(image);
			parejasTot--;
			contSelects=0;
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
			// A clean round with 12345 ms left adds 6 × 50 = 300 for matches, 617 round bonus and
			// 200 for no mistakes: 1117 in total.
			if(parejasTot==0){
				timer.cancel();
				running=false;
				btnPasarNivel.setVisibility(View.VISIBLE);
				rlTiempoRestante.setVisibility(View.INVISIBLE);
				
				contPuntos=contPuntos+PuntosdeRonda;
				tvAciertos.setText(getString(R.string.puntos)+contPuntos);
				
				if(Bonus==true){
					numBonus++;
					tvBonus.setText("¡¡ "+getString(R.string.bonus)+" !!");
					tvBonus.startAnimation(animBonus);
					contPuntos=contPuntos+200;
					tvAciertos.setText(getString(R.string.puntos)+contPuntos);
					// Appends +200 to the round-points label, which keeps its last tick value
					// because the timer was just cancelled.
					String p=txtPuntsRonda.getText().toString();
					txtPuntsRonda.setText(p+" +200");
				}
			}
			
			
		}else{
			contFallos++;
			// The penalty never takes the total below zero: 10 points minus 25 becomes 0.
			contPuntos=contPuntos-25;
			if(contPuntos<0){
				contPuntos=0;
			}
			Bonus=false;
			contSelects=0;
			// Clearing the selection now lets the next click start a new attempt while the
			// flip-back is still pending.
			idPrimeraImagen=0;
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
			Handler handler = new Handler(); 
		    // The 400 ms delay keeps the second card visible briefly before both shake and turn
		    // face down.
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 im.startAnimation(animVibrar);
						im2.startAnimation(animVibrar);
						im.setImageResource(R.drawable.carta_atras);
						im2.setImageResource(R.drawable.carta_atras);
						if(Vibracion){
							Vibrator v=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(200);
						}
		         } 
		    }, 400); 
			
			
			// Both cards become clickable again at once, including the first one, which was locked
			// when it was chosen.
			im.setClickable(true);
			im2.setClickable(true);
		}
	}

	/**
	 * Returns the asset file names under the folder, or null if listing fails.
	 */
	String[ ] readImages(Context context, String folder) {         
	   
		String[] allImages = null;
		try {
			
			allImages = context.getResources().getAssets().list(folder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return allImages;
	}
	
	/**
	 * Inserts the first stored best for a game, with the score and flag bound as parameters; the
	 * flag is written as the string true or false.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES (?,?,?)",
				new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
		db.close();
	}
	/**
	 * Overwrites the best score and flag on every row with this game name.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});
		db.close();
	}
	/**
	 * Returns null when no row matches; if several match, the loop leaves j holding the last one.
	 * Column 0 is skipped, columns 1 to 3 are read as name, best score and flag, and only the
	 * exact string true gives a true flag.
	 */
	private Juego recuperarPunt(String nom_juego){
		      Juego j=null;
		      CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		      SQLiteDatabase db = BDD.getWritableDatabase();
		      Cursor c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
		      if (c.moveToFirst()) {
	              do {
	            	  	j=new Juego();
	            	    j.setNom_juego(c.getString(1));
	            		j.setMax_puntuacion(c.getString(2)); 
	            		boolean value;
	              		if(c.getString(3).equals("true")){value=true;}else{value=false;}
	            		j.setPunt_subida(value); 
	              		
	              } while (c.moveToNext());
	          }
		      c.close();
		      db.close();
		return j;	
	}
	
	/**
	 * Decodes an asset with purgeable options; a null decode and any I/O error both come out as
	 * IOException. The null case is raised inside the try, so it passes through the catch too and
	 * its message gets the prefix twice.
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException {
		  
		  	try
		  	{
				BitmapFactory.Options options = null;
	 
				options = new BitmapFactory.Options();
				options.inPurgeable = true;
	 

				InputStream inputStream = getAssets().open(filename);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
	 
				if (bitmap != null) {
		  
					return(bitmap);
				} else {
				throw new IOException("File cannot be opened: It's value is null");
				}
		  
			}
			catch(IOException ie)
			{
				throw new IOException("File cannot be opened: " + ie.getMessage());
			}
	}
	
	
	/**
	 * Sizes views as fractions of the screen, then chooses text sizes in three bands: screens over
	 * 6 inches get large text, small high-density screens get small text, and other screens under
	 * 800 px tall only get tighter button margins.
	 */
	private void resizeObjects(){
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();	
		double inches = getScreenInches();
		
		rlTiempoRestante.getLayoutParams().width=(int) (PixelsWidth*0.92);
		tvTime.getLayoutParams().height=PixelsHeight/15;
		tvTime.getLayoutParams().width=PixelsHeight/15;
		progressBar.getLayoutParams().height=PixelsHeight/25;
		
		RelativeLayout.LayoutParams paramprogressBar = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		
			// A negative left margin pulls the bar left by a thirtieth of the screen height.
			paramprogressBar.setMargins(-PixelsHeight/30, 0, 0, 0);
		
		RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempoOtherParejas);
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		
		// Integer division comes first: at 1080 px width, 1080 / 4 = 270 and 270 × 2.4 = 648 px
		// wide, and 1080 / 5.8 gives a 186 px height.
		btnEmpezar.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/5.8);
		btnPasarNivel.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);
		btnPasarNivel.getLayoutParams().height=(int) (PixelsWidth/5.8);
		
		
		RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width=(int) ((PixelsWidth/7)*6);
		rlPizarra.getLayoutParams().height=(int) ((PixelsHeight/5)*2);
		
		rlJuegoFinalizado.getLayoutParams().width=(int) ((PixelsWidth/7)*6);
		rlJuegoFinalizado.getLayoutParams().height=(int) ((PixelsHeight/5)*2);
		// The explanation area is set to three fifths of the height only for free users; premium
		// users keep the layout's own height.
		if(!Premium.getPremium()){
			ScrollExplic.getLayoutParams().height=(int) ((PixelsHeight/5)*3);
		}
		
		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=(int) (PixelsWidth/8);
		cuerdas_pizarra.getLayoutParams().width=(int) (PixelsWidth/3);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(inches>6){
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24); 	
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			txtPuntsRonda.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			NumBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			txtNumBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
			TextView explic_obsParejas=(TextView)findViewById(R.id.explic_obsParejas);
				explic_obsParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			TextView tvCopmoJugar=(TextView)findViewById(R.id.comojugar_obsParejas);
				tvCopmoJugar.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		}else{
			// Small band: a height under 1000 px at 320 dpi or more, or a width under 1000 px
			// above 400 dpi.
			if(((PixelsHeight<1000)&&((metrics.densityDpi)>=320))||(((PixelsWidth<1000)&&((metrics.densityDpi)>400)))){
				
				tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10); 	
				btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				txtPuntsRonda.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				NumBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				txtNumBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				TextView explic_obsParejas=(TextView)findViewById(R.id.explic_obsParejas);
					explic_obsParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				TextView tvCopmoJugar=(TextView)findViewById(R.id.comojugar_obsParejas);
					tvCopmoJugar.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				
			}else{
				if(((PixelsHeight<800))){
					RelativeLayout.LayoutParams Par= (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
					float scale = getResources().getDisplayMetrics().density;
					// Converts dp to px with rounding: at density 2.0, 5 dp gives 10.5, cast to 10
					// px, and 12 dp gives 24.5, cast to 24 px.
					int m5dp=(int) (5 * scale + 0.5f);
					int m12dp=(int) (12 * scale + 0.5f);
					Par.setMargins(0, 0, 0, m5dp);
					btnEmpezar.setLayoutParams(Par);
					RelativeLayout.LayoutParams P2= (RelativeLayout.LayoutParams) btnPasarNivel.getLayoutParams();
					P2.setMargins(0, m12dp, 0, 0);
					btnPasarNivel.setLayoutParams(P2);
					
					txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
					
				}
			}
		}
	
		// The ranking button takes a sixth of the width and just under the start button's height
		// as set above.
		int h=btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width=PixelsWidth/6;
		btnRanking.getLayoutParams().height=(int)(h*0.99);
	}

	
	/**
	 * Display size in pixels, read from the default display's metrics.
	 */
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
	 * Diagonal in inches from the pixel counts and the dpi of each axis: 1080 px and 1920 px at
	 * 480 dpi give sqrt(2.25² + 4²) ≈ 4.59.
	 */
	private double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		
		return screenInches;
	}
	
	@Override
	protected void onPause() {
		// Marks the activity as in the background so a timer ending while paused stays silent; the
		// round itself keeps running.
		segundoPlano=true;
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		segundoPlano=false;
		super.onResume();
		if (adView != null)
			adView.resume();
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
	
	/**
	 * Leaving stops the pending flip, the countdown and the progress thread so no callback touches
	 * the board after exit, and counts the exit toward the interstitial counter the same way a
	 * finished game does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(HandlerEmpezarJuego!=null){
			HandlerEmpezarJuego.removeCallbacks(runnable);
		}
		if(timer!=null){
			timer.cancel();
		}
		running=false;
		
		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2){
				 Handler handler = new Handler(); 
			     handler.postDelayed(new Runnable() { 
			          public void run() { 
			      		mostrarAnuncioInterstitial();
			      		
			      		JuegosJugados j=new JuegosJugados(); 
			        	j.setNumJuegos(0);
			          } 
			     }, 50); 
				
			 }else {
			 	int n=JuegosJugados.getVariable();
			 	JuegosJugados j=new JuegosJugados(); 
			 	j.setNumJuegos(n+1);
			}
		}
		
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer here keeps onFinish from calling finalizar after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
