/*
 * Shows a city picker grid that lists the user's cities first, then all cities grouped under
 * letter headers, and returns the chosen city to the caller. Both lists are rebuilt from MyDAO:
 * dealList fills mInfos with the user's cities, merged with device entries, and asks HcData for
 * their weather. dealAllList then builds mInfos1, the adapter's data, from mInfos plus the
 * sectioned city list. The activity observes HcData and fills weather fields into mInfos when a
 * RWcwList1 arrives. Each call to finish sends cityId, cityName, type and from back as the result.
 */
package com.hc.qingcaohe.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.adapter.CityAdapter1;
import com.hc.qingcaohe.adapter.ICityItem;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.HomeWcwInfo;
import com.hc.qingcaohe.data.RWcwList1;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.DragSortController;
import com.hc.qingcaohe.ui.DragSortListView;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CityListAct1 extends BaseActivity implements ICityItem{

	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_right)
	Button top_right;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.etSearch)
	Button etSearch;
	@InjectView(R.id.gridview)
	GridView gridview;
	
	/**
	 * Holds the user's cities from dealList followed by one header entry; mInfos1 starts with
	 * these same CityInfo objects.
	 */
	ArrayList<CityInfo> mInfos;// 用户城市
	ArrayList<CityInfo> mInfos1;// 城市
	ArrayList<HomeWcwInfo> mInfos2;// 温馨提示
	List<HomeWcwInfo> wcw;//温馨提示
	CityAdapter1 mAdapter;
	/**
	 * Set by onCityAdd and onCityDel after the user's list changes; finish sends whatever
	 * resultCode holds at that moment.
	 */
	public static final int RESULT_NEED_REFRESH = 100;
	/**
	 * dragsortlistview Controller
	 */
	DragSortController mController;
	HCApplication appliation;

	private boolean isfirst = true;
	MyDAO dao;
	String keyword = "";
	CityAdapter1 mAdapter1;
	String from="";
	private String devinfocode = "";
	
	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			from = bundle.getString("from");
		}
		// Registered before the lists are built, because dealList sends the weather request whose
		// reply comes back through update; onDestroy removes the registration.
		HcData.getInstance().addObserver(this);
		initView();
		initData();

	}
	@Override
	protected void onDestroy() {
		HcData.getInstance().deleteObserver(this);
		super.onDestroy();
		// dao is created in initData during init, so it is non-null here once init has run.
		dao.close();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_citylist1;
	}

	void initView() {
		top_title.setText("选择城市");
		top_left.setBackgroundResource(R.drawable.icon_back);
		top_right.setText("编辑");
		top_right.setTextColor(Color.parseColor("#FF5500"));
		top_right.setTextSize(17f);

		LOG.D("SD123", "" + Environment.getExternalStorageState());
		mInfos = new ArrayList<CityInfo>();
		mInfos1 = new ArrayList<CityInfo>();
		mInfos2 = new ArrayList<HomeWcwInfo>();
		wcw = new ArrayList<HomeWcwInfo>();
		mAdapter1 = new CityAdapter1(CityListAct1.this, this, mInfos1, mInfos);
		gridview.setAdapter(mAdapter1);
		appliation = (HCApplication) this.getApplication();
		
	}

	void initData() {
		// dao must exist before initList, because dealList reads through it; the empty keyword
		// asks for the full city list.
		dao = new MyDAO(this);
		ArrayList<CityInfo> cities = dao.getCities("", SettingHelper.getUserId(this));
		initList(cities);
		mAdapter1.notifyDataSetChanged();
	}


	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.vSort);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setDragInitMode(2);// 1：单击拖 2：长按拖
		controller.setRemoveMode(1);
		return controller;
	}

	/**
	 * 处理所有数据
	 * 
	 * @param cities
	 */
	private void initList(ArrayList<CityInfo> cities) {
		dealList();
		dealAllList(cities);
	}

	private void dealAllList(ArrayList<CityInfo> cities) {
		// Rebuilt from scratch on each call. addAll copies references, so mInfos1 shares CityInfo
		// objects with mInfos, and later updates to mInfos show in the grid.
		mInfos1.clear();
		mInfos1.addAll(mInfos);
		ArrayList<CityInfo> c_temp = new ArrayList<CityInfo>();
		ArrayList<CityInfo> hot_temp = new ArrayList<CityInfo>();
		// 处理城市
		if (cities.size() == 1) {
			// A lone city gets its header after it in c_temp; the reversal below turns this into
			// header, then city.
			c_temp.add(cities.get(0));
			CityInfo c = new CityInfo();
			c.showType = 1;
			c.titleText = cities.get(0).tag;
			c_temp.add(c);
		} else {
			// The loop stops at i > 0, so the first city is added inside the i == 1 branches.
			for (int i = cities.size() - 1; i > 0; i--) {
				// Walking backward puts each tag's header after its cities, and the reversal moves
				// it in front. For A1, B1, B2 (tags A, B, B, none hot), c_temp becomes B2, B1,
				// header B, A1, header A, and mInfos1 gets header A, A1, header B, B1, B2. Headers
				// appear only where neighbours differ, so cities sharing a tag must be adjacent in
				// the input.
				CityInfo current = cities.get(i);
				CityInfo previous = cities.get(i - 1);
				c_temp.add(current);// 先将上一个字母的所有城市加入
				// Hot cities stay in place in c_temp but never add a header, even when their tag
				// differs from the previous city's.
				if (current.isHot == 1) {
					hot_temp.add(current);
					if (i == 1) {
						c_temp.add(cities.get(0));
					}
				} else {

					if (!current.tag.equals(previous.tag)) {
						CityInfo c = new CityInfo();
						c.showType = 1;
						c.titleText = current.tag;
						c_temp.add(c);// 添加字母标签
					}
					if (i == 1) {
						c_temp.add(cities.get(0));
						CityInfo c = new CityInfo();
						c.showType = 1;
						c.titleText = cities.get(0).tag;
						c_temp.add(c);// 添加字母标签
					}
				}
			}
		}

		// Reverses c_temp into mInfos1. With an empty cities list neither branch adds anything, so
		// mInfos1 holds only the user's entries.
		for (int i = c_temp.size() - 1; i >= 0; i--) {
			mInfos1.add(c_temp.get(i));
		}

		boolean test = true;
		for (int i = 0; i < hot_temp.size(); i++) {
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

	private void dealList() {
		mInfos.clear();
		int focusCities = 0;
		DevList devList = new DevList();
		List<CityInfo> temp = new ArrayList<CityInfo>();
		ArrayList<CityInfo> myCities = dao.getMyCities(SettingHelper.getUserId(this));
		if (!devList.devs.isEmpty() || (myCities != null && !myCities.isEmpty())) {
			// 依照实地的数据，来计算未关联的城市
			for (CityInfo info : myCities) {
				// A city with no device number is kept as it is.
				if (info.deviceNo == null || "".equals(info.deviceNo)) {
					temp.add(info);
					focusCities++;
					continue;
				}

				// removeIndex counts the devices passed before the match. The matched device is
				// removed after the loop, so the leftover loop below does not add it again. A city
				// whose device number matches no device is dropped.
				int removeIndex = 0;
				boolean needRemove = false;
				for (DevInfo di : devList.devs) {
					if (info.deviceNo.equals(di.devcode)) {
						info.cityName = di.cityName;
						info.deviceNo = di.devcode;
						temp.add(info);
						needRemove = true;
						break;
					}
					removeIndex++;
				}
				if (needRemove) {
					devList.devs.remove(removeIndex);
				}

			}

			// 加上设备列表中剩余未关联的设备
			for (DevInfo info : devList.devs) {
				CityInfo cityInfo = new CityInfo();
				cityInfo.cityId = info.cityId;
				cityInfo.cityName = info.cityName;
				cityInfo.deviceNo = info.devcode;
				temp.add(cityInfo);
			}
		}
		
		// 去掉重复的城市
		for (int i = 0; i < temp.size()-1; i++) {
			if(temp.size()>1){
				for (int j = temp.size()-1; j >i; j--) {
					if(temp.get(j).cityId==temp.get(i).cityId){
						temp.remove(j) ;
					}
				}
			}
			
		}
		
		if(temp.size()>0){
			// Builds a comma-joined id string with a trailing comma, so ids 5, 7, 9 give "5,7,9,".
			// DW is 0 for the city equal to HomeFrag.city_id and 1 for every other city.
			String tempct=temp.get(0).cityId+",";
			
			if(temp.get(0).cityId==HomeFrag.city_id)
				temp.get(0).DW=0;
			else
				temp.get(0).DW=1;
			
			for (int si = 1; si < temp.size(); si++) {
				tempct+=temp.get(si).cityId+",";
				
				if(temp.get(si).cityId==HomeFrag.city_id)
					temp.get(si).DW=0;
				else
					temp.get(si).DW=1;
			}
			
			// The reply is handled in update, which copies weather fields onto these same entries.
			HcData.getInstance().weatherWarningr1(tempct);
			
			temp.get(0).city_tx=1;
		}
		
		mInfos.addAll(temp);
		// A header entry with cityId -1 and showType 1 always ends mInfos, even when the user has
		// no cities, and it is part of the list passed to sortMyCities.
		CityInfo info = new CityInfo();
		info.cityId = -1;
		info.showType = 1;
		info.titleText = "热门城市";
		mInfos.add(info);
		
		// 更新库
		dao.sortMyCities(mInfos, SettingHelper.getUserId(this));
	}

	@OnClick({ R.id.top_left, R.id.top_right, R.id.etSearch })
	public void onClick(View v) {
		// Back opens MainGroupAct without finishing. Edit passes "from" on and finishes, which
		// sends the current result. Search waits for CityListAct under request code 103.
		if (v == top_left) {
			Intent intent = new Intent(this, MainGroupAct.class);
			startActivity(intent);
		} else if (v == top_right) {
			Intent intent = new Intent(this, AttentionCityListAct.class);
			intent.putExtra("from", from);
			startActivity(intent);
			finish();
		} else if (v == etSearch) {
			Intent intent = new Intent(this, CityListAct.class);
			startActivityForResult(intent, 103);
		}

	}
	
	/**
	 * Takes the pick from CityListAct and passes it, with its result code (100 after a follow),
	 * straight to this screen's caller. data is used without a null check, so a result sent with
	 * no intent fails here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		int cityId = data.getExtras().getInt("cityId");
		int type = data.getExtras().getInt("type");
		String cityName = data.getExtras().getString("cityName");
		String from = data.getExtras().getString("from");
		
		
		Intent i = getIntent();		
		i.putExtra("cityId", cityId);
		i.putExtra("cityName", cityName);
		i.putExtra("type", type);
		i.putExtra("from", from);
		
		
		setResult(resultCode, i);
		// Calls super.finish directly so that the overridden finish does not run setResultData and
		// replace this result with the field values.
		super.finish();
	}
	
	/**
	 * Values that finish returns. Until a city is picked they are resultCode 0 (RESULT_CANCELED),
	 * cityId -1, an empty name and type 1.
	 */
	int resultCode =0; 
	int cityId = -1;
	String cityName = "";
	int type = 1;

	@Override
	public void onCityItemClick(int cityId,String cityName,int type) {
		
		this.cityId = cityId;
		this.cityName = cityName;
		this.type = type;
		this.resultCode = RESULT_OK;
		// finish copies these fields into the result along with RESULT_OK.
		this.finish();
		
	}
	/**
	 * Searches mInfos1 in order and returns the name of the first entry with this id, or an empty
	 * string if none matches.
	 */
	public String ReturnName(int cityId){
		String name = "";
		for (int i = 0; i < mInfos1.size(); i++) {
			if(cityId==mInfos1.get(i).cityId){
				name = mInfos1.get(i).cityName;
				break;
			}
		}
		
		
		return name;
	}
	private boolean isfod = true;
	@Override
	public void onCityAdd(int cityId,int index) {
		// isfod ends false only when the city is already in mInfos. After dealList has run, mInfos
		// holds at least the header, so the loop always runs and resets the field.
		for (int i = 0; i < mInfos.size(); i++) {
			if(mInfos.get(i).cityId==cityId){
				isfod =false;
				break;
			}
			isfod =true;
			
		}
		
		if(isfod){
			try {
				// On success both lists are rebuilt with the current keyword and resultCode
				// becomes 100. Any exception shows its message in a long toast and leaves
				// resultCode unchanged.
				dao.focusCity(cityId, SettingHelper.getUserId(this),index);
				dealList();
				dealAllList(dao.getCities(keyword, SettingHelper.getUserId(this)));
				resultCode = RESULT_NEED_REFRESH;
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		
	}

	@Override
	public void onCityDel(int cityId) {
		try {
			// Same rebuild and result code as onCityAdd, without the check for an existing entry.
			dao.unFocusCity(cityId, SettingHelper.getUserId(this));
			dealList();
			dealAllList(dao.getCities(keyword, SettingHelper.getUserId(this)));
			resultCode = RESULT_NEED_REFRESH;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void finish() {

		// Every path that calls finish, including onCityItemClick and the edit button, sets the
		// result from the current fields before the screen closes.
		setResultData();
		super.finish();
	}
	
	private void setResultData() {
		// Reuses the launch intent as result data and overwrites its extras with the current
		// fields.
		Intent i = getIntent();		
		i.putExtra("cityId", cityId);
		i.putExtra("cityName", cityName);
		i.putExtra("type", type);
		i.putExtra("from", from);
		setResult(resultCode, i);

	}

	@Override
	public void update(Observable observable, Object data) {

		if (data instanceof RWcwList1) {
			RWcwList1 r = (RWcwList1) data;
			
			
			for (int i = 0; i < mInfos.size(); i++) {
				for (int j = 0; j < r.msginfos1.size(); j++) {
					// Matches cityId against regionId and copies temperature, air status and
					// weather.
					if(mInfos.get(i).cityId==r.msginfos1.get(j).regionId){
						mInfos.get(i).temp = r.msginfos1.get(j).temp;
						mInfos.get(i).airstatus = r.msginfos1.get(j).airstatus;
						mInfos.get(i).weather = r.msginfos1.get(j).weather;
					}
				}
				
			}
			
			
			if(r.msginfos.size()>0){
				// Copies warning count, color and type using the same cityId match.
				for (int i = 0; i < mInfos.size(); i++) {
					for (int j = 0; j < r.msginfos1.size(); j++) {
						if(mInfos.get(i).cityId==r.msginfos1.get(j).regionId){
							mInfos.get(i).isWcws = r.msginfos1.get(j).warnnum;
						    mInfos.get(i).isWcwc = r.msginfos1.get(j).color;
							mInfos.get(i).isWcw = r.msginfos1.get(j).type;
						}
					}
				}
				
				
			}
			mAdapter1.notifyDataSetChanged();
		}
	}
}
