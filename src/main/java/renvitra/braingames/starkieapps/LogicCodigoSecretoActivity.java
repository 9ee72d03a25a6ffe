/*
 * Runs a code-breaking game: a hidden code of 4, 5 or 6 distinct digits from 1 to 9 is drawn, and
 * the player guesses it over eight rows of tappable squares, checking each row with its lock.
 * onCreate reads preferences and styles and sizes the views, and startGame builds the board
 * through createPanel and starts a countdown or a chronometer. Each lock click scores its row with
 * comprobarFila, draws markers with createCirculo, then unlocks the next row or calls finalizar.
 * finalizar animates the outcome, then returns the time to the caller in test mode or shows the
 * result panel, stores the best time in SQLite and submits it to Play Games.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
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
import complementos.Typewriter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import playgames.BaseGameActivity;

public class LogicCodigoSecretoActivity extends BaseGameActivity{

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private final String LOCATION_PATH3 = "fonts/Top_Secret.ttf";
	
	private Typeface face;
	private Typeface faceTiza;
	private Typeface faceSello;
	
	private TextView tvTime;
	private TextView txtTime;
	private Chronometer chronometerTime;
	/**
	 * Time limit in milliseconds for the selected difficulty; the checkedFacil, checkedMedio and
	 * checkedDificil handlers set it to 120000, 180000 or 270000.
	 */
	private int tiempoDeJuego = 120000;
	/**
	 * Holds two meanings. In countdown mode it is the milliseconds left at the last tick. In
	 * chronometer mode it is set to the elapsed milliseconds when the game ends. Every reader
	 * checks the mode before using it.
	 */
	private long tiempoRestante = 0;
	/**
	 * elapsedRealtime value saved in onPause, so onResume can shift the chronometer base by the
	 * time spent paused.
	 */
	private long lastPause = 0;
	private CountDownTimer timer;
	
	private Animation animBounce;
	private Animation animCerradura;
	private Animation animNumerosTest;
	
	/**
	 * Difficulty 1, 2 or 3. It picks the digit count, the leaderboard, the achievement thresholds
	 * and the time limit shown on timeout.
	 */
	private int Dificultad = 1;
	/**
	 * Key of this difficulty's row in the puntuaciones table, so each difficulty keeps its own
	 * best time.
	 */
	private String nom_juego = "codsecreto_facil";
		
	/**
	 * Length of the secret code: 4, 5 or 6, set by createPanel from the difficulty.
	 */
	private int numDigit;
	/**
	 * Secret digits as one-character strings, in order. They are compared with the squares' tags,
	 * which hold the same kind of string.
	 */
	private List<String> numSecreto;		
	/**
	 * The secret digits joined into one string, typed out on screen when the player fails.
	 */
	private String cod;
	/**
	 * Number of lock presses in the current game, reset by startGame and shown on the result
	 * panel.
	 */
	private int contCombinaciones = 0;
	
	private RelativeLayout rlDificultad;
	private RelativeLayout rlCirculos;
	private RelativeLayout rlPanelNum;
	private RelativeLayout rlJuegoFinalizado;
	/**
	 * True only when the last checked row matched the code. finalizar and mostrarPuntuacionFinal
	 * branch on it for colours, records and uploads.
	 */
	private boolean completado = false;
	/**
	 * Set while the activity is paused, so timer and click callbacks that still run skip vibration
	 * and sounds.
	 */
	private boolean segundoPlano = false;
	private ScrollView ScrollExplic;
	private RelativeLayout rlWriter;
	private RelativeLayout rlWriter2;
	
	private TextView TiempoTot;
	private TextView DificultadElegida;
	private TextView NumCombinaciones;
	private TextView Resultado;
	
	private TextView txtTiempoTot;
	private TextView txtDificultadElegida;
	private TextView txtNumCombinaciones;
	private TextView txtResultado;

	private TextView txtpts_max;
	private TextView pts_record;
	
	private TextView txtReloj;
	private Button btnEmpezar;
	private Button btnRanking;
	private Button btnReloj;
	
	/**
	 * "test" when the activity was started with a TEST extra, otherwise null. Test mode forces
	 * medium difficulty and a countdown, and returns the score to the caller instead of showing
	 * the result panel.
	 */
	private String test = null;  
	private int numCuentaAtrasTest = 3;
	/**
	 * Set after a score is sent to the leaderboard and stored with the local record. Reset at the
	 * end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida = false; 
	/**
	 * Set when the countdown runs out. Lock clicks are ignored while it is set, and the result
	 * panel then shows the full time limit.
	 */
	private boolean TiempoAgotado = false;
	/**
	 * Left position of the start button, taken once the first time the button is moved. Later
	 * moves reuse it, because getLeft would already return the moved position.
	 */
	private int btnEmpezarXposition = 0;

	private AdView adView;
	private InterstitialAd interstitial;
	private boolean logueado = false;
	
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	
	private boolean Vibracion;
	private boolean Sonido;
	private boolean limiteTiempo;
	
	private SharedPreferences prefs;
	private DisplayMetrics metrics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logic_codigo_secreto);			
		// The keys "Google_play", "Vibracion", "Sonido" and "LTCS" default to true when they have
		// never been saved.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);//obtenemos preferencias compartidas entre activitys
		
		// With the Google_play preference off, the game helper makes no automatic sign-in
		// attempts.
		if(!prefs.getBoolean("Google_play",  true))									
			getGameHelper().setMaxAutoSignInAttempts(0);// si no esta logueado no intenta loguearse					
		
		Vibracion=prefs.getBoolean("Vibracion", true);
		Sonido=prefs.getBoolean("Sonido", true);
		// LTCS is the stored time-limit toggle that relojClicked flips. When it is false, normal
		// games use the chronometer instead of the countdown.
		limiteTiempo=prefs.getBoolean("LTCS", true);;		
				
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce);	
		animNumerosTest = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_numeros_test);
		
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		faceSello = Typeface.createFromAsset(getAssets(), LOCATION_PATH3);
		
		rlDificultad = (RelativeLayout) findViewById(R.id.rlElegirDificultadCodigoSecreto);			
		rlCirculos= (RelativeLayout) findViewById(R.id.rlCirculos);
		rlPanelNum= (RelativeLayout) findViewById(R.id.rlPanelNum);
			
		//Configura Btn empezar juego	
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarCS);			
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow offset and radius are 7% of the text size in pixels, so for 60 px text s is (int)
		// 4.2 = 4.
		int s= (int)(btnEmpezar.getTextSize()* 0.07);
		btnEmpezar.setShadowLayer(s, s, s, Color.BLACK);
		
		//Configura TextviewTiempo
		tvTime = (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// s is recomputed at 5% of the time label's text size and reused for the next three views,
		// so they all share one shadow size.
		s= (int)(tvTime.getTextSize()* 0.05);
		tvTime.setShadowLayer(s, s, s, Color.BLACK);			
		
		//Configura TextviewTiempo
		txtTime=(TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(s, s, s, Color.BLACK);
		
		//Configura cronometro
		chronometerTime=(Chronometer)findViewById(R.id.chronometerTime);
		chronometerTime.setTypeface(face);
		chronometerTime.setPaintFlags(chronometerTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		chronometerTime.setShadowLayer(s, s, s, Color.BLACK);
		
		//Configura Texto reloj juego	
		txtReloj=(TextView) findViewById(R.id.txtReloj);			
		txtReloj.setTypeface(face);
		txtReloj.setPaintFlags(txtReloj.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtReloj.setShadowLayer(s, s, s, Color.BLACK);
		
		//Configura Btn Reloj juego	
		btnReloj = (Button) findViewById(R.id.btnReloj);			
		// The clock icon and its caption show the saved time-limit setting before any game starts.
		if (limiteTiempo){	
			btnReloj.setBackgroundResource(R.drawable.reloj);
			txtReloj.setText(getString(R.string.tiempo_limitado));
		} 
		else {
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled); 
			txtReloj.setText(getString(R.string.no_tiempo_limitado));					
		}		
		
		rlWriter=(RelativeLayout)findViewById(R.id.rlWriter);
		rlWriter2=(RelativeLayout)findViewById(R.id.rlWriter2);
		
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		
		TextView explic_codigoSecreto=(TextView)findViewById(R.id.explic_codigoSecreto);
		explic_codigoSecreto.setTypeface(face);		
		explic_codigoSecreto.setPaintFlags(explic_codigoSecreto.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		TextView tvCJ=(TextView) findViewById(R.id.comojugar_codigoSecreto);
		tvCJ.setTypeface(face);			
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		txtpts_max=(TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		pts_record=(TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		btnRanking=(Button) findViewById(R.id.btnRanking);
		
		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizadoLogicCodigSecret);	
		TiempoTot=(TextView)findViewById(R.id.TiempoTot);
		TiempoTot.setTypeface(faceTiza);
		DificultadElegida=(TextView)findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);
		NumCombinaciones=(TextView)findViewById(R.id.NumCombinaciones);
		NumCombinaciones.setTypeface(faceTiza);
		Resultado=(TextView)findViewById(R.id.Resultado);
		Resultado.setTypeface(faceTiza);
		
		txtTiempoTot=(TextView)findViewById(R.id.txtTiempoTot);
		txtTiempoTot.setTypeface(faceTiza);
		txtDificultadElegida=(TextView)findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);
		txtNumCombinaciones=(TextView)findViewById(R.id.txtNumCombinaciones);
		txtNumCombinaciones.setTypeface(faceTiza);
		txtResultado=(TextView)findViewById(R.id.txtResultado);
		txtResultado.setTypeface(faceTiza);
		
		metrics = getResources().getDisplayMetrics();
		// Sizing needs metrics, so it must run after metrics is set on the line above.
		resizeObjects();//Redimensionamos objetos					
		
		if(!Premium.getPremium())
			cargarAnuncio();// Cargamos anuncios				
		
		// Extras decide test mode: when TEST equals "test" the countdown intro starts right away,
		// without the player pressing start.
		Bundle reicieveParams=getIntent().getExtras();
		if(reicieveParams!=null){
			test=reicieveParams.getString("TEST");
			if(test.equals("test"))
				empezarTest();
		}

		// The interstitial is loaded ahead of time when the games-played counter reaches 2, so it
		// can be ready when finalizar or onBackPressed shows it. Test runs never load it.
		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2 && test==null)
				AnuncioPantallaCompleta();	
		}
		
	}
	
	
	/**
	 * Test-mode intro: hides the menu controls, forces medium difficulty and counts down 3, 2, 1
	 * on screen. Each number changes after 1800 ms. Once the last number's animation ends,
	 * startGame is called. The chained handlers make this about 3.6 s plus the animation length.
	 */
	private void empezarTest(){
		//ocultamos botones
		btnReloj.setVisibility(View.GONE);
		txtReloj.setVisibility(View.GONE);	
		CheckBox cbMedio=(CheckBox) findViewById(R.id.checkMedioCS);
		// checkedMedio sets Dificultad 2, a 180000 ms limit and the medium record key, so every
		// test run uses the same settings.
		checkedMedio(cbMedio);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE); 
		
		final TextView tv=(TextView) findViewById(R.id.txtNumTest);
		tv.setTypeface(face);		
		tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tv.setText(String.valueOf(numCuentaAtrasTest));
		tv.startAnimation(animNumerosTest);
		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {				
				numCuentaAtrasTest--;//le restamos uno
				tv.setText(String.valueOf(numCuentaAtrasTest));
				tv.startAnimation(animNumerosTest);
				///repetimos el handler											
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						numCuentaAtrasTest--;//le restamos uno
						tv.setText(String.valueOf(numCuentaAtrasTest));
						tv.startAnimation(animNumerosTest);
						
						///cuando termina animacion llama a startGame()
						animNumerosTest.setAnimationListener(new Animation.AnimationListener() {
					    	@Override
					    public void onAnimationStart(Animation animation) {}
					    	@Override
					    public void onAnimationRepeat(Animation animation) {}
					    	@Override
					    public void onAnimationEnd(Animation animation) {
					    		startGame(btnEmpezar);//llamamos a startGame
					        }
						});	
						
					}//termina run
				}, 1800);
				
			}
		}, 1800);
		
	}
	
	 /**
	  * Adds a smart banner ad to its container and requests an ad. On API 15 and above the banner
	  * gets a software layer.
	  */
	 private void cargarAnuncio(){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioCodigSecret);
                    adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adUnitId));
        adView.setAdSize(AdSize.SMART_BANNER);
                if (Build.VERSION.SDK_INT >= 15) {
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }                      
                layout.addView(adView);                                  
        AdRequest adRequest = new AdRequest.Builder().build();                
        adView.loadAd(adRequest);          
 }
	
	
	// Anuncio Pantalla completa (Cuando pasen 2 juegos)
	 private void AnuncioPantallaCompleta(){
		    // Create the interstitial.
		 if(!logueado){
			 if(isSignedIn()){
				 logueado=true;
			 }
		 }	
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();	
		interstitial.loadAd(adRequest);
	}
	 
	 /**
	  * Shows the interstitial only if it finished loading. If none was ever created, the null
	  * access throws and the catch drops the exception, so no ad is shown.
	  */
	 private void mostrarAnuncioInterstitial(){
		 try{			 
			if (interstitial.isLoaded()) {
			    interstitial.show();
			  }		 
		 } catch(Exception e){}		 
	 }	 	 
	
	/**
	 * Countdown mode: shows the time label, builds a new board, then counts down from
	 * tiempoDeJuego.
	 */
	private void createCountDownTimer(){		
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		
		createPanel(Dificultad);
		// A 1 ms tick interval; in practice the label changes each time the whole-second value
		// drops.
		timer = new CountDownTimer(tiempoDeJuego, 1) {
			 			 
			public void onTick(long millisUntilFinished) {					
				// Splits the remaining time into minutes and seconds and pads the seconds.
				// Example: 95400 ms is 95 s, so min is 1 and seconds are 35, giving "01:35"; 65000
				// ms gives "01:05". The leading "0" fits because the longest limit is 4:30.
				int min = (int) ((millisUntilFinished / 1000)/60);
				if((millisUntilFinished / 1000)-min*60 < 10)
					tvTime.setText("0"+min+":0" + String.valueOf((millisUntilFinished / 1000)-min*60));
				else
					tvTime.setText("0"+min+":" + String.valueOf((millisUntilFinished / 1000)-min*60));
				// The remaining time is saved on every tick so the final time can be computed as
				// tiempoDeJuego minus this value.
				tiempoRestante=millisUntilFinished;		
			}
			 
			// Timeout: the game counts as failed and TiempoAgotado blocks further lock clicks.
			// Vibration and sound happen only in the foreground, then finalizar shows the code.
			public void onFinish() {					
				timer.cancel();
				completado=false;
				TiempoAgotado=true;
				
				if(!segundoPlano){
					if(Vibracion){						
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);// Get instance of Vibrator from current Context							
						v.vibrate(200);// Vibrate for 200 milliseconds	
					}
					if(Sonido){
						// create can return null when the player cannot be made; the sound is then
						// skipped. The completion listener releases each player once it has
						// played.
						MediaPlayer mp = MediaPlayer.create(LogicCodigoSecretoActivity.this, R.raw.wrong);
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
				}				
				finalizar();
			}
		};
		timer.start();
		
	}


	 /**
	  * Starts or restarts a round, whether from the start button or at the end of the test intro.
	  * It clears the previous board and markers, hides the menu and result views, then starts one
	  * of the two timing modes.
	  */
	 public void startGame (View view) {
		 if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2 && test==null)
				AnuncioPantallaCompleta();		 
		 }
		 
		// The combination count, the lock views and the markers from the last round are cleared
		// before createPanel adds a new board.
		contCombinaciones=0;
		rlPanelNum.removeAllViews(); 
		// borrarCirculos runs before createPanel, so it still uses the previous round's digit
		// count.
		borrarCirculos();
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE); 
		ScrollExplic.setVisibility(View.GONE);
		rlCirculos.setVisibility(View.VISIBLE);
		rlPanelNum.setVisibility(View.VISIBLE);
		
		txtReloj.setVisibility(View.INVISIBLE);	
		btnReloj.setVisibility(View.INVISIBLE);
		
		// The result panel's bounce animation is cleared first, so hiding the panel is not undone
		// by a running animation.
		rlJuegoFinalizado.clearAnimation();	
		rlJuegoFinalizado.setVisibility(View.GONE);
		
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		
		// Chronometer mode applies only outside test mode with the time limit off. It resets the
		// elapsed and pause values and starts counting from now. Every other case goes through
		// createCountDownTimer, which also builds the board.
		if(test==null && !limiteTiempo){			
			tiempoRestante=0;
			lastPause = 0;
			txtTime.setVisibility(View.VISIBLE);
			chronometerTime.setVisibility(View.VISIBLE);
			chronometerTime.setBase(SystemClock.elapsedRealtime());
			chronometerTime.start();
			createPanel(Dificultad);	
		}else{
			createCountDownTimer();			
		}		
	 }
	 
	 
	 /**
	  * Shows the end of a round. It types a message into the two writer areas, then after 7.5 s
	  * either returns the score to the caller (test mode) or hides the board and shows the result
	  * panel. Callers set completado before calling it.
	  */
	 private void finalizar(){	
			rlWriter.setVisibility(View.VISIBLE);
			rlWriter2.setVisibility(View.VISIBLE);
			final Typewriter writer=new Typewriter(this); 		
			writer.setTypeface(faceSello);
			writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			final Typewriter writer2=new Typewriter(this); 		
			writer2.setTypeface(faceSello);
			writer2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
				
			// Text sizes depend on the screen: larger on screens over 6 inches diagonal, smaller
			// on small high-density screens, and the defaults set above otherwise.
			double inches = getScreenInches();
			int PixelsWidth = getPixelsWidth();
			int PixelsHeight = getPixelsHeight();
			if(inches>6){
				writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
				writer2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 75);
			}else if ((PixelsHeight <1000 && metrics.densityDpi >=320) || (PixelsWidth <1000 && metrics.densityDpi > 400)){
				writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
				writer2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);					
			}
			
			rlWriter.addView(writer);
			rlWriter2.addView(writer2);
				
			writer.setCharacterDelay(100);
			writer2.setCharacterDelay(100);
			final Handler handler = new Handler();			
			
			// Failure path: in red, the first message is typed after 1.5 s and the secret code
			// after another 2 s. Typing sounds play only in the foreground.
			if(completado==false){
				writer.setTextColor(Color.RED);
				writer2.setTextColor(Color.RED);
								
				handler.postDelayed(new Runnable() {
					public void run() {								
						if(!segundoPlano){
							if(Sonido){
								MediaPlayer mp = MediaPlayer.create(LogicCodigoSecretoActivity.this, R.raw.maquina_escribir);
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
						}
						writer.animateText(getString(R.string.log_codig));		
						
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {								
								if(!segundoPlano){
									if(Sonido){
										MediaPlayer mp2 = MediaPlayer.create(LogicCodigoSecretoActivity.this, R.raw.maquina_escribir2);
										if (mp2 != null) {
											mp2.start();
						        	        		mp2.setOnCompletionListener(new OnCompletionListener() {
						        	        		public void onCompletion(MediaPlayer mp) {
						        	        			mp.stop();
						        	            		mp.release();
						        	        		}
						        	    		});
			        	        		}							
									}
								}									
								// cod holds the secret digits joined, such as "3817", so the
								// player sees the code they missed.
								writer2.animateText(cod);
							}
						}, 2000);						
						
					}//termina run
				}, 1500);
			}else{
				// Success path: only the first writer is used, in green, with its own size rules,
				// typing the completed message after 1.5 s.
				writer.setTextColor(Color.GREEN);
					
				if(inches>6){
					writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 55);
				}else{
					if ((PixelsHeight <1000 && metrics.densityDpi >=320) || (PixelsWidth <1000 && metrics.densityDpi > 400))
						writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37);
					else
						writer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
				}		
					
				handler.postDelayed(new Runnable() {
					public void run() {
						if(!segundoPlano){
							if(Sonido){
								MediaPlayer mp = MediaPlayer.create(LogicCodigoSecretoActivity.this, R.raw.maquina_escribir);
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
						}
						writer.animateText(getString(R.string.completado));	
					}
				}, 1500);	
			}
				
			// The 7500 ms delay leaves time for the typed messages to finish before the screen
			// changes.
			final Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
				public void run() {
					// The activity may have been finished, for example by back, during the delay;
					// nothing more is done then.
					if(isFinishing()) return;
					if(test!=null){												
						// Test score is the whole seconds used, or "0" when the code was not
						// found. Example: a 180000 ms limit with 95400 ms left gives (180000 -
						// 95400) / 1000 = 84.
						String tiempo = "0";
						if(completado)
							tiempo=String.valueOf((tiempoDeJuego - tiempoRestante)/1000);		
						// The launching intent is reused as the result intent, so it carries the
						// score back under "puntuacion".
						Intent i = getIntent();						
						i.putExtra("puntuacion",tiempo);
	
						setResult(RESULT_OK, i);
						finish();
					}else{
						rlPanelNum.setVisibility(View.INVISIBLE);
						rlCirculos.setVisibility(View.INVISIBLE);		
						txtTime.setVisibility(View.INVISIBLE);
						tvTime.setVisibility(View.INVISIBLE);
						chronometerTime.setVisibility(View.INVISIBLE);
						
						rlWriter.setVisibility(View.INVISIBLE);
						rlWriter2.setVisibility(View.INVISIBLE);
						rlWriter.removeAllViews();
						rlWriter2.removeAllViews();
						
						// Games-played counter for non-premium users: at 2 the interstitial is
						// shown 50 ms later and the counter goes back to 0; below that it goes up
						// by one.
						if(!Premium.getPremium()){
							if(JuegosJugados.getVariable()==2){								
								final Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
								public void run() {
									mostrarAnuncioInterstitial(); // Mostramos interstitial							
									JuegosJugados j = new JuegosJugados();
									j.setNumJuegos(0);		
									}//termina run
								}, 50);
							}else{
								int n=JuegosJugados.getVariable();
								JuegosJugados j = new JuegosJugados();
								j.setNumJuegos(n+1);
							}
						}
			
						mostrarPuntuacionFinal();
					}					
				}
			},7500);		
	 }
	 
	 
	 /**
	  * Builds the result panel: uploads score and achievements when the code was found and the
	  * player is signed in, formats the time, shows difficulty, attempts and outcome, places the
	  * buttons, then compares with and updates the stored best time.
	  */
	 private void mostrarPuntuacionFinal(){
		 if(completado){
			if(isSignedIn()){
				subirPuntuacionPlayGame();
				comprobarLogros();
		    }
			else{//guardamos en preferencias compartidas que puntuacion no esta subida					
				SharedPreferences.Editor editor = prefs.edit();
		 	    editor.putString("todoSubido", "false");   		   
				editor.commit();
			}
		}
		 
		txtReloj.setVisibility(View.VISIBLE);	
		btnReloj.setVisibility(View.VISIBLE);
		
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		
		// Elapsed milliseconds in both modes: the chronometer path already stored elapsed time,
		// the countdown path subtracts what was left from the limit.
		long tiempo;
		if(test==null && !limiteTiempo)
			tiempo=tiempoRestante;
		else
			tiempo=tiempoDeJuego-tiempoRestante;		
		int min = (int) (((tiempo) / 1000)/60);			
		int sec = (int) (((tiempo /1000)- min*60));
		// The fraction is taken from the text after the last comma of the seconds as DecimalFormat
		// writes them with a comma separator. When that text has no comma, ",00" is shown instead.
		// Example: 75340 ms gives min 1, sec 15 and "75,34", so the display is "1:15,34".
		Double dec = ((double)tiempo)/((double)1000);		
		DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
		String decimals=df2.format(dec);
		// On timeout the shown time is the full limit for the difficulty, which matches the
		// 120000, 180000 and 270000 ms limits.
		if(TiempoAgotado){			
			if(Dificultad==1)
				txtTiempoTot.setText("2:00");			
			else if(Dificultad==2)
				txtTiempoTot.setText("3:00");
			else
				txtTiempoTot.setText("4:30");
				
			TiempoAgotado=false;
		}else{
			// Under one minute only seconds and the fraction are shown, such as "42,5". From one
			// minute up, seconds below 10 get a leading zero, such as "1:05,2".
			if(min< 1){
				if(decimals.contains(","))
					txtTiempoTot.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				else			
					txtTiempoTot.setText(String.valueOf(sec)+",00");							
			}else{
				if(sec<10){
					if(decimals.contains(","))			
						txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					else
						txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
				}else{
					if(decimals.contains(","))			
						txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					else
						txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");									
				}							
			}
		}
		
		if(Dificultad==1)
			txtDificultadElegida.setText(getString(R.string.facil));
		else if (Dificultad==2)
			txtDificultadElegida.setText(getString(R.string.medio));
		else
			txtDificultadElegida.setText(getString(R.string.dificil));
		
		txtNumCombinaciones.setText(String.valueOf(contCombinaciones));
		
		if(completado){
			txtResultado.setTextColor(Color.GREEN);
			txtResultado.setText(getString(R.string.completado));
		}else{
			txtResultado.setTextColor(Color.RED);
			txtResultado.setText(getString(R.string.fallido)); 
		}
		
		btnEmpezar.setVisibility(View.VISIBLE);		
		// Premium layouts carry no ad, so the start button's bottom margin is set from the screen
		// height. Example: a 480 px tall screen gets 480 / 7 = 68 px.
		if(Premium.getPremium()){		    	
	    		//ajustamos margen inferior segun la altura de pantalla
	    		RelativeLayout.LayoutParams ParamsBtnEmp=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();	    			    		    		
	    		if(getPixelsHeight() < 350){
	    			ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
	    		}else if(getPixelsHeight() < 500){
	    			ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
	    		}else{
	    			ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
	    		}
	    		btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}

		
		//si usuario esta logueado
		if(isSignedIn() || logueado ){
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
			// The ranking button opens the leaderboard for the difficulty selected at click time.
			// It does nothing if the player has since signed out.
			btnRanking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isSignedIn())
						return;
					if(Dificultad==1){	
						String id=getString(R.string.leaderboard_secret_code_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);						
					}
					else if(Dificultad==2){
						String id=getString(R.string.leaderboard_secret_code_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
					}else{
						String id=getString(R.string.leaderboard_secret_code_hard);	
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED);
					}								
				}
			});			
		}

	    // The difficulty selector moves below the record label so both can show under the result
	    // panel.
	    RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
	    params.addRule(RelativeLayout.BELOW,R.id.pts_record);
	    rlDificultad.setLayoutParams(params);			
		rlDificultad.setVisibility(View.VISIBLE); 
		
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);		
		// recuperarPunt returns null when this difficulty has no stored row yet. The first result
		// then creates the row: "0" for a failed round, or the time in milliseconds for a
		// completed one.
		Juego ju=recuperarPunt(nom_juego);
		if(ju==null){
			//guardar Puntuacion por primera vez
			if(completado==false){
				guardarPuntuacion(nom_juego,"0",puntuacionSubida);
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText("0");
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{//si ha completado el juego
				guardarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if(min< 1){
					if(decimals.contains(","))					
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					else
						pts_record.setText(String.valueOf(sec)+",00");								
				}else{
					if(sec< 10){
						if(decimals.contains(","))
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						else
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
					else{
						if(decimals.contains(","))
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						else
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}//Si tiempo es mayor de 1 minuto
				}			
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}				
		}//Si nunca se ha guardado puntuacion para este juego			
		else{									
			//si el usuario completa el juego y tiempo es menor que el guardado
			if((completado && Integer.valueOf(ju.getMax_puntuacion())>tiempo)||(completado && Integer.valueOf(ju.getMax_puntuacion())==0)){
				ActualizarPuntuacion(nom_juego,String.valueOf(tiempo),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				if(min< 1){
					if(decimals.contains(","))					
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					else
						pts_record.setText(String.valueOf(sec)+",00");								
				}else{
					if(sec< 10){
						if(decimals.contains(","))
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						else
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
					else{
						if(decimals.contains(","))
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						else
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}//Si tiempo es mayor de 1 minuto
				}			
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
			else{
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));				
				// For the "best time" view, minutes, seconds and the fraction are recomputed from
				// the stored milliseconds, because the local values still describe this round.
				min = (Integer.valueOf(ju.getMax_puntuacion())/1000)/60;
				sec=(Integer.valueOf(ju.getMax_puntuacion())/1000)- min*60;
				dec = ((double)Integer.valueOf(ju.getMax_puntuacion()))/((double)1000);
				decimals=df2.format(dec);
				// A stored "0" means no completed round yet, so it is shown as plain "0" rather
				// than as a time.
				if(ju.getMax_puntuacion().equals("0")){
					pts_record.setText("0");
				}else{
					if(min< 1){
						if(decimals.contains(","))					
							pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						else
							pts_record.setText(String.valueOf(sec)+",00");					
					}else{
						if(sec< 10){
							if(decimals.contains(","))
								{pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));}
							else
								{pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");}
						}
						else{
							if(decimals.contains(","))
								{pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));}
							else
								{pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");}
						}//Si tiempo es mayor de 1 minuto
					}			
				}
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}				
		}//Si ya se habia guardado tiempo para este juego
		// The flag is cleared so the next round's stored row does not inherit this upload.
		puntuacionSubida=false;
	}
	 

	 
	/**
	 * Submits the elapsed milliseconds of this round to the leaderboard of the current difficulty.
	 * The elapsed time is computed the same way as in mostrarPuntuacionFinal.
	 */
	private void subirPuntuacionPlayGame() {
		long tiempo;
		if(test==null && !limiteTiempo)
			tiempo=tiempoRestante;
		else
			tiempo=tiempoDeJuego-tiempoRestante;
		if(Dificultad==1){
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_secret_code_easy),tiempo);
		}else if(Dificultad==2){
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_secret_code_medium),tiempo);
		}else{
			Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_secret_code_hard),tiempo);
		}
		puntuacionSubida=true;
	}
	
	/**
	 * Unlocks the speed achievement when the code was found within 60, 90 or 150 whole seconds for
	 * difficulty 1, 2 or 3. The matching count achievement then goes up by one. Called only after
	 * a completed round with a signed-in player.
	 */
	private void comprobarLogros(){
		long tiempo;
		if(test==null && !limiteTiempo)
			tiempo=tiempoRestante;
		else
			tiempo=tiempoDeJuego-tiempoRestante;
		//Comprobamos logros
				
		if(Dificultad==1 && (tiempo /1000)<=60){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_secret_code_easy));
		}else if(Dificultad==2 && (tiempo /1000)<=90){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_secret_code_medium));
		}else if(Dificultad==3 && (tiempo /1000)<=150){
			Games.Achievements.unlock(getApiClient(),getString(R.string.achievement_secret_code_hard));
		}
		
		if(Dificultad==1){
			Games.Achievements.increment(getApiClient(),getString(R.string.achievement_codes_retrieved_easy), 1);
		}else if(Dificultad==2){
			Games.Achievements.increment(getApiClient(),getString(R.string.achievement_codes_retrieved_medium), 1);
		}else{
			Games.Achievements.increment(getApiClient(),getString(R.string.achievement_codes_retrieved_hard), 1);
		}			
	}
	 
	 
	 /**
	  * Flips the time-limit setting, saves it under LTCS and updates the clock icon and caption.
	  * It takes effect from the next startGame.
	  */
	 public void relojClicked (View view) {
		 SharedPreferences.Editor editor = prefs.edit(); //Editar las preferencias
			
		if (limiteTiempo){
			btnReloj.setBackgroundResource(R.drawable.reloj_disabled);
			limiteTiempo=false;  
			editor.putBoolean("LTCS", false); 
		 	editor.commit(); 
		 	txtReloj.setText(getString(R.string.no_tiempo_limitado));
		} else {
			btnReloj.setBackgroundResource(R.drawable.reloj);
			limiteTiempo=true;
			editor.putBoolean("LTCS", true); 
		 	editor.commit();
		 	txtReloj.setText(getString(R.string.tiempo_limitado));	 	
		}				 
	 }
	 
	 
	 /**
	  * The three checkbox handlers act as a radio group: each checks its own box, unchecks the
	  * others and sets difficulty, time limit and record key together.
	  */
	 public void checkedFacil(View vista){
		 CheckBox CBFacil=(CheckBox) findViewById(R.id.checkFacilCS);
		 CheckBox CBMedio=(CheckBox) findViewById(R.id.checkMedioCS);
		 CheckBox CBDificil=(CheckBox) findViewById(R.id.checkDificilCS);
		
		 CBFacil.setChecked(true);
		 CBMedio.setChecked(false);
		 CBDificil.setChecked(false);
		 Dificultad=1;
		 tiempoDeJuego=120000;
		 nom_juego="codsecreto_facil";		 
	 }
	 
	public void checkedMedio(View vista){
		CheckBox CBFacil=(CheckBox) findViewById(R.id.checkFacilCS);
		CheckBox CBMedio=(CheckBox) findViewById(R.id.checkMedioCS);
		CheckBox CBDificil=(CheckBox) findViewById(R.id.checkDificilCS);
			
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad=2;
		tiempoDeJuego=180000;
		nom_juego="codsecreto_medio";		 
	}
	 
	public void checkedDificil(View vista) {
		CheckBox CBFacil=(CheckBox) findViewById(R.id.checkFacilCS);
		CheckBox CBMedio=(CheckBox) findViewById(R.id.checkMedioCS);
		CheckBox CBDificil=(CheckBox) findViewById(R.id.checkDificilCS);
			
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad=3;		
		tiempoDeJuego=270000;
		nom_juego="codsecreto_dificil";					
	}	 
 
	 /**
	  * Draws a new secret code and lays out eight rows of numDigit squares with a lock after each
	  * one. Only the first row starts enabled. View ids encode positions: squares get row then
	  * column digits, such as 32 for row 3, square 2. Locks get the row number 1 to 8.
	  */
	 void createPanel(int dificultad){
		 int PixelsWidth = getPixelsWidth();
		 int PixelsHeight = getPixelsHeight();
		 numSecreto=new ArrayList<String>();
		 Random r=new Random();
		 
		 if(dificultad==1){
			numDigit=4;			
		}else if(dificultad==2){
			numDigit=5;			
		}else if(dificultad==3){
			numDigit=6;			
		}
		 
		//digitos del 1 al 9 sin repetir
		for(int i=0; i<numDigit; i++){			
			// Digits are redrawn until they are new, so the code has numDigit distinct digits from
			// 1 to 9. With at most 6 of 9 digits, the loop always finds a free digit.
			int numAleatorio= r.nextInt(9) + 1;			 
			while(numSecreto.contains(String.valueOf(numAleatorio))){
			 numAleatorio= r.nextInt(9) + 1;	
			}				
			 numSecreto.add(String.valueOf(numAleatorio));
		}
		
		cod=null;
		for(int i=0; i<numSecreto.size(); i++){
			if(i==0){
				cod=numSecreto.get(i);				
			}else{
				cod=cod+numSecreto.get(i);		
			}	
		}
		//**** Creamos Panel Principal ***
		
		final RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlPanelNum);//Obtenemos el RelativeLayout		
		// The panel is centred horizontally under the time bar each time a board is built.
		RelativeLayout.LayoutParams	ParamsRl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ParamsRl.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		ParamsRl.addRule(RelativeLayout.BELOW, R.id.rlbarraTiempoCodigoSecreto);
		
		rl.setLayoutParams(ParamsRl);		
		for(int j=0;j<8; j++){
			int AnchoCuadrado=0;
			// Square width is a seventh of the screen width for 4 or 5 digits and an eighth for 6.
			// Example: 1080 px gives 154 px or 135 px.
			if(numDigit==4 || numDigit==5){			
				AnchoCuadrado=PixelsWidth/7;
			}else if(numDigit==6){			
				AnchoCuadrado=PixelsWidth/8;				
			}
			
			RelativeLayout.LayoutParams	ParamsImg1 = new RelativeLayout.LayoutParams(AnchoCuadrado,(int)(PixelsHeight/13.5));
			
			//Incremantamos para crear cuadrados
			for(int i=0;i<numDigit; ++i) {				    	
		    		//Creamos TextView
				final TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				// Joining row and square numbers gives ids 11 to 86, separate from lock ids 1 to 8
				// and marker ids above 100.
				String idB=String.valueOf(j+1)+String.valueOf(i+1);
				if(j!=0){
					tv.setEnabled(false);
					tv.setBackgroundResource(R.drawable.cuadrado_bloqueado);
				}else{
					tv.setBackgroundResource(R.drawable.cuadrado);
					tv.setText("-");	
				}
				tv.setTypeface(face);										
				tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);				
				tv.setTextColor(Color.parseColor("#424242"));
				tv.setId(Integer.valueOf(idB));
				
				double inches = getScreenInches();
				if(inches>6){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);					
				}else{
					if ((PixelsHeight <1000 && metrics.densityDpi >=320) || (PixelsWidth <1000 && metrics.densityDpi > 400))
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					else
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				}				
					
				// The tag holds the square's current value as a string, "-" for empty, and
				// comprobarFila compares it with the secret digits.
				tv.setTag("-");
				int tot=i*AnchoCuadrado;
				// Squares sit side by side by left margin and rows stack by top margin. Example:
				// for a 1920 px tall screen each row is (int)(1920 / 13.2) = 145 px below the
				// previous one, and each square is 142 px tall.
				ParamsImg1.setMargins(tot, (int)(PixelsHeight/13.2)*j, 0, 0);
				tv.setLayoutParams(ParamsImg1);					    		
				tv.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {	
						// Each tap cycles the square through "-", 1 to 9 and back to "-". Tag and
						// text always change together.
						if(tv.getTag().equals("-")){
							//Asi que ponemos uno a la variable tag
							tv.setTag("1");
			            	tv.setText("1");
						}else if(tv.getTag().equals("9")){
							//Asi que ponemos cuadrado vacio
							tv.setTag("-");
			            	tv.setText("-");
						}else{
							//Obtenemos el valor del tag y se lo sumamos uno
				            int nt = Integer.valueOf((String)tv.getTag()) + 1;//Empezara desde el 2 ya que el tag es = a 1
				            tv.setTag(String.valueOf(nt));//Guardamos el nuevo valor en el tag
				            tv.setText(String.valueOf(nt));
						}						
					}
								
				});
					
				rl.addView(tv);
				// A new LayoutParams object is made for every square, because a shared one would
				// give all squares the last margins set.
				ParamsImg1 = new RelativeLayout.LayoutParams(AnchoCuadrado,(int)(PixelsHeight/13.5));	    		
			}//Hasta aqui crear TextView		    	   	
		
			final ImageView iv= new ImageView(this);
			if(j!=0){	
				iv.setImageResource(R.drawable.cerradura);
				iv.setEnabled(false);
				iv.setVisibility(View.INVISIBLE);
			}else{
				iv.setImageResource(R.drawable.cerradura);
			}							
			// The lock id is the row number, which the click handler uses to find its squares and
			// the next row.
			iv.setId(j+1);
			
			// The lock is a square of the screen height divided by 14.5, set right of and
			// bottom-aligned with the row's last square, whose id is the row number followed by
			// numDigit.
			RelativeLayout.LayoutParams pc = new RelativeLayout.LayoutParams((int)(PixelsHeight/14.5),(int)(PixelsHeight/14.5));
			String idCuad=String.valueOf(j+1)+String.valueOf(numDigit);
			pc.addRule(RelativeLayout.ALIGN_BOTTOM, Integer.valueOf(idCuad));
			pc.addRule(RelativeLayout.RIGHT_OF, Integer.valueOf(idCuad));
			pc.setMargins(PixelsWidth/21, 0, 0, 0);
			iv.setLayoutParams(pc);
			
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
						if(TiempoAgotado) return;
						// comprobarFila returns two digits: exact matches then misplaced digits,
						// such as "21" for two in place and one elsewhere. With at most 6 digits
						// each count fits in one character.
						contCombinaciones++;
						String acier=comprobarFila(iv.getId());	
						int aciertoYposicion=Integer.valueOf(String.valueOf(acier.charAt(0)));
						int acierto=Integer.valueOf(String.valueOf(acier.charAt(1)));
						animCerradura = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_cerradura);
						iv.startAnimation(animCerradura);
						// When the row is not fully right, its squares are locked. The next row
						// opens for rows 1 to 7. On row 8 the round ends as failed, after the
						// elapsed time is saved or the countdown is cancelled.
						if(aciertoYposicion!=numDigit){								
							if(!segundoPlano){
								if(Sonido){								    			
									MediaPlayer mp = MediaPlayer.create(LogicCodigoSecretoActivity.this, R.raw.caj_fuerte);	//Sonido caja fuerte
						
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
							}
								
							for(int i=1; i<numDigit+1; i++){						
								String idNumber =String.valueOf(iv.getId())+i;
								TextView tv =(TextView)findViewById(Integer.valueOf(idNumber));
								tv.setEnabled(false);
							}							
							if(iv.getId()<8){
								desbloquear(iv.getId());
							}else{
								//si es el ultimo cerrojo paramos el tiempo y le restamos el tiempo total menos el tiempo transcurrido								
								if(test==null && !limiteTiempo){
									chronometerTime.stop();									
									// In chronometer mode the elapsed time is saved in
									// tiempoRestante, which mostrarPuntuacionFinal then reads as
									// the final time.
									long timeElapsed = SystemClock.elapsedRealtime() - chronometerTime.getBase();
									tiempoRestante=timeElapsed;															
								}else{
									timer.cancel();
		    					}								
								completado=false;
								finalizar();
							}	
						}else{
							//codigo acertado: paramos el tiempo
							if(test==null && !limiteTiempo){
								chronometerTime.stop();									
								long timeElapsed = SystemClock.elapsedRealtime() - chronometerTime.getBase();
								tiempoRestante=timeElapsed;										
							}else{
								//paramos el cronometro		    						
		    						timer.cancel();		    					
		    				}
							// A full match stops the timing and ends the round as completed.
							completado=true;
							finalizar();	
						}
					// The lock is disabled after one check, so each row is scored once. Markers
					// are drawn after finalizar starts, next to the row's label.
					iv.setEnabled(false);
					createCirculo(aciertoYposicion,acierto,iv.getId());				           
				}							
			});
			rl.addView(iv);							
		}
		RelativeLayout.LayoutParams	ParamsCir = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		ParamsCir= (RelativeLayout.LayoutParams) rlCirculos.getLayoutParams();
		if(Dificultad==1)
			ParamsCir.setMargins(PixelsWidth/7, 0, 0, 0);
		else if(Dificultad==2)
			ParamsCir.setMargins(PixelsWidth/10, 0, 0, 0);
		else
			ParamsCir.setMargins(PixelsWidth/20, 0, 0, 0);
		rlCirculos.setLayoutParams(ParamsCir);										
	}
 
	 /**
	  * Opens row id + 1: shows and enables its lock, and enables its squares with the normal
	  * background and "-" text. Tags are already "-" from createPanel.
	  */
	 private void desbloquear(int id){
		 int sigId=id+1;
		 ImageView iv=(ImageView) findViewById(sigId);
		 iv.setEnabled(true);	
		 iv.setVisibility(View.VISIBLE);
		 
		 for(int i=1; i<numDigit+1; i++){
			String idNumber=String.valueOf(sigId)+i;
			TextView tv =(TextView)findViewById(Integer.valueOf(idNumber));	
			tv.setEnabled(true);
			tv.setBackgroundResource(R.drawable.cuadrado);
			tv.setText("-");
		}
	 }
	 
	 /**
	  * Scores a row against the secret. Since the secret has no repeats, each digit counts once:
	  * NoDuplicado records digits already counted. If a digit was first counted as misplaced and
	  * later appears in its right place, acierto goes down by one. Example: secret 1234 and row 2
	  * 2 5 1 gives exact 1 (the second 2) and misplaced 1 (the 1). The first 2 was counted then
	  * taken back.
	  */
	 private String comprobarFila(int id) {	
		List<Integer> NoDuplicado = new ArrayList<Integer>();
		int acierto=0;
		int aciertoYposicion=0;
		for(int i=1; i<numDigit+1; i++){						
			String idNumber=String.valueOf(id)+i;
			TextView tv =(TextView)findViewById(Integer.valueOf(idNumber));
			if(tv.getTag().equals(numSecreto.get(i-1))){
				aciertoYposicion++;	
				 if(NoDuplicado.contains(Integer.valueOf((String) tv.getTag()))){
					acierto--;
				}else{
					NoDuplicado.add(Integer.valueOf((String) tv.getTag()));
				}
			}else{
				if(numSecreto.contains(tv.getTag())){
					if(!NoDuplicado.contains(Integer.valueOf((String) tv.getTag()))){
						acierto++;
						NoDuplicado.add(Integer.valueOf((String) tv.getTag()));
					}					
				}
			}		
		}
		// The two counts are joined into one string that the click handler reads character by
		// character.
		String tot=String.valueOf(aciertoYposicion)+String.valueOf(acierto);
		return tot;
	}
 
	 /**
	  * Clears the marker images of all eight rows for the current digit count. Blue-marker names
	  * start with 1 and white ones with 2, followed by row and position. Views that are found keep
	  * their place but lose their bitmap, and createCirculo reuses them.
	  */
	 private void borrarCirculos(){
	    	for(int i=1;i<9;++i){
	    		for(int j=1;j<numDigit+1; ++j){
	    			String CirculoId="1"+i+j;
	    			int resID = getResources().getIdentifier(CirculoId, "id", getPackageName());						
	    			ImageView c= (ImageView) findViewById(resID);
	    			if(c!=null){
						c.setImageBitmap(null);	
						c.destroyDrawingCache();
	    			}	
	    		}
	    		for(int j=1;j<numDigit+1; ++j){
	    			String CirculoId="2"+i+j;
				    int resID = getResources().getIdentifier(CirculoId, "id", getPackageName());						
			    	ImageView c= (ImageView) findViewById(resID);
			    	if(c!=null){
			    		c.setImageBitmap(null);
			    		c.destroyDrawingCache();
			    	}
	    		}	    		
	    	}
	    }
	 
	 
	 /**
	  * Draws the feedback for row id: blue circles for digits in the right place, then white
	  * circles for right digits in the wrong place. Each circle sits right of the previous one and
	  * top-aligned with the row label txt1 to txt8.
	  */
	 private void createCirculo(int aciertoYposicion,int acierto,int id){
		 	int PixelsWidth = getPixelsWidth();		 	
	    	RelativeLayout rl =(RelativeLayout)findViewById(R.id.rlCirculos);
	    	TextView tv=null;
	    	if(id==1){
	    		tv=(TextView)findViewById(R.id.txt1);
	    	}else if(id==2){
	    		tv=(TextView)findViewById(R.id.txt2);
	    	}else if(id==3){
	    		tv=(TextView)findViewById(R.id.txt3);
	    	}else if(id==4){
	    		tv=(TextView)findViewById(R.id.txt4);
	    	}else if(id==5){
	    		tv=(TextView)findViewById(R.id.txt5);
	    	}else if(id==6){
	    		tv=(TextView)findViewById(R.id.txt6);
	    	}else if(id==7){
	    		tv=(TextView)findViewById(R.id.txt7);
	    	}else if(id==8){
	    		tv=(TextView)findViewById(R.id.txt8);
	    	}
	    	
	    	ImageView iv;							
	    	for(int i=0; i<aciertoYposicion;++i){
	    		boolean existe=false;
	    		// Each marker is a bitmap of width W/20 by W/15 with a circle of radius W/42
	    		// centred at (W/42, W/28). Example: W = 1080 gives a 54 x 72 bitmap with radius 25
	    		// centred at (25, 38).
	    		Bitmap bitMap = Bitmap.createBitmap(PixelsWidth/20,PixelsWidth/15, Config.ARGB_8888);
	    		bitMap = bitMap.copy(bitMap.getConfig(), true);
	    		Canvas canvas = new Canvas(bitMap);
	    		Paint paint = new Paint();
	    		paint.setAntiAlias(true);
	    		paint.setStyle(Paint.Style.FILL);
	    		paint.setColor(Color.parseColor("#2870C1"));
	    		canvas.drawCircle(PixelsWidth/42, PixelsWidth/28, PixelsWidth/42, paint);
	    				
	    		// Marker ids are "1", then the row, then the position, such as 132 for the second
	    		// blue circle of row 3. An existing view with that id from an earlier round is
	    		// reused instead of being added again.
	    		String idCirc="1"+String.valueOf(id)+String.valueOf(i+1);
	    		iv = (ImageView )findViewById(Integer.valueOf(idCirc));  
	    		if (iv == null) { 
     	   			iv = new ImageView(this);
     	   			iv.setId(Integer.valueOf(idCirc));
     	   		}else{
     	   			existe=true;
     	   		}
	    		
	    		RelativeLayout.LayoutParams ParamsRl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    		// The first blue circle follows the row label with a wider gap of W/50. Later ones
	    		// follow the previous blue circle at W/110.
	    		if(i==0){
	    			ParamsRl.addRule(RelativeLayout.RIGHT_OF,tv.getId());	   
	       			ParamsRl.setMargins(PixelsWidth/50,0,0,0);
	       		
	    		}else{
	    			ParamsRl.addRule(RelativeLayout.RIGHT_OF, Integer.valueOf("1"+String.valueOf(id)+String.valueOf(i)));
	    			ParamsRl.setMargins(PixelsWidth/110,0,0,0);	    			
	    		}
	    			
	    		ParamsRl.addRule(RelativeLayout.ALIGN_TOP, tv.getId());	   
	    		
	       		iv.setLayoutParams(ParamsRl);	
	       		iv.setImageBitmap(bitMap);
	    		
	       		if(!existe){
	       			rl.addView(iv);
	       		}		       		
	    	}
	    	
	    	for(int i=0; i<acierto;++i){
	    		boolean existe=false;
	    		Bitmap bitMap = Bitmap.createBitmap(PixelsWidth/20,PixelsWidth/15, Config.ARGB_8888);
	    		bitMap = bitMap.copy(bitMap.getConfig(), true);
	    		Canvas canvas = new Canvas(bitMap);
	    		Paint paint = new Paint();
	    		paint.setAntiAlias(true);
	    		paint.setStyle(Paint.Style.FILL);
	    		paint.setColor(Color.WHITE);
	    		canvas.drawCircle(PixelsWidth/42, PixelsWidth/28, PixelsWidth/42, paint);
	    				
	    		String idCirc="2"+String.valueOf(id)+String.valueOf(i+1);
	    		iv = (ImageView )findViewById(Integer.valueOf(idCirc));  
	    		if (iv == null) { 
     	   			iv = new ImageView(this);
     	   			iv.setId(Integer.valueOf(idCirc));
     	   		}else{
     	   			existe=true;
     	   		}
	    		
	    		RelativeLayout.LayoutParams ParamsRl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    		if(i==0){
	    			// The first white circle follows the last blue circle when there are any,
	    			// otherwise the row label. This keeps both kinds on one line.
	    			if(aciertoYposicion!=0){
	    				ParamsRl.addRule(RelativeLayout.RIGHT_OF, Integer.valueOf("1"+String.valueOf(id)+String.valueOf(aciertoYposicion)));
	    				ParamsRl.setMargins(PixelsWidth/110,0,0,0);
	    			}else{
	    				ParamsRl.addRule(RelativeLayout.RIGHT_OF,tv.getId());	   
	    				ParamsRl.setMargins(PixelsWidth/50,0,0,0);
	    			}
	       		}else{
	    			ParamsRl.addRule(RelativeLayout.RIGHT_OF, Integer.valueOf("2"+String.valueOf(id)+String.valueOf(i)));
	    			ParamsRl.setMargins(PixelsWidth/110,0,0,0);
	    			
	    		}	    			
	    		ParamsRl.addRule(RelativeLayout.ALIGN_TOP, tv.getId());	   
	    		
	       		iv.setLayoutParams(ParamsRl);	
	       		iv.setImageBitmap(bitMap);
	    		
	       		if(!existe){
	       			rl.addView(iv);
	       		}
	    			    		
	    	}
    }
	/**
	 * Inserts a new best-time row for a game key. The time is a string of milliseconds and the
	 * upload flag is stored as "true" or "false". The database is opened and closed on each call.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
        // Conexion con la BDD en modo escritura
	 	CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
	 	SQLiteDatabase db = BDD.getWritableDatabase();
	 	//Insertamos la puntuacion
	 	db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" +
	 			"VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});	 	   
	 	db.close();	
	 }
	 
	 /**
	  * Overwrites the best time and upload flag of the existing row for the game key.
	  */
	 public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida) {
	 	// Conexion con la BDD en modo escritura
	 	CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
	 	SQLiteDatabase db = BDD.getWritableDatabase();
	 	//Actualizamos la Base de Datos
	 	db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?", new Object[]{punt, String.valueOf(punt_subida), nom_juego});	
	 	db.close();
	 }
	 
	 
	 /**
	  * Reads the row for a game key into a Juego, or returns null when there is none. If several
	  * rows matched, the last one read would win. Columns 1, 2 and 3 are read as name, best time
	  * and upload flag, and the flag is true only for the exact text "true".
	  */
	 private Juego recuperarPunt(String nom_juego){
	 	 Juego j =null;
	     // Conexion con la BDD en modo escritura
	     CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
	     SQLiteDatabase db = BDD.getWritableDatabase();
	     Cursor c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
	        if (c.moveToFirst()) {
	            //Añade los datos de nuestra tabla asta llegar al final
	            do{
	            	j= new Juego();
	            	j.setNom_juego(c.getString(1));
	            	j.setMax_puntuacion(c.getString(2));           	            	
	            	boolean value = false;
	            	if (c.getString(3).equals("true")) { value = true;} else { value = false;}
	            	j.setPunt_subida(value);	            	
	            }while(c.moveToNext());
	        } 
	     c.close();
	     db.close();	
	     return j;
	 }
 
	 
	/**
	 * Sizes views from the screen's pixel size, density and diagonal. Row labels, start and
	 * ranking buttons, time bar, difficulty boxes, board and result panels all scale with the
	 * screen, and several size tiers pick the text sizes.
	 */
	private void resizeObjects(){
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		double inches = getScreenInches();
		
		for(int i=1;i<9; ++i){
			String btnid="txt" + i;				
		    int resID = getResources().getIdentifier(btnid, "id", getPackageName());
		    TextView tv=(TextView)findViewById(resID);
		    tv.setTextColor(Color.WHITE);
		    if(inches>6){
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			}else{
				if ((PixelsHeight <1000 && metrics.densityDpi >=320) || (PixelsWidth <1000 && metrics.densityDpi > 400))
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		    
		    tv.setTypeface(face);
			tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);			
			// Labels 5 to 8 get a left margin of W/2.2, such as 490 px on a 1080 px screen.
			if(i>4){				
				RelativeLayout.LayoutParams ParamsR2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);				
				ParamsR2= (RelativeLayout.LayoutParams) tv.getLayoutParams();
				ParamsR2.setMargins((int)(PixelsWidth/2.2), 0, 0, 0);
				tv.setLayoutParams(ParamsR2);	
			}					
		}
		
		// W/4 is integer division before the 2.4 scale. Example: 1080 px gives 270 * 2.4 = 648 px
		// wide and 1080 / 5.8 = 186 px tall.
		btnEmpezar.getLayoutParams().width=(int) (PixelsWidth/4*2.4);
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/5.8);
		
		RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempoCodigoSecreto);							
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		// The clock button is a square 65% of the time bar's height. Example: a 1920 px screen
		// gives a 147 px bar and a 95 px button.
		btnReloj.getLayoutParams().width=(int) (rlBarraTiempo.getLayoutParams().height * 0.65);
		btnReloj.getLayoutParams().height=(int) (rlBarraTiempo.getLayoutParams().height * 0.65);
		
		CheckBox cbFacil=(CheckBox) findViewById(R.id.checkFacilCS);
		CheckBox cbMedio=(CheckBox) findViewById(R.id.checkMedioCS);
		CheckBox cbDificil=(CheckBox) findViewById(R.id.checkDificilCS);
		
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams) cbFacil.getLayoutParams();					
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);
		cbFacil.setLayoutParams(ParamsImg1);
		
		RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) cbDificil.getLayoutParams();					
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);
		
		RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width=PixelsWidth/7*6;
		rlPizarra.getLayoutParams().height=PixelsHeight/5*2;
		
		rlJuegoFinalizado.getLayoutParams().width=PixelsWidth/7*6;
		rlJuegoFinalizado.getLayoutParams().height=PixelsHeight/5*2;
		
		RelativeLayout.LayoutParams ParamsrlWriter = (RelativeLayout.LayoutParams) rlWriter.getLayoutParams();										
		ParamsrlWriter.setMargins(0, (int)(PixelsHeight/6.5), 0, 0);
		rlWriter.setLayoutParams(ParamsrlWriter);
		
		if(!Premium.getPremium()){
			// With ads present, the explanation scroll area is capped at 55% of the screen height,
			// such as 1056 px on a 1920 px screen.
			ScrollExplic.getLayoutParams().height=(int) (PixelsHeight/6*3.3);
		}
		
		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;		

		// Screens under 800 px tall get a 5 dp start-button margin and a matching negative margin
		// on the selector. Under 500 px the row labels also drop to 17 sp. Example: density 3
		// gives (int)(15 + 0.5) = 15 px.
		if (PixelsHeight <800){
			RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();								
			float scale = getResources().getDisplayMetrics().density;
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0,0,0, m5dp);
			btnEmpezar.setLayoutParams(Par);	
			
			Par=(RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();								  
			Par.setMargins(0, 0, 0,-m5dp);
			rlDificultad.setLayoutParams(Par);
			
			if (PixelsHeight <500){
				TextView tv=(TextView)findViewById(R.id.txt1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt2);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt3);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt4);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt5);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt6);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt7);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tv=(TextView)findViewById(R.id.txt8);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);			
			}			
		}else{
			// Taller screens choose between large text for a diagonal over 6 inches and small text
			// for small high-density screens. Other screens keep their layout sizes.
			if(inches>6){
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
				btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
				cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				
				TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				NumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				txtNumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
				
				TextView explic_codigoSecreto=(TextView)findViewById(R.id.explic_codigoSecreto);
				explic_codigoSecreto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				TextView comojugar_codigoSecreto=(TextView)findViewById(R.id.comojugar_codigoSecreto);
				comojugar_codigoSecreto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
				
				txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
				
			}else{
				if ((PixelsHeight <1000 && metrics.densityDpi >=320) || (PixelsWidth <1000 && metrics.densityDpi > 400)){
					tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					chronometerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					txtReloj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					
					TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					NumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					Resultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtResultado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtNumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					
					TextView explic_codigoSecreto=(TextView)findViewById(R.id.explic_codigoSecreto);
					explic_codigoSecreto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					TextView comojugar_codigoSecreto=(TextView)findViewById(R.id.comojugar_codigoSecreto);
					comojugar_codigoSecreto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					
					txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					
					RelativeLayout.LayoutParams Par=(RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();								
					float scale = getResources().getDisplayMetrics().density;
					int m5dp = (int) (5 * scale + 0.5f);
					Par.setMargins(0,0,0, m5dp);
					btnEmpezar.setLayoutParams(Par);						
				}
			}
		}//else PixelsHeight < 800
		
		// The ranking button is a sixth of the screen wide and 99% as tall as the start button, so
		// both line up.
		int h=btnEmpezar.getLayoutParams().height;			
		btnRanking.getLayoutParams().width=PixelsWidth/6;
		btnRanking.getLayoutParams().height=(int) (h*0.99);
		
	}
	
	/**
	 * Current display width in pixels, read again on every call.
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
	 * Diagonal in inches from pixel size and pixels per inch on each axis. Example: 1080 x 1920 at
	 * 420 dpi gives about 2.57 and 4.57 inches, so the diagonal is close to 5.2.
	 */
	private double getScreenInches(){	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(timer != null){
			timer.cancel();
		}else if (test==null && !limiteTiempo){
			chronometerTime.stop();								
		}
		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2){								
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				public void run() {
					mostrarAnuncioInterstitial(); // Mostramos interstitial							
					JuegosJugados j = new JuegosJugados();
					j.setNumJuegos(0);		
					}//termina run
				}, 50);
			}else{
				int n=JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// Activity transitions
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();		
		if (adView != null)
			adView.resume();
		segundoPlano=false;
		if(test==null && !limiteTiempo){
			// Moves the chronometer base forward by the paused duration, so paused time is not
			// counted. Example: paused at 100 s and resumed at 130 s moves the base 30 s later.
			chronometerTime.setBase(chronometerTime.getBase() + SystemClock.elapsedRealtime() - lastPause);
			chronometerTime.start();
		}
			
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		// The countdown keeps running while paused; only sounds and vibration are skipped through
		// segundoPlano. In chronometer mode the pause time is saved and the chronometer stopped.
		segundoPlano=true;
		if(test==null && !limiteTiempo){
			lastPause = SystemClock.elapsedRealtime();
			chronometerTime.stop();
		}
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
	public void onSignInFailed() {}
	@Override
	public void onSignInSucceeded() {}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onFinish from calling finalizar after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
