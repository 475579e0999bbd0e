/*
 * Sends protocol requests as framed packets and turns their replies, and unsolicited server
 * notices, into calls on the NetCommands listener, the login task, the login preferences or the
 * auth manager. Each request goes through sendPacket. It gives the packet the next sequence value,
 * escapes its params and, when there is a body, appends the body's UTF-8 byte length. The
 * request's meta names a public response method of this class and holds attributes that are read
 * back from the reply packet. Response methods read any body, split it into lines or key=value
 * pairs and report a result code. The context, the listener and the last login action are shared
 * by all of these calls, and subclasses supply login and logout state through the abstract hooks.
 */
package com.drabenia.android.nateon.lib.net;

import android.content.Context;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.DataParser;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteGroupBundleListResult;
import com.drabenia.android.nateon.lib.data.note.NoteGroupListResult;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.data.user.RecommendedBuddy;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.auth.AuthManager;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.OutgoingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.net.packet.SequenceGenerator;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.UpgradeStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Client side of the messenger (MDP) protocol. Each request names its reply handler in the
 * packet meta; the receiver thread calls it with the reply, which is parsed into the listener's
 * callbacks. Replies with a body carry its byte length as their last header parameter; result
 * codes handed to the listener are 100 on success, else the server's error code. Server notices
 * come with trid 0.
 */
public abstract class DPNetHandler extends BaseNetHandler {
	/**
	 * Used for the preference stores and for the app version name sent with each login.
	 */
	protected Context context;
	/**
	 * May be null; each use in this class tests it first, and the handlers then skip their
	 * listener callbacks.
	 */
	protected NetCommands netListener;
	/**
	 * Null until startAliveChecker runs, and null again after a dropped link stops it; received
	 * packets are reported to it.
	 */
	private AliveChecker aliveChecker = null;

	/**
	 * Neither argument is checked; a null listener is allowed, because each use below tests for
	 * it.
	 */
	protected DPNetHandler(Context context, NetCommands netListener) {
		this.context = context;
		this.netListener = netListener;
		this.logTag = "NetHandler";
	}

	public abstract boolean isLoggedIn();

	/**
	 * Called when a 998 notice arrives, before the socket is closed.
	 */
	public abstract boolean kickoutCompleted();

	protected abstract boolean loginProcessCompleted(boolean result, String loginId, int code, boolean simpleRegistered, int[] infoList, String[] values);

	/**
	 * Called by responseLOUT before the socket closes and before the listener hears of the logout.
	 */
	protected abstract boolean logoutCompleted();

	/** The connection is alive while its socket is open. */
	public static boolean isConnectionAlive(DPNetHandler handler) {
		// A null handler counts as not alive.
		return handler != null && handler.isConnected();
	}

	/** Location key of the login id, sent with REQ2 as the client's fingerprint. */
	public String getCertFingerPrint(String loginId) {
		// Without a listener this gives null, and LIN2 then sends a null location key.
		return netListener != null ? netListener.getPropertyValue(loginId) : null;
	}

	/**
	 * Any running checker is stopped before it is replaced, so each call leaves exactly one
	 * checker running for this handler.
	 */
	public final void startAliveChecker() {
		if (aliveChecker != null) {
			aliveChecker.stop();
		}
		aliveChecker = new AliveChecker(this);
		aliveChecker.start();
	}

	/** Opens the link to the current MDP host again. */
	public boolean reconnect() {
		// The link is closed first so that connect starts from a new socket; only a return of 0
		// from connect counts as success.
		disconnect();
		return connect(true) == 0;
	}

	/** The action whose login sent the last LIN2. */
	private String loginAction = null;

	/**
	 * A phone is authorised when the listener says so (it is registered), but not in a login that
	 * the login screen asked for (ID or OTP): the screen answers its phone check by asking for the
	 * buddy list, whose answer completes the login. Without a listener nothing is asked.
	 */
	public boolean isAuthoedPhone() {
		// && binds tighter than ||, so a missing listener alone gives true; with a listener, the
		// network must be available and the last LIN2 must not have come from either login screen
		// action.
		return netListener == null || netListener.isNetworkAvailable() && !"com.drabenia.android.nateon.talk.action.REQUEST_LOGIN".equals(loginAction)
				&& !"com.drabenia.android.nateon.talk.action.REQUEST_LOGIN_OTP".equals(loginAction);
	}

	/**
	 * Without a listener the request is dropped without notice.
	 */
	public void requestPhoneAuth() {
		if (netListener != null) {
			netListener.onRequestPhoneAuth();
		}
	}

	/* ---------------------------------------------------------------- hooks */

	@Override
	protected void onVerifyCertificate() {
		// Only logs, and only when verbose logging is on; nothing here changes the connection.
		if (AppConfig.verboseLogging) {
			DebugLog.logFailureMessage("Server certificate rejected: " + host);
		}
	}

	/**
	 * Each received packet is reported to the alive checker, if one is running.
	 */
	@Override
	protected void onUpdatePacketReceivedTime() {
		if (aliveChecker != null) {
			aliveChecker.onPacketReceived();
		}
	}

	/** A dropped link of a logged-in session asks the listener to log in again. */
	@Override
	protected void onTryReconnectingServer() {
		// The checker is stopped and dropped, so none runs until startAliveChecker is called
		// again.
		if (aliveChecker != null) {
			aliveChecker.stop();
			aliveChecker = null;
		}
		// Skipped when not logged in or while LoginTask reports a login in progress; the listener
		// decides how to log in again.
		if (netListener != null && isLoggedIn() && !LoginTask.getInstance().isLoggingIn()) {
			netListener.reconnect();
		}
	}

	/**
	 * A request that got no reply in time takes the same error path as a server error, carrying
	 * the request's own meta.
	 */
	@Override
	protected void onCallbackTimeout(int code, PacketMeta meta) {
		onProcessingError(meta);
	}

	/**
	 * Returns true when the notice was handled, and false for an unknown or missing command or
	 * when there is no listener.
	 */
	@Override
	protected boolean onProcessingNotification(IncomingPacket noti) {
		// Error notices are always consumed here, whatever their code.
		if (noti.isError()) {
			// 998: the account logged in elsewhere or was stopped; params are bridge code and param.
			if (noti.getErrorCode() == 998) {
				// The subclass hears of the kickout before the socket is closed, and the error is
				// then reported like any other error notice.
				kickoutCompleted();
				disconnect();
			}
			onProcessingError(noti);
			return true;
		}
		String cmd = noti.getCommand();
		if (netListener == null || cmd == null) {
			return false;
		}
		// NMSG carries the note in its body, which must be read before getBodyString returns it.
		if (cmd.equals("NMSG")) {
			noti.readBody();
			netListener.onRecvNoteNew(DataParser.parseNote(noti.getBodyString()));
		} else if (cmd.equals("NCLL")) {
			netListener.onRecvNewCall(param(noti, 0));
		} else if (cmd.equals("CCLL")) {
			// Param 0 is the call cache and the remaining params form one call row, the same
			// list-of-rows shape that responseQCLL builds from its body.
			ArrayList list = new ArrayList();
			list.add(paramsFrom(noti, 1));
			netListener.onRecvMvoipCall(param(noti, 0), list);
		} else if (cmd.equals("NWNT")) {
			// String.valueOf turns a missing param into the text null.
			onReceiveForcedExecuteCommand(String.valueOf(param(noti, 0)));
		} else if (cmd.equals("CBDY")) {
			// A missing sub-command reads as a space, so it falls through to the blocking-change
			// branch together with any other letter than R, A or D.
			char sub = ParamCodec.toChar(param(noti, 0), ' ');
			String cmn = param(noti, 1);
			if (sub == 'R') {
				netListener.onBuddyAdded(cmn);
			} else if (sub == 'A') {
				netListener.onBuddyUpdated(cmn);
			} else if (sub == 'D') {
				netListener.removeBuddy(cmn);
			} else {
				netListener.onBuddyBlockingChanged(cmn, param(noti, 2));
			}
		} else if (cmd.equals("CPRF")) {
			netListener.onProfileImageChanged(param(noti, 0));
		} else if (cmd.equals("MACK")) {
			netListener.onAlarmNoteRead(param(noti, 0), param(noti, 1));
		} else if (cmd.equals("CONT")) {
			// Only M means the user's own contact; any other value, including null, is taken as a
			// buddy's contact.
			if ("M".equals(param(noti, 0))) {
				netListener.onRecvMyContactChange(param(noti, 1));
			} else {
				netListener.onRecvBuddyContactChange(param(noti, 1));
			}
		} else if (cmd.equals("MOPT")) {
			// Every param from index 0 on is one option entry.
			netListener.onMticChanged(list(paramsFrom(noti, 0)));
		} else {
			return false;
		}
		return true;
	}

	/* ---------------------------------------------------------------- framing helpers */

	protected PacketMeta createCallbackMethod(String name) {
		// The reply is delivered to the public method of this class with this name, so renaming a
		// responseXXX method breaks the requests that name it.
		return new PacketMeta(name, DPNetHandler.class);
	}

	/** Sends CMD trid params... [body length] with the body after the header line. */
	private boolean sendPacket(String command, PacketMeta meta, String body, String... params) {
		OutgoingPacket packet = new OutgoingPacket();
		packet.setCommand(command);
		// Each packet takes the next sequence value as its trid.
		packet.setCode(SequenceGenerator.next());
		packet.setMeta(meta);
		for (String p : params) {
			packet.addParam(ParamCodec.escapeParam(p));
		}
		if (body != null) {
			// The length counts UTF-8 bytes, not characters: a body of the two characters a and é
			// adds 3, not 2.
			byte[] bytes = ParamCodec.toBytes(body, "UTF-8");
			// The length is added after all other params, so it is always the last header param.
			packet.addIntParam(bytes.length);
			packet.appendBodyPart(body);
		}
		// Only a positive return from send counts as sent.
		return send(packet) > 0;
	}

	/**
	 * Short form for requests that have no body and no attributes and whose reply goes to
	 * responseCMD; for example, request("LOUT") is answered in responseLOUT.
	 */
	private boolean request(String command, String... params) {
		return sendPacket(command, createCallbackMethod("response" + command), null, params);
	}

	/** A received param; the escaped empty value (%00) reads as "". */
	private static String param(IncomingPacket packet, int index) {
		String p = packet.getParam(index);
		// Every NUL character is removed, so a param that is only %00 reads as empty; a missing
		// param stays null.
		return p == null ? null : p.replace("\0", "");
	}

	/**
	 * A start index past the end gives an empty array, never a negative size: reading from 5 when
	 * there are 3 params gives length 0.
	 */
	private static String[] paramsFrom(IncomingPacket packet, int from) {
		int n = Math.max(0, packet.getParamCount() - from);
		String[] out = new String[n];
		for (int i = 0; i < n; i++) {
			out[i] = param(packet, from + i);
		}
		return out;
	}

	/**
	 * Copies the items into a raw ArrayList, the list type that the listener callbacks take.
	 */
	private static ArrayList list(String[] items) {
		ArrayList out = new ArrayList();
		for (String s : items) {
			out.add(s);
		}
		return out;
	}

	/**
	 * A null or empty body gives no rows instead of one empty row; rows split only on CRLF, and
	 * split drops trailing empty rows, so a body ending in CRLF adds no extra row.
	 */
	private static String[] lines(String body) {
		return (body == null || body.length() == 0) ? new String[0] : body.split("\r\n");
	}

	/**
	 * No separator is added before the first item or after the last: {a, b} gives a;b. A leading
	 * empty item adds no separator either, so {"", b} gives b, and a null item is written as null.
	 */
	private static String join(String[] items) {
		StringBuilder buf = new StringBuilder();
		for (String s : items) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(s);
		}
		return buf.toString();
	}

	/** Body lines of key=value pairs. */
	private static HashMap<String, String> pairs(String body) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String line : lines(body)) {
			// eq > 0 skips lines with no '=' and lines that start with one; only the first '='
			// splits, so a=b=c maps a to b=c before unescaping, and a repeated key keeps its last
			// value.
			int eq = line.indexOf('=');
			if (eq > 0) {
				map.put(line.substring(0, eq), ParamCodec.unescape(line.substring(eq + 1)));
			}
		}
		return map;
	}

	/**
	 * A missing key reads as the empty string, so profile fields filled from value are never null.
	 */
	private static String value(HashMap<String, String> map, String key) {
		String v = map.get(key);
		return v == null ? "" : v;
	}

	/** The failed request as a meta: its command, the error code and the request's attributes. */
	private static PacketMeta errorMeta(IncomingPacket packet) {
		// The meta names no handler; destination holds the failed command and code holds the
		// error.
		PacketMeta meta = new PacketMeta(null, null);
		meta.setDestination(packet.getCommand());
		meta.setCode(packet.getErrorCode());
		packet.copyAttributesTo(meta);
		return meta;
	}

	/** 100 for a good reply, else the error code. */
	private static int result(IncomingPacket packet) {
		return packet.isError() ? packet.getErrorCode() : 100;
	}

	/* ---------------------------------------------------------------- login */

	public boolean requestLIN2(String destination, String type, String loginId, String password, String extra) {
		// Same as the six-argument form with no second extra.
		return requestLIN2(destination, type, loginId, password, extra, null);
	}

	/**
	 * LIN2 type id password extra extra2 client version location-key install-type; extra is the
	 * cookie of a token login or the OTP number.
	 */
	public boolean requestLIN2(String destination, String type, String loginId, String password, String extra, String extra2) {
		PacketMeta meta = createCallbackMethod("responseLIN2");
		// Both attributes come back on the reply, and saveLoginReply reads LOGIN_ID from there.
		meta.putAttribute("ACTION", destination);
		meta.putAttribute("LOGIN_ID", loginId);
		// Stored before sending, so isAuthoedPhone already sees this action while the reply is
		// still pending.
		loginAction = destination;
		// Without a listener, both the location key and the client info are sent as null.
		return sendPacket("LIN2", meta, null, type, loginId, password, extra, extra2, AppConfig.clientId,
				DeviceInfo.getAppVersionName(context), getCertFingerPrint(loginId), netListener != null ? netListener.getClientInfo() : null);
	}

	public boolean requestLIN3(String loginId, String cookie, String extra) {
		PacketMeta meta = createCallbackMethod("responseLIN3");
		// Kept so that a successful LIN3 saves the same login id, through saveLoginReply.
		meta.putAttribute("LOGIN_ID", loginId);
		return sendPacket("LIN3", meta, null, loginId, cookie, extra, AppConfig.clientId, DeviceInfo.getAppVersionName(context));
	}

	/**
	 * LIN2 trid flag groups buddies calls length, then key=value lines of the account. An error
	 * carries the bridge code and param of its notice.
	 */
	public boolean responseLIN2(IncomingPacket packet) {
		if (packet.isError()) {
			// Every error param, from index 0 on, goes to the login task as info.
			String[] info = paramsFrom(packet, 0);
			// an unknown id or a refused password or cookie drops the stored login, as onProcessingError does
			if (packet.getErrorCode() == 300 || packet.getErrorCode() == 301 || packet.getErrorCode() == 304) {
				LoginPreference.getInstance(context).clearLoginInfo(context);
			}
			// the login task alone reports the failed login, once, when it ends (395 opens the OTP screen)
			LoginTask.getInstance().onLoginResult(packet.getErrorCode(), ParamCodec.toChar(param(packet, 0), 'N'), null, info);
			return false;
		}
		// The account is saved before onLoginResult runs, so the stored data is already current
		// when the login task is told.
		int[] counts = saveLoginReply(packet);
		// Success is passed to the login task as 0, not 100; param 0 is the flag, read as N when
		// it is missing.
		LoginTask.getInstance().onLoginResult(0, ParamCodec.toChar(param(packet, 0), 'N'), counts, null);
		return true;
	}

	public boolean responseLIN3(IncomingPacket packet) {
		if (packet.isError()) {
			// Code 395 is passed to the login task as a flag of its own, and the error then also
			// goes through onProcessingError, which responseLIN2 does not do.
			LoginTask.getInstance().onLin3Result(packet.getErrorCode(), packet.getErrorCode() == 395, 'N', null);
			onProcessingError(errorMeta(packet));
			return false;
		}
		int[] counts = saveLoginReply(packet);
		// A successful LIN3 never sets the 395 flag.
		LoginTask.getInstance().onLin3Result(0, false, ParamCodec.toChar(param(packet, 0), 'N'), counts);
		return true;
	}

	/**
	 * Fills a new user from the body's key=value lines, stores it and returns header params 1 to
	 * 3, each -1 when missing.
	 */
	private int[] saveLoginReply(IncomingPacket packet) {
		packet.readBody();
		HashMap<String, String> map = pairs(packet.getBodyString());
		NateOnUser user = new NateOnUser();
		user.cmn = value(map, "cmn");
		user.name = value(map, "name");
		user.nickName = value(map, "nick");
		user.email = value(map, "email");
		user.mobile = value(map, "mobile");
		user.area = value(map, "area");
		user.nateId = value(map, "nateid");
		user.nateCmn = value(map, "natecmn");
		user.ticket = value(map, "ticket");
		user.cookie = value(map, "cookie");
		// When the type key is missing, the new user's default login type stays.
		user.loginType = ParamCodec.toChar(map.get("type"), user.loginType);
		// Unlike the fields filled by value, invoke stays null when it is absent.
		user.usingInvokeType = map.get("invoke");
		user.aomUse = ParamCodec.parseBoolOr(map.get("aom"), false);
		LoginPreference prefs = LoginPreference.getInstance(context);
		// the id the server took is the app's own id from now on (the response keeps the stored one)
		prefs.saveLoginInfo(context, prefs.getPwdType(context), packet.getStringAttribute("LOGIN_ID"));
		prefs.saveLoginResponse(context, user);
		// Only a reply that has a uuid key passes it on.
		if (map.get("uuid") != null && netListener != null) {
			netListener.onUuidChanged(map.get("uuid"));
		}
		// For example, a header of LIN2 7 Y 3 40 2 120 gives {3, 40, 2}.
		return new int[] { packet.getIntParam(1, -1), packet.getIntParam(2, -1), packet.getIntParam(3, -1) };
	}

	/** The user environment: WGET PROF_GET_PHONE. */
	public boolean requestUserEnv() {
		// Sent with an empty query; the reply goes through responseWGET to onUserEnv.
		return requestWGET("PROF_GET_PHONE", "");
	}

	/**
	 * Reached only from responseWGET for PROF_GET_PHONE; code is 100 or the error code.
	 */
	private void onUserEnv(IncomingPacket packet, int code, HashMap<String, String> map) {
		// On failure both the login task and the listener get the code; the listener gets -1 and
		// placeholder values for the rest.
		if (code != 100) {
			LoginTask.getInstance().onUserEnvReceived(code);
			if (netListener != null) {
				netListener.broadcastAuthUserEnv(-1, null, false, true, false, code);
			}
			return;
		}
		// Missing keys read as false, -1 or the empty string, so a partial reply is still saved.
		NateOnUser user = new NateOnUser();
		user.wPrimaryMobile = value(map, "primary_mobile");
		user.wMemberPhone = value(map, "member_phone");
		user.wNatePhone = value(map, "nate_phone");
		user.wIsUCUser = ParamCodec.parseBoolOr(map.get("uc_user"), false);
		user.wIsAuthPhoneUser = ParamCodec.parseBoolOr(map.get("auth_phone"), false);
		user.wChatSaveOption = ParamCodec.parseIntOr(map.get("chat_save"), -1);
		user.wIsPrimaryPhone = ParamCodec.parseBoolOr(map.get("primary_phone"), false);
		user.wGender = ParamCodec.parseIntOr(map.get("gender"), -1);
		user.wBirthday = value(map, "birthday");
		user.wBirthdayCalendarType = ParamCodec.parseIntOr(map.get("birthday_type"), -1);
		user.wOpenBirthdayMode = value(map, "open_birthday");
		user.wOpenCyworldMode = value(map, "open_minihompy");
		user.wOpenMobilePhone = value(map, "open_phone");
		user.wIsAllowSearch = ParamCodec.parseBoolOr(map.get("allow_search"), false);
		user.wIsOnlyAllowBuddy = ParamCodec.parseBoolOr(map.get("allow_buddy_only"), false);
		// These two stay null when absent, unlike the fields around them.
		user.authCountryCode = map.get("country_code");
		user.authMobile = map.get("auth_mobile");
		LoginPreference.getInstance(context).saveProfilePhoneResponse(context, user);
		// The profile is saved first, then the login task is told with 0, the same success value
		// that LIN2 uses.
		LoginTask.getInstance().onUserEnvReceived(0);
		if (netListener != null) {
			netListener.broadcastAuthUserEnv(100, user.wOpenMobilePhone, user.wIsAuthPhoneUser, user.wIsAllowSearch, user.wIsOnlyAllowBuddy, 100);
			// upload_contact counts as false when absent.
			netListener.onUpdateContactInfo(ParamCodec.parseBoolOr(map.get("upload_contact"), false));
		}
	}

	public boolean requestLOUT() {
		return request("LOUT");
	}

	public boolean responseLOUT(IncomingPacket packet) {
		if (packet.isError()) {
			onProcessingError(errorMeta(packet));
			return false;
		}
		// The subclass hook runs before the socket closes, and the listener is told last, always
		// with 100.
		logoutCompleted();
		disconnect();
		if (netListener != null) {
			netListener.onLogout(100);
		}
		return true;
	}

	/* ---------------------------------------------------------------- tickets and options */

	/** MTIC: a web ticket for the session. */
	public boolean requestTICK() {
		// Carries no attributes, so responseMTIC hands the ticket to onTicket.
		return request("MTIC");
	}

	/** The ticket then opens url. */
	public boolean requestTICK(String url) {
		PacketMeta meta = createCallbackMethod("responseMTIC");
		// The URL attribute sends the reply to onOpenUrl instead of onTicket.
		meta.putAttribute("URL", url);
		return sendPacket("MTIC", meta, null);
	}

	/** The ticket then goes to the listener's method. */
	public boolean requestTICK(String methodName, Class[] parameterTypes, Object[] methodArgs) {
		PacketMeta meta = createCallbackMethod("responseMTIC");
		// These three attributes together make a deferred call that responseMTIC hands back
		// unchanged to invokeTick.
		meta.putAttribute("METHOD", methodName);
		meta.putAttribute("TYPES", parameterTypes);
		meta.putAttribute("ARGS", methodArgs);
		return sendPacket("MTIC", meta, null);
	}

	/**
	 * METHOD comes before URL, and URL before the plain ticket; invokeTick is called even on
	 * failure, while onOpenUrl gets a null ticket when the request failed.
	 */
	public boolean responseMTIC(IncomingPacket packet) {
		if (netListener == null) {
			return false;
		}
		String ticket = param(packet, 0);
		int code = result(packet);
		if (code == 100) {
			// Only a good ticket is stored.
			LoginPreference.getInstance(context).saveLoginTicket(context, ticket);
		}
		if (packet.getAttribute("METHOD") != null) {
			netListener.invokeTick(packet.getStringAttribute("METHOD"), (Class[]) packet.getAttribute("TYPES"), (Object[]) packet.getAttribute("ARGS"));
		} else if (packet.getAttribute("URL") != null) {
			netListener.onOpenUrl(code == 100 ? ticket : null, packet.getStringAttribute("URL"));
		} else {
			netListener.onTicket(ticket, code);
		}
		return code == 100;
	}

	/** MOPT SET|GET key=value;... */
	public boolean requestMOPT(boolean set, String[] types, String[] values) {
		StringBuilder buf = new StringBuilder();
		// The types array drives the loop: extra values are ignored, and missing or null values
		// become empty, so types {a, b} with values {1} give a=1;b=.
		for (int i = 0; types != null && i < types.length; i++) {
			if (buf.length() > 0) {
				buf.append(';');
			}
			buf.append(types[i]).append('=').append(values != null && i < values.length && values[i] != null ? values[i] : "");
		}
		return request("MOPT", set ? "SET" : "GET", buf.toString());
	}

	public boolean requestMOPTForPushOpt(boolean notReceive, boolean alarmTimeLimit, String start, String end, String start2, String end2) {
		PacketMeta meta = createCallbackMethod("responseMOPT");
		// Only the two flags and the second time window are kept for the reply; start and end are
		// sent but not kept.
		meta.putAttribute("PUSH", new Object[] { notReceive, alarmTimeLimit, start2, end2 });
		// push_pc_online is Y when notReceive is false, and the push token is the listener's
		// session key, or empty without a listener.
		return sendPacket("MOPT", meta, null, "SET", "push_pc_online=" + (notReceive ? "N" : "Y") + ";push_time_limit=" + (alarmTimeLimit ? "Y" : "N")
				+ ";push_start=" + start + ";push_end=" + end + ";push_token=" + (netListener != null ? netListener.getSessionKey() : ""));
	}

	public boolean requestMOPTForPushOptExtra(boolean alarmUse, boolean preview, boolean sound, boolean vibration, boolean notReceive, boolean alarmTimeLimit,
			String start, String end, String start2, String end2) {
		PacketMeta meta = createCallbackMethod("responseMOPT");
		// Keeps all six flags and the second window; this form sends no push token.
		meta.putAttribute("PUSH_ALL", new Object[] { alarmUse, preview, sound, vibration, notReceive, alarmTimeLimit, start2, end2 });
		return sendPacket("MOPT", meta, null, "SET", "alarm=" + (alarmUse ? "Y" : "N") + ";preview=" + (preview ? "Y" : "N") + ";sound=" + (sound ? "Y" : "N")
				+ ";vibrate=" + (vibration ? "Y" : "N") + ";push_pc_online=" + (notReceive ? "N" : "Y") + ";push_time_limit=" + (alarmTimeLimit ? "Y" : "N")
				+ ";push_start=" + start + ";push_end=" + end);
	}

	/** MOPT trid key=value;... (the options now in force). */
	public boolean responseMOPT(IncomingPacket packet) {
		if (netListener == null) {
			return false;
		}
		// Push settings are reported to the listener on failure as well; only a plain options
		// reply needs success before it updates the options.
		int code = result(packet);
		Object[] push = (Object[]) packet.getAttribute("PUSH");
		Object[] all = (Object[]) packet.getAttribute("PUSH_ALL");
		if (push != null) {
			netListener.broadcastSettingPushInfo(code, (Boolean) push[0], (Boolean) push[1], (String) push[2], (String) push[3]);
		} else if (all != null) {
			netListener.broadcastSettingPushInfoAll(code, (Boolean) all[0], (Boolean) all[1], (Boolean) all[2], (Boolean) all[3], (Boolean) all[4],
					(Boolean) all[5], (String) all[6], (String) all[7]);
		} else if (code == 100) {
			String options = param(packet, 0);
			// Param 0 is split on ';', and an empty or missing value gives an empty list.
			netListener.onMticChanged(list(options == null || options.length() == 0 ? new String[0] : options.split(";")));
		}
		return code == 100;
	}

	/** INVK register enable push-token: the push service that wakes the client. */
	public boolean requestINVK(boolean register, boolean enable) {
		// A missing listener sends a null push token.
		return request("INVK", register ? "Y" : "N", enable ? "Y" : "N", netListener != null ? netListener.getSessionKey() : null);
	}

	public boolean responseINVK(IncomingPacket packet) {
		if (netListener != null) {
			// The listener gets 100 or the error code.
			netListener.onChangeInvoke(result(packet));
		}
		return !packet.isError();
	}

	/* ---------------------------------------------------------------- profile */

	public boolean requestCNIK(String nickName) {
		return request("CNIK", nickName);
	}

	public boolean responseCNIK(IncomingPacket packet) {
		if (netListener != null) {
			netListener.onChangedNickName(result(packet));
		}
		return !packet.isError();
	}

	/** CPRF key value: one field of the own profile or privacy settings. */
	public boolean requestCPRFStr(String key, String value) {
		PacketMeta meta = createCallbackMethod("responseCPRF");
		meta.putAttribute("KEY", key);
		// A null value is kept as empty on the meta but is sent as given.
		meta.putAttribute("VALUE", value == null ? "" : value);
		return sendPacket("CPRF", meta, null, key, value);
	}

	public boolean requestMinihompyOpen(String openMode) {
		return requestCPRFStr("minihompy", openMode);
	}

	public boolean requestBirthdayOpen(String openMode) {
		return requestCPRFStr("birthday", openMode);
	}

	public boolean requestUserPhoneOpen(String openMode) {
		return requestCPRFStr("phone", openMode);
	}

	public boolean requestAllowBuddyOnly(int allow) {
		// The flag is sent as its decimal text, and responseCPRF counts only "1" as on.
		return requestCPRFStr("allow_buddy_only", String.valueOf(allow));
	}

	public boolean requestBasicSearch(int allow) {
		return requestCPRFStr("allow_search", String.valueOf(allow));
	}

	public boolean requestAllowBuddyRecommend(int allow) {
		return requestCPRFStr("allow_recommend", String.valueOf(allow));
	}

	public boolean responseCPRF(IncomingPacket packet) {
		if (netListener == null) {
			return false;
		}
		int code = result(packet);
		String key = packet.getStringAttribute("KEY");
		String value = packet.getStringAttribute("VALUE");
		// True only when the stored value is exactly "1".
		boolean on = "1".equals(value);
		if ("introduce".equals(key)) {
			if (code == 100) {
				// The introduction is stored only when the change succeeded.
				LoginPreference.getInstance(context).saveIntroduce(context, value);
			}
			netListener.onChangedIntroduce(code, value);
		} else if ("birthday".equals(key)) {
			netListener.onChangedBirthday(code, value);
		} else if ("phone".equals(key)) {
			netListener.onChangedUserPhone(code, value);
		} else if ("minihompy".equals(key)) {
			netListener.broadcastMinihompyOpen(code, value);
		} else if ("allow_buddy_only".equals(key)) {
			// A failure reports the opposite of what was asked: asking 1 and failing gives false,
			// and asking 0 and failing gives true.
			netListener.onAllowBuddyOnly(code == 100 ? on : !on, code);
		} else if ("allow_search".equals(key)) {
			netListener.onAllowBuddySearch(code == 100 ? on : !on, code);
		} else if ("allow_recommend".equals(key)) {
			netListener.onAllowBuddyRecommend(code == 100 ? on : !on, code);
		} else if (code != 100) {
			onProcessingError(errorMeta(packet));
		}
		return code == 100;
	}

	/* ---------------------------------------------------------------- buddies */

	/** LSTA: groups and buddies with their status, the body BuddyManager.buildBuddies reads. */
	public boolean requestLSTA() {
		return request("LSTA");
	}

	public boolean responseLSTA(IncomingPacket packet) {
		if (packet.isError()) {
			onProcessingError(errorMeta(packet));
			return false;
		}
		// Only a good reply reaches the listener, with its raw body and 100.
		packet.readBody();
		if (netListener != null) {
			netListener.onPresenceUpdated(packet.getBodyString(), 100);
		}
		return true;
	}

	/** QBST: status lines of the buddies that changed. */
	public boolean requestQBST() {
		return request("QBST");
	}

	public boolean responseQBST(IncomingPacket packet) {
		// The body is read and passed on even for an error reply, together with the error code.
		packet.readBody();
		if (netListener != null) {
			netListener.onGroupListUpdated(packet.getBodyString(), result(packet));
		}
		return !packet.isError();
	}

	/** QBDY Y|N cmn;cmn: the buddies' details. */
	public boolean requestQBDY(String[] cmns, boolean all) {
		// all sends Y; a null cmns array sends an empty param.
		return request("QBDY", all ? "Y" : "N", cmns == null ? "" : join(cmns));
	}

	public boolean responseQBDY(IncomingPacket packet) {
		packet.readBody();
		if (netListener != null) {
			netListener.onRecvBuddyList(packet.getBodyString(), result(packet));
		}
		return !packet.isError();
	}

	/** QBBL: the blocked buddies, one "id cmn name Y|N" line each. */
	public boolean requestBlockBuddyList() {
		return request("QBBL");
	}

	public boolean responseQBBL(IncomingPacket packet) {
		packet.readBody();
		if (netListener != null) {
			netListener.onBlockBuddyListReceived(packet.getBodyString(), result(packet));
		}
		return !packet.isError();
	}

	public boolean requestCBDY(char subCommand, String id, String groupId, String message) {
		// A null id sends an empty id list.
		return requestCBDY(subCommand, id == null ? new String[0] : new String[] { id }, groupId, message);
	}

	public boolean requestCBDY(char subCommand, ArrayList ids, String groupId, String message) {
		// Each item must be a String, or toArray throws ArrayStoreException.
		return requestCBDY(subCommand, (String[]) ids.toArray(new String[ids.size()]), groupId, message);
	}

	/** CBDY sub ids group length, the message as body; sub is A accept, J reject, R request, B block, U unblock. */
	private boolean requestCBDY(char subCommand, String[] ids, String groupId, String message) {
		PacketMeta meta = createCallbackMethod("responseCBDY");
		meta.putAttribute("subcommand", String.valueOf(subCommand));
		// A body is always sent, so the length param is always there, 0 for a null message; the
		// header order is sub, ids, group and then length.
		return sendPacket("CBDY", meta, message == null ? "" : message, String.valueOf(subCommand), join(ids), groupId);
	}

	/** CBDY trid sub length, one "id Y|N flag" line per buddy. */
	public boolean responseCBDY(IncomingPacket packet) {
		if (packet.isError()) {
			onProcessingError(errorMeta(packet));
			return false;
		}
		packet.readBody();
		ArrayList ids = new ArrayList();
		ArrayList success = new ArrayList();
		ArrayList flags = new ArrayList();
		for (String line : lines(packet.getBodyString())) {
			// Fields split on single spaces; a missing second field counts as failure and a
			// missing third as an empty flag, so "abc Y" gives abc, true and "".
			String[] f = line.split(" ");
			ids.add(f[0]);
			success.add(f.length > 1 && "Y".equals(f[1]));
			flags.add(f.length > 2 ? f[2] : "");
		}
		if (netListener != null) {
			// Param 0 is the sub-command letter, read as a space when missing.
			netListener.onBuddyManageDataChanged(ParamCodec.toChar(param(packet, 0), ' '), ids, success, flags, 100);
		}
		return true;
	}

	/* ---------------------------------------------------------------- notes */

	public boolean requestCMSG(String target, String message, String memoType, String cookie, long messageId) {
		return sendNote(target, "text", message, memoType, cookie, messageId);
	}

	public boolean requestCMSGForInfo(String target, String message, String memoType, String cookie, long messageId) {
		return sendNote(target, "info", message, memoType, cookie, messageId);
	}

	/** The file link tag is the note's first line, the file name the second. */
	public boolean requestCMSGForFile(String target, String fileName, String fileLinkTag, String thumbnail, String memoType, String cookie, long messageId) {
		// Lines are joined with LF: tag T, name a.txt and thumbnail x give T, a.txt and x on three
		// lines, and a null tag or name becomes an empty line that keeps its place.
		String body = (fileLinkTag != null ? fileLinkTag : "") + "\n" + (fileName != null ? fileName : "");
		if (thumbnail != null) {
			body = body + "\n" + thumbnail;
		}
		return sendNote(target, "file", body, memoType, cookie, messageId);
	}

	/** CMSG targets contenttype memotype cookie length, the note text as body. */
	private boolean sendNote(String target, String contentType, String text, String memoType, String cookie, long messageId) {
		PacketMeta meta = createCallbackMethod("responseCMSG");
		// The local message id is carried on the meta so that responseCMSG can report which note
		// the reply is for.
		meta.putAttribute("MessageID", Long.valueOf(messageId));
		// Null text sends an empty body with length 0.
		return sendPacket("CMSG", meta, text == null ? "" : text, target, contentType, memoType, cookie);
	}

	/** CMSG trid targets seq utc. */
	public boolean responseCMSG(IncomingPacket packet) {
		// A reply without the attribute reports -1 as the id.
		Long id = (Long) packet.getAttribute("MessageID");
		if (netListener != null) {
			netListener.broadcastNoteSent(id != null ? id.longValue() : -1L, param(packet, 0), param(packet, 1), param(packet, 2), result(packet));
		}
		return !packet.isError();
	}

	/** MACK cookie;cookie: the notes are read. */
	public boolean requestNoteACK(String[] cookies) {
		PacketMeta meta = createCallbackMethod("responseMACK");
		// The same array is handed to the listener with the reply.
		meta.putAttribute("COOKIES", cookies);
		return sendPacket("MACK", meta, null, join(cookies));
	}

	public boolean responseMACK(IncomingPacket packet) {
		if (netListener != null) {
			netListener.onRecvMessageAck((String[]) packet.getAttribute("COOKIES"), result(packet), result(packet));
		}
		return !packet.isError();
	}

	/* ---------------------------------------------------------------- calls */

	/** QCLL cache: the calls waiting since cache, one line of call fields each. */
	public boolean requestQCLL(String cache) {
		return request("QCLL", cache);
	}

	public boolean responseQCLL(IncomingPacket packet) {
		// An error returns false with no callback.
		if (packet.isError()) {
			return false;
		}
		packet.readBody();
		ArrayList calls = new ArrayList();
		for (String line : lines(packet.getBodyString())) {
			// Each body line, split on spaces, becomes one call row.
			calls.add(line.split(" "));
		}
		// The listener is called only when there is at least one call row.
		if (netListener != null && calls.size() > 0) {
			netListener.onRecvMvoipCall(param(packet, 0), calls);
		}
		return true;
	}

	/** CCLL cache target sub sub-trid data...: call control relayed to the other side. */
	public boolean requestCCLL(String callCache, String target, String subCommand, int subTrid, ArrayList data) {
		// Four fixed params, then each data item as its String.valueOf text: data {5, x} gives
		// cache, target, sub, trid, 5 and x, and a null item is sent as null.
		String[] params = new String[4 + (data != null ? data.size() : 0)];
		params[0] = callCache;
		params[1] = target;
		params[2] = subCommand;
		params[3] = String.valueOf(subTrid);
		for (int i = 4; i < params.length; i++) {
			params[i] = String.valueOf(data.get(i - 4));
		}
		return sendPacket("CCLL", createCallbackMethod("responseCCLL"), null, params);
	}

	public boolean responseCCLL(IncomingPacket packet) {
		if (netListener != null) {
			// Param 3 is read as an int, -1 when missing.
			netListener.onRecvCallControlResult(param(packet, 0), param(packet, 1), param(packet, 2), packet.getIntParam(3, -1), result(packet));
		}
		return !packet.isError();
	}

	/* ---------------------------------------------------------------- WGET */

	public boolean requestWGET(String command, String params) {
		return requestWGET(command, params, null, null);
	}

	/** WGET name length, the k=v&amp;... query as body; key/tag come back on the reply. */
	public boolean requestWGET(String command, String params, String key, String tag) {
		PacketMeta meta = createCallbackMethod("responseWGET");
		// WGET_CODE selects the branch in responseWGET, and QUERY lets the upload replies check
		// for final_yn=Y.
		meta.putAttribute("WGET_CODE", command);
		meta.putAttribute(key, tag);
		meta.putAttribute("QUERY", params);
		return sendPacket("WGET", meta, params == null ? "" : params, command);
	}

	/** As requestWGET, with the query URL-encoded as a whole. */
	public boolean requestWGETEnc(String command, String params) {
		// The whole query is encoded as one value, not key by key.
		return requestWGET(command, ParamCodec.encodeUrl(params));
	}

	/** WGET trid name result length: result 100 or the request's own error code. */
	public boolean responseWGET(IncomingPacket packet) {
		String name = packet.getStringAttribute("WGET_CODE");
		// A good reply's result is header param 1, read as 100 when missing: WGET 9 NOTE_COUNT 100
		// 12 gives 100.
		int code = packet.isError() ? packet.getErrorCode() : packet.getIntParam(1, 100);
		// Only a good reply has its body read here.
		if (!packet.isError()) {
			packet.readBody();
		}
		String body = packet.getBodyString();
		String[] rows = lines(body);
		String returnMessage = packet.getStringAttribute("returnMessage");
		NetCommands l = netListener;
		// The branches up to CONFIG_MVOIP go to onUserEnv, the auth manager or the upgrade store,
		// so they run without a listener; onUserEnv tests the listener itself.
		if ("PROF_GET_PHONE".equals(name)) {
			onUserEnv(packet, code, pairs(body));
		} else if ("GLOBAL_PID_JOIN1".equals(name)) {
			HashMap<String, String> map = pairs(body);
			AuthManager.getInstance().forwardStatus(code, ParamCodec.parseBoolOr(map.get("retry"), false), map.get("ticket"));
		} else if ("GLOBAL_PID_JOIN2".equals(name)) {
			AuthManager.getInstance().forwardResult(code, pairs(body).get("message"));
		} else if ("GLOBAL_PID_JOIN3".equals(name)) {
			HashMap<String, String> map = pairs(body);
			AuthManager.getInstance().forwardDetailedResult(code, map.get("cmn"), map.get("ecmn"), map.get("id"), map.get("password"));
		} else if ("VOICE_CALL".equals(name)) {
			AuthManager.getInstance().forwardFailure(code, pairs(body).get("message"));
		} else if ("CONFIG_MVOIP".equals(name)) {
			if (code == 100) {
				UpgradeStore.saveMvoipConfig(context, body);
			}
		} else if (l == null) {
			return false;
		} else if ("WITHDRAW_PHONE_ID".equals(name) && code != 100) {
			onProcessingError(errorMeta(packet));
		} else if ("WITHDRAW_PHONE_ID".equals(name)) {
			l.onWithdrawPhoneIdResult(100, 100);
		} else if ("NOTE_COUNT".equals(name)) {
			// The body is the count as text, 0 when it does not parse.
			l.onRecvNewNoteCount(0, ParamCodec.parseIntOr(body, 0), code);
		} else if ("NOTE_LCOUNT".equals(name)) {
			l.onNoteRecentCount(code, ParamCodec.parseIntOr(body, 0));
		} else if ("NOTE_LIST".equals(name)) {
			// The first row holds the head fields and the rest are notes: rows "2 10 Y S", n1, n2
			// give 2, 10, true, 'S' and {n1, n2}; an empty body gives 0, 0, false, 'R' and no
			// notes.
			String[] head = rows.length > 0 ? rows[0].split(" ") : new String[0];
			String[] notes = new String[Math.max(0, rows.length - 1)];
			System.arraycopy(rows, Math.min(1, rows.length), notes, 0, notes.length);
			l.onRecvNoteList(0, head.length > 0 ? ParamCodec.parseIntOr(head[0], 0) : 0, head.length > 1 ? ParamCodec.parseIntOr(head[1], 0) : 0,
					head.length > 2 && "Y".equals(head[2]), head.length > 3 ? ParamCodec.toChar(head[3], 'R') : 'R', notes, code);
		} else if ("NOTE_BODY".equals(name)) {
			// When parseNote gives null, every note field is passed as null.
			Note note = DataParser.parseNote(body);
			l.onRecvNoteContent(0, 'R', note != null ? note.senderId : null, note != null ? note.title : null, note != null ? note.date : null,
					note != null ? note.content : null, code);
		} else if ("NOTE_DEL".equals(name)) {
			l.onNoteDelete(0, ParamCodec.parseIntOr(body, 0), code);
		} else if ("RNOTE_LIST".equals(name)) {
			// The body holds length-prefixed notes, read by parseNotes.
			l.broadcastNoteRecentList(code, returnMessage, parseNotes(body), code);
		} else if ("NOTE_LIST_BY_GROUP".equals(name)) {
			// One result per row, built from the row's space-separated fields.
			NoteGroupListResult[] result = new NoteGroupListResult[rows.length];
			for (int i = 0; i < rows.length; i++) {
				result[i] = new NoteGroupListResult(rows[i].split(" "));
			}
			l.broadcastNoteListByGroup(code, result, code);
		} else if ("NOTE_SLIST_GROUP".equals(name)) {
			NoteGroupBundleListResult[] result = new NoteGroupBundleListResult[rows.length];
			for (int i = 0; i < rows.length; i++) {
				result[i] = new NoteGroupBundleListResult(rows[i].split(" "));
			}
			l.broadcastNoteGroupBundleList(code, result, code);
		} else if ("READ_CONFIRM".equals(name)) {
			// each row "seq readers" as the {seq, readers} pair the listener reads
			ArrayList pairs = new ArrayList();
			for (String row : rows) {
				pairs.add(row.split(" "));
			}
			l.onNoteReadConfirm(pairs, code);
		} else if ("SYNC_GET_COUNT".equals(name)) {
			// A single-line body split on spaces into up to five fields; missing fields read as
			// null, 0 or false.
			String[] f = body != null ? body.split(" ") : new String[0];
			l.broadcastVCardSyncCount(code, f.length > 0 ? f[0] : null, f.length > 1 ? ParamCodec.parseIntOr(f[1], 0) : 0,
					f.length > 2 ? ParamCodec.parseIntOr(f[2], 0) : 0, f.length > 3 ? ParamCodec.parseIntOr(f[3], 0) : 0, f.length > 4 && "Y".equals(f[4]), code);
		} else if ("SYNC_MODIFY_ADDR".equals(name)) {
			l.broadcastVCardModify(code, DataParser.parseVCard(body), code);
		} else if ("SYNC_DOWNLOAD".equals(name) || "SYNC_DOWN_ALL".equals(name)) {
			// The first row holds six head fields, and each later row is one vCard; the trailing
			// flag is true only for SYNC_DOWN_ALL.
			String[] f = rows.length > 0 ? rows[0].split(" ") : new String[0];
			ArrayList cards = new ArrayList();
			for (int i = 1; i < rows.length; i++) {
				cards.add(DataParser.parseVCard(rows[i]));
			}
			l.broadcastVCardSyncDownload(code, f.length > 0 ? ParamCodec.parseIntOr(f[0], 0) : 0, f.length > 1 ? ParamCodec.parseIntOr(f[1], 0) : 0,
					f.length > 2 && "Y".equals(f[2]), f.length > 3 ? f[3] : null, f.length > 4 ? f[4] : null, f.length > 5 ? ParamCodec.parseIntOr(f[5], 0) : 0,
					cards, "SYNC_DOWN_ALL".equals(name), code);
		} else if ("SYNC_UP_ALL".equals(name) || "CONTACT_UPLOAD".equals(name)) {
			ArrayList cards = new ArrayList();
			for (String row : rows) {
				cards.add(DataParser.parseVCard(row));
			}
			String query = packet.getStringAttribute("QUERY");
			// final is true when the request's query contained final_yn=Y anywhere.
			l.onRecvVCardSyncUpload(code, query != null && query.indexOf("final_yn=Y") >= 0, cards, "SYNC_UP_ALL".equals(name), returnMessage);
		} else if ("LIST_CONTACT_BUDDY".equals(name)) {
			l.broadcastContactBuddyList(code, contactBuddies(rows), code, returnMessage);
		} else if ("CONTACT_BUDDY_INIT".equals(name)) {
			// parseBoolean gives true only for "true", ignoring case; null and any other value
			// give false.
			l.onRecvContactInit(code, Boolean.parseBoolean(returnMessage));
		} else if ("CONTACT_BUDDY_ADD".equals(name)) {
			l.onContactVcardAdd(contactBuddies(rows), code);
		} else if ("CBUDDY_STATUS".equals(name)) {
			l.onRecvBlockBuddyList(contactBuddies(rows), code);
		} else if ("RECOMMEND_BUDDY".equals(name)) {
			ArrayList buddies = new ArrayList();
			for (String row : rows) {
				// Appending " x" keeps a trailing empty field through split, so a row of ten
				// fields whose last is empty still gives 11 parts; rows with fewer than ten fields
				// are skipped.
				String[] f = (row + " x").split(" ");
				if (f.length > 10) {
					// The type defaults to 4 when it does not parse, and only the name and
					// introduction are unescaped.
					buddies.add(new RecommendedBuddy(f[0], ParamCodec.parseIntOr(f[1], 4), f[2], f[3], ParamCodec.unescape(f[4]), ParamCodec.unescape(f[5]), f[6],
							f[7], f[8], ParamCodec.parseIntOr(f[9], 0)));
				}
			}
			l.onRecommendBuddy(code, buddies, code);
		} else if ("GET_PID_NM".equals(name)) {
			ArrayList names = new ArrayList();
			for (String row : rows) {
				// Each row becomes one array of unescaped fields.
				String[] f = row.split(" ");
				for (int i = 0; i < f.length; i++) {
					f[i] = ParamCodec.unescape(f[i]);
				}
				names.add(f);
			}
			l.broadcastNameOfPhoneId(code, names, code);
		} else if ("GET_PROFILE".equals(name)) {
			// One callback per row; with no rows, the listener still gets one call with null
			// fields.
			for (String row : rows) {
				String[] f = row.split(" ");
				for (int i = 0; i < f.length; i++) {
					f[i] = ParamCodec.unescape(f[i]);
				}
				l.broadcastProfile(code, f, code);
			}
			if (rows.length == 0) {
				l.broadcastProfile(code, null, code);
			}
		} else if ("UC_INVITE".equals(name)) {
			l.onFriendInvite(code, code);
		} else if ("UC_REPORT".equals(name)) {
			l.onBugReportResult(code, code);
		} else if ("UC_BBSLIST".equals(name)) {
			ArrayList notices = new ArrayList();
			for (String row : rows) {
				notices.add(DataParser.parseNotice(row));
			}
			// Each row is parsed into one notice, and the first argument is always 0.
			l.onNoticeList(0, notices, code);
		} else if ("UC_EVENT_INFO".equals(name)) {
			ArrayList events = new ArrayList();
			for (String row : rows) {
				events.add(DataParser.parseEvent(row));
			}
			l.onEventList(events, code);
		} else if ("UC_UPGRADE_INFO".equals(name)) {
			// The limit of 3 keeps the spaces in the third field: "Y N new version" gives Y, N and
			// "new version".
			String[] f = body != null ? body.split(" ", 3) : new String[0];
			l.onUpgradeInfo(f.length > 0 ? ParamCodec.toChar(f[0], 'N') : 'N', f.length > 2 ? ParamCodec.unescape(f[2]) : null, f.length > 1 && "Y".equals(f[1]));
		} else if ("AUTH_REQ_SMS".equals(name)) {
			// The sequence is the auth_seq key of the body, null when absent.
			l.broadcastAuthNumberSms(code, pairs(body).get("auth_seq"), code);
		} else if ("AUTH_RES_SMS2".equals(name)) {
			l.onAuthSmsResult(code, code);
		} else if ("VOICE_CW".equals(name)) {
			l.onVoiceCallForHome(code, code);
		} else if ("TCLO".equals(name)) {
			// The token is stored and its use turned on only on success; the listener is told
			// either way.
			if (code == 100) {
				LoginPreference.getInstance(context).saveTCloudToken(context, pairs(body).get("token"));
				LoginPreference.getInstance(context).saveTCloudUse(context, true);
			}
			l.onTcloudToken(code, code);
		} else if ("TCLO_DEL_KEY".equals(name)) {
			if (code == 100) {
				// The token is removed and its use turned off only on success.
				LoginPreference.getInstance(context).removeTCloudToken(context);
				LoginPreference.getInstance(context).saveTCloudUse(context, false);
			}
			l.onTcloudTokenDelete(code, code);
		} else if ("GET_MAINHOME".equals(name)) {
			// Opens the url with the stored ticket, whatever the result code.
			l.onOpenUrl(LoginPreference.getInstance(context).getTicket(context), pairs(body).get("url"));
		} else if (code != 100) {
			onProcessingError(errorMeta(packet));
		}
		return code == 100;
	}

	/**
	 * Each row is parsed by DataParser.parseUser into one entry.
	 */
	private static ArrayList contactBuddies(String[] rows) {
		ArrayList out = new ArrayList();
		for (String row : rows) {
			out.add(DataParser.parseUser(row));
		}
		return out;
	}

	/** Notes one after another, each as its length in characters on a line and then the note. */
	private static Note[] parseNotes(String body) {
		ArrayList notes = new ArrayList();
		int pos = 0;
		// For example, "3\r\nabc5\r\nhello" gives abc and hello; a length past the end is cut at
		// the end of the body, and an unparsable length reads as 0 and gives an empty note.
		while (body != null && pos < body.length()) {
			int eol = body.indexOf("\r\n", pos);
			// A trailing part without CRLF ends the loop and is dropped.
			if (eol < 0) {
				break;
			}
			int len = ParamCodec.parseIntOr(body.substring(pos, eol), 0);
			int start = eol + 2;
			int end = Math.min(body.length(), start + len);
			notes.add(DataParser.parseNote(body.substring(start, end)));
			// pos always moves past the CRLF, so a length of 0 cannot stall the loop.
			pos = end;
		}
		return (Note[]) notes.toArray(new Note[notes.size()]);
	}
}
