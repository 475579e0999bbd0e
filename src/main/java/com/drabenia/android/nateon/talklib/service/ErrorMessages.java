/*
 * Maps numeric error codes to localized message strings: getErrorMessage switches on the code and
 * loads the matching string resource from the given context. A null context yields null. Any code
 * without its own case falls back to a generic message that embeds the number.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.Context;

import com.drabenia.android.nateon.R;

public final class ErrorMessages {

    public static String getErrorMessage(Context context, int errorCode) {
        String message = null;
        // Without a context no resource can be loaded, so null is returned for every code.
        if (context != null) {
            switch (errorCode) {
            // Codes 101 to 110 form a contiguous run covering host lookup, socket open, read and
            // write, timeouts, and closed or kicked-out connections.
            case 101:
            	message = context.getString(R.string.error_unknown_host);
            	break;
            case 102:
            	message = context.getString(R.string.error_socket_open);
            	break;
            case 103:
            	message = context.getString(R.string.error_socket_read);
            	break;
            case 104:
            	message = context.getString(R.string.error_socket_write);
            	break;
            case 105:
            	message = context.getString(R.string.error_send_timeout);
            	break;
            case 106:
            	message = context.getString(R.string.error_receive_memos);
            	break;
            case 107:
            	message = context.getString(R.string.error_packet_error);
            	break;
            case 108:
            	message = context.getString(R.string.error_connection_closed);
            	break;
            case 109:
            	message = context.getString(R.string.error_retry_failed);
            	break;
            case 110:
            	message = context.getString(R.string.error_kickout);
            	break;
            // Codes 200 to 203 cover invalid packets, missing or invalid data and invalid
            // commands.
            case 200:
            	message = context.getString(R.string.error_invalid_packet);
            	break;
            case 201:
            	message = context.getString(R.string.error_missing_data);
            	break;
            case 202:
            	message = context.getString(R.string.error_invalid_data);
            	break;
            case 203:
            	message = context.getString(R.string.error_invalid_command);
            	break;
            // Codes 300 to 309 and 322 cover login, target id and session failures; codes 310 to
            // 321 have no case and reach the default.
            case 300:
            	message = context.getString(R.string.error_login_not_exist_id);
            	break;
            case 301:
            	message = context.getString(R.string.error_login_auth_fail);
            	break;
            case 302:
            	message = context.getString(R.string.error_login_already_login);
            	break;
            case 303:
            	message = context.getString(R.string.error_login_wrong_domain);
            	break;
            case 304:
            	message = context.getString(R.string.error_invalid_target_id);
            	break;
            case 305:
            	message = context.getString(R.string.error_offline_target_id);
            	break;
            case 306:
            	message = context.getString(R.string.error_invalid_session);
            	break;
            case 307:
            	message = context.getString(R.string.error_already_exist_id);
            	break;
            case 308:
            	message = context.getString(R.string.error_close_session);
            	break;
            case 309:
            	message = context.getString(R.string.error_comm_stop);
            	break;
            case 322:
            	message = context.getString(R.string.error_exceed_buddy);
            	break;
            case 400:
            	message = context.getString(R.string.error_server_error);
            	break;
            case 601:
            	message = context.getString(R.string.error_unauthorized);
            	break;
            case 998:
            	message = context.getString(R.string.error_link);
            	break;
            // Codes 1001 to 1003 cover mobile network loss, network timeout and an unresponsive
            // server; 1002 is also the code on which ErrorHandler refreshes the buddy list.
            case 1001:
            	message = context.getString(R.string.error_mobile_network_disconnected);
            	break;
            case 1002:
            	message = context.getString(R.string.error_network_timeout);
            	break;
            case 1003:
            	message = context.getString(R.string.error_server_not_responding);
            	break;
            // Code 1101 uses the same resource as code 300, so both show the same message.
            case 1101:
            	message = context.getString(R.string.error_login_not_exist_id);
            	break;
            default:
            	// The default formats the code into the message; for example, an unlisted 500 is
            	// passed as Integer 500 to error_unknown_error_code.
            	message = context.getString(R.string.error_unknown_error_code, Integer.valueOf(errorCode));
            }
        }
        return message;
    }
}
