/*
 * Lists monitoring stations as Stations rows showing name and publish time, plus either a count
 * block or a check-data link chosen from standNum, and a nested ListView of the station's items.
 * Each bind gives the nested list a fresh WyyDetailItemAdapter over info.getItems(), then passes
 * the list to WyydetailPageAct.setListViewHeightBasedOnChildren. Taps on the xq or checkdata views
 * go through onclicks. If SettingHelper reports a login, onclicks opens WyydetailPageAct with the
 * tapped station; otherwise it opens LoginAct.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.LoginAct;
import com.hc.qingcaohe.act.WyydetailPageAct;
import com.hc.qingcaohe.data.Stations;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.List;

public class WyyDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Stations> mInfos;

    private final LayoutInflater mInflater;

    public WyyDetailAdapter(Context context, List<Stations> infos) {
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
    public Stations getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are disabled as list items; only the xq and checkdata views react to taps, through
        // their own listeners.
        return false;
    }

    private static class ViewHolder {
        TextView pkName;
        TextView pkdate;
        LinearLayout layout;
        TextView count;
        TextView checkdata;
        TextView xq;
        ListView listView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Stations info = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wyy_detail, parent,
                    false);
            viewHolder.pkName = (TextView) convertView
                    .findViewById(R.id.item_pk_name);
            viewHolder.pkdate = (TextView) convertView
                    .findViewById(R.id.item_pk_date);
            viewHolder.count = (TextView) convertView
                    .findViewById(R.id.wyy_detaile_count);
            viewHolder.layout = (LinearLayout) convertView
                    .findViewById(R.id.detail_layout);
            viewHolder.checkdata = (TextView) convertView
                    .findViewById(R.id.wyy_detail_checkdata);
            viewHolder.xq = (TextView) convertView
                    .findViewById(R.id.wyy_detail_xq);
            viewHolder.listView = (ListView) convertView
                    .findViewById(R.id.wyy_detail_item_list);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty standNum is taken as 0: the count block is hidden and the check-data
        // link shown. A non-numeric value makes parseInt throw NumberFormatException.
        if (info.getStandNum() != null && !"".equals(info.getStandNum())) {
            // Only a positive count shows the count block. A value of 0 or below falls through to
            // the check-data link; for example, "3" shows 3 in the block and "0" shows the link.
            if (Integer.parseInt(info.getStandNum()) > 0) {
                viewHolder.count.setText(info.getStandNum());
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.checkdata.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.checkdata.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.count.setText("");
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.checkdata.setVisibility(View.VISIBLE);
        }

        viewHolder.pkName.setText(info.getStname());
        viewHolder.pkdate.setText(info.getPubtime());
        // A new adapter per bind replaces the one the recycled nested list held for its previous
        // station.
        WyyDetailItemAdapter adapter = new WyyDetailItemAdapter(mContext,
                info.getItems());
        adapter.notifyDataSetChanged();
        viewHolder.listView.setAdapter(adapter);
        // This is called after setAdapter, so it works on this station's items.
        WyydetailPageAct.setListViewHeightBasedOnChildren(viewHolder.listView);

        // Both listeners hold the position, not the Stations object, so onClick reads mInfos only
        // when the tap arrives.
        viewHolder.xq.setOnClickListener(new onclicks(position));
        viewHolder.checkdata.setOnClickListener(new onclicks(position));
        return convertView;
    }

    /**
     * Carries a row position. onClick looks the station up again with mInfos.get(pos), so the list
     * must still have that index when the tap arrives.
     */
    public class onclicks implements View.OnClickListener {
        private int pos;

        public onclicks(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (SettingHelper.isLogin(HCApplication.getInstance())) {
                Intent intent = new Intent(mContext, WyydetailPageAct.class);
                intent.putExtra("info", mInfos.get(pos));
                mContext.startActivity(intent);
            } else {
                // Without a login only LoginAct starts, and the tapped station is not passed
                // along.
                Intent intent = new Intent(mContext, LoginAct.class);
                mContext.startActivity(intent);
            }
        }
    }
}
