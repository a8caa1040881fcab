/*
 * upload returns without sending when nothing is stored, the stored array is empty, or the text
 * isn't valid JSON, logging only that last case. Otherwise it builds the request fields from user
 * id, token and the raw data text, keeps them in the static statParams, and posts them through a
 * request that also receives this controller. A network error is only logged, so the records stay
 * stored for a later start.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.galvovex.foundersdk.ControllerCenter.AppController;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.JSONRequestFactory;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the stored download statistics to logUrl; StatUploadListener clears them once accepted.
 */
public class StatController 
{
	public static String prefsName = SdkConstants.brandName;

	public static JSONObject statParams;

	public void upload(Context context)
	{
		String data = PrefsHelper.getString(context, SdkConstants.statisticsKey);
		try 
		{
			// "[]" counts as nothing to send, so a request goes out only when at least one record
			// exists.
			if (data == null || new JSONArray(data).length() == 0)
			{
				return;
			}
		} 
		catch (JSONException e) 
		{
			Logger.log(StatController.class, "bad statistics: " + data);
			return;
		}
		statParams = JSONRequestFactory.buildRequestWithUserAndData(
				PrefsHelper.getString(context, SdkConstants.userIdKey),
				PrefsHelper.getString(context, SdkConstants.tokenKey), data);
		AppController.getInstance(context).addToRequestQueue(new ParamsStringRequest(this, Request.Method.POST,
				SdkConstants.logUrl, new StatUploadListener(this), new ErrorListener() 
				{
					@Override
					public void onErrorResponse(VolleyError error) 
					{
						Logger.log(StatController.class, String.valueOf(error));
					}
				}));
	}
}
