/*
 * Robolectric tests of the pairs game: twelve cards in three rows of four, with ids 11..34 made
 * from row and column digits. After start the faces show for a while and then the cards turn over.
 * pairs reads the faces during that window and groups equal bitmaps, and the tests later tap those
 * pairs. play runs time in 100 ms slices. The tests cover scoring with time and no-miss bonuses, a
 * level that ends early, the time-up end screen with record and leaderboard, the miss penalty, and
 * test mode returning its score.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renvitra.braingames.starkieapps.GameTestSupport.text;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
public class ObservationParejasActivityTest {
	/**
	 * findViewById is called with these plain numbers, so the card views carry them as ids.
	 */
	private static final int[] CARDS = { 11, 12, 13, 14, 21, 22, 23, 24, 31, 32, 33, 34 };

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	/**
	 * Runs the clock in short spans: while the progress bar's thread posts to the main looper,
	 * one long idle() would run a task due inside the span only at its end.
	 */
	private static void play(long ms) {
		// The last slice is cut short: play(250) idles 100, 100, then 50.
		for (long t = 0; t < ms; t += 100)
			GameTestSupport.idle(Math.min(100, ms - t));
	}

	private static ImageView card(Activity a, int id) {
		return (ImageView) a.findViewById(id);
	}

	/** The pairs, read from the faces a player sees before the cards turn over. */
	private static List<int[]> pairs(Activity a) {
		List<int[]> pairs = new ArrayList<int[]>();
		for (int i = 0; i < CARDS.length; i++) {
			// The cast needs the faces still showing. Once a card turns over, its drawable comes
			// from the carta_atras resource, so pairs must run before that happens.
			Bitmap f = ((BitmapDrawable) card(a, CARDS[i]).getDrawable()).getBitmap();
			for (int j = i + 1; j < CARDS.length; j++)
				if (f.sameAs(((BitmapDrawable) card(a, CARDS[j]).getDrawable()).getBitmap()))
					pairs.add(new int[] { CARDS[i], CARDS[j] });
		}
		// Twelve cards must give exactly six matches. A face shown three times would yield three
		// matches and fail here.
		assertEquals(6, pairs.size());
		return pairs;
	}

	private static void tapPair(Activity a, int[] p) {
		card(a, p[0]).performClick();
		card(a, p[1]).performClick();
	}

	private static String puntos(Activity a, int pts) {
		return a.getString(R.string.puntos) + pts;
	}

	@Test
	public void levelsGetShorterAndTimeUpEndsTheGameWithRecordAndLeaderboard() {
		ObservationParejasActivity a = Robolectric.buildActivity(ObservationParejasActivity.class).setup().get();
		a.getGameHelper().beginUserInitiatedSignIn();
		a.findViewById(R.id.btnEmpezarOtherParejas).performClick();
		// The cards cannot be tapped while their faces show, and they become tappable after 2 s on
		// level 1.
		assertFalse(card(a, 11).isEnabled());
		List<int[]> pairs = pairs(a);
		play(2000);
		assertTrue(card(a, 11).isEnabled());
		assertEquals(R.drawable.carta_atras, shadowOf(card(a, 11).getDrawable()).getCreatedFromResId());
		play(1000);
		// One second after the cards turn over, the level 1 timer reads 19.
		assertEquals("19", text(a, R.id.timeTR));
		for (int[] p : pairs)
			tapPair(a, p);
		// 6 pairs, 19 s left at 50 a second, and the bonus of a level without a miss.
		int pts = 6 * 50 + 19 * 50 + 200;
		assertEquals(puntos(a, pts), text(a, R.id.aciertos));
		assertEquals("¡¡ " + a.getString(R.string.bonus) + " !!", text(a, R.id.txtBonus));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPasarNivelOtherParejas).getVisibility());

		a.findViewById(R.id.btnPasarNivelOtherParejas).performClick();
		// On level 2 the cards become tappable between 1.8 and 1.9 s.
		play(1800);
		assertFalse(card(a, 11).isEnabled());
		play(100);
		assertTrue(card(a, 11).isEnabled());
		play(1000);
		// The level 2 timer reads 18 one second in, one less than level 1.
		assertEquals("18", text(a, R.id.timeTR));
		play(17900);
		assertEquals(View.GONE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		play(200);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		GameTestSupport.idle(1500); // the time-up banner, then its fade to the end screen
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoObsvParejas).getVisibility());
		assertEquals(String.valueOf(pts), text(a, R.id.txtPtsFinales));
		// No misses give 100%. The game ended on level 2 with one bonus earned.
		assertEquals("100%", text(a, R.id.txtMediaResp));
		assertEquals("2", text(a, R.id.txtNivelFinal));
		assertEquals("1", text(a, R.id.txtNumBonus));
		assertEquals(String.valueOf(pts), GameTestSupport.record("obsv_parejas"));
		assertEquals(Long.valueOf(pts), Games.Leaderboards.scores.get("leaderboard_visual_agility"));
		a.findViewById(R.id.btnRanking).performClick();
		assertEquals("leaderboard_visual_agility", shadowOf(a).getNextStartedActivity().getStringExtra("leaderboard"));

		// A second game: the time-up text shows again, and a lower score keeps the record.
		a.findViewById(R.id.btnEmpezarOtherParejas).performClick();
		// 2 s of showing faces, then the whole level 1 timer with no taps, so the score is 0.
		play(2000 + 20100);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlTiempoTerminado).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.txtTiempoFinalizado).getVisibility());
		GameTestSupport.idle(1500); // the time-up banner, then its fade to the end screen
		assertEquals("0", text(a, R.id.txtPtsFinales));
		assertEquals("0%", text(a, R.id.txtMediaResp));
		assertEquals(String.valueOf(pts), GameTestSupport.record("obsv_parejas"));
		// 0 does not beat the first score, so both the stored record and the shown record keep it.
		assertEquals(String.valueOf(pts), text(a, R.id.pts_record));
		assertEquals(a.getString(R.string.max_puntuacion), text(a, R.id.txtpts_max));
	}

	@Test
	public void missCostsTwentyFiveDownToZeroTurnsTheCardsBackAndLosesTheBonus() {
		ObservationParejasActivity a = Robolectric.buildActivity(ObservationParejasActivity.class).setup().get();
		a.findViewById(R.id.btnEmpezarOtherParejas).performClick();
		List<int[]> pairs = pairs(a);
		play(2000);
		// The first cards of two different pairs, so this tap is a miss.
		int[] miss = { pairs.get(0)[0], pairs.get(1)[0] };
		tapPair(a, miss);
		// A miss at 0 points leaves the score at 0.
		assertEquals(puntos(a, 0), text(a, R.id.aciertos));
		// Straight after the miss the second card still shows its face. 400 ms later it shows its
		// back again.
		assertTrue(card(a, miss[1]).getDrawable() instanceof BitmapDrawable);
		play(400);
		assertEquals(R.drawable.carta_atras, shadowOf(card(a, miss[1]).getDrawable()).getCreatedFromResId());
		// A matched pair is worth 50.
		tapPair(a, pairs.get(0));
		assertEquals(puntos(a, 50), text(a, R.id.aciertos));
		tapPair(a, miss = new int[] { pairs.get(1)[0], pairs.get(2)[0] });
		// 50 - 25 = 25.
		assertEquals(puntos(a, 25), text(a, R.id.aciertos));
		play(400);
		// Pair 0 is already matched, so only pairs 1..5 remain.
		for (int i = 1; i < 6; i++)
			tapPair(a, pairs.get(i));
		// No bonus; 19.2 s were left, at 50 a second.
		assertEquals(puntos(a, 25 + 5 * 50 + 960), text(a, R.id.aciertos));
		assertEquals("", text(a, R.id.txtBonus));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPasarNivelOtherParejas).getVisibility());
	}

	@Test
	public void testModeStartsAtLevelSixWithFifteenSecondsAndHandsBackTheScore() {
		Intent intent = new Intent().putExtra("TEST", "test");
		ObservationParejasActivity a = Robolectric.buildActivity(ObservationParejasActivity.class, intent).setup().get();
		assertEquals("3", text(a, R.id.txtNumTest));
		// Two countdown steps, from 3 to 1.
		play(1800);
		play(1800);
		assertEquals("1", text(a, R.id.txtNumTest));
		GameTestSupport.idle(1700); // the "1" of the countdown
		List<int[]> pairs = pairs(a);
		// In test mode the faces show for 2.5 s, and one second later the timer reads 14 of 15.
		play(2500);
		assertEquals("14", text(a, R.id.timeTR));
		tapPair(a, pairs.get(0));
		// The activity is still open 14.0 s after the cards turn over, and finishing by 14.7 s.
		play(14000);
		assertFalse(a.isFinishing());
		play(700);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// One pair found gives 50, with no time bonus, because the level was not cleared.
		assertEquals("50", shadowOf(a).getResultIntent().getStringExtra("puntuacion"));
		// Test mode saves no record.
		assertEquals(null, GameTestSupport.record("obsv_parejas"));
	}
}
