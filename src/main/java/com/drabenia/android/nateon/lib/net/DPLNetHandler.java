/*
 * Builds and sends the REQ2 login request, handles its reply, and forwards errors and timeouts to
 * an optional listener. requestREQ2 builds a PacketMeta holding the callback name responseREQ2,
 * this handler's class and the login attributes, then sends the packet through the base class.
 * responseREQ2 passes the reply's error code and two of its parameters to both LoginTask and
 * AuthManager. doRequest resets SequenceGenerator before the request takes its code. The other
 * hooks are empty here.
 */
package com.drabenia.android.nateon.lib.net;

import android.content.Context;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.net.auth.AuthManager;
import com.drabenia.android.nateon.lib.net.packet.IncomingPacket;
import com.drabenia.android.nateon.lib.net.packet.OutgoingPacket;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;
import com.drabenia.android.nateon.lib.net.packet.SequenceGenerator;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;

public class DPLNetHandler extends BaseNetHandler {
    /**
     * Null until set. Each forwarding method checks it first, and the four-argument requestREQ2
     * returns false when it is missing.
     */
    private ProcessingListener listener = null;
    protected Context context;

    public DPLNetHandler(Context context, ProcessingListener listener) {
        this.context = context;
        setOnDPLNetHandlerListener(listener);
    }

    protected PacketMeta createCallbackMethod(String name) {
        return new PacketMeta(name, getClass());
    }

    protected void onUpdatePacketReceivedTime() {
    }

    protected void onProcessingError(PacketMeta meta) {
        if (this.listener != null) {
            this.listener.onProcessingError(meta);
        }
    }

    protected void onVerifyCertificate() {
    }

    protected void onTryReconnectingServer() {
    }

    /**
     * Timeouts go to the same listener method as other meta-based errors; the code argument is not
     * passed on.
     */
    protected void onCallbackTimeout(int code, PacketMeta meta) {
        if (this.listener != null) {
            this.listener.onProcessingError(meta);
        }
    }

    protected void onProcessingError(IncomingPacket packet) {
        if (this.listener != null) {
            this.listener.onProcessingError(packet);
        }
    }

    protected boolean onProcessingNotification(IncomingPacket packet) {
        return true;
    }

    protected void onReceiveForcedExecuteCommand(String packetBody) {
    }

    /**
     * Gets the certificate fingerprint for this login ID from the listener. With no listener,
     * nothing is sent and false is returned.
     */
    public boolean requestREQ2(String action, boolean checkUpgrade, String loginId, String loginIdPassword) {
        if (this.listener != null) {
            return requestREQ2(action, checkUpgrade, loginId, loginIdPassword, this.listener.getCertFingerPrint(loginId));
        }
        return false;
    }

    public boolean requestREQ2(String action, boolean checkUpgrade, String loginId, String loginIdPassword, String certFingerPrint) {
        if (AppConfig.verboseLogging) {
            DebugLog.logDebugTagged("Handler", "requestREQ2 - loginID:" + loginId);
        }
        // Null or empty IDs are rejected before any meta or packet is built.
        if (loginId == null || "".equals(loginId)) {
            return false;
        }
        PacketMeta meta = createCallbackMethod("responseREQ2");
        if (checkUpgrade) {
            meta.putAttribute("CheckUpgrade", "Y");
        }
        meta.putAttribute("LOGIN_ID", loginId);
        meta.putAttribute("LOGIN_PASSWORD", loginIdPassword);
        meta.putAttribute("ACTION", action);
        OutgoingPacket packet = new OutgoingPacket();
        packet.setCommand("REQ2");
        packet.setCode(SequenceGenerator.next());
        packet.setMeta(meta);
        // The parameter order is fixed: login ID, app version name, retry multiplier, client ID,
        // the literal MD5, the fingerprint, then the literal %00.
        packet.addParam(loginId);
        packet.addParam(DeviceInfo.getAppVersionName(this.context));
        packet.addParam(String.valueOf(AppConfig.retryMultiplier));
        packet.addParam(AppConfig.clientId);
        packet.addParam("MD5");
        packet.addParam(certFingerPrint);
        packet.addParam("%00");
        // send returns a count; only a value above zero counts as success.
        if (super.send(packet) > 0) {
            return true;
        }
        return false;
    }

    public boolean responseREQ2(IncomingPacket packet) {
        if (packet == null) {
            return false;
        }
        int code = packet.getErrorCode();
        // The parameter at index 2 is passed on unchanged. The one at index 3 is parsed as an int,
        // with 0 as the fallback.
        String param = packet.getParam(2);
        int cause = ParamCodec.parseIntOr(packet.getParam(3), 0);
        // Both singletons receive the same three values, LoginTask first.
        LoginTask.getInstance().onCookieResult(code, param, cause);
        AuthManager.getInstance().onLoginResult(code, param, cause);
        return true;
    }

    public boolean doRequest(String action, boolean checkUpgrade, String loginId, String loginIdPassword) {
        SequenceGenerator.reset();
        return requestREQ2(action, checkUpgrade, loginId, loginIdPassword);
    }

    public void setOnDPLNetHandlerListener(ProcessingListener listener) {
        this.listener = listener;
    }
}
