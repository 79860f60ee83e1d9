/*
 * Lists NewsInfo items, each row showing a title, body text and a relative date, plus a checkbox
 * that appears only in edit mode. Edit mode is one adapter-wide flag flipped by turnEditState.
 * Selection lives in each item's ischeck field, which selectAll and cancelAll rewrite for every
 * item before asking the list to redraw.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.NewsInfo;
import com.hc.qingcaohe.utils.DateUtil;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<NewsInfo> mInfos;
    private final LayoutInflater mInflater;


    /**
     * getView reads this on every bind. It is public, so other code may also set it directly.
     */
    public boolean editState = false;


    private void setEditState(boolean state) {
        editState = state;
    }

    public NewsAdapter(Context context, List<NewsInfo> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        mContext = context;
    }

    /**
     * This only flips the flag and does not call notifyDataSetChanged. Rows already on screen keep
     * their old checkbox visibility until the list binds them again.
     */
    public void turnEditState() {
        if (editState) {
            setEditState(false);
        } else {
            setEditState(true);
        }
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public NewsInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView newsconten;
        TextView newstitle;
        TextView newsmsgid;
        CheckBox checkBox1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * checkBox1 shows in edit state only, checked as the item's ischeck.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsInfo item = getItem(position);
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news, parent, false);
            viewHolder.newsconten = (TextView) convertView.findViewById(R.id.newcontent);
            viewHolder.newsmsgid = (TextView) convertView.findViewById(R.id.newmsgid);
            viewHolder.newstitle = (TextView) convertView.findViewById(R.id.newtitle);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null date clears the content view, so a recycled row does not keep the previous
        // item's date.
        if (item.getDate() != null) {
            // newsconten holds the date text from DateUtil.getDateSub, while newsmsgid below holds
            // the body content.
            viewHolder.newsconten.setText(DateUtil.getDateSub(item.getDate()));
        } else {
            viewHolder.newsconten.setText("");
        }
        viewHolder.checkBox1.setVisibility(editState ? View.VISIBLE : View.GONE);
        // No listener is attached to checkBox1 here, so tapping it does not write back to ischeck
        // in this adapter.
        viewHolder.checkBox1.setChecked(item.ischeck);
        viewHolder.newstitle.setText(item.getTitle());
        viewHolder.newsmsgid.setText(item.getContent());
        return convertView;
    }

    public void selectAll() {
        // This changes the shared NewsInfo objects in place, then notifyDataSetChanged rebinds the
        // visible rows so their boxes show as checked. With an empty list it only triggers a
        // redraw.
        for (NewsInfo i : mInfos) {
            i.ischeck = true;
        }
        notifyDataSetChanged();
    }

    public void cancelAll() {
        for (NewsInfo i : mInfos) {
            i.ischeck = false;
        }
        notifyDataSetChanged();
    }
}
