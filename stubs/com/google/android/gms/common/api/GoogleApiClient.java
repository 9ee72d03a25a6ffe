// Stand-in for Google Play services' API client: Google Play Games can't be had here.
// It only tells whether the sign-in that owns it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	boolean connected;

	public boolean isConnected() {
		return connected;
	}

	/** Used by the sign-in stand-in (playgames.GameHelper) to connect and disconnect. */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
