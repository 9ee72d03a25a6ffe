/*
 * SQLiteOpenHelper whose onCreate builds the puntuaciones table the first time a database file
 * opened through it is created; callers choose the file name and the version.
 */
package complementos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Crea la base de datos de las puntuaciones máximas de cada juego
 */
public class CrearBaseDeDatos extends SQLiteOpenHelper {

	public CrearBaseDeDatos(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: readers take nom_juego, max_punt and punt_subida by index 1 to 3,
		// after _id.
		db.execSQL("CREATE TABLE puntuaciones (_id INTEGER PRIMARY KEY AUTOINCREMENT, nom_juego TEXT, max_punt TEXT, punt_subida TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
