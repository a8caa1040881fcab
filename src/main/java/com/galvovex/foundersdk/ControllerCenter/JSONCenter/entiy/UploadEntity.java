package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import com.galvovex.foundersdk.constants.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One download statistic; each field is written under the key it is named after.
 */
public class UploadEntity
{
	private String type;
	private String info;
	private int fontId;
	private String time;
	private String network;
	private String message;

	public void setType(String type) 
	{
		this.type = type;
	}
	
	public void setInfo(String info) 
	{
		this.info = info;
	}
	
	public void setFontId(int fontId) 
	{
		this.fontId = fontId;
	}
	
	public void setTime(String time) 
	{
		this.time = time;
	}
	
	public void setNetwork(String net) 
	{
		network = net;
	}

	public void setMessage(String message) 
	{
		this.message = message;
	}
	
	/**
	 * Returns the partly built object on a JSON error, or null if construction itself fails.
	 */
	public JSONObject toJson()
	{
		JSONObject entity = null;
		try {
			entity = new JSONObject();
			entity.put(SdkConstants.statisticsTypeKey, type);
			entity.put(SdkConstants.statisticsInfoKey, info);
			entity.put(SdkConstants.fontIdKey, fontId);
			entity.put(SdkConstants.timeKey, time);
			entity.put(SdkConstants.networkKey, network);
			entity.put(SdkConstants.messageKey, message);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return entity;
	}
}
