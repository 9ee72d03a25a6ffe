// Stand-in for Google Play in-app billing's product details: the store can't be had here.
package inapp.billing;

public class SkuDetails {
	private final String sku;
	private final String price;

	public SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
