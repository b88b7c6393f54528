// Stand-in for the Audience Network SDK class AdSettings: the test-device and debugger setters
// do nothing.
package com.facebook.ads;

import android.content.Context;

public class AdSettings
{
	private AdSettings()
	{
	}

	public static void addTestDevice(String deviceHash)
	{
	}

	public static void turnOnSDKDebugger(Context context)
	{
	}
}
