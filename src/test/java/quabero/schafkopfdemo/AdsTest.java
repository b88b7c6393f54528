/*
 * Robolectric checks of the ad strip on the game table and of the interstitial requests. In the
 * first case the install is made to look as if it came from the Play Store, so a banner and a
 * house image are both placed in the strip. The house image's click and two scored deals are then
 * checked. In the offline case, two confirmations of the score dialog must log two "Ads_Int"
 * entries with consecutive counters and two "admob" entries.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.facebook.ads.AdView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void installedFromTheStoreTheHouseBannerOpensTheStoreAndDealsGoOnAfterEachScore() throws Exception {
		// installed from the Play Store: both ad networks are prepared at start
		RuntimeEnvironment.getApplication().getPackageManager()
				.setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
		Spieltisch t = Spieltisch.einzelspiel(3);
		ViewGroup ads = t.activity.findViewById(R.id.tischAdView);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// The network banner at child 0 stays hidden while the house image at child 1 is shown, so
		// the casts below depend on this child order.
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
		ImageView house = (ImageView) ads.getChildAt(1);
		assertEquals(View.VISIBLE, house.getVisibility());
		house.performClick();
		// getNextStartedActivity removes the intent it returns, so later checks see only
		// activities started after this click.
		assertTrue(shadowOf(t.activity).getNextStartedActivity().getDataString().startsWith("market://details?id=quabero."));
		// Each pass plays a deal up to the score screen and confirms it, and each confirmation
		// adds one "Ads_Int" log entry, so two passes give the count 2 below.
		for (int deal = 0; deal < 2; deal++) {
			t.spieleBisWertung();
			assertTrue(t.shown(R.id.tischViewPunkte));
			t.click(R.id.btnPunkteOk);
		}
		assertEquals(2, ShadowLog.getLogsForTag("Ads_Int").size());
	}

	@Test
	public void interstitialIsRequestedAfterEachScoreDialogOffline() throws Exception {
		Spieltisch t = Spieltisch.einzelspiel(3);
		t.click(R.id.btnPunkteOk);
		t.click(R.id.btnPunkteOk);
		List<ShadowLog.LogItem> counted = ShadowLog.getLogsForTag("Ads_Int");
		assertEquals(2, counted.size());
		// Takes the number after "co:". For a message "co:4 …" first is 4, and the second entry
		// must then begin with "co:5 ".
		int first = Integer.parseInt(counted.get(0).msg.replaceAll("co:(\\d+) .*", "$1"));
		assertTrue(counted.get(1).msg.startsWith("co:" + (first + 1) + " "));
		// each request went to the ad network, which reported that no ad was loaded
		assertEquals(2, ShadowLog.getLogsForTag("admob").size());
	}
}
