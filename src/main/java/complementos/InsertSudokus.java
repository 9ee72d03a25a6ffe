/*
 * Creates the sudokus table in the database file "sudokus" and fills it with the nine stored
 * puzzles, three per difficulty, inside one transaction; every row starts with jugado set to
 * 'false'.
 */
package complementos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Crea la tabla sudokus en la base de datos "sudokus" y guarda los sudokus de cada dificultad
 */
public class InsertSudokus {

	// Dificultad (1 fácil, 2 medio, 3 difícil) y las 81 celdas fila a fila, 0 = vacía
	private static final String[][] SUDOKUS = {
		{ "1", "021030900050900028000002050000300702097800304460729800600403071102508400904017086" },
		{ "1", "040830910000402300006791020769040832820609400400203090050007100037914000000028003" },
		{ "1", "000900800300005000008201690059140200700020958032598007001000570083054162470012009" },
		{ "2", "603509000804000092200081006080056000000000900500100083000804609708690000030005840" },
		{ "2", "901025083000090420000003006500900001612050030309000054105340000000002000083000012" },
		{ "2", "000085100308004090040090300904873600000600902605000000002500009563019708000008000" },
		{ "3", "200937001006000070300100000000800002005200600000061408070008004560000037000010000" },
		{ "3", "000089750400300010350000800900500200080000400102006000009800100000000040840703900" },
		{ "3", "000001206006078010900000005000100300000002000024067001000006859009000000407085000" },
	};

	public void insert(Context context) {
		// Opening through CrearBaseDeDatos means that a new "sudokus" file also gets the
		// puntuaciones table from its onCreate.
		CrearBaseDeDatos BDD = new CrearBaseDeDatos(context, "sudokus", null, 1);
		SQLiteDatabase db = BDD.getWritableDatabase();

		// If CREATE TABLE or any INSERT throws, setTransactionSuccessful is skipped and
		// endTransaction rolls back, so the table is never left half filled.
		db.beginTransaction();
		try {
			// Precondition: the table must not exist yet, since a plain CREATE TABLE fails
			// otherwise.
			db.execSQL("CREATE TABLE sudokus (id INTEGER PRIMARY KEY AUTOINCREMENT, dificultad INTEGER, celdas TEXT, jugado TEXT)");
			for (String[] s : SUDOKUS) {
				// Difficulty and cells are bound as parameters; dificultad is an INTEGER column,
				// so SQLite's type affinity stores "1" as the number 1.
				db.execSQL("INSERT INTO sudokus (dificultad,celdas,jugado) VALUES (?,?,'false')", new Object[] { s[0], s[1] });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
