/*
 * Lists HomeSHInfo articles with a title, publish time and an optional picture loaded through
 * Universal Image Loader. The list treats every row as disabled. Instead, each row's lljk layout
 * gets a listener that opens NewWebAct with that article's url and the title 健康.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.HomeFrag;
import com.hc.qingcaohe.act.NewWebAct;
import com.hc.qingcaohe.data.HomeSHInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeSHAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<HomeSHInfo> mInfos;
    DisplayImageOptions options;
    HomeFrag homeFrag;
    private final Context mContext;

    public HomeSHAdapter(Context context, List<HomeSHInfo> infos) {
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
    public HomeSHInfo getItem(int position) {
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
        HomeSHInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homesh, parent, false);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            viewHolder.lljk = (LinearLayout) convertView.findViewById(R.id.lljk);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so that a recycled view opens the article now at this position, not
        // the one it showed before.
        viewHolder.lljk.setOnClickListener(new onclicks(position));
        viewHolder.tvName.setText(info.contentTile);
        viewHolder.tvDesc.setText(info.pubtime);
        // An empty picture string hides the icon. Otherwise the image loads into the icon
        // asynchronously and the icon is made visible.
        if (!info.picture.isEmpty()) {
            ImageLoader.getInstance().displayImage(info.picture, viewHolder.ivIcon, options);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the position rather than the item, so the url is read from the list at click time and
     * reflects its contents then.
     */
    public class onclicks implements View.OnClickListener {
        private int pos;

        public onclicks(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, NewWebAct.class);
            // putExtra returns the same Intent, which lets the url and title extras be chained.
            intent.putExtra("url", mInfos.get(pos).url).
                    putExtra("title", "健康");

            mContext.startActivity(intent);
        }
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvDesc;
        LinearLayout lljk;
    }

}
