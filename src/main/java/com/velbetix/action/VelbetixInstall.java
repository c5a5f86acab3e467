package com.velbetix.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.reflect.Method;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class VelbetixInstall {
	private boolean deviceOk = false;
	Context context;
	String appId = null;
	VelbetixHttpConnet httpClient ;
	String googleAdId = null;
	String uuid = null;
	String imei = null;
	String macAddress = null;
	String deviceId = null;
	private String localTime; 
	String host;
	String defaultValue = "0";
	String unusedInfo = null;
	String unusedText = null;
	Location location = null;
	int screenWidth = 0;
	int screenHeight = 0;
	Thread thread = null;
	
	public static final String velbetix_data = "VELBETIX_DATA";
	public static final String velbetix_deviceid = "VELBETIX_DEVICEID";
	public static final String velbetix_uuid = "VELBETIX_UUID";
	public static final String velbetix_googleadid = "VELBETIX_GOOGLEADID";
	public static final String velbetix_imei = "VELBETIX_IMEI";
	public static final String velbetix_mac = "VELBETIX_MAC";
	public static final String velbetix_lat = "VELBETIX_LAT";
	public static final String velbetix_lng = "VELBETIX_LNG";
	public static final String velbetix_host = "VELBETIX_HOST";
	
	public static final String velbetix_cpm = "VELBETIX_CPM";
	public static final String velbetix_cpc = "VELBETIX_CPC";
	public static final String velbetix_cpi = "VELBETIX_CPI";
	
	public SharedPreferences velbetix_settings;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			try {
				int response_code = message.getData().getInt("responseCode");
				Log.v("VelbetixInstall","response_code = " + response_code);
				//response_code == 0 ื่ต่อ network สําเร็จ
				if (response_code == 0){
					String content = message.getData().getString("content");
					Log.v("VelbetixInstall","content = " + content);
					if (content != null ){
					
						if (content != null){
							try{
								JSONObject obj = new JSONObject(content);
								
								String host = obj.getString("Host");
								
								SharedPreferences.Editor editor = velbetix_settings.edit();
								editor.putString(velbetix_host,host);
								
								editor.commit();
								
								
							}catch(Exception ex){
								Log.v("VelbetixInstall","content = " + content);
								Log.v("VelbetixInstall","Exception = " + ex);
							}
						}
							
					
					}else{
						Log.v("VelbetixInstall","content = NULL" );
					}
				}
				
				
				
					
			} catch (Exception ex) {
				Log.v("VelbetixInstall","VelbetixCheckRegisterTask :: Exception = " + ex);
			}
			
		}
	};
	
	private Runnable runnable = new Runnable() {
		public void run() {
			getIdThread();
		}	
	};


	public VelbetixInstall(Context velbetixInstallContext,String velbetix_app_id) {
		deviceOk = VelbetixUtility.velbetixCheckDevice();
		if(deviceOk)
		{
			httpClient = new VelbetixHttpConnet();
			context = velbetixInstallContext ;
			appId = velbetix_app_id;	
			velbetix_settings = context.getSharedPreferences(velbetix_data,Context.MODE_PRIVATE);
			
			//call advertisingid
			new Thread(runnable).start();
			
			deviceId = VelbetixUtility.getDID(context);
			Log.v("VelbetixInstall", "deviceid = " + deviceId);
			uuid = VelbetixUtility.getUUID(context);
			Log.v("VelbetixInstall", "uuid = " + uuid);
			imei = VelbetixUtility.getIMEI(context);
			Log.v("VelbetixInstall", "imei = " + imei);
			macAddress = VelbetixUtility.getMacAddress(context);
			Log.v("VelbetixInstall", "MacA = " + macAddress);
			localTime = VelbetixUtility.getPhoneTime();
			Log.v("VelbetixInstall", "localtime = " + localTime);
			location = VelbetixUtility.getLocation(context);
			Log.v("VelbetixInstall", "location = " + location);
			startRequest();
		}
	}
	
	
	public void getIdThread(){
		Log.v("VelbetixInstall", "gpid???");
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			Log.v("VelbetixInstall", "gpid adInfo" + adInfo);
		} catch (IOException e) {
			// Unrecoverable error connecting to Google Play services (e.g.,
			// the old version of the service doesn't support getting AdvertisingId).
			Log.v("VelbetixInstall", "gpid IOException" + e);
			
		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
			
			Log.v("VelbetixInstall", "gpid GooglePlayServicesNotAvailableException" + e);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Log.v("VelbetixInstall", "gpid IllegalStateException" + e);
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
			Log.v("VelbetixInstall", "gpid GooglePlayServicesRepairableException" + e);
		}
		if (adInfo != null) {
			googleAdId = adInfo.getId();
			final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
			Log.v("VelbetixInstall", "isLAT=" + isLAT);
		}
		Log.v("VelbetixInstall", "gpid=" + googleAdId);
		
	}
	
	private void startRequest() {
		if (VelbetixHttpConnet.checkInternetConnection(context)) {
			httpClient = new VelbetixHttpConnet();
			thread = new Thread() {
				@Override
				public void run() {
					String content = httpClient.connectToURL(VelbetixConstants.url_gethost, "?app_id=" + appId);
					Message message = handler.obtainMessage();
					message.getData().putInt("responseCode", httpClient.responseCode == HttpStatus.SC_OK ? 0 : httpClient.responseCode);
					message.getData().putString("content", content);
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}
	
	private void startDeviceInfoRequest() {
		if (VelbetixHttpConnet.checkInternetConnection(context)) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				windowManager.getDefaultDisplay().getRealMetrics(metrics);
				screenWidth = metrics.widthPixels;
				screenHeight = metrics.heightPixels;
			} else {
				// API 14-16 expose the raw size only through hidden methods
				boolean rawSizeRead = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					try {
						Method getRawHeight = Display.class.getMethod("getRawHeight");
						screenWidth = (Integer) Display.class.getMethod("getRawWidth")
								.invoke(windowManager.getDefaultDisplay());
						screenHeight = (Integer) getRawHeight.invoke(windowManager.getDefaultDisplay());
						rawSizeRead = true;
					} catch (Exception e) {
					}
				}
				if (!rawSizeRead) {
					screenWidth = windowManager.getDefaultDisplay().getWidth();
					screenHeight = windowManager.getDefaultDisplay().getHeight();
				}
			}
			String board = Build.BOARD;
			String brand = Build.BRAND;
			String cpuAbi = Build.CPU_ABI;
			String device = Build.DEVICE;
			String display = Build.DISPLAY;
			String fingerprint = Build.FINGERPRINT;
			String buildHost = Build.HOST;
			String buildId = Build.ID;
			final String manufacturer = Build.MANUFACTURER;
			final String model = Build.MODEL;
			String product = Build.PRODUCT;
			String tags = Build.TAGS;
			String type = Build.TYPE;
			String user = Build.USER;
			int sdkInt = Build.VERSION.SDK_INT;
			String release = Build.VERSION.RELEASE;
			String sdk = Build.VERSION.SDK;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tm.getDeviceId();
			tm.getSubscriberId();
			tm.isNetworkRoaming();
			tm.getNetworkCountryIso();
			tm.getNetworkOperator();
			tm.getNetworkOperatorName();
			String[] phoneTypes = {"NONE", "GSM", "CDMA"};
			tm.getPhoneType();
			int networkType = tm.getNetworkType();
			Log.v("aaa", "\u7db2\u8def\u985e\u578b\u70ba " + networkType);
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			cm.getActiveNetworkInfo();
			httpClient = new VelbetixHttpConnet();
			thread = new Thread() {
				@Override
				public void run() {
				}
			};
			thread.start();
		}
	}
	
	private void startRequestUnchecked() {
		httpClient = new VelbetixHttpConnet();
		thread = new Thread() {
			@Override
			public void run() {
			}
		};
		thread.start();
	}


}
