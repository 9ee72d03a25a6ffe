/*
 * Drives the category screen under Robolectric. Each test builds CategoriasJuegosActivity after
 * GameTestSupport.reset(), clicks a category button, and builds the ListaJuegosActivity that the
 * click asked for from the recorded intent. Rows are read through fila, which scrolls to a
 * position and runs the looper so the ListView has laid the row out. From there the tests check
 * each list's size, title and first game, the premium badge and its purchase popup, and the
 * sign-in alerts that stand before the Games screens.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The categories, their game lists, the premium row and the Google Play Games screens. */
@RunWith(RobolectricTestRunner.class)
public class CategoriasJuegosActivityTest {
	/**
	 * Built anew for each test in setUp; lists are opened and the Games buttons are clicked from
	 * it.
	 */
	private CategoriasJuegosActivity cat;

	@Before
	public void setUp() {
		// Resetting before the build means the activity starts with the purchase unpaid and no one
		// signed in, which the premium and sign-in tests depend on.
		GameTestSupport.reset();
		cat = Robolectric.buildActivity(CategoriasJuegosActivity.class).setup().get();
	}

	/**
	 * The click only records the intent; getNextStartedActivity takes it off the queue, and
	 * building the list from that same intent hands the list whatever the click put in it. The
	 * idle lets the list lay out its rows.
	 */
	ListaJuegosActivity abrirLista(int boton) {
		cat.findViewById(boton).performClick();
		Intent lista = shadowOf(cat).getNextStartedActivity();
		assertEquals(ListaJuegosActivity.class.getName(), lista.getComponent().getClassName());
		ListaJuegosActivity act = Robolectric.buildActivity(ListaJuegosActivity.class, lista).setup().get();
		GameTestSupport.idle(100);
		return act;
	}

	/** The row view for a position, scrolled into sight. */
	static View fila(ListView lista, int pos) {
		// getChildAt counts only the rows on screen, so the first visible position is subtracted:
		// position 4 with position 2 at the top gives child 2.
		lista.setSelection(pos);
		GameTestSupport.idle(100);
		return lista.getChildAt(pos - lista.getFirstVisiblePosition());
	}

	@Test
	public void eachCategoryListsItsGamesAndOpensTheFirst() {
		// The three arrays are parallel: index i pairs a category button with its first game's
		// title and the activity that row opens.
		int[] botones = { R.id.btnMat, R.id.btnMem, R.id.btnLogica, R.id.btnObservacion };
		int[] titulos = { R.string.mat_calcu, R.string.mem_parejas, R.string.log_codig, R.string.ob_cuadrados };
		Class<?>[] primeros = { MathCalcu.class, MemJuegoParejasActivity.class, LogicCodigoSecretoActivity.class, ObservationCuadradosActivity.class };
		for (int i = 0; i < 4; i++) {
			ListaJuegosActivity act = abrirLista(botones[i]);
			ListView lista = (ListView) act.findViewById(R.id.listaJuegos);
			assertEquals(5, lista.getAdapter().getCount());
			View fila = fila(lista, 0);
			assertEquals(act.getString(titulos[i]), ((TextView) fila.findViewById(R.id.nameJuego)).getText().toString());
			lista.performItemClick(fila, 0, 0);
			Intent juego = shadowOf(act).getNextStartedActivity();
			assertEquals(primeros[i].getName(), juego.getComponent().getClassName());
			assertNull(juego.getExtras());
		}
	}

	@Test
	public void premiumRowOffersThePurchaseWhileUnpaid() {
		ListaJuegosActivity act = abrirLista(R.id.btnLogica);
		ListView lista = (ListView) act.findViewById(R.id.listaJuegos);
		// Only the last row of the logic list, position 4, carries the premium badge.
		assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.imgPremium).getVisibility());
		View premium = fila(lista, 4);
		assertEquals(View.VISIBLE, premium.findViewById(R.id.imgPremium).getVisibility());
		lista.performItemClick(premium, 4, 4);
		GameTestSupport.idle(100);
		// While unpaid, the premium row starts no game and shows the purchase popup instead.
		assertNull(shadowOf(act).getNextStartedActivity());
		PopupWindow compra = shadowOf(act.getApplication()).getLatestPopupWindow();
		assertTrue(compra.isShowing());
		// The list hands the premium row's view back for row 0 when it recycles it: no badge there.
		View reciclada = lista.getAdapter().getView(0, premium, lista);
		assertEquals(View.GONE, reciclada.findViewById(R.id.imgPremium).getVisibility());
	}

	@Test
	public void achievementsAndLeaderboardsNeedSignIn() {
		// Signed out, each button starts nothing and shows an alert with its own message.
		cat.findViewById(R.id.btnLogros).performClick();
		assertNull(shadowOf(cat).getNextStartedActivity());
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cat.getString(R.string.Alerta2_login_gp), shadowOf(alerta).getMessage().toString());
		cat.findViewById(R.id.btnClasificacion).performClick();
		alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cat.getString(R.string.Alerta_login_gp), shadowOf(alerta).getMessage().toString());

		// After signing in through the activity's helper, the same buttons start the Games
		// achievements screen, read from the for-result queue, and the leaderboards screen.
		cat.getGameHelper().beginUserInitiatedSignIn();
		cat.findViewById(R.id.btnLogros).performClick();
		IntentForResult logros = shadowOf(cat).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", logros.intent.getAction());
		cat.findViewById(R.id.btnClasificacion).performClick();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(cat).getNextStartedActivity().getAction());
	}
}
