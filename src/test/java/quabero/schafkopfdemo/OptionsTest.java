package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.lang.reflect.Field;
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
		click(R.id.chkxanstatt10);
		click(R.id.chkoldcards);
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
		// the preview shows the old card picture scaled to the kept zoom 0.91
		float[] m = new float[9];
		((ImageView) activity.findViewById(R.id.imgCardPreview)).getImageMatrix().getValues(m);
		assertEquals(0.91f, m[Matrix.MSCALE_X], 0.001f);
		assertTrue(((CheckBox) activity.findViewById(R.id.chkSound)).isChecked());
		assertEquals(punkte, ((CheckBox) activity.findViewById(R.id.chkanzpunkte)).isChecked());
		((Schafkopf) activity).options_delays(null);
		assertEquals(2000, ((SeekBar) activity.findViewById(R.id.SeekContra)).getProgress());
		assertTrue(((CheckBox) activity.findViewById(R.id.chkxanstatt10)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.chkoldcards)).isChecked());

		// the next table draws the old card pictures, and its card painter writes X for 10
		click(R.id.btnHideOptionsDelays);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		click(R.id.btnMenuEinzelspiel);
		click(R.id.btnTischStart);
		Tisch tisch = activity.findViewById(R.id.ViewTisch);
		Bitmap zehn = ((Bitmap[]) feld(tisch, "KartenPic"))[6];
		Bitmap alt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.schellenx);
		assertEquals(alt.getPixel(alt.getWidth() / 2, alt.getHeight() / 2), zehn.getPixel(zehn.getWidth() / 2, zehn.getHeight() / 2));
		assertTrue((Boolean) feld(feld(tisch, "karten"), "Xanstatt10"));
	}

	private static Object feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
