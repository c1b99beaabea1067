/*
 * Stand-in for the location SDK's fence client (the vendor SDK is not served here). It keeps the
 * fences it creates and, once createPendingIntent names a broadcast action, follows the platform's
 * fixes and broadcasts to this app each move into (event 1) or out of (event 2) a circle or
 * polygon fence that setActivateAction allows. Keyword, POI and district fences need the vendor's
 * servers, which can't be had: they are kept without a shape and never fire.
 */
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
	private final Context context;
	private final List<GeoFence> fences = new ArrayList<GeoFence>();
	private final LocationListener fixes = this::check;
	private GeoFenceListener listener;
	private int activateAction = 3;
	private String action;
	private int lastFenceId;

	public GeoFenceClient(Context context) {
		this.context = context;
	}

	/** Bit 1 enter, bit 2 leave, bit 4 stay. */
	public void setActivateAction(int activateAction) {
		this.activateAction = activateAction;
	}

	public void setGeoFenceListener(GeoFenceListener listener) {
		this.listener = listener;
	}

	public void createPendingIntent(String action) {
		this.action = action;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, fixes, Looper.getMainLooper());
	}

	public void addGeoFence(String keyword, String poiType, String city, int size, String customId) {
		add(customId, new ArrayList<DPoint>(), 0);
	}

	public void addGeoFence(String keyword, String poiType, DPoint center, float aroundRadius, int size, String customId) {
		add(customId, new ArrayList<DPoint>(), 0);
	}

	public void addGeoFence(String district, String customId) {
		add(customId, new ArrayList<DPoint>(), 0);
	}

	public void addGeoFence(DPoint center, float radius, String customId) {
		add(customId, Collections.singletonList(center), radius);
	}

	public void addGeoFence(List<DPoint> points, String customId) {
		if (points.size() < 3) {
			listener.onGeoFenceCreateFinished(new ArrayList<GeoFence>(), 1, customId);
		} else {
			add(customId, new ArrayList<DPoint>(points), 0);
		}
	}

	private void add(String customId, List<DPoint> points, float radius) {
		GeoFence fence = new GeoFence(customId, String.valueOf(++lastFenceId), points, radius);
		fences.add(fence);
		listener.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId);
	}

	public List<GeoFence> getAllGeoFence() {
		return new ArrayList<GeoFence>(fences);
	}

	public void removeGeoFence(GeoFence fence) {
		fences.remove(fence);
	}

	public void removeGeoFence() {
		fences.clear();
	}

	private void check(Location fix) {
		for (GeoFence fence : fences) {
			boolean inside = fence.contains(fix.getLatitude(), fix.getLongitude());
			int event = inside ? 1 : 2;
			if (inside != fence.inside && (activateAction & event) != 0) {
				context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
						.putExtra("event", event).putExtra("customId", fence.customId)
						.putExtra("fenceid", fence.fenceId).putExtra("fence", fence));
			}
			fence.inside = inside;
		}
	}
}
