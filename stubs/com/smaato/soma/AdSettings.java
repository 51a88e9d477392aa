// Stand-in for the Smaato SOMA SDK's ad settings (com.smaato.soma; an ad service that is not rebuilt): the
// publisher, ad space and size of a request. No ad server: the stand-in setting `fill` says whether a Smaato load
// finds an ad (default yes); a found ad is a plain one.
package com.smaato.soma;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    /** Stand-in setting: whether loads answer ready (true) or no fill (false). */
    public static boolean fill = true;

    private long publisherId;
    private long adspaceId;
    private AdDimension adDimension = AdDimension.DEFAULT;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    /** Runs the answer to a load on the main thread: ready when the stand-in fills, else noFill. */
    public static void answer(Runnable ready, Runnable noFill) {
        post(fill ? ready : noFill);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
