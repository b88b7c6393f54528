package quabero.schafkopfdemo;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;

/** Drives the table as a player would: taps, card drags, and the frames the surface would draw. */
class Spieltisch {
	final Activity activity;
	/** Real milliseconds each frame also waits, for a game with another process (0: none). */
	static int echtMs;

	Spieltisch(Activity activity) {
		this.activity = activity;
	}

	/** Launches the app and starts a single game from the setup screen; dealer becomes the seat after geber. */
	static Spieltisch einzelspiel(int geber) throws Exception {
		Spieltisch t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuEinzelspiel);
		Schafkopf.Geber = geber;
		t.click(R.id.btnTischStart);
		return t;
	}

	void frames(int n) {
		Start.frames(activity, n);
		LockSupport.parkNanos(echtMs * n * 1000000L);
	}

	boolean shown(int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown();
	}

	/** Clicks a view, then waits a second as a player would (the game buttons ignore faster taps). */
	void click(int id) {
		activity.findViewById(id).performClick();
		frames(28);
	}

	void taste(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(5);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.ViewTisch).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(5);
	}

	/** Drags hand card i to the point (x, y). */
	void drag(int i, int x, int y) {
		touch(MotionEvent.ACTION_DOWN, Schafkopf.KartenPos[2 * i] + 5, Schafkopf.KartenPos[2 * i + 1] + 5);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(5);
	}

	/** Drags the first card that may be played up into the middle; false if none may. */
	boolean spieleKarte() {
		for (int i = 0; i < Schafkopf.PlayerCards[0][8]; i++)
			if (Schafkopf.MyAvailableCards[i]) {
				drag(i, Schafkopf.KartenPos[2 * i] + 5, 10);
				return true;
			}
		return false;
	}

	/** Gives the seat the given cards, swapping each for one of its other cards. */
	static void gibKarten(int seat, int... karten) {
		int[][] h = Schafkopf.PlayerCards;
		for (int karte : karten)
			for (int s = 0; s < 4; s++)
				for (int i = 0; i < h[s][8]; i++)
					if (s != seat && h[s][i] == karte)
						for (int j = 0; j < h[seat][8]; j++)
							if (java.util.Arrays.binarySearch(sortiert(karten), h[seat][j]) < 0) {
								h[s][i] = h[seat][j];
								h[seat][j] = karte;
								break;
							}
	}

	/** Deals the given hands (a whole deck between them) to the four seats. */
	static void gibHaende(int[]... haende) {
		for (int s = 0; s < 4; s++)
			System.arraycopy(haende[s], 0, Schafkopf.PlayerCards[s], 0, haende[s].length);
	}

	private static int[] sortiert(int[] a) {
		int[] b = a.clone();
		java.util.Arrays.sort(b);
		return b;
	}

	/** Answers as a passive player: no Klopfen, no game, first suit; plays cards until the score shows. */
	void spieleBisWertung() {
		for (int k = 0; k < 400 && !shown(R.id.tischViewPunkte); k++) {
			frames(10);
			if (shown(R.id.tischViewKlopfen)) click(R.id.btnnichtklopfen);
			else if (shown(R.id.tischViewDad)) click(R.id.btndadweiter);
			else if (shown(R.id.tischViewFarbe)) {
				for (int id : new int[] {R.id.btndadeichel, R.id.btndadblatt, R.id.btndadherz, R.id.btndadschellen})
					if (activity.findViewById(id).isEnabled()) {
						click(id);
						break;
					}
			} else if (Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1 && Schafkopf.WerSpieltWas[0] >= 0)
				spieleKarte();
		}
	}

	static int statisch(String name) throws Exception {
		Field f = Schafkopf.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	static void setze(String name, Object value) throws Exception {
		Field f = Schafkopf.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The balances of the four seats at the table. */
	static int summe() {
		int s = 0;
		for (int i = 0; i < 4; i++) s += Schafkopf.infoSpielerpunkte[Schafkopf.infoId[i]];
		return s;
	}
}
