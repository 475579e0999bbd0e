package com.drabenia.android.nateon.mvoip.lib;

public interface DefinedConstants {
	/**
	 * Log tag for every message from classes implementing this interface, including
	 * CAudioInterface.
	 */
	String TAG = "MobileVoIP";	//setting tag
	
	/*
	 * 
	 * Evetn Notification For Sigaling Messages
	 * 
	 */
	int NOTIFY_SIGNAL_call_None = 0;							// None
	int NOTIFY_SIGNAL_call_Received = 1;						// RCV Invite
	int NOTIFY_SIGNAL_call_LoginSuccess = 2;
	int NOTIFY_SIGNAL_call_LoginFail = 3;
	int NOTIFY_SIGNAL_call_LogOutSuccess = 4;
	int NOTIFY_SIGNAL_call_Progressing = 5;		// Dialing...
	int NOTIFY_SIGNAL_call_Connected = 6;			// Connected
	int NOTIFY_SIGNAL_call_End_Received = 7;		// RCV Bye
	int NOTIFY_SIGNAL_call_End_Ok = 8;					// Bye OK
	int NOTIFY_SIGNAL_call_End_Cancel = 9;			// call cancel
	int NOTIFY_SIGNAL_call_Busy = 10;				// Busy 486
	int NOTIFY_SIGNAL_call_NoAnswer = 11;			// No Answer
	int NOTIFY_SIGNAL_call_Reject = 12;				// Call Reject
	int NOTIFY_SIGNAL_call_Error = 13;				// Invite Fail
	int NOTIFY_SIGNAL_call_Server_Error = 14;			// Server Error
	int NOTIFY_SIGNAL_call_Received_At_Busy = 15;		// Received New Call During On Call - Just Received
	int NOTIFY_SIGNAL_call_TimeOut = 16;					// Time out
	int NOTIFY_SIGNAL_call_Server_Connected = 17;		// SIP Server Connected
	
	/**
	 * Values 18 and 19 are unassigned. The number in each name is the cxInfo error code, not the
	 * constant's value.
	 */
	int NOTIFY_SIGNAL_call_Force_Ended_750 = 20;			//StartState Received cxInfo err_code
	int NOTIFY_SIGNAL_call_Force_Ended_760 = 21;			//StartState Received cxInfo err_code
	int NOTIFY_SIGNAL_call_Force_Ended_770 = 22;			//StartState Received cxInfo err_code
	int NOTIFY_SIGNAL_call_Force_Ended_771 = 23;			//StartState Received cxInfo err_code
	int NOTIFY_SIGNAL_call_Force_Ended_708 = 24;			//StartState Received cxInfo err_code
	
	/*
	 * 
	 * Evetn Notification For New Method
	 * 
	 */
	int noti_None = -1;
	/**
	 * Value 1 is unassigned. The indented constants are video-call sub-events that share this
	 * numbering.
	 */
	int noti_VideoCall_Request = 0;								//request vt
		int noti_VideoCall_Request_Cancel = 2;					//request vt cancel
		int noti_VideoCall_Accept = 3;							//accept vt
		int noti_VideoCall_Reject = 4;							//VT cancel
		int noti_VideoCall_Reject_Unsupport_Network = 5;		//Not support network
		int noti_VideoCall_Reject_Unsupport_Device = 6;			//Not support device
		int noti_VideoCall_Bye = 7;								//VT bye
	int noti_Screen_On = 8;										//Screen on
	int noti_Screen_Off = 9;									//Screen off
	int noti_Exception_Off = 10;								//Exception off
	int noti_Network_3G = 11;									//3G
	int noti_Network_4G = 12;									//4G(WiBro + LTE)
	int noti_Network_WiFi = 13;									//WiFi
	int noti_Network_WiBro = 14;								//WiBro(4G)
	int noti_Audio_On = 15;										//audio on
	int noti_Audio_Off = 16;									//audio off
	
	/**
	 * 1000 keeps media notices apart from the signal codes (0–24) and the noti codes (-1 to 16).
	 */
	int NOTIFY_MEDIA_network_status_weak = 1000;			//be fall to weak network status
	
	/*
	 * 
	 * MediaEngine
	 * 
	 */
	/*AUDIO RING TONE */
	int AUDIO_RING_CALLING_BELL = 100;	 	//calling bell
	int AUDIO_RING_INCALL_BELL = 200;		//InCallRing
	int AUDIO_RING_CONNCET_BYE = 300;		//Audio Disconnect Bell
	int AUDIO_RING_CONNECT_FAIL = 400;		//Audio fail Bell
	int AUDIO_RING_CONNECT_OK = 500;		//Audio OK Bell
	
	/*
	 * 
	 * Media Payload Types
	 * 
	 */
	int PAYLOAD_NULL = -1;
	/**
	 * 34 is the static RTP type for H.263. 121 and 124 lie in the dynamic range 96–127.
	 */
	int PAYLOAD_H263 = 34;
	int PAYLOAD_H264 = 124;
	int PAYLOAD_MPEG = 121;
}
