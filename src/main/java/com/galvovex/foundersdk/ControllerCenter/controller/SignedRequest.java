/*
 * getParams, which Volley calls when writing the POST body, rebuilds the form from the held JSON
 * object each time, so its fields at send time are what is sent and signed.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ParamsSigner;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the request's JSON fields as form parameters, signed over all of them.
 */
class SignedRequest extends StringRequest 
{
	private final JSONObject params;

	SignedRequest(String url, JSONObject params, Listener<String> listener, ErrorListener errorListener) 
	{
		super(Request.Method.POST, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() 
	{
		Map<String, String> form = new HashMap<String, String>();
		Iterator<String> iter = params.keys();
		while (iter.hasNext())
		{
			String key = iter.next();
			form.put(key, params.optString(key));
		}
		// Signed over params rather than form, so the signature entry is outside the text it
		// covers and the server can recompute it from the other fields.
		form.put(SdkConstants.secretKey, ParamsSigner.sign(params));
		return form;
	}
}
