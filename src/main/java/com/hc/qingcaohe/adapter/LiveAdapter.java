package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ActLiveDataItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 健康生活列表：每行一张图、标题、最多五个标签和点赞数。
 */
public class LiveAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ActLiveDataItem> mInfos;
    private final DisplayImageOptions options;

    public LiveAdapter(Context context, List<ActLiveDataItem> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_no)
                .showImageOnFail(R.drawable.img_no).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public ActLiveDataItem getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActLiveDataItem info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_live, parent, false);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.live_item_bg);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.live_item_title);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.like_num);
            viewHolder.tvTags = new TextView[]{
                    (TextView) convertView.findViewById(R.id.live_tag1),
                    (TextView) convertView.findViewById(R.id.live_tag2),
                    (TextView) convertView.findViewById(R.id.live_tag3),
                    (TextView) convertView.findViewById(R.id.live_tag4),
                    (TextView) convertView.findViewById(R.id.live_tag5)};
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(info.title);
        viewHolder.tvNum.setText("赞 " + info.num);
        for (int i = 0; i < viewHolder.tvTags.length; i++) {
            if (info.tags != null && i < info.tags.size()) {
                viewHolder.tvTags[i].setText(info.tags.get(i));
                viewHolder.tvTags[i].setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTags[i].setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(info.pic, viewHolder.ivPic, options);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle, tvNum;
        TextView[] tvTags;
    }
}
