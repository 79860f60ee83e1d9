/*
 * Feeds a ListView of followed members, where each GzMemberInfo's showType picks the row: 0
 * inflates a member row with avatar, name, intro text and follow button, and any other value
 * returns the single header view given to the constructor. Member rows keep a ViewHolder in the
 * view tag, and each bind resets every changing view so a recycled row shows the new member. Row
 * taps open a profile screen, chosen by comparing the member id with the stored user id.
 * Follow-button taps call back into the hosting Context as IFollowItem, passing the member id and
 * the data2 value fixed at construction.
 */
package com.hc.qingcaohe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.PersonAct2;
import com.hc.qingcaohe.act.PersonOtherAct2;
import com.hc.qingcaohe.data.GzMemberInfo;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyFollowPerAdapter2 extends BaseAdapter {
    private final Context mContext;
    private final List<GzMemberInfo> mInfos;
    private final LayoutInflater mInflater;
    /**
     * Shared by every avatar load: it shows img_no while loading and header_no2 on failure, caches
     * in memory and on disk, and decodes as RGB_565, which uses two bytes per pixel instead of
     * four.
     */
    DisplayImageOptions options;
    AsyncImageLoader mAsyncImageLoader;
    View headerView;
    /**
     * Value fixed at construction and passed unchanged to both IFollowItem callbacks.
     */
    int data2;

    public MyFollowPerAdapter2(Context context, List<GzMemberInfo> infos, View headerView, int data2) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfos = infos;
        mContext = context;
        mAsyncImageLoader = new AsyncImageLoader();
        this.headerView = headerView;
        this.data2 = data2;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_no)
                .showImageOnFail(R.drawable.header_no2).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))//设置图片显示类型，图片显示为圆形
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public GzMemberInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled for ListView item clicks and selection. Taps are handled instead
        // by the listeners that getView attaches to vItem and vGZ.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        GzMemberInfo msg = mInfos.get(position);
        // ListView keeps a separate recycle pool per type, so a header view is only handed back
        // for a header position. showType must therefore be 0 or 1, the range that
        // getViewTypeCount allows.
        return msg.showType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private static class ViewHolder {
        LinearLayout vItem;
        ImageView vHeader;
        ImageView vCorner;
        TextView vName;
        TextView vJJ;

        Button vGZ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GzMemberInfo info = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (info.showType == 0) {
                convertView = mInflater.inflate(R.layout.item_followmember,
                        parent, false);
                viewHolder.vItem = (LinearLayout) convertView
                        .findViewById(R.id.vItem);
                viewHolder.vCorner = (ImageView) convertView
                        .findViewById(R.id.vCorner);
                viewHolder.vHeader = (ImageView) convertView
                        .findViewById(R.id.vHeader);
                viewHolder.vName = (TextView) convertView
                        .findViewById(R.id.vName);
                viewHolder.vJJ = (TextView) convertView.findViewById(R.id.vJJ);
                viewHolder.vGZ = (Button) convertView.findViewById(R.id.vGZ);
                convertView.setTag(viewHolder);
            } else {
                // Header rows return the shared headerView and get no ViewHolder, so viewHolder
                // stays null on this path and the binding below is skipped for them.
                convertView = headerView;
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (info.showType == 0) {
            if (info.corpFlg == 1) {
                viewHolder.vCorner.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vCorner.setVisibility(View.GONE);
            }
            // For the user's own row, INVISIBLE is used rather than GONE, so the button keeps its
            // space and the layout lines up with other rows.
            if (info.id == SettingHelper.getUserId(mContext)) {//如果是自己
                viewHolder.vGZ.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.vGZ.setVisibility(View.VISIBLE);
            }
            // A followFlg of 1 means the member is already followed, so the button offers to
            // cancel and turns gray. Any other value shows the follow action.
            if (info.followFlg == 1) {
                viewHolder.vGZ.setText(R.string.quxiaoguanzhu);
                viewHolder.vGZ.setBackgroundResource(R.drawable.btn_small_gray);
            } else {
                viewHolder.vGZ.setText(R.string.guanzhu);
                viewHolder.vGZ.setBackgroundResource(R.drawable.btn_small);
            }
            // This is set after setBackgroundResource because a new background applies the
            // drawable's own padding, replacing what was there.
            viewHolder.vGZ.setPadding(5, 5, 5, 5);
            // With an empty imgurl, the avatar is reset to the placeholder, so a recycled row does not
            // keep the previous member's avatar.
            if (!StrUtil.isEmpty(info.imgurl)) {
                // URLs without "http:" or "https:" are treated as paths and prefixed with the host,
                // so "/img/a.png" becomes host + "/img/a.png".
                if (info.imgurl.contains("http:") || info.imgurl.contains("https:")) {
                    ImageLoader.getInstance().displayImage(info.imgurl, viewHolder.vHeader, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            "http://www.service-host.example" + info.imgurl, viewHolder.vHeader, options);
                }
            } else {
                // Cancelling stops a load started for this view's previous member from finishing
                // later and covering the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.vHeader);
                viewHolder.vHeader.setImageResource(R.drawable.img_no);
            }
            viewHolder.vName.setText(info.name);
            viewHolder.vJJ.setText(info.subcontext);

            // A new listener per bind captures this row's info, so taps act on the member shown
            // now, not the one the recycled view held before.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i;
                    switch (v.getId()) {
                        case R.id.vItem:
                            if (info.id == SettingHelper
                                    .getUserId(mContext)) {//如果是自己
                                i = new Intent(mContext,
                                        PersonAct2.class);
                            } else {
                                i = new Intent(mContext,
                                        PersonOtherAct2.class);
                            }
                            i.putExtra("id", info.id);
                            mContext.startActivity(i);
                            break;
                        case R.id.vGZ:
                            // The Context must implement IFollowItem, or the cast throws
                            // ClassCastException. A followFlg of 1 triggers onFollowOut and any
                            // other value onFollow, each with the member id and data2.
                            if (info.followFlg == 1) {
                                ((IFollowItem) mContext).onFollowOut(info.id, data2
                                );
                            } else {
                                ((IFollowItem) mContext).onFollow(info.id, data2);
                            }
                            break;

                        default:
                            break;
                    }

                }
            };
            viewHolder.vItem.setOnClickListener(onClickListener);
            viewHolder.vGZ.setOnClickListener(onClickListener);
        }
        return convertView;
    }
}
