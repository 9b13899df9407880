/*
 * Robolectric tests of the whole attribution path: a referrer broadcast stores utm_source, and
 * launching MainActivity then sends at most one conversion request, which a local HTTP server
 * records. AsyncTasks run inline and the main looper is advanced past the worker's delay, so each
 * request has completed before the assertions read the recorded URIs and log lines.
 */
package com.alrero.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrero.airplaneracer2.MainActivity;
import com.alrero.install.tracking.AttributionWorker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InstallAttributionTest {

	private final List<String> received = new CopyOnWriteArrayList<>();
	private HttpServer server;

	private void startAttributionServer(int status) throws Exception {
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().toString());
			byte[] body = "conversion recorded".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Routing plain HTTP through this server as a proxy makes requests to the tracker host
		// arrive here, with the absolute URL as the request URI that the tests compare.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Running AsyncTasks on the calling thread keeps the network call inside the looper
		// idling, so no test has to wait on another thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopAttributionServer() {
		// The proxy properties are global, so they are cleared to keep later tests from reaching a
		// stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop(0);
		}
	}

	private static void installFrom(String referrer) {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void launch() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Advancing the clock by the worker's delay lets the delayed attribution work run before
		// the caller continues.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AttributionWorker.DELAY));
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogsForTag("MBVT").stream().anyMatch(item -> item.msg.endsWith(message));
	}

	@Test
	public void sendsTheReferrersUtmSourceOncePerInstall() throws Exception {
		startAttributionServer(200);
		installFrom("utm_source%3Dspring%26utm_medium%3Dcpc");
		// The activity is created once more before launch, so two creations must still produce a
		// single request.
		Robolectric.buildActivity(MainActivity.class).setup();
		launch();

		assertEquals(List.of("http://aff.tracker.example/conversion?method=s2s&key=YOUR_API_KEY&uc=spring"), received);
		assertTrue(logged("Response: conversion recorded"));

		// A relaunch after a successful response sends nothing new.
		launch();
		assertEquals(1, received.size());
	}

	@Test
	public void sendsNothingWithoutUsableUtmSource() throws Exception {
		startAttributionServer(200);
		installFrom("utm_medium%3Dcpc");
		launch();
		// A purely numeric utm_source also leads to no request.
		installFrom("utm_source%3D123555");
		launch();

		assertEquals(List.of(), received);
	}

	@Test
	public void logsAServerFailure() throws Exception {
		startAttributionServer(500);
		installFrom("utm_source%3Dspring");
		launch();

		assertEquals(1, received.size());
		assertTrue(logged("onFailure() Response was: 500"));

		// After a 500 response the next launch tries again, raising the count to two.
		launch();
		assertEquals(2, received.size());
	}
}
