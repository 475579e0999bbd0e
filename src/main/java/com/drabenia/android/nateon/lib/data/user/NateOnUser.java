/*
 * Holds the logged-in user's account, profile, phone, privacy and session data as public fields
 * with defaults. The class has no logic besides toString. Most strings start as "", but introduce,
 * usingInvokeType, talkMobile, authCountryCode and authMobile start as null, so readers must
 * handle both. toString masks the password, ticket, cookies and tCloud token with ***. If building
 * the string throws, it returns a fixed message instead.
 */
package com.drabenia.android.nateon.lib.data.user;

import com.drabenia.android.nateon.lib.log.DebugLog;

/**
 * NateON 사용자 정보를 저장하는 클래스
 */
public final class NateOnUser {

	public String	loginId					= "";

	public String	password				= "";
	public String	passwordType			= "";
	/**
	 * An int that is separate from the string passwordType, with a default of 1.
	 */
	public int		passwordType2			= 1;

	public String	nateId					= "";

	public String	nateCmn					= "";
	public String	cyworldId				= "";

	public String	cyworldCmn				= "";
	public String	cmn						= "";

	public String	email					= "";
	/**
	 * Takes the first character of CHAR_P_STRING, which is 'P', the same value as
	 * UserConstants.CODE_A.
	 */
	public char		loginType				= UserConstants.CHAR_P_STRING.charAt(0);

	public String	name					= "";
	public String	nickName				= "";
	public String	area					= "";

	/**
	 * wGender and wBirthdayCalendarType stay at -1 until assigned; wChatSaveOption and
	 * sessionOtherCount also start at -1.
	 */
	public int		wGender					= -1;
	public String	wBirthday				= "";
	public int		wBirthdayCalendarType	= -1;
	public String	introduce				= null;

	public String	ticket					= "";
	public String	cookie					= "";
	public String	succeedCookie			= "";

	public String	usingInvokeType			= null;

	public boolean	aomUse					= false;

	/**
	 * The default is 'X', the same as ContactBuddy.status.
	 */
	public char		status					= 'X';
	public int		sessionOtherCount		= -1;

	public boolean	isAuthenticated			= false;

	public boolean	wIsAuthPhoneUser		= false;
	public String	mobile					= "";
	public String	talkMobile				= null;

	public String	authCountryCode			= null;
	public String	authMobile				= null;

	public String	wNatePhone				= "";
	public String	wPrimaryMobile			= "";
	public String	wMemberPhone			= "";
	public boolean	wIsPrimaryPhone			= false;
	public String	wOpenMobilePhone		= "";
	public String	wOpenBirthdayMode		= "";
	public String	wOpenCyworldMode		= "";

	public boolean	wIsAllowSearch			= false;
	public boolean	wIsOnlyAllowBuddy		= false;
	/**
	 * In this group of flags, only wIsAllowRecommend and wIsAllowContactBuddy default to true.
	 */
	public boolean	wIsAllowRecommend		= true;
	public boolean	wIsAllowContactBuddy	= true;
	public boolean	wIsUCUser				= false;

	public int		wChatSaveOption			= -1;

	/**
	 * A string flag with default "N", not a boolean.
	 */
	public String	tCloudUse				= "N";
	/**
	 * tCloud 사용에 필요한 토큰값
	 */
	public String	tCloudToken				= "";

	public String	cyworldMainFlag			= "";
	public String	cyworldName				= "";
	public String	cyworldImgUrl			= "";

	public NateOnUser() {
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {

		String res = "";
		try {
			// The password, ticket, cookie, succeedCookie and tCloudToken are written as ***
			// literals, so their values never appear in this text.
			res = "NateOnUser [mLoginID=" + this.loginId + ", mPassword=***, mPasswordType="
					+ this.passwordType + ", mPasswordType2=" + this.passwordType2 + ", mNateID=" + this.nateId
					+ ", mNateCMN=" + this.nateCmn + ", mCyworldID=" + this.cyworldId + ", mCyworldCMN="
					+ this.cyworldCmn + ", mCMN=" + this.cmn + ", mEmail=" + this.email + ", mLoginType="
					+ this.loginType + ", mName=" + this.name + ", mNickName=" + this.nickName + ", mArea="
					+ this.area + ", mWGender=" + this.wGender + ", mWBirthday=" + this.wBirthday
					+ ", mWBirthdayClendarType=" + this.wBirthdayCalendarType + ", mIntroduce=" + this.introduce
					+ ", mTicket=***, mCookie=***, mSucceedCookie="
					+ "***, mUsingInvokeType=" + this.usingInvokeType + ", mAomUse=" + this.aomUse
					+ ", mStatus=" + this.status + ", mSessionOtherCount=" + this.sessionOtherCount
					+ ", mIsAuthenticated=" + this.isAuthenticated + ", mWIsAuthPhoneUser=" + this.wIsAuthPhoneUser
					+ ", mMobile=" + this.mobile + ", mTalkMobile=" + this.talkMobile + ", mAuthCountryCode="
					+ this.authCountryCode + ", mAuthMobile=" + this.authMobile + ", mWMemberPhone="
					+ this.wMemberPhone + ", mWNatePhone=" + this.wNatePhone + ", mWPrimaryMobile="
					+ this.wPrimaryMobile + ", mWIsPrimaryPhone=" + this.wIsPrimaryPhone + ", mWOpenMobilePhone="
					+ this.wOpenMobilePhone + ", mWOpenBirthdayMode=" + this.wOpenBirthdayMode + ", mWOpenCyworldMode="
					+ this.wOpenCyworldMode + ", mWIsAllowSearch=" + this.wIsAllowSearch + ", mWIsOnlyAllowBuddy="
					+ this.wIsOnlyAllowBuddy + ", mWIsAllowRecommend=" + this.wIsAllowRecommend
					+ ", mWIsAllowContactBuddy=" + this.wIsAllowContactBuddy + ", mWIsUCUser=" + this.wIsUCUser
					+ ", mWChatSaveOption=" + this.wChatSaveOption + ", mTCloudUse=" + this.tCloudUse
					+ ", mTCloudToken=***, mCyworldMainFlag=" + this.cyworldMainFlag
					+ ", mCyworldName=" + this.cyworldName + ", mCyworldImgURL=" + this.cyworldImgUrl + "]";

		} catch (Exception e) {

			// The exception is logged only when debug logging is on.
			if (DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}

			return "NateOnUser 중 null 이 있어서 로깅 불가";
		}

		return res;
	}

}
