/*
 * Lists YZInfo sites for a search screen. Each row shows the address with the search text
 * highlighted, a type icon, a distance or a standards status, and markers for failing and attended
 * sites. The search text comes from the static HomeWyyAct.ednam and the located state from
 * HomeFrag.isLocate, both read at bind time. The list's own item clicks are off, so each row's
 * layout carries a listener that opens WyyDetailAct with that row's YZInfo.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.HomeFrag;
import com.hc.qingcaohe.act.HomeWyyAct;
import com.hc.qingcaohe.act.WyyDetailAct;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.utils.LOG;

import java.util.List;

public class HomeComAdapter2 extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<YZInfo> mInfos;
    private final Context mContext;

    public HomeComAdapter2(Context context, List<YZInfo> infos) {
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
    public YZInfo getItem(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        YZInfo info = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homecom2, parent, false);
            viewHolder.all = (LinearLayout) convertView.findViewById(R.id.home_item_all_layout);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            viewHolder.db = (ImageView) convertView.findViewById(R.id.wyy_img_db);
            viewHolder.bdb = (ImageView) convertView.findViewById(R.id.wyy_img_bdb);
            viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
            viewHolder.vDB = (TextView) convertView.findViewById(R.id.vDB);
            viewHolder.jl = (TextView) convertView.findViewById(R.id.newhome_jl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row shows its address as the name; addresses containing the search text get the
        // match highlighted.
        viewHolder.vName.setText(info.address);
        if (info.address != null) {
            // Only the first match is marked, wrapped in red underlined HTML that Html.fromHtml
            // turns into styled text. For address "ABCD" and search "BC", the row reads A, then BC
            // underlined in red, then D.
            if (info.address.contains(HomeWyyAct.ednam)) {
                int index = info.address.indexOf(HomeWyyAct.ednam);
                int len = HomeWyyAct.ednam.length();
                Spanned temp = Html.fromHtml(info.address.substring(0, index)
                        + "<u><font color=" + "#FF0000" + ">" + info.address.substring(index, index + len) + "</font></u>"
                        + info.address.substring(index + len, info.address.length()));
                viewHolder.vName.setText(temp);
            }
        }
        if (HomeFrag.isLocate){
            viewHolder.jl.setVisibility(View.VISIBLE);
            viewHolder.vDB.setVisibility(View.GONE);
        } else {
            viewHolder.jl.setVisibility(View.GONE);
            viewHolder.vDB.setVisibility(View.VISIBLE);
        }
        // dis is a string, and only the text before its first dot is shown, so "3.75" gives 3公里.
        // With no dot, indexOf returns -1 and substring throws, so the catch shows the whole
        // value: "12" gives 12公里.
        try{
            LOG.D("dis不为整数");
            viewHolder.jl.setText(info.dis.substring(0,info.dis.indexOf("."))+"公里");
        }catch (Exception e){
            LOG.D("dis为整数");
            viewHolder.jl.setText(info.dis+"公里");
        }
        // A standard of 0 marks a failing site with a red name and the bdb marker. The later
        // setTextColor call wins, so the vDB text ends up black in both branches.
        if(info.standard ==0){
            viewHolder.vName.setTextColor(Color.parseColor("#FF2525"));
            viewHolder.vDB.setTextColor(Color.parseColor("#FF2525"));
            viewHolder.bdb.setVisibility(View.VISIBLE);
            viewHolder.vDB.setText("不达标");
            viewHolder.vDB.setTextColor(mContext.getResources().getColor(R.color.black));
        }else{

            viewHolder.vName.setTextColor(Color.parseColor("#000000"));
            viewHolder.vDB.setTextColor(Color.parseColor("#000000"));
            viewHolder.bdb.setVisibility(View.GONE);

            viewHolder.vDB.setText("达标");
            viewHolder.vDB.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // An attent of 0 makes the marker INVISIBLE, which keeps its space in the row, unlike
        // GONE.
        if(info.attent ==  0){
            viewHolder.db.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.db.setVisibility(View.VISIBLE);
        }
        if (info.type==2){
            viewHolder.imgIcon.setImageResource(R.drawable.gas2);
        } else if(info.type == 3){
            viewHolder.imgIcon.setImageResource(R.drawable.all2);
        }else if(info.type == 1){
            viewHolder.imgIcon.setImageResource(R.drawable.water2);
        }else {
            viewHolder.imgIcon.setImageResource(R.drawable.all2);
        }

        // A new listener is set on each bind, replacing the one left from the view's previous
        // position.
        viewHolder.all.setOnClickListener(new onclicks(position));
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgIcon;
        ImageView db, bdb;
        TextView vName, vDB, jl;
        LinearLayout all;
    }

    /**
     * Remembers a row position and looks the item up in mInfos only when the click happens, then
     * passes it to the detail screen under the key "info".
     */
    public class onclicks implements View.OnClickListener{
        private int pos;
        public onclicks(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WyyDetailAct.class);
            intent.putExtra("info", mInfos.get(pos));
            mContext.startActivity(intent);
        }
    }

}
