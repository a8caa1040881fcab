/*
 * A Volley string request whose form parameters come from the static StatController.statParams
 * JSON object. Every key is copied as a string, a signature is added under secretKey, and each
 * pair is logged before sending.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ParamsSigner;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class ParamsStringRequest extends StringRequest 
{
	final StatController controller;

	ParamsStringRequest(StatController controller, int method, String url,
			Listener<String> listener, ErrorListener errorListener) 
	{
		super(method, url, listener, errorListener);
		this.controller = controller;
	}

	@Override
	protected Map getParams() 
	{
		Map<String, String> params = new HashMap<String, String>();
		
		String key = null;

		Iterator<String> iter = StatController.statParams.keys();

		
		while(iter.hasNext())
		{
			key = iter.next();
			// optString turns every value, numbers included, into its string form, because Volley
			// form parameters must be strings.
			params.put(key, StatController.statParams.optString(key));
		}

		// The list is left out of a copy before signing, so the signature does not cover it while
		// params still sends it; StatController.statParams keeps it for a second call.
		JSONObject signed = new JSONObject(params);
		signed.remove(SdkConstants.statisticsListKey);
		
		// The signature key is added after signing, so it is not part of what it signs.
		params.put(SdkConstants.secretKey, ParamsSigner.sign(signed));

		for (String keyString : params.keySet()) 
		{
			Logger.log(AuthController.class, "上报统计数据发送数据-->" + keyString + ":" + params.get(keyString));
		}

		return params;
	}
}
