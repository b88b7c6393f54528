// Stand-in for the Google Mobile Ads SDK class InterstitialAd: load never yields an ad; it
// reports a failed load to the callback on the main looper a second later, as a load over
// the network would, and show does nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd
{
	private InterstitialAd()
	{
	}

	public static void load(Context context, String adUnitId, AdRequest request,
			final InterstitialAdLoadCallback callback)
	{
		if (callback == null) return;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onAdFailedToLoad(new LoadAdError("No fill: Google Mobile Ads SDK not present (stand-in)"));
			}
		}, 1000);
	}

	public void show(Activity activity)
	{
	}
}
