/*
 * Tests the LAN game over loopback sockets. The app's state is static, so each local instance is
 * one launch, and the host side is either a second JVM, the app's own server reached by raw
 * sockets, or a plain ServerSocket acting as host. Leitung speaks the line protocol directly, and
 * its bis helper skips lines until the awaited prefix arrives. The cases cover a full deal between
 * two processes, seating, refusal of a full table, the keep-alive echo, leaving, a taken port and
 * the host's wait for player status.
 */
package quabero.schafkopfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The LAN game: each player is one instance of the app (its state is static), on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LanTest {
	/**
	 * The app instance currently under test, set by lanScreen or by a case directly.
	 */
	private Spieltisch t;

	/** A line-based connection as TCPclient and TCPserver keep it. */
	private static class Leitung {
		final Socket socket;
		final BufferedReader in;
		final PrintWriter out;

		/**
		 * The 20 s timeout makes a missing line end in SocketTimeoutException instead of a hang.
		 * The writer flushes on each println, so every message leaves at once.
		 */
		Leitung(Socket socket) throws IOException {
			this.socket = socket;
			socket.setSoTimeout(20000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		}

		/** Reads lines until one starts with the given text and gives it. */
		String bis(String anfang) throws IOException {
			// Lines that do not start with anfang are dropped. With "" the very first line is
			// returned, and a closed stream, which gives null, fails the assertion.
			for (String line = in.readLine(); ; line = in.readLine()) {
				assertTrue("no line starting with " + anfang, line != null);
				if (line.startsWith(anfang)) return line;
			}
		}
	}

	private static int freierPort() throws IOException {
		// Port 0 lets the system choose a free port. The socket is closed before returning, so the
		// port is only likely, not certain, to still be free when used.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Launches the app on a device with WLAN address 127.0.0.1 and shows the LAN screen. */
	private void lanScreen(int port, String name) throws Exception {
		Start.lanGeraet(port);
		t = new Spieltisch(Start.launch());
		Spieltisch.echtMs = 10;
		t.click(R.id.btnMenuLAN);
		((TextView) t.activity.findViewById(R.id.etLanName)).setText(name);
	}

	private boolean toast(String text) {
		// Polls up to 100 times, running five frames each time, so that messages arriving on the
		// network threads get a chance to show their toast.
		for (int k = 0; k < 100 && !ShadowToast.showedToast(text); k++) t.frames(5);
		return ShadowToast.showedToast(text);
	}

	@Test
	public void hostAndJoinerPlayADealToTheScoreAndTheHostIsToldOfTheLeave() throws Exception {
		// The host is a second JVM running the start runner, as the README starts it.
		int port = freierPort();
		// The child JVM gets the same classpath and JVM arguments, so it runs under the same
		// Robolectric setup. The -D properties make Start host one deal on the chosen port.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.addAll(List.of("-Dlan=host", "-Dlan.port=" + port, "-Dlan.deals=1", JUnitCore.class.getName(), Start.class.getName()));
		Process host = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// StringBuffer is used because the reader thread appends while the test thread searches.
		StringBuffer ausgabe = new StringBuffer();
		// Draining the merged stdout and stderr keeps the child from blocking on a full pipe, and
		// collects the "== host:" lines checked below.
		Thread leser = new Thread() {
			public void run() {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = r.readLine()) != null; ) ausgabe.append(line).append('\n');
				} catch (IOException ignored) {
				}
			}
		};
		leser.start();
		try {
			// Waits up to 1800 × 100 ms = 180 s for the host to report its open table, and stops
			// sooner if the child has exited.
			for (int k = 0; k < 1800 && ausgabe.indexOf("== host: table open") < 0 && host.isAlive(); k++) Thread.sleep(100);
			assertTrue(ausgabe.toString(), ausgabe.indexOf("== host: table open on port " + port) >= 0);
			Start.lanGeraet(port);
			t = new Spieltisch(Start.launch());
			// lanSpiel gives the balances after the deal as text, which must appear verbatim in
			// the host's own balance line.
			String stand = Start.lanSpiel(t, "join", 1);
			assertFalse(stand, stand.contains("no score"));
			assertEquals(700, Schafkopf.WelchesMenu);
			// The host is expected to finish its single deal and exit within 120 s, with exit code
			// 0.
			assertTrue(host.waitFor(120, TimeUnit.SECONDS));
			leser.join(5000);
			assertEquals(ausgabe.toString(), 0, host.exitValue());
			// the host scored the same deal with the same balances and was told that the guest left
			assertTrue(ausgabe.toString(), ausgabe.indexOf("== host: balances after deal 1:" + stand + "\n") >= 0);
			assertTrue(ausgabe.toString(), ausgabe.indexOf("== host: told: Gast verl\u00e4\u00dft den Tisch!") >= 0);
		} finally {
			// Runs even when an assertion fails, so no host JVM is left running.
			host.destroyForcibly();
		}
	}

	@Test
	public void hostSeatsJoinersTurnsAwayAFullTableEchoesTheKeepAliveAndTellsOfALeave() throws Exception {
		int port = freierPort();
		lanScreen(port, "Wirt");
		Start.klick(t, "Tisch-Einstellungen");
		// The button for seat 3 hands that seat to the computer, which is why the third guest
		// below finds no free seat.
		t.click(R.id.btnServerConfigPlatz3pc);
		Start.klick(t, "OK");
		Start.klick(t, "Tisch er\u00f6ffnen");
		Leitung anna = new Leitung(new Socket(InetAddress.getLoopbackAddress(), port));
		// On connecting, the server's first line is the greeting on its own.
		assertEquals("GutBlatt4!", anna.bis(""));
		anna.out.println("joi#name=Anna#punkte=150#");
		assertTrue(anna.bis("aut#").startsWith("aut#pos=1#"));
		// The varying "#pid=…" tail is cut off before comparing, and the host's points must equal
		// its own infoSpielerpunkte[0].
		assertEquals("joi#pc=0#pos=0#name=Wirt#punkte=" + Schafkopf.infoSpielerpunkte[0], anna.bis("joi#pc=0#pos=0").replaceAll("#pid=.*", ""));
		assertTrue(toast("Anna ist dazu gekommen."));
		assertEquals("Anna", Schafkopf.infoSpielername[Schafkopf.infoId[1]]);
		assertEquals(150, Schafkopf.infoSpielerpunkte[Schafkopf.infoId[1]]);
		Leitung bert = new Leitung(new Socket(InetAddress.getLoopbackAddress(), port));
		bert.bis("GutBlatt4!");
		bert.out.println("joi#name=Bert#punkte=0#");
		assertTrue(bert.bis("aut#").startsWith("aut#pos=2#"));
		// Guests already seated hear of each newcomer through an eee message.
		assertEquals("eee#msg=Bert ist dazu gekommen.", anna.bis("eee#"));
		// seat 3 is the computer's: a third guest is turned away
		Leitung carl = new Leitung(new Socket(InetAddress.getLoopbackAddress(), port));
		// A full table sends the greeting and the refusal on one line, then closes, which the
		// following null read shows.
		assertEquals("GutBlatt4!xxx#msg=Kein freier Platz.", carl.bis(""));
		assertNull(carl.in.readLine());
		// the keep-alive is echoed
		anna.out.println("010");
		assertEquals("010", anna.bis("010"));
		// Anna leaves under her own position 0. The host answers her with xxx and tells Bert with
		// pos=1, her seat at the host, after which seat 1 is no longer human but seat 2 still is.
		anna.out.println("lve#pos=0#now");
		assertEquals("xxx", anna.bis("xxx"));
		assertEquals("lve#pos=1#now", bert.bis("lve#"));
		assertTrue(toast("Anna verl\u00e4\u00dft den Tisch!"));
		assertFalse(Schafkopf.RTM.isHuman(1));
		assertTrue(Schafkopf.RTM.isHuman(2));
		// the host closes the table
		t.taste(KeyEvent.KEYCODE_BACK);
		Start.klick(t, "Sofort");
		assertEquals("lve#pos=0#now", bert.bis("lve#"));
		// and the guest's connection with it
		while (bert.in.readLine() != null);
		assertEquals(700, Schafkopf.WelchesMenu);
	}

	@Test
	public void joinerIsTurnedAwayFromAFullTableAndTakesItsSeatAndRulesFromTheHost() throws Exception {
		// A bare ServerSocket on loopback plays the host, so each line the joiner receives is
		// written here by hand. Its accept calls also time out after 20 s.
		try (ServerSocket wirt = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			wirt.setSoTimeout(20000);
			lanScreen(wirt.getLocalPort(), "Gast");
			Start.serverIP(t);
			Start.klick(t, "Beitreten");
			// The first join attempt is answered with the full-table refusal and the connection is
			// closed, so the joiner must fall back to the LAN screen (700).
			try (Socket voll = wirt.accept()) {
				new PrintWriter(voll.getOutputStream(), true).println("GutBlatt4!xxx#msg=Kein freier Platz.");
			}
			assertTrue(toast("Kein freier Platz."));
			assertEquals(700, Schafkopf.WelchesMenu);
			Start.serverIP(t);
			Start.klick(t, "Beitreten");
			Leitung host = new Leitung(wirt.accept());
			host.out.println("GutBlatt4!");
			// The joiner announces itself with its own points, taken from infoSpielerpunkte[0].
			assertEquals("joi#name=Gast#punkte=" + Schafkopf.infoSpielerpunkte[0] + "#", host.bis("joi#"));
			// Seat 2, the rule flags and the header text given here are what the assertions below
			// find in Rtm and on the screen.
			host.out.println("aut#pos=2#allow=SP#head=Warte auf Server...");
			assertEquals("ready#state=0", host.bis("rea"));
			host.out.println("joi#pc=0#pos=0#name=Wirt#punkte=250#pid=-1");
			host.out.println("joi#pc=1#pos=3#name=Sepp#punkte=90");
			// Runs frames so the lines read by the client thread are applied to the shared state
			// before it is checked.
			t.frames(25);
			// seats are seen from the own seat 2: the host's seat 0 is two to the left
			assertEquals(2, Schafkopf.RTM.myPos);
			assertEquals("Wirt", Schafkopf.infoSpielername[Schafkopf.infoId[2]]);
			assertEquals(250, Schafkopf.infoSpielerpunkte[Schafkopf.infoId[2]]);
			assertTrue(Schafkopf.RTM.isHuman(2));
			assertEquals("Sepp", Schafkopf.infoSpielername[Schafkopf.infoId[1]]);
			assertFalse(Schafkopf.RTM.isHuman(1));
			assertFalse(Schafkopf.RTM.isAllowRufAss());
			assertTrue(Schafkopf.RTM.isAllowStichPunkte());
			assertEquals("Warte auf Server...", Start.kopf(t));
			t.taste(KeyEvent.KEYCODE_BACK);
			Start.klick(t, "Sofort");
			assertEquals("lve#pos=0#now", host.bis("lve#"));
			assertEquals(700, Schafkopf.WelchesMenu);
			// a host that goes away ends the session
			Start.serverIP(t);
			Start.klick(t, "Beitreten");
			// This host sends only the greeting and then closes, so the client's loop must see the
			// end of the stream and stop.
			try (Socket weg = wirt.accept()) {
				new PrintWriter(weg.getOutputStream(), true).println("GutBlatt4!");
			}
			// tcpClient is a private static field of Schafkopf, so it is read by reflection. The
			// loop gives the client up to 100 × 5 frames to stop running.
			Field f = Schafkopf.class.getDeclaredField("tcpClient");
			f.setAccessible(true);
			TCPclient client = (TCPclient) f.get(null);
			for (int k = 0; k < 100 && client.isRunning(); k++) t.frames(5);
			assertFalse(client.isRunning());
		}
	}

	@Test
	public void aTakenPortIsToldToTheHost() throws Exception {
		// The port stays bound for the whole block, so opening a table on it must fail and show
		// the taken-port toast.
		try (ServerSocket belegt = new ServerSocket(0)) {
			lanScreen(belegt.getLocalPort(), "Wirt");
			Start.klick(t, "Tisch er\u00f6ffnen");
			assertTrue(toast("Port " + belegt.getLocalPort() + " ist belegt."));
			assertEquals(700, Schafkopf.WelchesMenu);
		}
	}

	@Test
	public void theHostWaitsForTheStatusOfEveryHumanSeat() {
		// Seats 0, 1 and 3 are of type 1 and seat 2 is of type 0. Status 3 holds only after both
		// seats 1 and 3 have it, while seats 0 and 2 are never set, so the check does not wait on
		// them.
		Rtm rtm = new Rtm();
		rtm.playerTyp = new int[] {1, 1, 0, 1};
		rtm.setStatus(1, 3);
		assertFalse(rtm.isStatus(3));
		rtm.setStatus(3, 3);
		assertTrue(rtm.isStatus(3));
	}
}
