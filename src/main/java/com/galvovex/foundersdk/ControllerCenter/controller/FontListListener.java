/*
 * Handles the font-list reply from Volley. The raw string is logged and parsed against
 * tagFontList, and on success each FontInfo is wrapped in a FounderFont marked by whether it is
 * among the downloaded fonts. The infos are cached in CloudFontManager and the result goes to the
 * static FontListController.fontListCallback. Any failure, including unreadable JSON, reaches
 * onFailed with the parsed code and message.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.android.volley.Response.Listener;
import com.galvovex.foundersdk.CloudCenter.CloudFontManager;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.ResponseParser;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontInfo;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FontListEntity;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.ResultEntity;
import com.galvovex.foundersdk.FontCenter;
import com.galvovex.foundersdk.constants.Logger;
import com.galvovex.foundersdk.constants.SdkConstants;

import java.util.ArrayList;

import org.json.JSONObject;

class FontListListener implements Listener<String> 
{
	/**
	 * Held for the life of the listener; onResponse itself reads only FontListController's static
	 * fields.
	 */
	final FontListController controller;

	FontListListener(FontListController controller)
	{
		this.controller = controller;
	}

	public void onResponse(String response) 
	{

		JSONObject resultJSON = null;

		try 
		{
			resultJSON = new JSONObject(response);
		} 
		catch (Exception e) 
		{
		}

		// If the reply is not valid JSON, resultJSON stays null and the log shows "null".
		Logger.log(getClass(), "通讯成功:" + resultJSON);
		ResultEntity result = ResponseParser.parseResponse(SdkConstants.tagFontList, response);

		if (result.getErrCode() == 0)
		{
			// The cast holds: parseResponse gives errCode 0 only with the tagFontList entity.
			FontListEntity entity = (FontListEntity) result;
			ArrayList<FounderFont> fontList = new ArrayList<FounderFont>();
			
			ArrayList<FontInfo> infoList = entity.getFontList();
			
			VisibleFontCallback callback = new VisibleFontCallback(FontListListener.this);
			
			// The callback fills downloadedFonts before getVisiableFontList returns, so the
			// downloaded flags below read the fonts held now.
			FontCenter.getInstance().getVisiableFontList(callback);
			
			FounderFont font = null;
			for (FontInfo info : infoList)
			{
				font = new FounderFont(info);
				
				// List.contains compares with FounderFont's equals, so this flag depends on how
				// that class defines equality.
				if (FontListController.downloadedFonts.contains(font))
				{
					font.setDownLoaded(true);
				}
				else
				{
					font.setDownLoaded(false);
				}
				
				fontList.add(font);
			}
			
			// The raw infos, not the wrapped fonts, are cached, and this happens before the
			// callback is told of success.
			CloudFontManager.getInstance().cacheFonts(infoList);
			
			FontListController.fontListCallback.onSuccess(fontList);
		}
		else
		{
			FontListController.fontListCallback.onFailed(result.getErrCode(), result.getMessage());
		}
	}
}
