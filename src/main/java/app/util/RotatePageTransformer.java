/*
 * Turns each page 90 degrees about Y per page of offset, hinged on the edge nearest the centred
 * page.
 */
package app.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotatePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setPivotX( position <= 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90 * position);
    }
}
