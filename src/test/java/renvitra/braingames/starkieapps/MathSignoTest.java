/*
 * Robolectric tests play the greater-or-lesser game. holds parses the board text, finds the < or >
 * token and evaluates each side with value, and answer presses true or false so the reply is right
 * or wrong as asked. The tests check that a miss floors the score at zero, the end screen fields,
 * the record and leaderboard score, and the result intent handed back in test mode.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class MathSignoTest {
	private MathSigno activity;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private void start(Intent intent) {
		activity = Robolectric.buildActivity(MathSigno.class, intent).setup().get();
	}

	private String text(int id) {
		return GameTestSupport.text(activity, id);
	}

	/** Value of an easy expression: a number, or "a op b". */
	private static int value(String[] t, int from, int to) {
		int a = Integer.parseInt(t[from]);
		// A side of one token is a plain number; otherwise it is three tokens, a op b, with
		// integer division as the default branch.
		if (to - from == 1) return a;
		int b = Integer.parseInt(t[from + 2]);
		switch (t[from + 1]) {
		case "+": return a + b;
		case "-": return a - b;
		case "*": return a * b;
		default: return a / b;
		}
	}

	/** Whether the relation on the board holds. */
	private boolean holds() {
		String[] t = text(R.id.gameScreenMathSigno).split(" ");
		int op = 0;
		while (!t[op].equals("<") && !t[op].equals(">")) op++;
		int left = value(t, 0, op), right = value(t, op + 1, t.length);
		return t[op].equals("<") ? left < right : left > right;
	}

	private void answer(boolean right) {
		// Presses the button that matches the truth when right is true, and the other button
		// otherwise.
		activity.findViewById(holds() == right ? R.id.btnTrue : R.id.btnFalse).performClick();
	}

	@Test
	public void signedInGameScoresWithPenaltyFloorAndSendsTheScore() {
		start(null);
		activity.getGameHelper().beginUserInitiatedSignIn();
		activity.findViewById(R.id.btnEmpezarMathSigno).performClick();
		answer(true);
		answer(false);
		// A right answer followed by a wrong one leaves 0, and two more right answers reach 200,
		// so each right answer adds 100.
		assertEquals(activity.getString(R.string.puntos) + 0, text(R.id.aciertos));
		answer(true);
		answer(true);
		// 62 s covers the 60 s game and the move to the end screen.
		GameTestSupport.idle(62000);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlJuegoFinalizadoMathSigno).getVisibility());
		assertEquals("200", text(R.id.txtPtsFinales));
		assertEquals("3", text(R.id.txtAciertosResp));
		assertEquals("1", text(R.id.txtFallosResp));
		// 3 right out of 4 answers.
		assertEquals("75%", text(R.id.txtMediaResp));
		assertEquals("200", GameTestSupport.record("signo_facil"));
		assertEquals(Long.valueOf(200), Games.Leaderboards.scores.get(activity.getString(R.string.leaderboard_greater_or_lesser_easy)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRanking).getVisibility());
	}

	@Test
	public void testModeCountsDownThenHandsBackTheResult() {
		start(new Intent().putExtra("TEST", "test"));
		assertEquals("3", text(R.id.txtNumTest));
		GameTestSupport.idle(1800 * 2 + 2500);
		answer(true);
		answer(false);
		GameTestSupport.idle(60000);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// One right and one wrong answer score 0 here too, and the counts are returned as strings.
		assertEquals("0", result.getStringExtra("puntuacion"));
		assertEquals("1", result.getStringExtra("correctas"));
		assertEquals("1", result.getStringExtra("fallos"));
	}
}
