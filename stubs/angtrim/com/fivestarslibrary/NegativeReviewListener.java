// Stand-in for the five-stars rating dialog library (angtrim.com.fivestarslibrary), which is not served: hears a
// rating below the dialog's upper bound.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
