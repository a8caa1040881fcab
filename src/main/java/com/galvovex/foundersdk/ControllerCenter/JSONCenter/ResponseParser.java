/*
 * Turns a server reply string into a ResultEntity and checks it against the tag the caller
 * expected. The common fields errCode, tag and message are read first and stored on a base entity.
 * Only a matching tag with errCode 0 goes on to a tag-specific helper, which wraps the base in the
 * subtype for start, font list or notice replies, or returns the base itself for statistics.
 * Listeners then test errCode and cast.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter;

import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontListEntity;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontInfo;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.NoticeEntity;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ResultEntity;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.TokenEntity;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser
{
	/**
	 * Never returns null: on a JSON error the partly filled base entity comes back with errCode -1.
	 * The subtype matches the expected tag only when the reply's tag equals it and errCode is 0;
	 * callers cast on that rule.
	 */
	public static ResultEntity parseResponse(int tag, String responseData) 
	{
		ResultEntity result = new ResultEntity();
		
		try 
		{
			// errCode, tag and message are required: a reply that is not JSON or lacks any of them
			// throws, and the catch below returns the base entity with errCode -1.
			JSONObject object = new JSONObject(responseData);

			int errCode = object.getInt(SdkConstants.errCodeKey); 
			int responseTag = object.getInt(SdkConstants.tagKey); 
			String msg = object.getString(SdkConstants.messageKey);
			
			result.setTag(responseTag);
			result.setErrCode(errCode);
			result.setMessage(msg);
			
			// A tag mismatch never counts as success, so errCode 0 always comes with the subtype.
			if (tag != responseTag)
			{
				Logger.log(ResponseParser.class, "tag error");
				result.setMessage("tag error");
				// Example: expecting tagFontList but getting tagStart with errCode 0 yields
				// errCode -1 and message "tag error"; a mismatched reply with errCode 5 keeps 5.
				result.setErrCode(errCode == 0 ? -1 : errCode);
				
				return result;
			}
			
			if (errCode != 0)
			{
				return result;
			}
			
			// optString gives an empty string when the key is missing, so a reply without a user
			// id does not fail here.
			String userId = object.optString(SdkConstants.userIdParamKey);
			
			result.setUserId(userId);
			
			// A tag that matches but is none of these four falls through and returns the base
			// entity with errCode 0.
			if (tag == SdkConstants.tagStart)
			{
				return parseTokenResponse(result, object);
			}
			else if (tag == SdkConstants.tagFontList)
			{
				return parseListResponse(result, object);
			}
			else if (tag == SdkConstants.tagNotice)
			{
				return parseMessageResponse(result, object);
			}
			else if (tag == SdkConstants.tagStatistics)
			{
				return parseEmptyResponse(result, object);
			}
			

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			result.setErrCode(-1);
		}
		return result;
	}

	private static ResultEntity parseTokenResponse(ResultEntity container, JSONObject object)
	{
		TokenEntity entity = new TokenEntity(container);
		String token = object.optString(SdkConstants.tokenParamKey);
		entity.setToken(token);
		return entity;
	}

	private static ResultEntity parseListResponse(ResultEntity container, JSONObject object) throws JSONException
	{
		FontListEntity entity = new FontListEntity(container);
		// The list key is required and each element must be an object; otherwise the JSONException
		// reaches parseResponse, which drops the partly built entity and returns the base with
		// errCode -1. An empty array gives an empty list.
		JSONArray array = object.getJSONArray(SdkConstants.listKey);
		ArrayList<FontInfo> fontObjectList = new ArrayList<FontInfo>();
		FontInfo fontObject = null;

		String size = null;
		String num = null;
		
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject fontObjectJson = array.getJSONObject(i);

			// Missing fields do not fail the parse: optInt gives 0 and optString an empty string.
			int id = fontObjectJson.optInt(SdkConstants.fontIdKey);
			String name = fontObjectJson.optString(SdkConstants.nameKey);
			String version = fontObjectJson.optString(SdkConstants.versionKey);

			size = fontObjectJson.optString(SdkConstants.sizeKey);
			num = fontObjectJson.optString(SdkConstants.numKey);
			String imageUrl = fontObjectJson.optString(SdkConstants.imageUrlKey);
			int state = fontObjectJson.optInt(SdkConstants.stateKey);
			String downurl = fontObjectJson.optString(SdkConstants.downUrlKey);

			fontObject = new FontInfo();
			fontObject.setFontId(id);
			fontObject.setName(name);
			fontObject.setVersion(version);
			fontObject.setSize(size);
			fontObject.setNum(num);
			fontObject.setImageUrl(imageUrl);
			fontObject.setState(state);
			fontObject.setDownUrl(downurl);
			
			fontObjectList.add(fontObject);
		}
		
		entity.setFontList(fontObjectList);
		
		return entity;
	}
	
	/**
	 * Reached only when the expected tag is tagNotice.
	 */
	private static ResultEntity parseMessageResponse(ResultEntity container, JSONObject object)
	{
		NoticeEntity entity = new NoticeEntity(container);
		String downurl = object.optString(SdkConstants.downUrlKey);
		entity.setDownUrl(downurl);
		return entity;
	}
	
	private static ResultEntity parseEmptyResponse(ResultEntity container, JSONObject object)
	{
		// Statistics replies carry nothing beyond the common fields, so the base entity itself is
		// returned.
		return container;
	}
}
