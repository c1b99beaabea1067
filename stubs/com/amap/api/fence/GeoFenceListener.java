/*
 * Stand-in for the location SDK's fence listener (the vendor SDK is not served here): the result
 * of one add, error code 0 for success.
 */
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
	void onGeoFenceCreateFinished(List<GeoFence> fenceList, int errorCode, String customId);
}
