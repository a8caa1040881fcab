package com.galvovex.foundersdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterDownFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListener;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetVisableFonts;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterInitListener;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.FontCenter;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK used as a host app uses it, with Robolectric as the Android host. Not a test: the test
 * command leaves it out. Settings: the cloud font service's address, app id, secret, font id.
 */
@RunWith(RobolectricTestRunner.class)
public class FontExample {
	private static volatile boolean answered;
	private static volatile FounderFont applied;

	public static void main(String[] args) {
		String[] settings = String.join(" ", args).trim().split("\\s+");
		if (settings.length != 4) {
			System.err.println("usage: FontExample <service address, e.g. http://127.0.0.1:8765> <app id> <secret> <font id>");
			System.exit(2);
		}
		System.setProperty("example.settings", String.join(" ", settings));
		Result result = JUnitCore.runClasses(FontExample.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Runs the main looper, as Android does, until a callback has answered. */
	private static void waitForAnswer() throws InterruptedException {
		while (!answered) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		answered = false;
	}

	private static void print(String what, ArrayList<FounderFont> fonts) {
		System.out.println(what + ": " + fonts.size() + " font(s)");
		for (FounderFont font : fonts) {
			System.out.println("  " + font);
		}
		answered = true;
	}

	@Test
	public void runAsAnApp() throws InterruptedException {
		String[] settings = System.getProperty("example.settings").split(" ");
		String api = settings[0] + "/mt.php/";
		SdkConstants.startUrl = api + "Start/index";
		SdkConstants.fontListUrl = api + "SdkFontlist/index.html";
		SdkConstants.logUrl = api + "SdkLog/index";
		final int fontId = Integer.parseInt(settings[3]);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		FontCenter fontCenter = FontCenter.getInstance(app, settings[1], settings[2]);
		final boolean[] failed = {false};
		fontCenter.onInit(new FontCenterInitListener() {
			public void onSuccess(ArrayList<FounderFont> fonts) {
				print("onInit", fonts);
			}

			public void onFailed(int code, String message) {
				System.out.println("onInit failed: " + code + " " + message);
				failed[0] = true;
				answered = true;
			}
		});
		waitForAnswer();
		if (failed[0]) {
			return;
		}

		fontCenter.getFondList(app, new FontCenterGetFontListListener() {
			public void onSuccess(ArrayList<FounderFont> fonts) {
				print("getFondList", fonts);
			}

			public void onFailed(int code, String message) {
				System.out.println("getFondList failed: " + code + " " + message);
				answered = true;
			}
		});
		waitForAnswer();

		fontCenter.downFont(app, fontId, new FontCenterDownFontListener() {
			private int shown = -10;

			public void downloading(int id, int percent) {
				if (percent / 10 != shown / 10) {
					System.out.println("downFont " + id + ": " + percent + "%");
					shown = percent;
				}
			}

			public void onSuccess(int id) {
				System.out.println("downFont " + id + " succeeded");
				answered = true;
			}

			public void onFailed(int id, String message) {
				System.out.println("downFont " + id + " failed: " + message);
				answered = true;
			}
		});
		waitForAnswer();

		applied = new FounderFont(fontId, null);
		fontCenter.getVisiableFontList(new FontCenterGetVisableFonts() {
			public void onSuccess(ArrayList<FounderFont> fonts) {
				print("getVisiableFontList", fonts);
				for (FounderFont font : fonts) {
					if (font.getFontID() == fontId) {
						applied = font;
					}
				}
			}
		});
		waitForAnswer();

		fontCenter.getFont(applied, new TextView(app), new FontCenterGetFontListener() {
			public void onSuccess(TextView textView, Typeface typeface) {
				textView.setTypeface(typeface);
				System.out.println("getFont " + applied.getFontID() + ": " + typeface + " applied, TextView now uses it: "
						+ (textView.getTypeface() == typeface));
				answered = true;
			}

			public void onFailed() {
				System.out.println("getFont " + applied.getFontID() + " failed: the font is not installed");
				answered = true;
			}
		});
		waitForAnswer();
	}
}
