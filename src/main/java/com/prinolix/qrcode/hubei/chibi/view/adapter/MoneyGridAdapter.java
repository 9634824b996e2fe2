/*
 * Shows an array of amounts given in fen as yuan text in a grid and keeps a single selected cell.
 * The selection comes in from outside: the caller marks a cell view as selected and calls
 * notifyDataSetChanged. That method looks through every cell view created so far and adopts the
 * tag of a newly selected one as selectPosition. getView then marks only that position as selected
 * and activated.
 */
package com.prinolix.qrcode.hubei.chibi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.hubei.chibi.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额格子，金额以分给出，显示为元（两位小数）
 */
public class MoneyGridAdapter extends BaseAdapter {
    private Context context;
    private String[] amounts;
    /**
     * -1 means nothing is selected, since no position matches it.
     */
    private int selectPosition = -1;
    // every cell view this adapter created, to find the one the caller marked selected
    private List<View> cells = new ArrayList<>();

    public MoneyGridAdapter(Context context, String[] amounts) {
        this.context = context;
        this.amounts = amounts == null ? new String[0] : amounts;
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_money;
        if (convertView == null) {
            tv_money = (TextView) LayoutInflater.from(context).inflate(R.layout.item_money_grid, parent, false);
            cells.add(tv_money);
        } else {
            tv_money = (TextView) convertView;
        }
        // The tag carries the position this view now shows, and notifyDataSetChanged reads it
        // back.
        tv_money.setTag(position);
        tv_money.setText(toYuan(amounts[position]));
        // GridView resets the children's selected state while laying them out, so the kept
        // selection is shown through the activated state (same look in the selector).
        tv_money.setSelected(position == selectPosition);
        tv_money.setActivated(position == selectPosition);
        return tv_money;
    }

    /**
     * The caller marks the tapped cell with view.setSelected(true) and then notifies; that cell
     * becomes the only selected one.
     */
    @Override
    public void notifyDataSetChanged() {
        for (View cell : cells) {
            Object tag = cell.getTag();
            // The cell that already holds selectPosition is skipped, so a new tap wins over the
            // previous cell, which is still selected. Example: selectPosition is 1 and the caller
            // selects the cell tagged 3; the loop passes cell 1 and stops at cell 3.
            if (cell.isSelected() && tag instanceof Integer && (Integer) tag != selectPosition) {
                selectPosition = (Integer) tag;
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    // 1000 -> "10.00"；不是数字时原样显示
    private String toYuan(String fen) {
        try {
            // Examples: "1000" gives 10.00, "5" gives 0.05, and " 250 " is trimmed first and gives
            // 2.50. A non-numeric value throws NumberFormatException, and the raw text is returned
            // instead.
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return fen;
        }
    }
}
