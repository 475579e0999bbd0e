/*
 * Holds NAT-traversal session state in public fields and forwards each step to the native
 * MediaEngine through the static me set by the singleton factory. Callers write inputs such as
 * server addresses, the session id and remote addresses into fields, then call a method that
 * passes them on. STUN and relay replies come back as colon-separated strings and are split into
 * fields. Later calls reuse those fields: the relay session id and ports drive relay check and
 * delete. ReleaseAllProperties returns the state to idle.
 */
package com.mb.mediaengine;

import android.util.Log;

import java.util.Random;

public class MBNATPassWrapper {
	
 
	public String TAG = "MBNATPASSWrapper";
	public  static MediaEngine me = null ;
	
	private static MBNATPassWrapper meaw = null;
	public enum NATPASS_STATE {
		NATPASS_IDLE,

		/** UAS : ready to generate INVITE */
		NATPASS_BEFORE_INVITE,

		/** UAC : sent INVITE, waiting 200 */
		NATPASS_WAITING_200,

		/** UAS : sent 180, waiting user progress */
		NATPASS_RINGING,

		/** UAS : sent 180, trying remote address(public, private address) */
		NATPASS_TRYING_REMOTE_PRIVATE_PUBLIC,

		/** UAS : get user progress from user, sending 200 OK */
		NATPASS_SENDING_200,

		/** UAS : sent 200, waiting ACK */
		NATPASS_WAITING_ACK,

		/** UAC : got 200 OK, sending ACK */
		NATPASS_RECEIVED_200,

		/** UAC : sending ACK */
		NATPASS_SENDING_ACK,

		/** UAC : wait remote device getting the ACK from UDP NAT hole */
		NATPASS_SENDING_FINAL_ACK,

		/** both UA : send ACKs successfully */
		NATPASS_CONNECTED,

		/** both UA : connection temporarily disconnected */
		NATPASS_DISCONNECTED,
	}

	/**
	 * ucType selects which call id and relay port NetPassCheckRelayInfo uses; while it is
	 * NATPASS_UA_IDLE that check returns -1 without a native call.
	 */
	public enum NATPASS_UA_TYPE {
		NATPASS_UA_IDLE,

		/** Calling party(UAC) */
		NATPASS_UA_CALLER,

		/** Called party(UAS) */
		NATPASS_UA_CALLEE,
	}
 
	public String sLocalIP;
	public String sLocalPort;
 
	public String sLocalStunPublicIP;
	public String sLocalStunPublicPort;
	
	public String sLocalRelayPublicIP;
	public String sLocalRelayPublicPort;
	
	public NATPASS_STATE state = NATPASS_STATE.NATPASS_IDLE;
	public NATPASS_UA_TYPE ucType = NATPASS_UA_TYPE.NATPASS_UA_IDLE;
	
	public String callid1;
	public String callid2;
	public String relaySessionId = null;
	public String sStunSeverIP;
	public String sStunServerPort;
	/**
	 * Sent with each STUN query; getRandomSessionId fills it with a value from 0 to 65534.
	 */
	public int    sessionId  = 0;//need random
	
	
	/**
	 * Timeout and count pairs handed to the matching native calls; CheckConn reuses the NAT-type
	 * pair.
	 */
	public int iStunPublicTimeOut = 800;
	public int iStunPublicCount = 3 ;	
	public int iRelaySessionTimeOut = 800;
	public int iRelaySessionCount = 3 ;
	public int iGetNatTypeTimeOut = 1000;
	public int iGetNatTypeCount = 3;
	public int iCheckRelayInfoTimeOut = 800;
	public int iCheckRelayInfoCount = 3;
	
	 
	/**
	 * Keep-alive timeouts for the STUN, remote and relay paths, interleaved with the flags in that
	 * order by keepLive and keepLivePara.
	 */
	public int iStunKeepLiveTimeOut = 5000;
	public int iRemoteKeepLiveTimeOut = 5000;
	public int iRelayKeepLiveTimeOut = 5000;
	
	public String sRemotePrivateIP;
	public String sRemotePrivatePort;
	public String sRemoteStunPublicIP;
	public String sRemoteStunPublicPort;
	public String sRemoteRelayPublicIP;
	public String sRemoteRelayPublicPort;
  
	/**
	 * NetPassGetRelaySession reads mrmsIp and mrmsPort and fills mrsIP, mrsPort1 and mrsPort2 from
	 * the reply.
	 */
	public String mrmsIp;
	public String mrmsPort;
	public String mrsIP;
	public String mrsPort1;
	public String mrsPort2;
	
	/**
	 * Stays -1 until setRemoteConnectedType is called, and with -1 CheckConn returns -1 without a
	 * native call.
	 */
	public int iConnType = -1; //0 conn private 1 conn stun public
	/**
	 * Clears call state and the local, STUN and relay results. Remote addresses, the STUN server,
	 * the relay server inputs, sessionId and iConnType keep their values. Always returns 0.
	 */
	public int ReleaseAllProperties()
	{
	 
		state = NATPASS_STATE.NATPASS_IDLE;
		ucType = NATPASS_UA_TYPE.NATPASS_UA_IDLE;		 
		relaySessionId = null;
		callid1 = null;
		callid2 = null;
		relaySessionId = null;
		mrsIP = null;
		mrsPort1 = null;
		mrsPort2 = null;
		sLocalStunPublicIP = null;
		sLocalStunPublicPort = null;
		sLocalIP = null;
		sLocalPort = null;

		return 0;
	}
	 
	/**
	 * Lazily builds the single instance and sets the static me in the same step. me is assigned
	 * nowhere else, so any method that calls into it needs this factory to have run first.
	 */
	public static MBNATPassWrapper getNATPassWrapper()
	{
			if (meaw != null)
			{
					return meaw;		
			}
			else 
			{
					meaw = new MBNATPassWrapper();
					me = MediaEngine.getMediaEngine();					
					return meaw;
			}			
	}
	
	public int getNATInfo()
	{
		return me.wrapperNetPassGetNATType(iGetNatTypeTimeOut,iGetNatTypeCount);
	}
	
  /**
   * Picks the private or public native check by iConnType, passing the NAT-type timeout and count.
   */
  public int CheckConn()
  {
  	return iConnType == 0 ? me.wrapperNetPassCheckPrivateAddress(iGetNatTypeTimeOut, iGetNatTypeCount)
  			: iConnType == 1 ? me.wrapperNetPassCheckPublicAddress(iGetNatTypeTimeOut, iGetNatTypeCount) : -1;
  }
  
  public int CheckPrivateAddress(int iTimeOut,int iCount)
  {
  	return me.wrapperNetPassCheckPrivateAddress(iTimeOut,iCount);
  }
  
  public int CheckPublicAddress(int iTimeOut,int iCount)
  {
  		return me.wrapperNetPassCheckPublicAddress(iTimeOut,iCount);
  }
	
	/**
	 * nextInt(65535) yields 0 to 65534, so 65535 itself is never chosen.
	 */
	public void getRandomSessionId()
	{
		Random rand = new Random();
		sessionId = rand.nextInt(65535);
	}
		
	/**
	 * Sets a fixed local port and STUN server and takes the local IP from MediaEngineDataBase;
	 * CreateSocket and getStunPublicInfo read these fields.
	 */
	public void Config()
	{
		sLocalIP = MediaEngineDataBase.localIP;
		sLocalPort = "5555";	 
		sStunSeverIP			= "203.0.113.10";
		sStunServerPort = "3478";
	}
	
	public int CreateSocket()
	{		
		return me.wrapperNetPassCreateSocket(this.sLocalIP,this.sLocalPort);
	}
	
	/**
	 * Fields are cleared before the native socket is deleted. relaySessionId becomes null, so a
	 * later NetPassDeleteRelaySession returns -1 without calling the native layer.
	 */
	public int DeleteSession()
	{
		ReleaseAllProperties();
		return me.wrapperNetPassDeleteSocket();
	}
	
	public int NetPassExternalTesting(String natIp, String natPort, String natType, String natFilter, String upnpIp, String upnpPort)
	{
		return me.wrapperNetPassExternalTesting(natIp, natPort, natType, natFilter, upnpIp, upnpPort);
	}
	
	/**
	 * The three flags are passed through unchanged between the field timeouts; keepLive is the
	 * same call with flags 1, 0, 0.
	 */
	public int keepLivePara(int bRemote,int iSendRemoteDataFlag,int ibRefreshNATPort){
		
		int iRet = -1;
		iRet = me.wrapperNetPassKeepAlive(bRemote,this.iStunKeepLiveTimeOut,iSendRemoteDataFlag,this.iRemoteKeepLiveTimeOut,ibRefreshNATPort,this.iRelayKeepLiveTimeOut);
 
	
		return iRet;
	}
	
	public int keepLive()
	{
		int iRet = -1;
		iRet = me.wrapperNetPassKeepAlive(1,this.iStunKeepLiveTimeOut,0,this.iRemoteKeepLiveTimeOut,0,this.iRelayKeepLiveTimeOut);
		return iRet;
	}
	
	public int StopkeepLive()
	{
		// Passes 1 for all three stop flags.
		return me.wrapperNetPassStopKeepAlive(1,1, 1);//停止所有的keepalive
	}
	
	public int setRemoteInfo()
	{
 
		// Sends the four stored remote fields; the last two arguments are fixed rather than taken
		// from sRemoteRelayPublicIP and sRemoteRelayPublicPort.
		return me.wrapperNetPassSetRemoteAddress(sRemotePrivateIP, sRemotePrivatePort, sRemoteStunPublicIP, sRemoteStunPublicPort, "0.0.0.0", "1");
	}
	
	public int setRemoteInfoSecond(String remoteip,String remoteport)
	{
	 
		// Uses one address as both private and public remote, with the same fixed last two
		// arguments as setRemoteInfo.
		return me.wrapperNetPassSetRemoteAddress(remoteip, remoteport,remoteip, remoteport, "0.0.0.0", "1");
	}
	public int setRemoteConnectedType(int iType)
	{
			// Stored before the native call, so CheckConn follows the chosen type even if that
			// call fails.
			iConnType = iType;
			return me.wrapperNetPassSetRemoteConnectedType(iType);			
	}
	
	public int getStunPublicInfo()
	{
		int ret = -1;
		final String strret = me.wrapperNetPassGetStunPublicAdress(this.sStunSeverIP, this.sStunServerPort, this.sessionId, this.iStunPublicTimeOut, this.iStunPublicCount);
//		127.0.0.1:5556
		Log.w(TAG,"wrapperNetPassCreateSocket return:"+strret);
		// A reply counts only if it is longer than 8 characters and contains a colon; the first
		// two parts become the public IP and port. A null or shorter reply returns -1 and keeps
		// the earlier values.
		if (strret!=null && strret.length()> 8)
		{
					 int index = strret.indexOf(":");
					 if (index != -1)
					 {
							 String[] addrport = strret.split(":");
							 if (addrport.length>=2)
							 {
								 			this.sLocalStunPublicIP = addrport[0];
								 			this.sLocalStunPublicPort = addrport[1];
								 			MELog.LogI(TAG, "get stun public ip:"+this.sLocalStunPublicIP+",stun public port:"+ this.sLocalStunPublicPort);
								 			ret = 0;
								 }
					 }
		}		
		return ret;	
	}
		
	public int NetPassDeleteRelaySession()
	{
		int ret = -1;
		if (this.relaySessionId == null)
		{
			 MELog.LogE(TAG	,"NetPassDeleteRelaySession relaySessionId is null, exit.");
		}	
		else 
		{
				ret = me.wrapperNetPassDeleteRelaySession(this.relaySessionId);
		}		
		return ret;
	}
	
	public int NetPassCheckRelayInfo()
	{
		int ret = -1;
		if (this.ucType == NATPASS_UA_TYPE.NATPASS_UA_IDLE)
		{
					MELog.LogE(TAG,"NetPassCheckRelayInfo: but ucType is IDLE,exit");
		}
		else
		{
						if (this.relaySessionId == null)
				{
								MELog.LogE(TAG,"NetPassCheckRelayInfo: relaySessionId is null,exit");
				}
				else {
			  				// The caller uses callid1 with mrsPort1 and the callee callid2 with
			  				// mrsPort2; both use the same relay IP.
			  				String callid  = this.callid1;
			  				String port = this.mrsPort1;
			  				if (this.ucType == NATPASS_UA_TYPE.NATPASS_UA_CALLEE)
			  				{
			  					callid = this.callid2;
			  					port        = this.mrsPort2;
			  				}
	 
			  				ret = me.wrapperNetPassCheckRelayInfo(this.relaySessionId, this.mrsIP, port, callid, this.iCheckRelayInfoTimeOut, this.iCheckRelayInfoCount);
				}	
		}
		return ret;
	}
	
	public int NetPassGetRelaySession()
	{
		int iRet = -1;

		MELog.LogI(TAG, "NetPassGetRelaySession mrmsIp:"+this.mrmsIp+",mrmsPort:"+this.mrmsPort+", callid1:"+this.callid1+",callid2:"+this.callid2);
		final String relayrec = me.wrapperNetPassGetRelaySession(this.mrmsIp,this.mrmsPort,this.callid1,this.callid2, this.iRelaySessionTimeOut, this.iRelaySessionCount);
		// "SessionId:RelayIP:RelayPort:RelayPort2"
		 
		if (relayrec!=null) MELog.LogI(TAG, "get relayInfo:"+relayrec);
		// Same acceptance rule as the STUN reply, but at least four parts are required. Parts
		// after the fourth are ignored, and on failure the old relay fields stay.
		if (relayrec != null && relayrec.length()>8)
		{
				 int index = relayrec.indexOf(":");
				 if (index != -1)
				 {
								String[] addrport = relayrec.split(":");
							 if (addrport.length>=4)
							 {
									this.relaySessionId = addrport[0];
									this.mrsIP = addrport[1];
									this.mrsPort1 = addrport[2];
									this.mrsPort2 = addrport[3];
									iRet = 0;
									MELog.LogI(TAG, "get relayInfo:"+relaySessionId+",mrsIP:"+this.mrsIP+",mrsPort1:"+this.mrsPort1+",mrsPort2:"+this.mrsPort2);
								}
				}
		}
		return iRet;
	}
 
}
