/*
 * Drives the immediate-memory game through Robolectric. Each test builds the activity and starts a
 * game. answer() reads the number on gameScreen, waits out its display, types it on the keypad and
 * presses validate. The tests check the per-answer score with its time bonus, how the number
 * grows, the time-up and end screens with record and leaderboard, and test mode's countdown and
 * result intent. Sound is turned off in setUp, before any activity is built.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class MemMemoriaInmediataTest {
	private MemMemoriaInmediataActivity act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	/**
	 * For each digit, scans btn1 to btn11 for the button whose label is that digit and clicks the
	 * first match, so it does not depend on which id carries which digit. A digit that no button
	 * shows is skipped without failing.
	 */
	private void type(String digits) {
		for (char c : digits.toCharArray())
			for (int i = 1; i < 12; i++) {
				Button b = act.findViewById(act.getResources().getIdentifier("btn" + i, "id", act.getPackageName()));
				if (b.getText().toString().equals(String.valueOf(c))) {
					b.performClick();
					break;
				}
			}
	}

	/** Reads the number shown, waits until it hides and then waitMs more, types it (or a wrong one) and validates. */
	private String answer(long waitMs, boolean right) {
		String n = text(R.id.gameScreen);
		// The number stays up 3000 ms when it is longer than six digits and 2000 ms otherwise, so
		// a 6-digit number still hides after 2000 ms.
		GameTestSupport.idle(n.length() > 6 ? 3000 : 2000);
		GameTestSupport.idle(waitMs);
		String typed = n;
		if (!right) {
			typed = "";
			// Raises every digit by one modulo 10, so "39" becomes "40": the same length, with
			// every digit wrong.
			for (char c : n.toCharArray()) typed += (char) ('0' + (c - '0' + 1) % 10);
		}
		type(typed);
		act.findViewById(R.id.btnValidar).performClick();
		// Returns the number that was shown, not the one typed.
		return n;
	}

	@Test
	public void rightAnswerScoresWithTimeBonusAndTimeUpShowsNumberEndScreenAndRecord() {
		// Signing in before the activity is built lets the end of the game put the score in
		// Games.Leaderboards.scores.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		act = Robolectric.buildActivity(MemMemoriaInmediataActivity.class).setup().get();
		act.findViewById(R.id.btnEmpezarMem).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.btn1).getVisibility());
		assertEquals(2, answer(1000, true).length());
		// 100 plus 50 a second left: 4 s left gives 300
		assertEquals(act.getString(R.string.puntos) + 300, text(R.id.aciertos));

		// The next number is left unanswered so the round's time runs out, and the solution text
		// then shows it.
		String n = text(R.id.gameScreen);
		GameTestSupport.idleUntil(() -> act.findViewById(R.id.txtSolucionNumero).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, act.findViewById(R.id.txtSolucionNumero).getVisibility());
		assertEquals(act.getString(R.string.correcto_mem_inm) + n, text(R.id.txtSolucionNumero));
		GameTestSupport.idle(3000);
		assertEquals(View.VISIBLE, act.findViewById(R.id.rlJuegoFinalizadoMemInmediata).getVisibility());
		assertEquals("300", text(R.id.txtPtsFinales));
		assertEquals("300", GameTestSupport.record("mem_inmediata"));
		assertEquals(act.getString(R.string.nuevo_record), text(R.id.txtpts_max));
		assertEquals(Long.valueOf(300), Games.Leaderboards.scores.get("leaderboard_immediate_memory"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnRanking).getVisibility());
	}

	@Test
	public void numbersGrowEveryTwoRightAnswersAndAShortAnswerEndsTheGame() {
		act = Robolectric.buildActivity(MemMemoriaInmediataActivity.class).setup().get();
		act.findViewById(R.id.btnEmpezarMem).performClick();
		for (int len : new int[] { 2, 2, 3, 3, 4, 4, 5, 5 })
			assertEquals(len, answer(500, true).length());

		String n = text(R.id.gameScreen);
		assertEquals(6, n.length());
		GameTestSupport.idle(2000);
		type("9");
		// The stray 9 is cleared, so only the five digits typed after it count: one short of the
		// six shown.
		act.findViewById(R.id.btn10).performClick(); // Clear
		type(n.substring(0, 5));
		act.findViewById(R.id.btnValidar).performClick();
		assertEquals(act.getString(R.string.correcto_mem_inm) + n, text(R.id.txtSolucionNumero));
		GameTestSupport.idle(3000);
		// Level 9 is the eight right answers plus the failed 6-digit round, and 5 is the longest
		// number answered right.
		assertEquals("9", text(R.id.txtNivelFinal));
		assertEquals("5", text(R.id.txtNumMaxResp));
		// each answer took 0.5 s; the longer answer time of the 6-digit round is not counted
		assertEquals("0.5 s", text(R.id.txtVelMediaResp));
	}

	@Test
	public void testModeCountsDownThenHandsBackTheScore() {
		Intent i = new Intent(GameTestSupport.context(), MemMemoriaInmediataActivity.class).putExtra("TEST", "test");
		act = Robolectric.buildActivity(MemMemoriaInmediataActivity.class, i).setup().get();
		// The TEST extra starts a countdown that steps every 1800 ms.
		assertEquals("3", text(R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("2", text(R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("1", text(R.id.txtNumTest));
		// the game starts as the last number's animation ends
		GameTestSupport.idleUntil(() -> !text(R.id.gameScreen).isEmpty());
		assertEquals(4, answer(1000, true).length());
		// In test mode the first wrong answer ends the game. Its 300 points go back in the result
		// intent's puntuacion extra, and the activity finishes.
		answer(0, false);
		GameTestSupport.idle(3000);
		ShadowActivity sa = shadowOf(act);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		assertEquals("300", sa.getResultIntent().getStringExtra("puntuacion"));
	}
}
