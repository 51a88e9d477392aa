/*
 * A four-argument function that builds a ClosableNavWebView from an Activity, a base view
 * controller, a ScriptWebView and a BrowserWebViewClient. AdPresenterImpl uses its single INSTANCE
 * as a default.
 */
package app.core;

import android.app.Activity;

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController;

import app.video.controls.ClosableNavWebView;
import app.viewcontroller.tasks.BrowserWebViewClient;
import app.viewcontroller.tasks.ScriptWebView;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PresenterFactory extends Lambda implements Function4 {
    public static final PresenterFactory INSTANCE = new PresenterFactory();

    public PresenterFactory() {
        // The 4 is the function's arity, matching the four parameters of invoke.
        super(4);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Arguments must arrive in this order and with these types; a wrong type throws
        // ClassCastException, and a null throws at the checks below.
        Activity activity = (Activity) obj;
        HyprMXBaseViewController hyprMXBaseViewController = (HyprMXBaseViewController) obj2;
        ScriptWebView scriptWebView = (ScriptWebView) obj3;
        BrowserWebViewClient browserWebViewClient = (BrowserWebViewClient) obj4;
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(hyprMXBaseViewController, "baseViewController");
        Intrinsics.checkParameterIsNotNull(scriptWebView, "webView");
        Intrinsics.checkParameterIsNotNull(browserWebViewClient, "client");
        return new ClosableNavWebView(activity, hyprMXBaseViewController, scriptWebView, browserWebViewClient);
    }
}
