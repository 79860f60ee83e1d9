package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ZSInfo;

import java.util.List;

/**
 * 首页生活指数列表: 指数名称、等级和描述
 */
public class HomeZSAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ZSInfo> mInfos;

    public HomeZSAdapter(Context context, List<ZSInfo> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public ZSInfo getItem(int position) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ZSInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homezs, parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(info.level.isEmpty() ? info.name : info.name + "：" + info.level);
        viewHolder.tvDesc.setText(info.desc);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName, tvDesc;
    }

}
