/*
 * Holds what JsonUtils.getParametersForAdId needs to resume after suspending: three saved slots, a
 * label and the most recent result.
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
        l = {15},
        m = "getParametersForAdId")
public final class GetParametersForAdIdContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;

    // Re-entry passes null for both the receiver and the ad id, so the id can reach the resumed
    // call only through this object's saved fields. The sign bit is set in label before that call.
    @Override @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return JsonUtils.getParametersForAdId((PreloadedVastData)null, (String)null, (Continuation)this);
    }

    public GetParametersForAdIdContinuation(PreloadedVastData $receiver, Continuation completion) {
        super(completion);
    }
}
