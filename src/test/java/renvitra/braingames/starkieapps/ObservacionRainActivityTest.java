/*
 * Robolectric tests play the falling-ghost game through its views. empezar builds the activity,
 * ticks a difficulty and presses start, and loads the coin picture that the game itself uses.
 * filaDeAbajo then sorts each cell of the lowest row by comparing its bitmap with that coin, and
 * columna picks a column to tap from that sorting, so empezar must run before either of them. The
 * fields a and coin are replaced by each empezar call. Time-up is reached by moving the system
 * clock forward and then idling the looper.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class ObservacionRainActivityTest {
	/**
	 * Indexed by lineaDebajo - 1: the tests see lineaDebajo start at 4 and step down to 1 before
	 * wrapping back to 4, so row 4 is LINEAS[3]. COMECOCOS is indexed by the column numbers that
	 * columna returns.
	 */
	private static final int[] LINEAS = { R.id.llLinea1, R.id.llLinea2, R.id.llLinea3, R.id.llLinea4 };
	private static final int[] COMECOCOS = { R.id.comecocos1, R.id.comecocos2, R.id.comecocos3, R.id.comecocos4 };

	private ObservacionRainActivity a;
	/**
	 * Decoded from the same asset the game draws, so Bitmap.sameAs can tell a coin cell from any
	 * other picture by pixels.
	 */
	private Bitmap coin;

	@Before
	public void setUp() {
		// Records, preferences and the leaderboard map are shared support state, so they are
		// cleared before every test.
		GameTestSupport.reset();
	}

	private void empezar(int check) throws IOException {
		a = Robolectric.buildActivity(ObservacionRainActivity.class).setup().get();
		coin = BitmapFactory.decodeStream(a.getAssets().open("comecocos_coin.png"));
		// The difficulty box is clicked before start, so the round begins at that level.
		a.findViewById(check).performClick();
		a.findViewById(R.id.btnEmpezar).performClick();
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int visible(int id) {
		return a.findViewById(id).getVisibility();
	}

	/** What the bottom row shows, cell by cell: "nada", "fantasma" or "coin". */
	private List<String> filaDeAbajo() {
		// lineaDebajo is read on every call, so after a right tap this follows the new lowest row.
		LinearLayout fila = a.findViewById(LINEAS[a.lineaDebajo - 1]);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < fila.getChildCount(); i++) {
			ImageView celda = (ImageView) fila.getChildAt(i);
			// An empty drawable means an empty cell; any bitmap that is not the coin counts as a
			// ghost.
			if (celda.getDrawable() == null) l.add("nada");
			else l.add(((BitmapDrawable) celda.getDrawable()).getBitmap().sameAs(coin) ? "coin" : "fantasma");
		}
		return l;
	}

	/** The column to tap: the coin, or an empty cell when the row has no coin; or else any other column. */
	private int columna(boolean correcta) {
		List<String> f = filaDeAbajo();
		for (int i = 0; i < f.size(); i++) {
			// A cell is right if it holds the coin, or if it is empty and the row has no coin. For
			// [fantasma, nada], column 1 is right and column 0 is wrong; for [coin, nada], only
			// column 0 is right.
			boolean bien = f.get(i).equals("coin") || (f.get(i).equals("nada") && !f.contains("coin"));
			if (bien == correcta) return i;
		}
		// Reached when every column has the other outcome, e.g. a wrong column is asked for in the
		// row [nada, nada].
		throw new AssertionError("no such column in " + f);
	}

	private void pulsar(int columna) {
		a.findViewById(COMECOCOS[columna]).performClick();
	}

	/** Lets the 60 s round run out: the clock jumps to its last second, then the timer and animations run. */
	private void agotarTiempo(long ms) {
		// Jumping the clock makes the game see 59 s gone without running 59 s of looper tasks. ms
		// must cover the last second plus the end animations: 3000 reaches the end screen, while
		// 1500 stops while the time-up banner still shows.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
		GameTestSupport.idle(ms);
	}

	@Test
	public void rightTapsMoveTheRowsAMissCostsAndTheEndScreenKeepsTheRecordUntilBeaten() throws IOException {
		empezar(R.id.checkFacil);
		assertEquals(View.VISIBLE, visible(R.id.llPanelJuego));
		assertEquals(View.VISIBLE, visible(R.id.llBotones));
		// Easy has two columns, so the third tap target is hidden.
		assertEquals(View.GONE, visible(R.id.comecocos3));
		assertEquals(View.GONE, visible(R.id.btnEmpezar));
		assertEquals(4, a.lineaDebajo);
		pulsar(columna(true));
		assertEquals(3, a.lineaDebajo);
		// A hit on easy is worth 25.
		assertEquals(a.getString(R.string.puntos) + 25, texto(R.id.aciertos));
		pulsar(columna(false));
		assertEquals(3, a.lineaDebajo);
		// The miss costs 50, twice a hit, so 25 drops to 0. The rows stay where they were.
		assertEquals(a.getString(R.string.puntos) + 0, texto(R.id.aciertos));
		pulsar(columna(true));
		assertEquals(2, a.lineaDebajo);

		agotarTiempo(3000);
		assertEquals(View.GONE, visible(R.id.llPanelJuego));
		assertEquals(View.VISIBLE, visible(R.id.rlJuegoFinalizado));
		// 25 - 50, held at 0, then + 25 gives 25 points. Two hits and one miss give 2/3, shown
		// rounded as 67%.
		assertEquals("25", texto(R.id.txtPtsFinales));
		assertEquals("2", texto(R.id.txtAciertosResp));
		assertEquals("1", texto(R.id.txtFallosResp));
		assertEquals("67%", texto(R.id.txtMediaResp));
		assertEquals(a.getString(R.string.nuevo_record), texto(R.id.txtpts_max));
		// Records are kept under a key per difficulty.
		assertEquals("25", GameTestSupport.record("obsv_rain_facil"));
		assertEquals(View.VISIBLE, visible(R.id.rlElegirDificultad));
		// The ranking button stays hidden while nobody is signed in.
		assertEquals(View.GONE, visible(R.id.btnRanking));

		// Second game with no tap: the time-up text shows again and the record stays.
		a.findViewById(R.id.btnEmpezar).performClick();
		agotarTiempo(1500);
		assertEquals(View.VISIBLE, visible(R.id.rlTiempoTerminado));
		assertEquals(View.VISIBLE, visible(R.id.txtTiempoFinalizado));
		GameTestSupport.idle(1500);
		assertEquals(View.VISIBLE, visible(R.id.rlJuegoFinalizado));
		// No hits and no misses still show 0%.
		assertEquals("0%", texto(R.id.txtMediaResp));
		// Scoring 0 does not beat 25, so the header shows the maximum-score label and the stored
		// record stays.
		assertEquals(a.getString(R.string.max_puntuacion), texto(R.id.txtpts_max));
		assertEquals("25", texto(R.id.pts_record));
		assertEquals("25", GameTestSupport.record("obsv_rain_facil"));
	}

	@Test
	public void theRightColumnIsTheCoinOrElseAnEmptyCell() throws IOException {
		// Each row holds the difficulty check box, the number of columns and the points per hit.
		int[][] niveles = { { R.id.checkFacil, 2, 25 }, { R.id.checkMedio, 3, 50 }, { R.id.checkDificil, 4, 75 } };
		for (int[] n : niveles) {
			empezar(n[0]);
			// Twelve rounds step the lowest row down through 4..1 three times, so the wrap from 1
			// back to 4 is covered.
			for (int ronda = 1; ronda <= 12; ronda++) {
				List<String> f = filaDeAbajo();
				assertEquals(n[1], f.size());
				assertTrue(f + "", Collections.frequency(f, "coin") <= 1);
				// A row without a coin holds both an empty cell and a ghost, so a right column and
				// a distractor both exist.
				assertTrue(f + "", f.contains("coin") || (f.contains("nada") && f.contains("fantasma")));
				if (n[1] == 2) assertEquals(f + "", 1, Collections.frequency(f, "nada"));
				int abajo = a.lineaDebajo;
				pulsar(columna(true));
				// A right tap moves the lowest row up by one, and after row 1 it goes back to 4.
				assertEquals(abajo == 1 ? 4 : abajo - 1, a.lineaDebajo);
				// For example, hard after round 12 shows 12 × 75 = 900.
				assertEquals(a.getString(R.string.puntos) + ronda * n[2], texto(R.id.aciertos));
			}
		}
	}

	@Test
	public void aMissCostsTwiceAHitAndTheScoreStopsAtZero() throws IOException {
		empezar(R.id.checkMedio);
		// Three hits on medium give 150.
		for (int i = 0; i < 3; i++) pulsar(columna(true));
		// Each miss costs 100 here: 150 → 50, then -50 is held at 0, then it stays 0. A miss never
		// moves the rows.
		int[] tras = { 50, 0, 0 };
		for (int p : tras) {
			int abajo = a.lineaDebajo;
			pulsar(columna(false));
			assertEquals(abajo, a.lineaDebajo);
			assertEquals(a.getString(R.string.puntos) + p, texto(R.id.aciertos));
		}
	}

	@Test
	public void signedInTheScoreGoesToTheLeaderboardAndRankingOpensIt() throws IOException {
		// The sign-in is made before the activity exists, and this test relies on it carrying over
		// to the activity built next.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		empezar(R.id.checkDificil);
		pulsar(columna(true));
		agotarTiempo(3000);
		// One hit on hard posts 75 to the hard board.
		assertEquals(Long.valueOf(75), Games.Leaderboards.scores.get("leaderboard_ghost_rain_hard"));
		assertEquals(View.VISIBLE, visible(R.id.btnRanking));
		a.findViewById(R.id.btnRanking).performClick();
		// The ranking button opens an activity whose "leaderboard" extra names the board.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("leaderboard_ghost_rain_hard", i.getStringExtra("leaderboard"));
	}
}
