package com.velbetix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class VelbetixUtilityTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void checkDeviceRefusesEmulators() {
		// An emulator product name fails the device check, and a phone product name passes it.
		ShadowBuild.setProduct("sdk_gphone64_arm64");
		assertFalse(VelbetixUtility.velbetixCheckDevice());
		ShadowBuild.setProduct("oriole");
		assertTrue(VelbetixUtility.velbetixCheckDevice());
	}

	@Test
	public void readsTheDeviceIdentifiers() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("8966");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("ab:cd:ef:01:23:45");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

		assertEquals("a1b2c3", VelbetixUtility.getDID(context));
		// The expected UUID takes the ANDROID_ID hash as its high 64 bits and packs the IMEI hash
		// above the SIM serial hash in the low 64; "8966".hashCode() is 1724801.
		assertEquals(new UUID("a1b2c3".hashCode(), ((long) "356938035643809".hashCode() << 32) | "8966".hashCode()).toString(),
				VelbetixUtility.getUUID(context));
		assertEquals("356938035643809", VelbetixUtility.getIMEI(context));
		// Colons in the MAC address come back as dashes.
		assertEquals("ab-cd-ef-01-23-45", VelbetixUtility.getMacAddress(context));
		// getPhoneTime gives Unix seconds as text; the two bounds allow the clock to pass a second
		// boundary.
		long before = System.currentTimeMillis() / 1000;
		long time = Long.parseLong(VelbetixUtility.getPhoneTime());
		assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
	}

	@Test
	public void getLocationTakesGpsThenNetwork() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		// With only a network fix the network location is returned; once GPS has a fix, GPS wins.
		// With both providers disabled the result is null even though fixes are stored.
		assertEquals(LocationManager.NETWORK_PROVIDER, VelbetixUtility.getLocation(context).getProvider());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		assertEquals(LocationManager.GPS_PROVIDER, VelbetixUtility.getLocation(context).getProvider());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertNull(VelbetixUtility.getLocation(context));
	}

	@Test
	public void getAppVelbetixIDReadsTheMetaData() {
		// Without the meta-data the result is an empty string, not null; a value that is present
		// comes back trimmed.
		assertEquals("", VelbetixUtility.getAppVelbetixID(context));
		Bundle metaData = new Bundle();
		metaData.putString("VELBETIX_ID", " 42abc ");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("42abc", VelbetixUtility.getAppVelbetixID(context));
	}

	@Test
	public void textHelpers() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the last byte of the 3000 is set, so a copy that stops early or drops the tail
		// fails.
		byte[] data = new byte[3000];
		data[2999] = 7;
		VelbetixUtility.CopyStream(new ByteArrayInputStream(data), out);
		assertEquals(3000, out.toByteArray().length);
		assertEquals(7, out.toByteArray()[2999]);

		// Thai text needs several bytes per character, so it checks that the bytes are decoded as
		// UTF-8.
		String thai = "สวัสดี";
		assertEquals(thai, VelbetixUtility.Base64ToString(
				java.util.Base64.getEncoder().encodeToString(thai.getBytes(StandardCharsets.UTF_8))));

		// Ten digits starting with 09 pass; the 08 prefix, nine digits and eleven digits all fail.
		assertTrue(VelbetixUtility.isMobileNO("0912345678"));
		assertFalse(VelbetixUtility.isMobileNO("0812345678"));
		assertFalse(VelbetixUtility.isMobileNO("091234567"));
		assertFalse(VelbetixUtility.isMobileNO("09123456789"));
	}
}
