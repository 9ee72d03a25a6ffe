/*
 * Robolectric tests of the sliding-tile puzzle: solving a 3x3 deal, losing to the time limit in
 * two games running, and checking that deals on 3x3, 4x4 and 5x5 boards can be solved. Each tile
 * is a view whose id is its home cell (row*10+column, both counted from 1) and whose tag names the
 * cell it now lies on. tablero turns those tags into a board array. resolver searches that array
 * for the shortest list of taps, which the test then performs.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogicPuzzleActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
		GameTestSupport.setPref("Vibracion", false);
	}

	private static LogicPuzzleActivity empezar(boolean limite, int checkId) {
		// LTPZZ is true only for the timed game of the time-up test. The difficulty check is
		// clicked before start, so the deal uses the chosen board size.
		GameTestSupport.setPref("LTPZZ", limite);
		LogicPuzzleActivity a = Robolectric.buildActivity(LogicPuzzleActivity.class).setup().get();
		a.findViewById(checkId).performClick();
		a.findViewById(R.id.btnEmpezarPuzzle).performClick();
		GameTestSupport.idle(100);
		return a;
	}

	/** The dealt board: for each cell (row-major), the index of the tile lying there; n*n-1 is the gap. */
	private static int[] tablero(Activity a, int n) {
		int[] t = new int[n * n];
		for (int k = 0; k < n * n; k++) {
			// The tag's two digits are the 1-based row and column where tile k now lies. On 3x3,
			// for example, a tag "23" on view 11 puts tile 0 at index 5.
			String tag = a.findViewById(id(k, n)).getTag().toString();
			t[(tag.charAt(0) - '1') * n + tag.charAt(1) - '1'] = k;
		}
		return t;
	}

	private static int id(int k, int n) {
		// Turns a row-major index into a view id: on 3x3, k=4 gives 22 and k=8 gives 33.
		return (k / n + 1) * 10 + k % n + 1;
	}

	/** Shortest list of tile ids to tap on a 3x3 board, by breadth-first search. */
	private static List<Integer> resolver(int[] t) {
		StringBuilder sb = new StringBuilder();
		// The state is the board as a string of digits. This only works on 3x3, where the tiles
		// are 0 to 8 and '8' is the gap.
		for (int v : t) {
			sb.append(v);
		}
		Map<String, String> previo = new HashMap<>();
		ArrayDeque<String> cola = new ArrayDeque<>();
		previo.put(sb.toString(), null);
		cola.add(sb.toString());
		// The search is breadth-first, so the solved string first enters previo along a shortest
		// path. previo also serves as the visited set and maps each state to the state it came
		// from, with the start mapped to null.
		while (!cola.isEmpty() && !previo.containsKey("012345678")) {
			String s = cola.poll();
			int g = s.indexOf('8');
			// These are the cells whose tile can slide into gap g: above and below by 3, and left
			// or right only within the same row. For g=3 that gives 0, 6 and 4, but not 2.
			for (int p : new int[] { g - 3, g + 3, g % 3 > 0 ? g - 1 : -1, g % 3 < 2 ? g + 1 : -1 }) {
				if (p >= 0 && p < 9) {
					char[] c = s.toCharArray();
					c[g] = c[p];
					c[p] = '8';
					String nuevo = new String(c);
					if (!previo.containsKey(nuevo)) {
						previo.put(nuevo, s);
						cola.add(nuevo);
					}
				}
			}
		}
		List<Integer> jugadas = new ArrayList<>();
		// Walking back from the solved state and inserting at the front puts the taps in play
		// order. A deal that is already solved, or that cannot be solved, leaves the list empty,
		// and the test rejects that.
		for (String s = "012345678"; previo.get(s) != null; s = previo.get(s)) {
			// The tile moved into the gap of the previous state
			jugadas.add(0, id(s.charAt(previo.get(s).indexOf('8')) - '0', 3));
		}
		return jugadas;
	}

	@Test
	public void solvingThePuzzleShowsTheMissingPieceAndKeepsTheRecord() {
		LogicPuzzleActivity a = empezar(false, R.id.checkFacilPuz);

		// Holding the eye shows the whole picture
		View ojo = a.findViewById(R.id.imgOjo);
		ojo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgCompleta).getVisibility());
		ojo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, a.findViewById(R.id.rlVerImagen).getVisibility());

		List<Integer> jugadas = resolver(tablero(a, 3));
		assertTrue(jugadas.size() > 0);
		for (int id : jugadas) {
			a.findViewById(id).performClick();
		}
		// Once the puzzle is solved, cell 33 (the gap's home) is given an image.
		assertNotNull(((ImageView) a.findViewById(33)).getDrawable());

		GameTestSupport.idle(4500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicPuzzle).getVisibility());
		assertEquals(a.getString(R.string.completado), ((TextView) a.findViewById(R.id.txtResultado)).getText().toString());
		// The move count shown equals the length of the shortest path, one move per tap.
		assertEquals(String.valueOf(jugadas.size()), ((TextView) a.findViewById(R.id.txtMovimientos)).getText().toString());
		assertEquals(a.getString(R.string.nuevo_record), ((TextView) a.findViewById(R.id.txtpts_max)).getText().toString());
		assertNotEquals("0", GameTestSupport.record("puzzle_facil"));
		assertNotNull(GameTestSupport.record("puzzle_facil"));
	}

	@Test
	public void timeUpLosesAndTheNoticeShowsInEveryGame() throws Exception {
		// A stand-in countdown: its 120000 one-ms ticks would take half a minute here; the test ends it itself
		System.setProperty("robolectric.useRealCountDownTimer", "false");
		try {
			LogicPuzzleActivity a = empezar(true, R.id.checkFacilPuz);
			// The private timer field is read by reflection, and its value is fetched again in
			// each game.
			Field timer = LogicPuzzleActivity.class.getDeclaredField("timer");
			timer.setAccessible(true);
			for (int partida = 1; partida <= 2; partida++) {
				if (partida == 2) {
					a.findViewById(R.id.btnEmpezarPuzzle).performClick();
				}
				// Ending the countdown through its shadow replaces the two minutes of ticks.
				shadowOf((CountDownTimer) timer.get(a)).invokeFinish();
				GameTestSupport.idle(100);
				assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
				assertEquals("game " + partida, View.VISIBLE, a.findViewById(R.id.txtTiempoFinalizado).getVisibility());

				GameTestSupport.idle(2000);
				assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicPuzzle).getVisibility());
				assertEquals(a.getString(R.string.fallido), ((TextView) a.findViewById(R.id.txtResultado)).getText().toString());
				// A timed game lost this way shows the full limit, 2:00, as its time.
				assertEquals("2:00", ((TextView) a.findViewById(R.id.txtTiempoTot)).getText().toString());
				assertEquals("0", GameTestSupport.record("puzzle_facil"));
			}
		} finally {
			// Clearing the property in finally gives the other tests the default countdown again,
			// even when an assertion here fails.
			System.clearProperty("robolectric.useRealCountDownTimer");
		}
	}

	/**
	 * A board can be solved when the parity of its permutation (the gap counted as the last tile) equals the parity of
	 * the gap's distance from the bottom-right corner.
	 */
	@Test
	public void everyDealtPuzzleCanBeSolvedOnEachSize() {
		int[] checks = { R.id.checkFacilPuz, R.id.checkMedioPuz, R.id.checkDificilPuz };
		// n is d+3, so these counts are for the 3x3, 4x4 and 5x5 boards in that order.
		int[] veces = { 3, 10, 3 }; // More deals on 4x4, the size whose rule differs
		for (int d = 0; d < 3; d++) {
			int n = d + 3;
			for (int vez = 0; vez < veces[d]; vez++) {
				// Each deal builds a fresh activity through empezar.
				int[] t = tablero(empezar(false, checks[d]), n);
				int inversiones = 0, hueco = 0;
				// Inversions count the out-of-order pairs over the whole array, including the
				// gap's value n*n-1, while hueco records the gap's index.
				for (int i = 0; i < t.length; i++) {
					if (t[i] == n * n - 1) {
						hueco = i;
					}
					for (int j = 0; j < i; j++) {
						if (t[j] > t[i]) {
							inversiones++;
						}
					}
				}
				// This is how far the gap is from the bottom-right corner in moves. On 3x3, a gap
				// at index 0 is 2+2=4 away, so that deal must have an even inversion count.
				int distancia = (n - 1 - hueco / n) + (n - 1 - hueco % n);
				assertEquals(n + "x" + n + " " + java.util.Arrays.toString(t), distancia % 2, inversiones % 2);
			}
		}
	}
}
