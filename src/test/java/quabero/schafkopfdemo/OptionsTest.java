package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private Activity activity;

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Pauses the activity (SaveMe runs in onPause) and starts the program anew. */
	static Activity restart(Activity old) throws Exception {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(old);
		return Start.launch();
	}

	@Test
	public void optionsTakeEffectAndSurviveARestart() throws Exception {
		activity = Start.launch();
		click(R.id.btnMenuOptionen);
		((Spinner) activity.findViewById(R.id.spiBgChose)).setSelection(2);
		click(R.id.radLandscape);
		((SeekBar) activity.findViewById(R.id.SeekGeschwindigkeit)).setProgress(30);
		((SeekBar) activity.findViewById(R.id.SeekCardSize)).setProgress(20);
		click(R.id.chkSound);
		click(R.id.chkanzpunkte);
		boolean punkte = ((CheckBox) activity.findViewById(R.id.chkanzpunkte)).isChecked();
		((Schafkopf) activity).options_delays(null);
		((SeekBar) activity.findViewById(R.id.SeekContra)).setProgress(2000);
		click(R.id.btnHideOptionsDelays);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(100, Schafkopf.WelchesMenu);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(Schafkopf.bSound);

		activity = restart(activity);
		click(R.id.btnMenuOptionen);
		assertEquals(2, ((Spinner) activity.findViewById(R.id.spiBgChose)).getSelectedItemPosition());
		assertTrue(((RadioButton) activity.findViewById(R.id.radLandscape)).isChecked());
		assertEquals(30, ((SeekBar) activity.findViewById(R.id.SeekGeschwindigkeit)).getProgress());
		assertEquals(20, ((SeekBar) activity.findViewById(R.id.SeekCardSize)).getProgress());
		// the preview card is drawn at the kept size: 70 px times the zoom 0.91
		ImageView preview = activity.findViewById(R.id.imgCardPreview);
		assertEquals(63, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		assertTrue(((CheckBox) activity.findViewById(R.id.chkSound)).isChecked());
		assertEquals(punkte, ((CheckBox) activity.findViewById(R.id.chkanzpunkte)).isChecked());
		((Schafkopf) activity).options_delays(null);
		assertEquals(2000, ((SeekBar) activity.findViewById(R.id.SeekContra)).getProgress());
	}
}
