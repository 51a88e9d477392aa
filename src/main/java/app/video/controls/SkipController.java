/*
 * Shows a countdown until an ad may be skipped, then a skip label, driven by repeated
 * updateDurationWidget calls. Each update rewrites the label, enables clicks past the skip offset
 * and shows or hides the view, reporting to the SkipControllerListener, which must be set first or
 * the show and hide steps throw. Three flags remember one-time events between updates.
 */
package app.video.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyprmx.android.R;
import com.hyprmx.android.sdk.assert_.ThreadAssert;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

public final class SkipController extends RelativeLayout {
    public final SimpleDateFormat _simpleDateFormat;
    /**
     * Set after the end-of-window hide, so later updates skip the hide and its callback.
     */
    public boolean alreadyHiddenAfterThreeSeconds;
    public final TextView countDownText;
    public int elapsedTime;
    public int remainingTime;
    /**
     * Playback position in milliseconds where skipping opens; at zero, onSkipOffsetReached is
     * never called.
     */
    public final int skipOffset;
    public boolean skipOffsetReached;
    public SkipControllerListener skipControllerListener;
    public final ThreadAssert threadAssert;
    /**
     * True when the view was already visible as the offset was reached; it then blocks the later
     * hide.
     */
    public boolean visibleWhenSkipOffsetReached;

    public SkipController(Context context, int skipOffset, ThreadAssert threadassert) {
        super(checkArguments(context, threadassert));
        this.skipOffset = skipOffset;
        threadAssert = threadassert;
        _simpleDateFormat = new SimpleDateFormat("ss", Locale.US);
        setTag(SkipController.class.getSimpleName());
        setId(R.id.hyprmx_skip_controller);
        setVisibility(4);
        setClickable(false);
        threadAssert.runningOnMainThread();
        TextView textView = new TextView(getContext());
        Class cls = SkipController.class;
        textView.setTag(cls.getSimpleName());
        context = getContext();
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(30);
        textView.setText(context.getString(R.string.hyprmx_skip_in, objArr));
        textView.setSingleLine();
        textView.setTextColor(-1);
        textView.setTextSize(0, JsonUtils.toPixels(15, getContext()));
        textView.setWidth(JsonUtils.toPixels(80, getContext()));
        textView.setGravity(17);
        textView.setPadding(0, JsonUtils.toPixels(8, getContext()), 0, JsonUtils.toPixels(8, getContext()));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12F);
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setAlpha(180);
        textView.setBackground(gradientDrawable);
        countDownText = textView;
        addView(countDownText);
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

    /**
     * Times are in milliseconds, as the rounding and windows below assume; this must run on the
     * main thread.
     */
    public final void updateDurationWidget(int elapsedTime, int remainingTime) {
        threadAssert.runningOnMainThread();
        this.elapsedTime = elapsedTime;
        this.remainingTime = remainingTime;
        int untilSkip = skipOffset - elapsedTime;
        if (untilSkip > 0) {
            // Round the time left up to whole seconds.
            String formatted = this._simpleDateFormat.format(Integer.valueOf((((untilSkip + 999) / 1000) * 1000)));
            countDownText.setText(getContext().getString(R.string.hyprmx_skip_in_time, formatted));
        } else {
            countDownText.setText(getContext().getString(R.string.hyprmx_skip_ad));
            // Runs on every update past the offset, so it also undoes the click disabling done by
            // setOnClickListener.
            setClickable(true);
            // The flag keeps the callback and the visibility record from repeating on later
            // updates.
            if (!this.skipOffsetReached) {
                this.skipOffsetReached = true;
                if (this.skipOffset != 0) {
                    SkipControllerListener listener = this.skipControllerListener;
                    if (listener != null) {
                        listener.onSkipOffsetReached();
                    }
                }
                if (getVisibility() == 0) {
                    this.visibleWhenSkipOffsetReached = true;
                }
            }
        }
        // Within three seconds after the offset, for example elapsed 5000 to 7999 with offset
        // 5000, every update shows the view and calls onSkipControllerShown again.
        int sinceSkipOffset = elapsedTime - this.skipOffset;
        if (sinceSkipOffset >= 0 && 2999 >= sinceSkipOffset) {
            setVisibility(0);
            SkipControllerListener listener = this.skipControllerListener;
            if (listener != null) {
                listener.onSkipControllerShown();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // The view is hidden once more than 3000 ms have passed since the offset, or when 1 to 999
        // ms remain, unless it was already hidden or was visible at the offset; visibility 8 is
        // GONE.
        if ((this.elapsedTime - this.skipOffset > 3000) || (1 <= remainingTime && 999 >= remainingTime)) {
            if (!this.alreadyHiddenAfterThreeSeconds && !this.visibleWhenSkipOffsetReached) {
                setVisibility(8);
                SkipControllerListener listener = this.skipControllerListener;
                if (listener != null) {
                    listener.onSkipControllerHidden();
                    this.alreadyHiddenAfterThreeSeconds = true;
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final void setSkipControllerListener(SkipControllerListener skipControllerListener) {
        if (skipControllerListener != null) {
            this.skipControllerListener = skipControllerListener;
        } else {
            Intrinsics.checkNotNullParameter(null, "skipControllerListener");
            throw null;
        }
    }

    public final boolean getAlreadyHiddenAfterThreeSeconds() {
        return this.alreadyHiddenAfterThreeSeconds;
    }

    public final void setAlreadyHiddenAfterThreeSeconds(boolean z) {
        this.alreadyHiddenAfterThreeSeconds = z;
    }

    public final boolean getSkipOffsetReached() {
        return this.skipOffsetReached;
    }

    public final void setSkipOffsetReached(boolean z) {
        this.skipOffsetReached = z;
    }

    public final boolean getVisibleWhenSkipOffsetReached() {
        return this.visibleWhenSkipOffsetReached;
    }

    public final void setVisibleWhenSkipOffsetReached(boolean z) {
        this.visibleWhenSkipOffsetReached = z;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any requested visibility becomes VISIBLE (0) while elapsed time lies within 1000 ms
        // before to 3000 ms after the offset and at least 1000 ms remain; for example offset 5000,
        // elapsed 4500 and remaining 10000 keep the view shown even when 8 is asked.
        super.setVisibility(this.elapsedTime - this.skipOffset > -1000 && this.elapsedTime - this.skipOffset < 3000 && this.remainingTime >= 1000 ? 0 : visibility);
    }

    /**
     * Goes around the override above.
     */
    public final void forceVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Clicks stay off after a listener is attached until an update past the offset turns them
        // on.
        setClickable(false);
    }

    @Override
    public boolean performClick() {
        // With remainingTime at zero, the setVisibility override no longer forces the view
        // visible.
        this.remainingTime = 0;
        return super.performClick();
    }

    /**
     * Called from updateDurationWidget: onSkipOffsetReached when a nonzero offset is reached while
     * its flag is unset, onSkipControllerShown on each update in the three-second window,
     * onSkipControllerHidden when the view is hidden after it.
     */
    public interface SkipControllerListener {
        void onSkipControllerHidden();

        void onSkipControllerShown();

        void onSkipOffsetReached();
    }
}
