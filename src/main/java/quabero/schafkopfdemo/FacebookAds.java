/*
 * Starts the Audience Network ads SDK at most once per process: initialize returns when the SDK
 * already reports itself initialized, otherwise it optionally turns on the SDK debugger and
 * registers a new FacebookAds as listener, which logs the init result message.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookAds implements AudienceNetworkAds.InitListener
{
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result)
    {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
    public static final String BANNER_ID="YOUR_BANNER_PLACEMENT_ID";
    public static final String INTERSTITIAL_ID="YOUR_INTERSTITIAL_PLACEMENT_ID";

    /**
     * testing only decides whether the SDK debugger is turned on before initialization.
     */
    static void initialize(Context context, boolean testing)
    {
        if (!AudienceNetworkAds.isInitialized(context))
        {
            if (testing) AdSettings.turnOnSDKDebugger(context);
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new FacebookAds())
                    .initialize();
        }
    }
}
