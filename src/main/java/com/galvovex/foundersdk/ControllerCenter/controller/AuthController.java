/*
 * requestToken posts the stored user id, built by JSONRequestFactory and signed by SignedRequest,
 * through the shared queue. A network error reaches onFailed with FontListController's code 1002
 * and the error's text.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.galvovex.foundersdk.ControllerCenter.AppController;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.JSONRequestFactory;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

/**
 * Gets a token from startUrl; TokenListener stores it and answers authCallback.
 */
public class AuthController 
{
	public static String prefsName = SdkConstants.brandName;

	/**
	 * Static, and the error handler reads it only when an error arrives, so overlapping
	 * requestToken calls all answer the callback passed last.
	 */
	public static AuthCallback authCallback;

	public interface AuthCallback
	{
		void onSuccess();

		void onFailed(int code, String message);
	}

	public void requestToken(Context context, AuthCallback callback)
	{
		authCallback = callback;
		String userId = PrefsHelper.getString(context, SdkConstants.userIdKey);
		AppController.getInstance(context).addToRequestQueue(new SignedRequest(SdkConstants.startUrl,
				JSONRequestFactory.buildRequest(userId), new TokenListener(this), new ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						authCallback.onFailed(FontListController.codeNetworkError, String.valueOf(error));
					}
				}));
	}
}
