/*
 * Robolectric tests of the hidden-panel game on the easy 8x8 board and on the 9x8 board of test
 * mode. Board cells are views whose ids are row*10+column. The private bomb list holds the same
 * ids as text, so the helpers here work out free cells and neighbours from those ids alone. Each
 * test starts the activity and presses start, then clicks cells and idles the clock to reach a
 * win, a loss, a time-up or the test-mode result.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class LogicPanelOcultoActivityTest {

	@Before
	public void setUp() {
		// Runs before each test: a fresh shared state, then sound and vibration off before any
		// activity is built.
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
		GameTestSupport.setPref("Vibracion", false);
	}

	private static LogicPanelOcultoActivity start() {
		LogicPanelOcultoActivity a = Robolectric.buildActivity(LogicPanelOcultoActivity.class).setup().get();
		a.findViewById(R.id.btnEmpezarPO).performClick();
		return a;
	}

	private static List<String> bombs(Activity a) {
		// Reads the private listaBombas field by reflection. An entry such as "35" means row 3,
		// column 5, because joining a one-digit row and a one-digit column gives the same text as
		// r*10+c.
		return ReflectionHelpers.getField(a, "listaBombas");
	}

	/** The free cells of the easy 8x8 board. */
	private static List<Integer> freeCells(Activity a) {
		// Scans all 64 cells row by row and keeps those not in the bomb list; with the 21 bombs of
		// the easy board that leaves 43.
		List<Integer> free = new ArrayList<Integer>();
		for (int r = 1; r <= 8; r++)
			for (int c = 1; c <= 8; c++)
				if (!bombs(a).contains("" + r + c))
					free.add(r * 10 + c);
		return free;
	}

	/** Neighbours of a cell of the easy board, inside the board. */
	private static List<Integer> neighbours(int id) {
		List<Integer> n = new ArrayList<Integer>();
		// The row is id/10 and the column id%10. The range check drops cells off the board and the
		// cell itself, so corner 11 yields 12, 21 and 22, an edge cell yields five and an inner
		// cell eight.
		for (int r = id / 10 - 1; r <= id / 10 + 1; r++)
			for (int c = id % 10 - 1; c <= id % 10 + 1; c++)
				if (r >= 1 && r <= 8 && c >= 1 && c <= 8 && r * 10 + c != id)
					n.add(r * 10 + c);
		return n;
	}

	@Test
	public void uncoveringEveryFreeCellWinsKeepsTheRecordAndRanks() {
		// A sign-in is begun before the activity exists, ahead of the leaderboard and achievement
		// checks at the end.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		LogicPanelOcultoActivity a = Robolectric.buildActivity(LogicPanelOcultoActivity.class).setup().get();
		a.findViewById(R.id.btnReloj).performClick(); // no time limit, kept under LTPO
		// The default passed to getBoolean is true, so reading false shows the clock button stored
		// LTPO.
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(a).getBoolean("LTPO", true));
		a.findViewById(R.id.btnEmpezarPO).performClick();
		assertEquals(21, bombs(a).size());
		// Idling 4000 ms before the clicks places the game time between 4 and 5 seconds, which the
		// time, record and leaderboard checks below depend on.
		GameTestSupport.idle(4000);
		for (int id : freeCells(a)) {
			a.findViewById(id).performClick();
			assertEquals(Color.GREEN, ((ColorDrawable) a.findViewById(id).getBackground()).getColor());
		}
		GameTestSupport.idle(3100);

		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicPanelOculto).getVisibility());
		assertEquals(a.getString(R.string.completado), text(a, R.id.txtResultado));
		assertTrue(text(a, R.id.txtTiempoTot), text(a, R.id.txtTiempoTot).startsWith("4"));
		// The record is kept as a millisecond count in text form.
		long ms = Long.parseLong(GameTestSupport.record("poculto_facil"));
		assertTrue(ms >= 4000 && ms < 5000);
		assertEquals(Long.valueOf(ms), Games.Leaderboards.scores.get("leaderboard_hidden_panel_easy"));
		assertNotNull(Games.Achievements.steps.get("achievement_hidden_panel_easy"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnRanking).getVisibility());
		a.findViewById(R.id.btnRanking).performClick();
		// The ranking button starts an activity whose "leaderboard" extra names the easy board.
		assertEquals("leaderboard_hidden_panel_easy", shadowOf(a).getNextStartedActivity().getStringExtra("leaderboard"));
	}

	@Test
	public void touchingABombShowsAllBombsAndLoses() {
		GameTestSupport.setPref("LTPO", false);
		LogicPanelOcultoActivity a = start();
		List<String> b = bombs(a);
		a.findViewById(Integer.parseInt(b.get(0))).performClick();
		for (String id : b)
			assertEquals(Color.RED, ((ColorDrawable) a.findViewById(Integer.parseInt(id)).getBackground()).getColor());
		// After the loss, free cells no longer take clicks.
		assertFalse(a.findViewById(freeCells(a).get(0)).isClickable());
		GameTestSupport.idle(3100);
		assertEquals(a.getString(R.string.fallido), text(a, R.id.txtResultado));
		// A lost game stores "0" as its record.
		assertEquals("0", GameTestSupport.record("poculto_facil"));
		assertNull(GameTestSupport.prefString("todoSubido")); // only completed games wait for upload
	}

	/** Each cell shows its free neighbours; the bombs next to a cell whose free neighbours are all uncovered get crossed out. */
	@Test
	public void cellsCountFreeNeighboursAndCompletedCountsCrossOutBombs() {
		GameTestSupport.setPref("LTPO", false);
		LogicPanelOcultoActivity a = start();
		List<String> b = bombs(a);
		// chosen stays 0 until the first free cell in row-major order that has at least one free
		// and one bomb neighbour. No cell id is 0, since the smallest is 11, so the check after
		// the loops shows such a cell exists.
		int chosen = 0;
		for (int r = 1; r <= 8; r++)
			for (int c = 1; c <= 8; c++) {
				int id = r * 10 + c, free = 0, near = 0;
				for (int n : neighbours(id))
					if (b.contains("" + n)) near++; else free++;
				// Every cell, bomb cells included, shows the number of free neighbours counted
				// here.
				assertEquals(String.valueOf(free), text(a, id));
				if (chosen == 0 && !b.contains("" + id) && free > 0 && near > 0)
					chosen = id;
			}
		assertNotEquals(0, chosen);

		a.findViewById(chosen).performClick();
		// Right after the chosen cell is uncovered, its adjacent bombs carry no tag yet.
		for (int n : neighbours(chosen))
			if (b.contains("" + n))
				assertNull(a.findViewById(n).getTag());
		for (int n : neighbours(chosen))
			if (!b.contains("" + n))
				a.findViewById(n).performClick();
		// Once all its free neighbours are uncovered, each adjacent bomb is tagged "tachado" and
		// stops taking clicks.
		for (int n : neighbours(chosen))
			if (b.contains("" + n)) {
				assertEquals("tachado", a.findViewById(n).getTag());
				assertFalse(a.findViewById(n).isClickable());
			}
	}

	/** After a first game has shown its scores, a later time-up still shows its text. */
	@Test
	public void timeUpShowsItsTextOnEveryGame() {
		// not made visible: nothing is drawn, so the 180000 ticks stay cheap
		LogicPanelOcultoActivity a = Robolectric.buildActivity(LogicPanelOcultoActivity.class).create().start().resume().get();
		// The first game ends on a bomb, so its end panel has already been shown before the second
		// game runs down its clock.
		a.findViewById(R.id.btnEmpezarPO).performClick();
		a.findViewById(Integer.parseInt(bombs(a).get(0))).performClick();
		GameTestSupport.idle(3100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicPanelOculto).getVisibility());

		a.findViewById(R.id.btnEmpezarPO).performClick();
		// Idling 180000 ms plus 500 ms brings up the time-up screen in the second game.
		GameTestSupport.idle(180000 + 500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtTiempoFinalizado).getVisibility());
		assertTrue((Boolean) ReflectionHelpers.getField(a, "TiempoAgotado"));
	}

	/** Test mode: 3, 2, 1, then a medium 9x8 game won, handing back the seconds used. */
	@Test
	public void testModeCountsDownPlaysMediumAndHandsBackTheSecondsUsed() {
		Intent i = new Intent(GameTestSupport.context(), LogicPanelOcultoActivity.class).putExtra("TEST", "test");
		LogicPanelOcultoActivity a = Robolectric.buildActivity(LogicPanelOcultoActivity.class, i).setup().get();
		assertEquals("3", text(a, R.id.txtNumTest));
		// After 1900 ms the countdown shows 2, after 3700 ms in total it shows 1, and by 6200 ms
		// the board has been built.
		GameTestSupport.idle(1900);
		assertEquals("2", text(a, R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("1", text(a, R.id.txtNumTest));
		GameTestSupport.idle(2500);
		// View 98 exists while 99 and 101 do not, so the board has nine rows of eight columns: 72
		// cells, of which the 28 bombs leave 44 free.
		assertNotNull(a.findViewById(98));
		assertNull(a.findViewById(99));
		assertNull(a.findViewById(101));
		assertEquals(28, bombs(a).size());
		GameTestSupport.idle(3000);
		for (int r = 1; r <= 9; r++)
			for (int c = 1; c <= 8; c++)
				if (!bombs(a).contains("" + r + c))
					a.findViewById(r * 10 + c).performClick();
		GameTestSupport.idle(4000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The seconds come back as a string extra; the 3000 ms idled before the clicks keep it at
		// 3 or 4.
		int seconds = Integer.parseInt(shadowOf(a).getResultIntent().getStringExtra("puntuacion"));
		assertTrue(String.valueOf(seconds), seconds >= 3 && seconds <= 4);
	}
}
