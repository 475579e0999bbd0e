/*
 * A screen sets a TextSetter, calls register, and later calls unregister. Each SMS-received
 * broadcast has its parts joined into one body, and the first auth-number match is handed to the
 * setter.
 */
package com.drabenia.android.nateon.talk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * Catches incoming SMS while an auth number screen is open, takes the auth number (the first run
 * of 4 to 6 digits) out of the text and hands it to the screen's TextSetter.
 */
public final class SmsBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The lookarounds reject digits that sit next to other digits. "code 123456." yields 123456,
	 * but "1234567" yields nothing, and so does "12".
	 */
	private static final Pattern AUTH_NUMBER = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private TextSetter setter = null;

	public final void setListener(TextSetter setter) {
		this.setter = setter;
	}

	/**
	 * Same effect as setListener; whichever of the two is called last supplies the setter.
	 */
	public final void setCallback(TextSetter setter) {
		this.setter = setter;
	}

	public final void register(Context context) {
		IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		// Context.RECEIVER_EXPORTED exists only from Android 13, so older versions use the
		// overload that takes no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public final void unregister(Context context) {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException;
			// catching it makes repeated calls harmless.
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// With no setter, the message is not scanned at all.
		if (messages == null || setter == null) {
			return;
		}
		// Parts are joined with no separator, so a number split across two parts still matches as
		// one.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = AUTH_NUMBER.matcher(body);
		if (matcher.find()) {
			DebugLog.logDebugWithTag("SmsBroadcastReceiver", "auth number received");
			setter.setText(matcher.group());
		}
	}
}
