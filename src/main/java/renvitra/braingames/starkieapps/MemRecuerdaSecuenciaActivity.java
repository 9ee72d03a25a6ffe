/*
 * A memory game in which a 6 by 5 grid briefly shows numbers on some cells, hides them, and then
 * the player must tap those cells in ascending order. startGame resets lives, score and level and
 * calls createCountDownTimer, which builds the grid through CreateCuadrados and
 * crearListaCeldasMarcadas, shows the numbers for a countdown, and then hands off to
 * VoltearMarcadas to hide them and make the marked cells tappable. A correct final tap offers the
 * next level through SigNivel. A wrong tap goes to terminarJuego, which costs a life and replays
 * the level, or ends the game with mostrarPuntuacionFinal. The cell list, the next expected
 * number, the remaining count, level, score and lives are fields shared by these steps, and the
 * best score is kept in a local SQLite table and sent to a Play Games leaderboard when signed in.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import playgames.BaseGameActivity;

/**
 * BaseGameActivity supplies the getGameHelper, isSignedIn and getApiClient calls used here, and
 * the sign-in callbacks overridden below.
 */
public class MemRecuerdaSecuenciaActivity extends BaseGameActivity {

	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2="fonts/Crayon_Crumble.ttf";
	private RelativeLayout rlMemSecuencia;
	/**
	 * Ids of the marked cells, written as a row digit followed by a column digit ("11" to "65"); a
	 * cell's position in this list plus one is the number it shows and its place in the tap order.
	 */
	private List<String> listaCuadrados;
	private Animation animVibrar,animBounce;
	private Button btnEmpezar,btnPasarNivel,btnRanking;
	private Typeface face,faceTiza;
	/**
	 * numDeNumeros counts the marked cells still to be tapped this round; numSiguiente is the
	 * number the next correct tap must carry, reset to 1 at the start of every round.
	 */
	private int numDeNumeros,numSiguiente;
	private CountDownTimer timer;
	private TextView tvTime,txttime,PtsFinales,NivelFinal,NumMaxResp,txtPtsFinales, txtNivelFinal, txtNumMaxResp, txtpts_max,pts_record;
	private LinearLayout llVidas;
	private ImageView imgVida1,imgVida2,imgVida3;
	/**
	 * Drives both the count of marked cells (nivel+3, capped at 30) and the memorising time.
	 */
	private int nivel=1;
	private SharedPreferences prefs;
	/**
	 * Set to 3 by startGame; each wrong tap removes one and zero ends the game.
	 */
	private int vidas;
	private boolean Vibracion,Sonido;
	private int contPuntos=0,PixelsWidth, PixelsHeight;
	private String nom_juego="mem_rec_secuencia";
	/**
	 * Set by subirPuntuacionPlayGame before the record is saved, so the stored punt_subida flag
	 * says whether this score was submitted; cleared again at the end of mostrarPuntuacionFinal.
	 */
	private boolean puntuacionSubida=false;
	/**
	 * Left coordinate of the start button, captured once, so that repeated end screens shift it
	 * from its first position instead of shifting it further each time.
	 */
	private int btnEmpezarXposition=0;
	private ScrollView ScrollExplic;
	/**
	 * Screen diagonal in inches; above 6.0 the screen is treated as a tablet.
	 */
	double inches;
	private RelativeLayout rlJuegoFinalizado;
	/**
	 * Once true, the ranking button keeps being shown on later end screens even if isSignedIn
	 * turns false; its click handler checks sign-in again.
	 */
	private boolean logueado=false;

    final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mem_recuerda_secuencia);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference defaults to true, so automatic sign-in is only stopped when the user has
		// turned it off.
		if(!prefs.getBoolean("Google_play", true))
			getGameHelper().setMaxAutoSignInAttempts(0);
		Vibracion = prefs.getBoolean("Vibracion", true);
		Sonido = prefs.getBoolean("Sonido", true);

		animVibrar = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_vibrar_cuadrado);
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        face =Typeface.createFromAsset(getAssets(),LOCATION_PATH);
		faceTiza=Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		btnEmpezar = (Button)findViewById(R.id.btnEmpezar);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow's radius and offsets are 7% of the text size; for example, 40 px text gives 2
		// px.
		int shadow = (int) (btnEmpezar.getTextSize()*0.07);
		btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		tvTime = (TextView)findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		int shadow2 = (int) (tvTime.getTextSize()*0.05);
		tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		txttime = (TextView)findViewById(R.id.txttime);
		txttime.setTypeface(face);
		txttime.setPaintFlags(txttime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txttime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		btnPasarNivel = (Button)findViewById(R.id.btnPasarNivel);
		btnPasarNivel.setTypeface(face);
		btnPasarNivel.setPaintFlags(btnPasarNivel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnPasarNivel.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		// Cached once here because CreateCuadrados sizes every cell from these values on each
		// round.
		PixelsWidth = getPixelsWidth();
		PixelsHeight = getPixelsHeight();
		inches=getScreenInches();
		llVidas = (LinearLayout)findViewById(R.id.llVidas);
		imgVida1 = (ImageView)findViewById(R.id.imgVida1);
		imgVida2 = (ImageView)findViewById(R.id.imgVida2);
		imgVida3 = (ImageView)findViewById(R.id.imgVida3);
		rlMemSecuencia = (RelativeLayout)findViewById(R.id.rlMemSecuencia);
		ScrollExplic=(ScrollView)findViewById(R.id.scrollExplic);
		TextView explic_memSecuencia = (TextView)findViewById(R.id.explic_memSecuencia);
		explic_memSecuencia.setTypeface(face);
		explic_memSecuencia.setPaintFlags(explic_memSecuencia.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ=(TextView)findViewById(R.id.comojugar);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtpts_max=(TextView)findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		pts_record=(TextView)findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking=(Button)findViewById(R.id.btnRanking);

		rlJuegoFinalizado=(RelativeLayout)findViewById(R.id.rlJuegoFinalizado);
		PtsFinales=(TextView) findViewById(R.id.PtsFinales);
		PtsFinales.setTypeface(faceTiza);
		NivelFinal=(TextView) findViewById(R.id.NivelFinal);
		NivelFinal.setTypeface(faceTiza);
		NumMaxResp=(TextView) findViewById(R.id.NumMaxResp);
		NumMaxResp.setTypeface(faceTiza);
		txtPtsFinales=(TextView) findViewById(R.id.txtPtsFinales);
		txtPtsFinales.setTypeface(faceTiza);
		txtNivelFinal=(TextView) findViewById(R.id.txtNivelFinal);
		txtNivelFinal.setTypeface(faceTiza);
		txtNumMaxResp=(TextView) findViewById(R.id.txtNumMaxResp);
		txtNumMaxResp.setTypeface(faceTiza);

		// Runs last because it reads views stored in the fields above.
		resizeObjects();
	}

	/**
	 * Click handler for the start button. It resets lives, score and hearts, clears any previous
	 * grid and starts level 1.
	 */
	public void startGame(View v){
		vidas=3;
		contPuntos=0;
		llVidas.setVisibility(LinearLayout.VISIBLE);
		imgVida1.setImageResource(R.drawable.corazon);
		imgVida2.setImageResource(R.drawable.corazon);
		imgVida3.setImageResource(R.drawable.corazon);
		btnEmpezar.setVisibility(Button.GONE);
		btnRanking.setVisibility(View.GONE);
		ScrollExplic.setVisibility(ScrollView.GONE);
		rlMemSecuencia.removeAllViews();
		nivel=1;
		createCountDownTimer();
	}
	
	@SuppressWarnings("deprecation")
	private void createCountDownTimer(){
		numSiguiente=1;
		rlJuegoFinalizado.clearAnimation();
		rlJuegoFinalizado.setVisibility(RelativeLayout.GONE);
		txtpts_max.setVisibility(TextView.GONE);
		pts_record.setVisibility(TextView.GONE);
		CreateCuadrados();
		txttime.setVisibility(TextView.VISIBLE);
		// Level 1 gets 2000 ms, and any later level n gets 2000+100n, so level 5 gets 2500 ms;
		// level 1 skips the bonus, so it is not 2100.
		int time = 2000;
		if(nivel!=1)
			time+=(nivel*100);
		timer = new CountDownTimer(time,1){
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left, rounded up: with 1500 ms left, 1500/1000 is 1, plus 1
				// gives "-00:02".
				tvTime.setText("-00:0" + String.valueOf((millisUntilFinished/1000)+1));
				tvTime.setTextColor(Color.RED);
			}
			@Override
			public void onFinish() {
				timer.cancel();
				txttime.setVisibility(TextView.GONE);
				tvTime.setText("");
				// Only after this call do the marked cells become enabled and able to receive
				// taps.
				VoltearMarcadas();
			}
		}.start();
	}
	
    @SuppressWarnings("deprecation")
	private void CreateCuadrados() {
		int tamañoCuadrado;
		crearListaCeldasMarcadas();

		// On phones, a cell is a fifth of the width so the 5 columns fill the screen; on tablets
		// or low-height screens it is a sixth. For example, 1080 px wide gives 216 px cells.
		if(PixelsHeight>=800 && !(inches>6.0)) //Para móviles
			tamañoCuadrado=PixelsWidth/5;
		else    //Para Tablet
			tamañoCuadrado=PixelsWidth/6;

		int filas=6,columnas=5;
		for(int j=0;j<filas;j++)
		{
			RelativeLayout.LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado); 
			for(int i=0;i<columnas;i++)
			{
				final TextView tv = new TextView(this);
				if(inches>6.0) //Tablet
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
				else{ //Móviles
					if (PixelsHeight<800)   //Móviles de baja gama
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
					else                    //Móviles de alta gama
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
				}
				tv.setTextColor(Color.parseColor("#C6040E"));
				tv.setTypeface(face);
				tv.setText("");
				tv.setGravity(Gravity.CENTER);
				tv.setClickable(false);
				tv.setEnabled(false);
				// Same format as crearListaCeldasMarcadas builds, so the contains check matches;
				// row 3, column 4 gives "34". Single digits keep the ids 11 to 65 distinct.
				String idIm = String.valueOf(j+1)+String.valueOf(i+1);
				if(listaCuadrados.contains(idIm)){
					int index=listaCuadrados.indexOf(idIm);
					tv.setText(String.valueOf(index+1));
					// The tag keeps the answer after VoltearMarcadas blanks the text; unmarked
					// cells get no tag.
					tv.setTag(String.valueOf(index+1));
					tv.setBackgroundResource(R.drawable.cuadrado);
				}
				// resolver and VoltearMarcadas find the marked cells again through this numeric
				// id.
				tv.setId(Integer.valueOf(idIm));

				int tot = i*tamañoCuadrado;
				// Cell (row j=2, column i=3) with 216 px cells sits at left 648, top 432.
				ParamsImg1.setMargins(tot,j*tamañoCuadrado,0,0);    
				tv.setLayoutParams(ParamsImg1);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only marked cells are ever enabled, so a click always comes from a cell
						// with a tag.
						if(tv.getTag().toString().equals(String.valueOf(numSiguiente))){
							tv.setText(String.valueOf(numSiguiente));
							// Each correct tap earns 50 points, and the last one adds 200 more; a
							// 4-cell round at level 1 gives 4*50+200 = 400.
							numDeNumeros--;
							contPuntos+=50;
							tv.setEnabled(false);
							if(numDeNumeros==0){
								btnPasarNivel.setVisibility(Button.VISIBLE);
								contPuntos+=200;
							}
							else
								numSiguiente++;
						}
						else{
							// A wrong tap lays a red cross over the cell using the same layout
							// params, subtracts 300 points (never going below 0) and ends the
							// round.
							ImageView iv2 = new ImageView(MemRecuerdaSecuenciaActivity.this);
							iv2.setBackgroundResource(R.drawable.cruz_roja_2);
							iv2.setLayoutParams(tv.getLayoutParams());
							rlMemSecuencia.addView(iv2);
							iv2.startAnimation(animVibrar);
							tv.startAnimation(animVibrar);
							tv.setEnabled(false);
							if(Vibracion){
								Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		                        vibrator.vibrate(200);
							}
							contPuntos-=300;
							if(contPuntos<0)
								contPuntos=0;
							terminarJuego();
						}
					}
				});
				rlMemSecuencia.addView(tv);
				// Every cell needs its own params object, because sharing one would give all cells
				// the last cell's margins.
				ParamsImg1 = new RelativeLayout.LayoutParams(tamañoCuadrado,tamañoCuadrado);
			}
		}
	}
    
    
	/**
	 * Ends a failed round: it plays a sound, reveals every number, and removes a life and greys
	 * out its heart.
	 */
	private void terminarJuego(){
		if(Sonido){
			final MediaPlayer mp = MediaPlayer.create(MemRecuerdaSecuenciaActivity.this,R.raw.wrong);
			if(mp!=null){
				mp.start();
				// The player releases itself when the sound finishes, so each call creates and
				// frees its own player.
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
					}
				});
			}
		}
		// Also disables the marked cells so no more taps are counted.
		resolver();
		vidas--;
		if(vidas==2)
			imgVida3.setImageResource(R.drawable.corazon_gris);
		else if(vidas==1)
			imgVida2.setImageResource(R.drawable.corazon_gris);
		if(vidas==0){
			imgVida1.setImageResource(R.drawable.corazon_gris);
			// The 2.5 s delay leaves the revealed solution visible. The isFinishing check skips
			// the view work if the activity is closing by then.
			Handler handler = new Handler();		//Ejecuta el Runnable después de 2,5 segundos
			handler.postDelayed(new Runnable()
			  {
			     public void run()
			     {
						if(isFinishing()) return;
						llVidas.setVisibility(LinearLayout.INVISIBLE);
						rlMemSecuencia.removeAllViews();
						mostrarPuntuacionFinal();
			     }
			  },2500);
		}
		else{
			btnPasarNivel.setVisibility(Button.VISIBLE);
			// SigNivel increments nivel, so this decrement replays the same level: failing level 4
			// sets nivel to 3, and the next click brings it back to 4.
			nivel--;
		}
	}
	
	/**
	 * Shows the end panel with score and level, moves the buttons, and compares the score with the
	 * stored best score, saving it if it is higher.
	 */
	private void mostrarPuntuacionFinal() {
		if(isSignedIn())   //Si se está logueado
			subirPuntuacionPlayGame();
		else{       //Si no se está logueado
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("todoSubido", "false");
			editor.commit();
		}
		rlJuegoFinalizado.setVisibility(RelativeLayout.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		txtPtsFinales.setText(String.valueOf(contPuntos));
		txtNivelFinal.setText(String.valueOf(nivel));
		// Scores of 0, 25 and 50 map to fixed answers; any other score shows nivel+1.
		if(contPuntos==0)
			txtNumMaxResp.setText("0");
		else if(contPuntos==25)
			txtNumMaxResp.setText("1");
		else if(contPuntos==50)
			txtNumMaxResp.setText("2");
		else
			txtNumMaxResp.setText(String.valueOf(nivel+1));

		btnEmpezar.setVisibility(Button.VISIBLE);
		// For premium users, the start button's bottom margin scales with screen height: under 350
		// px it is a tenth, under 500 px a seventh, otherwise a sixth; 1920 px gives 320.
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
			if(getPixelsHeight()<350)
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/(10));
			else if(getPixelsHeight()<500)
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/(7));
			else
				ParamsBtnEmp.setMargins(0, 0, 0, getPixelsHeight()/(6));
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		// Moves the start button left to make room for the ranking button; its left margin is its
		// original left minus a twelfth of the width, so 270 with 1080 px gives 180.
		if(isSignedIn() || logueado){
			logueado=true;
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
			int bottomMargin = ParamsBtnEmp.bottomMargin;
			int x = btnEmpezar.getLeft();
			if(btnEmpezarXposition==0)
					btnEmpezarXposition = x;
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins(btnEmpezarXposition-getPixelsWidth()/12,0,0, bottomMargin);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			btnRanking.setVisibility(Button.VISIBLE);
			btnRanking.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isSignedIn())
						return;
					String id=getString(R.string.leaderboard_remember_the_order);
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
								getApiClient(),
								id), RC_UNUSED);
				}
			});
		}

		txtpts_max.setVisibility(TextView.VISIBLE);
		pts_record.setVisibility(TextView.VISIBLE);
		Juego ju = recuperarPunt(nom_juego);
		// With no saved row and a score of 0, nothing is stored; any other first score is inserted
		// as the record.
		if(ju==null){//sin puntuación guardada
			if(contPuntos==0){
				txtpts_max.setText(getString(R.string.max_puntuacion));
				txtpts_max.setTextColor(Color.parseColor("#FFFFFF"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#FFFFFF"));
			}
			else{//primera puntuación y nuevo record
				guardarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				txtpts_max.setTextColor(Color.parseColor("#DBA901"));
				pts_record.setText(String.valueOf(contPuntos));
				pts_record.setTextColor(Color.parseColor("#DBA901"));
			}
		}
		else{//ya hay una puntuación guardada
			// The stored maximum is kept as text and parsed here; only a strictly higher score
			// replaces it.
			if(Integer.valueOf(ju.getMax_puntuacion())<contPuntos){
				ActualizarPuntuacion(nom_juego, String.valueOf(contPuntos),puntuacionSubida);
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
		}
		puntuacionSubida = false;
	}

	private void subirPuntuacionPlayGame() {
		// The flag is set right after the submit call, so the record saved later in
		// mostrarPuntuacionFinal stores punt_subida as "true".
		Games.Leaderboards.submitScore(getApiClient(),
				getString(R.string.leaderboard_remember_the_order),
				contPuntos);
		puntuacionSubida=true;
	}

	/**
	 * Puts each marked cell's number back from its tag and disables it.
	 */
	private void resolver(){
		for(int i=0;i<listaCuadrados.size();i++){
			TextView tv=(TextView)findViewById(Integer.valueOf(listaCuadrados.get(i)));
			tv.setText(tv.getTag().toString());
			tv.setEnabled(false);
		}
	}

	/**
	 * Blanks the numbers and enables only the marked cells, so unmarked cells never react to taps.
	 */
	private void VoltearMarcadas(){
		for(int i=0;i<listaCuadrados.size();i++){
			TextView tv=(TextView)findViewById(Integer.valueOf(listaCuadrados.get(i)));
			tv.setText("");
			tv.setClickable(true);
			tv.setEnabled(true);
		}
	}
    
	private void crearListaCeldasMarcadas() {
		List<String> lista=new ArrayList<String>();
		listaCuadrados = new ArrayList<String>();
		int filas=6,columnas=5;
		// Level 1 marks 4 cells and level 5 marks 8. Only 30 cells exist, so from level 27 on all
		// 30 are marked.
		numDeNumeros=Math.min(nivel+3, filas*columnas);
		// Builds all 30 ids, shuffles them and takes the first numDeNumeros, which gives distinct
		// cells in random order; that order becomes the tap order.
		for(int i=0;i<filas;i++)
		{
			for(int j=0;j<columnas;j++)
			{
				 lista.add(String.valueOf(i+1)+String.valueOf(j+1));
			}
		}
		Collections.shuffle(lista);
		for(int i=0;i<numDeNumeros;i++){
			listaCuadrados.add(lista.get(i));
		}
	}
	
	/**
	 * Click handler for the next-level button. removeAllViews also clears any red crosses left
	 * from a failed round.
	 */
	public void SigNivel(View view){
		nivel++;
		rlMemSecuencia.removeAllViews();
		createCountDownTimer();
		btnPasarNivel.setVisibility(Button.GONE);
	}

	/**
	 * Nothing runs on sign-in; mostrarPuntuacionFinal checks isSignedIn itself when it runs.
	 */
	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public void onSignInFailed() {
	}

	/**
	 * Inserts the first record for a game using bound values; punt_subida is stored as the text
	 * "true" or "false", which recuperarPunt compares against "true". It is only called when
	 * recuperarPunt found no row.
	 */
	public void guardarPuntuacion(String nom_juego,String punt,boolean punt_subida){
        CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
 		SQLiteDatabase db=BDD.getWritableDatabase();
 		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)" +
            		 "VALUES (?,?,?)",
            		 new Object[]{nom_juego, punt, String.valueOf(punt_subida)});
 		db.close();
    }
       
     /**
      * Overwrites the score and submitted flag in the row matching nom_juego.
      */
     public void ActualizarPuntuacion(String nom_juego,String punt,boolean punt_subida){
    	 CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
  		 SQLiteDatabase db=BDD.getWritableDatabase();
  		 db.execSQL("UPDATE puntuaciones SET max_punt=?,punt_subida=? " +
  		 		"WHERE nom_juego=?",
  		 		new Object[]{punt, String.valueOf(punt_subida), nom_juego});
  		 db.close();
     }
     
	/**
	 * Returns null when no row matches; if several match, the last row read wins. It reads columns
	 * 1 to 3 by position after SELECT *, so it depends on the column order of the puntuaciones
	 * table.
	 */
	private Juego recuperarPunt(String nom_juego){
    	 Juego j = null;
    	 CrearBaseDeDatos BDD = new CrearBaseDeDatos(this,"Puntuaciones",null,1);
 		 SQLiteDatabase db=BDD.getWritableDatabase();
 		 Cursor c = db.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?",new String[]{nom_juego});
 		 if(c.moveToFirst()){
 			 do{
 				 j = new Juego();
 				 j.setNom_juego(c.getString(1));
 				 j.setMax_puntuacion(c.getString(2));
 				 boolean valor;
 				 if(c.getString(3).equals("true"))
 					valor=true;
 				 else
 					valor=false;
 				 j.setPunt_subida(valor);
 			 }while(c.moveToNext());
 		 }
 		 c.close();
 		 db.close();
 		 return j;
     }
    

	@SuppressWarnings("deprecation")
	private void resizeObjects() {
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		double inches=getScreenInches();
		RelativeLayout rlBarraTiempo=(RelativeLayout) findViewById(R.id.rlbarraTiempo);
		rlBarraTiempo.getLayoutParams().height = (PixelsHeight/13);
		btnEmpezar.getLayoutParams().width = (int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth/5.8);
		btnPasarNivel.getLayoutParams().width = (int) ((PixelsWidth/4)*2.4);
		btnPasarNivel.getLayoutParams().height = (int) (PixelsWidth/5.8);
		llVidas.getLayoutParams().width = PixelsWidth/4;
		RelativeLayout rlPizarra=(RelativeLayout) findViewById(R.id.rlPizarra);
		rlPizarra.getLayoutParams().width = (PixelsWidth/7)*6;
		rlPizarra.getLayoutParams().height = (PixelsHeight/5)*2;
		rlJuegoFinalizado.getLayoutParams().width = (PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height = (PixelsHeight/5)*2;
		ScrollExplic.getLayoutParams().height = (PixelsHeight/5)*3;
		ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height = PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width = PixelsWidth/3;
		RelativeLayout.LayoutParams P2 = (RelativeLayout.LayoutParams) btnPasarNivel.getLayoutParams();
		P2.setMargins(0, PixelsHeight/30, 0, 0);
		btnPasarNivel.setLayoutParams(P2);
		RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar.getLayoutParams();
		Par.setMargins(0, 0, 0, PixelsHeight/20);
		btnEmpezar.setLayoutParams(Par);

		//Cambiar tamaño Textos
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(inches>6.0){//Para Tablet
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			txttime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			NumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtNumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
			TextView explic_memSecuencia = (TextView)findViewById(R.id.explic_memSecuencia);
			explic_memSecuencia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			TextView tvCJ=(TextView)findViewById(R.id.comojugar);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		}
		else if((PixelsHeight < 1000 && metrics.densityDpi >= 320)
				|| (PixelsWidth < 1000 && metrics.densityDpi > 400)){//Si es un movil con resolucion < HD
			tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			txttime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnPasarNivel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			PtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			NumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			NivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtPtsFinales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtNumMaxResp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtNivelFinal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			TextView explic_memSecuencia = (TextView)findViewById(R.id.explic_memSecuencia);
			explic_memSecuencia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			TextView tvCJ=(TextView)findViewById(R.id.comojugar);
			tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		int h = btnEmpezar.getLayoutParams().height;
		btnRanking.getLayoutParams().width=PixelsWidth/6;
		// The ranking button is a sixth of the width and 99% of the start button's height.
		btnRanking.getLayoutParams().height=(int) (h*0.99);
	}
	
	@SuppressWarnings("deprecation")
	private int getPixelsWidth(){ 
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthResolution = dm.widthPixels;
        return widthResolution;
	}
	
	@SuppressWarnings("deprecation")
	private int getPixelsHeight(){ 
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightResolution = dm.heightPixels;
        return heightResolution;
	}
	
	 @SuppressWarnings("deprecation")
	private double getScreenInches(){
		  DisplayMetrics dm = getResources().getDisplayMetrics();
		  // pixels divided by dpi gives inches on each axis; 1080/400 = 2.7 and 1920/400 = 4.8
		  // give a diagonal of about 5.5, which counts as a phone.
		  double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		  double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		  double screenInches = Math.sqrt(x+y);
		  return screenInches;
	 }
	 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling the timer stops onFinish from touching views after the activity finishes.
		if(timer!=null)
			timer.cancel();
		finish();
		this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}
	
	@Override
	protected void onStop() {
		 EasyTracker.getInstance(this).activityStop(this); // Agregado para Google Analytics
		  super.onStop();
	}
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this); // Agregado para Google Analytics
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
