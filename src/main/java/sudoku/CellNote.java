package sudoku;

/**
 * Notas (candidatos) que el jugador apunta en una celda. Es inmutable: cada cambio devuelve una nota nueva.
 */
public class CellNote {
	public static final CellNote EMPTY = new CellNote(0);

	private final int numeros; // Bit n-1 activo = número n apuntado

	private CellNote(int numeros) {
		this.numeros = numeros;
	}

	/**
	 * Añade el número si no estaba apuntado o lo quita si lo estaba
	 */
	public CellNote toggleNumber(int numero) {
		return new CellNote(numeros ^ (1 << (numero - 1)));
	}

	/**
	 * @return true si el número está apuntado
	 */
	boolean tieneNumero(int numero) {
		return (numeros & (1 << (numero - 1))) != 0;
	}

	/**
	 * @return "-" si no hay notas; si no, los números separados por comas, p. ej. "3,5"
	 */
	public String serialize() {
		if (numeros == 0) {
			return "-";
		}
		StringBuilder sb = new StringBuilder();
		for (int n = 1; n <= 9; n++) {
			if (tieneNumero(n)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(n);
			}
		}
		return sb.toString();
	}
}
