/*
 * Plays the easy 3x3 board of LogicCeldasNumerosActivity. Cells have id row*10+column, 11 to 33,
 * and each tag holds the number hidden there, so cellOf finds where n belongs and play selects
 * that cell and presses the number's button. solve places 1 to 9 in their cells, which ends the
 * game. The tests check the finish panel, time and try count, the record row in the scores table,
 * the leaderboard score, the colour each tried cell takes, and that only a faster game replaces
 * the record.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class LogicCeldasNumerosActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	private static LogicCeldasNumerosActivity start() {
		LogicCeldasNumerosActivity a = Robolectric.buildActivity(LogicCeldasNumerosActivity.class).setup().get();
		a.findViewById(R.id.btnEmpezarCN).performClick();
		return a;
	}

	/** Id of the cell hiding n on the easy 3x3 board. */
	private static int cellOf(Activity a, int n) {
		// Row 2, column 3 is id 23; if no tag holds n, the AssertionError carries n.
		for (int r = 1; r <= 3; r++)
			for (int c = 1; c <= 3; c++)
				if (a.findViewById(r * 10 + c).getTag().equals(String.valueOf(n)))
					return r * 10 + c;
		throw new AssertionError(n);
	}

	/** Selects the cell and presses the number (buttons 5511..5533 read 1..9 row by row). */
	private static void play(Activity a, int cell, int n) {
		a.findViewById(cell).performClick();
		// The button id is 5500 plus row*10 plus column of n in a 3x3 keypad: n=5 gives
		// (4/3+1)*10+4%3+1 = 22, so 5522; n=9 gives 5533.
		a.findViewById(5500 + ((n - 1) / 3 + 1) * 10 + (n - 1) % 3 + 1).performClick();
	}

	private static void solve(Activity a) {
		for (int n = 1; n <= 9; n++)
			play(a, cellOf(a, n), n);
	}

	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void solvingEveryCellEndsWithTimeTriesRecordAndRanking() {
		// Signed in before the game, so finishing also submits the time to the Games leaderboard.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		LogicCeldasNumerosActivity a = start();
		// 2350 ms of looper time pass before the board is solved; that becomes the game time.
		GameTestSupport.idle(2350);
		solve(a);

		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicCeldasNumeros).getVisibility());
		// Nine tries, one per cell, since every number goes to its own cell.
		assertEquals("9", text(a, R.id.txtNumCombinaciones));
		assertEquals(a.getString(R.string.facil), text(a, R.id.txtDificultadElegida));
		assertEquals("2,35", text(a, R.id.txtTiempoTot)); // with the hundredths in an English locale too
		assertEquals(a.getString(R.string.nuevo_record), text(a, R.id.txtpts_max));
		// The record is kept in milliseconds as text; the check accepts 2000 to 2999 rather than
		// exactly 2350.
		long ms = Long.parseLong(GameTestSupport.record("logic_cnumeros_facil"));
		assertTrue(ms >= 2000 && ms < 3000);
		assertEquals(Long.valueOf(ms), Games.Leaderboards.scores.get("leaderboard_puzzle_numbers_easy"));
		a.findViewById(R.id.btnRanking).performClick();
		// The ranking button opens the easy leaderboard, named in the "leaderboard" extra.
		assertEquals("leaderboard_puzzle_numbers_easy", shadowOf(a).getNextStartedActivity().getStringExtra("leaderboard"));
	}

	/** Green when right, orange when the number's cell shares the row or column, else red; one try per selection. */
	@Test
	public void triedCellsTakeTheColourOfTheirNumber() {
		LogicCeldasNumerosActivity a = start();
		// In a 3x3 board a cell shares its row or column (id/10 or id%10) with four others and
		// with none of the remaining four, so both same and other end up set.
		int cell = cellOf(a, 1), same = 0, other = 0;
		for (int n = 2; n <= 9; n++) {
			int c = cellOf(a, n);
			if (c / 10 == cell / 10 || c % 10 == cell % 10) same = n; else other = n;
		}
		play(a, cell, same);
		assertEquals(R.drawable.fondo_rejilla_naranj, background(a, cell));
		a.findViewById(5533).performClick(); // a second number for the same selection is not tried
		assertEquals(R.drawable.fondo_rejilla_naranj, background(a, cell));

		a.findViewById(cell).performClick(); // deselect, so that play selects it again
		play(a, cell, other);
		assertEquals(R.drawable.fondo_rejilla_rojo, background(a, cell));
		// The right number turns the cell green and disables it.
		play(a, cell, 1);
		assertEquals(R.drawable.fondo_rejilla_verde, background(a, cell));
		assertFalse(a.findViewById(cell).isEnabled());

		for (int n = 2; n <= 9; n++)
			play(a, cellOf(a, n), n);
		// Nine right tries plus the orange and red ones make 11; the ignored second number is not
		// counted.
		assertEquals("11", text(a, R.id.txtNumCombinaciones));
	}

	@Test
	public void theRecordIsReplacedOnlyByAFasterGame() {
		LogicCeldasNumerosActivity a = start();
		// The first game takes 3000 ms and sets the record.
		GameTestSupport.idle(3000);
		solve(a);
		String first = GameTestSupport.record("logic_cnumeros_facil");

		a.findViewById(R.id.btnEmpezarCN).performClick();
		GameTestSupport.idle(5000);
		solve(a);
		// A slower 5000 ms game leaves the stored record as it was and shows the best-time label
		// with the old time, which begins with 3.
		assertEquals(first, GameTestSupport.record("logic_cnumeros_facil"));
		assertEquals(a.getString(R.string.mejor_tiempo), text(a, R.id.txtpts_max));
		assertTrue(text(a, R.id.pts_record).startsWith("3"));

		a.findViewById(R.id.btnEmpezarCN).performClick();
		GameTestSupport.idle(1000);
		solve(a);
		// A 1000 ms game is faster, so it replaces the record.
		assertTrue(Long.parseLong(GameTestSupport.record("logic_cnumeros_facil")) < 2000);
		assertEquals(a.getString(R.string.nuevo_record), text(a, R.id.txtpts_max));
		assertEquals("false", GameTestSupport.prefString("todoSubido"));
	}
}
