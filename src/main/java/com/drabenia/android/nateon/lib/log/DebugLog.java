/*
 * Static logging helpers that write to Android's log under the shared AppConfig.logPrefix tag and
 * show debug toasts. Every output path is gated by AppConfig.verboseLogging, so nothing is emitted
 * while it is false. Most public wrappers funnel into logDebugTagged or logErrorWithTag. Those two
 * replace a null message with the text "null" and prefix a non-empty tag as "[tag] ". Each method
 * catches and drops its own exceptions, so a logging call never throws to its caller, and a
 * private writer appends lines to a per-day text file under logDirectory.
 */
package com.drabenia.android.nateon.lib.log;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.drabenia.android.nateon.lib.AppConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DebugLog {
	/**
	 * Base path for the daily log files; it ends with the separator so a file name can be appended
	 * directly, and it is evaluated once when the class loads.
	 */
	public static String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	public static void showToastMessage(Context context, String message) {
		showToast(context, message);

	}

	/**
	 * e.getMessage() may be null, in which case logErrorWithTag prints "null" together with the
	 * stack trace of e; a null e throws here and is swallowed.
	 */
	public static void logException(Exception e) {
		try {
			logErrorWithTag("", e.getMessage(), e);
		} catch (Exception ignore) {
		}

	}

	public static void logDebugMessage(String message) {
		logDebugTagged("", message);
	}

	public static void logExceptionWithTag(String msgTag, Exception e) {
		try {
			logErrorWithTag(msgTag, e.getMessage(), e);
		} catch (Exception ignore) {
		}

	}

	public static void logDebugWithTag(String msgTag, String msgStr) {
		logDebugTagged(msgTag, msgStr);
	}

	/**
	 * A null or empty tag logs the bare message. e may be null, as logErrorMessage and
	 * logFailureMessage pass it, which gives an error line with no stack trace.
	 */
	public static void logErrorWithTag(String msgTag, String msgStr, Exception e) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}
				// Example: tag "Net" and message "down" are logged as "[Net] down".
				if (msgTag != null && msgTag.length() > 0) {
					Log.e(AppConfig.logPrefix, "[" + msgTag + "] " + msgStr, e);
				} else {
					Log.e(AppConfig.logPrefix, msgStr, e);
				}
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Lets callers skip building costly message strings that every method here would drop anyway.
	 */
	public static boolean isLoggingEnabled() {
		return AppConfig.verboseLogging;
	}

	public static void showToastText(Context context, String message) {
		showToast(context, message);

	}

	public static void logDebugInfo(String message) {
		logDebugTagged("", message);
	}

	public static void logDebugTagged(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}
				if (msgTag != null && msgTag.length() > 0) {
					Log.d(AppConfig.logPrefix, "[" + msgTag + "] " + msgStr);
				} else {
					Log.d(AppConfig.logPrefix, msgStr);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The context is cast to Activity to check isFinishing. A non-Activity context therefore
	 * throws ClassCastException, which is swallowed, and no toast is shown.
	 */
	private static void showToast(Context context, String message) {
		try {
			if (AppConfig.verboseLogging) {
				if (message != null && context != null && !((Activity) context).isFinishing())
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}

	public static void logInfoMessage(String message) {
		logDebugTagged("", message);
	}

	public static void logInfoTagged(String msgTag, String msgStr) {
		logDebugTagged(msgTag, msgStr);
	}

	public static void logTraceMessage(String message) {
		logDebugTagged("", message);
	}

	/**
	 * Same null and tag handling as logDebugTagged, but at info level with a run of '#' marks in
	 * front so trace lines stand out.
	 */
	public static void logTraceTagged(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}
				if (msgTag != null && msgTag.length() > 0) {
					Log.i(AppConfig.logPrefix, "####### [" + msgTag + "] " + msgStr);
				} else {
					Log.i(AppConfig.logPrefix, "####### " + msgStr);
				}
			}
		} catch (Exception e) {
		}
	}

	public static void logErrorMessage(String msgStr) {
		logErrorWithTag("", msgStr, null);
	}

	/**
	 * Info-level line led by a row of asterisks so it stands out in the log; otherwise formatted
	 * like logTraceTagged.
	 */
	public static void logBannerTagged(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}
				if (msgTag != null && msgTag.length() > 0) {
					Log.i(AppConfig.logPrefix, "******************* [" + msgTag + "] " + msgStr);
				} else {
					Log.i(AppConfig.logPrefix, "******************* " + msgStr);
				}
			}
		} catch (Exception e) {
		}
	}

	private static void logVoipMessage(String tag, String msg) {
		logDebugTagged(tag, msg);
	}

	private static void logVoipDebug(String msg) {
		try {
			if (AppConfig.verboseLogging) {
				if (msg == null)
					msg = "null";

				Log.d(AppConfig.logPrefix, "mVoip..." + msg);
			}
		} catch (Exception ignore) {
		}
	}

	public static void logFailureMessage(String message) {
		logErrorWithTag("", message, null);
	}

	/**
	 * Unlike the tagged loggers, the tag is always printed, even when null or empty. For example,
	 * tag "insert" and message "ok" give "[DB] insert(): ok".
	 */
	public static void logDbQuery(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}

				Log.d(AppConfig.logPrefix, "[DB] " + msgTag + "(): " + msgStr);
			}
		} catch (Exception ignore) {

		}
	}

	public static void logInfoRaw(String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}

				Log.i(AppConfig.logPrefix, msgStr);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Appends one line to a file named by today's date in yyyyMMdd form, so every call on the same
	 * day shares one file. createNewFile runs only when the file is missing, and both branches
	 * then open the writer in append mode. Errors print a stack trace instead of going through
	 * Log.
	 */
	private static void writeLogToFile(String message) {
		// sd카드에 저장
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
		String strCurTime = sdfNow.format(Calendar.getInstance().getTime());

		FileWriter fw = null;
		BufferedWriter writer=null;
		File logFile = new File(logDirectory + "NateOnTalk_" + strCurTime + ".txt");
		try {
			if (logFile.exists()) {
				fw = new FileWriter(logFile, true);
				writer = new BufferedWriter(fw);

				writer.write(message);
				writer.write("\n");
				writer.flush();
				fw.flush();
			} else {
				logFile.createNewFile();
				fw = new FileWriter(logFile, true);
				writer = new BufferedWriter(fw);

				writer.write(message);
				writer.write("\n");
				writer.flush();
				fw.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both closes sit in their own try because fw and writer stay null when opening fails,
			// and the resulting exception is dropped.
			try {
				fw.close();
				writer.close();
			} catch (Exception ex) {

			}
		}
	}

	private static void logFileMessage(String msgTag, String message) {
		logDebugTagged(msgTag, message);
	}

	/**
	 * The verbose check repeats the one inside logDebugTagged, so the output matches a direct
	 * call.
	 */
	public static void logDebugIfEnabled(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				logDebugTagged(msgTag, msgStr);
			}
		} catch (Exception e) {
		}
	}

	private static void logDebugFiltered(String msgTag, String msgStr) {
		try {
			if (AppConfig.verboseLogging) {
				if (msgStr == null) {
					msgStr = "null";
				}
				if (msgTag != null && msgTag.length() > 0) {
					Log.d(AppConfig.logPrefix, "[" + msgTag + "] " + msgStr);
				} else {
					Log.d(AppConfig.logPrefix, msgStr);
				}
			}
		} catch (Exception e) {

		}
	}

	private static void logDebugAlias(String tag, String message) {
		logDebugTagged(tag, message);
	}
}
