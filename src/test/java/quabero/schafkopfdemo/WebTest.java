/*
 * Runs the web features against a local WebServer created fresh for each test with port 0, whose
 * actual port is read back through port() and handed to the app. Covered are creating and changing
 * an account, the total and weekly rankings with paging and shared ranks, saving and restoring the
 * configuration, reports, result upload and a server that cannot be reached. Requests run on other
 * threads, so the waits sleep in real time while running frames until the expected toast or
 * ranking rows appear. Assertions check the screen and also the server's own maps of accounts,
 * saves, reports and results.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import webserver.WebServer;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	private WebServer web;
	private Spieltisch t;

	@Before
	public void start() throws Exception {
		web = new WebServer(0);
		new URLConnection().setHost("127.0.0.1:" + web.port());
		t = new Spieltisch(Start.launch());
	}

	@After
	public void stop() {
		// Each test gets its own server, so it is stopped after every test, also when the test
		// stopped it already.
		web.stop();
	}

	/** Main menu → Einzelspiel → Internet-Rangliste. */
	private void openWebRanking() {
		t.click(R.id.btnMenuEinzelspiel);
		Start.klick(t, "Internet-Rangliste");
		// 550 is the menu value the web ranking screen reaches.
		assertEquals(550, Schafkopf.WelchesMenu);
	}

	private void signIn(String name, String pwd) {
		((EditText) t.activity.findViewById(R.id.editNick)).setText(name);
		((EditText) t.activity.findViewById(R.id.editPasswort)).setText(pwd);
		Start.klick(t, "Anmelden");
	}

	/** Runs the main looper until the request threads have shown the toast. */
	private void waitForToast(String text) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about ten seconds: sleeping lets the request thread work, and
		// the frames run what it posts to the main looper.
		for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			t.frames(2);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		// The progress dialog must be closed by the time the toast shows.
		assertFalse("progress dialog still open", progressShowing());
	}

	private void waitForRanking() throws InterruptedException {
		// Done when no progress dialog shows and the table has at least one row.
		for (int i = 0; i < 400 && (progressShowing() || rows().getChildCount() == 0); i++) {
			Thread.sleep(25);
			t.frames(2);
		}
		assertFalse(progressShowing());
	}

	private static boolean progressShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && d.isShowing()) return true;
		return false;
	}

	private TableLayout rows() {
		return t.activity.findViewById(R.id.tlRanking);
	}

	/** Rank, name and points of a shown ranking row. */
	private String row(int i) {
		TableRow r = (TableRow) rows().getChildAt(i);
		// The first two cells hold rank and name, so a row reads as "1. Name".
		return ((TextView) r.getChildAt(0)).getText() + " " + ((TextView) r.getChildAt(1)).getText();
	}

	/**
	 * Looks an account up by name among the server's accounts; null when none has it.
	 */
	private WebServer.Account account(String name) {
		for (WebServer.Account a : web.accounts.values())
			if (a.name.equals(name)) return a;
		return null;
	}

	@Test
	public void accountIsCreatedAndChanged() throws Exception {
		openWebRanking();
		signIn("Hans", "geheim");
		waitForToast("Konto angelegt.");
		WebServer.Account a = account("Hans");
		assertEquals("geheim", a.pwd);
		// The server's id for the new account is kept in iRank[2].
		assertEquals(a.id, Schafkopf.iRank[2]);
		assertEquals("Hans", ((Button) t.activity.findViewById(R.id.btnNickDis)).getText().toString());

		Start.klick(t, "<");
		// Signing in again from the account screen with a new name and password changes the
		// existing account.
		signIn("Hansi", "neu123");
		waitForToast("Konto geändert.");
		assertEquals("Hansi", a.name);
		assertEquals("neu123", a.pwd);
		assertEquals(1, web.accounts.size());
		// Still a single account on the server, now carrying the new name, which is also kept in
		// iRank[0].
		assertEquals("Hansi", Schafkopf.iRank[0]);
	}

	@Test
	public void rankingLoadsTotalAndWeeklyAndPages() throws Exception {
		// Player i gets 10000 - 10·i points: player 100 has 9000, player 101 has 8990.
		for (int i = 1; i <= 300; i++) web.create("Spieler" + i, "pw", 10000 - 10 * i);
		openWebRanking();
		signIn("Hans", "geheim");
		waitForToast("Konto angelegt.");
		// 8995 lies between 9000 and 8990, so after the upload the new account ranks 101st.
		Schafkopf.iPoints = 8995;
		Start.klick(t, "Aktualisieren");
		waitForRanking();
		assertEquals(8995, account("Hans").points);
		// "Wo bin ich?": Hans is 101st, the list starts five places above him.
		assertEquals("96. Spieler96", row(0));
		assertEquals("101. Hans", row(5));
		Start.klick(t, "Top 100");
		assertEquals(100, rows().getChildCount());
		assertEquals("1. Spieler1", row(0));
		// On the first page the back button is off; the next page starts at rank 101.
		assertFalse(t.activity.findViewById(R.id.btnLast100).isEnabled());
		t.activity.findViewById(R.id.btnNext100).performClick();
		assertEquals("101. Hans", row(0));
		t.activity.findViewById(R.id.btnLast100).performClick();
		assertEquals("1. Spieler1", row(0));

		// The weekly ranking lists the accounts of this week only.
		WebServer.Account other = account("Spieler7");
		// The new account's week is copied so that both count in this week; with 300 week points
		// the other account ranks first.
		other.week = account("Hans").week;
		other.weekPoints = 300;
		t.activity.findViewById(R.id.switchType).performClick();
		waitForRanking();
		assertEquals(2, rows().getChildCount());
		assertEquals("1. Spieler7", row(0));
		assertTrue(((TextView) t.activity.findViewById(R.id.tvInternetRangliste)).getText().toString().endsWith("/ Woche)"));
	}

	@Test
	public void configurationIsSavedAndRestored() throws Exception {
		openWebRanking();
		signIn("Hans", "geheim");
		waitForToast("Konto angelegt.");
		// the rules, the options, the names and the statistics
		Options opt = Schafkopf.opt;
		opt.putKey(opt.Wenz, false);
		opt.putKey(opt.GrundtarifId, 5);
		// Stock, card zoom, a name and a statistics counter are changed along with two options, so
		// the save covers each kind of data.
		Schafkopf.Stock = 120;
		Schafkopf.CardZoom = 1.3f;
		Schafkopf.infoSpielername[4] = "Sepp";
		Schafkopf._statistik_Spiele[0] = 9;
		Start.klick(t, "Speichern");
		waitForToast("Daten gespeichert.");
		String id = account("Hans").id;
		// The saved text on the server is a chain of #key=value# fields.
		assertTrue(web.saves.get(id).contains("#Stock=120#"));
		assertTrue(((TextView) t.activity.findViewById(R.id.tvSaveInfo)).getText().toString().startsWith("Gespeichert am"));

		// Everything is changed back before loading, so only the restore can bring back the saved
		// values.
		opt.putKey(opt.Wenz, true);
		opt.putKey(opt.GrundtarifId, 0);
		Schafkopf.Stock = 0;
		Schafkopf.CardZoom = 1f;
		Schafkopf.infoSpielername[4] = "Marco";
		Schafkopf._statistik_Spiele[0] = 0;
		Start.klick(t, "Laden");
		// Loading asks for confirmation first; "Ja" accepts.
		Start.klick(t, "Ja");
		waitForToast("Daten wiederhergestellt.");
		assertFalse(opt.getBoolean(opt.Wenz));
		assertEquals(5, opt.getInt(opt.GrundtarifId));
		assertEquals(120, Schafkopf.Stock);
		assertEquals(1.3f, Schafkopf.CardZoom, 0f);
		assertEquals("Sepp", Schafkopf.infoSpielername[4]);
		assertEquals(9, Schafkopf._statistik_Spiele[0]);
	}

	@Test
	public void reportIsSentFromThePauseMenu() throws Exception {
		t.click(R.id.btnMenuEinzelspiel);
		t.click(R.id.btnTischStart);
		// The menu key during a game opens the pause menu with the report entry.
		t.taste(KeyEvent.KEYCODE_MENU);
		Start.klick(t, "KI-Report senden");
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.etReport)).setText("Sau nicht gesucht");
		report.findViewById(R.id.btnSenden).performClick();
		// The toast carries the report's number on the server, 0 for the first report.
		waitForToast("Danke! Report Nr. 0 gespeichert.");
		// The server receives the message as a #MSG=...# field in a text starting with "<< v".
		assertTrue(web.reports.get(0).startsWith("<< v"));
		assertTrue(web.reports.get(0).contains("#MSG=Sau nicht gesucht#"));
	}

	@Test
	public void resultsAreUploadedOnceEnoughAreCollected() throws Exception {
		t.click(R.id.btnMenuEinzelspiel);
		t.click(R.id.btnTischStart);
		// As in a Solo of mine with a trick taken, after earlier results were collected.
		Schafkopf.WerSpieltWas[0] = 0;
		Schafkopf.WerSpieltWas[1] = 61;
		Schafkopf.HabeStich[1] = true;
		// Fifteen finished results, each ending in §, are already collected.
		Schafkopf.strSpielwertung = "L#ST=10#VAL=40#CARDS=0;1;2;3;4;5;6;7#POS=1#PTS=61#\u00a7".repeat(15);
		// The result of the running deal, still without its points; "Neu geben" completes and
		// appends it.
		Schafkopf.strSpielw = "L#ST=61#VAL=85#CARDS=8;9;10;11;12;13;14;15#POS=0#PTS=";
		t.taste(KeyEvent.KEYCODE_MENU);
		Start.klick(t, "Neu geben");
		// The upload runs on another thread, so the test waits up to ten seconds for the server to
		// receive it.
		for (int i = 0; i < 400 && web.results.isEmpty(); i++) Thread.sleep(25);
		String sent = web.results.get(0);
		// The 15 collected results plus the completed one make 16, and the last one ends with the
		// points filled in.
		assertEquals(16, sent.split("\u00a7").length);
		assertTrue(sent.matches("(?s).*#POS=0#PTS=\\d+#\u00a7$"));
	}

	@Test
	public void serverDownGivesNoConnection() throws Exception {
		// Stopped before any request, so sign-in and save both end in the no-connection toast.
		web.stop();
		openWebRanking();
		signIn("Hans", "geheim");
		waitForToast("Keine Verbindung zum Server...");
		// Sets the app up as signed in, so Speichern sends a request instead of stopping at the
		// sign-in.
		Schafkopf.iRank = new String[]{"Hans", "geheim", "1"};
		// Clearing the toast keeps the earlier no-connection toast from satisfying the second
		// wait.
		ShadowToast.reset();
		Start.klick(t, "Speichern");
		waitForToast("Keine Verbindung zum Server...");
	}

	@Test
	public void equalPointsShareARank() throws Exception {
		web.create("Anna", "pw", 500);
		web.create("Berta", "pw", 300);
		web.create("Chris", "pw", 300);
		openWebRanking();
		signIn("Hans", "geheim");
		waitForToast("Konto angelegt.");
		Start.klick(t, "Aktualisieren");
		waitForRanking();
		assertEquals("1. Anna", row(0));
		// The two accounts with 300 points share rank 2, in either order.
		assertEquals("2. ", row(1).substring(0, 3));
		assertEquals("2. ", row(2).substring(0, 3));
		// The rank after the shared one is 4, not 3.
		assertEquals("4. Hans", row(3));
	}

	@Test
	public void accountRepliesLogInOrAreShownAsTheyCame() throws Exception {
		WebServer.Account a = web.create("Hans", "geheim", 800);
		openWebRanking();
		// A taken name: no #OK, the whole reply is shown and nothing is stored.
		signIn("Hans", "falsch");
		// A taken name with a wrong password gets no #OK; the server's reply is shown as it came.
		waitForToast("Name schon vergeben.");
		// Nothing is stored, and the account fields stay visible for another try.
		assertEquals("", Schafkopf.iRank[0]);
		assertEquals(View.VISIBLE, t.activity.findViewById(R.id.llAccount).getVisibility());
		// The right password logs in: name, password, id and the server's higher points are taken.
		signIn("Hans", "geheim");
		waitForToast("Angemeldet.");
		assertEquals(a.id, Schafkopf.iRank[2]);
		// The server's 800 points are higher than the app's, so they are taken over at login.
		assertEquals(800, Schafkopf.iPoints);
	}

	@Test
	public void restoreGivesDefaultsForMissingKeys() throws Exception {
		t.click(R.id.btnMenuEinzelspiel);
		// Contra is switched off in the setup before saving, so the restore must bring back false.
		t.activity.findViewById(R.id.chkmitcontra).performClick();
		assertFalse(((CheckBox) t.activity.findViewById(R.id.chkmitcontra)).isChecked());
		Start.klick(t, "Internet-Rangliste");
		signIn("Hans", "geheim");
		waitForToast("Konto angelegt.");
		Schafkopf.Stock = 70;
		Start.klick(t, "Speichern");
		waitForToast("Daten gespeichert.");
		// A configuration saved without CardZoom (as by an older version of the app): the value
		// after "#bKontra=", "0", must not be taken for it.
		String id = account("Hans").id;
		web.saves.put(id, web.saves.get(id).replaceAll("#CardZoom=[^#]*", ""));
		Schafkopf.CardZoom = 1.4f;
		Schafkopf.Stock = 0;
		Start.klick(t, "Laden");
		Start.klick(t, "Ja");
		waitForToast("Daten wiederhergestellt.");
		assertEquals(70, Schafkopf.Stock);
		assertFalse(Schafkopf.bKontra);
		// CardZoom is missing from the save, so it falls back to its default, 1.0.
		assertEquals(1.0f, Schafkopf.CardZoom, 0f);
	}
}
