/*
 * Robolectric tests of the colour-word game: a colour name is shown in some ink, and the player
 * must tap the button tagged with the named colour. palabra finds which entry of COLORES the shown
 * text is by comparing it with each name's string resource. boton picks a matching or non-matching
 * button from the panel's children by tag. empezar builds the activity, ticks a difficulty and
 * presses start, and replaces the shared field a each time. Time-up is reached by jumping the
 * system clock and idling the looper.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

@RunWith(RobolectricTestRunner.class)
public class ObservationWordsActivityTest {
	/**
	 * Each entry is both a string resource name and a button tag.
	 */
	private static final List<String> COLORES = Arrays.asList("amarillo", "verde", "rojo", "azul", "negro", "rosa",
			"naranja", "gris", "blanco");
	/**
	 * Parallel to COLORES: TINTAS[i] is the ink of COLORES[i], so a matched ink index gives the
	 * colour's name.
	 */
	private static final int[] TINTAS = { Color.YELLOW, Color.GREEN, Color.parseColor("#7E0101"), Color.BLUE,
			Color.BLACK, Color.MAGENTA, Color.parseColor("#FFB301"), Color.GRAY, Color.WHITE };

	private ObservationWordsActivity a;

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	private void empezar(int check) {
		a = Robolectric.buildActivity(ObservationWordsActivity.class).setup().get();
		a.findViewById(check).performClick();
		a.findViewById(R.id.btnEmpezarWords).performClick();
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int visible(int id) {
		return a.findViewById(id).getVisibility();
	}

	private List<View> botones() {
		RelativeLayout panel = a.findViewById(R.id.rlPanelBotones);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < panel.getChildCount(); i++) l.add(panel.getChildAt(i));
		return l;
	}

	/** The colour the shown word names, e.g. "rojo" for ROJO. */
	private String palabra() {
		for (String c : COLORES)
			if (a.getString(a.getResources().getIdentifier(c, "string", a.getPackageName())).equals(texto(R.id.gameScreenObsvWord))) return c;
		throw new AssertionError("word not a colour: " + texto(R.id.gameScreenObsvWord));
	}

	private View boton(boolean correcto) {
		String p = palabra();
		// A button whose tag equals the named colour counts as the right one.
		for (View b : botones()) if (b.getTag().equals(p) == correcto) return b;
		throw new AssertionError("no such button");
	}

	/** Lets the 60 s round run out: the clock jumps to its last second, then the timer and animations run. */
	private void agotarTiempo(long ms) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
		GameTestSupport.idle(ms);
	}

	@Test
	public void aHitScoresAndTheEndScreenShowsResultsAndKeepsTheRecordUntilBeaten() {
		empezar(R.id.checkMedio);
		assertEquals(View.VISIBLE, visible(R.id.gameScreenObsvWord));
		assertEquals(View.GONE, visible(R.id.rlElegirDificultad));
		// Medium shows six buttons.
		assertEquals(6, botones().size());
		boton(true).performClick();
		// A hit on medium is worth 100.
		assertEquals(a.getString(R.string.puntos) + 100, texto(R.id.aciertos));

		agotarTiempo(3000);
		assertEquals(View.VISIBLE, visible(R.id.rlJuegoFinalizadoObsvWord));
		assertEquals("100", texto(R.id.txtPtsFinales));
		assertEquals("1", texto(R.id.txtNumEncontrados));
		// The end screen shows "60 s" after one hit, and "0 s" after none.
		assertEquals("60 s", texto(R.id.txtVelocidad));
		assertEquals(a.getString(R.string.nuevo_record), texto(R.id.txtpts_max));
		assertEquals("100", texto(R.id.pts_record));
		assertEquals("100", GameTestSupport.record("obsv_word_medio"));
		assertEquals("false", GameTestSupport.prefString("todoSubido"));
		assertEquals(View.VISIBLE, visible(R.id.rlElegirDificultad));
		assertEquals(View.VISIBLE, visible(R.id.btnEmpezarWords));
		// The ranking button stays hidden while nobody is signed in.
		assertEquals(View.GONE, visible(R.id.btnRanking));

		// Second game with no hit: the time-up text shows again and the record stays.
		a.findViewById(R.id.btnEmpezarWords).performClick();
		agotarTiempo(1500);
		assertEquals(View.VISIBLE, visible(R.id.rlTiempoTerminado));
		assertEquals(View.VISIBLE, visible(R.id.txtTiempoFinalizado));
		GameTestSupport.idle(1500);
		assertEquals(View.VISIBLE, visible(R.id.rlJuegoFinalizadoObsvWord));
		assertEquals("0", texto(R.id.txtPtsFinales));
		assertEquals("0 s", texto(R.id.txtVelocidad));
		// A score of 0 does not beat 100, so the header shows the maximum-score label and the
		// record stays.
		assertEquals(a.getString(R.string.max_puntuacion), texto(R.id.txtpts_max));
		assertEquals("100", texto(R.id.pts_record));
		assertEquals("100", GameTestSupport.record("obsv_word_medio"));
	}

	@Test
	public void eachBoardHasOneButtonOfTheNamedColourAndTheInkAsADistractor() {
		// Each row holds the difficulty check box, the number of buttons and the points per hit.
		int[][] niveles = { { R.id.checkFacil, 4, 50 }, { R.id.checkMedio, 6, 100 }, { R.id.checkDificil, 9, 150 } };
		for (int[] n : niveles) {
			empezar(n[0]);
			for (int ronda = 1; ronda <= 10; ronda++) {
				List<String> tags = new ArrayList<String>();
				for (View b : botones()) tags.add((String) b.getTag());
				assertEquals(n[1], tags.size());
				// No tag appears twice on a board.
				assertEquals(tags.size(), new HashSet<String>(tags).size());
				String p = palabra();
				assertTrue(tags.contains(p));
				int tinta = -1;
				for (int i = 0; i < TINTAS.length; i++)
					if (TINTAS[i] == ((TextView) a.findViewById(R.id.gameScreenObsvWord)).getCurrentTextColor()) tinta = i;
				assertTrue(tinta >= 0);
				// The button for the ink colour is also on the board, as a distractor unless it
				// equals the named colour.
				assertTrue(tags.contains(COLORES.get(tinta)));
				boton(true).performClick();
				// For example, easy after round 10 shows 10 × 50 = 500.
				assertEquals(a.getString(R.string.puntos) + ronda * n[2], texto(R.id.aciertos));
			}
		}
	}

	@Test
	public void aMissCostsTwiceAHitAndTheScoreStopsAtZero() {
		empezar(R.id.checkDificil);
		// Three hits on hard give 450.
		for (int i = 0; i < 3; i++) boton(true).performClick();
		// Each pair is {floating text, score after}. 450 - 300 = 150. Then 150 drops to 0 while
		// the text still reads -300. Once the score is 0, a miss shows "0".
		String[][] fallos = { { "-300", "150" }, { "-300", "0" }, { "0", "0" } };
		for (String[] f : fallos) {
			boton(false).performClick();
			assertEquals(f[0], texto(R.id.puntosObsvWord));
			// Every miss shows its floating text in red.
			assertEquals(Color.RED, ((TextView) a.findViewById(R.id.puntosObsvWord)).getCurrentTextColor());
			assertEquals(a.getString(R.string.puntos) + f[1], texto(R.id.aciertos));
		}
	}

	@Test
	public void signedInTheScoreGoesToTheLeaderboardAndRankingOpensIt() {
		// The sign-in is made before the activity exists, and this test relies on it carrying over
		// to the activity built next.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		empezar(R.id.checkDificil);
		boton(true).performClick();
		agotarTiempo(3000);
		// One hit on hard posts 150 to the hard board.
		assertEquals(Long.valueOf(150), Games.Leaderboards.scores.get("leaderboard_color_words_hard"));
		assertEquals(View.VISIBLE, visible(R.id.btnRanking));
		a.findViewById(R.id.btnRanking).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("leaderboard_color_words_hard", i.getStringExtra("leaderboard"));
	}
}
