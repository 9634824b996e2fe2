/*
 * Lists payment methods as rows with a name and a radio button, where at most the row at
 * paytypePosition is checked. The list object belongs to the caller and is read directly, so
 * refilling it and then calling notifyDataSetChanged updates the rows. setPaytypePosition only
 * stores the index, so the caller must notify for the check mark to move. getPaytypeCode turns the
 * stored index back into the chosen method's code.
 */
package com.prinolix.qrcode.hubei.chibi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.toolbean.PaytypePrepayBean;

import java.util.ArrayList;

/**
 * 支付方式列表，选中的一行打勾。列表由调用者持有，清空重填后调用 notifyDataSetChanged
 */
public class PaypursePaytypeLvAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PaytypePrepayBean> paytypes;
    private int paytypePosition = -1; //未选择

    public PaypursePaytypeLvAdapter(Context context, ArrayList<PaytypePrepayBean> paytypes) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getPaytypeCode never dereference null.
        this.paytypes = paytypes == null ? new ArrayList<PaytypePrepayBean>() : paytypes;
    }

    public void setPaytypePosition(int position) {
        this.paytypePosition = position;
    }

    /**
     * The code of the selected row, or "" when no row (or no longer existing row) is selected.
     */
    public String getPaytypeCode() {
        // The index is checked against the current size because the list may have been refilled
        // since: with 2 rows left, position 2 gives "".
        if (paytypePosition < 0 || paytypePosition >= paytypes.size()) {
            return "";
        }
        String code = paytypes.get(paytypePosition).getPayWayCode();
        // A missing code also gives "", so callers only need to test for one empty value.
        return code == null ? "" : code;
    }

    @Override
    public int getCount() {
        return paytypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paytypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view gets a ViewHolder in its tag, and recycled views reuse it, so
        // findViewById runs once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paypurse_paytype, parent, false);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_paytype_name);
            holder.rb_check = convertView.findViewById(R.id.rb_paytype_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = paytypes.get(position).getPayWayName();
        holder.tv_name.setText(name == null ? "" : name);
        // Every bound row sets its check state, so a recycled view never keeps the previous row's
        // mark.
        holder.rb_check.setChecked(position == paytypePosition);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
        RadioButton rb_check;
    }
}
