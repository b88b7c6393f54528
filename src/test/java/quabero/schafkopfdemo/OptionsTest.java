/*
 * Sets options on the options screen (300), including the delays panel, then leaves it. It checks
 * that orientation and sound take effect at once and that every value survives a restart. A new
 * table must then draw the old card pictures and have its card painter set to write X for 10.
 * Private fields of the table view are read by reflection.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private Spieltisch t;

	/** Pauses the activity (SaveMe runs in onPause) and starts the program anew. */
	static Activity restart(Activity old) throws Exception {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(old);
		return Start.launch();
	}

	@Test
	public void optionsTakeEffectAndSurviveARestart() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuOptionen);
		assertEquals(300, Schafkopf.WelchesMenu);
		((Spinner) t.activity.findViewById(R.id.spiBgChose)).setSelection(2);
		t.click(R.id.radLandscape);
		((SeekBar) t.activity.findViewById(R.id.SeekGeschwindigkeit)).setProgress(30);
		((SeekBar) t.activity.findViewById(R.id.SeekCardSize)).setProgress(20);
		t.click(R.id.chkSound);
		t.click(R.id.chkanzpunkte);
		// The state after the click is recorded because the starting state is not fixed here, and
		// this value is compared after the restart.
		boolean punkte = ((CheckBox) t.activity.findViewById(R.id.chkanzpunkte)).isChecked();
		t.click(R.id.chkxanstatt10);
		t.click(R.id.chkoldcards);
		((Schafkopf) t.activity).options_delays(null);
		((SeekBar) t.activity.findViewById(R.id.SeekContra)).setProgress(2000);
		t.click(R.id.btnHideOptionsDelays);
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(100, Schafkopf.WelchesMenu);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, t.activity.getRequestedOrientation());
		assertTrue(Schafkopf.bSound);

		t = new Spieltisch(restart(t.activity));
		t.click(R.id.btnMenuOptionen);
		assertEquals(2, ((Spinner) t.activity.findViewById(R.id.spiBgChose)).getSelectedItemPosition());
		assertTrue(((RadioButton) t.activity.findViewById(R.id.radLandscape)).isChecked());
		assertEquals(30, ((SeekBar) t.activity.findViewById(R.id.SeekGeschwindigkeit)).getProgress());
		assertEquals(20, ((SeekBar) t.activity.findViewById(R.id.SeekCardSize)).getProgress());
		// the preview shows the old card picture scaled to the kept zoom 0.91
		float[] m = new float[9];
		((ImageView) t.activity.findViewById(R.id.imgCardPreview)).getImageMatrix().getValues(m);
		assertEquals(0.91f, m[Matrix.MSCALE_X], 0.001f);
		assertTrue(((CheckBox) t.activity.findViewById(R.id.chkSound)).isChecked());
		assertEquals(punkte, ((CheckBox) t.activity.findViewById(R.id.chkanzpunkte)).isChecked());
		((Schafkopf) t.activity).options_delays(null);
		assertEquals(2000, ((SeekBar) t.activity.findViewById(R.id.SeekContra)).getProgress());
		assertTrue(((CheckBox) t.activity.findViewById(R.id.chkxanstatt10)).isChecked());
		assertTrue(((CheckBox) t.activity.findViewById(R.id.chkoldcards)).isChecked());

		// the next table draws the old card pictures, and its card painter writes X for 10
		t.click(R.id.btnHideOptionsDelays);
		t.taste(KeyEvent.KEYCODE_BACK);
		t.click(R.id.btnMenuEinzelspiel);
		t.click(R.id.btnTischStart);
		Tisch tisch = t.activity.findViewById(R.id.ViewTisch);
		// Entry 6 of the table's card pictures is compared by its center pixel with the old
		// schellenx picture.
		Bitmap zehn = ((Bitmap[]) feld(tisch, "KartenPic"))[6];
		Bitmap alt = BitmapFactory.decodeResource(t.activity.getResources(), R.drawable.schellenx);
		assertEquals(alt.getPixel(alt.getWidth() / 2, alt.getHeight() / 2), zehn.getPixel(zehn.getWidth() / 2, zehn.getHeight() / 2));
		// Xanstatt10 sits on the table's card painter field "karten", so it takes two reflective
		// steps to reach.
		assertTrue((Boolean) feld(feld(tisch, "karten"), "Xanstatt10"));
	}

	private static Object feld(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses, and throws
		// NoSuchFieldException for any other name.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
