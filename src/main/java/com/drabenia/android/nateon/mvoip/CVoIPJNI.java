package com.drabenia.android.nateon.mvoip;

import android.util.Log;

import com.drabenia.android.nateon.mvoip.lib.CmVoIPNativeBase;
import com.drabenia.android.nateon.mvoip.lib.DefinedConstants;

/**
 * <pre>
 * 설명 :
 * jni를 직접적으로 호출하여 jni의 함수를 호출하고 jni로 부터 들어온 callback을 받아주는 역활을 한다.
 * 그리고 어떤 callback을 받았는지를 확인하고 이 callback의 parameter값을 가지고
 * 해당 activity에 만들어둔 callback을 호출해 줌으로써 jni로 부터 들어온 callback을
 * activity에서 처리할 수 있도록 역활을 해준다.
 */
public class CVoIPJNI implements DefinedConstants{
	/**
	 * This port constant is not read anywhere in this class; call_Invite sets its ports
	 * separately.
	 */
	private static final int MEDIA_ENGINE_LOCAL_PORT = 6000;
	public native String  jni_get_AgentName();
	public native String  jni_get_AuthUserName();
	public native String  jni_get_Domain();
	public native int 	 jni_get_LocalSIPUDPPort();
	public native String  jni_get_LocalSipUri();
	public native String  jni_get_ProxyIP();
	public native int 	 jni_get_ProxyPort();
	public native String  jni_get_Ticket();
	public native String  jni_get_UserPassword();
	
	public native int 	jni_set_AgentName(String p_AgentName);
	public native int 	jni_set_AuthUserName(String p_AuthUserName);
	public native int 	jni_set_Domain(String p_Domain);
	public native int 	jni_set_LocalSIPUDPPort (int p_LocalSIPUDP);
	public native int 	jni_set_LocalSipUri (String p_LocalSipUri);
	public native int 	jni_set_ProxyIP(String p_ProxyIP);
	public native int 	jni_set_ProxyPort(int p_ProxyPort);
	public native int 	jni_set_Ticket(String p_Ticket);
	public native int 	jni_set_UserPassword(String p_UserPassword);
	public native int 	jni_set_UseNateOnServerRoaming(int use);

	public native int 	jni_get_local_audio_payload();
	public native int 	jni_get_local_video_payload();
	public native String jni_get_local_audio_payloads();
	public native String jni_get_local_video_payloads();
	public native int 	jni_get_local_analyse_attribute();
	public native int 	jni_get_local_audio_port();
	public native int 	jni_get_local_video_port();
	public native String  jni_get_local_media_ip();

	public native int 	jni_get_remote_audio_payload();
	public native int 	jni_get_remote_video_payload();
	public native String jni_get_remote_audio_payloads();
	public native String jni_get_remote_video_payloads();
	public native int 	jni_get_remote_analyse_attribute();
	public native int 	jni_get_remote_audio_port();
	public native int 	jni_get_remote_video_port();
	public native String  jni_get_remote_media_ip();

	public native int 	jni_set_local_audio_payload(int payload);
	public native int 	jni_set_local_video_payload(int payload);
	public native int 	jni_find_local_audio_payload(int payload);
	public native int 	jni_find_local_video_payload(int payload);
	public native int 	jni_find_remote_audio_payload(int payload);
	public native int 	jni_find_remote_video_payload(int payload);
	public native int 	jni_set_local_audio_port(int port);
	public native int 	jni_set_local_video_port(int port);
	public native String jni_get_extenal_rtpmap(int nMediaType);
	public native int 	jni_set_extenal_rtpmap(int nMediaType, String strRtpmap);
	public native int 	jni_get_useWifi();
	public native int 	jni_set_useWifi(int nUseWifi);

	public native int 	jni_VoIPInitInstance() ;
	public native int 	jni_VoIPExitInstance() ;
	public native int 	jni_VoIPIniteXosip();

	public native int 	jni_VoIPRegister() ;
	public native int 	jni_VoIPUnRegister();
	public native int 	jni_VoIPReRegister() ;
	public native int 	jni_VoIPInvite(String targetId,String targetDomain, String localDisplayName, String iPhoneNumber, String agent,String wantCamera);
	public native int 	jni_VoIPSendInfo(int prmCommandType);
	
	/**
	 * 연결된 콜 중지
	 */
	public native int 	jni_VoIPBye(String prmCallee);
	public native int 	jni_VoIPCancel(String prmCallee);
	public native int 	jni_VoIPAcceptCall();
	public native int 	jni_VoIPReleaseeXosip();


	private native int 	jni_get_TraceLevel();
	private native int 	jni_set_TraceLevel(int iLevel);

	private volatile CmVoIPNativeBase m_clsInstance = null;
	/**
	 * Created during class initialisation. The constructor calls no native method, so building it
	 * before the static block loads the libraries makes no native call.
	 */
	private static CVoIPJNI _instance = new CVoIPJNI();
	private boolean ENGINE_DEBUG = false;
	private boolean m_bExtMediaPlayStatus = false;	
	private boolean m_bLogEnabled = false;
	int m_nAudioStart=0;
	
	private CVoIPJNI() {
    }
	
	static {
		// stlport_shared is loaded before nateon so the shared C++ runtime that the engine library
		// links against is already present when nateon loads.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("nateon");

	}
	
	/**
	 * The single shared instance. Every caller shares one callback target and one log flag.
	 */
	public static CVoIPJNI getInstance() {
		return _instance;
	}

	/**
	 * <pre>
	 * 함수명 : LogEnable
	 * 설명
	 * 	: 로그 기능을 활성화 한다.
	 * @param bEnable
	 * 		: true 이면 로그 표시, false 이면 로그 표시 하지 않는다.
	 */
	public void LogEnable(boolean bEnable) {
		// m_bLogEnabled only gates the Java-side Log calls. The native trace level is set
		// separately below: 5 when enabled, 0 when disabled.
		m_bLogEnabled = bEnable;
		
		if(bEnable) {
			jni_set_TraceLevel(5);
		}
		else {
			jni_set_TraceLevel(0);
		}
	}
	
	/**
	 * <pre>
	 * 함수명 : SetBaseInstance
	 * 설명
	 * 	: jni로 부터 callback이 들어왔을때 이 callback이 어떤 activity에서의 callback인지를
	 * jni로 부터 받은 값을 가지고 확인한다. 그리고 받은 값을 activity의
	 * callback에 넣어줌으로써 activity가 jni의 callback값을 처리할 수 있도록 한다.
	 * @param jniCallBack
	 * 		: jni의 callback을 처리하기 위해서 1개의 클래스로 묶어둔 함수가 만들어져 있는
	 * 	클래스이다. 이 클래스의 callback에서 활성화되어 있는 activity의 callback을
	 * 	호출해 준다.
	 */
	public synchronized void SetBaseInstance( CmVoIPNativeBase jniCallBack ) {
		// The callbacks below forward to this object only while it is non-null. Events that arrive
		// while it is null are dropped, and replacing it redirects every later event.
		m_clsInstance = jniCallBack;
	}
	
	/**
	 * <pre>
	 * 함수명 : call_Accept
	 * 설명
	 * 	: 대기상태에의 call이 들어온 콜에 대해서 사용자가 수락을 했을때를 처리한다.
	 */
	public int call_Accept(int audioPayload, int videoPayload) {
		int iResult = -1;
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Accept");
		}
		// -1 for either payload keeps the engine's current local payload. Any other value is set
		// in the engine before the call is accepted.
		if( audioPayload != -1 ) {
			jni_set_local_audio_payload(audioPayload);
		}
		if( videoPayload != -1 ) {
			jni_set_local_video_payload(videoPayload);
		}
		// The native result is returned unchanged, so -1 is only the initial value and not a
		// failure marker from this method.
		iResult = jni_VoIPAcceptCall();
		
		return iResult;
	}

	/**
	 * <pre>
	 * 함수명 : call_Bye
	 * 설명
	 * 	: 구축된 콜에 대해서 연결이 되었을때 다시 콜을 해제할 때 사용된다. 
	 */
	public void call_Bye( String prmCallee ) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Bye");
		}
		jni_VoIPBye(prmCallee);
	}
	/**
	 * <pre>
	 * 함수명 : call_Cancel
	 * 설명
	 * 	: 대기 상태에서의 콜을 해제시킬 때 사용된다.
	 */
	public void call_Cancel() {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Cancel");
		}
		// Unlike call_Bye, this cancels with an empty callee argument and ignores the native
		// result.
		jni_VoIPCancel("");
	}
	/**
	 * <pre>
	 * 함수명 : call_Exit
	 * 설명
	 * 	: 종료시 호출한다.... 
	 */
	public void call_Exit() {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Exit");
		}
		// The eXosip layer is released before the native instance is exited.
		jni_VoIPReleaseeXosip();
		jni_VoIPExitInstance();
	}
	/**
	 * <pre>
	 * 함수명 : call_Invite
	 * 설명
	 * 	: 콜을 요청한다.
	 */
	public int call_Invite( String targetId, String targetDomain, String localId,
			String localDisplay, int audioPayload, int localPort) {
		int iResult = -1;
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Invite");
		}
		
		// -1 leaves the engine's local audio payload as it is.
		if(audioPayload != -1) {
			jni_get_local_audio_payload();
			jni_set_local_audio_payload(audioPayload);
			jni_get_local_audio_payload();
		}

		// The audio port is always 27000. The localPort argument only becomes the local video
		// port. Both ports are then read back from the engine, so the log shows the values the
		// engine holds rather than the arguments.
		jni_set_local_audio_port(27000);
		jni_set_local_video_port(localPort);
		
		int iLocalAudioPort = jni_get_local_audio_port();
		int iLocalVideoPort = jni_get_local_video_port();
		if(m_bLogEnabled) {
			String strTest = Integer.toString(iLocalAudioPort);
			Log.e("MobileVoIP","[CVoIPJNI] Local Audio Port : " + strTest);
			strTest = Integer.toString(iLocalVideoPort);
			Log.e("MobileVoIP","[CVoIPJNI] Local Video Port : " + strTest);
		}
		
		// localId fills the native localDisplayName slot and localDisplay fills the iPhoneNumber
		// slot. The agent and wantCamera slots are sent empty.
		iResult = jni_VoIPInvite(targetId, targetDomain, localId, localDisplay, "", "");

		return iResult;
	}
	
	/**
	 * <pre>
	 * 함수명 : call_Register
	 * 설명
	 * 	: 등록요청을 한다.
	 */
	public void call_Register() {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_Register");
		}
		jni_VoIPRegister();
	}
	
	public void call_UnRegister() {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] call_unRegister");
		}
		jni_VoIPUnRegister();
	}
	
	/**
	 * <pre>
	 * 함수명 : jni_onConnect
	 * 설명
	 * 	: 콜이 연결되었을 때 jni로 부터 호출되는 callback 함수이다.
	 * @param callSide	: call이 들어 왔을때 어느쪽에서 콜을 했는지 확인하기 위함이다.
	 * @param subCommand	: call에 대해서 어떤 동작을 할건지 받은값을 넘겨주기 위함이다.
	 * @param subTranID		: 현재 진행중인 call에 대해서 tran id를 받아서 넘겨준다.
	 * @param fromDisplay	: call이 들어왔을 때 받았던 display name을 넘겨주기 위함이다.
	 */
	@SuppressWarnings("unused")
	public void jni_onConnect(String callSide, String subCommand, String subTranID, String fromDisplay,String fromID,String fromDomain) {
		// Called from native code. This method and the other jni_on* methods are looked up by name
		// and signature, so renaming them or changing their six String parameters stops delivery.
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onConnt");
			Log.e("MobileVoIP","[CVoIPJNI] Callser : " + callSide);
		}

		// The remote media details are queried from the engine only for logging. With logging off,
		// none of these native getters runs.
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] Audio payload:" + jni_get_remote_audio_payload());
			Log.e("MobileVoIP","[CVoIPJNI] Video payload:" + jni_get_remote_video_payload());
			Log.e("MobileVoIP","[CVoIPJNI] analyse:" + jni_get_remote_analyse_attribute());

			String remoteMediaAddress = jni_get_remote_media_ip();
			Log.e("MobileVoIP","[CVoIPJNI] remote_ip:" + remoteMediaAddress);
			int nReuseAudioPort = jni_get_remote_audio_port();		
			Log.e("MobileVoIP","[CVoIPJNI] remote_audio_port:" + nReuseAudioPort);
			nReuseAudioPort = jni_get_remote_video_port();		
			Log.e("MobileVoIP","[CVoIPJNI] remote_video_port:" + nReuseAudioPort);
		}
		
		// Without a registered base instance, the connect event is only logged and never
		// delivered.
		CmVoIPNativeBase clsInstance = m_clsInstance;
		if(clsInstance != null) {
			if(m_bLogEnabled) {
				Log.e("MobileVoIP","[CVoIPJNI] jni_onConnt Success");
			}
			clsInstance.jni_onConnect(callSide, subCommand, subTranID, fromDisplay,fromID,fromDomain);
		}
		else {
			if(m_bLogEnabled) {
				Log.e("MobileVoIP","[CVoIPJNI] jni_onConnt Failed");
			}
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onIncomingCall
	 * 설명
	 * 	: 콜이 들어 왔을때 받아오는 함수이다.
	 * @param cache	: 사용자 id
	 * @param fromServer	: 사용자 id의 domain 주소이다.
	 * @param fromDisplay	: 원본의 display name이다.
	 * @param ticket	: 콜을 하기 위해서 받은 ticket을 의미한다.
	 * @param fromID	: 원본 -> 목적지 생성시 원본의 id값이다.
	 * @param toDisplay	: 목적지의 display name이다.
	 */
	@SuppressWarnings("unused")
	public void jni_onIncomingCall(String cache, String fromServer, String fromDisplay, String ticket, String fromID, String toDisplay) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onIncomingCall");
			Log.e("MobileVoIP","[CVoIPJNI] Caller : " + cache);
			Log.e("MobileVoIP","[CVoIPJNI] Display : " + fromServer);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onIncomingCall(cache, fromServer, fromDisplay, ticket,fromID,toDisplay);
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onReInvite
	 * ReInvite를 받았을때 처리를 한다.
	 * 설명
	 */
	public void jni_onReInvite(String remotePayload, String callee, String localInfo, String reserved1, String wantCamera, String reserved2) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onReInvite");
			Log.e("MobileVoIP","[CVoIPJNI] Reserved : " + callee);
			Log.e("MobileVoIP","[CVoIPJNI] Caller : " + remotePayload);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onReInvite(remotePayload,callee,localInfo, reserved1, wantCamera, reserved2);
		}
	}
	
	/**
	 * <pre>
	 * 함수명 : jni_onRecievedInfo
	 * 설명
	 * 	: 서버에 보낸 info 명령에 대해서 처리한다.
	 * @param mediaCode	: 해당 이벤트에 대해서 전달받는다.
	 * @param subCommand	: 해당 info에 대해서 보낸 subCommand를 의미한다.
	 * @param subTranID		: 해당 info에 대해서 보낸 tran id를 의미한다.
	 * @param fromDisplay	: 콜을 한쪽 -> 서버 -> 다른쪽으로 전달될때 display 이름값을 받을때 사용한다.
	 */
	@SuppressWarnings("unused")
	public void jni_onRecievedInfo(String mediaCode, String subCommand, String subTranID, String fromDisplay, String reserved4, String reserved5) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onRecievedInfo");
			Log.e("MobileVoIP","[CVoIPJNI] "+mediaCode);
			Log.e("MobileVoIP","[CVoIPJNI] "+subCommand);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onRecievedInfo(mediaCode, subCommand, subTranID, fromDisplay, reserved4, reserved5);
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultBye
	 * 설명
	 * 	: 사용자 -> 서버에 bye신호를 보냈을때의 결과리턴 값을 받아온다.
	 * @param reponseCode	: bye에 대해서 200 ok가 왔는지를 리턴 한다.
	 * @param subCommand	: bye에 대해서 보낸 subCommand값이다.
	 * @param subTranID		: bye에 대해서 보낸 tran ID값이다.
	 * @param fromDisplay	: bye를 호출한 사용자의 display name값이다. 즉 자신의 display name을 말한다.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultBye(String reponseCode, String subCommand, String subTranID, String fromDisplay, String reserved4, String reserved5) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onResultBye");
			Log.e("MobileVoIP","[CVoIPJNI] Result : " + reponseCode);
			Log.e("MobileVoIP","[CVoIPJNI] Reserved : " + subCommand);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onResultBye(reponseCode, subCommand, subTranID, fromDisplay, reserved4, reserved5);
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultCancel
	 * 설명
	 * 	: 사용자가 콜을 거는 중에 끊기 신호를 받았을때처리 한다.또는 서버가 콜을 끊기위해 신호를 보냈을 때 처리한다.
	 * @param reponseCode	: 응답코드의 값을 리턴 한다.
	 * @param subCommand	: cancel을 하기 위해서 보내진 subCommand이다.
	 * @param subTranID		: cancel을 하기 위해서 보내진 subTran ID이다.
	 * @param fromDisplay	: cancel을 처리한 사용자의 display name을 나타낸다.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultCancel(String reponseCode, String subCommand, String subTranID, String fromDisplay, String reserved4, String reserved5) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onResultCancel");
			Log.e("MobileVoIP","[CVoIPJNI] Result : " + reponseCode);
			Log.e("MobileVoIP","[CVoIPJNI] Reserved : " + subCommand);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onResultCancel(reponseCode, subCommand, subTranID, fromDisplay, reserved4, reserved5);
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultInvite
	 * 설명
	 * 	: invite 요청에 대한 응답을 처리한다.
	 * @param responseHeader	: 헤더값을 나타내는 코드값을 말한다.
	 * @param ticket	: 콜을 걸기위해서 받아온 ticket값이다.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultInvite(String responseHeader, String ticket, String reserved3, String reserved4, String reserved5, String reserved6) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onResultInvite");
			Log.e("MobileVoIP","[CVoIPJNI] Result : " + responseHeader);
			Log.e("MobileVoIP","[CVoIPJNI] Reserved : " + ticket);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onResultInvite(responseHeader, ticket, reserved3, reserved4, reserved5, reserved6);
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultRegister
	 * 설명
	 * 	: 등록요청에 대한 결과값을 출력한다.
	 * @param reponseCode	: 등록요청에대한 응답코드 값을 리턴 한다.
	 * @param subCommand	: 등록요청시 보내진 subCommand값이다.
	 * @param subTranID		: 등록요청시 보내진 subTran ID 이다.
	 * @param reserved4	: 예약값이다. 현재 사용 안함.
	 * @param reserved5	: 예약값이다. 현재 사용 안함.
	 * @param reserved6	: 예약값이다. 현재 사용 안함.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultRegister(String reponseCode, String subCommand, String subTranID, String reserved4, String reserved5, String reserved6) {
		if(m_bLogEnabled) {
			Log.i("MobileVoIP","[CVoIPJNI] jni_onResultRegister Result : " + reponseCode);
			Log.i("MobileVoIP","[CVoIPJNI] jni_onResultRegister Local URI : " + subCommand);
		}
		// parseInt throws NumberFormatException on a null or non-numeric code. Code 0 is delivered
		// as a register result. Any other code goes to the unregister handler, so a failed
		// register reaches the base instance as jni_onResultUnRegister.
		if ( Integer.parseInt(reponseCode) == 0 ){
			if(m_clsInstance != null) {
				m_clsInstance.jni_onResultRegister(reponseCode, subCommand, subTranID, reserved4, reserved5, reserved6);
			}
		}
		else {
			if(m_clsInstance != null) {
				m_clsInstance.jni_onResultUnRegister(reponseCode, subCommand, subTranID, reserved4, reserved5, reserved6);
			}
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultSendInfo
	 * 설명
	 * 	: info를 보낸 후의 응답 callback이다. 현재 처리하지 않는다.
	 * @param reponseCode	: 해당 info에 대해서 서버에서 응답해준 코드값을 의미한다.
	 * @param subCommand	: info를 보냈을때 서버에서 응답해준 subCommand 값
	 * @param subTranID		: info를 보냈을때 서버에서 응답해준 subTran ID 값
	 * @param fromDisplay	: info를 보냈을때 서버에서 응답해준 from display값이다.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultSendInfo(String reponseCode, String subCommand, String subTranID, String fromDisplay, String reserved4, String reserved5) {
	}

	/**
	 * <pre>
	 * 함수명 : jni_onResultUnRegister
	 * 설명
	 * 	: 등록해제요청에 대한 결과값을 출력한다.
	 * @param reponseCode	: 등록해제요청에대한 응답코드 값을 리턴 한다.
	 * @param subCommand	: 등록해제요청시 보내진 subCommand값이다.
	 * @param subTranID		: 등록해제요청시 보내진 subTran ID 이다.
	 * @param reserved4	: 예약값이다. 현재 사용 안함.
	 * @param reserved5	: 예약값이다. 현재 사용 안함.
	 * @param reserved6	: 예약값이다. 현재 사용 안함.
	 */
	@SuppressWarnings("unused")
	public void jni_onResultUnRegister(String reponseCode, String subCommand, String subTranID, String reserved4, String reserved5, String reserved6)
	{
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onResultUnRegister Result : " + reponseCode);
		}
		// Only code 0 is forwarded. A non-zero code is only logged and is not delivered. parseInt
		// throws on null or non-numeric input, as in jni_onResultRegister.
		if ( Integer.parseInt(reponseCode) == 0 ){
			if(m_clsInstance != null) {
				m_clsInstance.jni_onResultUnRegister(reponseCode, subCommand, subTranID, reserved4, reserved5, reserved6);
			}
		}
		else {
			if(m_bLogEnabled) {
				Log.i("MobileVoIP","[CVoIPJNI] UnRegister FAIL");
			}
		}
	}

	/**
	 * <pre>
	 * 함수명 : jni_onRinging
	 * 설명
	 * 	: 콜을 보내기 위해서 상대방에게 location 요청한 후 받은것에 대해서 처리한다.
	 * @param remoteIp	: 콜을 건 사용자의 정보
	 * @param invitePort	: 상대방에게 설정할 port값이다.
	 * @param reversed2	: 예약값 .. 현재는 사용안함.
	 * @param reservedd2	: 예약값 .. 현재는 사용안함.
	 * @param reservedd3	: 예약값 .. 현재는 사용안함.
	 */
	@SuppressWarnings("unused")
	public void jni_onRinging(String remoteIp, String invitePort, String reversed2, String reservedd2, String reservedd3, String reservedd4) {
		if(m_bLogEnabled) {
			Log.e("MobileVoIP","[CVoIPJNI] jni_onRinging");
			Log.e("MobileVoIP","[CVoIPJNI] Reserved : " + invitePort);
			Log.e("MobileVoIP","[CVoIPJNI] Callser : " + remoteIp);
		}
		if(m_clsInstance != null) {
			m_clsInstance.jni_onRinging(remoteIp, invitePort, reversed2, reservedd2, reservedd3, reservedd4);
		}
	}
	
}
