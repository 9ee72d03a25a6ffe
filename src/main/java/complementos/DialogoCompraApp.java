/*
 * Builds and immediately shows a full-screen popup with a transparent background, in which the
 * user picks one of three payment tiers and then either starts a purchase or closes the popup. The
 * constructor inflates the layout and sizes its panels and buttons from the display's pixel size.
 * It wires the three selector buttons and their three labels to one shared selection field, then
 * picks text sizes from screen height and diagonal. The pay button passes that field's current
 * value to a purchase routine. The exit button and touches outside the popup both dismiss the
 * window.
 */
package complementos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renvitra.braingames.starkieapps.R;

import java.util.ArrayList;

public class DialogoCompraApp implements View.OnTouchListener {

    /**
     * Anchor view for the popup; show() also reads its screen position and height.
     */
    private View triggerView;
    private Context ctx;
    protected final WindowManager windowManager;
    private Activity activity;

    private PopupWindow window;

    private Typeface face;
    private final String LOCATION_PATH = "fonts/CLARENDO.TTF";
    private Button btnPagMinim;
    private Button btnPagMedio;
    private Button btnPagMax;

    /**
     * Selected tier, 1, 2 or 3. The six selection listeners write it and the pay button reads it;
     * it starts at 2 without any button being restyled here.
     */
    private int PagoSeleccionado = 2;   //por defecto



	/*------------ CUSTOM Dialog --------------------*/

    public DialogoCompraApp(View do_en, final Context context, final Activity act,
                            final ArrayList<String> textos) {
        // Requires textos to hold at least three entries, since indices 0, 1 and 2 become the
        // labels of tiers 1, 2 and 3; fewer entries throw IndexOutOfBoundsException further down.
        // Because the constructor ends by showing the popup, creating the object displays it.
        this.triggerView = do_en;
        this.ctx = context;
        this.activity = act;

        face = Typeface.createFromAsset(ctx.getAssets(), LOCATION_PATH);

        window = new PopupWindow(do_en.getContext());

        window.setTouchable(true);
        // Every touch on the popup passes through onTouch first, which is how a touch outside the
        // content closes it.
        window.setTouchInterceptor(this);

        windowManager = ((WindowManager)do_en.getContext().
                getSystemService(Context.WINDOW_SERVICE));


        LayoutInflater inflator = (LayoutInflater)
                ctx.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflator.inflate(R.layout.dialog_compra_app,
                null);


        RelativeLayout pantallaFotanteGPG = (RelativeLayout)
                layout.findViewById(R.id.pantallaFotanteGPG);
        // Example: on a 1080 x 1920 display the panel becomes 1026 x 1248 px (95% of the width,
        // 65% of the height, truncated to int).
        pantallaFotanteGPG.getLayoutParams().width = (int) (getPixelsWidth()*0.95);
        pantallaFotanteGPG.getLayoutParams().height = (int) (getPixelsHeight()*0.65);


        RelativeLayout rlElegirPago = (RelativeLayout) layout.findViewById(R.id.rlElegirPago);
        RelativeLayout.LayoutParams rlElegirPagoParam =
                (RelativeLayout.LayoutParams) rlElegirPago.getLayoutParams();
        // Bottom margin of height/35 with integer division, so a 1920 px height gives 54 px.
        rlElegirPagoParam.setMargins(0, 0, 0, getPixelsHeight()/35);  //Sobre los selectores
        rlElegirPago.setLayoutParams(rlElegirPagoParam);

        LinearLayout llbtnAcepSalir = (LinearLayout) layout.findViewById(R.id.llbtnAcepSalir);
        llbtnAcepSalir.getLayoutParams().width = (int) (getPixelsWidth()*0.80);


        btnPagMinim = (Button) layout.findViewById(R.id.btnPagMinim);
        // Square selector with side width/14, e.g. 1080/14 = 77 px.
        btnPagMinim.getLayoutParams().width = getPixelsWidth()/14;
        btnPagMinim.getLayoutParams().height = getPixelsWidth()/14;
        // This listener touches btnPagMedio and btnPagMax, which are only assigned further down.
        // That works because clicks can only arrive after the constructor has assigned all three.
        // Each selector listener gives its own button the selected drawable, resets the other two
        // and stores its tier, so after any tap exactly one selector looks selected.
        btnPagMinim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif_selected);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif);
                PagoSeleccionado = 1;
            }
        });

        btnPagMedio = (Button) layout.findViewById(R.id.btnPagMedio);
        btnPagMedio.getLayoutParams().width = getPixelsWidth()/14;
        btnPagMedio.getLayoutParams().height = getPixelsWidth()/14;
        btnPagMedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif_selected);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif);
                PagoSeleccionado = 2;
            }
        });

        btnPagMax = (Button) layout.findViewById(R.id.btnPagMax);
        btnPagMax.getLayoutParams().width = getPixelsWidth()/14;
        btnPagMax.getLayoutParams().height = getPixelsWidth()/14;
        btnPagMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif_selected);
                PagoSeleccionado = 3;
            }
        });


        TextView txtMinim = (TextView) layout.findViewById(R.id.txtMinim);
        txtMinim.setTypeface(face);
        txtMinim.setText(textos.get(0).toString());
        // The label repeats its button's behavior, so tapping the text selects the same tier.
        txtMinim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif_selected);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif);
                PagoSeleccionado = 1;
            }
        });

        TextView txtMedio = (TextView) layout.findViewById(R.id.txtMedio);
        txtMedio.setTypeface(face);
        txtMedio.setText(textos.get(1).toString());
        txtMedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif_selected);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif);
                PagoSeleccionado = 2;
            }
        });

        TextView txtMax = (TextView) layout.findViewById(R.id.txtMax);
        txtMax.setTypeface(face);
        txtMax.setText(textos.get(2).toString());
        txtMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnPagMinim.setBackgroundResource(R.drawable.btn_dif);
                btnPagMedio.setBackgroundResource(R.drawable.btn_dif);
                btnPagMax.setBackgroundResource(R.drawable.btn_dif_selected);
                PagoSeleccionado = 3;
            }
        });

        TextView txtTexto = (TextView) layout.findViewById(R.id.txtTexto);
        txtTexto.setTypeface(face);



        Button btnPagar = (Button) layout.findViewById(R.id.btnPagar);
        // Pay and exit heights are width/7, e.g. 154 px at 1080 px wide; the large-screen branch
        // below lowers this to width/9.
        btnPagar.getLayoutParams().height = getPixelsWidth()/7;
        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EliminarAnuncios e = new EliminarAnuncios();
                // Sends the tier selected at the moment of the tap. The popup stays open after the
                // purchase starts.
                e.iniciarCompra(ctx, activity, true, null, PagoSeleccionado);
            }
        });

        Button btnSalir = (Button) layout.findViewById(R.id.btnSalir);
        btnSalir.getLayoutParams().height = getPixelsWidth()/7;
        btnSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        });


        /*--------------------- CONDICIONES DE PERSONALIZAR ------------------------*/
        if (getPixelsHeight() < 900) {
            // Heights under 900 px get smaller text, with a further step down below 400 px. The
            // large-screen layout is reached only when the height is at least 900 px and the
            // diagonal exceeds 6 inches, so a screen that is at least 900 px tall but 6 inches or
            // less keeps the layout file's sizes.
            if(getPixelsHeight() < 400){
                txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                btnPagar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                btnSalir.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btnPagar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                btnSalir.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            // The tier labels get 13 sp in both small-screen cases.
            txtMinim.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            txtMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            txtMax.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        else if(getScreenInches() > 6.0)
        {   //Pulgadas
            // Example: 800 x 1280 px at 160 dpi is about 9.4 inches, so the panel shrinks to 640 x
            // 768 px and the buttons become 800/9 = 88 px tall.
            pantallaFotanteGPG.getLayoutParams().width = (int) (getPixelsWidth()*0.80);
            pantallaFotanteGPG.getLayoutParams().height = (int) (getPixelsHeight()*0.60);
            llbtnAcepSalir.getLayoutParams().width = (int) (getPixelsWidth()*0.65);
            btnPagar.getLayoutParams().height = getPixelsWidth()/9;
            btnSalir.getLayoutParams().height = getPixelsWidth()/9;
            txtTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            btnPagar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            btnSalir.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
            txtMinim.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            txtMedio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            txtMax.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }



		/*------ COLOCA EL EDIT TAB Y FOCUS EN VERDE --------*/
        EditText ed = (EditText) layout.findViewById(R.id.edPonerTabEnVerde);
        ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
            }
        });



        // Content and window settings are applied before showAtLocation below, so the popup opens
        // with them.
        window.setContentView(layout);
        // mostrarlo correctamente
        window.setBackgroundDrawable(new ColorDrawable(0));  //fond 0 totalmente transparente (negro 80:4D 100%:FF 70:B3)
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  //WRAP_CONTENT =  Content size
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setTouchable(true);  //para recibir los elementos que hay debajo (cx cerrar con botón)
        window.setFocusable(true);
        // Touches outside the content reach the interceptor as ACTION_OUTSIDE.
        window.setOutsideTouchable(true);

        // Centered in the trigger view's window with zero offsets.
        window.showAtLocation(do_en, Gravity.CENTER, 0, 0);  //podría ser this.triggerView
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_OUTSIDE dismisses the popup and consumes the event. Every other event
        // returns false, so the popup content handles it normally.
        if (event.ACTION_OUTSIDE == event.getAction()) {
            window.dismiss();
            return true;
        }
        return false;
    }


    public void show() {

        int[] location = new int[2];
        this.triggerView.getLocationOnScreen(location);

        // Places the popup's top-left corner 50 px right of the trigger's left edge, at the
        // trigger's vertical midpoint; a trigger at (100, 300) with height 80 gives (150, 340).
        window.showAtLocation(this.triggerView, Gravity.NO_GRAVITY,
                location[0] + 50, location[1] + (this.triggerView.getHeight() / 2));
    }



    private int getPixelsWidth()
    {
        // Display metrics are read again on every call rather than cached.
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

        // The diagonal in inches comes from Pythagoras on width/xdpi and height/ydpi. Example:
        // 1080 x 1920 at 480 dpi gives 2.25 and 4 inches, and sqrt(5.0625 + 16) ≈ 4.59.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);   // screen size

        return screenInches;
    }

}
