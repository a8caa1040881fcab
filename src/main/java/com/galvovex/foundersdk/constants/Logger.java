/*
 * Debug-logs a message under the brand tag, prefixed with the class's simple name.
 */
package com.galvovex.foundersdk.constants;

import android.util.Log;

public class Logger {

	public static void log(Class cls, String message) {
		Log.d(SdkConstants.brandName, cls.getSimpleName() + ": " + message);
	}
}
