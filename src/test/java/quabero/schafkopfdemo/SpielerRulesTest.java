package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which cards Spieler.AnwendbareKarten allows. Cards are suit * 10 + rank (suits 0 Schellen,
 * 1 Herz, 2 Gras, 3 Eichel; ranks 0..2 = 7..9, 3 Unter, 4 Ober, 5 König, 6 Zehn, 7 Sau); a game
 * is type * 10 + suit (1x Sauspiel calling suit x, 2x Farbgeier, 3x Farbwenz, 40 Geier, 50 Wenz,
 * 6x Solo, 64 Bettel).
 */
@RunWith(RobolectricTestRunner.class)
public class SpielerRulesTest {

	@Before
	public void longDeck() {
		Schafkopf.KartenDeckAnz = 32;
		Schafkopf.KartenAnz = 8;
		Schafkopf.rufZehn = false;
		Schafkopf.MussSpiel = false;
		Schafkopf.specGame = -1;
		Arrays.fill(Schafkopf.PlayTogether, -1);
	}

	static int[] hand(int... cards) {
		int[] h = new int[9];
		System.arraycopy(cards, 0, h, 0, cards.length);
		h[8] = cards.length;
		return h;
	}

	/** A Spieler set up for the game as Game(3) does it: WerSpieltWas, then Reset. */
	private static Spieler game(int type) {
		Schafkopf.WerSpieltWas[0] = 0;
		Schafkopf.WerSpieltWas[1] = type;
		Spieler sp = new Spieler();
		sp.Reset();
		return sp;
	}

	private static int[] allowed(Spieler sp, int type, int led, boolean leads, int... cards) {
		int[] a = sp.AnwendbareKarten(2, hand(cards), type, led, leads);
		int[] r = Arrays.copyOf(a, a[8]);
		Arrays.sort(r);
		return r;
	}

	@Test
	public void followSuitOrTrumpAsEachGameTypeDefinesThem() {
		// Sauspiel: Herz and all Ober/Unter are trump, so a Herz 7 lead asks for trump.
		assertArrayEquals(new int[]{15, 34}, allowed(game(12), 12, 10, false, 34, 15, 5, 20));
		// Wenz: only the Unter are trump, the Schellen Ober follows Schellen.
		assertArrayEquals(new int[]{4}, allowed(game(50), 50, 5, false, 4, 3, 17, 33));
		// Geier: only the Ober are trump, the Schellen Unter follows Schellen.
		assertArrayEquals(new int[]{3}, allowed(game(40), 40, 5, false, 3, 4, 17, 34));
		// Schellen-Farbgeier: Ober and Schellen (with its Unter) are trump, the Herz Unter is not.
		assertArrayEquals(new int[]{5, 14}, allowed(game(20), 20, 3, false, 14, 13, 5, 37));
		// Gras-Farbwenz: Unter and Gras (with its Ober) are trump.
		assertArrayEquals(new int[]{24, 33}, allowed(game(32), 32, 21, false, 33, 24, 5, 17));
		// Eichel-Solo: Herz is a plain suit, its Ober and Unter are trump.
		assertArrayEquals(new int[]{16}, allowed(game(63), 63, 15, false, 14, 13, 16, 37));
		// Bettel: no trump at all, the Herz Ober follows Herz.
		assertArrayEquals(new int[]{14}, allowed(game(64), 64, 12, false, 14, 34, 2));
		// Who cannot follow may play anything, trump or not.
		assertArrayEquals(new int[]{14, 16, 37}, allowed(game(63), 63, 5, false, 14, 16, 37));
		assertArrayEquals(new int[]{4, 17}, allowed(game(50), 50, 33, false, 4, 17));
	}

	@Test
	public void holderOfTheCalledAceMustPlayItAndMayNotDiscardIt() {
		Spieler sp = game(12); // Gras-Sau (27) called
		// Gras led: the holder must give the Sau.
		assertArrayEquals(new int[]{27}, allowed(sp, 12, 25, false, 27, 22, 21, 34));
		// Schellen led, no Schellen: anything but the Sau.
		assertArrayEquals(new int[]{22, 34}, allowed(sp, 12, 5, false, 27, 22, 34));
		// Trump led, no trump: anything but the Sau.
		assertArrayEquals(new int[]{5, 22}, allowed(sp, 12, 24, false, 27, 22, 5));
		// Leading: Gras only with the Sau itself.
		assertArrayEquals(new int[]{5, 27, 34}, allowed(sp, 12, -1, true, 27, 22, 21, 5, 34));
		// The last card is always allowed.
		assertArrayEquals(new int[]{27}, allowed(sp, 12, 5, false, 27));
	}

	@Test
	public void holderMayRunAwayOnlyWithFourCardsOfTheCalledSuitInTheLongDeck() {
		Schafkopf.PlayerCards[0] = hand(34, 24, 14, 4, 33, 23, 13, 3);
		Schafkopf.PlayerCards[1] = hand(17, 16, 15, 12, 11, 10, 7, 6);
		Spieler sp = game(12);
		int[] four = {27, 26, 22, 21, 5, 36, 35, 0};
		Schafkopf.PlayerCards[2] = hand(four);
		assertEquals(2, sp.sucheKarte(27));
		assertArrayEquals(new int[]{0, 5, 21, 22, 26, 27, 35, 36}, allowed(sp, 12, -1, true, four));

		int[] three = {27, 22, 21, 5, 36, 35, 0, 1};
		Schafkopf.PlayerCards[2] = hand(three);
		sp.sucheKarte(27);
		assertArrayEquals(new int[]{0, 1, 5, 27, 35, 36}, allowed(sp, 12, -1, true, three));

		Schafkopf.KartenDeckAnz = 24;
		Schafkopf.KartenAnz = 6;
		int[] shortFour = {27, 26, 25, 22, 5, 36};
		Schafkopf.PlayerCards[2] = hand(shortFour);
		sp.sucheKarte(27);
		assertArrayEquals(new int[]{5, 27, 36}, allowed(sp, 12, -1, true, shortFour));
	}
}
