// Small stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout). It wraps
// one content child: pulling down at the content's top past the header height refreshes, pulling
// up at the content's bottom loads more (unless there is no more data).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mHeaderHeight;              // px; also the pull distance that triggers an action
    private float mDragRate = 0.5f;         // content movement per finger movement
    private float mHeaderMaxDragRate = 2.5f;
    private boolean mRefreshing, mLoading, mNoMoreData;
    private boolean mEnableLoadMore = true;

    private final int mTouchSlop;
    private float mDownY;
    private int mDragDirection;             // 1 pulling down, -1 pulling up, 0 none
    private float mOffset;
    private int mHeaderState = RefreshHeader.STATE_NONE;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(60);
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        content();
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        }
        return this;
    }

    /** heightDp: header height in dp. */
    public RefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = dp2px(heightDp);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().getLayoutParams().height = mHeaderHeight;
        }
        requestLayout();
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh (header shown, refresh listener called) after delayed ms. */
    public boolean autoRefresh(int delayed) {
        if (mRefreshing) {
            return false;
        }
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        setHeaderState(RefreshHeader.STATE_REFRESH_FINISH);
        animateOffset(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mLoading = false;
        setHeaderState(RefreshHeader.STATE_REFRESHING);
        animateOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * This stub has no footer view: a pull up shows nothing and the content springs back at once.
     * The library shows a footer until finishLoadMore.
     */
    private void startLoadMore() {
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
    }

    // ---- touch: decide the direction once the finger has moved past the touch slop ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (action == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
            mDragDirection = dragDirection(ev.getY() - mDownY);
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0) {
                    mDragDirection = dragDirection(dy);
                } else if (mDragDirection > 0) {
                    mOffset = Math.max(0, Math.min(dy * mDragRate, mHeaderHeight * mHeaderMaxDragRate));
                    setHeaderState(mOffset >= mHeaderHeight
                            ? RefreshHeader.STATE_RELEASE_TO_REFRESH : RefreshHeader.STATE_PULL_DOWN);
                } else {
                    mOffset = Math.min(0, Math.max(dy * mDragRate, -mHeaderHeight));
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mDragDirection > 0 && mOffset >= mHeaderHeight) {
                    startRefresh();
                } else {
                    if (released && mDragDirection < 0 && -mOffset >= mHeaderHeight) {
                        startLoadMore();
                    }
                    animateOffset(0);
                }
                mDragDirection = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int dragDirection(float dy) {
        if (Math.abs(dy) <= mTouchSlop || mRefreshing || mLoading) {
            return 0;
        }
        View content = content();
        if (dy > 0 && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    // ---- layout: the content fills the layout, the header sits just above it ----

    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
            for (int i = 0; i < getChildCount() && mContent == null; i++) {
                if (getChildAt(i) != header) {
                    mContent = getChildAt(i);
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        applyOffset();
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(mOffset);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(0, mOffset));
        }
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        mAnimator.start();
    }

    private void setHeaderState(int state) {
        if (mHeaderState != state) {
            mHeaderState = state;
            if (mRefreshHeader != null) {
                mRefreshHeader.onStateChanged(this, state);
            }
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
