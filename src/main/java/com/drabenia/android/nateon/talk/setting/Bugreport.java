/*
 * Shows a bug report form that collects a category, a free-text note and device details, sends
 * them as an in-app broadcast, then waits for a result broadcast. The send button works only while
 * the consent box is checked. sendReport checks the input and the network, opens a progress dialog
 * guarded by the sending flag, and arms a 30-second Timer task. handleResult accepts only the
 * result action that the receiver registered in onCreate filters for; it closes the progress
 * dialog and shows success or failure.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;

import java.util.Timer;

public class Bugreport extends BaseNateOnActivity implements View.OnClickListener {
    
    
    /*-- Constants   ------------------------------------------------------------------------------*/
    
    private static final long TIMEOUT_MS = 1000 * 30;
    
    
    /*-- Variables   ------------------------------------------------------------------------------*/
    
    Context context;
    
    TextView bugTypeText;
    
    /**
     * Category code sent with the report. It stays 0 until setBugType picks a label, so a report
     * sent without choosing a type goes out as category 0.
     */
    int bugType = 0;
    
    private EditText noteText;
    
    private CheckBox agreeCheck;
    
    private TextView cancelButton;
    
    private TextView sendButton;
    
    private ProgressDialog progressDialog;
    
    private BugreportReceiver resultReceiver = null;
    
    private Toast toast = null;
    
    /**
     * True from showProgress until hideProgress. sendReport ignores taps while it is set, so a
     * second tap during a pending send broadcasts nothing.
     */
    private boolean sending = false;
    
    /**
     * The Timer and its task are created together by showProgress and cleared together by
     * cancelTimeout.
     */
    private Timer timer = null;
    
    private BugreportTimerTask timeoutTask = null;
    
    
    /*-- Override Implementations   ---------------------------------------------------------------*/
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        // The receiver is registered before the views exist, so it is already listening before any
        // request can be sent from the form.
        registerResultReceiver();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps the timeout task from running after the activity is
        // destroyed. The receiver is then unregistered, matching the registration in onCreate.
        cancelTimeout();
        unregisterResultReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The send button state is re-evaluated every time the consent box toggles.
            case R.id.setting_bugreport_agree: 
                updateSendButton();
                break;
            case R.id.setting_bugreport_send: 
                sendReport(); 
                break;
            case R.id.bug_type_txt:
                showBugTypeDialog();
                break;
            case R.id.setting_bugreport_cancel:
                // The soft keyboard is hidden, using the cancel button's view, before the screen
                // finishes.
                DeviceInfo.hideKeyboard(context, cancelButton);
                finish();
                break;
        }
    }
    
    
    /*-- Private Methods   ------------------------------------------------------------------------*/
    
    private void initViews() {
        
        setContentView(R.layout.setting_bugreport);
        TitleLayout mTitle = (TitleLayout) findViewById(R.id.layout_comm_title);
        mTitle.setTitleResource(Bugreport.this, R.string.title_txt_setting_bugreporting);
        TextView emailText = (TextView) findViewById(R.id.setting_bugreport_email);
        emailText.setText(SettingHelper.getUserId(context));
        bugTypeText = (TextView) findViewById(R.id.bug_type_txt);
        bugTypeText.setOnClickListener(this);
        
        noteText = (EditText) findViewById(R.id.setting_bugreport_notetext);
        TextView osInfoText = (TextView) findViewById(R.id.setting_bugreport_osinfodesc);
        TextView appInfoText = (TextView) findViewById(R.id.setting_bugreport_verinfodesc);
        TextView modelNameText = (TextView) findViewById(R.id.setting_bugreport_deviceinfodesc);
        osInfoText.setText("Android OS " + DeviceInfo.getOsVersion());
        appInfoText.setText(DeviceInfo.getAppVersionName(this));
        modelNameText.setText(Build.MODEL);
        
        
        agreeCheck = (CheckBox) findViewById(R.id.setting_bugreport_agree);
        agreeCheck.setOnClickListener(this);
        
        sendButton = (TextView) findViewById(R.id.setting_bugreport_send);
        sendButton.setOnClickListener(this);
        // The button starts disabled; the updateSendButton call at the end of initViews syncs it
        // to the checkbox state.
        sendButton.setClickable(false);
        
        cancelButton = (TextView) findViewById(R.id.setting_bugreport_cancel);
        cancelButton.setOnClickListener(this);
        
        // For auto-login users the user ID row and its divider are hidden. The bug type row gets a
        // different background and 10 units of top and bottom padding, converted by
        // ImageUtils.toPx.
        if(SettingHelper.isAutoLogin(context)) {
        	findViewById(R.id.setting_bugreport_id_layout).setVisibility(View.GONE);
        	findViewById(R.id.setting_bugreport_id_divider).setVisibility(View.GONE);
        	
        	RelativeLayout back = (RelativeLayout)findViewById(R.id.setting_bug_type_layout);
        	back.setBackgroundResource(R.drawable.nateonuc_setting_bg_05);        	
       	 	back.setPadding(0, ImageUtils.toPx(context, 10), 0, ImageUtils.toPx(context, 10));
        }
        updateSendButton();
    }

    /**
     * Maps a list position to a category code. Positions 0–6 map in reverse (0→6, 1→5 … 6→0) and 7
     * stays 7, matching the label order in showBugTypeDialog. Positions outside 0–7 leave both the
     * label and bugType unchanged.
     */
    void setBugType(int position) {
        switch (position) {
            case 0:
                bugTypeText.setText(getString(R.string.bug_type_6)); bugType = 6;
                break;
            case 1:
                bugTypeText.setText(getString(R.string.bug_type_5)); bugType = 5;
                break;
            case 2:
                bugTypeText.setText(getString(R.string.bug_type_4)); bugType = 4;
                break;
            case 3:
                bugTypeText.setText(getString(R.string.bug_type_3)); bugType = 3;
                break;
            case 4:
                bugTypeText.setText(getString(R.string.bug_type_2)); bugType = 2;
                break;
            case 5:
                bugTypeText.setText(getString(R.string.bug_type_1)); bugType = 1;
                break;
            case 6:
                bugTypeText.setText(getString(R.string.bug_type_0)); bugType = 0;
                break;
            case 7:
                bugTypeText.setText(getString(R.string.bug_type_7)); bugType = 7;
                break;
        }
    }    
    
    /**
     * Any intent whose action is not the bug report result is ignored. A missing Result extra
     * defaults to 100 and counts as a completed request, and then Code decides the outcome. For
     * example, Result=100 with Code=100 shows the success dialog, Result=100 with no Code (so 0)
     * shows the send-failed toast, and Result=3 shows the request-failed toast.
     */
    void handleResult(Intent intent) {
        
        String actionType = intent.getAction();
        if(actionType == null || actionType.compareTo("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT") != 0) return;
        
        // The progress dialog is closed first, which also clears sending and the timeout, before
        // any outcome is shown.
        hideProgress();
        
        int type = intent.getIntExtra("Result", 100);
        if(type != 100) {
            showRequestFailed();
        } else {
            int result = intent.getIntExtra("Code", 0);
            if(result == 100) {
                showSuccessDialog();
            } else {
                showSendFailed();
            }
        }
    }
    
    private void showProgress(String msg) {    
        // Does nothing if a dialog is already up or the activity is finishing; in that case
        // sending stays false.
        if(progressDialog == null && !isFinishing()) {
            sending = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(msg);
            progressDialog.show();
            // Any earlier timer is cancelled before a new one is armed, so only one timeout task
            // is pending at a time.
            cancelTimeout();
            timer = new Timer();
            timeoutTask = new BugreportTimerTask(this);
            timer.schedule(timeoutTask, TIMEOUT_MS);
        }
    }
    
    /**
     * Clickability and look follow the checkbox. When checked, the button is enabled with white
     * text and a dark shadow; when unchecked, it is disabled with pale text and a white shadow.
     */
    private void updateSendButton() {
        
        if(agreeCheck.isChecked()) {
            sendButton.setClickable(true);
            sendButton.setBackgroundResource(R.drawable.selector_setting_btn_02);
            sendButton.setTextColor(Color.parseColor("#ffffff"));
            sendButton.setShadowLayer(1, 1, 1, Color.parseColor("#2f4859"));
        } else {
            sendButton.setClickable(false);
            sendButton.setBackgroundResource(R.drawable.set_bt_06_un);
            sendButton.setTextColor(Color.parseColor("#b8cbda"));
            sendButton.setShadowLayer(1, 1, 1, Color.parseColor("#ffffff"));
        }
    }
    
    /**
     * One Toast is created lazily and reused, so a new message replaces the text of the current
     * toast instead of queuing another one.
     */
    final void showToast(int stringId) {
        if(toast == null) {
            toast = toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(stringId);
        }
        toast.show();
    } 
    
    
    private void showBugTypeDialog() {
        // The order of the labels here defines the positions that setBugType maps to category
        // codes.
        String[] types = {
                getString(R.string.bug_type_6),
                getString(R.string.bug_type_5),
                getString(R.string.bug_type_4),
                getString(R.string.bug_type_3),
                getString(R.string.bug_type_2),
                getString(R.string.bug_type_1),
                getString(R.string.bug_type_0),
                getString(R.string.bug_type_7)
                };
        
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(Bugreport.this, R.layout.comm_dialog_listitem, types);
        

        AlertDialog.Builder builder = new AlertDialog.Builder(Bugreport.this);
        builder.setTitle(R.string.bug_type);
        builder.setAdapter(typeAdapter, new BugreportDialogClickListener(this));
        // The chooser is shown only while the activity is not finishing.
        if(!isFinishing()) {
	        builder.show();
        }
    }
    
    private void showSuccessDialog() {
    	try {
    		// The success dialog is shown only while the activity is not finishing. Any exception
    		// while building or showing it is caught and dropped, so result handling continues.
    		if(context != null && !((Activity)context).isFinishing()) {
		        PopupAlertDialog noticeDialog = new PopupAlertDialog(Bugreport.this, R.string.alert, R.string.setting_bugreport_succeed);
		        noticeDialog.setListener(new BugreportFinishListener(this));
		        noticeDialog.show();
    		}
    	} catch (Exception e){;}
    }

    /**
     * Checks run in this order: a send already in flight, a note that is empty after trimming (for
     * example three spaces), and a usable network type. Only when all three pass does it start the
     * progress dialog and timeout and broadcast the request.
     */
    private void sendReport() {
        
        if(sending) return;
        
        String noteMessage = noteText.getText().toString();
        if(noteMessage.trim().length() == 0) {
            showEmptyContentError();
            return;
        }
        int netType = DeviceInfo.getNetworkType(context);
        if(!DeviceInfo.isValidNetworkType(netType)) {
            showNetworkError();
            return;
        }
        
        String msg = getString(R.string.waiting);
        showProgress(msg);
        
        Intent request = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_BUG_REPORT");
        // "Category" is put twice; the selected bug type below replaces this value
        request.putExtra("Category", 0);
        request.putExtra("ID", SettingHelper.getUserId(context));
        request.putExtra("Message", noteMessage);
        request.putExtra("Category", bugType);
        // setPackage limits delivery of the request to receivers in this app's own package.
        request.setPackage(getPackageName());
        sendBroadcast(request);
    }
    
    private void registerResultReceiver() {
        
        // Only the result action passes this filter; handleResult checks the action again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.drabenia.android.nateon.talk.action.BUG_REPORT_RESULT");
        resultReceiver = new BugreportReceiver(this);
        registerReceiver(resultReceiver, filter);
    }
    
    private void unregisterResultReceiver() {
        // Unregisters only when a receiver instance was created.
        if(resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }
    
    private void showEmptyContentError() {
        showToast(R.string.setting_bugreport_fail3);
    }
    
    private void showRequestFailed() {
        showToast(R.string.request_fail);
    }
    
    private void showSendFailed() {
        showToast(R.string.setting_bugreport_fail);
    }
    
    void showNetworkError() {
        showToast(R.string.error_network);
    }
    
    private void showNetworkFailedError() {
        showToast(R.string.error_network_fail);
    }    
    
    final void hideProgress() {
        // sending is cleared and progressDialog is set to null even if the dialog was not showing,
        // so the next showProgress can build a fresh dialog.
        sending = false;
        // The dialog is dismissed only while the activity is alive and the dialog is actually
        // visible.
        if(!isFinishing() && isProgressShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        cancelTimeout();
    }
    
    private boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
    
    private void startTimeout() {
        cancelTimeout();
        timer = new Timer();
        timeoutTask = new BugreportTimerTask(this);
        timer.schedule(timeoutTask, TIMEOUT_MS);
    }
    
    private void cancelTimeout() {
        // Both the Timer and its task are cancelled and dropped; the method does nothing when
        // neither exists.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

	Handler handler = new BugreportHandler(this);

}
