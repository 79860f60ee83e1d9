package com.hc.qingcaohe.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.hc.qingcaohe.R;
import com.hc.qingcaohe.data.DevInfo;
import com.hc.qingcaohe.data.HomeComInfo;
import com.hc.qingcaohe.data.YZInfo;
import com.hc.qingcaohe.http.HcData;
import com.hc.qingcaohe.utils.SettingHelper;

import java.util.Observable;

/**
 * 污染源地图：HomeWyyAct传来的城市(devinfo)附近的污染源，每个一个标注(名称、是否达标)。
 * 定位城市按所在位置10公里内查，其他城市按城市查。
 */
public class WyyMapAct extends BaseActivity {
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private DevInfo devInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.wyy_map);
		devInfo = (DevInfo) getIntent().getParcelableExtra("devinfo");
		((TextView) findViewById(R.id.aqi_map_titlename)).setText(devInfo.cityName);
		ImageView back = (ImageView) findViewById(R.id.icon_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.newhome_map);
		mBaiduMap = mMapView.getMap();
		HcData.getInstance().getHomeCom(devInfo.cityId, devInfo.devlon, devInfo.devlat, "10",
				SettingHelper.getAccount(this));
	}

	@Override
	public void update(Observable observable, Object data) {
		if (!(data instanceof HomeComInfo)) {
			return;
		}
		mBaiduMap.clear();
		LatLng first = null;
		for (YZInfo info : ((HomeComInfo) data).yzList) {
			if ("".equals(info.lat) || "".equals(info.lon)) {
				continue;
			}
			LatLng at = new LatLng(Double.parseDouble(info.lat), Double.parseDouble(info.lon));
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_popupwindows3, null);
			TextView text = (TextView) view.findViewById(R.id.test_text2);
			text.setText(info.standard == 0 ? "不达标" : "达标");
			text.setBackgroundColor(Color.parseColor(info.standard == 0 ? "#FF2525" : "#2FA35A"));
			((TextView) view.findViewById(R.id.test_text1)).setText(info.address);
			mBaiduMap.addOverlay(new MarkerOptions().title(info.address).position(at)
					.icon(BitmapDescriptorFactory.fromView(view)));
			if (first == null) {
				first = at;
			}
		}
		LatLng center = devInfo.devlat > 0 && devInfo.devlon > 0 ? new LatLng(devInfo.devlat, devInfo.devlon) : first;
		if (center != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, mBaiduMap.getMaxZoomLevel() - 8));
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		HcData.getInstance().addObserver(this);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		HcData.getInstance().deleteObserver(this);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
