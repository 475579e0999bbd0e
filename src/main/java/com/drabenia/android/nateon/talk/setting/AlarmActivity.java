/*
 * Shows and edits the new-message notification settings: an on/off row, preview, sound and buzz
 * checkboxes, a time-window row and a multi-alarm checkbox. updateSettingsView loads stored values
 * from the SettingPreference singleton's BuddySettings into these views. Preview, sound and buzz
 * clicks are written straight back to SettingPreference. On/off and multi-alarm clicks are sent
 * out as broadcasts, with a progress dialog and a 30-second timer task started first. A receiver
 * for the push-info action lives from onCreate to onDestroy, and handleResultIntent closes the
 * dialog, reloads the views and toasts on failure. The alarm's on/off state is kept only in
 * alarmOnOffText's text, which isAlarmOn compares with the "on" string.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.TimeFormatter;

import java.util.Timer;

public class AlarmActivity extends BaseNateOnActivity implements View.OnClickListener {
   /**
    * Set to this activity in onCreate; every preference, formatter and toast call reads it, so
    * none of them may run before onCreate.
    */
   private Context context;
   private TextView alarmOnOffText;
   private TextView timerText;
   private CheckBox previewCheck;
   private CheckBox soundCheck;
   private CheckBox buzzCheck;
   private CheckBox multiAlarmCheck;
   private ViewGroup timerLayout;
   private final int defaultState = 0;
   /**
    * Non-null once a receiver has been registered; the null check before registering keeps one
    * activity from registering twice.
    */
   private AlarmReceiver pushReceiver = null;
   /**
    * Created on the first showToast call and reused afterwards.
    */
   private Toast toast = null;
   /**
    * Delay before the timeout task runs: 30000 ms, that is 30 seconds after the progress dialog
    * appears.
    */
   private final long timeoutMillis = 30000L;
   /**
    * A fresh Timer is made for each timeout and cancelled in cancelTimeout, which also stops its
    * background thread.
    */
   private Timer timer = null;
   private AlarmTimerTask timeoutTask = null;
   /**
    * Null means no request is pending; showProgress creates a dialog only while this is null, so
    * overlapping requests share one dialog and one timeout.
    */
   private ProgressDialog progressDialog;
   /**
    * Built with this activity as its argument.
    */
   Handler handler = new AlarmHandler(this);

   /**
    * Formats an hour/minute pair, such as "09" and "30", through TimeFormatter for display; when
    * the formatter returns null, the stored default alarm start is shown instead.
    */
   private String getLocalTime(String hour, String minute) {
      String localTime = TimeFormatter.formatHourMinuteTime(this.context, hour, minute);
      if(localTime == null) {
         localTime = SettingPreference.getInstance(this.context).getDefaultAlarmStart(this.context);
      }

      return localTime;
   }

   /**
    * setContentView must run first, because every findViewById below looks up views in that
    * layout. All click listeners point to onClick, which picks the branch by view id. timerText
    * gets no listener because clicks on it are handled by timerLayout.
    */
   private void initViews() {
      this.setContentView(R.layout.setting_alarm);
      ((TitleLayout)this.findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.setting_notification);
      ((ViewGroup)this.findViewById(R.id.setting_notification_newmessage_block)).setOnClickListener(this);
      this.alarmOnOffText = (TextView)this.findViewById(R.id.alarmonoff);
      this.alarmOnOffText.setOnClickListener(this);
      this.previewCheck = (CheckBox)this.findViewById(R.id.settingchkpreview);
      this.previewCheck.setOnClickListener(this);
      this.soundCheck = (CheckBox)this.findViewById(R.id.settingchksoundnotification);
      this.soundCheck.setOnClickListener(this);
      this.buzzCheck = (CheckBox)this.findViewById(R.id.settingchkbuzz);
      this.buzzCheck.setOnClickListener(this);
      this.timerLayout = (ViewGroup)this.findViewById(R.id.setting_alarm_timer_layout);
      this.timerLayout.setOnClickListener(this);
      this.timerText = (TextView)this.findViewById(R.id.setting_alarm_timer_txt);
      this.multiAlarmCheck = (CheckBox)this.findViewById(R.id.setting_multi_alarm_check);
      this.multiAlarmCheck.setOnClickListener(this);
   }

   /**
    * Handles a bare result code the same way handleResultIntent handles an intent: the dialog
    * closes and the views reload from storage, so any optimistic UI change is replaced by the
    * stored values.
    */
   private void handleResultCode(int resultCode) {
      this.dismissProgress();
      this.updateSettingsView();
      // 100 is the only code treated as success; any other value shows the request-failed toast.
      if(resultCode != 100) {
         this.showToast(R.string.error_request_fail);
      }

   }

   /**
    * Ignores every action except the push-info action. A missing "Result" extra defaults to 100,
    * so an intent without it counts as success and shows no toast.
    */
   void handleResultIntent(Intent intent) {
      String action = intent.getAction();
      if(action != null && action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO") == 0) {
         int result = intent.getIntExtra("Result", 100);
         this.dismissProgress();
         this.updateSettingsView();
         if(result != 100) {
            this.showToast(R.string.error_request_fail);
         }
      }

   }

   private void openActivity(Class activityClass) {
      this.startActivity(new Intent(this, activityClass));
   }

   /**
    * Does nothing while a dialog exists or the activity is finishing, so the timeout starts only
    * together with a new dialog. The dialog can be cancelled with Back, but the field stays
    * non-null until dismissProgress clears it, so no second dialog appears before then.
    */
   private void showProgress(String message) {
      if(this.progressDialog == null && !this.isFinishing()) {
         this.progressDialog = new ProgressDialog(this);
         this.progressDialog.setCancelable(true);
         this.progressDialog.setMessage(message);
         this.progressDialog.show();
         // Stops any earlier timer before creating a new one, so two timeout tasks are never
         // pending at once.
         this.cancelTimeout();
         this.timer = new Timer();
         this.timeoutTask = new AlarmTimerTask(this);
         this.timer.schedule(this.timeoutTask, timeoutMillis);
      }

   }

   /**
    * Same steps as onResume: sets the multi-alarm row's visibility for the account type, then
    * reloads all values. It does nothing when no settings are stored.
    */
   private void refreshViews() {
      BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
      if(settings != null) {
         ViewGroup multiAlarmLayout = (ViewGroup)this.findViewById(R.id.setting_multi_alarm_layout);
         if(SettingHelper.isAutoLogin(this.context)) {
            // The multi-alarm row is hidden for auto-login and global users, and
            // the timer row gets a different background.
            multiAlarmLayout.setVisibility(View.GONE);
            this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
         } else if(SettingHelper.isGlobalUser(this)) {
            multiAlarmLayout.setVisibility(View.GONE);
            this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
         } else {
            multiAlarmLayout.setVisibility(View.VISIBLE);
         }

         this.updateSettingsView();
      }

   }

   final void showToast(int resId) {
      if(this.toast == null) {
         // One toast is reused, so a new message replaces the
         // current text instead of queueing another toast.
         this.toast = Toast.makeText(this.context, resId, Toast.LENGTH_SHORT);
      } else {
         this.toast.setText(resId);
      }

      this.toast.show();
   }

   /**
    * Same visibility rules as refreshViews, but applied without first checking that settings
    * exist.
    */
   private void updateMultiAlarmVisibility() {
      ViewGroup multiAlarmLayout = (ViewGroup)this.findViewById(R.id.setting_multi_alarm_layout);
      if(SettingHelper.isAutoLogin(this.context)) {
         multiAlarmLayout.setVisibility(View.GONE);
         this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
      } else if(SettingHelper.isGlobalUser(this)) {
         multiAlarmLayout.setVisibility(View.GONE);
         this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
      } else {
         multiAlarmLayout.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Flips only the label text and stores nothing. isAlarmOn then reads the new text, so the
    * dependent options follow it. For example, "on" becomes "off" and disableOptions greys them
    * out.
    */
   private void toggleAlarm() {
      if(this.alarmOnOffText != null) {
         if(this.alarmOnOffText.getText().toString().compareTo(this.getResources().getString(R.string.setting_notification_newmessage_on)) == 0) {
            this.alarmOnOffText.setText(R.string.setting_notification_newmessage_off);
         } else {
            this.alarmOnOffText.setText(R.string.setting_notification_newmessage_on);
         }

         if(this.isAlarmOn()) {
            this.enableOptions();
         } else {
            this.disableOptions();
         }
      }

   }

   /**
    * Loads every control from the stored BuddySettings. It does nothing when getSettings returns
    * null, leaving the views as they are.
    */
   final void updateSettingsView() {
      BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
      if(settings != null) {
         if(settings.alarm) {
            this.alarmOnOffText.setText(R.string.setting_notification_newmessage_on);
         } else {
            this.alarmOnOffText.setText(R.string.setting_notification_newmessage_off);
         }

         this.previewCheck.setChecked(settings.preview);
         this.soundCheck.setChecked(settings.soundAlarm);
         this.buzzCheck.setChecked(settings.buzzingAlarm);
         if(this.timerText != null) {
            // When the alarm is not limited to a time window, the row reads as the all-day text.
            if(!SettingPreference.getInstance(this.context).isAlarmLimited(this.context)) {
               this.timerText.setText(R.string.setting_alarm_timer_all);
            } else {
               String start = SettingPreference.getInstance(this.context).getAlarmStart(this.context);
               String end = SettingPreference.getInstance(this.context).getAlarmEnd(this.context);
               // Start and end are expected in "HH:MM" form. For example, "22:00" gives "22" from
               // characters 0–1 and "00" from characters 3–4.
               String startTime = this.getLocalTime(start.substring(0, 2), start.substring(3, 5));
               String endTime = this.getLocalTime(end.substring(0, 2), end.substring(3, 5));
               // A window whose start and end format to the same time, such as 00:00 to 00:00, is
               // shown as the all-day text rather than as "00:00 ~ 00:00".
               if(startTime.equals(endTime)) {
                  this.timerText.setText(R.string.setting_alarm_timer_all);
               } else {
                  String range = startTime + " ~ " + endTime;
                  this.timerText.setText(range);
               }
            }
         }

         // The label was set from settings.alarm just above, so enabling or disabling the options
         // here follows the stored value.
         if(this.isAlarmOn()) {
            this.enableOptions();
         } else {
            this.disableOptions();
         }

         if(this.multiAlarmCheck != null) {
            this.multiAlarmCheck.setChecked(settings.multiAlarm);
         }
      }

   }

   /**
    * Also sets the label to "on", so after this call isAlarmOn returns true. Restores the normal
    * text styles for the option rows and makes the timer row clickable again.
    */
   private void enableOptions() {
      this.alarmOnOffText.setText(R.string.setting_notification_newmessage_on);
      this.previewCheck.setEnabled(true);
      TextView previewTitle = (TextView)this.findViewById(R.id.setting_preview_title);
      TextView previewDesc = (TextView)this.findViewById(R.id.setting_preview_desc);
      previewTitle.setTextAppearance(this.context, R.style.setting_sub_title);
      previewDesc.setTextAppearance(this.context, R.style.setting_sub_desc);
      this.soundCheck.setEnabled(true);
      TextView soundTitle = (TextView)this.findViewById(R.id.setting_sound_title);
      TextView soundDesc = (TextView)this.findViewById(R.id.setting_sound);
      soundTitle.setTextAppearance(this.context, R.style.setting_sub_title);
      soundDesc.setTextAppearance(this.context, R.style.setting_sub_desc);
      this.buzzCheck.setEnabled(true);
      TextView buzzTitle = (TextView)this.findViewById(R.id.setting_buzz_title);
      TextView buzzDesc = (TextView)this.findViewById(R.id.setting_buzz);
      buzzTitle.setTextAppearance(this.context, R.style.setting_sub_title);
      buzzDesc.setTextAppearance(this.context, R.style.setting_sub_desc);
      this.timerLayout.setClickable(true);
      TextView timerTitle = (TextView)this.findViewById(R.id.setting_alarm_timer_title);
      TextView timerValue = (TextView)this.findViewById(R.id.setting_alarm_timer_txt);
      TextView timerDesc = (TextView)this.findViewById(R.id.setting_alarm_timer_desc);
      timerTitle.setTextAppearance(this.context, R.style.setting_sub_title);
      timerValue.setTextAppearance(this.context, R.style.setting_sub_txt);
      timerDesc.setTextAppearance(this.context, R.style.setting_sub_desc);
   }

   /**
    * Sets the label to "off", disables the three checkboxes without changing their checked state,
    * greys out their titles and makes the timer row unclickable.
    */
   private void disableOptions() {
      this.alarmOnOffText.setText(R.string.setting_notification_newmessage_off);
      this.previewCheck.setEnabled(false);
      TextView previewTitle = (TextView)this.findViewById(R.id.setting_preview_title);
      TextView previewDesc = (TextView)this.findViewById(R.id.setting_preview_desc);
      previewTitle.setTextAppearance(this.context, R.style.setting_sub_title_disable);
      previewDesc.setTextAppearance(this.context, R.style.setting_sub_desc_disable);
      this.soundCheck.setEnabled(false);
      TextView soundTitle = (TextView)this.findViewById(R.id.setting_sound_title);
      TextView soundDesc = (TextView)this.findViewById(R.id.setting_sound);
      soundTitle.setTextAppearance(this.context, R.style.setting_sub_title_disable);
      soundDesc.setTextAppearance(this.context, R.style.setting_sub_desc_disable);
      this.buzzCheck.setEnabled(false);
      TextView buzzTitle = (TextView)this.findViewById(R.id.setting_buzz_title);
      TextView buzzDesc = (TextView)this.findViewById(R.id.setting_buzz);
      buzzTitle.setTextAppearance(this.context, R.style.setting_sub_title_disable);
      buzzDesc.setTextAppearance(this.context, R.style.setting_sub_desc_disable);
      this.timerLayout.setClickable(false);
      TextView timerTitle = (TextView)this.findViewById(R.id.setting_alarm_timer_title);
      TextView timerValue = (TextView)this.findViewById(R.id.setting_alarm_timer_txt);
      TextView timerDesc = (TextView)this.findViewById(R.id.setting_alarm_timer_desc);
      timerTitle.setTextAppearance(this.context, R.style.setting_sub_title_disable);
      timerValue.setTextAppearance(this.context, R.style.setting_sub_txt_disable);
      timerDesc.setTextAppearance(this.context, R.style.setting_sub_desc_disable);
   }

   /**
    * Compares the label text with the "on" string resource. Any other text, including text that
    * has not been set yet, counts as off.
    */
   private boolean isAlarmOn() {
      boolean alarmOn;
      if(this.alarmOnOffText.getText().toString().compareTo(this.getResources().getString(R.string.setting_notification_newmessage_on)) == 0) {
         alarmOn = true;
      } else {
         alarmOn = false;
      }

      return alarmOn;
   }

   private boolean isTimeLimited() {
      return SettingPreference.getInstance(this.context).isAlarmLimited(this.context);
   }

   /**
    * Writes the preview checkbox state to preferences. The null checks skip the write when the
    * preference or the view is not available.
    */
   private void savePreview() {
      SettingPreference preference = SettingPreference.getInstance(this.context);
      if(preference != null && this.previewCheck != null) {
         preference.setPreview(this.context, this.previewCheck.isChecked());
      }

   }

   private void saveSound() {
      SettingPreference preference = SettingPreference.getInstance(this.context);
      if(preference != null && this.soundCheck != null) {
         preference.setSoundAlarm(this.context, this.soundCheck.isChecked());
      }

   }

   private void saveBuzz() {
      SettingPreference preference = SettingPreference.getInstance(this.context);
      if(preference != null && this.buzzCheck != null) {
         preference.setBuzzingAlarm(this.context, this.buzzCheck.isChecked());
      }

   }

   /**
    * Sends the multi-alarm and time-window options as a change request. With no usable network it
    * reloads the views, which undoes the clicked change on screen, and shows the network toast
    * instead.
    */
   private void requestPushOption() {
      if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
         this.updateSettingsView();
         this.showToast(R.string.error_network);
      } else {
         this.showProgress(this.getString(R.string.waiting));
         BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
         if(settings != null) {
            boolean timeLimit = settings.alarmLimit;
            String start = settings.alarmStart;
            String end = settings.alarmEnd;
            DebugLog.logDebugInfo(timeLimit + ", " + start + ", " + end);
            String formattedEnd;
            // With no time limit, the start and end are replaced by 00:00 formatted through
            // TimeFormatter. The stored values are still sent under the keys ending in "2".
            if(!timeLimit) {
               String[] startParts = "00:00".split(":");
               String formattedStart = TimeFormatter.formatHourMinute(this.context, startParts[0], startParts[1]);
               String[] endParts = "00:00".split(":");
               formattedEnd = TimeFormatter.formatHourMinute(this.context, endParts[0], endParts[1]);
               end = formattedEnd;
               start = formattedStart;
            }

            DebugLog.logDebugInfo(start + ", " + end);
            boolean multiAlarm = this.multiAlarmCheck.isChecked();
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION");
            intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
            intent.putExtra("AlarmTimeLimit", timeLimit);
            intent.putExtra("PushStartUTCHHMM", start);
            intent.putExtra("PushEndUTCHHMM", end);
            intent.putExtra("PushStartUTCHHMM2", settings.alarmStart);
            intent.putExtra("PushEndUTCHHMM2", settings.alarmEnd);
            this.sendBroadcast(intent);
         }
      }

   }

   /**
    * Like requestPushOption, but uses the second change action and also sends the alarm on/off
    * state and the preview, sound and buzz checkbox states as shown on screen.
    */
   private void requestPushOption2() {
      if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
         this.updateSettingsView();
         this.showToast(R.string.error_network);
      } else {
         this.showProgress(this.getString(R.string.waiting));
         BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
         if(settings != null) {
            boolean timeLimit = settings.alarmLimit;
            String start = settings.alarmStart;
            String end = settings.alarmEnd;
            String formattedEnd;
            if(!timeLimit) {
               String[] startParts = "00:00".split(":");
               String formattedStart = TimeFormatter.formatHourMinute(this.context, startParts[0], startParts[1]);
               String[] endParts = "00:00".split(":");
               formattedEnd = TimeFormatter.formatHourMinute(this.context, endParts[0], endParts[1]);
               end = formattedEnd;
               start = formattedStart;
            }

            DebugLog.logDebugInfo(start + ", " + end);
            boolean alarmOn = this.isAlarmOn();
            boolean preview = this.previewCheck.isChecked();
            boolean sound = this.soundCheck.isChecked();
            boolean buzz = this.buzzCheck.isChecked();
            boolean multiAlarm = this.multiAlarmCheck.isChecked();
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2");
            intent.putExtra("AlarmUse", alarmOn);
            intent.putExtra("AlarmpRreview", preview);
            intent.putExtra("AlarmSound", sound);
            intent.putExtra("AlarmBuzz", buzz);
            intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
            intent.putExtra("AlarmTimeLimit", timeLimit);
            intent.putExtra("PushStartUTCHHMM", start);
            intent.putExtra("PushEndUTCHHMM", end);
            intent.putExtra("PushStartUTCHHMM2", settings.alarmStart);
            intent.putExtra("PushEndUTCHHMM2", settings.alarmEnd);
            this.sendBroadcast(intent);
         }
      }

   }

   /**
    * Unregisters only when a receiver was registered. The field keeps its value afterwards.
    */
   private void unregisterPushReceiver() {
      if(this.pushReceiver != null) {
         this.unregisterReceiver(this.pushReceiver);
      }

   }

   /**
    * Registers a single receiver for the push-info action. The null check makes repeated calls do
    * nothing.
    */
   private void registerPushReceiver() {
      if(this.pushReceiver == null) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
         this.pushReceiver = new AlarmReceiver(this);
         this.registerReceiver(this.pushReceiver, filter);
      }

   }

   void showRequestFailError() {
      this.showToast(R.string.error_request_fail);
   }

   private void showNetworkError() {
      this.showToast(R.string.error_network);
   }

   private void showNetworkFailError() {
      this.showToast(R.string.error_network_fail);
   }

   /**
    * The dialog is dismissed only while the activity is not finishing and the dialog is showing.
    * The field is cleared and the timeout cancelled in every case, so the next showProgress can
    * start a new request.
    */
   final void dismissProgress() {
      if(!this.isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
      }

      this.progressDialog = null;
      this.cancelTimeout();
   }

   /**
    * True only when a dialog exists and is currently on screen; a cancelled or dismissed dialog
    * counts as not showing.
    */
   private boolean isProgressShowing() {
      boolean showing;
      if(this.progressDialog != null && this.progressDialog.isShowing()) {
         showing = true;
      } else {
         showing = false;
      }

      return showing;
   }

   /**
    * Restarts the 30-second timeout on its own, without opening a dialog; any pending timer is
    * cancelled first.
    */
   private void startTimeout() {
      this.cancelTimeout();
      this.timer = new Timer();
      this.timeoutTask = new AlarmTimerTask(this);
      this.timer.schedule(this.timeoutTask, timeoutMillis);
   }

   /**
    * Timer.cancel ends the timer thread and drops its scheduled tasks. Cancelling the task as well
    * keeps it from running if it has already been handed to that timer.
    */
   private void cancelTimeout() {
      if(this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }

      if(this.timeoutTask != null) {
         this.timeoutTask.cancel();
         this.timeoutTask = null;
      }

   }

   @Override
   public void onClick(View view) {
      // The first two ids share one branch, so a tap on either the whole row or the label switches
      // the alarm on or off.
      switch(view.getId()) {
      case R.id.setting_notification_newmessage_block:
      case R.id.alarmonoff:
         // The label is flipped before the request is built, so the AlarmUse extra carries the new
         // state. Example: on becomes off, and AlarmUse is sent as false.
         this.toggleAlarm();
         // Without a usable network, updateSettingsView writes the stored state back to the label,
         // so the toggle is undone on screen.
         if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
            this.updateSettingsView();
            this.showToast(R.string.error_network);
         } else {
            this.showProgress(this.getString(R.string.waiting));
            BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
            if(settings != null) {
               boolean timeLimit = settings.alarmLimit;
               String start = settings.alarmStart;
               String end = settings.alarmEnd;
               String formattedEnd;
               // With no time limit, both window ends are sent as a formatted 00:00. The stored
               // start and end still go out under the keys ending in "2".
               if(!timeLimit) {
                  String[] startParts = "00:00".split(":");
                  String formattedStart = TimeFormatter.formatHourMinute(this.context, startParts[0], startParts[1]);
                  String[] endParts = "00:00".split(":");
                  formattedEnd = TimeFormatter.formatHourMinute(this.context, endParts[0], endParts[1]);
                  end = formattedEnd;
                  start = formattedStart;
               }

               DebugLog.logDebugInfo(start + ", " + end);
               boolean alarmOn = this.isAlarmOn();
               boolean preview = this.previewCheck.isChecked();
               boolean sound = this.soundCheck.isChecked();
               boolean buzz = this.buzzCheck.isChecked();
               boolean multiAlarm = this.multiAlarmCheck.isChecked();
               Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION2");
               intent.putExtra("AlarmUse", alarmOn);
               intent.putExtra("AlarmpRreview", preview);
               intent.putExtra("AlarmSound", sound);
               intent.putExtra("AlarmBuzz", buzz);
               intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
               intent.putExtra("AlarmTimeLimit", timeLimit);
               intent.putExtra("PushStartUTCHHMM", start);
               intent.putExtra("PushEndUTCHHMM", end);
               intent.putExtra("PushStartUTCHHMM2", settings.alarmStart);
               intent.putExtra("PushEndUTCHHMM2", settings.alarmEnd);
               this.sendBroadcast(intent);
            }
         }
         break;
      case R.id.settingchkpreview:
         // The checkboxes are disabled while the alarm is off, but the preference is still written
         // only when the label reads "on".
         if(this.isAlarmOn()) {
            SettingPreference preference = SettingPreference.getInstance(this.context);
            if(preference != null && this.previewCheck != null) {
               preference.setPreview(this.context, this.previewCheck.isChecked());
            }
         }
         break;
      case R.id.settingchksoundnotification:
         if(this.isAlarmOn()) {
            SettingPreference preference = SettingPreference.getInstance(this.context);
            if(preference != null && this.soundCheck != null) {
               preference.setSoundAlarm(this.context, this.soundCheck.isChecked());
            }
         }
         break;
      case R.id.settingchkbuzz:
         if(this.isAlarmOn()) {
            SettingPreference preference = SettingPreference.getInstance(this.context);
            if(preference != null && this.buzzCheck != null) {
               preference.setBuzzingAlarm(this.context, this.buzzCheck.isChecked());
            }
         }
         break;
      case R.id.setting_alarm_timer_layout:
         // Opens the time-window screen only while the alarm is on; onResume reloads the views
         // when the user returns.
         if(this.isAlarmOn()) {
            Intent intent = new Intent(this, AlarmTimeActivity.class);
            this.startActivity(intent);
         }
         break;
      case R.id.setting_multi_alarm_check:
         // Without a usable network, the checkbox is reset to the stored multiAlarm value by
         // updateSettingsView.
         if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(this.context))) {
            this.updateSettingsView();
            this.showToast(R.string.error_network);
         } else {
            this.showProgress(this.getString(R.string.waiting));
            BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
            if(settings != null) {
               boolean timeLimit = settings.alarmLimit;
               String start = settings.alarmStart;
               String end = settings.alarmEnd;
               DebugLog.logDebugInfo(timeLimit + ", " + start + ", " + end);
               String formattedEnd;
               if(!timeLimit) {
                  String[] startParts = "00:00".split(":");
                  String formattedStart = TimeFormatter.formatHourMinute(this.context, startParts[0], startParts[1]);
                  String[] endParts = "00:00".split(":");
                  formattedEnd = TimeFormatter.formatHourMinute(this.context, endParts[0], endParts[1]);
                  end = formattedEnd;
                  start = formattedStart;
               }

               DebugLog.logDebugInfo(start + ", " + end);
               // The checkbox has already toggled itself by the time onClick runs, so this reads
               // the new value.
               boolean multiAlarm = this.multiAlarmCheck.isChecked();
               Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION");
               intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
               intent.putExtra("AlarmTimeLimit", timeLimit);
               intent.putExtra("PushStartUTCHHMM", start);
               intent.putExtra("PushEndUTCHHMM", end);
               intent.putExtra("PushStartUTCHHMM2", settings.alarmStart);
               intent.putExtra("PushEndUTCHHMM2", settings.alarmEnd);
               this.sendBroadcast(intent);
            }
         }
         break;
      default:
         break;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this;
      this.initViews();
      if(this.pushReceiver == null) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
         this.pushReceiver = new AlarmReceiver(this);
         this.registerReceiver(this.pushReceiver, filter);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if(this.pushReceiver != null) {
         this.unregisterReceiver(this.pushReceiver);
      }

      this.dismissProgress();
   }

   @Override
   protected void onResume() {
      super.onResume();
      BuddySettings settings = SettingPreference.getInstance(this.context).getSettings(this);
      if(settings != null) {
         ViewGroup multiAlarmLayout = (ViewGroup)this.findViewById(R.id.setting_multi_alarm_layout);
         // For auto-login and global users the multi-alarm row is hidden and the timer row takes
         // the other background; for all other users the row is shown.
         if(SettingHelper.isAutoLogin(this.context)) {
            multiAlarmLayout.setVisibility(View.GONE);
            this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
         } else if(SettingHelper.isGlobalUser(this)) {
            multiAlarmLayout.setVisibility(View.GONE);
            this.timerLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
         } else {
            multiAlarmLayout.setVisibility(View.VISIBLE);
         }

         this.updateSettingsView();
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
   }

}
