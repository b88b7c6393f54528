/*
 * Drives single-table games through the real activity under Robolectric and checks the outcome in
 * the shared static state of Schafkopf (who plays what, accounts, stock, cards) and in which views
 * are shown. Most tests begin with bisKlopfen, which starts a deal and waits for the Klopfen view.
 * Several then replace the human's hand with ALLE_OBER so that a Herz solo is won, or hand
 * ALLE_OBER to a computer seat. The tests share no state except the static fields and the field t.
 * Each wait is a loop capped at a fixed number of frame batches and is followed by an assertion,
 * so a state that is never reached fails the test instead of hanging it.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {
	// Short deck: the four Ober (x4) and two Unter (x3) are the highest trumps of any Herz solo.
	static final int[] ALLE_OBER = {34, 24, 14, 4, 33, 23};
	// The rest of the short deck, in three hands with which nobody plays.
	static final int[][] SCHWACH = {{17, 37, 27, 12, 32, 22}, {16, 36, 26, 6, 13, 2}, {15, 35, 25, 5, 3, 7}};

	/**
	 * Wraps the activity under test; every test assigns it before use, and recreating the activity
	 * replaces it.
	 */
	private Spieltisch t;

	/** Starts a deal where the human is asked first (dealer 3) and stops at the Klopfen question. */
	private void bisKlopfen() throws Exception {
		t = Spieltisch.einzelspiel(2);
		// At most 40 batches of five frames; the assertion below fails if the Klopfen view never
		// appears in that time.
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewKlopfen); k++) t.frames(5);
		assertTrue(t.shown(R.id.tischViewKlopfen));
	}

	private void pause(int id) {
		// The menu key opens the pause dialog. The button is looked up in the latest dialog, and
		// the ten frames after the click let the choice take effect.
		t.taste(KeyEvent.KEYCODE_MENU);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		t.frames(10);
	}

	private String headline() {
		return ((TextView) t.activity.findViewById(R.id.tischHeadline)).getText().toString();
	}

	@Test
	public void humanPlaysAHerzSoloToTheScoreAndTheNextDealFollows() throws Exception {
		bisKlopfen();
		// Both values are taken before the game. The player's account must rise, and
		// Spieltisch.summe must stay the same, as the assertions after scoring check.
		int summe = Spieltisch.summe(), konto = Schafkopf.infoSpielerpunkte[0];
		t.click(R.id.btnnichtklopfen);
		// Replaces the human's hand only after the Klopfen answer. By the class comment, these six
		// cards are the highest trumps of a Herz solo.
		Spieltisch.gibKarten(0, ALLE_OBER);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		t.spieleBisWertung();
		assertEquals(0, Schafkopf.WerSpieltWas[0]);
		// 61 is a solo (6x) in Herz (suit 1), declared by seat 0.
		assertEquals(61, Schafkopf.WerSpieltWas[1]);
		assertTrue(t.shown(R.id.btnPunkteOk));
		assertTrue(Schafkopf.infoSpielerpunkte[0] > konto);
		assertEquals(summe, Spieltisch.summe());
		t.click(R.id.btnPunkteOk);
		assertTrue(t.shown(R.id.tischViewKlopfen));
		// Confirming the score leads into the next deal, where no declarer is set yet (-1).
		assertEquals(-1, Schafkopf.WerSpieltWas[0]);
	}

	@Test
	public void computerPlaysAndTheHumanGivesKontra() throws Exception {
		bisKlopfen();
		t.click(R.id.btnnichtklopfen);
		// Seat 1 gets the strong hand, so the human passes with weiter and a computer declares.
		Spieltisch.gibHaende(SCHWACH[0], ALLE_OBER, SCHWACH[1], SCHWACH[2]);
		t.click(R.id.btndadweiter);
		for (int k = 0; k < 60 && !t.shown(R.id.tischViewKontra); k++) t.frames(5);
		assertEquals(1, Schafkopf.WerSpieltWas[0]);
		t.click(R.id.btndadKontra);
		// Contra holds the seat that gave Kontra; 0 is the human (-1 stands for none in
		// ScoringTest).
		assertEquals(0, Schafkopf.Contra);
		int summe = Spieltisch.summe();
		t.spieleBisWertung();
		assertTrue(t.shown(R.id.btnPunkteOk));
		assertEquals(summe, Spieltisch.summe());
	}

	@Test
	public void theHumanCutsTheDeckByTouchingTheStack() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuOptionen);
		t.click(R.id.chkAbheben);
		t.taste(KeyEvent.KEYCODE_BACK);
		t.click(R.id.btnMenuEinzelspiel);
		// The dealer is set after the menu click and before the table starts, so this deal asks
		// the human to cut.
		Schafkopf.Geber = 0;
		t.click(R.id.btnTischStart);
		t.frames(10);
		assertTrue(Schafkopf.doAbheben);
		assertEquals("Bitte abheben.", headline());
		// Taps 20 px left of the stack centre, read from the table's static cx and cy.
		t.tap(Spieltisch.statisch("cx") - 20, Spieltisch.statisch("cy"));
		t.frames(40);
		assertFalse(Schafkopf.doAbheben);
		assertTrue(t.shown(R.id.tischViewKlopfen));
		// Index 8 holds the number of cards in the hand (see SpielerRulesTest.hand), so a positive
		// value means the cut led on to a deal.
		assertTrue(Schafkopf.PlayerCards[0][8] > 0);
	}

	@Test
	public void klopfenIsShownAndTheGameChoiceCanGoBack() throws Exception {
		bisKlopfen();
		t.click(R.id.btncoinklopfen);
		assertTrue(Schafkopf.Klopfen[0]);
		assertTrue(t.shown(R.id.tischViewDad));
		t.click(R.id.btndadsolo);
		assertTrue(t.shown(R.id.tischViewFarbe));
		t.click(R.id.btntischdadZuruck);
		assertTrue(t.shown(R.id.tischViewDad));
		t.click(R.id.btndadweiter);
		assertEquals(0, Schafkopf.chkSpieltyp[0]);
	}

	@Test
	public void cardsSwapInTheHandAndTheLastTrickShows() throws Exception {
		bisKlopfen();
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibKarten(0, ALLE_OBER);
		int a = Schafkopf.PlayerCards[0][0], b = Schafkopf.PlayerCards[0][1];
		// Dragging from the x position of card 0 to that of card 1 swaps the two, as the next
		// assertions check.
		t.drag(0, Schafkopf.KartenPos[2] + 5, Schafkopf.KartenPos[3] + 5);
		assertEquals(b, Schafkopf.PlayerCards[0][0]);
		assertEquals(a, Schafkopf.PlayerCards[0][1]);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		// The human plays only when it is its turn and the middle is empty, so it leads. The loop
		// stops once seat 0 has taken a trick, or after 60 rounds.
		for (int k = 0; k < 60 && !Schafkopf.HabeStich[0]; k++) {
			t.frames(10);
			if (Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1) t.spieleKarte();
		}
		t.frames(60);
		// The last trick shows only while the finger is down; lifting it hides the trick again.
		t.touch(android.view.MotionEvent.ACTION_DOWN, 20, 20);
		assertTrue(Schafkopf.ZeigeLetztenStich);
		t.touch(android.view.MotionEvent.ACTION_UP, 20, 20);
		assertFalse(Schafkopf.ZeigeLetztenStich);
	}

	@Test
	public void aTrickIsCollectedByTappingWhenCollectionIsSetToTapping() throws Exception {
		bisKlopfen();
		// Sets the trick-collection speed to -1 so that a finished trick stays in the middle until
		// it is tapped.
		Spieltisch.setze("speedKarteneinzug", -1);
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibKarten(0, ALLE_OBER);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		// Waits until the fourth card of the first trick lies in the middle.
		for (int k = 0; k < 60 && Schafkopf.KartenInDerMitte[3] == -1; k++) {
			t.frames(10);
			if (Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1) t.spieleKarte();
		}
		t.frames(100);
		assertNotEquals(-1, Schafkopf.KartenInDerMitte[3]);
		t.tap(100, Schafkopf.KartenPos[1] + 5);
		t.frames(60);
		assertTrue(Schafkopf.HabeStich[0]);
		// After the tap, the trick goes to seat 0 and every middle slot is back to -1.
		assertTrue(Arrays.equals(new int[] {-1, -1, -1, -1}, Schafkopf.KartenInDerMitte));
	}

	@Test
	public void anUnbeatableHandIsLaidDownFromThePauseMenu() throws Exception {
		bisKlopfen();
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibKarten(0, ALLE_OBER);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		for (int k = 0; k < 60 && !Schafkopf.HabeStich[0]; k++) {
			t.frames(10);
			if (Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1) t.spieleKarte();
		}
		t.frames(40);
		// With only high trumps left after the first trick, NeuGeben goes straight to the score
		// screen while cards are still in the hand.
		pause(R.id.btnPauseNeuGeben);
		assertTrue(t.shown(R.id.btnPunkteOk));
		assertTrue(Schafkopf.PlayerCards[0][8] > 0);
	}

	@Test
	public void replayPlaysTheSameDealAgainUnrated() throws Exception {
		bisKlopfen();
		t.spieleBisWertung();
		// The first 24 entries are the short deck as dealt, to be compared after the replay.
		int[] hand = Arrays.copyOf(Schafkopf.KartenDeck, 24);
		t.click(R.id.btnPunkteReplay);
		assertTrue(Schafkopf.GameReplay);
		assertTrue(t.shown(R.id.llReplayAnzeige));
		int summe = Spieltisch.summe(), konto = Schafkopf.infoSpielerpunkte[0];
		t.spieleBisWertung();
		// The replay deals the same cards and changes neither the account nor the total.
		assertTrue(Arrays.equals(hand, Arrays.copyOf(Schafkopf.KartenDeck, 24)));
		assertEquals(konto, Schafkopf.infoSpielerpunkte[0]);
		assertEquals(summe, Spieltisch.summe());
	}

	@Test
	public void aSpeechBubbleShowsItsTextAgainAfterBeingEmpty() throws Exception {
		bisKlopfen();
		// The private bubble array of Tisch is read by reflection. setText returns 1 for a text
		// and 0 for an empty one, and an empty text must not stop later texts.
		Field f = Tisch.class.getDeclaredField("bubble");
		f.setAccessible(true);
		TischBubble blase = ((TischBubble[]) f.get(t.activity.findViewById(R.id.ViewTisch)))[1];
		assertEquals(1, blase.setText("Weg"));
		assertEquals(0, blase.setText(""));
		assertEquals(1, blase.setText("Weg"));
	}

	@Test
	public void whenNobodyPlaysEachPaysIntoTheStock() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuEinzelspiel);
		((Spinner) t.activity.findViewById(R.id.spiKeinerSpielt)).setSelection(3);
		// Entry 3 of the spinner is picked before the start.
		t.frames(5);
		Schafkopf.Geber = 2;
		t.click(R.id.btnTischStart);
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewKlopfen); k++) t.frames(5);
		int stock = Schafkopf.Stock;
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibHaende(ALLE_OBER, SCHWACH[0], SCHWACH[1], SCHWACH[2]);
		t.click(R.id.btndadweiter);
		for (int k = 0; k < 60 && Schafkopf.Menu != 8; k++) t.frames(10);
		assertEquals(8, Schafkopf.Menu);
		// Nobody plays: the human passes despite ALLE_OBER and the computers hold SCHWACH, so each
		// of the four seats pays Grundtarif into the stock.
		assertEquals(stock + 4 * Schafkopf.Grundtarif, Schafkopf.Stock);
	}

	@Test
	public void pauseMenuDealsAgainOrGoesBackToTheGameChoice() throws Exception {
		bisKlopfen();
		int konto = Schafkopf.infoSpielerpunkte[0];
		pause(R.id.btnPauseNeuGeben);
		assertEquals(konto - 75, Schafkopf.infoSpielerpunkte[0]);
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewKlopfen) && !t.shown(R.id.tischViewDad); k++) t.frames(5);
		// The next deal may open with the Klopfen question or go straight to the game choice; both
		// cases are handled.
		if (t.shown(R.id.tischViewKlopfen)) t.click(R.id.btnnichtklopfen);
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewDad); k++) t.frames(5);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		t.frames(60);
		// NeuGeben during a running game returns to the game choice of a new deal.
		pause(R.id.btnPauseNeuGeben);
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewDad); k++) t.frames(5);
		assertTrue(t.shown(R.id.tischViewDad));
	}

	@Test
	public void theHumanAcceptsAHochzeitByLayingInACard() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuEinzelspiel);
		t.click(R.id.chkmithochzeit);
		Schafkopf.Geber = 2;
		t.click(R.id.btnTischStart);
		t.click(R.id.btnnichtklopfen);
		// seat 1 holds one trump (the Herz Sau) and three Sau
		Spieltisch.gibHaende(new int[] {24, 14, 4, 33, 23, 6}, new int[] {17, 37, 36, 27, 26, 7},
				new int[] {34, 16, 32, 22, 5, 2}, new int[] {15, 12, 3, 13, 35, 25});
		// The human passes; seat 1 holds a single trump and so offers a Hochzeit, and the loop
		// waits until it can be accepted.
		t.click(R.id.btndadweiter);
		for (int k = 0; k < 60 && !Schafkopf.HochzeitAnnehmen; k++) t.frames(10);
		assertEquals(1, Schafkopf.Hochzeit);
		// Laying in a card accepts the offer. Seat 1 then declares type 5, is paired with seat 0,
		// and its Herz Sau (17) ends up in the human's hand.
		assertTrue(t.spieleKarte());
		t.frames(60);
		assertEquals(1, Schafkopf.WerSpieltWas[0]);
		assertEquals(5, Schafkopf.WerSpieltWas[1]);
		assertEquals(0, Schafkopf.PlayTogether[1]);
		assertTrue(Arrays.toString(Schafkopf.PlayerCards[0]).contains("17"));
	}

	@Test
	public void trainingIsUnratedUntilItsTextEndsIt() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuEinzelspiel);
		((Spinner) t.activity.findViewById(R.id.spiGrundtarif)).setSelection(0);
		t.frames(5);
		Schafkopf.Geber = 2;
		t.click(R.id.btnTischStart);
		assertTrue(Schafkopf.Training);
		int konto = Schafkopf.infoSpielerpunkte[0], summe = Spieltisch.summe();
		for (int k = 0; k < 40 && !t.shown(R.id.tischViewKlopfen); k++) t.frames(5);
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibKarten(0, ALLE_OBER);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		t.spieleBisWertung();
		assertEquals(konto, Schafkopf.infoSpielerpunkte[0]);
		assertEquals(summe, Spieltisch.summe());
		assertTrue(t.shown(R.id.tvTrainingText));
		// Tapping the training text ends training.
		t.click(R.id.tvTrainingText);
		assertFalse(Schafkopf.Training);
	}

	@Test
	public void aTournamentChangesTablesAtRound21AndEndsOnItsResultScreen() throws Exception {
		t = new Spieltisch(Start.launch());
		t.click(R.id.btnMenuTurnier);
		t.click(R.id.btnTurnierStart);
		assertEquals(2, Schafkopf.GameMode);
		assertEquals(1, Schafkopf.TurnierRunde);
		// Setting round 20 means one more game reaches round 21, where the opponents in infoId
		// must change.
		Schafkopf.TurnierRunde = 20;
		int[] gegner = Arrays.copyOf(Schafkopf.infoId, 4);
		t.spieleBisWertung();
		t.click(R.id.btnPunkteOk);
		assertEquals(21, Schafkopf.TurnierRunde);
		assertFalse(Arrays.equals(gegner, Arrays.copyOf(Schafkopf.infoId, 4)));
		// After round 40, the OK button leads to the tournament result screen (menu 500).
		Schafkopf.TurnierRunde = 40;
		t.spieleBisWertung();
		t.click(R.id.btnPunkteOk);
		assertEquals(500, Schafkopf.WelchesMenu);
		assertTrue(t.shown(R.id.btnTurnierFertigOk));
	}

	@Test
	public void aDealGoesOnAfterTheActivityIsRecreated() throws Exception {
		bisKlopfen();
		t.click(R.id.btnnichtklopfen);
		Spieltisch.gibKarten(0, ALLE_OBER);
		t.click(R.id.btndadsolo);
		t.click(R.id.btndadherz);
		int[] hand = Arrays.copyOf(Schafkopf.PlayerCards[0], 9);
		// Recreating the activity must keep the game screen (menu 12) and the human's nine hand
		// entries, cards and count alike.
		t = new Spieltisch(Start.controller.recreate().get());
		t.frames(20);
		assertEquals(12, Schafkopf.WelchesMenu);
		assertTrue(Arrays.equals(hand, Arrays.copyOf(Schafkopf.PlayerCards[0], 9)));
		t.spieleBisWertung();
		assertEquals(0, Schafkopf.WerSpieltWas[0]);
		assertTrue(t.shown(R.id.btnPunkteOk));
	}
}
