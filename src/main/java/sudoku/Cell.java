package sudoku;

/**
 * Celda del sudoku: su posición, su número (0 = vacía), sus notas y si la puede cambiar el jugador
 */
public class Cell {
	final int fila, columna;
	final boolean editable; // false para los números que da el sudoku
	int valor;
	CellNote nota = CellNote.EMPTY;
	boolean erronea = false; // El jugador no acertó esta celda (se marca al mostrar la solución)

	Cell(int fila, int columna, int valor, boolean editable) {
		this.fila = fila;
		this.columna = columna;
		this.valor = valor;
		this.editable = editable;
	}

	public int getValue() {
		return valor;
	}

	public CellNote getNote() {
		return nota;
	}
}
