/*
 * Plays LogicCodigoSecretoActivity, the secret-code game. Squares have id row*10+position and n
 * taps from empty show digit n; the row's own id is its lock, which submits the guess. The hidden
 * code is read from the activity's private field cod by reflection. Sound and vibration are
 * switched off in setUp, and the LTCS preference holds whether the time limit is on. typed reads
 * what the writer layouts show at the end of a game. The tests cover a win without a limit, eight
 * failed rows, running out of time, the hint circles, and the test mode that a "TEST" extra
 * starts.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class LogicCodigoSecretoActivityTest {

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
		GameTestSupport.setPref("Vibracion", false);
	}

	private static LogicCodigoSecretoActivity start() {
		// Built with setup, then started; the board exists only after the start button.
		LogicCodigoSecretoActivity a = Robolectric.buildActivity(LogicCodigoSecretoActivity.class).setup().get();
		a.findViewById(R.id.btnEmpezarCS).performClick();
		return a;
	}

	/** Sets the squares of a row to the given digits ('-' leaves it empty) by tapping them. */
	private static void enterRow(Activity a, int row, String digits) {
		// An empty square shows "-", and a digit c takes c taps; the text is checked after each
		// square so a miscount fails here.
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			View sq = a.findViewById(row * 10 + i + 1);
			for (int n = 0; c != '-' && n < c - '0'; n++)
				sq.performClick();
			assertEquals(String.valueOf(c), ((TextView) sq).getText().toString());
		}
		a.findViewById(row).performClick(); // the row's lock
	}

	private static String code(Activity a) {
		// The code is a string of digits, one per square.
		return ReflectionHelpers.getField(a, "cod");
	}

	private static String typed(Activity a, int layoutId) {
		ViewGroup rl = (ViewGroup) a.findViewById(layoutId);
		// The first child of the writer layout is the TextView it writes into.
		return ((TextView) rl.getChildAt(0)).getText().toString();
	}

	@Test
	public void wonGameWithoutLimitTypesCompletedShowsScoresKeepsRecordAndRanks() {
		// Signed in first, so the won game's time reaches the Games leaderboard.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		LogicCodigoSecretoActivity a = Robolectric.buildActivity(LogicCodigoSecretoActivity.class).setup().get();
		a.findViewById(R.id.btnReloj).performClick(); // time limit off, kept under LTCS
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(a).getBoolean("LTCS", true));
		assertEquals(a.getString(R.string.no_tiempo_limitado), text(a, R.id.txtReloj));
		a.findViewById(R.id.btnEmpezarCS).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.chronometerTime).getVisibility());
		assertNull(a.findViewById(15)); // easy: 4 digits

		GameTestSupport.idle(2000);
		// Two seconds pass, then the right code is entered in the first row, winning at once.
		enterRow(a, 1, code(a));
		GameTestSupport.idle(3000);
		// Three seconds later the writer shows the completed text; five more bring up the finish
		// panel.
		assertEquals(a.getString(R.string.completado), typed(a, R.id.rlWriter));
		GameTestSupport.idle(5000);

		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicCodigSecret).getVisibility());
		assertEquals(a.getString(R.string.completado), text(a, R.id.txtResultado));
		assertEquals("1", text(a, R.id.txtNumCombinaciones));
		assertEquals(a.getString(R.string.facil), text(a, R.id.txtDificultadElegida));
		assertTrue(text(a, R.id.txtTiempoTot), text(a, R.id.txtTiempoTot).startsWith("2"));
		assertEquals(a.getString(R.string.nuevo_record), text(a, R.id.txtpts_max));
		long ms = Long.parseLong(GameTestSupport.record("codsecreto_facil"));
		// The record is kept in milliseconds: two seconds of play give 2000 to 2999.
		assertTrue(ms >= 2000 && ms < 3000);
		assertEquals(Long.valueOf(ms), Games.Leaderboards.scores.get("leaderboard_secret_code_easy"));

		a.findViewById(R.id.btnRanking).performClick();
		Intent shown = shadowOf(a).getNextStartedActivity();
		assertEquals("leaderboard_secret_code_easy", shown.getStringExtra("leaderboard"));
	}

	@Test
	public void eighthWrongRowLosesTypesTheCodeAndStoresZero() {
		// With no limit, eight rows can be played without the clock ending the game.
		GameTestSupport.setPref("LTCS", false);
		LogicCodigoSecretoActivity a = start();
		for (int row = 1; row <= 8; row++) {
			assertTrue(a.findViewById(row * 10 + 1).isEnabled());
			// "----" locks a row with every square empty; it counts as a wrong guess and disables
			// that row's squares.
			enterRow(a, row, "----");
			assertFalse(a.findViewById(row * 10 + 1).isEnabled());
		}
		GameTestSupport.idle(5000);
		// After the eighth row the writers show the game's name and then the code.
		assertEquals(a.getString(R.string.log_codig), typed(a, R.id.rlWriter));
		assertEquals(code(a), typed(a, R.id.rlWriter2));
		GameTestSupport.idle(3000);
		assertEquals(a.getString(R.string.fallido), text(a, R.id.txtResultado));
		assertEquals("8", text(a, R.id.txtNumCombinaciones));
		// A lost game stores 0 as the record and hides the ranking button.
		assertEquals("0", GameTestSupport.record("codsecreto_facil"));
		assertEquals(View.GONE, a.findViewById(R.id.btnRanking).getVisibility());
	}

	@Test
	public void timeUpEndsTheGameWithTheWholeLimit() {
		// not made visible: nothing is drawn, so the 120000 ticks stay cheap
		LogicCodigoSecretoActivity a = Robolectric.buildActivity(LogicCodigoSecretoActivity.class).create().start().resume().get();
		a.findViewById(R.id.btnEmpezarCS).performClick();
		// 120000 ms is the whole limit, shown as 2:00; the extra 50 ms passes it.
		GameTestSupport.idle(120000 + 50);
		enterRow(a, 1, code(a)); // the right code, entered after the time is up
		GameTestSupport.idle(8000);
		assertEquals(a.getString(R.string.fallido), text(a, R.id.txtResultado));
		assertEquals("2:00", text(a, R.id.txtTiempoTot));
		// The row entered after time ran out is not counted as a try.
		assertEquals("0", text(a, R.id.txtNumCombinaciones));
	}

	/** Blue circles ("1"+row+k) count digits in place, white ones ("2"+row+k) digits elsewhere, each digit once. */
	@Test
	public void circlesCountExactAndMisplacedDigits() {
		GameTestSupport.setPref("LTCS", false);
		LogicCodigoSecretoActivity a = start();
		String c = code(a);
		// Digits 1 to 9 missing from the code; a four-digit code leaves at least five, and rows 1
		// and 2 use two of them.
		String absent = "";
		for (char d = '1'; d <= '9'; d++)
			if (c.indexOf(d) < 0) absent += d;

		// second and first swapped, third in place, fourth not in the code: 1 exact, 2 elsewhere
		enterRow(a, 1, "" + c.charAt(1) + c.charAt(0) + c.charAt(2) + absent.charAt(0));
		// Circle ids are 1 or 2, then the row, then a count: 111 present and 112 absent mean one
		// blue; 211 and 212 present and 213 absent mean two white.
		assertNotNull(a.findViewById(111));
		assertNull(a.findViewById(112));
		assertNotNull(a.findViewById(211));
		assertNotNull(a.findViewById(212));
		assertNull(a.findViewById(213));

		// the second digit twice (once in place): only 1 exact, no misplaced
		enterRow(a, 2, "" + c.charAt(1) + c.charAt(1) + absent.charAt(0) + absent.charAt(1));
		// A digit guessed twice counts once: one blue for the copy in place and no white.
		assertNotNull(a.findViewById(121));
		assertNull(a.findViewById(122));
		assertNull(a.findViewById(221));

		// all four digits, none in place: 0 exact, 4 elsewhere
		enterRow(a, 3, "" + c.charAt(1) + c.charAt(2) + c.charAt(3) + c.charAt(0));
		// No blue and a fourth white circle; the game goes on, so row 4 is open.
		assertNull(a.findViewById(131));
		assertNotNull(a.findViewById(234));
		assertTrue(a.findViewById(41).isEnabled());
	}

	/** Test mode: 3, 2, 1, then a medium game won, handing back the seconds used. */
	@Test
	public void testModeCountsDownPlaysMediumAndHandsBackTheSecondsUsed() {
		// The "TEST" extra starts test mode, which plays without the start button.
		Intent i = new Intent(GameTestSupport.context(), LogicCodigoSecretoActivity.class).putExtra("TEST", "test");
		LogicCodigoSecretoActivity a = Robolectric.buildActivity(LogicCodigoSecretoActivity.class, i).setup().get();
		assertEquals("3", text(a, R.id.txtNumTest));
		assertEquals(View.GONE, a.findViewById(R.id.btnEmpezarCS).getVisibility());
		// Each countdown number lasts under two seconds of looper time: 1900 ms shows 2 and 1800
		// more shows 1.
		GameTestSupport.idle(1900);
		assertEquals("2", text(a, R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("1", text(a, R.id.txtNumTest));
		GameTestSupport.idle(2500);
		assertNotNull(a.findViewById(15)); // medium: 5 digits
		assertNull(a.findViewById(16));
		GameTestSupport.idle(3000);
		// The code is entered after three seconds on the medium board.
		enterRow(a, 1, code(a));
		assertFalse(a.isFinishing());
		GameTestSupport.idle(8000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		int seconds = Integer.parseInt(shadowOf(a).getResultIntent().getStringExtra("puntuacion"));
		// The seconds handed back leave out the countdown: the three seconds of play before the
		// guess give 3 or 4.
		assertTrue(String.valueOf(seconds), seconds >= 3 && seconds <= 4);
	}
}
