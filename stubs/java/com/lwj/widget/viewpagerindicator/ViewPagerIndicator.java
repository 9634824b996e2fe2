// Small stand-in for com.lwj.widget:viewpagerindicator's ViewPagerIndicator: one dot per page, the
// current page's dot highlighted; it follows the ViewPager it is given.
package com.lwj.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private final int mNormalColor = 0x80ffffff;
    private final int mSelectedColor = 0xffffffff;

    private ViewPager mViewPager;
    private int mCount;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs argument only reaches View here, so dot radius, gap and colours are fixed in code;
     * the library reads them from XML attributes.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    /** Dot count from the pager's adapter. */
    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
    }

    public void setViewPager(ViewPager viewPager, int count) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mCount = count;
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(mPageListener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float dotsWidth = mCount * 2 * mRadius + (mCount - 1) * mGap;
        float x = getPaddingLeft() + (contentWidth - dotsWidth) / 2f + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // the pager may hold more pages than dots (looping banners): wrap the position
        int selected = mCurrent % mCount;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == selected ? mSelectedColor : mNormalColor);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
