/*
 * Fills a ranking list with one TowerInfo per row, writing its id, name, score and quality into
 * four TextViews of item_towerrank. Inflated rows keep their views in a ViewHolder set as the tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.TowerInfo;

import java.util.List;

public class TowerRankAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<TowerInfo> mInfos;

    private final LayoutInflater mInflater;

    public TowerRankAdapter(Context context, List<TowerInfo> infos) {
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
    public TowerInfo getItem(int position) {
        // This throws IndexOutOfBoundsException for a position outside the list. ListView only
        // asks for 0 to getCount() - 1.
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView vRankId;
        TextView vName;
        TextView vScore;
        TextView vQuarlity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TowerInfo info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_towerrank, parent,
                    false);
            viewHolder.vRankId = (TextView) convertView
                    .findViewById(R.id.vRankId);
            viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
            viewHolder.vScore = (TextView) convertView.findViewById(R.id.vScore);
            viewHolder.vQuarlity = (TextView) convertView
                    .findViewById(R.id.vQuarlity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The rank column shows info.id as given, so the numbers shown depend on the ids the
        // caller puts in the list, not on the row position.
        viewHolder.vRankId.setText(info.id + "");
        viewHolder.vName.setText(info.name);
        // Concatenating "" turns score into a String, so the text overload of setText is chosen,
        // not the int resource-id one.
        viewHolder.vScore.setText(info.score + "");
        viewHolder.vQuarlity.setText(info.quarlity);
        return convertView;
    }

}
