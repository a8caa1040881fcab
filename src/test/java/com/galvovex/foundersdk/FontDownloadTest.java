/*
 * Checks font downloads against the stub server: a good download reports non-decreasing progress
 * ending at 100, installs its ttf, joins the visible list, applies a typeface to a TextView, is
 * flagged downloaded in a refreshed cloud list and is still listed after a restart. An unknown id,
 * a missing archive and an archive that fails to extract each fail with the font id as code.
 */
package com.galvovex.foundersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class FontDownloadTest extends StubTestBase {

	private Calls download(int fontId) {
		Calls calls = new Calls();
		FontCenter.getInstance().downFont(context, fontId, calls);
		await(() -> calls.downloaded != null || calls.code != null);
		return calls;
	}

	private ArrayList<FounderFont> visibleFonts() {
		Calls calls = new Calls();
		FontCenter.getInstance().getVisiableFontList(calls);
		return calls.fonts;
	}

	@Test
	public void downloadedFontIsInstalledListedAppliedAndKeptAfterRestart() throws Exception {
		init();
		Calls calls = download(1);

		assertNull(calls.message, calls.code);
		assertEquals(1, (int) calls.downloaded);
		assertTrue(calls.progress.size() > 1);
		for (int i = 1; i < calls.progress.size(); i++) {
			assertTrue(calls.progress.get(i - 1) <= calls.progress.get(i));
		}
		assertEquals(100, (int) calls.progress.get(calls.progress.size() - 1));
		assertTrue(new File(AppConfig.ttfPath, "1_font.ttf").isFile());
		// The id-and-version key matches the installed font because FounderFont equality ignores
		// every other field.
		assertEquals(new FounderFont(1, "1.0"), visibleFonts().get(0));

		TextView textView = new TextView(context);
		Calls applied = new Calls();
		FontCenter.getInstance().getFont(visibleFonts().get(0), textView, applied);
		assertSame(textView, applied.textView);
		assertNotNull(applied.typeface);

		Calls refreshed = new Calls();
		FontCenter.getInstance().getFondList(context, refreshed);
		await(() -> refreshed.fonts != null);
		assertTrue(refreshed.font(1).isDownLoaded());
		assertFalse(refreshed.font(2).isDownLoaded());

		restart();
		init();
		// After a restart the installed font is found again with its name, not just the id and
		// version.
		assertEquals(1, visibleFonts().size());
		assertEquals("Song", visibleFonts().get(0).getName());
	}

	@Test
	public void unknownIdFailedDownloadAndBadZipReachOnFailed() throws Exception {
		makeFontZip("3_1.0_Hei.zip", "not the cipher key");
		init();

		assertEquals(99, (int) download(99).code);

		File zip = new File(AppConfig.fontsPath, "Font_2_2.1.zip");
		// Removing the archive from folder makes font 2's download fail.
		assertTrue(new File(folder, "2_2.1_Kai Ti.zip").delete());
		Calls failed = download(2);
		assertEquals(2, (int) failed.code);
		assertNull(failed.downloaded);
		// The failed download leaves no zip behind in fontsPath.
		assertFalse(zip.exists());

		Calls badZip = download(3);
		assertEquals(3, (int) badZip.code);
		assertNull(badZip.downloaded);
		assertTrue(visibleFonts().isEmpty());

		Calls absent = new Calls();
		// Font 3 was never installed, so applying it must call onFailed.
		FontCenter.getInstance().getFont(new FounderFont(3, "1.0"), new TextView(context), absent);
		assertTrue(absent.fontFailed);
	}
}
