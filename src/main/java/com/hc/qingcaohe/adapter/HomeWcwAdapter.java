package com.hc.qingcaohe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.HomeWcwInfo;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.List;

/**
 * 气象预警列表; 点击"防御指南"在所在界面的帮助面板(act_wcw)里显示该预警的说明和措施
 */
public class HomeWcwAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<HomeWcwInfo> mInfos;
    private final Context mContext;

    public HomeWcwAdapter(Context context, List<HomeWcwInfo> infos) {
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
    public HomeWcwInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeWcwInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homewcw, parent, false);
            viewHolder.ivType = (ImageView) convertView.findViewById(R.id.wcw_type_img);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.wcw_type_name);
            viewHolder.tvHelp = (TextView) convertView.findViewById(R.id.wcw_help);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.wcw_content);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.wcw_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ivType.setImageResource(StrUtil.getwcw(info.type, info.color));
        viewHolder.tvName.setText(info.name);
        viewHolder.tvContent.setText(info.content);
        viewHolder.tvTime.setText(info.pubtime + "发布");
        viewHolder.tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = (Activity) mContext;
                ((ImageView) act.findViewById(R.id.wcw_help_color)).setImageResource(StrUtil.getcol(info.color));
                ((TextView) act.findViewById(R.id.wcw_help_label)).setText(info.label);
                ((TextView) act.findViewById(R.id.wcw_help_description)).setText(info.description);
                ((TextView) act.findViewById(R.id.wcw_help_measures)).setText(info.measures);
                act.findViewById(R.id.act_wcw).setVisibility(View.VISIBLE);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivType;
        TextView tvName, tvHelp, tvContent, tvTime;
    }

}
