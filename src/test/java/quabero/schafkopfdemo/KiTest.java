package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KI: cutting and dealing, the bidding (order, minimum game) and the computer's Kontra. */
@RunWith(RobolectricTestRunner.class)
public class KiTest {
	private static final int[] DECK = {32, 33, 34, 35, 36, 37, 22, 23, 24, 25, 26, 27, 12, 13, 14, 15, 16, 17,
			2, 3, 4, 5, 6, 7, 30, 31, 20, 21, 10, 11, 0, 1};
	private final KI ki = new KI();

	private static int[] sorted(int[] a, int n) {
		int[] r = Arrays.copyOf(a, n);
		Arrays.sort(r);
		return r;
	}

	@Test
	public void cutAndDealKeepEveryCardOnceAndStartLeftOfTheDealer() {
		Schafkopf.OnlineMode = false;
		for (int anz : new int[]{32, 24}) {
			Schafkopf.KartenDeckAnz = anz;
			Schafkopf.KartenAnz = anz / 4;
			int[] deck = sorted(DECK, anz);
			for (int geber = 0; geber < 4; geber++) {
				// every other round the deck is gathered from the tricks, else from the hands
				Arrays.fill(Schafkopf.HabeStich, geber % 2 == 1);
				for (int p = 0; p < 4; p++) {
					Arrays.fill(Schafkopf.SpielerStich[p], -1);
					System.arraycopy(Schafkopf.PlayerCards[p], 0, Schafkopf.SpielerStich[p], 0, anz / 4);
				}
				System.arraycopy(ki.Abheben(999, anz, true), 0, Schafkopf.KartenDeck, 0, 32);
				assertArrayEquals(deck, sorted(Schafkopf.KartenDeck, anz));
				ki.Austeilen(anz / 4, geber);
				assertEquals(anz / 8, Schafkopf.PlayerCards[geber][8]); // the first half, for knocking
				ki.Austeilen(anz / 4, -1);
				int[] all = new int[anz];
				for (int p = 0; p < 4; p++) {
					assertEquals(anz / 4, Schafkopf.PlayerCards[p][8]);
					System.arraycopy(Schafkopf.PlayerCards[p], 0, all, p * anz / 4, anz / 4);
				}
				assertArrayEquals(deck, sorted(all, anz));
			}
		}
		// packets of four, the first to the seat after the dealer, the last to the dealer
		System.arraycopy(DECK, 0, Schafkopf.KartenDeck, 0, 32);
		ki.Austeilen(8, 1);
		assertArrayEquals(new int[]{32, 33, 34, 35, 16, 17, 2, 3}, Arrays.copyOf(Schafkopf.PlayerCards[2], 8));
		assertArrayEquals(new int[]{12, 13, 14, 15, 10, 11, 0, 1}, Arrays.copyOf(Schafkopf.PlayerCards[1], 8));
	}

	@Test
	public void computerBidsOnlyAboveTheMinimumGame() {
		Schafkopf.KartenDeckAnz = 24;
		Schafkopf.KartenAnz = 6;
		Schafkopf.Geber = 3;
		Schafkopf.GameMode = 1;
		Schafkopf.bFarbgeier = Schafkopf.bFarbwenz = Schafkopf.bGeier = Schafkopf.bWenz = false;
		Schafkopf.bBettel = Schafkopf.bHochzeit = false;
		Arrays.fill(Schafkopf.chkSpieltyp, -1);
		Schafkopf.PlayerCards[0] = SpielerRulesTest.hand(34, 24, 33, 7, 27, 32);
		boolean[] geklopft = new boolean[4];
		// Ober 34+24, Unter 33, Schellen- and Gras-Sau: a Sauspiel on the Eichel-Sau (13)
		assertEquals(13, ki.Spielauswahl(0, 0, geklopft, 50));
		// once a Sauspiel is bid, this hand has nothing higher
		assertEquals(0, ki.Spielauswahl(0, 10, geklopft, 50));
	}

	@Test
	public void defenderWithStrongTrumpsGivesKontraAgainstASauspiel() {
		Schafkopf.KartenDeckAnz = 32;
		Schafkopf.KartenAnz = 8;
		Schafkopf.Geber = 2;
		// three Ober, two Unter, Herz-Sau: TypRuf rates 149, less 10 for a Sauspiel, above the mark 52
		assertTrue(ki.checkContra(1, SpielerRulesTest.hand(34, 24, 14, 33, 23, 17, 37, 7), 12, 50));
		assertFalse(ki.checkContra(1, SpielerRulesTest.hand(0, 1, 2, 20, 21, 22, 30, 31), 12, 50));
	}

	@Test
	public void biddingAsksTheSeatAfterTheDealerFirst() throws Exception {
		Schafkopf activity = (Schafkopf) Start.launch();
		Schafkopf.KartenDeckAnz = 32;
		Schafkopf.KartenAnz = 8;
		Schafkopf.Geber = 1;
		Schafkopf.MussSpiel = false;
		Arrays.fill(Schafkopf.Klopfen, false);
		System.arraycopy(DECK, 0, Schafkopf.KartenDeck, 0, 32);
		ki.Austeilen(8, 1);
		ki.Austeilen(8, -1);
		Arrays.fill(Schafkopf.chkSpieltyp, -1);
		activity.Game(2);
		assertNotEquals(-1, Schafkopf.chkSpieltyp[2]);
		assertFalse(Schafkopf.SpielerBlase[2].isEmpty());
		assertArrayEquals(new int[]{-1, -1, -1}, new int[]{Schafkopf.chkSpieltyp[0], Schafkopf.chkSpieltyp[1],
				Schafkopf.chkSpieltyp[3]});
	}
}
