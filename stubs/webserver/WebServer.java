// Stand-in for the game's web server, which can't be had: the scripts that URLConnection posts to
// (save, load, ranking total and weekly, account create and change, report, result upload, get
// hand). Plain HTTP on 127.0.0.1 with the JDK's com.sun.net.httpserver. It answers from what it
// is sent and what it keeps in memory while it runs: accounts (name, password, id, points, weekly
// points), each account's saved configuration, and the reports and results it got.
// Start: java -cp target/classes webserver.WebServer [port]   (port 8080 unless given)
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebServer implements HttpHandler {

	public static class Account {
		public String name, pwd, id;
		public int points, week = -1, weekPoints;
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<>();			// by id
	public final Map<String, String> saves = new ConcurrentHashMap<>();				// id -> configuration
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private int nextId = 1;

	public WebServer(int port) throws IOException {
		// The app tries HTTPS first: a request not read within a second (its TLS hello) is closed,
		// so the app falls back to plain HTTP at once instead of after its 10 s read timeout.
		System.setProperty("sun.net.httpserver.maxReqTime", "1");
		System.setProperty("sun.net.httpserver.clockTick", "100");
		System.setProperty("sun.net.httpserver.timerMillis", "100");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		WebServer web = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Web server stand-in listening on 127.0.0.1:" + web.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		String reply = answer(ex.getRequestURI().getPath(), p);
		byte[] out = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	synchronized String answer(String path, Map<String, String> p) {
		Account me = byName(p.get("name"));
		if (me != null && !me.pwd.equals(p.get("pwd"))) me = null;
		switch (path) {
			case "/app_schafkopf_account2.php":
				return account(p);
			case "/app_schafkopf_save.php":
				if (me == null) return "Name oder Passwort falsch.";
				saves.put(me.id, p.get("save"));
				return "Daten gespeichert.";
			case "/app_schafkopf_load.php":
				if (me == null) return "Name oder Passwort falsch.";
				return saves.containsKey(me.id) ? "OK#" + saves.get(me.id) : "Keine Daten gespeichert.";
			case "/app_schafkopf_ranking9.php":
				return ranking(me, p);
			case "/app_schafkopf_report.php":
				reports.add(p.get("report"));
				return "Danke! Report Nr. " + (reports.size() - 1) + " gespeichert.";
			case "/app_schafkopf_wertung.php":
				results.add(p.get("wertung"));
				return "OK";
			case "/app_schafkopf_report_gethand.php":
				return hand(toInt(p.get("id")));
		}
		return null;
	}

	/** Creates an account, logs in to an existing one (same name and password) or changes one (old_name, old_pwd). */
	private String account(Map<String, String> p) {
		String name = p.get("name"), pwd = p.get("pwd"), done;
		Account a = byName(name);
		if (p.containsKey("old_name")) {
			Account old = byName(p.get("old_name"));
			if (old == null || !old.pwd.equals(p.get("old_pwd"))) return "Altes Konto nicht gefunden oder Passwort falsch.";
			if (a != null && a != old) return "Name schon vergeben.";
			a = old;
			a.name = name;
			a.pwd = pwd;
			done = "Konto geändert.";
		} else if (a == null) {
			a = create(name, pwd, 0);
			done = "Konto angelegt.";
		} else if (a.pwd.equals(pwd)) {
			done = "Angemeldet.";
		} else {
			return "Name schon vergeben.";
		}
		a.points = Math.max(a.points, toInt(p.get("points")));
		return "#OK#n=" + a.name + "#pwd=" + a.pwd + "#id=" + a.id + "#p=" + a.points + "#" + done;
	}

	public synchronized Account create(String name, String pwd, int points) {
		Account a = new Account();
		a.name = name;
		a.pwd = pwd;
		a.id = "" + nextId++;
		a.points = points;
		accounts.put(a.id, a);
		return a;
	}

	/** Stores the caller's points, then lists "name;points#" best first: all accounts, or those of week w. */
	private String ranking(Account me, Map<String, String> p) {
		final boolean week = "1".equals(p.get("woche"));
		int w = toInt(p.get("w"));
		if (me != null) {
			me.points = toInt(p.get("points"));
			me.week = w;
			me.weekPoints = toInt(p.get("p_week"));
		}
		List<Account> list = new ArrayList<>();
		for (Account a : accounts.values())
			if (!week || a.week == w) list.add(a);
		list.sort(new Comparator<Account>() {
			public int compare(Account a, Account b) {
				return Integer.compare(week ? b.weekPoints : b.points, week ? a.weekPoints : a.points);
			}
		});
		StringBuilder sb = new StringBuilder();
		for (Account a : list)
			sb.append(a.name).append(';').append(week ? a.weekPoints : a.points).append('#');
		return sb.length() == 0 ? "Noch keine Einträge in der Rangliste." : sb.toString();
	}

	/** The deck of report number n: "K" (short deck) or "L", no dealer digit, then "#kd=" and the cards. */
	private String hand(int n) {
		String r = n >= 0 && n < reports.size() ? reports.get(n) : "";
		int a = r.indexOf('['), b = r.indexOf(']', a + 1);
		if (a < 0 || b < 0) return "Keine Hand zu Nr. " + n + ".";
		return (r.contains("#KURZ#") ? "K" : "L") + "-#kd=" + r.substring(a + 1, b);
	}

	private Account byName(String name) {
		for (Account a : accounts.values())
			if (a.name.equals(name)) return a;
		return null;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
