/*
 * Robolectric tests play the memory pairs game. Cards are ViewAnimators whose tag names the
 * picture; pairs groups them by tag, flip taps two cards, and clearTableAndGoOn matches every
 * pair, waits and presses the next-level button. timeUp idles until just before the limit and then
 * waits for the time-up text and the end screen. The tests check combo scoring, the penalty for a
 * miss and its effect on the combo, the level count, the time per level, and that a new game
 * starts with full time and no combo.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class MemJuegoParejasTest {
	private MemJuegoParejasActivity act;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	private String puntos(int n) {
		return act.getString(R.string.puntos) + n;
	}

	/** The cards on the table, grouped in pairs by their picture. */
	private List<List<ViewAnimator>> pairs() {
		ViewGroup table = act.findViewById(R.id.rlImagenes);
		// LinkedHashMap keeps the order in which tags are first seen, so pairs lists them in table
		// order; each tag is expected on exactly two cards.
		Map<Object, List<ViewAnimator>> m = new LinkedHashMap<Object, List<ViewAnimator>>();
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewAnimator v = (ViewAnimator) table.getChildAt(i);
			if (!m.containsKey(v.getTag())) m.put(v.getTag(), new ArrayList<ViewAnimator>());
			m.get(v.getTag()).add(v);
		}
		return new ArrayList<List<ViewAnimator>>(m.values());
	}

	private void flip(View a, View b) {
		a.performClick();
		b.performClick();
	}

	private void clearTableAndGoOn() {
		for (List<ViewAnimator> p : pairs()) flip(p.get(0), p.get(1));
		GameTestSupport.idle(1000);
		act.findViewById(R.id.btnPasarNivelParejas).performClick();
	}

	/** Lets the clock run out: the time-up text shows, then the end screen. */
	private void timeUp(long ms) {
		// Stops 100 ms short of the limit so the waits below can see the time-up panel appear.
		GameTestSupport.idle(ms - 100);
		GameTestSupport.idleUntil(() -> act.findViewById(R.id.rlTiempoTerminado).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, act.findViewById(R.id.txtTiempoFinalizado).getVisibility());
		GameTestSupport.idleUntil(() -> act.findViewById(R.id.rlJuegoFinalizadoMemParejas).getVisibility() == View.VISIBLE);
	}

	@Test
	public void pairsScoreWithCombosClearedTableGoesOnAndTimeUpEndsWithRecord() {
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		act = Robolectric.buildActivity(MemJuegoParejasActivity.class).setup().get();
		// Medium difficulty: the first table has 3 pairs and the next one 4.
		act.findViewById(R.id.checkMedioParejas).performClick();
		act.findViewById(R.id.btnEmpezarParejas).performClick();
		List<List<ViewAnimator>> p = pairs();
		assertEquals(3, p.size());
		p.get(0).get(0).performClick();
		// Child 1 is the face shown after a tap.
		assertEquals(1, p.get(0).get(0).getDisplayedChild());
		p.get(0).get(1).performClick();
		assertEquals(puntos(150), text(R.id.aciertos));
		flip(p.get(1).get(0), p.get(1).get(1));
		// The combo makes the second pair worth 150·2, giving 450, and the third worth 150·3,
		// giving 900.
		assertEquals(puntos(450), text(R.id.aciertos));
		assertEquals(act.getString(R.string.combo) + " x2", text(R.id.txtCombo));
		flip(p.get(2).get(0), p.get(2).get(1));
		assertEquals(puntos(900), text(R.id.aciertos));
		GameTestSupport.idle(1000);
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnPasarNivelParejas).getVisibility());
		act.findViewById(R.id.btnPasarNivelParejas).performClick();
		assertEquals(4, pairs().size());

		timeUp(75000);
		assertEquals("900", text(R.id.txtPtsFinales));
		// The player reached level 2.
		assertEquals("2", text(R.id.txtNivelFinal));
		// The best combo reached was ×3.
		assertEquals("3x", text(R.id.txtMaxBonus));
		assertEquals("100%", text(R.id.txtMediaResp));
		assertEquals("900", GameTestSupport.record("mem_parejas_medio"));
		assertEquals(Long.valueOf(900), Games.Leaderboards.scores.get("leaderboard_find_the_pairs_medium"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnRanking).getVisibility());
	}

	@Test
	public void aMissFlipsBackWithAPenaltyFlooredAtZeroAndBreaksTheCombo() {
		act = Robolectric.buildActivity(MemJuegoParejasActivity.class).setup().get();
		// Default difficulty, where a single pair scores 100.
		act.findViewById(R.id.btnEmpezarParejas).performClick();
		List<List<ViewAnimator>> p = pairs();
		ViewAnimator a = p.get(0).get(0), b = p.get(1).get(0), c = p.get(2).get(0);
		flip(a, b);
		GameTestSupport.idle(800);
		// After 800 ms both missed cards are back on child 0, and at 0 points the score is
		// unchanged and txtPuntos1 stays empty.
		assertEquals(0, a.getDisplayedChild());
		assertEquals(0, b.getDisplayedChild());
		assertEquals(puntos(0), text(R.id.aciertos));
		assertEquals("", text(R.id.txtPuntos1));
		GameTestSupport.idle(700);
		flip(a, p.get(0).get(1));
		// The first pair scores 100.
		assertEquals(puntos(100), text(R.id.aciertos));
		flip(b, c);
		GameTestSupport.idle(1500);
		assertEquals(puntos(50), text(R.id.aciertos));
		// After this miss the score falls from 100 to 50, and txtPuntos1 shows "-25".
		assertEquals("-25", text(R.id.txtPuntos1));
		flip(b, p.get(1).get(1));
		// The miss broke the combo, so this pair adds the base 100 again.
		assertEquals(puntos(150), text(R.id.aciertos));
		flip(c, p.get(2).get(1));
		// A streak of two doubles the pair's worth: 150 + 200 = 350.
		assertEquals(puntos(350), text(R.id.aciertos));
	}

	@Test
	public void aNewGameHasItsDifficultysFullTimeAndNoComboFromTheLastOne() {
		act = Robolectric.buildActivity(MemJuegoParejasActivity.class).setup().get();
		act.findViewById(R.id.checkDificilParejas).performClick();
		act.findViewById(R.id.btnEmpezarParejas).performClick();
		for (int level = 0; level < 7; level++) clearTableAndGoOn();
		GameTestSupport.idle(1000);
		assertEquals("00:49", text(R.id.time)); // the eighth level has 10 s less
		List<List<ViewAnimator>> p = pairs();
		flip(p.get(0).get(0), p.get(0).get(1));
		flip(p.get(1).get(0), p.get(1).get(1)); // a streak when time runs out
		// The eighth level's 49 s run out with a streak in progress.
		timeUp(49000);
		assertEquals("8", text(R.id.txtNivelFinal));

		act.findViewById(R.id.btnEmpezarParejas).performClick();
		GameTestSupport.idle(1000);
		// A new hard game starts with the full 60 s again, one second already gone.
		assertEquals("00:59", text(R.id.time));
		p = pairs();
		flip(p.get(0).get(0), p.get(0).get(1));
		// On hard a pair is worth 200, and the streak from the last game does not carry over.
		assertEquals(puntos(200), text(R.id.aciertos));
		timeUp(59000);
		assertEquals("200", text(R.id.txtPtsFinales));
	}
}
