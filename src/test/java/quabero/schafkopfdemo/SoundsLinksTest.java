package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SoundsLinksTest {
	private Activity activity;

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void soundSwitchedOnInTheOptionsIsPlayedAtTheTable() throws Exception {
		activity = Start.launch();
		// the device's music volume is up
		activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		click(R.id.btnMenuOptionen);
		click(R.id.chkSound);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		click(R.id.btnMenuEinzelspiel);
		click(R.id.btnTischStart);
		Field pool = Schafkopf.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.mischen));
	}

	@Test
	public void rateMeOpensTheStoreAndIsNotOfferedAgain() throws Exception {
		activity = Start.launch();
		click(R.id.btnRateMe);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=quabero.schafkopfdemo", store.getDataString());
		activity = OptionsTest.restart(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.btnRateMe).getVisibility());
	}

	@Test
	public void hotspotButtonOpensTheTetheringSettings() throws Exception {
		activity = Start.launch();
		click(R.id.btnMenuLAN);
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, "Hotspot", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
