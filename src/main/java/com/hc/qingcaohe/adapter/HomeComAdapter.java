/*
 * Lists YZInfo sites by address, with a type icon and either a distance or a standards status. The
 * static HomeFrag.isLocate flag, read at bind time, decides which of the two is visible. The
 * distance is computed from the longitude and latitude given to the constructor. Rows are
 * display-only, since isEnabled returns false for every position.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.HomeFrag;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.utils.JWDUtils;

import java.util.List;

public class HomeComAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<YZInfo> mInfos;
    private final Context mContext;
    /**
     * The user's position, used for distances. Null, or a value of 0 or below, counts as not
     * located and leaves the distance blank.
     */
    private Double lon,lat;

    public HomeComAdapter(Context context, List<YZInfo> infos, Double lon, Double lat) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lat = lat;
        this.lon = lon;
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
            convertView = mInflater.inflate(R.layout.item_homecom, parent, false);
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            viewHolder.vName = (TextView) convertView.findViewById(R.id.vName);
            viewHolder.vDB = (TextView) convertView.findViewById(R.id.vDB);
            viewHolder.jl = (TextView) convertView.findViewById(R.id.newhome_jl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.vName.setText(info.address);
        // Distance and status share one slot: a located user sees jl, otherwise vDB is shown.
        if (HomeFrag.isLocate){
            viewHolder.jl.setVisibility(View.VISIBLE);
            viewHolder.vDB.setVisibility(View.GONE);
        } else {
            viewHolder.jl.setVisibility(View.GONE);
            viewHolder.vDB.setVisibility(View.VISIBLE);
        }
        //定位到时才显示距离
        if (lat != null && lon != null && lat > 0 && lon > 0
                && !"".equals(info.lat) && !"".equals(info.lon)) {
            //算出两个坐标点之间的距离
            double jl = JWDUtils.GetDistance(Double.parseDouble(info.lon), Double.parseDouble(info.lat), lon, lat);
                // The cast binds before the division, so the distance is truncated to an int and
                // then integer-divided by 1000. For example, 2999.9 becomes 2999, then 2 公里.
                viewHolder.jl.setText((int) jl/1000 + "公里");
        } else {
            viewHolder.jl.setText("");
        }
        // A standard of 0 shows 不达标 and any other value shows 达标. Both use white text.
        if(info.standard ==0){
            viewHolder.vDB.setText("不达标");
            viewHolder.vDB.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.vDB.setText("达标");
            viewHolder.vDB.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // Type 2 gets the gas icon and type 1 the water icon. Type 3, and any other value, gets
        // the all icon.
        if (info.type==2){
            viewHolder.imgIcon.setImageResource(R.drawable.gas);
        } else if(info.type == 3){
            viewHolder.imgIcon.setImageResource(R.drawable.all);
        }else if(info.type == 1){
            viewHolder.imgIcon.setImageResource(R.drawable.water);
        }else {
            viewHolder.imgIcon.setImageResource(R.drawable.all);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgIcon;
        TextView vName,vDB,jl;
    }

}
