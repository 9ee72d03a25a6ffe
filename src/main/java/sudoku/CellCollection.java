package sudoku;

/**
 * Las 81 celdas de un sudoku
 */
public class CellCollection {
	final Cell[][] celdas = new Cell[9][9];

	/**
	 * Lee un sudoku guardado como 81 caracteres fila a fila: '1'-'9' son números dados, '0' o '.' celdas vacías
	 */
	public static CellCollection deserialize(String datos) {
		CellCollection cc = new CellCollection();
		for (int i = 0; i < 81; i++) {
			char ch = datos.charAt(i);
			int valor = (ch >= '1' && ch <= '9') ? ch - '0' : 0;
			cc.celdas[i / 9][i % 9] = new Cell(i / 9, i % 9, valor, valor == 0);
		}
		return cc;
	}

	Cell getCell(int fila, int columna) {
		return celdas[fila][columna];
	}
}
