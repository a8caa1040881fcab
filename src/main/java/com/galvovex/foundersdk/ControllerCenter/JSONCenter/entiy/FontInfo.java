/*
 * Serializable holder for one font from the font-list reply, filled field by field by
 * ResponseParser from each JSON element. Num and state have setters but no getters, so outside the
 * class they show up only in toString.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import java.io.Serializable;

public class FontInfo implements Serializable 
{
	private int fontId;
	private String name;
	private String size;
	private String num;
	private String imageUrl;
	private int state;
	private String downUrl;
	private String version;
	public int getFontId() 
	{
		return fontId;
	}
	public void setFontId(int fontId) 
	{
		this.fontId = fontId;
	}
	public String getName() 
	{
		return name;
	}
	public void setName(String name) 
	{
		this.name = name;
	}
	public String getSize() 
	{
		return size;
	}
	public void setSize(String size) 
	{
		this.size = size;
	}
	public void setNum(String num) 
	{
		this.num = num;
	}
	public String getImageUrl() 
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) 
	{
		this.imageUrl = imageUrl;
	}

	public void setState(int state) 
	{
		this.state = state;
	}
	public String getDownUrl() 
	{
		return downUrl;
	}

	public void setDownUrl(String downurl) 
	{
		this.downUrl = downurl;
	}
	public String getVersion() 
	{
		return version;
	}
	public void setVersion(String version) 
	{
		this.version = version;
	}
	/**
	 * Labels each field by name for logging, with strings in single quotes; a field never set
	 * prints as null for strings and 0 for numbers.
	 */
	@Override
	public String toString() 
	{
		return "FontObject{" +
				"fontId=" + fontId +
				", name='" + name + '\'' +
				", size='" + size + '\'' +
				", num='" + num + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", state=" + state +
				", downurl='" + downUrl + '\'' +
				", version='" + version + '\'' +
				'}';
	}
	

}
