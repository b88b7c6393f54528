package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Spieler.PunkteAuswertung and KI.LaufendeCounter. Amounts are cents: Grundtarif 10, Solotarif
 * 50, 10 per Laufender; each seat's result is added to infoSpielerpunkte (seats 0..3 = ids 0..3).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest {
	private final Spieler spieler = new Spieler();

	@Before
	public void table() {
		Schafkopf.GameMode = 1;
		Schafkopf.OnlineMode = false;
		Schafkopf.GameReplay = false;
		Schafkopf.Training = false;
		Schafkopf.Grundtarif = 10;
		Schafkopf.Solotarif = 50;
		Schafkopf.LaufendeKosten = 10;
		Schafkopf.LaufendeAnz = 0;
		Schafkopf.Contra = -1;
		Schafkopf.Retoure = -1;
		Schafkopf.bContraSpielt = false;
		Schafkopf.MussSpiel = false;
		Schafkopf.bSchneiderNurRuf = false;
		Schafkopf.SpielVerdoppelt = 0;
		Schafkopf.bKeinerSpielt = 0;
		Schafkopf.Stock = 0;
		Schafkopf.HochzeitsTarif = 0;
		Schafkopf.Unverlierbar = -1;
		Schafkopf.DurchmarschPunkte = 120;
		Arrays.fill(Schafkopf.Klopfen, false);
		Arrays.fill(Schafkopf.HabeStich, true);
		Schafkopf.infoId = new int[]{0, 1, 2, 3};
		Schafkopf.KartenAnz = 8;
	}

	/** Scores a finished game and returns each seat's result. */
	private int[] score(int declarer, int type, int... augen) {
		Schafkopf.WerSpieltWas[0] = declarer;
		Schafkopf.WerSpieltWas[1] = type;
		System.arraycopy(augen, 0, Schafkopf.StichPunkte, 0, 4);
		for (int i = 0; i < 4; i++) Schafkopf.infoSpielerpunkte[i] = 0;
		spieler.PunkteAuswertung(false);
		return Arrays.copyOf(Schafkopf.infoSpielerpunkte, 4);
	}

	private static void pairs(int a, int b) {
		int[] pt = Schafkopf.PlayTogether;
		pt[a] = b;
		pt[b] = a;
		int c = -1;
		for (int i = 0; i < 4; i++)
			if (i != a && i != b) {
				if (c == -1) c = i;
				else { pt[c] = i; pt[i] = c; }
			}
	}

	@Test
	public void sauspielPaysGrundtarifPlusLaufendeDoubledByKontraAndRetoure() {
		pairs(1, 3);
		Schafkopf.LaufendeAnz = 3;
		Schafkopf.Contra = 0;
		Schafkopf.Retoure = 1;
		// (10 + 3 * 10) * 2 * 2 = 160 each; 80 Augen win, 40 for the others is no Schneider
		assertArrayEquals(new int[]{-160, 160, -160, 160}, score(1, 12, 20, 50, 20, 30));
	}

	@Test
	public void winAndSchneiderMarks() {
		pairs(0, 2);
		assertArrayEquals(new int[]{10, -10, 10, -10}, score(0, 13, 45, 15, 45, 15)); // 90: no Schneider
		assertArrayEquals(new int[]{20, -20, 20, -20}, score(0, 13, 46, 14, 45, 15)); // 91: Schneider
		assertArrayEquals(new int[]{-20, 20, -20, 20}, score(0, 13, 15, 45, 15, 45)); // 30: Schneider lost
		assertArrayEquals(new int[]{-10, 10, -10, 10}, score(0, 13, 30, 30, 30, 30)); // 60 loses
		Schafkopf.Contra = 1;
		Schafkopf.bContraSpielt = true;
		// after Kontra with "Kontra spielt" 60 are enough: 10 * 2
		assertArrayEquals(new int[]{20, -20, 20, -20}, score(0, 13, 30, 30, 30, 30));
	}

	@Test
	public void soloCollectsFromThreeWithLaufendeSchneiderKnocksAndCappedDoubling() {
		Schafkopf.LaufendeAnz = 4;
		Schafkopf.Klopfen[1] = true;
		Schafkopf.bKeinerSpielt = 5;
		Schafkopf.SpielVerdoppelt = 6;
		// (50 + 4 * 10 + 10 Schneider) * 2 geklopft * 2^5 (6 doublings capped at 5) = 6400
		assertArrayEquals(new int[]{-6400, -6400, 19200, -6400}, score(2, 61, 10, 15, 95, 0));
	}

	@Test
	public void soloWithoutATrickIsLostSchwarz() {
		Schafkopf.HabeStich[0] = false;
		// 50 + 2 * 10 Schwarz = 70, lost against three
		assertArrayEquals(new int[]{-210, 70, 70, 70}, score(0, 40, 0, 40, 40, 40));
		assertEquals("-", Schafkopf.PunkteAuswertung[0][0]);
		assertTrue(Schafkopf.PunkteAuswertung[0][1].contains("Schwarz"));
	}

	@Test
	public void toutIsLostByOneTrickAndDoublesWithoutSchneider() {
		Arrays.fill(Schafkopf.HabeStich, false);
		Schafkopf.HabeStich[1] = true;
		Schafkopf.HabeStich[3] = true;
		// Wenz-Tout with 110 Augen but one trick lost: 50 * 2
		assertArrayEquals(new int[]{100, 100, 100, -300}, score(3, 150, 0, 10, 0, 110));
	}

	@Test
	public void tournamentUsesFixedPointsAndCreditsOnlyTheWinners() {
		Schafkopf.GameMode = 2;
		Schafkopf.LaufendeAnz = 3;
		for (int i = 0; i < 4; i++) Schafkopf.infoTurnierpunkte[i] = 0;
		score(1, 62, 10, 95, 10, 5);
		// Solo 6 + Schneider 3, Laufende not paid; the losers' -3 are not booked
		assertArrayEquals(new int[]{0, 9, 0, 0}, Arrays.copyOf(Schafkopf.infoTurnierpunkte, 4));
	}

	@Test
	public void hochzeitTariffAndHalfTheStockToEachWinner() {
		pairs(2, 1);
		Schafkopf.HochzeitsTarif = 1;
		Schafkopf.bKeinerSpielt = 3;
		Schafkopf.Stock = 40;
		// 2 * Grundtarif = 20, plus Stock / 2 = 20 to each of the pair
		assertArrayEquals(new int[]{-20, 40, 40, -20}, score(2, 5, 20, 40, 40, 20));
		assertEquals(0, Schafkopf.Stock);
	}

	@Test
	public void bettelIsWonWithoutATrick() {
		Schafkopf.HabeStich[1] = false;
		Schafkopf.Contra = 2;
		// 50 * 2 Kontra, three times to the player
		assertArrayEquals(new int[]{-100, 300, -100, -100}, score(1, 64, 40, 0, 40, 40));
	}

	@Test
	public void ramschLoserPaysDoubledPerVirginAndTiesGoAgainstMoreTrumps() {
		Schafkopf.HabeStich[3] = false;
		// most Augen (seat 1) pays; one Jungfrau doubles: 3 * 20
		assertArrayEquals(new int[]{20, -60, 20, 20}, score(-1, 70, 40, 50, 30, 0));

		Schafkopf.HabeStich[1] = false;
		spieler.Stiche[0] = tricks(3, 5);   // one trump (Schellen Unter)
		spieler.Stiche[2] = tricks(13, 17); // two trumps
		spieler.Stiche[1] = tricks();
		spieler.Stiche[3] = tricks();
		// 60 each for seats 0 and 2: seat 2 has more trumps and pays; two Jungfrauen: x 4
		assertArrayEquals(new int[]{40, 40, -120, 40}, score(-1, 70, 60, 0, 60, 0));

		Arrays.fill(Schafkopf.HabeStich, false);
		Schafkopf.HabeStich[0] = true;
		// Durchmarsch: all 120 Augen win the Solotarif from each
		assertArrayEquals(new int[]{150, -50, -50, -50}, score(-1, 70, 120, 0, 0, 0));
	}

	private static int[] tricks(int... cards) {
		int[] s = new int[33];
		System.arraycopy(cards, 0, s, 0, cards.length);
		s[32] = cards.length;
		return s;
	}

	@Test
	public void laufendeAreCountedWithOrWithoutForThePlayingSide() {
		KI ki = new KI();
		Schafkopf.coLaufendeRuf = 3;
		Schafkopf.coLaufendeWenz = 2;
		pairs(1, 3);
		Schafkopf.WerSpieltWas[0] = 1;
		deal(new int[]{33, 0, 1, 2, 5, 6, 7, 10}, new int[]{34, 14, 17, 16, 15, 12, 11, 20},
				new int[]{23, 13, 3, 21, 22, 25, 26, 27}, new int[]{24, 4, 30, 31, 32, 35, 36, 37});
		assertEquals(4, ki.LaufendeCounter(12, -1)); // EO GO HO SO with the pair, then EU against
		deal(new int[]{34, 24, 14, 0, 1, 2, 5, 6}, new int[]{33, 7, 17, 16, 15, 12, 11, 10},
				new int[]{4, 23, 13, 3, 20, 21, 22, 25}, new int[]{26, 27, 30, 31, 32, 35, 36, 37});
		assertEquals(-4, ki.LaufendeCounter(12, -1)); // four Ober against the pair

		Schafkopf.WerSpieltWas[0] = 2;
		deal(new int[]{13, 0, 1, 2, 5, 6, 7, 10}, new int[]{3, 34, 17, 16, 15, 12, 11, 20},
				new int[]{33, 23, 24, 14, 21, 22, 25, 26}, new int[]{4, 27, 30, 31, 32, 35, 36, 37});
		assertEquals(2, ki.LaufendeCounter(50, -1)); // Wenz: two Unter are enough
		deal(new int[]{23, 0, 1, 2, 5, 6, 7, 10}, new int[]{3, 34, 17, 16, 15, 12, 11, 20},
				new int[]{33, 13, 24, 14, 21, 22, 25, 26}, new int[]{4, 27, 30, 31, 32, 35, 36, 37});
		assertEquals(0, ki.LaufendeCounter(50, -1)); // one is not
	}

	private static void deal(int[]... hands) {
		for (int i = 0; i < 4; i++) Schafkopf.PlayerCards[i] = SpielerRulesTest.hand(hands[i]);
	}
}
