/*
 * Handles the reply to a statistics upload. The reply is logged and parsed against tagStatistics,
 * and on errCode 0 the stored statistics in StatController's preferences are reset to an empty
 * JSON array so they are not sent again. On failure the stored statistics are kept and only a log
 * line is written.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.android.volley.Response.Listener;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.ResponseParser;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ResultEntity;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

import org.json.JSONObject;

class StatUploadListener implements Listener<String> 
{
	final StatController controller;

	StatUploadListener(StatController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onResponse(String result)
	{
		Logger.log(getClass(), "统计通讯成功:" + result.toString());
		
		JSONObject resultJSON = null;

		try 
		{
			resultJSON = new JSONObject(result);
		} 
		catch (Exception e) 
		{
		}

		// If the reply was not valid JSON, resultJSON is still null and the log shows "null".
		Logger.log(getClass(), "统计通讯成功:" + resultJSON);

		ResultEntity resultEntity = ResponseParser.parseResponse(SdkConstants.tagStatistics, result);

		if (resultEntity.getErrCode() == 0)
		{
			// Runs only after the server has confirmed the upload, so a failed or unreadable reply
			// leaves the stored list untouched.
			PrefsHelper.putString(StatController.prefsName, SdkConstants.statisticsKey, "[]");
			Logger.log(StatController.class, "上报统计数据成功");
		}
		else
		{
			Logger.log(StatController.class,"上报统计数据失败");
		}
	}
}
