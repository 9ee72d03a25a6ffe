/*
 * Runs an eight-step test: it launches each exercise activity in turn for a result, stores the
 * returned scores, and then shows a graded report. numeroDePrueba is the shared cursor. startGame
 * launches step 1, onActivityResult stores the result for the current step and advances the
 * cursor, and pasarPrueba launches the step the cursor now points to. When the cursor reaches 9,
 * mostrarPuntuaciones parses the stored strings, grades four areas and the whole, and submits the
 * total to a Play Games leaderboard if the player is signed in. onCreate also applies the saved
 * language, fonts and screen-dependent sizes, and the sound and vibration toggles persist in the
 * default shared preferences.
 */
package renvitra.braingames.starkieapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import complementos.Premium;

import java.util.Locale;

import playgames.GameHelper;

public class TestActivity extends FragmentActivity {
	/**
	 * Default shared preferences; onCreate, both toggle handlers and onResume each reassign it
	 * from the same default file.
	 */
	private SharedPreferences prefs;
	
	private AdView adView;
	private InterstitialAd interstitial;
	
	private Button btnSonido;
	private Button btnVibrar;
	private Button btnAjustes;
	private Button btnEmpezar;
    private Button btnSigPrueba;
	private ImageView imgCerebro;
	private ScrollView ScrollTest;
	private RelativeLayout rlTestFinalizado;
	private RelativeLayout rlPasarSigPrueba;
	
	//Textview
	private TextView txtCalculo;
	private TextView txtPuntCalculadora;
	private TextView txtPuntSigno;
	private TextView txtPuntTotCalc;
	private TextView txtMemoria;
	private TextView txtPuntMemoriaInm;
	private TextView txtPuntMemoriaCuadr;
	private TextView txtPuntTotMem;
	private TextView txtObservacion;
	private TextView txtPuntObsCuad;
	private TextView txtPuntObsParejas;
	private TextView txtPuntTotObs;
	private TextView txtLogica;
	private TextView txtTiempTestCodSecret;
	private TextView txtTiempTestPOcult;
	private TextView txtPuntTotLogic;
	private TextView txtObservaciones;
	private TextView txtPrecisionCalc;
	private TextView txtNumRespCalc;
	private TextView txtComentCalc;
	private TextView txtComentMem;
	private TextView txtComentObsv;
	private TextView txtComentLogic;
	private TextView txtPuntTot;
	private TextView txtComentResultTot;
	
	private TextView txtPruebFinaliz;
	private TextView txtQuedan;
	private TextView txtSigPrueb;
	private TextView txtnomSigPrueb;
	
	/**
	 * Count of tests still to do, shown on the between-tests panel. onActivityResult decrements it
	 * after each result except the last, so it reads 7 after test 1 and 1 after test 7.
	 */
	private int pruebasRestantes = 8;
	/**
	 * Index, 1 to 8, of the test whose result is expected next. onActivityResult uses it to choose
	 * which field receives the returned score and then increments it; the value 9 triggers the
	 * report.
	 */
	private int numeroDePrueba = 1;
	
	/**
	 * Scores arrive as strings in the result extras and stay strings until mostrarPuntuaciones
	 * parses them with Integer.valueOf. Each one is null until its test has returned.
	 */
	private String puntuacionCalcu = null;
	/**
	 * Right and wrong answer counts from the first two tests, summed in mostrarPuntuaciones to
	 * give the calculation precision.
	 */
	private int correctasCalcu = 0;
	private int fallosCalcu = 0;
	private String puntuacionSigno = null;
	private int correctasSigno = 0;
	private int fallosSigno = 0;
	private String puntuacionMemInmed = null;
	private String puntuacionMemCuadrados = null;
	/**
	 * mostrarPuntuaciones converts these values for tests 7 and 8 into points. The string "0"
	 * gives zero points, and any other value is subtracted from a fixed limit.
	 */
	private String tiempoCodigSecreto = null;
	private String tiempoPanelOculto = null;
	private String puntuacionObsCuad = null;
	private String puntuacionObsParejas = null;
	
	/**
	 * Font loaded from the asset path below, used for buttons and headings on the start and
	 * between-tests screens. faceTiza is applied to every text view of the results report.
	 */
	private Typeface face;
	private final String	LOCATION_PATH =	"fonts/CLARENDO.TTF";
	private Typeface faceTiza;
	private final String	LOCATION_PATH2 =	"fonts/Crayon_Crumble.ttf";
	// ViewPager
		private ViewPager _mViewPager;
		/**
		 * The pager and its adapter are created only when the report is shown, in setUpView.
		 */
		private ViewPagerAdapter _adapter;
	/**
	 * Mirror the "Sonido" and "Vibracion" preferences. onResume reloads them, and the toggle
	 * handlers flip them, persist them and pick the matching button icons.
	 */
	private boolean Sonido = true;
	private boolean Vibracion = true;
	/**
	 * Bounce animation played on the results panel when it is filled in.
	 */
	private Animation animBounce;
	
	// PLay Games
	private GameHelper mHelper;
	GoogleApiClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_test);
		
		// SHARED PREFERENCES
		   prefs = PreferenceManager.getDefaultSharedPreferences(this);
		   
		   // CAMBIAR EL IDIOMA
		   String languageToLoad = null;
		    // Maps the display name stored under "Idioma" to a language code. An empty or
		    // unrecognised value leaves languageToLoad null, so the device locale is left
		    // untouched.
		    if (prefs.getString("Idioma", "").toString().equals("Español")){
		    	languageToLoad = "es";
		    }else 
		    if (prefs.getString("Idioma", "").toString().equals("English")){
		    	languageToLoad = "en"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("Français")){
		    	languageToLoad = "fr"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("Italiano")){
		    	languageToLoad = "it"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("Português")){
		    	languageToLoad = "pt"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("中文（简体中文）")){
		    	languageToLoad = "zh-rCN"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("中文（繁體中文）")){
		    	languageToLoad = "zh-rTW";
		    }else    
		    if (prefs.getString("Idioma", "").toString().equals("日本語")){
		    	languageToLoad = "ja"; 
		    }else
		    if (prefs.getString("Idioma", "").toString().equals("한국어")){
		    	languageToLoad = "ko"; 
		    }
		    // Sets both the JVM default locale and the configuration of the base context's
		    // resources. Resource lookups made after this point, such as the getString calls that
		    // build the report, therefore use the chosen language.
		    if(languageToLoad != null){
		    	Locale locale = new Locale(languageToLoad); 
		        Locale.setDefault(locale);
		        Configuration config = new Configuration(); 
		        // new Locale would treat the whole code, region suffix included, as a language
		        // name. The two Chinese codes are therefore mapped to the predefined Locale
		        // constants instead.
		        if (languageToLoad.equals("zh-rCN"))
		        	config.locale = Locale.SIMPLIFIED_CHINESE;
		        else if (languageToLoad.equals("zh-rTW"))
		        	config.locale = Locale.TRADITIONAL_CHINESE;
		        else
		        	config.locale = locale; 
		        TestActivity.this.getBaseContext().getResources().updateConfiguration(config, TestActivity.this.getBaseContext().getResources().getDisplayMetrics());  
			}
				
		btnSonido = (Button) findViewById(R.id.btnSonidoTest);
		btnVibrar = (Button) findViewById(R.id.btnVibracionTest);
		btnAjustes = (Button) findViewById(R.id.btnSettingsTest);
		
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		
        face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
        faceTiza = Typeface.createFromAsset(getAssets(), LOCATION_PATH2);
        
		btnEmpezar = (Button) findViewById(R.id.btnEmpezarTest);
		// The subpixel flag is OR-ed into the existing paint flags, so flags the view already set
		// stay on.
		btnEmpezar.setTypeface(face); btnEmpezar.setPaintFlags(btnEmpezar.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		// The shadow radius and both offsets equal 7 % of the start button's text size in pixels,
		// truncated: a 40 px text gives (int) 2.8 = 2 px. The same value is reused for the
		// next-test button.
		int SizeShadow = (int) (btnEmpezar.getTextSize()*0.07);
		 btnEmpezar.setShadowLayer(SizeShadow,SizeShadow, SizeShadow, Color.BLACK);
		imgCerebro = (ImageView) findViewById(R.id.imgCerebro);
		
		TextView txtDescripcionTest = (TextView) findViewById(R.id.txtDescripcionTest);
		txtDescripcionTest.setTypeface(face); txtDescripcionTest.setPaintFlags(txtDescripcionTest.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		TextView titulo_test = (TextView) findViewById(R.id.titulo_test);
		titulo_test.setTypeface(face); titulo_test.setPaintFlags(titulo_test.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		ScrollTest = (ScrollView) findViewById(R.id.ScrollTest);
		rlTestFinalizado = (RelativeLayout) findViewById(R.id.rlTestFinalizado);
		rlPasarSigPrueba = (RelativeLayout) findViewById(R.id.rlPasarSigPrueba);
		
		btnSigPrueba = (Button) findViewById(R.id.btnSigPrueba);
		btnSigPrueba.setTypeface(face); btnSigPrueba.setPaintFlags(btnSigPrueba.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnSigPrueba.setShadowLayer(SizeShadow,SizeShadow, SizeShadow, Color.BLACK);
		
		txtPruebFinaliz = (TextView) findViewById(R.id.txtPruebFinaliz);
		txtPruebFinaliz.setTypeface(face); txtPruebFinaliz.setPaintFlags(txtPruebFinaliz.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		txtQuedan = (TextView) findViewById(R.id.txtQuedan);
		txtQuedan.setTypeface(face); txtQuedan.setPaintFlags(txtQuedan.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		txtSigPrueb = (TextView) findViewById(R.id.txtSigPrueb);
		txtSigPrueb.setTypeface(face); txtSigPrueb.setPaintFlags(txtSigPrueb.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		txtnomSigPrueb = (TextView) findViewById(R.id.txtnomSigPrueb);
		txtnomSigPrueb.setTypeface(face); txtnomSigPrueb.setPaintFlags(txtnomSigPrueb.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	
		// Sizing works on the views found above and the fonts already set, so this call must stay
		// after them.
		resizeObjects();
		
		// PLAYGAMES
        mHelper = new GameHelper(this, 1);
        
        // Both sign-in callbacks do nothing; the sign-in state is read later through isSignedIn.
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() { }

            @Override
            public void onSignInSucceeded() { }
        };

        mHelper.setup(listener);
        // When the "Google_play" preference is false (it defaults to true when unset), automatic
        // sign-in attempts are set to zero.
        if(!prefs.getBoolean("Google_play", true)){
        	 mHelper.setMaxAutoSignInAttempts(0);
        }
	}
	
	/**
	 * Creates a smart banner at runtime, adds it to the ad container and requests an ad. It also
	 * sets adView, which the pause, resume and destroy handlers act on only once it is non-null.
	 */
	private void cargarAnuncio(){
		RelativeLayout rlAuncioTest = (RelativeLayout) findViewById(R.id.rlAuncioTest);
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId(getString(R.string.adUnitId));
	    adView.setAdSize(AdSize.SMART_BANNER);
	    rlAuncioTest.addView(adView);
	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	}
	
	/**
	 * Builds an interstitial that shows itself as soon as it finishes loading, through the
	 * listener calling displayInterstitial.
	 */
	private void AnuncioPantallaCompleta() {
		interstitial = new InterstitialAd(this);
	      
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    AdRequest adRequest = new AdRequest.Builder().build();
	       
	    interstitial.loadAd(adRequest);
	    // The listener is attached right after loadAd starts the asynchronous load. onAdLoaded
	    // then shows the ad immediately, on top of the report.
	    interstitial.setAdListener(new AdListener() {
	    	  @Override
	    	  public void onAdLoaded() {
	    		displayInterstitial();
	    	  }
	    	});
	}
	/**
	 * Shows the interstitial only when it reports itself loaded. Any exception raised while
	 * checking or showing is dropped, so the report screen carries on either way.
	 */
	public void displayInterstitial() {
		try{
			if (interstitial.isLoaded()) {
			    interstitial.show();
			  }
		}catch(Exception e){}
	  }
	
	/**
	 * Resets the sequence to the first test, with all eight tests remaining.
	 */
	public void startGame(View view){
		// Hides the options panel. The first test is launched directly here; every later test is
		// launched through pasarPrueba.
		RelativeLayout rlOpciones = (RelativeLayout) findViewById(R.id.rlOpciones);
		rlOpciones.setVisibility(View.GONE);
		numeroDePrueba = 1;
		pruebasRestantes = 8;
			Intent intent = new Intent(getApplicationContext(),MathCalcu.class);
			// Every launch in this file passes this "TEST" extra and request code 1.
			// onActivityResult ignores the request code and relies on numeroDePrueba instead.
			intent.putExtra("TEST", "test");
			startActivityForResult(intent,1);
	}
	
	/**
	 * Called from the next-test button after onActivityResult has already advanced the counter.
	 * Values 2 to 8 each launch one exercise activity; any other value only hides the panel.
	 */
	public void pasarPrueba(View view){
		rlPasarSigPrueba.setVisibility(View.GONE);
		
		if(numeroDePrueba == 2){
			Intent intent = new Intent(getApplicationContext(), MathSigno.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);				
		}
		else if(numeroDePrueba == 3){
			Intent intent = new Intent(getApplicationContext(), MemMemoriaInmediataActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
		else if(numeroDePrueba == 4){
			Intent intent = new Intent(getApplicationContext(), MemRecordarCuadradosActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
		else if(numeroDePrueba == 5){
			Intent intent = new Intent(getApplicationContext(), ObservationCuadradosActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
		else if(numeroDePrueba == 6){
			Intent intent = new Intent(getApplicationContext(), ObservationParejasActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
		else if(numeroDePrueba == 7){
			Intent intent = new Intent(getApplicationContext(), LogicCodigoSecretoActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
		else if(numeroDePrueba == 8){
			Intent intent = new Intent(getApplicationContext(), LogicPanelOcultoActivity.class);
			intent.putExtra("TEST", "test");
			startActivityForResult(intent, 1);
		}
	}
	
	private void setUpView() {
		// Attaches a new adapter to the report's pager. An offscreen limit of 2 keeps up to two
		// pages on each side of the current one alive, and the pager starts on page 0.
		_mViewPager = (ViewPager) findViewById(R.id.viewPager);
        _adapter = new ViewPagerAdapter(getApplicationContext(),getSupportFragmentManager());
        _mViewPager.setAdapter(_adapter);
		
        _mViewPager.setOffscreenPageLimit(2);
        _mViewPager.setCurrentItem(0);
	}	
	
	private void mostrarPuntuaciones(){
		// Fills the report once all eight results are stored. It parses every score string, so all
		// six score fields and both time fields must be set before it runs. cargarTextView must
		// run first because it binds the text views that the setText calls below write to.
		int PixelsWidth = getPixelsWidth();
		setUpView();
		cargarTextView();
		
		//SHOW ADS
		if(!Premium.getPremium()){
		AnuncioPantallaCompleta(); cargarAnuncio();
		}
		
		rlTestFinalizado.startAnimation(animBounce);
	
		//CALCU
		txtPuntCalculadora.setText("- "+ getString(R.string.mat_calcu)+": "+ puntuacionCalcu);
		txtPuntSigno.setText("- "+ getString(R.string.mat_signo)+": "+puntuacionSigno);
		// The calculation area total is the sum of the two math scores, shown as plain digits.
		int totCalc = Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno);
		txtPuntTotCalc.setText(String.valueOf(totCalc));
		
		ImageView imgNotaCalcu = (ImageView) findViewById(R.id.imgNotaCalcu);
			imgNotaCalcu.getLayoutParams().width = PixelsWidth/7;
			imgNotaCalcu.getLayoutParams().height = PixelsWidth/7;
		// Area bands use strict greater-than, so a total of exactly 6500 gets nota_a, not
		// nota_amas. For example, 3000 + 2850 = 5850 first passes "> 5500" and gets nota_bmas.
		if(Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 6500){
			imgNotaCalcu.setImageResource(R.drawable.nota_amas);
		}else if (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 6100){
			imgNotaCalcu.setImageResource(R.drawable.nota_a);
		}else if (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 5500){
			imgNotaCalcu.setImageResource(R.drawable.nota_bmas);
		}else if (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 5000){
			imgNotaCalcu.setImageResource(R.drawable.nota_b);
		}else if (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 4500){
			imgNotaCalcu.setImageResource(R.drawable.nota_cmas);
		}else if (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) > 4000){
			imgNotaCalcu.setImageResource(R.drawable.nota_c);
		}else{
			imgNotaCalcu.setImageResource(R.drawable.nota_d);
		}
		
		int MediaCalcu;
		// Percentage of the 6500 reference, rounded and capped at 100. The same 5850 gives 5850 /
		// 6500 = 0.9, which becomes 90.
		if(Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno) >= 6500){
			MediaCalcu = 100;
		}else{
			Double media = (Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno))/6500.0;
			   media*=100;
			int mediaRedondeada = (int) Math.round(media);
			MediaCalcu=mediaRedondeada;	
		}
		
		//MEMORIA
		txtPuntMemoriaInm.setText("- "+ getString(R.string.mem_inmediat)+": "+puntuacionMemInmed); 
		txtPuntMemoriaCuadr.setText("- "+ getString(R.string.mem_cuadrads)+": "+puntuacionMemCuadrados);
		int totMem = Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados);
		txtPuntTotMem.setText(String.valueOf(totMem));
		
		ImageView imgNotaMemoria = (ImageView) findViewById(R.id.imgNotaMemoria);
			imgNotaMemoria.getLayoutParams().width = PixelsWidth/7;
			imgNotaMemoria.getLayoutParams().height = PixelsWidth/7;
		// Memory uses a 7000 reference with its own bands. For example, 3100 + 2900 = 6000 passes
		// "> 5800" and gets nota_bmas.
		if(Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 7000){
			imgNotaMemoria.setImageResource(R.drawable.nota_amas);
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 6500){
			imgNotaMemoria.setImageResource(R.drawable.nota_a);
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 5800){
			imgNotaMemoria.setImageResource(R.drawable.nota_bmas);
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 5200){
			imgNotaMemoria.setImageResource(R.drawable.nota_b);
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 4500){
			imgNotaMemoria.setImageResource(R.drawable.nota_cmas);
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 4000){
			imgNotaMemoria.setImageResource(R.drawable.nota_c);
		}else{
			imgNotaMemoria.setImageResource(R.drawable.nota_d);
		}
		int MediaMem;
		// Continuing the example, 6000 / 7000 × 100 = 85.71, which rounds to 86. Any total of 7000
		// or more gives 100.
		if(Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) >= 7000){
			MediaMem = 100;
		}else{
			Double media = (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados))/7000.0;
			   media*=100;
			int mediaRedondeada = (int) Math.round(media);
			MediaMem=mediaRedondeada;	
		}
		
		//OBSERVACION
		txtPuntObsCuad.setText("- "+ getString(R.string.ob_cuadrados)+": "+puntuacionObsCuad);
		txtPuntObsParejas.setText("- "+ getString(R.string.ob_parejRapid)+": "+puntuacionObsParejas);
		int totObs = Integer.valueOf(puntuacionObsCuad)+Integer.valueOf(puntuacionObsParejas);
		txtPuntTotObs.setText(String.valueOf(totObs));
		
		ImageView imgNotaObs = (ImageView) findViewById(R.id.imgNotaObs);
		imgNotaObs.getLayoutParams().width = PixelsWidth/7;
		imgNotaObs.getLayoutParams().height = PixelsWidth/7;
		// Observation uses an 8500 reference. For example, 4200 + 3600 = 7800 passes "> 7000" and
		// gets nota_bmas.
		if(Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 8500){
			imgNotaObs.setImageResource(R.drawable.nota_amas);
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 8000){
			imgNotaObs.setImageResource(R.drawable.nota_a);
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 7000){
			imgNotaObs.setImageResource(R.drawable.nota_bmas);
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 6000){
			imgNotaObs.setImageResource(R.drawable.nota_b);
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 5000){
			imgNotaObs.setImageResource(R.drawable.nota_cmas);
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 4000){
			imgNotaObs.setImageResource(R.drawable.nota_c);
		}else{
			imgNotaObs.setImageResource(R.drawable.nota_d);
		}
		int MediaObs;
		// Continuing the example, 7800 / 8500 × 100 = 91.76, which rounds to 92.
		if(Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) >= 8500){
			MediaObs = 100;
		}else{
			Double media = (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas))/8500.0;
			   media*=100;
			int mediaRedondeada = (int) Math.round(media);
			MediaObs=mediaRedondeada;	
		}
		
		//LOGICA
		int calcPunt=0;
		if(!tiempoCodigSecreto.equals("0"))
			calcPunt= (180-Integer.valueOf(tiempoCodigSecreto))*10 + 3000;
		txtTiempTestCodSecret.setText("- "+ getString(R.string.log_codig)+": "+String.valueOf(calcPunt));
		int calcPunt2=0;
		// Same formula with a limit of 240: a value of 100 gives (240 − 100) × 10 + 3000 = 4400.
		if(!tiempoPanelOculto.equals("0"))
			calcPunt2= (240-Integer.valueOf(tiempoPanelOculto))*10 + 3000;	
		txtTiempTestPOcult.setText("- "+ getString(R.string.log_poculto)+": "+String.valueOf(calcPunt2));
		
		int totLogic = calcPunt + calcPunt2;
		txtPuntTotLogic.setText(String.valueOf(totLogic));
		
		ImageView imgNotaLog = (ImageView) findViewById(R.id.imgNotaLog);
			imgNotaLog.getLayoutParams().width = PixelsWidth/7;
			imgNotaLog.getLayoutParams().height = PixelsWidth/7;
		// The logic bands have no nota_cmas step. With the values above, 4200 + 4400 = 8600 passes
		// "> 7000" and gets nota_amas; a total of exactly 3000 gets nota_d.
		if(calcPunt + calcPunt2 > 7000){
			imgNotaLog.setImageResource(R.drawable.nota_amas);
		}else if (calcPunt + calcPunt2 > 6000){
			imgNotaLog.setImageResource(R.drawable.nota_a);
		}else if (calcPunt + calcPunt2 > 3800){
			imgNotaLog.setImageResource(R.drawable.nota_bmas);
		}else if (calcPunt + calcPunt2 > 3400){
			imgNotaLog.setImageResource(R.drawable.nota_b);
		}else if (calcPunt + calcPunt2 > 3000){
			imgNotaLog.setImageResource(R.drawable.nota_c);
		}else{
			imgNotaLog.setImageResource(R.drawable.nota_d);
		}
		
		int MediaLogic;
		// The reference is 7000; 8600 exceeds it, so MediaLogic is 100.
		if(calcPunt + calcPunt2 >= 7000){
			MediaLogic = 100;
		}else{
			Double media = (calcPunt + calcPunt2)/7000.0;
			   media*=100;
			int mediaRedondeada = (int) Math.round(media);
			MediaLogic=mediaRedondeada;	
		}
		
		//OBSERVACIONES: Calc y num resultados
		int tot = correctasCalcu+fallosCalcu+correctasSigno+fallosSigno;
			Double media = (double) ((correctasCalcu+correctasSigno)/ (double)tot);
			   media*=100;
		int mediaRedondeada = (int) Math.round(media);
		txtPrecisionCalc.setText("- "+getString(R.string.precision_en_calc)+" "+String.valueOf(mediaRedondeada)+"%");
		txtNumRespCalc.setText("- "+getString(R.string.respuestas_calc)+" "+String.valueOf(tot));
		
		String prec;
		// 90 is below 95 but above 85, so the B precision sentence is chosen. A precision of
		// exactly 85 falls through to C.
		if(mediaRedondeada >= 95){
			prec = "* "+getString(R.string.coment_calc_precision_A);
		}else if (mediaRedondeada > 85){
			prec = "* "+getString(R.string.coment_calc_precision_B);
		}else if (mediaRedondeada > 70){
			prec = "* "+getString(R.string.coment_calc_precision_C);
		}else{
			prec = "* "+getString(R.string.coment_calc_precision_D);
		}
		
		// The answer-count sentence is appended to the precision sentence in one text view.
		// Exactly 50 answers is not above 50, so it takes the C sentence; 60 or more takes A.
		if(tot >= 60){
			 txtComentCalc.setText(prec+" "+getString(R.string.coment_calc_respuestas_A));
		}else if(tot > 50){
			txtComentCalc.setText(prec+" "+getString(R.string.coment_calc_respuestas_B));
		}else if (tot > 40){
			txtComentCalc.setText(prec+" "+getString(R.string.coment_calc_respuestas_C));
		}else{
			txtComentCalc.setText(prec+" "+getString(R.string.coment_calc_respuestas_D));
		}
		
		//COMENTARIO MEMORIA
		if(Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 7000){
			txtComentMem.setText("* "+getString(R.string.coment_mem_Amas));
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 6500){
			txtComentMem.setText("* "+getString(R.string.coment_mem_A));
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 5200){
			txtComentMem.setText("* "+getString(R.string.coment_mem_B));
		}else if (Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados) > 4000){
			txtComentMem.setText("* "+getString(R.string.coment_mem_C));
		}else{
			txtComentMem.setText("* "+getString(R.string.coment_mem_D));
		}
		
		//COMENTARIO OBSERVACIÓN
		if(Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 8500){
			txtComentObsv.setText("* "+getString(R.string.coment_Obs_Amas));
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 8000){
			txtComentObsv.setText("* "+getString(R.string.coment_Obs_A));
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 6000){
			txtComentObsv.setText("* "+getString(R.string.coment_Obs_B));
		}else if (Integer.valueOf(puntuacionObsCuad) + Integer.valueOf(puntuacionObsParejas) > 4000){
			txtComentObsv.setText("* "+getString(R.string.coment_Obs_C));
		}else{
			txtComentObsv.setText("* "+getString(R.string.coment_Obs_D));
		}
		
		//COMENTARIO LÓGICA
		if(calcPunt + calcPunt2 > 7000){
			txtComentLogic.setText("* "+getString(R.string.coment_Log_Amas));
		}else if (calcPunt + calcPunt2 > 6000){
			txtComentLogic.setText("* "+getString(R.string.coment_Log_A));
		}else if (calcPunt + calcPunt2 > 3500){
			txtComentLogic.setText("* "+getString(R.string.coment_Log_B));
		}else if (calcPunt + calcPunt2 > 3000){
			txtComentLogic.setText("* "+getString(R.string.coment_Log_C));
		}else{
			txtComentLogic.setText("* "+getString(R.string.coment_Log_D));
		}
		
		//NOTA TOTAL
		int puntTot = Integer.valueOf(puntuacionCalcu)+Integer.valueOf(puntuacionSigno)+Integer.valueOf(puntuacionMemInmed)+Integer.valueOf(puntuacionMemCuadrados)+Integer.valueOf(puntuacionObsCuad)+Integer.valueOf(puntuacionObsParejas)+calcPunt+calcPunt2;
		// Appends to the label's current text, which comes from the layout, instead of replacing
		// it.
		txtPuntTot.setText(txtPuntTot.getText()+": "+String.valueOf(puntTot));
		
		// The overall grade averages the four area percentages rather than the raw totals. With
		// the examples, (90 + 86 + 92 + 100) / 4 = 92, which gets nota_a and test_a.
		int MediaTotal = MediaCalcu+MediaMem+MediaObs+MediaLogic;
		Double mediaTot = (MediaTotal/4.0);
		
		MediaTotal = (int) Math.round(mediaTot);
		// The overall image is sized as 1/11 of the screen height, while the area images use 1/7
		// of the width. A 1920 px height gives 174 px.
		int PixelsHeight = getPixelsHeight();
		ImageView imgNotaTotal = (ImageView) findViewById(R.id.imgNotaTotal);
			imgNotaTotal.getLayoutParams().width = PixelsHeight/11;
			imgNotaTotal.getLayoutParams().height = PixelsHeight/11;
			
		
		// Overall bands use greater-or-equal, unlike the area bands, so exactly 95 gets nota_amas.
		if(MediaTotal >= 95){
			imgNotaTotal.setImageResource(R.drawable.nota_amas);	
			txtComentResultTot.setText(getString(R.string.test_amas));
		}else if (MediaTotal >= 85){
			imgNotaTotal.setImageResource(R.drawable.nota_a);
			txtComentResultTot.setText(getString(R.string.test_a));
		}else if (MediaTotal >= 75){
			imgNotaTotal.setImageResource(R.drawable.nota_bmas);
			txtComentResultTot.setText(getString(R.string.test_bmas));
		}else if(MediaTotal >= 70){
			imgNotaTotal.setImageResource(R.drawable.nota_b);
			txtComentResultTot.setText(getString(R.string.test_b));
		}else if (MediaTotal >= 60){
			imgNotaTotal.setImageResource(R.drawable.nota_cmas);
			txtComentResultTot.setText(getString(R.string.test_cmas));
		}else if (MediaTotal >= 50){
			imgNotaTotal.setImageResource(R.drawable.nota_c);
			txtComentResultTot.setText(getString(R.string.test_c));
		}else{
			imgNotaTotal.setImageResource(R.drawable.nota_d);
			txtComentResultTot.setText(getString(R.string.test_d));
		}

		//LEADERBOARDS Subir puntuación a play games si se ha logeado
		if(mHelper.isSignedIn()){
			subirPuntuacionPlayGame(puntTot);
		}
	}
	
	private void subirPuntuacionPlayGame(int puntTot){
		// Sends the grand total through the helper's API client to the leaderboard whose id is the
		// leaderboard_test string resource.
		Games.Leaderboards.submitScore(mHelper.getApiClient(), 
				getString(R.string.leaderboard_test),
				puntTot);
	}
	
	
	private void cargarTextView() {
		// Load the textview
		txtCalculo = (TextView) findViewById(R.id.txtCalculo);
		txtCalculo.setTypeface(faceTiza);
		txtPuntCalculadora = (TextView) findViewById(R.id.txtPuntCalculadora);
		txtPuntCalculadora.setTypeface(faceTiza);
		txtPuntSigno = (TextView) findViewById(R.id.txtPuntSigno);
		txtPuntSigno.setTypeface(faceTiza);
		txtPuntTotCalc= (TextView) findViewById(R.id.txtPuntTotCalc);
		txtPuntTotCalc.setTypeface(faceTiza);
		txtMemoria= (TextView) findViewById(R.id.txtMemoria);
		txtMemoria.setTypeface(faceTiza);
		txtPuntMemoriaInm= (TextView) findViewById(R.id.txtPuntMemoriaInm);
		txtPuntMemoriaInm.setTypeface(faceTiza);
		txtPuntMemoriaCuadr= (TextView) findViewById(R.id.txtPuntMemoriaCuadr);
		txtPuntMemoriaCuadr.setTypeface(faceTiza);
		txtPuntTotMem= (TextView) findViewById(R.id.txtPuntTotMem);
		txtPuntTotMem.setTypeface(faceTiza);
		txtObservacion= (TextView) findViewById(R.id.txtObservacion);
		txtObservacion.setTypeface(faceTiza);
		txtPuntObsCuad= (TextView) findViewById(R.id.txtPuntObsCuad);
		txtPuntObsCuad.setTypeface(faceTiza);
		txtPuntObsParejas= (TextView) findViewById(R.id.txtPuntObsParejas);
		txtPuntObsParejas.setTypeface(faceTiza);
		txtPuntTotObs= (TextView) findViewById(R.id.txtPuntTotObs);
		txtPuntTotObs.setTypeface(faceTiza);
		txtLogica= (TextView) findViewById(R.id.txtLogica);
		txtLogica.setTypeface(faceTiza);
		txtTiempTestCodSecret= (TextView) findViewById(R.id.txtTiempTestCodSecret);
		txtTiempTestCodSecret.setTypeface(faceTiza);
		txtTiempTestPOcult= (TextView) findViewById(R.id.txtTiempTestPOcult);
		txtTiempTestPOcult.setTypeface(faceTiza);
		txtPuntTotLogic= (TextView) findViewById(R.id.txtPuntTotLogic);
		txtPuntTotLogic.setTypeface(faceTiza);
		txtObservaciones= (TextView) findViewById(R.id.txtObservaciones);
		txtObservaciones.setTypeface(faceTiza);
		txtPrecisionCalc= (TextView) findViewById(R.id.txtPrecisionCalc);
		txtPrecisionCalc.setTypeface(faceTiza);
		txtNumRespCalc= (TextView) findViewById(R.id.txtNumRespCalc);
		txtNumRespCalc.setTypeface(faceTiza);
		txtComentCalc= (TextView) findViewById(R.id.txtComentCalc);
		txtComentCalc.setTypeface(faceTiza);
		txtComentMem= (TextView) findViewById(R.id.txtComentMem);
		txtComentMem.setTypeface(faceTiza);
		txtComentObsv= (TextView) findViewById(R.id.txtComentObsv);
		txtComentObsv.setTypeface(faceTiza);
		txtComentLogic= (TextView) findViewById(R.id.txtComentLogic);
		txtComentLogic.setTypeface(faceTiza);
		txtPuntTot= (TextView) findViewById(R.id.txtPuntTot);
		txtPuntTot.setTypeface(faceTiza);
		txtComentResultTot= (TextView) findViewById(R.id.txtComentResultTot);
		txtComentResultTot.setTypeface(faceTiza);
		
		double inches = getScreenInches();
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		DisplayMetrics metrics =  getResources().getDisplayMetrics();
		
		RelativeLayout rlCalculo = (RelativeLayout) findViewById(R.id.rlCalculo);
		RelativeLayout rlMemoria = (RelativeLayout) findViewById(R.id.rlMemoria);
		RelativeLayout rlObservacion = (RelativeLayout) findViewById(R.id.rlObservacion);
		RelativeLayout rlLogica = (RelativeLayout) findViewById(R.id.rlLogica);
		RelativeLayout rlObservaciones = (RelativeLayout) findViewById(R.id.rlObservaciones);
		// Tablet margins are given in raw pixels, not dp, and only the four area blocks and the
		// observations block are moved.
		if(inches > 6.0){ // if tablets
			RelativeLayout.LayoutParams ParamsrlCalculo = (RelativeLayout.LayoutParams)rlCalculo.getLayoutParams();
			ParamsrlCalculo.setMargins(100, 80, 0, 0);
			rlCalculo.setLayoutParams(ParamsrlCalculo);
			
			RelativeLayout.LayoutParams ParamsrlMemoria= (RelativeLayout.LayoutParams)rlMemoria.getLayoutParams();
			ParamsrlMemoria.setMargins(100, 0, 0, 0);
			rlMemoria.setLayoutParams(ParamsrlMemoria);
			
			RelativeLayout.LayoutParams ParamsrlObservacion= (RelativeLayout.LayoutParams)rlObservacion.getLayoutParams();
			ParamsrlObservacion.setMargins(100, 0, 0, 0);
			rlObservacion.setLayoutParams(ParamsrlObservacion);
			
			RelativeLayout.LayoutParams ParamsrlLogica= (RelativeLayout.LayoutParams)rlLogica.getLayoutParams();
			ParamsrlLogica.setMargins(100, 0, 0, 0);
			rlLogica.setLayoutParams(ParamsrlLogica);
			//TEXTVIEWS
			txtCalculo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntTotCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntCalculadora.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			txtPuntSigno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			
			txtMemoria.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntTotMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntMemoriaInm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			txtPuntMemoriaCuadr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			
			txtObservacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntTotObs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntObsCuad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			txtPuntObsParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			
			txtLogica.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPuntTotLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtTiempTestCodSecret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			txtTiempTestPOcult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
			
			RelativeLayout.LayoutParams ParamsrlrlObservaciones= (RelativeLayout.LayoutParams)rlObservaciones.getLayoutParams();
			ParamsrlrlObservaciones.setMargins(15, 70, 30, 0);
			rlObservaciones.setLayoutParams(ParamsrlrlObservaciones);
			
			txtObservaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtPrecisionCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtNumRespCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtComentCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtComentMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtComentObsv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtComentLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtPuntTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
			txtComentResultTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
		}else if((PixelsHeight < 1000 && metrics.densityDpi >=320) || ((PixelsWidth < 1000) && metrics.densityDpi >400)) { //if small mobiles
			// Each area grade image gets a 20 px right margin.
			ImageView imgNotaCalcu = (ImageView) findViewById(R.id.imgNotaCalcu);
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) imgNotaCalcu.getLayoutParams();
			Params.setMargins(0, 0, 20, 0);
			imgNotaCalcu.setLayoutParams(Params);
			
			ImageView imgNotaMemoria = (ImageView) findViewById(R.id.imgNotaMemoria);
			RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams) imgNotaMemoria.getLayoutParams();
			Params2.setMargins(0, 0, 20, 0);
			imgNotaMemoria.setLayoutParams(Params2);
			
			ImageView imgNotaObs = (ImageView) findViewById(R.id.imgNotaObs);
			RelativeLayout.LayoutParams Params3 = (RelativeLayout.LayoutParams) imgNotaObs.getLayoutParams();
			Params3.setMargins(0, 0, 20, 0);
			imgNotaObs.setLayoutParams(Params3);
			
			ImageView imgNotaLog = (ImageView) findViewById(R.id.imgNotaLog);
			RelativeLayout.LayoutParams Params4 = (RelativeLayout.LayoutParams) imgNotaLog.getLayoutParams();
			Params4.setMargins(0, 0, 20, 0);
			imgNotaLog.setLayoutParams(Params4);
			//TEXTVIEWS
			txtCalculo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntTotCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntCalculadora.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtPuntSigno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			txtMemoria.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntTotMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntMemoriaInm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtPuntMemoriaCuadr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			txtObservacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntTotObs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntObsCuad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtPuntObsParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			txtLogica.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPuntTotLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtTiempTestCodSecret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtTiempTestPOcult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			txtObservaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			txtPrecisionCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtNumRespCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtComentCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtComentMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtComentObsv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtComentLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtPuntTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtComentResultTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
			
		}else if(PixelsWidth < 1000){ // if small phones
			ImageView imgNotaCalcu = (ImageView) findViewById(R.id.imgNotaCalcu);
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) imgNotaCalcu.getLayoutParams();
			Params.setMargins(0, 0, 20, 0);
			imgNotaCalcu.setLayoutParams(Params);
			
			ImageView imgNotaMemoria = (ImageView) findViewById(R.id.imgNotaMemoria);
			RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams) imgNotaMemoria.getLayoutParams();
			Params2.setMargins(0, 0, 20, 0);
			imgNotaMemoria.setLayoutParams(Params2);
			
			ImageView imgNotaObs = (ImageView) findViewById(R.id.imgNotaObs);
			RelativeLayout.LayoutParams Params3 = (RelativeLayout.LayoutParams) imgNotaObs.getLayoutParams();
			Params3.setMargins(0, 0, 20, 0);
			imgNotaObs.setLayoutParams(Params3);
			
			ImageView imgNotaLog = (ImageView) findViewById(R.id.imgNotaLog);
			RelativeLayout.LayoutParams Params4 = (RelativeLayout.LayoutParams) imgNotaLog.getLayoutParams();
			Params4.setMargins(0, 0, 20, 0);
			imgNotaLog.setLayoutParams(Params4);
			//TEXTVIEWS
			txtCalculo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntTotCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntCalculadora.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtPuntSigno.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			
			txtMemoria.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntTotMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntMemoriaInm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtPuntMemoriaCuadr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			
			txtObservacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntTotObs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntObsCuad.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtPuntObsParejas.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			
			txtLogica.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPuntTotLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtTiempTestCodSecret.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtTiempTestPOcult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			
			txtObservaciones.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			txtPrecisionCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtNumRespCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtComentCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtComentMem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtComentObsv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtComentLogic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			txtPuntTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			txtComentResultTot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			// Screens under 450 px tall get tighter margins in dp. The negative top margins pull
			// the memory, observation and logic blocks, the total label and the total image
			// upward.
			if(getPixelsHeight()<450){
				
	        	float scale = getResources().getDisplayMetrics().density;
	        	// from DP to PX (int)
	        	int dp5 = (int) (5.0f * scale + 0.5f);
	        	int dp10 = (int) (10.0f * scale + 0.5f);
	        	int dp20 = (int) (20.0f * scale + 0.5f);
	        	
				RelativeLayout.LayoutParams ParamsrlCalculo = (RelativeLayout.LayoutParams)rlCalculo.getLayoutParams();
				ParamsrlCalculo.setMargins(dp20, dp10, 0, 0);
				rlCalculo.setLayoutParams(ParamsrlCalculo);
				
				RelativeLayout.LayoutParams ParamsrlMemoria= (RelativeLayout.LayoutParams)rlMemoria.getLayoutParams();
				ParamsrlMemoria.setMargins(dp20, -dp10, 0, 0);
				rlMemoria.setLayoutParams(ParamsrlMemoria);

				RelativeLayout.LayoutParams ParamsrlObservacion= (RelativeLayout.LayoutParams)rlObservacion.getLayoutParams();
				ParamsrlObservacion.setMargins(dp20, -dp10, 0, 0);
				rlObservacion.setLayoutParams(ParamsrlObservacion);

				RelativeLayout.LayoutParams ParamsrlLogica= (RelativeLayout.LayoutParams)rlLogica.getLayoutParams();
				ParamsrlLogica.setMargins(dp10, -dp10, 0, 0);
				rlLogica.setLayoutParams(ParamsrlLogica);
				
				RelativeLayout.LayoutParams ParamsrlrlObservaciones= (RelativeLayout.LayoutParams)rlObservaciones.getLayoutParams();
				ParamsrlrlObservaciones.setMargins(0, dp10, 0, 0);
				rlObservaciones.setLayoutParams(ParamsrlrlObservaciones);
				
				RelativeLayout.LayoutParams ParamsrtxtPuntTot= (RelativeLayout.LayoutParams)txtPuntTot.getLayoutParams();
				ParamsrtxtPuntTot.setMargins(0, -dp10 , 0, 0);
				txtPuntTot.setLayoutParams(ParamsrtxtPuntTot);
				
				ImageView imgNotaTotal = (ImageView) findViewById(R.id.imgNotaTotal);
				RelativeLayout.LayoutParams ParamsimgNotaTotal= (RelativeLayout.LayoutParams)imgNotaTotal.getLayoutParams();
				ParamsimgNotaTotal.setMargins(dp10, -dp10 , 0, 0);
				imgNotaTotal.setLayoutParams(ParamsimgNotaTotal);
				
				
				RelativeLayout.LayoutParams ParamsrtxtComentResultTot= (RelativeLayout.LayoutParams)txtComentResultTot.getLayoutParams();
				ParamsrtxtComentResultTot.setMargins(dp5, 0 , 0, 0);
				txtComentResultTot.setLayoutParams(ParamsrtxtComentResultTot);
			}else{
				// Taller screens in this class get fixed pixel margins for the total label and
				// image only.
				RelativeLayout.LayoutParams ParamstxtPuntTot= (RelativeLayout.LayoutParams)txtPuntTot.getLayoutParams();
				ParamstxtPuntTot.setMargins(5, 8, 0, 0);
				txtPuntTot.setLayoutParams(ParamstxtPuntTot);
				

				ImageView imgNotaTotal = (ImageView) findViewById(R.id.imgNotaTotal);
				RelativeLayout.LayoutParams ParamsimgNotaTotal= (RelativeLayout.LayoutParams)imgNotaTotal.getLayoutParams();
				ParamsimgNotaTotal.setMargins(20, 0 , 0, 0);
				imgNotaTotal.setLayoutParams(ParamsimgNotaTotal);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result code other than 0 (RESULT_CANCELED) counts as a finished test. The request
		// code is not checked, so where the result is stored depends only on numeroDePrueba.
		if(resultCode != 0){
			Bundle reicieveParams = data.getExtras();
			if (reicieveParams != null){
				// Every test returns its score or time under "puntuacion". Scores are stored only
				// when extras are present, but the counter below advances either way.
				String test = reicieveParams.getString("puntuacion");
				
				// Tests 1 and 2 also return "correctas" and "fallos" as strings, parsed here for
				// the precision figure. numeroDePrueba holds one value, so one branch of these
				// tests matches at most.
				if(numeroDePrueba == 1 ){
					String correctas = reicieveParams.getString("correctas");
					String fallos = reicieveParams.getString("fallos");
					
					puntuacionCalcu = test;
					correctasCalcu = Integer.valueOf(correctas);
					fallosCalcu = Integer.valueOf(fallos);
				}
				if (numeroDePrueba == 2 ){
					String correctas = reicieveParams.getString("correctas");
					String fallos = reicieveParams.getString("fallos");
					
					puntuacionSigno = test;
					correctasSigno = Integer.valueOf(correctas);
					fallosSigno = Integer.valueOf(fallos);
				}
				if (numeroDePrueba == 3 ){
					puntuacionMemInmed = test;
				}else if (numeroDePrueba == 4 ){
					puntuacionMemCuadrados = test;
				}else if (numeroDePrueba == 5 ){
					puntuacionObsCuad = test;
				}else if (numeroDePrueba == 6 
						){
					puntuacionObsParejas=test;
				}else if (numeroDePrueba == 7)
					tiempoCodigSecreto=test;
				else if (numeroDePrueba == 8)
					tiempoPanelOculto=test;
			}
				
			// The counter advances after storing, so the branches above always use the index of
			// the test that just returned.
			numeroDePrueba++;	
			
			// After the eighth result the counter is 9: the other panels are hidden and the
			// results panel is shown.
			if(numeroDePrueba == 9){ // se han realizado todas las pruebas, se muestra la puntuacion
				rlPasarSigPrueba.setVisibility(View.GONE);
				imgCerebro.setVisibility(View.GONE);
				ScrollTest.setVisibility(View.GONE);
				btnEmpezar.setVisibility(View.GONE);
				rlTestFinalizado.setVisibility(View.VISIBLE);
				
				// The report is filled by a runnable posted to a handler on the current thread's
				// looper with a 50 ms delay, so it runs after this callback returns instead of
				// inside it.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					 
					  @Override
					  public void run() {
					    mostrarPuntuaciones();
					  }
	
					}, 50);
				
			}else {
				// For example, after test 1 numeroDePrueba is 2 and pruebasRestantes drops from 8
				// to 7.
				pruebasRestantes--;
				
				imgCerebro.setVisibility(View.GONE);
				ScrollTest.setVisibility(View.GONE);
				btnEmpezar.setVisibility(View.GONE);
				rlPasarSigPrueba.setVisibility(View.VISIBLE);

				txtPruebFinaliz.setText(R.string.test_prueb_finaliz);
				
				// The remaining count is wrapped in a red font tag and followed by the test_quedan
				// text. Html.fromHtml turns the combined string into styled text.
				String nump = "<font color='#EE0000'>"+pruebasRestantes+"</font>";
				String second = getString(R.string.test_quedan);
				txtQuedan.setText(Html.fromHtml(nump+second));
				
				txtSigPrueb.setText(R.string.test_sig_prueba);
				// Shows the name of the test that pasarPrueba will launch next, using the same
				// string resources as the report labels.
				if(numeroDePrueba == 2){
					txtnomSigPrueb.setText(R.string.mat_signo);							
				}else if(numeroDePrueba == 3){
					txtnomSigPrueb.setText(R.string.mem_inmediat);
				}else if(numeroDePrueba == 4){
					txtnomSigPrueb.setText(R.string.mem_cuadrads);
				}else if(numeroDePrueba == 5){
					txtnomSigPrueb.setText(R.string.ob_cuadrados);
				}else if(numeroDePrueba == 6){
					txtnomSigPrueb.setText(R.string.ob_parejRapid);
				}else if (numeroDePrueba == 7){
					txtnomSigPrueb.setText(R.string.log_codig);
				}else if (numeroDePrueba == 8){
					txtnomSigPrueb.setText(R.string.log_poculto);
				}
			}
		}else{ // Si se vuelve sin resultado (prueba cancelada o ajustes)
			// Returns to the start screen but leaves numeroDePrueba, pruebasRestantes and the
			// stored scores unchanged; startGame resets the counters.
			rlPasarSigPrueba.setVisibility(View.GONE);
			imgCerebro.setVisibility(View.VISIBLE);
			ScrollTest.setVisibility(View.VISIBLE);
			btnEmpezar.setVisibility(View.VISIBLE);
		}
	}
	
	public void cambiarPreferencias(View view){
		// Opens the preferences screen with the shared request code 1. On return, onActivityResult
		// sees its result code and onResume re-reads the sound and vibration flags.
		Intent intent = new Intent(getApplicationContext(),PreferencesActivity.class);
		
		startActivityForResult(intent, 1);
	}
	
	public void cambiarSonido(View view){
		// Flips the in-memory sound flag, shows sound_icon2 when sound is off, and saves the new
		// value with commit, which writes before returning.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		
				if(Sonido){
						btnSonido.setBackgroundResource(R.drawable.sound_icon2);
						Sonido = false;
						editor.putBoolean("Sonido", false);
						editor.commit();
						
				}else{
					btnSonido.setBackgroundResource(R.drawable.sound_icon);
					Sonido = true;
					editor.putBoolean("Sonido", true);
					editor.commit();
				}
		
	}
	
	public void cambiarVibracion(View view){
		// Same pattern for vibration: vibration_icon2 marks the off state, and the "Vibracion" key
		// is saved with commit.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		
				if(Vibracion){
						btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);
						Vibracion = false;
						
						editor.putBoolean("Vibracion", false);
						editor.commit();
				}else{
					btnVibrar.setBackgroundResource(R.drawable.vibration_icon);
					Vibracion = true;
					
					editor.putBoolean("Vibracion", true);
					editor.commit();
				}
		
	}
	
	private void resizeObjects(){
		// Sizes the start and between-tests screens from the display's pixel size; it runs once,
		// from onCreate.
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
		double inches = getScreenInches();
		
		// The three toolbar buttons are squares of 1/12 of the width: 1080 px gives 90 px.
		btnSonido.getLayoutParams().width = PixelsWidth/12;
		btnSonido.getLayoutParams().height = PixelsWidth/12;
		
		btnVibrar.getLayoutParams().width = PixelsWidth/12;
		btnVibrar.getLayoutParams().height = PixelsWidth/12;
		
		btnAjustes.getLayoutParams().width = PixelsWidth/12;
		btnAjustes.getLayoutParams().height = PixelsWidth/12;
		
		// Integer division happens before the multiplication: 1080 / 4 = 270, then × 2.4 = 648 px
		// wide. The height is 1080 / 5.8 = 186 px after truncation.
		btnEmpezar.getLayoutParams().width = (int) (PixelsWidth/4*2.4);
		btnEmpezar.getLayoutParams().height = (int) (PixelsWidth/5.8);
		
		imgCerebro.getLayoutParams().width = (int) (PixelsWidth/2.5);
		imgCerebro.getLayoutParams().height = (int) (PixelsWidth/2.5);
		
		ImageView imgCerebro2 = (ImageView) findViewById(R.id.imgCerebro2);
		imgCerebro2.getLayoutParams().width = (int) (PixelsWidth/2.5);
		imgCerebro2.getLayoutParams().height = (int) (PixelsWidth/2.5);
		
		// Same integer order of operations: 1080 / 4 × 3 = 810 px.
		btnSigPrueba.getLayoutParams().width = PixelsWidth/4*3;
		btnSigPrueba.getLayoutParams().height = (int) (PixelsWidth/5.8);
		
		// Looks up the same view held by the rlTestFinalizado field. Its height is 5/6 of the
		// screen: 1920 / 6 = 320, then × 5 = 1600 px. The scroll area below gets 3/6, which is 960
		// px.
		RelativeLayout rlTestFinalizado = (RelativeLayout) findViewById(R.id.rlTestFinalizado);
		rlTestFinalizado.getLayoutParams().height = (int) (PixelsHeight/6*5);
		
		ScrollTest.getLayoutParams().height = (int) (PixelsHeight/6*3);
		
		DisplayMetrics metrics =  getResources().getDisplayMetrics();
	    
	    // The first two conditions match those in cargarTextView. The third branch here instead
	    // tests for a height under 800 px and only shrinks the brain image.
	    if(inches > 6.0){ // if tablets
	    	btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			TextView txtDescripcionTest = (TextView) findViewById(R.id.txtDescripcionTest);
			txtDescripcionTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			TextView titulo_test = (TextView) findViewById(R.id.titulo_test);
			titulo_test.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			
			btnSigPrueba.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
			txtPruebFinaliz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			txtQuedan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			txtSigPrueb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			txtnomSigPrueb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

			
	    }else if((PixelsHeight < 1000 && metrics.densityDpi >=320) || ((PixelsWidth < 1000) && metrics.densityDpi >400)) { //if small mobiles
	    	// Replaces the width-based brain image size set above with 1/5 of the height.
	    	imgCerebro.getLayoutParams().width = PixelsHeight/5;
			imgCerebro.getLayoutParams().height = PixelsHeight/5;
			btnEmpezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			TextView txtDescripcionTest = (TextView) findViewById(R.id.txtDescripcionTest);
			txtDescripcionTest.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			TextView titulo_test = (TextView) findViewById(R.id.titulo_test);
			titulo_test.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			
			btnSigPrueba.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txtPruebFinaliz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtQuedan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtSigPrueb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			txtnomSigPrueb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	    }else if(PixelsHeight < 800){ // if small phones
	    	imgCerebro.getLayoutParams().width = PixelsHeight/5;
			imgCerebro.getLayoutParams().height = PixelsHeight/5;
	    }
	}
	
	@SuppressWarnings("deprecation")
	private int getPixelsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		
		return widthResolution;
	}
	@SuppressWarnings("deprecation")
	private int getPixelsHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightResolution = dm.heightPixels;
		
		return heightResolution;
	}
	    
    /**
     * Diagonal in inches, from pixels divided by dpi on each axis (int over float gives float
     * division). For example, at 1080 × 1920 and 420 dpi: 2.571² + 4.571² = 27.51, whose square
     * root 5.25 is under the 6.0 tablet threshold.
     */
    private double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();

			double x = Math.pow(dm.widthPixels/dm.xdpi,2);
			double y = Math.pow(dm.heightPixels/dm.ydpi,2);
			double screenInches = Math.sqrt(x+y);
			
			return screenInches;
		
	}
    
    @Override
    protected void onResume() {
    	// Re-reads both flags so that changes made elsewhere, such as on the preferences screen,
    	// show in the icons. Both default to true when unset.
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Keep the toggle state in sync with the stored preference
    	Sonido = prefs.getBoolean("Sonido", true);
    	Vibracion = prefs.getBoolean("Vibracion", true);
    	if(Sonido){
			btnSonido.setBackgroundResource(R.drawable.sound_icon);	
    		}else{
    			btnSonido.setBackgroundResource(R.drawable.sound_icon2);
    		}
		if (Vibracion){
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon);
		}else{
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);
		}
		
		super.onResume();
		// The banner exists only after cargarAnuncio has run, so it is null before the report
		// appears and for premium users.
		if (adView != null)
			adView.resume();

    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit animation with a fade for leaving this screen.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onStop() {
		   // Analytics tracking is stopped here and started in onStart, so the two calls stay
		   // paired over each visible period of the activity.
		   EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
		// The Play Games helper is told of the stop after super.onStop, matching its onStart call
		// made after super.onStart.
		mHelper.onStop();
	}

	@Override
	protected void onStart() {
	     // Starts analytics tracking for this activity before super.onStart; the helper's onStart
	     // follows, receiving this activity.
	     EasyTracker.getInstance(this).activityStart(this); 
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onPause() {
		// Pauses the banner, if one has been created, before the activity itself pauses.
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner, if one was created, before the activity is destroyed.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
