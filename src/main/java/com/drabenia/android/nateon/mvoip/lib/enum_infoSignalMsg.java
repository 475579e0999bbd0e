/*
 * Integer codes for info signal messages about video call requests and replies, screen, network
 * type and audio state, where -1 means no message. The codes are grouped in tens, with network
 * types from 30 to 33.
 */
package com.drabenia.android.nateon.mvoip.lib;

interface enum_infoSignalMsg {
	
	int infoMsg_None = -1;
	int infoMsg_VideoCall_Request = 10;
	int infoMsg_VideoCall_Request_Cancel = 11;
	int infoMsg_VideoCall_Accept = 12;
	int infoMsg_VideoCall_Reject = 13;
	int infoMsg_VideoCall_Reject_Unsupport_Network = 14;
	int infoMsg_VideoCall_Reject_Unsupport_Camera = 15;
	int infoMsg_VideoCall_Bye = 18;
	int infoMsg_Noti_Screen_On = 20;
	int infoMsg_Noti_Screen_Off = 21;
	int infoMsg_Noti_Exception_Off = 28;
	int inFoMsg_Noti_Network_4G = 31;
	int infoMsg_Noti_Network_3G = 30;
	int infoMsg_Noti_Network_WiFi = 32;
	int infoMsg_Noti_Network_WiBro = 33;
	int infoMsg_Noti_Audio_On = 40;
	int infoMsg_Noti_Audio_Off = 41;
}
