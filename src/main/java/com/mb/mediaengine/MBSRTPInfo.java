/*
 * Holds SRTP settings for one channel as plain ints. The enum setters turn the cipher,
 * authentication and security-level choices into fixed codes. The length setters and getters pass
 * values straight through, and setSRTPKey accepts only 30-byte keys. Every field has a declared
 * default, so a caller can change only some settings and read the rest back unchanged.
 */
package com.mb.mediaengine;

public class MBSRTPInfo
{

	/**
	 * Package-private, so only code in this package can create instances.
	 */
	MBSRTPInfo(){
	}
	
	public void Enable(boolean enable)
	{
		this.bEnable = enable;
	}
	public int getAuthKeyLen() {
		return authKeyLen;
	}
	public int getAuthTagLen() {
		return authTagLen;
	}
	public int getAuthType() {
		return authType;
	}
	public int getChannelID() {
		return nChannelID;
	}

	public int getCipherKeyLen() {
		return cipherKeyLen;
	}
	public int getCipherType() {
		return cipherType;
	}	

	public byte[] getSRTPKey()
	{
		// Returns the stored array itself, so writes by the caller change this object's key.
		return _key;
	}
	
	public int getSecurityLevel()
	{
		return this.securityLevel;
	}

	public boolean isEnable()
	{
		return bEnable;
	}

	
	
	public void setAuthKeyLen(int authKeyLen) {
		this.authKeyLen = authKeyLen;
	}
	public void setAuthTagLen(int authTagLen) {
		this.authTagLen = authTagLen;
	}
	/**
	 * Maps through a fixed switch rather than the enum's own value: HMAC_SHA1 stores 3 and any
	 * other constant stores 0. A null argument throws NullPointerException from the switch.
	 */
	public void setAuthType(MediaEngineSrtpAuthType authType) {
		switch (authType)
		{
		case ME_SRTP_AUTH_HMAC_SHA1:
			this.authType = 3;
			break;
		default:
			this.authType = 0;
			break;
		}
	}
	
	public void setChannelID(int channelID)
	{
		this.nChannelID = channelID;
	}
	
	public void setCipherKeyLen(int cipherKeyLen) {
		this.cipherKeyLen = cipherKeyLen;
	}
	/**
	 * AES_128_ICM stores 1 and every other constant stores 0; null throws as in setAuthType.
	 */
	public void setCipherType(MediaEngineSrtpCipherType cipherType) {
		switch (cipherType)
		{
		case ME_SRTP_CIPHER_AES_128_ICM:
			this.cipherType = 1;
			break;
		default:
			this.cipherType = 0;
			break;
		}
	}
	/**
	 * Keeps the caller's array, not a copy, and returns 0 when the key has exactly 30 bytes. A
	 * 16-byte key instead returns -1 and leaves the earlier key in place; a null key throws.
	 */
	public int setSRTPKey(byte[] key)
	{
		int res=0;
		
		// only 30-byte keys are accepted
		if (key.length == 30)
			this._key = key;
		else
			res = -1;
		
		return res;
	}
	
	/**
	 * ENCRYPTION, AUTHENTICATION and ENC_AND_AUTH store 1, 2 and 3; SECURITY_NONE falls to the
	 * default branch and stores 0.
	 */
	public void setSecurityLevel(MediaEngineSrtpSecurityLevel securityLevel) {
		switch (securityLevel)
		{
		case ME_SRTP_ENCRYPTION:
			this.securityLevel =1;
			break;
		case ME_SRTP_AUTHENTICATION:
			this.securityLevel=2;
			break;
		case ME_SRTP_ENC_AND_AUTH:
			this.securityLevel=3;
			break;
		default:
			this.securityLevel=0;
			break;
		}
	}

	public enum MediaEngineSrtpAuthType
	{
		ME_SRTP_AUTH_NULL(0),          ///< no authentication
		ME_SRTP_AUTH_HMAC_SHA1(3);     ///< HMAC-SHA1 authentication
		private int value = 0;

		private MediaEngineSrtpAuthType(int Value) {
			this.value = Value;
		}
	}

	public enum MediaEngineSrtpCipherType
	{
		ME_SRTP_CIPHER_NULL(0),          ///< no cipher
		ME_SRTP_CIPHER_AES_128_ICM(1);   ///< AES-128 ICM cipher
		private int value = 0;

		private MediaEngineSrtpCipherType(int Value) {
			this.value = Value;
		}
	}

	public enum MediaEngineSrtpSecurityLevel
	{
		ME_SRTP_SECURITY_NONE(0),
		ME_SRTP_ENCRYPTION(1),       ///< only encryption
		ME_SRTP_AUTHENTICATION(2),   ///< only authentication
		ME_SRTP_ENC_AND_AUTH(3);     ///< encryption and authentication
		private int value = 0;

		private MediaEngineSrtpSecurityLevel(int Value) {
			this.value = Value;
		}
	}

	/*
	 *  SRTP setting
	 */
	private int cipherType = 1;// ME_SRTP_CIPHER_AES_128_ICM;
	private int cipherKeyLen = 30;
	
	private int authType = 3;
	private int authKeyLen = 20;
	private int authTagLen = 10;
	
	private int securityLevel = 3;//ME_SRTP_ENC_AND_AUTH;
	
	private boolean bEnable = false;
	
	private byte[] _key = { 0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00, 0x00, 0x00, 
			0x00, 0x00 } ;
	

	/**
	 * Stays -1 until setChannelID is called.
	 */
	private int nChannelID = -1;
	

};
