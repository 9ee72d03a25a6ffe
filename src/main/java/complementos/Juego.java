package complementos;

/**
 * Fila de la tabla puntuaciones: la puntuación máxima de un juego y si se ha subido a Google Play Games
 */
public class Juego {
	private String nom_juego; // Nombre del juego (clave de la tabla)
	private String max_puntuacion; // Puntuación máxima
	private boolean punt_subida; // ¿Se ha subido la puntuación?

	public void setNom_juego(String nom_juego) {
		this.nom_juego = nom_juego;
	}

	public String getMax_puntuacion() {
		return max_puntuacion;
	}

	public void setMax_puntuacion(String max_puntuacion) {
		this.max_puntuacion = max_puntuacion;
	}

	public void setPunt_subida(boolean punt_subida) {
		this.punt_subida = punt_subida;
	}
}
