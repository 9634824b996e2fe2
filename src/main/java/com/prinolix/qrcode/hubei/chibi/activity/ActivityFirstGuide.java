/*
 * Runs the first-launch guide: a ViewPager shows one full-screen image per page from a fixed
 * drawable list. Only the last page shows an entry button, which opens the main screen and closes
 * the guide. The layout hooks run in order: setActivityLayout inflates the layout,
 * onCreatebindView finds the pager, and onCreateInitView attaches the adapter.
 */
package com.prinolix.qrcode.hubei.chibi.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.bigtools.MyDrawableUtils;
import com.prinolix.qrcode.hubei.chibi.parent.SpecialActivity;
import com.prinolix.qrcode.hubei.chibi.utils.IntentUtils;

public class ActivityFirstGuide extends SpecialActivity {
    private ViewPager vp_guide;
    /**
     * The page count comes from this array, so adding an image adds a page.
     */
    private int[] guides = new int[]{R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};
    private GuideAdapter guideAdapter = new GuideAdapter();
    @Override
    protected void beforeLayout() {

    }

    @Override
    protected void afterLayout() {

    }

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_first_guide);
    }

    @Override
    protected void onCreatebindView() {
        vp_guide = findViewById(R.id.vp_guide);
    }

    @Override
    protected void onCreateInitView() {
        vp_guide.setAdapter(guideAdapter);
    }

    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guides.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand below, because instantiateItem
            // must both add the page to the container and return it.
            View view = LayoutInflater.from(ActivityFirstGuide.this).inflate(R.layout.item_guide,container,false);
            ImageView iv_guide = view.findViewById(R.id.iv_guide);
            TextView tv_into = view.findViewById(R.id.tv_into);
            iv_guide.setBackground(MyDrawableUtils.getDrawble(ActivityFirstGuide.this,guides[position]));
            container.addView(view);
            // Index 2 is the last of the three guide images; if the array length changes, this
            // index must change too.
            if (position==2) {
                tv_into.setVisibility(View.VISIBLE);
            }else {
                tv_into.setVisibility(View.GONE);
            }
            // The listener is set on every page but only the visible button on the last page can
            // be tapped; finish removes the guide so Back does not return to it.
            tv_into.setOnClickListener(v->{
                IntentUtils.toActivityMain(ActivityFirstGuide.this);
                finish();
            });
            return view;
        }
    }
}
