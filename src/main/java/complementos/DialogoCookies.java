/*
 * Shows a full-screen popup with a notice text, an accept button and a details button, and records
 * acceptance when it closes. Every dismissal, whether from the accept button or a touch outside
 * the content, runs the same dismiss listener. That listener stores CookiesAceptadas as true in
 * the default shared preferences and then notifies the listener set through setListener. The
 * details button opens a fixed web page with an ACTION_VIEW intent and leaves the popup open.
 * Sizes follow the display's pixel height and diagonal through private metric helpers.
 */
package complementos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renvitra.braingames.starkieapps.R;

import java.util.EventListener;

public class DialogoCookies implements View.OnTouchListener 
{
 
  private View triggerView;
  private Context ctx;
  protected final WindowManager windowManager;
  private Activity activity;
  
  private PopupWindow window;
  
  private Typeface face;

  private final String LOCATION_PATH = "fonts/CLARENDO.TTF";

  
  
  
	/*------------ CUSTOM Dialog --------------------*/
  
  public DialogoCookies(View do_en, final Context context, final Activity act) {
	this.triggerView = do_en;
    this.ctx = context;
    this.activity = act;
    
    face = Typeface.createFromAsset(ctx.getAssets(), LOCATION_PATH);

    window = new PopupWindow(do_en.getContext());
    
    window.setTouchable(true);
    // Every touch passes through onTouch first, which dismisses the popup on outside touches.
    window.setTouchInterceptor(this);
    
    windowManager = ((WindowManager)do_en.getContext().
	          getSystemService(Context.WINDOW_SERVICE));
    
    
    
	// Registered before the popup is shown, so it covers every way the popup can close.
	// setListener must have been called with a non-null listener before any dismissal, because
	// ventanaCerrada is called here without a null check. commit writes synchronously, so the flag
	// is stored before the listener runs.
	window.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor prefsEditor = sharedPref.edit();
			prefsEditor.putBoolean("CookiesAceptadas", true);
			prefsEditor.commit();
			
			vcerradaListener.ventanaCerrada();
		}
	});
    
    
	LayoutInflater inflator = (LayoutInflater)           
	ctx.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	View layout = inflator.inflate(R.layout.dialog_cookies, null);
    
    
	RelativeLayout pantallaFotanteGPG = (RelativeLayout)
			layout.findViewById(R.id.pantallaFotanteGPG);
	// Panel at 90% of the width, e.g. 972 px on a 1080 px display.
	pantallaFotanteGPG.getLayoutParams().width = (int) (getPixelsWidth()*0.90);
	
    
    
	TextView txtTexto = (TextView) layout.findViewById(R.id.txtTexto);
	txtTexto.setTypeface(face);
    
    
    
	Button btnAceptar = (Button) layout.findViewById(R.id.btnAceptar);
	btnAceptar.getLayoutParams().height = getPixelsWidth()/7;
	// Accept width is width/3.5 in floating point, then truncated: 1080 gives 308 px, while the
	// details button gets 1080/3 = 360 px.
	btnAceptar.getLayoutParams().width = (int) (getPixelsWidth() / 3.5);
	btnAceptar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Dismissing fires onDismiss above, which saves the acceptance flag.
			window.dismiss();
		}
	});
	

	Button btnVerDetalles = (Button) layout.findViewById(R.id.btnVerDetalles);
	btnVerDetalles.getLayoutParams().height = getPixelsWidth()/7;
	btnVerDetalles.getLayoutParams().width = getPixelsWidth()/3;
	btnVerDetalles.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://support.google.com/analytics/answer/2700409"));
			  // Started from the activity. The popup stays open, so acceptance is recorded only
			  // when it is closed later.
			  activity.startActivity(browserIntent);
		}
	});
	
    
    
	/*--------------------- CONDICIONES DE PERSONALIZAR ------------------------*/
	if (getPixelsHeight() < 900) {
		// Heights under 900 px get 14 sp text, and 13 sp below 400 px. The larger layout applies
		// only at 900 px or more with a diagonal over 6 inches.
		if(getPixelsHeight() < 400){
			txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			btnAceptar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			btnVerDetalles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		} else {
			txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnAceptar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btnVerDetalles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
	else if (getScreenInches() > 6.0) {   //Pulgadas
		// Example: 800 x 1280 px at 160 dpi is about 9.4 inches, giving a 560 px wide panel and 88
		// px tall buttons.
		pantallaFotanteGPG.getLayoutParams().width = (int) (getPixelsWidth()*0.70);
		btnAceptar.getLayoutParams().height = getPixelsWidth()/9;
		btnVerDetalles.getLayoutParams().height = getPixelsWidth()/9;
		txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		btnAceptar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		btnVerDetalles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
	}
    
    
    
    /*------ COLOCA EL EDIT TAB Y FOCUS EN VERDE --------*/
	EditText ed = (EditText) layout.findViewById(R.id.edPonerTabEnVerde);
	ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(android.view.View v, boolean hasFocus) {
		}
	});
    
    

    window.setContentView(layout);
    // mostrarlo correctamente  
    window.setBackgroundDrawable(new ColorDrawable(0));  //fond 0 totalmente transparente (negro 80:4D 100%:FF 70:B3)
    window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  //WRAP_CONTENT =  Content size 
    window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    window.setTouchable(true);  //para recibir los elementos que hay debajo (cx cerrar con botón) 
    window.setFocusable(true);
    
    // Shown from the constructor, so creating the object displays the popup.
    window.showAtLocation(do_en, Gravity.CENTER, 0, 0);  //podría ser this.triggerView
    window.setOutsideTouchable(true);
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only ACTION_OUTSIDE dismisses and consumes the event; other events return false so the
    // buttons still receive them.
    if (event.ACTION_OUTSIDE == event.getAction()) {
      window.dismiss();
      return true;
    }
    return false;
  }
 
 
  public void show() {
 
	    int[] location = new int[2];
	    this.triggerView.getLocationOnScreen(location);
	        
	    // Top-left corner 50 px right of the trigger's left edge, at its vertical midpoint.
	    window.showAtLocation(this.triggerView, Gravity.NO_GRAVITY,
	    		location[0] + 50, location[1] + (this.triggerView.getHeight() / 2));
  }

    
  
  
  private int getPixelsWidth()
  {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);
    int widthResolution = dm.widthPixels;
    return widthResolution;
  }

  private int getPixelsHeight()
  {
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);
    int heightResolution = dm.heightPixels;
    return heightResolution;
  }
  
  private double getScreenInches()
  {
    // Compute screen size
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);

    // Diagonal in inches from the pixel counts divided by dpi on each axis, combined by
    // Pythagoras.
    double x = Math.pow(dm.widthPixels / dm.xdpi,2);
    double y = Math.pow(dm.heightPixels / dm.ydpi,2);
    double screenInches = Math.sqrt(x+y);   // screen size

    return screenInches;
  }
  
  
  
  
  /*---------------- OnVentanaCerradaListener --------*/
  
  public interface VentanaCerradaListener extends EventListener {
	  /**
	   * Called once per dismissal, after the acceptance flag has been committed.
	   */
	  public void ventanaCerrada();
  }
  
  /**
   * Null until setListener is called.
   */
  private VentanaCerradaListener vcerradaListener = null;
  
  public void setListener(VentanaCerradaListener listener) {
	  vcerradaListener = listener;
  }
  
}
