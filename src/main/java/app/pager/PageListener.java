package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * This interface is for a listener to be able to make a callback on the
 * selected page.
 */
public interface PageListener extends ViewPager.OnPageChangeListener {

}
