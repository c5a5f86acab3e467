package com.velbetix.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class VelbetixHttpConnet {
	public short responseCode = -1;
	public static short ERROR_CODE_CANNOT_CONNECT_SERVER = 1002;
	
	public String connectToURL(String host , String getPath) {
		String message = null;
		StringBuilder sb = new StringBuilder();
		sb.append(host);
		sb.append(getPath);
		try {
			String getUrl = sb.toString();
			getUrl = getUrl.replaceAll(" ", "%20");
			HttpGet request = new HttpGet(getUrl);
			BasicHttpParams httpParameters = new BasicHttpParams();
			
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	
			HttpClient client = new DefaultHttpClient(
					httpParameters);
	
			HttpResponse response = client.execute(request);
			if (response != null) {
				responseCode = (short) response.getStatusLine()
						.getStatusCode();
				HttpEntity entity = response.getEntity();
				message = EntityUtils.toString(entity);
				
			} else {
				responseCode = ERROR_CODE_CANNOT_CONNECT_SERVER;
			}
	
		} catch (IOException e) {
			Log.v("HTTPCONNET", "IOException = " + e);
	
		} catch (IllegalStateException e) {
			Log.v("HTTPCONNET", "IllegalStateException = " + e);
		}
	
		return message;
	}
	
	
	public HttpResponse connectToURLForImage(String host , String getPath) {
		StringBuilder sb = new StringBuilder();
		sb.append(host);
		sb.append(getPath);
	
		HttpResponse response = null;
	
		try {
			String getUrl = sb.toString();
			getUrl = getUrl.replaceAll(" ", "%20");
			HttpGet request = new HttpGet(getUrl);
			BasicHttpParams httpParameters = new BasicHttpParams();
	
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
	
			HttpClient client = new DefaultHttpClient(
					httpParameters);	
			response = client.execute(request);
	
		} catch (Exception e) {
			 System.out.println("Exception: "+e.toString());
		}
		return response;
	}
	
	public static boolean checkInternetConnection(Context _context) {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return ni.isConnected();
		} else {
			return false;
		}
	}
}
