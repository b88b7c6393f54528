package quabero.schafkopfdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.net.InetAddress;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the program in its host: launches the activity that the manifest's launcher intent names,
 * lets it settle and prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}; a crash fails it.
 * {@code -Dweb.host=127.0.0.1:PORT} names the web server stand-in (default 127.0.0.1:8080).
 * {@code -Dlan=host|join|search -Dlan.port=PORT -Dlan.deals=N} then plays LAN deals (README "LAN game").
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The controller of the activity that launch() started last. */
	static ActivityController<? extends Activity> controller;

	@Test
	public void start() throws Exception {
		// Web requests go to the stand-in web server on this machine (README: "Web server stand-in").
		new URLConnection().setHost(System.getProperty("web.host", "127.0.0.1:8080"));
		String lan = System.getProperty("lan");
		if (lan != null) lanGeraet(Integer.getInteger("lan.port", 1710));
		Activity activity = launch();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		System.out.print(screen(activity.getWindow().getDecorView()));
		if (lan != null) lanSpiel(new Spieltisch(activity), lan, Integer.getInteger("lan.deals", 2));
	}

	/**
	 * The device of a LAN player (README "LAN game"): its WLAN address is 127.0.0.1 and the saved
	 * LAN port is the given one; call before launch().
	 */
	static void lanGeraet(int port) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		RuntimeEnvironment.getApplication().getSharedPreferences("schafkopf_mp", 0).edit().putInt("localPORT", port).commit();
	}

	/**
	 * Plays over the LAN screen as role "host" (seat 2 computer, seats 1 and 3 open, at least two
	 * players; opens the table and starts the first deal by touching it), "join" (server IP
	 * 127.0.0.1) or "search" (finds the table): the given number of deals to the score as a passive
	 * player. Then the joiner leaves the table and the host, once told, too.
	 */
	static String lanSpiel(Spieltisch t, String rolle, int deals) {
		Spieltisch.echtMs = 10;
		t.click(R.id.btnMenuLAN);
		((TextView) t.activity.findViewById(R.id.etLanName)).setText(rolle.equals("host") ? "Gastgeber" : "Gast");
		if (rolle.equals("host")) {
			klick(t, "Tisch-Einstellungen");
			t.click(R.id.btnServerConfigPlatz2pc);
			t.click(R.id.btnServerConfigMinPl2);
			klick(t, "OK");
			klick(t, "Tisch eröffnen");
			System.out.println("== host: table open on port " + Schafkopf.RTM.localPORT);
		} else if (rolle.equals("join")) {
			serverIP(t);
		}
		if (!rolle.equals("host")) klick(t, "Beitreten");
		String stand = "";
		for (int d = 1; d <= deals; d++) {
			if (d > 1) t.click(R.id.btnPunkteOk);
			for (int k = 0; k < 600 && (Schafkopf.PlayerCards[0][8] == 0 || t.shown(R.id.tischViewPunkte)); k++) {
				t.frames(10);
				if (kopf(t).startsWith("Zum Starten")) t.tap(160, 200);
			}
			for (int k = 0; k < 3 && !t.shown(R.id.tischViewPunkte); k++) t.spieleBisWertung();
			stand = t.shown(R.id.tischViewPunkte) ? "" : " (no score)";
			for (int a = 0; a < 4; a++) // the balances by the host's seat numbers
				stand += " " + Schafkopf.infoSpielerpunkte[Schafkopf.infoId[Schafkopf.RTM.HOST ? a : Schafkopf.RTM.getRelativePos(a)]];
			System.out.println("== " + rolle + ": deal " + d + ": " + kopf(t) + "\n" + screen(t.activity.findViewById(R.id.tischViewPunkte))
					+ "== " + rolle + ": balances after deal " + d + ":" + stand);
		}
		if (rolle.equals("host")) {
			for (int k = 0; k < 300 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains("verl"); k++) t.frames(10);
			System.out.println("== host: told: " + ShadowToast.getTextOfLatestToast());
		}
		t.taste(KeyEvent.KEYCODE_BACK);
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) klick(t, "Sofort");
		System.out.println("== " + rolle + ": left the table, back on the LAN screen: " + (Schafkopf.WelchesMenu == 700));
		return stand;
	}

	/** Opens the server IP fields of the LAN screen and enters 127.0.0.1. */
	static void serverIP(Spieltisch t) {
		klick(t, "Server-IP");
		int[] ids = {R.id.etSIP0, R.id.etSIP1, R.id.etSIP2, R.id.etSIP3};
		for (int i = 0; i < 4; i++) ((TextView) t.activity.findViewById(ids[i])).setText(i == 0 ? "127" : i == 3 ? "1" : "0");
	}

	static String kopf(Spieltisch t) {
		TextView tv = t.activity.findViewById(R.id.tischHeadline);
		return tv == null ? "" : tv.getText().toString();
	}

	/** Clicks the visible button with the given text, in the activity or its dialog. */
	static void klick(Spieltisch t, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? knopf(dialog.getWindow().getDecorView(), text) : null;
		(v != null ? v : knopf(t.activity.getWindow().getDecorView(), text)).performClick();
		t.frames(28);
	}

	private static View knopf(View view, String text) {
		if (!view.isShown()) return null;
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = knopf(((ViewGroup) view).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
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
