/*
 * Turns a failed server result into service callbacks: handleResult reads the result's code and
 * destination command, then calls the service method that matches the command, passing the code as
 * the error. Only LSTA, CBDY, LOUT, CPRF and WGET are routed, and any other command produces no
 * callback.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.Context;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.packet.PacketMeta;

import java.util.ArrayList;

public final class ErrorHandler {

	private PacketMeta result;
	private Context context;
	private NateOnService service;

	public ErrorHandler(Context context, PacketMeta result,
			NateOnService service) {
		this.result = result;
		this.context = context;
		this.service = service;
	}

	public final void handleResult() {
		if (this.result != null) {
			// Code 1002 refreshes the buddy list before the command dispatch below, whatever the
			// command is.
			if (this.result.getCode() == 1002)
				this.service.refreshBuddyList();
			String command = result.getDestination();
			int errorCode = this.result.getCode();
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logDebugMessage("sendBroadcase(command:" + command
						+ ", errorCode:" + errorCode + ")");
			}
			if (command != null) {
				if (command.equals("LSTA")) {
					this.service.onPresenceUpdated((String) null, errorCode);
				} else if (command.equals("CBDY")) {
					String subCommand = this.result
							.getStringAttribute("subcommand");
					// The callback takes the first character of subcommand, so a missing or empty
					// subcommand sends nothing.
					if (subCommand != null && subCommand.length() > 0) {
						this.service.onBuddyManageDataChanged(
								subCommand.charAt(0), (ArrayList) null, (ArrayList) null,
								(ArrayList) null, errorCode);
					}
				} else if (command.equals("LOUT")) {
					this.service.onLogout(errorCode);
				} else if (command.equals("CPRF")) {
					this.service.onChangedIntroduce(errorCode, null);
				} else if (command.equals("WGET")) {
					String WGETENUM = this.result
							.getStringAttribute("WGET_CODE");
					// Only the WITHDRAW_PHONE_ID variant of WGET is reported, with 1000 as the
					// first argument and the server code as the second.
					if (WGETENUM != null && WGETENUM.equals("WITHDRAW_PHONE_ID"))
						this.service.onWithdrawPhoneIdResult(1000, errorCode);
				}
			}

		} else {
			if (DebugLog.isLoggingEnabled())
				DebugLog.logTraceMessage("ErrorHandler - callbackMethod null!!");
		}
	}
}
