/*
 * Robolectric tests play the matching game, where the cards are TextViews on a panel. Operation
 * cards hold "a op b" and result cards hold a plain number; value evaluates either kind, and
 * result finds a result card that equals or differs from an operation card. clearBoard matches
 * each operation card with its result and waits for the pair to go invisible. From the tests'
 * numbers, a pair scores 100 and a miss takes 50 down to zero. The tests also check that boards
 * grow, the time carried into the next level, the end screen, the record and the leaderboard.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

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
public class MathParejasActivityTest {
	private MathParejasActivity act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	private void start() {
		act = Robolectric.buildActivity(MathParejasActivity.class).setup().get();
		act.findViewById(R.id.btnEmpezar).performClick();
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	private int points() {
		return Integer.parseInt(text(R.id.aciertos).substring(act.getString(R.string.puntos).length()));
	}

	private int seconds() {
		String[] clock = text(R.id.time).split(":");
		// "mm:ss" to seconds, so "01:05" gives 65.
		return Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
	}

	/** The cards still on the board. */
	private List<TextView> cards() {
		ViewGroup panel = act.findViewById(R.id.rlPanelCartas);
		List<TextView> out = new ArrayList<TextView>();
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i).getVisibility() == View.VISIBLE)
				out.add((TextView) panel.getChildAt(i));
		return out;
	}

	/** The value of a card: an operation ("a + b", "a - b", "a * b", "a / b") or a plain result. */
	private static int value(TextView card) {
		String[] p = card.getText().toString().split(" ");
		if (p.length == 1)
			return Integer.parseInt(p[0]);
		int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[2]);
		// Division here is integer division, the same as the board's.
		return p[1].equals("+") ? a + b : p[1].equals("-") ? a - b : p[1].equals("*") ? a * b : a / b;
	}

	private static boolean operation(TextView card) {
		return card.getText().toString().contains(" ");
	}

	/** The result card that goes with an operation card, or with differentTo=true one that doesn't. */
	private TextView result(TextView op, boolean differentTo) {
		for (TextView c : cards())
			if (!operation(c) && (value(c) == value(op)) != differentTo)
				return c;
		throw new AssertionError("no result card for " + op.getText());
	}

	/** Matches every pair on the board, letting each pair's zoom end. */
	private void clearBoard() {
		// The loop walks a snapshot of the board taken at the start, but each result is looked up
		// again among the cards still visible.
		for (TextView op : cards())
			if (operation(op)) {
				final TextView res = result(op, false);
				op.performClick();
				res.performClick();
				// The next pair is tapped only after this result card has gone invisible, and by
				// then the operation card must be invisible too.
				GameTestSupport.idleUntil(() -> res.getVisibility() == View.INVISIBLE);
				assertEquals(View.INVISIBLE, op.getVisibility());
			}
	}

	private boolean shown(int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void signedInGamesMatchPairsMoveUpALevelWithTheTimeLeftAndEndWithResultsAndRecord() {
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		start();
		assertEquals(12, cards().size());
		TextView op = null;
		for (TextView c : cards())
			if (operation(c))
				op = c;
		op.performClick();
		// A miss at 0 points stays at 0.
		result(op, true).performClick();
		assertEquals(0, points());

		clearBoard();
		// Six pairs at 100 each.
		assertEquals(600, points());
		assertEquals(12, cards().size());
		// Level 2 starts with the time left plus 10 s, so more than a whole minute.
		GameTestSupport.idleUntil(() -> seconds() > 60);
		// The level-2 clock runs past a minute and is shown as minutes and seconds.
		assertTrue("minutes and seconds: " + text(R.id.time), text(R.id.time).matches("01:[0-5]\\d"));

		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizado));
		assertEquals("600", text(R.id.txtPtsFinales));
		assertEquals("6", text(R.id.txtAciertosResp));
		assertEquals("1", text(R.id.txtFallosResp));
		// 6 right out of 7 tries is about 85.7%, shown as 86%.
		assertEquals("86%", text(R.id.txtMediaResp));
		assertEquals("600", GameTestSupport.record("calc_math_parejas"));
		assertEquals(Long.valueOf(600), Games.Leaderboards.scores.get(act.getString(R.string.leaderboard_find_equivalent)));
		View ranking = act.findViewById(R.id.btnRanking);
		assertEquals(View.VISIBLE, ranking.getVisibility());
		ranking.performClick();
		assertEquals("leaderboard_find_equivalent",
				shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("leaderboard"));

		// A new game lasts 60 s again, shows the time-up text, and a lower score keeps the record.
		act.findViewById(R.id.btnEmpezar).performClick();
		// Waits for the clock to restart before checking that the new game is at most 60 s.
		GameTestSupport.idleUntil(() -> !text(R.id.time).equals("00:00"));
		assertTrue("a new game lasts 60 s: " + text(R.id.time), seconds() <= 60);
		GameTestSupport.idleUntil(() -> shown(R.id.rlTiempoTerminado));
		assertTrue(shown(R.id.txtTiempoFinalizado));
		GameTestSupport.idleUntil(() -> shown(R.id.rlJuegoFinalizado));
		assertEquals("0", text(R.id.txtPtsFinales));
		assertEquals(act.getString(R.string.max_puntuacion), text(R.id.txtpts_max));
		assertEquals("600", text(R.id.pts_record));
	}

	@Test
	public void aPairScoresAMissCostsFiftyDownToZeroAndClearedBoardsGrow() {
		start();
		TextView first = cards().get(0);
		first.performClick();
		// A second tap on the same card unselects it.
		first.performClick();
		assertFalse(first.isSelected());

		TextView op = null;
		for (TextView c : cards())
			if (operation(c))
				op = c;
		TextView wrong = result(op, true);
		op.performClick();
		wrong.performClick();
		assertEquals(0, points());
		// After a miss both cards are unselected.
		assertFalse(op.isSelected());
		assertFalse(wrong.isSelected());

		final TextView res = result(op, false);
		// Tapping the result card before its operation card also makes a match.
		res.performClick();
		op.performClick();
		assertEquals(100, points());
		GameTestSupport.idleUntil(() -> res.getVisibility() == View.INVISIBLE);
		op = null;
		for (TextView c : cards())
			if (operation(c))
				op = c;
		op.performClick();
		result(op, true).performClick();
		// 100 less the 50-point miss.
		assertEquals(50, points());

		clearBoard();
		assertEquals(12, cards().size());
		clearBoard();
		assertEquals(18, cards().size());
		// 50 + 5 pairs left on the first board + 6 pairs on the second, at 100 each, gives 1150.
		assertEquals(50 + 1100, points());
	}
}
