/*
 * Wraps BaseQuickAdapter so that subclasses bind each row using its position in the data list
 * rather than the adapter position, and keeps the RecyclerView reference only while attached.
 * Subclasses implement the three-argument convert; the two-argument version drops holders without
 * a position and subtracts header rows first.
 */
package com.prinolix.qrcode.hubei.chibi.parent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseRecyclerAdapter.BindingViewHolder> {
    public RecyclerView recyclerView;
    private List<T> list;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Set on attach and cleared on detach, so recyclerView is null whenever the adapter is
        // detached and callers must check it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    protected BaseRecyclerAdapter(int layoutResId, List<T> list) {
        super(layoutResId, list);
        this.list = list;

        if (layoutResId != 0) {
            // Only a non-zero id overrides mLayoutResId; a zero leaves it as the super constructor
            // set it.
            this.mLayoutResId = layoutResId;
        }
    }


    @Override
    protected void convert(BaseRecyclerAdapter.BindingViewHolder helper, T item) {
        int position = helper.getAdapterPosition();
        // The holder has no adapter position, such as after removal. Binding is skipped in that
        // case.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // position within the data list, excluding header views
        position -= this.getHeaderLayoutCount();
        // For example, with one header view a holder at adapter position 3 is passed on as
        // position 2.
        convert(helper, item, position);
    }

    public abstract void convert(BaseRecyclerAdapter.BindingViewHolder helper, T item, int position);


    public static class BindingViewHolder extends BaseViewHolder{


        public BindingViewHolder(View view) {
            super(view);
        }
    }


}
