// Stand-in for Google Play in-app billing: the store can't be had here, so it always answers unpaid.
// Setup succeeds, the inventory gives a price for each product asked for and no purchase,
// and every purchase fails.
package inapp.billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** The store's products and their prices. */
	static final Map<String, String> CATALOGUE = new HashMap<String, String>();
	static {
		CATALOGUE.put("premium", "0,99 €");
		CATALOGUE.put("premium2", "1,99 €");
		CATALOGUE.put("premium3", "2,99 €");
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The key is ignored; the library's helper keeps it to verify purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				if (CATALOGUE.containsKey(sku)) inventory.skuDetails.put(sku, new SkuDetails(sku, CATALOGUE.get(sku)));
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * Activity, request code and payload are ignored; the library's helper instead opens the
	 * store's purchase screen and answers through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable here."), null);
			}
		});
	}
}
