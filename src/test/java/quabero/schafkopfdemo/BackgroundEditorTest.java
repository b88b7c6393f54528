/*
 * Drives the picture chooser and background editor, Dateimanager, together with the game activity
 * through Robolectric. The game activity is paused and resumed by hand through the
 * Instrumentation, while Dateimanager runs as its own activity built from the intent the game
 * started. The cases cover a picture taken from a folder on external storage, edited, saved and
 * read back after a restart; a bundled picture saved as a file after the screen was left twice;
 * and a missing picture that makes the editor fall back to the list. Dateimanager's static fields
 * are set back before each case.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundEditorTest {
	/**
	 * Used to call onPause, onNewIntent and onResume on the game activity while Dateimanager
	 * stands in for the screen in front.
	 */
	private final Instrumentation instr = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();

	/** A new process: the file manager's static state starts over. */
	@Before
	public void freshFileManager() throws Exception {
		// Each pair is a private static field of Dateimanager and its start value. The value's
		// type must match the field, because Field.set throws on a mismatch, and a renamed field
		// makes getDeclaredField throw NoSuchFieldException.
		Object[][] fields = {{"inBearbeitung", false}, {"aktPfad", "-"}, {"selFile", ""}};
		for (Object[] f : fields) {
			Field field = Dateimanager.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(null, f[1]);
		}
	}

	/** Taps the entry of the file manager's list that shows this text. */
	private static void choose(Activity d, String text) {
		// Searches linearly and compares by equals, so only an entry whose text matches exactly is
		// tapped.
		ListView list = d.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).equals(text)) {
				// Position and id are both passed as i, then twelve frames run so the next listing
				// or dialog is in place before the caller looks.
				list.performItemClick(null, i, i);
				Start.frames(d, 12);
				return;
			}
		throw new AssertionError(text + " not listed");
	}

	/** Edits the picture open in the editor and saves it; returns the intent that leads back to the game. */
	private static Intent editAndSave(Activity d) {
		// A Spieltisch wrapper around the chooser activity, so buttons can be pressed by their
		// text.
		Spieltisch e = new Spieltisch(d);
		View editor = d.findViewById(R.id.ViewHintergrund);
		// one frame, as the screen draws it: the editor learns its size
		editor.draw(new Canvas(Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888)));
		// The editor must already have been drawn above, because this point is reckoned from
		// getWidth and the sizes are zero before the first draw.
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, editor.getWidth() - 20, 100, 0)); // drehen
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// The move is read relative to the preceding down at (100, 300), giving a shift of −40 in
		// x and +40 in y, so the two events must stay in this order.
		editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 340, 0)); // verschieben
		Start.klick(e, "+"); // zoomen
		Start.klick(e, "Speichern");
		// Gives null if saving started no activity, and the callers then fail on the extras.
		return shadowOf(d).getNextStartedActivity();
	}

	@Test
	public void pictureFromAFolderIsEditedSavedAndKept() throws Exception {
		// Without the mounted state, external storage does not count as usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "Bilder");
		dir.mkdirs();
		// Files.copy throws if tisch.png already exists in the folder.
		Files.copy(Paths.get("src/main/res/drawable-nodpi/bg2.png"), new File(dir, "tisch.png").toPath());

		Spieltisch t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuOptionen);
		Activity activity = t.activity;
		((Spinner) activity.findViewById(R.id.spiBgChose)).setSelection(5); // "Eigenes Bild..."
		t.frames(12);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Dateimanager.class.getName(), started.getComponent().getClassName());
		// The game activity goes to the background, as it would when the chooser comes to the
		// front.
		instr.callActivityOnPause(activity);

		// The intent from the game is passed on, so the chooser starts the way the game asked.
		Activity d = Robolectric.buildActivity(Dateimanager.class, started).setup().get();
		// without the storage permission the SD card entry tells so, once allowed it opens
		choose(d, "SD-Karte");
		// The first tap on the SD card entry, made without the permission, must show a dialog
		// instead of the listing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		choose(d, "SD-Karte");
		choose(d, "Bilder/");
		choose(d, "tisch.png");
		new Spieltisch(d).click(R.id.btnHintergrund);
		Intent back = editAndSave(d);
		float[] edited = back.getFloatArrayExtra("bgMatrix");
		// Index 2 of the values from Matrix.getValues is the x translation, so a non-zero value
		// shows the drag was stored.
		assertNotEquals(0f, edited[2], 0f);

		// Hands the save result to the waiting game activity and brings it back, as returning from
		// the chooser would.
		instr.callActivityOnNewIntent(activity, back);
		instr.callActivityOnResume(activity);
		t.frames(12);
		assertEquals("Eigenes Bild: tisch.png", ((Spinner) activity.findViewById(R.id.spiBgChose)).getSelectedItem());

		// the process ends; the next start reads what was saved
		instr.callActivityOnPause(activity);
		// The in-memory background is cleared, so the values checked after the relaunch can only
		// come from what was saved.
		Schafkopf.bgPath = "";
		Schafkopf.bgMatrix = new Matrix();
		activity = Start.launch();
		// After the relaunch the options screen (300) is shown again, with wallpaper choice 5, the
		// same entry picked through the spinner above.
		assertEquals(300, Schafkopf.WelchesMenu);
		assertEquals(5, Schafkopf.Wallpaper);
		ImageView bg = activity.findViewById(R.id.imgOptionsBg);
		float[] shown = new float[9];
		bg.getImageMatrix().getValues(shown);
		// The matrix shown after the restart must equal the edited one in all nine values to
		// within 0.001.
		assertArrayEquals(edited, shown, 0.001f);
		assertTrue(bg.getDrawable() != null);
	}

	/** The screen is left and entered again, then drawn. */
	private static void wiederkommen(ActivityController<Dateimanager> c) {
		// Pausing and resuming makes the chooser go through the leave-and-return path before its
		// whole window is drawn once.
		c.pause().resume();
		Start.frames(c.get(), 12);
		View root = c.get().getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void bundledPictureIsSavedAsAFileAndShownAgainAfterLeavingTheApp() {
		// Built with no intent, so the chooser opens at its own starting listing.
		ActivityController<Dateimanager> c = Robolectric.buildActivity(Dateimanager.class).setup();
		Activity d = c.get();
		choose(d, "Schafkopf");
		choose(d, "Tischdecke");
		wiederkommen(c);
		assertTrue(((ImageView) d.findViewById(R.id.iviBitmap)).getDrawable() != null);
		new Spieltisch(d).click(R.id.btnHintergrund);
		wiederkommen(c);
		Intent back = editAndSave(d);
		assertTrue(new File(back.getStringExtra("bgPath")).canRead());
	}

	@Test
	public void aMissingPictureLeavesTheEditorForTheList() throws Exception {
		// A path to a file that does not exist, together with inBearbeitung set to true, makes the
		// chooser start as if an edit were under way. It must then show the list and not the
		// editor view.
		Schafkopf.bgPath = "/fehlt/tisch.png";
		Field edit = Dateimanager.class.getDeclaredField("inBearbeitung");
		edit.setAccessible(true);
		edit.set(null, true);
		Activity d = Robolectric.buildActivity(Dateimanager.class).setup().get();
		assertTrue(d.findViewById(R.id.list) != null);
		assertTrue(d.findViewById(R.id.ViewHintergrund) == null);
	}
}
