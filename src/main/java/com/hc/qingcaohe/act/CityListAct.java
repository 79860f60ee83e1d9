/*
 * Lets the user pick a city from a sectioned list and follow or unfollow cities, returning the
 * choice to the caller as an activity result. dealList builds mInfos, a single title row, and
 * mInfos2, the followed cities merged with DevList stations and de-duplicated by cityId;
 * dealAllList joins mInfos with a MyDAO city list, inserting tag title rows, into mInfos1, which
 * the CityAdapter shows. The adapter reports clicks, follows and unfollows through the ICityItem
 * methods, which write to the DAO and rebuild the lists. Every finish() first writes cityId,
 * cityName, type and from into the result intent.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.CityAdapter;
import com.hc.qingcaohe.adapter.ICityItem;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.HomeWcwInfo;
import com.hc.qingcaohe.data.RWcwList;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.DragSortController;
import com.hc.qingcaohe.ui.DragSortListView;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CityListAct extends BaseActivity implements ICityItem {
	private boolean isfirst = true;

	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_right)
	Button top_right;
	@InjectView(R.id.top_title)
	TextView top_title;

	@InjectView(R.id.etSearch)
	EditText etSearch;
	@InjectView(R.id.lvList1)
	ListView lvList1;
	CityAdapter mAdapter, mAdapter1;

	DragSortController mController;

	ArrayList<CityInfo> mInfos;
	ArrayList<CityInfo> mInfos1;
	ArrayList<CityInfo> mInfos2;

	List<HomeWcwInfo> wcw;

	MyDAO dao;

	String keyword = "";
	String from = "";

	/**
	 * Stays RESULT_CANCELED unless a city is picked (RESULT_OK) or a follow change succeeds
	 * (RESULT_NEED_REFRESH); whichever happens last is returned.
	 */
	int resultCode = RESULT_CANCELED;
	int cityId = -1;
	String cityName = "";
	private String devinfocode = "";

	int type = 1;// 城市或气象站 1 cityId 2 deviceNo 实况类型

	private boolean isfod = true;// 判断是否已经显示

	@Override
	protected int getLayoutId() {
		return R.layout.act_citylist;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}

		HcData.getInstance().addObserver(this);
		initView();
		// initView must run first because initData fills mInfos1 through mAdapter1, which initView
		// creates; dao is only set in initData, which the search watcher needs only on later text
		// changes.
		initData();
	}

	public static final int RESULT_NEED_REFRESH = 100;

	@Override
	protected void onDestroy() {
		HcData.getInstance().deleteObserver(this);
		super.onDestroy();
		dao.close();
	}

	void initView() {
		top_title.setText("选择城市");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setText("编辑");
		top_right.setVisibility(View.GONE);
		top_right.setTextColor(Color.parseColor("#FF5500"));
		top_right.setTextSize(17);
		mInfos = new ArrayList<CityInfo>();
		mInfos1 = new ArrayList<CityInfo>();
		mInfos2 = new ArrayList<CityInfo>();
		wcw = new ArrayList<HomeWcwInfo>();
		mAdapter1 = new CityAdapter(this, this, mInfos1,mInfos, mInfos2);
		lvList1.setAdapter(mAdapter1);

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// keyword is kept so onCityAdd and onCityDel rebuild the list for the same search;
				// a non-empty keyword queries getCities, an empty one getCities1.
				keyword = s.toString().trim();
				mInfos1.clear();
				if (!keyword.isEmpty()) {
					dealAllList(dao.getCities(keyword,
							SettingHelper.getUserId(CityListAct.this)));
				} else {
					dealAllList(dao.getCities1(keyword,
							SettingHelper.getUserId(CityListAct.this)));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	void initData() {
		dao = new MyDAO(CityListAct.this);
		ArrayList<CityInfo> cities = dao.getCities1("",
				SettingHelper.getUserId(this));
		initList(cities);
		mAdapter1.notifyDataSetChanged();
	}

	/**
	 * Dragging starts on a long press of the vSort handle, rows can be reordered, and a fling
	 * removes a row.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.vSort);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);
		return controller;
	}

	private void initList(ArrayList<CityInfo> cities) {
		dealList();
		dealAllList(cities);
	}

	/**
	 * Rebuilds mInfos1 as the mInfos rows followed by the cities in their given order, with a
	 * title row (showType 1, titleText the tag) before each run of equal tags. It walks cities
	 * from the end, adding each city and, where its tag differs from the previous city's, a title
	 * after it, then reverses c_temp. Example with tags A, A, B: c_temp is B, title B, A1, A0,
	 * title A, reversed to title A, A0, A1, title B, B. Hot cities (isHot 1) get no title and also
	 * go to hot_temp.
	 */
	private void dealAllList(ArrayList<CityInfo> cities) {
		mInfos1.clear();
		mInfos1.addAll(mInfos);

		int i;
		ArrayList<CityInfo> c_temp = new ArrayList<CityInfo>();// 字母文件夹夹加集合中的列表所有数据
		ArrayList<CityInfo> hot_temp = new ArrayList<CityInfo>();// 热门城市文件夹加集合中的列表热城数据
		// One city gives a title and that city; an empty list adds nothing after the mInfos rows.
		if (cities.size() == 1) {
			c_temp.add(cities.get(0));
			CityInfo c = new CityInfo();
			c.showType = 1;
			c.titleText = cities.get(0).tag;
			c_temp.add(c);
		} else {
			for (i = cities.size() - 1; i > 0; i--) {
				CityInfo c1 = cities.get(i);
				CityInfo c2 = cities.get(i - 1);
				c_temp.add(c1);
				if (c1.isHot == 1) {
					hot_temp.add(c1);
					// When the city at index 1 is hot, index 0 is added here without its own title
					// row, unlike the non-hot branch below.
					if (i == 1) {
						c_temp.add(cities.get(0));
					}
				} else {
					if (!c1.tag.equals(c2.tag)) {
						CityInfo c = new CityInfo();
						c.showType = 1;
						c.titleText = c1.tag;
						c_temp.add(c);
					}
					if (i == 1) {
						// 最后一个不是重复的
						c_temp.add(cities.get(0));
						CityInfo c = new CityInfo();
						c.showType = 1;
						c.titleText = cities.get(0).tag;
						c_temp.add(c);
					}
				}
			}
		}
		for (int i1 = c_temp.size() - 1; i1 >= 0; i1--) {
			mInfos1.add(c_temp.get(i1));
		}
		boolean test = true;//判断是否是重复的热门城市
		for (i = 0; i < hot_temp.size(); i++) {
			// 热门城市不在列表中时添加
			for (int j = 0; j < c_temp.size(); j++) {
				if (hot_temp.get(i).cityId == c_temp.get(j).cityId) {
					test = false;
					break;
				}
			}
			if (test) {
				mInfos1.add(hot_temp.get(i));
			} 
		}
		mAdapter1.notifyDataSetChanged();
	}

	/**
	 * Builds mInfos2 from the user's followed cities: those without deviceNo go in as they are,
	 * and those with one take the cityName of the matching DevList entry, which is removed so only
	 * unmatched stations are appended afterwards as new rows.
	 */
	private void dealList() {
		mInfos.clear();

		CityInfo info;
		int focusCities = 0;
		DevList devList = new DevList();
		List<CityInfo> temp = new ArrayList<CityInfo>();
		ArrayList<CityInfo> myCities;
		myCities = dao.getMyCities(SettingHelper.getUserId(this));
		if (!devList.devs.isEmpty() || myCities != null
				&& !myCities.isEmpty()) {
			boolean needRemove;
			for (CityInfo info2 : myCities) {
				if (info2.deviceNo == null || "".equals(info2.deviceNo)) {
					// 没有气象站，关注城市
					temp.add(info2);
					focusCities++;
					continue;
				}
				needRemove = false;
				int removeIndex = 0;
				for (DevInfo info3 : devList.devs) {
					if (info2.deviceNo.equals(info3.devcode)) {
						info2.cityName = info3.cityName;
						info2.deviceNo = info3.devcode;
						temp.add(info2);
						needRemove = true;// 气象站需要移除
						break;
					}
					removeIndex++;
				}
				if (needRemove) {
					// removeIndex is the position where the match broke out of the loop, so only
					// the matched device is removed, and removing after the loop avoids changing
					// devs while iterating it.
					devList.devs.remove(removeIndex);
				}
			}

			// 气象站前添加
			for (DevInfo devInfo : devList.devs) {
				CityInfo cityInfo = new CityInfo();
				cityInfo.cityId = devInfo.cityId;
				cityInfo.cityName = devInfo.cityName;
				cityInfo.deviceNo = devInfo.devcode;
				temp.add(cityInfo);
			}

		}
		// 城市差重
		int i;
		// Keeps the first entry for each cityId; j runs downward so removing temp[j] does not
		// shift entries still to be checked. Example: ids 5, 7, 5 become 5, 7.
		for (i = 0; i < temp.size() - 1; i++) {
			if (temp.size() > 1) {
				for (int j = temp.size() - 1; j > i; j--) {
					if (temp.get(j).cityId == temp.get(i).cityId) {
						temp.remove(j);
					}
				}
			}
		}

		// 如果关注的城市的清空
		mInfos2.clear();
		info = new CityInfo();
		info.cityId = -1;
		info.showType = 1;
		info.titleText = "我关注的";

		mInfos2.addAll(temp);

		info = new CityInfo();
		info.cityId = -1;
		info.showType = 1;
		info.titleText = "热门城市";
		// mInfos ends up holding only this title row with cityId -1, which dealAllList copies to
		// the top of mInfos1.
		mInfos.add(info);

		mAdapter1.notifyDataSetChanged();
	}

	@OnClick({ R.id.top_left, R.id.top_right })
	public void onClick(View v) {
		// Both buttons leave through the overridden finish, so the caller still receives the
		// current resultCode and extras.
		if (v == top_left) {
			Intent intent = new Intent(this, CityListAct1.class);
			startActivity(intent);
			finish();
		} else if (v == top_right) {
			Intent intent = new Intent(this, AttentionCityListAct.class);
			intent.putExtra("from", from);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Called by the adapter when a row is chosen; finish then returns these values with RESULT_OK.
	 */
	@Override
	public void onCityItemClick(int cityId, String cityName, int type) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.type = type;
		resultCode = RESULT_OK;
		finish();
	}

	/**
	 * Returns the cityName of the first mInfos1 row with this cityId, or an empty string when none
	 * matches.
	 */
	public String ReturnName(int cityId) {
		String name = "";
		for (int i = 0; i < mInfos1.size(); i++) {
			if (cityId == mInfos1.get(i).cityId) {
				name = mInfos1.get(i).cityName;
				break;
			}
		}
		return name;
	}

	@Override
	public void onCityAdd(int cityId, int index) {

		// The scan ends with isfod false on a match; as mInfos holds only the title row, a cityId
		// of -1 is what makes the add return early.
		for (int i = 0; i < mInfos.size(); i++) {
			if (mInfos.get(i).cityId == cityId) {
				isfod = false;
				break;
			} else {
				isfod = true;
			}
		}
		if (!isfod) {
			return;
		}

		// resultCode changes only after the DAO write and both rebuilds succeed; a failure shows
		// the exception message and leaves resultCode unchanged.
		try {
			dao.focusCity(cityId, SettingHelper.getUserId(this), index);
			dealList();
			dealAllList(dao.getCities1(keyword, SettingHelper.getUserId(this)));
			resultCode = RESULT_NEED_REFRESH;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCityDel(int cityId) {
		try {
			// Same as onCityAdd without the duplicate check: unfollow, rebuild with the current
			// keyword, and ask the caller to refresh.
			dao.unFocusCity(cityId, SettingHelper.getUserId(this));
			dealList();
			dealAllList(dao.getCities1(keyword, SettingHelper.getUserId(this)));
			resultCode = RESULT_NEED_REFRESH;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Every close path except finish1 comes through here, so setResultData runs before the
	 * activity ends.
	 */
	@Override
	public void finish() {
		setResultData();
		super.finish();
	}

	/**
	 * Closes without calling setResultData, so this screen's extras and resultCode are not
	 * written.
	 */
	public void finish1() {
		super.finish();
	}

	private void setResultData() {
		// The extras are written into the intent that started this screen, which is then handed
		// back as the result; from is echoed back unchanged.
		Intent i = getIntent();
		i.putExtra("cityId", cityId);
		i.putExtra("cityName", cityName);
		i.putExtra("type", type);
		i.putExtra("from", from);
		setResult(resultCode, i);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Copies the warning count and the first message's color and type onto each mInfos row
		// whose cityId equals regionId; an empty msginfos changes nothing but still refreshes the
		// adapter.
		if (data instanceof RWcwList) {
			RWcwList r = (RWcwList) data;
			if (r.msginfos.size() > 0) {
				for (int i = 0; i < mInfos.size(); i++) {
					if (r.regionId == mInfos.get(i).cityId) {
						mInfos.get(i).isWcws = r.msginfos.size();
						mInfos.get(i).isWcwc = r.msginfos.get(0).color;
						mInfos.get(i).isWcw = r.msginfos.get(0).type;
					}
				}
			}
			mAdapter1.notifyDataSetChanged();
		}
	}
}
