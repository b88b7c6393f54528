package quabero.schafkopfdemo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Schafkopf extends Activity implements View.OnTouchListener {

    public static StringBuilder LogText;

    public static Rtm RTM;
    public static int NetworkTyp;
    private static TCPclient tcpClient;
    private static TCPserver tcpServer;

    public String skServer = "cardgame-server.example";
    public boolean disableAds = false;

    private boolean enableAdmob = true;
    private boolean enableFacebook = true;
    private int admobIntState = -1;        //-1 = not prepared, 0 = ready to load, 1 = loading, 2 = loaded
    private int facebookIntState = -1;     //-1 = not prepared, 0 = ready to load, 1 = loading, 2 = loaded
    private int facebookBannerState = -1;  //-1 = not prepared, 0 = ready to load, 1 = loading, 2 = loaded
    private AdView facebookBanner = null;
    private InterstitialAd facebookInt = null;
    private com.google.android.gms.ads.interstitial.InterstitialAd admobInt = null;
    private InterstitialAdListener facebookIntListener = null;
    private AdListener facebookBannerListener = null;

    private static long tsLastInterstitial;
    private static int adsCounter;
    private static int lastGenViewID;
    private static int QuaberoBannerID;

    public static String getDate(long ms, String format) {
        // Negative times yield "n.a.". A null format uses day.month.year with 24-hour time in the
        // default locale.
        if (ms < 0) return "n.a.";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter;
        if (format == null) {
            formatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault());
        } else {
            formatter = new SimpleDateFormat(format, Locale.getDefault());
        }
        calendar.setTimeInMillis(ms);
        return formatter.format(calendar.getTime());
    }

    public void setTextview(final int tvID, String txt) {
        final String text = txt;
        // Views may only be touched on the UI thread. A missing view id is silently ignored.
        runOnUiThread(new Runnable() {
            public void run() {
                TextView tv = (TextView) findViewById(tvID);
                if (tv != null) tv.setText(text);
            }
        });
    }

    private void vibrateUser() {
        // VibrationEffect exists only from API 26. Both branches vibrate for 120 ms.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(120);
        }
    }

    public class ClientTask extends AsyncTask<String, String, TCPclient> {

        @Override
        protected TCPclient doInBackground(String... message) {

            tcpClient = new TCPclient(new TCPclient.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                    Log.e("TCP", "C_MSG: " + message);
                    RTM.addCommunication(true, -1, message);
                    // "010" is three characters, so it is answered here with the same code and
                    // never reaches the length check below.
                    if (message.equals("010")) {
                        // Messages beginning with "xxx" must be caught before the length check, or
                        // they would be split into a code and a payload. An optional "#msg=" value
                        // is shown before the multiplayer session closes.
                        sendServerMessage("010");
                    } else if ((message.indexOf("xxx") == 0) ||
                            (message.indexOf("GutBlatt4!xxx") == 0)) {
                        cancelProgressDialog();
                        if (message.contains("#msg=")) showToast(getValueString("msg", message));
                        MPclose(false);
                    } else if (message.length() > 3) {
                        if (NetworkTyp != 0) {
                            //--------------------------translate server confirms
                            if (message.indexOf("srv#") == 0) {
                                message = message.substring(4);
                                processRTM_SERVER(message.substring(0, 3), message.substring(3));
                            } else {
                                processRTM_CLIENT(message.substring(0, 3), message.substring(3));
                            }
                        } else {
                            processRTM_CLIENT(message.substring(0, 3), message.substring(3));
                        }
                    } else if (message.equals("-1") || message.equals("-9")) {
                        cancelProgressDialog();
                        if (message.equals("-1")) { //no server found
                            showKeinenServerGefunden();
                        } else if (message.equals("-9")) {
                            MPstop();
                        }
                        RTM.stop();
                    }
                }

                public void toastMessage(String message) {
                    uiToast(message);
                }
            });
            // Nonzero NetworkTyp connects to skServer on port 1712; zero connects to the host's
            // RTM.serverIP and RTM.localPORT.
            if (NetworkTyp != 0) {
                tcpClient.run(skServer, 1712, message[0]);
            } else {
                tcpClient.run(RTM.serverIP, RTM.localPORT, message[0]);
            }
            return null;
        }
    }

    public class ServerTask extends AsyncTask<String, String, TCPserver> {

        @Override
        protected TCPserver doInBackground(String... path) {
            tcpServer = new TCPserver(new TCPserver.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message, int ID) {
                    Log.e("TCP", "S_MSG: " + message);
                    RTM.addCommunication(true, ID, message);
                    // The "xxx" check comes first for the same reason as on the client side. "010"
                    // is echoed only to the connection that sent it.
                    if (message.indexOf("xxx") == 0) {
                        cancelProgressDialog();
                        if (message.contains("#msg=")) showToast(getValueString("msg", message));
                        MPclose(false);
                    } else if (message.length() > 3) {
                        processRTM_HOST(ID, message.substring(0, 3), message.substring(3));
                    } else if (message.equals("010")) {
                        sendMessageTo("010", ID);
                    }
                }
            });
            tcpServer.run(RTM.localPORT);
            return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    private int toInt(boolean bool) {
        if (bool) {
            return 1;
        } else {
            return 0;
        }
    }

    private int lowerSize(int a, int b) {
        if (a > b) return b;
        return a;
    }

    private int biggerSize(int a, int b) {
        if (a < b) return b;
        return a;
    }

    private int correctValue(int original) {
        // Clamps to plus or minus 200,000,000. For example, 250,000,000 becomes 200,000,000.
        // legitimValue tests the same bounds.
        if (original < -200000000) {
            return -200000000;
        } else if (original > 200000000) {
            return 200000000;
        }
        return original;
    }

    private boolean legitimValue(int original) {
        if (original < -200000000 || original > 200000000) {
            return false;
        }
        return true;
    }

    private void prepareAd() {
        if (disableAds) {
            enableAdmob = false;
            enableFacebook = false;
            return;
        } else {
            tsLastInterstitial = System.currentTimeMillis() - (2 * 60000);
        }

        if (enableAdmob) {
            MobileAds.initialize(this);
            admobIntState = 0;
        }

        if (enableFacebook) {
            // Facebook ads are used only when the app's installer is the Play Store; otherwise
            // enableFacebook stays false.
            enableFacebook = verifyInstalledFromPlayStore();
        }

        if (enableFacebook) {
            FacebookAds.initialize(this, false);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            facebookInt = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            facebookIntState = 0;
            facebookBannerState = 0;
        }
    }

    private void loadAdmobInt() {
        // The state guard keeps a pending or loaded ad from being replaced by a new request.
        if (!enableAdmob || admobIntState >= 1) return;
        admobIntState = 1;
        AdRequest adRequest = new AdRequest.Builder().build();
        final String adMobAdID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adMobAdID,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                        Log.i("admob", "onAdLoaded");
                        admobInt = loadedAd;
                        admobIntState = 2;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure AdMob falls back to the Facebook interstitial, and a Facebook
                        // failure calls loadAdmobInt, so the two keep alternating while both fail.
                        Log.i("admob", loadAdError.getMessage());
                        admobInt = null;
                        admobIntState = 0;
                        loadFacebookInt();
                    }
                });
    }

    private void loadFacebookInt() {
        // facebookInt must already exist, which prepareAd ensures whenever enableFacebook is true.
        // The listener is created on first use.
        if (enableFacebook && facebookIntState < 1) {
            if (facebookIntListener == null) setFacebookListener();
            facebookIntState = 1;
            facebookInt.loadAd(facebookInt.buildLoadAdConfig().withAdListener(facebookIntListener).build());
        }
    }

    private void loadFacebookBanner() {
        if (!enableFacebook) {
            loadQuaberoBanner();
            return;
        }
        if (facebookBannerListener == null) setFacebookListener();

        //--------------------------fit banner size to display
        if (facebookBanner == null || !facebookBanner.isShown()) {
            adsInfo("facebookBannerAds", "build complete...");
            FrameLayout layoutView = findViewById(R.id.tischAdView);
            if (layoutView == null) return;

            AdSize AS = AdSize.BANNER_HEIGHT_50;
            // A BannerSize of 2 means a diagonal of 8.4 inches or more, which gets the
            // 90-pixel-high banner.
            if (BannerSize() >= 2) {
                AS = AdSize.BANNER_HEIGHT_90;
            }
            facebookBanner = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AS);
            facebookBanner.setVisibility(View.INVISIBLE);
            layoutView.addView(facebookBanner);
        }

        //---------------------------load the ad
        facebookBannerState = 1;
        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(facebookBannerListener).build());
    }

    private int getNewViewId() {
        // Advance to the next id not yet used by a view, checking at most 200 candidates.
        int limit = ++lastGenViewID + 200;
        while (lastGenViewID < limit) {
            if (findViewById(lastGenViewID) == null) {
                return lastGenViewID;
            }
            lastGenViewID++;
        }
        return lastGenViewID;
    }

    private boolean prepareAdViewParent() {
        FrameLayout layoutView = findViewById(R.id.tischAdView);
        // Returns false when the ad container is absent or the activity is finishing. Callers then
        // skip showing any banner.
        if ((layoutView == null) || (isFinishing())) {
            return false;
        }
        layoutView.setVisibility(View.VISIBLE);
        return true;
    }

    private void loadQuaberoBanner() {
        if (!prepareAdViewParent()) return;
        if (facebookBanner != null) {
            facebookBanner.setVisibility(View.GONE);
        }
        // QuaberoBannerID is 0 until a house banner has been created. An existing house banner is
        // shown again instead of adding a second one.
        if ((QuaberoBannerID > 0) && (findViewById(QuaberoBannerID) != null)) {
            findViewById(QuaberoBannerID).setVisibility(View.VISIBLE);
            return;
        }
        ImageView cadView = new ImageView(this);
        String appLink;
        cadView.setId(QuaberoBannerID = getNewViewId());
        Random r = new Random();
        // Each house banner picks one of the two images with equal chance.
        if (r.nextInt(2) < 1) {
            cadView.setImageResource(R.drawable.banner_ad_liste);
            appLink = "quabero.list";
        } else {
            cadView.setImageResource(R.drawable.banner_ad_neabis);
            appLink = "quabero.neabis";
        }
        cadView.setScaleType(ImageView.ScaleType.FIT_XY);
        cadView.setAdjustViewBounds(true);
        cadView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cadView.setVisibility(View.VISIBLE);
        cadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2PlayStore(appLink);
            }
        });
        FrameLayout adView = findViewById(R.id.tischAdView);
        adView.addView(cadView);
    }

    private void go2PlayStore(String what) {
        try {
            // The market: URI needs a store app. Without one, the web URL is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + what)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + what)));
        }
    }

    private void setFacebookListener() {
        facebookIntListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FacebookAds", "Interstitial ad displayed.");
                // Display resets the state to 0, so a new interstitial can be requested.
                facebookIntState = 0;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FacebookAds", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adsInfo("FacebookAds", "Int failed to load. Code: " + adError.getErrorCode() +
                        ": " + adError.getErrorMessage());
                facebookIntState = 0;
                // A Facebook load error falls back to AdMob.
                loadAdmobInt();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsInfo("FacebookAds", "Int loaded successfully.");
                facebookIntState = 2;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FacebookAds", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FacebookAds", "Interstitial ad impression logged!");
            }
        };

        facebookBannerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adsInfo("FacebookAds", "Banner failed: " + adError.getErrorMessage());
                facebookBannerState = 0;
                // A failed Facebook banner is replaced by the house banner.
                loadQuaberoBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adsInfo("FacebookAds", "Banner loaded successfully.");
                //-----------------------------------display Banner Ad because it is loaded
                if (prepareAdViewParent()) {
                    facebookBannerState = 2;
                    if ((QuaberoBannerID > 0) && (findViewById(QuaberoBannerID) != null)) {
                        findViewById(QuaberoBannerID).setVisibility(View.GONE);
                    }
                    if (facebookBanner != null) {
                        facebookBanner.setVisibility(View.VISIBLE);
                    }
                } else {
                    facebookBannerState = 0;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    private void loadAd(boolean withAdmob, boolean withBanner) {
        // A banner request takes precedence. The interstitial network is picked only when no
        // banner is requested.
        if (withBanner) {
            loadFacebookBanner();
        } else {
            if (withAdmob) {
                loadAdmobInt();
            } else {
                loadFacebookInt();
            }
        }
    }

    private int BannerSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width and height in inches give the screen diagonal. Example: 1080x1920 pixels at
        // 440 dpi gives 2.45 by 4.36 inches, about 5.0 diagonal, so the size is 0.
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        float screenInches = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        Log.d("Banner Size", "Screen inches : " + screenInches + " w=" + x + " h=" + y +
                "---pX=" + dm.widthPixels + " pY=" + dm.heightPixels + " dpi=" + dm.densityDpi);
        // Below 5.8 inches the size is 0, below 8.4 inches it is 1, otherwise 2.
        if (screenInches < 8.4f) {
            if (screenInches < 5.8f) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    private boolean showAdmobInt() {
        if (enableAdmob && admobInt != null && admobIntState == 2) {
            // The state drops to 0 before showing, so the next load can begin. A second show needs
            // state 2 again.
            admobIntState = 0;
            admobInt.show(Schafkopf.this);
            return true;
        }
        return false;
    }

    private boolean showFacebookInt() {
        if (enableFacebook && (facebookInt != null) && (facebookIntState == 2)) {
            facebookIntState = 0;
            facebookInt.show();
            return true;
        }
        return false;
    }

    private boolean showOrLoadInterstitial() {
        // Presetting the counter to 7 means the increment in showInterstitial makes it 8, so only
        // the time gate can hold the ad back.
        adsCounter = 7;
        return showInterstitial();
    }

    private boolean showInterstitial() {
        if (disableAds) return false;

        adsCounter++;
        // The first part is how far past the 4-minute gap since the last interstitial we are; it
        // must be positive to show. prepareAd backdates the timestamp by 2 minutes, so the first
        // interstitial can appear about 2 minutes after start (diffTime starts at -120000).
        long diffTime = System.currentTimeMillis() - tsLastInterstitial - (4 * 60000);
        Log.d("Ads_Int", "co:" + adsCounter + " time:" + diffTime);
        // Both gates must pass: the counter reaches 7 on the seventh call after a show, and the
        // time gap has elapsed. AdMob is tried before Facebook.
        if ((adsCounter >= 7) && (diffTime > 0)) {
            if (showAdmobInt() || showFacebookInt()) {
                adsCounter = 0;
                tsLastInterstitial = System.currentTimeMillis();
                return true;
            }
        }
        // Never start a second load while either network is already loading.
        if (admobIntState >= 1) return false;
        if (facebookIntState >= 1) return false;

        if (enableAdmob && enableFacebook && new Random().nextInt(5) >= 2) {
            loadAdmobInt();
        } else if (enableAdmob) {
            loadAdmobInt();
        } else if (enableFacebook) {
            loadFacebookInt();
        }
        return false;
    }

    private boolean verifyInstalledFromPlayStore() {
        final String GP = "com.android.vending";
        final String GO = "com.google.android.feedback";

        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList(GP, GO));
        // The package name of the app that has installed your app
        final String installer = getPackageManager().getInstallerPackageName(getPackageName());
        // true if your app has been downloaded from Play Store
        boolean isFromStore = false;
        // A null installer, as with an app installed outside a store, counts as not from the
        // store.
        if (installer != null && validInstallers.contains(installer)) {
            isFromStore = true;
        }
        Log.d("Verified", "From PlayStore: " + isFromStore);
        return isFromStore;
    }

    public static void log(String msg) {
        Log.d("sk-logger", msg);
        // LogText must be initialized before the first call. Once the combined text exceeds 510
        // characters, only its last 300 are kept.
        String newLog = LogText.toString() + "\n" + msg;
        LogText.delete(0, LogText.length());
        if (newLog.length() > 510) {
            LogText.append(newLog.substring(newLog.length() - 300));
        } else {
            LogText.append(newLog);
        }
    }
}
