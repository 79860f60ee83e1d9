/*
 * Shows a city air-quality ranking in a paged XListView and lets the user share a screenshot of
 * the screen. initData asks HcData for a page of 20 ranked cities for the current order type,
 * starting from the rankid cursor. When that RAQIRank1 reply reaches update, the rows are appended
 * and a second request follows for the saved city's own rank. Its RAQIRank reply fills a separate
 * own-city row, which is hidden when that rank is already in the list. Sharing builds the root
 * view's drawing cache on the main thread, writes it as a PNG on a worker thread, and then the
 * handler opens the share panel.
 */
package com.hc.qingcaohe.act;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.PM2p5RankAdapter;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.ErrorData;
import com.hc.qingcaohe.data.RAQIRank;
import com.hc.qingcaohe.data.RAQIRank1;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.XListView;
import com.hc.qingcaohe.ui.XListView.IXListViewListener;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.UMShareAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;

public class PM2p5RankAct extends BaseActivity {
	PM2p5RankAdapter mAdapter;
	ArrayList<CityInfo> mInfos;
	HomeFrag homeFrag;
	TextView vRankId, vPName, vName, vAQI;
	@InjectView(R.id.vChangeOrder)
	TextView vChangeOrder;
	@InjectView(R.id.lvList)
	XListView mListView;
	HCApplication appliation;
	private DialogUtils mDialogUtils;
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_right)
	TextView top_right;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.llPage)
	LinearLayout llPage;
	@InjectView(R.id.vPTime)
	TextView vPTime;
	LinearLayout aqi_layout_home;
	/**
	 * Order type sent with each ranking request; vChangeOrder flips it between 0 and 1.
	 */
	private int type = 0;
	/**
	 * Paging cursor: 0 for the first page, otherwise the rankId of the last loaded city.
	 */
	private int rankid = 0;
	private static final int h_showshare = 0;
	String provincename;
	String cityName;
	String aqi;
	/**
	 * Rank of the saved city from the latest RAQIRank; it keeps its previous value when a reply
	 * has no cities.
	 */
	int rankId;
	View view;
	
	/**
	 * Set when a screenshot starts and cleared by the handler after sharing, so share taps in
	 * between are ignored.
	 */
	private boolean isShotting = false;
	private static final String dirPath = "/sdcard/screenshot";
	private String imgName = "";
	private Bitmap shotBitmap;

    private static final int pageSize = 20;
    
    
    /**
     * Created while the activity is built, so it handles messages on the main thread, where the
     * share panel can be shown.
     */
    Handler h = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == h_showshare) {
				UMShareAgent umShareAgent = UMShareAgent
						.getInstance(PM2p5RankAct.this);
				umShareAgent.oneKeyShare(PM2p5RankAct.this, false, "", "",
						dirPath + "/" + imgName, "");
				umShareAgent.showAtLocation(PM2p5RankAct.this.getWindow()
						.getDecorView(), Gravity.CENTER, 0, 0);
				isShotting = false;
				// The cache is disabled only now, after the worker has written the file, so
				// shotBitmap stays usable until then.
				view.setDrawingCacheEnabled(false);
			}
		};
	};
	/**
	 * Runs on a worker thread so compressing and writing the PNG stays off the main thread.
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.US);
			// The file name is a 14-digit timestamp to the second plus .png; the handler later
			// reads imgName to build the share path.
			imgName = sdf.format(new Date()) + ".png";
			String fname = dirPath + "/" + imgName;
			if (shotBitmap != null) {
				FileOutputStream out;
				try {
					out = new FileOutputStream(fname);
					shotBitmap.compress(CompressFormat.PNG, 100, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Posted even when there is no bitmap or writing failed, so isShotting is always reset
			// by the handler.
			h.sendEmptyMessage(h_showshare);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.act_pm2p5rank;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initView();
		initData();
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

	void initView() {
		top_title.setText("城市空气质量排行榜");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setBackgroundResource(R.drawable.icon_share);
		top_right.setVisibility(View.VISIBLE);
		// Root view of the whole window, captured for the screenshot.
		view = top_right.getRootView();
		aqi_layout_home=(LinearLayout) findViewById(R.id.aqi_layout_home);
		vRankId=(TextView) findViewById(R.id.vRankId);
		vPName=(TextView) findViewById(R.id.vPName);
		vName=(TextView) findViewById(R.id.vName);
		vAQI=(TextView) findViewById(R.id.vAQI);

		mInfos = new ArrayList<CityInfo>();
		mAdapter = new PM2p5RankAdapter(PM2p5RankAct.this,mInfos);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});

		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!mListView.isRunning(1)) {
					mInfos.clear();
					mAdapter.notifyDataSetChanged();
					rankid = 0;
					initData();
				}
			}

			@Override
			public void onLoadMore() {
				if (!mListView.isRunning(2)) {
					if (mInfos.size() > 0) {
						// With 20 rows loaded and the last one ranked 20, the next request asks
						// from rank 20.
						rankid = mInfos.get(mInfos.size() - 1).rankId;
					} else {
						rankid = 0;
					}
					initData();
				}
			}
		});
	}

	/**
	 * 获取城市空气质量排行榜
	 * 
	 */
	void initData() {
		mListView.isGettingData = true;
		HcData.getInstance().getAQIRank1(type, rankid, pageSize);
		mDialogUtils = new DialogUtils(this, getLayoutInflater());
		mDialogUtils.setText("加载中...");
		// Not cancelable, so the dialog stays until update stops it.
		mDialogUtils.setCancelable(false);
		mDialogUtils.showDialog();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ErrorData) {
			ErrorData error = (ErrorData) data;
			// Only reqCode 116 ends the loading state here.
			if (error.reqCode == 116) {
				mListView.stopAll();
				mDialogUtils.stopDialog();
			}
		} else if (data instanceof RAQIRank1) {
			mDialogUtils.stopDialog();
			mListView.stopAll();
			RAQIRank1 r = (RAQIRank1) data;
			mInfos.addAll(r.cities);
			int cityId = SettingHelper.getCity(this);
			// Asks for the saved city's own rank with the same type, cursor and page size; its
			// reply arrives as RAQIRank and is handled in the next branch.
			HcData.getInstance().getAQIRank("" + cityId, type, rankid, pageSize);
			
			mAdapter.notifyDataSetChanged();
			vPTime.setCompoundDrawablePadding(5);
			vPTime.setText(r.date + " 更新");
		}else if(data instanceof RAQIRank){
			mDialogUtils.stopDialog();
			mListView.stopAll();
			RAQIRank r = (RAQIRank) data;
			// The first city in the reply is taken as the saved city.
			if(r.cities.size()>0){
				rankId = r.cities.get(0).rankId; 
				provincename = r.cities.get(0).provincename; 
				cityName = r.cities.get(0).cityName; 
				aqi = r.cities.get(0).aqi+""; 
			}
			// Fills the own-city row's texts unless the first row already matches; the check after
			// this chain then sets the final visibility.
			for (int i = 0; i < mInfos.size(); i++) {
				if (rankId == mInfos.get(i).rankId) {
					aqi_layout_home.setVisibility(View.GONE);
					break;
				} else {
					aqi_layout_home.setVisibility(View.VISIBLE);
					vRankId.setText(""+rankId);
					vPName.setText(provincename);
					vName.setText(cityName);
					vAQI.setText(""+aqi);
				}
			}
		}
		// A rank text of "0" hides the own-city row, and so does empty text or a rank among the
		// loaded rows; otherwise it is shown for every update.
		if(vRankId.getText().equals("0") || isRankLoaded(rankId)){
			aqi_layout_home.setVisibility(View.GONE);
		}else{
			aqi_layout_home.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan over the loaded rows by rankId; false for an empty list.
	 */
	private boolean isRankLoaded(int id) {
		for (CityInfo info : mInfos) {
			if (info.rankId == id) {
				return true;
			}
		}
		return false;
	}

	@OnClick({ R.id.top_left, R.id.vChangeOrder, R.id.top_right,
			R.id.aqi_layout_home })
	public void onClick(View v) {
		if (v == top_left) {
			this.finish();
		} else if (v == top_right) {
			if (!isShotting) {
				isShotting = true;
				// The cache is read here on the main thread and handed to the worker thread
				// through shotBitmap.
				view.setDrawingCacheEnabled(true);
				view.buildDrawingCache();
				shotBitmap = view.getDrawingCache();
				new Thread(r).start();
			}
		} else if (v == vChangeOrder) {
			// Rows are cleared only while isGettingData is false, but the new order is requested
			// either way: type 0 becomes 1, rankid 0, and getAQIRank1(1, 0, 20) is sent.
			if (!mListView.isGettingData) {
				mInfos.clear();
				mAdapter.notifyDataSetChanged();
			}
			rankid = 0;
			if (type == 0) {
				type = 1;
			} else {
				type = 0;
			}
			initData();
		} else if (v == aqi_layout_home) {
		}
	}
}
