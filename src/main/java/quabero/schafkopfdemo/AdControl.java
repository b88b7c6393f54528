/*
 * Turns a short comma-separated config string of letter-prefixed tokens into ad settings. It also
 * pushes banner and interstitial preferences into the two slots held in Schafkopf.adworld, which
 * must hold entries 0 and 1. It keeps global success and failure counters that decide whether ads
 * are suppressed. init with counters clamps them and then calls the string init with a built-in
 * default string; that init parses every token through setVar, then either applies slot
 * preferences and flags or calls update(). Slots report results through adSuc() and adFail(), and
 * callers query getters such as chooseSec and getInterstitial.
 */
package quabero.schafkopfdemo;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdControl {

    final String adc_url = "http://www.adconfig.example/adc4.php";

    Context ctx = null;
    /**
     * These defaults hold until setVar overwrites them from the b, i, p, s, d and k tokens.
     */
    int preferBanner = 0, preferInt = 0, prefAgain = 4, secAgain = 1, update_in_days = 7, id = -1;
    int adSuc = 0, adFail = 0;
    /**
     * InterstitialNr is set only by a token starting with '0'.
     */
    int InterstitialNr = 7, FB_iO = 0;

    long last_update = -1, last_reset = -1;
    String adc_string = "b0,i0,p4,s0,d2";
    boolean already_updated = false;
    boolean smaatoRichMedia = true, detectAdblocker = false, secForce = false;
    boolean mpInterstitial = false;

    /**
     * secPrefer is set by the 'f' or 'c' token, useAdmob by the 'a' token; secLastFailed starts at
     * -1 so no slot counts as failed at first.
     */
    int secPrefer = 1, secLastFailed = -1, useAdmob = 1;

    public AdControl(Context ca) {
        ctx = ca;
        already_updated = false;
    }

    /**
     * Negative counters become 0, and if either exceeds 999 both are divided by ten, keeping their
     * ratio roughly intact: 1200 and 300 become 120 and 30.
     */
    public void init(long ms, long reset, String url, int gS, int gF) {
        last_reset = reset;
        if (gS < 0)
            adSuc = 0;
        else
            adSuc = gS;
        if (gF < 0)
            adFail = 0;
        else
            adFail = gF;
        if (adSuc > 999 || adFail > 999) {
            adSuc = adSuc / 10;
            adFail = adFail / 10;
        }
        init(System.currentTimeMillis(), "b0,i0,p5,s1,d2,c1,00,a1");
    }

    public void init(long ms, String adc_in) {
        // Requires at most 30 characters and at least four commas, so at least five tokens;
        // "b0,i0,p4,s0,d2" has exactly four commas and passes.
        if (adc_in.length() > 30 || adc_in.length() - adc_in.replaceAll(",", "").length() < 4) {
            Log.e("update_adc", "String error: " + adc_in);
            return;
        }
        last_update = ms;
        // The stored string always carries a k token, using the id known before this string is
        // parsed.
        if (adc_in.contains("k"))
            adc_string = adc_in;
        else
            adc_string = adc_in + ",k" + id;
        String[] vars = adc_in.split(",");
        // Tokens are applied from last to first, so for a repeated letter the earliest token wins:
        // "c1,f2" ends with secPrefer 1 and secForce false. One-character tokens are ignored.
        for (int i = vars.length - 1; i >= 0; i--)
            if (vars[i].length() > 1)
                setVar(vars[i].charAt(0), vars[i].substring(1));

        // 85000000 ms is roughly one day
        if (already_updated || (last_update + 85000000 * update_in_days >= System.currentTimeMillis() && !Schafkopf.AllowDevelopMode)) {
            // A value of 1 turns a preference off; any other value, including the default 0, turns
            // it on.
            Schafkopf.adworld[0].setPreferInt(preferInt != 1);
            Schafkopf.adworld[0].setPreferBanner(preferBanner != 1);

            // Flags are found by substring anywhere in the input, not through setVar, which
            // ignores 'r' tokens.
            if (adc_in.contains("res")) {
                last_reset = System.currentTimeMillis();
                Schafkopf.adworld[0].setFailed(0, 0);
                Schafkopf.adworld[0].setLoaded(0, 0);
                Schafkopf.adworld[1].setFailed(0, 0);
                Schafkopf.adworld[1].setLoaded(0, 0);
            }

            smaatoRichMedia = !adc_in.contains("rmaDIS");
            detectAdblocker = adc_in.contains("rADB");
            mpInterstitial = adc_in.contains("rMPAD");
        } else {
            // Reached only when no update has run and the stored config is older than
            // update_in_days days, or when develop mode is on.
            update();
        }

    }

    /**
     * Each unparsable number falls back to that field's own default through StrInt. Both 'f' and
     * 'c' set secPrefer, but only 'f' forces it in chooseSec.
     */
    private void setVar(char c, String s) {
        switch (c) {
            case 'b':
                preferBanner = StrInt(s, 0);
                break;
            case 'i':
                preferInt = StrInt(s, 0);
                break;
            case 'k': // k-value
                id = StrInt(s, -1);
                break;
            case 's':
                secAgain = StrInt(s, 1);
                break;
            case 'p':
                prefAgain = StrInt(s, 4);
                break;
            case 'd':
                update_in_days = StrInt(s, 7);
                break;
            case 'f':
                secPrefer = StrInt(s, 1);
                secForce = true;
                break;
            case 'c':
                secPrefer = StrInt(s, 1);
                secForce = false;
                break;
            case 'a':
                useAdmob = StrInt(s, 1);
                break;
            case 'r':
                break;
            case '0':
                // The token "0-1" gives 0, "00" gives 10 as in the built-in default string, and
                // anything else is parsed with 7 as fallback.
                if (s.equals("-1"))
                    InterstitialNr = 0;
                else if (s.equals("0"))
                    InterstitialNr = 10;
                else
                    InterstitialNr = StrInt(s, 7);
                break;
            default:
                Log.e("update_adc", "setVar???" + c + " " + s);
        }

    }

    private void update() {
        if (ctx == null)
            return;

        Log.e("update_adc", "start...");
        String url;
        // Set before building the request, so any later init call takes the apply branch instead
        // of updating again.
        already_updated = true;
        url = adc_url + "?pkg=" + ctx.getPackageName() + "&v=" + ctx.getString(R.string.app_version) +
                "&k=" + id + "&" + Schafkopf.adworld[0].getUrl("A") + "&" + Schafkopf.adworld[1].getUrl("B") + "&lres="
                + last_reset / 1000 + "&gS=" + adSuc + "&gF=" + adFail;
    }

    /**
     * Returns d when s is not a valid integer, for example "x" or an empty string.
     */
    private int StrInt(String s, int d) {
        int a = d;
        try {
            a = Integer.parseInt(s);
        } catch (NumberFormatException n) {
            Log.e("update_adc", "StrInt default>" + s + "<");
        }
        return a;
    }

    public String getAdcString() {
        return adc_string;
    }

    public int getPreferBanner() {
        return preferBanner;
    }

    public int getPreferInt() {
        return preferInt;
    }

    public int getPreferAgain() {
        return prefAgain;
    }

    public int getSecAgain() {
        return secAgain;
    }

    public long getLastUpdate() {
        return last_update;
    }

    public long getLastReset() {
        return last_reset;
    }

    public boolean useSmaatoRichMedia() {
        return smaatoRichMedia;
    }

    /**
     * With preferBanner 0 and prefAgain 4, slot 0 may show four banners in a row, while any other
     * slot gets secAgain.
     */
    public int getMaxBannerInRow(int n) {
        // n = which is shown
        if (n == preferBanner)
            return prefAgain;
        else
            return secAgain;
    }

    public void adFail() {
        adFail++;
    }

    public void adSuc() {
        adSuc++;
    }

    public int get_adFail() {
        return adFail;
    }

    public int get_adSuc() {
        return adSuc;
    }

    public boolean showNoAd() {
        Log.e("update_adc", adSuc + " " + adFail);
        // Suppresses ads only after more than 15 failures with successes at most a fifth of them:
        // 2 successes and 16 failures gives 10 ≤ 16, so true; 4 and 16 gives 20 > 16, so false.
        return adFail > 15 && adSuc * 5 <= adFail;
    }

    public boolean isAdblockerActive() {
        return detectAdblocker;
    }

    private String adbURL() {
        if (detectAdblocker)
            return "adb=1";
        else
            return "adb=0";
    }

    /**
     * Reports blocking when the script answers with a 2xx or 3xx code but yields fewer than four
     * bytes; a read of -1 on an empty stream counts too. Any IOException leaves the result false.
     */
    private boolean detectAdblocker() {
        boolean rV = false;
        try {
            URL u = new URL("http://media.admob.com/sdk-core-v40.js");
            HttpURLConnection h = (HttpURLConnection) u.openConnection();
            int code = h.getResponseCode();
            if (200 <= code && code <= 399) {
                InputStream in = h.getInputStream();
                byte[] gt = new byte[8];
                if (in.read(gt) < 4)
                    rV = true;
                in.close();
            }
        } catch (IOException e) {
        }
        Log.e("update_adc", "adBlockeer isON = " + rV);
        return rV;
    }

    public boolean chooseSec(int s) {
        // rV = true if the ads of slot s will be loaded
        boolean rV = false;
        // In forced mode only the preferred slot loads, even if it failed last.
        if (secForce) {
            if (s == secPrefer)
                return true;
            else
                return false;
        }
        // Otherwise the preferred slot loads unless it was the last to fail: with secPrefer 1,
        // setSecFailed(1) makes chooseSec(1) false until another slot is marked failed.
        if (secLastFailed != s)
            if (s == secPrefer)
                rV = true;

        return rV;
    }

    public void setSecFailed(int s) {
        secLastFailed = s;
    }

    public boolean getInterstitial(int g) {
        // Game counts below 7 never get an interstitial; with InterstitialNr 10 they start at g =
        // 10, and with 0 they start at g = 7.
        if (InterstitialNr == -1 || g < 7)
            return false;
        if (g >= InterstitialNr)
            return true;
        return false;
    }

    public boolean getPreload(int g) {
        // Preloading starts four games before the threshold, for example from g = 6 when it is 10,
        // and has no lower limit of 7.
        if (g >= InterstitialNr - 4)
            return true;
        return false;
    }

    public int getInterstitialNr() {
        return InterstitialNr;
    }

    public boolean showMPinterstitial() {
        return mpInterstitial;
    }

}
