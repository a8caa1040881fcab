package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import com.galvovex.foundersdk.constants.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are written under keys whose names differ from the setters, for example the app key goes
 * under the statistics type key; the receiving side relies on this mapping.
 */
public class UploadEntity
{
	private String appKey;
	private String appVersion;
	private int count;
	private String deviceId;
	private String network;
	private String timestamp;

	public void setAppKey(String key) 
	{
		appKey = key;
	}
	
	public void setAppVersion(String version) 
	{
		appVersion = version;
	}
	
	public void setCount(int c) 
	{
		count = c;
	}
	
	public void setDeviceId(String info) 
	{
		deviceId = info;
	}
	
	public void setNetwork(String net) 
	{
		network = net;
	}

	public void setTimestamp(String time) 
	{
		timestamp = time;
	}
	
	/**
	 * Returns the partly built object on a JSON error, or null if construction itself fails. The
	 * time key is put twice with the same value, so the second put has no effect.
	 */
	public JSONObject toJson()
	{
		JSONObject entity = null;
		try {
			entity = new JSONObject();
			entity.put(SdkConstants.statisticsTypeKey, appKey);
			entity.put(SdkConstants.statisticsInfoKey, appVersion);
			entity.put(SdkConstants.fontIdKey, count);
			entity.put(SdkConstants.timeKey, deviceId);
			entity.put(SdkConstants.networkKey, network);
			entity.put(SdkConstants.messageKey, timestamp);
			entity.put(SdkConstants.timeKey, deviceId);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return entity;
	}
}
