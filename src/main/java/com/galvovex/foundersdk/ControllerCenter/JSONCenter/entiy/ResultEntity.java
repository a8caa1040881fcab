package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

/**
 * The fields every reply carries. errCode starts non-zero, so a reply that was never parsed does
 * not count as a success.
 */
public class ResultEntity
{
	private int tag;
	private int errCode = -1;
	private String message;
	private String userId;

	/**
	 * errCode stays -1 until setErrCode runs.
	 */
	public ResultEntity()
	{
	}

	/**
	 * Copies the base fields into a tag's own entity.
	 */
	protected ResultEntity(ResultEntity container)
	{
		tag = container.tag;
		// errCode is copied as well, so an entity built from an unparsed container still reads -1.
		errCode = container.errCode;
		message = container.message;
		userId = container.userId;
	}

	public int getTag() 
	{
		return tag;
	}
	public void setTag(int tag) 
	{
		this.tag = tag;
	}
	public int getErrCode() 
	{
		return errCode;
	}
	public void setErrCode(int errCode) 
	{
		this.errCode = errCode;
	}
	public String getMessage() 
	{
		return message;
	}
	public void setMessage(String message) 
	{
		this.message = message;
	}
	public String getUserId() 
	{
		return userId;
	}
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}
}
