/*
 * Shows a paged message list fetched through the shared HcData singleton, with pull-to-refresh,
 * load-more, deletion of checked messages and clearing of all messages. The activity registers as
 * an observer of HcData in init and removes itself in onDestroy, and every result comes back
 * through update as an ErrorData, RSuc or RMsgList object identified by its reqCode. The isRunning
 * field ties each list reply to the request that caused it, and qc gates the clear button.
 */
package com.hc.qingcaohe.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MsgAdapterh;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RMsgDetail;
import com.hc.qingcaohe.data.RMsgList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.ui.XListView.IXListViewListener;
import com.hc.qingcaohe.utils.AlertDialogUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActH extends BaseActivity implements OnClickListener {
    XListView mListView;
    MsgAdapterh msgAdapter;
    TextView tvNewMsgWarn;
    LinearLayout llDel;
    UsbremovedReceiver usbremovedReceiver;
    int  num;

    private Button top_left;
    private Button top_right;
    private TextView top_title;
    private TextView tv_delete;
    private TextView tv_delete_all;
    private LinearLayout llSys;
    /**
     * 1 while the clear button is black and does nothing; set to 2 when a first page with messages
     * arrives and back to 1 after a successful clear.
     */
    int qc = 1;
    private DialogUtils mDialogUtils;
    private AlertDialogUtils mAlertDialogUtils;
    private LayoutInflater mInflater;

    /**
     * 0 means no list request is outstanding, 1 a first-page load whose reply replaces the list, 2
     * a next-page load whose reply is appended; new requests are refused until update resets it to
     * 0.
     */
    private int isRunning = 0;
    /**
     * Sent as the business type with every list request and with the clear request.
     */
    int bizType =4;
    /**
     * Built as a field initializer, so it is bound to the main thread's looper and receives the
     * 333 messages posted by UsbremovedReceiver there.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg.what == 333) {
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_messages_h;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        msgAdapter = new MsgAdapterh(this);
        // Registering before the first request further down ensures its reply reaches update;
        // onDestroy removes this registration.
        HcData.getInstance().addObserver(this);
        initReceiver();

        top_left = (Button) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        top_right = (Button) findViewById(R.id.top_right);

        top_left.setBackgroundResource(R.drawable.icon_back);
        top_title.setText("活动");
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("清空");

        top_left.setOnClickListener(this);
        top_right.setOnClickListener(this);

        // The tag is computed once here; each request reuses it and calls getTag again only if it
        // is empty.
        tag = getTag();
        tvNewMsgWarn = (TextView) findViewById(R.id.tvNewMsgWarn);
        tvNewMsgWarn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the new-message banner takes the same path as a pull-to-refresh.
                mListView.startRefresh();
            }
        });
        llSys = (LinearLayout) findViewById(R.id.llSys);
        num = SettingHelper.getMsgCount(MessageActH.this);
        mListView = (XListView) findViewById(R.id.lvList);
        mListView.setAdapter(msgAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without this guard a second reply could arrive while isRunning already reflects
                // another request; when refused, the spinner is stopped at once so it does not
                // hang.
                if (isRunning == 0 && SettingHelper.isLogin(MessageActH.this)) {
                    // A null cursor asks for the first page of 10, and isRunning 1 makes update
                    // replace the adapter's contents.
                    HcData.getInstance().getMessageList0(HCApplication.getAppId(), SettingHelper.getAccount(MessageActH.this), null, TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
                    isRunning = 1;
                } else {
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {

                if (isRunning == 0 && SettingHelper.isLogin(MessageActH.this)) {
                    if (msgAdapter.infos.size() > 0) {
                        // The last shown message's msgid is sent as the cursor, e.g. if it is 57
                        // the string "57" is passed, and the reply is appended because isRunning
                        // becomes 2.
                        HcData.getInstance().getMessageList0(HCApplication.getAppId(), SettingHelper.getAccount(MessageActH.this), msgAdapter.infos.get(msgAdapter.infos.size() - 1).msgid + "", TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
                    } else {
                        // With no rows there is no cursor, so the first page is requested, yet
                        // isRunning still becomes 2 and the reply is appended to the empty list.
                        HcData.getInstance().getMessageList0(HCApplication.getAppId(), SettingHelper.getAccount(MessageActH.this), null, TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);
                    }
                    isRunning = 2;
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
        llDel = (LinearLayout) findViewById(R.id.linear_delete_bottom);

        tv_delete = (TextView) findViewById(R.id.tv_delete);

        tv_delete_all = (TextView) findViewById(R.id.tv_delete_all);
        tv_delete.setOnClickListener(this);
        tv_delete_all.setOnClickListener(this);


        // Initial load, set up like a refresh; the loading dialog is closed by update when reqCode
        // 70 succeeds or fails.
        if (SettingHelper.isLogin(this) && isRunning == 0) {
            isRunning = 1;

            HcData.getInstance().getMessageList0(HCApplication.getAppId(), SettingHelper.getAccount(this), null,
                    TextUtils.isEmpty(tag) ? getTag() : tag, 10, bizType);

            mDialogUtils = new DialogUtils(this, getLayoutInflater());
            mDialogUtils.setText("加载中...");
            mDialogUtils.showDialog();
        }
    }

    String tag = "";

    // Appends the device codes, account and phone to the tag, separated by ';'
    String getTag() {
        // Starting from an empty tag, devices with codes A and B, account u and phone p give
        // "A;B;u;p"; with no device codes it is "u;p".
        DevList devList = new DevList();
        if (devList != null && devList.devs != null) {
            for (int i = 0; i < devList.devs.size(); i++) {
                if (devList.devs.get(i) != null && !TextUtils.isEmpty(devList.devs.get(i).devcode)) {
                    if (TextUtils.isEmpty(tag)) {
                        tag += (devList.devs.get(i).devcode);
                    } else {
                        tag += (";" + devList.devs.get(i).devcode);
                    }
                }
            }
        }
        // The separator is added only when something precedes it, so the string never starts with
        // ';'.
        if (TextUtils.isEmpty(tag)) {
            tag += SettingHelper.getAccount(MessageActH.this)
                    + ";" + SettingHelper.getPhone(this);
        } else {
            tag += (";" + SettingHelper.getAccount(this) + ";"
                    + SettingHelper.getPhone(this));
        }

        return tag;

    }

    @Override
    public void onClick(View v) {
        if (v == top_left) {
            onBackPressed();
        } else if (v == tv_delete) {
            // The confirmation dialog opens only when at least one row is checked.
            final JSONArray jsonArray = getMsgids();
            if (jsonArray.length() > 0) {
                if (mAlertDialogUtils == null) {
                    mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
                }
                mAlertDialogUtils.setLeftText("删除");
                mAlertDialogUtils.setRightText("取消");
                mAlertDialogUtils.setTitleText("确认删除");
                mAlertDialogUtils.setLeftClick(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mAlertDialogUtils.stopDialog();
                        // Rows are not removed here; they are removed only when the RSuc with
                        // reqCode 73 arrives in update.
                        HcData.getInstance().sendRemoveMsg(HCApplication.getAppId(), SettingHelper.getAccount(MessageActH.this), jsonArray);
                    }
                });
                mAlertDialogUtils.showDialog();
            }

        } else if (v == top_right) {
            // Clearing works only after messages were loaded; selectAll marks every row while the
            // dialog is up, and cancel undoes it with cancelAll.
            if (qc == 2) {
                msgAdapter.selectAll();
                if (mAlertDialogUtils == null) {
                    mAlertDialogUtils = new AlertDialogUtils(this, mInflater);
                }
                mAlertDialogUtils.setLeftText("清空");
                mAlertDialogUtils.setRightText("取消");
                mAlertDialogUtils.setTitleText("确认清空");
                mAlertDialogUtils.setLeftClick(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mAlertDialogUtils.stopDialog();
                        // The local list is emptied only when the reply with reqCode 74 arrives.
                        HcData.getInstance().sendCleanMsg(HCApplication.getAppId(), SettingHelper.getAccount(MessageActH.this), bizType);
                    }
                });
                mAlertDialogUtils.setRightClick(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mAlertDialogUtils.stopDialog();
                        msgAdapter.cancelAll();
                    }
                });
                mAlertDialogUtils.showDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the HcData singleton would keep this activity in its observer list and keep
        // calling update after destruction.
        HcData.getInstance().deleteObserver(this);
        // Null only if initReceiver never ran.
        if (usbremovedReceiver != null) {
            unregisterReceiver(usbremovedReceiver);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable arg0, Object arg1) {
        if (arg1 instanceof ErrorData) {
            ErrorData error = (ErrorData) arg1;
            switch (error.reqCode) {
                // 70 is the list request; on failure pending state is cleared so new requests are
                // accepted, and both spinners and the dialog are stopped.
                case 70:
                    isRunning = 0;
                    if (mListView != null) {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                    if(mDialogUtils != null && mDialogUtils.isShow()){mDialogUtils.stopDialog();}
                    break;
                default:
                    break;
            }
        }
        if (arg1 instanceof RSuc) {
            RSuc r = (RSuc) arg1;
            // 73 answers a delete; the iterator's remove is used because removing from the list
            // inside a for-each would throw ConcurrentModificationException.
            if (r.reqCode == 73) {
                HcUtil.showToast(this, "删除成功");
                Iterator<RMsgDetail> iter = msgAdapter.infos.iterator();
                while (iter.hasNext()) {
                    RMsgDetail info = iter.next();
                    if (info.isCheck) {
                        iter.remove();
                    }
                }
                msgAdapter.turnEditState();
                msgAdapter.notifyDataSetChanged();

                if (msgAdapter.editState) {
                    llDel.setVisibility(View.GONE);
                } else {
                    llDel.setVisibility(View.GONE);
                }
            } else if (r.reqCode == 74) {
                // 74 answers a clear: the list is emptied, the clear button goes back to black and
                // inert with qc 1, and llSys is shown again.
                HcUtil.showToast(this, "消息已清空");
                msgAdapter.infos.clear();
                msgAdapter.turnEditState();
                msgAdapter.notifyDataSetChanged();
                top_right.setTextColor(getResources().getColor(R.color.black));
                qc = 1;
                llSys.setVisibility(View.VISIBLE);
                if (msgAdapter.editState) {
                    llDel.setVisibility(View.GONE);
                } else {
                    llDel.setVisibility(View.GONE);
                }
            }
        } else if (arg1 instanceof RMsgList) {
            RMsgList r = (RMsgList) arg1;
            String id_new = "";
            if (r.reqCode == 70) {
                // Any successful list reply resets the stored message count to 0.
                SettingHelper.setMsgCount(MessageActH.this, 0);
                if (r != null && r.msginfos.size() > 0) {

                    // A first-page reply replaces the rows, hides the banner and llSys, enables
                    // clear, and saves the newest msgid, taken from the first row, via setMsgId.
                    if (isRunning == 1) {
                        msgAdapter.setInfos(r.msginfos);
                        msgAdapter.notifyDataSetChanged();
                        tvNewMsgWarn.setVisibility(View.GONE);
                        llSys.setVisibility(View.GONE);
                        top_right.setTextColor(getResources().getColor(R.color.orange));
                        qc = 2;
                        if (r.msginfos.size() >= 1) {
                            id_new = r.msginfos.get(0).msgid + "";
                            SettingHelper.setMsgId(MessageActH.this, id_new);
                        }
                    } else if (isRunning == 2) {
                        msgAdapter.addInfos(r.msginfos);
                        msgAdapter.notifyDataSetChanged();
                    }
                }


                // Reset even when the page was empty, so an empty reply still ends the refresh and
                // allows later requests.
                isRunning = 0;
                if (mListView != null) {
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
                if(mDialogUtils != null && mDialogUtils.isShow()){mDialogUtils.stopDialog();}

            }
        }
    }


    private void initReceiver() {
        usbremovedReceiver = new UsbremovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for this custom action; each broadcast received posts message 333 to mHandler.
        intentFilter.addAction("com.hc.qingcaohe.recevier");
        registerReceiver(usbremovedReceiver, intentFilter);

    }

    /**
     * Builds an array like [{"msgid":12},{"msgid":57}] from the checked rows in list order; a row
     * whose put throws is skipped after its stack trace is printed.
     */
    private JSONArray getMsgids() {
        JSONArray msgids = new JSONArray();
        for (RMsgDetail msg : msgAdapter.infos) {
            if (msg.isCheck) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("msgid", msg.msgid);
                    msgids.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return msgids;
    }


    /**
     * Inner class so it can reach the activity's mHandler; created and registered in initReceiver,
     * unregistered in onDestroy.
     */
    public class UsbremovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            if (mHandler != null) {
                mHandler.sendEmptyMessage(333);
            }
        }
    }
}
