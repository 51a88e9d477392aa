/*
 * State holder for resuming JsonUtils.getPreloadParametersForAdId, with five saved slots, a resume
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
        l = {52},
        m = "getPreloadParametersForAdId")
public final class GetPreloadParametersForAdIdContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public int label;
    public Object result;

    // Saves the result, ORs Integer.MIN_VALUE into label, and calls back with a null receiver and
    // ad id, handing itself over as the continuation.
    @Override @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return JsonUtils.getPreloadParametersForAdId((PreloadedVastData)null, (String)null, (Continuation)this);
    }

    // Only completion is kept, as the parent continuation; the receiver argument is not stored.
    public GetPreloadParametersForAdIdContinuation(PreloadedVastData $receiver, Continuation completion) {
        super(completion);
    }
}
