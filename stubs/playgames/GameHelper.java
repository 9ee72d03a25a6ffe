// Stand-in for the Google Play Games sign-in helper: the service can't be had here.
// Sign-in succeeds when the user asks for it; once the user has signed in, a screen that starts
// signs in again by itself while automatic attempts are allowed. signOut ends it.
package playgames;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	/** Whether the user is signed in to the account, across screens. */
	static boolean userSignedIn;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GameHelperListener listener;
	private int maxAutoSignInAttempts = 3;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void onStart(Activity activity) {
		if (userSignedIn && maxAutoSignInAttempts > 0 && !isSignedIn()) connect();
	}

	public void onStop() {
		apiClient.setConnected(false);
	}

	public void beginUserInitiatedSignIn() {
		userSignedIn = true;
		connect();
	}

	public void signOut() {
		userSignedIn = false;
		apiClient.setConnected(false);
	}

	private void connect() {
		apiClient.setConnected(true);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null && isSignedIn()) listener.onSignInSucceeded();
			}
		});
	}
}
