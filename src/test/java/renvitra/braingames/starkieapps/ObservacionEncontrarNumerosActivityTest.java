/*
 * Tests the find-the-number game: a panel of 30 coloured digit cells and a target digit in a
 * target colour, shown by txtNumCreado. matches() finds the panel cells equal to the target in
 * both text and text colour. tapRight() asserts there is exactly one and taps it, and tapWrong()
 * taps a cell outside matches(). A find adds 100 and a miss takes 200, with the total floored at
 * zero. The round ends after 60 s with the end screen, record and leaderboard.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class ObservacionEncontrarNumerosActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private static ObservacionEncontrarNumerosActivity startGame() {
		ObservacionEncontrarNumerosActivity a = Robolectric.buildActivity(ObservacionEncontrarNumerosActivity.class)
				.setup().get();
		a.findViewById(R.id.btnEmpezarObsvEncNum).performClick();
		return a;
	}

	/** The panel's cells showing the wanted digit in the wanted colour. */
	private static List<TextView> matches(Activity a) {
		TextView wanted = (TextView) a.findViewById(R.id.txtNumCreado);
		ViewGroup panel = (ViewGroup) a.findViewById(R.id.rlPanelEncNum);
		List<TextView> found = new ArrayList<TextView>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			TextView c = (TextView) panel.getChildAt(i);
			if (c.getText().toString().equals(wanted.getText().toString())
					&& c.getCurrentTextColor() == wanted.getCurrentTextColor())
				found.add(c);
		}
		return found;
	}

	private static void tapRight(Activity a) {
		List<TextView> m = matches(a);
		// This fails unless exactly one cell matches, so a second cell with the target's digit and
		// colour shows up here.
		assertEquals(1, m.size());
		m.get(0).performClick();
	}

	/** A wrong cell, the same digit in another colour when the panel has one. */
	private static void tapWrong(Activity a) {
		String digit = ((TextView) a.findViewById(R.id.txtNumCreado)).getText().toString();
		ViewGroup panel = (ViewGroup) a.findViewById(R.id.rlPanelEncNum);
		View wrong = null;
		for (int i = 0; i < panel.getChildCount(); i++) {
			TextView c = (TextView) panel.getChildAt(i);
			if (matches(a).contains(c)) continue;
			// Keeps the last non-matching cell showing the target digit, or else the first
			// non-matching cell, so a wrong tap tests colour as well as digit when it can.
			if (wrong == null || c.getText().toString().equals(digit)) wrong = c;
		}
		wrong.performClick();
	}

	private static String puntos(Activity a, int pts) {
		return a.getString(R.string.puntos) + pts;
	}

	@Test
	public void roundFindsNumbersThenEndsWithRecordAndLeaderboard() {
		ObservacionEncontrarNumerosActivity a = startGame();
		// Signed in, so the final score reaches Games.Leaderboards.scores.
		a.getGameHelper().beginUserInitiatedSignIn();
		assertEquals(30, ((ViewGroup) a.findViewById(R.id.rlPanelEncNum)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtNumCreado).getVisibility());
		tapRight(a);
		assertEquals(puntos(a, 100), text(a, R.id.aciertos));
		// puntos shows the points the last tap changed: +100 here.
		assertEquals("100", text(a, R.id.puntos));
		tapWrong(a);
		assertEquals(puntos(a, 0), text(a, R.id.aciertos));
		tapRight(a);
		tapRight(a);
		// Found cells are replaced, so the panel keeps 30.
		assertEquals(30, ((ViewGroup) a.findViewById(R.id.rlPanelEncNum)).getChildCount());
		GameTestSupport.idle(60000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.txtNumCreado).getVisibility());
		GameTestSupport.idle(1500); // the time-up banner, then its fade to the end screen
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoObsvEncNum).getVisibility());
		assertEquals("200", text(a, R.id.txtPtsFinales));
		// 3 found in the 60 s round gives 20 s each.
		assertEquals("3", text(a, R.id.txtNumEncontrados));
		assertEquals("20 s", text(a, R.id.txtVelocidad));
		assertEquals(a.getString(R.string.nuevo_record), text(a, R.id.txtpts_max));
		assertEquals("200", GameTestSupport.record("obs_numeros"));
		assertEquals(Long.valueOf(200), Games.Leaderboards.scores.get("leaderboard_find_the_number"));
		a.findViewById(R.id.btnRanking).performClick();
		// The ranking button starts an activity whose leaderboard extra names this game's board.
		assertEquals("leaderboard_find_the_number", shadowOf(a).getNextStartedActivity().getStringExtra("leaderboard"));

		// A second round: the time-up text shows again, and a lower score keeps the record.
		a.findViewById(R.id.btnEmpezarObsvEncNum).performClick();
		GameTestSupport.idle(60000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtTiempoFinalizado).getVisibility());
		GameTestSupport.idle(1500); // the time-up banner, then its fade to the end screen
		assertEquals("0", text(a, R.id.txtPtsFinales));
		// With no finds the speed shows 0 s, and 0 does not beat the stored 200.
		assertEquals("0 s", text(a, R.id.txtVelocidad));
		assertEquals("200", GameTestSupport.record("obs_numeros"));
		assertEquals("200", text(a, R.id.pts_record));
		assertEquals(a.getString(R.string.max_puntuacion), text(a, R.id.txtpts_max));
	}

	@Test
	public void onlyTheCellWithDigitAndColourScoresAndAMissCostsTwoHundredDownToZero() {
		ObservacionEncontrarNumerosActivity a = startGame();
		tapWrong(a);
		// A miss at 0 points changes nothing: puntos shows 0, in red.
		assertEquals("0", text(a, R.id.puntos));
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.puntos)).getCurrentTextColor());
		assertEquals(puntos(a, 0), text(a, R.id.aciertos));
		for (int i = 0; i < 3; i++)
			tapRight(a);
		// After a find, puntos turns green.
		assertEquals(Color.GREEN, ((TextView) a.findViewById(R.id.puntos)).getCurrentTextColor());
		assertEquals(puntos(a, 300), text(a, R.id.aciertos));
		tapWrong(a);
		// From 300 a miss takes the full 200, leaving 100.
		assertEquals("-200", text(a, R.id.puntos));
		assertEquals(puntos(a, 100), text(a, R.id.aciertos));
		tapWrong(a);
		// From 100, only 100 can go before the floor at zero, so puntos shows -100.
		assertEquals("-100", text(a, R.id.puntos));
		assertEquals(puntos(a, 0), text(a, R.id.aciertos));
	}
}
