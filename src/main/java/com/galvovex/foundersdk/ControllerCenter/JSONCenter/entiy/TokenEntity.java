/*
 * Token reply: base fields copied from a parsed ResultEntity plus the token, null until set.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

public class TokenEntity extends ResultEntity
{
	private String token;

	public TokenEntity(ResultEntity container)
	{
		super(container);
	}

	public String getToken() 
	{
		return token;
	}
	public void setToken(String token) 
	{
		this.token = token;
	}
}
