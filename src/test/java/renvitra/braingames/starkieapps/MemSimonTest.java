/*
 * Tests the Simon game: squares light up in a sequence that grows by one each round, and the
 * player repeats it by tapping. start() presses the start button and records each square's
 * unpressed background in normal, so it must run after every new game and before playback().
 * playback() polls every 25 ms and adds a square to the sequence each time its pressed state turns
 * on. It stops once the first square is enabled or 20000 ms have passed. The chosen difficulty
 * sets the grid to 4, 6 or 9 squares and picks the record and leaderboard keys.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class MemSimonTest {
	private MemSimonActivity act;
	/** Each square's background as it shows when not pressed. */
	private final Map<View, Drawable> normal = new HashMap<View, Drawable>();

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	private String text(int id) {
		return GameTestSupport.text(act, id);
	}

	private List<View> squares() {
		ViewGroup panel = act.findViewById(R.id.rlPanelCuadrados);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < panel.getChildCount(); i++) l.add(panel.getChildAt(i));
		return l;
	}

	private void start() {
		act.findViewById(R.id.btnEmpezarMemSimon).performClick();
		normal.clear();
		for (View b : squares()) normal.put(b, b.getBackground().getCurrent());
	}

	/** Runs the playback in 25 ms steps until the squares unlock, noting each square as it lights up. */
	private List<View> playback() {
		List<View> seq = new ArrayList<View>();
		List<View> lit = new ArrayList<View>();
		for (int t = 0; t < 20000 && !squares().get(0).isEnabled(); t += 25) {
			GameTestSupport.idle(25);
			for (View b : squares()) {
				// lit keeps a square from being counted again while it stays pressed across polls.
				// It is dropped once the square is seen unpressed, so a later flash counts anew.
				// Two flashes with no unpressed poll between them count as one.
				if (b.isPressed() && !lit.contains(b)) {
					seq.add(b);
					lit.add(b);
					// a flash shows the pressed colour even on a locked (disabled) square
					assertNotSame(normal.get(b), b.getBackground().getCurrent());
				} else if (!b.isPressed()) lit.remove(b);
			}
		}
		return seq;
	}

	private View other(View b) {
		// Returns the first square other than b, used for a wrong tap. It is null only when the
		// grid has fewer than two squares.
		for (View s : squares()) if (s != b) return s;
		return null;
	}

	@Test
	public void repeatsTheGrowingSequenceUntilAMistakeThenEndScreenAndRecord() {
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		act = Robolectric.buildActivity(MemSimonActivity.class).setup().get();
		act.findViewById(R.id.checkMedio).performClick();
		start();
		assertEquals(6, squares().size());
		List<View> last = new ArrayList<View>();
		for (int round = 1; round <= 3; round++) {
			List<View> seq = playback();
			// each round replays the last one and adds one square
			assertEquals(round, seq.size());
			assertEquals(last, seq.subList(0, round - 1));
			for (View b : seq) b.performClick();
			// One point per finished round.
			assertEquals(act.getString(R.string.puntos) + round, text(R.id.aciertos));
			assertFalse(squares().get(0).isEnabled());
			last = seq;
		}
		// A wrong first step in round 4 ends the game with the score of 3 rounds.
		other(playback().get(0)).performClick();
		assertFalse(squares().get(0).isEnabled());
		GameTestSupport.idle(2000);
		assertEquals(0, squares().size());
		assertEquals(View.VISIBLE, act.findViewById(R.id.rlJuegoFinalizadoSimon).getVisibility());
		assertEquals("3", text(R.id.txtPtsFinales));
		assertEquals(act.getString(R.string.medio), text(R.id.txtDificultadElegida));
		assertEquals("3", GameTestSupport.record("mem_simon_medio"));
		assertEquals(Long.valueOf(3), Games.Leaderboards.scores.get("leaderboard_simon_says_medium"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.btnRanking).getVisibility());
	}

	@Test
	public void gridFollowsTheDifficultyAndAWrongStepMidSequenceEndsTheGame() {
		act = Robolectric.buildActivity(MemSimonActivity.class).setup().get();
		start();
		assertEquals(4, squares().size());
		playback().get(0).performClick();
		List<View> seq = playback();
		// After the first step of round 2 the score is still 1: points come for a whole round, not
		// for a step.
		seq.get(0).performClick();
		assertEquals(act.getString(R.string.puntos) + 1, text(R.id.aciertos));
		other(seq.get(1)).performClick();
		GameTestSupport.idle(2000);
		assertEquals("1", text(R.id.txtPtsFinales));
		assertEquals(act.getString(R.string.facil), text(R.id.txtDificultadElegida));
		assertEquals("1", GameTestSupport.record("mem_simon_facil"));

		act.findViewById(R.id.checkDificil).performClick();
		start();
		assertEquals(9, squares().size());
	}
}
