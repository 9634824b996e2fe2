// Small stand-in for SmartRefreshLayout 1.x's RefreshHeader: the view shown above the content
// while pulling down, told about each change of the pull state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    int STATE_NONE = 0;
    /** pulled, but not far enough to refresh on release */
    int STATE_PULL_DOWN = 1;
    /** pulled far enough: releasing starts a refresh */
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;
    int STATE_REFRESH_FINISH = 4;

    View getView();

    /**
     * Gets a single int state here; the library passes old and new RefreshState values.
     */
    void onStateChanged(RefreshLayout refreshLayout, int state);
}
