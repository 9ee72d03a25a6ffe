/*
 * Robolectric tests of the brain test: it opens eight games, in the order of PRUEBAS and each with
 * the TEST extra, then grades each area and the total. The tests stand in for each game by
 * answering its start-for-result with a made-up result through receiveResult. completo drives a
 * full run and checks the between-tests panel at each step. The tests then read the graded texts
 * and the drawable resource each grade image was made from. setUp builds a fresh activity, and
 * tests that change preferences or sign-in rebuild it afterwards.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.google.android.gms.games.Games;

import playgames.GameHelper;

/** The brain test: eight tests in turn, each in test mode, then the graded results. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * Test n opened is PRUEBAS[n].
	 */
	static final Class<?>[] PRUEBAS = { MathCalcu.class, MathSigno.class, MemMemoriaInmediataActivity.class,
			MemRecordarCuadradosActivity.class, ObservationCuadradosActivity.class, ObservationParejasActivity.class,
			LogicCodigoSecretoActivity.class, LogicPanelOcultoActivity.class };
	/**
	 * SIGUIENTE[n - 1] is the name shown before test n opens. There are seven entries, one for
	 * each move between the eight tests.
	 */
	static final int[] SIGUIENTE = { R.string.mat_signo, R.string.mem_inmediat, R.string.mem_cuadrads,
			R.string.ob_cuadrados, R.string.ob_parejRapid, R.string.log_codig, R.string.log_poculto };

	private TestActivity test;

	@Before
	public void setUp() {
		GameTestSupport.reset();
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/** The test the brain test has just opened: the right game, in test mode. */
	IntentForResult abierta(int n) {
		// Takes the next queued start-for-result. If none was started this is null, and the next
		// line fails.
		IntentForResult abierta = shadowOf(test).getNextStartedActivityForResult();
		assertEquals(PRUEBAS[n].getName(), abierta.intent.getComponent().getClassName());
		assertEquals("test", abierta.intent.getStringExtra("TEST"));
		return abierta;
	}

	/**
	 * Only calcu and signo send right and wrong counts. A null correctas sends just the score.
	 */
	void responde(IntentForResult abierta, String puntuacion, String correctas, String fallos) {
		Intent r = new Intent().putExtra("puntuacion", puntuacion);
		if (correctas != null) r.putExtra("correctas", correctas).putExtra("fallos", fallos);
		shadowOf(test).receiveResult(abierta.intent, Activity.RESULT_OK, r);
	}

	String texto(int id) {
		return ((TextView) test.findViewById(id)).getText().toString();
	}

	int nota(int id) {
		// The grade is identified by the drawable resource the image was created from.
		return shadowOf(((ImageView) test.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	int visible(int id) {
		return test.findViewById(id).getVisibility();
	}

	/** Plays the whole test with these answers: calcu, its right and wrong answers, signo (same), then six scores/times. */
	void completo(String... r) {
		test.findViewById(R.id.btnEmpezarTest).performClick();
		responde(abierta(0), r[0], r[1], r[2]);
		for (int n = 1; n < 8; n++) {
			assertEquals(View.VISIBLE, visible(R.id.rlPasarSigPrueba));
			// After the first test the panel reads 7 left, and before the last it reads 1.
			assertEquals(8 - n + test.getString(R.string.test_quedan), texto(R.id.txtQuedan));
			assertEquals(test.getString(SIGUIENTE[n - 1]), texto(R.id.txtnomSigPrueb));
			test.findViewById(R.id.btnSigPrueba).performClick();
			if (n == 1) responde(abierta(1), r[3], r[4], r[5]);
			else responde(abierta(n), r[n + 4], null, null);
		}
		assertEquals(View.GONE, visible(R.id.rlPasarSigPrueba));
		assertEquals(View.VISIBLE, visible(R.id.rlTestFinalizado));
		// The results are read after 50 ms of looper time.
		GameTestSupport.idle(50);
	}

	@Test
	public void chineseChosenInSettingsNamesTheResultsInChinese() {
		// The language preference is written before a new activity is built, so the rebuilt one
		// reads it when it is created.
		PreferenceManager.getDefaultSharedPreferences(GameTestSupport.context()).edit().putString("Idioma", "中文（繁體中文）").commit();
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
		completo("3000", "30", "2", "3200", "25", "3", "3000", "2600", "4000", "3500", "60", "100");
		assertEquals("- 計算機: 3000", texto(R.id.txtPuntCalculadora));
	}

	@Test
	public void wholeTestGradesEachAreaAndSendsTheTotal() {
		// Sign-in is made before the activity is rebuilt, so the total can be posted.
		new GameHelper(null, GameHelper.CLIENT_GAMES).beginUserInitiatedSignIn();
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
		completo("3000", "30", "2", "3200", "25", "3", "3000", "2600", "4000", "3500", "60", "100");

		assertEquals("- " + test.getString(R.string.mat_calcu) + ": 3000", texto(R.id.txtPuntCalculadora));
		// Calcu 3000 + signo 3200 = 6200.
		assertEquals("6200", texto(R.id.txtPuntTotCalc));
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaCalcu));
		// 3000 + 2600 = 5600.
		assertEquals("5600", texto(R.id.txtPuntTotMem));
		assertEquals(R.drawable.nota_b, nota(R.id.imgNotaMemoria));
		assertEquals("* " + test.getString(R.string.coment_mem_B), texto(R.id.txtComentMem));
		// 4000 + 3500 = 7500.
		assertEquals("7500", texto(R.id.txtPuntTotObs));
		assertEquals(R.drawable.nota_bmas, nota(R.id.imgNotaObs));
		// The answers 60 and 100 for the two logic games are shown as 4200 and 4400, which sum to
		// 8600.
		assertEquals("- " + test.getString(R.string.log_codig) + ": 4200", texto(R.id.txtTiempTestCodSecret));
		assertEquals("- " + test.getString(R.string.log_poculto) + ": 4400", texto(R.id.txtTiempTestPOcult));
		assertEquals(R.drawable.nota_amas, nota(R.id.imgNotaLog));
		// Right answers 30 + 25 = 55 and wrong 2 + 3 = 5, so 55 of 60 = 91.7%, shown as 92%, and
		// the answer count is 60.
		assertEquals("- " + test.getString(R.string.precision_en_calc) + " 92%", texto(R.id.txtPrecisionCalc));
		assertEquals("- " + test.getString(R.string.respuestas_calc) + " 60", texto(R.id.txtNumRespCalc));
		assertEquals("* " + test.getString(R.string.coment_calc_precision_B) + " " + test.getString(R.string.coment_calc_respuestas_A),
				texto(R.id.txtComentCalc));
		// Percentages 95, 80, 88 and 100 give a mean of 91.
		assertEquals(test.getString(R.string.menus_punt_total) + ": 27900", texto(R.id.txtPuntTot));
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaTotal));
		assertEquals(test.getString(R.string.test_a), texto(R.id.txtComentResultTot));
		// The total 6200 + 5600 + 7500 + 8600 = 27900 is posted under the test board.
		assertEquals(Long.valueOf(27900), Games.Leaderboards.scores.get(test.getString(R.string.leaderboard_test)));
	}

	@Test
	public void gradesAtTheirBandEdges() {
		// Each area exactly at its cap: the picture stays one band down (strict >) but counts 100%.
		completo("3000", "57", "1", "3500", "0", "2", "3500", "3500", "4500", "4000", "130", "190");
		// Calcu is 3000 + 3500 = 6500. With 57 right and 3 wrong, precision is exactly 95%.
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaCalcu));
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaMemoria));
		assertEquals("* " + test.getString(R.string.coment_mem_A), texto(R.id.txtComentMem));
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaObs));
		assertEquals("* " + test.getString(R.string.coment_Obs_A), texto(R.id.txtComentObsv));
		// The logic answers 130 and 190 sum to 7000.
		assertEquals("7000", texto(R.id.txtPuntTotLogic));
		assertEquals(R.drawable.nota_a, nota(R.id.imgNotaLog));
		assertEquals("* " + test.getString(R.string.coment_Log_A), texto(R.id.txtComentLogic));
		assertEquals("* " + test.getString(R.string.coment_calc_precision_A) + " " + test.getString(R.string.coment_calc_respuestas_A),
				texto(R.id.txtComentCalc));
		assertEquals(R.drawable.nota_amas, nota(R.id.imgNotaTotal));
		assertEquals(test.getString(R.string.test_amas), texto(R.id.txtComentResultTot));
		// Not signed in: nothing is sent.
		assertNull(Games.Leaderboards.scores.get(test.getString(R.string.leaderboard_test)));

		// Each area exactly at its lowest band edge, a failed secret code and no calculation answers.
		test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Every area sums to 4000 except logic. With no calculation answers, precision still shows
		// 0%.
		completo("2000", "0", "0", "2000", "0", "0", "2000", "2000", "2000", "2000", "0", "240");
		assertEquals(R.drawable.nota_d, nota(R.id.imgNotaCalcu));
		assertEquals(R.drawable.nota_d, nota(R.id.imgNotaMemoria));
		assertEquals("* " + test.getString(R.string.coment_mem_D), texto(R.id.txtComentMem));
		assertEquals(R.drawable.nota_d, nota(R.id.imgNotaObs));
		// A secret-code answer of 0 is shown as 0 points, so logic is 0 + 3000.
		assertEquals("- " + test.getString(R.string.log_codig) + ": 0", texto(R.id.txtTiempTestCodSecret));
		assertEquals("3000", texto(R.id.txtPuntTotLogic));
		assertEquals(R.drawable.nota_d, nota(R.id.imgNotaLog));
		assertEquals("* " + test.getString(R.string.coment_Log_D), texto(R.id.txtComentLogic));
		assertEquals("- " + test.getString(R.string.precision_en_calc) + " 0%", texto(R.id.txtPrecisionCalc));
		assertEquals("* " + test.getString(R.string.coment_calc_precision_D) + " " + test.getString(R.string.coment_calc_respuestas_D),
				texto(R.id.txtComentCalc));
		// Percentages 62, 57, 47 and 43 give a mean of 52.
		assertEquals(R.drawable.nota_c, nota(R.id.imgNotaTotal));
		assertEquals(test.getString(R.string.test_c), texto(R.id.txtComentResultTot));
	}

	@Test
	public void backingOutOfATestReturnsToTheStartAndARestartCountsAllEight() {
		test.findViewById(R.id.btnEmpezarTest).performClick();
		responde(abierta(0), "3000", "30", "2");
		test.findViewById(R.id.btnSigPrueba).performClick();
		// A cancelled result with no data returns the test to its start screen.
		shadowOf(test).receiveResult(abierta(1).intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, visible(R.id.rlPasarSigPrueba));
		assertEquals(View.VISIBLE, visible(R.id.btnEmpezarTest));
		assertEquals(View.VISIBLE, visible(R.id.ScrollTest));

		test.findViewById(R.id.btnEmpezarTest).performClick();
		responde(abierta(0), "3000", "30", "2");
		// After the restart, one result leaves 7 again, so the count begins anew from eight.
		assertEquals(7 + test.getString(R.string.test_quedan), texto(R.id.txtQuedan));
	}
}
