/*
 * Calls onLoadMore when a LinearLayoutManager list scrolls near its end, with a loading flag that
 * blocks repeat calls until the item count grows.
 */
package jp.com.lorrovia.jrfbilling.presenter.exchange_rate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener{
    private int mPreviousTotal=0;
    private boolean mLoading =true;
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()). findFirstVisibleItemPosition();
        // The flag starts true with a previous total of 0, so the first scroll over a non-empty
        // list clears it. If no items are ever added after a load, it stays true.
        if (mLoading) {
            if (totalItemCount > mPreviousTotal) {
                mLoading = false;
                mPreviousTotal = totalItemCount;
            }
        }
        // Example: 20 items, 5 on screen, first visible 14 gives 15 <= 15, so it fires.
        if (!mLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1)) {
            // End has been reached
            onLoadMore();
            mLoading = true;}

    }

    public abstract void onLoadMore();
}
