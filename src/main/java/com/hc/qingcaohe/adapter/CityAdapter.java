/*
 * Drives a two-type city list in which showType 0 rows are cities and showType 1 rows are section
 * titles. Each type inflates its own layout, so ListView only hands back recycled views of the
 * matching type. City rows choose which add, delete, sort, device and warning icons appear from
 * isMy, deviceNo and isWcws, and from whether the city is in mInfos1. Their clicks go to the
 * hosting Context, which must implement ICityItem. remove and insert edit the displayed list under
 * a lock and then refresh the list.
 */
package com.hc.qingcaohe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.ui.CircularImage;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.List;

/**
 * 城市adapter
 *
 */
public class CityAdapter extends BaseAdapter
{
    /**
     * Guards the structural edits in remove and insert. getView and getCount read mInfos without
     * taking this lock.
     */
    private final Object mLock = new Object();

    private final Context mContext;
    private final Activity act;

    private final LayoutInflater mInflater;

    private final List<CityInfo> mInfos;

    /**
     * Cities checked in getView to decide whether a non-mine row offers delete instead of add.
     * Only cityId is compared.
     */
    private final List<CityInfo> mInfos1;
    private final List<CityInfo> mInfos2;

    /**
     * mInfos supplies the rows. The constructor takes mInfos2 before mInfos1, the reverse of the
     * field order, so callers must pass them in that sequence.
     */
    public CityAdapter(Context context, Activity act, List<CityInfo> mInfos,
                       List<CityInfo> mInfos2, List<CityInfo> mInfos1)
    {
        super();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mInfos = mInfos;
        this.mInfos2 = mInfos2;
        this.mInfos1 = mInfos1;
        mContext = context;
        this.act = act;
    }

    @Override
    public int getCount()
    {
        return mInfos.size();
    }

    @Override
    public CityInfo getItem(int position)
    {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * ListView keeps separate recycle pools per type, so this value must be 0 or 1 to stay below
     * getViewTypeCount. The same showType decides which layout getView inflates.
     */
    @Override
    public int getItemViewType(int position)
    {
        final CityInfo msg = mInfos.get(position);
        return msg.showType;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * A single holder reference shared by all getView calls and reassigned on each one. It only
     * holds the current row's views during that call.
     */
    ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final CityInfo info = getItem(position);
        // A title row's holder has only vCityName set. Per-type recycling keeps a title view from
        // reaching the city-row branch below, which uses the other holder fields.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (info.showType == 0) {
                convertView = mInflater.inflate(R.layout.item_city,
                        parent, false);
                viewHolder.cityadapter_bg = (LinearLayout) convertView
                        .findViewById(R.id.cityadapter_bg);
                viewHolder.bg = (LinearLayout) convertView
                        .findViewById(R.id.city_layout);
                viewHolder.vCityName = (TextView) convertView
                        .findViewById(R.id.vCityName);
                viewHolder.kqt = (ImageView) convertView
                        .findViewById(R.id.vkqt_icon);
                viewHolder.vAdd = (ImageView) convertView
                        .findViewById(R.id.vAdd);
                viewHolder.vDel = (ImageView) convertView
                        .findViewById(R.id.vDel);
                viewHolder.vSort = (ImageView) convertView
                        .findViewById(R.id.vSort);
                viewHolder.vwcw_icon = (CircularImage) convertView
                        .findViewById(R.id.vwcw_icon);
            } else if (info.showType == 1) {
                convertView = mInflater.inflate(R.layout.item_city_title,
                        parent, false);
                viewHolder.vCityName = (TextView) convertView
                        .findViewById(R.id.vCityName);
            }
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set again on bind because a recycled city row still shows the icon state
        // of the city it displayed before.
        if (info.showType == 0) {
            viewHolder.vCityName.setText(info.cityName);

            // Default add/delete choice from isMy. The deviceNo branch below can override it.
            if (info.isMy == 1) {
                viewHolder.vAdd.setVisibility(View.GONE);
                viewHolder.vDel.setVisibility(View.VISIBLE);

            } else {
                viewHolder.vAdd.setVisibility(View.VISIBLE);
                viewHolder.vDel.setVisibility(View.GONE);
            }
            // Rows without deviceNo are plain cities. Rows with one take the else branch, which
            // shows kqt and hides add, delete and sort.
            if (info.deviceNo == null || "".equals(info.deviceNo)) {
                if (info.isMy == 1) {
                    viewHolder.kqt.setVisibility(View.GONE);
                    viewHolder.vAdd.setVisibility(View.GONE);
                    viewHolder.vDel.setVisibility(View.VISIBLE);
                    viewHolder.vSort.setVisibility(View.GONE);


                    // Above 1 shows the fixed warning drawable. Exactly 1 uses the icon
                    // StrUtil.getwcw picks from isWcw and isWcwc, and 0 hides the icon.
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

                } else if (info.isMy == 0) {
                    // 已在我的城市中的显示删除，否则显示添加
                    viewHolder.kqt.setVisibility(View.GONE);
                    viewHolder.vSort.setVisibility(View.GONE);
                    // Each non-matching entry resets the row to add, and a match switches it to
                    // delete and stops. With ids [5, 9] and cityId 9, the first pass shows add and
                    // the second swaps to delete. With an empty mInfos1, the add/delete choice
                    // made from isMy stands.
                    for (int i=0;i<mInfos1.size();i++){
                        if (info.cityId==mInfos1.get(i).cityId){
                            viewHolder.vAdd.setVisibility(View.GONE);
                            viewHolder.vDel.setVisibility(View.VISIBLE);
                            break;
                        }
                        viewHolder.vAdd.setVisibility(View.VISIBLE);
                        viewHolder.vDel.setVisibility(View.GONE);

                        viewHolder.kqt.setVisibility(View.GONE);


                        viewHolder.vSort.setVisibility(View.GONE);
                    }
                    viewHolder.vwcw_icon.setVisibility(View.GONE);
                }

            } else {
                viewHolder.kqt.setVisibility(View.VISIBLE);
                viewHolder.vAdd.setVisibility(View.GONE);
                viewHolder.vDel.setVisibility(View.GONE);

                viewHolder.vSort.setVisibility(View.GONE);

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

            }

            // Built anew on each bind so it captures this row's info. Setting it again replaces
            // the listener left on the recycled views.
            final View.OnClickListener onClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    switch (view.getId()) {
                        // The third argument is 1 for a city with null or empty deviceNo and 0 for
                        // one with a device, the same test used for the icons above.
                        case R.id.city_layout:
                            ((ICityItem) mContext).onCityItemClick(info.cityId,
                                    info.cityName,
                                    ((info.deviceNo == null || "".equals(info.deviceNo)) ? 1 : 0));
                            break;
                        case R.id.vDel:
                            ((ICityItem) mContext).onCityDel(info.cityId);

                            break;
                        // Adding always passes 0 as the second argument.
                        case R.id.vAdd:
                            ((ICityItem) mContext).onCityAdd(info.cityId, 0);

                            break;

                    }
                }
            };
            // bg is the city_layout view. Title rows never get listeners.
            viewHolder.bg.setOnClickListener(onClickListener);
            viewHolder.vAdd.setOnClickListener(onClickListener);
            viewHolder.vDel.setOnClickListener(onClickListener);
        } else if (info.showType == 1) {
            viewHolder.vCityName.setText(info.titleText);
        }

        return convertView;
    }


    /**
     * Removes by position from the list the rows are drawn from, then refreshes. An index outside
     * the list makes List throw IndexOutOfBoundsException.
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
     * index may range from 0 to the current size, and a value equal to the size appends.
     */
    public void insert(CityInfo object, int index)
    {
        synchronized (mLock) {
            mInfos.add(index, object);

        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object. Edits made through it change the rows, but
     * notifyDataSetChanged is needed to redraw them.
     */
    public List<CityInfo> getMyCities()
    {
        return mInfos;
    }

    private static class ViewHolder
    {
        LinearLayout cityadapter_bg;
        LinearLayout bg;
        TextView vCityName;
        ImageView kqt;
        ImageView vAdd;
        ImageView vDel;
        ImageView vSort;
        CircularImage vwcw_icon;
    }
}
