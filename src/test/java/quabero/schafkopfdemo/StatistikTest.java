package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The texts a view draws, one after the other. */
	private static String drawn(View view) {
		final StringBuilder sb = new StringBuilder();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				sb.append(text).append('\n');
				super.drawText(text, x, y, paint);
			}
		});
		return sb.toString();
	}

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
		kept.putInt("_statistik_Spiele0", 4).putInt("_statistik_Spiele1", 3).putInt("_statistik_Gesamt0", 10);
		for (int i = 0; i < 100; i++) kept.putInt("_statistik_Konto" + i, i == 7 ? 6200 : 5000);
		kept.commit();
		Schafkopf.statistikZeigeAnzahl = false;
		Activity activity = Start.launch();
		activity.findViewById(R.id.btnMenuEinzelspiel).performClick();
		idle();
		View statistik = activity.findViewById(R.id.ViewStatistik);
		assertTrue(drawn(statistik).contains("100% Sauspiele, 75% gewonnen"));
		statistik.performClick();
		idle();
		assertTrue(drawn(statistik).contains("4 Sauspiele, 3 gewonnen"));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		activity.findViewById(R.id.btnMenuRangliste).performClick();
		idle();
		assertTrue(drawn(find(activity.getWindow().getDecorView(), Konto.class)).contains("Höchster Stand: 62"));
	}

	@Test
	public void setStatistikCountsByDeclarerAndGameType() throws Exception {
		Schafkopf s = (Schafkopf) Start.launch();
		int[] spiele = Schafkopf._statistik_Spiele.clone(), gesamt = Schafkopf._statistik_Gesamt.clone();
		Schafkopf.infoSpielerpunkte[0] = 5120;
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
		spiele[4]++; spiele[5]++; spiele[12]++; spiele[13]++;
		gesamt[0] += 3; gesamt[1]++; gesamt[2]++;
		assertArrayEquals(spiele, Schafkopf._statistik_Spiele);
		assertArrayEquals(gesamt, Schafkopf._statistik_Gesamt);
		// the balance ring wraps after slot 99
		assertEquals(2, Schafkopf._statistik_Konto[100]);
		assertEquals(5120, Schafkopf._statistik_Konto[0]);
	}
}
