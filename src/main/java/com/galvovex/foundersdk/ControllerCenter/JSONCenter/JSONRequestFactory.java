/*
 * Builds the JSON request bodies for the SDK's three calls: start, font list and statistics. Each
 * public builder starts from the same base object filled from the static AppConfig fields, then
 * adds its own tag constant and the user fields for that call. If org.json rejects a value, the
 * builder returns null instead of throwing, so callers must check for null.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter;

import com.galvovex.foundersdk.config.AppConfig;
import com.galvovex.foundersdk.constants.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequestFactory
{
	/**
	 * Creates a fresh object on every call, so builders never share or change one another's maps,
	 * and the values are read from AppConfig at call time.
	 */
	private static JSONObject baseParams() throws JSONException
	{
		JSONObject params = new JSONObject();
		params.put(SdkConstants.appIdKey, AppConfig.appId);
		params.put(SdkConstants.appKeyKey, AppConfig.appKey);
		params.put(SdkConstants.packageNameKey, AppConfig.packageName);
		params.put(SdkConstants.appVersionKey, AppConfig.appVersion);
		params.put(SdkConstants.sdkVersionKey, AppConfig.sdkVersion);
		params.put(SdkConstants.uaKey, AppConfig.ua);
		params.put(SdkConstants.osKey, AppConfig.os);
		params.put(SdkConstants.imeiKey, AppConfig.imei);
		params.put(SdkConstants.imsiKey, AppConfig.imsi);
		params.put(SdkConstants.iccidKey, AppConfig.iccid);
		params.put(SdkConstants.macKey, AppConfig.mac);

		return params;
	}

	public static JSONObject buildRequest(String userId)
	{
		try 
		{
			JSONObject params = JSONRequestFactory.baseParams();
			params.put(SdkConstants.tagKey, SdkConstants.tagStart);
			// A null userId leaves the token key out entirely, so the request carries only the
			// base fields and the start tag.
			if (userId != null)
			{
				params.put(SdkConstants.tokenParamKey, userId);
			}
			
			return params;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static JSONObject buildRequestWithUser(String userId, String token)
	{
		try 
		{
			JSONObject params = JSONRequestFactory.baseParams();
			params.put(SdkConstants.tagKey, SdkConstants.tagFontList);
			// With org.json, putting a null value removes the key, so a null userId or token is
			// left out of the request rather than sent as null.
			params.put(SdkConstants.userIdParamKey, userId);
			params.put(SdkConstants.tokenParamKey, token);
			
			return params;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static JSONObject buildRequestWithUserAndData(String userId, String token, String data)
	{
		try 
		{
			JSONObject params = JSONRequestFactory.baseParams();
			params.put(SdkConstants.tagKey, SdkConstants.tagStatistics);
			params.put(SdkConstants.userIdParamKey, userId);
			params.put(SdkConstants.tokenParamKey, token);
			params.put(SdkConstants.statisticsListKey, data);

			return params;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
}
