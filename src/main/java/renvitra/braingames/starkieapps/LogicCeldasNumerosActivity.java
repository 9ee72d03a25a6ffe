/*
 * Runs a timed grid puzzle in which the numbers 1 to N are shuffled into hidden cells and the
 * player finds where each one sits. The player picks a difficulty with the checkboxes, then
 * startGame resets the counters and starts the chronometer, and crearPanel builds the cell grid
 * and a matching grid of number buttons. Tapping a cell and then a number calls comprobar, which
 * colours the cell green, orange or red; once every cell is solved, finalizar stops the clock.
 * mostrarPuntuacionFinal then shows the time and move count, keeps the best time per difficulty in
 * the SQLite "puntuaciones" table, and submits the time to a Play Games leaderboard when signed
 * in. Shared fields such as Dificultad, nom_juego, the counters and the two cell lists link these
 * steps, so the difficulty must be chosen before startGame runs.
 */
package renvitra.braingames.starkieapps;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import playgames.BaseGameActivity;

/**
 * Relies on BaseGameActivity for isSignedIn, getApiClient and getGameHelper, and overrides its
 * sign-in callbacks with empty bodies.
 */
public class LogicCeldasNumerosActivity extends BaseGameActivity {

	private SharedPreferences prefs = null;
	private RelativeLayout rlPanelCeldas,rlPanelNum,rlDificultad,rlJuegoFinalizado;
	private ScrollView ScrollExplic;
	private Button btnEmpezar, btnRanking;
	private Animation animBounce;
	private Typeface face,faceTiza;
	/**
	 * Shadow offset in pixels for the chronometer, its label and the number buttons; it is set in
	 * onCreate to 5% of the chronometer text size.
	 */
	int shadow2;
	private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	private final String LOCATION_PATH2 = "fonts/Crayon_Crumble.ttf";
	private Chronometer tvTime;
	private TextView txtTime,TiempoTot,DificultadElegida,NumCombinaciones,txtTiempoTot,txtDificultadElegida,txtNumCombinaciones,txtpts_max,pts_record;
	/**
	 * Key of the score row for the current difficulty; the checked* handlers change it together
	 * with Dificultad so each difficulty keeps its own best time.
	 */
	private String nom_juego = "logic_cnumeros_facil";
	/**
	 * Dificultad is 1, 2 or 3 for grids of 3x3, 3x4 and 4x4. idCeldaAnt holds the view id of the
	 * last selected cell, and 0 means none, which is safe because cell ids start at 11.
	 */
	private int Dificultad = 1,idCeldaAnt=0;
	/**
	 * contAciertos counts cells solved and decides the win in comprobar; contCombinaciones counts
	 * every number tried and is shown as the move count.
	 */
	private int contAciertos=0,contCombinaciones=0;
	/**
	 * tiempoFinal is the finishing time in milliseconds; lastPause is the elapsedRealtime at the
	 * last onPause, used to shift the chronometer base on resume.
	 */
	private long tiempoFinal=0,lastPause=0;
	/**
	 * casillaProbada becomes true after a number is tried on the selected cell and blocks further
	 * tries until a cell is selected again; puntuacionSubida records whether this result was
	 * submitted to the leaderboard and is stored with the score row.
	 */
	private boolean casillaProbada=false,puntuacionSubida=false;
	/**
	 * Parallel lists in row-major cell order: numerosCelda.get(k) is the hidden number of the k-th
	 * cell and listaPosCeldas.get(k) is that cell's id as a string.
	 */
	private ArrayList<String> numerosCelda,listaPosCeldas;
	/**
	 * Left edge of the start button captured the first time it is moved, so repeated games do not
	 * keep shifting it further left.
	 */
	private int btnEmpezarXposition=0;
	/**
	 * Remembers that a sign-in was seen once, so the ranking layout stays in place even when
	 * isSignedIn is checked later.
	 */
	private boolean logueado=false;
	private InterstitialAd interstitial;
	/**
	 * Request codes for Play Games activities; the leaderboard screen is started with RC_UNUSED.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	private AdView adView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logic_celdas_numeros);

		 prefs = PreferenceManager.getDefaultSharedPreferences(this);

		//desactivar inicio rápido en google play
	     if(!prefs.getBoolean("Google_play", true)){
     		// When the "Google_play" preference is false, automatic sign-in is turned off by
     		// allowing zero auto attempts; the preference defaults to true, which leaves auto
     		// sign-in on.
     		this.getGameHelper().setMaxAutoSignInAttempts(0);
	     }
	     
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
		tvTime = (Chronometer) findViewById(R.id.time);
		tvTime.setTypeface(face);
		tvTime.setPaintFlags(tvTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		 // For example, a 40 px chronometer text gives (int)(40 * .05) = 2 px for the shadow
		 // radius and both offsets.
		 shadow2 = (int) (tvTime.getTextSize() * .05);
		 tvTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarCN);
		btnEmpezar.setTypeface(face);
		btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The start button gets a stronger shadow, 7% of its own text size.
		int shadow = (int) (btnEmpezar.getTextSize() * .07);
		 btnEmpezar.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
		txtTime = (TextView) findViewById(R.id.txttime);
		txtTime.setTypeface(face);
		txtTime.setPaintFlags(txtTime.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTime.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
		rlPanelCeldas = (RelativeLayout) findViewById(R.id.rlPanelCeldas);
		rlPanelNum = (RelativeLayout) findViewById(R.id.rlPanelNum);
		rlDificultad = (RelativeLayout) findViewById(R.id.rlElegirDificultadCN);
		ScrollExplic = (ScrollView) findViewById(R.id.scrollExplic);
		TextView explic_mathSigno = (TextView) findViewById(R.id.explic_celdaNumeros);
		explic_mathSigno.setTypeface(face);
		explic_mathSigno.setPaintFlags(explic_mathSigno.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		TextView tvCJ = (TextView) findViewById(R.id.comojugar_celdaNumeros);
		tvCJ.setTypeface(face);
		tvCJ.setPaintFlags(tvCJ.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtpts_max = (TextView) findViewById(R.id.txtpts_max);
		txtpts_max.setTypeface(face);
		txtpts_max.setPaintFlags(txtpts_max.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		pts_record = (TextView) findViewById(R.id.pts_record);
		pts_record.setTypeface(face);
		pts_record.setPaintFlags(pts_record.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnRanking= (Button) findViewById(R.id.btnRanking);
		rlJuegoFinalizado = (RelativeLayout) findViewById(R.id.rlJuegoFinalizadoLogicCeldasNumeros);
		TiempoTot = (TextView) findViewById(R.id.TiempoTot);
		TiempoTot.setTypeface(faceTiza);
		DificultadElegida = (TextView) findViewById(R.id.DificultadElegida);
		DificultadElegida.setTypeface(faceTiza);
		NumCombinaciones= (TextView) findViewById(R.id.NumCombinaciones);
		NumCombinaciones.setTypeface(faceTiza);
		txtTiempoTot = (TextView) findViewById(R.id.txtTiempoTot);
		txtTiempoTot.setTypeface(faceTiza);
		txtDificultadElegida = (TextView) findViewById(R.id.txtDificultadElegida);
		txtDificultadElegida.setTypeface(faceTiza);
		txtNumCombinaciones = (TextView) findViewById(R.id.txtNumCombinaciones);
		txtNumCombinaciones.setTypeface(faceTiza);
		// Runs after every field above is bound, because it sizes those views and applies the face
		// typeface to the checkboxes.
		resizeObjects();
		// Non-premium users get the banner; when the played-games counter equals 2, the
		// interstitial is also loaded so it can be shown when the next game ends.
		if(!Premium.getPremium()){
			cargarAnuncio();
			if(JuegosJugados.getVariable()==2){
				 AnuncioPantallaCompleta();
	    	}
		}
		
		
	}
	
	/**
	 * Builds a smart banner with the unit id from resources, adds it to the ad container and
	 * starts loading it; the adView field is then used by the pause, resume and destroy lifecycle
	 * methods.
	 */
	private void cargarAnuncio() {

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlAuncioLogCNum);
		
	    // Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.adUnitId));
		adView.setAdSize(AdSize.SMART_BANNER);

	    // Add the AdView to the view hierarchy.
	    layout.addView(adView);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	}
	
	/**
	 * Loads a new interstitial without showing it; display happens later in
	 * mostrarAnuncioInterstitial. As a side effect it sets logueado when the player is signed in.
	 */
	private void AnuncioPantallaCompleta() {
		if (!logueado) {
			if (isSignedIn()) {
    			logueado = true;
    		} 
		}
		
		  
	       interstitial = new InterstitialAd(this);
	        //Ad Unit con la que generaremos el anuncio intersticial
	        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        
	        AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
	}
	
	/**
	 * Shows the interstitial only if it has finished loading; any exception, including when no
	 * interstitial was ever created, is ignored so the game flow continues.
	 */
	private void mostrarAnuncioInterstitial(){
	     try{
	         if(interstitial.isLoaded()){
	            interstitial.show();
	         }
	     }catch(Exception e){}
	}
	/**
	 * Takes a View so it can be used as a click handler. It reloads the interstitial when the
	 * counter is 2, clears all per-game state, hides the menu and result views, restarts the clock
	 * from zero and builds a fresh board.
	 */
	public void startGame(View view) {
		
    	if(!Premium.getPremium()){
    		if(JuegosJugados.getVariable()==2){
    			 AnuncioPantallaCompleta();
    			
    		}
    	}
		
	// These resets are needed because the same activity hosts repeated games; otherwise
	// contAciertos left over from a win would end the next game early.
	contCombinaciones=0;
	contAciertos=0;
	tiempoFinal=0;
	lastPause=0;
	casillaProbada=false;
	ScrollExplic.setVisibility(View.GONE);
	// The result panel may still be running its bounce animation, and clearing it first lets GONE
	// take effect.
	rlJuegoFinalizado.clearAnimation();
	rlJuegoFinalizado.setVisibility(View.GONE);
	btnEmpezar.setVisibility(View.GONE);
	btnRanking.setVisibility(View.GONE);
	rlDificultad.setVisibility(View.GONE);
	txtpts_max.setVisibility(View.GONE);
	pts_record.setVisibility(View.GONE);
	tvTime.setVisibility(View.VISIBLE);
	txtTime.setVisibility(View.VISIBLE);
	// Setting the base to now makes the chronometer and the later elapsed-time calculation in
	// finalizar start from zero.
	tvTime.setBase(SystemClock.elapsedRealtime());
	tvTime.start();
    crearPanel();
		
	}
	
	/**
	 * Builds both grids for the current Dificultad. Cells get ids of the form row digit followed
	 * by column digit, for example row 2 column 3 gives 23, and each hides one shuffled number in
	 * its tag. Number buttons get ids of 55 followed by row and column and show 1 to N in
	 * row-major order. A shared overlay marks the selected cell, and its tag carries that cell's
	 * id to the number listeners.
	 */
	@SuppressWarnings("deprecation")
	private void crearPanel(){
		//Se crea un array con los numeros desordenados, asignados a las celdas segun la fila/columna,
		//y otro array con las ids de las celdas para comparar
		
		 idCeldaAnt=0;
		// The lists are recreated on each game, so comprobar only ever sees the current board.
		numerosCelda=new ArrayList<String>();
		listaPosCeldas=new ArrayList<String>();
		int numeroDeLaCelda=0;
		// Selection overlay added on top of the cells; its tag is the selected cell id as a
		// string, and an empty tag means no cell is selected.
		final ImageView imSelec = new ImageView(this);
		imSelec.setBackgroundResource(R.drawable.fondo_rejilla_selec);
		imSelec.setVisibility(View.INVISIBLE);
		// 9999 cannot clash with the two-digit cell ids or the four-digit number-button ids.
		int id=9999;
		imSelec.setId(id);
		imSelec.setTag("");
		double inches = getScreenInches();
		int width = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Height-to-width ratio picks a layout for tall screens: 1920x1080 gives 1.78, above the
		// 1.6 threshold, and 1280x800 gives 1.6, which is not.
		double proporcion= (double) PixelsHeight/(double) width;
		int filas=0,columnas=0,x,y,anchoCuadrado=0,altoCuadrado=0,anchoNum=0,altoNum=0;
		
		// Sizes come from screen height so the grid fits vertically. For example, at 1920 px in
		// easy mode on a tall screen, a cell is 1920/8 = 240 high and (int)(1920/7.8) = 246 wide,
		// and the number buttons use the same sizes.
		if(Dificultad==1){
			filas=3;
			columnas=3;
			 if(proporcion>1.6){//16:9 y superior
				 altoCuadrado=(int)((int) PixelsHeight/8);
				 anchoCuadrado=(int)(PixelsHeight/7.8);
				 altoNum=(int)((double) PixelsHeight/8);
				 anchoNum=(int)((int) PixelsHeight/7.8);
				 }
				 else{
					 altoCuadrado=(int)((int) PixelsHeight/8.4);
					 anchoCuadrado=(int)((int) PixelsHeight/7.8);
					 altoNum=(int)((int) PixelsHeight/8.4);
					 anchoNum=(int)((int) PixelsHeight/7.8);
				 }
			
			 
			 
			 // Easy mode fills numbers 1 to 9, one per cell of the 3x3 grid. The other modes fill
			 // 1 to 12 and 1 to 16, so the list size always equals filas * columnas.
			 for(int n=1;n<10;n++){
				 numerosCelda.add(String.valueOf(n));
			 }
		}else if(Dificultad==2){
			filas=3;
			columnas=4;
			
			
			altoCuadrado=(int)((double) PixelsHeight/9);
			 anchoCuadrado=(int)(PixelsHeight/8.8);
			 altoNum=(int)((double) PixelsHeight/9);
			 anchoNum=(int)((int) PixelsHeight/8.8);
			 
			 
			 
			 for(int n=1;n<13;n++){
				 numerosCelda.add(String.valueOf(n));
			 }
		}
		
		else if(Dificultad==3){
			filas=4;
			columnas=4;
			
			
			 if(proporcion>1.6){//16:9 y superior
			altoCuadrado=(int)((int) PixelsHeight/10.5);
			 anchoCuadrado=(int)(PixelsHeight/9.8);
			 altoNum=(int)((int) PixelsHeight/10.5);
			 anchoNum=(int)((int) PixelsHeight/9.8);
			 }else{
				 altoCuadrado=(int)((int) PixelsHeight/10.9);
				 anchoCuadrado=(int)((int) PixelsHeight/9.8);
				 altoNum=(int)((int) PixelsHeight/10.9);
				 anchoNum=(int)((int) PixelsHeight/9.8);
			 }
			 for(int n=1;n<17;n++){
				 numerosCelda.add(String.valueOf(n));
			 }
		}
		
		// The shuffle decides where each number hides, since the k-th cell built below takes
		// numerosCelda.get(k).
		Collections.shuffle(numerosCelda);
		// A new LayoutParams is created after each addView because each view needs its own
		// margins; sharing one object would stack every cell at the last position.
		RelativeLayout.LayoutParams ParamsImg1 = new RelativeLayout.LayoutParams(anchoCuadrado, altoCuadrado); 
		
		int celda=0;
		// Rows are the outer loop, so cells are visited in row-major order, matching the index
		// order of numerosCelda and listaPosCeldas.
		for(int j=0;j<filas;j++){
			for(int i=0;i<columnas;i++){
				final TextView b = new TextView(this);
				b.setText("");
					 // Text size is chosen by the first matching case: screens under 800 px high,
					 // then screens over 6 inches, then dense screens under 1000 px, then
					 // everything else. The 4x4 grid uses a size 2 sp smaller in each case.
					 if(PixelsHeight<800){
							 if(Dificultad==3){
								 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,23); 
							 }else
							 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,25); 
						 }
						 else if(inches>6.0){ //tablets
							 if(Dificultad==3){
								 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,33); 
							 }else
							 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,35); 
						 }
						 else if(PixelsHeight<1000&&metrics.densityDpi>=320 ||width<1000&&metrics.densityDpi>400){
							 if(Dificultad==3){
								 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,20); 
							 }else
							 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,22); 
						 }
					 else{
						 if(Dificultad==3){
							 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,28); 
						 }else
						 b.setTextSize(TypedValue.COMPLEX_UNIT_SP,30); 
					 }
				
				b.setTextColor(Color.BLACK);
				b.setGravity(Gravity.CENTER);
				// id = fila + columna
				String idB = String.valueOf(j+1) +String.valueOf(i+1);
				// For example, j=0 and i=2 give "13", so the id is 13. Because both digits stay at
				// 1 to 4, comprobar can read row and column back from single characters.
				b.setId(Integer.valueOf(idB));
				b.setEnabled(true);
				b.setSelected(false);
				b.setTypeface(Typeface.DEFAULT_BOLD);
				// The hidden number lives in the tag while the visible text stays empty, and
				// comprobar compares the chosen number against this tag.
				b.setTag(numerosCelda.get(numeroDeLaCelda));
				numeroDeLaCelda++;
				// Adding the id at the same step as the tag keeps both lists aligned by index.
				listaPosCeldas.add(idB);
				b.setBackgroundResource(R.drawable.fondo_rejilla);
				
				//sumar x y el ancho del boton
				x = i * anchoCuadrado;
				y = j * altoCuadrado;
				// Absolute placement with top and left margins: column i starts at i cell widths
				// and row j at j cell heights.
				ParamsImg1.setMargins(x, y, 0, 0);
				
				b.setLayoutParams(ParamsImg1);
				
				
				
				//OnClickListener-------------------------------------------
				
				  b.setOnClickListener(new View.OnClickListener() { //listener for button pressed
					    @Override
					    public void onClick(View v) {
					    	
					    	// Tapping the selected cell again deselects it and clears the overlay
					    	// tag, so number taps are ignored until another cell is chosen.
					    	if(b.isSelected()){
					    		b.setSelected(false);
					    		imSelec.setVisibility(View.INVISIBLE);
					    		imSelec.setTag("");
					    	}
					    	else{
					    		// Selecting a cell re-enables number tries, allowing one try per
					    		// selection.
					    		casillaProbada=false;
					    		b.setSelected(true);
					    		//-- imagen de selecion en el botón
					    		imSelec.setVisibility(View.VISIBLE);
					    		String tag =String.valueOf(b.getId());
					    		imSelec.setTag(tag);
					    		// The overlay reuses the cell's LayoutParams, so it sits exactly
					    		// over the chosen cell.
					    		imSelec.setLayoutParams(b.getLayoutParams());
					    		
					    		// Clearing the selected state of the previous cell keeps only one
					    		// cell selected at a time. Without it, tapping the old cell later
					    		// would take the deselect branch.
					    		if(idCeldaAnt!=0){//Hay alguna celda pulsada
					    			
					    				TextView tvca = (TextView) findViewById(idCeldaAnt);
					    				tvca.setSelected(false);
					    		}
					    		idCeldaAnt=b.getId();
					    	}
					    	
					    	}//onclick
					    	
				  });//setonclick button
				
				// OnClickListener fin
				
				
				
			
				rlPanelCeldas.addView(b);
				// Fresh params for the next cell, as explained above.
				ParamsImg1 = new RelativeLayout.LayoutParams(anchoCuadrado, altoCuadrado); 
			}//for $i
		}//for $j
		
		//panel de seleccion
		rlPanelCeldas.addView(imSelec);

		
		//Botones de numeros
				celda=0;
				// Number buttons are laid out in the same rows and columns as the cells but show 1
				// to N in order; for example, in 3x4 the first button of row 2 shows 5.
				for(int j=0;j<filas;j++){
				RelativeLayout.LayoutParams ParamsNum = new RelativeLayout.LayoutParams(anchoNum, altoNum); 
				for(int i=0;i<columnas;i++){
					final TextView btnNum = new TextView(this);
					// The pre-increment makes the labels start at 1.
					btnNum.setText(String.valueOf(++celda));
					//--SOMBRA
				    btnNum.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);
					btnNum.setTextColor(Color.WHITE);
					btnNum.setGravity(Gravity.CENTER);
					// id = 55 + fila + columna
					String idB =String.valueOf(55)+String.valueOf(j+1) +String.valueOf(i+1);
					if(PixelsHeight<800){
						 if(Dificultad==3){
							 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,23); 
						 }else
						 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,25); 
					 }
					 else if(inches>6.0){ //tablets
						 if(Dificultad==3){
							 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,33); 
						 }else
						 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,35); 
					 }
					 else if(PixelsHeight<1000&&metrics.densityDpi>=320 ||width<1000&&metrics.densityDpi>400){
						 if(Dificultad==3){
							 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,20); 
						 }else
						 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,22); 
					 }
					 else{
						 if(Dificultad==3){
							 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,28); 
						 }else
						 btnNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,30); 
					 }
					// For example, row 1 column 2 gives "55" + "1" + "2" = 5512.
					btnNum.setId(Integer.valueOf(idB));
					btnNum.setEnabled(true);
					btnNum.setSelected(false);
					btnNum.setTypeface(Typeface.DEFAULT_BOLD);
					btnNum.setBackgroundResource(R.drawable.custom_pressed_button_calcu);
					
					//sumar x y el ancho del boton
					x = i * anchoNum;
					y = j * altoNum;
					ParamsNum.setMargins(x, y, 0, 0);
					
					btnNum.setLayoutParams(ParamsNum);
					
					
					
					//OnClickListener-------------------------------------------
					      
					  btnNum.setOnClickListener(new View.OnClickListener() { //listener for button pressed
						    @Override
						    public void onClick(View v) {
						    	// A number is applied only once per selection and only when the
						    	// overlay tag names a cell.
						    	if(!casillaProbada){
						    		String idcel = (String) imSelec.getTag();
						    		if(!idcel.equals("")){
						    		TextView tv = (TextView) findViewById(Integer.valueOf(idcel));
						    		// The guessed number is written into the cell whether or not
						    		// it is right, so the player can see what was tried.
						    		tv.setText(btnNum.getText().toString());
						    		// The arguments are the number button id and the cell id;
						    		// comprobar returns true only when the last cell is solved.
						    		boolean ganado=comprobar(btnNum.getId(),tv.getId());//num seleccionado, celda seleccionada
						    		if(ganado){
						    			finalizar();
						    		}

						    		}
						    	}
						 
						    
						    	}//onclick
						    	
					  });//setonclick button
					
					// OnClickListener fin
					
					
					
				
					rlPanelNum.addView(btnNum);
					ParamsNum = new RelativeLayout.LayoutParams(anchoNum, altoNum); 
				}//for $i
			}//for $j
				
		
	}
	
	/**
	 * Reads the number shown on the tapped button and compares it with the cell's hidden tag. A
	 * match turns the cell green, disables it and counts a hit. A miss looks up the true cell of
	 * that number and turns the chosen cell orange if it shares a row or column with it, or red if
	 * not. In both cases the try is counted and further tries are blocked until the next
	 * selection.
	 */
	private boolean comprobar(int id_numSelec, int id_celda_selec){

			TextView numSelec = (TextView) findViewById(id_numSelec);
			TextView celdaSelec = (TextView) findViewById(id_celda_selec);
			
			String numeroSeleccionado=numSelec.getText().toString();
		if(celdaSelec.getTag().equals(numeroSeleccionado)){
			//Acertó
			celdaSelec.setBackgroundResource(R.drawable.fondo_rejilla_verde);
			// A disabled view no longer fires its click listener, so a solved cell cannot be
			// selected again.
			celdaSelec.setEnabled(false);
			contAciertos++;
			
			
		}else{
			//Cambiar color celda segun si el numero esta en la misma fila o columna
			
			char a = String.valueOf(id_celda_selec).charAt(0);
			// The first digit of the cell id is its row and the second is its column.
			int fila = Integer.valueOf(String.valueOf(a));
			
			char b = String.valueOf(id_celda_selec).charAt(1);
			int columna = Integer.valueOf(String.valueOf(b));
				
				
			// Finds where the chosen number really hides: its index in numerosCelda is the same
			// index in listaPosCeldas. For example, if "9" sits at index 1 in a 3x3 grid, its cell
			// is "12"; a try on cell 21 then shares neither row 1 nor column 2 and is coloured
			// red.
			String celda = listaPosCeldas.get(numerosCelda.indexOf(numeroSeleccionado));
			
			char c = celda.charAt(0);
			int celdaFila = Integer.valueOf(String.valueOf(c));
			
			char d = celda.charAt(1);
			int celdaColumna = Integer.valueOf(String.valueOf(d));
			
			
			// Orange tells the player the number is in the same row or column; red means neither.
			if(fila == celdaFila || columna == celdaColumna){
				celdaSelec.setBackgroundResource(R.drawable.fondo_rejilla_naranj);
			}else{
				celdaSelec.setBackgroundResource(R.drawable.fondo_rejilla_rojo);
			}
		}
		
		// Set after both hits and misses, so a second number tap on the same selection is ignored
		// by the number listener.
		casillaProbada=true;
		contCombinaciones++;
		
		
		
		// The required hits equal the cell count of each grid, 9, 12 or 16, so the game ends when
		// every cell is green.
		if (Dificultad == 1 && contAciertos==9) {
			// 3x3
			return true;
		} else if (Dificultad == 2 && contAciertos==12) {
			// 3x4
			return true;
		} else if (Dificultad == 3 && contAciertos==16) {
			// 4x4
			return true;
		}

		return false;
	}
	
	/**
	 * Ends a won game. It stops and hides the clock, removes both grids, stores the elapsed time,
	 * updates the interstitial counter, and then shows the result screen.
	 */
	private void finalizar() {
		tvTime.stop();
		tvTime.setVisibility(View.INVISIBLE);
		txtTime.setVisibility(View.INVISIBLE);
		rlPanelCeldas.removeAllViews();
		rlPanelNum.removeAllViews();
		// Elapsed time is taken from the chronometer base, which onResume shifts forward, so time
		// spent paused is not counted.
		long timeElapsed = SystemClock.elapsedRealtime() - tvTime.getBase();
		tiempoFinal=timeElapsed;
		
		// For non-premium users, a counter value of 2 shows the ad after a 100 ms delay and then
		// sets the counter to 0; any other value sets it to value plus one. Starting from 0, the
		// ad is therefore shown when the third game ends.
		if(!Premium.getPremium()){
			 if(JuegosJugados.getVariable()==2){
		       		Handler handler2 = new Handler();
		            handler2.postDelayed(new Runnable() {
		                public void run() {//pequeño retraso antes de mostrar el anuncio
		                     mostrarAnuncioInterstitial();
		                     JuegosJugados j = new JuegosJugados();
		                 	j.setNumJuegos(0);
		                }
		            }, 100);
		       }
		       else{
		        int n= JuegosJugados.getVariable();
		        JuegosJugados j = new JuegosJugados();
		        j.setNumJuegos(n+1);
		    } 
		}
		
		mostrarPuntuacionFinal();
	}

	
	/**
	 * Submits or flags the score, shows the result panel with the time, difficulty and move count,
	 * and brings back the start, ranking and difficulty controls. It then compares tiempoFinal
	 * with the stored best time for nom_juego, where a lower time is better, and inserts or
	 * updates the row or shows the old record. Times are shown as seconds with a decimal comma, or
	 * minutes:seconds with a decimal comma once a minute is reached.
	 */
	private void mostrarPuntuacionFinal() {
		
		if (isSignedIn()) {
			subirPuntuacionPlayGame();
		}else{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("todoSubido", "false");
		editor.commit();
		}
		rlJuegoFinalizado.setVisibility(View.VISIBLE);
		rlJuegoFinalizado.startAnimation(animBounce);
		
		
		
		//puntuacion
		//minutos
		int min=(int) (tiempoFinal / 1000 / 60);
		//segundos
		int sec=(int) (tiempoFinal / 1000 - min * 60);
		// For example, 75340 ms gives min 1, sec 15 and dec 75.34.
		Double dec= Double.valueOf(tiempoFinal)/Double.valueOf(1000);
		
		// The German symbols make the decimal separator a comma, and "#.##" keeps at most two
		// decimals: 75.34 gives "75,34", 65.2 gives "65,2", and 5.0 gives "5".
		DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.GERMANY));
		String decimals = df2.format(dec);
		
		// The fraction is taken from the last comma onward and added to the whole seconds, giving
		// "1:15,34" for 75340 ms and "1:05,2" for 65200 ms. A whole number of seconds has no
		// comma, so ",00" is added, giving "5,00" for 5000 ms.
		if(min<1){ //solo ha tardado segundos
			if(decimals.contains(",")){
				txtTiempoTot.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
			}else
				txtTiempoTot.setText(String.valueOf(sec)+",00");
		}else{
			
			if(sec<10){
				if(decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}else
				txtTiempoTot.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
			}
			else {
				if(decimals.contains(",")){
					txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
				}else
				txtTiempoTot.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
			}
		}
		if(Dificultad==1){
			txtDificultadElegida.setText(getString(R.string.facil));}
		else if(Dificultad==2){
			txtDificultadElegida.setText(getString(R.string.medio));}
		else if(Dificultad==3){
			txtDificultadElegida.setText(getString(R.string.dificil));
		}
		
		txtNumCombinaciones.setText(String.valueOf(contCombinaciones));
		
		//Botón comenzar partida
		btnEmpezar.setVisibility(View.VISIBLE);
		// Premium users have no banner, so the start button is raised with a bottom margin of
		// 1/10, 1/7 or 1/6 of screen height, depending on height bands under 350 px, under 500 px,
		// or above.
		if(Premium.getPremium()){
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)  btnEmpezar.getLayoutParams();
				if(getPixelsHeight()<350){
			ParamsBtnEmp.setMargins(0,0, 0, getPixelsHeight()/10);
				}
				else if(getPixelsHeight()<500){
					ParamsBtnEmp.setMargins(0,0, 0, getPixelsHeight()/7);
						}
				else{
					ParamsBtnEmp.setMargins(0,0, 0, getPixelsHeight()/6);
				}     
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
		}
		// The start button moves left only when the player is or was signed in, to make room for
		// the ranking button.
		if(isSignedIn()|| logueado){
			logueado=true;
			
			//mover el boton de empezar a la izquierda
			RelativeLayout.LayoutParams ParamsBtnEmp = (RelativeLayout.LayoutParams)  btnEmpezar.getLayoutParams();
			int margenInferior = ParamsBtnEmp.bottomMargin;
			int x=btnEmpezar.getLeft();
			
			// The left edge is captured on the first pass and reused afterwards, so each later
			// game sets the same margin: that edge minus 1/12 of screen width, for example 90 px
			// at 1080 px.
			if(btnEmpezarXposition==0)
				btnEmpezarXposition=x;
			ParamsBtnEmp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ParamsBtnEmp.setMargins(btnEmpezarXposition-(getPixelsWidth()/12), 0, 0, margenInferior);
			btnEmpezar.setLayoutParams(ParamsBtnEmp);
			
			//Botón de ranking
			btnRanking.setVisibility(View.VISIBLE);
			
			//Ranking
			btnRanking.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				// The leaderboard opened matches the current Dificultad, and any value other
	 				// than 1 or 2 opens the hard board.
	 				if(!isSignedIn())
	 					return;
	 				String id;
	 				if(Dificultad==1){
	 					id=getString(R.string.leaderboard_puzzle_numbers_easy);
	 					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id), RC_UNUSED);
	 				}
	 				else if(Dificultad==2){
	 					id=getString(R.string.leaderboard_puzzle_numbers_medium);
	 					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id), RC_UNUSED);
	 				}
	 				else{
	 					id=getString(R.string.leaderboard_puzzle_numbers_hard);
	 					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),id), RC_UNUSED);
	 				}
	 				
	 			}
	 		});
		}
		
		//Llevar dificultad a la parte inferior
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)  rlDificultad.getLayoutParams();
		// The difficulty chooser moves under the record text so it appears below the results.
		params.addRule(RelativeLayout.BELOW, R.id.pts_record);
		params.setMargins(0,0,0,0);
		rlDificultad.setLayoutParams(params);
		
		rlDificultad.setVisibility(View.VISIBLE);

		//------				Puntuación					---------
			txtpts_max.setVisibility(View.VISIBLE);
			pts_record.setVisibility(View.VISIBLE);
			Juego ju = null;
			// A null result means no row exists yet for this difficulty, so the first finished
			// game inserts its time as the record.
			ju=recuperarPunt(nom_juego);
			if (ju == null) {
				guardarPuntuacion(nom_juego, String.valueOf(tiempoFinal),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				int backgroundColor = Color.parseColor("#DBA901");
				txtpts_max.setTextColor(backgroundColor);
				
				if(min<1){ //solo ha tardado segundos
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else
						pts_record.setText(String.valueOf(sec)+",00");
				}else{
					
					if(sec<10){
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
					else {
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				
				int backgroundColor2 = Color.parseColor("#DBA901");
				pts_record.setTextColor(backgroundColor2);
			}else if(Integer.valueOf(ju.getMax_puntuacion())>tiempoFinal){
				ActualizarPuntuacion(nom_juego, String.valueOf(tiempoFinal),puntuacionSubida);
				txtpts_max.setText(getString(R.string.nuevo_record));
				
				int backgroundColor = Color.parseColor("#DBA901");
				txtpts_max.setTextColor(backgroundColor);
				
				if(min<1){ //solo ha tardado segundos
					if(decimals.contains(",")){
						pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
					}else
						pts_record.setText(String.valueOf(sec)+",00");
				}else{
					
					if(sec<10){
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else
						pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
					}
					else {
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else
						pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
					}
				}
				
				int backgroundColor2 = Color.parseColor("#DBA901");
				pts_record.setTextColor(backgroundColor2);
				
			}else{
				txtpts_max.setText(getString(R.string.mejor_tiempo));
				int backgroundColor = Color.parseColor("#FFFFFF");
				txtpts_max.setTextColor(backgroundColor);
				 // When the record stands, the stored best time is reformatted with the same rules
				 // as the current time, and a stored "0" is shown as plain "0".
				 min=Integer.valueOf(ju.getMax_puntuacion())/ 1000 / 60;
		         sec = Integer.valueOf(ju.getMax_puntuacion()) / 1000 - min * 60;
		         Double dec1= Double.valueOf(ju.getMax_puntuacion())/Double.valueOf(1000);
		         decimals = df2.format(dec1);
		        
				if(ju.getMax_puntuacion().equals("0")){
					pts_record.setText("0");
				}else{
					if(min<1){ //solo ha tardado segundos
						if(decimals.contains(",")){
							pts_record.setText(String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
						}else
							pts_record.setText(String.valueOf(sec)+",00");
					}else{
						
						if(sec<10){
							if(decimals.contains(",")){
								pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
							}else
							pts_record.setText(String.valueOf(min)+":0"+String.valueOf(sec)+",00");
						}
						else {
							if(decimals.contains(",")){
								pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+decimals.substring(decimals.lastIndexOf(",")));
							}else
							pts_record.setText(String.valueOf(min)+":"+String.valueOf(sec)+",00");
						}
					}
				}
				
				int backgroundColor2 = Color.parseColor("#FFFFFF");
				pts_record.setTextColor(backgroundColor2);
			}
			// Reset so the next game's score row is not marked as submitted unless it is submitted
			// again.
			puntuacionSubida=false;
	}
	
	/**
	 * Submits tiempoFinal in milliseconds to the leaderboard for the current difficulty, with any
	 * value other than 1 or 2 going to the hard board, and marks the result as submitted.
	 */
	private void subirPuntuacionPlayGame() {
		//subir puntuación
	if(Dificultad==1){
 		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_numbers_easy),
 				tiempoFinal);
 	}
 	else if(Dificultad==2){
 		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_numbers_medium),
 				tiempoFinal);
 	}
 	else{
 		Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_puzzle_numbers_hard),
 				tiempoFinal);
 	}
	puntuacionSubida=true;
	}
	
	/**
	 * Inserts a new score row with the game key, the time string and the submitted flag as the
	 * text "true" or "false"; the values are passed as bound parameters.
	 */
	public void guardarPuntuacion(String nom_juego, String punt,boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida)"
				+ "VALUES (?,?,?)", new Object[] { nom_juego, punt, String.valueOf(punt_subida) });

		db.close();
	}
	
	/**
	 * Overwrites the time and submitted flag of every row with this game key.
	 */
	public void ActualizarPuntuacion(String nom_juego, String punt,boolean punt_subida) {
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		db.execSQL("UPDATE puntuaciones SET max_punt=?"
				+ ",punt_subida=?"
				+" WHERE nom_juego=?", new Object[] { punt, String.valueOf(punt_subida), nom_juego });
		db.close();
	}
	
	/**
	 * Returns the score row for a game key as a Juego, or null when none exists. Columns are read
	 * by position: 1 for the name, 2 for the time, and 3 for the flag, where only the text "true"
	 * counts as true. If several rows match, the last one read is returned.
	 */
	private Juego recuperarPunt(String nom_juego) {
		Juego j = null;
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(this, "Puntuaciones", null,
				1);
		SQLiteDatabase db = BDD.getWritableDatabase();
		Cursor c = db
				.rawQuery("SELECT * FROM puntuaciones WHERE nom_juego=?",
						new String[] { nom_juego });
		if (c.moveToFirst()) {
			// recuperar datos
			do {
				j = new Juego();
				j.setNom_juego(c.getString(1));
				j.setMax_puntuacion(c.getString(2));
				boolean value=false;
				if(c.getString(3).equals("true")){
					value=true;
				}
				j.setPunt_subida(value);

			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return j;
	}
	
/**
 * Sizes the fixed views from the screen pixels and density once in onCreate. It shrinks the top
 * margins of the panels on screens with a ratio below 1.6, scales the time bar, start button,
 * chalkboard, result panel and explanation from the screen size, and picks text sizes for tablets,
 * for dense small screens or for short screens.
 */
private void resizeObjects() {
		
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		double inches = getScreenInches();
		double proporcion= (double) PixelsHeight/(double) PixelsWidth;
		if(proporcion<1.6){
			RelativeLayout.LayoutParams Params1 = (RelativeLayout.LayoutParams)  rlPanelCeldas.getLayoutParams();
			Params1.setMargins(0, 5, 0, 0);
			rlPanelCeldas.setLayoutParams(Params1);
			RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams)  rlPanelNum.getLayoutParams();
			Params2.setMargins(0, 5, 0, 0);
			rlPanelNum.setLayoutParams(Params2);
		}
		//------------------------------------------------------------------------------
		RelativeLayout rlBarraTiempo =(RelativeLayout) findViewById(R.id.rlbarraTiempoCNumeros);
		// For example, the time bar on a 1920 px screen is 1920/13 = 147 px tall.
		rlBarraTiempo.getLayoutParams().height=PixelsHeight/13;
		
		CheckBox cbFacil = (CheckBox) findViewById(R.id.checkFacilCN);
		CheckBox cbMedio =  (CheckBox) findViewById(R.id.checkMedioCN);
		CheckBox cbDificil =  (CheckBox) findViewById(R.id.checkDificilCN);
		cbFacil.setTypeface(face);
		cbFacil.setPaintFlags(cbFacil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbMedio.setTypeface(face);
		cbMedio.setPaintFlags(cbMedio.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		cbDificil.setTypeface(face);
		cbDificil.setPaintFlags(cbDificil.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		
		// For example, at 1080 px wide the start button is (1080/4)*2.4 = 648 px wide and
		// (int)(1080/5.8) = 186 px tall.
		btnEmpezar.getLayoutParams().width=(int) ((PixelsWidth/4)*2.4);
		btnEmpezar.getLayoutParams().height=(int) (PixelsWidth/5.8);
		
		
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams)  cbFacil.getLayoutParams(); 	
				ParamsImg1.setMargins(0, 0, (int)(PixelsWidth/15), 0);
				cbFacil.setLayoutParams(ParamsImg1);
				
				
				RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams)  cbDificil.getLayoutParams(); 
				ParamsImg2.setMargins((int)(PixelsWidth/25), 0, 0, 0);
				cbDificil.setLayoutParams(ParamsImg2);
		
		RelativeLayout rlPizarra =(RelativeLayout) findViewById(R.id.rlPizarra);
		// Integer division runs first: at 1080 px wide, 1080/7 = 154, so the chalkboard is 924 px
		// wide.
		rlPizarra.getLayoutParams().width=(int)(PixelsWidth/7)*6;
		rlPizarra.getLayoutParams().height=(int)(PixelsHeight/5)*2;
		
		rlJuegoFinalizado.getLayoutParams().width=(int)(PixelsWidth/7)*6;
		rlJuegoFinalizado.getLayoutParams().height=(int)(PixelsHeight/5)*2;
		
		if(!Premium.getPremium()){
			// The explanation area gets a fixed height only when a banner is shown, which leaves
			// space for the ad.
			ScrollExplic.getLayoutParams().height=(int)((PixelsHeight/6)*3.3) ;
		}
		//cuerdas_pizarra
		ImageView cuerdas_pizarra = (ImageView) findViewById(R.id.cuerdas_pizarra);
		cuerdas_pizarra.getLayoutParams().height=PixelsWidth/8;
		cuerdas_pizarra.getLayoutParams().width=PixelsWidth/3;
		
					
		     // Screens over 6 inches diagonally count as tablets and get the largest text sizes.
		     if(inches>6.0){//tablets
		    	 tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				 txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				 btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,34);
				 
				 cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
				 cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
				 cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
				 
				 TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 NumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 txtNumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP,42);
				 
				 TextView explic_obsvWord = (TextView) findViewById(R.id.explic_celdaNumeros);
				 explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
					TextView tvCJ = (TextView) findViewById(R.id.comojugar_celdaNumeros);
					tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
					
					txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
					pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
			}
		     else{
		    
				// This is the same dense-screen test used for the grid text in crearPanel, here
				// giving the smallest sizes.
				if ((PixelsHeight < 1000 && metrics.densityDpi >= 320) || (PixelsWidth < 1000 && metrics.densityDpi > 400)) {
	
				
				
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
				btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				cbFacil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				cbMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				 cbDificil.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
				 
				 TiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 DificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 NumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 txtTiempoTot.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 txtDificultadElegida.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 txtNumCombinaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				 
				 TextView explic_obsvWord = (TextView) findViewById(R.id.explic_celdaNumeros);
				 explic_obsvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
					TextView tvCJ = (TextView) findViewById(R.id.comojugar_celdaNumeros);
					tvCJ.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					
					txtpts_max.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					pts_record.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				}//HDPI
				else if (PixelsHeight < 800) {
					
					RelativeLayout.LayoutParams Par = (RelativeLayout.LayoutParams) btnEmpezar
							.getLayoutParams();
					final float scale = getResources().getDisplayMetrics().density;
        			// Converts 5 dp to pixels with rounding; at density 2.0 this gives (int)(10.5)
        			// = 10 px.
        			int pixels = (int) (5 * scale + 0.5f);
        			
					Par.setMargins(0, 0, 0, pixels);
					btnEmpezar.setLayoutParams(Par);
					
					RelativeLayout.LayoutParams Par2 = (RelativeLayout.LayoutParams) rlDificultad
							.getLayoutParams();
					// The negative bottom margin pulls the difficulty chooser down by the same
					// amount the start button was raised.
					Par2.setMargins(0, 0, 0,-pixels);
					rlDificultad.setLayoutParams(Par2);// causes layout update
					
				}

		     }
				// The ranking button is 1/6 of screen width and takes 99% of the start button
				// height, so both sit on one line.
				int h = btnEmpezar.getLayoutParams().height;
				btnRanking.getLayoutParams().width=(int)((double) PixelsWidth/6);
				btnRanking.getLayoutParams().height=(int)(h*0.99);
	
			
	}
	
	/**
	 * Click handler for the easy checkbox. It makes the three boxes act as a single choice, and
	 * sets the grid size and the score key used by the next game.
	 */
	public void checkedFacil(View view) {
		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilCN);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioCN);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilCN);
		CBFacil.setChecked(true);
		CBMedio.setChecked(false);
		CBDificil.setChecked(false);
		Dificultad = 1;
		nom_juego = "logic_cnumeros_facil";

	}

	/**
	 * Medium choice: a 3x4 grid with its own score key.
	 */
	public void checkedMedio(View view) {

		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilCN);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioCN);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilCN);
		CBFacil.setChecked(false);
		CBMedio.setChecked(true);
		CBDificil.setChecked(false);
		Dificultad = 2;
		nom_juego = "logic_cnumeros_medio";
	}

	/**
	 * Hard choice: a 4x4 grid with its own score key.
	 */
	public void checkedDificil(View view) {

		CheckBox CBFacil = (CheckBox) findViewById(R.id.checkFacilCN);
		CheckBox CBMedio = (CheckBox) findViewById(R.id.checkMedioCN);
		CheckBox CBDificil = (CheckBox) findViewById(R.id.checkDificilCN);
		CBFacil.setChecked(false);
		CBMedio.setChecked(false);
		CBDificil.setChecked(true);
		Dificultad = 3;

		nom_juego = "logic_cnumeros_dificil";

	}
	/**
	 * Get Phones Height resolution
	 * 
	 * @return height of phone resolution
	 */
	private int getPixelsHeight() {
	    // Reads the current display metrics on each call, so the values follow the current
	    // orientation.
	    DisplayMetrics dm = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int heightResolution = dm.heightPixels;
	    return heightResolution;
	}
	/**
	 * Get Phones Width resolution
	 * @return width of phone resolution
	 */
	int getPixelsWidth() {
	    // Same as getPixelsHeight but returns the width in pixels.
	    DisplayMetrics dm = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int widthResolution = dm.widthPixels;
	    return widthResolution;
	}
	
	/**
	 * Get Screen Inches
	 * 
	 * @return inches
	 */
	double getScreenInches(){
	    // Compute screen size
	    DisplayMetrics dm =getResources().getDisplayMetrics();
	    // Physical width and height in inches come from pixels divided by the dpi on each axis,
	    // and the diagonal comes from Pythagoras. For example, 1080/480 = 2.25 and 1920/480 = 4.0
	    // give a diagonal of sqrt(21.06), about 4.59.
	    double screenWidth = dm.widthPixels / dm.xdpi;
	    double screenHeight = dm.heightPixels / dm.ydpi;
	    double inches = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	    return inches;
	    
	}
	
	@Override
	public void onBackPressed() {
		// Leaving the game updates the same interstitial counter as finishing one, but with a 50
		// ms delay before the ad, and then closes the activity with a fade.
		super.onBackPressed();
    		if(!Premium.getPremium()){
	       if(JuegosJugados.getVariable()==2){
	       		Handler handler2 = new Handler();
	            handler2.postDelayed(new Runnable() {
	                public void run() {//pequeño retraso antes de mostrar el anuncio
	                     mostrarAnuncioInterstitial();
	                     JuegosJugados j = new JuegosJugados();
	                 	j.setNumJuegos(0);
	                }
	            }, 50);
	       }
	       else{
	        int n= JuegosJugados.getVariable();
	        JuegosJugados j = new JuegosJugados();
	        j.setNumJuegos(n+1);
	    } 
    		}
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Sign-in results need no handling here; the sign-in state is checked with isSignedIn when a
	 * game ends.
	 */
	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
	}
	@Override
	protected void onStop() {
		 // Analytics activity tracking is paired in onStart and onStop.
		 EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		 EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Moves the base forward by the time spent paused, so the chronometer resumes where it
		// stopped. For example, a 3000 ms pause shifts the base by 3000 ms.
		tvTime.setBase(tvTime.getBase() + SystemClock.elapsedRealtime() - lastPause);
		  tvTime.start();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		  // Stores the pause moment for onResume and stops the chronometer display.
		  lastPause = SystemClock.elapsedRealtime();
		  tvTime.stop();
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity is destroyed; it is null for premium users,
		// who never load one.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
