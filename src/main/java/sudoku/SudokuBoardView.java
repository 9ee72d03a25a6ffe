package sudoku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tablero de 9x9 que dibuja los números dados, los del jugador y sus notas, y selecciona la celda que se toca
 */
public class SudokuBoardView extends View {
	private SudokuGame juego;
	private Cell seleccionada;
	private boolean soloLectura = false;
	private boolean corregirErrores = false; // Resaltar errores al jugar: la actividad lo deja siempre en false
	private int numErrores = 0; // Errores contados en la partida (nadie los lee)

	private final Paint pFondo = new Paint();
	private final Paint pLinea = new Paint();
	private final Paint pSeleccion = new Paint();
	private final Paint pNumero = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pNota = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SudokuBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pFondo.setColor(Color.WHITE);
		pSeleccion.setColor(Color.parseColor("#FFE082"));
		pNumero.setTextAlign(Paint.Align.CENTER);
		pNota.setTextAlign(Paint.Align.CENTER);
		pNota.setColor(Color.DKGRAY);
	}

	/**
	 * Muestra la partida y selecciona la primera celda
	 */
	public void setGame(SudokuGame juego) {
		this.juego = juego;
		juego.tablero = this;
		seleccionada = juego.getCells().getCell(0, 0);
		invalidate();
	}

	public Cell getSelectedCell() {
		return seleccionada;
	}

	/**
	 * Con true el tablero no responde a los toques
	 */
	public void setReadOnly(boolean soloLectura) {
		this.soloLectura = soloLectura;
	}

	public void setCorregirErrores(boolean corregirErrores) {
		this.corregirErrores = corregirErrores;
	}

	public void setNumErrores(int numErrores) {
		this.numErrores = numErrores;
	}

	/**
	 * Muestra la solución: rellena las celdas del jugador y pinta en rojo las que no había acertado
	 */
	public void ResolverSudoku() {
		juego.resolver();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ancho = MeasureSpec.getSize(widthMeasureSpec);
		int alto = MeasureSpec.getSize(heightMeasureSpec);
		int lado = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) ? ancho : Math.min(ancho, alto);
		setMeasuredDimension(lado, lado);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (soloLectura || juego == null || getWidth() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float lado = Math.min(getWidth(), getHeight()) / 9f;
			int columna = Math.min(8, Math.max(0, (int) (event.getX() / lado)));
			int fila = Math.min(8, Math.max(0, (int) (event.getY() / lado)));
			seleccionada = juego.getCells().getCell(fila, columna);
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (juego == null) {
			return;
		}
		// El tablero es cuadrado aunque la vista no lo sea
		float lado = Math.min(getWidth(), getHeight()) / 9f;
		canvas.drawRect(0, 0, 9 * lado, 9 * lado, pFondo);
		pNumero.setTextSize(lado * 0.7f);
		pNota.setTextSize(lado / 3.5f);

		if (seleccionada != null && !soloLectura) {
			canvas.drawRect(seleccionada.columna * lado, seleccionada.fila * lado,
					(seleccionada.columna + 1) * lado, (seleccionada.fila + 1) * lado, pSeleccion);
		}

		for (int f = 0; f < 9; f++) {
			for (int c = 0; c < 9; c++) {
				Cell celda = juego.getCells().getCell(f, c);
				if (celda.valor != 0) {
					// Dados en negrita negra, del jugador en azul, errores corregidos en rojo
					pNumero.setTypeface(celda.editable ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
					pNumero.setColor(!celda.editable ? Color.BLACK : celda.erronea ? Color.RED : Color.BLUE);
					canvas.drawText(String.valueOf(celda.valor), (c + 0.5f) * lado,
							(f + 0.5f) * lado - (pNumero.ascent() + pNumero.descent()) / 2, pNumero);
				} else {
					// Notas en una rejilla 3x3 dentro de la celda
					for (int n = 1; n <= 9; n++) {
						if (celda.nota.tieneNumero(n)) {
							canvas.drawText(String.valueOf(n), c * lado + ((n - 1) % 3 + 0.5f) * lado / 3,
									f * lado + ((n - 1) / 3 + 0.8f) * lado / 3, pNota);
						}
					}
				}
			}
		}

		// Líneas: más gruesas cada tres celdas
		pLinea.setColor(Color.BLACK);
		for (int i = 0; i <= 9; i++) {
			pLinea.setStrokeWidth(i % 3 == 0 ? 3 : 1);
			canvas.drawLine(i * lado, 0, i * lado, 9 * lado, pLinea);
			canvas.drawLine(0, i * lado, 9 * lado, i * lado, pLinea);
		}
	}
}
