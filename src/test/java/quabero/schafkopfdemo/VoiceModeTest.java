/*
 * Runs voice mode end to end on the launched activity. Each test opens the voice-mode dialog,
 * mostly switches the mode on so that a deal starts, then feeds phrases through sage and compares
 * what gesprochen returns with the static game state in Schafkopf. Cards are two-digit codes, tens
 * for the suit and units for the rank, turned into phrases through FARBE and SCHLAG. gehoert is
 * the shared read position in the spoken list, so each gesprochen call returns only what was
 * spoken since the previous one; tests call it once to drop earlier speech.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Voice mode through the activity: the device's speech engine and recognizer are Robolectric's
 * shadows; what was said reaches the app through the recognizer's listener, what the app speaks
 * is read back from the TextToSpeech shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceModeTest {
	/**
	 * Indexed by the tens digit of a card code; SCHLAG is indexed by its units digit, 0 to 7.
	 */
	static final String[] FARBE = {"Schelln", "Herz", "Grün", "Eichel"};
	static final String[] SCHLAG = {"Sieben", "Acht", "Neun", "Unter", "Ober", "König", "Zehn", "Ass"};

	private Spieltisch t;
	/**
	 * Count of spoken texts already returned by gesprochen; it starts at 0 in each test.
	 */
	private int gehoert;

	/** A card as the player says it, e.g. "Grün König". */
	static String karte(int c) {
		// For c = 25: FARBE[2] is "Grün" and SCHLAG[5] is "König", giving "Grün König".
		return FARBE[c / 10] + " " + SCHLAG[c % 10];
	}

	/** A card as the app speaks it, e.g. "Grün-König". */
	static String gesprocheneKarte(int c) {
		// The app joins suit and rank with a hyphen, so this differs from karte only in that
		// character.
		return karte(c).replace(' ', '-');
	}

	/** Opens the voice-mode dialog from the main menu; the device's speech engine then reports it is ready. */
	private Dialog dialog() throws Exception {
		// As in a new process: no voice object or voice-input flag left from an earlier test.
		Spieltisch.setze("speech", null);
		// Together with the reflective reset above, this gives every test the same start however
		// many ran before.
		Schafkopf.bHandicapAutoVoiceInput = false;
		t = new Spieltisch(Start.launch());
		Start.klick(t, "Sprachmodus");
		// The shadow engine never reports by itself, so the test fires the init callback with
		// SUCCESS, as a ready engine would.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return ShadowDialog.getLatestDialog();
	}

	/** Switches voice mode on with the microphone allowed; the deal starts. */
	private void sprachmodus() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Permission is granted first, so activating switches the mode on at once instead of
		// asking for the microphone.
		dialog().findViewById(R.id.btnActivateHandicap).performClick();
		t.frames(10);
		// Menu 3 is awaited as the state in which the deal has started; warte gives up after 40
		// rounds of ten frames.
		warte(3);
	}

	private void warte(int menu) {
		// Returns without failing when the menu never comes; the assertions after each call catch
		// that.
		for (int k = 0; k < 40 && Schafkopf.Menu != menu; k++) t.frames(10);
	}

	private ShadowSpeechRecognizer erkenner() {
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	/** Taps the tip area to listen; the recognizer hands over what was heard, as the device does. */
	private void sage(String... saetze) {
		// The tap makes the app start listening; only then does getLatestSpeechRecognizer return a
		// recognizer whose listener is set.
		t.activity.findViewById(R.id.flHandicapTipp).performClick();
		t.frames(2);
		Bundle b = new Bundle();
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(saetze)));
		erkenner().triggerOnEndOfSpeech();
		// End of speech comes before the results, in the device's order; the 30 frames let the app
		// act on and speak the answer.
		erkenner().triggerOnResults(b);
		t.frames(30);
	}

	/** What the app spoke since the last call. */
	private String gesprochen() {
		List<String> l = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		// Texts are joined with " | "; the tests match with contains, startsWith or endsWith on
		// this string.
		String s = String.join(" | ", l.subList(gehoert, l.size()));
		gehoert = l.size();
		return s;
	}

	/** When it is the player's turn, says the first card that may be played. */
	private void spieleKarte() {
		// A card is said only in the play phase, on the player's turn, with the player's slot in
		// the middle empty and no card moving; otherwise the call does nothing.
		if (Schafkopf.playState == 2 && Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1 && !Schafkopf.CardsMoveAnimation)
			for (int i = 0; i < Schafkopf.PlayerCards[0][8]; i++)
				if (Schafkopf.MyAvailableCards[i]) {
					sage(karte(Schafkopf.PlayerCards[0][i]));
					return;
				}
	}

	private void spieleBisWertung() {
		// At most 80 rounds of ten frames until menu 7 is reached; the last 40 frames let the
		// result speech finish.
		for (int k = 0; k < 80 && Schafkopf.Menu != 7; k++) {
			t.frames(10);
			spieleKarte();
		}
		t.frames(40);
	}

	/** Swipes the swipe button across. */
	private void wische() {
		View b = t.activity.findViewById(R.id.btnSwipe);
		long now = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
		// The finger goes down at the left edge and comes up one pixel past the right edge 200 ms
		// later, crossing the whole button.
		b.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, b.getWidth() + 1, 5, 0));
		// Sixty frames give the app time to speak and leave the mode.
		t.frames(60);
	}

	@Test
	public void withoutTheMicrophoneActivatingAsksForItHelpIsReadAndAbortLeavesTheModeOff() throws Exception {
		Dialog d = dialog();
		// Without RECORD_AUDIO granted the dialog shows its permission row.
		assertEquals(View.VISIBLE, d.findViewById(R.id.llAudioRecordPermission).getVisibility());
		Start.klick(t, "Hilfe vorlesen");
		assertEquals(t.activity.getString(R.string.speech_hilfe), gesprochen());
		// Activating without the microphone only requests RECORD_AUDIO; the dialog stays and the
		// mode stays off.
		d.findViewById(R.id.btnActivateHandicap).performClick();
		assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
				shadowOf(t.activity).getLastRequestedPermission().requestedPermissions);
		assertTrue(d.isShowing());
		assertFalse(Schafkopf.bHandicap);
		d.findViewById(R.id.btnAbortHandicap).performClick();
		t.frames(5);
		assertFalse(d.isShowing());
		assertFalse(Schafkopf.bHandicap);
		// Aborting returns to menu 100, the menu that launch reaches.
		assertEquals(100, Schafkopf.WelchesMenu);
	}

	@Test
	public void theDialogSwitchesVoiceModeOnWithTheChosenNamesAndASingleTouchListens() throws Exception {
		// A screen reader is on: with "single click" a single touch (hover exit) on the tip area listens.
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		// Here the permission is granted, so the dialog hides the permission row.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		Dialog d = dialog();
		assertEquals(View.GONE, d.findViewById(R.id.llAudioRecordPermission).getVisibility());
		// The enabled screen-reader setting makes the dialog preselect the single-click option.
		assertTrue(((CheckBox) d.findViewById(R.id.chkHandicapSingleClick)).isChecked());
		// This names choice gives the seat to the left the name "Spieler 1", checked below.
		d.findViewById(R.id.radName1bis3).performClick();
		d.findViewById(R.id.btnActivateHandicap).performClick();
		warte(3);
		assertFalse(d.isShowing());
		assertTrue(Schafkopf.bHandicap);
		assertEquals(12, Schafkopf.WelchesMenu);
		assertTrue(t.shown(R.id.llHandicap));
		assertEquals("Spieler 1", Schafkopf.infoSpielername[Schafkopf.infoId[1]]);
		// Voice mode is also kept in the preferences under "Handicap".
		assertTrue(t.activity.getSharedPreferences("schafkopf", Context.MODE_PRIVATE).getBoolean("Handicap", false));
		// Enabled only now, so the recognizer had no request before the hover exit below.
		shadowOf((AccessibilityManager) t.activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		assertNull(erkenner().getLastRecognizerIntent());
		// A hover exit is what a screen reader sends on a single touch; with single click chosen
		// it starts listening.
		t.activity.findViewById(R.id.flHandicapTipp).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
		assertNotNull(erkenner().getLastRecognizerIntent());
	}

	@Test
	public void aDealIsPlayedToItsScoreBySpokenCommandsAloneAndEveryStepIsSpoken() throws Exception {
		sprachmodus();
		// Activating deals once: exactly the cards held are spoken.
		String hand = gesprochen();
		int karten = 0;
		// Codes whose units digit is 8 or 9 name no card, so the loop counts only real card names;
		// the count must equal the hand size, so no further card was spoken.
		for (int c = 0; c < 38; c++)
			if (c % 10 < 8 && hand.contains(gesprocheneKarte(c))) karten++;
		assertEquals(hand, Schafkopf.PlayerCards[0][8], karten);
		for (int i = 0; i < Schafkopf.PlayerCards[0][8]; i++)
			assertTrue(hand, hand.contains(gesprocheneKarte(Schafkopf.PlayerCards[0][i])));
		// The player is asked first for a game.
		Schafkopf.Geber = 3;
		// Geber is set before the next deal, so the player is first to choose a game.
		sage("weiter");
		warte(1);
		// Swapping the given cards into the hand after the deal makes a Herz Solo a sure win.
		Spieltisch.gibKarten(0, SingleGameTest.ALLE_OBER);
		sage("Herz Solo");
		for (int k = 0; k < 20 && Schafkopf.playState != 2; k++) t.frames(10);
		assertEquals(0, Schafkopf.WerSpieltWas[0]);
		// 61 is the value stored for the Herz Solo just announced.
		assertEquals(61, Schafkopf.WerSpieltWas[1]);
		assertTrue(gesprochen().contains("Du spielst ein Herz-Solo"));
		int konto = Schafkopf.infoSpielerpunkte[0];
		spieleBisWertung();
		String spiel = gesprochen();
		// LetzterStich holds more than the code, so % 100 takes the card code; each trick card is
		// spoken followed by ", ".
		assertTrue(spiel, spiel.contains(gesprocheneKarte(Schafkopf.LetzterStich[1] % 100) + ", "));
		assertTrue(spiel, spiel.contains("Stich gehört dir"));
		assertTrue(spiel, spiel.contains("Du hast das Solo mit 120 Augen gewonnen. Du gewinnst"));
		assertTrue(Schafkopf.infoSpielerpunkte[0] > konto);
		// "weiter" after the score starts the next deal: menu 3 again, with no declarer (-1).
		sage("weiter");
		warte(3);
		assertEquals(3, Schafkopf.Menu);
		assertEquals(-1, Schafkopf.WerSpieltWas[0]);
	}

	@Test
	public void theMicrophoneButtonListensBackIsIgnoredAndTheSwipeLeavesVoiceMode() throws Exception {
		sprachmodus();
		assertNull(erkenner().getLastRecognizerIntent());
		Start.klick(t, "Sprechen");
		Intent i = erkenner().getLastRecognizerIntent();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, i.getAction());
		assertEquals("de", i.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(12, Schafkopf.WelchesMenu);
		gesprochen();
		wische();
		assertEquals("Verlasse Handicap-Modus", gesprochen());
		assertFalse(Schafkopf.bHandicap);
		assertFalse(t.shown(R.id.llHandicap));
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(200, Schafkopf.WelchesMenu);
	}

	@Test
	public void kontraTheLastTrickCardsNotHeldOrNotAllowedAndTheReplayBySpokenCommands() throws Exception {
		sprachmodus();
		Schafkopf.Geber = 3;
		sage("weiter");
		warte(1);
		// The player holds the Herz-Unter, a trump in any solo; Links holds all higher trumps.
		Spieltisch.gibHaende(SingleGameTest.SCHWACH[1], SingleGameTest.ALLE_OBER, SingleGameTest.SCHWACH[0], SingleGameTest.SCHWACH[2]);
		// "weiter" passes the game choice; menu 4 is then awaited, in which Links's announced game
		// is spoken.
		sage("weiter");
		warte(4);
		assertTrue(gesprochen().contains("Links spielt ein "));
		sage("Kontra");
		// Contra 0 records that the player's Kontra was accepted; it is reset to -1 for the
		// replay.
		assertEquals(0, Schafkopf.Contra);
		// The player leads the first trick with another card; Links takes it and leads a trump.
		for (int k = 0; k < 60 && !(Schafkopf.HabeStich[1] && Schafkopf.AmZug == 0 && !Schafkopf.CardsMoveAnimation); k++) {
			t.frames(10);
			if (!Schafkopf.HabeStich[1] && Schafkopf.playState == 2 && Schafkopf.AmZug == 0 && Schafkopf.KartenInDerMitte[0] == -1 && !Schafkopf.CardsMoveAnimation)
				sage(karte(Schafkopf.PlayerCards[0][Schafkopf.PlayerCards[0][0] == 13 ? 1 : 0]));
		}
		gesprochen();
		// "Stich" shows the last trick and speaks its four cards, in the format built below.
		sage("Stich");
		assertTrue(Schafkopf.ZeigeLetztenStich);
		String stich = "";
		for (int s = 0; s < 4; s++) stich += gesprocheneKarte(Schafkopf.LetzterStich[s] % 100) + ", ";
		assertEquals(stich, gesprochen());
		int i = 0;
		while (i < Schafkopf.PlayerCards[0][8] && Schafkopf.MyAvailableCards[i]) i++;
		// i is the first hand card that is not allowed now; saying it is refused with a spoken
		// reason.
		int karte = Schafkopf.PlayerCards[0][i];
		sage(karte(karte));
		assertEquals(gesprocheneKarte(karte) + " kann nicht zugegeben werden", gesprochen());
		// A card from Links's hand cannot be in the player's, so the app answers that the player
		// does not have it.
		karte = Schafkopf.PlayerCards[1][0];
		sage(karte(karte));
		assertEquals("Du hast keinen " + gesprocheneKarte(karte), gesprochen());
		// Neither refusal put a card into the middle.
		assertEquals(-1, Schafkopf.KartenInDerMitte[0]);
		spieleBisWertung();
		assertTrue(gesprochen().contains("Du verlierst"));
		// "Wiederholung" after the lost deal starts the replay and shows its display.
		sage("Wiederholung");
		warte(3);
		assertTrue(Schafkopf.GameReplay);
		assertTrue(t.shown(R.id.llReplayAnzeige));
		assertEquals(-1, Schafkopf.Contra);
	}

	@Test
	public void unknownPhrasesErrorsKlopfenOutputRestartAndGoodbye() throws Exception {
		sprachmodus();
		gesprochen();
		sage("Hallo Welt");
		// The unknown phrase is answered with the commands that fit this moment of the deal.
		assertEquals("Nicht verstanden, Du kannst klopfen oder weiter sagen", gesprochen());
		// The sixth miss in a row, the recognizer's "no match", offers help.
		for (int i = 0; i < 4; i++) sage("Hallo Welt");
		// Five misses through results plus this "no match" error make the sixth in a row, which is
		// when help is offered.
		erkenner().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertTrue(gesprochen().endsWith(" | Nicht verstanden. Falls du Hilfe benötigst, sag: Hilfe"));
		erkenner().triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		Vibrator vibrator = (Vibrator) t.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A network error is not spoken; the device vibrates five pulses of 70 ms instead.
		assertArrayEquals(new long[] {70, 70, 70, 70, 70}, shadowOf(vibrator).getPattern());
		erkenner().triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
		assertEquals("AUDIO-RECORD -Berechtigung fehlt;", gesprochen());
		// With output on, the recognized command shows in the output field in brackets, as
		// "[klopfen]" below.
		sage("Aktiviere Ausgabe");
		sage("Klopfen");
		assertTrue(Schafkopf.Klopfen[0]);
		assertEquals("[klopfen]", ((TextView) t.activity.findViewById(R.id.tvHandicapOuput)).getText().toString());
		warte(1);
		int[] hand = Arrays.copyOf(Schafkopf.PlayerCards[0], 9);
		// A restart deals again without new cards: the nine hand slots, count included, match the
		// copy, and the Klopfen stays.
		sage("Neustart");
		warte(1);
		assertArrayEquals(hand, Schafkopf.PlayerCards[0]);
		assertTrue(Schafkopf.Klopfen[0]);
		// A balance below zero is spoken whole.
		Schafkopf.infoSpielerpunkte[0] = -250;
		gesprochen();
		sage("Konto");
		// -250 is spoken as minus 2 Euro and 50, keeping its sign and both parts.
		assertEquals("Dein Konto beträgt: minus 2 Euro und 50 ", gesprochen());
		sage("Beenden");
		// Forty frames let the goodbye be spoken before the activity finishes.
		t.frames(40);
		assertTrue(gesprochen().endsWith("Auf Wiedersehen"));
		assertTrue(t.activity.isFinishing());
	}

	@Test
	public void automaticVoiceInputListensWithoutATap() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		Dialog d = dialog();
		d.findViewById(R.id.chkAutoVoiceInput).performClick();
		d.findViewById(R.id.btnActivateHandicap).performClick();
		t.frames(5);
		// Right after activation the recognizer has no request yet; listening only begins after a
		// quiet spell.
		assertNull(erkenner().getLastRecognizerIntent());
		// The app's polling thread asks for listening after a few seconds of quiet.
		long ende = System.currentTimeMillis() + 10000;
		// The polling runs on its own thread in wall-clock time, so the loop sleeps for real and
		// also runs frames for whatever it posts, for up to ten seconds.
		while (erkenner().getLastRecognizerIntent() == null && System.currentTimeMillis() < ende) {
			t.frames(2);
			Thread.sleep(50);
		}
		assertNotNull(erkenner().getLastRecognizerIntent());
		// The automatic-input choice is kept in the preferences too.
		assertTrue(t.activity.getSharedPreferences("schafkopf", Context.MODE_PRIVATE).getBoolean("HandicapAutoVoiceInput", false));
		// Leaving the mode ends the polling thread.
		wische();
		assertFalse(Schafkopf.bHandicap);
	}

	@Test
	public void settingsChangedByVoiceStayWhenTheSetupScreenIsPassed() throws Exception {
		sprachmodus();
		gesprochen();
		sage("Deaktiviere Klopfen");
		assertTrue(gesprochen().startsWith("Klopfen wurde deaktiviert"));
		// Saying the same setting twice: the second time the app says nothing changed.
		sage("Aktiviere Bettel");
		sage("Aktiviere Bettel");
		assertTrue(gesprochen().contains(t.activity.getString(R.string.speech_settings_nochange)));
		// A changed deck starts a new round: the long deck deals eight cards.
		sage("Aktiviere langes Blatt");
		// A change of deck cannot apply to the running deal, so the app announces a new round.
		assertTrue(gesprochen().contains("Es startet eine neue Runde;"));
		warte(1);
		// The long deck deals eight cards to each seat.
		assertEquals(8, Schafkopf.PlayerCards[0][8]);
		wische();
		// Leaving voice mode and pressing back reaches menu 200, the setup screen, whose widgets
		// must show the settings changed by voice.
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(200, Schafkopf.WelchesMenu);
		assertFalse(((CheckBox) t.activity.findViewById(R.id.chkmitklopfen)).isChecked());
		assertTrue(((CheckBox) t.activity.findViewById(R.id.chkmitbettel)).isChecked());
		assertTrue(((RadioButton) t.activity.findViewById(R.id.radLangen)).isChecked());
		// A further back reaches the main menu, and the settings are also in the static flags.
		t.taste(KeyEvent.KEYCODE_BACK);
		assertEquals(100, Schafkopf.WelchesMenu);
		assertFalse(Schafkopf.bKlopfen);
		assertTrue(Schafkopf.bBettel);
	}
}
