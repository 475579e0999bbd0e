/*
 * Static helpers that build or show this package's dialogs, but only for a live Activity context.
 * Each method first returns null, or does nothing, when the context is null or its Activity is
 * finishing. It then builds a ConfirmDialog wired to a UrlOpenListener or a PopupAlertDialog. If
 * any exception is thrown, it is logged when debug logging is on and the method returns null or
 * silently does nothing.
 */
package com.drabenia.android.nateon.talk.common.dialog;

import android.app.Activity;
import android.content.Context;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * 커스텀한 AlertDialog 생성, 표시를 담당한다
 * 
 */
public final class AlertDialogs {

	/**
	 * '상세' 버튼으로 url을 여는 확인 다이얼로그를 생성한다
	 */
	public static ConfirmDialog createConfirmDialog(Context context, String title, String message, String url) {
		try {
			// A non-Activity context fails this cast and lands in the catch below, so the caller
			// gets null rather than an exception.
			if (context == null || ((Activity) context).isFinishing() == true) {
				return null;
			}

			ConfirmDialog dialog = new ConfirmDialog(context, title, message);
			// The detail label goes on the confirm button, so pressing it opens url; the close
			// label goes on the cancel button.
			dialog.setButtonTexts(context.getString(R.string.detail), context.getString(R.string.close), new UrlOpenListener(url, context));
			return dialog;
		}catch (Exception ex) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NateOnAlertDialog.." + ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Both ids are resolved before any context check, so a null context throws here rather than
	 * being ignored as in showAlert.
	 */
	public static void showAlertRes(Context context, int titleid, int bodyid) {
		String title = context.getResources().getString(titleid);
		String body = context.getResources().getString(bodyid);
		showAlert(context, title, body);
	}

	/**
	 * 공용 다이얼로그를 생성하고 메시지를 표시한다
	 * @param context
	 * @param title
	 * @param body
	 */
	public static void showAlert(Context context, String title, String body) {
		try {
			if (context == null || ((Activity)context).isFinishing() == true) {
				return;
			}

			PopupAlertDialog dialog = new PopupAlertDialog(context, title, body);
			dialog.show();
		}catch (Exception ex) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NateOnAlertDialog.." + ex.getMessage());
			}
		}
	}

	/**
	 * 제목, 내용을 입력받아 공용 다이얼로그를 반환한다
	 * @param context
	 * @param title
	 * @param body
	 */
	public static PopupAlertDialog createAlertDialog(Context context, String title, String body) {
		try {
			if (context == null || ((Activity)context).isFinishing() == true) {
				return null;
			}

			// Returned without being shown; the caller must call show(), which repeats the
			// finishing check.
			return new PopupAlertDialog(context, title, body);
		}catch (Exception ex) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NateOnAlertDialog.." + ex.getMessage());
			}
		}
		return null;
	}

}
