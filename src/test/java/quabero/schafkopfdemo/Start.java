package quabero.schafkopfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program in its host: launches the activity that the manifest's launcher intent names,
 * lets it settle and prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}; a crash fails it.
 * {@code -Dweb.host=127.0.0.1:PORT} names the web server stand-in (default 127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The controller of the activity that launch() started last. */
	static ActivityController<? extends Activity> controller;

	@Test
	public void start() throws Exception {
		// Web requests go to the stand-in web server on this machine (README: "Web server stand-in").
		new URLConnection().setHost(System.getProperty("web.host", "127.0.0.1:8080"));
		Activity activity = launch();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		System.out.print(screen(activity.getWindow().getDecorView()));
	}

	/** Launches the launcher activity of the manifest and runs its main looper for a few seconds. */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// As in a new process: the options object is the one static that LoadMe refills only from
		// what it already holds.
		Schafkopf.opt = new Options();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		controller = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return controller.get();
	}

	/**
	 * Runs the main looper for n frames of 40 ms and, as the device's surface would, has the table
	 * (if shown) draw each frame: its card animations run in doDraw.
	 */
	static void frames(Activity activity, int n) {
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			Tisch tisch = activity.findViewById(R.id.ViewTisch);
			if (tisch != null) tisch.doDraw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	/** The visible texts and buttons below a view, one line each. */
	static String screen(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
