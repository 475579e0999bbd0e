/*
 * Shared constants for the VoIP package. They cover intent mode and action values, extra keys for
 * call setup, screen request codes, numeric video-call and notification command codes, and the
 * broadcast action for native callbacks. Classes pick these up by implementing the interface
 * rather than by qualified names.
 */
package com.drabenia.android.nateon.mvoip;

public interface UIConstants 
{
	/**
	 * A compile-time constant, so any code guarded by it is fixed at build time rather than
	 * switched at run time.
	 */
	public static final boolean MOBILE_VOIP_IS_DEBUG_MODE	= false;
	
	/**
	 * This is the extra key whose value is one of the ACTION_ strings below.
	 */
	public static final String VOIP_ACTIVITY_MODE 			= "mVoIPMode";
	public static final String ACTION_OUTGOING_CALL 		= "CALL_OUTGOING";
	public static final String ACTION_RECEIVE_CALL 			= "CALL_INCOMING";
	public static final String ACTION_BACKGROUND 			= "BACKGROUND";
	/**
	 * The value "RECEIVE_CALL" belongs to ACTION_FOREGROUND, not ACTION_RECEIVE_CALL, whose value
	 * is "CALL_INCOMING". Compare by constant, not by reading the string.
	 */
	public static final String ACTION_FOREGROUND 			= "RECEIVE_CALL";
	public static final String ACTION_FOREGROUND_INCOME 	= "INCOMING_CALL";

	/**
	 * These extra keys match the fields that VoipCallInfo carries: domain, proxy, callee,
	 * credentials, ticket, local port and codec.
	 */
	public static final String INIT_VOIP_INFO_DOMAIN 		= "Domain";
	public static final String INIT_VOIP_INFO_PROXY_IP 		= "ProxyIP";
	public static final String INIT_VOIP_INFO_PROXY_PORT 	= "ProxyPort";
	public static final String INIT_VOIP_INFO_CALLEE 		= "Callee";
	public static final String INIT_VOIP_INFO_CALLEE_DISPLAY  = "CalleeDisplay";
	public static final String INIT_VOIP_INFO_CALLEE_DOMAIN = "CalleeDomain";	
	public static final String INIT_VOIP_INFO_AUTH 			= "Auth";
	public static final String INIT_VOIP_INFO_PASSWORD 		= "Password";
	public static final String INIT_VOIP_INFO_DISPLAY 		= "Display";
	public static final String INIT_VOIP_INFO_TICKET 		= "Ticket";
	public static final String INIT_VOIP_INFO_LOCAL_PORT 	= "LocalPort";
	public static final String INIT_VOIP_INFO_CODEC_NUM 	= "Codec";


	/**
	 * Screen request codes run from 0 to 2 and are distinct from one another.
	 */
	public static final int MOBILE_VOIP_REQUEST_CALLING_SCREEN      = 0;
	public static final int MOBILE_VOIP_REQUEST_INCOMING_SCREEN     = 1;
	public static final int MOBILE_VOIP_REQUEST_CONNECTED_SCREEN    = 2;
	
	/**
	 * Video-call codes run from 10 to 18, with 17 unused. Code that branches on them must match
	 * exact values, not ranges.
	 */
	public static final int VideoCall_Request                       = 10;
	public static final int VideoCall_Request_Cancel                = 11;
	public static final int VideoCall_Accept                        = 12;
	public static final int VideoCall_Reject                        = 13;
	public static final int VideoCall_Reject_Unsupport_Network      = 14;
	public static final int VideoCall_Reject_Unsupport_Device       = 15;
	public static final int VideoCall_Reject_Media_Setting          = 16;
	public static final int VideoCall_Bye                           = 18;
	
	
	/**
	 * Notification codes are grouped by tens: 20s for screen and exception, 30s for network type,
	 * 40s for audio on/off.
	 */
	public static final int Noti_Screen_On                          = 20;
	public static final int Noti_Screen_Off                         = 21;
	public static final int Noti_Exception_Off                      = 28;
	public static final int Noti_Network_3G                         = 30;
	public static final int Noti_Network_4G                         = 31;
	public static final int Noti_Network_WiFi                       = 32;
	public static final int Noti_Network_WiBro                      = 33;
	public static final int Noti_Audio_On                           = 40;
	public static final int Noti_Audio_Off                          = 41;
	
	public static final String SEND_JNI_CALLBACK_ACTION             = "com.drabenia.mvoip.JniCallBackAction";
}
