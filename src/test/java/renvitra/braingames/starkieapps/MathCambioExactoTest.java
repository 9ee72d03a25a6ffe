/*
 * Robolectric tests play the exact-change game. change works out which note is shown by comparing
 * its bitmap with each asset picture, reads the price as "units,cents" and returns the note less
 * the price in cents. pay taps coins greedily until that amount is covered, and the check button
 * then scores the tray. The tests cover clearing the tray, scoring rights and wrongs, the euro and
 * dollar coin panels, records kept per difficulty, the leaderboard and ranking, and that every
 * coin counts the value given in the tables.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MathCambioExactoTest {
	/** Cents of the coin at each panel position (its tag 1..8), in euros and in dollars. */
	private static final int[] EURO = { 0, 20, 50, 100, 200, 1, 2, 5, 10 };
	/**
	 * Index 0 is padding because tags start at 1; dollars have seven coins against eight in euros,
	 * matching the panel sizes the first test checks.
	 */
	private static final int[] DOLAR = { 0, 1, 5, 10, 200, 25, 50, 100 };

	private MathCambioExacto act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	private void open() {
		act = Robolectric.buildActivity(MathCambioExacto.class).setup().get();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	private int points() {
		return Integer.parseInt(text(R.id.aciertos).substring(act.getString(R.string.puntos).length()));
	}

	private boolean euro() {
		return ((CheckBox) act.findViewById(R.id.checkEuro)).isChecked();
	}

	private List<View> coins() {
		ViewGroup panel = act.findViewById(R.id.rlPanelMonedas);
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < panel.getChildCount(); i++)
			out.add(panel.getChildAt(i));
		return out;
	}

	private int cents(View coin) {
		// The table is chosen by the euro checkbox as it is at call time, and the coin's tag must
		// be an Integer.
		return (euro() ? EURO : DOLAR)[(Integer) coin.getTag()];
	}

	/** The change owed: the note shown (told by its picture) less the price. */
	private int change() throws IOException {
		// Bitmap.sameAs compares pixels, so the shown image must decode the same as the asset. For
		// example, a price of "3,45" with a 5 note gives 500 − 300 − 45 = 155 cents; if no note
		// matches, the test fails.
		Bitmap shown = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.imgBillete)).getDrawable()).getBitmap();
		String[] price = text(R.id.txtTotDinero).split(",");
		for (int note : new int[] { 5, 10, 20, 50 }) {
			String file = euro() ? "euros/" + note + "euros.jpg" : "dolares/" + note + "dolar.jpg";
			if (shown.sameAs(BitmapFactory.decodeStream(act.getAssets().open(file))))
				return note * 100 - Integer.parseInt(price[0]) * 100 - Integer.parseInt(price[1]);
		}
		throw new AssertionError("unknown note");
	}

	/** Taps the given coin first, then the largest coins that fit, until the amount is paid. */
	private void pay(int amount, View first) {
		// The given coin is paid first and its value taken off; the caller picks it at or below
		// the amount owed, so the rest stays non-negative.
		if (first != null) {
			first.performClick();
			amount -= cents(first);
		}
		// Each pass takes the largest coin that still fits; both sets hold a 1-cent coin, so a
		// fitting coin always exists. For example, 155 in euros is paid as 100, 50 and 5.
		while (amount > 0) {
			View best = null;
			for (View c : coins())
				if (cents(c) <= amount && (best == null || cents(c) > cents(best)))
					best = c;
			best.performClick();
			amount -= cents(best);
		}
	}

	private boolean shown(int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void signedInGamesMakeChangeCheckClearAndEndWithResultsRecordAndRanking() throws IOException {
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		open();
		// Euros are the default when no preference is set.
		assertTrue(euro());
		click(R.id.btnEmpezarMathCExacto);
		assertEquals(8, coins().size());
		ViewGroup tray = act.findViewById(R.id.gameScreenMathCExacto);

		// Clear empties the tray and the sum; a wrong check at 0 points stays at 0.
		coins().get(0).performClick();
		coins().get(1).performClick();
		// Each tapped coin adds one view to the tray.
		assertEquals(2, tray.getChildCount());
		click(R.id.btnBorrarCE);
		assertEquals(0, tray.getChildCount());
		pay(change(), null);
		// A correct payment empties the tray and scores 150; checking the empty tray again counts
		// as wrong and takes 75.
		click(R.id.btnComprobarCE);
		assertEquals(0, tray.getChildCount());
		assertEquals(150, points());
		click(R.id.btnComprobarCE);
		assertEquals(75, points());

		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizadoMathCExacto));
		assertEquals("75", text(R.id.txtPtsFinales));
		assertEquals("1", text(R.id.txtAciertosResp));
		assertEquals("1", text(R.id.txtFallosResp));
		// One right out of two checks.
		assertEquals("50%", text(R.id.txtMediaResp));
		assertEquals("75", GameTestSupport.record("math_cexacto_facil"));
		assertEquals(Long.valueOf(75), Games.Leaderboards.scores.get(act.getString(R.string.leaderboard_ec_easy)));
		View ranking = act.findViewById(R.id.btnRanking);
		assertEquals(View.VISIBLE, ranking.getVisibility());
		ranking.performClick();
		assertEquals("leaderboard_ec_easy", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("leaderboard"));

		// Second game in dollars, medium: the panel holds only the dollar set, and time-up shows again.
		click(R.id.checkDolar);
		assertFalse(euro());
		// Choosing dollars also writes Euro=false to the default shared preferences.
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(act).getBoolean("Euro", true));
		click(R.id.checkMedio);
		click(R.id.btnEmpezarMathCExacto);
		// The dollar panel has seven coins.
		assertEquals(7, coins().size());
		pay(change(), null);
		click(R.id.btnComprobarCE);
		// Points start again with each game, and a correct check on medium is worth 250.
		assertEquals(250, points());
		GameTestSupport.idleUntil(() -> shown(R.id.rlTiempoTerminado));
		assertTrue(shown(R.id.txtTiempoFinalizado));
		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizadoMathCExacto));
		assertEquals("250", GameTestSupport.record("math_cexacto_medio"));
		// Each difficulty keeps its own record, so the easy record from the first game is
		// unchanged.
		assertEquals("75", GameTestSupport.record("math_cexacto_facil"));
	}

	@Test
	public void everyCoinCountsItsValueInEurosAndInDollars() throws IOException {
		for (boolean euro : new boolean[] { true, false }) {
			// The preference is set before the activity is built, which is when the checkbox state
			// is read.
			GameTestSupport.setPref("Euro", euro);
			open();
			assertEquals(euro, euro());
			click(R.id.btnEmpezarMathCExacto);
			Set<Object> left = new HashSet<Object>();
			for (View c : coins())
				left.add(c.getTag());
			// Each round starts the payment with the last unused coin in panel order that fits the
			// change, so over at most 40 rounds every coin is paid at least once. Each correct
			// check must add 150, and that only happens if the table value matches the game's
			// value for that coin.
			for (int round = 1; round <= 40 && !left.isEmpty(); round++) {
				int owed = change();
				View first = null;
				for (View c : coins())
					if (left.contains(c.getTag()) && cents(c) <= owed)
						first = c;
				pay(owed, first);
				if (first != null)
					left.remove(first.getTag());
				click(R.id.btnComprobarCE);
				assertEquals(150 * round, points());
			}
			assertTrue("coins never used: " + left, left.isEmpty());
		}
	}
}
