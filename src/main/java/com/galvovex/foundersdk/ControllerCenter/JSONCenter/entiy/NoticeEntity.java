/*
 * Reply with the base fields copied from a parsed ResultEntity plus a download URL.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

public class NoticeEntity extends ResultEntity
{
	private String downUrl;

	public NoticeEntity(ResultEntity container)
	{
		super(container);
	}

	public void setDownUrl(String downUrl) 
	{
		this.downUrl = downUrl;
	}
}
