// Stand-in for the Audience Network SDK class AdSize: the two banner heights the project picks
// from. The stand-in AdView ignores the size.
package com.facebook.ads;

public class AdSize
{
	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
	public static final AdSize BANNER_HEIGHT_90 = new AdSize();

	private AdSize()
	{
	}
}
