/*
 * Runs a one-minute colour-word game: a colour name is shown in a random ink colour, and the
 * player must tap the square whose colour matches the word, not the ink. startGame fills the
 * colour list, builds the first round with crearPalabra and starts the countdown; each tap scores
 * and immediately rebuilds the round. When the timer ends, finalizar plays the time-over animation
 * and then mostrarPuntuacionFinal shows the totals, sends the score to a Google Play Games
 * leaderboard when signed in, and keeps the best score per difficulty in the local "Puntuaciones"
 * SQLite table. Difficulty, points per hit and the database key are set together by the three
 * checkbox handlers and are read at game end. A shared games-played counter in JuegosJugados
 * decides when a full-screen ad is loaded and shown.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Most of the state below is shared between the round builder, the tap listeners, the timer
 * callbacks and the end-of-game screen, all of which run on the main thread.
 */
public class ObservationWordsActivity extends BaseGameActivity {

	//FUENTES
	private final String LOCATION_PATH="fonts/CLARENDO.TTF";//en asset
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";//en asset
	private Typeface face,faceTiza;
	
	//ANIMACIONES
	private Animation animAciertos, animBounce, animFadeout2, animTiempoTerminado;

	//TEXTVIEWS
	private TextView tvTime,txtTime,tvAciertos,gameScreen, pts_record, txtpts_max, tvPunt,PtsFinales,NumEncontrados,Velocidad,txtPtsFinales,txtNumEncontrados,txtVelocidad;
	private TextView txtTiempoFinalizado; 
	
	//RELATIVELAYOUTS
	private RelativeLayout rlPanelBotones,rlDificultad,rlTiempoTerminado,rlJuegoFinalizado;
	
	//BUTTONS
	private Button  btnEmpezar,btnRanking;
	
	//ANUNCIOS
	private AdView adView;
	private InterstitialAd interstitial;

	//OTRAS VARIABLES
	private ScrollView ScrollExplic;
	private Context context;
	private CountDownTimer timer;
	private SharedPreferences prefs;
	/**
	 * Database key for the best score; checkedFacil, checkedMedio and checkedDificil change it
	 * together with Dificultad, so each difficulty keeps its own record row.
	 */
	private String nom_juego="obsv_word_facil";
	/**
	 * Dificultad is 1, 2 or 3 and controls grid size and leaderboard choice; sumaDePuntos is the
	 * gain per correct tap (50, 100 or 150), and a wrong tap costs twice that.
	 */
	private int Dificultad=1,sumaDePuntos=50;
	int shadow2;
	/**
	 * segundoPlano is true between onPause and onResume, so the timer's end does not vibrate or
	 * play sound while the activity is not in front.
	 */
	private boolean Vibracion,Sonido,segundoPlano=false;
	/**
	 * Colour name shown as the word in the current round; a tapped square is correct only when its
	 * tag equals this value.
	 */
	private String palabra=null;
	private ArrayList<String> colors=new ArrayList<String>();
	/**
	 * contPuntos is the running score, never below zero; contCompletado counts correct taps and is
	 * used for the average time per word.
	 */
	private int contPuntos=0,contCompletado=0;
	/**
	 * Set by subirPuntuacionPlayGame and written to the score row as a "true"/"false" string, then
	 * reset at the end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left edge of the start button captured the first time it is moved, so later games shift it
	 * from the same origin instead of moving it further each time.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Once true, the ranking button layout is used on every later results screen, even if
	 * isSignedIn() is false at that moment.
	 */
	private boolean logueado=false;

	//CÓDIGOS DE PETICIÓN
	final int RC_RESOLVE=5000;
	final int RC_UNUSED=5001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the base setup, a false Google_play preference sets automatic sign-in attempts to
		// zero, so the activity does not connect to Play Games by itself.
		super.onCreate(savedInstanceState);

		//PREFERENCIAS
		prefs = PreferenceManager.getDefaultSharedPreferences(this); 

		//GOOGLE PLAY
		if(!prefs.getBoolean("Google_play", true)){
			//Quito la conexión google Play
			getGameHelper().setMaxAutoSignInAttempts(0);
		}
		
		// Both feedback options default to on when the preference was never saved.
		Vibracion=prefs.getBoolean("Vibracion", true);
		Sonido=prefs.getBoolean("Sonido", true);

		//Cargo Animaciones
		animAciertos=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_aciertos);
		animBounce=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animFadeout2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);

		// The layout must be set before any findViewById call below, or each lookup would return
		// null.
		setContentView(R.layout.activity_observation_words);
		
		//TIPOS DE LETRA
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);

		//Botón Empezar
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarWords);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow radius and offset are 7% of the text size, for example a 60 px text size
		// gives a 4 px shadow.
		int shadow= (int) ((btnEmpezar.getTextSize())*0.07);
		btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);

		//Time
		tvTime = (TextView) findViewById(R.id.time);
		// shadow2 is kept as a field and reused for several labels so they share one shadow of 5%
		// of the time label's text size.
		shadow2= (int) ((tvTime.getTextSize())*0.05);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		//TextView que muestra puntos
		tvPunt=(TextView )findViewById(R.id.puntosObsvWord);
		int PixelsHeight=getPixelsHeight();
		RelativeLayout.LayoutParams ParamsRl = (LayoutParams) tvPunt
				.getLayoutParams();
		// Pushes the floating points label down by a ninth of the screen height, for example 213
		// px on a 1920 px tall screen.
		ParamsRl.setMargins(0, PixelsHeight/9, 0, 0);
		tvPunt.setLayoutParams(ParamsRl);

		//GameScreen
		gameScreen=(TextView) findViewById(R.id.gameScreenObsvWord);
		gameScreen.setTypeface(face);
		gameScreen.setPaintFlags(gameScreen.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		gameScreen.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		//Puntos
		tvAciertos=(TextView) findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		rlDificultad=(RelativeLayout)findViewById(R.id.rlElegirDificultad);

		//txtTime
		txtTime=(TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);

		//rl panel botones
		rlPanelBotones=(RelativeLayout) findViewById(R.id.rlPanelBotones);

		ScrollExplic=(ScrollView) findViewById(R.id.scrollExplic);

		TextView explic_obsvWord=(TextView) findViewById(R.id.explic_obsvWord);
		explic_obsvWord.setTypeface(face);
		explic_obsvWord.setPaintFlags(explic_obsvWord.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		TextView tvCJ=(TextView) findViewById(R.id.comojugar_obsvWord);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		// Application context used later by crearPalabra to turn a colour name into its string
		// resource.
		context=getApplicationContext();

		txtpts_max=(TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		pts_record=(TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		btnRanking=(Button) findViewById(R.id.btnRanking);
		
		rlTiempoTerminado=(RelativeLayout) findViewById(R.id.rlTiempoTerminado);
		
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);
		
		rlJuegoFinalizado=(RelativeLayout) findViewById(R.id.rlJuegoFinalizadoObsvWord);
		
		PtsFinales=(TextView)findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		
		NumEncontrados=(TextView)findViewById(R.id.NumEncontrados);
		NumEncontrados.setTypeface(faceTiza);
		
		Velocidad=(TextView)findViewById(R.id.Velocidad);
		Velocidad.setTypeface(faceTiza);
		
		txtPtsFinales=(TextView)findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		
		txtNumEncontrados=(TextView)findViewById(R.id.txtNumEncontrados);
		txtNumEncontrados.setTypeface(faceTiza);
		
		txtVelocidad=(TextView)findViewById(R.id.txtVelocidad);
		txtVelocidad.setTypeface(faceTiza);
				
		//Ajusto todos los objetos
		resizeObjects();

		//CARGO ANUNCIO
		if(!Premium.getPremium()){
			// Non-premium users always get a banner; the interstitial is loaded only when the
			// games-played counter equals 2, the same value at which finalizar and onBackPressed
			// show it and reset the counter to 0.
			if(JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
			cargarAnuncio();
		}

	}

	/**
	 * Resets the score, the hit count and the result panel before starting a new 60 s countdown;
	 * the result labels are hidden again so they do not appear during play.
	 */
	private void createCountDownTimer(){
		contCompletado=0;
		contPuntos=0;
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		// 60000 ms in total with a 1 ms tick interval, so the label is refreshed as often as the
		// timer delivers ticks.
		timer=new CountDownTimer(60000,1) {

			@Override
			public void onTick(long millisUntilFinished) {

				// Whole seconds are zero-padded to two digits, for example 9500 ms left gives 9
				// and "00:09", while 42000 ms gives "00:42".
				if((millisUntilFinished/1000)<10){
					tvTime.setText("00:0"+String.valueOf(millisUntilFinished/1000));
				}else{
					tvTime.setText("00:"+String.valueOf(millisUntilFinished/1000));
				}
			}

			@Override
			public void onFinish() {

				timer.cancel();

				// Feedback is skipped while paused, but finalizar below still runs, so the game
				// ends even in the background.
				if(!segundoPlano){
					//Vibra y pone sonido si no estás en segundo plano
					
					if(Vibracion){
						Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(200);
					}

					if(Sonido){
						// create can return null when the sound cannot be prepared; the player
						// releases itself when playback completes so each finished game does not
						// leave one behind.
						MediaPlayer mp=MediaPlayer.create(ObservationWordsActivity.this, R.raw.wrong);
						if (mp != null) {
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
				}

				finalizar();
			}

		}.start();

	}
	
	/**
	 * Adds a smart banner to its container and requests an ad; adView is kept so onPause, onResume
	 * and onDestroy can forward the lifecycle to it.
	 */
	private void cargarAnuncio(){
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAnuncioObsvWords);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	
	/**
	 * Records a sign-in that is already active in logueado, then creates and starts loading the
	 * interstitial so it can be ready by the time the round ends.
	 */
	private void AnuncioPantallaCompleta(){
		
		if(!logueado && isSignedIn()){
			logueado=true;
		}
		//Creo e inicio el anuncio de pantalla completa
		interstitial=new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	/**
	 * Shows the interstitial only if it has finished loading; any exception, including one raised
	 * when no interstitial was created, is ignored so the end-of-game flow continues.
	 */
	private void mostrarAnuncioInterstitial(){
		try{
		if (interstitial.isLoaded()) {
			  interstitial.show();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Hides the menu, the explanation and the previous results, then builds the first round before
	 * the timer starts, so a word is on screen when the countdown begins.
	 */
	public void startGame(View view){

		if(!Premium.getPremium()){
			if(JuegosJugados.getVariable()==2){
				AnuncioPantallaCompleta();
			}
		}
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		gameScreen.setVisibility(View.VISIBLE);
		tvAciertos.setVisibility(View.VISIBLE);

		// Appends the nine colour names; crearPalabra only draws indices 0 to 8.
		aniadirColores();

		crearPalabra(Dificultad);
		
		createCountDownTimer();
	}

	/**
	 * Hides the game views and removes all colour buttons, so no further taps are scored, then
	 * shows the time-over banner; the results appear only after its fade-out has ended.
	 */
	private void finalizar(){

		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		gameScreen.setVisibility(View.INVISIBLE);
		gameScreen.setText("");
		tvAciertos.setVisibility(View.INVISIBLE);
		rlPanelBotones.removeAllViews();
		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.startAnimation(animTiempoTerminado);
		
		// The time-over banner stays for 1 s before it fades.
		Handler h=new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				rlTiempoTerminado.startAnimation(animFadeout2);
				
				// The listener is attached to the shared fade animation, so the counter update and
				// the results screen run once the fade completes.
				animFadeout2.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {		
					}

					@Override
					public void onAnimationRepeat(Animation animation) {				
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Counter rule: at 2 the ad is shown 100 ms later and the counter is set
						// back to 0; otherwise it is raised by one. Premium users never touch the
						// counter.
						if(!Premium.getPremium()){
							if(JuegosJugados.getVariable()==2){
								Handler h2=new Handler();
								h2.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										mostrarAnuncioInterstitial();
										JuegosJugados  j= new JuegosJugados();
										j.setNumJuegos(0);
									}
								}, 100);	
							}else{
								int n=JuegosJugados.getVariable();
								JuegosJugados  j= new JuegosJugados();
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
		
		// Average seconds per correct word, for example 12 hits gives 60/12 = 5.0; with 0 hits the
		// value is not displayed because the branch below prints "0 s".
		Double vel=((double)60)/Double.valueOf(contCompletado);
		
		if(isSignedIn()){
			this.subirPuntuacionPlayGame();
		}else{
			Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}
		
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		
		btnEmpezar.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtNumEncontrados.setText(String.valueOf(contCompletado));
		
		if(contCompletado==0)
			txtVelocidad.setText("0 s");
		else{
			// "#.##" keeps at most two decimals, so 60/7 is shown as "8.57 s".
			DecimalFormat df=new DecimalFormat("#.##");
			txtVelocidad.setText(df.format(vel)+" s");
		}
		
		btnEmpezar.setVisibility(View.VISIBLE);
		
		// Premium screens have no banner, so the start button's bottom margin is chosen by screen
		// height: a tenth below 350 px, a seventh below 500 px, otherwise a sixth.
		if(Premium.getPremium()){
			LayoutParams ParamsBtnEmp = (LayoutParams) btnEmpezar
					.getLayoutParams();

			if(getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10); 
			}else if(getPixelsHeight()<500){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7); 
			}else{
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
			}
				
			btnEmpezar.setLayoutParams(ParamsBtnEmp); 
		}

		// Signed-in players get a ranking button, so the start button is aligned to the parent's
		// left and moved a twelfth of the screen width left of its first recorded position to make
		// room.
		if(isSignedIn() || logueado){
			
			logueado=true;

			LayoutParams ParamsBtnEmp = (LayoutParams) btnEmpezar
					.getLayoutParams();
			int bottomMargin=ParamsBtnEmp.bottomMargin;

			int x=btnEmpezar.getLeft(); //posición del left del botón empezar

			// getLeft() is read only while the field is still 0, so the button's original left
			// edge is kept across games.
			if(btnEmpezarXposition==0)
				btnEmpezarXposition=x; //damos la posición a la variable global btnEmpezarXposition

			
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0, bottomMargin); 

			btnEmpezar.setLayoutParams(ParamsBtnEmp); //Desplazo el botón empezar para dejar sitio al de ranking

			btnRanking.setVisibility(View.VISIBLE);

			btnRanking.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Opens the leaderboard for the difficulty that is current at tap time, and
					// does nothing if the player is no longer signed in.
					if(!isSignedIn())
						return;

					String id;
					if(Dificultad==1){
						id=getString(R.string.leaderboard_color_words_easy);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED );
								
					}else if(Dificultad==2){
						id=getString(R.string.leaderboard_color_words_medium);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED );
					
					}else{
						id=getString(R.string.leaderboard_color_words_hard);
						startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id),RC_UNUSED );
						
					}
				}
			});
		}

		// Places the difficulty checkboxes below the record label with no margins, so they sit
		// under the results after every game.
		RelativeLayout.LayoutParams params=(LayoutParams) rlDificultad.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		params.setMargins(0, 0, 0, 0);
		rlDificultad.setLayoutParams(params);
		rlDificultad.setVisibility(View.VISIBLE);
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);

		//-------------PUNTUACIÓN---------------------
		//Muestro la puntuación máxima si se supera
		Juego ju=recuperarPunt(nom_juego);

		// No stored row and 0 points writes nothing and shows 0; a stored row is updated only when
		// the new score is strictly higher, and ties keep the old value; new records are shown in
		// gold.
		if(ju==null){ //Si no existe
			// Skipping the insert for a zero score means a row is created only by the first
			// non-zero game at that difficulty.
			if(contPuntos==0){ //Si los puntos son 0 no guardo en la BD y dejo la puntuación máxima a 0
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
		}else if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
			//Update puntuación antigua
			ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
			txtpts_max.setText(getString(R.string.nuevo_record));
			txtpts_max.setTextColor(Color.parseColor("#DBA901"));
			pts_record.setText(String.valueOf(contPuntos));
			pts_record.setTextColor(Color.parseColor("#DBA901"));
		}else{
			//No se hace nada con la puntuación
			txtpts_max.setText(getString(R.string.max_puntuacion));
			txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
			pts_record.setText(ju.getMax_puntuacion());
			pts_record.setTextColor(Color.parseColor("#FFFFFF"));
		}
		//-------------FIN PUNTUACIÓN---------------------
		puntuacionSubida=false;
	}

	private void aniadirColores(){
		colors.add("amarillo");
		colors.add("verde");
		colors.add("rojo");
		colors.add("azul");
		colors.add("negro");
		colors.add("rosa");
		colors.add("naranja");
		colors.add("gris");
		colors.add("blanco");

	}

	/**
	 * Builds one round: picks a word and an ink colour, collects one distinct colour per square
	 * that always includes the word's colour, then lays out a grid of square buttons whose taps
	 * score and call this method again for the next round.
	 */
	private void crearPalabra(int dificultad){

		int width=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();

		gameScreen.setText("");
		
		Random random=new Random();
		// posPalabra picks the word and posColor the ink; the two are drawn independently, so they
		// can match.
		int posPalabra=random.nextInt(9);
		palabra=colors.get(posPalabra);
		
		int posColor=random.nextInt(9);

		ArrayList<String> demasColores=new ArrayList<String>();

		int numCuadr=0,tamañoCuadrado=0;
		// Columns per row: 2 on easy, 3 on medium and hard; rows are set below, giving 4, 6 or 9
		// squares.
		if(dificultad==1){ numCuadr=2;
		}else if(dificultad==2 || dificultad==3){ numCuadr=3;}
				
		int numero=0;
		// numero + 1 is the number of squares, for example 3 + 1 = 4 on easy and 8 + 1 = 9 on
		// hard, where every one of the nine colours appears.
		if(dificultad==1){ numero=3;
		}else if(dificultad==2){ numero=5;
		}else if(dificultad==3){numero=8; }

		// The word's colour goes in first, so the correct answer is always on the board.
		demasColores.add(colors.get(posPalabra));
		int indice;
		
		// The identity comparison is true exactly when both indices pick the same list entry,
		// because each entry is a distinct literal; then the ink is already in the list and numero
		// more colours are added.
		if(colors.get(posPalabra)==colors.get(posColor)){

			for(int m=0;m<numero;m++){
				
				indice=random.nextInt(9);
				String colorNuev=colors.get(indice);
				
				// Redraws until an unused colour comes up, so every square has a different colour.
				while(demasColores.contains(colorNuev)){
					indice=random.nextInt(9);
					colorNuev=colors.get(indice);
				}
				
				demasColores.add(colorNuev);
				
			}
			
			Collections.shuffle(demasColores);
			
		}else{
			
			// When the ink differs from the word, the ink colour is added as a distractor and one
			// fewer random colour is needed to reach numero + 1 squares.
			demasColores.add(colors.get(posColor));
			
			for(int i=0;i<numero-1;i++){
				
				indice=random.nextInt(9);
				String colorNuev=colors.get(indice);
				
				while(demasColores.contains(colorNuev)){
					indice=random.nextInt(9);
					colorNuev=colors.get(indice);
				}
				
				demasColores.add(colorNuev);
			}
			
			Collections.shuffle(demasColores);
				
		}

		// The word text comes from the string resource named after the colour, so each of the nine
		// names needs a matching string resource or the lookup fails.
		gameScreen.setText(context.getResources().getText(getResources().
				getIdentifier(palabra, "string", context.getPackageName())));

		// Index order must match the order in aniadirColores: 0 yellow, 1 green, 2 dark red, 3
		// blue, 4 black, 5 magenta, 6 orange, 7 grey, 8 white; the same values are used for the
		// buttons below.
		if(posColor==0){
			gameScreen.setTextColor(Color.YELLOW);
		}else if(posColor==1){
			gameScreen.setTextColor(Color.GREEN);
		}else if(posColor==2){
			gameScreen.setTextColor(Color.parseColor("#7E0101"));
		}else if(posColor==3){
			gameScreen.setTextColor(Color.BLUE);
		}else if(posColor==4){
			gameScreen.setTextColor(Color.BLACK);
		}else if(posColor==5){
			gameScreen.setTextColor(Color.MAGENTA);
		}else if(posColor==6){
			gameScreen.setTextColor(Color.parseColor("#FFB301"));
		}else if(posColor==7){
			gameScreen.setTextColor(Color.GRAY);
		}else if(posColor==8){
			gameScreen.setTextColor(Color.WHITE);
		}

		rlPanelBotones.removeAllViews();

		int numfilas=0;

		// Rows: 2 on easy and medium, 3 on hard.
		if(dificultad==1 || dificultad==2) 
			numfilas=2;
		else if(dificultad==3) 
			numfilas=3;

		for(int j=0;j<numfilas;j++){	


			// Square side as a share of screen height: a fifth for 2×2, a sixth for 3×2, a seventh
			// for 3×3, for example 384, 320 or 274 px on a 1920 px tall screen.
			if(numCuadr==2){
				tamañoCuadrado=PixelsHeight/5;	
			}else if(numCuadr==3 && numfilas==2){
				tamañoCuadrado=PixelsHeight/6;
			}else if(numfilas==3){
				tamañoCuadrado=PixelsHeight/7;
			}

			LayoutParams ParamsImg1=new LayoutParams(tamañoCuadrado, tamañoCuadrado);

			for(int i=0;i<numCuadr;i++){

				Button b=new Button(this);

				// The id is the row digit followed by the column digit, so row 2, column 3 gets id
				// 23.
				String idB=String.valueOf(j+1)+String.valueOf(i+1);

				b.setId(Integer.valueOf(idB));
				b.setBackgroundResource(R.drawable.tags_rounded_corners);

				GradientDrawable drawable = (GradientDrawable) b.getBackground(); //pongo el color al botón
				// Row-major index into the shuffled colour list, for example row 1, column 2 of a
				// 3-wide grid is 2 + 1×3 = 5.
				int pos=i+(j*numCuadr);
				

				if(demasColores.get(pos).equals("amarillo")){
					drawable.setColor(Color.YELLOW);
				}else if(demasColores.get(pos).equals("verde")){
					drawable.setColor(Color.GREEN);
				}else if(demasColores.get(pos).equals("rojo")){
					drawable.setColor(Color.parseColor("#7E0101"));
				}else if(demasColores.get(pos).equals("azul")){
					drawable.setColor(Color.BLUE);
				}else if(demasColores.get(pos).equals("negro")){
					drawable.setColor(Color.BLACK);
				}else if(demasColores.get(pos).equals("rosa")){
					drawable.setColor(Color.MAGENTA);
				}else if(demasColores.get(pos).equals("naranja")){
					drawable.setColor(Color.parseColor("#FFB301"));
				}else if(demasColores.get(pos).equals("gris")){
					drawable.setColor(Color.GRAY);
				}else if(demasColores.get(pos).equals("blanco")){
					drawable.setColor(Color.WHITE);
				}

				// The tag stores the colour name compared with palabra in the click listener.
				b.setTag(demasColores.get(pos));

				

				int tot=i*tamañoCuadrado;
				int separacionBotones=0,separacionBotones2=0;

				// Vertical gap between rows, derived from screen width; on easy with a width of
				// 1080 it is (1080 − 3) / 9 = 119 px.
				if(dificultad==1){
					separacionBotones2=(int) ((width-(1.5*numCuadr))/9);
				}else if(dificultad==2){
					separacionBotones2=(int) ((width-(1.2*numCuadr))/9);
				}else if(dificultad==3){
					separacionBotones2=(int) ((width-(1.4*numCuadr))/20);
				}

				// The first column has no horizontal gap; later columns get one, for example (1080
				// − 3) / 12 = 89 px on easy.
				if(i!=0){

					if(dificultad==1){
						separacionBotones=(int) ((width-(1.5*numCuadr))/12);
					}else if(dificultad==2){
						separacionBotones=(int) ((width-(1.3*numCuadr))/17);
					}else if(dificultad==3){
						separacionBotones=(int) ((width-(1.4*numCuadr))/12);
					}
				}

				// Absolute margins inside the panel: with 384 px squares on easy, column 2 starts
				// at 89 + 384 = 473 px and row 2 at 384 + 119 = 503 px.
				ParamsImg1.setMargins((i*separacionBotones)+tot,(j*tamañoCuadrado)+(j*separacionBotones2),0,0);
				b.setLayoutParams(ParamsImg1);

				b.setSelected(false);
				
				b.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// A correct tap adds sumaDePuntos and counts as a found word; the floating
						// label shows the gain in green.
						if(b.getTag().equals(palabra)){
							contCompletado++;
							contPuntos=contPuntos+sumaDePuntos;
							tvPunt.setTextColor(Color.GREEN);
							tvPunt.setText(String.valueOf(sumaDePuntos));						
						}else{
								// A wrong tap costs twice the gain; when that would go below zero
								// the score is clamped to 0, for example 150 points minus 200 on
								// medium leaves 0 but the label still shows "-200".
								int negativ=sumaDePuntos*2;
								
								if(Vibracion){
									Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									vibrator.vibrate(200);
								}
								
								tvPunt.setTextColor(Color.RED);
								
								if((contPuntos-negativ)<0){
									
									if(contPuntos==0)
										tvPunt.setText("0");
									else
										tvPunt.setText("-"+String.valueOf(negativ));
									
									contPuntos=0;
								}else{
									tvPunt.setText("-"+String.valueOf(negativ));
									contPuntos=contPuntos-(negativ);
								}
							
						}
						
						tvPunt.startAnimation(animAciertos);
						tvAciertos.setText(getString(R.string.puntos)+contPuntos);

						// Every tap, right or wrong, clears the grid and builds a new round with
						// the current difficulty.
						rlPanelBotones.clearAnimation();
						rlPanelBotones.removeAllViews();
						crearPalabra(Dificultad);
					}
				});
				
				rlPanelBotones.addView(b);

				// A fresh LayoutParams for the next button, because the one just used now belongs
				// to the added button and its margins must not change.
				ParamsImg1=new LayoutParams(tamañoCuadrado, tamañoCuadrado);

			}

		}
	}

	/**
	 * Sends contPuntos to the easy, medium or hard leaderboard; any value other than 1 or 2 goes
	 * to hard.
	 */
	private void subirPuntuacionPlayGame(){
			
	if(Dificultad==1){
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_color_words_easy), contPuntos);
	}else if(Dificultad==2){
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_color_words_medium), contPuntos);
	}else{
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_color_words_hard), contPuntos);
	}
	
	// Marks this game's score as submitted, so the flag is stored with the record row written
	// afterwards.
	puntuacionSubida=true;

	}
	
	/**
	 * Inserts a new record row with bound parameters; the boolean is stored as the text "true" or
	 * "false", which recuperarPunt compares on read.
	 */
	public void  guardarPuntuacion(String nom_juego, String punt,boolean punt_subida) {

		//Abro la base de datos 'Puntuaciones' en modo escritura
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();

		//Insertamos los datos
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"+
				"VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});

		//Cerramos la base de datos
		db.close();
	}

	/**
	 * Overwrites the best score and submitted flag of the row with the given game name.
	 */
	public void  ActualizarPuntuacion(String nom_juego, String punt,boolean punt_subida) {

		//Abro la base de datos 'Puntuaciones' en modo escritura
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();

		//Actualizamos los datos
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});

		//Cerramos la base de datos
		db.close();
	}

	/**
	 * Returns the row for the given game name, or null when there is none; if several rows match,
	 * the loop keeps the last one.
	 */
	private Juego recuperarPunt(String nom_juego){

		Juego j=null;

		//Abro la base de datos 'Puntuaciones'
		CrearBaseDeDatos BDD=new CrearBaseDeDatos(this,"Puntuaciones",null,1);
		SQLiteDatabase db=BDD.getWritableDatabase();

		String[] args={nom_juego};

		Cursor c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", args);		

		//Nos aseguramos de que existe al menos uno resultado
		if (c.moveToFirst()) {

			//Recorremos el cursor hasta que no haya más registros
			do {

				j= new Juego();

				// Columns are read by position: 1 the game name, 2 the best score as text, 3 the
				// submitted flag; column 0 is not read.
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));

				boolean value;
				// Only the exact text "true" counts as submitted; any other value reads as false.
				if(c.getString(3).equals("true"))
					value=true;
				else
					value=false;

				j.setPunt_subida(value);


			} while(c.moveToNext());

		}	

		c.close();
		db.close();

		return j;
	}
	
	/**
	 * Sizes views from the screen's pixel size, then picks a text-size set: large for screens over
	 * 6 inches, small for dense screens under 1000 px, and tighter margins on screens under 800 px
	 * tall.
	 */
	private void resizeObjects(){

		//Cojo la resolución del terminal
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();

		double inches= this.getScreenInches();

		//ESTABLECER TAMAÑO BARRA TIEMPO
		RelativeLayout rlBarraTiempo = (RelativeLayout) findViewById(R.id.rlbarraTiempo);
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;

		//----Checkbox
		CheckBox cbFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox cbMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox cbDificil = (CheckBox) findViewById(R.id.checkDificil);

		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() |Paint.SUBPIXEL_TEXT_FLAG);

		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		//------



		btnEmpezar.getLayoutParams().width=(int) (PixelsWidth/4*(2.4));
		// The width above divides before multiplying, for example 1080 / 4 = 270, times 2.4 = 648
		// px; the height here is 1080 / 5.8 = 186 px.
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/5.8);


		gameScreen.getLayoutParams().width=(PixelsWidth/10)*9;
		gameScreen.getLayoutParams().height=(PixelsHeight/4);

		//-----Checkbox posición
		RelativeLayout.LayoutParams ParamsImg1=(LayoutParams) cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);
		cbFacil.setLayoutParams(ParamsImg1);

		RelativeLayout.LayoutParams ParamsImg2=(LayoutParams) cbDificil.getLayoutParams();
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);

		//-----
		
		//	TAMAÑO PIZARRAS
		RelativeLayout rlPizarra = (RelativeLayout) findViewById(R.id.rlPizarra);

		rlPizarra.getLayoutParams().width=(PixelsWidth/7)*6;
		rlPizarra.getLayoutParams().height=(PixelsHeight/5)*2;


		rlJuegoFinalizado.getLayoutParams().width=(PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height=(PixelsHeight/5)*2;

		if(!Premium.getPremium()){
			// Only non-premium screens limit the explanation's height, to 3.3 sixths of the
			// screen.
			ScrollExplic.getLayoutParams().height=(int) ((PixelsHeight/6)*3.3);
		}

		ImageView cuerdas_pizarra= (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width= PixelsWidth/3;

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// The inch test comes first, so a large tablet gets the large text set even if it also
		// meets the density condition below.
		if(inches>6.0){
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			NumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtNumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			
			TextView explic_obsvWord=(TextView) findViewById(R.id.explic_obsvWord);
			explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			TextView tvCJ=(TextView) findViewById(R.id.comojugar_obsvWord);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

		}else if((PixelsHeight<1000 && metrics.densityDpi>=320) || (PixelsWidth<1000 && metrics.densityDpi>400)){

			// Reached when the screen is under 1000 px tall at 320 dpi or more, or under 1000 px
			// wide above 400 dpi.
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			gameScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tvPunt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			NumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			Velocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtNumEncontrados.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtVelocidad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			TextView explic_obsvWord=(TextView) findViewById(R.id.explic_obsvWord);
			explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

			TextView tvCJ=(TextView) findViewById(R.id.comojugar_obsvWord);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		}else if(PixelsHeight<800){
			//En pantallas de poca altura ajusto los márgenes del botón empezar y de los botones de dificultad

			LayoutParams Par = (RelativeLayout.LayoutParams)  btnEmpezar.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding, for example density 1.5 gives (7.5 + 0.5) = 8
			// px.
			int m=(int) ((5*scale) + 0.5f);
			Par.setMargins(0, 0, 0, m);
			btnEmpezar.setLayoutParams(Par);

			RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams)  rlDificultad.getLayoutParams();
			
			// A negative bottom margin of the same size pulls the difficulty row down toward the
			// start button.
			Par2.setMargins(0, 0, 0, -m);
			rlDificultad.setLayoutParams(Par2);
			
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}

		// Read after any margin change, so the ranking button matches the start button height
		// (99%) with a sixth of the screen width.
		int h=btnEmpezar.getLayoutParams().height;

		btnRanking.getLayoutParams().width=PixelsWidth/6;
		btnRanking.getLayoutParams().height= (int) ((h)*0.99);

	}

	/**
	 * The three handlers make the checkboxes act as one choice and set difficulty, record key and
	 * points per hit together; a game already running keeps its grid size until crearPalabra next
	 * reads Dificultad.
	 */
	public void checkedFacil(View view){

		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);

		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);

		Dificultad=1;

		nom_juego="obsv_word_facil";
		sumaDePuntos=50;
	}

	public void checkedMedio(View view){

		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);

		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);

		Dificultad=2;

		nom_juego="obsv_word_medio";
		sumaDePuntos=100;
	}

	public void checkedDificil(View view){

		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacil);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedio);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificil);

		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);

		Dificultad=3;

		nom_juego="obsv_word_dificil";
		sumaDePuntos=150;
	}
	
	/**
	 * Current display width in pixels, read anew on every call.
	 */
	private int getPixelsWidth(){
		/*obtenemos el ancho de la pantalla en píxeles */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;

		return widthResolution;
	}

	private int getPixelsHeight(){
		/*obtenemos el alto de la pantalla en píxeles */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;

		return heightResolution;
	}

	/**
	 * Screen diagonal in inches from pixel size over dots per inch on each axis, for example
	 * 1080×1920 at 440 dpi gives about 2.45 and 4.36 inches, so about 5.0.
	 */
	private double getScreenInches(){
		/*obtenemos el tamaño en pulgadas de la pantalla */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}

	/**
	 * Stops the countdown so onFinish does not run on a closed screen, updates the games-played
	 * counter by the same rule as finalizar (showing the ad 50 ms later at 2), then finishes with
	 * a fade.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if(timer!=null)
			timer.cancel();
		
			if(!Premium.getPremium()){
				if(JuegosJugados.getVariable()==2){
					Handler h2=new Handler();
					h2.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mostrarAnuncioInterstitial();
							JuegosJugados  j= new JuegosJugados();
							j.setNumJuegos(0);
						}
					}, 50);	
				}else{
					int n=JuegosJugados.getVariable();
					JuegosJugados  j= new JuegosJugados();
					j.setNumJuegos(n+1);
				}
			}
			
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** Desarrollo GooglePlay **/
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
	
	/**
	 * The ad is paused before the base call; the flag then tells the timer's end to skip vibration
	 * and sound.
	 */
	@Override
	  protected void onPause() {
	    if (adView != null)
	    	adView.pause();
	    super.onPause();
	    segundoPlano=true;
	  }

	  /**
	   * Clears the background flag once the activity is back in front.
	   */
	  @Override
	  protected void onResume() {
	    super.onResume();
	    if (adView != null)
	    	adView.resume();
	    segundoPlano=false;
	  }

	/**
	 * Cancels the timer and destroys the banner before the base teardown so neither keeps running
	 * after the activity is gone.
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
