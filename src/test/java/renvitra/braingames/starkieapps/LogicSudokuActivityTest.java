/*
 * Robolectric tests of the sudoku game: typing a full grid right or wrong, pausing, notes, the
 * correctness check, the solver, and which stored sudoku each start picks. FACIL1 and SOLUCION are
 * 81-digit grids in row-major order, with '0' marking an empty cell. The screen tests touch cells
 * by coordinates on SudokuBoardView and press the number buttons. The check and solver tests build
 * a SudokuGame straight from a grid string, and the last test reads the sudokus database to see
 * which rows are marked as played.
 */
package renvitra.braingames.starkieapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import complementos.CrearBaseDeDatos;
import sudoku.Cell;
import sudoku.CellCollection;
import sudoku.SudokuBoardView;
import sudoku.SudokuGame;

@RunWith(RobolectricTestRunner.class)
public class LogicSudokuActivityTest {
	// The first easy sudoku that InsertSudokus stores, and its solution
	private static final String FACIL1 = "021030900050900028000002050000300702097800304460729800600403071102508400904017086";
	private static final String SOLUCION = "821635947356974128749182653518346792297851364463729815685493271172568439934217586";
	/**
	 * The button for digit n sits at index n-1.
	 */
	private static final int[] NUMEROS = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
			R.id.btn8, R.id.btn9 };

	@Before
	public void setUp() {
		GameTestSupport.reset();
		GameTestSupport.setPref("Sonido", false);
	}

	/**
	 * Kept so that a test can pause and resume the same activity.
	 */
	private ActivityController<LogicSudokuActivity> controller;

	private LogicSudokuActivity empezar() {
		controller = Robolectric.buildActivity(LogicSudokuActivity.class).setup();
		LogicSudokuActivity a = controller.get();
		a.findViewById(R.id.btnEmpezarS).performClick();
		GameTestSupport.idle(100);
		return a;
	}

	/** Touches the centre of a cell of the board; returns the cell it selected. */
	private static Cell tocar(LogicSudokuActivity a, int i) {
		SudokuBoardView b = (SudokuBoardView) a.findViewById(R.id.sudoku_board);
		// A cell's side is one ninth of the board's shorter side, and cell i sits at column i%9
		// and row i/9. Its centre lies half a side past its corner, so cell 10 is touched at (1.5,
		// 1.5) sides.
		float lado = Math.min(b.getWidth(), b.getHeight()) / 9f;
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (i % 9 + 0.5f) * lado, (i / 9 + 0.5f) * lado, 0));
		return b.getSelectedCell();
	}

	private static void pulsar(LogicSudokuActivity a, int n) {
		a.findViewById(NUMEROS[n - 1]).performClick();
	}

	/** Types the solution into every empty cell, a wrong number into the last one when asked. */
	private static void rellenar(LogicSudokuActivity a, boolean fallarUltima) {
		// This is the last empty cell in row-major order and also the last one typed, so it is
		// still selected when rellenar returns.
		int ultima = FACIL1.lastIndexOf('0');
		for (int i = 0; i < 81; i++) {
			if (FACIL1.charAt(i) == '0') {
				tocar(a, i);
				int n = SOLUCION.charAt(i) - '0';
				// n%9+1 always gives a different digit: 4 becomes 5, and 9 wraps round to 1.
				pulsar(a, fallarUltima && i == ultima ? n % 9 + 1 : n);
			}
		}
	}

	private static String texto(LogicSudokuActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aRightGridIsTypedCompletedAndKeepsTheRecordWithoutThePause() {
		LogicSudokuActivity a = empezar();
		a.findViewById(R.id.btnPause).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.PantallaPause).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sudoku_board).getVisibility());
		// A full minute passes while the game is paused.
		GameTestSupport.idle(60000);
		// Leaving the app while paused and coming back
		controller.pause().resume();
		a.findViewById(R.id.btnContinuarJugando).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sudoku_board).getVisibility());
		GameTestSupport.idle(100);

		rellenar(a, false);
		// After the last digit, 4000 ms lets the writer show its message, and 2000 ms more brings
		// up the end panel.
		GameTestSupport.idle(4000);
		RelativeLayout rlWriter = (RelativeLayout) a.findViewById(R.id.rlWriter);
		assertEquals(a.getString(R.string.completado), ((TextView) rlWriter.getChildAt(0)).getText().toString());

		GameTestSupport.idle(2000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicSudoku).getVisibility());
		assertEquals(a.getString(R.string.completado), texto(a, R.id.txtResultado));
		assertEquals(a.getString(R.string.nuevo_record), texto(a, R.id.txtpts_max));
		// The minute spent paused is not counted, even with the app left meanwhile
		assertTrue(Integer.valueOf(GameTestSupport.record("logic_sudoku_facil")) < 60000);
		assertNotEquals("0", GameTestSupport.record("logic_sudoku_facil"));
	}

	@Test
	public void aFullWrongGridShowsTheSolutionThenContinueEndsTheGame() {
		LogicSudokuActivity a = empezar();
		rellenar(a, true);
		// The last typed cell is still selected and now holds the solution digit instead of the
		// wrong one that was typed.
		Cell ultima = ((SudokuBoardView) a.findViewById(R.id.sudoku_board)).getSelectedCell();
		int i = FACIL1.lastIndexOf('0');
		assertEquals(SOLUCION.charAt(i) - '0', ultima.getValue());
		// The number pad is hidden and only the continue button is offered.
		assertEquals(View.GONE, a.findViewById(R.id.llBotones).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnContinuar).getVisibility());

		a.findViewById(R.id.btnContinuar).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlJuegoFinalizadoLogicSudoku).getVisibility());
		assertEquals(a.getString(R.string.fallido), texto(a, R.id.txtResultado));
		// A failed grid stores "0" as its record.
		assertEquals("0", GameTestSupport.record("logic_sudoku_facil"));
	}

	@Test
	public void aSecondNumberMakesNotesAndALoneNoteBecomesTheValue() {
		LogicSudokuActivity a = empezar();
		Cell c = tocar(a, 0);
		// On an empty cell, a first number sets the value.
		pulsar(a, 3);
		assertEquals(3, c.getValue());
		// A second, different number turns the value and the new number into notes and sets the
		// value back to 0.
		pulsar(a, 5);
		assertEquals(0, c.getValue());
		assertEquals("3,5", c.getNote().serialize());
		pulsar(a, 7);
		// Pressing a number that is already a note removes it, so 5 goes and 3,7 remain.
		pulsar(a, 5);
		assertEquals("3,7", c.getNote().serialize());
		// Removing 7 leaves a single note, which becomes the value; the emptied notes serialize as
		// "-".
		pulsar(a, 7);
		assertEquals(3, c.getValue());
		assertEquals("-", c.getNote().serialize());
		a.findViewById(R.id.btnClear).performClick();
		assertEquals(0, c.getValue());

		// A given number stays as it is
		Cell dada = tocar(a, 1);
		pulsar(a, 5);
		a.findViewById(R.id.btnClear).performClick();
		assertEquals(2, dada.getValue());
		assertEquals("-", dada.getNote().serialize());
	}

	@Test
	public void theCheckLooksAtRowsColumnsAndBoxes() {
		assertTrue(juego(SOLUCION).isSudokuCorrecto());
		// Each row shifted by one: rows and columns hold 1-9, boxes don't
		StringBuilder latino = new StringBuilder();
		for (int i = 0; i < 81; i++) {
			// (row+col)%9+1 shifts each row one place: row 0 runs 1 to 9 and row 1 starts at 2.
			// The top-left box then repeats 2 and 3.
			latino.append((i / 9 + i % 9) % 9 + 1);
		}
		assertFalse(juego(latino.toString()).isSudokuCorrecto());
		// Two numbers swapped within a row: the row holds 1-9, its columns don't
		assertFalse(juego(SOLUCION.charAt(1) + "" + SOLUCION.charAt(0) + SOLUCION.substring(2)).isSudokuCorrecto());
		// A grid that still has empty cells fails the check.
		assertFalse(juego(FACIL1).isSudokuCorrecto());
	}

	private static SudokuGame juego(String celdas) {
		SudokuGame g = new SudokuGame();
		g.setCells(CellCollection.deserialize(celdas));
		return g;
	}

	@Test
	public void theSolverFillsTheSolutionFromTheGivens() {
		SudokuGame g = juego(FACIL1);
		// The view is built with null attributes, outside any activity, only to run its solver on
		// g.
		SudokuBoardView b = new SudokuBoardView(GameTestSupport.context(), null);
		b.setGame(g);
		Cell c = b.getSelectedCell();
		// A 1 is placed in the selected cell before solving. The checks below show the grid comes
		// out correct and this cell ends up holding the first solution digit.
		g.setCellValue(c, 1);
		b.ResolverSudoku();
		assertTrue(g.isSudokuCorrecto());
		assertEquals(SOLUCION.charAt(0) - '0', c.getValue());
	}

	@Test
	public void eachStartTakesTheNextUnplayedSudokuOfItsDifficulty() {
		LogicSudokuActivity a = empezar();
		// jugados returns the played ids of one difficulty as a list string, such as "[1]".
		assertEquals("[1]", jugados(1));
		a.findViewById(R.id.btnEmpezarS).performClick();
		a.findViewById(R.id.btnEmpezarS).performClick();
		assertEquals("[1, 2, 3]", jugados(1));
		// All played: they start over from the first
		a.findViewById(R.id.btnEmpezarS).performClick();
		// The earlier marks are cleared, leaving only the sudoku just started.
		assertEquals("[1]", jugados(1));

		// Starting a medium sudoku marks id 4 and leaves the easy marks unchanged.
		a.findViewById(R.id.checkMedioS).performClick();
		a.findViewById(R.id.btnEmpezarS).performClick();
		assertEquals("[4]", jugados(2));
		assertEquals("[1]", jugados(1));
	}

	private static String jugados(int dificultad) {
		// Opens the sudokus database through CrearBaseDeDatos at version 1.
		SQLiteDatabase db = new CrearBaseDeDatos(GameTestSupport.context(), "sudokus", null, 1).getWritableDatabase();
		// jugado is compared with the text 'true', and the difficulty is passed as a bound
		// argument.
		Cursor c = db.rawQuery("SELECT id FROM sudokus WHERE dificultad=? AND jugado='true' ORDER BY id",
				new String[] { String.valueOf(dificultad) });
		List<Integer> ids = new ArrayList<>();
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		db.close();
		return ids.toString();
	}
}
