/*
 * Runs a one-minute quiz in which two random arithmetic expressions are joined by "<" or ">" and
 * the player taps true or false. onCreate loads preferences, fonts, animations and sizes the
 * views. A round starts through startGame, either from the start button or after empezarTest's
 * countdown. startGame calls createOperation, which builds the expressions and rebinds both answer
 * buttons through AnswersOperation; each tap updates the shared counters and calls createOperation
 * again. When the CountDownTimer ends, finalizar either returns the counters to the caller (test
 * mode) or animates the end screen. In that second case mostrarPuntuacionFinal submits to Play
 * Games and keeps the per-difficulty best score in a local SQLite table.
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
import android.view.View;
import android.view.View.OnClickListener;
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
 * Relies on BaseGameActivity for getGameHelper, isSignedIn, getApiClient and the sign-in callbacks
 * it overrides.
 */
public class MathSigno extends BaseGameActivity{
	//BANNER
	private AdView adView;
	//Animaciones
	private Animation animAciertos;
	private Animation animBounce;
	/**
	 * The countdown in empezarTest reuses this one animation for "3", "2" and "1", and attaches
	 * its end listener only before the last start.
	 */
	private Animation animNumerosTest;
	/**
	 * finalizar sets a new end listener on this shared animation every time a round ends,
	 * replacing the previous one.
	 */
	private Animation animFadeout2;
	private Animation animTiempoTerminado;
	//Fuente
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
    /**
     * Clarendo face is used for in-game text; faceTiza below is used only for the results panel.
     */
    private Typeface face;
    private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
    private Typeface faceTiza;
    //Ajustes
 	private boolean Sonido ;
 	/**
 	 * Vibracion and Sonido are read once in onCreate from the default shared preferences,
 	 * defaulting to true, so changes made elsewhere apply the next time the activity is created.
 	 */
 	private boolean Vibracion;
    //text View
	private TextView gameScreen;
	private TextView tvTime;
	private TextView tvAciertos;
	private TextView txtTime;
	private TextView tvPunt;
	private TextView PtsFinales;
	private TextView AciertosResp;
	private TextView FallosResp;
	private TextView MediaResp;
	private TextView txtPtsFinales;
	private TextView txtAciertosResp;
	private TextView txtFallosResp;
	private TextView txtMediaResp;
	//text View maxima puntuacion
	private TextView txtpts_max;
	private TextView pts_record;
	//botones
	private Button btnEmpezar;
	private Button btnTrue;
	private Button btnFalse;
	private Button btnRanking;
	//Barra
	private ImageView barra;
	//layout
	private RelativeLayout rlDificultad;
	private ScrollView ScrollExplic;
	//layout Finalizado
	private RelativeLayout rlTiempoTerminado;
	private TextView txtTiempoFinalizado;
	private RelativeLayout rlJuegoFinalizado;
	private SharedPreferences prefs;
	
	//puntos
	private int contPuntos = 0;
	/**
	 * Always 1, 2 or 3. It selects the expression generator, the points per answer, the
	 * leaderboard and, together with nom_juego, the local record row.
	 */
	private int Dificultad = 1;
	//nombre del juego para guardar la puntuacion
	private String nom_juego = "signo_facil";
	//operacion creada
	private String operacionCreada = null;
	//Contador
	private CountDownTimer timer;
	//Para saber si estoy en segundo plano
	private boolean segundoPlano = false;
	//Aciertos y fallos
	private int contFallos = 0;
	/**
	 * contCorrectas and contFallos are zeroed in createCountDownTimer and shown on the results
	 * panel or returned in test mode.
	 */
	private int contCorrectas = 0;	
	//Test para Pruebas
	private String test = null;
	/**
	 * Only used in test mode, where it cycles 1, 2, 3, 1… to pick the difficulty of each next
	 * expression.
	 */
	private int testDificultad = 1;
	/**
	 * Shown as 3, then decremented twice by empezarTest, giving the 3-2-1 countdown.
	 */
	private int numCuentaAtrasTest = 3;
    /**
     * Becomes true after submitScore in the same round; it is stored with the local record and
     * then reset to false at the end of mostrarPuntuacionFinal.
     */
    private boolean puntuacionSubida = false ;
    /**
     * Left coordinate of the start button the first time it is moved. Later rounds reuse it so the
     * shift to the left is not applied again and again.
     */
    private int btnEmpezarXposition = 0;
    /**
     * Once true, it stays true, so the ranking layout is kept even if isSignedIn later reports
     * false.
     */
    private boolean logueado = false;
    final int RC_RESOLVE = 5000;
    /**
     * Request code passed to startActivityForResult when opening a leaderboard.
     */
    final int RC_UNUSED = 5001;
    /**
     * Created anew by each AnuncioPantallaCompleta call and shown by mostrarAnuncioInterstitial.
     */
    private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView, and before getGameHelper is used below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math_signo);	
		
		//preferencias
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//si no tengo google play services no salgo cada vez avisandole
		boolean googlePlay = prefs.getBoolean("Google_play", true);
		// When the stored "Google_play" flag is false, automatic sign-in attempts are set to zero
		// so the player is not prompted every time.
		if(!googlePlay){
			getGameHelper().setMaxAutoSignInAttempts(0);
	    }
		//Comprobaciones de Ajustes
        Vibracion = prefs.getBoolean("Vibracion", true);
	 	Sonido = prefs.getBoolean("Sonido", true);
		//Animaciones
		animAciertos = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_aciertos);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animNumerosTest = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_numeros_test);
		animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		//Fuente
		face = Typeface.createFromAsset(getAssets(),LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		
		// time
		tvTime = (TextView)findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow offset and radius are 5% of the time label's text size. For example, 40 px
		// text gives a 2 px shadow, which is reused for the other labels.
		int shadowProgress2 = (int) (tvTime.getTextSize() * 0.05);	
		tvTime.setShadowLayer(shadowProgress2,shadowProgress2,shadowProgress2,0xFF000000);
		//sistema 
		gameScreen = (TextView)findViewById(R.id.gameScreenMathSigno);
		gameScreen.setTypeface(face);
		gameScreen.setPaintFlags(gameScreen.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		gameScreen.setShadowLayer(shadowProgress2,shadowProgress2,shadowProgress2,0xFF000000);
		//puntos	
		tvAciertos = (TextView)findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadowProgress2,shadowProgress2,shadowProgress2,0xFF000000);
		//btnEmpezar
		btnEmpezar = (Button)findViewById(R.id.btnEmpezarMathSigno);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// Buttons get a stronger shadow of 7% of the start button's text size. For example, 60 px
		// text gives 4 px.
		int shadowProgress = (int) (btnEmpezar.getTextSize() * 0.07);	
		btnEmpezar.setShadowLayer(shadowProgress,shadowProgress,shadowProgress,0xFF000000);
		//button 1
		btnTrue = (Button)findViewById(R.id.btnTrue);
		btnTrue.setTypeface(face);
		btnTrue.setPaintFlags(btnTrue.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnTrue.setShadowLayer(shadowProgress,shadowProgress,shadowProgress,0xFF000000);
		//button 2
		btnFalse = (Button)findViewById(R.id.btnFalse);
		btnFalse.setTypeface(face);
		btnFalse.setPaintFlags(btnFalse.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnFalse.setShadowLayer(shadowProgress,shadowProgress,shadowProgress,0xFF000000);
		//barra = carga de 0_100
		barra = (ImageView)findViewById(R.id.barra);
		  
		int PixelsHeight = getPixelsHeight();
		//txt puntuacion
		tvPunt = (TextView)findViewById(R.id.puntosMathSigno);
		RelativeLayout.LayoutParams ParamsRl = (RelativeLayout.LayoutParams)tvPunt.getLayoutParams(); 
		// Pushes the floating "+100"/"-200" label down by one ninth of the screen height. For
		// example, 1920 px gives a top margin of 213 px.
		ParamsRl.setMargins(0, PixelsHeight/9, 0, 0);
		//cambiandole el layout a la puntuacion le especifico su posicion
		tvPunt.setLayoutParams(ParamsRl);
		//txt time
		txtTime =(TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadowProgress2,shadowProgress2,shadowProgress2,0xFF000000);
		//layout a desaparecer al clickar
		rlDificultad = (RelativeLayout)findViewById(R.id.rlElegirDificultad);		
		ScrollExplic = (ScrollView)findViewById(R.id.scrollExplic);
		//TextView Explicacion 
		TextView explic_mathSigno = (TextView)findViewById(R.id.explic_mathSigno);
		explic_mathSigno.setTypeface(face);
		explic_mathSigno.setPaintFlags(explic_mathSigno.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		//TextView Como Jugar
		TextView tvCJ = (TextView)findViewById(R.id.comojugar_mathSigno);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		//text View de maxima puntuacion
		txtpts_max = (TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		pts_record = (TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		//boton para ver la tabla de clasificacion
		btnRanking = (Button)findViewById(R.id.btnRanking);
		//layout para tiempo terminado
		rlTiempoTerminado = (RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado = (TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		//Layout Juego Finalizado
		rlJuegoFinalizado = (RelativeLayout)findViewById(R.id.rlJuegoFinalizadoMathSigno);
		//Resultados finales
		PtsFinales =  (TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		AciertosResp =  (TextView)findViewById(R.id.AciertosResp);
		AciertosResp.setTypeface(faceTiza);
		FallosResp = (TextView)findViewById(R.id.FallosResp);
		FallosResp.setTypeface(faceTiza);
		MediaResp = (TextView)findViewById(R.id.MediaResp);
		MediaResp.setTypeface(faceTiza);
		txtPtsFinales = (TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtAciertosResp = (TextView)findViewById(R.id.txtAciertosResp);
		txtAciertosResp.setTypeface(faceTiza);
		txtFallosResp = (TextView)findViewById(R.id.txtFallosResp);
		txtFallosResp.setTypeface(faceTiza);
		txtMediaResp = (TextView)findViewById(R.id.txtMediaResp);
		txtMediaResp.setTypeface(faceTiza);
		
		//Deja los objetos con el tamaño proporcional a la resolucion del movil
		resizeObjects();
		//Cargar Anuncio
		if(!Premium.getPremium()){
			// The banner is created only when Premium.getPremium() returns false, so adView stays
			// null otherwise; the lifecycle methods check for that.
			cargarAnuncio();
		}
		//Test
		Bundle reicieveParams = getIntent().getExtras();
		// An extra "TEST" equal to "test" starts the quiz by itself after a countdown. Keeping
		// test non-null also makes finalizar return the results instead of showing the end screen.
		if(reicieveParams != null){
			test = reicieveParams.getString("TEST");
			if(test.equals("test")){
				empezarTest();
			}
		}
		//Anuncio Pantalla Completa
		if(!Premium.getPremium() && JuegosJugados.getVariable()== 2 && test == null){
			// Preloads an interstitial only for non-premium players, when the games-played counter
			// reads 2 and not in test mode. It is shown later by finalizar or onBackPressed.
			AnuncioPantallaCompleta();
		}
		
	}//Fin onCreate
	/**
	 * Hides the menu and shows "3". After 1800 ms it shows "2", and after another 1800 ms "1".
	 * When the animation of "1" ends, startGame begins the round.
	 */
	private void empezarTest() {
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		gameScreen.setVisibility(View.GONE);
		final TextView tv = (TextView)findViewById(R.id.txtNumTest);
		tv.setTypeface(face);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tv.setText(String.valueOf(numCuentaAtrasTest));
		tv.startAnimation(animNumerosTest);
		Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
        public void run(){
            // Mostramos el siguiente numero despues de 1800 milisegundos
        	numCuentaAtrasTest--;
			tv.setText(String.valueOf(numCuentaAtrasTest));
			tv.startAnimation(animNumerosTest);
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable(){
		    public void run(){
		        // Mostramos el siguiente numero despues de 1800 milisegundos
		    	numCuentaAtrasTest--;
				tv.setText(String.valueOf(numCuentaAtrasTest));
				tv.startAnimation(animNumerosTest);
				//Cuando acabe la animacion de 3 2 1 
				animNumerosTest.setAnimationListener(new AnimationListener() {	
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						//QUIERE DECIR Q HAN TERMINADO
						startGame(btnEmpezar);
					}
				});//Fin Animacion TextView
				
		    }//Fin Void Run
		   	}, 1800);
        }//Fin Void Run
       	}, 1800);
		
	}
	/**
	 * Adds a smart banner, whose unit id comes from string resources, into rlAuncioMathSigno and
	 * starts loading it.
	 */
	private void cargarAnuncio() {
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlAuncioMathSigno);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Also records a current sign-in in logueado. Each call makes a fresh InterstitialAd and
	 * starts loading it; nothing here shows it.
	 */
	private void AnuncioPantallaCompleta() {
		if(!logueado){
			if(isSignedIn()){
				logueado = true;
			}
		}
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	 }
	/**
	 * Shows the ad only if it has finished loading. Any exception is swallowed, including the case
	 * where no interstitial was ever created.
	 */
	private void mostrarAnuncioInterstitial() {
		try {
			if (interstitial.isLoaded()) {
	                // Show ad
	                interstitial.show(); 
			}
		}catch (Exception e) {
			//Do Nothing
		}
	}
	/**
	 * Resets the round: it hides the results and record, zeroes the score and counters, and
	 * enables the answer buttons. Then it starts a 60 000 ms timer that drives the clock label and
	 * calls finalizar when time runs out.
	 */
	private void createCountDownTimer() {
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		//TextViews
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		//Aciertos
		contFallos = 0;
		contCorrectas = 0;
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		//Empezar a jugar
		btnTrue.setEnabled(true);
    	btnFalse.setEnabled(true);
		contPuntos=0;
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		
		//Comienzo de las operaciones
		
	    timer = new CountDownTimer(60000, 1) {
		 //el valor 1 significa que onTick se llama cada milisegundo
     		public void onTick(long millisUntilFinished) {
     			// Whole seconds left, rounded down and zero-padded. For example, 9500 ms gives
     			// "00:09" and 42 300 ms gives "00:42".
     			if(millisUntilFinished/1000 < 10){
     				tvTime.setText("00:0"+String.valueOf(millisUntilFinished/1000));
     			}else{
     				tvTime.setText("00:"+String.valueOf(millisUntilFinished/1000));
     			}
     		}
     		// Vibrates only while the activity is in the foreground (segundoPlano is set by
     		// onPause and onResume) and vibration is enabled. finalizar runs either way.
     		public void onFinish() {
     			timer.cancel();
     			if(!segundoPlano){
     				if(Vibracion){
     					// Vibrar
     					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
     			        // Vibrate for 300 milliseconds
     			        v.vibrate(300);
     				}
     			}
     			finalizar();
     		}
     	};
     // importante que arranque el timer, si no, no pasará nada ;)
		timer.start();
		
	}//FIN METODO COUNTDOWNTIMER

	/**
	 * Entry point for each round, also called by empezarTest. createOperation runs first and makes
	 * the answer buttons visible; createCountDownTimer then enables them and zeroes the counters.
	 */
	public void startGame(View view){
		// Preloads the interstitial for the next end screen under the same conditions as in
		// onCreate.
		if(!Premium.getPremium() && JuegosJugados.getVariable()== 2 && test == null){
			AnuncioPantallaCompleta();
		}
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		gameScreen.setVisibility(View.VISIBLE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		barra.setVisibility(View.VISIBLE);
		createOperation(Dificultad);
		createCountDownTimer();		
	}
	/**
	 * Disables both answer buttons first, so no tap can change the score after time is up.
	 */
	private void finalizar() {
		btnTrue.setEnabled(false);
    	btnFalse.setEnabled(false);
    	// Test mode sends the points, correct count and wrong count back as strings on the
    	// launching intent and closes the activity.
    	if(test != null){
    		//Devolver info de la clase y cerrar la clase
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
    		btnTrue.setVisibility(View.GONE);
        	btnFalse.setVisibility(View.GONE);
        	barra.setVisibility(View.GONE);
        	//Puntos
        	tvAciertos.setVisibility(View.INVISIBLE);
    		//Tiempo terminado
        	rlTiempoTerminado.setVisibility(View.VISIBLE);
        	txtTiempoFinalizado.setVisibility(View.VISIBLE);
        	txtTiempoFinalizado.startAnimation(animTiempoTerminado);
        	// Lets the "time over" zoom play for 1000 ms before fading the panel out.
        	Handler h = new Handler();
        	h.postDelayed(new Runnable(){
                public void run(){
                	//COMIENZO DE LA ANIMACION DEL FADE_OUT
    	        	rlTiempoTerminado.startAnimation(animFadeout2);
    	        	//Cuando acabe la animacion
    	        	animFadeout2.setAnimationListener(new AnimationListener() {
    			    	
    					public void onAnimationStart(Animation animation) {
    					}
    					public void onAnimationRepeat(Animation animation) {
    					}
    					public void onAnimationEnd(Animation animation) {
    						// For non-premium players, the games-played counter is advanced. At 2
    						// it shows the interstitial 100 ms later and resets the counter to 0;
    						// otherwise it adds one.
    						if(!Premium.getPremium()){
    							if(JuegosJugados.getVariable()==2){
    								Handler handler = new Handler();
    						        handler.postDelayed(new Runnable() {
    						          public void run() {
    						        	mostrarAnuncioInterstitial();
    									new JuegosJugados().setNumJuegos(0);
    						          }
    						        }, 100);                       	
    								
    							}else{
    								int n = JuegosJugados.getVariable();
    								JuegosJugados j = new JuegosJugados();
    								j.setNumJuegos(n+1);
    							}
    						}
    						//ACABADA ANIMACION MOSTRAR PUNTUACION
    						mostrarPuntuacionFinal();
    					}
    				});	
                }
        	}, 1000);
    	}
	}
	/**
	 * Pushes the score online when signed in, then fills the results panel and computes the hit
	 * rate. It places the start and ranking buttons and compares the score with the stored record
	 * for nom_juego.
	 */
	private void mostrarPuntuacionFinal() {
		
		//subir puntuacion play games
    	if(isSignedIn()){
    		subirPuntuacionPlayGame();
    		// comprobar logros media puntuacion
    		comprobarLogros();
    	} else{
			//Decir que todo no esta subido
			SharedPreferences.Editor editor = prefs.edit();
		    // Records that some score was not uploaded, because the player was not signed in for
		    // this round.
		    editor.putString("todoSubido","false");
		    editor.commit();
		}
    	//LAYOUTS
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);

		txtPtsFinales.setText(String.valueOf(contPuntos));
		
		txtAciertosResp.setText(String.valueOf(contCorrectas));
		
		txtFallosResp.setText(String.valueOf(contFallos));
		
		// tot is every answer given in the round.
		int tot = contCorrectas+contFallos;
		// Hit rate in percent, rounded. For example, 7 correct and 3 wrong gives 70.0, shown as
		// "70%", and 2 of 3 gives 66.67, shown as "67%". With no answers, 0/0 is NaN and
		// Math.round returns 0, so it shows "0%".
		Double  media = (((double) contCorrectas/tot) * 100);
		int mediaRedondeada = (int) Math.round(media);
		
		txtMediaResp.setText(String.valueOf(mediaRedondeada)+"%");
		
		btnEmpezar.setVisibility(View.VISIBLE);
		//Cambiando params btnEmpezar sin publicar
		if(Premium.getPremium()){
			// Without a banner, the start button's bottom margin grows with the screen height:
			// below 350 px it is height/10, below 500 px height/7, otherwise height/6. For
			// example, 1920 px gives 320 px.
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams(); 
			if(getPixelsHeight() < 350){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);
			}else if(getPixelsHeight() < 500){
					ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
			}else{
					ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		// Signed-in players get the ranking button, so the start button is aligned left. Its
		// margin is the first recorded x minus width/12. For example, x = 300 on a 1080 px screen
		// gives 300 − 90 = 210.
		if(isSignedIn() || logueado){
			logueado = true;
			//Cambiando params btnEmpezar publicado
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();
			//Comprobar si es la primera vez
			if(btnEmpezarXposition==0){
				btnEmpezarXposition = x;
			}
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0, bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			btnRanking.setVisibility(View.VISIBLE);
			// Which leaderboard opens depends on Dificultad at click time: 1 is easy, 2 is medium,
			// anything else is hard.
			btnRanking.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!isSignedIn())
						return;
					String id;
					if(Dificultad == 1){
						id = getString(R.string.leaderboard_greater_or_lesser_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id),RC_UNUSED);
					}else if(Dificultad == 2){
						id = getString(R.string.leaderboard_greater_or_lesser_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id),RC_UNUSED);
					}else{
						id = getString(R.string.leaderboard_greater_or_lesser_hard);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id),RC_UNUSED);
					}
					
				}
			});
		
		}
		
		// Places the difficulty selector below the record text that is made visible next.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams(); 
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		rlDificultad.setLayoutParams(params);
		//Cambiando el layout
		rlDificultad.setVisibility(View.VISIBLE);		
		//Mostrar puntuacion max
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		
		// recuperarPunt returns null when no row exists for nom_juego. A first non-zero score
		// inserts a row; a zero score is only displayed. An existing row is updated only when the
		// new score is strictly higher.
		Juego ju  =  recuperarPunt(nom_juego);             	
     	if(ju == null ){
     		if(contPuntos==0){
     			txtpts_max.setText(getString(R.string.max_puntuacion));
     			txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
     			pts_record.setText(String.valueOf(contPuntos));
     			pts_record.setTextColor(Color.parseColor("#FFFFFF"));
     		}else{
     			// Stores whether this round's score was already submitted online, as set by
     			// subirPuntuacionPlayGame.
     			guardarPuntuacion(nom_juego,String.valueOf(contPuntos),puntuacionSubida);	
     			txtpts_max.setText(getString(R.string.nuevo_record));
     			txtpts_max.setTextColor(Color.parseColor("#DBA901"));
     			pts_record.setText(String.valueOf(contPuntos));
     			pts_record.setTextColor(Color.parseColor("#DBA901"));
     		}
     	}else{
     		// The stored maximum is text and is parsed here before comparing.
     		if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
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
     	//Poner la puntuacion subida a false porque estoy en uno nuevo
     	puntuacionSubida = false;
	}
	/**
	 * Chooses the leaderboard by Dificultad, with anything other than 1 or 2 treated as hard. It
	 * marks the score as uploaded for the local record.
	 */
	private void subirPuntuacionPlayGame(){
		if(Dificultad == 1){
    		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_greater_or_lesser_easy), contPuntos);
    	}else if(Dificultad == 2){
    		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_greater_or_lesser_medium), contPuntos);
    	}else {
    		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_greater_or_lesser_hard), contPuntos);
    	}
		puntuacionSubida = true;
	}
	private void comprobarLogros() {
		// Unlocks one difficulty-specific achievement when the score reaches 4000 on easy or
		// medium, or 5000 on hard.
		if((Dificultad == 1) && (contPuntos >= 4000)){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_absolute_truth_easy));
		}else if((Dificultad == 2) && (contPuntos >= 4000)){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_absolute_truth_medium));
		}else if((Dificultad == 3) && (contPuntos >= 5000)){
			Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_absolute_truth_hard));
		}
		
		//media mas incremental
		Games.Achievements.increment(getApiClient(), getString(R.string.achievement_balanced_balance), 1);

	}
	/**
	 * Builds one easy expression. It returns its value and leaves its text in operacionCreada,
	 * which the caller must read before the next call overwrites it.
	 */
	private int createOpFacil() {
		int a=0,b=0,resp=0;
		Random r  = new Random();
    	String operacion_random = null;
    	// o picks one of four operators (1 to 4). The coin flip below decides whether an operator
    	// is used at all.
    	int o = r.nextInt(4)+1;
		boolean uso_operador_random = r.nextBoolean();
        // True builds an operation; false shows a bare number from 1 to 99 whose value is itself.
        if(uso_operador_random){
     	   //el operador es elegido arriba
     	   if(o==1){																
			   //suma de dos numeros entre 1 y 14
				a = r.nextInt(14)+1;
				b = r.nextInt(14)+1;
				resp = a+b;
				operacion_random = a+" + "+b; 
			}
    	   if(o==2){
    		   //resta de dos numeros entre 1 y 14, el mayor menos el menor
			   a = r.nextInt(14)+1;
	    	   b = r.nextInt(14)+1;
				// The larger operand goes first so the result is never negative. Equal operands,
				// for example 5 and 5, give "5 - 5" = 0.
				if(a>b){
					resp = a-b;
					operacion_random = a+" - "+b; 
				}else{
					resp = b-a;
					operacion_random = b+" - "+a; 
				}
        	}
    	    if(o==3){
    	    		//de facil el primero multiplicador 1,7 y el segundo 1,4
    	    	   a = r.nextInt(7)+1;
    	    	   // The product is at most 7 × 4 = 28. It is shown as b * a, which gives the same
    	    	   // value.
    	    	   b = r.nextInt(4)+1;
    	    	   resp = a*b;
    	    	   operacion_random = b+" * "+a; 
            	}
        	  if(o==4){
        		  //de facil el segundo es el divisor 1,4
        		   a = r.nextInt(8)+1;
          	       // The dividend is built as a·b so the division is always exact and the value
          	       // equals a. For example, a = 6 and b = 3 shows "18 / 3" with value 6.
          	       b = r.nextInt(4)+1;
        		   resp = ((a*b)/b);
        		   operacion_random = ((a*b)+" / "+b);
                  }  			    	   
        } else{
     	   //no pongo operador simplemente doy un valor entre 1 y 99
			   a = r.nextInt(99)+1;
			   operacion_random = String.valueOf(a);
			   resp=a;
        }
        operacionCreada = operacion_random;
        return resp;
	}
	/**
	 * Builds one medium or hard expression, always with an operator. 2 selects medium ranges and
	 * any other value hard ones. Like createOpFacil, it returns the value and leaves the text in
	 * operacionCreada.
	 */
	private int createOpDificil(int dificultad) {
    	Random r  = new Random();
    	String operacion_random = null;
    	int o = r.nextInt(4)+1;
    	int resp=0,a=0,b=0;
    	if(o==1){																
		   //suma
    		if(dificultad == 2){
    			// Medium sums use two operands from 1 to 69, so up to 138. Hard uses 1–110 plus
    			// 1–95, so up to 205.
    			a = r.nextInt(69)+1;
    			b = r.nextInt(69)+1;			
    		}else{
    			a = r.nextInt(110)+1;
    			b = r.nextInt(95)+1;
    		}
			resp = a+b;
			operacion_random = a+" + "+b; 
		}
	   if(o==2){
		   if(dificultad == 2){
			   // Medium subtraction takes 1–49 per operand and hard uses the same ranges as hard
			   // sums. The larger operand is still put first.
			   a = r.nextInt(49)+1;
	    	   b = r.nextInt(49)+1;
		   }else{
			    a = r.nextInt(110)+1;
		    	b = r.nextInt(95)+1;
		   }
			if(a>b){
				resp = a-b;
				operacion_random = a+" - "+b; 
			}else{
				resp = b-a;
				operacion_random = b+" - "+a; 
			}
    	}
	    if(o==3){
	    	//de medio el primero multiplicador 1,11 y el segundo 1,9
	    		if(dificultad == 2){
	    			// Medium products go up to 11 × 9 = 99 and hard ones up to 19 × 14 = 266.
	    			a = r.nextInt(11)+1;
	    			b = r.nextInt(9)+1;
	    		}else{
	    			a = r.nextInt(19)+1;
	    			b = r.nextInt(14)+1;
	    		}
	    	   resp = a*b;
	    	   operacion_random = b+" * "+a; 
        	}
    	  if(o==4){
    		  //de medio el segundo es el divisor 1,9
    		  if(dificultad == 2){
    			  // Exact division again: medium quotients are 1–19 with divisors 1–9, and hard
    			  // quotients 1–24 with divisors 1–19. For example, 24 and 19 show "456 / 19" with
    			  // value 24.
    			  a = r.nextInt(19)+1;
	       	      b = r.nextInt(9)+1;
    		  }else{
    			  a = r.nextInt(24)+1;
	       	      b = r.nextInt(19)+1;
    		  }
    		   resp = ((a*b)/b);
    		   operacion_random = ((a*b)+" / "+b);
              }		
		operacionCreada = operacion_random;
        return resp;
	}
	/**
	 * Reads operacionCreada right after each generator call, because the next call replaces it. It
	 * then picks "<" or ">" at random. resp is true only when the shown relation holds; equal
	 * values make it false for both operators, for example "3 + 4 < 14 / 2".
	 */
	private void createOperation(int dificultad) {	
		int res1 = 0,res2 = 0;
		String op1 = "",op2="";
		if(dificultad == 1){
			res1 = createOpFacil();
			op1 = operacionCreada;
			res2 = createOpFacil();
			op2 = operacionCreada;
		}else if(dificultad == 2){
			res1 = createOpDificil(2);
			op1 = operacionCreada;
			res2 = createOpDificil(2);
			op2 = operacionCreada;
		}else{
			res1 = createOpDificil(3);
			op1 = operacionCreada;
			res2 = createOpDificil(3);
			op2 = operacionCreada;
		}				
		Random r  = new Random();
		//elige entre "<" y ">"
		int o = r.nextInt(2)+1;
		boolean resp = false;
		String operador = null;
        if(o==1){
     	   operador = "<";
     	   if(res1<res2){
     		  resp = true;
     	   }else{
     		   resp = false;
     	   }
        }
        if(o==2){
      	   operador = ">";
      	   if(res1>res2){
       		  resp = true;
       	   }else{
       		   resp = false;
       	   }
        }
		
        // The next answer is judged against this new resp because AnswersOperation rebinds both
        // buttons.
        gameScreen.setText(op1+" "+operador+" "+op2);
		//EMPEZAR A RESPONDER
		AnswersOperation(resp);
	}
	/**
	 * The three checkbox handlers act like radio buttons. Each checks one box, sets Dificultad and
	 * selects the record key used by mostrarPuntuacionFinal.
	 */
	public void checkedFacil(View view){
		CheckBox CBFacil = (CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad = 1;
		nom_juego = "signo_facil";
	}	
	public void checkedMedio(View view){
		CheckBox CBFacil = (CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad = 2;
		nom_juego = "signo_medio";
	}	
	public void checkedDificil(View view){
		CheckBox CBFacil = (CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad = 3;
		nom_juego = "signo_dificil";
	}
	
	//FUNCION QUE COMPRUEBA SI LA OPERACION ES CORRECTA 
	void AnswersOperation(final boolean resp){
		
		// Each call replaces both click listeners, capturing this expression's resp, so a tap
		// always judges the expression currently on screen.
		btnTrue.setVisibility(View.VISIBLE);
		btnFalse.setVisibility(View.VISIBLE);	
		 
		//boton verdadero
		btnTrue.setClickable(true);
		// "True" is correct when resp is true. A correct tap plays a coin sound and adds points; a
		// wrong one vibrates, plays a buzz and subtracts points.
		btnTrue.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				//Comprobar respuesta correcta
				if(resp){
					//Aciertos++
					contCorrectas++;
					//Sonido Acerto
					if(Sonido){
						// A new MediaPlayer is created per tap and released when playback
						// completes. If creation returns null, the sound is skipped.
						MediaPlayer mp2 = MediaPlayer.create(MathSigno.this, R.raw.coin);
						if(mp2 != null){
							mp2.start();
							mp2.setOnCompletionListener(new OnCompletionListener() {
								@Override
							    public void onCompletion(MediaPlayer mp) {
									mp.stop();
									mp.release();
									
							    }
							});
						}
					}
					//Escribir de color verde
					tvPunt.setTextColor(Color.GREEN);
					// Gain per correct answer: 100, 200 or 300 for Dificultad 1, 2 or 3.
					int punt = 0;
					if(Dificultad == 1){
						punt = 100;
						contPuntos = contPuntos + punt;
					}else if(Dificultad == 2){
						punt = 200;
						contPuntos = contPuntos + punt;
					}else if(Dificultad == 3){
						punt = 300;
						contPuntos = contPuntos + punt;
					}
					tvPunt.setText("+"+String.valueOf(punt));
					tvPunt.startAnimation(animAciertos);
					tvAciertos.setText(getString(R.string.puntos)+contPuntos);
				}else{
					if(Vibracion){
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				        // Vibrate for 200 milliseconds
				        vibrator.vibrate(200);
					}
					if(Sonido){
						MediaPlayer mp = MediaPlayer.create(MathSigno.this, R.raw.wrong);
						if(mp != null){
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
					//Fallos++
					contFallos++;
					//Escribir de color rojo
					tvPunt.setTextColor(Color.RED);
					// The penalty is double the gain: 200, 400 or 600. The total is floored at 0.
					// For example, on medium with 300 points a miss gives −100, stored as 0 and
					// shown as "0".
					int punt = 0;
					if(Dificultad == 1){
						punt = 200;
						contPuntos = contPuntos - punt;
					}else if(Dificultad == 2){
						punt = 400;
						contPuntos = contPuntos - punt;
					}else if(Dificultad == 3){
						punt = 600;
						contPuntos = contPuntos - punt;
					}	
					//Puntos minimo 0
					if(contPuntos <= 0){
						contPuntos = 0;
						tvPunt.setText("0");
					}else{
						tvPunt.setText("-"+String.valueOf(punt));
					}
					
					
					tvPunt.startAnimation(animAciertos);
					tvAciertos.setText(getString(R.string.puntos)+contPuntos);
				}
				
				/*-----------------------------------------
				 * SIGUIENTE OPERACION
				 */
				if(test != null){
					// In test mode the next expression's difficulty cycles 1→2→3→1. Points still
					// follow Dificultad, not testDificultad.
					testDificultad++;
					if(testDificultad == 4){
						testDificultad = 1;
					}
					if(testDificultad == 1){
						createOperation(1);
					}else if(testDificultad == 2){
						createOperation(2);
					}else if(testDificultad == 3){
						createOperation(3);
					}				
				}else{
					createOperation(Dificultad);
				}				
			}//onclick
			}); //btn1

		//boton falso
		btnFalse.setClickable(true);
		btnFalse.setOnClickListener(new OnClickListener() {	
				// Mirror of the true button with the condition inverted, so "false" scores when
				// resp is false.
				public void onClick(View v) {
					//Comprobar respuesta correcta
					if(!resp){
						//Aciertos++
						contCorrectas++;
						//Sonido Acerto
						if(Sonido){
							MediaPlayer mp2 = MediaPlayer.create(MathSigno.this, R.raw.coin);
							if(mp2 != null){
								mp2.start();
								mp2.setOnCompletionListener(new OnCompletionListener() {
									@Override
								    public void onCompletion(MediaPlayer mp) {
										mp.stop();
										mp.release();
										
								    }
								});
							}
						}
						//Escribir de color verde
						tvPunt.setTextColor(Color.GREEN);
						int punt = 0;
						if(Dificultad == 1){
							punt = 100;
							contPuntos = contPuntos + punt;
						}else if(Dificultad == 2){
							punt = 200;
							contPuntos = contPuntos + punt;
						}else if(Dificultad == 3){
							punt = 300;
							contPuntos = contPuntos + punt;
						}
						tvPunt.setText("+"+String.valueOf(punt));
						tvPunt.startAnimation(animAciertos);
						tvAciertos.setText(getString(R.string.puntos)+contPuntos);
					}else{
						if(Vibracion){
							Vibrator v2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					        // Vibrate for 200 milliseconds
					        v2.vibrate(200);
						}
						if(Sonido){
							MediaPlayer mp = MediaPlayer.create(MathSigno.this, R.raw.wrong);
							if(mp != null){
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
						//Fallos++
						contFallos++;
						//Escribir de color rojo
						tvPunt.setTextColor(Color.RED);
						int punt = 0;
						if(Dificultad == 1){
							punt = 200;
							contPuntos = contPuntos - punt;
						}else if(Dificultad == 2){
							punt = 400;
							contPuntos = contPuntos - punt;
						}else if(Dificultad == 3){
							punt = 600;
							contPuntos = contPuntos - punt;
						}	
						//Puntos minimo 0
						if(contPuntos <= 0){
							contPuntos = 0;
							tvPunt.setText("0");
						}else{
							tvPunt.setText("-"+String.valueOf(punt));
						}
						
						tvPunt.startAnimation(animAciertos);
						tvAciertos.setText(getString(R.string.puntos)+contPuntos);
					}
					
					/*-----------------------------------------
					 * SIGUIENTE OPERACION
					 */
					if(test != null){
						testDificultad++;
						if(testDificultad == 4){
							testDificultad = 1;
						}
						if(testDificultad == 1){
							createOperation(1);
						}else if(testDificultad == 2){
							createOperation(2);
						}else if(testDificultad == 3){
							createOperation(3);
						}				
					}else{
						createOperation(Dificultad);
					}		
				}//onclick
				});//btnfalse
	}
	
	//METODOS PARA GUARDAR PUNTUACIONES EN LA BASE DE DATOS 
		public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
			// Opens the "Puntuaciones" database (version 1) through CrearBaseDeDatos and inserts a
			// new row. The upload flag is stored as the text "true" or "false", which
			// recuperarPunt reads back.
			CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
	    	SQLiteDatabase db = BDD.getWritableDatabase();
	    	db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
	        db.close();
		}
    /**
     * Overwrites the maximum and upload flag of the row for this game name. It is only called when
     * recuperarPunt found one.
     */
    public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida)
    { 
      	CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
      	SQLiteDatabase db = BDD.getWritableDatabase();
      	db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?", new Object[]{punt, String.valueOf(punt_subida), nom_juego});
      	db.close();
    }
	/**
	 * Reads every row for the name, so if several exist the last one wins. It returns null when
	 * none exist. Columns are read by position: name, maximum score, upload flag.
	 */
	private Juego recuperarPunt(String nom_juego) {
		Juego j = null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
	       SQLiteDatabase db = BDD.getWritableDatabase();
	       
	       Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
	   	
	     	if( c.moveToFirst() ){
	            do{
	            j=new Juego();
	            	//Recuperar las columnas
	            	j.setNom_juego(c.getString(1));
	            	j.setMax_puntuacion(c.getString(2));
	            	boolean value;
	            	// Anything other than the exact text "true" counts as not uploaded.
	            	if(c.getString(3).equals("true")){
	            		value = true;
	            	}else{
	            		value = false;
	            	}
	            	j.setPunt_subida(value);
	            } while(c.moveToNext());
		     	}
		       c.close();
		       db.close();
		       
			return j;
	}
	/**
	 * Sizes views as fractions of the screen's pixel size and picks text sizes by screen class.
	 * For example, at 1080 px wide the expression board is 972 × 540 and each answer button is 360
	 * × 360.
	 */
	private void resizeObjects() {
		
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		
		double inches = getScreenInches();
		
		RelativeLayout rlBarraTiempo = (RelativeLayout)findViewById(R.id.rlbarraTiempo);
		CheckBox cbFacil = (CheckBox)findViewById(R.id.checkFacil);
		CheckBox cbMedio = (CheckBox)findViewById(R.id.checkMedio);
		CheckBox cbDificil = (CheckBox)findViewById(R.id.checkDificil);
		
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		// The time bar strip takes one thirteenth of the height. For example, 1920 px gives 147
		// px.
		rlBarraTiempo.getLayoutParams().height = PixelsHeight/13;
		
		gameScreen.getLayoutParams().width = (PixelsWidth/10)*9;
		gameScreen.getLayoutParams().height = (PixelsWidth/4)*2;
		
		// For 1080 px: (1080/4)·2.4 = 648 wide and 1080/5.8 ≈ 186 high, truncated.
		btnEmpezar.getLayoutParams().width = (int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth/5.8);
		
		btnTrue.getLayoutParams().width = PixelsWidth/3;
		btnTrue.getLayoutParams().height = PixelsWidth/3;
		
		btnFalse.getLayoutParams().width = PixelsWidth/3;
		btnFalse.getLayoutParams().height = PixelsWidth/3;
		
		barra.getLayoutParams().width = (int)((PixelsWidth/10)*8.5);
		// Integer division happens first, so for 1080 px the height is 10·5 = 50 rather than 54.
		barra.getLayoutParams().height = (PixelsWidth/100)*5;
		
		//Facil
		RelativeLayout.LayoutParams ParamsImg1 =(RelativeLayout.LayoutParams)cbFacil.getLayoutParams(); 
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);
		cbFacil.setLayoutParams(ParamsImg1);
	
		//Dificil
		RelativeLayout.LayoutParams ParamsImg2 =(RelativeLayout.LayoutParams)cbDificil.getLayoutParams(); 
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);
		
		//tamaño pizarra
		RelativeLayout rlPizarra = (RelativeLayout)findViewById(R.id.rlPizarra);
		// The board is 1080/7·6 = 924 wide for 1080 px and 1920/5·2 = 768 high for 1920 px. The
		// results panel uses the same size so it covers the board.
		rlPizarra.getLayoutParams().width = PixelsWidth/7*6;
		rlPizarra.getLayoutParams().height = PixelsHeight/5*2;
		
		rlJuegoFinalizado.getLayoutParams().width = PixelsWidth/7*6;
		rlJuegoFinalizado.getLayoutParams().height = PixelsHeight/5*2;
		
		//tamaño explicacion
		if(!Premium.getPremium()){
			// Only with a banner is the explanation height limited, to (1920/6)·3.3 = 1056 px on a
			// 1920 px screen.
			ScrollExplic.getLayoutParams().height = (int)((PixelsHeight/6)*3.3);
		}
		//Cuerdas de la pizarra
		ImageView cuerdas_pizarra = (ImageView)findViewById(R.id.cuerdas_pizarra);
		
		cuerdas_pizarra.getLayoutParams().height = PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width = PixelsWidth/3;
		
		

		DisplayMetrics metrics = getResources().getDisplayMetrics();
	
			// Sizes are in sp (unit 2 is COMPLEX_UNIT_SP). Diagonals above 6 inches get large
			// text. Short screens with high density get small text. Other screens under 800 px
			// tall only get margin tweaks.
			if(inches > 6){
				
				tvTime.setTextSize(2,24);
				txtTime.setTextSize(2,24);
				tvAciertos.setTextSize(2,24);
				gameScreen.setTextSize(2,45);
				btnEmpezar.setTextSize(2,34);
				tvPunt.setTextSize(2,40);
				cbFacil.setTextSize(2,25);
				cbMedio.setTextSize(2,25);
				cbDificil.setTextSize(2,25);
				
				btnTrue.setTextSize(2,40);
				btnFalse.setTextSize(2,40);
				
				PtsFinales.setTextSize(2, 42);
				AciertosResp.setTextSize(2, 42);
				FallosResp.setTextSize(2, 42);
				MediaResp.setTextSize(2, 42);
				txtPtsFinales.setTextSize(2, 42);
				txtAciertosResp.setTextSize(2, 42);
				txtFallosResp.setTextSize(2, 42);
				txtMediaResp.setTextSize(2, 42);
				
				TextView explic_mathSigno = (TextView)findViewById(R.id.explic_mathSigno);
				explic_mathSigno.setTextSize(2,24);
				TextView comojugar_mathSigno = (TextView)findViewById(R.id.comojugar_mathSigno);
				comojugar_mathSigno.setTextSize(2,26);
				
				txtpts_max.setTextSize(2,30);
				pts_record.setTextSize(2,32);
				txtTiempoFinalizado.setTextSize(2,22);
			} else if ((PixelsHeight <1000 && metrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH) || (PixelsWidth <1000 && metrics.densityDpi > 400)){
				tvTime.setTextSize(2,10);
				txtTime.setTextSize(2,10);
				tvAciertos.setTextSize(2,10);
				gameScreen.setTextSize(2,22);
				btnEmpezar.setTextSize(2,14);
				tvPunt.setTextSize(2,24);
				cbFacil.setTextSize(2,9);
				cbMedio.setTextSize(2,9);
				cbDificil.setTextSize(2,9);
				
				btnTrue.setTextSize(2,16);
				btnFalse.setTextSize(2,16);
				
				PtsFinales.setTextSize(2, 18);
				AciertosResp.setTextSize(2, 18);
				FallosResp.setTextSize(2, 18);
				MediaResp.setTextSize(2, 18);
				txtPtsFinales.setTextSize(2, 18);
				txtAciertosResp.setTextSize(2, 18);
				txtFallosResp.setTextSize(2, 18);
				txtMediaResp.setTextSize(2, 18);
				
				TextView explic_mathSigno = (TextView)findViewById(R.id.explic_mathSigno);
				explic_mathSigno.setTextSize(2,10);
				TextView comojugar_mathSigno = (TextView)findViewById(R.id.comojugar_mathSigno);
				comojugar_mathSigno.setTextSize(2,12);
				
				txtpts_max.setTextSize(2,14);
				pts_record.setTextSize(2,16);
				txtTiempoFinalizado.setTextSize(2,18);
			}else if(PixelsHeight < 800){
				RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams(); 
				final float scale = getResources().getDisplayMetrics().density;
				// Converts 5 dp to pixels with rounding. For example, density 1.5 gives 8 px. The
				// difficulty row gets the same amount as a negative margin.
				int m5dp = (int) (5 * scale + 0.5f);
				Par.setMargins(0, 0, 0, m5dp);
				btnEmpezar.setLayoutParams(Par);
				RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams(); 
				Par2.setMargins(0, 0, 0, -m5dp);
				rlDificultad.setLayoutParams(Par2);
				txtTiempoFinalizado.setTextSize(2,18);
			}
		
		//Boton de clasificacion

		int h = btnEmpezar.getLayoutParams().height;
		// The ranking button is a sixth of the width and 99% as tall as the start button, using
		// the height set above.
		btnRanking.getLayoutParams().width = PixelsWidth/6;
		btnRanking.getLayoutParams().height = (int)(h*0.99);
		
	}
	/**
	 * Reads the default display's metrics on each call; it is used for layout sizes and margins.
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
	 * Diagonal by Pythagoras on physical inches. For example, 1080 px at 400 dpi and 1920 px at
	 * 400 dpi give √(2.7² + 4.8²) ≈ 5.51 inches.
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
    	// Cancelling stops onFinish from running finalizar after the activity is left.
    	if(timer!=null){
			timer.cancel();
		}
    	// Advances the same games-played counter as finalizar. When it reads 2, the interstitial
    	// is shown 50 ms later and the counter reset to 0.
    	if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2){
				Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {
		          public void run() {
		        	mostrarAnuncioInterstitial();
					new JuegosJugados().setNumJuegos(0);
		          }
		        }, 50);                       	
				
			}else{
				int n = JuegosJugados.getVariable();
				JuegosJugados j = new JuegosJugados();
				j.setNumJuegos(n+1);
			}
		}
		    finish();
		    // Replaces the default exit transition with a fade.
		    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
	/**
	 * The sign-in callbacks do nothing; sign-in state is checked with isSignedIn when a round
	 * ends.
	 */
	@Override
	public void onSignInFailed() {

	}
	@Override
	public void onSignInSucceeded() {
	}
	@Override
	protected void onStop(){
		// Reports the activity stop to Google Analytics through EasyTracker, paired with
		// activityStart in onStart.
		EasyTracker.getInstance(this).activityStop(this); // Google Analytics
	    super.onStop();
	}
	@Override
	protected void onStart() {
	 EasyTracker.getInstance(this).activityStart(this); // Google Analytics
	 super.onStart();
	}
	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
		// Read by the timer's onFinish so the phone does not vibrate while the game is in the
		// background.
		segundoPlano = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		// The app is back in the foreground, so an ending round may vibrate again.
		segundoPlano = false;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and releases the banner, if they exist, before the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
