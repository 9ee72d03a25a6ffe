package complementos;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * TextView que escribe su texto letra a letra, como una máquina de escribir
 */
public class Typewriter extends TextView {
	private CharSequence texto; // Texto que se escribe
	private int indice; // Letras escritas
	private long retraso = 500; // Milisegundos entre letra y letra
	private final Handler handler = new Handler();

	private final Runnable escribir = new Runnable() {
		@Override
		public void run() {
			setText(texto.subSequence(0, indice++));
			if (indice <= texto.length()) {
				handler.postDelayed(escribir, retraso);
			}
		}
	};

	public Typewriter(Context context) {
		super(context);
	}

	/**
	 * Escribe el texto letra a letra
	 */
	public void animateText(CharSequence text) {
		texto = text;
		indice = 0;
		setText("");
		handler.removeCallbacks(escribir);
		handler.postDelayed(escribir, retraso);
	}

	/**
	 * Establece los milisegundos entre letra y letra
	 */
	public void setCharacterDelay(long millis) {
		retraso = millis;
	}
}
