/*
 * Builds a translucent, rounded single-line text label as the only child of a relative layout. It
 * starts invisible and not clickable, so whatever holds it must show it and enable clicks.
 * Construction must happen on the main thread, which the thread assert checks once both arguments
 * are known to be non-null.
 */
package app.video.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyprmx.android.R;
import com.hyprmx.android.sdk.assert_.ThreadAssert;

import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

public final class LearnMoreButton extends RelativeLayout {
    public final ThreadAssert threadAssert;

    public LearnMoreButton(Context context, ThreadAssert threadassert) {
        // Both arguments are checked inside the super call, since nothing may run before it; a
        // null one throws through Kotlin's Intrinsics.
        super(checkArguments(context, threadassert));
        threadAssert = threadassert;
        setTag(LearnMoreButton.class.getSimpleName());
        setId(R.id.hyprmx_learn_more_button);
        // Visibility 4 is INVISIBLE, so the label keeps its layout space while hidden.
        setVisibility(4);
        setClickable(false);
        threadAssert.runningOnMainThread();
        TextView textView = new TextView(getContext());
        textView.setText(getContext().getString(R.string.hyprmx_learn_more));
        textView.setSingleLine();
        textView.setTextColor(-1);
        // Unit 0 is pixels, so the size is used exactly as JsonUtils.toPixels returns it.
        textView.setTextSize(0, JsonUtils.toPixels(15, getContext()));
        textView.setGravity(17);
        textView.setPadding(JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()), JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12F);
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setAlpha(180);
        textView.setBackground(gradientDrawable);
        addView(textView);
    }

    private static Context checkArguments(Context context, ThreadAssert threadassert) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (threadassert == null) {
            Intrinsics.checkNotNullParameter(null, "assert");
            throw null;
        }
        return context;
    }

    public final ThreadAssert getAssert() {
        return threadAssert;
    }
}
