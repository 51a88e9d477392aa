/*
 * Keeps the paused state of JsonUtils.getParameters across a suspension: two saved slots, a resume
 * label and the last result.
 */
package app.parameters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import common.JsonUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.hyprmx.android.sdk.model.PreloadedVastData$DefaultImpls",
        f = "PreloadedVastData.kt",
        l = {27},
        m = "getParameters")
public final class GetParametersContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;

    // On resumption it saves the result, flags label with Integer.MIN_VALUE, and re-enters
    // getParameters with a null receiver and itself as the continuation.
    @Override @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return JsonUtils.getParameters((PreloadedVastData)null, (Continuation)this);
    }

    public GetParametersContinuation(PreloadedVastData $receiver, Continuation completion) {
        super(completion);
    }
}
