// Stand-in for the Baidu map SDK's geocoder: hands on to Android's Geocoder. Where that has no
// answer (no geocoding service, nothing found, no SDKInitializer.initialize context) the result
// is RESULT_NOT_FOUND. The listener is called on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Looks the address up; the answer comes to the listener. */
	public boolean geocode(GeoCodeOption option) {
		final String name = (option.city + " " + option.address).trim();
		Context context = SDKInitializer.getContext();
		if (context == null || name.length() == 0 || !Geocoder.isPresent()) {
			post(null);
			return true;
		}
		final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> addresses) {
					post(addresses);
				}

				@Override
				public void onError(String errorMessage) {
					post(null);
				}
			});
			return true;
		}
		new Thread("GeoCoder") {
			@Override
			public void run() {
				List<Address> addresses = null;
				try {
					addresses = geocoder.getFromLocationName(name, 1);
				} catch (Exception e) {
					// no geocoding service: not found
				}
				post(addresses);
			}
		}.start();
		return true;
	}

	private void post(List<Address> addresses) {
		Address a = null;
		if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()
				&& addresses.get(0).hasLongitude()) {
			a = addresses.get(0);
		}
		final GeoCodeResult result = a == null
				? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(a.getLatitude(), a.getLongitude()));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}
}
