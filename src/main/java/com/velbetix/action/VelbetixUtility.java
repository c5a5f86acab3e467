package com.velbetix.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VelbetixUtility {
	public static boolean velbetixCheckDevice()
	{
	  	if (  android.os.Build.PRODUCT.matches( ".*_?sdk_?.*" ))
	  	{
	   		return false;  // emulator.
	  	}
	  	else{
	  		return true;  // device.
	  	}

	}
	public static String getDID(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getUUID(Context context){
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
				  android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}
	
	public static String getIMEI(Context context){
		//get imei
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
		String imei = tm.getDeviceId();
		return imei ;
	}
	
	
	public static String getMacAddress( Context context){
		
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String	   macAddress = wifiInf.getMacAddress();
		if (macAddress!= null){
			macAddress = macAddress.replaceAll(":", "-");
		}
		else{
			macAddress = getMACAddress("eth0");
		}
		return macAddress;
	}
	
	public static String getMACAddress(String interfaceName) {
	    try {
	        ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	          if (interfaceName != null) {
	            if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	          }
	          byte[] mac = intf.getHardwareAddress();
	          if (mac==null) return "";
	          StringBuilder buf = new StringBuilder();
	          for (int idx=0; idx<mac.length; idx++)
	            buf.append(String.format("%02X:", mac[idx]));       
	          if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	          return buf.toString();
	        }
	      } catch (Exception ex) { } 
	      return "0";
	} 
	
	public static Location getLocation(Context context){
		//get location
		Log.v("VelbetixUtitliy", "getLocation ");
		try {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!gpsIsEnabled && !networkIsEnabled) {
			return null;
		}

		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			
		if (location == null) {
				
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		
		if (location == null) {
			return null;
		} else {
			return location;
		}
		} catch (Exception ex) {
			Log.v("VelbetixUtitliy", "location error = " + ex);
		}
		return null ;
	}
	
	public static String getPhoneTime(){
		
		Long time = System.currentTimeMillis()/1000;
		String localtime = time.toString();
		return localtime;
	}
	
	public static String getAppVelbetixID(Context context){
			PackageManager packageManager = context.getPackageManager();
			try {
				ApplicationInfo ai = packageManager.getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (ai != null) {
					if (ai.metaData != null) {
						String appId = ai.metaData.getString("VELBETIX_ID");
						if (null != appId && !appId.equals("")) {
							appId = appId.trim();
							return appId;
						}
						return "";
					} else {
						return "";
					}
				} else {
					return "";
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.v("VelbetixUtitliy",
						"Add APP_ID to AndroidManifest.xml file.");
				return "";
			}
	}
	
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
	
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
			is.close();
			os.close();
	
		} catch (Exception ex) {
			Log.v("imageloader", "CopyStream ex = " + ex);
			try { is.close(); } catch (Exception e) { }
			try { os.close(); } catch (Exception e) { }
		}	
	}
	
	public static String Base64ToString(String result){
		
		byte[] data = android.util.Base64.decode(result, Base64.DEFAULT);
	    String text = null;
		try {
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		return text;
	}
	
	public static boolean isMobileNO(String tel){
		Pattern p ;
		Matcher m ;
		String regex ="(09)+[\\d]{8}";
		
		p = Pattern.compile(regex);
		m = p.matcher(tel);
		return m.matches();
	
	}

}
