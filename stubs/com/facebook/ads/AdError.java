// Stand-in for the Audience Network SDK class AdError: an error code and message, as handed to
// AdListener.onError by the stand-in loaders.
package com.facebook.ads;

public class AdError
{
	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
