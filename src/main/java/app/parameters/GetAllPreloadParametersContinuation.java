/*
 * Carries the paused state of JsonUtils.getAllPreloadParameters between suspension and resumption:
 * nine saved slots, the resume point in label, and the last result.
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
        l = {42},
        m = "getAllPreloadParameters")
public final class GetAllPreloadParametersContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public int label;
    public Object result;

    // Stores the result and sets the sign bit of label (label 1 becomes 0x80000001) before calling
    // back into JsonUtils with itself. The receiver is passed as null, so only this object's
    // fields carry state into the resumed call.
    @Override @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return JsonUtils.getAllPreloadParameters((PreloadedVastData)null, (Continuation)this);
    }

    public GetAllPreloadParametersContinuation(PreloadedVastData $receiver, Continuation completion) {
        super(completion);
    }
}
