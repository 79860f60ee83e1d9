// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager. start()
// and requestLocation() give the listeners the last known fix at once, then ask the enabled
// providers for a fresh one and give that too. With setIsNeedAddress(true) the city and address
// come from Android's Geocoder. Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** Takes the first fresh fix from any provider, then stops asking. */
	private final LocationListener freshFix = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			manager().removeUpdates(this);
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		manager().removeUpdates(freshFix);
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		LocationManager lm = manager();
		Location last = null;
		for (String provider : PROVIDERS) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			} catch (RuntimeException e) {
				// no such provider, or no location permission
			}
		}
		if (last != null) {
			deliver(last);
		}
		for (String provider : PROVIDERS) {
			try {
				if (lm.isProviderEnabled(provider)) {
					lm.requestLocationUpdates(provider, 0, 0, freshFix, Looper.getMainLooper());
				}
			} catch (RuntimeException e) {
				// no such provider, or no location permission
			}
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Looks the address up when it is wanted, then calls the listeners on the main thread. */
	private void deliver(final Location location) {
		final double lat = location.getLatitude();
		final double lon = location.getLongitude();
		if (!option.needAddress || !Geocoder.isPresent()) {
			post(new BDLocation(lat, lon, null, null));
			return;
		}
		final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocation(lat, lon, 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> addresses) {
					post(withAddress(lat, lon, addresses));
				}

				@Override
				public void onError(String errorMessage) {
					post(new BDLocation(lat, lon, null, null));
				}
			});
			return;
		}
		new Thread("LocationClient-geocode") {
			@Override
			public void run() {
				List<Address> addresses = null;
				try {
					addresses = geocoder.getFromLocation(lat, lon, 1);
				} catch (Exception e) {
					// no geocoding service: the fix goes out without an address
				}
				post(withAddress(lat, lon, addresses));
			}
		}.start();
	}

	private static BDLocation withAddress(double lat, double lon, List<Address> addresses) {
		if (addresses == null || addresses.isEmpty()) {
			return new BDLocation(lat, lon, null, null);
		}
		Address a = addresses.get(0);
		String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
		return new BDLocation(lat, lon, a.getLocality(), line);
	}

	private void post(final BDLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<BDLocationListener> copy;
				synchronized (LocationClient.this) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
