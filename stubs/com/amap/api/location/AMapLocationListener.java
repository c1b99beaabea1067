/*
 * Stand-in for the location SDK's listener (the vendor SDK is not served here).
 */
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
