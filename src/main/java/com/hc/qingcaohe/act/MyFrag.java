/*
 * Drives the personal-center tab: it shows the login state, profile picture, nickname and
 * counters, and routes each tap to a settings, message, organisation, device or web screen. init
 * sets up helpers and calls initData, which fills the views from stored settings and sends the
 * home page and version requests; initData runs again after logout or when needRefresh is set.
 * Between onResume and onPause the fragment is registered as an observer of HcData, and update
 * turns replies into view changes or screen launches. A Handler sequences the cache-clearing
 * dialog in two timed steps.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.hc.qingcaohe.AsyncImageLoader;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.ROrgInfo;
import com.hc.qingcaohe.data.VersionInfo;
import com.hc.qingcaohe.download.DownloadService;
import com.hc.qingcaohe.download.VersionUtils;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.push.PushUtils;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DataCleanManager;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 个人中心
 */
public class MyFrag extends BaseFragment {
    @InjectView(R.id.top_title)
    TextView top_title;

    @InjectView(R.id.top_left)
    Button top_left;
    @InjectView(R.id.vMyTop)
    LinearLayout vMyTop;
    @InjectView(R.id.img_redpoint)
    ImageView img_redpoint;
    @InjectView(R.id.img_userpic)
    ImageView img_userpic;
    @InjectView(R.id.img_usermsg)
    ImageView img_usermsg;
    @InjectView(R.id.tv_nickname)
    TextView tv_nickname;
    @InjectView(R.id.tv_fc)
    TextView tv_fc;

    @InjectView(R.id.vCCS)
    LinearLayout vCCS;
    @InjectView(R.id.vZT)
    TextView vZT;
    @InjectView(R.id.vWZ)
    TextView vWZ;
    @InjectView(R.id.vHD)
    TextView vHD;
    @InjectView(R.id.vGC)
    TextView vGC;

    @InjectView(R.id.vAct)
    TextView vAct;
    @InjectView(R.id.vOrg)
    TextView vOrg;
    @InjectView(R.id.vToMG)
    TextView vToMG;
    @InjectView(R.id.vSetting)
    TextView vSetting;
    @InjectView(R.id.vWm)
    TextView vWm;

    @InjectView(R.id.tv_pushsetting)
    TextView tv_pushsetting;
    @InjectView(R.id.tv_cleantemp)
    TextView tv_cleantemp;
    @InjectView(R.id.temp_size)
    TextView temp_size;
    @InjectView(R.id.tv_fankui)
    TextView tv_fankui;
    @InjectView(R.id.tv_about)
    TextView tv_about;
    @InjectView(R.id.tvOut)
    TextView tvOut;
    @InjectView(R.id.cbOut)
    CheckBox cbOut;
    @InjectView(R.id.btn_outlogin)
    Button btn_outlogin;

    @InjectView(R.id.version_number)
    TextView version_num;

    /**
     * Set from outside the fragment; on the next onResume it is cleared and initData reloads the
     * screen once.
     */
    public boolean needRefresh = false;
    /**
     * Pending request to show the unread-message red dot; onResume applies it once and clears it,
     * so setting it while paused still takes effect on return.
     */
    public boolean hasRP = false;

    DisplayImageOptions options;
    DialogUtils mDialogUtils;
    AsyncImageLoader mAsyncImageLoader;
    MyDAO dao;

    /**
     * Message codes for the two timed steps of the cache-clearing dialog: switch to the done
     * state, then close.
     */
    private static final int Dialog_ok = 21;
    private static final int Dialog_diss = 22;
    AlertDialogUtils mAlertDialogUtils;
    HCApplication application;

    /**
     * Step one (Dialog_ok, posted 2000 ms after the clean starts) swaps the animation for the done
     * image and text and blanks the size label, then posts step two 500 ms later to close the
     * dialog, so the done state stays visible for half a second.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case Dialog_ok:
                    mDialogUtils.stopAnimation();
                    mDialogUtils.setBg(R.drawable.img_setting_clear_ok);
                    mDialogUtils.setText(getString(R.string.dialog_cleantemp_ed));
                    temp_size.setText("");
                    mHandler.sendEmptyMessageDelayed(Dialog_diss, 500);
                    break;
                case Dialog_diss:
                    mDialogUtils.stopDialog();
                    break;
            }
        }
    };

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are read straight after this call, so they must already be bound when
        // super.init returns.
        super.init(inflater, container, savedInstanceState);
        top_title.setText("我的");
        top_left.setVisibility(View.GONE);
        application=(HCApplication)getActivity().getApplication();
        mDialogUtils = new DialogUtils(getActivity(), getActivity().getLayoutInflater());
        dao = new MyDAO(getActivity());
        mAsyncImageLoader = new AsyncImageLoader();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my1;
    }

    public void initData() {
        // Shared options for profile pictures: a placeholder while loading, a default header on
        // failure, memory and disk caching, corner radius 100 for a round look, and RGB_565, which
        // takes 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_no) // resource or drawable
                .showImageOnFail(R.drawable.header_no2) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        HcData.getInstance().senVersion();
        // Treated as logged in only when the stored account is non-null, non-empty and the login
        // flag is set; otherwise the else branch shows the logged-out state.
        if (SettingHelper.getAccount(HCApplication.getInstance()) != null && !StrUtil.isEmpty(SettingHelper.getAccount(HCApplication.getInstance())) && SettingHelper.isLogin(HCApplication.getInstance())) {//已经登陆了


            String face = SettingHelper.getFace(HCApplication.getInstance());
            if (face != null && !StrUtil.isEmpty(face))
                ImageLoader.getInstance().displayImage(face, img_userpic, options);
            btn_outlogin.setVisibility(View.VISIBLE);
            String nick = SettingHelper.getNickname(HCApplication.getInstance());
            // The stored nickname may be the literal text "null", which is treated the same as no
            // nickname.
            if (!StrUtil.isEmpty(nick) && !nick.equals("null")) {
                tv_nickname.setText(nick);
            } else {
                // Falls back to the part of the account before the first "@", so name@domain shows
                // name; an account of exactly "@" splits to an empty array, and the length check
                // then leaves the nickname unchanged.
                String[] ss = SettingHelper.getAccount(HCApplication.getInstance()).split("@");
                if (ss.length > 0)
                    tv_nickname.setText(ss[0]);
            }
            vCCS.setVisibility(View.GONE);
            HcData.getInstance().sendGetHomePage(SettingHelper.getAccount(getActivity()), 0, true);
            tv_fc.setVisibility(View.GONE);

        } else {
            img_userpic.setImageResource(R.drawable.header_no2);
            tv_nickname.setText("立即登录");
            vCCS.setVisibility(View.GONE);
            btn_outlogin.setVisibility(View.GONE);
            tv_fc.setVisibility(View.GONE);
            tv_fc.setText(" ");
        }

        //计算缓存大小
        try {
            // Any failure while measuring the cache is only logged, leaving the size label as it
            // was.
            String ss = DataCleanManager.getCacheSize(getActivity().getCacheDir());
            temp_size.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The checkbox and its label start from the current CONSTANT.IS_TEST_OUT value, so the
        // screen matches the network setting each time initData runs.
        cbOut.setChecked(CONSTANT.IS_TEST_OUT);
        tvOut.setText(cbOut.isChecked() ? "外网" : "内网");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so update handles HcData replies
        // only while this screen is showing.
        HcData.getInstance().addObserver(this);
        if (needRefresh) {
            needRefresh = false;
            initData();
        }
        if (hasRP) {
            hasRP = false;
            setRP(true);
        }
    }

    @OnClick({R.id.top_left, R.id.vMyTop, R.id.vWm,
            R.id.img_usermsg, R.id.vAct, R.id.vOrg, R.id.vToMG, R.id.vSetting, R.id.tv_pushsetting
            , R.id.tv_cleantemp, R.id.tv_fankui, R.id.tv_about, R.id.cbOut, R.id.btn_outlogin, R.id.version_number
    })
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with a bound field, so a view reaches
        // a branch only if it is both bound and in the @OnClick id list.
        if (v == top_left) {
            MainGroupAct mainGroupAct = (MainGroupAct) getActivity();
            if (mainGroupAct != null) {
                mainGroupAct.openMenu();
            }
        } else if (v == vMyTop) {
            // startActivityForResult is called on the host activity, so request codes such as 108,
            // 104, 100 and 106 are delivered to that activity's result handling, not to this
            // fragment.
            if (!needLogin())
                getActivity().startActivityForResult(new Intent(getActivity(), SaveUserAct.class), 108);
        }  else if (v==vWm){
            startActivity(new Intent(getActivity(),NewWebAct.class).putExtra("url","http://www.app-host.example/caculate.html").putExtra("title","雾霾计算器"));
        } else if (v == img_usermsg) {
            setRP(false);
            startActivity(new Intent(getActivity(), MessageAct.class));
        } else if (v == vAct) {
            if (!needLogin()){
                Intent i = new Intent(getActivity(), PublicAct.class);
                i.putExtra("from", "my");
                startActivity(i);
            }
        } else if (v == vOrg) {
            if (!needLogin()){
                if(SettingHelper.getCorpFlg(HCApplication.getInstance())==1){
                    startActivity(new Intent(getActivity(), OrgMAct.class));
                }else{
                    startActivity(new Intent(getActivity(), OrgAct.class));
                }
            }
        } else if (v == vToMG) {
            // A logged-in user first has the device list fetched; update then opens the device
            // manager when the list is non-empty or KqtAct when it is empty. A logged-out user
            // goes straight to KqtAct with the same request code 100.
            if (SettingHelper.isLogin(getActivity())) {
                HcData.getInstance().getDevInfo("", SettingHelper.getAccount(getActivity()));
            } else {
                Intent i = new Intent(getActivity(), KqtAct.class);
                getActivity().startActivityForResult(i, 100);
            }
        } else if (v == vSetting) {
            Intent i = new Intent(getActivity(), SettingAct.class);
            getActivity().startActivityForResult(i, 106);
        } else if (v == tv_pushsetting) {
            startActivity(new Intent(getActivity(), PushSettingAct.class));
        } else if (v == tv_cleantemp) {
            //弹出清除缓存提示
            mDialogUtils.setAnimation(R.drawable.image_animation);
            mDialogUtils.setText(getString(R.string.dialog_cleantemp_ing));
            mDialogUtils.showDialog();

            HcUtil.clean(getActivity());
            //清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
            DataCleanManager.cleanInternalCache(getActivity());
            mHandler.sendEmptyMessageDelayed(Dialog_ok, 2000);

        } else if (v == version_num) {
            // 检查更新：有新版本时DownloadService弹窗下载并安装，已是最新时提示
            DownloadService.isRun = true;
            getActivity().startService(new Intent(getActivity(), DownloadService.class).putExtra("reqCode", VersionUtils.req_APK));
        } else if (v == tv_fankui) {
            startActivity(new Intent(getActivity(), FankuiAct.class));
        } else if (v == tv_about) {
            startActivity(new Intent(getActivity(), AboutAct.class));
        } else if (v == cbOut) {
            // The checkbox has already toggled, so the label and the CONSTANT setting follow the
            // new checked state.
            if (cbOut.isChecked()) {
                tvOut.setText("外网");
            } else {
                tvOut.setText("内网");
            }
            CONSTANT.changeOut(cbOut.isChecked());
        } else if (v == btn_outlogin) {
            // Created on the first logout tap and reused afterwards; only the title and
            // left-button action are set again each time.
            if(mAlertDialogUtils==null){
                mAlertDialogUtils=new AlertDialogUtils(getActivity(),getActivity().getLayoutInflater());
            }
            mAlertDialogUtils.setTitleText("确认退出");
            mAlertDialogUtils.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialogUtils.stopDialog();
                    // Logout order: clear the stored login, then replace all push tags with just
                    // the device token, both in the push service and in the application's tag
                    // list, so pushes stay tied to the device rather than the account.
                    SettingHelper.outLogin(MyFrag.this.getActivity());
                    List<String> list = new ArrayList<String>();
                    list.add(SettingHelper.getDevice_token(getActivity()));
                    PushManager.delTags(getActivity(), null);
                    PushManager.setTags(getActivity(), list);
                    application.clearTags();
                    application.addPushTag(list);

                    // Requests weather for the user's first saved city, or for a fixed id when the
                    // user has no saved cities.
                    ArrayList<CityInfo> cityInfos=dao.getMyCities(SettingHelper.getUserId(getActivity()));
                    if(cityInfos.size()==0){
                        HcData.getInstance().sendweather1("101210101",SettingHelper.getDevice_token(getActivity()));
                    }else{
                        HcData.getInstance().sendweather1(""+cityInfos.get(0).cityId,SettingHelper.getDevice_token(getActivity()));
                    }
                    // Push work is stopped and the bind flag cleared only when PushUtils reports
                    // that push is not bound.
                    if(!PushUtils.hasBind(getActivity())){
                        PushManager.stopWork(getActivity());
                        PushUtils.setBind(getActivity(), false);
                    }
                    HcData.getInstance().logout(SettingHelper.getDevice_token(getActivity()));
                    getActivity().setResult(Activity.RESULT_OK);
                    // Re-runs initData, which now takes the logged-out branch, so the screen shows
                    // the login prompt and hides the logout button.
                    initData();
                }
            });
            mAlertDialogUtils.showDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addObserver in onResume so a paused fragment receives no more updates.
        HcData.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof ErrorData) {
            ErrorData errorData = (ErrorData) data;
        } else if (data instanceof ROrgInfo) {
            ROrgInfo r = (ROrgInfo) data;
            // Only replies marked for this screen update the counters, picture and follow line;
            // others are ignored.
            if (r.myfrag) {
                vZT.setText("状态(" + r.orgInfo.affaircnt + ")");
                vWZ.setText("文章(" + r.orgInfo.articlecnt + ")");
                vHD.setText("活动(" + r.orgInfo.activitycnt + ")");
                vGC.setText("观察(" + r.orgInfo.envcnt + ")");
                if (!StrUtil.isEmpty(r.orgInfo.imgurl)){
                    // An image url that contains "http:" or "https:" is used as is. Any other url is treated
                    // as a path and prefixed with the host.
                    if(r.orgInfo.imgurl.contains("http:") || r.orgInfo.imgurl.contains("https:"))
                        ImageLoader.getInstance().displayImage(r.orgInfo.imgurl, img_userpic, options);
                    else
                        ImageLoader.getInstance().displayImage("http://www.app-host.example"+r.orgInfo.imgurl, img_userpic, options);
                }
                tv_fc.setText("关注：" + r.orgInfo.followCnt + "　|　" + "被关注：" + r.orgInfo.followedCnt);
            }
        } else if (data instanceof RDevInfos) {
            RDevInfos r = (RDevInfos) data;
            // Both outcomes use request code 100, the same as the logged-out path of the device
            // button.
            if (r.devs.size() > 0) {
                Intent i = new Intent(getActivity(), DeviceManage2Act.class);
                getActivity().startActivityForResult(i, 100);
            } else {
                Intent i = new Intent(getActivity(), KqtAct.class);
                getActivity().startActivityForResult(i, 100);
            }
        }else if(data instanceof VersionInfo){
            VersionInfo info=(VersionInfo)data;
            // Versions are compared by removing dots and reading the rest as an integer: a server
            // version "2.1.0" becomes 210, an app version "2.0.5" becomes 205, and 210 > 205 shows
            // the newer version. An empty server version skips the update, and text that is not a
            // number is caught and leaves the label unchanged.
            if(!"".equals(info.Version)){
                String str1 = info.Version.replace(".", "");
                String str2 = StrUtil.URLEncode(HCApplication.getInstance().getAppVersion()).replace(".", "");
                try {
                    if (Integer.parseInt(str1) > Integer.parseInt(str2)) {
                        version_num.setText("当前版本:v" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion()) + "\t最新版本:" + info.Version);
                    } else {
                        version_num.setText("当前版本:v" + StrUtil.URLEncode(HCApplication.getInstance().getAppVersion())+"\t无需更新");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true and opens the login screen (request code 104) when not logged in, so callers
     * proceed only on false.
     */
    private boolean needLogin() {
        if (!SettingHelper.isLogin(getActivity())) {
            getActivity().startActivityForResult(new Intent(getActivity(), LoginAct.class), 104);
            return true;
        }
        return false;
    }

    /**
     * true shows the unread-message red dot and false removes it from the layout.
     */
    private void setRP(boolean b) {
        if (b)
            img_redpoint.setVisibility(View.VISIBLE);
        else
            img_redpoint.setVisibility(View.GONE);
    }
}
