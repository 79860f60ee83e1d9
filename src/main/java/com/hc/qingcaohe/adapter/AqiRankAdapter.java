/*
 * Feeds a list with one row per ActAqiCD, showing its name, AQI number, level text, an optional
 * distance and a colour swatch. getView inflates item_aqirank only when no recycled row is given,
 * and caches the row's TextViews in a ViewHolder stored as the row's tag. It then rebinds the row
 * from the item at that position. The adapter reads the caller's list directly on every call.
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
import com.hc.qingcaohe.data.ActAqiCD;

import java.util.List;

public class AqiRankAdapter extends BaseAdapter
{

    private final Context mContext;

    private final LayoutInflater mInflater;

    private final List<ActAqiCD> mInfos;

    /**
     * Keeps the passed list itself rather than a copy. getCount and getItem read it on every call,
     * so it must not be null.
     */
    public AqiRankAdapter(Context context, List<ActAqiCD> mInfos)
    {
        super();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mInfos = mInfos;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mInfos.size();
    }

    @Override
    public ActAqiCD getItem(int position)
    {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ActAqiCD info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_aqirank, parent, false);
            viewHolder.vName = (TextView) convertView
                    .findViewById(R.id.vName);
            viewHolder.vAQI = (TextView) convertView
                    .findViewById(R.id.vAQI);
            viewHolder.vLevel = (TextView) convertView
                    .findViewById(R.id.vLevel);
            viewHolder.vDis = (TextView) convertView
                    .findViewById(R.id.vdis);
            viewHolder.level_bg = (TextView) convertView
                    .findViewById(R.id.level_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.vName.setText(info.name);

        // Concatenating with an empty string makes sure a String is passed, because
        // TextView.setText with an int argument would look up a string resource instead.
        viewHolder.vAQI.setText(info.aqi+"");
        viewHolder.vLevel.setText(info.level);
        // The text before the first dot decides the format. "0.5" keeps its decimals and shows
        // "0.5km", while "12.7" is cut to its whole part and shows "12km".
        if (!"".equals(info.dis)){
            String[] str = info.dis.split("\\.");
            if (str[0].equals("0")){
                viewHolder.vDis.setText(info.dis+"km");
            }else {
                viewHolder.vDis.setText(str[0]+"km");
            }

        }
        // Visibility is set on each bind because rows are recycled. An empty distance hides the
        // view so the row does not keep a distance shown for an earlier item.
        if ("".equals(info.dis)){
            viewHolder.vDis.setVisibility(View.GONE);
        }else {
            viewHolder.vDis.setVisibility(View.VISIBLE);
        }
        // color must be hex digits without the leading '#', so "ff0000" becomes "#ff0000" and
        // gives red. Color.parseColor throws IllegalArgumentException for text it cannot parse.
        viewHolder.level_bg.setBackgroundColor(Color.parseColor("#"+info.color));

        return convertView;

    }

    private static class ViewHolder
    {

        TextView vName;
        TextView vAQI;
        TextView vLevel;
        TextView vDis;
        TextView level_bg;
    }

}
