// Stand-in for the Play Store's billing service (see IInAppBillingService), in process. It answers unpaid: SKU details
// made from the SKUs it is asked about, no purchases owned, and a purchase screen that closes at once without a
// purchase (RESULT_CANCELED). Only a test's own call to holdPurchase gives it a purchase, and that purchase is
// unsigned: no key exists here, so it never passes the app's signature check.
package com.android.vending.billing;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final Pattern TRAILING_DIGITS = Pattern.compile("(\\d+)$");

    private final List<String[]> purchases = new ArrayList<String[]>(); // {type, purchase JSON}

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESPONSE_OK : RESPONSE_BILLING_UNAVAILABLE;
    }

    /** Details of each SKU asked: the trailing digits are its price in cents ("gold_weekly_499" costs $4.99); without
     * digits it costs $0.99 a week of its period (week, month or year, read from the SKU; a month by default). */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        // Every SKU asked gets details here, unlike the Play Store, which leaves out SKUs not set
        // up for the app.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String lower = sku.toLowerCase(Locale.US);
            String period = lower.contains("week") ? "P1W" : lower.contains("year") || lower.contains("annual") ? "P1Y" : "P1M";
            Matcher digits = TRAILING_DIGITS.matcher(sku);
            long micros = digits.find() ? Long.parseLong(digits.group(1)) * 10000L
                    : 990000L * ("P1W".equals(period) ? 1 : "P1M".equals(period) ? 4 : 52);
            String price = String.format(Locale.US, "$%.2f", micros / 1e6);
            try {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", price)
                        .put("original_price", price).put("price_amount_micros", micros).put("price_currency_code", "USD")
                        .put("subscriptionPeriod", "subs".equals(type) ? period : "").put("title", sku)
                        .put("description", sku).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESPONSE_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Context context = ActivityThread.currentApplication();
        Intent screen = new Intent(context, PurchaseScreen.class).putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESPONSE_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : purchases) {
            if (!purchase[0].equals(type)) continue;
            try {
                skus.add(new JSONObject(purchase[1]).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(purchase[1]);
            // Empty here, unlike the Play Store, which signs each purchase's data for the app's
            // public key to check.
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESPONSE_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** For tests only: makes this service report an (unsigned) purchase of sku as owned. */
    public synchronized void holdPurchase(String type, String sku, String packageName) throws JSONException {
        purchases.add(new String[]{type, new JSONObject().put("orderId", "standin." + purchases.size())
                .put("packageName", packageName).put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("developerPayload", "").put("purchaseToken", "token." + sku)
                .put("autoRenewing", true).toString()});
    }

    /** The purchase screen: nobody can pay here, so it closes at once as a cancelled purchase. */
    public static class PurchaseScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", RESPONSE_USER_CANCELED));
            finish();
        }
    }
}
