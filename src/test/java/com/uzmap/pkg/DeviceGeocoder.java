package com.uzmap.pkg;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder for the example and tests: every Geocoder answers the places set here for
 * any position (Robolectric's own shadow keeps them per Geocoder, and the SDK stand-in makes its own).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    public static List<Address> places = new ArrayList<Address>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places.subList(0, Math.min(maxResults, places.size()));
    }

    @Resetter
    public static void reset() {
        places = new ArrayList<Address>();
    }
}
