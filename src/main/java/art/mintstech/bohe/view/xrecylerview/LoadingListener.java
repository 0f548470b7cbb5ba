package art.mintstech.bohe.view.xrecylerview;

/**
 * Pull-to-refresh and load-more callbacks of {@link XRecyclerView}.
 */
public interface LoadingListener {
    void onRefresh();

    void onLoadMore();
}
