// Stand-in for the Google Mobile Ads SDK class LoadAdError: the message of a failed load, as
// handed to InterstitialAdLoadCallback.onAdFailedToLoad by the stand-in loader.
package com.google.android.gms.ads;

public class LoadAdError
{
	private final String message;

	public LoadAdError(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
