package billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/** Represents an in-app billing purchase: the service's signed JSON and the fields read from it. */
public class Purchase {
    /**
     * Gson reads and writes these fields under the m-prefixed names, so any JSON stored from this
     * class must use those keys.
     */
    @SerializedName("mItemType") public final String itemType;
    @SerializedName("mOrderId") public final String orderId;
    @SerializedName("mPackageName") public final String packageName;
    @SerializedName("mSku") public final String sku;
    @SerializedName("mPurchaseTime") public final long purchaseTime;
    @SerializedName("mPurchaseState") public final int purchaseState;
    @SerializedName("mDeveloperPayload") public final String developerPayload;
    @SerializedName("mToken") public final String token;
    @SerializedName("mOriginalJson") public final String originalJson;
    @SerializedName("mSignature") public final String signature;
    @SerializedName("mIsAutoRenewing") public final boolean autoRenewing;

    /**
     * Builds a purchase from the signed JSON the billing service returns. It throws JSONException
     * only when that text is not a JSON object. Any missing field ends up as an empty string, 0 or
     * false.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        // Kept verbatim because the signature covers this exact text, not the parsed fields.
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Takes "token" when present, otherwise "purchaseToken", otherwise an empty string.
        token = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public boolean isAutoRenewing() { return autoRenewing; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
