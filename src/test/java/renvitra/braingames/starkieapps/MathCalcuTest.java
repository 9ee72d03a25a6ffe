/*
 * Robolectric tests play the calculation game by pressing keypad buttons found by their labels.
 * answer parses the question text as "a op b", answerRight types the result, and answerWrong types
 * a number with the same count of digits but a different first digit. From the tests' numbers, a
 * right answer adds 150 and a wrong one takes 75, never below zero. The tests check the end
 * screen, the record kept per difficulty, the leaderboard and achievement stubs, and the result
 * intent that test mode hands back.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.*;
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

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class MathCalcuTest {
	private MathCalcu activity;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private void start(Intent intent) {
		activity = Robolectric.buildActivity(MathCalcu.class, intent).setup().get();
	}

	private String text(int id) {
		return GameTestSupport.text(activity, id);
	}

	/** The answer of the easy question on the board ("a + b", "a - b", "b * a", "c / b"). */
	private int answer() {
		// The question text must be exactly three space-separated tokens with the operator in the
		// middle; any operator other than +, - or * is treated as integer division.
		String[] t = text(R.id.gameScreenMathCalcu).split(" ");
		int a = Integer.parseInt(t[0]), b = Integer.parseInt(t[2]);
		switch (t[1]) {
		case "+": return a + b;
		case "-": return a - b;
		case "*": return a * b;
		default: return a / b;
		}
	}

	/** Keypad key btn1 to btn11. */
	private Button key(int i) {
		// The keys are looked up by resource name at runtime, so the keypad ids must keep the btn1
		// to btn11 pattern.
		return (Button) activity.findViewById(activity.getResources().getIdentifier("btn" + i, "id", activity.getPackageName()));
	}

	/** Types the digits on the keypad, found by their labels. */
	private void type(String digits) {
		// Each character is matched against the labels of all eleven keys, and the first key with
		// that label is pressed; a character with no matching key is passed over.
		for (char d : digits.toCharArray()) {
			for (int i = 1; i <= 11; i++) {
				Button b = key(i);
				if (b.getText().toString().equals(String.valueOf(d))) {
					b.performClick();
					break;
				}
			}
		}
	}

	private void answerRight() {
		type(String.valueOf(answer()));
	}

	/** A wrong answer with as many digits as the right one. */
	private void answerWrong() {
		String right = String.valueOf(answer());
		// The first digit goes up by one, wrapping 9 to 0, so "42" becomes "52" and "9" becomes
		// "0": same length, different value.
		type((char) ('0' + (right.charAt(0) - '0' + 1) % 10) + right.substring(1));
	}

	private void playUntilTimeUp() {
		// A minute of play plus two more seconds, which in these tests is enough for the end
		// screen to appear.
		GameTestSupport.idle(60000 + 1000 + 1000);
	}

	@Test
	public void gameEndsWithResultsAndKeepsTheRecordOnlyWhenBeaten() {
		start(null);
		activity.findViewById(R.id.btnEmpezarCalcu).performClick();
		// After a short idle the layout is settled, and each key's bottom edge must lie inside the
		// root view's height.
		GameTestSupport.idle(100);
		for (int i = 1; i <= 11; i++) {
			int[] at = new int[2];
			key(i).getLocationInWindow(at);
			assertTrue("key btn" + i + " is off the screen", at[1] + key(i).getHeight() <= key(i).getRootView().getHeight());
		}
		answerRight();
		answerWrong();
		// 150 for the right answer less 75 for the wrong one.
		assertEquals(activity.getString(R.string.puntos) + 75, text(R.id.aciertos));
		playUntilTimeUp();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlJuegoFinalizadoMathCalcu).getVisibility());
		assertEquals("75", text(R.id.txtPtsFinales));
		assertEquals("1", text(R.id.txtAciertosResp));
		assertEquals("1", text(R.id.txtFallosResp));
		// One right out of two answers.
		assertEquals("50%", text(R.id.txtMediaResp));
		assertEquals(activity.getString(R.string.nuevo_record), text(R.id.txtpts_max));
		assertEquals("75", GameTestSupport.record("calcu_facil"));
		assertEquals("false", GameTestSupport.prefString("todoSubido"));
		assertEquals(View.GONE, activity.findViewById(R.id.btnRanking).getVisibility());

		// A second, worse game keeps the record, and the time-up text shows again.
		activity.findViewById(R.id.btnEmpezarCalcu).performClick();
		// After a full minute the time-up text is visible, and the end screen follows two seconds
		// later.
		GameTestSupport.idle(60000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtTiempoFinalizado).getVisibility());
		assertTrue(activity.findViewById(R.id.rlTiempoTerminado).isShown());
		GameTestSupport.idle(2000);
		assertEquals("0", text(R.id.txtPtsFinales));
		assertEquals(activity.getString(R.string.max_puntuacion), text(R.id.txtpts_max));
		assertEquals("75", text(R.id.pts_record));
		assertEquals("75", GameTestSupport.record("calcu_facil"));
	}

	@Test
	public void missesNeverTakeTheScoreBelowZeroAndDifficultyPicksTheRecord() {
		start(null);
		// Checking medio and then facil leaves easy selected, so the record goes only under
		// calcu_facil.
		activity.findViewById(R.id.checkMedio).performClick();
		activity.findViewById(R.id.checkFacil).performClick();
		activity.findViewById(R.id.btnEmpezarCalcu).performClick();
		answerWrong();
		// A miss at 0 points stays at 0.
		assertEquals(activity.getString(R.string.puntos) + 0, text(R.id.aciertos));
		answerRight();
		answerRight();
		answerWrong();
		// 0 + 150 + 150 − 75 = 225.
		assertEquals(activity.getString(R.string.puntos) + 225, text(R.id.aciertos));
		// Skipping a question costs nothing.
		activity.findViewById(R.id.gameScreenMathCalcu).performClick();
		assertEquals(activity.getString(R.string.puntos) + 225, text(R.id.aciertos));
		playUntilTimeUp();
		assertEquals("225", GameTestSupport.record("calcu_facil"));
		assertNull(GameTestSupport.record("calcu_medio"));
	}

	@Test
	public void signedInTheScoreGoesToTheLeaderboardAndTheRankingOpens() {
		start(null);
		activity.getGameHelper().beginUserInitiatedSignIn();
		activity.findViewById(R.id.btnEmpezarCalcu).performClick();
		answerRight();
		playUntilTimeUp();

		// One right answer sends 150 to the easy leaderboard and one achievement step.
		assertEquals(Long.valueOf(150), Games.Leaderboards.scores.get(activity.getString(R.string.leaderboard_calculator_easy)));
		assertEquals(Integer.valueOf(1), Games.Achievements.steps.get(activity.getString(R.string.achievement_calculation_teacher)));
		View ranking = activity.findViewById(R.id.btnRanking);
		assertEquals(View.VISIBLE, ranking.getVisibility());
		ranking.performClick();
		// In this game the ranking intent is compared with the string resource's value.
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.leaderboard_calculator_easy), shown.getStringExtra("leaderboard"));
	}

	@Test
	public void testModeCountsDownThenHandsBackTheResult() {
		// The TEST extra starts a countdown from "3" instead of showing the start button; two 1800
		// ms steps plus 2500 ms bring up the question.
		start(new Intent().putExtra("TEST", "test"));
		assertEquals("3", text(R.id.txtNumTest));
		assertEquals(View.GONE, activity.findViewById(R.id.btnEmpezarCalcu).getVisibility());
		GameTestSupport.idle(1800 * 2 + 2500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gameScreenMathCalcu).getVisibility());
		answerRight();
		GameTestSupport.idle(60000);

		// In test mode the activity finishes with RESULT_OK and string extras, and it stores no
		// record.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("150", result.getStringExtra("puntuacion"));
		assertEquals("1", result.getStringExtra("correctas"));
		assertEquals("0", result.getStringExtra("fallos"));
		assertNull(GameTestSupport.record("calcu_facil"));
	}
}
