/*
 * Lock-screen alert activity that shows a note's title and text and opens the note list on
 * request. onCreate turns the screen on, shows the window over the lock screen and disables the
 * keyguard. onNewIntent and onResume keep the latest launch intent, fill the views from its extras
 * and restart a 5-second ToastHandler timer. Both buttons re-enable the keyguard before finishing.
 */
package com.drabenia.android.nateon.talklib.noti;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.NateOnTalkIntroActivity;
import com.drabenia.android.nateon.talk.base.BaseLoginActivity;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;

public class NotiToastActivity extends BaseLoginActivity implements View.OnClickListener 
{
	private Intent intent = null;
	
	private TextView titleView = null;
	private TextView contentView = null;

	private ToastHandler timer = null;
	
	private KeyguardManager keyguardManager = null;
    /**
     * Created and disabled in onCreate; each button path calls reenableKeyguard before finish so
     * the lock returns.
     */
    KeyguardManager.KeyguardLock keyguardLock = null;
    
    EditText dummyEdit = null;
    
    private Handler handler = new Handler();
    
    /**
     * Despite its name, it only binds the views and button listeners; it needs setContentView to
     * have run first.
     */
    private void registKickOutReceiver() 
    {
    	titleView = (TextView) findViewById(R.id.noti_activity_title);
    	contentView = (TextView) findViewById(R.id.noti_activity_content);
		
		Button button = (Button)findViewById(R.id.noti_activity_close); 
		button.setOnClickListener(this);
		
		button = (Button)findViewById(R.id.noti_activity_click); 
		button.setOnClickListener(this);
		
		dummyEdit = (EditText) findViewById(R.id.edit_dummy);
        dummyEdit.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.noti_activity_close:
				keyguardLock.reenableKeyguard();
				finish();
				break;
			case R.id.noti_activity_click:
				// Reuses the launch intent, so its Buddy extra reaches NoteListActivity. setFlags
				// replaces the earlier flags with CLEAR_TOP alone.
				intent.setClass(this, NoteListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Notification", true);
				
				keyguardLock.reenableKeyguard();
				startActivity(intent);
				finish();
				break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        int mask = getIntent().getFlags();
        // A relaunch from recent tasks carries a stale alert, so the user is sent to the intro
        // screen instead.
        if ((mask & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)
        {
        	Intent intent = new Intent(NotiToastActivity.this, NateOnTalkIntroActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.comm_noti);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	    keyguardLock = keyguardManager.newKeyguardLock("keyguard");
	    // Kept in a field so the close and open handlers can undo it.
	    keyguardLock.disableKeyguard();
		
		registKickOutReceiver();
    }
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		
		// Stored so the next onResume shows the newest alert instead of the first one.
		this.intent = intent;
	}

	@Override
	protected void onPause() 
    {
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        
		if(this.intent == null) 
			this.intent = getIntent();
		
		if(intent != null)
		{
	        String titleString = intent.getStringExtra("notification_name_title");
	        if(titleString != null)
		        titleView.setText(titleString);
	        
	        String contents = intent.getStringExtra("notification_contents");
	        if(contents != null)
		        contentView.setText(EmoticonManager.getInstance(this).createEmoticonText(contents));
		}
        
        // Drops any pending message 0 from the old handler, so each resume gets a full 5 seconds.
        if (timer != null)
        	timer.removeMessages(0);
        timer = new ToastHandler(this, (byte) 0);
        timer.sendEmptyMessageDelayed(0, 5000);  // 5초 후
        // The 100 ms delay lets the window settle before the keyboard is hidden.
        handler.postDelayed(new HideKeyboardTask(this), 100);
    }
}
