/*
 * Lays out a translucent rounded bar holding a close button, a logo and a countdown text, using
 * three builders for left, centre and right slots. The constructor picks the first arrangement
 * from showCloseButton, and arrangeViews can switch it later: when shown, the close button takes
 * the left slot and the logo the centre; otherwise the button is invisible and the logo takes the
 * left. updateDurationWidget rewrites the countdown from a remaining time in milliseconds.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

public final class VideoController extends RelativeLayout {
    /**
     * The helper holds no state; its result depends only on the context passed in.
     */
    public static final LayoutHelper layoutHelper = new LayoutHelper();
    public final CloseButton closeButton;
    public final ImageView hyprMXLogo;
    public final TextView countDownTimer;
    public final SimpleDateFormat simpleDateFormat;

    public static final class LayoutHelper {
        /**
         * For example, if each margin converts to 68 pixels the threshold is 270 + 68 + 68 = 406,
         * so a 1080-pixel-wide display gets the fixed 270 width with no side margins, while a
         * narrower one keeps full width and its side margins.
         */
        public final RelativeLayout.LayoutParams createCloseButtonLayoutParams(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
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
            // Width -1 is MATCH_PARENT and height -2 WRAP_CONTENT; rule 14 centres horizontally
            // and rule 12 aligns to the parent's bottom.
            LayoutParams layoutParams2 = new LayoutParams(width, -2);
            layoutParams2.addRule(14);
            layoutParams2.addRule(12);
            layoutParams2.setMargins(marginLeft, 0, marginRight, marginBottom);
            return layoutParams2;
        }
    }

    public VideoController(Context context, boolean showCloseButton) {
        super(checkContext(context));
        // GMT keeps a time-zone offset out of the minutes and seconds, so 75000 ms prints as
        // 01:15.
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
        // Mask value 2 forces withBackground to false, so the button has no fill of its own
        // against this bar.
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
        // Without the close button the logo takes the left slot and the button keeps the middle
        // one; INVISIBLE (4) still reserves its space there.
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
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }

    public final void setCloseButtonOnClickListener(Function1<? super View, Unit> function1) {
        if (function1 != null) {
            this.closeButton.setOnClickListener(new FunctionClickListener(function1));
        } else {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
    }

    /**
     * Rule 15 centres vertically and rule 9 aligns to the parent's left, with margins of 12 on the
     * left and 8 above and below, converted by JsonUtils.toPixels.
     */
    private final ViewGroup.LayoutParams getLayoutParamsForLeftHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(9);
        layoutParams.setMargins(JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()), 0, JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    /**
     * Centred both ways with rules 15 and 14, with top and bottom margins only.
     */
    private final ViewGroup.LayoutParams getLayoutParamsForMiddleHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(14);
        layoutParams.setMargins(0, JsonUtils.toPixels(8, getContext()), 0, JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    /**
     * Rule 11 aligns to the parent's right, mirroring the left slot's margins.
     */
    private final RelativeLayout.LayoutParams getLayoutParamsForRightHorizontal() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.addRule(11);
        layoutParams.setMargins(0, JsonUtils.toPixels(8, getContext()), JsonUtils.toPixels(12, getContext()), JsonUtils.toPixels(8, getContext()));
        return layoutParams;
    }

    public final void updateDurationWidget(int remainingTime) {
        // Negative values leave the previous text in place; zero prints as 00:00.
        if (remainingTime >= 0) {
            String formatted = this.simpleDateFormat.format(Integer.valueOf(remainingTime));
            TextView textView = this.countDownTimer;
            textView.setText(formatted);
        }
    }

    /**
     * True puts the close button on the left and the logo in the centre; false hides the button
     * without moving it, so it stays in whatever slot it had.
     */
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
