/*
 * Static helpers for the talk client: installing and removing home-screen shortcuts to note rooms,
 * hashing participant lists into room keys, birthday checks with lunar conversion, and formatting
 * of labels, dates, URLs and HTML text. Participant ids go from toIdList, which puts the sender
 * first, through getParticipantIds to getListHash, which sorts and then hashes them. Because of
 * the sort, the same ids in any order give the same hash. Install and uninstall both build their
 * target with createNoteIntent.
 */
package com.drabenia.android.nateon.talklib.calendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyNameComparator;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.net.protocol.ParamCodec;
import com.drabenia.android.nateon.talk.common.dialog.InputBoxDialog;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListData;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;
import com.drabenia.util.StringUtils;
import com.drabenia.util.TimeFormatter;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class TalkShortcutUtils {
	private static final String UNINSTALL_SHORTCUT_ACTION = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	private static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * Returns private-mode preferences for the file name, or null when the context is null, the
	 * name is null or empty, or the lookup throws; the exception is logged only when debug logging
	 * is on.
	 */
	public static SharedPreferences getPreferences(Context context, String name) {
		SharedPreferences sharedPreferences = null;

		try {
			if ((null != context) && (null != name) && !"".equals(name)) {
				sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}

		return sharedPreferences;
	}

	private static String getDatabaseName() {
		return "nateontalk.db";
	}
	
	/**
	 * Install type "MK" picks the RequestBuilder privacy URL as host; every other type picks the
	 * terms URL.
	 */
	public static String getServerHost(Context context) {
 		String host = "";
		String installType = TalkPrefManager.getInstance().getOrCreateInstallType(context);
		if(installType.equals("MK")) { 
			host = RequestBuilder.fetchPrivacyUrl();
		} else {
			host = RequestBuilder.fetchTermsUrl();
		}
		
		return host;
	}

	/**
	 * Direction 1 gives send-side strings, and any other value gives receive-side strings. The
	 * name is checked case-insensitively for "image", then "video", then "text", and the first
	 * match wins. No match, or a null or empty name, keeps the generic file label.
	 */
	public static String getFileMessageLabel(Context context, int direction, String fn) {
		String label = "";

		label = (direction == 1) ? context.getString(R.string.message_send_file) : context.getString(R.string.message_receive_file);

		if (fn != null && !"".equals(fn)) {
			if (fn.toLowerCase().contains("image")) {
				label = (direction == 1) ? context.getString(R.string.message_send_image) : context.getString(R.string.message_receive_image);
			} else if (fn.toLowerCase().contains("video")) {
				label = (direction == 1) ? context.getString(R.string.message_send_video) : context.getString(R.string.message_receive_video);
			} else if (fn.toLowerCase().contains("text")) {
				label = (direction == 1) ? context.getString(R.string.message_send_text) : context.getString(R.string.message_receive_text);
			}
		}

		return label;
	}

	private static String hashNote(Note note) {
		return getNoteHash(new NoteParcelable(note));
	}

	/**
	 * The first available locale whose non-empty country code equals the argument supplies its
	 * country name in the default display locale; no match returns an empty string.
	 */
	public static String getCountryName(String countryCode) {
		String country = "";

		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			String cc = locale.getCountry();
			if ((cc != null) && (!"".equals(cc))) {
				if (cc.equals(countryCode)) {
					country = locale.getDisplayCountry();
					break;
				}
			}
		}

		return country;
	}

	/**
	 * Returns null when either argument is null or when building or hashing the list throws.
	 */
	public static String getParticipantsHash(String from, String participants) {
		String hash = null;

		try {
			if ((null != from) && (null != participants)) {
				ArrayList ids = toIdList(from, participants);
				hash = getListHash(ids);
			}
		} catch (Exception e) {
		}

		return hash;
	}

	/**
	 * Sorts the caller's list in place, then MD5-hashes the bytes of its toString form, such as
	 * "[a, b]". Each digest byte becomes two lowercase hex digits, so 10 gives "0a" and the result
	 * is 32 characters. A null list or a digest failure returns null.
	 */
	public static String getListHash(ArrayList list) {
		String hash = null;

		if (null != list) {
			Collections.sort(list);

			try {
				byte[] data = list.toString().getBytes();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(data);
				byte[] digestResult = digest.digest();

				StringBuilder sb = new StringBuilder();
				for (byte b : digestResult) {
					int value = b & 0xFF;
					if (value < 16) {
						sb.append("0" + Integer.toHexString(value));
					} else {
						sb.append(Integer.toHexString(value));
					}
				}
				hash = sb.toString();
			} catch (Exception e) {
			}
		}

		return hash;
	}

	/**
	 * List.remove(Object) drops only the first entry equal to the logged-in user's id.
	 */
	private static ArrayList getOtherParticipants(Context context, NoteParcelable note) {
		ArrayList participants = null;

		if (null != note) {
			participants = getParticipantIds(note);
			if (null != participants) {
				participants.remove(SettingHelper.getUserId(context));
			}
		}

		return participants;
	}

	/**
	 * Keeps the input order and size. Ids unknown to BuddyManager become placeholder Buddy
	 * objects. For mobile buddies, the placeholder is rebuilt with the second field of the record
	 * BuddyDatabase holds for that id, if there is one.
	 */
	public static ArrayList getBuddyList(Context context, ArrayList idList) {
		ArrayList buddies = null;

		if (null != idList) {
			buddies = new ArrayList(idList.size());

			Iterator it = idList.iterator();
			while (it.hasNext()) {
				String id = (String) it.next();
				Buddy buddy = BuddyManager.getInstance(context).getBuddy(id);
				if (buddy != null) {
					buddies.add(buddy);
				} else {
					Buddy fakeBuddy = new Buddy(id);
					if (fakeBuddy.isMobileBuddy()) {
						String[] unknownBuddy = BuddyDatabase.getInstance(context).getUnknownBuddy(id);
						if (null != unknownBuddy) fakeBuddy = new Buddy(id, unknownBuddy[1], null);
					}
					buddies.add(fakeBuddy);
				}
			}
		}

		return buddies;
	}

	public static ArrayList getParticipantIds(NoteParcelable note) {
		ArrayList participants = null;

		if (null != note) {
			participants = toIdList(note.senderId, note.receiverIds);
		}

		return participants;
	}

	/**
	 * Pairs the name with the same target intent that createNoteIntent builds for installing, so
	 * the request names the target and title that were installed.
	 */
	private static void removeShortcut(Context context, String name, NoteRoomListData note) {
		Intent shortcutIntent = createNoteIntent(context, note);
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		intent.setAction(UNINSTALL_SHORTCUT_ACTION);
		context.sendBroadcast(intent);
	}

	 /**
	  * Passes the URL and tid through RequestBuilder.buildUrl with code "D050", then opens the
	  * result with an ACTION_VIEW activity. A null context or URL does nothing.
	  */
	 public static void openUrl(Context context, String url, String tid) {
		if ((null != context) && (null != url)) {
			Uri uri = null;

			uri = Uri.parse(RequestBuilder.buildUrl("D050", "tid=" + tid, url));

			if (null != uri) {
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logDebugTagged("URL", uri.toString());
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Shows an input box prefilled with the name; the typed title goes to a ShortcutInstaller,
	 * which performs the install.
	 */
	public static void showShortcutDialog(Context context, boolean isGroup, String name, NoteRoomListData noteInfo, ArrayList buddyIds) {
		InputBoxDialog dialog = new InputBoxDialog(context, name);
		dialog.setTitleText(context.getString(R.string.message_shortcut_name));
		dialog.setBodyText(context.getString(R.string.message_shortcut_name_make));
		dialog.setListener(new ShortcutInstaller(context, noteInfo, buddyIds, isGroup));
		dialog.show();
	}

	/**
	 * Places the 1-based month and day in the current year, with Calendar's zero-based month hence
	 * month - 1. Returns true when now lies strictly between minusDays before that day at 00:00
	 * and plusDays + 1 after it at 00:00. With minusDays 1, plusDays 0 and day D, the window runs
	 * from D-1 00:00 to D+1 00:00, so the result is true on D-1 and on D. Lunar dates are first
	 * converted to this year's solar date, and a null conversion returns false.
	 */
	private static boolean isInDateRange(int month, int day, boolean isLunar, int minusDays, int plusDays) {
		boolean inDateRange = false;

		Calendar today = Calendar.getInstance();
		int todayYear = today.get(Calendar.YEAR);

		if (isLunar) {
			int[] solar = LunarCalendar.lunarToSolar(todayYear, month, day);
			if ((null == solar) || (solar.length < 2)) return inDateRange;
			month = solar[1];
			day = solar[2];
		}

		Calendar buddyDate = Calendar.getInstance();
		buddyDate.set(Calendar.MONTH, month - 1);
		buddyDate.set(Calendar.DATE, day);
		Calendar beforeDate = Calendar.getInstance();
		beforeDate.setTime(buddyDate.getTime());
		beforeDate.add(Calendar.DATE, -minusDays);
		beforeDate.set(Calendar.HOUR_OF_DAY, 0);
		beforeDate.set(Calendar.MINUTE, 0);
		Calendar afterDate = Calendar.getInstance();
		afterDate.setTime(buddyDate.getTime());
		afterDate.add(Calendar.DATE, plusDays + 1);
		afterDate.set(Calendar.HOUR_OF_DAY, 0);
		afterDate.set(Calendar.MINUTE, 0);

		if ((beforeDate.before(today)) && (afterDate.after(today))) {
			inDateRange = true;
		}

		return inDateRange;
	}

	public static boolean isSelf(Context context, Buddy buddy) {
		return ((null != buddy) && (null != buddy.getBuddyID()) && (!"".equals(buddy.getBuddyID())) && (SettingHelper.getUserInfo(context).loginId.equals(buddy.getBuddyID())));
	}

	/**
	 * Reads an eight-character yyyyMMdd value from the status message, and a rank of 2 marks it as
	 * lunar. Any other length, an unparsable part or an exception yields false. The window passed
	 * makes the result true on the day before the birthday and on the day itself.
	 */
	public static boolean isBirthdayToday(Buddy buddy) {
		boolean birthday = false;

		try {
			String bday = buddy.getStatusMessage();
			if ((!StringUtils.isEmpty(bday)) && (bday.length() == 8)) {
				int year = ParamCodec.parseIntOr(bday.substring(0, 4), -1);
				int month = ParamCodec.parseIntOr(bday.substring(4, 6), -1);
				int day = ParamCodec.parseIntOr(bday.substring(6), -1);
				if ((year != -1) && (month != -1) && (day != -1)) {
					boolean isLunar = buddy.getRank() == 2;
					birthday = isInDateRange(month, day, isLunar, 1, 0);
				}
			}
		} catch (Exception e) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}
		}

		return birthday;
	}
	
	/**
	 * The component set after setClassName replaces it, so the target is
	 * talk.note.NoteListActivity in this package. Receiver ids are joined with semicolons and no
	 * trailing separator, so [a, b, c] gives "a;b;c". The intent also carries the room id text and
	 * a flag marking a shortcut launch.
	 */
	static Intent createNoteIntent(Context context, NoteRoomListData noteInfo) {
		Intent shortcutIntent = new Intent("com.drabenia.android.nateon.talk.note.NoteListActivity.shortcut");
		shortcutIntent.setClassName(context, context.getClass().getName());
		shortcutIntent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".talk.note.NoteListActivity"));
		
		StringBuilder builder = new StringBuilder();
		
		ArrayList idList = noteInfo.getReceiverIdList();
		if (idList != null) {
			int idListSize = idList.size();
			for (int i = 0; i < idListSize; i++) {
				builder.append((String) idList.get(i));
				if (i < idListSize - 1) builder.append(";");
			}
		}
		
		shortcutIntent.putExtra("Shortcut_Extra_Keys", noteInfo.getRoomIdText());
		shortcutIntent.putExtra("Use_Shortcut", true);
		shortcutIntent.putExtra("Shortcut_Id_List", builder.toString());
		
        // NEW_TASK allows a start from outside an existing task. CLEAR_TOP finishes activities
        // above an existing NoteListActivity instead of stacking another one.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
		return shortcutIntent;
	}
	
	
	private static String getNoteDatabaseName() {
		return "nateontalk_note.db";
	}
	
	public static String getNoteHash(NoteParcelable note) {
		String hash = null;

		if (null != note) {
			ArrayList ids = getParticipantIds(note);
			if (null != ids) {
				hash = getListHash(ids);
			}
		}

		return hash;
	}

	/**
	 * Rewrites only the query: it drops thr and sets the f and ndrbr values to nateon_talk. For
	 * "p?thr=1&f=x&a=b", removing thr leaves "&f=x&a=b", f then becomes "&f=nateon_talk&a=b", and
	 * stripping the leading ampersand gives "p?f=nateon_talk&a=b". A URL without '?' comes back
	 * unchanged.
	 */
	public static String normalizeUrl(String url) {
		if (null == url) return "";

		int i = url.indexOf('?');
		if (i < 0) {
			return url;
		}

		String query = url.substring(i + 1);
		query = query.replaceAll("(&|^)thr=[^&]*", "");
		query = query.replaceAll("(&|^)f=[^&]*", "&f=nateon_talk");
		query = query.replaceAll("(&|^)ndrbr=[^&]*", "&ndrbr=nateon_talk");
		if (query.startsWith("&")) {
			query = query.substring(1);
		}

		url = url.substring(0, i) + "?" + query;
		return url;
	}

	/**
	 * Same placeholder rule as getBuddyList but without the mobile lookup; two or more entries are
	 * then ordered with BuddyNameComparator.
	 */
	public static ArrayList getSortedBuddyList(Context context, ArrayList idList) {
		ArrayList list = null;

		if (null != idList) {
			int size = idList.size();
			list = new ArrayList(size);
			for (int i = 0; i < size; i++) {
				Buddy buddy = BuddyManager.getInstance(context).getBuddy((String) idList.get(i));
				if (null != buddy) list.add(buddy);
				else list.add(new Buddy((String) idList.get(i)));
			}
		}

		if ((null != list) && (list.size() > 1)) {
			Collections.sort(list, new BuddyNameComparator());
		}

		return list;
	}

	/**
	 * The sender always comes first. A semicolon-separated string adds each entry not equal to the
	 * sender, so "a" with "b;a;c" gives [a, b, c]. A string without semicolons is added as a
	 * single entry without that check.
	 */
	private static ArrayList toIdList(String from, String participants) {
		ArrayList participantList = new ArrayList();
		participantList.add(from);
		if (participants.contains(";")) {
			String[] participantArr = participants.split(";");
			int size = participantArr.length;
			for (int i = 0; i < size; i++)
				if (!from.equals(participantArr[i])) participantList.add(participantArr[i]);
		} else {
			participantList.add(participants);
		}
		return participantList;
	}

    public static boolean isMasterId(Context context, String buddyId) {
        return buddyId != null && !"".equals(buddyId) &&  context.getString(R.string.nateonmaster_id).equals(buddyId);
    }

	private static boolean isBirthdayBuddy(Buddy buddy) {
		return isBirthdayToday(buddy);
	}
	
    /**
     * If the first space-separated token equals today's yyyy.MM.dd date, TimeFormatter's short
     * time form is returned; otherwise that date token is returned. Any exception, such as from a
     * null timestamp, returns the input unchanged.
     */
    public static String formatDateOrTime(Context context, String timestamp) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            String receiveDate = formatter.format(new Date());
            String compareDate = timestamp.split(" ")[0];

            if (compareDate.equals(receiveDate)) {
                // 서로 같으면 시간 표시
                timestamp = TimeFormatter.formatTimeShort(context, timestamp);
            } else {
            	timestamp = compareDate;
            }
        } catch (Exception e) {
        }

        return timestamp;
    }

    /**
     * Ampersands are replaced first so that entities produced by the later steps are not escaped
     * again.
     */
    public static String escapeHtml(String contents) {
        if (null == contents) return "";

        String escaped = contents.replaceAll("&", "&amp;");
        escaped = escaped.replaceAll("<", "&lt;");
        escaped = escaped.replaceAll(">", "&gt;");
        escaped = escaped.replaceAll("\"", "&quot;");

        return escaped;
    }
    
	/**
	 * Removes every sform=no parameter and maps a set of app and test hosts to mobile hosts with
	 * replaceAll, whose patterns are regexes, so each dot matches any character. It then drops the
	 * t parameter from the query in the same way normalizeUrl drops thr.
	 */
	private static String normalizeNateUrl(String url) {
		if (null == url) return "";

		url = url.replaceAll("&sform=no", "");
		url = url.replaceAll("sform=no&", "");
		url = url.replaceAll("sform=no", "");
		url = url.replaceAll("appdev.forum.example", "mdev.forum.example");
		url = url.replaceAll("app.forum.example", "m.forum.example");
		url = url.replaceAll("test.app.news.example", "mdev.news.example");
		url = url.replaceAll("test.app.weather.example", "mdev.weather.example");
		url = url.replaceAll("m.weather1.example", "m.weather.example");
		url = url.replaceAll("m.newscomm1.example", "m.newscomm.example");
		url = url.replaceAll("m.news1.example", "m.news.example");
		
		int i = url.indexOf('?');
		if (i < 0) {
			return url;
		}

		String query = url.substring(i + 1);
		query = query.replaceAll("(&|^)t=[^&]*", "");

		if (query.startsWith("&")) {
			query = query.substring(1);
		}

		url = url.substring(0, i) + "?" + query;
		return url;
	}
	
    private static boolean isOwnId(Context context, String buddyId) {
        return buddyId != null && !"".equals(buddyId) && SettingHelper.getUserInfo(context).loginId.equals(buddyId);
    }

	/**
	 * Sends an uninstall request that carries only the shortcut name, with no target intent.
	 */
	private static void removeShortcutByName(Context context, String name){
		Intent intent = new Intent(UNINSTALL_SHORTCUT_ACTION);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		context.sendBroadcast(intent);
	}
}
