// Stand-in for Google Play in-app billing's inventory: the products' details and what the user owns.
package inapp.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
