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

    private static void sendServiceStatus(Context paramContext,
	    int paramInt) {
	final String action = "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_STATUS_OF_SERVICE";

	Intent localIntent2 = new Intent(action);

	localIntent2.putExtra("status", paramInt);

	paramContext.sendBroadcast(localIntent2);
    }

    private void handleRegistration(Context paramContext,
	    Intent paramIntent) {
	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG, "aom_registration!!!!!!!!!!!!!");
	}

	final String EXTRA_TOKEN = "token";
	final String EXTRA_UNREGISTER = "unregister";
	final String EXTRA_ERROR = "error";

	byte[] arrayOfByte = paramIntent
		.getByteArrayExtra(EXTRA_TOKEN);

	String str1 = paramIntent
		.getStringExtra(EXTRA_UNREGISTER);

	String str2 = paramIntent
		.getStringExtra(EXTRA_ERROR);

	if (arrayOfByte != null) {
	    for (byte element : arrayOfByte) {
		Object[] localObject2 = new Object[1];
		localObject2[0] = Integer.valueOf(0xFF & element);
		String haug = String
			.format("%02X", localObject2);
		token += haug;
	    }

	    if (token.length() == 60) {
		AppConfig.cachedToken = "aom";
		TalkPrefManager.getInstance().
		setAomToken(paramContext,
			    token.trim());
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG, "Token  :: " + token
			    + ", Token size :: " + token.length());
		}

		/* check AOM's service status */
		String send_action = "com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH";
		Intent localIntent1 = new Intent(
			send_action);
		localIntent1.putExtra("appId", APP_ID);
		localIntent1.putExtra("package",
			paramContext.getPackageName());
		paramContext.startService(localIntent1);

		send_action = "com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE";
		localIntent1 = new Intent(send_action);
		localIntent1.putExtra("package",
			paramContext.getPackageName());
		paramContext.startService(localIntent1);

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
			"token is null!!!, error :: " + str2
				+ ", unregister :: " + str1);
	    }
	}
    }

    private static void notifyPushChanged(Context paramContext,
	    boolean paramBoolean) {
	TalkPrefManager.getInstance().
	setPushUse(paramContext, paramBoolean);

	String action = "com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_INVOKE";
	paramContext.sendBroadcast(new Intent(action));
    }

    private static String extractField(String field, int begin, int endOffset) {
	int end = field.length() - endOffset;
	if (begin > end) {
	    return null;
	}
	return field.substring(begin, end);
    }

    private static boolean checkServiceAvailability(Context context) {
	boolean result = true;

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG,
		    "aom_serviceAvailability!!!!!!!!!!!!!");
	}

	String regi_action = "com.skt.aom.intent.send.REGISTER";

	Intent paramIntent = new Intent(regi_action);
	paramIntent.putExtra("appId",
		AOMBroadcastReceiver.APP_ID);
	paramIntent.putExtra("package",
		"com.drabenia.android.nateon");
	paramIntent.putExtra("needSAEvent", true);

	List<ResolveInfo> info = context
		.getPackageManager()
		.queryIntentServices(paramIntent, 0);

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logBannerTagged(TAG,
		    "aom_serviceAvailable info size :: " + info.size());
	}

	if (info.size() > 0) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logBannerTagged(TAG,
			"aom_serviceAvailable send REGISTER");
	    }

	    if (context.startService(paramIntent) != null) {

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
    public void onReceive(Context context, Intent paramIntent) {
	String action = paramIntent.getAction();

	if (DebugLog.isLoggingEnabled()) {
	    DebugLog.logDebugWithTag(TAG, "action :: " + action);
	}

	if (action != null) {
	    if (action.equals("com.skt.aom.intent.receive.REGISTRATION")) {
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG, "AOM_RECEIVE_REGISTRATION");
		}
		handleRegistration(context, paramIntent);
		if (paramIntent.getByteArrayExtra("token") != null) {
		    notifyPushChanged(context, true);
		}
	    } else if (action.equals("com.skt.aom.intent.receive.MESSAGE")) {
		char type = paramIntent.getCharExtra("type", (char) 0);
		byte[] message = paramIntent
			.getByteArrayExtra("message");
		boolean needAck = paramIntent
			.getBooleanExtra("needAck", true);
		int transactionId = paramIntent
			.getIntExtra("transactionId", 0);

		if (message == null) {
		    return;
		}

		String strMsg = new String(message);
		String[] paramArray = strMsg.split(",");

		if (paramArray.length < 4) {
		    if (DebugLog.isLoggingEnabled()) {
			DebugLog.logBannerTagged(TAG,
				"RECEIVE_MESSAGE malformed :: " + strMsg);
		    }
		    return;
		}

		Intent aomIntent = new Intent(
			"com.drabenia.android.nateon.talk.action.REQUEST_PUSH_DATA");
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

		String reason = paramIntent.getStringExtra(
			"reason");
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "SERVICE_AVAILABLE reason :: " + reason);
		}

		if (reason != null && reason.trim().equals("USER_MY_PUSH_ON")) {
		    notifyPushChanged(context, true);
		}

		if (reason != null && reason.trim().equals("USER_ALARM_ON")) {
		    notifyPushChanged(context, true);
		}
	    } else if (action.equals("com.skt.aom.intent.receive.SERVICE_AVAILABILITY")) {
		int status = paramIntent.getIntExtra("status", -1);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "AOM_RECEIVE_SERVICE_AVAILABILITY");
		}

		checkServiceAvailability(context);
	    } else if (action
		    .equals("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE")) {
		String reason = paramIntent.getStringExtra(
			"reason");
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logBannerTagged(TAG,
			    "SERVICE_UNAVAILABLE reason :: " + reason);
		}

		if (reason != null && reason.trim().equals("USER_MY_PUSH_OFF")) {
		    notifyPushChanged(context, false);
		}

		if (reason != null && reason.trim().equals("USER_ALARM_OFF")) {
		    notifyPushChanged(context, false);
		}

	    } else if (action
		    .equals("com.skt.aom.intent.receive.STATUS_OF_MY_PUSH")) {
		int status = paramIntent.getIntExtra("status", 0);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logDebugWithTag(TAG,
			    "STATUS_OF_MY_PUSH status :: " + status);
		}

		sendServiceStatus(context, status);
	    } else if (action.equals("com.skt.aom.intent.receive.STATUS_OF_SERVICE")) {
		int status = paramIntent.getIntExtra("status", -1);
		if (DebugLog.isLoggingEnabled()) {
		    DebugLog.logDebugWithTag(TAG,
			    "STATUS_OF_SERVICE status :: " + status);
		}

		sendServiceStatus(context, status);
	    }
	}
    }

}
