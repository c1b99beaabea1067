/*
 * Stand-in for the location SDK's client (the vendor SDK is not served here). It takes its fixes
 * from the platform's LocationManager (GPS for Device_Sensors, network for Battery_Saving, both
 * for Hight_Accuracy) and the addresses from the platform's Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
	/** Error code of a once request that got no fix within its time-out. */
	private static final int ERROR_NO_FIX = 4;

	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LocationListener fixes = this::deliver;
	private final Runnable timeout = () -> deliver(null);
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void startLocation() {
		started = true;
		if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
		}
		if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
		}
		if (option.onceLocation) {
			handler.postDelayed(timeout, option.httpTimeOut);
		}
	}

	public void stopLocation() {
		started = false;
		manager.removeUpdates(fixes);
		handler.removeCallbacks(timeout);
	}

	/** Stops and lets go of the listener; the client is not used after this. */
	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** Hands a fix, or for null the failure of a once request, to the listener. */
	private void deliver(Location fix) {
		if (!started || (fix != null && fix.isMock() && !option.mockEnable)) {
			return;
		}
		if (option.onceLocation) {
			stopLocation();
		}
		Address place = new Address(Locale.getDefault());
		if (fix != null && option.needAddress) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					place = found.get(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		AMapLocation location = fix == null ? new AMapLocation(new Location(""), ERROR_NO_FIX, place)
				: new AMapLocation(fix, 0, place);
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}
}
