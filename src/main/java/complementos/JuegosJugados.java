package complementos;

/**
 * Contador de partidas jugadas desde el último anuncio a pantalla completa, común a toda la aplicación
 */
public class JuegosJugados {
	private static int numJuegos = 0; // Partidas jugadas

	/**
	 * @return Número de partidas jugadas desde el último anuncio
	 */
	public static int getVariable() {
		return numJuegos;
	}

	/**
	 * Establece el número de partidas jugadas desde el último anuncio
	 */
	public void setNumJuegos(int num) {
		numJuegos = num;
	}
}
