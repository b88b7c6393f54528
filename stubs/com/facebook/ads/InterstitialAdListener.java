// Stand-in for the Audience Network SDK interface InterstitialAdListener: AdListener plus the
// display callbacks, which the stand-in InterstitialAd never calls.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener
{
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
