/*
 * Shows the five games of the category named by the MODO_JUEGO extra and opens the one tapped.
 * onCreate fills parallel arrays of title ids and activity classes, turns the titles into strings
 * for Lista_Juegos_Adapter, and the click listener uses the row position to index juegos. The
 * fifth row is gated by Premium: without the purchase it starts the purchase flow when online, and
 * onActivityResult forwards a completed purchase to MainActivity.
 */
package renvitra.braingames.starkieapps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import complementos.EliminarAnuncios;
import complementos.HasConnection;
import complementos.Premium;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista de los cinco juegos de una categoría (extra MODO_JUEGO). El quinto juego es premium.
 */
public class ListaJuegosActivity extends Activity {
	/**
	 * Filled in onCreate in the same order as the adapter rows, so a row position is a direct
	 * index into it; the click listener reads it later.
	 */
	private Class<?>[] juegos; // Juego que abre cada fila

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_juegos);
		// The extra must be present, because equals is called on it below.
		String modoJuego = getIntent().getStringExtra("MODO_JUEGO");

		// Títulos y juegos de la categoría, en el orden de las filas del adaptador
		int[] titulos;
		if (modoJuego.equals("Matematicas")) {
			titulos = new int[] { R.string.mat_calcu, R.string.mat_machine, R.string.mat_signo, R.string.mat_cambio_exacto, R.string.mat_parejas };
			juegos = new Class<?>[] { MathCalcu.class, MathBrainMachine.class, MathSigno.class, MathCambioExacto.class, MathParejasActivity.class };
		} else if (modoJuego.equals("Memoria")) {
			titulos = new int[] { R.string.mem_parejas, R.string.mem_cuadrads, R.string.mem_inmediat, R.string.mem_simon, R.string.mem_secuencia };
			juegos = new Class<?>[] { MemJuegoParejasActivity.class, MemRecordarCuadradosActivity.class, MemMemoriaInmediataActivity.class, MemSimonActivity.class, MemRecuerdaSecuenciaActivity.class };
		} else if (modoJuego.equals("Logica")) {
			titulos = new int[] { R.string.log_codig, R.string.log_poculto, R.string.log_puzzle, R.string.log_cnumeros, R.string.log_sudoku };
			juegos = new Class<?>[] { LogicCodigoSecretoActivity.class, LogicPanelOcultoActivity.class, LogicPuzzleActivity.class, LogicCeldasNumerosActivity.class, LogicSudokuActivity.class };
		} else {
			titulos = new int[] { R.string.ob_cuadrados, R.string.ob_parejRapid, R.string.ob_encNum, R.string.ob_words, R.string.ob_rain };
			juegos = new Class<?>[] { ObservationCuadradosActivity.class, ObservationParejasActivity.class, ObservacionEncontrarNumerosActivity.class, ObservationWordsActivity.class, ObservacionRainActivity.class };
		}
		List<String> nombres = new ArrayList<String>();
		for (int id : titulos) {
			nombres.add(getString(id));
		}

		// The screen size in pixels is handed to the adapter together with the font.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/CLARENDO.TTF");
		ListView lista = (ListView) findViewById(R.id.listaJuegos);
		lista.setAdapter(new Lista_Juegos_Adapter(this, nombres, modoJuego, face, dm.heightPixels, dm.widthPixels));
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View fila, int posicion, long id) {
				// Position 4 is the fifth row; once premium, it opens like the others.
				if (posicion == 4 && !Premium.getPremium()) {
					// Juego premium sin pagar: se ofrece la compra, como en el menú principal
					if (!new HasConnection().hasConnection(getApplicationContext())) {
						// Without a connected network only a short message appears and nothing
						// opens.
						Toast.makeText(ListaJuegosActivity.this, getString(R.string.compr_internet), Toast.LENGTH_SHORT).show();
					} else {
						new EliminarAnuncios().iniciarCompra(getApplicationContext(), ListaJuegosActivity.this, false, fila, 0);
					}
				} else {
					// Los juegos se abren sin extras (con extras entrarían en modo test)
					startActivity(new Intent(getApplicationContext(), juegos[posicion]));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compra terminada desde esta lista: el menú principal la registra y quita la publicidad
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			// CLEAR_TOP finishes the activities above an existing MainActivity, this list
			// included, so going back from the main menu doesn't return here.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i.putExtra("RecienComprado", true));
		}
	}
}
