/*
 * Base for the app's activities. onCreate sets the subclass layout when getLayoutId is non-zero,
 * injects views with ButterKnife, then calls the init hook, so subclasses do their setup in init
 * with views already bound. While resumed, it listens for location-provider changes and toasts the
 * GPS state, and it forwards resume and pause to Umeng analytics. On pause, it either stores a
 * location through SettingHelper.setLoc and starts periodic updates, or clears the stored location
 * when GPS is off. onDestroy removes those updates. The empty Observer update is for subclasses to
 * override.
 */
package com.hc.qingcaohe.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hc.qingcaohe.HCApplication;
import com.hc.qingcaohe.utils.SettingHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends Activity implements Observer {
	protected HCApplication application;
	private GpsStatusReceiver receiver = new GpsStatusReceiver();
	private LocationManager locationManager;

	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a layout id of 0, no content view is set before injection.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}

		ButterKnife.inject(this);
		application = HCApplication.getInstance();
		PushAgent.getInstance(this).onAppStart();
		// init runs last, after injection and after application is assigned.
		init(savedInstanceState);
	}
 
	private void onGpsStatusChanged(boolean isEnabled) {
		Toast.makeText(this, "GPS enabled - " + isEnabled, Toast.LENGTH_SHORT)
				.show();
	}

	private class GpsStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The current GPS state is read back from LocationManager, not from the broadcast's
			// extras.
			boolean isEnabled = ((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			onGpsStatusChanged(isEnabled);

		}
	}

	/*
	 * 初始化入口
	 */
	protected void init(Bundle savedInstanceState) {
	}

	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		// This registration pairs with unregisterReceiver in onPause. Unregistering a receiver
		// that is not registered throws, so the two must stay balanced.
		registerReceiver(receiver, new IntentFilter(
				LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The location is refreshed on every pause while GPS is on; with GPS off, the stored
		// location becomes null.
		if (gPSIsOPen(this)) {
			getLocation();
		} else {
			SettingHelper.setLoc(this, null);
		}
		MobclickAgent.onPause(this);
		unregisterReceiver(receiver);
	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	/**
	 * Picks the best enabled provider for fine accuracy at low power, stores its last known fix,
	 * then subscribes locationListener.
	 */
	private void getLocation() {

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		// Get the initial location
		Location location = locationManager.getLastKnownLocation(provider);

		updateToNewLocation(location);

		// Updates come every 1,000,000 ms (about 16.7 minutes) or 500 m; the listener is
		// removed in onDestroy.
		locationManager.requestLocationUpdates(provider, 1000000, 500,
				locationListener);
	}

	private void updateToNewLocation(Location location) {
		// A null location, from no fix or a disabled provider, leaves the stored value unchanged.
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			SettingHelper.setLoc(this, location);
		}
	}

	/**
	 * GPS是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean gPSIsOPen(Context context) {
		// An exception from the provider check is printed and counted as GPS off.
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPS = false;
		try {
			isGPS = alm
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGPS;
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// locationManager is set only once getLocation has run, so it can still be null here.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
