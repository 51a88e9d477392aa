/*
 * Draws a row of dot bitmaps, one per real page of an InfiniteViewPager, with the current page
 * drawn with a separate bitmap. Once setViewPager registers the view as the pager's page-change
 * listener, scroll and selection callbacks reduce the pager's position modulo the adapter's real
 * count into currentPage and trigger a redraw, while still forwarding every event to an optional
 * outer listener. Measuring sizes the view from radius and the real page count, but drawing places
 * the lazily loaded bitmaps with a fixed spacing. currentPage survives configuration changes
 * through SavedState.
 */
package com.app.followco.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.pager.PageListener;
import app.util.Utilities;

import com.app.followco.R;

/**
 * Draws one bitmap for each page; the current page uses a separate bitmap.
 */
public class InfiniteCirclePageIndicator extends View implements PageListener {

    /**
     * The three paints are configured from style attributes in the constructor and exposed through
     * the colour and stroke setters; onDraw itself paints bitmaps only.
     */
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InfiniteViewPager viewPager;
    public ViewPager.OnPageChangeListener pageListener;
    /**
     * Last state passed to onPageScrollStateChanged; onPageSelected reads it to decide whether a
     * selection should move the highlighted dot.
     */
    public int scrollState;
    public int orientation;
    public boolean centered;
    public boolean snap;

    /**
     * Used only for measuring: the dot row is sized as if each dot were a circle of this radius.
     */
    public float radius;

    /**
     * Index into the real pages (0 to real count minus 1), not the pager's raw position.
     */
    public int currentPage;
    public Bitmap normalBitmap, selectedBitmap;
    /**
     * Stays 0 until the first draw that reaches the bitmap step, which sets it to 10dp alongside
     * the bitmaps.
     */
    public int pageSpacing = 0;

    public InfiniteCirclePageIndicator(Context context) {
        this(context, null);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public InfiniteCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is read from resources or attributes, so the paints keep
        // their defaults and radius stays 0.
        if (isInEditMode()) {
            return;
        }

        //Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        //Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, defaultCentered);
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, defaultPageColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, defaultStrokeWidth));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, defaultFillColor));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, defaultRadius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, defaultSnap);

        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        // The TypedArray is recycled only after the background drawable has been taken from it.
        a.recycle();
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, so the result is
     * exactly as large as the drawable reports; Bitmap.createBitmap rejects a width or height
     * below 1.
     */
    public final Bitmap drawableToBitmap(int id) {
        Drawable mDrawable = getResources().getDrawable(id);
        Bitmap mBitmap;
        Canvas canvas = new Canvas();
        mBitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mBitmap);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        mDrawable.draw(canvas);
        return mBitmap;
    }

    public final int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            // Without a bound pager there is no page count, so the offered size is returned
            // unchanged in both AT_MOST and UNSPECIFIED modes.
            if (viewPager == null) {
                return specSize;
            }

            final int count = ((InfinitePagerAdapter) viewPager.getAdapter()).getRealCount();
            // Each dot takes two radii and each gap one radius, plus one pixel; with 3 pages and
            // radius 4 that is 24 + 8 + 1 = 33 pixels plus padding.
            float pageDimension = radius;
            //Calculate the width according the views count
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * pageDimension) + ((count - 1) * pageDimension) + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    public final int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY wins outright; otherwise the height is one dot diameter plus one pixel, for
        // example radius 4 gives 9 pixels plus padding, capped under AT_MOST.
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the height according the radius
            result = (int) (getPaddingTop() + getPaddingBottom()
                    + (2 * radius) + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; onMeasure treats 0 as horizontal and swaps the measured axes
        // for any other value.
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // The real count, not the pager's count, decides how many dots appear.
        final int count = ((InfinitePagerAdapter) viewPager.getAdapter()).getRealCount();
        if (count == 0) {
            return;
        }

        // A stale index, for example one restored after the adapter shrank, is clamped by moving
        // the pager to the last page; setCurrentItem invalidates, so the dots are drawn on the
        // next pass instead of this one.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        // The bitmaps and spacing are created on first draw and then reused; selectedBitmap is
        // assumed loaded whenever normalBitmap is.
        if (normalBitmap == null) {
            normalBitmap = drawableToBitmap(R.drawable.login_info_default_dot);
            selectedBitmap = drawableToBitmap(R.drawable.login_info_selected_dot);
            pageSpacing = (int) Utilities.convertDpToPixel(10, getContext());

        }
        float left = -1;
        int width = normalBitmap.getWidth();
        // Left edge that centres the whole row: with a 200px canvas, 20px dots, 3 pages and 10px
        // spacing the row is 80px, so cLeft is 60 and the dots sit at 60, 90 and 120.
        int cLeft = (canvas.getWidth() - (width * count + (count - 1) * pageSpacing)) / 2;
        for (int i = 0; i < count; i++) {
            if (i == 0)
                left = 0;
            // Centred mode recomputes each position from cLeft; otherwise left starts at 0 and
            // advances by one dot plus spacing after each draw.
            if (centered) {
                left = cLeft + (width + pageSpacing) * i;
            }
            if (currentPage == i) {
                // The selected bitmap is drawn at y 0 and the others at y 2.
                canvas.drawBitmap(selectedBitmap, left, 0, null);
            } else {
                canvas.drawBitmap(normalBitmap, left, 2, null);
            }

            if (!centered) {
                left += normalBitmap.getWidth() + pageSpacing;
            }
        }

    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            // Vertical orientation measures the width as the dot height and the height as the row
            // length.
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; restoring sets currentPage before
        // the next draw, where an out-of-range value is clamped.
        InfiniteCirclePageIndicator.SavedState savedState = (InfiniteCirclePageIndicator.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        InfiniteCirclePageIndicator.SavedState savedState = new InfiniteCirclePageIndicator.SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        // Every callback is forwarded after local handling, so an outer listener still sees all
        // pager events while this view occupies the pager's single listener slot.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Maps the infinite adapter's raw position to a real page: with 4 real pages, position 9
        // becomes 1; updating on every scroll callback makes the dot follow a drag.
        currentPage = position % ((InfinitePagerAdapter) viewPager.getAdapter()).getRealCount();
        invalidate();

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection moves the dot only when snapping is on or the pager is idle; otherwise
        // onPageScrolled keeps it in step.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position % ((InfinitePagerAdapter) viewPager.getAdapter()).getRealCount();
            invalidate();
        }

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }



    /**
     * Passes item straight to the pager as a raw position and stores the same value as currentPage
     * without taking it modulo the real count.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);

        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op; a different one first detaches this view from the
        // previous pager.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        // The adapter check runs before any field changes, so a pager without an adapter leaves
        // the old binding cleared but viewPager unchanged.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The cast requires an InfiniteViewPager, and drawing, measuring and the scroll callbacks
        // further cast its adapter to InfinitePagerAdapter.
        viewPager = (InfiniteViewPager) view;
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Carries only currentPage on top of the View's own saved state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public InfiniteCirclePageIndicator.SavedState createFromParcel(Parcel in) {
                return new InfiniteCirclePageIndicator.SavedState(in);
            }

            @Override
            public InfiniteCirclePageIndicator.SavedState[] newArray(int size) {
                return new InfiniteCirclePageIndicator.SavedState[size];
            }
        };
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the superclass data and then currentPage, the same order writeToParcel writes
         * them; the two must stay in step.
         */
        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
