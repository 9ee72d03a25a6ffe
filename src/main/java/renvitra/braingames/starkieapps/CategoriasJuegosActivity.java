/*
 * Shows the category menu of the app. Each of the four category buttons opens ListaJuegosActivity
 * with a "MODO_JUEGO" extra naming its category. Smaller buttons flip the sound and vibration
 * flags kept in the default SharedPreferences, open PreferencesActivity, or show the Google Play
 * Games achievements and leaderboards. onCreate finds and styles the views and then sizes them
 * from the display's pixels through resizeObjects. onResume reloads both flags so the icons match
 * what is stored, and onStart and onStop report the activity to the analytics tracker.
 */
package renvitra.braingames.starkieapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.Games;

import playgames.BaseGameActivity;

public class CategoriasJuegosActivity extends BaseGameActivity {

	private Button btnMat;
	private Button btnLogica;
	private Button btnMem;
	private Button btnObservacion;
	private Button btnSonido;
	private Button btnVibrar;
	private Button btnAjustes;
	private Button btnLogros;
	private Button btnClasificacion;
	private SharedPreferences prefs;
	/**
	 * RC_UNUSED is the request code used to launch the Play Games achievements and leaderboards
	 * screens; no result handling for it appears in this class.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	/**
	 * Sonido and Vibracion mirror the stored "Sonido" and "Vibracion" preferences; onResume loads
	 * them and the toggle handlers flip them.
	 */
	private boolean Sonido;
	private boolean Vibracion;
	private Typeface face;
	/**
	 * Asset path of the typeface applied to the achievements and leaderboards buttons.
	 */
	private  final String LOCATION_PATH = "fonts/CLARENDO.TTF";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_categorias_juegos);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A "Google_play" preference of false sets the helper's automatic sign-in attempts to
		// zero; when the key is absent it defaults to true and automatic sign-in is left alone.
		if(!prefs.getBoolean("Google_play", true)){
			getGameHelper().setMaxAutoSignInAttempts(0);
		}
		// ACTIVIY INDICADORES
		face = Typeface.createFromAsset(getAssets(),LOCATION_PATH);
		btnSonido = (Button) findViewById(R.id.btnSonidoCatJuegos);
		btnVibrar = (Button) findViewById(R.id.btnVibracionCatJuegos);
		btnAjustes = (Button) findViewById(R.id.btnSettingsCatJuegos);
		btnLogros = (Button)findViewById(R.id.btnLogros);
		// Shadow radius and offset are 7% of the text size, truncated to int; a 40 px text size
		// gives 2, because 2.8 truncates to 2.
		int shadowSize = (int) (btnLogros.getTextSize()*0.07);
		btnLogros.setTypeface(face);
		btnLogros.setPaintFlags(btnLogros.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnLogros.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);
		btnClasificacion = (Button)findViewById(R.id.btnClasificacion);
		btnClasificacion.setTypeface(face);
		btnClasificacion.setPaintFlags(btnClasificacion.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		btnClasificacion.setShadowLayer(shadowSize, shadowSize, shadowSize, Color.BLACK);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		@SuppressWarnings("unused")
		String nombre = prefs.getString("jugador", "");

		// JUEGOS MATEMATICAS
		btnMat = (Button) findViewById(R.id.btnMat);
		btnMat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intento = new Intent(getApplicationContext(),
						ListaJuegosActivity.class);
				// This extra string is the only difference between the four category buttons, and
				// it selects which category ListaJuegosActivity shows.
				intento.putExtra("MODO_JUEGO", "Matematicas");
				startActivity(intento);
				// Called right after startActivity so the change of screen uses the fade
				// animations instead of the default transition.
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// JUEGOS LOGICA
		btnLogica = (Button) findViewById(R.id.btnLogica);
		btnLogica.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i2 = new Intent(getApplicationContext(),
						ListaJuegosActivity.class);
				i2.putExtra("MODO_JUEGO", "Logica");
				startActivity(i2);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// JUEGOS MEMORIA
		btnMem = (Button) findViewById(R.id.btnMem);
		btnMem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i3 = new Intent(getApplicationContext(),
						ListaJuegosActivity.class);
				i3.putExtra("MODO_JUEGO", "Memoria");
				startActivity(i3);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		// JUEGOS OBSERVACION
		btnObservacion = (Button) findViewById(R.id.btnObservacion);
		btnObservacion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i4 = new Intent(getApplicationContext(),
						ListaJuegosActivity.class);
				i4.putExtra("MODO_JUEGO", "Observacion");
				startActivity(i4);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		// Must run after every button has been found, because resizeObjects dereferences each
		// one's layout params.
		resizeObjects();
		
	}

	

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	/**
	 * Launches the settings screen with request code 1; the View parameter gives it the signature
	 * of a click handler.
	 */
	public void cambiarPreferencias(View view) {
		Intent i = new Intent(getApplicationContext(), PreferencesActivity.class);
		startActivityForResult(i, 1);
	}

	/**
	 * Flips the in-memory flag and the stored value together and swaps the icon (sound_icon when
	 * on, sound_icon2 when off); commit writes synchronously before returning.
	 */
	public void cambiarSonido(View view) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		if (Sonido) {
			btnSonido.setBackgroundResource(R.drawable.sound_icon2);
			Sonido = false;
			edit.putBoolean("Sonido", false);
			edit.commit();
		} else {
			btnSonido.setBackgroundResource(R.drawable.sound_icon);
			Sonido = true;
			edit.putBoolean("Sonido", true);
			edit.commit();
		}
	}

	/**
	 * Same pattern as cambiarSonido, for the "Vibracion" flag and the vibration icons.
	 */
	public void cambiarVibracion(View view) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		if (Vibracion) {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);
			Vibracion = false;
			edit.putBoolean("Vibracion", false);
			edit.commit();
		} else {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon);
			Vibracion = true;
			edit.putBoolean("Vibracion", true);
			edit.commit();
		}
	}

	/**
	 * Signed-in users get the Play Games achievements screen; everyone else gets an information
	 * dialog whose "Aceptar" button only closes it.
	 */
	public void logros(View view) {

		if (isSignedIn()) {
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(getApiClient()),
					RC_UNUSED);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.informacion);
			alert.setMessage(R.string.Alerta2_login_gp);
			alert.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alert.show();

		}
	}

	/**
	 * Same flow as logros, but opens all leaderboards and uses a different sign-in message.
	 */
	public void clasificaciones(View view) {
		if (isSignedIn()) {
			startActivityForResult(
					Games.Leaderboards
							.getAllLeaderboardsIntent(getApiClient()),
					RC_UNUSED);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.informacion);
			alert.setMessage(R.string.Alerta_login_gp);
			alert.setPositiveButton("Aceptar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alert.show();
		}

	}

	/**
	 * Sizes are derived from screen pixels rather than density, so the layout scales with the
	 * physical resolution.
	 */
	private void resizeObjects() {
		int PixelsWidth = getPixelsWidth();
		int PixelsHeight = getPixelsHeight();
	
		
		// The three top icons are squares one twelfth of the screen width; a 720 px width gives 60
		// px.
		btnSonido.getLayoutParams().width = PixelsWidth / 12;
		btnSonido.getLayoutParams().height = PixelsWidth / 12;
		
		btnVibrar.getLayoutParams().width = PixelsWidth / 12;
		btnVibrar.getLayoutParams().height = PixelsWidth / 12;
		
		btnAjustes.getLayoutParams().width = PixelsWidth / 12;
		btnAjustes.getLayoutParams().height = PixelsWidth / 12;
		
		// Screens shorter than 800 px get smaller tiles. Integer division happens before the
		// multiplication by 3.1: a width of 480 gives 480/8 = 60, then 186 px tiles, 372 px wide
		// buttons and a height of 480/5.8 = 82.
		if (PixelsHeight < 800) {
			
			RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) btnMat.getLayoutParams();
			// Adds a top margin of one thirtieth of the screen height above the Mat and Logica
			// tiles, for example 16 px at a height of 480.
			p1.setMargins(0, PixelsHeight / 30 , 0, 0);
			btnMat.getLayoutParams().width = (int) (PixelsWidth/8*3.1);
			btnMat.getLayoutParams().height = (int) (PixelsWidth/8*3.1);
			btnMat.setLayoutParams(p1);		
			
			btnMem.getLayoutParams().width =  (int) (PixelsWidth/8*3.1);
			btnMem.getLayoutParams().height =  (int) (PixelsWidth/8*3.1);
		
			btnLogica.getLayoutParams().width =  (int) (PixelsWidth/8*3.1);
			btnLogica.getLayoutParams().height =  (int) (PixelsWidth/8*3.1);
			
			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) btnLogica.getLayoutParams();
			p2.setMargins(0, PixelsHeight / 30 , 0, 0);
			btnLogica.setLayoutParams(p2);
		
			btnObservacion.getLayoutParams().width =   (int) (PixelsWidth/8*3.1);
			btnObservacion.getLayoutParams().height =  (int) (PixelsWidth/8*3.1);
			
			btnClasificacion.getLayoutParams().width = (int) (PixelsWidth/8*6.2);
			btnClasificacion.getLayoutParams().height = (int) (PixelsWidth/5.8);

			btnLogros.getLayoutParams().width = (int) (PixelsWidth/8*6.2);
			btnLogros.getLayoutParams().height = (int) (PixelsWidth/5.8);

		} else {
			
			// Taller screens use three sevenths of the width, again dividing first: a width of
			// 1080 gives 154*3 = 462 px tiles, 924 px wide buttons and a height of 186.
			btnMat.getLayoutParams().width = PixelsWidth / 7 * 3;
			btnMat.getLayoutParams().height = PixelsWidth / 7 * 3;

			btnMem.getLayoutParams().width = PixelsWidth / 7 * 3;
			btnMem.getLayoutParams().height = PixelsWidth / 7 * 3;

			btnLogica.getLayoutParams().width = PixelsWidth / 7 * 3;
			btnLogica.getLayoutParams().height = PixelsWidth / 7 * 3;

			btnObservacion.getLayoutParams().width = PixelsWidth / 7 * 3;
			btnObservacion.getLayoutParams().height = PixelsWidth / 7 * 3;
			
			btnClasificacion.getLayoutParams().width = PixelsWidth / 7 * 6;
			btnClasificacion.getLayoutParams().height = (int) (PixelsWidth/5.8);

			btnLogros.getLayoutParams().width = PixelsWidth / 7 * 6;
			btnLogros.getLayoutParams().height = (int) (PixelsWidth/5.8);

		}
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Diagonals above 6 inches get 30 sp text. Otherwise, dense displays (at least 320 dpi
		// under 1000 px tall, or above 400 dpi under 1000 px wide) get 14 sp, and any other screen
		// keeps the size set in the layout.
		if(getScreenInches() > 6.0){
			btnClasificacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			btnLogros.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		}else if(((PixelsHeight < 1000) && ((displayMetrics.densityDpi >= 320))) || ((PixelsWidth < 1000) && (displayMetrics.densityDpi > 400))){
			btnClasificacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnLogros.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		
	}

	/**
	 * Runs on every return to this screen, so changes made elsewhere, such as in
	 * PreferencesActivity, are reflected in the fields and icons; both flags default to true.
	 */
	@Override
	protected void onResume() {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Img boton sonido
		Sonido = prefs.getBoolean("Sonido", true);
		if (Sonido) {
			btnSonido.setBackgroundResource(R.drawable.sound_icon);

		} else {
			btnSonido.setBackgroundResource(R.drawable.sound_icon2);

		}
		// Img boton vibracion
		Vibracion = prefs.getBoolean("Vibracion", true);
		if (Vibracion) {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon);

		} else {
			btnVibrar.setBackgroundResource(R.drawable.vibration_icon2);

		}
		super.onResume();
	}
	
	
	/**
	 * Takes the physical width and height in inches (pixels over dpi) and returns the diagonal by
	 * Pythagoras; 1080x1920 at 400 dpi gives 2.7 and 4.8, so sqrt(7.29 + 23.04) ≈ 5.51.
	 */
	private double getScreenInches (){	
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return screenInches;
	}
	
	/**
	 * Queries the default display's metrics on each call instead of caching them.
	 */
	private int getPixelsHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int heightResolution = dm.heightPixels;
		
		return heightResolution;
	}
	
	private int getPixelsWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthResolution = dm.widthPixels;
		return widthResolution;
	}
	/**
	 * Ends this activity and applies the same fade animation used when opening a category.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	@Override
	protected void onStart() {
	    // The analytics activityStart and activityStop calls are paired through onStart and onStop
	    // so that each visible session is tracked.
	    EasyTracker.getInstance(this).activityStart(this);
	    super.onStart();
	}

	@Override
	protected void onStop() {
	    EasyTracker.getInstance(this).activityStop(this);
	    super.onStop();
	}
}
