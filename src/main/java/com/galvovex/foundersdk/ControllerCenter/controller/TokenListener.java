/*
 * Handles the start reply by parsing it against tagStart. On success the token and user id are
 * saved to AuthController's preferences and handed to CloudFontManager, and only then is the
 * static AuthController.authCallback told of success. Any failure goes to onFailed with the
 * parser's code and message.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.android.volley.Response.Listener;
import com.galvovex.foundersdk.CloudCenter.CloudFontManager;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.ResponseParser;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ResultEntity;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.TokenEntity;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.PrefsHelper;
import com.galvovex.foundersdk.constants.SdkConstants;

class TokenListener implements Listener<String> 
{
	final AuthController controller;

	TokenListener(AuthController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onResponse(String response) 
	{
		// the response carries the token, so it is not written to the log
		Logger.log(getClass(), "成功");
		
		ResultEntity result = ResponseParser.parseResponse(SdkConstants.tagStart, response);

		if (result.getErrCode() == 0)
		{
			TokenEntity entity = null;
			
			// parseResponse gives errCode 0 only with a TokenEntity; a failed cast would be
			// reported as a failure.
			try 
			{
				entity = (TokenEntity) result;
			} 
			catch (Exception e) 
			{
				AuthController.authCallback.onFailed(result.getErrCode(), result.getMessage());
				return;
			}
			
			// The parser reads the token with optString, so a reply without one stores an empty
			// string rather than null.
			String token = entity.getToken();
			String userId = entity.getUserId();
			
			// Because the values are saved and the credentials set before onSuccess, code run from
			// the callback already finds them in place.
			PrefsHelper.putString(AuthController.prefsName, SdkConstants.tokenKey, token);
			PrefsHelper.putString(AuthController.prefsName, SdkConstants.userIdKey, userId);
			
			CloudFontManager.getInstance().setAppCredentials(userId, token);
			
			AuthController.authCallback.onSuccess();
		}
		else
		{
			AuthController.authCallback.onFailed(result.getErrCode(), result.getMessage());
		}
	}
}
