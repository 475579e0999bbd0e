/*
 * A hand-driven test screen for NAT traversal and audio calls: buttons handled in onClick each
 * call one step on MBNATPassWrapper or MediaEngineAudioWrapper and write a short status into the
 * state view. The steps depend on the order a tester presses them. First create the socket so a
 * local IP and port exist. Then query the STUN server, set the remote addresses, pick a connection
 * type, check it, and start the receive and send channels. The wrapper's public fields carry
 * values between steps, so each step reads what an earlier one left there.
 */
package com.mb.mediaengine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenia.android.nateon.R;

public class MBNATPassTest extends Activity implements TextWatcher,
													  View.OnClickListener,
													  View.OnKeyListener,
													  View.OnLongClickListener
{
	 /**
	  * Next local port handed to the native socket. Being static, it keeps advancing across
	  * activity instances and cycles through 5000 to 5999.
	  */
	 static 			int  				 staticLocalPort=5000;
	 protected  static  final String LOG_TAG = "MBNATPassTest";
	 private MediaEngineAudioWrapper 	meaw = MediaEngineAudioWrapper.getMediaEngineAudioWrapper();	
	 /**
	  * natW is the single instance from getNATPassWrapper, so the fields written into it persist
	  * beyond this activity.
	  */
	 private MBNATPassWrapper 				natW = MBNATPassWrapper.getNATPassWrapper(); 
	 MediaEngine me = null ;
	
	 
	 private Button  mVideoStart;
	 private Button  mVideoOpen;
	 private Button  mNatGet;
	 private Button  mNatKeep;
	 private Button  mNatStopKeep;
	 private Button  mNatDrop;
	 private Button  mNatSetRemote;
	 private Button  mNatStartReceiveChannel;
	 private Button  mNatStartSendChannel;
	 private Button  mNatDeleteSession;
	 private Button  mNatCheckConn;
	 private Button  mSetPrivateType;
	 private Button  mSetStunType;
	 private Button  mCreateSocket;
	 
	 private TextView mStunPublicIp;
	 private TextView mStunPublicPort;
	 private TextView mRelayServerIP;
	 private TextView mRelayServerPort1;
	 private TextView mRelayServerPort2;
	 private TextView mNatState;
	 private TextView mRelaySessionId;
	 private TextView mNatCaller;
	 private TextView mNatLocalIp;
	 
	 private EditText mRemotePrivateIp;
	 private EditText mRemotePrivatePort;
	 private EditText mRemotePublicIp;
	 private EditText mRemotePublicPort;	 
	 
	 /**
	  * Resets only the views after a session delete; wrapper fields are cleared separately by
	  * DeleteSession. Returns 0 in every case.
	  */
	 public int ClearTextView()
	 {
		 this.mRelayServerIP.setText("");
		 this.mRelayServerPort1.setText("");
		 this.mRelayServerPort2.setText("");
		 this.mNatState.setText("Clear All");
		 this.mNatCaller.setText("");
		 this.mStunPublicIp.setText("");
		 this.mStunPublicPort.setText("");
		 this.mRemotePrivateIp.setText("");
		 this.mRemotePrivatePort.setText("");
 
		 this.mRemotePublicIp.setText("");
		 this.mRelaySessionId.setText("");
		 this.mStunPublicIp.setText("");
		 this.mStunPublicPort.setText("");
		 return 0;
	 }
	 
	 /**
	  * Releases the relay session held in natW. It returns -1 without a native call when no relay
	  * session id is stored, for example right after DeleteSession.
	  */
	 public int DeleteRelayPort()
	 {
		 return natW.NetPassDeleteRelaySession();
	 }
	 
	 /**
	  * The relay server and call id values are written into natW first because
	  * NetPassGetRelaySession reads them from those fields rather than taking arguments.
	  */
	 public int GetRelayInfo()
	 {
		 natW.mrmsIp = "203.0.113.20";
		 natW.mrmsPort = "3480" ;
		 natW.callid1 = "1111";
		 natW.callid2 = "2222";
		 
		 mNatState.setText("Get Relay Info");
		 int ret = natW.NetPassGetRelaySession();
		 if (ret == 0)
			 mNatState.setText("RelayPort:Success");
		 else 
			 mNatState.setText("RelayPort:Failure");
		 
		 // The views are filled even on failure; they then show whatever natW held before, since a
		 // failed parse leaves those fields unchanged.
		 mRelayServerIP.setText(natW.mrsIP);
		 mRelayServerPort1.setText(natW.mrsPort1);
		 mRelayServerPort2.setText(natW.mrsPort2);
		 mRelaySessionId.setText(natW.relaySessionId);
		 return ret;		 
	 }

	 /**
	  * Runs the STUN query with the server and session id the caller stored in natW. On success it
	  * shows the public address and copies the local port into the remote private port input. It
	  * also registers a fixed address as both private and public remote, and starts keep-alive
	  * with flags 0, 1, 0. Returns 0 in both branches, so the outcome is visible only through the
	  * views.
	  */
	 public int GetStunPublic()
	 {
		 int ret = natW.getStunPublicInfo();
		 if (ret == 0)
		 {
			 mStunPublicIp.setText(natW.sLocalStunPublicIP);
			 mStunPublicPort.setText(natW.sLocalStunPublicPort);
			 mRemotePrivatePort.setText(natW.sLocalPort);
			 natW.setRemoteInfoSecond("203.0.113.10","3478");
			 natW.keepLivePara(0,1,0);
		 }
		 else
		 {
			 // The wrapper's public address is blanked as well, so an address from an earlier
			 // successful query is not left in natW.
			 natW.sLocalStunPublicIP = "";
			 mStunPublicIp.setText(natW.sLocalStunPublicIP);
			 natW.sLocalStunPublicPort = "";
			 mStunPublicPort.setText(natW.sLocalStunPublicPort);
			 mRemotePrivateIp.setText("");
			 mRemotePrivatePort.setText("");
 
			 mRemotePublicIp.setText(natW.sLocalStunPublicIP);
		 }
		 return 0;
	 }
	 
	 /**
	  * Copies the four remote inputs into natW and pushes them to the native layer only when every
	  * check passes: IPs need at least 5 characters and ports at least 1. Fields are copied one at
	  * a time, so a failure partway still leaves the earlier values stored. For example, an empty
	  * public port keeps the private IP, private port and public IP. Returns -1 if any check
	  * fails, else 0; the native result is only logged.
	  */
	 public int SetRemoteAddress()
	 {
		 int ret = -1;
		 if (mRemotePrivateIp.getText().toString().length() >= 5)
		 {
			 natW.sRemotePrivateIP = mRemotePrivateIp.getText().toString();
			 if (mRemotePrivatePort.getText().toString().length()>0)
			 {
				 natW.sRemotePrivatePort = mRemotePrivatePort.getText().toString();
				 if (mRemotePublicIp.getText().toString().length()>=5)
				 {
					 natW.sRemoteStunPublicIP = mRemotePublicIp.getText().toString();
					 if (mRemotePublicPort.getText().toString().length()>0)
					 {
						 natW.sRemoteStunPublicPort   = mRemotePublicPort.getText().toString();
						 Log.w(LOG_TAG,"remote private:"+natW.sRemotePrivateIP+":"+natW.sRemotePrivatePort+"remote public:"+natW.sRemoteStunPublicIP+":"+natW.sRemoteStunPublicPort);
						 ret = natW.setRemoteInfo();
						 Log.w(LOG_TAG,"natW.setRemoteInfo:"+ret);
						 ret = 0;
					 }
				 }				 
			 }
		 }		 
		 return ret;
	 }
	 
	 /**
	  * Creates the engine with one shared socket and external transport, then starts the receive
	  * channel for call 0. Returns 0 regardless of outcome.
	  */
	 @SuppressWarnings("static-access")
	 public int StartReceiveChannel()
	 {
		meaw.CreateMediaEngine();	
		meaw.LogEnable(true);
		meaw.meSetting.setUseSameSocket(true);
		meaw.meSetting.setUseExternalTransport(true);
		meaw.StartReceiveChannelOfCall(0);
		int  in = meaw.getAudioReceiverChannelID();
		if (meaw.meSetting.isUseSameSocket())
		{
			
		}
			
		return 0;
	 }
	 
	 public int TryRelayPort()
	 {
		int ret = natW.NetPassCheckRelayInfo();
		if (ret == 0)
			mNatState.setText("CheckRelay Success");
		else 
			mNatState.setText("CheckRelay Failure");
		
		return 0;
	 }
	 /**
	  * requestWindowFeature has to run before setContentView, otherwise the framework throws; the
	  * fullscreen flags are set at the same point.
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
	    meaw = MediaEngineAudioWrapper.getMediaEngineAudioWrapper();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);			
		setContentView(R.layout.nat_pass_test);
		me = MediaEngine.getMediaEngine();		
		 
		 // onClick switches on the same ids the views are found by. A view's lookup id and its
		 // case label must stay equal or its button does nothing.
		 mNatGet = (Button) findViewById(R.id.nat_get_stun);
		 mNatGet.setOnClickListener(this);
		 
		 mNatKeep = (Button) findViewById(R.id.nat_keep_alive);
		 mNatKeep.setOnClickListener(this);
		 
		 mNatStopKeep = (Button) findViewById(R.id.nat_stop_keep_alive);
		 mNatStopKeep.setOnClickListener(this);
		 
		 mNatDrop = (Button) findViewById(R.id.nat_drop);
		 mNatDrop.setOnClickListener(this);
		 
		 mNatSetRemote = (Button) findViewById(R.id.nat_set_remote);
		 mNatSetRemote.setOnClickListener(this);
		 
		 mNatStartReceiveChannel = (Button) findViewById(R.id.nat_start_receive);
		 mNatStartReceiveChannel.setOnClickListener(this);
		 
		 mNatStartSendChannel = (Button) findViewById(R.id.nat_start_send);
		 mNatStartSendChannel.setOnClickListener(this);
		 
		 mNatDeleteSession  = (Button) findViewById(R.id.nat_delete_session);
		 mNatDeleteSession.setOnClickListener(this);
		 
		 mNatCheckConn  = (Button) findViewById(R.id.nat_check_conn);
		 mNatCheckConn.setOnClickListener(this);
		 
		 mSetPrivateType  = (Button) findViewById(R.id.nat_private_type);
		 mSetPrivateType.setOnClickListener(this);
		 
		 mSetStunType  = (Button) findViewById(R.id.nat_stun_type);
		 mSetStunType.setOnClickListener(this);
		 
		 mCreateSocket  = (Button) findViewById(R.id.nat_create_socket);
		 mCreateSocket.setOnClickListener(this);
		 
		 mStunPublicIp   = (TextView) findViewById(R.id.nat_stun_public_ip);

		 mStunPublicPort = (TextView) findViewById(R.id.nat_stun_public_port);
		 mRelayServerIP  = (TextView) findViewById(R.id.nat_relay_ip);
		 
		 mRelayServerPort1 = (TextView) findViewById(R.id.nat_relay_port1);

		 mRelayServerPort2 =  (TextView) findViewById(R.id.nat_relay_port2);

		 mNatState        = (TextView)findViewById(R.id.nat_state);
		 mRelaySessionId = (TextView) findViewById(R.id.nat_relay_session);
		
		 mNatCaller = (TextView) findViewById(R.id.nat_caller);
		 mNatLocalIp = (TextView) findViewById(R.id.nat_local_ip);
 
		 mRemotePrivateIp = (EditText) findViewById(R.id.nat_remote_private_ip);
		 mRemotePrivateIp.setOnClickListener(this);
 
		 mRemotePrivatePort = (EditText) findViewById(R.id.nat_remote_private_port);
		 mRemotePrivatePort.setOnClickListener(this);
 
		 mRemotePublicIp =  (EditText) findViewById(R.id.nat_remote_public_ip);
		 mRemotePublicIp.setOnClickListener(this);
 
		 mRemotePublicPort =  (EditText) findViewById(R.id.nat_remote_public_port);
		 mRemotePublicPort.setOnClickListener(this);
		 
		 mVideoStart =		(Button)findViewById(R.id.nat_video_start);
		 mVideoStart.setOnClickListener(this);
		 
		 mVideoOpen = (Button)findViewById(R.id.nat_video_open);
		 mVideoOpen.setOnClickListener(this);
	}

 

	/**
	 * The text, key and long-click callbacks are empty and onCreate registers only click
	 * listeners. Returning false from onLongClick and onKey leaves those events unconsumed.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
				
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
 
	}

	@Override
	public void afterTextChanged(Editable s) {
 
	}

	@Override
	public boolean onLongClick(View v) {	 
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
 
		return false;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids without a case, such as the two video buttons
		// and the four inputs, do nothing.
		switch (v.getId())
		{
			case R.id.nat_start_receive:
				// Codec and audio config are set before StartReceiveChannel creates the engine and
				// opens the channel; the id shown afterwards is read back from the wrapper.
				meaw.meSetting.setCodec(9);
				meaw.ConfigAudioConfig();
				StartReceiveChannel();
				int  in = meaw.getAudioReceiverChannelID();
				mNatState.setText("StartRecChannel:"+in);
				break;
			case R.id.nat_start_send:	
				meaw.StartSendChannelForCall("11", 0);
				int  iout = meaw.getAudioSenderChannelID();
				mNatState.setText("StartSendChannel:"+iout);
				break;
			case R.id.nat_drop:
				meaw.DropCall();
				mNatState.setText("ReleaseChannel");
				break;
			case R.id.nat_stop_keep_alive:
				natW.StopkeepLive();
				mNatState.setText("StopKeepAlive");
				break;
				
			case R.id.nat_keep_alive:
				// Passes bRemote 1 with the other two flags 0, the reverse of the
				// keepLivePara(0,1,0) call made after a successful STUN query.
				natW.keepLive();
				mNatState.setText("KeepAlive");
				break;			
			case R.id.nat_create_socket:
					// The local IP is read after the engine is created, and each press takes a new
					// port. For example, once 5999 is used the counter reaches 6000 and is reset,
					// so the next create gets 5000.
					meaw.CreateMediaEngine();
					
					natW.sLocalIP =	MediaEngineDataBase.localIP;
					mNatLocalIp.setText(natW.sLocalIP);
					natW.sLocalPort = String.valueOf(staticLocalPort++);
					if (staticLocalPort >= 6000)
						staticLocalPort = 5000;
					
					if (natW.CreateSocket()==0)
							mNatState.setText("CreateSocket Success");	
					else 
							mNatState.setText("CreateSocket Failure");	
					
				 break;
			case R.id.nat_get_stun:
					// The random id is replaced by 500 at once, so every STUN query from this
					// screen uses session id 500.
					natW.getRandomSessionId(); 
					natW.sessionId = 500;
					natW.sStunSeverIP = "203.0.113.10";
					natW.sStunServerPort = "3478";
					this.GetStunPublic();
					// This overwrites any status, so the result of GetStunPublic shows only in the
					// address views.
					mNatState.setText("GetStunPublic");
				 break;
			case R.id.nat_set_remote:
				SetRemoteAddress();
				mNatState.setText("OnlySetRemote");
				break;		
			case R.id.nat_stun_type:
				// Type 1 makes CheckConn test the public address and 0 the private one. Until
				// either button is pressed, CheckConn returns -1.
				natW.setRemoteConnectedType(1);
				mNatState.setText("stun conn");
				break;
			case R.id.nat_private_type:
				natW.setRemoteConnectedType(0);
				mNatState.setText("private conn");
				break;
			case R.id.nat_check_conn:
				int ret = natW.CheckConn();		
				mNatState.setText(ret == 0?"Private OK":"Private Failed");
				break;
			case R.id.nat_delete_session:
				// DeleteSession nulls the wrapper's local and relay fields and deletes the native
				// socket. Create socket must therefore be pressed again before steps that read
				// sLocalIP or sLocalPort.
				natW.DeleteSession();
				ClearTextView();
				break;
		}
	}

}
