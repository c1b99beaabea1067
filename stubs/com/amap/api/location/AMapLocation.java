/*
 * Stand-in for the location SDK's fix (the vendor SDK is not served here): a platform Location
 * with an error code (0 for a fix) and the address the platform geocoder gave for it. City code,
 * area code, AOI and floor come from the vendor's servers, which can't be had, and stay null.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final Address place;

	AMapLocation(Location fix, int errorCode, Address place) {
		super(fix);
		this.errorCode = errorCode;
		this.place = place;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getAddress() {
		return place.getAddressLine(0);
	}

	public String getCountry() {
		return place.getCountryName();
	}

	public String getProvince() {
		return place.getAdminArea();
	}

	public String getCity() {
		return place.getLocality();
	}

	public String getDistrict() {
		return place.getSubLocality();
	}

	public String getStreet() {
		return place.getThoroughfare();
	}

	public String getStreetNum() {
		return place.getSubThoroughfare();
	}

	public String getPoiName() {
		return place.getFeatureName();
	}

	public String getCityCode() {
		return null;
	}

	public String getAdCode() {
		return null;
	}

	public String getAoiName() {
		return null;
	}

	public String getFloor() {
		return null;
	}
}
