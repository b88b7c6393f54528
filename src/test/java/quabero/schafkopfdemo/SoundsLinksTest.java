/*
 * Checks three menu paths of the activity under Robolectric. A sound switched on in the options
 * must play the shuffle sound when a table starts. Rate-me must open the store page and be gone
 * after a restart. The LAN menu's hotspot button must open the tethering settings.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundsLinksTest {
	private Spieltisch t;

	@Test
	public void soundSwitchedOnInTheOptionsIsPlayedAtTheTable() throws Exception {
		t = new Spieltisch(Start.launch());
		// the device's music volume is up
		t.activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		t.click(R.id.btnMenuOptionen);
		t.click(R.id.chkSound);
		t.taste(KeyEvent.KEYCODE_BACK);
		t.click(R.id.btnMenuEinzelspiel);
		t.click(R.id.btnTischStart);
		// soundPool is a private static field, read by reflection; the SoundPool shadow records
		// which resources were played.
		Field pool = Schafkopf.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.mischen));
	}

	@Test
	public void rateMeOpensTheStoreAndIsNotOfferedAgain() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnRateMe);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		t.frames(5);
		Intent store = shadowOf(t.activity).getNextStartedActivity();
		assertEquals("market://details?id=quabero.schafkopfdemo", store.getDataString());
		// After a restart, the rate-me button stays hidden once it has been used.
		t = new Spieltisch(OptionsTest.restart(t.activity));
		assertEquals(View.GONE, t.activity.findViewById(R.id.btnRateMe).getVisibility());
	}

	@Test
	public void hotspotButtonOpensTheTetheringSettings() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuLAN);
		// The hotspot button is found by its text rather than by its id.
		Start.klick(t, "Hotspot");
		Intent settings = shadowOf(t.activity).getNextStartedActivity();
		assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());
		t.taste(KeyEvent.KEYCODE_BACK);
	}
}
