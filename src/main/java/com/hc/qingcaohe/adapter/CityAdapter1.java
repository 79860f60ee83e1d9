/*
 * Builds a city list whose rows come from mInfos2. showType 0 rows show a city's name,
 * temperature, weather icon, air-status badge and device or warning icons. showType 1 rows act as
 * buttons that open CityListAct for a result. Each type inflates its own layout and caches its
 * views in a ViewHolder kept as the view's tag. A tap on a city row is forwarded to the Context,
 * which must implement ICityItem, while remove, insert and getMyCities work on mInfos.
 */
package com.hc.qingcaohe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.CityListAct;
import com.hc.qingcaohe.act.CityListAct1;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.ui.CircularImage;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.List;

/**
 * 城市adapter
 *
 */
public class CityAdapter1 extends BaseAdapter
{
    CityListAct1 cityListAct1;

    private final Object mLock = new Object();

    private final Context mContext;
    private final Activity act;

    private final LayoutInflater mInflater;

    /**
     * remove, insert and getMyCities use mInfos, while getCount, getItem and getView read mInfos2.
     */
    private final List<CityInfo> mInfos;
    private final List<CityInfo> mInfos2;

    public CityAdapter1(Context context, Activity act, List<CityInfo> mInfos, List<CityInfo> mInfos2)
    {
        super();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mInfos = mInfos;
        this.mInfos2 = mInfos2;
        mContext = context;
        this.act = act;
    }

    @Override
    public int getCount()
    {
        return mInfos2.size();
    }

    @Override
    public CityInfo getItem(int position)
    {
        return mInfos2.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Must be 0 or 1 to stay below getViewTypeCount. ListView recycles views per type, so a city
     * view is never handed to a title row.
     */
    @Override
    public int getItemViewType(int position)
    {
        final CityInfo msg = mInfos2.get(position);
        return msg.showType;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Shared holder reference, reassigned on every getView call.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final CityInfo info = getItem(position);
        // Inflates the layout matching the row's type. A title row caches only cityadapter_bg,
        // which is all its click handling uses.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (info.showType == 0) {
                convertView = mInflater.inflate(R.layout.item_city1,
                        parent, false);
                viewHolder.bg = (LinearLayout) convertView
                        .findViewById(R.id.city_layout);
                viewHolder.vCityName = (TextView) convertView
                        .findViewById(R.id.vCityName);
                viewHolder.kqt = (ImageView) convertView
                        .findViewById(R.id.vkqt_icon);
                viewHolder.city_top = (ImageView) convertView
                        .findViewById(R.id.city_top);


                viewHolder.cityadapter_bg = (RelativeLayout) convertView
                        .findViewById(R.id.cityadapter_bg);
                viewHolder.vSort = (ImageView) convertView
                        .findViewById(R.id.vSort);

                viewHolder.iVgoto = (ImageView) convertView
                        .findViewById(R.id.iVgoto);

                viewHolder.vwcw_icon = (CircularImage) convertView
                        .findViewById(R.id.vwcw_icon);
                viewHolder.temp_city = (TextView) convertView
                        .findViewById(R.id.temp_city);

                viewHolder.airstatus_city = (TextView) convertView
                        .findViewById(R.id.airstatus_city);


            } else if (info.showType == 1) {
                convertView = mInflater.inflate(R.layout.item_city_title1,
                        parent, false);

                viewHolder.cityadapter_bg = (RelativeLayout) convertView
                        .findViewById(R.id.cityadapter_bg);
            }
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (info.showType == 0) {
            viewHolder.vCityName.setText(info.cityName);
            // Null, empty and the literal text "null" all count as no weather. INVISIBLE keeps the
            // icon's space, unlike GONE, so the row layout does not shift.
            if (info.weather ==null||info.weather.equals("")||"null".equals(info.weather)){
                viewHolder.vSort.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.vSort.setVisibility(View.VISIBLE);
                viewHolder.vSort.setImageResource(StrUtil.getWIcon(info.weather));
            }
            // The same missing-value test applies to the air-status text. When it is present,
            // StrUtil.cityaqi picks the badge background from that same text.
            if (info.airstatus ==null||info.airstatus.equals("")||"null".equals(info.airstatus)){
                viewHolder.airstatus_city.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.airstatus_city.setVisibility(View.VISIBLE);
                viewHolder.airstatus_city.setText(info.airstatus);
                viewHolder.airstatus_city.setBackgroundResource(StrUtil.cityaqi(info.airstatus));
            }

            viewHolder.temp_city.setText(info.temp);
            // Only city_tx equal to 1 shows the city_top marker, and any other value hides it.
            if (info.city_tx==1){
                viewHolder.city_top.setVisibility(View.VISIBLE);

            }else {
                viewHolder.city_top.setVisibility(View.GONE);
            }


            // Without deviceNo, kqt is always hidden. With a deviceNo, kqt is shown and the
            // warning icon follows isWcws whatever isMy is.
            if (info.deviceNo == null || "".equals(info.deviceNo)) {
                // When isMy is not 1, kqt and vwcw_icon are hidden.
                if (info.isMy == 1) {
                    viewHolder.kqt.setVisibility(View.GONE);
                    // Above 1 shows the fixed warning drawable. Exactly 1 uses the icon
                    // StrUtil.getwcw picks from isWcw and isWcwc, and 0 hides the icon.
                    if (info.isWcws > 1) {// 显示预警导示图标
                        viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
                        viewHolder.vwcw_icon.setImageResource(R.drawable.gg_warningicon);

                    } else if (info.isWcws == 1) {// 显示重污染图标
                        viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
                        viewHolder.vwcw_icon.setImageResource(StrUtil.getwcw(
                                info.isWcw, info.isWcwc));

                    } else if (info.isWcws == 0) {
                        viewHolder.vwcw_icon.setVisibility(View.GONE);
                    }



                } else {
                    viewHolder.kqt.setVisibility(View.GONE);
                    viewHolder.vwcw_icon.setVisibility(View.GONE);
                }
                // DW equal to 0 shows the iVgoto arrow. The device branch below repeats the same
                // rule.
                if (info.DW == 0) {
                    viewHolder.iVgoto.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iVgoto.setVisibility(View.GONE);
                }

            } else {
                viewHolder.kqt.setVisibility(View.VISIBLE);

                if (info.isWcws > 1) {// 显示预警导示图标
                    viewHolder.vwcw_icon.setVisibility(View.VISIBLE);
                    viewHolder.vwcw_icon
                            .setImageResource(R.drawable.gg_warningicon);

                } else if (info.isWcws == 1) {// 显示重污染图标
                    viewHolder.vwcw_icon.setVisibility(View.VISIBLE);

                    viewHolder.vwcw_icon.setImageResource(StrUtil.getwcw(
                            info.isWcw, info.isWcwc));

                } else if (info.isWcws == 0) {
                    viewHolder.vwcw_icon.setVisibility(View.GONE);
                }
                if (info.DW == 0) {
                    viewHolder.iVgoto.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iVgoto.setVisibility(View.GONE);
                }
            }
            // Rebuilt on each bind to capture this row's info. The third argument is 1 when
            // deviceNo is null or empty and 0 otherwise.
            final View.OnClickListener onClickListener =new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cityadapter_bg:
                            ((ICityItem) mContext).onCityItemClick(info.cityId,
                                    info.cityName,
                                    ((info.deviceNo == null || "".equals(info.deviceNo)) ? 1 : 0));
                            break;
                    }
                }
            };
            // The whole cityadapter_bg container is the tap target. Setting it replaces any
            // listener from the view's previous use.
            viewHolder.cityadapter_bg.setOnClickListener(onClickListener);
        } else if (info.showType == 1){

            // Title rows do not call ICityItem. Instead they start CityListAct through act.
            final View.OnClickListener onClickListener =new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cityadapter_bg:
                            Intent intent=new Intent(mContext,CityListAct.class);
                            // Request code 103 is passed back to act's onActivityResult when
                            // CityListAct returns. Starting from act rather than mContext sends
                            // the result to that Activity.
                            act.startActivityForResult(intent,103);
                            break;
                    }
                }
            };
            viewHolder.cityadapter_bg.setOnClickListener(onClickListener);
        }



        return convertView;
    }


    /**
     * Edits mInfos and then refreshes. The rows are read from mInfos2, so the visible list changes
     * only as far as mInfos2 reflects the edit.
     */
    public void remove(int index)
    {
        synchronized (mLock) {
            final CityInfo info = mInfos.get(index);

            mInfos.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * index may range from 0 to the size of mInfos. An index outside that range makes List throw
     * IndexOutOfBoundsException.
     */
    public void insert(CityInfo object, int index)
    {
        synchronized (mLock) {
            mInfos.add(index, object);

        }
        notifyDataSetChanged();
    }

    /**
     * Returns mInfos itself, not the mInfos2 list the rows are drawn from.
     */
    public List<CityInfo> getMyCities()
    {
        return mInfos;
    }

    private static class ViewHolder
    {
        RelativeLayout cityadapter_bg;
        LinearLayout bg;
        TextView vCityName;
        ImageView kqt;
        ImageView city_top;
        ImageView vSort;
        ImageView iVgoto;
        CircularImage vwcw_icon;
        TextView temp_city;
        TextView airstatus_city;
    }
}
