package sudoku;

/**
 * Partida de sudoku: cambia números y notas de las celdas del jugador y avisa cuando el tablero está lleno
 */
public class SudokuGame {

	/**
	 * Aviso de que las 81 celdas tienen número (correctas o no)
	 */
	public interface OnPuzzleSolvedListener {
		void onPuzzleSolved();
	}

	private CellCollection celdas;
	private OnPuzzleSolvedListener listener;
	private boolean terminado = false; // Tras avisar de tablero lleno no se admiten más cambios
	SudokuBoardView tablero; // Vista que se redibuja con cada cambio

	public void setCells(CellCollection celdas) {
		this.celdas = celdas;
	}

	CellCollection getCells() {
		return celdas;
	}

	public void setOnPuzzleSolvedListener(OnPuzzleSolvedListener listener) {
		this.listener = listener;
	}

	/**
	 * Pone un número (0 = vaciar) en una celda del jugador; los números dados no cambian
	 */
	public void setCellValue(Cell celda, int valor) {
		if (terminado || !celda.editable) {
			return;
		}
		celda.valor = valor;
		redibujar();

		// Tablero lleno: se avisa una sola vez
		if (valor != 0 && estaLleno()) {
			terminado = true;
			if (listener != null) {
				listener.onPuzzleSolved();
			}
		}
	}

	/**
	 * Cambia las notas de una celda del jugador
	 */
	public void setCellNote(Cell celda, CellNote nota) {
		if (terminado || !celda.editable) {
			return;
		}
		celda.nota = nota;
		redibujar();
	}

	/**
	 * @return true si cada fila, columna y cuadro 3x3 tiene los números del 1 al 9 una sola vez
	 */
	public boolean isSudokuCorrecto() {
		for (int i = 0; i < 9; i++) {
			int fila = 0, columna = 0, cuadro = 0;
			for (int j = 0; j < 9; j++) {
				fila |= bit(celdas.getCell(i, j).valor);
				columna |= bit(celdas.getCell(j, i).valor);
				cuadro |= bit(celdas.getCell(i / 3 * 3 + j / 3, i % 3 * 3 + j % 3).valor);
			}
			if (fila != 0x3FE || columna != 0x3FE || cuadro != 0x3FE) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resuelve el sudoku a partir de los números dados y pone la solución en las celdas del jugador,
	 * marcando como erróneas las que no tenían el número correcto
	 */
	void resolver() {
		int[] g = new int[81];
		for (int i = 0; i < 81; i++) {
			Cell c = celdas.getCell(i / 9, i % 9);
			g[i] = c.editable ? 0 : c.valor;
		}
		if (!resolver(g, 0)) {
			return;
		}
		for (int i = 0; i < 81; i++) {
			Cell c = celdas.getCell(i / 9, i % 9);
			if (c.editable) {
				c.erronea = c.valor != g[i];
				c.valor = g[i];
				c.nota = CellNote.EMPTY;
			}
		}
		terminado = true;
		redibujar();
	}

	// Vuelta atrás: prueba cada número válido en la primera celda vacía desde la posición i
	private static boolean resolver(int[] g, int i) {
		while (i < 81 && g[i] != 0) {
			i++;
		}
		if (i == 81) {
			return true;
		}
		int f = i / 9, c = i % 9, usados = 0;
		for (int k = 0; k < 9; k++) {
			usados |= bit(g[f * 9 + k]) | bit(g[k * 9 + c]) | bit(g[(f / 3 * 3 + k / 3) * 9 + c / 3 * 3 + k % 3]);
		}
		for (int n = 1; n <= 9; n++) {
			if ((usados & bit(n)) == 0) {
				g[i] = n;
				if (resolver(g, i + 1)) {
					return true;
				}
			}
		}
		g[i] = 0;
		return false;
	}

	private static int bit(int n) {
		return n == 0 ? 0 : 1 << n;
	}

	private boolean estaLleno() {
		for (int i = 0; i < 81; i++) {
			if (celdas.getCell(i / 9, i % 9).valor == 0) {
				return false;
			}
		}
		return true;
	}

	private void redibujar() {
		if (tablero != null) {
			tablero.invalidate();
		}
	}
}
