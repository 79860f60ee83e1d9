/*
 * Backs the nested list inside each WyyDetailAdapter row, one Stations_items per row, with its
 * name, value and standard in three TextViews. The value turns red when the item's std flag is the
 * string "0" and black otherwise. Every row is disabled, so the nested list takes no item clicks.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.Stations_items;

import java.util.List;

public class WyyDetailItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Stations_items> mInfos;
    private final LayoutInflater mInflater;

    public WyyDetailItemAdapter(Context context, List<Stations_items> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference and read live by getCount and getView, so changes the
        // caller makes show after notifyDataSetChanged.
        mInfos = infos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public Stations_items getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private static class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Stations_items info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wyy_detail_item, parent,
                    false);
            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.detail_item_text1);
            viewHolder.text2 = (TextView) convertView
                    .findViewById(R.id.detail_item_text2);
            viewHolder.text3 = (TextView) convertView
                    .findViewById(R.id.detail_item_text3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Calling equals on the literal handles a null std, which falls to black. Both branches
        // set a colour, so a recycled red row is reset.
        if ("0".equals(info.getStd())) {
            // 不达标
            viewHolder.text2.setTextColor(Color.parseColor("#FF2525"));
        } else {
            viewHolder.text2.setTextColor(Color.parseColor("#000000"));
        }
        viewHolder.text1.setText(info.getName());
        // text2 holds the value that the colour check above applies to, and text3 shows the
        // standard text beside it.
        viewHolder.text2.setText(info.getVal());
        viewHolder.text3.setText(info.getStandard());
        return convertView;
    }
}
