package com.drabenia.android.nateon.mvoip.lib;

/**
 * Callbacks for SIP signalling events. Every method gets the same six strings: call id, from and
 * to URIs, SDP body, protocol and supported codec names.
 */
public interface CmVoIPNativeBase {
	
	/**
	 * call signal callback 
	 * @param CallID : call id
	 * @param strFromURI : from address
	 * @param strToURI : to address
	 * @param strSDP : sdp text
	 * @param strProtocol : protocol string
	 * @param strSupportCodecName : support Codec Name string
	 */
	void jni_onResultInvite(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	/**
	 * Same argument order as jni_onResultInvite. Implementers should not assume the SDP or codec
	 * strings are filled for every event.
	 */
	void jni_onResultRegister(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	void jni_onResultBye(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	void jni_onResultCancel(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	void jni_onResultUnRegister(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	
	/**
	 * call signal callback : incoming
	 * @param CallID : call id
	 * @param strFromURI : from address
	 * @param strToURI : to address
	 * @param strSDP : sdp
	 * @param strProtocol : protocol
	 * @param strSupportCodecName : Codec Name
	 */
	void jni_onIncomingCall(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	
	/**
	 * 180 Ringing Received
	 * @param CallID
	 * @param strFromURI
	 * @param strToURI
	 * @param strSDP
	 * @param strProtocol
	 * @param strSupportCodecName
	 */
	void jni_onRinging(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	/**
	 * 200 OK Received
	 * @param CallID
	 * @param strFromURI
	 * @param strToURI
	 * @param strSDP
	 * @param strProtocol
	 * @param strSupportCodecName
	 */
	void jni_onConnect(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName);
	
	/**
	 * The spelling is part of the method name. Implementers and callers must match it exactly.
	 */
	void jni_onRecievedInfo(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName );
	
	/**
	 * A re-INVITE arrives here rather than in jni_onIncomingCall, with the same argument order.
	 */
	void jni_onReInvite(String CallID, String strFromURI, String strToURI, String strSDP, String strProtocol, String strSupportCodecName );
}
