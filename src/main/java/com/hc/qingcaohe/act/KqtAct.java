/*
 * Shows one swipeable page of readings for each air tower device and keeps those pages in step
 * with replies from HcData. init reads the target devcode, an optional status list and back_code
 * from the intent, then sets up speech, the page adapter and the page listener. After that,
 * initData fires requests and initView builds the pages from devList2, or a single no-device page
 * when devList2 is empty. Replies reach update while the activity observes HcData; they refill
 * devList2, set the title and the status icon, and can trigger refresh, which clears homeView and
 * runs initView and initData again. devList2, code, yscode, isonline and count are shared by the
 * page listener, the click handlers and update, so the order in which replies arrive decides what
 * the header shows.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.EnvInfoAdapter;
import com.hc.qingcaohe.adapter.EnvInfoAdapter1;
import com.hc.qingcaohe.adapter.HcPageAdapter;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RKqtYsInfo;
import com.hc.qingcaohe.data.RMsgCount;
import com.hc.qingcaohe.data.RTowerInfo;
import com.hc.qingcaohe.data.SaseurlInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.DialogX;
import com.hc.qingcaohe.ui.HcViewPager;
import com.hc.qingcaohe.ui.HomeView;
import com.hc.qingcaohe.ui.XListViewHeader2;
import com.hc.qingcaohe.utils.BitmapUtils;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.PopUtils;
import com.hc.qingcaohe.utils.PullToRefreshLayout;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.SpeechUtil;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;
import com.hc.qingcaohe.utils.UtilsIndicatorView;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 空气塔
 *
 */
public class KqtAct extends BaseActivity implements TextToSpeech.OnInitListener{

	@InjectView(R.id.llPage) LinearLayout llPage;

	@InjectView(R.id.btn_dg)
    LinearLayout btn_dg;

	@InjectView(R.id.vp1) HcViewPager mPager;

	@InjectView(R.id.top_left) Button top_left;
	@InjectView(R.id.top_right) Button top_right;
	@InjectView(R.id.top_title) TextView top_title;
    @InjectView(R.id.top_titeimg) ImageView top_img;
    @InjectView(R.id.top_bg) RelativeLayout top_bg;

	@InjectView(R.id.act_indicate) UtilsIndicatorView mIndicateView;

	/**
	 * Static handle on the live instance; init sets it, and onDestroy clears it only while it
	 * still points at this instance.
	 */
	public static Activity KqtAct_2;
    @InjectView(R.id.indicator_layout)LinearLayout indic_layout;

	private View mNodevice;
	private PopUtils popUtils;
	DialogUtils mDialogUtils ;
	private HcPageAdapter mPageAdapter;
	private HomeView homeView;

    @InjectView(R.id.kqt_bg31)
    LinearLayout kqt_bg31;

    /**
     * Per-page layouts; layout1 is overwritten with homeView.setLayout1(poss) when a share capture
     * starts.
     */
    private LinearLayout layout1,layout2,layout3;

    /**
     * Created on the first speaker tap and stopped in onDestroy; its isSpeaking state decides
     * whether a tap stops speech or starts it.
     */
    private SpeechUtil speechUtil;

	/**
	 * Synthesizer created in init that speaks the text; the speaker animation is stopped in its
	 * onCompleted callback.
	 */
	private SpeechSynthesizer mTts;

	// 下拉刷新
	private PullToRefreshLayout refreshLayout;
	/**
	 * Banner on the no-device page; it stays null while device pages are shown, and update checks
	 * for that before using it.
	 */
	private ImageView imgbg;

 	@InjectView(R.id.btn_check1)LinearLayout btn_check1;

	@InjectView(R.id.btn_setting1)LinearLayout btn_setting1;

    UsbremovedReceiver usbremovedReceiver;

    private Bitmap shotBitmap;

    /**
     * Device statuses passed in through the intent; test copies normal, online and state from this
     * list into devList2, matching by devcode.
     */
    public List<DevInfo> list;

    /**
     * Grade text compared with 优, 良, 中, 差 and 劣 to pick which marker the index dialog shows; any
     * other value shows no marker.
     */
    String zhzs;

    /**
     * Devices shown as pages; rebuilt from a fresh DevList when a page is selected and from the
     * RDevInfos reply in update.
     */
    DevList devList2 = new DevList();
    
    boolean isFirstInit = true;
    /**
     * Message codes handled by mHandler: H_BOREC refreshes the message count, HIDE_STOP dismisses
     * the loading dialog and the pull refresh, and h_showshare builds and shares the screenshot.
     */
    private final int H_BOREC = 333;
    private final int HIDE_WARN = 748;
    private final int HIDE_STOP = 79228;
    private final int h_showshare = 101;
    /**
     * Index of the last selected page; the share code uses it to pick which page layout to
     * capture.
     */
    private int poss = 0;
    /**
     * Set on a share tap and cleared once the share panel opens, so repeated taps while a capture
     * is pending start no second thread.
     */
    private boolean isShotting = false;
    /**
     * Devcode of the page the user swiped to; it stays empty until the first onPageSelected, and
     * while empty initView falls back to devcode to choose the page.
     */
    private String code = "";
    /**
     * Accumulates $$devcode## tokens, one per device whose settings were opened, and is passed on
     * to DeviceSettingAct. For example, opening A and then B gives $$A##$$B##, and opening A again
     * adds nothing.
     */
    String recDevcode="";

    private String imgName = "";

    /**
     * Devcode from the intent; it picks the initial page and decides which device's icon and bind
     * type set the header in initView.
     */
    private String devcode = "";
    /**
     * The value 123 makes back open MainGroupAct instead of only closing this screen.
     */
    private int back_code = 0;
    /**
     * Number of RTowerInfo replies handled; when it equals the device count while a yscode binding
     * is pending, the pages are rebuilt.
     */
    private int count = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.act_kqt;
	}

    /**
     * Built as a field of the activity, so it belongs to the main thread. The share thread and the
     * broadcast receiver post to it so that their view work runs on that thread.
     */
    Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == H_BOREC){
                // The count is read from SettingHelper, where update stores it on an RMsgCount
                // reply, not from the broadcast itself.
                int count = SettingHelper.getMsgCount(KqtAct.this);
                homeView.setMsgCount(count);
                changeNum(count);
            } else if(msg.what == 4){
                LOG.D("msg.obj" +msg.obj.toString());
            }else if(msg.what == HIDE_STOP){
                // HIDE_STOP is sent with a 500 ms delay from update for both error replies and env
                // replies.
                if(mDialogUtils.isShow()){
                    mDialogUtils.stopDialog();
                }
                homeView.stopRefresh();
            } else if(msg.what == h_showshare){
                UMShareAgent umShareAgent;
                String filePath;
                // The capture stacks three images: the header bar, the selected page's value
                // layout drawn over kqt_bg_lan, and the control strip kqt_bg31, which is added
                // only when visible. The result is compressed and saved, and its path is handed to
                // the share panel.
                layout1 = homeView.setLayout1(poss);
                Bitmap sbitmap = BitmapUtils.getBitmapByView3(top_bg);
                Bitmap sbitmap1 = BitmapUtils.getBitmapByView23(layout1, R.drawable.kqt_bg_lan);
                if (kqt_bg31.getVisibility()==View.VISIBLE) {
                    Bitmap sbitmap2 = BitmapUtils.getBitmapByView4(kqt_bg31, 1);
                    Bitmap sBitmap = BitmapUtils.add2Bitmap(sbitmap, sbitmap1, sbitmap2);
                    Bitmap miniBitmap = BitmapUtils.compressImage(sBitmap);
                    filePath= BitmapUtils.savePic(miniBitmap);
                }else {
                    Bitmap sBitmap = BitmapUtils.add3Bitmap(sbitmap,sbitmap1);
                    Bitmap miniBitmap = BitmapUtils.compressImage(sBitmap);
                    filePath= BitmapUtils.savePic(miniBitmap);
                }
                umShareAgent = UMShareAgent.getInstance(KqtAct.this);
                umShareAgent.oneKeyShare(KqtAct.this, false,"","",filePath,"");
                umShareAgent.showAtLocation(getWindow().getDecorView(),Gravity.CENTER,0, 0);
                // Re-enables the share button once the panel is showing.
                isShotting = false;
            }

        }
    };

    /**
     * Device number from the RKqtYsInfo reply that is waiting to be bound. While it is non-empty,
     * the RDevInfos reply triggers a bind and tower replies force icon1; it is cleared once all
     * tower replies are in.
     */
    private String yscode = "";

    /**
     * Online flag of the device in the most recent REnvInfo reply; it is read when a tower reply
     * sets the header icon.
     */
    private boolean isonline = false;



    /**
     * Runs on a worker thread after a share tap; it only posts h_showshare, so the capture itself
     * runs on mHandler's thread.
     */
    Runnable r = new Runnable(){
        public void run(){
            mHandler.sendEmptyMessage(h_showshare);
        }
    };

    /**
	 * 获取通用device
	 */
	public void getData(String devcode){
		// Both requests only start here and nothing is returned; the activity reacts to their
		// replies in update.
		HcData.getInstance().getEnvQLast(devcode,HCApplication.getInstance().getIMEI(),"");
        HcData.getInstance().getMessageCount(SettingHelper.getAccount(this),HCApplication.getAppId());
	}

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        KqtAct_2 = this;
        // Every extra is optional; a missing key keeps the default, so devcode stays empty and
        // back_code stays 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("devcode")) {
                devcode = b.getString("devcode");
            }
            if (b.containsKey("list")) {
                list = b.getParcelableArrayList("list");
            }
            if (b.containsKey("back_code")) {
                back_code = b.getInt("back_code");
            }
        }
        // Created before any page is built, because speaker taps set up in initView call
        // startSpeaking on it.
        mTts = SpeechSynthesizer.createSynthesizer(KqtAct.this, null);
        mTts.setParameter("voice_name", "xiaoyan");
        homeView = new HomeView(this);
        mPageAdapter = homeView.getPageAdapter();
        mDialogUtils = new DialogUtils(this, getLayoutInflater());
        popUtils = new PopUtils(this);
        // The indicator gets one dot for each device in the current devList2.
        mIndicateView.setPages(devList2.devs.size());
        mPager.setAdapter(mPageAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                mIndicateView.setCurrentItem(pos);
                if (pos != mPager.getAdapter().getCount()) {
                    // Rebuilds devList2 and merges the intent statuses again before indexing it by
                    // pos, so pos must lie within the fresh list's size.
                    devList2 = new DevList();

                    test();

                    final DevInfo devInfo = devList2.devs.get(pos);

                    // code and poss now follow the swipe; update uses code to decide which replies
                    // change the title, the icon and the controls.
                    code = devInfo.devcode;

                    poss = pos;
                    // Hidden until the tower reply for this device shows it again with the
                    // matching icon.
                    top_img.setVisibility(View.GONE);
                    top_title.setText(devInfo.devname);

                    HcData.getInstance().getEnvQLast(devInfo.devcode, HCApplication.getInstance().getIMEI(), "");

                    // Re-binds the three controls to the device on this page, replacing the
                    // listeners that initView left pointing at the first device.
                    btn_dg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KqtAct.this, AmpLightAct.class);
                            intent.putExtra("devcode", (DevInfo) devInfo);
                            KqtAct.this.startActivity(intent);
                        }
                    });
                    btn_check1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KqtAct.this, DetectionConnectAct.class);
                            intent.putExtra("devcode", (DevInfo) devInfo);
                            startActivityForResult(intent, 111);
                        }
                    });
                    btn_setting1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(KqtAct.this, DeviceSettingAct.class);
                            intent.putExtra("DevInfo", (DevInfo) devInfo);
                            if (recDevcode.indexOf("$$" + devInfo.devcode + "##") == -1) {
                                recDevcode += "$$" + devInfo.devcode + "##";
                            }
                            intent.putExtra("recDevcode", recDevcode);
                            startActivityForResult(intent, 102);
                        }
                    });

                    // bindType 2 hides every control and the strip, and 1 shows them; any other
                    // value leaves them as they were.
                    if (devInfo.bindType.equals("2")) {
                        btn_dg.setVisibility(View.GONE);
                        btn_setting1.setVisibility(View.GONE);
                        btn_check1.setVisibility(View.GONE);
                        kqt_bg31.setVisibility(View.GONE);
                    } else if (devInfo.bindType.equals("1")) {
                        btn_dg.setVisibility(View.VISIBLE);
                        btn_setting1.setVisibility(View.VISIBLE);
                        btn_check1.setVisibility(View.VISIBLE);
                        kqt_bg31.setVisibility(View.VISIBLE);
                    }

                } else {
                    top_title.setText("空气塔");
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // Requests are sent only when logged in, but the pages are built either way.
        if (SettingHelper.isLogin(this)) {
            initData();
        }
        initView();
        initReceiver();
    }

    // 打印屏幕
    private static final String dirPath = "/sdcard/screenshot";

    @Override
    public void onResume() {
        super.onResume();
        // Replies are received only between onResume and onPause. The no-device page also
        // registers in initView, which Observable ignores if the activity is already registered.
        HcData.getInstance().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        HcData.getInstance().deleteObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (usbremovedReceiver != null) {
            unregisterReceiver(usbremovedReceiver);
        }
        if (speechUtil != null) {
            speechUtil.stop();
        }
        // A newer instance may already own the static handle; it is left untouched.
        if (KqtAct_2 == this) {
            KqtAct_2 = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts. Codes 100, 101 and 111 rebuild everything, while 102 from device
        // settings only asks again for the account's device info.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                refresh();
            } else if (requestCode == 101) {
                refresh();
            } else if (requestCode == 102) {
                HcData.getInstance().getDevInfo("", SettingHelper.getAccount(this));
            } else if (requestCode == 111) {
                refresh();
            }
        }
    }



    public void initData() {
        // The loading dialog shown here is dismissed by the first reply that reaches update.
        mDialogUtils.setText("加载中...");
        mDialogUtils.showDialog();
        HcData.getInstance().getSaleurl(SettingHelper.getUserId(this));
        HcData.getInstance().getMessageCount(SettingHelper.getAccount(this), HCApplication.getAppId());
        // Stored device list, read from SettingHelper as JSON; a parse error is only logged, and
        // then no readings are requested.
        String devs_str = SettingHelper.getDevs(HCApplication.getInstance());
        try {
            DevList devList = new DevList(devs_str);
            // One readings request for each stored device.
            for (DevInfo i : devList.devs) {
                HcData.getInstance().getEnvQLast(i.devcode, HCApplication.getInstance().getIMEI(), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void test() {
        // Nested scan by devcode: every devList2 entry with a matching code is updated, and when
        // list holds a code twice the later entry wins. A null list leaves devList2 as it is.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < devList2.devs.size(); j++) {
                    if (list.get(i).devcode.equals(devList2.devs.get(j).devcode)) {
                        devList2.devs.get(j).setNormal(list.get(i).getNormal());
                        devList2.devs.get(j).isonline = list.get(i).isonline;
                        devList2.devs.get(j).setState(list.get(i).getState());
                    }
                }
            }
        }
    }

	/**
	 * 界面初始化
	 */
	private void initView() {
        // Each call rebuilds all pages from devList2 after merging the intent statuses; refresh
        // clears homeView first because this method adds to it.
        top_left.setBackgroundResource(R.drawable.icon_back);
        test();
        if (devList2.devs.size() > 0) {
            for (int i = 0; i < devList2.devs.size(); i++) {
                View v = getLayoutInflater().inflate(R.layout.v_kqt, null, false);
                final DevInfo devInfo = devList2.devs.get(i);
                // Only the device equal to devcode sets the header icon: normal 1 with isonline 0
                // gives icon1, normal 0 with isonline 0 gives icon3, and isonline 1 gives icon2.
                if (devInfo.devcode.equals(devcode) && "1".equals(devInfo.getNormal()) && devInfo.isonline == 0) {
                    top_img.setImageResource(R.drawable.kqt_icon1);
                } else if (devInfo.devcode.equals(devcode) && "0".equals(devInfo.getNormal()) && devInfo.isonline == 0) {
                    top_img.setImageResource(R.drawable.kqt_icon3);
                } else if (devInfo.devcode.equals(devcode) && devInfo.isonline == 1) {
                    top_img.setImageResource(R.drawable.kqt_icon2);
                }
                // These three listeners are replaced on every pass and always target the first
                // device; onPageSelected later binds them to the selected device.
                btn_dg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KqtAct.this, AmpLightAct.class);
                        intent.putExtra("devcode", (DevInfo) devList2.devs.get(0));
                        startActivity(intent);
                    }
                });
                btn_check1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KqtAct.this, DetectionConnectAct.class);
                        intent.putExtra("devcode", (DevInfo) devList2.devs.get(0));
                        startActivityForResult(intent, 111);
                    }
                });
                btn_setting1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KqtAct.this, DeviceSettingAct.class);
                        intent.putExtra("DevInfo", (DevInfo) devList2.devs.get(0));
                        if (recDevcode.indexOf("$$" + devList2.devs.get(0).devcode + "##") == -1) {
                            recDevcode += "$$" + devList2.devs.get(0).devcode + "##";
                        }
                        intent.putExtra("recDevcode", recDevcode);
                        startActivityForResult(intent, 102);
                    }
                });

                layout1 = (LinearLayout) v.findViewById(R.id.layout_value);
                layout2 = (LinearLayout) v.findViewById(R.id.kqt_bg2);
                layout3 = (LinearLayout) v.findViewById(R.id.kqt_bg3);

                ImageView outLineMask = (ImageView) v.findViewById(R.id.outLineMaskIV);

                final TextView text_msg = (TextView) v.findViewById(R.id.tv_text_msg);

                final ImageView img_shar = (ImageView) v.findViewById(R.id.img_shar);
                RelativeLayout headview = (RelativeLayout) v.findViewById(R.id.head_view);
                headview.setBackgroundColor(Color.parseColor("#d8d8d8"));

                refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
                // A pull fires getData and ends the refresh animation after a fixed 5000 ms,
                // however long the reply takes.
                refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                        // 下拉刷新操作
                        // 请求数据
                        getData(devInfo.devcode);
                        final PullToRefreshLayout pullToRefreshLayout2 = pullToRefreshLayout;
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                pullToRefreshLayout2.refreshFinish(0);
                            }
                        };
                        handler.sendEmptyMessageDelayed(0, 5000);
                    }

                    @Override
                    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    }
                });

                final LinearLayout layout_value = (LinearLayout) v.findViewById(R.id.layout_value);
                final TextView tvZhzs = (TextView) v.findViewById(R.id.tvZhzs);
                final TextView tvZhzsX = (TextView) v.findViewById(R.id.tvZhzs_x);
                final ImageView img_laba = (ImageView) v.findViewById(R.id.img_laba);
                ListView gv1 = (ListView) v.findViewById(R.id.gv1);
                ListView gv2 = (ListView) v.findViewById(R.id.gv2);
                final TextView tvDevcode = (TextView) v.findViewById(R.id.tvDevcode);
                final TextView vRank = (TextView) v.findViewById(R.id.vRank);

                LinearLayout llPoint = (LinearLayout) v.findViewById(R.id.llPoint);

                if (i == 0) {
                    top_title.setText(devInfo.devname);
                }

                tvDevcode.setText(devInfo.devcode);

                // Each page gets its own two adapters, tagged with its devcode, which are handed
                // to homeView.add together with the page view.
                EnvInfoAdapter mAdapter = new EnvInfoAdapter(this, new ArrayList<>());
                mAdapter.devcode = devInfo.devcode;
                gv1.setAdapter(mAdapter);

                EnvInfoAdapter1 mAdapter1 = new EnvInfoAdapter1(this, new ArrayList<>());
                mAdapter1.devcode = devInfo.devcode;
                gv2.setAdapter(mAdapter1);


                XListViewHeader2 header = (XListViewHeader2) v.findViewById(R.id.headerview);
                // Hooks the header pull gesture to the shared listener, which reads tvDevcode from
                // the touched view to know which device to refresh.
                header.initSrcolll(layout_value,listener);

                // Each page draws its own row of dots, with this page's index marked.
                setVPoint(llPoint, devList2.devs.size(), i);

                OnClickListener clicklistener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With back_code 123, MainGroupAct is started before finishing; finish is
                        // reached on both paths.
                        if (v == top_left) {
                            if (back_code == 123) {
                                Intent intent = new Intent(new Intent(KqtAct.this, MainGroupAct.class));
                                startActivity(intent);
                                finish();
                            }
                            finish();
                        } else if (v == img_shar) {
                            // The drawing cache of the root view is built here on the main thread;
                            // the worker thread then only posts h_showshare.
                            if (!isShotting) {
                                isShotting = true;
                                View view = v.getRootView();
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                shotBitmap = view.getDrawingCache();
                                new Thread(r).start();
                            }
                        } else if (v == img_laba) {
                            img_laba.setBackgroundResource(R.drawable.labas_animation);
                            final AnimationDrawable mDrawable = (AnimationDrawable) img_laba
                                    .getBackground();
                            if (speechUtil==null) {
                                speechUtil = new SpeechUtil(KqtAct.this);
                            }
                            // A visible text_msg selects the fixed kqt_outline_speech text;
                            // otherwise getSpreakValue builds a greeting plus the page's reading
                            // summary. In both cases, speechUtil.isSpeaking decides between
                            // stopping and starting, and onCompleted restores the still laba_3
                            // image.
                            if (text_msg.getVisibility() == View.VISIBLE) {
                                if (speechUtil.isSpeaking()) {
                                    img_laba.setBackgroundResource(R.drawable.laba_3);
                                    mDrawable.stop();
                                    speechUtil.stop();
                                } else{
                                    mDrawable.start();
                                    mTts.startSpeaking(getResources().getString(R.string.kqt_outline_speech), new SynthesizerListener() {
                                        @Override
                                        public void onSpeakBegin() {

                                        }

                                        @Override
                                        public void onBufferProgress(int i, int i1, int i2, String s) {

                                        }

                                        @Override
                                        public void onSpeakPaused() {

                                        }

                                        @Override
                                        public void onSpeakResumed() {

                                        }

                                        @Override
                                        public void onSpeakProgress(int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onCompleted(SpeechError speechError) {
                                            img_laba.setBackgroundResource(R.drawable.laba_3);
                                            mDrawable.stop();
                                        }

                                        @Override
                                        public void onEvent(int i, int i1, int i2, Bundle bundle) {

                                        }
                                    });
                                }

                            } else {
                                if (speechUtil.isSpeaking()) {
                                    img_laba.setBackgroundResource(R.drawable.laba_3);
                                    mDrawable.stop();
                                    speechUtil.stop();
                                } else {
                                    mDrawable.start();
                                    mTts.startSpeaking(getSpreakValue(tvZhzs, devInfo.devcode), new SynthesizerListener() {
                                        @Override
                                        public void onSpeakBegin() {

                                        }

                                        @Override
                                        public void onBufferProgress(int i, int i1, int i2, String s) {

                                        }

                                        @Override
                                        public void onSpeakPaused() {

                                        }

                                        @Override
                                        public void onSpeakResumed() {

                                        }

                                        @Override
                                        public void onSpeakProgress(int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onCompleted(SpeechError speechError) {
                                            img_laba.setBackgroundResource(R.drawable.laba_3);
                                            mDrawable.stop();
                                        }

                                        @Override
                                        public void onEvent(int i, int i1, int i2, Bundle bundle) {

                                        }
                                    });
                                }
                            }
                        } else if (v == vRank) {
                            startActivity(new Intent(KqtAct.this, TowerRankAct.class));
                        } else if (v == tvZhzs) {
                            // The index dialog opens only while text_msg is hidden. It shows
                            // homeView's text for this device and reveals one of five grade
                            // markers, from vMypoint0 for 优 to vMypoint4 for 劣.
                            if (text_msg.getVisibility() == View.GONE) {
                                View view = getLayoutInflater().inflate(R.layout.dialog_kqt, null);
                                TextView mKqtDesc = (TextView) view.findViewById(R.id.kqt_desc);
                                mKqtDesc.setText(homeView.getSpeakValue(devInfo.devcode));
                                Button vMypoint = null ;
                                if ("优".equals(zhzs)) {
                                    vMypoint = (Button) view.findViewById(R.id.vMypoint0);
                                } else if ("良".equals(zhzs)) {
                                    vMypoint = (Button) view.findViewById(R.id.vMypoint1);
                                } else if ("中".equals(zhzs)) {
                                    vMypoint = (Button) view.findViewById(R.id.vMypoint2);
                                } else if ("差".equals(zhzs)) {
                                    vMypoint = (Button) view.findViewById(R.id.vMypoint3);
                                } else if ("劣".equals(zhzs)) {
                                    vMypoint = (Button) view.findViewById(R.id.vMypoint4);
                                }
                                if (vMypoint!=null) {
                                    vMypoint.setVisibility(View.VISIBLE);
                                }

                                DialogX dialogX = new DialogX(KqtAct.this, view);
                                dialogX.showDialog();
                            }
                        }
                    }
                };

                // top_left is rebound on every pass, so the last page's listener handles it; its
                // branch uses no page-specific value.
                top_left.setOnClickListener(clicklistener);
                img_shar.setOnClickListener(clicklistener);
                tvZhzs.setOnClickListener(clicklistener);
                vRank.setOnClickListener(clicklistener);
                img_laba.setOnClickListener(clicklistener);
                // Only the device equal to devcode sets the controls from its bindType here; other
                // pages leave them alone.
                if (devcode != null) {
                    if (devInfo.bindType.equals("2") && devInfo.devcode.equals(devcode)) {
                        btn_dg.setVisibility(View.GONE);
                        btn_setting1.setVisibility(View.GONE);
                        btn_check1.setVisibility(View.GONE);
                        kqt_bg31.setVisibility(View.GONE);
                    } else if (devInfo.bindType.equals("1") && devInfo.devcode.equals(devcode)) {
                        btn_dg.setVisibility(View.VISIBLE);
                        btn_setting1.setVisibility(View.VISIBLE);
                        btn_check1.setVisibility(View.VISIBLE);
                        kqt_bg31.setVisibility(View.VISIBLE);
                    }
                }

                homeView.add(v, mAdapter);
                homeView.add(mAdapter1);
            }
            // Tells the pager that homeView's page list changed, once all pages have been added.
            mPageAdapter.notifyDataSetChanged();
        } else {
            // With no devices, a single page offers finding, connecting or buying a tower; its
            // banner image is set later by the SaseurlInfo reply.
            indic_layout.setVisibility(View.GONE);
            mNodevice = getLayoutInflater().inflate(R.layout.v_nodevice, null, false);
            HcData.getInstance().addObserver(this);
            top_title.setText("我的空气塔");
            imgbg = (ImageView) mNodevice.findViewById(R.id.kqt_img_page);
            LinearLayout btnfindDevice = (LinearLayout) mNodevice.findViewById(R.id.btnfindDevice);
            LinearLayout btnContectDevice = (LinearLayout) mNodevice
                    .findViewById(R.id.btnContectDevice);
            TextView tvBuyDevice = (TextView) mNodevice.findViewById(R.id.tvBuyDevice);
            kqt_bg31.setVisibility(View.GONE);
            OnClickListener clicklistener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == top_left) {
                        // Back from this page checks a fresh DevList: with devices it goes back,
                        // and without them, or with back_code 123, it opens MainGroupAct.
                        DevList devList = new DevList();
                        if (back_code == 123) {
                            Intent intent = new Intent(new Intent(KqtAct.this, MainGroupAct.class));
                            startActivity(intent);
                            finish();
                        } else {
                            if (devList.devs.size() > 0) {
                                onBackPressed();
                                finish();
                            } else if (devList.devs.size() == 0) {
                                Intent intent = new Intent(new Intent(KqtAct.this, MainGroupAct.class));
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else if (v == imgbg) {
                        startActivity(new Intent(KqtAct.this, NewWebTqAct1.class).putExtra(
                                "url", "http://shop.example"));
                    } else {
                        // Every button except back and the banner needs a login; otherwise a toast
                        // is shown and LoginAct opens with CONSTANT.Req_Login.
                        if (SettingHelper.isLogin(HCApplication.getInstance())) {
                            if (v == btnfindDevice) {
                                Intent i = new Intent(KqtAct.this, DeviceManage2Act.class);
                                i.putExtra("goshaomiao", true);
                                startActivityForResult(i, 100);
                                finish();
                            } else if (v == btnContectDevice) {
                                Intent i = new Intent(KqtAct.this, SmartLinkAct.class);
                                i.putExtra("nodevice", true);
                                startActivityForResult(i, 101);
                                finish();
                            } else if (v == tvBuyDevice) {
                                // Asks for a device number to reserve; its RKqtYsInfo reply sets
                                // yscode and starts the bind flow in update.
                                HcData.getInstance().getKqtYs(SettingHelper.getUserId(KqtAct.this));
                            }
                        } else {
                            Toast.makeText(KqtAct.this, "您没有登录，请先登录", Toast.LENGTH_SHORT)
                                    .show();
                            Intent intent = new Intent(new Intent(KqtAct.this, LoginAct.class));
                            startActivityForResult(intent, CONSTANT.Req_Login);
                        }
                    }
                }
            };

            top_left.setOnClickListener(clicklistener);
            btnfindDevice.setOnClickListener(clicklistener);
            btnContectDevice.setOnClickListener(clicklistener);
            tvBuyDevice.setOnClickListener(clicklistener);
            imgbg.setOnClickListener(clicklistener);

            homeView.add(mNodevice, new EnvInfoAdapter(this, new ArrayList<>()));
            mPageAdapter.notifyDataSetChanged();
        }

        // Choosing the page: the swiped-to code wins when it is set, otherwise the intent's
        // devcode is used. The first match is taken, and the pager stays where it is when nothing
        // matches.
        if (!StrUtil.isEmpty(code)) {
            for (int i = 0; i < devList2.devs.size(); i++) {
                if (devList2.devs.get(i).devcode.equals(code)) {
                    if (mPageAdapter.getCount() >= i) {
                        mPager.setCurrentItem(i);
                    }
                    break;
                }
            }
        }
        if (StrUtil.isEmpty(code)) {
            for (int i = 0; i < devList2.devs.size(); i++) {
                if (devList2.devs.get(i).devcode.equals(devcode)) {
                    if (mPageAdapter.getCount() >= i) {
                        mPager.setCurrentItem(i);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a held back key. back_code 123, or a fresh DevList with
        // no devices, sends the user to MainGroupAct; otherwise the activity just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DevList devList = new DevList();
            if (back_code == 123) {
                Intent intent = new Intent(new Intent(this, MainGroupAct.class));
                startActivity(intent);
                finish();
            } else {
                if (devList.devs.size() > 0) {
                    finish();
                } else if (devList.devs.size() == 0) {
                    Intent intent = new Intent(new Intent(this, MainGroupAct.class));
                    startActivity(intent);
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every reply first dismisses the loading dialog opened by initData.
        if (mDialogUtils.isShow()) {
            mDialogUtils.stopDialog();
        }
        if (data instanceof ErrorData) {
            ErrorData error = (ErrorData) data;
            // Only errors for request code 101 produce feedback. A no-login error opens LoginAct,
            // and a toast shows the server message when there is one, or else the text for the
            // error code.
            mHandler.sendEmptyMessageDelayed(HIDE_STOP, 500);
            if (error.reqCode == 101) {
                if (error.errorCode == ErrorData.Error_NoLogin) {
                    Intent intent = new Intent(this, LoginAct.class);
                    startActivity(intent);
                }
                if (error.errorMsg != null && !StrUtil.isEmpty(error.errorMsg)) {
                    HcUtil.showToast(this, StrUtil.getErrMsg(error.errorMsg));
                } else {
                    HcUtil.showToast(this, error.getErrorMsg(error.errorCode));
                }
            }
        } else if (data instanceof SaseurlInfo) {
            SaseurlInfo saseurlInfo = (SaseurlInfo) data;
            // imgbg exists only after the no-device page has been built, so while devices are
            // shown this reply changes nothing.
            if (imgbg != null) {
                if ("".equals(saseurlInfo.getUrl()) || saseurlInfo.getUrl() == null) {
                    // No sale url: the tower is not on sale yet, so the banner opens the
                    // reservation page.
                    imgbg.setImageResource(R.drawable.mydev_bg);
                    imgbg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(KqtAct.this, TowerReserveAct.class));
                        }
                    });
                } else {
                    imgbg.setImageResource(R.drawable.mydev_bg_btn);
                    imgbg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(KqtAct.this, NewWebTqAct1.class).putExtra(
                                    "url", "http://shop.example"));
                        }
                    });
                }
            }
        } else if (data instanceof RMsgCount) {
            RMsgCount r = (RMsgCount) data;
            if (r != null) {
                // Only replies with reqCode 72 are stored and shown.
                if (r.reqCode == 72) {
                    SettingHelper.setMsgCount(this, r.count);
                    homeView.setMsgCount(r.count);
                    changeNum(r.count);
                }
            }
        } else if (data instanceof RKqtYsInfo) {
            RKqtYsInfo r = (RKqtYsInfo) data;
            // Remembers the device number, then asks for its device info; the RDevInfos branch
            // uses yscode to mark that device and bind it.
            yscode = r.deviceNo;
            HcData.getInstance().getDevInfo(r.deviceNo, "");
        } else if (data instanceof RDevInfos) {
            /**
             * 设备列表界面
             */
            RDevInfos r = (RDevInfos) data;
            // devList2 is replaced by the reply's devices in order. The device matching yscode is
            // marked bindType 2, and the current page's device name goes to the title.
            devList2 = new DevList();
            devList2.devs.clear();
            for (int i = 0; i < r.devs.size(); i++) {
                if (r.devs.get(i).devcode.equals(code)) {
                    top_title.setText(r.devs.get(i).devname);
                }
                if (r.devs.get(i).devcode.equals(yscode)) {
                    r.devs.get(i).bindType = "2";
                }
                devList2.devs.add(r.devs.get(i));
            }
            // The rebuilt list is saved to SettingHelper, where initData reads it on the next
            // load.
            SettingHelper.setDevs(this, devList2.getJSONArray(0).toString());
            // With a pending yscode, the whole list is posted for binding, and readings and tower
            // info are requested for each device. r.devs and devList2.devs have the same size
            // here, because devList2 was just filled from r.
            if (!yscode.equals("")) {
                HcData.getInstance().bindDev(getBindPoststr());
                for (int i = 0; i < devList2.devs.size(); i++) {
                    HcData.getInstance().getEnvQLast(r.devs.get(i).devcode,
                            HCApplication.getInstance().getIMEI(), "");
                    HcData.getInstance().getMyDevice(r.devs.get(i).devcode);
                }
            }

        }else if (data instanceof REnvInfo) {
            /**
             * 某设备详情界面
             */
            REnvInfo r = (REnvInfo) data;
            // isonline keeps this device's flag until the next env reply, and the tower reply that
            // follows reads it.
            if (r.dev.isOnline){
                isonline = true;
            }else{
                isonline = false;
            }
            homeView.setData(r);
            mHandler.sendEmptyMessageDelayed(HIDE_STOP,500);
            if (mDialogUtils.isShow()) {
                mDialogUtils.stopDialog();
            }
            if (devList2.devs != null){
                for(int i = 0; i < devList2.devs.size(); i++){
                    if (devList2.devs.get(i).devcode.equals(r.dev.devcode)){
                        devList2.devs.get(i).setOnline(r.dev.isOnline);
                    }
                }
            }
            if (code.equals(r.dev.devcode)) {
                top_title.setText(r.dev.devname);
            }
            // Each env reply chains a tower info request, whose RTowerInfo reply sets the status
            // icon.
            HcData.getInstance().getMyDevice(r.dev.devcode);
        }
        else if (data instanceof RTowerInfo) {
            /**
             * 用于刷新“我的设备”列表用到的数据。
             */
            count++;
            // count was already raised for this reply, including replies whose devcode matches no
            // device.
            RTowerInfo rTowerInfo = (RTowerInfo) data;
            if (devList2.devs != null) {
                for (int i = 0; i < devList2.devs.size(); i++) {
                    if (devList2.devs.get(i).devcode.equals(rTowerInfo.devCode)) {
                        devList2.devs.get(i).setState(rTowerInfo.towerInfo.quarlity);
                        devList2.devs.get(i).setNormal(rTowerInfo.towerInfo.normal);

                        // Only the current page's device changes the controls and the icon: normal
                        // 1 and online gives icon1, normal 0 and online gives icon3, and offline
                        // gives icon2.
                        if (rTowerInfo.devCode.equals(code)) {
                            if (devList2.devs.get(i).bindType.equals("2")) {
                                btn_dg.setVisibility(View.GONE);
                                btn_setting1.setVisibility(View.GONE);
                                btn_check1.setVisibility(View.GONE);
                                kqt_bg31.setVisibility(View.GONE);
                            } else if (devList2.devs.get(i).bindType.equals("1")) {
                                btn_dg.setVisibility(View.VISIBLE);
                                btn_setting1.setVisibility(View.VISIBLE);
                                btn_check1.setVisibility(View.VISIBLE);
                                kqt_bg31.setVisibility(View.VISIBLE);
                            }
                            top_img.setVisibility(View.VISIBLE);
                            if ("1".equals(devList2.devs.get(i).getNormal()) && isonline){
                                top_img.setImageResource(R.drawable.kqt_icon1);
                            }else if("0".equals(devList2.devs.get(i).getNormal()) && isonline){
                                top_img.setImageResource(R.drawable.kqt_icon3);
                            }else if (!isonline){
                                top_img.setImageResource(R.drawable.kqt_icon2);
                            }
                        }
                        // While a yscode bind is pending, icon1 is forced for every matched
                        // device.
                        if (!yscode.equals("")) {
                            top_img.setVisibility(View.VISIBLE);
                            top_img.setImageResource(R.drawable.kqt_icon1);
                        }
                    }
                }
                // For example, with three devices the third tower reply makes count 3; if yscode
                // is still set, it is cleared and refresh rebuilds the pages once.
                if (count == devList2.devs.size()) {
                    if (!"".equals(yscode)) {
                        yscode = "";
                        refresh();
                    }
                }
            }
        }
    }

	/**
	 * Builds an envinfo object that wraps the account and devList2.getJSONArray(1). A
	 * JSONException is only logged, so the returned string may lack a key.
	 */
	String getBindPoststr() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", SettingHelper.getAccount(this));
			obj.put("devinfo", devList2.getJSONArray(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject obj2 = new JSONObject();
		try {
			obj2.put("envinfo", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj2.toString();
	}

    /**
     * Required by TextToSpeech.OnInitListener; nothing reacts to the init status.
     */
    @Override
    public void onInit(int status) {
    }

    /**
     * Drives the pull-down header of the touched page; an mLastY of -1 means no gesture is in
     * progress.
     */
    OnTouchListener listener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            XListViewHeader2 mHeaderView = (XListViewHeader2) v.findViewById(R.id.headerview);
            if (mHeaderView.mLastY == -1) {
                mHeaderView.mLastY = ev.getRawY();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderView.mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The header grows by the drag distance divided by 1.8 while it is visible or
                    // the finger moves down; for example, a 90 px drag adds 50 px.
                    final float deltaY = ev.getRawY() - mHeaderView.mLastY;
                    mHeaderView.mLastY = ev.getRawY();
                    if (mHeaderView.getVisiableHeight() > 0
                            || deltaY > 0) {
                        mHeaderView
                                .updateHeaderHeight(deltaY / 1.8f);
                    }
                    break;
                // Up, cancel and any other action end the gesture. If the header was pulled past
                // its full height and no refresh is running, the loading dialog opens and getData
                // runs for the devcode shown in this page's tvDevcode; the header springs back in
                // every case.
                default:
                    mHeaderView.mLastY = -1;
                    if (mHeaderView.getVisiableHeight() > mHeaderView.mHeaderViewHeight) {
                        if (!mHeaderView.mPullRefreshing) {
                            mDialogUtils
                                    .setText("正在更新数据。。。");
                            mDialogUtils.showDialog();
                            TextView tv = (TextView) v
                                    .findViewById(R.id.tvDevcode);
                            String devcode = tv.getText()
                                    .toString();
                            getData(devcode);
                        }
                        mHeaderView.startRefresh(v);
                    }
                    mHeaderView.resetHeaderHeight(v);
                    break;
            }
            // Returns true, so every event reaching this listener is consumed.
            return true;
        }
    };

    /**
     * Picks a greeting by hour of day: 5–7 early morning, 8–10 late morning, 11–12 noon, 13–17
     * afternoon, and any other hour evening. For example, at 12:30 the hour is 12, giving 中午好. The
     * announcement intro and homeView's text for the device follow the greeting.
     */
    String getSpreakValue(TextView tvZhzs, String devcode){
        StringBuffer sb = new StringBuffer();
        String shal = "";
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 8) {
            shal = "早上好,";
        }else if(hour >= 8 && hour < 11) {
            shal = "上午好,";
        }else if(hour >= 11 && hour < 13) {
            shal = "中午好,";
        }else if(hour >= 13 && hour < 18) {
            shal = "下午好,";
        }else{
            shal = "晚上好,";
        }
        sb.append(shal);
        sb.append("空气塔为您播报,");
        sb.append(homeView.getSpeakValue(devcode));
        return  sb.toString();
    }

	/**
	 * Listens for the app's own com.hc.qingcaohe.recevier broadcast; onDestroy unregisters it.
	 */
	private void initReceiver() {
		usbremovedReceiver = new UsbremovedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.hc.qingcaohe.recevier");
		registerReceiver(usbremovedReceiver, intentFilter);
	}

	void changeNum(int count){
	}

	/**
	 * 消息数量更新
	 */
	public class UsbremovedReceiver extends BroadcastReceiver {
		/**
		 * Only posts H_BOREC, so the count is read and shown on mHandler's thread; the content of
		 * the intent is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(H_BOREC);
			}
		}
	}

	/**
	 * Marks the result OK for the caller, then clears homeView before initView so that each page
	 * is added once; initData then requests fresh readings.
	 */
	public void refresh(){
		setResult(RESULT_OK);
		homeView.clear();
		initView();
		initData();
	}

	/**
	 * 动态更新指示器指示点
	 *
	 * @param v
	 * @param length
	 * @param index
	 */
	public void setVPoint(LinearLayout v, int length, int index) {
		// Adds length dots to v with the dot at index marked; for example, length 3 and index 1
		// give ic_up, ic_down, ic_up, each with a 5 px left margin. The dots are added after any
		// views already in v.
		for (int i = 0; i < length; i++) {
			ImageView iv = new ImageView(this);
			if (index == i) {
				iv.setImageResource(R.drawable.ic_down);
			} else {
				iv.setImageResource(R.drawable.ic_up);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 0, 0);
			iv.setLayoutParams(lp);
			v.addView(iv);
		}
	}

}
