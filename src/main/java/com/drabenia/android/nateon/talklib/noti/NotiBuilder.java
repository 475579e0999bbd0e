/*
 * Turns the user's alert settings and a received note into Android notification pieces: a
 * status-bar Notification, an in-app toast Message, a group title and a preview string. The
 * constructors copy the preview, sound and vibrate settings once and, for a received note, build
 * the parcelable note, the buddy list with the current user removed, and the message. Every other
 * method reads those fields, so the settings in force are the ones seen at construction time. The
 * missed-call builder is static and uses only its own arguments.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.note.Note;
import com.drabenia.android.nateon.lib.data.note.NoteParcelable;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteFileData;
import com.drabenia.android.nateon.talklib.note.NoteInfo;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 쪽지 수신 알림을 생성하는 알림 생성자.
 */
public final class NotiBuilder
{
    /**
     * Snapshot of the preview, sound and vibrate settings taken in the constructor; later settings
     * changes do not reach an existing builder.
     */
    boolean showPreview = false;
    boolean soundEnabled = false;
    boolean vibrateEnabled = false;

    /**
     * Filled only by the note constructor; the context-only constructor leaves all three null.
     */
    NoteParcelable note = null;
    ArrayList buddies = null;
    NoteMessage message = null;
    
    /**
     * Request code passed to PendingIntent.getActivity: 1 for note alerts, 2 for the context-only
     * builder, and the missed-call builder hardcodes 3. With FLAG_UPDATE_CURRENT, intents sharing
     * a code have their extras replaced instead of getting a separate PendingIntent.
     */
    int requestCode = 1;
    
    boolean alerting = false;
    
    public NotiBuilder(Context context)
    {
        SettingPreference pref = SettingPreference.getInstance(context);
        BuddySettings settings = pref.getSettings(context);
        showPreview = settings.preview;
        soundEnabled = settings.soundAlarm;
        vibrateEnabled = settings.buzzingAlarm;
        
        // Sets this builder's PendingIntents apart from those made by the note constructor, which
        // use 1.
        requestCode = 2;
    }
    
    /**
     * 알림 생성자. 
     * 
     * @param note 메시지가 속한 쪽지방의 정보 오브젝트.
     * @param message 실제 수신된 메시지 오브젝트
     */
    public NotiBuilder(Context context,
                       Note note,
                       NoteMessage message,
                       boolean alerting) 
    {
        SettingPreference pref = SettingPreference.getInstance(context);
        BuddySettings settings = pref.getSettings(context);
        showPreview = settings.preview;
        soundEnabled = settings.soundAlarm;
        vibrateEnabled = settings.buzzingAlarm;
        
        // Wraps the note so it can be carried in intents and so the participant helpers can read
        // it.
        this.note = new NoteParcelable(note);
        ArrayList participantIds = TalkShortcutUtils.getParticipantIds(this.note);
        // Drops the current user's id so that buddies holds only the other participants; the buddy
        // count is then what the group title is based on.
        participantIds.remove(SettingHelper.getUserId(context));
        this.buddies = TalkShortcutUtils.getSortedBuddyList(context, participantIds);
        
        this.message = message;
        
        this.requestCode = 1;
        
        this.alerting = alerting;
    }
    
    /**
     * 부재중 전화 알림을 생성한다.
     */
    private static Notification buildMissedCallNotification(Context context, 
        String number)
    {
        // With no number there is nothing to show, so the caller gets null instead of a
        // notification.
        if (number == null)
            return null;
        
        ArrayList list = new ArrayList(1);
        String name;
        BuddyManager buddyManager = BuddyManager.getInstance(context);
        Buddy buddy = buddyManager.getBuddy(number);
        if (buddy != null) 
        {
            list.add(buddy);
            name = buddy.getBuddyName();
        }
        else
        {
            // An unknown number still gets a Buddy built from it, so the intent always carries a
            // one-element list.
            buddy = new Buddy(number);
            list.add(buddy);
            name = buddy.getBuddyName();
        }
        
        Intent intent = new Intent(context, NoteListActivity.class);
        intent.putExtra("Notification", true);
        intent.putExtra("Buddy", list);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 3 keeps this PendingIntent separate from note alerts, which use 1 or 2.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        StringBuilder sb = new StringBuilder();
        if (name != null)
        {
            sb.append(name).append(context.getString(R.string.mvoip_missed_call));
        }
        else
        {
            sb.append(context.getString(R.string.mvoip_missed_call_unknown));
        }
        
        String ticker = sb.toString();
        Notification notification = new Notification(
            R.drawable.nateonuc_popup_icon_06, ticker, System.currentTimeMillis());
        
        notification.setLatestEventInfo(context, context.getString(R.string.app_name),
            ticker, pendingIntent);
            
        return notification;
    }
    
    /**
     * Builds the note notification from the stored settings, buddies and note date. The String
     * parameter message hides the NoteMessage field of the same name, so inside this method
     * message means the text.
     */
    private Notification buildNotification(Context context, 
        String senderId, String message, int unreadCount)
    {
        Intent intent = new Intent(context, NoteListActivity.class);
        intent.putExtra("Notification", true);
        // 선택한 사용자 쪽지 List
        intent.putExtra("Buddy", buddies);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
    
        AudioManager audioManager = (AudioManager)context.getSystemService(
            Context.AUDIO_SERVICE);
        
        Notification notification = new Notification();
    
        notification.icon = R.drawable.nateonuc_notice_icon_02;
        // disable sound notification when vibrate or silent.
        if (soundEnabled &&
            audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL &&
            !audioManager.isMusicActive()) 
        {
            // Sound needs the setting on, the ringer in normal mode and no music playing;
            // otherwise the notification is silent and only vibrates or flashes the LED.
            notification.sound = Uri.parse("android.resource://" + context.getPackageName() +
                "/" + R.raw.note_receive);
        }
    
        if (vibrateEnabled) 
        {
            // Vibrate pattern: wait 0 ms, then vibrate for 1000 ms.
            notification.vibrate = new long[] {
                0, 1000,
            };
        }
        
        // An empty or null text leaves tickerText unset, so nothing scrolls in the status bar.
        if (message != null && !"".equals(message))
        {
            notification.tickerText = message;
        } 
        
        notification.number = unreadCount;
        // Red LED blinking 500 ms on and 2000 ms off; FLAG_SHOW_LIGHTS is what makes the device
        // use these values.
        notification.ledARGB = Color.RED;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledOnMS = 500;
        notification.ledOffMS = 2000;
        notification.contentIntent = pendingIntent;
        
        CharSequence title = context.getString(R.string.app_name);
        // The count is appended only when positive; for example, 3 unread gives the app name, a
        // space, then noti_title_count formatted with 3.
        if (unreadCount > 0)
        {
            title = title + " " + 
                String.format(context.getString(R.string.noti_title_count),
                unreadCount);
        }
        
        CharSequence text = null;
        // With preview on, the text reads "senderId : message", and it stays null when there is no
        // message. With preview off, the fixed no-preview string hides the content.
        if (showPreview) 
        {
            if (message != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(senderId).append(" : ");
                sb.append(message);
                
                text = sb.toString();
            }
        }
        else 
        {
            text = context.getString(R.string.noti_no_preview);
        }
        
        // Uses the note's own date, not the current time, as the timestamp.
        notification.when = TimeFormatter.parseTimestamp(note.date);
        notification.setLatestEventInfo(context, title, text, pendingIntent);
    
        return notification;
    }
    

    
    /**
     * Returns an unsent Message for the caller to dispatch. what=1 carries a NoteToastData for an
     * on-screen toast. what=0 carries a PendingIntent that opens NotiToastActivity when the screen
     * is off or that activity is already on top.
     */
    private Message buildToastMessage(Context context, String title, String contents)
    {

    	// 전원이 off 이고 lock 상태일때는 직접 뷰를 만들어서 띄워야 함.
    	String topActivity;
    	ActivityManager manager;
    	
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the foreground task and assumes the list has at least one entry.
        List< RunningTaskInfo > taskList = manager.getRunningTasks(1);
        RunningTaskInfo taskInfo = taskList.get(0);
        ComponentName componentName = taskInfo.topActivity;

        // The short name is relative to the app package, which is why the comparison below uses
        // the ".talklib.noti.NotiToastActivity" form.
        topActivity = componentName.getShortClassName(); // 최상위 activity 의 이름 얻어옴.
        
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        Message msg = new Message();
        
    	if (pm.isScreenOn() && !topActivity.equals(".talklib.noti.NotiToastActivity") )
    	{
    		NoteToastData data = new NoteToastData(title, contents);
    		
    		msg.what = 1;
    		msg.obj = data;
    	}
    	else
        {
            Intent intent = new Intent(context, NotiToastActivity.class);
            intent.putExtra("Notification", true);
            // 선택한 사용자 쪽지 List
            intent.putExtra("Buddy", buddies);
            intent.putExtra("notification_name_title", title);
            intent.putExtra("notification_contents", contents);
            intent.putExtra("Power Off", true);
            // SINGLE_TOP sends the intent to an existing NotiToastActivity through onNewIntent
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            msg.what = 0;
            msg.obj = pendingIntent;
        }
        
        return msg;
    }
    
    /**
     * An empty buddy list yields "". One buddy yields the sender's display name. More than one
     * fills message_group_title with the name and the count of others; for example, 3 buddies
     * gives the name and 2.
     */
    private String buildGroupTitle(Context context)
    {
        StringBuilder sb = new StringBuilder();
        
        if (buddies.size() > 0)
        {
            BuddyManager buddyManager = BuddyManager.getInstance(context);
            String name = buddyManager.getDisplayNameById(note.senderId);
             
            if (buddies.size() == 1)
            {
                sb.append(name);
            }
            else
            {
                String divider = String.format(context.getString(
                    R.string.message_group_title),
                    name, (buddies.size() - 1));
                sb.append(divider);
            }
        }
        
        return sb.toString();
    }

	// 명령 종류(18: 파일, 20: 정보)에 따라 미리보기 문구를 만든다.
	private String getPreviewText(Context context)
	{
		String text = "";
        // Without buddies there is no conversation to preview, so the preview setting is not
        // checked at all.
        if (buddies == null || buddies.size() <= 0) return "";
        
        if (showPreview)
        {
        	if(message.getNoteType() == 18)
        	{
        		 NoteFileData file = message.getFileData();
        		 // A file note with no file data keeps the empty string.
        		 if(file != null) text = file.getOrgFileName();
        	}
        	else if(message.getNoteType() == 20)
        	{
        		// Falls back to the note info's date when the note has no text.
        		text = note.content;
        		if(text == null || text.length() == 0)
        		{
            		NoteInfo info = message.getNoteInfo();
            		if(info != null) text =info.getDate();
        		}
        	}
        	else
        	{
        		text = note.content;
        	}
        }
        else
        {
            text = context.getString(R.string.noti_no_preview);
        }
        return text;
	}
}
