/*
 * Exercises the remove-ads purchase on a bare Activity. abrirCompra starts the purchase as the
 * menus do, sees a progress dialog while the store is asked, runs the looper until it is gone, and
 * returns the popup holding the prices. fondo gives the drawable resource a view's background came
 * from, which is how the selected price is told apart. One test walks the prices, a change of
 * choice, the refused payment and the exit; the other closes the popup with a touch outside it.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import complementos.EliminarAnuncios;

/** The remove-ads purchase: prices from the store, a choice among them, and the store's refusal. */
@RunWith(RobolectricTestRunner.class)
public class EliminarAnunciosTest {
	private Activity act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the purchase popup the way the menus do, and returns it once the store has answered. */
	static PopupWindow abrirCompra(Activity act, View vista) {
		// The progress dialog is showing right after this call and gone after 100 ms of looper
		// time, so the store's answer arrives through the main looper.
		new EliminarAnuncios().iniciarCompra(act.getApplicationContext(), act, false, vista, 0);
		ProgressDialog progreso = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progreso.isShowing());
		GameTestSupport.idle(100);
		assertFalse(progreso.isShowing());
		// Popups are tracked on the application's shadow, so the one the purchase code opened is
		// found without a reference to it.
		PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	static int fondo(View popup, int id) {
		// getCreatedFromResId returns the drawable id the background was built from, so selection
		// is compared as resource ids.
		return shadowOf(popup.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void thePurchaseShowsThePricesAndTheStoreRefusesIt() {
		PopupWindow popup = abrirCompra(act, act.findViewById(android.R.id.content));
		View v = popup.getContentView();
		// The middle price starts selected.
		assertEquals("0,99 €", ((TextView) v.findViewById(R.id.txtMinim)).getText().toString());
		assertEquals("1,99 €", ((TextView) v.findViewById(R.id.txtMedio)).getText().toString());
		assertEquals("2,99 €", ((TextView) v.findViewById(R.id.txtMax)).getText().toString());
		assertEquals(R.drawable.btn_dif_selected, fondo(v, R.id.btnPagMedio));
		assertEquals(R.drawable.btn_dif, fondo(v, R.id.btnPagMax));

		// Clicking a price's text moves the selected background to its button and off the one
		// chosen before.
		v.findViewById(R.id.txtMax).performClick();
		assertEquals(R.drawable.btn_dif_selected, fondo(v, R.id.btnPagMax));
		assertEquals(R.drawable.btn_dif, fondo(v, R.id.btnPagMedio));

		// The store refuses the payment: an alert begins with "Error: " and the purchase error
		// text, and the popup stays open.
		v.findViewById(R.id.btnPagar).performClick();
		GameTestSupport.idle(100);
		AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alerta.isShowing());
		String msg = shadowOf(alerta).getMessage().toString();
		assertTrue(msg, msg.startsWith("Error: " + act.getString(R.string.error_compra)));
		assertTrue(popup.isShowing());

		v.findViewById(R.id.btnSalir).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void aTouchOutsideClosesThePurchase() {
		PopupWindow popup = abrirCompra(act, act.findViewById(android.R.id.content));
		// An ACTION_OUTSIDE event on the popup's root view is enough to dismiss it.
		popup.getContentView().getRootView()
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
	}
}
