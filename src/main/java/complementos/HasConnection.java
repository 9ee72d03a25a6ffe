package complementos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Comprueba si hay conexión a Internet
 */
public class HasConnection {

	/**
	 * @return true si hay una red conectada
	 */
	public boolean hasConnection(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = cm.getActiveNetworkInfo();
		return red != null && red.isConnected();
	}
}
