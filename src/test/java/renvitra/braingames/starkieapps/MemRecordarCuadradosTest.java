/*
 * Tests the remember-the-squares game: a 30-cell grid shows some squares, hides them, and the
 * player taps them back in any order, with three lives shown as hearts. memorizar() waits out the
 * reveal and reads the level's squares into marcadas, taking them from the activity's private
 * listaCuadrados field by reflection. libres() and fallarTres() depend on marcadas, so memorizar
 * must run first in each level. The tests cover score and level growth, the square cap, misses and
 * test mode's result intent. They also cover when the stored record, the leaderboard and the
 * played-games counter change.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.games.Games;

import complementos.CrearBaseDeDatos;
import complementos.JuegosJugados;

@RunWith(RobolectricTestRunner.class)
public class MemRecordarCuadradosTest {
	private MemRecordarCuadradosActivity a;

	@Before
	public void setUp() {
		GameTestSupport.reset();
	}

	/**
	 * setup() creates, starts and resumes the activity; an intent carrying the TEST extra selects
	 * test mode.
	 */
	private void abrir(Intent intent) {
		a = Robolectric.buildActivity(MemRecordarCuadradosActivity.class, intent).setup().get();
	}

	private RelativeLayout rejilla() {
		return (RelativeLayout) a.findViewById(R.id.rlMemCuadrados);
	}

	/** Marked cells of the level, as the game keeps them. */
	private List<View> marcadas;

	/**
	 * Waits out the reveal, then reads the level's squares. (A reveal tick's redraw moves the
	 * looper's clock on, so one idle runs a started reveal to its end: the squares can be seen on
	 * screen only before the first idle.)
	 */
	@SuppressWarnings("unchecked")
	private List<View> memorizar() {
		GameTestSupport.idle(4000);
		// listaCuadrados holds the view ids as strings, so each is parsed back to an int to find
		// its cell.
		marcadas = new ArrayList<View>();
		for (String id : (List<String>) ReflectionHelpers.getField(a, "listaCuadrados"))
			marcadas.add(a.findViewById(Integer.valueOf(id)));
		return marcadas;
	}

	private int fondo(View v) {
		// Gives the resource id the cell's background drawable was created from:
		// R.drawable.cuadrado while a square shows, customshape_cuadrado once it is hidden.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Cells of the grid that were not shown. */
	private List<View> libres() {
		List<View> l = new ArrayList<View>();
		// Grid cells carry integer view ids from 11 to 65, and ids with no view are skipped. Cells
		// already tapped stay in the list.
		for (int id = 11; id <= 65; id++)
			if (a.findViewById(id) != null && !marcadas.contains(a.findViewById(id))) l.add(a.findViewById(id));
		return l;
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int corazon(int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Taps three cells that were not shown: three lives gone. */
	private void fallarTres() {
		// Taps index i rather than 0 because libres() still lists a wrong cell after it has been
		// tapped, so each of the three taps hits a different cell.
		for (int i = 0; i < 3; i++) libres().get(i).performClick();
	}

	@Test
	public void wholeGameLevelsRecordRankingAndAdCounter() {
		abrir(new Intent());
		a.getGameHelper().beginUserInitiatedSignIn();
		a.findViewById(R.id.btnEmpezarMemCuadrados).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.scrollExplic).getVisibility());
		assertEquals(30, rejilla().getChildCount());
		// Three squares show, and no cell can be tapped yet
		List<View> vistas = new ArrayList<View>();
		for (int id = 11; id <= 65; id++)
			if (a.findViewById(id) != null && fondo(a.findViewById(id)) == R.drawable.cuadrado) vistas.add(a.findViewById(id));
		assertEquals(3, vistas.size());
		assertFalse(a.findViewById(11).isEnabled());
		List<View> m = memorizar();
		assertTrue(m.containsAll(vistas));
		// Hidden now, and every cell can be tapped
		assertEquals(R.drawable.customshape_cuadrado, fondo(m.get(0)));
		assertTrue(a.findViewById(11).isEnabled());
		// Any order: last shown first
		for (int i = m.size() - 1; i >= 0; i--) m.get(i).performClick();
		// Each square is worth 50 points: three squares give 150.
		assertEquals(a.getString(R.string.puntos) + "150", texto(R.id.aciertos));
		GameTestSupport.idle(1000);
		// Level 2 has one square more: 4.
		assertEquals(4, memorizar().size());
		fallarTres();
		// The third miss does not end the game at once. The end screen follows 2500 ms later, with
		// the grid emptied.
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizadoMemCuadrados).getVisibility());
		GameTestSupport.idle(2500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoMemCuadrados).getVisibility());
		assertEquals(0, rejilla().getChildCount());
		assertEquals("150", texto(R.id.txtPtsFinales));
		assertEquals("2", texto(R.id.txtNivelFinal));
		assertEquals("150", GameTestSupport.record("mem_rec_cuadrados"));
		assertEquals(a.getString(R.string.nuevo_record), texto(R.id.txtpts_max));
		assertEquals(Long.valueOf(150), Games.Leaderboards.scores.get(a.getString(R.string.leaderboard_remember_square)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnRanking).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnEmpezarMemCuadrados).getVisibility());
		// One game finished outside test mode moves the JuegosJugados counter to 1.
		assertEquals(1, JuegosJugados.getVariable());
	}

	@Test
	public void testModeCountsDownAndHandsBackTheScore() {
		abrir(new Intent().putExtra("TEST", "test"));
		assertEquals(View.GONE, a.findViewById(R.id.btnEmpezarMemCuadrados).getVisibility());
		assertEquals("3", texto(R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("2", texto(R.id.txtNumTest));
		GameTestSupport.idle(1800);
		assertEquals("1", texto(R.id.txtNumTest));
		assertEquals(0, rejilla().getChildCount());
		List<View> m = memorizar();
		assertEquals(3, m.size());
		// One square found gives 50, the score the test-mode result carries after three misses end
		// the game.
		m.get(0).performClick();
		fallarTres();
		GameTestSupport.idle(2500);
		ShadowActivity s = shadowOf((Activity) a);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertEquals("50", s.getResultIntent().getStringExtra("puntuacion"));
		// No summary, record or ad count in test mode
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizadoMemCuadrados).getVisibility());
		assertNull(GameTestSupport.record("mem_rec_cuadrados"));
		assertEquals(0, JuegosJugados.getVariable());
	}

	@Test
	public void missesCostALifeNotPointsAndEachLevelAddsASquareUpTo15() {
		abrir(new Intent());
		a.findViewById(R.id.btnEmpezarMemCuadrados).performClick();
		List<View> m = memorizar();
		m.get(0).performClick();
		View libre = libres().get(0);
		libre.performClick();
		// A cross over the wrong cell, which locks; one heart greys, the score stays
		assertEquals(31, rejilla().getChildCount());
		assertFalse(libre.isEnabled());
		// Hearts grey from imgVida3 down to imgVida1, one per miss.
		assertEquals(R.drawable.corazon_gris, corazon(R.id.imgVida3));
		assertEquals(R.drawable.corazon, corazon(R.id.imgVida2));
		assertEquals(a.getString(R.string.puntos) + "50", texto(R.id.aciertos));
		// A found square locks, so it can't count twice
		assertFalse(m.get(0).isEnabled());
		// The level goes on after a mistake: finish it, then each level has one square more
		m.get(1).performClick();
		m.get(2).performClick();
		for (int nivel = 2; nivel <= 4; nivel++) {
			GameTestSupport.idle(1000);
			m = memorizar();
			// Level n shows n + 2 squares.
			assertEquals(nivel + 2, m.size());
			for (View v : m) v.performClick();
		}
		// Half the grid at most: 15 squares from level 13 on
		ReflectionHelpers.setField(a, "nivel", 14);
		assertEquals(15, memorizar().size());
		fallarTres();
		assertEquals(R.drawable.corazon_gris, corazon(R.id.imgVida1));
		GameTestSupport.idle(2500);
		assertEquals("14", texto(R.id.txtNivelFinal));
	}

	@Test
	public void recordKeptOnlyWhenBeatenAndPendingUploadWhenSignedOut() {
		// Seeds a record of 200 for this game in the puntuaciones table, with punt_subida false.
		new CrearBaseDeDatos(GameTestSupport.context(), "Puntuaciones", null, 1).getWritableDatabase().execSQL(
				"INSERT INTO puntuaciones (nom_juego,max_punt,punt_subida) VALUES ('mem_rec_cuadrados','200','false')");
		abrir(new Intent());
		a.findViewById(R.id.btnEmpezarMemCuadrados).performClick();
		memorizar().get(0).performClick();
		fallarTres();
		GameTestSupport.idle(2500);
		// 50 points does not beat 200, so the stored record stays and pts_record shows it.
		assertEquals("200", GameTestSupport.record("mem_rec_cuadrados"));
		assertEquals(a.getString(R.string.max_puntuacion), texto(R.id.txtpts_max));
		assertEquals("200", texto(R.id.pts_record));
		assertEquals("false", GameTestSupport.prefString("todoSubido"));
		assertTrue(Games.Leaderboards.scores.isEmpty());
		assertEquals(View.GONE, a.findViewById(R.id.btnRanking).getVisibility());

		// A new game starts afresh; beating the record replaces it
		a.findViewById(R.id.btnEmpezarMemCuadrados).performClick();
		assertEquals(R.drawable.corazon, corazon(R.id.imgVida1));
		assertEquals(View.GONE, a.findViewById(R.id.rlJuegoFinalizadoMemCuadrados).getVisibility());
		for (View v : memorizar()) v.performClick();
		GameTestSupport.idle(1000);
		memorizar().get(0).performClick();
		fallarTres();
		GameTestSupport.idle(2500);
		// 150 for level 1 plus 50 gives 200, equal to the record, which is kept: only a higher
		// score replaces it.
		assertEquals("200", texto(R.id.txtPtsFinales));
		assertEquals("200", GameTestSupport.record("mem_rec_cuadrados"));
		a.findViewById(R.id.btnEmpezarMemCuadrados).performClick();
		for (View v : memorizar()) v.performClick();
		GameTestSupport.idle(1000);
		List<View> m = memorizar();
		m.get(0).performClick();
		m.get(1).performClick();
		fallarTres();
		GameTestSupport.idle(2500);
		// 150 plus two squares (100) gives 250, which beats 200 and is stored.
		assertEquals("250", GameTestSupport.record("mem_rec_cuadrados"));
		assertEquals(a.getString(R.string.nuevo_record), texto(R.id.txtpts_max));
	}
}
