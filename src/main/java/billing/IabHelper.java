package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3): binds it, queries purchases and SKU details,
 * runs the purchase flow and checks each purchase's signature against the app's public key. One asynchronous
 * operation runs at a time; listeners are called on the main thread.
 */
public class IabHelper {
    // Response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // Codes of this helper's own errors
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -1011;

    // Keys of the service's bundles
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final String TAG = "IabHelper";
    /**
     * Each entry reads "code:text"; getResponseDesc picks one by its prefix.
     */
    private static final String[] RESPONSE_DESCRIPTIONS = ("0:OK/1:User Canceled/2:Service Unavailable/"
            + "3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/"
            + "8:Item not owned").split("/");
    /**
     * This list also describes -1007 and -1010, which have no constant here.
     */
    private static final String[] HELPER_DESCRIPTIONS = ("0:OK/-1001:Remote exception during initialization/"
            + "-1002:Bad response received/-1003:Purchase signature verification failed/"
            + "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/"
            + "-1008:Unknown error/-1009:Subscriptions not available/-1010:Invalid consumption attempt/"
            + "-1011:Subscription updates are not available").split("/");

    /**
     * Same switch as enableDebugLogging; it only gates logDebug.
     */
    public boolean debugLog = false;

    private Context context;
    private final String signatureBase64;
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    /**
     * Inventory results are posted to the main thread through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private boolean subscriptionsSupported;
    private boolean subscriptionUpdateSupported;
    /**
     * flagStartAsync sets this and flagEndAsync clears it; starting a second operation while it is
     * set throws.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    /**
     * handleActivityResult ignores any result that carries a different code.
     */
    private int requestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnPurchasesQueryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** base64PublicKey is the app's public key from the Play Console; purchases are verified against it. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context, so the binding does not hold on to an activity.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /** Binds the billing service; the listener hears whether billing (and subscriptions) can be used. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Only a successful setup blocks another call; after a failed one, startSetup can be tried
        // again.
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The system may reconnect later. onServiceConnected then runs again and calls the
                // listener again.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose() is ignored, and the listener is not
                // called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                String packageName = context.getPackageName();
                try {
                    // Version 3 must support in-app items, or setup fails with the service's code.
                    int response = service.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Subscriptions need version 3 support for "subs"; replacing subscriptions
                    // needs version 5.
                    subscriptionsSupported = service.isBillingSupported(3, packageName, ITEM_TYPE_SUBS)
                            == BILLING_RESPONSE_RESULT_OK;
                    subscriptionUpdateSupported = subscriptionsSupported
                            && service.isBillingSupported(5, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    // Set before the listener runs, so the listener can start queries at once.
                    setupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Only the Play Store's package may answer; Android 5.0 and later refuse an implicit
        // service intent.
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logDebug("Binding the billing service was refused: " + e);
        }
        // When binding fails, the listener hears at once on the caller's thread.
        if (!bound) {
            // Cleared so dispose() does not try to unbind a connection that never bound.
            serviceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Unbinds the service. The helper cannot be used afterwards. */
    public void dispose() {
        setupDone = false;
        if (serviceConn != null && context != null) {
            try {
                context.unbindService(serviceConn);
            } catch (IllegalArgumentException e) {
                logDebug("The billing service was not bound: " + e);
            }
        }
        disposed = true;
        // From here on, checkNotDisposed stops the calls that would need the context.
        context = null;
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    public boolean isDisposed() { return disposed; }
    public boolean isSetupDone() { return setupDone; }
    public boolean isAsyncInProgress() { return asyncInProgress; }
    public boolean getSubscriptionsSupported() { return subscriptionsSupported; }

    public void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Starts a purchase. oldSkus, when given, are the subscriptions the new one replaces; extraData is the developer
     * payload that comes back in the purchase. The result arrives through handleActivityResult with requestCode.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // Marked before the early exits, so each of them goes through endPurchase, which clears
        // the mark.
        flagStartAsync("launchPurchaseFlow");
        // A non-empty oldSkus makes this a subscription replacement, which uses API version 5.
        boolean replacing = oldSkus != null && !oldSkus.isEmpty();
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            endPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."));
            return;
        }
        if (replacing && !subscriptionUpdateSupported) {
            endPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE,
                    "Subscription updates are not available."));
            return;
        }
        try {
            String packageName = context.getPackageName();
            Bundle buyIntentBundle = replacing
                    ? service.getBuyIntentToReplaceSkus(5, packageName, oldSkus, sku, itemType, extraData)
                    : service.getBuyIntent(3, packageName, sku, itemType, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                endPurchase(listener, new IabResult(response, "Unable to buy item"));
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // handleActivityResult reads these three back when the purchase screen returns.
            this.requestCode = requestCode;
            purchaseListener = listener;
            purchasingItemType = itemType;
            // The result comes to act's onActivityResult, which must pass it to
            // handleActivityResult; the async mark stays set until then.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."));
        } catch (RemoteException e) {
            endPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"));
        }
    }

    private void endPurchase(OnIabPurchaseFinishedListener listener, IabResult result) {
        flagEndAsync();
        // The purchase is always null here, on every failure.
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Hands the purchase screen's result to the purchase listener. Returns false when requestCode is not the
     * purchase flow's, so the activity handles the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked first, so an unrelated result never touches the helper, even after dispose().
        if (requestCode != this.requestCode) return false;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The async operation ends whatever the outcome, so a new one may start.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Taken and cleared before the listener runs, so a later result with the same code finds
        // no listener.
        purchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // Missing extras, or a missing code, count as OK.
            int responseCode = getResponseCodeFromIntent(data);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
            } else if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
            } else {
                try {
                    // The item type recorded when the purchase flow was launched.
                    purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Queries the owned purchases and, when querySkuDetails is set, the details of the owned SKUs and of the SKUs
     * given, on a background thread; the listener gets the inventory on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final OnPurchasesQueryListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        // A plain thread, because the service calls block; only the ending is posted back to the
        // main thread.
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                IabResult queried;
                try {
                    int response = queryInventory(inv, querySkuDetails, moreItemSkus, moreSubsSkus);
                    queried = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory.");
                } catch (RemoteException e) {
                    queried = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    queried = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult result = queried;
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The mark is cleared on the main thread before the listener runs, so the
                        // listener may start another operation.
                        flagEndAsync();
                        // After dispose() the result is dropped, but the mark is still cleared.
                        if (!disposed && listener != null) {
                            // The inventory is passed only on success; a failed query gives null.
                            listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : null);
                        }
                    }
                });
            }
        }).start();
    }

    private int queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreItemSkus,
                               List<String> moreSubsSkus) throws RemoteException, JSONException {
        // In-app purchases and their details come first, then subscriptions only when they are
        // supported. The first code that is not OK stops the rest.
        int r = queryPurchases(inv, ITEM_TYPE_INAPP);
        if (r == BILLING_RESPONSE_RESULT_OK && querySkuDetails) r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreItemSkus);
        if (r == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
            r = queryPurchases(inv, ITEM_TYPE_SUBS);
            if (r == BILLING_RESPONSE_RESULT_OK && querySkuDetails) r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSubsSkus);
        }
        return r;
    }

    /** Adds the purchases whose signature verifies; a purchase that does not verify fails the query. */
    private int queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            // Results come in pages: each call returns one page and a continuation token, and the
            // last page has none.
            Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, continueToken);
            int response = getResponseCodeFromBundle(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            // All three lists are required; without any one of them the response counts as bad.
            if (!owned.containsKey(RESPONSE_INAPP_ITEM_LIST) || !owned.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !owned.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // The data list and the signature list are read in step, index by index.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                if (verifyPurchase(signatureBase64, purchaseDataList.get(i), signatureList.get(i))) {
                    inv.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signatureList.get(i)));
                } else {
                    logDebug("Purchase signature verification FAILED; the item is not added.");
                    // The other purchases are still added; the failure is reported after the last
                    // page.
                    verificationFailed = true;
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /** Details of the owned SKUs of itemType and of moreSkus, asked in batches of 20. */
    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus)
            throws RemoteException, JSONException {
        // Owned SKUs come first, then each extra SKU not already listed.
        ArrayList<String> skuList = new ArrayList<String>(inv.getSkusOfType(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // At most 20 SKUs per call: 45 SKUs take three calls of 20, 20 and 5. An empty list makes
        // no call.
        for (int from = 0; from < skuList.size(); from += 20) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<String>(skuList.subList(from, Math.min(from + 20, skuList.size()))));
            Bundle skuDetails = service.getSkuDetails(3, context.getPackageName(), itemType, querySkus);
            // A missing details list fails with the service's code, or with BAD_RESPONSE when that
            // code is OK.
            if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                int response = getResponseCodeFromBundle(skuDetails);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** True only when signature is signedData's SHA1withRSA signature under base64PublicKey. */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty input returns false instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Encoded with the platform default charset, which on Android is UTF-8.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** A description of a response code of the billing service or of this helper, e.g. "1:User Canceled". */
    public static String getResponseDesc(int code) {
        // Negative codes are this helper's and the rest are the service's; for example, 7 gives
        // "7:Item Already Owned".
        for (String description : code < 0 ? HELPER_DESCRIPTIONS : RESPONSE_DESCRIPTIONS) {
            if (description.startsWith(code + ":")) return description;
        }
        // For example, 42 gives "42:Unknown" and -1 gives "-1:Unknown IAB Helper Error".
        return code + ":Unknown" + (code < 0 ? " IAB Helper Error" : "");
    }

    // The service sends the response code as an Integer, older versions as a Long.
    private static int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        // A bundle with no code counts as OK.
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Number) return ((Number) o).intValue();
        // This is neither a RemoteException nor a JSONException, so the callers' handlers do not
        // catch it.
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    private static int getResponseCodeFromIntent(Intent i) {
        Bundle extras = i.getExtras();
        return extras == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(extras);
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    private void flagStartAsync(String operation) {
        // Operations are not queued: a second start throws instead of waiting.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d(TAG, msg);
    }
}
