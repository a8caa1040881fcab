/*
 * FontInfo is copied field by field into an object whose only mutable state is the downloaded
 * flag, and the two-argument constructor leaves name, size and image null to make a lookup key.
 * hashCode mixes exactly the two fields equals compares, so hash maps and sets agree with list
 * searches.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

import java.util.Objects;

/**
 * A font as the app sees it. Two fonts are equal when id and version are, so a list lookup finds a
 * downloaded font whatever its other fields hold.
 */
public class FounderFont
{
	private int fontID;
	private String name;
	private String size;
	private String version;
	private String imageUrl;
	/**
	 * No constructor sets it, so every new font starts as not downloaded.
	 */
	private boolean downLoaded;

	public FounderFont(FontInfo info)
	{
		this(info.getFontId(), info.getName(), info.getSize(), info.getVersion(), info.getImageUrl());
	}

	public FounderFont(int fontID, String version)
	{
		this(fontID, null, null, version, null);
	}

	public FounderFont(int fontID, String name, String size, String version, String imageUrl)
	{
		this.fontID = fontID;
		this.name = name;
		this.size = size;
		this.version = version;
		this.imageUrl = imageUrl;
	}

	public int getFontID() 
	{
		return fontID;
	}
	public String getName() 
	{
		return name;
	}
	public String getSize() 
	{
		return size;
	}
	public String getVersion() 
	{
		return version;
	}
	public String getImageUrl() 
	{
		return imageUrl;
	}
	public boolean isDownLoaded() 
	{
		return downLoaded;
	}
	public void setDownLoaded(boolean downLoaded) 
	{
		this.downLoaded = downLoaded;
	}

	@Override
	public boolean equals(Object o) 
	{
		if (!(o instanceof FounderFont))
		{
			return false;
		}
		FounderFont other = (FounderFont) o;
		// Objects.equals lets null versions match: FounderFont(1, null) equals any id-1 font whose
		// version is null.
		return fontID == other.fontID && Objects.equals(version, other.version);
	}

	@Override
	public int hashCode() 
	{
		return Objects.hash(fontID, version);
	}

	@Override
	public String toString() 
	{
		return "FounderFont{fontID=" + fontID + ", name='" + name + "', size='" + size
				+ "', version='" + version + "', downLoaded=" + downLoaded + '}';
	}
}
