/*
 * Both routes in fetchFontList end in requestList, and every answer goes to the static
 * fontListCallback: an auth failure passes AuthController's code and message through unchanged,
 * while a list request that gets no reply fails with 1002. start runs on its own and never touches
 * the list fetch.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetFontListListener;
import com.galvovex.foundersdk.ControllerCenter.AppController;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.JSONRequestFactory;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.ArrayList;

/**
 * Fetches the cloud font list, getting a token first when none is stored, and starts the
 * statistics upload.
 */
public class FontListController 
{
	/** The code a request that never got a reply fails with. */
	static final int codeNetworkError = 1002;

	private static FontListController instance;

	/**
	 * Public and static, and replaced wholesale when VisibleFontCallback receives a list, never
	 * merged into.
	 */
	public static ArrayList<FounderFont> downloadedFonts = new ArrayList<FounderFont>();

	public static FontCenterGetFontListListener fontListCallback;

	public static synchronized FontListController getInstance()
	{
		if (instance == null)
		{
			instance = new FontListController();
		}
		return instance;
	}

	public void fetchFontList(final Context context, FontCenterGetFontListListener listener)
	{
		fontListCallback = listener;
		// isEmpty counts both a missing key, returned as null, and an empty string as no token, so
		// either leads to a token request first.
		if (!TextUtils.isEmpty(PrefsHelper.getString(context, SdkConstants.tokenKey)))
		{
			requestList(context);
			return;
		}
		new AuthController().requestToken(context, new AuthController.AuthCallback() 
		{
			@Override
			public void onSuccess() 
			{
				requestList(context);
			}

			@Override
			public void onFailed(int code, String message) 
			{
				fontListCallback.onFailed(code, message);
			}
		});
	}

	/**
	 * Reads user id and token from storage at send time rather than taking them from the caller,
	 * so after the auth route it posts whatever token is stored by then.
	 */
	private void requestList(Context context)
	{
		String userId = PrefsHelper.getString(context, SdkConstants.userIdKey);
		String token = PrefsHelper.getString(context, SdkConstants.tokenKey);
		AppController.getInstance(context).addToRequestQueue(new SignedRequest(SdkConstants.fontListUrl,
				JSONRequestFactory.buildRequestWithUser(userId, token), new FontListListener(this),
				new ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						fontListCallback.onFailed(codeNetworkError, String.valueOf(error));
					}
				}));
	}

	/**
	 * Uploads the download statistics kept since the last start.
	 */
	public void start(Context context)
	{
		new StatController().upload(context);
	}
}
