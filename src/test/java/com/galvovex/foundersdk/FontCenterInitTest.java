/*
 * Checks initialisation against the stub server: a fresh start stores a token and lists two fonts,
 * a second start reuses that token, an empty secret fails at once with 1001, and a refused
 * signature or stopped server fails with 1 or 1002. A local HTTP server then returns unusable
 * replies, which must fail while the stored statistics stay untouched.
 */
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
import java.util.concurrent.atomic.AtomicInteger;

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

		// the next start calls the four-argument onInit directly
		restart();
		Calls again = new Calls();
		FontCenter.getInstance(context, "app", "secret").onInit(context, "app", "secret", again);
		await(() -> again.fonts != null || again.code != null);
		assertEquals(2, again.fonts.size());
		// One start hit across both inits proves the second reused the stored token, while the
		// list was fetched both times.
		assertEquals(1, (int) stub.hits.get("start"));
		assertEquals(2, (int) stub.hits.get("list"));
		assertEquals(token, PrefsHelper.getString(context, SdkConstants.tokenKey));
	}

	@Test
	public void emptySecretFailsWith1001() {
		Calls calls = new Calls();
		FontCenter.getInstance(context, "app", "").onInit(calls);

		assertEquals(1001, (int) calls.code);
		// No start hit shows the empty secret is rejected before any request is sent.
		assertNull(stub.hits.get("start"));
	}

	@Test
	public void refusedSignatureAndUnreachableServerReachOnFailed() throws Exception {
		String signSecret = SdkConstants.signSecret;
		// Any other signing secret makes every signature mismatch; finally restores it for later
		// tests.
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

	/** Waits until the server has had the list and statistics posts, then runs their replies. */
	private static void awaitReplies(AtomicInteger posts, int count) {
		await(() -> posts.get() == count);
		int[] rounds = {0};
		// The second wait only lets 31 checks of its condition pass, giving the delivered replies
		// time to be handled before storage is checked.
		await(() -> ++rounds[0] > 30);
	}

	@Test
	public void unreadableRepliesFailAndKeepTheStatistics() throws Exception {
		String[] reply = {null};
		AtomicInteger posts = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back for pointAt.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posts.incrementAndGet();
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
			String records = "[{\"fontid\":1}]";
			PrefsHelper.putString(context, SdkConstants.statisticsKey, records);

			// not JSON; another tag with errcode 0; the right tags with errcode 0 but no list
			String[] replies = {"<html>busy</html>", "{\"errcode\":0,\"tag\":100,\"message\":\"ok\"}",
					"{\"errcode\":0,\"tag\":101,\"message\":\"ok\"}"};
			for (String body : replies) {
				reply[0] = body;
				// Reset each round so awaitReplies waits for exactly this round's two posts.
				posts.set(0);
				restart();
				Calls calls = init();
				// The body is the assertion message, so a failure names the reply that wrongly got
				// code 0.
				assertNotEquals(body, 0, (int) calls.code);
				assertNull(calls.fonts);
				awaitReplies(posts, 2);
				// Unchanged records show none of these replies counted as an accepted upload.
				assertEquals(records, PrefsHelper.getString(context, SdkConstants.statisticsKey));
			}
		} finally {
			server.stop(0);
		}
	}
}
