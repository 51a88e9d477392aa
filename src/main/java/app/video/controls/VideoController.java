package app.video.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyprmx.android.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

@Metadata(d1 = {"\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\b\u0001\u0018\0 $2\u00020\u0001:\u0001$B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0019\u001a\u00020\nH\u0002J\b\u0010\u001a\u001a\u00020\fH\u0002J\u001a\u0010\u001b\u001a\u00020\u001c2\u0012\u0010\u001d\u001a\u000e\u0012\u0004\u0012\u00020\u001f\u0012\u0004\u0012\u00020\u001c0\u001eJ\u000e\u0010\u0004\u001a\u00020\u001c2\u0006\u0010 \u001a\u00020\u0005J\u000e\u0010!\u001a\u00020\u001c2\u0006\u0010\"\u001a\u00020#R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\u00020\u000e8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000f\u0010\u0010R\u0014\u0010\u0011\u001a\u00020\u000e8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0010R\u0014\u0010\u0013\u001a\u00020\u00148BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0015\u0010\u0016R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006%"}, d2 = {"Lcom/hyprmx/android/sdk/graphics/HyprMXVideoController;", "Landroid/widget/RelativeLayout;", "context", "Landroid/content/Context;", "showCloseButton", "", "(Landroid/content/Context;Z)V", "closeButton", "Lcom/hyprmx/android/sdk/graphics/HyprMXCloseButton;", "countDownTimer", "Landroid/widget/TextView;", "hyprMXLogo", "Landroid/widget/ImageView;", "layoutParamsForLeftHorizontal", "Landroid/view/ViewGroup$LayoutParams;", "getLayoutParamsForLeftHorizontal", "()Landroid/view/ViewGroup$LayoutParams;", "layoutParamsForMiddleHorizontal", "getLayoutParamsForMiddleHorizontal", "layoutParamsForRightHorizontal", "Landroid/widget/RelativeLayout$LayoutParams;", "getLayoutParamsForRightHorizontal", "()Landroid/widget/RelativeLayout$LayoutParams;", "simpleDateFormat", "Ljava/text/SimpleDateFormat;", "createCountDownTimer", "createHyprMXLogo", "setCloseButtonOnClickListener", "", "listener", "Lkotlin/Function1;", "Landroid/view/View;", "visible", "updateDurationWidget", "remainingTime", "", "Companion", "HyprMX-Mobile-Android-SDK_release"}, mv = {1, 1, 16})
public final class VideoController extends RelativeLayout {
    public static final LayoutHelper layoutHelper = new LayoutHelper();
    public final CloseButton closeButton;
    public final ImageView hyprMXLogo;
    public final TextView countDownTimer;
    public final SimpleDateFormat simpleDateFormat;

    public static final class LayoutHelper {
        public final RelativeLayout.LayoutParams createCloseButtonLayoutParams(Context context) {
            if (context == null) {
                Intrinsics.throwParameterIsNullException("context");
                throw null;
            }
            int marginLeft = JsonUtils.toPixels(34, context);
            int marginRight = JsonUtils.toPixels(34, context);
            int marginBottom = JsonUtils.toPixels(34, context);
            int width = -1;
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            if (resources.getDisplayMetrics().widthPixels > ((270 + marginLeft) + marginRight)) {
                marginBottom = JsonUtils.toPixels(35, context);
                width = JsonUtils.toPixels(270, context);
                marginLeft = 0;
                marginRight = 0;
            }
            LayoutParams layoutParams2 = new LayoutParams(width, -2);
            layoutParams2.addRule(14);
            layoutParams2.addRule(12);
            layoutParams2.setMargins(marginLeft, 0, marginRight, marginBottom);
            return layoutParams2;
        }
    }

    public VideoController(Context context, boolean showCloseButton) {
        super(checkContext(context));
        simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        setId(R.id.hyprmx_video_controller_root_view);
        setTag(VideoController.class.getSimpleName());
        setLayoutParams(new LayoutParams(-2, -2));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(12F);
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setAlpha(180);
        setBackground(gradientDrawable);
        this.closeButton = new CloseButton(context, false, 2);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.hyprmx_video_logo);
        imageView.setId(R.id.hyprmx_video_controller_logo_imageview);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        this.hyprMXLogo = imageView;
        TextView textView = new TextView(getContext());
        textView.setId(R.id.hyprmx_video_controller_countdown_view);
        textView.setText(getContext().getString(R.string.hyprmx_count_down_default));
        textView.setSingleLine();
        textView.setTextColor(-1);
        textView.setTextSize(0, JsonUtils.toPixels(15, getContext()));
        this.countDownTimer = textView;
        if (!showCloseButton) {
            addView(this.hyprMXLogo, getLayoutParamsForLeftHorizontal());
            addView(this.closeButton, getLayoutParamsForMiddleHorizontal());
            addView(this.countDownTimer, getLayoutParamsForRightHorizontal());
            this.closeButton.setVisibility(4);
        } else {
            addView(this.closeButton, getLayoutParamsForLeftHorizontal());
            addView(this.hyprMXLogo, getLayoutParamsForMiddleHorizontal());
            addView(this.countDownTimer, getLayoutParamsForRightHorizontal());
        }
    }

    private static Context checkContext(Context context) {
        if (context != null) {
            return context;
        }
        Intrinsics.throwParameterIsNullException("context");
        throw null;
    }

    public final void setCloseButtonOnClickListener(Function1<? super View, Unit> function1) {
        if (function1 != null) {
            this.closeButton.setOnClickListener(new FunctionClickListener(function1));
        } else {
            Intrinsics.throwParameterIsNullException("listener");
            throw null;
        }
    }

    private final ViewGroup.LayoutParams getLayoutParamsForLeftHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(9);
        layoutParams.setMargins(JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()), 0, JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    private final ViewGroup.LayoutParams getLayoutParamsForMiddleHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(14);
        layoutParams.setMargins(0, JsonUtils.toPixels(8, getContext()), 0, JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    private final RelativeLayout.LayoutParams getLayoutParamsForRightHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(11);
        layoutParams.setMargins(0, JsonUtils.toPixels(8, getContext()), JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    public final void updateDurationWidget(int remainingTime) {
        if (remainingTime >= 0) {
            String formatted = this.simpleDateFormat.format(Integer.valueOf(remainingTime));
            TextView textView = this.countDownTimer;
            textView.setText(formatted);
        }
    }

    public final void arrangeViews(boolean visible) {
        if (visible) {
            this.hyprMXLogo.setLayoutParams(getLayoutParamsForMiddleHorizontal());
            this.countDownTimer.setLayoutParams(getLayoutParamsForRightHorizontal());
            this.closeButton.setVisibility(0);
            this.closeButton.setLayoutParams(getLayoutParamsForLeftHorizontal());
        } else {
            this.closeButton.setVisibility(4);
            this.hyprMXLogo.setLayoutParams(getLayoutParamsForLeftHorizontal());
            this.countDownTimer.setLayoutParams(getLayoutParamsForRightHorizontal());
        }
    }
}
