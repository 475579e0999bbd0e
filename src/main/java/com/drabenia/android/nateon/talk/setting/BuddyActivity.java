/*
 * Shows the buddy-management settings screen. It has checkboxes for being found by search, being
 * registered through recommendations and auto-adding friends, contact sync and reset buttons, and
 * links to the blocked and hidden buddy lists. onCreate builds the views, registers a receiver for
 * five result actions and broadcasts a profile request. Each toggle that needs the network shows a
 * progress dialog with a 30-second timeout timer and broadcasts a request. handleBroadcast, on the
 * matching result action, dismisses the dialog (which cancels the timer), re-reads
 * SettingPreference into the checkboxes and toasts on failure. Contact sync uses the
 * contactSyncing flag instead of the dialog.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.BuddySettings;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.util.TimeFormatter;

import java.util.Timer;

public class BuddyActivity extends BaseNateOnActivity implements View.OnClickListener
{
    /**
     * Selector values for updateSyncIcon's switch: plain reload icon, reload icon with error mark,
     * and spinning loading icon.
     */
    private static final int SYNC_ICON_RELOAD = 0;
    private static final int SYNC_ICON_RELOAD_X = 1;
    private static final int SYNC_ICON_LOADING = 2;

    /**
     * Assigned to this activity in onCreate and null before it, so showToast, the dialogs and
     * every SettingPreference lookup must run only after onCreate.
     */
    Context context;
    private ImageView contactSyncButton;                // 동기화 버튼
    private TextView contactSyncText;                   // 동기화 status
    private Button resetContactButton;                    // 초기화 버튼
    private CheckBox recommendCheck;
    private CheckBox befoundCheck;
    private CheckBox autoFriendAddCheck;
    private LinearLayout autoFriendAddLayout;
    /**
     * Set when a sync request is broadcast and cleared when ACTION_CONTACT_BUDDY_REFRESH arrives.
     * While it is true, further taps on the sync button only show a waiting toast and send
     * nothing.
     */
    boolean contactSyncing = false;
    
	private int requestCode = -1;

    /**
     * Stays null until registerStatusReceiver runs; a non-null value stops the receiver from being
     * registered twice.
     */
    private BuddyReceiver receiver = null;

    // 현재 프로그래스 다이얼로그
    ProgressDialog progressDialog;

    /**
     * One Toast is reused so that quick successive messages replace the shown text rather than
     * queueing separate toasts.
     */
    private Toast toast = null;
    
    // 타임아웃 타이머
    private final long timeoutMillis = 30*1000;
    /**
     * timer and timeoutTask are always set together when a timeout is scheduled and cleared
     * together in cancelTimeoutTimer.
     */
    private Timer timer = null;
    private BuddyTimerTask timeoutTask = null;

    /**
     * Created at construction with a reference to this activity.
     */
    Handler handler = new BuddyHandler(this);

    private void showNetworkFailError()
    {
    	showToast(R.string.error_network_fail);
    }
    
    /**
     * The first call creates the toast from context, so this needs context set by onCreate; later
     * calls only swap the text and show it again.
     */
    final void showToast(int msgId) {
        if (toast == null)
            toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        else
            toast.setText(msgId);
        toast.show();
    }
    
    final void dismissProgressDialog()
    {
        // dismiss is skipped while the activity is finishing, but the field is still reset to null
        // so the next showProgress can build a fresh dialog.
        if(!isFinishing() && progressDialog!=null && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        }
        progressDialog = null;

        // Cancelling here stops a pending BuddyTimerTask from firing after the result has already
        // closed the dialog.
        cancelTimeoutTimer();
    }
	private boolean isProgressShowing() {
		
		return progressDialog != null && progressDialog.isShowing();
	}

    /**
     * Cancels any earlier timer first, so at most one timeout is pending; the task runs once,
     * timeoutMillis (30000 ms) after scheduling.
     */
    private void startTimeoutTimer() {
        cancelTimeoutTimer();
        timer = new Timer();
        timeoutTask = new BuddyTimerTask(this);
        timer.schedule(timeoutTask, timeoutMillis);
    }

    /**
     * Timer.cancel drops every scheduled task and ends the timer's thread; the task is cancelled
     * too, so it cannot run if it was already queued.
     */
    void cancelTimeoutTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Creates  View components.
     *
     * @see #setContentView(int)
     * @see TitleLayout#setTitleResource
     * @see #findViewById(int)
     * @see android.view.View.OnClickListener
     * @see  SettingHelper#isGlobalUser(Context)
     */
    private void initViews()
    {
        // Must run before any method that touches the view fields below, since they are only
        // looked up after this layout is set.
        setContentView(R.layout.setting_buddy);
        TitleLayout titleLayout = (TitleLayout)findViewById(R.id.layout_comm_title);
        titleLayout.setTitleResource(this, R.string.set_buddy_mgr);
        ViewGroup rejectLayout = (ViewGroup)findViewById(R.id.rejectmanagedlayout);
        rejectLayout.setOnClickListener(this);

        TextView blocked_buddy_text = (TextView)findViewById(R.id.blocked_buddy_desc);
        // Global users see only the first description line; other users see both lines joined by a
        // newline. The same rule is applied to the auto-add and reset descriptions.
        blocked_buddy_text.setText(SettingHelper.isGlobalUser(this)? getString(R.string.set_block_buddy_desc_01) : (getString(R.string.set_block_buddy_desc_01) + "\n" + getString(R.string.set_block_buddy_desc_02)));

        ViewGroup hiddenLayout = (ViewGroup)findViewById(R.id.layout_hidden_buddy);
        hiddenLayout.setOnClickListener(this);

        recommendCheck = (CheckBox)findViewById(R.id.buddy_recommend_chk);
        recommendCheck.setOnClickListener(this);

        befoundCheck = (CheckBox)findViewById(R.id.settingbefound);
        befoundCheck.setOnClickListener(this);

        TextView desc = (TextView)findViewById(R.id.search_friend_desc);
        desc.setText(SettingHelper.isGlobalUser(BuddyActivity.this)? getString(R.string.set_buddy_autoadd_desc_01) : (getString(R.string.set_buddy_autoadd_desc_01) + "\n" + getString(R.string.set_buddy_autoadd_desc_02)));

        // Shown or hidden by applyBefoundSettings according to allowSearch, so the auto-add option
        // appears only while being found is allowed.
        autoFriendAddLayout = (LinearLayout)findViewById(R.id.setting_auto_friend_add_layout);

        autoFriendAddCheck = (CheckBox)findViewById(R.id.settingaddautofriend);
        autoFriendAddCheck.setOnClickListener(this);

        contactSyncButton = (ImageView)findViewById(R.id.contact_sync_btn);
        contactSyncButton.setOnClickListener(this);
        contactSyncText = (TextView)findViewById(R.id.contact_sync_txt);
        resetContactButton = (Button)findViewById(R.id.reset_contact_btn);
        resetContactButton.setOnClickListener(this);

        TextView reset_contact_desc = (TextView)findViewById(R.id.reset_contact_desc);
        reset_contact_desc.setText(SettingHelper.isGlobalUser(BuddyActivity.this)? getString(R.string.set_contact_reset_desc_03) : (getString(R.string.set_contact_reset_desc_03) + "\n" + getString(R.string.set_contact_reset_desc_04)));
    }
    
    /**
     * 버튼 이미지 바꿔주기.
     *
     * @param item : (item index for img) 0 : 정상버튼 이미지,  1 : 접속 에러 버튼 이미지 , 2 : 동기화 로딩버튼 Animation
     */
    private void updateSyncIcon(int item)
    {
        // Both reload cases clear the animation so the icon stops spinning. Any value other than
        // the three constants leaves the icon unchanged.
        switch(item){
            case SYNC_ICON_RELOAD:
                contactSyncButton.clearAnimation();
                contactSyncButton.setBackgroundResource(R.drawable.reload);
                break;
            case SYNC_ICON_RELOAD_X:
                contactSyncButton.clearAnimation();
                contactSyncButton.setBackgroundResource(R.drawable.reload_x);
                break;
            case SYNC_ICON_LOADING:
                // The rotation is started before the background is swapped to the loading
                // drawable; it runs until a later reload case clears it.
                Animation an = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
                contactSyncButton.startAnimation(an);
                contactSyncButton.setBackgroundResource(R.drawable.loading);
                break;
        }
    }
    
    /**
     * Handles request results broadcast by the background service
     * @param intent The intent received from background service
     *
     * @see android.content.Intent#getAction
     * @see java.lang.String#compareTo(String)
     * @see android.content.Intent#getIntExtra(java.lang.String, int)
     */
    void handleBroadcast(android.content.Intent intent) {
    	// An intent with no action is ignored entirely.
    	final String action = intent.getAction();
    	if (null != action)
		{
	    	// compareTo returning 0 means an exact match with the action string. The five branches
	    	// match the five actions in registerStatusReceiver's filter.
	    	if ( action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE") == 0 ) { // 프로파일
	    		// 100 is the default when the Result extra is missing, so a result intent without
	    		// it is treated like 100 and shows no toast.
	    		int result = intent.getIntExtra("Result", 100);
                dismissProgressDialog();

                // Re-reads every stored setting, so the checkboxes show what SettingPreference
                // holds after the service's reply.
                refreshSettings();

                if(result != 100)
                    showToast(R.string.error_request_fail);
	    	} else if ( action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_SEARCH") == 0 ) { // 친구 찾기 허용.
	    		int result = intent.getIntExtra("Result", 100);
                dismissProgressDialog();

                // Reloads only the be-found checkbox and the auto-add row visibility from storage,
                // replacing the state the user tapped with the stored one.
                reloadBefoundSettings();

                if(result != 100)
                    showToast(R.string.error_request_fail);

	    	} else if ( action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_RECOMMEND") == 0 ) { // 다른 사용자 등록 허용.
                int result = intent.getIntExtra("Result", 100);
                dismissProgressDialog();

                reloadRecommendSettings();

                if(result != 100)
                    showToast(R.string.error_request_fail);

            } else if ( action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH") == 0 ) { // 주소록갱신.
                // The value is read but does not change the outcome: this branch always restores
                // the sync text and icon and clears contactSyncing.
                intent.getIntExtra("Result", 100);

                updateLastSyncText();
                updateSyncIcon(SYNC_ICON_RELOAD);

                // Clearing the flag here re-enables the sync button for the next tap.
                contactSyncing = false;

            } else if ( action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_INIT") == 0 ) { // 주소록 초기화
                int result = intent.getIntExtra("Result", 100);

                // The init branch closes the dialog but reloads no settings.
                dismissProgressDialog();

                // Either 100 or 202 passes silently. Any other code, for example 500, shows the
                // request-failed toast.
                if(!(result == 100
                        || result == 202))
                {
                    showToast(R.string.error_request_fail);
                }
            }

		} // if
    }

    /**
     * Display buddy find permit check box.
     *
     * @param settings stored settings
     *
     * @see BuddySettings#allowSearch
     * @see android.widget.CheckBox#setChecked(boolean)
     */
    private void applyBefoundSettings(BuddySettings settings)
    {
        // Guards against a call before initViews has assigned the checkbox.
        if(befoundCheck == null)
            return;

        if(settings == null)
            return;

        befoundCheck.setChecked(settings.allowSearch);

        // The auto-add row tracks allowSearch: visible when true, gone when false.
        if(settings.allowSearch)
        {
            autoFriendAddLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            autoFriendAddLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Open Activity
     *
     * @param cls destination class
     *
     * @see android.content.Context#startActivity(android.content.Intent)
     */
    private void openActivity(Class cls)
    {
        // Starts the given activity with an explicit intent and no extras.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }    
    
    /**
     * Create and display progress dialog
     *
     * @param message display message
     *
     * @see android.app.ProgressDialog#ProgressDialog(android.content.Context)
     * @see android.app.ProgressDialog#setCancelable(boolean)
     * @see android.app.ProgressDialog#setMessage(CharSequence)
     * @see android.app.ProgressDialog#show()
     */
    private void showProgress(String message) {
        // A second call while a dialog exists is ignored, and then the timeout timer is not
        // restarted either.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message);
            progressDialog.show();

            // Cancels any earlier timer first, then schedules BuddyTimerTask once after
            // timeoutMillis.
            cancelTimeoutTimer();
            // 로딩뷰 타임아웃 타이머를 설정한다.
            timer = new Timer();
            timeoutTask = new BuddyTimerTask(this);
            timer.schedule(timeoutTask, timeoutMillis);
        }
    }
    
    private void showMessageDialog(String title, String message)
    {
		try{
			// The cast relies on context being this activity, as set in onCreate; a finishing
			// activity gets no dialog.
			if(context != null && !((Activity)context).isFinishing()){
				PopupAlertDialog dialog = new PopupAlertDialog(context, title, message);
				dialog.show();
				
			}
		}catch (Exception e) {
			if(DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}        
    }    
    
    /**
     * Refresh all settings
     *
     * @see SettingPreference#getSettings(Context)
     * @see android.widget.CheckBox#setChecked(boolean)
     */
    final void refreshSettings() {

    	// When no settings are stored, the method returns at once, leaving the checkboxes, row
    	// visibility and sync text unchanged.
    	BuddySettings settings = SettingPreference.getInstance(context).getSettings(this);
    	if(settings == null)
            return;

        // The be-found row is hidden when auto login is on and shown otherwise.
        if(SettingHelper.isAutoLogin(context))
        	((RelativeLayout)findViewById(R.id.setting_friend_befound_allow)).setVisibility(View.GONE);
        else
        	((RelativeLayout)findViewById(R.id.setting_friend_befound_allow)).setVisibility(View.VISIBLE);
        
        // 다른 사용자의 추천을 통해 등록하기 허용
        applyRecommendSettings(settings);
        // 그 밖의 설정들 표시해 주기
        applyBefoundSettings(settings);

        // The auto-add checkbox is set inline here rather than through applyAutoAddSettings.
        if(autoFriendAddCheck != null)
            autoFriendAddCheck.setChecked(settings.allowAutoFriends);

        // The sync label is refreshed last and only when settings exist.
        updateLastSyncText();
    }

    /**
     * Handle result for the search permit request
     *
     * @param result network communication result
     *
     * @see BuddyActivity#dismissProgressDialog()
     * @see BuddyActivity#reloadBefoundSettings()
     */
    private void handleSearchResult(int result) {
        // Follows the same steps as handleBroadcast's search branch: close the dialog, reload
        // be-found state, toast on any result other than 100.
        dismissProgressDialog();

        reloadBefoundSettings();

        if(result != 100)
        	showToast(R.string.error_request_fail);
    }
    
    private void showConfirmDialog(String title, String message)
    {
		try{
			if(context != null && !((Activity)context).isFinishing()){
				ConfirmDialog dialog = new ConfirmDialog(context, title, message);
				// The callback is built with a reference to this activity.
				dialog.setListener(new BuddyDialogCallback(this));
				dialog.show();				
			}
		}catch (Exception e) {
			if(DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}
    }

    /**
     * Check receiving settings and display it.
     *
     * @param settings stored settings
     *
     * @see BuddySettings#allowRecommend
     * @see android.widget.CheckBox#setChecked(boolean)
     */
    private void applyRecommendSettings(BuddySettings settings)
    {
        if(recommendCheck == null)
            return;

        if(settings == null)
            return;

        // Only the checkbox changes; no layout depends on allowRecommend.
        recommendCheck.setChecked(settings.allowRecommend);
    }

    /**
     * 설정 상태에 따라 친구 찾기 허용 항목의 표시 여부를 변경한다.
     */
    private void updateBefoundVisibility()
    {
        // Same visibility rule as in refreshSettings, without reading BuddySettings.
        if(SettingHelper.isAutoLogin(context))
            ((RelativeLayout)findViewById(R.id.setting_friend_befound_allow)).setVisibility(View.GONE);
        else
            ((RelativeLayout)findViewById(R.id.setting_friend_befound_allow)).setVisibility(View.VISIBLE);
    }

    /**
     * Handle result for the recommend permit request
     *
     * @param result network communication result
     *
     * @see BuddyActivity#dismissProgressDialog()
     * @see BuddyActivity#reloadRecommendSettings()
     */
    private void handleRecommendResult(int result) {
        // Follows the same steps as handleBroadcast's recommend branch.
        dismissProgressDialog();

        reloadRecommendSettings();

        if(result != 100)
        	showToast(R.string.error_request_fail);
    }

    /**
     * Check auto add friends settings and display settings.
     *
     * @param settings stored settings
     *
     * @see BuddySettings#allowAutoFriends
     * @see android.widget.CheckBox#setChecked(boolean)
     */
    private void applyAutoAddSettings(BuddySettings settings)
    {
        // settings is dereferenced without a null check, so callers must pass a non-null value.
        if(autoFriendAddCheck != null)
            autoFriendAddCheck.setChecked(settings.allowAutoFriends);
    }

    /**
     * Refresh buddy find permit settings
     *
     * @see SettingPreference#getSettings(Context)
     */
    final void reloadBefoundSettings() {
    	// A null result from storage leaves the current UI as it is.
    	BuddySettings settings = SettingPreference.getInstance(context).getSettings(this);
        if(settings != null)
            applyBefoundSettings(settings);
    }

    /**
     * Handle result for request buddy init
     *
     * @param result 100 or 202 if success
     *
     * @see BuddyActivity#dismissProgressDialog()
     */
    private void handleInitResult(int result) {
        // Same acceptance rule as the init branch of handleBroadcast: only 100 and 202 avoid the
        // toast.
        dismissProgressDialog();

        if(!(result == 100
                || result == 202))
        {
            showToast(R.string.error_request_fail);
        }
    }


    /**
     * Return true if search befound check box is checked.
     *
     * @return true if check box is checked
     *
     * @see android.widget.CheckBox#isChecked()
     */
    private boolean isBefoundChecked()
    {
        // Reads the live checkbox, which must already be assigned by initViews.
        return befoundCheck.isChecked();
    }

    /**
     * Refresh recommend settings
     *
     * @see SettingPreference#getSettings(Context)
     */
    final void reloadRecommendSettings() {
    	// A null result from storage leaves the recommend checkbox as it is.
    	BuddySettings settings = SettingPreference.getInstance(context).getSettings(this);
        if(settings != null)
            applyRecommendSettings(settings);
    }

    /**
     * Return true if recommend checkbox is checked.
     *
     * @return true if check box is checked.
     *
     * @see android.widget.CheckBox#isChecked()
     */
    private boolean isRecommendChecked()
    {
        return recommendCheck.isChecked();
    }

    /**
     * Save current auto add friend setting.
     *
     * @see SettingPreference#setAutoFriends(Context, boolean)
     */
    private void saveAutoAddSetting()
    {
    	// The preference is written with the application context, while the lookup uses the
    	// activity context.
    	SettingPreference preference = SettingPreference.getInstance(context);
        if(preference == null || autoFriendAddCheck == null)
        	return;

        // 자동추가 저장
        preference.setAllowAutoFriends(getApplicationContext(), autoFriendAddCheck.isChecked());
    }

    /**
     * Return true if auto add check box is checked.
     *
     * @return true if checked
     *
     * @see android.widget.CheckBox#isChecked()
     */
    private boolean isAutoAddChecked()
    {
        return autoFriendAddCheck.isChecked();
    }

    private void showContactResetDialog()
    {
        String title = context.getString(R.string.set_contact_reset);
        String message = context.getString(R.string.set_contact_reset_desc_01);
        // When being found is off, the reset prompt becomes an information popup with a different
        // message. Returning here means no ConfirmDialog is shown and no confirm callback is
        // attached.
        if(!isBefoundChecked()){
            message = context.getString(R.string.set_contact_reset_desc_05);
        	
    		try{
    			if(context != null && !((Activity)context).isFinishing()){
    				PopupAlertDialog dialog = new PopupAlertDialog(context, title, message);
    				dialog.show();
    				
    			}
    		}catch (Exception e) {
    			if(DebugLog.isLoggingEnabled())
    				DebugLog.logException(e);
    		}
    		return;
        }
        
		// With being found on, the confirm dialog shows the first reset description.
		try{
			if(context != null && !((Activity)context).isFinishing()){
				// Only this confirm path attaches BuddyDialogCallback to the dialog.
				ConfirmDialog dialog = new ConfirmDialog(context, title, message);
				dialog.setListener(new BuddyDialogCallback(this));
				dialog.show();				
			}
		}catch (Exception e) {
			if(DebugLog.isLoggingEnabled())
				DebugLog.logException(e);
		}
    }

    /**
     * 주소록 동기화를 시작한다. 이미 진행 중이면 안내만 표시한다.
     */
    private void startContactSync()
    {
        // A repeat tap while a sync is pending only toasts and sends nothing.
        if(contactSyncing)
        {
            showToast(R.string.waiting);
            return;
        }
        
        // The flag is set before the broadcast so that a tap during the broadcast is already
        // blocked.
        contactSyncing = true;

        contactSyncText.setTextColor(Color.RED);
        contactSyncText.setText(getString(R.string.set_contact_sync_ing));
        updateSyncIcon(SYNC_ICON_LOADING);

        // No network check and no progress dialog here; the UI returns to normal only when the
        // refresh result arrives.
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH"));

    }
    
    /**
     * 버튼 뒤에 표시되는 동기화 관련 text,  동기화 버튼이미지를 초기 상태로 만든다 (refresh icon). 동기화 진행 상태도 해제한다.
     *
     * @see BuddyActivity#updateLastSyncText()
     * @see BuddyActivity#updateSyncIcon(int)
     */
    private void finishContactSync()
    {
        // Same steps as the refresh branch of handleBroadcast.
        updateLastSyncText();
        updateSyncIcon(SYNC_ICON_RELOAD);
        contactSyncing = false;
    }

    
    /**
     * 동기화 중 상태를 표시한다.
     */
    private void showSyncingState()
    {
    	// Shows the in-progress text in red and starts the spinning icon, without changing
    	// contactSyncing.
    	contactSyncText.setTextColor(Color.RED);
    	contactSyncText.setText(getString(R.string.set_contact_sync_ing));            
	    updateSyncIcon(SYNC_ICON_LOADING);
    }
    
    /**
     * 버튼 뒤에 표시되는 동기화 관련 text,  동기화 버튼이미지를 초기 상태로 만든다 (refresh icon).
     */
    private void resetSyncIcon()
    {
    	// Restores the label and icon but, unlike finishContactSync, leaves contactSyncing
    	// unchanged.
    	updateLastSyncText();
	    updateSyncIcon(SYNC_ICON_RELOAD);
    }
    
    /**
     * 버튼 뒤에 표시되는 동기화 관련 text를 갱신한다.
     * @see BuddyPreference#getContactUploadTime()
     * @see TimeFormatter#formatMillis(long)
     * @see TextView#setText(CharSequence)
     * @see android.widget.TextView#setTextColor(int)
     **/
    final void updateLastSyncText()
    {
        // The stored upload time in milliseconds is formatted by TimeFormatter and followed by a
        // space and the sync label. The text is always drawn in red.
        long contactUdateTime = BuddyPreference.getInstance(this).getContactUploadTime();
        contactSyncText.setTextColor(Color.RED);
        contactSyncText.setText( TimeFormatter.formatMillis(contactUdateTime) + " " + (getApplicationContext()).getString(R.string.set_contact_sync) );
    }
    
    /**
     * profile request only if network is available.
     * @see BuddyActivity#showProgress(String)
     * @see Intent#putExtra(String, boolean)
     * @see DeviceInfo#isValidNetworkType(int)
     * @see DeviceInfo#getNetworkType(Context)
     * @see BuddyActivity#sendBroadcast(Intent)
     */
    private void requestProfile() 
    {
        // Without a valid network type the method does nothing: no dialog, no broadcast and no
        // toast.
        if (DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))) {
            showProgress(getString(R.string.waiting));
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE");
            // Asks for the user's own profile, with IsSettingProfile false.
            intent.putExtra("IsSelf", true);
            intent.putExtra("IsSettingProfile", false);
            sendBroadcast(intent);   
        }
    }
    
    /**
     * profile 조회 결과를 받았을 때.
     * @see BuddyActivity#refreshSettings()
     * @see BuddyActivity#dismissProgressDialog()
     */
    private void onProfileLoaded()
    {
    	dismissProgressDialog();
    	refreshSettings();
    }

    
    /**
     * 찾기 허용 toggle.
     * @see BuddyActivity#reloadBefoundSettings()
     * @see BuddyActivity#showToast(int)
     * @see BuddyActivity#sendBroadcast(Intent)
     * @see BuddyActivity#isBefoundChecked()
     * @see BuddyActivity#showProgress(String)
     * @see DeviceInfo#isValidNetworkType(int)
     * @see DeviceInfo#getNetworkType(Context)
     **/
    private void requestAllowSearch()
    {
        // Without a network the toggle is undone by reloading the stored value, so the checkbox
        // does not show a state that was never sent.
        if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))){
        	showToast(R.string.error_network);
            // 망체크 오류  알림.
            // 이전 상태를 유지시키기 위해서  이전 상태를 다시 로드한다.
            reloadBefoundSettings();
            return;
        }
        // 1. 프로그레스 처리
        if(progressDialog == null)
        	showProgress(getString(R.string.waiting));
        
        // 2. 브로드캐스트
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH");
        // CheckBox toggles its state before the click listener runs, so this sends the state the
        // user just chose.
        intent.putExtra("IsAllowSearch", isBefoundChecked());
        sendBroadcast(intent);
        
    }

    /**
     * 추천 허용 toggle.
     * @see BuddyActivity#reloadRecommendSettings()
     * @see BuddyActivity#showToast(int)
     * @see BuddyActivity#sendBroadcast(Intent)
     * @see CheckBox#isChecked()
     * @see BuddyActivity#showProgress(String)
     * @see DeviceInfo#isValidNetworkType(int)
     * @see DeviceInfo#getNetworkType(Context)
     **/
    private void requestAllowRecommend()
    {
        // Same network rule as the search toggle: toast, then restore the stored recommend value.
        if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))){
        	showToast(R.string.error_network);
            // 망체크 오류  알림.
            // 이전 상태를 유지시키기 위해서  이전 상태를 다시 로드한다.
            reloadRecommendSettings();
            return;
        }
        // 1. 프로그레스 처리
        if(progressDialog == null)
        	showProgress(getString(R.string.waiting));
        
        // 2. 브로드캐스트
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND");
        // Sends the newly toggled recommend state.
        intent.putExtra("IsAllowRecommend", recommendCheck.isChecked());
        sendBroadcast(intent);
    }

    /**
     * refresh contact.
     * @see BuddyActivity#sendBroadcast(Intent)
     */
    private void requestContactRefresh()
    {
        // Sends the refresh request without touching contactSyncing or the icon.
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH"));
        
    }
    
    /**
     * 주소록 동기화. (렌더링 포함)
     * @see BuddyActivity#updateLastSyncText() 
     */
    private void onContactRefreshed()
    {
        // Same steps as the refresh branch of handleBroadcast, including clearing contactSyncing.
        updateLastSyncText();
        updateSyncIcon(SYNC_ICON_RELOAD);
        contactSyncing = false;
    }
    
    /**
     * 주소록 초기화. 
     * @see BuddyActivity#sendBroadcast(Intent)
     * @see  DeviceInfo#isValidNetworkType(int)
     * @see  DeviceInfo#getNetworkType(Context)
     */
    void requestContactInit()
    {
        // Without a network only the toast appears; no checkbox needs restoring here.
        if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))){
        	showToast(R.string.error_network);
            return;
        }
        // 1. 프로그레스 처리
        if(progressDialog == null)
        	showProgress(getString(R.string.waiting));

        // 2. 브로드캐스트
        sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_INIT"));
    }

    private void unregisterStatusReceiver(){

    	// Unregisters only when a receiver was created by registerStatusReceiver.
    	if(receiver != null)
            unregisterReceiver(receiver);
    }
    
    private void registerStatusReceiver() {

        // Registers at most once per receiver field. The filter must list every action
        // handleBroadcast checks, or that result never arrives.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE");
            intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_SEARCH");
            intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_ALLOW_BUDDY_RECOMMEND");
            intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_REFRESH");
            intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_CONTACT_BUDDY_INIT");

            receiver = new BuddyReceiver(BuddyActivity.this);
            registerReceiver(receiver, intentFilter);
        }
    }
    
    /**
     * show error message for a failed request.
     * @see BuddyActivity#showToast(int)
     */
    private void showRequestFailError()
    {
    	showToast(R.string.error_request_fail);
    }

    /**
     * show error message according to network error.
     * @see BuddyActivity#showToast(int)
     */
    private void showNetworkError()
    {
    	showToast(R.string.error_network);    	
    }
       
	@Override
	public void onClick(View v) 
	{
		// The clicked view's ID selects the branch; IDs not listed fall through to default and are
		// ignored.
		int resId = v.getId();
		switch(resId)
		{
            case R.id.rejectmanagedlayout:
                openActivity(BuddyBlockListActivity.class);
                break;

            case R.id.layout_hidden_buddy:
            	openActivity(BuddyHiddenListActivity.class);
                break;

            case R.id.buddy_recommend_chk:
            {
                // Same behavior as requestAllowRecommend, written inline: a network failure
                // restores the stored value and leaves the switch.
                if(!DeviceInfo.isValidNetworkType(DeviceInfo.getNetworkType(context))){
                    showToast(R.string.error_network);
                    reloadRecommendSettings();

                    break;
                }
                // 1. 프로그레스 처리
                if(progressDialog == null)
                	showProgress(getString(R.string.waiting));
                
                // 2. 브로드캐스트
                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_RECOMMEND");
                intent.putExtra("IsAllowRecommend", recommendCheck.isChecked());
                sendBroadcast(intent);
            }
            	break;
            case R.id.settingbefound:
			{
				// Same behavior as requestAllowSearch, written inline.
				if(!DeviceInfo.isValidNetworkType(DeviceInfo
						.getNetworkType(context))) {
					showToast(R.string.error_network);
					reloadBefoundSettings();
					break;
				}
				// 1. 프로그레스 처리
				if (progressDialog == null)
					showProgress(getString(R.string.waiting));

				// 2. 브로드캐스트
				Intent intent = new Intent(
						"com.drabenia.android.nateon.talk.action.ACTION_REQUEST_ALLOW_BUDDY_SEARCH");
				intent.putExtra("IsAllowSearch",
						isBefoundChecked());
				sendBroadcast(intent);
			}
                break;
            case R.id.settingaddautofriend:
			{
				SettingPreference preference = SettingPreference
						.getInstance(context);
				// Auto-add is stored locally at once, with no broadcast, dialog or network check.
				if (preference == null || autoFriendAddCheck == null)
					break;

				// 자동추가 저장
				preference.setAllowAutoFriends(getApplicationContext(),
						autoFriendAddCheck.isChecked());
			}
            	break;
            case R.id.reset_contact_btn:
            {
            	// Reset first asks the user through showContactResetDialog and does not broadcast
            	// anything directly.
            	showContactResetDialog();
            }
            	break;
            case R.id.contact_sync_btn:
            {
            	// Same guard and steps as startContactSync, written inline.
            	if ( contactSyncing ){
					showToast(R.string.waiting);
					break;
            	}
            	
            	contactSyncing = true;
            	
            	contactSyncText.setTextColor(Color.RED);
            	contactSyncText.setText(getString(R.string.set_contact_sync_ing));            
                updateSyncIcon(SYNC_ICON_LOADING);
            	sendBroadcast(new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CONTACT_BUDDY_REFRESH"));
            }
            	 break;
            default:
            	break;
		}
	}

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        

        // 0. 컨텍스트 저장
        this.context = this;
        
        // 1. 뷰 설정
        initViews();

        // Registering before requestProfile broadcasts means the receiver exists before the
        // profile result can arrive.
        registerStatusReceiver();

        // 2. 자료 요청.
        requestProfile();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    	// Unregistering stops results from reaching a destroyed activity; dismissProgressDialog
    	// also cancels any pending timeout timer.
    	unregisterStatusReceiver();
        dismissProgressDialog();
    }
    
    @Override
	protected void onStart() 
    {
    	super.onStart();        
    }

    @Override
    protected void onResume() 
    {
        // Stored settings are re-read each time the screen comes to the front, including on return
        // from the block and hidden list screens.
        super.onResume();   
        
        // 1. 설정을 뷰에 반영
        refreshSettings();
    }
}
