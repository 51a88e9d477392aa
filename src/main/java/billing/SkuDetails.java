/*
 * Parses one product listing from a JSON string into final fields, set once in the constructor,
 * keeping both the raw text and the parsed object. The SerializedName keys fix the names Gson uses
 * when the whole object is serialized.
 */
package billing;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/** Represents an in-app product's listing details. */
public class SkuDetails {
    /**
     * Given by the caller, not read from the JSON as type is.
     */
    @SerializedName("mItemType") public final String itemType;
    @SerializedName("mSku") public final String sku;
    @SerializedName("mType") public final String type;
    @SerializedName("mPrice") public final String price;
    @SerializedName("mOriginalPrice") public final String originalPrice;
    /**
     * In millionths of the currency unit: 1990000 means 1.99.
     */
    @SerializedName("mPriceAmountMicros") public final long priceAmountMicros;
    @SerializedName("mPriceCurrencyCode") public final String priceCurrencyCode;
    @SerializedName("mTitle") public final String title;
    @SerializedName("mDescription") public final String description;
    @SerializedName("mJson") public final String json;
    /**
     * Holds the same content as json, parsed once here.
     */
    @SerializedName("mParsedJson") public final JSONObject parsedJson;
    @SerializedName("mSubscriptionPeriod") public final String subscriptionPeriod;
    @SerializedName("mIntroductoryPrice") public final String introductoryPrice;


    /**
     * Only malformed JSON throws; optString gives an empty string and optLong gives 0 for a
     * missing key, so an absent field looks empty.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        parsedJson = new JSONObject(this.json);

        sku = parsedJson.optString("productId");
        type = parsedJson.optString("type");
        price = parsedJson.optString("price");
        originalPrice = parsedJson.optString("original_price");
        subscriptionPeriod = parsedJson.optString("subscriptionPeriod");
        introductoryPrice = parsedJson.optString("introductoryPrice");
        priceAmountMicros = parsedJson.optLong("price_amount_micros");
        priceCurrencyCode = parsedJson.optString("price_currency_code");
        title = parsedJson.optString("title");
        description = parsedJson.optString("description");
    }

    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public String getSku() { return sku; }
    /**
     * Prints the raw JSON text, not the extracted fields.
     */
    public String toString() { return new StringBuilder("SkuDetails:").append(json).toString(); }
}
