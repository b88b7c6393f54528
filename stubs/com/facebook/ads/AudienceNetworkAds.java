// Stand-in for the Audience Network SDK class AudienceNetworkAds: never initialised; initialize()
// reports, on the main looper, a result whose message says the SDK is not present.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds
{
	public interface InitListener
	{
		void onInitialized(InitResult result);
	}

	public static class InitResult
	{
		private final String message;

		InitResult(String message)
		{
			this.message = message;
		}

		public String getMessage()
		{
			return message;
		}
	}

	public static class InitSettingsBuilder
	{
		private InitListener listener;

		InitSettingsBuilder()
		{
		}

		public InitSettingsBuilder withInitListener(InitListener listener)
		{
			this.listener = listener;
			return this;
		}

		public void initialize()
		{
			final InitListener l = listener;
			if (l == null) return;
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					l.onInitialized(new InitResult("Audience Network SDK not present (stand-in)"));
				}
			});
		}
	}

	private AudienceNetworkAds()
	{
	}

	public static boolean isInitialized(Context context)
	{
		return false;
	}

	public static InitSettingsBuilder buildInitSettings(Context context)
	{
		return new InitSettingsBuilder();
	}
}
