/*
 * Font-list reply: base fields copied from a parsed ResultEntity, plus a FontInfo list that stays
 * null until set.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import java.util.ArrayList;

public class FontListEntity extends ResultEntity
{
	private ArrayList<FontInfo> fontList;

	public FontListEntity(ResultEntity container)
	{
		super(container);
	}

	public ArrayList<FontInfo> getFontList() 
	{
		return fontList;
	}
	public void setFontList(ArrayList<FontInfo> fontList) 
	{
		this.fontList = fontList;
	}
}
