/*
 * Robolectric tests of the four-corners game on a 9x9 grid. Each square's view id is its row digit
 * followed by its column digit (row 2, column 3 is id 23), and its tag holds its colour.
 * findRectangle scans the tags for the largest rectangle whose four corners share a colour.
 * tapRectangle taps those corners and returns the score expected at ten points per enclosed
 * square. The tests cover a normal round with record and leaderboard, a test mode that counts down
 * and returns the score as a result, and direct calls to comprobarCuadrado and recargarColores on
 * a grid painted one colour.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class ObservationCuadradosActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		// Sound is turned off before any activity in these tests is built.
		GameTestSupport.setPref("Sonido", false);
	}

	private static ObservationCuadradosActivity start(Intent intent) {
		ObservationCuadradosActivity a = Robolectric.buildActivity(ObservationCuadradosActivity.class, intent).setup().get();
		return a;
	}

	private static int tag(Activity a, int row, int col) {
		// The digits are joined and parsed as an int id, so row 9, column 9 is view 99. This only
		// works for rows and columns 1..9.
		return (Integer) a.findViewById(Integer.valueOf("" + row + col)).getTag();
	}

	/** Corners {r1,c1,r2,c2} of a one-colour rectangle in the 9x9 grid, the biggest first. */
	private static int[] findRectangle(Activity a) {
		// Sizes are tried from 81 down, so the first match is the largest. Because r2 > r1 and c2
		// > c1, every candidate spans at least 2x2, so sizes below 4 never match.
		for (int size = 9 * 9; size >= 1; size--) {
			for (int r1 = 1; r1 <= 9; r1++)
				for (int r2 = r1 + 1; r2 <= 9; r2++)
					for (int c1 = 1; c1 <= 9; c1++)
						for (int c2 = c1 + 1; c2 <= 9; c2++) {
							// For example, rows 2..5 and columns 3..7 make a candidate of size 4 ×
							// 5 = 20.
							if ((r2 - r1 + 1) * (c2 - c1 + 1) != size) continue;
							int t = tag(a, r1, c1);
							if (tag(a, r1, c2) == t && tag(a, r2, c1) == t && tag(a, r2, c2) == t)
								return new int[] { r1, c1, r2, c2 };
						}
		}
		// No rectangle in the random grid yields null, which tapRectangle turns into a failed
		// assertion.
		return null;
	}

	private static void tap(Activity a, int row, int col) {
		a.findViewById(Integer.valueOf("" + row + col)).performClick();
	}

	/** Taps the corners of the biggest one-colour rectangle and returns the points it is worth. */
	private static int tapRectangle(Activity a) {
		int[] r = findRectangle(a);
		assertNotNull("the random grid has a one-colour rectangle", r);
		// The corners are tapped diagonally (top-left, bottom-right, top-right, bottom-left), not
		// around the edge, so the game must accept them in any order.
		tap(a, r[0], r[1]);
		tap(a, r[2], r[3]);
		tap(a, r[0], r[3]);
		tap(a, r[2], r[1]);
		// A 3-row by 4-column pick is worth 3 × 4 × 10 = 120.
		return (r[2] - r[0] + 1) * (r[3] - r[1] + 1) * 10;
	}

	@Test
	public void roundScoresRectanglesAndEndsOnTheScoreScreenWithRecordAndLeaderboard() {
		ObservationCuadradosActivity a = start(new Intent());
		// Signing in on the activity's own helper before play lets the final score reach the
		// leaderboard.
		a.getGameHelper().beginUserInitiatedSignIn();
		a.findViewById(R.id.btnEmpezarCuadrados).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.scrollExplic).getVisibility());
		int pts = tapRectangle(a);
		// The score views are read after 100 ms of looper time.
		GameTestSupport.idle(100);
		assertEquals(a.getString(R.string.puntos) + pts, text(a, R.id.aciertos));
		// puntos shows the points of the last pick, while aciertos holds the running total.
		assertEquals(String.valueOf(pts), text(a, R.id.puntos));
		// A wrong pick: four squares of one row score nothing.
		tap(a, 1, 1);
		tap(a, 1, 2);
		tap(a, 1, 3);
		tap(a, 1, 4);
		// The failed pick shows 0 for the pick, and the running total is not reduced.
		assertEquals("0", text(a, R.id.puntos));
		assertEquals(a.getString(R.string.puntos) + pts, text(a, R.id.aciertos));

		// A normal round lasts 90 s, matching the "90 s" shown below.
		GameTestSupport.idle(90000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		GameTestSupport.idle(1500); // the time-up banner, then its fade to the end screen
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoObsvCuadrados).getVisibility());
		assertEquals(String.valueOf(pts), text(a, R.id.txtPtsFinales));
		// One rectangle was found, so its score is also the best single pick.
		assertEquals("1", text(a, R.id.txtNumCuadrados));
		assertEquals(String.valueOf(pts), text(a, R.id.txtMaxPunt));
		assertEquals("90 s", text(a, R.id.txtVelocidad));
		assertEquals(a.getString(R.string.nuevo_record), text(a, R.id.txtpts_max));
		assertEquals(String.valueOf(pts), GameTestSupport.record("obsv_cuadrados"));
		assertEquals(Long.valueOf(pts), Games.Leaderboards.scores.get("leaderboard_four_corners"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnRanking).getVisibility());
		a.findViewById(R.id.btnRanking).performClick();
		assertEquals("leaderboard_four_corners",
				shadowOf(a).getNextStartedActivity().getStringExtra("leaderboard"));
	}

	@Test
	public void testModeCountsDownPlaysSixtySecondsAndHandsBackTheScore() {
		// The TEST extra switches the activity into test mode, with no start button and a
		// countdown.
		ObservationCuadradosActivity a = start(new Intent().putExtra("TEST", "test"));
		assertEquals("3", text(a, R.id.txtNumTest));
		assertEquals(View.GONE, a.findViewById(R.id.btnEmpezarCuadrados).getVisibility());
		// Each countdown step is let run for 1.8 s.
		GameTestSupport.idle(1800);
		assertEquals("2", text(a, R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("1", text(a, R.id.txtNumTest));
		// The round timer stays invisible until the countdown ends.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.time).getVisibility());
		GameTestSupport.idle(1700); // the "1" of the countdown
		assertEquals(View.VISIBLE, a.findViewById(R.id.time).getVisibility());
		int pts = tapRectangle(a);
		// In test mode the round lasts 60 s, not 90. The activity is still open at 59.9 s and
		// finishing by 60.1 s.
		GameTestSupport.idle(59900);
		assertFalse(a.isFinishing());
		GameTestSupport.idle(200);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The score goes back as the string extra "puntuacion".
		assertEquals(String.valueOf(pts), shadowOf(a).getResultIntent().getStringExtra("puntuacion"));
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizadoObsvCuadrados).getVisibility());
		// Test mode shows no end screen and saves no record.
		assertEquals(null, GameTestSupport.record("obsv_cuadrados"));
	}

	@Test
	public void rectangleCheckNeedsFourCornersOfOneColourAndScoresTenPerSquare() {
		ObservationCuadradosActivity a = start(new Intent());
		a.findViewById(R.id.btnEmpezarCuadrados).performClick();
		// Every square gets the same tag, so any set of four corners that forms a rectangle is one
		// colour.
		for (int r = 1; r <= 9; r++)
			for (int c = 1; c <= 9; c++)
				a.findViewById(Integer.valueOf("" + r + c)).setTag(3);
		// Corners in any order: rows 2..5, columns 3..7.
		List<String> rect = new ArrayList<String>(Arrays.asList("57", "23", "53", "27"));
		// The ids are passed in scrambled order, yet the check passes.
		assertTrue(a.comprobarCuadrado(rect));
		a.recargarColores(rect);
		GameTestSupport.idle(100);
		// Rows 2..5 by columns 3..7 is 4 × 5 squares × 10 = 200.
		assertEquals("200", text(a, R.id.puntos));
		// Not a rectangle: one corner off its column.
		assertFalse(a.comprobarCuadrado(new ArrayList<String>(Arrays.asList("23", "27", "53", "56"))));
		// A rectangle whose corners differ in colour.
		a.findViewById(Integer.valueOf("88")).setTag(1);
		assertFalse(a.comprobarCuadrado(new ArrayList<String>(Arrays.asList("66", "68", "86", "88"))));
		// The smallest rectangle: 2x2 squares.
		List<String> small = new ArrayList<String>(Arrays.asList("11", "12", "21", "22"));
		assertTrue(a.comprobarCuadrado(small));
		a.recargarColores(small);
		GameTestSupport.idle(100);
		// 2 × 2 × 10 = 40, and puntos shows this pick alone, not 200 + 40.
		assertEquals("40", text(a, R.id.puntos));
	}
}
