/*
 * Builds the close image button: it sets a fixed id, its class name as tag, equal padding from
 * JsonUtils.toPixels(8) on every side and a centred close icon that adjusts its bounds, and adds a
 * translucent oval fill behind the icon only when a background is requested.
 */
package app.video.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.hyprmx.android.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.JsonUtils;

import androidx.appcompat.widget.AppCompatImageButton;

public final class CloseButton extends AppCompatImageButton {
    public CloseButton(Context context, boolean withBackground, int defaultsMask) {
        // The null check sits inside the super call because no statement may run before it.
        super(requireContext(context));
        // Bit 2 of the mask means withBackground was left at its default.
        if ((defaultsMask & 2) != 0) {
            withBackground = false;
        }
        setId(R.id.hyprmx_video_controller_close_button);
        setTag(CloseButton.class.getSimpleName());
        setPadding(JsonUtils.toPixels(8, context), JsonUtils.toPixels(8, context), JsonUtils.toPixels(8, context), JsonUtils.toPixels(8, context));
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
        setImageResource(R.drawable.hyprmx_close_button);
        if (withBackground) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, and alpha 180 of 255 leaves the fill partly
            // see-through.
            gradientDrawable.setShape(1);
            gradientDrawable.setColor(-12303292);
            gradientDrawable.setAlpha(180);
            setBackground(gradientDrawable);
        }
    }

    private static Context requireContext(Context context) {
        if (context != null) {
            return context;
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }
}
