package billing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of in-app product details and purchases.
 */
public class Inventory {
    // SKU-details map:
    @SerializedName("mSkuMap") public Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

    // User purchases map:
    @SerializedName("mPurchaseMap") public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Returns the last subscription in the inventory
     * @return Purchase The latest subscription in the inventory
     */
    public Purchase getLatestSubscription() {
        ArrayList<Purchase> subscriptions;
        // Returns null both when there are no purchases and when none of them is a subscription.
        if(purchaseMap != null && purchaseMap.size() > 0) {
            subscriptions = getSubscriptions();
            if(subscriptions != null && subscriptions.size() > 0) {
                return subscriptions.get(subscriptions.size() - 1);
            }
        }
        return null;
    }

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /** Returns all subscription purchases, or null when there are no purchases. */
    public ArrayList<Purchase> getSubscriptions() {
        // Returns null when the purchase map is null or empty, but an empty list when purchases
        // exist and none has item type "subs".
        ArrayList<Purchase> ret = new ArrayList<Purchase>();
        if (purchaseMap != null && purchaseMap.size() > 0) {
            for (String key : purchaseMap.keySet()) {
                Purchase purchase = purchaseMap.get(key);
                if (purchase.getItemType().equals("subs")) {
                    ret.add(purchase);
                }
            }
            return ret;
        } else {
            return null;
        }
    }

    /** Returns the SKUs of all purchases of the given item type. */
    public List<String> getSkusOfType(String itemType) {
        List<String> skus = new ArrayList<String>();
        // Never returns null; with no matching purchases the list is empty.
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) {
                skus.add(p.getSku());
            }
        }
        return skus;
    }


    /** Adds a SKU to the inventory. */
    public void addSkuDetails(SkuDetails d) {
        // Keyed by SKU; adding details for an existing SKU replaces them.
        skuMap.put(d.getSku(), d);
    }

    /** Adds a purchase to the inventory. */
    public void addPurchase(Purchase p) {
        // Purchases are keyed by SKU, so a second purchase of the same SKU replaces the first.
        purchaseMap.put(p.getSku(), p);
    }
}
