package com.drabenia.android.nateon.talk.note;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.robolectric.shadows.ShadowDialog;

import stubs.AndroidHost;

/** The app started and logged in against the stand-ins, and a second user played on the messenger stand-in. */
public final class NoteTestSupport {

	private NoteTestSupport() {
	}

	/** Starts the app, logs in from the terms screen on, and returns the message tab the main screen opens. */
	public static NoteRoomListActivity logIn(String id, String password) throws Exception {
		AndroidHost.launch();
		AndroidHost.runUntil(LoginNoticeActivity.class, 3000).findViewById(R.id.confirm_btn).performClick();
		AndroidHost.runUntil(LoginConfirmActivity.class, 3000).findViewById(R.id.login_nateonid).performClick();
		Activity login = AndroidHost.runUntil(LoginActivity.class, 3000);
		TalkPrefManager.markAuthenticated(login);
		((EditText) login.findViewById(R.id.edit_loginid)).setText(id);
		((EditText) login.findViewById(R.id.edit_loginpw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
		return (NoteRoomListActivity) AndroidHost.runUntil(NoteRoomListActivity.class, 15000);
	}

	/** Runs the host until the condition holds (or about ten seconds pass). */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			AndroidHost.run(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A text view in a row of a list whose row 0 is a header. */
	static TextView row(ListView list, int row, int id) {
		return (TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id);
	}

	/** Another user's session on the messenger stand-in, played by the test: it sends lines and keeps all it receives. */
	public static final class Peer {
		private final Socket socket;
		private final StringBuffer received = new StringBuffer();
		private int trid = 1;

		public Peer(String id, String password) throws Exception {
			socket = SSLContext.getDefault().getSocketFactory().createSocket("127.0.0.1", AndroidHost.messenger.mdpPort());
			Thread reader = new Thread(() -> {
				try {
					InputStream in = socket.getInputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						received.append(new String(buf, 0, n, StandardCharsets.UTF_8));
					}
				} catch (IOException closed) {
				}
			});
			reader.setDaemon(true);
			reader.start();
			send("LIN2", null, "PWD", id, password, "", "", "AND", "9.9");
			await(() -> received.indexOf("LIN2") >= 0);
		}

		/** Writes "command trid params... [body length]" and the body. */
		public void send(String command, String body, String... params) throws IOException {
			StringBuilder line = new StringBuilder(command).append(' ').append(trid++);
			for (String p : params) {
				line.append(' ').append(p.isEmpty() ? "%00" : p);
			}
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			if (body != null) {
				line.append(' ').append(bytes.length);
			}
			OutputStream out = socket.getOutputStream();
			out.write(line.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.write(bytes);
			out.flush();
		}

		/** Sends a note of the content type to the user. */
		void note(String to, String contentType, String text) throws IOException {
			send("CMSG", text, to, contentType, "N", "P" + trid);
		}

		/** Reads all notes received, as the app's MACK does. */
		void readAll() throws IOException {
			Matcher m = Pattern.compile("cookie: (\\S+)").matcher(received);
			StringBuilder cookies = new StringBuilder();
			while (m.find()) {
				cookies.append(cookies.length() > 0 ? ";" : "").append(m.group(1));
			}
			send("MACK", null, cookies.toString());
		}

		/** The text of the last note received (NMSG length, the header lines, a blank line, the text). */
		String lastNote() {
			String all = received.toString();
			Matcher m = Pattern.compile("NMSG 0 (\\d+)\r\n").matcher(all);
			int start = -1, length = 0;
			while (m.find()) {
				start = m.end();
				length = Integer.parseInt(m.group(1));
			}
			if (start < 0) {
				return "";
			}
			byte[] body = all.substring(start).getBytes(StandardCharsets.UTF_8);
			if (body.length < length) {
				return ""; // the rest of the note is still on its way
			}
			String note = new String(body, 0, length, StandardCharsets.UTF_8);
			return note.substring(note.indexOf("\r\n\r\n") + 4);
		}

		public String received() {
			return received.toString();
		}

		public void close() throws IOException {
			socket.close();
		}
	}
}
