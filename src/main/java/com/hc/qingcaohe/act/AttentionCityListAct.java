/*
 * Shows the user's followed cities in a drag-sortable grid, lets the user reorder or remove them,
 * and on "done" saves the order and opens CityListAct1. init first registers with the HcData
 * observable. initView then builds the adapter over mInfos, and initData fills mInfos from MyDAO
 * through dealList. dealList also asks HcData for weather warnings for the loaded city ids, and
 * update copies the weather and warning fields into the matching CityInfo entries. The drag
 * callback, onClick and update all work on the same list and adapter, so the order saved is
 * whatever the last drag left. onDestroy removes the observer and closes the DAO.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.CityAdapter;
import com.hc.qingcaohe.adapter.CityAdapter2;
import com.hc.qingcaohe.adapter.ICityItem;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.RWcwList1;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.DragGridView1;
import com.hc.qingcaohe.ui.DragSortController;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class AttentionCityListAct extends BaseActivity implements ICityItem {
	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.top_right)
	TextView top_rigt;

	public static final int RESULT_NEED_REFRESH = 100;

	private boolean isfirst = true;

	DragSortController mController;
	private DragGridView1 mGridView;

	CityAdapter mAdapter1;
	ArrayList<CityInfo> mInfos1;
	CityAdapter2 mAdapter;
	ArrayList<CityInfo> mInfos;
	String keyword = "";
	String from = "";
	/**
	 * These defaults are what setResultData puts in the result on every finish.
	 */
	int resultCode = 0;

	int cityId = -1;
	String cityName = "";
	private String devinfocode = "";
	MyDAO dao;
	List<CityInfo> dataSourceList;
	int type = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.attention_citylist;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Registering before initData lets a reply to the warning request made in dealList reach
		// update.
		HcData.getInstance().addObserver(this);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// from stays "" when the intent has no extras; it is passed on to CityListAct1 and
			// returned in the result.
			from = bundle.getString("from");
		}
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		HcData.getInstance().deleteObserver(this);
		super.onDestroy();
		// dao is always set here, because init always calls initData.
		dao.close();
	}

	void initView() {
		// 标题
		top_title.setText("选择城市");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_left.setVisibility(View.GONE);
		top_rigt.setText("完成");
		top_rigt.setTextColor(Color.parseColor("#FF5500"));
		top_rigt.setTextSize(17);

		mInfos = new ArrayList<CityInfo>();

		mAdapter = new CityAdapter2(this, mInfos);
		mGridView = (DragGridView1) findViewById(R.id.drag_grid);
		mGridView.setOnChangeListener(new DragGridView1.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {

				// dataSourceList must hold the items the grid shows; dealList assigns it mInfos.
				CityInfo temp = dataSourceList.get(from);
				// 直接交互item
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(dataSourceList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(dataSourceList, i, i - 1);
					}
				}
				dataSourceList.set(to, temp);
				// Only position 0 may carry city_tx = 1 (a move to 0 shifts the old first to 1), so
				// every slot is reset and the first slot is marked again.
				for (CityInfo c : dataSourceList) {
					c.city_tx = 0;
				}
				dataSourceList.get(0).city_tx = 1;
				// A new adapter is built over dataSourceList, which is mInfos itself.
				mAdapter = new CityAdapter2(AttentionCityListAct.this,
						dataSourceList);
				mAdapter.notifyDataSetChanged();
				mGridView.setAdapter(mAdapter);
			}
		});
		mGridView.setAdapter(mAdapter);

	}

	/**
	 * A deletion calls this again through onCityDel, which reloads the whole grid.
	 */
	void initData() {
		dao = new MyDAO(this);
		dataSourceList = new ArrayList<CityInfo>();
		ArrayList<CityInfo> tmp = dao.getCities(keyword,
				SettingHelper.getUserId(this));
		initList(tmp);
		mAdapter.notifyDataSetChanged();

	}

	private void initList(ArrayList<CityInfo> mycitys) {
		dealList();
	}

	/**
	 * Rebuilds mInfos from the user's saved cities. An entry with a device number is kept only if
	 * a matching DevInfo is found; that DevInfo supplies the city name and is removed from
	 * devList, so each device matches at most once. Entries without a device number are kept as
	 * they are, and devices left over become new CityInfo entries.
	 */
	private void dealList() {
		mInfos.clear();
		CityInfo cityInfo;
		int j = 0;
		DevList devList;
		devList = new DevList();
		temp = new ArrayList<CityInfo>();
		ArrayList<CityInfo> tempList = null;
		tempList = dao.getMyCities(SettingHelper.getUserId(this));
		if (!devList.devs.isEmpty() || (tempList != null && !tempList.isEmpty())) {
			for (CityInfo info : tempList) {
				if (info.deviceNo != null && !"".equals(info.deviceNo)) {
					for (int i = 0; i < devList.devs.size(); i++) {
						DevInfo di = devList.devs.get(i);
						if (info.deviceNo.equals(di.devcode)) {
							info.cityName = di.cityName;
							info.deviceNo = di.devcode;
							temp.add(info);
							devList.devs.remove(i);
							break;
						}
					}
				} else {
					temp.add(info);
					j++;
				}
			}
			for (DevInfo info : devList.devs) {
				cityInfo = new CityInfo();
				cityInfo.cityId = info.cityId;
				cityInfo.cityName = info.cityName;
				cityInfo.deviceNo = info.devcode;
				temp.add(cityInfo);
			}
		}
		// 去除重复城市
		for (int i = 0; i < temp.size() - 1; i++) {
			if (temp.size() > 1) {
				for (int j1 = temp.size() - 1; j1 > i; j1--) {
					if (temp.get(j1).cityId == temp.get(i).cityId) {
						temp.remove(j1);

					}
				}
			}
		}
		// Builds the id list with a trailing comma (ids 5 and 7 give "5,7,"). DW is set to 0 for
		// the city equal to HomeFrag.city_id and to 1 for every other city.
		if (temp.size() > 0) {
			String tempct = temp.get(0).cityId + ",";
			if (temp.get(0).cityId == HomeFrag.city_id) {
				temp.get(0).DW = 0;
			} else {
				temp.get(0).DW = 1;
			}
			for (int si = 1; si < temp.size(); si++) {
				tempct += temp.get(si).cityId + ",";
				if (temp.get(si).cityId == HomeFrag.city_id) {
					temp.get(si).DW = 0;
				} else {
					temp.get(si).DW = 1;
				}
			}
			HcData.getInstance().weatherWarningr1(tempct);
			// Only the first city is marked, the same mark the drag handler puts back after a
			// move.
			temp.get(0).city_tx = 1;
		}

		mInfos.addAll(temp);
		mAdapter.notifyDataSetChanged();
		// the drag reorders the list shown, so that a later reload (a delete) reaches the adapter
		dataSourceList = mInfos;
	}

	List<CityInfo> temp;

	@OnClick({ R.id.top_left, R.id.top_right })
	public void onClick(View v) {
		if (v == top_left) {
			this.finish();
		} else if (v == top_rigt) {
			dao.sortMyCities(mAdapter.getMyCities(),
					SettingHelper.getUserId(this));

			Intent intent = new Intent(this, CityListAct1.class);
			intent.putExtra("from", from);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a repeat count of 0 goes through finish, so the result is set. A held key's
		// repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCityItemClick(int cityId, String cityName, int type) {
	}

	@Override
	public void onCityAdd(int cityId, int sortid) {
	}

	@Override
	public void onCityDel(int cityId) {
		try {
			dao.unFocusCity(cityId, SettingHelper.getUserId(this));
			initData();
		} catch (Exception e) {
			Toast.makeText(AttentionCityListAct.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void finish() {
		// Every way out of the screen passes here, so the result is always set before the activity
		// closes.
		setResultData();
		super.finish();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof RWcwList1)// 天气预报实况
		{
			RWcwList1 r = (RWcwList1) data;
			for (int i = 0; i < mInfos.size(); i++) {
				for (int j = 0; j < r.msginfos1.size(); j++) {
					if (mInfos.get(i).cityId == r.msginfos1.get(j).regionId) {
						mInfos.get(i).temp = r.msginfos1.get(j).temp;
						mInfos.get(i).airstatus = r.msginfos1.get(j).airstatus;
						mInfos.get(i).weather = r.msginfos1.get(j).weather;
					}
				}
			}

			if (r.msginfos.size() > 0) {
				for (int i = 0; i < mInfos.size(); i++) {
					for (int j = 0; j < r.msginfos1.size(); j++) {

						if (mInfos.get(i).cityId == r.msginfos1.get(j).regionId) {
							mInfos.get(i).isWcws = r.msginfos1.get(j).warnnum;
							// The count, colour and type are the city's own.
							mInfos.get(i).isWcwc = r.msginfos1.get(j).color;
							mInfos.get(i).isWcw = r.msginfos1.get(j).type;

						}
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setResultData() {
		// Reuses the launching intent as the result data, so its original extras go back along
		// with the added ones.
		Intent i = getIntent();
		i.putExtra("cityId", cityId);
		i.putExtra("cityName", cityName);
		i.putExtra("type", type);
		i.putExtra("from", from);
		setResult(resultCode, i);
	}

}
