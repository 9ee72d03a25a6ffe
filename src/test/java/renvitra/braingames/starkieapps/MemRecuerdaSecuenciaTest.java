/*
 * Tests the remember-the-order game: numbered cells show in the grid, their numbers blank out, and
 * the player taps them in number order. btnPasarNivel starts the next level or repeats a failed
 * one. marcadas() finds the sequence cells by their tag, which holds each cell's number. The
 * TreeMap keeps them sorted by that number, so its values() come in the right tapping order. The
 * tests cover scoring, lives, the 30-cell cap, the end screen, the record and the leaderboard.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.TreeMap;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;

@RunWith(RobolectricTestRunner.class)
public class MemRecuerdaSecuenciaTest {
	private MemRecuerdaSecuenciaActivity a;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		a = Robolectric.buildActivity(MemRecuerdaSecuenciaActivity.class).setup().get();
	}

	/** The marked cells of the grid on screen, by the number they carry (1, 2, ...). */
	private Map<Integer, TextView> marcadas() {
		Map<Integer, TextView> m = new TreeMap<Integer, TextView>();
		for (int id = 11; id <= 65; id++) {
			View v = a.findViewById(id);
			// Only cells with a tag are sequence cells, and the tag's text is parsed as the cell's
			// number.
			if (v != null && v.getTag() != null) m.put(Integer.valueOf(v.getTag().toString()), (TextView) v);
		}
		return m;
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int corazon(int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits out the reveal, then taps the whole sequence in order. */
	private void acertarNivel() {
		// The same 5000 ms wait is used at every level, up to the 30-cell sequence.
		GameTestSupport.idle(5000);
		for (TextView tv : marcadas().values()) tv.performClick();
	}

	/** Waits out the reveal and taps the cell numbered 2 first. */
	private void fallarNivel() {
		GameTestSupport.idle(5000);
		// Tapping number 2 first is out of order. Every level has at least four cells, so cell 2
		// exists.
		marcadas().get(2).performClick();
	}

	@Test
	public void wholeGameLevelsLivesRecordAndRanking() {
		a.getGameHelper().beginUserInitiatedSignIn();
		a.findViewById(R.id.btnEmpezar).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.btnEmpezar).getVisibility());
		Map<Integer, TextView> m = marcadas();
		assertEquals(4, m.size());
		// Numbers show during the reveal and no cell can be tapped yet
		assertEquals("1", m.get(1).getText().toString());
		assertFalse(m.get(1).isEnabled());
		// After 2100 ms the numbers are blanked and the cells enabled.
		GameTestSupport.idle(2100);
		assertEquals("", m.get(1).getText().toString());
		assertTrue(m.get(1).isEnabled());
		for (TextView tv : m.values()) tv.performClick();
		// After the last tap of the sequence, the next-level button shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPasarNivel).getVisibility());

		a.findViewById(R.id.btnPasarNivel).performClick();
		assertEquals(5, marcadas().size());
		acertarNivel(); // 400 + 450
		a.findViewById(R.id.btnPasarNivel).performClick();
		acertarNivel(); // + 500 = 1350
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.btnPasarNivel).performClick();
			fallarNivel(); // -300 each
		}
		// The third miss does not end the game at once. The end screen follows 2500 ms later, with
		// the grid emptied.
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizado).getVisibility());
		GameTestSupport.idle(2500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizado).getVisibility());
		assertEquals(0, ((RelativeLayout) a.findViewById(R.id.rlMemSecuencia)).getChildCount());
		// 1350 minus three misses of 300 leaves 450. Level 4 is the failed level, repeated each
		// time.
		assertEquals("450", texto(R.id.txtPtsFinales));
		assertEquals("4", texto(R.id.txtNivelFinal));
		assertEquals("450", GameTestSupport.record("mem_rec_secuencia"));
		assertEquals(a.getString(R.string.nuevo_record), texto(R.id.txtpts_max));
		assertEquals(Long.valueOf(450), Games.Leaderboards.scores.get(a.getString(R.string.leaderboard_remember_the_order)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnRanking).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnEmpezar).getVisibility());
	}

	/** From level 27 on, every one of the 30 cells is in the sequence. */
	@Test
	public void theSequenceStopsGrowingAtTheThirtyCells() {
		a.findViewById(R.id.btnEmpezar).performClick();
		// Level n has n + 3 cells, so level 27 holds all 30, and level 28, reached after this
		// loop, stays at 30.
		for (int nivel = 1; nivel < 28; nivel++) {
			acertarNivel();
			a.findViewById(R.id.btnPasarNivel).performClick();
		}
		assertEquals(30, marcadas().size());
	}

	@Test
	public void aTapOutOfOrderCostsALifeAndPointsAndRepeatsTheLevel() {
		a.findViewById(R.id.btnEmpezar).performClick();
		fallarNivel();
		Map<Integer, TextView> m = marcadas();
		// A red cross goes over the wrong cell and the whole sequence shows again, locked
		assertEquals(31, ((RelativeLayout) a.findViewById(R.id.rlMemSecuencia)).getChildCount());
		assertEquals("1", m.get(1).getText().toString());
		assertFalse(m.get(1).isEnabled());
		assertEquals(R.drawable.corazon_gris, corazon(R.id.imgVida3));
		assertEquals(R.drawable.corazon, corazon(R.id.imgVida2));
		a.findViewById(R.id.btnPasarNivel).performClick();
		// The same level repeats: still 4 cells.
		assertEquals(4, marcadas().size());
		// Second mistake: the next heart greys; the score never goes below zero
		fallarNivel();
		assertEquals(R.drawable.corazon_gris, corazon(R.id.imgVida2));
		assertEquals(R.drawable.corazon, corazon(R.id.imgVida1));
		a.findViewById(R.id.btnPasarNivel).performClick();
		fallarNivel();
		assertEquals(R.drawable.corazon_gris, corazon(R.id.imgVida1));
		GameTestSupport.idle(2500);
		// Each miss takes 300 from 0, and the total is floored at zero.
		assertEquals("0", texto(R.id.txtPtsFinales));
		// No row and score 0: shown only, nothing stored; not signed in: marked as not uploaded
		assertNull(GameTestSupport.record("mem_rec_secuencia"));
		assertEquals("false", GameTestSupport.prefString("todoSubido"));
		assertTrue(Games.Leaderboards.scores.isEmpty());
	}

	@Test
	public void recordKeptOnlyWhenBeatenAndANewGameStartsFromZero() {
		// Seeds a record of 500 for this game.
		new CrearBaseDeDatos(a, "Puntuaciones", null, 1).getWritableDatabase().execSQL(
				"INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida) VALUES ('mem_rec_secuencia','500','false')");
		a.findViewById(R.id.btnEmpezar).performClick();
		acertarNivel(); // 400
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.btnPasarNivel).performClick();
			assertEquals(5, marcadas().size()); // level 2 each time: the failed level repeats
			fallarNivel();
		}
		GameTestSupport.idle(2500);
		// 400 minus 300 leaves 100, and the next misses floor it at 0. That is below 500, so the
		// stored record and the record screen keep 500.
		assertEquals("500", GameTestSupport.record("mem_rec_secuencia"));
		assertEquals(a.getString(R.string.max_puntuacion), texto(R.id.txtpts_max));
		assertEquals("500", texto(R.id.pts_record));

		// A new game starts at level 1 with 4 cells and all hearts back.
		a.findViewById(R.id.btnEmpezar).performClick();
		assertEquals(4, marcadas().size());
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizado).getVisibility());
		assertEquals(R.drawable.corazon, corazon(R.id.imgVida1));
	}
}
