/*
 * Receives broadcasts from the AOM push service and turns them into stored preferences and app
 * broadcasts. A registration result becomes a hex token saved through TalkPrefManager, followed by
 * two status queries. Pushed messages are split into comma fields, repackaged as a
 * REQUEST_PUSH_DATA broadcast and acknowledged when asked. Availability events flip the push-use
 * preference through notifyPushChanged, and status events are relayed through sendServiceStatus.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.net.URLDecoder;
import java.util.List;

public class AOMBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AOMBroadcastReceiver";

    /**
     * App id registered with the AOM push service.
     */
    public static String APP_ID = "YOUR_AOM_APP_ID";

    private String token = "";

    /**
     * Relays a status integer from the push service to the rest of the app as the "status" extra
     * of an app-level broadcast.
     */
    private static void sendServiceStatus(Context context,
	    int status) {
	final String action = "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE";

	Intent intent = new Intent(action);

	intent.putExtra("status", status);

	context.sendBroadcast(intent);
    }

    private void handleRegistration(Context context,
	    Intent intent) {
	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG, "aom_registration!!!!!!!!!!!!!");
	}

	final String EXTRA_TOKEN = "token";
	final String EXTRA_UNREGISTER = "unregister";
	final String EXTRA_ERROR = "error";

	byte[] tokenBytes = intent
		.getByteArrayExtra(EXTRA_TOKEN);

	String unregister = intent
		.getStringExtra(EXTRA_UNREGISTER);

	String error = intent
		.getStringExtra(EXTRA_ERROR);

	if (tokenBytes != null) {
	    for (byte element : tokenBytes) {
		Object[] args = new Object[1];
		// Masking with 0xFF gives 0..255 instead of a sign-extended value, so a byte of -1 becomes
		// 255 and is formatted as "FF"; each byte adds exactly two uppercase hex characters.
		args[0] = Integer.valueOf(0xFF & element);
		String hex = String
			.format("%02X", args);
		token += hex;
	    }

	    // 60 hex characters correspond to 30 token bytes; any other length leaves the stored token
	    // untouched.
	    if (token.length() == 60) {
		AppConfig.cachedToken = "aom";
		TalkPrefManager.getInstance().
		setAomToken(context,
			    token.trim());
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG, "Token  :: " + token
			    + ", Token size :: " + token.length());
		}

		/* check AOM's service status */
		String send_action = "com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH";
		// Both queries are started as services; replies arriving as STATUS_OF_MY_PUSH or
		// STATUS_OF_SERVICE are forwarded by onReceive through sendServiceStatus.
		Intent statusIntent = new Intent(
			send_action);
		statusIntent.putExtra("appId", APP_ID);
		statusIntent.putExtra("package",
			context.getPackageName());
		context.startService(statusIntent);

		send_action = "com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE";
		statusIntent = new Intent(send_action);
		statusIntent.putExtra("package",
			context.getPackageName());
		context.startService(statusIntent);

	    } else {
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog
			    .logBannerTagged(TAG,
				    "Token Length is not 30 bytes, token :: "
					    + token);
		}
	    }
	} else {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logBannerTagged(TAG,
			"token is null!!!, error :: " + error
				+ ", unregister :: " + unregister);
	    }
	}
    }

    /**
     * The push-use flag is saved before the change request is broadcast, so a receiver that reads
     * the preference on that broadcast sees the new value.
     */
    private static void notifyPushChanged(Context context,
	    boolean pushUse) {
	TalkPrefManager.getInstance().
	setPushUse(context, pushUse);

	String action = "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE";
	context.sendBroadcast(new Intent(action));
    }

    /**
     * Cuts begin characters off the front and endOffset off the end: for "abcdefgh" with 6 and 1,
     * end is 7 and the result is "g". A field that is too short, such as length 5 with begin 6
     * (end 4), gives null instead of throwing, and begin equal to end gives an empty string.
     */
    private static String extractField(String field, int begin, int endOffset) {
	int end = field.length() - endOffset;
	if (begin > end) {
	    return null;
	}
	return field.substring(begin, end);
    }

    /**
     * Checks whether any installed service can handle the REGISTER intent. If one can, it is
     * started and the result is false only when startService resolves no component; if none can,
     * the stored token is cleared and push use is switched off through notifyPushChanged.
     */
    private static boolean checkServiceAvailability(Context context) {
	boolean result = true;

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG,
		    "aom_serviceAvailability!!!!!!!!!!!!!");
	}

	String regi_action = "com.skt.aom.intent.send.REGISTER";

	Intent registerIntent = new Intent(regi_action);
	registerIntent.putExtra("appId",
		AOMBroadcastReceiver.APP_ID);
	registerIntent.putExtra("package",
		"com.drabenia.android.nateon");
	registerIntent.putExtra("needSAEvent", true);

	List<ResolveInfo> info = context
		.getPackageManager()
		.queryIntentServices(registerIntent, 0);

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG,
		    "aom_serviceAvailable info size :: " + info.size());
	}

	if (info.size() > 0) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logBannerTagged(TAG,
			"aom_serviceAvailable send REGISTER");
	    }

	    if (context.startService(registerIntent) != null) {

	    } else {
		result = false;
	    }
	} else {
	    result = false;

	    AppConfig.cachedToken = "%00";
	    TalkPrefManager.getInstance().setAomToken(context, "");

	    notifyPushChanged(context, false);
	}

	return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logDebugWithTag(TAG, "action :: " + action);
	}

	if (action != null) {
	    if (action.equals("com.skt.aom.intent.receive.REGISTRATION")) {
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG, "AOM_RECEIVE_REGISTRATION");
		}
		handleRegistration(context, intent);
		// Push use is turned on whenever token bytes were present, even if handleRegistration
		// rejected the token for its length.
		if (intent.getByteArrayExtra("token") != null) {
		    notifyPushChanged(context, true);
		}
	    } else if (action.equals("com.skt.aom.intent.receive.MESSAGE")) {
		char type = intent.getCharExtra("type", (char) 0);
		byte[] message = intent
			.getByteArrayExtra("message");
		boolean needAck = intent
			.getBooleanExtra("needAck", true);
		int transactionId = intent
			.getIntExtra("transactionId", 0);

		if (message == null) {
		    return;
		}

		String strMsg = new String(message);
		String[] paramArray = strMsg.split(",");

		// Fewer than four comma fields cannot fill the four required extras, so the message is
		// dropped and no ack is sent.
		if (paramArray.length < 4) {
		    if (DebugLog.isLoggingEnabled()) {
			DebugLog.logBannerTagged(TAG,
				"RECEIVE_MESSAGE malformed :: " + strMsg);
		    }
		    return;
		}

		Intent aomIntent = new Intent(
			"com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA");
		// Each field keeps only its value: a fixed-length prefix of 6, 5, 5 and 4 characters is
		// cut off, and the first three also lose their last character; a field shorter than that
		// yields a null extra.
		aomIntent.putExtra("EventName",
			extractField(paramArray[0], 6, 1));
		aomIntent.putExtra("EventParam",
			extractField(paramArray[1], 5, 1));
		aomIntent.putExtra("TargetID", extractField(paramArray[2], 5,
			1));
		aomIntent
			.putExtra("EventCount", extractField(paramArray[3], 4, 0));

		String event_msg = null;
		try {
		    // The fifth field loses 5 leading and 2 trailing characters and is URL-decoded as
		    // UTF-8. Without a fifth field the index fails, the exception is logged and
		    // EventMessage stays null; if only decoding fails, the undecoded text is sent.
		    event_msg = paramArray[4].substring(5, paramArray[4]
			    .length() - 2);
		    if (event_msg != null && event_msg.length() > 0) {
			event_msg = URLDecoder.decode(event_msg, "UTF-8");
		    }
		} catch (Exception e) {
		    if (DebugLog.isLoggingEnabled()) {
			DebugLog.logException(e);
		    }
		}
		aomIntent.putExtra("EventMessage", event_msg);
		context.sendBroadcast(aomIntent);

		if (DebugLog.isLoggingEnabled()) {
		    StringBuffer sbuf = new StringBuffer();
		    sbuf.append("type :: " + type);
		    sbuf.append(", message :: " + new String(message));
		    sbuf.append(", needAck :: " + needAck);
		    sbuf.append(", transactionId :: " + transactionId);

		    DebugLog.logBannerTagged(TAG, "RECEIVE_MESSAGE :: "
			    + sbuf.toString());
		}

		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(
			    TAG,
			    "EventName:"
				    + extractField(paramArray[0], 6, 1)
				    + ", EventParam:"
				    + extractField(paramArray[1], 5, 1)
				    + ", TargetID:"
				    + extractField(paramArray[2], 5, 1)
				    + ", EventCount:" + extractField(paramArray[3], 4, 0));
		}

		// needAck defaults to true, so an ack echoing transactionId (0 when absent) is sent unless
		// the sender explicitly says none is needed.
		if (needAck) {
		    String reg_action = "com.skt.aom.intent.send.ACK";
		    Intent aomRegIntent = new Intent(reg_action);
		    aomRegIntent.putExtra("appId",
			    AOMBroadcastReceiver.APP_ID);
		    aomRegIntent.putExtra("transactionId",
			    transactionId);
		    context.startService(aomRegIntent);

		}
	    } else if (action.equals("com.skt.aom.intent.receive.SERVICE_AVAILABLE")) {

		String reason = intent.getStringExtra(
			"reason");
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "SERVICE_AVAILABLE reason :: " + reason);
		}

		// Either of these two reasons turns push use on; any other reason is only logged.
		if (reason != null && reason.trim().equals("USER_MY_PUSH_ON")) {
		    notifyPushChanged(context, true);
		}

		if (reason != null && reason.trim().equals("USER_ALARM_ON")) {
		    notifyPushChanged(context, true);
		}
	    } else if (action.equals("com.skt.aom.intent.receive.SERVICE_AVAILABILITY")) {
		int status = intent.getIntExtra("status", -1);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "AOM_RECEIVE_SERVICE_AVAILABILITY");
		}

		// Runs the REGISTER lookup, which re-registers when a handler service exists and switches
		// push off when none does.
		checkServiceAvailability(context);
	    } else if (action
		    .equals("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE")) {
		String reason = intent.getStringExtra(
			"reason");
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "SERVICE_UNAVAILABLE reason :: " + reason);
		}

		// Mirror of the SERVICE_AVAILABLE branch: these two reasons turn push use off.
		if (reason != null && reason.trim().equals("USER_MY_PUSH_OFF")) {
		    notifyPushChanged(context, false);
		}

		if (reason != null && reason.trim().equals("USER_ALARM_OFF")) {
		    notifyPushChanged(context, false);
		}

	    } else if (action
		    .equals("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH")) {
		// A missing status defaults to 0 here but to -1 for STATUS_OF_SERVICE; either value is
		// forwarded unchanged.
		int status = intent.getIntExtra("status", 0);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logDebugWithTag(TAG,
			    "STATUS_OF_MY_PUSH status :: " + status);
		}

		sendServiceStatus(context, status);
	    } else if (action.equals("com.skt.aom.intent.receive.STATUS_OF_SERVICE")) {
		int status = intent.getIntExtra("status", -1);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logDebugWithTag(TAG,
			    "STATUS_OF_SERVICE status :: " + status);
		}

		sendServiceStatus(context, status);
	    }
	}
    }

}
