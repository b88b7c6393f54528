/*
 * Checks the statistics the app keeps. One test plants saved counts and balances in the
 * "schafkopf" preferences before launch and reads back the texts that the statistics and
 * account-chart views draw. The other calls setStatistik directly for three prepared results and
 * compares the static counters and the balance ring.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

	/** The texts a view draws, one after the other. */
	private static String drawn(View view) {
		final StringBuilder sb = new StringBuilder();
		// A Canvas subclass records each drawText call in order and still draws, so the view's own
		// drawing code yields its texts; the bitmap takes the view's laid-out size.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('\n');
				super.drawText(text, x, y, paint);
			}
		});
		return sb.toString();
	}

	/**
	 * Depth-first search returning the first view of the given class, the root included, or null
	 * when none is found.
	 */
	private static View find(View view, Class<?> cls) {
		if (cls.isInstance(view)) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void keptStatisticsAreDrawnAsSharesOrCountsAndAsAccountChart() throws Exception {
		// statistics kept from earlier games
		SharedPreferences.Editor kept = RuntimeEnvironment.getApplication().getSharedPreferences("schafkopf", 0).edit();
		// Three of four Sauspiele won is drawn as 75% in the share view and as "4 Sauspiele, 3
		// gewonnen" in the count view.
		kept.putInt("_statistik_Spiele0", 4).putInt("_statistik_Spiele1", 3).putInt("_statistik_Gesamt0", 10);
		// Slot 7 holds 6200 and the other 99 slots 5000, so the chart's highest balance is drawn
		// as 62.
		for (int i = 0; i < 100; i++) kept.putInt("_statistik_Konto" + i, i == 7 ? 6200 : 5000);
		kept.commit();
		// With this flag false the view starts with shares; the click below switches it to counts.
		Schafkopf.statistikZeigeAnzahl = false;
		Spieltisch t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuEinzelspiel);
		View statistik = t.activity.findViewById(R.id.ViewStatistik);
		assertTrue(drawn(statistik).contains("100% Sauspiele, 75% gewonnen"));
		statistik.performClick();
		t.frames(5);
		assertTrue(drawn(statistik).contains("4 Sauspiele, 3 gewonnen"));

		t.taste(KeyEvent.KEYCODE_BACK);
		t.click(R.id.btnMenuRangliste);
		assertTrue(drawn(find(t.activity.getWindow().getDecorView(), Konto.class)).contains("Höchster Stand: 62"));
	}

	@Test
	public void setStatistikCountsByDeclarerAndGameType() throws Exception {
		Schafkopf s = (Schafkopf) Start.launch();
		// Clones are taken before the three calls, so only the changes these results make are
		// compared.
		int[] spiele = Schafkopf._statistik_Spiele.clone(), gesamt = Schafkopf._statistik_Gesamt.clone();
		Schafkopf.infoSpielerpunkte[0] = 5120;
		// Slot 100 holds the ring position: from 99 the three calls end it at 2, and slot 0 takes
		// the balance 5120.
		Schafkopf._statistik_Konto[100] = 99;
		Schafkopf.PunkteAuswertung[0][0] = "+";
		Schafkopf.WerSpieltWas = new int[]{0, 40}; // own game of type 4, won
		s.setStatistik();
		Schafkopf.WerSpieltWas = new int[]{1, 80}; // another player's Kreuz game, won
		s.setStatistik();
		Schafkopf.PunkteAuswertung[0][0] = "-";
		Schafkopf.WerSpieltWas = new int[]{2, 10}; // player 2's call game with me as partner, lost
		Schafkopf.PlayTogether[2] = 0;
		s.setStatistik();
		// Expected: each of the four named game slots rises by one, gesamt[0] by three (once per
		// call), and gesamt[1] and gesamt[2] by one each.
		spiele[4]++; spiele[5]++; spiele[12]++; spiele[13]++;
		gesamt[0] += 3; gesamt[1]++; gesamt[2]++;
		assertArrayEquals(spiele, Schafkopf._statistik_Spiele);
		assertArrayEquals(gesamt, Schafkopf._statistik_Gesamt);
		// the balance ring wraps after slot 99
		assertEquals(2, Schafkopf._statistik_Konto[100]);
		assertEquals(5120, Schafkopf._statistik_Konto[0]);
	}
}
