/*
 * Builds the rows of a game list for one category. Each row shows a game name from the given list,
 * plus an icon and description chosen by the mode string and the row's position, and a premium
 * badge on the fifth row when the user lacks premium. Sizes and margins are fractions of the pixel
 * dimensions passed in and are set only when a row view is first inflated. The ViewHolder stored
 * in the view's tag lets recycled rows skip that setup. Each bind then restyles the text, sets the
 * name and resolves the mode and position to resources.
 */
package renvitra.braingames.starkieapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import complementos.Premium;

import java.util.List;

public class Lista_Juegos_Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows, load strings and read display metrics.
	 */
	private Context context;
	/**
	 * Names shown in row order; its size is the row count.
	 */
	private List<String> categorias;
	/**
	 * Selects which set of icons and descriptions getView uses; it is matched against four literal
	 * mode names.
	 */
	private String modoJuego;
	private Typeface face;
	/**
	 * Screen pixel sizes supplied by the caller; every size and margin in getView is a fraction of
	 * these rather than of the parent view.
	 */
	private int PixelsHeight;
	private int PixelsWidth;

	// Constructor
	public Lista_Juegos_Adapter(Context context, List<String> categorias, String modoJuego,
			Typeface face, int PixelsHeight, int PixelsWidth) {
		this.context = context;
		this.categorias = categorias;
		this.modoJuego = modoJuego;
		this.face = face;
		this.PixelsHeight = PixelsHeight;
		this.PixelsWidth = PixelsWidth;
	}

	@Override
	public int getCount() {
		// Returns the number of rows
		return categorias.size();
	}

	@Override
	public Object getItem(int posicion) {
		// Returns the object associated with that position
		return categorias.get(posicion);
	}

	/**
	 * The position doubles as the row id.
	 */
	@Override
	public long getItemId(int posicion) {
		// Returns the row id associated with the specified position in the list
		return posicion;

	}

	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		View vi = convertView;
    	// Computed on every call, before knowing whether the row is recycled, since the
    	// Observacion branches below also need it.
    	double inches = getScreenInches();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ViewHolder holder;

		// Only a freshly inflated row gets its sizes, margins and base text sizes; a recycled row
		// keeps what it got here.
		if (convertView == null) {
			vi = View.inflate(context, R.layout.lista_juegos_hijos, null);
			holder = new ViewHolder();
			holder.imageJuego = (ImageView) vi.findViewById(R.id.imgJuego);
			// Square icon one fifth of the width: on a 1080-pixel-wide screen it is 216 by 216,
			// with an 83-pixel left margin (1080 / 13).
			holder.imageJuego.getLayoutParams().height = PixelsWidth / 5;
			holder.imageJuego.getLayoutParams().width = PixelsWidth / 5;

			// The cast assumes the icon sits directly in a RelativeLayout in lista_juegos_hijos.
			RelativeLayout.LayoutParams ParamsImg1 = (RelativeLayout.LayoutParams) holder.imageJuego
					.getLayoutParams();
			ParamsImg1.setMargins(PixelsWidth / 13, 0, 0, 0);
			holder.imageJuego.setLayoutParams(ParamsImg1);

			holder.fraseJuego = (TextView) vi.findViewById(R.id.fraseJuego);
			// Caps the description at about 64% of the width: 1080 - 1080 / 2.8 = 694.29,
			// truncated to 694.
			holder.fraseJuego.setMaxWidth((int) (PixelsWidth - (PixelsWidth / 2.8)));
			holder.imageFondo = (ImageView) vi.findViewById(R.id.imgFondo);
			// Background and badge both take 1/3.5 of the height, e.g. 1920 / 3.5 = 548.
			holder.imageFondo.getLayoutParams().height = (int) (PixelsHeight / 3.5);
			holder.imagePremium = (ImageView) vi.findViewById(R.id.imgPremium);
			holder.imagePremium.getLayoutParams().height = (int) (PixelsHeight / 3.5);
			// Row height reused below to set the name's top margin as a fraction of it.
			final int alt = (int) (PixelsHeight / 3.5);
			holder.nomJuego = (TextView) vi.findViewById(R.id.nameJuego);

			// Three height bands pick the name's top offset: below 400 it is alt/15, below 850
			// alt/9, otherwise alt/10; for 800 pixels alt is 228 and the offset 25. The first two
			// bands also reset the description's top margin to 0 or 5 pixels.
			if (PixelsHeight < 400) {
				RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) holder.fraseJuego
						.getLayoutParams();
				p1.setMargins(p1.leftMargin, 0, 0, 0);
				holder.fraseJuego.setLayoutParams(p1);
				RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) holder.nomJuego
						.getLayoutParams();
				ParamsImg2.setMargins(ParamsImg2.leftMargin, (alt / 15), 0, 0);
				// Keeps the name to the right of the icon whatever the band.
				ParamsImg2.addRule(RelativeLayout.RIGHT_OF, R.id.imgJuego);
				holder.nomJuego.setLayoutParams(ParamsImg2);
			} else if (PixelsHeight < 850) {
				RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) holder.fraseJuego
						.getLayoutParams();
				p1.setMargins(p1.leftMargin, 5, 0, 0);
				holder.fraseJuego.setLayoutParams(p1);
				RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) holder.nomJuego
						.getLayoutParams();
				ParamsImg2.setMargins(ParamsImg2.leftMargin, (alt / 9), 0, 0);
				ParamsImg2.addRule(RelativeLayout.RIGHT_OF, R.id.imgJuego);
				holder.nomJuego.setLayoutParams(ParamsImg2);
			} else {
				RelativeLayout.LayoutParams ParamsImg2 = (RelativeLayout.LayoutParams) holder.nomJuego
						.getLayoutParams();
				ParamsImg2.setMargins(ParamsImg2.leftMargin, (alt / 10), 0, 0);
				ParamsImg2.addRule(RelativeLayout.RIGHT_OF, R.id.imgJuego);
				holder.nomJuego.setLayoutParams(ParamsImg2);
			}
			// Tiers are checked in order and the first match wins: screens over 6 inches get the
			// largest sizes; otherwise dense screens under 1000 pixels high or wide get 13/10 sp,
			// other screens under 1000 pixels wide get 16.2/12.6 sp, and anything else keeps the
			// sizes from the layout.
			if(inches > 6){
				holder.nomJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
				holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			}else if (PixelsHeight < 1000 && metrics.densityDpi >= 320) {
				holder.nomJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else if (PixelsWidth < 1000 && metrics.densityDpi > 400) {
				holder.nomJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else if (PixelsWidth < 1000) {
				holder.nomJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.2f);
				holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.6f);
			}
			// Stored so the else branch can recover the same views without findViewById.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Shadow radius and offset are 7% of the text size in pixels; a 48-pixel name gives 3.36,
		// truncated to 3. This runs on every bind because it depends on the current size.
		int shadow2 = (int) (holder.nomJuego.getTextSize() * 0.07);
		holder.nomJuego.setShadowLayer(shadow2, shadow2, shadow2, Color.BLACK);		
		holder.nomJuego.setTypeface(face);
		// ORs in subpixel positioning while keeping the flags already set.
		holder.nomJuego.setPaintFlags(holder.nomJuego.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);
		int shadow3 = (int) (holder.fraseJuego.getTextSize() * 0.07);
		holder.fraseJuego.setShadowLayer(shadow3, shadow3,shadow3, Color.BLACK);	
		holder.fraseJuego.setTypeface(face);
		holder.fraseJuego.setPaintFlags(holder.fraseJuego.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);

		// The cast holds because categorias holds Strings.
		holder.nomJuego.setText((String) getItem(posicion));
		holder.imagePremium.setVisibility(View.GONE); // Una fila reciclada no conserva la insignia premium

		// Mode and position together choose the icon and description, and position 4 of each mode
		// also shows the badge when Premium.getPremium() returns false. A mode outside the four
		// names only gets the name and the hidden badge.
		if (modoJuego.equals("Matematicas")) {
			if (posicion == 0) {
				holder.imageJuego.setImageResource(R.drawable.math_calcu);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mat_calcu));
			} else if (posicion == 1) {
				holder.imageJuego.setImageResource(R.drawable.math_machine);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mat_machine));
			} else if (posicion == 2) {
				holder.imageJuego.setImageResource(R.drawable.math_signo);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mat_signo));
			} else if (posicion == 3) {
				holder.imageJuego
						.setImageResource(R.drawable.math_cambio_exacto);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mat_cambio_exacto));
			} else if (posicion == 4) {
				holder.imageJuego.setImageResource(R.drawable.math_parejas);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mat_parejas));
				if (Premium.getPremium() == false) {
					holder.imagePremium.setVisibility(View.VISIBLE);
				}
			}
		} else if (modoJuego.equals("Memoria")) {
			if (posicion == 0) {
				holder.imageJuego.setImageResource(R.drawable.mem_parejas);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mem_parejas));
			} else if (posicion == 1) {
				holder.imageJuego.setImageResource(R.drawable.mem_cuadr);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mem_cuadrads));
			} else if (posicion == 2) {
				holder.imageJuego.setImageResource(R.drawable.mem_inmediata);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mem_inmediat));
			} else if (posicion == 3) {
				holder.imageJuego.setImageResource(R.drawable.mem_simon);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mem_simon));
			} else if (posicion == 4) {
				holder.imageJuego.setImageResource(R.drawable.mem_secuencia);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_mem_secuencia));
				if (Premium.getPremium() == false) {
					holder.imagePremium.setVisibility(View.VISIBLE);
				}
			}
		} else if (modoJuego.equals("Logica")) {
			if (posicion == 0) {
				holder.imageJuego.setImageResource(R.drawable.log_cod_secret);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_log_codig));
			} else if (posicion == 1) {
				holder.imageJuego.setImageResource(R.drawable.log_poculto);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_log_poculto));
			} else if (posicion == 2) {
				holder.imageJuego.setImageResource(R.drawable.log_puzzle);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_log_puzzle));
			} else if (posicion == 3) {
				holder.imageJuego
						.setImageResource(R.drawable.log_celda_numeros);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_log_cnumeros));
			} else if (posicion == 4) {
				holder.imageJuego.setImageResource(R.drawable.log_sudoku);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_log_sudoku));
				if (Premium.getPremium() == false) {
					holder.imagePremium.setVisibility(View.VISIBLE);
				}
			}
		} else if (modoJuego.equals("Observacion")) {
			// Positions 0 and 2 recompute the description size on each bind, using the same tier
			// order as above but their own values, and fall back to 15 or 14 sp instead of leaving
			// the layout size.
			if (posicion == 0) {
				holder.imageJuego.setImageResource(R.drawable.ob_cuadr_color);
				if(inches > 6){
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				}else if (PixelsHeight < 1000 && metrics.densityDpi >= 320) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else if (PixelsWidth < 1000 && metrics.densityDpi > 400) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else if (PixelsWidth < 1000) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				} else {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				}
				holder.fraseJuego.setText(context
						.getString(R.string.frase_ob_cuadrados));
			} else if (posicion == 1) {
				holder.imageJuego.setImageResource(R.drawable.ob_parejas_rapid);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_ob_parejRapid));
			} else if (posicion == 2) {	
				holder.imageJuego.setImageResource(R.drawable.ob_enc_num);
				if(inches > 6){
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				}else if (PixelsHeight < 1000 && metrics.densityDpi >= 320) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else if (PixelsWidth < 1000 && metrics.densityDpi > 400) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else if (PixelsWidth < 1000) {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				} else {
					holder.fraseJuego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
				holder.fraseJuego.setText(context
						.getString(R.string.frase_ob_encNum));

			} else if (posicion == 3) {
				holder.imageJuego.setImageResource(R.drawable.colors_words);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_ob_words));
			} else if (posicion == 4) {
				holder.imageJuego.setImageResource(R.drawable.obsv_rain);
				holder.fraseJuego.setText(context
						.getString(R.string.frase_ob_rain));
				if (Premium.getPremium() == false) {
					holder.imagePremium.setVisibility(View.VISIBLE);
				}
			}
		}

		return vi;
	}
	
	/**
	 * Caches the row's child views so a recycled row is bound without new lookups; imageFondo is
	 * only resized at creation.
	 */
	private class ViewHolder{
		public TextView nomJuego;
		public TextView fraseJuego;
		public ImageView imageFondo;
		public ImageView imageJuego;
		public ImageView imagePremium;

	}
	/**
	 * Diagonal in inches from pixel counts over physical dpi: 1080 / 400 = 2.7 and 1920 / 400 =
	 * 4.8 give sqrt(7.29 + 23.04) ≈ 5.5.
	 */
	private double getScreenInches() {

	       DisplayMetrics dm = context.getResources().getDisplayMetrics();
	       // The int width divided by the float xdpi is computed in float, so the fraction is
	       // kept.
	       double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	       double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	       double screenInches = Math.sqrt(x+y);

	   return screenInches;
	}
}
