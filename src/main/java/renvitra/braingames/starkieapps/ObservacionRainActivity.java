/*
 * Runs a one-minute timed game. Four rows of ghosts and coins cycle downward, and the player taps
 * one of two, three or four column buttons to pick the right cell of the bottom row. A game runs
 * startGame → crearPanel to fill the rows → createCountDownTimer. Each tap goes through comprobar,
 * which scores it and, on a hit, calls mover and nuevaLinea to rotate the rows and refill the row
 * that reached the top. When time runs out, finalizar plays the time-up overlay and
 * mostrarPuntuacionFinal shows the totals, submits to a Play Games leaderboard when signed in, and
 * keeps the best score per difficulty in a local SQLite table. Each row's contents live both in
 * ImageViews, found by numeric ids row×10+column, and in the parallel imagenesLinea lists that
 * comprobar reads.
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
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.Juego;
import complementos.Premium;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import playgames.BaseGameActivity;

/**
 * Inherits getGameHelper, isSignedIn and getApiClient from BaseGameActivity, which give the Play
 * Games connection used to control auto sign-in and to open and submit leaderboards.
 */
public class ObservacionRainActivity extends BaseGameActivity {
	/**
	 * Asset path of the typeface used for buttons, timer, headings and the checkboxes; the second
	 * path loads faceTiza, which is used only for the result board texts.
	 */
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	private LinearLayout llPanelJuego,llBotones,llLinea1,llLinea2,llLinea3,llLinea4;
	private ImageView comecocos1,comecocos2,comecocos3,comecocos4;
	private TextView tvTime,txtTime,tvAciertos,txtTiempoFinalizado,PtsFinales,txtPtsFinales,AciertosResp,txtAciertosResp,FallosResp,txtFallosResp;
	private TextView MediaResp,txtMediaResp,txtpts_max,pts_record;
	private Button btnEmpezar,btnRanking;
	private Animation animBounce,animFadeout2,animVibrar,animTiempoTerminado;
	private RelativeLayout rlDificultad,rlTiempoTerminado,rlJuegoFinalizado;
	private ScrollView ScrollExplic;
	private Typeface face,faceTiza;
	/**
	 * Shadow radius and offset in pixels shared by the status bar texts, 5% of the timer's text
	 * size, so a 40 px text gives 2 px.
	 */
	int shadow2;
	private CountDownTimer timer;
	/**
	 * Selected difficulty: 1 gives two columns, 2 gives three and 3 gives four. It also picks the
	 * points per hit or miss and the leaderboard id. The default of easy matches the default of
	 * nom_juego.
	 */
	private int Dificultad=1;
	private SharedPreferences prefs;
	private boolean Vibracion,Sonido;
	/**
	 * Contents of each row by column, each entry "nada", "fantasma" or "coin". comprobar reads
	 * only the bottom row's list, so every change to a row's images must also replace that row's
	 * list or taps are judged against stale data.
	 */
	private ArrayList<String> imagenesLinea1,imagenesLinea2,imagenesLinea3,imagenesLinea4;
	/**
	 * Key of this game's row in the puntuaciones table; it changes together with Dificultad, so
	 * each difficulty keeps its own best score.
	 */
	private String nom_juego="obsv_rain_facil";
	/**
	 * Per-game counters, reset by createCountDownTimer; contPuntos is clamped so it never drops
	 * below 0.
	 */
	private int contFallos = 0,contCorrectas = 0,contPuntos=0;
	/**
	 * True between onPause and onResume; onFinish then skips the vibration and sound but still
	 * goes on to show the results.
	 */
	private boolean segundoPlano = false;
	/**
	 * Which of llLinea1..4 is currently the bottom row, the one taps are judged against. mover
	 * starts from 4 as the bottom and cycles it 4→3→2→1→4; ids, lists and on-screen positions all
	 * depend on it staying in step with the rows' Y offsets.
	 */
	int lineaDebajo=4;
	/**
	 * Set by subirPuntuacionPlayGame and saved with the local record as punt_subida; reset to
	 * false at the end of each results screen.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left edge of btnEmpezar captured the first time it is shifted for the ranking button, so
	 * later games shift from the original spot rather than from the already shifted one.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Once a results screen has seen a signed-in session, this stays true, so the ranking button
	 * and the shifted start button keep appearing even if the session is later lost.
	 */
	private boolean logueado = false;
	
	/**
	 * Request codes for activities started for a result; opening a leaderboard passes RC_UNUSED,
	 * and nothing here reads the result back.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are read before the layout is set. "Google_play" (default true) set to false
		// turns off automatic sign-in attempts. The vibration and sound flags are read once here
		// and used on failed taps and when the clock ends.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(!prefs.getBoolean("Google_play",true))
			getGameHelper().setMaxAutoSignInAttempts(0); //Para desactivar el proceso de conexión automática
		Vibracion=prefs.getBoolean("Vibracion",true);
		Sonido=prefs.getBoolean("Sonido",true);


		setContentView(R.layout.activity_observacion_rain);

		// Loaded once and reused: animBounce for the results board, animFadeout2 and
		// animTiempoTerminado for the time-up overlay, and animVibrar to shake a cell on a miss.
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);  
		animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);  
		animTiempoTerminado = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_tiempo_terminado);
		animVibrar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_vibrar_fantasmas);

		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza=Typeface.createFromAsset(getAssets(), LOCATION_PATH2);

		btnEmpezar = (Button)findViewById(R.id.btnEmpezar);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags( btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The start button's shadow scales with its text, 7% of the size: a 50 px text gives 3.5
		// truncated to 3 px for radius and both offsets.
		int shadow1 = (int) (btnEmpezar.getTextSize() * 0.07);
		btnEmpezar.setShadowLayer(shadow1, shadow1, shadow1, Color.BLACK);

		tvTime = (TextView)findViewById(R.id.time);
		// Computed from the timer's text size and reused for the score and label texts below, so
		// all three get the same shadow.
		shadow2 = (int) (tvTime.getTextSize() * 0.05);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags( tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvTime.setShadowLayer( shadow2 , shadow2, shadow2, Color.BLACK );

		tvAciertos = (TextView)findViewById(R.id.aciertos);
		tvAciertos.setTypeface(face);
		tvAciertos.setPaintFlags( tvAciertos.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		tvAciertos.setShadowLayer( shadow2 , shadow2, shadow2, Color.BLACK );

		txtTime = (TextView)findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags( txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer( shadow2 , shadow2, shadow2, Color.BLACK );

		rlDificultad=(RelativeLayout)findViewById(R.id.rlElegirDificultad);
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		TextView explic_obsvRain = (TextView)findViewById(R.id.explic_obsvRain);
		explic_obsvRain.setTypeface(face);

		TextView tvCJ = (TextView)findViewById(R.id.comojugar);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags( tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		txtpts_max = (TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags( txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

		pts_record = (TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags( pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		// Hidden until a results screen with a Play Games session, where its click listener is
		// attached.
		btnRanking=(Button)findViewById(R.id.btnRanking);

		llPanelJuego=(LinearLayout)findViewById(R.id.llPanelJuego);
		llBotones=(LinearLayout)findViewById(R.id.llBotones);
		
		// The four column buttons; startGame shows three or four of them by difficulty, and each
		// click handler passes its column index to comprobar.
		comecocos1=(ImageView)findViewById(R.id.comecocos1);
		comecocos2=(ImageView)findViewById(R.id.comecocos2);
		comecocos3=(ImageView)findViewById(R.id.comecocos3);
		comecocos4=(ImageView)findViewById(R.id.comecocos4);

		rlTiempoTerminado=(RelativeLayout)findViewById(R.id.rlTiempoTerminado);
		txtTiempoFinalizado=(TextView)findViewById(R.id.txtTiempoFinalizado);
		txtTiempoFinalizado.setTypeface(face);

		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizado);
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

		// Row containers: crearPanel fills them with ImageViews, and mover reorders them on screen
		// by changing their Y, not by moving children between them.
		llLinea1=(LinearLayout)findViewById(R.id.llLinea1);
		llLinea2=(LinearLayout)findViewById(R.id.llLinea2);
		llLinea3=(LinearLayout)findViewById(R.id.llLinea3);
		llLinea4=(LinearLayout)findViewById(R.id.llLinea4);

		// Must run after every findViewById above, since it resizes those views and sets sizes
		// that startGame and the results screen later read.
		resizeObjects();
	}

	/**
	 * Start button handler, also used to replay from the results screen. It hides the menus,
	 * rebuilds the rows for the chosen difficulty and starts the clock. lineaDebajo and the rows'
	 * Y offsets are not reset, so a new game starts from the row order the last one ended with;
	 * because ids and lists follow the row, not the position, this stays consistent.
	 */
	public void startGame(View view){
		rlTiempoTerminado.clearAnimation();
		rlTiempoTerminado.setVisibility(View.GONE);
		rlDificultad.setVisibility(View.GONE);
		ScrollExplic.setVisibility(View.GONE);
		btnEmpezar.setVisibility(View.GONE);
		btnRanking.setVisibility(View.GONE);
		llBotones.setVisibility(View.VISIBLE);
		llPanelJuego.setVisibility(View.VISIBLE);

		// Old cells are removed before crearPanel adds new ones; otherwise each replay would
		// append more ImageViews with the same ids that findViewById relies on.
		llLinea1.removeAllViews();
		llLinea2.removeAllViews();
		llLinea3.removeAllViews();
		llLinea4.removeAllViews();
		
		int PixelsWidth=getPixelsWidth();
		
		// The visible column buttons all start in the unselected image; no column is marked chosen
		// until the first tap.
		comecocos1.setImageResource(R.drawable.comecocos_sombra);
		comecocos2.setImageResource(R.drawable.comecocos_sombra);

		// Row width grows with the column count: 80%, 90% or the full screen width. On a 1080 px
		// screen that is 864, 972 or 1080 px, and the button bar always gets the same width as the
		// rows.
		if(Dificultad==1){
			llLinea1.getLayoutParams().width=(int)(PixelsWidth*0.8);
			llLinea2.getLayoutParams().width=(int)(PixelsWidth*0.8);
			llLinea3.getLayoutParams().width=(int)(PixelsWidth*0.8);
			llLinea4.getLayoutParams().width=(int)(PixelsWidth*0.8);
			llBotones.getLayoutParams().width=(int)(PixelsWidth*0.8);
			comecocos3.setVisibility(View.GONE);
			comecocos4.setVisibility(View.GONE);
		}	
		else if(Dificultad==2){
			llLinea1.getLayoutParams().width=(int)(PixelsWidth*0.9);
			llLinea2.getLayoutParams().width=(int)(PixelsWidth*0.9);
			llLinea3.getLayoutParams().width=(int)(PixelsWidth*0.9);
			llLinea4.getLayoutParams().width=(int)(PixelsWidth*0.9);
			llBotones.getLayoutParams().width=(int)(PixelsWidth*0.9);
			comecocos3.setImageResource(R.drawable.comecocos_sombra);
			comecocos3.setVisibility(View.VISIBLE);
			comecocos4.setVisibility(View.GONE);
		}
		else if(Dificultad==3){
			llLinea1.getLayoutParams().width=PixelsWidth;
			llLinea2.getLayoutParams().width=PixelsWidth;
			llLinea3.getLayoutParams().width=PixelsWidth;
			llLinea4.getLayoutParams().width=PixelsWidth;
			llBotones.getLayoutParams().width=PixelsWidth;
			comecocos3.setImageResource(R.drawable.comecocos_sombra);
			comecocos4.setImageResource(R.drawable.comecocos_sombra);
			comecocos3.setVisibility(View.VISIBLE);
			comecocos4.setVisibility(View.VISIBLE);
		}

		// Placeholders only; crearPanel assigns its own freshly built list to each row.
		imagenesLinea1=new ArrayList<String>();
		imagenesLinea2=new ArrayList<String>();
		imagenesLinea3=new ArrayList<String>();
		imagenesLinea4=new ArrayList<String>();

		// Runs before the timer so the board is complete when the countdown starts.
		crearPanel(Dificultad);

		//Iniciamos la cuenta atrás
		createCountDownTimer();

	}

	//Cuenta atrás
	private void createCountDownTimer(){
		// Besides building the timer, this resets the results view and the three counters, so each
		// new game's scoring starts from zero here.
		rlJuegoFinalizado.clearAnimation(); 
		rlJuegoFinalizado.setVisibility(View.GONE);
		txtpts_max.setVisibility(View.GONE);
		pts_record.setVisibility(View.GONE);

		contFallos=0;
		contCorrectas=0;
		contPuntos=0;

		tvTime.setVisibility(View.VISIBLE);
		txtTime.setVisibility(View.VISIBLE);
		tvAciertos.setVisibility(View.VISIBLE);
		// The score label shows the "puntos" string followed by the current points, starting at 0.
		tvAciertos.setText(getString(R.string.puntos)+contPuntos);

		// 60-second countdown with a 1 ms requested tick. Each tick shows the whole seconds left
		// as 00:SS: 42000 ms gives "00:42", and 9500 ms gives 9, padded to "00:09".
		timer = new CountDownTimer(60000, 1) {

			public void onTick(long millisUntilFinished) {
				if((millisUntilFinished/1000)<10){
					tvTime.setText("00:0" + String.valueOf(millisUntilFinished/1000) );
				}
				else{
					tvTime.setText("00:"+ String.valueOf(millisUntilFinished/1000));
				}
			}

			public void onFinish() {
				// When the activity is in the foreground, the end is signalled with a 200 ms
				// vibration and the wrong sound, each subject to its preference.
				timer.cancel();
				if(!segundoPlano){
					//Vibrar cuando se acabe el tiempo
					if(Vibracion){
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200);
					}
					//Sonido cuando se acabe el tiempo
					if(Sonido){
						// MediaPlayer.create returns null when the sound cannot be prepared, hence
						// the check; the completion listener stops and releases the player once
						// playback ends.
						MediaPlayer mp = MediaPlayer.create(ObservacionRainActivity.this, R.raw.wrong);
						if (mp!=null)
						{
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
				// Runs even when paused, so the results screen is already in place when the user
				// comes back.
				finalizar();
			}
		}.start();
	}
	
	//Se acaba el tiempo y se tienen que mostrar los resultados
	private void finalizar(){

		// Hides the board, buttons and status texts and shows the time-up overlay with a zoom. The
		// overlay stays for one second, then fades, and the results appear only when the fade
		// ends.
		llPanelJuego.setVisibility(View.GONE);
		llBotones.setVisibility(View.GONE);
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		tvAciertos.setVisibility(View.INVISIBLE);
		rlTiempoTerminado.setVisibility(View.VISIBLE);
		txtTiempoFinalizado.setVisibility(View.VISIBLE);

		txtTiempoFinalizado.startAnimation(animTiempoTerminado);

		Handler h = new Handler();
		h.postDelayed(new Runnable(){
			@Override
			public void run(){
				// The listener is set on the shared fade animation, whose end callback then opens
				// the results; the same object is not used elsewhere here, so no other fade
				// triggers it.
				rlTiempoTerminado.startAnimation(animFadeout2);
				animFadeout2.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						//Mostrar los puntos y mensaje dependiendo de la puntuación
						mostrarPuntuacionFinal();
					}
				});	
			}
		},1000);
	}

	/**
	 * Shows the results board, uploads or flags the score, places the start and ranking buttons
	 * and updates the local best. It runs once per game from the end of the fade-out.
	 */
	private void mostrarPuntuacionFinal(){
		//Subir la puntuación o marcar que queda pendiente de subir
				if(isSignedIn()){
					subirPuntuacionPlayGame();				
				}
				else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("todoSubido", "false");
					editor.commit();
				}

				txtTiempoFinalizado.setVisibility(View.GONE);
				rlTiempoTerminado.setVisibility(View.GONE);
				rlJuegoFinalizado.setVisibility(View.VISIBLE);
				rlJuegoFinalizado.startAnimation(animBounce);
				// The results show final points, hits, misses and hit rate; hits and misses come
				// from comprobar's counters.
				txtPtsFinales.setText(String.valueOf(contPuntos));
				txtAciertosResp.setText(String.valueOf(contCorrectas));
				txtFallosResp.setText(String.valueOf(contFallos));
				// Hit rate as a rounded percentage: 7 hits and 3 misses give 7/10×100 = 70%. With
				// no taps, 0.0/0.0 is NaN and Math.round turns NaN into 0, so "0%" is shown.
				int tot=contCorrectas+contFallos;
				Double media = Double.valueOf(contCorrectas)/Double.valueOf(tot)*100;
				int mediaRedondeada = (int) Math.round(media);
				txtMediaResp.setText(String.valueOf(String.valueOf(mediaRedondeada))+"%");

				btnEmpezar.setVisibility(View.VISIBLE);
			
				//En premium se ajusta el margen inferior del botón según la altura de la pantalla
				if(Premium.getPremium()){
					LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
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

				// With a session, the start button moves left to make room for the ranking button.
				// It is aligned to the parent's left edge with margin = original left − width/12,
				// so a left of 300 on a 1080 px screen gives 210 px, and it keeps its current
				// bottom margin.
				if(isSignedIn()||logueado){
					logueado = true;
					LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
					int bottomMargin = ParamsBtnEmp.bottomMargin;
					int x = btnEmpezar.getLeft();
					// Only the first measured left is kept; after the move getLeft would return
					// the shifted position, and each replay would push the button further left.
					if(btnEmpezarXposition==0)
						btnEmpezarXposition=x;

					ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12, 0, 0, bottomMargin);
					btnEmpezar.setLayoutParams(ParamsBtnEmp);
					
					btnRanking.setVisibility(View.VISIBLE);
					// Each results screen sets a new listener, replacing the old one; it reads
					// Dificultad at click time to choose the easy, medium or hard leaderboard.
					btnRanking.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// logueado can keep the button visible after the session ends, so the
							// tap is ignored when no longer signed in.
							if(!isSignedIn())
								return;

							String id;
							if(Dificultad==1){
								id=getString(R.string.leaderboard_ghost_rain_easy);
								startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
										id), RC_UNUSED);
							}
							else if(Dificultad==2){
								id=getString(R.string.leaderboard_ghost_rain_medium);
								startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
										id), RC_UNUSED);
							}
							else{
								id=getString(R.string.leaderboard_ghost_rain_hard);
								startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
										id), RC_UNUSED);
							}
						}
					});	

				}				

				// The difficulty selector is placed under the record line with a 10 px top margin,
				// now that the record texts are visible.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rlDificultad.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.pts_record);
				params.setMargins(0, 10, 0, 0);			
				rlDificultad.setLayoutParams(params);
				rlDificultad.setVisibility(View.VISIBLE);
				txtpts_max.setVisibility(View.VISIBLE);
				pts_record.setVisibility(View.VISIBLE);

				// Stored best for this difficulty, or null if there is none. No record and 0
				// points shows 0 as the best without saving anything. No record and some points
				// inserts a new row. A higher score than the stored one updates it. Otherwise the
				// stored best is shown in white.
				Juego ju=recuperarPunt(nom_juego);
				if(ju==null){
					if(contPuntos==0){
						txtpts_max.setText(getString(R.string.max_puntuacion));
						txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
						pts_record.setText(String.valueOf(contPuntos));
						pts_record.setTextColor(Color.parseColor("#FFFFFF"));

					}
					else{
						guardarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
						// New records use the highlight colour for both label and value; the plain
						// case uses white.
						txtpts_max.setText(getString(R.string.nuevo_record));
						txtpts_max.setTextColor(Color.parseColor("#DBA901"));
						pts_record.setText(String.valueOf(contPuntos));
						pts_record.setTextColor(Color.parseColor("#DBA901"));
					}
				}
				else if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
					ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos), puntuacionSubida);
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
				// Cleared so the next game's record is not marked as uploaded unless that game's
				// score is submitted too.
				puntuacionSubida=false;		
	}
	
	/**
	 * Sends contPuntos to the leaderboard of the current difficulty (1 easy, 2 medium, anything
	 * else hard) and flags the score as uploaded. It is only called after isSignedIn() returned
	 * true.
	 */
	private void subirPuntuacionPlayGame(){
			if(Dificultad==1){
				Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_ghost_rain_easy),contPuntos);
			}
			else if(Dificultad==2){
				Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_ghost_rain_medium),contPuntos);
			}
			else{
				Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_ghost_rain_hard),contPuntos);
			}
			puntuacionSubida=true;
	}
	
	//Crear lineas con coins y ghosts según la dificultad que se haya elegido
	private void crearPanel(int dificultad){
		// Column count per difficulty: 2, 3 or 4. The method fills all four rows at once, each
		// with columnas new ImageViews and the list describing them.
		int columnas=2; //Fácil
		if(dificultad==2) //Medio
			columnas=3;
		else if(dificultad==3)//Dificil
			columnas=4;
		Random r = new Random();
		// The row under construction: it is recreated at column 0 and stored into imagenesLineaN
		// once the row's last column is done, so later columns can look at the entries before
		// them.
		ArrayList<String> lista = new ArrayList<String>();

		for(int i=0;i<4;i++){
			// Tracks whether the current easy row already holds its single item.
			boolean dibujo = false;
			for(int j=0;j<columnas;j++){

				Bitmap image;
				ImageView im = new ImageView(this);
				int o;

				// Easy rows always hold exactly one ghost or coin. Column 0 gets it with chance
				// 1/2, otherwise column 1 does, and each time it is a ghost or a coin with even
				// odds.
				if(columnas==2){ //Nivel fácil
					if(j==0){ //Elegimos si se dibuja en la primera columna
						lista = new ArrayList<String>();
						dibujo=false;
						o= r.nextInt(2);
						// A placeholder goes in first and is overwritten at index 0 if the item
						// lands here, so the list always has an entry per column.
						lista.add("nada");
						if(o==0){
							// COGER EL BITMAP
							//Elegir (0) ghost o (1) coin
							int d=r.nextInt(2);
							image = null;
							try {
								String nomImg;
								if(d==0){
									nomImg="comecocos_fantasma.png";
									lista.set(0, "fantasma");
								}
								else{
									nomImg="comecocos_coin.png";
									lista.set(0, "coin");
								}
									
								image = readAssetsBitmap(nomImg);
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							// If loading failed, image is still null and the cell shows nothing
							// while the list still names the item.
							im.setImageBitmap(image);
							dibujo=true;
						}
					}
					else{ 
						// Adds index 1 as "nada" first and overwrites it only when column 0 was
						// left empty.
						lista.add("nada");
						if(!dibujo){ //Elegimos (0) ghost o (1) coin
							int d=r.nextInt(2);
							 image = null;
								try {
									String nomImg;
									if(d==0){
										nomImg="comecocos_fantasma.png";
										lista.set(1, "fantasma");
									}
									else{
										nomImg="comecocos_coin.png";
										lista.set(1, "coin");
									}
										
									image = readAssetsBitmap(nomImg);
									
								} catch (IOException e) {
									e.printStackTrace();
								}
								im.setImageBitmap(image);
								dibujo=true;
						}
						// Easy rows are complete after column 1, so the list is stored here.
						if(i==0)
							imagenesLinea1=lista;
						else if(i==1)
							imagenesLinea2=lista;
						else if(i==2)
							imagenesLinea3=lista;
						else if(i==3)
							imagenesLinea4=lista;
					}
				}

				else{ //Nivel medio o dificil
					// Medium and hard: the first cell is nothing, ghost or coin with chance 1/3
					// each. Later cells follow rules that look at the earlier entries.
					if(j==0){ //Elegimos si (0)nada, (1)ghost o (2)coin
						o= r.nextInt(3);
						lista = new ArrayList<String>();
						if(o==0){
							lista.add("nada");
						}
						else if(o==1){
							lista.add("fantasma");
						}
						else if(o==2){
							lista.add("coin");
						}
						if(o!=0){	
							image = null;
							try {
								String nomImg;
								if(o==1){
									nomImg="comecocos_fantasma.png";									
								}
								else{
									nomImg="comecocos_coin.png";
								}
								image = readAssetsBitmap(nomImg);
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							im.setImageBitmap(image);
						}
					}
					else if(j==1){ 
						// A row never holds more than one coin: once a coin is placed, every later
						// cell is a ghost or nothing, 50/50.
						if(lista.get(0).equals("coin")){
							if(r.nextInt(2)!=0){
								lista.add("fantasma");
								image = null;
								try {
									String nomImg="comecocos_fantasma.png";
									image = readAssetsBitmap(nomImg);
	
								} catch (IOException e) {
									e.printStackTrace();
								}
								im.setImageBitmap(image);
							}
							else{
								lista.add("nada");
							}
						}
						else{
							o= r.nextInt(3);
							if(o==0){
								lista.add("nada");
							}
							else if(o==1){
								lista.add("fantasma");
							}
							else if(o==2){
								lista.add("coin");
							}
							if(o!=0){								
								image = null;
								try {
									String nomImg;
									if(o==1){
										nomImg="comecocos_fantasma.png";
										
									}
									else{
										nomImg="comecocos_coin.png";
									}
									image = readAssetsBitmap(nomImg);
									
								} catch (IOException e) {
									e.printStackTrace();
								}
								im.setImageBitmap(image);
							}
						}
					}
					else if(j==2){
						// At column 2 the coin rule checks both earlier cells; with no coin yet,
						// the three-column case adds the rules that close the row.
						if(lista.get(0).equals("coin") || lista.get(1).equals("coin")){
							if(r.nextInt(2)!=0){
								lista.add("fantasma");
								image = null;
								try {
									String nomImg="comecocos_fantasma.png";
									image = readAssetsBitmap(nomImg);

								} catch (IOException e) {
									e.printStackTrace();
								}
								im.setImageBitmap(image);
							}
							else{
								lista.add("nada");
							}
						}
						else{
							// Three columns only: the last cell prevents an all-empty row (ghost
							// or coin, 50/50) and an all-ghost row (coin or nothing, 50/50). With
							// four columns the row is not finished yet, so column 2 stays random
							// and these checks move to column 3.
							if(columnas==3 && lista.get(0).equals("nada") && lista.get(1).equals("nada")){
								if(r.nextInt(2)!=0){
									lista.add("fantasma");
									image = null;
									try {
										String nomImg="comecocos_fantasma.png";
										image = readAssetsBitmap(nomImg);
		
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
								else{
									lista.add("coin");
									image = null;
									try {
										String nomImg="comecocos_coin.png";
										image = readAssetsBitmap(nomImg);
		
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								} 
							}
							else if(columnas==3 && lista.get(0).equals("fantasma") && lista.get(1).equals("fantasma")){
								if(r.nextInt(2)==0){
									lista.add("coin");
									image = null;
									try {
										String nomImg="comecocos_coin.png";
										image = readAssetsBitmap(nomImg);

									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
								else{
									lista.add("nada");
								}
							}
							else{
								o= r.nextInt(3);
								if(o==0){
									lista.add("nada");
								}
								else if(o==1){
									lista.add("fantasma");
								}
								else if(o==2){
									lista.add("coin");
								}
								if(o!=0){								
									image = null;
									try {
										String nomImg;
										if(o==1){
											nomImg="comecocos_fantasma.png";
											
										}
										else{
											nomImg="comecocos_coin.png";
										}
										image = readAssetsBitmap(nomImg);
										
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
							}
						}	
						// Three-column rows end here; four-column rows are stored after column 3.
						if(columnas==3){
							if(i==0)
								imagenesLinea1=lista;
							else if(i==1)
								imagenesLinea2=lista;
							else if(i==2)
								imagenesLinea3=lista;
							else if(i==3)
								imagenesLinea4=lista;
						}
					}
					else if(j==3){ //Tiene que ser con dificultad=difícil
						// The same rules for the fourth column: still at most one coin, and the
						// row cannot be all empty or all ghosts.
						if(lista.get(0).equals("coin") || lista.get(1).equals("coin") || lista.get(2).equals("coin")){
							if(r.nextInt(2)!=0){
								lista.add("fantasma");
								image = null;
								try {
									String nomImg="comecocos_fantasma.png";
									image = readAssetsBitmap(nomImg);

								} catch (IOException e) {
									e.printStackTrace();
								}
								im.setImageBitmap(image);
							}
							else{
								lista.add("nada");
							}
						}
						else{
							if(lista.get(0).equals("nada") && lista.get(1).equals("nada") && lista.get(2).equals("nada")){
								if(r.nextInt(2)!=0){
									lista.add("fantasma");
									image = null;
									try {
										String nomImg="comecocos_fantasma.png";
										image = readAssetsBitmap(nomImg);
		
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
								else{
									lista.add("coin");
									image = null;
									try {
										String nomImg="comecocos_coin.png";
										image = readAssetsBitmap(nomImg);
		
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								} 
							}
							else if(lista.get(0).equals("fantasma") && lista.get(1).equals("fantasma") && lista.get(2).equals("fantasma")){
								if(r.nextInt(2)==0){
									lista.add("coin");
									image = null;
									try {
										String nomImg="comecocos_coin.png";
										image = readAssetsBitmap(nomImg);

									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
								else{
									lista.add("nada");
								}
							}
							else{
								o= r.nextInt(3);
								if(o==0){
									lista.add("nada");
								}
								else if(o==1){
									lista.add("fantasma");
								}
								else if(o==2){
									lista.add("coin");
								}
								if(o!=0){								
									image = null;
									try {
										String nomImg;
										if(o==1){
											nomImg="comecocos_fantasma.png";
											
										}
										else{
											nomImg="comecocos_coin.png";
										}
										image = readAssetsBitmap(nomImg);
										
									} catch (IOException e) {
										e.printStackTrace();
									}
									im.setImageBitmap(image);
								}
							}
						}	
						if(i==0)
							imagenesLinea1=lista;
						else if(i==1)
							imagenesLinea2=lista;
						else if(i==2)
							imagenesLinea3=lista;
						else if(i==3)
							imagenesLinea4=lista;
					}
				}			
				// The id is built as text and parsed: row index 2 and column 0 give "31", that is
				// 31. nuevaLinea and comprobar look cells up by these same numbers.
				String idB = String.valueOf(String.valueOf(i+1))+String.valueOf(j+1);
				im.setId(Integer.valueOf(idB));
				// Full width with weight 1 gives every cell an equal share of the row, centred.
				LinearLayout.LayoutParams ParamsB = new LinearLayout.LayoutParams( 
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT );
				ParamsB.weight=1;
				ParamsB.gravity= Gravity.CENTER;
				im.setLayoutParams(ParamsB);
				// Row i goes into container i+1, matching the first digit of the id and the
				// imagenesLinea list it was stored in.
				if(i==0)
					llLinea1.addView(im);
				else if(i==1)
					llLinea2.addView(im);
				else if(i==2)
					llLinea3.addView(im);
				else if(i==3)
					llLinea4.addView(im);
			}
		}
	}

	/**
	 * Rotates the rows: the bottom row jumps to Y 0 and every other row takes the Y of the row
	 * below it, then lineaDebajo names the new bottom row. From order 1,2,3,4 with 4 at the
	 * bottom, the order becomes 4,1,2,3 and lineaDebajo becomes 3.
	 */
	private void mover(){
		if(lineaDebajo==4){
			// Each setY reads the Y of a row not yet moved in this branch, so the order of these
			// four assignments matters; reordering them would copy an already-changed position.
			llLinea1.setY(llLinea2.getY());
			llLinea2.setY(llLinea3.getY());
			llLinea3.setY(llLinea4.getY());
			llLinea4.setY(0);
			lineaDebajo=3;
		}
		else if(lineaDebajo==3){
			llLinea4.setY(llLinea1.getY());
			llLinea1.setY(llLinea2.getY());
			llLinea2.setY(llLinea3.getY());
			llLinea3.setY(0);
			lineaDebajo=2;
		}
		else if(lineaDebajo==2){
			llLinea3.setY(llLinea4.getY());
			llLinea4.setY(llLinea1.getY());
			llLinea1.setY(llLinea2.getY());
			llLinea2.setY(0);
			lineaDebajo=1;
		}
		else if(lineaDebajo==1){
			llLinea2.setY(llLinea3.getY());
			llLinea3.setY(llLinea4.getY());
			llLinea4.setY(llLinea1.getY());
			llLinea1.setY(0);
			lineaDebajo=4;
		}
		// The row now at the top is the one just judged, so it is refilled before the next tap.
		nuevaLinea();			
	}
	
	/**
	 * Refills the row that mover just put on top: new bottom 4 refills row 1, 3 refills row 4, 2
	 * refills row 3 and 1 refills row 2. Unlike crearPanel it reuses the existing ImageViews, so
	 * empty cells must be cleared with setImageDrawable(null) or they would keep their old
	 * picture.
	 */
	private void nuevaLinea(){
		Bitmap image;
		String id=null,id2 = null,id3 = null,id4=null;

		int d;
		ArrayList<String> lista = new ArrayList<String>();
		if(lineaDebajo==4){
			id="11";
			id2="12";
			id3="13";
			id4="14";
		}
		else if(lineaDebajo==3){
			id="41";
			id2="42";
			id3="43";
			id4="44";
		}
		else if(lineaDebajo==2){
			id="31";
			id2="32";
			id3="33";
			id4="34";
		}
		else if(lineaDebajo==1){
			id="21";
			id2="22";
			id3="23";
			id4="24";
		}

		Random r = new Random();

		// The first two cells exist at every difficulty, so they are always looked up; the third
		// and fourth are looked up only when the difficulty has them.
		ImageView im = (ImageView)findViewById(Integer.valueOf(id));
		ImageView im2 = (ImageView)findViewById(Integer.valueOf(id2));
		// Easy: with chance 1/3 each, column 0 gets a ghost, gets a coin, or stays empty. In the
		// empty case column 1 gets a ghost or coin 50/50. Each row still holds exactly one item,
		// but column 1 holds it only 1/3 of the time, against 1/2 in crearPanel.
		if(Dificultad==1){
			d= r.nextInt(3);
			if(d==0){
				lista.add("nada");
			}
			else if(d==1){
				lista.add("fantasma");
			}
			else if(d==2){
				lista.add("coin");
			}						
			if(d!=0){
				image = null;
				try {
					String nomImg;
					if(d==1){
						nomImg="comecocos_fantasma.png";
					}
					else{
						nomImg="comecocos_coin.png";
					}
					image = readAssetsBitmap(nomImg);

				} catch (IOException e) {
					e.printStackTrace();
				}
				im.setImageBitmap(image);
				// The other cell is cleared, since it may still show the previous row's item.
				im2.setImageDrawable(null);
				lista.add("nada");
			}
			else{
				d=r.nextInt(2);
				image = null;
				try {
					String nomImg;
					if(d==0){
						nomImg="comecocos_fantasma.png";
						lista.add("fantasma");
					}
					else{
						nomImg="comecocos_coin.png";
						lista.add("coin");
					}
					image = readAssetsBitmap(nomImg);
				} catch (IOException e) {
					e.printStackTrace();
				}
				im.setImageDrawable(null);
				im2.setImageBitmap(image);
			}
			// The list goes to the row refilled above, using the same lineaDebajo mapping as the
			// ids.
			if(lineaDebajo==4)
				imagenesLinea1=lista;
			else if(lineaDebajo==3)
				imagenesLinea4=lista;
			else if(lineaDebajo==2)
				imagenesLinea3=lista;
			else if(lineaDebajo==1)
				imagenesLinea2=lista;
		}
		else{ //Nivel medio o difícil		
			// Medium and hard apply crearPanel's placement rules to the existing cells: at most
			// one coin per row, and the last cell blocks all-empty and all-ghost rows.
			ImageView im3 = (ImageView)findViewById(Integer.valueOf(id3));
			int columnas=0;
			if(Dificultad==2) //Medio
				columnas=3;
			else if(Dificultad==3) //Dificil
				columnas=4;
			for(int j=0;j<columnas;j++){
				if(j==0){ //Elegimos si (0)nada, (1)ghost o (2)coin
					d= r.nextInt(3);
					// A new list per refilled row; the one built before the loop is discarded.
					lista = new ArrayList<String>();
					if(d==0){
						lista.add("nada");
					}
					else if(d==1){
						lista.add("fantasma");
					}
					else if(d==2){
						lista.add("coin");
					}
					if(d!=0){	
						image = null;
						try {
							String nomImg;
							if(d==1)
								nomImg="comecocos_fantasma.png";
							else
								nomImg="comecocos_coin.png";
							image = readAssetsBitmap(nomImg);
						} catch (IOException e) {
							e.printStackTrace();
						}
						im.setImageBitmap(image);
					}
					else{
						im.setImageDrawable(null);
					}
				}
				else if(j==1){ 
					if(lista.get(0).equals("coin")){
						if(r.nextInt(2)!=0){
							lista.add("fantasma");
							image = null;
							try {
								String nomImg="comecocos_fantasma.png";
								image = readAssetsBitmap(nomImg);

							} catch (IOException e) {
								e.printStackTrace();
							}
							im2.setImageBitmap(image);
						}
						else{
							lista.add("nada");
							im2.setImageDrawable(null);
						}
					}
					else{
						d= r.nextInt(3);
						if(d==0){
							lista.add("nada");
						}
						else if(d==1){
							lista.add("fantasma");
						}
						else if(d==2){
							lista.add("coin");
						}
						if(d!=0){								
							image = null;
							try {
								String nomImg;
								if(d==1){
									nomImg="comecocos_fantasma.png";
									
								}
								else{
									nomImg="comecocos_coin.png";
								}
								image = readAssetsBitmap(nomImg);
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							im2.setImageBitmap(image);
						}
						else{
							im2.setImageDrawable(null);
						}
					}
				}
				else if(j==2){
					if(lista.get(0).equals("coin") || lista.get(1).equals("coin")){
						if(r.nextInt(2)!=0){
							lista.add("fantasma");
							image = null;
							try {
								String nomImg="comecocos_fantasma.png";
								image = readAssetsBitmap(nomImg);

							} catch (IOException e) {
								e.printStackTrace();
							}
							im3.setImageBitmap(image);
						}
						else{
							lista.add("nada");
							im3.setImageDrawable(null);
						}
					}
					else{
						// Three-column closing rules, as in crearPanel; with four columns the row
						// is closed at column 3 instead.
						if(columnas==3 && lista.get(0).equals("nada") && lista.get(1).equals("nada")){
							if(r.nextInt(2)!=0){
								lista.add("fantasma");
								image = null;
								try {
									String nomImg="comecocos_fantasma.png";
									image = readAssetsBitmap(nomImg);
	
								} catch (IOException e) {
									e.printStackTrace();
								}
								im3.setImageBitmap(image);
							}
							else{
								lista.add("coin");
								image = null;
								try {
									String nomImg="comecocos_coin.png";
									image = readAssetsBitmap(nomImg);
	
								} catch (IOException e) {
									e.printStackTrace();
								}
								im3.setImageBitmap(image);
							} 
						}
						else if(columnas==3 && lista.get(0).equals("fantasma") && lista.get(1).equals("fantasma")){
							if(r.nextInt(2)==0){
								lista.add("coin");
								image = null;
								try {
									String nomImg="comecocos_coin.png";
									image = readAssetsBitmap(nomImg);

								} catch (IOException e) {
									e.printStackTrace();
								}
								im3.setImageBitmap(image);
							}
							else{
								lista.add("nada");
								im3.setImageDrawable(null);
							}
						}
						else{
							d= r.nextInt(3);
							if(d==0){
								lista.add("nada");
							}
							else if(d==1){
								lista.add("fantasma");
							}
							else if(d==2){
								lista.add("coin");
							}
							if(d!=0){								
								image = null;
								try {
									String nomImg;
									if(d==1){
										nomImg="comecocos_fantasma.png";
										
									}
									else{
										nomImg="comecocos_coin.png";
									}
									image = readAssetsBitmap(nomImg);
									
								} catch (IOException e) {
									e.printStackTrace();
								}
								im3.setImageBitmap(image);
							}
							else{
								 im3.setImageDrawable(null);
							}
						}
					}	
					// Three-column rows are complete here; the list goes to the refilled row by
					// the lineaDebajo mapping.
					if(columnas==3){
						if(lineaDebajo==4)
							imagenesLinea1=lista;
						else if(lineaDebajo==3)
							imagenesLinea4=lista;
						else if(lineaDebajo==2)
							imagenesLinea3=lista;
						else if(lineaDebajo==1)
							imagenesLinea2=lista;
					}
				}
				else if(j==3){ //Tiene que ser con dificultad=difícil
					// The fourth cell exists only in hard, so it is looked up only here.
					ImageView im4 = (ImageView)findViewById(Integer.valueOf(id4));
					if(lista.get(0).equals("coin") || lista.get(1).equals("coin") || lista.get(2).equals("coin")){
						if(r.nextInt(2)!=0){
							lista.add("fantasma");
							image = null;
							try {
								String nomImg="comecocos_fantasma.png";
								image = readAssetsBitmap(nomImg);

							} catch (IOException e) {
								e.printStackTrace();
							}
							im4.setImageBitmap(image);
						}
						else{
							lista.add("nada");
							im4.setImageDrawable(null);
						}
					}
					else{
						if(lista.get(0).equals("nada") && lista.get(1).equals("nada") && lista.get(2).equals("nada")){
							if(r.nextInt(2)!=0){
								lista.add("fantasma");
								image = null;
								try {
									String nomImg="comecocos_fantasma.png";
									image = readAssetsBitmap(nomImg);
	
								} catch (IOException e) {
									e.printStackTrace();
								}
								im4.setImageBitmap(image);
							}
							else{
								lista.add("coin");
								image = null;
								try {
									String nomImg="comecocos_coin.png";
									image = readAssetsBitmap(nomImg);
	
								} catch (IOException e) {
									e.printStackTrace();
								}
								im4.setImageBitmap(image);
							} 
						}
						else if(lista.get(0).equals("fantasma") && lista.get(1).equals("fantasma") && lista.get(2).equals("fantasma")){
							if(r.nextInt(2)==0){
								lista.add("coin");
								image = null;
								try {
									String nomImg="comecocos_coin.png";
									image = readAssetsBitmap(nomImg);

								} catch (IOException e) {
									e.printStackTrace();
								}
								im4.setImageBitmap(image);
							}
							else{
								lista.add("nada");
								im4.setImageDrawable(null);
							}
						}
						else{
							d= r.nextInt(3);
							if(d==0){
								lista.add("nada");
							}
							else if(d==1){
								lista.add("fantasma");
							}
							else if(d==2){
								lista.add("coin");
							}
							if(d!=0){								
								image = null;
								try {
									String nomImg;
									if(d==1){
										nomImg="comecocos_fantasma.png";
										
									}
									else{
										nomImg="comecocos_coin.png";
									}
									image = readAssetsBitmap(nomImg);
									
								} catch (IOException e) {
									e.printStackTrace();
								}
								im4.setImageBitmap(image);
							}
							else{
								im4.setImageDrawable(null);
							}
						}
					}	
					// Four-column rows are stored after their last cell, again by the lineaDebajo
					// mapping.
					if(lineaDebajo==4)
						imagenesLinea1=lista;
					else if(lineaDebajo==3)
						imagenesLinea4=lista;
					else if(lineaDebajo==2)
						imagenesLinea3=lista;
					else if(lineaDebajo==1)
						imagenesLinea2=lista;
				}
			}
		}
	}

	//Según dificultad comprobar si el cocochito selecciona la imagen correcta
	private void comprobar(int clickado){
		// n1..n3 are the columns not tapped, in ascending order: tapping column 2 gives 0, 1 and
		// 3. In easy only n1 is meaningful.
		int n1 = 0;
		int n2 = 0;
		int n3 = 0;
		//Columnas no pulsadas
		if(clickado==0){
			n1=1;
			n2=2;
			n3=3;
		}
		else if(clickado==1){
			n1=0;
			n2=2;
			n3=3;
		}
		else if(clickado==2){
			n1=0;
			n2=1;
			n3=3;
		}
		else if(clickado==3){
			n1=0;
			n2=1;
			n3=2;
		}
		
		// Judges the bottom row. id is the tapped cell and id2..id4 are the others in column
		// order: with bottom row 3 and a tap on column 2 these are 33, then 31, 32 and 34.
		ArrayList<String> linea=new ArrayList<String>();
		String id=null,id2=null,id3=null,id4=null;
		
		if(lineaDebajo==4){
			linea=imagenesLinea4;
			//Linea4
			if(clickado==0){
				id="41";
				id2="42";
				id3="43";
				id4="44";
			}
			else if(clickado==1){
				id="42";
				id2="41";
				id3="43";
				id4="44";
			}
			else if(clickado==2){
				id="43";
				id2="41";
				id3="42";
				id4="44";
			}
			else if(clickado==3){
				id="44";
				id2="41";
				id3="42";
				id4="43";
			}
		}
		else if(lineaDebajo==3){
			linea=imagenesLinea3;
			//Linea3
			if(clickado==0){
				id="31";
				id2="32";
				id3="33";
				id4="34";
			}
			else if(clickado==1){
				id="32";
				id2="31";
				id3="33";
				id4="34";
			}
			else if(clickado==2){
				id="33";
				id2="31";
				id3="32";
				id4="34";
			}
			else if(clickado==3){
				id="34";
				id2="31";
				id3="32";
				id4="33";
			}
		}
		else if(lineaDebajo==2){
			linea=imagenesLinea2;
			//Linea2
			if(clickado==0){
				id="21";
				id2="22";
				id3="23";
				id4="24";
			}
			else if(clickado==1){
				id="22";
				id2="21";
				id3="23";
				id4="24";
			}
			else if(clickado==2){
				id="23";
				id2="21";
				id3="22";
				id4="24";
			}
			else if(clickado==3){
				id="24";
				id2="21";
				id3="22";
				id4="23";
			}
		}
		else if(lineaDebajo==1){
			linea=imagenesLinea1;
			//Linea1
			if(clickado==0){
				id="11";
				id2="12";
				id3="13";
				id4="14";
			}
			else if(clickado==1){
				id="12";
				id2="11";
				id3="13";
				id4="14";
			}
			else if(clickado==2){
				id="13";
				id2="11";
				id3="12";
				id4="14";
			}
			else if(clickado==3){
				id="14";
				id2="11";
				id3="12";
				id4="13";
			}
		}
		
		// Easy: a hit is tapping the coin, or tapping the empty cell when the other cell holds a
		// ghost. A hit adds 25, a miss subtracts 50, floored at 0, so 25 points and then a miss
		// leave 0, not −25.
		if(Dificultad==1){
			if(linea.get(clickado).equals("coin")){
				mover();
				contCorrectas++;
				contPuntos+=25;
			}
			else if(linea.get(clickado).equals("nada") && linea.get(n1).equals("fantasma")){
				mover();
				contCorrectas++;
				contPuntos+=25;
			}
			else{
				ImageView im;
				// On a miss the tapped cell shakes if it held the ghost. Otherwise the tap was on
				// the empty cell while the other held the coin, and that coin shakes.
				if(linea.get(clickado).equals("fantasma")){
					im = (ImageView)findViewById(Integer.valueOf(id));
				}
				else{
					im = (ImageView)findViewById(Integer.valueOf(id2));
				}
				im.startAnimation(animVibrar);
				contFallos++;
				contPuntos-=50;
				if(contPuntos<=0)
					contPuntos=0;
				if(Vibracion){
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(150);	
				}
			}
			// The score label is refreshed after every tap, hit or miss.
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		}
		else{
			// Medium and hard: a hit is tapping the coin, or tapping an empty cell in a row
			// without a coin. Hits add 50 in medium and 75 in hard.
			if(linea.get(clickado).equals("coin")){
				mover();
				contCorrectas++;
				if(Dificultad==2)
					contPuntos+=50;
				else
					contPuntos+=75;
			}
			else if(linea.get(clickado).equals("nada") && !linea.contains("coin")){
				mover();
				contCorrectas++;
				if(Dificultad==2)
					contPuntos+=50;
				else
					contPuntos+=75;
			}
			else{
				// Misses cost 100 in medium and 150 in hard, floored at 0. The shaken cell is the
				// tapped ghost or, failing that, the row's coin. Medium checks only n1 and n2,
				// since its rows have three columns.
				ImageView im=null;
				if(Dificultad==2){
					//Solo puede haber un coin en la misma fila
					if(linea.get(clickado).equals("fantasma"))
						im = (ImageView)findViewById(Integer.valueOf(id));
					else if(linea.get(n1).equals("coin"))
						im = (ImageView)findViewById(Integer.valueOf(id2));
					else if(linea.get(n2).equals("coin"))
						im = (ImageView)findViewById(Integer.valueOf(id3));
					contPuntos-=100;
				}
				else{ //Dificil
					if(linea.get(clickado).equals("fantasma"))
						im = (ImageView)findViewById(Integer.valueOf(id));
					else if(linea.get(n1).equals("coin"))
						im = (ImageView)findViewById(Integer.valueOf(id2));
					else if(linea.get(n2).equals("coin"))
						im = (ImageView)findViewById(Integer.valueOf(id3));
					else if(linea.get(n3).equals("coin"))
						im = (ImageView)findViewById(Integer.valueOf(id4));
					contPuntos-=150;
				}
				// A miss does not call mover, so the same bottom row is judged again on the next
				// tap.
				contFallos++;
				if(contPuntos<=0)
					contPuntos=0;
				im.startAnimation(animVibrar);
				if(Vibracion){
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(150);	
				}
			}
			tvAciertos.setText(getString(R.string.puntos)+contPuntos);
		}
	}

	/**
	 * Click handler for column 0. It shows this button as chosen and the others as unselected,
	 * then judges the tap; buttons 3 and 4 are updated even while hidden.
	 */
	public void comecocos1_clicked(View view){
		comecocos1.setImageResource(R.drawable.comecocos);
		comecocos2.setImageResource(R.drawable.comecocos_sombra);
		comecocos3.setImageResource(R.drawable.comecocos_sombra);
		comecocos4.setImageResource(R.drawable.comecocos_sombra);
		//Comprobar
		comprobar(0);
	}

	/**
	 * Same as the column 0 handler, for column 1.
	 */
	public void comecocos2_clicked(View view){

		comecocos1.setImageResource(R.drawable.comecocos_sombra);
		comecocos2.setImageResource(R.drawable.comecocos);
		comecocos3.setImageResource(R.drawable.comecocos_sombra);
		comecocos4.setImageResource(R.drawable.comecocos_sombra);
		//Comprobar 
		comprobar(1);
	}

	/**
	 * Column 2 handler, reachable from medium up, when the third button is visible.
	 */
	public void comecocos3_clicked(View view){
		comecocos1.setImageResource(R.drawable.comecocos_sombra);
		comecocos2.setImageResource(R.drawable.comecocos_sombra);
		comecocos3.setImageResource(R.drawable.comecocos);
		comecocos4.setImageResource(R.drawable.comecocos_sombra);
		comprobar(2);
	}

	/**
	 * Column 3 handler, visible only in hard.
	 */
	public void comecocos4_clicked(View view){
		comecocos1.setImageResource(R.drawable.comecocos_sombra);
		comecocos2.setImageResource(R.drawable.comecocos_sombra);
		comecocos3.setImageResource(R.drawable.comecocos_sombra);
		comecocos4.setImageResource(R.drawable.comecocos);
		comprobar(3);
	}

	/**
	 * Inserts a new best-score row, opening and closing its own database connection. Values are
	 * bound as strings, so the boolean is stored as "true" or "false", which recuperarPunt
	 * compares against.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();

		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"+
				"VALUES (?,?,?)",
				new Object[]{String.valueOf(nom_juego), String.valueOf(punt), String.valueOf(punt_subida)}
				);
		db.close();	
	}

	/**
	 * Overwrites the best score and the uploaded flag of every row with this game key.
	 */
	public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();		
		db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? WHERE nom_juego=?",
				new Object[]{String.valueOf(punt), String.valueOf(punt_subida), String.valueOf(nom_juego)});
		db.close();
	}

	/**
	 * Returns the last matching row, or null when there is none. Columns are read by position: 1
	 * the game key, 2 the best score as text, 3 the uploaded flag stored as "true" or "false".
	 */
	private Juego recuperarPunt(String nom_juego){
		Juego j=null;
		Cursor c;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();		
		c=db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?", new String[]{String.valueOf(nom_juego)});
		if (c.moveToFirst()) {
			do{
				j=new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				boolean value;
				// Any value other than the exact text "true" reads as false.
				if(c.getString(3).equals("true"))
					value=true;
				else
					value=false;
				j.setPunt_subida(value);				
			}while(c.moveToNext());
		}
		c.close();
		db.close();
		return j;
	}

	//Selección de la Dificultad, se desactivan las dos demás si se activa una y se cambia el nombre del juego
	public void checkedFacil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		// Read by startGame for the layout, by comprobar for scoring and by both leaderboard
		// calls; nom_juego selects the local record.
		Dificultad=1;
		nom_juego="obsv_rain_facil";
	}

	public void checkedMedio(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad=2;
		nom_juego="obsv_rain_medio";
	}

	public void checkedDificil(View view){
		CheckBox CBFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox CBMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox CBDificil=(CheckBox)findViewById(R.id.checkDificil);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad=3;
		nom_juego="obsv_rain_dificil";
	}

	/**
	 * Sizes views from the screen's pixel size and diagonal. It is called once from onCreate, and
	 * startGame and the results screen adjust some of these layouts later.
	 */
	@SuppressWarnings("deprecation")
	private void resizeObjects(){
		int PixelsWidth=getPixelsWidth();
		int PixelsHeight=getPixelsHeight();
		double inches=getScreenInches();

		//Redimensionar los botones y las tipografias	
		RelativeLayout rlBarraTiempo=(RelativeLayout)findViewById(R.id.rlbarraTiempo);		
		CheckBox cbFacil=(CheckBox)findViewById(R.id.checkFacil);
		CheckBox cbMedio=(CheckBox)findViewById(R.id.checkMedio);
		CheckBox cbDificil=(CheckBox)findViewById(R.id.checkDificil);

		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);

		// The time bar gets 1/13 of the height and the button bar 1/6: 1920 px gives 147 and 320
		// px. The button bar also gets a bottom margin of width/15, 72 px on 1080.
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		
		llBotones.getLayoutParams().height=PixelsHeight/6;
		
		RelativeLayout.LayoutParams ParamsllBotones = (RelativeLayout.LayoutParams)llBotones.getLayoutParams();
		ParamsllBotones.setMargins(0, 0, 0, PixelsWidth/15);
		llBotones.setLayoutParams(ParamsllBotones);
			

		// Both branches give the same start button size, dividing first: 1080/4 = 270, ×2.4 = 648
		// px wide, and 1080/5.8 ≈ 186 px high. Below 800 px of height the button also gets a 5 dp
		// bottom margin, and the selector a matching −5 dp.
		if(PixelsHeight<800){
			btnEmpezar.getLayoutParams().width=(int)(PixelsWidth/4*2.4);
			btnEmpezar.getLayoutParams().height=(int) (PixelsWidth /5.8);
			LayoutParams Par = (RelativeLayout.LayoutParams)btnEmpezar.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			// dp to px with rounding: at density 1.5, 5×1.5+0.5 = 8.0, giving 8 px.
			int m5dp = (int) (5 * scale + 0.5f);
			Par.setMargins(0, 0,0 , m5dp);
			btnEmpezar.setLayoutParams(Par);

			LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad.getLayoutParams();
			Par2.setMargins(0, 0, 0,- m5dp);
			rlDificultad.setLayoutParams(Par2);
			
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

		}
		else{			
			btnEmpezar.getLayoutParams().width=(int)(PixelsWidth/4*2.4);
			btnEmpezar.getLayoutParams().height=(int) (PixelsWidth /5.8);
		}
		// Spacing between the difficulty boxes: width/15 right of easy and width/25 left of hard,
		// 72 and 43 px on 1080.
		LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams)cbFacil.getLayoutParams();
		ParamsImg1.setMargins(0, 0, PixelsWidth/15, 0);
		cbFacil.setLayoutParams(ParamsImg1);		
		LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams)cbDificil.getLayoutParams();
		ParamsImg2.setMargins(PixelsWidth/25, 0, 0, 0);
		cbDificil.setLayoutParams(ParamsImg2);

		// The board and results panel take 6/7 of the width and 2/5 of the height, dividing first:
		// 1080/7 = 154, ×6 = 924, and 1920/5 = 384, ×2 = 768.
		RelativeLayout rlPizarra=(RelativeLayout)findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width=(int)(PixelsWidth/7*6);
		rlPizarra.getLayoutParams().height=PixelsHeight/5*2;	
		
		rlJuegoFinalizado.getLayoutParams().width=(int)(PixelsWidth/7*6);
		rlJuegoFinalizado.getLayoutParams().height=PixelsHeight/5*2;
		
		// The instructions area gets 3.3/6 of the height: 1920/6 = 320, ×3.3 = 1056 px.
		ScrollExplic.getLayoutParams().height=(int)(PixelsHeight/6*3.3);

		ImageView cuerdas_pizarra=(ImageView)findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;

		DisplayMetrics metrics = getResources().getDisplayMetrics();		
		TextView explic_obsvRain = (TextView)findViewById(R.id.explic_obsvRain);
		TextView tvCJ = (TextView)findViewById(R.id.comojugar);

		// A diagonal above 6 inches counts as a tablet and gets larger fixed sp sizes. Otherwise
		// only dense screens (height below 1000 px at 320 dpi or more, or width below 1000 px
		// above 400 dpi) get smaller ones; every other screen keeps the sizes from the layout.
		if(inches>6.0){ //Tablet
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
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
			explic_obsvRain.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
			txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);

		}else{
			if(((PixelsHeight < 1000) && metrics.densityDpi >= 320) || ((PixelsWidth < 1000) && metrics.densityDpi > 400)){
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				tvAciertos.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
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
				explic_obsvRain.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				txtTiempoFinalizado.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			}
		}	
		// The ranking button is a sixth of the width and 99% of the start button's height, read
		// after the start button was sized above.
		int h=btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width=PixelsWidth/6;
		btnRanking.getLayoutParams().height=(int) (h*0.99);
	
	}

	/**
	 * Decodes an image from the app's assets. The stream is closed in finally even if decoding
	 * throws, and a null decode result becomes an IOException. Every IOException leaves with "File
	 * cannot be opened:" in front; callers catch it, print it and leave the cell without an image.
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inPurgeable = true;
			InputStream is = getAssets().open(filename);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(is, null, options); 
			} finally {
				is.close();
			}

			if (bitmap == null) {
				throw new IOException("File cannot be opened: It's value is null");
			}

			return bitmap;
			
		} catch (IOException e) {
			throw new IOException("File cannot be opened: " + e.getMessage());
		}
	}

	/**
	 * Current display width in pixels from the window's default display, read fresh on each call.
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
	 * Diagonal in inches: pixels over dpi on each axis, then Pythagoras. 1080 and 1920 px at 400
	 * dpi give sqrt(2.7² + 4.8²) ≈ 5.51.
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
		// The timer is cancelled so onFinish cannot show results or play sounds after the activity
		// closes.
		if(timer!=null)
			timer.cancel();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);//Hoja de estadisticas
		super.onStop();
	}

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);//Hoja de estadisticas
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only marks the background state for onFinish; the countdown keeps running while paused.
		segundoPlano = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		segundoPlano = false;
	}

	/**
	 * Sign-in results need no action here; isSignedIn() is checked directly when results are shown
	 * and when the ranking button is tapped.
	 */
	@Override
	public void onSignInFailed() {}

	@Override
	public void onSignInSucceeded() {}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch views of a destroyed activity.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
