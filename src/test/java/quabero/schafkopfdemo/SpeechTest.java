package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Speech's parsing: the recognizer's hypotheses reach it through onResults, as the device hands
 * them over; the codes it sends are collected, what it speaks is read from the TextToSpeech shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
	private Speech speech;
	private final List<Integer> codes = new ArrayList<>();

	@Before
	public void start() {
		speech = new Speech(RuntimeEnvironment.getApplication(), false);
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		speech.setListener(new Speech.ResponseListener() {
			public void onResponse(int code) {
				codes.add(code);
			}
		});
	}

	/** Hands the hypotheses to Speech; the last code it sent, or -2 if none. */
	private int hoere(String... saetze) {
		codes.clear();
		Bundle b = new Bundle();
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(saetze)));
		speech.onResults(b);
		return codes.isEmpty() ? -2 : codes.get(codes.size() - 1);
	}

	private String gesagt() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private static void bildschirm(int menu, int playState) {
		Schafkopf.Menu = menu;
		Schafkopf.playState = playState;
	}

	@Test
	public void aCardIsHeardFromSuitAndRank() {
		bildschirm(5, 2);
		assertEquals(Speech.CMD_KARTE, hoere("Eichel Ober"));
		assertEquals(34, speech.getKarte());
		// Umlauts are spelled out before matching.
		hoere("Grün König");
		assertEquals(25, speech.getKarte());
		hoere("Herz Sau");
		assertEquals(17, speech.getKarte());
		// "Gras" also ends like "as" (Ass); the other rank wins the tie.
		hoere("Gras Ober");
		assertEquals(24, speech.getKarte());
		// Each part is taken from the hypothesis it fits best.
		hoere("Erz Ober", "Herz Ober");
		assertEquals(14, speech.getKarte());
		// A suit without a rank is no card.
		assertEquals(-1, hoere("Eichel"));
		assertEquals("Nicht verstanden", gesagt());
	}

	@Test
	public void theGameIsHeardWithItsSuitAndOnlyAsTheRulesAllow() {
		bildschirm(1, 1);
		Schafkopf.bWenz = true;
		Schafkopf.bFarbwenz = false;
		Schafkopf.bBettel = false;
		assertEquals(Speech.CMD_SPIELAUSWAHL, hoere("Herz Solo"));
		assertEquals(61, speech.getSpieltyp());
		// Tout counts when it is more than 40 % of the words.
		hoere("Eichel-Solo Tout");
		assertEquals(163, speech.getSpieltyp());
		hoere("weiter");
		assertEquals(0, speech.getSpieltyp());
		// Without Farbwenz a suit said with Wenz is left out.
		hoere("Eichel Wenz");
		assertEquals(50, speech.getSpieltyp());
		// A game that is switched off is not heard.
		assertEquals(-1, hoere("Bettel"));
		// A Sauspiel calls a suit held without its Ass; never Herz.
		Schafkopf.PlayerCards[0] = new int[] {35, 32, 14, 4, 23, 26, 0, 0, 6};
		assertEquals(Speech.CMD_SPIELAUSWAHL, hoere("Rufe die Alte"));
		assertEquals(13, speech.getSpieltyp());
		assertEquals(Speech.CMD_READ, hoere("Auf die Herz Sau"));
		assertEquals("Du kannst die Farbe nicht rufen", gesagt());
		assertEquals(Speech.CMD_READ, hoere("Auf die Schelln"));
		assertEquals("Du kannst die Farbe nicht rufen", gesagt());
	}

	@Test
	public void commandsAreHeardOnTheScreensThatTakeThem() {
		bildschirm(3, 1);
		assertEquals(Speech.CMD_LEGEN, hoere("Klopfen"));
		assertEquals(Speech.CMD_LEGENWEITER, hoere("weiter"));
		assertEquals(-1, hoere("Kontra"));
		assertEquals("Nicht verstanden, Du kannst klopfen oder weiter sagen", gesagt());
		bildschirm(4, 2);
		assertEquals(Speech.CMD_KONTRA, hoere("Kontra"));
		bildschirm(5, 2);
		assertEquals(-1, hoere("Kontra"));
		Arrays.fill(Schafkopf.HabeStich, false);
		assertEquals(Speech.CMD_READ, hoere("Stich"));
		assertEquals("Noch kein Stich", gesagt());
		Schafkopf.HabeStich[2] = true;
		Schafkopf.LetzterStich = new int[] {34, 117, 5, 12};
		assertEquals(Speech.CMD_STICH, hoere("Stich"));
		assertEquals("Eichel-Ober, Herz-Ass, Schelln-König, Herz-Neun, ", gesagt());
		bildschirm(7, 3);
		assertEquals(Speech.CMD_REPLAY, hoere("Wiederholung"));
		assertEquals(Speech.CMD_NEXTROUND, hoere("weiter"));
		// On every screen:
		assertEquals(Speech.CMD_RESTART, hoere("Neustart"));
		assertEquals(Speech.CMD_READ, hoere("Hilfe"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.speech_hilfe), gesagt());
		assertEquals(-1, hoere("Beenden"));
		assertEquals("Auf Wiedersehen", gesagt());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(Arrays.asList(-1, Speech.CMD_EXIT), codes);
	}
}
