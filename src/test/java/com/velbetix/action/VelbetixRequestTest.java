package com.velbetix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

// VelbetixConstants.url_gethost is pointed at this machine by src/test/resources/hosts.
@RunWith(RobolectricTestRunner.class)
public class VelbetixRequestTest {
	Context context = RuntimeEnvironment.getApplication();
	HttpServer server;
	List<String> queries = new ArrayList<>();
	/**
	 * JUnit makes a new instance for each test, so status is 200 and json is true at the start of
	 * every test.
	 */
	int status = 200;
	boolean json = true;

	@Before
	public void startServer() throws Exception {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Port 80 is fixed, so these tests fail if the port is taken or cannot be bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/Hosts", exchange -> {
			// The query is decoded so the assertions can compare plain text such as "src 3".
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			queries.add(query);
			// If no app_id matches, replaceAll leaves the whole query as the id.
			String appId = query.replaceAll(".*app_id=([^&]*).*", "$1");
			// With json false the reply is still 200 but the body is HTML, to test a body that is
			// not JSON.
			String body = json ? "{\"Host\":\"http://" + appId + ".host.example\",\"Cpm\":\"1.5\",\"Cpc\":\"0.2\",\"Cpi\":\"3\"}" : "<html>busy</html>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	SharedPreferences settings() {
		return context.getSharedPreferences(VelbetixInstall.velbetix_data, Context.MODE_PRIVATE);
	}

	void finish(Thread thread) throws InterruptedException {
		// The 10 second bound makes a hung request fail the assertions instead of hanging the run;
		// idle then runs what the thread posted to the main looper.
		thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installKeepsTheHost() throws Exception {
		finish(new VelbetixInstall(context, "app7").thread);
		assertEquals(List.of("app_id=app7"), queries);
		assertEquals("http://app7.host.example", settings().getString(VelbetixInstall.velbetix_host, null));
	}

	@Test
	public void eventKeepsTheHostAndRates() throws Exception {
		finish(new VelbetixEvent(context, "app9", "src 3", "banner").thread);
		assertEquals(List.of("app_id=app9&source_id=src 3&source_tag=banner"), queries);
		assertEquals("http://app9.host.example", settings().getString(VelbetixEvent.velbetix_host, null));
		assertEquals("1.5", settings().getString(VelbetixEvent.velbetix_cpm, null));
		assertEquals("0.2", settings().getString(VelbetixEvent.velbetix_cpc, null));
		assertEquals("3", settings().getString(VelbetixEvent.velbetix_cpi, null));
	}

	@Test
	public void failedRequestsKeepNothing() throws Exception {
		status = 500;
		finish(new VelbetixInstall(context, "app7").thread);
		status = 200;
		json = false;
		finish(new VelbetixEvent(context, "app9", "1", "t").thread);
		assertEquals(2, queries.size());
		// Neither a 500 nor an HTML body may store anything.
		assertTrue(settings().getAll().isEmpty());

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Without an active network no request thread is started.
		assertNull(new VelbetixInstall(context, "app7").thread);

		// An emulator product name makes VelbetixEvent leave velbetix_settings null; the count
		// staying at 2 shows no request was sent.
		ShadowBuild.setProduct("sdk_gphone64_arm64");
		assertNull(new VelbetixEvent(context, "app9", "1", "t").velbetix_settings);
		assertEquals(2, queries.size());
	}
}
