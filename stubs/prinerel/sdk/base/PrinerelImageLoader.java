// Stand-in for the ad mediation SDK's image loader (its core is not in the tree): loads a native ad's icon and cover
// into their views with Picasso, corners rounded when the view binder asks.
package prinerel.sdk.base;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PrinerelImageLoader {
    private static final PrinerelImageLoader INSTANCE = new PrinerelImageLoader();

    public static PrinerelImageLoader getInstance() {
        return INSTANCE;
    }

    private RequestCreator request(String url, boolean rounded) {
        RequestCreator request = Picasso.get().load(url);
        return rounded ? request.transform(new RoundedCornersTransformation(16, 0)) : request;
    }

    public void loadAdIcon(String url, boolean rounded, ImageView icon) {
        if (icon != null) request(url, rounded).into(icon);
    }

    /** The cover goes into the main view, and unrounded into the back view behind it. */
    public void loadAdCover(String url, boolean rounded, ImageView back, ImageView main) {
        if (back != null) request(url, false).into(back);
        if (main != null) request(url, rounded).into(main);
    }
}
