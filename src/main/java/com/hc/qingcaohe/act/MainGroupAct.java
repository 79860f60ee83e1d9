/*
 * Hosts the main screen, where four check boxes act as tabs: a tap swaps the matching fragment
 * into the container vFrg, and setCbs leaves only the tapped box checked. onCreate must bind
 * views, get the fragment manager and create the fragments before it shows the home fragment. It
 * then starts the UDP service, fetches the server IP on a background thread, starts the push agent
 * and registers two broadcast receivers, which onDestroy unregisters. Results from other screens
 * and broadcasts mostly set needRefresh or hasRP flags on the fragment objects held in fields;
 * only a city change calls homeFrag directly. A broadcast can also show the red dot vRedp1 over
 * the second tab.
 */
package com.hc.qingcaohe.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.UDPService;
import com.hc.qingcaohe.data.PData;
import com.hc.qingcaohe.utils.CONSTANT;
import com.umeng.message.PushAgent;

public class MainGroupAct extends BaseFragmentActivity {

    FragmentManager fm; // 定义Fragment管理器对象fm

    /**
     * initView creates these once, and each tab switch reuses the same instance.
     */
    HomeFrag homeFrag;
    WebFrag webFrag;
    LiveFrag liveFrag;
    MyFrag myFrag;
    MyDynamicFrag dynamicFrag;
    @InjectView(R.id.cb0)
    CheckBox cb0;
    @InjectView(R.id.cb1)
    CheckBox cb1;
    @InjectView(R.id.cb2)
    CheckBox cb2;
    @InjectView(R.id.cb3)
    CheckBox cb3;
    @InjectView(R.id.vRedp1)
    ImageView vRedp1;
    /**
     * initView builds this in tab order, so the index passed to setCbs equals the tab position: 0
     * for cb0 through 3 for cb3.
     */
    CheckBox[] cbs;
    @InjectView(R.id.live_title)
    LinearLayout live_title;

    String shareAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_maingroup);
        ButterKnife.inject(this);

        fm = getSupportFragmentManager();
        initView();
        // This must come after initView because homeFrag is null until then; passing false
        // replaces rather than stacks, so the first screen adds no back-stack entry.
        changeFragment(homeFrag, "homeFrag", false);

        startService(new Intent(this, UDPService.class));// begin statr service
        // Runs PData.getServerIP on a separate thread so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PData.getServerIP();
            }
        }).start();
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable(HCApplication.mRegisterCallback);
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("callback_receiver_action");
        registerReceiver(callbackReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(CONSTANT.BF_RECOMMEND_NEW);
        filter1.addAction(CONSTANT.BF_MSG_NEW);
        registerReceiver(mRecevier, filter1);
    }

    private PushAgent mPushAgent;
    private CallbackReceiver callbackReceiver;

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("callback_receiver_action")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackReceiver != null) {
            unregisterReceiver(callbackReceiver);
        }
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
    }

    void initView() {

        cbs = new CheckBox[]{cb0, cb1, cb2, cb3};
        homeFrag = new HomeFrag();
        webFrag = new WebFrag();
        liveFrag = new LiveFrag();
        myFrag = new MyFrag();
        dynamicFrag = new MyDynamicFrag();
    }

    private void changeFragment(Fragment f, String tag, boolean needback) {
        // 获取Fragment事务对象
        FragmentTransaction ft = fm.beginTransaction();
        // Every call in this class passes false, so fragments are always swapped in with replace
        // and nothing is pushed onto the back stack.
        if (needback) {
            ft.add(R.id.vFrg, f, tag);
            // 将具体的Fragment添加到回退栈中
            ft.addToBackStack(tag);
        } else
            ft.replace(R.id.vFrg, f, tag);

        // 提交Fragment事务
        ft.commit();

    }

    /**
     * The views are check boxes, so a tap has already toggled the tapped box; setCbs then forces
     * it back on and the others off. Tapping the current tab again leaves it checked and calls
     * changeFragment again.
     */
    @OnClick({R.id.cb0, R.id.cb1, R.id.cb2, R.id.cb3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb0:
                live_title.setVisibility(View.GONE);
                setCbs(0);
                changeFragment(homeFrag, "homeFrag", false);
                break;
            case R.id.cb1:
                live_title.setVisibility(View.GONE);
                setCbs(1);
                changeFragment(webFrag, "webFrag", false);
                // Opening the second tab clears the red dot that mRecevier shows for new
                // recommendations.
                vRedp1.setVisibility(View.GONE);
                break;
            case R.id.cb2:
                live_title.setVisibility(View.VISIBLE);
                setCbs(2);
                changeFragment(liveFrag, "liveFrag", false);
                break;
            case R.id.cb3:
                live_title.setVisibility(View.GONE);
                setCbs(3);
                changeFragment(myFrag, "myFrag", false);
                break;
        }
    }

    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs a double press. With mExitTime 0, a press at 10000 ms shows the toast and
        // stores 10000. A second press at 11500 ms has a gap of 1500, not over 2000, so it
        // launches the home screen instead of finishing this activity. Every back press returns
        // true, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openMenu() {
        // the 动态 feed (MyDynamicFrag) is shown as a tab is, so that a tab tap replaces it
        changeFragment(dynamicFrag, "dynamicFrag", false);
    }

    public void closeMenu() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code picks which fragments get needRefresh; a login result marks all four
        // non-web fragments. For code 103, the returned city id, name and type go to homeFrag only
        // when the id is positive.
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (requestCode == CONSTANT.Req_Login) {
                myFrag.needRefresh = true;
                homeFrag.needRefresh = true;
                liveFrag.needRefresh = true;
                dynamicFrag.needRefresh = true;
            } else if (requestCode == 106) {
                myFrag.needRefresh = true;
                homeFrag.needRefresh = true;
            } else if (requestCode == 103) {// 城市切换
                int cityId = data.getExtras().getInt("cityId");
                int type = data.getExtras().getInt("type");
                if (cityId > 0) {
                    String cityName = data.getExtras().getString("cityName");
                    homeFrag.changeCity(cityId, cityName, type);
                }
            } else if (requestCode == 100) {
                homeFrag.needRefresh = true;
            } else if (requestCode == CONSTANT.Req_UserUpdate) {
                myFrag.needRefresh = true;
            } else if (requestCode == 109) {
                homeFrag.needRefresh = true;
            } else if (requestCode == 1) {
                liveFrag.needRefresh = true;
            } else if (requestCode == CONSTANT.Req_DyncFbAct) {// 动态已发布
                dynamicFrag.needRefresh = true;
            }
        } else if (resultCode == android.app.Activity.RESULT_CANCELED) {
            // A cancelled city pick is handled like an accepted one, so the home fragment still
            // switches when a positive cityId comes back.
            if (requestCode == 103) {// 切换城市
                int cityId = data.getExtras().getInt("cityId");
                int type = data.getExtras().getInt("type");
                if (cityId > 0) {
                    String cityName = data.getExtras().getString("cityName");
                    homeFrag.changeCity(cityId, cityName, type);
                }
            }
        } else if (resultCode == 100) {
            homeFrag.needRefresh = true;
        }

    }

    private void setCbs(int pos) {
        // For example, pos 2 checks cbs[2] and unchecks 0, 1 and 3; a pos outside 0 to 3 unchecks
        // all four.
        for (int i = 0; i < cbs.length; i++) {
            if (i == pos) {
                cbs[i].setChecked(true);
            } else {
                cbs[i].setChecked(false);
            }
        }
    }

    public Handler handler = new Handler();

    /**
     * The field initializer creates this before onCreate, but it is registered only at the end of
     * onCreate, after cb1, webFrag, vRedp1 and myFrag are set.
     */
    private BroadcastReceiver mRecevier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A new recommendation while the second tab is checked changes nothing. Otherwise
            // webFrag is marked for refresh, and the red dot appears until that tab is tapped.
            if (action.equals(CONSTANT.BF_RECOMMEND_NEW)) {
                if (!cb1.isChecked()) {
                    webFrag.needRefresh = true;
                    vRedp1.setVisibility(View.VISIBLE);
                }
            } else if (action.equals(CONSTANT.BF_MSG_NEW)) {
                myFrag.hasRP = true;
            }
        }
    };
}
