package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.facebook.ads.AdView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Activity activity;

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void failedBannerGivesWayToTheHouseBannerWhichOpensTheStore() throws Exception {
		// installed from the Play Store: both ad networks are prepared at start
		RuntimeEnvironment.getApplication().getPackageManager()
				.setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
		activity = Start.launch();
		assertTrue(ShadowLog.getLogsForTag("FBAudienceNetwork").get(0).msg.contains("stand-in"));
		click(R.id.btnMenuEinzelspiel);
		click(R.id.btnTischStart);
		ViewGroup ads = activity.findViewById(R.id.tischAdView);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
		ImageView house = (ImageView) ads.getChildAt(1);
		assertEquals(View.VISIBLE, house.getVisibility());
		house.performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=quabero."));
	}

	@Test
	public void interstitialIsRequestedAfterEachScoreDialogOffline() throws Exception {
		activity = Start.launch();
		click(R.id.btnMenuEinzelspiel);
		click(R.id.btnTischStart);
		click(R.id.btnPunkteOk);
		click(R.id.btnPunkteOk);
		List<ShadowLog.LogItem> counted = ShadowLog.getLogsForTag("Ads_Int");
		assertEquals(2, counted.size());
		int first = Integer.parseInt(counted.get(0).msg.replaceAll("co:(\\d+) .*", "$1"));
		assertTrue(counted.get(1).msg.startsWith("co:" + (first + 1) + " "));
		// each request went to the ad network, whose stand-in reports that no ad was loaded
		assertEquals(2, ShadowLog.getLogsForTag("admob").size());
	}
}
