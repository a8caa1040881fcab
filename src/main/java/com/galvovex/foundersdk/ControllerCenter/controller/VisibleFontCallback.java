/*
 * Assigns the received list object itself to the static FontListController.downloadedFonts,
 * replacing rather than merging whatever was there, so all readers see the list from the latest
 * callback.
 */
package com.galvovex.foundersdk.ControllerCenter.controller;

import com.galvovex.foundersdk.CloudCenter.FontContactListener.FontCenterGetVisableFonts;
import com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy.FounderFont;

import java.util.ArrayList;

/**
 * Keeps the local fonts in FontListController.downloadedFonts for FontListListener.
 */
class VisibleFontCallback implements FontCenterGetVisableFonts 
{
	final FontListListener listener;

	VisibleFontCallback(FontListListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onSuccess(ArrayList<FounderFont> fonts) 
	{
		FontListController.downloadedFonts = fonts;
	}
}
