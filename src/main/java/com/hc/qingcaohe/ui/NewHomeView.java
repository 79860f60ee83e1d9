/*
 * Manages the pages of a home-screen pager, one page View per DevInfo, kept in two parallel lists
 * that addView and clearView always change together. Each setData overload takes one kind of
 * server result and finds the pages it belongs to: by city id, region id, device code or city
 * name. For every page found it injects a fresh ViewHolder and writes the values into that page's
 * widgets. getPageAdapter must run before addView or clearView, because both of those notify the
 * adapter it creates. speak reads back the texts already shown on a page and passes them to the
 * speech synthesizer, while the advert block stores its dismissal through SettingHelper so it
 * stays hidden across calls.
 */
package com.hc.qingcaohe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.act.HomeFrag;
import com.hc.qingcaohe.act.NewWebTqAct2;
import com.hc.qingcaohe.adapter.HcPageAdapter;
import com.hc.qingcaohe.adapter.HomeSHAdapter;
import com.hc.qingcaohe.adapter.HomeZSAdapter;
import com.hc.qingcaohe.adapter.KQTAdapter;
import com.hc.qingcaohe.data.AQIInfo;
import com.hc.qingcaohe.data.CityAdvInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.HomeComInfo1;
import com.hc.qingcaohe.data.HomeSHInfo;
import com.hc.qingcaohe.data.RShList;
import com.hc.qingcaohe.data.RWcwList;
import com.hc.qingcaohe.data.RZSData;
import com.hc.qingcaohe.data.TCPRetData;
import com.hc.qingcaohe.data.WeatherInfo;
import com.hc.qingcaohe.data.ZSInfo;
import com.hc.qingcaohe.utils.ALShopUtil;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.SpeechUtil;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UtilsIndicatorView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewHomeView {

    private Context context;
    /**
     * Index i of vList always pairs with index i of devInfos. Every lookup below turns a matching
     * devInfos index into a vList index.
     */
    private final ArrayList<View> vList;
    private final ArrayList<DevInfo> devInfos;
    /**
     * Set only by getPageAdapter. addView and clearView call notifyDataSetChanged on it, so they
     * need getPageAdapter to have run first.
     */
    private HcPageAdapter hcPageAdapter;//viewpager的适配器
    private UtilsIndicatorView utilsIndicatorView;//圆点指示控件
    /**
     * While an image loads, img_no is shown; if loading fails, header_no2 is shown. Images are
     * cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of
     * ARGB_8888's 4.
     */
    DisplayImageOptions options;

    public NewHomeView(Context context) {
        this.context = context;
        vList = new ArrayList<>();
        devInfos = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_no)
                .showImageOnFail(R.drawable.header_no2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    public void setUtilsIndicatorView(UtilsIndicatorView utilsIndicatorView){
        this.utilsIndicatorView = utilsIndicatorView;
    }

    /**
     * Builds a new adapter over the live vList on every call and keeps only the newest one. Later
     * add and clear calls notify just that instance.
     */
    public HcPageAdapter getPageAdapter() {
        hcPageAdapter = new HcPageAdapter(vList);
        return hcPageAdapter;
    }

    /**
     * The view and its DevInfo are appended together, so the pair shares one index.
     */
    public void addView(View v, DevInfo devInfo) {
        vList.add(v);
        devInfos.add(devInfo);
        // A single page sets the indicator to 0 pages. From the second page on it is set to the
        // page count, for example 2 after the second add.
        if(vList.size()==1){
            if(utilsIndicatorView!=null)
            utilsIndicatorView.setPages(0);
        }else {
            if(utilsIndicatorView!=null)
                utilsIndicatorView.setPages(vList.size());
        }
        hcPageAdapter.notifyDataSetChanged();
    }

    /**
     * vList is emptied and the adapter notified before devInfos is cleared. Both lists end empty.
     * The SpeechUtil created lazily by speak is stopped only if it exists.
     */
    public void clearView() {
        vList.clear();
        hcPageAdapter.notifyDataSetChanged();
        devInfos.clear();
        if(speechUtil!=null) {
            speechUtil.stop();
        }
    }


    /**
     * Updates every page whose device belongs to the weather's city. Several devices in one city
     * each get the same values.
     */
    public void setData(WeatherInfo weatherInfo) {
        ArrayList<View> vs=getView(weatherInfo.cityId);
        for (View v:vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                vh.vWbg.setImageResource(StrUtil.getWbg(weatherInfo.weather));
                vh.vPTime.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.small_clock), null, null,null);
                // Puts a 5 pixel gap between the clock icon and the publish-time text, which ends
                // in the word for "published".
                vh.vPTime.setCompoundDrawablePadding(5);
                vh.vPTime.setText(weatherInfo.fchhtime+"发布");
                // Alpha 130 of 255 makes the text roughly half-transparent white.
                vh.vPTime.setTextColor(Color.argb(130,255,255,255));
                vh.vPTime.setVisibility(View.VISIBLE);
                vh.tvSd.setText(weatherInfo.SD + "%");
                vh.tvSd_w.setText(weatherInfo.SD + "%");

                vh.tvWd.setText(weatherInfo.temp);
                vh.WD_w.setText(weatherInfo.temp);

                vh.tvFs.setText(weatherInfo.WSE);
                vh.tvFs.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(StrUtil.getWse(weatherInfo.WSE)), null, null, null);
                vh.Fs_w.setText(weatherInfo.WSE);
                vh.Fs_w.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(StrUtil.getWse(weatherInfo.WSE)), null, null, null);

                // An empty UV value is shown as the word for "none" on both UV labels instead of a
                // blank.
                if (weatherInfo.ZWX.equals("")) {
                    vh.tvGz.setText("无");
                } else {
                    vh.tvGz.setText(weatherInfo.ZWX);
                }

                if (weatherInfo.ZWX.equals("")) {
                    vh.tvGz_w.setText("无");
                } else {
                    vh.tvGz_w.setText(weatherInfo.ZWX);
                }

                // Forecast slots 0, 1 and 2 are labelled today, tomorrow and the day after. With
                // only one entry in tqarr, slots 1 and 2 keep whatever text they showed before.
                if (weatherInfo.tqarr.size() > 0) {
                    vh.vDay.setText("今天");
                    vh.vWeather.setText(weatherInfo.tqarr.get(0).tq);
                    vh.vTemp_H.setText(StrUtil.getWD_H(weatherInfo.tqarr.get(0).temp));
                    vh.vTemp_D.setText(StrUtil.getWD_D(weatherInfo.tqarr.get(0).temp));
                    vh.vWicon.setImageResource(StrUtil.getWIcon(weatherInfo.tqarr.get(0).tq));
                }

                if (weatherInfo.tqarr.size() > 1) {
                    vh.vDay1.setText("明天");
                    vh.vWeather1.setText(weatherInfo.tqarr.get(1).tq);
                    vh.vTemp1_H.setText(StrUtil.getWD_H(weatherInfo.tqarr.get(1).temp));
                    vh.vTemp1_D.setText(StrUtil.getWD_D(weatherInfo.tqarr.get(1).temp));
                    vh.vWicon1.setImageResource(StrUtil.getWIcon(weatherInfo.tqarr.get(1).tq));
                }

                if (weatherInfo.tqarr.size() > 2) {
                    vh.vDay2.setText("后天");
                    vh.vWeather2.setText(weatherInfo.tqarr.get(2).tq);
                    vh.vTemp2_H.setText(StrUtil.getWD_H(weatherInfo.tqarr.get(2).temp));
                    vh.vTemp2_D.setText(StrUtil.getWD_D(weatherInfo.tqarr.get(2).temp));
                    vh.vWicon2.setImageResource(StrUtil.getWIcon(weatherInfo.tqarr.get(2).tq));
                }
            }
        }
    }

    /**
     * 写数据
     *
     * @param aqiInfo
     */
    public void setData(AQIInfo aqiInfo) {
        ArrayList<View> vs=getView(aqiInfo.cityId);
        for (View v:vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                // Appending an empty string converts the numeric AQI to its decimal text.
                vh.vAQI.setText(aqiInfo.aqi + "");
                vh.imgDesc.setImageResource(StrUtil.getAQILeftIcon(aqiInfo.aqi));
                vh.vDesc.setText(StrUtil.getAQIText(aqiInfo.aqi));
                // A positive AQI shows the reading layout. Exactly 0 hides it and shows aqiLayout1
                // instead. Any other value shows the reading layout again and re-shows vDesc,
                // which the 0 branch may have hidden.
                if(aqiInfo.aqi>0){
                    vh.aqiLayout.setVisibility(View.VISIBLE);
                    vh.aqiLayout1.setVisibility(View.GONE);
                    vh.imgJT.setImageResource(R.drawable.aqi6);
                    vh.vDesc.setVisibility(View.VISIBLE);
                }else if(aqiInfo.aqi==0){
                    vh.aqiLayout.setVisibility(View.GONE);
                    vh.vDesc.setVisibility(View.GONE);
                    vh.aqiLayout1.setVisibility(View.VISIBLE);
                }else {
                    vh.aqiLayout.setVisibility(View.VISIBLE);
                    vh.aqiLayout1.setVisibility(View.GONE);
                    vh.imgJT.setImageResource(R.drawable.aqi6);
                    vh.vDesc.setVisibility(View.VISIBLE);
                }


            }
        }
    }


    /**
     * Returns only the hour part of the time since d1, after whole days are removed. For example,
     * 26 h 30 min ago gives days = 1 and hours = 2. A d1 in the future gives a negative value,
     * because long division truncates toward zero. A null d1 throws inside the try, and 0 is
     * returned.
     */
    public long DateHours(Date d1) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hours = 0;
        try {
            Date now = new Date();
            long diff = now.getTime() - d1.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - days * (1000 * 60 * 60 * 24));
            hours = hours / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        } catch (Exception e) {

        }
        return hours;
    }

    /**
     * When the list is non-empty, the city is taken from its first element and cityid is not used.
     * When it is empty, cityid picks the pages whose list adapter is removed.
     */
    public void setData(ArrayList<DevInfo> devInfoList,int cityid) {
        KQTAdapter adapter;
        if(devInfoList.size()>0){
            ArrayList<View> vs = getView(devInfoList.get(0).cityId);
            for (View v : vs) {
                if (v != null) {
                    ViewHolder vh = new ViewHolder(v);
                    // Each matching page gets its own KQTAdapter, but all of them share the same
                    // devInfoList instance.
                    adapter = new KQTAdapter(context, devInfoList);
                    vh.lvkqt.setAdapter(adapter);
                }
            }
        }else{
            ArrayList<View> vs = getView(cityid);
            for (View v : vs) {
                if (v != null) {
                    ViewHolder vh = new ViewHolder(v);
                    vh.lvkqt.setAdapter(null);
                }
            }

        }

    }

    /**
     * A new formatter on every call means no SimpleDateFormat instance is shared between callers.
     * ConverToDate uses the same pattern, so the two round-trip.
     */
    public static String ConverToString(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);
    }


    /**
     * Throws if strDate does not match "yyyy-MM-dd HH:mm:ss". The advert code below catches this
     * and keeps its hours value at 0.
     */
    public static Date ConverToDate(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return df.parse(strDate);
    }
    /**
     * Shared by all advert click listeners. Each click resets it to true before scanning the link,
     * so a value from an earlier click does not carry over.
     */
    private boolean isNOIDUrl=true;
    /**
     * Shows the advert on each page of the advert's city, unless this same advert was closed by
     * the same account less than 24 hours ago. Clicks open either a shop item by id or the link in
     * NewWebTqAct2.
     */
    public void setData(final CityAdvInfo info, final Activity activity) {
        ArrayList<View> vs = getView(info.cityid);
        for (View v : vs) {
            if (v != null) {
                final ViewHolder vh = new ViewHolder(v);
                long hours=0;
                if(!TextUtils.isEmpty(info.imgUrl)) {
                        try {
                            // 距上次关闭广告的总小时数
                            hours=(new Date().getTime() - ConverToDate(SettingHelper.getAdvDate(context)).getTime()) / (1000 * 60 * 60);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                       // All three conditions must hold for the advert to stay hidden. For
                       // example, the same advert id and account closed 30 hours ago gives 30 ≥
                       // 24, so it is shown again.
                       if (SettingHelper.getAdvId(context) == info.id && SettingHelper.getAccount2(context).equals(SettingHelper.getAccount(context))&&hours<24) {
                        vh.home_adv_layout.setVisibility(View.GONE);
                    } else {
                        vh.home_adv_layout.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance().displayImage(info.imgUrl, vh.adv_bg, options);
                     vh.adv_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only links that contain both "?" and "detail" are searched for an
                            // item id. Every other link goes straight to the web page.
                            if(info.link.contains("?")&&info.link.contains("detail")) {
                                // For a link of the form path/detail?id=42&k=v, urls[1] is
                                // "id=42&k=v". It splits into id/42, so showItemDetailByItemId
                                // receives 42.
                                String[] urls = info.link.split("\\?", -1);
                                // Parameters are split on "&" and then on "=". A pair with no
                                // value is skipped. An id that is not numeric opens the link in
                                // the web page activity.
                                String[] ss = urls[1].split("&");
                                isNOIDUrl=true;
                                loop:
                                for (int i = 0; i < ss.length; i++) {
                                    String[] sss = ss[i].split("=");
                                    if (sss.length > 1)
                                        if (sss[0].equals("id")) {
                                            try {
                                                long itemId = Long.parseLong(sss[1]);
                                                isNOIDUrl=false;
                                                ALShopUtil.showItemDetailByItemId(itemId, activity);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            // The scan stops at the first "id" key whether or not
                                            // its value parsed. Any later id parameter is ignored.
                                            break loop;
                                        }
                                }
                                if(isNOIDUrl){
                                    context.startActivity(new Intent(context, NewWebTqAct2.class).putExtra("url", info.link));
                                }
                            }else {
                            context.startActivity(new Intent(context, NewWebTqAct2.class).putExtra("url", info.link));
                            }
                        }
                    });
                    // Closing hides the block and stores the advert id, the current account and
                    // the close time. These are the three values the 24-hour check above reads on
                    // the next call.
                    vh.adv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vh.home_adv_layout.setVisibility(View.GONE);
                            SettingHelper.setAdvId(context, info.id);
                            SettingHelper.setAccount2(context, SettingHelper.getAccount(context));
                            SettingHelper.setAdvDate(context,ConverToString(new Date()));
                        }
                    });
                } else {
                    vh.home_adv_layout.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * total decides whether the pollution block shows at all, and overNum decides which text it
     * shows. For example, total 5 with overNum 2 shows the over-limit count 2. total 5 with
     * overNum 0 shows the source count 5, and total 0 hides the block.
     */
    public void setData(HomeComInfo1 rzsData, int nums, int overNum, int total) {
        ArrayList<View> vs = getView(rzsData.cityId);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                if (total > 0) {
                    vh.home_wyy.setVisibility(View.VISIBLE);
                    if (overNum > 0) {
                        vh.wyy_text.setText("排放超标：" + overNum + "家");
                    } else {
                        vh.wyy_text.setText("污染源： " + total + " 家");
                    }
                } else {
                    vh.home_wyy.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the layout from the last matching page, or null when no page has this city id.
     * setLayout2 works the same way.
     */
    public FrameLayout setLayout1(int id) {
        FrameLayout pLayout = null;
        ArrayList<View> vs = getView(id);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                pLayout = vh.testLayout1;
            }
        }
        return pLayout;
    }

    public LinearLayout setLayout2(int id) {
        LinearLayout lg = null;
        ArrayList<View> vs = getView(id);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                lg = vh.testLayout2;
            }
        }
        return lg;
    }

    /**
     * The region id is matched against the devices' city ids. With two or more warnings, a generic
     * icon and the count warnnum (passed in, not the list size) are shown. With exactly one, the
     * icon comes from its type and colour, and name is shown.
     */
    public void setData(RWcwList rzsData, int warnnum, String name) {
        ArrayList<View> vs = getView(rzsData.regionId);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                if (rzsData.msginfos.size() >= 2) {
                    vh.weather_early.setVisibility(View.VISIBLE);
                    vh.weather_early_img.setImageResource(R.drawable.gg_warningicon);
                    vh.weather_early_content.setText(warnnum + "个预警");
                } else if (rzsData.msginfos.size() == 1) {
                    vh.weather_early.setVisibility(View.VISIBLE);
                    vh.weather_early_img.setImageResource(StrUtil.getwcw(rzsData.msginfos.get(0).type, rzsData.msginfos.get(0).color));
                    vh.weather_early_content.setText(name);
                } else if (rzsData.msginfos.size() == 0) {
                    vh.weather_early.setVisibility(View.GONE);
                    vh.weather_early_content.setText("没有预警");
                }
            }
        }
    }

    /**
     * The index entries are copied into a new list, so the adapter does not hold rzsData.zsList
     * itself. An empty result still installs an adapter, which clears the old rows.
     */
    public void setData(RZSData rzsData) {
        ArrayList<View> vs = getView(rzsData.cityId);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                ArrayList<ZSInfo> mInfosZS = new ArrayList<>();
                if (rzsData.zsList.size() > 0) {
                    mInfosZS.addAll(rzsData.zsList);
                }
                HomeZSAdapter mAdapterZS = new HomeZSAdapter(context, mInfosZS);
                vh.lvZS.setAdapter(mAdapterZS);
            }
        }
    }

    /**
     * Follows the same pattern as the index list above, for lvSH, with a new HomeSHAdapter for
     * each matching page.
     */
    public void setData(RShList rShList) {
        ArrayList<View> vs = getView(rShList.cityId);
        for (View v : vs) {
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                ArrayList<HomeSHInfo> mInfosZS = new ArrayList<>();
                if (rShList.msginfos.size() > 0) {
                    mInfosZS.addAll(rShList.msginfos);
                }
                HomeSHAdapter mAdapterZS = new HomeSHAdapter(context, mInfosZS);
                vh.lvSH.setAdapter(mAdapterZS);
            }
        }
    }


    public void setData(TCPRetData tcpRetData) {
        View v;
        // A device code updates and re-enables that one device's switch. An empty code only
        // re-enables every switch on every page, leaving their images as they are.
        if (!TextUtils.isEmpty(tcpRetData.dev.devcode)) {
            /**将一台设备的开关打开**/
            v = getView(tcpRetData.dev.devcode);
            // getView(String) returns null when no device has this code, because the index it
            // reaches equals the list size.
            if (v != null) {
                ViewHolder vh = new ViewHolder(v);
                vh.vKg.setEnabled(true);
                // A devlight of exactly "off" shows btn_kg_up. Any other value, including an
                // unexpected one, shows btn_kg_down.
                if (tcpRetData.dev.devlight.equals("off")) {
                    vh.vKg.setImageResource(R.drawable.btn_kg_up);
                } else {
                    vh.vKg.setImageResource(R.drawable.btn_kg_down);
                }
            }
        } else {
            /**解锁所有开关**/
            for (View vv : vList) {
                ViewHolder vh = new ViewHolder(vv);
                if (!vh.vKg.isEnabled()) {
                    vh.vKg.setEnabled(true);
                }
            }

        }
    }

    /**
     * Returns null when pos is at or past the end of the list.
     */
    public DevInfo getDev(int pos) {
        return devInfos.size() > pos ? devInfos.get(pos) : null;
    }

    /**
     * Returns the first device whose cityName equals name, or null if none matches.
     */
    public DevInfo getDevName(String name) {
        if (devInfos != null) {
            for (int i = 0; i < devInfos.size(); i++) {
                if (name.equals(devInfos.get(i).cityName)) {
                    return devInfos.get(i);
                }
            }
        }
        return null;
    }

    //语音播报
    private SpeechSynthesizer mTts;//语音合成对象
    SpeechUtil speechUtil;
    /**
     * Builds the spoken text only from what the page for devInfo's city is already showing, so the
     * weather and AQI setData calls must have run for it to contain data. onCompleted stops
     * mrawable and resets sps to laba_3.
     */
    public void speak(DevInfo devInfo, final AnimationDrawable mrawable, final ImageView sps) {

        String s;

        View v = getView2(devInfo.cityName);

        if (v != null) {
            ViewHolder vh = new ViewHolder(v);
            // "HH" gives a 24-hour value from 00 to 23.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hour = sdf.format(new Date());
            s = "晚上好,";

            // Hours 6 to 12 choose the morning greeting and 13 to 18 the afternoon one. Every
            // other hour, including 0 to 5, keeps the evening greeting set above, so for example 5
            // gives evening.
            if (Integer.parseInt(hour) > 5 && Integer.parseInt(hour) <= 12)
                s = "上午好,";
            else if (Integer.parseInt(hour) > 12 && Integer.parseInt(hour) <= 18)
                s = "下午好,";

            s += "芦苇君为您播报：" + vh.vDay.getText().toString() + "白天到夜间" + vh.vWeather.getText().toString() + "，温度" + vh.vTemp_H.getText().toString() + "至" + vh.vTemp_D.getText().toString();

            // The outdoor air-quality part is spoken only when aqiLayout is visible, which
            // setData(AQIInfo) turns off for an AQI of exactly 0.
            if (vh.aqiLayout.getVisibility()==View.VISIBLE) {
                String str=vh.vDesc.getText().toString().trim();
                // A two-character level description gets the word for "pollution" appended. Longer
                // or shorter texts are spoken as they are.
                if(vh.vDesc.getText().toString().trim().length()==2){
                    str=str+"污染";
                }
                s += "，当前室外实时空气质量:" +str;
            }
            // Only state codes 2 and 3 add an indoor-quality sentence, and only while
            // HomeFrag.isonline is true. Other codes add nothing.
            switch (HomeFrag.statecode){
                case 2:
                    if(HomeFrag.isonline){
                        s += "，室内环境质量良好";
                    }
                    break;
                case 3:
                    if(HomeFrag.isonline) {
                        s += "，室内环境质量有待改善";
                    }
                    break;
            }

            // The SpeechUtil is created once and kept for clearView to stop. The speech below goes
            // through mTts instead.
            if(speechUtil==null){
                speechUtil = new SpeechUtil(context);
            }
            // A new synthesizer is created on each call and replaces the reference to the previous
            // one.
            mTts= SpeechSynthesizer.createSynthesizer(context, null);
            mTts.setParameter("voice_name", "xiaoyan");
            mTts.startSpeaking(s, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {
                    Log.e("test10","onSpeakBegin");
                }

                @Override
                public void onBufferProgress(int i, int i1, int i2, String s) {
                    Log.e("test9","onBufferProgress");
                }

                @Override
                public void onSpeakPaused() {
                    Log.e("test8","onSpeakPaused");
                }

                @Override
                public void onSpeakResumed() {
                    Log.e("test7","onSpeakResumed");
                }

                @Override
                public void onSpeakProgress(int i, int i1, int i2) {

                }

                @Override
                public void onCompleted(SpeechError speechError) {
                    // Runs when speaking ends, whether or not speechError is set, and returns the
                    // speaker icon to its idle image.
                    mrawable.stop();
                    sps.setBackgroundResource(R.drawable.laba_3);
                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {
                    Log.e("test2","onEvent");
                }
            });
        }
    }

    /**
     * 根据城市id获取和一个城市关联的所有view
     *
     * @param cityId
     * @return
     */
    private ArrayList<View> getView(int cityId) {
        // Collects every page whose device has this city id, in list order. Several devices in one
        // city give several views, and no match gives an empty list.
        ArrayList<View> vs = new ArrayList<>();
        for (int i = 0; i < devInfos.size(); i++) {
            if (devInfos.get(i).cityId == cityId) {
                if (vList.size() > i) {
                    vs.add(vList.get(i));
                }
            }
        }
        return vs;
    }

    /**
     * 根据设备编码找到相应的view
     *
     * @param devCode
     * @return
     */
    private View getView(String devCode) {
        // Only the first device with this code is used. After a full loop with no match, i equals
        // devInfos.size(), so no view is returned.
        View v = null;
        int i = 0;
        for (; i < devInfos.size(); i++) {
            if (devInfos.get(i).devcode.equals(devCode)) {
                break;
            }
        }
        if (vList.size() > i) {
            v = vList.get(i);
        }
        return v;
    }

    /**
     * 根据城市名称找到相应的view
     *
     * @param name
     * @return
     */
    private View getView2(String name) {
        // Works like the device-code lookup, using the first device whose cityName equals name.
        View v = null;
        int i = 0;
        for (; i < devInfos.size(); i++) {
            if (devInfos.get(i).cityName.equals(name)) {
                break;
            }
        }
        if (vList.size() > i) {
            v = vList.get(i);
        }
        return v;
    }


    /**
     * Changes the DevInfo in place, so later lookups by city id or name send data to this page
     * under its new city. An out-of-range pos is ignored.
     */
    public void updateDevInfo(int pos, int cityId, String cityName) {
        if (devInfos.size() > pos) {
            devInfos.get(pos).cityId = cityId;
            devInfos.get(pos).cityName = cityName;
        }
    }

    /**
     * Returns the index of the first device with both the given city id and type, or -1 if there
     * is none.
     */
    public int selectDevInfo(int cityId, String cityName, int type) {
        int pos = -1;
        for (int i = 0; i < devInfos.size(); i++) {
            DevInfo devInfo = devInfos.get(i);
            if (devInfo.cityId == cityId && devInfo.type == type) {
                pos = i;
                break;
            }
        }

        return pos;
    }


    /**
     * Holds typed references to one page's widgets. Each setData builds a new holder for every
     * matching page, so the views are looked up again on every call.
     */
    class ViewHolder {
        @InjectView(R.id.test_framelayout)
        FrameLayout testLayout1;
        @InjectView(R.id.test_linearlayout)
        LinearLayout testLayout2;
        @InjectView(R.id.tvSH)
        TextView tvSH;
        @InjectView(R.id.aqi_layout)
        RelativeLayout aqiLayout;
        @InjectView(R.id.home_adv_layout)
        RelativeLayout home_adv_layout;
        @InjectView(R.id.aqi_layout1)
        RelativeLayout aqiLayout1;
        @InjectView(R.id.vPTime)
        TextView vPTime;
        @InjectView(R.id.vWbg)
        ImageView vWbg;
        @InjectView(R.id.imgJT)
        ImageView imgJT;
        @InjectView(R.id.imgDesc)
        ImageView imgDesc;

        @InjectView(R.id.tvWd)
        TextView tvWd;
        @InjectView(R.id.tvFs)
        TextView tvFs;

        @InjectView(R.id.wyy_text)
        TextView wyy_text;
        @InjectView(R.id.weather_early_content)
        TextView weather_early_content;
        @InjectView(R.id.weather_early_img)
        CircularImage weather_early_img;

        @InjectView(R.id.tvSd)
        TextView tvSd;
        @InjectView(R.id.tvGz)
        TextView tvGz;
        @InjectView(R.id.tvGz_w)
        TextView tvGz_w;
        @InjectView(R.id.tvSd_w)
        TextView tvSd_w;
        @InjectView(R.id.Fs_w)
        TextView Fs_w;
        @InjectView(R.id.WD_w)
        TextView WD_w;


        @InjectView(R.id.home_wyy)
        LinearLayout home_wyy;
        @InjectView(R.id.weather_early)
        LinearLayout weather_early;

        @InjectView(R.id.vDay)
        TextView vDay;
        @InjectView(R.id.vWeather)
        TextView vWeather;
        @InjectView(R.id.vTemp_H)
        TextView vTemp_H;
        @InjectView(R.id.vTemp_D)
        TextView vTemp_D;
        @InjectView(R.id.vWicon)
        ImageView vWicon;

        @InjectView(R.id.vDay1)
        TextView vDay1;
        @InjectView(R.id.vWeather1)
        TextView vWeather1;
        @InjectView(R.id.vTemp1_H)
        TextView vTemp1_H;
        @InjectView(R.id.vTemp1_D)
        TextView vTemp1_D;
        @InjectView(R.id.vWicon1)
        ImageView vWicon1;

        @InjectView(R.id.vDay2)
        TextView vDay2;
        @InjectView(R.id.vWeather2)
        TextView vWeather2;
        @InjectView(R.id.vTemp2_D)
        TextView vTemp2_D;
        @InjectView(R.id.vTemp2_H)
        TextView vTemp2_H;
        @InjectView(R.id.vWicon2)
        ImageView vWicon2;
        /**广告*/
        @InjectView(R.id.adv_bg)
        ImageView adv_bg;
        @InjectView(R.id.adv_close)
        ImageView adv_close;

        @InjectView(R.id.vAQI)
        TextView vAQI;
        @InjectView(R.id.vDesc)
        TextView vDesc;
        @InjectView(R.id.vKg)
        ImageView vKg;
        @InjectView(R.id.lvZS)
        SListView lvZS;
        @InjectView(R.id.lvSH)
        SListView lvSH;
        /**空气通*/
        @InjectView(R.id.lvkqt)
        ListView lvkqt;
        /**
         * Fills every annotated field from v. A page layout that lacks any of these ids makes the
         * constructor fail.
         */
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
