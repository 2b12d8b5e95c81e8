/*
 * Adds a scroll listener to a RecyclerView. The listener calls OnLoadMoreListener when the last
 * item comes into view and the item count is a whole multiple of 20. It also pauses Glide requests
 * for the context while the list is dragged or settling and resumes them when it goes idle.
 * lastLoadedCount remembers the count that last fired, so each count fires only once. The listener
 * field is read on every scroll, so it can be set after setupLoadMore.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class RecyclerLoadMoreHelper {
    private int lastVisiblePosition;
    int childCount;
    int itemCount;
    /**
     * Item count at the last load-more trigger. It stops repeated onScrolled calls at the same end
     * from firing again until the count changes.
     */
    private int lastLoadedCount;
    OnLoadMoreListener listener;
    private Context context;

    public RecyclerLoadMoreHelper(Context context) {
        this.context = context;
    }

    public RecyclerLoadMoreHelper(Context context, RecyclerView recyclerView,
                                  final boolean loadMore, final boolean linear) {
        this.context = context;
        setupLoadMore(recyclerView, loadMore, linear);
    }

    /**
     * When linear is false, the layout manager must be a GridLayoutManager or the cast fails. Each
     * call adds another scroll listener; it does not replace an earlier one.
     */
    public void setupLoadMore(RecyclerView recyclerView, final boolean loadMore, final boolean linear) {
        // A full page, also one that reloads the list, lets the end of the list ask again.
        if (loadMore) lastLoadedCount = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // needs to judge if linear layout or grid layout
                if (linear) {
                    // GridLayoutManager extends LinearLayoutManager, so both branches read the
                    // same three values.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                } else {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                }
                // judge if visible items are of the last items
                if (childCount > 0 && lastVisiblePosition == (itemCount - 1) &&
                        lastLoadedCount != itemCount &&
                        (itemCount % 20) == 0 && loadMore) {
                    // With pages of 20, reaching the end at 40 items fires once and stores 40. If
                    // the next page brings 15 items, 55 is not a multiple of 20, so no further
                    // loads are asked for. If it brings none, the count stays 40, equal to
                    // lastLoadedCount, so the load does not repeat.
                    lastLoadedCount = itemCount;
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Glide.with throws for an Activity that has been destroyed, so errors
                        // here are only logged.
                        try {
                            if (context != null) Glide.with(context).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (context != null) Glide.with(context).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
