/*
 * Posts and cancels the app's status-bar notifications for received notes, missed mVoIP calls and
 * first-login OTP authentication, and decides whether a note counts as read or needs a
 * notification. One shared instance holds a NotificationManager and a NotiMessageHandler, both
 * created by init from the context passed on the first getInstance call. Every post and cancel
 * goes through that NotificationManager and does nothing while it is null, as after release.
 * notifyMessage checks phone authentication, then the alarm settings and time window, then whether
 * the sender's note room is on screen; only then does it post the notification and hand a toast
 * request to the handler.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;

import com.drabenia.util.TimeFormatter;
import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.talklib.settings.TalkPrefManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class NotiManager {

	/**
	 * Fixed notification IDs: posting again under the same ID replaces the earlier notification of
	 * that kind, and the cancel methods remove each kind by its ID. OTP_NOTI_ID and MVOIP_NOTI_ID
	 * also serve as PendingIntent request codes.
	 */
	public static final int MSG_NOTI_ID = 1;
	public static final int ETC_NOTI_ID = 2;
	public static final int MVOIP_NOTI_ID = 3;
	public static final int OTP_NOTI_ID = 4;

	/**
	 * Created by the first getInstance call; later calls return it and ignore their context.
	 */
	private static NotiManager instance = null;
	private NotiMessageHandler toastHandler = null;
	private NotificationManager notificationManager = null;

	/**
	 * noti manager를 생성함.
	 */
	private NotiManager(Context context) {
		init(context);
	}

	public static NotiManager getInstance(Context context) {
		if (instance == null) {
			instance = new NotiManager(context);
		}
		return instance;
	}

	/**
	 * If the manager or the notification is null, it only logs (when logging is on) and returns.
	 * Because of this, notifyMvoip with a null callID posts nothing.
	 */
	private void showNotification(int id, Notification notification) {

		if (DebugLog.isLoggingEnabled()) {
			if (notificationManager == null) {
				DebugLog.logErrorMessage("NotiManager...NotificationManager null : 노티바 표시, 소리, 진동 표기 안함1");
			}
			if (notification == null) {
				DebugLog.logErrorMessage("NotiManager...Notification null : 노티바 표시, 소리, 진동 표기 안함2");
			}
		}

		if (notificationManager == null) {
			return;
		}
		if (notification == null) {
			return;
		}

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager...노티바 표시, 소리, 진동 등 ");
		}

		notificationManager.notify(id, notification);
	}

	private void sendToToast(Message msg) {
		if (toastHandler != null && msg != null) {
			toastHandler.sendMessage(msg);
		}
	}

	/**
	 * 수신된 메시지가 자기자신이 보낸거거나, 다른 쪽지 화면을 보고 있는 중이면 이미 읽었다고 리턴함.
	 * 
	 * @param context
	 *            : context
	 * @param parcel
	 *            : note/message data
	 * @return 이미 읽었다면, true 리턴
	 */
	public static boolean isAlreadyRead(Context context, NoteParcelable parcel) {
		// Starts as read. Only a note not sent by self, while the screen state from SettingHelper
		// is 0 or less, is reported unread.
		boolean isAlreadyRead = true;
		if (parcel.isSelfValue()) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG ::::: isReadYn...자기자신이 보낸 메세지이므로 읽었다고 함");
			}
		} else {
			if (SettingHelper.getScreenState(context) > 0) {
				// 해당 쪽지화면을 보고 있거나, 다른 쪽지 화면에서 보고 있다면 이미 읽은것과 같이 처리
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG ::::: isReadYn...session other count 가 0 이상이므로 읽었다고 함");
				}

			} else {
				isAlreadyRead = false;
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: NMSG ::::: isReadYn...안 읽은 것임");
				}
			}
		}
		return isAlreadyRead;
	}

	/**
	 * 해당 쪽지에 대해 이미 읽었다고 판단하는지 여부 리턴
	 * 
	 * @param parcel
	 *            : 쪽지 데이터
	 * @return 이미 읽은 것으로 판단하면 true, 아닌 경우 false리턴
	 */
	public static boolean isAlreadyReadNote(Context context, NoteParcelable parcel) {
		// Same rule as isAlreadyRead plus one more read case: a note in box type 'S' whose
		// senderId equals the stored login ID returns true even though isSelfValue is false.
		boolean isAlreadyRead = true;
		if (parcel.isSelfValue()) {
			// 자기가 보낸 쪽지
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: RNOTE ::::: isReadYn...자기자신이 보낸 메세지이므로 읽었다고 함 1");
			}

		} else {
			// getLoginId must not return null here, since equals is called on its result.
			if (parcel.getBoxType() == 'S' && LoginPreference.getInstance(context).getLoginId(context).equals(parcel.senderId)) {
				// 'S' 타입 쪽지를 자기 ID로 보낸 경우
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: RNOTE ::::: isReadYn...자기자신이 보낸 메세지이므로 읽었다고 함 2");
				}

			} else if (SettingHelper.getScreenState(context) > 0) {
				// 해당 쪽지화면을 보고 있거나, 다른 쪽지 화면에서 보고 있다면 이미 읽은것과 같이 처리
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & NOTI] ::::: RNOTE ::::: isReadYn...session other count 가 0 이상이므로 읽었다고 함");
				}
			} else {
				isAlreadyRead = false;
				if (DebugLog.isLoggingEnabled()) {
					DebugLog.logTraceMessage("[READ & BADGE] ::::: RNOTE ::::: isReadYn...안 읽은 것임");
				}
			}
		}
		return isAlreadyRead;
	}

	/**
	 * 해당 쪽지(사용자ID) 가 현재 화면에 그 쪽지를 보고 있는 중인지.(상대방 대화했던 ID이면서, 화면이 켜져 있는 경우)
	 * 
	 * @param memberId
	 *            : 상대방 메신저ID (대화상대자 넘겨줘야함)
	 * @return 화면상에 그 쪽지가 보여짐 true, 아닌 경우 false리턴
	 */
	public static boolean isNoteScreenVisible(Context context, String memberId) {
		// True only when memberId equals the ID NoteDataManager returns from getSelfId and the
		// screen is on. A null memberId gives false.
		if ((NoteDataManager.getInstance(context).getSelfId().equals(memberId))
				&& (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn())) {
			DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI ::::: isReadYn...현재 보고 있는 쪽지룸에 온 메세지이고, 액정도 켜져 있으므로 노티는 표시 안함. MACK도 그 화면에서 보냈을 것임");
			return true;
		}
		return false;
	}

	private void ensureToastHandler(Context context) {
		if (toastHandler == null) {
			toastHandler = new NotiMessageHandler(context);
		}
	}
		
	/**
	 * 해당 쪽지의 노티 필요 여부 리턴
	 * 
	 * @param parcel
	 *            : 쪽지 데이터
	 * @return 노티를 표시해야 하면 true
	 */
	public static boolean shouldShowNoti(Context context, NoteParcelable parcel) {

		// Checks in order and stops at the first match: own message, box 'S' sent from the login
		// ID, alarm off. Only when none match is the result true. The time window and the
		// OTP-session rule of isNotiAllowedNow are not checked here.
		boolean isShowNoti = false;

		if (parcel.isSelfValue()) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI ::::: isShowNoti...자기자신이 보낸 메세지이므로 노티 안 보여줌 1");
			}
		} else if (parcel.getBoxType() == 'S'
				&& LoginPreference.getInstance(context).getLoginId(context).equals(parcel.senderId)) {
			// 'S' 타입 쪽지를 자기 ID로 보낸 경우
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI ::::: isShowNoti...자기자신이 보낸 메세지이므로 노티 안 보여줌 2");
			}
		} else if (!SettingPreference.getInstance(context).getSettings(context).alarm) {
			// 알람 설정이 false 인 경우에는 noti 안함
			DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI ::::: isShowNoti...mAlarm 이 false (알람 사용 안함) 이므로 노티 표시 안함");

		} else {
			DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI ::::: isShowNoti...노티 표시해야 함");
			isShowNoti = true;
		}

		return isShowNoti;
	}

	/**
	 * Make sure to prevent to set the null value to notificationManager
	 */
	private void ensureNotificationManager(Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	private void cancelMvoipNoti() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager...cancelMvoipNoti !!!!!!");
		}

		if (notificationManager != null) {
			notificationManager.cancel(MVOIP_NOTI_ID);
		}
	}

	/**
	 * PC 온라인 설정, 알림 설정 및 알림 시간 제한을 체크하여 notification 표시 여부를 리턴하는 메소드
	 */
	private static boolean isNotiAllowedNow(Context context) {

		boolean isNotiAllowedNow = false;

		// The branch below treats an active OTP session together with multiAlarm as the PC-online
		// case that blocks notifications.
		boolean isOtpSessionActive = LoginPreference.getInstance(context).isOtpSessionActive(context);
		BuddySettings buddySettings = SettingPreference.getInstance(context).getSettings(context);
		boolean mAlarm = buddySettings.alarm; // 알람
		boolean mMulti = buddySettings.multiAlarm; // PC온라인 무시
		boolean mLimit = buddySettings.alarmLimit; // 시간 제한 사용

		DebugLog.logTraceMessage("status=" + isOtpSessionActive + ", alarm=" + mAlarm + ", multi=" + mMulti + ", limit=" + mLimit);

		// Branches in order: alarm off gives false; an active OTP session with multiAlarm set
		// gives false; no time limit gives true; otherwise true only if the current time falls in
		// the configured window.
		if (mAlarm == false) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI2 ::::: isShowNoti..PC 온라인 상관 없이, 무조건 알림 안 받기 했으므로 노티 안 보여줌");
			}

		} else if (isOtpSessionActive && mAlarm && mMulti) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI2 ::::: isShowNoti...PC 온라인 되어 있고 알림 받기 했으나, pc 접속 중 알림 받지 않기 했으므로 노티 안 보여줌");
			}

		} else if (mLimit == false) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("[READ & NOTI] ::::: NOTI2 ::::: isShowNoti...시간 제한 없으니 보여주기");
			}
			isNotiAllowedNow = true;

		} else {
			try {
				// now is hour*100+minute, e.g. 19:05 gives 1905, so it compares directly with the
				// HHmm numbers parsed below.
				Calendar cal = Calendar.getInstance();
				// 하루 중 분만 따져서 나타냄 1900 : 19시 0분
				int now = (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);

				String startTimeUtc = buddySettings.alarmStart;
				String endTimeUtc = buddySettings.alarmEnd;
				// Both settings pass through TimeFormatter.toUtcHourMinute. Only results exactly 5
				// characters long are compared; any other result skips the window check and leaves
				// the result false.
				String startTime = TimeFormatter.toUtcHourMinute(context, startTimeUtc);
				String endTime = TimeFormatter.toUtcHourMinute(context, endTimeUtc);

				// 시작시간과 종료시간이 모두 5자리(HH:mm)인 경우에만 비교
				if (startTime != null && startTime.length() == 5 && endTime != null && endTime.length() == 5) {
					// Removing the colon turns HH:mm into an int, e.g. "22:00" gives 2200 and
					// "02:30" gives 230. A non-numeric value throws and is caught below, leaving
					// false.
					int start = Integer.parseInt(startTime.replace(":", ""));
					int end = Integer.parseInt(endTime.replace(":", ""));

					// An end of 00:00 is read as the end of the day, so 09:00~00:00 becomes
					// 900..2400 and still covers 23:59 (2359).
					if (end == 0) {
						end = 2400;
					}

					// Equal start and end count as all day. A start before the end is a same-day
					// range; otherwise the window wraps midnight, e.g. 2200~200: now 2330 and 130
					// pass, 1200 fails.
					if (start == end) {
						// 시작과 종료시간이 동일하면 하루종일 설정
						isNotiAllowedNow = true;
					} else if (start < end) {
						// Both ends are inclusive: with 900~1800, 1800 passes and 1801 fails.
						if ((now >= start && now <= end)) {
							// 시간대에 속하는 경우
							isNotiAllowedNow = true;
						}
					} else {
						// 자정을 넘기는 시간대의 경우(예: 22:00~02:00)
						if ((now >= start && now <= 2400) || (now >= 0 && now <= end)) {
							// 시간대에 속하는 경우
							isNotiAllowedNow = true;
						}
					}
				}
			} catch (Exception e) {
				// Any failure in formatting or parsing is logged and treated as not allowed.
				DebugLog.logException(e);
			}
		}

		return isNotiAllowedNow;
	}

	/**
	 * Drops the NotificationManager reference, so every post and cancel becomes a no-op until init
	 * runs again and fetches it anew. The toast handler is kept.
	 */
	public final void release() {
		if (notificationManager != null) {
			notificationManager = null;
		}
	}

	/**
	 * 최초 로그인인 경우 OTP 인증 노티바 표시
	 */
	public final void notifyOtp(Context context, String packageName) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager notiOtp...");
		}

		if (!TalkPrefManager.getInstance().isFirstLogin(context)) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NotiManager...최초 로긴이 아니라 노티 안 보여줌");
			}
			return;
		}

		// Looks only at the top task. No task, no top activity, a null class name, or a short
		// class name containing LoginOtpActivity each end the call without posting, so the notice
		// is not shown over the OTP screen.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Return a list of the tasks that are currently running
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (tasks == null || tasks.isEmpty()) {
			return;
		}

		// The top task is always the current task (or home).
		ComponentName componentName = tasks.get(0).topActivity;
		if (componentName == null) {
			return;
		}

		String currentActivityName = componentName.getShortClassName();
		if (currentActivityName != null) {
			if (currentActivityName.contains("LoginOtpActivity")) {
				return;
			}
		} else {
			return;
		}

		// Launcher-style intent to the intro activity named from the package name, e.g. package
		// a.b gives a.b.talk.NateOnTalkIntroActivity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packageName, packageName + ".talk" + ".NateOnTalkIntroActivity"));

		// FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
		// extras on each call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, OTP_NOTI_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		// Auto-cancel removes the notice once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.nateonuc_setting_icon_password;
		notification.setLatestEventInfo(context, context.getResources().getText(R.string.login_otp_auth),
				context.getResources().getText(R.string.login_otp_noti_desc), pendingIntent);
		showNotification(OTP_NOTI_ID, notification);
	}

	/**
	 * 알림 설정과 현재 상태에 따라 쪽지 수신 노티를 표시하고, 토스트 표시를 요청함
	 */
	public final void notifyMessage(Context context, String senderId, Note noteData, NoteMessage noteInfo, boolean bForwardMessage) {

		// 폰인증을 받지 않았으면 노티 안함
		if (TalkPrefManager.getInstance().isAuthenticated(context) == false) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NotiManager...폰인증을 받지 않았으면 노티 안 보여줌");
			}
			return;
		}

		// Covers the alarm, OTP-session and time-window settings; see isNotiAllowedNow.
		if (!isNotiAllowedNow(context)) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("NotiManager...알림 설정 조건 및 현재 온라인 상태가 노티를 보여주지 말아야 하므로 안 보여줌");
			}
			return;
		}

		// Same test as isNoteScreenVisible: the open note room belongs to senderId and the screen
		// is on. In that case no notification is posted and no toast is requested.
		if ((NoteDataManager.getInstance(context).getSelfId().equals(senderId))
				&& (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn())) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logTraceMessage("NotiManager...현재 보고 있는 쪽지룸에 온 메세지이고, 액정도 켜져 있으므로 노티 표시 안함");
			}
			return;
		}

		// 안 읽은 전체 개수
		int totalCount = NoteDataManager.getInstance(context).getTotalReadCount();

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("NotiManager...알림 설정 조건 및 현재 온라인 상태가 노티를 보여줘야 함..unread total count=" + totalCount);
		}

		// NotiBuilder supplies the buddies, note, message, preview, sound and vibrate flags and
		// request code used below.
		NotiBuilder notiBuilder = new NotiBuilder(context, noteData, noteInfo, bForwardMessage);

		StringBuilder msgBuilder = new StringBuilder();
		// The title is the sender's display name. For more than one buddy it is the group title
		// format with the count of the others, e.g. 3 buddies gives the name and 2. With no
		// buddies the title is empty.
		if (notiBuilder.buddies.size() > 0) {
			String title = BuddyManager.getInstance(context).getDisplayNameById(notiBuilder.note.senderId);
			if (notiBuilder.buddies.size() == 1) {
				msgBuilder.append(title);
			} else {
				msgBuilder.append(String.format(context.getString(R.string.message_group_title), title, notiBuilder.buddies.size() - 1));
			}
		}

		String titleMsg = msgBuilder.toString();
		String contentMsg = "";

		// With preview on, the content depends on the note type. Type 18 uses the file's original
		// name; type 20 uses the note text or, if that is empty, the note info date; any other
		// type uses the note text. With preview off it is the no-preview string, and with no
		// buddies it stays empty.
		if (notiBuilder.buddies != null) {
			if (notiBuilder.buddies.size() > 0) {

				if (notiBuilder.showPreview) {

					if(notiBuilder.message.getNoteType() == 18){
						NoteFileData gdata = notiBuilder.message.getFileData();
						if (gdata != null) {
							contentMsg = gdata.getOrgFileName();
						}
					}else if(notiBuilder.message.getNoteType() == 20){
						contentMsg = notiBuilder.note.content;

						// 내용이 없으면 쪽지 정보의 날짜를 표시
						if(contentMsg == null || contentMsg.length() == 0){
							NoteInfo ninfo = notiBuilder.message.getNoteInfo();
							if(ninfo != null){
								contentMsg = ninfo.getDate();
							}
						}
						
					}else{
						contentMsg = notiBuilder.note.content;
					}
				} else {
					contentMsg = context.getString(R.string.noti_no_preview);
				}
			}
		}

		// Tapping opens the note list for these buddies. With FLAG_UPDATE_CURRENT, a later
		// notification using the same request code replaces the extras of the earlier
		// PendingIntent.
		Intent contentIntent = new Intent(context, NoteListActivity.class);
		contentIntent.putExtra("Notification", true);
		contentIntent.putExtra("Buddy", notiBuilder.buddies);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingContentIntent = PendingIntent.getActivity(context, notiBuilder.requestCode,
				contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// ringer mode
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		Notification notification = new Notification();
		notification.icon = R.drawable.nateonuc_notice_icon_02;

		// Sound is set only when enabled, the ringer is in normal mode and no music is playing.
		// Silent or vibrate ringer modes leave it unset.
		if (notiBuilder.soundEnabled) {
			if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				if (am.isMusicActive() == false) { // 음악 재생 중이면 noti 소리 안나도록
					notification.sound = Uri.parse("android.resource://" + context.getPackageName()
							+ "/2131034117");
				}
			}
		}

		if (notiBuilder.vibrateEnabled) {
			// Starts at once and vibrates for 1000 ms.
			long[] vibrate = { 0, 1000 };
			notification.vibrate = vibrate;
		}

		// The ticker shows only non-empty content.
		if (contentMsg != null && !"".equals(contentMsg)) {
			notification.tickerText = contentMsg;
		}

		// The unread total becomes the badge number. The LED blinks red, 500 ms on and 2000 ms
		// off.
		notification.number = totalCount;
		notification.ledARGB = Color.RED;
		notification.ledOnMS = 500;
		notification.ledOffMS = 2000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.contentIntent = pendingContentIntent;

		String appName = context.getString(R.string.app_name);

		// For example, 5 unread gives the app name plus the formatted count string; 0 or less
		// leaves the bare app name.
		if (totalCount > 0) {
			appName += " " + String.format(context.getString(R.string.noti_title_count), totalCount);
		}

		String contentTitle = appName;
		String contentText = null;

		// 미리보기 설정에 따라 contentText 설정
		if (notiBuilder.showPreview) {
			// The body is "title : content", so an empty title gives " : content". Without preview
			// it is the no-preview string.
			if (contentMsg != null) {
				StringBuilder contnetMsgBuilder = new StringBuilder();
				contnetMsgBuilder.append(titleMsg);
				contnetMsgBuilder.append(" : ");
				contnetMsgBuilder.append(contentMsg);
				contentText = contnetMsgBuilder.toString();
			}

		} else {
			contentText = context.getString(R.string.noti_no_preview);
		}

		// The timestamp comes from the note's UTC time, not from the moment of posting.
		notification.when = TimeFormatter.parseTimestamp(notiBuilder.note.utcTime);
		notification.setLatestEventInfo(context, contentTitle, contentText, pendingContentIntent);

		// Posted before the toast is decided, so the status-bar notice appears even when no toast
		// handler exists.
		showNotification(MSG_NOTI_ID, notification);

		// launching toast
		ActivityManager am2 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked. An empty list leaves the name empty, so the first branch
		// below is taken whenever the screen is on.
		List<ActivityManager.RunningTaskInfo> tasks = am2.getRunningTasks(1);
		// A process with no task of its own (only the service running) gets an empty list.
		String currentActivityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getShortClassName();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		Message msg = new Message();
		// Screen on and the toast activity not on top gives what 1 with NoteToastData. Otherwise
		// what 0 carries a PendingIntent that opens NotiToastActivity with the buddies, title and
		// content. SINGLE_TOP lets a toast activity already on top receive the new intent instead
		// of stacking a second instance.
		if (pm.isScreenOn() && !currentActivityName.equals(".talklib.noti.NotiToastActivity")) {
			// 화면이 켜져 있고 toastActivity가 아니면 핸들러에서 토스트 표시
			NoteToastData data = new NoteToastData(titleMsg, contentMsg);
			msg.what = 1;
			msg.obj = data;

		} else {
			// 화면이 꺼져 있거나 toastActivity 이면 toast activity로 표시
			Intent notiToastIntent = new Intent(context, NotiToastActivity.class);
			notiToastIntent.putExtra("Notification", true);
			notiToastIntent.putExtra("Buddy", notiBuilder.buddies);
			notiToastIntent.putExtra("notification_name_title", titleMsg);
			notiToastIntent.putExtra("notification_contents", contentMsg);
			notiToastIntent.putExtra("Power Off", true);
			notiToastIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingToastIntent = PendingIntent.getActivity(context, notiBuilder.requestCode, notiToastIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			msg.what = 0;
			msg.obj = pendingToastIntent;
		}

		// With no handler the toast request is dropped; init is what creates it.
		if (toastHandler != null) {
			toastHandler.sendMessage(msg);
		}
	}

	public final void notifyMvoip(Context context, boolean isLogining, String callID) {

		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager notiMvoip...isLogining=" + isLogining + ", callID=" + callID);
		}

		if (TalkPrefManager.getInstance().isAuthenticated(context) == false) {
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("NotiManager...폰인증을 받지 않았거나 로그인 중이라 노티 안 보여줌");
			}
			return;
		}

		if (!isNotiAllowedNow(context)) {
			return;
		}

		NotiBuilder notiBuilder = new NotiBuilder(context);

		Notification notification = null;

		// Only a non-null callID builds a notification; with null it stays null and nothing is
		// posted.
		if (callID != null) {
			ArrayList<Buddy> buddies;
			String senderText = null;

			buddies = new ArrayList<Buddy>(1);
			// An unknown callID still gets a Buddy built from the ID, so the note list intent
			// always carries one buddy.
			Buddy b = BuddyManager.getInstance(context).getBuddy(callID);
			if (b != null) {
				buddies.add(b);
				senderText = b.getBuddyName();
			} else {
				b = new Buddy(callID);
				buddies.add(b);
				senderText = b.getBuddyName();
			}

			Intent contentIntent = new Intent(context, NoteListActivity.class);
			contentIntent.putExtra("Notification", true);
			contentIntent.putExtra("Buddy", buddies);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingContentIntent = PendingIntent.getActivity(context, MVOIP_NOTI_ID,
					contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			StringBuilder contentText = new StringBuilder();
			// The name followed by the missed-call string, or the unknown-caller string when the
			// name is null.
			if (senderText != null) {
				contentText.append(senderText);
				contentText.append(context.getString(R.string.mvoip_missed_call));
			} else {
				contentText.append(context.getString(R.string.mvoip_missed_call_unknown));
			}

			String tickerText = contentText.toString();
			// Stamped with the current time rather than a call time.
			notification = new Notification(R.drawable.nateonuc_popup_icon_06, tickerText, System.currentTimeMillis());
			notification.setLatestEventInfo(context, context.getString(R.string.app_name), tickerText, pendingContentIntent);

		}

		showNotification(MVOIP_NOTI_ID, notification);
	}

	/**
	 * 메세지 및 mVoIP 노티 바 삭제
	 */
	public final void cancelMsgAndMvoipNoti() {
		// Removes both kinds in one call. The OTP notice is left in place.
		if (notificationManager != null) {
			notificationManager.cancel(MSG_NOTI_ID);
			notificationManager.cancel(MVOIP_NOTI_ID);
		}
	}

	/**
	 * Fills only fields that are still null, so repeated calls keep the existing handler and
	 * manager. It runs from the constructor and can run again after release.
	 */
	public final void init(Context context) {

		if (toastHandler == null) {
			toastHandler = new NotiMessageHandler(context);
		}

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

	}

	/**
	 * 메세지 노티 바 삭제
	 */
	public final void cancelMsgNoti() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager...cancelMsgNoti !!!!!!");
		}

		if (notificationManager != null) {
			notificationManager.cancel(MSG_NOTI_ID);
		}
	}

	/**
	 * OTP 노티 바 삭제
	 */
	public final void cancelOtpNoti() {
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("NotiManager...cancelOtpNoti !!!!!!");
		}

		if (notificationManager != null) {
			notificationManager.cancel(OTP_NOTI_ID);
		}
	}

}
