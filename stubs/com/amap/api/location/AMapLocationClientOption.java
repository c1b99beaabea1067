/*
 * Stand-in for the location SDK's request options (the vendor SDK is not served here). Wi-Fi
 * scans and GPS preference belong to the vendor's fusion and have no effect here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean needAddress;
	boolean onceLocation;
	boolean mockEnable;
	long httpTimeOut = 30000;

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
	}

	/** How long, in ms, a once request waits for a fix. */
	public void setHttpTimeOut(long httpTimeOut) {
		this.httpTimeOut = httpTimeOut;
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}

	public void setGpsFirst(boolean gpsFirst) {
	}
}
