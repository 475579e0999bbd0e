/*
 * Sends this client's requests over a server connection inherited from DPNetHandler and tracks
 * whether the user is logged in. Most request methods build a query string of key=value pairs
 * joined with '&' and pass it with a command name to requestWGET; the REQ2 requests go through a
 * second, lazily created DPLNetHandler kept in dplHandler. Login runs through requestLogin, which
 * connects to the MDP host, saves that host and port and sends LIN2, while LoginTask drives the
 * steps and reports back through onNewLoginCompleted. That method may hold a successful result in
 * heldLogin until responseLSTA arrives, and loginProcessCompleted then sets loggedIn and notifies
 * netListener. Many request methods send nothing and return false when netListener is null, and
 * requestReq2 and requestReq2Simple need connectDpl or requestDplMessage to have created
 * dplHandler first.
 */
package com.drabenia.android.nateon.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.preference.MdpStore;

/**
 * Acts as both the MDP-side handler and the ProcessingListener given to the DPL handler, which is
 * why both onProcessingError overloads forward failures to netListener.
 */
public final class NetHandler extends DPNetHandler implements ProcessingListener {
    /**
     * requestSyncDownload compares its type only against TYPE_CUD, sending "CUD" for it and "ALL"
     * for every other char, so TYPE_UPDATE, TYPE_DELETE and TYPE_ALL all produce "type=ALL" there.
     */
    public static final char TYPE_UPDATE = 'U';
    public static final char TYPE_DELETE = 'D';
    public static final char TYPE_CUD = 'C';
    public static final char TYPE_ALL = 'A';

    public static final char FLAG_NO = 'N';
    public static final char FLAG_YES = 'Y';

    public static final char CODE_FORM = 'F';

    /**
     * Holds the same char as TYPE_CUD, so passing it to requestSyncDownload also selects "CUD".
     */
    public static final char TYPE_CUD_ALT = 'C';

    /**
     * Null until connectDpl or requestDplMessage creates it, and reset to null after a disconnect
     * at the start of every requestLogin, so REQ2 requests made after a login need connectDpl to
     * run again.
     */
    protected DPLNetHandler dplHandler;
    /**
     * Set true only by a successful loginProcessCompleted; a failed login, a kickout, a logout or
     * a failed reconnect in reconnectWithSavedUser set it back to false.
     */
    protected boolean loggedIn;

    public NetHandler(final Context context, final NetCommands netCommands) {
        super(context, netCommands);

        this.dplHandler = null;
        this.loggedIn = false;
    }

    /**
     * Stores password type 2 before sending, so the saved type reflects an OTP login; unlike
     * requestLogin it sends the literal "OTP" as the type name and does not connect first.
     */
    private void requestOtp(String tid, String confirmationNumber, String sid, String mip) {
        LoginPreference.getInstance(this.context).savePwdType(this.context, 2);
        super.requestLIN2(tid, "OTP", sid, mip, confirmationNumber);
    }

    /**
     * 주소록 관련
     */
    private boolean requestSyncCards(String command, String cards, int count, int pageNo, boolean isFinalPacket, String tag) {
        // Returns false without sending when netListener or cards is null; otherwise returns
        // requestWGET's result, with "returnMessage" and the caller's tag passed through.
        boolean ret = false;
        if (this.netListener != null && cards != null) {
            final StringBuilder param = new StringBuilder();
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append("device_key=").append(this.netListener.getDeviceKey());
            // Page numbers below 1 are sent as 1; for example pageNo 0 with isFinalPacket false
            // and count 3 gives "page_no=1&final_yn=N&count=3".
            param.append("&page_no=").append(pageNo > 0 ? pageNo : 1);
            param.append("&final_yn=").append(isFinalPacket ? "Y" : "N");
            // count is sent exactly as the caller gives it and is not checked against the number
            // of cards in the string.
            param.append("&count=").append(count);
            // Cards are URL-encoded because callers join them with CRLF, which could not stand raw
            // inside the query string.
            param.append("&cards=").append(ParamCodec.encodeUrl(cards));
            ret = super.requestWGET(command, param.toString(), "returnMessage", tag);
        }
        return ret;
    }

    /**
     * Entries must be Strings, because each is cast before use; a null or empty list returns false
     * and nothing is sent.
     */
    private boolean requestSyncCardsList(String command, ArrayList list, int pageNo, boolean isFinalPacket, String tag) {
        boolean ret = false;
        if (this.netListener != null && list != null) {
            final int count = list.size();
            if (count > 0) {
                final StringBuilder buf = new StringBuilder();
                String line;
                for (int i = 0; i < count; i++) {
                    line = (String) list.get(i);
                    buf.append(line);
                    // The separator goes only between entries, so ["A","B","C"] becomes
                    // "A\r\nB\r\nC" and is sent with count 3.
                    if (i < count - 1) {
                        buf.append("\r\n");
                    }
                }
                ret = requestSyncCards(command, buf.toString(), count, pageNo, isFinalPacket, tag);
            }
        }
        return ret;
    }

    /**
     * Connect MDP socket and request LIN2 command.
     */
    private boolean connectAndLogin(String destination, String hostname, int port, String loginId, String password, String properties) {

        // Any open DPL connection is closed and dropped before the MDP host is set, the same first
        // step that requestLogin takes.
        if (this.dplHandler != null) {
            this.dplHandler.disconnect();
            this.dplHandler = null;
        }

        super.setHostAddress(hostname);
        super.setPort(port);

        // Save cookie to preferences
        LoginPreference.getInstance(this.context).saveLoginCookie(this.context, loginId);

        boolean ret = false;
        final int code = super.connect();

        // connect returns 0 on success; any other value is passed unchanged as the error code in
        // both reports below.
        if (code == 0) {
            // Remember the MDP server that was connected.
            MdpStore.getInstance();
            MdpStore.saveMdpInfo(this.context, hostname, port);
            final int words = LoginPreference.getInstance(this.context).getPwdType(this.context);
            // -1 means no password type has been saved yet, so type 1 is stored before
            // getPwdTypeName is read for the LIN2 request.
            if (words == -1) {
                LoginPreference.getInstance(this.context).savePwdType(this.context, 1);
            }


            ret = super.requestLIN2(destination, LoginPreference.getInstance(this.context).getPwdTypeName(this.context), password, properties, loginId);

        } else {
            if (this.netListener != null) {
                this.netListener.onError("CONNECT_MDP", code);

                final PacketMeta meta = new PacketMeta(null, null);
                meta.setDestination("CONNECT_DPL");
                meta.setCode(code);
                meta.putAttribute("ACTION", destination);

                this.netListener.onPacketResult(meta);
            }
        }
        return ret;
    }

    /**
     * Static, so callers can ask whether the LoginTask singleton is in the middle of a login
     * without holding a handler.
     */
    public static boolean isAvailable() {
        return LoginTask.getInstance().isLoggingIn();
    }

    /**
     * Always returns true, even when the reconnect fails and the saved login also cannot start.
     */
    private boolean reconnectWithSavedUser(String loginID) {
        boolean reconnectResult = super.reconnect();
        // On a failed reconnect the user is marked logged out and, only when a cookie is stored, a
        // new login starts from the saved user record.
        if (reconnectResult == false) {
            this.loggedIn = false;
            if (LoginPreference.getInstance(this.context).hasCookie(this.context)) {
                NateOnUser user = LoginPreference.getInstance(this.context).getLoginInfo(this.context);
                startLogin(loginID, null, true, user.loginId, user.password, user.cookie, user.succeedCookie);
            }
        }
        return true;
    }

    /**
     * Starts the saved-user login directly, with no reconnect attempt and no check for a stored
     * cookie; it dereferences getLoginInfo's result without a null check.
     */
    private void loginWithSavedUser(String loginId) {
        NateOnUser user = LoginPreference.getInstance(this.context).getLoginInfo(this.context);
        startLogin(loginId, null, true, user.loginId, user.password, user.cookie, user.succeedCookie);
    }

    /**
     * The first matching AppConfig setting picks the DPL server: serverHost first, then the test
     * flag, then isPaused, then the default host. connectDpl repeats the same choice and should
     * stay in step with it.
     */
    private void requestDplMessage(String destination, boolean priority, String key, String properties) {
        // The handler is created once and reused, but its host and port are set again on every
        // call, so a change in AppConfig takes effect on the next request.
        if (this.dplHandler == null) {
            this.dplHandler = new DPLNetHandler(this.context, this);
        }

        if (AppConfig.serverHost != null) {
            this.dplHandler.setHostAddress(AppConfig.serverHost);
            this.dplHandler.setPort(AppConfig.dplPort);
        } else if (AppConfig.isReadyAndEnabled()) {
            this.dplHandler.setHostAddress("203.0.113.121");
            this.dplHandler.setPort(12002);
        } else if (AppConfig.isPaused()) {
            this.dplHandler.setHostAddress("203.0.113.72");
            this.dplHandler.setPort(7004);
        } else {
            this.dplHandler.setHostAddress("dpl.example");
            this.dplHandler.setPort(7004);
        }

        // The request is sent only when connect returns 0; any other code is reported as
        // CONNECT_DPL through onError and again as a PacketMeta whose ACTION attribute carries the
        // destination that was attempted.
        final int result = this.dplHandler.connect();

        if (result == 0) {
            this.dplHandler.doRequest(destination, priority, key, properties);
        } else {
            if (this.netListener != null) {
                this.netListener.onError("CONNECT_DPL", result);

                final PacketMeta meta = new PacketMeta(null, null);
                meta.setDestination("CONNECT_DPL");
                meta.setCode(result);
                meta.putAttribute("ACTION", destination);

                this.netListener.onPacketResult(meta);
            }
        }
    }

    /**
     * Returns the code from the base class's connect(true) overload, without sending a login
     * afterwards.
     */
    public final int connectHost(String hostName, int port) {
        super.setHostAddress(hostName);
        super.setPort(port);

        return connect(true);
    }

    @Override
    public final String getClientVersion() {
        // Both this and getPropertyValue return null when no listener is attached.
        return this.netListener != null ? this.netListener.getClientVersion() : null;
    }

    @Override
    public final String getPropertyValue(String key) {
        return this.netListener != null ? this.netListener.getPropertyValue(key) : null;
    }

    @Override
    public final void setSyncMode(char syncMode) {
        // The sync mode char is passed on to onUpgradeRequired; nothing happens when no listener
        // is attached.
        if (this.netListener != null)
            this.netListener.onUpgradeRequired(syncMode);
    }

    /**
     * Start MDP login process.
     */
    public final void startLogin(String loginID, String loginId, boolean skipSms, String password, String cookie, String properties, String succeedCookie) {
        // The background flag is false here; loginId (the second parameter) comes before the
        // context and loginID (the first) after that flag, so swapping the two ids at a call site
        // changes which slot each one reaches.
        LoginTask.getInstance().startLoginTask(loginId, this.context, this, skipSms, false, loginID, password, cookie, properties, succeedCookie);
    }

    /** The login held back until the phone is authorized: its id, code, flag and counts. */
    private Object[] heldLogin = null;

    /**
     * A successful login on a phone that is not yet authorized stops here and requests phone auth;
     * its completion is reported when the buddy list that the screens then ask for arrives
     * (responseLSTA). Success passes infoList, and failure passes displayAttributes instead.
     */
    public final void onNewLoginCompleted(boolean result, String loginId, int xInfo, boolean simpleRegistered, int[] infoList, String[] displayAttributes) {
        if (AppConfig.verboseLogging) {
            DebugLog.logDebugTagged("NetHandler", "newLoginCompleted success-" + result + " " + isAuthoedPhone());
        }
        // Cleared on every call, so a login held from an earlier attempt can never be completed by
        // a later LSTA.
        heldLogin = null;
        if (result != false) {
            if (!isAuthoedPhone()) {
                // The slot order must match the casts in responseLSTA: String id, boxed Integer
                // code, boxed Boolean flag, then the int[] list.
                heldLogin = new Object[] { loginId, xInfo, simpleRegistered, infoList };
                requestPhoneAuth();
                return;
            } else {
                loginProcessCompleted(result, loginId, xInfo, simpleRegistered, infoList, null);
            }
        } else {
            // On failure infoList is dropped and displayAttributes is passed in its place as the
            // values argument.
            loginProcessCompleted(result, loginId, xInfo, simpleRegistered, null, displayAttributes);
        }
    }

    /**
     * The buddy list that the answer to the phone check asks for completes the held login, on the
     * main thread as a login task's end does.
     */
    @Override
    public final boolean responseLSTA(IncomingPacket packet) {
        // The base class handles the packet first; the held login completes only when that
        // handling returns true.
        boolean ok = super.responseLSTA(packet);
        // Read into a local so the posted lambda still has the array after the field is cleared.
        Object[] held = heldLogin;
        if (ok && held != null) {
            // Cleared before posting, so a second LSTA arriving before the post runs cannot
            // complete the same login twice.
            heldLogin = null;
            // The casts unbox the Integer and Boolean stored by onNewLoginCompleted; the posted
            // task then runs later on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> loginProcessCompleted(true, (String) held[0], (Integer) held[1], (Boolean) held[2], (int[]) held[3], null));
        }
        return ok;
    }

    /**
     * 전송요청<br/>
     * 파라미터 box_type, seq, msgcookie
     *
     * @param boxType 메모 박스 타입
     * @param seq     쪽지 아이디
     * @param msgcookie
     * @return
     */
    public final boolean requestNoteBody(char boxType, String seq, String msgcookie) {
        final StringBuilder buf = new StringBuilder();
        // No listener check; null values are left out, so boxType 'R', seq "12" and a null cookie
        // give "box_type=R&seq=12".
        buf.append("box_type=").append(boxType);
        if (seq != null)
            buf.append("&seq=").append(seq);
        if (msgcookie != null)
            buf.append("&msgcookie=").append(msgcookie);
        return super.requestWGET("NOTE_BODY", buf.toString());
    }

    public final boolean requestSyncModifyAddr(char cud, String nim_card, String device_card, String username) {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            // This string begins with '&' before device_key, so cud 'U' and gcid "5" give
            // "&device_key=<key>&cud=U&gcid=5".
            param.append("&device_key=");
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append(this.netListener.getDeviceKey());
            param.append("&cud=").append(cud);
            if (nim_card != null)
                param.append("&gcid=").append(nim_card);
            if (device_card != null)
                param.append("&lcid=").append(device_card);
            if (username != null)
                param.append("&card=").append(ParamCodec.encodeUrl(username));
            ret = super.requestWGET("SYNC_MODIFY_ADDR", param.toString());
        }
        return ret;
    }

    public final boolean requestSyncDownAll(int pageNo, int vcardInPage, boolean nateEncode) {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append("device_key=").append(this.netListener.getDeviceKey());
            // Both page values below 1 become 1; pageNo 0, vcardInPage 50 and nateEncode false
            // give "page_no=1&count_per_page=50&nate_encode_yn=Y&reset_yn=N".
            param.append("&page_no=").append(pageNo > 0 ? pageNo : 1);
            param.append("&count_per_page=").append(vcardInPage > 0 ? vcardInPage : 1);
            // nate_encode_yn is always Y; the nateEncode parameter controls reset_yn instead.
            param.append("&nate_encode_yn=Y");
            param.append("&reset_yn=").append(nateEncode ? "Y" : "N");
            ret = super.requestWGET("SYNC_DOWN_ALL", param.toString());
        }
        return ret;
    }

    public final boolean requestContactBuddyAdd(int pageNo, boolean isFinalPacket, String[] cards) {
        boolean ret = false;
        if (this.netListener != null) {
            // cards must not be null, because its length is read before any check.
            int count = cards.length;
            final StringBuilder buf = new StringBuilder();
            for (int i = 0; i < count; i++) {
                buf.append(cards[i]);
                if (i < count - 1) {
                    buf.append("\r\n");
                }
            }

            StringBuilder param = new StringBuilder();
            param.append("page_no=").append(pageNo > 0 ? pageNo : 1);
            param.append("&final_yn=").append(isFinalPacket ? "Y" : "N");
            param.append("&count=").append(count);
            param.append("&cards=").append(ParamCodec.encodeUrl(buf.toString()));
            // Unlike requestSyncCards, the card count here is the array length, and no device key
            // is sent.
            return super.requestWGET("CONTACT_BUDDY_ADD", param.toString());
        }
        return ret;
    }

    public final boolean requestMvoipConfig(Context context) {
        boolean ret = false;
        if (this.netListener != null) {
            String model = ParamCodec.encodeUrlOrEmpty(this.netListener.getDeviceModel());

            StringBuilder param = new StringBuilder();
            // The ticket is read with the context passed in rather than the handler's own context.
            param.append("t=").append(LoginPreference.getInstance(context).getTicket(context));
            param.append("&model=").append(model);
            param.append("&langos=").append(AppConfig.clientId);
            // The mvoip_ver value comes from AppConfig.pendingMessage; the model is URL-encoded,
            // or sent empty when none is known.
            param.append("&mvoip_ver=").append(AppConfig.pendingMessage);
            param.append("&client_ver=").append(this.netListener.getClientVersion());

            ret = super.requestWGET("CONFIG_MVOIP", param.toString());
        }
        return ret;
    }

    public final boolean requestVoiceCall(String phone, char type) {
        StringBuilder param = new StringBuilder();
        // The phone number is sent exactly as given, without the '+', '-' and space stripping used
        // by requestVoiceCallWait.
        param.append("tc=").append(phone);
        param.append("&lang_type=").append(type);

        return super.requestWGET("VOICE_CALL", param.toString());
    }

    /**
     * 요약 보기 건수 요청<br/>
     * box_type, seq, direction
     *
     * @param seq
     * @param direction
     * @param boxType
     * @return
     */
    public final boolean requestNoteLcount(String seq, char direction, char boxType) {
        StringBuilder param = new StringBuilder();
        // Only seq is optional here; direction and box type are always sent.
        param.append("box_type=").append(boxType);
        if (seq != null)
            param.append("&seq=").append(seq);
        param.append("&direction=").append(direction);
        return super.requestWGET("NOTE_LCOUNT", param.toString());
    }

    /**
     * 요약 목록 요청<br/>
     * 파라미터 box_type, seq, direction, count, msgcookie
     *
     * @param seq
     * @param direction
     * @param boxType
     * @param count
     * @param getMsgBody
     * @return
     */
    public final boolean requestNoteList(String seq, char direction, char boxType, int count, boolean getMsgBody) {
        final StringBuilder param = new StringBuilder();
        param.append("box_type=").append(boxType);
        if (seq != null)
            param.append("&seq=").append(seq);
        param.append("&direction=").append(direction);
        param.append("&count=").append(count);
        // msgcookie carries Y or N from getMsgBody, unlike requestNoteBody where it carries a
        // cookie value.
        param.append("&msgcookie=").append(getMsgBody ? "Y" : "N");
        return super.requestWGET("NOTE_LIST", param.toString());
    }

    /**
     * 전송요청<br/>
     * 파라미터 : seq, direction, count, user_group<br/>
     * 여러 값은 ";" 로 연결 시켜서 보낸다.
     *
     * @param seq
     * @param direction
     * @param count
     * @param userGroup
     * @return
     */
    public final boolean requestNoteListByGroup(String seq, char direction, int count, String userGroup) {
        boolean ret = false;
        // A null userGroup returns false without sending anything.
        if (userGroup != null) {
            final StringBuilder param = new StringBuilder();
            param.append("seq=");
            // A null seq is sent as "0", so seq null, direction 'P', count 20 and "a;b" give
            // "seq=0&direction=P&count=20&user_group=a;b".
            if (seq != null)
                param.append(seq);
            else
                param.append("0");
            param.append("&direction=").append(direction);
            param.append("&count=").append(count);
            param.append("&user_group=").append(userGroup);
            ret = super.requestWGET("NOTE_LIST_BY_GROUP", param.toString());
        }
        return ret;
    }

    /**
     * 전송요청<br/>
     * 파라미터 : seq, direction, count, user_group<br/>
     * 전달된 list의 값들은 ";" 로 연결 시켜서 보낸다.
     *
     * @param seq
     * @param direction
     * @param count
     * @param userGroupList
     * @return
     */
    public final boolean requestNoteListByGroupList(String seq, char direction, int count, ArrayList userGroupList) {
        boolean ret = false;
        if (userGroupList != null) {
            final int N = userGroupList.size();
            if (N > 0) {
                final StringBuilder buf = new StringBuilder();
                for (int i = 0; i < N; i++) {
                    // A ';' is added only once the buffer holds text, so ["g1","g2"] gives
                    // "g1;g2", while ["","b"] gives "b" with no leading separator.
                    if (buf.length() > 0)
                        buf.append(';');
                    buf.append((String) userGroupList.get(i));
                }
                ret = requestNoteListByGroup(seq, direction, count, buf.toString());
            }
        }
        return ret;
    }

    /**
     * 전송요청<br/>
     * 파라미터 box_type, seq, msgcookie
     *
     * @param seq
     * @param boxType
     * @param getMsgBody
     * @return
     */
    public final boolean requestNoteDelete(String seq, char boxType, String getMsgBody) {
        // The value passed as getMsgBody is sent as msgcookie and left out when null.
        final StringBuilder param = new StringBuilder();
        param.append("box_type=").append(boxType);
        if (seq != null)
            param.append("&seq=").append(seq);
        if (getMsgBody != null)
            param.append("&msgcookie=").append(getMsgBody);
        return super.requestWGET("NOTE_DEL", param.toString());
    }

    public final boolean requestSyncDownload(String clientAnchor, int pageNo, int vcardInPage, char type, boolean nateEncode) {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append("device_key=").append(this.netListener.getDeviceKey());
            if (clientAnchor != null) {
                param.append("&client_anchor=");
                // Anchors longer than 5 characters keep only their digits, so "12:34:56" is sent
                // as "123456"; anchors of 5 or fewer characters are sent unchanged, and a null
                // anchor leaves the key out entirely.
                if (clientAnchor != null && clientAnchor.length() > 5) {
                    clientAnchor = clientAnchor.replaceAll("[^0-9]", "");
                }
                param.append(clientAnchor);
            }
            param.append("&page_no=").append(pageNo > 0 ? pageNo : 1);
            param.append("&count_per_page=").append(vcardInPage > 0 ? vcardInPage : 1);
            param.append("&type=");
            // Only TYPE_CUD selects "CUD"; any other char, including TYPE_ALL and TYPE_DELETE,
            // sends "ALL".
            if (type == TYPE_CUD)
                param.append("CUD");
            else
                param.append("ALL");
            param.append("&nate_encode_yn=Y");
            param.append("&reset_yn=").append(nateEncode ? "Y" : "N");
            ret = super.requestWGET("SYNC_DOWNLOAD", param.toString());
        }
        return ret;
    }

    public final boolean requestSyncUpAll(String cards, int count, int pageNo, boolean isFinalPacket, String tag) {
        // Sends under SYNC_UP_ALL with the same parameters and null checks as
        // requestContactUpload.
        return requestSyncCards("SYNC_UP_ALL", cards, count, pageNo, isFinalPacket, tag);
    }

    public final boolean requestAuthSms(String phone, String cntryCd) {
        boolean ret = false;
        // A null or empty phone returns false; otherwise '+', '-' and whitespace are removed, so
        // "+1 555-0100" is sent as "15550100".
        if (phone != null && phone.length() > 0) {
            final StringBuilder param = new StringBuilder();
            phone = phone.replaceAll("\\+|\\-|\\p{Space}", "");
            param.append("phone=").append(phone);
            // An empty country code is left out rather than sent empty; num_digit is always sent
            // as 4.
            if (cntryCd != null && cntryCd.length() > 0) {
                cntryCd = cntryCd.replaceAll("\\+|\\-|\\p{Space}", "");
                param.append("&cntry_cd=").append(cntryCd);
            }
            param.append("&num_digit=4");
            ret = super.requestWGET("AUTH_REQ_SMS", param.toString());
        }
        return ret;
    }

    public final boolean requestVoiceCallWait(String phone, String cntryCd, char type) {
        StringBuilder param = new StringBuilder();
        // Both phone and cntryCd are cleaned without a null check, so both must be non-null.
        param.append("phone=").append(phone.replaceAll("\\+|\\-|\\p{Space}", ""));
        param.append("&cntry_cd=").append(cntryCd.replaceAll("\\+|\\-|\\p{Space}", ""));
        param.append("&lang_type=").append(type);

        return super.requestWGET("VOICE_CW", param.toString());
    }

    public final boolean requestNoteSlistGroup(String startDate, String endDate, int nDays) {
        final StringBuilder param = new StringBuilder();
        // days is always sent, even when both dates are given; each date is sent only when
        // non-null.
        param.append("days=").append(nDays);
        if (startDate != null)
            param.append("&min_date=").append(startDate);
        if (endDate != null)
            param.append("&max_date=").append(endDate);
        return super.requestWGET("NOTE_SLIST_GROUP", param.toString());
    }

    public final boolean requestUcReport(String id, String message, int type, String more1, String more2) {
        boolean ret = false;
        // 1. Validate
        if (this.netListener != null && message != null) {
            // 2. Get parameters
            String szKeyDevice = ParamCodec.encodeUrlOrEmpty(this.netListener.getDeviceModel());
            // 3. request
            final StringBuilder param = new StringBuilder();
            param.append("device_key=");
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append(this.netListener.getDeviceKey());
            if (id != null)
                param.append("&id=").append(id);
            // Only message is URL-encoded; more1 and more2 are sent empty when null, and category
            // carries the int type.
            param.append("&message=").append(ParamCodec.encodeUrl(message));
            param.append("&os=Android");
            final String OS_VER = DeviceInfo.getOsVersion();
            param.append("&os_ver=").append(OS_VER);
            param.append("&lang_os=").append(AppConfig.clientId);
            param.append("&device=").append(szKeyDevice);
            param.append("&version=").append(this.netListener.getClientVersion());
            param.append("&category=").append(type);
            param.append("&more1=").append(more1 == null ? "" : more1);
            param.append("&more2=").append(more2 == null ? "" : more2);
            ret = super.requestWGET("UC_REPORT", param.toString());
        }
        return ret;
    }

    @Override
    public final boolean requestLogin(String destination, String hostname, int port, String loginId, String password, String properties) {

        // An existing DPL handler is disconnected and discarded first, so REQ2 requests after this
        // login need connectDpl to run again.
        if (this.dplHandler != null) {
            this.dplHandler.disconnect();
            this.dplHandler = null;
        }

        super.setHostAddress(hostname);
        super.setPort(port);

        // Save cookie to preferences
        LoginPreference.getInstance(this.context).saveLoginCookie(this.context, loginId);

        boolean ret = false;
        final int code = super.connect();

        if (code == 0) {
            // Remember the MDP server that was connected.
            MdpStore.getInstance();
            // The MDP host and port are saved only after a successful connect, and
            // kickoutCompleted clears them again.
            MdpStore.saveMdpInfo(this.context, hostname, port);
            final int words = LoginPreference.getInstance(this.context).getPwdType(this.context);
            // -1 means no password type has been saved, so type 1 is stored before getPwdTypeName
            // supplies the LIN2 type name.
            if (words == -1) {
                LoginPreference.getInstance(this.context).savePwdType(this.context, 1);
            }


            // Returns requestLIN2's result; ret stays false when the connect fails.
            ret = super.requestLIN2(destination, LoginPreference.getInstance(this.context).getPwdTypeName(this.context), password, properties, loginId);

        } else {
            // The connect failure is reported twice: once through onError with
            // "CONNECT_MDP", and once as a request error whose meta carries "CONNECT_DPL" with the
            // attempted destination under ACTION.
            if (this.netListener != null) {
                this.netListener.onError("CONNECT_MDP", code);

                final PacketMeta meta = new PacketMeta(null, null);
                meta.setDestination("CONNECT_DPL");
                meta.setCode(code);
                meta.putAttribute("ACTION", destination);

                this.netListener.onPacketResult(meta);
            }
        }
        return ret;
    }

    public final boolean requestReq2Simple(String tid, String toId, String propText) {
        // dplHandler must already exist through connectDpl or requestDplMessage; this uses the
        // five-argument requestREQ2 with priority false and a null in the fourth slot.
        return this.dplHandler.requestREQ2(tid, false, toId, null, propText);
    }

    public final boolean requestRecentNoteList(String seq, String msgcookie, String direction, int count, String tag) {
        final StringBuilder param = new StringBuilder();
        param.append("seq=");
        // A null seq is sent as "0"; direction is sent under the key "path", and the tag goes to
        // requestWGET together with "returnMessage".
        if (seq != null)
            param.append(seq);
        else
            param.append("0");
        if (msgcookie != null)
            param.append("&msgcookie=").append(msgcookie);
        if (direction != null)
            param.append("&path=").append(direction);
        param.append("&count=").append(count);
        return super.requestWGET("RNOTE_LIST", param.toString(), "returnMessage", tag);
    }

    public final boolean requestAuthResSms(String phone, String authNum, String authSeq, String old_user, String cntryCd) {
        boolean ret = false;
        // phone, authNum and authSeq must all be non-empty, or false is returned; old_user is
        // appended even when null, which StringBuilder writes as "null".
        if (phone != null && phone.length() > 0 && authNum != null && authNum.length() > 0 && authSeq != null && authSeq.length() > 0) {
            final StringBuilder param = new StringBuilder();
            phone = phone.replaceAll("\\+|\\-|\\p{Space}", "");
            param.append("phone=").append(phone);
            param.append("&auth_num=").append(authNum);
            param.append("&auth_seq=").append(authSeq);
            param.append("&mobile_open_mode=").append(old_user);

            if (cntryCd != null && cntryCd.length() > 0) {
                cntryCd = cntryCd.replaceAll("\\+|\\-|\\p{Space}", "");
                param.append("&cntry_cd=").append(cntryCd);
            }

            ret = super.requestWGET("AUTH_RES_SMS2", param.toString());
        }
        return ret;
    }

    public final boolean requestGlobalPidJoin2(String phone, String authNum, boolean simpleRegistered) {
        final StringBuilder param = new StringBuilder();
        param.append("tc=").append(phone);
        param.append("&auth_num=").append(authNum);
        // retry carries Y when simpleRegistered is true.
        param.append("&retry=").append(simpleRegistered ? "Y" : "N");
        return super.requestWGET("GLOBAL_PID_JOIN2", param.toString());
    }

    public final boolean requestUcInvite(String tc, String id, String[] toInfo, String[] toId) {
        boolean ret = false;
        // 1. Validate
        if (this.netListener != null) {
            // 2. request
            final StringBuilder param = new StringBuilder();
            // tc and id are appended unchecked, so a null is sent as the text "null".
            param.append("sender_phone=").append(tc);
            param.append("&sender_id=").append(id);

            if (toInfo != null && toInfo.length > 0) {
                final StringBuilder buf = new StringBuilder();
                for (String phone : toInfo) {
                    buf.append(phone).append(";");
                }
                // Trims the trailing ';' left by the loop, so {"a","b"} is sent as "a;b"; the
                // length check above keeps this from running on an empty buffer.
                buf.setLength(buf.length() - 1);
                param.append("&phone=").append(buf.toString());
            }

            if (toId != null && toId.length > 0) {
                final StringBuilder buf = new StringBuilder();
                for (String nateOnId : toId) {
                    buf.append(nateOnId).append(";");
                }
                buf.setLength(buf.length() - 1);
                param.append("&nateon_id=").append(buf.toString());
            }

            ret = super.requestWGET("UC_INVITE", param.toString());
        }
        return ret;
    }

    public final boolean requestReq2(String destination, boolean priority, String key, String properties) {
        // dplHandler must exist, as for requestReq2Simple; all four arguments are passed through
        // unchanged.
        return this.dplHandler.requestREQ2(destination, priority, key, properties);
    }

    public final boolean requestSyncUpAllList(ArrayList cardList, int pageNo, boolean isFinalPacket, String tag) {
        // Sends under SYNC_UP_ALL with the list joined by requestSyncCardsList.
        return requestSyncCardsList("SYNC_UP_ALL", cardList, pageNo, isFinalPacket, tag);
    }

    public final boolean requestContactBuddyInit(boolean isRenew) {
        boolean ret = false;
        if (this.netListener != null) {
            // No parameters are sent; the tag carries isRenew as "true" or "false".
            ret = super.requestWGET("CONTACT_BUDDY_INIT", "", "returnMessage", String.valueOf(isRenew));
        }
        return ret;
    }

    public final boolean requestProfile(boolean isSelfYn, boolean maskYn, boolean cyhomeYn, String cmn, String email_id) {
        boolean ret = false;
        // Sends only when the request is for oneself or at least one of cmn and email_id is
        // non-empty; the tag repeats isSelfYn as Y or N.
        if (this.netListener != null && (isSelfYn || (cmn != null && cmn.length() > 0) || (email_id != null && email_id.length() > 0))) {
            StringBuilder param = new StringBuilder();
            param.append("self_yn=").append(isSelfYn ? "Y" : "N");
            param.append("&mask_yn=").append(maskYn ? "Y" : "N");
            param.append("&cyhome_yn=").append(cyhomeYn ? "Y" : "N");

            if (cmn != null && cmn.length() > 0)
                param.append("&cmn=").append(cmn);
            if (email_id != null && email_id.length() > 0)
                param.append("&email_id=").append(email_id);

            ret = super.requestWGET("GET_PROFILE", param.toString(), "returnMessage", isSelfYn ? "Y" : "N");
        }
        return ret;
    }

    public final boolean requestProfileLists(boolean isSelfYn, boolean maskYn, String[] cmnSet, String[] emailSet) {
        boolean ret = false;
        if (this.netListener != null) {
            StringBuilder cmnStr = new StringBuilder();
            StringBuilder emailStr = new StringBuilder();
            // Each set is joined with ';' and its last separator trimmed; empty or null sets give
            // empty strings, which requestProfile then leaves out.
            if (cmnSet != null && cmnSet.length > 0) {
                for (String cmn : cmnSet) {
                    cmnStr.append(cmn).append(";");
                }
                cmnStr.setLength(cmnStr.length() - 1);
            }
            if (emailSet != null && emailSet.length > 0) {
                for (String email : emailSet) {
                    emailStr.append(email).append(";");
                }
                emailStr.setLength(emailStr.length() - 1);
            }
            // If isSelfYn is false and both sets are empty, requestProfile returns false and
            // nothing is sent.
            ret = requestProfile(isSelfYn, maskYn, false, cmnStr.toString(), emailStr.toString());
        }
        return ret;
    }

    public final boolean requestReadConfirm(String... seqArray) {
        final StringBuilder param = new StringBuilder();
        // More than 100 seqs are split; the tail is sent first by recursion, and its result is
        // ignored.
        if (seqArray.length > 100) {
            String[] firstPart = new String[100];
            String[] lastPart = new String[seqArray.length - 100];
            System.arraycopy(seqArray, 0, firstPart, 0, 100);
            System.arraycopy(seqArray, 100, lastPart, 0, lastPart.length);
            // With 250 seqs this call recurses on 150, which recurses on 50 and sends seqs
            // 200-249, then sends 100-199; this call then sends 0-99 and returns only that result.
            requestReadConfirm(lastPart);
            seqArray = firstPart;
        }
        final StringBuilder buf = new StringBuilder();
        for (String seq : seqArray) {
            buf.append(seq).append(";");
        }
        // At least one seq is needed; with none, deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        buf.deleteCharAt(buf.length() - 1);
        param.append("seq=").append(buf);
        return super.requestWGET("READ_CONFIRM", param.toString());
    }

    public final boolean requestCbuddyStatus(String[] cmnList, String[] toId, String badge) {
        boolean ret = false;
        if (this.netListener != null) {
            StringBuilder buf = new StringBuilder();
            // cmnList must be non-null and non-empty, since the trim below throws on an empty
            // buffer; toId is optional.
            for (String cmn : cmnList) {
                buf.append(cmn).append(";");
            }
            buf.setLength(buf.length() - 1);

            final StringBuilder param = new StringBuilder();
            param.append("device_key=");
            final NateOnUser user = LoginPreference.getInstance(this.context).getLoginInfo(this.context);
            final String loginId = user.loginId;
            param.append(this.netListener.getDeviceKey());
            param.append("&cbuddy_cmn=").append(buf.toString());

            if (toId != null && toId.length > 0) {
                final StringBuilder buf2 = new StringBuilder();
                for (String nateOnId : toId) {
                    buf2.append(nateOnId).append(";");
                }
                buf2.setLength(buf2.length() - 1);
                param.append("&nateon_id=").append(buf2.toString());
            }
            // badge is sent as the status value.
            param.append("&status=").append(badge);
            ret = super.requestWGET("CBUDDY_STATUS", param.toString());
        }
        return ret;
    }

    public final int connectDpl() {

        // Uses the same AppConfig host choice as requestDplMessage, but only connects and returns
        // the code (0 on success) without sending a request.
        if (this.dplHandler == null) {
            this.dplHandler = new DPLNetHandler(this.context, this);
        }

        if (AppConfig.serverHost != null) {
            this.dplHandler.setHostAddress(AppConfig.serverHost);
            this.dplHandler.setPort(AppConfig.dplPort);
        } else if (AppConfig.isReadyAndEnabled()) {
            this.dplHandler.setHostAddress("203.0.113.121");
            this.dplHandler.setPort(12002);
        } else if (AppConfig.isPaused()) {
            this.dplHandler.setHostAddress("203.0.113.72");
            this.dplHandler.setPort(7004);
        } else {
            this.dplHandler.setHostAddress("dpl.example");
            this.dplHandler.setPort(7004);
        }

        return this.dplHandler.connect();
    }

    public final void startBackgroundLogin(String tid, boolean skipSms, String password, String cookie) {
        // Background flag is true; loginId, properties and succeedCookie are passed as null.
        LoginTask.getInstance().startLoginTask(null, this.context, this, skipSms, true, tid, password, cookie, null, null);
    }

    public final boolean requestMainHome(String pid) {
        // 1. Validate
        if (this.netListener != null) {
            // 2. request
            final StringBuilder param = new StringBuilder();
            // The pid is sent under the key tid.
            param.append("tid=").append(pid);
            return super.requestWGET("GET_MAINHOME", param.toString());
        }
        return false;
    }

    /**
     * 주소록 관련
     */
    public final boolean requestSyncGetCount(String clientAnchor, int clientSyncVersion) {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            param.append("device_key=");
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append(this.netListener.getDeviceKey());
            // The anchor is sent exactly as given here, while requestSyncDownload strips
            // non-digits from anchors longer than 5 characters.
            if (clientAnchor != null)
                param.append("&client_anchor=").append(clientAnchor);
            param.append("&client_sync_version=").append(clientSyncVersion);
            ret = super.requestWGET("SYNC_GET_COUNT", param.toString());
        }
        return ret;
    }

    public final boolean requestContactUpload(String cards, int count, int pageNo, boolean isFinalPacket, String tag) {
        // Sends under CONTACT_UPLOAD with the same card and page handling as requestSyncUpAll.
        return requestSyncCards("CONTACT_UPLOAD", cards, count, pageNo, isFinalPacket, tag);
    }

    public final boolean requestGlobalPidJoin1(String phone, String cntryCd) {
        final StringBuilder param = new StringBuilder();
        // The phone and country code are sent without the '+', '-' and space stripping used by
        // requestAuthSms.
        param.append("phone=").append(phone);
        if (cntryCd != null && cntryCd.length() > 0) {
            param.append("&cntry_cd=").append(cntryCd);
        }
        return super.requestWGET("GLOBAL_PID_JOIN1", param.toString());
    }

    public final boolean requestGlobalPidJoin3(String phone, String name, String imei, String phoneAuthCode, String mngNo) {
        final StringBuilder param = new StringBuilder();
        param.append("tc=").append(phone);
        param.append("&name=").append(name);
        param.append("&imei=").append(imei);
        // The activation code and management number are sent only when non-empty.
        if (phoneAuthCode != null && phoneAuthCode.length() > 0) {
            param.append("&act_cd=").append(phoneAuthCode);
        }
        if (mngNo != null && mngNo.length() > 0) {
            param.append("&cust_mng_num=").append(mngNo);
        }
        return super.requestWGET("GLOBAL_PID_JOIN3", param.toString());
    }

    public final boolean requestContactUploadList(ArrayList cardList, int pageNo, boolean isFinalPacket, String tag) {
        return requestSyncCardsList("CONTACT_UPLOAD", cardList, pageNo, isFinalPacket, tag);
    }

    public final boolean requestPidNm(String[] phoneId) {
        boolean ret = false;
        // Returns false without sending for a null or empty array; the ids are joined with ';'.
        if (this.netListener != null && phoneId != null && phoneId.length > 0) {
            final StringBuilder buf = new StringBuilder();
            for (String id : phoneId) {
                buf.append(id).append(";");
            }
            buf.setLength(buf.length() - 1);

            final StringBuilder param = new StringBuilder();
            param.append("phone_id=").append(buf.toString());
            ret = super.requestWGET("GET_PID_NM", param.toString());
        }
        return ret;
    }

    public final void restartLogin(String tid, boolean skipSms, String password, String cookie) {
        // Stores password type 3 and disconnects the current connection before the login task
        // starts again.
        LoginPreference.getInstance(this.context).savePwdType(this.context, 3);
        disconnect();

        if (cookie != null)
            cookie.length();

        LoginTask.getInstance().login(this.context, this, skipSms, tid, password, cookie);
    }

    public final boolean requestRecommendBuddy(String status, String recommendedSource) {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            // The status parameter is sent as cmn; update_time is always 0 and count is always 20.
            param.append("cmn=").append(status);
            param.append("&update_time=0");
            param.append("&count=20");
            param.append("&device_key=");
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append(this.netListener.getDeviceKey());
            param.append("&by=").append(recommendedSource);

            ret = super.requestWGET("RECOMMEND_BUDDY", param.toString());
        }
        return ret;
    }

    public final boolean requestWithdrawPhoneId() {
        // Sent with null parameters, and without a listener check.
        return super.requestWGET("WITHDRAW_PHONE_ID", null);
    }

    public final boolean requestContactBuddyList(String cmnStr, boolean isRenew, String recommendedSource, String tag) {
        if (AppConfig.verboseLogging)
            DebugLog.logDebugInfo("requestContactBuddyList....isRenew=" + isRenew);
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            param.append("device_key=");
            LoginPreference.getInstance(this.context).getLoginId(this.context);
            param.append(this.netListener.getDeviceKey());
            param.append("&cmn=");
            // A null cmnStr sends an empty cmn value; recommendedSource is added by string
            // concatenation, so a null is sent as "null".
            if (cmnStr != null)
                param.append(cmnStr);
            param.append("&last_timestamp=").append("0");
            param.append("&renew_yn=").append(isRenew ? "Y" : "N");
            param.append("&valid_only=N");
            param.append("&by=" + recommendedSource);
            ret = super.requestWGET("LIST_CONTACT_BUDDY", param.toString(), "returnMessage", tag);
        }
        return ret;
    }

    public final boolean requestUpgradeInfo() {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            // Sends the client id and this listener's client version.
            param.append("lang_os=").append(AppConfig.clientId);
            param.append("&version=").append(this.netListener.getClientVersion());
            ret = super.requestWGET("UC_UPGRADE_INFO", param.toString());
        }
        return ret;
    }

    public final boolean requestEventInfo() {
        // Sent with null parameters, and only while a listener is attached.
        return this.netListener != null ? super.requestWGET("UC_EVENT_INFO", null) : false;
    }

    public final boolean requestBbsList() {
        boolean ret = false;
        if (this.netListener != null) {
            final StringBuilder param = new StringBuilder();
            param.append("lang_os=");
            param.append(AppConfig.clientId);
            param.append("&locale=");
            param.append(LocaleUtil.getLocale());

            // If reading the saved login info throws, the exception is logged when logging is on
            // and the request still goes out with an empty login_type value.
            try {
                param.append("&login_type=");
                final NateOnUser nid = LoginPreference.getInstance(this.context).getLoginInfo(this.context);
                param.append(nid.loginType);
            } catch (Exception e) {
                if (DebugLog.isLoggingEnabled())
                    DebugLog.logException(e);
            }
            ret = super.requestWGET("UC_BBSLIST", param.toString());
        }
        return ret;
    }

    public final boolean requestNoteCount() {
        // Always asks for box type R.
        return super.requestWGET("NOTE_COUNT", "box_type=R");
    }

    public final boolean requestTclo() {
        boolean ret = false;
        if (this.netListener != null)
            ret = super.requestWGETEnc("TCLO", "");
        return ret;
    }

    @Override
    public final boolean isLoggedIn() {
        return this.loggedIn;
    }

    public final boolean requestTcloDelKey() {
        boolean ret = false;
        if (this.netListener != null)
            ret = super.requestWGETEnc("TCLO_DEL_KEY", "");
        return ret;
    }

    @Override
    public final boolean kickoutCompleted() {
        this.loggedIn = false;
        // Phone or wireless login types clear all saved login info; other types keep everything
        // except the password.
        if (LoginPreference.getInstance(this.context).isPhoneOrWirelessType(this.context))
            LoginPreference.getInstance(this.context).clearLoginInfo(this.context);
        else
            LoginPreference.getInstance(this.context).clearPassword(this.context);
        MdpStore.getInstance();
        // Also clears the MDP host and port that requestLogin saved after a successful connect.
        MdpStore.clearMdpInfo(this.context);
        return true;
    }

    @Override
    protected final boolean loginProcessCompleted(boolean result, String loginId, int code,
                                                  boolean simpleRegistered, int[] infoList, String[] values) {
        // The alive checker starts only on success; netListener then receives every outcome, and
        // the method always returns true.
        if (result == true) {
            this.loggedIn = true;
            this.startAliveChecker();
        } else {
            this.loggedIn = false;
        }
        if (this.netListener != null)
            this.netListener.onNewLoginCompleted(result, loginId, code, simpleRegistered, infoList, values);

        return true;
    }

    @Override
    protected final boolean logoutCompleted() {
        this.loggedIn = false;

        // Logout clears all saved login info, whatever the login type.
        LoginPreference.getInstance(this.context).clearLoginInfo(this.context);

        return true;
    }

    @Override
    public final void onProcessingError(PacketMeta meta) {
        // meta.getDestination() must not be null here; a LIN2 failure always ends the login as
        // failed with the server's code.
        if (meta.getDestination().equals("LIN2")) {
            // Only codes 300, 301 and 304 also clear the saved login info; every error, LIN2 or
            // not, is then forwarded to netListener.
            if (meta.getCode() == 300 || meta.getCode() == 301 || meta.getCode() == 304)
                LoginPreference.getInstance(this.context).clearLoginInfo(this.context);
            loginProcessCompleted(false, null, meta.getCode(), false, null, null);
        }
        if (this.netListener != null)
            this.netListener.onPacketResult(meta);
    }

    @Override
    public final void onProcessingError(IncomingPacket packet) {
        if (this.netListener != null) {
            // The packet's meta is reported as a result before the packet itself is passed on as
            // an error.
            this.netListener.onPacketResult(packet.getMeta());
            this.netListener.onProcessingError(packet);
        }
    }

    @Override
    protected final void onReceiveForcedExecuteCommand(String commandList) {
        // Matching uses indexOf, so a name found anywhere in the string triggers its branch, and
        // the branches run in this fixed order: LSTA, QBST and LOUT come before TICK and the W_
        // requests.
        if (commandList.indexOf("LSTA") >= 0)
            requestLSTA();
        if (commandList.indexOf("QBST") >= 0)
            requestQBST();
        if (commandList.indexOf("LOUT") >= 0)
            requestLOUT();
        // Several names lead to empty statements; for example "W_CBUD" also matches inside
        // "W_CBUDINI", but both branches are empty, so the overlap has no effect.
        if (commandList.indexOf("MLST") >= 0)
            ;
        if (commandList.indexOf("QBBL") >= 0)
            ;
        if (commandList.indexOf("NCLL") >= 0)
            ;
        if (commandList.indexOf("MTIC") >= 0)
            requestTICK();
        if (commandList.indexOf("W_EVNT") >= 0)
            requestEventInfo();
        if (commandList.indexOf("W_PROF") >= 0)
            requestUserEnv();
        if (commandList.indexOf("W_UPGRD") >= 0)
            requestUpgradeInfo();
        if (commandList.indexOf("W_CBUD") >= 0)
            ;
        if (commandList.indexOf("W_NTIC") >= 0)
            requestBbsList();
        if (commandList.indexOf("W_LRCBUD") >= 0)
            ;
        if (commandList.indexOf("W_CBUDINI") >= 0)
            ;
        if (commandList.indexOf("W_MBXLST") >= 0)
            ;
        if (commandList.indexOf("W_TCQRKY") >= 0)
            ;
        if (commandList.indexOf("W_TCDLKY") >= 0)
            ;
    }

    @Override
    public final boolean requestUserEnv() {
        // Overridden only to make the base implementation public and final; the result is passed
        // through unchanged.
        return super.requestUserEnv();
    }
}
