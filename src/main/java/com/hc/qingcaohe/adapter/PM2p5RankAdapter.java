/*
 * Shows a ranked list of cities, one CityInfo per row, with rank number, province, city name and
 * AQI value. Rows reuse a ViewHolder kept in the view tag. The row whose cityId1 equals the city
 * stored by SettingHelper gets the pm2_bg background, and all others get pm2_tbg1.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.PM2p5RankAct;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.List;

public class PM2p5RankAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CityInfo> mInfos;
    private final LayoutInflater mInflater;

    public PM2p5RankAdapter(Context context, List<CityInfo> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when the list is reordered.
        return position;
    }

    private static class ViewHolder {
        TextView vRankId;
        TextView vPName;
        TextView vName;
        TextView vAQI;
        LinearLayout vbg;
    }

    PM2p5RankAct pm2p5RankAct;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CityInfo info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pm2p5rank, parent,
                    false);
            viewHolder.vRankId = (TextView) convertView
                    .findViewById(R.id.vRankId);
            viewHolder.vPName = (TextView) convertView
                    .findViewById(R.id.vPName);
            viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
            viewHolder.vAQI = (TextView) convertView.findViewById(R.id.vAQI);
            viewHolder.vbg = (LinearLayout) convertView.findViewById(R.id.vbg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int cityId = SettingHelper.getCity(mContext);
        // highlight the row of the currently selected city
        if (info.cityId1 == SettingHelper.getCity(mContext)) {
            viewHolder.vbg.setBackgroundResource(R.drawable.pm2_bg);
        } else {
            viewHolder.vbg.setBackgroundResource(R.drawable.pm2_tbg1);
        }
        // Appending "" yields a String, so setText takes the text overload rather than treating a
        // number as a string resource id. The same holds for aqi below.
        viewHolder.vRankId.setText(info.rankId + "");
        viewHolder.vName.setText(info.cityName);
        viewHolder.vPName.setText(info.provincename);
        viewHolder.vAQI.setText(info.aqi + "");
        return convertView;
    }

}
