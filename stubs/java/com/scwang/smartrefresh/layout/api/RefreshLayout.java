// Small stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: what the refresh and
// load-more listeners receive, and what the app calls to end a refresh or a load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running refresh and hides the header. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadMore();

    /** Ends the running load-more and stops further loads until the flag is reset. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** true: a pull up no longer loads more. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Same as setNoMoreData(false). */
    RefreshLayout resetNoMoreData();

    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean isRefreshing();

    boolean isLoading();
}
