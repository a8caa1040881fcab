package com.galvovex.foundersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import cloudfont.FontServiceStub;
import com.galvovex.foundersdk.CloudCenter.CloudFontManager;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterDownFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetVisableFonts;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInitListener;
import com.galvovex.foundersdk.ControllerCenter.AppController;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.DownCenter.DownloadStore;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the cloud font stand-in on a folder of two fonts and points the SDK at it; each test
 * begins as a fresh install, and restart() drops the SDK's singletons as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected Application context;
	protected File folder;
	protected FontServiceStub stub;

	@Before
	public void startStub() throws Exception {
		folder = tmp.newFolder("fonts");
		makeFontZip("1_1.0_Song.zip", SdkConstants.cipherKey);
		makeFontZip("2_2.1_Kai Ti.zip", SdkConstants.cipherKey);
		stub = new FontServiceStub(0, folder, SdkConstants.signSecret);
		pointAt("http://127.0.0.1:" + stub.port());
		context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		restart();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	protected static void pointAt(String base) {
		SdkConstants.startUrl = base + "/mt.php/Start/index";
		SdkConstants.fontListUrl = base + "/mt.php/SdkFontlist/index.html";
		SdkConstants.logUrl = base + "/mt.php/SdkLog/index";
	}

	protected void makeFontZip(String name, String password) throws Exception {
		byte[] font = new byte[40000];
		new Random(name.hashCode()).nextBytes(font);
		ZipParameters params = new ZipParameters();
		params.setFileNameInZip("font.ttf");
		params.setEncryptFiles(true);
		params.setEncryptionMethod(EncryptionMethod.AES);
		new ZipFile(new File(folder, name), password.toCharArray()).addStream(new ByteArrayInputStream(font), params);
	}

	/** Drops the SDK's singletons and download caches, as a new process starts without them. */
	protected static void restart() throws Exception {
		setStatic(FontCenter.class, "fontCenter", null);
		setStatic(FontCenter.class, "fontCenterImplement", null);
		setStatic(CloudFontManager.class, "instance", null);
		setStatic(DownloadStore.class, "instance", null);
		setStatic(AppController.class, "instance", null);
		for (String cache : new String[] {"downloadTasks", "downloadInfos"}) {
			Field field = CloudFontManager.class.getDeclaredField(cache);
			field.setAccessible(true);
			((Map) field.get(null)).clear();
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Inits the SDK as an app does and waits for the cloud list or the failure. */
	protected Calls init(String appId, String secret) {
		Calls calls = new Calls();
		FontCenter.getInstance(context, appId, secret).onInit(calls);
		await(() -> calls.fonts != null || calls.code != null);
		return calls;
	}

	protected Calls init() {
		return init("app", "secret");
	}

	/** Runs the main looper, as Android does, until done holds (20 s at most). */
	protected static void await(BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Records what the SDK answers. */
	protected static class Calls implements FontCenterInitListener, FontCenterDownFontListener,
			FontCenterGetFontListener, FontCenterGetVisableFonts {
		volatile ArrayList<FounderFont> fonts;
		volatile Integer code;
		volatile String message;
		volatile Integer downloaded;
		final List<Integer> progress = new CopyOnWriteArrayList<>();
		volatile Typeface typeface;
		volatile TextView textView;
		volatile boolean fontFailed;

		@Override
		public void onSuccess(ArrayList<FounderFont> fonts) {
			this.fonts = fonts;
		}

		@Override
		public void onFailed(int code, String message) {
			this.message = message;
			this.code = code;
		}

		@Override
		public void downloading(int fontId, int percent) {
			progress.add(percent);
		}

		@Override
		public void onSuccess(int fontId) {
			downloaded = fontId;
		}

		@Override
		public void onSuccess(TextView textView, Typeface typeface) {
			this.textView = textView;
			this.typeface = typeface;
		}

		@Override
		public void onFailed() {
			fontFailed = true;
		}

		FounderFont font(int id) {
			for (FounderFont font : fonts) {
				if (font.getFontID() == id) {
					return font;
				}
			}
			return null;
		}
	}
}
