/*
 * Checks download statistics: one successful and one failed download each store a record with
 * their font id, a start with a revoked token sends them but keeps them, and a start with the real
 * token uploads them exactly once and leaves an empty array.
 */
package com.galvovex.foundersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class StatisticsTest extends StubTestBase {

	private String records() {
		return PrefsHelper.getString(context, SdkConstants.statisticsKey);
	}

	@Test
	public void downloadsAreRecordedAndUploadedAtTheNextStartUnlessRefused() throws Exception {
		init();
		Calls good = new Calls();
		FontCenter.getInstance().downFont(context, 1, good);
		await(() -> good.downloaded != null);
		assertTrue(new File(folder, "2_2.1_Kai Ti.zip").delete());
		Calls failed = new Calls();
		FontCenter.getInstance().downFont(context, 2, failed);
		await(() -> failed.code != null);

		JSONArray stored = new JSONArray(records());
		assertEquals(2, stored.length());
		assertEquals(1, stored.getJSONObject(0).getInt(SdkConstants.fontIdKey));
		assertEquals(2, stored.getJSONObject(1).getInt(SdkConstants.fontIdKey));

		String token = PrefsHelper.getString(context, SdkConstants.tokenKey);
		// A token the stub won't accept: the upload is sent but neither logged to statistics.log
		// nor cleared.
		PrefsHelper.putString(context, SdkConstants.tokenKey, "revoked");
		restart();
		init();
		await(() -> stub.hits.get("log") != null);
		assertFalse(new File(folder, "statistics.log").exists());
		assertEquals(stored.toString(), records());

		PrefsHelper.putString(context, SdkConstants.tokenKey, token);
		restart();
		init();
		// An empty array, not a removed key, marks the records as uploaded.
		await(() -> "[]".equals(records()));
		List<String> uploads = Files.readAllLines(new File(folder, "statistics.log").toPath());
		assertEquals(1, uploads.size());
		// The logged line ends with the records' JSON text exactly as stored.
		assertTrue(uploads.get(0).endsWith(" " + stored));
	}
}
