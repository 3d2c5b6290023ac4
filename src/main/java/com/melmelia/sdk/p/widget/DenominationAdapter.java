/*
 * Feeds a grid of card face values, each a centred text cell with 元 after the number.
 * setSelectedPosition only records the highlighted index. The caller must refresh the grid, e.g.
 * with notifyDataSetChanged, before the colours change.
 */
package com.melmelia.sdk.p.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 卡密充值的面额表格，选中的面额高亮
 */
public class DenominationAdapter extends BaseAdapter {
    private final int[] denominations;
    private final Context context;
    /**
     * -1 means nothing is selected, since no position matches it.
     */
    private int selectedPosition = -1;

    public DenominationAdapter(int[] denominations, Context context) {
        this.denominations = denominations;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return denominations.length;
    }

    @Override
    public Object getItem(int position) {
        // The int is returned boxed as an Integer.
        return denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; e.g. values {10, 50} render as
        // "10元" and "50元".
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 20, 0, 20);
        textView.setText(denominations[position] + "元");
        boolean selected = position == selectedPosition;
        // Both colours are set on every call, so a recycled cell that was once selected goes back
        // to grey.
        textView.setBackgroundColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#EEEEEE"));
        textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#212121"));
        return textView;
    }
}
