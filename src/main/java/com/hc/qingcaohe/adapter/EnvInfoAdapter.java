/*
 * Binds a list of ElementInfo readings to item_envlist rows. Each row shows a level-coloured
 * strip, an icon chosen by element code, the value and unit, the level text, a name (or the co22
 * image for code "05") and a flu/description line. setInfos refills the shared list from an
 * REnvInfo and keeps its speak text, and getView binds rows by position. Tapping a row opens
 * WebInfoAct with the element's name and code plus the adapter's devcode. An exception while
 * filling a row hides that row.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.WebInfoAct;
import com.hc.qingcaohe.data.ElementInfo;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.utils.LOG;

import java.util.List;

public class EnvInfoAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * This is the same list object passed to the constructor, so callers holding it see every
     * change setInfos makes.
     */
    public final List<ElementInfo> mInfos;
    /**
     * Read inside onClick rather than at bind time, so a value set after the rows are drawn still
     * reaches the opened screen.
     */
    public String devcode = "";
    public String speak = "";

    public EnvInfoAdapter(Context context, List<ElementInfo> infos) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        this.mContext = context;
    }

    /**
     * Clears and refills the list in place. With a null list, only speak is updated. Redrawing is
     * left to the caller, for example through notifyDataSetChanged.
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
            convertView = mInflater.inflate(R.layout.item_envlist, parent, false);
            if (!"1".equals(info.isnormal)) {
            }

            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.kqt_lvl_bg = (LinearLayout) convertView.findViewById(R.id.kqt_lvl_bg);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id. tv3);
            viewHolder.tv1_lev = (TextView) convertView.findViewById(R.id. tv1_lev);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id. tv2);
            // Keeps the layout's own background so that a reused row that showed the co22 image
            // can restore it.
            viewHolder.tv2Bg = viewHolder.tv2.getBackground();
            viewHolder.tv2_lev = (TextView) convertView.findViewById(R.id. tv2_lev);
            viewHolder.xxx =  convertView.findViewById(R.id. view_xxx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider is hidden only on the last row. Both branches are needed because a recycled
        // view may arrive from either kind of position.
        if(position==mInfos.size()-1){
            viewHolder.xxx.setVisibility(View.GONE);
        }else{
            viewHolder.xxx.setVisibility(View.VISIBLE);

        }

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebInfoAct.class);
                intent.putExtra("elememtname",info.elememtname);
                intent.putExtra("elementcode",info.elementcode);
                intent.putExtra("devcode", devcode);
            mContext.startActivity(intent);
            }
        });

        // Visibility is reset first because a recycled view may have been hidden by the catch
        // block below.
        viewHolder.llItem.setVisibility(View.VISIBLE);
        // Color.parseColor throws on a malformed colour, and Integer.valueOf throws on a
        // non-numeric code. Either one lands in the catch, which hides the row. Any setters that
        // ran before the throw stay applied.
        try{
            viewHolder.kqt_lvl_bg.setBackgroundColor(Color.parseColor("#" + info.elementlvlcolor));
            LOG.D("颜色",info.elememtname + "=" + info.elementlvlcolor);
        viewHolder.ivIcon.setImageResource(getIc(Integer.valueOf(info.elementcode)));
        viewHolder.tv1.setText(info.elementvalue+info.devcode);
        viewHolder.tv3.setText(info.elementunit);
        viewHolder.tv1_lev.setText(info.elementlvl);
           // For code "05" the name text gives way to a drawable, and the else branch puts back
           // the saved background for reused views.
           if(info.elementcode.equals("05")){
            viewHolder.tv2.setBackgroundResource(R.drawable.co22);
            viewHolder.tv2.setText("");
        }else {
               viewHolder.tv2.setBackgroundDrawable(viewHolder.tv2Bg);
               viewHolder.tv2.setText(info.elememtname);
           }
        viewHolder.tv2_lev.setText(info.elementflu+"，"+info.elementdec);
        }catch (Exception e){
            viewHolder.kqt_lvl_bg.setBackgroundColor(Color.parseColor("#00000000"));
            LOG.D("颜色111",info.elememtname + "=" + info.elementlvlcolor);
            viewHolder.llItem.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps a numeric element code to an icon, defaulting to icx_4. 05 and 07 are octal literals
     * equal to 5 and 7. So the string "05" parses to 5 and gets icx_5, while "09" parses to 9 and
     * gets icx_1.
     */
    private int getIc(int elementcode) {
        int res = R.drawable.icx_4;
        switch (elementcode){
            case 05://co
                res = R.drawable.icx_5;
                break;
            case 07:
                res = R.drawable.icx_2;
                break;
            case 9:
                res = R.drawable.icx_1;
                break;
            case 14:
                res = R.drawable.icx_3;
                break;
        }
        return res;
    }



    private static class ViewHolder {
        LinearLayout llItem;
        LinearLayout kqt_lvl_bg;
        ImageView ivIcon;
        TextView tv1,tv3;
        TextView tv1_lev;
        TextView tv2;
        Drawable tv2Bg;
        TextView tv2_lev;
        View xxx;
    }

}
