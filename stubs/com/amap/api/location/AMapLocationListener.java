package com.amap.api.location;

/**
 * Stand-in for the location SDK's listener (the vendor SDK is not served here).
 */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
