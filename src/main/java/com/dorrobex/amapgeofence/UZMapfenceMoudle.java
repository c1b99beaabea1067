/*
 * Exposes location and geofence functions to a JavaScript host through jsmethod_ entry points that
 * answer on the caller's UZModuleContext. Location calls delegate to the LocationGaoDeUtil
 * singleton and turn its listener callbacks into success or error replies. Fence additions share
 * one lazily built GeoFenceClient. Each add stores its context in uzModuleContext, so the
 * asynchronous create-finished callback answers only the most recent pending add. Fence
 * transitions arrive as broadcasts of GEOFENCE_BROADCAST_ACTION. The receiver registered by
 * addGeoFenceEventListener converts them to inside, outside or stayed events for the stored
 * listener context.
 */
package com.dorrobex.amapgeofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.dorrobex.amapgeofence.utils.LogUtil;
import com.dorrobex.amapgeofence.utils.ModuleUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZMapfenceMoudle extends UZModule {
	/**
	 * Used both as the fence client's pending-intent action and in the receiver's filter; the two
	 * must match for events to arrive.
	 */
	public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast.apicloud";
	private GeoFenceClient mGeoFenceClient;
	/**
	 * Context of the latest add request; each add overwrites it, so an earlier add still waiting
	 * on its create result gets no reply.
	 */
	private UZModuleContext uzModuleContext;
	/**
	 * Non-null exactly while the fence broadcast receiver is registered through
	 * addGeoFenceEventListener.
	 */
	private UZModuleContext listenerModuleContext;

	public UZMapfenceMoudle(UZWebView webView) {
		super(webView);
	}
	
	public void jsmethod_configManager(UZModuleContext uzModuleContext){
		String accuracy = uzModuleContext.optString("accuracy","best");
		uzModuleContext.optDouble("filter",1.0d);
		// Stored in the static mode field, so it changes every later location start from any
		// caller, not just this module's.
		LocationGaoDeUtil.locationMode = accuracy;
		ModuleUtil.success(uzModuleContext);
	}
	
	public void jsmethod_singleLocation(final UZModuleContext uzModuleContext){
		// Seconds; the default 10 becomes a 10000 ms request timeout in getLocationOnce.
		int timeout = uzModuleContext.optInt("timeout",10);
		LocationGaoDeUtil.getInstance().getLocationOnce(mContext,
				timeout, false, new LocationGaoDeUtil.LocationListener() {
					@Override
					public void locationGot(AMapLocation amapLocation) {
						callBackLocation(uzModuleContext, amapLocation);
					}

					@Override
					public void alreadyStarted() {
						ModuleUtil.error(uzModuleContext, "already start");
					}

					@Override
					public void locationFailed(int errorCode) {
						ModuleUtil.error(uzModuleContext, "location error " + errorCode);
					}
				});
	}
	
	public void jsmethod_singleAddress(final UZModuleContext uzModuleContext){
		int timeout = uzModuleContext.optInt("timeout",10);
		LocationGaoDeUtil.getInstance().getLocationOnce(mContext,
				timeout, true, new LocationGaoDeUtil.LocationListener() {
					@Override
					public void locationGot(AMapLocation amapLocation) {
						// If a put throws, the stack trace is printed and the object sent below
						// keeps only the fields put before the failure.
						JSONObject jObj = new JSONObject();
						try {
							jObj.put("formattedAddress", amapLocation.getAddress());
							jObj.put("country", amapLocation.getCountry());
							jObj.put("province", amapLocation.getProvince());
							jObj.put("city", amapLocation.getCity());
							jObj.put("district", amapLocation.getDistrict());
							jObj.put("citycode", amapLocation.getCityCode());
							jObj.put("adcode", amapLocation.getAdCode());
							jObj.put("street", amapLocation.getStreet());
							jObj.put("number", amapLocation.getStreetNum());
							jObj.put("POIName", amapLocation.getPoiName());
							jObj.put("AOIName", amapLocation.getAoiName());

						} catch (JSONException e) {
							e.printStackTrace();
						}
						HashMap<String, Object> par = new HashMap<String, Object>();
						par.put("address", jObj);
						ModuleUtil.success(uzModuleContext, par, true);
					}

					@Override
					public void alreadyStarted() {
						ModuleUtil.error(uzModuleContext, "already start");
					}

					@Override
					public void locationFailed(int errorCode) {
						ModuleUtil.error(uzModuleContext, "location error " + errorCode);
					}
				});
	}
	
	public void jsmethod_startLocation(final UZModuleContext uzModuleContext){
		// Continuous mode: every successful fix calls callBackLocation on this same context, so
		// the caller gets repeated replies until stopUpdatingLocation.
		LocationGaoDeUtil.getInstance().getLocation(mContext,
				new LocationGaoDeUtil.LocationListener() {
					@Override
					public void locationGot(AMapLocation amapLocation) {
						callBackLocation(uzModuleContext, amapLocation);
					}

					@Override
					public void alreadyStarted() {
						ModuleUtil.error(uzModuleContext, "already start");
					}

					@Override
					public void locationFailed(int errorCode) {
						ModuleUtil.error(uzModuleContext, "location error " + errorCode);
					}
				});
	}
	
	public void jsmethod_stopUpdatingLocation(UZModuleContext uzModuleContext){
		// Fails with "has no start" when no client is running, including after a one-shot request
		// has already torn its client down.
		if(LocationGaoDeUtil.getInstance().stopLocation()){
			ModuleUtil.success(uzModuleContext);
		}else{
			ModuleUtil.error(uzModuleContext, "has no start");
		}
	}
	
	public void jsmethod_addKeywordPOIRegion(UZModuleContext uzModuleContext){
		String keyword = uzModuleContext.optString("keyword");
		String type = uzModuleContext.optString("type");
		String customID = uzModuleContext.optString("customID");
		String city = uzModuleContext.optString("city");
		int size = uzModuleContext.optInt("size",10);
		
		getFeatureValue("aMapGeoFence","android_api_key");
		
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		// Stored before addGeoFence so the asynchronous fenceListener callback can find the
		// context to answer.
		this.uzModuleContext = uzModuleContext;
		mGeoFenceClient.addGeoFence(keyword, type, city,size,customID);
	}

	// 创建地理围栏客户端
	private void createFenceClient() {
		mGeoFenceClient = new GeoFenceClient(mContext);
		// 进入、离开、停留均触发
		mGeoFenceClient.setActivateAction(7);
		mGeoFenceClient.setGeoFenceListener(fenceListener);
		// 设置围栏触发时发送的广播
		mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
	}
	
	public void jsmethod_addAroundPOIRegion(UZModuleContext uzModuleContext){
		JSONObject center = uzModuleContext.optJSONObject("location");
		double lat = center.optDouble("latitude");
		double lon = center.optDouble("longitude");
		String customID = uzModuleContext.optString("customID");
		String keyword = uzModuleContext.optString("keyword");
		String type = uzModuleContext.optString("type");
		int aroundRadius = uzModuleContext.optInt("aroundRadius",3000);
		int size = uzModuleContext.optInt("size",10);
		
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		this.uzModuleContext = uzModuleContext;
		mGeoFenceClient.addGeoFence(keyword, type, new DPoint(lat, lon), aroundRadius, size, customID);
	}
	
	public void jsmethod_addDistrictRegion(UZModuleContext uzModuleContext){
		String districtName = uzModuleContext.optString("districtName");
		String customID = uzModuleContext.optString("customID");
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		this.uzModuleContext = uzModuleContext;
		mGeoFenceClient.addGeoFence(districtName, customID);
	}
	
	
	public void jsmethod_addCircleRegion(UZModuleContext uzModuleContext){
		JSONObject center = uzModuleContext.optJSONObject("center");
		double lat = center.optDouble("latitude");
		double lon = center.optDouble("longitude");
		String customID = uzModuleContext.optString("customID");
		int radius = uzModuleContext.optInt("radius",3000);
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		this.uzModuleContext = uzModuleContext;
		mGeoFenceClient.addGeoFence(new DPoint(lat, lon), radius, customID);
	}
	
	public void jsmethod_addPolygonRegion(UZModuleContext uzModuleContext){
		JSONArray coordinates = uzModuleContext.optJSONArray("coordinates");
		String customID = uzModuleContext.optString("customID");
		
		List<DPoint> list = new ArrayList<DPoint>();
		// Entries that are not JSON objects are logged and skipped, so the polygon is built from
		// the remaining points only.
		for (int i = 0; i < coordinates.length(); i++) {
			try {
				JSONObject jobj = coordinates.getJSONObject(i);
				double lat = jobj.optDouble("latitude");
				double lon = jobj.optDouble("longitude");
				list.add(new DPoint(lat, lon));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		this.uzModuleContext = uzModuleContext;
		mGeoFenceClient.addGeoFence(list, customID);
		
	}
	
	
	public void jsmethod_removeGeoFence(UZModuleContext uzModuleContext){
		String customID  = uzModuleContext.optString("customID");
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		List<GeoFence> fenceList = mGeoFenceClient.getAllGeoFence();
		// Removes only the first fence whose custom ID matches and replies at once.
		// TextUtils.equals treats two nulls as equal, so a missing customID matches a fence with
		// no custom ID.
		for (int i = 0; i < fenceList.size(); i++) {
			if(TextUtils.equals(customID, fenceList.get(i).getCustomId())){
				mGeoFenceClient.removeGeoFence(fenceList.get(i));
				ModuleUtil.success(uzModuleContext);
				return;
			}
		}
		ModuleUtil.error(uzModuleContext, "error customId");
	}
	
	
	public void jsmethod_removeAllGeoFence(UZModuleContext uzModuleContext){
		if(mGeoFenceClient == null){
			createFenceClient();
		}
		// Success is sent straight after the call without waiting for any removal result.
		mGeoFenceClient.removeGeoFence();
		ModuleUtil.success(uzModuleContext);
	}
	
	
	public void jsmethod_addGeoFenceEventListener(UZModuleContext uzModuleContext){
		// Replaces any earlier listener context; events then go only to the newest caller.
		listenerModuleContext = uzModuleContext;
		registerListenerReceiver();
	}
	
	public void jsmethod_removeGeoFenceEventListener(UZModuleContext uzModuleContext){
		// Unregistered before the context is cleared; a set context means the receiver is
		// registered.
		if(listenerModuleContext != null){
			unregisterListener();
		}
		listenerModuleContext = null;
		ModuleUtil.success(uzModuleContext);
	}
	

	/**
	 * Answers the context stored by the latest add. Error code 0 replies with success; any other
	 * code replies with an error whose message is the fence's custom ID.
	 */
	GeoFenceListener fenceListener = new GeoFenceListener() {
		
		@Override
		public void onGeoFenceCreateFinished(List<GeoFence> fenceList, int errorCode,
				String customId) {
			if(uzModuleContext != null){
				if (errorCode == 0) {
					ModuleUtil.success(uzModuleContext);
					LogUtil.logi("创建成功");
				} else {
					LogUtil.logi("创建失败");
					ModuleUtil.error(uzModuleContext, customId);
				}
			}
		}
	};
	
	// 注册围栏监听广播
	private void registerListenerReceiver() {
		// Connectivity broadcasts also pass this filter, but onReceive ignores any action other
		// than the fence action.
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(GEOFENCE_BROADCAST_ACTION);
		// From API 33 the receiver is registered as not exported, so it takes broadcasts only from
		// inside this app, such as the fence client's pending intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mGeoFenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mGeoFenceReceiver, filter);
		}
	}
	// 取消注册围栏监听广播
	private void unregisterListener() {
		mContext.unregisterReceiver(mGeoFenceReceiver);
	}

	// 围栏监听广播
	private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle;
			if(intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)){
				bundle = intent.getExtras();
				int status = bundle.getInt("event");
				String customId = bundle.getString("customId");
				String fenceId = bundle.getString("fenceid");
				GeoFence fence = bundle.getParcelable("fence");
				String act;
				// Example: a broadcast with event 2 is reported as "outside"; values outside 1, 2
				// and 4 become "unknown".
				if (status == 1) {
					act = "inside";
				} else if (status == 2) {
						act = "outside";
				} else if (status == 4) {
					act = "stayed";
				}else{
					act = "unknown";
				}
				// Events that arrive after the listener context is cleared are dropped.
				if(listenerModuleContext != null){
					HashMap<String, Object> par = new HashMap<String, Object>();
					par.put("customID", customId);
					par.put("status", act);
					par.put("fenceId", fenceId);
					ModuleUtil.success(listenerModuleContext, par, false);
				}
			}
		}
	};
	
	
	public void callBackLocation(UZModuleContext uzModuleContext,AMapLocation amapLocation) {
		HashMap<String, Object> par = new HashMap<String, Object>();
		par.put("lon", amapLocation.getLongitude());
		par.put("lat", amapLocation.getLatitude());
		par.put("accuracy", amapLocation.getAccuracy());
		par.put("altitude", amapLocation.getAltitude());
		// The JavaScript key "course" carries the location's bearing.
		par.put("course", amapLocation.getBearing());
		par.put("speed", amapLocation.getSpeed());
		// The floor key appears only when the location reports a non-empty floor string.
		if (!TextUtils.isEmpty(amapLocation.getFloor())) {
			par.put("floor", amapLocation.getFloor());
		}
		ModuleUtil.success(uzModuleContext, par, true);
	}
}
