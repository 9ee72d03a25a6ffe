// Stand-in for the Google Play Games base screen: an Activity that hosts the sign-in stand-in
// (GameHelper), started and stopped with the screen.
package playgames;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Unlike the library's base screen, this one forwards no activity results to its helper; sign-in
 * here opens no other screen.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
	private GameHelper mHelper;

	public GameHelper getGameHelper() {
		if (mHelper == null) {
			mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
			mHelper.setup(this);
		}
		return mHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getGameHelper();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getGameHelper().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getGameHelper().onStop();
	}

	protected GoogleApiClient getApiClient() {
		return getGameHelper().getApiClient();
	}

	protected boolean isSignedIn() {
		return getGameHelper().isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		getGameHelper().beginUserInitiatedSignIn();
	}

	protected void signOut() {
		getGameHelper().signOut();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
