package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.KqtAct;
import com.hc.qingcaohe.data.DevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页上当前城市的空气塔: 名称、在线/正常状态和室内空气质量; 点击打开该空气塔
 */
public class KQTAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<DevInfo> mInfos;
    private final Context mContext;

    public KQTAdapter(Context context, List<DevInfo> infos) {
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
    public DevInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DevInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_kqt, parent, false);
            viewHolder.ivState = (ImageView) convertView.findViewById(R.id.sy_kqt_state);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.sy_kqt_name);
            viewHolder.llStateBg = (LinearLayout) convertView.findViewById(R.id.sy_kqt_state_bg);
            viewHolder.tvStateDes = (TextView) convertView.findViewById(R.id.sy_kqt_state_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(info.devname);
        // isonline 0 = 在线(再按normal分正常/异常), 1 = 离线, 与设备列表相同
        if (info.isonline == 1) {
            viewHolder.ivState.setImageResource(R.drawable.kqt_icon2);
        } else if ("0".equals(info.getNormal())) {
            viewHolder.ivState.setImageResource(R.drawable.kqt_icon3);
        } else {
            viewHolder.ivState.setImageResource(R.drawable.kqt_icon1);
        }
        String state = info.getState();
        viewHolder.tvStateDes.setText(state);
        if ("优".equals(state) || "良".equals(state)) {
            viewHolder.llStateBg.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else if ("中".equals(state)) {
            viewHolder.llStateBg.setBackgroundColor(Color.parseColor("#FF9800"));
        } else if ("差".equals(state) || "劣".equals(state)) {
            viewHolder.llStateBg.setBackgroundColor(Color.parseColor("#E53935"));
        } else {
            viewHolder.llStateBg.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KqtAct.class);
                intent.putExtra("devcode", info.devcode);
                // KqtAct copies the live state (normal, online, quality) of these onto its list
                intent.putParcelableArrayListExtra("list", new ArrayList<DevInfo>(mInfos));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivState;
        TextView tvName, tvStateDes;
        LinearLayout llStateBg;
    }

}
