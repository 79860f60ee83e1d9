/*
 * Searches members by keyword and shows them in a paged pull-to-refresh list with follow and
 * unfollow actions. The search button, pull refresh and a follow or unfollow success all clear the
 * list, reset the paging cursor id to 0 and call initData. Load-more instead takes id from the
 * last loaded member. Requests go through the shared HcData singleton, and replies come back
 * through update, which appends each page to mInfos. Replies are only observed between onResume
 * and onPause.
 */
package com.hc.qingcaohe.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.qingcaohe.HcUtil;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.IFollowItem;
import com.hc.qingcaohe.adapter.MyFollowPerAdapter2;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.GzMemberInfo;
import com.hc.qingcaohe.data.RGzMemberList;
import com.hc.qingcaohe.data.RSuc;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.StrUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SearchMembersAct extends BaseActivity implements View.OnClickListener, Observer, IFollowItem {

	private static final int pageSize = 10;
	
	MyFollowPerAdapter2 mAdapter;
	XListView mListView;
	EditText etKeyWord;
	Button btnOK;
	private Button top_left;
	private TextView top_title;
	
	/**
	 * Paging cursor sent to searchMember: 0 for the first page, otherwise the id of the last
	 * member already in mInfos.
	 */
	int id;
	String key;
	InputMethodManager manager;
	/**
	 * The same list is handed to mAdapter in initView, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<GzMemberInfo> mInfos;
	@Override
	protected int getLayoutId() {
		return R.layout.act_searchmembers;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		 // Fetched once here; closeKeyBoard relies on it being set before any click.
		 manager = ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE));
		initView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		HcData.getInstance().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	/**
	 * Re-reads the keyword from the text field on every call, so a refresh or load-more uses
	 * whatever is typed now, not the last searched keyword. A blank keyword makes no request and
	 * only stops the list indicators.
	 */
	void initData(){
		mListView.isGettingData = true;
		key = etKeyWord.getText().toString().trim();
		if (StrUtil.isEmpty(key)) {
			HcUtil.showToast(this, "请输入查询关键字");
			mListView.stopAll();
			return;
		}
		HcData.getInstance().searchMember(SettingHelper.getAccount(this), key, id, pageSize);
	}
	
	private void initView() {

		
	    top_left=(Button)findViewById(R.id.top_left);
	    top_title=(TextView)findViewById(R.id.top_title);
	    top_title.setText("查询结果");
	    top_left.setBackgroundResource(R.drawable.icon_back);
	    top_left.setOnClickListener(this);
		etKeyWord =	(EditText) findViewById(R.id.etKeyWord);
		btnOK  =(Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.lvList);
		mInfos = new ArrayList<GzMemberInfo>(); 
		
		mAdapter = new MyFollowPerAdapter2(this, mInfos, null,0);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				if (mListView.isRunning(1)) return;
			
				// Clearing first keeps update's addAll from appending page one onto old results.
				mInfos.clear();
				id = 0;
				initData();
				
			}
			
			@Override
			public void onLoadMore() {
				if (mListView.isRunning(2)) return;
				// continue after the last loaded member
				if (mInfos.size()>0) {
					id = mInfos.get(mInfos.size() -1).id;
					
				}else {
					id = 0;
				}
				initData();
			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		// An error with reqCode 136 only stops the list indicators; other errors are ignored here.
		if(data instanceof ErrorData && ((ErrorData) data).reqCode == 136)
		{
			mListView.stopAll();;
			
		}
		else if (data instanceof RGzMemberList) {
			mListView.stopAll();
			RGzMemberList r = (RGzMemberList) data;

			// Pages are appended. With pageSize 10, a second load-more adds items 11 to 20, using
			// the id of item 10 as the cursor.
			mInfos.addAll( r.members);

			mAdapter.notifyDataSetChanged();
			
			// The empty-result toast fires only when the whole list is empty, not when a later
			// page returns nothing.
			if (mInfos.size() <=0) {
				HcUtil.showToast(this, "你要找的人可能离你只有0.01公分，小主不若换个条件试试看!");
			}
		}
		else if (data instanceof RSuc) {
			RSuc r = (RSuc) data;
			// After reqCode 130 or 135 succeeds, the search reruns from the first page.
			if (r.reqCode == 130) {
				Toast.makeText(this, "关注成功", Toast.LENGTH_LONG).show();
				mInfos.clear();
				id = 0;
				initData();
			}else if (r.reqCode == 135) {
				Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
				mInfos.clear();
				id = 0;
				initData();
			}
		}
		
		
	}

	@Override
	public void onClick(View v) {
		if (v == top_left) {
			finish();
		} else if (v == btnOK) {
			// Checked here too, so the keyboard is closed and the list cleared only for a
			// non-blank keyword.
			key = etKeyWord.getText().toString().trim();
			if (StrUtil.isEmpty(key)) {
				HcUtil.showToast(this, "请输入查询关键字");
				mListView.stopAll();
				return;
			}else { 
				closeKeyBoard();//关闭软键盘
				mInfos.clear();
				id = 0;
				initData();
			}
		}
	}

	/**
	 * onFollow and onFollowOut send the same attent request and differ only in the third argument,
	 * 0 here and 1 below.
	 */
	@Override
	public void onFollow(int id,int type) {
		HcData.getInstance().attent(SettingHelper.getAccount(this), id, 0,type);
	}

	@Override
	public void onFollowOut(int id,int type) {
		HcData.getInstance().attent(SettingHelper.getAccount(this), id, 1,type);
		
	}
	
	
	/**
	 * Uses the focused view's window token; with no focused view it does nothing.
	 */
	private void closeKeyBoard(){
        View focus = this.getCurrentFocus();
        if (focus != null) {
        	manager.hideSoftInputFromWindow(focus.getWindowToken(),
        			InputMethodManager.HIDE_NOT_ALWAYS);
        }

}

}
