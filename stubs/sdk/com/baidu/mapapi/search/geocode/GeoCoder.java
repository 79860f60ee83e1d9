// Stand-in for the Baidu map SDK's geocoder: answers a city's name from its own gazetteer
// (Gazetteer, the cities the local server stand-in serves); any other name is RESULT_NOT_FOUND.
// The listener is called on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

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

	/** Looks the city's name up in the gazetteer; the answer comes to the listener. */
	public boolean geocode(GeoCodeOption option) {
		post(Gazetteer.find((option.city + " " + option.address).trim()));
		return true;
	}

	private void post(LatLng at) {
		final GeoCodeResult result = at == null
				? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, at);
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
