package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import com.galvovex.foundersdk.constants.SdkConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Signs a request: MD5, in lower-case hex, of "key=value&" for every field in key order, followed
 * by SdkConstants.signSecret. The server repeats it over the fields it receives.
 */
public class ParamsSigner
{
	public static String sign(JSONObject params)
	{
		ArrayList<String> keys = new ArrayList<String>();
		Iterator<String> iter = params.keys();
		while (iter.hasNext())
		{
			keys.add(iter.next());
		}
		// Sorting removes any dependence on JSONObject key order, which is unspecified. For {b:2,
		// a:1} the text is "a=1&b=2&" followed by the secret.
		Collections.sort(keys);

		StringBuilder text = new StringBuilder();
		for (String key : keys)
		{
			text.append(key).append('=').append(params.optString(key)).append('&');
		}
		text.append(SdkConstants.signSecret);

		try 
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				// Masking with 0xff keeps negative bytes positive, and %02x keeps leading zeros,
				// so the result is always 32 hex characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			// Every Java platform must provide MD5, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
