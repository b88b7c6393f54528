// Stand-in for the Audience Network SDK class AdView: a View that shows nothing and takes no
// space; loadAd reports a failed load to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad
{
	public static class LoadConfigBuilder
	{
		private AdListener listener;

		LoadConfigBuilder()
		{
		}

		public LoadConfigBuilder withAdListener(AdListener listener)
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
		final AdListener listener;

		LoadConfig(AdListener listener)
		{
			this.listener = listener;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdView(Context context, String placementId, AdSize adSize)
	{
		super(context);
	}

	public LoadConfigBuilder buildLoadAdConfig()
	{
		return new LoadConfigBuilder();
	}

	public void loadAd(LoadConfig config)
	{
		final AdListener l = config.listener;
		if (l == null) return;
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				l.onError(AdView.this, new AdError(1001, "No fill: Audience Network SDK not present (stand-in)"));
			}
		});
	}

	/**
	 * Drops any load result not yet delivered.
	 */
	public void destroy()
	{
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
}
