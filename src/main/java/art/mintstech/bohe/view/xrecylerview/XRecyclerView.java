/*
 * Wraps the caller's adapter in WrapAdapter, which puts the header views at the first positions
 * and shifts every item position and change notice by the header count. Touch dispatch watches for
 * a downward drag that begins and ends at the top and then calls onRefresh; going idle at the
 * bottom calls onLoadMore. The refreshing, loadingMore and noMore flags stop either callback from
 * firing again until the caller reports back through refreshComplete, loadMoreComplete or
 * setNoMore. On a GridLayoutManager a span lookup makes each header fill a whole row.
 */
package art.mintstech.bohe.view.xrecylerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above the items, pull-down refresh at the top and load-more when
 * the end of the list is reached.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Headers get the view types TYPE_HEADER plus their index, so two headers use 100000 and
     * 100001; the inner adapter's own view types must stay out of that range.
     */
    private static final int TYPE_HEADER = 100000;

    private final List<View> headerViews = new ArrayList<>();
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean noMore;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * -1 means no gesture is being tracked, and an up event without a recorded down never
     * refreshes.
     */
    private float downY = -1;
    private boolean downAtTop;
    private final int refreshDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp converted to pixels: at density 3 the pull has to exceed 180 px.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // A wrapper that already exists re-reads its counts; headers added before setAdapter
            // need no notice.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Also clears loadingMore, so a caller can end a load with this call alone.
        loadingMore = false;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper, which registers its own observer on the given adapter.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Both setAdapter and setLayoutManager call this, because the span lookup needs the
        // wrapper and the grid and they may be set in either order.
        spanHeaders();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanHeaders();
    }

    private void spanHeaders() {
        if (wrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        // Skipped if already installed, because wrapping our own lookup a second time would
        // subtract the header count twice.
        if (!(grid.getSpanSizeLookup() instanceof HeaderSpanSizeLookup)) {
            grid.setSpanSizeLookup(new HeaderSpanSizeLookup(grid));
        }
    }

    /**
     * Headers take the whole row; items keep the span the grid gave them before.
     */
    private class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        HeaderSpanSizeLookup(GridLayoutManager grid) {
            this.grid = grid;
            // Keeps the grid's earlier lookup, the default one-span-per-item lookup unless the
            // caller set another, and uses it for the items.
            this.inner = grid.getSpanSizeLookup();
        }

        @Override
        public int getSpanSize(int position) {
            // With a span count of 2 and one header, position 0 spans 2 and position 3 asks the
            // inner lookup about item 2.
            return position < headerViews.size() ? grid.getSpanCount() : inner.getSpanSize(position - headerViews.size());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // Whether the list was already at the top when the finger went down; a drag that
                // only reaches the top partway through does not count.
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                // Example at density 3: down at raw y 500 and up at 700 is a 200 px pull, more
                // than 180, so the refresh starts if the list is still at the top and no refresh
                // is running.
                if (downY != -1 && downAtTop && pullRefreshEnabled && loadingListener != null && !refreshing
                        && !canScrollVertically(-1) && ev.getRawY() - downY > refreshDistance) {
                    refreshing = true;
                    // A refresh reloads from the start, so noMore is reset and load-more can fire
                    // again afterwards.
                    noMore = false;
                    loadingListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // The event is always passed on; the checks above only observe the gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires only once scrolling has stopped, the list cannot move further down, and it holds
        // more than the headers; the flags block repeats until the caller reports back.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !noMore
                && !loadingMore && !refreshing && wrapAdapter != null
                && wrapAdapter.getItemCount() > headerViews.size() && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change is passed on as a full change; header positions do not need
                    // shifting for it.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are shifted by the header count: with two headers, inner
                    // item 0 is wrapper position 2.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full refresh rather than a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return TYPE_HEADER + position;
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                View header = headerViews.get(viewType - TYPE_HEADER);
                // A header view can still be attached to an earlier parent, for example after the
                // adapter was replaced, and a view may have only one parent, so it is detached
                // first.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(header) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders wrap views that are already built, so only item positions are bound,
            // shifted back to inner positions.
            if (position >= headerViews.size()) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount();
        }
    }
}
