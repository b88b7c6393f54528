/*
 * Tracks load attempts, successes and failures for one ad slot's banner and interstitial, plus the
 * times of recent loads. Two counter sets exist: loaded_/failed_ can be overwritten through
 * setLoaded/setFailed and are reported by getUrl, while the s_ counters only grow. Each success or
 * failure also updates the global counters on Schafkopf.adc, so that object must exist first. Time
 * checks in tryBanner and shouldReload* pace how often loads are retried.
 */
package quabero.schafkopfdemo;

public class Adworld {
    /**
     * Overwritten by setLoaded/setFailed, for example zeroed by AdControl on a reset flag, and
     * reported through getUrl.
     */
    private int loaded_Int = 0, loaded_Banner = 0;
    private int failed_Int = 0, failed_Banner = 0;
    /**
     * Only ever incremented; goodBannerAd, sucInt and tryCounter read them.
     */
    private int s_loaded_Int = 0, s_loaded_Banner = 0;
    private int s_failed_Int = 0, s_failed_Banner = 0;
    /**
     * Counts consecutive banner successes and is cleared by a banner failure or resetBannerInRow.
     */
    private int suc_Banner_Row=0;
    private boolean sucBanner=false;

    /**
     * lastLoad_* is stamped when an attempt starts and again on success or failure, so it marks
     * the latest activity rather than the latest success.
     */
    private long lastLoad_Int=0, lastLoad_Banner=0;
    private long lastTry_Banner=0, lastTry_Int=0;

    private boolean prefer_Banner, prefer_Int;

	public Adworld (boolean pref_Banner, boolean pref_Int) {
        prefer_Banner = pref_Banner;
        prefer_Int = pref_Int;
        setEmpty();
    }

    public void setEmpty() {
        // -1 makes isLastBanner and tryBanner treat the banner as long overdue.
        lastLoad_Banner = -1L;
        lastTry_Banner = 0L;
        sucBanner = false;
    }

    public void setPreferInt(boolean pref) {
        prefer_Int = pref;
    }

    public void setPreferBanner(boolean pref) {
        prefer_Banner = pref;
    }

    public void setPrefer(boolean mode_int, boolean pref) {
        if (mode_int)
            prefer_Int = pref;
        else
            prefer_Banner = pref;
    }

    public void tryLoadBanner() {
        lastLoad_Banner = System.currentTimeMillis();
    }

    public void tryLoadInt() {
        lastLoad_Int = System.currentTimeMillis();
    }

    public void setLoaded(int b, int i) {
        loaded_Banner = b;
        loaded_Int = i;
    }

    public void setFailed(int b, int i) {
        failed_Banner = b;
        failed_Int = i;
    }

    public void loadedBanner() {
        loaded_Banner++;
        s_loaded_Banner++;
        lastLoad_Banner = System.currentTimeMillis();

        suc_Banner_Row++;
        sucBanner=true;
        Schafkopf.adc.adSuc();
    }

    public boolean goodBannerAd() {
        return s_loaded_Banner > 0;
    }

    public void loadedInt() {
        loaded_Int++;
        s_loaded_Int++;
        lastLoad_Int = System.currentTimeMillis();

        Schafkopf.adc.adSuc();

    }

    public void loaded(boolean mode_int) {
        if (mode_int)
            loadedInt();
        else
            loadedBanner();
    }

    public void failedBanner() {
        failed_Banner++;
        s_failed_Banner++;
        lastLoad_Banner = System.currentTimeMillis();

        // A failure drops the preference; AdControl.init can set it again.
        prefer_Banner = false;
        suc_Banner_Row = 0;

        Schafkopf.adc.adFail();

    }

    public void failedInt() {
        failed_Int++;
        s_failed_Int++;
        lastLoad_Int = System.currentTimeMillis();

        prefer_Int = false;

        Schafkopf.adc.adFail();
    }

    public void failed(boolean mode_int) {
        if (mode_int)
            failedInt();
        else
            failedBanner();
    }

    public int getLoadedBanner() {
        return loaded_Banner;
    }

    public int getLoadedInt() {
        return loaded_Int;
    }

    public boolean sucInt() {
        return s_loaded_Int > 0;
    }

    public boolean sucBanner() {
        return sucBanner;
    }

    public boolean tryBanner() {
        boolean rV = false;
        // True only if neither a banner load nor a tryBanner call happened within the last 30
        // seconds.
        if (lastLoad_Banner < System.currentTimeMillis() - 30000L)
            if(lastTry_Banner < System.currentTimeMillis() - 30000L)
                rV = true;
            else
                rV = false;

        // Every call records a try, so a second call within 30 seconds returns false even if the
        // first returned true.
        lastTry_Banner = System.currentTimeMillis();

        return rV;
    }

    public void resetBannerTS() {
        lastLoad_Banner = 0L;
        lastTry_Banner = 0L;
    }

    public boolean tryInt() {
        // True only while the last interstitial activity is less than 120000 ms old.
        if (lastLoad_Int + 120000L > System.currentTimeMillis())
            return true;
        return false;
    }

    public boolean preferBanner() {
        return prefer_Banner;
    }

    public boolean preferInt() {
        return prefer_Int;
    }

    public boolean isLastBanner(int ms) {
        // The argument is compared against whole elapsed seconds, and integer division rounds
        // down: 44.9 s counts as 44.
        return ((System.currentTimeMillis() - lastLoad_Banner) / 1000L) >= ms;
    }

    public boolean isLastInt(int ms) {
        return ((System.currentTimeMillis() - lastLoad_Int) / 1000L) >= ms;
    }

    public boolean shouldReloadBanner() {
        // Reloads after 45 seconds, or after 15 seconds while no banner has succeeded since the
        // last setEmpty.
        return isLastBanner(45) || (sucBanner == false && isLastBanner(15));
    }

    public boolean shouldReloadInt() {
        return isLastInt(30);
    }

    public int tryCounter(boolean mode_int) {
        // Session totals of successes and failures for the chosen type.
        if (mode_int)
            return s_loaded_Int + s_failed_Int;
        return s_loaded_Banner + s_failed_Banner;
    }

    public int BannerInRow() {
        return suc_Banner_Row;
    }

    public void resetBannerInRow() {
        suc_Banner_Row = 0;
    }

    public int getFailedInt() { return failed_Int; }

    public int getFailedBanner() { return failed_Banner; }

    public String getUrl(String slot) {
        String url;
        // With slot "A" and failed_Int 1, failed_Banner 2, loaded_Int 3, loaded_Banner 4 this
        // gives "ifA=1&bfA=2&isA=3&bsA=4".
        url="if" + slot + "=" + failed_Int +  "&bf" + slot + "=" + failed_Banner +
                        "&is" + slot + "=" + loaded_Int +  "&bs" + slot + "=" + loaded_Banner;
        return url;
    }
}
