/*
 * Carries an app key and secret pair, filled one field at a time through its setters.
 */
package com.galvovex.foundersdk.ControllerCenter.JSONCenter.entiy;

/**
 * The credentials the server issued.
 */
public class FontRecord
{
	private String appKey;
	private String appSecret;

	public void setAppKey(String appKey) 
	{
		this.appKey = appKey;
	}
	public void setAppSecret(String appSecret) 
	{
		this.appSecret = appSecret;
	}
}
