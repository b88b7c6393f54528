// Stand-in for the Audience Network SDK interface AdListener: the callbacks of an ad load. The
// stand-in loaders only ever call onError.
package com.facebook.ads;

public interface AdListener
{
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);
}
