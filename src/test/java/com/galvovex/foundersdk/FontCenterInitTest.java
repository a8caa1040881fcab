package com.galvovex.foundersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FontCenterInitTest extends StubTestBase {

	@Test
	public void freshInitGetsTokenAndListAndTheNextInitReusesTheToken() throws Exception {
		Calls calls = init();

		assertNull(calls.message, calls.code);
		assertEquals(2, calls.fonts.size());
		assertEquals("Song", calls.font(1).getName());
		assertEquals("1.0", calls.font(1).getVersion());
		assertEquals("Kai Ti", calls.font(2).getName());
		assertEquals("2.1", calls.font(2).getVersion());
		String token = PrefsHelper.getString(context, SdkConstants.tokenKey);
		assertNotNull(token);

		restart();
		assertEquals(2, init().fonts.size());
		assertEquals(1, (int) stub.hits.get("start"));
		assertEquals(2, (int) stub.hits.get("list"));
		assertEquals(token, PrefsHelper.getString(context, SdkConstants.tokenKey));
	}

	@Test
	public void emptySecretFailsWith1001() {
		Calls calls = new Calls();
		FontCenter.getInstance(context, "app", "").onInit(calls);

		assertEquals(1001, (int) calls.code);
		assertNull(stub.hits.get("start"));
	}

	@Test
	public void refusedSignatureAndUnreachableServerReachOnFailed() throws Exception {
		String signSecret = SdkConstants.signSecret;
		SdkConstants.signSecret = "not the server's";
		try {
			Calls calls = init();
			assertEquals(1, (int) calls.code);
			assertNull(calls.fonts);
		} finally {
			SdkConstants.signSecret = signSecret;
		}

		stub.stop();
		restart();
		Calls calls = init();
		assertEquals(1002, (int) calls.code);
		assertNull(calls.fonts);
	}

	@Test
	public void nonJsonReplyAndReplyWithAnotherTagReachOnFailed() throws Exception {
		String[] reply = {"<html>busy</html>"};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			pointAt("http://127.0.0.1:" + server.getAddress().getPort());
			PrefsHelper.putString(context, SdkConstants.userIdKey, "user");
			PrefsHelper.putString(context, SdkConstants.tokenKey, "token");

			Calls calls = init();
			assertNotEquals(0, (int) calls.code);
			assertNull(calls.fonts);

			reply[0] = "{\"errcode\":0,\"tag\":100,\"message\":\"ok\",\"token\":\"t\"}";
			restart();
			calls = init();
			assertNotEquals(0, (int) calls.code);
			assertNull(calls.fonts);
		} finally {
			server.stop(0);
		}
	}
}
