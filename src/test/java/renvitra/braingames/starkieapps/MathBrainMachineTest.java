/*
 * Robolectric tests play the number-grid game through its views. start builds the activity and
 * taps its start button, and the helpers then read the target number, the score label and the grid
 * cells that are still enabled. exactSum picks free cells whose numbers total the target, and the
 * tests tap them and check the score of 5·n² for n cells. GameTestSupport.idleUntil advances time
 * until the time-up panel and then the end panel appear, and the tests then check the result
 * fields, the stored record, the leaderboard stub and the ranking intent. Each test starts from
 * GameTestSupport.reset with sound turned off.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class MathBrainMachineTest {
	/**
	 * Set only by start, so every helper that reads views needs start to have run first.
	 */
	private MathBrainMachine act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		// The game plays its sounds without checking MediaPlayer.create's result.
		GameTestSupport.setPref("Sonido", false);
	}

	private void start() {
		act = Robolectric.buildActivity(MathBrainMachine.class).setup().get();
		act.findViewById(R.id.btnEmpezarBM).performClick();
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	private int target() {
		return Integer.parseInt(text(R.id.txtNumCreado));
	}

	private int points() {
		// The score label is the puntos string followed directly by the number, so the prefix
		// length is cut off before the rest is parsed.
		return Integer.parseInt(text(R.id.aciertos).substring(act.getString(R.string.puntos).length()));
	}

	private static int value(TextView c) {
		return Integer.parseInt(c.getText().toString());
	}

	/** The grid's cells that still hold a number. */
	private List<TextView> cells() {
		ViewGroup grid = act.findViewById(R.id.rlBrainMachine);
		List<TextView> out = new ArrayList<TextView>();
		// Only enabled TextView children count, because cleared cells end up disabled with empty
		// text, as the first test asserts.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof TextView && grid.getChildAt(i).isEnabled())
				out.add((TextView) grid.getChildAt(i));
		return out;
	}

	/** Free cells whose numbers add up exactly to the target. */
	private List<TextView> exactSum() {
		// Greedy pick: while more than 9 remains, each cell below the remainder is taken, and then
		// one cell equal to what is left closes the sum. For example, target 23 with cells 8, 7
		// and 8 takes 8 (15 left) and 7 (8 left), then the other 8. Taking only cells below the
		// remainder keeps it at 1 or more.
		int rest = target();
		List<TextView> free = cells(), pick = new ArrayList<TextView>();
		for (TextView c : free)
			if (rest > 9 && value(c) < rest) {
				pick.add(c);
				rest -= value(c);
			}
		for (TextView c : free)
			if (!pick.contains(c) && value(c) == rest) {
				pick.add(c);
				return pick;
			}
		throw new AssertionError("no cell holds " + rest);
	}

	private boolean shown(int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void signedInGamesClearExactSumsAndEndWithResultsRankingAndTheRecordKeptUntilBeaten() {
		// Sign-in starts before the activity is built; the leaderboard and ranking checks later in
		// this test expect the signed-in state.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		start();
		// A fresh grid holds 9×9 numbered cells.
		assertEquals(81, cells().size());
		List<TextView> sum = exactSum();
		for (TextView c : sum)
			c.performClick();
		int n = sum.size();
		for (TextView c : sum) {
			assertFalse(c.isEnabled());
			assertEquals("", c.getText().toString());
		}
		// With 3 cells the sum scores 5·3·3 = 45.
		assertEquals(5 * n * n, points());

		// The time-up panel comes first, and the end panel appears after it.
		GameTestSupport.idleUntil(() -> shown(R.id.rlTiempoTerminado));
		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizadoMathMachine));
		assertEquals(String.valueOf(5 * n * n), text(R.id.txtPtsFinales));
		assertEquals("1", text(R.id.txtSumCompletadas));
		assertEquals("60 s", text(R.id.txtVelocidad));
		assertEquals(String.valueOf(n), text(R.id.txtMaxCuadrados));
		assertEquals(act.getString(R.string.nuevo_record), text(R.id.txtpts_max));
		assertEquals(String.valueOf(5 * n * n), GameTestSupport.record("math_machine"));
		assertEquals(Long.valueOf(5 * n * n), Games.Leaderboards.scores.get(act.getString(R.string.leaderboard_math_machine)));
		View ranking = act.findViewById(R.id.btnRanking);
		assertEquals(View.VISIBLE, ranking.getVisibility());
		ranking.performClick();
		// Ranking starts an activity for a result, and its leaderboard extra is the resource's
		// name, not its value.
		Intent shown = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("leaderboard_math_machine", shown.getStringExtra("leaderboard"));

		// A second game without sums: the time-up text shows again, and the lower score keeps the record.
		act.findViewById(R.id.btnEmpezarBM).performClick();
		// Starting again hides the previous end panel at once.
		assertEquals(View.GONE, act.findViewById(R.id.rlJuegoFinalizadoMathMachine).getVisibility());
		GameTestSupport.idleUntil(() -> shown(R.id.rlTiempoTerminado));
		assertTrue(shown(R.id.txtTiempoFinalizado));
		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizadoMathMachine));
		assertEquals("0", text(R.id.txtPtsFinales));
		assertEquals("0 s", text(R.id.txtVelocidad));
		// A lower score shows the max_puntuacion label instead of nuevo_record, and pts_record
		// still holds the first game's score.
		assertEquals(act.getString(R.string.max_puntuacion), text(R.id.txtpts_max));
		assertEquals(String.valueOf(5 * n * n), text(R.id.pts_record));
		assertEquals(String.valueOf(5 * n * n), GameTestSupport.record("math_machine"));
	}

	@Test
	public void exactSumScoresFiveTimesTheSquareOfItsCellsAndAnOvershootCostsOneHundred() {
		start();
		// A tapped cell (below the target) tapped again leaves the sum.
		TextView first = null;
		// Picks the last cell below the target; two taps select it and then unselect it.
		for (TextView c : cells())
			if (value(c) < target())
				first = c;
		first.performClick();
		assertTrue(first.isSelected());
		first.performClick();
		assertFalse(first.isSelected());

		List<TextView> sum = exactSum();
		for (TextView c : sum)
			c.performClick();
		// The score from the one exact sum, kept to check the overshoot penalty against.
		int score = 5 * sum.size() * sum.size();
		assertEquals(score, points());

		// Overshoot: cells are added, never hitting the target exactly, until the sum passes it.
		int t = target(), s = 0;
		List<TextView> tapped = new ArrayList<TextView>();
		for (TextView c : cells()) {
			// A cell that would land exactly on the target is skipped, so the running sum can only
			// pass the target, and the loop stops once it has.
			if (s + value(c) == t)
				continue;
			c.performClick();
			tapped.add(c);
			s += value(c);
			if (s > t)
				break;
		}
		// The penalty is floored at zero: 4 cells give 80 and leave 0, while 5 cells give 125 and
		// leave 25.
		assertEquals(Math.max(0, score - 100), points());
		// An overshoot keeps the same target and returns every tapped cell to the grid, enabled
		// and unselected.
		assertEquals(t, target());
		for (TextView c : tapped) {
			assertTrue(c.isEnabled());
			assertFalse(c.isSelected());
		}
		// The selection starts again from nothing: an exact sum still scores.
		int before = points();
		List<TextView> again = exactSum();
		for (TextView c : again)
			c.performClick();
		// The score adds to what is left after the penalty, again 5·n² for the new sum.
		assertEquals(before + 5 * again.size() * again.size(), points());
	}
}
