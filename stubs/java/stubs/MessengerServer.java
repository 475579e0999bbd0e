/*
 * Stand-in for the messenger servers. The directory (DPL) port answers REQ2 with the main server's
 * host and port; the main (MDP) port speaks the app's protocol (lib/net: "CMD trid params", CRLF,
 * %-escaped params, a body's byte length as the last param) over TLS with a key made for localhost
 * (stubs/data/messenger.p12, which trustStandIn() makes the JVM trust). Accounts, buddies, groups
 * and notes come from stubs/data/messenger.txt; every answer is computed from that state. Ids go
 * out in full, with the mail domain the account last logged in with (the app's own id is that full
 * id); inside, an account is keyed by its id without the domain. Notes and
 * CCLL calls are relayed to the other user's session (notes that came while it had none follow its login), a second login kicks the first one out (998),
 * a client older than "minversion" gets the forced-upgrade flag, and each session gets PING.
 * One handler per command below; other parts add theirs with on(...) and onWget(...).
 *
 *     java stubs/java/stubs/MessengerServer.java [dplPort mdpPort]   (default 7004 7005)
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class MessengerServer {
	public interface Handler {
		void handle(Session session, Request request) throws IOException;
	}

	/** Returns the reply body of a WGET; throws Failure for an error code. */
	public interface WgetHandler {
		String handle(Session session, Map<String, String> query) throws IOException;
	}

	public static final class Failure extends RuntimeException {
		final int code;

		public Failure(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	public static final class Request {
		public String command;
		public String trid;
		public List<String> params = new ArrayList<>();
		public String body;

		public String param(int i) {
			return i < params.size() ? params.get(i) : "";
		}
	}

	public static final class Account {
		/** The id without its mail domain, and the domain (the app's default for an id without one). */
		public String id, domain = "portal.example";
		public String password, cmn, name, nick, mobile, cookie, introduce = "";
		/** The ticket of its last login or MTIC, which the web pages (t=) name the user by. */
		public String ticket;
		/** The seed of the account's OTP token (an "otp" line): such an account logs in with the OTP number. */
		public String otpSeed;
		public char status = 'O';
		public final Map<String, Group> groups = new LinkedHashMap<>();
		public final Set<String> blocked = new HashSet<>();
		public final Set<String> requests = new HashSet<>();
		/** Contact buddies (added by vCard) by id, with their status: F shown, D hidden, B blocked. */
		public final Map<String, Character> contacts = new LinkedHashMap<>();
		/** The phone's address book as it uploaded it (CONTACT_UPLOAD): each vCard by its local id (X-UC-LCID). */
		public final Map<String, String> cards = new LinkedHashMap<>();
		/** Phones and ids this account has invited. */
		public final Set<String> invited = new HashSet<>();
		public final Map<String, String> options = new HashMap<>();
		public Session session;

		/** Sets the id and, when the full id names one, the domain. */
		void id(String full) {
			int at = full.indexOf('@');
			id = at < 0 ? full : full.substring(0, at);
			domain = at < 0 ? domain : full.substring(at + 1);
		}

		/** The id as the app knows it. */
		public String fullId() {
			return id + "@" + domain;
		}
	}

	public static final class Group {
		public String id, name;
		public final List<String> members = new ArrayList<>();
	}

	public static final class Note {
		/** The note number, ten digits wide: the app orders a room's notes by comparing these as text. */
		public String seq;
		public String from, to, contentType = "text", cookie, text;
		public long utc;
		public final Set<String> readBy = new HashSet<>();
		/** The users whose session has had the note (NMSG). */
		public final Set<String> deliveredTo = java.util.Collections.synchronizedSet(new HashSet<>());
	}

	/** One client connection. */
	public final class Session {
		final Socket socket;
		final InputStream in;
		final OutputStream out;
		public Account account;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.in = new BufferedInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		/** Writes "command trid params..." and, with a body, its byte length and the body. */
		public synchronized void send(String command, String trid, String body, String... params) {
			StringBuilder line = new StringBuilder(command).append(' ').append(trid);
			for (String p : params) {
				line.append(' ').append(escape(p));
			}
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			if (body != null) {
				line.append(' ').append(bytes.length);
			}
			try {
				out.write(line.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
				out.write(bytes);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		public void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final List<Note> notes = new ArrayList<>();
	/** The notices (UC_BBSLIST), each "seq utc url title" as the data file gives them. */
	final List<String[]> notices = new ArrayList<>();
	/** The events (UC_EVENT_INFO), each "code bridge-code start end title param-names" as the data file gives them. */
	public final List<String[]> events = new ArrayList<>();
	/** The SMS and voice calls "sent" to phones, oldest first: {phone, text}; a test reads them as the phone would. */
	public final List<String[]> outbox = new ArrayList<>();
	/** The messages of the login problem reports (UC_REPORT). */
	public final List<String> reports = new ArrayList<>();
	/** The vCards uploaded (CONTACT_UPLOAD), oldest first; a test reads what each contact sync sent. */
	public final List<String> uploads = new ArrayList<>();
	/** The authentication numbers given out, by auth_seq or ticket: {phone, number, country code, called Y/N, checked Y/N}. */
	final Map<String, String[]> authNumbers = new HashMap<>();
	/** The server started last: the portal stand-in adds the phone IDs it makes to it. */
	static MessengerServer last;
	final Map<String, Handler> handlers = new HashMap<>();
	final Map<String, WgetHandler> wgets = new HashMap<>();
	/** Commands whose request carries a body. */
	final Set<String> bodyCommands = new HashSet<>(Arrays.asList("WGET", "CBDY", "CMSG"));
	final List<Session> sessions = new ArrayList<>();
	final File dataDir;
	public String minVersion = "0";
	/** The newest client version (UC_UPGRADE_INFO). */
	String version = "0";
	ServerSocket dpl, mdp;
	volatile boolean running = true;
	/** Seconds between PINGs. */
	public int pingSeconds = 30;
	private final SecureRandom random = new SecureRandom();

	MessengerServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		load(new File(dataDir, "messenger.txt"));
		on("LIN2", this::login);
		on("LIN3", this::login);
		on("LOUT", this::logout);
		on("LSTA", this::buddyList);
		on("QBST", this::buddyStatus);
		on("QBDY", this::buddyDetails);
		on("QBBL", this::blockedList);
		on("CBDY", this::changeBuddy);
		on("CMSG", this::sendNote);
		on("MACK", this::readNotes);
		on("CNIK", this::changeNick);
		on("CPRF", this::changeProfile);
		on("MOPT", this::options);
		on("INVK", (s, r) -> s.send("INVK", r.trid, null, r.param(0), r.param(1)));
		on("MTIC", (s, r) -> s.send("MTIC", r.trid, null, s.account.ticket = "T" + token()));
		on("QCLL", (s, r) -> s.send("QCLL", r.trid, "", r.param(0)));
		on("CCLL", this::callControl);
		on("WGET", this::wget);
		onWget("PROF_GET_PHONE", this::userEnvironment);
		onWget("RNOTE_LIST", this::recentNotes);
		onWget("NOTE_COUNT", (s, q) -> String.valueOf(unread(s.account).size()));
		onWget("READ_CONFIRM", this::readConfirm);
		onWget("GET_PROFILE", this::profile);
		onWget("WITHDRAW_PHONE_ID", (s, q) -> {
			synchronized (this) {
				accounts.remove(s.account.id);
			}
			return "";
		});
		onWget("CONTACT_BUDDY_INIT", (s, q) -> {
			s.account.contacts.clear();
			return "";
		});
		onWget("UC_BBSLIST", this::noticeList);
		onWget("UC_EVENT_INFO", this::currentEvents);
		// UC_UPGRADE_INFO version: Y (an upgrade is out) or N, Y to mark it as new, and the newest version
		onWget("UC_UPGRADE_INFO", (s, q) -> {
			boolean older = compareVersions(q.getOrDefault("version", "0"), version) < 0;
			return (older ? "Y Y " : "N N ") + field(version);
		});
		onWget("CONFIG_MVOIP", this::callConfig);
		onWget("CONTACT_UPLOAD", this::uploadContacts);
		onWget("TCLO", this::cloudBoxToken);
		onWget("TCLO_DEL_KEY", (s, q) -> {
			s.account.options.remove("tcloud_token");
			return "";
		});
		onWget("RECOMMEND_BUDDY", this::recommendBuddies);
		onWget("UC_INVITE", this::invite);
		onWget("CONTACT_BUDDY_ADD", this::addContactBuddies);
		onWget("CBUDDY_STATUS", this::contactBuddyStatus);
		onWget("LIST_CONTACT_BUDDY", this::contactBuddies);
		onWget("AUTH_REQ_SMS", this::sendAuthSms);
		onWget("AUTH_RES_SMS2", this::checkAuthSms);
		onWget("VOICE_CW", (s, q) -> call(lastNumberOf(q.get("phone")), q.get("lang_type")));
		onWget("UC_REPORT", (s, q) -> {
			reports.add(q.get("message"));
			return "";
		});
		onWget("GLOBAL_PID_JOIN1", this::join1);
		onWget("GLOBAL_PID_JOIN2", this::join2);
		onWget("GLOBAL_PID_JOIN3", this::join3);
		onWget("VOICE_CALL", (s, q) -> call(authNumbers.get(q.getOrDefault("tc", "")), q.get("lang_type")) + "message=" + q.get("tc"));
	}

	public void on(String command, Handler handler) {
		handlers.put(command, handler);
	}

	public void onWget(String name, WgetHandler handler) {
		wgets.put(name, handler);
	}

	/** Starts both ports (0: any free port) with the data in stubs/data. */
	public static MessengerServer start(int dplPort, int mdpPort) throws Exception {
		return start(dplPort, mdpPort, new File("stubs/data"));
	}

	public static MessengerServer start(int dplPort, int mdpPort, File dataDir) throws Exception {
		MessengerServer server = new MessengerServer(dataDir);
		last = server;
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(dataDir), "standin".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		InetAddress local = InetAddress.getByName("127.0.0.1");
		server.dpl = new ServerSocket(dplPort, 50, local);
		server.mdp = tls.getServerSocketFactory().createServerSocket(mdpPort, 50, local);
		server.accept(server.dpl);
		server.accept(server.mdp);
		Thread ping = new Thread(server::ping, "messenger-ping");
		ping.setDaemon(true);
		ping.start();
		return server;
	}

	public int dplPort() {
		return dpl.getLocalPort();
	}

	public int mdpPort() {
		return mdp.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			dpl.close();
			mdp.close();
		} catch (IOException e) {
		}
		synchronized (sessions) {
			for (Session s : sessions) {
				s.close();
			}
		}
	}

	/**
	 * Makes this JVM trust the stand-in's certificate and check host names against it, as a
	 * device that trusts the server does (the JVM's own default host name verifier refuses all).
	 */
	public static void trustStandIn() throws Exception {
		trustStandIn(new File("stubs/data"));
	}

	public static void trustStandIn(File dataDir) throws Exception {
		KeyStore keys = keyStore(dataDir);
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		X509Certificate cert = (X509Certificate) keys.getCertificate("messenger");
		trusted.setCertificateEntry("messenger", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
			try {
				X509Certificate peer = (X509Certificate) session.getPeerCertificates()[0];
				for (List<?> name : peer.getSubjectAlternativeNames()) {
					if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) {
						return true;
					}
				}
			} catch (Exception e) {
			}
			return false;
		});
	}

	static KeyStore keyStore(File dataDir) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dataDir, "messenger.p12"))) {
			ks.load(in, "standin".toCharArray());
		}
		return ks;
	}

	public static void main(String[] args) throws Exception {
		MessengerServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7004, args.length > 1 ? Integer.parseInt(args[1]) : 7005);
		System.out.println("messenger stand-in: DPL " + server.dplPort() + ", MDP (TLS) " + server.mdpPort());
		Thread.currentThread().join();
	}

	/* ---------------------------------------------------------------- state */

	private void load(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("account")) {
				Account a = new Account();
				a.id(f[1]);
				a.password = f[2];
				a.cmn = f[3];
				a.name = f[4];
				a.nick = f[5];
				a.mobile = f[6];
				accounts.put(a.id, a);
			} else if (f[0].equals("group")) {
				Group g = new Group();
				g.id = f[2];
				g.name = f[3];
				for (int i = 4; i < f.length; i++) {
					g.members.add(account(f[i]).id);
				}
				account(f[1]).groups.put(g.id, g);
			} else if (f[0].equals("request")) {
				account(f[2]).requests.add(account(f[1]).id);
			} else if (f[0].equals("note")) {
				Note n = new Note();
				n.seq = String.format("%010d", notes.size() + 1);
				n.from = account(f[1]).id;
				n.to = account(f[2]).id;
				n.utc = Long.parseLong(f[3]);
				n.text = unescape(f[4]);
				n.cookie = "N" + n.seq;
				notes.add(n);
			} else if (f[0].equals("notice")) {
				notices.add(new String[] { f[1], f[2], f[3], unescape(f[4]) });
			} else if (f[0].equals("event")) {
				events.add(Arrays.copyOfRange(f, 1, 7));
			} else if (f[0].equals("otp")) {
				account(f[1]).otpSeed = f[2];
			} else if (f[0].equals("minversion")) {
				minVersion = f[1];
			} else if (f[0].equals("version")) {
				version = f[1];
			}
		}
	}

	/** The account of an id (with any mail domain or none) or a cmn. */
	public Account account(String key) {
		if (key == null) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (a.id.equals(key) || a.cmn.equals(key) || (key.indexOf('@') > 0 && a.id.equals(key.substring(0, key.indexOf('@'))))) {
				return a;
			}
		}
		return null;
	}

	List<Account> buddies(Account a) {
		List<Account> out = new ArrayList<>();
		for (Group g : a.groups.values()) {
			for (String id : g.members) {
				Account b = account(id);
				if (b != null && !out.contains(b)) {
					out.add(b);
				}
			}
		}
		return out;
	}

	List<Note> unread(Account a) {
		List<Note> out = new ArrayList<>();
		for (Note n : notes) {
			if (Arrays.asList(n.to.split(";")).contains(a.id) && !n.readBy.contains(a.id)) {
				out.add(n);
			}
		}
		return out;
	}

	/** Ids (";" between them) as the app knows them. */
	String fullIds(String ids) {
		List<String> out = new ArrayList<>();
		for (String id : ids.split(";")) {
			Account a = account(id);
			out.add(a == null ? id : a.fullId());
		}
		return String.join(";", out);
	}

	private String token() {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			buf.append(String.format("%02x", random.nextInt(256)));
		}
		return buf.toString();
	}

	/* ---------------------------------------------------------------- connections */

	private void accept(ServerSocket socket) {
		Thread t = new Thread(() -> {
			while (running) {
				try {
					Socket s = socket.accept();
					Thread reader = new Thread(() -> serve(s, socket == dpl), "messenger-session");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "messenger-accept");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket socket, boolean directory) {
		Session session = null;
		try {
			session = new Session(socket);
			synchronized (sessions) {
				sessions.add(session);
			}
			String line;
			while ((line = readLine(session.in)) != null) {
				String[] f = line.split(" ");
				if (f.length < 2 || f[0].equals("PING") || f[0].equals("PONG")) {
					continue;
				}
				Request r = new Request();
				r.command = f[0];
				r.trid = f[1];
				for (int i = 2; i < f.length; i++) {
					r.params.add(unescape(f[i]));
				}
				if (bodyCommands.contains(r.command) && !r.params.isEmpty()) {
					int length = Integer.parseInt(r.params.remove(r.params.size() - 1));
					r.body = new String(session.in.readNBytes(length), StandardCharsets.UTF_8);
				}
				if (directory) {
					directory(session, r);
					continue;
				}
				Handler h = handlers.get(r.command);
				try {
					if (h == null) {
						throw new Failure(203);
					}
					if (session.account == null && !r.command.startsWith("LIN") && !r.command.equals("WGET")) {
						throw new Failure(306);
					}
					h.handle(session, r);
				} catch (Failure e) {
					session.send(String.valueOf(e.code), r.trid, null);
				}
			}
		} catch (Exception e) {
		} finally {
			if (session != null) {
				synchronized (this) {
					if (session.account != null && session.account.session == session) {
						session.account.session = null;
					}
				}
				synchronized (sessions) {
					sessions.remove(session);
				}
				session.close();
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c == -1) {
				return null;
			}
			if (c != '\r') {
				buf.write(c);
			}
		}
		return buf.toString("UTF-8");
	}

	private void ping() {
		int n = 0;
		while (running) {
			try {
				Thread.sleep(pingSeconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
			n++;
			synchronized (sessions) {
				for (Session s : sessions) {
					if (s.account != null) {
						s.send("PING", String.valueOf(n), null);
					}
				}
			}
		}
	}

	/** A field of a body as the app unescapes it: %-escaped, with %00 for an empty value. */
	static String field(String s) {
		if (s == null || s.isEmpty()) {
			return "%00";
		}
		return s.replace("%", "%25").replace(" ", "%20").replace("\t", "%09").replace("\n", "%0A").replace("\r", "%0D");
	}

	/** A header param, which the app URL-decodes. */
	static String escape(String s) {
		return field(s).replace("+", "%2B");
	}

	static String unescape(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8").replace("\0", "");
		} catch (Exception e) {
			return s;
		}
	}

	/* ---------------------------------------------------------------- directory */

	/** REQ2 id version protocol client MD5 fingerprint: the MDP host and port. */
	private void directory(Session s, Request r) {
		if (!r.command.equals("REQ2")) {
			s.send("203", r.trid, null);
		} else if (account(r.param(0)) == null && !r.param(0).startsWith("m!")) {
			s.send("300", r.trid, null);
		} else {
			s.send("REQ2", r.trid, null, r.param(0), r.param(2), s.socket.getLocalAddress().getHostAddress(), String.valueOf(mdpPort()));
		}
	}

	/* ---------------------------------------------------------------- login */

	/**
	 * LIN2 type id password extra extra2 client version ... / LIN3 id cookie extra client version.
	 * A token login (TKN, LIN3) presents the cookie of an earlier login.
	 */
	private void login(Session s, Request r) {
		boolean lin3 = r.command.equals("LIN3");
		String type = lin3 ? "TKN" : r.param(0);
		Account a = account(r.param(lin3 ? 0 : 1));
		if (a == null) {
			throw new Failure(300);
		}
		if (a.otpSeed != null && !type.equals("OTP") && !type.equals("TKN")) {
			throw new Failure(395);
		}
		String secret = lin3 ? r.param(1) : type.equals("TKN") ? r.param(3) : r.param(2);
		boolean ok = type.equals("TKN") ? secret.equals(a.cookie)
				: type.equals("OTP") ? secret.equals(otpHash(a, r.param(1))) && r.param(3).equals(otp(a.id))
				: secret.equals(a.password) || secret.equals(md5(a.password));
		if (!ok) {
			throw new Failure(301);
		}
		Session old;
		synchronized (this) {
			old = a.session;
			a.session = s;
			s.account = a;
			// the ids go out with the domain of this login, as the app now knows its own id
			a.id(r.param(lin3 ? 0 : 1).indexOf('@') > 0 ? r.param(lin3 ? 0 : 1) : a.fullId());
			if (a.cookie == null) {
				a.cookie = token();
			}
		}
		if (old != null && old != s) {
			old.send("998", "0", null);
			old.close();
		}
		String version = r.param(lin3 ? 4 : 6);
		char flag = compareVersions(version, minVersion) < 0 ? 'F' : 'Y';
		int buddies = buddies(a).size();
		String body = "cmn=" + a.cmn + "\r\nname=" + field(a.name) + "\r\nnick=" + field(a.nick) + "\r\nemail=" + a.fullId() + "\r\nmobile=" + a.mobile
				+ "\r\nticket=" + (a.ticket = "T" + token()) + "\r\ncookie=" + a.cookie + "\r\n"
				// the login type: a phone ID (m!...) P, which gets no cloud box; a member ID N
				+ "type=" + (a.id.startsWith("m!") ? 'P' : 'N') + "\r\n";
		s.send(r.command, r.trid, body, String.valueOf(flag), String.valueOf(a.groups.size()), String.valueOf(buddies), "0");
		// the notes that came while the user had no session (and those of the data file) follow as NMSG
		synchronized (this) {
			for (Note n : unread(a)) {
				if (!a.blocked.contains(n.from) && n.deliveredTo.add(a.id)) {
					s.send("NMSG", "0", noteText(n, "N"));
				}
			}
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder buf = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				buf.append(String.format("%02x", b));
			}
			return buf.toString();
		} catch (Exception e) {
			return s;
		}
	}

	private void logout(Session s, Request r) {
		s.send("LOUT", r.trid, null);
		s.close();
	}

	/** The user environment: the account's phone and privacy settings as key=value lines. */
	private String userEnvironment(Session s, Map<String, String> q) {
		Account a = s.account;
		return "auth_phone=Y\r\nprimary_phone=Y\r\nprimary_mobile=" + a.mobile + "\r\nnate_phone=" + a.mobile + "\r\nopen_phone="
				+ a.options.getOrDefault("phone", "N") + "\r\nallow_search=" + yn(!"0".equals(a.options.get("allow_search")))
				+ "\r\nallow_buddy_only=" + yn("1".equals(a.options.get("allow_buddy_only"))) + "\r\n";
	}

	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	/* ---------------------------------------------------------------- buddies */

	/** group count, buddy count, "gid name count" + member line per group, one line per buddy (a requester's flag P). */
	private void buddyList(Session s, Request r) {
		Account a = s.account;
		List<Account> buddies = buddies(a);
		for (String id : a.requests) {
			if (!buddies.contains(account(id))) {
				buddies.add(account(id));
			}
		}
		StringBuilder body = new StringBuilder().append(a.groups.size()).append("\r\n").append(buddies.size()).append("\r\n");
		for (Group g : a.groups.values()) {
			body.append(g.id).append(' ').append(field(g.name)).append(' ').append(g.members.size()).append("\r\n");
			if (!g.members.isEmpty()) {
				List<String> cmns = new ArrayList<>();
				for (String id : g.members) {
					cmns.add(account(id).cmn);
				}
				body.append(String.join(" ", cmns)).append("\r\n");
			}
		}
		for (Account b : buddies) {
			body.append(buddyLine(a, b)).append("\r\n");
		}
		s.send("LSTA", r.trid, body.toString());
	}

	/** id - cmn - flag status name nick message rank mobile cyworld - sessions mobiles notes calls (flag: the link, status: the presence; a session takes calls) */
	private String buddyLine(Account owner, Account b) {
		char flag = flag(owner, b);
		int sessions = b.session != null ? 1 : 0;
		return b.fullId() + " - " + b.cmn + " - " + flag + " " + (b.session != null ? b.status : 'X') + " " + field(b.name) + " " + field(b.nick) + " "
				+ field(b.introduce) + " -1 " + b.mobile + " %00 - " + sessions + " 0 0 " + sessions;
	}

	/** The link of b to owner as the app reads a buddy's flag: B blocked, P asks to be a buddy, L listed. */
	private static char flag(Account owner, Account b) {
		return owner.blocked.contains(b.id) ? 'B' : owner.requests.contains(b.id) ? 'P' : 'L';
	}

	/** key new x phones temps flags status message nick show: one status line per buddy. */
	private void buddyStatus(Session s, Request r) {
		StringBuilder body = new StringBuilder();
		for (Account b : buddies(s.account)) {
			body.append(b.fullId()).append(" 0 0 0 0 0000000000 ").append(b.session != null ? b.status : 'X').append(' ').append(field(b.introduce))
					.append(' ').append(field(b.nick)).append(" N\r\n");
		}
		s.send("QBST", r.trid, body.toString());
	}

	/** cmn id - - flag status name nick flags rank ad page - count - count count - font: 19 fields. */
	private void buddyDetails(Session s, Request r) {
		StringBuilder body = new StringBuilder();
		for (String key : r.param(1).split(";")) {
			Account b = account(key);
			if (b != null) {
				body.append(b.cmn).append(' ').append(b.fullId()).append(" - - ").append(flag(s.account, b)).append(' ')
						.append(b.session != null ? b.status : 'X').append(' ').append(field(b.name)).append(' ').append(field(b.nick))
						.append(" %00 -1 %00 %00 - 0 - 0 0 - 0\r\n");
			}
		}
		s.send("QBDY", r.trid, body.toString());
	}

	/** One "id cmn name Y" line per blocked buddy. */
	private void blockedList(Session s, Request r) {
		StringBuilder body = new StringBuilder();
		for (String id : s.account.blocked) {
			Account b = account(id);
			body.append(b.fullId()).append(' ').append(b.cmn).append(' ').append(field(b.name)).append(" Y\r\n");
		}
		s.send("QBBL", r.trid, body.toString());
	}

	/** CBDY sub ids group: A accept, J reject, R request, B block, U unblock; the other side hears of it. */
	private void changeBuddy(Session s, Request r) {
		Account a = s.account;
		char sub = r.param(0).charAt(0);
		StringBuilder body = new StringBuilder();
		for (String key : r.param(1).split(";")) {
			Account b = account(key);
			boolean ok = b != null && b != a;
			synchronized (this) {
				if (ok && sub == 'R') {
					b.requests.add(a.id);
				} else if (ok && (sub == 'A' || sub == 'J')) {
					ok = a.requests.remove(b.id);
					if (ok && sub == 'A') {
						group(a, r.param(2)).members.add(b.id);
						group(b, "0").members.add(a.id);
					}
				} else if (ok && sub == 'B') {
					a.blocked.add(b.id);
				} else if (ok && sub == 'U') {
					ok = a.blocked.remove(b.id);
				}
			}
			if (ok && b.session != null && (sub == 'R' || sub == 'A')) {
				b.session.send("CBDY", "0", null, String.valueOf(sub), a.cmn);
			}
			// a block or unblock names the buddy by its CMN, which the app's buddy lists look it up by
			body.append((sub == 'B' || sub == 'U') && b != null ? b.cmn : key).append(' ').append(yn(ok)).append(' ')
					.append(sub == 'B' ? "BL" : sub == 'U' ? "AL" : "N").append("\r\n");
		}
		s.send("CBDY", r.trid, body.toString(), String.valueOf(sub));
	}

	/** seq type cmn id name introduce mobile cyworld birth birthType: accounts a is not linked with yet. */
	private String recommendBuddies(Session s, Map<String, String> q) {
		Account a = s.account;
		List<Account> buddies = buddies(a);
		StringBuilder body = new StringBuilder();
		for (Account b : accounts.values()) {
			if (b != a && !buddies.contains(b) && !a.requests.contains(b.id) && !a.blocked.contains(b.id) && !a.contacts.containsKey(b.id)) {
				body.append(b.cmn).append(" 4 ").append(b.cmn).append(' ').append(b.fullId()).append(' ').append(field(b.name)).append(' ')
						.append(field(b.introduce)).append(' ').append(b.mobile).append(" %00 %00 0\r\n");
			}
		}
		return body.toString();
	}

	/** UC_INVITE sender_phone sender_id phone nateon_id: 1103 without a sender phone, 220 when all were invited before. */
	private String invite(Session s, Map<String, String> q) {
		if (q.getOrDefault("sender_phone", "").isEmpty()) {
			throw new Failure(1103);
		}
		boolean fresh = false;
		for (String to : (q.getOrDefault("phone", "") + ";" + q.getOrDefault("nateon_id", "")).split(";")) {
			fresh |= !to.isEmpty() && s.account.invited.add(to);
		}
		if (!fresh) {
			throw new Failure(220);
		}
		return "";
	}

	/** The vCards' X-UC-NATEON id or X-UC-CMN become contact buddies; one contact line each. */
	private String addContactBuddies(Session s, Map<String, String> q) {
		StringBuilder body = new StringBuilder();
		for (String line : q.getOrDefault("cards", "").split("\r\n")) {
			Account b = line.startsWith("X-UC-NATEON:") || line.startsWith("X-UC-CMN:") ? account(line.substring(line.indexOf(':') + 1)) : null;
			if (b != null && b != s.account) {
				synchronized (this) {
					s.account.contacts.put(b.id, 'F');
				}
				body.append(contactLine(b, 'F')).append("\r\n");
			}
		}
		return body.toString();
	}

	/** LIST_CONTACT_BUDDY: one contact line per contact buddy of the account. */
	private String contactBuddies(Session s, Map<String, String> q) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Character> c : s.account.contacts.entrySet()) {
			body.append(contactLine(account(c.getKey()), c.getValue())).append("\r\n");
		}
		return body.toString();
	}

	/** seq gcid cud status cmn id name phone cyworld group phones emails birth birthType login introduce profile country */
	private static String contactLine(Account b, char status) {
		return b.cmn + " G" + b.cmn + " C " + status + " " + b.cmn + " " + b.fullId() + " " + field(b.name) + " " + b.mobile + " %00 %00 " + b.mobile
				+ " %00 %00 %00 %00 " + field(b.introduce) + " %00 %00";
	}

	/** CBUDDY_STATUS cbuddy_cmn status: the users become contact buddies with the status (D hidden, B blocked); their lines come back. */
	private String contactBuddyStatus(Session s, Map<String, String> q) {
		char status = q.getOrDefault("status", "F").charAt(0);
		StringBuilder body = new StringBuilder();
		for (String key : q.getOrDefault("cbuddy_cmn", "").split(";")) {
			Account b = account(key);
			if (b != null && b != s.account) {
				synchronized (this) {
					s.account.contacts.put(b.id, status);
				}
				body.append(contactLine(b, status)).append("\r\n");
			}
		}
		if (body.length() == 0) {
			throw new Failure(304);
		}
		return body.toString();
	}

	private Group group(Account a, String id) {
		Group g = a.groups.get(id == null || id.isEmpty() ? "0" : id);
		if (g == null) {
			g = new Group();
			g.id = "0";
			g.name = "Friends";
			a.groups.put(g.id, g);
		}
		return g;
	}

	/* ---------------------------------------------------------------- profile */

	private void changeNick(Session s, Request r) {
		s.account.nick = r.param(0);
		s.send("CNIK", r.trid, null, r.param(0));
	}

	private void changeProfile(Session s, Request r) {
		if (r.param(0).equals("introduce")) {
			s.account.introduce = r.param(1);
		}
		s.account.options.put(r.param(0), r.param(1));
		s.send("CPRF", r.trid, null, r.param(0), r.param(1));
	}

	/**
	 * GET_PROFILE self_yn=Y (or cmn=, email_id=): a row of the account's fields, with its privacy
	 * options (CPRF allow_search, allow_buddy_only, allow_recommend) as Y/N in fields 15 to 17.
	 */
	private String profile(Session s, Map<String, String> q) {
		Account a = "Y".equals(q.get("self_yn")) ? s.account : account(q.containsKey("cmn") ? q.get("cmn") : q.get("email_id"));
		if (a == null) {
			throw new Failure(304);
		}
		String[] f = new String[18];
		Arrays.fill(f, field(null));
		f[0] = a.cmn;
		f[1] = field(a.fullId());
		f[2] = field(a.name);
		f[3] = field(a.nick);
		f[4] = field(a.mobile);
		f[5] = field(a.introduce);
		f[15] = yn(!"false".equals(a.options.get("allow_search")));
		f[16] = yn("true".equals(a.options.get("allow_buddy_only")));
		f[17] = yn(!"false".equals(a.options.get("allow_recommend")));
		return String.join(" ", f) + "\r\n";
	}

	/** UC_BBSLIST: the notices, a line each: seq title url utc. */
	private String noticeList(Session s, Map<String, String> q) {
		StringBuilder body = new StringBuilder();
		for (String[] n : notices) {
			body.append(n[0]).append(' ').append(field(n[3])).append(' ').append(field(n[2])).append(' ').append(n[1]).append("\r\n");
		}
		return body.toString();
	}

	/** UC_EVENT_INFO: the events running now, one line each: Y code bridge-code start end title param-names registered (its start). */
	private String currentEvents(Session s, Map<String, String> q) {
		long now = System.currentTimeMillis() / 1000;
		StringBuilder body = new StringBuilder();
		for (String[] e : events) {
			if (Long.parseLong(e[2]) <= now && now < Long.parseLong(e[3])) {
				body.append("Y ").append(String.join(" ", e)).append(' ').append(e[2]).append("\r\n");
			}
		}
		return body.toString();
	}

	/**
	 * CONFIG_MVOIP model langos mvoip_ver: a line for audio and one for video calls, "function valid policy model
	 * langos mvoip_ver"; the stand-in puts both through for every client (valid Y).
	 */
	private String callConfig(Session s, Map<String, String> q) {
		String client = field(q.get("model")) + " " + field(q.get("langos")) + " " + field(q.get("mvoip_ver"));
		return "audio Y %00 " + client + "\nvideo Y %00 " + client + "\n";
	}

	/**
	 * CONTACT_UPLOAD count cards: the account keeps each vCard by its X-UC-LCID (X-UC-CUD D drops it). One line a
	 * card: gcid lcid cud result (C new, U known, D dropped) and the count of contacts the account now keeps.
	 */
	private synchronized String uploadContacts(Session s, Map<String, String> q) {
		StringBuilder body = new StringBuilder();
		for (String card : q.getOrDefault("cards", "").split("(?=BEGIN:VCARD)")) {
			String lcid = null, cud = "C";
			for (String line : card.split("\r\n")) {
				lcid = line.startsWith("X-UC-LCID:") ? line.substring(10) : lcid;
				cud = line.startsWith("X-UC-CUD:") ? line.substring(9) : cud;
			}
			if (lcid != null) {
				uploads.add(card);
				String old = cud.equals("D") ? s.account.cards.remove(lcid) : s.account.cards.put(lcid, card);
				body.append(field(s.account.cmn + "." + lcid)).append(' ').append(field(lcid)).append(' ').append(cud).append(' ')
						.append(cud.equals("D") ? "D" : old == null ? "C" : "U").append(' ').append(s.account.cards.size()).append("\r\n");
			}
		}
		return body.toString();
	}

	/** TCLO: the token of the account's cloud box, once a login on the cloud box page has linked it. */
	private String cloudBoxToken(Session s, Map<String, String> q) {
		String token = s.account.options.get("tcloud_token");
		if (token == null) {
			throw new Failure(304);
		}
		return "token=" + token + "\r\n";
	}

	/** The cloud box page's login: links the cloud box of the user with this ticket; false for no such user. */
	synchronized boolean linkCloudBox(String ticket) {
		for (Account a : accounts.values()) {
			if (ticket != null && ticket.equals(a.ticket)) {
				a.options.put("tcloud_token", "K" + token());
				return true;
			}
		}
		return false;
	}

	/** MOPT SET|GET k=v;...: answers the options now in force. */
	private void options(Session s, Request r) {
		Map<String, String> options = s.account.options;
		if (r.param(0).equals("SET")) {
			for (String kv : r.param(1).split(";")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					options.put(kv.substring(0, eq), kv.substring(eq + 1));
				}
			}
		}
		StringBuilder buf = new StringBuilder();
		for (Map.Entry<String, String> e : options.entrySet()) {
			buf.append(buf.length() > 0 ? ";" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		s.send("MOPT", r.trid, null, buf.toString());
	}

	/* ---------------------------------------------------------------- notes */

	/** The header lines and text of a note as DataParser.parseNote reads it. */
	String noteText(Note n, String self) {
		return "from: " + fullIds(n.from) + "\r\nref: " + fullIds(n.to) + "\r\nseq: " + n.seq + "\r\nutc: " + n.utc + "\r\ncookie: " + n.cookie + "\r\ncontenttype: "
				+ n.contentType + "\r\nself: " + self + "\r\n\r\n" + n.text;
	}

	/** CMSG targets contenttype memotype cookie, the text as body: relayed as NMSG. */
	private void sendNote(Session s, Request r) {
		Note n = new Note();
		synchronized (this) {
			n.seq = String.format("%010d", notes.size() + 1);
			n.from = s.account.id;
			List<String> to = new ArrayList<>();
			for (String key : r.param(0).split(";")) {
				Account b = account(key);
				if (b == null) {
					throw new Failure(304);
				}
				to.add(b.id);
			}
			n.to = String.join(";", to);
			n.contentType = r.param(1).isEmpty() ? "text" : r.param(1);
			// each note gets its own cookie; the cookie param names the note it answers (memotype RE)
			n.cookie = "N" + n.seq;
			n.text = r.body;
			n.utc = System.currentTimeMillis() / 1000;
			notes.add(n);
		}
		s.send("CMSG", r.trid, null, fullIds(n.to), n.seq, String.valueOf(n.utc));
		for (String id : n.to.split(";")) {
			Account b = account(id);
			if (b.session != null && !b.blocked.contains(n.from) && n.deliveredTo.add(b.id)) {
				b.session.send("NMSG", "0", noteText(n, "N"));
			}
		}
	}

	/** MACK cookie;...: the notes are read by this user; their senders online hear who read which (MACK reader seq). */
	private void readNotes(Session s, Request r) {
		List<String> cookies = Arrays.asList(r.param(0).split(";"));
		synchronized (this) {
			for (Note n : notes) {
				if (cookies.contains(n.cookie) && n.readBy.add(s.account.id)) {
					Account from = account(n.from);
					if (from.session != null) {
						from.session.send("MACK", "0", null, s.account.fullId(), n.seq);
					}
				}
			}
		}
		s.send("MACK", r.trid, null, r.param(0));
	}

	/** Unread notes after seq, each as its length in characters on a line and then the note. */
	private String recentNotes(Session s, Map<String, String> q) {
		int after = number(q.getOrDefault("seq", "0"));
		StringBuilder body = new StringBuilder();
		for (Note n : unread(s.account)) {
			if (number(n.seq) > after) {
				String text = noteText(n, "N");
				body.append(text.length()).append("\r\n").append(text);
			}
		}
		return body.toString();
	}

	/** READ_CONFIRM seq=a;b: for each of the user's notes, "seq" and who has not read it yet (";" between, %00 for none). */
	private String readConfirm(Session s, Map<String, String> q) {
		List<String> seqs = Arrays.asList(q.getOrDefault("seq", "").split(";"));
		StringBuilder body = new StringBuilder();
		for (Note n : notes) {
			if (seqs.contains(n.seq) && n.from.equals(s.account.id)) {
				List<String> unread = new ArrayList<>();
				for (String id : n.to.split(";")) {
					if (!n.readBy.contains(id)) {
						unread.add(account(id).fullId());
					}
				}
				body.append(n.seq).append(' ').append(field(String.join(";", unread))).append("\r\n");
			}
		}
		return body.toString();
	}

	/* ---------------------------------------------------------------- registration */

	/** The number the account's OTP token shows now: 7 digits that change every minute. */
	public String otp(String id) {
		String h = md5(account(id).otpSeed + (System.currentTimeMillis() / 60000));
		return String.format("%07d", Long.parseLong(h.substring(0, 12), 16) % 10000000);
	}

	/** What the OTP screen logs in with: md5 of the password and the id, the own domain left out. */
	private static String otpHash(Account a, String loginId) {
		String id = loginId.toLowerCase();
		return md5(a.password + (id.endsWith("@drabenia.com") ? id.substring(0, id.indexOf('@')) : loginId));
	}

	/** A new account (a phone ID or a global sign-up) with a fresh cmn; the id with its domain or none. */
	public synchronized Account addAccount(String id, String password, String name) {
		Account a = new Account();
		a.id(id);
		a.password = password;
		a.cmn = String.valueOf(2000000000L + accounts.size());
		a.name = a.nick = name;
		a.mobile = "";
		accounts.put(a.id, a);
		return a;
	}

	/** Sends the phone a 4-digit number by SMS; the key to check it by. */
	private synchronized String sendNumber(String phone, String country) {
		String number = String.format("%04d", random.nextInt(10000));
		String key = token().substring(0, 16);
		authNumbers.put(key, new String[] { phone, number, country == null ? "" : country, "N", "N" });
		outbox.add(new String[] { phone, "Messenger authentication number " + number });
		return key;
	}

	/** AUTH_REQ_SMS phone cntry_cd: the number by SMS and its auth_seq; 101 when the phone is the account's already. */
	private String sendAuthSms(Session s, Map<String, String> q) {
		if (q.getOrDefault("phone", "").equals(s.account.options.get("auth_phone"))) {
			throw new Failure(101);
		}
		return "auth_seq=" + sendNumber(q.getOrDefault("phone", ""), q.get("cntry_cd"));
	}

	/** AUTH_RES_SMS2 phone auth_num auth_seq: 615 when no number was sent, 614 when it differs; the phone is then the account's. */
	private String checkAuthSms(Session s, Map<String, String> q) {
		String[] sent = authNumbers.get(q.getOrDefault("auth_seq", ""));
		if (sent == null || !sent[0].equals(q.get("phone"))) {
			throw new Failure(615);
		}
		if (!sent[1].equals(q.get("auth_num"))) {
			throw new Failure(614);
		}
		authNumbers.remove(q.get("auth_seq"));
		s.account.options.put("auth_phone", sent[0]);
		s.account.mobile = sent[0];
		return "";
	}

	private synchronized String[] lastNumberOf(String phone) {
		String[] last = null;
		for (String[] sent : authNumbers.values()) {
			if (sent[0].equals(phone)) {
				last = sent;
			}
		}
		return last;
	}

	/** Reads the number out in a call to its phone: 617 when none was sent, 105 when it was called already. */
	private synchronized String call(String[] sent, String language) {
		if (sent == null) {
			throw new Failure(617);
		}
		if (sent[3].equals("Y")) {
			throw new Failure(105);
		}
		sent[3] = "Y";
		outbox.add(new String[] { sent[0], "Voice call (" + language + "): " + sent[1] });
		return "";
	}

	/** The id of a phone's global account: m!, then the country and the phone without its leading 0, in the app's domain. */
	private static String phoneId(String phone, String country) {
		return ("m!" + country + (phone.startsWith("0") ? phone.substring(1) : phone)).replaceAll("[+\\-\\s]", "") + "@drabenia.com";
	}

	/** GLOBAL_PID_JOIN1 phone cntry_cd: the number by SMS and a ticket; retry=Y when the phone has an account already. */
	private String join1(Session s, Map<String, String> q) {
		String ticket = sendNumber(q.getOrDefault("phone", ""), q.get("cntry_cd"));
		String[] sent = authNumbers.get(ticket);
		return "retry=" + yn(account(phoneId(sent[0], sent[2])) != null) + "\r\nticket=" + ticket + "\r\n";
	}

	/** GLOBAL_PID_JOIN2 tc auth_num: 613 for an unknown ticket, 614 for a wrong number; the ticket of the last step. */
	private synchronized String join2(Session s, Map<String, String> q) {
		String[] sent = authNumbers.get(q.getOrDefault("tc", ""));
		if (sent == null) {
			throw new Failure(613);
		}
		if (!sent[1].equals(q.get("auth_num"))) {
			throw new Failure(614);
		}
		sent[4] = "Y";
		String ticket = token().substring(0, 16);
		authNumbers.remove(q.get("tc"));
		authNumbers.put(ticket, sent);
		return "message=" + ticket + "\r\n";
	}

	/** GLOBAL_PID_JOIN3 tc name imei: the phone's account, made on its first sign-up: cmn, ecmn, id and password. */
	private String join3(Session s, Map<String, String> q) {
		String[] sent = authNumbers.get(q.getOrDefault("tc", ""));
		if (sent == null || !sent[4].equals("Y")) {
			throw new Failure(613);
		}
		String id = phoneId(sent[0], sent[2]);
		Account a = account(id);
		if (a == null) {
			a = addAccount(id, token().substring(0, 12), q.getOrDefault("name", ""));
		}
		return "cmn=" + a.cmn + "\r\necmn=" + md5(a.cmn) + "\r\nid=" + a.fullId() + "\r\npassword=" + a.password + "\r\n";
	}

	/* ---------------------------------------------------------------- calls */

	/** The call server's id: the sender of the invites that it puts through, and the target of a callee's reject. */
	static final String CALL_SERVER = "call.drabenia.com";
	/** The call that rings: call id, callee, caller (one at a time, as the engine places them). */
	private volatile String[] ringing;

	/**
	 * The signalling engine's INVITE as the call server takes it (the engine's stand-in calls this): 0 when no
	 * messenger runs or the target is no user but the call id of an invite that the callee answers, so the
	 * engine's own far end answers; 708 when the callee has no session; else 180, and the callee's session
	 * gets the invite: callee, caller, call id, domain, caller's name.
	 */
	public static int ring(String caller, String callee, String callerName) {
		MessengerServer server = last;
		Account to = server == null || !server.running ? null : server.account(callee);
		if (to == null) {
			return 0;
		}
		if (to.session == null) {
			return 708;
		}
		String callId = server.token();
		server.ringing = new String[] { callId, to.fullId(), caller };
		to.session.send("CCLL", "0", null, callId, CALL_SERVER, "INVT", "1", to.fullId(), caller, callId, "drabenia.com", callerName);
		return 180;
	}

	/** The caller hung up while the call rang: the callee's session gets a cancel with the caller's id. */
	public static void hangUp() {
		MessengerServer server = last;
		String[] call = server == null ? null : server.ringing;
		Account to = call == null ? null : server.account(call[1]);
		if (to != null && to.session != null) {
			to.session.send("CCLL", "0", null, call[0], CALL_SERVER, "CANL", "1", call[0], "-", call[2]);
		}
		if (server != null) {
			server.ringing = null;
		}
	}

	/** Ends the ringing INVITE in the engine with the callee's cause (the engine's library binds it). */
	private static native void declined(String cause);

	/** CCLL cache target sub sub-trid data...: relayed to the target as CCLL cache from sub sub-trid data... */
	private void callControl(Session s, Request r) {
		String[] call = ringing;
		if (CALL_SERVER.equals(r.param(1))) {
			// the callee's reject (call id, cause) of the call that rings
			if ("REJT".equals(r.param(2)) && call != null && call[0].equals(r.param(4))) {
				ringing = null;
				declined(r.param(5));
			}
			s.send("CCLL", r.trid, null, r.param(0), r.param(1), r.param(2), r.param(3));
			return;
		}
		Account target = account(r.param(1));
		if (target == null) {
			throw new Failure(304);
		}
		if (target.session == null) {
			throw new Failure(305);
		}
		List<String> relay = new ArrayList<>(r.params);
		relay.set(1, s.account.fullId());
		target.session.send("CCLL", "0", null, relay.toArray(new String[0]));
		s.send("CCLL", r.trid, null, r.param(0), r.param(1), r.param(2), r.param(3));
	}

	/* ---------------------------------------------------------------- WGET */

	/** WGET name, the k=v&... query as body: WGET trid name 100 and the handler's body. */
	private void wget(Session s, Request r) throws IOException {
		String name = r.param(0);
		WgetHandler h = wgets.get(name);
		if (h == null) {
			throw new Failure(203);
		}
		if (s.account == null && !name.startsWith("GLOBAL_PID") && !name.equals("VOICE_CALL")) {
			throw new Failure(306);
		}
		String query = r.body == null ? "" : r.body;
		if (!query.contains("=")) {
			query = URLDecoder.decode(query, "UTF-8");
		}
		Map<String, String> q = new HashMap<>();
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
			}
		}
		String body = h.handle(s, q);
		s.send("WGET", r.trid, body == null ? "" : body, name, "100");
		// a session whose account the command deleted (WITHDRAW_PHONE_ID) ends after the answer, as a kick-out
		if (s.account != null && !accounts.containsValue(s.account)) {
			s.send("998", "0", null);
			s.close();
		}
	}
}
