// Stand-in for the five-stars rating dialog library (angtrim.com.fivestarslibrary), which is not served: a dialog with
// a title, a text and five stars. Its positive button hands the rating to the negative-review listener when it is
// below the upper bound, then to the review listener; the negative button closes it.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RatingBar;

public class FiveStarsDialog {
    private final Context context;
    private String title;
    private String rateText;
    private String positiveButtonText;
    private String negativeButtonText;
    private Integer starColor;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    /** supportEmail is where the library mails low ratings when no negative-review listener is set. */
    public FiveStarsDialog(Context context, String supportEmail) {
        // The stub drops supportEmail, so a low rating with no negative-review listener is not
        // mailed, as the library would.
        this.context = context;
    }

    public FiveStarsDialog setTitle(String title) { this.title = title; return this; }
    public FiveStarsDialog setRateText(String rateText) { this.rateText = rateText; return this; }
    public FiveStarsDialog setForceMode(boolean forceMode) { return this; }
    public FiveStarsDialog setPositiveButtonText(String text) { positiveButtonText = text; return this; }
    public FiveStarsDialog setNegativeButtonText(String text) { negativeButtonText = text; return this; }
    public FiveStarsDialog setStarColor(int color) { starColor = color; return this; }
    public FiveStarsDialog setUpperBound(int bound) { upperBound = bound; return this; }
    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener l) { negativeReviewListener = l; return this; }
    public FiveStarsDialog setReviewListener(ReviewListener l) { reviewListener = l; return this; }

    public void show() {
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        if (starColor != null) stars.setProgressTintList(ColorStateList.valueOf(starColor));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(rateText).setView(stars);
        builder.setPositiveButton(positiveButtonText != null ? positiveButtonText : context.getString(android.R.string.ok),
                (dialog, which) -> {
                    int rating = (int) stars.getRating();
                    if (rating < upperBound && negativeReviewListener != null) negativeReviewListener.onNegativeReview(rating);
                    if (reviewListener != null) reviewListener.onReview(rating);
                });
        builder.setNegativeButton(negativeButtonText != null ? negativeButtonText : context.getString(android.R.string.cancel), null);
        builder.show();
    }
}
