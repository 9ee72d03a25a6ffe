/*
 * Runs a timed pairs game on a three-column grid of cards, where each arithmetic expression must
 * be matched with the card that shows its result. startGame resets the counters and calls
 * crearPanel, which uses crearCartas to build and shuffle the card texts and the list of valid
 * index pairs; createCountDownTimer then starts the clock. Card clicks update shared fields: the
 * selection count, the previous card's tag and id, the score, hits, misses and pairs left.
 * Clearing a board raises nivel, restarts the timer with the remaining time plus ten seconds and
 * builds a larger board. When the timer ends, finalizar shows a time-up banner and then
 * mostrarPuntuacionFinal shows the results, submits the score to Google Play Games when signed in,
 * and keeps a best score per game name in a local SQLite table.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.Juego;
import complementos.Premium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import playgames.BaseGameActivity;

public class MathParejasActivity extends BaseGameActivity {

	private RelativeLayout rlPanelCartas,rlJuegoFinalizado,rlTiempoTerminado;
	private Animation animVibrar,animDesaparecer,animBounce,animFadeout2,animTiempoTerminado;
	private ScrollView ScrollExplic;
	private TextView tvTime,tvAciertos,txtTime,txtpts_max,pts_record,PtsFinales,AciertosResp,FallosResp,MediaResp,
	txtPtsFinales,txtAciertosResp,txtFallosResp,txtMediaResp,txtTiempoFinalizado;
	private SharedPreferences prefs;
	private Button btnEmpezar,btnRanking;
	private Typeface face,faceTiza;
	private final String LOCATION_PATH="fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	/**
	 * contPuntos is the score and never drops below zero. parejasTot counts the pairs still on the
	 * board, and reaching 0 ends the level. numCartasSelec counts selected cards and is 0 or 1
	 * between clicks, because reaching 2 resets it. idCartaAnterior and tagCartaAnterior identify
	 * the first card of the current attempt.
	 */
	private int contPuntos=0,PixelsWidth,PixelsHeight,idCartaAnterior,parejasTot=0,numCartasSelec=0;
	private CountDownTimer timer;
	/**
	 * Level starts at 1. Levels 1–2 use 4 rows, 3–4 use 6, and 5 and above use 8; from level 4 the
	 * number ranges also widen.
	 */
	private int nivel=1;
	/**
	 * tiempoDeJuego is the length in ms of the next countdown. tiempoRestante holds the last tick
	 * value, so a cleared level can carry its leftover time into the next one.
	 */
	private long tiempoDeJuego=60000,tiempoRestante=0;
	/**
	 * nom_juego is the key of this game's row in the puntuaciones table.
	 */
	private String tagCartaAnterior,nom_juego="calc_math_parejas";
	/**
	 * segundoPlano is true between onPause and onResume, so when the timer ends while the activity
	 * is hidden, sound and vibration are skipped.
	 */
	private boolean Sonido,Vibracion,segundoPlano=false;
	/**
	 * listaCartas holds the shuffled card texts, and a card's index there is also its tag.
	 * listaCartasEmparejadas holds each valid pair as "i-j" using those indexes.
	 */
	private ArrayList<String> listaCartas,listaCartasEmparejadas;
	private double inches;
	private int contFallos=0,contCorrectas=0;
	/**
	 * Set by subirPuntuacionPlayGame and stored as punt_subida with a new record, then cleared at
	 * the end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	
	/**
	 * Posición X original del botón empezar
	 */
	private int btnEmpezarXposition=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_math_parejas);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(MathParejasActivity.this);
		
		//Conexion con google game services
		boolean google_play = prefs.getBoolean("Google_play", true);
		// When the stored Google_play preference is false, auto sign-in attempts are set to zero
		// so the game helper does not connect on its own.
		if(!google_play){
			getGameHelper().setMaxAutoSignInAttempts(0);
		}
	
		Sonido = prefs.getBoolean("Sonido", true);
		Vibracion = prefs.getBoolean("Vibracion", true);
		
		//Animaciones
		animVibrar= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_vibrar_cuadrado);
		animDesaparecer= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
		animBounce=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animFadeout2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		animTiempoTerminado= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
    	
		//Fuentes de letra
		face= Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza= Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		
		//Control de botones
		btnEmpezar= (Button) findViewById(R.id.btnEmpezar);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		// Shadow radius and offsets are 7% of the text size, e.g. 60 px text gives (int)4.2 = 4
		// px.
		int shadow= (int)(btnEmpezar.getTextSize()*0.07);
		btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		
		
		//Control de textos
		tvTime= (TextView) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		// The time labels use a lighter 5% shadow, e.g. 40 px text gives 2 px; the three labels
		// below share it.
		int shadow2= (int)(tvTime.getTextSize()*0.05);
		tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
		txtTime= (TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
		tvAciertos= (TextView) findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags(tvAciertos.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		
		
		//Conseguir el ancho y alto disponible
    	PixelsHeight=getPixelsHeight();
		PixelsWidth=getPixelsWidth();
		
		//Conseguir pulgadas de la pantalla
		inches = getScreenInches();

		//Rl
		rlPanelCartas=(RelativeLayout) findViewById(R.id.rlPanelCartas);
		ScrollExplic=(ScrollView) findViewById(R.id.scrollExplic);		
		
		
		//Control de textos
		TextView explic_mathParejas=(TextView) findViewById(R.id.explic_mathParejas);
		explic_mathParejas.setTypeface(face);
		explic_mathParejas.setPaintFlags(explic_mathParejas.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		TextView tvCJ=(TextView) findViewById(R.id.comojugar);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		txtpts_max=(TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		
		pts_record=(TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);

		btnRanking= (Button) findViewById(R.id.btnRanking);
		
		//Tiempo finalizado
		rlTiempoTerminado = (RelativeLayout) findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado= (TextView) findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);

		//Mostrar puntuacion final
		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizado);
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
		
		
		// Must run after every view field above is assigned, since it resizes these views and sets
		// their text sizes.
		resizeObjects(); //Redimensionar objetos dependiendo de la resolucion
	}
	
	
	/**
	 * Starts a countdown of tiempoDeJuego ms and hides the previous game's results panel and
	 * best-score labels. It is called at game start and again after each cleared level.
	 */
	private void createCountDownTimer() {		
		//Quitar los objetos que se muestran cuando el tiempo se acaba
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(View.GONE);
		
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);
		
		// Drops any half-made selection, so the next click counts as the first card of an attempt.
		numCartasSelec=0;
		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		
		// A 1 ms interval makes onTick fire as often as the framework allows, keeping
		// tiempoRestante close to the true remaining time.
		timer= new CountDownTimer(tiempoDeJuego, 1){
			@Override
			public void onTick(long millisUntilFinished) {
				// Minutes and padded seconds, so 9500 ms shows "00:09" and 66000 ms "01:06".
				tvTime.setText(String.format("%02d:%02d", millisUntilFinished/60000, millisUntilFinished/1000%60));
				// Read when a level is cleared, to compute the next countdown length.
				tiempoRestante=millisUntilFinished;
			}

			@Override
			public void onFinish() {
				timer.cancel();
                           
				// Feedback is skipped while paused, but finalizar still runs, so the game ends
				// even in the background.
				if(!segundoPlano){
					//Sonido de error
					if(Sonido){
						MediaPlayer mp;
					    mp= MediaPlayer.create(MathParejasActivity.this, R.raw.wrong); 
					    // MediaPlayer.create returns null when the player cannot be created, and
					    // the sound is then skipped.
					    if (mp != null) {  
					         mp.start();  
					         mp.setOnCompletionListener(new OnCompletionListener() {  
								@Override
								public void onCompletion(MediaPlayer mp) {
									// A new player is made every time the clock runs out, so each
									// one is released when it finishes.
									mp.stop(); 
							        mp.release();  									
								}
					         });  
					    } 
					}
					//Vibrar
					if(Vibracion){
						Vibrator Vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						// A 200 ms vibration accompanies the error sound.
						Vibrador.vibrate(200);
					}
				}
				finalizar();
			}
		}.start();
	}
	

	
	/**
	 * Takes a View so it can serve as a click handler. Resets level, counters and a 60 second
	 * clock, hides the intro, builds the first board and starts the timer.
	 */
	public void startGame(View view){
		//Restaurar los valores para jugar de nuevo
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		
		nivel=1;
		contFallos=0;
		contCorrectas=0;
		contPuntos=0;
		tiempoRestante=0;
		tiempoDeJuego=60000;
		
		
		//Quitar botón y panel de explicacion
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		// Clears any cards left from a previous board before the new one is built.
		rlPanelCartas.removeAllViews();	
		tvAciertos.setVisibility(View.VISIBLE);
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		rlPanelCartas.setVisibility(View.VISIBLE);
		crearPanel();
		createCountDownTimer();	
	}
	
	
	/**
	 * Ends a game in two stages. The HUD and cards are removed and the time-up banner zooms in at
	 * once; after 1000 ms the banner fades out, and the results appear only when that fade ends.
	 */
	private void finalizar(){
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		tvAciertos.setVisibility(View.INVISIBLE);
		rlPanelCartas.removeAllViews();
		
		//Mostrar tiempo terminado
		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.startAnimation(animTiempoTerminado);
		 final Handler h = new Handler();
	        h.postDelayed(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	     
	            	rlTiempoTerminado.startAnimation(animFadeout2);
		            
		            // The listener is attached after the animation starts but before it ends, so
		            // onAnimationEnd still fires. animFadeout2 is a shared instance, so this
		            // replaces any earlier listener.
		            animFadeout2.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							mostrarPuntuacionFinal();
						}
					});
	            
	            }
	        }, 1000);

		//Fin Mostrar tiempo terminado
	}
	
	
	/**
	 * Builds the results screen. It uploads or flags the score, fills in score, hits, misses and
	 * hit rate, moves the start button for premium and signed-in users, and compares the score
	 * with the stored best.
	 */
	private void mostrarPuntuacionFinal(){
		//Subir puntuacion a google play games
		if(isSignedIn()){
			subirPuntuacionPlayGame();			
		}else{ //Como no esta logueado la puntuacion no esta subida.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();	
		}
		
		//Ocultar tiempototal cuando se acaba y queda el mensaje de tiempo finalizado
		txtTiempoFinalizado.setVisibility(View.GONE);
		rlTiempoTerminado.setVisibility(View.GONE);
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtAciertosResp.setText(String.valueOf(contCorrectas));
		txtFallosResp.setText(String.valueOf(contFallos));
		
		int tot=contCorrectas+contFallos;
		// Hit rate as a percentage, e.g. 6 hits and 2 misses give 6/8*100 = 75. With no attempts,
		// 0.0/0 is NaN and Math.round(NaN) returns 0, so "0%" is shown.
		Double media= (double) contCorrectas/tot*100;
		int mediaRedondeada= (int) Math.round(media);
				
		txtMediaResp.setText(String.valueOf(mediaRedondeada)+"%");
		
		//mostrar botón empezar
		btnEmpezar.setVisibility(View.VISIBLE);
		
		
		/**
		 * Comprobar si el usuario ha comprado el juego premium
		 * @Param Premium.getPremium=true -> El usuario ha comprado el juego premium, false -> El usuario no ha comprado la versión premium
		 */
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			
			// The bottom margin grows with screen height in steps: a tenth below 350 px, a seventh
			// below 500 px, otherwise a sixth. For example, 480 px gives 68 px.
			if(getPixelsHeight()<350){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/10);			
			}else if(getPixelsHeight()<500){
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/7);
			}else{
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/6);
			}
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
				
		
		// logueado stays true once set, so the ranking layout is kept for the rest of the
		// activity's life even if the session drops.
		if(isSignedIn()||logueado){
			logueado=true;
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();			
			
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x=btnEmpezar.getLeft();			
			
			// The button's left edge is captured only once, so repeated games do not keep shifting
			// it another width/12 to the left.
			if(btnEmpezarXposition==0){
				btnEmpezarXposition=x;
			}
			
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// With ALIGN_PARENT_LEFT, the left margin places the button width/12 left of where it
			// first sat, making room for the ranking button. The bottom margin chosen above is
			// kept.
			ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12, 0, 0,bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			btnRanking.setVisibility(View.VISIBLE);
			
			btnRanking.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Returns quietly if the session was lost after the button was shown.
					if(!isSignedIn())
						return;
					String id=getString(R.string.leaderboard_find_equivalent);
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id), RC_UNUSED); // id= Id del ranking de Google play games
				}
			});
		}
		
		//Mostrar puntuacion maxima
		txtpts_max.setVisibility(View.VISIBLE);
		pts_record.setVisibility(View.VISIBLE);
		Juego ju=recuperarPunt(nom_juego);
		
		// With no stored row, a zero score is shown in white and not saved. Any higher score is
		// inserted and shown as a new record in gold.
		if(ju==null){
			if(contPuntos==0){
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
                pts_record.setText(String.valueOf(contPuntos));
                pts_record.setTextColor(Color.parseColor("#DBA901"));
            }
        }else{
        	   // The stored best is a string column and is parsed here. Only a strictly higher
        	   // score overwrites it, so a tie keeps the old value.
        	   if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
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
           }
		// Reset so the next game's record is not flagged as uploaded unless it is submitted again.
		puntuacionSubida=false;
	}

	/**
	 * Lays out filas x 3 TextView cards from listaCartas inside rlPanelCartas. It also attaches
	 * the click logic that forms pairs, scores them and advances the level.
	 */
	private  void crearPanel(){
		crearCartas();

		// The width is split into three cards of width/3.2 with the leftover as the gap. For
		// example, 1080 px gives 337 px cards and a margen of (int)(360-337.5) = 22 px.
		int anchoCuadrado=(int) (PixelsWidth/3.2);
		int margen = (int) (PixelsWidth/3 - PixelsWidth/3.2);
		int altoCuadrado;
		
		// Each card's height is a tenth of the screen height (below 800 px) or a ninth, minus the
		// gap. For example, 1920 px gives 213 - 22 = 191 px.
		if(getPixelsHeight()<800){
			altoCuadrado=PixelsHeight/10-margen;
		}else{
			altoCuadrado=PixelsHeight/9-margen;
		}
		
		
		
		//3 columnas y 4, 6 u 8 filas según el nivel
		final int columnas=3;
		int filas;
		
		// Must match the row rule in crearCartas, since listaCartas holds exactly filas*3 entries
		// and n reads them all.
		if(nivel==1||nivel==2){
			filas=4;
		}else if(nivel==3||nivel==4){
			filas=6;
		}else{
			filas=8;
		}

		// n walks listaCartas row by row and becomes each card's tag, which is its index in the
		// shuffled list used by listaCartasEmparejadas.
		int n=-1;
		for(int j=0;j<(filas);j++){
			
			RelativeLayout.LayoutParams ParamsImg1=new RelativeLayout.LayoutParams(anchoCuadrado, altoCuadrado);
			
			for(int i=0;i<(columnas);i++){
				n++;
				
				final TextView tv= new TextView(MathParejasActivity.this);

				//Tamaño texto
				if(inches>6.0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);					
				}else if(PixelsHeight<800){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			    }else{
			    	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			    }
			    //Fin texto
				
				tv.setText(listaCartas.get(n));
				tv.setTypeface(face);
				tv.setGravity(Gravity.CENTER);
				tv.setTag(String.valueOf(n));
				
				// The view id joins the row and column digits, e.g. row 3, column 2 gives 32. With
				// at most 8 rows, ids run from 11 to 83, and idCartaAnterior later finds the first
				// card by this id.
				String idIm=String.valueOf(j+1)+String.valueOf(i+1);
				tv.setBackgroundResource(R.drawable.customshape_cuadrado_math_parejas);
				tv.setId(Integer.valueOf(idIm));
				
				// The left offset is the column times (card width plus gap), e.g. 0, 359 and 718
				// px in the 1080 px example.
				int tot= (i*anchoCuadrado)+(margen*i);
				
				ParamsImg1.setMargins(tot, (j*altoCuadrado)+(margen*j), 0, 0);
				tv.setLayoutParams(ParamsImg1);
				
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Clicking a selected card unselects it and removes it from the count, so
						// an attempt only completes with two different cards.
						if(tv.isSelected()){
							numCartasSelec--;
							tv.setSelected(false);
							tv.setBackgroundResource(R.drawable.customshape_cuadrado_math_parejas);
						}else{

							tv.setSelected(true);
							tv.setBackgroundResource(R.drawable.customshape_cuadrado_math_parejas_selected);
							numCartasSelec++;
							
							if(numCartasSelec==2){
								numCartasSelec=0;
								
								// A pair can be picked in either order, so both "first-second" and
								// "second-first" are looked up.
								String pareja_opc1=tagCartaAnterior+"-"+tv.getTag().toString();
								String pareja_opc2=tv.getTag().toString()+"-"+tagCartaAnterior;
								final TextView tvAnt=(TextView)findViewById(idCartaAnterior);
								
								if(listaCartasEmparejadas.contains(pareja_opc1)||listaCartasEmparejadas.contains(pareja_opc2)){
									
									contCorrectas++;
									contPuntos+=100;
									tvAciertos.setText(getString(R.string.puntos)+contPuntos);
									// When this reaches 0, onAnimationEnd below moves to the next
									// level.
									parejasTot--;

									tvAnt.startAnimation(animDesaparecer);
									tv.startAnimation(animDesaparecer);
							        // animDesaparecer is one shared animation, so each match
							        // replaces its listener. The tv and tvAnt captured here are
							        // the cards hidden when it ends.
							        animDesaparecer.setAnimationListener(new AnimationListener() {
									
										@Override
										public void onAnimationStart(Animation animation) {
											
										}
				
										@Override
										public void onAnimationRepeat(Animation animation) {
											
										}
				
										@Override
										public void onAnimationEnd(Animation animation) {
			
											tv.clearAnimation();
											tvAnt.clearAnimation();
											// INVISIBLE keeps each card's space, so the remaining
											// cards stay in place.
											tv.setVisibility(View.INVISIBLE);
		                        			tvAnt.setVisibility(View.INVISIBLE);
		                        			
		                        			
		                        			if(parejasTot==0){				       								
		                	 						nivel++;
		                        				//Reiniciar cronometro

		                        					if(timer!=null){
		                        						timer.cancel();																		
		                        					}

		                        					// The next level's clock is the time left plus 10
		                        					// seconds, e.g. 23400 ms left gives 33400 ms.
		                        					tiempoDeJuego=tiempoRestante+10000;		                        					
		                        					createCountDownTimer();

		                        					// crearPanel reads the increased nivel, so the new
		                        					// board uses the new row count and number ranges.
		                        					rlPanelCartas.removeAllViews();
							       					crearPanel();	
							                        			
		                        			}
			
										}
									});
								}else{
									contFallos++;
									// A miss costs 50 points while a match earns 100, and the
									// score is clamped at zero.
									contPuntos-=50;
									if(contPuntos<0){
										contPuntos=0;
									}
									tvAciertos.setText(getString(R.string.puntos)+contPuntos);
									tvAnt.startAnimation(animVibrar);
									tv.startAnimation(animVibrar);
									// Both cards are reset to unselected, so the board matches
									// numCartasSelec, which is already 0.
									tv.setBackgroundResource(R.drawable.customshape_cuadrado_math_parejas);
                        			tvAnt.setBackgroundResource(R.drawable.customshape_cuadrado_math_parejas);
									tv.setSelected(false);
                        			tvAnt.setSelected(false);
								}
								
							}else{
								// For the first card of an attempt, its tag and view id are
								// remembered for comparison with the second click.
								tagCartaAnterior=tv.getTag().toString();
								idCartaAnterior=tv.getId();
							}
						}					
					}
				});				
				rlPanelCartas.addView(tv);
				// Each card gets a fresh params object; reusing one would make every card share
				// the last margins set.
				ParamsImg1=new RelativeLayout.LayoutParams(anchoCuadrado, altoCuadrado);
			}
		}
	}
	
	
	/**
	 * Fills listaCartas with parejasTot expression/result pairs and records which shuffled indexes
	 * belong together. nivel decides the card count and the number ranges.
	 */
	private void crearCartas(){
		listaCartas = new ArrayList<String>();
		
		ArrayList<String> nl= new ArrayList<String>();
		final int columnas=3;
		int filas;
		Random r = new Random();
		if(nivel==1||nivel==2){
			filas=4;
		}else if(nivel==3||nivel==4){
			filas=6;
		}else{
			filas=8;
		}
		
		// Rows times 3 columns, halved, e.g. 4 rows give 6 pairs and 8 rows give 12.
		parejasTot=(filas*columnas)/2;
		
		for(int i=0;i< parejasTot;i++){			
			int a=0,b=0,o=0,resp;
			// Chooses one of four operations with equal chance: 1 is addition, 2 subtraction, 3
			// multiplication and 4 division.
			o=r.nextInt(4)+1;
			
			if(o==1){
				do{
					//Añadimos 1 cuadrado a un num de Listacartas si no está repetido.
					if(nivel<=3){
						// Up to level 3 both addends run from 1 to 99. From level 4, a runs from 1
						// to 130 and b from 1 to 119.
						a= r.nextInt(99)+1;
						b= r.nextInt(99)+1;
					}else{
						a= r.nextInt(130)+1;
						b= r.nextInt(119)+1;
					}
					resp = a+b;
					
				}while(listaCartas.contains(String.valueOf(resp)));
				listaCartas.add(a+" + "+b);
				nl.add(a+" + "+b);
			}else {
				if(o==2){
					//resta
					do{
						
						if(nivel<=3){
							a= r.nextInt(99)+1;
							b= r.nextInt(99)+1;
						}else{
							a= r.nextInt(130)+1;
							b= r.nextInt(119)+1;
						}
						
						// The larger number is written first, so results are never negative; equal
						// numbers give 0.
						if(a>b){
							resp=a-b;
						}else{
							resp=b-a;
						}
						
					}while(listaCartas.contains(String.valueOf(resp)));
					if(a>b){
						listaCartas.add(a+" - "+b);
						nl.add(a+" - "+b);
					}else{
						listaCartas.add(b+" - "+a);
						nl.add(b+" - "+a);
					}			
				}else{
					if(o==3){
						do{
							
							if(nivel<=3){
								a= r.nextInt(14)+1;
								b= r.nextInt(9)+1;
							}else{
								a= r.nextInt(19)+1;
								b= r.nextInt(14)+1;
							}
							resp = a*b;
						}while(listaCartas.contains(String.valueOf(resp)));
						// Written as "b * a", e.g. a=12 and b=7 give "7 * 12" with result 84.
						listaCartas.add(b+" * "+a);
						nl.add(b+" * "+a);
					}else{
						//division
						int div;
						do{
							
							if(nivel<=3){
								a= r.nextInt(19)+1;
								b= r.nextInt(9)+1;
							}else{
								a= r.nextInt(24)+1;
								b= r.nextInt(19)+1;
							}
							// The dividend is built as a product, so the division is exact and its
							// result is a. For example, a=6 and b=4 give "24 / 4" and 6.
							div=a*b;
							resp = div/b;
						}while(listaCartas.contains(String.valueOf(resp)));
						
						listaCartas.add(div+" / "+b);
						nl.add(div+" / "+b);
					}
				}
			}
			// Each pair adds the expression and then its result, so nl holds expressions at even
			// indexes and their results at the following odd ones.
			listaCartas.add(String.valueOf(resp));	
			nl.add(String.valueOf(resp));
		}
		// Only listaCartas is shuffled; nl keeps the build order, which is used to recover which
		// shuffled positions form each pair.
		Collections.shuffle(listaCartas);
		listaCartasEmparejadas= new ArrayList<String>();
		
		//Cada pareja se guarda como "indice1-indice2" de las cartas mezcladas
		String nAnterior=null;
		for(int i=0;i<nl.size();i++){
			if(i%2==0){
				// indexOf gives the shuffled position of a text. For example, nl ["3 + 4","7"]
				// with listaCartas ["7","3 + 4"] records "1-0".
				nAnterior=String.valueOf(listaCartas.indexOf(nl.get(i)));
			}else{
				listaCartasEmparejadas.add(nAnterior+"-"+String.valueOf(listaCartas.indexOf(nl.get(i))));
			}
		}
	}


	/**
	 * Sends the current score to the leaderboard whose id is in leaderboard_find_equivalent and
	 * flags it as uploaded for the local record.
	 */
	private void subirPuntuacionPlayGame() {
		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_find_equivalent), contPuntos);
		puntuacionSubida=true;
	}
	
	/**
	 * Guarda la puntuacion de la partida actual
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		// Opens the "Puntuaciones" database (version 1) through the CrearBaseDeDatos helper on
		// every call and closes it after the single statement.
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(MathParejasActivity.this,"Puntuaciones",null,1);
		SQLiteDatabase db= BDD.getWritableDatabase();
		// The upload flag is stored as the text "true" or "false", which recuperarPunt compares
		// against.
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"+
				"VALUES (?,?,?)", new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
		db.close();
	}
	
	/**
	 * Actualizar la puntuacion
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(MathParejasActivity.this,"Puntuaciones",null,1);
		SQLiteDatabase db= BDD.getWritableDatabase();
		// Rewrites the best score and upload flag of every row with this game name.
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{punt, String.valueOf(punt_subida), nom_juego});
		db.close();
	}
	
	/**
	 *Recuperar la puntuacion de 1 juego por el nombre
	 * 
	 */
	private Juego recuperarPunt(String nom_juego){
		// Returns null when no row matches; with several rows, the loop keeps the last one read.
		Juego j=null;
		CrearBaseDeDatos BDD= new CrearBaseDeDatos(MathParejasActivity.this,"Puntuaciones",null,1);
		SQLiteDatabase db= BDD.getWritableDatabase();
		Cursor c= db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{nom_juego});
			if(c.moveToFirst()){
	        	//Recuperar datos
	    		boolean value;
				do{
	        		j=new Juego();
	        		// Reads columns by position: 1 is the game name, 2 the best score and 3 the
	        		// upload flag.
	        		j.setNom_juego(c.getString(1));
	        		j.setMax_puntuacion(c.getString(2));
	        		// Any text other than "true" is read as false.
	        		if(c.getString(3).equals("true")){
						value=true;
					}else{
						value=false;
					}
	        		j.setPunt_subida(value);
	        	}while(c.moveToNext());
	        }
			c.close();
			db.close();
		return j;
	}
	
	/**
	 * Set once a signed-in user reaches the results screen; this class never clears it.
	 */
	private boolean logueado=false;
	
	/**
	 * RC_UNUSED is passed as the request code when the leaderboard screen is opened.
	 */
	final int RC_RESOLVE = 5000; 
    final int RC_UNUSED = 5001;
	
	
	  
	/**
	 * Sizes the time bar, the start and ranking buttons, the board and results panels and the help
	 * scroll as fractions of the screen. It also picks text sizes for large screens (over 6
	 * inches) and for dense small ones.
	 */
	private void resizeObjects(){
		
		// These locals shadow the fields of the same names.
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		
		//Conseguir pulgadas de la pantalla
		double inches=getScreenInches();

		RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempo);
		// The time bar takes 1/13 of the height, e.g. 1920 px gives 147 px.
		rlBarraTiempo.getLayoutParams().height = PixelsHeight/13;

		// Integer division runs first, e.g. a 1080 px width gives 270*2.4 = 648 px wide and
		// (int)186.2 = 186 px high.
		btnEmpezar.getLayoutParams().width= (int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height= (int) (PixelsWidth/5.8);

		
		RelativeLayout rlPizarra=(RelativeLayout) findViewById(R.id.rlPizarra);
		// The board and results panels share the same size: 6/7 of the width and 2/5 of the
		// height.
		rlPizarra.getLayoutParams().width= (PixelsWidth/7)*6;
		rlPizarra.getLayoutParams().height= (PixelsHeight/5)*2;

		rlJuegoFinalizado.getLayoutParams().width= (PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height= (PixelsHeight/5)*2;

		ScrollExplic.getLayoutParams().height= (int) ((PixelsHeight/6)*3.3);

		ImageView cuerdas_pizarra= (ImageView) findViewById(R.id.cuerdas_pizarra);

		cuerdas_pizarra.getLayoutParams().height= PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width= PixelsWidth/3;
		
		//Tamaño de texto dependiendo de la resolucion
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		
		if(inches>6.0){
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);

			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			
			
			TextView explic_mathParejas=(TextView) findViewById(R.id.explic_mathParejas);
			explic_mathParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

			TextView tvCJ=(TextView) findViewById(R.id.comojugar);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}else{
				// Dense small screens get the smallest text sizes: height under 1000 px at 320 dpi
				// or more, or width under 1000 px above 400 dpi.
				if( ((PixelsHeight<1000) && (metrics.densityDpi>=320)) || ((PixelsWidth<1000) && (metrics.densityDpi>400))){
					tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	
					tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	
					btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	
					PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					AciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					FallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					MediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	
					txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtAciertosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtFallosResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					txtMediaResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					
					
					TextView explic_mathParejas=(TextView) findViewById(R.id.explic_mathParejas);
					explic_mathParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	
					TextView tvCJ=(TextView) findViewById(R.id.comojugar);
					tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	
					txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					
					
					RelativeLayout.LayoutParams Par= (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
					Resources r = getResources();
					// Converts 5 dp to pixels, rounded, e.g. density 3.0 gives 15.5, truncated to
					// 15.
					float px = 5 * (r.getDisplayMetrics().density);
					int m5dp=(int) (px + 0.5f);
                    Par.setMargins(0, 0, 0, m5dp);
                    btnEmpezar.setLayoutParams(Par);

                    txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				}else{
                    // Other screens keep the layout's text sizes, except that the time-up text
                    // shrinks to 18 sp below 800 px of height.
                    if (PixelsHeight<800){
                        txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }
			  }
		}
		
		// Read after the start button's height is set above, so the ranking button can be 99% of
		// it.
		int h2=btnEmpezar.getLayoutParams().height;

		btnRanking.getLayoutParams().width=(int) PixelsWidth/6;
		btnRanking.getLayoutParams().height=(int) (h2*0.99);
	}

	/**
	 * Returns the current display width in pixels from the window's default display;
	 * getPixelsHeight below reads the height the same way.
	 */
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
	 * Computes the diagonal by Pythagoras over the physical inches of each axis, e.g. 1080x1920 at
	 * 480 dpi gives sqrt(2.25²+4²) ≈ 4.59.
	 */
	private double getScreenInches(){
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling keeps a pending onFinish from running finalizar after the activity closes.
		if(timer!=null){
			timer.cancel();
		}
		finish();
		// Replaces the default exit animation with a fade.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}


	/**
	 * Sign-in results need no action here, because isSignedIn is checked when the results screen
	 * is built.
	 */
	@Override
	public void onSignInFailed() {
		
	}


	@Override
	public void onSignInSucceeded() {
		
	}

	@Override
	protected void onStop()
	{
		// Stops the EasyTracker analytics session that onStart begins.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	@Override
	protected void onStart()
	{
		EasyTracker.getInstance(this).activityStart(this);        
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Read by the timer's onFinish to silence sound and vibration.
		segundoPlano=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		segundoPlano=false;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick or finish callback touches views after the activity is
		// destroyed.
		if(timer!=null){
			timer.cancel();
		}
		super.onDestroy();
	}

	
}
