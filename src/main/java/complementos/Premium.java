package complementos;

/**
 * Estado de la compra que elimina los anuncios, común a toda la aplicación
 */
public class Premium {
	private static boolean premium = false; // ¿Ha pagado el usuario?

	/**
	 * @return true si el usuario ha comprado la eliminación de anuncios
	 */
	public static boolean getPremium() {
		return premium;
	}

	/**
	 * Establece si el usuario ha comprado la eliminación de anuncios
	 */
	public void setPremium(boolean esPremium) {
		premium = esPremium;
	}
}
