// Stand-in for the Play Store's in-app billing service interface (com.android.vending.billing.IInAppBillingService,
// API version 3), which comes with the Play Store and is not served: the calls that billing.IabHelper makes.
// There is no Play Store on this host, so a binding that brings no local service of this interface is answered by
// the in-process stand-in BillingServiceStandIn, which never takes a payment.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                     String type, String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static BillingServiceStandIn standIn;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static synchronized IInAppBillingService asInterface(IBinder obj) {
            if (obj != null && obj.queryLocalInterface(DESCRIPTOR) instanceof IInAppBillingService) {
                return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
            }
            if (standIn == null) standIn = new BillingServiceStandIn();
            return standIn;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
