/*
 * Shows air-quality stations as coloured markers on a Baidu map centred on the current city.
 * onCreate initializes the map SDK, configures and starts the application's shared location
 * client, and reads the station list from the intent's "data" extra. initData keeps the entries
 * with usable coordinates and then geocodes HomeFrag.cityName. Markers are drawn only when that
 * geocode result arrives in onGetGeoCodeResult, which also moves the camera to the city. For that
 * reason initData must run after mSearch and its listener are set up, and the remaining overrides
 * forward lifecycle calls to the MapView.
 */
package com.hc.qingcaohe.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.ActAqiCD;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.LocationOfPhoto;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AqiMapAct extends BaseActivity implements
		OnGetGeoCoderResultListener{
	/**
	 * Geocoder whose results come back to this activity through the OnGetGeoCoderResultListener
	 * callbacks registered in onCreate.
	 */
	private GeoCoder mSearch = null;
	private BaiduMap mBaiduMap = null;
	private TextView titleName;

	private MapView mMapView = null;
	HCApplication appliation;
	BitmapDescriptor bitmapDescriptorw;
	private LocationClient mLocationClient;
	/**
	 * Stations with parseable coordinates, rebuilt by initData and read by onGetGeoCodeResult to
	 * place one marker each.
	 */
	private List<LocationOfPhoto> locations;
	/**
	 * Location mode and coordinate system that InitLocation applies to the shared location client.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	InfoWindow mInfoWindow;
	private View view;
	private TextView testtext;
	private String encode;
	private ImageView back;
	private YZInfo yzInfo;
	private DevInfo devInfo;
	private ArrayList<ActAqiCD> listdata;
	private DialogUtils mDialogUtils;
	private Marker[] marker;
	InfoWindow.OnInfoWindowClickListener listener = null;
	private boolean pd=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK has to be initialized before a layout containing a MapView is
		// inflated, so this call precedes setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.aqi_map);
		appliation=(HCApplication) getApplication();
		titleName=(TextView)findViewById(R.id.aqi_map_titlename);
		titleName.setText(HomeFrag.cityName);
		back = (ImageView) findViewById(R.id.icon_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		// The location client is owned by the application object; this activity configures and
		// starts it here and stops it in onStop.
		mLocationClient = ((HCApplication) getApplication()).mLocClient;
		mMapView = (MapView) findViewById(R.id.newhome_map);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);		
		InitLocation();
		mLocationClient.start();
		
		Bundle b = getIntent().getExtras();
		if(b!=null){
			// The extra is expected to be an ArrayList of ActAqiCD; when it is absent, initData
			// and its geocode request never run and no markers appear.
			listdata = (ArrayList<ActAqiCD>) b.get("data");
			devInfo = (DevInfo) b.get("devinfo");
			if (listdata != null) {
				initData(listdata);
			}
			
		}	
	}

	@Override
	protected void onStop() {
		// Location updates stop whenever the activity leaves the screen and are started again only
		// in onCreate.
		mLocationClient.stop();
		super.onStop();
		mBaiduMap.hideInfoWindow();
	}

	

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);// 坐标系
		option.setIsNeedAddress(true);
		// Options must be set before start() is called in onCreate so the first fix already uses
		// them.
		mLocationClient.setLocOption(option);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the activity; auto-repeat events from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	public void initData(ArrayList<ActAqiCD> info) {
		locations = new ArrayList<LocationOfPhoto>();
		for (int i = 0; i < info.size(); i++) {
			
			// Entries whose latitude or longitude is empty or the literal text "null" are skipped,
			// because Double.parseDouble would throw on them.
			if(!"".equals(info.get(i).lat)&&!"null".equals(info.get(i).lat)&&!"".equals(info.get(i).lon)&&!"null".equals(info.get(i).lon)){
				LocationOfPhoto locat = new LocationOfPhoto(info.get(i).aqi+"", info.get(i).level+"", info.get(i).name,info.get(i).color, "",
			Double.parseDouble(info.get(i).lat), Double.parseDouble(info.get(i).lon), null);
		              locations.add(locat);
			}
		}

		// 将地址转换成经纬度
		mSearch.geocode(new GeoCodeOption().city("").address(HomeFrag.cityName));
	}
    
    
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AqiMapAct.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// Clearing first removes markers from any earlier geocode result, so repeated results
			// do not stack overlays.
			mBaiduMap.clear();
			for (int j = 0; j < locations.size(); j++) {
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_popupwindows3, null);
				TextView text=(TextView) view.findViewById(R.id.test_text2);
				TextView text2=(TextView) view.findViewById(R.id.test_text1);
    			// The value from getTime() is prefixed with '#' and parsed as a colour, so it must
    			// hold hex digits such as FF7E00; Color.parseColor throws on anything else.
    			text.setBackgroundColor(Color.parseColor("#"+locations.get(j).getTime()));
    			text.setText(locations.get(j).getSiteid()) ;
				text2.setText(locations.get(j).getName()) ;
				// Each icon is a snapshot of the inflated view, so the texts and background have
				// to be set before this call.
				bitmapDescriptorw = BitmapDescriptorFactory
						.fromView(view);
				mBaiduMap.addOverlay(new MarkerOptions()
						.title(locations.get(j).getName())
						.position(locations.get(j).getLocation())
						.icon(bitmapDescriptorw));
			}
			// Zoom is placed eight levels below the map's maximum; with a maximum of 21 the camera
			// animates to level 13 over the geocoded city centre.
			float c = mBaiduMap.getMaxZoomLevel();
			// 加载地图需要 移动地图状态
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					result.getLocation(), c - 8);
			mBaiduMap.animateMapStatus(u);
		}
	}
    

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AqiMapAct.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		} else {
			// Removes all overlays and recentres on the reverse-geocoded point without changing
			// the zoom.
			mBaiduMap.clear();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}
	  @Override
	    protected void onDestroy(){
	    	//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
	        mMapView.onDestroy();
	        super.onDestroy();
	        // The field holds the icon of the most recently built marker, and that bitmap is
	        // recycled here.
	        if (bitmapDescriptorw != null){
				bitmapDescriptorw.recycle();
			}
	    }
	    @Override
	    protected void onResume(){
	    	//在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
	        mMapView.onResume();
	        super.onResume();
	    }
	    @Override
	    protected void onPause(){
	    	//在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
	        mMapView.onPause();
	        super.onPause();
	    }
}
