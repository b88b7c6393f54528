// Stand-in for the Audience Network SDK class InterstitialAd: loads no ad; loadAd reports a
// failed load to the listener on the main looper a second later, as a load over the network
// would, and show() does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	public static class LoadConfigBuilder
	{
		private InterstitialAdListener listener;

		LoadConfigBuilder()
		{
		}

		public LoadConfigBuilder withAdListener(InterstitialAdListener listener)
		{
			this.listener = listener;
			return this;
		}

		public LoadConfig build()
		{
			return new LoadConfig(listener);
		}
	}

	public static class LoadConfig
	{
		final InterstitialAdListener listener;

		LoadConfig(InterstitialAdListener listener)
		{
			this.listener = listener;
		}
	}

	public InterstitialAd(Context context, String placementId)
	{
	}

	public LoadConfigBuilder buildLoadAdConfig()
	{
		return new LoadConfigBuilder();
	}

	public void loadAd(LoadConfig config)
	{
		final InterstitialAdListener l = config.listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				l.onError(InterstitialAd.this, new AdError(1001, "No fill: Audience Network SDK not present (stand-in)"));
			}
		}, 1000);
	}

	public void show()
	{
	}
}
