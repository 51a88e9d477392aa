/*
 * Adapts a one-argument function into a WebView ValueCallback, calling it with each value
 * received.
 */
package app.core;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionValueCallback implements ValueCallback {
    public final Function1 function;

    public FunctionValueCallback(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // A null return from the function raises an exception here, so the function must return a
        // non-null value.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(obj), "invoke(...)");
    }
}
