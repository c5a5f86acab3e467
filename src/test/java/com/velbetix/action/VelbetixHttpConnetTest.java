package com.velbetix.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VelbetixHttpConnetTest {
	HttpServer server;
	String host;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, so host is built from the bound address only
		// after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("got " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			// 201 rather than 200 shows that responseCode comes from the server and is not a
			// default.
			exchange.sendResponseHeaders(201, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void connectToURLReturnsTheBodyAndKeepsTheStatus() {
		VelbetixHttpConnet http = new VelbetixHttpConnet();
		// getPath decodes the request path, so the body holds "/a b" with a plain space however
		// the client escapes it.
		assertEquals("got /a b", http.connectToURL(host, "/a b"));
		assertEquals(201, http.responseCode);
	}

	@Test
	public void connectToURLForImageReturnsTheResponse() throws Exception {
		HttpResponse response = new VelbetixHttpConnet().connectToURLForImage(host, "/img.png");
		assertEquals(201, response.getStatusLine().getStatusCode());
	}

	@Test
	public void failuresLeaveNoAnswer() {
		// With the server stopped every call fails: connectToURL gives null and sets responseCode
		// to -1, and connectToURLForImage gives null.
		server.stop(0);
		VelbetixHttpConnet http = new VelbetixHttpConnet();
		assertNull(http.connectToURL(host, "/"));
		assertEquals(-1, http.responseCode);
		assertNull(http.connectToURLForImage(host, "/"));

		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(VelbetixHttpConnet.checkInternetConnection(context));
	}
}
