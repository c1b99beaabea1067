/*
 * Stand-in for the location SDK's point (the vendor SDK is not served here): a latitude and a
 * longitude in degrees.
 */
package com.amap.api.location;

public class DPoint {
	private final double latitude;
	private final double longitude;

	public DPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
