/*
 * Feeds a ViewPager with one full-size, center-cropped ImageView per news item, loading each
 * picture through GlideUtil without the memory cache. The adapter keeps its own copy of the list
 * given to setImageList, so later changes to the caller's list do not show until it is set again.
 * A tap on a page reports that item's news id, as text, to the listener passed to the constructor.
 */
package com.prinolix.qrcode.hubei.chibi.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsListBean;
import com.prinolix.qrcode.hubei.chibi.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播图，每页一张图片，点击打开对应新闻
 */
public class HomeTopPagerAdapter extends PagerAdapter {
    private Context context;
    private ItemClickListenner itemClickListenner;
    private List<GetNewsListBean.InfoBean.ListBean> imageList = new ArrayList<>();

    public interface ItemClickListenner {
        void onTopClick(String newsId);
    }

    public HomeTopPagerAdapter(Context context, ItemClickListenner itemClickListenner) {
        this.context = context;
        this.itemClickListenner = itemClickListenner;
    }

    /**
     * Copies the list; the caller calls notifyDataSetChanged afterwards.
     */
    public void setImageList(List<GetNewsListBean.InfoBean.ListBean> list) {
        imageList.clear();
        if (list != null) {
            imageList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so the key and the view
        // are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // bean is captured as final so that the click handler reports this page's item even after
        // the list is replaced.
        final GetNewsListBean.InfoBean.ListBean bean = imageList.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadObject(context, bean.getViewImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (itemClickListenner != null) {
                    // Concatenating with an empty string passes the id on as text, whatever its
                    // declared type.
                    itemClickListenner.onTopClick(bean.getNewsId() + "");
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    // 刷新后重新创建所有页面，图片可能已经换了
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
