/*
 * Shows a paged list of activities fetched through the shared HcData observable, and lets the user
 * delete or take down items from the adapter. Each request goes out from initData with a paging
 * cursor in id, and results arrive later in update, which appends them to mInfos, the list behind
 * the adapter. Pull-to-refresh and a result for request code 107 clear the list and reset the
 * cursor to 0, while load-more moves the cursor to the last item's actid. Results are only heard
 * while the screen is resumed, because it registers with HcData in onResume and unregisters in
 * onPause.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.MyActActAdapter;
import com.hc.qingcaohe.data.ActInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RActList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.http.HcHttpRequest;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 公益活动
 */
public class PublicAct extends BaseActivity implements View.OnClickListener,
		MyActActAdapter.IActItemClick {
	private static final int pageSize = 10;
	private Button top_left;
	private TextView top_title;
	private DialogUtils mDialogUtils;
	XListView mListView;
	MyActActAdapter mAdapter;
	ArrayList<ActInfo> mInfos;
	/**
	 * Paging cursor sent to getActList: 0 asks for the first page, otherwise it holds the actid of
	 * the last item already in mInfos.
	 */
	int id;
	LinearLayout llNoData;
	TextView tvNoData;
	/**
	 * Mode taken from the "from" extra: "mainGroup" changes the request, and "my" turns on the
	 * empty-state panel.
	 */
	String from = "";

	@Override
	protected int getLayoutId() {
		return R.layout.act_myactact;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			from = b.getString("from");
		}

		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		/**注册监听数据接口*/
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**删除监听数据接口*/
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 活动列表需要刷新
			if (requestCode == 107) {
				// The list is cleared first because update appends results rather than replacing
				// them.
				mInfos.clear();
				id = 0;
				initData();
			}
		}
	}

	void initData() {
		mListView.isGettingData = true;
		// In "mainGroup" mode the request carries no account and type -1; otherwise the account is
		// sent with type 0 or 1 according to the corp flag.
		if (!TextUtils.isEmpty(from) && from.equals("mainGroup")) {
			HcData.getInstance().getActList("", -1, pageSize, id);
		} else {
			if (SettingHelper.getCorpFlg(this) == 0) {
				HcData.getInstance().getActList(
						SettingHelper.getAccount(this), 0, pageSize,
						id);
			} else {
				HcData.getInstance().getActList(
						SettingHelper.getAccount(this), 1, pageSize,
						id);
			}
		}
		mDialogUtils = new DialogUtils(this, this.getLayoutInflater());
		mDialogUtils.setText("加载中...");
		mDialogUtils.showDialog();
	}

	private void initView() {
		top_left = (Button) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("公益活动");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setOnClickListener(this);

		llNoData = (LinearLayout) findViewById(R.id.llNoData);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
		mListView = (XListView) findViewById(R.id.lvList);
		mInfos = new ArrayList<ActInfo>();

		mAdapter = new MyActActAdapter(this, mInfos, this);
		mAdapter.from = from;
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!mListView.isRunning(1))
				{

					mInfos.clear();
					id = 0;
					initData();
				}
			}

			@Override
			public void onLoadMore() {
				if (!mListView.isRunning(2))
				{
					// Example: if the last shown item has actid 57, the next request sends id = 57
					// with pageSize 10; an empty list falls back to id 0, like a refresh.
					if(mInfos.size()>0)
						id = mInfos.get(mInfos.size() - 1).actid;
					else
						id = 0;
					initData();
				}
			}

		});
	}

	@Override
	public void update(Observable observable, final Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;

			// Only a failed list request stops the list's loading indicators; any other error just
			// closes the dialog.
			if (error.reqCode == HcHttpRequest.req_GetActList)
				mListView.stopAll();
			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
		} else if (data instanceof RActList) {
			mListView.stopAll();
			RActList r = (RActList) data;
			mInfos.addAll(r.acts);
			mAdapter.notifyDataSetChanged();

			// The empty-state panel is toggled only in "my" mode, with its text chosen by corp
			// flag 0 or 1.
			if (!TextUtils.isEmpty(from) && from.equals("my")) {
				if (mInfos.size() > 0) {
					llNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					if (SettingHelper.getCorpFlg(this) == 0) {
						tvNoData.setText("您还没有参加的公益活动，快去“公益活动”页看看吧！");
					} else if (SettingHelper.getCorpFlg(this) == 1) {
						tvNoData.setText("您还没有发布过公益活动哦！");
					}
					llNoData.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}

			if (mDialogUtils.isShow()) {
				mDialogUtils.stopDialog();
			}
		} else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			if (r.reqCode == HcHttpRequest.req_DelAct)
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			else if (r.reqCode == HcHttpRequest.req_DownAct)
				Toast.makeText(this, "下架成功", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			this.finish();
		}
	}

	@Override
	public void onDel(int actid) {
		// The second argument picks the action: 0 here for delete, 1 in onDown for take-down;
		// success comes back to update as RSuc.
		HcData.getInstance().dAct(actid, 0,
				SettingHelper.getAccount(this));
	}

	@Override
	public void onDown(int actid) {
		HcData.getInstance().dAct(actid, 1,
				SettingHelper.getAccount(this));
	}
}
