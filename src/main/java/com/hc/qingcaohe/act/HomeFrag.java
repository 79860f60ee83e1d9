/*
 * Shows a swipeable page of weather, air-quality, index and device data for each city or device.
 * onCreateView inflates the layout once, registers push tags, sends the first requests through the
 * HcData singleton and calls initDevData to build the pages in newHomeView behind mPager.
 * Selecting a page, or calling changeCity, leads to refreshCityData and getCityData, which first
 * replay cached replies through SaveHC and then send a batch of HcData requests. Replies come back
 * through update(), which the fragment receives only between onResume and onPause. Each reply type
 * is applied to newHomeView by its own handler, and most types are also saved through
 * SettingHelper. cityID, poss and the one-shot flag smbgdx tie these steps together.
 */
package com.hc.qingcaohe.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.android.pushservice.PushManager;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.dao.MyDAO;
import com.hc.qingcaohe.data.AQIInfo;
import com.hc.qingcaohe.data.CityAdvInfo;
import com.hc.qingcaohe.data.CityInfo;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.DevList;
import com.hc.qingcaohe.data.HomeComInfo1;
import com.hc.qingcaohe.data.RCityInfo;
import com.hc.qingcaohe.data.RDevInfos;
import com.hc.qingcaohe.data.REnvInfo;
import com.hc.qingcaohe.data.RShList;
import com.hc.qingcaohe.data.RTowerInfo;
import com.hc.qingcaohe.data.RWcwList;
import com.hc.qingcaohe.data.RZSData;
import com.hc.qingcaohe.data.WeatherInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.ui.NewHomeView;
import com.hc.qingcaohe.utils.BitmapUtils;
import com.hc.qingcaohe.utils.DialogUtils;
import com.hc.qingcaohe.utils.LOG;
import com.hc.qingcaohe.utils.PullToRefreshLayout;
import com.hc.qingcaohe.utils.SettingHelper;
import com.hc.qingcaohe.utils.SpeechUtil;
import com.hc.qingcaohe.utils.StrUtil;
import com.hc.qingcaohe.utils.UMShareAgent;
import com.hc.qingcaohe.utils.UtilsIndicatorView;
import com.umeng.message.UmengRegistrar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFrag extends Fragment implements Observer {
	 /**
	  * Set from getActivity().getApplication() in onCreateView; the separate application field
	  * comes from HCApplication.getInstance(). Most code in this class reads appliation.
	  */
	 HCApplication appliation;
	 public static Resources res;
	private  static final int h_showshare = 0;
	protected HCApplication application;
	DevList devList;
	View view;
	LayoutInflater mInflater;
	ImageView img;
	
	private RelativeLayout headview;

	@InjectView(R.id.top_left)
	Button top_left;
	@InjectView(R.id.top_right)
	Button top_right;
	@InjectView(R.id.main_indicate)
	UtilsIndicatorView main_indicate;
	@InjectView(R.id.top_title)
	TextView top_title;
	@InjectView(R.id.vp1)
	ViewPager mPager;
	
	@InjectView(R.id.top_bg)
	RelativeLayout top_bg;
	
	@InjectView(R.id.rll_bg)
	LinearLayout rll_bg;
	
	@InjectView(R.id.ivtop_f)
	View ivtop_f;
	
	private FrameLayout testlayout;
	private LinearLayout testlayout2;
	private LinearLayout kqtlayout;
	private PullToRefreshLayout refreshLayout;
	private WebView mWebView;
	TextView wcw;
	private String Frname;
	
	NewHomeView newHomeView;
	private ScrollView scrollView;
	
	private int drawable;
	
	private int width;
	private int height;
	
	public static int tdzl=0;

	private Bitmap shotBitmap;
	private boolean Shareisfirst=true;
	private String fistSaveName="";
	
	/**
	 * Gates the device part of RzsDataMethod. It is set true on page selection, in onResume and in
	 * refreshCityData, and cleared once an RZSData reply has been handled, so device requests go
	 * out once per refresh.
	 */
	private boolean smbgdx=true;
	
	
	/**
	 * City of the page being loaded. getCityData sets it, WeatherInfoMethod overwrites it with the
	 * weather reply's city, and RShList, CityAdvInfo and RWcwList replies are stamped with it.
	 */
	private int cityID;
	
	/**
	 * True while a pull-to-refresh is running; getCityData then does not show the loading dialog.
	 */
	private boolean istest=false;
	/**
	 * Reset to 0 on page selection and refresh, and incremented once per RTowerInfo reply.
	 */
	private int count = 0;
	MyDAO dao;


	/**
	 * Index of the selected pager page; update's HomeComInfo1 branch and ShareUM read that page's
	 * data through it.
	 */
	private int poss=0;
	private DevList devLists = new DevList();
	/**
	 * Set when a logged-in user taps top_right; the next RDevInfos reply then opens a device
	 * screen and clears it.
	 */
	private boolean omg=false;
	
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * locationManager is assigned only once getLocation has run, which needs GPS to be enabled,
	 * hence the null check before the listener is removed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	 private UtilsIndicatorView mIndicateView;
	 /**
	  * Devices in the city whose index data was handled last. RzsDataMethod builds the list, and
	  * tower and environment replies update it in place.
	  */
	 private ArrayList<DevInfo> devInfo2;
	 private boolean ones=false;
	/**为true时在onResume中刷新设备数据*/
	public boolean needRefresh = false;
	/**
	 * Holds the current page's cityId when that page is the located city and a location is stored,
	 * otherwise 0; it is kept in step with isLocate.
	 */
	public static int city_id=0;
	private boolean isfirst=true;
	private boolean isShotting = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused, so setup, the first requests and page
		// building run only on the first call, even when the view is created again.
		if( view == null) {

			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			application=HCApplication.getInstance();
			dao=new MyDAO(getActivity());
			mDialogUtils=new DialogUtils(getActivity(), getActivity().getLayoutInflater());
			/* 开启progress提示用户 */
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
			startDate =  new Date(System.currentTimeMillis());   //获取当前时间
			List<String> list=new ArrayList<String>();
			// The Umeng registration id serves both as the push tag list and as the saved device
			// token, which keys the weather request when the user is logged out.
			String device_token =   UmengRegistrar.getRegistrationId(getActivity()) ;
			list.add(device_token);
			SettingHelper.SetDevice_token(
					getActivity(), device_token);
			speechUtil = new SpeechUtil(getActivity());
			// The first of the user's saved cities picks the city for the first weather request; a
			// fixed default id is used when the list is empty.
			cityInfos= dao.getMyCities(SettingHelper.getUserId(getActivity()));
			// Both branches reset push tags the same way. A logged-in user also has the device
			// list requested, and the weather request is keyed by user id instead of the device
			// token.
			if(!SettingHelper.isLogin(getActivity())){
				PushManager.delTags(getActivity(), null);
				PushManager.setTags(getActivity(), list);
				application.clearTags();
				application.addPushTag(list);
				if(cityInfos.size() ==0){
					HcData.getInstance().sendweather1(
							"101210101", SettingHelper.getDevice_token(getActivity())
							);
				}else{
					HcData.getInstance().sendweather1(
							cityInfos
									.get(0).cityId
									+ "", SettingHelper.getDevice_token(getActivity()));
				}
			}else {
				if(SettingHelper.getAccount(getActivity())!=null){
					HcData.getInstance().getDevInfo("",SettingHelper.getAccount(getActivity()));
				}
				PushManager.delTags(getActivity(), null);
				PushManager.setTags(getActivity(), list);
				application.clearTags();
				application.addPushTag(list);
				if(cityInfos.size() == 0){
					HcData.getInstance().sendweather1(
							"101210101",SettingHelper.getUserId(getActivity())+""
							);
				}else{
					HcData.getInstance().sendweather1(
							cityInfos.get(0).cityId
									+ "",SettingHelper.getUserId(getActivity())+"");
				}
			}
			
			width = wm.getDefaultDisplay().getWidth();  // 屏幕宽度（像素）
			height = wm.getDefaultDisplay().getHeight();
			appliation=(HCApplication)getActivity().getApplication();
			mInflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newHomeView=new NewHomeView(getActivity());
			res =getResources();
			view =  inflater.inflate(R.layout.act_home, container,false);
			// Binds the annotated fields through HomeFrag$$ViewInjector; those fields are null
			// before this call.
			ButterKnife.inject(this, view);
			mIndicateView = (UtilsIndicatorView) view.findViewById(R.id.main_indicate);
			newHomeView.setUtilsIndicatorView(mIndicateView);
			
			// The adapter is attached before initDevData so that pages added through newHomeView
			// appear in the pager.
			mPager.setAdapter(newHomeView.getPageAdapter());
			// A location counts as known only when it is stored and non-empty. A null value passes
			// the first test and fails the second.
			if (!"".equals(SettingHelper.getLoc(getActivity())) && SettingHelper.getLoc(getActivity()) != null) {
				isLocate = true;
			}
			else
			{
				isLocate = false;
			}
			top_right.setVisibility(View.VISIBLE);
			top_left.setVisibility(View.GONE);
			top_title.setTextColor(Color.WHITE);
				try {
					top_right.setBackgroundResource(R.drawable.home_kqt);
					top_left.setBackgroundResource(R.drawable.left6);
					top_bg.setBackgroundResource(R.drawable.home_qing_top);
				} catch (Exception e) {
				}
			main_indicate.setVisibility(View.VISIBLE);
			// Records the position and re-arms smbgdx. The title shows the locate icon only when
			// the page is the located one and a location is stored; any other page gets just the
			// arrow and city_id 0. The page's data is then reloaded.
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					poss=pos;
					smbgdx=true;
					count = 0;
					mIndicateView.setCurrentItem(pos);
					DevInfo devInfo = newHomeView.getDev(pos);
					if(devInfo != null) {
						if (devInfo.isLocate()) {
							if (!"".equals(SettingHelper.getLoc(getActivity())) && SettingHelper.getLoc(getActivity()) != null) {
								isLocate = true;
								top_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_locate), null, getResources().getDrawable(R.drawable.icon_arr_d), null);
								city_id = devInfo.cityId;
							}
							else {
								isLocate = false;
								top_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arr_d), null);
								city_id = 0;
							}
						}
						else {
							isLocate = false;
							top_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arr_d), null);
							city_id = 0;
						}
						top_title.setText(devInfo.cityName);
						if(devInfo.type == 0){
						}
						refreshCityData(devInfo);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			initDevData();
			mPager.setCurrentItem(0);
		}
		// A View can have only one parent, so the cached view is detached from its previous
		// container before it is returned; adding it while it is still attached would throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		smbgdx=true;
		// Replies sent while the fragment is paused are missed, because onPause removes this
		// observer again.
		HcData.getInstance().addObserver(this);
		if(needRefresh){
			needRefresh = false;
			refreshDevData();
		}

	}

	
	@Override
	public void onPause() {
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	public static boolean isLocate=true;
	private LocationManager locationManager;
	TextView weather_early_content;
	private TextView testText;

	/**
	 * Builds the pager pages from the user's saved cities and devices, adds the located city or a
	 * temporary city when needed, and ends by selecting a page through changeCity.
	 */
	void initDevData(){
		// A city id of 0 means no located city was stored, so a fixed default id and name take its
		// place.
		int cityId = SettingHelper.getLocateCityId(appliation);
		if (cityId == 0) {
			cityId = 101210101;
		}
		String cityName = SettingHelper.getLocateCityName(appliation);
		if(cityName == null || "".equals(cityName)){
			cityName = "杭州市";
		}
		//通过SharedPreferences 获取 设备本地城市列表
		DevList devList = new DevList();
		// hasKqt matters only when location is off: with devices present and no entry for the
		// located city, the first type 0 entry is selected.
		boolean hasKqt = !(devList.devs.isEmpty());
		if(devList.devs.isEmpty() && cityId == 0){//列表为空,且定位也切换的的城市都为0,则 开启 城市切换页面
			DevInfo devInfo = new DevInfo();
			devList.devs.add(devInfo);
			Intent intent = new Intent(getActivity(), CityListAct.class);
			intent.putExtra("from", "NewHomeFrag");
			intent.putExtra("dev", devInfo.devcode);
			getActivity().startActivityForResult(intent, 103);
		}
		ArrayList<DevInfo> temp = new ArrayList<>();

		//登录后从用户独立定制城市列表里换取出来
		ArrayList<CityInfo> cityInfos = dao.getMyCities(SettingHelper.getUserId(getActivity()));
		if(cityInfos != null){
			//与本地城市列表不同之处是在于,用户列表中的城市不含有设备对象,必须转为设备对象
			//并且以设备为中心进行排序
			for (CityInfo ci : cityInfos) {
				// A saved city without a device becomes a type 1 entry. A city with a device
				// reuses the matching DevInfo from devList, which is then removed so it is not
				// added twice.
				if(ci.deviceNo == null || "".equals(ci.deviceNo)){//没有设备
					DevInfo devInfo = new DevInfo();
					devInfo.cityId = ci.cityId;
					devInfo.cityName = ci.cityName;
					devInfo.type = 1;
					temp.add(devInfo);
					continue;
				}
				boolean needRemove = false;
				int removeIndex = 0;
				for (DevInfo di : devList.devs) {
					if(ci.deviceNo.equals(di.devcode)){
						temp.add(di);
						needRemove = true;
						break;
					}
					removeIndex++;
				}
				if(needRemove) {
					devList.devs.remove(removeIndex);
				}
			}
			//遍历完城市列表后剩余的设备继续添加,并放在最上层
			for (DevInfo di : devList.devs) {
				// Leftover devices are each inserted at index 0, so they come before the cities in
				// reverse order: leftovers A, B give B, A, followed by the city entries.
				temp.add(0,di);
			}
		}
		//去除temp里相同的城市,只保留一个
		for (int i = 0; i< temp.size()-1;i++) {
			// Keeps only the first entry for each cityId. j runs from the end down to i+1, so a
			// removal never shifts an index still to be visited. For cityIds 5, 7, 5, 5 the pass
			// for i = 0 removes indexes 3 and 2, which leaves 5, 7.
			if(temp.size() >1){
				for (int j = temp.size()-1; j > i ; j--) {
					if(temp.get(j).cityId == temp.get(i).cityId){
						temp.remove(j);
					}
				}
			}
		}

		boolean isAddTemp = true;

		// When location is on and the located city has no entry, a located type 1 page is added
		// before the list's pages and then selected.
		if(hasKqt){//如果有设备
			if(isLocate) {//如果定位为是
				boolean exist = false;
				for (DevInfo info : temp) {
					if(info.cityId == cityId){
						exist = true;
						break;
					}
				}
				if(!exist){
					DevInfo info = new DevInfo();
					info.type = 1;
					info.cityId = cityId;
					info.cityName = cityName;
					info.setLocate(true);
					addVPView(info);
					changeCity(cityId,cityName,1);
				}
			}else{
				//定位城市不存在时,切换到第一个类型为0的项
				boolean exist = false;
				for (DevInfo info : temp) {
					if(info.cityId == cityId){
						exist = true;
						break;
					}
				}
				// With location off and no entry for the located city, the first type 0 entry is
				// selected instead.
				if(!exist){
					for (DevInfo info : temp) {
						if(info.type == 0){
							changeCity(info.cityId,info.cityName,0);
							break;
						}
					}
				}
			}
		}else{//如果没有设备
			if(isLocate) {//如果定位为是
				boolean exist = false;
				for (DevInfo info : temp) {
					if(info.cityId == cityId){
						exist = true;
						break;
					}
				}
				if(!exist){
					DevInfo info = new DevInfo();
					info.type = 1;
					info.cityId = cityId;
					info.cityName = cityName;
					info.setLocate(true);
					addVPView(info);
					changeCity(cityId,cityName,1);
				}
			}
		}
		// An entry with no city id triggers a cityCode lookup from its coordinates and device
		// code. An entry in the located city is marked as located.
		for (DevInfo info : temp) {
			//刷新cityId
			if(info.cityId <= 0){
				//请求城市code
				HcData.getInstance().cityCode("" + info.devlat, "" + info.devlon,info.devcode);
			}
			if(info.cityId == cityId){//与定位此城市相同,则重置定位按钮为true
				info.setLocate(true);
			}

			// tempCityId -1 means there is no temporary city. If the temporary city already has an
			// entry, no extra page is added for it.
			if(info.cityId == appliation.tempCityId){
				isAddTemp = false;
			}
			addVPView(info);
		}
		if(isAddTemp && appliation.tempCityId != -1){
			DevInfo tempDevInfo = new DevInfo();
			tempDevInfo.cityId = appliation.tempCityId;
			tempDevInfo.cityName = appliation.tempCityName;
			tempDevInfo.type = 1;
			addVPView(tempDevInfo);
		}
		// Selects the first list entry, or the located city when the list is empty; changeCity
		// adds a temporary page if that city has none.
		if(temp.size() > 0){
			changeCity(temp.get(0).cityId,temp.get(0).cityName,temp.get(0).type);
		}else {
			changeCity(cityId,cityName,1);
		}
		top_title.setCompoundDrawablePadding(5);
	}


	/**
	 * 刷新设备数据
	 */
	public void refreshDevData(){
		// Setting the adapter to null and back makes the pager drop its old pages before
		// initDevData rebuilds them.
		newHomeView.clearView();
		mPager.setAdapter(null);
		mPager.setAdapter(newHomeView.getPageAdapter());
		initDevData();
	}

	 /**
	  * Converts pixels to density-independent units, and the added 0.5 makes the int cast round.
	  * For example, 300 px at density 2.0 gives 150.5, which becomes 150; 100 px at 3.0 gives
	  * 33.83, which becomes 33.
	  */
	 public static int px2dip(Context context, float pxValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (pxValue / scale + 0.5f);
	    }
	 
	private ArrayList<CityInfo> cityInfos;
	/**
	 * Inflates one page for devInfo, wires its pull-to-refresh and click handlers, which all close
	 * over devInfo, and hands the page to newHomeView. headview, scrollView, testlayout,
	 * testlayout2, wcw, img, kqtlayout and refreshLayout are overwritten on every call, so they
	 * point at the latest page.
	 */
	private void addVPView(DevInfo devInfo) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.v_newhome2, null, false);
		headview=(RelativeLayout) v.findViewById(R.id.head_view);
		
		headview.setBackgroundColor(Color.parseColor("#00000000"));
		headview.setFocusable(true);
		headview.setFocusableInTouchMode(true);
		headview.requestFocus();
		scrollView=(ScrollView) v.findViewById(R.id.scrollview_set);
		testlayout=(FrameLayout) v.findViewById(R.id.test_framelayout);
		testlayout2=(LinearLayout) v.findViewById(R.id.test_linearlayout);
		wcw=(TextView) v.findViewById(R.id.weather_early_content);
		final TextView view=(TextView) v.findViewById(R.id.wyy_text);
		
		final LinearLayout vTqs = (LinearLayout)v.findViewById(R.id.vTqs);
		final LinearLayout    home_wyy= 	(LinearLayout) v.findViewById(R.id.home_wyy);
		TextView weather_early = (TextView) v.findViewById(R.id.weather_early_content);
		TextView vAQI = (TextView) v.findViewById(R.id.vAQI);
		ImageView imgJT = (ImageView) v.findViewById(R.id.imgJT);
		ImageView vSpeak = (ImageView)v.findViewById(R.id.vSpeak);
		TextView  vShare = (TextView) v.findViewById(R.id.vShare);
		ImageView vSpeak1 = (ImageView)v.findViewById(R.id.vSpeak1);
		TextView vShare1= (TextView) v.findViewById(R.id.vShare1);
		final TextView view1=(TextView) v.findViewById(R.id.weather_early_content);
		img=(ImageView) v.findViewById(R.id.vWbg);
		kqtlayout =(LinearLayout) v.findViewById(R.id.sy_kqtyr_layout);
		ImageView vKg = (ImageView) v.findViewById(R.id.vKg);
		final TextView vPTime = (TextView)v.findViewById(R.id.vPTime);
		TextView tvSH = (TextView)v.findViewById(R.id.tvSH);
		final LinearLayout layout=(LinearLayout) v.findViewById(R.id.vTowerScore);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		vTqs.measure(w, h);
		int height1 =vTqs.getMeasuredHeight();
		refreshLayout=(PullToRefreshLayout) v.findViewById(R.id.refresh_view);
		// A refresh reloads this page's city with istest set and hides vPTime. It ends after a
		// fixed 5000 ms, whatever replies have arrived by then. The Handler is created on the main
		// thread, so its callback runs there and may touch the views.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {


					@Override
					public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
						istest=true;
						refreshCityData(devInfo);
						 new Handler() {
								@Override
								public void handleMessage(Message msg) {
									istest=false;
									endDate=new Date(System.currentTimeMillis());
									endDate1=endDate;
									LOG.D("time11end1",endDate+"");
						vPTime.setVisibility(view.VISIBLE);
									pullToRefreshLayout.refreshFinish(0);
								}
							}.sendEmptyMessageDelayed(0, 5000);
							vPTime.setVisibility(view.INVISIBLE);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					}
				});
		
		 // One listener serves every control on the page by comparing the clicked view with this
		 // page's views. Before a detail screen opens, the static cityName is set to the page's
		 // city, and devInfo carries LocateState 1 when the page is located, 0 otherwise.
		 View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v ==vAQI){
					cityName = devInfo.cityName;
					if(devInfo.isLocate()){
						devInfo.LocateState = 1;
					}else{
						devInfo.LocateState = 0;
					}
					Intent intent=new Intent(getActivity(),AqiRankAct.class);
					intent.putExtra("devinfo", devInfo);
					startActivity(intent);
				}else if(v==tvSH){
					startActivity(new Intent(getActivity(),NewWebAct.class).putExtra("url", "http://www.luweitown.com/wap").putExtra("title","健康"));
				}else if(v==home_wyy){
						cityName = devInfo.cityName;
						if(devInfo.isLocate()){
							devInfo.LocateState = 1;
						}else{
							devInfo.LocateState = 0;
						}
						Intent intent=new Intent(getActivity(),HomeWyyAct.class);
						intent.putExtra("devinfos", devInfo);
						startActivity(intent);
				}else if(v==weather_early){
					cityName = devInfo.cityName;
					Intent intent=new Intent(getActivity(),HomeWcwAct.class);
					intent.putExtra("devinfos", devInfo);
					startActivity(intent);
				
				}else if(v==imgJT){
					cityName = devInfo.cityName;
					if(devInfo.isLocate()){
						devInfo.LocateState = 1;
					}else{
						devInfo.LocateState = 0;
					}
					Intent intent=new Intent(getActivity(),AqiRankAct.class);
					intent.putExtra("devinfo", devInfo);
					startActivity(intent);
				}else if(v ==vTqs ){
					// The weather screen gets the city id as a JSON string and the weather text
					// from the cached WeatherInfo, or an empty string when nothing is cached.
					JSONObject obj =new JSONObject();
					try {
						obj.put("cityId", devInfo.cityId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					WeatherInfo weatherInfo=(WeatherInfo) SettingHelper.readObject(appliation);
				    startActivity(new Intent(getActivity(),NewWebTqAct.class).putExtra("url", "file:///android_asset/tj/weather.html").putExtra("title", devInfo.cityName).putExtra("weather", weatherInfo != null ? weatherInfo.weather : "").putExtra("from", "tqs").putExtra("o",obj.toString()));
				}else if(v == vSpeak){//语音播报
					// If speech is already playing, the tap stops it and restores the static icon;
					// otherwise the animation runs while newHomeView speaks. vSpeak speaks for the
					// title's text, vSpeak1 for this page's devInfo.
					vSpeak.setBackgroundResource(R.drawable.labas_animation);
					final AnimationDrawable mDrawable = (AnimationDrawable) vSpeak.getBackground();
					if(speechUtil.isSpeaking()){
						vSpeak.setBackgroundResource(R.drawable.laba_3);
						mDrawable.stop();
						speechUtil.stop();
					}else {
						mDrawable.start();
						newHomeView.speak(newHomeView.getDevName(top_title.getText().toString().trim()), mDrawable, vSpeak);

					}

				}else if(v == vShare || v == vShare1){
					// isShotting blocks a second share while one is being built; ShareUM clears it
					// when it is done.
					if(!isShotting){
						isShotting = true;
						ShareUM();//切图版本
					}
				}else if(v == vSpeak1){
					vSpeak1.setBackgroundResource(R.drawable.labas_animation);
					final AnimationDrawable mDrawable = (AnimationDrawable) vSpeak1.getBackground();
					if(speechUtil.isSpeaking()){
						vSpeak1.setBackgroundResource(R.drawable.laba_3);
						mDrawable.stop();
						speechUtil.stop();
					}else {
						vSpeak1.setBackgroundResource(R.drawable.labas_animation);
						mDrawable.start();
						newHomeView.speak(devInfo,mDrawable,vSpeak1);
					}
				}
			}
		};
		tvSH.setOnClickListener(onClickListener);
		weather_early.setOnClickListener(onClickListener);
		home_wyy.setOnClickListener(onClickListener);
		imgJT.setOnClickListener(onClickListener);
		vAQI.setOnClickListener(onClickListener);
		vSpeak.setOnClickListener(onClickListener);
		vSpeak1.setOnClickListener(onClickListener);
		vShare1.setOnClickListener(onClickListener);
		vTqs.setOnClickListener(onClickListener);
		vKg.setOnClickListener(onClickListener);
		home_wyy.setOnClickListener(onClickListener);

		
		
		
		vShare.setOnClickListener(onClickListener);
		newHomeView.addView(v, devInfo);
	}
	
	private DialogUtils mDialogUtils;

	/**
	 * Loads one city's page: SaveHC shows the cached replies first, then this city's HcData
	 * requests go out.
	 */
	void getCityData(DevInfo devInfo){
		cityID = devInfo.cityId;
		// SaveHC can overwrite cityID with the cached weather's city through WeatherInfoMethod,
		// which is why cityID is assigned again after this call.
		SaveHC();
		// Replies without a city of their own (health news, advert) go to the page being loaded.
		cityID = devInfo.cityId;
		SettingHelper.setCity(getActivity(), devInfo.cityId);
			HcData.getInstance().getWeather(devInfo.cityId);
			HcData.getInstance().getAQI(devInfo.cityId);
			HcData.getInstance().getZS(devInfo.cityId);
			HcData.getInstance().getCityAdv(devInfo.cityId+"", SettingHelper.getUserId(appliation)+"");
			HcData.getInstance().getSH();
			HcData.getInstance().weatherWarningr(devInfo.cityId);
		// Coordinates are sent only when the page's city name equals the stored located city name
		// and myLoc has both values; every other case sends 0.0, 0.0. Longitude is passed before
		// latitude.
		String cityName = SettingHelper.getLocateCityName(appliation);
		if(cityName != null && !"".equals(cityName)){
			if(cityName.equals(devInfo.cityName) ){//定位城市
				// When the located city matches but myLoc is null, getHomeCom1 is sent with
				// 0.0, 0.0 like other cities.
				if(appliation.myLoc != null){
					if(appliation.myLoc.lat != null && appliation.myLoc.lon != null){
						HcData.getInstance().getHomeCom1(devInfo.cityId, appliation.myLoc.lon, appliation.myLoc.lat);
					}else{
						HcData.getInstance().getHomeCom1(devInfo.cityId, 0.0, 0.0);
					}
				}else{
					HcData.getInstance().getHomeCom1(devInfo.cityId, 0.0, 0.0);
				}
			}else{
				HcData.getInstance().getHomeCom1(devInfo.cityId, 0.0, 0.0);
			}

		}else{
			HcData.getInstance().getHomeCom1(devInfo.cityId, 0.0, 0.0);
		}
		
		// The dialog is shown unless it is already showing or a pull-to-refresh is running;
		// update's HomeComInfo1 branch closes it.
		if(!mDialogUtils.isShow() && !istest){
			mDialogUtils.setText("加载中...");
			mDialogUtils.showDialog();
		}
	}
	
	/**
	 * 统一处理缓存的数据
	 */
	private void SaveHC() {
		// Replays each cached reply type through the same handler a live reply uses, so the page
		// shows the last saved data before the new requests answer. The reads take no city
		// argument, and the cached CityAdvInfo is stamped with the current cityID.
		WeatherInfo weatherInfo = (WeatherInfo) SettingHelper.readObject(appliation);
		if(weatherInfo != null){
			WeatherInfoMethod(weatherInfo);
		}
		
		CityAdvInfo info = (CityAdvInfo) SettingHelper.readObject2(appliation);
		if (info != null) {
			info.cityid=cityID;
			newHomeView.setData(info, getActivity());
		}

		AQIInfo aqiInfo = (AQIInfo) SettingHelper.readObject3(appliation);
		if (aqiInfo != null) {
			newHomeView.setData(aqiInfo);
		}

		RZSData rzsData = (RZSData) SettingHelper.readObject4(appliation);
		if (rzsData != null) {
			RzsDataMethod(rzsData);
		}
		
		REnvInfo rEnvInfo=(REnvInfo) SettingHelper.readObject6(appliation);
		if (rEnvInfo != null) {
			REnvInfoMethod(rEnvInfo);
		}
		
		
		
		RTowerInfo rTowerInfo=(RTowerInfo) SettingHelper.readObject7(appliation);
		if (rTowerInfo != null) {
			RTowerInfoMethod(rTowerInfo);
		}
		
		RCityInfo rd=(RCityInfo) SettingHelper.readObject8(appliation);
		if (rd != null) {
			RCityInfoMethod(rd);
		}
		
		RDevInfos rsd=(RDevInfos) SettingHelper.readObject9(appliation);
		if (rsd != null) {
			RDevInfosMethod(rsd);
		}
		
	}

	 /**
	  * Resets the per-refresh state, then updates the stored location. With GPS off the location
	  * is cleared, and title logic then shows no locate icon. Logged-in users also get their
	  * device list refreshed before the city requests go out.
	  */
	 public  void refreshCityData(DevInfo devInfo){
		smbgdx=true;
		count = 0;
		 if(gPSIsOPen(getActivity())){
				getLocation();
			}else {
				SettingHelper.setLoc(getActivity(),null);
			}
		if( SettingHelper.getAccount(getActivity()) !=null && SettingHelper.isLogin(getActivity())){
			HcData.getInstance().getDevInfo("",SettingHelper.getAccount(getActivity()));
		}
		  getCityData(devInfo);
	}


	public void changeCity(int cityId,String cityName,int type){
		// selectDevInfo returns the index of the city's page, or -1 when no page matches.
		int pos= newHomeView.selectDevInfo(cityId, cityName, type);
		if(pos!=-1){
			mPager.setCurrentItem(pos, true);
			DevInfo di= newHomeView.getDev(pos);
			// poss is set here only on the first call; later selections set it through
			// onPageSelected.
			if(isfirst){
				poss=pos;
				isfirst=false;
			}
			// The title falls back to the device name when the entry has no city name.
			if(di.cityName!=null && !di.cityName.equals("")){
				top_title.setText(di.cityName);
			}else{
				top_title.setText(di.devname);
			}
			if(di.isLocate()){
				isLocate = true;
				if (!"".equals(SettingHelper.getLoc(getActivity())) && SettingHelper.getLoc(getActivity()) != null) {
					top_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_locate), null, getResources().getDrawable(R.drawable.icon_arr_d), null);
					city_id=di.cityId;
				}
				else
				{
					isLocate = false;
					top_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arr_d), null);
					city_id=0;
				}
			}
			else{
				isLocate = false;
				top_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arr_d), null);
				city_id=0;
			}
			top_title.setCompoundDrawablePadding(5);
			refreshCityData(di);
		}else{
			// With no matching page, the city is shown as a temporary type 1 page. The first time,
			// a page is added and changeCity runs again to select it. After that, the existing
			// temporary page is rewritten with the new city and refreshed. If that earlier page
			// cannot be found, nothing changes.
			DevInfo devInfo = new DevInfo();
			devInfo.cityId = cityId;
			devInfo.cityName = cityName;
			devInfo.type = 1;
			if(appliation.tempCityId == -1){//当前未显示的临时增加的城市
				appliation.tempCityId = cityId;
				appliation.tempCityName = cityName;
				addVPView(devInfo);
				changeCity(cityId,cityName,1);
			}else{
				//存在已增加的临时城市,需显示最新的
				int tempPos = newHomeView.selectDevInfo(appliation.tempCityId, appliation.tempCityName, 1);
				if(tempPos != -1){
					appliation.tempCityId = cityId;
					appliation.tempCityName =cityName;
					mPager.setCurrentItem(tempPos, true);
					newHomeView.updateDevInfo(tempPos,cityId,cityName);
					top_title.setText(cityName);
					refreshCityData(devInfo);
				}
			}
		}
	}

	/**
	 * HomeFrag$$ViewInjector binds this to top_left, top_right and top_title; top_left is hidden
	 * in onCreateView and has no action here. The screens are started through the activity, so
	 * their results, codes 103 and 100, go to the activity's onActivityResult.
	 */
	@OnClick({ R.id.top_left, R.id.top_right, R.id.top_title })
	public void onClick(View v) {
		if (v != top_left) {
			if (v == top_title) {
				Intent intent = new Intent(getActivity(),CityListAct1.class);
				getActivity().startActivityForResult(intent, 103);
			} else if (v == top_right) {
				// For a logged-in user, the device list is requested and omg is set, so
				// RDevInfosMethod chooses the next screen from the reply.
				if(SettingHelper.isLogin(getActivity())){
					omg=true;
					HcData.getInstance().getDevInfo("",SettingHelper.getAccount(getActivity()));
				}else{
					Intent i = new Intent(getActivity(), KqtAct.class);
					getActivity().startActivityForResult(i, 100);
				}
			}
		}
	}

	/**
	 * Sets the top_bg, rll_bg and ivtop_f backgrounds from the weather text. A resource failure
	 * skips the remaining backgrounds but not the data update. drawable keeps the page background
	 * for the screenshot in ShareUM.
	 */
	private void WeatherInfoMethod(WeatherInfo weatherInfo) {
		Resources res = getResources();
		try {
			top_bg.setBackgroundDrawable(res.getDrawable(StrUtil
					.gettbg(weatherInfo.weather)));
			rll_bg
					.setBackgroundDrawable(res.getDrawable(StrUtil
							.getWbg(weatherInfo.weather)));
			ivtop_f.setVisibility(View.VISIBLE);
			ivtop_f.setBackgroundDrawable(getResources().getDrawable(StrUtil.getfbg(weatherInfo.weather)));
		} catch (Exception e) {
		}

		newHomeView.setData(weatherInfo);

		drawable=StrUtil.getWbg(weatherInfo.weather);
		// The advert request is repeated only when the reply is for the city already in cityID;
		// either way, cityID then takes the reply's city.
		if(cityID==weatherInfo.cityId){
			HcData.getInstance().getCityAdv(  cityID+"", SettingHelper.getAccount(appliation));
		}
		cityID=weatherInfo.cityId;
	}




	/**
	 * Dispatches each HcData reply by its type. WeatherInfo is tested in an if of its own, so a
	 * weather reply runs no other branch. Most types are also saved through SettingHelper for
	 * SaveHC; RShList, HomeComInfo1 and RWcwList are not.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof WeatherInfo) {
			WeatherInfo weatherInfo = (WeatherInfo) data;
			WeatherInfoMethod(weatherInfo);
			SettingHelper.saveObject(appliation,
					weatherInfo);
			cityid=weatherInfo.cityId;
		}
		if(data instanceof RShList){
			 RShList rShList=(RShList) data;
			 rShList.cityId=cityID;
			 newHomeView.setData(rShList);
		 }else if (data instanceof CityAdvInfo) {
			//更新首页天气预报数据
			CityAdvInfo info = (CityAdvInfo) data;
			info.cityid=cityID;
			 newHomeView.setData(info, getActivity());
			 SettingHelper.saveObject2(appliation,info);
		} else if (data instanceof AQIInfo) {
			//更新今日AQI数据
			AQIInfo aqiInfo = (AQIInfo) data;
			newHomeView.setData(aqiInfo);
			SettingHelper.saveObject3(appliation,
					aqiInfo);
		} else if(data instanceof RZSData ){
			//更新指数数据
			RZSData rzsData = (RZSData) data;
			   RzsDataMethod(rzsData);
			SettingHelper.saveObject4(appliation,rzsData);
		}
		else if (data instanceof HomeComInfo1) {
			//更新综合得分数据
			if (mDialogUtils.isShow()) {
				// The combined-score reply is the one that closes the loading dialog. After it,
				// the title icon is refreshed for the page at poss, but only when that page is a
				// located one.
				mDialogUtils.stopDialog();
			}
			HomeComInfo1 homeComInfo1 = (HomeComInfo1) data;
			 newHomeView.setData(homeComInfo1,homeComInfo1.nums,homeComInfo1.overNum,homeComInfo1.total);
			 DevInfo devInfo = newHomeView.getDev(poss);
			 if(devInfo.isLocate()){
				 if(!"".equals(SettingHelper.getLoc(getActivity())) && SettingHelper.getLoc(getActivity()) != null){
					 isLocate = true;
					 top_title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_locate), null, getResources().getDrawable(R.drawable.icon_arr_d), null);
						city_id=devInfo.cityId;
				 }else{
					 isLocate = false;
					 top_title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_arr_d), null);
						city_id=0;
				 }
				
			 }
		}else if (data instanceof REnvInfo) {
			//环境检测设备信息结果
			REnvInfo rs=(REnvInfo) data;
			REnvInfoMethod(rs);
			SettingHelper.saveObject6(appliation,rs);
			// Each environment reply triggers a follow-up getMyDevice request for the same device
			// code.
			HcData.getInstance().getMyDevice(rs.dev.devcode);
		}else if (data instanceof RTowerInfo) {
			count++;
			RTowerInfo rTowerInfo=(RTowerInfo) data;

			RTowerInfoMethod(rTowerInfo);
			SettingHelper.saveObject7(appliation,rTowerInfo);
		}else if (data instanceof RCityInfo) {
			RCityInfo rd=(RCityInfo) data;
			RCityInfoMethod(rd);
			SettingHelper.saveObject8(appliation,rd);
		}else if (data instanceof RDevInfos) {
			devList = new DevList();
			 devList.devs.clear();
			RDevInfos rsd=(RDevInfos) data;
			RDevInfosMethod(rsd);
			SettingHelper.saveObject9(appliation,rsd);
		}else if (data instanceof RWcwList) {
			RWcwList r = (RWcwList)data;
			r.cityId = cityID;
			// The first message's name is preferred; when there are no messages, the list's own
			// name is used.
			if(r.msginfos.size()>0){
				newHomeView.setData(r,r.warnnum,r.msginfos.get(0).name);
			}else{
				newHomeView.setData(r,r.warnnum,r.name);
			}
		}
	}



	/**
	 * The first device-list reply after a top_right tap consumes omg: any devices open
	 * DeviceManage2Act, and none opens KqtAct. In every case the reply replaces devList and is
	 * saved as JSON.
	 */
	private void RDevInfosMethod(RDevInfos rs) {
		if(rs.devs.size()>0 &&omg){
			omg=false;
			Intent i = new Intent(getActivity(), DeviceManage2Act.class);
			getActivity().startActivityForResult(i, 100);
		}else if(rs.devs.size()==0 &&omg){
			omg=false;
			Intent i = new Intent(getActivity(), KqtAct.class);
			getActivity().startActivityForResult(i, 100);
		}
		devList = new DevList();
		devList.devs.clear();
		for (int i = 0; i < rs.devs.size(); i++) {
			devList.devs.add(rs.devs.get(i));
		}
		 SettingHelper.setDevs(getActivity(), devList.getJSONArray(0).toString());
	}
	 
 
	private void RCityInfoMethod(RCityInfo r) {
		// Only replies with this request code are handled. The matching device in a freshly built
		// DevList, not the devList field, gets the new city; the list is saved and all pages are
		// rebuilt.
		if(r.reqCode == 132){
			//设备更新切换城市
			DevList devList = new DevList();
			for (DevInfo dev : devList.devs) {
				if(dev.devcode.equals(r.devcode)){
					dev.cityId = r.cityInfo.cityId;
					dev.cityName = r.cityInfo.cityName;
				}
			}
			devList.save();
			refreshDevData();
		}

	}
	
	
	/**
	 * Copies the tower's quality and normal values onto every device with the same code in
	 * devLists and devInfo2, then derives the shared status flags from devInfo2.
	 */
	private void RTowerInfoMethod(RTowerInfo rTowerInfo) {
		if(devLists.devs.size()>0){
			for(int i=0;i<devLists.devs.size();i++){
				if(devLists.devs.get(i).devcode.equals(rTowerInfo.devCode)){
					devLists.devs.get(i).setState(rTowerInfo.towerInfo.quarlity);
					devLists.devs.get(i).setNormal(rTowerInfo.towerInfo.normal);
				}
			}
		}
		if(devInfo2!=null){
			for(int i=0;i<devInfo2.size();i++){
				if(devInfo2.get(i).devcode.equals(rTowerInfo.devCode)){
					 devInfo2.get(i).setState(rTowerInfo.towerInfo.quarlity);
					 devInfo2.get(i).setNormal(rTowerInfo.towerInfo.normal);
				}
			}
			// statecode scans the devices in order: 优 or 良 sets 2, and the first 中, 差 or 劣 sets 3
			// and stops the scan. States 良, 差, 优 end at 3, states 优, 良 end at 2, and other states
			// leave the value unchanged.
			for(int i=0;i<devInfo2.size();i++){
				 if("优".equals(devInfo2.get(i).getState())||"良".equals(devInfo2.get(i).getState())){
			    	    statecode=2;
			    	}else if("中".equals(devInfo2.get(i).getState())||"差".equals(devInfo2.get(i).getState())||"劣".equals(devInfo2.get(i).getState())){
			    		statecode=3;
			    		 break;
			    	}
			    }
			
			
			
			
			// isonline becomes true at the first online device and false only when no device is
			// online; an empty list leaves it unchanged.
			for(int i=0;i<devInfo2.size();i++){
				 if(devInfo2.get(i).isOnline ) {
					  isonline=true;
					  break;
				 }else{
					isonline=false; 
				 }
			    }
            newHomeView.setData(devInfo2,0);
				
			}
		
		
	}
	
	
	
	/**
	 * 处理检测仪的信息结果
	 * @param r
	 */
	private void REnvInfoMethod(REnvInfo r) {
		// isonline here is an int with the opposite sense of the boolean: 0 when online, 1 when
		// offline.
		if(devLists.devs.size()>0){
			for(int i=0;i<devLists.devs.size();i++){
				if(devLists.devs.get(i).devcode.equals(r.dev.devcode)){
					devLists.devs.get(i).setOnline(r.dev.isOnline);
					if(r.dev.isOnline){devLists.devs.get(i).isonline=0;}
					    else{devLists.devs.get(i).isonline=1;	}
					
				}
			}
		}
		if(devInfo2!=null){
			for(int i=0;i<devInfo2.size();i++){
				if(devInfo2.get(i).devcode.equals(r.dev.devcode)){
					devInfo2.get(i).setOnline(r.dev.isOnline);
					if(r.dev.isOnline){devInfo2.get(i).isonline=0;}
					else{devInfo2.get(i).isonline=1;	}
				}
			}
		}
	}
	
	
	public static boolean isonline=true;
	public static int statecode=0;
	/**
	 * 指数数据
	 * @param rzsData
	 */
	private void RzsDataMethod(RZSData rzsData) {
		
		newHomeView.setData(rzsData);
		// Index data always reaches the view, but the device part runs only once per refresh,
		// while smbgdx is set. When the user is logged out, the device list is emptied first.
		if(smbgdx){
			if(devList==null){
				devList=new DevList();
			}
			if(!SettingHelper.isLogin(appliation)){
				devList.devs.clear();
			}
			List<DevInfo> devInfo= devList.devs;
			if(devInfo!= null){
				statecode=0;
				devInfo2=new ArrayList<DevInfo>();
				devInfo2.clear();
				for(int i=0;i<devInfo.size();i++){
					// Latest readings are requested for every device, not only for devices in this
					// city; only same-city devices go into devInfo2.
					HcData.getInstance().getEnvQLast(
							devInfo.get(i).devcode,
							HCApplication.getInstance().getIMEI(),
							"");
					if(devInfo.get(i).cityId==rzsData.cityId){
						devInfo2.add(devInfo.get(i));
					}
				}
				// An empty devInfo2 is passed to the view at once with the city id. A non-empty
				// one reaches the view through RTowerInfoMethod once tower replies arrive.
				if(devInfo2.size()==0){
					newHomeView.setData(devInfo2,rzsData.cityId);
				}
			}else{
				statecode=1;
			}
			smbgdx=false;
		}
	}
	/**
	 * Stores the last known fix from the best enabled provider right away, then asks for updates.
	 * Registering the same listener again replaces its earlier request, so repeated refreshes do
	 * not pile up listeners.
	 */
	private void getLocation() {
        // 获取位置管理服务
		 locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
         // 查找到服务信息
         Criteria criteria = new Criteria();
         criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
         criteria.setAltitudeRequired(false);
         criteria.setBearingRequired(false);
         criteria.setCostAllowed(true);
         criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
         String provider = locationManager.getBestProvider(criteria, true); // 获取最合适的定位提供者
         Location location = locationManager.getLastKnownLocation(provider); // 获取最后已知位置
         updateToNewLocation(location);
         // 设置监听器，自动更新的最小时间间隔为1000秒,最小位移变化为500米
  
         locationManager.requestLocationUpdates(provider, 1000*1000, 500,locationListener);
         
        
     }
	
	 
    /**
     * Every callback funnels into updateToNewLocation. A disabled provider passes null, which
     * keeps the stored location.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
                // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发 
                updateToNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
        @Override
        public void onProviderEnabled(String provider) {
                Location location = locationManager.getLastKnownLocation(provider);
                updateToNewLocation(location);
        }
        @Override
        public void onProviderDisabled(String provider) {
                updateToNewLocation(null);
        }

};

	/**
	 * Only a non-null fix is stored; the stored location is cleared only in refreshCityData, when
	 * GPS is off.
	 */
	private void updateToNewLocation(Location location) {
		if (location != null) {
			SettingHelper.setLoc(getActivity(),location);
		}
		
	}
	 /**
	  * Only the GPS provider is checked, so network-based location on its own counts as off.
	  */
	 public static final boolean gPSIsOPen(final Context context) {
	        LocationManager locationManager = (LocationManager) context
	                .getSystemService(Context.LOCATION_SERVICE);
	        // 判断GPS定位是否开启
	        return locationManager
	                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	    } 
	 
	public static Date startDate,curDate=null;
	public static Date endDate,endDate1;
	public static int cityid=0;
	/**
	 * The page click handlers set this to the page's city name before a detail screen opens.
	 */
	public static String cityName="";
	public static int istag=0;
	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private SpeechUtil speechUtil;
	
  /**
	 * 截图分享
	 */
	private void ShareUM(){
		// Builds the share image for the page at poss. The header, the page's first layout drawn
		// over the current weather background, and its second layout are combined, compressed and
		// saved, and the saved file name goes to the share panel. isShotting is cleared before the
		// panel opens, so another tap can start a new share.
		DevInfo devInfo = newHomeView.getDev(poss);
		testlayout=newHomeView.setLayout1( devInfo.cityId);
		testlayout2=newHomeView.setLayout2(devInfo.cityId);
		Bitmap shotBitmap1=BitmapUtils.getBitmapByView3(top_bg);
		Bitmap shotBitmap2=BitmapUtils.getBitmapByView2(testlayout, drawable);
		Bitmap shotBitmap3=BitmapUtils.getBitmapByView4(testlayout2,0);
		Bitmap shotBitmap=BitmapUtils.add2Bitmap(shotBitmap1, shotBitmap2, shotBitmap3);
		Bitmap ysbitmap=BitmapUtils.compressImage(shotBitmap);
		String fname = BitmapUtils.savePic(ysbitmap);
		testlayout.setBackgroundColor(Color.parseColor("#00000000"));
		isShotting = false;
		UMShareAgent umShareAgent = UMShareAgent.getInstance(getActivity());
		umShareAgent.oneKeyShare(getActivity(),false,"","",fname,"");
		umShareAgent.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

}
