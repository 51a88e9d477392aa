// Stand-in for the ad mediation SDK's native view binder (its core is not in the tree): the app's native ad layout
// and the ids of its views, which an adapter fills; an id left 0 means the layout has no such view.
package prinerel.sdk;

import android.view.LayoutInflater;

public class PrineRelViewBinder {
    public int layoutId;
    public int titleId;
    public int textId;
    public int iconImageId;
    public int mainImageId;
    public int backImageId;
    public int callToActionId;
    public int privacyIconId;
    public boolean rounded;
    /** Set by the mediation for the load. */
    public LayoutInflater inflater;

    public PrineRelViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }
}
