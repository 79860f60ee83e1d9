/*
 * A compact variant of the element list. Each item_envlist1 row shows an element's name, level and
 * description, and rows whose level score is not positive are collapsed. setInfos replaces the
 * contents of the shared list and records speak. getView binds rows by position with no click
 * handling.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ElementInfo;
import com.hc.qingcaohe.data.REnvInfo;

import java.util.List;

public class EnvInfoAdapter1 extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    public final List<ElementInfo> mInfos;
    public String devcode = "";
    public String speak = "";

    public EnvInfoAdapter1(Context context, List<ElementInfo> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        this.mContext = context;
    }

    /**
     * Refills the caller's list in place. With a null list, only speak changes, and redrawing is
     * left to the caller.
     */
    public void setInfos(REnvInfo envInfo) {
        this.speak = envInfo.speak;
        if (mInfos != null) {
            mInfos.clear();
            mInfos.addAll(envInfo.eles);
        }
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public ElementInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ElementInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_envlist1, parent, false);
            viewHolder.kqt1_lvl = (TextView) convertView.findViewById(R.id. kqt1_lvl);
            viewHolder.kqt1_lvl_co = (TextView) convertView.findViewById(R.id. kqt1_lvl_co);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id. llItem);
            viewHolder.kqt1_lvl_name = (TextView) convertView.findViewById(R.id. kqt1_lvl_name);
            // Saved when the row is inflated so that rows reused after showing the co22 image can
            // restore the original name background.
            viewHolder.nameBg = viewHolder.kqt1_lvl_name.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A score of 0 or below hides the row and its three texts with GONE, yet the item still
        // counts in getCount. Every view is set in both branches because recycled rows carry over
        // their previous visibility.
        if(info.elementlvlscore > 0){
            viewHolder.llItem.setVisibility(View.VISIBLE);
            viewHolder.kqt1_lvl.setVisibility(View.VISIBLE);
            viewHolder.kqt1_lvl_co.setVisibility(View.VISIBLE);
            viewHolder.kqt1_lvl_name.setVisibility(View.VISIBLE);
        }else{
            viewHolder.llItem.setVisibility(View.GONE);
            viewHolder.kqt1_lvl.setVisibility(View.GONE);
            viewHolder.kqt1_lvl_co.setVisibility(View.GONE);
            viewHolder.kqt1_lvl_name.setVisibility(View.GONE);
        }

        // Code "05" shows the co22 drawable in place of the name text. The else branch restores
        // the saved background.
        if(info.elementcode.equals("05")){
            viewHolder.kqt1_lvl_name.setBackgroundResource(R.drawable.co22);
            viewHolder.kqt1_lvl_name.setText("");
        }else {
            viewHolder.kqt1_lvl_name.setBackgroundDrawable(viewHolder.nameBg);
            viewHolder.kqt1_lvl_name.setText(info.elememtname);
        }
        // The leading space is part of the displayed level text.
        viewHolder.kqt1_lvl.setText(" "+info.elementlvl);
        viewHolder.kqt1_lvl_co.setText(info.elementdec);
        return convertView;
    }

    private static class ViewHolder {
        TextView   kqt1_lvl,kqt1_lvl_co,kqt1_lvl_name;
        LinearLayout llItem;
        Drawable nameBg;
    }

}
