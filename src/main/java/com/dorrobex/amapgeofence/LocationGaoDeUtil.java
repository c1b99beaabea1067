/*
 * Wraps one shared AMap location client in a lazily created singleton, for one-shot or continuous
 * positioning. Both start methods create the client if it is missing, report alreadyStarted if it
 * is running, and otherwise attach a listener and options and then start it. Error code 0 goes to
 * locationGot and any other code goes to locationFailed. The one-shot path tears the client down
 * after its first callback. The continuous path keeps the client until stopLocation destroys it
 * and clears the field. Because the client field is shared, a start request while either mode runs
 * is rejected rather than replacing the running request.
 */
package com.dorrobex.amapgeofence;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.dorrobex.amapgeofence.utils.LogUtil;

public class LocationGaoDeUtil {
	private static LocationGaoDeUtil instance;
	private AMapLocationClient locationClient = null;
	/**
	 * Read at each start. "battery" selects Battery_Saving, "device" selects Device_Sensors, and
	 * any other value, including the default "best", selects Hight_Accuracy. Changing it affects
	 * only later starts.
	 */
	public static String locationMode = "best";
	
	private  LocationGaoDeUtil(){
		
	}
	
	// 获取单例
	public static LocationGaoDeUtil getInstance(){
		// Rechecks null inside the class lock, so two threads that both saw null outside it do not
		// each build an instance.
		if(instance == null){
			synchronized (LocationGaoDeUtil.class) {
				if(instance == null){
					instance = new LocationGaoDeUtil();
				}
			}
		}
		return instance;
	}
	
	// 一次定位
	public void getLocationOnce(Context context,int outTime,boolean isNeedAddress,final LocationListener listener){
		// The client is built from the context of whichever call first finds the field null;
		// contexts passed while it exists are ignored.
		if(locationClient == null){
			locationClient = new AMapLocationClient(context);  
		}
		// A running client, whether one-shot or continuous, blocks this request; the listener only
		// gets alreadyStarted and nothing is changed.
		if(locationClient.isStarted()){
			if(listener != null){
				listener.alreadyStarted();
			}
		}else {
			
			AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					// A null location gives the listener no callback, but the teardown below still
					// runs.
					if (amapLocation != null) {
						// Error code 0 means a fix; a failure is logged and handed to the listener.
						if (amapLocation.getErrorCode() == 0) {
							if(listener != null){
								listener.locationGot(amapLocation);
							}
						} else {
							LogUtil.logi("获取定位失败");
							if(listener != null){
								listener.locationFailed(amapLocation.getErrorCode());
							}
						}
					}
					// The client is stopped, destroyed and dropped after the first callback of any
					// result, so the next call builds a new one.
					locationClient.stopLocation();
					locationClient.onDestroy();
					locationClient = null;
				}
			};
			locationClient.setLocationListener(mAMapLocationListener);
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			if(TextUtils.equals(locationMode, "battery")){
				mLocationOption.setLocationMode(AMapLocationMode.Battery_Saving);
			}else if(TextUtils.equals(locationMode, "device")){
				mLocationOption.setLocationMode(AMapLocationMode.Device_Sensors);
			}else{
				mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			}
			mLocationOption.setNeedAddress(isNeedAddress);
			mLocationOption.setOnceLocation(true);
			//设置是否强制刷新WIFI
			mLocationOption.setWifiActiveScan(false);
			//设置是否允许模拟位置
			mLocationOption.setMockEnable(false);
			//设置定位请求超时时间（秒转毫秒）
			mLocationOption.setHttpTimeOut(outTime * 1000);
			//设置是否优先返回GPS定位结果
			mLocationOption.setGpsFirst(true);
			
			locationClient.setLocationOption(mLocationOption);
			// Results arrive asynchronously through the listener set above; this method returns
			// before any fix.
			locationClient.startLocation();
		}
	}

	
	// 持续定位
	public void getLocation(Context context,final LocationListener listener){
		
		if(locationClient == null){
			locationClient = new AMapLocationClient(context);  
		}
		if(locationClient.isStarted()){
			if(listener != null){
				listener.alreadyStarted();
			}
		}else {

			AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					// Unlike the one-shot listener, nothing is torn down here, so callbacks keep
					// coming until stopLocation is called.
					if (amapLocation != null) {
						if (amapLocation.getErrorCode() == 0) {
							if(listener != null){
								listener.locationGot(amapLocation);
							}
						} else {
							LogUtil.logi("获取定位失败");
							if(listener != null){
								listener.locationFailed(amapLocation.getErrorCode());
							}
						}
					}
				}
			};
			locationClient.setLocationListener(mAMapLocationListener);
			AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
			if(TextUtils.equals(locationMode, "battery")){
				mLocationOption.setLocationMode(AMapLocationMode.Battery_Saving);
			}else if(TextUtils.equals(locationMode, "device")){
				mLocationOption.setLocationMode(AMapLocationMode.Device_Sensors);
			}else{
				mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			}
			//设置是否需要显示地址信息
			mLocationOption.setNeedAddress(false);
			//设置是否强制刷新WIFI
			mLocationOption.setWifiActiveScan(true);
			//设置是否允许模拟位置
			mLocationOption.setMockEnable(false);
			//设置是否优先返回GPS定位结果
			mLocationOption.setGpsFirst(true);
			//设置是否单次定位
			mLocationOption.setOnceLocation(false);
			locationClient.setLocationOption(mLocationOption);
			locationClient.startLocation();
		}
	}
	
	// 停止定位
	public boolean stopLocation(){
		// Returns true only when a client existed and was started, after stopping, destroying and
		// clearing it. It returns false when there is no client or it is not running, so a second
		// call returns false.
		boolean stopped = false;
		if(locationClient != null && locationClient.isStarted()){
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
			stopped = true;
		}else{
			stopped = false;
		}
		return stopped;
	}
	
	/**
	 * 定位监听
	 *
	 */
	public interface LocationListener{
		
		/**
		 * 定位成功后回调
		 */
		public void locationGot(AMapLocation amapLocation);
		
		/**
		 * Called in place of any result when the shared client is already started.
		 */
		public void alreadyStarted();

		/**
		 * 定位失败后回调
		 */
		public void locationFailed(int errorCode);
	}
}
