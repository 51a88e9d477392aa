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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

@Metadata(d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001:\u0001(B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u001d\u001a\u00020\u0012H\u0003J\u000e\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0005J\b\u0010!\u001a\u00020\fH\u0016J\u0012\u0010\"\u001a\u00020\u001f2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\u000e\u0010%\u001a\u00020\u001f2\u0006\u0010\u0015\u001a\u00020\u0016J\u0010\u0010&\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0005H\u0016J\u0016\u0010'\u001a\u00020\u001f2\u0006\u0010\u0013\u001a\u00020\u00052\u0006\u0010\u0014\u001a\u00020\u0005R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0017\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000e\"\u0004\b\u0019\u0010\u0010R\u001a\u0010\u001a\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u000e\"\u0004\b\u001c\u0010\u0010\u00a8\u0006)"}, d2 = {"Lcom/hyprmx/android/sdk/graphics/HyprMXSkipController;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "skipOffset", "", "assert", "Lcom/hyprmx/android/sdk/assert/ThreadAssert;", "(Landroid/content/Context;ILcom/hyprmx/android/sdk/assert/ThreadAssert;)V", "_simpleDateFormat", "Ljava/text/SimpleDateFormat;", "alreadyHiddenAfterThreeSeconds", "", "getAlreadyHiddenAfterThreeSeconds", "()Z", "setAlreadyHiddenAfterThreeSeconds", "(Z)V", "countDownText", "Landroid/widget/TextView;", "elapsedTime", "remainingTime", "skipControllerListener", "Lcom/hyprmx/android/sdk/graphics/HyprMXSkipController$SkipControllerListener;", "skipOffsetReached", "getSkipOffsetReached", "setSkipOffsetReached", "visibleWhenSkipOffsetReached", "getVisibleWhenSkipOffsetReached", "setVisibleWhenSkipOffsetReached", "createCountDownText", "forceVisibility", "", "visibility", "performClick", "setOnClickListener", "l", "Landroid/view/View$OnClickListener;", "setSkipControllerListener", "setVisibility", "updateDurationWidget", "SkipControllerListener", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class SkipController extends RelativeLayout {
    public final SimpleDateFormat _simpleDateFormat;
    public boolean alreadyHiddenAfterThreeSeconds;
    public final TextView countDownText;
    public int elapsedTime;
    public int remainingTime;
    public final int skipOffset;
    public boolean skipOffsetReached;
    public SkipControllerListener skipControllerListener;
    public final ThreadAssert threadAssert;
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
            Intrinsics.throwParameterIsNullException("context");
            throw null;
        }
        if (threadassert == null) {
            Intrinsics.throwParameterIsNullException("assert");
            throw null;
        }
        return context;
    }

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
            setClickable(true);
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
            Intrinsics.throwParameterIsNullException("skipControllerListener");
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
        super.setVisibility(this.elapsedTime - this.skipOffset > -1000 && this.elapsedTime - this.skipOffset < 3000 && this.remainingTime >= 1000 ? 0 : visibility);
    }

    public final void forceVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        setClickable(false);
    }

    @Override
    public boolean performClick() {
        this.remainingTime = 0;
        return super.performClick();
    }

    public interface SkipControllerListener {
        void onSkipControllerHidden();

        void onSkipControllerShown();

        void onSkipOffsetReached();
    }
}
