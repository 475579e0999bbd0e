/*
 * Edits a daily alarm time window (start time, end time and an on/off checkbox) and submits it as
 * a push-option change broadcast. onResume reloads the stored values from SettingPreference into
 * the views. The time rows open a TimePickerDialog. The OK button sends
 * ACTION_REQUEST_CHANGE_PUSH_OPTION and shows a progress dialog. BuddyListReceiver, registered in
 * onCreate and released in onDestroy, waits for ACTION_SETTING_PUSH_INFO and hands its result code
 * to handleResult. That method reloads the stored settings, then either finishes the screen on
 * code 100 or shows an error toast. startTime and endTime hold the raw "HH:MM" values, while the
 * TextViews hold formatted text.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.TimeFormatter;

/**
 * Implements OnClickListener itself, so every clickable view is routed through the single onClick
 * switch at the end of the class.
 */
public class AlarmTimeActivity extends BaseNateOnActivity implements View.OnClickListener {
	private Context context;
	
	private TextView alarmStatusText = null;
	CheckBox alarmCheckBox = null; // 전체 알람 off 체크박스
	private LinearLayout startLayout = null; // 시작시간
	private TextView startTitle = null; // 시작 타이틀
	TextView startTimeText = null; // 시작시간
	private LinearLayout endLayout = null;
	private TextView endTitle = null; // 종료시간
	TextView endTimeText = null; // 종료시간
	
	/**
	 * The three colours are picked by applyTextColors: light for every label when the limit is
	 * off, gray titles with dark times when it is on.
	 */
	private int lightTextColor = Color.parseColor("#b4b4b4");
	private int grayTextColor = Color.parseColor("#808080");
	private int darkTextColor = Color.parseColor("#333333");
	
	/**
	 * Raw "HH:MM" strings built as hour + separator + min by updateStartTime/updateEndTime. They
	 * feed the time picker and saveSettings, not the displayed text. Both start empty until
	 * loadSettings runs from onResume.
	 */
	private String startTime = "";    
	private final String separator = ":";
	private String endTime = "";
	
	/**
	 * Selector values passed to showTimePicker and loadTime to tell the start row from the end
	 * row.
	 */
	private final int typeStart = 0;     
	private final int typeEnd   = 1;    
	
	/**
	 * Kept in a field so a second tap while the dialog is open updates the open dialog instead of
	 * stacking a new one.
	 */
	TimePickerDialog timePickerDialog = null;

    boolean requesting = false; // 서버로 작업한 뒤 결과를 기다리는 중인지 확인   
    private BuddyListReceiver receiver = null; // 푸시를 받기 위한 리시버 
    private Toast toast = null; // 토스트 메시지   
    ProgressDialog progressDialog = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		setContentView(R.layout.setting_alarm_time);
		TitleLayout titleLayout = (TitleLayout) this.findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.setting_alarm_timer);
		
		SpannableStringBuilder txtpush =  DeviceInfo.highlightText(getResources().getString(R.string.setting_alarm_timer_desc_02), getResources().getString(R.string.setting_alarm_timer_desc_03), context.getResources().getColor(R.color.txt_red));
		TextView txtMsg = (TextView)findViewById(R.id.setting_alarm_txt_02);
		txtMsg.setText(txtpush);
    	
		alarmStatusText = (TextView) findViewById(R.id.alarm_timer_yn);
		alarmCheckBox = (CheckBox) findViewById(R.id.setting_alarm_timer_yn_chk);
		alarmCheckBox.setOnClickListener(this);
		
		startLayout = (LinearLayout) findViewById(R.id.alarm_time_start_layout);
		startLayout.setOnClickListener(this);

		startTitle = (TextView) findViewById(R.id.alarm_time_start_title);
		startTitle.setOnClickListener(this);
		
		startTimeText = (TextView) findViewById(R.id.alarm_time_start);
		startTimeText.setOnClickListener(this);
		
		endLayout = (LinearLayout) findViewById(R.id.alarm_time_end_layout);
		endLayout.setOnClickListener(this);

		endTitle = (TextView) findViewById(R.id.alarm_time_end_title);
		endTitle.setOnClickListener(this);
		
		endTimeText = (TextView) findViewById(R.id.alarm_time_end);
		endTimeText.setOnClickListener(this);
		
		Button btnOkButton = (Button) findViewById(R.id.setting_alarm_ok);
		btnOkButton.setOnClickListener(this);
		
		// The receiver is registered here rather than in onResume, so a result broadcast is still
		// delivered while the screen is paused; onDestroy unregisters it.
		if (receiver == null) {
			receiver = new BuddyListReceiver(this);
		}
		this.registerReceiver(receiver, BuddyListReceiver.createFilter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing before teardown keeps the progress dialog from outliving its window when the
		// screen closes mid-request.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		this.unregisterPushReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen replaces any unsaved edits with the values stored in
		// SettingPreference.
		this.refresh();
	}

	// 화면 구성 요소를 초기화한다.
	private void initLayout() {
		// Repeats the view lookup and listener wiring of onCreate; calling it replaces the content
		// view, so every view field is re-bound to the new hierarchy.
		setContentView(R.layout.setting_alarm_time);
		TitleLayout titleLayout = (TitleLayout) this.findViewById(R.id.layout_comm_title);
		titleLayout.setTitleResource(this, R.string.setting_alarm_timer);
		
		SpannableStringBuilder txtpush =  DeviceInfo.highlightText(getResources().getString(R.string.setting_alarm_timer_desc_02), getResources().getString(R.string.setting_alarm_timer_desc_03), context.getResources().getColor(R.color.txt_red));
		TextView txtMsg = (TextView)findViewById(R.id.setting_alarm_txt_02);
		txtMsg.setText(txtpush);
    	
		alarmStatusText = (TextView) findViewById(R.id.alarm_timer_yn);
		alarmCheckBox = (CheckBox) findViewById(R.id.setting_alarm_timer_yn_chk);
		alarmCheckBox.setOnClickListener(this);
		
		startLayout = (LinearLayout) findViewById(R.id.alarm_time_start_layout);
		startLayout.setOnClickListener(this);

		startTitle = (TextView) findViewById(R.id.alarm_time_start_title);
		startTitle.setOnClickListener(this);
		
		startTimeText = (TextView) findViewById(R.id.alarm_time_start);
		startTimeText.setOnClickListener(this);
		
		endLayout = (LinearLayout) findViewById(R.id.alarm_time_end_layout);
		endLayout.setOnClickListener(this);

		endTitle = (TextView) findViewById(R.id.alarm_time_end_title);
		endTitle.setOnClickListener(this);
		
		endTimeText = (TextView) findViewById(R.id.alarm_time_end);
		endTimeText.setOnClickListener(this);
		
		Button btnOkButton = (Button) findViewById(R.id.setting_alarm_ok);
		btnOkButton.setOnClickListener(this);
	}

	// 푸시 수신 받는 리시버 등록
	private void registerPushReceiver() {
		// Creates the receiver only when none exists, then registers it with the same filter used
		// in onCreate.
		if (receiver == null) {
			receiver = new BuddyListReceiver(this);
		}
		this.registerReceiver(receiver, BuddyListReceiver.createFilter());
	}

	// 푸시 수신 받는 리시버 해제
	private void unregisterPushReceiver() {
		// Nulling the field after unregistering makes a second call a no-op rather than an
		// unregister of an already released receiver.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/** 푸시 수신을 받는 리시버 클래스 */
	protected static class BuddyListReceiver extends BroadcastReceiver {
		final AlarmTimeActivity activity;

		/**
		 * 생성자
		 * 
		 * @param act
		 *            연결된 AlarmTimeActivity
		 */
		protected BuddyListReceiver(AlarmTimeActivity act) {
			super();
			this.activity = act;
		}

		/**
		 * 이 화면에 필요한 리시버 필터 생성
		 * 
		 * @return IntentFilter
		 */
		public static IntentFilter createFilter() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO");
			return intentFilter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (DebugLog.isLoggingEnabled())
					DebugLog.logInfoMessage("AlarmSettingActivity....received action=" + action);

				if (action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_SETTING_PUSH_INFO") == 0) {
					// A missing "Result" extra defaults to 100, which handleResult treats as
					// success.
					final int resultCode = intent.getIntExtra("Result", 100);
					activity.handleResult(resultCode);
				}
			}
		}
	}
	
	/**
	 * Runs on each push-info result. It clears the in-flight flag and reloads stored settings, so
	 * the views show whatever is saved now. On code 100 the screen closes; any other code keeps it
	 * open with an error toast.
	 */
	private void handleResult(int resultCode) {
    	// The dialog is left alone while the activity is finishing; onDestroy dismisses it in that
    	// case.
    	if (!isFinishing()) {
    		if (progressDialog != null && progressDialog.isShowing()) {
    			progressDialog.dismiss();    
    			progressDialog = null;
    		}
    	}
    	requesting = false;
    	loadSettings();
    	
    	if (resultCode != 100) {
    		showToast(R.string.error_request_fail);
    	} else {
    		// 성공일 경우 
    		finish();
    	}
	}
	
	private void showTimePicker(int type, String time) {
		// Times can only be picked while the limit checkbox is checked; an unchecked box makes
		// taps on the time rows do nothing.
		if (this.isAlarmEnabled() == false) {
			return;
		}
		
		String buffer = time;
		// The end time is kept as "24:00" for display, but the picker only accepts hours 0–23, so
		// it is mapped back to midnight here.
		if (time.equals("24:00")) {
			buffer = "00:00";
		}
		
		// If the string does not split into exactly two parts, as with an empty startTime, the
		// picker opens at 00:00. A non-numeric part makes Integer.parseInt throw
		// NumberFormatException.
		int[] timeValue = new int[2];
		String[] array = buffer.split(separator);
		if (array != null && array.length == 2) {
			timeValue[0] = Integer.parseInt(array[0]);
			timeValue[1] = Integer.parseInt(array[1]);
		}

		AlarmTimeSetListener listener = new AlarmTimeSetListener(this, type);
		
		if (timePickerDialog != null && timePickerDialog.isShowing()) {
			// When a picker is already visible, only its shown time changes; the listener created
			// above is used just when a new dialog is built.
			timePickerDialog.updateTime(timeValue[0], timeValue[1]);
		} else {
			timePickerDialog = new TimePickerDialog(this, listener, timeValue[0], timeValue[1], false);
			timePickerDialog.show(); 
		}
	}
	
	/**
	 * Stores the raw value and shows the formatted one. Example: ("07","30") sets startTime to
	 * "07:30" and the text to whatever loadTime returns for those parts.
	 */
	private String updateStartTime(String hour, String min) {
		startTime = hour + separator + min;
		String buffer = loadTime(typeStart, hour, min);
		startTimeText.setText(buffer);
		
		return buffer;
	}
	
	final String updateEndTime(String hour, String min) {
		endTime = hour + separator + min;
		String buffer = loadTime(typeEnd, hour, min);
		endTimeText.setText(buffer);
		
		return buffer;
	}
	
	/**
	 * Applies a picked time to one side, then compares the displayed start and end texts. Equal
	 * texts, such as both showing the same formatted time, mean an empty window, so the checkbox
	 * is cleared. Otherwise it is set, and the label colours follow the new state.
	 */
	void updateAlarmCheck(int type, String hour, String min) {
		String start;
		String end;

		if (type == typeStart) {
			start = updateStartTime(hour, min);
			end = endTimeText.getText().toString();
		} else {
			end = updateEndTime(hour, min);
			start = startTimeText.getText().toString();
		}
        
		if(start.equals(end)) {
			alarmCheckBox.setChecked(false);
		} else {
			alarmCheckBox.setChecked(true);
		}	
		refreshTextColors();
	}
	
	private void refresh() {
		this.loadSettings();
	}

	/**
	 * Fixed character positions assume stored values of the form "HH:MM". For example, "07:30"
	 * splits into "07" and "30", and a string shorter than five characters throws
	 * StringIndexOutOfBoundsException.
	 */
	final void loadSettings() {
        // 시작 시간을 로딩한다.
		String stTime = SettingPreference.getInstance(context).getAlarmStart(context);
		DebugLog.logDebugInfo("setSTartTime....."+ stTime);
		String stHrStr = stTime.substring(0, 2);
		String stMinStr = stTime.substring(3, 5);
		updateStartTime(stHrStr, stMinStr);
        
		// 끝 시간을 로딩한다.
		String edTime = SettingPreference.getInstance(context).getAlarmEnd(context);
		// A stored end of "00:00" is shown as "24:00", so a window running to midnight reads as
		// ending at the end of the day.
		if ("00:00".equals(edTime)) {
			edTime = "24:00";
		}
		String edHrStr = edTime.substring(0, 2);
		String edMinStr = edTime.substring(3, 5);
		updateEndTime(edHrStr, edMinStr);
		
		// The stored flag, not the comparison in updateAlarmCheck, decides the checkbox state
		// after loading.
		boolean checked = SettingPreference.getInstance(context).isAlarmLimited(context);	        
        alarmCheckBox.setChecked(checked);			
        if (checked) {
        	applyTextColors(true);
        } else {
        	applyTextColors(false);
        }
	}
	
	/**
	 * Same start-time loading as the first half of loadSettings, without touching the checkbox or
	 * colours.
	 */
	private void loadStartTime() {
		String time = SettingPreference.getInstance(context).getAlarmStart(context);
		DebugLog.logDebugInfo("setSTartTime....."+ time);
		String stHrStr = time.substring(0, 2);
		String stMinStr = time.substring(3, 5);
		updateStartTime(stHrStr, stMinStr);
	}
	
	/**
	 * Same end-time loading as loadSettings, including the "00:00" to "24:00" mapping.
	 */
	private void loadEndTime() {
        // 끝 시간을 로딩한다.
		String time = SettingPreference.getInstance(context).getAlarmEnd(context);
		if ("00:00".equals(time)) {
			time = "24:00";
		}
		String edHrStr = time.substring(0, 2);
		String edMinStr = time.substring(3, 5);
		updateEndTime(edHrStr, edMinStr);
	}
	
	/** @return 알람 시간 제한 체크박스가 선택되어 있으면 true, 아니면 false */
	private boolean isAlarmEnabled() {
		// Reports false before onCreate has bound the checkbox, so nothing is enabled while views
		// are missing.
		if (alarmCheckBox != null) {
			return alarmCheckBox.isChecked();
		} else {
			return false;
		}
	}

	/** 일정 시간 동안 알림을 보이지 않게 하는 시간을 설정 다이얼로그를 표시한다. */
	private void showStartTimePicker() {
		showTimePicker(typeStart, startTime);
	}
	
	private void showEndTimePicker() {
		showTimePicker(typeEnd, endTime);
	}
	
	/** 설정을 서버로 보낸다. */
	private void saveSettings() {
        if (!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
        	showNetworkError();
        } else {
        	// 요청 중입니다. 다이얼로그를 표시한다. 
        	requesting = true;
        	if (!isFinishing()) {
        		progressDialog = new ProgressDialog(this);	
        		progressDialog.setCancelable(true);
        		progressDialog.setMessage(getString(R.string.processing));
        		progressDialog.show();
        	}
        	
        	BuddySettings buddySetting =  SettingPreference.getInstance(context).getSettings(this);        	
        	if(buddySetting != null) {
        		// multiAlarm is copied from the stored settings unchanged; this screen only edits
        		// the time fields.
        		boolean multiAlarm = buddySetting.multiAlarm;         
        		boolean alarmTimeLimit = alarmCheckBox.isChecked();
        		
        		String sTime = startTime;
        		String eTime = endTime;
        		// With the limit off, the server fields carry a 00:00–00:00 window, while the "2"
        		// fields below still carry the times the user picked.
        		if(!alarmTimeLimit) { // OFF인 경우
        			sTime = "00:00";
        			eTime = "00:00";
        		}
        		
                String[] time = sTime.split(separator);
        		String utcStartHHMM = TimeFormatter.formatHourMinute(context, time[0], time[1]);
        		
        		time = eTime.split(separator);
        		String utcEndHHMM = TimeFormatter.formatHourMinute(context, time[0], time[1]);   
        		
        		// UI로 유저에게 보여줄 값을 별도 저장 
        		String startHHMM = startTime;
        		String endHHMM = endTime;
        		
        		time = startHHMM.split(separator);
        		String startHHMM2 = TimeFormatter.formatHourMinute(context, time[0], time[1]);
        		
        		time = endHHMM.split(separator);
        		String endHHMM2 = TimeFormatter.formatHourMinute(context, time[0], time[1]);               		
        		
        		DebugLog.logDebugInfo("서버 시간 multiAlarm=" + multiAlarm + ", " + utcStartHHMM + ", " + utcEndHHMM);
        		DebugLog.logDebugInfo("UI 시간 multiAlarm=" + multiAlarm + ", " + startHHMM2 + ", " + endHHMM2); 
        	
        		// 푸시 설정 변경 요청을 전송 
        		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION");
        		intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
        		intent.putExtra("AlarmTimeLimit", alarmTimeLimit);  
        		intent.putExtra("PushStartUTCHHMM", utcStartHHMM);
        		intent.putExtra("PushEndUTCHHMM", utcEndHHMM);      
        		
        		// UI 시간 전송 저장용으로 
        		intent.putExtra("PushStartUTCHHMM2", startHHMM2);
        		intent.putExtra("PushEndUTCHHMM2", endHHMM2);
        		
        		this.sendBroadcast(intent);  
        	} else {
        		// Without stored settings no broadcast is sent, so the dialog is closed here; no
        		// result broadcast will arrive to close it.
        		hideProgress();
        		showRequestError();
        	}
        }			
	}
	
	/**
	 * Builds and sends the same broadcast as saveSettings, but with no network check, no progress
	 * dialog and no in-flight flag; nothing happens when the stored settings are null.
	 */
	private void sendPushOption() {
		BuddySettings buddySetting =  SettingPreference.getInstance(context).getSettings(this);        	
    	if(buddySetting != null) {
    		boolean multiAlarm = buddySetting.multiAlarm;         
    		boolean alarmTimeLimit = alarmCheckBox.isChecked();
    		
    		String sTime = startTime;
    		String eTime = endTime;
    		if(!alarmTimeLimit) { // OFF인 경우
    			sTime = "00:00";
    			eTime = "00:00";
    		}
    		
            String[] time = sTime.split(separator);
    		String utcStartHHMM = TimeFormatter.formatHourMinute(context, time[0], time[1]);
    		
    		time = eTime.split(separator);
    		String utcEndHHMM = TimeFormatter.formatHourMinute(context, time[0], time[1]);   
    		
    		// UI로 유저에게 보여줄 값을 별도 저장 
    		String startHHMM = startTime;
    		String endHHMM = endTime;
    		
    		time = startHHMM.split(separator);
    		String startHHMM2 = TimeFormatter.formatHourMinute(context, time[0], time[1]);
    		
    		time = endHHMM.split(separator);
    		String endHHMM2 = TimeFormatter.formatHourMinute(context, time[0], time[1]);               		
    		
    		DebugLog.logDebugInfo("서버 시간 multiAlarm=" + multiAlarm + ", " + utcStartHHMM + ", " + utcEndHHMM);
    		DebugLog.logDebugInfo("UI 시간 multiAlarm=" + multiAlarm + ", " + startHHMM2 + ", " + endHHMM2); 
    	
    		// 푸시 설정 변경 요청을 전송 
    		Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_CHANGE_PUSH_OPTION");
    		intent.putExtra("NotReceivePushOnPCCleintOnline", multiAlarm);
    		intent.putExtra("AlarmTimeLimit", alarmTimeLimit);  
    		intent.putExtra("PushStartUTCHHMM", utcStartHHMM);
    		intent.putExtra("PushEndUTCHHMM", utcEndHHMM);      
    		
    		// UI 시간 전송 저장용으로 
    		intent.putExtra("PushStartUTCHHMM2", startHHMM2);
    		intent.putExtra("PushEndUTCHHMM2", endHHMM2);
    		
    		this.sendBroadcast(intent);  
    	}   
		
	}
	
    /** 요청 실패 메시지를 표시한다. */
    private void showRequestError() {
    	showToast(R.string.error_request_fail);
    }
    
    /** 네트워크가 연결되지 않았다는 메시지를 표시한다. */
    private void showNetworkError() {
    	showToast(R.string.error_network);
    }

    /** 프로그레스 다이얼로그를 표시한다. */
    private void showProgress() {
    	// 요청 중입니다. 다이얼로그를 표시한다. 
    	requesting = true;
    	if (!isFinishing()) {
    		progressDialog = new ProgressDialog(this);	
    		progressDialog.setCancelable(true);
    		progressDialog.setMessage(getString(R.string.processing));
    		progressDialog.show();
    	}    	
    }
    
    /** 프로그레스 다이얼로그를 사라지게 한다. */
    private void hideProgress() {
    	if (!isFinishing()) {
            if(progressDialog != null && progressDialog.isShowing()) {
            	progressDialog.dismiss();     			
    			progressDialog = null;
    		}           
    	} 
    	// Reset even when finishing, so the in-flight flag never stays set after this call.
    	requesting = false;
    }
    
    /** 화면에 토스트 메시지를 표시한다.
     * @param textResId 표시할 메시지의 문자열 리소스 아이디 */
    final void showToast(int textResId) {
    	// A single Toast is reused, so repeated messages replace the visible one instead of
    	// queueing behind it.
    	if (toast == null) {
    		toast = Toast.makeText(context, textResId, Toast.LENGTH_SHORT);    		
    	} else {
    		toast.setText(textResId);
    	}
    	toast.show();        	
    }    
    
	private void applyTextColors(boolean enabled) {
		if (enabled) {
			alarmStatusText.setTextColor(grayTextColor);
			startTitle.setTextColor(grayTextColor);
			startTimeText.setTextColor(darkTextColor);
			endTitle.setTextColor(grayTextColor);
			endTimeText.setTextColor(darkTextColor);
		} else {
			alarmStatusText.setTextColor(lightTextColor);			
			startTitle.setTextColor(lightTextColor);
			startTimeText.setTextColor(lightTextColor);
			endTitle.setTextColor(lightTextColor);
			endTimeText.setTextColor(lightTextColor);
		}
	}
	
	private void refreshTextColors() {
		applyTextColors(this.isAlarmEnabled());
	}
	
	/**
	 * When TimeFormatter.formatHourMinuteTime returns null, the text falls back to the stored
	 * default start or end time chosen by type.
	 */
	private String loadTime(int type, String hour, String min) {
		String buffer = TimeFormatter.formatHourMinuteTime(context, hour, min);
        if(buffer == null) { // 변환 결과가 없으면 기본 시간을 사용한다.
            if (type == typeStart) { // 시작시간
                buffer = SettingPreference.getInstance(context).getDefaultAlarmStart(context);
            } else {
            	buffer = SettingPreference.getInstance(context).getDefaultAlarmEnd(context); // 종료시간
            }
        }
        return buffer;
	}
	
	// Layout에서 버튼이 눌려졌을 때 동작하는 함수
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggling the checkbox only recolours the labels; the new state is sent only when the OK
		// button calls saveSettings.
		case R.id.setting_alarm_timer_yn_chk:
			refreshTextColors();
			break;
		// The row layout, its title and its time text all open the same picker, so a tap anywhere
		// on the row works.
		case R.id.alarm_time_start_layout:  // 알람 타이머 설정 후 시작 시간 선택 창						
		case R.id.alarm_time_start_title:
		case R.id.alarm_time_start:
			showStartTimePicker();
			break;
		case R.id.alarm_time_end_layout:    // 알람 타이머 설정 후 종료 시간 선택 창
		case R.id.alarm_time_end_title:
		case R.id.alarm_time_end:
			showEndTimePicker();
			break;
		case R.id.setting_alarm_ok:   // 완료 버튼
		    saveSettings(); // 서버에 값 수정을 요청함
			break;
		}
	}
}
