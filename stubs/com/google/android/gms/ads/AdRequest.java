// Stand-in for the Google Mobile Ads SDK class AdRequest: an empty request built by
// AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public Builder()
		{
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}

	private AdRequest()
	{
	}
}
