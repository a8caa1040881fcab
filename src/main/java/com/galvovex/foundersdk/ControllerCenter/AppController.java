/*
 * Lazily builds the SDK's request queue on the first getInstance, from the application context so
 * the singleton keeps no activity alive.
 */
package com.galvovex.foundersdk.ControllerCenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the SDK.
 */
public class AppController
{
	private static AppController instance;

	private final RequestQueue requestQueue;

	private AppController(Context context)
	{
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * synchronized stops two first callers from building two queues; after the first call the
	 * context argument is ignored.
	 */
	public static synchronized AppController getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppController(context);
		}
		return instance;
	}

	public void addToRequestQueue(Request request)
	{
		requestQueue.add(request);
	}
}
