/*
 * Calls onLoadMore when a downward scroll brings the list's end within visibleThreshold items.
 * Loading starts true and is set true after each request; nothing here clears it, so each request
 * waits for a caller to set it false.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public boolean loading = true;
    public int visibleThreshold = 3;
    public LinearLayoutManager layoutManager;

    public InfiniteScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(dy < 0) {
            return;
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Request more items once the end of the list comes within the threshold
        synchronized (this) {
            // Example: 20 items, 5 on screen, first visible 12: 20 - 5 = 15 <= 12 + 3, so a load
            // starts.
            if (!loading && (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold)) {
                onLoadMore();
                loading = true;
            }
        }
    }

    public abstract void onLoadMore();

}
