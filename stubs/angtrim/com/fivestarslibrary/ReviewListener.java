// Stand-in for the five-stars rating dialog library (angtrim.com.fivestarslibrary), which is not served: hears every
// rating given.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
